package com.obroren.web.zoning;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.offline.ui.HideableTreeModel;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBTreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CompareMergeFrame extends BOkCancelDialog implements ActionListener
{
    private static Logger logger = WTLoggerFactory.getLogger(CompareMergeFrame.class);

    private JComboBox compareViewsCombo;
    private JComboBox viewLevelsCombo;
    private JButton compareButton;

    private JButton addCfgButton;
    private JButton mergeCfgButton;
    private JButton addZoneButton;
    private JButton mergeZoneButton;
    private JButton addMemberButton;
    private JButton removeButton;
    private JButton saveToOriginButton;

    private JRadioButton showAllRadio;
    private JRadioButton showOnlyChangesRadio;

    private BTree zoneDbLeftTree; // BTree representing Zone DB on the Left

    private BTree zoneDbRightTree; // BTree representing Zone DB on the Right

    private JPanel leftPanel = null;

    private JPanel rightPanel = null;

    private JScrollPane leftTreeScrollPane = null;

    private JScrollPane rightTreeScrollPane = null;

    private JButton leftZoneDbSelectionButton;

    private JButton rightZoneDbSelectionButton;

    private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel); // contains
                                                                                    // various
                                                                                    // items for
                                                                                    // constructing
                                                                                    // Zone DBs on
                                                                                    // the Left

    HideableTreeModel leftDefaultViewRoot = null; // HideableTreeModel for constructing left
                                                  // traditional view of zoning data

    HideableTreeModel leftH2SViewRoot = null; // HideableTreeModel for constructing left Host to
                                              // Storage view of zoning data

    HideableTreeModel leftS2HViewRoot = null; // HideableTreeModel for constructing left Storage to
                                              // Host view of zoning data

    HideableTreeModel rightDefaultViewRoot = null; // HideableTreeModel for constructing right
                                                   // traditional view of zoning data

    HideableTreeModel rightH2SViewRoot = null; // HideableTreeModel for constructing right Host to
                                               // Storage view of zoning data

    HideableTreeModel rightS2HViewRoot = null; // HideableTreeModel for constructing right Storage
                                               // to Host view of zoning data

    private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel); // contains
                                                                                      // various
                                                                                      // items for
                                                                                      // constructing
                                                                                      // Zone DBs on
                                                                                      // the Right

    private static String allLevelString = ProgramResource.getBundle().getString(
        "ALL_VIEWING_LEVEL");

    private static String selectLevelString = ProgramResource.getBundle().getString(
        "SELECT_VIEWING_LEVEL");

    private static String configViewingLevel = ProgramResource.getBundle().getString(
        "CONFIG_VIEWING_LEVEL");

    private static String zoneViewingLevelString = ProgramResource.getBundle().getString(
        "ZONE_VIEWING_LEVEL");

    private TitledPanel cfgTitledPanel;

    private TitledPanel zoneTitledPanel;

    private TitledPanel memberTitledPanel;

    private JPanel removeCommandPanel;

    private Map<JComponent, String> methodHash; // maps components of this panel to the names of
    // the methods invoked when they fire an action.

    private boolean runningViewingLevelChanges = false;

    BDropDownButton saveDropDownButton = null;

    JToolBar saveDropDownBar = null;

    boolean invokedFromMergeCheck = false;

    private JButton mergeAllButton;

    private JButton enableConfigButton;

    private int currentDiff = -1;

    private boolean isReadOnly = false;

    private boolean isWebToolsUser = false;

    /**
     * Creates the panel containing both the left and right side panels.
     *
     * @return a JPanel representing the entire comparison frame
     */
    private JPanel createComparisonPanel()
    {
        zoneDbLeftTree = new BTree();

        zoneDbLeftTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);

        zoneDbLeftTree.setShowsRootHandles(true);

        zoneDbLeftTree.setRootVisible(false);

        zoneDbLeftTree.addTreeSelectionListener(new TreeViewListener());

        zoneDbLeftTree.setCellRenderer(new ZoneDbTreeCellRenderer());

        zoneDbLeftTree.addTreeExpansionListener(new ZoneDBTreeExpansionListener());

        zoneDbRightTree = new BTree();

        zoneDbRightTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);

        zoneDbRightTree.setShowsRootHandles(true);

        zoneDbRightTree.setRootVisible(false);

        // Placeholder models until a zone DB is chosen. With the root hidden, these trees show
        // nothing.
        zoneDbLeftTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
            "Please Choose Left Zone DB")));
        zoneDbRightTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
            "Please Choose Right Zone DB")));

        zoneDbRightTree.addTreeSelectionListener(new TreeViewListener());

        zoneDbRightTree.setCellRenderer(new ZoneDbTreeCellRenderer());

        zoneDbRightTree.addTreeExpansionListener(new ZoneDBTreeExpansionListener());

        zoneDbLeftTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        zoneDbRightTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        leftPanel = createTreePanel("Left Zone DB", zoneDbLeftTree, false);

        rightPanel = createTreePanel("Right Zone DB", zoneDbRightTree, true);

        // Both scroll panes are assigned inside createTreePanel, so these lines must run after the
        // two createTreePanel calls above.
        final JScrollBar vScroll1 = leftTreeScrollPane.getVerticalScrollBar();

        final JScrollBar vScroll2 = rightTreeScrollPane.getVerticalScrollBar();

        // Keep both vertical scroll bars in proportional sync while dragging or wheeling
        // -------------------------------------------------------------------
        vScroll1.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                // Only drag adjustments are mirrored. Programmatic setValue calls on the other bar
                // arrive with valueIsAdjusting false, so this guard keeps the two listeners from
                // echoing each other back and forth.
                if (!evt.getValueIsAdjusting()) return;
                // The scrollable range is maximum minus minimum minus the visible extent, which is
                // the largest value the bar can actually take.
                int r1 = vScroll1.getMaximum() - vScroll1.getMinimum()
                    - vScroll1.getModel().getExtent();
                int r2 = vScroll2.getMaximum() - vScroll2.getMinimum()
                    - vScroll2.getModel().getExtent();
                // The thumb's position is mapped by its fraction of the scrollable range, so trees
                // of different heights stay aligned. For example, a value of 50 out of r1 = 200
                // with r2 = 400 gives 0.25 * 400 = 100. When r1 is 0 the division yields NaN or
                // infinity, and the int cast turns that into 0 or Integer.MAX_VALUE, which
                // setValue then clamps.
                int newValue = (int) (((float) vScroll1.getValue() / (float) r1) * r2);
                vScroll2.setValue(newValue);
            }
        });
        // -------------------------------------------------------------------
        vScroll2.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                // Same guard as on the left bar: the setValue below does not come back here as an
                // adjusting event, so the two bars cannot bounce values between them.
                if (!evt.getValueIsAdjusting()) return;

                int r1 = vScroll1.getMaximum() - vScroll1.getMinimum()
                    - vScroll1.getModel().getExtent();
                int r2 = vScroll2.getMaximum() - vScroll2.getMinimum()
                    - vScroll2.getModel().getExtent();
                // Mirror of the left-to-right mapping. A value of 100 out of r2 = 400 with r1 =
                // 200 gives 50. When r2 is 0 the cast clamps the same way as on the other side.
                int newValue = (int) (((float) vScroll2.getValue() / (float) r2) * r1);
                vScroll1.setValue(newValue);
            }
        });
        // -------------------------------------------------------------------

        // -------------------------------------------------------------------
        vScroll1.addMouseWheelListener(new MouseWheelListener() {
            // Wheel events carry no adjusting flag, so the mapping is applied on every wheel
            // notch. It reads the bar's value as it stands when the listener runs.
            public void mouseWheelMoved(MouseWheelEvent evt)
            {

                int r1 = vScroll1.getMaximum() - vScroll1.getMinimum()
                    - vScroll1.getModel().getExtent();
                int r2 = vScroll2.getMaximum() - vScroll2.getMinimum()
                    - vScroll2.getModel().getExtent();
                int newValue = (int) (((float) vScroll1.getValue() / (float) r1) * r2);
                vScroll2.setValue(newValue);
            }
        });

        // -------------------------------------------------------------------

        // -------------------------------------------------------------------
        vScroll2.addMouseWheelListener(new MouseWheelListener() {
            // Wheel counterpart for the right bar, using the same proportional mapping.
            public void mouseWheelMoved(MouseWheelEvent evt)
            {
                int r1 = vScroll1.getMaximum() - vScroll1.getMinimum()
                    - vScroll1.getModel().getExtent();
                int r2 = vScroll2.getMaximum() - vScroll2.getMinimum()
                    - vScroll2.getModel().getExtent();
                int newValue = (int) (((float) vScroll2.getValue() / (float) r2) * r1);
                vScroll1.setValue(newValue);
            }
        });
        // -------------------------------------------------------------------

        BPanel compareFrameTopPanel = new BPanel();

        GridBagConstraints c = new GridBagConstraints();

        c.weightx = 1;

        c.weighty = 1;

        c.fill = GridBagConstraints.BOTH;

        c.insets = new Insets(0, 0, 0, 0);

        compareFrameTopPanel.add(leftPanel, c);

        // The middle column takes no extra space, so only the two tree panels grow when the frame
        // is resized.
        c.weightx = 0;

        c.weighty = 0;

        c.fill = GridBagConstraints.NONE;

        c.insets = new Insets(5, 5, 5, 5);

        JPanel mergeOptionsPane = createMergeOptionsPanel();

        // Read-only mode leaves out the merge buttons and puts a 10-pixel strut between the trees
        // instead. The buttons are still created above, so fields such as removeCommandPanel are
        // never null here.
        if (!isReadOnly)
        {

            compareFrameTopPanel.add(mergeOptionsPane, c);

        }
        else
        {
            // The strut is added without constraints, so it takes the layout's default
            // constraints, not c.
            compareFrameTopPanel.add(Box.createHorizontalStrut(10));
        }
        c.weightx = 1;

        c.weighty = 1;

        c.insets = new Insets(0, 0, 0, 0);

        // REMAINDER ends the grid row, which puts the left panel, the middle column and the right
        // panel on one row.
        c.gridwidth = GridBagConstraints.REMAINDER;

        c.fill = GridBagConstraints.BOTH;

        compareFrameTopPanel.add(rightPanel, c);

        return compareFrameTopPanel;

    }

    /**
     * Builds the tree for the left or right zone database in the given view.
     *
     * @param side
     *            "LEFT" for the left zone database, anything else for the right one
     * @param viewType
     *            1 for the traditional view, 2 for host to storage, 3 for storage to host
     * @return the root node of the generated tree, or null for an unknown view type
     */
    private DefaultMutableTreeNode getTreeStructureFromZoneDB(String side, int viewType)
    {
        DTOForZoneDBGeneration dto = null;

        // Any side value other than "LEFT", in any case, selects the right DTO.
        if (side.equalsIgnoreCase("LEFT"))
        {

            dto = this.leftDTO;
        }
        else
        {
            dto = this.rightDTO;
        }

        ZoneDBTreeGenerator ztg = new ZoneDBTreeGenerator();

        DefaultMutableTreeNode defaultRootNode = null;

        // View types: 1 is the traditional tree, 2 is host to storage, 3 is storage to host. Any
        // other value returns null.
        switch (viewType)
        {
            case 1:
                defaultRootNode = ztg.getZoneDBTree(dto);
            break;

            case 2:
                defaultRootNode = ztg.getHost2StorageTree(dto);
            break;
            case 3:
                defaultRootNode = ztg.getStorage2HostTree(dto);
            break;
        }

        return defaultRootNode;

    }

    private DefaultMutableTreeNode getDefaultTreeStructureFromZoneDB(String side)
    {
        return this.getTreeStructureFromZoneDB(side, 1);
    }

    private DefaultMutableTreeNode getH2STreeStructureFromZoneDB(String side)
    {
        return this.getTreeStructureFromZoneDB(side, 2);
    }

    private DefaultMutableTreeNode getS2HTreeStructureFromZoneDB(String side)
    {
        return this.getTreeStructureFromZoneDB(side, 3);
    }

    /**
     * Creates the panel in the center of the Compare/Merge frame containing Zoning operation
     * buttons
     *
     * @return a JPanel containing the merge options
     */
    private JPanel createMergeOptionsPanel()
    {
        JPanel mergeOptionsPanel = new JPanel();

        mergeOptionsPanel.setLayout(new javax.swing.BoxLayout(mergeOptionsPanel,
            BoxLayout.PAGE_AXIS));

        JPanel cfgCommandPanel = createCfgCommandPanel();

        mergeOptionsPanel.add(cfgCommandPanel);

        mergeOptionsPanel.add(Box.createVerticalStrut(10));

        JPanel zoneCommandPanel = createZoneCommandPanel();

        mergeOptionsPanel.add(zoneCommandPanel);

        mergeOptionsPanel.add(Box.createVerticalStrut(10));

        JPanel memberCommandPanel = createMemberCommandPanel();

        mergeOptionsPanel.add(memberCommandPanel);

        mergeOptionsPanel.add(Box.createVerticalStrut(20));

        JPanel otherCommandPanel = createRemoveCommandPanel();

        mergeOptionsPanel.add(otherCommandPanel);

        return mergeOptionsPanel;
    }

    /**
     * Creates the panel containing config zoning operation buttons
     *
     * @return a JPanel containing config zoning operation buttons
     */
    private JPanel createCfgCommandPanel()
    {
        JPanel cfgCommandPanel = new JPanel(new GridBagLayout());

        cfgCommandPanel.setBorder(BorderFactory.createEtchedBorder());

        mergeCfgButton = new JButton(ProgramResource.getBundle().getString("MERGE_SINGLE_ITEM"));

        addCfgButton = new JButton(ProgramResource.getBundle().getString("ADD_MULTIPLE_ITEMS"));

        enableConfigButton = new JButton(
            ProgramResource.getBundle().getString("ENABLE_CONFIG_FOR_COMPARE_MERGE"));

        cfgCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        // put add config before merge config

        cfgCommandPanel.add(addCfgButton, BPanel.H_FILLER_CONSTRAINTS);

        cfgCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        cfgCommandPanel.add(mergeCfgButton, BPanel.H_FILLER_CONSTRAINTS);

        cfgCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        // enable config button

        if (invokedFromMergeCheck)
        {
            cfgCommandPanel.add(enableConfigButton, BPanel.H_FILLER_CONSTRAINTS);
            cfgCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        }

        cfgTitledPanel = new TitledPanel(cfgCommandPanel, ProgramResource.getBundle().getString(
            "ZONE_CFG"));

        return cfgTitledPanel;

    }

    /**
     * Creates the panel containing zone commands
     *
     * @return a JPanel containing available zoning operations that can be performed on Zone(s)
     */
    private JPanel createZoneCommandPanel()
    {
        JPanel zoneCommandPanel = new JPanel(new GridBagLayout());

        zoneCommandPanel.setBorder(BorderFactory.createEtchedBorder());

        mergeZoneButton = new JButton(ProgramResource.getBundle().getString("MERGE_MULTIPLE_ITEMS"));

        addZoneButton = new JButton(ProgramResource.getBundle().getString("ADD_MULTIPLE_ITEMS"));

        zoneCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        zoneCommandPanel.add(addZoneButton, BPanel.H_FILLER_CONSTRAINTS);

        zoneCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        zoneCommandPanel.add(mergeZoneButton, BPanel.H_FILLER_CONSTRAINTS);

        zoneCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        zoneTitledPanel = new TitledPanel(zoneCommandPanel, ProgramResource.getBundle().getString(
            "ZONE_OR_ALIAS"));

        return zoneTitledPanel;
    }

    /**
     * Creates the panel containing member related commands
     *
     * @return a JPanel containing available zoning operations that can be performed on Member(s)
     */
    private JPanel createMemberCommandPanel()
    {
        JPanel memberCommandPanel = new JPanel(new GridBagLayout());

        memberCommandPanel.setBorder(BorderFactory.createEtchedBorder());

        addMemberButton = new JButton(ProgramResource.getBundle().getString("ADD_MULTIPLE_ITEMS"));

        memberCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        memberCommandPanel.add(addMemberButton, BPanel.H_FILLER_CONSTRAINTS);

        memberCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        memberTitledPanel = new TitledPanel(memberCommandPanel, ProgramResource.getBundle()
            .getString("ZONE_OR_ALIAS_MEMBERS"));

        return memberTitledPanel;
    }

    /**
     * Creates the panel containing other general zoning operations.
     *
     * @return a JPanel containing the remove zoning operation.
     */
    private JPanel createRemoveCommandPanel()
    {
        removeCommandPanel = new JPanel(new GridBagLayout());

        removeButton = new JButton(ProgramResource.getBundle().getString("REMOVE_MULTIPLE_ITEMS"));

        removeCommandPanel.add(removeButton, BPanel.H_FILLER_CONSTRAINTS);

        mergeAllButton = new JButton(ProgramResource.getBundle().getString("MERGE_ALL"));

        if (invokedFromMergeCheck)
        {
            removeCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            removeCommandPanel.add(mergeAllButton, BPanel.H_FILLER_CONSTRAINTS);

        }

        return removeCommandPanel;
    }

    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            Object component = ae.getSource();
            String sMethodName = methodHash.get(component);
            if (sMethodName != null)
            {
                // Buttons are routed through methodHash by name. The named method must be public
                // and take no arguments, because getMethod finds only public methods. A rename
                // that isn't reflected in the map fails only at runtime, where it is logged here.
                Method method = getClass().getMethod(sMethodName, null);
                method.setAccessible(true);
                method.invoke(this, null);
                return;
            }
        }
        catch (Exception ex)
        {
            // A failed reflective call is logged and then falls through to the dialog's own
            // handling below, if that applies.
            logger.error("Error:", ex, new Object[0]);
        }

        // Components missing from methodHash reach the base dialog's handler only for a WebTools
        // user. Otherwise the event is dropped.
        if (isWebToolsUser)
        {
            super.actionPerformed(ae);
        }
    }

    /**
     * Modifies the View for both the left and right Zone DBs. It also replaces the zone operation
     * buttons based on the current views selected
     */
    public void changeCompareMergeViews()
    {
        String currentCompareView = (String) compareViewsCombo.getSelectedItem();

        String traditionalViewString = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");

        String h2sString = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");

        String s2hString = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");

        // Switching views resets the current-difference index, so stepping through differences
        // starts over.
        currentDiff = -1;

        if (currentCompareView.equals(traditionalViewString))
        {
            cfgTitledPanel.setVisible(true);

            zoneTitledPanel.setVisible(true);

            memberTitledPanel.setVisible(true);

            removeCommandPanel.setVisible(true);

            saveToOriginButton.setVisible(true);

            leftZoneDbSelectionButton.setEnabled(true);

            rightZoneDbSelectionButton.setEnabled(true);

            // The traditional view gives the compare button back the state it has for the chosen
            // DBs, while the other views force it off.
            setCompareButonStateForSelectedZoneDBs();

            viewLevelsCombo.setEnabled(true);

            // These models stay null until the trees for each view are generated. Setting a null
            // model leaves the tree without a model.
            zoneDbLeftTree.setModel(leftDefaultViewRoot);

            zoneDbRightTree.setModel(rightDefaultViewRoot);

            // Viewing levels are applied only in the traditional view. The host and storage views
            // keep whatever expansion their models have.
            changeViewingLevels();

            if (saveDropDownButton != null)
            {
                saveDropDownButton.setVisible(true);
            }
            if (saveDropDownBar != null)
            {
                saveDropDownBar.setVisible(true);
            }
        }
        else if (currentCompareView.equals(h2sString) || currentCompareView.equals(s2hString))
        {
            cfgTitledPanel.setVisible(false);

            zoneTitledPanel.setVisible(false);

            memberTitledPanel.setVisible(false);

            removeCommandPanel.setVisible(false);

            saveToOriginButton.setVisible(false);

            leftZoneDbSelectionButton.setEnabled(false);

            rightZoneDbSelectionButton.setEnabled(false);

            compareButton.setEnabled(false);

            viewLevelsCombo.setEnabled(false);

            if (saveDropDownButton != null)
            {
                saveDropDownButton.setVisible(false);
            }
            if (saveDropDownBar != null)
            {
                saveDropDownBar.setVisible(false);
            }

            // Only the traditional view allows editing. The host-to-storage and storage-to-host
            // views are read-only projections, so every edit and save control is hidden above.
            if (currentCompareView.equals(h2sString))
            {
                zoneDbLeftTree.setModel(leftH2SViewRoot);

                zoneDbRightTree.setModel(rightH2SViewRoot);

            }
            else if (currentCompareView.equals(s2hString))
            {
                zoneDbLeftTree.setModel(leftS2HViewRoot);

                zoneDbRightTree.setModel(rightS2HViewRoot);

            }
        }
    }

    /**
     * Updates the left and right trees: shows all nodes or only the changed nodes depending on
     * the selected radio button, otherwise applies the viewing level selected in the
     * corresponding JComboBox.
     */
    public void changeViewingLevels()
    {
        // The radio buttons take precedence over the level combo. The combo is consulted only when
        // neither radio is selected.
        if (showAllRadio.isSelected())
        {
            showAllModelNodes();
        }
        else if (showOnlyChangesRadio.isSelected())
        {
            showChangedNodes();
        }
        else
        {
            changeViewingLevels1();
        }

    }

    /**
     * Expands both trees fully for the "all" viewing level, or expands them down to the selected
     * viewing level otherwise.
     */
    public void changeViewingLevels1()
    {
        // This flag is set while the code itself expands and collapses the trees, so listeners can
        // tell those changes apart from user actions. It is not reset if an exception is thrown
        // before the end.
        runningViewingLevelChanges = true;
        String currentViewingLevel = (String) viewLevelsCombo.getSelectedItem();
        // The "select level" prompt entry is a no-op, leaving the current expansion unchanged.
        if (!selectLevelString.equals(currentViewingLevel))
        {
            if (allLevelString.equals(currentViewingLevel))
            {
                TreeNode treeRootNode = (TreeNode) zoneDbLeftTree.getModel().getRoot();

                expandAll(zoneDbLeftTree, new TreePath(treeRootNode), true);

                treeRootNode = (TreeNode) zoneDbRightTree.getModel().getRoot();

                expandAll(zoneDbRightTree, new TreePath(treeRootNode), true);
            }
            else
            {
                // For a specific level, the tree is first collapsed completely and then reopened
                // from the root down to that level.
                TreeNode treeRootNode = (TreeNode) zoneDbLeftTree.getModel().getRoot();

                expandAll(zoneDbLeftTree, new TreePath(treeRootNode), false);

                collapseToRootNodes(zoneDbLeftTree, new TreePath(treeRootNode));

                treeRootNode = (TreeNode) zoneDbRightTree.getModel().getRoot();

                expandAll(zoneDbRightTree, new TreePath(treeRootNode), false);

                collapseToRootNodes(zoneDbRightTree, new TreePath(treeRootNode));
            }
        }
        runningViewingLevelChanges = false;
    }

    private void expandAll(JTree myTree, TreePath path, boolean bExpand)
    {

        // Traverse children

        TreeNode node = (TreeNode) path.getLastPathComponent();

        // Always true, since a child count is never negative. Leaves simply have empty
        // enumerations.
        if (node.getChildCount() >= 0)
        {
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {

                TreeNode n = (TreeNode) e.nextElement();

                TreePath cPath = path.pathByAddingChild(n);

                expandAll(myTree, cPath, bExpand);

            }

        }

        // Expansion or collapse must be done bottom-up

        if (bExpand)
        {

            // Expanding a path also expands its ancestors. Going children first keeps every
            // subtree open, while collapsing bottom-up leaves each node collapsed.
            myTree.expandPath(path);

        }
        else
        {

            myTree.collapsePath(path);

        }

    }

    /**
     * Walks the tree from the given path, expanding nodes until it reaches the one that the
     * selected viewing level says should be collapsed.
     */
    private void collapseToRootNodes(JTree treeToCollapse, TreePath pathToCollapse)
    {

        boolean shouldCollapseCurrentNode = false;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pathToCollapse.getLastPathComponent();

        Object userObject = node.getUserObject();

        String currentViewingLevel = (String) viewLevelsCombo.getSelectedItem();

        // With && binding tighter than ||, this reads as: a configuration at the config level, a
        // zone at the zone level, or any alias, which is collapsed at every level.
        if (userObject instanceof Configuration
            && currentViewingLevel.equals(configViewingLevel)
            || userObject instanceof Zone
            && currentViewingLevel.equals(zoneViewingLevelString)
            || userObject instanceof Alias)
        {
            shouldCollapseCurrentNode = true;
        }

        // The grouping nodes are matched by their literal user-object text. If those labels
        // change, the level logic stops collapsing them.
        if (currentViewingLevel.equals(configViewingLevel) && userObject instanceof String)
        {
            String userString = (String) userObject;
            if (userString.equals("Zones") || userString.equals("Aliases"))
            {
                shouldCollapseCurrentNode = true;
            }
        }
        else if (currentViewingLevel.equals(zoneViewingLevelString)
            && userObject instanceof String)
        {
            String userString = (String) userObject;
            if (userString.equals("Aliases"))
            {
                shouldCollapseCurrentNode = true;
            }
        }

        if (shouldCollapseCurrentNode)
        {
            treeToCollapse.collapsePath(pathToCollapse);
        }
        else
        {
            // A node that isn't collapsed is expanded, and its children are visited so the level
            // is applied deeper down. Collapsed nodes stop the recursion, so their subtrees keep
            // their previous state.
            treeToCollapse.expandPath(pathToCollapse);
            if (node.getChildCount() >= 0)
            {
                for (Enumeration e = node.children(); e.hasMoreElements();)
                {
                    TreeNode n = (TreeNode) e.nextElement();
                    TreePath cPath = pathToCollapse.pathByAddingChild(n);
                    collapseToRootNodes(treeToCollapse, cPath);
                }
            }

        }

    }
}
