package com.obroren.web.zoning;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ui.HideableTreeModel;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForComparison;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog to compare and merge two zone databases.
 */
@SuppressWarnings("serial")
public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger(com.obroren.web.zoning.CompareMergeFrame.class);

    boolean cfgToEnableExistsInRightZoneDB = false;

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


    private DefaultMutableTreeNode selectedLeftTreeNode = null;
    private String leftLabel = "Left Tree";
    private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel);

    HideableTreeModel leftDefaultViewRoot = null;
    HideableTreeModel leftH2SViewRoot = null;
    HideableTreeModel leftS2HViewRoot = null;

    HideableTreeModel rightDefaultViewRoot = null;
    HideableTreeModel rightH2SViewRoot = null;
    HideableTreeModel rightS2HViewRoot = null;

    private DefaultMutableTreeNode selectedRightTreeNode = null;
    private String rightLabel = "Right Tree";
    private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);

    DefaultMutableTreeNode leftDefaultTreeNode = null;
    DefaultMutableTreeNode rightDefaultTreeNode = null;

    DefaultMutableTreeNode rightH2STreeNode = null;
    DefaultMutableTreeNode rightS2HTreeNode = null;

    DefaultMutableTreeNode leftH2STreeNode = null;
    DefaultMutableTreeNode leftS2HTreeNode = null;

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

    private static final String SELECT_ZONEDB_MSG = ProgramResource.getBundle().getString("SELECT_ZONEDB");
    private static final String EMPTY_STRING = "";

    private CollapsiblePanel zoneDbCollapsePanel;
    private TitledPanel cfgTitledPanel;
    private TitledPanel zoneTitledPanel;
    private TitledPanel memberTitledPanel;
    private JPanel removeCommandPanel;
    private Map<JComponent, String> methodHash;
    private ZoneDatabase leftZoneDatabase;
    private ZoneDatabase rightZoneDatabase;

    private Class zoneDBSelectorClass = null;
    private String rightDBFabSwitchString = EMPTY_STRING;
    private String rightDBSwitchString = EMPTY_STRING;
    private String rightDBNSInfoString = EMPTY_STRING;
    private String rightDBQLInfoString = EMPTY_STRING;

    private String leftDBFabSwitchString = EMPTY_STRING;
    private String leftDBSwitchString = EMPTY_STRING;
    private String leftDBNSInfoString = EMPTY_STRING;
    private String leftDBQLInfoString = EMPTY_STRING;

    /**
     * Guard flag for viewing-level changes.
     */
    private boolean runningViewingLevelChanges = false;

    private String leftGZoneInfoString = EMPTY_STRING;
    private String rightGZoneInfoString = EMPTY_STRING;

    private String leftEnabledCfg;
    private String rightEnabledCfg;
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
    boolean invokedFromMergeCheck = false;

    private JTextArea conflictDetailsTextBox;
    /**
     * -1 means no conflict is selected.
     */
    int conflictIndex = -1;
    private ArrayList conflictList = new ArrayList();
    /**
     * Values are TreeNodeDataForComparison entries. mergeAll skips any configuration or zone whose
     * name is a key here.
     */
    private HashMap conflictMap = new HashMap();//conflict information keyed by tree element name

    private JButton mergeAllButton;
    private JButton cancelMergeCheck;
    private JRadioButton showConflictsRadio;
    private JButton enableConfigButton;

    private boolean cancelClicked = false;

    private ArrayList differenceArrayListForDefaultView = new ArrayList();
    private ArrayList differenceArrayListForH2SView = new ArrayList();
    private ArrayList differenceArrayListForS2HView = new ArrayList();

    /**
     * -1 means no difference has been visited yet.
     */
    private int currentDiff = -1;

    private String leftFosVersion;
    private String rightFosVersion;

    private boolean isReadOnly = false;
    private boolean showDBSelectionPanel = true;
    /**
     * When this is true, showGui loads and compares the databases from the given strings without
     * waiting for user selection.
     */
    private boolean zoneDBStringsProvided = false;  //true when the zone database strings were passed to the constructor
    private boolean isWebToolsUser = false;

    private boolean isMergeCompleted = false;

    private JLabel leftMsgLabel = new JLabel(SELECT_ZONEDB_MSG);
    private JLabel rightMsgLabel = new JLabel(SELECT_ZONEDB_MSG);

    private JPopupMenu popup;
    /**
     * Read by showGui after the first comparison. Zero ends a merge check without showing the
     * dialog.
     */
    private int initialNumberOfConflicts = 0;

    public enum FORM {
        COMPARE, MERGE
    }

    ;

    public CompareMergeFrame(Frame parent, boolean modal) {
        super(parent, modal, false);
        try {
            // A failure in initialize is only logged. init still runs afterwards.
            initialize();
        } catch (Exception e) {
            logger.error("Excetion thrown while initializing..", e);
        }
        init();
    }

    public CompareMergeFrame(Frame parent, boolean modal, boolean invokedFromMergeCheck,
                             String leftGZoneInfoString, String rightGZoneInfoString,
                             String leftFabSwitchName, String rightFabSwitchName,
							 String leftFosVersion, String rightFosVersion) {
        // Delegates with isReadOnly false and the database selection panel shown.
        this(parent, modal, invokedFromMergeCheck, false, true,
                leftGZoneInfoString, rightGZoneInfoString,
                leftFabSwitchName, rightFabSwitchName,
                leftFosVersion, rightFosVersion);
    }

    public CompareMergeFrame(Frame parent, boolean modal, boolean invokedFromMergeCheck,
            boolean isReadOnly, boolean showDBSelectionPanel,
            String leftGZoneInfoString, String rightGZoneInfoString,
            String leftFabSwitchName, String rightFabSwitchName,String leftFosVersion,String rightFosVersion) {
        this(parent, modal, invokedFromMergeCheck, isReadOnly, showDBSelectionPanel,
                leftGZoneInfoString, rightGZoneInfoString,
                leftFabSwitchName, rightFabSwitchName, leftFosVersion, rightFosVersion, false);
    }

    /**
     * Full constructor. Passing the zone database strings sets zoneDBStringsProvided, which makes
     * showGui load both databases from these strings and compare them at once.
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
        // The left enabled configuration is also the initial selected configuration.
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
        this.zoneDBStringsProvided = true;
        this.isWebToolsUser = isWebToolsUser;
        // A failure in initialize is only logged. init still runs afterwards.
        try {
            initialize();
        } catch (Exception e) {
            logger.error("Excetion thrown while initializing..", e);
        }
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
            // The popup is shown above the button. Its y offset is minus its own preferred height,
            // so its bottom edge lines up with the top of the button.
            int popupHeight = popup.getPreferredSize().height;
            popup.show(okButton, 0 , 0 - popupHeight );
        }
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        //Close the window
        if ( !handleWindowShutDown() ) {
            throw new Exception();
        }
    }

    private void initData() {
    }

    private void init() {
        addAllActionListeners();
        setLocationRelativeTo(getParent());
        displayErrorMessagesInDialog(false);
        setOkButtonText("Legend");
        setCancelButtonText("Close");
        compareButton.setEnabled(false);
        showGui();
    }

    private BPanel createGui() {
        //Main Panel
        BPanel mainPanel = new BPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0,3,3,0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // The help panel takes row 1. Later panels use RELATIVE rows, and the
        // enabled-configuration panel is placed at row 2.
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;

        if(!isWebToolsUser){
            mainPanel.add(createCollapsibleHelpPanel(),gbc);
        }

        gbc.gridy = GridBagConstraints.RELATIVE;
        // The compare panel is always created, even when it is not added to the dialog, so the
        // components it builds exist for the code below.
        CollapsiblePanel panel1 = createComparePanel();
        if( !invokedFromMergeCheck && !isWebToolsUser ) {
            mainPanel.add(panel1, gbc);
        }

        mainPanel.add(createOptionsPanel(),gbc);

        // Only the comparison panel gets vertical weight, so it takes all extra height when the
        // dialog is resized.
        gbc.weighty = 1.0;
        mainPanel.add(createComparisonPanel(),gbc);

        gbc.weighty = 0.0;
        // The conflict details panel is likewise always created but only added for a merge check.
        JPanel conflictPanel= createConflictDetailsPanel();
        if( invokedFromMergeCheck ) {
            mainPanel.add(conflictPanel, gbc);
        }

        if( isWebToolsUser ) {
            // create the popup to show the legends
            createLegendPopup();
            gbc.gridy = 2;
            CollapsiblePanel enabledCfgPanel = createEnabledCfgPanel();
            mainPanel.add( enabledCfgPanel, gbc );
        }

        // Map all the UI component names to corresponding methods
        methodHash.put(compareButton,"doCompareAction");
        methodHash.put(previousDiffButton,"doPrevDiffAction");
        methodHash.put(nextDiffButton,"doNextDiffAction");

        methodHash.put(addCfgButton,"doAddCfgAction");
        methodHash.put(mergeCfgButton,"doMergeCfgAction");
        methodHash.put(addZoneButton,"doAddZoneAction");
        methodHash.put(mergeZoneButton,"doMergeZoneAction");
        methodHash.put(addMemberButton,"doAddMemberAction");
        methodHash.put(removeButton,"doRemoveAction");

        methodHash.put(saveToOriginButton,"saveToOrigin");

        methodHash.put(compareViewsCombo,"changeCompareMergeViews");
        methodHash.put(viewLevelsCombo,"changeViewingLevels");
        methodHash.put(showAllRadio,"showAllModelNodes");
        methodHash.put(showOnlyChangesRadio,"showChangedNodes");

        // for external zonedb selection
        methodHash.put(leftZoneDbSelectionButton,"selectLeftZoneDB");
        methodHash.put(rightZoneDbSelectionButton,"selectRightZoneDB");
        methodHash.put(enableConfigButton,"enableConfig");
        methodHash.put(cancelMergeCheck,"cancelMergeCheck");
        methodHash.put(mergeAllButton,"mergeAll");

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
        ZoneInfo rightZoneInfo = rightDTO.getZonedb();
        // With no selection on the right, nothing is enabled but the tree is still reloaded.
        if(this.selectedRightTreeNode != null ) {
            Object userObject = selectedRightTreeNode.getUserObject();
            // A selection that is not a configuration returns without reloading the tree.
            if( !(userObject instanceof Configuration )) {
                return;
            }
            Configuration cfgToEnable = (Configuration) userObject;
            rightZoneInfo.setCfgToEnable(cfgToEnable);
        }
        reloadTree();
    }

    /*
        Handler for user exiting the UI based on a Merge check
     */
    public void cancelMergeCheck() {
        // Records that the user left the merge check without merging before the dialog is
        // disposed.
        cancelClicked = true;
        this.dispose();
    }

    /**
     * Copies every configuration of the left database into the right one. A configuration or zone
     * that has an entry in conflictMap is skipped and reported. Everything without a conflict is
     * still merged, so a failed merge can leave a partial result in the right database.
     */
    public void mergeAll() {
        boolean successful = true;
        HashMap leftMap = leftDTO.getZoneConfigMap();
        HashMap rightMap = rightDTO.getZoneConfigMap();

        // The loop below works on a copy of the left map's values rather than iterating the map
        // directly.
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
            // Configurations are matched by their toString name. A left configuration without a
            // right counterpart is created in the right database. One with a counterpart gets only
            // the missing zones added.
            DefaultMutableTreeNode cfgNodeInRightMap = (DefaultMutableTreeNode) rightMap.get(leftCfg.toString());
            if( cfgNodeInRightMap == null ) {
                TreeNodeDataForComparison key = (TreeNodeDataForComparison)conflictMap.get(leftCfg.toString());
                // A configuration with a conflict of its own is not created at all. Its zones are
                // then not looked at.
                if(key == null ) {
                        // The configuration is created before its zones are checked. If every zone
                        // conflicts, it stays in the right database with no zones.
                        Configuration cfgCopy = rightDTO.getZonedb().createConfig(leftCfg.toString());

                        Object[] zones = leftCfg.getZoneArray();
                        for( int i=0; i< zones.length; i++) {
                            key = (TreeNodeDataForComparison)conflictMap.get(((Zone)zones[i]).toString());
                            if(key != null){
                                // New messages are put in front of the existing text, so the
                                // latest conflict is shown at the top of the box.
                                conflictDetailsTextBox.setText("Merge not done because "+key.getMessage()+"for zone="+ ((Zone)zones[i]).toString() + "\n" + conflictDetailsTextBox.getText());
                                successful = false;
                            } else {
                                addZoneToConfig((Zone)zones[i], cfgCopy);
                            }
                        }
                } else {
                    conflictDetailsTextBox.setText("Merge not done because "+key.getMessage()+"for configration="+ leftCfg.toString() + "\n" + conflictDetailsTextBox.getText());
                    successful = false;
                }
            } else {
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
        // Only one error dialog is shown, however many conflicts were found. The details are in
        // the conflict box.
        if( successful == false ) {
            String title = "Merge Failed. Please refer to Conflict Details for more information";
            logger.error(title);
            JOptionPane.showMessageDialog(null, title, "Error", JOptionPane.ERROR_MESSAGE);
        }
        // The tree is reloaded even after a failed merge, so the zones that were added still show.
        reloadTree();
    }

    /**
     * Attach all the listeners to the buttons, checkboxes etc so that they can be
     * clicked and some action generated by the handler code.
     */
    private void addAllActionListeners() {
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

        leftZoneDbSelectionButton.addActionListener(this);
        rightZoneDbSelectionButton.addActionListener(this);
        enableConfigButton.addActionListener(this);
        cancelMergeCheck.addActionListener(this);
        mergeAllButton.addActionListener(this);
    }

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

        // The dialog is centred on the screen. For example, on a 1920x1080 screen x = (1920 - 850)
        // / 2 = 535 and y = (1080 - 710) / 2 = 185. On a screen smaller than the frame, these
        // values are negative.
        final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (d.width - FRAME_WIDTH) / 2;
        int y = (d.height - FRAME_HEIGHT) / 2;
        setSize(FRAME_WIDTH, FRAME_HEIGHT);
        setLocation(x, y);
        // Closing from the window frame does nothing. The dialog is meant to be closed through the
        // Close button, which calls handleWindowShutDown first.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // The order matters here. Both databases must be loaded from the constructor strings
        // before doCompareAction can compare them. The comparison also has to run before the
        // conflict count below is read.
        if( invokedFromMergeCheck || zoneDBStringsProvided ) {  // Loading the zonedb with strings provided in constructor
            selectLeftZoneDB();
            selectRightZoneDB();

            doCompareAction();

        }

        // a merge check without conflicts only reports that and does not show the dialog
        if(invokedFromMergeCheck){
            if(initialNumberOfConflicts == 0){
                JOptionPane.showMessageDialog( this.getParent() ,
                    "No Conflicts detected." ,
                    "No conflicts" ,
                     JOptionPane.INFORMATION_MESSAGE );
                return;
            }
        }

        // The buttons start disabled and are only set just before the dialog becomes visible.
        setAllButtonsState(false);
        setVisible(true);
    }

    /**
     * Returns the panel that contains the two zonedb panels (to facilitate comparison).
     * Also adds the legend panel to the return panel.
     */
    private CollapsiblePanel createComparePanel() {
        BPanel content = new BPanel();
        JPanel legendPanel = createLegendPanel();
        content.add(legendPanel, BPanel.H_FILLER_CONSTRAINTS);
        BPanel contentPanel = createZoneDbChooserPanel();

        // The zonedb chooser is not shown for a merge check or when the selection panel is turned off
        if( !invokedFromMergeCheck && showDBSelectionPanel ) {
            content.add(contentPanel, BPanel.H_FILLER_CONSTRAINTS );
        }

        zoneDbCollapsePanel = new CollapsiblePanel(content, ProgramResource.getBundle().getString("COMPARE_PANEL_TITLE"));
        return zoneDbCollapsePanel;
    }

}
