/*
 * Turns text into primitive values and status words into short codes. The convertTo methods trim
 * and parse the text, and fall back to the caller's default when parsing throws. That includes
 * null input, because trim then throws and the catch takes it. The other converters trim the text
 * and compare it, ignoring case, against fixed words, and return a fixed fallback code for null or
 * unmatched text. All methods are static and share only the logger.
 */
package com.obroren.som.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class ConvertTypeUtil {

    /**
     * One logger shared by all the static methods; every conversion failure except those in
     * convertToLong is reported through it.
     */
    private static Logger logger = WTLoggerFactory.getLogger(ConvertTypeUtil.class);
    
    /**
     * A value outside the short range, e.g. "70000", makes Short.valueOf throw, so defVal comes
     * back and the error is logged.
     */
    public static short convertToShort(String srcStr, short defVal) {
    	short tmpVal=defVal;
    	try {
    		tmpVal=Short.valueOf(srcStr.trim()).shortValue();  	
    	}catch (Exception e){
    		logger.error("Error Occurred:", e);
    	}    	
    	return tmpVal;
    }
    public static int convertToInt(String srcStr, int defVal) {
    	int tmpVal=defVal;
    	try {
    		tmpVal=Integer.valueOf(srcStr.trim()).intValue();  	
    	}catch (Exception e){
            logger.error("Error Occurred:", e);
    	}    	
    	return tmpVal;
    }
    /**
     * Failures are caught here without logging, so bad text such as "12x" yields defVal with no
     * trace.
     */
    public static long convertToLong(String srcStr, long defVal) {
    	long tmpVal=defVal;
    	try {
    		tmpVal=Long.valueOf(srcStr.trim()).longValue();
    	}catch (Exception e){
    	}    	
    	return tmpVal;
    }
    /**
     * Null or blank text returns defVal without logging. Any other unrecognised word goes through
     * Boolean.valueOf, which yields false, so "maybe" gives false rather than defVal.
     */
    public static boolean convertToBoolean(String srcStr, boolean defVal) {
    	boolean tmpVal=defVal;
		try {
			if (srcStr != null && srcStr.trim().length() > 0) {
				// The text is trimmed before matching, so " yes" with a leading space gives
				// true.
				String textType = srcStr.trim();
				// The words on, 1 and yes are rewritten to "true" so that Boolean.valueOf accepts
				// them; the match ignores case, so "YES" works too.
				if (textType.equalsIgnoreCase("on")
						|| textType.equalsIgnoreCase("1")
						|| textType.equalsIgnoreCase("yes")) {
					textType = "true";
				}
				if (textType.equalsIgnoreCase("off")
						|| textType.equalsIgnoreCase("0")
						|| textType.equalsIgnoreCase("no")) {
					textType = "false";
				}
                tmpVal = Boolean.valueOf(textType).booleanValue();
			}
		} catch (java.lang.Exception e) {
            logger.error("Error Occurred:", e);
		}
		return tmpVal;
    }
    /**
     * Float.valueOf also accepts exponent forms, so "1e3" gives 1000.0.
     */
    public static float convertToFloat(String srcStr,float defVal) {
    	float tmpVal=defVal;
    	try {
    		tmpVal=Float.valueOf(srcStr.trim()).floatValue();  	
    	}catch (Exception e){
            logger.error("Error Occurred:", e);
    	}    	
    	return tmpVal;
    }
    public static double convertToDouble(String srcStr,double defVal) {
    	double tmpVal=defVal;
    	try {
    		tmpVal=Double.valueOf(srcStr.trim()).doubleValue();  	
    	}catch (Exception e){
            logger.error("Error Occurred:", e);
    	}    	
    	return tmpVal;
    }
    
    /**
     * Null returns 0 before trim is reached, so a caller cannot tell null apart from an unknown
     * word.
     */
    public static short convertEnabledState(String enState) {
    	short result=0;
    	if(enState==null)
    		return result;
    	String tmpStr=enState.trim();    		
    	if(tmpStr.equalsIgnoreCase("Online"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("Offline"))
    		result= 2;
    	else 
    		result= 0;
    	return result;
    }

    /**
     * Primary and Principal both map to 1, so the code alone does not show which word was
     * received.
     */
    public static short convertSwitchRole(String switchRole) {
    	short result=0;
    	if(switchRole==null)
    		return result;
    	String tmpStr=switchRole.trim();
    	if(tmpStr.equalsIgnoreCase("Primary"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("Principal"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("Subordinate"))
    		result= 2;
    	else if(tmpStr.equalsIgnoreCase("Disabled"))
    		result= 3;
    	else
    		result= 0;
    	return result;
    }
    public static short convertVirtVsPhysical(String virtState) {
    	short result=0;
    	if(virtState==null)
    		return result;
    	String tmpStr=virtState.trim();
    	if(tmpStr.equalsIgnoreCase("Physical"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("Virtual"))
    		result= 2;
    	else 
    		result= 0;
    	return result;
    }
    /**
     * Initiator+Target must arrive as exactly that text, plus sign included, to give 3.
     */
    public static short convertHostVsTarget(String hoststate) {
    	short result=0;
    	if(hoststate==null)
    		return result;
    	String tmpStr=hoststate.trim();    		
    	if(tmpStr.equalsIgnoreCase("Initiator"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("Target"))
    		result= 2;
    	else if(tmpStr.equalsIgnoreCase("Initiator+Target"))
    		result= 3;
    	else 
    		result= 0;
    	return result;
    }
    /**
     * The match is exact after trimming, so "NL" gives 2 but "N_Port" gives 0.
     */
    public static short convertPortType(String nodeType) {
    	short result=0;
    	if(nodeType==null)
    		return result;
    	String tmpStr=nodeType.trim();    		
    	if(tmpStr.equalsIgnoreCase("N"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("NL"))
    		result= 2;
    	else
    		result= 0;
    	return result;
    }

    /**
     * Only ENABLED is recognised; DISABLED and every other word give the same 0 as null.
     */
    public static short convertStatus(String status) {
        short result = 0;
        if (status == null) {
            return result;
        } else if (status.trim().equalsIgnoreCase("ENABLED")) {
            result = 1;
        }
        return result;
    }

    /**
     * Eight LED words map to 1 through 8 in the order tested; null or any other word gives 0.
     */
    public static short convertLedState(String ledState) {
    	short result=0;
    	if(ledState==null)
    		return result;
    	String tmpStr=ledState.trim();    		
    	if(tmpStr.equalsIgnoreCase("STEADY_YELLOW"))
    		result= 1;
    	else if(tmpStr.equalsIgnoreCase("SLOW_YELLOW"))
    		result= 2;
    	else if(tmpStr.equalsIgnoreCase("FAST_YELLOW"))
    		result= 3;
    	else if(tmpStr.equalsIgnoreCase("STEADY_GREEN"))
    		result= 4;
    	else if(tmpStr.equalsIgnoreCase("SLOW_GREEN"))
    		result= 5;
    	else if(tmpStr.equalsIgnoreCase("FAST_GREEN"))
    		result= 6;
    	else if(tmpStr.equalsIgnoreCase("FLICKERING"))
    		result= 7;
    	else if(tmpStr.equalsIgnoreCase("YELLOW_GREEN"))
    		result= 8;
    	else
    		result= 0;
    	return result;
    }

    /**
     * DISABLED, FAULTY and "INSERTED, NOT POWERED ON" all collapse to 4, so code 4 alone cannot
     * tell them apart; the last one must match with its comma and inner spaces.
     */
    public static short convertBladeState(String bladeState) {
        short result = 0;

        if (bladeState == null)
            return result;

        String bladeStateAsString = bladeState.trim();

        if (bladeStateAsString.equalsIgnoreCase("DIAG RUNNING POST1"))
            result = 1;
        else if (bladeStateAsString.equalsIgnoreCase("DIAG RUNNING POST2"))
            result = 2;
        else if (bladeStateAsString.equalsIgnoreCase("ENABLED"))
            result = 3;
        else if (bladeStateAsString.equalsIgnoreCase("DISABLED"))
            result = 4;
        else if (bladeStateAsString.equalsIgnoreCase("FAULTY"))
            result = 4;
        else if (bladeStateAsString.equalsIgnoreCase("INSERTED, NOT POWERED ON"))
            result = 4;
        else
            result = 0;
        return result;
    }

    /**
     * Only Active (1) and Standby (2) are recognised; null or other text gives 0.
     */
    public static short convertCpBladeHaState(String haState) {
    	short result=0;
        if (haState == null)
            return result;
        String hsAcState = haState.trim();
        if (hsAcState.equalsIgnoreCase("Active"))
            result = 1;
        else if (hsAcState.equalsIgnoreCase("Standby"))
            result = 2;
        else
            result = 0;
        return result;
	}

    /**
     * Multi-word statuses such as "Below minimum" need their single inner space, since trim
     * removes only outer spaces.
     */
    public static short convertFanTempStatus(String status){
    	short result=0;
        if (status == null)
            return result;
        String statusAsStr = status.trim();
        if (statusAsStr.equalsIgnoreCase("Ok"))
            result = 1;
        else if (statusAsStr.equalsIgnoreCase("Faulty"))
            result = 2;
        else if (statusAsStr.equalsIgnoreCase("Below minimum"))
            result = 3;
        else if (statusAsStr.equalsIgnoreCase("Above maximum"))
            result = 4;
        else if (statusAsStr.equalsIgnoreCase("Absent"))
            result = 5;
        else
            result = 0;
        return result;
    }
    
    /**
     * The fallback here is 5, not 0: null or unknown text gives 5, while 0 means Absent. No input
     * yields 1.
     */
    public static short convertPowerStatus(String status)
    {
    	short result=5;
        if (status == null)
            return result;
        String statusAsStr=status.trim();
        if (statusAsStr.equalsIgnoreCase("Absent"))
            result = 0;
        else if (statusAsStr.equalsIgnoreCase("Ok"))
            result = 2;
        else if (statusAsStr.equalsIgnoreCase("Faulty"))
            result = 3;
        else if (statusAsStr.equalsIgnoreCase("Predicting failure"))
            result = 4;
        else
            result = 5;
        return result;
    }
    
    /**
     * Healthy is 0, so the fallback for null or unknown text is 4; a caller testing for 0 sees
     * only Healthy.
     */
    public static short convertPortHealth(String status)
    {
    	short result=4;
        if (status == null)
            return result;
        String statusAsStr=status.trim();
        if (statusAsStr.equalsIgnoreCase("Healthy"))
            result = 0;
        else if (statusAsStr.equalsIgnoreCase("Marginal"))
            result = 1;
        else if (statusAsStr.equalsIgnoreCase("Faulty"))
            result = 2;
        else if (statusAsStr.equalsIgnoreCase("Offline"))
            result = 3;
        else
            result = 4;
        return result;
    }


}
