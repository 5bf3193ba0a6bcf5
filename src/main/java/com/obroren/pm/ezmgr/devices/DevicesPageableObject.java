/*
 * Framework entry for the device list. makePage creates a new DevicesPage bound to this object,
 * and no dialog or icon is offered. The navigation-bar text and the name are the same localized
 * string.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class DevicesPageableObject extends PageableObject {

    /**
     * @see com.obroren.pm.framework.PageableObject#makePage()
     */
    public Page makePage() {
	// Each call builds a new page; nothing is cached here.
	return new DevicesPage(this);
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.pm.framework.PageableObject#makeDialog()
     */
    public JDialog makeDialog() {
	return null;
    }

    public ImageIcon getIcon() {
	return null;
    }

    public String getNavBarString() {
        return ResManager.getString ("DevicesPageableObject.devicesview.msg.text");
    }

    public String getName() {
        return ResManager.getString ("DevicesPageableObject.devicesview.msg.text");
    }
}
