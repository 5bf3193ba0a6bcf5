/*
 * Shows a modal dialog where the user picks one port on the current switch for a performance
 * graph, either by typing it or by dragging it from a tree of switch, slots, ports and attached
 * devices. The constructors load icons, read switch, fabric, name-server and trunk data through
 * construct, then lay out a port text field and either a single port tree or FC and GigE tabs. On
 * OK, the text is parsed and checked by isPortValid, which stores portObj or gigePortObj. The
 * port-type and trunking checks may clear portObj and keep the dialog open. Only a fully passing
 * entry sets isValidated, disposes the dialog and notifies the PerfListener. The search and
 * selection helpers share selectedTree, which getTreeModel sets to the tree behind the visible
 * tab.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as the DropTarget listener for portField. It is also the ActionListener handed to the base
 * dialog, and it gets the graph constants and REPORT_TITLE through PerfConstants.
 */
public class PerfDataEntryDlg extends BOkCancelApplyDialog
        implements PerfConstants, ActionListener, DropTargetListener {

    /**
     * Holds "slot,port" on chassis switches or "port" otherwise, with a "G-" before the port
     * number for GigE ports. isPortValid parses this text, and addPort and setErrorMsg write it.
     */
    protected FixedTextField portField;
    /**
     * Index into REPORT_TITLE and the value tested against the ID_ constants. isPortValid can
     * overwrite it when the entry names a GigE port.
     */
    protected int graphType;
    protected Switch switchObj;
    protected JLabel portListLabel;
    protected JLabel portEnterLabel;
    /**
     * Set by isPortValid for FC entries. confirmPortType, confirmTrunking and setErrorMsg set it
     * back to null whenever they refuse the port.
     */
    protected Port portObj = null;
    /**
     * Set by isPortValid for GigE entries, and read by getSlot when portObj is null.
     */
    protected GigEPort gigePortObj = null;

    protected SwitchData swData;
    protected NsInfo nameServerInfo;
    protected FabricInfo fabricInfo;
    /**
     * Maps Port keys to PerfTrunkData. getTrunkingString looks ports up in it, and confirmTrunking
     * scans its values for a master port.
     */
    protected HashMap trunkMap;
    protected PerfContext context;
    protected PerfListener plistener;
    /**
     * Becomes true only in okButtonHandler, after every check has passed.
     */
    protected boolean isValidated = false;
    /**
     * Picks the "slot,port" input format, the label texts and the slot part of messages.
     */
    protected boolean isSwitchChassisBased = true;
    protected JTabbedPane tabPane;
    /**
     * Non-null only when the FC and GigE tabs were built. addPort and getTreeModel use this to
     * choose between the tab trees and portTree.
     */
    protected JTabbedPane tabbedPane = null;
    protected SortableTree portTree;
    protected SortableTree fcTree;
    protected SortableTree gigeTree;
    protected SortableTree treeAllDevices;
    protected BPanel panel = null;
    protected TitledPanel portEnterTitPnl = null;
    protected TitledPanel selectionListTitPnl = null;
    private JPanel fcPanel = null;
    private JPanel gigePanel = null;
    private ImageIcon slotIcon = null;
    private ImageIcon deviceIcon = null;
    private Icon uPortIcon = null;
    private ImageIcon ePortIcon = null;
    private ImageIcon fPortIcon = null;
    private ImageIcon flPortIcon = null;
    private Icon chassisSwitchIcon = null;
    private Icon pizzaBoxSwitchIcon = null;
    private ImageIcon deviceRootIcon = null;
    private ImageIcon vePortIcon = null;
    private ImageIcon vexPortIcon = null;
    private ImageIcon exPortIcon = null;
    private ImageIcon gigePortIcon = null;
    private ImageIcon nPortIcon = null;
    private ImageIcon taPortIcon = null;
    /**
     * Slot numbers whose blade id is 24, filled in createMainPanel before any tree is built. Every
     * FabricTreeCellRenderer gets this same list to mark logical ports.
     */
    ArrayList marathonList = new ArrayList();
    boolean hasTabs = false;
    /**
     * Set as a side effect of getTreeModel. setSelection, getSelectedTreePath and
     * getSelectedNodeIndex use whatever tree it held after the last such call.
     */
    private SortableTree selectedTree = null;
    private HashMap fTrunkMap;
    /**
     * Sibling indexes of the last search hits, rebuilt by each getSelectedNodeIndex call.
     */
    int[] searchElementIndex;
    private IImageManager imageManager = CommonImageManager.getInstance();
    private static Logger logger = WTLoggerFactory.getLogger(PerfDataEntryDlg.class);

    /**
     * Each of the four constructors runs the same steps. Icons are loaded first, so the tree
     * renderers have them. construct then fills switchObj and the data fields that the panel and
     * tree builders read. The steps differ only in the owner type and in who decides hasTabs.
     */
    public PerfDataEntryDlg(Frame owner, PerfContext context, int graphType, boolean showWin) throws Exception {
        super(owner, true, "", 420, 280, true);

        loadImages();
        construct(context, graphType, showWin);
        super.setResizable(false);
        initialize();
        super.okButton.setToolTipText("Set graph for the selected port and exit this window.");
        super.cancelButton.setToolTipText("Exit this dialog without changing the settings.");
        // The Apply button shows for only four graph types; applyButtonHandler does nothing when
        // it is pressed.
        if (graphType == ID_SWITCH_THROUGHPUT_UTILIZATION || graphType == ID_SWITCH_PERCENT_UTILIZATION ||
                graphType == ID_PORT_ERROR_SNAPSHOT || graphType == ID_SCSI_IP) {
            super.setApplyButtonVisible(true);
        } else {
            super.setApplyButtonVisible(false);
        }
        // showWin picks the title form: for example "Edit <title>" when true and "<title> Setup"
        // when false, using REPORT_TITLE[graphType].
        if (showWin) {
            setTitle("Edit " + REPORT_TITLE[graphType]);
        } else {
            setTitle(REPORT_TITLE[graphType] + " Setup");
        }
    }

    /**
     * The owner is cast to JDialog, so a plain Dialog that is not a JDialog throws
     * ClassCastException here.
     */
    public PerfDataEntryDlg(Dialog owner, PerfContext context, int graphType, boolean showWin) throws Exception {
        super((JDialog) owner, true, "", 420, 280, true);

        loadImages();
        construct(context, graphType, showWin);
        super.setResizable(false);
        initialize();
        super.okButton.setToolTipText("Set graph for the selected port and exit this window.");
        super.cancelButton.setToolTipText("Exit this dialog without changing the settings.");
        if (graphType == ID_SWITCH_THROUGHPUT_UTILIZATION || graphType == ID_SWITCH_PERCENT_UTILIZATION ||
                graphType == ID_PORT_ERROR_SNAPSHOT || graphType == ID_SCSI_IP) {
            super.setApplyButtonVisible(true);
        } else {
            super.setApplyButtonVisible(false);
        }
        if (showWin) {
            setTitle("Edit " + REPORT_TITLE[graphType]);
        } else {
            setTitle(REPORT_TITLE[graphType] + " Setup");
        }
    }

    /**
     * Same as the three-argument form, except that hasTabs comes from the caller instead of being
     * derived from the graph type and the fabric.
     */
    public PerfDataEntryDlg(Frame owner, PerfContext context, int graphType, boolean showWin, boolean hasTabs) throws Exception {
        super(owner, true, "", 420, 280, true);

        loadImages();
        construct(context, graphType, showWin, hasTabs);
        super.setResizable(false);
        initialize();
        super.okButton.setToolTipText("Set graph for the selected port and exit this window.");
        super.cancelButton.setToolTipText("Exit this dialog without changing the settings.");
        if (graphType == ID_SWITCH_THROUGHPUT_UTILIZATION || graphType == ID_SWITCH_PERCENT_UTILIZATION ||
                graphType == ID_PORT_ERROR_SNAPSHOT || graphType == ID_SCSI_IP) {
            super.setApplyButtonVisible(true);
        } else {
            super.setApplyButtonVisible(false);
        }
        if (showWin) {
            setTitle("Edit " + REPORT_TITLE[graphType]);
        } else {
            setTitle(REPORT_TITLE[graphType] + " Setup");
        }
    }


    public PerfDataEntryDlg(Dialog owner, PerfContext context, int graphType, boolean showWin, boolean hasTabs) throws Exception {
        super((JDialog) owner, true, "", 420, 280, true);

        loadImages();
        construct(context, graphType, showWin, hasTabs);
        super.setResizable(false);
        initialize();
        super.okButton.setToolTipText("Set graph for the selected port and exit this window.");
        super.cancelButton.setToolTipText("Exit this dialog without changing the settings.");
        if (graphType == ID_SWITCH_THROUGHPUT_UTILIZATION || graphType == ID_SWITCH_PERCENT_UTILIZATION ||
                graphType == ID_PORT_ERROR_SNAPSHOT || graphType == ID_SCSI_IP) {
            super.setApplyButtonVisible(true);
        } else {
            super.setApplyButtonVisible(false);
        }
        if (showWin) {
            setTitle("Edit " + REPORT_TITLE[graphType]);
        } else {
            setTitle(REPORT_TITLE[graphType] + " Setup");
        }
    }


    /**
     * Loads the switch and unknown-port icons through the shared image manager, and the other
     * icons as class resources relative to PerfConstants. The renderer keeps the default icon for
     * any string node whose prefix it does not know.
     */
    private void loadImages() {

        chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
        pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
        slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_ulyssesblade_161.gif")));
        deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_device_16.gif")));

        uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
        ePortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_e_16.gif")));
        fPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_f_16.gif")));
        flPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_fl_16.gif")));
        deviceRootIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_folder_device_16.gif")));
        taPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_TA_16.gif")));
        vexPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_vex_16.gif")));
        exPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_ex_16.gif")));
        gigePortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_gige_port.gif")));
        nPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_n_16.gif")));
    }


    /**
     * Reads every data set through SwitchData, then decides tabs. The SCSI and SID/DID graph types
     * always get a single tree. Any other type gets tabs only when the fabric has GigE ports.
     */
    private void construct(PerfContext context, int graphType, boolean showWin) throws Exception {
        swData = context.getSwitchData();
        this.context = context;
        this.graphType = graphType;

        nameServerInfo = swData.getNsInfo(true);
        isSwitchChassisBased = swData.isSwitchChassisBased();
        fabricInfo = swData.getFabInfo(true);
        trunkMap = swData.getTrunkingInfo(true);
        // The rest of the dialog dereferences switchObj without a check, so the local domain must
        // be present in the fabric info.
        switchObj = fabricInfo.getSwitch(swData.getSwitchDomain());
        if (graphType == ID_SCSI_RW_PORT || graphType == ID_SCSI_R_PORT ||
                graphType == ID_SCSI_W_PORT || graphType == ID_SCSI_IP ||
                graphType == ID_SID_DID
        ) {
            hasTabs = false;
        } else {
            hasTabs = switchObj.hasGigePortsFab();
        }
    }

    /**
     * Loads the same data as the other construct, but takes hasTabs as given, so no graph-type
     * rule applies.
     */
    private void construct(PerfContext context, int graphType, boolean showWin, boolean hasTabs) throws Exception {
        swData = context.getSwitchData();
        this.context = context;
        this.graphType = graphType;

        nameServerInfo = swData.getNsInfo(true);
        isSwitchChassisBased = swData.isSwitchChassisBased();
        fabricInfo = swData.getFabInfo(true);
        trunkMap = swData.getTrunkingInfo(true);
        switchObj = fabricInfo.getSwitch(swData.getSwitchDomain());

        this.hasTabs = hasTabs;

    }

    /**
     * Builds the entry field at grid column 1 and the selection list at column 0, and keeps the
     * panel in the panel field so getMainPanel can return it.
     */
    protected BPanel createMainPanel() throws Exception {
        panel = super.createMainPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(5, 0, 0, 0);

        // The DropTarget sends drops on this field to drop(). drop() then fills the field from the
        // tree selection, not from the dropped data.
        portField = new FixedTextField(5, 1024);
        DropTarget dropTarget =
                new DropTarget(portField, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
        dropTarget.setActive(true);


        portListLabel = new JLabel("Slot/Port Selection List");

        // Non-chassis switches have no slots, so both the label and the entry hint drop the slot
        // wording.
        if (!isSwitchChassisBased) portListLabel.setText("Port Selection List");
        portEnterLabel = new JLabel("Enter/drag slot,port      ");

        if (!isSwitchChassisBased) portEnterLabel.setText("Enter/drag port              ");

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 8, 0, 0);
        JPanel temp = new JPanel(new FlowLayout());
        temp.add(portField);
        temp.setBackground(Color.WHITE);
        // The TitledPanel takes only the label's text; the JLabel itself is never added to the
        // layout.
        portEnterTitPnl = new TitledPanel(temp, portEnterLabel.getText());
        panel.add(portEnterTitPnl, gbc);

        // Blade id 24 slots must be known before the trees are created, because each renderer
        // receives marathonList in its constructor.
        Slot[] slot = switchObj.getSlots();

        for (int i = 0; i < slot.length; i++) {
            Slot s = slot[i];
            if (s.getBladeId() == 24) {
                marathonList.add(new Integer(s.getSlotNumber()));
            }
        }

        // Tabs need both conditions. Otherwise one portTree lists all ports, GigE ones included,
        // through buildSwitchTree.
        if (switchObj.hasGigePortsFab() & hasTabs) {
            initFcPanel();
            initGigEPanel();
            tabbedPane = new JTabbedPane();
            tabbedPane.addTab("FC Ports", null, fcPanel, "FC Ports");
            tabbedPane.setSelectedIndex(0);
            JScrollPane sp = new JScrollPane(gigePanel);
            tabbedPane.addTab("GigE Ports", null, sp, "GigE Ports");
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = .5;
            gbc.weighty = .5;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.fill = GridBagConstraints.BOTH;
            selectionListTitPnl = new TitledPanel(tabbedPane, portListLabel.getText());
            panel.add(selectionListTitPnl, gbc);
        } else {
            Debug.print(" Not Showing Tabs");
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
            DefaultTreeModel treeModel = new DefaultTreeModel(root);
            portTree = new SortableTree();
            // Drag is enabled so a node can be dragged onto portField; single selection keeps
            // addPort working on one node.
            portTree.setDragEnabled(true);
            portTree.getSelectionModel().setSelectionMode
                    (TreeSelectionModel.SINGLE_TREE_SELECTION);

            portTree.setRootVisible(false);
            portTree.setCellRenderer(new FabricTreeCellRenderer(switchObj.isSprint(), marathonList));
            buildTree(root, treeModel);
            portTree.setModel(treeModel);
            portTree.updateUI();

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = .5;
            gbc.weighty = .5;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.fill = GridBagConstraints.BOTH;
            selectionListTitPnl = new TitledPanel(portTree.getTreeWithCustomHeader(), portListLabel.getText());
            panel.add(selectionListTitPnl, gbc);
        }

        // Puts the caret in the port field once the window opens, so typing works right away.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                portField.requestFocus();
            }
        });
        return panel;
    }

    public BPanel getMainPanel() {
        return panel;
    }

    /**
     * Fills the FC tab tree through buildFcSwitchTree. The selection listener does nothing, so
     * choosing a node does not change the text field.
     */
    private void initFcPanel() throws SwitchException {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        fcTree = new SortableTree();
        fcTree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        fcTree.setRootVisible(false);
        fcTree.setDragEnabled(true);

        fcTree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent event) {
            }
        });

        fcTree.setCellRenderer(new FabricTreeCellRenderer(switchObj.isSprint(), marathonList));

        fcPanel = new TitledPanel(fcTree.getTreeWithCustomHeader(), "");
        buildFcSwitchTree(switchObj, root, treeModel);
        fcTree.setModel(treeModel);
        fcTree.updateUI();
    }

    /**
     * Fills the GigE tab tree through buildGigESwitchTree with the same renderer and drag setup as
     * the FC tree.
     */
    private void initGigEPanel() throws SwitchException {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        gigeTree = new SortableTree();
        gigeTree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        gigeTree.setRootVisible(false);
        gigeTree.setDragEnabled(true);

        gigeTree.setCellRenderer(new FabricTreeCellRenderer(switchObj.isSprint(), marathonList));
        gigePanel = new TitledPanel(gigeTree.getTreeWithCustomHeader(), "");
        buildGigESwitchTree(switchObj, root, treeModel);
        gigeTree.setModel(treeModel);
        gigeTree.updateUI();
    }

    public void setPerfListener(PerfListener l) {
        plistener = l;
    }


    /**
     * Builds the single-tree view for the dialog's own switch; subclasses can override this to
     * change what the tree lists.
     */
    protected void buildTree(DefaultMutableTreeNode root,
                             DefaultTreeModel treeModel) throws SwitchException {
        Debug.print(" build tree called ");
        buildSwitchTree(switchObj, root, treeModel);
    }

    /**
     * On chassis switches it returns the slot of the validated port, trying portObj before
     * gigePortObj. Non-chassis switches always answer with slot 0, whatever was entered.
     */
    public Slot getSlot() {
        if (isSwitchChassisBased) {
            if (portObj != null) return portObj.getSlot();
            else return gigePortObj.getSlot();
        } else return switchObj.getSlot(0);
    }

    public Port getPort() {
        return portObj;
    }

    public GigEPort getGigePort() {
        return gigePortObj;
    }

    public boolean getValidated() {
        return isValidated;
    }


    /**
     * Steps run in this order: parse and range checks, the locked U-Port prompt, then, for three
     * graph types only, the trunk-member check. Any false return leaves the dialog open with the
     * field kept. The dialog is disposed before the listener runs, and plistener must have been
     * set through setPerfListener.
     */
    protected void okButtonHandler() throws Exception {
        if (isPortValid() && confirmPortType()) {

            if ((graphType == ID_PORT_THROUGHPUT || graphType == ID_PORT_ERROR || graphType == ID_GIGE_PORT_THROUGHPUT)) {
                if (!confirmTrunking()) {
                    return;
                }
            }
            isValidated = true;
            dispose();
            plistener.perfActionPerformed();

        }
    }

    protected void applyButtonHandler() throws Exception {
    }

    /**
     * Closes without touching isValidated, so callers see getValidated() as false unless OK had
     * succeeded earlier.
     */
    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }

    public void setPortField(String portStr) {
        portField.setText(portStr);
    }

    /**
     * Builds switch, slot and port nodes for the single-tree view. The switch label is "AG_(name)"
     * when the switch from AdvSwitchFactory has AG enabled, else "Domain_<id>(name)". The renderer
     * picks icons by these prefixes. Slots with a negative number or no ports are skipped. Ports
     * of slot 0 hang straight under the switch node.
     */
    protected void buildSwitchTree(Switch switchObj, DefaultMutableTreeNode root, DefaultTreeModel treeModel) throws SwitchException {
        Slot[] slots;
        Port[] ports;
        DefaultMutableTreeNode slotNode, switchNode;
        String swInfo, VcInfo;

        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            swInfo = "AG_(" + switchObj.getSwitchName() + ")";
        } else {
            swInfo = "Domain_" + switchObj.getDomainId() + "(" + switchObj.getSwitchName() + ")";
        }
        VcInfo = "";

        switchNode = addTreeNode(treeModel, root, swInfo);
        slots = switchObj.getSlots();
        for (int i = 0; i <= slots.length - 1; i++) {

            slotNode = switchNode;
            if (slots[i].getSlotNumber() >= 0 && slots[i].getPortCount() != 0) {
                if (slots[i].getSlotNumber() != 0) {
                    slotNode = addTreeNode(treeModel, switchNode, "Slot" + (slots[i]).getSlotNumber());

                }
                ports = slots[i].getPorts();
                if (ports != null) {
                    int count = ports.length;
                    // For blade id 36 and graph types 6 and 10 to 14, the last 16 ports are left
                    // out; for example 48 ports gives count 32. With 16 ports or fewer, count is
                    // zero or negative and no port is added.
                    if ((slots[i].getBladeId() == 36) && ((getGraphType() == 6) || (getGraphType() == 10) || (getGraphType() == 11)
                            || (getGraphType() == 12) || (getGraphType() == 13) || (getGraphType() == 14)) && slots[i].getBladeId() == 36) {
                        count = ports.length - 16;
                    }
                    for (int j = 0; j < count; j++) {

                        // Ports 4-15 are listed only on a fully loaded switch with the upgrade license
                        if (ports[j].isPhysical()) {
                            // The range test uses the array index j, not the port number. Each
                            // port that passes still needs the license check for its user port
                            // number.
                            if (switchObj.isFullyLoadedSpike() || (j <= 3 || j >= 16)) {
                                if (AdvSwitchFactory.getInstance().has7500UpgradeLicense(switchObj, ports[j].getUserPortNumber())) {
                                    buildTreeLeaves(switchObj, slotNode, treeModel, ports[j]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Like buildSwitchTree, but it skips ports typed "GigE-Port" instead of non-physical ones, and
     * it does not trim blade id 36 slots. The GigE tab covers GigE ports instead.
     */
    protected void buildFcSwitchTree(Switch switchObj, DefaultMutableTreeNode root, DefaultTreeModel treeModel) throws SwitchException {
        Slot[] slots;
        Port[] ports;
        DefaultMutableTreeNode slotNode, switchNode;
        String swInfo, VcInfo;

        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            swInfo = "AG_(" + switchObj.getSwitchName() + ")";
        } else {
            swInfo = "Domain_" + switchObj.getDomainId() + "(" + switchObj.getSwitchName() + ")";
        }
        VcInfo = "";

        switchNode = addTreeNode(treeModel, root, swInfo);
        slots = switchObj.getSlots();
        for (int i = 0; i <= slots.length - 1; i++) {
            slotNode = switchNode;
            int count = 0;
            if (slots[i].getSlotNumber() >= 0 && slots[i].getPortCount() != 0) {
                if (slots[i].getSlotNumber() != 0) {
                    slotNode = addTreeNode(treeModel, switchNode, "Slot" + (slots[i]).getSlotNumber());
                }
                ports = slots[i].getPorts();
                if (ports != null) {
                    for (int j = 0; j < ports.length; j++) {
                        if (!ports[j].getPortType().equalsIgnoreCase("GigE-Port")) { // not for GigE Port.

                            // Ports 4-15 are listed only on a fully loaded switch with the upgrade license
                            if (switchObj.isFullyLoadedSpike() || (j <= 3 || j >= 16)) {
                                if (AdvSwitchFactory.getInstance().has7500UpgradeLicense(switchObj, ports[j].getUserPortNumber())) {
                                    buildTreeLeaves(switchObj, slotNode, treeModel, ports[j]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The switch node always uses the "Domain_" label here, even when AG is enabled. Slots with a
     * negative number or no GigE ports are skipped.
     */
    protected void buildGigESwitchTree(Switch switchObj, DefaultMutableTreeNode root, DefaultTreeModel treeModel) throws SwitchException {
        Slot[] slots;
        GigEPort[] gigEPorts;
        DefaultMutableTreeNode slotNode, switchNode;
        String swInfo, VcInfo;


        swInfo = "Domain_" + switchObj.getDomainId() + "(" + switchObj.getSwitchName() + ")";
        VcInfo = "";
        switchNode = addTreeNode(treeModel, root, swInfo);
        slots = switchObj.getSlots();
        for (int i = 0; i <= slots.length - 1; i++) {
            slotNode = switchNode;
            if (slots[i].getSlotNumber() >= 0 && slots[i].getGigEPortCount() != 0) {
                gigEPorts = slots[i].getGigEPorts();
                // Sorts the slot's GigE array in place, so the index filter below and the order of
                // the listed ports both follow sorted order.
                Arrays.sort(gigEPorts);
                if (slots[i].getSlotNumber() != 0) {
                    slotNode = addTreeNode(treeModel, switchNode, "Slot" + (slots[i]).getSlotNumber());
                }
                // Only these blade ids and switch kinds get GigE leaves. Any other slot that has
                // GigE ports still gets an empty "Slot" node.
                if (slots[i].getBladeId() == 24 ||
                        switchObj.isSprint() || slots[i].getBladeId() == 31 || switchObj.isSpike() || switchObj.isStriker()) {
                    for (int j = 0; j < gigEPorts.length; j++) {
                        // GigE ports 2-5 are listed only on a fully loaded switch
                        if (switchObj.isFullyLoadedSpike() || (j <= 1 || j >= 6)) {
                            buildTreeLeaves(switchObj, slotNode, treeModel, gigEPorts[j]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the port node, then one child per name-server entry attached to it. The lookup key is
     * "domain,port": the logical number when the port has a trunk area and its index equals the
     * trunk group index, otherwise the user port number. For example, domain 3 and user port 5
     * give "3,5".
     */
    protected void buildTreeLeaves(Switch switchObj,
                                   DefaultMutableTreeNode slotNode,
                                   DefaultTreeModel treeModel, Port port) {

        DefaultMutableTreeNode portNode;

        String info;
        String VcInfo;
        VcInfo = "";
        if (graphType == ID_SID_DID) {
        }

        portNode = addTreeNode(treeModel, slotNode, port);

        ArrayList al = null;
        if (port.isTrunkAreaPresent() && port.isIndexSameAsTrunkGroupIndex()) {

            al = nameServerInfo.getNsData(switchObj.getDomainId() +
                            "," + port.getLogicalPortNumber());

        } else {

            al = nameServerInfo.getNsData(switchObj.getDomainId() +
                            "," + port.getUserPortNumber());
        }
        // No name-server data for the key leaves the port as a leaf with no device children.
        if (al == null) {
            return;
        }

        int size = al.size();
        for (int i = 0; i < size; ++i) {
            info = getNsString((ArrayList) al.get(i));
            addTreeNode(treeModel, portNode, info);
        }

    }

    /**
     * GigE ports get no device children; only the port node is added.
     */
    protected void buildTreeLeaves(Switch switchObj,
                                   DefaultMutableTreeNode slotNode,
                                   DefaultTreeModel treeModel, GigEPort port) {

        DefaultMutableTreeNode portNode;

        String info;
        String VcInfo;
        VcInfo = "";
        portNode = addTreeNode(treeModel, slotNode, port);

    }

    /**
     * Adds the trunk description after a port's tree text in both the renderer and search. Ports
     * missing from trunkMap get "".
     */
    protected String getTrunkingString(Port port) {

        PerfTrunkData td = (PerfTrunkData) trunkMap.get(port);

        if (td != null) {
            return td.toString();
        } else {
            return "";
        }
    }


    /**
     * Builds a device label from the name-server row: "Alpa(" plus element 2 with its first four
     * characters removed, ")", then element 6. Any failure, such as a short list, a non-String
     * element or a short string, gives an empty label instead of an exception.
     */
    protected String getNsString(ArrayList nsDataList) {
        try {

            StringBuffer sb = new StringBuffer();
            sb.append("Alpa(").append(((String) nsDataList.get(2)).substring(4)).append(")");
            sb.append(nsDataList.get(6));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Inserts through the model at the end of the parent's children, so the model fires its events
     * and nodes appear in the order they were added.
     */
    protected DefaultMutableTreeNode addTreeNode(DefaultTreeModel treeModel, DefaultMutableTreeNode parentNode, Object obj) {
        DefaultMutableTreeNode childNode;

        childNode = new DefaultMutableTreeNode(obj);
        treeModel.insertNodeInto(childNode, parentNode, parentNode.getChildCount());
        return childNode;
    }


    /**
     * Copies the selected tree node into portField in the format isPortValid parses. For example,
     * port 7 in slot 2 becomes "2,7" and GigE port 1 becomes "2,G-1"; without slots they are "7"
     * and "G-1". Switch, slot and device nodes leave the field unchanged.
     */
    protected void addPort() {
        DefaultMutableTreeNode node = null;
        // Uses the tree of the visible tab (index 0 is FC) when tabs exist, otherwise portTree.
        if (switchObj.hasGigePortsFab() && tabbedPane != null) {
            if (tabbedPane.getSelectedIndex() == 0) {
                node = (DefaultMutableTreeNode) fcTree.getLastSelectedPathComponent();
            } else {
                node = (DefaultMutableTreeNode) gigeTree.getLastSelectedPathComponent();
            }
        } else {
            node = (DefaultMutableTreeNode) portTree.getLastSelectedPathComponent();
        }
        Object obj = node.getUserObject();
        if (obj instanceof Port || obj instanceof GigEPort) {
            if (obj instanceof Port || obj instanceof GigEPort) {

            } else {
                Port port = (Port) obj;

                if (port.getDomainId() != switchObj.getDomainId()) {

                    JOptionPane.showMessageDialog(this, "You may only use ports from Domain_" + switchObj.getDomainId() + " (current switch).\n" +
                            "Domain_" + port.getDomainId() + " is not the (current switch). ", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            if (isSwitchChassisBased) {
                if (obj instanceof GigEPort) {
                    GigEPort port = (GigEPort) obj;
                    portField.setText("" + port.getSlotNumber() + "," + "G-" + port.getPortNumber());
                } else {
                    Port port = (Port) obj;
                    portField.setText("" + port.getSlot().getSlotNumber() + "," + port.getPortNumber());
                }
            } else {
                if (obj instanceof GigEPort) {
                    GigEPort port = (GigEPort) obj;
                    portField.setText("G-" + port.getPortNumber());
                } else {
                    Port port = (Port) obj;
                    portField.setText(port.getPortNumber() + "");
                }
            }
        } else
            return;
    }

    public void setGraphType(int graphType) {
        this.graphType = graphType;
    }

    public int getGraphType() {
        return graphType;
    }

    /**
     * Parses portField into slot and port numbers, checks them against the switch and its license
     * rules, and shows an error and refocuses the field on the first failure. Only when every
     * check passes does it look up and store portObj or gigePortObj. Without slots, slot stays 0
     * for every later check and lookup.
     */
    protected boolean isPortValid() {
        StringTokenizer st1;
        StringTokenizer st;
        String token, port;
        String str = portField.getText().trim();
        int slot = 0, pn = -1;
        boolean isGigE = false, isOnly1Comma = true;

        if (isSwitchChassisBased) {
            try {
                // A missing port part, such as "3" alone, makes the second nextToken throw; the
                // catch below then reports an invalid entry.
                st = new StringTokenizer(str, ",");
                slot = Integer.parseInt(st.nextToken());
                port = st.nextToken();
                int cnt = 1;
                while (st.hasMoreTokens()) {
                    String x = st.nextToken();
                    cnt++;
                }

                // StringTokenizer skips empty tokens, so a trailing comma must be checked on the
                // raw text. cnt rises above 1 only when there are more than two comma-separated
                // parts. Either case is reported only after the slot check.
                if (str.endsWith(",") || cnt > 1) {
                    isOnly1Comma = false;
                }
                // The "G-" prefix is split off only when the fabric has GigE ports. With an empty
                // delimiter the whole text is one token, so a "G-" entry then fails the integer
                // parse instead.
                if (switchObj.hasGigePortsFab()) {
                    st1 = new StringTokenizer(port, "-");
                } else {
                    st1 = new StringTokenizer(port, "");
                }
                if (st1.countTokens() > 1) {
                    // For example "1,G-3" gives slot 1, tokens "G" and "3", and pn 3, with isGigE
                    // set so the GigE checks below apply.
                    if (st1.nextToken().equals("G")) {
                        isGigE = true;
                        port = st1.nextToken();

                        // switch to the GigE variant of the graph type
                        if (getGraphType() == ID_PORT_THROUGHPUT) {
                            setGraphType(19);
                        }
                        if (getGraphType() == ID_PORT_ERROR) {
                            setGraphType(20);
                        }

                    }
                }
                pn = Integer.parseInt(port);
            } catch (Exception e) {
                Debug.print("Incorrect slot,port/port string");
                JOptionPane.showMessageDialog(this, "Please enter a valid slot,port number.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }

            if (!switchObj.isValidSlot(slot)) {
                JOptionPane.showMessageDialog(this, "Slot number " + slot + " is invalid.\n" +
                        " Valid slots are " + switchObj.getValidSlotsStr() + ".", "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
            if (!isOnly1Comma) {
                JOptionPane.showMessageDialog(this, "Please enter a valid slot,port number.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
        } else {
            // Without slots the whole field is the port, so "G-4" gives pn 4 with slot 0. isGigE
            // is not set on this path, so the later branches rely on str starting with "G".
            try {
                port = str;
                if (switchObj.hasGigePortsFab()) {
                    st1 = new StringTokenizer(port, "-");
                } else {
                    st1 = new StringTokenizer(port, "");
                }
                if (st1.countTokens() > 1) {
                    if (st1.nextToken().equals("G")) {
                        port = st1.nextToken();

                        // switch to the GigE variant of the graph type
                        if (getGraphType() == ID_PORT_THROUGHPUT) {
                            setGraphType(19);
                        }
                        if (getGraphType() == ID_PORT_ERROR) {
                            setGraphType(20);
                        }
                    }
                }
                pn = Integer.parseInt(port);
            } catch (Exception e) {
                // An empty field and a non-numeric one get different messages; only the second
                // repeats the text entered.
                String errMsg = null;
                if (str.length() == 0) {
                    errMsg = "Please enter valid port number.";
                } else {
                    errMsg = "Port number " + str + " is invalid.\nPlease enter valid port number.";
                }
                JOptionPane.showMessageDialog(this, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }

        }
        // FC path: the upgrade-license ranges are checked first, then isValidPort for the slot.
        // GigE entries take the else branch.
        if (!isGigE && !str.startsWith("G")) {
            String fc7800Upgradeerrorlicencemsg = "FC Ports 4-15 are not applicable without a 7800 upgrade license.";
            String fc7500Beployupgradeerrorlicencemsg = "FC Ports 2-15 are not applicable without a 7500E upgrade license.";
            // FC ports 4-15 require a fully loaded switch
            if (!switchObj.isFullyLoadedSpike() && pn > 3 && pn < 16) {
                JOptionPane.showMessageDialog(this, fc7800Upgradeerrorlicencemsg,
                        "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }

            // A second model-specific limit turns away ports 2 to 15 when is7500E holds, the
            // switch is not an upgraded Sprint, and the model type is nonzero.
            if ((switchObj.is7500E() && !switchObj.isUpgradedSprint() && switchObj.getModelType() != 0) && pn > 1 && pn < 16) {
                JOptionPane.showMessageDialog(this, fc7500Beployupgradeerrorlicencemsg,
                        "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }

            // The message lists every port number of the entered slot, for example "Valid ports
            // are: 0, 1, 2.". It sits in a read-only wrapping text area inside a 300 by 100 scroll
            // pane, so long lists stay readable.
            if (!switchObj.isValidPort(pn, slot)) {
                Slot s = switchObj.getSlot(slot);
                StringBuffer buf = new StringBuffer("Port number is invalid.\n");
                buf.append("Valid ports are: ");
                if (s != null) {
                    Port[] ps = s.getPorts();
                    for (int i = 0; i < ps.length; i++) {
                        buf.append(ps[i].getPortNumber());
                        if (i != ps.length - 1) {
                            buf.append(", ");
                        }
                    }
                }
                buf.append(".");
                JTextArea errorText = new JTextArea();
                errorText.append(buf.toString());
                errorText.setEditable(false);
                errorText.setLineWrap(true);
                errorText.setBackground(UIManager.getColor("Panel.background"));
                errorText.setFont(UIManager.getFont("label"));
                errorText.setWrapStyleWord(true);
                errorText.setCaretPosition(0);
                JScrollPane scroller = new JScrollPane(errorText);
                scroller.setPreferredSize(new Dimension(300, 100));
                scroller.setBorder(BorderFactory.createEmptyBorder());
                JOptionPane.showMessageDialog(this, scroller, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
        } else {
            // These advanced graph types accept FC ports only, so any GigE entry is turned away
            // before its number is checked.
            if (getGraphType() == ID_SID_DID ||
                    getGraphType() == ID_SCSI_RW_LUN
                    || getGraphType() == ID_SCSI_R_LUN ||
                    getGraphType() == ID_SCSI_W_LUN ||
                    getGraphType() == ID_SCSI_RW_PORT ||
                    getGraphType() == ID_SCSI_R_PORT ||
                    getGraphType() == ID_SCSI_W_PORT) {
                JOptionPane.showMessageDialog(this, "Advanced Performance Monitoring support is not available for GiGe ports.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
            String geu7800errormessages = "GE Ports 2-5 are not applicable without a 7800 upgrade license.";

            if (!switchObj.isFullyLoadedSpike() && pn > 1 && pn < 6) {
                JOptionPane.showMessageDialog(this, geu7800errormessages,
                        "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }


            if (!switchObj.isValidGiGePort(pn, slot)) {
                logger.debug("Invalid port number : Tried to launch Port Error Perf. dialog for the Port : {0}", new Object[]{str});
                JOptionPane.showMessageDialog(this, "Port number is invalid.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
        }
        // Stores only the object that matches the entry type; the other field keeps any value it
        // had from an earlier call.
        if (!isGigE && !str.startsWith("G")) {
            portObj = switchObj.getSlot(slot).getPort(pn);
        } else gigePortObj = switchObj.getSlot(slot).getGigEPort(pn);
        return true;
    }

    /**
     * Asks for confirmation when the name server lists no devices on the port. It uses the logical
     * number when the port has a trunk area, otherwise the user port number. Any answer but Yes
     * returns false; unlike the other confirm steps, it leaves portObj set.
     */
    protected boolean confirmPort() {
        boolean ok = true;
        int pn = portObj.getUserPortNumber();

        if (portObj.isTrunkAreaPresent()) {
            pn = portObj.getLogicalPortNumber();
        }

        if (!nameServerInfo.hasDevicesOnPort(switchObj.getDomainId(), pn)) {

            String portStr = "Port " + portObj.getPortNumber();

            if (isSwitchChassisBased)
                portStr = portStr + " on slot " + portObj.getSlot().getSlotNumber();

            int i = JOptionPane.showConfirmDialog(this,
                    portStr + " of the current switch does not have any devices on it.\n" +
                            "Do you still want to configure this port?\n",
                    "Confirm Port input",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (i != JOptionPane.YES_OPTION) {
                ok = false;
            }

        }
        return ok;

    }

    /**
     * Only FC ports are checked; with portObj null, as for GigE entries, it returns true. A port
     * that is a U-Port and also locked as U-Port gets a confirmation prompt, and declining clears
     * portObj.
     */
    protected boolean confirmPortType() {

        if (portObj != null) {
            String portType = portObj.getPortType();
            String lockedPortType = portObj.getLockedPortType();
            // warn when the port is a locked U-Port
            if (portType != null && portType.equals("U-Port") && "U-Port".equalsIgnoreCase(lockedPortType)) {

                String portStr = "Port " + portObj.getPortNumber();

                if (isSwitchChassisBased)
                    portStr = portStr + " on slot " + portObj.getSlot().getSlotNumber();

                int i = JOptionPane.showConfirmDialog(this,
                        portStr + " of current switch is a U-port.\n" +
                                "Therefore, no performance data is available for this port.\n" +
                                "Do you still want to configure this port?\n",
                        "Confirm Port input",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (i != JOptionPane.YES_OPTION) {
                    portObj = null;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Refuses trunk member ports so that trunk data is read from the master. The first branch
     * trusts the port's own master number when an F-trunk is online; the else branch scans every
     * PerfTrunkData for a master of portObj. After a refusal the dialog stays open; if the user
     * agreed, the field already holds the master, so a second OK checks that port.
     */
    protected boolean confirmTrunking() {
        if (portObj != null && portObj.isTrunkAreaPresent() && portObj.isFTrunkOnline() && !portObj.isMasterPort() && portObj.getMasterPort() != null) {
            // getMasterPort is parsed as an integer, and the master is looked up on the switch
            // from AdvSwitchFactory, not on switchObj. If no port is found, the method returns
            // true and the member is accepted.
            Port mp = AdvSwitchFactory.getInstance().getSwitch(false).getPort(Integer.valueOf(portObj.getMasterPort()).intValue());
            if (mp != null) {
                String portStr = null;
                String portStrTwoDigit = null;
                if (isSwitchChassisBased) {
                    // For example, master port 4 in slot 1 gives "4 on slot 1" for the message and
                    // "1,4" for the field.
                    portStr = "" + mp.getPortNumber() + " on slot " + mp.getSlotNumber();
                    portStrTwoDigit = "" + mp.getSlotNumber() + "," + mp.getPortNumber();
                } else {
                    portStr = "" + mp.getPortNumber();
                    portStrTwoDigit = portStr;
                }

                setErrorMsg(portStr, portStrTwoDigit);
                portObj = null;
                return false;
            }
        } else {
            Iterator it = trunkMap.values().iterator();
            while (it.hasNext()) {
                PerfTrunkData td = (PerfTrunkData) it.next();
                Port mp = null;
                mp = td.getMasterPortForMember(portObj);

                if (mp != null) {
                    String portStr = null;
                    String portStrTwoDigit = null;
                    if (isSwitchChassisBased) {
                        portStr = "" + mp.getPortNumber() + " on slot " + mp.getSlotNumber();
                        portStrTwoDigit = "" + mp.getSlotNumber() + "," + mp.getPortNumber();
                    } else {
                        portStr = "" + mp.getPortNumber();
                        portStrTwoDigit = portStr;
                    }
                    setErrorMsg(portStr, portStrTwoDigit);
                    portObj = null;

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Must run while portObj is still set, since the message names it. A Yes answer only rewrites
     * portField; validation happens on the next OK.
     */
    private void setErrorMsg(String portStr, String portStrTwoDigit) {
        String errMsg = "Port " + portObj.getPortNumber();
        if (isSwitchChassisBased)
            errMsg = errMsg + " on slot " + portObj.getSlot().getSlotNumber();
        int i = JOptionPane.showConfirmDialog(this,
                errMsg +
                        " of current switch is a Trunk Group Member Port.\n" +
                        "For performance or CRC data the Trunk Group Master Port " + portStr + " is required.\n" +
                        "Do you want to change port to the master port?\n",
                "Confirm Port input",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (i == JOptionPane.YES_OPTION)
            portField.setText(portStrTwoDigit);
        portObj = null;
    }

    /**
     * Accepts a drag only when plain string data is offered; the string itself is never read.
     */
    public void dragEnter(DropTargetDragEvent evt) {
        DataFlavor[] df = evt.getCurrentDataFlavors();
        Debug.print("data flavor numers =" + df.length);
        for (int i = 0; i < df.length; i++) {

            Debug.print(" df = " + df[i]);
            if (df[i].equals(DataFlavor.stringFlavor)) {
                evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                return;
            }
        }
        evt.rejectDrag();

    }

    public void dragOver(DropTargetDragEvent evt) {
    }

    public void dragExit(DropTargetEvent evt) {
    }

    public void dropActionChanged(DropTargetDragEvent evt) {
    }

    /**
     * Accepts every drop and fills the field through addPort, which reads the tree's current
     * selection. The drop is reported complete even when the selection is not a port.
     */
    public void drop(DropTargetDropEvent evt) {
        Debug.print("Target: Dropped");
        evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        addPort();
        evt.dropComplete(true);
    }

    /**
     * Closes the dialog on Escape by calling dispose, without the setVisible(false) that the
     * cancel handler also makes.
     */
    class KeyListenerImp extends KeyAdapter {
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dispose();
            }
        }
    }

    public void selectAllEPorts() {
        selectAllPortsForType("E-Port");

    }

    public void selectAllFPorts() {
        selectAllPortsForType("F-Port");
    }

    /**
     * getTreeModel runs first so that selectedTree points at the visible tree before its selection
     * is cleared. Nodes are compared by exact port-type text in breadth-first order, and every
     * match is selected at once. An informational message follows whether or not anything matched.
     */
    private void selectAllPortsForType(String portType) {

        DefaultTreeModel model = getTreeModel();
        selectedTree.clearSelection();
        DefaultMutableTreeNode leaf = null;
        Enumeration nodeEnum = ((DefaultMutableTreeNode)
                model.getRoot()).breadthFirstEnumeration();
        Vector<Object> v = new Vector<Object>();
        Port port = null;
        while (nodeEnum.hasMoreElements()) {
            leaf = (DefaultMutableTreeNode) nodeEnum.nextElement();
            if (leaf.getUserObject() instanceof Port) {
                port = (Port) leaf.getUserObject();
                if (portType.equals(port.getPortType())) {
                    v.add(leaf);
                }
            }
        }

        if (v.size() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Performance Monitor has finished searching the " + portType + " in selection list.\n" +
                            "The search item was not found.",
                    "Message",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            setSelections(v);
            JOptionPane.showMessageDialog(this,
                    "Performance Monitor has finished searching the " + portType + " in selection list.",
                    "Message",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Expects a DefaultMutableTreeNode from the visible tree, such as an element returned by
     * search. It expands, scrolls to and selects that node. Any exception, including a wrong type,
     * is swallowed and the selection stays as it was.
     */
    public void setSelection(Object searchvalue) {
        try {
            DefaultMutableTreeNode currentElement = (DefaultMutableTreeNode) searchvalue;
            TreeNode[] tns = getTreeModel().getPathToRoot(currentElement);
            TreePath tp = new TreePath(tns);
            selectedTree.makeVisible(tp);
            selectedTree.scrollPathToVisible(tp);
            selectedTree.setSelectionPath(tp);
        } catch (Exception ex) {

        }
    }

    /**
     * Needs a current selection in selectedTree; with none, getSelectionPath returns null and this
     * call throws.
     */
    public Object getSelectedTreePath() {
        return selectedTree.getSelectionPath().getLastPathComponent();
    }

    /**
     * Returns the position in values of the first hit that lies after the current selection.
     * Positions are judged by the index among siblings, whatever the parent. For example, a
     * selection at index 2 and hits at indexes [1, 3, 5] give 1; with no larger index the last
     * position is returned. selectedTree must have been set earlier, and on an exception, such as
     * no selection, the value computed so far is returned.
     */
    public int getSelectedNodeIndex(Object values[]) {
        int result = 0;
        int count = 0;
        int max = 0;
        boolean isFound = false;
        searchElementIndex = new int[values.length];
        try {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) selectedTree.getSelectionPath().getLastPathComponent();
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) defaultMutableTreeNode.getParent();
            max = selectedNode.getIndex(defaultMutableTreeNode);
            result = max;

            for (Object currentElement : values) {
                TreeNode[] tns = getTreeModel().getPathToRoot((DefaultMutableTreeNode) currentElement);
                TreePath tp = new TreePath(tns);
                DefaultMutableTreeNode selectedfirst = (DefaultMutableTreeNode) tp.getLastPathComponent();
                selectedNode = (DefaultMutableTreeNode) selectedfirst.getParent();
                int index = selectedNode.getIndex(selectedfirst);
                searchElementIndex[count++] = index;

            }

            // first match positioned after the current selection
            for (int i = 0; i < searchElementIndex.length; i++) {
                if (max < searchElementIndex[i]) {
                    result = i;
                    isFound = true;
                    break;
                }

            }
            if (!isFound)
                result = searchElementIndex.length - 1;

            return result;
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Selects all given nodes in one call after converting each to a full path, and scrolls to the
     * last one. An empty vector leaves tp null and clears the selection.
     */
    public void setSelections(Vector selections)
    {
        Iterator ite = selections.iterator();
        DefaultTreeModel model = getTreeModel();
        TreePath tps[] = new TreePath[selections.size()];
        DefaultMutableTreeNode forvisible = null;
        TreeNode[] tns = null;
        TreePath tp = null;
        int i = 0;
        while (ite.hasNext()) {
            DefaultMutableTreeNode currentElement = (DefaultMutableTreeNode) ite.next();
            tns = model.getPathToRoot(currentElement);
            tp = new TreePath(tns);
            tps[i++] = tp;
        }
        selectedTree.scrollPathToVisible(tp);
        selectedTree.setSelectionPaths(tps);
    }

    /**
     * Picks the model of the visible tab, or of portTree without tabs, and records that tree in
     * selectedTree for the other selection helpers.
     */
    private DefaultTreeModel getTreeModel() {
        DefaultTreeModel model = null;
        if (tabbedPane != null) {
            if (tabbedPane.getSelectedIndex() == 0) {
                model = (DefaultTreeModel) fcTree.getModel();
                selectedTree = fcTree;
            } else {
                model = (DefaultTreeModel) gigeTree.getModel();
                selectedTree = gigeTree;
            }
        } else {
            model = (DefaultTreeModel) portTree.getModel();
            selectedTree = portTree;
        }

        return model;
    }

    /**
     * Walks the visible tree breadth-first, so hits come switch first, then slots, ports and
     * devices. Port nodes are matched on their tree text plus the trunk string. This differs from
     * the "Trunk Master" text the renderer shows for master ports. Other nodes use toString, for
     * example "slot" matching "Slot1" and "Slot2" when case is ignored.
     */
    public Object[] search(String name, boolean isCaseSensitive, boolean isExactMatch) {

        String nodeValue;

        DefaultTreeModel model = getTreeModel();
        Enumeration nodeEnum = ((DefaultMutableTreeNode)
                model.getRoot()).breadthFirstEnumeration();
        Vector<Object> v = new Vector<Object>();
        Port port = null;
        while (nodeEnum.hasMoreElements()) {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
            nodeValue = currentNode.getUserObject().toString();
            if (currentNode.getUserObject() instanceof Port) {
                nodeValue = ((Port) (currentNode.getUserObject())).toLeftTreeNodeString() + getTrunkingString(((Port) (currentNode.getUserObject())));

            }
            // Case is ignored by upper-casing both sides; upper-casing name again on later nodes
            // leaves it unchanged.
            if (!isCaseSensitive) {
                nodeValue = nodeValue.toUpperCase();
                name = name.toUpperCase();
            }
            if (isExactMatch) {
                if (nodeValue.equals(name)) {
                    v.addElement(currentNode);
                }
            } else {
                if (nodeValue.indexOf(name) != -1) {
                    v.addElement(currentNode);
                }
            }
        }
        return v.toArray();
    }


    /**
     * Chooses each node's icon and, for ports, its text. It reads the outer dialog's switchObj,
     * icons and getTrunkingString, so it only works inside a built dialog.
     */
    protected class FabricTreeCellRenderer extends DefaultTreeCellRenderer {

        boolean isSprint = false;
        /**
         * The marathonList passed in, used only by isLogicalPort.
         */
        ArrayList marathonrList = null;

        public FabricTreeCellRenderer() {
        }

        public FabricTreeCellRenderer(boolean isSprint, ArrayList marathonList) {
            this.isSprint = isSprint;
            this.marathonrList = marathonList;
        }

        /**
         * A port counts as logical when its slot is in the list and its number is above 15. For
         * example, with slot 3 listed, port 16 is logical and port 15 is not; an empty or null
         * list means no port is logical.
         */
        private boolean isLogicalPort(Port port) {
            boolean temp = false;
            int pn = port.getPortNumber();
            int sn = port.getSlotNumber();

            if (marathonrList != null && marathonrList.size() != 0) {
                for (int i = 0; i < marathonrList.size(); i++) {

                    // ports above 15 on the listed slots are logical
                    if (((Integer) marathonrList.get(i)).intValue() == sn && pn > 15) {
                        temp = true;
                        break;
                    }
                }
            }
            return temp;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded,
                                                      boolean leaf, int row,
                                                      boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);
            Object obj = ((DefaultMutableTreeNode) value).getUserObject();

            // Every cell gets the same selection colors, reset on each render call.
            setBackgroundSelectionColor(NAVYBLUE);
            setTextSelectionColor(Color.white);

            // String nodes are told apart by the prefixes the tree builders and getNsString write,
            // such as "Domain_", "AG_", "Slot" and "Alpa(". The switch icon follows
            // switchObj.isChassisBased(), not the isSwitchChassisBased field.
            if (obj instanceof String) {
                String objStr = (String) obj;
                if (objStr.startsWith("Id(")
                        || objStr.startsWith("Alpa("))
                    setIcon(deviceIcon);
                else if (objStr.startsWith("Domain_")) {
                    if (switchObj.isChassisBased())
                        setIcon(chassisSwitchIcon);
                    else
                        setIcon(pizzaBoxSwitchIcon);
                } else if (objStr.startsWith("AG_")) {
                    if (switchObj.isChassisBased())
                        setIcon(chassisSwitchIcon);
                    else
                        setIcon(pizzaBoxSwitchIcon);
                } else if (objStr.startsWith("Slot"))
                    setIcon(slotIcon);
                else if (objStr.startsWith("Devices"))
                    setIcon(deviceRootIcon);
            } else if (obj instanceof Port) {
                Port port = (Port) obj;
                String type = port.getPortType();
                boolean isLogicalPort = isLogicalPort(port);
                setText(((Port) obj).toLeftTreeNodeString() + getTrunkingString((Port) obj));

                // A null type is tested first, so the string comparisons below never see null.
                // Trunk masters with a trunk area take priority over their real type, and their
                // text is replaced with the trunk index. E and EX ports take their logical icons
                // when isLogicalPort holds.
                if (type == null) {
                    setIcon(uPortIcon);
                } else if (port.isMasterPort() && port.isTrunkAreaPresent()) {
                    setIcon(taPortIcon);
                    setText("Trunk Master, Trunk Index - " + port.getTrunkAreaId());
                } else if (type.equals("L-Port"))
                    setIcon(flPortIcon);
                else if (type.equals("E-Port")) {
                    if (!isLogicalPort)
                        setIcon(ePortIcon);
                    else setIcon(vePortIcon);
                } else if (type.equals("F-Port"))
                    setIcon(fPortIcon);
                else if (type.equals("N-Port"))
                    setIcon(nPortIcon);
                else if (type.equalsIgnoreCase("EX-Port")) {
                    if (!isLogicalPort)
                        setIcon(exPortIcon);
                    else setIcon(vexPortIcon);
                } else setIcon(uPortIcon);
            } else if (obj instanceof GigEPort) {
                // GigE nodes always use the GigE icon with the port's own toString text; no trunk
                // text is added.
                GigEPort port = (GigEPort) obj;
                setText((((GigEPort) obj).toString()));
                setIcon(gigePortIcon);
            }
            return this;
        }
    }
}
