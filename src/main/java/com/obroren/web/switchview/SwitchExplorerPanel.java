/*
 * Shows a switch fabric as a tree inside a host applet and keeps that view in step with background
 * polling. At construction it installs HTTP model factories for the applet's instance id and
 * fetches fabric info from the codebase host. It then builds the "View by" selector, the tree and
 * a switch-count status bar, and starts fabric polling. Listener callbacks keep the command panel
 * URLs, the switch count and the poller registrations current, and exit the process if the
 * firmware version changes after it was first learned. Model factory and pollers are per-instance
 * singletons keyed by the app instance id, which cleanup tears down under the same key.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTreeListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.util.PropertiesParser;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.CenturionAlert;
import com.obroren.web.switchexplorer.gui.FabricCommandPanel;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.HelpListener;
import com.obroren.web.switchexplorer.gui.ProtocolPreferenceDialog;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.switchexplorer.gui.SwitchNodeEventListener;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.GroupSwitchModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;
import com.obroren.web.switchexplorer.model.WTSysConfig;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

public class SwitchExplorerPanel extends JPanel implements SwitchNodeEventListener,
		FabricModelListener, SwitchModelListener, ActionListener,
		HelpListener {

	/**
	 * The applet is stored first because codeBase(), setActivity and every instance-id lookup
	 * delegate to it. initFactories must run before initializeGUI, since the fabric model is
	 * created through the HTTP factories it installs. initializeGUI logs and swallows its own
	 * exceptions, so construction can complete with only part of the UI built.
	 */
	public SwitchExplorerPanel(SwitchExplorerApplet containerApplet) throws Exception{
		this.containerApplet = containerApplet;
		setActivity("Initializing user interface (factories)...");
		initFactories();
		initializeGUI();
	}
	
	/**
	 * Progress text goes to the host applet rather than to this panel.
	 */
	public void setActivity(String activity) {
		containerApplet.setActivity(activity);
	}

	/**
	 * Launches Web Tools for the clicked switch unless it is the switch
	 * this instance was launched for.
	 */
	public boolean switchNodeClicked(SwitchNode node) {
		// Both values are world wide names: one from the clicked node, the other from the switch
		// model the applet was launched for.
		String clickedWorldName = node.getSwitchInfo().getWorldName();
		String launchedWorldName = containerApplet.getSwitchModel().getWorldName();
		// With an empty launched WWN no launch is attempted and the click is reported as not
		// handled.
		if(launchedWorldName.isEmpty()){
			//older version that do not support worldwideName will not be launched
			return false;
		}
		// The message is a pattern, and the Object array fills its {0} placeholder.
		logger.debug("Cliked Node WWN: {0}", new Object[] { clickedWorldName });
		logger.debug("WT Lunched switch WWN: {0}", new Object[] { launchedWorldName });
		/**
		 *  if node clicked is WT lunched node do nothing.
		 */
		if(clickedWorldName.equalsIgnoreCase(launchedWorldName))
		{
			return false;
		} 
		try {
			// The clicked switch's root page "/" is resolved from its WWN and connection IP and
			// handed to the applet to show.
			SwitchInfo switchInfo = node.getSwitchInfo();
			String connetionIP = switchInfo
					.getConnectionIP();
			//get url with port number
			URL url = SecuritySetting.getURL(switchInfo.getWorldName(),connetionIP, "/");
			containerApplet.showURL(url);
		} catch (Exception e) {
			// A launch failure is only logged; the method still clears the selection and returns
			// true.
			logger.error(
					"Failed to launch the Webtools for Node IP :{0}: Exception {1}",
					new Object[] { node.getSwitchInfo().getEthernetIP(), e });
		}
		// The tree selection is cleared whether or not the launch succeeded.
		fabricTree.setSelectionPath(null);
		return true;
	}

	/**
	 * Does nothing until a command panel has been set.
	 */
	public void setZALicensePresent(boolean isZALicensePresent) {
		if (fabricCommandPanel != null) {
			fabricCommandPanel.setZALicensePresent(isZALicensePresent);
		}
	}

	/**
	 * Called when the fabric model has changed.
	 */
	public void fabricModelChanged(FabricModel model) {
		// The model's security flag is cached here; later URL choices read
		// fabricModel.isSecurityEnabled() directly.
		if (m_isSecurityEnabled != model.isSecurityEnabled()) {
			m_isSecurityEnabled = model.isSecurityEnabled();
		}
		// Pushes the new model into the shared FabricConfiguration singleton before the command
		// panel is rebuilt.
		FabricConfiguration.getInstance().update(model);

		// Command panel URLs are rebuilt only when the model's FCS value is not "Primary". Calling
		// equals on the literal means a null FCS also triggers the rebuild.
		if (!("Primary".equals(model.getFCS()))) {
			updateFabricCommandPanel();
		}
		// Each fabric change resets the fabric poller's interval for this instance.
		FabricModelPoller.getInstance(containerApplet.getAppInstanceId()).resetPollInterval();
		updateSwitchCount(); /* in case the number of switches has changed */
	}

	/**
	 * Registers the added switch with the event poller and, for value line
	 * switches, with the group switch model poller.
	 */
	public void switchAdded(SwitchInfo switchInfo) {
		logger.info("Switch Added : IP={0}, WWN={1}",
		            new Object[]{switchInfo.getEthernetIP() ,switchInfo.getWorldName()});
		// Add switch model to switch model poller.
		SwitchModel sm = ModelFactory.getInstance(containerApplet.getAppInstanceId())
									.getSwitchModel(switchInfo.getWorldName());
		FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchEventModel(
				new SwitchEventModel(sm));
		if (sm.isValueLineSwitch()) {
			GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(sm);
			// A live group poller thread is interrupted after the new model is registered; any
			// exception from the interrupt is discarded.
			if(groupSwitchModelPollerThread != null && groupSwitchModelPollerThread.isAlive()){
				try {
					groupSwitchModelPollerThread.interrupt();
				} catch(Exception e){
					
				}
			}
		}
		logger.info("Updating the switch count", new Object[0]);
		updateSwitchCount();
	}

	public void switchRemoved(SwitchInfo switchInfo) {
		logger.info("Switch Removed Ip={0} and WWN={1}", 
		                new Object[]{switchInfo.getEthernetIP() ,switchInfo.getWorldName()});
		// Only the group poller registration is undone. Unlike switchAdded, removal does not check
		// isValueLineSwitch first.
		SwitchModel sm = ModelFactory.getInstance(containerApplet.getAppInstanceId())
									.getSwitchModel(switchInfo.getWorldName());
		GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(sm);
		updateSwitchCount();
	}

	public void switchModelChanged(final SwitchModel smodel) {
		// The firmware version comes from the AdvSwitchFactory switch, not from smodel, and is
		// trimmed before comparison. smodel supplies only the alert title.
		String currentFW = AdvSwitchFactory.getInstance().getSwitch(false).getFosVersion().trim();

		// Empty and "Unmonitored" versions are ignored entirely, so they neither set the baseline
		// nor trigger the alert.
		if (currentFW.equalsIgnoreCase("") || currentFW.equalsIgnoreCase("Unmonitored")) {
			return;
		}

		// The first real version replaces the "Uninitialized" sentinel and returns without
		// alerting. Example: a first call seeing "X1" stores it; a later "x1" matches ignoring
		// case and does nothing; a later "X2" differs and shows the alert.
		if (intialFirmwareVersion.equalsIgnoreCase("Uninitialized") && 
					!currentFW.equalsIgnoreCase("Uninitialized")) {
			/* Now we know the current firmware version. Remember it for later */
			intialFirmwareVersion = currentFW;
			return;
		}

		// create dialog pop up here for alert messages
		final String alertTitle = new String( smodel.getSwitchName() 
													+ " - Alert");

		if (!(intialFirmwareVersion.equalsIgnoreCase(currentFW))) {
			/** GUI call */
			try {
				// invokeAndWait runs the dialog on the event thread and blocks the caller until it
				// finishes. System.exit(-1) follows once the warning dialog is dismissed.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						String alertMsg = "The firmware version has changed. \nThe application will be closed.";
						logger.error(alertMsg);
						JOptionPane.showMessageDialog(null, alertMsg, alertTitle, JOptionPane.WARNING_MESSAGE);
						System.exit(-1);
					}
				});
			} catch (Exception e) {
				// InterruptedException or InvocationTargetException from invokeAndWait is only
				// logged.
				logger.error("Error occurred in switch model changed ", e);
			}
		}
	}

	/**
	 * This method is called when the state of the view-by pulldown has
	 * changed.
	 */
	public void actionPerformed(ActionEvent ae) {
		// The event source must be the JComboBox built in getViewByPanel, whose items are "Name",
		// "IP" and "WWN".
		String selection = (String) (((JComboBox) ae.getSource())
				.getSelectedItem());
		Configuration config = Configuration.getInstance();
		// Items are matched ignoring case. An unmatched item leaves the display type unchanged,
		// but the tree is still repainted.
		if (selection.equalsIgnoreCase("Name")) {
			config.setDisplayTypeSwitchName();
		} else if (selection.equalsIgnoreCase("IP")) {
			config.setDisplayTypeIP();
		} else if (selection.equalsIgnoreCase("WWN")) {
			config.setDisplayTypeWWN();
		}
		// Every node is repainted so its label switches to the newly chosen display type.
		fabricTree.repaintAllNodes();
	}

	/**
	 * This method is called by child components to have an opportunity to put
	 * contextual information in the status bar.
	 */
	public void showHelpMessage(String m) {
		// Status text is shown only when hosted as an applet; a standalone application has no
		// applet context to write to.
		if(!containerApplet.isApplication()){
			containerApplet.getAppletContext().showStatus(m);
		}
	}

	public URL codeBase() {
		return containerApplet.getCodeBase();
	}

	public void start() {
	}

	/**
	 * Stopping only interrupts the group poller thread and resets the alert counter. The fabric
	 * model and events pollers are left alone until destroy.
	 */
	public void stop() {
		stopPollers();
		CenturionAlert.resetCounter();
	}

	public void destroy() {
		cleanup();
	}


	private boolean is4x() {
		// Reads the "is4x" applet parameter, defaulting to "false"; any case of "true" counts.
		return containerApplet.getParameter(SwitchExplorerPanel.IS4X, "false").equalsIgnoreCase("true");
	}

	private void stopPollers() {
		try {
			// An exception from the interrupt is logged rather than thrown, so stop always goes on
			// to reset the alert counter.
			if(groupSwitchModelPollerThread != null)
			   groupSwitchModelPollerThread.interrupt();
		}catch(Exception e){
			logger.error("Error occurred while stopping pollers", e);
		}
	}

	/**
	 * Called from the destroy method to get rid of config data etc.
	 */
	private void cleanup() {
		// Requires fabricTree and fabricModel to be set. The tree is destroyed first, then
		// value-line switch models are removed from the group poller before the per-instance
		// pollers themselves are destroyed.
		fabricTree.destroy();
		groupSwitchModelPollerThread = null;
		for (Enumeration enm = fabricModel.getWWNs(); enm.hasMoreElements();) {
			SwitchInfo si = fabricModel.getSwitchInfo((String) enm
					.nextElement());
			SwitchModel sm = fabricModel.getSwitchModel(si.getWorldName());
			if (sm.isValueLineSwitch()) {
				GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(sm);
			}
		}
		// The pollers and ModelFactory are destroyed under this instance's id, while
		// Configuration.destroy() takes no id.
		GroupSwitchModelPoller.destroy(containerApplet.getAppInstanceId());
		logger.debug("destroying start GroupSwitchModelPoller", new Object[0]);
		FabricModelPoller.destroy(containerApplet.getAppInstanceId());
		logger.debug("destroying exit FabricModelPoller", new Object[0]);
		FabricEventsPoller.destroy(containerApplet.getAppInstanceId());
		Configuration.destroy();
		ModelFactory.destroy(containerApplet.getAppInstanceId());
	}

	/**
	 * Update FabricCommandPanel with topology URL, name server URL and zoning
	 * admin URL corresponding to selected target switch.
	 */
	private void updateFabricCommandPanel() {
		if (fabricCommandPanel != null) {
			try {
				SecureSANManager ssm = SecureSANManager.getInstance();
				// With upfront login, each URL gets the authorization header name, "=", and the
				// URL-encoded authorization data for the current token. For example, header "H"
				// with data "a b" gives "swFabric.htm?H=a+b".
				if (ssm.isUpfrontLogin()) {
					String urlparam = ssm.getAuthorizationHeader()
							+ "="
							+ URLEncoder.encode(ssm.getAuthorizationData(ssm
									.getAuthenToken()));
					fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm?"
							+ urlparam));
					fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html?"
							+ urlparam));
				} else {
					fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
					fabricCommandPanel
							.setNSUrl(getUrl("NSTableShow.html"));
				}
				// The zone admin URL uses the secure form when the fabric model reports security
				// enabled.
				fabricCommandPanel
						.setZoneAdminUrl(isSecurityEnabled() ? getSecureZoneAdminUrl()
								: getZoneAdminUrl());
				fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
			} catch (MalformedURLException e) {
				logger
						.error(
								"Error occurred in updating fabric command panel",
								e);
			}
		}
	}

	/**
	 * Returns true if target switch is FCS.
	 */
	public boolean isTargetSwitchFcs() {
		boolean returnValue = false;
		try {
			SwitchInfo switchInfo = getCurrentSwitchInfo();
			// No resolvable current switch counts as not FCS.
			if (switchInfo == null) {
				return false;
			}
			// Compares case-insensitively with "Primary"; an IllegalArgumentException is written
			// to the debug log and yields false.
			returnValue = switchInfo.getFcs().equalsIgnoreCase("Primary");
		} catch (IllegalArgumentException e) {
			com.obroren.util.debug.Debug.log.println(e.getMessage());
		}
		return returnValue;
	}

	private SwitchInfo getCurrentSwitchInfo() {
		// A selected switch node always takes precedence over matching by codebase host.
		if (currentSwitchNode != null) {
			return currentSwitchNode.getSwitchInfo();
		}

		try {
			logger.debug("Searching for address of :"
					+ codeBase().getHost(), new Object[0]);
			// The codebase host name is resolved to an IP so it can be compared with the switch
			// addresses.
			String appletHostIp = NetAdapter.getHostIP(codeBase().getHost());
			fabricModel.getWWNs();
			for (Enumeration enm = fabricModel.getWWNs(); enm
					.hasMoreElements();) {
				String wwn = (String) enm.nextElement();
				SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);
				if (switchInfo == null)
					continue;

				// The IPv6 field may carry a prefix length, so only the part before "/" is
				// compared. For example, "fe80::1/64" gives "fe80::1". An empty field leaves the
				// default empty strings.
				String[] ipv6t = new String[] { "", "" };
				if (switchInfo.getEthernetIPv6().length() > 0) {
					ipv6t = switchInfo.getEthernetIPv6().split("/");
				}
				// A switch matches when its Ethernet IP, FC IP or IPv6 address equals the applet
				// host's IP.
				if (NetAdapter.areIPEqual(switchInfo.getEthernetIP(),
						appletHostIp)
						|| NetAdapter.areIPEqual(switchInfo.getFCIP(),
								appletHostIp)
						|| NetAdapter.areIPEqual(ipv6t[0], appletHostIp)) {
					return switchInfo;
				}
			}
			logger.error("Failed to get the currect switch node",
					new Object[0]);
			// This throw is caught by the block just below, so a miss is logged twice and ends as
			// a null return.
			throw new IllegalArgumentException(
					"Failed to get current Switch Node");
		} catch (Exception e) {
			logger.error("Error getting current switch info", e);
			return null;
		}
	}

	/**
	 * Synchronized so that only one protocol prompt runs at a time. Returns false only when the
	 * user cancels the dialog.
	 */
	private synchronized boolean confirmTargetProtocol(final URL url) {
		final SecuritySetting ss = SecuritySetting.getInstance();

		// No prompt is needed when the current protocol is not HTTPS, when the URL already uses
		// the current protocol, or when prompting is turned off for this host.
		if (!(ss.isCurrentProtocolHTTPS())
				|| ss.isCurrentProtocol(url.getProtocol())
				|| !(UserPreferences.shouldPromptForHTTPConnection(url
						.getHost())))
			return true;

		// The 1x1 frame is used only to reach the toolkit's screen size.
		JFrame frame = new JFrame();
		frame.setSize(1, 1);
		ProtocolPreferenceDialog optionDialog = new ProtocolPreferenceDialog(
				null, "Secure protocol unavailable", true, "secure (https)",
				"nonsecure (http)");
		// Center the dialog
		Rectangle bounds = new Rectangle(frame.getToolkit().getScreenSize());
		Dimension dSize = optionDialog.getSize();
		// Centers the dialog on the screen. For example, a 1280-wide screen and a 400-wide dialog
		// give x = (1280 - 400) / 2 = 440; a negative result, as with a dialog larger than the
		// screen, is clamped to 0.
		int screenX = bounds.x + ((bounds.width - dSize.width) / 2);
		int screenY = bounds.y + ((bounds.height - dSize.height) / 2);
		optionDialog.setLocation(screenX < 0 ? 0 : screenX, screenY < 0 ? 0
				: screenY);
		optionDialog.pack();
		// Tooltips are disabled while the modal dialog blocks in setVisible and are re-enabled
		// once it returns.
		ToolTipManager.sharedInstance().setEnabled(false);
		optionDialog.setVisible(true);
		ToolTipManager.sharedInstance().setEnabled(true);
		if (optionDialog.operationCancelled()) {
			return false;
		}
		// Saving the choice turns off future prompts for this host and records that HTTP should be
		// used.
		if (optionDialog.saveSetting()) {
			UserPreferences.setShouldPromptForHTTPConnection(url.getHost(),
					false);
			UserPreferences
					.setShouldContinueWithHTTP(url.getHost(), true);
		}
		return true;
	}

	private URL getUrl(String resource) throws MalformedURLException {
		// Without a selected node, the resource is resolved relative to the applet codebase;
		// otherwise it is built from the selected switch's WWN and connection IP.
		if (currentSwitchNode == null) {
			return new URL(codeBase(), resource);
		} else {
			return SecuritySetting.getURL(
					currentSwitchNode.getSwitchInfo().getWorldName(),
					currentSwitchNode.getSwitchInfo().getConnectionIP(),
					resource);
		}
	}

	/**
	 * Returns URL for non-secure mode zoning administration applet launch.
	 */
	private URL getZoneAdminUrl() throws MalformedURLException {
		SecureSANManager ssm = SecureSANManager.getInstance();
		// Delegates to the secure form when security is enabled, so callers get the secure URL
		// either way.
		if (isSecurityEnabled()) {
			return getSecureZoneAdminUrl();
		} else {
			if (ssm.isUpfrontLogin()) {
				String urlparam = ssm.getAuthorizationHeader()
						+ "="
						+ URLEncoder.encode(ssm
								.getAuthorizationData(ssm.getAuthenToken()));
				// The WWN is "" and the host is the codebase host when no node is selected.
				return SecuritySetting.getURL(getTargetSwitchWWN(),
						getTargetSwitchHost(), "ZoneAdmin.html?" + urlparam);
			} else
				return SecuritySetting.getURL(getTargetSwitchWWN(),
						getTargetSwitchHost(), "ZoneAdmin.html");
		}
	}

	private String getTargetSwitchWWN() {
		String switchWWN = null;
		// No selected node yields an empty WWN rather than an exception.
		if (currentSwitchNode == null) {
			return "";
		}
		switchWWN = currentSwitchNode.getSwitchInfo().getWorldName();
		// A selected node with a null WWN is rejected with IllegalArgumentException.
		if (switchWWN == null) {
			logger.error("Could not obtain target switch ip. Found null",
					new Object[0]);
			throw new IllegalArgumentException(
					"Could not obtain target switch ip. Found null");
		}
		return switchWWN;
	}

	private boolean isSecurityEnabled() {
		return fabricModel.isSecurityEnabled();
	}

	/**
	 * Returns the hostname of the target switch for which operation is to be
	 * performed.
	 */
	private String getTargetSwitchHost() {
		String switchIP = null;
		String switchWWN = null;
		String hostName = null;
		// Without a selected node, the target is the host the applet was loaded from.
		if (currentSwitchNode == null) {
			return codeBase().getHost();
		}
		SwitchInfo switchInfo = currentSwitchNode.getSwitchInfo();
		switchIP = switchInfo.getConnectionIP();
		switchWWN = switchInfo.getWorldName();
		if (switchIP == null || switchWWN == null) {
			logger.error("Could not obtain target switch ip. Found null",
					new Object[0]);
			throw new IllegalArgumentException(
					"Could not obtain target switch ip. Found null");
		}
		// SecuritySetting maps the WWN and connection IP to the host name used in URLs.
		hostName = SecuritySetting.getInstance().getHost(switchWWN, switchIP);
		return hostName;
	}

	/**
	 * Returns the url for the secure mode Zoning Administration applet.
	 */
	private URL getSecureZoneAdminUrl() {
		SwitchInfo si = null;
		URL sUrl = null;
		SecureSANManager ssm = SecureSANManager.getInstance();
		try {
			si = getCurrentSwitchInfo();
			// Switches on 2.x firmware get an authentication page with the target host as a query
			// parameter. Other firmware gets the same ZoneAdmin.html URL as the non-secure path.
			if (Version.is2x(si.getFWVersion())) {
				sUrl = SecuritySetting
						.getURL("ZoneAdminAuth.html?targetSwitchIP="
								+ getTargetSwitchHost());
			} else {
				if (ssm.isUpfrontLogin()) {
					String urlparam = ssm.getAuthorizationHeader()
							+ "="
							+ URLEncoder.encode(ssm
									.getAuthorizationData(ssm.getAuthenToken()));
					sUrl = SecuritySetting.getURL(getTargetSwitchWWN(),
							getTargetSwitchHost(), "ZoneAdmin.html?"
									+ urlparam);
				} else {
					sUrl = SecuritySetting.getURL(getTargetSwitchWWN(),
							getTargetSwitchHost(), "ZoneAdmin.html");
				}
			}
			return sUrl;
		} catch (Exception e) {
			logger.error("Error occurred in getting secure zone admin url",
					e);
		}
		return null;
	}

	private void initFactories() {
		// The high-availability flag is set from the "is4x" parameter before any factory or poller
		// is touched.
		NetAdapter.setHighAvailability(is4x());
		ModelFactory mf = ModelFactory.getInstance(containerApplet.getAppInstanceId());
		// Both HTTP factories must be installed before initFabricModel asks this factory for the
		// fabric model.
		mf.setSwitchModelFactory(new HTTPSwitchModelFactory());
		mf.setFabricModelFactory(new HTTPFabricModelFactory());
		// Both pollers send their requests through the codebase URL.
		GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
		FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
		groupSwitchModelPollerThread = null;
	}

	private void setConfigurationProxy() {
		URL codeBase = codeBase();
		// Configuration is a shared singleton, so the proxy URL and 4x flag apply to every reader
		// of it.
		Configuration.getInstance().setProxyURL(codeBase);
		Configuration.getInstance().setProxy4x(is4x());
		logger.info("Configuring Proxy URL ={0}", new Object[] { codeBase });
	}

	private void initFabricModel(URL codeBase) {
		fabricModel = ModelFactory.getInstance(containerApplet.getAppInstanceId()).getFabricModel(codeBase);
		// The panel registers as a fabric model listener before the first data is fed in.
		fabricModel.addFabricModelListener(this);
		try {
			String url = "FabricInfo.html?include=FAB_INFO";
			// FabricInfo.html with FAB_INFO is fetched and fed to the model as bytes in the
			// platform default charset. Failure is only logged and the model is kept without that
			// data.
			String fabricData = getFabricInfoData(url);
			ByteArrayInputStream bis = new ByteArrayInputStream(fabricData
					.getBytes());
			fabricModel.update(bis);
		} catch (Exception e) {
			logger.error(
					"Error occurred while initializing the fabric model", e);
		}
		m_isSecurityEnabled = fabricModel.isSecurityEnabled();
		// The WWN of the codebase switch, or "" if it cannot be found, seeds SecuritySetting,
		// which then gets the fabric model.
		SwitchModel sm = fabricModel.getSwitchModel(codeBase);
		String wwn = null;
		if (sm != null) {
			wwn = sm.getWorldName();
		}
		if (wwn == null) {
			wwn = "";
		}
		SecuritySetting.initialize(codeBase, wwn);
		SecuritySetting.getInstance().setFabricModel(fabricModel);
	}

	/**
	 * Fetches fabric information based on input predicate.
	 */
	private String getFabricInfoData(String input) throws SecureSANException,
			SwitchException {
		String returnValue = "";
		Response resp = null;
		Hashtable ht = new Hashtable();
		// The request carries an empty parameter table and is sent to the codebase with retries.
		SecureRequest req = new SecureRequest(input, ht, null, containerApplet);
		resp = req.sendWithRetry(codeBase());
		int responseCode = resp.getStatus();
		// 401 and 403 become a SecureSANException whose message is "HTTP " plus the code; other
		// statuses fall through to the license check.
		if (responseCode == 401 || responseCode == 403) {
			logger
					.error(
							"Error in getting fabrci info data. HTTP Status ={0}",
							new Object[] { responseCode });
			throw new SecureSANException("HTTP " + responseCode);
		}
		// Data is returned only when the response shows a web license; otherwise a SwitchException
		// is thrown.
		if (LicenseHandler.getInstance().hasWebLicense(resp)) {
			returnValue = resp.getData();
		} else {
			logger.error("Web License is not present", new Object[0]);
			throw new SwitchException("Web License is not present");
		}
		return returnValue;
	}

	private void initFabricEventsModel() {
		logger.info("Initializing the fabric event model", new Object[0]);
		// The event model is owned by this instance's events poller; the panel only keeps a
		// reference.
		m_eventModel = FabricEventsPoller.getInstance(containerApplet.getAppInstanceId())
				.getEventModel();
	}

	private void initFabricEventsExceptionModel() {
		logger.info("Initializing the fabric event exception model",
				new Object[0]);
		m_eventExceptionModel = FabricEventsPoller.getInstance(containerApplet.getAppInstanceId())
				.getEventExceptionModel();
	}

	private void initPollers() {

		// Without a codebase no pollers are set up.
		if (codeBase() == null) {
			return;
		}
		logger.info("Initializing the Pollers...", new Object[0]);
		// Add switch model to switch model poller.
		for (Enumeration enm = fabricModel.getWWNs(); enm.hasMoreElements();) {
			SwitchInfo si = fabricModel.getSwitchInfo((String) enm
					.nextElement());
			SwitchModel sm = fabricModel.getSwitchModel(si.getWorldName());
			if (sm.isValueLineSwitch()) {
				GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(sm);
			}
		}

		final String appInstanceId = containerApplet.getAppInstanceId();
		if (wtconfig != null && wtconfig.isLicenseCheckEnabled()) {
		}
		
		// The fabric model must be handed to the poller before polling starts.
		FabricModelPoller.getInstance(appInstanceId).setFabricModel(fabricModel);
		logger.info("creating fabricModelPollerThread from Explorer panel with id= {0}"	, new Object[] {appInstanceId});

		FabricModelPoller.getInstance(appInstanceId).startPolling();
	}

	private void initializeGUI() throws Exception{
		try {
			// Configuration must get the proxy before the views read it, and the fabric model must
			// exist before the tree is built from it.
			setConfigurationProxy();
			setActivity("Initializing fabric configuration ...");
			logger.info("FabricConfiguration.initialize", new Object[0]);
			FabricConfiguration.initialize(codeBase());
			logger.info("Initializing Fabric Model", new Object[0]);
			setActivity("Initializing fabric model ...");
			initFabricModel(codeBase());
			logger.info("Initializing Fabric Events Model", new Object[0]);
			setActivity("Initializing fabric events model ...");
			initFabricEventsModel();
			logger.info("Initializing Fabric Events Exception Model",
					new Object[0]);
			setActivity("Initializing fabric events exception model ...");
			initFabricEventsExceptionModel();
			setLayout(new GridBagLayout());

			JPanel panel1 = getViewByPanel();
			logger.info("Creating Fabric Tree", new Object[0]);
			setActivity("Initializing fabric tree ...");
			getFabricTree();

			JPanel subPanel = new JPanel();
			subPanel.setLayout(new GridBagLayout());
			// The "View by" row goes on top and the tree panel, with fill BOTH and full weights,
			// takes all remaining space.
			add(panel1, BPanel.H_FILLER_CONSTRAINTS);

			// add the fabric tree
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = new Insets(0, 0, 0, 0);
			add(createFabricTreePanel(), gbc);
			FabricTreeModel ftmodel = (FabricTreeModel) fabricTree.getModel();
			// Both the fabric and segmented-fabric branches start expanded.
			fabricTree.expandPath(new TreePath(ftmodel.getFabricNodes()));
			fabricTree.expandPath(new TreePath(ftmodel.getSegmentedFabricNodes()));
			
			// Read from the codebase peer; isFabricEventEnabled reads this config.
			wtconfig = new WTSysConfig();
			wtconfig.updateFromPeer(codeBase());

			// Needed for degrading gracefully when switch firmware version changes.
			logger.info("Setting up listener for firmware version change", new Object[0]);
			setActivity("Initializing firmware version change listener ...");
			// Listening to the codebase switch's model is what drives the firmware-change check in
			// switchModelChanged.
			fabricModel.getSwitchModel(codeBase()).addSwitchModelListener(
					this);

			initPollers();
		} catch (Exception e){
			logger.error("Error occurred while initializing the UI", e);
		}
		
	}

	private JPanel createFabricTreePanel() {
		JPanel fabricTreePanel = new JPanel(new BorderLayout());
		// The status bar sits under the scrolling tree; building it creates the switchCount label
		// that updateSwitchCount writes to.
		fabricTreePanel.add(BorderLayout.CENTER, new JScrollPane(fabricTree));
		fabricTreePanel.add(BorderLayout.SOUTH, createStatusPanel());
		fabricTreePanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		return fabricTreePanel;
	}
	
	private void updateSwitchCount() {
		// A count of -1 leaves the label as it is, so it keeps the initial "?" until a real count
		// arrives.
		if (fabricTree != null && fabricTree.getModel() != null) {
			int count = ((FabricTreeModel) fabricTree.getModel()).getSwitchCount();
			if (count != -1) {
				switchCount.setText("" + count);
			}
		}	
	}

	private JComponent createStatusPanel() {
		statusPanel = new BPanel();
		statusPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		switchCountLabel = new JLabel("Number of switches: ");
		statusPanel.add(switchCountLabel, BPanel.LABEL_CONSTRAINTS);
		switchCount = new JLabel("?");
		statusPanel.add(switchCount, BPanel.LABEL_CONSTRAINTS);
		statusPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		updateSwitchCount();
		return statusPanel;
	}

	/**
	 * Returns true if fabric events service is licensed and enabled on this
	 * host
	 */
	private boolean isFabricEventEnabled() {
		if (wtconfig != null && wtconfig.isFabricEventEnabled()) {
			return true;
		}
		return false;
	}

	private JPanel getViewByPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		// The label sits in column 0 at natural size; column 1 later gets weight 100 so the combo
		// box takes the spare width.
		gbc.insets = new Insets(0, 5, 0, 1);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;

		JPanel viewByPanel = new JPanel();
		viewByPanel.setLayout(new GridBagLayout());
		viewByPanel.add(new JLabel("View by:"), gbc);

		String[] cboList = { "Name", "IP", "WWN" };
		JComboBox cbo = new JComboBox(cboList);

		// set initial selection
		Configuration config = Configuration.getInstance();
		// The initial selection mirrors the shared display type. It is set before
		// addActionListener, so it does not fire actionPerformed.
		if (config.isDisplayTypeSwitchName()) {
			cbo.setSelectedItem("Name");
		} else if (config.isDisplayTypeIP()) {
			cbo.setSelectedItem("IP");
		} else if (config.isDisplayTypeWWN()) {
			cbo.setSelectedItem("WWN");
		}

		gbc.gridx = 1;
		gbc.weightx = 100;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		viewByPanel.add(cbo, gbc);
		cbo.addActionListener(this);
		// A border in the panel's own background color adds padding without a visible line.
		viewByPanel.setBorder(BorderFactory.createLineBorder(viewByPanel
				.getBackground()));
		return viewByPanel;
	}

	private boolean isZALicensePresent() {
		// Unlike is4x, this match is case-sensitive, so only "true" counts.
		return containerApplet.getParameter("ZALicense", "false").equals("true");
	}

	private void getFabricTree() {
		try {
			// The tree is built on the event thread and the caller waits for it. If that fails the
			// error is only logged and fabricTree may stay null.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					fabricTree = new FabricTree(containerApplet.getAppInstanceId(), SwitchExplorerPanel.this);
					fabricTree.setRootVisible(false);
					fabricTree.setHelpListener(SwitchExplorerPanel.this);
					ToolTipManager.sharedInstance().registerComponent(fabricTree);
					fabricTree.setFabricModel(fabricModel);
					fabricTree.setShowsRootHandles(true);
					fabricTree.putClientProperty("JTree.lineStyle", "Angled");
				}
			});
		} catch (InterruptedException ite) {
			logger.error("Error in getting fabric tree: InterruptedException", ite);
		} catch (InvocationTargetException ite) {
			logger.error("Error in getting fabric tree: InvocationTargetException", ite);
		}
		// Full and read-only access both expand the tree and attach the read-only tooltip; no
		// access collapses it and attaches the no-access tooltip.
		r_fabricTree = new AbstractUIContextRenderer(fabricTree, "SV_Fabric_Tree_View"){

			public void addStateChangeListener() {
			   //no state change listener required here		
			}

			public void removeStateChangeListener() {
			  //no state change listener required here
			}

			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView() {
			}

			private void renderView(PermissionType pt){
				String msg = "";
				if(pt == PermissionType.FullAccess || pt == PermissionType.ReadOnly){
					fabricTree.setFabricTreeExpandedState(true);
					msg = DefaultUIContextRenderer.ReadOnly_Tip;
				} else if(pt == PermissionType.NoAccess){
					fabricTree.setFabricTreeExpandedState(false);
					msg = DefaultUIContextRenderer.NoAccess_Tip;
				}
				DefaultUIContextRenderer.attachPermissionInToolTip(fabricTree, msg);
			}
		};
		// The permission renderer is set up right after the tree exists.
		r_fabricTree.beforeActive();
		
		// The context menu listener is installed only once per panel, even if the tree is built
		// again.
		if (listener == null) {
			listener = new BTreeListener(fabricTree) {
				// Each right-click builds a fresh menu with "Refresh" and the listener's default
				// submenu renamed "Default".
				protected JPopupMenu buildPopupMenu(MouseEvent e) {
					JPopupMenu menu = new JPopupMenu();
					JMenuItem refreshSwitchStatusMenu = new JMenuItem("Refresh");
					refreshSwitchStatusMenu.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							refeshSwitchStatus();
						}
					});
					menu.add(refreshSwitchStatusMenu);
					menu.addSeparator();
					JMenu defMenu = getDefaultMenu(e);
					defMenu.setText("Default");
					menu.add(defMenu);
					return menu;
				}
			};
			fabricTree.installTreeContextMenuListener(listener);
		}
	}


	public void refeshSwitchStatus() {
		Debug.log.println("Perform refresh");
		// A manual refresh simply restarts fabric polling for this instance.
		FabricModelPoller.getInstance(containerApplet.getAppInstanceId()).startPolling();
	}

	/**
	 * Returns the fabric model of the current session
	 */
	public FabricModel getFabricModel() {
		return fabricModel;
	}

	/**
	 * Returns true if the fabric command panel reports that another applet
	 * has been launched.
	 */
	public boolean isOtherAppletLaunched() {
		boolean returnValue = false;
		if (fabricCommandPanel != null)
			returnValue = fabricCommandPanel.isOtherAppletLaunched();
		return returnValue;
	}

	private boolean isNeedToLauchWebTools(String switchIp) {
		String sysconfigData;
		try {
			// Needs the first property block of NetworkConfig.html. Returns true only when its
			// ethernetIP is present and differs from switchIp; a missing block, a missing key or
			// any fetch error gives false.
			sysconfigData = getFabricInfoData("NetworkConfig.html");
			ByteArrayInputStream sbis = new ByteArrayInputStream(sysconfigData
					.getBytes());
			Iterator it = new PropertiesParser(sbis).iterator();
			if (it.hasNext()) {
				Properties netconfig = (Properties) it.next();
				String nodeips = netconfig.getProperty("ethernetIP");
				if (nodeips == null)
					return false;
				return !nodeips.equals(switchIp); // check for switchIP only.
			}

		} catch (SwitchException e) {
			logger.error("Error on querying the NetworkConfig.html", e);

		} catch (SecureSANException e) {
			logger.error("SecureSANException on querying the NetworkConfig.html", e);
		} catch (IOException e) {
			logger.error("IOException on querying the NetworkConfig.html", e);
		}
		return false;
	}

	private WTSysConfig wtconfig = null;
	private FabricTree fabricTree = null;
	private FabricModel fabricModel = null;
	private FrameManager frameManager = null;
	private SwitchNode currentSwitchNode = null;
	private FabricCommandPanel fabricCommandPanel = null;
	private JPopupMenu treePopupMenu = null;
	/**
	 * Sentinel read by switchModelChanged until the first real firmware version replaces it.
	 */
	private String intialFirmwareVersion = "Uninitialized";
	
	private static final String TARGETSWITCHIP = "targetSwitchIP";
	private static final String IS4X = "is4x";
    private AbstractUIContextRenderer r_fabricTree;

	private EventModel m_eventModel = null;
	private EventExceptionModel m_eventExceptionModel = null;
	/**
	 * Cached copy of the fabric model's security flag, refreshed on each fabricModelChanged.
	 */
	private boolean m_isSecurityEnabled = false;
	private URL m_codebase = null;
	/**
	 * Set to null in initFactories and cleanup, and interrupted by switchAdded and stopPollers
	 * when not null.
	 */
	private Thread groupSwitchModelPollerThread = null;
    private BPanel statusPanel;
    private JLabel switchCountLabel;
    private JLabel switchCount;
	/**
	 * Host applet supplying the instance id, codebase, parameters and activity display.
	 */
	private SwitchExplorerApplet containerApplet = null;
	private static Logger logger = WTLoggerFactory
			.getLogger(SwitchExplorerPanel.class);

	/**
	 * Kept so that getFabricTree installs the context menu listener only once.
	 */
	private BTreeListener listener = null;
}
