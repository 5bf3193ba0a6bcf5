/*
 * Builds a dialog for choosing which switch ports a performance graph monitors, with a left tree
 * of the switch's eligible ports, a flat right tree of the chosen ones and a column of buttons
 * between them. Left tree construction filters ports by slot, port index, license, physical state
 * and graph type. The add, remove and bulk buttons all edit one shared list, selectedPortList, and
 * each edit ends in refreshRightTree, which rebuilds the right tree's model from that list. Apply
 * hands that list to the caller through portList, Reset clears portList and raises
 * isDefaultSettings, and any other command restores the snapshot taken in setPortList before
 * passing the event on.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.PortGigePortComparator;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog that owns both trees and listens to selection changes on both; button clicks reach
 * actionPerformed because each button registers this dialog as its action listener.
 */
public class PortsSelectionDlg extends PerfDataEntryDlg implements
		TreeSelectionListener {

	private javax.swing.JButton addBtn;
	private javax.swing.JButton removeBtn;
	private javax.swing.JButton addAllBtn;
	private javax.swing.JButton removeAllBtn;
	private javax.swing.JButton searchBtn;
	private static Logger logger = WTLoggerFactory
			.getLogger(PortsSelectionDlg.class);

	// the new tree control for right section (port section)
	private SortableTree rightTree;

	/**
	 * Result read by the caller through getPortList: it becomes the selection list itself on Apply
	 * and null on Reset To Default.
	 */
	private ArrayList portList = new ArrayList();

	/**
	 * Set only by the Reset To Default command or setDefaultSettings, so the caller can tell a
	 * reset apart from an explicit port choice.
	 */
	private boolean isDefaultSettings = false;

	/**
	 * Always false here and used as the starting enabled state for Apply, Add and Remove.
	 */
	private boolean isDisable = false;

	/**
	 * Created on the first Search click and reused on later clicks.
	 */
	private SearchDialog searchDlg;

	/**
	 * Live list of chosen Port and GigEPort objects; refreshRightTree sorts it in place and
	 * redraws the right tree from it, and removeAllPorts replaces it with a new empty list.
	 */
	private ArrayList selectedPortList = null;
	/**
	 * Snapshot appended by setPortList; commands other than the named buttons copy it back into
	 * selectedPortList before delegating to the parent dialog.
	 */
	private ArrayList originalSelectedPortsList = null;
	/**
	 * EX-Port ports skipped during the latest add for the ID_SCSI_IP graph; renewed at the start
	 * of each add and of each expandAll pass.
	 */
	private ArrayList filteredExPortList = null;
	/**
	 * Raised only while an Add or Add All click runs, so displayMessageBox reports skipped
	 * EX-Ports only for those clicks.
	 */
	private boolean isAdd = false;
	private boolean isAddAll = false;
	private static final String ADDBTNSTR = "Add >";
	private static final String REMOVEBTNSTR = "< Remove";
	private static final String SEARCHBTNSTR = "< Search ...";
	private static final String ADDALLBTNSTR = "ADD ALL Ports >>";
	private static final String REMOVEALLBTNSTR = "<< Remove ALL Ports";
	private static final String RESETBTNSTR = "Reset To Default";
	private static final String APPLYBTNSTR = "Apply";

	/**
	 * Relabels the parent's OK button as Reset To Default and starts with Apply disabled until the
	 * selection is changed or setPortList runs.
	 */
	public PortsSelectionDlg(Frame frame, PerfContext context, int graphType,
			boolean isSwitchChassisBased) throws Exception {
		super(frame, context, graphType, isSwitchChassisBased);
		// A JButton's action command defaults to its text, so this label is what lets
		// actionPerformed route the button to the reset branch.
		okButton.setText(RESETBTNSTR);

		if (this.isSwitchChassisBased) {
			okButton
					.setToolTipText("Reset to default graph, blade-aggregated data monitoring for all populated blades.");
		} else {
			okButton.setToolTipText("Reset to default graph, all-port monitoring.");
		}

		applyButton.setEnabled(isDisable);
		selectedPortList = new ArrayList();
		originalSelectedPortsList = new ArrayList();
		// For ID_SCSI_IP the reset button stays disabled, so the reset branch of actionPerformed
		// cannot run from this dialog.
		if (graphType == ID_SCSI_IP) {
			super.okButton.setEnabled(false);
			super.okButton
					.setToolTipText("Reset To Default functionality is not supported.");
		}
	}

	/**
	 * Same setup as the Frame-owned constructor, for a dialog owned by another dialog.
	 */
	public PortsSelectionDlg(Dialog dialog, PerfContext context, int graphType,
			boolean isSwitchChassisBased) throws Exception {
		super(dialog, context, graphType, isSwitchChassisBased);
		okButton.setText(RESETBTNSTR);

		if (this.isSwitchChassisBased) {
			okButton
					.setToolTipText("Reset to default graph, blade-aggregated data monitoring for all populated blades.");
		} else {
			okButton.setToolTipText("Reset to default graph, all-port monitoring.");
		}

		applyButton.setEnabled(isDisable);
		selectedPortList = new ArrayList();
		originalSelectedPortsList = new ArrayList();
		if (graphType == ID_SCSI_IP) {
			super.okButton.setEnabled(false);
			super.okButton
					.setToolTipText("Reset To Default functionality is not supported.");
		}

	}

	/**
	 * Lays out three grid columns in one row: the left port tree, the button column and the right
	 * selected-port tree, with both trees taking the spare width and height equally.
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {

		// main panel in the window
		BPanel mainPanel = new BPanel();
		super.setSize(580, 400);

		// constraints for mainPanel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;

		// creating root node and its model
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Domain_"
				+ switchObj.getDomainId() + "(" + switchObj.getSwitchName()
				+ ")");
		// The left tree keeps this model; its nodes are filled once by buildTree below and not
		// rebuilt by the buttons.
		DefaultTreeModel model = new DefaultTreeModel(root);

		// creating left tree
		portTree = new SortableTree();
		portTree.setModel(model);
		portTree.setDragEnabled(true);
		portTree.addTreeSelectionListener(this);
		// allow to select multiple discontiguous items
		portTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// make the root node Domain (SwitchName) will be visible
		portTree.setRootVisible(true);
		portTree.setCellRenderer(new FabricTreeCellRenderer());
		// creating labels for left and right trees
		JLabel leftTreeLabel = new JLabel();
		JLabel rightTreeLabel = new JLabel();

		leftTreeLabel.setText("Port Selection List");
		rightTreeLabel.setText("Selected Ports");

		TitledPanel tp1 = new TitledPanel(portTree.getTreeWithCustomHeader(),
				leftTreeLabel.getText());
		mainPanel.add(tp1, gbc);

		// create tree nodes for left tree for ports
		buildTree(root, model);
		portTree.updateUI();

		// constraints for buttons panel
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;

		JPanel buttonPanel = new JPanel();
		// Five rows, one per button, in the order they are added below.
		buttonPanel.setLayout(new GridLayout(5, 0));

		addBtn = new JButton(ADDBTNSTR);

		removeBtn = new JButton(REMOVEBTNSTR);

		addAllBtn = new JButton(ADDALLBTNSTR);

		removeAllBtn = new JButton(REMOVEALLBTNSTR);

		searchBtn = new JButton(SEARCHBTNSTR);

		addBtn
				.setToolTipText("Add selected port(s) from Port Selection List to monitor performance on.");
		removeBtn
				.setToolTipText("Remove selected port(s) from the Port List.");
		addAllBtn
				.setToolTipText("Add all available ports for this switch to the Port List to monitor performance on.");
		removeAllBtn.setToolTipText("Remove all ports from the Port List.");
		searchBtn
				.setToolTipText("Search for all E-port, all F-port or ports with string match.");

		// disable the buttons, until user interact with trees
		removeBtn.setEnabled(isDisable);
		addBtn.setEnabled(isDisable);

		// set the action listeners
		addBtn.addActionListener(this);
		removeBtn.addActionListener(this);
		addAllBtn.addActionListener(this);
		removeAllBtn.addActionListener(this);
		searchBtn.addActionListener(this);

		// add the mnemonic keys for the buttons
		addBtn.setMnemonic(KeyEvent.VK_A);
		removeBtn.setMnemonic(KeyEvent.VK_R);
		addAllBtn.setMnemonic(KeyEvent.VK_D);
		removeAllBtn.setMnemonic(KeyEvent.VK_M);
		searchBtn.setMnemonic(KeyEvent.VK_S);
		buttonPanel.add(addBtn);
		buttonPanel.add(removeBtn);
		buttonPanel.add(addAllBtn);
		buttonPanel.add(removeAllBtn);
		buttonPanel.add(searchBtn);

		mainPanel.add(buttonPanel, gbc);

		// constraints for right panel (Port List section)
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;

		// creating right tree for port list
		rightTree = new SortableTree();

		// allow to select multiple discontiguous items
		rightTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// make the root node invisible
		rightTree.setRootVisible(false);
		// set the background color of the right tree to white
		rightTree.setBackground(Color.white);
		rightTree.setForeground(Color.black);
		rightTree.setFont(new Font("Dialog", Font.PLAIN, 12));
		// set the action listeners
		rightTree.addTreeSelectionListener(this);
		rightTree.setCellRenderer(new SelectedPortListCellRenderer());

		// setting the bounds for right tree
		rightTree.setBounds(0, 0, 210, 350);

		TitledPanel tp2 = new TitledPanel(rightTree.getTreeWithCustomHeader(),
				rightTreeLabel.getText());
		mainPanel.add(tp2, gbc);

		// Starts the right tree empty with an empty model; callers fill it afterwards through
		// setPortList.
		this.removeAllPorts();

		return mainPanel;

	}// createMainPanel()

	/**
	 * FC port nodes are always built; GigE port nodes are added only when the switch reports GigE
	 * ports and the graph type is neither excluded type.
	 */
	@Override
	protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model)
			throws SwitchException {

		buildSwitchTree(switchObj, root, model);
		// GigE port nodes are not shown for graph types 8 and 7
		if (getGraphType() != ID_PORT_ERROR_SNAPSHOT
				&& getGraphType() != ID_SCSI_IP
				&& switchObj.hasGigePortsFab()) {
			buildGigESwitchTree(switchObj, root, model);
		}
	}

	/**
	 * Adds an FC Ports node, then a child per slot that has ports and a non-negative slot number;
	 * slot 0 ports hang directly under FC Ports instead of under a Slot node.
	 */
	@Override
	protected void buildSwitchTree(Switch switchObj,
			DefaultMutableTreeNode root, DefaultTreeModel model)
			throws SwitchException {
		// creating a node "FC Ports"
		int spsddcount = 0;
		DefaultMutableTreeNode sNode = addTreeNode(model, root, "FC Ports");
		Slot[] slots = switchObj.getSlots();
		for (int i = 0; i <= slots.length - 1; i++) {
			// creating nodes "Slot ..."
			DefaultMutableTreeNode pNode = sNode;
			if (slots[i].getPortCount() != 0 && slots[i].getSlotNumber() >= 0) {
				if (slots[i].getSlotNumber() != 0) {
					pNode = addTreeNode(model, sNode, "Slot"
							+ slots[i].getSlotNumber());
				}
				// getting all the ports list
				Port[] allPorts = slots[i].getPorts();

				if (allPorts != null) {
					int noOfPorts = allPorts.length;
					// Example: graph type 7 on a blade with id 36 and 48 ports gives noOfPorts =
					// 32; without a fully loaded switch only indices 0 to 3 and 16 to 31 pass the
					// index check below, leaving 20 candidates.
					int perfOption = getGraphType();
					if (perfOption == 7
							&& slots[i].getBladeId() == 36) {
						if (slots[i].getBladeId() == 36) {
							// eliminating the invalid ports if slot has
							// bladeType=36
							noOfPorts = allPorts.length - 16;
						}
					}

					// creating nodes for each port
					for (int j = 0; j < noOfPorts; j++) {

						// Unless the switch reports isFullyLoadedSpike, port indices 4 to 15 of
						// each slot are left out of the tree.
						if ((switchObj.isFullyLoadedSpike()) || (j <= 3)
								|| (j >= 16)) {
							// add nodes for port only if 7500 UG Licensed
							boolean isPortProperLicensed = AdvSwitchFactory
									.getInstance().has7500UpgradeLicense(
											switchObj,
											allPorts[j].getUserPortNumber());

							// A port that fails the license check gets no node at all, so it can
							// never be added to the selection.
							if (isPortProperLicensed) {

								// Graph types 5, 2 and 7 show only physical ports; every other
								// type shows every licensed port.
								if ((perfOption == 5)
										|| (perfOption == 2)
										|| (perfOption == 7)) {

									// enable only physical ports
									if (allPorts[j].isPhysical()) {
										buildTreeLeaves(switchObj, pNode,
												model, allPorts[j]);
									}
								} else {
									buildTreeLeaves(switchObj, pNode, model,
											allPorts[j]);

								}
							}
						}// end if

					}
				}

			} else {
				continue;
			}
		}// end outer for loop

	}// buildSwitchTree()

	/**
	 * Builds the GigE branch the same way as the FC branch, after sorting each slot's GigE ports
	 * so leaves appear in that order.
	 */
	@Override
	protected void buildGigESwitchTree(Switch switchObj,
			DefaultMutableTreeNode root, DefaultTreeModel model)
			throws SwitchException {
		// creating "GigE Port" node
		DefaultMutableTreeNode sNode = addTreeNode(model, root, "GigE Port");
		Slot[] slots = switchObj.getSlots();
		// creating nodes "Slot..." for GigePorts
		for (int i = 0; i <= slots.length - 1; i++) {
			if (slots[i].getSlotNumber() >= 0) {
				if (slots[i].getGigEPortCount() != 0) {
					DefaultMutableTreeNode pNode = sNode;
					GigEPort gePorts[] = slots[i].getGigEPorts();
					Arrays.sort(gePorts);
					if (slots[i].getSlotNumber() != 0) {
						pNode = addTreeNode(model, sNode, "Slot"
								+ slots[i].getSlotNumber());
					}
					// creating nodes for each GigePort
					for (int j = 0; j < gePorts.length; j++) {
						// Unless the switch is fully loaded, GigE indices 2 to 5 of each slot are
						// skipped.
						if ((switchObj.isFullyLoadedSpike()) || (j <= 1)
								|| (j >= 6))
							buildTreeLeaves(switchObj, pNode, model,
									gePorts[j]);
					}
				}
			} else {
				continue;
			}
		}
	}// buildGigESwitchTree()

	/**
	 * Both trees share this listener, so button states and the one-tree-selected rule are updated
	 * for a selection in either tree.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		updateButtons(e);
		resetSelections(e);
	}

	/**
	 * This method disables the not-valid buttons based on selection made in the
	 * right and left trees respectively
	 * 
	 * @param e
	 *            Event that has characteristics of the selection change
	 */
	private void updateButtons(TreeSelectionEvent e) {

		JTree sourceTree = (JTree) e.getSource();
		TreePath[] paths = null;

		if (sourceTree == rightTree) {

			removeBtn.setEnabled(true);

			// grab focus of this tree
			sourceTree.grabFocus();
		}

		// Remove ALL Ports is usable whenever anything is selected, whichever tree fired the
		// event.
		removeAllBtn.setEnabled(!selectedPortList.isEmpty());

		if (sourceTree == portTree) {

			// Add and Remove are first turned off for a left-tree selection; Add is turned back on
			// only by the loop below.
			addBtn.setEnabled(isDisable);
			removeBtn.setEnabled(isDisable);

			paths = portTree.getSelectionPaths();

			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {

					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();

					Object nodeInfo = node.getUserObject();
					if (nodeInfo instanceof Port || nodeInfo instanceof GigEPort) {
						// Each port node in the selection overwrites Add's state, so the result
						// reflects the last port node in the selection paths: enabled only if that
						// port is not yet chosen.
						addBtn.setEnabled(!selectedPortList
								.contains(nodeInfo));
					}
				}
			}
		}
	}

	/**
	 * Reset selections in opposite JTree for proper functionality of the
	 * buttons
	 * 
	 * @param e
	 *            Event that has characteristics of the selection change
	 */
	private void resetSelections(TreeSelectionEvent e) {
		// Keeps only one tree with a selection at a time, so Add acts on left-tree nodes and
		// Remove on right-tree nodes.
		TreePath[] paths;
		JTree sourceTree = (JTree) e.getSource();
		// The source paths are captured before the other tree is cleared, because clearing it can
		// fire valueChanged for that tree, whose own reset clears this source tree; the final call
		// puts the captured selection back.
		paths = sourceTree.getSelectionPaths();

		if (sourceTree == portTree) {
			sourceTree.grabFocus();
			rightTree.setSelectionPath(null);
		} else {
			portTree.setSelectionPath(null);
		}

		// set the previous set of selected paths
		sourceTree.setSelectionPaths(paths);

	}// resetSelections

	private void updateButtons() {

	}

	public ArrayList getPortList() {
		return portList;
	}

	public boolean isDefaultSettings() {
		return isDefaultSettings;
	}

	/**
	 * A non-empty list replaces the selection; null or empty selects every eligible port through
	 * addAllPorts. Either way Apply is enabled and the result is appended to the snapshot used
	 * when the dialog is dismissed without Apply or Reset.
	 */
	public void setPortList(ArrayList ports) {

		if (ports != null && !ports.isEmpty()) {
			selectedPortList.clear();
			selectedPortList.addAll(ports);
			this.refreshRightTree();
		} else {
			this.addAllPorts();
		}
		super.applyButton.setEnabled(true);
		originalSelectedPortsList.addAll(selectedPortList);
	}

	public void setDefaultSettings(boolean isDefaultSettings) {
		this.isDefaultSettings = isDefaultSettings;
	}

	/**
	 * Action listener responds to button actions
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by action command, which equals their label text, so changing a
		// label constant changes which branch a button reaches.
		String buttonText = e.getActionCommand();
		Debug.print(buttonText);
		if (buttonText.equals(ADDBTNSTR)) {
			// The flag is raised only around the add so refreshRightTree shows the EX-Port message
			// for this click and not for later refreshes.
			isAdd = true;
			addSelectedPorts();
			isAdd = false;
			super.applyButton.setEnabled(true);
		} else if (buttonText.equals(REMOVEBTNSTR)) {
			// Remove is disabled after use because the removed nodes' selection is gone once the
			// right tree gets a new model; Apply goes off when nothing is left.
			removeSelectedPorts();
			removeBtn.setEnabled(false);
			if (selectedPortList.isEmpty()) {
				super.applyButton.setEnabled(false);
			}
		} else if (buttonText.equals(ADDALLBTNSTR)) {
			isAddAll = true;
			addAllPorts();
			isAddAll = false;
			super.applyButton.setEnabled(true);
		} else if (buttonText.equals(REMOVEALLBTNSTR)) {
			removeAllPorts();
			if (selectedPortList.isEmpty()) {
				super.applyButton.setEnabled(false);
			}
		} else if (buttonText.equals(APPLYBTNSTR)) {
			// for apply button
			isValidated = true;
			// The caller receives the selection list object itself, so later changes to
			// selectedPortList through this dialog also appear in portList.
			portList = selectedPortList;
			this.dispose();
			plistener.perfActionPerformed();
		} else if (buttonText.equals(SEARCHBTNSTR)) {
			if (searchDlg == null) {
				searchDlg = new SearchDialog(this);
			}
			searchDlg.setVisible(true);
		} else if (buttonText.equals(RESETBTNSTR)) {
			isDefaultSettings = true;
			portList = null;
			isValidated = true;
			this.dispose();
			plistener.perfActionPerformed();
		} else {
			// Any other command first discards the edits by restoring the snapshot, then lets the
			// parent dialog handle the event.
			selectedPortList.clear();
			selectedPortList.addAll(originalSelectedPortsList);
			super.actionPerformed(e);
		}

	}// actionPerformed

	/**
	 * Adds ports node from the left tree to the right tree
	 */
	private void addSelectedPorts() {
		Object nodeInfo;
		DefaultMutableTreeNode node;
		TreePath paths[] = portTree.getSelectionPaths();
		filteredExPortList = new ArrayList();
		if (paths == null)
			return; // nothing is selected
		try {
			for (int i = 0; i < paths.length; i++) {
				node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				nodeInfo = node.getUserObject();
				// only add port nodes, if port doesn't already exist in right
				// tree
				if (nodeInfo instanceof Port) {
					if (!selectedPortList.contains(nodeInfo)) {
						// For ID_SCSI_IP a port whose current or locked type is EX-Port, ignoring
						// case, is only recorded in filteredExPortList so the refresh can report
						// it instead of adding it.
						if (getGraphType() == ID_SCSI_IP) {
							Port port = (Port) nodeInfo;
							String portType = port.getPortType();
							String lockedPortType = port.getLockedPortType();
							if ((portType != null
									&& portType.equalsIgnoreCase("EX-Port") || lockedPortType != null
									&& lockedPortType
											.equalsIgnoreCase("EX-Port"))) {
								if (nodeInfo instanceof Port) {
									if (!filteredExPortList.contains(nodeInfo)) {
										filteredExPortList.add(nodeInfo);
									}
								}
							} else {
								selectedPortList.add(nodeInfo);
								addBtn
										.setEnabled(!selectedPortList
												.contains(nodeInfo));
							}
						} else {
							selectedPortList.add(nodeInfo);
							addBtn.setEnabled(!selectedPortList
									.contains(nodeInfo));
						}
					}
				}
				// GigE ports are added without the EX-Port test.
				if (nodeInfo instanceof GigEPort) {
					if (!selectedPortList.contains(nodeInfo)) {
						selectedPortList.add(nodeInfo);
						addBtn.setEnabled(!selectedPortList.contains(nodeInfo));
					}
				}
			}
			// The refresh runs while isAdd is still true, which is what allows displayMessageBox
			// to show the skipped-port notice.
			this.refreshRightTree();
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}

	}// addSelectedPorts

	/**
	 * Removes every selected right-tree port from selectedPortList by equality, then rebuilds the
	 * right tree; with nothing selected the tree and list are left unchanged.
	 */
	private void removeSelectedPorts() {
		Object nodeInfo;
		DefaultMutableTreeNode node;
		TreePath paths[] = rightTree.getSelectionPaths();

		if (paths == null)
			return; // nothing is selected
		try {
			for (int i = 0; i < paths.length; i++) {
				node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				nodeInfo = node.getUserObject();
				// port exists in right tree
				if (nodeInfo instanceof Port) {
					selectedPortList.remove(nodeInfo);
				}

				if (nodeInfo instanceof GigEPort) {
					selectedPortList.remove(nodeInfo);
				}
			}
			this.refreshRightTree();
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}
	}

	/**
	 * Selects every eligible port by walking the whole left tree with expandAll, which appends
	 * each unselected port as a side effect, then redraws the right tree and collapses the left
	 * tree again.
	 */
	private void addAllPorts() {
		// expand left tree and add all ports in port list
		this.expandAll(portTree, true);
		this.refreshRightTree();
		this.expandAll(portTree, false); // collapse left tree again
	}

	/**
	 * Starts a new empty list instead of clearing the old one, so a list object already handed out
	 * as portList keeps its contents.
	 */
	private void removeAllPorts() {
		selectedPortList = new ArrayList();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		DefaultTreeModel model = new DefaultTreeModel(root);
		rightTree.setModel(model);
		removeAllBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		// The list was just emptied, so Add All is always re-enabled here.
		addAllBtn.setEnabled(selectedPortList.isEmpty());
	}

	/**
	 * Sorts selectedPortList in place with PortGigePortComparator and gives the right tree a new
	 * flat model with one child per Port or GigEPort under an invisible root; any other entry
	 * stays in the list but gets no node.
	 */
	public void refreshRightTree() {
		Object nodeInfo;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		PortGigePortComparator c = new PortGigePortComparator();

		// sort the ports before adding them
		Collections.sort(selectedPortList, c);

		for (int i = 0; i < selectedPortList.size(); i++) {
			nodeInfo = selectedPortList.get(i);

			if (nodeInfo instanceof Port) {
				Port port = (Port) selectedPortList.get(i);

				root.add(new DefaultMutableTreeNode(port));
			} else if (nodeInfo instanceof GigEPort) {
				GigEPort gePort = (GigEPort) selectedPortList.get(i);

				root.add(new DefaultMutableTreeNode(gePort));
			}
		}
		DefaultTreeModel model = new DefaultTreeModel(root);
		rightTree.setModel(model);
		// During an Add All click Add All is disabled; every other refresh enables it.
		addAllBtn.setEnabled(!isAddAll);

		this.updateButtons();
		if (this.getGraphType() == ID_SCSI_IP) {

			displayMessageBox();
		}
	}

	/**
	 * Shows the EX-Port notice only inside an Add or Add All click and only when that click
	 * skipped at least one port; setPortList's add-all path leaves both flags false and so never
	 * shows it.
	 */
	private void displayMessageBox() {
		if ((isAdd || isAddAll) && !filteredExPortList.isEmpty()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Advanced performance feature is not available for Ex-port\n and hence not added into selected port list.",
							"Information", JOptionPane.INFORMATION_MESSAGE);

		}
	}

	/**
	 * Clears the skipped EX-Port list, then walks the tree from its root; with expand true it also
	 * selects every eligible port, which addAllPorts relies on.
	 */
	public void expandAll(JTree tree, boolean expand) {
		filteredExPortList = new ArrayList();
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// Traverse tree from root
		expandAll(tree, new TreePath(root), expand);
	}

	/**
	 * Visits children before their parent, so leaves are expanded and selected before the folders
	 * above them, and the root is handled last.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			Enumeration en_1 = node.children();
			while (en_1.hasMoreElements()) {
				TreeNode n1 = (TreeNode) en_1.nextElement();
				TreePath path = parent.pathByAddingChild(n1);
				expandAll(tree, path, expand);
			}
		}
		if (expand) {
			tree.expandPath(parent);
			// Each visited node becomes the tree's selection, which fires valueChanged for that
			// tree on every step.
			tree.setSelectionPath(parent);
			Object nodeInfo = ((DefaultMutableTreeNode) parent
					.getLastPathComponent()).getUserObject();
			if ((nodeInfo instanceof Port || nodeInfo instanceof GigEPort)) {
				if (!selectedPortList.contains(nodeInfo)) {
					// GigE nodes are not built in the left tree for ID_SCSI_IP, so on that tree
					// this cast to Port meets only Port nodes; EX-Port ports are recorded as
					// skipped instead of added, as in addSelectedPorts.
					if (getGraphType() == ID_SCSI_IP) {
						Port port = (Port) nodeInfo;
						String portType = port.getPortType();
						String lockedPortType = port.getLockedPortType();
						if ((portType != null
								&& portType.equalsIgnoreCase("EX-Port") || lockedPortType != null
								&& lockedPortType
										.equalsIgnoreCase("EX-Port"))) {
							if (nodeInfo instanceof Port) {
								if (!filteredExPortList.contains(nodeInfo)) {
									filteredExPortList.add(nodeInfo);
								}
							}
						} else {
							selectedPortList.add(nodeInfo);
						}
					} else {
						selectedPortList.add(nodeInfo);
					}
				}

			}
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Renders right-tree cells with the base fabric look, then swaps in the right-tree label text
	 * for non-master FC ports, FCIP GigE ports and iSCSI ports.
	 */
	protected class SelectedPortListCellRenderer extends FabricTreeCellRenderer {

		protected SelectedPortListCellRenderer() {
			super();
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			Object nodeInfo = ((DefaultMutableTreeNode) value).getUserObject();
			if (nodeInfo instanceof Port && !((Port) nodeInfo).isMasterPort()) {
				setText(((Port) nodeInfo).toRightTreeNodeString());
			}
			// FCIP and iSCSI ports are labeled through their implementation classes, so these
			// casts require the Impl types; a later setText here replaces the one from the Port
			// check above.
			if (nodeInfo instanceof FCIPGigEPort) {
				setText(((FCIPGigEPortImpl) nodeInfo).toRightTreeNodeString());
			} else if (nodeInfo instanceof ISCSIPort) {
				setText(((ISCSIPortImpl) nodeInfo).toRightTreeNodeString());
			}
			return this;
		}

	}

}
