/*
 * Wraps a single DevicesTab as a framework page and tracks its pageable object and whether it is
 * active. Activation is passed on to the tab, but deactivation and closing only clear the active
 * flag. The help id comes from the tab.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DevicesPage extends JPanel implements Page {

    // Page properties
    private PageableObject object;

    // Device Tab
    private boolean active;
    /**
     * Created once in setup and never replaced; every method that delegates to the tab reads this
     * field.
     */
    private DevicesTab devicesTab;

    /**
     * Creates new custom page.
     * @param pageObject pageable object
     */
    public DevicesPage(PageableObject pageObject) {
	// This object decides equality with other pages and is returned by getPageableObject. It may
	// be any PageableObject.
	object = pageObject;
	setup();
    }

    /**
     * Sets up the devices tab as only tab
     */
    private void setup() {
	setLayout(new BorderLayout());

	devicesTab = new DevicesTab(this, false);
	add(devicesTab, BorderLayout.CENTER);
    }

    public String getHelpId() {
	return devicesTab.getHelpId();
    }

    /**
     * @see com.obroren.pm.framework.Page#activated()
     */
    public void activated() {
	active = true;
	devicesTab.activated();
    }

    /**
     * @see com.obroren.pm.framework.Page#deactivated()
     */
    public void deactivated() {
	active = false;
    }

    /**
     * @see com.obroren.pm.framework.Page#equals(com.obroren.pm.framework.Page)
     */
    public boolean equals(Page other) {
	// Two pages are equal when their pageable objects are equal, and a null other is never equal.
	// Because this overload takes a Page, it does not override Object.equals.
	if (other != null) {
	    return getPageableObject().equals(other.getPageableObject());
	}
	return false;
    }

    /**
     * @see com.obroren.pm.framework.Page#getComponent()
     */
    public JComponent getComponent() {
	return this;
    }

    /**
     * @see com.obroren.pm.framework.Page#getPageableObject()
     */
    public PageableObject getPageableObject() {
	return object;
    }

    /**
     * @see com.obroren.pm.framework.Page#isActive()
     */
    public boolean isActive() {
	return active;
    }

    /* (non-Javadoc)
     * @see com.obroren.pm.framework.Page#pageClosed()
     */
    public void pageClosed() {
	active = false;
    }
}
