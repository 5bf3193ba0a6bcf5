/*
 * Menu entry that opens the zone validation wizard as a dialog. makeDialog gets the applet's
 * parent frame, builds ZoneValidationWizardDlg on it, and shows it; null is always returned.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.ZoneValidationWizard.ZoneValidationWizardDlg;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

/**
 * Validate Pageable Object.
 *         
 */
public class ValidatePageableObject extends PageableObject {

	/**
	 * Default constructor.
	 */
	public ValidatePageableObject() {
		
	}

	/**
	 * No page is built; this entry acts only through makeDialog.
	 */
	public Page makePage() { return null; }

	public javax.swing.JDialog makeDialog()
	{
		Frame parentFrame = AwtUtil.getParentFrame(AppParam.getInstance().getApplet());

		ZoneValidationWizardDlg dialog = new ZoneValidationWizardDlg(parentFrame);
		
		// Only exceptions from showing the dialog are swallowed; a failure while building it at
		// the lines above propagates to the caller.
		try
		{
			dialog.showDialog();
		}
		catch (Exception e)
		{
			// no action needed
		}
		
		// The wizard is shown here, so no dialog is handed back.
		return null;		
	}

	public javax.swing.ImageIcon getIcon() { return null; }
	
	public String getNavBarString() {
		return ResManager.getString("ValidatePageableObject.validate.text");
	}
	
	public String getName() {
		return ResManager.getString("ValidatePageableObject.validate.text");
	}
}
