/*
 * Runs the FCR administration client, either embedded as an applet or inside its own frame when
 * started through main. initModule registers the module, fetches the switch model and checks that
 * FCR is supported and whether a task parameter was passed. It then builds the main panel and
 * status bar and starts a background worker that creates the five tab components. When the worker
 * finishes, it either opens the EX-Port configuration wizard or loads the General Information tab.
 * Tabs after that load when they are selected, through MainTabChangeListener. Every error path
 * ends in the shared static status bar, and destroy undoes the registrations made in initModule.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.Router;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.Debug;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides the main entry mechanism to invoke the FCR client.
 */

public class FCRAdminApplet extends WTApplet implements
		SwitchNameChangeListener {
	/**
	 * Tab container that initializeUIComponents fills through createGUI; it also becomes the
	 * content pane, so later getContentPane calls return it.
	 */
	private MainPanel fcrMainPanel;

	private FCRGeneralInfoPanel fcrGeneralInfoPanel;

	private FCRExPortSplitPane exPortPane;

	private LSANFabricSplitPane lsanFabricPane;

	private LSANZoneSplitPane lsanZonePane;

	private LSANDeviceSplitPane lsanDevicePane;

	private Switch switchModel;

	/**
	 * Static, so it is shared by every instance and reachable from setSwitchTime; initModule
	 * replaces it with a fresh instance on each run.
	 */
	private static StatusBar statusBar;

	private final String FCRGENERALINFORMATION = "FCRGeneralInformation";

	private final String CONFIGURE_EX_PORT = "configureExPort";

	/**
	 * Only the length of this prefix is used, as the offset where the fabric ID list starts; the
	 * prefix text in the parameter is skipped, not compared.
	 */
	private final String ALLOWED_FABRICIDS = "allowedFabricIds:";

	private final String TASK = "task";

	private final String TASK_PARAMETERS = "taskParameters";

	/**
	 * Filled by isFCRFeatureSupportedProcessTask when the task is an EX-Port configuration
	 * request; the worker's finished step reads it once and then resets it to null.
	 */
	private HashMap fcrTaskMap = null;

	/**
	 * Logger
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(FCRAdminApplet.class);

	

	/**
	 * A constructor method.
	 */
	public FCRAdminApplet() {
		// The module passed here supplies the name that initModule registers with and destroy
		// removes from the tab refresh controller.
		super(WTModule.FCR);
	}

	/**
	 * init() method from Applet Class.
	 */
	public void init() {

		super.init();
		// Called directly after super.init, so all module set-up runs as part of applet
		// initialisation.
		initModule();
	}

	/**
	 * Initialization method to load the various panels inside the FCR Admin
	 * applet.
	 */
	public void initModule() {
		super.initModule();
		// Sets bit 3 in the shared bit set; destroy clears the same bit.
		SwitchExplorerMainPanel.bitSet.set(3);
		FCTabRefreshController.getInstance().addModule(getModule().getName());
		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        
         //call/fetch switch model

		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
		// isFCRFeatureSupportedProcessTask reassigns switchModel with getSwitch(false) before any
		// panel uses it.
		switchModel = AdvSwitchFactory.getInstance().getSwitch(true);

       /**
        * Check whether the FCR service is enabled on this switch model. If not
        * then close this dialog and exit with message *
        */

		if (!isFCRFeatureSupportedProcessTask(getParameter(TASK))) {
			// The frame is disposed before any panel or status bar is built, so nothing else in
			// this method runs on an unsupported switch.
			getParentFrame(this).dispose();
			return;
		}

		fcrMainPanel = new MainPanel();
		fcrMainPanel.setParentContainer(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fcrMainPanel, BorderLayout.CENTER);
		// After this call getContentPane() returns fcrMainPanel, so the status bar added further
		// down is placed inside the main panel.
		this.setContentPane(fcrMainPanel);

		//		Initialize GUI Services
		GUIServices.getInstance().setTopLevelParent(this);

		//		 Initialize the StatusBar
		StatusBar.clearInstance();
		// clearInstance comes first so this run gets a new status bar rather than one left from an
		// earlier launch.
		statusBar = StatusBar.getInstance();
		((BStatusBar) statusBar).setForeground(Color.black);
		statusBar.setBackground(Color.black);
		statusBar.setForeground(Color.RED);

		final Frame topFrame = getParentFrame(this);
		// construct creates the progress window and builds the tabs; finished casts get() back to
		// that same window so it can stop it.
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				BProgressWindow progressBar = new BProgressWindow(
						"Please Wait", "FCR Admin", topFrame);
				// The eight steps match the eight increaseProgress calls in
				// initializeUIComponents, counting the doubled call after "Loading Data...".
				progressBar.start(8);
				initializeUIComponents(progressBar);
				setSize(800, 580);
				return progressBar;
			}

			public void finished() {
				//auto load the FCR Export Configuration Wizard for task
				if (fcrTaskMap != null) {
					// Index 1 is the position of the EX-Port pane in the component list passed to
					// createGUI, so that tab is selected before the wizard opens.
					getFCRMainpanel().setTabIndex(1);
					loadExportConfigurationWizard(fcrTaskMap);
					// Cleared so that a later completion cannot open the wizard a second time.
					fcrTaskMap = null;
				} else {//default task load General Information tab by default
					// This is the only eager tab load; every other tab waits for
					// MainTabChangeListener.
					loadFCRGenerlInformation();
					getFCRMainpanel().getTabPane().grabFocus();
				}
				((BProgressWindow) get()).stop();
			}
		};
		// The worker starts after statusBar has been assigned, so handleError calls made while the
		// tabs are built have a status bar to write to.
		worker.start();

		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// Seeds the message label with the current time; setSwitchTime refreshes it the same way.
		statusBar.updateLabel(statusBar.getMessageLabel(), Color.black,
				IPUtil.getTime(GregorianCalendar.getInstance()));

		// Set the Frame App Icon.
		Frame parent = getParentFrame(this);
		// Icon, title and frame sizing only apply in standalone mode, where this code owns the
		// frame.
		if (isApplication()) {
			try {
				parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/FCR_16.gif")));

				// In proxy mode the title shows the switch's Ethernet IP taken from the switch
				// model, instead of the title built by getTitle.
				if (!WTApplet.isProxyModeEnabled()) {
					parent.setTitle(getTitle(WTModule.FCR.getDescription()));
				} else {
					parent.setTitle(AdvSwitchFactory.getInstance().getSwitch(
							false).getSwitchEtherIP()
							+ " - " + WTModule.FCR.getDescription());
				}

				parent.setSize(700, 600);
				parent.validate();

				// Runs after the default 700x600 size is set and before the frame is shown.
				restorePreferences();

				parent.validate();
				parent.repaint();
				parent.setVisible(true);
			} catch (Exception excp) {
				logger.error("Error Occurred:", excp);
			}
		}
	}

	/**
	 * Sets the status bar time.
	 */
	public static void setSwitchTime() {
		// Guards calls made before any initModule has created the status bar.
		if (statusBar != null) {
			statusBar.updateLabel(statusBar.getMessageLabel(), Color.black,
					IPUtil.getTime(GregorianCalendar.getInstance()));
		}

	}

	/**
	 * start() method from Applet Class.
	 */

	public void start() {
		super.start();

	}

	/**
	 * Gets the status bar for the FCR GUI application.
	 * @return StatusBar
	 */
	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * stop() method from Applet Class.
	 */
	public void stop() {
		super.stop();
	}

	/**
	 * destroy() method from Applet Class.
	 */
	public void destroy() {
		super.destroy();
		// Each step reverses a registration or flag set in initModule, so a relaunch starts
		// without stale listeners or refreshers.
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(
				this);
		FCTabRefreshController.getInstance().removeModule(getModule().getName());
		FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		SwitchExplorerMainPanel.bitSet.clear(3);
	}

	/**
	 * @return The parent frame.
	 */
	public Frame getParentFrame() {
		// Walks up the parent chain and stops at the first Frame; returns null when no ancestor is
		// a Frame, for example before the applet is placed in a window.
		Component c = getParent();
		while (c != null) {
			if (c instanceof Frame) {
				break;
			} else {
				c = c.getParent();
			}
		}

		Frame f = null;
		if (c != null) {
			f = (Frame) c;
		}
		return f;
	}

	/**
	 * @see WTApplet
	 */
	public boolean confirmLogout() {
		// Logout never asks the user for confirmation in this module.
		return true;
	}

	/**
	 * Check for the parameter passed to invoke certain service
	 * 
	 */
	private boolean isFCRFeatureSupportedProcessTask(String task) {
		// Fetched again here with false; the result replaces the model stored by initModule.
		switchModel = AdvSwitchFactory.getInstance().getSwitch(false);
		if (!switchModel.isFCRFeatureSupported()) {
			// The message is built as HTML by getformatedErrorMessage, so the option pane renders
			// the line break and the bold "Reason" label.
			JOptionPane
					.showMessageDialog(
							this,
							getformatedErrorMessage(
									"Failed to launch FCR administration page.",
									"FCR feature is not supported on the switch."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			//process param and load EX-Port Wizard  : EX_PORT_CONFIGURATION
			if (task != null && task.equalsIgnoreCase(CONFIGURE_EX_PORT)) {
				// The raw taskParameters string is stored unparsed; loadExportConfigurationWizard
				// parses it later.
				String value = getParameter(TASK_PARAMETERS);
				fcrTaskMap = new HashMap();
				fcrTaskMap.put(task, value);
				Debug.print("Populated Task Map");
			}
		} catch (Exception e) {
			handleError(e);
			return false;
		}

		return true;
	}

	/**
	 *	Creates and Initializes various GUI components.
	 * 
	 */
	private void initializeUIComponents(BProgressWindow progressBar) {
		try {
			progressBar.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressBar.setActivity("Initializing GUI");
			progressBar.increaseProgress();

			ArrayList components = new ArrayList();
			ViewAdapterFactory viewAdapterFactory = ViewAdapterFactory.getInstance();

			// The general info view is looked up by key and switch model; a null adapter becomes
			// an exception with an HTML message that the catch block sends to the status bar.
			FCRGeneralInfoViewAdapter fcrViewAdapter = (FCRGeneralInfoViewAdapter) viewAdapterFactory
					.getViewAdapter(FCRGENERALINFORMATION, switchModel);

			if (fcrViewAdapter == null) {
				throw new Exception(
						getformatedErrorMessage("Not able to launch FCR",
								"Failed to identify appropriate view adapter"));
			}

			progressBar
					.setActivity("Processing FCR General details...");
			progressBar.increaseProgress();

			// Only this panel comes from a view adapter; the other four panes are constructed
			// directly with their tab titles.
			fcrGeneralInfoPanel = (FCRGeneralInfoPanel) fcrViewAdapter.getComponent();

			progressBar
					.setActivity("Processing EX-Port details...");
			progressBar.increaseProgress();
			exPortPane = new FCRExPortSplitPane("EX-Ports");

			progressBar
					.setActivity("Processing LSAN Fabric details...");
			progressBar.increaseProgress();
			lsanFabricPane = new LSANFabricSplitPane("LSAN Fabrics");

			progressBar
					.setActivity("Processing LSAN Zone details...");
			progressBar.increaseProgress();
			lsanZonePane = new LSANZoneSplitPane("LSAN Zones");

			progressBar
					.setActivity("Processing LSAN Device details...");
			progressBar.increaseProgress();
			lsanDevicePane = new LSANDeviceSplitPane("LSAN Devices");

			// The order of this list decides tab order, and the index used in finished depends on
			// it.
			components.add(fcrGeneralInfoPanel);
			components.add(exPortPane);
			components.add(lsanFabricPane);
			components.add(lsanZonePane);
			components.add(lsanDevicePane);

			progressBar
					.setActivity("Loading Data...");
			progressBar.increaseProgress();
			progressBar.increaseProgress();

			// The listener passed here is what loads each tab's data on selection.
			fcrMainPanel.createGUI(components, new MainTabChangeListener());
			fcrMainPanel.invalidate();
			progressBar.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception e) {
			handleError(e);
		}
	}

	/**
	 * @return the Main Panel.
	 */
	public MainPanel getFCRMainpanel() {
		return fcrMainPanel;
	}

	/**
	 * Loads the General tab information.
	 */
	public void loadFCRGenerlInformation() {
		try {
			fcrGeneralInfoPanel.loadComponents();
		} catch (Exception e) {
			handleError(e);
		}
	}

	/**
	 * Loads the EX-Port Configuration Wizard.
	 */
	public void loadExportConfigurationWizard(HashMap taskMap) {
		try {
			// The value is looked up under the exact constant, so it matches only when the stored
			// key has that case.
			String task = (String) taskMap.get(CONFIGURE_EX_PORT);
			int startAllowedFabricIds = ALLOWED_FABRICIDS.length();
			int endAllowedFabricIds = -1;

			try {
				// indexOf finds the first ';', which ends the fabric list; any catch leaves the
				// end at -1, meaning "to the end of the string".
				endAllowedFabricIds = task.indexOf(";");
			} catch (Exception e) {
				//Do Nothing
			}
			String fabricIds = null;
			// Example: "allowedFabricIds:1,5,20;x" has a 17-character prefix and ';' at 23, so
			// substring(17, 23) gives "1,5,20"; with no ';' the rest after the prefix is used.
			if (endAllowedFabricIds != -1) {
				fabricIds = task.substring(startAllowedFabricIds,
						endAllowedFabricIds);
			} else
				fabricIds = task.substring(startAllowedFabricIds);

			// "1,5,20" splits into {"1","5","20"}; each entry is then validated separately.
			String[] fabricIDList = fabricIds.split(",");
			try {
				for (int i = 0; i < fabricIDList.length; i++) {
					int fabricID = Integer.parseInt(fabricIDList[i]);
					// Valid IDs are 1 to 128 inclusive. "0" throws the range message, and "abc"
					// throws NumberFormatException; both reach the catch below.
					if (fabricID < 1 || fabricID > 128) {
						throw new FCRException(
								"Please use fabric id between 1-128");
					}
				}

			} catch (Exception ne) {
				StringBuffer msg = new StringBuffer();
				msg.append("Invalid Fabric ID provided.");
				msg.append("\n");
				msg.append(ne.getMessage());

				// Rethrown with an HTML message that joins "Invalid Fabric ID provided." and the
				// cause text; the outer catch logs it and reports it.
				throw new FCRException(
						getformatedErrorMessage(
								"Failed to launch EX-Port Configuration Wizard",
								msg.toString()));
			}
			if (fabricIDList != null) {
				PortWizardDlg dialog = new PortWizardDlg(
						"Port Configuration Wizard", false);

				// The validated ID strings are passed to the wizard as its new step before the
				// dialog is shown.
				dialog.setNewWizradStep(fabricIDList);
				dialog.showDialog();
				dialog.setModal(true);
				dialog
						.setDefaultCloseOperation(PortWizardDlg.DISPOSE_ON_CLOSE);
			}

		} catch (Exception fe) {
			logger.error("Error Occurred:", fe);
			// Wrapping in new Exception(fe) makes the reported message fe.toString(), which
			// handleError uses for duplicate matching.
			handleError(new Exception(fe));
		}
	}

	/**
	 * Returns the formatted error message.
	 * @param error
	 * @param reason
	 * @return String
	 */
	public static String getformatedErrorMessage(String error, String reason) {
		String formatedErrorBody = "";
		// Example: reason " Bad ID\nRange 1-128 " becomes "Bad ID<br>Range 1-128", giving
		// "<html><body>error<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;Bad ID<br>Range
		// 1-128</body></html>"; a null reason throws.
		formatedErrorBody = reason.trim().replaceAll("\n", "<br>");

		return "<html><body>" + error + "<br><b>" + "Reason"
				+ ":</b>&nbsp;&nbsp;&nbsp;" + formatedErrorBody
				+ "</body></html>";
	}

	/**
	 * Sets the error message in the status bar.
	 * @param e
	 */
	public void handleError(Exception e) {
		try {
			logger.error("Error Occurred:", e);
			ErrorInfo errorInfo = new ErrorInfo(this.getClass().toString(), "",
					false, e);
			Collection statusErrors = new ArrayList();
			boolean exceptionMatch = false;

			// Existing errors are copied into a new list, so earlier entries stay on the status
			// bar.
			Collection errorCollection = statusBar.getErrorCollection();
			if (errorCollection != null) {
				Iterator itr = errorCollection.iterator();
				while (itr.hasNext()) {
					ErrorInfo errInfo = (ErrorInfo) itr.next();
					// An entry whose message equals the new exception's message has its count
					// raised instead of being added again; every matching entry is raised.
					if (errInfo.getErrorMessage().equals(e.getMessage())) {
						errInfo.incrementNumOccurences();
						exceptionMatch = true;
					}
					statusErrors.add(errInfo);
				}

			}
			// A new entry is appended only when no existing message matched.
			if (!exceptionMatch) {
				statusErrors.add(new ErrorInfo(this.getClass().toString(), "",
						false, e));
			}
			// The merged list replaces the status bar contents in one call.
			statusBar.setStatusBar(statusErrors);

		} catch (Exception excp) {
			// Failures while reporting are only logged, so handleError never throws back to its
			// caller.
			logger.error("Error Occurred:", excp);
		}
	}

	/**
	 * Scans errors in an LSAN container.
	 * 
	 * @param lsanFabricsContainer
	 */
	public void scanErrorsInLSANFabricsConainer(
			LsanFabricsContainer lsanFabricsContainer) {
		if (lsanFabricsContainer != null) {
			Collection errors = new ArrayList();

			if (lsanFabricsContainer.hasError()) {
				errors = lsanFabricsContainer.getAllErrors();
			}
			// Combines the container's own errors with each fabric's self error; logErrors then
			// replaces the status bar contents.
			errors.addAll(scanErrorsInAllLsanFabrics(lsanFabricsContainer.getLsanFabrics()
					.values()));
			logErrors(errors);

		}
	}

	/**
	 * Scans errors in all fabrics in an LSAN container.
	 * @param lsanFabricCollection
	 * @return Collection
	 */
	public Collection scanErrorsInAllLsanFabrics(Collection lsanFabricCollection) {
		Collection errorCollection = new ArrayList();

		// Only self errors are collected here; nested errors of a fabric come from
		// scanErrorsInLSANFabric.
		for (Iterator itr = lsanFabricCollection.iterator(); itr.hasNext();) {
			LsanFabric tempLsanFabric = (LsanFabric) itr.next();
			if (tempLsanFabric.getSelfError() != null) {
				errorCollection.add(tempLsanFabric.getSelfError());
			}
		}
		return errorCollection;
	}

	/**
	 * Scans errors in an LSAN Fabric.
	 * 
	 * @param lsanFabric
	 */
	public void scanErrorsInLSANFabric(LsanFabric lsanFabric) {
		if (lsanFabric != null) {
			Collection errors = new ArrayList();

			// With no error flagged, the empty list clears the status bar in logErrors.
			if (lsanFabric.hasError()) {
				errors = lsanFabric.getAllErrors();
			}
			logErrors(errors);
		}
	}

	/**
	 * Scans errors in a Router.
	 * 
	 * @param router
	 */
	public void scanErrorsInRouter(Router router) {
		if (router != null) {
			Collection errors = new ArrayList();

			if (router.hasError()) {
				errors = router.getAllErrors();
			}
			logErrors(errors);
		}
	}

	/**
	 * Scans only self error in an LSAN Fabric.
	 * @param lsanFabric
	 */
	public void scanSelfErrorsInLSANFabric(LsanFabric lsanFabric) {
		if (lsanFabric != null) {
			Collection errors = new ArrayList();
			// Unlike scanErrorsInLSANFabric, this reports only the fabric's own error and skips
			// getAllErrors.
			if (lsanFabric.getSelfError() != null) {
				errors.add(lsanFabric.getSelfError());
			}
			logErrors(errors);

		}
	}

	/**
	 * Scans errors in LSAN zones.
	 * 
	 * @param lsanZonesContainer
	 */
	public void scanErrorsInLSANZonesConainer(
			LsanZonesContainer lsanZonesContainer) {
		if (lsanZonesContainer != null) {
			Collection errors = new ArrayList();

			if (lsanZonesContainer.hasError()) {
				errors = lsanZonesContainer.getAllErrors();
			}
			// Same pattern as the fabrics container: the container's errors followed by each
			// zone's self error.
			errors.addAll(scanErrorsInAllLsanZones(lsanZonesContainer.getLsanZones()
					.values()));
			logErrors(errors);
		}

	}

	/**
	 * Scans errors in all zones.
	 * @param lsanZoneCollection
	 * @return Collection
	 */
	public Collection scanErrorsInAllLsanZones(Collection lsanZoneCollection) {
		Collection errorCollection = new ArrayList();

		for (Iterator itr = lsanZoneCollection.iterator(); itr.hasNext();) {
			LsanZone tempLsanZone = (LsanZone) itr.next();
			if (tempLsanZone.getSelfError() != null) {
				errorCollection.add(tempLsanZone.getSelfError());
			}
		}
		return errorCollection;
	}

	/**
	 * Scans errors in a self LSAN Zone.
	 * 
	 * @param lsanZone
	 */
	public void scanErrorsInLSANZone(LsanZone lsanZone) {
		if (lsanZone != null) {
			Collection errors = new ArrayList();

			if (lsanZone.hasError()) {
				errors = lsanZone.getAllErrors();
			}

			logErrors(errors);
		}

	}

	/**
	 * Scans errors in LSAN devices.
	 * 
	 * @param lsanDevicesContainer
	 */
	public void scanErrorsInLSANDevicesConainer(
			LsanDevicesContainer lsanDevicesContainer) {
		if (lsanDevicesContainer != null) {
			Collection errors = new ArrayList();

			if (lsanDevicesContainer.hasError()) {
				errors = lsanDevicesContainer.getAllErrors();
			}
			// Physical device errors are added first, then proxy device errors.
			Collection errorCollection = scanErrorsInAllLsanDevices(lsanDevicesContainer.getPhysicalDevices()
					.values());
			errors.addAll(errorCollection);
			// Clearing the temporary list is harmless because addAll has already copied its
			// entries into errors.
			errorCollection.clear();
			errors.addAll(scanErrorsInAllLsanDevices(lsanDevicesContainer.getProxyDevices()
					.values()));
			logErrors(errors);
		}

	}

	/**
	 * Scans errors in all devices within the LSAN container.
	 * @param lsanDeviceCollection
	 * @return Collection
	 */
	public Collection scanErrorsInAllLsanDevices(Collection lsanDeviceCollection) {
		Collection errorCollection = new ArrayList();

		for (Iterator itr = lsanDeviceCollection.iterator(); itr.hasNext();) {
			LsanDevicePort tempLsanDevice = (LsanDevicePort) itr.next();
			if (tempLsanDevice.getSelfError() != null) {
				errorCollection.add(tempLsanDevice.getSelfError());
			}
		}
		return errorCollection;
	}

	/**
	 * Scans LSAN device errors.
	 * 
	 * @param lsanDevice
	 */
	public void scanErrorsInLSANDevice(LsanDevicePort lsanDevice) {
		if (lsanDevice != null) {
			Collection errors = new ArrayList();

			if (lsanDevice.hasError()) {
				errors = lsanDevice.getAllErrors();
			}

			logErrors(errors);
		}

	}

	/**
	 * Logs the errors and sets them in the part of the Status Bar.
	 * 
	 */
	private void logErrors(Collection allErrors) {
		// Unlike handleError, this replaces the status bar contents; an empty collection clears it
		// by passing null.
		if (allErrors.size() > 0) {
			statusBar.setStatusBar(allErrors);
		} else {
			statusBar.setStatusBar(null);
		}
	}

	/**
	 * main() method.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		//      Initialize the Frame.
		WTApplet.setLookAndFeel();
		JFrame frame = new JFrame("FCR Admin");
		FCRAdminApplet applet = new FCRAdminApplet();
		// The first argument is taken as the switch IP address and is required.
		applet.setParameter("ipAddress", args[0]);
		applet.setParameter("isResourceEditable", "false");
		applet.setApplication(true);

		frame.getContentPane().add(applet);
		applet.init();
		applet.start();

		// Closing is handled only by the listener below, so destroy always runs before the process
		// exits.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		frame.addWindowListener(new WindowAdapter() {
			// Hides the frame, releases the module's registrations and refreshers through destroy,
			// disposes the frame, then ends the JVM.
			public void windowClosing(WindowEvent e) {
				frame.setVisible(false);
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}

	/**
	 * Inner class to load the FCR tabs when the selected tab changes, so that
	 * each tab is loaded on demand rather than at start-up.
	 */
	class MainTabChangeListener implements ChangeListener {
		/**
		 * Loads the selected tab's data each time the selection changes, so each pane fetches its
		 * data when it is shown.
		 */
		public void stateChanged(ChangeEvent evt) {
			Component compTemp = null;
			JTabbedPane tbpSource = null;
			try {
				tbpSource = (JTabbedPane) evt.getSource();

				int tabIndex = tbpSource.getSelectedIndex();
				// Errors from the previous tab are cleared so they do not stay visible on the new
				// tab.
				statusBar.setStatusBar(null);
				statusBar.setErrorCollection(null);
				compTemp = tbpSource.getComponentAt(tabIndex);
				tbpSource.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Only the five known pane types are loaded; any other component is left
				// unchanged.
				if (compTemp instanceof FCRGeneralInfoPanel) {
					((FCRGeneralInfoPanel) compTemp).loadComponents();
				} else if (compTemp instanceof FCRExPortSplitPane) {
					((FCRExPortSplitPane) compTemp).loadComponents();
				} else if (compTemp instanceof LSANFabricSplitPane) {
					((LSANFabricSplitPane) compTemp).loadComponents();
				} else if (compTemp instanceof LSANZoneSplitPane) {
					((LSANZoneSplitPane) compTemp).loadComponents();
				} else if (compTemp instanceof LSANDeviceSplitPane) {
					((LSANDeviceSplitPane) compTemp).loadComponents();
				}
			} catch (Exception excp) {
				handleError(excp);
			} finally {
				// In finally, so the wait cursor is reset even when loading fails.
				tbpSource.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Handles the Switch name change.
	 */

	public void switchNameChanged(String switchName) {
		// If the codebase host cannot be read, the title starts with an empty host, as in " - name
		// - " followed by the module description.
		String switchIP = "";
		try {
			switchIP = getCodeBase().getHost();
		} catch (Exception e) {
			logger.error("WTApplet: Exception in getTitle", e);
		}
		getParentFrame(this).setTitle(
				switchIP + " - " + switchName + " - "
						+ WTModule.FCR.getDescription());
	}

}
