/*
 * Lets the user edit which F_Ports map to which N_Ports on the current switch, for primary, static
 * and failover (secondary) mappings. Port data is loaded into lists and association maps and shown
 * as left trees of available F_Ports and right trees of N_Ports. Each arrow-button move is
 * recorded as a pending change keyed by F_Port number, with '255' meaning removal.
 * validateUserInputs prunes and checks those changes; okButtonHandler, through
 * generatePostingString and saveRequest, turns them into per-N_Port AGNPort objects and
 * confirmation text, asks the user, and saves them through AgPortGroupFactory. MACE and ELARA
 * switches change how ports are loaded and edited.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.RefresherI;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Modal OK/Cancel dialog that listens to its own four arrow buttons through actionPerformed and to
 * all five port trees through valueChanged; the OK button is relabelled Save.
 */
public class MappingConfigurationDlg extends BOkCancelDialog implements
		ActionListener, PortConstants, TreeSelectionListener {

	/**
	 * Fragments of the confirmation lines built by constructConfirmation, which read like 'Ports
	 * [3] is mapped to N_Port 12'.
	 */
	private static final String REMOVED_FROM_N_PORT = " removed from N_Port ";

	private static final String MAPPED_TO_N_PORT = " mapped to N_Port ";

	private static Logger logger = WTLoggerFactory
			.getLogger(MappingConfigurationDlg.class);

	/*
	 * These JTrees will populate the F_Ports, N_Ports which have a primary
	 * N-port mapping.
	 */
	private SortableTree primaryFportTree = null, primaryNportTree = null;

	/* This JTree will populate the N_Ports with their static mappings. */
	private SortableTree staticNportTree = null;

	/**
	 * Failover trees: the left one lists F_Ports that can still get a secondary N_Port, the right
	 * one lists N_Ports, grouped when port grouping is on, with their secondary F_Ports as
	 * children.
	 */
	private SortableTree secondaryFportTree = null, secondaryNportTree = null;

	private JButton primaryAddButton = null, primaryRemoveButton = null,
			secondaryAddButton = null, secondaryRemoveButton = null;

	/* These lists contain the F_Ports, N_Ports of the switch. */

	private ArrayList<Port> primaryFportsList = null, primaryNportsList = null;

	/**
	 * Filled by loadPortMemberships: every N_Port goes into both N lists, F_Ports without a
	 * primary N_Port go into both F lists and the others only into the secondary one, and F_Ports
	 * already mapped are then taken out.
	 */
	private ArrayList<Port> secondaryFportsList = null,
			secondaryNportsList = null;

	// This HashMap contains the F_Ports with primary N_Port mapping.
	private HashMap primaryFNportsAssociationHash = null;

	// This HashMap contains the F_Ports with secondary N_Port mapping.
	private HashMap secondaryFNportsAssociationHash = null;

	// This HashMap contains the F_Ports with static N_Port mapping
	private HashMap staticFNportsAssociationHash = null;

	/**
	 * Pending changes of the primary tab: the key is the F_Port number as text, the value is the
	 * target N_Port number or '255' for a removal. Written by sortChildren, pruned by
	 * validateUserInputs and read by generatePostingString.
	 */
	private Map primaryModifiedPortsHash = null;
	/**
	 * Pending failover changes in the same form; when the target is a group node the value is that
	 * node's text, such as 'Group 2'.
	 */
	private Map secondaryModifiedPortsHash = null;
	/**
	 * Pending static changes in the same form; group targets are refused by sortChildren, so
	 * values are N_Port numbers or '255'.
	 */
	private Map staticModifiedPortsHash = null;

	/*
	 * HashMaps related to Port Group
	 */

	HashMap portGroupMapHash = null;
	/**
	 * Built by generatePostingString from primaryModifiedPortsGroupHash: group node text to the
	 * list of F_Port numbers assigned to it; saveRequest turns each entry into a PortGroup member
	 * list.
	 */
	HashMap finalPortGroupMapHash = null;
	HashMap secondaryChildGroupHash = null;

	// HashMap to hold the modified groups keys=primary mapped fports
	// values=selected port groups
	HashMap primaryModifiedPortsGroupHash = null;

	/*
	 * HashMaps to hold the latest primary and secondary mapped fn ports before
	 * posting.
	 */

	// final mapping of NPort-FPorts
	HashMap finalPrimaryFNPortMap;

	// final removed mapping of NPort-FPorts
	HashMap finalPrimaryRemovedFNPortMap;

	/**
	 * Current secondary N_Port to the AGNPort listing the failover F_Ports to delete from it;
	 * saveRequest saves this map first.
	 */
	HashMap finalSecondaryRemovedFNPortMap;

	/**
	 * Current N_Port to the AGNPort listing the static F_Ports to delete from it.
	 */
	HashMap finalStaticRemovedFNPortMap;

	/**
	 * Target N_Port, or group text, to the AGNPort listing the failover F_Ports to add to it.
	 */
	HashMap finalSecondaryFNPortMap;

	/**
	 * Target N_Port to the AGNPort listing the static F_Ports to add to it.
	 */
	HashMap finalStaticFNPortMap;

	/**
	 * Only filled on MACE switches: N_Port key to its unparsed mapped-port string, used by
	 * getPrimaryPanel instead of the association hashes.
	 */
	HashMap maceFNMap;

	/**
	 * Port groups from AgPortGroupFactory, read by isGroupPort and checkForPGLBEnabled.
	 */
	List portGroups = null;

	/**
	 * Only built on ELARA switches: ports numbered above 7, keyed by their number as text;
	 * getPortFromFactory and addPortsIntheMap look those ports up here instead of on the switch.
	 */
	private Map<String, Port> fcoePortsMap = null;

	/**
	 * Only built on ELARA switches by createTrunkGroup: 'Trunk n' to up to four ports. On other
	 * switches it stays empty, so trunk expansion in addPorts finds nothing to add.
	 */
	private Map<String, ArrayList<Port>> trunkGroupMap = null;

	/**
	 * N_Port number as text to its N_Port group ID, filled while getPrimaryPanel builds group
	 * nodes; the validations compare the groups of primary and secondary targets through it.
	 */
	private Map groupHash = null;

	/* Variables pertaining to the F_Ports, N_Port tree. */
	DefaultMutableTreeNode primaryFportsParentNode = null,
			primaryNportsParentNode = null, staticNportsParentNode = null,
			secondaryFportsParentNode = null, secondaryNportsParentNode = null;

	// Holds the confirmation message string.
	StringBuilder confirmationString = null;
	/**
	 * Per-section confirmation text; each gets its header string before its first line, and
	 * generatePostingString joins the non-empty ones into confirmationString.
	 */
	StringBuilder primary_confirmation = null;
	StringBuilder secondary_confirmation = null;
	StringBuilder static_confirmation = null;

	StringBuffer postingString = null;
	// Dialog box showed in progress
	BProgressWindow progressWindow = null;
	/* Parent component. */
	Component parentComponent;

	/**
	 * Tree and button icons loaded by loadImages; the two arrow icons are shared by the primary
	 * and failover button pairs.
	 */
	private Icon uPortIcon = null;
	private ImageIcon nPortIcon = null;
	private ImageIcon fPortIcon = null;
	private ImageIcon rightArrowIcon, leftArrowIcon;

	/**
	 * Side result of isSingleNPortSelected: true when its last scan of an N_Port tree found a
	 * selected F_Port child, which enables the Remove button.
	 */
	private boolean isFPortSelectedOnRHS = false;

	private IImageManager imageManager = CommonImageManager.getInstance();
	/**
	 * Switch from AdvSwitchFactory; its type, MACE, ELARA or another, changes loading, tree
	 * building and validation. getPortFromFactory assigns it again on every call.
	 */
	private Switch sw = null;

	/**
	 * Port group policy from PortGroupFactory; when isPGRPEnabled is true, N_Ports are placed
	 * under 'Group' nodes in the right-hand trees.
	 */
	PortGroupPolicy pgp = null;

	/**
	 * Section headers; constructConfirmation also tests for them with contains so each header is
	 * added only once.
	 */
	private static String primary_mapping = " --- Primary F-N Port mappings.---\n";
	private static String secondary_mapping = "\n --- Secondary F-N Port mappings.---\n";
	private static String static_mapping = "--- Static F-N Port mappings.---\n";
	private JTabbedPane tabbedPane = null;
	/**
	 * Tab indices of the primary pane, also used as the mapping type for addPortsIntheMap and
	 * constructConfirmation, where -1 stands for secondary.
	 */
	private static final int PRIMARY_TAB = 0, STATIC_TAB = 1;
	/**
	 * Updated by the tab change listener; it decides whether the primary arrow buttons act on the
	 * primary or the static tree.
	 */
	private int selectedtab = PRIMARY_TAB;

	/**
	 * Constructs the dialog box.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param title
	 *            The title of the dialog box.
	 */
	public MappingConfigurationDlg(Frame parent, String title) {
		// Everything after super runs inside one try, so an exception while loading ports or
		// building panels is only logged and setVisible may never be reached.
		super(parent, true, title, false);
		try {
			// loadPortMemberships and the panel builders read pgp and sw, so both are set before
			// initialize.
			parentComponent = parent;
			// Gets the PortGroup policy of the switch.
			pgp = PortGroupFactory.getInstance()
					.getPortGroupPolicyInfo(true);
			// Gets the instance of the currently active switch.
			sw = AdvSwitchFactory.getInstance().getSwitch(false);
			// Constructs the dialog box.
			initialize();
			// Sets the text for the Ok Button.
			setOkButtonText("Save");
			// Sets the mnemonic for the OK button.
			okButton.setMnemonic('S');
			// Applies RBAC
			applyRBAC();

			// Sets the size of the dialog box.
			setSize(585, 600);
			setLocationRelativeTo(parent);
			// The size is fixed before showing; since the dialog is modal, setVisible(true) does
			// not return until the dialog is closed.
			setResizable(false);
			// Makes the dialog box visible.
			setVisible(true);
		} catch (Exception le) {
			// Errors are logged and not rethrown, so the caller gets a dialog object either way.
			logger.error("Error Occurred:", le);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected BPanel createMainPanel() throws Exception {

		// The progress window is created first because setBusy shows and hides it;
		// loadPortMemberships must run before the panel builders, which read the lists and
		// association hashes it fills.
		progressWindow = new BProgressWindow(
				"Posting Request, Please wait...",
				"Configure F-N Port Mappings", this);
		// Loads the ports and port groups of the switch.
		loadPortMemberships();
		// Loads the icons.
		loadImages();
		// Creates the Primary, Secondary JPanels.
		int posX = 0, posY = 0;
		// One grid column with two rows: primary mappings, including the static tab, at y 0 and
		// failover mappings at y 1, both stretching to fill.
		BPanel p = new BPanel(new GridBagLayout());
		p
				.add(
						new TitledPanel(getPrimaryPanel(),
								"<html><font color =blue>Primary Mappings</font></html>"),
						AwtUtil
								.getGBConstraints(posX, posY, 3.0, 15.0, 1, 1,
										new Insets(6, 4, 1, 0), true, true));
		p
				.add(
						new TitledPanel(
								getSecondaryPanel(),
								"<html><font color =blue>Secondary Failover Mappings</font><br>"
										+ "<font color=blue>"),
						AwtUtil
								.getGBConstraints(posX, posY + 1, 3.0, 15.0, 1,
										1, new Insets(6, 4, 1, 0), true, true));
		return p;
	}

	/*
	 * Constructs the panel holding the add and remove buttons.
	 * 
	 * @return The Panel.
	 */
	private BPanel getAddRemoveButtonPanel(String name, JButton addB,
			JButton removeB) {
		// The Add button's command is the panel name and the Remove button's is the name plus 'F',
		// e.g. 'Primary' and 'PrimaryF'; actionPerformed dispatches on exactly these strings.
		BPanel tempPanel = new BPanel();
		addB.setActionCommand(name);
		removeB.setActionCommand(name + "F");
		addB.addActionListener(this);
		removeB.addActionListener(this);
		// Disables the add and remove buttons,
		// they get enabled when ports are selected.
		addB.setEnabled(false);
		removeB.setEnabled(false);
		tempPanel.add(addB, BPanel.LABEL_CONSTRAINTS);
		tempPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		tempPanel.add(removeB, BPanel.LABEL_CONSTRAINTS);
		return tempPanel;
	}

	/**
	 * Adds one node per port in sorted order, so Port must be Comparable for Arrays.sort, then
	 * installs the shared renderer, registers this dialog as selection listener and hides the
	 * root.
	 */
	private void initializeLHSTree(ArrayList list,
			DefaultMutableTreeNode parent, SortableTree tree) {
		Object[] ports = list.toArray();
		Arrays.sort(ports);
		for (int i = 0, pl = ports.length; i < pl; i++) {
			Port port = (Port) ports[i];
			parent.add(new DefaultMutableTreeNode(port));
		}
		tree.setModel(new DefaultTreeModel(parent));
		tree.setCellRenderer(new PortTreeCellRenderer());
		tree.addTreeSelectionListener(this);
		tree.setRootVisible(false);
	}

	/*
	 * Constructs the primary panel.
	 * 
	 * @return The primary panel.
	 */
	private JPanel getPrimaryPanel() {
		// Builds the primary and static right-hand trees together from the same sorted N_Port
		// list, so both show the same N_Ports and groups and differ only in their F_Port children.
		JPanel p = new JPanel(new GridBagLayout());
		primaryFportsParentNode = new DefaultMutableTreeNode(
				"primaryFportsParentNode");
		primaryFportTree = new SortableTree();
		initializeLHSTree(primaryFportsList, primaryFportsParentNode,
				primaryFportTree);
		// Contains the list of F_port nodes under primary association.
		primaryNportsParentNode = new DefaultMutableTreeNode(
				"primaryNportsParentNode");
		DefaultTreeModel model1 = new DefaultTreeModel(primaryNportsParentNode);
		staticNportsParentNode = new DefaultMutableTreeNode(
				"staticNportsParentNode");
		DefaultTreeModel model2 = new DefaultTreeModel(staticNportsParentNode);
		/*
		 * Creates the primary tree, sorts the items-N_Ports. For each N_Port
		 * nodes its corresponding F_Port nodes are added.
		 */
		Object[] items = primaryNportsList.toArray();
		Arrays.sort(items);
		DefaultMutableTreeNode parentNode = null;
		DefaultMutableTreeNode parentNode2 = null;
		// Group ID to its group node, one map per tree; node text is 'Group <id>', which
		// isGroupNode later recognises by the word 'Group'.
		Map primaryGroup = new HashMap();
		Map staticGroup = new HashMap();
		for (int i = 0, pl = items.length; i < pl; i++) {
			Port port = (Port) items[i];
			// N_Ports flagged as members of a primary N_Port are left out of both trees.
			if (!port.isMemberOfPrimaryNPort()) {
				if (port.getNPortGroupID() != null && pgp.isPGRPEnabled()) {
					// A group seen before reuses its nodes; both maps are always filled together,
					// so a key present in one is present in the other.
					if (!primaryGroup.containsKey(port.getNPortGroupID())
							&& !staticGroup.containsKey(port.getNPortGroupID())) {
						parentNode = new DefaultMutableTreeNode("Group "
								+ port.getNPortGroupID());
						parentNode2 = new DefaultMutableTreeNode("Group "
								+ port.getNPortGroupID());
					} else {
						parentNode = (DefaultMutableTreeNode) primaryGroup
								.get(port.getNPortGroupID());
						parentNode2 = (DefaultMutableTreeNode) staticGroup
								.get(port.getNPortGroupID());
					}
					primaryGroup.put(port.getNPortGroupID(), parentNode);
					staticGroup.put(port.getNPortGroupID(), parentNode2);
					// Records the N_Port's group so validation can check that primary and
					// secondary N_Ports share a group.
					groupHash.put(Integer.toString(port.getPortNumber()), port
							.getNPortGroupID());
				}

				// Each tree needs its own node object, because a tree node can have only one
				// parent.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(port);
				DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(port);
				// With grouping on, the N_Port goes under the group node chosen above; the group
				// nodes themselves are attached to the roots only after the loop.
				if (pgp.isPGRPEnabled()) {
					parentNode2.add(node2);
					parentNode.add(node);
				} else {
					primaryNportsParentNode.add(node);
					staticNportsParentNode.add(node2);
				}

				/*
				 * Gets all F_Ports associated with this N_Port. Creates the
				 * corresponding intermediate nodes.
				 */
				if (sw.getSwitchType() == SwType.MACE.getType()
						&& !maceFNMap.isEmpty()) {
					// On MACE the stored string is parsed as one port number and shown as a Port
					// object built on the spot, not taken from the switch.
					String nPort = (String) maceFNMap.get(port.getKey());
					if (nPort != null && !"".equals(nPort)) {
						Port fport = new Port(sw.getDomainId(), Integer
								.parseInt(nPort), "", Integer.parseInt(nPort),
								0);
						node.add(new DefaultMutableTreeNode(fport));
					}
				} else if (primaryFNportsAssociationHash.containsKey(port
						.getKey())) {
					ArrayList assoc = (ArrayList) primaryFNportsAssociationHash
							.get(port.getKey());
					for (int k = 0; k < assoc.size(); k++) {
						node.add(new DefaultMutableTreeNode((Port) assoc.get(k)));
					}
				}
				// Static children are added for every switch type, including MACE.
				if (staticFNportsAssociationHash.containsKey(port.getKey())) {
					ArrayList assoc = (ArrayList) staticFNportsAssociationHash
							.get(port.getKey());
					for (int k = 0; k < assoc.size(); k++) {
						node2.add(new DefaultMutableTreeNode((Port) assoc
								.get(k)));
					}
				}
			}
		}

		// Group nodes are appended after any ungrouped N_Ports, in numeric group-ID order from
		// getSortedKeyList, so group IDs have to be numeric text.
		List primarylist = getSortedKeyList(primaryGroup);
		for (int j = 0; j < primarylist.size(); j++) {
			DefaultMutableTreeNode entry = (DefaultMutableTreeNode) primaryGroup
					.get((String) primarylist.get(j));
			primaryNportsParentNode.add(entry);
		}
		List staticlist = getSortedKeyList(staticGroup);
		for (int j = 0; j < staticlist.size(); j++) {
			DefaultMutableTreeNode entry = (DefaultMutableTreeNode) staticGroup
					.get((String) staticlist.get(j));
			staticNportsParentNode.add(entry);
		}

		// Creates the JTrees of the switch.
		if (primaryNportTree == null) {
			primaryNportTree = new SortableTree(model1);

			primaryNportTree.setCellRenderer(new PortTreeCellRenderer());
			primaryNportTree.addTreeSelectionListener(this);
			primaryNportTree.setRootVisible(false);
		}
		if (staticNportTree == null) {
			staticNportTree = new SortableTree(model2);

			staticNportTree.setCellRenderer(new PortTreeCellRenderer());
			staticNportTree.addTreeSelectionListener(this);
			staticNportTree.setRootVisible(false);
		}
		tabbedPane = new JTabbedPane();
		// Switching tabs clears both right-hand selections and disables the shared primary arrows,
		// so an Add or Remove never acts on the hidden tree's selection.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				primaryNportTree.clearSelection();
				staticNportTree.clearSelection();
				setSelectedTab(tabbedPane.getSelectedIndex());
				primaryAddButton.setEnabled(false);
				primaryRemoveButton.setEnabled(false);
			}
		});
		primaryAddButton = new JButton();
		primaryAddButton.setIcon(rightArrowIcon);
		primaryRemoveButton = new JButton();
		primaryRemoveButton.setIcon(leftArrowIcon);
		// On MACE the arrows stay disabled, because setButtonStatusBasedOnTreeSelection returns
		// early for that switch type.
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			primaryAddButton.setEnabled(false);
			primaryRemoveButton.setEnabled(false);
		}
		Insets insets = new Insets(0, 2, 2, 0);
		// Defines the position for the trees on the panel.
		int posX = 0, posY = 0;
		/* Adds the trees and their associated panels to the panel. */
		p.add(new TitledPanel(primaryFportTree.getTreeWithCustomHeader(),
				"Available Ports"), AwtUtil
				.getGBConstraints(posX, posY, 1.8, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		// Gets the panel with the add and remove buttons.
		p.add(getAddRemoveButtonPanel("Primary", primaryAddButton,
				primaryRemoveButton), AwtUtil.getGBConstraints(posX + 1, posY,
				0.1, 1.0, 1, 1, new Insets(2, 4, 2, 4),
				GridBagConstraints.CENTER, false, true));

		// Three columns: available F_Ports on the left, the arrow panel in the middle and the tab
		// pane on the right.
		p.add(tabbedPane, AwtUtil.getGBConstraints(posX + 2, posY, 1.8, 1.0, 1,
				1, insets, GridBagConstraints.EAST, true, true));
		tabbedPane.add("Primary Mappings", new TitledPanel(primaryNportTree
				.getTreeWithCustomHeader(), "Selected Ports"));
		tabbedPane.add("Static Mappings", new TitledPanel(staticNportTree
				.getTreeWithCustomHeader(), "Selected Ports"));
		// On ELARA the static tab can't be selected, so the primary arrows only ever act on
		// primary mappings there.
		if (sw.getSwitchType() == SwType.ELARA.getType()) {
			tabbedPane.setEnabledAt(STATIC_TAB, false);
			tabbedPane.setToolTipTextAt(STATIC_TAB, "Static Mappings");
		}

		return p;
	}

	private void setSelectedTab(int tabIndex) {
		selectedtab = tabIndex;
	}

	private int getSelectedTab() {
		return selectedtab;
	}

	/**
	 * Constructs the secondary Panel in GUI.
	 * 
	 * @return The secondary panel.
	 */
	private JPanel getSecondaryPanel() {
		/*
		 * Creates the secondary panel which comprises of a Fportstree, buttons
		 * panel, a Nportstree panel.
		 */
		JPanel p = new JPanel(new GridBagLayout());
		/* Creates the secondary tree and its populates the nodes. */
		secondaryFportsParentNode = new DefaultMutableTreeNode("Port");
		secondaryFportTree = new SortableTree();

		initializeLHSTree(secondaryFportsList, secondaryFportsParentNode,
				secondaryFportTree);

		// Group ID to its 'Group <id>' node for the failover tree; unlike getPrimaryPanel only one
		// right-hand tree is built here.
		Map secondaryChildGroup = new HashMap();
		secondaryNportsParentNode = new DefaultMutableTreeNode(
				"Secondary N Ports");
		DefaultTreeModel model1 = new DefaultTreeModel(
				secondaryNportsParentNode);
		Object[] items = secondaryNportsList.toArray();
		DefaultMutableTreeNode parentNode = null;

		Arrays.sort(items);
		for (int i = 0, pl = items.length; i < pl; i++) {
			Port port = (Port) items[i];
			// Same filtering and grouping as in getPrimaryPanel, but the F_Port children come only
			// from secondaryFNportsAssociationHash.
			if (!port.isMemberOfPrimaryNPort()) {
				if (port.getNPortGroupID() != null && pgp.isPGRPEnabled()) {

					if (secondaryChildGroup.containsKey(port
							.getNPortGroupID())) {
						parentNode = (DefaultMutableTreeNode) secondaryChildGroup
								.get(port.getNPortGroupID());
					} else {
						parentNode = new DefaultMutableTreeNode("Group "
								+ port.getNPortGroupID());
						secondaryChildGroup.put(port.getNPortGroupID(),
								parentNode);
					}
				}
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(
						port);
				if (pgp.isPGRPEnabled()) {
					parentNode.add(node);
				} else {
					secondaryNportsParentNode.add(node);

				}
				if (secondaryFNportsAssociationHash.containsKey(port
						.getKey())) {
					ArrayList assoc = (ArrayList) secondaryFNportsAssociationHash
							.get(port.getKey());
					for (int k = 0; k < assoc.size(); k++) {
						node.add(new DefaultMutableTreeNode((Port) assoc
								.get(k)));
					}
				}

			}
		}
		// Group nodes are appended after the ungrouped N_Ports in numeric group-ID order.
		List list = getSortedKeyList(secondaryChildGroup);
		for (int j = 0; j < list.size(); j++) {
			DefaultMutableTreeNode entry = (DefaultMutableTreeNode) secondaryChildGroup
					.get((String) list.get(j));
			secondaryNportsParentNode.add(entry);
		}

		if (secondaryNportTree == null) {
			secondaryNportTree = new SortableTree(model1);
			secondaryNportTree.setCellRenderer(new PortTreeCellRenderer());
			secondaryNportTree.addTreeSelectionListener(this);
		}
		// The root is hidden even when the tree already existed from an earlier build.
		secondaryNportTree.setRootVisible(false);

		Insets insets = new Insets(0, 2, 2, 0);

		/* Adds the trees and their associated panels to the panel. */
		int posX = 0, posY = 0;
		p.add(new TitledPanel(secondaryFportTree.getTreeWithCustomHeader(),
				"Available Ports"), AwtUtil
				.getGBConstraints(posX, posY, 1.8, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));
		secondaryAddButton = new JButton();
		secondaryAddButton.setIcon(rightArrowIcon);
		secondaryRemoveButton = new JButton();
		secondaryRemoveButton.setIcon(leftArrowIcon);
		// Disabled on MACE just as in the primary panel.
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			secondaryAddButton.setEnabled(false);
			secondaryRemoveButton.setEnabled(false);
		}
		// Defines a panel to hold the buttons to add/remove ports.
		p.add(getAddRemoveButtonPanel("Secondary", secondaryAddButton,
				secondaryRemoveButton), AwtUtil.getGBConstraints(posX + 1, posY,
				0.1, 1.0, 1, 1, new Insets(2, 4, 2, 4),
				GridBagConstraints.CENTER, false, true));
		p.add(new TitledPanel(secondaryNportTree.getTreeWithCustomHeader(),
				"Failover Mappings"), AwtUtil.getGBConstraints(posX + 2, posY,
				1.8, 1.0, 1, 1, insets, GridBagConstraints.EAST, true, true));
		return p;
	}

	/**
	 * Event Listener for the OK, CANCEL buttons and the primary, secondary
	 * Add/Remove buttons.
	 */

	public void actionPerformed(ActionEvent evt) {
		// Add buttons send 'Primary' or 'Secondary' and Remove buttons the same with 'F' appended.
		// The primary pair serves two tabs, so its command is rewritten to 'Static' or 'StaticF'
		// when the static tab is selected; any other command, such as OK or Cancel, goes to the
		// base dialog.
		String cmd = evt.getActionCommand();

		if (cmd.equalsIgnoreCase("Primary") || cmd.equalsIgnoreCase("Secondary")) {
			int selectedIndex = getSelectedTab();
			if (!cmd.equals("Secondary")) {
				if (selectedIndex == PRIMARY_TAB) {
					cmd = "Primary";
					addPorts(cmd);
				} else {
					cmd = "Static";
					addPorts(cmd);
				}
			} else {
				addPorts(cmd);
			}
		} else if (cmd.equalsIgnoreCase("PrimaryF")
				|| cmd.equalsIgnoreCase("SecondaryF")) {
			int selectedIndex = getSelectedTab();
			if (!cmd.equals("SecondaryF")) {
				if (selectedIndex == PRIMARY_TAB) {
					cmd = "PrimaryF";
					removePorts(cmd);
				} else {
					cmd = "StaticF";
					removePorts(cmd);
				}
			} else {
				removePorts(cmd);

			}
		} else {
			super.actionPerformed(evt);
		}
	}

	/*
	 * Clears the various collections used in this class.
	 */
	private void clearCollections() {
		// Every collection cleared here must already exist; initializeCollections creates the
		// missing ones before calling this. fcoePortsMap and trunkGroupMap are not cleared here.
		primaryFportsList.clear();
		primaryNportsList.clear();
		secondaryFportsList.clear();
		secondaryNportsList.clear();
		primaryFNportsAssociationHash.clear();
		secondaryFNportsAssociationHash.clear();
		staticFNportsAssociationHash.clear();
		primaryModifiedPortsHash.clear();
		secondaryModifiedPortsHash.clear();
		staticModifiedPortsHash.clear();
		// port group related
		portGroupMapHash.clear();
		primaryModifiedPortsGroupHash.clear();
		groupHash.clear();
		finalPortGroupMapHash.clear();
		finalPrimaryFNPortMap.clear();
		finalStaticFNPortMap.clear();
		finalSecondaryFNPortMap.clear();
		finalPrimaryRemovedFNPortMap.clear();
		finalSecondaryRemovedFNPortMap.clear();
		finalStaticRemovedFNPortMap.clear();
		portGroups.clear();
		maceFNMap.clear();

	}

	/*
	 * Instantiates the various collections used in this class.
	 */
	private void initializeCollections() {
		// Creates each missing collection and then clears all of them, so loadPortMemberships
		// always starts from empty state, whether or not ports were loaded before.
		if (primaryFNportsAssociationHash == null) {
			primaryFNportsAssociationHash = new HashMap();
		}
		if (secondaryFNportsAssociationHash == null) {
			secondaryFNportsAssociationHash = new HashMap();
		}
		if (staticFNportsAssociationHash == null) {
			staticFNportsAssociationHash = new HashMap();
		}
		if (primaryFportsList == null) {
			primaryFportsList = new ArrayList();
		}
		if (primaryNportsList == null) {
			primaryNportsList = new ArrayList();
		}
		if (secondaryFportsList == null) {
			secondaryFportsList = new ArrayList();
		}
		if (secondaryNportsList == null) {
			secondaryNportsList = new ArrayList();
		}
		if (primaryModifiedPortsHash == null) {
			primaryModifiedPortsHash = new HashMap();
		}
		if (secondaryModifiedPortsHash == null) {
			secondaryModifiedPortsHash = new HashMap();
		}
		if (staticModifiedPortsHash == null) {
			staticModifiedPortsHash = new HashMap();
		}

		if (groupHash == null) {
			groupHash = new HashMap();
		}

		if (portGroupMapHash == null) {
			portGroupMapHash = new HashMap();
		}
		if (primaryModifiedPortsGroupHash == null) {
			primaryModifiedPortsGroupHash = new HashMap();
		}
		if (finalPortGroupMapHash == null) {
			finalPortGroupMapHash = new HashMap();
		}
		if (finalPrimaryFNPortMap == null) {
			finalPrimaryFNPortMap = new HashMap();
		}
		if (finalStaticFNPortMap == null) {
			finalStaticFNPortMap = new HashMap();
		}

		if (finalPrimaryRemovedFNPortMap == null) {
			finalPrimaryRemovedFNPortMap = new HashMap();
		}
		if (finalSecondaryFNPortMap == null) {
			finalSecondaryFNPortMap = new HashMap();
		}
		if (finalSecondaryRemovedFNPortMap == null) {
			finalSecondaryRemovedFNPortMap = new HashMap();
		}
		if (finalStaticRemovedFNPortMap == null) {
			finalStaticRemovedFNPortMap = new HashMap();
		}
		if (portGroups == null) {
			portGroups = new ArrayList();
		}
		if (maceFNMap == null) {
			maceFNMap = new HashMap();
		}
		if (trunkGroupMap == null) {
			trunkGroupMap = new HashMap();
		}
		clearCollections();
	}

	/**
	 * Loads the ports of the switch, loads the ports into appropriate trees.
	 */
	private void loadPortMemberships() {
		// Fills the F and N lists and the three association hashes that the panel builders read
		// afterwards.
		initializeCollections();
		Switch currentSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		ArrayList allports = null;
		// Load errors from the factories are logged and not rethrown.
		try {
			allports = SwitchFCPortFactory.getInstance()
					.getAllSwitchFCPorts(true);
			portGroups = AgPortGroupFactory.getInstance().getAllPortGroups(
					true);
			// On ELARA the ports above 7 are split off first, because addPortsIntheMap resolves
			// their numbers through fcoePortsMap and trunk expansion needs trunkGroupMap.
			if (sw.getSwitchType() == SwType.ELARA.getType()) {
				fcoePortsMap = createFCoEPorts(allports);
				createTrunkGroup(fcoePortsMap.values());
			}
		} catch (DaoException e) {
			logger.error("Error Occurred:", e);
		} catch (SwitchException e) {
			logger.error("Error Occurred:", e);
		} catch (WebLicenseMissingException e) {
			logger.error("Error Occurred:", e);
		}
		// pportsMap collects every F_Port that already has a primary or static N_Port and
		// sportsMap every F_Port that has a secondary one, each keyed by port key.
		HashMap pportsMap = new HashMap();
		HashMap sportsMap = new HashMap();
		// For each slot, every port of the factory list is classified; the slot itself only serves
		// to resolve mapped F_Port numbers on non-ELARA switches.
		for (Iterator mAdapter = currentSwitch.getSlotsMap().values().iterator(); mAdapter
				.hasNext();) {
			Slot slot = (Slot) mAdapter.next();
			Collection ports = slot.getPortsMap().values();
			for (Iterator mPort = allports.iterator(); mPort.hasNext();) {
				Port port = (Port) mPort.next();
				if (!isNPort(port)) {
					// F_Ports that belong to a port group are recorded as port number to 'Group
					// <id>'.
					if (isGroupPort(port)) {
						portGroupMapHash.put(
								Integer.toString(port.getPortNumber()),
								"Group " + port.getPortGroupId());
					}
				}

				if (isNPort(port)) {
					primaryNportsList.add(port);
					secondaryNportsList.add(port);

					StringBuffer mapPortStr = new StringBuffer();
					StringBuffer mapStaticPortStr = new StringBuffer();
					String primary = port.getPrimaryPortNums();
					String staticPort = port.getStaticPortNums();

					// Primary and static mappings both go into pportsMap, so an F_Port mapped
					// either way is taken off the primary available list.
					if (new String(primary).length() > 0) {
						mapPortStr.append(primary);
						addPortsIntheMap(mapPortStr.toString(), slot,
								port, pportsMap, PRIMARY_TAB);
					}
					if (new String(staticPort).length() > 0) {
						mapStaticPortStr.append(staticPort);
						addPortsIntheMap(mapStaticPortStr.toString(), slot,
								port, pportsMap, STATIC_TAB);

					}
					addPortsIntheMap(port.getSecondaryPortNums()
							.toString(), slot, port, sportsMap, -1);
				} else if ("255".equals(port.getPrimaryNPort())) {
					primaryFportsList.add(port);
					secondaryFportsList.add(port);
				} else if (!"255".equals(port.getPrimaryNPort())) {
					secondaryFportsList.add(port);
				}
			}
		}

		// The primary list is pruned by Port equality, the secondary list by port number.
		for (Iterator i = pportsMap.values().iterator(); i.hasNext();) {
			Port port = (Port) i.next();
			primaryFportsList.remove(port);
		}
		ArrayList l = new ArrayList();
		for (Iterator i = sportsMap.values().iterator(); i.hasNext();) {
			Port port = (Port) i.next();
			for (Iterator i1 = secondaryFportsList.iterator(); i1.hasNext();) {
				Port p = (Port) i1.next();
				if (p.getPortNumber() == port.getPortNumber()) {
					l.add(p);
				}
			}
		}
		if (sportsMap.size() > 0)
			secondaryFportsList.removeAll(l);

	}

	/**
	 * Adds the mapped F_Ports of an N_Port to the matching association map.
	 * 
	 * @param primaryPortNums
	 *            Comma separated list of mapped F_Port numbers.
	 * 
	 * @param slot
	 *            Slot.
	 * 
	 * @param port
	 *            The N_Port.
	 * 
	 * @param pportsMap
	 *            Collects the mapped F_Ports by key.
	 * 
	 * @param mapPort
	 *            Mapping type: 0 primary, 1 static, otherwise secondary.
	 * 
	 */

	private void addPortsIntheMap(String primaryPortNums, Slot slot, Port port,
			HashMap pportsMap, int mapPort) {
		// A blank list adds nothing. On MACE the raw string is stored and no F_Port objects are
		// built. Otherwise each comma-separated token becomes a Port, e.g. '3,5' gives ports 3 and
		// 5, stored in order under the N_Port key in the hash chosen by mapPort: 0 primary, 1
		// static, anything else secondary.
		if (!"".equals(primaryPortNums.trim())) {

			if (sw.getSwitchType() == SwType.MACE.getType()) {
				maceFNMap.put(port.getKey(), primaryPortNums);
				return;
			}
			StringTokenizer st = new StringTokenizer(primaryPortNums, ",");

			ArrayList portlist = new ArrayList();

			while (st.hasMoreTokens()) {
				Port port1 = null;
				// Non-ELARA switches look the number up in the slot; on ELARA the token text is
				// looked up in fcoePortsMap, which holds only ports above 7.
				if (sw.getSwitchType() != SwType.ELARA.getType()) {
					port1 = slot.getPort(SwitchUtil.getInt(st.nextToken()));
				} else {
					if (fcoePortsMap != null) {
						port1 = fcoePortsMap.get(st.nextToken());
					}
				}
				portlist.add(port1);
				// Also recorded in the caller's map so loadPortMemberships can drop these F_Ports
				// from the available lists.
				pportsMap.put(port1.getKey(), port1);
			}
			if (portlist.size() > 0) {
				if (mapPort == PRIMARY_TAB) {
					primaryFNportsAssociationHash.put(port.getKey(), portlist);
				} else if (mapPort == STATIC_TAB) {
					staticFNportsAssociationHash.put(port.getKey(), portlist);
				} else {
					secondaryFNportsAssociationHash.put(port.getKey(), portlist);
				}
			}
		}
	}

	/**
	 * Ports numbered above 7 get N_Port configuration switched off on the Port object itself, so
	 * isNPort treats them as F_Ports throughout this dialog; the result is keyed by the port
	 * number as text, e.g. '12'.
	 */
	private Map<String, Port> createFCoEPorts(ArrayList allports) {
		Map<String, Port> fcoePorts = new HashMap<String, Port>();
		for (Iterator mPort = allports.iterator(); mPort.hasNext();) {
			Port port = (Port) mPort.next();
			if (port.getPortNumber() > 7) {
				port.setNportCfgEnabled(false);
				fcoePorts.put(String.valueOf(port.getPortNumber()), port);
			}
		}
		return fcoePorts;
	}

	/**
	 * True when the port's number appears in the comma-separated F_Port member list of any group,
	 * e.g. members '3,4,7' match port 4; with no group list the result is false.
	 */
	private boolean isGroupPort(Port port) {
		if (portGroups != null) {
			for (Iterator i = portGroups.iterator(); i.hasNext();) {
				PortGroup pg = (PortGroup) i.next();
				String[] arry = pg.getFPortMembers().trim().split(",");
				for (int j = 0; j < arry.length; ++j) {
					if (arry[j].equalsIgnoreCase(Integer.toString(port
							.getPortNumber()))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// Splits the sorted ports into trunk groups of four.
	private void createTrunkGroup(Collection allPorts) {
		// Sorts the ports and cuts them into runs of four named 'Trunk 0', 'Trunk 1' and so on.
		// With ten ports the trunks get four, four and two ports: at i 4 and i 8 the collected run
		// is stored and a new run starts with the current port, and the last run is stored after
		// the loop.
		int i = 0, count = 0;
		ArrayList l = new ArrayList();
		l.addAll(allPorts);
		Collections.sort(l);
		if (l != null && !l.isEmpty()) {
			ArrayList ports = new ArrayList();
			for (i = 0; i < l.size(); ++i) {
				if (i > 0 && (i % 4 == 0)) {
					// A copy is stored because the same list is cleared and reused for the next
					// run.
					trunkGroupMap.put("Trunk " + count, new ArrayList(ports));
					ports.clear();
					ports.add(l.get(i));
					++count;
				} else {
					ports.add(l.get(i));
				}
			}
			trunkGroupMap.put("Trunk " + count, ports);
		}

	}

	/**
	 * Looks a port group up by name and returns it, or null when the factory has none by that
	 * name.
	 */
	private PortGroup isAssignToGroup(String port) {
		PortGroup pg = null;
		pg = AgPortGroupFactory.getInstance().getPortGroupByName(port);
		if (pg == null) {
			return pg;
		}
		return pg;
	}

	/**
	 * Moves the selected F_Ports of a left tree under the N_Port or group picked on the right, one
	 * by one through sortChildren, and removes each from the left tree only when sortChildren
	 * accepts it.
	 */
	private void addPorts(String cmd) {
		SortableTree tree = null;
		JButton addB = null;
		if (cmd.equals("Secondary")) {
			addB = secondaryAddButton;
			tree = secondaryFportTree;
		} else if (cmd.equals("Primary") || cmd.equals("Static")) {
			addB = primaryAddButton;
			tree = primaryFportTree;
		}
		// Only Port nodes that are not N_Ports are taken from the selection.
		TreePath sp[] = tree.getSelectionPaths();
		if (sp == null) {
			return;
		}
		ArrayList treeNodes = getFilteredTreeNodes(sp, false);
		int count = treeNodes.size();
		// Trunk members are added and duplicates dropped; a changed size means more ports will
		// move than were selected, so the user is asked first. With an empty trunkGroupMap nothing
		// is added.
		checkforTrunkGroup(treeNodes);
		removeDuplicate(treeNodes);
		if (treeNodes.size() != count) {
			StringBuffer message = new StringBuffer();
			message
					.append("The selected port is part of a trunk. All F-Ports part of the selected trunk will be assigned. Do you want to continue?");
			int confirm = JOptionPane
					.showConfirmDialog(this, message.toString(),
							"F-N Ports Mapping Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			if (JOptionPane.YES_OPTION != confirm) {
				return;
			}
		}
		// Assigns the F_Ports to nodes of the N_Port.
		for (Iterator nodesIter = treeNodes.iterator(); nodesIter.hasNext();) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) nodesIter
					.next();
			Port port = (Port) selectedNode.getUserObject();
			// A new node is made for the target tree; the old node stays in the left tree unless
			// the move is accepted.
			DefaultMutableTreeNode addNode = new DefaultMutableTreeNode(port);
			if (sortChildren(addNode, cmd)) {
				DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
				treeModel.removeNodeFromParent(selectedNode);
			}

		}

		// The Add button stays disabled until a new selection enables it.
		addB.setEnabled(false);
	}

	/**
	 * Picks the target node in the right-hand tree of the command, 'Primary', 'Secondary' or
	 * otherwise static: the first selected N_Port node, else the only selected node if it is a
	 * group node, else null.
	 */
	private DefaultMutableTreeNode getSelectedNPortNode(String cmd) {
		DefaultMutableTreeNode addTo = null;
		DefaultMutableTreeNode selectedNode = null;
		ArrayList treeNodes = null;
		// Gets the selected N node.
		if (cmd.equalsIgnoreCase("Primary")) {
			treeNodes = getFilteredTreeNodes(primaryNportTree
					.getSelectionPaths(), true);
			if (treeNodes.isEmpty()
					&& primaryNportTree.getSelectionPaths().length == 1) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) primaryNportTree
						.getSelectionPaths()[0].getLastPathComponent();
				if (isGroupNode(node)) {
					addTo = node;
				}
			}
		} else if (cmd.equalsIgnoreCase("Secondary")) {
			treeNodes = getFilteredTreeNodes(secondaryNportTree
					.getSelectionPaths(), true);
			if (treeNodes.isEmpty()
					&& secondaryNportTree.getSelectionPaths().length == 1) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) secondaryNportTree
						.getSelectionPaths()[0].getLastPathComponent();
				if (isGroupNode(node)) {
					addTo = node;
				}
			}
		} else {
			treeNodes = getFilteredTreeNodes(staticNportTree
					.getSelectionPaths(), true);
			if (treeNodes.isEmpty()
					&& staticNportTree.getSelectionPaths().length == 1) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) staticNportTree
						.getSelectionPaths()[0].getLastPathComponent();
				if (isGroupNode(node)) {
					addTo = node;
				}
			}

		}
		if (!treeNodes.isEmpty()) {
			selectedNode = (DefaultMutableTreeNode) treeNodes.get(0);
			addTo = selectedNode;
		}
		return addTo;
	}

	/**
	 * Adds the child node under the target node for the given command,
	 * records the change and sorts the children of the target node.
	 * 
	 * @param child
	 *            The node to add.
	 * @param cmd
	 *            The command String.
	 * @return False if the assignment is refused, true otherwise.
	 */
	private boolean sortChildren(DefaultMutableTreeNode child, String cmd) {
		// Records the pending change and then places child in sorted position under the target
		// node. Removal commands map the F_Port to '255'; add commands map it to the target N_Port
		// number, except that primary group targets go to primaryModifiedPortsGroupHash and
		// failover group targets store the group text. Returns false only when a group target is
		// refused; other exceptions are logged and true is returned.
		try {
			ArrayList childList = new ArrayList();
			DefaultMutableTreeNode addTo = null;
			SortableTree tree = null;
			String pportKey = Integer.toString(((Port) child.getUserObject())
					.getPortNumber());
			if (cmd.equalsIgnoreCase("PrimaryF")) {
				addTo = primaryFportsParentNode;
				tree = primaryFportTree;
				// Adds "255", which represents none, to track of removing
				// primary port
				primaryModifiedPortsHash.put(pportKey, "255");
				// Removing a primary mapping also drops any pending group assignment of that
				// F_Port.
				if (primaryModifiedPortsGroupHash.containsKey(pportKey)) {
					primaryModifiedPortsGroupHash.remove(pportKey);
				}
			} else if (cmd.equalsIgnoreCase("SecondaryF")) {
				addTo = secondaryFportsParentNode;
				tree = secondaryFportTree;
				// Adds "255", which represents none, to track of removing
				// secondary port
				secondaryModifiedPortsHash.put(pportKey, "255");
			} else if (cmd.equalsIgnoreCase("StaticF")) {
				// Static removals return the F_Port to the primary available tree, which both tabs
				// of the primary pane share.
				addTo = primaryFportsParentNode;
				tree = primaryFportTree;
				// Adds "255", which represents none, to track of removing
				// static port
				staticModifiedPortsHash.put(pportKey, "255");
			} else if (cmd.equalsIgnoreCase("Primary")) {
				addTo = getSelectedNPortNode(cmd);
				String pNportKey = "";
				// A primary group accepts F_Ports only when login balancing is enabled for it.
				if (isGroupNode(addTo)) {
					String primaryGroupname = addTo.toString();
					if (!checkForPGLBEnabled(primaryGroupname)) {
						return false;
					}
					primaryModifiedPortsGroupHash.put(pportKey,
							primaryGroupname);
				} else {
					pNportKey = Integer.toString(((Port) addTo.getUserObject())
							.getPortNumber());
					primaryModifiedPortsHash.put(pportKey, pNportKey);
				}
				tree = primaryNportTree;
			} else if (cmd.equalsIgnoreCase("Static")) {
				addTo = getSelectedNPortNode(cmd);
				String pNportKey = "";
				// Static mappings can't target a group.
				if (isGroupNode(addTo)) {
					return false;
				}
				pNportKey = Integer.toString(((Port) addTo.getUserObject())
						.getPortNumber());
				staticModifiedPortsHash.put(pportKey, pNportKey);
				tree = staticNportTree;
			} else if (cmd.equalsIgnoreCase("Secondary")) {
				addTo = getSelectedNPortNode(cmd);
				tree = secondaryNportTree;
				String pNportKey = "";
				if (isGroupNode(addTo)) {
					pNportKey = addTo.toString();
				} else {
					pNportKey = Integer
							.toString(((Port) addTo.getUserObject())
									.getPortNumber());
				}
				secondaryModifiedPortsHash.put(pportKey, pNportKey);
			}

			// Sorting
			addTo.add(child);
			// add moves child to the end even when it is already under addTo, which is how
			// removePorts hands over a node it has just inserted.
			int childCount = addTo.getChildCount();

			// Collects the ports of all children.
			for (int k = 0; k < childCount; k++) {
				childList.add((Port) ((DefaultMutableTreeNode) addTo
						.getChildAt(k)).getUserObject());
			}

			// Sorting the ports and finding the child's port gives its index; e.g. children 2, 5
			// and 9 plus a new 7 sort to 2, 5, 7, 9, so the child is replaced by a fresh node at
			// index 2.
			Collections.sort(childList);

			// Looks for the node corresponding to port to be sorted.
			int k = 0;
			for (Iterator iter = childList.iterator(); iter.hasNext(); k++) {
				Port p1 = (Port) iter.next();
				Port p2 = (Port) child.getUserObject();
				DefaultMutableTreeNode tmpnode = new DefaultMutableTreeNode(p1);
				if (p1.equals((Port) child.getUserObject())) {
					addTo.remove(child);
					addTo.insert(tmpnode, k);
				}
			}
			DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
			// The model is told the whole subtree changed, because nodes were inserted and removed
			// on the nodes directly and not through the model.
			treeModel.nodeStructureChanged(addTo);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return true;
	}

	private boolean checkForPGLBEnabled(String primaryGroupname) {
		// The group ID is the text after 'Group ', e.g. 'Group 3' gives '3'. The user gets an
		// error message and false when that group has login balancing disabled; otherwise,
		// including when no group matches, the result is true.
		String[] arry = primaryGroupname.split("Group ");
		StringBuffer ports = new StringBuffer();
		for (Iterator i = portGroups.iterator(); i.hasNext();) {
			PortGroup pg = (PortGroup) i.next();
			if (pg.getGroupID().equalsIgnoreCase(arry[1])) {
				if (!pg.isLBEnabled()) {
					JOptionPane
							.showMessageDialog(
									this,
									"Enable the Login Balancing to the Port Group before Assiging F Ports",
									"Login Balancing",
									JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Removes the F_Ports from the N_Port.
	 * 
	 * @param cmd
	 *            The command String.
	 */
	private void removePorts(String cmd) {
		// Returns the F_Ports selected in a right-hand tree to the matching left tree; 'StaticF'
		// and any other command use the static tree with the primary available tree.
		SortableTree fportsTree = null;
		JButton removeB = null;
		DefaultMutableTreeNode fportsParentNode = null;
		SortableTree nportsTree = null;
		if (cmd.equalsIgnoreCase("SecondaryF")) {
			removeB = secondaryRemoveButton;
			fportsTree = secondaryFportTree;
			fportsParentNode = secondaryFportsParentNode;
			nportsTree = secondaryNportTree;
		} else if (cmd.equalsIgnoreCase("PrimaryF")) {
			removeB = primaryRemoveButton;
			fportsTree = primaryFportTree;
			fportsParentNode = primaryFportsParentNode;
			nportsTree = primaryNportTree;
		} else {
			removeB = primaryRemoveButton;
			fportsTree = primaryFportTree;
			nportsTree = staticNportTree;
			fportsParentNode = primaryFportsParentNode;
		}
		// Gets the nodes of the F_Ports to be unassigned.
		TreePath sp[] = nportsTree.getSelectionPaths();

		if (sp == null) {
			return;
		}
		ArrayList treeNodes = getFilteredTreeNodes(sp, false);

		// Trunk expansion on removal only applies to ELARA switches.
		if (sw.getSwitchType() == SwType.ELARA.getType()) {
			int count = treeNodes.size();
			checkforTrunkGroup(treeNodes);
			removeDuplicate(treeNodes);
			if (treeNodes.size() != count) {
				StringBuffer message = new StringBuffer();
				message
						.append("The selected port is part of a trunk. All F-Ports part of the selected trunk will be removed. Do you want to continue?");
				int confirm = JOptionPane.showConfirmDialog(this, message
						.toString(), "F-N Ports Mapping Confirmation",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (JOptionPane.YES_OPTION != confirm) {
					return;
				}
			}
		}

		// Appends the n-port child nodes to the f_ports tree and removes from
		// the n_port tree.
		for (Iterator nodesIter = treeNodes.iterator(); nodesIter.hasNext();) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) nodesIter
					.next();
			// The new node is appended through the model and then re-sorted by sortChildren, which
			// also records the removal as '255'; the old node leaves the right-hand model
			// afterwards.
			DefaultMutableTreeNode fportChild = new DefaultMutableTreeNode(
					selectedNode.getUserObject());
			DefaultTreeModel treeModel = (DefaultTreeModel) fportsTree
					.getModel();
			treeModel.insertNodeInto(fportChild, fportsParentNode,
					fportsParentNode.getChildCount());

			sortChildren(fportChild, cmd);
			treeModel = (DefaultTreeModel) nportsTree.getModel();
			treeModel.removeNodeFromParent(selectedNode);
		}
		removeB.setEnabled(false);
	}

	// Adds the sibling nodes of ports that share a trunk with a selected port.
	private void checkforTrunkGroup(ArrayList toDeleteNodes) {
		// For each node, finds every trunk holding its port and adds the sibling nodes under the
		// same parent that hold the trunk's other ports. E.g. selecting 9 in trunk 8, 9, 10, 11
		// with siblings 8 and 10 present adds those two. Additions are gathered apart and appended
		// at the end so the list isn't changed while iterated.
		ArrayList addNodes = new ArrayList();
		for (Iterator it = toDeleteNodes.iterator(); it.hasNext();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) it.next();
			Port p = (Port) node.getUserObject();
			Iterator i1 = trunkGroupMap.keySet().iterator();
			while (i1.hasNext()) {
				ArrayList l = (ArrayList) trunkGroupMap.get((String) i1.next());
				if (l.contains(p)) {
					Iterator i2 = l.iterator();
					while (i2.hasNext()) {
						Port port = (Port) i2.next();
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
								.getParent();
						int childCount = parent.getChildCount();
						for (int i = 0; i < childCount; ++i) {
							DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent
									.getChildAt(i);
							if (p.getPortNumber() != port.getPortNumber()
									&& ((Port) child.getUserObject())
											.getPortNumber() == port
											.getPortNumber()) {
								if (!addNodes.contains(child)) {
									addNodes.add(child);
								}
							}
						}
					}

				}
			}
		}
		toDeleteNodes.addAll(addNodes);

	}

	/**
	 * Rebuilds the list through a HashSet, which drops duplicates by equals and does not keep the
	 * original order.
	 */
	public static void removeDuplicate(ArrayList arlList) {
		HashSet h = new HashSet(arlList);
		arlList.clear();
		arlList.addAll(h);
	}

	private ArrayList getFilteredTreeNodes(TreePath paths[],
			boolean selectOnlyNports) {
		// Keeps only nodes holding a Port: N_Ports when selectOnlyNports is true, other ports when
		// false; group nodes, whose user object is text, are always dropped.
		ArrayList treeNodes = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
					.getLastPathComponent();
			if (selectedNode.getUserObject() instanceof Port) {
				if (isNPort((Port) selectedNode.getUserObject())) {
					if (selectOnlyNports) {
						treeNodes.add(selectedNode);
					}
				} else if (!selectOnlyNports) {
					treeNodes.add(selectedNode);
				}
			}
		}
		return treeNodes;
	}

	/**
	 * Posts the request to the server.
	 * 
	 * @param postString
	 *            The query sent to the server.
	 * @return True for success. False for failure.
	 */
	private boolean doPost(String postString) {
		// Shows the progress window while posting to agfportcfg.html; on PortActionFailedException
		// the message is shown and false returned, and setBusy(false) runs in finally for both
		// outcomes.
		int id = 0;
		try {
			setBusy(true);
			PostController.getInstance().postData(
					"agfportcfg.html",
					postString,
					AdvSwitchFactory.getInstance().getContext());

		} catch (PortActionFailedException pae) {
			boolean retval = false;
			JOptionPane.showMessageDialog(this, pae.getMessage(),
					"Port Action Failed", JOptionPane.ERROR_MESSAGE);
			return retval;
		} finally {
			setBusy(false);
		}

		return true;
	}

	private void generatePostingString() {
		// Turns the three pending-change maps into AGNPort objects in the final maps, keyed by
		// N_Port, and then builds the confirmation text. Each map is walked in numeric F_Port
		// order so entries for the same N_Port come together and merge into one list. The previous
		// N_Port and target are carried across the primary, failover and static loops without
		// being reset.
		confirmationString = new StringBuilder();
		primary_confirmation = new StringBuilder();
		static_confirmation = new StringBuilder();
		secondary_confirmation = new StringBuilder();
		String primaryFportKey = null, primaryFportValue = null;
		List primaryList = getSortedKeyList(primaryModifiedPortsHash);
		String prePrimaryNPort = "";
		String prePrimaryValue = "";
		int pSize = primaryList.size();
		int counter = 0, pcounter = 0;
		ArrayList flist = new ArrayList();
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		for (int i = 0; i < pSize; i++) {
			AGNPort pagn = new AGNPort();
			AGNPort pagnr = new AGNPort();
			primaryFportKey = (String) primaryList.get(i);
			primaryFportValue = (String) primaryModifiedPortsHash
					.get(primaryFportKey);
			// Removal: F_Ports leaving the same current N_Port accumulate in sb, e.g. removals of
			// 3 and 4 from N_Port 12 give the delete list '3;4' under key '12'.
			if ("255".equals(primaryFportValue)) {
				String currentPrimaryNPortKey = getPortFromFactory(
						primaryFportKey).getPrimaryNPort();
				if (!prePrimaryNPort.equalsIgnoreCase(currentPrimaryNPortKey)) {
					sb = new StringBuffer();
					pcounter = 0;
					sb.append(primaryFportKey);
					pagn.setDeleteMappedFPorts(sb.toString());
					pcounter++;
				} else {
					if (pcounter > 0) {
						sb.append(";");
					}
					sb.append(primaryFportKey);
					if (sb.toString().length() > 0) {
						pagn.setDeleteMappedFPorts(sb.toString());
					}
				}
				// When the F_Port also has a pending static change, no primary removal entry is
				// recorded for it.
				if (!staticModifiedPortsHash.containsKey(primaryFportKey)) {
					// Records the removal of the primary mapping.
					if (currentPrimaryNPortKey.trim().length() > 0) {
						finalPrimaryRemovedFNPortMap.put(
								currentPrimaryNPortKey, pagn);
					}
				}
				prePrimaryNPort = currentPrimaryNPortKey;
			} else {
				String currentPrimaryNPortKey = getPortFromFactory(
						primaryFportKey).getPrimaryNPort();

				// Adds and removes the ports.
				if (!prePrimaryNPort.equalsIgnoreCase(currentPrimaryNPortKey)) {
					sb = new StringBuffer();
				}
				// Additions for the same N_Port are merged, adjacent or not. F_Ports
				// already mapped elsewhere are also collected into sb, so they get removed from
				// their old N_Port.
				if (!prePrimaryValue.equalsIgnoreCase(primaryFportValue)) {
					// A new target starts a fresh add list seeded with any list already stored for
					// it, so additions to one N_Port merge even when not adjacent. E.g. 3 and 4
					// moving from no N_Port to 12 give the add list '3;4' under key '12'.
					counter = 0;
					sb1 = new StringBuffer();
					AGNPort prevAgn = (AGNPort) finalPrimaryFNPortMap
							.get(primaryFportValue);
					Object prevAdd = (prevAgn == null) ? null : prevAgn
							.getAddMappedFPorts();
					if (prevAdd != null && prevAdd.toString().length() > 0) {
						sb1.append(prevAdd.toString());
						sb1.append(";");
					}
					sb1.append(primaryFportKey);
					if (sb1.toString().length() > 0) {
						pagn.setAddMappedFPorts(sb1.toString());
					}
					// An F_Port currently on another N_Port is also put in sb so that it is
					// deleted from that old N_Port.
					if (!"".equals(currentPrimaryNPortKey)
							&& !primaryFportValue
									.equalsIgnoreCase(currentPrimaryNPortKey)) {
						if (pcounter > 0) {
							sb.append(";");
						}
						sb.append(primaryFportKey);
						pcounter++;
					}
					counter++;
				} else {
					if (counter > 0) {
						sb1.append(";");
						if (!"".equals(currentPrimaryNPortKey)
								&& !primaryFportValue
										.equalsIgnoreCase(currentPrimaryNPortKey)) {
							sb.append(";");
						}
					}
					sb1.append(primaryFportKey);
					pagn.setAddMappedFPorts(sb1.toString());
					if (!"".equals(currentPrimaryNPortKey)
							&& !primaryFportValue
									.equalsIgnoreCase(currentPrimaryNPortKey)) {
						sb.append(primaryFportKey);
					}
				}
				// Records the new primary mapping.
				finalPrimaryFNPortMap.put(primaryFportValue, pagn);
				// The old N_Port's delete list goes into a second AGNPort, again skipped for
				// F_Ports with a pending static change.
				if (sb.length() > 0
						&& !staticModifiedPortsHash.containsKey(primaryFportKey)) {
					pagnr.setDeleteMappedFPorts(sb.toString());
					finalPrimaryRemovedFNPortMap.put(currentPrimaryNPortKey,
							pagnr);
				}

				prePrimaryNPort = currentPrimaryNPortKey;
				prePrimaryValue = primaryFportValue;
			}
		}
		int scounter = 0;
		int asCounter = 0;

		List secondaryList = getSortedKeyList(secondaryModifiedPortsHash);
		sb = new StringBuffer();
		sb1 = new StringBuffer();
		for (int i = 0; i < secondaryList.size(); i++) {
			StringBuffer errorString = new StringBuffer();
			AGNPort psagn = new AGNPort();
			AGNPort psagnr = new AGNPort();
			String secondaryFportKey = (String) secondaryList.get(i);
			String secondaryFportValue = (String) secondaryModifiedPortsHash
					.get(secondaryFportKey);
			String pPrimary = (String) primaryModifiedPortsHash
					.get(secondaryFportKey);
			// A failover change for an F_Port that the new primary target reports as remapped
			// aborts the whole build: confirmationString becomes 'Error', which saveRequest checks
			// for.
			if (pPrimary != null) {
				AGNPort pagn = (AGNPort) finalPrimaryFNPortMap.get(pPrimary);
				if (pagn != null) {
					String fport = pagn.getReMappedFPorts();
					if (fport != null && fport.equals(secondaryFportKey)) {
						errorString.append("F-Port " + secondaryFportKey);
						errorString
								.append(" is statically mapped.\nPreferred N-port cannot be set to a statically mapped F-port\n");
						confirmationString.delete(0, confirmationString
								.length());
						confirmationString.append("Error");
						JOptionPane.showMessageDialog(this, errorString,
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}

			// Adds the secondary port to the collection.
			if ("255".equals(secondaryFportValue)) {
				// Grouped like primary removals, but by the F_Port's current secondary N_Port and
				// with setDeletePreferredFPorts.
				String currentSecondaryNPortKey = getPortFromFactory(
						secondaryFportKey).getSecondaryNPort();
				if (!prePrimaryNPort.equalsIgnoreCase(currentSecondaryNPortKey)) {
					sb = new StringBuffer();
					scounter = 0;
					sb.append(secondaryFportKey);
					if (sb.toString().length() > 0) {
						psagn.setDeletePreferredFPorts(sb.toString());
					}
					scounter++;
				} else {
					if (scounter > 0) {
						sb.append(";");
					}
					sb.append(secondaryFportKey);
					if (sb.toString().length() > 0) {
						psagn.setDeletePreferredFPorts(sb.toString());
					}
				}
				// Records the removal of the secondary mapping.
				if (currentSecondaryNPortKey.length() > 0) {
					finalSecondaryRemovedFNPortMap.put(
							currentSecondaryNPortKey, psagn);
				}
				prePrimaryNPort = currentSecondaryNPortKey;
			} else {
				String currentSecondaryNPortKey = getPortFromFactory(
						secondaryFportKey).getSecondaryNPort();
				if (!prePrimaryNPort.equalsIgnoreCase(currentSecondaryNPortKey)) {
					sb = new StringBuffer();
				}
				if (!prePrimaryValue.equalsIgnoreCase(secondaryFportValue)) {
					asCounter = 0;

					sb1 = new StringBuffer();
					sb1.append(secondaryFportKey);
					if (sb1.toString().length() > 0) {
						psagn.setAddPreferredFPorts(sb1.toString());
					}
					// 'none' marks an F_Port without a current secondary N_Port; only F_Ports
					// whose current one differs from the new target get a delete entry.
					if (!"none".equals(currentSecondaryNPortKey)
							&& !secondaryFportValue
									.equalsIgnoreCase(currentSecondaryNPortKey)) {
						sb.append(secondaryFportKey);
					}
					asCounter++;
				} else {
					if (asCounter > 0) {
						sb1.append(";");
						if (!"none".equals(currentSecondaryNPortKey)
								&& !secondaryFportValue
										.equalsIgnoreCase(currentSecondaryNPortKey)) {
							sb.append(";");
						}
					}
					sb1.append(secondaryFportKey);
					if (sb1.toString().length() > 0) {
						psagn.setAddPreferredFPorts(sb1.toString());
					}
					if (!"none".equals(currentSecondaryNPortKey)
							&& !secondaryFportValue
									.equalsIgnoreCase(currentSecondaryNPortKey)) {
						sb.append(secondaryFportKey);
					}
				}
				finalSecondaryFNPortMap.put(secondaryFportValue, psagn);
				if (sb.length() > 0) {
					psagnr.setDeletePreferredFPorts(sb.toString());
					if (!"none".equals(currentSecondaryNPortKey)) {
						finalSecondaryRemovedFNPortMap.put(
								currentSecondaryNPortKey, psagnr);
					}
				}
				prePrimaryNPort = currentSecondaryNPortKey;
				prePrimaryValue = secondaryFportValue;
			}
		}
		List staticList = getSortedKeyList(staticModifiedPortsHash);
		String staticFportKey = null, staticFportValue = null;
		int size = staticList.size();
		// Static changes use ',' as separator and the F_Port's primary N_Port as its current one;
		// an old N_Port's static delete is only collected when that N_Port is also a target in
		// staticModifiedPortsHash.
		for (int j = 0; j < size; j++) {
			AGNPort pagn = new AGNPort();
			AGNPort pagnr = new AGNPort();
			staticFportKey = (String) staticList.get(j);
			staticFportValue = (String) staticModifiedPortsHash
					.get(staticFportKey);
			if ("255".equals(staticFportValue)) {
				String currentPrimaryNPortKey = getPortFromFactory(
						staticFportKey).getPrimaryNPort();
				if (!prePrimaryNPort.equalsIgnoreCase(currentPrimaryNPortKey)) {
					sb = new StringBuffer();
					scounter = 0;
					sb.append(staticFportKey);
					if (sb.toString().length() > 0) {
						pagn.setDeleteStaticMappedFPorts(sb.toString());
					}
					scounter++;
				} else {
					if (scounter > 0) {
						sb.append(",");
					}
					sb.append(staticFportKey);
					if (sb.toString().length() > 0) {
						pagn.setDeleteStaticMappedFPorts(sb.toString());
					}
					scounter++;
				}
				// Records the removal of the static mapping.
				if (currentPrimaryNPortKey.length() > 0) {
					finalStaticRemovedFNPortMap.put(currentPrimaryNPortKey,
							pagn);
				}
				prePrimaryNPort = currentPrimaryNPortKey;
			} else {
				String currentPrimaryNPortKey = getPortFromFactory(
						staticFportKey).getPrimaryNPort();
				if (!prePrimaryNPort.equalsIgnoreCase(currentPrimaryNPortKey)) {
					sb = new StringBuffer();
				}
				if (!prePrimaryValue.equalsIgnoreCase(staticFportValue)) {
					asCounter = 0;
					sb1 = new StringBuffer();
					sb1.append(staticFportKey);
					if (sb1.toString().length() > 0) {
						pagn.setMappedStaticFPorts(sb1.toString());
					}
					if (!"".equals(currentPrimaryNPortKey)
							&& !staticFportValue
									.equalsIgnoreCase(currentPrimaryNPortKey)
							&& staticModifiedPortsHash
									.containsValue(currentPrimaryNPortKey)) {
						sb.append(staticFportKey);
						scounter++;
					}
					asCounter++;
				} else {
					if (asCounter > 0) {
						sb1.append(",");
						if (!"".equals(currentPrimaryNPortKey)
								&& !staticFportValue
										.equalsIgnoreCase(currentPrimaryNPortKey)
								&& staticModifiedPortsHash
										.containsValue(currentPrimaryNPortKey)) {
							sb.append(",");
						}
					}
					sb1.append(staticFportKey);
					if (sb1.toString().length() > 0) {
						pagn.setMappedStaticFPorts(sb1.toString());
					}
					if (!"".equals(currentPrimaryNPortKey)
							&& !staticFportValue
									.equalsIgnoreCase(currentPrimaryNPortKey)
							&& staticModifiedPortsHash
									.containsValue(currentPrimaryNPortKey)) {
						sb.append(staticFportKey);
					}
				}
				// Records the new static mapping.
				finalStaticFNPortMap.put(staticFportValue, pagn);
				if (sb.length() > 0) {
					pagnr.setDeleteStaticMappedFPorts(sb.toString());
				}
				prePrimaryNPort = currentPrimaryNPortKey;
				prePrimaryValue = staticFportValue;
			}

		}
		// Second pass over the primary changes that only builds confirmation text: removals
		// grouped by old N_Port and additions grouped by target, each as a list of F_Port numbers.
		StringBuffer primarylistfports = new StringBuffer();
		StringBuffer primarylistfvalues = new StringBuffer();
		ArrayList primary = new ArrayList();
		HashMap primaryvalues = new HashMap();
		ArrayList primaryRemoved = new ArrayList();
		HashMap primaryRemovedvalues = new HashMap();
		List primary_confirm = getSortedKeyList(primaryModifiedPortsHash);
		int size_primary = primary_confirm.size();
		for (int l = 0; l < size_primary; l++) {
			String primaryKey = (String) primary_confirm.get(l);
			String primaryValue = (String) primaryModifiedPortsHash
					.get(primaryKey);
			primarylistfports.append(primaryKey);
			primarylistfvalues.append(primaryValue);
			primarylistfports.append(",");
			primarylistfvalues.append(",");

			if ("255".equals(primaryValue)) {
				Port PrimaryNPort = getPortFromFactory(primaryKey);
				String fport = PrimaryNPort.getPrimaryNPort();
				Port nPort = getPortFromFactory(fport);
				String primaryNPortKey = PrimaryNPort.getPrimaryNPort();
				// When the F_Port has no current primary N_Port, a final add entry consisting of
				// just this F_Port is dropped, since added and then removed it leaves nothing to
				// save.
				if (primaryNPortKey.length() == 0) {
					Iterator j = finalPrimaryFNPortMap.keySet().iterator();
					while (j.hasNext()) {
						String pNPort = (String) j.next();
						if (pNPort != null) {
							AGNPort agnPort = (AGNPort) finalPrimaryFNPortMap
									.get(pNPort);
							if (agnPort != null) {
								if (primaryKey.trim().equals(
										agnPort.getAddMappedFPorts())) {
									finalPrimaryFNPortMap.remove(pNPort);
								}
							}
						}

					}

				}

				if (!"none".equalsIgnoreCase(primaryNPortKey)
						&& primaryNPortKey.length() > 0) {
					// The first key reuses the list created before the loop; later keys get their
					// own list, so each N_Port keeps its own F_Ports.
					if (primaryRemovedvalues.size() == 0) {
						primaryRemoved.add(primaryKey);
						primaryRemovedvalues.put(primaryNPortKey,
								primaryRemoved);
					} else if (primaryRemovedvalues
							.containsKey(primaryNPortKey)) {
						ArrayList ports = (ArrayList) primaryRemovedvalues
								.get(primaryNPortKey);
						ports.add(primaryKey);
					} else {
						ArrayList ports = new ArrayList();
						ports.add(primaryKey);
						primaryRemovedvalues.put(primaryNPortKey, ports);
					}
				}

			} else {
				if (primaryvalues.size() == 0) {
					primary.add(primaryKey);
					primaryvalues.put(primaryValue, primary);
				} else if (primaryvalues.containsKey(primaryValue)) {
					ArrayList ports = (ArrayList) primaryvalues
							.get(primaryValue);
					ports.add(primaryKey);

				} else {
					ArrayList ports = new ArrayList();
					ports.add(primaryKey);
					primaryvalues.put(primaryValue, ports);
				}
			}
		}
		// Within the primary section, removals are listed before additions.
		constructConfirmation(primaryRemovedvalues, REMOVED_FROM_N_PORT, PRIMARY_TAB);
		constructConfirmation(primaryvalues, MAPPED_TO_N_PORT, PRIMARY_TAB);

		StringBuffer staticlistfports = new StringBuffer();
		StringBuffer staticlistfvalues = new StringBuffer();
		ArrayList staticFports = new ArrayList();
		HashMap staticFportsvalues = new HashMap();
		ArrayList staticRemovedFPorts = new ArrayList();
		HashMap staticRemovedvalues = new HashMap();
		List static_confirm = getSortedKeyList(staticModifiedPortsHash);
		int size_static = static_confirm.size();
		// Same confirmation pass for the static changes.
		for (int l = 0; l < size_static; l++) {
			String staticKey = (String) static_confirm.get(l);
			String staticValue = (String) staticModifiedPortsHash.get(staticKey);
			staticlistfports.append(staticKey);
			staticlistfvalues.append(staticValue);
			staticlistfports.append(",");
			staticlistfvalues.append(",");

			if ("255".equals(staticValue)) {
				Port PrimaryNPort = getPortFromFactory(staticKey);
				String fport = PrimaryNPort.getPrimaryNPort();
				Port nPort = getPortFromFactory(fport);
				String staticNPortKey = PrimaryNPort.getPrimaryNPort();
				if (staticNPortKey.length() == 0) {
					Iterator j = finalStaticFNPortMap.keySet().iterator();
					while (j.hasNext()) {
						String pNPort = (String) j.next();
						if (pNPort != null) {
							AGNPort agnPort = (AGNPort) finalStaticFNPortMap
									.get(pNPort);
							if (agnPort != null) {
								if (staticKey.trim().equals(
										agnPort.getMappedStaticFPorts())) {
									finalStaticFNPortMap.remove(pNPort);
								}
							}
						}

					}

				}

				if (!"none".equalsIgnoreCase(staticNPortKey)
						&& staticNPortKey.length() > 0) {
					if (staticRemovedvalues.size() == 0) {
						staticRemovedFPorts.add(staticKey);
						staticRemovedvalues.put(staticNPortKey,
								staticRemovedFPorts);
					} else if (staticRemovedvalues
							.containsKey(staticNPortKey)) {
						ArrayList ports = (ArrayList) staticRemovedvalues
								.get(staticNPortKey);
						ports.add(staticKey);
					} else {
						ArrayList ports = new ArrayList();
						ports.add(staticKey);
						staticRemovedvalues.put(staticNPortKey, ports);
					}
				}

			} else {
				if (staticFportsvalues.size() == 0) {
					staticFports.add(staticKey);
					staticFportsvalues.put(staticValue, staticFports);
				} else if (staticFportsvalues.containsKey(staticValue)) {
					ArrayList ports = (ArrayList) staticFportsvalues
							.get(staticValue);
					ports.add(staticKey);

				} else {
					ArrayList ports = new ArrayList();
					ports.add(staticKey);
					staticFportsvalues.put(staticValue, ports);
				}
			}
		}
		constructConfirmation(staticRemovedvalues, REMOVED_FROM_N_PORT, STATIC_TAB);
		constructConfirmation(staticFportsvalues, MAPPED_TO_N_PORT, STATIC_TAB);

		/**
		 * Primary Group
		 */
		List primary_group_list = getSortedKeyList(primaryModifiedPortsGroupHash);
		// Group assignments in F_Port order: consecutive entries for the same group share one
		// list, and a new list starts when the group changes. E.g. F_Ports 3 and 4 to 'Group 1'
		// give 'Group 1' to [3, 4]; if 6 returns to 'Group 1' after 5 went to 'Group 2', the entry
		// becomes [6].
		String prePrimaryNPortGroup = "";
		int pSizeGroup = primary_group_list.size();
		ArrayList groupItems = new ArrayList();
		for (int i = 0; i < pSizeGroup; i++) {
			String primaryNPortKeyGroup = (String) primary_group_list.get(i);
			String primaryNPortValueGroup = (String) primaryModifiedPortsGroupHash
					.get(primaryNPortKeyGroup);
			if (prePrimaryNPortGroup.equalsIgnoreCase(primaryNPortValueGroup)) {
				groupItems.add(primaryNPortKeyGroup);
			} else {
				groupItems = new ArrayList();
				groupItems.add(primaryNPortKeyGroup);
			}
			finalPortGroupMapHash.put(primaryNPortValueGroup, groupItems);
			prePrimaryNPortGroup = primaryNPortValueGroup;

		}
		Iterator i = finalPortGroupMapHash.keySet().iterator();
		while (i.hasNext()) {
			String groupKey = i.next().toString();
			String groupValue = finalPortGroupMapHash.get(groupKey).toString();
			// Group lines go into the primary section, e.g. 'Ports [3, 4] mapped to Group 1'.
			if (!(primary_confirmation.toString().contains(primary_mapping))) {
				primary_confirmation.append(primary_mapping);
			}
			primary_confirmation.append("Ports " + groupValue + " mapped to "
					+ groupKey);
			if (primary_confirmation.toString().contains(primary_mapping)) {
				primary_confirmation.append("\n");
			}
		}

		/**
		 * Secondary Group and Normal
		 */
		StringBuffer secondarylistfports = new StringBuffer();
		StringBuffer secondarylistfvalues = new StringBuffer();
		ArrayList secondaryFports = new ArrayList();
		HashMap secondaryFportsvalues = new HashMap();
		ArrayList secondaryRemovedFPorts = new ArrayList();
		HashMap secondaryRemovedvalues = new HashMap();
		List secondary_confirm = getSortedKeyList(secondaryModifiedPortsHash);
		int size_secondary = secondary_confirm.size();
		// Same confirmation pass for the failover changes, whose removals are grouped by the
		// current secondary N_Port.
		for (int l = 0; l < size_secondary; l++) {
			String secondaryKey = (String) secondary_confirm.get(l);
			String secondaryValue = (String) secondaryModifiedPortsHash
					.get(secondaryKey);
			secondarylistfports.append(secondaryKey);
			secondarylistfvalues.append(secondaryValue);
			secondarylistfports.append(",");
			secondarylistfvalues.append(",");

			if ("255".equals(secondaryValue)) {
				String secondaryNPortKey = getPortFromFactory(secondaryKey)
						.getSecondaryNPort();
				if (secondaryNPortKey.length() == 0) {
					Iterator j = finalSecondaryFNPortMap.keySet().iterator();
					while (j.hasNext()) {
						String pNPort = (String) j.next();
						if (pNPort != null) {
							AGNPort agnPort = (AGNPort) finalSecondaryFNPortMap
									.get(pNPort);
							if (agnPort != null) {
								if (secondaryKey.trim().equals(
										agnPort.getAddMappedFPorts())) {
									finalSecondaryFNPortMap.remove(pNPort);
								}
							}
						}

					}

				}

				if (!"none".equalsIgnoreCase(secondaryNPortKey)
						&& secondaryNPortKey.length() > 0) {
					if (secondaryRemovedvalues.size() == 0) {
						secondaryRemovedFPorts.add(secondaryKey);
						secondaryRemovedvalues.put(secondaryNPortKey,
								secondaryRemovedFPorts);
					} else if (secondaryRemovedvalues
							.containsKey(secondaryNPortKey)) {
						ArrayList ports = (ArrayList) secondaryRemovedvalues
								.get(secondaryNPortKey);
						ports.add(secondaryKey);
					} else {
						ArrayList ports = new ArrayList();
						ports.add(secondaryKey);
						secondaryRemovedvalues.put(secondaryNPortKey, ports);
					}
				}

			} else {
				if (secondaryFportsvalues.size() == 0) {
					secondaryFports.add(secondaryKey);
					secondaryFportsvalues.put(secondaryValue, secondaryFports);
				} else if (secondaryFportsvalues.containsKey(secondaryValue)) {
					ArrayList ports = (ArrayList) secondaryFportsvalues
							.get(secondaryValue);
					ports.add(secondaryKey);

				} else {
					ArrayList ports = new ArrayList();
					ports.add(secondaryKey);
					secondaryFportsvalues.put(secondaryValue, ports);
				}
			}
		}
		constructConfirmation(secondaryRemovedvalues, REMOVED_FROM_N_PORT, -1);
		constructConfirmation(secondaryFportsvalues, MAPPED_TO_N_PORT, -1);

		String primarystr = primary_confirmation.toString();
		String staticstr = static_confirmation.toString();
		String secondarystr = secondary_confirmation.toString();
		// Sections join in the order primary, static, failover, each trimmed and followed by blank
		// lines; empty sections are left out, so no changes give empty text.
		if (primarystr.trim().length() > 0) {
			confirmationString.append(primarystr.trim());
			confirmationString.append("\n");
			confirmationString.append("\n");
		}
		if (staticstr.trim().length() > 0) {
			confirmationString.append(staticstr.trim());
			confirmationString.append("\n");
			confirmationString.append("\n");
		}

		if (secondarystr.trim().length() > 0) {
			confirmationString.append(secondarystr.trim());
			confirmationString.append("\n");
		}

	}

	private void constructConfirmation(HashMap values, String msg,
			int tabEnabled) {
		// Writes one line per key, in HashMap order, into the section chosen by tabEnabled: 0
		// primary, 1 static, anything else failover. The value is the list's toString, e.g. '[3,
		// 5]'; 'is' is used when the text between the brackets is one character, as in '[3]', and
		// 'are' otherwise.
		Iterator i = values.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			String value = values.get(key).toString();
			int startIndex = value.indexOf("[");
			int endIndex = value.indexOf("]");
			if (tabEnabled == PRIMARY_TAB) {
				if (!(primary_confirmation.toString().contains(primary_mapping))) {
					primary_confirmation.append(primary_mapping);
				}
				primary_confirmation.append("Ports "
						+ value
						+ (value.substring(startIndex + 1, endIndex).length() == 1 ? " is "
								: " are ") + msg + " " + key);
				if (primary_confirmation.toString().contains(primary_mapping)) {
					primary_confirmation.append("\n");
				}
			} else if (tabEnabled == STATIC_TAB) {
				if (!(static_confirmation.toString().contains(static_mapping))) {
					static_confirmation.append(static_mapping);
				}
				static_confirmation.append("Ports "
						+ value
						+ (value.substring(startIndex + 1, endIndex).length() == 1 ? " is "
								: " are ") + msg + " " + key);
				if (static_confirmation.toString().contains(static_mapping)) {
					static_confirmation.append("\n");
				}
			} else {
				if (!(secondary_confirmation.toString()
						.contains(secondary_mapping))) {
					secondary_confirmation.append(secondary_mapping);
				}
				secondary_confirmation.append("Ports "
						+ value
						+ (value.substring(startIndex + 1, endIndex).length() == 1 ? " is "
								: " are ") + msg + " " + key);
				if (secondary_confirmation.toString().contains(
						secondary_mapping)) {
					secondary_confirmation.append("\n");
				}
			}
		}
	}

	/**
	 * Removes the trailing comma from the current mapped f-ports
	 * 
	 * @param currentFportList
	 *            The current f-ports.
	 * @return The current f-ports after removing the comma.
	 */
	private String removeExtraComma(String currentFportList) {
		// If the string ends with a comma, then ',' is removed.
		String currentFportString = currentFportList;
		// E.g. '3,5,' becomes '3,5'; a string without a trailing comma is returned as it is.
		if (currentFportList.endsWith(",")) {
			currentFportString = currentFportList.substring(0, currentFportList
					.length() - 1);
		}
		return currentFportString;
	}

	/**
	 * 
	 * Builds the changes made by the user. A confirmation message is displayed
	 * to the user indicating what changes are to be saved. YES saves the
	 * changes, NO discards them.
	 * 
	 * @return True if the changes were saved.
	 */

	private boolean saveRequest() {
		// Nothing is saved and false is returned when the built text is empty or is the 'Error'
		// marker set by generatePostingString.
		boolean result = false;
		generatePostingString();
		if (confirmationString.toString().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "No Changes made to save.",
					"F-N Ports Mapping", JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else if (confirmationString.toString().trim().equals("Error")) {
			return false;
		}

		// Displays the confirmation message for the user to continue data save.
		confirmationString
				.append("\nDo you want to save the above changes?");
		// A wrapping JTextArea keeps long confirmations at 35 columns; setting its size first lets
		// its preferred height follow the wrapped width.
		JTextArea oTextArea = new JTextArea(confirmationString.toString());
		oTextArea.setColumns(35);
		oTextArea.setLineWrap(true);

		oTextArea.setWrapStyleWord(true);
		oTextArea.setOpaque(false);
		oTextArea.setEditable(false);
		oTextArea.setSize(oTextArea.getPreferredSize().width, 1);

		int confirm = JOptionPane.showConfirmDialog(this, oTextArea,
				"F-N Ports Mapping Confirmation", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		if (JOptionPane.YES_OPTION != confirm) {
			return false;
		}

		// Saves run in a fixed order: failover, static and primary removals, then primary, static
		// and failover additions, then group membership. A DaoException with a message stops at
		// that step with false; one without a message falls through to the next step. result holds
		// the outcome of the last save that ran.
		if (finalSecondaryRemovedFNPortMap.size() > 0) {

			try {
				result = AgPortGroupFactory.getInstance().saveFNMapping(
						finalSecondaryRemovedFNPortMap);
				// The dialog is hidden and disposed after each save that returns, before the next
				// save runs.
				setVisible(false);
				dispose();
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}

		}
		if (finalStaticRemovedFNPortMap.size() > 0) {

			try {
				result = AgPortGroupFactory.getInstance().saveFNMapping(
						finalStaticRemovedFNPortMap);
				setVisible(false);
				dispose();
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}

		}
		if (finalPrimaryRemovedFNPortMap.size() > 0) {

			try {
				result = AgPortGroupFactory.getInstance().saveFNMapping(
						finalPrimaryRemovedFNPortMap);
				setVisible(false);
				dispose();
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}

		}
		if (finalPrimaryFNPortMap.size() > 0) {

			try {
				result = AgPortGroupFactory.getInstance().saveFNMapping(
						finalPrimaryFNPortMap);
				setVisible(false);
				dispose();
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}

		}
		if (finalStaticFNPortMap.size() > 0) {

			try {
				result = AgPortGroupFactory.getInstance().saveFNMapping(
						finalStaticFNPortMap);
				setVisible(false);
				dispose();
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}

		}

		if (finalSecondaryFNPortMap.size() > 0) {

			try {
				result = AgPortGroupFactory.getInstance().saveFNMapping(
						finalSecondaryFNPortMap);
				setVisible(false);
				dispose();
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}

		}

		if (finalPortGroupMapHash.size() > 0) {

			try {
				List allPortGroup = PortGroupFactory.getInstance()
						.getAllPortGroups(false);
				List associatedPortGroup = new ArrayList();
				// Each key such as 'Group 2' is matched to its PortGroup by the ID after 'Group ',
				// and that group's member list is replaced by the assigned F_Ports joined with
				// ';'.
				for (Iterator i = finalPortGroupMapHash.entrySet().iterator(); i
						.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					String key1 = (String) entry.getKey();
					ArrayList value1 = (ArrayList) entry.getValue();
					String[] st = key1.split("Group ");
					StringBuffer fps = new StringBuffer();
					for (int j = 0; j < allPortGroup.size(); ++j) {
						PortGroup pg = (PortGroup) allPortGroup.get(j);
						int count = 0;
						if (pg.getGroupID().equalsIgnoreCase(st[1])) {
							for (Iterator i1 = value1.iterator(); i1.hasNext();) {
								String port = (String) i1.next();
								if (count > 0) {
									fps.append(";");
								}
								fps.append(port);
								++count;
							}
							pg.setFPortMembers(fps.toString());
							associatedPortGroup.add(pg);
							break;
						}

					}

				}
				if (associatedPortGroup.size() > 0) {
					result = AgPortGroupFactory.getInstance()
							.saveFportGroupMapping(associatedPortGroup);
					setVisible(false);
					dispose();
					if (result) {
						dispose();
					}
				}
			} catch (SwitchException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			} catch (WebLicenseMissingException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			} catch (com.obroren.dm.DaoException e) {
				String message = e.getMessage();
				if (null != message) {
					BCloseOptionPane.showCloseOptionDialog(this, message,
							"Error", 64);
					return false;
				}
			}
		}

		// The port data is reloaded only after a save reported success, so the other tabs show the
		// new mappings; Port Admin's refresher runs only once Port Admin has been opened.
		if(result) {
	    	// A DaoException from the refresh is only logged and does not change the returned
	    	// result.
	    	try  {
	    		RefresherI generalRefresher = FCTabRefreshController.getInstance().getRefresher(
						"com.obroren.web.port.refresh.GeneralRefresher");
	    		if (generalRefresher != null)
	    			generalRefresher.runImmediately();
				SwitchFCPortFactory.getInstance().getAllSwitchFCPorts(true);
			} catch(DaoException e) {
				logger.error("Error Occurred:", e);
			}
		}
		return result;
	}

	private void clear() {
		// Resets what generatePostingString builds so another Save starts from scratch; the
		// confirmation builders are recreated there before use. The pending-change maps are kept.
		primary_confirmation = null;
		static_confirmation = null;
		static_confirmation = null;
		confirmationString.delete(0, confirmationString.length());
		finalPortGroupMapHash.clear();
		finalPrimaryFNPortMap.clear();
		finalSecondaryFNPortMap.clear();
		finalStaticFNPortMap.clear();
		finalPrimaryRemovedFNPortMap.clear();
		finalSecondaryRemovedFNPortMap.clear();
		finalStaticRemovedFNPortMap.clear();

	}

	/**
	 * {@inheritDoc}
	 */
	protected void okButtonHandler() throws Exception {
		// On a failed or refused save the dialog stays open and only the built state is cleared,
		// so the user's pending changes remain.
		if (saveRequest())
			dispose();
		else
			clear();
	}

	/**
	 * Sets/Releases the wait cursor and the Progress dialog box.
	 * 
	 * @param b
	 *            Boolean variable indicating whether to set or release the wait
	 *            cursor. If true, sets the cursor. Else releases the cursor.
	 */

	private void setBusy(final boolean b) {
		// Queued on the event thread with invokeLater, so the cursor and progress window change
		// when the queued task runs, not during this call.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (b) {
					setBusyCursor();
					progressWindow.setVisible(true);
					progressWindow.startIndeterminate();
				} else {
					setNormalCursor();
					progressWindow.setVisible(false);
				}
			}
		});
	}

	/**
	 * Loads the images required for the dialog box.
	 */
	private void loadImages() {

		// The arrow icons must be loaded before the panels create their buttons, which
		// createMainPanel ensures by calling this first.
		uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
		fPortIcon = ImageUtil.loadImage("ob_port_f_16.gif");
		nPortIcon = ImageUtil.loadImage("ob_port_n_16.gif");
		leftArrowIcon = ImageUtil.loadImage("left_arrow.gif");
		rightArrowIcon = ImageUtil.loadImage("right_arrow.gif");
	}

	/**
	 * This class is a renderer used while laying out the Port trees.
	 * */
	private class PortTreeCellRenderer extends DefaultTreeCellRenderer {
		/**
		 * Starts from the default rendering, whose text is the node's user object string, then
		 * sets white background and navy selection. N_Ports get the N icon and 'Port n', with
		 * trunk domain and area appended when a remote port ID is known and a trunk is present;
		 * U-Ports and F-Ports only get their icon, and group nodes keep the default look.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasfocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasfocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			setBackground(Color.WHITE);
			setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
			setTextSelectionColor(Color.white);

			if (obj instanceof Port) {
				Port port = (Port) obj;
				String type = port.getPortType();
				if (type != null) {
					if (isNPort(port)) {
						setIcon(nPortIcon);
						String remotePortId = null;
						int domainId = -1;
						int areaId = -1;
						remotePortId = port.getRemotePortId();

						// An empty remote port ID leaves domain and area at -1, so the plain label
						// is used.
						if (!remotePortId.equals("")) {
							domainId = AdvPortFactory.calculateDomain(port
									.getRemotePortId());
							areaId = AdvPortFactory
									.calculateArea(remotePortId);
						}
						if ((domainId >= 0 || areaId >= 0)
								&& port.isIsnPortTrunkPresent()) {
							setText("Port " + port.getPortNumber()
									+ "(Trunk : Dom " + domainId + ",Area "
									+ areaId + ")");
						} else {
							setText("Port " + port.getPortNumber());
						}
					} else if ("U-Port".equalsIgnoreCase(type)) {
						setIcon(uPortIcon);
					} else if ("F-Port".equalsIgnoreCase(type)) {
						setIcon(fPortIcon);
					}
				}
			}

			return this;
		}
	}

	/**
	 * Determines what Add/Remove buttons should be enabled based on the tree
	 * which has selection.
	 * 
	 * @param treeName
	 *            The name of the tree.
	 */
	private void setButtonStatusBasedOnTreeSelection(String treeName) {

		// Nothing is ever enabled on MACE switches.
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			return;
		}

		JButton addButton = new JButton();

		JButton removeButton = new JButton();

		SortableTree portsTree = null;
		// Identifies the tree based on its name.
		if ("Secondary".equals(treeName)) {
			addButton = secondaryAddButton;
			removeButton = secondaryRemoveButton;
			portsTree = secondaryFportTree;
		} else if ("Primary".equals(treeName)) {
			// 'Primary' and 'Static' both drive the primary button pair and the primary available
			// tree.
			addButton = primaryAddButton;
			removeButton = primaryRemoveButton;
			portsTree = primaryFportTree;
		} else {
			addButton = primaryAddButton;
			removeButton = primaryRemoveButton;
			portsTree = primaryFportTree;
		}
		// If single N port is selected AND F ports are selected,
		// Add button is enabled.
		if (isSingleNPortSelected(treeName)) {
			// isSingleNPortSelected also sets isFPortSelectedOnRHS, which the Remove test below
			// reads, so it has to run first. Add needs a single N_Port or accepted group on the
			// right and some selection on the left.
			if (portsTree.getSelectionCount() > 0) {
				addButton.setEnabled(true);
			} else {
				addButton.setEnabled(false);
			}
		} else {
			addButton.setEnabled(false);
		}
		if (isFPortSelectedOnRHS) {
			removeButton.setEnabled(true);
		} else {
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Checks if atleast one Group is selected on the tree.
	 * 
	 * @param treeName
	 *            The tree name.
	 * @return True if a group is selected.
	 */
	private boolean isGroupMemberSelected(String treeName) {
		// True when any selected node of the failover or primary N_Port tree holds something other
		// than a Port, that is a group node; false with no selection.
		boolean isPrefixAdded = false;
		DefaultMutableTreeNode selectedNode = null;
		TreePath selectedNodes[] = null;
		SortableTree theTree = null;
		// Identifies the tree based on the treeName.
		if ("Secondary".equals(treeName)) {
			theTree = secondaryNportTree;
		} else if ("Primary".equals(treeName)) {
			theTree = primaryNportTree;
		}
		selectedNodes = theTree.getSelectionPaths();
		if (selectedNodes == null) {
			return isPrefixAdded;
		}

		for (int i = 0; i < selectedNodes.length; i++) {
			selectedNode = (DefaultMutableTreeNode) selectedNodes[i]
					.getLastPathComponent();
			// If the nodes object is not a Port object then a port group is
			// selected.
			if (!(selectedNode.getUserObject() instanceof Port)) {
				isPrefixAdded = true;
			}
		}
		return isPrefixAdded;
	}

	/**
	 * Checks whether only one NPort is selected in the tree.
	 * 
	 * @param treeName
	 *            The tree to which the button is enabled
	 * 
	 * @return boolean variable that indicates whether only one N_port is
	 *         selected in tree.
	 */
	private boolean isSingleNPortSelected(String treeName) {
		// The F_Port flag is reset on every call and set again when any selected node is a Port
		// that is not an N_Port. Selected N_Port nodes are counted and exactly one gives true; on
		// ELARA any selected group node gives false at once.
		isFPortSelectedOnRHS = false;
		boolean isSingleNPortSelected = false;
		DefaultMutableTreeNode selectedNode = null;
		TreePath selectedNodes[] = null;
		int nportCount = 0;
		SortableTree theTree = null;
		// Identifies the tree based on the treeName.
		if ("Secondary".equals(treeName)) {
			theTree = secondaryNportTree;
		} else if ("Primary".equals(treeName)) {
			theTree = primaryNportTree;
		} else {
			theTree = staticNportTree;
		}
		selectedNodes = theTree.getSelectionPaths();

		if (selectedNodes == null || (selectedNodes.length == 0)) {
			return isSingleNPortSelected;
		}

		for (int i = 0; i < selectedNodes.length; i++) {
			selectedNode = (DefaultMutableTreeNode) selectedNodes[i]
					.getLastPathComponent();
			if (isGroupNode(selectedNode)
					&& sw.getSwitchType() == SwType.ELARA.getType()) {
				return false;
			}
			if (selectedNode.getUserObject() instanceof Port) {
				if (isNPort((Port) selectedNode.getUserObject())) {
					nportCount++;
				} else {
					isFPortSelectedOnRHS = true;
				}
			}

		}
		isSingleNPortSelected = (nportCount == 1);

		// If the nodes object is not a Port object then a port group is
		// selected.
		if (!(selectedNode.getUserObject() instanceof Port)
				&& "Primary".equals(treeName)) {
			// Only the last selected node is checked here: a group there counts as a single target
			// on the primary tree and is refused on the static tree.
			isSingleNPortSelected = true;
		} else if ((isGroupNode(selectedNode)) && ("Static".equals(treeName))) {
			isSingleNPortSelected = false;
		}
		return isSingleNPortSelected;
	}

	/**
	 * Removes the dummy user interactions.
	 * 
	 * @param treeName
	 *            The name of the tree
	 * */
	private void removeDummyUserInteractions(String treeName) {
		// Drops pending changes that leave an F_Port where it already is, comparing with its
		// current primary N_Port, or secondary for 'Secondary', where 'none' or empty count as
		// '255'. E.g. moving F_Port 3 off N_Port 12 and back leaves '3' to '12', its current
		// value, so the entry goes. If a key is pending in both primary and static maps, the
		// method returns without removing anything.
		Collection portkeys = null;
		Map portsHash = null;
		if (treeName.equals("Primary")) {
			portsHash = primaryModifiedPortsHash;
		} else if (treeName.equals("Secondary")) {
			portsHash = secondaryModifiedPortsHash;
		} else {

			portsHash = staticModifiedPortsHash;
		}
		Port trackPort = null;
		ArrayList portsToRemove = new ArrayList();
		Collection allPortKeys = new ArrayList(portsHash.keySet());
		for (Iterator portkeysIter = allPortKeys.iterator(); portkeysIter
				.hasNext();) {
			String portkey = (String) portkeysIter.next();
			if ("Primary".equals(treeName)
					&& staticModifiedPortsHash.containsKey(portkey)) {
				return;
			}
			if ("Static".equals(treeName)
					&& primaryModifiedPortsHash.containsKey(portkey)) {
				return;
			}
			trackPort = getPortFromFactory(portkey);
			String actualKey = trackPort.getPrimaryNPort();
			if (treeName.equals("Secondary"))
				actualKey = trackPort.getSecondaryNPort();
			if ("none".equalsIgnoreCase(actualKey) || actualKey.length() == 0) {
				actualKey = "255";
			}
			String currentKey = (String) portsHash.get(portkey);
			if (currentKey.equals(actualKey)) {
				portsToRemove.add(portkey);
			}
		}
		for (Iterator portsRemoveIter = portsToRemove.iterator(); portsRemoveIter
				.hasNext();) {
			String portKeyToRemove = (String) portsRemoveIter.next();
			portsHash.remove(portKeyToRemove);
		}
	}

	/**
	 * Validates the change request from the GUI.
	 * */
	protected void validateUserInputs() throws Exception {
		// Removes the error mappings.
		removeErrorMapping(primaryModifiedPortsHash, "Primary");
		// Entries for F_Ports that aren't mapped are removed first, then no-op changes, and only
		// the remaining keys are validated. The first invalid F_Port throws an Exception carrying
		// its message; primary checks run before static, then failover.
		removeErrorMapping(staticModifiedPortsHash, "Static");
		/* Removes dummy changes made by the user. */
		if (primaryModifiedPortsHash.size() > 0)
			removeDummyUserInteractions("Primary");
		if (secondaryModifiedPortsHash.size() > 0)
			removeDummyUserInteractions("Secondary");
		if (staticModifiedPortsHash.size() > 0)
			removeDummyUserInteractions("Static");
		StringBuffer validationErrors = new StringBuffer();
		StringBuffer staticValidationErrors = new StringBuffer();
		List primaryList = getSortedKeyList(primaryModifiedPortsHash);
		List secondaryList = getSortedKeyList(secondaryModifiedPortsHash);
		List staticList = getSortedKeyList(staticModifiedPortsHash);
		primaryValidation(validationErrors, primaryList);
		staticValidation(staticValidationErrors, staticList);
		secondaryValidation(validationErrors, primaryList, secondaryList);
	}

	/**
	 * Removes the removal entries whose F_Port is not actually mapped to its
	 * N_Port.
	 * 
	 * @param map
	 *            Map from which mapping is to be removed
	 * 
	 * @param type
	 *            Type of the mapping, "Static" for static mappings, otherwise
	 *            primary mappings.
	 * */
	private void removeErrorMapping(Map map, String type) {
		// Iterates over a ConcurrentHashMap copy so entries can be removed from map during the
		// loop. Only '255' entries are checked, and the loop ends at the first other value. A
		// removal is dropped when the current N_Port lists no mapped ports of that type or doesn't
		// list the F_Port, e.g. F_Port 3 removed from N_Port 12 whose primary list is '4,5'.
		Port nport = null;
		Port pport = null;
		String pvalue = null;
		ArrayList pa = null;
		for (Iterator pSet = (new ConcurrentHashMap(map)).keySet().iterator(); pSet
				.hasNext();) {
			String slotNumber = (String) pSet.next();
			pvalue = (String) map.get(slotNumber);
			if (!pvalue.equalsIgnoreCase("255"))
				return;
			nport = getPortFromFactory(slotNumber);
			String portNumber = nport.getPrimaryNPort();
			if (portNumber.length() > 0) {
				pport = getPortFromFactory(portNumber);
				if (type.equals("Static")) {
					pvalue = pport.getStaticPortNums();
				} else {
					pvalue = pport.getPrimaryPortNums();
				}
				if (!(pvalue.length() > 0))
					map.remove(slotNumber);
				pa = new ArrayList(Arrays.asList(pvalue.split(",")));
				if (!(pa.contains(slotNumber)))
					map.remove(slotNumber);
			}
		}
	}

	private void secondaryValidation(StringBuffer validationErrors,
			List primaryList, List secondaryList) throws Exception {
		// Each failover change is checked against the pending or current primary and static
		// targets: a secondary N_Port needs a primary one, may not equal it, can't be set on a
		// statically mapped F_Port and, with port grouping on, must share the primary's group.
		// Errors are thrown per F_Port through displayException.
		for (int i = 0; i < secondaryList.size(); i++) {
			String secondaryFport = (String) secondaryList.get(i);
			Port secondaryFportObj = getPortFromFactory(secondaryFport);
			String secondaryN = (String) secondaryModifiedPortsHash
					.get(secondaryFport);
			String primaryN = (String) primaryModifiedPortsHash
					.get(secondaryFport);
			String staticN = (String) (staticModifiedPortsHash
					.containsKey(secondaryFport) ? staticModifiedPortsHash
					.get(secondaryFport) : "none");
			// With no pending static change, an F_Port found in any current static association
			// counts as statically mapped to its primary N_Port.
			if (staticN.equals("none")) {
				Collection sp = staticFNportsAssociationHash.values();
				Object o[] = sp.toArray();
				for (int k = 0; k < o.length; k++) {
					ArrayList a = (ArrayList) o[k];
					if (a.contains(secondaryFportObj))
						staticN = secondaryFportObj.getPrimaryNPort();
				}
			}
			// Without a pending primary change the switch's current value is used, with 'none' or
			// empty read as '255'.
			if (primaryN == null) {
				primaryN = getPortFromFactory(secondaryFport).getPrimaryNPort();
				if ("none".equalsIgnoreCase(primaryN) || "".equalsIgnoreCase(primaryN)) {
					primaryN = "255";
				}
			}
			// Skipped when the F_Port also has a pending primary change.
			if (!secondaryN.equals("255") && primaryN.equals("255")
					&& !primaryList.contains(secondaryFport)) {
				validationErrors.append("F_Port " + secondaryFport);
				validationErrors
						.append(" :Primary N_Port must be set before setting the Secondary N_Port as "
								+ secondaryN);
				validationErrors.append(".\n");
			}
			if (primaryN.equals(secondaryN) && (!primaryN.equals("255"))
					&& !primaryList.contains(secondaryFport)) {
				validationErrors.append("F_Port " + secondaryFport);
				validationErrors
						.append(" :Primary N_Port and Secondary N_Port ("
								+ secondaryN);
				validationErrors.append(") can not be same.\n");

			}
			if (staticN != "none") {
				if (staticN.equals("255") || secondaryN.equals("255"));
				else {
					validationErrors
							.append("F-Port "
									+ secondaryFport
									+ " is statically mapped.\nPreferred N-port cannot be set to a statically mapped F-port\n");
				}
			}
			if (pgp.isPGRPEnabled() && (!secondaryN.equals("255"))
					&& (!primaryN.equals("255"))
					&& (!primaryList.contains(secondaryFport))) {
				// groupHash keys are N_Port numbers as text, filled while the primary tree was
				// built.
				String primayGroup = (String) groupHash.get(primaryN);
				String secondayGroup = (String) groupHash.get(secondaryN);
				if (!primayGroup.equals(secondayGroup)) {
					validationErrors.append("F_Port " + secondaryFport);
					validationErrors.append(" : Secondary N_Port("
							+ secondaryN);
					validationErrors.append(") must be member of the same "
							+ "port group(" + primayGroup
							+ ") as the primary N_Port(" + primaryN + ").\n");
				}
			}
			displayException(validationErrors.toString());
			validationErrors.delete(0, validationErrors.length());
		}
	}

	private void staticValidation(StringBuffer staticValidationErrors,
			List staticList) throws Exception {
		// Every key here comes from staticModifiedPortsHash, so staticFportN is that pending
		// value; an F_Port given a static N_Port while a failover N_Port other than '255' is also
		// pending gets the statically-mapped error.
		for (int i = 0; i < staticList.size(); i++) {
			String staticFport = (String) staticList.get(i);
			Port staticFportObj = getPortFromFactory(staticFport);
			String staticFportN = (String) (staticModifiedPortsHash
					.containsKey(staticFport) ? staticModifiedPortsHash
					.get(staticFport) : "none");
			String secondaryN = (String) (secondaryModifiedPortsHash
					.containsKey(staticFport) ? secondaryModifiedPortsHash
					.get(staticFport) : "none");
			String primaryN = (String)(primaryModifiedPortsHash
					.containsKey(staticFport) ? primaryModifiedPortsHash
					.get(staticFport): "none");
			if (staticFportN.equalsIgnoreCase("255") || secondaryN.equalsIgnoreCase("255") || secondaryN == "none") {
				if (staticFportN.equals("none")) {
					if (secondaryN.equalsIgnoreCase("255") || staticFportObj.getPrimaryNPort().equalsIgnoreCase("255"));
					else {
						staticValidationErrors
								.append("F-Port "
										+ staticFport
										+ " is statically mapped.\nPreferred N-port cannot be set to a statically mapped F-port\n");
					}
				}
			} else {
				staticValidationErrors
						.append("F-Port "
								+ staticFport
								+ " is statically mapped.\nPreferred N-port cannot be set to a statically mapped F-port\n");
			}
			displayException(staticValidationErrors.toString());
			staticValidationErrors.delete(0, staticValidationErrors.length());
		}
	}

	private void primaryValidation(StringBuffer validationErrors,
			List primaryList) throws Exception {
		// F_Ports assigned to a group are not checked. Targets come from the pending maps, else
		// from the port's current values. On ELARA a port whose primary N_Port is '255' gets the
		// target written in while checking, and '255' is written back before throwing when it
		// still equals the target; this changes the shared Port object.
		for (int i = 0; i < primaryList.size(); i++) {
			String primaryFport = (String) primaryList.get(i);
			if (!isMappedFPortToGroup(primaryFport)) {
				Port primaryFportObj = getPortFromFactory(primaryFport);
				String primaryN = (String) (primaryModifiedPortsHash.containsKey(primaryFport) ? primaryModifiedPortsHash.get(primaryFport)
						: primaryFportObj.getPrimaryNPort());
				String secondaryN = (String) (secondaryModifiedPortsHash
						.containsKey(primaryFport) ? secondaryModifiedPortsHash
						.get(primaryFport) : primaryFportObj.getSecondaryNPort());
				if (sw.getSwitchType() == SwType.ELARA.getType()
						&& (primaryFportObj.getPrimaryNPort().equals("255"))) {
					primaryFportObj.setPrimaryNPort(primaryN);
				}
				// Validates the secondary port
				if ((!"none".equals(secondaryN)) && (!"255".equalsIgnoreCase(secondaryN)) && "255".equalsIgnoreCase(primaryN)) {
					if ((!staticModifiedPortsHash
							.containsKey(primaryFport))) {
						validationErrors
								.append("Preferred N_port is set for F_Port "
										+ primaryFport + ". ");
						validationErrors
								.append("Please delete it before removing primary N_Port\n");
					}
				}
				else if (((secondaryN != "none")
						&& primaryN.equalsIgnoreCase(secondaryN) && (!"255"
						.equalsIgnoreCase(secondaryN)))) {
					validationErrors.append("F_Port " + primaryFport);
					validationErrors
							.append(" :Primary N_Port and Secondary N_Port ("
									+ primaryN);
					validationErrors.append(") can not be same.\n");

				} else if (((secondaryN != "none") && (!"".equals(primaryN)))
						&& ((!"none".equals(primaryFportObj.getSecondaryNPort()))
								&& (!primaryN
										.equalsIgnoreCase(primaryFportObj
												.getPrimaryNPort())))
								&& (!"255".equalsIgnoreCase(secondaryN))) {
					if ((primaryN
							.equalsIgnoreCase(primaryFportObj
									.getPrimaryNPort()) || ("255"
							.equalsIgnoreCase(primaryN)))) {
						validationErrors
								.append("Preferred N_port is set for F_Port "
										+ primaryFport + ". ");
						validationErrors
								.append("Please delete it before updating primary N_Port\n");
					}
				} else if ((secondaryN != "none")
						&& pgp.isPGRPEnabled()
						&& (!secondaryN.equals("255"))
						&& (!primaryN.equals("255"))) {
					// With grouping on, primary and failover N_Ports must belong to the same group
					// in groupHash.
					String primayGroup = (String) groupHash.get(primaryN);
					String secondayGroup = (String) groupHash.get(secondaryN);
					if (!primayGroup.equals(secondayGroup)) {
						validationErrors.append("F_Port " + primaryFport);
						validationErrors.append(" : Secondary N_Port("
								+ secondaryN);
						validationErrors
								.append(") must be member of the same "
										+ "port group(" + primayGroup
										+ ") as the primary N_Port("
										+ primaryN + ").\n");
					}
				}
				if (sw.getSwitchType() == SwType.ELARA.getType()) {
					if (primaryFportObj.getPrimaryNPort().equals(primaryN)) {
						primaryFportObj.setPrimaryNPort("255");
					}
				}
				displayException(validationErrors.toString());
				validationErrors.delete(0, validationErrors.length());
			}
		}
	}

	/**
	 * Reports the validation failures by throwing an exception.
	 * 
	 * @param validationErrors
	 *            The error message
	 */
	private void displayException(String validationErrors) throws Exception {
		// Empty text means no error; any other text is thrown as the Exception message.
		if (validationErrors.length() > 0) {
			throw new Exception(validationErrors);
		}
	}

	/**
	 * Checks whether the F_Port is mapped to a port group.
	 * 
	 * @param FPort
	 *            f-port
	 */

	private boolean isMappedFPortToGroup(String FPort) {
		// check the fport is in any group
		if (primaryModifiedPortsGroupHash.containsKey(FPort)) {
			return true;
		}
		return false;

	}

	/**
	 * Gets the respective Port object from port number.
	 * 
	 * @param portNumber
	 *            Number of N_Port or F_Port.
	 * @return The respective Port Object.
	 */
	private Port getPortFromFactory(String portNumber) {
		// Looks a port up by number, e.g. '5' becomes the key 'SlotNumber=0, portNumber=5' on the
		// current switch; on ELARA numbers above 7 come from fcoePortsMap instead. parseInt throws
		// NumberFormatException on text that is not a number.
		sw = AdvSwitchFactory.getInstance().getSwitch(false);
		int portNum = Integer.parseInt(portNumber);
		String portKey = "SlotNumber=0, portNumber=" + portNum;
		Port port;
		if (sw.getSwitchType() != SwType.ELARA.getType()) {
			port = sw.getPort(portKey);
		} else {
			if (portNum <= 7)
				port = sw.getPort(portKey);
			else
				port = fcoePortsMap.get(portNumber);
		}

		return port;
	}

	/**
	 * Invoked when the tree selection has changed.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Tracks if any ports are selected on the primary tree.
		if (e.getSource() == primaryFportTree
				|| e.getSource() == primaryNportTree
				|| e.getSource() == staticNportTree) {
			// Selections in the primary left tree or either primary-pane right tree update the
			// primary arrows for the selected tab; the failover trees update the failover arrows.
			if (getSelectedTab() == PRIMARY_TAB) {
				setButtonStatusBasedOnTreeSelection("Primary");
			} else {
				setButtonStatusBasedOnTreeSelection("Static");
			}
		} else if (e.getSource() == secondaryFportTree
				|| e.getSource() == secondaryNportTree) {
			setButtonStatusBasedOnTreeSelection("Secondary");
		}
	}

	/**
	 * Creates a sorted list of the keys from the specified Map.
	 * 
	 * @param hashMapObject
	 *            Map object containing some element.
	 * @return A List of all the keys of HashMapObject
	 */
	private List getSortedKeyList(Map hashMapObject) {
		// Sorts keys by integer value, so '9' comes before '10', unlike a string sort; every key
		// must parse as an integer or Integer.valueOf throws NumberFormatException.
		List allkeysList = new ArrayList();
		allkeysList.addAll(hashMapObject.keySet());
		Collections.sort(allkeysList, new Comparator() {
			public int compare(Object itemOne, Object itemTwo) {
				Integer intItemOne = Integer.valueOf(itemOne.toString());
				Integer intItemTwo = Integer.valueOf(itemTwo.toString());
				int result = intItemOne.compareTo(intItemTwo);
				if (result > 0) {
					result = 1;
				} else if (result < 0) {
					result = -1;
				} else {
					result = 0;
				}
				return result;
			}
		});
		return allkeysList;

	}

	/**
	 * Applies RBAC settings for the GUI components.
	 */
	private void applyRBAC() throws Exception {
		// The arrow buttons are null until getPrimaryPanel and getSecondaryPanel have run, so this
		// has to come after them; all five controls use the same permission name.
		DefaultUIContextRenderer uiRenderer = null;
		uiRenderer = new DefaultUIContextRenderer(primaryAddButton,
				"PA_AG_GUI_Component_Selection");
		uiRenderer.beforeActive();
		uiRenderer = null;
		uiRenderer = new DefaultUIContextRenderer(primaryRemoveButton,
				"PA_AG_GUI_Component_Selection");
		uiRenderer.beforeActive();
		uiRenderer = null;
		uiRenderer = new DefaultUIContextRenderer(secondaryAddButton,
				"PA_AG_GUI_Component_Selection");
		uiRenderer.beforeActive();
		uiRenderer = null;
		uiRenderer = new DefaultUIContextRenderer(secondaryRemoveButton,
				"PA_AG_GUI_Component_Selection");
		uiRenderer.beforeActive();
		uiRenderer = null;
		uiRenderer = new DefaultUIContextRenderer(okButton,
				"PA_AG_GUI_Component_Selection");
		uiRenderer.beforeActive();

	}

	/**
	 * Returns true if an N_Port, otherwise false.
	 * 
	 * @param port
	 *            Port object which indicates whether an N_Port.
	 * @return boolean indicating whether an N_Port.
	 */
	private boolean isNPort(Port port) {
		// A port counts as an N_Port solely by its N_Port configuration flag, which
		// createFCoEPorts clears for ELARA ports above 7.
		return port.isNportCfgEnabled();
	}

	private boolean isGroupNode(DefaultMutableTreeNode node) {
		boolean isGroupNode = false;
		// Any node whose user object text contains 'Group' counts, which matches the 'Group <id>'
		// nodes; a null node gives false.
		if (node != null && node.getUserObject().toString().contains("Group")) {
			isGroupNode = true;
		}
		return isGroupNode;
	}


}
