/*
 * Shows the current switch's EX-Ports as a Swing split pane, with a tree on the left and a detail
 * panel on the right. The constructor preloads EX-Port and VEX-Port data and finds the view
 * adapter. loadComponents must be called after it: the first call builds both sides, and every
 * call restores the saved tree selection and starts an immediate refresh. Tree selection reaches
 * organizeExPortView and then showDetails, which swaps the right side between the EX-Port table
 * and a single port's panel. Table menu commands go to the inner listener, which opens dialogs or
 * posts port settings to the switch as text blocks.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.FcrRouteUtility;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCRExPortSplitPane extends JSplitPane {
	private Component leftComponent = null;
	private Component rightComponent = null;
	/**
	 * Supplies the tree, the table, the table panel and the button panel. showDetails re-targets
	 * its model to the chosen Switch or Slot.
	 */
	private FCRExPortViewAdapter veiwAdapter = null;
	private JScrollPane treeSP = new JScrollPane();
	private JScrollPane tableSP = new JScrollPane();
	private ExPortTreePanel treePanel = null;
	private JComponent detailPanel = null;
	private PortVAImpl portVA = null;
	private String name = null;
	private Switch switchObj = null;
	private FCRAdminApplet parentApplet;
	/**
	 * User object of the last selected tree node. Each loadComponents call reselects it, and
	 * organizeExPortView updates it.
	 */
	private Object prevSelectedObject = null;
	/**
	 * The first loadComponents call builds the panels and clears this flag. Later calls only
	 * restore the selection and refresh.
	 */
	private boolean isLoadingFirstTime = true;
	/** String constant for FCR view adapter */
	private static final String FCREXPORTINFORMATION ="FCRExPortInformation";
	
	/**
	 * Constructs <code>FCRExPortSplitPane</code> components for the current switch
	 * 
	 * @param name
	 * @throws Exception is thrown if class is not able to load an appropriate viewadapter
	 */
	public FCRExPortSplitPane(String name) throws Exception {
		this.name = name;
		this.switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Assigned before loadExPortInfo runs, because that method reports its errors through
		// parentApplet.
		this.parentApplet = (FCRAdminApplet) GUIServices.getInstance()
				.getTopLevelParent("FCR");
		// Runs before the view adapter lookup. Its errors are reported but do not stop
		// construction.
		loadExPortInfo(switchObj);
		veiwAdapter = (FCRExPortViewAdapter)
		ViewAdapterFactory.getInstance().getViewAdapter(
				FCREXPORTINFORMATION, switchObj);
		// A missing adapter fails construction here, so the other methods can use veiwAdapter
		// without a null check.
		if (veiwAdapter == null) {
			throw new Exception(FCRAdminApplet.getformatedErrorMessage(
					"Not able to launch EX-Ports Details",
					"Failed to identify appropriate view adapter"));
		}
	}

	/**
	 * Over ridden <code>toString</code> for lable for the split pane in the tabbed panel
	 * 
	 * @return String representing name of the SplitPane
	 */
	public String toString() {
		return this.name;
	}

	/**
	 * Load the components needed to form the split pane and set the components
	 * accordingly.
	 */
	public void loadComponents() {
		try {
			// Builds the tree inside the adapter. The cast on the next line relies on getComponent
			// returning the component built last, so the two calls must stay in this order.
			veiwAdapter.getFCREXPortsTree();
			treePanel = (ExPortTreePanel) veiwAdapter.getComponent();
			if (isLoadingFirstTime) {
				isLoadingFirstTime = false;
				// Needs a selected node on the first load. If none is selected, the resulting
				// exception is caught below and passed to handleError, and isLoadingFirstTime is
				// already false by then.
				prevSelectedObject = ((DefaultMutableTreeNode)treePanel.getExPortTree().getLastSelectedPathComponent()).getUserObject();
				// The listener gets this pane and the initial selection so it can call back into
				// organizeExPortView.
				treePanel
						.setTreeSelectionListener(new FCRTreeSelectionListener(
								this, prevSelectedObject));
				leftComponent = new TitledPanel(treePanel, "EX-Port Explorer");
				// Builds the table with a new menu listener. getComponent then returns that table
				// panel, not the tree.
				veiwAdapter
						.getFCRExPortTable(new LSANExPortMenuActionListener(
								this));
				detailPanel = veiwAdapter.getComponent(); // Table panel
				rightComponent = new TitledPanel(detailPanel,
						"EX-Port Information & Configuration");
				// Keeps the right side at least 200 by 100 pixels when the divider moves.
				rightComponent.setMinimumSize(new Dimension(200,100));
				setComponents();
			}
			/*To restore node selection*/
			FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI)prevSelectedObject);
			treePanel.getExPortTree().setNodeSelected(new Object[] {prevSelectedObject});
			// Runs the EX-Port refresher for the current switch at once, instead of waiting for
			// its schedule.
			FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.ExPortsRefresher", AdvSwitchFactory.getInstance().getSwitch(false));
		} catch (Exception e) {
			parentApplet.handleError(e);
		}
	}

	/**
	 * Sets the components at two sides of the split pane.
	 */
	private void setComponents() {
		// Gives the tree side an initial width of 150 pixels.
		setDividerLocation(150);
		setLeftComponent(leftComponent); // first component
		setRightComponent(rightComponent); // second component
	}

	/**
	 * Shows the appropriate view for the selected object in the tree
	 * 
	 * @param object
	 */
	public void showDetails(Object object) {
		try {
			// For a Switch or Slot, the adapter is re-targeted and the table is rebuilt for the
			// new model. Any other object that is not a Port leaves rightComponent as it was, so
			// the next line puts back the existing panel.
			if (object instanceof Switch || object instanceof Slot) {
				veiwAdapter.setModel(object);
				veiwAdapter.getFCRExPortTable(new LSANExPortMenuActionListener(this));
				detailPanel = veiwAdapter.getComponent(); // Table panel
				rightComponent = new TitledPanel(detailPanel,"EX-Port Information & Configuration");
				rightComponent.setMinimumSize(new Dimension(200,100));
			} else if (object instanceof Port) {
				createPortDetailsGUI(object);
				// Points the EX-Ports refresh at the chosen port after its panel is built.
				FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI)object);
			}
			this.setRightComponent(rightComponent);
			// Re-applies the current divider position after the right side is replaced.
			this.setDividerLocation(this.getDividerLocation());
		} catch (Exception e) {
			parentApplet.handleError(e);
		}
	}

	/**
	 * Creates Port comonent panel.
	 * 
	 * @param object
	 * @throws Exception 
	 */
	private void createPortDetailsGUI(Object object) throws Exception {
		// Looks up a new port view adapter on every call and keeps it in portVA. A null result is
		// reported as an error, the same way the constructor reports a missing adapter.
		portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter(
				"PortInfo", object);
		if (portVA == null){
			throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch EX-Ports Details",
			"Failed to identify appropriate view adapter"));
		}
		portVA.setModel(object);
		rightComponent = portVA.getComponent();
		portVA.setBasicModeFromFCR(false);
	}

	/**
	 * Happens when the treeview is changed.
	 * 
	 * @param lastExSelectedNode
	 */
	public void organizeExPortView(DefaultMutableTreeNode lastExSelectedNode) {
		try {
			// A null node is ignored, so the previous selection and the right panel stay as they
			// are.
			if (lastExSelectedNode != null) {
				prevSelectedObject = lastExSelectedNode.getUserObject();
				// Saved in a static field of ExPortTreePanel, so every instance shares it.
				ExPortTreePanel.lastExSelectedNode = lastExSelectedNode;
				showDetails(lastExSelectedNode.getUserObject());
			}
		} catch (Exception e) {
			parentApplet.handleError(e);
		}
	}

	/**
	 * Sends table menu commands to a handler chosen by the action command string. The wait cursor
	 * is set first. Dialog branches reset it in finally, so returning early for an empty selection
	 * still restores it.
	 */
	private class LSANExPortMenuActionListener implements ActionListener {
		/**
		 * Page that postExPortData sends the settings text to.
		 */
		private final String HTML = "PortSetting.html";
		private final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
		/**
		 * Codes that doOperation uses to choose the action line and the wording of the
		 * confirmation.
		 */
		private final int ENABLE_PORT = 0;
		private final int DISABLE_PORT = 1;
		private final int PERSISTANT_ENABLE_PORT = 2;
		private final int PERSISTANT_DISABLE_PORT = 3;
		private final int TRUNKING_ENABLE_PORT = 4;
		private final int TRUNKING_DISABLE_PORT = 5;
		private FCRExPortSplitPane exportSplitPane = null;

		
		public LSANExPortMenuActionListener(FCRExPortSplitPane splitPane) {
			this.exportSplitPane = splitPane;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			String cmdStr = e.getActionCommand();
			FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			/* menu item "Port Swap wizard" */
			if (cmdStr.equals("PortSwap")) {
				PortSwapDlg psDlg = null;
				try {
					// The port selected in the table panel. If none is selected, the branch does
					// nothing.
					Port selectedPort = (Port) FCRExPortSplitPane.this.veiwAdapter.getExPortTablePanel().getSelectedPort();
					
					if (selectedPort == null){
						return;
					}
					psDlg = new PortSwapDlg(selectedPort, parentApplet.getParentFrame(), FCRExPortSplitPane.this.switchObj
							.isChassisBased());
				} catch (Exception exc) {
					if (psDlg != null) {
						psDlg.dispose();
					}
					parentApplet.handleError(exc);
				}finally{
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				/* menu item "New configuration wizard" */	
			} else if (cmdStr.equals("New")) {
				
				// Built outside the try, so the catch can always dispose it.
				PortWizardDlg ewDlg = new PortWizardDlg(parentApplet.getParentFrame(), "Port Configuration Wizard",false);
				try {
					ewDlg.setNewWizradStep();
					ewDlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					ewDlg.setModal(true);
					ewDlg.showDialog();
				} catch (Exception exc) {
					ewDlg.dispose();
					parentApplet.handleError(exc);
				}finally{
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				/* menu item "View details" */	
			} else if (cmdStr.equals("ViewDetails")) {
				Port selectedPort = null;
				try {
					selectedPort = (Port) FCRExPortSplitPane.this.veiwAdapter.getExPortTablePanel().getSelectedPort();
					if( selectedPort != null ){
						// The matching tree node is selected first, so the tree and the right
						// panel show the same port.
						treePanel.getExPortTree().setNodeSelected(new Object[] {selectedPort});
						showDetails(selectedPort);
					}
				} catch (Exception e2) {
					parentApplet.handleError(e2);
				}finally{
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				/* menu item "Rename" */	
			} else if (cmdStr.equals("Rename")) {
				Port selectedPort = null;
				try {
					selectedPort = (Port) FCRExPortSplitPane.this.veiwAdapter.getExPortTablePanel().getSelectedPort();
					if (selectedPort != null ){
						new RenamePortDlg(selectedPort, parentApplet.getParentFrame());
					}
				} catch (Exception re) {
					parentApplet.handleError(re);
					return;
				}finally{
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				/* menu item "Edit configuration wizard" */
			} else if (cmdStr.equals("EditConfiguration")) {
				PortWizardDlg ewDlg = null;
				try {
					Port selectedPort = (Port) FCRExPortSplitPane.this.veiwAdapter.getExPortTablePanel().getSelectedPort();
					// The dialog is built before the null check. For a null selection it is never
					// shown or disposed.
					ewDlg = new PortWizardDlg(parentApplet.getParentFrame(), selectedPort, "Ex Port Configuration Wizard",false);
					/* To check if the port is online or offline */
					if (selectedPort != null){
						// An online port needs an explicit Yes. Any other answer returns, and
						// finally still resets the cursor.
						if (selectedPort.isOnline()) {
							String msg = "Selected Port (" + selectedPort.getPortType()
									+ ") is online, and changing its configuration may disrupt traffic.\n"
									+ "Do you want to continue ?";
							int result = JOptionPane.showConfirmDialog(FCRExPortSplitPane.this.veiwAdapter.getExPortTablePanel(), msg, "Confirmation",
									JOptionPane.YES_NO_OPTION);
							if (result != JOptionPane.YES_OPTION) {
								return;
							}
						}
						ewDlg.setConfigurationWizardStep();
		
						ewDlg.setModal(true);
						ewDlg.showDialog();
						ewDlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					}
				} catch (Exception exc) {
					if (ewDlg != null) {
						ewDlg.dispose();
					}
					parentApplet.handleError(exc);
				} finally {
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				/* menu item "Enable Port" */
			} else if (cmdStr.equals("EnablePort")) {
				// State changes share one path that confirms, builds the text and posts it.
				this.doOperation(FCRExPortSplitPane.this.veiwAdapter.getExPortTable(), ENABLE_PORT);
				
				/* menu item "Disable Port" */
			} else if (cmdStr.equals("DisablePort")) {
				this.doOperation(FCRExPortSplitPane.this.veiwAdapter.getExPortTable(), DISABLE_PORT);
				
			/*menu item "Persistant Enable Port"*/
			} else if (cmdStr.equals("PersistentEnable")) {
				this.doOperation(FCRExPortSplitPane.this.veiwAdapter.getExPortTable(), PERSISTANT_ENABLE_PORT);
				
			/*menu item "Persistant Disable Port"*/
			} else if (cmdStr.equals("PersistentDisable")) {
				this.doOperation(FCRExPortSplitPane.this.veiwAdapter.getExPortTable(), PERSISTANT_DISABLE_PORT);
			
			/*menu item "Enable trunking on port"*/
			} else if (cmdStr.equals("EnableTrunking")) {
				this.doOperation(FCRExPortSplitPane.this.veiwAdapter.getExPortTable(), TRUNKING_ENABLE_PORT);
					
			/*menu item "Disable trunking on port"*/	
			} else if (cmdStr.equals("DisableTrunking")) {
				this.doOperation(FCRExPortSplitPane.this.veiwAdapter.getExPortTable(), TRUNKING_DISABLE_PORT);	
			
			/*menu item "Router Port cost" */	
			} else if (cmdStr.equals("RouterPortCost")) {
				RouterPortCostDlg editRpc = null;
				try {
					Port selectedPort = (Port) FCRExPortSplitPane.this.veiwAdapter.getExPortTablePanel().getSelectedPort();
					
					if (selectedPort == null){
						return;
					}
					
					// create must run before showDialog. If either one throws, the catch disposes
					// the partly built dialog.
					editRpc = new RouterPortCostDlg(parentApplet.getParentFrame(), selectedPort);
					editRpc.create();
					editRpc.showDialog();
					
				} catch (Exception ce) {
					if (editRpc != null) {
						editRpc.dispose();
					}
					parentApplet.handleError(ce);
				}finally{
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		
		/**
		 * Performs specified operation on the selected rows on a TablePanel 
		 * @param table
		 * @param whatToDoIndex
		 */
		private void doOperation( ExPortTable table, int whatToDoIndex ) {
			
			// Builds a confirmation message and a settings text from the selected rows. For
			// example, Enable on rows 2 and 5 of a 16-port slot 1 asks "You are about to enable 2
			// port(s)." and builds one blade block for slot 1 followed by "state=1" port blocks
			// for each of the two ports.
			int[] selectedRows = table.getSelectedRows();
			StringBuffer sb = new StringBuffer();
			StringBuffer msgBuffer = null;
			int result;
			Vector ports = new Vector();
			String action = "";
			Port port = null;
			msgBuffer = new StringBuffer("You are about to ");
			try {
				
				switch (whatToDoIndex) {
				case ENABLE_PORT:
					action = "state=1";
					msgBuffer.append("enable");
					break;

				case DISABLE_PORT:
					action = "state=0";
					msgBuffer.append("disable");
					break;

				case PERSISTANT_ENABLE_PORT:
					action = "persistentDisable=0";
					msgBuffer.append("persistant enable");
					break;
					
				case PERSISTANT_DISABLE_PORT:
					action = "persistentDisable=1";
					msgBuffer.append("persistant disable");
					break;
					
				case TRUNKING_ENABLE_PORT:
					action = "trunkable=1";
					msgBuffer.append("enable trunking on");
					break;
					
				case TRUNKING_DISABLE_PORT:
					action = "trunkable=0";
					msgBuffer.append("disable trunking on");
					break;
					
				default:
					action = "";
				}
				
				// The count uses every selected index, including -1 entries and rows with no port.
				msgBuffer.append(" " + selectedRows.length + " port(s).\nDo you want to continue?");
				
				for (int i = 0; i < selectedRows.length; i++) {
					
					if (selectedRows[i] != -1) {
						// Rows are looked up in the table's original model, not in the model the
						// table currently displays.
						port = ((ExPortTableModel) table.getOriginalModel())
								.getPort(selectedRows[i]);
						if (port != null) {
							ports.add(port);
							Slot slot = port.getSlot();
							int slotNum = port.getSlotNumber();
							int portNum = port.getPortNumber();
							int portCount = slot.getPortCount();
							// Only the first row adds a blade header, using that port's slot. If
							// the first row is -1 or has no port, no header is written.
							if (i == 0) {
								sb.append(this.getPortCountStr(slotNum,
										portCount));
							}
							// The default case leaves the action empty, so no port blocks are
							// written and only a blade header can appear.
							if (action.length() > 0) {
								sb.append(this.getPortActionStr(slotNum,
										portNum, action));
							}
						}/* end of port != null */
					}/* end of rowNum != -1 */
				}
				
				result = JOptionPane.showConfirmDialog(
						parentApplet.getParentFrame(), msgBuffer
								.toString(), "Confirmation",
						JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.YES_OPTION) {
					String data = sb.toString();
					// The three negations work as one. Blank text is never posted, so Yes with
					// nothing selected sends nothing.
					if (!!!(data.trim().equals(""))){
						boolean isSuccess = postExPortData(data, ports);
						// The general refresher runs only when the post succeeded.
						if (isSuccess)
							FCTabRefreshController.getInstance()
									.getRefresher(SWITCH_HTML_REFRESHER)
									.runImmediately();
						}
				} else{
					FCRExPortSplitPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} catch (Exception anE) {
				parentApplet.handleError(anE);
			}
		}
		
		/**
		 * Builds the blade header block for the port settings post.
		 * 
		 * @param slotNum
		 * @param portCount
		 * @return the blade block text
		 */
		private String getPortCountStr(int slotNum, int portCount) {
			// For slot 1 with 16 ports this gives "\n--BEGIN BLADE 1\nportCount=16\n--END BLADE
			// 1".
			StringBuffer sb = new StringBuffer();
			sb.append("\n");
			sb.append("--BEGIN BLADE " + slotNum);
			sb.append("\n");
			sb.append("portCount=" + portCount);
			sb.append("\n");
			sb.append("--END BLADE " + slotNum);
			return sb.toString();
		}
		
		/**
		 * Builds the per-port action block for the port settings post.
		 * 
		 * @param slotNum
		 * @param portNum
		 * @param action
		 * @return the port block text
		 */
		private String getPortActionStr(int slotNum, int portNum, String action) {
			// For slot 1, port 3 and "state=1" this gives "\n--BEGIN PORT 1 3\nstate=1\n--END PORT
			// 1 3".
			StringBuffer sb = new StringBuffer();
			sb.append("\n");
			sb.append("--BEGIN PORT " + slotNum + " " + portNum);
			sb.append("\n");
			sb.append(action);
			sb.append("\n");
			sb.append("--END PORT " + slotNum + " " + portNum);
			return sb.toString();
		}
		
		/**
		 * Posts the port settings data to the switch.
		 * 
		 * @param data
		 * @param ports
		 * @return true if the post succeeded
		 */
		private boolean postExPortData(String data, Vector ports) {
			boolean isSuccess = false;
			PostController pc = PostController.getInstance();
			try {
				exportSplitPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Menus are disabled while the post runs. finally re-enables them based on the
				// affected ports, whether the post succeeds or fails.
				veiwAdapter.getButtonPanel().disableAllMenus();
				pc.postData(HTML, data, AdvSwitchFactory.getInstance().getContext());
				isSuccess = true;
			}
			catch(PortActionFailedException pafce1){
				isSuccess = false;
				parentApplet.handleError(pafce1);
			}
			catch(Exception e){
				parentApplet.handleError(e);
			}
			finally {
				exportSplitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				veiwAdapter.getButtonPanel()
						.setMenuItemsBasedOnPorts(ports);
			}
			return isSuccess;
		}
	}

	/**
	 * Reloads the FC port and FCR route instances, then fetches EX-Port properties for every
	 * EX-Port and VEX-Port on each slot. Slots that return no ports of a type are skipped. Any
	 * failure stops the loop, is reported through parentApplet, and does not reach the
	 * constructor.
	 */
	private void loadExPortInfo(Switch switchObj) {
		try{
		FcrRouteUtility.getInstance().getAllFCPortsInstances(true);
		FcrRouteUtility.getInstance().getAllFCRRouteInstances(true);
		Collection slots = switchObj.getSlotsMap().values();
		for (Iterator slotsIter = slots.iterator(); slotsIter.hasNext();) {
			Slot slot = (Slot) slotsIter.next();
			Port[] ports = slot.getPorts("EX-Port");
			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					ports[i].getExPortProperties(false);
				}
			}
			Port[] vExPorts = slot.getPorts("VEX-Port");
			if (vExPorts != null) {
				for (int i = 0; i < vExPorts.length; i++) {
					vExPorts[i].getExPortProperties(false);
				}
			}
		}
		}catch(Exception e){
			parentApplet.handleError(e);
		}
	}
}
