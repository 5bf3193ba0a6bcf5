package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.SwitchUtil;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;

/*------------------------------------------------------------------------------
 * IDENTIFICATION
 * Name: GetHardwareCapability.java
 *
 * Description : This calls a servlet and gets the value of type, subType and max port
 *               for this switch.
 *
 * ===============================================================
 */

/**
 *  This call sets the value of HardwareCapWrapper object.
 */
public class GetHardwareCapability
{
   /** The applet, used for its code base */
   private static JApplet context = null;

   /** HardwareCapWrapper is a wrapper class around HardwareCharImpl class */
   private static HardwareCapWrapper wrapper = null;

   /** Swtype. See com.obroren.web.common.hc.SwType */
   private static SwType swType = null;

   /** SwitchPos. See com.obroren.web.common.hc.SwitchPos */
   private static SwitchPos switchPos = null;

   /** maxPort for a platform */
   private static int maxPort = 0;

   /**
    * This method set the HardwareCapWrapper object for the current switch
    * if not set already and returns the HardwareCapWrapper object
    *
    * @return HardwareCapWrapper object
    */
   public static synchronized HardwareCapWrapper getHardwareCapWrapper()
   {
      // If not set already, then set it.
      if (wrapper == null)
      {
         // If setup fails, wrapper stays null, so the next call tries again, and callers such as
         // FanTableModel must expect a null result.
         try
         {
            // Get JApplet
            context = MainPanel.getInstance ().getContext ();

            // Set Parameters for switch like swtype, swpos and maxport
            setParameters();

            // Create the HardwareCharImpl object using above parameters
            HardwareCharImpl hc = new HardwareCharImpl (swType, maxPort, switchPos);

            // Set wrapper object
            wrapper = new HardwareCapWrapper (hc);
         }
         catch (Exception ex)
         {
            ex.printStackTrace ();
         }
      }
      // Returns the HardwareCapWrapper object
      return wrapper;
   }

   /** This method sets the values of variables subType, swType and maxPort.
    */
   private static void setParameters ()
   {
      Object output = null;
      // Send Request to "NewSwitch.html" to get parameters
      SecureRequest req = new SecureRequest("NewSwitch.html", null);
      int nCurrID = 0;
      HashMap currSwitchMap = null;
      // The request result is used without a status check, so a failed response gives whatever the
      // parser returns.
      Response resp = req.sendWithRetry (context.getCodeBase ());
      int status = resp.getStatus ();
      // Parse output returned by servlet
      Iterator itr =
         SwitchUtil.parseInputStream (resp.getData ());

      // Only the last map returned by the parser is kept; earlier entries are overwritten.
      while (itr != null && itr.hasNext ())
      {
         currSwitchMap = (HashMap) itr.next ();
      }


      // Get all the required parameters
      if (currSwitchMap != null)
      {
         Object hcKey = null;
         if (currSwitchMap.containsKey ("subSwitch"))
         {
            String data = ((String) currSwitchMap.get ("subSwitch")).trim ();
            // A value that is not an integer throws NumberFormatException, which
            // getHardwareCapWrapper catches and logs, leaving wrapper null.
            int swpos = (new Integer (data)).intValue ();
            // Positions other than 1 pass through unchanged, for example 0 stays 0 and 2 stays 2.
            if (swpos == 1)
               swpos++;       // subSwitch 1 maps to position 2
            switchPos = SwitchPos.getInstance (swpos);
         }
         if (currSwitchMap.containsKey ("swType"))
         {
            String data  = ((String) currSwitchMap.get ("swType")).trim ();
            swType = SwType.getInstance ( (new Integer (data)).intValue ());
         }
         if (currSwitchMap.containsKey ("maxPort"))
         {
            String data  = ((String) currSwitchMap.get ("maxPort")).trim ();
            // maxPort keeps 0 if the key is missing, and swType and switchPos stay null the same
            // way.
            maxPort = (new Integer (data)).intValue ();
         }
      }
   }
}
