/*
 * Provides a wizard step for editing iSCSI discovery domains (DDs). A left tree lists initiators
 * and virtual targets. A right tree lists the DDs, and a DD's members are loaded only when its
 * node is expanded. Button presses are dispatched by action command in actionPerformed and edit
 * the right tree. Each changed DD is tagged created, modified or removed and recorded in the
 * shared wizard model. ddCollection is refetched on every activation and decides whether a DD
 * already existed, and so which tag it gets. When the user moves on, validateInput rejects DDs
 * left without members and preNextStep hands the tagged DDs to DDController.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.Iqn;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.web.iscsi.views.dd.DDController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Serves as the ActionListener for every button it creates, routing on the button's text, and as
 * the TreeSelectionListener for the left tree only; the right tree gets its own anonymous
 * listeners in buildDDTree.
 */
public class DDStep extends AbstractWizardStep implements ActionListener, TreeSelectionListener {
    private static Logger logger = WTLoggerFactory.getLogger(DDStep.class);
    /**
     * Left selection tree, created in buildSelectionTree; the filter dialog and "Show All" swap
     * its model but keep the tree and its listeners.
     */
    private SortableTree tree;
    private JButton addBtn = null;
    private JButton removeBtn = null;
    private JButton removeAllBtn = null;
    private JLabel selectionLabel;
    private JLabel selectedLabel;

    private final JPanel rightListPanel = new JPanel();
    private WizardDlg parent = null;
    private BTextField ddNameTFld;
    private JTextField iqnNameTFld;
    /**
     * Collects the DDs that carry pending changes; preNextStep reads its values to decide what to
     * send to the controller, and later activations clear it.
     */
    private UsabilityWizardModel wizardModel;
    /**
     * Unfiltered initiators, kept so MemberFilterDialog can filter from the full set each time
     * rather than from an already filtered tree.
     */
    private Collection allInitiators;
    private Collection allVTs;
    /**
     * Full left-tree model saved right after the tree is built; "Show All" and a non-filter update
     * restore it.
     */
    private BSortedTreeModel treeModel;
    private SortableTree rightTree;
    /**
     * Becomes true inside initializeGUI, so the second and later calls to activated rebuild only
     * the right tree instead of the whole panel.
     */
    private boolean isBuilt = false;
    /**
     * DDs as fetched at the latest activation. A name lookup here tells whether a DD already
     * existed, which decides between the modified and created tags, and between marking removed
     * and simply dropping from the wizard model.
     */
    private DDContainer ddCollection = null;
    private DefaultTreeModel rightTreeModel;
    private JButton addDDBtn;
    /**
     * Text of a placeholder child added under every fetched DD node so the node can be expanded
     * before its members are loaded; addMembersToNode removes it.
     */
    private final String DUMMY = "dummy";
    /**
     * Used both as an error message and as a sentinel return value of checkBeforeAdditionAndAdd;
     * callers compare results to it with equals.
     */
    private final String SELECT_DD = "Please select DD(s) to add";
    /**
     * Root of the right tree, labelled "DDs"; later activations reuse it, emptying and refilling
     * its children.
     */
    private DefaultMutableTreeNode parentNode;


    /**
     * Builds no components; the GUI is created on the first call to activated, once ddCollection
     * is available.
     */
    public DDStep(WizardDlg parent, String stepName) throws Exception{
        super(parent, stepName);
        this.parent = parent;
        setLayout(new FlowLayout(FlowLayout.CENTER));
        // The cast requires the owning dialog to be a UsabilityWizardDlg; any other WizardDlg
        // fails here with a ClassCastException.
        wizardModel = ((UsabilityWizardDlg) parent).getWizardModel();
    }

    public void activated() {
        // Refetched with false on every activation, before either branch, because both buildDDTree
        // and the rebuild below read it.
        ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs(false);
        if(!isBuilt){
            // Fetches the members of every DD set with true before the first build; the returned
            // collections are not kept.
            Collection ddSetColl = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values();
            for(Iterator it=ddSetColl.iterator(); it.hasNext();){
                DiscoveryDomainFactory.getInstance().getAllMembersForDDSet((DDSet)it.next(), true);
            }
            initializeGUI();
        }
        else{
            // Pending changes are dropped on a revisit, so the right tree is rebuilt from the
            // fresh fetch to match the now empty wizard model.
            wizardModel.clearDDCollection();
            parentNode.removeAllChildren();
            Collection dds = ddCollection.getDDs().values();
            for(Iterator it= dds.iterator(); it.hasNext();){
                // A new DDImpl built from the name alone, not the fetched object, so later state
                // and member edits on tree nodes do not touch the entries in ddCollection.
                DD dd = new DDImpl(((DD)(it.next())).getName());
                DefaultMutableTreeNode n = new DefaultMutableTreeNode(dd);
                parentNode.add(n);
                // Placeholder child so the node shows an expand handle; expanding it triggers the
                // member load in buildDDTree's expansion listener.
                DefaultMutableTreeNode dummy = new DefaultMutableTreeNode(DUMMY);
                n.add(dummy);
            }
            // A fresh model over the same root makes the tree pick up the replaced children.
            rightTreeModel = new DefaultTreeModel(parentNode);
            rightTree.setModel(rightTreeModel);
            this.updateUI();
        }
    }

    /**
     * Builds the row above the right tree; the button's text doubles as its action command, which
     * actionPerformed matches to call addOfflineDevice.
     */
    private JPanel getIqnPanel() {
        BPanel panel = new BPanel();
        JButton iqnButton = new JButton("Add Offline Device to DD(s)");
        iqnButton.setMnemonic('O');
        iqnButton.setToolTipText("Enter Iqn name in the Textfield to Add Offline Device to Selected List");
        iqnButton.addActionListener(this);
        iqnNameTFld = IscsiMainPanel.getIQNTextField();
        panel.add(iqnNameTFld, BPanel.H_FILLER_CONSTRAINTS);
        panel.add(iqnButton, BPanel.LABEL_CONSTRAINTS);
        return panel;
    }

    /**
     * Modal dialog that takes an IQN fragment and replaces the left tree's model with one holding
     * only matching initiators and targets.
     */
    private class MemberFilterDialog extends BOkCancelDialog {
        /**
         * Shadows the outer iqnNameTFld; inside this class the name refers to the dialog's own
         * field, not the offline-device field.
         */
        private JTextField iqnNameTFld;
        private JDialog frame;

        public MemberFilterDialog(JDialog frame, String helpTopicID) {
            super(frame, true, helpTopicID, 300, 150, false);
            this.frame = frame;
            try {
                initialize();
            } catch (Exception exc) {
            }
            setDialogLocation();
            this.setResizable(false);
        }

        /**
         * Centres using the parent dialog's size, not this dialog's. Example: on a 1280x1024
         * screen with an 800x600 parent the corner lands at (240, 212), where the parent's corner
         * would be if it were centred.
         */
        private void setDialogLocation() {
            Dimension parentSize = frame.getSize();
            Toolkit toolkit = frame.getToolkit();
            Dimension un1Size = toolkit.getScreenSize();
            setLocation((un1Size.width / 2 - parentSize.width / 2), (un1Size.height / 2 - parentSize.height / 2));
        }

        protected BPanel createMainPanel() throws Exception {
            BPanel panel = new BPanel();
            panel.add(new JLabel("Iqn Name: "), BPanel.LABEL_CONSTRAINTS);
            iqnNameTFld = IscsiMainPanel.getIQNTextField();
            panel.add(iqnNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
            return panel;
        }

        protected void okButtonHandler() {
            String filterName = iqnNameTFld.getText().trim();
            // Input with fewer than 13 characters after trimming is rejected, the same threshold
            // actionPerformed uses for offline devices.
            if (filterName.length() < 13) {
                JOptionPane.showMessageDialog(this, "Invalid IQN Name. Valid name format is " +
                        "\"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", "Error", JOptionPane.ERROR_MESSAGE);
                iqnNameTFld.grabFocus();
                return;
            }
            updateTreeModel("Filter", filterName);
        }

        protected void cancelButtonHandler() {
            dispose();
        }

        /**
         * "Filter" rebuilds a model holding only matching items; any other operation restores the
         * saved full model. Either way the first row is expanded afterwards.
         */
        private void updateTreeModel(String opration, String filterName) {
            if (opration.equals("Filter")) {
                // Same layout as buildSelectionTree: each row holds a category root object and the
                // Vector of its members.
                Object data[][] = new Object[2][2];
                // A fresh root instance still matches the original one, because these root
                // classes' equals accepts any instance of the same class.
                ISCSIInitiatorTreeRootNode ixMap = new ISCSIInitiatorTreeRootNode();
                Vector filter = new Vector();
                filter.add(filterName);
                // A one-term filter makes filterData run a single pass. Example: the term "2006"
                // keeps every initiator whose toString() contains "2006".
                Collection iNodeVector = filterData(allInitiators, filter);
                data[0][0] = ixMap;
                data[0][1] = new Vector(iNodeVector);
                VirtualTargetTreeRootNode vtMap1 = new VirtualTargetTreeRootNode();
                Collection tNodeVector = filterData(allVTs, filter);
                data[1][0] = vtMap1;
                data[1][1] = new Vector(tNodeVector);
                // createTreeModel gives only a model, so the existing tree, its renderer and its
                // selection listener stay in place.
                BSortedTreeModel model = TreeGenerator.createTreeModel(data, "rootObject");
                tree.setModel(model);
            } else
                tree.setModel(treeModel);
            tree.expandRow(0);
        }

        /**
         * Applies each filter term in turn, keeping only the elements whose toString() matches
         * ".*term.*". Each pass narrows the result of the one before. The term is quoted, so
         * characters such as '.' or '[' match themselves. With an empty filter vector the input
         * collection is returned unchanged.
         */
        private Collection filterData(Collection data, Vector filter) {
            String temp = "", filterText = "";
            Collection subset = new Vector();
            // Example with terms ["iqn", "abc"]: the first pass keeps elements containing "iqn",
            // and the second keeps those that also contain "abc".
            for (int counter = 0; counter < filter.size(); counter++) {
                // Pattern.matches must match the whole string, hence the ".*" on both sides of the
                // quoted term.
                filterText = ".*" + Pattern.quote(filter.get(counter).toString().trim()) + ".*";
                Iterator objIterator = data.iterator();
                while (objIterator.hasNext()) {
                    temp = "";
                    Object element = objIterator.next();
                    temp = element.toString();
                    if (Pattern.matches(filterText, temp)) {
                        subset.add(element);
                    }
                }
                // The survivors become the input of the next pass; subset is cleared so it can be
                // reused.
                data = new Vector(subset);
                subset.clear();
            }
            return data;
        }
    }

    private void initializeGUI() {
        // Set first, before any component is built.
        isBuilt=true;
        JPanel contentPanel = new JPanel(new BorderLayout());
        JPanel introPanel = new JPanel(new FlowLayout());
        String introString = "<HTML>Discovery Domains (DDs) are groups of iSCSI initiators and targets created to" +
                "<br>support access control. Select the iSCSI initiators and targets from the list on the <br>left " +
                "that you'd like to add to selected Discovery Domains on the right. You can also" +
                "<br>add offline devices to a selected DD using the input box below.</HTML>";
        introPanel.add(new JLabel(introString), FlowLayout.LEFT);

        JPanel configPanel = new JPanel();
        configPanel.setLayout(new BorderLayout());
        selectionLabel = new JLabel();
        selectedLabel = new JLabel();
        selectionLabel.setText("Selection List");
        selectedLabel.setText("Selected List");

        // Must run before the left tree is used below; if it catches an exception, tree stays null
        // and the next line throws.
        buildSelectionTree();

        JPanel leftListPanel = new JPanel();
        leftListPanel.setBackground(Color.WHITE);
        leftListPanel.setLayout(new BorderLayout());
        leftListPanel.add(selectionLabel, BorderLayout.NORTH);
        leftListPanel.setPreferredSize(new Dimension(165, 270));
        // Discontiguous selection lets several initiators, targets or categories be added in one
        // press; addSelected walks every selected path.
        tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        leftListPanel.add(tree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        // Reads ddCollection, so activated must have fetched it before this call.
        buildDDTree();
        // Several DDs can be selected at once, and checkBeforeAdditionAndAdd adds the member to
        // each of them.
        rightTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        rightListPanel.setLayout(new BorderLayout());
        JPanel topRight = getIqnPanel();
        rightListPanel.add(topRight, BorderLayout.NORTH);
        rightListPanel.setPreferredSize(new Dimension(225, 10));

        rightListPanel.add(rightTree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        JPanel middleListPanel = new JPanel();
        middleListPanel.setLayout(new GridBagLayout());
        // Each button's text is its action command, so actionPerformed depends on these exact
        // strings.
        addBtn = new JButton("Add >");
        addBtn.setMnemonic('A');
        addBtn.setToolTipText("Add selected initiator/target from Selection List.");
        addBtn.addActionListener(this);
        removeBtn = new JButton("< Remove");
        removeBtn.setMnemonic('R');
        removeBtn.setToolTipText("Remove selected from the Selected List.");
        removeBtn.addActionListener(this);
        removeAllBtn = new JButton("<< Remove All");
        removeAllBtn.setMnemonic('E');
        removeAllBtn.setPreferredSize(new Dimension(160, 35));
        removeAllBtn.setToolTipText("Remove All from the Selected List.");
        removeAllBtn.addActionListener(this);
        // All three start disabled; valueChanged enables addBtn, and the right tree's selection
        // listener enables removeBtn.
        removeBtn.setEnabled(false);
        addBtn.setEnabled(false);
        removeAllBtn.setEnabled(false);
        // GridBag rows 1 and 2 place Add above Remove in the middle column.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 1;
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.NONE;
        middleListPanel.add(addBtn, c);
        c.gridy = 2;
        c.gridx = 1;
        c.weightx = 3.0;
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.NONE;
        middleListPanel.add(removeBtn, c);
        c.gridy = 3;
        c.gridx = 1;
        c.weightx = 3.0;
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.NONE;

        configPanel.add(leftListPanel, BorderLayout.WEST);
        configPanel.add(middleListPanel, BorderLayout.CENTER);
        configPanel.add(rightListPanel, BorderLayout.EAST);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        BPanel bottom = new BPanel();
        addDDBtn = new JButton("Add");
        addDDBtn.setToolTipText("Add DD");
        addDDBtn.addActionListener(this);
        ddNameTFld = new BTextField();
        // Lowercases every inserted string before storing it. isValid returns false for null,
        // empty, longer than DD_NAME_LENGTH, or any character outside the class. Example: typing
        // "MyDD" stores "mydd".
        BBasicDocument doc = new BBasicDocument(ddNameTFld) {
            public void insertString(int newOffset, String addStr, AttributeSet list)
                    throws BadLocationException {
                // Null is passed through unchanged, since calling toLowerCase on it would throw.
                super.insertString(newOffset, (addStr == null) ? addStr : addStr.toLowerCase(), list);
            }

            public boolean isValid(String inputStr) {
                if ((inputStr == null) || (inputStr.length() == 0))
                    return false;
                if (inputStr.length() > ISCSIConstants.DD_NAME_LENGTH)
                    return false;
                return (Pattern.matches("[a-z0-9-.:]*", inputStr));
            }

        };
        ddNameTFld.setDocument(doc);
        ddNameTFld.setHelpText("Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,");
        // Its "Delete" text routes to deleteDD, which removes only the selected DD node.
        JButton deleteAllBtn = new JButton("Delete");
        deleteAllBtn.setToolTipText("Delete DD");
        deleteAllBtn.addActionListener(this);
        bottom.add(addDDBtn, BPanel.LABEL_CONSTRAINTS);
        bottom.add(ddNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
        bottom.add(new JSeparator());
        bottom.add(deleteAllBtn, BPanel.LABEL_CONSTRAINTS);

        BPanel filterPanel = new BPanel();
        // "Filter" opens MemberFilterDialog and "Show All" restores the saved full model.
        JButton filterBtn = new JButton("Filter");
        filterBtn.setMnemonic('F');
        filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
        filterBtn.addActionListener(this);
        JButton filterAllBtn = new JButton("Show All");
        filterAllBtn.setMnemonic('S');
        filterAllBtn.setToolTipText("Show All in the Selection List");
        filterAllBtn.addActionListener(this);
        filterPanel.add(filterBtn, BPanel.LABEL_CONSTRAINTS);
        filterPanel.add(filterAllBtn, BPanel.TEXT_FILED_CONSTRAINTS);
        // The DD name row sits under the right tree, and the filter row sits under the left tree.
        rightListPanel.add(bottom, BorderLayout.SOUTH);
        leftListPanel.add(filterPanel, BorderLayout.SOUTH);

        contentPanel.add(introPanel, BorderLayout.NORTH);
        contentPanel.add(configPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Replaces the FlowLayout set in the constructor so the titled panel fills the whole step.
        setLayout(new BorderLayout());
        add(new TitledPanel(contentPanel, "Configure DDs"), BorderLayout.CENTER);
    }

    /**
     * Builds the right tree: the root "DDs" with one node per fetched DD, each holding a
     * placeholder child. The tree object is created only on the first call and reused afterwards.
     * An expansion listener loads members on demand, and a selection listener keeps the name
     * field, the Add/Update label and the Remove button in step with the selection.
     */
    private void buildDDTree() {
        try {
            parentNode = new DefaultMutableTreeNode("DDs");
            Collection dds = ddCollection.getDDs().values();
            for(Iterator it= dds.iterator(); it.hasNext();){
               DD dd = new DDImpl(((DD)(it.next())).getName());
               DefaultMutableTreeNode n = new DefaultMutableTreeNode(dd);
               parentNode.add(n);
               DefaultMutableTreeNode dummy = new DefaultMutableTreeNode(DUMMY);
               n.add(dummy);
            }
            rightTreeModel = new DefaultTreeModel(parentNode);
            if (rightTree == null) {
                rightTree = new SortableTree(rightTreeModel);
                rightTree.setCellRenderer(new IscsiTreeRenderer());
            } else {
                rightTree.setModel(rightTreeModel);
                rightTreeModel.reload();
            }
            rightTree.addTreeExpansionListener(new TreeExpansionListener(){
                    // The cursor is saved and restored around the load, which runs on the event
                    // thread and may fetch members.
                    public void treeExpanded(TreeExpansionEvent tEvent){
                        Cursor c = rightTree.getCursor();
                        rightTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        TreePath node = tEvent.getPath();
                        // Expanding a DD node replaces its placeholder with members; other nodes
                        // are ignored further down.
                        loadMembers(rightTree, node);
                        rightTree.setCursor(c);
                    }
                    public void treeCollapsed(TreeExpansionEvent e){
                    }
                });
            rightTree.addTreeSelectionListener(new TreeSelectionListener(){
                    // Exactly one selected DD fills the name field and relabels addDDBtn to
                    // "Update". That label is the action command, so the next press goes to
                    // updateDD instead of addNewDD. Any other selection resets the label to "Add"
                    // and clears the field.
                    public void valueChanged(TreeSelectionEvent tsEvent){
                        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();
                        if ((selNode != null) && (selNode.getUserObject() instanceof DD)
                                && (rightTree.getSelectionCount() == 1)) {
                            DD dd = (DD) selNode.getUserObject();
                            if (dd != null) {
                                ddNameTFld.setText(dd.getName());
                            }
                            addDDBtn.setText("Update");
                        } else {
                            addDDBtn.setText("Add");
                            ddNameTFld.setText("");
                        }
                        // Remove is enabled only when the last selected node is neither a DD nor
                        // the root, whose user object is the String "DDs".
                        if ((selNode != null) && !(selNode.getUserObject() instanceof DD)
                                && !selNode.getUserObject().equals("DDs")) {
                            removeBtn.setEnabled(true);
                        } else {
                            removeBtn.setEnabled(false);
                        }
                    }
                });
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    private void loadMembers(JTree tree, TreePath selPath) {
        if (selPath != null) {
            loadMembersToTree(tree, selPath);
        }
    }

    /**
     * Only DD nodes load members; any error is logged and the tree keeps its current children.
     */
    private void loadMembersToTree(JTree tree, TreePath selPath) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();

        Object obj = node.getUserObject();
        if (obj instanceof DD) {
            DD dd = (DD) obj;
            try {
                addMembersToNode(node, dd);
                // Re-expands the path after the children change, so the new members show at once.
                tree.expandPath(selPath);
            } catch (Exception ioe) {
                logger.error("Error Occurred:", ioe);
            }
        }
    }

    /**
     * Inserts the DD's members under its node, skipping any whose toString() already appears in
     * the subtree, so expanding the same DD again adds nothing. When the DD object holds no
     * members, they are fetched with true and getMembers() is read again rather than the returned
     * collection. Placeholder children are removed at the end, so a DD with no members ends with
     * no children, which checkEmptyDDs then reports.
     */
    private void addMembersToNode(DefaultMutableTreeNode node, DD dd) {

        Collection members = dd.getMembers();
        boolean isPresent;
        if ((members == null) || (members.size() == 0)) {
            DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
            members = dd.getMembers();
            for (Iterator membersItr = members.iterator(); membersItr.hasNext();) {
                isPresent = false;
                // Members are stored as their toString() text, so later code sees member nodes
                // whose user objects are Strings.
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(membersItr.next().toString());
                // The enumeration starts at node itself and covers the placeholder too, so each
                // member is compared with every node in the subtree.
                for (Enumeration enumer1 = node.breadthFirstEnumeration(); enumer1.hasMoreElements();) {
                    DefaultMutableTreeNode childrenNode = (DefaultMutableTreeNode) enumer1.nextElement();
                    if (((childrenNode.toString()).equals(childNode.toString()))) {
                        isPresent = true;
                        break;
                    }
                }
                if (!isPresent) {
                    // Going through the model fires insert events, so the visible tree updates;
                    // members are appended after existing children.
                    rightTreeModel.insertNodeInto(childNode, node, (node.getChildCount()));
                }
            }
        } else {
            for (Iterator membersItr = members.iterator(); membersItr.hasNext();) {
                isPresent = false;
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(membersItr.next().toString());
                for (Enumeration enumer1 = node.breadthFirstEnumeration(); enumer1.hasMoreElements();) {
                    DefaultMutableTreeNode childrenNode = (DefaultMutableTreeNode) enumer1.nextElement();
                    if (((childrenNode.toString()).equals(childNode.toString()))) {
                        isPresent = true;
                        break;
                    }
                }
                if (!isPresent) {
                    rightTreeModel.insertNodeInto(childNode, node, (node.getChildCount()));
                }
            }
        }
        // Runs after the inserts so the placeholder is gone only once real members are in place.
        for (Enumeration enumer = node.breadthFirstEnumeration(); enumer.hasMoreElements();) {
           DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumer.nextElement();
           if ((element.toString()).equals(DUMMY)){
                rightTreeModel.removeNodeFromParent(element);
           }
        }
    }

    /**
     * Lists every DD node in the right tree that has no children, as an HTML table, or returns ""
     * when there are none. A DD that was never expanded still holds its placeholder child, so it
     * is not reported. A DD added in this step has no placeholder and is reported until a member
     * is added.
     */
    private String checkEmptyDDs() {
        String msg = "";
        boolean isPresent = false;
        Enumeration ddNodes = ((DefaultMutableTreeNode) rightTree.getModel().getRoot()).breadthFirstEnumeration();
        StringBuffer buf = new StringBuffer("<html>Empty DDs, Add memebers or delete them");
        buf.append("<br><br>DDs:");
        buf.append("<br><table border=1><tr><th>DD Name</th></tr>");
        while (ddNodes.hasMoreElements()) {
            DefaultMutableTreeNode childrenNode = (DefaultMutableTreeNode) ddNodes.nextElement();
            if ((childrenNode.getUserObject() instanceof DD) && (childrenNode.getChildCount() == 0)) {
                isPresent = true;
                buf.append("<tr><td>" + childrenNode.toString() + "</td></tr>");
            }
        }
        buf.append("</table></html>");
        // The empty string tells validateInput there is nothing to report.
        if (!isPresent)
            return msg;
        return buf.toString();


    }

    /**
     * Turns a non-empty checkEmptyDDs report into a ValidationError carrying that HTML as its
     * message.
     */
    public void validateInput() throws ValidationError {
        String msg = checkEmptyDDs();
        if (!msg.equals("")) {
            throw new ValidationError(msg, this, this);
        }
    }

    /**
     * Applies the pending changes in this order: deletes first, then creates, then edits. Deleting
     * first lets a renamed DD, which is recorded as a delete of the old name plus a create of the
     * new one, free the old entry before the new one is created. States other than 1, 2 and 3 are
     * ignored. A failure is logged and shown, and a ValidationError keeps the wizard on this
     * step.
     */
    public void preNextStep() throws ValidationError {
        // Runs before any controller call, so empty DDs stop the step without sending anything.
        validateInput();
        try {
            DDController controller = DDController.getInstance();
            Collection dds = wizardModel.getDDsCollection().values();
            Collection createdDDs = new ArrayList();
            Collection deletedDDs = new ArrayList();
            Collection editedDDs = new ArrayList();
            // object states: 1 = added, 2 = updated, 3 = deleted
            for (Iterator it = dds.iterator(); it.hasNext(); ) {
                DD dd = (DD) it.next();
                if (dd.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED) {
                    createdDDs.add(dd);
                }
                if (dd.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED) {
                    deletedDDs.add(dd);
                }
                if (dd.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED) {
                    // Modified DDs get their member list rebuilt with per-member states before
                    // being sent for editing.
                    sortOutMembersList(dd);
                    editedDDs.add(dd);
                }
            }
            // Empty groups are skipped, so the controller is not called for them.
            if (deletedDDs.size() != 0)
                controller.deleteDDs(deletedDDs);
            if (createdDDs.size() != 0)
                controller.createDDs(createdDDs);
            if (editedDDs.size() != 0)
                controller.editDDs(editedDDs);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            String errorMsgToDisplay = "Failed";
            StringBuffer buf = new StringBuffer("");
            buf.append("\nReason: ");
            buf.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
            JOptionPane.showMessageDialog(this, buf.toString(), errorMsgToDisplay, JOptionPane.ERROR_MESSAGE);
            // The error dialog has already been shown, so the ValidationError carries no message.
            throw new ValidationError(null, this, null);
        }
    }

    /**
     * Compares the fetched DD of the same name with the edited one, both as Iqn lists, using
     * removeAll and so Iqn's equals. added = edited minus fetched (tagged created), removed =
     * fetched minus edited (tagged removed), unchanged = edited minus added (tagged no change).
     * Example: fetched {a,b}, edited {b,c}: added {c}, removed {a}, unchanged {b}; the members
     * become [c,a,b] and the count is 3, removed entries included.
     */
    private void sortOutMembersList(DD dd) {
        Collection updatedList = new ArrayList();
        Collection actualList = new ArrayList();
        // Only reached for DDs tagged modified, and setAddObjectState and
        // doOperationAndSetObjectState set that tag only when this lookup finds the name.
        DD actualDD = ddCollection.getDD(dd.getName());
        // The cached members are tried first; an empty result falls back to a fetch with true.
        Collection memberColl = DiscoveryDomainFactory.getInstance().getAllMembersForDD(actualDD, false);
        if ((memberColl == null) || (memberColl.size() == 0)) {
            memberColl = DiscoveryDomainFactory.getInstance().getAllMembersForDD(actualDD, true);
        }
        for (Iterator it = memberColl.iterator(); it.hasNext();) {
            actualList.add(new Iqn(it.next()));
        }
        Collection updatedColl = dd.getMembers();
        // If the edited DD holds no members, they are fetched with true for that DD itself.
        if ((updatedColl == null) || (updatedColl.size() == 0)) {
            updatedColl = DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
        }
        for (Iterator it = updatedColl.iterator(); it.hasNext();) {
            updatedList.add(new Iqn(it.next()));
        }

        ArrayList addedItems = new ArrayList(updatedList);
        addedItems.removeAll(actualList);
        setObjectState(addedItems, DomainObjectI.OBJECT_MARK_CREATED);

        ArrayList removedItems = new ArrayList(actualList);
        removedItems.removeAll(updatedList);
        setObjectState(removedItems, DomainObjectI.OBJECT_MARK_REMOVED);

        ArrayList unchangedItems = new ArrayList(updatedList);
        unchangedItems.removeAll(addedItems);
        setObjectState(unchangedItems, DomainObjectI.OBJECT_NO_CHANGE);
        addedItems.addAll(removedItems);
        addedItems.addAll(unchangedItems);
        dd.setDDMembers(new Vector(addedItems));
        dd.setMemberCount(addedItems.size());
        wizardModel.addToDDCollection(dd);
    }

    /**
     * Only elements that are DomainObjectI get the new state; any others are left as they are.
     */
    private void setObjectState(ArrayList items, int state) {
        for (int index = 0; index < items.size(); index++) {
            Object obj = items.get(index);
            if (obj instanceof DomainObjectI) {
                DomainObjectI doi = (DomainObjectI) obj;
                doi.setObjectState(state);
            }
        }
    }

    /**
     * Routes on the action command, which for these JButtons is their visible text. Relabelling a
     * button, as the tree listeners do with addDDBtn and addBtn, changes which branch it reaches.
     */
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equals("Add")) {
            // A blank name stops here, so addNewDD is reached only with a typed name.
            if (ddNameTFld.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this, "Enter DD Name", "Error", JOptionPane.ERROR_MESSAGE);
                ddNameTFld.grabFocus();
                return;
            }
            addNewDD();
        } else if (command.equals("Update")) {
            updateDD();
        } else if (command.equals("Delete")) {
            deleteDD();
        } else if (command.equals("Add >") || command.equals("Add All >>")) {
            addSelected();
        } else if (command.equals("< Remove")) {
            removeSelected();
        } else if (command.equals("<< Remove All")) {
            removeAllFromList();
            removeAllBtn.setEnabled(false);
        } else if (command.equals("Add Offline Device to DD(s)")) {
            String filterName = iqnNameTFld.getText().trim();
            // IQNs with fewer than 13 characters after trimming are refused before any DD is
            // touched.
            if (filterName.length() < 13) {
                JOptionPane.showMessageDialog(this, "Enter valid IQN name", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            addOfflineDevice(filterName);
        } else if (command.equals("Filter")) {
            new MemberFilterDialog(parent, "Filter").showModal();
        } else if (command.equals("Show All")) {
            // Restores the unfiltered model saved in buildSelectionTree.
            tree.setModel(treeModel);
        }
    }

    /**
     * Creates a DD node for the typed name after checking for duplicates and for the DD count
     * limit. It then tags the DD through setAddObjectState and appends the node with no
     * placeholder child. Selecting the new node fires the right tree's selection listener, which
     * fills the field and relabels the button "Update"; the field is then cleared, while the label
     * stays "Update".
     */
    private void addNewDD() {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) rightTree.getModel().getRoot();
        if(parent.getChildCount() > ISCSIConstants.MAX_NO_OF_DD){
           JOptionPane.showMessageDialog(null, "Max No of DDs: 4096");
        }
        String dataURNAME = "newdd";
        if (!(ddNameTFld.getText().trim()).equals("")) {
            dataURNAME = ddNameTFld.getText();
            if(checkDuplicate(dataURNAME)){
                JOptionPane.showMessageDialog(this, "DD with this name already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                ddNameTFld.grabFocus();
                return;
            }
        }
        // The cap counts the root's children, so with MAX_NO_OF_DD DDs already present the add is
        // refused.
        if(rightTreeModel.getChildCount(parent) >= ISCSIConstants.MAX_NO_OF_DD){
          JOptionPane.showMessageDialog(this, "Max no of DD reached.", "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        DD newDD = new DDImpl(dataURNAME);
        // Tagged and recorded in the wizard model before the node is inserted.
        setAddObjectState(newDD);
        DefaultMutableTreeNode ddCN = new DefaultMutableTreeNode(newDD);

        DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
        model.insertNodeInto(ddCN, parent, parent.getChildCount());
        //Make sure the user can see the lovely new node.
        TreeNode[] nodes = model.getPathToRoot(ddCN);
        TreePath path = new TreePath(nodes);
        rightTree.scrollPathToVisible(path);
        // A single selected DD makes the selection listener switch addDDBtn to "Update".
        rightTree.setSelectionPath(path);
        ddNameTFld.setText("");
    }

    /**
     * Scans every node of the right tree and compares only DD names, with exact, case-sensitive
     * equality.
     */
    private boolean checkDuplicate(String dataURNAME) {
        Enumeration enumer = ((DefaultMutableTreeNode) rightTree.getModel().getRoot()).breadthFirstEnumeration();
        while (enumer.hasMoreElements()) {
            Object obj = ((DefaultMutableTreeNode) enumer.nextElement()).getUserObject();
            if ((obj instanceof DD) && (((DD) obj).getName()).equals(dataURNAME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name already present in ddCollection, such as a fetched DD deleted and then added again
     * under the same name, is tagged modified, so preNextStep sends it as an edit with a member
     * diff rather than as a create.
     */
    private void setAddObjectState(DD newDD) {
        if (ddCollection.getDD(newDD.getName()) != null) {
            newDD.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
        } else {
            newDD.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
        }
        wizardModel.addToDDCollection(newDD);
    }

    /**
     * Renames by replacement. A fetched DD is kept in the wizard model tagged removed, while a DD
     * created in this step is simply dropped from it. A new DD with the new name, tagged created,
     * is then added.
     */
    private DD updateDDObjectState(DD dd, String dataURNAME) {
        if (ddCollection.getDD(dd.getName()) != null) {
            dd.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
            wizardModel.addToDDCollection(dd);
        } else {
            wizardModel.reomveFromDDCollection(dd);
        }
        DD newDD = createNewDDObject(dd, dataURNAME);
        wizardModel.addToDDCollection(newDD);
        return newDD;
    }

    /**
     * Copies the DD sets and members into a new DD. For a fetched DD whose members were never
     * loaded, they are fetched with true first, so a rename does not lose members. The member
     * count is copied from the old DD, not from the size of the copied list.
     */
    private DD createNewDDObject(DD dd, String dataURNAME) {
        DD newDD = new DDImpl(dataURNAME);
        newDD.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
        newDD.setAssociatedDDSets(dd.getAssociatedDDSets());
        Collection members = dd.getMembers();
        // Fetches members only for DDs present in ddCollection, since a DD created in this step
        // exists only locally.
        if ((ddCollection.getDD(dd.getName()) != null) && ((members == null) || (members.size() == 0)))
            members = DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
        if (members != null) {
            newDD.setDDMembers(new Vector(members));
            newDD.setMemberCount(dd.getMemberCount());
        }
        return newDD;
    }

    /**
     * Uses the last selected node, which is a DD when the button reads "Update", because the
     * selection listener sets that label only for a single selected DD. The rename replaces the
     * node's user object with the new DD, and updateUI repaints the new name.
     */
    private void updateDD() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();
        String dataURNAME = ddNameTFld.getText().trim();
        if (dataURNAME.equals("")) {
            JOptionPane.showMessageDialog(this, "Enter DD name to update", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Checked against every DD name in the tree, so renaming a DD to its current name is also
        // refused.
        if(checkDuplicate(dataURNAME)){
            JOptionPane.showMessageDialog(this, "DD with this name already exists.", "Error", JOptionPane.ERROR_MESSAGE);
            ddNameTFld.grabFocus();
            return;
        }
        node.setUserObject(updateDDObjectState((DD) node.getUserObject(), dataURNAME));
        rightTree.updateUI();
    }

    /**
     * Removes the selected DD node. The selection first moves to a neighbouring DD, or to the root
     * when there is none. A fetched DD is then tagged removed in the wizard model, while one
     * created in this step is dropped from it.
     */
    private void deleteDD() {
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();
        if ((currentNode == null) || !(currentNode.getUserObject() instanceof DD)) {
            return;
        }
        DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
        MutableTreeNode parent = (MutableTreeNode) currentNode.getParent();
        if (parent != null) {
            MutableTreeNode ddSetCN = getSibling(currentNode);
            if (ddSetCN == null) {
                ddSetCN = parent;
            }
            TreeNode[] nodes = model.getPathToRoot(ddSetCN);
            TreePath path = new TreePath(nodes);
            rightTree.scrollPathToVisible(path);
            // Moving the selection before removal fires the selection listener for the neighbour,
            // which updates the name field and the button label.
            rightTree.setSelectionPath(path);
            model.removeNodeFromParent(currentNode);
            // Looks up by the node's toString(), which is the text the tree shows for the DD.
            DD actualDD = ddCollection.getDD(currentNode.toString());
            DD updatedDD = (DD) currentNode.getUserObject();
            if (actualDD != null) {
                updatedDD.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
                wizardModel.addToDDCollection(updatedDD);
            } else {
                wizardModel.reomveFromDDCollection(updatedDD);
            }
        }
    }

    /**
     * Prefers the previous sibling and falls back to the next one; null means the DD was the only
     * child.
     */
    private MutableTreeNode getSibling(DefaultMutableTreeNode currentNode) {
        MutableTreeNode sibling = (MutableTreeNode) currentNode.getPreviousSibling();
        if (sibling == null) {
            sibling = (MutableTreeNode) currentNode.getNextSibling();
        }
        return sibling;
    }

    private void addOfflineDevice(String objectID) {
        StringBuffer buf = new StringBuffer("<html>Cannot add. Max limit reached = 64 or already exists.");
        buf.append("<br><br>Statistics:");
        buf.append("<br><table border=1><tr><th>DD Name</th><th>Member</th></tr>");

        // The IQN is wrapped in a tree node. Both the duplicate check and the inserted node go by
        // toString(), and a DefaultMutableTreeNode's toString() is its user object's, so the plain
        // IQN text is what is compared.
        String result = checkBeforeAdditionAndAdd(new DefaultMutableTreeNode(objectID));
        if (result.equals(SELECT_DD)) {
            JOptionPane.showMessageDialog(parent, result, "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The table is closed here but shown only when some DD refused the member; on full success
        // the field is cleared.
        buf.append(result + "</table></html>");
        if (!result.equals("")) {
            JOptionPane.showMessageDialog(parent, buf.toString(), "Error", JOptionPane.ERROR_MESSAGE);

            return;
        }
        iqnNameTFld.setText("");
    }

    /**
     * Adds the selected left-tree items to every selected DD. A whole category node adds its
     * children one by one and carries on past any that return rejection rows. Rejections are
     * collected and shown in one scrollable HTML table.
     */
    private void addSelected() {
        TreePath[] path = tree.getSelectionPaths();
        // An empty left selection does nothing and shows no message.
        if (path == null) return;
        try {
            StringBuffer buf = new StringBuffer("<html>Cannot add. Max limit reached = 64 or already exists.");
            buf.append("<br><br>Statistics:");
            buf.append("<br><table border=1><tr><th>DD Name</th><th>Member</th></tr>");
            StringBuffer finalBuf = new StringBuffer();
            TreePath[] path1 = rightTree.getSelectionPaths();
            if (path1 != null) {
                for (int aCounter = 0; aCounter < path1.length; aCounter++) {
                    // A selected right node holding a String, such as the root or a member stored
                    // as text, aborts the whole add before any DD is changed.
                    if (((DefaultMutableTreeNode) path1[aCounter].getLastPathComponent()).getUserObject() instanceof String) {
                        JOptionPane.showMessageDialog(parent, SELECT_DD, "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                for (int counter = 0; counter < path.length; counter++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[counter].getLastPathComponent();
                    Object obj = node.getUserObject();
                    if ((obj instanceof ISCSIInitiator) || (obj instanceof VirtualTarget)) {
                        // The node is passed as is here, and its user object below; both compare
                        // by the same toString() text.
                        finalBuf.append(checkBeforeAdditionAndAdd(node));
                    } else {
                        for (int i = 0; i < node.getChildCount(); i++) {
                            DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) node.getChildAt(i);
                            String result = checkBeforeAdditionAndAdd(node1.getUserObject());
                            if (!result.equals("")) {
                                finalBuf.append(result);
                                continue;
                            }
                        }
                    }
                }
            } else {
                finalBuf.append(SELECT_DD);
            }
            // Reached only when nothing is selected on the right, since the loop above never
            // appends SELECT_DD.
            if (finalBuf.toString().equals(SELECT_DD)) {
                JOptionPane.showMessageDialog(parent, finalBuf, "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            buf.append(finalBuf.toString() + "</table></html>");
            if (!finalBuf.toString().equals("")) {
                // An editor pane inside a scroll pane keeps a long table of refusals readable
                // within the dialog.
                JEditorPane editorPane = new JEditorPane();
                editorPane.setContentType("text/html");
                editorPane.setEditable(false);
                editorPane.setText(buf.toString());
                JScrollPane scrolledPane = new JScrollPane(editorPane);
                editorPane.setBackground(UIManager.getColor(this));
                JOptionPane.showMessageDialog(parent, scrolledPane, "Error", JOptionPane.ERROR_MESSAGE);

                return;
            }
            finalBuf = null;
            buf = null;
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Returns true when childNode, compared by toString(), is already a member of the DD node.
     * Otherwise it inserts childNode under the node as a side effect. For DDs in state 1 or 2 the
     * tree itself is the source. For other DDs the members are fetched with false, and when that
     * returns nothing they are fetched with true. In the fetch-with-true path the existing members
     * are also inserted into the tree, and childNode is added only when it was not already present.
     */
    private boolean isMemberPresent(Object childNode, Object ddNode) {
        Object obj = ((DefaultMutableTreeNode) ddNode).getUserObject();
        DD dd = (DD) obj;
        boolean isPresent = false;
        if (dd.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED || dd.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED) {
            for (Enumeration en = ((DefaultMutableTreeNode) ddNode).breadthFirstEnumeration(); en.hasMoreElements();) {
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) en.nextElement();
                // The enumeration includes ddNode itself, so a member whose text equals the DD
                // node's text also counts as present.
                if ((childNode.toString()).equals(dmtn.toString())) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(childNode), (DefaultMutableTreeNode) ddNode,
                        ((DefaultMutableTreeNode) ddNode).getChildCount());
            }
            return isPresent;
        }
        Collection members = DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, false);
        if (members.size() != 0) {
            for (Iterator it = members.iterator(); it.hasNext();) {
                Object obj1 = it.next();
                if (obj1.toString().equals(childNode.toString())) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(childNode), (DefaultMutableTreeNode) ddNode,
                        ((DefaultMutableTreeNode) ddNode).getChildCount());
            }
            return isPresent;
        }
        // The members are fetched again with true, and the loop below inserts each of them.
        members = DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
        for (Iterator it = members.iterator(); it.hasNext();) {
            Object ob = it.next();
            if (ob.toString().equals(childNode.toString())) {
                isPresent = true;
            }
            rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(ob), (DefaultMutableTreeNode) ddNode,
                    ((DefaultMutableTreeNode) ddNode).getChildCount());
        }
        if (!isPresent) {
            rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(childNode), (DefaultMutableTreeNode) ddNode,
                    ((DefaultMutableTreeNode) ddNode).getChildCount());
        }
        return isPresent;
    }

    /**
     * Tries to add childNode to every selected DD. Returns SELECT_DD when nothing is selected or a
     * non-DD is selected. Otherwise it returns one HTML table row per DD that rejected the member,
     * or "" when all succeeded. The 64-member check runs before isMemberPresent, which inserts the
     * node, so a full DD rejects the member without adding it to the tree.
     */
    private String checkBeforeAdditionAndAdd(Object childNode) {
        StringBuffer buf = new StringBuffer();
        TreePath[] path = rightTree.getSelectionPaths();
        if (path != null) {
            for (int aCounter = 0; aCounter < path.length; aCounter++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[aCounter].getLastPathComponent();
                // DDs earlier in the selection have already been processed when this returns.
                if (!(node.getUserObject() instanceof DD))
                    return (SELECT_DD);
                // For a DD not yet expanded, the child count includes its placeholder node.
                if ((node.getChildCount() >= ISCSIConstants.MAX_NO_OF_MEMBERS_PER_DD) || (isMemberPresent(childNode, node))) {
                    buf.append("<tr><td>" + node.getUserObject() + "</td>" +
                            "<td>" + childNode + "</td></tr>");
                } else {
                    doOperationAndSetObjectState(node, childNode, "add");
                }
            }
            return buf.toString();
        }
        return SELECT_DD;
    }

    /**
     * Only DDs found in ddCollection are tagged modified; a DD created in this step keeps its
     * created tag, so preNextStep still creates it, with the new members. Adds wrap the member in
     * an Iqn, while deletes pass the object as given, which from removeSelected is the detached
     * tree node.
     */
    private void doOperationAndSetObjectState(DefaultMutableTreeNode node, Object childNode, String operation) {
        DD dd = (DD) node.getUserObject();
        if (ddCollection.getDD(dd.getName()) != null) {
            dd.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
        }
        if (operation.equals("add"))
            dd.addMemberToDD(new Iqn(childNode));
        else {
            dd.deleteMemberToDD(childNode);
        }
        wizardModel.addToDDCollection(dd);
    }

    /**
     * Removes each selected member node and records the removal on its parent DD. The parent is
     * taken from the path because the node has already been detached. Selected DD nodes are
     * skipped, because the Remove button state follows only the last selected node.
     */
    private void removeSelected() {
        TreePath[] path = rightTree.getSelectionPaths();
        DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
        if (path != null) {
            for (int counter = 0; counter < path.length; counter++) {
                TreePath tPath = path[counter];
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tPath.getLastPathComponent();
                if (node.getUserObject() instanceof DD)
                    continue;
                model.removeNodeFromParent(node);
                // getParentPath gives the DD's path even though the node no longer has a parent.
                DefaultMutableTreeNode ddNode = (DefaultMutableTreeNode) tPath.getParentPath().getLastPathComponent();
                doOperationAndSetObjectState(ddNode, node, "delete");
            }
        }
        // Repaints the right tree after all removals.
        rightTree.updateUI();
    }

    private void removeAllFromList() {

    }

    /**
     * Updates addBtn for the left selection. A single initiator or target reads "Add >", and a
     * category reads "Add All >>". A category with no children disables the button and returns at
     * once, and the last node processed decides the label. Example: selecting an initiator and
     * then an empty category leaves the button disabled.
     */
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = null;
        TreePath[] path = tree.getSelectionPaths();
        if (path == null) {
            addBtn.setEnabled(false);
            return;
        }
        try {
            for (int counter = 0; counter < path.length; counter++) {
                node = (DefaultMutableTreeNode) path[counter].getLastPathComponent();
                // Each path ends in a node, so this disables only for a path whose last component
                // is null.
                if (node == null) {
                    addBtn.setEnabled(false);
                    return;
                }
                Object obj = node.getUserObject();
                if ((obj instanceof ISCSIInitiator) || (obj instanceof VirtualTarget)) {
                    addBtn.setText("Add >");
                    addBtn.setEnabled(true);
                } else {
                    addBtn.setText("Add All >>");
                    if (node.getChildCount() == 0) {
                        addBtn.setEnabled(false);
                        return;
                    }
                    addBtn.setEnabled(true);
                }
            }
        } catch (Exception exc) {
            logger.error("Error Occurred:", exc);
        }
    }

    /**
     * Builds the left tree from cached initiators and targets, fetched with false, in the [root
     * node, members] layout that TreeGenerator expects. allInitiators, allVTs and treeModel are kept for
     * filtering and for "Show All".
     */
    private void buildSelectionTree() {
        try {
            Object data[][] = new Object[2][2];

            allInitiators = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false).getISCSIInitiators();
            ISCSIInitiatorTreeRootNode ixMap = new ISCSIInitiatorTreeRootNode();
            data[0][0] = ixMap;
            data[0][1] = new Vector(allInitiators);

            allVTs = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
            VirtualTargetTreeRootNode vtMap1 = new VirtualTargetTreeRootNode();
            data[1][0] = vtMap1;
            data[1][1] = new Vector(allVTs);
            // TreeGenerator builds the tree from the [root object, members] rows; the initiator
            // root object is passed in both extra arguments.
            tree = TreeGenerator.generateTree(data, ixMap, ixMap);
            // With the root hidden, the two categories appear at the top level, and row 0 is the
            // initiator category, which is expanded.
            tree.setRootVisible(false);
            tree.expandRow(0);
            // Registered on the tree itself, so it keeps working after the filter dialog or "Show
            // All" replaces the model.
            tree.addTreeSelectionListener(this);

            // The cast requires TreeGenerator to return a BSortedTreeModel; if it fails, the catch
            // below logs the error and treeModel stays null.
            treeModel = (BSortedTreeModel) tree.getModel();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Label object for the virtual target category. equals holds for any two instances of this
     * class, so a root built afresh by the filter counts as equal to the original.
     */
    class VirtualTargetTreeRootNode {
        public String toString() {
            return ("Virtual Targets");
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (this.getClass() == obj.getClass()) return true;
            return false;
        }
    }

    /**
     * Label object for the initiator category; its equals treats every instance of this class as
     * equal, in the same way as the virtual target root.
     */
    class ISCSIInitiatorTreeRootNode {
        public String toString() {
            return ("iSCSI Initiators");
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (this.getClass() == obj.getClass()) return true;
            return false;
        }
    }
}
