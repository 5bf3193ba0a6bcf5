/*
 * Provides the wizard's first selection step, reusing the offline-device list step from the remove
 * wizard. It differs only in what it hands on: the selected WWN array is wrapped in a new replace
 * request for the following step.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.wizards.remofflinedevice.ViewOfflineDevicesStep;

public class ReplaceOfflineDevicesViewStep extends ViewOfflineDevicesStep {

   /**
    * This form passes titles that speak of removal, unlike the factory's form.
    */
   public ReplaceOfflineDevicesViewStep(WizardDlg dlg) {
      super(dlg, "Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Removed",
          "The following is the list of all the offline or inaccessible devices. "
          + "Please click to select items to be removed from zoning database and "
          + "click Next. Use Ctrl or Shift key for multiple selections. If you "
          + "don't want to remove any device, click Cancel to quit.\n");
      
   }

   /**
    * Used by the factory to pass wording about replacement.
    */
   public ReplaceOfflineDevicesViewStep(
   	WizardDlg wd,
   	String title,
   	String introText) {

      super(wd, title, introText);
   }

   /**
    * Each call builds a fresh request with an empty replacement map from the array returned by the
    * parent step.
    */
   public Object getCurrentStepInfo() {
      WWN[] selDevices = (WWN[])super.getCurrentStepInfo();
      ReplaceOfflineDevicesRequest theRequest =
          new ReplaceOfflineDevicesRequest(selDevices);
      return theRequest;
   }

}
