/*
 * Launches the name-alias wizard from navigation: makeDialog gets the running applet from
 * AppParam, finds the frame that holds it, builds NameAliasWizardDlg under that frame and calls
 * showDialog. The navigation-bar label and the name are read from one resource string.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Navigation entry for the alias wizard; it produces no page and opens the wizard as a dialog.
 */
public class NameAliasPageableObject extends PageableObject {
    public NameAliasPageableObject() {

    }

    ///////////////////////////////////////////////////////////////
    // makePage
    ///////////////////////////////////////////////////////////////
    public Page makePage() {
        // Always null: this entry is shown only as a dialog, never as a page.
        return null;
    }

    ///////////////////////////////////////////////////////////////
    // makeDialog
    ///////////////////////////////////////////////////////////////
    public JDialog makeDialog() {
        AppParam appStart_ap = AppParam.getInstance();
        java.applet.Applet appStart_theParentApplet = appStart_ap.getApplet();

        // The frame found from the applet becomes the owner of the wizard dialog.
        Frame parent = AwtUtil.getParentFrame(appStart_theParentApplet);

        NameAliasWizardDlg dlg = new NameAliasWizardDlg(parent);
        // Any exception from showDialog is swallowed, so the method still returns normally.
        try {
            dlg.showDialog();
        }
        catch (Exception e) {
        }

        // Null even after the dialog was built and shown; the caller never receives the wizard
        // object.
        return null;
    }

    ///////////////////////////////////////////////////////////////////////
    //		getIcon
    ///////////////////////////////////////////////////////////////////////
    public ImageIcon getIcon() {
        // No icon is supplied for this entry.
        return null;
    }

    ///////////////////////////////////////////////////////////////////////
    //		getNavBarString
    ///////////////////////////////////////////////////////////////////////
    public String getNavBarString() {
        return (ResManager.getString("NameAliasPageableObject.NameAlias.text"));
    }

    ///////////////////////////////////////////////////////////////////////
    //		getName
    ///////////////////////////////////////////////////////////////////////
    public String getName() {
        // Same resource key as getNavBarString, so the name and the navigation label always match.
        return (ResManager.getString("NameAliasPageableObject.NameAlias.text"));
    }

}
