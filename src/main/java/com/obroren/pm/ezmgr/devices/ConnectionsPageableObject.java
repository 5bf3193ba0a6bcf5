package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * This is a page object for Devices & Connections
 */
public class ConnectionsPageableObject extends PageableObject {

    /**
     * Stays null when the no-argument constructor is used; the page then builds its own context.
     */
    private EZSetupContext context;

    public ConnectionsPageableObject() {
	super();
    }

    /**
     * Constructor that would reuse an EZ Setup context
     * 
     * @param ctx Context to use
     */
    public ConnectionsPageableObject(EZSetupContext ctx) {
	super();
	this.context = ctx;
    }

    /**
     * A new page is made on every call, and each one shares this object's context.
     */
    public Page makePage() {
	return new DeviceConnPage(this, this.context);
    }

    public JDialog makeDialog() {
	return null;
    }

    public ImageIcon getIcon() {
	return null;
    }

    /**
     * The navigation bar and the name use the same resource key, so they always show the same
     * text.
     */
    public String getNavBarString() {
	return ResManager.getString("ConnectionsPageableObject.displayConnection.msg.text");
    }

    public String getName() {
	return ResManager.getString("ConnectionsPageableObject.displayConnection.msg.text");
    }

}
