/*
 * Handles the switch view's general action commands by launching another module, opening the
 * switch report, showing a preference dialog, or switching the main panel's tab. Each module
 * launcher marks another applet as launched before starting it, then either starts it as a
 * standalone applet or shows it as a document, depending on isSingleApplet. If the launch throws,
 * the flag is reset and the error is logged. Two commands are refused with an error dialog while
 * the switch model reports getMapsEnabled as true.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchview.PreferenceDialog;
import com.obroren.web.switchview.SwitchActionPanel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * This is the general switch action handler.
 * 
 */
public class SwitchGeneralActionHandler implements ActionListener, SwitchViewConstants {
	private static Logger logger = WTLoggerFactory.getLogger(SwitchGeneralActionHandler.class);

	private SwitchExplorerApplet context = null;
	/**
	 * A new dialog replaces this one each time the telnet command runs.
	 */
	private PreferenceDialog preferenceDialog;

	private JApplet contextApplet = null;

	/**
	 * Only used together with isWebStarted in isSingleApplet.
	 */
	private boolean standAlone = false;

	/**
	 * Constructs a new SwitchGeneralActionHandler.
	 * 
	 * @param context
	 *          the context applet.
	 * @param standAlone
	 *          whether modules are started as standalone applets when web started.
	 */
	public SwitchGeneralActionHandler(SwitchExplorerApplet context, boolean standAlone) {
		this.context = context;
		this.standAlone = standAlone;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt. event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Each command is compared with a constant string using that constant's equals, so a null
		// or unknown command matches no branch and does nothing.
		String tmpString = e.getActionCommand();
		if ("HA".equals(tmpString)) {
			ha_actionPerformed();
		} else if ("Switch Admin".equals(tmpString)) {
			switchAdmin_actionPerformed();
		} else if ("Performance Monitor".equals(tmpString)) {
			perf_actionPerformed();
		} else if ("iSCSI".equals(tmpString)) {
			iSCSI_actionPerformed();
		} else if ("Fabric Watch".equals(tmpString)) {
			// The check returns before the launcher runs, so a refused command never sets the
			// launched flag.
			if (context.getSwitchModel().getMapsEnabled()) {
				JOptionPane.showMessageDialog(null, SwitchActionPanel.mapsError, "Maps Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			eventAlerts_actionPerformed();
		} else if ("FCR".equals(tmpString)) {
			fcr_actionPerformed();
		} else if ("Admin Domain".equals(tmpString)) {
			ad_actionPerformed();
		} else if ("Status".equals(tmpString)) {
			if (context.getSwitchModel().getMapsEnabled()) {
				JOptionPane.showMessageDialog(null, SwitchActionPanel.mapsError, "Maps Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			switchStatus_actionPerformed();
		} else if ("Telnet/SSH Client".equals(tmpString)) {
			telnet_actionPerformed();
		} else if ("Port Admin".equals(tmpString)) {
			// Port Admin and Switch View only select a tab in the main panel; they launch no
			// applet and leave the launched flag alone.
			context.getMainPanelObj().selectMainTabIndex(PORT_ADMIN_TABBED_INDEX);
		}else if ("Switch View".equals(tmpString)) {
			context.getMainPanelObj().selectMainTabIndex(SWITCH_VIEW_TABBED_INDEX);
		}
	}

	/**
	 * True only when the applet is web-started and standAlone was passed as true; a web-started
	 * applet built with standAlone false still uses showDocument.
	 */
	private boolean isSingleApplet() {
		if (context.isWebStarted() && standAlone) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method is used to handle the HA action.
	 */
	private void ha_actionPerformed() {
		try {
			// The flag is set before launching so it is already true while the module starts; the
			// catch resets it so a failed launch does not leave it set.
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.HiAvail, 720, 600);
			}else{
				// The boolean passed to showDocument is true for this command and for iSCSI, Admin
				// Domain and FCR, false for Fabric Watch and Switch Admin, and chosen from the
				// operating system name for the performance monitor.
				context.showDocument(WTModule.HiAvail, true, 720, 600);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("SwitchApplet:  could not launch HA: ", ee);
		}
	}

	private void iSCSI_actionPerformed() {
		try {
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.iSCSI, 800, 590);
			}else{
				context.showDocument(WTModule.iSCSI, true, 800, 590);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("iSCSIAdminApplet:  could not launch iSCSI Admin: ", ee);
		}
	}

	private void ad_actionPerformed() {
		try {
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.AdminDomain, 800, 590);
			}else{
				context.showDocument(WTModule.AdminDomain, true, 800, 590);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("ADAdminApplet:  could not launch Admin Domain: ", ee);
		}
	}

	private void fcr_actionPerformed() {
		try {
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.FCR, 800, 590);
			}else{
				context.showDocument(WTModule.FCR, true, 800, 590);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("FCRAdminApplet:  could not launch FCR Admin: ", ee);
		}
	}

	/**
	 * This method is used to handle the event alerts action.
	 */
	private void eventAlerts_actionPerformed() {
		try {
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.FabricWatch, 770, 585);
			}else{
				context.showDocument(WTModule.FabricWatch, false, 770, 585);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("SwitchApplet:  could not launch Fabric Watch: ", ee);
		}
	}

	/**
	 * This method is used to handle the switchAdmin action.
	 */
	private void switchAdmin_actionPerformed() {
		try {
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.SwitchAdmin, 770, 585);
			}else{
				context.showDocument(WTModule.SwitchAdmin, false, 770, 585);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("SwitchApplet:  could not launch Switch Admin: ", ee);
		}
	}

	/**
	 * This method is used to handle the perf action.
	 */
	private void perf_actionPerformed() {
		try {
			context.getMainPanelObj().setOtherAppletLaunched(true);
			if (isSingleApplet()) {
				context.startStandaloneApplet(WTModule.PerfMonitor, 750, 590);
			}else{
				// Starts as an empty string, so if reading the property throws, indexOf returns -1
				// and isWindows stays false.
				String os_name = "";
				try {
					os_name = System.getProperty("os.name");
				} catch (Exception ex) {
					logger.error("getProperty Exception:", ex);
				}
				// The match ignores case and looks anywhere in the name; "Windows 10" becomes
				// "WINDOWS 10" with index 0 and sets isWindows, while "Linux" gives -1 and leaves
				// it false.
				int index = (os_name.toUpperCase()).indexOf("WIN", 0);
				boolean isWindows = false;
				if (index >= 0)
					isWindows = true;
				context.showDocument(WTModule.PerfMonitor, isWindows, 750, 590);
			}
		} catch (Exception ee) {
			context.getMainPanelObj().setOtherAppletLaunched(false);
			logger.error("SwitchApplet:  could not launch Perf Monitor: ", ee);
		}
	}

	/**
	 * This method is used to handle the switchStatus action.
	 */
	private void switchStatus_actionPerformed() {
		try {
			// The report is opened by page name rather than by a module constant, and this path
			// never touches the launched flag.
			context.showDocument("switchReport.html", "switchReport.html", true, 750, 590);
		} catch (Exception ee) {
			logger.error("SwitchApplet:  could not launch Switch Report: ", ee);
		}
	}

	/**
	 * Builds a new preference dialog on the main frame each time it is called.
	 */
	void telnet_actionPerformed() {
		preferenceDialog = new PreferenceDialog(context.getMainFrame(), context);
		preferenceDialog.setVisible(true);
	}

	/**
	 * Sets the launched flag in every case but starts the standalone applet only when
	 * isSingleApplet is true; it has no catch, so exceptions reach its caller.
	 */
	private void portAdmin_actionPerformed() {
		context.getMainPanelObj().setOtherAppletLaunched(true);
		if (isSingleApplet()) {
			context.startStandaloneApplet(WTModule.PortAdmin, 750, 590);
		}
	}
}
