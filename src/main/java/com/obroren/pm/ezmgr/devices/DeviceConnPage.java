package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.graphview.DeviceConnPanel;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.pm.framework.TabPage;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Page to display Device Connection.
 * The page holds a single tab containing the connection panel.
 */
public class DeviceConnPage extends JPanel implements Page {

    // Page properties
    private PageableObject object;

    // Device Tab
    private boolean active;
    private DeviceConnTab deviceConnTab;

    // Context
    private EZSetupContext ezContext = null;

    private DeviceConnPanel connView = null;
    private UpdateTask updateTask = null;

    /**
     * Default constructor 
     * @param pageable PageableObject associated with this page
     */
    public DeviceConnPage(PageableObject pageable) {
	this(pageable, null);
    }

    /**
     * Just like default constructor but also takes in a EZ Setup context.
     * @param pageable PageableObject associated with this page
     * @param ctx EZSetup context to use
     */
    public DeviceConnPage(PageableObject pageable, EZSetupContext ctx) {
	// The default zone handler must exist before the tab is built, because the polling thread and
	// updateDisplay read it without a null check.
	this.object = pageable;

	if (DefaultZoneHandler.getInstance() == null) {
	    DefaultZoneHandler.createInstance(MainPanel.getInstance().getContext());
	}

	this.ezContext = ctx;

	// setup() builds the tab, and the tab reads ezContext, so the context must be assigned first.
	setup();
    }

    /**
     * Sets up device tab as only tab
     */
    private void setup() {
	setLayout(new BorderLayout());

	deviceConnTab = new DeviceConnTab(this, false);
	add(deviceConnTab, BorderLayout.CENTER);
    }

    /**
     * Gets the help id from the device tab
     */
    public String getHelpId() {
	return deviceConnTab.getHelpId();
    }

    /**
     * @see com.obroren.pm.framework.Page#activated()
     */
    public void activated() {
	active = true;
	deviceConnTab.activated();
    }

    /**
     * @see com.obroren.pm.framework.Page#deactivated()
     */
    public void deactivated() {
	active = false;
	deviceConnTab.deactivated();
    }

    /**
     * @see com.obroren.pm.framework.Page#equals(com.obroren.pm.framework.Page)
     */
    public boolean equals(Page other) {
	// Pages are equal when their pageable objects are equal; a null other page is never equal.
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
	updateTask.closed = true;
	updateTask.interrupt();
    }

    /**
     * Tab that contains the Device Connection panel.
     */
    private class DeviceConnTab extends TabPage {

	/**
	 * Creates the Device Connection panel
	 * @param page The page that this tab is a child of
	 * @param onlyOneTab Whether or not this is the only tab
	 */
	public DeviceConnTab(Page page, boolean onlyOneTab) {
	    super(page, onlyOneTab);
	    // Without a supplied context, one is built from the applet code base, which requires
	    // AppParam to hold an applet.
	    if (ezContext == null) {
		JApplet applet = AppParam.getInstance().getApplet();
		ezContext = new EZSetupContext(applet.getCodeBase());
	    }
	    try {
		// A failed first load is only logged, so the panel is still built from whatever model the
		// context holds.
		ezContext.updateDeviceConnModel(false,true);
	    }
	    catch (Exception ex) {
		Debug.printTrace(ex);
	    }
	    connView = new DeviceConnPanel(
					   ezContext.getDeviceConnModel(), 0, true);
	    connView.setHostPorts(ezContext.getFixedHostPorts());
	    connView.setStoragePorts(ezContext.getFixedStoragePorts());
	    connView.updateHostPorts(ezContext.getFixedHostPortObjects());
	    connView.updateStoragePorts(ezContext.getFixedStoragePortObjects());
	    // Add panel
	    super.add (new JScrollPane(connView), BorderLayout.CENTER);

	    // Polling update		
	    updateTask = new UpdateTask();
	    // The thread starts but waits until activated() turns polling on.
	    updateTask.start();
	}

	/**
	 * @see com.obroren.pm.framework.TabPage#getTabName()
	 */
	public String getTabName() {
	    return EZSetupConstants.CDEV_stepName;
	}

	/**
	 * @see com.obroren.pm.framework.Page#activated()
	 */
	public void activated() {
	    updateTask.startPolling();
	}

	/**
	 * @see com.obroren.pm.framework.Page#deactivated()
	 */
	public void deactivated() {
	    updateTask.stopPolling();
	}

	/**
	 * As required by TabPage, does nothing.
	 * @see com.obroren.pm.framework.TabPage#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	    // Do Nothing
	}

	/**
	 * As required by TabPage, does nothing.
	 * @see com.obroren.pm.framework.TabPage#updateControls()
	 */
	protected void updateControls() {
	    // Do Nothing
	}

	/**
	 * @see com.obroren.pm.framework.TabPage#updateDisplay()
	 */
	protected void updateDisplay() {
	    // Update model and send to the display
	    try {
		// Fixed zoning is enabled only while the current zone is the default zone.
		if (DefaultZoneHandler.getInstance().isCurrentZoneDefault()) {
		    connView.setFixedZoningEnabled(true);
		}
		else {
		    connView.setFixedZoningEnabled(false);
		}
		ezContext.updateDeviceConnModel(false,true);
		connView.updateHostPorts(ezContext.getFixedHostPortObjects());			
		connView.updateStoragePorts(ezContext.getFixedStoragePortObjects());
	    }
	    catch (Exception ex) {
		Debug.print("EZMgr","Device Connection encounters exception");
		Debug.printTrace(ex);
	    }
	}
    }

    /**
     * Polling task for devices/connections
     */
    class UpdateTask extends Thread {

	public volatile boolean running = false;

	/** Set when the page closes: the loop then ends, even if a refresh swallowed the interrupt. */
	public volatile boolean closed = false;

	/**
	 * run() holds this object's monitor only to check the flag and wait; startPolling therefore
	 * never waits for a refresh or the sleep between refreshes.
	 */
	public void run() {
	    Debug.print("EZMgr","Device updating starts");
	    while(!closed) {
		// The flag is checked only once per pass, so stopPolling takes effect after the current
		// refresh and sleep are done.
		synchronized (this) {
		    if (!running) {
			try {
			    wait();
			}
			catch (InterruptedException e) {
			    // pageClosed interrupts the wait: the page is closing
			    Debug.print("EZMgr","Update connection is interrupted");
			    return;
			}
		    }
		}
		// Update model and send to the display
		try {
		    if (DefaultZoneHandler.getInstance().isCurrentZoneDefault()) {
			connView.setFixedZoningEnabled(true);
		    }
		    else {
			connView.setFixedZoningEnabled(false);
		    }
		    ezContext.updateDeviceConnModel(false,true);
		    connView.updateHostPorts(ezContext.getFixedHostPortObjects());			
		    connView.updateStoragePorts(ezContext.getFixedStoragePortObjects());
		}
		catch (Exception ex) {
		    Debug.print("EZMgr","Device Connection encounters exception");
		    Debug.printTrace(ex);
		}
		// The 15-second pause happens outside the monitor.
		try {
		    Thread.currentThread();
		    Thread.sleep(15000);
		}
		catch (Exception ex) {
		    Debug.print("EZMgr","Update connection is interrupted");
		}
	    }
	}

	public synchronized void startPolling() {
	    running = true;
	    notify();
	}

	/**
	 * This is not synchronized, so it never blocks on the polling thread; the volatile flag makes
	 * the change visible to that thread.
	 */
	public void stopPolling() {
	    running = false;
	}

    }
}
