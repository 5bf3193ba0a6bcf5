/*
 * Menu entry that opens the zone edit wizard as a dialog instead of a page. makeDialog finds the
 * applet's parent frame, builds an EZSetupContext from the applet's code base, attaches the
 * applet, and shows ZoneEditWizardDlg; it returns null whatever happens.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditWizardDlg;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.JApplet;

/**
 * Edit Pageable Object.
 *         
 */
public class EditPageableObject extends PageableObject {

	/**
	 * Default constructor.
	 */
	public EditPageableObject() 
	{
	
	}

	/**
	 * No page is built; this entry acts only through makeDialog.
	 */
	public Page makePage() { return null; }

	public javax.swing.JDialog makeDialog()
	{
		try
		{
			JApplet context = AppParam.getInstance().getApplet();
			Frame parentFrame =
				AwtUtil.getParentFrame(context);

			// The context gets both the code base and the applet before the wizard is constructed
			// from it.
			EZSetupContext ezSetupContext =
				new EZSetupContext( context.getCodeBase() );
			ezSetupContext.setApplet( context );

			ZoneEditWizardDlg dialog = new ZoneEditWizardDlg(parentFrame, ezSetupContext);
			
			// Only failures from showing the wizard are caught here; the outer catch covers
			// failures from getting the applet, frame or context.
			try
			{
				dialog.showDialog();
			}
			catch (Exception e)
			{
				// no action needed
			}
		}
		catch (Exception e)
		{
			// no action needed
		}
		
		// The wizard is shown inside this method, so null is returned even when it opened.
		return null;		
	}

	public javax.swing.ImageIcon getIcon() { return null; }
	
	public String getNavBarString() {
		return ResManager.getString("EditPageableObject.edit.text");
	}
	
	public String getName() {
		return ResManager.getString("EditPageableObject.edit.text");
	}
}
