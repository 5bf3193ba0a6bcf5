package com.obroren.web.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;

public class GigEUtil {

  public static Boolean isStrikerBlade = false;


    
  public static String getGigEPortDisplayNumber(GigEPort gigEPort) {
      // Blade 75 numbers its ports 10 and 11 as xge0 and xge1. All other ports use ge plus the
      // port number, for example ge3.
      if((gigEPort.getSlot().getBladeId() == 75) &&
        ((gigEPort.getPortNumber() == 10)|| (gigEPort.getPortNumber() == 11) ) ) 
      {
        return "xge" + (gigEPort.getPortNumber() - 10) ;       
      }
      else return "ge" + gigEPort.getPortNumber();
  }
  
  
   /**
    * Is InbandMgmt Supported for this blade type and/or  this switch type? 
    * @param  bladeId   
    * @param  switchType 
    * @return  inband management feature is supported on this blade type and/or this switch type - true/false. 
    */

   public static boolean isInbandMgmtSupported ( int bladeId, int switchType ) 
   {
       // Returns true if either the blade id is 75 or the switch type is 83.
       if(  (bladeId != 75) && // Striker
               (switchType != 83)
       ) {
           return false;
       }

       return true;
   }
   
  /**
   * Is InbandMgmt Supported for this chassis (switch type)?
   * @param  switchObj
   * @return  inband management feature is supported on this chassis - true/false. 
   */

  public static boolean isInbandMgmtSupported ( Switch switchObj) 
  {

      boolean isSupported = false;

      // On a chassis, support means a blade 75 is present in some slot, and this also sets the
      // static isStrikerBlade flag. An error reading the slots gives false.
      if ( switchObj.isChassisBased() ) // Chassis
      {


          Slot [] Slots = null;
          try
          {
              Slots = switchObj.getSlots(); // All slots
          }
          catch (SwitchException e)
          {
              return false;
          }

          if ( Slots != null && Slots.length != 0 )
          {
              for ( int i=0; i<Slots.length; i++)
              {
                  // Check 'StrikerBlade' presence
                  if (Slots[i].getBladeId() == 75)
                  {
                      isSupported = true;
                      isStrikerBlade = true ;
                      break; 
                  }
              }
          }
      } 
      else // Switch
      {
          // On a fixed switch only the switch type is checked. 0 never matches blade 75.
          isSupported = isInbandMgmtSupported (0 /* dummy */,
                   switchObj.getSwitchType() );
      }

      return isSupported;
  }
 
  
}
