/*
 * Shows a dialog where the user moves F-Port trunk-eligible ports of one octet from a list on the
 * left into trunk groups in a tree on the right, or takes them out again. The list and the tree
 * are filled from TrunkFactory when the panel is built. The Add, Create and Remove buttons then
 * edit the tree and the list in memory, and updateButtons decides which buttons can be used from
 * the current list and tree selection. Additions are sent only on OK: configureTrunkArea compares
 * the tree with the groups TrunkFactory reports, asks for confirmation, and posts new or enlarged
 * groups through postData. Removals act at once: after the user confirms, the selected nodes are
 * taken out, the affected ports are posted as disabled and the dialog closes.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Dialog to manage trunk group creation and trunk port configuration.
 */
public class EnableTrunkAreaDlg extends BOkCancelDialog implements
        TreeSelectionListener, ListSelectionListener {

    /**
     * Owner passed to the constructor. setDialogLocation centres the dialog on it, or on the
     * screen when it is null.
     */
    private Component parent = null;

    private JLabel infoLbl;

    private JLabel slotLbl;

    /**
     * Left-hand list of candidate ports. Its model is selectionListModel, except after
     * sortPortList, which installs a sorted array model.
     */
    private JList portSelectionList;

    /**
     * Right-hand tree with three levels: the root holds a TrunkGroupNode, its children hold
     * TrunkGroup objects, and their children hold Port objects. removePort, addPort and
     * getTrunkGroupsFromTree all rely on this shape.
     */
    private BTree tgTree;

    private JButton addBtn;

    private JButton removeBtn;

    private ButtonActionHandler buttonActionHandler;

    /**
     * Backing model of the candidate list. Ports leave it when they are added to the tree and
     * return when they are removed from it.
     */
    private DefaultListModel selectionListModel;

    /**
     * The HTML markup lets the JLabel show bold text over several lines. LHS is the port list and
     * RHS is the trunk group tree.
     */
    private final String INFO_TEXT = "<html><body><b><br>&nbsp;&nbsp;&nbsp;"
                    + "Adding ports from LHS to RHS will enable trunk area on these ports."
                    + "<br>&nbsp;&nbsp;&nbsp;"
                    + "Removing ports from RHS will disable trunk area on these "
                    + "ports.<br><br></b></body></html>";

    /** Current selected Port. */
    private Port port;

    /**
     * Stays -1 on fixed switches. On chassis-based switches it holds the slot of the current port,
     * which slotLbl displays.
     */
    private int slotNo = -1;

    private JButton createTrunkBtn;

    public static DefaultMutableTreeNode lastSelectedNode = null;

    /** The tree model for the trunk group tree. */
    private BSortedTreeModel treeModel;

    /** The root of the trunk group tree model. */
    private DefaultMutableTreeNode root = null;

    /**
     * Key will be trunk group index(trunkAreaId) and values will be list of
     * ports to be enabled for respective trunk group ID.
     */
    private HashMap<String, ArrayList> enableTAMap = new HashMap<String, ArrayList>();

    /**
     * Key will be trunk group index(trunkAreaId) and values will be list of
     * ports to be removed/disabled for respective trunkgroup ID.
     */
    private HashMap<String, ArrayList> disableTAMap = new HashMap<String, ArrayList>();

    /**
     * Every port of the current port's octet, eligible or not, set by populateSelectionList. It is
     * passed as the scope to each TrunkFactory group lookup, so all group queries in this dialog
     * cover the same ports.
     */
    private ArrayList<Port> trunkablePorts;

    /**
     * Confirmation String before creating/enabling a trunkgroup
     */
    private StringBuffer confirmationMsg = new StringBuffer();

    // Load the logger
    private static Logger logger = WTLoggerFactory
                    .getLogger(EnableTrunkAreaDlg.class);

    /**
     * flag to indicate WT is running for Chassis Based/Fixed Switch
     */
    private boolean isChassisBased = false;

    /**
     * Flag is false when WT is accessed from AD-255
     */
    private boolean isNotPhysicalFabric = true;

    /**
     * Constructs a new EnableTrunkAreaDlg.
     * 
     * @param parent
     *            the parent component for the dialog.
     * @param p
     *            Current Selected Port
     */
    public EnableTrunkAreaDlg(Component parent, Port p) {
        // The cast requires the parent to be a Frame or null; any other Component type fails here
        // with a ClassCastException.
        super((Frame) parent, true, "F-Port Trunking", false);

        // initPanel reads port for the slot number and for the octet lookup.
        port = p;
        this.parent = parent;
        // A failure during initialisation is only logged, so the dialog is still sized, positioned
        // and shown.
        try {
            initialize();
        } catch (Exception ex) {
            logger.error("EnableTrunkAreaDlg: Exception in EnableTrunkAreaDlg",
                            ex, new Object[0]);
        }
        setIconImage(CommonImageManager.getInstance().getImage(
                        "devices/small/port_admin_16.gif"));

        // The size is set before setDialogLocation because centring on the screen uses getSize().
        setSize(490, 520);
        setResizable(false);

        setDialogLocation();
        setVisible(true);
    }

    /**
     * Construct GUI
     * 
     */
    private void initPanel() {
        // The access context and the switch type are read first, because setButtonEnabled below
        // checks isNotPhysicalFabric and the slot label depends on isChassisBased.
        infoLbl = new JLabel(INFO_TEXT);
        // Administrative domain 255 clears isNotPhysicalFabric. setButtonEnabled then keeps Create
        // and Add disabled and shows a tooltip.
        if ((AccessController.getContext().getADContext()).getADId() == 255) {
            isNotPhysicalFabric = false;
        }
        if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
            isChassisBased = true;
            slotLbl = new JLabel();
            slotNo = port.getSlotNumber();
            slotLbl.setText("Selected Slot : " + slotNo);
        }
        // One handler serves all three buttons and dispatches on the action command strings set
        // below.
        buttonActionHandler = new ButtonActionHandler();
        // Create the buttons.
        addBtn = new JButton("Add Members>>");
        addBtn.setActionCommand("AddPort");
        addBtn.addActionListener(buttonActionHandler);

        removeBtn = new JButton("<<Remove Members");
        removeBtn.setActionCommand("RemovePort");
        removeBtn.addActionListener(buttonActionHandler);

        // Right Control Button
        createTrunkBtn = new JButton("Create Trunk Group...");
        createTrunkBtn.setActionCommand("CreateTrunk");
        createTrunkBtn.addActionListener(buttonActionHandler);

        // All buttons start disabled, and updateButtons enables them when a selection changes.
        // Remove is set directly rather than through setButtonEnabled, so the domain-255 rule does
        // not apply to it.
        removeBtn.setEnabled(false);

        setButtonEnabled(createTrunkBtn, false);
        setButtonEnabled(addBtn, false);

        selectionListModel = new DefaultListModel();
        // The model is filled before the JList is created. populateSelectionList also sets
        // trunkablePorts, which buildTree needs next.
        populateSelectionList();

        portSelectionList = new JList(selectionListModel);
        portSelectionList.setVisibleRowCount(16);
        portSelectionList.setFixedCellWidth(80);
        // Multiple selection lets Add and Create move several ports at once.
        portSelectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        portSelectionList.addListSelectionListener(this);

        // The root's user object is a TrunkGroupNode, not a TrunkGroup, so scans that look for
        // TrunkGroup skip it. Its toString supplies the root label.
        root = new DefaultMutableTreeNode(new TrunkGroupNode());
        treeModel = new BSortedTreeModel(root);
        // buildTree fills the model before BTree wraps it.
        buildTree();

        tgTree = new BTree(treeModel);

        tgTree.addTreeSelectionListener(this);
    }

    /**
     * Populate the selection list with the trunk-eligible ports of the octet
     * containing the current port.
     */
    private void populateSelectionList() {
        // Fetches the ports that share an octet with the current port, looked up by its user port
        // number.
        ArrayList octectPort = TrunkFactory.getInstance().getOctectPort(
                        port.getUserPortNumber(), false);
        // trunkablePorts must hold the whole octet before the filter loop runs, because
        // isValidTrunkPort passes it to getALLTrunkGroups.
        trunkablePorts = new ArrayList<Port>();
        trunkablePorts.addAll(octectPort);
        // Only eligible ports that belong to no existing group are listed, in the order
        // TrunkFactory returned them.
        for (Port p : (ArrayList<Port>) octectPort) {
            if (isValidTrunkPort(p)) {
                selectionListModel.addElement(p);
            }

        }

    }

    /**
     * Check whether current port is Trunkable and part of any other trunk group
     * 
     * @param p
     *            Port under consideration
     * @return boolean
     */
    private boolean isValidTrunkPort(Port p) {
        // A port fails if the switch marks it ineligible for F-Port trunking, or if any group in
        // the octet already has it as a member. Both checks run even when the first one fails.
        boolean isValidTrunk = true;
        ArrayList trunkGroups;
        if (!p.isFPortTrunkEligible()) {
            isValidTrunk = false;
        }

        // Groups are fetched again for each candidate port, scoped to the octet held in
        // trunkablePorts.
        trunkGroups = TrunkFactory.getInstance().getALLTrunkGroups(
                        trunkablePorts);
        Iterator itr = trunkGroups.iterator();
        while (itr.hasNext()) {
            TrunkGroup tg = (TrunkGroup) itr.next();
            if (tg.isMemberPort(p)) {
                isValidTrunk = false;
            }
        }
        return isValidTrunk;
    }

    /**
     * Adds one node under the root for each group returned for the octet, and under each group one
     * child node per member port. removePort and getTrunkGroupsFromTree expect this three-level
     * shape.
     */
    private void buildTree() {
        ArrayList trunkGroups;
        trunkGroups = TrunkFactory.getInstance().getALLTrunkGroups(
                        trunkablePorts);
        Iterator itr = trunkGroups.iterator();
        while (itr.hasNext()) {
            TrunkGroup tg = (TrunkGroup) itr.next();
            DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(tg);
            treeModel.insertNodeInto(parentNode, root);
            Iterator memberPorts = tg.getMemberPorts().iterator();
            while (memberPorts.hasNext()) {
                // This local Port shadows the port field; the field itself is not changed.
                Port port = (Port) memberPorts.next();
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
                                port);
                treeModel.insertNodeInto(childNode, parentNode);
            }
        }

    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        // initPanel builds every widget used below. If it fails, the error is logged and shown,
        // and the layout still continues.
        try {
            initPanel();
        } catch (Exception ex) {
            logger.error(
                            "EnableTrunkAreaDlg: Exception in createMainPanel",
                            ex, new Object[0]);
            showDialog("Failed to initialise panel.",
                            "", JOptionPane.ERROR_MESSAGE);
        }

        BPanel main = super.createMainPanel();

        GridBagConstraints c = new GridBagConstraints();
        // ============= Top Info Panel ================
        BPanel infoPanel = new BPanel();
        // The slot label exists only on chassis-based switches, hence the null check.
        infoPanel.add(infoLbl, BPanel.H_FILLER_CONSTRAINTS);
        if (slotLbl != null) {
            infoPanel.add(slotLbl, BPanel.H_FILLER_CONSTRAINTS);
        }

        // ============= Middle Button Panel ================
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new EqualsLayout(1, 1, 5));
        btnPanel.add(createTrunkBtn);
        btnPanel.add(addBtn);
        btnPanel.add(removeBtn);

        // ============= Content Panel ================
        BPanel contentPanel = new BPanel();

        // Assemble the portSelectionList
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The port list stretches in both directions to fill its cell's spare width and height.
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        JPanel selectionlistPanel = BPanelCreator.createListPanel(
                        "Ports for trunking", portSelectionList);
        contentPanel.add(selectionlistPanel, c);

        // Add btnPanel
        c.weightx = 0.0;
        c.weighty = 0.0;
        // The button column keeps its preferred size and gets a 5-pixel margin on every side.
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(btnPanel, c);

        // Assemble the tree
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.gridwidth = GridBagConstraints.REMAINDER; // last
        c.fill = GridBagConstraints.BOTH;
        JPanel trunkTreePanel = BPanelCreator.createTreePanel(
                        "Trunk Groups", tgTree);
        // The tree panel gets a fixed preferred size of 165x325 pixels inside the 490x520 dialog.
        trunkTreePanel.setPreferredSize(new Dimension(165, 325));
        contentPanel.add(trunkTreePanel);

        // Add panels to content
        main.add(infoPanel, BPanel.H_FILLER_CONSTRAINTS);
        main.add(contentPanel, BPanel.H_FILLER_CONSTRAINTS);
        return main;
    }

    @Override
    protected void okButtonHandler() throws Exception {
        // OK applies only additions. Removals were already posted when the Remove confirmation was
        // accepted.
        configureTrunkArea();
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        doCancel();
    }

    /**
     * Cancel handler.
     */
    public void doCancel() {
        // Hides and disposes the dialog; nothing collected in enableTAMap is posted on this path.
        setVisible(false);
        dispose();
    }

    /**
     * Compares the tree with the groups TrunkFactory reports for the octet and posts what the user
     * added. A trunk area ID not known to the switch goes whole into enableTAMap. For an ID
     * present on both sides, only ports missing on the switch side are kept. For example, switch
     * group 5 with ports 1 and 2 against tree group 5 with ports 1, 2 and 3 posts only port 3
     * under key "5". Ports missing from a tree group are not posted by this method.
     */
    public void configureTrunkArea() {
        try {
            HashMap<String, ArrayList> trunkGroupFromTree = getTrunkGroupsFromTree();
            HashMap<String, ArrayList> trunkGroupFromCal = new HashMap<String, ArrayList>();
            ArrayList trunkGroups = TrunkFactory.getInstance()
                            .getALLTrunkGroups(trunkablePorts);
            Iterator itr = trunkGroups.iterator();
            // creating CAL Trunkgroup map
            while (itr.hasNext()) {
                TrunkGroup tg = (TrunkGroup) itr.next();
                ArrayList ports = tg.getMemberPorts();
                // Keys are the trunk area ID as a decimal string. This matches the keys built by
                // getTrunkGroupsFromTree, so the two maps can be compared.
                trunkGroupFromCal
                                .put(String.valueOf(tg.getTrunkAreaId()),
                                                ports);
            }
            // checking for new Trunk Group creation
            findAndAddNewTrunkGroup(trunkGroupFromCal, trunkGroupFromTree);

            // Each switch-side ID is compared with every tree-side ID by integer value, and
            // compareAndAddToMap runs for each match.
            Iterator<String> groupItr = trunkGroupFromCal.keySet().iterator();
            // Checking for update in Trunkgroup
            while (groupItr.hasNext()) {
                String areaId = groupItr.next();
                int treeAreaId = Integer.parseInt(areaId);
                Iterator updateItr = trunkGroupFromTree.keySet().iterator();
                while (updateItr.hasNext()) {
                    String update = (String) updateItr.next();
                    if (treeAreaId == Integer.parseInt(update)) {
                        compareAndAddToMap(update,
                                        trunkGroupFromCal
                                                        .get(areaId),
                                        trunkGroupFromTree
                                                        .get(update));
                    }
                }
            }

            // An empty message means no group was created or enlarged, so nothing is confirmed or
            // posted.
            if (confirmationMsg.length() > 0) {
                confirmationMsg
                                .append("\n Port(s) will be disbled for this operation and would then be enabled");
                int result = JOptionPane.showConfirmDialog(this,
                                confirmationMsg
                                                + "\n Do you want to continue?",
                                "Enable Trunking", JOptionPane.YES_NO_OPTION);
                // If confirmed, post the new trunk configuration
                if ((result == JOptionPane.YES_OPTION)
                                && !enableTAMap.isEmpty()) {
                    // Posting happens only after Yes and only when there is at least one entry.
                    // disable is false, so each group's listed ports are enabled.
                    postData(enableTAMap, false);
                }
            }
        } catch (Exception ex) {
            logger.error(
                            "EnableTrunkAreaDlg: Exception in configureTrunkArea",
                            ex, new Object[0]);
        } finally {
            // The finally block closes the dialog whether posting succeeded, was declined or
            // threw.
            setVisible(false);
            dispose();
        }
    }

    /**
     * Post data based on add/modify trunk group
     * 
     * @param portsMap
     *            trunk index and its member ports
     * @param disable
     *            /enable trunk flag
     */
    private void postData(HashMap portsMap, boolean disable) {
        // Sends one request per trunk area ID. A failure for one ID is reported, and the loop goes
        // on to the next ID.
        Iterator mapItr = portsMap.keySet().iterator();
        while (mapItr.hasNext()) {
            String areaId = (String) mapItr.next();
            ArrayList ports = (ArrayList) portsMap.get(areaId);
            try {
                TrunkFactory.getInstance().getTrunkGroupDao()
                                .postCALRequest(areaId, ports, disable);
            } catch (DaoException dex) {
                String msg = dex.getMessage();
                int msgType = JOptionPane.ERROR_MESSAGE;
                String msgTitle = "Operation Failed";
                // check for conditional success in POST operation
                if (msg.startsWith("Warning")) {
                    msg = msg.substring(msg.indexOf(":") + 1);
                    msg = formatErrorMessage(msg);
                    msgTitle = "Opearation Warning";
                    msgType = JOptionPane.WARNING_MESSAGE;
                }
                showDialog(msg, msgTitle, msgType);
                logger.error("EnableTrunkAreaDlg: Exception in postData", dex,
                                new Object[0]);
            }
        }

    }

    /**
     * Format dialog message for better UI
     * 
     * @param message
     *            String
     * @return message
     */
    private String formatErrorMessage(String message) {
        // Wraps the message into lines of at most 45 characters, separated by newlines. A message
        // of 45 characters or fewer skips the loop and is returned unchanged, because the tail
        // step below appends it from index 0.
        StringBuffer msg = new StringBuffer();
        StringBuffer subMsg = new StringBuffer();
        int startIndex = 0;
        int endIndex = 45;
        int lastSpaceIndex = 0;
        while ((message.length() > 45) && (endIndex < message.length())) {
            // Each pass takes up to 45 characters and, when a space falls after the first character
            // of that window, cuts back to the last space so words stay whole. Example: a
            // 100-character message with a space at offset 40 yields a first line of 40 characters,
            // and the next window starts at 40 and ends at 85.
            subMsg.append(message.substring(startIndex, endIndex));
            // This index is relative to the window. A value of -1 (no space) or 0 keeps the full
            // 45-character window, since cutting at 0 would produce an empty line.
            lastSpaceIndex = subMsg.lastIndexOf(" ");
            if (lastSpaceIndex > 0 && lastSpaceIndex < 45) {
                subMsg.setLength(0);
                subMsg.append(message.substring(startIndex, lastSpaceIndex
                                + startIndex));
                endIndex = lastSpaceIndex + startIndex;
            }
            msg.append(subMsg);
            // The next window starts at the cut, so every line after a cut begins with the space
            // it was cut at.
            startIndex = endIndex;
            subMsg.setLength(0);
            endIndex += 45;
            msg.append("\n");
        }
        // When the loop ends, endIndex is at or past the end of the message, so this difference is
        // never negative and the rest from startIndex is appended as the last line.
        lastSpaceIndex = endIndex - message.length();
        if (lastSpaceIndex >= 0) {
            msg.append(message.substring(startIndex));
        }
        return msg.toString();
    }

    /**
     * Find and add newly created trunk group to REST post list.
     * 
     * @param trunkGroupFromCal
     *            Existing trunk groups from the fabric
     * @param trunkGroupFromTree
     *            Updated trunk group from UI
     */
    private void findAndAddNewTrunkGroup(
                    HashMap<String, ArrayList> trunkGroupFromCal,
                    HashMap<String, ArrayList> trunkGroupFromTree) {
        // A tree ID unknown on the switch side marks a group created in this dialog. Its full port
        // list is queued for enabling and listed in the confirmation text.
        Iterator<String> treeGroupItr = trunkGroupFromTree.keySet().iterator();
        while (treeGroupItr.hasNext()) {
            String update = treeGroupItr.next();
            if (!trunkGroupFromCal.containsKey(update)) {
                confirmationMsg = confirmationMsg.append("Create Trunk Group");
                ArrayList ports = trunkGroupFromTree.get(update);
                enableTAMap.put(update, ports);
                confirmationMsg
                                .append(update)
                                .append(" with the following member port(s):\n");
                getConfirmationMsg(ports);
            }
        }
    }

    /**
     * Add trunk group to REST Post list if member ports changed to existing
     * trunk group.
     * 
     * @param trunkIndex
     *            Trunk index
     * @param trunkGroupPorts
     *            Existing trunk group ports
     * @param tgPorts
     *            Updated trunk group ports
     * 
     */
    private void compareAndAddToMap(String trunkIndex,
                    ArrayList<Port> trunkGroupPorts, ArrayList<Port> tgPorts) {
        // duplicatePorts ends up holding the switch-side ports that are no longer in the tree.
        // Only the additions in tgPorts are posted.
        ArrayList duplicatePorts = new ArrayList();
        duplicatePorts.addAll(trunkGroupPorts);
        // Finding old ports no longer present in new tree
        duplicatePorts.removeAll(tgPorts);
        // removing old same ports from new one, thus having only new
        // ports in tg port list
        tgPorts.removeAll(trunkGroupPorts);
        // removeAll above narrowed tgPorts in place, matching ports through Port.equals, and
        // tgPorts is the list stored in the tree-side map. For switch ports 1 and 2 and tree ports
        // 1, 2 and 3 it now holds only port 3. A group with nothing new adds no text and no map
        // entry.
        if (tgPorts.size() > 0) {
            confirmationMsg = confirmationMsg.append("\n ").append(
                            "Add the following port(s) to Trunk Index ").append(
                            trunkIndex);
            confirmationMsg.append(": \n");
            // Only newly added ports are posted
            getConfirmationMsg(tgPorts);
            enableTAMap.put(trunkIndex, tgPorts);
        }

    }

    /**
     * Construct confirmation message.
     * 
     * @param port
     */
    private void getConfirmationMsg(ArrayList port) {
        // Appends each port as slot/port on chassis-based switches (for example 3/12), or as the
        // bare port number otherwise. Ports are separated by three spaces, and a newline ends the
        // list.
        Iterator itr = port.iterator();
        while (itr.hasNext()) {
            Port p = (Port) itr.next();
            if (isChassisBased) {
                confirmationMsg.append(p.getSlotNumber()).append("/");
            }
            confirmationMsg.append(p.getPortNumber());
            confirmationMsg.append("   ");
        }
        confirmationMsg.append("\n");
    }

    /**
     * Shows a message dialog.
     * 
     * @param msg
     *            dialog msg
     * @param title
     *            dialog title
     * @param msgtype
     *            dialog type
     */

    private void showDialog(String msg, String title, int msgtype) {
        BCloseOptionPane.showCloseOptionDialog(this, msg, title, msgtype);
    }

    /**
     * Handler for button action events.
     */
    private class ButtonActionHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Dispatches on the commands set in initPanel. Remove goes through getRemovableList,
            // which asks for confirmation first. Any exception is logged, and the dialog stays
            // open.
            try {
                String cmd = e.getActionCommand();
                if ("AddPort".equals(cmd)) {
                    addPort();
                } else if ("RemovePort".equals(cmd)) {
                    getRemovableList();
                } else if ("CreateTrunk".equals(cmd)) {
                    createTrunk();
                }
            } catch (Exception ex) {
                logger.error(
                                "EnableTrunkAreaDlg: Exception in ButtonActionHandler.actionPerformed",
                                new Object[] { e });
            }
        }

        /**
         * Assumes exactly one tree node is selected and that it is a group node. updateButtons
         * enables Add only in that state; a port node here would fail the TrunkGroup cast.
         */
        private void addPort() {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) tgTree
                            .getSelectionPath().getLastPathComponent();
            TrunkGroup trunkGroup = (TrunkGroup) parentNode.getUserObject();
            boolean isDuplicate = false;

            Object[] ports = portSelectionList.getSelectedValues();

            // add node to trunk group node
            for (int i = 0; i < ports.length; i++) {
                Port p = (Port) ports[i];
                // Ports whose number already appears in the group are skipped and stay in the
                // list.
                isDuplicate = isDuplicate(p, trunkGroup);
                if (!isDuplicate) {
                    treeModel.insertNodeInto(new DefaultMutableTreeNode(p),
                                    parentNode);
                    selectionListModel.removeElement((Port) ports[i]);
                    // The tree node, the list model and the group's member list are updated
                    // together. getTrunkGroupsFromTree reads the tree, while isDuplicate reads the
                    // member list.
                    trunkGroup.addMember(p);
                }
            }

            // Reinstalling selectionListModel replaces any sorted array model that sortPortList
            // left on the list.
            portSelectionList.clearSelection();
            portSelectionList.setModel(selectionListModel);

        }

        private boolean isDuplicate(Port p, TrunkGroup trunkGroup) {
            ArrayList ports = trunkGroup.getMemberPorts();
            Iterator itr = ports.iterator();
            while (itr.hasNext()) {
                Port port = (Port) itr.next();
                // Ports are matched by getPortNumber alone, so on a chassis switch equal port
                // numbers in different slots count as the same port.
                if (port.getPortNumber() == p.getPortNumber()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Asks SelectTADlg for a trunk area ID for the selected ports, passing their port indexes
         * as strings. A new group node is built under the root from those ports only when the
         * child reports button id 1, the OK case.
         */
        private void createTrunk() {
            TrunkGroup trunkGroup = new TrunkGroup();
            ArrayList<Port> ports = new ArrayList<Port>();
            Vector portList = new Vector();
            Object[] selectedPorts = portSelectionList.getSelectedValues();
            // adding port index for child dialog
            for (int i = 0; i < selectedPorts.length; i++) {
                portList.add(String.valueOf((
                                (Port) selectedPorts[i]).getPortIndex()));
            }
            // The child dialog is opened without an owner frame. Its button id and trunk area ID
            // are read as soon as its constructor returns.
            SelectTADlg trunkAreaDlg = new SelectTADlg((Frame) null, portList);
            int clickedBtnId = trunkAreaDlg.getClickedButtonId();
            // clicked on ok button and received trunk index
            if (clickedBtnId == 1) {
                DefaultMutableTreeNode taNode = new DefaultMutableTreeNode(
                                trunkGroup);
                treeModel.insertNodeInto(taNode, root);

                for (int i = 0; i < selectedPorts.length; i++) {
                    Port p = (Port) selectedPorts[i];
                    ports.add(p);
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
                                    p);
                    treeModel.insertNodeInto(childNode, taNode);
                    selectionListModel.removeElement(p);
                }
                // Members and the trunk area ID are set after the child nodes are inserted.
                // getTrunkGroupsFromTree later keys this group by that ID.
                trunkGroup.setMemberPorts(ports);
                trunkGroup.setTrunkAreaId(trunkAreaDlg.getTrunkAreaID());
                portSelectionList.clearSelection();
                portSelectionList.setModel(selectionListModel);
                // Expanding the new group's path shows its member ports straight away.
                TreeNode[] nodes = taNode.getPath();
                TreePath path = new TreePath(nodes);
                tgTree.expandPath(path);
            }
        }

        private void removePort() {
            // Removes the selected tree nodes and records, per trunk area ID, which ports must be
            // disabled on the switch. The map is cleared first so getUpdatedList posts only this
            // removal.
            disableTAMap.clear();
            TreePath[] rmPath = tgTree.getSelectionPaths();
            for (int i = 0; i < rmPath.length; i++) {

                DefaultMutableTreeNode rmNode = (DefaultMutableTreeNode) rmPath[i]
                                .getLastPathComponent();
                if (rmNode.getUserObject() instanceof Port) {
                    // Checking for Trunkgroup
                    DefaultMutableTreeNode parentTree = (DefaultMutableTreeNode) rmNode
                                    .getParent();
                    TrunkGroup taNode = (TrunkGroup) parentTree
                                    .getUserObject();
                    // isTrunked tells whether this group already exists on the switch for the
                    // octet. It decides which of the port's area IDs is compared with the group's
                    // ID below.
                    boolean isTrunked = TrunkFactory.getInstance()
                                    .isTrunkGroupPresent(taNode,
                                                    trunkablePorts);
                    ArrayList dsablePorts = new ArrayList();
                    Port portInfo = (Port) rmNode.getUserObject();
                    // Only ports that currently have a trunk area are queued for disabling. A port
                    // already queued under the same ID by an earlier selected node is not added
                    // twice.
                    if (portInfo.isTrunkAreaPresent()) {
                        dsablePorts.add(portInfo);
                        if (disableTAMap
                                        .containsKey(String.valueOf(taNode
                                                        .getTrunkAreaId()))) {
                            dsablePorts = disableTAMap
                                            .get(String.valueOf(taNode
                                                            .getTrunkAreaId()));
                            if (!dsablePorts.contains(portInfo)) {
                                dsablePorts.add(portInfo);
                            }
                        }
                        if (dsablePorts.size() > 0) {
                            disableTAMap.put(String.valueOf(taNode
                                            .getTrunkAreaId()), dsablePorts);
                        }
                    }
                    // In a group that exists on the switch, a port whose default area ID equals
                    // the group's ID stays in the tree. Any other port goes back to the list and
                    // leaves the group.
                    if (isTrunked) {
                        if (portInfo.getDefaultAreaID() != taNode
                                        .getTrunkAreaId()) {
                            if (!selectionListModel.contains(portInfo)) {
                                selectionListModel.addElement(portInfo);
                            }
                            treeModel.removeNodeFromParent(rmNode);
                            taNode.removeMember(portInfo);
                            sortPortList();
                        }
                    } else {
                        // In a group not yet on the switch, removing the port whose area ID equals
                        // the group's ID removes the whole group. Any other port is removed alone.
                        if (portInfo.getAreaId() != taNode.getTrunkAreaId()) {
                            if (!selectionListModel.contains(portInfo)) {
                                selectionListModel.addElement(portInfo);
                            }
                            treeModel.removeNodeFromParent(rmNode);
                            taNode.removeMember(portInfo);
                            sortPortList();
                        } else {
                            removeAllFromTrunkGroup(rmNode);
                        }
                    }
                } else if (rmNode.getUserObject() instanceof TrunkGroup) {
                    // Selecting the group node itself returns every member to the list and queues
                    // each member that has a trunk area. This replaces any entry collected for
                    // that ID by earlier selected port nodes.
                    TrunkGroup taNode = (TrunkGroup) rmNode.getUserObject();
                    ArrayList memberPorts = taNode.getMemberPorts();
                    Iterator itr = memberPorts.iterator();
                    ArrayList dsablePorts = new ArrayList();
                    while (itr.hasNext()) {
                        Port p = (Port) itr.next();
                        selectionListModel.addElement(p);
                        if (p.isTrunkAreaPresent()) {
                            dsablePorts.add(p);
                        }
                    }
                    treeModel.removeNode(rmNode);
                    if (dsablePorts.size() > 0) {
                        disableTAMap.put(String.valueOf(taNode
                                        .getTrunkAreaId()), dsablePorts);
                    }
                    sortPortList();
                }
            }
        }

        /**
         * Builds the confirmation text for Remove. It adds a TG(id) entry for each selected group,
         * and for each selected port whose area ID equals its group's ID (the default area ID when
         * the group exists on the switch). It also lists every selected port. Declining changes
         * nothing; confirming removes the nodes, posts the disable requests and closes the dialog.
         */
        private void getRemovableList() {
            // this message is for user confirmation
            StringBuffer toConfirmMsg;
            // This will collect all disable trunkgroup index
            StringBuffer removeTrunkGroup = new StringBuffer();
            // updateButtons enables Remove only when the tree has a selection, so rmPath is
            // expected to be non-null here.
            TreePath[] rmPath = tgTree.getSelectionPaths();
            // This will collect all disable port index
            StringBuffer removeTrunkedPort = new StringBuffer();
            for (int i = 0; i < rmPath.length; i++) {

                DefaultMutableTreeNode rmNode = (DefaultMutableTreeNode) rmPath[i]
                                .getLastPathComponent();
                if (rmNode.getUserObject() instanceof Port) {
                    // Checking for Trunkgroup
                    DefaultMutableTreeNode parentTree = (DefaultMutableTreeNode) rmNode
                                    .getParent();
                    TrunkGroup taNode = (TrunkGroup) parentTree
                                    .getUserObject();
                    boolean isTrunked = TrunkFactory.getInstance()
                                    .isTrunkGroupPresent(taNode,
                                                    trunkablePorts);
                    Port portInfo = (Port) rmNode.getUserObject();
                    if (isTrunked) {
                        if (portInfo.getDefaultAreaID() == taNode
                                        .getTrunkAreaId()) {
                            removeTrunkGroup
                                            .append("TG(")
                                            .append(taNode.getTrunkAreaId())
                                            .append(")");
                        }
                    } else {
                        if (portInfo.getAreaId() == taNode.getTrunkAreaId()) {
                            removeTrunkGroup
                                            .append("TG(")
                                            .append(taNode.getTrunkAreaId())
                                            .append(")");
                        }
                    }
                    if (isChassisBased) {
                        removeTrunkedPort.append(portInfo
                                        .getSlotNumber()).append("/");
                    }
                    removeTrunkedPort.append(portInfo.getPortNumber()).append(
                                    "   ");
                } else if (rmNode.getUserObject() instanceof TrunkGroup) {
                    TrunkGroup taNode = (TrunkGroup) rmNode.getUserObject();
                    removeTrunkGroup.append("TG(").append(
                                    taNode.getTrunkAreaId()).append(")").append(
                                    "   ");
                }
            }
            toConfirmMsg = new StringBuffer();
            if (removeTrunkGroup.length() > 0) {
                toConfirmMsg.append("This will disable/remove following Trunk Group(s) \n");
                toConfirmMsg.append(removeTrunkGroup);
            }
            if (removeTrunkedPort.length() > 0) {
                toConfirmMsg
                                .append("\nTrunk Index for following Port(s)will be disabled/removed \n");
                toConfirmMsg.append(removeTrunkedPort);
            }
            int result = JOptionPane.showConfirmDialog(EnableTrunkAreaDlg.this,
                            toConfirmMsg
                                            + " \nDo you want to continue?",
                            "Remove Trunking", JOptionPane.YES_NO_OPTION);
            // The order matters: removePort fills disableTAMap, and getUpdatedList then posts it.
            if (result == JOptionPane.YES_OPTION) {
                removePort();
                getUpdatedList();
                dispose();
            }

        }

        private void getUpdatedList() {
            // Nothing is posted or refreshed when none of the removed ports had a trunk area.
            if (!disableTAMap.isEmpty()) {
                // disable=true sends the queued ports as disabled, one request per trunk area ID.
                postData(disableTAMap, true);
                ArrayList<Port> updatedList = new ArrayList<Port>();
                for (int i = 0; i < selectionListModel.size(); i++) {
                    // Each listed port is fetched again by user port number, so its entry reflects
                    // the switch after the disable. Ports the lookup cannot find are dropped from
                    // the list.
                    Port p = TrunkFactory.getInstance().getPortObj(
                                    ((Port) selectionListModel.get(i))
                                                    .getUserPortNumber(), true);
                    if (p != null) {
                        updatedList.add(p);
                    }
                }
                selectionListModel.removeAllElements();
                Iterator itr = updatedList.iterator();
                while (itr.hasNext()) {
                    Port p = (Port) itr.next();
                    selectionListModel.addElement(p);
                }

                portSelectionList.clearSelection();
                portSelectionList.setModel(selectionListModel);
                sortPortList();
            }
        }

        private void sortPortList() {
            Port p;
            // The TreeSet orders ports by their natural ordering, so Port must be Comparable, and
            // ports that compare as equal collapse into one entry.
            TreeSet sortSlotList = new TreeSet();
            for (int i = 0; i < selectionListModel.size(); i++) {
                p = (Port) selectionListModel.get(i);
                sortSlotList.add(p);
            }
            // setListData installs a new model built from the sorted array. selectionListModel
            // keeps its own order, and the next setModel call puts it back.
            portSelectionList.setListData(sortSlotList.toArray());
        }

        /**
         * Returns every member of the port's group to the list, then removes the group node
         * together with all its children.
         */
        private void removeAllFromTrunkGroup(DefaultMutableTreeNode rmNode) {
            DefaultMutableTreeNode taNodeParent = (DefaultMutableTreeNode) rmNode
                            .getParent();
            TrunkGroup taNode = (TrunkGroup) taNodeParent.getUserObject();
            ArrayList memberPorts = taNode.getMemberPorts();
            Iterator itr = memberPorts.iterator();
            ArrayList dsablePorts = new ArrayList();
            while (itr.hasNext()) {
                Port p = (Port) itr.next();
                selectionListModel.addElement(p);
                if (p.isTrunkAreaPresent()) {
                    dsablePorts.add(p);
                }
            }
            treeModel.removeNode(taNodeParent);

        }
    }

    /**
     * Collects, for each group node, the ports in its subtree, keyed by the trunk area ID as a
     * string. A group with no port children maps to an empty list. If two groups share an ID, only
     * the one reached later is kept.
     */
    private HashMap<String, ArrayList> getTrunkGroupsFromTree() {
        HashMap<String, ArrayList> trunkToPorts = new HashMap<String, ArrayList>();
        // getPathToRoot of the root has the root as its only element, so this is the root node.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel
                        .getPathToRoot(root)[0];
        // Breadth-first order reaches every group node at depth one. Each group's inner scan also
        // visits the group node itself, which the instanceof Port test skips.
        Enumeration e = rootNode.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode c = (DefaultMutableTreeNode) e
                            .nextElement();
            if (c.getUserObject() instanceof TrunkGroup) {
                TrunkGroup tg = (TrunkGroup) c.getUserObject();
                Enumeration x = c.breadthFirstEnumeration();
                ArrayList trunkAreaPorts = new ArrayList();
                while (x.hasMoreElements()) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) x
                                    .nextElement();
                    if (node.getUserObject() instanceof Port) {
                        trunkAreaPorts.add((Port) node.getUserObject());
                    }
                }
                trunkToPorts.put(String.valueOf(tg.getTrunkAreaId()),
                                trunkAreaPorts);
            }
        }
        return trunkToPorts;
    }

    /**
     * Handle tree selection events.
     * 
     * @param event
     *            which triggered an update.
     */
    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // Both selection listeners call updateButtons, so the button states follow changes in
        // either the list or the tree.
        updateButtons();
    }

    /**
     * Handle list selection events.
     * 
     * @param event
     *            Event for port selection changes.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        updateButtons();
    }

    /**
     * Update button state based on selection.
     */
    private void updateButtons() {
        // nodeType is 0 when nothing is selected or when the node is neither a group nor a port,
        // such as the root. It is 1 for a group node. A port node returns early.
        int nodeType = 0;
        DefaultMutableTreeNode node = null;
        Object value = null;
        TreePath[] paths = tgTree.getSelectionPaths();
        // With more than one tree node selected, only Remove is offered.
        if ((paths != null) && (paths.length) > 1) {
            removeBtn.setEnabled(true);
            setButtonEnabled(createTrunkBtn, false);
            setButtonEnabled(addBtn, false);
            return;
        }
        node = (DefaultMutableTreeNode) tgTree.getLastSelectedPathComponent();

        if (node == null) {
            // Nothing is selected.
            nodeType = 0;
        } else {
            value = node.getUserObject();

            if (value != null) {
                if (value instanceof TrunkGroup) {
                    nodeType = 1;
                } else if (value instanceof Port) {
                    removeBtn.setEnabled(true);
                    setButtonEnabled(createTrunkBtn, false);
                    setButtonEnabled(addBtn, false);
                    return;
                }
            }
        }
        // The four remaining cases: nothing selected in either view disables every button; a group
        // alone enables Remove; list ports alone enable Create; a group plus list ports enable
        // Add.
        if ((nodeType == 0) && (portSelectionList.isSelectionEmpty())) {
            // disable all buttons
            removeBtn.setEnabled(false);
            setButtonEnabled(createTrunkBtn, false);
            setButtonEnabled(addBtn, false);
        } else if ((nodeType == 1) && (portSelectionList.isSelectionEmpty())) {
            // enable RemoveMember button if the Trunk Group node is selected
            // when this condition occurs.
            removeBtn.setEnabled(true);
            setButtonEnabled(createTrunkBtn, false);
            setButtonEnabled(addBtn, false);
        } else if ((nodeType == 0) && !(portSelectionList.isSelectionEmpty())) {
            removeBtn.setEnabled(false);
            setButtonEnabled(createTrunkBtn, true);
            setButtonEnabled(addBtn, false);
        } else if ((nodeType == 1) && !(portSelectionList.isSelectionEmpty())) {
            setButtonEnabled(addBtn, true);
            removeBtn.setEnabled(false);
            setButtonEnabled(createTrunkBtn, false);
        }
    }

    /**
     * User object of the tree root; its toString supplies the root label.
     */
    class TrunkGroupNode {
        private String toNameString() {
            return "Trunk Groups";
        }

        @Override
        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The test compares classes only, so any two TrunkGroupNode instances count as equal.
            if (this.getClass() == obj.getClass()) {
                return true;
            }
            return false;
        }
    }

    private void setDialogLocation() {
        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            // Without a parent, the dialog is centred on the screen. For example, a 1920x1080
            // screen and the 490x520 size give (960 - 245, 540 - 260) = (715, 280).
            Dimension dim = getSize();
            Dimension screenSize = this.getToolkit()
                            .getScreenSize();
            setLocation(screenSize.width / 2 - dim.width / 2, screenSize.height
                            / 2 - dim.height / 2);
        }
    }

    private void setButtonEnabled(JButton button, boolean enableValue) {
        // A button is enabled only when the caller asks for it and the domain is not 255. In
        // domain 255, every call also sets the no-access tooltip, even a call that disables the
        // button.
        button.setEnabled(isNotPhysicalFabric && enableValue);
        if (!isNotPhysicalFabric)
            button.setToolTipText("No Access in AD 255");
    }
}
