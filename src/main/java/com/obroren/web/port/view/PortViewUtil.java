/*
 * Static helpers for the FC port view that decide which port speeds to offer and whether a chosen
 * speed is accepted. They also decide which switches or slots get speed, compression/encryption
 * and FEC options, keyed by blade ids, switch type codes and license feature strings read from the
 * Switch, Slot and Port model. A per-port instance builds the speed list. validateSpeed checks the
 * chosen speed against the transceiver's supported speeds, asks the user through a dialog when it
 * is missing, then applies the 10G license check. The other helpers turn raw comma strings and
 * fill word indexes into display text and back. compressionRatioValue is a public static field
 * that every getCompressionRatioValue call overwrites.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class PortViewUtil
{
    /**
     * Port whose speeds GetSpeedCombo lists; the static helpers take their subjects as parameters
     * and cannot read it.
     */
    Port port = null;
    
    public static final  String AUTO_STR ="Auto";
    private static Logger logger = WTLoggerFactory.getLogger(PortViewUtil.class);
    /**
     * Fixed speed list offered for blades 125 or 126 when the octet speed is 1; OCTECT_3 is
     * offered for any other positive octet speed.
     */
    private static final String OCTECT_2="2G,4G,8G,10G";
    private static final String OCTECT_3="10G,16G";
    /**
     * Shared by all callers: each getCompressionRatioValue call overwrites it and returns the new
     * value.
     */
    public static String compressionRatioValue = "";
    
    public PortViewUtil(Port port)
    {
        this.port=port;
    }
    
    /**
     * A null port yields an empty list. For blades 125 or 126 with a positive octet speed, one of
     * the fixed lists is returned and the port's own list is ignored. Otherwise each comma token
     * of getSpeedSupported gets a "G" suffix and, on a condor3 port, some tokens are dropped
     * according to the octet speed.
     */
    public ArrayList<String> GetSpeedCombo()
    {
        ArrayList<String> portSpeedArray= new ArrayList<String>();
        boolean condor3 = port != null && port.isCondor3Supported();
        if(port !=null)
        {
        Slot slt = null;
        slt = port.getSlot();
        StringTokenizer st = new StringTokenizer((port.getSpeedSupported()),",");
        int octet = port.getOctetSpeed();
        // Example: blade 125 with octet 1 yields 2G, 4G, 8G, 10G; octet 2 or higher yields 10G,
        // 16G.
        if((slt!= null && (slt.getBladeId()==125 || slt.getBladeId()==126)) && octet >0)
        {
            StringTokenizer st1 = null;
            if(octet ==1)
            st1 = new StringTokenizer(OCTECT_2,",");
            else
               st1 = new StringTokenizer(OCTECT_3,",");
            while (st1.hasMoreTokens())
            {
                portSpeedArray.add(st1.nextToken());
            }
             return portSpeedArray;
        }                  
        while (st.hasMoreTokens())
           {
               String speed=null;
               speed=st.nextToken()+"G";
               // The filter applies only when condor3 is true: octet 0 drops 10G and 1G, octet 1
               // drops 16G, octet 2 keeps only 10G and 16G, and any other octet keeps everything.
               // Example: supported "1,2,4,8,10,16" with condor3 and octet 0 gives 2G, 4G, 8G,
               // 16G.
               if(!((condor3)&&((octet ==0 && (speed.equals("10G")||speed.equals("1G")))
                    ||(octet ==1 && speed.equals("16G"))
                    ||(octet ==2 && !speed.equals("10G")&& !speed.equals("16G"))))
                     )
               {
                   portSpeedArray.add(speed);
                   speed=null;
               }
           }
       }
        return portSpeedArray;
    
    }
    
    /**
     * Creates a fresh GBIC model from the port's slot number, port number and type. It then runs a
     * PortGbicParser built from the factory's code base over the model before returning it; phy
     * must not be null.
     */
    public static PortGbicModel getPortGbicModel(Port phy)
    {
        PortGbicModel gbicModel;
        gbicModel = new PortGbicModel(phy.getSlotNumber(), phy.getPortNumber());
        gbicModel.setPortType(phy.getPortType());
        PortGbicParser parser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
        parser.setPortGbicModel(gbicModel);
        parser.parseHtmlData(gbicModel);
        return gbicModel;
    }
    
    /**
     * True when a chassis has any slot with blade 96, 97, 125 or 126, or when a fixed switch has
     * type 109 or 133 with AG disabled. If reading the slots throws SwitchException, the trace is
     * printed and the result stays false, because true is only set just before the loop breaks.
     */
    public static boolean isSpeedComboSupported(Switch swc)
    {
        boolean supported = false;
                
            if (swc.isChassisBased()) 
            {
                try {
                    Slot[] slots = swc.getSlots();

                        for (int i = 0; i < slots.length; i++) 
                        {
                            if ((slots[i].getBladeId()==96)|| (slots[i].getBladeId()==97) 
                                    || (slots[i].getBladeId()==126) || (slots[i].getBladeId()==125)) 
                            {
                                supported = true;
                                break;
                            }
                        }
                } 
                catch (SwitchException e) 
                {
                    e.printStackTrace();
                }
            } 
            else 
            {
                if ((swc.getSwitchType() == 109)||(swc.getSwitchType()== 133)) 
                {
                    boolean ag = swc.isAGEnabled();
                    if (!ag) 
                    {
                       supported = true;
                    }
                }
            }
                
        return supported;
    }
    
    /**
     * Checks whether selected Speed is Supported by SFP and Licenses etc
     */
    public static boolean validateSpeed(Component parent, com.obroren.dm.Switch.Port port, String newspeed)
            {
        // Returns false only when the user answers No to the unsupported-speed dialog or the 10G
        // license check fails. A missing GBIC model skips every check, including the license
        // check, and returns true.
        boolean valid = true;

        PortGbicModel model = port.getPortGbicModel();
        if (model == null) {
            //gbic model might not have set yet so we allow.
            logger.debug("Port Gbic model is not initalized/null. So the selected speed is not verified with SFP supported speed", new Object[0]);
            return true;
        }
        final String supported = model.getGbicSpeed();

        if(!newspeed.contains(AUTO_STR))
        {
            // Strips the unit so "8G" becomes "8", matching the SFP's comma list and the "10" test
            // in validate10GLicense. A non-Auto value must contain "G", since indexOf returning -1
            // would make substring throw.
            newspeed=newspeed.substring(0,newspeed.indexOf("G"));
        }
        
        String warning = "Selected FC Speed is not supported by the port module." +
                " Supported speed is " + supported + "G\nSelecting unsupported " +
                "speed will make the port Faulty. \nDo you want to continue?";

        // An empty supported-speed string, like an Auto selection, skips the SFP comparison and
        // goes straight to the license check.
        if (supported.length() != 0) {
            if(!newspeed.contains(AUTO_STR))
            {
                if (isSelectedSpeedSupported(supported, newspeed))
                {
                    //validating 10G license
                    valid = validate10GLicense(parent, port,newspeed);
                } 
                else 
                {
                    int response = JOptionPane.showConfirmDialog(parent, warning, "FC Port Speed", JOptionPane.YES_NO_OPTION);
                    // Closing the dialog returns CLOSED_OPTION, not NO_OPTION, so it counts as
                    // continuing and proceeds to the license check.
                    if (response == JOptionPane.NO_OPTION) 
                    {
                        valid = false;
                    }
                    //validating 10G license
                    else
                    {
                        valid = validate10GLicense(parent, port,newspeed);
                    }
                }
            }
            else
            {
              //validating 10G license
                valid = validate10GLicense(parent, port,newspeed);
            }


        } 
        else 
        {
            //validating 10G license
            valid = validate10GLicense(parent, port,newspeed);
        }

        return valid;
    }

    /**
     * Check whether 10G speed is selected and valid 
     */
    private static boolean validate10GLicense(Component parent, Port port,String newspeed) 
    {
        // Only a condor3 port set to exactly "10" is checked; Auto and every other speed pass. The
        // license string comes from the slot on a chassis, or from the switch otherwise, and must
        // contain "(FTR_10G)"; a null string fails. On failure the warning names the place, e.g.
        // "...available in Slot 3." or "...available in Switch."
        boolean valid = true;
        
        Switch swc = port.getSlot().getSwitch();

        String message = "Speed cannot be set to 10G as there is no 10GE license available in ";
        StringBuffer buffer = new StringBuffer(message);
        
        if ((port.isCondor3Supported())&& (newspeed.equals("10")))
        {
            String slotLicense = null;
            if(swc.isChassisBased())
            {
                slotLicense = port.getSlot().getSlotLicenseFeatures();
            }
            else
            {
                slotLicense = swc.getLicensedFeature();
            }
            if (slotLicense == null || !slotLicense.contains("(FTR_10G)")) 
            {
                valid = false;
                if(swc.isChassisBased())
                {
                    buffer.append("Slot ").append(port.getSlot().getSlotNumber()).append(".");  
                }
                else
                {
                    buffer.append("Switch.");  
                }
                message = buffer.toString();
                JOptionPane.showMessageDialog(parent, message, "FC Port Speed", JOptionPane.WARNING_MESSAGE);               
            }   
        }
        return valid;
    }
    
    /**
     * Check whether Selected speed is supported by SFP
     */
    private static boolean isSelectedSpeedSupported(String supportedSpeedStr, String newspeed) {      
        // Splits the SFP list on commas and compares exact strings, so "4,8,16" accepts "8", but a
        // token with surrounding spaces such as " 8" would not match.
        boolean speedSupported = false;
        
            String[] sfpSpds = supportedSpeedStr.split("\\,");
            for (String spd : sfpSpds) {
                if (newspeed.equals(spd)) {
                    speedSupported = true;
                    break;
                }
            }     
        
        return speedSupported;
    }

    public static boolean has10GLicense(Slot slot)
    {
        // Same lookup as validate10GLicense, using the chassis slot's features or else the
        // switch's, but without any dialog; null features give false.
        boolean ten_Gbe_license = false;
        String slotLicenseFeatures = null;
        Switch swc= slot.getSwitch();
        if(swc.isChassisBased())
        {
             slotLicenseFeatures = slot.getSlotLicenseFeatures();
        }
        else
        {
            slotLicenseFeatures= swc.getLicensedFeature();
        }
        
        if (slotLicenseFeatures != null) {
            if(slotLicenseFeatures.contains("(FTR_10G)")) {
                ten_Gbe_license = true;
            }
        }
        
        return ten_Gbe_license;
    }
    
    
    
    public static boolean isC3Supported(Switch swc)
    {
        // A chassis qualifies when any slot passes isSlotSupportsCompAndEnc, and a fixed switch
        // qualifies by type 118, 109 or 133. A SwitchException from getSlots is printed and leaves
        // the result false.
        boolean supported =false;
        if (swc.isChassisBased()) 
        {
            try 
            {
               Slot[] slots = swc.getSlots();
                for (int i = 0; i < slots.length; i++) 
                {
                    if (isSlotSupportsCompAndEnc(slots[i])) {
                        supported = true;
                        break;
                    }
                }
                
            } 
            catch (SwitchException e) 
            {
                e.printStackTrace();
            }
      
        } 
        else 
        {
            int type = swc.getSwitchType();
            if(type==118 ||type== 109 || type==133)
            {
                supported=true;
            }
        
        }
        return supported;
    }
    
    public static boolean isSlotSupportsCompAndEnc(Slot slot)
    {
        // Narrower than isC3SupportedSlot: only blades 96 and 97 count here.
        boolean supported =false;
        if ((slot.getBladeId()==96)|| (slot.getBladeId()== 97)) {
            supported=true;
        }
        
        return supported;
    }
    
    public static boolean isC3SupportedSlot(Slot slot)
    {
        // Blades 96 to 99, 125 and 126 qualify, a superset of the set in isSlotSupportsFEC.
        boolean supported =false;
        if (slot.getBladeId()==96|| slot.getBladeId() == 97 || slot.getBladeId() == 98 || slot.getBladeId() == 99
                || slot.getBladeId() == 125 || slot.getBladeId() == 126) {
            supported=true;
        }
        
        return supported;
    
    }
    
    public static boolean isSlotSupportsFEC(Slot slot)
    {
         // Blades 96 through 99 qualify; isFECSupported applies this test to each chassis slot.
         boolean supported =false;
        if ((slot.getBladeId()==96) || (slot.getBladeId() == 97) || (slot.getBladeId() == 98) || (slot.getBladeId() == 99)) {
            supported=true;
        }
        
        return supported;
    }
    
    public static boolean isFECSupported(Switch swc)
    {
        // Same structure as isC3Supported, but each chassis slot is tested with isSlotSupportsFEC;
        // fixed switch types 118, 109 and 133 qualify in both.
        boolean supported =false;
        if (swc.isChassisBased()) 
        {
            try 
            {
               Slot[] slots = swc.getSlots();
                for (int i = 0; i < slots.length; i++) 
                {
                    if (isSlotSupportsFEC(slots[i])) {
                        supported = true;
                        break;
                    }
                }
            } 
            catch (SwitchException e) 
            {
                e.printStackTrace();
            }
      
        } 
        else 
        {
            int type = swc.getSwitchType();
            if(type==118 ||type== 109 || type==133)
            {
                supported=true;
            }
        
        }
        return supported;
    }
    
    public static String getEncAndCompressionState(String input)
    {
        // Reads the first two comma tokens as integers: "1,1" gives "Enabled(Active)", "1,0" gives
        // "Enabled(Inactive)" and "0,1" gives "Disabled". A single token gives "N/A", an empty
        // string gives "", and a non-numeric token throws NumberFormatException. Tokens after the
        // second are ignored.
        int enabled = 0;
        int active = 0;

        StringTokenizer st = new StringTokenizer(input, ",");
        StringBuilder sb = new StringBuilder();
        if(st.countTokens()==1)
        {
            sb.append("N/A");
            return sb.toString();
        }
        
        else if (st.hasMoreTokens())
        {
            enabled = Integer.parseInt(st.nextToken());
            active = Integer.parseInt(st.nextToken());

            if (enabled == 1)
            {
                sb.append("Enabled");

                if (active == 1)
                {
                    sb.append("(Active)");
                }
                else
                {
                    sb.append("(Inactive)");
                }
            }
            else
            {
                sb.append("Disabled");
            }

        }

        return sb.toString();
    }
    
    public static String getCompressionRatioValue(String ecp ,Port port)
    {
        // Matches the labels produced by getEncAndCompressionState, ignoring case. An active state
        // shows the port's compression ratio as a number, inactive or disabled shows "--", and
        // anything else, including "N/A" and "", shows "N/A".
        if (ecp.equalsIgnoreCase("Enabled(Active)"))
        {
            compressionRatioValue = Integer.toString(port.getCompressionRatio());
        }
       
        else if (ecp.equalsIgnoreCase("Enabled(Inactive)")||(ecp.equalsIgnoreCase("Disabled")))
        {
            compressionRatioValue= "--" ;
        }
        else
        {
            compressionRatioValue = "N/A";
        }

        return compressionRatioValue; 
        
        
    }
    
    public static String convertFillWord(String fw)
    {
        // Treats fw as an index into PortConstants.fillWord; a non-numeric or out-of-range value
        // is caught and logged, and null is returned.
        String enceve= null;
        try
        {
            int fillword=Integer.parseInt(fw);
            enceve = PortConstants.fillWord[fillword];
        }
        catch(Exception e)
        {
            logger.error("Error in fillword "+e.getMessage(),new Object[0]);
        }
        return enceve;
    }
    
    public static  String fillWordNumeric(String fw)
    {
        // Inverse of convertFillWord: returns the index of the first entry equal to fw as a
        // string, or "-1" when none matches; fw must not be null.
        int id =-1;
        for(int i = 0 ; i <PortConstants.fillWord.length;i++)
        {
            if(fw.equals(PortConstants.fillWord[i]))
            {
                id=i;
                break;
            }
        }
        
    return Integer.toString(id);
    }
}
