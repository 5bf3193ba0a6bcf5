/*
 * Fetches the threshold alarm list for one class and area from the switch page and stores it in a
 * cached ThresholdAlarmDoc. getDoc reads the class and area from the doc and requests the page
 * with them. It turns each valid row map into an FWAlarm, with its event time reformatted to the
 * switch time zone, and keeps the list sorted. The list is then saved in the doc under the
 * class/area key. putDoc writes nothing back to the switch.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * FabricWatch (FW) Threshold Alarm Notification Client Class.
 * 
 */

public class ThresholdAlarmClient extends DocClient implements FabricWatchConstants {

     private static Logger logger = WTLoggerFactory.getLogger(ThresholdAlarmClient.class);
   
     private static final String swHtml = "FWAlarms.html";
     private final static String THRESHOLD_NAME = "thresholdName";
     private final static String ISENABLED = "isEnabled" ;
     private final static String TRIGGERTYPE = "triggerType" ;
     private final static String TIMEINT = "time";
     private final static String LASTSTATE = "lastState";
     private final static String REASON = "reason" ;
     private final static String OLDVALUE = "oldValue" ;
     private final static String NEWVALUE = "newValue" ;
    

     private final static String EVENTTIME = "theLastEventTime" ;
     private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy"; 
    private ThresholdAlarmDoc acd = null;
    
    /**
     * Constructor
     */
    public ThresholdAlarmClient() {
    }

    /**
     * Gets the FabricWatch (Threshold) Alarm Notification Doc.
     * 
     * @return The FabricWatch (Threshold) Alarm Notification Doc.  
     * @throws SwitchException Error getting the doc.
     */
    public Doc getDoc() throws SwitchException {
	    // The doc is created once and reused, so its class and area IDs persist between calls.
	    if (acd == null) {
           acd = (ThresholdAlarmDoc) getDocInstance();
	    }
	    int cls = acd.getClassId();
	    int area = acd.getAreaId();
	    
	    // Either ID at -1 skips the request and returns the doc with whatever list it already
	    // holds.
	    if( (cls == -1 ) || (area == -1 )  ) {
	        return acd;
	    }

        try {
            
          // For class 3 and area 7 this requests "FWAlarms.html?class=3&area=7". Each iterator
          // element is a HashMap from column name to string value.
          Iterator iter = doOrderedGet("FWAlarms.html?class="
                      + cls + "&area=" + area);
          ArrayList list = new ArrayList();
          TimeZone tz = SwitchTimeInfoHandler.getInstance().getTimeZone();
          FWAlarm alarm;
          
          while( iter.hasNext() ) {
            alarm = new FWAlarm();
            HashMap row = (HashMap)iter.next();
            String isValid = (String)row.get("isValid");
            // Only rows whose isValid is exactly "1" become alarms; all other rows are skipped.
            if (!isValid.equals("1")) {	
             	continue;
            }
            String strName = (String)row.get(THRESHOLD_NAME);
 
            alarm.setThresholdName(strName);
            String strAlarmTime = (String)row.get(EVENTTIME);
            String alarmTime = "";
            // An absent or empty event time leaves the alarm time as an empty string instead of
            // calling the formatter.
            if(strAlarmTime != null && !strAlarmTime.equals("" ))  { 
         	    alarmTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(strAlarmTime, tz, inputDateFormat);
            } 
            alarm.setAlarmTime(alarmTime);
            String strOldValue = (String)row.get(OLDVALUE);
            alarm.setOldValue(strOldValue);
            String strNewValue = (String)row.get(NEWVALUE);
            alarm.setNewValue(strNewValue);
           
            try { 	
               
             // Fields parse in this order. If one fails, for example a missing isEnabled (parseInt
             // of null throws NumberFormatException), the remaining numeric fields are not set,
             // but the alarm is still added.
             alarm.setIsEnabled(Integer.parseInt((String)row.get(ISENABLED)));
             alarm.setTriggerType(Integer.parseInt((String)row.get(TRIGGERTYPE)));
             alarm.setTimeInterval(Integer.parseInt((String)row.get(TIMEINT)));
             alarm.setState(Integer.parseInt((String)row.get(LASTSTATE)));
             alarm.setReason(Integer.parseInt((String)row.get(REASON)));
                
            }catch(NumberFormatException nfe) {
            	Debug.print("number format exception in alarm notificaiton client");
            }    
             list.add(alarm);
             // Sorting after each add keeps the list in FWAlarm's natural order at every step.
             Collections.sort(list);
          }
           acd.setAttributes(list);

        } catch (SwitchException swe) {
            // A SwitchException passes through unchanged. Any other exception is logged and
            // rethrown as a SwitchException that carries only its message.
            throw swe;
        } catch (Exception exc) {
            Debug.print("AlarmNotification doGet failed:" + exc.getMessage());
            logger.error("Error Occurred:", exc);
            throw new SwitchException(exc.getMessage());
        }

        return acd;
    }



    /**
     * Puts FabricWatch (Threshold) Alarm Notification attributes into Doc.
     * This method is empty because the user CANNOT change the
     * FabricWatch (Threshold) Alarm Notification attributes.
     *  @param d the Doc
     * @return the document
     * @exception SwitchException.
     */
    public Object putDoc(Doc d) throws SwitchException {
        return null;
    }

    /**
     * Returns a key for the ACD URL
     * 
     * @param cls The class.
     * @param area The area.
     * @return A key for the ACD URL
     */
    private String getId(int cls, int area) {
        // For class 3 and area 7 this gives "AREA_3_7".
        return "AREA" + "_" + cls + "_" + area;
    }

    /**
     * Simple test client
     * @param args
     */
    public static void main(String[] args) {
		ThresholdAlarmClient cl = new ThresholdAlarmClient();
		try {
		  cl.putDoc(cl.getDoc());
		} catch (Exception e) {
		    Debug.print(e);
		}
    }

}
