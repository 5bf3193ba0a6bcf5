/*
 * Hosts the port administration view inside a tab of the switch explorer applet, building it
 * either on a background worker with its own progress window or directly with the applet's window.
 * Building reads the applet's task parameters: a port-info or swap task parses a slot and port
 * from them and opens that port's page, falling back to the default view on any error, while no
 * task shows the default view. After building, the panel registers for explorer refreshes and adds
 * its module to the FC tab refresh controller. savePortAdminPreferences later persists tab, mode,
 * table and auto-refresh settings and clears shared singletons.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListener;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListenerHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PortAdminPanel extends JPanel implements
		SwitchNameChangeListener, SwitchExplorerRefreshListener,
		SwitchViewConstants {
	private static Logger logger = WTLoggerFactory
			.getLogger(PortAdminPanel.class);

	private WTApplet parentApplet = null;
	private MainPanel portMainPanel = null;
	private Switch switchObj = null;
	private final String GET_PORTINFO = "GetPortInfo";
	private final String TASK = "task";
	private final String TASK_PARAMETERS = "taskParameters";
	private final String TASKPARAM_SLOT = "Slot";
	private final String TASKPARAM_PORT = "Port";
	private final String DO_SWAP = "doSwap";
	/**
	 * Set only by initPAModule from the applet's task parameter, so when start(true) builds the
	 * panel first it is still null and the default view is built.
	 */
	private String task = null;

	/**
	 * Slot bounds and control-processor blade slots used to reject a requested slot; switch type
	 * 62 raises them, and they stay raised for the life of this panel.
	 */
	private int MAX_SLOTS = 10;
	private int CPBLADE0_SLOTNUMBER = 5;
	private int CPBLADE1_SLOTNUMBER = 6;

	/**
	 * Port handed to the swap dialog; assigned just before the dialog thread starts, and that
	 * thread reads it.
	 */
	private Port portObj = null;

	private JTabbedPane tabbedPane = null;

	/**
	 * Holds true when MainPanel reports basic mode, read again at the end of every build.
	 */
	private boolean mode = true;

	/**
	 * Creates the panel for the given applet and tabbed pane.
	 * 
	 */
	public PortAdminPanel(WTApplet parentApplet, JTabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
		this.parentApplet = parentApplet;
	}
	
	/**
	 * Builds the view only once. With refresh true it runs on the calling thread with the applet's
	 * existing progress window and reuses whatever task was read before; otherwise initPAModule
	 * builds it on a worker.
	 */
	public void start(boolean refresh) {
		if (portMainPanel == null) {
			if (refresh)
				launchPortAdminApplet(((SwitchExplorerApplet) parentApplet)
						.getProgressWindow(), false);
			else
				initPAModule(false);
		}
	}

	/**
	 * When a view already exists, passes refresh=true, which reaches the main panel and the switch
	 * factory; otherwise it builds as on first start.
	 */
	public void reload() {
		if (portMainPanel == null)
			initPAModule(false);
		else
			initPAModule(true);
	}

	public void setCurrentModeIsBasic(boolean currentModeIsBasic) {
		if (portMainPanel != null)
			portMainPanel.setMode(currentModeIsBasic);
	}

	public MainPanel getMainPanel() {
		return portMainPanel;
	}
	
	/**
	 * Reads the task parameter before starting the worker so that launchPortAdminApplet sees it.
	 * Each call also marks the applet as web-started and registers this panel for switch-name
	 * changes.
	 */
	private void initPAModule(boolean refresh) {
		parentApplet.setParameter("WebStarted", String.valueOf(true));

		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);

		task = this.parentApplet.getParameter(TASK);
		logger.debug("Read Query Parametes name : {0}, and value is : ", TASK,
				task);

		// construct does the loading and returns its progress window, which finished gets back
		// through get() to select the port tab, update the status bar and close the window.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				BProgressWindow window = new BProgressWindow("Please Wait",
						"Port Admin", ((SwitchExplorerApplet) parentApplet)
								.getMainFrame());
				window.start(16);
				try {
					window.setActivity("Port Admin Initialization");
					launchPortAdminApplet(window, refresh);
					window.setActivity("Initialization Done");
					window.increaseProgress();
				} catch (Exception e) {
					logger.error(
							"Error Occurred while initializing the port admin",
							e);
				}
				return window;
			}

			public void finished() {
				BProgressWindow window = (BProgressWindow) get();
				tabbedPane.setSelectedIndex(PORT_ADMIN_TABBED_INDEX);
				SwitchExplorerMainPanel.updateStatusBar();
			
				window.stop();
			}
		};
		worker.start();
	}

	/**
	 * Every step runs inside one try, so a failure is only logged. The finally block always syncs
	 * the mode display and clears the busy flag, even when a refresh returns early.
	 */
	private void launchPortAdminApplet(BProgressWindow window, boolean refresh) {
		this.setFocusable(true);
		try {
			parentApplet.setBusy(true);
			/** Step 1. Get an instance of the PortController */
			window.setActivity("Acquiring Port Controller");

			PortController instance = PortController.getInstance();
			logger.debug("Acquiring Port Controller");

			// Step 2. Create a Port Admin main panel
			// and attach it to this applet

			window.setActivity("Acquiring Port Controller");
			portMainPanel = instance.getMainPanel();

			window.setActivity("Setting Initial Window");
			portMainPanel.setWindow(window);
			portMainPanel.setReload(refresh);

			window.setActivity("Load Initial Switch Data");
			// The returned switch supplies the slot limits, slot validity and chassis handling
			// used below.
			switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(
					refresh);

			window.setActivity("Switch Data Loaded");


			// Only these two tasks parse a slot and port. A null or empty task takes the default
			// branch, and any other value skips both branches.
			if (task != null && task.equalsIgnoreCase(GET_PORTINFO)
					|| task != null && task.equalsIgnoreCase(DO_SWAP)) {
				if (!task.equals("")) {
					// Every failure in this block, including the validation exceptions, a null
					// parameter string or a non-numeric slot, ends in the catch below, which
					// builds the default GUI.
					try {
						String parameters = parentApplet
								.getParameter(TASK_PARAMETERS);
						HashMap<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put(task, parameters);
						window.setActivity("Extracting Module Parameters");
						String slotStr = "Slot";
						String portStr = "Port";
						// Parameters are semicolon-separated key:value pairs with keys matched
						// ignoring case. For example Slot:3;Port:ge5 gives slotNumber 3 and
						// portNumber ge5; unknown keys are ignored and a repeated key keeps its
						// last value.
						String[] subParams = parameters.split(";");
						String strKey = null;
						String strValue = null;
						String[] keyValue = null;
						int slotNumber = -1;
						String portNumber = null;
						// A plain numeric port keeps this marked type; only a recognised prefix
						// below replaces it.
						String portType = "!" + "GigE-Port";

						for (int i = 0; i < subParams.length; i++) {
							keyValue = subParams[i].split(":");
							try {
								strKey = keyValue[0];
								strValue = keyValue[1];
							} catch (ArrayIndexOutOfBoundsException ae) {
								logger.error(
										"Error Occurred: while lauching the port admin applet",
										ae);
								throw new Exception(
										getformatedErrorMessage(
												"Failed to launch requested port page. Hence displaying default ports administration view. ",
												"Invalid Query Parameters Provided."));
							}

							if (slotStr.equalsIgnoreCase(strKey)) {
								slotNumber = Integer.parseInt(strValue);
							} else if (portStr.equalsIgnoreCase(strKey)) {
								portNumber = strValue;
							}

						}
						window.setActivity("Extracted Task Parameters");
						logger.debug(
								"Extracted Task Parameter Slot : {0}, and  PortNumber : {1}",
								slotNumber, portNumber);

						// For switch type 62 the slot range widens to 0..12, and the CP blades
						// move to slots 6 and 7. Otherwise the range is 0..10, with CP blades at 5
						// and 6.
						if (switchObj.getSwitchType() == 62) {
							MAX_SLOTS = 12;
							CPBLADE0_SLOTNUMBER = 6;
							CPBLADE1_SLOTNUMBER = 7;
						}

						// With the default limits, slots 0 to 10 pass except 5 and 6; for type 62,
						// slots 0 to 12 pass except 6 and 7.
						if (slotNumber < 0 || slotNumber > MAX_SLOTS
								|| slotNumber == CPBLADE0_SLOTNUMBER
								|| slotNumber == CPBLADE1_SLOTNUMBER) {
							logger.error(
									"Failed to launch requested port page:Invalid Slot number Provided: Slot Number={0}",
									slotNumber);
							throw new Exception(
									getformatedErrorMessage(
											"Failed to launch requested port page. Hence displaying default ports administration view.",
											"Invalid Slot number Provided")); // slotNumber
																				// invalid
						}
						// A slot the switch does not report as valid fails with an empty-slot
						// message when it is above zero and an invalid-slot message when it is
						// zero; negatives were already rejected.
						if (switchObj.isValidSlot(slotNumber) != true) {
							if (slotNumber > 0) {
								logger.error(
										"Failed to launch the requested port page: Empty slot number porvided: SlotNum={0}",
										slotNumber);
								throw new Exception(
										getformatedErrorMessage(
												"Failed to launch requested port page. Hence displaying default ports administration view.",
												"Empty Slot number Provided")); // slotNumber
																				// does
																				// not
																				// exist
							} else if (slotNumber == 0) {
								logger.error(
										"Failed to launch the requested port page:Invalid Slot number Provided: SlotNum={0}",
										slotNumber);
								throw new Exception(
										getformatedErrorMessage(
												"Failed to launch requested port page. Hence displaying default ports administration view.",
												"Invalid Slot number Provided")); // slotNumber
																					// invalid
							}
						}
						// A missing Port key leaves portNumber null.
						if (portNumber == null) {
							logger.error(
									"Failed to launch requested port page:Invalid Port number Provided");
							throw new Exception(
									getformatedErrorMessage(
											"Failed to launch requested port page. Hence displaying default ports administration view.",
											"Invalid Port number Provided")); // portNumber
																				// invalid
						}

						// Strip the port type prefix (ge, te, fcoe) from the port id
						if (!Pattern.matches("[0-9]+", portNumber)) {
							// The prefix is stripped so the rest parses as an int: ge0 to ge11
							// become GigE ports, e.g. ge5 gives 5.
							if (Pattern.matches("ge([0-9]|((1)[0-1]))",
									portNumber)) {
								portType = "GigE-Port";
								portNumber = portNumber.substring(2);
							}
						}
						// te0 to te23 become TE ports. This is checked even for digit-only ids,
						// which cannot match.
						if(Pattern.matches("te([0-9]|((1)[0-9])|((2)[0-3]))", portNumber)) {
							portType = "TE-Port";
							portNumber = portNumber.substring(2);
						}
						// fcoe8 to fcoe13 lose four characters, e.g. fcoe10 gives 10.
						if(Pattern.matches( "fcoe([8-9]|((1)[0-3]))", portNumber)) {
							portType = "FCOE-Port";
							portNumber = portNumber.substring(4);
						}

						logger.debug(
								"Retrived all query parameters for FM Support.");
						logger.debug("slotNumber=" + slotNumber);
						logger.debug("PorttId=" + portNumber);
						logger.debug("PortType=" + portType);

						window.setActivity("Initializing GUI");
						// Integer.parseInt throws for any id not stripped above, which sends
						// control to the default GUI.
						portMainPanel.createGUI(slotNumber,
								Integer.parseInt(portNumber), portType);
						WTPreferences.getInstance().restore(portMainPanel,
								"port.mode");

						// The saved tab is restored unless the right-click flag for this switch
						// kind is set (BladeView for chassis-based, SwitchView otherwise). In that
						// case both flags are reset instead, so the next build restores tabs
						// again.
						if (!switchObj.isChassisBased() == true
								|| BladeView.isRightClickAction == false) {
							if (switchObj.isChassisBased()
									|| SwitchView.isRightClickAction == false) {
								setTabPreferences(portMainPanel
										.getMainTabbedPane());
							} else {
								BladeView.isRightClickAction = false;
								SwitchView.isRightClickAction = false;
							}
						} else {
							BladeView.isRightClickAction = false;
							SwitchView.isRightClickAction = false;
						}
						window.setActivity("Initializing GUI Done.");

						// A refresh returns here before adding the panel and registering
						// listeners, which the first build already did; the finally block still
						// runs.
						if (refresh) {
							return;
						} else if (task != null && task.equalsIgnoreCase(DO_SWAP)) {
							// The switch is fetched again with false before looking up the port to
							// swap.
							switchObj = AdvSwitchFactory.getInstance()
									.getADFilterSwitch(false);
							portObj = switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portNumber));
							
							// Open the swap dialog once the main panel is visible
							Thread dlgThread = new Thread(new Runnable() {
								// Polls every 20 ms until the main panel is on screen, because the
								// panel is still being built and attached when this thread starts.
								public void run() {
									while(!portMainPanel.isShowing()){
										try {
											Thread.sleep(20);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
									new PortSwapDlg(portObj, parentApplet,
											switchObj.isChassisBased());
								}
							});
							dlgThread.start();
						}

					} catch (Exception e) {
						// When a window exists, the fallback advances it four steps in total: two
						// through setActivity and two directly.
						setActivity("Initializing GUI", window);
						if (window != null) {
							window.increaseProgress();
							window.increaseProgress();
						}
						portMainPanel.createDefaultGUI(switchObj);
						setActivity("Initializing GUI Done.", window);
						e.printStackTrace();
					}
				}
			} else if (task == null || task.equals("")) {

				window.setActivity("Initializing GUI");
				portMainPanel.createDefaultGUI(switchObj);
				WTPreferences.getInstance().restore(portMainPanel, "port.mode");
				// Same right-click rule as in the task path.
				if (!switchObj.isChassisBased() == true
						|| BladeView.isRightClickAction == false) {
					if (switchObj.isChassisBased()
							|| SwitchView.isRightClickAction == false) {
						setTabPreferences(portMainPanel.getMainTabbedPane());
					} else {
						BladeView.isRightClickAction = false;
						SwitchView.isRightClickAction = false;
					}
				} else {
					BladeView.isRightClickAction = false;
					SwitchView.isRightClickAction = false;
				}
				window.setActivity("Initializing GUI Done.");
			}

			window.setActivity("Finalizing Port Admin.");

			// Reached only after a GUI exists. A refresh in the task path returns before this
			// point.
			this.setLayout(new BorderLayout());
			this.add(portMainPanel, BorderLayout.CENTER);
			logger.debug("Added Port Admin GUI to applet container.");

			// Registration lets the explorer reach stopRefresh and holdRefresh on this panel.
			SwitchExplorerRefreshListenerHandler.getInstance()
					.addSwitchExplorerRefreshListener(this);

			FCTabRefreshController.getInstance().addModule(
					parentApplet.getModule().getName());

			window.setActivity("Initialization Done");
			window.increaseProgress();
			window.stop();
		} catch (Exception e) {
			logger.error("Exception thrown:", e);
		} finally {
			// Runs after success, after failure and after the early refresh return.
			mode = MainPanel.isCurrentModeIsBasic();
			SwitchActionPanel.setSelectedMode(mode);
			SwitchExplorerMainPanel.updateStatusBarMode(mode);
			parentApplet.setBusy(false);
		}
	}

	/**
	 * The restored value is read as index.title, e.g. 2.Name. If index 2 is beyond the last tab,
	 * tab 0 is selected; if tab 2 has that title and is enabled, it is selected; otherwise the
	 * first enabled tab is selected. An empty value leaves the selection unchanged.
	 */
	public void setTabPreferences(JTabbedPane savedTabbedPane) {
		String title = WTPreferences.getInstance().restoreTab(savedTabbedPane,
				"port.maintab");
		int a = 0;
		if (!title.equals("")) {
			String[] strArr = title.split("\\.");
			int index = (savedTabbedPane.getTabCount()) - 1;
			if (index < Integer.parseInt(strArr[0])) {
				savedTabbedPane.setSelectedIndex(0);
			} else {
				int i = Integer.parseInt(strArr[0]);
				if (savedTabbedPane.getTitleAt(i).equalsIgnoreCase(strArr[1])
						&& savedTabbedPane.isEnabledAt(i)) {
					savedTabbedPane.setSelectedIndex(i);
				} else {
					// Fall back to the first enabled tab
					a = 0;
					Component[] comp = null;
					comp = savedTabbedPane.getComponents();
					// If no tab is enabled, a stays 0 and the first tab is selected.
					for (int j = 0; j < comp.length; j++) {
						if (savedTabbedPane.isEnabledAt(j)) {
							a = j;
							break;
						}
					}					
					savedTabbedPane.setSelectedIndex(a);
				}
			}
		}// End of title!=""
	}// End of setTabPreferences

	/**
	 * Does nothing without a window; otherwise it also moves the progress on one step.
	 */
	public void setActivity(String activity, BProgressWindow window) {
		if (window != null) {
			window.setActivity(activity);
			window.increaseProgress();
		}
	}

	/**
	 * Builds the HTML text carried by the validation exceptions from the main message and the
	 * trimmed reason.
	 */
	public static String getformatedErrorMessage(String errorMsg,
			String reasonMsg) {
		return "<html><body>" + errorMsg
				+ "<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;</body></html>"
				+ reasonMsg.trim();
	}

	@Override
	public void switchNameChanged(String strNewName) {
	}

	/**
	 * Unregisters the listener, clears the shared controller and view singletons and stops the
	 * GigE refreshers whether or not a view was built; settings are saved only when the main panel
	 * exists. Keys such as port.mode and port.maintab must match the ones read back by restore and
	 * restoreTab.
	 */
	public void savePortAdminPreferences() {
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(
				this);

		PortSplitPane.clearInstance();
		FCIPSplitPane.clearInstance();
		PortController.clearInstance();
		ViewAdapterFactory.clearInstance();

		// Stop all GigE tab refreshers
		GigETabGuiRefreshController.getInstance()
				.stopAndDestroyAllRefreshers();
		logger.debug("Stopped all refresh threads");

		if (portMainPanel != null) {
			WTPreferences.getInstance().saveTab(
					portMainPanel.getMainTabbedPane(), "port.maintab");
			WTPreferences.getInstance().save(portMainPanel, "port.mode");
			// Saving the fcport table
			WTPreferences.getInstance().save("fcport.table");

			// Saving the veport table
			WTPreferences.getInstance().save("veport.table");

			// Saving the iclport table
			WTPreferences.getInstance().save("iclport.table");
			
			//Saving the gigeport table
			WTPreferences.getInstance().save("gigeport.table");

			// Saving the ipif table
			WTPreferences.getInstance().save("port.ipiftable");

			// Saving the route table
			WTPreferences.getInstance().save("port.routetable");

			// Saving the tunnel table
			WTPreferences.getInstance().save("port.tunneltable");

			// Saving the fcoe table
			WTPreferences.getInstance().save("port.fcoetable");

			WTPreferences
					.getInstance()
					.save("port.ceetable");
			
			WTPreferences
			.getInstance()
			.save("port.inbandinterfacetable");

			WTPreferences
			.getInstance()
			.save("port.inbandroutetable");

			// The interval and checkbox state come from the main panel's auto-refresh object.
			WTPreferences.getInstance().save(
					portMainPanel.getAutoRefreshObject().getRefreshIntervalField(),
					"port.autointerval");
			WTPreferences.getInstance().save(
					portMainPanel.getAutoRefreshObject().getRefreshCheckBox(),
					"port.autointervalcb");

		}
	}

	@Override
	public void stopRefresh() {
		// Delegates to the shared FC tab controller; holdRefresh pauses its refreshers the same
		// way.
		FCTabRefreshController ctrl = FCTabRefreshController.getInstance();
		ctrl.stopAllRefreshers();
	}

	@Override
	public void holdRefresh() {
		FCTabRefreshController ctrl = FCTabRefreshController.getInstance();
		ctrl.holdAllRefreshers();
	}

	@Override
	public void updateRefresh() {
		
	}

}
