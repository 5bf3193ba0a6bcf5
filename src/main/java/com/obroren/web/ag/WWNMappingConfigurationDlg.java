/*
 * A Swing OK/Cancel dialog in which a user maps WWNs to N ports, as primary and secondary failover
 * mappings, and in the primary section also to N port groups. While the panels are built it loads
 * N ports and WWN entities from SwitchFCPortFactory, writes each WWN onto its N ports as
 * ';'-joined strings, and splits those into per-port lists that fill four trees: available WWNs on
 * the left and N ports, group nodes and mapped WWNs on the right of each section. Arrow buttons
 * move WWNs between the trees, and each move is recorded per WWN in the primary, secondary and
 * group modified hashes, which carry the state from the UI handlers to the save path. On Save the
 * hashes are pruned of no-op entries and validated, then turned into final lists and confirmation
 * text, and after a Yes each list is sent to saveWWNNPortMapping.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.port.wizard.PortWizardConstants;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The dialog is its own ActionListener for the arrow, Configure WWN and Save commands and the
 * TreeSelectionListener of all four trees, so button states are recomputed on every selection
 * change.
 */
public class WWNMappingConfigurationDlg extends BOkCancelDialog implements
		ActionListener, PortConstants, TreeSelectionListener {

	/**
	 * Left tree of the primary section, rooted at primaryFportsParentNode and rebuilt from
	 * primaryFportsList by initializeLHSTree.
	 */
	private SortableTree primaryFportTree = null;

	private static Logger logger = WTLoggerFactory
			.getLogger(WWNMappingConfigurationDlg.class);

	private SortableTree primaryNportTree = null;

	private SortableTree secondaryFportTree = null;

	private SortableTree secondaryNportTree = null;

	private JButton primaryAddButton = null;

	private JButton primaryRemoveButton = null;

	private JButton secondaryAddButton = null;

	private JButton secondaryRemoveButton = null;

	private JButton configureWWNButton = null;

	private JButton wwnAddButton = null;

	/**
	 * Primary left-side candidates: non-N ports whose primary N port is "255", then every entry of
	 * wwnPorts, plus WWNs typed into the detached field. getWWNPort searches this list, so WWNs
	 * absent from it resolve to null.
	 */
	private ArrayList primaryFportsList = null;

	/**
	 * N ports (isNportCfgEnabled) from the factory; the same Port objects also go into
	 * secondaryNportsList.
	 */
	private ArrayList<Port> primaryNportsList = null;

	/**
	 * Like primaryFportsList, except that it takes every non-N port whatever its primary N port.
	 */
	private ArrayList secondaryFportsList = null;

	private ArrayList<Port> secondaryNportsList = null;

	// Old Primary Fport WWN n Old Primary Nport No.
	private HashMap primaryFNportsAssociationHash = null;

	// Old Secondary Fport WWN n Old Secondary Nport No.
	private HashMap secondaryFNportsAssociationHash = null;

	// Current Primary Fport WWN n Current Primary Nport No
	private Map primaryModifiedPortsHash = null;

	// Current Secondary Fport WWN n Current Secondary Nport No
	private Map secondaryModifiedPortsHash = null;

	HashMap portGroupMapHash = null;

	HashMap finalPortGroupMapHash = null; // Final Group Map <Group,WWN list>

	HashMap secondaryChildGroupHash = null;

	/**
	 * Pending group changes in the primary section, keyed by WWN. The value is the target group
	 * node text, such as "Group 3", or "255" for a removal from a group.
	 */
	HashMap primaryModifiedPortsGroupHash = null;

	/**
	 * The final lists are filled by generatePostingString from the modified hashes, and each
	 * non-empty one is passed as a single batch to saveWWNNPortMapping. clear() empties them when
	 * the SAVE command ends with false.
	 */
	List finalPrimaryWWNNPortList;

	List finalPrimaryRemovedWWNPortList;

	List finalGroupWWNRemovedPortList;

	List finalSecondaryRemovedWWNNPortList;

	List finalSecondaryWWNPortList;

	/**
	 * Filled only on MACE switches: port key to the raw primary WWN string of that N port, which
	 * getPrimaryPanel parses as an integer port number.
	 */
	HashMap maceFNMap;

	/**
	 * WWN entities from getAllWWNEntity plus the connected WWNs that updateWWNList found missing,
	 * sorted once loading is done.
	 */
	List wwnPorts = null;

	BTextField wwnTextField = new BTextField(16);

	JPanel detachedWWNPanel = new JPanel();

	/**
	 * Port number as a string to N port group id, filled while the primary tree is built and only
	 * when port groups are enabled.
	 */
	private Map groupHash = null;

	/**
	 * Hidden roots of the four trees. The left roots are refilled in place by initializeLHSTree,
	 * and sortChildren refreshes views through these nodes.
	 */
	DefaultMutableTreeNode primaryFportsParentNode = null;

	DefaultMutableTreeNode primaryNportsParentNode = null;

	DefaultMutableTreeNode secondaryFportsParentNode = null;

	DefaultMutableTreeNode secondaryNportsParentNode = null;

	/**
	 * Rebuilt by generatePostingString on each save; if it is still empty after that call,
	 * saveRequest reports that nothing changed.
	 */
	StringBuilder confirmationString = null;

	StringBuilder primary_confirmation = null;

	StringBuilder secondary_confirmation = null;

	StringBuffer postingString = null;

	BProgressWindow progressWindow = null;

	Component parentComponent;

	private Icon uPortIcon = null;

	private ImageIcon nPortIcon = null;

	private ImageIcon fPortIcon = null;

	private ImageIcon rightArrowIcon = null;

	private ImageIcon leftArrowIcon = null;

	/**
	 * Set only by checkForDetachedWWN and read by saveRequest to add the detached-WWN warning.
	 */
	private boolean isDetachedNotMapped = false;

	/**
	 * True when the current selection in the right tree of the section being evaluated contains a
	 * WWN node. isSingleNPortSelected resets and recomputes it, and
	 * setButtonStatusBasedOnTreeSelection reads it afterwards.
	 */
	private boolean isWWNPortSelectedOnRHS = false;

	private IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Switch tested for the MACE type, which turns off manual mapping, and read for its domain id.
	 */
	private Switch sw = null;

	/**
	 * The headers also act as markers: generatePostingString appends a section to
	 * confirmationString only if that section's builder contains its header.
	 */
	private static final String PRIMARY_CONF = " --- Primary WWN to N Port mappings ---\n";

	private static final String SECONDARY_CONF = "\n --- Secondary WWN to N Port mappings ---\n";
	/**
	 * Port group policy. While isPGRPEnabled is false, N ports are not grouped and no group nodes
	 * are built.
	 */
	PortGroupPolicy pgp = null;
	
	/**
	 * getPrimaryPanel, getSecondaryPanel and loadPortMemberships read pgp and sw without null
	 * checks, so both are fetched first. Any exception here is only logged at debug level, and if
	 * it happens before setVisible the dialog is never shown.
	 */
	public WWNMappingConfigurationDlg(Frame parentFrame, String title) {
		super(parentFrame, true, title, false);
		try {
			parentComponent = parentFrame;
			pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
			sw = AdvSwitchFactory.getInstance().getSwitch(false);
			initialize();
			setOkButtonText("Save");
			okButton.setMnemonic('S');
			// Wraps buttons that the panel builders create. The fields are null until those
			// builders have run.
			applyRBAC();

			setSize(585,600);
			setLocationRelativeTo(parentFrame);
			setResizable(false);
			setVisible(true);
		} catch (Exception e) {
			logger.debug("WWNMappingConfigurationDlg: Exception in WWNMappingConfigurationDlg", e);
		}

	}

	/**
	 * Data is loaded before any panel is built, because the builders read the lists and hashes
	 * filled by loadPortMemberships and the icons set by loadImages. Primary mappings take row 0,
	 * the detached-WWN row takes row 2 and the secondary mappings take row 3 of a single GridBag
	 * column.
	 */
	protected BPanel createMainPanel() throws Exception {
		progressWindow = new BProgressWindow("Posting Request, Please wait...",
				"Configure WWN-N Port Mappings", this);
		loadPortMemberships();
		loadImages();

		BPanel main = new BPanel(new GridBagLayout());
		int col = 0;
		int row = 0;

		TitledPanel mainPrimary = new TitledPanel(
								  getPrimaryPanel(),"<html><font color =blue>Primary Mappings</font></html>");
		
		main.add(mainPrimary, AwtUtil.getGBConstraints(col, row, 3.0, 15.0, 1, 1,new Insets(6, 4, 1, 0), true, true));
		main.add(getDetachedWWNPanel(), AwtUtil.getGBConstraints(col, row + 2, 1, 0.1, 1, 1,new Insets(1,0,1,0), true, true));
		TitledPanel mainSecondary = new TitledPanel(
								  getSecondaryPanel(),"<html><font color =blue>Secondary Failover Mappings</font><br><font color=blue>");
		main.add(mainSecondary, AwtUtil.getGBConstraints(col, row + 3, 3.0, 15.0, 1, 1, new Insets(6, 4, 1, 0), true, true));

		return main;
	}
	
	/**
	 * Builds the row for entering a WWN by hand. The Add listener rejects text that fails
	 * WWN.isFormatStrictlyValid or that matches a WWN already in primaryFportsList, ignoring case,
	 * and passes anything else to addDetachedWWNToList. The trailing empty label takes the spare
	 * width, so the field and button stay on the left.
	 */
	private JPanel getDetachedWWNPanel() {
		JLabel wwnLabel = new JLabel("WWN");
		detachedWWNPanel = new JPanel(new GridBagLayout());
		wwnAddButton = new JButton("Add");
		Insets insets = new Insets(4, 6, 2, 4);
		int col = 0;
		int row = 0;
		detachedWWNPanel.add(wwnLabel, AwtUtil.getGBConstraints(col, row, 0.0, 1.0, 1, 1,insets, GridBagConstraints.WEST, true, false));
		detachedWWNPanel.add(wwnTextField,AwtUtil.getGBConstraints(col + 1, row, 0.0, 1.0, 1, 1,insets, GridBagConstraints.WEST, false, true));
		detachedWWNPanel.add(wwnAddButton, AwtUtil.getGBConstraints(col + 2, row, 0.1, 1.0, 1, 1, insets,GridBagConstraints.WEST, false, true));
		detachedWWNPanel.add(new JLabel(), AwtUtil.getGBConstraints(col + 3, row, 1.0, 12.0, 1, 1, insets,GridBagConstraints.WEST, true, true));
		ActionListener wwnTextFieldListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String wwn = wwnTextField.getText();
				if (!WWN.isFormatStrictlyValid(wwn)) {
					JOptionPane.showMessageDialog(detachedWWNPanel.getParent(),
							"Invalid WWN. Please Enter Valid WWN.",
							"Detached WWN", JOptionPane.ERROR_MESSAGE);
					wwnTextField.setFocusable(true);
					return;
				}
				if (isWWNAlreadyAdded(wwn)) {
					JOptionPane.showMessageDialog(detachedWWNPanel,
							"WWN is already added in the List", "Detached WWN",
							JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					addDetachedWWNToList(wwn);
				}

			}

			// Only primaryFportsList is checked. Entries added through this panel go into both F
			// lists, so one check covers both sections.
			private boolean isWWNAlreadyAdded(String wwn) {
				for (WWNPort wwnPort : (ArrayList<WWNPort>) primaryFportsList) {
					if (wwn.equalsIgnoreCase(wwnPort.getWWN())) {
						return true;
					}
				}
				return false;
			}

		};
		wwnAddButton.addActionListener(wwnTextFieldListener);
		return detachedWWNPanel;
	}

	/**
	 * The same WWNPort instance goes into both F lists, so flags set on it in one section are seen
	 * in the other. Both left trees are then rebuilt from their lists, and the field is emptied
	 * for the next entry.
	 */
	protected void addDetachedWWNToList(String wwn) {
		WWNPort newWWNPort = new WWNPort(wwn);
		primaryFportsList.add(newWWNPort);
		secondaryFportsList.add(newWWNPort);
		initializeLHSTree(primaryFportsList, primaryFportsParentNode,
				primaryFportTree);
		initializeLHSTree(secondaryFportsList, secondaryFportsParentNode,
				secondaryFportTree);
		wwnTextField.setText("");
	}

	/**
	 * The add button's command is the section title and the remove button's is the title plus "F".
	 * That is how actionPerformed and sortChildren tell adding ("Primary") from removing
	 * ("PrimaryF"). Both buttons start disabled, and setButtonStatusBasedOnTreeSelection enables
	 * them from the tree selections.
	 */
	private BPanel getAddRemoveButtonPanel(String title, JButton addButton,
			JButton removeButton) {
		BPanel buttonPanel = new BPanel();
		addButton.setActionCommand(title);
		removeButton.setActionCommand(title + "F");
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		buttonPanel.add(addButton, BPanel.LABEL_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		buttonPanel.add(removeButton, BPanel.LABEL_CONSTRAINTS);
		return buttonPanel;

	}

	/**
	 * Replaces the node's children with one child per list element, in list order, casting each
	 * element to WWNPort, and installs a new model rooted at the node. The renderer and this
	 * dialog as selection listener are set again on every call.
	 */
	private void initializeLHSTree(ArrayList list, DefaultMutableTreeNode node,
			SortableTree sortTree) {
		Object[] fPortArray = list.toArray();
		WWNPort fPort = null;

		int fPortListSize = fPortArray.length;

		if (node.getChildCount() > 0) {
			node.removeAllChildren();
		}

		for (int i = 0; i < fPortListSize; i++) {
			fPort = (WWNPort) fPortArray[i];
			node.add(new DefaultMutableTreeNode(fPort));
		}
		sortTree.setModel(new DefaultTreeModel(node));
		sortTree.setCellRenderer(new PortTreeCellRenderer());
		sortTree.addTreeSelectionListener(this);
		sortTree.setRootVisible(false);
	}

	/**
	 * Builds the primary section: the left tree of available WWNs and the right tree of N ports
	 * with their mapped WWNs as children. When groups are enabled, N ports with a group id go
	 * under "Group <id>" nodes. Those nodes are appended after the ungrouped ports in
	 * getSortedKeyList order, and WWN entities with a matching port group id are listed under
	 * them. On MACE switches the mapped child is a Port built from the stored number, and both
	 * arrow buttons are disabled.
	 */
	private JPanel getPrimaryPanel() {
		JPanel primaryPanel = new JPanel(new GridBagLayout());
	
		DefaultTreeModel nPortModel = null;
		Map<String, DefaultMutableTreeNode> nPorts = new HashMap<String, DefaultMutableTreeNode>();

		Port port = null;

		DefaultMutableTreeNode nport = null;

		DefaultMutableTreeNode fport = null;

		// Fports List
		primaryFportsParentNode = new DefaultMutableTreeNode("primaryFportsParentNode");
		primaryFportTree = new SortableTree();
		initializeLHSTree(primaryFportsList, primaryFportsParentNode,primaryFportTree);

		// N Ports List
		primaryNportsParentNode = new DefaultMutableTreeNode("primaryNportsParentNode");
		nPortModel = new DefaultTreeModel(primaryNportsParentNode);
		Object[] nPortArray = primaryNportsList.toArray();
		// Sorted with Port's natural ordering; the tree model keeps insertion order, so ports
		// appear in that order under each parent.
		Arrays.sort(nPortArray);
		int nPortListSize = nPortArray.length;
		DefaultMutableTreeNode portGroup = null;
		for (int i = 0; i < nPortListSize; i++) {
			port = (Port) nPortArray[i];
			// Ports flagged as members of a primary N port get no node of their own in this tree.
			if (port.isMemberOfPrimaryNPort())
				continue;
			// A group node is created the first time its id is seen and reused afterwards, keyed
			// by the id string in nPorts.
			if(port.getNPortGroupID()!=null && pgp.isPGRPEnabled()){
				if(!nPorts.containsKey(port.getNPortGroupID())){
					portGroup = new DefaultMutableTreeNode("Group "
							+ port.getNPortGroupID());
					nPorts.put(port.getNPortGroupID(), portGroup);
				}else{					
					portGroup =	nPorts.get(port.getNPortGroupID());
				}
				// Example: port 4 in group "2" stores "4" -> "2".
				groupHash.put(Integer.toString(port.getPortNumber()),
						port.getNPortGroupID());
			}
			nport = new DefaultMutableTreeNode(port);
			// With groups enabled and a group id set, the N port is placed under the group node
			// from the branch above.
			if (pgp.isPGRPEnabled() && port.getNPortGroupID() != null) {
				portGroup.add(nport);
			} else {
				primaryNportsParentNode.add(nport);				
			}
			
			// To support MACE
			if (sw.getSwitchType() == SwType.MACE.getType() && !maceFNMap.isEmpty()) {
				// On MACE the stored value is parsed as one integer with Integer.parseInt and
				// passed as both numeric arguments of the Port constructor, along with the switch
				// domain id.
				String wwn = (String) maceFNMap.get(port.getKey());
				if (wwn != null && !"".equals(wwn)) {
						Port f_port = null;
						f_port = new Port(sw.getDomainId(), Integer.parseInt(wwn), "",Integer.parseInt(wwn), 0);
						fport = new DefaultMutableTreeNode(f_port);
						nport.add(fport);						
				}
			} else {
		          //To check if primary F ports are associated with this N ports
		          if (primaryFNportsAssociationHash.containsKey(port.getPortNumber()))
		          {
	                  //Loop thro and add it to Primary Assoc F Port section
	                  ArrayList<String> primaryFports = (ArrayList<String>) primaryFNportsAssociationHash.get(port.getPortNumber());
	                  // Each stored WWN string is resolved through getWWNPort to the shared
	                  // WWNPort from primaryFportsList, so changes to the node's object also
	                  // change the left-side entry.
	                  int fportsize      = primaryFports.size();
                      String wwn         = null;
                      WWNPort wwnPort= null;
	                  for (int forCount = 0; forCount < fportsize; forCount++) {
	                	  wwn = primaryFports.get(forCount);
	                	  wwnPort = getWWNPort(wwn);
	                      fport = new DefaultMutableTreeNode(wwnPort);
	                      nport.add(fport);	                      
	                  }
		          }
			}
		}
		// Group nodes are attached only after all ports, so they follow the ungrouped ports. Their
		// keys sort as strings, so group "10" comes before group "2".
		List keyList = getSortedKeyList(nPorts);
		String groupId = "";
		for(int i=0;i<keyList.size();i++){
			groupId = (String)keyList.get(i);
			portGroup = nPorts.get(groupId);
			primaryNportsParentNode.add(portGroup);
			if(pgp.isPGRPEnabled()){
				// Every WWN entity whose group id is not -1 is marked as mapped to a group, even
				// when no group node here has its id. It is added as a child only under the node
				// whose number, parsed by getGroupId, equals that id.
				Iterator iter = wwnPorts.iterator();
				while(iter.hasNext()){				
					WWNPort wwnPort = null;
					wwnPort = (WWNPort)iter.next();
					if(wwnPort.getPortGroupId()!=-1){
						if(getGroupId(portGroup) == wwnPort.getPortGroupId()){						
							portGroup.add(new DefaultMutableTreeNode(wwnPort));
						}
						wwnPort.setMappedToGroup(true);
					}
				}
			}
		}

		// The tree and its listener are created only once. If the tree already exists, its model
		// is not replaced with nPortModel.
		if (primaryNportTree == null){
			primaryNportTree = new SortableTree(nPortModel);	
			primaryNportTree.setCellRenderer(new PortTreeCellRenderer());
			primaryNportTree.addTreeSelectionListener(this);
		}
		primaryNportTree.setRootVisible(false);
		primaryAddButton = new JButton();
		primaryAddButton.setIcon(rightArrowIcon);
		primaryRemoveButton = new JButton();
		primaryRemoveButton.setIcon(leftArrowIcon);
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			primaryAddButton.setEnabled(false);
			primaryRemoveButton.setEnabled(false);
		}
		JPanel configwwnPanel;
		configwwnPanel = new JPanel(new BorderLayout());
		JLabel title = new JLabel(" Primary Mappings");
		title.setForeground(Color.BLUE);
		configwwnPanel.add(title, BorderLayout.WEST);
		configwwnPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		JPanel configwwnSubPanel;
		configwwnSubPanel = new JPanel(new BorderLayout());

		// Starts disabled. setButtonStatusBasedOnTreeSelection enables it only when exactly one
		// WWN is selected in the primary right tree.
		configureWWNButton = new JButton("Configure WWN");
		configureWWNButton.setActionCommand("CONFIGUREWWN");
		configwwnSubPanel.add(configureWWNButton, BorderLayout.EAST);
		configureWWNButton.addActionListener(this);
		configureWWNButton.setEnabled(false);

		Insets insets = new Insets(0, 2, 2, 0);
		int col = 0;
		int row = 0;

		primaryPanel.add(new TitledPanel(primaryFportTree.getTreeWithCustomHeader(), "Available WWN's"),
				 AwtUtil.getGBConstraints(col, row, 1.8, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));
		primaryPanel.add(getAddRemoveButtonPanel("Primary", primaryAddButton,									primaryRemoveButton),AwtUtil.getGBConstraints(col + 1, row, 0.1, 1.0, 1, 1,
										new Insets(2, 4, 2, 4),GridBagConstraints.CENTER, false, true));
		primaryPanel.add(new TitledPanel(primaryNportTree.getTreeWithCustomHeader(), "Primary Mappings"),AwtUtil.getGBConstraints(col + 2, row, 1.8, 1.0, 1, 1,insets, GridBagConstraints.EAST, true,true));
		primaryPanel.add(configwwnSubPanel, AwtUtil.getGBConstraints(col + 2,
				row + 1, 0.2, 0.0, 1, 1, new Insets(2, 1, 1, 0),GridBagConstraints.EAST, false, true));

		return primaryPanel;

	}
	
	/**
	 * Called only on group nodes, whose text has the form "Group <id>". It returns the number
	 * after the first space, so "Group 3" gives 3.
	 */
	private int getGroupId(DefaultMutableTreeNode parent) {
		String group = parent.toString();
		String[] str = group.split(" ");
		if (str.length > 0) {
			return Integer.parseInt(str[1]);
		}
		return -1;
	}
	
	/**
	 * Linear, case-insensitive search of primaryFportsList by WWN, returning the first match or
	 * null. Lookups by WWN in the dialog resolve against this one list, so all sections work on
	 * the same WWNPort objects and their N port fields and flags.
	 */
	private WWNPort getWWNPort(String wwn) {
		WWNPort wwnPort= null;
		WWNPort port = null;
		for (WWNPort curPort : (ArrayList<WWNPort>)primaryFportsList) {				
			if (curPort.getWWN().equalsIgnoreCase(wwn)) {
				port = curPort;
				break;
			}					
		}
		if (port!= null){		
			wwnPort = port;
		}
		return wwnPort;
	}

	/**
	 * Builds the failover trees the same way getPrimaryPanel builds the primary ones, but without
	 * MACE child handling and without groupHash entries. Group nodes here receive only their N
	 * ports, not WWN entities, and mapped WWNs come from secondaryFNportsAssociationHash.
	 */
	private JPanel getSecondaryPanel() {
		JPanel secondaryPanel = new JPanel(new GridBagLayout());
		DefaultTreeModel nPortModel = null;
		Map<String,DefaultMutableTreeNode> nPorts = new HashMap<String,DefaultMutableTreeNode>();

		secondaryFportsParentNode = new DefaultMutableTreeNode("Port");

		secondaryFportTree = new SortableTree();
		initializeLHSTree(secondaryFportsList, secondaryFportsParentNode,
				secondaryFportTree);

		// N Ports List
		Port port;
		DefaultMutableTreeNode portGroup = null;
		secondaryNportsParentNode = new DefaultMutableTreeNode("Secondary N Ports");
		nPortModel = new DefaultTreeModel(secondaryNportsParentNode);
		DefaultMutableTreeNode nport = null;
		DefaultMutableTreeNode secondarynport = null;

		Object[] nPortArray = secondaryNportsList.toArray();
		Arrays.sort(nPortArray);
		int nPortListSize = nPortArray.length;
		for (int i = 0; i < nPortListSize; i++) {

			port = (Port) nPortArray[i];
			if (port.isMemberOfPrimaryNPort())
				continue;

			if(port.getNPortGroupID()!=null && pgp.isPGRPEnabled()){
				if(!nPorts.containsKey(port.getNPortGroupID())){
					portGroup = new DefaultMutableTreeNode("Group "
							+ port.getNPortGroupID());
					nPorts.put(port.getNPortGroupID(), portGroup);
				}else{					
					portGroup =	nPorts.get(port.getNPortGroupID());
				}
			}

			nport = new DefaultMutableTreeNode(port);			
			if (pgp.isPGRPEnabled() && port.getNPortGroupID() != null){
				portGroup.add(nport);
			}else{
				secondaryNportsParentNode.add(nport);
			}
			
			// Secondary WWNs recorded for this N port become its children, resolved to the shared
			// WWNPort objects.
			if (secondaryFNportsAssociationHash.containsKey(port.getPortNumber())) {
				ArrayList<String> secondaryFports = (ArrayList<String>) secondaryFNportsAssociationHash.get(port.getPortNumber());
				int secondaryfportsize = secondaryFports.size();
				WWNPort wwnPort= null;
                String wwn        = null;
				for (int forCount = 0; forCount < secondaryfportsize; forCount++) {
					wwn = secondaryFports.get(forCount);
					wwnPort = getWWNPort(wwn);
					secondarynport = new DefaultMutableTreeNode(wwnPort);
					nport.add(secondarynport);
				}
			}
		}
		List keyList = getSortedKeyList(nPorts);
		String groupId = "";
		for(int i=0;i<keyList.size();i++){
			groupId = (String)keyList.get(i);
			portGroup = nPorts.get(groupId);
			secondaryNportsParentNode.add(portGroup);
		}

		if (secondaryNportTree == null){
			secondaryNportTree = new SortableTree(nPortModel);	
			secondaryNportTree.setCellRenderer(new PortTreeCellRenderer());
			secondaryNportTree.addTreeSelectionListener(this);
		}
		secondaryNportTree.setRootVisible(false);
		Insets insets = new Insets(0, 2, 2, 0);
		int col = 0;
		int row = 0;
		secondaryPanel.add(new TitledPanel(secondaryFportTree.getTreeWithCustomHeader(),																  "Available WWN's"),AwtUtil.getGBConstraints(col, row, 1.8,1.0, 1, 1, insets, GridBagConstraints.WEST, true,true));

		secondaryAddButton = new JButton();
		secondaryAddButton.setIcon(rightArrowIcon);
		secondaryRemoveButton = new JButton();
		secondaryRemoveButton.setIcon(leftArrowIcon);
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			secondaryAddButton.setEnabled(false);
			secondaryRemoveButton.setEnabled(false);
		}
		secondaryPanel.add(getAddRemoveButtonPanel("Secondary",secondaryAddButton,secondaryRemoveButton),AwtUtil.getGBConstraints(col + 1, row, 0.1,1.0, 1, 1,new Insets(2, 4, 2, 4),0x0000000a,false, true));
		secondaryPanel.add(new TitledPanel(secondaryNportTree.getTreeWithCustomHeader(),
								  "Failover Mappings"),AwtUtil.getGBConstraints(col + 2, row, 1.8,1.0, 1, 1, insets, 0x0000000d, true,true));

		return secondaryPanel;
	}

	/**
	 * Dispatches on the action command, ignoring case. Section titles add, titles with "F" remove,
	 * CONFIGUREWWN opens the per-WWN dialog and SAVE runs saveRequest; any other command goes to
	 * super.
	 */
	public void actionPerformed(ActionEvent e) {
		String sCmd = e.getActionCommand();
		if (sCmd.equalsIgnoreCase("Primary")
				|| sCmd.equalsIgnoreCase("Secondary")) {
			addPorts(sCmd);
		} else if (sCmd.equalsIgnoreCase("PrimaryF")
				|| sCmd.equalsIgnoreCase("SecondaryF")) {
			removePorts(sCmd);
		} else if (sCmd.equalsIgnoreCase("CONFIGUREWWN")) {
			configureWWN();
		} else if (sCmd.equalsIgnoreCase("SAVE")) {
			// On a false result, clear() drops the text and final lists built during the attempt,
			// so the next attempt rebuilds them from the modified hashes alone.
			if (!saveRequest()) {
				clear();
			}
		} else {
			super.actionPerformed(e);
		}

	}

	/**
	 * Resets only the output of generatePostingString. The modified hashes, which hold the user's
	 * pending moves, are kept.
	 */
	private void clear() {
		primary_confirmation = null;
		secondary_confirmation = null;
		confirmationString = null;
		finalGroupWWNRemovedPortList.clear();
		finalPortGroupMapHash.clear();
		finalPrimaryRemovedWWNPortList.clear();
		finalPrimaryWWNNPortList.clear();
		finalSecondaryRemovedWWNNPortList.clear();
		finalSecondaryWWNPortList.clear();
	}

	/**
	 * Uses only the first selected path of the primary right tree. When that node holds a WWNPort,
	 * ConfigureWWNDialog receives the shared object; generatePostingString later queues any WWN
	 * whose isWWNPropertiesConfigured is true.
	 */
	private void configureWWN() {
		TreePath[] selectedNodes = null;
		selectedNodes = primaryNportTree.getSelectionPaths();
		if (selectedNodes != null) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) selectedNodes[0].getLastPathComponent();

			if (child.getUserObject() instanceof WWNPort) {
				WWNPort fp = (WWNPort) child.getUserObject();
				new ConfigureWWNDialog(WWNMappingConfigurationDlg.this, fp);

			}
		}
	}
	
	/**
	 * Empties the loaded and pending collections, so a reload starts from nothing.
	 */
	private void clearCollections(){
		primaryFportsList.clear();
		primaryNportsList.clear();
		secondaryFportsList.clear();
		secondaryNportsList.clear();
		primaryFNportsAssociationHash.clear();
		secondaryFNportsAssociationHash.clear();
		primaryModifiedPortsHash.clear();
		secondaryModifiedPortsHash.clear();
		portGroupMapHash.clear();
		primaryModifiedPortsGroupHash.clear();
		groupHash.clear();
		finalPortGroupMapHash.clear();
		finalPrimaryWWNNPortList.clear();
		finalSecondaryWWNPortList.clear();
		finalPrimaryRemovedWWNPortList.clear();
		finalSecondaryRemovedWWNNPortList.clear();
		finalGroupWWNRemovedPortList.clear();
		wwnPorts.clear();
		maceFNMap.clear();
	}

	/**
	 * Creates any of these collections that are still null and then clears them all. After the
	 * call each collection listed here is non-null and empty.
	 */
	private void initializeCollections() {

		if (primaryFNportsAssociationHash == null) {
			primaryFNportsAssociationHash = new HashMap();
		}

		if (secondaryFNportsAssociationHash == null) {
			secondaryFNportsAssociationHash = new HashMap();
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
		
		if (finalPrimaryWWNNPortList == null) {
			finalPrimaryWWNNPortList = new ArrayList();
		}
		if (finalPrimaryRemovedWWNPortList == null) {
			finalPrimaryRemovedWWNPortList = new ArrayList();
		}
		
		if (finalSecondaryWWNPortList == null) {
			finalSecondaryWWNPortList = new ArrayList();
		}
		if (finalSecondaryRemovedWWNNPortList == null) {
			finalSecondaryRemovedWWNNPortList = new ArrayList();
		}
		if (finalGroupWWNRemovedPortList == null) {
			finalGroupWWNRemovedPortList = new ArrayList();
		}
		
		if (wwnPorts == null) {
			wwnPorts = new ArrayList();
		}
		
		if (maceFNMap == null) {
			maceFNMap = new HashMap();
		}
		clearCollections();
	}
	
	/**
	 * Fills the lists and hashes the panels are built from. N ports and WWN entities are fetched,
	 * each WWN is written onto its N ports as ';'-joined strings, and connected WWNs not yet known
	 * are added. Each N port's strings are then split into per-port lists in the association
	 * hashes, while non-N ports go to the F lists. A DaoException from the fetch, and any failure
	 * of the discovery step, are logged at debug level.
	 */
	private void loadPortMemberships() {
		// initialize collections.
		initializeCollections();
		Switch currentSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		Port port = null;
		ArrayList nPorts = null;
		try {			
			nPorts = SwitchFCPortFactory.getInstance().getAllNPorts(true);			
			wwnPorts = SwitchFCPortFactory.getInstance().getAllWWNEntity(true);			
			// Must run before the split further down, which reads the strings this call builds.
			updateWWNToNPort(nPorts, wwnPorts);
			try {
				// To update the network discovered WWN list.
				updateWWNList();
				//TO sort the list of wwns
				Collections.sort(wwnPorts);
			} catch (SwitchException e) {
				logger.debug("WWNMappingConfigurationDlg: SwitchException in loadPortMemberships", e);
			} catch (Exception e) {
				logger.debug("WWNMappingConfigurationDlg: Exception in loadPortMemberships", e);
			}
			
		} catch (DaoException de) {
			logger.debug("WWNMappingConfigurationDlg: Exception in loadPortMemberships", de);
		}

	    Map portsMap = null;

		Map slotsMap = currentSwitch.getSlotsMap();
		Collection valuesMap = slotsMap.values();
		Slot slot = null;
		Iterator itSlot = valuesMap.iterator();
		
		HashMap primaryFNportsHash = new HashMap();
		HashMap secondaryFNportsHash = new HashMap();

		while (itSlot.hasNext()) {
			slot = (Slot) itSlot.next();

			portsMap = slot.getPortsMap();
			Collection portsValues = portsMap.values();

			Iterator itPort = nPorts.iterator();
			while (itPort.hasNext()) {
				port = (Port) itPort.next();
				if(isNPort(port)){
					primaryNportsList.add(port);
					secondaryNportsList.add(port);		
										
					//To store the wwn mapped to N ports
					String assocPrimaryFPorts = port.getPrimaryWWNPort();
					// Blank primary strings are ignored. On MACE switches the raw string is
					// stored, and continue skips the secondary handling for that port.
					if ((assocPrimaryFPorts != null)
							&& !"".equals(assocPrimaryFPorts.trim())) {
						if (sw.getSwitchType() == SwType.MACE.getType()) {
								maceFNMap.put(port.getKey(), assocPrimaryFPorts);
								continue;
						} else {
							// Example: "A;B" becomes [A, B], stored under the port number.
							// StringTokenizer skips empty tokens, so a leading ";" adds nothing.
							StringTokenizer st = new StringTokenizer(
									assocPrimaryFPorts, ";");
							ArrayList<String> tempList = new ArrayList<String>();
							while (st.hasMoreTokens())
								tempList.add(st.nextToken());
							if (tempList.size() > 0)
								primaryFNportsAssociationHash.put(port.getPortNumber(), tempList);
						}
					}
					
					assocPrimaryFPorts = port.getSecondaryWWNPort();
					if ((assocPrimaryFPorts != null)
							&& !"".equals(assocPrimaryFPorts)) {
						StringTokenizer st = new StringTokenizer(
								assocPrimaryFPorts, ";");
						ArrayList<String> tempList = new ArrayList<String>();
						while (st.hasMoreTokens())
							tempList.add(st.nextToken());
						if (tempList.size() > 0)
							secondaryFNportsAssociationHash.put(port.getPortNumber(), tempList);
					}
					
				}else {					
					// Only non-N ports whose primary N port is "255" are offered on the primary
					// left side; the secondary side takes every non-N port.
					if("255".equals(port.getPrimaryNPort())){
						primaryFportsList.add(port);
					}

					//add all fPorts in Secondary field
					secondaryFportsList.add(port);
				}				
			}

		}		
		
		// WWN entities are appended after the ports, so both F lists hold both kinds and share the
		// same WWNPort objects.
		primaryFportsList.addAll(wwnPorts);
		secondaryFportsList.addAll(wwnPorts);
	}

	/*
	 * Adding the network discovered wwns to the wwnnPortList
	 */
	private void updateWWNList() throws SwitchException, WebLicenseMissingException {
		
		ArrayList<WWNPort> detachedWWNList = new ArrayList<WWNPort>();
		WWNPort wwnPort = null;
        ArrayList<String> fwwnlist = new ArrayList<String>();
		boolean detached = false;
		int wwnSz;
		// For each connected WWN, the inner loop sets detached when wwnPorts already holds it,
		// ignoring case. Only unknown WWNs other than "N/A" become new entries, with
		// setDetached(false). New entries are collected apart and appended after the loop, so
		// wwnPorts.size() does not change meanwhile, and if it started at zero every new entry
		// gets setRuleEnabled(true). Example: an empty wwnPorts and two connected WWNs give two
		// rule-enabled entries.
		fwwnlist = AGDeviceFactory.getInstance().getConnectedFPortWWN();	
		for (String WWN : fwwnlist) {
			detached = false;
			for (int j = 0; j < wwnPorts.size(); j++) {
				WWNPort wwnPort2 = (WWNPort) wwnPorts.get(j);
				String wwn = wwnPort2.getWWN();
				if (wwn.equalsIgnoreCase(WWN))
				{
					detached = true;
				}
			}
			if (detached == false && !WWN.equalsIgnoreCase("N/A"))
			{
				wwnPort = new WWNPort(WWN);
				wwnPort.setDetached(false);
				if (wwnPorts.size() == 0) {
					wwnPort.setRuleEnabled(true);
				}
				detachedWWNList.add(wwnPort);
			    wwnSz = wwnPorts.size();
			}
		}
		//Append the discovered wwns to wwnPort list
		if (fwwnlist.size()>0){
           wwnPorts.addAll(detachedWWNList);
        }

	}

	/*
	 * For corresponding WWN updating with the N Port mappings
	 */
	private void updateWWNToNPort(ArrayList nPorts, List wwnnPort) {
		// Compares each WWN's primary and secondary N port strings with each N port's number as a
		// decimal string, and on a match adds the WWN to that port's field. The first match sets a
		// null field; later ones append ";" and the WWN. Example: WWNs A and B both with primary
		// "5" leave port 5 holding "A;B". A value already on the port from the factory is
		// extended, not replaced.
		WWNPort wwnPort;
		Port port = null;
		Iterator iter = wwnnPort.iterator();
		Iterator iter1;
		List wwnFPorts = new ArrayList();
		List portList = new ArrayList();
		while (iter.hasNext()){
			 wwnPort = (WWNPort)iter.next();
			 iter1 = nPorts.iterator();
			 while (iter1.hasNext()){
				 port = (Port)iter1.next();
				 String portnum = Integer.toString(port.getPortNumber());
				 if (wwnPort.getPrimaryNPort().equals(portnum)){
					 if (port.getPrimaryWWNPort() == null){
						 port.setPrimaryWWNPort(wwnPort.getWWN());
					 }
					 else{
						 StringBuffer wwnlist = new StringBuffer(port.getPrimaryWWNPort());
						 wwnlist.append(";");
						 wwnlist.append(wwnPort.getWWN());
						 port.setPrimaryWWNPort(wwnlist.toString());
					 }
				 }
				 if (wwnPort.getSecondaryNPort().equals(portnum)){
					 if (port.getSecondaryWWNPort() == null){
						 port.setSecondaryWWNPort(wwnPort.getWWN());
					 }
					 else{
						 StringBuffer wwnlist = new StringBuffer(port.getSecondaryWWNPort());
						 wwnlist.append(";");
						 wwnlist.append(wwnPort.getWWN());
						 port.setSecondaryWWNPort(wwnlist.toString());
					 }
				 }	 				 			 
			 }
		}		
	}
	
	private boolean isGroupPort(Port port){
		Iterator iter;
		if(wwnPorts!=null){
			PortGroup portGroup = null;
			iter = wwnPorts.iterator();
			while(iter.hasNext()){
				portGroup = (PortGroup)iter.next();
				String fPorts[] =  portGroup.getFPortMembers().trim().split(",");
				for (int i = 0;i<fPorts.length;i++){
					if(fPorts[i].equalsIgnoreCase(Integer.toString(port.getPortNumber()))){
						return true;
					}					
				}
			}
		}
		return false;
	}

	private PortGroup isAssignToGroup(String wwn) {
		AgPortGroupFactory instance = AgPortGroupFactory.getInstance();
		PortGroup portGroup = instance.getPortGroupByName(wwn);
		if(portGroup==null){
			return null;
		}
		return portGroup;
	}

	/**
	 * Copies the selected left-tree entries of the section under the N port or group selected on
	 * the right. Each new node wraps the same user object, so the left tree keeps its entry;
	 * sortChildren records the pending change and inserts the node. The WWN is then flagged as
	 * mapped to an N port, with the section name, or as mapped to a group. The add button stays
	 * disabled until the next selection change re-evaluates it.
	 */
	private void addPorts(String nodeType) {
		JButton addButton = null;
		TreePath[] selectedNodes = null;
		SortableTree addSortTree = null;
		DefaultMutableTreeNode originalParentNode = null;
		if (nodeType.equals("Secondary")) {
			addSortTree = secondaryFportTree;
			addButton = secondaryAddButton;
		} else if (nodeType.equals("Primary")) {
			addSortTree = primaryFportTree;
			addButton = primaryAddButton;
		}

		selectedNodes = addSortTree.getSelectionPaths();
		if (selectedNodes == null)
			return;
		// With false, WWN nodes and non-N port nodes are kept, and each is cast to WWNPort below.
		ArrayList selectedFPortNodes = getFilteredTreeNodes(selectedNodes,
				false);

		DefaultMutableTreeNode child = null;
		WWNPort fp;
		Iterator iter = selectedFPortNodes.iterator();

		while (iter.hasNext()){
			originalParentNode = (DefaultMutableTreeNode) iter.next();
			child = new DefaultMutableTreeNode(originalParentNode.getUserObject());

			fp = (WWNPort) child.getUserObject();
			sortChildren(child, nodeType);
			if(!isGroupNode(getSelectedNPortNode(nodeType))){
				fp.setMappedToNPort(true);
				fp.setMappedTo(nodeType);
			}else{
				fp.setMappedToGroup(true);
			}
		}

		addButton.setEnabled(false);
	}	

	/**
	 * Finds the target in the section's right tree. The first selected node that is an N port or a
	 * WWN wins. If none qualifies and exactly one path is selected, a group node is used;
	 * otherwise the result is null. The add button is disabled whenever a WWN is selected on the
	 * right, so during adds the first match is an N port.
	 */
	@SuppressWarnings("null")
	private DefaultMutableTreeNode getSelectedNPortNode(String nodeType){
		DefaultMutableTreeNode selectedNPort = null;
		ArrayList selectedFPortNodes = null;
		DefaultMutableTreeNode child = null;
		if(nodeType.equalsIgnoreCase("Primary")){
			selectedFPortNodes = getFilteredTreeNodes(primaryNportTree.getSelectionPaths(), true);
			if(selectedFPortNodes.isEmpty() && primaryNportTree.getSelectionPaths().length==1){
				child = (DefaultMutableTreeNode) primaryNportTree.getSelectionPaths()[0].getLastPathComponent();
				if(isGroupNode(child)){
					selectedNPort = child;
				}
			}
		}else if(nodeType.equalsIgnoreCase("Secondary")){
			selectedFPortNodes = getFilteredTreeNodes(secondaryNportTree.getSelectionPaths(),true);
			if(selectedFPortNodes.isEmpty() && secondaryNportTree.getSelectionPaths().length==1){
				child = (DefaultMutableTreeNode) secondaryNportTree.getSelectionPaths()[0].getLastPathComponent();
				if(isGroupNode(child)){
					selectedNPort = child;
				}
			}
		}
		
		if (selectedFPortNodes != null && !selectedFPortNodes.isEmpty()) {
			selectedNPort = ((DefaultMutableTreeNode) selectedFPortNodes.get(0));
		}
		return selectedNPort;
	}

	/**
	 * Records one move in the modified hashes and, for adds, attaches the node, then signals a
	 * structure change on the parent so the tree redraws. "Primary" and "Secondary" store the
	 * target's port number or group text under the WWN. "PrimaryF" stores "255" in the group or
	 * port hash, chosen by the WWN's current parent, and "SecondaryF" stores "255" in the
	 * secondary hash. A later move of the same WWN overwrites the earlier entry: adding W to port
	 * 5 and then removing it leaves W -> "255". Exceptions are logged, and true is returned in
	 * every case.
	 */
	private boolean sortChildren(DefaultMutableTreeNode nodeToBeAdded,String nodeType) {
		try {
			ArrayList wwnPort = new ArrayList();
			ArrayList port = new ArrayList();
			String groupId = "";
			DefaultMutableTreeNode parentNode = null;
			SortableTree nPortTree = null;

			String wwn = ((WWNPort) nodeToBeAdded.getUserObject()).getWWN();

			if (nodeType.equalsIgnoreCase("PrimaryF")) {
				parentNode = primaryFportsParentNode;
				nPortTree = primaryFportTree;
				// Read while the selected WWN is still attached, since its parent decides group
				// versus port; removePorts detaches the node only after this call returns.
				DefaultMutableTreeNode parent = getFilteredGroupNodes(
						primaryNportTree.getSelectionPaths(), true);
				if (isGroupNode(parent)) {
					groupId = parent.toString();
					primaryModifiedPortsGroupHash.put(wwn, "255");
				} else {
					primaryModifiedPortsHash.put(wwn, "255");
				}
			} else if (nodeType.equalsIgnoreCase("SecondaryF")) {
				parentNode = secondaryFportsParentNode;
				nPortTree = secondaryFportTree;
				secondaryModifiedPortsHash.put(wwn, "255");

			} else if (nodeType.equalsIgnoreCase("Primary")) {
				parentNode = getSelectedNPortNode(nodeType); 
				String portName = "";
				if (isGroupNode(parentNode)) {
					portName =  parentNode.toString();
					primaryModifiedPortsGroupHash.put(wwn, portName);
				} else {
					portName = Integer.toString(((Port) parentNode.getUserObject()).getPortNumber());
					primaryModifiedPortsHash.put(wwn, portName); 
				}
				
				nPortTree = primaryNportTree;

			} else if (nodeType.equalsIgnoreCase("Secondary")) {
				parentNode = getSelectedNPortNode(nodeType); 
				nPortTree = secondaryNportTree;
				String portNo  = "";
				if(isGroupNode(parentNode)){
					portNo = parentNode.toString();
				}else{
					portNo = Integer.toString(((Port)parentNode.getUserObject()).getPortNumber());
				}
				secondaryModifiedPortsHash.put(wwn, portNo);
			}
			// Removals attach nothing to the left tree, because adds never take the WWN out of it.
			if ("Primary".equalsIgnoreCase(nodeType) || "Secondary".equalsIgnoreCase(nodeType)) {
				parentNode.add(nodeToBeAdded);
			}

			int childCount = parentNode.getChildCount();
			DefaultMutableTreeNode tempNode;
			for (int i = 0; i < childCount; ++i) {
				tempNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
				if ((!wwnPort.contains(tempNode))&&(!port.contains(tempNode))){
					if (tempNode.getUserObject() instanceof Port) {
						port.add((Port) tempNode.getUserObject());
					}else{
						wwnPort.add((WWNPort)tempNode.getUserObject());
					}
				}	
			}

			Collections.sort(port);
			Iterator iter = port.iterator();
			int count = 0;
			while (iter.hasNext()) {
				Port port2 = (Port) iter.next();
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(port2);

				if (port2.equals((WWNPort) nodeToBeAdded.getUserObject())) {
					parentNode.remove(nodeToBeAdded);
					parentNode.insert(newNode, count);
				}

				++count;
			}
			
			Collections.sort(wwnPort);
			wwnPort.iterator();
			count = 0;
			while (iter.hasNext()) {
				WWNPort wwnPort2 = (WWNPort) iter.next();
				WWNPort wwnP = (WWNPort) nodeToBeAdded.getUserObject();
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(wwnPort2);

				if (wwnPort2.equals((WWNPort) nodeToBeAdded.getUserObject())) {
					parentNode.remove(nodeToBeAdded);
					parentNode.insert(newNode, count);
				}

				++count;
			}
			((DefaultTreeModel) nPortTree.getModel()).nodeStructureChanged(parentNode);
		} catch (Exception e) {
			logger.error("WWNMappingConfigurationDlg: Exception in sortChildren", e);
		}
		return true;

	}
	
	private boolean checkForPGLBEnabled(String groupId){
		PortGroup portGroup = null;
		String[] grpId = groupId.split("Group ");
		StringBuffer buf = new StringBuffer();
		for (Iterator iter = wwnPorts.iterator(); iter.hasNext();) {
			portGroup = (PortGroup) iter.next();
			if(portGroup.getGroupID().equalsIgnoreCase(grpId[1])){
				if(!portGroup.isLBEnabled()){
					JOptionPane.showMessageDialog(this,
							"Enable the Login Balancing to the Port Group before Assiging F Ports",
							"Login Balancing", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}	
		return true;
	}

	/**
	 * Takes the WWNs selected in the section's right tree and records each as "255" through
	 * sortChildren. It then clears the WWN's mapped-to-N-port or mapped-to-group flag according to
	 * its parent node, and detaches the node through the model so the view updates. The order
	 * matters: sortChildren inspects the live selection and parent before the node is removed.
	 */
	private void removePorts(String nodeType) {
		ArrayList selectedWWNPort = null;

		SortableTree removeSortTree = null;
		JButton removeButton = null;
		TreePath[] selectedNodes = null;
		SortableTree nportSortTree = null;
		Object nPortNode = null;

		if (nodeType.equalsIgnoreCase("SecondaryF")) {
			removeButton = secondaryRemoveButton;
			removeSortTree = secondaryFportTree;
			nportSortTree = secondaryNportTree;
			nPortNode = secondaryFportsParentNode;
		} else if (nodeType.equalsIgnoreCase("PrimaryF")) {
			removeButton = primaryRemoveButton;
			removeSortTree = primaryFportTree;
			nportSortTree = primaryNportTree;
			nPortNode = primaryFportsParentNode;
		}

		selectedNodes = nportSortTree.getSelectionPaths();
		if (selectedNodes == null)
			return;
		selectedWWNPort = getFilteredTreeNodes(selectedNodes, false);
		Iterator iter = selectedWWNPort.iterator();
		DefaultMutableTreeNode child = null;
		DefaultMutableTreeNode originalNode = null;

		while(iter.hasNext()){
			originalNode = (DefaultMutableTreeNode)iter.next();		
			child = new DefaultMutableTreeNode(originalNode.getUserObject());
			sortChildren(child, nodeType);
			WWNPort wwnPort = (WWNPort)originalNode.getUserObject();
			if(!isGroupNode((DefaultMutableTreeNode)originalNode.getParent())){
				wwnPort.setMappedToNPort(false);
			}else{
				wwnPort.setMappedToGroup(false);
			}
			((DefaultTreeModel) nportSortTree.getModel())
					.removeNodeFromParent(originalNode);
		}		
		removeButton.setEnabled(false);
	}

	/**
	 * Keeps selected nodes in selection order. With isNPort true it keeps N port nodes, with false
	 * it keeps non-N port nodes, and it keeps WWN nodes in both cases. Other nodes, such as group
	 * nodes, are dropped. Example: the selection [N port 5, WWN W, F port 7] gives [5, W] for true
	 * and [W, 7] for false.
	 */
	private ArrayList getFilteredTreeNodes(TreePath[] selectedNodes, boolean isNPort) {
		DefaultMutableTreeNode node = null;
		ArrayList filteredNodes = new ArrayList();
		for (int i = 0; i < selectedNodes.length; i++) {
			node = (DefaultMutableTreeNode) selectedNodes[i]
					.getLastPathComponent();
			if (node.getUserObject() instanceof Port) {
				if(isNPort((Port) node.getUserObject()))
				{
					if(isNPort)
					{
						filteredNodes.add(node);		
					}
				}else if(!isNPort){
					filteredNodes.add(node);					
				}
			}
			
			if (node.getUserObject() instanceof WWNPort) {
				WWNPort wwnport = (WWNPort) node.getUserObject();
				filteredNodes.add(node);
			}
		}
		return filteredNodes;
	}
	
	/**
	 * Returns the parent of the last selected WWN node, or null when no WWN is selected; isNPort
	 * is not used.
	 */
	private DefaultMutableTreeNode getFilteredGroupNodes(TreePath[] selectedNodes, boolean isNPort) {
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode parent = null;
		for (int i = 0; i < selectedNodes.length; i++) {
			node = (DefaultMutableTreeNode) selectedNodes[i].getLastPathComponent();
			if (node.getUserObject() instanceof WWNPort) {
				WWNPort wwnport = (WWNPort) node.getUserObject();
				parent = (DefaultMutableTreeNode)node.getParent();
			}
		}
		return parent;
	}

	/**
	 * Turns the pruned modified hashes into the final save lists and the confirmation text,
	 * updating each WWNPort in place. "255" entries keep the old N port in the removed field and
	 * get "-2", other entries get the new N port, and group removals get port group id -2.
	 * updateChace undoes these field changes if the user declines. The removal lines read the
	 * removed fields set in the first loops, so those loops must run first.
	 */
	private void generatePostingString() {
		confirmationString = new StringBuilder();
		postingString = new StringBuffer();
		primary_confirmation = new StringBuilder();
		secondary_confirmation = new StringBuilder();
		
		if (primaryModifiedPortsHash.size() > 0) {
			primary_confirmation.append(PRIMARY_CONF);
		} 
		
		List primaryKeys = getSortedKeyList(primaryModifiedPortsHash);
		
		String key = "";
		String value = "";
		int size = primaryKeys.size();
		List wwnNPortList = new ArrayList();
		AGNPort nPort;
		int pos = 0;
		WWNPort p_fport = null;
		StringBuffer newWwnPortNo = new StringBuffer();
		StringBuffer oldPri = new StringBuffer();

		for (int i = 0; i < size; i++) {
			p_fport = new WWNPort();
			key = (String) primaryKeys.get(i);
			value = (String) primaryModifiedPortsHash.get(key);			
			// Example: W on "5" whose entry is "255" gets removedPrimaryNPort "5" and primaryNPort
			// "-2", and goes to the removed list.
			if("255".equals(value)){
				WWNPort fp = getWWNPort(key);
				fp.setRemovedPrimaryNPort(fp.getPrimaryNPort());
				fp.setPrimaryNPort("-2");
				finalPrimaryRemovedWWNPortList.add(fp);
			}else{
				WWNPort fp = getWWNPort(key);
				if(fp == null) {
					for (WWNPort wwnPort : (ArrayList<WWNPort>)primaryFportsList) {				
						if (key.equalsIgnoreCase(wwnPort.getWWN())) {
							fp = wwnPort;
							break;
						}					
					}
				}
				fp.setPrimaryNPort(value);				
				finalPrimaryWWNNPortList.add(fp);
			}
		}
		
		pos=0;
		key = "";
		value = "";
		
		List secondaryKeys = getSortedKeyList(secondaryModifiedPortsHash);
		size = secondaryKeys.size();
		wwnNPortList = new ArrayList();		
		pos = 0;
		p_fport = null;
		newWwnPortNo = new StringBuffer();
		oldPri = new StringBuffer();
		for (int i = 0; i < size; i++) {
			nPort = new AGNPort();
			AGNPort secondaryNport = new AGNPort();
			key = (String) secondaryKeys.get(i);
			value = (String) secondaryModifiedPortsHash.get(key);			
			if("255".equals(value)){
				WWNPort fp = getWWNPort(key);
				fp.setRemovedSecondaryNPort(fp.getSecondaryNPort());
				fp.setSecondaryNPort("-2");
				finalSecondaryRemovedWWNNPortList.add(fp);
			}else{
				WWNPort fp = getWWNPort(key);
				String secondaryNPortValue = fp.getSecondaryNPort();
				if (fp == null){			
				  fp = new WWNPort(key);
				}
				fp.setSecondaryNPort(value);
				finalSecondaryWWNPortList.add(fp);
			}
		}

		StringBuffer confPrim = new StringBuffer();
		StringBuffer valuePrim = new StringBuffer();
		primaryKeys = getSortedKeyList(primaryModifiedPortsHash);
		int len = primaryKeys.size();
		for (int i = 0; i < len; i++) {
			key = (String) primaryKeys.get(i);
			value = (String) primaryModifiedPortsHash.get(key);
			confPrim.append(key);
			valuePrim.append(value);
			confPrim.append(",");
			valuePrim.append(",");
			// No line is written when the removed N port is "none".
			if ("255".equals(value)) {
				WWNPort fp = getWWNPort(key);
				String removedPri = fp.getRemovedPrimaryNPort();
				if (!"none".equalsIgnoreCase(removedPri)) {
					primary_confirmation.append("WWN " + key
							+ " removed from N Port " + removedPri);
				}
			} else {
				primary_confirmation.append("WWN " + key
						+ " mapped to N Port " + value);
			}
			// Once the header is present the builder is non-empty, so each entry ends with a
			// newline.
			if(primary_confirmation.length() > 0)
               primary_confirmation.append("\n");        

		}
		StringBuffer confSec = new StringBuffer();
		StringBuffer valueSec = new StringBuffer();
		
		if (secondaryModifiedPortsHash.size() > 0) {
			secondary_confirmation.append(SECONDARY_CONF);
		} 

		secondaryKeys = getSortedKeyList(secondaryModifiedPortsHash);
		len = secondaryKeys.size();
		for (int i = 0; i < len; i++) {
			key = (String) secondaryKeys.get(i);
			value = (String) secondaryModifiedPortsHash.get(key);
			confSec.append(key);
			valueSec.append(value);
			confSec.append(",");
			valueSec.append(",");
			if ("255".equals(value)) {
				WWNPort fp = getWWNPort(key);
				String removedSec = fp.getRemovedSecondaryNPort();
				if (!"none".equalsIgnoreCase(removedSec)) {
					secondary_confirmation.append("WWN " + key
							+ " removed from Secondary N Port " + removedSec);
				}
			} else {
			   secondary_confirmation.append("WWN " + key
						+ " mapped to N Port " + value);
			}
			if(secondary_confirmation.length()>0)
				secondary_confirmation.append("\n");
			
		}

		StringBuffer grpConfSec = new StringBuffer();
		StringBuffer grpValueSec = new StringBuffer();

		List groupKeys = getSortedKeyList(primaryModifiedPortsGroupHash);
		len = groupKeys.size();
		for (int i = 0; i < len; i++) {
			key = (String) groupKeys.get(i);
			value = (String) primaryModifiedPortsGroupHash.get(key);
			grpConfSec.append(key);
			grpValueSec.append(value);
			grpConfSec.append(",");
			grpValueSec.append(",");
			// A removal line uses the WWN's current portGroupId and is skipped when that id is
			// 255. For an add the value is the node text, so W -> "Group 3" reads "WWN W mapped to
			// Port Group Group 3".
			if ("255".equals(value)) {
				WWNPort fp = getWWNPort(key);
				int portGroupId = fp.getPortGroupId();
				if(portGroupId!=255){
					// Group-only changes leave the primary header out, so it is added here before
					// the first group line.
					if(!primary_confirmation.toString().contains(PRIMARY_CONF)){
						logger.debug("WWN-N Port is not there its mapped to Port Group");
						primary_confirmation.append(PRIMARY_CONF);
					}
					primary_confirmation.append("WWN " + key
							+ " removed from Port Group " + portGroupId);
				}
			} else {
				if(!primary_confirmation.toString().contains(PRIMARY_CONF)){
					primary_confirmation.append(PRIMARY_CONF);
					logger.debug("WWN-N Port is not there its mapped to Port Group");
				}
				primary_confirmation.append("WWN " + key
						+ " mapped to Port Group " + value);			
			}
			if(primary_confirmation.length()>0)
				primary_confirmation.append("\n");
		}
		
		groupKeys = getSortedKeyList(primaryModifiedPortsGroupHash);
		String portGrpId = "";
		len = groupKeys.size();
		ArrayList grpPortList = new ArrayList();
		ArrayList fPortList = new ArrayList();
		for (int i = 0; i < len; i++) {
			key = (String) groupKeys.get(i);
			value = (String) primaryModifiedPortsGroupHash.get(key);
			if ("255".equals(value)) {
				WWNPort fp = getWWNPort(key);
				fp.setPortGroupId(-2);
				finalGroupWWNRemovedPortList.add(fp);
			} else {
				// Keys come in sorted WWN order. While consecutive entries share the previous
				// entry's group value, they go into the same list. A new value continues the
				// list that group key already holds, or starts a fresh one.
				if(portGrpId.equalsIgnoreCase(value)){					
					grpPortList.add(key);					
				}else{
					// Example with keys W1, W2, W3 mapped to "Group 1", "Group 2", "Group 1": W1
					// starts [W1] and W2 starts [W2]. W3 differs from "Group 2", so it reuses the
					// stored list, giving Group 1 -> [W1, W3].
					grpPortList = finalPortGroupMapHash.containsKey(value) ? (ArrayList) finalPortGroupMapHash.get(value) : new ArrayList();
					grpPortList.add(key);
				}				
				finalPortGroupMapHash.put(value, grpPortList);				
				portGrpId = value;
			}
		}	
		
		// A section without its header adds nothing, so a mapping change appears here only through
		// a section that has its header.
		if (primary_confirmation.toString().contains(PRIMARY_CONF)) {
			confirmationString.append(primary_confirmation);
		}

		if (secondary_confirmation.toString().contains(SECONDARY_CONF)) {
			confirmationString.append(secondary_confirmation);
		}
		
		// WWNs whose properties were configured through the Configure WWN dialog are also
		// queued for saving, unless already queued. A line is added so the "no changes"
		// path is not taken.
		boolean detChanged = false;
		for (WWNPort wwnPort : (ArrayList<WWNPort>)primaryFportsList) {
			boolean detachedChanged = wwnPort.isWWNPropertiesConfigured();
			if(detachedChanged && !finalPrimaryWWNNPortList.contains(wwnPort)){
				finalPrimaryWWNNPortList.add(wwnPort);
				detChanged = true;
			}
		}
		if (detChanged) {
			confirmationString.append("Configuration Properties has been changed in the WWN \n");
		}
	}

	private String removeExtraComma(String removedExtraComma) {
		String trimComma = removedExtraComma;
		if (removedExtraComma.endsWith(",")) {
			trimComma = removedExtraComma.substring(0,
					removedExtraComma.length() - 1);
		}
		return trimComma;
	}

	/**
	 * Runs the whole save: prune and validate, build the lists and text, ask for confirmation,
	 * then persist. Batches go to saveWWNNPortMapping in a fixed order: group removals, secondary
	 * removals, primary removals, primary mappings, secondary mappings, then group additions. A
	 * DaoException with a message shows an error and returns false at once, so later batches are
	 * not sent; one with a null message moves on. The result is that of the last batch sent, or
	 * false if none was sent.
	 */
	private boolean saveRequest() {

		try {
			// validateUserInputs also removes no-op entries from the modified hashes before
			// checking them.
			validateUserInputs();
		} catch (Exception e) {
			logger.error("WWNMappingConfigurationDlg: Exception in WWNMappingConfigurationDlg", e);
			JOptionPane.showMessageDialog(WWNMappingConfigurationDlg.this,
					e.getMessage(), "WWN-N Ports Mapping",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		generatePostingString();

		// Recomputes isDetachedNotMapped only when there are no changes. The warning below reads
		// whatever value the last such run left.
		checkForDetachedWWN();

		if (confirmationString.length() == 0) {
			JOptionPane.showMessageDialog(WWNMappingConfigurationDlg.this,
					"No Changes made to save.", "WWN-N Port Mapping",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		confirmationString.append("Do you want to save the above changes?");
		confirmationString.append("\nWarning: Configuration changes will take effect at the next device login.");
		
		if (isDetachedNotMapped) {
			confirmationString.append("\nThe detached WWN\ufffds will not be persisted unless they are mapped.");
		}
		
		int index = JOptionPane.showConfirmDialog(
				WWNMappingConfigurationDlg.this, confirmationString.toString(),
				"WWN-N Ports Mapping Confirmation",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

		// Any answer other than Yes (index 0), including closing the box, restores the WWNPort
		// fields changed by generatePostingString. The modified hashes and the trees keep the
		// user's edits.
		if (0 != index) {
			updateChace();
			return false;
		}

		boolean isSaved = false;
		
		if (finalGroupWWNRemovedPortList.size() > 0) {
			try {
				isSaved = SwitchFCPortFactory.getInstance().saveWWNNPortMapping(
						finalGroupWWNRemovedPortList);
				// Each successful batch hides and disposes the dialog, and the remaining batches
				// are still sent.
				setVisible(false);
				dispose();
			} catch (DaoException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}
		}
		
		if (finalSecondaryRemovedWWNNPortList.size() > 0) {
			try {
				isSaved = SwitchFCPortFactory.getInstance().saveWWNNPortMapping(
						finalSecondaryRemovedWWNNPortList);
				setVisible(false);
				dispose();
			} catch (DaoException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}
		}
		
		if (finalPrimaryRemovedWWNPortList.size() > 0) {
			try {
				isSaved = SwitchFCPortFactory.getInstance().saveWWNNPortMapping(
						finalPrimaryRemovedWWNPortList);
				setVisible(false);
				dispose();
			} catch (DaoException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}
		}
		if (finalPrimaryWWNNPortList.size() > 0) {
			try {
				isSaved = SwitchFCPortFactory.getInstance().saveWWNNPortMapping(
						finalPrimaryWWNNPortList);
				setVisible(false);
				dispose();
			} catch (DaoException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}
		}
		if (finalSecondaryWWNPortList.size() > 0) {
			try {
				isSaved = SwitchFCPortFactory.getInstance().saveWWNNPortMapping(
						finalSecondaryWWNPortList);
				setVisible(false);
				dispose();
			} catch (DaoException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}
		}
		if(finalPortGroupMapHash.size()>0){
			try{
				PortGroupFactory pgFactory = null;
				pgFactory = PortGroupFactory.getInstance();
				List portGroupList = pgFactory.getAllPortGroups(false);
				ArrayList<WWNPort> newDetachedWwns = new ArrayList<WWNPort>();
				Map.Entry<String,List<String>> item = null;
				String key = null;
				List<String> value = null;
				Iterator<Map.Entry<String,List<String>>> it = finalPortGroupMapHash.entrySet().iterator();
				while(it.hasNext()){
					item = it.next();
					key = item.getKey();
					value = item.getValue();
					// Keys are group node texts: "Group 3".split("Group ") gives ["", "3"], so
					// str[1] is the id compared with each PortGroup's id.
					String str[] = key.split("Group ");
					StringBuffer alreadyexists = new StringBuffer();
					PortGroup pList = null;
					for(int i=0;i<portGroupList.size();i++){
						pList = (PortGroup)portGroupList.get(i);
						WWNPort wwnPort = new WWNPort();
						String wwnCollection = "";
						if (pList.getGroupID().equalsIgnoreCase(str[1])) {
							for (Iterator iter = value.iterator(); iter
									.hasNext();) {
								wwnCollection = (String) iter.next();
								// The shared WWNPort is reused, and its group id is set to the
								// parsed number.
								wwnPort = getWWNPort(wwnCollection);
								wwnPort.setWWN(wwnCollection);
								wwnPort.setPortGroupId(Integer.parseInt(pList
										.getGroupID()));
								newDetachedWwns.add(wwnPort);
							}
							break;
						}
					}
					
				}
				if(newDetachedWwns.size()>0){
					isSaved =  SwitchFCPortFactory.getInstance().saveWWNNPortMapping(newDetachedWwns);
					setVisible(false);
					dispose();
					if(isSaved){
						dispose();
					}
				}
			}catch(SwitchException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}catch(WebLicenseMissingException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			} catch (DaoException e) {
				logger.error("WWNMappingConfigurationDlg: Exception in saveRequest", e);
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(
							WWNMappingConfigurationDlg.this, e.getMessage(),
							"Error", 64);
					return false;
				}
			}			
		}
		return isSaved;
	}

	/**
	 * Restores, for each WWN still in the modified hashes, the fields generatePostingString
	 * changed. The primary N port goes back to its old value, the secondary to its old value or
	 * "none" when that is null, and the port group id to its old value.
	 */
	private void updateChace() {

		Iterator iter;

		String key;
		if (primaryModifiedPortsHash.size() > 0) {
			for (iter = primaryModifiedPortsHash.keySet().iterator(); iter
					.hasNext();) {
				key = (String) iter.next();
				WWNPort wp = getWWNPort(key);
				wp.setPrimaryNPort(wp.getOldPrimaryNPort());
			}
		}
		if (secondaryModifiedPortsHash.size() > 0) {
			for (iter = secondaryModifiedPortsHash.keySet().iterator(); iter
					.hasNext();) {
				key = (String) iter.next();
				WWNPort fp = getWWNPort(key);
				fp.setSecondaryNPort(fp.getOldSecondaryNPort() == null ? "none"
						: fp.getOldSecondaryNPort());
			}
		}
		if(primaryModifiedPortsGroupHash.size()>0){
			for (iter = primaryModifiedPortsGroupHash.keySet().iterator(); iter.hasNext();) {
				key = (String) iter.next();
				WWNPort fp = getWWNPort(key);
				fp.setPortGroupId(fp.getOldPortGroupId());			
			}
		}
	}
	
	/**
	 * Runs only when confirmationString is empty. It stops at the first entry of primaryFportsList
	 * whose isDetached is true. The flag ends true if any entry is detached, false if there are
	 * entries and none is, and unchanged for an empty list.
	 */
	private void checkForDetachedWWN() {
		if(confirmationString.length()==0){
			WWNPort p;
			for (Iterator iter = primaryFportsList.iterator(); iter.hasNext();) {
				p = (WWNPort)iter.next();
				isDetachedNotMapped = p.isDetached();
				if(isDetachedNotMapped){
					break;
				}
			}
		}
	}

	/**
	 * A true result means saveRequest has already disposed the dialog; dispose is called again
	 * here.
	 */
	protected void okButtonHandler() throws Exception {
		if (saveRequest())
			dispose();

	}

	private void setBusy(final boolean flag) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (flag) {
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
	 * Must run before the panels are built, because the arrow buttons and the tree renderer read
	 * these icon fields.
	 */
	private void loadImages() {
		uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
		fPortIcon = ImageUtil.loadImage("hba16.gif");
		nPortIcon = ImageUtil.loadImage("ob_port_n_16.gif");
		leftArrowIcon = ImageUtil.loadImage("left_arrow.gif");
		rightArrowIcon = ImageUtil.loadImage("right_arrow.gif");

	}

	/**
	 * Starts from the default rendering, then forces a white background and navy selection
	 * colours. Ports with no type string keep the default look. N ports (isNportCfgEnabled) get
	 * the N port icon, which overrides the type string, and U-Port and F-Port types get the F port
	 * icon. WWN nodes show the F port icon with the WWN as their text; group nodes keep the
	 * default string rendering.
	 */
	private class PortTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			Object obj = ((DefaultMutableTreeNode) value).getUserObject();

			setBackground(Color.WHITE);
			setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
			setTextSelectionColor(Color.white);

			if (obj instanceof Port) {
				Port port = (Port) obj;
				String portTypeString = port.getPortType();
				int slotNumber = -1;
				int portNumber = -1;
				if (portTypeString == null)
					return this;
				if (isNPort(port)) {

					// Set Node Icon
					setIcon(nPortIcon);

				} else if ("U-Port".equalsIgnoreCase(portTypeString)) {
					// Set Node Icon
					setIcon(fPortIcon);

				} else if ("F-Port".equalsIgnoreCase(portTypeString)) {
					setIcon(fPortIcon);
				}
			} else if (obj instanceof WWNPort) {
				WWNPort port = (WWNPort) obj;
				setIcon(fPortIcon);
				setText(port.getWWN());
			}
			return this;
		}
	}

	/**
	 * Recomputes one section's add and remove buttons, and the Configure WWN button, from both
	 * trees of that section; the local nPortTree here is the section's left tree.
	 * isSingleNPortSelected must run first, because it refreshes isWWNPortSelectedOnRHS, which the
	 * later steps read. Add needs a single N port on the right (for Primary, a group also
	 * qualifies), something selected on the left and no WWN selected on the right. A selected
	 * right-side WWN enables remove instead. On MACE switches nothing changes, so the buttons stay
	 * disabled as built.
	 */
	private void setButtonStatusBasedOnTreeSelection(String nodeType) {
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			return;
		}
		JButton add = new JButton();
		JButton remove = new JButton();
		SortableTree nPortTree = null;
		boolean mappedToNPort = false;
		if ("Secondary".equals(nodeType)) {
			add = secondaryAddButton;
			remove = secondaryRemoveButton;
			nPortTree = secondaryFportTree;
		} else if ("Primary".equals(nodeType)) {
			add = primaryAddButton;
			remove = primaryRemoveButton;
			nPortTree = primaryFportTree;
		}

		// Example: in Primary, N port 5 alone on the right with an unmapped WWN on the left
		// enables add and disables remove. Configure WWN stays disabled because no WWN is selected
		// on the right.
		if (isSingleNPortSelected(nodeType)) {
			if (nPortTree.getSelectionCount() > 0 && !isWWNPortSelectedOnRHS){
				add.setEnabled(true);
			}else{
				add.setEnabled(false);
			}
		} else {
			add.setEnabled(false);
		}

		if (isWWNPortSelectedOnRHS) {
			remove.setEnabled(true);
			add.setEnabled(false);
		} else {
			remove.setEnabled(false);
		}
		TreePath[] selectedNodes = nPortTree.getSelectionPaths();
		Port p = null;
		WWNPort fp = null;
		// mappedToNPort ends as the flag of the last WWN selected on the left.
		if (selectedNodes != null) {
			for (int i = 0; i < selectedNodes.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNodes[i]
						.getLastPathComponent();

				if (node.getUserObject() instanceof WWNPort) {
					fp = (WWNPort) node.getUserObject();
					mappedToNPort = fp.isMappedToNPort();
				}
			}
		}
		// Counts WWNs selected in the primary right tree whatever the section; the count is used
		// only for Primary.
		int nPortCount = 0;
		selectedNodes = primaryNportTree.getSelectionPaths();
		p = null;
		if (selectedNodes != null) {
			for (int i = 0; i < selectedNodes.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNodes[i]
						.getLastPathComponent();
				if (node.getUserObject() instanceof WWNPort) {
					++nPortCount;
				}
			}
		}
		// A WWN already mapped to an N port in this section cannot be added again unless a
		// non-Port node is selected on the right.
		if (mappedToNPort && nodeType.equalsIgnoreCase(fp.getMappedTo())&& !isGroupMemberSelected(nodeType)) {	
			add.setEnabled(false);
		}
		if (isWWNPortSelectedOnRHS == true
				&& nPortCount == 1 && nodeType.equals("Primary")) {
			configureWWNButton.setEnabled(true);
		} else {
			configureWWNButton.setEnabled(false);
		}
		
		// When a group or WWN node is selected on the right, a selected left WWN that is already
		// in a group blocks the add.
		if(isGroupMemberSelected(nodeType)&&isWWNMappedToGroup(nPortTree.getSelectionPaths())){
			add.setEnabled(false);
		}

	}
	
	/**
	 * True as soon as any selected WWN node has isMappedToGroup set. A null selection, or one with
	 * no WWN in it, gives false.
	 */
	private boolean isWWNMappedToGroup(TreePath[] selectedNodes){
		Port p = null;
		WWNPort fp = null;
		if (selectedNodes != null) {
			for (int i = 0; i < selectedNodes.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNodes[i].getLastPathComponent();
				if (node.getUserObject() instanceof WWNPort) {
					fp = (WWNPort) node.getUserObject();
					if(fp.isMappedToGroup()){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * True when any node selected in the section's right tree holds something other than a Port,
	 * that is a group node or a WWN. An empty selection gives false.
	 */
	private boolean isGroupMemberSelected(String nodeType){
		boolean flag = false;
		Object p = null;
		SortableTree nPortTree = null;
		if ("Secondary".equals(nodeType)) {
			nPortTree = secondaryNportTree;
		} else if ("Primary".equals(nodeType)) {
			nPortTree = primaryNportTree;
		}
		
		TreePath[] selectedNodes = nPortTree.getSelectionPaths();
		if (selectedNodes == null) {
			return flag;
		}
		for (int i = 0; i < selectedNodes.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNodes[i].getLastPathComponent();
			if(!(node.getUserObject() instanceof Port)){
				flag = true;
			}
		}
		
		return flag;		
	}

	/**
	 * Resets isWWNPortSelectedOnRHS and sets it when the right-tree selection contains a WWN.
	 * Returns true when exactly one N port is selected, and for Primary also when the last
	 * selected node holds no Port. Example: selecting only "Group 2" returns true in the primary
	 * tree with zero N ports, but false in the secondary tree. An empty selection returns false
	 * and leaves the field false.
	 */
	private boolean isSingleNPortSelected(String nodeType) {
		isWWNPortSelectedOnRHS = false;
		boolean flag = false;
		DefaultMutableTreeNode node = null;
		SortableTree nPortTree = null;
		int nPortCount = 0;
		if ("Secondary".equals(nodeType)) {
			nPortTree = secondaryNportTree;
		} else if ("Primary".equals(nodeType)) {
			nPortTree = primaryNportTree;
		}
		
		TreePath[] selectedNodes = nPortTree.getSelectionPaths();
		if (selectedNodes == null) {
			return flag;
		}
		for (int i = 0; i < selectedNodes.length; i++) {
			node = (DefaultMutableTreeNode) selectedNodes[i]
					.getLastPathComponent();

			if (node.getUserObject() instanceof Port) {
				if (isNPort((Port)node.getUserObject())) {
					if (nodeType.equals("Secondary")) {
						++nPortCount;
					} else {
						++nPortCount;
					}
				} 
			}
			if (node.getUserObject() instanceof WWNPort) {
				WWNPort fp = (WWNPort) node.getUserObject();
				isWWNPortSelectedOnRHS = true;
			}
		}
		flag = (nPortCount == 1);		
		if (!(node.getUserObject() instanceof Port)&&nodeType.equals("Primary"))
				flag = true;

		return flag;
	}
	

	/**
	 * Drops pending entries that would change nothing. A WWN's current N port is normalised so
	 * that null, "none", "" and "-2" count as "255", the removal value. Example: W on "5" that is
	 * removed and re-added to 5 holds "5", which matches, so the entry is dropped; an unmapped W
	 * that is added and then removed holds "255" and is dropped too. Keys are collected first and
	 * removed afterwards, because removing from a HashMap while iterating its keySet throws
	 * ConcurrentModificationException.
	 */
	private void removeDummyUserInteractions(String type) {
		Map modifiedMap = null;
		if(type.equals("Primary")){
			modifiedMap = primaryModifiedPortsHash;				
		}
		else if(type.equals("Secondary")){
			modifiedMap = secondaryModifiedPortsHash;	
		}
		String originalNPort;
		String modifiedNPort;
		ArrayList removeKeyList = new ArrayList();
		for (Iterator iter = modifiedMap.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			WWNPort wwnPort = getWWNPort(key);
			originalNPort = "";
			// If the WWN cannot be resolved, the current value stays "", which no value stored by
			// sortChildren equals.
			if (wwnPort != null) {
				if(type.equals("Primary")){
					originalNPort = wwnPort.getPrimaryNPort();						
				}
				else if(type.equals("Secondary")){
					originalNPort = wwnPort.getSecondaryNPort();	
				}
				String nPort = originalNPort;
				if (nPort == null || "none".equalsIgnoreCase(nPort) || "".equalsIgnoreCase(nPort) ||"-2".equalsIgnoreCase(nPort)) {
					originalNPort = "255";
				}
			}
			modifiedNPort = (String) modifiedMap.get(key);
			if (modifiedNPort.equals(originalNPort)) {
				removeKeyList.add(key);
			}
		}
		for(Iterator iter = removeKeyList.iterator(); iter
				.hasNext();){
			String key =  (String)iter.next();
			modifiedMap.remove(key);			
		}
		// Group entries are compared by id: "Group 3" is cut to "3" and dropped when the WWN's
		// portGroupId is 3, and "255" is dropped when the id is -1.
		if(type.equals("Primary")){
			if(this.primaryModifiedPortsGroupHash.size()>0){
				modifiedMap = this.primaryModifiedPortsGroupHash;
				removeKeyList = new ArrayList();
				for (Iterator iter = modifiedMap.keySet().iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					WWNPort wwnPort = getWWNPort(key);
					int originalGrpNo = 0;
					if (wwnPort != null) {
						originalGrpNo = wwnPort.getPortGroupId();
					}
					String modifiedGrpNo = (String)modifiedMap.get(key);
					if(modifiedGrpNo!=null && modifiedGrpNo.contains("Group")){
						String[] split = modifiedGrpNo.split("Group ");
						modifiedGrpNo = split[1];
					}
					if(("255".equals(modifiedGrpNo)&& (originalGrpNo==-1)) ||(modifiedGrpNo.equalsIgnoreCase(Integer.toString(originalGrpNo)))){
						removeKeyList.add(key);
					}
				}
				for(Iterator iter = removeKeyList.iterator(); iter
						.hasNext();){
					String key =  (String)iter.next();					
					modifiedMap.remove(key);			
				}
			}
		}
	}
	
	/**
	 * Prunes no-op entries, then checks each pending primary and secondary change. All problems
	 * are gathered into one Exception whose message saveRequest shows. WWNs with a pending group
	 * change skip the primary checks.
	 */
	protected void validateUserInputs() throws Exception {
		removeDummyUserInteractions("Primary");
		removeDummyUserInteractions("Secondary");
		StringBuffer errMsg = new StringBuffer();
		String key;
		String newPrimary;
		String newSecondary;
		WWNPort wwnPort;
		List primaryKeys = getSortedKeyList(primaryModifiedPortsHash);
		List secondaryKeys = getSortedKeyList(secondaryModifiedPortsHash);
		int len = primaryKeys.size();
		for (int i = 0; i < len; i++) {
			key = (String) primaryKeys.get(i);
			
			if(isMappedFPortToGroup(key)){
				continue;
			}else{
				
				wwnPort = getWWNPort(key);
				newPrimary = (String) (primaryModifiedPortsHash.containsKey(key) ? primaryModifiedPortsHash
						.get(key)
						: wwnPort.getPrimaryNPort());
				newSecondary = (String)(secondaryModifiedPortsHash.containsKey(key) ?  secondaryModifiedPortsHash
						.get(key)
						: wwnPort.getSecondaryNPort());
				
				// Three rules are checked in order. A primary removal ("255") is refused while a
				// secondary other than null, "none" or "255" remains. Primary and secondary may
				// not be equal unless they are "255". A primary change is refused while the WWN
				// already has a secondary. Example: W with primary 5 and secondary 6, remapped to
				// primary 7 with no secondary change, gives newSecondary "6"; that passes the
				// first two rules and fails the third.
				if (newSecondary != null && !newSecondary.equalsIgnoreCase("none") && !"255".equalsIgnoreCase(newSecondary) && "255"
						.equalsIgnoreCase(newPrimary)) {
					errMsg.append("Secondary N port is set for WWN "+key+". ");
					errMsg.append("Please delete it before removing primary N_Port\n");
				} else if(newSecondary != null && !newSecondary.equalsIgnoreCase("none") && newPrimary.equalsIgnoreCase(newSecondary)&& !"255"
						.equalsIgnoreCase(newSecondary)){
					errMsg.append("WWN "+key);
					errMsg.append(" :Primary N Port and Secondary N Port ("+newPrimary);
					errMsg.append(") can not be same.\n");
				}  else if(newSecondary != null && !newSecondary.equals("") && !"".equals(newPrimary)&&
				!"none".equalsIgnoreCase(wwnPort.getSecondaryNPort())&& !newPrimary.equalsIgnoreCase(wwnPort.getPrimaryNPort())&& !"255"
				.equalsIgnoreCase(newSecondary)) {
					errMsg.append("Secondary N port is set for WWN "+key+". ");
					errMsg.append("Please delete it before updating primary N Port\n");
				}
			}
		}

		// Both checks below skip WWNs in primaryKeys, which the loop above covered, so they apply
		// only to WWNs without a pending primary change. For those, the current primary is
		// normalised so that null, "none", "" and "0" count as "255".
		len = secondaryKeys.size();
		for (int i = 0; i < len; i++) {
			String primaryNPort = null;
			key = (String) secondaryKeys.get(i);
			newSecondary = (String) secondaryModifiedPortsHash.get(key);
			newPrimary = (String) primaryModifiedPortsHash.get(key);
			if(newPrimary==null){
				wwnPort = getWWNPort(key);
				primaryNPort = wwnPort.getPrimaryNPort();
				if (primaryNPort == null || "none".equalsIgnoreCase(primaryNPort) || "".equalsIgnoreCase(primaryNPort) ||"0".equalsIgnoreCase(primaryNPort)) {
				primaryNPort = "255";				
				}
				newPrimary = primaryNPort;				
			}
			// Example: W with no primary N port that is given secondary "6" yields newPrimary
			// "255" and produces this error.
			if(!"255".equals(newSecondary) && "255".equals(newPrimary)&&!primaryKeys.contains(key)){
				errMsg.append("WWN "+key);
				errMsg.append(" :Primary N Port must be set before setting the Secondary N Port as " + newSecondary);
				errMsg.append(".\n");
			}
			if(newPrimary.equals(newSecondary) && !"255".equals(newPrimary)&& !primaryKeys.contains(key)){
				errMsg.append("WWN "+key);
				errMsg.append(" :Primary N Port and Secondary N Port ("+newSecondary);
				errMsg.append(") can not be same.\n");
			}			
		}

		if (errMsg.length() > 0) {
			throw new Exception(errMsg.toString());
		}
	}
	
	private boolean isMappedFPortToGroup(String wwn){
		if(this.primaryModifiedPortsGroupHash.containsKey(wwn)){
			return true;
		}
		return false;
	}
	private Port getPortFromFactory(String portNo) {
		String key = "SlotNumber=0, portNumber=" + portNo;
		return AdvSwitchFactory.getInstance().getSwitch(false).getPort(key);
	}

	/**
	 * A selection change in either tree of a section re-evaluates that section's buttons; the
	 * event source is compared by identity with the four tree fields.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		if (e.getSource() == primaryFportTree|| e.getSource() == primaryNportTree) {
			setButtonStatusBasedOnTreeSelection("Primary");
		} else if (e.getSource() == secondaryFportTree|| e.getSource() == secondaryNportTree) {
			setButtonStatusBasedOnTreeSelection("Secondary");

		}
	}

	/**
	 * Returns a new list of the map's keys sorted in plain String order of their toString values,
	 * so numbers compare as text and "10" sorts before "9". The map is not changed. This order
	 * fixes the order of confirmation lines and of group batching.
	 */
	private List getSortedKeyList(Map portHash) {
		List keyList = new ArrayList();
		keyList.addAll(portHash.keySet());
		Collections.sort(keyList, new Comparator() {
           public int compare (Object object1,Object object2) {             
               String o1 = object1.toString();
               String o2 = object2.toString(); 
               int res = o1.compareTo(o2);
               return res > 0 ? 1 : (res < 0 ? -1 : 0);
              }
        });
        return keyList;
	}
	/**
	 * Applying RBAC
	 */
	private void applyRBAC() throws Exception {
		// Binds each control to the same permission key through DefaultUIContextRenderer, calling
		// beforeActive for the arrow buttons and the WWN Add button.
		new DefaultUIContextRenderer(
				primaryAddButton,
				"PA_AG_GUI_Component_Selection")
				.beforeActive();
		new DefaultUIContextRenderer(
				primaryRemoveButton,
				"PA_AG_GUI_Component_Selection")
				.beforeActive();
		new DefaultUIContextRenderer(
				secondaryAddButton,
				"PA_AG_GUI_Component_Selection")
				.beforeActive();
		new DefaultUIContextRenderer(
				secondaryRemoveButton,
				"PA_AG_GUI_Component_Selection")
				.beforeActive();
		new DefaultUIContextRenderer(
				okButton,
				"PA_AG_GUI_Component_Selection");
		new DefaultUIContextRenderer(
				configureWWNButton,
				"PA_AG_GUI_Component_Selection");
		new DefaultUIContextRenderer(
				wwnAddButton,
				"PA_AG_GUI_Component_Selection")
				.beforeActive();

	}
	
	/**
	 * A port counts as an N port when its N port configuration is enabled, whatever its type
	 * string; every N/F split in the dialog goes through this test.
	 */
	private boolean isNPort(Port port)
	{
		return port.isNportCfgEnabled();
	}
	
	/**
	 * Group nodes are recognised by their text: the result is true when the node's user object
	 * prints with "Group" in it, as the "Group <id>" nodes do. A null node gives false.
	 */
	private boolean isGroupNode(DefaultMutableTreeNode node)
	{
		boolean flag = false;
		if (node != null && node.getUserObject().toString().contains("Group"))
		{
			flag = true;
		}
		return flag;
	}
}
