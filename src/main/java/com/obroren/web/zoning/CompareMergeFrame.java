/*
 * Swing dialog that loads two zone databases into side-by-side trees, colours each node by how it
 * differs from the other side, and lets the user copy configurations, zones, aliases and members
 * from the left database into the right one. Each side has a DTOForZoneDBGeneration holding its
 * parsed ZoneInfo, name-keyed node maps and per-node display records; the change flags in those
 * records drive the renderer, and three tree models per side give the traditional, host-to-storage
 * and storage-to-host views. Buttons dispatch through actionPerformed, which looks up a public
 * no-argument method name in methodHash and invokes it reflectively. Both databases must be loaded
 * before doCompareAction runs, and every edit goes through reloadTree, which rebuilds all six
 * models and reruns the comparison. In merge-check mode the comparison only collects conflicts,
 * and the finished right side is handed back as a string through getRightGZoneInfoString.
 */
package com.obroren.web.zoning;
import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ComparisonData;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ui.HideableTreeModel;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForComparison;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.ui.ZoneDBSelectorInterface;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration.DisplayMapsContainer;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.web.zoning.offline.utils.ZoneDBTreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.FlexTextLabel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog to compare and merge two zone databases.
 */
@SuppressWarnings("serial")
public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger(com.obroren.web.zoning.CompareMergeFrame.class);

    /**
     * Set by saveToOrigin and handleWindowShutDown when they serialise the right database: true
     * when toFormatedEnableString was used because a configuration to enable was present, false
     * when toFormatedSaveString was used. Callers read it through isCfgToEnableExistsInRightZoneDB
     * after the dialog closes.
     */
    boolean cfgToEnableExistsInRightZoneDB = false;

    /**
     * Fixed dialog size used by showGui, which also centres the dialog on the screen from these
     * two values.
     */
    private static int FRAME_WIDTH = 850;
    private static int FRAME_HEIGHT = 710;
    private JComboBox compareViewsCombo;
    private JComboBox viewLevelsCombo;
    private JButton compareButton;
    private JButton previousDiffButton;
    private JButton nextDiffButton;
    private JButton addCfgButton;
    private JButton mergeCfgButton;
    private JButton addZoneButton;
    private JButton mergeZoneButton;
    private JButton addMemberButton;
    private JButton removeButton;
    private JButton saveToOriginButton;
    private JRadioButton showAllRadio;
    private JRadioButton showOnlyChangesRadio;
    /**
     * The two trees are driven by HideableTreeModel instances once a database is loaded; until
     * then they hold a single placeholder root created in createComparisonPanel.
     */
    private BTree zoneDbLeftTree;
    private BTree zoneDbRightTree;
    private JPanel leftPanel = null;
    private JPanel rightPanel = null;
    private TitledPanel leftTitledPanel = null;
    private TitledPanel rightTitledPanel = null;
    private JScrollPane leftTreeScrollPane = null;
    private JScrollPane rightTreeScrollPane = null;

    private JButton leftZoneDbSelectionButton;
    private JButton rightZoneDbSelectionButton;


    /**
     * Last node selected in each tree, recorded by TreeViewListener. A later deselection does not
     * clear it, so handlers that read these fields see the most recent non-empty selection.
     */
    private DefaultMutableTreeNode selectedLeftTreeNode = null;
    private String leftLabel = "Left Tree";
    /**
     * Holds everything derived from the left database: the parsed ZoneInfo, the name-keyed maps of
     * configuration, zone and alias nodes, and the display-info maps for each view. The label
     * passed here is only the DTO's name.
     */
    private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel);

    /**
     * One model per view for the left side; selectLeftZoneDB and reloadTree replace all three
     * together, and changeCompareMergeViews swaps them into zoneDbLeftTree. They stay null until a
     * left database is loaded, which is why showAllModelNodes and showChangedNodes check each one.
     */
    HideableTreeModel leftDefaultViewRoot = null;
    HideableTreeModel leftH2SViewRoot = null;
    HideableTreeModel leftS2HViewRoot = null;

    HideableTreeModel rightDefaultViewRoot = null;
    HideableTreeModel rightH2SViewRoot = null;
    HideableTreeModel rightS2HViewRoot = null;

    private DefaultMutableTreeNode selectedRightTreeNode = null;
    private String rightLabel = "Right Tree";
    private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);

    /**
     * Root nodes of the generated trees. The models above wrap them, and the comparison and
     * deleted-node passes walk them directly, so they must always be the roots of the current
     * models.
     */
    DefaultMutableTreeNode leftDefaultTreeNode = null;
    DefaultMutableTreeNode rightDefaultTreeNode = null;

    DefaultMutableTreeNode rightH2STreeNode = null;
    DefaultMutableTreeNode rightS2HTreeNode = null;

    DefaultMutableTreeNode leftH2STreeNode = null;
    DefaultMutableTreeNode leftS2HTreeNode = null;

    /**
     * Resource strings are read once at class load; changeViewingLevels1 and collapseToRootNodes
     * compare the combo box selection against these exact texts, so the combo items must come from
     * the same keys.
     */
    private static String allLevelString = ProgramResource.getBundle().getString("ALL_VIEWING_LEVEL");
    private static String selectLevelString = ProgramResource.getBundle().getString("SELECT_VIEWING_LEVEL");
    private static String configViewingLevel = ProgramResource.getBundle().getString("CONFIG_VIEWING_LEVEL");
    private static String zoneViewingLevelString = ProgramResource.getBundle().getString("ZONE_VIEWING_LEVEL");
    private static String saveOnExitMessage = ProgramResource.getBundle().getString("CONFIRM_COMPARE_EXIT");

    private static String addConfigToolTip = ProgramResource.getBundle().getString("COMPARE_MERGE_TOOLTIP_ADD_CONFIG");
    private static String mergeConfigToolTip = ProgramResource.getBundle().getString("COMPARE_MERGE_TOOLTIP_MERGE_CONFIG");
    private static String addZoneToolTip = ProgramResource.getBundle().getString("COMPARE_MERGE_TOOLTIP_ADD_ZONE");
    private static String mergeZoneToolTip = ProgramResource.getBundle().getString("COMPARE_MERGE_TOOLTIP_MERGE_ZONE");
    private static String addMembersToolTip = ProgramResource.getBundle().getString("COMPARE_MERGE_TOOLTIP_ADD_MEMBERS");
    private static String removeMemberToolTip = ProgramResource.getBundle().getString("COMPARE_MERGE_TOOLTIP_REMOVE_MEMBERS");

    /**
     * Initial text for both message labels above the trees; displayAdvisoryMessage replaces it
     * when a database is chosen.
     */
    private static final String SELECT_ZONEDB_MSG = ProgramResource.getBundle().getString("SELECT_ZONEDB");
    private static final String EMPTY_STRING = "";

    private CollapsiblePanel zoneDbCollapsePanel;
    private TitledPanel cfgTitledPanel;
    private TitledPanel zoneTitledPanel;
    private TitledPanel memberTitledPanel;
    private JPanel removeCommandPanel;
    /**
     * Maps each button, combo box, radio button and menu item to the name of the handler method
     * that actionPerformed invokes reflectively. Filled in createGui, so every component used as a
     * key must already exist when createGui runs.
     */
    private Map<JComponent, String> methodHash;
    /**
     * The database descriptors chosen for each side. The right one is also the save target, is
     * unlocked when replaced or on close, and decides whether the silent save menu item is
     * enabled.
     */
    private ZoneDatabase leftZoneDatabase;
    private ZoneDatabase rightZoneDatabase;

    /**
     * Selector class loaded by name on first use in invokeZoneDBSelector and kept for later
     * selections.
     */
    private Class zoneDBSelectorClass = null;
    /**
     * Extra contents fetched for the right database in selectRightZoneDB and handed to the save
     * dialog together with the right ZoneInfo's HTML.
     */
    private String rightDBFabSwitchString = EMPTY_STRING;
    private String rightDBSwitchString = EMPTY_STRING;
    private String rightDBNSInfoString = EMPTY_STRING;
    private String rightDBQLInfoString = EMPTY_STRING;

    private String leftDBFabSwitchString = EMPTY_STRING;
    private String leftDBSwitchString = EMPTY_STRING;
    private String leftDBNSInfoString = EMPTY_STRING;
    private String leftDBQLInfoString = EMPTY_STRING;

    /**
     * True while changeViewingLevels1 expands or collapses both trees, so
     * ZoneDBTreeExpansionListener does not mirror those programmatic expansions onto the other
     * tree.
     */
    private boolean runningViewingLevelChanges = false;

    /**
     * Zone database text passed to the string-taking constructors and parsed in place of a
     * database chosen through the selector. The right string is overwritten with the merged result
     * by saveToOrigin or handleWindowShutDown.
     */
    private String leftGZoneInfoString = EMPTY_STRING;
    private String rightGZoneInfoString = EMPTY_STRING;

    /**
     * Enabled configuration names taken from the two strings by ZoneInfo.getEnabledCfgFrom;
     * createEnabledCfgPanel compares and shows them.
     */
    private String leftEnabledCfg;
    private String rightEnabledCfg;
    /**
     * Starts as the left enabled configuration. handleWindowShutDown checks that a configuration
     * with this name survives in the right tree and, for web tools users, sets it as the right
     * configuration to enable.
     */
    private String selectedCfg;

    private String leftSwitchName = EMPTY_STRING;
    private String rightSwitchName = EMPTY_STRING;

    int leftDiffIndex = 0;
    int rightDiffIndex = 0;

    CollapsiblePanel collapsibleHelpPanel = null;

    BDropDownButton saveDropDownButton = null;

    JToolBar saveDropDownBar = null;
    JMenuItem saveMenuItem = null;
    JMenuItem saveAsMenuItem = null;

    boolean rightZoneDBSelected = false;
    /**
     * True when the dialog reports fabric merge conflicts instead of plain differences: it changes
     * which panels and buttons exist, the dialog title, and whether doCompareAction runs conflict
     * identification or the difference passes.
     */
    boolean invokedFromMergeCheck = false;

    private JTextArea conflictDetailsTextBox;
    /**
     * Position in conflictList of the conflict shown last; -1 means none yet, so the next-conflict
     * action starts at index 0.
     */
    int conflictIndex = -1;
    /**
     * Conflicts found by runConflictIdentification, in discovery order, used for previous and next
     * navigation and for the unresolved-conflict warning in saveToOrigin.
     */
    private ArrayList conflictList = new ArrayList();
    /**
     * Holds only name clashes (a left configuration or zone whose name is used by a different kind
     * of element on the right); mergeAll consults it to skip those elements. Content conflicts go
     * into conflictList only.
     */
    private HashMap conflictMap = new HashMap();//conflict information keyed by tree element name

    private JButton mergeAllButton;
    private JButton cancelMergeCheck;
    private JRadioButton showConflictsRadio;
    private JButton enableConfigButton;

    /**
     * Set only by cancelMergeCheck, so callers can tell a cancelled merge check from an applied
     * one through isCancelClicked.
     */
    private boolean cancelClicked = false;

    /**
     * Difference records produced at the end of each doCompareAction, one list per view; the
     * previous and next difference actions step through the list of the view currently shown.
     */
    private ArrayList differenceArrayListForDefaultView = new ArrayList();
    private ArrayList differenceArrayListForH2SView = new ArrayList();
    private ArrayList differenceArrayListForS2HView = new ArrayList();

    /**
     * Index into the current view's difference list; -1 before the first step, and reset to -1
     * whenever the view changes.
     */
    private int currentDiff = -1;

    private String leftFosVersion;
    private String rightFosVersion;

    /**
     * Read-only dialogs get a spacer instead of the merge operation panel and, for web tools
     * users, close without a confirmation.
     */
    private boolean isReadOnly = false;
    /**
     * When false the database chooser row is not added, although its buttons are still created
     * because listeners and methodHash refer to them.
     */
    private boolean showDBSelectionPanel = true;
    private boolean zoneDBStringsProvided = false;  //true when the zone database strings were passed to the constructor
    /**
     * Web tools users get the enabled-configuration panel and legend popup instead of the help and
     * compare panels, and keep the dialog's own OK and Cancel buttons, which become Legend and
     * Close.
     */
    private boolean isWebToolsUser = false;

    /**
     * Set by handleWindowShutDown from the web tools user's answer to whether the right side
     * should be used as the merged result.
     */
    private boolean isMergeCompleted = false;

    /**
     * Message labels shown above each tree; displayAdvisoryMessage and clearAdvisoryMessage change
     * their text as databases are chosen and compared.
     */
    private JLabel leftMsgLabel = new JLabel(SELECT_ZONEDB_MSG);
    private JLabel rightMsgLabel = new JLabel(SELECT_ZONEDB_MSG);

    /**
     * Legend popup anchored above the OK button; created only by createLegendPopup, which runs
     * only for web tools users.
     */
    private JPopupMenu popup;
    /**
     * Conflict count recorded at the end of runConflictIdentification. showGui uses it to skip
     * showing the dialog when a merge check finds nothing, and getConflictCount returns it; later
     * edits do not change it.
     */
    private int initialNumberOfConflicts = 0;

    public enum FORM {
        COMPARE, MERGE
    }

    ;

    /**
     * Selector-driven constructor: no zone strings are given, so both databases are later chosen
     * through invokeZoneDBSelector and zoneDBStringsProvided stays false.
     */
    public CompareMergeFrame(Frame parent, boolean modal) {
        super(parent, modal, false);
        try {
            initialize();
        } catch (Exception e) {
            logger.error("Excetion thrown while initializing..", e);
        }
        init();
    }

    /**
     * Convenience constructor for the editable case with the chooser panel shown; it delegates
     * with isReadOnly false and showDBSelectionPanel true.
     */
    public CompareMergeFrame(Frame parent, boolean modal, boolean invokedFromMergeCheck,
                             String leftGZoneInfoString, String rightGZoneInfoString,
                             String leftFabSwitchName, String rightFabSwitchName,
							 String leftFosVersion, String rightFosVersion) {
        this(parent, modal, invokedFromMergeCheck, false, true,
                leftGZoneInfoString, rightGZoneInfoString,
                leftFabSwitchName, rightFabSwitchName,
                leftFosVersion, rightFosVersion);
    }

    /**
     * Delegates with isWebToolsUser false.
     */
    public CompareMergeFrame(Frame parent, boolean modal, boolean invokedFromMergeCheck,
            boolean isReadOnly, boolean showDBSelectionPanel,
            String leftGZoneInfoString, String rightGZoneInfoString,
            String leftFabSwitchName, String rightFabSwitchName,String leftFosVersion,String rightFosVersion) {
        this(parent, modal, invokedFromMergeCheck, isReadOnly, showDBSelectionPanel,
                leftGZoneInfoString, rightGZoneInfoString,
                leftFabSwitchName, rightFabSwitchName, leftFosVersion, rightFosVersion, false);
    }

    /**
     * Full constructor. All fields that createGui and showGui read are assigned before initialize
     * and init run, because the GUI is built from them and showGui immediately loads both sides
     * from the given strings.
     */
    public CompareMergeFrame(Frame parent, boolean modal, boolean invokedFromMergeCheck,
            boolean isReadOnly, boolean showDBSelectionPanel,
            String leftGZoneInfoString, String rightGZoneInfoString,
            String leftFabSwitchName, String rightFabSwitchName,
            String leftFosVersion,String rightFosVersion,
            boolean isWebToolsUser) {
        super(parent, modal, false);

        this.leftGZoneInfoString = leftGZoneInfoString;
        this.rightGZoneInfoString = rightGZoneInfoString;
        // The left enabled configuration also becomes the initial selectedCfg, which
        // handleWindowShutDown later looks for in the right tree.
        this.leftEnabledCfg = ZoneInfo.getEnabledCfgFrom(leftGZoneInfoString);
        this.selectedCfg = leftEnabledCfg;
        this.rightEnabledCfg = ZoneInfo.getEnabledCfgFrom(rightGZoneInfoString);
        this.leftSwitchName = leftFabSwitchName;
        this.rightSwitchName = rightFabSwitchName;
        this.invokedFromMergeCheck = invokedFromMergeCheck;
        this.leftFosVersion = leftFosVersion;
        this.rightFosVersion = rightFosVersion;
        this.isReadOnly = isReadOnly;
        this.showDBSelectionPanel  = showDBSelectionPanel;
        // Marks that both databases come from the strings above, so selectLeftZoneDB and
        // selectRightZoneDB parse them instead of opening the selector, and showGui compares right
        // away.
        this.zoneDBStringsProvided = true;
        this.isWebToolsUser = isWebToolsUser;
        try {
            initialize();
        } catch (Exception e) {
            logger.error("Excetion thrown while initializing..", e);
        }
        // init must run after initialize because it adds listeners to, and disables, components
        // that createGui creates.
        init();
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        initData();
        methodHash = new HashMap();
        return createGui();
    }

    @Override
    protected void okButtonHandler() throws Exception {
        // Popup up the legends
        if( popup.isShowing() ) {
            popup.setVisible(false);
        }
        else {
            okButton.getHeight();
            int popupHeight = popup.getPreferredSize().height;
            // A negative y places the popup directly above the button: with a preferred height of
            // 120, it is shown at (0, -120) relative to the button, so its bottom edge meets the
            // button's top edge.
            popup.show(okButton, 0 , 0 - popupHeight );
        }
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        //Close the window
        if ( !handleWindowShutDown() ) {
            // Throwing makes the handler fail when handleWindowShutDown returns false, that is
            // when the user declines closing or a web tools check fails, so the dialog stays open.
            throw new Exception();
        }
    }

    private void initData() {
    }

    /**
     * Runs after the GUI is built: wires the listeners, positions the dialog, relabels the OK and
     * Cancel buttons, and finally shows it through showGui, which may load and compare both
     * databases first.
     */
    private void init() {
        addAllActionListeners();
        setLocationRelativeTo(getParent());
        displayErrorMessagesInDialog(false);
        setOkButtonText("Legend");
        setCancelButtonText("Close");
        // Compare stays disabled until setCompareButonStateForSelectedZoneDBs finds two different
        // databases.
        compareButton.setEnabled(false);
        showGui();
    }

    /**
     * Stacks the panels in one GridBag column. Every panel is built even when it is not added,
     * because the handlers, listeners and methodHash refer to the buttons and text areas created
     * inside them.
     */
    private BPanel createGui() {
        //Main Panel
        BPanel mainPanel = new BPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0,3,3,0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;

        // The help panel sits at row 1; later panels use relative rows, so they follow it in the
        // order they are added.
        if(!isWebToolsUser){
            mainPanel.add(createCollapsibleHelpPanel(),gbc);
        }

        gbc.gridy = GridBagConstraints.RELATIVE;
        // Always built because it creates compareButton and the two selection buttons, which init,
        // addAllActionListeners and methodHash dereference; it is shown only outside merge checks
        // and for non web tools users.
        CollapsiblePanel panel1 = createComparePanel();
        if( !invokedFromMergeCheck && !isWebToolsUser ) {
            mainPanel.add(panel1, gbc);
        }

        mainPanel.add(createOptionsPanel(),gbc);

        // Only the comparison panel gets vertical weight, so it alone grows with the dialog and
        // the other panels keep their preferred height.
        gbc.weighty = 1.0;
        mainPanel.add(createComparisonPanel(),gbc);

        gbc.weighty = 0.0;
        // Always built because it creates conflictDetailsTextBox, which mergeAll and the conflict
        // navigation write to; it is shown only for merge checks.
        JPanel conflictPanel= createConflictDetailsPanel();
        if( invokedFromMergeCheck ) {
            mainPanel.add(conflictPanel, gbc);
        }

        if( isWebToolsUser ) {
            // create the popup to show the legends
            createLegendPopup();
            // The enabled-configuration panel is given an explicit row index 2 instead of the
            // relative placement used for the panels above.
            gbc.gridy = 2;
            CollapsiblePanel enabledCfgPanel = createEnabledCfgPanel();
            mainPanel.add( enabledCfgPanel, gbc );
        }

        // Map all the UI component names to corresponding methods
        methodHash.put(compareButton,"doCompareAction");
        // actionPerformed finds these names with getClass().getMethod, which only returns public
        // methods, so each handler named here must be public and take no arguments or the click is
        // only logged.
        methodHash.put(previousDiffButton,"doPrevDiffAction");
        methodHash.put(nextDiffButton,"doNextDiffAction");

        methodHash.put(addCfgButton,"doAddCfgAction");
        methodHash.put(mergeCfgButton,"doMergeCfgAction");
        methodHash.put(addZoneButton,"doAddZoneAction");
        methodHash.put(mergeZoneButton,"doMergeZoneAction");
        methodHash.put(addMemberButton,"doAddMemberAction");
        methodHash.put(removeButton,"doRemoveAction");

        // In string mode this button reads Apply and Close or Close and still runs saveToOrigin,
        // which for a merge check stores the result and disposes the dialog.
        methodHash.put(saveToOriginButton,"saveToOrigin");

        methodHash.put(compareViewsCombo,"changeCompareMergeViews");
        methodHash.put(viewLevelsCombo,"changeViewingLevels");
        methodHash.put(showAllRadio,"showAllModelNodes");
        methodHash.put(showOnlyChangesRadio,"showChangedNodes");

        // for external zonedb selection
        methodHash.put(leftZoneDbSelectionButton,"selectLeftZoneDB");
        // The selection buttons are mapped even when the chooser row is hidden; they simply never
        // fire then.
        methodHash.put(rightZoneDbSelectionButton,"selectRightZoneDB");
        methodHash.put(enableConfigButton,"enableConfig");
        methodHash.put(cancelMergeCheck,"cancelMergeCheck");
        methodHash.put(mergeAllButton,"mergeAll");

        // The menu items exist only when the save drop-down is built. Otherwise both are null, and
        // since HashMap accepts a null key both puts land on that one key, which no event source
        // matches.
        methodHash.put(saveMenuItem, "saveToOriginWithoutShowingDialog");
        methodHash.put(saveAsMenuItem, "saveToOrigin");

        addCfgButton.setToolTipText(addConfigToolTip);
        mergeCfgButton.setToolTipText(mergeConfigToolTip);
        addZoneButton.setToolTipText(addZoneToolTip);
        mergeZoneButton.setToolTipText(mergeZoneToolTip);
        addMemberButton.setToolTipText(addMembersToolTip);
        removeButton.setToolTipText(removeMemberToolTip);

        return mainPanel;
    }

    /*
        Action handler to allow user to enable a config in the right db
     */
    public void enableConfig() {
        // Marks the configuration selected on the right as the one to enable in the right
        // ZoneInfo; the renderer then tags it with "(Enabled)" in merge-check mode.
        ZoneInfo rightZoneInfo = rightDTO.getZonedb();
        if(this.selectedRightTreeNode != null ) {
            Object userObject = selectedRightTreeNode.getUserObject();
            // A right selection that is not a configuration ends the action without reloading;
            // with no right selection at all the trees are still reloaded.
            if( !(userObject instanceof Configuration )) {
                return;
            }
            Configuration cfgToEnable = (Configuration) userObject;
            rightZoneInfo.setCfgToEnable(cfgToEnable);
        }
        // Rebuilding and recomparing the trees makes the renderer pick up the new configuration to
        // enable.
        reloadTree();
    }

    /*
        Handler for user exiting the UI based on a Merge check
     */
    public void cancelMergeCheck() {
        // Recorded so the caller can tell cancellation apart from an applied merge check.
        cancelClicked = true;
        this.dispose();
    }

    /**
     * Copies every left configuration into the right database, creating missing ones and adding
     * zones to existing ones, except elements recorded in conflictMap as name clashes. Each
     * skipped element gets a line at the top of the conflict details text, and one error dialog
     * follows if anything was skipped.
     */
    public void mergeAll() {
        boolean successful = true;
        HashMap leftMap = leftDTO.getZoneConfigMap();
        HashMap rightMap = rightDTO.getZoneConfigMap();

        // The configuration nodes are copied into a list first, so the loop does not walk the
        // map's live view while addZoneToConfig, which calls reloadTree and regenerates the trees,
        // runs inside it.
        Iterator iter = leftMap.values().iterator();
        ArrayList al = new ArrayList();
        while(iter.hasNext()==true) {
            Object element = iter.next();
            al.add(element);
        }
        Iterator alIterator = al.iterator();
        while(alIterator.hasNext() == true) {
            Object elem = alIterator.next();
            DefaultMutableTreeNode leftNode = (DefaultMutableTreeNode) elem ;
            Configuration leftCfg = (Configuration) leftNode.getUserObject();
            // Configurations are matched by name: the right map is keyed by the configuration's
            // toString value.
            DefaultMutableTreeNode cfgNodeInRightMap = (DefaultMutableTreeNode) rightMap.get(leftCfg.toString());
            if( cfgNodeInRightMap == null ) {
                // A left configuration missing on the right is copied only when its own name is
                // not a recorded clash, for example a right zone or alias with the same name.
                TreeNodeDataForComparison key = (TreeNodeDataForComparison)conflictMap.get(leftCfg.toString());
                if(key == null ) {
                        // The new right configuration starts empty; each left zone that is not
                        // itself a name clash is then added through addZoneToConfig, which also
                        // clones or merges the zone and its aliases.
                        Configuration cfgCopy = rightDTO.getZonedb().createConfig(leftCfg.toString());

                        Object[] zones = leftCfg.getZoneArray();
                        for( int i=0; i< zones.length; i++) {
                            // Each zone name is checked against conflictMap separately, so one
                            // clashing zone blocks only that zone while the others of the
                            // configuration are still added.
                            key = (TreeNodeDataForComparison)conflictMap.get(((Zone)zones[i]).toString());
                            if(key != null){
                                conflictDetailsTextBox.setText("Merge not done because "+key.getMessage()+"for zone="+ ((Zone)zones[i]).toString() + "\n" + conflictDetailsTextBox.getText());
                                successful = false;
                            } else {
                                addZoneToConfig((Zone)zones[i], cfgCopy);
                            }
                        }
                } else {
                    // New messages are put in front of the existing text, so the most recent
                    // problem appears at the top.
                    conflictDetailsTextBox.setText("Merge not done because "+key.getMessage()+"for configration="+ leftCfg.toString() + "\n" + conflictDetailsTextBox.getText());
                    successful = false;
                }
            } else {
                // When the configuration exists on both sides, only the left zones that are not
                // recorded clashes are added to the right one; zones already in it are left alone
                // by addZoneToConfig.
                Configuration rightCfg = (Configuration) cfgNodeInRightMap.getUserObject();
                Object[] zones = leftCfg.getZoneArray();
                for(int i=0; i<zones.length; i++) {
                    Zone zone = (Zone)zones[i];
                    TreeNodeDataForComparison key = (TreeNodeDataForComparison)conflictMap.get(((Zone)zones[i]).toString());
                    if( key != null ) {
                        conflictDetailsTextBox.setText("Merge not done because "+key.getMessage()+"for zone="+ ((Zone)zones[i]).toString() + "\n" + conflictDetailsTextBox.getText());
                        successful = false;
                    } else {
                        addZoneToConfig(zone, rightCfg);
                    }
                }
            }
        }
        // successful is cleared by any skipped configuration or zone; the error dialog is shown
        // once per call, after the whole loop.
        if( successful == false ) {
            String title = "Merge Failed. Please refer to Conflict Details for more information";
            logger.error(title);
            JOptionPane.showMessageDialog(null, title, "Error", JOptionPane.ERROR_MESSAGE);
        }
        // addZoneToConfig already reloads after each zone; this final reload also covers a call
        // that skipped everything.
        reloadTree();
    }

    /**
     * Attach all the listeners to the buttons, checkboxes etc so that they can be
     * clicked and some action generated by the handler code.
     */
    private void addAllActionListeners() {
        // saveMenuItem and saveAsMenuItem get this listener in createTreePanel, where they are
        // created, because they do not exist in every mode.
        compareButton.addActionListener(this);
        previousDiffButton.addActionListener(this);
        nextDiffButton.addActionListener(this);
        addCfgButton.addActionListener(this);
        mergeCfgButton.addActionListener(this);
        addZoneButton.addActionListener(this);
        mergeZoneButton.addActionListener(this);
        addMemberButton.addActionListener(this);
        removeButton.addActionListener(this);
        saveToOriginButton.addActionListener(this);
        compareViewsCombo.addActionListener(this);
        viewLevelsCombo.addActionListener(this);
        showAllRadio.addActionListener(this);
        showOnlyChangesRadio.addActionListener(this);

        // Also registered when the chooser row, the enable button, the cancel button or the
        // merge-all button is not shown; a component that is never displayed simply never fires.
        leftZoneDbSelectionButton.addActionListener(this);
        rightZoneDbSelectionButton.addActionListener(this);
        enableConfigButton.addActionListener(this);
        cancelMergeCheck.addActionListener(this);
        mergeAllButton.addActionListener(this);
    }

    /**
     * Sets the title, size and position, loads and compares both sides when strings were supplied,
     * and makes the dialog visible, except for a merge check with no conflicts, which only reports
     * that.
     */
    private void showGui() {
        if(!isWebToolsUser){
            if(!invokedFromMergeCheck){
                setTitle(ProgramResource.getBundle().getString("COMPARE_MERGE_DIALOG_TITLE"));
            }else{
                setTitle(ProgramResource.getBundle().getString("FABRIC_MERGE_DIALOG_TITLE"));
            }
        }else{
            if(isReadOnly){
                setTitle(ProgramResource.getBundle().getString("COMPARE_DIALOG_TITLE"));
            }else{
                setTitle(ProgramResource.getBundle().getString("COMPARE_MERGE_DIALOG_TITLE"));
            }
        }

        // Centres the dialog: on a 1920 by 1080 screen, x = (1920 - 850) / 2 = 535 and y = (1080 -
        // 710) / 2 = 185.
        final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (d.width - FRAME_WIDTH) / 2;
        int y = (d.height - FRAME_HEIGHT) / 2;
        setSize(FRAME_WIDTH, FRAME_HEIGHT);
        setLocation(x, y);
        // Closing by the window frame is ignored here, so closing goes through the Close button
        // and handleWindowShutDown, which confirms first and may unlock the right database.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // With strings supplied there is nothing for the user to choose, so both sides are parsed
        // and compared before the dialog appears.
        if( invokedFromMergeCheck || zoneDBStringsProvided ) {  // Loading the zonedb with strings provided in constructor
            selectLeftZoneDB();
            selectRightZoneDB();

            doCompareAction();

        }

        // a merge check without conflicts only reports that and does not show the dialog
        if(invokedFromMergeCheck){
            // initialNumberOfConflicts was just set by runConflictIdentification inside
            // doCompareAction. Returning here leaves the dialog unshown, and the caller can see
            // the zero through getConflictCount.
            if(initialNumberOfConflicts == 0){
                JOptionPane.showMessageDialog( this.getParent() ,
                    "No Conflicts detected." ,
                    "No conflicts" ,
                     JOptionPane.INFORMATION_MESSAGE );
                return;
            }
        }

        // All merge buttons start disabled; TreeViewListener enables them once selections make an
        // operation possible.
        setAllButtonsState(false);
        setVisible(true);
    }

    /**
     * Returns the panel that contains the two zonedb panels (to facilitate comparison).
     * Also adds the legend panel to the return panel.
     */
    private CollapsiblePanel createComparePanel() {
        // The legend row is always part of the compare panel; the chooser row is added only when
        // the user is allowed to pick databases.
        BPanel content = new BPanel();
        JPanel legendPanel = createLegendPanel();
        content.add(legendPanel, BPanel.H_FILLER_CONSTRAINTS);
        // Built unconditionally because it creates the compare and selection buttons the rest of
        // the class uses.
        BPanel contentPanel = createZoneDbChooserPanel();

        // The zonedb chooser is not shown for a merge check or when the selection panel is turned off
        if( !invokedFromMergeCheck && showDBSelectionPanel ) {
            content.add(contentPanel, BPanel.H_FILLER_CONSTRAINTS );
        }

        // Stored in zoneDbCollapsePanel; createEnabledCfgPanel assigns the same field later for
        // web tools users.
        zoneDbCollapsePanel = new CollapsiblePanel(content, ProgramResource.getBundle().getString("COMPARE_PANEL_TITLE"));
        return zoneDbCollapsePanel;
    }
    
    /**
     * Default action of the save drop-down: a database that is not live is saved silently to its
     * origin, while a live one goes through saveToOrigin and its save dialog.
     */
    private class AutoSaveZoneDBAction
    extends AbstractAction {

        public AutoSaveZoneDBAction(final String name) {
            putValue(Action.NAME, name);
        }

        public void actionPerformed(final ActionEvent e) {
            if (!rightZoneDatabase.isLive()) {
                saveToOriginWithoutShowingDialog();
            } else {
                saveToOrigin();
            }
        }
    }

    /**
     * Creates a comparison panel with buttons for selecting the left and right zone databases and a
     * button for starting the comparison.
     *
     * @return Panel with buttons for selecting zone databases.
     */
    private BPanel createZoneDbChooserPanel() {
        // Builds the chooser row: a label, the left and right selection buttons and the compare
        // button, separated by horizontal glue.
        final JLabel compareDbLabel = new JLabel(ProgramResource.getBundle().getString("COMPARE_LABEL"));
        leftZoneDbSelectionButton = new JButton(ProgramResource.getBundle().getString("SELECT_LEFT_ZONE_DB"));
        rightZoneDbSelectionButton = new JButton(ProgramResource.getBundle().getString("SELECT_RIGHT_ZONE_DB"));
        compareButton = new JButton(ProgramResource.getBundle().getString("COMPARE_BUTTON_TEXT"));
        compareButton.setMnemonic('C');
 
        final BPanel compareDbChooserPanel = new BPanel();
        compareDbChooserPanel.add(compareDbLabel, BPanel.LABEL_CONSTRAINTS);
        compareDbChooserPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(leftZoneDbSelectionButton, BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(rightZoneDbSelectionButton, BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        compareDbChooserPanel.add(compareButton, BPanel.H_FILLER_CONSTRAINTS);
        return compareDbChooserPanel;
    }
    
    /**
     * Adds one legend entry: the icon, a 5 pixel gap, then the message label, which fills the rest
     * of the row so the next entry starts a new line.
     */
    private void addLegend(BPanel legendPanel,
            ImageIcon icon,
            JLabel iconMessage){
        JLabel iconLabel = new JLabel(icon);
        legendPanel.add(iconLabel, BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(iconMessage, BPanel.H_FILLER_CONSTRAINTS);
    }
        

    /**
     * Creates the collapsible panel that tells whether the enabled configurations of the left and right
     * switches differ.
     *
     * @return New collapsible panel describing the enabled configurations.
     */
    private CollapsiblePanel createEnabledCfgPanel(){
        //Create the components.
        final JPanel enabledPanel = new JPanel();
        // Built only for web tools users. The labels stay null in the branch where both enabled
        // configurations match, because only the other branch shows them.
        JTextArea enabledCfgTextArea = new JTextArea();
        JLabel leftCfgLabel = null;
        JLabel rightCfgLabel = null;

        //Use a GridBagLayout.
        enabledPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0,3,3,0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;

        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        enabledCfgTextArea.setEditable(false);	
        enabledCfgTextArea.setLineWrap(true);
        enabledCfgTextArea.setWrapStyleWord(true);
        enabledCfgTextArea.setFocusable(false);
	// leftEnabledCfg must not be null here; it is only set from the strings given to the
	// string-taking constructors, and those are the only way isWebToolsUser becomes true.
	if(leftEnabledCfg.equals(rightEnabledCfg)){
	   enabledCfgTextArea.setText("There is no change in the enabled configuration in " 
				    + leftSwitchName +" and the enabled configuration in "
				    + rightSwitchName + ".");
	    enabledCfgTextArea.setBackground(UIManager.getColor("Label.background"));
            enabledCfgTextArea.setFont(new Font("Serif", Font.PLAIN, 13));
	    enabledPanel.add(enabledCfgTextArea,gbc);
	}else{
           // Each label shows the configuration name followed by its switch name in parentheses,
           // for example "cfgA (switch1)".
           leftCfgLabel = new JLabel(leftEnabledCfg + " (" +leftSwitchName + ")");
           rightCfgLabel = new JLabel(rightEnabledCfg + " (" + rightSwitchName + ")");
	   // A read-only dialog only states that the enabled configurations differ; an editable one
	   // also asks the user to merge the enabled configuration into the right switch.
	   if(isReadOnly){
	      enabledCfgTextArea.setText("The enabled configuration in " + leftSwitchName 
						+ " is different from the one enabled in "
        					 + rightSwitchName);
	   }else{
              enabledCfgTextArea.setText("The enabled configuration on the switch has changed. " +
					"If this configuration " + " is not present in "+ rightSwitchName + 
					", please make sure it is " +
				"merged into " + rightSwitchName + "."+ " If you want to enable a different configuration in the fabric, " +
				"you can do this once your zoning database changes have been committed " +
				"on the switch.");
           }
            enabledCfgTextArea.setBackground(UIManager.getColor("Label.background"));
            enabledCfgTextArea.setFont(new Font("Serif", Font.PLAIN, 13));
	    enabledPanel.add(enabledCfgTextArea,gbc);
	
	    // The two labels are laid out on one row with a 50 pixel gap, left switch first.
	    Box leftRightCfgBox = new Box(BoxLayout.X_AXIS);
	    leftRightCfgBox.add(leftCfgLabel);
	    leftRightCfgBox.add(Box.createHorizontalStrut(50));
	    leftRightCfgBox.add(rightCfgLabel);
	    gbc.gridy = 2;
	    enabledPanel.add(leftRightCfgBox);
            
	}
        
	// The panel is titled with a literal instead of a resource string.
	zoneDbCollapsePanel = new CollapsiblePanel(enabledPanel, "Enable Configuration");
	return zoneDbCollapsePanel;
    }

    
    /**
     * Builds the popup that okButtonHandler toggles: three coloured legend entries, a key for the
     * plain-text case, and a footer with its own Close button.
     */
    private void createLegendPopup(){
        JLabel redIconLabel;
        JLabel blueIconLabel;
        JLabel greenIconLabel;
        JLabel blackIconLabel;
        ImageIcon redIcon;
        ImageIcon blueIcon;
        ImageIcon greenIcon;

        final BPanel legendPanel = new BPanel();  
    
        redIconLabel = new JLabel(ProgramResource.getBundle().getString("RED_VALUE"));
	// Icon index 1 goes with the RED_VALUE text, index 2 with BLUE_VALUE and index 0 with
	// GREEN_VALUE, matching the pairing in createLegendPanel.
	redIcon = TreeNodeDataForDisplay.getIcon(1);
 
        blueIconLabel = new JLabel(ProgramResource.getBundle().getString("BLUE_VALUE"));
	blueIcon = TreeNodeDataForDisplay.getIcon(2);
	
        greenIconLabel = new JLabel(ProgramResource.getBundle().getString("GREEN_VALUE"));
	greenIcon = TreeNodeDataForDisplay.getIcon(0);
	
        // The last entry has text instead of an icon: the WT_BLACK_KEY label stands where the icon
        // would be.
        blackIconLabel = new JLabel(ProgramResource.getBundle().getString("WT_BLACK_VALUE"));

	addLegend(legendPanel, redIcon, redIconLabel);
	addLegend(legendPanel, blueIcon, blueIconLabel);
	addLegend(legendPanel, greenIcon, greenIconLabel);
	legendPanel.add(Box.createVerticalStrut(8),BPanel.H_FILLER_CONSTRAINTS);
	legendPanel.add(new JLabel(ProgramResource.getBundle().getString("WT_BLACK_KEY")), BPanel.LABEL_CONSTRAINTS);
	legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
	legendPanel.add(blackIconLabel, BPanel.H_FILLER_CONSTRAINTS);
        legendPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));        
    
        popup = new JPopupMenu();
        // Not focusable, so opening the popup does not take keyboard focus from the dialog.
        popup.setFocusable(false);
        popup.setLayout(new BorderLayout());

        JButton closeButton = new JButton("Close");
        closeButton.setToolTipText("Close");
        // Only hides the popup; okButtonHandler can show it again.
        closeButton.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent evt ) {
                popup.setVisible( false );
            }
        });

        BPanel footerPanel = new BPanel();
        footerPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
        footerPanel.add( Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS );
        footerPanel.add( closeButton, BPanel.LABEL_CONSTRAINTS);

	// Footer, legend and popup all use the tooltip background so the popup looks like one
	// tooltip-style panel.
	footerPanel.setBackground(UIManager.getColor("ToolTip.background"));
	legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
	popup.setBackground(UIManager.getColor("ToolTip.background"));
	popup.add(footerPanel,BorderLayout.SOUTH);	
	popup.add(legendPanel, BorderLayout.CENTER);
	popup.setBorder(new BShadowBorder());
	// pack fixes the preferred size, which okButtonHandler reads to place the popup above the
	// button.
	popup.pack();
  }
    
    /**
     * Builds the legend row shown in the compare panel. Unlike the popup, each coloured label
     * carries its icon itself and is drawn in the matching label colour from
     * TreeNodeDataForDisplay.
     */
    private BPanel createLegendPanel() {
        JLabel zoneMember;
        JLabel redIconLabel;
        JLabel blueIconLabel;
        JLabel greenIconLabel;
        JLabel blackIconLabel;
        ImageIcon redIcon;
        ImageIcon blueIcon;
        ImageIcon greenIcon;

        zoneMember = new JLabel(ProgramResource.getBundle().getString("LEGEND"));
    
        redIconLabel = new JLabel(ProgramResource.getBundle().getString("RED_VALUE"));
        redIcon = TreeNodeDataForDisplay.getIcon(1);
        redIconLabel.setIcon(redIcon);
        redIconLabel.setForeground(TreeNodeDataForDisplay.LABEL_DISPLAY_RED);
 
        blueIconLabel = new JLabel(ProgramResource.getBundle().getString("BLUE_VALUE"));
        blueIcon = TreeNodeDataForDisplay.getIcon(2);
        blueIconLabel.setIcon(blueIcon);
        blueIconLabel.setForeground(TreeNodeDataForDisplay.LABEL_DISPLAY_BLUE);
        
        greenIconLabel = new JLabel(ProgramResource.getBundle().getString("GREEN_VALUE"));
        greenIcon = TreeNodeDataForDisplay.getIcon(0);
        greenIconLabel.setIcon(greenIcon);
        greenIconLabel.setForeground(TreeNodeDataForDisplay.LABEL_DISPLAY_GREEN);

        // The last entry has neither icon nor colour, so it shows in the default label colour.
        blackIconLabel = new JLabel(ProgramResource.getBundle().getString("BLACK_VALUE"));
 
        final BPanel legendPanel = new BPanel();
        legendPanel.add(zoneMember, BPanel.H_FILLER_CONSTRAINTS);
        legendPanel.add(redIconLabel, BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(blueIconLabel, BPanel.LABEL_CONSTRAINTS); 
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(greenIconLabel, BPanel.LABEL_CONSTRAINTS);    
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);    
        legendPanel.add(blackIconLabel, BPanel.H_FILLER_CONSTRAINTS);
        return legendPanel;
    }

    private JPanel createConflictDetailsPanel(){
            new JLabel(ProgramResource.getBundle().getString("CONFLICT_DETAILS"));
            BPanel conflictDetailsPanel = new BPanel(new BorderLayout(0, 0));
        
            // Six rows by twenty columns; the text area scrolls inside its pane and wraps long
            // conflict messages.
            conflictDetailsTextBox = new JTextArea(6,20);
            conflictDetailsTextBox.setSize(conflictDetailsTextBox.getWidth(),
                        conflictDetailsTextBox.getHeight()+50);
            conflictDetailsTextBox.setAutoscrolls(true);
            conflictDetailsTextBox.setLineWrap(true);
            JScrollPane scrollPane = new JScrollPane(conflictDetailsTextBox,
                                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(BorderFactory.createEtchedBorder());
        
            conflictDetailsPanel.add(scrollPane, BorderLayout.CENTER);
            // Wrapped in a collapsible panel titled with the same resource string.
            return  new CollapsiblePanel(conflictDetailsPanel, 
                            ProgramResource.getBundle().getString("CONFLICT_DETAILS"));
    }

    /**Creates a comparison panel to choose the comparison view and viewing level.
     *@return Panel with combo boxes, radio buttons and buttons for selecting values associated with how the
     *comparison view should be filtered.
     */
    private CollapsiblePanel createOptionsPanel() {
        // Builds the options row: view combo, viewing-level combo, show-all and show-changes radio
        // buttons, and the previous and next buttons.
        final JLabel compareViewLabel = new JLabel(ProgramResource.getBundle().getString("COMPARE_VIEW_LABEL"));
        // These calls create the two combo boxes that are added below and mapped in methodHash.
        populateComparisonViewComboItems();
 
        final JLabel viewingLevelLabel = new JLabel(ProgramResource.getBundle().getString("VIEWING_LEVEL_LABEL"));
        populateViewingLevelComboItems();
 
        // Show all starts selected, so the first changeViewingLevels call shows every node.
        showAllRadio = new JRadioButton(ProgramResource.getBundle().getString("SHOW_ALL_LABEL"));
        showAllRadio.setSelected(true);
 
        showOnlyChangesRadio = new JRadioButton(ProgramResource.getBundle().getString("SHOW_ONLY_CHANGES_LABEL"));
        showConflictsRadio = new JRadioButton(ProgramResource.getBundle().getString("SHOW_CONFLICTS"));
        
        // The first two radios are grouped; the conflicts radio joins the group only in
        // merge-check mode.
        final ButtonGroup showOptionGroup = new ButtonGroup();
        showOptionGroup.add(showAllRadio);
        showOptionGroup.add(showOnlyChangesRadio);
        
        
        // In a merge check the conflicts radio is selected, so changeViewingLevels falls through
        // to changeViewingLevels1; it is never added to the panel and the other two are disabled.
        if(invokedFromMergeCheck){
            showOnlyChangesRadio.setEnabled(false);
            showAllRadio.setEnabled(false);
            showOptionGroup.add(showConflictsRadio);
            showConflictsRadio.setSelected(true);
        }

        // In a merge check the navigation buttons step through conflicts instead of differences,
        // and their labels say so.
        final String previousDiffText = ProgramResource.getBundle().getString(invokedFromMergeCheck ? "PREVIOUS_CONFLICT" :
                                                                              "PREVIOUS_DIFF" );
	final String nextDiffText = ProgramResource.getBundle().getString(invokedFromMergeCheck ? "NEXT_CONFLICT" : "NEXT_DIFF");
	previousDiffButton = new JButton(previousDiffText);
        previousDiffButton.setMnemonic('P');
        nextDiffButton = new JButton(nextDiffText);
        nextDiffButton.setMnemonic('N');
 
	final BPanel leftCompareOptionsPanel = new BPanel();
        leftCompareOptionsPanel.add(compareViewLabel, BPanel.LABEL_CONSTRAINTS);
	leftCompareOptionsPanel.add(compareViewsCombo, BPanel.TEXT_FILED_CONSTRAINTS);
        leftCompareOptionsPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        
        leftCompareOptionsPanel.add(viewingLevelLabel, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(viewLevelsCombo, BPanel.H_FILLER_CONSTRAINTS);
        
	leftCompareOptionsPanel.add(showAllRadio, BPanel.LABEL_CONSTRAINTS);	
	leftCompareOptionsPanel.add(showOnlyChangesRadio, BPanel.LABEL_CONSTRAINTS);	
	leftCompareOptionsPanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);

        // The label before the two navigation buttons also changes with the mode.
        final String showDiffText = ProgramResource.getBundle().getString( invokedFromMergeCheck ? "CONFLICTS" : "SHOW_DIFFERENCES");
        final JLabel showDiffLabel = new JLabel(showDiffText);
        leftCompareOptionsPanel.add(showDiffLabel, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(previousDiffButton, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(nextDiffButton, BPanel.LABEL_CONSTRAINTS);
        leftCompareOptionsPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        
        final String optionsTitle = ProgramResource.getBundle().getString("OPTIONS_PANEL_TITLE");
        return new CollapsiblePanel(leftCompareOptionsPanel, optionsTitle);
    }

    /**This method populates the compare views combo box items.
     */
    private void populateComparisonViewComboItems() {
        // The order of these items is irrelevant to the code: every check compares the selected
        // text with the same resource strings.
        final String[] compareViewsItems = {
            ProgramResource.getBundle().getString("TRADITIONAL_VIEW"),
            ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW"),
            ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW")
        };
        compareViewsCombo = new JComboBox(compareViewsItems);
    }

    /**This method populates the viewing levels combo box items.
     */
    private void populateViewingLevelComboItems() {
        // The first item is a prompt; while it is selected changeViewingLevels1 leaves the
        // expansion state unchanged.
        final String[] viewingLevelItems = {
            ProgramResource.getBundle().getString("SELECT_VIEWING_LEVEL"),
            ProgramResource.getBundle().getString("ALL_VIEWING_LEVEL"),
            ProgramResource.getBundle().getString("CONFIG_VIEWING_LEVEL"),
            ProgramResource.getBundle().getString("ZONE_VIEWING_LEVEL"),
        };
        viewLevelsCombo = new JComboBox(viewingLevelItems);
    }

    /**
     * Creates panel with trees for displaying zone databases selected for comparison.
     *
     * @param titledPanelTitle Default title for the zone database selection panes.
     * @param tree Tree for displaying selected zone database.
     * @param isRightPanelType Flag that determines whether the panel being created is to be the right side
     * panel
     * @return Panel with tree for displaying zone database selected for comparison.
     */
    private JPanel createTreePanel(final String titledPanelTitle, final BTree tree, final boolean isRightPanelType) {
        BPanel msgButtonPanel = new BPanel();
        // The message label comes from the field for the side, so displayAdvisoryMessage can
        // update the right one later.
        msgButtonPanel.add((isRightPanelType) ? rightMsgLabel : leftMsgLabel, BPanel.LABEL_CONSTRAINTS);
        //Create the parent panel with border layout.
        final JPanel innerTreePanel = new JPanel(new BorderLayout(0, 0));
        
        innerTreePanel.add("North", msgButtonPanel);
        //Create scroll pane and add to the parent panel.
        final JScrollPane treeScrollPane = tree.createScrollPane();
        treeScrollPane.setMinimumSize(new Dimension(187, 50));
        treeScrollPane.setPreferredSize(new Dimension(187, 350));
        innerTreePanel.add("Center", treeScrollPane);
        // Assigned on every call; the right panel is built second in createComparisonPanel, so the
        // field ends up holding the button that the right panel shows in a merge check.
        cancelMergeCheck = new JButton(ProgramResource.getBundle().getString("CANCEL"));
        
        if (isRightPanelType) {
	        // With supplied strings the right side gets one button instead of the save drop-down,
	        // because the result is handed back to the caller instead of saved.
	        if (invokedFromMergeCheck || zoneDBStringsProvided) {
		        // In a merge check the button reads Apply and Close, otherwise Close; both run
		        // saveToOrigin through methodHash.
		        saveToOriginButton = new JButton(ProgramResource.getBundle().getString(invokedFromMergeCheck ? 
				"APPLY_AND_CLOSE" : "CLOSE"));
	                saveToOriginButton.setEnabled(true);
        	        BPanel panel = new BPanel(new BorderLayout(0, 0));
		        // The cancel button sits east only in a merge check; cancelMergeCheck disposes
		        // without storing a result.
		        if (invokedFromMergeCheck) {
		        	panel.add(cancelMergeCheck, BorderLayout.EAST);
		        }
		        // Web tools users close through the dialog's own Close button, so this button is
		        // left out for them.
		        if (!isWebToolsUser) {
		        	
		        	panel.add(saveToOriginButton, BorderLayout.WEST);
		        }
 		        innerTreePanel.add("South", panel);
	                
 		} else {
			// Otherwise saveToOriginButton starts disabled and is not added to any panel;
			// updateSaveButtonState enables it after edits, and the save drop-down bar is the
			// visible control.
			saveToOriginButton = new JButton(ProgramResource.getBundle().getString("SAVE_TO_ORIGIN"));
	                saveToOriginButton.setEnabled(false);
                        final JPopupMenu splitButtonPopup = new JPopupMenu();
                        saveMenuItem = new JMenuItem(ProgramResource.getBundle().getString("COMPARE_MERGE_SAVE_MENU_ITEM"));
                        saveMenuItem.addActionListener(this);
                        splitButtonPopup.add(saveMenuItem);
                        saveAsMenuItem =
                            new JMenuItem(ProgramResource.getBundle().getString("COMPARE_MERGE_SAVE_AS_MENU_ITEM"));
                        saveAsMenuItem.addActionListener(this);
                        splitButtonPopup.add(saveAsMenuItem);
			// The drop-down's main action saves according to whether the right database is live;
			// the menu items choose between a silent save and the save-as dialog explicitly.
			saveDropDownButton =
                            new BDropDownButton(new AutoSaveZoneDBAction(ProgramResource.getBundle().
                                                                         getString("COMPARE_MERGE_SAVE_MENU")),
                                                splitButtonPopup);
                        // The drop-down is placed on a toolbar, and the toolbar is fixed by
                        // setFloatable(false) so it cannot be dragged off.
                        saveDropDownBar = new JToolBar(SwingConstants.HORIZONTAL);
                        saveDropDownButton.addToToolBar(saveDropDownBar);
			saveDropDownBar.setFloatable(false);
        	        innerTreePanel.add("South", saveDropDownBar); 
 		}
        	// The right scroll pane must be recorded before createComparisonPanel reads it to link
        	// the scroll bars.
        	rightTreeScrollPane = treeScrollPane;
	} else {
            leftTreeScrollPane = treeScrollPane;
        }
        //Create the titled panel to hold the inner parent panel as its component.
        final TitledPanel titledPanel = new TitledPanel(innerTreePanel, titledPanelTitle);
        // Web tools users get the titled panel without the caption label above it.
        final JPanel panel1 = new JPanel(new GridBagLayout());
        if (isRightPanelType) {
		if (!isWebToolsUser) {
			panel1.add(new JLabel(ProgramResource.getBundle().getString("COMPARE_MERGE_RIGHT_TREE_LABEL")), BPanel.H_FILLER_CONSTRAINTS);
		}
        	rightTitledPanel = titledPanel;
 	} else {
		if(!isWebToolsUser) {
			panel1.add(new JLabel(ProgramResource.getBundle().getString("COMPARE_MERGE_LEFT_TREE_LABEL")),BPanel.H_FILLER_CONSTRAINTS);
		}
		leftTitledPanel = titledPanel;
        }
        // The titled panel fills the remaining space under the optional caption.
        panel1.add(titledPanel, BPanel.FILLER_CONSTRAINTS);
        return panel1;
    }

    /**
     * Creates the panel containing both the left and right side panels.
     *
     * @return a JPanel representing the entire comparison frame
     */
    private JPanel createComparisonPanel()
    {
        // Builds both trees, their side panels, the scroll linking and the middle column of merge
        // operation buttons.
        zoneDbLeftTree = new BTree();

        // The same client property, root-handle setting, hidden root, selection listener, renderer
        // and expansion listener are given to both trees, so both behave the same.
        zoneDbLeftTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);

        zoneDbLeftTree.setShowsRootHandles(true);

        // The root is hidden, so its children, such as the Configurations, Zones and Aliases
        // labels in the traditional view, are the top visible rows.
        zoneDbLeftTree.setRootVisible(false);

        // Each tree gets its own listener instance; the listener tells the sides apart by
        // comparing the event source with zoneDbLeftTree.
        zoneDbLeftTree.addTreeSelectionListener(new TreeViewListener());

        zoneDbLeftTree.setCellRenderer(new ZoneDbTreeCellRenderer());

        zoneDbLeftTree.addTreeExpansionListener(new ZoneDBTreeExpansionListener());

        zoneDbRightTree = new BTree();

        zoneDbRightTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);

        zoneDbRightTree.setShowsRootHandles(true);

        zoneDbRightTree.setRootVisible(false);

        // Placeholder models shown until a database is chosen; selectLeftZoneDB and
        // selectRightZoneDB replace them.
        zoneDbLeftTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
            "Please Choose Left Zone DB")));
        zoneDbRightTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
            "Please Choose Right Zone DB")));

        zoneDbRightTree.addTreeSelectionListener(new TreeViewListener());

        zoneDbRightTree.setCellRenderer(new ZoneDbTreeCellRenderer());

        zoneDbRightTree.addTreeExpansionListener(new ZoneDBTreeExpansionListener());

        // Discontiguous selection lets the user pick several nodes, which the add, merge and
        // remove actions process one by one.
        zoneDbLeftTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        zoneDbRightTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Left is built before right, so the cancelMergeCheck field ends up with the right panel's
        // button.
        leftPanel = createTreePanel("Left Zone DB", zoneDbLeftTree, false);

        rightPanel = createTreePanel("Right Zone DB", zoneDbRightTree, true);

        // Both scroll panes were recorded by createTreePanel, so these two calls need the panels
        // built just above.
        final JScrollBar vScroll1 = leftTreeScrollPane.getVerticalScrollBar();

        final JScrollBar vScroll2 = rightTreeScrollPane.getVerticalScrollBar();

        // Keep both vertical scroll bars in proportional sync while dragging or wheeling
        // -------------------------------------------------------------------
        vScroll1.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                // Only drags are mirrored. A value set on the other bar programmatically arrives
                // while that bar is not adjusting, so this guard also keeps the two listeners from
                // driving each other.
                if (!evt.getValueIsAdjusting()) return;
                // r1 and r2 are the scrollable ranges, maximum minus minimum minus visible extent.
                // With the left range 1000 - 0 - 200 = 800, the right range 500 - 0 - 100 = 400
                // and the left value 400, the right bar moves to (400 / 800) * 400 = 200.
                int r1 = vScroll1.getMaximum() - vScroll1.getMinimum()
                    - vScroll1.getModel().getExtent();
                int r2 = vScroll2.getMaximum() - vScroll2.getMinimum()
                    - vScroll2.getModel().getExtent();
                // The float division keeps the fraction, so the other bar lands at the same
                // relative position even when the trees differ in length.
                int newValue = (int) (((float) vScroll1.getValue() / (float) r1) * r2);
                vScroll2.setValue(newValue);
            }
        });
        // -------------------------------------------------------------------
        vScroll2.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                // The same guard in the other direction keeps a programmatic change on the left
                // bar from being pushed back here.
                if (!evt.getValueIsAdjusting()) return;

                int r1 = vScroll1.getMaximum() - vScroll1.getMinimum()
                    - vScroll1.getModel().getExtent();
                int r2 = vScroll2.getMaximum() - vScroll2.getMinimum()
                    - vScroll2.getModel().getExtent();
                // Mirror of the calculation above with the roles swapped: right value over right
                // range, times left range.
                int newValue = (int) (((float) vScroll2.getValue() / (float) r2) * r1);
                vScroll1.setValue(newValue);
            }
        });
        // -------------------------------------------------------------------

        // -------------------------------------------------------------------
        vScroll1.addMouseWheelListener(new MouseWheelListener() {
            // Wheel scrolling does not set the adjusting flag, so it is mirrored by this separate
            // listener using the same proportion.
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
            // Wheel listener for the right bar, mirroring onto the left.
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

        // Three columns: the left panel and right panel share the extra width, while the middle
        // column keeps its natural size.
        GridBagConstraints c = new GridBagConstraints();

        c.weightx = 1;

        c.weighty = 1;

        c.fill = GridBagConstraints.BOTH;

        c.insets = new Insets(0, 0, 0, 0);

        compareFrameTopPanel.add(leftPanel, c);

        // The middle column gets no weight, no fill and a 5 pixel margin, so the buttons stay
        // compact between the trees.
        c.weightx = 0;

        c.weighty = 0;

        c.fill = GridBagConstraints.NONE;

        c.insets = new Insets(5, 5, 5, 5);

        JPanel mergeOptionsPane = createMergeOptionsPanel();

        // The merge options panel is always built, because its buttons are referenced everywhere,
        // but a read-only dialog shows a 10 pixel spacer instead.
        if (!isReadOnly)
        {

            compareFrameTopPanel.add(mergeOptionsPane, c);

        }
        else
        {
            compareFrameTopPanel.add(Box.createHorizontalStrut(10));
        }
        // Weights are restored so the right panel grows like the left, and REMAINDER ends the row.
        c.weightx = 1;

        c.weighty = 1;

        c.insets = new Insets(0, 0, 0, 0);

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
        // Chooses the DTO by side and asks ZoneDBTreeGenerator for the tree of the requested view;
        // any other view number leaves the result null.
        DTOForZoneDBGeneration dto = null;

        // Compared ignoring case, so the callers' "left" and "right" both work; anything other
        // than "left" selects the right DTO.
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

        // 1 is the traditional tree, 2 host to storage and 3 storage to host, as used by the three
        // wrappers below.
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

    /**
     * Wrappers that fix the view number, used by the database loaders and reloadTree.
     */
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
        // Stacks the configuration, zone, member and remove groups vertically with 10 and 20 pixel
        // gaps; the groups are kept in fields so changeCompareMergeViews can hide them.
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
        // The configuration group holds add and merge buttons and, in merge-check mode, the enable
        // configuration button.
        JPanel cfgCommandPanel = new JPanel(new GridBagLayout());

        cfgCommandPanel.setBorder(BorderFactory.createEtchedBorder());

        mergeCfgButton = new JButton(ProgramResource.getBundle().getString("MERGE_SINGLE_ITEM"));

        addCfgButton = new JButton(ProgramResource.getBundle().getString("ADD_MULTIPLE_ITEMS"));

        // Always created because addAllActionListeners and methodHash use it, but added to the
        // panel only in merge-check mode.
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

        // Kept in cfgTitledPanel so the host and storage views can hide the group.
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
        // The zone group offers add before merge; both act on zones or aliases selected on the
        // left.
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
        // The member group has only the add button, which adds left members to the selected right
        // zone or alias.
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
        // Kept in removeCommandPanel so the non-traditional views can hide it.
        removeCommandPanel = new JPanel(new GridBagLayout());

        removeButton = new JButton(ProgramResource.getBundle().getString("REMOVE_MULTIPLE_ITEMS"));

        removeCommandPanel.add(removeButton, BPanel.H_FILLER_CONSTRAINTS);

        // Always created because it is wired in addAllActionListeners; added to the panel only in
        // merge-check mode.
        mergeAllButton = new JButton(ProgramResource.getBundle().getString("MERGE_ALL"));

        if (invokedFromMergeCheck)
        {
            removeCommandPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            removeCommandPanel.add(mergeAllButton, BPanel.H_FILLER_CONSTRAINTS);

        }

        return removeCommandPanel;
    }

    /**
     * Shared listener for every mapped component. A component with a method name in methodHash is
     * handled by reflection and the method returns; anything else, or a failed call, falls through
     * to the base dialog's handling for web tools users.
     */
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            Object component = ae.getSource();
            // A component missing from methodHash gives null here and skips the reflective call.
            String sMethodName = methodHash.get(component);
            if (sMethodName != null)
            {
                // getMethod searches public methods only, including inherited ones, so each mapped
                // name must be a public method without parameters.
                Method method = getClass().getMethod(sMethodName, null);
                method.setAccessible(true);
                // The null argument array means no arguments. After a successful call the event is
                // not also passed to the base dialog.
                method.invoke(this, null);
                return;
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a missing method or an exception thrown by the handler and
            // wrapped by invoke, is only logged here and then falls through below.
            logger.error("Error:", ex, new Object[0]);
        }

        // Only web tools users keep the dialog's own OK and Cancel buttons, so only they need the
        // base dialog's action handling.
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
        // Switches both trees to the models of the chosen view. Only the traditional view allows
        // editing, choosing databases and comparing; the other two views hide the edit groups and
        // disable those controls.
        String currentCompareView = (String) compareViewsCombo.getSelectedItem();

        String traditionalViewString = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");

        String h2sString = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");

        String s2hString = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");

        // Difference navigation restarts at the first difference of the newly shown view's list.
        currentDiff = -1;

        // Matching is by resource text, because the combo holds the same strings.
        if (currentCompareView.equals(traditionalViewString))
        {
            cfgTitledPanel.setVisible(true);

            zoneTitledPanel.setVisible(true);

            memberTitledPanel.setVisible(true);

            removeCommandPanel.setVisible(true);

            saveToOriginButton.setVisible(true);

            leftZoneDbSelectionButton.setEnabled(true);

            rightZoneDbSelectionButton.setEnabled(true);

            // Compare is enabled again only when the two chosen databases differ.
            setCompareButonStateForSelectedZoneDBs();

            viewLevelsCombo.setEnabled(true);

            // These models must already exist, which requires both databases to have been loaded.
            zoneDbLeftTree.setModel(leftDefaultViewRoot);

            zoneDbRightTree.setModel(rightDefaultViewRoot);

            // Re-applies show-all, show-changes or the viewing level to the traditional models
            // just swapped in.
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
            // Host and storage views are for viewing only, so every edit group and the save
            // controls are hidden and the database selection, compare and viewing level controls
            // are disabled.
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

            // No viewing level is applied in these views; the models are shown with their current
            // expansion.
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
        // In merge-check mode neither radio in the group is selected, because the conflicts radio
        // is, so the viewing level is applied directly.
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
            // showAllModelNodes and showChangedNodes also finish with changeViewingLevels1, so the
            // level is applied in every branch.
            changeViewingLevels1();
        }

    }

    /**
     * Expands both trees fully for the "all" viewing level, or expands them down to the selected
     * viewing level otherwise.
     */
    public void changeViewingLevels1()
    {
        // Sets the flag that stops the expansion listener from mirroring the many expand and
        // collapse events below onto the other tree.
        runningViewingLevelChanges = true;
        String currentViewingLevel = (String) viewLevelsCombo.getSelectedItem();
        // The prompt item changes nothing; the all level expands everything; the configuration and
        // zone levels first collapse everything and then let collapseToRootNodes re-expand down to
        // the chosen depth.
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
                // Collapsing the whole tree first means that nodes left collapsed by
                // collapseToRootNodes do not keep an earlier expanded state of their children.
                TreeNode treeRootNode = (TreeNode) zoneDbLeftTree.getModel().getRoot();

                expandAll(zoneDbLeftTree, new TreePath(treeRootNode), false);

                collapseToRootNodes(zoneDbLeftTree, new TreePath(treeRootNode));

                treeRootNode = (TreeNode) zoneDbRightTree.getModel().getRoot();

                expandAll(zoneDbRightTree, new TreePath(treeRootNode), false);

                collapseToRootNodes(zoneDbRightTree, new TreePath(treeRootNode));
            }
        }
        // The flag is cleared only after both trees are done, so every event raised by this method
        // is ignored by the mirroring listener.
        runningViewingLevelChanges = false;
    }

    /**
     * Expands or collapses every node below path, children before their parent.
     */
    private void expandAll(JTree myTree, TreePath path, boolean bExpand)
    {

        // Traverse children

        TreeNode node = (TreeNode) path.getLastPathComponent();

        // getChildCount never returns a negative number, so the children are always visited; a
        // leaf simply has none.
        if (node.getChildCount() >= 0)
        {
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {

                TreeNode n = (TreeNode) e.nextElement();

                TreePath cPath = path.pathByAddingChild(n);

                // The recursion reaches the leaves first, so parents are expanded or collapsed
                // after their children.
                expandAll(myTree, cPath, bExpand);

            }

        }

        // Expansion or collapse must be done bottom-up

        if (bExpand)
        {

            // expandPath also expands the ancestors, so one call per node is enough.
            myTree.expandPath(path);

        }
        else
        {

            myTree.collapsePath(path);

        }

    }

    /**
     * Walks down from pathToCollapse, expanding nodes until it meets a node that the current level
     * should show closed, then stops there. At the configuration level, configurations and the
     * Zones and Aliases labels stay closed; at the zone level, zones and the Aliases label stay
     * closed; aliases stay closed at every level.
     */
    private void collapseToRootNodes(JTree treeToCollapse, TreePath pathToCollapse)
    {

        boolean shouldCollapseCurrentNode = false;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pathToCollapse.getLastPathComponent();

        Object userObject = node.getUserObject();

        String currentViewingLevel = (String) viewLevelsCombo.getSelectedItem();

        // && binds tighter than ||, so this reads: a configuration at the configuration level, or
        // a zone at the zone level, or any alias.
        if (userObject instanceof Configuration
            && currentViewingLevel.equals(configViewingLevel)
            || userObject instanceof Zone
            && currentViewingLevel.equals(zoneViewingLevelString)
            || userObject instanceof Alias)
        {
            shouldCollapseCurrentNode = true;
        }

        // At the configuration level only the Configurations label is opened among the top labels,
        // so its configurations show while the zone and alias lists stay closed.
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
            // At the zone level the Zones label is opened too, but the Aliases label stays closed.
            String userString = (String) userObject;
            if (userString.equals("Aliases"))
            {
                shouldCollapseCurrentNode = true;
            }
        }

        // A node kept closed is not descended into, because its children would not be visible
        // anyway.
        if (shouldCollapseCurrentNode)
        {
            treeToCollapse.collapsePath(pathToCollapse);
        }
        else
        {
            // Otherwise the node is opened and each child decides the same way.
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

	/**
	 * Completes editing. In a merge check it serialises the right database into
	 * rightGZoneInfoString, confirms if conflicts remain, and disposes. Otherwise it opens the
	 * repository save dialog for the right database and refreshes the title and button states
	 * after it. Any exception is logged.
	 */
	public void saveToOrigin() {
		try {
			if (invokedFromMergeCheck) {

				// Falls back to the right side's enabled configuration when no configuration to
				// enable was set, so the enable form of the string is produced whenever either
				// exists.
				if (rightDTO.getZonedb().getCfgToEnable() == null
						&& rightDTO.getZonedb().getEnabledConfig() != null) {
					/**
					 * If the RHS zone DB does not have a cfg saved, and
					 * enabledConfig is present, set cfgToEnable with
					 * enabledConfig before setting the right GZoneInfoString
					 * (that is get the toFormatedSaveString() or
					 * toFormatedEnableString())
					 */
					rightDTO.getZonedb().setCfgToEnable(
							rightDTO.getZonedb().getEnabledConfig());
				}
				// toFormatedEnableString is used when there is a configuration to enable,
				// toFormatedSaveString otherwise, and the flag records which was chosen for the
				// caller.
				if (rightDTO.getZonedb().getCfgToEnable() == null) {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedSaveString());
					cfgToEnableExistsInRightZoneDB = false;
				} else {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedEnableString());
					cfgToEnableExistsInRightZoneDB = true;
				}

				// The count is the size of conflictList as found by the last comparison; merges
				// that resolve conflicts trigger a recompare, which rebuilds the list.
				boolean conflictExist = conflictList.size() != 0;
				if (conflictExist) {
					int option = JOptionPane
							.showConfirmDialog(
									this,
									"Unresolved conflicts still exist. Do you wish to continue?",
									"Conflicts Exist",
									JOptionPane.YES_NO_OPTION);
					if (option != JOptionPane.YES_OPTION)
						return;
				}

				// The string was stored before the question, so it is already set whichever way
				// the dialog closes.
				dispose();
			} else {
				// The dialog gets the right database, its extra contents fetched in
				// selectRightZoneDB, and the HTML of the edited right ZoneInfo.
				SaveZoneDatabaseToFMRepositoryDialog dlg = new SaveZoneDatabaseToFMRepositoryDialog(
						this);
				dlg.setFabswitchHTML(rightDBFabSwitchString);
				dlg.setNsinfoHTML(rightDBNSInfoString);
				dlg.setQlinfoHTML(rightDBQLInfoString);
				dlg.setSwitchHTML(rightDBSwitchString);
				dlg.setZoneDatabase(rightZoneDatabase);
				dlg.setGZoneInfoHTML(rightDTO.getZonedb().getGzoneinfoHtml());
				dlg.showSaveDialog();
				// After saving, the button waits for the next edit, which enables it again through
				// updateSaveButtonState.
				saveToOriginButton.setEnabled(false);
				// The title is refreshed because saving can change the database name shown.
				rightTitledPanel.setTitle(rightZoneDatabase
						.getADFabricDBNameString(isWebToolsUser));
				// The silent save stays disabled for a live database, which only the save-as route
				// handles.
				if (saveMenuItem != null) {
					if (rightZoneDatabase.isLive()) {
						saveMenuItem.setEnabled(false);
					} else {
						saveMenuItem.setEnabled(true);
					}
				}
				// The saved database may now count as the same as the left one, which changes
				// whether comparing is allowed.
				setCompareButonStateForSelectedZoneDBs();
			}
		} catch (Exception e) {
			logger.error("Failed to save origin", e);
		}
	}

	/**
	 * Saves the right database back to its origin with the same contents as saveToOrigin but
	 * without showing the dialog; it is the drop-down's default for databases that are not live.
	 */
	public void saveToOriginWithoutShowingDialog() {
		try {
			SaveZoneDatabaseToFMRepositoryDialog saveinFMDlg = new SaveZoneDatabaseToFMRepositoryDialog(
					this);
			saveinFMDlg.setFabswitchHTML(rightDBFabSwitchString);
			saveinFMDlg.setNsinfoHTML(rightDBNSInfoString);
			saveinFMDlg.setQlinfoHTML(rightDBQLInfoString);
			saveinFMDlg.setSwitchHTML(rightDBSwitchString);
			saveinFMDlg.setZoneDatabase(rightZoneDatabase);
			saveinFMDlg.setGZoneInfoHTML(rightDTO.getZonedb()
					.getGzoneinfoHtml());
			// saveSilently replaces the showSaveDialog call of the dialog route.
			saveinFMDlg.saveSilently();
			saveToOriginButton.setEnabled(false);
			setCompareButonStateForSelectedZoneDBs();
		} catch (Exception ex) {
			logger.error("Error:", ex);
		}

	}

	/**
	 * Removes every node selected on the right from the right ZoneInfo and from the tree. A zone
	 * under a configuration only leaves that configuration; a zone, configuration or alias at the
	 * top level is removed from the database; WWNs and ports leave their zone or alias. Label
	 * nodes are left alone.
	 */
	public void doRemoveAction() {
		TreePath[] paths = zoneDbRightTree.getSelectionPaths();
		ZoneInfo zonedb = rightDTO.getZonedb();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode curr_node = (DefaultMutableTreeNode) paths[i]
					.getLastPathComponent();
			Object obj = curr_node.getUserObject();
			// A zone's parent is either a configuration node or the top-level Zones label, which
			// tells membership apart from the zone itself.
			if (obj instanceof Zone) {
				DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) curr_node
						.getParent();
				Object pobj = pnode.getUserObject();
				if (pobj instanceof Configuration) {
					((Configuration) pobj).removeMember(obj);
				} else {
					zonedb.removeZone((Zone) obj); // root level
				}
			} else if (obj instanceof Configuration) {
				// Configurations only appear at the top level, so they are always removed from the
				// database.
				zonedb.removeConfig((Configuration) obj); // root level
			} else if (obj instanceof String) {
			} else if (obj instanceof Alias) {
				// An alias inside a zone sits under the zone's Aliases label, so the zone is two
				// levels up; otherwise it is a top-level alias.
				Object pobj = ((DefaultMutableTreeNode) curr_node.getParent().getParent())
						.getUserObject();
				if (pobj instanceof Zone) {
					((Zone) pobj).removeMember(obj);
				} else {
					zonedb.removeAlias((Alias) obj);
				}
			} else if (obj instanceof WWN) {
				// A WWN in a zone sits under the zone's WWNs label, so the zone is the
				// grandparent; a WWN in an alias sits directly under the alias.
				try {
					DefaultMutableTreeNode gp = (DefaultMutableTreeNode) curr_node.getParent().getParent();
					Object parent = gp.getUserObject();
					if (parent instanceof Zone) {
						((Zone) parent).removeMember(obj);
					} else {
						DefaultMutableTreeNode p = (DefaultMutableTreeNode) curr_node.getParent();
						Object pObj = p.getUserObject();
						if (pObj instanceof Alias) {
							((Alias) pObj).removeMember(obj);
						}
					}
				} catch (Exception e) {
					logger.error("Error in remove action:", e);
				}

			} else if (obj instanceof ZonePort) {
				//Check to see if parent is zone or alias
				try {
					// Ports follow the same layout as WWNs: grandparent zone through the Switch
					// Ports label, or parent alias.
					DefaultMutableTreeNode gp = (DefaultMutableTreeNode) curr_node
							.getParent().getParent();
					Object parent = gp.getUserObject();
					if (parent instanceof Zone) {
						((Zone) parent).removeMember(obj);
					} else {
						DefaultMutableTreeNode p = (DefaultMutableTreeNode) curr_node
								.getParent();
						Object pObj = p.getUserObject();
						if (pObj instanceof Alias) {
							((Alias) pObj).removeMember(obj);
						}
					}
				} catch (Exception e) {
					logger.error("Error in remove action:", e);
				}
			}
			// Every node except a label is detached from its parent right away; reloadTree then
			// rebuilds all trees from the edited ZoneInfo.
			if (!(obj instanceof String)) {
				DefaultMutableTreeNode p = (DefaultMutableTreeNode) curr_node.getParent();
				p.remove(curr_node);
			}
		}
		
		reloadTree();
		updateSaveButtonState();
	}

	// Registers the cloned WWN wwn1 in the right-hand DTO, reusing the
	// device info recorded for the left-hand WWN wwn.

	public void addWWNToRHSDeviceInfoAndWWNMap(WWN wwn, WWN wwn1) {
		// Registers the cloned WWN in the right DTO's device lists and maps so it is treated like
		// the right side's own WWNs. The device info is reused from the left entry, found by the
		// original WWN's toString value.
		HashMap rhsDeviceInfoMap = rightDTO.getZoneDBDeviceInfoMap();
		HashMap rhsWWNMap = rightDTO.getZoneDBWWNMap();
		ArrayList rhsDeviceInfoList = rightDTO.getDeviceInfoList();
		ArrayList rhsWWNList = rightDTO.getWwnList();

		// zoneDBDeviceInfoMap key is wwn1.toString and not wwn1.getWWN();
		DeviceInfo deviceInfo = ((DeviceInfo) leftDTO.getZoneDBDeviceInfoMap()
				.get(wwn.toString()));
		// Both the list and the map receive the same DeviceInfo object as the left side.
		rhsDeviceInfoList.add(deviceInfo);
		rhsDeviceInfoMap.put(wwn1.toString(), deviceInfo);
		rhsWWNList.add(wwn1);
		// The WWN map is keyed by getWWN(), unlike the device info map, which uses toString.
		rhsWWNMap.put(wwn1.getWWN(), wwn1);
	}

	/**
	 * Adds the left members selected to the right zone or alias selected. Members whose toString
	 * already appears among the target's members are skipped, and each added member is a clone
	 * with a new identifier from the right database.
	 */
	public void doAddMemberAction() {
		ZoneInfo zonedb = rightDTO.getZonedb();
		// The target comes from the recorded right selection, which may be older than the current
		// right tree state.
		if (selectedRightTreeNode != null
				&& selectedRightTreeNode.getUserObject() instanceof Zone) {
			Zone u = (Zone) selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			if (paths != null) {
				// Membership is checked by name through the map built from the zone, so adding the
				// same WWN twice does nothing the second time.
				Map zoneMemberMap = ZoneDBHelper.getZoneMemberMap(u);
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode curr_node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object obj = curr_node.getUserObject();
					if (zoneMemberMap.get(obj.toString()) == null) {
						if (obj instanceof WWN) {
							// A fresh identifier from the right database keeps the clone distinct
							// from the left original and from other right elements.
							WWN newWWN = ((WWN) obj)
									.cloneWWN(zonedb.getUniqueZoneIdentifier());
							u.addMember(newWWN);
							addWWNToRHSDeviceInfoAndWWNMap((WWN) obj, newWWN);
						}
						if (obj instanceof ZonePort) {
							ZonePort zonePort = ((ZonePort) obj)
									.cloneZonePort(zonedb
											.getUniqueZoneIdentifier());
							u.addMember(zonePort);
						}
						// An alias added to a zone is also registered with the right database, so
						// it exists both as a member and as a top-level alias.
						if (obj instanceof Alias) {
							Alias alias = ((Alias) obj)
									.cloneAlias(zonedb
											.getUniqueZoneIdentifier());
							u.addMember(alias);
							zonedb.addAlias(alias);
						}
					}
				}
			}
		} else if (selectedRightTreeNode != null
				&& selectedRightTreeNode.getUserObject() instanceof Alias) {
			// An alias target accepts only WWNs and ports; selected aliases and other types are
			// ignored.
			Alias u = (Alias) selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			if (paths != null) {
				Map aliasMemberMap = ZoneDBHelper.getAliasMemberMap(u);
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode curr_node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object obj = curr_node.getUserObject();
					if (aliasMemberMap.get(obj.toString()) == null) {
						if (obj instanceof WWN) {
							WWN newWWN = ((WWN) obj)
									.cloneWWN(zonedb.getUniqueZoneIdentifier());
							u.addMember(newWWN);
							addWWNToRHSDeviceInfoAndWWNMap((WWN) obj, newWWN);
						}
						if (obj instanceof ZonePort) {
							ZonePort zonePort = ((ZonePort) obj)
									.cloneZonePort(zonedb
											.getUniqueZoneIdentifier());
							u.addMember(zonePort);
						}
					}
				}
			}
		}
		// Enables saving even when every selected member was skipped as already present.
		updateSaveButtonState();
		reloadTree();
	}

	/**
	 * Merges each left zone or alias selected into the zone or alias selected on the right, adding
	 * the members the right one lacks. All left selections must match the right node's type.
	 */
	public void doMergeZoneAction() {
		if (selectedRightTreeNode != null) {
			Object selected = selectedRightTreeNode.getUserObject();
			// The left selection must not be empty: the loops below index the array without a null
			// check, a rule kept by TreeViewListener, which enables the button only when left
			// nodes are selected.
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			if (selected instanceof Zone) {
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					// Returning here skips updateSaveButtonState and reloadTree for the whole
					// action, including zones already merged in earlier iterations.
					if (!(selectedNode.getUserObject() instanceof Zone)) {
						return;
					}
					// mergeZones works on the tree nodes, because it reads the members under the
					// Switch Ports, WWNs and Aliases labels.
					mergeZones(selectedNode, selectedRightTreeNode);
				}
			} else if (selected instanceof Alias) {
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					if (!(selectedNode.getUserObject() instanceof Alias)) {
						return;
					}
					mergeAliases(selectedNode, selectedRightTreeNode);
				}
			} else {
				return;
			}
			// Reached only when one of the two type branches ran to the end.
			updateSaveButtonState();
			reloadTree();
		}
	}

	/**
	 * Adds the zones and aliases selected on the left to the right side. With a right
	 * configuration selected, zones join it; with a right zone selected, aliases join it;
	 * otherwise elements are added at the top level when the right has none of that name. With no
	 * right selection, top-level zones are added and existing aliases are merged.
	 */
	public void doAddZoneAction() {
		ZoneInfo dbg = rightDTO.getZonedb();

		// The left selection must not be empty in either branch; TreeViewListener enables the
		// button only for suitable left selections.
		if (selectedRightTreeNode != null) {

			Object selected = selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				Object obj = selectedNode.getUserObject();
				if (obj instanceof Zone) {
					Zone u = (Zone) obj;
					// addZoneToConfig handles both a zone missing on the right, by cloning it, and
					// an existing one, by merging its members.
					if (selected instanceof Configuration) {
						addZoneToConfig(u, (Configuration) selected);
					} else {
						// The zone map is keyed by zone name for top-level zones, so this finds an
						// existing right zone of the same name.
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
								.getZoneMap().get(obj.toString());
						if (node == null) {
							dbg.addZone(u.cloneZone(dbg
									.getUniqueZoneIdentifier()));
							// The aliases used by the zone are copied too, so the new zone's alias
							// members exist in the right database.
							addAliasesForZoneToRight(u);
						}
					}
				} else if (obj instanceof Alias) {
					Alias cu = (Alias) obj;
					// An alias added to a selected zone is cloned, made a member, and registered
					// as a top-level alias.
					if (selected instanceof Zone) {
						Alias newAlias = cu.cloneAlias(dbg
								.getUniqueZoneIdentifier());
						((Zone) selected).addMember(newAlias);
						dbg.addAlias(newAlias);
					} else {
						// A top-level alias is added only when the right has none of that name; an
						// existing one is left unchanged in this branch.
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
								.getAliasMap().get(obj.toString());
						if (node == null) {
							dbg.addAlias(cu.cloneAlias(dbg
									.getUniqueZoneIdentifier()));
						}
					}
				}
			}
		} else {

			// Without a right selection, zones of an existing name are skipped, whereas aliases of
			// an existing name get the left members merged in.
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				Object obj = selectedNode.getUserObject();
				if (obj instanceof Zone) {

					DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
							.getZoneMap().get(obj.toString());
					if (node == null) {
						dbg.addZone(((Zone) obj).cloneZone(dbg
								.getUniqueZoneIdentifier()));
					}
				} else if (obj instanceof Alias) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
							.getAliasMap().get(obj.toString());
					if (node == null) {
						dbg.addAlias(((Alias) obj)
								.cloneAlias(dbg.getUniqueZoneIdentifier()));
					} else {
						mergeAliases(selectedNode, node);
					}
				}
			}
		}
		updateSaveButtonState();
		reloadTree();
	}

	/**
	 * Makes the right configuration contain a zone named like u. A zone missing on the right is
	 * cloned, added to the database and to the configuration. An existing one gets the left
	 * members merged in and is added to the configuration unless already there. The zone's aliases
	 * are then brought over and the trees reloaded.
	 */
	private void addZoneToConfig(Zone u, Configuration selected) {
		ZoneInfo dbg;
		// The lookup uses the bare zone name, so it only finds a top-level right zone, not one
		// known only under a configuration.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
				.getZoneMap().get(u.toString());
		if (node == null) {
			dbg = rightDTO.getZonedb();
			Zone newZone = u.cloneZone(dbg.getUniqueZoneIdentifier());
			dbg.addZone(newZone);
			selected.addMember(newZone);

		} else {
			// The left node of the same name supplies the members to merge; mergeZones then adds
			// what the right zone lacks.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) leftDTO
					.getZoneMap().get(u.toString());
			mergeZones(selectedNode, node);
			// Zones are compared by name; when the configuration already contains the zone,
			// returning here skips the alias copy and the reload.
			Object[] zones = selected.getZoneArray();
			for (int k = 0; k < zones.length; k++) {
				if (((Zone) zones[k]).toString().equals(u.toString())) {
					// zone already in the configuration
					return;
				}
			}
			// The existing right zone object is added, not a copy, so the configuration and the
			// top-level zone stay one object.
			selected.addMember((Zone) node.getUserObject());
		}
		addAliasesForZoneToRight(u);
		reloadTree();
	}

	/**
	 * Adds every zone of the left configuration selected to the right configuration selected,
	 * through addZoneToConfig; both selections must be configurations.
	 */
	public void doMergeCfgAction() {
		rightDTO.getZonedb();
		// Without selections on both sides nothing changes, but the trees are still reloaded.
		if (selectedLeftTreeNode != null && selectedRightTreeNode != null) {
			Object selected = selectedLeftTreeNode.getUserObject();
			if (!(selected instanceof Configuration)) {
				return;
			}
			Object rhSelected = selectedRightTreeNode.getUserObject();
			if (rhSelected instanceof Configuration) {
				Configuration selectedCfg = (Configuration) selected;
				Configuration rhsSelected = (Configuration) rhSelected;
				Object[] zones = selectedCfg.getZoneArray();
				for (int j = 0; j < zones.length; j++) {
					Zone cloned = (Zone) zones[j];
					// Each zone goes through addZoneToConfig, which reloads the trees after every
					// zone.
					addZoneToConfig(cloned, rhsSelected);
				}
				updateSaveButtonState();
			} else {
				return;
			}
		}

		reloadTree();

	}

	/**
	 * Turns off the changes-only filter on every model that exists, re-shows all nodes from each
	 * root, and then re-applies the viewing level.
	 */
	public void showAllModelNodes() {
		if(leftDefaultViewRoot != null) {
		    // Each model is checked for null because a side stays unloaded until its database is
		    // chosen.
		    leftDefaultViewRoot.setShowChangesOnly(false);
		    leftDefaultViewRoot.setNodeVisible(leftDefaultTreeNode);
		    leftDefaultViewRoot.reload();
		}
	    if(leftH2SViewRoot != null) {
		    leftH2SViewRoot.setShowChangesOnly(false);
		    leftH2SViewRoot.setNodeVisible(leftH2STreeNode);
		    leftH2SViewRoot.reload();
	    }
	    if(leftS2HViewRoot != null) {
		    leftS2HViewRoot.setShowChangesOnly(false);
		    leftS2HViewRoot.setNodeVisible(leftS2HTreeNode);
		    leftS2HViewRoot.reload();
	    }
	
	    if(rightDefaultViewRoot != null) {
		    rightDefaultViewRoot.setShowChangesOnly(false);
		    rightDefaultViewRoot.setNodeVisible(rightDefaultTreeNode);
		    rightDefaultViewRoot.reload();
	    }
	    if(rightH2SViewRoot != null) {
		    rightH2SViewRoot.setShowChangesOnly(false);
		    rightH2SViewRoot.setNodeVisible(rightH2STreeNode);
		    rightH2SViewRoot.reload();
	    }
	    if(rightS2HViewRoot != null) {
		    rightS2HViewRoot.setShowChangesOnly(false);
		    rightS2HViewRoot.setNodeVisible(rightS2HTreeNode);
		    rightS2HViewRoot.reload();
	    }
		changeViewingLevels1();
	}

	/**
	 * Same as showAllModelNodes but turns the changes-only filter on, so each model hides nodes
	 * its display records mark as unchanged.
	 */
	public void showChangedNodes() {
		if(leftDefaultViewRoot != null) {
			leftDefaultViewRoot.setShowChangesOnly(true);
			leftDefaultViewRoot.setNodeVisible(leftDefaultTreeNode);
		    leftDefaultViewRoot.reload();
		}
		if(leftH2SViewRoot != null) {
			leftH2SViewRoot.setShowChangesOnly(true);
			leftH2SViewRoot.setNodeVisible(leftH2STreeNode);
	        leftH2SViewRoot.reload();
		}
		if(leftS2HViewRoot != null) {
			leftS2HViewRoot.setShowChangesOnly(true);
			leftS2HViewRoot.setNodeVisible(leftS2HTreeNode);
	        leftS2HViewRoot.reload();
		}
		
		if(rightDefaultViewRoot != null) {
			rightDefaultViewRoot.setShowChangesOnly(true);
			rightDefaultViewRoot.setNodeVisible(rightDefaultTreeNode);
	        rightDefaultViewRoot.reload();
		}
		if(rightH2SViewRoot != null) {
			rightH2SViewRoot.setShowChangesOnly(true);
			rightH2SViewRoot.setNodeVisible(rightH2STreeNode);
	        rightH2SViewRoot.reload();
		}
		if(rightS2HViewRoot != null) {
			rightS2HViewRoot.setShowChangesOnly(true);
			rightS2HViewRoot.setNodeVisible(rightS2HTreeNode);
	        rightS2HViewRoot.reload();
		}
		
		changeViewingLevels1();
	}
	
	/**
	 * Adds to the right zone every port, WWN and alias of the left zone that it lacks, matched by
	 * toString within each label group. Members added are clones with new right identifiers;
	 * aliases reuse an existing right alias of the same name.
	 */
	private void mergeZones(DefaultMutableTreeNode leftZoneNode, DefaultMutableTreeNode rightZoneNode){
		
		HashMap wwnsInRightSide = new HashMap();
		HashMap portsInRightSide = new HashMap();
		HashMap aliasInRightSide = new HashMap();
		
		ZoneInfo rightDB = rightDTO.getZonedb();
		HashMap nodeDisplayInfoMapForRightSide = rightDTO.getNodeDisplayInfoMap();
		
		TreeNodeDataForDisplay treeNodeDataForDisplay = null;
		
		//Right Node
		if (rightZoneNode.getChildCount() <= 0){
			// no need to execute following
		}else{
			// Every child of a zone node is a label node whose user object is a String; members
			// sit under the Switch Ports, WWNs and Aliases labels.
			Enumeration e = rightZoneNode.children();
			while(e.hasMoreElements()){
				DefaultMutableTreeNode rightZoneNodeChild = (DefaultMutableTreeNode)e.nextElement();
				String rightLabel =  (String)rightZoneNodeChild.getUserObject();
				if (rightZoneNodeChild.getChildCount() > 0){
					if (rightLabel.equals("Switch Ports")){
						Enumeration clientDeviceEnum = rightZoneNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode rightClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							// Right nodes with flag 1 are copies of left-only members inserted for
							// display by the deleted-node passes, so they are not counted as
							// present on the right.
							treeNodeDataForDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMapForRightSide.get(rightClientNode);
							
							if (treeNodeDataForDisplay != null && treeNodeDataForDisplay.getChangeFlag()==1)
							{
								continue;
							}
							ZonePort rightClient = (ZonePort)rightClientNode.getUserObject();
							portsInRightSide.put(rightClient.toString(), rightClient);
						}
					}
					else if (rightLabel.equals("WWNs")){
						Enumeration clientDeviceEnum = rightZoneNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode rightClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							WWN rightClient = (WWN)rightClientNode.getUserObject();
							treeNodeDataForDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMapForRightSide.get(rightClientNode);
							if (treeNodeDataForDisplay != null && treeNodeDataForDisplay.getChangeFlag()==1)
							{
								continue;
							}
							wwnsInRightSide.put(rightClient.toString(), rightClient);
						}
					}
					else if (rightLabel.equals("Aliases")){
						Enumeration aliasDeviceEnum = rightZoneNodeChild.children();
						while(aliasDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode rightAliasNode = (DefaultMutableTreeNode)(aliasDeviceEnum.nextElement());
							Alias rightAlias = (Alias)rightAliasNode.getUserObject();
							treeNodeDataForDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMapForRightSide.get(rightAliasNode);
							if (treeNodeDataForDisplay != null && treeNodeDataForDisplay.getChangeFlag()==1)
							{
								continue;
							}
							aliasInRightSide.put(rightAlias.toString(), rightAlias);
						}
					}
				}
			}
		}
		
		//Left Node
		Zone left = (Zone)(rightZoneNode.getUserObject());
		// The variable named left holds the right zone's object from the line above; every
		// addition below goes to that right zone.
		if (leftZoneNode.getChildCount() <= 0){
			// no need to execute the following
		}else{
			Enumeration e = leftZoneNode.children();
			while(e.hasMoreElements()){
				DefaultMutableTreeNode leftNodeChild = (DefaultMutableTreeNode)e.nextElement();
				String leftLabel =  (String)leftNodeChild.getUserObject();
				if (leftNodeChild.getChildCount() > 0){
					if (leftLabel.equals("Switch Ports")){
						Enumeration clientDeviceEnum = leftNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode leftClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							ZonePort leftClient = (ZonePort)leftClientNode.getUserObject();
							// A port counts as present when the right side has one with the same
							// toString value.
							if (portsInRightSide.get(leftClient.toString())==null){
								// add the leftclient to the right zone.
								ZonePort memberClone = leftClient.cloneZonePort(rightDB.getUniqueZoneIdentifier());
								left.addMember(memberClone);
							}
						}
					}
					else if (leftLabel.equals("WWNs")){
						Enumeration clientDeviceEnum = leftNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode leftClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							WWN leftClient = (WWN)leftClientNode.getUserObject();
							// WWNs also need device info registration on the right, done through
							// addWWNToRHSDeviceInfoAndWWNMap.
							if (wwnsInRightSide.get(leftClient.toString())==null){
								// add the leftclient to the right zone.
								WWN memberClone = leftClient.cloneWWN(rightDB.getUniqueZoneIdentifier());
								left.addMember(memberClone);
								// now add the WWN to rightDB also
								addWWNToRHSDeviceInfoAndWWNMap(leftClient, memberClone);
							}
						}
					}
					else if (leftLabel.equals("Aliases")){
						Enumeration aliasDeviceEnum = leftNodeChild.children();
						while(aliasDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode leftAliasNode = (DefaultMutableTreeNode)(aliasDeviceEnum.nextElement());
							Alias leftAlias = (Alias)leftAliasNode.getUserObject();
							// An alias missing from the right zone is looked up in the right
							// database first, so the zone shares an existing right alias instead
							// of getting a duplicate.
							if (aliasInRightSide.get(leftAlias.toString())==null){
								// add the leftclient to the right zone.
								
								// first add the alias to the database.
								Alias leftAliasClone = rightDB.getAlias(leftAlias.toString());
								if (leftAliasClone == null){
									leftAliasClone = leftAlias.cloneAlias(rightDB.getUniqueZoneIdentifier());
									rightDB.addAlias(leftAliasClone);
								}
								// also add the clone to Zone
								left.addMember(leftAliasClone);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds to the right alias every WWN and port of the left alias that it lacks, by toString.
	 * Unlike mergeZones it reads the alias member lists of the model, not the tree nodes, so
	 * display-only copies play no part.
	 */
	private void mergeAliases(DefaultMutableTreeNode leftAliasNode, DefaultMutableTreeNode rightAliasNode) {
		
		HashMap wwnsInRightSide = new HashMap();
		HashMap portsInRightSide = new HashMap();
		
		ZoneInfo rightDB = rightDTO.getZonedb();
		
		Alias right = (Alias)(rightAliasNode.getUserObject());
		// The right alias's members are indexed by name, WWNs and ports separately.
		Iterator i = right.getMemberList();
		while(i.hasNext()){
			ZoningElement member = (ZoningElement)(i.next());
			if (member instanceof WWN)
				wwnsInRightSide.put(member.toString(), member);
			else if (member instanceof ZonePort)
				portsInRightSide.put(member.toString(), member);
		}
		
		Alias left = (Alias)(leftAliasNode.getUserObject());
		i = left.getMemberList();
		while(i.hasNext()){
			ZoningElement member = (ZoningElement)(i.next());
			if (member instanceof WWN){
				// Each added clone is also put into the index, so a name appearing twice in the
				// left list is added only once.
				if (wwnsInRightSide.get(member.toString())==null){
					WWN wwnMember = (WWN)member;
					WWN memberClone = wwnMember.cloneWWN(rightDB.getUniqueZoneIdentifier());
					right.addMember(memberClone);
					// also add it to RHS device info
					addWWNToRHSDeviceInfoAndWWNMap(wwnMember, memberClone);
					// also add the clone to the map.
					wwnsInRightSide.put(memberClone.toString(), memberClone);
				}
				else{
					// member is already present in right side - do nothing here.
				}
			}
			else if (member instanceof ZonePort){
				if (portsInRightSide.get(member.toString())==null){
					ZonePort zonePort = (ZonePort)member;
					ZonePort memberClone = zonePort.cloneZonePort(rightDB.getUniqueZoneIdentifier());
					right.addMember(memberClone);
					// also add the clone to the map.
					portsInRightSide.put(memberClone.toString(), memberClone);
				}
			}
		}
	}

	/**
	 * Merges the Configuration selected in the left tree into the right side.
	 */
	public void doAddCfgAction(){
		
		//if the selectedLeftTreeNode is null just return.
		if (selectedLeftTreeNode != null){
			// The left selection must be a configuration; otherwise the action returns before
			// reaching the save-state update and reload below.
			Object object = selectedLeftTreeNode.getUserObject();
			//check if the left Node is an instance of Configuration
			if (object instanceof Configuration == false)
				return;
			// Now the left node is an instance of Configuration - do the actual work.
			Configuration config = (Configuration) object;
			//otherwise merge the configuration which ever has selected in left
			ZoneInfo rightDB = rightDTO.getZonedb();
			// The right configuration map is keyed by configuration name; a missing name means the
			// configuration is created on the right first.
			HashMap zoneConfigMap = rightDTO.getZoneConfigMap();
			if (zoneConfigMap.get(config.toString())==null){
				//the configuration does not exist in the right side - hence create it.
				Configuration configuration = rightDB.createConfig(config.toString());
				Object[] zoneArray = config.getZoneArray();
				for(int i=0;i<zoneArray.length;i++){
					Zone zone =(Zone)(zoneArray[i]);
					addZoneToConfig(zone, configuration);
				}
			}
			else{
				//the configuration is already there in the RHS - just add zones to it.
				DefaultMutableTreeNode  rightConfNode = (DefaultMutableTreeNode)zoneConfigMap.get(config.toString());
				// Existing right configuration: every left zone is added to it through
				// addZoneToConfig, which merges zones of the same name and skips ones already in
				// the configuration.
				if (rightConfNode != null){
					Configuration rightConf = (Configuration)(rightConfNode.getUserObject());
					Object[] zoneArray = config.getZoneArray();
					for(int i=0;i<zoneArray.length;i++){
						Zone zone =(Zone)(zoneArray[i]);
						addZoneToConfig(zone, rightConf);
					}
				}
			}
		}
		updateSaveButtonState();
		reloadTree();
	}
	
	/**
	 * Moves to the previous conflict, wrapping from the first to the last. With 3 conflicts and
	 * conflictIndex at -1 the sequence is 2, 1, 0, 2. Both sides are selected and scrolled into
	 * view, and the message is put at the top of the details text.
	 */
	public void doPrevConflictAction(){
		int conflictCount = conflictList.size();
		if (conflictCount == 0){
			return;
		}
		// Any index at or below 0 restarts from the end, which also covers the starting value -1.
		if (conflictIndex <= 0)
			conflictIndex = conflictCount;
		conflictIndex--;//as it starts with -1
		
		TreeNodeDataForComparison tNDC = (TreeNodeDataForComparison)conflictList.get(conflictIndex);
		DefaultMutableTreeNode left = tNDC.getLeftTreeNode();
		//now you have the treenode to dispay
		TreeNode[] path = left.getPath();
		// Both nodes of a conflict are expected to be present; a conflict with a null side has no
		// path to show.
		TreePath tp = new TreePath(path);
		zoneDbLeftTree.setSelectionPath(tp);
		zoneDbLeftTree.scrollPathToVisible(tp);
		//Display the Right side
		DefaultMutableTreeNode right = tNDC.getRightTreeNode();
		//now you have the treenode to dispay
		path = right.getPath();
		tp = new TreePath(path);
		zoneDbRightTree.setSelectionPath(tp);
		zoneDbRightTree.scrollPathToVisible(tp);
		//update the text area
		conflictDetailsTextBox.setText(tNDC.getMessage()+ "\n" + conflictDetailsTextBox.getText());
		return;
	}
	
	/**
	 * In a merge check the buttons navigate conflicts instead. Otherwise it steps back through the
	 * difference list of the view shown; from the first entry, or from the start, it stays at
	 * entry 0 instead of wrapping.
	 */
	public void doPrevDiffAction(){
		
		if (invokedFromMergeCheck == true){
			doPrevConflictAction();
			return;
		}
			
		String selectedIndex = (String)compareViewsCombo.getSelectedItem();
		String defaultView = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");
		String h2sView = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");
		String s2hView = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");
		
		// The list is chosen by comparing the combo's text with the three view labels; anything
		// unmatched uses the traditional list.
		ArrayList diffArrayList = differenceArrayListForDefaultView;
		
		if (selectedIndex.equals(h2sView)){
			diffArrayList = differenceArrayListForH2SView;
		}
		else if (selectedIndex.equals(s2hView)){
			diffArrayList = differenceArrayListForS2HView;
		}
		else{
			diffArrayList = differenceArrayListForDefaultView;
		}
		
		// nothing to show when there are no differences
		if (diffArrayList.size() == 0)
			return;
		
		// With 3 differences the sequence from 2 is 1, 0, 0: stepping below 0 is clamped to 0.
		currentDiff--;
		if (currentDiff < 0 || currentDiff >= diffArrayList.size())
			currentDiff = 0;
		
		
		// A difference record may have only one side, for example a node present only on the left,
		// so each side is shown only when it exists.
		ComparisonData cd = (ComparisonData)diffArrayList.get(currentDiff);
		DefaultMutableTreeNode left = null;
		DefaultMutableTreeNode right = null;
		//Display the Left side
		left = cd.getLeftTreeNode();
		//now you have the treenode to dispay
		right = cd.getRightTreeNode();
		if (left!=null)
		{
			TreeNode[] path = left.getPath();
			TreePath tp = new TreePath(path);
			zoneDbLeftTree.setSelectionPath(tp);
			zoneDbLeftTree.scrollPathToVisible(tp);
		}
		if (right!=null)
		{
			TreeNode[] path = right.getPath();
			TreePath tp = new TreePath(path);
			zoneDbRightTree.setSelectionPath(tp);
			zoneDbRightTree.scrollPathToVisible(tp);
		}
	}
	
	/**
	 * Moves to the next conflict, wrapping from the last to the first. With 3 conflicts and
	 * conflictIndex at -1 the sequence is 0, 1, 2, 0.
	 */
	public void doNextConflictAction(){
		
		int conflictCount = conflictList.size();
		if (conflictCount == 0){
			return;
		}
		// At the last entry, or beyond it after the list shrank, the index restarts at -1 so the
		// increment below lands on 0.
		if (conflictIndex >= conflictCount - 1)
			conflictIndex = -1;
			
		conflictIndex++;
		
		TreeNodeDataForComparison tNDC = (TreeNodeDataForComparison)conflictList.get(conflictIndex);
		DefaultMutableTreeNode left = tNDC.getLeftTreeNode();
		//now you have the treenode to dispay
		TreeNode[] path = left.getPath();
		TreePath tp = new TreePath(path);
		zoneDbLeftTree.setSelectionPath(tp);
		zoneDbLeftTree.scrollPathToVisible(tp);
		//Display the Right side
		DefaultMutableTreeNode right = tNDC.getRightTreeNode();
		//now you have the treenode to dispay
		path = right.getPath();
		tp = new TreePath(path);
		zoneDbRightTree.setSelectionPath(tp);
		zoneDbRightTree.scrollPathToVisible(tp);
		//update the text area
		conflictDetailsTextBox.setText(tNDC.getMessage()+ "\n" + conflictDetailsTextBox.getText());
		return;
	}
	
	
	/**
	 * Steps forward through the difference list of the view shown, wrapping from the last entry to
	 * 0; in a merge check it navigates conflicts instead.
	 */
	public void doNextDiffAction(){
		
		if (invokedFromMergeCheck == true){
			doNextConflictAction();
			return;
		}
		String selectedIndex = (String)compareViewsCombo.getSelectedItem();
		String defaultView = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");
		String h2sView = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");
		String s2hView = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");
		
		ArrayList diffArrayList = differenceArrayListForDefaultView;
		
		if (selectedIndex.equals(h2sView)){
			diffArrayList = differenceArrayListForH2SView;
		}
		else if (selectedIndex.equals(s2hView)){
			diffArrayList = differenceArrayListForS2HView;
		}
		else{
			diffArrayList = differenceArrayListForDefaultView;
		}
		// nothing to show when there are no differences
		if (diffArrayList.size() == 0)
			return;
		// With 3 differences the sequence from -1 is 0, 1, 2, 0.
		currentDiff++;
		if (currentDiff >= diffArrayList.size())
			currentDiff = 0;
		if (currentDiff < 0)
			currentDiff = 0;
			
		
		ComparisonData cd = (ComparisonData)diffArrayList.get(currentDiff);
		DefaultMutableTreeNode left = null;
		DefaultMutableTreeNode right = null;
		//Display the Left side
		left = cd.getLeftTreeNode();
		//now you have the treenode to dispay
		right = cd.getRightTreeNode();
		if (left!=null)
		{
			TreeNode[] path = left.getPath();
			TreePath tp = new TreePath(path);
			zoneDbLeftTree.setSelectionPath(tp);
			zoneDbLeftTree.scrollPathToVisible(tp);
		}
		if (right!=null)
		{
			TreeNode[] path = right.getPath();
			TreePath tp = new TreePath(path);
			zoneDbRightTree.setSelectionPath(tp);
			zoneDbRightTree.scrollPathToVisible(tp);
		}
	}
		
	
	/*
	 * This method will only make trees Visible after compare and does nothing else
	 */
	private void makeTreesVisibleAfterCompare()
	{
		// The loaders hide each tree after loading, so nothing is shown until the first comparison
		// has coloured both.
		zoneDbLeftTree.setVisible(true);
		zoneDbRightTree.setVisible(true);
	}
	
	/**
	 * Recomputes every display flag for both databases and rebuilds the difference lists for all
	 * three views. Both sides must be loaded, because the default, host-to-storage and
	 * storage-to-host models of both are used without checks.
	 */
	public void doCompareAction(){
		// Locks on the dialog so that two comparisons cannot interleave their changes to the
		// shared DTO maps.
		synchronized(this){
			// The traditional models are put back first, since the flags computed below are shown
			// in this view.
			zoneDbLeftTree.setModel(leftDefaultViewRoot);
			zoneDbRightTree.setModel(rightDefaultViewRoot);
			clearAdvisoryMessage();
			
			makeTreesVisibleAfterCompare();
			
			// A merge check only collects conflicts. The normal case first removes the
			// display-only copies that an earlier comparison inserted into the right trees, then
			// compares both directions.
			if (invokedFromMergeCheck){
				runConflictIdentification();
			}
			else{
				// Right nodes flagged 1 are copies of left-only elements made by the deleted-node
				// passes; removing them first keeps them from being treated as right elements and
				// copied again.
				deleteRemovedNodesFromTree(rightDTO.getNodeDisplayInfoMap());
				deleteRemovedNodesFromTree(rightDTO.getNodeDisplayInfoMapForHost2Storage());
				deleteRemovedNodesFromTree(rightDTO.getNodeDisplayInfoMapForStorage2Host());
				
				// Left to right marks what exists only on the left, right to left marks what
				// exists only on the right; see runNodeComparison for how the flags differ.
				runNodeComparison("Left To Right");
				runNodeComparison("Right To Left");
			}
			leftDefaultViewRoot.reload();
			rightDefaultViewRoot.reload();
			// Re-applies the viewing level, which depends on the flags just set.
			changeViewingLevels();
			
			//ONLY IF MERGE CHECK IS NOT INVOKED.
			if (!invokedFromMergeCheck){
				// Copies left-only nodes into the right trees as display-only nodes so both trees
				// line up; not done in a merge check.
				generateDeletedNodesForDefaultView();
				
				// The host-to-storage and storage-to-host trees get the same treatment, using
				// their own display maps.
				generateDeletedNodesForH2S(leftH2STreeNode, rightH2STreeNode, leftDTO, rightDTO,
						leftDTO.getNodeDisplayInfoMapForHost2Storage(), rightDTO.getNodeDisplayInfoMapForHost2Storage());
				generateDeletedNodesForS2H(leftS2HTreeNode, rightS2HTreeNode, leftDTO, rightDTO,
						leftDTO.getNodeDisplayInfoMapForStorage2Host(), rightDTO.getNodeDisplayInfoMapForStorage2Host());
			}
			//Note: This is WANTED - execute this in any case (invokedFromMergeCheck is true or false)
			//Always generate the difference ArrayLists
			differenceArrayListForDefaultView = ZoneDBTreeGenerator.generateDifferencesForDefaultView(leftDefaultTreeNode, rightDefaultTreeNode, leftDTO, rightDTO, 
					leftDTO.getNodeDisplayInfoMap(), rightDTO.getNodeDisplayInfoMap());
			// The difference lists for the other two views are also rebuilt here, so changing the
			// view later does not need another comparison.
			differenceArrayListForH2SView = ZoneDBTreeGenerator.generateDifferencesForH2S(leftH2STreeNode, rightH2STreeNode, leftDTO, rightDTO,
					leftDTO.getNodeDisplayInfoMapForHost2Storage(), rightDTO.getNodeDisplayInfoMapForHost2Storage());
			differenceArrayListForS2HView = ZoneDBTreeGenerator.generateDifferencesForS2H(leftS2HTreeNode, rightS2HTreeNode, leftDTO, rightDTO,
					leftDTO.getNodeDisplayInfoMapForStorage2Host(), rightDTO.getNodeDisplayInfoMapForStorage2Host());
			
			
			// The models are set and reloaded again, so the copied nodes and all flags appear in
			// every view.
			zoneDbLeftTree.setModel(leftDefaultViewRoot);
			zoneDbRightTree.setModel(rightDefaultViewRoot);
			leftDefaultViewRoot.reload();
			rightDefaultViewRoot.reload();
			leftH2SViewRoot.reload();
			leftS2HViewRoot.reload();
			rightH2SViewRoot.reload();
			rightS2HViewRoot.reload();
		}
	}

    /**
     * Fills conflictList and conflictMap for a merge check: enabled configurations with different
     * names, configurations whose content differs or whose name belongs to a right zone or alias,
     * and zones whose content differs or whose name belongs to a right alias. Both nodes of each
     * conflict get flag 4.
     */
    private void runConflictIdentification()
    {

        // Navigation restarts from the first conflict after every identification.
        conflictIndex = -1;
        HashMap leftZoneConfigMap = leftDTO.getZoneConfigMap();
        HashMap leftZoneMap = leftDTO.getZoneMap();
        HashMap leftNodeInfoMap = leftDTO.getNodeDisplayInfoMap();

        HashMap rightZoneConfigMap = rightDTO.getZoneConfigMap();
        HashMap rightZoneMap = rightDTO.getZoneMap();
        HashMap rightAliasMap = rightDTO.getAliasMap();
        HashMap rightNodeInfoMap = rightDTO.getNodeDisplayInfoMap();

        ZoneInfo leftZoneInfo = leftDTO.getZonedb();
        ZoneInfo rightZoneInfo = rightDTO.getZonedb();

        // The lists are rebuilt from scratch on every comparison, so resolved conflicts disappear
        // after the next reload.
        conflictList.clear();
        conflictMap.clear();
        Configuration leftEnabledCfg = leftZoneInfo.getEnabledConfig();
        Configuration rightEnabledCfg = rightZoneInfo.getEnabledConfig();
        // Configurations are compared by name; two different enabled configurations count as one
        // conflict, added when at least one of their nodes is found.
        if (leftEnabledCfg != null && rightEnabledCfg != null
                && !leftEnabledCfg.toString().equals(rightEnabledCfg.toString()))
        {
            DefaultMutableTreeNode leftNode = (DefaultMutableTreeNode) leftZoneConfigMap.get(leftEnabledCfg.toString());
            DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode) rightZoneConfigMap.get(rightEnabledCfg.toString());
            if (leftNode != null || rightNode != null)
            {
                TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(leftNode, rightNode, "Enabled Configs with different names exist on both sides");
                conflictList.add(tnDataForDisplay);
            }

        }
        // Each left configuration is matched by name against right configurations, then, if
        // absent, against right zones and right aliases.
        Iterator iter = leftZoneConfigMap.values().iterator();

        while (iter.hasNext())
        {

            DefaultMutableTreeNode treeNodes = (DefaultMutableTreeNode) iter.next();
            TreeNodeDataForDisplay leftConfigNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(treeNodes);
            Configuration config = (Configuration) treeNodes.getUserObject();
            DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode) rightZoneConfigMap.get(config.toString());
            String result = "";
            if (rightNode != null)
            {
                Configuration configRight = (Configuration) rightNode.getUserObject();

                // compareObjs returns the exact text "No Conflicts" when the two match; any other
                // text becomes the conflict message.
                result = ZoneDBHelper.compareObjs(config, configRight);
                if (!result.equals("No Conflicts"))
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, result);
                    if (leftConfigNodeData != null)
                    {
                        // Flag 4 marks both nodes of a conflict for the renderer.
                        leftConfigNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }
                    conflictList.add(tnDataForDisplay);
                }
            }
            else
            {
                result = "";
                // A name clash with a different element kind is recorded in conflictMap too, so
                // mergeAll skips that configuration.
                rightNode = (DefaultMutableTreeNode) rightZoneMap.get(config.toString());

                if (rightNode != null)
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, "Zone with same name exists");
                    conflictList.add(tnDataForDisplay);
                    conflictMap.put(config.toString(), tnDataForDisplay);
                    if (leftConfigNodeData != null)
                    {

                        leftConfigNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }

                }
                // The alias check runs after the zone check, so a name used by both a right zone
                // and a right alias gives two conflicts, and the alias one replaces the zone one
                // in conflictMap.
                rightNode = (DefaultMutableTreeNode) rightAliasMap.get(config.toString());
                if (rightNode != null)
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, "Alias with same name exists");
                    conflictList.add(tnDataForDisplay);
                    conflictMap.put(config.toString(), tnDataForDisplay);
                    if (leftConfigNodeData != null)
                    {
                        leftConfigNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }
                }
            }

        }
        // Left zones are matched by name against right zones; an absent name is checked against
        // right aliases.
        iter = leftZoneMap.values().iterator();
        while (iter.hasNext())
        {
            DefaultMutableTreeNode treeNodes = (DefaultMutableTreeNode) iter.next();
            TreeNodeDataForDisplay leftZoneNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(treeNodes);
            Zone zone = (Zone) treeNodes.getUserObject();
            DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode) rightZoneMap.get(zone.toString());
            String result = "";

            if (rightNode == null)
            {
                rightNode = (DefaultMutableTreeNode) rightAliasMap.get(zone.toString());
                if (rightNode != null)
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, "Alias with same name exists");
                    conflictList.add(tnDataForDisplay);
                    conflictMap.put(zone.toString(), tnDataForDisplay);
                    if (leftZoneNodeData != null)
                    {
                        leftZoneNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightZoneNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightZoneNodeData != null)
                    {
                        rightZoneNodeData.setChangeFlag(4);
                    }
                }
            }
            else
            {
                Zone zoneRight = (Zone) rightNode.getUserObject();
                // Zones present on both sides count as a conflict only when compareObjs reports a
                // difference; these go into conflictList but not conflictMap.
                result = ZoneDBHelper.compareObjs(zone, zoneRight);
                if (!result.equals("No Conflicts"))
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, result);
                    if (leftZoneNodeData != null)
                    {
                        leftZoneNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }
                    conflictList.add(tnDataForDisplay);
                }
            }
        }
        
        // Recorded once per identification; showGui reads it right after the first comparison.
        initialNumberOfConflicts= conflictList.size();

    }

    /**
     * Enables saving after any edit; saveToOrigin and the silent save disable it again.
     */
    private void updateSaveButtonState()
    {
        if (!saveToOriginButton.isEnabled())
        {
            saveToOriginButton.setEnabled(true);
        }
    }

    /**
     * Detaches from their parents every node whose display record in the given map has flag 1; for
     * the right maps these are the display-only copies from the previous comparison. The records
     * themselves stay in the map.
     */
    private void deleteRemovedNodesFromTree(HashMap nodeDisplayInfoMap)
    {
        Iterator itr = nodeDisplayInfoMap.values().iterator();
        while (itr.hasNext())
        {
            TreeNodeDataForDisplay nodeInfo = (TreeNodeDataForDisplay) itr.next();
            if (nodeInfo.getChangeFlag() == 1)
            {
                DefaultMutableTreeNode treenode = nodeInfo.getNode();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treenode.getParent();
                // A node already detached has no parent and is skipped.
                if (parentNode != null)
                {
                    parentNode.remove(treenode);
                    Object userObject = parentNode.getUserObject();
                    if (userObject instanceof Alias)
                    {
                    }
                }

            }
        }
    }

    /**
     * Any left node still flagged 1 after the copy pass becomes 3, so it no longer counts as
     * removed in later passes.
     */
    private void setDeletedNodesToUnchanged(HashMap nodeDisplayInfoMap)
    {
        Iterator itr = nodeDisplayInfoMap.values().iterator();
        while (itr.hasNext())
        {
            TreeNodeDataForDisplay nodeInfo = (TreeNodeDataForDisplay) itr.next();
            if (nodeInfo.getChangeFlag() == 1)
            {

                nodeInfo.setChangeFlag(3);

            }
        }
    }

    /**
     * For the traditional view, copies left-only configurations, zones, aliases and their members
     * into the right tree as nodes flagged 1, and moves the left originals from 1 to 2.
     * Configurations flagged 2 are descended into for missing zones and members, and top-level
     * zones and aliases are handled the same way.
     */
    private void generateDeletedNodesForDefaultView()
    {
        HashMap leftZoneConfigMap = leftDTO.getZoneConfigMap();
        HashMap leftZoneMap = leftDTO.getZoneMap();
        HashMap leftAliasMap = leftDTO.getAliasMap();

        HashMap leftNodeInfoMap = leftDTO.getNodeDisplayInfoMap();

        HashMap rightZoneConfigMap = rightDTO.getZoneConfigMap();
        HashMap rightZoneMap = rightDTO.getZoneMap();
        HashMap rightAliasMap = rightDTO.getAliasMap();
        HashMap rightNodeInfoMap = rightDTO.getNodeDisplayInfoMap();

        Iterator leftConfigItr = leftZoneConfigMap.values().iterator();
        while (leftConfigItr.hasNext())
        {
            DefaultMutableTreeNode leftConfigTreeNode = (DefaultMutableTreeNode) leftConfigItr.next();
            TreeNodeDataForDisplay leftConfigNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftConfigTreeNode);
            int changeFlag = leftConfigNodeData.getChangeFlag();
            switch (changeFlag)
            {
            // Flag 1 here means the left-to-right pass found no right configuration of this name.
            case 1:
            {
                // The copy holds the same Configuration object but none of the left node's
                // children.
                DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftConfigTreeNode.getUserObject());
                TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                leftConfigNodeData.setChangeFlag(2);
                // The copy goes under the right tree's Configurations label, found by its text.
                DefaultMutableTreeNode defaultSubTree = getNodeForLabel(rightDefaultTreeNode, "Configurations");
                defaultSubTree.add(rightTreeNode);
                
                // Linking the copy to the left node's difference record lets difference navigation
                // select it on the right.
                ComparisonData compData= ComparisonData.getComparisonDataForLHSNode(leftConfigTreeNode);
                if (compData!= null)
                {
                    compData.setRightTreeNode(rightTreeNode);
                }
                break;
            }
            case 2:
            {
                DefaultMutableTreeNode leftNode = leftConfigTreeNode;
                Configuration config = (Configuration) leftNode.getUserObject();

                // A changed configuration exists on both sides, so its left zones are compared
                // with the right configuration's zones one by one.
                DefaultMutableTreeNode rightNodeOfInterest = (DefaultMutableTreeNode) rightZoneConfigMap.get(config.toString());
                if (rightNodeOfInterest != null)
                {

                    Enumeration enumeration = leftNode.children();
                    while (enumeration.hasMoreElements())
                    {
                        leftNode = (DefaultMutableTreeNode) enumeration.nextElement();
                        TreeNodeDataForDisplay leftNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftNode);
                        // A zone missing from the right configuration is copied under that
                        // configuration.
                        if (leftNodeData.getChangeFlag() == 1)
                        {
                            DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftNode.getUserObject());
                            TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                            rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                            leftNodeData.setChangeFlag(2);
                            rightNodeOfInterest.add(rightTreeNode);
                            ComparisonData compData= ComparisonData.getComparisonDataForLHSNode(leftNode);
                            if (compData!= null)
                            {
                                compData.setRightTreeNode(rightTreeNode);
                            }
                        }
                        else if (leftNodeData.getChangeFlag() == 2)
                        {
                            Zone leftZone = (Zone) leftNode.getUserObject();
                            // Zones inside a configuration are keyed by configuration name, "~",
                            // then zone name; for zone z1 in configuration cfgA the key is
                            // "cfgA~z1".
                            DefaultMutableTreeNode rightZoneTreeNode = (DefaultMutableTreeNode) rightZoneMap.get(config.toString() + "~" + leftZone.toString());
                            generateDeletedNodesForZones(leftNode, rightZoneTreeNode, leftNodeInfoMap, rightNodeInfoMap);
                        }

                    }

                }
                break;
            }
            }
        }
        // now work on top level zones and aliases
        Iterator leftZoneMapItr = leftZoneMap.values().iterator();
        // Only top-level zones are handled here, recognised by a parent whose user object is a
        // String label.
        while (leftZoneMapItr.hasNext())
        {
            DefaultMutableTreeNode leftZoneTreeNode = (DefaultMutableTreeNode) leftZoneMapItr.next();
            if (((DefaultMutableTreeNode) leftZoneTreeNode.getParent()).getUserObject() instanceof String)
            {
                TreeNodeDataForDisplay leftNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftZoneTreeNode);
                if (leftNodeData.getChangeFlag() == 1)
                {
                    DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftZoneTreeNode.getUserObject());
                    TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                    rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                    leftNodeData.setChangeFlag(2);
                    

                    
                    // The right Zones label is found through the first right zone whose parent is
                    // a label; the copy is then added to that label.
                    DefaultMutableTreeNode parentOfInterest = null;
                    Iterator rightZoneMapItr = rightZoneMap.values().iterator();
                    while (rightZoneMapItr.hasNext() && parentOfInterest == null)
                    {
                        DefaultMutableTreeNode rightZoneTreeNode = (DefaultMutableTreeNode) rightZoneMapItr.next();
                        if (((DefaultMutableTreeNode) rightZoneTreeNode.getParent()).getUserObject() instanceof String)
                        {

                            parentOfInterest = rightZoneTreeNode;

                        }

                    }
                    if (parentOfInterest != null)
                    {
                        ((DefaultMutableTreeNode) parentOfInterest.getParent()).add(rightTreeNode);
                    }
                }
                else if (leftNodeData.getChangeFlag() == 2)
                {
                    // A changed top-level zone has its missing members copied through
                    // generateDeletedNodesForZones, using the bare zone name as key.
                    Zone leftZone = (Zone) leftZoneTreeNode.getUserObject();
                    DefaultMutableTreeNode rightZoneTreeNode = (DefaultMutableTreeNode) rightZoneMap.get(leftZone.toString());

                    generateDeletedNodesForZones(leftZoneTreeNode, rightZoneTreeNode, leftNodeInfoMap, rightNodeInfoMap);
                }
            }
        }

        // Aliases: a left-only alias is copied under the right Aliases label, and a changed one
        // gets its missing members copied.
        Iterator leftAliasMapItr = leftAliasMap.values().iterator();
        while (leftAliasMapItr.hasNext())
        {
            DefaultMutableTreeNode leftAliasTreeNode = (DefaultMutableTreeNode) leftAliasMapItr.next();
            TreeNodeDataForDisplay leftNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftAliasTreeNode);
            if (leftNodeData.getChangeFlag() == 1)
            {
                DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftAliasTreeNode.getUserObject());
                TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                leftNodeData.setChangeFlag(2);
                DefaultMutableTreeNode rightAliases = getNodeForLabel(rightDefaultTreeNode, "Aliases");

                rightAliases.add(rightTreeNode);
            }
            else if (leftNodeData.getChangeFlag() == 2)
            {
                Alias leftAlias = (Alias) leftAliasTreeNode.getUserObject();
                DefaultMutableTreeNode rightAliasTreeNode = (DefaultMutableTreeNode) rightAliasMap.get(leftAlias.toString());

                generateDeletedNodesForAliases(leftAliasTreeNode, rightAliasTreeNode, leftNodeInfoMap, rightNodeInfoMap);
            }
        }

        // After copying, any left node still flagged 1 becomes 3.
        setDeletedNodesToUnchanged(leftDTO.getNodeDisplayInfoMap());
    }

    /**
     * Copies each alias member flagged 1 on the left under the right alias as a new node flagged
     * 1, and moves the left one to 2; child nodes whose user object is not a ZoningElement are
     * skipped.
     */
    private void generateDeletedNodesForAliases(DefaultMutableTreeNode leftAliasTreeNode, DefaultMutableTreeNode rightAliasTreeNode, HashMap leftNodeInfoMap, HashMap rightNodeInfoMap)
    {
        Enumeration enumeration = leftAliasTreeNode.children();
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode aliasMember = (DefaultMutableTreeNode) enumeration.nextElement();
            if (aliasMember.getUserObject() instanceof ZoningElement)
            {
                TreeNodeDataForDisplay nodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(aliasMember);
                if (nodeData.getChangeFlag() == 1)
                {
                    DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(aliasMember.getUserObject());
                    TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                    rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                    rightAliasTreeNode.add(rightTreeNode);
                    nodeData.setChangeFlag(2);
                }
            }
        }

    }

    /**
     * Copies each zone member flagged 1 on the left into the matching label group of the right
     * zone, creating the label node with flag 1 if the right zone lacks it, and moves the left
     * member to 2.
     */
    private void generateDeletedNodesForZones(DefaultMutableTreeNode leftZoneTreeNode, DefaultMutableTreeNode rightZoneTreeNode, HashMap leftNodeInfoMap, HashMap rightNodeInfoMap)
    {
        Enumeration enumeration = leftZoneTreeNode.children();
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) enumeration.nextElement();
            if (subNode.getUserObject() instanceof String)
            {
                String nodeLabel = (String) subNode.getUserObject();

                Enumeration subNodeChildEnumeration = subNode.children();
                // The non-short-circuit | still gives the same result as ||, since each equals
                // call has no side effects.
                if (nodeLabel.equals("Switch Ports") | nodeLabel.equals("WWNs") | nodeLabel.equals("Aliases"))
                {
                    while (subNodeChildEnumeration.hasMoreElements())
                    {
                        DefaultMutableTreeNode switchPortOrWWNNode = (DefaultMutableTreeNode) subNodeChildEnumeration.nextElement();
                        TreeNodeDataForDisplay switchPortOrWWNData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(switchPortOrWWNNode);
                        if (switchPortOrWWNData.getChangeFlag() == 1)
                        {
                            // The right group is found by label text, so ports go under Switch
                            // Ports, WWNs under WWNs and aliases under Aliases.
                            DefaultMutableTreeNode rightSubNode = getNodeForLabel(rightZoneTreeNode, nodeLabel);
                            if (rightSubNode == null)
                            {
                                rightSubNode = new DefaultMutableTreeNode(nodeLabel);
                                TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightSubNode, 1);
                                rightNodeInfoMap.put(rightSubNode, rightNodeData);
                                rightZoneTreeNode.add(rightSubNode);

                            }
                            DefaultMutableTreeNode rightNode = new DefaultMutableTreeNode(switchPortOrWWNNode.getUserObject());
                            TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightNode, 1);
                            rightNodeInfoMap.put(rightNode, rightNodeData);
                            rightSubNode.add(rightNode);
                            switchPortOrWWNData.setChangeFlag(2);
                            
                            // The copy is linked to the left member's difference record, so
                            // difference navigation selects it on the right.
                            ComparisonData compData= ComparisonData.getComparisonDataForLHSNode(switchPortOrWWNNode);
                            if (compData!= null)
                            {
                                compData.setRightTreeNode(rightNode);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies the nodes removed from the left host to storage tree over to the
     * right one, then marks the left removed nodes as unchanged.
     * 
     * @param leftHostToStTreeNode
     * @param rightHostToStTreeNode
     * @param leftNodeInfoMap
     */

    public void generateDeletedNodesForH2S(DefaultMutableTreeNode leftHostToStTreeNode, DefaultMutableTreeNode rightHostToStTreeNode, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftNodeInfoMap, HashMap rightNodeInfoMap)
    {
        // Walks the left host-to-storage configurations: a configuration flagged 1 is copied whole
        // to the right root, while one that exists on both sides has its missing hosts, and the
        // missing children of shared hosts, copied into the right container.
        Enumeration enumeration = leftHostToStTreeNode.children();
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode leftConfigTreeNode = (DefaultMutableTreeNode) enumeration.nextElement();
            TreeNodeDataForDisplay leftConfigNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftConfigTreeNode);
            // Configurations without a display record, or unchanged (3), need nothing copied.
            if (leftConfigNodeData == null || leftConfigNodeData.getChangeFlag() == 3)
                continue;
            Configuration config = (Configuration) leftConfigTreeNode.getUserObject();

            Enumeration hostAdditionEnum = null;
            if (leftConfigNodeData.getChangeFlag() == 1)
            {
                DefaultMutableTreeNode rightConfigTreeNode = new DefaultMutableTreeNode(config);
                TreeNodeDataForDisplay rightConfigNodeData = new TreeNodeDataForDisplay(rightConfigTreeNode, 1);
                rightNodeInfoMap.put(rightConfigTreeNode, rightConfigNodeData);
                leftConfigNodeData.setChangeFlag(2);
                // The copy is appended to the rightH2STreeNode field, the root of the right
                // host-to-storage tree.
                rightH2STreeNode.add(rightConfigTreeNode);
            }
            else
            {
                // Both containers are looked up by configuration name; a configuration not flagged
                // 1 is expected to have a container on each side.
                DTOForZoneDBGeneration.DisplayMapsContainer rightContainer = rightDTO.getH2SContainerForConfig(config.toString());
                DTOForZoneDBGeneration.DisplayMapsContainer leftContainer = leftDTO.getH2SContainerForConfig(config.toString());
                HashMap leftHostAndStCfgNodes = leftContainer.getHostOrStorageDevicesMap();
                Iterator leftHostStorageIter = leftHostAndStCfgNodes.values().iterator();

                while (leftHostStorageIter.hasNext())
                {
                    DefaultMutableTreeNode leftNode = (DefaultMutableTreeNode) leftHostStorageIter.next();
                    TreeNodeDataForDisplay leftNodedisplay = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftNode);
                    if (leftNodedisplay == null)
                        continue;
                    if (leftNodedisplay.getChangeFlag() == 1)
                    {
                        // A missing host goes under the right configuration's Hosts label; when
                        // that label is absent a new label node is made for it.
                        DefaultMutableTreeNode rightstCfgTreeNode = getNodeForLabel(rightContainer.getCfgNode(), "Hosts");
                        if (rightstCfgTreeNode == null)
                        {
                            rightstCfgTreeNode = new DefaultMutableTreeNode("Hosts");
                            TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightstCfgTreeNode, 1);
                            rightNodeInfoMap.put(rightstCfgTreeNode, rightNodeData);
                        }
                        DefaultMutableTreeNode rightStorageOrHostTreeNodeToAdd = new DefaultMutableTreeNode(leftNode.getUserObject());
                        TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightStorageOrHostTreeNodeToAdd, 1);
                        rightNodeInfoMap.put(rightStorageOrHostTreeNodeToAdd, rightNodeData);
                        rightstCfgTreeNode.add(rightStorageOrHostTreeNodeToAdd);
                        leftNodedisplay.setChangeFlag(2);
                    }
                    else if (leftNodedisplay.getChangeFlag() == 2)
                    {
                        // A host present on both sides gets each child flagged 1 copied under the
                        // right host of the same name.
                        hostAdditionEnum = leftNode.children();
                        while (hostAdditionEnum.hasMoreElements())
                        {
                            DefaultMutableTreeNode hostChildNode = (DefaultMutableTreeNode) hostAdditionEnum.nextElement();
                            TreeNodeDataForDisplay hostChildNodedisplay = (TreeNodeDataForDisplay) leftNodeInfoMap.get(hostChildNode);
                            if (hostChildNodedisplay != null)
                            {
                                if (hostChildNodedisplay.getChangeFlag() == 1)
                                {
                                    hostChildNodedisplay.setChangeFlag(2);
                                    // The right host is found in the right container by the left
                                    // host's name.
                                    DefaultMutableTreeNode rightStorageOrHostTreeNodeToAdd = (DefaultMutableTreeNode) rightContainer.getHostOrStorageDevicesMap().get(leftNode.getUserObject().toString());
                                    DefaultMutableTreeNode rightChildTreeNode = new DefaultMutableTreeNode(hostChildNode.getUserObject());
                                    rightStorageOrHostTreeNodeToAdd.add(rightChildTreeNode);
                                    // add it to right node info map
                                    TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightChildTreeNode, 1);
                                    rightNodeInfoMap.put(rightChildTreeNode, rightNodeData);
                                }
                            }
                        }
                    }
                }
            }

        }

        // Remaining left flags of 1 in this view are then set to 3.
        setDeletedNodesToUnchanged(leftDTO.getNodeDisplayInfoMapForHost2Storage());

    }

    /**
     * This method creates the deleted nodes in the storage to host tree for targets and targetlun
     * combinations which are missing in the right tree if they are available in the left tree
     */
    public void generateDeletedNodesForS2H(DefaultMutableTreeNode leftTreeNode,
            DefaultMutableTreeNode rightTreeNode, DTOForZoneDBGeneration leftDTOfor,
            DTOForZoneDBGeneration rightDTOfor, HashMap leftDisplayMapfor, HashMap rightDisplayMapfor) {

        // Storage-to-host counterpart of generateDeletedNodesForH2S: configurations flagged 1 are
        // copied whole to the right root, while shared configurations have missing target devices
        // copied under the right Targets label and missing children of shared targets copied under
        // the matching right target.
        Enumeration childrenEnum = leftTreeNode.children();

        while (childrenEnum.hasMoreElements()) {
            DefaultMutableTreeNode leftCfgTreeNode = (DefaultMutableTreeNode) childrenEnum
                    .nextElement();
            TreeNodeDataForDisplay cfgTreeNodeDataForDisplay = (TreeNodeDataForDisplay) leftDisplayMapfor
                    .get(leftCfgTreeNode);

            // Configurations without a display record or flagged 3 are skipped.
            if (cfgTreeNodeDataForDisplay != null
                    && cfgTreeNodeDataForDisplay.getChangeFlag() != 3) {

                Configuration cfg = (Configuration) leftCfgTreeNode.getUserObject();

                if (cfgTreeNodeDataForDisplay.getChangeFlag() == 1) {
                    // Adding the new node in the right tree
                    DefaultMutableTreeNode newCfgTreeNode = new DefaultMutableTreeNode(cfg);
                    rightDisplayMapfor.put(newCfgTreeNode, new TreeNodeDataForDisplay(newCfgTreeNode,
                            1));
                    cfgTreeNodeDataForDisplay.setChangeFlag(2);

                    // Appended to the rightS2HTreeNode field, the root of the right
                    // storage-to-host tree.
                    rightS2HTreeNode.add(newCfgTreeNode);
                } else {
                    // code to append under right node for configuration with same name

                    DTOForZoneDBGeneration.DisplayMapsContainer dMap = rightDTOfor
                            .getS2HContainerForConfig(cfg.toString());

                    // The left container is looked up by configuration name, and its device map
                    // supplies the target nodes to check.
                    Map leftDTOForHMap = (leftDTOfor.getS2HContainerForConfig(cfg.toString()))
                            .getHostOrStorageDevicesMap();

                    Collection leftDTOForHMapValues = leftDTOForHMap.values();

                    for (Object leftDTOForHTree : leftDTOForHMapValues) {
                        TreeNodeDataForDisplay hostDeviceTreeNodeDataForDisplay = (TreeNodeDataForDisplay) leftDisplayMapfor
                                .get(leftDTOForHTree);
                        if (hostDeviceTreeNodeDataForDisplay != null) {
                            if (hostDeviceTreeNodeDataForDisplay.getChangeFlag() == 1) {
                                DefaultMutableTreeNode newDTOForHNode = null;
                                // A missing target goes under the right Targets label; when that
                                // label is absent a new label node is made for it.
                                newDTOForHNode = getNodeForLabel(dMap.getCfgNode(),
                                        "Targets");

                                if (newDTOForHNode == null) {
                                    newDTOForHNode = new DefaultMutableTreeNode("Targets");
                                    rightDisplayMapfor.put(newDTOForHNode,
                                            new TreeNodeDataForDisplay(newDTOForHNode,
                                                    1));
                                }

                                // node for target device
                                DefaultMutableTreeNode newDTOForHNode1 = new DefaultMutableTreeNode(
                                        ((DefaultMutableTreeNode) leftDTOForHTree).getUserObject());

                                rightDisplayMapfor.put(newDTOForHNode1,
                                        new TreeNodeDataForDisplay(newDTOForHNode1, 1));

                                newDTOForHNode.add(newDTOForHNode1);

                                hostDeviceTreeNodeDataForDisplay.setChangeFlag(2);
                            } else if (hostDeviceTreeNodeDataForDisplay.getChangeFlag() == 2) {

                                // For a target present on both sides, each child flagged 1 is
                                // copied under the right target of the same name, found in the
                                // right container's device map.
                                Enumeration targetLuns = ((DefaultMutableTreeNode) leftDTOForHTree)
                                        .children();

                                while (targetLuns.hasMoreElements()) {
                                    DefaultMutableTreeNode targetlun = (DefaultMutableTreeNode) targetLuns
                                            .nextElement();

                                    TreeNodeDataForDisplay targetLunNodeDataForDisplay = (TreeNodeDataForDisplay) leftDisplayMapfor
                                            .get(targetlun);

                                    if (targetLunNodeDataForDisplay != null
                                            && targetLunNodeDataForDisplay.getChangeFlag() == 1) {

                                        // node for target LUN
                                        targetLunNodeDataForDisplay.setChangeFlag(2);

                                        DefaultMutableTreeNode hstMapper = (DefaultMutableTreeNode) dMap
                                                .getHostOrStorageDevicesMap().get(
                                                        ((DefaultMutableTreeNode) leftDTOForHTree)
                                                                .getUserObject().toString());

                                        DefaultMutableTreeNode newTargetLunNode = new DefaultMutableTreeNode(
                                                targetlun.getUserObject());

                                        hstMapper.add(newTargetLunNode);

                                        rightDisplayMapfor.put(newTargetLunNode,
                                                new TreeNodeDataForDisplay(newTargetLunNode,
                                                        1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Remaining left flags of 1 in the storage-to-host map then become 3.
        HashMap storageHostMapValues = leftDTOfor.getNodeDisplayInfoMapForStorage2Host();
        setDeletedNodesToUnchanged(storageHostMapValues);
    }

    /**
     * Calculate the Moderations for Right and LeftTree Basically this iterates throgh nodes one by
     * one as per hashmap
     * 
     * @param comparisonDirection "Left To Right" or the opposite direction
     */
    private void runNodeComparison(String comparisonDirection) {
        // The default Input Tree
        HashMap leftConfigMapTemp;
        // Compares one side against the other and writes change flags into the first side's
        // display maps. "Left To Right" examines left nodes and marks those missing on the right
        // with flag 1; any other value swaps the DTOs and marks right-only nodes with flag 0.
        // Parents of marked nodes and the other side's label nodes move from unchanged (3) to
        // changed (2).
        HashMap leftZoneMapTemp;
        HashMap leftAliasMapTemp;
        HashMap leftZoneNodeDataForDisplayMapIP;

        // The default Out TREE(Right TREE)
        HashMap rightConfigMapTemp;
        HashMap rightZoneMapTemp;
        HashMap rightAliasMapTemp;
        HashMap rightZoneNodeDataForDisplayMap;
        // oldStateFlag is the flag given to nodes missing on the other side, newStateFlag the flag
        // for the other direction; they swap with the direction.
        int oldStateFlag = 0;
        int newStateFlag = 0;

        DTOForZoneDBGeneration leftCopyDTO = null;
        DTOForZoneDBGeneration rightCopyDTO = null;

        // Added to process One Behaviour depending on Direction and TO VARIABLIZE the behaviour.
        if (comparisonDirection.equalsIgnoreCase("Left To Right")) {
            // For "Left To Right" the examined maps are the left DTO's, and the other side's are
            // the right DTO's.
            leftConfigMapTemp = leftDTO.getZoneConfigMap();
            leftZoneMapTemp = leftDTO.getZoneMap();
            leftAliasMapTemp = leftDTO.getAliasMap();
            leftZoneNodeDataForDisplayMapIP = leftDTO.getNodeDisplayInfoMap();

            rightConfigMapTemp = rightDTO.getZoneConfigMap();
            rightZoneMapTemp = rightDTO.getZoneMap();
            rightAliasMapTemp = rightDTO.getAliasMap();
            rightZoneNodeDataForDisplayMap = rightDTO.getNodeDisplayInfoMap();

            oldStateFlag = 1;
            newStateFlag = 0;

            leftCopyDTO = leftDTO;
            rightCopyDTO = rightDTO;
        } else {
            // Any other direction string examines the right DTO against the left one.
            leftConfigMapTemp = rightDTO.getZoneConfigMap();
            leftZoneMapTemp = rightDTO.getZoneMap();
            leftAliasMapTemp = rightDTO.getAliasMap();
            leftZoneNodeDataForDisplayMapIP = rightDTO.getNodeDisplayInfoMap();

            rightConfigMapTemp = leftDTO.getZoneConfigMap();
            rightZoneMapTemp = leftDTO.getZoneMap();
            rightAliasMapTemp = leftDTO.getAliasMap();
            rightZoneNodeDataForDisplayMap = leftDTO.getNodeDisplayInfoMap();

            // In this direction right-only nodes get flag 0.
            oldStateFlag = 0;
            newStateFlag = 1;

            rightCopyDTO = leftDTO;
            leftCopyDTO = rightDTO;
        }

        // Host to Storage and Storage to Host Tree Comparison

        /** call for generating host2stroage tree modifications **/
        compareH2STrees(leftCopyDTO, rightCopyDTO, oldStateFlag, newStateFlag);

        // The host and storage views are compared before the traditional one; they use their own
        // display maps, so the order does not change the results.
        compareS2HTrees(leftCopyDTO, rightCopyDTO, oldStateFlag, newStateFlag);

        // ZONE Configuration Comparison
        Collection leftTreeConfigTreeNodes = leftConfigMapTemp.values();

        // Each configuration of the examined side is looked up by name on the other side.
        for (Object leftConfigNode : leftTreeConfigTreeNodes) {
            TreeNodeDataForDisplay leftConfigNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                    .get(leftConfigNode);

            // Every examined configuration node must have a display record, since a missing one
            // would be dereferenced below.
            DefaultMutableTreeNode rightConfigNode = (DefaultMutableTreeNode) rightConfigMapTemp
                    .get(((Configuration) ((DefaultMutableTreeNode) leftConfigNode).getUserObject())
                            .toString());

            // Just Updating The State to Deleted
            if (rightConfigNode == null) {
                // Set this node as deleted state
                leftConfigNodeInDisplayMap.setChangeFlag(oldStateFlag);

                // Setting Parent Node to ModifiedState
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                        .get(((DefaultMutableTreeNode) leftConfigNode).getParent());
                // The parent, the Configurations label, moves from unchanged (3) to changed (2); a
                // parent already marked otherwise keeps its flag.
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting ZoneConfigurations Label to ModifiedState
                DefaultMutableTreeNode rightZoneConfigLabelNode = rightCopyDTO
                        .getConfigLabelNode();
                // The other side's Configurations label also becomes 2, getting a new record when
                // it has none, so both labels show a change.
                if (rightZoneConfigLabelNode != null) {
                    TreeNodeDataForDisplay rtConLabelNodeInDisplayMap = (TreeNodeDataForDisplay) rightZoneNodeDataForDisplayMap
                            .get(rightZoneConfigLabelNode);
                    if (rtConLabelNodeInDisplayMap == null) {
                        rtConLabelNodeInDisplayMap = new TreeNodeDataForDisplay(
                                rightZoneConfigLabelNode, 2);
                        rightZoneNodeDataForDisplayMap.put(rightZoneConfigLabelNode,
                                rtConLabelNodeInDisplayMap);
                    }
                    if (rtConLabelNodeInDisplayMap.getChangeFlag() == 3) {
                        rtConLabelNodeInDisplayMap.setChangeFlag(2);
                    }
                }
            } else {
                // Configurations present on both sides are compared zone by zone.
                compareZoneConfigTreeNodes((DefaultMutableTreeNode) leftConfigNode,
                        rightConfigNode, oldStateFlag, newStateFlag,
                        leftZoneNodeDataForDisplayMapIP, rightZoneNodeDataForDisplayMap);
            }
        }

        // ZOnes Comparison
        Collection leftTreeZoneTreeNodes = leftZoneMapTemp.values();

        // Zones follow the same pattern, matched by the key their node is stored under.
        for (Object leftZoneNode : leftTreeZoneTreeNodes) {
            TreeNodeDataForDisplay leftZoneNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                    .get(leftZoneNode);

            DefaultMutableTreeNode rightZoneNode = (DefaultMutableTreeNode) rightZoneMapTemp
                    .get(((Zone) ((DefaultMutableTreeNode) leftZoneNode).getUserObject()).toString());

            // Just Updating The State to Deleted
            if (rightZoneNode == null) {
                // Set this node as deleted state
                leftZoneNodeInDisplayMap.setChangeFlag(oldStateFlag);

                // Setting Parent Node to ModifiedState
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                        .get(((DefaultMutableTreeNode) leftZoneNode).getParent());
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting Zones Label to ModifiedState
                DefaultMutableTreeNode rightZoneLabelNode = rightCopyDTO.getZoneLabelNode();
                // The other side's Zones label is marked changed in the same way as the
                // Configurations label.
                if (rightZoneLabelNode != null) {
                    TreeNodeDataForDisplay rtZoneLabelNodeInDisplayMap = (TreeNodeDataForDisplay) rightZoneNodeDataForDisplayMap
                            .get(rightZoneLabelNode);
                    if (rtZoneLabelNodeInDisplayMap == null) {
                        rtZoneLabelNodeInDisplayMap = new TreeNodeDataForDisplay(rightZoneLabelNode,
                                2);
                        rightZoneNodeDataForDisplayMap.put(rightZoneLabelNode,
                                rtZoneLabelNodeInDisplayMap);
                    }
                    if (rtZoneLabelNodeInDisplayMap.getChangeFlag() == 3) {
                        rtZoneLabelNodeInDisplayMap.setChangeFlag(2);
                    }
                }
            } else {
                // Zones present on both sides are compared member by member.
                compareZoneTreeNodes((DefaultMutableTreeNode) leftZoneNode, rightZoneNode,
                        oldStateFlag, newStateFlag, leftZoneNodeDataForDisplayMapIP,
                        rightZoneNodeDataForDisplayMap);
            }
        }

        // Aliases Comparison
        Collection leftTreeAliasTreeNodes = leftAliasMapTemp.values();

        // Aliases follow the same pattern with the Aliases label.
        for (Object leftAliasNode : leftTreeAliasTreeNodes) {
            TreeNodeDataForDisplay leftAliasNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                    .get(leftAliasNode);
            DefaultMutableTreeNode rightAliasNode = (DefaultMutableTreeNode) rightAliasMapTemp
                    .get(((Alias) ((DefaultMutableTreeNode) leftAliasNode).getUserObject())
                            .toString());

            // Just Updating The State to Deleted
            if (rightAliasNode == null) {
                // Set this node as deleted state
                leftAliasNodeInDisplayMap.setChangeFlag(oldStateFlag);

                // Setting Parent Node to ModifiedState
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                        .get(((DefaultMutableTreeNode) leftAliasNode).getParent());
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting Aliases Label to ModifiedState
                DefaultMutableTreeNode rightAliasLabelNode = rightCopyDTO.getAliasLabelNode();
                if (rightAliasLabelNode != null) {
                    TreeNodeDataForDisplay rtAliasLabelNodeInDisplayMap = (TreeNodeDataForDisplay) rightZoneNodeDataForDisplayMap
                            .get(rightAliasLabelNode);
                    if (rtAliasLabelNodeInDisplayMap == null) {
                        rtAliasLabelNodeInDisplayMap = new TreeNodeDataForDisplay(
                                rightAliasLabelNode, 2);
                        rightZoneNodeDataForDisplayMap.put(rightAliasLabelNode,
                                rtAliasLabelNodeInDisplayMap);
                    }
                    if (rtAliasLabelNodeInDisplayMap.getChangeFlag() == 3) {
                        rtAliasLabelNodeInDisplayMap.setChangeFlag(2);
                    }
                }
            } else {
                // Aliases present on both sides have their members compared; only the examined
                // side's map is updated.
                compareAliasTreeNodes((DefaultMutableTreeNode) leftAliasNode, rightAliasNode,
                        oldStateFlag, newStateFlag, leftZoneNodeDataForDisplayMapIP);
            }
        }

    }

    /**
     * this function compares the Host to Storage Nodes between two trees and sets the node states
     * respectively
     */
    private void compareH2STrees(DTOForZoneDBGeneration leftTree, DTOForZoneDBGeneration rightTree,
            int leftTreeNodeState, int rightTreeNodeState) {
        // Compares the host-to-storage containers of one side against the other, by configuration
        // name. A configuration missing on the other side is flagged with leftTreeNodeState as a
        // whole; shared configurations go to compareHostToStorageConfigs.
        HashMap storageDeviceContainerMapForLeftTree = leftTree.getH2SContainerMap();
        HashMap storageDeviceContainerMapForRightTree = rightTree.getH2SContainerMap();

        Map leftTreeNodeDataForDisplayMap = leftTree.getNodeDisplayInfoMapForHost2Storage();
        Map rightTreeNodeDataForDisplayMap = rightTree.getNodeDisplayInfoMapForHost2Storage();

        Set allConfigsInLeftTree = storageDeviceContainerMapForLeftTree.keySet();

        // The keys are configuration names, and both maps are indexed with them.
        for (Object configName : allConfigsInLeftTree) {
            DTOForZoneDBGeneration.DisplayMapsContainer rightS2HDisplayContainer = (DTOForZoneDBGeneration.DisplayMapsContainer) storageDeviceContainerMapForRightTree
                    .get(configName.toString());

            DTOForZoneDBGeneration.DisplayMapsContainer leftS2HDisplayContainer = (DTOForZoneDBGeneration.DisplayMapsContainer) storageDeviceContainerMapForLeftTree
                    .get(configName.toString());

            if (rightS2HDisplayContainer == null) {
                // set the left node to the left tree state
                Collection targetlunCollection = leftS2HDisplayContainer
                        .getHostOrStorageDevicesMap().values();
                Iterator targetLunIterator = targetlunCollection.iterator();
                // When the configuration has devices, the node flagged is two levels above the
                // first device: the device sits under its group label, and the label under the
                // configuration node.
                if (targetLunIterator.hasNext()) {

                    DefaultMutableTreeNode targetLunTreeNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) targetLunIterator
                            .next()).getParent();
                    DefaultMutableTreeNode storageDeviceTreeRootNode = (DefaultMutableTreeNode) targetLunTreeNode
                            .getParent();
                    TreeNodeDataForDisplay storageDeviceTreeRootNodeDataForDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                            .get(storageDeviceTreeRootNode);

                    if (storageDeviceTreeRootNodeDataForDisplay == null) {
                        storageDeviceTreeRootNodeDataForDisplay = new TreeNodeDataForDisplay(
                                storageDeviceTreeRootNode, leftTreeNodeState);
                        leftTreeNodeDataForDisplayMap.put(storageDeviceTreeRootNode,
                                storageDeviceTreeRootNodeDataForDisplay);
                    }
                    storageDeviceTreeRootNodeDataForDisplay.setChangeFlag(leftTreeNodeState);
                } else {
                    // A configuration without device nodes is flagged through its own
                    // configuration node.
                    DefaultMutableTreeNode cfgTreeNode = leftS2HDisplayContainer.getCfgNode();

                    TreeNodeDataForDisplay cfgTreeNodeDataForDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                            .get(cfgTreeNode);

                    if (cfgTreeNodeDataForDisplay == null) {
                        cfgTreeNodeDataForDisplay = new TreeNodeDataForDisplay(cfgTreeNode,
                                leftTreeNodeState);
                        leftTreeNodeDataForDisplayMap.put(cfgTreeNode, cfgTreeNodeDataForDisplay);
                    }
                    cfgTreeNodeDataForDisplay.setChangeFlag(leftTreeNodeState);
                    // There are no device nodes under the config node, so the config node itself
                    // gets the left tree state

                }
            } else {
                compareHostToStorageConfigs(leftS2HDisplayContainer, rightS2HDisplayContainer,
                        leftTreeNodeDataForDisplayMap, rightTreeNodeDataForDisplayMap,
                        leftTreeNodeState, rightTreeNodeState);
            }
        }
    }

    /**
     * Compares the hosts of one configuration. A host missing on the other side is flagged and its
     * ancestors marked changed. For shared hosts, mapped devices, initiator and target pairs and
     * unknown members missing on the other side are flagged and their parents marked changed.
     * Missing display records are created before flags are set.
     */
    private void compareHostToStorageConfigs(DTOForZoneDBGeneration.DisplayMapsContainer leftS2HDisplayContainer,
            DTOForZoneDBGeneration.DisplayMapsContainer rightS2HDisplayContainer, Map leftTreeNodeDataForDisplayMap,
            Map rightTreeNodeDataForDisplayMap, int leftTreeNodeState, int rightTreeNodeState) {

        Map leftStorageHostMap = leftS2HDisplayContainer.getHostOrStorageDevicesMap();
        Map rightStorageHostMap = rightS2HDisplayContainer.getHostOrStorageDevicesMap();

        // Hosts are matched by the toString value of their user object.
        for (DefaultMutableTreeNode leftTreeHostOrStoNode : (Collection<DefaultMutableTreeNode>) leftStorageHostMap
                .values()) {
            DefaultMutableTreeNode rightTreeHostOrStoNode = (DefaultMutableTreeNode) rightStorageHostMap
                    .get(leftTreeHostOrStoNode.getUserObject().toString());

            // A missing host gets leftTreeNodeState; its parent label and grandparent
            // configuration move from 3 to 2, and records made here for them start at 2.
            if (rightTreeHostOrStoNode == null) {
                TreeNodeDataForDisplay iLeftTreeNodeInDisplayNodeMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                        .get(leftTreeHostOrStoNode);

                if (iLeftTreeNodeInDisplayNodeMap == null) {
                    iLeftTreeNodeInDisplayNodeMap = new TreeNodeDataForDisplay(
                            leftTreeHostOrStoNode, leftTreeNodeState);
                    leftTreeNodeDataForDisplayMap.put(leftTreeHostOrStoNode,
                            iLeftTreeNodeInDisplayNodeMap);
                }
                iLeftTreeNodeInDisplayNodeMap.setChangeFlag(leftTreeNodeState);

                // Setting the parent notes to modified state
                DefaultMutableTreeNode leftParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                        .getParent();
                // The parent of a host node is its group label, such as Hosts.
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                        .get(leftParentNode);
                if (leftParentNodeInDisplayMap == null) {
                    leftParentNodeInDisplayMap = new TreeNodeDataForDisplay(leftParentNode,
                            2);
                    leftTreeNodeDataForDisplayMap.put(leftParentNode, leftParentNodeInDisplayMap);
                }
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting the grand-parent notes to modified state
                DefaultMutableTreeNode leftgrandParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                        .getParent().getParent();
                // The grandparent is the configuration node.
                TreeNodeDataForDisplay leftgrandParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                        .get(leftgrandParentNode);
                if (leftgrandParentNodeInDisplayMap == null) {
                    leftgrandParentNodeInDisplayMap = new TreeNodeDataForDisplay(leftgrandParentNode,
                            2);
                    leftTreeNodeDataForDisplayMap.put(leftgrandParentNode,
                            leftgrandParentNodeInDisplayMap);
                }
                if (leftgrandParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftgrandParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting the right config node to modified state
                DefaultMutableTreeNode rightTargetsNode = rightS2HDisplayContainer
                        .getCfgNode();
                // The other side's configuration node and its first child, when that child is the
                // Hosts label, are also marked changed.
                TreeNodeDataForDisplay rightTargetsNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                        .get(rightTargetsNode);
                if (rightTargetsNodeInDisplayMap == null) {
                    rightTargetsNodeInDisplayMap = new TreeNodeDataForDisplay(rightTargetsNode,
                            2);
                    rightTreeNodeDataForDisplayMap.put(rightTargetsNode, rightTargetsNodeInDisplayMap);
                }
                if (rightTargetsNodeInDisplayMap.getChangeFlag() == 3) {
                    rightTargetsNodeInDisplayMap.setChangeFlag(2);
                }

                // rightTargetsNodeInDisplayMap HOSTS Node
                DefaultMutableTreeNode rightTargetsNodeHOSTSNode = null;

                // Only the first child is examined, and only when its text is exactly "Hosts".
                if (rightS2HDisplayContainer.getCfgNode().children().hasMoreElements()) {
                    rightTargetsNodeHOSTSNode = (DefaultMutableTreeNode) rightS2HDisplayContainer
                            .getCfgNode().children().nextElement();

                    if (rightTargetsNodeHOSTSNode.getUserObject().toString().equals("Hosts")) {
                        TreeNodeDataForDisplay rightTargetsNodeHOSTSNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightTargetsNodeHOSTSNode);
                        if (rightTargetsNodeHOSTSNodeInDisplayMap == null) {
                            rightTargetsNodeHOSTSNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    rightTargetsNodeHOSTSNode, 2);
                            rightTreeNodeDataForDisplayMap.put(rightTargetsNodeHOSTSNode,
                                    rightTargetsNodeHOSTSNodeInDisplayMap);
                        }
                        if (rightTargetsNodeHOSTSNodeInDisplayMap.getChangeFlag() == 3) {
                            rightTargetsNodeHOSTSNodeInDisplayMap.setChangeFlag(2);
                        }
                    }
                }
            } else {
                // For a host on both sides, mapped devices are keyed by host name followed
                // directly by device name; host "h1" with device "d1" gives the key "h1d1".
                Map leftTargetLunsOnHostOrStorage = leftS2HDisplayContainer
                        .getMappedDevicesMap();
                Map rightTargetLunsOnHostOrStorage = rightS2HDisplayContainer
                        .getMappedDevicesMap();

                Collection targetlunNodes = leftTargetLunsOnHostOrStorage.values();
                for (DefaultMutableTreeNode targetLunNodeOfOnHost : (Collection<DefaultMutableTreeNode>) targetlunNodes) {
                    // The same key is looked up on both sides; a device is flagged only when the
                    // key exists on the examined side and not on the other.
                    DefaultMutableTreeNode rightTargetLunOfOnHostNode = (DefaultMutableTreeNode) rightTargetLunsOnHostOrStorage
                            .get(leftTreeHostOrStoNode.getUserObject().toString()
                                    + targetLunNodeOfOnHost.getUserObject().toString());

                    DefaultMutableTreeNode leftTargetLunOfOnHostNode = (DefaultMutableTreeNode) leftTargetLunsOnHostOrStorage
                            .get(leftTreeHostOrStoNode.getUserObject().toString()
                                    + targetLunNodeOfOnHost.getUserObject().toString());

                    if (rightTargetLunOfOnHostNode == null && leftTargetLunOfOnHostNode != null) {
                        TreeNodeDataForDisplay iTargetLunNodeInDisplayNodeMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(targetLunNodeOfOnHost);
                        if (iTargetLunNodeInDisplayNodeMap == null) {
                            iTargetLunNodeInDisplayNodeMap = new TreeNodeDataForDisplay(
                                    targetLunNodeOfOnHost, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(targetLunNodeOfOnHost,
                                    iTargetLunNodeInDisplayNodeMap);
                        }
                        iTargetLunNodeInDisplayNodeMap.setChangeFlag(leftTreeNodeState);

                        // The examined host gets a record starting at 3 if it had none, and moves
                        // from 3 to 2.
                        TreeNodeDataForDisplay leftTreeHostOrStoNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftTreeHostOrStoNode);
                        if (leftTreeHostOrStoNodeInDisplayMap == null) {
                            leftTreeHostOrStoNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    leftTreeHostOrStoNode, 3);
                            leftTreeNodeDataForDisplayMap.put(leftTreeHostOrStoNode,
                                    leftTreeHostOrStoNodeInDisplayMap);
                        }
                        if (leftTreeHostOrStoNodeInDisplayMap.getChangeFlag() == 3) {
                            leftTreeHostOrStoNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the parent notes to modified state
                        DefaultMutableTreeNode leftParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                                .getParent();
                        TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftParentNode);
                        if (leftParentNodeInDisplayMap == null) {
                            leftParentNodeInDisplayMap = new TreeNodeDataForDisplay(leftParentNode,
                                    2);
                            leftTreeNodeDataForDisplayMap.put(leftParentNode,
                                    leftParentNodeInDisplayMap);
                        }
                        if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                            leftParentNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the grand-parent notes to modified state
                        DefaultMutableTreeNode leftgrandParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                                .getParent().getParent();
                        TreeNodeDataForDisplay leftgrandParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftgrandParentNode);
                        if (leftgrandParentNodeInDisplayMap == null) {
                            leftgrandParentNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    leftgrandParentNode, 2);
                            leftTreeNodeDataForDisplayMap.put(leftgrandParentNode,
                                    leftgrandParentNodeInDisplayMap);
                        }
                        if (leftgrandParentNodeInDisplayMap.getChangeFlag() == 3) {
                            leftgrandParentNodeInDisplayMap.setChangeFlag(2);
                        }

                        // The host on the other side, its parent and its grandparent are moved
                        // from 3 to 2 as well, so both trees show the change along the same path.
                        TreeNodeDataForDisplay rightTreeHostOrStoNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightTreeHostOrStoNode);
                        if (rightTreeHostOrStoNodeInDisplayMap == null) {
                            rightTreeHostOrStoNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    rightTreeHostOrStoNode, leftTreeNodeState);
                            rightTreeNodeDataForDisplayMap.put(rightTreeHostOrStoNode,
                                    rightTreeHostOrStoNodeInDisplayMap);
                        }
                        if (rightTreeHostOrStoNodeInDisplayMap.getChangeFlag() == 3) {
                            rightTreeHostOrStoNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the parent notes to modified state
                        DefaultMutableTreeNode rightParentNode = (DefaultMutableTreeNode) rightTreeHostOrStoNode
                                .getParent();
                        TreeNodeDataForDisplay rightParentNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightParentNode);
                        if (rightParentNodeInDisplayMap == null) {
                            rightParentNodeInDisplayMap = new TreeNodeDataForDisplay(rightParentNode,
                                    2);
                            rightTreeNodeDataForDisplayMap.put(rightParentNode,
                                    rightParentNodeInDisplayMap);
                        }
                        if (rightParentNodeInDisplayMap.getChangeFlag() == 3) {
                            rightParentNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the grand-parent notes to modified state
                        DefaultMutableTreeNode rightgrandParentNode = (DefaultMutableTreeNode) rightTreeHostOrStoNode
                                .getParent().getParent();
                        TreeNodeDataForDisplay rightgrandParentNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightgrandParentNode);
                        if (rightgrandParentNodeInDisplayMap == null) {
                            rightgrandParentNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    rightgrandParentNode, 2);
                            rightTreeNodeDataForDisplayMap.put(rightgrandParentNode,
                                    rightgrandParentNodeInDisplayMap);
                        }
                        if (rightgrandParentNodeInDisplayMap.getChangeFlag() == 3) {
                            rightgrandParentNodeInDisplayMap.setChangeFlag(2);
                        }
                    }
                }

                // initiators and target combination
                Map leftTreeInitiatorAndTargetCombos = leftS2HDisplayContainer
                        .getInitiatorAndTargetDevicesMap();
                // Initiator and target nodes are looked up in the other side's map using the node
                // object itself as the key.
                Map rightTreeInitiatorAndTargetCombos = rightS2HDisplayContainer
                        .getInitiatorAndTargetDevicesMap();

                for (DefaultMutableTreeNode leftInitiatorAndTargetCombo : (Collection<DefaultMutableTreeNode>) leftTreeInitiatorAndTargetCombos
                        .values()) {
                    // When no entry is found, the node gets leftTreeNodeState and its parent is
                    // set to 2 unconditionally.
                    if ((DefaultMutableTreeNode) rightTreeInitiatorAndTargetCombos
                            .get(leftInitiatorAndTargetCombo) == null) {

                        TreeNodeDataForDisplay leftInitiatorAndTargetComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftInitiatorAndTargetCombo);

                        if (leftInitiatorAndTargetComboDisplay == null) {
                            leftInitiatorAndTargetComboDisplay = new TreeNodeDataForDisplay(
                                    leftInitiatorAndTargetCombo, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftInitiatorAndTargetCombo,
                                    leftInitiatorAndTargetComboDisplay);
                        }

                        leftInitiatorAndTargetComboDisplay.setChangeFlag(leftTreeNodeState);

                        DefaultMutableTreeNode leftInitiatorAndTargetParentCombo = (DefaultMutableTreeNode) leftInitiatorAndTargetCombo
                                .getParent();

                        TreeNodeDataForDisplay leftInitiatorAndTargetParentComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftInitiatorAndTargetParentCombo);

                        if (leftInitiatorAndTargetParentComboDisplay == null) {
                            leftInitiatorAndTargetParentComboDisplay = new TreeNodeDataForDisplay(
                                    leftInitiatorAndTargetParentCombo, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftInitiatorAndTargetParentCombo,
                                    leftInitiatorAndTargetParentComboDisplay);
                        }

                        leftInitiatorAndTargetParentComboDisplay.setChangeFlag(2);
                    }
                }

                // unknown combination
                Map leftTreeUnknownCombos = leftS2HDisplayContainer
                        .getUnknownDevicesMap();
                // Unknown members are handled in the same way as initiator and target pairs.
                Map rightTreeUnknownCombos = rightS2HDisplayContainer
                        .getUnknownDevicesMap();

                for (DefaultMutableTreeNode leftUnknownCombo : (Collection<DefaultMutableTreeNode>) leftTreeUnknownCombos
                        .values()) {
                    if ((DefaultMutableTreeNode) rightTreeUnknownCombos.get(leftUnknownCombo) == null) {
                        TreeNodeDataForDisplay leftUnknownComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftUnknownCombo);

                        if (leftUnknownComboDisplay == null) {
                            leftUnknownComboDisplay = new TreeNodeDataForDisplay(leftUnknownCombo,
                                    leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftUnknownCombo,
                                    leftUnknownComboDisplay);
                        }

                        leftUnknownComboDisplay.setChangeFlag(leftTreeNodeState);

                        DefaultMutableTreeNode leftParentUnknownCombo = (DefaultMutableTreeNode) leftUnknownCombo
                                .getParent();

                        TreeNodeDataForDisplay leftParentUnknownComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftParentUnknownCombo);

                        if (leftParentUnknownComboDisplay == null) {
                            leftParentUnknownComboDisplay = new TreeNodeDataForDisplay(
                                    leftParentUnknownCombo, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftParentUnknownCombo,
                                    leftParentUnknownComboDisplay);
                        }

                        leftParentUnknownComboDisplay.setChangeFlag(2);
                    }
                }
            }
        }
    }


	/**
	 * Storage-to-host counterpart of compareH2STrees. changeFlag goes to elements of currentTrees
	 * missing from otherTrees; shared configurations are handed to compareStorageToHostConfigs.
	 */
	private void compareS2HTrees(DTOForZoneDBGeneration currentTrees, DTOForZoneDBGeneration otherTrees, int changeFlag, int changeFlagForDescendants) {
		HashMap<String,DTOForZoneDBGeneration.DisplayMapsContainer> currentMapForS2H = currentTrees.getS2HContainerMap();
		HashMap<String,DTOForZoneDBGeneration.DisplayMapsContainer> otherMapForS2H = otherTrees.getS2HContainerMap();
		HashMap currentDisplaysForS2H = currentTrees.getNodeDisplayInfoMapForStorage2Host();
		HashMap otherDisplaysForS2H = otherTrees.getNodeDisplayInfoMapForStorage2Host();
		for (Object o : currentMapForS2H.keySet()) {
			String ca = o.toString();
			DTOForZoneDBGeneration.DisplayMapsContainer currentMaps = null;
			DTOForZoneDBGeneration.DisplayMapsContainer otherMaps = null;
			// currentMaps receives the other DTO's container for this configuration and otherMaps
			// this DTO's own; the names are used as they stand below.
			currentMaps = otherMapForS2H.get(ca);
			otherMaps = currentMapForS2H.get(ca);
			// No container on the other side means the whole configuration is missing there.
			if (currentMaps == null) {
				Collection<DefaultMutableTreeNode> hosts = otherMaps.getHostOrStorageDevicesMap().values();
				Iterator<DefaultMutableTreeNode> i = hosts.iterator();
				// With devices present, the node flagged is two levels above the first device,
				// that is the configuration node; without devices the configuration node is taken
				// directly.
				if (i.hasNext()) {
					DefaultMutableTreeNode m = i.next();
					TreeNode n = m.getParent();
					DefaultMutableTreeNode topMost = (DefaultMutableTreeNode) n.getParent();
					TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplaysForS2H.get(topMost);
					if (t == null) {
						t = new TreeNodeDataForDisplay(topMost, changeFlag);
						currentDisplaysForS2H.put(topMost, t);
					}
					t.setChangeFlag(changeFlag);
				} else {
					DefaultMutableTreeNode cfgNode = otherMaps.getCfgNode();
					TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplaysForS2H.get(cfgNode);
					if (t == null) {
						t = new TreeNodeDataForDisplay(cfgNode, changeFlag);
						currentDisplaysForS2H.put(cfgNode, t);
					}
					t.setChangeFlag(changeFlag);
				}
			} else {
				// The argument order puts this DTO's container first, so inside
				// compareStorageToHostConfigs currentMaps is this side's container again.
				compareStorageToHostConfigs(otherMaps, currentMaps, currentDisplaysForS2H, otherDisplaysForS2H, changeFlag, changeFlagForDescendants);
			}
		}		
	}

	/**
	 * Compares the storage devices of one configuration and flags this side's elements missing on
	 * the other side, marking their ancestors changed. Missing display records are created as
	 * needed before flags are set.
	 */
	private void compareStorageToHostConfigs(DTOForZoneDBGeneration.DisplayMapsContainer currentMaps, DTOForZoneDBGeneration.DisplayMapsContainer otherMaps, Map currentDisplayMap, Map otherDisplayMap, int changeFlag, int changeFlagForDescendants) {
		Map hostsMapCurrent = currentMaps.getHostOrStorageDevicesMap();
		Map hostsMapOther = otherMaps.getHostOrStorageDevicesMap();
		for (Object o : hostsMapCurrent.values()) {
			DefaultMutableTreeNode hostCurrentNode = (DefaultMutableTreeNode) o;
			// Devices are matched by the toString value of their user object.
			DefaultMutableTreeNode hostOtherNode = (DefaultMutableTreeNode) hostsMapOther.get(hostCurrentNode.getUserObject().toString());
			// A missing device gets changeFlag; its parent label and grandparent configuration
			// move from 3 to 2.
			if (hostOtherNode == null) {
				TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(hostCurrentNode);
				if (t == null) {
					t = new TreeNodeDataForDisplay(hostCurrentNode, changeFlag);
					currentDisplayMap.put(hostCurrentNode, t);
				}
				t.setChangeFlag(changeFlag);
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) hostCurrentNode.getParent();
				TreeNodeDataForDisplay nDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(n);
				if (nDisplay == null) {
					nDisplay = new TreeNodeDataForDisplay(n, 2);
					currentDisplayMap.put(n, nDisplay);
				}
				if (nDisplay.getChangeFlag() == 3) {
					nDisplay.setChangeFlag(2);
				}
				DefaultMutableTreeNode m = (DefaultMutableTreeNode) hostCurrentNode.getParent().getParent();
				TreeNodeDataForDisplay mDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(m);
				if (mDisplay == null) {
					mDisplay = new TreeNodeDataForDisplay(m, 2);
					currentDisplayMap.put(m, mDisplay);
				}
				if (mDisplay.getChangeFlag() == 3) {
					mDisplay.setChangeFlag(2);
				}
				// The other side's configuration node is looked up in the other map; a record
				// created for it here is put into the current map.
				DefaultMutableTreeNode cfgNode = otherMaps.getCfgNode();
				TreeNodeDataForDisplay cfgNodeDisplay = (TreeNodeDataForDisplay) otherDisplayMap.get(cfgNode);
				if (cfgNodeDisplay == null) {
					cfgNodeDisplay = new TreeNodeDataForDisplay(cfgNode, 2);
					currentDisplayMap.put(cfgNode, cfgNodeDisplay);
				}
				if (cfgNodeDisplay.getChangeFlag() == 3) {
					cfgNodeDisplay.setChangeFlag(2);
				}
				// When the other configuration's first child is the Targets label, its record is
				// moved from 3 to 2 as well.
				if (otherMaps.getCfgNode().children().hasMoreElements()) {
					DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) otherMaps.getCfgNode().children().nextElement();
					if (targetNode.getUserObject().toString().equals("Targets")) {
						TreeNodeDataForDisplay targetNodeDisplay = (TreeNodeDataForDisplay) otherDisplayMap.get(targetNode);
						if (targetNodeDisplay == null) {
							targetNodeDisplay = new TreeNodeDataForDisplay(targetNode, 2);
							currentDisplayMap.put(targetNode, targetNodeDisplay);
						}
						if (targetNodeDisplay.getChangeFlag() == 3) {
							targetNodeDisplay.setChangeFlag(2);
						}
					}
				}
			} else {
				// For shared devices, mapped devices are keyed by device name followed directly by
				// mapped name, for example "t1" and "h1" give "t1h1".
				Map mappedDevicesMapCurrentLHS = currentMaps.getMappedDevicesMap();
				Map mappedDevicesMapCompareRHS = otherMaps.getMappedDevicesMap();
				for (Object o1 : mappedDevicesMapCurrentLHS.values()) {
					DefaultMutableTreeNode mappedDeviceNodeCurrentLHS = (DefaultMutableTreeNode) o1;
					DefaultMutableTreeNode mappedDeviceNodeCurrentRHS = (DefaultMutableTreeNode) mappedDevicesMapCompareRHS.get(hostCurrentNode.getUserObject().toString() + mappedDeviceNodeCurrentLHS.getUserObject().toString());
					DefaultMutableTreeNode mappedDeviceNodeCompareLHS = (DefaultMutableTreeNode) mappedDevicesMapCurrentLHS.get(hostCurrentNode.getUserObject().toString() + mappedDeviceNodeCurrentLHS.getUserObject().toString());
					// Flagged only when the key exists on this side and not on the other; this
					// side's device, its parent and grandparent are then set to 2.
					if (mappedDeviceNodeCurrentRHS == null && mappedDeviceNodeCompareLHS != null) {
						TreeNodeDataForDisplay mappedDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mappedDeviceNodeCurrentLHS);
						if (mappedDeviceNodeDisplay == null) {
							mappedDeviceNodeDisplay = new TreeNodeDataForDisplay(mappedDeviceNodeCurrentLHS, changeFlag);
							currentDisplayMap.put(mappedDeviceNodeCurrentLHS, mappedDeviceNodeDisplay);
						}
						mappedDeviceNodeDisplay.setChangeFlag(changeFlag);
						TreeNodeDataForDisplay storageDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(hostCurrentNode);
						if (storageDisplay == null) {
							storageDisplay = new TreeNodeDataForDisplay(hostCurrentNode, changeFlag);
							currentDisplayMap.put(hostCurrentNode, storageDisplay);
						}
						storageDisplay.setChangeFlag(2);
						DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) hostCurrentNode.getParent();
						TreeNodeDataForDisplay hostNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(hostNode);
						if (hostNodeDisplay == null) {
							hostNodeDisplay = new TreeNodeDataForDisplay(hostNode, changeFlag);
							currentDisplayMap.put(hostNode, hostNodeDisplay);
						}
						hostNodeDisplay.setChangeFlag(2);
						DefaultMutableTreeNode m = (DefaultMutableTreeNode) hostCurrentNode.getParent().getParent();
						TreeNodeDataForDisplay mNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(m);
						if (mNodeDisplay == null) {
							mNodeDisplay = new TreeNodeDataForDisplay(m, changeFlag);
							currentDisplayMap.put(m, mNodeDisplay);
						}
						mNodeDisplay.setChangeFlag(2);
						// rhs items added, highlight them
						TreeNodeDataForDisplay mappedDeviceNodeOtherDisplay = (TreeNodeDataForDisplay) otherDisplayMap.get(hostOtherNode);
						// The matching device on the other side and its ancestors are set to 2
						// too, so both trees show the change.
						if (mappedDeviceNodeOtherDisplay == null) {
							mappedDeviceNodeOtherDisplay = new TreeNodeDataForDisplay(hostCurrentNode, changeFlag);
							otherDisplayMap.put(hostOtherNode, mappedDeviceNodeOtherDisplay);
						}
						mappedDeviceNodeOtherDisplay.setChangeFlag(2);
						DefaultMutableTreeNode hostNodeOther = (DefaultMutableTreeNode) hostOtherNode.getParent();
						TreeNodeDataForDisplay hostNodeOtherDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(hostNodeOther);
						if (hostNodeOtherDisplay == null) {
							hostNodeOtherDisplay = new TreeNodeDataForDisplay(hostNodeOther, changeFlag);
							otherDisplayMap.put(hostNodeOther, hostNodeOtherDisplay);
						}
						hostNodeOtherDisplay.setChangeFlag(2);
						DefaultMutableTreeNode mOther = (DefaultMutableTreeNode) hostOtherNode.getParent().getParent();
						TreeNodeDataForDisplay mOtherDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mOther);
						if (mOtherDisplay == null) {
							mOtherDisplay = new TreeNodeDataForDisplay(mOther, changeFlag);
							otherDisplayMap.put(mOther, mOtherDisplay);
						}
						mOtherDisplay.setChangeFlag(2);
					}
				}
				// Initiator and target nodes are looked up in the other map by the node object
				// itself; when none is found the node gets changeFlag and its parent is set to 2.
				Map initiatorAndTargetDeviceNodeMapCurrentLHS = currentMaps.getInitiatorAndTargetDevicesMap();
				Map initiatorAndTargetDeviceNodeMapCurrentRHS = otherMaps.getInitiatorAndTargetDevicesMap();
				for (Object o1 : initiatorAndTargetDeviceNodeMapCurrentLHS.values()) {
					DefaultMutableTreeNode initiatorOrTargetNodeLHS = (DefaultMutableTreeNode) o1;
					DefaultMutableTreeNode initiatorOrTargetNodeRHS = (DefaultMutableTreeNode) initiatorAndTargetDeviceNodeMapCurrentRHS.get(initiatorOrTargetNodeLHS);
					if (initiatorOrTargetNodeRHS == null) {
						TreeNodeDataForDisplay initiatorOrTargetNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(initiatorOrTargetNodeLHS);
						if (initiatorOrTargetNodeDisplay == null) {
							initiatorOrTargetNodeDisplay = new TreeNodeDataForDisplay(initiatorOrTargetNodeLHS, changeFlag);
							currentDisplayMap.put(initiatorOrTargetNodeLHS, initiatorOrTargetNodeDisplay);
						}
						initiatorOrTargetNodeDisplay.setChangeFlag(changeFlag);
						DefaultMutableTreeNode mappedDeviceNodeNodeCompare = (DefaultMutableTreeNode) initiatorOrTargetNodeLHS.getParent();
						TreeNodeDataForDisplay mappedDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mappedDeviceNodeNodeCompare);
						if (mappedDeviceNodeDisplay == null) {
							mappedDeviceNodeDisplay = new TreeNodeDataForDisplay(mappedDeviceNodeNodeCompare, changeFlag);
							currentDisplayMap.put(mappedDeviceNodeNodeCompare, mappedDeviceNodeDisplay);
						}
						mappedDeviceNodeDisplay.setChangeFlag(2);
					}
				}
				// Unknown members follow the same rule.
				Map unknownDevicesMapCurrentLHS = currentMaps.getUnknownDevicesMap();
				Map unknownDevicesMapCurrentRHS = otherMaps.getUnknownDevicesMap();
				for (Object o1 : unknownDevicesMapCurrentLHS.values()) {
					DefaultMutableTreeNode unknownDeviceNodeLHS = (DefaultMutableTreeNode) o1;
					DefaultMutableTreeNode unknownDeviceNodeRHS = (DefaultMutableTreeNode) unknownDevicesMapCurrentRHS.get(unknownDeviceNodeLHS);
					if (unknownDeviceNodeRHS == null) {
						TreeNodeDataForDisplay unknownDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(unknownDeviceNodeLHS);
						if (unknownDeviceNodeDisplay == null) {
							unknownDeviceNodeDisplay = new TreeNodeDataForDisplay(unknownDeviceNodeLHS, changeFlag);
							currentDisplayMap.put(unknownDeviceNodeLHS, unknownDeviceNodeDisplay);
						}
						unknownDeviceNodeDisplay.setChangeFlag(changeFlag);
						DefaultMutableTreeNode mappedDeviceNodeNodeCompare = (DefaultMutableTreeNode) unknownDeviceNodeLHS.getParent();
						TreeNodeDataForDisplay mappedDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mappedDeviceNodeNodeCompare);
						if (mappedDeviceNodeDisplay == null) {
							mappedDeviceNodeDisplay = new TreeNodeDataForDisplay(mappedDeviceNodeNodeCompare, changeFlag);
							currentDisplayMap.put(mappedDeviceNodeNodeCompare, mappedDeviceNodeDisplay);
						}
						mappedDeviceNodeDisplay.setChangeFlag(2);
					}
				}
			}
		}		
	}

	/**
	 * Compares the members of two zone nodes by label group and name. Members of the current zone
	 * missing from the other get currentChangeFlag and their label is set to 2; when anything
	 * differs, the current zone and its ancestors move from 3 to 2, and the other zone's matching
	 * labels and ancestors too. Returns whether the members differ.
	 */
	private boolean compareZoneTreeNodes(DefaultMutableTreeNode zoneTreeNodeCurrent, DefaultMutableTreeNode zoneTreeNodeCompare, int currentChangeFlag, int compareChangeFlag, HashMap currentDisplayMap, HashMap compareDisplayMap) {
		HashMap wwns = new HashMap();
		HashMap switchPorts = new HashMap();
		HashMap aliases = new HashMap();
		boolean wwnsAreDifferent = false;
		boolean switchPortsAreDifferent = false;
		boolean aliasesAreDifferent = false;
		boolean zoneMembersAreDifferent = false;
		// A different number of label groups alone counts as a difference, even if no member is
		// flagged below.
		if (zoneTreeNodeCompare.getChildCount() != zoneTreeNodeCurrent.getChildCount()) {
			zoneMembersAreDifferent = true;
		}
		// First pass: index the other zone's members by name within each label group.
		if (zoneTreeNodeCompare.getChildCount() > 0) {
			Enumeration children = zoneTreeNodeCompare.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				String userObject = (String) node.getUserObject();
				if (node.getChildCount() > 0) {
					if (userObject.equals("Switch Ports")) {
                        Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode portNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							ZonePort port = (ZonePort) portNode.getUserObject();
							switchPorts.put(port.toString(), port);
						}
					} else if (userObject.equals("WWNs")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode wwnNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							WWN wwn = (WWN) wwnNode.getUserObject();
							wwns.put(wwn.toString(), wwn);
						}
					} else if (userObject.equals("Aliases")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode aliasNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							Alias alias = (Alias) aliasNode.getUserObject();
							aliases.put(alias.toString(), alias);
						}
					}
				}
			}
		}
		// Second pass: each current member not found in its group is flagged; for example current
		// WWNs {a, b} against {a} flags b and sets the current WWNs label to 2.
		if (zoneTreeNodeCurrent.getChildCount() > 0) {
			Enumeration children = zoneTreeNodeCurrent.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				String userObject = (String) node.getUserObject();
				if (node.getChildCount() > 0) {
					if (userObject.equals("Switch Ports")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode portNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							ZonePort port = (ZonePort) portNode.getUserObject();
							ZonePort compPort = (ZonePort) switchPorts.get(port.toString());
							if (compPort == null) {
								// Every current member node must already have a display record,
								// because the record is dereferenced without a check.
								TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(portNode);
								t.setChangeFlag(currentChangeFlag);
								t = (TreeNodeDataForDisplay) currentDisplayMap.get(node);
								t.setChangeFlag(2);
								zoneMembersAreDifferent = true;
								switchPortsAreDifferent = true;
							}
						}
					} else if (userObject.equals("WWNs")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode wwnNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							WWN wwn = (WWN) wwnNode.getUserObject();
							WWN compWWN = (WWN) wwns.get(wwn.toString());
							if (compWWN == null) {
								TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(wwnNode);
								t.setChangeFlag(currentChangeFlag);
								t = (TreeNodeDataForDisplay) currentDisplayMap.get(node);
								t.setChangeFlag(2);
								zoneMembersAreDifferent = true;
								wwnsAreDifferent = true;
							}
						}
					} else if (userObject.equals("Aliases")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode aliasNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							Alias alias = (Alias) aliasNode.getUserObject();
							Alias compAlias = (Alias) aliases.get(alias.toString());
							if (compAlias == null) {
								TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(aliasNode);
								t.setChangeFlag(currentChangeFlag);
								t = (TreeNodeDataForDisplay) currentDisplayMap.get(node);
								t.setChangeFlag(2);
								zoneMembersAreDifferent = true;
								aliasesAreDifferent = true;
							}
						}
					}
				}
			}
		}
		// The zone and its parent move from 3 to 2; the grandparent, a configuration or the root,
		// gets a record starting at 2 when it has none.
		if (zoneMembersAreDifferent) {
			TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(zoneTreeNodeCurrent);
			if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
			t = (TreeNodeDataForDisplay) currentDisplayMap.get(zoneTreeNodeCurrent.getParent());
			if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
			DefaultMutableTreeNode zoneConfigNode = (DefaultMutableTreeNode) zoneTreeNodeCurrent.getParent().getParent();
			if (zoneConfigNode != null) {
				t = (TreeNodeDataForDisplay) currentDisplayMap.get(zoneConfigNode);
				if (t == null) {
					t = new TreeNodeDataForDisplay(zoneConfigNode, 2);
					currentDisplayMap.put(zoneConfigNode, t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
			}
		}
		// On the other zone, each label group that had a missing member, together with the zone
		// and its ancestors up to the configuration, is moved from 3 to 2, creating records
		// starting at 3 where needed.
		Enumeration children = zoneTreeNodeCompare.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
			String userObject = (String) node.getUserObject();
			boolean childrenChanged = false;
			if (userObject.equals("Switch Ports")) {
				childrenChanged = switchPortsAreDifferent;
			} else if (userObject.equals("WWNs")) {
				childrenChanged = wwnsAreDifferent;
			} else if (userObject.equals("Aliases")) {
				childrenChanged = aliasesAreDifferent;
			}
			if (childrenChanged == true) {
				TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) compareDisplayMap.get(node);
				if (t == null) {
					t = new TreeNodeDataForDisplay(node, 3);
					compareDisplayMap.put(node, t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
				t = (TreeNodeDataForDisplay) compareDisplayMap.get(node.getParent());
				if (t == null) {
					t = new TreeNodeDataForDisplay((DefaultMutableTreeNode) node.getParent(), 3);
					compareDisplayMap.put(node.getParent(), t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
				t = (TreeNodeDataForDisplay) compareDisplayMap.get(node.getParent().getParent());
				if (t == null) {
					t = new TreeNodeDataForDisplay((DefaultMutableTreeNode) node.getParent().getParent(), 3);
					compareDisplayMap.put(node.getParent().getParent(), t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
				// The node three levels above a label is the configuration when the zone sits
				// under one; a record created for it here is put into the current map.
				DefaultMutableTreeNode zoneConfigNode = (DefaultMutableTreeNode) node.getParent().getParent().getParent();
				if (zoneConfigNode != null) {
					t = (TreeNodeDataForDisplay) compareDisplayMap.get(zoneConfigNode);
					if (t == null) {
						t = new TreeNodeDataForDisplay(zoneConfigNode, 2);
						currentDisplayMap.put(zoneConfigNode, t);
					}
					if (t.getChangeFlag() == 3) {
						t.setChangeFlag(2);
					}
				}
			}
		}
		return zoneMembersAreDifferent;
	}

	/**
	 * Compares the zones of two configuration nodes by name. Zones missing from the other
	 * configuration get currentChangeFlag and the other configuration moves from 3 to 2; shared
	 * zones are compared with compareZoneTreeNodes. A difference moves the current configuration
	 * and its parent from 3 to 2.
	 */
	private void compareZoneConfigTreeNodes(DefaultMutableTreeNode zoneConfigTreeNodeCurrent, DefaultMutableTreeNode zoneConfigTreeNodeCompare, int currentChangeFlag, int compareChangeFlag, HashMap currentDisplayMap, HashMap compareDisplayMap) {
		boolean zoneConfigsAreDifferent = false;
		// A different zone count counts as a difference on its own.
		if (zoneConfigTreeNodeCompare.getChildCount() != zoneConfigTreeNodeCurrent.getChildCount())
			zoneConfigsAreDifferent = true;
		HashMap zonesDB = new HashMap();
		HashMap zoneTreeNodeDB = new HashMap();
		// The other configuration's zones are indexed by name, with their nodes, for the
		// zone-level comparison.
		if (zoneConfigTreeNodeCompare.getChildCount() > 0) {
			Enumeration children = zoneConfigTreeNodeCompare.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				Zone zone = (Zone) node.getUserObject();
				zonesDB.put(zone.toString(), zone);
				zoneTreeNodeDB.put(zone.toString(), node);
			}
		}
		if (zoneConfigTreeNodeCurrent.getChildCount() > 0) {
			Enumeration children = zoneConfigTreeNodeCurrent.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				Zone zone = (Zone) node.getUserObject();
				Object compZone = zonesDB.get(zone.toString());
				// A zone missing from the other configuration must already have a display record
				// on this side.
				if (compZone == null) {
					TreeNodeDataForDisplay t = (TreeNodeDataForDisplay)currentDisplayMap.get(node);
					t.setChangeFlag(currentChangeFlag);
					zoneConfigsAreDifferent = true;
					t = (TreeNodeDataForDisplay)compareDisplayMap.get(zoneConfigTreeNodeCompare);
					if (t == null) {
						t = new TreeNodeDataForDisplay(zoneConfigTreeNodeCompare, 3);
						compareDisplayMap.put(zoneConfigTreeNodeCompare, t);
					}
					if (t.getChangeFlag() == 3) {
						t.setChangeFlag(2);
					}
				} else {
					// A shared zone counts as a difference only if compareZoneTreeNodes reports
					// one.
					boolean zoneHasChanged = compareZoneTreeNodes(node, (DefaultMutableTreeNode) zoneTreeNodeDB.get(zone.toString()), currentChangeFlag, compareChangeFlag, currentDisplayMap, compareDisplayMap);
					zoneConfigsAreDifferent = zoneConfigsAreDifferent | zoneHasChanged;
				}
			}
		}
		if (zoneConfigsAreDifferent) {
			TreeNodeDataForDisplay t = (TreeNodeDataForDisplay)currentDisplayMap.get(zoneConfigTreeNodeCurrent);
			if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
            t = (TreeNodeDataForDisplay)currentDisplayMap.get(zoneConfigTreeNodeCurrent.getParent());
            if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
		}
	}

    /**
     * Compares the members of two alias nodes by name: zonedbTreeNode is the examined alias and
     * zoneDBTreeNode the one on the other side. Examined members missing on the other side get
     * removedFlag, and a difference moves the alias and its parent from 3 to 2.
     */
    private void compareAliasTreeNodes(DefaultMutableTreeNode zonedbTreeNode, DefaultMutableTreeNode zoneDBTreeNode, int removedFlag, int changedFlag, HashMap nodeDisplayInfoMap)
    {
        ZoningElement usrObject = null;

        boolean changedFromUnchanged = false;
        HashMap zonedbMemberMap = new HashMap();

        // A different member count alone marks the alias as changed.
        if(zoneDBTreeNode.getChildCount() !=  zonedbTreeNode.getChildCount())
        {
            changedFromUnchanged = true;
        }

        // Every child of an alias node holds a ZoningElement, indexed here by toString.
        if(zoneDBTreeNode.getChildCount() > 0)
        {
            Enumeration members = zoneDBTreeNode.children();

            for(;members.hasMoreElements();)
            {
                DefaultMutableTreeNode memberTreeNode = (DefaultMutableTreeNode)members.nextElement();
                usrObject = ((ZoningElement)memberTreeNode.getUserObject());
                zonedbMemberMap.put(usrObject.toString(), usrObject);
            }
        }

        // Examined members missing from the index are flagged, creating their display record when
        // needed.
        if(zonedbTreeNode.getChildCount() > 0)
        {
            Enumeration zoneDBMembers = zonedbTreeNode.children();

            for(;zoneDBMembers.hasMoreElements();)
            {
                TreeNodeDataForDisplay nodeDisplay = null;
                DefaultMutableTreeNode memberTreeNode = (DefaultMutableTreeNode)zoneDBMembers.nextElement();
                usrObject = ((ZoningElement)memberTreeNode.getUserObject());
                Object obj = zonedbMemberMap.get(usrObject.toString());

                if(obj == null)
                {
                    nodeDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMap.get(memberTreeNode);

                    if(nodeDisplay == null)
                    {
                        nodeDisplay = new TreeNodeDataForDisplay(memberTreeNode, removedFlag);

                        //Register the display info for the removed member
                        nodeDisplayInfoMap.put(memberTreeNode, nodeDisplay);
                    }

                    nodeDisplay.setChangeFlag(removedFlag);
                    changedFromUnchanged = true;
                }
            }
        }

        //Now mark the alias and its parent as changed (2) if they are still unchanged (3)
        if(changedFromUnchanged)
        {
            TreeNodeDataForDisplay nodeDisplayForParent =  (TreeNodeDataForDisplay)nodeDisplayInfoMap.get(zonedbTreeNode);

            if(nodeDisplayForParent.getChangeFlag() == 3)
            {
                nodeDisplayForParent.setChangeFlag(2);
            }

            TreeNodeDataForDisplay nodeDisplayForZonedbParent =  (TreeNodeDataForDisplay)nodeDisplayInfoMap.get(zonedbTreeNode.getParent());

            //Now check if the parent node is unchanged and mark it as changed if so
            if(nodeDisplayForZonedbParent.getChangeFlag() == 3)
            {
                nodeDisplayForZonedbParent.setChangeFlag(2);
            }
        }
    }

    /**
     * Fills the DTO's WWN list and map and its device info list and map from the parsed ZoneInfo;
     * the tree generators and addWWNToRHSDeviceInfoAndWWNMap rely on them.
     */
    private void populateDTOWithWWNAndDeviceInfoListAndMaps(DTOForZoneDBGeneration dto) throws ZoneManagerException
    {
        // The lists are built first; the two maps are derived from them, the device info map keyed
        // by WWN toString as noted in addWWNToRHSDeviceInfoAndWWNMap.
        ArrayList wwnList = (ArrayList)ZoneDBTreeGenerator.getWWNs(dto.getZonedb());

        ArrayList deviceInfoList = (ArrayList)ZoneDBHelper.getWWNRoleList(wwnList);
        dto.setDeviceInfoList(deviceInfoList);
        dto.setWwnList(wwnList);
        Map devInfoMap = ZoneDBHelper.getMapForDeviceInfo(deviceInfoList);
        Map wwnMap = ZoneDBTreeGenerator.getMapForDeviceWWNs(wwnList);
        dto.setZoneDBDeviceInfoMap((HashMap)devInfoMap);
        dto.setZoneDBWWNMap((HashMap)wwnMap);
    }

    /**
     * Loads the left database, either from the selector or from leftGZoneInfoString, builds the
     * three left models, and hides the left tree until the next comparison. Errors are logged and
     * leave the previous left state partly replaced, depending on where they occurred.
     */
    public void selectLeftZoneDB()
    {
        try
        {
            // Without supplied strings the user picks the database; otherwise a descriptor is
            // built with the root AD name and the left switch as fabric name.
            if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
            {
                leftZoneDatabase = invokeZoneDBSelector();
            }
            else
            {
                leftZoneDatabase = new ZoneDatabase();
                leftZoneDatabase.setAdName("root");
                leftZoneDatabase.setFabricName(leftSwitchName);
            }

            // A null result from the selector leaves the left side unchanged.
            if(leftZoneDatabase != null)
            {
                // A fresh ZoneInfo replaces the previous one, so edits shown before are discarded
                // for this side.
                leftDTO.setZonedb(new ZoneInfo(leftZoneDatabase.getAdName(), leftZoneDatabase.getFabricName(), leftZoneDatabase.getZoneDbName()));

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    boolean showProgressDialog = false;

                    BProgressWindow progressDialog = new BProgressWindow("Retrieving ZoneDB Contents ");

                    // Only databases that are not live are sized beforehand; live ones never
                    // trigger the warning.
                    if(leftZoneDatabase.isLive() == false)
                    {
                        int sizeOfDiffDB = ZoneDBHelper.getZoneDBSize(leftZoneDatabase.getZoneDbId());

                        // The threshold is 800 * 1024 = 819200; a size of 1048576 is reported as
                        // 1048576 / 1024 = 1024 kb.
                        if(sizeOfDiffDB > 800*1024)
                        {
                            showProgressDialog = true;
                            JOptionPane.showMessageDialog(this, "Since the size of the Offline Zone Database is " + (sizeOfDiffDB/1024) + " kb, which is pretty large, it might take around 7-8 minutes to retrieve the contents.","Loading Large Offline Zone Database",JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    // The progress window runs only when the size warning was given; stop is
                    // called either way.
                    progressDialog.setIndeterminate(true);

                    if(showProgressDialog)
                    {
                        progressDialog.startIndeterminate();
                    }

                    // The right side passes true as the third argument of getZoneDatabaseString
                    // where this call passes false.
                    leftDTO.getZonedb().parseData(ZoneDBHelper.getZoneDatabaseString(leftZoneDatabase, ZoneDBHelper.APP_USER, false));
                    progressDialog.stop();

                    // A new left database invalidates flags computed against the old one, so the
                    // right side's flags are reset.
                    if(rightDTO != null)
                    {
                        rightDTO.resetAllNodesToUnchanged();
                    }
                }
                else
                {
                    //Invoked from merge check or with the zone DB strings supplied: parse the given string
                    leftDTO.getZonedb().parseData(leftGZoneInfoString);
                }

                // The device and WWN maps must exist before the trees are generated.
                populateDTOWithWWNAndDeviceInfoListAndMaps(leftDTO);

                // All three view models are rebuilt from the new ZoneInfo and display maps.
                leftDefaultTreeNode = getDefaultTreeStructureFromZoneDB("left");
                leftDefaultViewRoot = new HideableTreeModel(leftDefaultTreeNode, leftDTO.getNodeDisplayInfoMap());

                leftH2STreeNode = getH2STreeStructureFromZoneDB("left");
                leftH2SViewRoot = new HideableTreeModel(leftH2STreeNode, leftDTO.getNodeDisplayInfoMapForHost2Storage());

                leftS2HTreeNode = getS2HTreeStructureFromZoneDB("left");
                leftS2HViewRoot = new HideableTreeModel(leftS2HTreeNode, leftDTO.getNodeDisplayInfoMapForStorage2Host());

                // Only the traditional model is set on the tree here; the other two are swapped in
                // by changeCompareMergeViews.
                zoneDbLeftTree.setModel(leftDefaultViewRoot);

                // The switch version is taken from the fabric when the database has none, or from
                // the constructor argument with supplied strings.
                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    populateFosVersion(leftZoneDatabase);
                }
                else
                {
                    leftZoneDatabase.setSeedSwitchFosVersion(leftFosVersion);
                }

                //Set the fab db name at the top of the left tree
                leftTitledPanel.setTitle(leftZoneDatabase.getADFabricDBNameString(isWebToolsUser));

                leftTitledPanel.setToolTipText(leftZoneDatabase.getADFabricDBNameString());
                //Now hide the tree for now
                zoneDbLeftTree.setVisible(false);


                // Loading updates the message labels, re-applies the viewing level, and
                // re-evaluates whether comparing is allowed.
                displayAdvisoryMessage();

                //Now set the viewing level
                changeViewingLevels();

                //Now enable or disable the compare button based on whether the right and left zone DBs are different
                setCompareButonStateForSelectedZoneDBs();
            }
        }
        catch(ZoneManagerException zmEx)
        {
            logger.error("Error:", zmEx, new Object[0]);
        }
        catch(Exception ex)
        {
            logger.error("Error:", ex, new Object[0]);
        }
    }

    /**
     * Compare stays disabled while both sides hold the same database for comparison purposes, as
     * decided by ZoneDBHelper.
     */
    private void setCompareButonStateForSelectedZoneDBs()
    {
        if(ZoneDBHelper.areZoneDatabasesSameForComparison(leftZoneDatabase, rightZoneDatabase))
            compareButton.setEnabled(false);
        else
            compareButton.setEnabled(true);
    }

    /**
     * When both sides are loaded, both labels prompt the user to compare; otherwise the prompt is
     * cleared only on the side already loaded.
     */
    private void displayAdvisoryMessage()
    {
        if(leftZoneDatabase != null && rightZoneDatabase != null)
        {
            String message = ProgramResource.getBundle().getString("CLICK_COMPARE");
            leftMsgLabel.setText(message);
            rightMsgLabel.setText(message);
        }
        else
        {
            if(leftZoneDatabase != null)
                leftMsgLabel.setText("");

            if(rightZoneDatabase != null)
                rightMsgLabel.setText("");
        }
    }

    /**
     * Called when a comparison starts, since the prompt no longer applies.
     */
    private void clearAdvisoryMessage()
    {
        leftMsgLabel.setText("");
        rightMsgLabel.setText("");
    }

    /**
     * Loads the right database like selectLeftZoneDB and also fetches the extra file contents used
     * by the save dialog, releases the lock on a replaced database, and updates the save menu
     * items.
     */
    public void selectRightZoneDB()
    {
        try
        {
            // In string mode a descriptor is built with the root AD name and the right switch as
            // fabric name, so no selector is used.
            ZoneDatabase zoneDatabase = null;

            if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
            {
                zoneDatabase = invokeZoneDBSelector();
            }
            else
            {
                zoneDatabase = new ZoneDatabase();
                zoneDatabase.setAdName("root");
                zoneDatabase.setFabricName(rightSwitchName);
            }

            if(zoneDatabase != null)
            {
                // When the choice differs from the current right database, the lock on the
                // previous one is released before it is replaced. A null choice, such as a
                // cancelled selector, also releases the previous one and clears rightZoneDatabase below.
                if(ZoneDBHelper.areZoneDatabasesSame(zoneDatabase, rightZoneDatabase) == false)
                    ZoneDBHelper.unlockZoneDB(rightZoneDatabase, ZoneDBHelper.APP_USER);
            }
            else if(rightZoneDatabase != null)
            {
                ZoneDBHelper.unlockZoneDB(rightZoneDatabase, ZoneDBHelper.APP_USER);
            }

            // A cancelled selection clears rightZoneDatabase, so the rest of the method is skipped
            // and the previous right trees stay on screen.
            rightZoneDatabase = zoneDatabase;

            if(rightZoneDatabase != null)
            {
                // A fresh ZoneInfo replaces the previous right one, discarding unsaved edits.
                rightDTO.setZonedb(new ZoneInfo(rightZoneDatabase.getAdName(), rightZoneDatabase.getFabricName(), rightZoneDatabase.getZoneDbName()));
                boolean showProgressDialog = false;

                // The progress window is created in both modes and stopped after the extra
                // contents are fetched.
                BProgressWindow progressDialog = new BProgressWindow("Retrieving ZoneDB Contents ");

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    if(rightZoneDatabase.isLive() == false)
                    {
                        int sizeOfDiffDB = ZoneDBHelper.getZoneDBSize(rightZoneDatabase.getZoneDbId());

                        if(sizeOfDiffDB > 800*1024)
                        {
                            showProgressDialog = true;
                            JOptionPane.showMessageDialog(this, "Since the size of the Offline Zone Database is " + (sizeOfDiffDB/1024) + " kb, which is pretty large, it might take around 7-8 minutes to retrieve the contents.","Loading Large Offline Zone Database",JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    progressDialog.setIndeterminate(true);

                    if(showProgressDialog)
                    {
                        progressDialog.startIndeterminate();
                    }

                    rightDTO.getZonedb().parseData(ZoneDBHelper.getZoneDatabaseString(rightZoneDatabase, ZoneDBHelper.APP_USER, true));

                    // A new right database invalidates the left side's flags.
                    if(leftDTO != null)
                    {
                        leftDTO.resetAllNodesToUnchanged();
                    }
                }
                else
                {
                    //Invoked from merge check or with the zone DB strings supplied: parse the given string
                    rightDTO.getZonedb().parseData(rightGZoneInfoString);
                }

                // The extra contents are fetched in both modes and passed to the save dialog by
                // the save methods.
                rightDBFabSwitchString = ZoneDBHelper.getFabSwitchFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);
                rightDBSwitchString = ZoneDBHelper.getSwitchFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);
                rightDBNSInfoString = ZoneDBHelper.getNSInfoFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);
                rightDBQLInfoString = ZoneDBHelper.getQuickLoopInfoFileString(rightZoneDatabase, ZoneDBHelper.APP_USER);

                progressDialog.stop();

                // Must run before the trees are generated, which read the device and WWN maps.
                populateDTOWithWWNAndDeviceInfoListAndMaps(rightDTO);

                rightDefaultTreeNode = getDefaultTreeStructureFromZoneDB("right");
                rightDefaultViewRoot = new HideableTreeModel(rightDefaultTreeNode, rightDTO.getNodeDisplayInfoMap());

                // Unlike the left loader, the right tree gets its model before the other two views
                // are built.
                zoneDbRightTree.setModel(rightDefaultViewRoot);

                rightH2STreeNode = getH2STreeStructureFromZoneDB("right");
                rightH2SViewRoot = new HideableTreeModel(rightH2STreeNode, rightDTO.getNodeDisplayInfoMapForHost2Storage());

                rightS2HTreeNode = getS2HTreeStructureFromZoneDB("right");
                rightS2HViewRoot = new HideableTreeModel(rightS2HTreeNode, rightDTO.getNodeDisplayInfoMapForStorage2Host());

                if(invokedFromMergeCheck == false && zoneDBStringsProvided == false)
                {
                    populateFosVersion(rightZoneDatabase);
                }
                else
                {
                    rightZoneDatabase.setSeedSwitchFosVersion(rightFosVersion);
                }

                //Set the fab db name at the top of the right tree
		rightTitledPanel.setTitle(rightZoneDatabase.getADFabricDBNameString(isWebToolsUser));	

                rightTitledPanel.setToolTipText(rightZoneDatabase.getADFabricDBNameString());
                //Now hide the tree for now
                zoneDbRightTree.setVisible(false);

                displayAdvisoryMessage();

                //Now set the viewing level
                changeViewingLevels();

                // rightZoneDBSelected is only assigned here.
                rightZoneDBSelected = true;

                // The silent save is offered only for databases that are not live; save-as is
                // always offered once a right database is loaded.
                if(saveMenuItem != null)
                {
                    //If live, disable the save menu item
                    if(rightZoneDatabase.isLive())
                    {
                        saveMenuItem.setEnabled(false);
                    }
                    else
                    {
                        saveMenuItem.setEnabled(true);
                    }
                }

                if(saveAsMenuItem != null)
                {
                    saveAsMenuItem.setEnabled(true);
                }

                //Now enable or disable the compare button based on whether the right and left zone DBs are different
                setCompareButonStateForSelectedZoneDBs();
            }
        }
        catch(ZoneManagerException zmEx)
        {
            logger.error("Failed to get the right zone DB", zmEx, new Object[0]);
        }
        catch(Exception ex)
        {
            logger.error("Failed to get the right zone DB", ex, new Object[0]);
        }
    }

    /**
     * Fills in the seed switch version from the fabric only when the database has no version or
     * only whitespace.
     */
    private void populateFosVersion(ZoneDatabase zoneDatabase) throws ZoneManagerException
    {
        if(zoneDatabase.getSeedSwitchFosVersion() == null || zoneDatabase.getSeedSwitchFosVersion().trim().length() == 0)
            zoneDatabase.setSeedSwitchFosVersion(ZoneDBHelper.getFabric(zoneDatabase.getFabricId()).getSeedSwitchVersion());
    }

    /**
     * Loads the selector class by name on first use, creates an instance through its public
     * no-argument constructor, and asks it for a database. Returns null when loading fails or when
     * the selector returns null.
     */
    private ZoneDatabase invokeZoneDBSelector()
    {
        ZoneDatabase zoneDB = null;

            try
            {
                // The class is cached in zoneDBSelectorClass, so later selections skip
                // Class.forName.
                if(zoneDBSelectorClass == null)
                    zoneDBSelectorClass = Class.forName("com.obroren.fabman.client.zoning.view.ZoneDBSelector");

                ZoneDBSelectorInterface zoneDBSelectorInst = (ZoneDBSelectorInterface)zoneDBSelectorClass.newInstance();
                // The dialog is passed as the selector's owner; the boolean argument is passed
                // through unchanged.
                zoneDB = zoneDBSelectorInst.getUserSelectedZoneDB(CompareMergeFrame.this,true);
            }
            catch(InstantiationException insEx)
            {
                logger.error("Error occurred: while instantiating the ZoneDBSelector", insEx, new Object[0]);
            }
            catch(ClassNotFoundException cnfEx)
            {
                logger.error("Error occurred: Class not found: ZoneDBSelector", cnfEx, new Object[0]);
            }
            catch(IllegalAccessException illAccEx)
            {
                logger.error("Error occurred: Illegal Access exception", illAccEx, new Object[0]);
            }

        // Only the three reflection exceptions are caught here; other exceptions reach the calling
        // loader, which logs them.
        return zoneDB;
    }

    /**
     * Brings every alias used by the zone into the right database: a missing alias is cloned in,
     * while an existing alias of the same name gets the members it lacks, compared by toString.
     */
    private void addAliasesForZoneToRight(Zone zone)
    {
        Object temp = null;
        Object[] responseListArray = null;

        ZoneInfo rightZoneDetails = rightDTO.getZonedb();

        // The aliases come from the zone object itself, not from tree nodes, so display-only nodes
        // play no part.
        responseListArray = zone.getAliasMembers();

        for(int i=0; i < responseListArray.length; i++)
        {
            temp = responseListArray[i];
            Alias leftAlias = (Alias)temp;

            Alias sameAliasInRight = rightZoneDetails.getAlias(leftAlias.toString());

            //If the alias is not already present in the right then add it
            if(sameAliasInRight == null)
            {
                rightZoneDetails.addAlias(leftAlias.cloneAlias(rightZoneDetails.getUniqueZoneIdentifier()));
            }
            else
            {
                //Otherwise add the members the right alias does not have yet
                Alias cloneAlias = leftAlias.cloneAlias(rightZoneDetails.getUniqueZoneIdentifier() + "IGNOREINSTANCE");
                // The members are read from a clone of the left alias, so the objects added to the
                // right alias are the clone's members, not the left alias's own objects.
                Iterator aliasMembers = cloneAlias.getMemberList();
                // The right alias's member map is keyed by toString, matching the lookup below.
                Map memberMap = sameAliasInRight.getMemberMap();

                while(aliasMembers.hasNext())
                {
                    temp = aliasMembers.next();

                    if(memberMap.get(temp.toString()) == null)
                        sameAliasInRight.addMember(temp);
                }
            }
        }
    }

    /**
     * Rebuilds all six models from the current ZoneInfo of each side and reruns the comparison.
     * Every edit action ends here, so the trees always reflect the edited databases.
     */
    private void reloadTree()
    {
        if(leftDTO != null)
        {
            // Cached data derived from the previous trees is cleared first, so the generators
            // rebuild the name maps from the edited ZoneInfo.
            leftDTO.clearInternalCache();

            leftDefaultTreeNode = getDefaultTreeStructureFromZoneDB("left");
            leftDefaultViewRoot = new HideableTreeModel(leftDefaultTreeNode, leftDTO.getNodeDisplayInfoMap());

            leftH2STreeNode = getH2STreeStructureFromZoneDB("left");
            leftH2SViewRoot = new HideableTreeModel(leftH2STreeNode, leftDTO.getNodeDisplayInfoMapForHost2Storage());

            leftS2HTreeNode = getS2HTreeStructureFromZoneDB("left");
            leftS2HViewRoot = new HideableTreeModel(leftS2HTreeNode, leftDTO.getNodeDisplayInfoMapForStorage2Host());
        }

        if(rightDTO != null)
        {
            rightDTO.clearInternalCache();

            rightDefaultTreeNode = getDefaultTreeStructureFromZoneDB("right");
            rightDefaultViewRoot = new HideableTreeModel(rightDefaultTreeNode, rightDTO.getNodeDisplayInfoMap());
            // Only the right traditional model is set here; doCompareAction sets both traditional
            // models anyway.
            zoneDbRightTree.setModel(rightDefaultViewRoot);

            rightH2STreeNode = getH2STreeStructureFromZoneDB("right");
            rightH2SViewRoot = new HideableTreeModel(rightH2STreeNode, rightDTO.getNodeDisplayInfoMapForHost2Storage());

            rightS2HTreeNode = getS2HTreeStructureFromZoneDB("right");
            rightS2HViewRoot = new HideableTreeModel(rightS2HTreeNode, rightDTO.getNodeDisplayInfoMapForStorage2Host());
        }

        //Now perform the compare of the trees
        doCompareAction();

        // Selections refer to nodes of the discarded models, so every merge button is disabled
        // until the user selects again.
        setAllButtonsState(false);
    }

    /**
     * Enables or disables the six merge buttons together and shows the dialog's own OK and Cancel
     * buttons only for web tools users; the OK and Cancel part does not depend on aState.
     */
    private void setAllButtonsState(boolean aState)
    {
        addCfgButton.setEnabled(aState);
        mergeCfgButton.setEnabled(aState);
        addZoneButton.setEnabled(aState);
        mergeZoneButton.setEnabled(aState);
        addMemberButton.setEnabled(aState);
        removeButton.setEnabled(aState);

        //If the frame is invoked from Web Tools
        if(!isWebToolsUser)
        {
            setOkButtonVisible(false);
            setCancelButtonVisible(false);
        }
        else
        {
            setOkButtonVisible(true);
            setCancelButtonVisible(true);
        }
    }

  //gets the tree node with the same identifying name as the passed selected node,  from the passed DTO
  private DefaultMutableTreeNode getTreeNode(DTOForZoneDBGeneration DTO, DefaultMutableTreeNode selNode, DefaultMutableTreeNode rightNode, DefaultMutableTreeNode rootNode) {
    // Finds, in another DTO, the node matching selNode by name: label nodes through their zone or
    // the root, configurations and aliases by name, and zones by name prefixed with their
    // configuration and "~" when they sit under one. The rightNode parameter is not read. Returns
    // null when nothing matches.
    DefaultMutableTreeNode returnNode = null;
    Object o = selNode.getUserObject();
    if(o instanceof java.lang.String) {
      // A WWNs or Switch Ports label belongs to a zone, so the zone's key is built and the
      // matching label is looked up under that zone.
      if(o.equals("WWNs") || o.equals("Switch Ports")) {
        //retrieve the selected zone name & get the corresponding zone node using DTO zoneMap
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        // The zone is the label's parent, and the zone's parent decides whether the key needs the
        // configuration prefix: "cfgA~z1" under cfgA, "z1" at the top level.
        Object grandParentObject = ((DefaultMutableTreeNode)parentNode.getParent()).getUserObject();
        Zone z = (Zone)parentNode.getUserObject();
        String zN = z.toString();
        if(grandParentObject instanceof Configuration) {
          zN = grandParentObject.toString() + "~" + zN;
        }
        DefaultMutableTreeNode zoneNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(zN);
        if(zoneNode != null) {
          //zone node might not be found in the DTO
          returnNode = getNodeForLabel(zoneNode, (String)o);
        }
      } else if(o.equals("Aliases")) {
        // An Aliases label inside a zone is found through that zone, while the top-level Aliases
        // label is found under the root.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        if(parentNode.getUserObject() instanceof Zone) {
          DefaultMutableTreeNode grandParent = (DefaultMutableTreeNode)parentNode.getParent();
          Object grandParentObject = grandParent.getUserObject();
          Zone z = (Zone)parentNode.getUserObject();
          String zN = z.toString();
          if(grandParentObject instanceof Configuration) {
            zN = grandParentObject.toString() + "~" + zN;
            DefaultMutableTreeNode zoneNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(zN);
            if(zoneNode != null) {
              returnNode = getNodeForLabel(zoneNode, (String)o);
            }
          } else {
            zN = z.toString();
            DefaultMutableTreeNode zoneNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(zN);
            if(zoneNode != null) {
              returnNode = getNodeForLabel(zoneNode, (String)o);
            }
          }
        } else {
          // rootNode is the other tree's root, so top-level labels are found by their text.
          returnNode = getNodeForLabel(rootNode, (String)o);
        }
      } else if(o.equals("Configurations")) {
        returnNode = getNodeForLabel(rootNode, "Configurations");
      } else if(o.equals("Zones")) {
        returnNode = getNodeForLabel(rootNode, "Zones");
      }
    } else if(o instanceof Configuration) {
      o = selNode.getUserObject();
      String config =((Configuration)selNode.getUserObject()).toString();
      returnNode = (DefaultMutableTreeNode)DTO.getZoneConfigMap().get(config);
    } else if(o instanceof Zone) {
      o = selNode.getUserObject();
      // grandParentObject holds the zone's parent's user object here, which decides the
      // configuration prefix.
      Object grandParentObject = ((DefaultMutableTreeNode)selNode.getParent()).getUserObject();
      String config = ((Zone)selNode.getUserObject()).toString();
      if(grandParentObject instanceof Configuration) {
        config = grandParentObject.toString() + "~"  + config;
      }
      returnNode = (DefaultMutableTreeNode)DTO.getZoneMap().get(config);
    } else if(o instanceof Alias) {
      // Aliases are keyed by name alone.
      String alias = selNode.getUserObject().toString();
      returnNode = (DefaultMutableTreeNode)DTO.getAliasMap().get(alias);
    }
    return returnNode;
  }

  private DefaultMutableTreeNode getH2STreeNode(DTOForZoneDBGeneration DTO, DefaultMutableTreeNode selNode, DefaultMutableTreeNode rightNode, DefaultMutableTreeNode rootNode) {
    // Host-to-storage counterpart of getTreeNode: group labels are found under the other side's
    // configuration node, configurations through their container, and WWN devices in the
    // container's device map by name. Other node types give null.
    DefaultMutableTreeNode returnNode = null;
    Object o = selNode.getUserObject();
    if(o instanceof java.lang.String) {
      String s = (String)o;
      // Only these three label texts are mapped; other labels give null.
      if(s.equals("Hosts") || s.equals("Unknown Members") || s.equals("Devices acting as both Host & Storage")) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        Configuration cfg = (Configuration)parentNode.getUserObject();
        DisplayMapsContainer cont =  DTO.getH2SContainerForConfig(cfg.toString());
        if(cont != null) {
          DefaultMutableTreeNode configNode = cont.getCfgNode();
          if(configNode != null) {
            returnNode = getNodeForLabel(configNode, s);
          }
        }
      }
    } else if(o  instanceof Configuration) {
      Configuration cfg = (Configuration)selNode.getUserObject();
      DisplayMapsContainer cont =  DTO.getH2SContainerForConfig(cfg.toString());
      if(cont != null) {
        returnNode = cont.getCfgNode();
      }
    } else if(o instanceof WWN) {
      // A WWN sits under a group label, which sits under the configuration, so the configuration
      // is two levels up.
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
      Object grandParentObject = ((DefaultMutableTreeNode)parentNode.getParent()).getUserObject();
      Configuration cfg = (Configuration)grandParentObject;
      DisplayMapsContainer cont =  DTO.getH2SContainerForConfig(cfg.toString());
      if(cont != null) {
        Map map = cont.getHostOrStorageDevicesMap();
        returnNode = (DefaultMutableTreeNode)map.get(o.toString());
      }
    }
    return returnNode;
  }

  private DefaultMutableTreeNode getS2HTreeNode(DTOForZoneDBGeneration DTO, DefaultMutableTreeNode selNode, DefaultMutableTreeNode rightNode, DefaultMutableTreeNode rootNode) {
    // Storage-to-host counterpart of getH2STreeNode, with Targets in place of Hosts.
    DefaultMutableTreeNode returnNode = null;
    Object o = selNode.getUserObject();
    if(o instanceof java.lang.String) {
      String s = (String)o;
      if(s.equals("Targets") || s.equals("Unknown Members") || s.equals("Devices acting as both Host & Storage")) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
        Configuration cfg = (Configuration)parentNode.getUserObject();
        DisplayMapsContainer cont =  DTO.getS2HContainerForConfig(cfg.toString());
        if(cont != null) {
          DefaultMutableTreeNode configNode = cont.getCfgNode();
          if(configNode != null) {
            returnNode = getNodeForLabel(configNode, s);
          }
        }
      }
    } else if(o  instanceof Configuration) {
      Configuration cfg = (Configuration)selNode.getUserObject();
      DisplayMapsContainer cont =  DTO.getS2HContainerForConfig(cfg.toString());
      if(cont != null) {
        returnNode = cont.getCfgNode();
      }
    } else if(o instanceof WWN) {
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selNode.getParent();
      Object grandParentObject = ((DefaultMutableTreeNode)parentNode.getParent()).getUserObject();
      Configuration cfg = (Configuration)grandParentObject;
      DisplayMapsContainer cont =  DTO.getS2HContainerForConfig(cfg.toString());
      if(cont != null) {
        Map map = cont.getHostOrStorageDevicesMap();
        returnNode = (DefaultMutableTreeNode)map.get(o.toString());
      }
    }
    return returnNode;
  }

  //gets the child node of this root node with identifying label as passed in 2nd parameter String label

  private DefaultMutableTreeNode getNodeForLabel(DefaultMutableTreeNode rootNode, String label) {
    // Returns the first child whose user object's toString equals label, or null when none does;
    // only direct children are searched.
    DefaultMutableTreeNode returnNode = null;
    Enumeration children = rootNode.children();
    while(children.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
      if(child.getUserObject().toString().equals(label)) {
        returnNode = child;
        break;
      }
    }
    return returnNode;
  }

  //listens to selection changes in either of the trees and enables/disables the buttons depending on some calculations

  protected class TreeViewListener implements TreeSelectionListener {
    /**
     * Records the newest selected node of the tree that fired and recomputes which merge buttons
     * apply.
     */
    public void valueChanged(TreeSelectionEvent e) {
      BTree tree = (BTree)e.getSource();
      // A deselection leaves the recorded node and the buttons unchanged.
      if(tree.getSelectionPath() != null) {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
        if(tree == zoneDbLeftTree) {
          selectedLeftTreeNode = selNode;
        } else {
          selectedRightTreeNode = selNode;
        }
        setButtonStatus();
      }

    }

    /**
     * Enables the merge buttons that fit the current selections: the right selection picks the
     * target kind, and every left selection must be of a matching kind. Right nodes flagged 1 are
     * display-only copies, so they accept no operation.
     */
    private void setButtonStatus() {
      TreePath[] leftNodePaths = zoneDbLeftTree.getSelectionPaths();
      TreePath[] rightNodePaths = zoneDbRightTree.getSelectionPaths();

      // Everything starts disabled; each branch enables only what applies.
      setAllButtonsState(false);

      // With several right nodes only removal is possible, and only if none of them is a
      // display-only copy.
      if(rightNodePaths != null && rightNodePaths.length > 1) {//multiple selection in right tree
        removeButton.setEnabled(true);
        addCfgButton.setEnabled(false);
        mergeCfgButton.setEnabled(false);
        addZoneButton.setEnabled(false);
        mergeZoneButton.setEnabled(false);
        addMemberButton.setEnabled(false);

        DTOForZoneDBGeneration dto = rightDTO;
        Map displayMap = new HashMap();
        // Flags are checked only in the traditional view; in other views an empty map is used, so
        // no node blocks removal.
        if(((String)compareViewsCombo.getSelectedItem()).equals(ProgramResource.getBundle().getString("TRADITIONAL_VIEW"))) {
          displayMap = dto.getNodeDisplayInfoMap();
        }
        boolean tempR = true;
        for(int i=0; i<rightNodePaths.length; i++) {
          DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode)rightNodePaths[i].getLastPathComponent();
          TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)displayMap.get(rightNode);
          if(tN != null && tN.getChangeFlag() == 1) {
            tempR = false;
            break;
          }
        }
        removeButton.setEnabled(tempR);

      } else if(rightNodePaths != null && rightNodePaths.length == 1) {
        // One right node: removal is allowed unless it is a display-only copy in the traditional
        // view.
        DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode)zoneDbRightTree.getSelectionPath().getLastPathComponent();
        Object o = rightNode.getUserObject();
        removeButton.setEnabled(true);
        mergeCfgButton.setEnabled(false);
        addZoneButton.setEnabled(false);
        mergeZoneButton.setEnabled(false);

        DTOForZoneDBGeneration dto = rightDTO;
        Map displayMap = new HashMap();
        if(((String)compareViewsCombo.getSelectedItem()).equals(ProgramResource.getBundle().getString("TRADITIONAL_VIEW"))) {
          displayMap = dto.getNodeDisplayInfoMap();
        }
        boolean tempR = true;
        if(((String)compareViewsCombo.getSelectedItem()).equals(ProgramResource.getBundle().getString("TRADITIONAL_VIEW"))) {
          TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)displayMap.get(rightNode);
          if(tN != null && tN.getChangeFlag() == 1) {
            tempR = false;
          }
          removeButton.setEnabled(tempR);
        }

        if(o != null) {
          // A right configuration accepts merge when every left node is a configuration, and zone
          // addition when every left node is a zone.
          if(o instanceof Configuration) {
            //merge is allowed only when every selected left node is a configuration
            boolean bC = true;
            // Nodes with a null user object are ignored in the all-of check; an empty left
            // selection means no.
            if(leftNodePaths != null) {
              for(int i=0; i<leftNodePaths.length; i++) {
                DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                if(lM.getUserObject() != null) {
                  bC = bC & (lM.getUserObject() instanceof Configuration);
                }
                if(!bC)
                  break;
              }
            } else {
              bC = false;
            }

            // A right configuration that is a display-only copy accepts nothing.
            if(bC) {
              TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tN.getChangeFlag() == 1) {
                bC = false;
              }
            }
            mergeCfgButton.setEnabled(bC);
            // Zone addition is checked only when merge does not apply.
            if(!bC) {
              //check the left nodes if all zones, then add this zone if correct flags.
              boolean bZ = true;
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  if(lM.getUserObject() != null) {
                    bZ = bZ & (lM.getUserObject() instanceof Zone);
                  }
                  if(!bZ)
                    break;
                }
              } else {
                bZ = false;
              }

              if(bZ) {
                TreeNodeDataForDisplay tN = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
                if(tN.getChangeFlag() == 1) {
                  bZ = false;
                }
              }
              addZoneButton.setEnabled(bZ);
            }


          } else if(o instanceof Zone) {
            // A right zone accepts merge when every left node is a zone, and member addition when
            // no left node is a configuration, zone or label.
            boolean bZ = true; //for left node selection
            boolean bZM = true; //for left node selection, union of aliases & wwns = members of zone
            if(leftNodePaths != null) {
              for(int i=0; i<leftNodePaths.length; i++) {
                DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                Object lMO = lM.getUserObject();
                if(lMO != null) {
                  bZ = bZ & (lMO instanceof Zone);
                }
                // This check runs on every left node until the zone check fails and the loop
                // breaks.
                if(lMO != null && (lMO instanceof Configuration || lMO instanceof Zone || lMO instanceof String)) {
                  bZM = false;  //don't allow membership addn for configs, zones, names
                }
                if(!bZ)
                  break;
              }
            } else {
              bZ = false;
            }

            if(bZ) {
              TreeNodeDataForDisplay tNR = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNR.getChangeFlag() == 1) {
                bZ = false;
              }
            }
            mergeZoneButton.setEnabled(bZ);

            //for this to be true all the LEFT nodes must be addable as members, so none may be Configurations, Zones or labels.
            bZM = bZM & (leftNodePaths != null && (leftNodePaths.length > 0));
            // Member addition also needs at least one left node and a right zone that is not a
            // display-only copy.
            if(bZM) {
              TreeNodeDataForDisplay tNRM = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNRM.getChangeFlag() == 1) {
                bZM = false;
              }
            }
            addMemberButton.setEnabled(bZM);
          } else if(o instanceof Alias) {
            // A right alias accepts merge, through the zone merge button, when every left node is
            // an alias, and member addition when no left node is a configuration, zone, alias or
            // label.
            boolean bA = true; //for left node selection
            boolean bAM = true;
            if(leftNodePaths  != null && leftNodePaths.length > 0) {
              for(int i=0; i<leftNodePaths.length; i++) {
                DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                Object lMO = lM.getUserObject();
                // Once bA is false it is not updated again, while the member check continues for
                // every left node.
                if(bA && lMO != null) {
                  bA = bA & (lMO instanceof Alias);
                }
                if(lMO != null && (lMO instanceof Configuration || lMO instanceof Zone || lMO instanceof Alias || lMO instanceof String)) {
                  bAM = false;  //don't allow membership addn for configs, zones, Aliases, names
                }
              }
            } else {
              bA = false;
            }
            if(bA) {
              TreeNodeDataForDisplay tNR = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNR.getChangeFlag() == 1) {
                bA = false;
              }
            }
            // Aliases share the zone merge button; doMergeZoneAction branches on the right node's
            // type.
            mergeZoneButton.setEnabled(bA);

            //for this to be true all the LEFT nodes must be addable as members, so none may be Configurations, Zones, Aliases or labels.
            bAM = bAM & (leftNodePaths != null && (leftNodePaths.length > 0));
            if(bAM) {
              TreeNodeDataForDisplay tNRM = (TreeNodeDataForDisplay)dto.getNodeDisplayInfoMap().get(rightNode);
              if(tNRM.getChangeFlag() == 1) {
                bAM = false;
              }
            }
            addMemberButton.setEnabled(bAM);
          } else if(o instanceof String) {
            // On a label node removal is disabled again, and only the add button for that label's
            // kind can apply.
            setAllButtonsState(false);
            String s = o.toString();
            if(s.equals("Configurations")) {
              boolean bCCM = true;  //for left node selection
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  if(lM.getUserObject() != null) {
                    bCCM = bCCM & (lM.getUserObject() instanceof Configuration);
                  }
                  if(!bCCM)
                    break;
                }
              } else {
                bCCM = false;
              }
              // The Configurations label accepts configurations to add when every left node is a
              // configuration.
              addCfgButton.setEnabled(bCCM);
            } else if(s.equals("Zones")) {
              boolean bCZM = true;
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  Object lMO = lM.getUserObject();
                  if(lMO != null) {
                    bCZM = bCZM & (lMO instanceof Zone);
                  }
                  if(!bCZM)
                    break;
                }
              } else {
                bCZM = false;
              }
              addZoneButton.setEnabled(bCZM);
            } else if(s.equals("Aliases")) {
              boolean bCAM = true;  //for left node selection
              if(leftNodePaths != null) {
                for(int i=0; i<leftNodePaths.length; i++) {
                  DefaultMutableTreeNode lM = (DefaultMutableTreeNode)leftNodePaths[i].getLastPathComponent();
                  Object lMO = lM.getUserObject();
                  if(lMO != null) {
                    bCAM = bCAM & (lMO instanceof Alias);
                  }
                  if(!bCAM)
                    break;
                }
              } else {
                bCAM = false;
              }
              // The Aliases label enables the zone add button, since doAddZoneAction also adds
              // aliases at the top level.
              addZoneButton.setEnabled(bCAM);
            }
          }
        }
      }
    }
  }

  //renders the nodes in the tree depending on the color & image defined

  protected class ZoneDbTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Draws each node with the icon and label colour of its display record from the map of the
     * view shown, shows WWNs and ports by their named form, and in merge-check mode appends
     * "(Enabled)" to the configuration to enable.
     */
    public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel, boolean expanded,boolean leaf,int row,boolean hasFocus) {
      // The base call resets text, icon and colours for this cell, so an icon or colour set for
      // one node does not carry over to the next.
      super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
      TreeNodeDataForDisplay dataForDisplay = null;
      DTOForZoneDBGeneration dto = null;
      // The side's DTO is chosen by comparing the tree with zoneDbLeftTree.
      if(tree == zoneDbLeftTree) { //get the appropriate DTO : left or right
        dto = leftDTO;
      } else {
        dto = rightDTO;
      }

      Map displayMap = new HashMap();
      String selViewStr  = (String)compareViewsCombo.getSelectedItem();
      String traditionalModeStr = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");
      String h2SModeStr = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");
      String s2HModeStr = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");
      // An unmatched view text leaves the empty map, so nodes are drawn with the default look.
      if(selViewStr.equals(traditionalModeStr)) {
        displayMap = dto.getNodeDisplayInfoMap();
      } else if(selViewStr.equals(h2SModeStr)) {
        displayMap = dto.getNodeDisplayInfoMapForHost2Storage();
      } else if(selViewStr.equals(s2HModeStr)) {
        displayMap = dto.getNodeDisplayInfoMapForStorage2Host();
      }

      this.setBackgroundSelectionColor(Color.gray);
      // Nodes without a display record, or with no icon or colour in it, keep the defaults from
      // the base call.
      dataForDisplay = (TreeNodeDataForDisplay)displayMap.get(treeNode);
      if(dataForDisplay != null && dataForDisplay.getImageIcon() != null) {
        this.setIcon(dataForDisplay.getImageIcon());
      }
      if(dataForDisplay != null && dataForDisplay.getLabelColor() != null) {
        this.setForeground(dataForDisplay.getLabelColor());
      }

      // WWNs and ports replace the default text with toNamedString.
      Object theObject = treeNode.getUserObject();
      if(theObject instanceof WWN) {
        this.setText(((WWN)theObject).toNamedString());
      } else if(theObject instanceof ZonePort) {
        this.setText(((ZonePort)theObject).toNamedString());
      }

      //showing enabled cfg name
      if(invokedFromMergeCheck) {
        // The configuration to enable wins over the enabled configuration; the name match decides
        // which node gets the suffix.
        if(theObject instanceof Configuration) {
          Configuration cfg = (Configuration)theObject;
          Configuration enCfg = dto.getZonedb().getCfgToEnable();
          if(enCfg == null) {
            enCfg =   dto.getZonedb().getEnabledConfig();
          }
          if(enCfg != null) {
            if(enCfg.toString().equals(cfg.toString())) {
              setText(cfg.toString() + "(Enabled)");
            }
          }
        }
      }
      return this;
    }
  }

	/**
	 * Listener class to handle Expand/Collapse of Zone DB Tree display
	 * 
	 * 
	 */
	protected class ZoneDBTreeExpansionListener implements
			TreeExpansionListener {
		/**
		 * Mirrors an expansion in one tree onto the matching node of the other tree, for the view
		 * shown, when the expanded node is flagged 2 or 3. The matching node is found with
		 * getTreeNode, getH2STreeNode or getS2HTreeNode.
		 */
		public void treeExpanded(TreeExpansionEvent event) {
			// If event source is Left I pick up the right
			// tree and vice versa
			if (!runningViewingLevelChanges) {
				// Skipped while changeViewingLevels1 runs, since it expands both trees itself.
				JTree currentTree = (JTree) event.getSource();
				String selectedItem = (String) compareViewsCombo
						.getSelectedItem();

				String traditionalViewLabel = ProgramResource.getBundle()
						.getString("TRADITIONAL_VIEW");
				String hostToStorageViewLabel = ProgramResource.getBundle()
						.getString("HOST_TO_STORAGE_VIEW");
				String storageToHostViewLabel = ProgramResource.getBundle()
						.getString("STORAGE_TO_HOST_VIEW");

				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) event
						.getPath().getLastPathComponent();

				Map currentSidePresentationMap = null;
				DefaultMutableTreeNode currentSideTraditionalTreeNode = null;
				DTOForZoneDBGeneration currentSideDTO = null;

				JTree otherSideTree = null;
				DTOForZoneDBGeneration otherSideDTO = null;
				DefaultMutableTreeNode otherSideTraditionalTreeroot = null;

				// Picks the current side's display map and root and the other side's DTO, tree and
				// root for the view shown.
				if (currentTree == zoneDbLeftTree) {
					currentSideDTO = leftDTO;
					otherSideDTO = rightDTO;
					currentSideTraditionalTreeNode = leftDefaultTreeNode;
					otherSideTraditionalTreeroot = rightDefaultTreeNode;
					otherSideTree = zoneDbRightTree;
					if (selectedItem.equals(traditionalViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMap();
						rightDTO.getNodeDisplayInfoMap();
						otherSideTraditionalTreeroot = rightDefaultTreeNode;

					} else if (selectedItem.equals(hostToStorageViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForHost2Storage();
						rightDTO.getNodeDisplayInfoMapForHost2Storage();
						otherSideTraditionalTreeroot = rightH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForStorage2Host();
						rightDTO.getNodeDisplayInfoMapForStorage2Host();
						otherSideTraditionalTreeroot = rightS2HTreeNode;
					}
				} else {
					currentSideDTO = rightDTO;
					otherSideDTO = leftDTO;
					currentSideTraditionalTreeNode = rightDefaultTreeNode;
					otherSideTraditionalTreeroot = leftDefaultTreeNode;
					otherSideTree = zoneDbLeftTree;
					if (selectedItem.equals(traditionalViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMap();
						leftDTO.getNodeDisplayInfoMap();
						currentSideDTO = rightDTO;
						otherSideTraditionalTreeroot = leftDefaultTreeNode;
					} else if (selectedItem.equals(hostToStorageViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForHost2Storage();

						leftDTO.getNodeDisplayInfoMapForHost2Storage();

						otherSideTraditionalTreeroot = leftH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForStorage2Host();

						leftDTO.getNodeDisplayInfoMapForStorage2Host();

						otherSideTraditionalTreeroot = leftS2HTreeNode;
					}

				}
				// Now see if the treenode requires us to listen to matchings
				// treenode in the other tree
				if (otherSideTraditionalTreeroot != null) {

					// Nodes without a display record are not mirrored.
					TreeNodeDataForDisplay presentationDataItem = (TreeNodeDataForDisplay) currentSidePresentationMap
							.get(treeNode);
					if (presentationDataItem != null) {
						int changeFlag = presentationDataItem.getChangeFlag();
						// Only nodes flagged 2 or 3 are mirrored; other flags are left alone.
						if (changeFlag == 2 || changeFlag == 3) {
							DefaultMutableTreeNode equivalentNodeOnOtherSide = null;
							// Now go get the node from otherSide Presentation
							if (selectedItem.equals(traditionalViewLabel)) {
								equivalentNodeOnOtherSide = getTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);

							} else if (selectedItem
									.equals(hostToStorageViewLabel)) {
								equivalentNodeOnOtherSide = getH2STreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							} else if (selectedItem
									.equals(storageToHostViewLabel)) {
								equivalentNodeOnOtherSide = getS2HTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							}
							// A node with no match on the other side is not mirrored.
							if (equivalentNodeOnOtherSide != null) {
								// Now expand the same treenode on the opposite
								// side.
								TreeNode nodePath[] = equivalentNodeOnOtherSide
										.getPath();

								// Could generate a treexpanded event on the
								// else side also, which would expand the
								// this side also. that will be 'loop" in
								// the behavior.
								TreeExpansionListener[] listeners = otherSideTree
										.getTreeExpansionListeners();

								// The other tree's first registered expansion listener is taken
								// off while the matching path is expanded, then put back, so the
								// mirrored expansion is not mirrored back onto this tree.
								otherSideTree
										.removeTreeExpansionListener(listeners[0]);
								otherSideTree
										.expandPath(new TreePath(nodePath));
								// Also select the scroll to the node being
								// selected
								otherSideTree
										.scrollPathToVisible(new TreePath(
												nodePath));
								// The listener is re-added after the scroll, so it is registered
								// again at the end of the other tree's listener list.
								otherSideTree
										.addTreeExpansionListener(listeners[0]);
							}
						}
					}
				}
			}
		}

		/**
		 * Collapse counterpart of treeExpanded: same side selection and lookup, then collapses the
		 * matching path on the other tree.
		 */
		public void treeCollapsed(TreeExpansionEvent event) {
			if (!runningViewingLevelChanges) {
				JTree currentTree = (JTree) event.getSource();
				String selectedItem = (String) compareViewsCombo
						.getSelectedItem();

				String traditionalViewLabel = ProgramResource.getBundle()
						.getString("TRADITIONAL_VIEW");
				String hostToStorageViewLabel = ProgramResource.getBundle()
						.getString("HOST_TO_STORAGE_VIEW");
				String storageToHostViewLabel = ProgramResource.getBundle()
						.getString("STORAGE_TO_HOST_VIEW");
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) event
						.getPath().getLastPathComponent();

				Map currentSidePresentationMap = null;
				DefaultMutableTreeNode currentSideTraditionalTreeNode = null;
				DTOForZoneDBGeneration currentSideDTO = null;

				JTree otherSideTree = null;
				DTOForZoneDBGeneration otherSideDTO = null;
				DefaultMutableTreeNode otherSideTraditionalTreeroot = null;

				if (currentTree == zoneDbLeftTree) {
					currentSideDTO = leftDTO;
					otherSideDTO = rightDTO;
					currentSideTraditionalTreeNode = leftDefaultTreeNode;
					otherSideTraditionalTreeroot = rightDefaultTreeNode;
					otherSideTree = zoneDbRightTree;
					if (selectedItem.equals(traditionalViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMap();
						rightDTO.getNodeDisplayInfoMap();
						otherSideTraditionalTreeroot = rightDefaultTreeNode;

					} else if (selectedItem.equals(hostToStorageViewLabel)) {

						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForHost2Storage();
						rightDTO.getNodeDisplayInfoMapForHost2Storage();
						otherSideTraditionalTreeroot = rightH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {

						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForStorage2Host();
						rightDTO.getNodeDisplayInfoMapForStorage2Host();
						otherSideTraditionalTreeroot = rightS2HTreeNode;
					}
				} else {

					currentSideDTO = rightDTO;
					otherSideDTO = leftDTO;
					currentSideTraditionalTreeNode = rightDefaultTreeNode;
					otherSideTraditionalTreeroot = leftDefaultTreeNode;
					otherSideTree = zoneDbLeftTree;
					if (selectedItem.equals(traditionalViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMap();
						leftDTO.getNodeDisplayInfoMap();
						currentSideDTO = rightDTO;
						otherSideTraditionalTreeroot = leftDefaultTreeNode;
					} else if (selectedItem.equals(hostToStorageViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForHost2Storage();
						leftDTO.getNodeDisplayInfoMapForHost2Storage();
						otherSideTraditionalTreeroot = leftH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForStorage2Host();
						leftDTO.getNodeDisplayInfoMapForStorage2Host();
						otherSideTraditionalTreeroot = leftS2HTreeNode;
					}

				}
				// Now see if the treenode requires us to listen to matchings
				// treenode in the other tree
				if (otherSideTraditionalTreeroot != null) {

					TreeNodeDataForDisplay presentationDataItem = (TreeNodeDataForDisplay) currentSidePresentationMap
							.get(treeNode);

					if (presentationDataItem != null) {
						int changeFlag = presentationDataItem.getChangeFlag();

						// Only nodes flagged 2 or 3 are mirrored, as for expansion.
						if (changeFlag == 2 || changeFlag == 3) {
							DefaultMutableTreeNode equivalentNodeOnOtherSide = null;
							// Now go get the node from otherSide Presentation
							if (selectedItem.equals(traditionalViewLabel)) {
								equivalentNodeOnOtherSide = getTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);

							} else if (selectedItem
									.equals(hostToStorageViewLabel)) {
								equivalentNodeOnOtherSide = getH2STreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							} else if (selectedItem
									.equals(storageToHostViewLabel)) {
								equivalentNodeOnOtherSide = getS2HTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							}
							if (equivalentNodeOnOtherSide != null) {
								// Now collapse the same treenode on the
								// opposite side.
								TreeNode nodePath[] = equivalentNodeOnOtherSide
										.getPath();
								// Could generate a treecollapsed event on the
								// else side also, which would collapse the
								// this side also. that will be 'loop" in
								// the behavior.

								TreeExpansionListener[] listeners = otherSideTree
										.getTreeExpansionListeners();
								// The same remove, act, re-add sequence keeps the mirrored
								// collapse from echoing back.
								otherSideTree
										.removeTreeExpansionListener(listeners[0]);
								otherSideTree
										.collapsePath(new TreePath(nodePath));
								// Also select the scroll to the node being
								// selected
								otherSideTree
										.scrollPathToVisible(new TreePath(
												nodePath));
								otherSideTree
										.addTreeExpansionListener(listeners[0]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Detaches every child of nodeObj.
	 */
	private void cleanupMutableTreeNode(DefaultMutableTreeNode nodeObj) {
		// The count is taken before the loop and index 0 is removed each time, since the remaining
		// children shift forward; with 3 children index 0 is removed 3 times.
		int numChildren = nodeObj.getChildCount();
		// discard children.. h2s s2h configs
		for (int i = 0; i < numChildren; i++) {
			// remove the first one so that
			// when we go the second one will move to first.
			nodeObj.remove(0);
		}
	}

	/**
	 * Detaches the children of both traditional roots and drops the roots and selections before
	 * the object is finalised.
	 */
	protected void finalize() throws Throwable {
		if (leftDefaultTreeNode != null) {
			cleanupMutableTreeNode(leftDefaultTreeNode);
			leftDefaultTreeNode = null;
		}
		if (rightDefaultTreeNode != null) {
			cleanupMutableTreeNode(rightDefaultTreeNode);
			rightDefaultTreeNode = null;
		}
		selectedLeftTreeNode = null;
		selectedRightTreeNode = null;

		super.finalize();
	}

	public String getLeftGZoneInfoString() {
		return leftGZoneInfoString;
	}

	public void setLeftGZoneInfoString(String leftGZoneInfoString) {
		this.leftGZoneInfoString = leftGZoneInfoString;
	}

	/**
	 * Converts the stored right string back into the HTML form, using the right ZoneInfo.
	 */
	public String getRightZoneInfoInOriginalFmt() {
		return rightDTO.getZonedb().constructGzoneinfoHtml(
				getRightGZoneInfoString());
	}

	public String getRightGZoneInfoString() {
		return rightGZoneInfoString;
	}

	public void setRightGZoneInfoString(String rightGZoneInfoString) {
		this.rightGZoneInfoString = rightGZoneInfoString;
	}

	public String getLeftSwitchName() {
		return leftSwitchName;
	}

	public void setLeftSwitchName(String leftSwitchName) {
		this.leftSwitchName = leftSwitchName;
	}

	public String getRightSwitchName() {
		return rightSwitchName;
	}

	public void setRightSwitchName(String rightSwitchName) {
		this.rightSwitchName = rightSwitchName;
	}

	public String getSelectedCfg() {
		return selectedCfg;
	}

	/**
	 * True only after cancelMergeCheck.
	 */
	public boolean isCancelClicked() {
		return cancelClicked;
	}

	public boolean isMergeCompleted() {
		return isMergeCompleted;
	}

	public void setMergeCompleted(boolean isMergeCompleted) {
		this.isMergeCompleted = isMergeCompleted;
	}

	/**
	 * Confirms and performs closing. Returns true after disposing, false when the user declines or
	 * when the web tools enabled-configuration check fails, in which case the dialog stays open.
	 */
	private boolean handleWindowShutDown() {
		String tempConfirmExitMessege = saveOnExitMessage;
		int confirmResult = 0;
		// A read-only web tools dialog has nothing to confirm or hand back and closes at once.
		if (isWebToolsUser && isReadOnly) {
			// Don't bother with wt-user
			dispose();
			return true;
		} else if (isWebToolsUser) {
			// The web tools user's answer only sets isMergeCompleted; closing goes ahead either
			// way because confirmResult is forced to 0.
			confirmResult = JOptionPane.showConfirmDialog(getRootPane(),
					"Do you want to use the Right Side Buffer as Merged buffer?",
					"Confirm Merge Completion", JOptionPane.OK_CANCEL_OPTION);
			if (confirmResult == 0) {
				// After YES
				setMergeCompleted(true);
			} else {
				// After NO
				setMergeCompleted(false);
			}
			// The wt-user always goes on with closing
			confirmResult = 0;
		} else {
			// Other users get a plain confirmation; OK is JOptionPane.OK_OPTION, which is 0.
			confirmResult = JOptionPane.showConfirmDialog(getRootPane(),
					tempConfirmExitMessege, "Confirm Closing",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		}
		if (confirmResult == JOptionPane.OK_OPTION) {

			// We want to handle regular and webtools case separately
			// begin
			if (isWebToolsUser && (selectedCfg.length() > 0)
					&& !selectedCfg.equals("d__efault__Cfg")) {
				// For web tools users, closing is refused unless selectedCfg is found under the
				// right Configurations label with a flag other than 1; an empty selectedCfg or the
				// literal skipped here bypasses the check.
				boolean cfgExistsInRightSide = false;
				DefaultMutableTreeNode configurationTreeNode = getNodeForLabel(
						rightDefaultTreeNode, "Configurations");
				Object[] prevExpandedNodes = null;
				Enumeration zoneCfgNodeEnum = configurationTreeNode.children();
				DefaultMutableTreeNode cfgObj;
				int changeFlag;
				// Every configuration node under the label needs a display record, since its flag
				// is read unconditionally.
				while (zoneCfgNodeEnum.hasMoreElements()) {

					cfgObj = (DefaultMutableTreeNode) zoneCfgNodeEnum
							.nextElement();
					TreeNodeDataForDisplay treeNodeData = (TreeNodeDataForDisplay) rightDTO
							.getNodeDisplayInfoMap().get(cfgObj);
					changeFlag = treeNodeData.getChangeFlag();
					// The search stops at the first configuration with a matching name, whatever
					// its flag.
					if (cfgObj.toString().equals(selectedCfg)) {
						if (changeFlag != 1) {
							// If we have an enabled cfg then we are happy
							// the only issue is if the user deletes it
							// finally before merge.
							cfgExistsInRightSide = true;
						}
						break;
					}
				}
				// Check if the enabled config is not deleted in the right hand
				// side.
				if (!cfgExistsInRightSide) {
					// Showing the error and returning false keeps the dialog open so the user can
					// merge the configuration first.
					JOptionPane.showMessageDialog(
							getParent(),
							"The enabled configuration - "
									+ selectedCfg
									+ " - is the Right Hand Side.\n"
									+ "Please make sure that this configuration is merged.",
							"Enabled configuration not found",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			// -end for wt.
			// Unlock the right side zoneDB if it is not live.
			if (rightZoneDatabase != null && !rightZoneDatabase.isLive()) {
				// Only a database that is not live is unlocked; a live right database is never
				// unlocked here.
				ZoneDBHelper.unlockZoneDB(rightZoneDatabase,
						ZoneDBHelper.APP_USER);
			}
			// With supplied strings the right result is serialised before closing, as in
			// saveToOrigin but without the conflict question.
			if (invokedFromMergeCheck || zoneDBStringsProvided) {

				// For web tools users the configuration to enable is always the selected one.
				if (isWebToolsUser) {
					rightDTO.getZonedb().setCfgToEnable(selectedCfg);
				}

				// Without a config to enable, fall back
				// to the "ENABLED" config of zone DB itself.
				if ((rightDTO.getZonedb().getCfgToEnable() == null)
						&& (rightDTO.getZonedb().getEnabledConfig() != null)) {
					rightDTO.getZonedb().setCfgToEnable(
							rightDTO.getZonedb().getEnabledConfig());
				}

				// The enable form is used when a configuration to enable exists after the fallback
				// above, the save form otherwise, and the flag records which.
				if (rightDTO.getZonedb().getCfgToEnable() != null) {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedEnableString());
					cfgToEnableExistsInRightZoneDB = true;
				} else {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedSaveString());
					cfgToEnableExistsInRightZoneDB = false;
				}
			}
			// dispose runs for every confirmed close, whatever the mode.
			dispose();
			return true;
		}
		// Reached when the user declined the plain confirmation.
		return false;

	}

	/**
	 * Help panel for non web tools users; the text depends on merge-check mode.
	 */
	private CollapsiblePanel createCollapsibleHelpPanel() {

		collapsibleHelpPanel = new CollapsiblePanel(createHelpTextPanel(),
				ProgramResource.getBundle().getString("COMPARE_HELP_TITLE"));
		return collapsibleHelpPanel;
	}

	private BPanel createHelpTextPanel() {
		FlexTextLabel helpText = new FlexTextLabel();
		// Outside a merge check the help text joins two resource strings with a space; a merge
		// check uses its own single string.
		if (!invokedFromMergeCheck) {
			helpText.setText(ProgramResource.getBundle().getString(
					"COMPARE_MERGE_INTRO_TEXT1")
					+ " "
					+ ProgramResource.getBundle().getString(
							"COMPARE_MERGE_INTRO_TEXT2"));
		} else {
			helpText.setText(ProgramResource.getBundle().getString(
					"FABRIC_MERGE_HELP_TEXT"));

		}

		BPanel helpPanel = new BPanel();
		helpPanel.add(helpText, BPanel.H_FILLER_CONSTRAINTS);

		return helpPanel;
	}

	public ZoneDatabase getRightZoneDatabase() {
		return this.rightZoneDatabase;
	}

	public boolean isCfgToEnableExistsInRightZoneDB() {
		return cfgToEnableExistsInRightZoneDB;
	}

	public void setCfgToEnableExistsInRightZoneDB(
			boolean cfgToEnableExistsInRightZoneDB) {
		this.cfgToEnableExistsInRightZoneDB = cfgToEnableExistsInRightZoneDB;
	}

	/**
	 * Returns the count from the first conflict identification of the latest comparison, not the
	 * current size of conflictList after later edits.
	 */
	public int getConflictCount() {
		return initialNumberOfConflicts;
	}
}
