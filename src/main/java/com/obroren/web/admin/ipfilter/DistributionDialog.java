/*
 * Shows a modal dialog in which the user picks switches and sends a policy of the given type to
 * them, or ticks a checkbox to send it to every switch that supports the policy. The left tree
 * lists switches taken from the shared fabric and the right tree starts empty. Add Switch and Add
 * All copy user objects from left to right, and Remove deletes nodes on the right. One selection
 * listener keeps only one tree selected at a time and enables the transfer buttons to match. On
 * OK, okactionPerformed gathers the WWNs from the right tree and passes the job to one of three
 * SwingWorker-based methods, which show a progress window, call the back end, and report success
 * or route failures through handleError.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.SwitchAdminContextIf;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.wizard.SCCTreeCellRenderer;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This dialog is used to distribute the policies (IP Filter, Authentication) to
 * group of switches.
 */
public final class DistributionDialog extends BOkCancelDialog {

    /**
     * Used only for exceptions thrown while a SwingWorker is being created or started; failures
     * inside the work itself go to handleError.
     */
    private static Logger logger = WTLoggerFactory
            .getLogger(DistributionDialog.class);
    private static final long serialVersionUID = 1L;

    /**
     * Root of the dialog content, built once by getJContentPane and returned on every later call.
     */
    private JPanel containerPane = null;
    private JButton addAllBtn = null;
    private JButton addSwitchBtn = null;
    private JButton removeBtn = null;
    private JLabel addOtherSwitchLbl = null;
    private JPanel transferBtnPnl = null;
    private JPanel switchesForSelectionPane = null;
    private JPanel slectedSwitchesPane = null;
    /**
     * Holds the switches offered for selection. Both trees are created lazily by their getters,
     * but the button handlers and helpers read the fields directly, so those getters must have run
     * first, as they do when getJContentPane builds the layout.
     */
    private BTree leftTree = null;
    /**
     * Holds the switches the user has chosen. okactionPerformed reads the direct children of its
     * root as the distribution targets.
     */
    private BTree rightTree = null;
    /**
     * Owner window for every message dialog and progress window this class opens.
     */
    private Frame parentFrame = null;
    /**
     * Supplies the context, cast to SwitchAdminContextIf, through which success, warning and error
     * messages are reported.
     */
    DocPanel mainPanel;
    /**
     * When selected, the right tree is ignored and the policy goes to every supported switch.
     */
    JCheckBox distributeAllChk;

    /**
     * Used both in label text and as the dispatch key; the code compares it with "IP Filter",
     * "Authentication", "FCS", "SCC" and "DCC".
     */
    private String policyType = null;

    /**
     * This method adds the panel which contains various fields to select the switches
     * for distributing the policies.
     */
    @Override
    protected BPanel createMainPanel() throws Exception {
        // The superclass panel is switched to BorderLayout so that the content pane fills its
        // centre.
        BPanel returnValue = super.createMainPanel();
        returnValue.setLayout(new BorderLayout());
        returnValue.add(getJContentPane(), BorderLayout.CENTER);
        return returnValue;
    }

    /**
     * Lays out a grid in which the left tree spans columns 0–1, the button stack spans columns
     * 2–3, and the right tree sits in column 4. The checkbox row goes above that grid.
     */
    private JPanel getJContentPane() {
        if (containerPane == null) {
            JPanel tmpPnl = new JPanel();
            // The constraints for the selected-switches tree. Both trees have weightx .5, so they
            // share spare width equally, and weighty 1 gives them all the spare height.
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.BOTH;
            gridBagConstraints4.gridx = 4;
            gridBagConstraints4.gridy = 0;
            gridBagConstraints4.ipadx = 0;
            gridBagConstraints4.ipady = 0;
            gridBagConstraints4.weightx = .5;
            gridBagConstraints4.weighty = 1;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;

            gridBagConstraints4.insets = new Insets(10, 3, 8, 10);

            // The constraints for the switches-for-selection tree, spanning the first two columns
            // of row 0.
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.BOTH;
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.ipadx = 0;
            gridBagConstraints3.ipady = 0;
            gridBagConstraints3.weightx = .5;
            gridBagConstraints3.weighty = 1;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;

            gridBagConstraints3.insets = new Insets(10, 10, 8, 3);

            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.insets = new Insets(7, 20, 20, 5);
            gridBagConstraints6.gridx = 2;
            gridBagConstraints6.gridy = 2;
            gridBagConstraints6.ipadx = 30;
            gridBagConstraints6.anchor = GridBagConstraints.CENTER;
            gridBagConstraints6.gridwidth = 2;

            // The constraints for the button stack. The large top and bottom insets (77 and 86)
            // push the three buttons towards the vertical middle between the trees, and the
            // horizontal fill gives the buttons equal width.
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.insets = new Insets(77, 3, 86, 10);
            gridBagConstraints5.gridx = 2;
            gridBagConstraints5.gridy = 0;
            gridBagConstraints5.ipadx = 4;
            gridBagConstraints5.ipady = 0;
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.anchor = GridBagConstraints.CENTER;
            gridBagConstraints5.gridwidth = 2;

            GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
            gridBagConstraints22.insets = new Insets(10, 5, 5, 0);
            gridBagConstraints22.gridx = 3;
            gridBagConstraints22.gridy = 1;
            gridBagConstraints22.ipadx = 36;
            gridBagConstraints22.ipady = 1;
            gridBagConstraints22.anchor = GridBagConstraints.WEST;
            gridBagConstraints22.gridwidth = 2;

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridwidth = 2;
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.ipadx = 78;
            gridBagConstraints1.ipady = 6;
            gridBagConstraints1.weightx = 0.0;
            gridBagConstraints1.anchor = GridBagConstraints.WEST;

            gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

            gridBagConstraints2.insets = new Insets(10, 10, 5, 9);
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.ipadx = 5;
            gridBagConstraints2.ipady = 14;
            gridBagConstraints2.gridx = 0;
            addOtherSwitchLbl = new JLabel();
            addOtherSwitchLbl.setText("Add Other Switch");
            tmpPnl = new javax.swing.JPanel();
            tmpPnl.setLayout(new GridBagLayout());
            tmpPnl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            tmpPnl.add(getTransferBtnPnl(), gridBagConstraints5);
            tmpPnl.add(getSwitchesForSelectionPane(), gridBagConstraints3);
            tmpPnl.add(getSlectedSwitchesPane(), gridBagConstraints4);
            containerPane = new JPanel();
            containerPane.setLayout(new BorderLayout());
            JPanel checkboxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            // The label embeds the policy type. For "FCS" it reads "Distribute to all the FCS
            // policy supported switches".
            distributeAllChk = new JCheckBox("Distribute to all the " + policyType + " policy supported switches");
            // Clears the left selection first; when something was selected there, this fires the
            // tree listener, which turns off Add Switch and Remove. It then disables both trees
            // and Add All while the box is ticked, and unticking enables them again.
            distributeAllChk.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    boolean isAllDistribution = distributeAllChk.isSelected();
                    getLeftTree().setSelectionPath(null);
                    getLeftTree().setEnabled(!isAllDistribution);
                    getRightTree().setEnabled(!isAllDistribution);
                    getAddAllBtn().setEnabled(!isAllDistribution);
                }
            });
            // The checkbox row is placed NORTH and the tree/button grid CENTER, so the grid takes
            // all the remaining space.
            checkboxPanel.add(distributeAllChk);
            containerPane.add(checkboxPanel, BorderLayout.NORTH);
            containerPane.add(tmpPnl, BorderLayout.CENTER);
        }
        return containerPane;
    }

    /**
     * Add All walks only the direct children of the left root, not deeper nodes. It copies each
     * user object that isn't already on the right, where a match is decided by toString in
     * isObjectinSelectedTree.
     */
    private JButton getAddAllBtn() {
        if (addAllBtn == null) {
            addAllBtn = new JButton();
            addAllBtn.setText("Add All >>");
            addAllBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    boolean addNewSwitch = false;
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) leftTree
                            .getModel().getRoot();
                    int leftTreeChildCount = rootNode.getChildCount();
                    for (int d = 0; d < leftTreeChildCount; d++) {
                        DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) rootNode
                                .getChildAt(d);
                        Object userObject = tmpNode.getUserObject();
                        if (!isObjectinSelectedTree(userObject)) {
                            addtoSelectedSwitchesTree(userObject);
                            addNewSwitch = true;
                        }
                    }
                    // Runs when nothing new was copied: every switch was already present, or the
                    // left tree has no children.
                    if (!addNewSwitch) {
                        JOptionPane
                                .showMessageDialog(
                                        parentFrame,
                                        "Switches already present in Selected Switches Tree.",
                                        "Distribution Configuration Message Dialog",
                                        javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
        }
        return addAllBtn;
    }

    /**
     * Starts disabled; TreeViewListener enables it when the left tree gets a selection that holds
     * no switch already chosen.
     */
    private JButton getAddSwitchBtn() {
        if (addSwitchBtn == null) {
            addSwitchBtn = new JButton();
            addSwitchBtn.setText("Add Switch");
            addSwitchBtn.setEnabled(false);
            addSwitchBtn
                    .addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent arg0) {
                            // For each selected path, the user object of its last node is copied
                            // to the right tree, and duplicates are skipped. The button is then
                            // disabled until the left selection changes again.
                            TreePath[] paths = leftTree.getSelectionPaths();
                            for (int i = 0; i < paths.length; i++) {
                                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
                                        .getLastPathComponent();
                                Object userObject = node.getUserObject();
                                if (!isObjectinSelectedTree(userObject)) {
                                    addtoSelectedSwitchesTree(userObject);
                                }
                            }
                            getAddSwitchBtn().setEnabled(false);
                        }
                    });
        }
        return addSwitchBtn;
    }

    /**
     * Starts disabled and is enabled by TreeViewListener only when the right tree has a selection.
     * Each selected node is removed through the sorted model, so the tree view is updated. The
     * left tree is left as it was, because adding created new nodes rather than moving the
     * originals.
     */
    private JButton getRemoveBtn() {
        if (removeBtn == null) {
            removeBtn = new JButton();
            removeBtn.setText("<<   Remove");
            removeBtn.setEnabled(false);
            removeBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    TreePath[] paths = rightTree.getSelectionPaths();
                    for (int i = 0; i < paths.length; i++) {
                        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) paths[i]
                                .getLastPathComponent();
                        DefaultMutableTreeNode node = selNode;
                        BSortedTreeModel newTreeModel = (BSortedTreeModel) rightTree
                                .getModel();
                        newTreeModel.removeNode(node);
                    }
                }
            });
        }
        return removeBtn;
    }

    /**
     * The OK action is handled entirely by okactionPerformed; an early return there leaves the
     * dialog open.
     */
    @Override
    protected void okButtonHandler() throws Exception {
        okactionPerformed();
    }

    /**
     * Builds an IPFilterConfig whose action is "distribute". When the checkbox is clear, it
     * collects the WWN of every switch in the right tree and returns early, keeping the dialog
     * open, if there are none. It then chooses a distribution method and hides the dialog without
     * waiting for the SwingWorker to finish.
     */
    public void okactionPerformed() throws Exception {
        ArrayList dataVector = new ArrayList();
        IPFilterConfig cfg = new IPFilterConfig();
        cfg.setAction("distribute");
        if (!distributeAllChk.isSelected()) {
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) rightTree
                    .getModel().getRoot();
            int treeChildCount = rootNode.getChildCount();
            for (int d = 0; d < treeChildCount; d++) {
                DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) rootNode
                        .getChildAt(d);
                // Right-tree user objects are the ones copied from the left tree; this cast
                // requires them to be ACLSwitch instances.
                ACLSwitch sw = (ACLSwitch) tmpNode.getUserObject();
                dataVector.add(sw.getWwn());
            }
            // The switch list is attached to the config before the empty check. Only the "IP
            // Filter" branch below uses the config.
            cfg.setSwitchList(dataVector);
            if (dataVector.size() == 0) {
                JOptionPane
                        .showMessageDialog(parentFrame,
                                "Select the checkbox or select the switches for Distribution");
                return;
            }
        }
        // "IP Filter" always goes through the DAO with the config, which carries no switch list
        // when the checkbox is ticked. For example, "Authentication" with the box ticked calls
        // performDistributeAll, and "SCC" with two switches on the right calls performDistribute
        // with two WWNs.
        if ("IP Filter".equals(policyType)) {
            performDistributeAction(cfg);
        } else if (distributeAllChk.isSelected()) {
            performDistributeAll();
        } else if (!distributeAllChk.isSelected() && dataVector.size() > 0) {
            performDistribute(dataVector);
        }
        // Goes through the overridden setVisible, which re-centres before hiding.
        this.setVisible(false);
    }

    /**
     * Sends the IPFilterConfig through the DAO inside a SwingWorker. construct does the work and
     * returns the progress window, and finished gets it back through get() and stops it.
     */
    private void performDistributeAction(final IPFilterConfig config) {
        try {
            new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow progressWindow = new IPFilterProgressWindow(
                            policyType, parentFrame);
                    try {
                        // The progress window runs in indeterminate mode, because no step counts
                        // are available from the DAO call.
                        progressWindow.setIndeterminate(true);
                        progressWindow.startIndeterminate();
                        IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
                                .getIPFilterPolicyDaoImpl();
                        dao.distributePolicy(config);
                        // The success message is logged through the main panel's context only
                        // after distributePolicy returns without throwing.
                        SwitchAdminContextIf ctx = (SwitchAdminContextIf) mainPanel
                                .getContext();
                        ctx.showLog("Distribution of " + policyType
                                + " Policies done");
                    } catch (Exception ex) {
                        progressWindow.stop();
                        handleError(ex);
                    }
                    // Returning the window from both the success and the failure path lets
                    // finished find and stop it.
                    return progressWindow;
                }

                public void finished() {
                    IPFilterProgressWindow fw = (IPFilterProgressWindow) get();
                    fw.stop();
                }
            }.start();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Distributes to every supported switch through the shared PolicyDistributionController
     * instance, using the same progress-window and error handling as performDistributeAction.
     */
    private void performDistributeAll() {
        try {
            new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow progressWindow = new IPFilterProgressWindow(
                            policyType, parentFrame);
                    PolicyDistributionController controller = PolicyDistributionController
                            .getInstance();
                    try {
                        progressWindow.setIndeterminate(true);
                        progressWindow.startIndeterminate();
                        // "Authentication" has its own call to distribute to all switches. Every
                        // other type, such as "FCS", "SCC" or "DCC", goes to
                        // distributeFCSPolicyToAll with the type name.
                        if (policyType.equals("Authentication")) {
                            controller.distributeAuthPolicyToAll();
                        } else {
                            controller.distributeFCSPolicyToAll(policyType
                                    .toString());
                        }
                        SwitchAdminContextIf ctx = (SwitchAdminContextIf) mainPanel
                                .getContext();
                        ctx.showLog("Distribution of " + policyType
                                + " Policies done");
                    } catch (Exception ex) {
                        progressWindow.stop();
                        handleError(ex);
                    }
                    return progressWindow;
                }

                public void finished() {
                    IPFilterProgressWindow fw = (IPFilterProgressWindow) get();
                    fw.stop();
                }
            }.start();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Distributes to the WWNs collected from the right tree. The list is final so that the
     * anonymous worker can read it.
     */
    private void performDistribute(final ArrayList dataVector) {
        try {
            new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow progressWindow = new IPFilterProgressWindow(
                            policyType, parentFrame);
                    PolicyDistributionController controller = PolicyDistributionController
                            .getInstance();
                    try {
                        progressWindow.setIndeterminate(true);
                        progressWindow.startIndeterminate();
                        // "Authentication" goes to distributeAuthPolicy. "FCS", "SCC" and "DCC" go
                        // to distributeFCSPolicy with the type name. Any other type reaches no
                        // controller call.
                        if (policyType.equals("Authentication")) {
                            controller.distributeAuthPolicy(dataVector);
                        } else if (policyType.equals("FCS")
                                || policyType.equals("SCC")
                                || policyType.equals("DCC")) {
                            controller.distributeFCSPolicy(dataVector,
                                    policyType);
                        }
                        SwitchAdminContextIf ctx = (SwitchAdminContextIf) mainPanel
                                .getContext();
                        ctx.showLog("Distribution of " + policyType
                                + " Policies done");
                    } catch (Exception ex) {
                        progressWindow.stop();
                        handleError(ex);
                    }
                    return progressWindow;
                }

                public void finished() {
                    IPFilterProgressWindow fw = (IPFilterProgressWindow) get();
                    fw.stop();
                }
            }.start();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * A one-column, three-row grid with 5-pixel gaps stacks the buttons, from top to bottom, as
     * Add Switch, Add All and Remove.
     */
    private JPanel getTransferBtnPnl() {
        if (transferBtnPnl == null) {
            GridLayout gridLayout3 = new GridLayout();
            gridLayout3.setRows(3);
            gridLayout3.setHgap(5);
            gridLayout3.setVgap(5);
            gridLayout3.setColumns(1);
            transferBtnPnl = new JPanel();
            transferBtnPnl.setLayout(gridLayout3);
            transferBtnPnl.add(getAddSwitchBtn(), null);
            transferBtnPnl.add(getAddAllBtn(), null);
            transferBtnPnl.add(getRemoveBtn(), null);

        }
        return transferBtnPnl;
    }

    /**
     * Wraps the left tree in a titled panel from BPanelCreator, built once.
     */
    private JPanel getSwitchesForSelectionPane() {

        if (switchesForSelectionPane == null) {
            switchesForSelectionPane = BPanelCreator.createTreePanel(
                    "Switches For Selection", getLeftTree());
        }
        return switchesForSelectionPane;
    }

    /**
     * Wraps the right tree in a titled panel from BPanelCreator, built once.
     */
    private JPanel getSlectedSwitchesPane() {
        if (slectedSwitchesPane == null) {
            slectedSwitchesPane = BPanelCreator.createTreePanel(
                    "Selected Switches", getRightTree());
        }
        return slectedSwitchesPane;
    }

    /**
     * If left tree not initialized then create a tree and set model to it.
     */
    private BTree getLeftTree() {
        // The root is hidden, so the children of the fabric node appear as the top-level entries.
        // Those children are what Add All iterates.
        if (leftTree == null) {
            leftTree = new BTree();
            leftTree.setModel(getSwitchesForSelectionModel());
            leftTree.addTreeSelectionListener(new TreeViewListener());
            leftTree.setRootVisible(false);
            leftTree.setCellRenderer(new SCCTreeCellRenderer());
        }
        return leftTree;
    }

    /**
     * If rightTree is null, create a tree and set model to it.
     */
    private BTree getRightTree() {
        if (rightTree == null) {
            rightTree = new BTree();
            // Uses its own TreeViewListener instance. Selecting in either tree clears the other
            // tree's selection.
            rightTree.setModel(getSelectedSwithcesModel());
            rightTree.setRootVisible(false);
            rightTree.addTreeSelectionListener(new TreeViewListener());
            rightTree.setCellRenderer(new SCCTreeCellRenderer());
        }
        return rightTree;
    }

    /**
     * true makes the dialog modal. Closing it only hides it, so the trees and their contents are
     * kept while the instance exists.
     */
    public DistributionDialog(Frame parent, DocPanel mainPanel, String policyType) {
        super(parent, true);
        this.parentFrame = parent;
        this.mainPanel = mainPanel;
        this.policyType = policyType;
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * Re-centres the dialog from its current size on every show or hide. For example, a 550×600
     * dialog on a 1920×1080 screen is placed at (960−275, 540−300), which is (685, 240).
     */
    public void setVisible(boolean b) {
        super.setTitle(this.getTitle());
        Dimension dlgSize = this.getSize();
        Dimension screenSize = this.getToolkit().getScreenSize();
        this.setLocation((screenSize.width / 2) - (dlgSize.width / 2),
                (screenSize.height / 2) - (dlgSize.height / 2));
        super.setVisible(b);

    }

    /**
     * Calls loadSwitches on the shared fabric and wraps the node returned by getSCCSwitchNode in a
     * sorted model. The left tree is therefore built from that node's children at the time the
     * tree is created.
     */
    private BSortedTreeModel getSwitchesForSelectionModel() {
        ACLFabric model = ACLFabric.getInstance();
        model.loadSwitches();
        DefaultMutableTreeNode rootNode = model
                .getSCCSwitchNode();
        return new BSortedTreeModel(rootNode);
    }

    /**
     * Builds an empty tree from an empty Vector, with a root labelled "DummyRoot" that
     * getRightTree hides. The root is then rewrapped in a BSortedTreeModel so that the insert and
     * remove calls elsewhere can use it.
     */
    private BSortedTreeModel getSelectedSwithcesModel() {
        Vector vector = null;
        String rootNodeString = "DummyRoot";
        TreeModel model = TreeGenerator.createTreeModel(new Vector(),
                rootNodeString);
        return new BSortedTreeModel((DefaultMutableTreeNode) model.getRoot());
    }

    /**
     * Wraps the same user object in a new node under the right root through the model, so the view
     * is notified. It then scrolls the right tree so that the new node can be seen.
     */
    private void addtoSelectedSwitchesTree(Object nodeObj) {
        BSortedTreeModel newTreeModel = (BSortedTreeModel) rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) newTreeModel
                .getRoot();
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(nodeObj);
        newTreeModel.insertNodeInto(newNode, rootNode);
        scrollToVisible(rightTree, newNode);
    }

    /**
     * Builds the full path from the model root to the node, which scrollPathToVisible needs in
     * order to expand and scroll to the node.
     */
    private void scrollToVisible(BTree treeToScrollOn,
            DefaultMutableTreeNode node) {
        TreeNode[] pathToRoot = ((BSortedTreeModel) treeToScrollOn.getModel())
                .getPathToRoot(node);
        TreePath path = new TreePath(pathToRoot);
        treeToScrollOn.scrollPathToVisible(path);
    }

    /**
     * A linear scan of the right root's direct children that compares toString values, not
     * identity. Two different objects with the same text count as already present, and an empty
     * tree gives false.
     */
    private boolean isObjectinSelectedTree(Object nodeObj) {
        BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model
                .getRoot();
        int rootTreeChildCount = rootNode.getChildCount();
        DefaultMutableTreeNode child;
        for (int cnt = 0; cnt < rootTreeChildCount; cnt++) {
            child = (DefaultMutableTreeNode) rootNode.getChildAt(cnt);
            if (child.getUserObject().toString().equals(nodeObj.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixes the dialog at 550×600 and sets the title from policyType before showing it. Because
     * the dialog is modal, setVisible(true) does not return until the dialog is hidden.
     */
    public void initialize() throws Exception {
        super.initialize();
        this.setSize(550, 600);
        this.setTitle("Distribute " + policyType + " Policy Configuration");
        this.setResizable(false);
        this.setVisible(true);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                DistributionDialog.this.setVisible(false);
            }
        });
    }

    /**
     * One instance is registered on each tree. valueChanged does nothing except call
     * resetSelections.
     */
    protected class TreeViewListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent ev) {
            resetSelections(ev);
        }

        /**
         * A left selection clears the right selection, enables Add Switch and disables Remove; Add
         * Switch is then turned off again if any selected switch is already on the right. A right
         * selection clears the left selection and enables Remove.
         */
        public void resetSelections(TreeSelectionEvent ev) {

            JTree selectedTree = (JTree) ev.getSource();
            // The paths are captured first because clearing the other tree's selection can fire
            // that tree's listener, which in turn clears this tree's selection. The last line
            // restores the captured paths.
            TreePath[] paths = selectedTree.getSelectionPaths();
            if (selectedTree == leftTree) {
                boolean disabled = false;
                rightTree.setSelectionPath(null);
                TreePath[] selPaths = leftTree.getSelectionPaths();
                DefaultMutableTreeNode selNode = null;
                if (selPaths != null) {
                    for (int i = 0; i < selPaths.length; i++) {
                        selNode = (DefaultMutableTreeNode) selPaths[i]
                                .getLastPathComponent();
                        Object userObject = selNode.getUserObject();
                        if (isObjectinSelectedTree(userObject)) {
                            disabled = true;
                            break;
                        }
                    }
                }
                updateTranserButtons(paths, true);
                if (disabled) {
                    getAddSwitchBtn().setEnabled(false);
                }
            }
            if (selectedTree == rightTree) {
                leftTree.setSelectionPath(null);
                updateTranserButtons(paths, false);
            }
            // Restoring the paths fires this listener again on the same tree. On that pass the
            // other tree is already empty, so the buttons settle from the restored selection.
            selectedTree.setSelectionPaths(paths);
        }

        /**
         * With b true, Add Switch is enabled and Remove disabled; with b false, the reverse. A
         * null selection, meaning nothing is selected, disables both.
         */
        public void updateTranserButtons(TreePath[] paths, boolean b) {
            getAddSwitchBtn().setEnabled(b);
            getRemoveBtn().setEnabled(!b);
            if (paths == null) {
                getAddSwitchBtn().setEnabled(false);
                getRemoveBtn().setEnabled(false);
            }
        }
    }

    /**
     * This method handles (Notification) Error from backend.
     * 
     * @param ex
     */
    private void handleError(Exception ex) {
        // The text comes from the exception message, or from getSimplifiedMessage when the cause
        // is an OperationException. A DaoException flagged as a warning shows a "Succeeded with
        // Warnings" dialog and a context warning. Every other exception shows a "Distribution
        // Failed:" error dialog and a context error. In both cases the text is formatted with
        // ErrorInfo.getGUIFriendlyString.
        String Header = "Failed";
        String errorString = ex.getMessage();
        if (ex.getCause() instanceof OperationException) {
            errorString = getSimplifiedMessage((OperationException) ex
                    .getCause());
        }
        if (ex instanceof DaoException && ((DaoException) ex).isWarning()) {
            Header = "Succeeded with Warnings";
            StringBuffer errMsg = new StringBuffer();
            errMsg.append(ErrorInfo.getGUIFriendlyString(errorString, 40));
            JOptionPane.showMessageDialog(parentFrame, errMsg.toString(),
                    Header, JOptionPane.WARNING_MESSAGE);
            SwitchAdminContextIf ctx = (SwitchAdminContextIf) mainPanel
                    .getContext();
            ctx.showWarning(errMsg.toString());
        } else {
            Header = "Failed";
            StringBuffer errMsg = new StringBuffer("Distribution Failed: \r\n");
            errMsg.append(ErrorInfo.getGUIFriendlyString(errorString, 40));
            JOptionPane.showMessageDialog(parentFrame, errMsg.toString(),
                    Header, JOptionPane.ERROR_MESSAGE);
            SwitchAdminContextIf ctx = (SwitchAdminContextIf) mainPanel
                    .getContext();
            ctx.showError(errMsg.toString());
        }
    }

    /**
     * Without an operation-error map, the plain exception message is returned. Otherwise every
     * error description in every collection of the map's values is appended, each followed by a
     * newline. For example, two errors described "A" and "B" give "A\nB\n", and an empty map gives
     * an empty string.
     */
    public String getSimplifiedMessage(OperationException ex) {
        if (ex.getOperationErrors() == null)
            return ex.getMessage();
        StringBuffer buff = new StringBuffer();
        Collection errs;
        for (Iterator i = ex.getOperationErrors().values().iterator(); i
                .hasNext(); ) {
            errs = (Collection<OperationError>) i.next();
            Iterator j = errs.iterator();
            while (j.hasNext()) {
                OperationError err = (OperationError) j.next();
                err.getSeverityDescription();
                buff.append(err.getDescription()).append('\n');
            }
        }
        return buff.toString();
    }
}
