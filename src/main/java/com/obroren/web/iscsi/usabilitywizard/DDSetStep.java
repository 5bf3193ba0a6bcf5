/*
 * Provides a wizard step for building DD sets from discovery domains. A left tree lists the
 * available DDs and a right tree lists the DD sets with their members; buttons add selected DDs to
 * selected sets, remove members, and create, rename or delete sets. Both trees load lazily: every
 * DD and DD set node starts with a "dummy" child so it can be expanded, and on expansion its
 * members are fetched and the placeholder is removed. Each edit is recorded on a DDSet object in
 * the shared wizard model with an object state of created, modified or removed, and the snapshot
 * read in activated decides which sets count as existing. On leaving the step, preNextStep rejects
 * empty sets, sends deletions, then creations, then edits to the DDSetController, and finally
 * enables the set chosen in the combo box.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.web.iscsi.views.dd.DDSetController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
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
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as the action listener of every button it creates, with actionPerformed dispatching on the
 * action command text. It is also the selection listener of the left tree, through valueChanged;
 * the right tree gets its own anonymous listener.
 */
public class DDSetStep extends AbstractWizardStep
implements ActionListener, TreeSelectionListener
{
    private static Logger logger = WTLoggerFactory.getLogger(DDSetStep.class);

    /**
     * Caption placed above the left tree; its text is set in initializeGUI.
     */
    private JLabel selectionLabel;

    /**
     * Caption placed above the right tree of DD sets.
     */
    private JLabel selectedLabel;

    // Panel holding the DD set tree and its controls
    private final JPanel rightListPanel = new JPanel();

    // Add Button
    private JButton addBtn = null;

    // Remove Button
    private JButton removeBtn = null;

    // Remove All button
    private JButton removeAllBtn = null;

    // GUI Parent
    private WizardDlg parent = null;

    private DefaultListModel listModel;

    /** TextField for entering the DD Set name **/
    private BTextField ddSetNameTFld;

    /**
     * Shared wizard model taken from the parent dialog. It collects every DDSet touched in this
     * step, which preNextStep later looks up by name, and it remembers the set that was enabled
     * when the step was shown.
     */
    private UsabilityWizardModel wizardModel;

    // life cycle method control
    private boolean isBuilt = false;

    /**
     * Its label switches between "Add" and "Update" with the right tree selection, and
     * actionPerformed dispatches on that label, so the text decides whether a press creates a new
     * set or renames the selected one.
     */
    private JButton addDDSetBtn;

    /**
     * Snapshot of DD sets read from the factory on each activation. It is the reference for
     * whether a set already existed (created versus modified or removed states), and it supplies
     * the original members that sortOutMembersList compares against.
     */
    private DDSetContainer ddSetCollection;

    /**
     * Full model of the left tree. It is kept even while a filter result is shown, so "Show All"
     * can put it back.
     */
    private DefaultTreeModel leftTreeModel;

    /**
     * Model of the right tree. Member and placeholder nodes are inserted and removed through it,
     * so the tree receives change events.
     */
    private DefaultTreeModel rightTreeModel;

    /**
     * Placeholder child text. Every DD and DD set node gets one such child so the tree draws an
     * expand handle before the members are loaded, and it is later found and removed by comparing
     * node text with this value.
     */
    private final String DUMMY = "dummy";

    /**
     * Created on the first "Filter" press and created again once the dialog reports it has been
     * disposed.
     */
    private BFilterDialog filterDialog;

    // Combo box to choose the DD set to enable
    private JComboBox enableCBox;

    /**
     * Shown as an error prompt, and also used as a sentinel return value of
     * checkBeforeAdditionAndAdd that addSelected compares against.
     */
    private final String SELECT_DDSET = "Please select DDSet(s) to add";

    /**
     * Shows the effective set's name, or a red HTML notice when there is none.
     */
    private JLabel effectiveDDSetValueLbl;

    // The currently effective DD set
    private DDSet effectiveDDSet;

    /**
     * Root of the right tree, labelled "DD Sets". It is kept across activations and only its
     * children are replaced.
     */
    private DefaultMutableTreeNode parentDDSetNode;

    /**
     * Root of the left tree, labelled "DDs". It is reused across activations the same way.
     */
    private DefaultMutableTreeNode parentDDNode;

    /**
     * Left tree of available DDs. Its model is swapped when a filter is applied or cleared.
     */
    private SortableTree leftTree;

    /**
     * Right tree of DD sets. Its selection drives the name field, the Add/Update label and the
     * remove button.
     */
    private SortableTree rightTree;

    /**
     * Creates a new DDSetStep object.
     *
     * @param parent
     *            The wizard parent dialog.
     * @param title
     *            the DDSet wizard step title.
     */
    public DDSetStep(final WizardDlg parent,
        final String title)
        throws Exception
    {
        // Only the title and owner are set here; the components are built lazily by the first
        // activated call.
        super(parent, title);

        // Kept as the owner for message dialogs and for the filter dialog.
        this.parent = parent;

        // This layout only lasts until initializeGUI switches the step to BorderLayout.
        this.setLayout(new FlowLayout(FlowLayout.CENTER));

        // The parent must be a UsabilityWizardDlg; any other WizardDlg makes this cast throw a
        // ClassCastException.
        wizardModel = ((UsabilityWizardDlg) parent).getWizardModel();
    }

    /**
     * Reloads the DD sets every time the step is activated. The first call builds the whole GUI
     * around that data; later calls rebuild both trees, the labels and the combo box in place on
     * the existing components.
     */
    @Override
    public void activated()
    {
        // A fresh snapshot replaces the previous one, so every existence check made after this
        // compares against the current data.
        ddSetCollection = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        effectiveDDSet = ddSetCollection.getEffectiveDDSet();

        // if the GUI is built already, refresh the model with the changed data
        if (!isBuilt)
        {
            // The GUI is built on first use, and that builder reads ddSetCollection and
            // effectiveDDSet, so both must be loaded before this call.
            initializeGUI();
        }
        else
        {
            // Pending edits from an earlier visit are dropped, matching the trees that are rebuilt
            // below from the fresh snapshot.
            wizardModel.clearDDSetCollection();

            parentDDSetNode.removeAllChildren();

            for (DDSet ddSet : (Collection<DDSet>) ddSetCollection.getDDSets().values())
            {
                // Each node gets a new DDSetImpl built from the name alone, not the container's
                // object, so edits made through the tree land on that separate object while the
                // container copy remains the reference state.
                DDSetImpl newddSet = new DDSetImpl(ddSet.getName());
                DefaultMutableTreeNode ddSetNode = new DefaultMutableTreeNode(newddSet);
                parentDDSetNode.add(ddSetNode);
                // Placeholder child, so the set can be expanded before its members are loaded.
                ddSetNode.add(new DefaultMutableTreeNode(DUMMY));
            }

            // A new model is wrapped around the same root node; setModel makes the tree drop its
            // old expansion state and redraw.
            rightTreeModel = new DefaultTreeModel(parentDDSetNode);
            rightTree.setModel(rightTreeModel);

            parentDDNode.removeAllChildren();

            // DDs are fetched from the factory again, not cached, so DDs created elsewhere appear
            // on re-entry.
            Collection<DD> ddCol = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs().values();

            for (DD dd : ddCol)
            {
                DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(dd);
                parentDDNode.add(ddNode);
                ddNode.add(new DefaultMutableTreeNode(DUMMY));
            }

            leftTreeModel = new DefaultTreeModel(parentDDNode);
            leftTree.setModel(leftTreeModel);

            // preNextStep compares the combo choice with this value to decide whether the current
            // effective set must be disabled first.
            wizardModel.setOriginalEnabledDDSet(effectiveDDSet);

            if (effectiveDDSet != null)
            {
                effectiveDDSetValueLbl.setText(effectiveDDSet.getName());
            }
            else
            {
                effectiveDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
            }

            // Must run after ddSetCollection and effectiveDDSet are refreshed above, since the
            // combo entries exclude the effective set.
            fillComboBox();

            updateUI();
        }
    }

    /**
     * Builds the graphical user interface.
     */
    private void initializeGUI()
    {
        // Set at the start, so a later activation takes the refresh path even if building fails
        // partway.
        isBuilt = true;

        final JPanel panel = new JPanel(new BorderLayout());

        final JPanel topPanel = new JPanel(new FlowLayout());

        // Inserted at index 0 of the flow panel, ahead of any other component.
        topPanel.add(new JLabel("<HTML>Create Discovery Domain Sets by selecting the "
            + "Discovery Domains from the list on the left<br>that you had like to add to "
            + "selected Discovery Domain Sets on the right.</HTML>"), 0);

        // Holds the left tree panel (WEST), the button column (CENTER) and the right tree panel
        // (EAST).
        final JPanel selectedListPanel = new JPanel();
        selectedListPanel.setLayout(new BorderLayout());

        selectionLabel = new JLabel();
        selectedLabel = new JLabel();

        selectionLabel.setText("Available DDs");
        selectedLabel.setText("DD Sets");

        // Builds the tree of available DDs.
        buildDDTree();

        final JPanel availableListPanel = new JPanel();
        availableListPanel.setBackground(Color.WHITE);
        availableListPanel.setLayout(new BorderLayout());
        availableListPanel.add(selectionLabel, BorderLayout.NORTH);
        // Fixed preferred size of 165 by 270 pixels keeps the left tree from collapsing when it is
        // empty.
        availableListPanel.setPreferredSize(new Dimension(165, 270));
        // Discontiguous selection lets several DDs be added in one press; addSelected adds each
        // selected DD to each selected set.
        leftTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        availableListPanel.add(leftTree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        // DD Set Tree
        buildDDSetTree();

        // Several sets can be selected at once, so one Add press can place a DD into more than one
        // set.
        rightTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        rightListPanel.setLayout(new BorderLayout());
        rightListPanel.add(selectedLabel, BorderLayout.NORTH);
        // As the EAST component of a BorderLayout, only the preferred width of 225 is used; the
        // height of 10 is stretched to the full height of the centre row.
        rightListPanel.setPreferredSize(new Dimension(225, 10));
        rightListPanel.add(rightTree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        final JPanel addRemovePanel = new JPanel();
        addRemovePanel.setLayout(new GridBagLayout());

        // The button label doubles as its action command, "Add >", which actionPerformed matches
        // exactly.
        addBtn = new JButton("Add >");
        addBtn.setMnemonic('A');
        addBtn.setToolTipText("Add DDs from List.");
        addBtn.addActionListener(this);

        // The action command "< Remove" routes to removeSelected.
        removeBtn = new JButton("< Remove");
        removeBtn.setMnemonic('R');
        removeBtn.setToolTipText("Remove selected from the List.");
        removeBtn.addActionListener(this);

        // The action command "<< Remove All" routes to removeAllFromList.
        removeAllBtn = new JButton("<< Remove All");
        removeAllBtn.setMnemonic('E');
        removeAllBtn.setPreferredSize(new Dimension(160, 35));
        removeAllBtn.setToolTipText("Remove All from the Selected List.");
        removeAllBtn.addActionListener(this);

        // All three start disabled. The left tree's selection listener enables addBtn, and the
        // right tree's listener enables removeBtn when a member node is selected.
        removeBtn.setEnabled(false);
        addBtn.setEnabled(false);
        removeAllBtn.setEnabled(false);

        // GridBag Constraints for adding buttons to DD Panel.
        GridBagConstraints gc = new GridBagConstraints();
        // Rows 1 and 2 of a single column stack Add and Remove vertically, anchored to the bottom
        // of their cells.
        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        addRemovePanel.add(addBtn, gc);

        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 3.0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        addRemovePanel.add(removeBtn, gc);

        gc.gridy = 3;
        gc.gridx = 1;
        gc.weightx = 3.0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;

        // The centre panel takes the space that the fixed widths of the two tree panels leave
        // over.
        selectedListPanel.add(availableListPanel, BorderLayout.WEST);
        selectedListPanel.add(addRemovePanel, BorderLayout.CENTER);
        selectedListPanel.add(rightListPanel, BorderLayout.EAST);

        final JLabel effectiveDDSetLbl = new JLabel("Effective DD Set:");
        effectiveDDSetValueLbl = new JLabel();

        // Records the set that is enabled now, so preNextStep can tell whether a different choice
        // needs a disable step first.
        wizardModel.setOriginalEnabledDDSet(effectiveDDSet);

        if (effectiveDDSet != null)
        {
            effectiveDDSetValueLbl.setText((effectiveDDSet.getName()));
        }
        else
        {
            effectiveDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
        }

        final JLabel enableDDSetLbl = new JLabel("Enable DD Set:");

        // The combo must exist before fillComboBox, which clears and refills it.
        enableCBox = new JComboBox();

        fillComboBox();

        // Bottom row: a horizontal glue pushes the effective-set label and the enable chooser to
        // the right.
        final BPanel bottomPanel = new BPanel();
        bottomPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bottomPanel.add(effectiveDDSetLbl, BPanel.LABEL_CONSTRAINTS);
        bottomPanel.add(effectiveDDSetValueLbl, BPanel.TEXT_FILED_CONSTRAINTS);
        bottomPanel.add(enableDDSetLbl, BPanel.LABEL_CONSTRAINTS);
        bottomPanel.add(new JScrollPane(enableCBox), BPanel.TEXT_FILED_CONSTRAINTS);

        final JPanel ddSetPanel = new JPanel(new GridBagLayout());

        // Its label doubles as the action command, so renaming it to "Update" changes what
        // actionPerformed does.
        addDDSetBtn = new JButton("Add");
        addDDSetBtn.setToolTipText("Add DD Set");
        addDDSetBtn.addActionListener(this);

        // Text field to enter DD name
        ddSetNameTFld = new BTextField();
        // The document lowercases text as it is inserted and passes null through unchanged.
        // isValid accepts only 1 to 64 characters from a-z, 0-9, hyphen, period and colon; for
        // example, typing "Lab-Set" stores "lab-set", which passes.
        BBasicDocument ddSetDoc = new BBasicDocument(
            ddSetNameTFld)
            {
            @Override
            public void insertString(int offs,
                String str,
                AttributeSet a)
                throws BadLocationException
            {
                super.insertString(offs, str == null ? str : str.toLowerCase(), a);
            }

            public boolean isValid(String text)
            {
                if ((text == null) || (text.length() == 0) || (text.length() > 64))
                {
                    return false;
                }

                // Pattern.matches must match the whole text, so a single disallowed character
                // anywhere fails the check.
                return Pattern.matches("[a-z0-9-.:]*", text);
            }
            };

        // The document has to be installed on the field it was built with, so its lowercasing and
        // checks apply to typed names.
        ddSetNameTFld.setDocument(ddSetDoc);
        ddSetNameTFld.setHelpText("Maximum length of 64 characters reached or invalid "
            + "character entered. Valid Characters are a-z, 0-9, .,:,-,");

        // The action command "Delete" routes to deleteDDSet. Only the listener keeps a reference
        // to this button.
        final JButton deleteDDSetBtn = new JButton("Delete");
        deleteDDSetBtn.setToolTipText("Delete DD Set");
        deleteDDSetBtn.addActionListener(this);

        ddSetPanel.add(addDDSetBtn, BPanel.LABEL_CONSTRAINTS);
        ddSetPanel.add(ddSetNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
        ddSetPanel.add(new JSeparator());
        ddSetPanel.add(deleteDDSetBtn, BPanel.LABEL_CONSTRAINTS);

        // The set name controls sit under the right tree, inside the right tree panel.
        rightListPanel.add(ddSetPanel, BorderLayout.SOUTH);

        BPanel bPanel = new BPanel();

        // The action command "Filter" opens the filter dialog in actionPerformed.
        JButton filterBtn = new JButton("Filter");
        filterBtn.setMnemonic('F');
        filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter"
            + " initiator/target from Selection List.");
        filterBtn.addActionListener(this);

        // The action command "Show All" restores the full left tree model.
        JButton showAll = new JButton("Show All");
        showAll.setMnemonic('S');
        showAll.setToolTipText("Show All in the List");
        showAll.addActionListener(this);

        bPanel.add(filterBtn, BPanel.LABEL_CONSTRAINTS);
        bPanel.add(showAll, BPanel.TEXT_FILED_CONSTRAINTS);

        availableListPanel.add(bPanel, BorderLayout.SOUTH);

        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(selectedListPanel, BorderLayout.CENTER);
        panel.add(bottomPanel, BorderLayout.SOUTH);

        // Replaces the constructor's FlowLayout, so the titled panel fills the whole step.
        this.setLayout(new BorderLayout());
        this.add(new TitledPanel(panel, "Configure DD Sets"), BorderLayout.CENTER);
    }

    /**
     * Refills the enable chooser. It starts with "Select", which preNextStep treats as "no
     * change", then adds every snapshot set except the effective one; for example, sets a, b and c
     * with b effective give Select, a, c. The order follows the container's values().
     */
    private void fillComboBox()
    {
        enableCBox.removeAllItems();
        enableCBox.addItem("Select");

        Collection<DDSet> ddsets = ddSetCollection.getDDSets().values();

        for (DDSet set : ddsets)
        {
            // With no effective set every name is listed; otherwise the effective set is skipped
            // by exact name match.
            if (effectiveDDSet == null)
            {
                enableCBox.addItem(set.getName());
            }
            else if (!(set.getName().equals(effectiveDDSet.getName())))
            {
                enableCBox.addItem(set.getName());
            }
        }
    }

    /**
     * Builds the left tree root with one node per DD, each holding a placeholder child. It creates
     * the SortableTree on first use and otherwise swaps in the new model. It then attaches this
     * step as the selection listener, plus an expansion listener that loads members on demand.
     */
    private void buildDDTree()
    {
        try
        {
            parentDDNode = new DefaultMutableTreeNode("DDs");

            Collection<DD> ddCol = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs().values();

            for (DD dd : ddCol)
            {
                DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(dd);
                parentDDNode.add(ddNode);
                ddNode.add(new DefaultMutableTreeNode(DUMMY));
            }

            leftTreeModel = new DefaultTreeModel(parentDDNode);

            // The tree and its renderer are created only once; a later call just installs the new
            // model and reloads it.
            if (leftTree == null)
            {
                leftTree = new SortableTree(leftTreeModel);
                leftTree.setCellRenderer(new IscsiTreeRenderer());
            }
            else
            {
                leftTree.setModel(leftTreeModel);
                leftTreeModel.reload();
            }

            // Selection changes go to this class's valueChanged, which enables or disables the Add
            // button.
            leftTree.addTreeSelectionListener(this);
            leftTree.addTreeExpansionListener(new TreeExpansionListener()
            {
                @Override
                public void treeCollapsed(TreeExpansionEvent treeExpansionEvent)
                {
                }

                @Override
                public void treeExpanded(TreeExpansionEvent treeExpansionEvent)
                {
                    // The wait cursor is shown while members are loaded, and the saved cursor is
                    // put back afterwards.
                    Cursor cursor = leftTree.getCursor();
                    leftTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    TreePath path = treeExpansionEvent.getPath();
                    // Expansion is the trigger for fetching a DD's members; the placeholder child
                    // is what made the node expandable.
                    loadMembers(leftTree, path);
                    leftTree.setCursor(cursor);
                }
            });
        }
        catch (Exception e)
        {
            // Failures are only logged, so the step still builds with whatever tree state was
            // reached.
            logger.error("Failed to build DD-Tree", e);
        }
    }

    /**
     * Builds the right tree root "DD Sets" with one name-only DDSetImpl node per snapshot set,
     * each holding a placeholder. On first use it creates the tree with an expansion listener that
     * loads members and a selection listener that switches between add and rename mode. Later
     * calls only swap the model.
     */
    private void buildDDSetTree()
    {
        try
        {
            parentDDSetNode = new DefaultMutableTreeNode("DD Sets");

            for (DDSet ddSet : (Collection<DDSet>) ddSetCollection.getDDSets().values())
            {
                // A fresh object is used here, as in activated, so tree edits do not touch the
                // container copy used as the reference state.
                DDSetImpl newddSet = new DDSetImpl(ddSet.getName());
                DefaultMutableTreeNode ddSetNode = new DefaultMutableTreeNode(newddSet);
                parentDDSetNode.add(ddSetNode);
                ddSetNode.add(new DefaultMutableTreeNode(DUMMY));
            }

            rightTreeModel = new DefaultTreeModel(parentDDSetNode);

            if (rightTree == null)
            {
                rightTree = new SortableTree(rightTreeModel);
                rightTree.setCellRenderer(new IscsiTreeRenderer());

                rightTree.addTreeExpansionListener(new TreeExpansionListener()
                {
                    @Override
                    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent)
                    {
                    }

                    @Override
                    public void treeExpanded(TreeExpansionEvent treeExpansionEvent)
                    {
                        Cursor cursor = rightTree.getCursor();
                        rightTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        TreePath path = treeExpansionEvent.getPath();
                        loadMembers(rightTree, path);
                        rightTree.setCursor(cursor);
                    }
                });

                // Keeps the name field, the Add/Update label and the remove button in step with
                // the current right tree selection.
                rightTree.addTreeSelectionListener(new TreeSelectionListener()
                {
                    @Override
                    public void valueChanged(TreeSelectionEvent e)
                    {
                        DefaultMutableTreeNode currNode =
                            (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();

                        // Exactly one DD set selected puts the step into rename mode: the set's
                        // name goes into the field and the button reads "Update". Any other
                        // selection (none, the root, a member, or several nodes) resets the button
                        // to "Add" and clears the field.
                        if ((currNode != null) && (currNode.getUserObject() instanceof DDSet)
                            && (rightTree.getSelectionCount() == 1))
                        {
                            DDSet set = (DDSet) currNode.getUserObject();

                            if (set != null)
                            {
                                 ddSetNameTFld.setText(set.getName());
                            }

                            addDDSetBtn.setText("Update");
                        }
                        else
                        {
                            addDDSetBtn.setText("Add");
                            ddSetNameTFld.setText("");
                        }

                        // Remove is enabled only when the last selected node is neither a set nor
                        // the root, for example a member under a set.
                        if ((currNode != null)
                            && ((!(currNode.getUserObject() instanceof DDSet)) && (!currNode
                                .getUserObject().equals("DD Sets"))))
                        {
                            removeBtn.setEnabled(true);
                        }
                        else
                        {
                            removeBtn.setEnabled(false);
                        }
                    }
                });
            }
            else
            {
                rightTree.setModel(rightTreeModel);
                rightTreeModel.reload();
            }
        }
        catch (Exception e)
        {
            logger.error("Failed build DD-Set tree", e);
        }
    }

    /**
     * A null path is ignored; otherwise the members are loaded into the expanded node.
     */
    private void loadMembers(JTree tree, TreePath path)
    {
        if (path != null)
        {
            loadMembersToTree(tree, path);
        }
    }

    /**
     * Dispatches on the node's user object. DD nodes get their members through leftTreeModel and
     * DDSet nodes through rightTreeModel; the root and member nodes are left unchanged.
     */
    private void loadMembersToTree(JTree tree, TreePath path)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

        Object object = node.getUserObject();

        if (object instanceof DD)
        {
            DD dd = (DD) object;

            try
            {
                addDDMembersToNode(node, dd);
                // The path is expanded again after children are inserted, so the newly loaded
                // members are shown.
                tree.expandPath(path);
            }
            catch (Exception e)
            {
                // A failed load is logged, and the node keeps whatever children it had, possibly
                // including the placeholder.
                logger.error("Failed to load members to Tree..", e);
            }
        }

        if (object instanceof DDSet)
        {
            DDSet set = (DDSet) object;

            try
            {
                addDDSetMembersToNode(node, set);
                tree.expandPath(path);
            }
            catch (Exception e)
            {
                logger.error("Failed to DDset members to Node", e);
            }
        }
    }

    /**
     * Fills a DD set node with its members. It uses the set's own associated DDs when there are
     * any, otherwise it has the factory load them into the set. It skips members whose text
     * already appears under the node, then removes the placeholder.
     */
    private void addDDSetMembersToNode(DefaultMutableTreeNode node, DDSet set)
    {
        // An unset member map is initialised through the setter with an empty list, so
        // getAssociatedDDs() can be read on the next line.
        if (set.getAssociatedDDs() == null)
        {
            set.setAssociatedDDs(new ArrayList());
        }

        Collection col = set.getAssociatedDDs().values();

        // An empty member list means the members were never loaded for this object, so they are
        // fetched before building nodes.
        if ((col == null) || (col.size() == 0))
        {
            // The return value is ignored and the set's map is read again, so this relies on the
            // call filling the set's associated DDs.
            DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(set, true);
            col = set.getAssociatedDDs().values();

            for (Iterator iter1 = col.iterator(); iter1.hasNext();)
            {
                Object value = iter1.next();
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(value.toString());

                // The breadth-first walk includes the node itself and any child already present,
                // so expanding the same set twice adds nothing the second time.
                boolean found = false;
                Enumeration children = node.breadthFirstEnumeration();

                while (children.hasMoreElements())
                {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement();

                    if (childNode.toString().equals(child.toString()))
                    {
                        found = true;

                        break;
                    }
                }

                if (!found)
                {
                    // Inserted through the model at the end of the child list, so the tree is
                    // notified of each new member.
                    rightTreeModel.insertNodeInto(child, node, node.getChildCount());
                }
            }
        }
        else
        {
            // The members already held on the object are used without a factory call, for example
            // those added earlier in this step.
            for (Iterator iter = col.iterator(); iter.hasNext();)
            {
                Object value = iter.next();
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(value.toString());

                boolean found = false;
                Enumeration children = node.breadthFirstEnumeration();

                while (children.hasMoreElements())
                {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement();

                    if (childNode.toString().equals(child.toString()))
                    {
                        found = true;

                        break;
                    }
                }

                if (!found)
                {
                    rightTreeModel.insertNodeInto(child, node, node.getChildCount());
                }
            }
        }

        // remove the dummy node
        Enumeration nodeEnum = node.breadthFirstEnumeration();

        // Removes the placeholder after the real members are in. A set with no members ends with
        // zero children, which is what checkEmptyDDSets reports as empty. Matching is by text, so
        // any child whose text is "dummy" is removed.
        while (nodeEnum.hasMoreElements())
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodeEnum.nextElement();

            if (child.toString().equals(DUMMY))
            {
                rightTreeModel.removeNodeFromParent(child);
            }
        }
    }

    /**
     * Same scheme for a DD in the left tree. The factory's returned member collection is used
     * directly, each member becomes a text node unless one with the same text exists, and the
     * placeholder is removed afterwards.
     */
    private void addDDMembersToNode(DefaultMutableTreeNode node, DD dd)
    {
        // Members are fetched on every expansion; the text check below keeps repeated expansions
        // from adding duplicates.
        Collection col = DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);

        for (Iterator iter = col.iterator(); iter.hasNext();)
        {
            Object value = iter.next();
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(value.toString());

            boolean found = false;
            Enumeration children = node.breadthFirstEnumeration();

            while (children.hasMoreElements())
            {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement();

                if (childNode.toString().equals(child.toString()))
                {
                    found = true;

                    break;
                }
            }

            if (!found)
            {
                // New member nodes go through leftTreeModel, so they land only in nodes of the
                // full, unfiltered model.
                leftTreeModel.insertNodeInto(child, node, node.getChildCount());
            }
        }

        // remove the dummy node
        Enumeration nodeEnum = node.breadthFirstEnumeration();

        while (nodeEnum.hasMoreElements())
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodeEnum.nextElement();

            if (child.toString().equals(DUMMY))
            {
                leftTreeModel.removeNodeFromParent(child);
            }
        }
    }

    /**
     * The incoming object is ignored. The next button is relabelled "Save & Next" because
     * preNextStep writes the changes to the controller when the step is left.
     */
    @Override
    public void setPreviousStepInfo(final Object obj)
    {
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next");
    }

    /**
     * Checks for empty DD sets in the tree.
     *
     * @return an HTML message listing the empty DD sets, or an empty string if there are none.
     */
    private String checkEmptyDDSets()
    {
        // Walks every node of the right tree's current model. A DD set node counts as empty only
        // when it has zero children, so a set never expanded still holds its placeholder and is
        // not listed. For example, expanded set "a" with no members is listed, while unexpanded
        // "b" is not.
        boolean isEmpty = false;
        // check for empty DDSets
        TreeNode node =
            (TreeNode) rightTree.getModel().getRoot();
        Enumeration enum1 = ((DefaultMutableTreeNode) node).breadthFirstEnumeration();
        // The message is built up front, but it is returned only when at least one empty set was
        // found.
        StringBuffer sb = new StringBuffer(
            "<html>Empty DD Sets, please add DDs or delete them");
        sb.append("<br><br>DD Sets:<br><table border=1><tr><th>DDSet Name</th></tr>");
        sb.append("<tr>");

        while (enum1.hasMoreElements())
        {
            DefaultMutableTreeNode current = (DefaultMutableTreeNode) enum1.nextElement();

            if ((current.getUserObject() instanceof DDSet) && (current.getChildCount() == 0))
            {
                isEmpty = true;
                sb.append("<tr><td>" + current.toString() + "</td></tr>");
            }
        }

        sb.append("</tr></table></html>");

        // Returns the empty string when nothing is empty; validateInput tests for exactly that
        // value.
        if (!isEmpty)
        {
            return "";
        }
        return sb.toString();
    }

    /**
     * Validate the input, this will validate the DDSet is Empty or not.
     */
    @Override
    public void validateInput()
        throws ValidationError
    {
        // Any non-empty message becomes the ValidationError text, with this step passed as its
        // source.
        String errorInfo = checkEmptyDDSets();

        if (!errorInfo.equals(""))
        {
            throw new ValidationError(errorInfo, this, this);
        }
    }

    /**
     * Use to perform actions before going to next step but when
     * user clicks on next or finish button.
     *
     * This will persist the data already accumulated into DDSetContainer
     *
     */
    @Override
    public void preNextStep()
        throws ValidationError
    {
        // Validation runs first, so empty sets block the step before any controller call is made.
        validateInput();

        DDSetController controller = DDSetController.getInstance();

        // Holds every set touched in this step, each tagged with the object state that decides
        // which controller call it joins.
        Collection<DDSet> ddSetCol = wizardModel.getDDSetCollection().values();

        Collection<DDSet> newSet = new ArrayList<>();
        Collection<DDSet> deleteSet = new ArrayList<>();
        Collection<DDSet> editSet = new ArrayList<>();

        // object states: 1 = new, 3 = deleted, 2 = updated
        for (DDSet ddSet : ddSetCol)
        {
            // The three state tests are independent, so a set joins only the list that matches its
            // current state.
            if (ddSet.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED)
            {
                newSet.add(ddSet);
            }

            if (ddSet.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED)
            {
                deleteSet.add(ddSet);
            }

            if (ddSet.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED)
            {
                // Before an edited set is sent, its member list is rebuilt with a per-member
                // created, removed or unchanged state.
                sortOutMembersList(ddSet);
                editSet.add(ddSet);
            }
        }

        try
        {
            // Deletions go first, then creations, then edits. For a renamed set, the old name is
            // therefore removed before the copy under the new name is created.
            if (deleteSet.size() != 0)
            {
                controller.deleteDDSets(deleteSet);
            }

            if (newSet.size() != 0)
            {
                controller.createDDSets(newSet);
            }

            if (editSet.size() != 0)
            {
                controller.editDDSets(editSet);

            }

            // enable the selected DDSet based on the preset effective DDSet
            String enandDisDDSet = enableCBox.getSelectedItem().toString();

            // "Select", compared ignoring case, means the enabled set stays as it is.
            if (!enandDisDDSet.equalsIgnoreCase("select"))
            {
                // for enable
                if ((wizardModel.getOriginalEnabledDDSet() != null)
                    && !((wizardModel.getOriginalEnabledDDSet()).getName().equals(enandDisDDSet)))
                {
                    // When a different set was enabled before, the chosen set is looked up in the
                    // snapshot first and then in the wizard model, where sets created or renamed
                    // in this step live.
                    DDSet d = ddSetCollection.getDDSet(enandDisDDSet);

                    if (d == null)
                    {
                        d = (DDSet) wizardModel.getDDSetCollection().get(enandDisDDSet);
                    }

                    // The chosen set's status is cleared while the current effective set is
                    // disabled, then set true just before the chosen set is enabled.
                    d.setStatus(false);
                    DDSetController.getInstance().disableEffectiveDDsetInWizard();
                    d.setStatus(true);
                    DDSetController.getInstance().enableDDSetInWizard(d);
                }

                // With no set enabled originally, the chosen set is enabled directly, with no
                // disable step.
                if (wizardModel.getOriginalEnabledDDSet() == null)
                {
                    DDSet dd = ddSetCollection.getDDSet(enandDisDDSet);

                    if (dd == null)
                    {
                        dd = (DDSet) wizardModel.getDDSetCollection().get(enandDisDDSet);
                    }

                    dd.setStatus(true);
                    DDSetController.getInstance().enableDDSetInWizard(dd);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including one from a controller call above, is logged and shown to the
            // user in an error dialog.
            logger.error("Failed:", e);

            final String failed = "Failed";
            StringBuffer buffer = new StringBuffer("");
            buffer.append("\nReason: ");
            // The exception message is passed through ErrorInfo.getGUIFriendlyString with a width
            // argument of 40 before display.
            buffer.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));

            // Let the user know the operation failed by the reason
            JOptionPane.showMessageDialog(this, buffer.toString(), failed,
                JOptionPane.ERROR_MESSAGE);
            // The failure is rethrown as a ValidationError with no message, after the user has
            // already seen the reason.
            throw new ValidationError(null, this, null);
        }
    }

    /**
     * This will sort out the list in to right state
     * like add, remove and will set the flags also.
     */
    private void sortOutMembersList(DDSet ddSet)
    {
        // Members are compared by key: original members from the snapshot against the edited ones.
        // New ones are marked created, missing ones removed, and the rest unchanged. For example,
        // original {A, B} and edited {B, C} give C created, A removed and B unchanged; the set is
        // then stored with C, A, B and a member count of 3. The set must exist in the snapshot,
        // which holds for sets marked modified.
        Collection originalMembers =
            ddSetCollection.getDDSet(ddSet.getName()).getAssociatedDDs().values();

        Collection col = null;
        HashMap map = ddSet.getAssociatedDDs();

        // With no member map on the edited object, the factory's returned collection stands in for
        // the edited members.
        if (map == null)
        {
            col = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);
        }
        else
        {
            col = map.values();
        }

        // A copy is taken, so removeAll below does not alter col, which the later passes still
        // read.
        ArrayList newmembers = new ArrayList(col);
        ArrayList commList = new ArrayList();

        for (Iterator iterator = newmembers.iterator(); iterator.hasNext();)
        {
            DD coll2 = (DD) iterator.next();

            for (Iterator iterator2 = originalMembers.iterator(); iterator2.hasNext();)
            {
                DD coll1 = (DD) iterator2.next();

                if (coll2.getKey().equals(coll1.getKey()))
                {
                    commList.add(coll2);

                    break;
                }
            }
        }

        // commList holds the very objects taken from newmembers, so removeAll drops them under any
        // equals that is reflexive.
        newmembers.removeAll(commList);
        setObjectState(newmembers, DomainObjectI.OBJECT_MARK_CREATED);

        commList.clear();

        // Second pass: original members with no matching key in the edited list are the ones to
        // remove.
        ArrayList deleteMembers = new ArrayList(originalMembers);

        for (Iterator iterator = deleteMembers.iterator(); iterator.hasNext();)
        {
            DD coll2 = (DD) iterator.next();

            for (Iterator iterator2 = col.iterator(); iterator2.hasNext();)
            {
                DD coll1 = (DD) iterator2.next();

                if (coll2.getKey().equals(coll1.getKey()))
                {
                    commList.add(coll2);

                    break;
                }
            }
        }

        deleteMembers.removeAll(commList);
        setObjectState(deleteMembers, DomainObjectI.OBJECT_MARK_REMOVED);

        commList.clear();

        // Third pass: edited members that are not new are the ones kept, marked as having no
        // change.
        ArrayList existing = new ArrayList(col);

        for (Iterator iterator = existing.iterator(); iterator.hasNext();)
        {
            DD coll2 = (DD) iterator.next();

            for (Iterator iterator2 = newmembers.iterator(); iterator2.hasNext();)
            {
                DD coll1 = (DD) iterator2.next();

                if (coll2.getKey().equals(coll1.getKey()))
                {
                    commList.add(coll2);

                    break;
                }
            }
        }

        existing.removeAll(commList);
        setObjectState(existing, DomainObjectI.OBJECT_NO_CHANGE);

        // The stored list combines new, removed and kept members, so the controller receives
        // removals as well as additions.
        Collection hs = (Collection) newmembers.clone();
        commList = null;
        hs.addAll(deleteMembers);
        hs.addAll(existing);

        ddSet.setAssociatedDDs(hs);
        // The member count includes the members marked removed.
        ddSet.setMemberCount(hs.size());
        // Re-registers the set, so the wizard model holds it with its rebuilt member list.
        wizardModel.addToDDSetCollection(ddSet);
    }

    /**
     * Sets the given state on each DomainObjectI entry in the list; entries of any other type are
     * skipped.
     */
    private void setObjectState(ArrayList list,
        int STATUS)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Object object = list.get(i);

            if (object instanceof DomainObjectI)
            {
                ((DomainObjectI) object).setObjectState(STATUS);
            }
        }
    }

    /**
     * Method for checking the duplicate of DDSet name
     * added to the ddSetTreeModel.
     *
     * @param name - String
     */
    private boolean checkDuplicate(String name)
    {
        // Scans every node of the right tree's current model. Only DD set nodes are compared, by
        // exact, case-sensitive name, so member nodes never count as duplicates.
        TreeNode root =
            (TreeNode) rightTree.getModel().getRoot();

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;
        Enumeration enum1 = node.breadthFirstEnumeration();

        while (enum1.hasMoreElements())
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) enum1.nextElement();
            Object userobject = child.getUserObject();

            if (userobject instanceof DDSet)
            {
                DDSet dd = (DDSet) userobject;

                if (dd.getName().equals(name))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called when "Add", "Add All >>" etc. buttons are pressed.
     *
     * @param e
     *            The action event triggered.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The command is the pressed button's label. addDDSetBtn sends "Add" or "Update" depending
        // on its current text, and addBtn sends "Add >".
        final String cmd = e.getActionCommand();

        if (cmd.equals("Add"))
        {
            // A blank or whitespace-only name is refused with a message, and focus returns to the
            // field.
            if (ddSetNameTFld.getText().trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, "Enter DD Set Name", "Error",
                    JOptionPane.ERROR_MESSAGE);
                ddSetNameTFld.grabFocus();
            }
            else
            {
                addNewDDSet();
            }
        }
        else if (cmd.equals("Update"))
        {
            updateDDSet();
        }
        else if (cmd.equals("Delete"))
        {
            deleteDDSet();
        }
        else if (cmd.equals("Add >") || cmd.equals("Add All >>"))
        {
            addSelected();
        }
        else if (cmd.equals("< Remove"))
        {
            removeSelected();
        }
        else if (cmd.equals("<< Remove All"))
        {
            // The button is disabled after clearing; valueChanged does not re-enable it.
            removeAllFromList();
            removeAllBtn.setEnabled(false);
        }
        else if (cmd.equals("Filter"))
        {
            try
            {
                // Created on first use, and created again if the previous dialog was disposed.
                if (filterDialog == null)
                {
                    createFilterDialog();
                }
                else
                {
                    if (filterDialog.isDisposed())
                    {
                        filterDialog = null;
                        createFilterDialog();
                    }
                }

                // The filtered collection is read as soon as showDialog returns. A null or empty
                // result leaves the current tree model in place.
                filterDialog.showDialog();

                Collection col = filterDialog.getFilteredData();

                if ((col != null) && (col.size() > 0))
                {
                    // The filtered DDs are shown in a separate model with root "DDs", so
                    // leftTreeModel stays intact for "Show All".
                    BSortedTreeModel model = TreeGenerator.createTreeModel(col, "DDs");
                    leftTree.setModel(model);
                }
            }
            catch (Exception pe)
            {
                logger.error("Error:", pe);
            }
        }
        else if (cmd.equals("Show All"))
        {
            // Restores the full model, including any members already loaded into it by earlier
            // expansions.
            leftTree.setModel(leftTreeModel);
        }
    }

    private void createFilterDialog()
    {
        // The filter's name field gets the same lowercasing and 1 to 64 character check as the set
        // name field.
        BTextField textField = new BTextField(15);
        BBasicDocument domain = new BBasicDocument(textField)
        {
            @Override
            public void insertString(int offs,
                String str,
                AttributeSet a)
                throws BadLocationException
            {
                super.insertString(offs, str == null ? str : str.toLowerCase(), a);
            }

            public boolean isValid(String text)
            {
                if ((text == null) || (text.length() == 0) || (text.length() > 64))
                {
                    return false;
                }

                return Pattern.matches("[a-z0-9-.:]*", text);
            }
        };

        textField.setDocument(domain);
        textField.setHelpText("Maximum length of 64 characters reached or invalid "
            + "character entered. Valid Characters are a-z, 0-9, .,:,-,");

        // Filter candidates come from a fresh DD list read when the dialog is created, not from
        // the nodes in the tree.
        Collection<DD> col = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs().values();

        // A 400 by 150 dialog owned by the wizard dialog, with a single "Name" search criterion.
        filterDialog = new BFilterDialog(this.parent, 400, 150, "Filter", col);
        filterDialog.addSearchCriteria("Name", textField);

        try
        {
            filterDialog.create();
        }
        catch (Exception e)
        {
            // A failed create is only logged; filterDialog remains assigned and is shown on the
            // next press.
            logger.error("Failed to create filter dialog", e);
        }
    }

    private void addNewDDSet()
    {
        // Adds a new set node under the root. A blank field falls back to the name "newddset", a
        // typed name must not already be in the tree, and the root may hold at most 4 sets; for
        // example, with 4 sets present a fifth is refused.
        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode) rightTree.getModel().getRoot();
        String ddName = "newddset";

        if (!(ddSetNameTFld.getText().trim().equals("")))
        {
            ddName = ddSetNameTFld.getText().trim();

            if (checkDuplicate(ddName))
            {
                JOptionPane.showMessageDialog(this, "DD with this name already exists.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                ddSetNameTFld.grabFocus();

                return;
            }
        }

        // The cap counts the root's children, so sets that were deleted in this step free a slot.
        if (rightTreeModel.getChildCount(root) >= 4)
        {
            JOptionPane.showMessageDialog(this, "Max no of DDSet reached.", "Error",
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        DDSet ddSet = new DDSetImpl(ddName);
        // The new set's state depends on whether its name exists in the snapshot.
        setAddObjectState(ddSet);

        DefaultMutableTreeNode addedNode = new DefaultMutableTreeNode(ddSet);
        DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
        model.insertNodeInto(addedNode, root, root.getChildCount());

        TreeNode[] nodes = model.getPathToRoot(addedNode);
        TreePath path = new TreePath(nodes);
        // Selecting the new node fires the right tree listener, which switches the button to
        // "Update" and fills the field with the name. The next step then clears the field again.
        rightTree.scrollPathToVisible(path);

        // set selection on the last node
        rightTree.setSelectionPath(path);

        // clear off the text field
        ddSetNameTFld.setText("");
        // The new name becomes choosable in the enable combo right away.
        enableCBox.addItem(ddSet.getName());
    }

    /**
     * Sets the appropriate object state for newly added ddSet.
     */
    private void setAddObjectState(DDSet ddSet)
    {
        // A name already in the snapshot, for example a set deleted and re-added under the same
        // name in this step, is marked modified; otherwise it is marked created.
        final DDSet dd = ddSetCollection.getDDSet(ddSet.getName());

        if (dd != null)
        {
            ddSet.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
        }
        else
        {
            ddSet.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
        }

        wizardModel.addToDDSetCollection(ddSet);
    }

    /**
     * Marks the DD set as deleted (or drops it from the wizard model if it is new)
     * and adds a copy of it under the new name.
     */
    private DDSet updateDDSetObjectState(DDSet ddset,
        String ddSetNewName)
    {
        // If the old name exists in the snapshot, the set is marked removed and kept in the model
        // so preNextStep deletes it. If it was created in this step, it is simply dropped from the
        // model. For example, renaming existing "a" to "b" deletes "a" and creates "b" with a's
        // members.
        final DDSet dd = ddSetCollection.getDDSet(ddset.getName());

        if (dd != null)
        {
            ddset.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
            wizardModel.addToDDSetCollection(ddset);
        }
        else
        {
            wizardModel.reomveFromDDSetCollection(ddset);
        }

        DDSet ddset1 = createNewDDSetObject(ddset, ddSetNewName);
        wizardModel.addToDDSetCollection(ddset1);

        return ddset1;
    }

    /**
     * Builds the renamed copy, marked created. It carries the old set's members, its member count
     * and its enabled status.
     */
    private DDSet createNewDDSetObject(DDSet ddset,
        String ddSetNewName)
    {
        DDSet newDDSet = new DDSetImpl(ddSetNewName);

        // set the objectstate for the created DD set object.
        newDDSet.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);

        // An unset member map is initialised first, so values() can be read below.
        if (ddset.getAssociatedDDs() == null)
        {
            ddset.setAssociatedDDs(new ArrayList());
        }

        Collection members = ddset.getAssociatedDDs().values();

        final DDSet dd = ddSetCollection.getDDSet(ddset.getName());

        if (dd != null)
        {
            // Only a set that exists in the snapshot and has no members loaded yet has them
            // fetched, using the factory's returned collection.
            if ((members == null) || (members.size() == 0))
            {
                members = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddset, true);
            }
        }

        newDDSet.setAssociatedDDs(members);
        // The count is copied from the old set's stored count, not from the size of the member
        // collection.
        newDDSet.setMemberCount(ddset.getMemberCount());
        newDDSet.setStatus(ddset.isEnabled());

        return newDDSet;
    }

    /**
     * Adds the given DD to each selected DD set.
     *
     * @return HTML table rows for the DD sets the DD could not be added to,
     *         or SELECT_DDSET if no DD set is selected.
     */
    private String checkBeforeAdditionAndAdd(Object ddName)
    {
        // Loops over every selected right-tree node. Rejected set and DD pairs become HTML table
        // rows.
        StringBuffer sb = new StringBuffer();
        TreePath rightPaths[] = rightTree.getSelectionPaths();

        if (rightPaths != null)
        {
            for (int i = 0; i < rightPaths.length; i++)
            {
                TreePath treePath = rightPaths[i];
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();

                // A selected node that is not a set aborts at once with SELECT_DDSET, even if sets
                // earlier in the loop already received the DD.
                if (!(node.getUserObject() instanceof DDSet))
                {
                    return SELECT_DDSET;
                }

                // isMemberPresent runs first and may already insert the tree node for the DD, so
                // the child count tested afterwards includes that node and any placeholder.
                if (!isMemberPresent(ddName, node) && (node.getChildCount() < 64))
                {
                    doOperationAndSetObjectState(node, ddName, "add");
                }
                else
                {
                    // Each rejected pair adds a row holding the set and the DD; addSelected shows
                    // these rows in a table.
                    sb.append("<tr><td>" + node.getUserObject() + "</td><td>" + ddName
                        + "</td></tr>");
                }
            }
        }
        else
        {
            return SELECT_DDSET;
        }

        return sb.toString();
    }

    /**
     *
     * Adds the given DD to, or deletes it from, the DD set held by the node
     * and records the DD set in the wizard model.
     *
     * A DD set that already exists in the container is marked as updated.
     *
     *
     * @param node of mutable node which needs to be operated add/delete is operation
     * @param ddName name of the object to be added or deleted.
     * @param operation String, add or delete is operation
     */
    private void doOperationAndSetObjectState(DefaultMutableTreeNode node,
        Object ddName,
        String operation)
    {
        // The set is taken from the node's user object; the node must therefore hold a DDSet.
        DDSet updateddSet = (DDSet) node.getUserObject();

            // check for existence
           final DDSet dd = ddSetCollection.getDDSet(updateddSet.getName());

            // Only a set found in the snapshot is marked modified; a set created in this step
            // keeps its created state.
            if (dd != null)
            {
                updateddSet.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
            }

         // keep member collection pointer in DDSet not null
         if (updateddSet.getAssociatedDDs() == null)
         {
             // An unset member map is initialised. For an existing set the factory is then asked
             // to load the current members into it, so the add or delete applies to the full list.
             updateddSet.setAssociatedDDs(new ArrayList());

             if (dd != null)
             {
                 DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(updateddSet, true);
             }
         }

         if (operation.equals("add"))
         {
             // The add path casts to DD, so callers must pass a DD for "add"; the delete path
             // passes the member's user object as it is.
             updateddSet.addMemberToDDSet((DD) ddName);
         }
         else
         {
             updateddSet.deleteMemberFromDDSet(ddName);
         }

         // Re-registers the set, so preNextStep sees the changed members.
         wizardModel.addToDDSetCollection(updateddSet);
            }

    /**
     * Deletes the selected DDSet. A DDSet found in the <code>DDSetContainer</code> is
     * marked as deleted; one that is not found is simply removed from the wizard model.
     */
    private void deleteDDSet()
    {
        // Acts only when the last selected node is a DD set; the root and member nodes are
        // ignored.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();

        if ((selectedNode != null) && (selectedNode.getUserObject() instanceof DDSet))
        {
            DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
            MutableTreeNode parent = (MutableTreeNode) selectedNode.getParent();

            if (parent != null)
            {
                // Before the node is removed, selection moves to the previous sibling, else the
                // next one, else the root. This fires the right tree listener, which updates the
                // button and the name field.
                MutableTreeNode na = getSibling(selectedNode);

                if (na == null)
                {
                    na = parent;
                }

                TreeNode[] nodes = model.getPathToRoot(na);
                TreePath path = new TreePath(nodes);
                rightTree.scrollPathToVisible(path);

                // set selection on the last node
                rightTree.setSelectionPath(path);

                model.removeNodeFromParent(selectedNode);

                // The snapshot is searched by the node's text to tell existing sets from those
                // created in this step.
                final DDSet ddsetInTree = ddSetCollection.getDDSet(selectedNode.toString());
                final DDSet ddset = (DDSet) selectedNode.getUserObject();

                if (ddsetInTree != null)
                {
                    ddset.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
                    wizardModel.addToDDSetCollection(ddset);
                    // An existing set is kept in the model as removed so it is deleted on save,
                    // and its combo entry is taken out.
                    enableCBox.removeItem(ddsetInTree.getName());
                }

                // DDSet is not found in the container so, simple remove from the node
                else
                {
                    wizardModel.reomveFromDDSetCollection(ddset);
                    enableCBox.removeItem(selectedNode.toString());
                }
            }
        }
    }

    /**
     *
     * This method will both, perform ddset modification if the DDSet
     * is available in the tree and also create copy of that DDSet
     * and add to the tree by changing its name.
     */
    private void updateDDSet()
    {
        // Renames the set selected in the tree to the text in the field. The old object is retired
        // through updateDDSetObjectState, the node's user object is replaced by the copy, and the
        // combo entry is swapped.
        DefaultMutableTreeNode selectedNode =
            (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();

        String ddName = "";

        if (!(ddSetNameTFld.getText().trim().equals("")))
        {
            // The text is taken untrimmed here; the duplicate check then compares it against the
            // set names in the tree.
            ddName = ddSetNameTFld.getText();

            if (checkDuplicate(ddName))
            {
                JOptionPane.showMessageDialog(this, "DD with this name already exists.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                ddSetNameTFld.grabFocus();

                return;
            }

            DDSet ddSet = (DDSet) selectedNode.getUserObject();
            enableCBox.removeItem(ddSet.getName());

            // Returns the copy under the new name, already registered in the wizard model.
            DDSet newDDSet = updateDDSetObjectState(ddSet, ddName);
            selectedNode.setUserObject(newDDSet);
            enableCBox.addItem(newDDSet.getName());
            enableCBox.updateUI();
            // Redraws the tree, so the node shows the new name from its replaced user object.
            rightTree.updateUI();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Enter DD Set name to update", "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the previous sibling of the given node. If no such sibling exist, the next
     * sibling is returned. A null is returned if no siblings exists for the given node.
     */
    private MutableTreeNode getSibling(DefaultMutableTreeNode node)
    {
        DefaultMutableTreeNode ps = node.getPreviousSibling();

        if (ps == null)
        {
            final DefaultMutableTreeNode ns = node.getNextSibling();

            return ns;
        }

        return ps;
    }

    /**
     * Adds the selected nodes from the tree LHS.
     */
    private void addSelected()
    {
        // Without any left selection nothing happens.
        TreePath selections[] = leftTree.getSelectionPaths();

        if (selections == null)
        {
            return;
        }

        try
        {
            // The header and table start are built ahead of time; they are shown only if there are
            // rejected rows.
            StringBuffer result = new StringBuffer("<html>Cannot add, max limit reached = 4096 " + "or already exists.<br><br>Statistics:<br>");
            result.append("<table border=1><tr><th>DD Name</th><th>Member</th></tr>");

            StringBuffer sb = new StringBuffer();
            TreePath selectedPaths[] = rightTree.getSelectionPaths();

            if (selectedPaths != null)
            {
                for (int i = 0; i < selectedPaths.length; i++)
                {
                    TreePath treePath = selectedPaths[i];
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();

                    // A String user object marks the root or a member text node, and the whole add
                    // is refused with a prompt.
                    if (node.getUserObject() instanceof String)
                    {
                        JOptionPane.showMessageDialog(parent, SELECT_DDSET, "Error",
                        JOptionPane.ERROR_MESSAGE);

                    return;
                    }
                }

                // Each selected DD is offered to each selected set; non-DD nodes in the left tree,
                // such as members, are skipped.
                for (int i = 0; i < selections.length; i++)
                {
                    TreePath currPath = selections[i];
                    Object lastPathObject = ((DefaultMutableTreeNode) currPath.getLastPathComponent()).getUserObject();

                    if (lastPathObject instanceof DD)
                    {
                        sb.append(checkBeforeAdditionAndAdd(lastPathObject));
                    }
                }
            }
            else
            {
                sb.append(SELECT_DDSET);
            }

            // The prompt is shown only when the accumulated text equals SELECT_DDSET exactly.
            if (sb.toString().equals(SELECT_DDSET))
            {
                JOptionPane.showMessageDialog(parent, sb, "Error",
                    JOptionPane.ERROR_MESSAGE);

                return;
            }

            result.append(sb.toString() + "</table></html>");

            // An empty string means every pair was added, so no report is shown.
            if (sb.toString().equals(""))
            {
                return;
            }

            // The rejection table is shown as read-only HTML in a scrollable editor pane inside an
            // error dialog.
            JEditorPane pane = new JEditorPane();
            pane.setContentType("text/html");
            pane.setEditable(false);
            pane.setText(result.toString());

            JScrollPane paneScrollPane = new JScrollPane(pane);
            pane.setBackground(UIManager.getColor(this));
            pane.setAutoscrolls(true);

            JOptionPane.showMessageDialog(parent, paneScrollPane,
                "Error", JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception te)
        {
            logger.error("Failed add selected nodes", te);
        }
    }

    /**
     * Remove selected elements from the right tree
     */
    private void removeSelected()
    {
        // Removes every selected node whose parent is a DD set, and records a delete of that
        // member on the parent set.
        TreePath selectedPaths[] = rightTree.getSelectionPaths();

        DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();

        if (selectedPaths != null)
        {
            for (int i = 0; i < selectedPaths.length; i++)
            {
                TreePath treePath = selectedPaths[i];
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                TreePath parentPath = treePath.getParentPath();

                // Nodes at the top of the tree or directly under the root are skipped, so sets and
                // the root are never removed here.
                if ((parentPath == null)
                    || !(((DefaultMutableTreeNode) parentPath.getLastPathComponent()).getUserObject() instanceof DDSet))
                {
                    continue;
                }

                model.removeNodeFromParent(node);

                // The parent is read from the saved path, because the node has already been
                // detached.
                DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) treePath.getParentPath().getLastPathComponent();

                doOperationAndSetObjectState(node1, node.getUserObject(), "delete");
            }
        }

        rightTree.updateUI();
    }

    /**
     * Remove all elements from available list.
     */
    private void removeAllFromList()
    {
        // Clears the list model, then removes and restores the same left selection.
        listModel.removeAllElements();

        TreePath[] selections = leftTree.getSelectionPaths();
        leftTree.removeSelectionPaths(selections);
        leftTree.setSelectionPaths(selections);
    }

    /**
     * Invoked when the selection in the left tree changes.
     * Enables the add button when DDs are selected.
     *
     * @param e
     *            The tree selection event.
     */
    @Override
    public void valueChanged(final TreeSelectionEvent e)
    {
        // The Add button state is recomputed from all selected left nodes.
        DefaultMutableTreeNode source = null;
        TreePath selections[] = leftTree.getSelectionPaths();

        if (selections == null)
        {
            addBtn.setEnabled(false);

            return;
        }

        try
        {
            // Each pass overwrites the enabled state, so the last entry in the returned array
            // decides. For example, if a DD comes first and the root last, the button ends
            // disabled.
            for (int i = 0; i < selections.length; i++)
            {
                TreePath currPath = selections[i];
                source = (DefaultMutableTreeNode) currPath.getLastPathComponent();

                if (source == null)
                {
                    addBtn.setEnabled(false);

                    return;
                }

                if (source.getUserObject() instanceof DD)
                {
                    addBtn.setText("Add >");
                    addBtn.setEnabled(true);
                }
                else
                {
                    addBtn.setEnabled(false);
                }
            }
        }
        catch (Exception exp)
        {
            logger.error("Error:", exp);
        }
    }

    /**
     * Reports whether ddname is already a member of the set held by the node and, when it is not,
     * also inserts a tree node for it under the set. Created or modified sets are checked against
     * the node's children. Other sets are checked against their member list, which is loaded if
     * needed.
     */
    private boolean isMemberPresent(Object ddname,
        Object node)
    {
        DDSet ddSet = (DDSet) ((DefaultMutableTreeNode) node).getUserObject();

        // For new or updated DD sets the members are already under the node,
        // so only the node's children need to be checked.
        boolean isAlreadyPresent = false;

        // For sets created or modified in this step, the tree children are taken as the current
        // members.
        if ((ddSet.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED)
            || (ddSet.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED))
        {
            Enumeration children = ((DefaultMutableTreeNode) node).breadthFirstEnumeration();

            while (children.hasMoreElements())
            {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement();

                // Sets sit at level 1 under the root, so this skips the set node itself, which the
                // breadth-first walk returns first.
                if (childNode.getLevel() == 1)
                {
                    continue;
                }

                if (ddname.toString().equals(childNode.toString()))
                {
                    isAlreadyPresent = true;

                    break;
                }
            }

            if (!isAlreadyPresent)
            {
                rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(ddname),
                    (DefaultMutableTreeNode) node, (
                    (DefaultMutableTreeNode) node).getChildCount());
            }
        }
        else
        {
            Collection associatedDDs = null;

            // check the member list
            if (ddSet.getAssociatedDDs() != null)
            {
                // An unchanged set is checked against its stored members, or against the factory's
                // list when no member map is set.
                associatedDDs = ddSet.getAssociatedDDs().values();
            }
            else
            {
                associatedDDs = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet,
                            false);
            }

            // When members exist, they are compared with ddname by text, and a node is inserted
            // only when ddname is absent.
            if (associatedDDs.size() != 0)
            {
                for (final Iterator iterator = associatedDDs.iterator(); iterator.hasNext();)
                {
                    final Object coll2 = iterator.next();

                    if (coll2.toString().equals(ddname.toString()))
                    {
                        isAlreadyPresent = true;

                        break;
                    }
                }

                if (!isAlreadyPresent)
                {
                    rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(ddname),
                        (DefaultMutableTreeNode) node, (
                        (DefaultMutableTreeNode) node).getChildCount());
                }
            }
            else
            {
                // An empty list triggers a factory load. The code then walks associatedDDs,
                // inserting a node for each entry and finally one for ddname, whether or not it
                // was found.
                DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);

                for (final Iterator iterator = associatedDDs.iterator(); iterator.hasNext();)
                {
                    final Object coll2 = iterator.next();

                    if (coll2.toString().equals(ddname.toString()))
                    {
                        isAlreadyPresent = true;
                    }

                    rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(coll2),
                        (DefaultMutableTreeNode) node, (
                        (DefaultMutableTreeNode) node).getChildCount());
                }

                rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(ddname),
                    (DefaultMutableTreeNode) node, (
                    (DefaultMutableTreeNode) node).getChildCount());
            }
        }

        // True means the DD is already a member, so the caller reports the pair instead of
        // changing the set.
        return isAlreadyPresent;
    }
}
