/*
 * Shows the switch's iSCSI ports as a tree on the left of a split pane, and on the right either a
 * table of ports or a tabbed property view for the port picked in the tree. The constructor gets
 * the switch, registers for its model changes and gets the view adapter; loadGUIComponents must
 * then run to build both sides, and later calls only re-attach the stored panels. A tree selection
 * goes through launchISCSIPortPropertiesView to showISCSIPortDetails, which has the adapter
 * rebuild the right side, and model changes turn the Sessions and iSCSI tabs on or off to match
 * the switch's iSCSI state. The inner menu listener turns enable and disable actions into a
 * blade/port text post sent to PortSetting.html after confirmation. The inner tab listener loads
 * whichever property tab is picked and starts or stops statistics polling.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.ISCSIPortViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class creates the JSplitPane and it contains the JTree for the ISCSI Ports on the left side 
 * of the SplitPane and shows the ISCSI Port Table view on the right side for which the JTree Node
 * is selected. 
 */
public class ISCSIPortTab extends JSplitPane implements
		ModelChangeListener {

	/**
	 * One logger is shared by every instance and by both inner listeners.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(ISCSIPortTab.class);
	
	/**
	 * The Switch instance for which the the ISCSIPortViewAdapter and ISCSIPortTablePanel 
	 * are created.
	 */
	private Switch switchObj = null;

	/**
	 * The ISCSIPortViewAdapter which describes the layout of the JSplitPane.
	 */
	private ISCSIPortViewAdapter viewAdapter = null;

	/**
	 * Boolean which indicates that this panel is loading for the first time.
	 */
	private boolean isLoadingFirstTime = true;

	/**
	 * Built by the view adapter on first load; the menu and tab listeners read its last selected
	 * node to find the current port.
	 */
	private ISCSIPortTreePanel iscsiPortTreePanel = null;

	/**
	 * The Titled Panel containing ISCSIPortTablePanel, which is displayed as the default 
	 * panel on the right side of the JSplitPane.
	 */
	private TitledPanel iscsiPortTitledTablePanel = null;

	/**
	 * Kept so that later calls to loadGUIComponents can put the same tree back without rebuilding
	 * it.
	 */
	private TitledPanel leftTitledPanel = null;

	private JApplet appletContext = null;

	/**
	 * One instance is handed to both the table view and every property view the adapter builds.
	 */
	private iSCSITabMenuActionListener menuActionListener = null;

	/**
	 * One instance is handed to every property view, so its polling stats panel survives rebuilds
	 * of the right side.
	 */
	private ISCSIPortPropertyTabChangeListener iscsiPortPropertyTabChangeListener = null;

	/**
	 * Set to false before each post and to true only when postData returns; setPortState reads it
	 * to decide whether to refresh.
	 */
	private boolean postSuccess = false;

	private PostController postController = null;

	/**
	 * Constant indicating the HTML to which the posts to change port state, speed 
	 * has to be sent.
	 */
	private final String HTML = "PortSetting.html";

	/**
	 * Constant indicating the action for enable/disable port.
	 */
	private final String PORT_ENABLE_DISABLE_ACTION = "state";

	/**
	 * Constant indicating the action for persistent enable/disable port.
	 */
	private final String PORT_PERSISTENT_ENABLE_DISABLE_ACTION = "persistentDisable";
	/**
	 * The domain object which is selected.
	 */
	private Object selectedObject = null;

	/**
	 * The stats panel that most recently started polling; destroyPortStatsThread interrupts its
	 * refresher.
	 */
	private ISCSIPortStatsPanel runningStatsThread = null;

	/**
	 * Constant variable indicating the Refresher for switchHTML.
	 */
	private final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

	/**
	 * Set only when showISCSIPortDetails places a JTabbedPane on the right; setDetails and the
	 * model-change update use it by tab title.
	 */
	private JTabbedPane iSCSIPortPropertyTabPane = null;

	/**
	 * Constructs the <code>ISCSIPortTab</code>
	 */

	public ISCSIPortTab() throws Exception {
		// Registering here means modelChanged is called for every later change of this switch
		// model.
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);

		viewAdapter = (ISCSIPortViewAdapter) ViewAdapterFactory.getInstance()
				.getViewAdapter("ISCSIPortInformation", switchObj);
		//Get PostController instance
		postController = PostController.getInstance();
		// Throwing here means the tab is never built without an adapter; the PostController is
		// fetched before this check.
		if (viewAdapter == null) {
			throw new Exception("Error encountered while loading "
					+ "ISCSIPortViewAdapter.");
		}
	}

	/**
	 * Called when the model associated with switch changes.
	 * 
	 * @param evt
	 *            Event object which has to be passed by the notifier to the
	 *            listener.
	 */
	public void modelChanged(ModelChangeEvent evt) {
		// A hidden tab skips the update; the tab state is set again whenever showISCSIPortDetails
		// builds a property view.
		if (!isShowing()) {
			return;
		}
		// Runs the Swing updates on the event dispatch thread, whichever thread delivered the
		// model event; failures are logged and passed to the applet's error handler.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					updateiSCSIPropertyTabedPane();
					updateUI();
				} catch (Exception e) {
					logger.error("Error in update iSCSI property panel", e);
					logException(e);
				}
			}
		});

	}
	
	private void updateiSCSIPropertyTabedPane() {
		// Does nothing until a property view has been shown. Each title must exactly match a tab
		// title the adapter creates, since indexOfTab returns -1 for an unknown title.
		if (iSCSIPortPropertyTabPane != null) { //Enable or disable based on iSCSI SAL enabled or disabled. 
			if (switchObj.isISCSIEnabled()) {
				iSCSIPortPropertyTabPane
						.setEnabledAt(iSCSIPortPropertyTabPane
								.indexOfTab("General"),
								true);

				iSCSIPortPropertyTabPane
						.setEnabledAt(
								iSCSIPortPropertyTabPane
										.indexOfTab("Port Statistics"),
								true);
				iSCSIPortPropertyTabPane
						.setEnabledAt(
								iSCSIPortPropertyTabPane
										.indexOfTab("IP Interface"),
								true);

				iSCSIPortPropertyTabPane
						.setEnabledAt(
								iSCSIPortPropertyTabPane
										.indexOfTab("IP Routes"),
								true);
				iSCSIPortPropertyTabPane
						.setEnabledAt(
								iSCSIPortPropertyTabPane
										.indexOfTab("Sessions"),
								true);
				iSCSIPortPropertyTabPane
						.setEnabledAt(iSCSIPortPropertyTabPane
								.indexOfTab("iSCSI"),
								true);
			} else {
				/* If isISCSIEnabled=false;
				 * Disable the Sessions and iSCSI Tabs.
				 */

				iSCSIPortPropertyTabPane
						.setEnabledAt(
								iSCSIPortPropertyTabPane
										.indexOfTab("Sessions"),
								false);
				iSCSIPortPropertyTabPane
						.setEnabledAt(iSCSIPortPropertyTabPane
								.indexOfTab("iSCSI"),
								false);

				// If the tab now being disabled is the selected one, selection moves to General so
				// a disabled tab is not left showing.
				if ((iSCSIPortPropertyTabPane
						.getSelectedIndex() == iSCSIPortPropertyTabPane
						.indexOfTab("Sessions"))
						|| (iSCSIPortPropertyTabPane
								.getSelectedIndex() == iSCSIPortPropertyTabPane
								.indexOfTab("iSCSI"))) {
					iSCSIPortPropertyTabPane
							.setSelectedIndex(iSCSIPortPropertyTabPane
									.indexOfTab("General"));
				}

			}

			updateUI();

		}
	}

	/**
	 * To get the tab name.
	 */
	public String toString() {
		return "iSCSI Port";
	}
	
	/**
	 * This method loads the user interface components, the listeners and the data required.
	 */

	public void loadGUIComponents() throws Exception {

		// The first call builds both sides; every later call only re-attaches stored panels and
		// rebuilds the right side from the tree's current selection.
		if (isLoadingFirstTime) {

			isLoadingFirstTime = false;

			menuActionListener = new iSCSITabMenuActionListener();

			iscsiPortPropertyTabChangeListener = new ISCSIPortPropertyTabChangeListener();

			/*
			 * Get the ISCSIPortTreePanel and add to the left side of the SplitPane.
			 */
			viewAdapter.makeISCSIPortTreeView();
			iscsiPortTreePanel = (ISCSIPortTreePanel) viewAdapter
					.getComponent();

			// Assumes the tree has a selected node right after it is built; that node's user
			// object seeds the selection listener.
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) iscsiPortTreePanel
					.getISCSIPortTree().getLastSelectedPathComponent();

			Object uo = tn.getUserObject();

			iscsiPortTreePanel
					.setTreeSelectionListener(new ISCSITreeSelectionListener(
							this, uo));

			leftTitledPanel = new TitledPanel(iscsiPortTreePanel, "iSCSI Ports");
			setLeftComponent(leftTitledPanel);

			/*
			 * Get the ISCSIPortTablePanel and add to the right side of the 
			 * SplitPane.
			 */
			viewAdapter.setModel(switchObj);
			viewAdapter.makeISCSIPortTableView(menuActionListener);
			iscsiPortTitledTablePanel = (TitledPanel) viewAdapter.getComponent();
			// A minimum size lets the divider be dragged while the table still keeps some room.
			iscsiPortTitledTablePanel.setMinimumSize(new Dimension(100, 100));
			setRightComponent(iscsiPortTitledTablePanel);
			// Gives the tree 170 pixels of width on first display.
			setDividerLocation(170);
		} else {

			// Clears the split pane, then re-adds the tree and chooses the right side: the switch
			// node gets the port table, any other node gets its property view rebuilt.
			removeAll();
			setLeftComponent(leftTitledPanel);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) iscsiPortTreePanel
					.getISCSIPortTree().getLastSelectedPathComponent();

			if (node.getUserObject() instanceof Switch) {
				setRightComponent(iscsiPortTitledTablePanel);
			} else {
				launchISCSIPortPropertiesView(node);
			}
			updateUI();
		}

	}

	/**
	 * Failures are logged and shown through the applet's error handler rather than thrown to the
	 * caller.
	 */
	public void destroyPortStatsThread() {
		try {
			if (runningStatsThread != null) {
				runningStatsThread.getPortStatsRefresher().interrupt();
			}
		} catch (Exception e) {
			logger.error("Failed to destoy the port stats refresher..:{0}", e
					.getMessage());
			logException(e);
		}
	}

	/**
	 * Method called when JTree Node is called. It loads the properties Panel for
	 * the user selected ISCSIPort.
	 * 
	 * @param selectedNode
	 *            Tree Node corresponding to the selected ISCSIPort.
	 */
	public void launchISCSIPortPropertiesView(Object selectedNode) {

		try {

			// Any argument that is not a tree node is ignored without error.
			if (selectedNode instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNode;
				showISCSIPortDetails(node.getUserObject());
			}
		} catch (Exception e) {
			logger.error("Failed to launch the iSCSI properties view", e);
			logException(e);
		}

	}

	/**
	 * Records the selection shared with the listeners, then builds a property view for an
	 * ISCSIPort or a table view for any other object, such as a slot or the switch.
	 */
	private void showISCSIPortDetails(Object selectedObject) throws Exception {

		this.selectedObject = selectedObject;
		viewAdapter.setModel(selectedObject);

		if (selectedObject instanceof ISCSIPort) {
			viewAdapter.makeISCSIPortPropertyView(menuActionListener,
					iscsiPortPropertyTabChangeListener);
		} else {
			viewAdapter.makeISCSIPortTableView(menuActionListener);
		}

		JComponent component = viewAdapter.getComponent();
		setRightComponent(component);

		// A tabbed right side gets the current iSCSI enable state, and its initially selected
		// General or iSCSI info panel is registered here; other tabs register in the tab listener
		// when picked.
		if (component instanceof JTabbedPane) {
			iSCSIPortPropertyTabPane = (JTabbedPane) component;
			updateiSCSIPropertyTabedPane();
			Component comp = ((JTabbedPane) component).getSelectedComponent();
			if (comp instanceof ISCSIPortGeneralInfoPanel) {
				((ISCSIPortGeneralInfoPanel) comp).registerWithDomainObject();
			} else if (comp instanceof ISCSIPortInfoPanel) {
				((ISCSIPortInfoPanel) comp).registerWithDomainObject();
			}
		}

		// Re-applies the current divider location so the new right component is laid out at the
		// existing split.
		setDividerLocation(getDividerLocation());

	}

	/**
	 * If postData throws, postSuccess stays false and the exception goes to the caller; the
	 * finally block always restores the normal cursor.
	 */
	private void doPost(String postString) throws Exception {
		try {
			// The applet context is fetched from the factory on every post rather than cached.
			appletContext = AdvSwitchFactory.getInstance().getContext();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			postSuccess = false; // reset the flag

			postController.postData(HTML, postString, appletContext);
			postSuccess = true;
		} catch (Exception e) {
			throw e;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The top-level parent must be an IscsiAdminApplet; the error goes to its main panel's
	 * handler.
	 */
	private void logException(Exception e) {
		((IscsiAdminApplet) GUIServices.getInstance()
				.getTopLevelParent()).getMainPanel().handleError(e);
	}

	/**
	 * Gets the user confirmation before performing an action.
	 *  
	 * @param msg
	 * @return int
	 */
	private int showConfirmation(String msg) {
		// Returns 0, which is JOptionPane.YES_OPTION, when the user answers Yes; setPortState
		// compares the result with 0.
		return JOptionPane.showConfirmDialog(this, msg, "Confirm Action",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * This method set the specified port details in summary panel.
	 * 
	 * @param port
	 *            Is the port for which details has to be displayed.
	 * @param tabName
	 *            Is the name of the tab which has to be selected.
	 */
	public void setDetails(ISCSIPort port, String tabName) throws Exception {

		// A null port, such as when no table row is selected, leaves the view unchanged.
		if (port == null) {
			return;
		}

		// Selecting the tree node first keeps the tree and the right side showing the same port.
		viewAdapter.getISCSIPortTreePanel().getISCSIPortTree()
				.setNodeSelected(new Object[] { port });

		this.showISCSIPortDetails(port);

		// Only two keys are mapped, ignoring case: "GetISCSIPortSessionInfo" opens Sessions and
		// "GetISCSIPortIPInterfaces" opens IP Interface; a null or any other name keeps the
		// default tab.
		if (tabName != null) {
			if (tabName
					.equalsIgnoreCase("GetISCSIPortSessionInfo")) {
				iSCSIPortPropertyTabPane
						.setSelectedIndex(iSCSIPortPropertyTabPane
								.indexOfTab("Sessions"));
			} else if (tabName
					.equalsIgnoreCase("GetISCSIPortIPInterfaces")) {
				iSCSIPortPropertyTabPane
						.setSelectedIndex(iSCSIPortPropertyTabPane
								.indexOfTab("IP Interface"));
			}
		}
		updateUI();
	}

	/**
	 * Receives the menu button actions from both the table view and the property views.
	 */
	private class iSCSITabMenuActionListener extends ISCSIMenuButtonListener {

		/**
		 * Opens the property view for the single port selected in the table.
		 */
		public void viewDetailsAction(ActionEvent evt) {
			try {
				ISCSIPort port = viewAdapter
						.getISCSIPortTablePanel().getSelectedISCSIPort();
				setDetails(port, null);
			} catch (Exception e) {
				logger.error("Error:", e);
				logException(e);
			}
		}

		/**
		 * Takes the ports from the table selection if the table is showing, otherwise from the
		 * tree's selected node; an empty table selection falls back to selectedObject when it is a
		 * port.
		 */
		private void setPortState(String action, int actionVal)
				throws Exception {
			ISCSIPort[] ports = null;
			ISCSIPort port = null;

			if (viewAdapter.getISCSIPortTablePanel().isShowing()) {
				ports = viewAdapter.getISCSIPortTablePanel()
						.getSelectedISCSIPorts();
			} else {
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode) iscsiPortTreePanel
						.getISCSIPortTree().getLastSelectedPathComponent();
				ports = new ISCSIPort[1];
				ports[0] = (ISCSIPort) tn.getUserObject();
			}

			if (ports.length == 0) {
				if (selectedObject instanceof ISCSIPort) {
					ports = new ISCSIPort[1];
					ports[0] = (ISCSIPort) selectedObject;
				}
			}

			String post = null;
			// For example the action "state" with value 1 gives "state=1", which ends up inside
			// every port block.
			String ifNotes = action + "=" + actionVal;
			StringBuffer postBuffer = new StringBuffer();
			StringBuffer message = new StringBuffer();

			// One blade block and one port block are appended for each selected port, so a post
			// can change several ports at once.
			for (int i = 0; i < ports.length; i++) {
				port = ports[i];
				postBuffer.append(getPostFormatString(port.getSlotNumber(),
						port.getPortNumber(), port.getSlot().getPortCount(),
						ifNotes));
			}

			// The meaning of the value depends on the action: for "state", 1 means enable and 0
			// disable, while for "persistentDisable", 1 means disable and 0 enable.
			message.append("You are about to ");
			if (PORT_PERSISTENT_ENABLE_DISABLE_ACTION
					.equalsIgnoreCase(action)) {
				message.append("persistent ");
				if (actionVal == 1) {
					message.append("disable ");
				} else {
					message.append("enable ");
				}
			} else {
				if (actionVal == 1) {
					message.append("enable ");
				} else {
					message.append("disable ");
				}
			}
			// A single port is named as slot/port using the port left by the loop; for example,
			// three ports give "You are about to enable 3 port (s) .".
			if (ports.length == 1) {
				message.append(port.getSlotNumber());
				message.append("/");
				message.append(port.toString());
				message.append(" port");
			} else {
				message.append(ports.length);
				message.append(" port (s)");
			}

			message.append(" .\nAre you sure you want to continue?");

			int valConf = showConfirmation(message.toString());
			// Only a Yes answer posts; No or closing the dialog does nothing.
			if (valConf == 0) {

				post = postBuffer.toString();
				logger.debug("postString={0}", post);
				doPost(post);

				//If post is sucess refresh the switch.html
				if (postSuccess) {
					FCTabRefreshController.getInstance().runImmediately(
							SWITCH_HTML_REFRESHER, switchObj);
				}
			}

		}

		/**
		 * Sends state=1.
		 */
		public void enablePort(ActionEvent evt) {
			try {
				setPortState(PORT_ENABLE_DISABLE_ACTION, 1);
			} catch (Exception e) {
				logger.error("Failed to enable port", e);
				logException(e);
			}
		}

		public void disablePort(ActionEvent evt) {
			try {
				setPortState(PORT_ENABLE_DISABLE_ACTION, 0);
			} catch (Exception e) {
				logger.error("Failed to disable port", e);
				logException(e);
			}
		}

		/**
		 * Persistent enable is sent as persistentDisable=0.
		 */
		public void persistentEnablePort(ActionEvent evt) {
			try {
				setPortState(PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 0);
			} catch (Exception e) {
				logger.error("Failed to persistent enable port", e);
				logException(e);
			}
		}

		/**
		 * Persistent disable is sent as persistentDisable=1.
		 */
		public void persistentDisablePort(ActionEvent evt) {
			try {
				setPortState(PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 1);
			} catch (Exception e) {
				logger.error("Failed to persistent disable port", e);
				logException(e);
			}
		}

		/**
		 * Gives the string required for the posting the final values to the 
		 * switch.
		 */
		private String getPostFormatString(int slotNumber, int portNumber,
				int portCount, String ifNotes) throws Exception {
			// For example, slot 2, port 1, portCount 4 and "state=1" give "\n--BEGIN BLADE
			// 2\nportCount=4\n--END BLADE 2\n--BEGIN PORT 2 1\n\nportType=GigEPort\nstate=1\n--END
			// PORT 2 1".
			StringBuffer buffer = new StringBuffer();

			buffer.append("\n--BEGIN BLADE " + slotNumber + "\n");
			buffer.append("portCount=" + portCount + "\n");
			buffer.append("--END BLADE " + slotNumber);
			buffer
					.append("\n--BEGIN PORT " + slotNumber + " " + portNumber
							+ "\n");
			buffer.append("\nportType=" + "GigEPort" + "\n");
			buffer.append(ifNotes);
			buffer.append("\n--END PORT " + slotNumber + " " + portNumber);
			return buffer.toString();
		}
	};

	/**
	 * Loads each property tab lazily when it is selected and keeps at most one stats panel polling
	 * at a time.
	 */
	public class ISCSIPortPropertyTabChangeListener implements ChangeListener {

		/**
		 * Stopped and cleared when the General, IP Interface, IP Routes or iSCSI info tab is
		 * selected.
		 */
		private ISCSIPortStatsPanel currentStatsTab = null;

		public void stateChanged(ChangeEvent e) {
			Cursor originalCursor = null;
			JTabbedPane tabPane = null;
			try {

				// The original cursor is read from the tab pane and put back on both the tab pane
				// and the top-level window after the tab is loaded.
				tabPane = (JTabbedPane) e.getSource();
				GigEPort port = null;
				originalCursor = tabPane.getCursor();

				if (GUIServices.getInstance().getTopLevelParent() != null) {
					GUIServices.getInstance().getTopLevelParent().setCursor(
							new Cursor(Cursor.WAIT_CURSOR));
				}
				tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// An index of -1 means no tab is selected, and then nothing is loaded.
				int selIndex = tabPane.getSelectedIndex();

				if (selIndex != -1) {

					// Get the bounded component at the specified index of the
					// tabbedpane.
					Component component = tabPane.getComponent(selIndex);

					// The port comes from the tree's selected node and is cast to GigEPort; it
					// also replaces the selectedObject shared with the outer class.
					DefaultMutableTreeNode tn = (DefaultMutableTreeNode) iscsiPortTreePanel
							.getISCSIPortTree().getLastSelectedPathComponent();

					selectedObject = tn.getUserObject();
					port = (GigEPort) selectedObject;

					if (component instanceof ISCSIPortGeneralInfoPanel) {
						((ISCSIPortGeneralInfoPanel) component)
								.registerWithDomainObject();
						((ISCSIPortGeneralInfoPanel) component)
								.loadGUIComponents(port);
						viewAdapter
								.setSelectedPortPropertyTab(((ISCSIPortGeneralInfoPanel) component)
										.toString());
						if (currentStatsTab != null) {
							currentStatsTab.stopPolling();
							currentStatsTab = null;
						}
					} else if (component instanceof ISCSIPortStatsPanel) {
						// Polling starts after the panel is loaded, and the panel is stored in the
						// outer field too, so destroyPortStatsThread can interrupt its refresher
						// later.
						ISCSIPortStatsPanel statsPanel = (ISCSIPortStatsPanel) component;

						statsPanel.loadGUIComponents(port);
						viewAdapter.setSelectedPortPropertyTab(statsPanel
								.toString());

						statsPanel.startPolling();
						currentStatsTab = statsPanel;
						//update the running port stats thread
						runningStatsThread = currentStatsTab;

					} else if (component instanceof IPInterfaceTab) {
						// Both the adapter and the tab are pointed at the port before the tab is
						// built.
						viewAdapter.setModel(port);
						((IPInterfaceTab) component).setModel(port);
						((IPInterfaceTab) component).getComponent();
						viewAdapter
								.setSelectedPortPropertyTab(((IPInterfaceTab) component)
										.toString());
						if (currentStatsTab != null) {
							currentStatsTab.stopPolling();
							currentStatsTab = null;
						}
					} else if (component instanceof IPRoutesTab) {
						viewAdapter.setModel(port);
						((IPRoutesTab) component).setModel(port);
						((IPRoutesTab) component).getComponent();
						viewAdapter
								.setSelectedPortPropertyTab(((IPRoutesTab) component)
										.toString());
						if (currentStatsTab != null) {
							currentStatsTab.stopPolling();
							currentStatsTab = null;
						}
					} else if (component instanceof SessionsTab) {
						viewAdapter.setModel(port);
						((SessionsTab) component).setModel(port);
						((SessionsTab) component).updateGUI();
						viewAdapter.setSelectedPortPropertyTab(((SessionsTab) component)
								.toString());
						((SessionsTab) component).registerWithDomainObject();

					} else if (component instanceof ISCSIPortInfoPanel) {
						viewAdapter.setModel(port);
						((ISCSIPortInfoPanel) component).registerWithDomainObject();
						((ISCSIPortInfoPanel) component)
								.loadGUIComponents(port);
						viewAdapter
								.setSelectedPortPropertyTab(((ISCSIPortInfoPanel) component)
										.toString());
						if (currentStatsTab != null) {
							currentStatsTab.stopPolling();
							currentStatsTab = null;
						}
					}
					tabPane.setCursor(originalCursor);
					if (GUIServices.getInstance().getTopLevelParent() != null) {
						GUIServices.getInstance().getTopLevelParent()
								.setCursor(originalCursor);
					}
				}

			} catch (Exception ex) {
				// Any failure, including a failed cast of the selected node, is logged and passed
				// to the applet's error handler.
				logger.error("Error:", ex);
				logException(ex);
			}
		}

	}

}
