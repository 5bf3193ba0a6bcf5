/*
 * Lets a user pick a switch port and one or more source/destination ID pairs for performance
 * graphs, then closes and notifies a listener. createMainPanel builds two trees (a
 * domain/slot/port fabric tree and a flat list of all devices), a port field, SID and DID fields,
 * and a table of monitors already preset on a port. Selecting a tree node whose label holds an
 * Id(...) value enables the Add buttons, and those buttons or a drop copy that value into a field.
 * actionPerformed handles every button: OK checks port, SID and DID in that order and stores one
 * pair, while Select either copies one table row into the fields or stores several rows after a
 * graph-count check and a confirmation. The chosen pairs sit in three parallel vectors that
 * callers read through the getters once the dialog has closed.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Registered as the selection listener of both trees and as the action listener of its own
 * buttons, so one valueChanged and one actionPerformed serve all of them.
 */
public class SidDidDlg extends PerfDataEntryDlg implements TreeSelectionListener {
	private static Logger logger = WTLoggerFactory.getLogger(SidDidDlg.class);

	protected FixedTextField sid_Field;
	protected FixedTextField did_Field;

	protected DropTarget sid_Target; // sid drop target
	protected DropTarget did_Target; // did drop target

	private static final String FABRICPORTS = "Ports";
	private static final String ALLDEVICES = "All Devices";

	/**
	 * Parallel lists: entry i of sidsVec, didsVec and refsVec together describe one monitored
	 * pair. The OK path leaves exactly one entry in each, and the multi-row Select path leaves one
	 * entry per selected row.
	 */
	private Vector sidsVec = new Vector();
	private Vector didsVec = new Vector();
	private Vector refsVec = new Vector();

	private EEMonitorTable eeMonitor_Table;
	private EEMonitorModel eeMonitor_Model;
	private JLabel eeMonitor_TableTitle; // default title
	private TitledPanel tableTitlePanel; // table title panel
	
	private JButton sid_Btn;
	private JButton did_Btn;
	private JButton selectBtn; //This button is needed to preset EE monitors
	private JButton retrieveBtn; //to retrieve existing preset EE monitors

	/**
	 * A JButton's default action command is its label, so these strings double as the commands
	 * matched in actionPerformed; changing a label changes the command it sends.
	 */
	private static final String SIDBTNSTR = "Add Sid>";
	private static final String DIDBTNSTR = "Add Did>";
	private static final String SELECTBTNSTR = "Select";
	private static final String RETRIEVESTR = 
		"Retrieve preset EE monitors";

	/**
	 * ------------------------------<br>
	 * SidDidDlg constructor<br>
	 * ------------------------------<br>
	 */
	public SidDidDlg(final Frame frame, PerfContext context, boolean isSingleObj)
			throws Exception {
		super(frame, context, ID_SID_DID, isSingleObj);
	}

	/**
	 * ------------------------------<br>
	 * SidDidDlg constructor<br>
	 * ------------------------------<br>
	 */
	public SidDidDlg(final Dialog dialog, PerfContext context, boolean isSingleObj)
			throws Exception {
		super(dialog, context, ID_SID_DID, isSingleObj);
	}

	/**
	 * ------------------------------<br>
	 * SidDidDlg constructor<br>
	 * ------------------------------<br>
	 */
	public SidDidDlg(final Frame frame, PerfContext context, boolean isSingleObj, boolean isComposite)
			throws Exception {
		super(frame, context, ID_SID_DID, isSingleObj, isComposite);
	}

	/**
	 * ------------------------------<br>
	 * SidDidDlg constructor<br>
	 * ------------------------------<br>
	 */
	public SidDidDlg(final Dialog dialog, PerfContext context, boolean isSingleObj, boolean isComposite)
			throws Exception {
		super(dialog, context, ID_SID_DID, isSingleObj, isComposite);
	}

	protected BPanel createMainPanel() throws Exception {
		JLabel portFieldTitle = null;
		BPanel mainPanel = new BPanel();
		// Layout, from left to right: the tabbed trees fill column 0 across rows 0-5; the Add
		// buttons sit in column 1 at rows 4 and 5; column 2 holds the port field at row 0, the
		// table at row 2 (spanning into column 3) and the SID/DID fields at rows 4 and 5; Retrieve
		// and Select sit in column 3 at rows 1 and 3.
		super.setSize(740, 450);
		String titleStr = null;
		String portFieldTip = null;

		if (isSwitchChassisBased) {
			titleStr = "Slot/Port or Sid/Did Selection List";
			portFieldTip = "Enter/drag slot,port number";
		} else {
			titleStr = "Port or Sid/Did Selection List";
			portFieldTip = "Enter/drag port number";
		}

		DefaultMutableTreeNode fabricRoot = new DefaultMutableTreeNode("Devices");
		DefaultTreeModel fabricModel = new DefaultTreeModel(fabricRoot);

		// Both trees are built before getTabbedPane is called further down, because that method
		// wraps the two trees created here.
		treeAllDevices = new SortableTree();
		treeAllDevices.setModel(fabricModel);
		treeAllDevices.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeAllDevices.setCellRenderer(new FabricTreeCellRenderer());
		buildTreeAllDevices(fabricRoot, fabricModel);
		treeAllDevices.addTreeSelectionListener(this);
		treeAllDevices.updateUI();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		DefaultTreeModel model = new DefaultTreeModel(root);

		// Create a JTree and tell it not to display the root node.
		portTree = new SortableTree();
		portTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		portTree.setRootVisible(false);
		portTree.setDragEnabled(true);
		portTree.setCellRenderer(new FabricTreeCellRenderer(switchObj
				.isSprint(), marathonList));
		// The model is filled first and only then set on the tree, so the tree picks up the
		// complete hierarchy in one step.
		buildTree(root, model);
		portTree.setModel(model);
		portTree.addTreeSelectionListener(this);
		portTree.updateUI();

		// One GridBagConstraints object is reused for every cell. GridBagLayout copies the
		// constraints on each add, so each cell only needs to change the fields that differ from
		// the previous cell, and the other values carry over.
		GridBagConstraints gridc = new GridBagConstraints();
		gridc.gridx = 0;
		gridc.gridy = 0;
		gridc.gridheight = 6;
		gridc.gridwidth = 1;
		gridc.weightx = 1;
		gridc.weighty = 1;
		gridc.insets = new Insets(5, 0, 0, 0);
		gridc.fill = GridBagConstraints.BOTH;
		mainPanel.add(new TitledPanel(getTabbedPane(), titleStr), gridc);
		
		// add Port input field and listener
		portField = new FixedTextField(5, 1024);
		portField.setToolTipText("Enter/Drag port number");
		// Drops on this target reach drop(), which matches neither sid_Target nor did_Target and
		// so passes them to super.drop.
		DropTarget portFieldTarget = new DropTarget(portField, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
		portFieldTarget.setActive(true);

		gridc.weighty = 0;
		gridc.weightx = 0;
		gridc.fill = GridBagConstraints.NONE;
		gridc.gridx = 2;
		gridc.gridy = 0;
		gridc.gridheight = 1;
		gridc.insets = new Insets(5, 3, 0, 0);
		gridc.gridwidth = 1;
		gridc.anchor = GridBagConstraints.NORTHWEST;
		
		JPanel portPanel = new JPanel(new GridBagLayout());
		GridBagConstraints portPanelcs = new GridBagConstraints();
		
		portPanelcs.gridx = 0;
		portPanelcs.gridy = 0;
		portPanelcs.gridheight = 1;
		portPanelcs.gridwidth = 1;
		portPanelcs.insets = new Insets(3, 4, 2, 0);
		portPanelcs.anchor = GridBagConstraints.WEST;
		
		if (isSwitchChassisBased) {
			portFieldTitle = new JLabel("Slot/Port Number");
			portPanel.add(portFieldTitle, portPanelcs);
		} else {
			portFieldTitle = new JLabel("Port Number");
			portPanel.add(portFieldTitle, portPanelcs);
		}
		
		JPanel pPanel = new JPanel(new FlowLayout());
		pPanel.add(portField);
		
		portPanelcs.gridx = 1;
		portPanelcs.gridy = 0;
		portPanelcs.gridheight = 1;
		portPanelcs.gridwidth = 1;
		portPanelcs.insets = new Insets(2, 15, 2, 0);
		portPanelcs.anchor = GridBagConstraints.WEST;
		
		portPanel.add(pPanel, portPanelcs);
		
		JPanel portTitledPanel = new JPanel(new BorderLayout());
		portTitledPanel.add(portPanel, BorderLayout.WEST);
		mainPanel.add(new TitledPanel(portTitledPanel, 
				portFieldTip+"                                      "), gridc);// add title border
		
		// add Retrieve button
		retrieveBtn = new JButton(RETRIEVESTR);
		retrieveBtn.setToolTipText("Retrieve preset EE monitor(s) for this port");
		retrieveBtn.addActionListener(this);
		gridc.gridx = 3;
		gridc.gridy = 1;
		gridc.gridheight = 1;
		gridc.gridwidth = 1;
		gridc.insets = new Insets(0, 0, 0, 2);
		gridc.anchor = GridBagConstraints.NORTHEAST;
		mainPanel.add(retrieveBtn, gridc);

		// Add Eemonitor_Table
		eeMonitor_Model = new EEMonitorModel();
		eeMonitor_Table = new EEMonitorTable(eeMonitor_Model);
		
		gridc.insets = new Insets(0, 0, 0, 2);
		gridc.gridx = 2;
		gridc.gridy = 2;
		gridc.gridheight = 1;
		gridc.gridwidth = 2;
		gridc.weighty = 1;
		gridc.weightx = 0.5;
		gridc.fill = GridBagConstraints.BOTH;

		JPanel retrNetPanel = new JPanel(new BorderLayout());
		eeMonitor_Table.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		eeMonitor_Table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Select button is enabled only while rows are selected.
						if (!((ListSelectionModel) e.getSource())
								.isSelectionEmpty()) { /* any selection */
							selectBtn.setEnabled(true);
						} else { /* empty selection */
							selectBtn.setEnabled(false);
						}
					}
				});

		// Initialize titles for eeMonitor_Table
		eeMonitor_TableTitle = new JLabel("Current EE monitors set for selected port");
		// The title text is kept in eeMonitor_TableTitle so that Retrieve can later rewrite both
		// the label and this panel's title.
		tableTitlePanel = new TitledPanel(eeMonitor_Table.getTableWithCustomHeader(), 
				eeMonitor_TableTitle.getText());
		retrNetPanel.add(tableTitlePanel, BorderLayout.CENTER);
		mainPanel.add(retrNetPanel, gridc);

		sid_Btn = new JButton(SIDBTNSTR);
		did_Btn = new JButton(DIDBTNSTR);
		sid_Btn.setToolTipText("Add selected SID number");
		did_Btn.setToolTipText("Add selected DID number");
		// The Add buttons stay disabled until valueChanged finds a selected node whose label
		// contains an Id(...) value.
		sid_Btn.setEnabled(false);
		did_Btn.setEnabled(false);
		sid_Btn.addActionListener(this);
		did_Btn.addActionListener(this);
		
		gridc.weighty = 0;
		gridc.insets = new Insets(0, 0, 0, 0);
		gridc.anchor = GridBagConstraints.NORTHWEST;
		gridc.fill = GridBagConstraints.NONE;
		gridc.gridx = 1;
		gridc.gridy = 4;
		gridc.gridheight = 1;
		gridc.gridwidth = 1;
		mainPanel.add(sid_Btn, gridc);
		
		gridc.gridx = 1;
		gridc.gridy = 5;
		gridc.gridheight = 1;
		gridc.gridwidth = 1;
		gridc.anchor = GridBagConstraints.NORTHWEST;
		mainPanel.add(did_Btn, gridc);
		
		// add SID input field and listener
		sid_Field = new FixedTextField(6, 2048);
		sid_Field.setToolTipText("Select from the list and append an Alpa to the selection.");
		// drop() recognises SID drops by comparing the event's target with this field, which is
		// why the target is kept in a field, unlike the port field's target.
		sid_Target = new DropTarget(sid_Field, this);
		sid_Target.setActive(true);
		
		gridc.weighty = 0;
		gridc.weightx = 0;
		gridc.fill = GridBagConstraints.NONE;
		gridc.gridx = 2;
		gridc.gridy = 4;
		gridc.gridheight = 1;
		gridc.gridwidth = 1;
		gridc.insets = new Insets(0, 3, 3, 0);
		gridc.anchor = GridBagConstraints.NORTHWEST;
		
		JPanel sidPanel = new JPanel(new GridBagLayout());
		GridBagConstraints sidPanelcs = new GridBagConstraints();
		
		sidPanelcs.gridx = 0;
		sidPanelcs.gridy = 0;
		sidPanelcs.gridheight = 1;
		sidPanelcs.gridwidth = 1;
		sidPanelcs.insets = new Insets(2, 4, 2, 0);
		sidPanelcs.anchor = GridBagConstraints.WEST;
		
		sidPanel.add(new JLabel("SID Number"), sidPanelcs);
		
		JPanel tmpPanel = new JPanel(new FlowLayout());
		tmpPanel.add(sid_Field);
		
		sidPanelcs.gridx = 1;
		sidPanelcs.gridy = 0;
		sidPanelcs.gridheight = 1;
		sidPanelcs.gridwidth = 1;
		sidPanelcs.insets = new Insets(2, 15, 2, 0);
		sidPanelcs.anchor = GridBagConstraints.WEST;
		
		sidPanel.add(tmpPanel, sidPanelcs);
		
		JPanel sidTitledPanel = new JPanel(new BorderLayout());
		sidTitledPanel.add(sidPanel, BorderLayout.WEST);
		// add title border
		mainPanel.add(new TitledPanel(sidTitledPanel, 
				"Enter/drag SID number(Hex)                               "), gridc);
		
		// add DID input field and listener
		did_Field = new FixedTextField(6, 2048);
		did_Field.setToolTipText("Select from the list and append an Alpa to the selection.");
		// drop() compares against did_Target in the same way as for the SID field.
		did_Target = new DropTarget(did_Field, this);
		did_Target.setActive(true);
		
		gridc.gridx = 2;
		gridc.gridy = 5;
		gridc.gridheight = 1;
		gridc.gridwidth = 1;
		gridc.anchor = GridBagConstraints.NORTHWEST;
		
		JPanel didPanel = new JPanel(new GridBagLayout());
		GridBagConstraints didPanelcs = new GridBagConstraints();
		
		didPanelcs.gridx = 0;
		didPanelcs.gridy = 0;
		didPanelcs.gridheight = 1;
		didPanelcs.gridwidth = 1;
		didPanelcs.insets = new Insets(3, 4, 2, 0);
		didPanelcs.anchor = GridBagConstraints.WEST;
		
		didPanel.add(new JLabel("DID Number"), didPanelcs);

		JPanel tPanel = new JPanel(new FlowLayout());
		tPanel.add(did_Field);
		
		didPanelcs.gridx = 1;
		didPanelcs.gridy = 0;
		didPanelcs.gridheight = 1;
		didPanelcs.gridwidth = 1;
		didPanelcs.insets = new Insets(2, 15, 2, 0);
		didPanelcs.anchor = GridBagConstraints.WEST;
		
		didPanel.add(tPanel, didPanelcs);
		
		JPanel didTitledPanel = new JPanel(new BorderLayout());
		didTitledPanel.add(didPanel, BorderLayout.WEST);
		mainPanel.add(new TitledPanel(didTitledPanel, 
				"Enter/drag DID number(Hex)                               "), gridc);

		selectBtn = new JButton(SELECTBTNSTR);
		selectBtn.setToolTipText("Preset EE monitor(s) " +
				"selected from the table to launch");
		selectBtn.addActionListener(this);
		selectBtn.setEnabled(false);//Only when selection made, it's enabled.
		gridc.gridx = 3;
		gridc.gridy = 3;
		gridc.gridheight = 1;
		gridc.insets = new Insets(0, 0, 0, 2);
		gridc.gridwidth = 1;
		gridc.anchor = GridBagConstraints.NORTHEAST;
		mainPanel.add(selectBtn, gridc);

		return mainPanel;
	} // end createMainPanel

	private void initComponentState() {

	}

	/**
	 * Called from createMainPanel for portTree. It delegates to buildFabricTree, so the Ports tab
	 * shows the domain/slot/port hierarchy.
	 */
	protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {
		buildFabricTree(root, model);
	}

	/**
	 * When single is true and info is non-null, this stores a one-element array holding the switch
	 * from AdvSwitchFactory.getSwitch(false); otherwise the element stays null.
	 */
	private void setSwitchArray(FabricInfo info, boolean single) throws SwitchException {
		Switch[] sArray = new Switch[1];
		
		if (single && (info != null)) {
			sArray[0] = AdvSwitchFactory.getInstance().getSwitch(false);
		}
		
		if (sArray != null) {
			info.setSwitchArray(sArray, single);
		}
	}
	
	/**
	 * Produces one node per switch, labelled "Domain_<id>(<name>)", for example "Domain_2(core)".
	 * Under it come slot nodes and the port leaves that buildTreeLeaves adds. The wait cursor is
	 * shown while this runs.
	 */
	protected void buildFabricTree(DefaultMutableTreeNode root,
			DefaultTreeModel model) throws SwitchException {
		setSwitchArray(fabricInfo, true);
		Switch[] sArray = fabricInfo.getSwitchArray();
		
		if (sArray == null) {
			return;
		}
		
		setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
		
		// Switches are sorted by ascending domain ID, so domains 3, 1, 2 appear as 1, 2, 3.
		Arrays.sort(sArray, new sortDomainId());
		
		for (int i = 0; i < sArray.length; i++) {
			// Each switch receives the shared fabricInfo before its slots are read.
			sArray[i].setFabricInfo(fabricInfo);
			DefaultMutableTreeNode sw = addTreeNode(model, root, "Domain_" + sArray[i].getDomainId()
					+ "(" + sArray[i].getSwitchName() + ")");

			Slot[] slots = sArray[i].getSlots();
			
			for (int j = 0; j <= slots.length - 1; j++) {
				// Slots with a negative number get no node and none of their ports are added.
				if (slots[j].getSlotNumber() < 0) {
					continue;
				}
				
				// Ports hang directly under the switch node by default. Only a populated slot with
				// a nonzero number gets its own "Slot<n>" node, so ports of slot 0 or of an
				// unpopulated slot attach to the switch itself.
				DefaultMutableTreeNode slot = sw;
				if (slots[j].isPopulated() && slots[j].getSlotNumber() != 0) {
					slot = addTreeNode(model, sw, "Slot"+ slots[j].getSlotNumber());
				}

				Port[] ports = slots[j].getPorts();

				if (ports != null) {
					for (int p = 0; p < ports.length; p++) {
						buildTreeLeaves(sArray[i], slot, model, ports[p]);
					}
				}
			}
		}
		
		setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Adds a domain node and, under it, one leaf per name-server entry for that domain. The leaves
	 * are labelled by getNsString, so getSelectedSidDid can later read their Id(...) value. With
	 * is236 the label becomes, for example, "Domain_4(Unknown Switch: edge1)".
	 */
	protected void buildSwitchPIDTree(Switch sw, DefaultMutableTreeNode root,
			DefaultTreeModel model, boolean is236) {
		String swLabel = "Domain_" + sw.getDomainId();

		if (is236) {
			swLabel += "(Unknown Switch: " + sw.getSwitchName() + ")";
		} else {
			swLabel += "(" + sw.getSwitchName() + ")";
		}

		DefaultMutableTreeNode swdomain = addTreeNode(model, root, swLabel);

		// Name-server data is looked up by the domain ID as a string; domain 5 is looked up as
		// "5".
		ArrayList nsData = nameServerInfo.getNsData(sw.getDomainId() + "");

		// The domain node has already been added at this point, so a domain with no data stays in
		// the tree as an empty leaf.
		if (nsData == null) {
			return;
		}

		int numSw = nsData.size();

		for (int y = 0; y < numSw; y++) {
			addTreeNode(model, swdomain, getNsString((ArrayList) nsData.get(y)));
		}
	}

	/**
	 * Builds "Id(" + element 2 + ")" followed by element 6. For element 2 "010200" and element 6
	 * "host", the label is "Id(010200)host", from which getSelectedSidDid later extracts "010200".
	 */
	protected String getNsString(ArrayList nsData) {
		try {
			String PID = "Id(" + (String) nsData.get(2) + ")";
			PID += nsData.get(6);
			return PID;
		} catch (Exception e) {}
		return "";
	}

	protected String getTrunkingString(int slot) {
		return "";
	}

	/**
	 * Fires for both trees. The Add buttons are enabled only while the newly selected node carries
	 * an Id(...) value, so domain and slot nodes disable them.
	 */
	public void valueChanged(TreeSelectionEvent tse) {
		if (getSelectedSidDid(tse.getPath()) == null) {
			sid_Btn.setEnabled(false);
			did_Btn.setEnabled(false);
		} else {
			sid_Btn.setEnabled(true);
			did_Btn.setEnabled(true);
		}
	}

	/**
	 * Get the target string from the currently selected tree node; return null
	 * if it is not a sid did string, wrong format
	 */
	private String getSelectedSidDid(TreePath tp) {
		if (tp == null) {
			return null;
		}
		
		// Only the node's toString text is inspected, so this works for fabric leaves and for All
		// Devices entries alike.
		Object obj = tp.getLastPathComponent();
		String sidDid = obj.toString();
		String str = "Id(";
		int start = sidDid.indexOf(str);
		
		// get the index of ")": the end of SID/DID value
		int end = sidDid.indexOf(")");

		if (start < 0 || end < 0) {
			return null;
		}

		// Skips the three characters "Id(". Example: "Id(010200)host" gives start 0 and end 9, and
		// substring(3, 9) is "010200".
		return sidDid.substring(start + 3, end);
	}

	/**
	 * Tab index 0 is the Ports tab and index 1 is All Devices, matching the order in
	 * getTabbedPane. When the selected node has no Id(...) value, the field is left unchanged.
	 */
	protected void addSidDid(boolean isSid) {
		String sidDid = null;
		if (tabPane.getSelectedIndex() == 0) {
			sidDid = getSelectedSidDid(portTree.getSelectionPath());
		} else {
			sidDid = getSelectedSidDid(treeAllDevices.getSelectionPath());
		}

		if (sidDid == null) {
			return;
		}

		if (isSid) {
			sid_Field.setText(sidDid);
		} else {
			did_Field.setText(sidDid);
		}
	}

	/**
	 * Fills the port field from the port selected in the tree
	 */
	protected void addPort() {
		DefaultMutableTreeNode theNode = null;
		
		if (switchObj.hasGigePortsFab() && tabbedPane != null) {
			if (tabbedPane.getSelectedIndex() == 0) {
				theNode = (DefaultMutableTreeNode)fcTree.getLastSelectedPathComponent();
			} else {
				theNode = (DefaultMutableTreeNode)gigeTree.getLastSelectedPathComponent();
			}
		} else {
			theNode = (DefaultMutableTreeNode)portTree.getLastSelectedPathComponent();
		}
		
		Object obj = theNode.getUserObject();

		// Nodes whose user object is not a port, such as domain or slot labels, leave the field
		// untouched.
		if (!(obj instanceof Port) && !(obj instanceof GigEPort)) {
			return;
		}

		Port port = null;

		GigEPort gePort = null;

		if (isSwitchChassisBased) {
			if (obj instanceof GigEPort) {
				gePort = (GigEPort) obj;
				portField.setText(gePort.getSlotNumber() + "," + "G-" + gePort.getPortNumber());
			} else {
				port = (Port) obj;
				portField.setText("" + port.getSlot().getSlotNumber()+ "," + port.getPortNumber());
			}
		} else {
			if (obj instanceof GigEPort) {
				gePort = (GigEPort) obj;
				portField.setText("G-" + gePort.getPortNumber());
			} else {
				port = (Port) obj;
				portField.setText("" + port.getPortNumber());
			}
		}
	}

	/**
	 * Drop accepted
	 */
	public void drop(DropTargetDropEvent dtde) {
		if (dtde.getDropTargetContext().getDropTarget() == sid_Target) {
			dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			addSidDid(true);
		} else if (dtde.getDropTargetContext().getDropTarget() == did_Target) {
			dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			addSidDid(false);
		} else {
			super.drop(dtde);
		}
	}

	/**
	 * Passes only for exactly six characters that PerfMonUtil.getInt reads in radix 16 as a
	 * non-negative value. "0A0B0C" passes; "A0B0C" (five characters) and "0G0000" fail with an
	 * error dialog.
	 */
	public boolean isSidValid() {
		String str = sid_Field.getText();
		String sInfo = "SID should be a 6 digit Hex number.";

		if (str.length() != 6
				|| PerfMonUtil.getInt(str, 16, -1) < 0) {
			JOptionPane.showMessageDialog(this, sInfo, "Error",
					JOptionPane.ERROR_MESSAGE);
			sid_Field.requestFocus();
			return false;
		} else {
			// A well-formed SID that is missing from the name-server table only triggers a
			// warning, and the user can still keep it by answering Yes.
			if (!nameServerInfo.isPidInNsTable(sid_Field.getText())) {
				sInfo = "The SID is not associated with any devices."
						+ "Do you still want to use this SID?\n";
				if (JOptionPane.showConfirmDialog(this, sInfo,
						"Confirm SID input", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					sid_Field.requestFocus();
					return false;
				}
			}
			// A passing check replaces whatever sidsVec held, including pairs from an earlier
			// multi-row selection, with this single value.
			sidsVec.clear();
			sidsVec.add(sid_Field.getText());
		}
		return true;
	}

	/**
	 * Mirrors isSidValid for did_Field and leaves didsVec holding just the DID text when the check
	 * passes.
	 */
	public boolean isDidValid() {
		String str = did_Field.getText();
		String dInfo = "DID should be a 6 digit Hex number.";

		if (str.length() != 6
				|| PerfMonUtil.getInt(str, 16, -1) < 0) {
			JOptionPane.showMessageDialog(this, dInfo, "Error",
					JOptionPane.ERROR_MESSAGE);
			did_Field.requestFocus();
			return false;
		} else {
			if (!nameServerInfo.isPidInNsTable(did_Field.getText())) {
				dInfo = "The DID is not associated with any devices."
						+ "Do you still want to use this DID?\n";
				if (JOptionPane.showConfirmDialog(this, dInfo,
						"Confirm DID input", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					did_Field.requestFocus();
					return false;
				}
			}
			didsVec.clear();
			didsVec.add(did_Field.getText());
		}
		return true;
	}

	/** confirm sid/did with port selected */
	protected boolean confirmSidDid() {
		// The user port number is used for the name-server lookup, while the message text shows
		// getPortNumber.
		int port = portObj.getUserPortNumber();
		String portStr = "Port " + portObj.getPortNumber();
		
		if (isSwitchChassisBased) {
			portStr += (" on Slot " + portObj.getSlot().getSlotNumber());
		}
		
		String errStr = portStr + " of the current switch is having TopTalker Enabled.";

		if (portObj.isTopTalkerEnabled()) {
			JOptionPane.showMessageDialog(this, errStr, "Error", 
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		String warnStr = portStr + " of the current switch does not " +
				"contain the selected Did or Sid.\nDo you still want to " +
				"configure this port?\n";

		// The comparison ignores case, so "0a0b0c" and "0A0B0C" count as the same device.
		if (sid_Field.getText().equalsIgnoreCase(did_Field.getText())) {
			JOptionPane.showMessageDialog(this, "Source and Destination Devices cannot be  the same.", "Message", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		// Because of short-circuiting, the confirmation appears only when neither ID is on this
		// port; if either one is found there, the check passes silently.
		if (!nameServerInfo.hasPidOnPort(switchObj.getDomainId(), port,
				sid_Field.getText())
				&& !nameServerInfo.hasPidOnPort(switchObj.getDomainId(), port,
						did_Field.getText())
				&& JOptionPane.showConfirmDialog(this, warnStr, 
						"Confirm Port input", JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return false;
		}
		return true;
	}

	public String getSidString() {
		return sid_Field.getText();
	}

	public String getDidString() {
		return did_Field.getText();
	}

	/**
	 * Returns the first stored reference, which is set by OK, by setRef or by a multi-row Select.
	 * Vector.get throws if nothing has been stored yet, so this must be called only after one of
	 * those.
	 */
	public String getSidDidRef() {
		return (String) refsVec.get(0);
	}
	
	/**
	 * copyInto fills a fresh array, so callers can change the result without affecting the
	 * dialog's vector.
	 */
	public String[] getSidStrings() {
		String[] str = new String[sidsVec.size()];
		sidsVec.copyInto(str);
		return str;
	}

	public String[] getDidStrings() {
		String[] str = new String[didsVec.size()];
		didsVec.copyInto(str);
		return str;
	}

	public String[] getSidDidRefs() {
		String[] ref = new String[refsVec.size()];
		refsVec.copyInto(ref);
		return ref;
	}

	/**
	 * Sets only the field text; sidsVec changes only when isSidValid later accepts the value.
	 */
	public void setSid(String sid) {
		sid_Field.setText(sid);
	}

	public void setDid(String did) {
		did_Field.setText(did);
	}

	/**
	 * Replaces any earlier references with exactly one.
	 */
	public void setRef(String ref) {
		refsVec.clear();
		refsVec.add(ref);
	}

	public void actionPerformed(ActionEvent ae) {
		String actionCmd = ae.getActionCommand();
		Debug.print(actionCmd);
		if (actionCmd.equals(SIDBTNSTR)) {
			addSidDid(true);
		} else if (actionCmd.equals(DIDBTNSTR)) {
			addSidDid(false);
		} else if (actionCmd.equals("OK")) {
			// The && chain stops at the first check that fails, so later dialogs are not shown.
			// isSidValid and isDidValid must pass before this point, since they are what put the
			// pair read below into sidsVec and didsVec.
			if (isPortValid() && confirmPort() && isSidValid() && isDidValid() &&
					confirmSidDid()) {
				isValidated = true;
				refsVec.clear();
				// getRef returns null when the pair is not among the presets loaded by Retrieve,
				// so refsVec can hold a single null.
				refsVec.add(eeMonitor_Model.getRef((String)sidsVec.get(0),
							(String)didsVec.get(0)));
				// The dialog is disposed before the listener runs, and the listener then reads the
				// stored vectors.
				dispose();
				plistener.perfActionPerformed();
			}
		} 
		else if (actionCmd.equals(SELECTBTNSTR)) {

			int[] selectedRows = eeMonitor_Table.getSelectedRows();
			if (selectedRows.length < 1) {
				return;
			}

			// Set SID, DID and REF to one single pair.
			if (selectedRows.length == 1) {
				String sid = eeMonitor_Model.getSidAtRow(selectedRows[0]);
				String did = eeMonitor_Model.getDidAtRow(selectedRows[0]);
				// A row beyond the model's list yields null, and the fields stay as they were. One
				// row only fills the fields and leaves the dialog open, so OK still has to be
				// pressed.
				if((sid !=null) && (did != null)) {
					setSid(sid);
					setDid(did);
				}
			} else { //when multiple sids/dids selected 
				/*
				 * Multiple pairs selected from the preset list: collect all of
				 * them into the respective vectors and ask the user to confirm
				 * before the graphs are opened.
				 */

				sidsVec.clear();
				// The vectors are emptied before the graph-count check, so a rejected count leaves
				// them empty.
				didsVec.clear();
				refsVec.clear();

				if (!isGraphCountValid(selectedRows.length)) {
					return;
				}

				for (int i = 0; i < selectedRows.length; i++) {
					sidsVec.add(eeMonitor_Model.getSidAtRow(selectedRows[i]));
					didsVec.add(eeMonitor_Model.getDidAtRow(selectedRows[i]));
					refsVec.add(eeMonitor_Model.getRef(
						eeMonitor_Model.getSidAtRow(selectedRows[i]),
						eeMonitor_Model.getDidAtRow(selectedRows[i])));
				}

				// This path does not run isSidValid or isDidValid, so pairs taken from the preset
				// table skip the hex and name-server checks.
				if (isPortValid() && confirmSidDidSelections()) {
					isValidated = true;
					dispose();
					plistener.perfActionPerformed();
				}
			}
		} 
		else if (actionCmd.equals(RETRIEVESTR)) {
			// Retrieve needs a valid port, refuses ports with TopTalker enabled, and then loads
			// that port's presets into the table.
			if (isPortValid()) {
				String errStr;
				
				if (portObj.isTopTalkerEnabled()) {
					errStr = "Port " + portObj.getPortNumber() +
						" on Slot " + portObj.getSlot().getSlotNumber() +
						" of the current switch is having TopTalker Enabled.";
					
					JOptionPane.showMessageDialog(this, errStr, "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				//set port for preset EE monitors of this port
				eeMonitor_Model.setPort(portObj);
				// The label and the title panel are both updated, because the panel keeps its own
				// copy of the title text.
				eeMonitor_TableTitle.setText("Current EE monitors set for " +
				portObj.toRightTreeNodeString());
				tableTitlePanel.setTitle(eeMonitor_TableTitle.getText());
			}
		} else {
			// Any command not matched above goes to the base dialog.
			super.actionPerformed(ae);
		}
	}

	/**
	 * @see com.obroren.web.newperf.PerfDataEntryDlg#selectAllEPorts()
	 */
	public void selectAllEPorts() {
	}

	/**
	 * @see com.obroren.web.newperf.PerfDataEntryDlg#selectAllFPorts()
	 */
	public void selectAllFPorts() {
	}

	/**
	 * Return true if current count of open graphs plus count of to be open
	 * graphs is valid; or return false, if invalid count and pop up a dialog
	 */
	private boolean isGraphCountValid(int selectCount) {
		// The limit counts graphs already open plus those about to open. With 6 open, selecting 3
		// gives 9 > 8 and is refused, while selecting 2 gives 8 and is allowed.
		PerfFrame perfFrame = (PerfFrame) context;
		int MAXSIZE = 8, graphCount = perfFrame
				.getOpenGraphSize();
		String errStr = "You can only display a maximum of 8 performance "
				+ "\ngraphs simultaneously. In order to add " + selectCount
				+ " new ones,\n" + "please close some existing graphs."; // accommodate
																		 // it
																		 // in
																		 // two
																		 // lines
		if (graphCount + selectCount > MAXSIZE) {
			perfFrame.showException(this, errStr);
			return false;
		}

		return true;
	}

	/**
	 * Return true if the selected sid/did pairs are consistent and the user
	 * confirms them in the dialog; otherwise return false.
	 */
	private boolean confirmSidDidSelections() {
		int count, total;
		String portStr;
		
		total = sidsVec.size();

		// Check first if all vectors(count:total) are valid, return false if invalid
		if (total <= 0 || didsVec.size() != total
				|| refsVec.size() != total) {
			return false;
		}

		// construct dialog message
		String msg = "You've selected to monitor traffics on", suffix = "";
		if (isSwitchChassisBased) {
			// Chassis switches show the location as "slot<n>/port<m>"; other switches show only
			// the port number.
			msg = msg + " slot" + getSlot().getSlotNumber() + "/port" + 
					getPort().getPortNumber() + " for the\nfollowing " +
					"(SID, DID) pairs:\n\n";
		} else {
			msg = msg + " port " + getPort().getPortNumber() +
				" for the following\n(SID, DID) pairs:\n\n";
		}
		
		for (int i = 0; i < total; i++) {
			suffix = "(" + (String) sidsVec.get(i) + ", "
					+ (String) didsVec.get(i)
					+ ")";

			// Pairs are joined by ", " and a line break follows every third pair and the last one.
			// With five pairs, lines hold pairs 1-3 and 4-5.
			if (i != total - 1 && i % 3 != 2) { // go to new line every three
												// sids/dids
				suffix += ", ";
			} else {
				suffix += "\n";
			}
			msg += suffix;
		}

		// The total in this message equals the number of graphs checked earlier by
		// isGraphCountValid.
		suffix = "\n" + total + " SID/DID Performance Graphs will be opened. "
				+ "Do you want\nto continue?\n";
		if (JOptionPane.showConfirmDialog(this, msg + suffix,
				"Confirm SID/DID Selections", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			return true;
		} else
			return false;
	}

	/**
	 * private class to create the table
	 */
	private class EEMonitorTable extends BSortedTable {
		public EEMonitorTable(TableModel model) {
			super(model, 0, 1,
					true, true);
			this.setToolTipText("Double click to select Source ID & "
					+ "Destination ID");
			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						selectBtn.doClick();
					}
				}
			});
		}
	} // end inner class EEMonitorTable

	/**
	 * private class to create the table model
	 */
	private class EEMonitorModel extends AbstractTableModel {
		private EEMonitorRefClient refClient; // used to retrieve SID and DID
		private String[] headers = { "Source ID", "Destination ID" };
		private ArrayList monList;
		/**
		 * Keys have the form sid + ":" + did, for example "010200:020300".
		 */
		private HashMap refMap;// use to retrieve a particular ref from list
		private Port port;

		EEMonitorModel() {
			refClient = new EEMonitorRefClient(context);
			monList = new ArrayList();
			refMap = new HashMap();
		}

		/**
		 * A null port empties the table; any other port reloads it from the client. Either way the
		 * table is told that all of its rows changed.
		 */
		public void setPort(Port port) {
			this.port = port;
			
			if (this.port == null) {
				clearCurrentEEMonitors();
			} else {
				loadCurrentEEMonitors();
			}

			fireTableDataChanged();
		}

		public Port getPort(Port port) {
			return this.port;
		}

		private void clearCurrentEEMonitors() {
			monList.clear();
			refMap.clear();
		}

		private void loadCurrentEEMonitors() {
			try {
				// The list and refMap are emptied first, then the list is replaced by what the
				// client returns; on failure both stay empty.
				clearCurrentEEMonitors();
				monList = refClient.getEEMonitors(port);
			} catch (Exception e1) {
				logger.error("Error Occurred:", e1);
				JOptionPane.showMessageDialog(SidDidDlg.this, 
						e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// refMap is rebuilt only after a successful load. If two presets share the same SID
			// and DID, the later one wins in refMap, while monList still shows both rows.
			for (Iterator i = monList.iterator(); i.hasNext();) {
				EEMonitor mon = (EEMonitor) i.next();
				refMap.put(mon.getSid() + ":" + mon.getDid(), mon);
			}
		}

		/**
		 * Returns null when either ID is null or when no loaded preset matches the pair, so a
		 * manually typed pair never gets a reference.
		 */
		public String getRef(String sid, String did) {
			if (sid == null || did == null) {
				return null;
			}

			String key = sid + ":" + did;

			if (refMap.containsKey(key)) {
				return ((EEMonitor) refMap.get(key)).getRef();
			}

			return null;
		}

		/**
		 * A row index at or beyond the list size returns null instead of throwing.
		 */
		public String getSidAtRow(int r) {
			if (r < monList.size()) {
				return ((EEMonitor) monList.get(r)).getSid();
			} else {
				return null;
			}
		}

		public String getDidAtRow(int r) {
			if (r < monList.size()) {
				return ((EEMonitor) monList.get(r)).getDid();
			} else {
				return null;
			}
		}

		public String getColumnName(int col) {
			return headers[col];
		}

		public int getColumnCount() {
			return headers.length;
		}

		/**
		 * A null list counts as zero rows.
		 */
		public int getRowCount() {
			return (monList != null ? monList.size() : 0);
		}

		/**
		 * A row out of range or a column other than 0 or 1 yields an empty string.
		 */
		public Object getValueAt(int row, int col) {
			String retVal = new String("");
			switch (col) {
			case 0:
				if (monList != null && row < monList.size()) {
					retVal = ((EEMonitor) monList.get(row)).getSid();
				}
				break;
			case 1:
				if (monList != null && row < monList.size()) {
					retVal = ((EEMonitor) monList.get(row)).getDid();
				}
				break;
			}
			return retVal;
		}
	} // end inner class EEMonitorModel

	/** get the tabbed pane to hold tree */
	private JTabbedPane getTabbedPane() {
		// The tab order defines the indexes that addSidDid checks: 0 is the fabric port tree and 1
		// is the All Devices tree. The Ports tab starts selected.
		tabPane = new JTabbedPane();
		tabPane.addTab(FABRICPORTS, portTree.getTreeWithCustomHeader());
		tabPane.addTab(ALLDEVICES, treeAllDevices.getTreeWithCustomHeader());
		tabPane.setSelectedIndex(0);
		tabPane.setBounds(5, 65, 210, 350);
		return tabPane;
	}

	/**
	 * Builds the treeAllDevices by adding all available nodes to the tree model
	 */
	protected void buildTreeAllDevices(DefaultMutableTreeNode root,
			DefaultTreeModel model) throws Exception {
		// Each device string becomes a leaf directly under the root. Only strings containing
		// "Id(...)" enable the Add buttons when selected.
		ArrayList allDevices = swData.getAllDevices();

		for (int i = 0; i < allDevices.size(); i++) {
			addTreeNode(model, root, (String) allDevices.get(i));
		}
	}

	 /* Sorts Switch objects in an array by domain id, default is ascending */
    class sortDomainId implements Comparator {
         /**
          * Orders switches by ascending domain ID through Integer.compareTo; comparing domains 7
          * and 2 returns a positive value, so 2 sorts first.
          */
         public int compare(Object firstObj, Object secondObj) {
             /* "Switch" is the type of object to sort  */
             Switch sw1 = (Switch)firstObj;
             Switch sw2 = (Switch)secondObj;
             return new Integer(sw1.getDomainId()).compareTo(
		 new Integer(sw2.getDomainId()));
         } // end compareTo
    } // end sorting class
} // end SidDidDlg
