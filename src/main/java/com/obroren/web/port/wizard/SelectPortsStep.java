/*
 * A wizard step that lets the user pick a single switch port to configure as an EX-Port. The
 * constructor gets the switch from AdvSwitchFactory and builds a left selection tree: a flat port
 * list for a non-chassis switch, or slot rows with port children for a chassis switch. It then
 * lays out that tree, the Add/Remove buttons and a right tree of chosen ports. Selection events on
 * the left tree enable Add, and actionPerformed routes button presses to methods that change
 * m_selectedPortList and rebuild the right tree. preNextStep validates that list and stores it in
 * the PortWizardModel shared with the other steps.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Acts as the ActionListener for both buttons and as the TreeSelectionListener of the left tree
 * only, which buildSelectionTree registers; the right tree has no listener.
 */
public class SelectPortsStep extends AbstractWizardStep implements
		ActionListener, TreeSelectionListener {

	JTextField nameTextField = null;

	JPasswordField valueTextField = null;

	PortWizardModel portWizardModel;

	SortableTree m_tree;

	JTree m_rightTree;

	JButton m_addBtn = null;

	JButton m_removeBtn = null;

	JLabel selectionLabel;

	JLabel selectedLabel;

	/**
	 * Holds the chosen Port objects; addSelectedPorts keeps at most one, and refreshRightTree
	 * sorts the list, so its elements must be mutually Comparable.
	 */
	private ArrayList m_selectedPortList = new ArrayList();

	private static Logger logger = WTLoggerFactory
			.getLogger(SelectPortsStep.class);

	Switch m_switchObj = null;

	private ImageIcon slotIcon = null;

	private ImageIcon deviceIcon = null;

	private Icon uPortIcon = null;

	private ImageIcon ePortIcon = null;

	private ImageIcon fPortIcon = null;

	private ImageIcon flPortIcon = null;

	private ImageIcon fcipPortIcon = null;

	public Icon chassisSwitchIcon = null;

	public Icon pizzaBoxSwitchIcon = null;

	private ImageIcon deviceRootIcon = null;

	private JPanel m_pnl_New_Conf_Panel = new JPanel();

	private JPanel btnPanel = new JPanel();

	private JPanel leftTreePanel = new JPanel();

	private JPanel rightTreePanel = new JPanel();

	private WizardDlg m_parent = null;

	/**
	 * True while a port sits in the right list; valueChanged reads it so that picking another port
	 * on the left does not re-enable Add.
	 */
	private boolean isNodeSelectedToRight = false;

	/**
	 * When true, both port-list builders take every port of each slot without filtering by allowed
	 * port type or controllability.
	 */
	private boolean isExternallyRequested = false;

	private IImageManager imageManager = CommonImageManager.getInstance();

	public SelectPortsStep(final WizardDlg parent, final String title,
			final String description, boolean isExternallyRequested)
			throws Exception {
		super(parent, title, description);
		m_parent = parent;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// Makes sure a model exists before step info is exchanged; setPreviousStepInfo can later
		// replace it.
		if (portWizardModel == null) {
			portWizardModel = new PortWizardModel();
		}
		this.isExternallyRequested = isExternallyRequested;
		// The tree must be built first because initializeGUI embeds m_tree and its custom header.
		buildSelectionTree();
		initializeGUI();
	}

	private void initializeGUI() {
		JScrollPane scrollPane = null;
		String NorthLayout = BorderLayout.NORTH;
		String WestLayout = BorderLayout.WEST;
		String CenterLayout = BorderLayout.CENTER;
		m_pnl_New_Conf_Panel.setLayout(new BorderLayout());
		selectionLabel = new JLabel(); // Port Selection List
		selectedLabel = new JLabel(); // Selected Port
		selectionLabel.setText("Port Selection List");
		selectedLabel.setText("Selected Port");

		scrollPane = new JScrollPane();

		leftTreePanel.setLayout(new BorderLayout());
		leftTreePanel.add(selectionLabel, NorthLayout);
		leftTreePanel.setPreferredSize(new Dimension(145, 270));
		JPanel customTreePanel = new JPanel(new BorderLayout());
		// The header component sits north, and the tree itself goes into the scroll pane's
		// viewport so that only the tree scrolls.
		customTreePanel.add(m_tree.getTreeWithCustomHeader(), NorthLayout);
		scrollPane.getViewport().setView(m_tree);
		customTreePanel.add(scrollPane, CenterLayout);

		leftTreePanel.add(customTreePanel, CenterLayout);

		// Icons are loaded before the right tree's renderer is created; the renderer reads these
		// fields every time it paints a cell.
		loadImages();

		// code for managing right panel
		m_rightTree = new JTree();
		// This hidden placeholder root is replaced, together with the whole model, on each
		// refreshRightTree call.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Switch");
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		m_rightTree.setModel(treeModel);
		m_rightTree.setRootVisible(false);
		m_rightTree.setBackground(Color.white);
		m_rightTree.setForeground(Color.black);
		m_rightTree.setFont(new Font("Dialog", Font.PLAIN, 12));
		final FabricTreeCellRenderer cr = new FabricTreeCellRenderer();
		m_rightTree.setCellRenderer(cr);

		scrollPane = new JScrollPane();
		rightTreePanel.setLayout(new BorderLayout());
		rightTreePanel.add(selectedLabel, NorthLayout);
		rightTreePanel.setPreferredSize(new Dimension(145, 270));
		scrollPane.getViewport().setView(m_rightTree);
		rightTreePanel.add(scrollPane, CenterLayout);

		// code for add (>>) & remove (<<) button.
		btnPanel.setLayout(new GridBagLayout());
		m_addBtn = new JButton("Add >>");
		m_addBtn.setMnemonic('A');
		m_addBtn.setPreferredSize(new Dimension(120, 35));
		m_addBtn.setToolTipText("Selected a port from Port Selection List to Selected List.");
		m_addBtn.addActionListener(this);

		m_removeBtn = new JButton("<< Remove");
		m_removeBtn.setMnemonic('R');
		m_removeBtn.setPreferredSize(new Dimension(120, 35));
		m_removeBtn.setToolTipText("Remove selected port from the Port List.");
		m_removeBtn.addActionListener(this);

		// Both buttons start disabled; valueChanged enables Add when a Port is picked, and
		// addSelectedPorts enables Remove.
		m_removeBtn.setEnabled(false);
		m_addBtn.setEnabled(false);

		GridBagConstraints gbc = new GridBagConstraints();
		// Add goes in row 1 and Remove in row 2 of the same column, both anchored south with no
		// fill, so they keep their 120x35 preferred size.
		gbc.gridy = 1;
		gbc.gridx = 1;
		gbc.weightx = 1;		
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		btnPanel.add(m_addBtn, gbc);

		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.weightx = 3;		
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		btnPanel.add(m_removeBtn, gbc);

		m_pnl_New_Conf_Panel.add(leftTreePanel, WestLayout); // Left side -
																// Port
																// Selection
																// Tree
		m_pnl_New_Conf_Panel.add(btnPanel, CenterLayout);
		m_pnl_New_Conf_Panel.add(rightTreePanel, BorderLayout.EAST); // Right
																		// Side -
																		// Selected
																		// Port
																		// Tree.
	}

	public JPanel init() {
		return m_pnl_New_Conf_Panel;
	}

	/**
	 * Validation runs first, so an empty selection throws ValidationError before the model is
	 * changed.
	 */
	public void preNextStep() throws ValidationError {
		validateInput();
		portWizardModel.setSelectedPorts(m_selectedPortList);
		portWizardModel.setSelectedPortsType(true);
	}

	public void validateInput() throws ValidationError {
		if ((m_selectedPortList == null) || (m_selectedPortList.size() == 0)) {
			throw new ValidationError(
					"Please Select a port from Selection tree.", this, this);
		}
	}

	public Object getCurrentStepInfo() {
		if (portWizardModel == null) {
			portWizardModel = new PortWizardModel();
		}
		// Each call creates a model if none exists and stamps "EX-Port" as the allowed port type
		// before returning it.
		portWizardModel.setStrAllowedPortType("EX-Port");		
		return portWizardModel;
	}

	public void setPreviousStepInfo(Object prevInfo) {
		// The previous step must pass a PortWizardModel; any other type fails the cast, and a null
		// leaves the model to be recreated by getCurrentStepInfo.
		portWizardModel = (PortWizardModel) prevInfo;
	}

	/**
	 * Handle events generates from panel buttons.
	 * 
	 * @param e
	 */
	public void actionPerformed(final ActionEvent e) {
		String cmd = e.getActionCommand();
		logger.debug(cmd);
		// JButton action commands default to the button text, so these strings must match the
		// labels set in initializeGUI.
		if (cmd.equals("Add >>")) {
			addSelectedPorts();
		} else if (cmd.equals("<< Remove")) {
			removeSelectedPorts();
		}
	}

	/**
	 * Generating event on pressing add button (Add >>)
	 */
	private void addSelectedPorts() {
		// capture selected tree items and transfer to the right.
		final TreePath[] selectedNodes = m_tree.getSelectionPaths();
		// getSelectionPaths returns null when nothing is selected in the left tree.
		if (selectedNodes == null) {
			return;
		}
		try {
			DefaultMutableTreeNode dmTreeNode;
			// multiple selection of domains & ports
			for (int i = 0; i < selectedNodes.length; i++) {
				dmTreeNode = (DefaultMutableTreeNode) selectedNodes[i]
						.getLastPathComponent();
				final Object object = dmTreeNode.getUserObject();
				// Answering anything but Yes aborts the whole add, including any later selected
				// nodes, and the right tree is not refreshed.
				if (object instanceof Port && ((Port) object).isOnline()) {
					String message = "Selected Port ("
							+ ((Port) object).getPortType()
							+ ") is online, and changing its configuration may disrupt traffic.\nDo you want to continue ?";
					int option = JOptionPane.showConfirmDialog(m_parent,
							message, "Confirmation", JOptionPane.YES_NO_OPTION);
					if (option != JOptionPane.YES_OPTION) {
						return;
					}
				}
					
				// only a single port can be selected
				if (m_selectedPortList.size() < 1) {
					if (object instanceof Port) {
						m_selectedPortList.add(object);
						m_addBtn.setEnabled(false);
						m_removeBtn.setEnabled(true);
						isNodeSelectedToRight = true;
					} else {
						JOptionPane
								.showMessageDialog(m_parent,
										"Only port can be added to configure as EX-Port",
										"Not Allowed",
										JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
			}
			refreshRightTree();
		} catch (Exception excep) {
			logger.error("Error Occurred:", excep);
		}

	}

	/**
	 * Generating event on pressing remove button (<< Remove)
	 */
	private void removeSelectedPorts() {
		// capture selected tree items and remove them from the selection.
		final TreePath[] selectedNodes = m_rightTree.getSelectionPaths();
		if (selectedNodes == null) {
			return;
		}
		try {
			DefaultMutableTreeNode dmTreeNode;
			for (int i = 0; i < selectedNodes.length; i++) {
				dmTreeNode = (DefaultMutableTreeNode) selectedNodes[i]
						.getLastPathComponent();
				final Object object = dmTreeNode.getUserObject();
				// Removal relies on the Port's equals matching the object held in the list; the
				// flag is cleared so Add can be re-enabled.
				m_selectedPortList.remove(object);
				isNodeSelectedToRight = false;
			}
			refreshRightTree();
			m_removeBtn.setEnabled(false);
			// Add is re-enabled only if the left tree's current lead selection is a Port, which
			// matches the rule in valueChanged.
			dmTreeNode = (DefaultMutableTreeNode) m_tree
					.getLastSelectedPathComponent();
			if (dmTreeNode.getUserObject() instanceof Port) {
				m_addBtn.setEnabled(true);
			}
		} catch (Exception excep) {
			logger.error("Error Occurred:", excep);
		}

	}

	/**
	 * Rebuilds a new model on each call: the list is sorted, each Port becomes a child of an
	 * unnamed root, and the last child is selected. An empty list leaves a bare root with no
	 * selection.
	 */
	public void refreshRightTree() {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		DefaultMutableTreeNode domainNode = null;
		Collections.sort(m_selectedPortList);
		for (int i = 0; i < m_selectedPortList.size(); i++) {
			Port port = (Port) m_selectedPortList.get(i);
			domainNode = new DefaultMutableTreeNode(port);
			rootNode.add(domainNode);
		}
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		m_rightTree.setModel(treeModel);
		if (domainNode != null) {
			m_rightTree
					.setSelectionPath(new TreePath(((DefaultTreeModel) m_rightTree
							.getModel()).getPathToRoot(domainNode)));
		}
	}

	public void valueChanged(TreeSelectionEvent tse) {
		Object userObj = null;

		// Only the left tree registers this listener, so the source is m_tree.
		final JTree sourceTree = (JTree) tse.getSource();
		// Checking Node is not null or mouse clicked outside the main
		// selection.
		final DefaultMutableTreeNode dmTreeNode = (DefaultMutableTreeNode) sourceTree
				.getLastSelectedPathComponent();
		if (dmTreeNode != null) {
			userObj = dmTreeNode.getUserObject();
		} else {
			return;
		}

		// Switch or Slot nodes disable Add, and a Port enables it unless a port is already on the
		// right; any other user object leaves the button as it is.
		if ((userObj instanceof Switch) || (userObj instanceof Slot)) {
			m_addBtn.setEnabled(false);
		} else if (userObj instanceof Port) {
			if (!isNodeSelectedToRight) {
				Port port = (Port) userObj;
				// The conflict dialog only warns; Add is still enabled afterwards.
				if (checkMarathonCondor2ExportCoexistence(port)) {
					BCloseOptionPane.showCloseOptionDialog(m_parent,					
							"You will not be able to configure EX-Port.\nConflicting EX-Port already online.",
							"Warning", JOptionPane.WARNING_MESSAGE);				
				}
				m_addBtn.setEnabled(true);
			}
		}
	}

	private void buildSelectionTree() throws Exception {
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// A non-chassis switch yields a flat Vector of ports, while a chassis switch yields a
		// slot/children matrix; TreeGenerator builds the tree from either form.
		if (!m_switchObj.isChassisBased()) {
			m_tree = TreeGenerator.generateTree(getNonChassisObjectArray(),
					m_switchObj, m_switchObj);
		} else {
			m_tree = TreeGenerator.generateTree(getChassisObjectArray(),
					m_switchObj, m_switchObj);
		}
		if (m_tree != null) {
			m_tree.setCellRenderer(new TreeRenderer());
			m_tree.setBackground(Color.white);
			m_tree.setForeground(Color.black);
			m_tree.setFont(new Font("Dialog", Font.PLAIN, 12));
			m_tree.addTreeSelectionListener(this);
		}
	}

	/**
	 * Returns true only when every already selected port has the same protocol string as the given
	 * port; an empty list gives true.
	 */
	private boolean checkPortType(Port port) {
		boolean isSameType = true;
		for (int i = 0; i < m_selectedPortList.size(); i++) {
			Port selCmp = (Port) m_selectedPortList.get(i);
			if (!port.getProtocol().equals(selCmp.getProtocol())) {
				isSameType = false;
			}
		}
		return isSameType;
	}

	/**
	 * Define image icons for switch, slot and port nodes.
	 */
	private void loadImages() {

		// The switch and port icons come from the shared image manager, while the slot and FCIP
		// icons are loaded through ImageUtil.
		chassisSwitchIcon = imageManager
				.getIcon("devices/small/b-model_director_3.png");

		pizzaBoxSwitchIcon = imageManager
				.getIcon("devices/small/b-model_1u_3.png");
		slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");

		uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
		fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");
	}

	/**
	 * Represents each generated Port as node in tree.
	 */
	protected class FabricTreeCellRenderer extends DefaultTreeCellRenderer {
		public FabricTreeCellRenderer() {
			super();
		}

		/**
		 * Applies white cells with a navy selection and white selected text, then picks the icon
		 * and text by user object type. A Port whose protocol is FCIP (case-insensitive) gets the
		 * FCIP icon. On a chassis switch its label is "slot,port", so slot 3 port 7 shows "3,7";
		 * otherwise it shows "7".
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);

			final DefaultMutableTreeNode dmTreeNode = (DefaultMutableTreeNode) value;
			final Object userObj = dmTreeNode.getUserObject();

			setBackground(Color.WHITE);
			setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
			setTextSelectionColor(Color.white);

			if (userObj instanceof Switch) {
				if (((Switch) userObj).isChassisBased()) {
					setIcon(chassisSwitchIcon);
				} else {
					setIcon(pizzaBoxSwitchIcon);
				}
			} else if (userObj instanceof Slot) {
				setIcon(slotIcon);
			} else if (userObj instanceof Port) {
				Port port = (Port) userObj;
				if ("FCIP".equalsIgnoreCase(port.getProtocol())) {
					setIcon(fcipPortIcon);
				} else {
					setIcon(uPortIcon);
				}
				if (m_switchObj.isChassisBased()) {
					setText(port.getSlotNumber() + "," + port.getPortNumber());
				} else {
					setText(port.getPortNumber() + "");
				}
			} else if (userObj instanceof GigEPort) {
				GigEPort gigEport = (GigEPort) userObj;
				setText(((GigEPort) userObj).toString());
				setIcon(uPortIcon);
			}
			return this;
		}
	}

	/**
	 * Collects ports from every slot into one sorted Vector. Unless the request is external, it
	 * skips ports whose allowed type is EX-Port or VEX-Port and ports whose controllable value is
	 * "No". On failure it shows an error dialog and rethrows, so the constructor fails.
	 */
	private Vector getNonChassisObjectArray() throws Exception {

		Vector returnValue = new Vector();
		try {
			Slot[] slots = m_switchObj.getSlots();
			Slot slot = null;
			for (int index = 0; index < slots.length; index++) {
				slot = slots[index];
				// Get all ports
				if (isExternallyRequested) {
					returnValue.addAll(Arrays.asList(slot.getPorts()));
				} else {
					Port[] portsByIndex = slot.getPorts();
					for (int i = 0; i < portsByIndex.length; i++) {
						if (!portsByIndex[i].getAllowPortType()
								.equalsIgnoreCase("EX-Port")
								&& !portsByIndex[i].getAllowPortType()
										.equalsIgnoreCase("VEX-Port")
								&& !"No".equalsIgnoreCase(portsByIndex[i]
										.getControllable())) {
							returnValue.add(portsByIndex[i]);
						}
					}
				}
			}
			Collections.sort(returnValue);
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(m_parent,
					"Error occurs while retrieving Ports information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			throw exception;
		}
		return returnValue;
	}

	/**
	 * Returns one row per slot: column 0 holds the slot and column 1 a sorted Vector of its ports.
	 * Rows for slots without EX-Port support stay {null, null}. Errors show a dialog and are
	 * rethrown.
	 */
	private Object[][] getChassisObjectArray() throws Exception {
		int count = 0;
		Object[][] returnMatrix = (Object[][]) null;
		try {
			returnMatrix = new Object[m_switchObj.getSlots().length][2];
			Slot[] slots = m_switchObj.getSlots();
			Slot slot = null;
			String ver = null;
			boolean isVC = false;
			boolean isVCConfigured = m_switchObj
					.hasFCRLicense();
			for (int slotIndex = 0; slotIndex < slots.length; slotIndex++) {
				slot = slots[slotIndex];
				if (slot.isExPortSupported()) {
					returnMatrix[slotIndex][0] = slot;
					Vector childList = new Vector();
					// Get Ports list By Slot
					if (isExternallyRequested) {
						childList.addAll(Arrays.asList(slot.getPorts()));
					} else {
						Port[] portsByIndex = slot.getPorts();
						// Blade id 24 is handled separately from the other EX-Port capable blades
						// when choosing which ports to list.
						boolean isMarathon = (slot.getBladeId() == 24);
						for (int statIndex = 0; statIndex < portsByIndex.length; statIndex++) {
							if (!portsByIndex[statIndex].getAllowPortType().equalsIgnoreCase("EX-Port")
									&& !portsByIndex[statIndex].getAllowPortType().equalsIgnoreCase("VEX-Port")
									&& !"No".equalsIgnoreCase(portsByIndex[statIndex].getControllable())) {
								boolean isFC = "FC".equalsIgnoreCase(portsByIndex[statIndex].getProtocol());
								boolean isSlot2 = false;
								boolean isFCRBlade = slot.isExPortSupported();
								// On blade 24 only non-FC ports pass, so an FC port there gives
								// false on both sides and is dropped. On any other EX-Port capable
								// blade, every port that passed the filter above is kept.
								boolean isMatch = (isMarathon && !isFC) | (isFCRBlade && (!isMarathon));
								if (isMatch) {
									childList.add(portsByIndex[statIndex]);
								}

								
							}
						}
					}
					Collections.sort(childList);
					returnMatrix[slotIndex][1] = childList;
				}
			}
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(m_parent,
					"Error occurs while retrieving Ports information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			throw exception;
		}
		return returnMatrix;
	}

	/**
	 * Check whether an online EX-Port on a blade of the other kind (blade id
	 * 24 versus any other FCR blade) conflicts with the given port.
	 */
	private boolean checkMarathonCondor2ExportCoexistence(Port port) {
		Iterator fcrBlades = null;
		boolean isConflict = false;
		Slot slot = port.getSlot();
		try {
			// If fetching the FCR blades fails, the error is logged and the iterator stays null.
			fcrBlades = slot.getSwitch().getFCRSupportingBlades()
					.iterator();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		// A port on a slot without EX-Port support always returns false. For a blade-24 port, only
		// blades of another id are scanned, and for any other port, only blade-24 slots are
		// scanned. Each scanned slot's "Ex-port" ports are checked for the state "Online" ignoring
		// case, and the search stops at the first match.
		if (slot.isExPortSupported()) {
			if (slot.getBladeId() == 24) {
				while (fcrBlades.hasNext()) {
					slot = (Slot) fcrBlades.next();
					if (slot.getBladeId() != 24) {
						Port[] exPorts = slot.getPortsOfType("Ex-port");
						for (int indx = 0; (indx < exPorts.length); indx++) {
							if ("Online".equalsIgnoreCase(exPorts[indx]
									.getPortState())) {
								isConflict = true;
								break;
							}
						}
						if (isConflict) {
							break;
						}
					}
				}
			} else {
				while (fcrBlades.hasNext()) {
					slot = (Slot) fcrBlades.next();
					if (slot.getBladeId() == 24) {
						Port[] exPorts = slot.getPortsOfType("Ex-port");
						for (int indx = 0; (indx < exPorts.length); indx++) {
							if ("Online".equalsIgnoreCase(exPorts[indx]
									.getPortState())) {
								isConflict = true;
								break;
							}
						}
						if (isConflict) {
							break;
						}
					}
				}
			}
		}
		return isConflict;
	}

	public PortWizardModel getPortWizardModel() {
		return portWizardModel;
	}
}
