/*
 * Navigation entry for the zoning view; makePage creates a ZoningPage bound to this object, and no
 * dialog or icon is provided.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class ZoningPageableObject extends PageableObject {

    public Page makePage()
    {
        // Each call gives a new page; ZoningPage.equals compares pages by this owning object.
        return new ZoningPage(this);	
    }
    
    public JDialog makeDialog()
    {
    	//no dialog
        return null;
    }
    
    public ImageIcon getIcon()
    {
    	//no icon
    	return null;
    }
    
    public String getNavBarString() {
		return ResManager.getString("ZoningPageableObject.zoningview.text");
	}
    
    public String getName() {
		return ResManager.getString("ZoningPageableObject.zoningview.text");
	}

    
}
