/*
 * Shows a switch's access control policies on three bottom tabs, SCC, DCC and FCS, each with an
 * action bar, a General Information block and side-by-side defined and active views: tables for
 * SCC and FCS, trees for DCC. The constructor builds the whole component tree through lazy
 * getters, then installs a transaction handler and wraps the action buttons in role-based
 * renderers. loadData runs refreshACLData through a SwingWorker; that method stores the three
 * policy containers in fields and pushes them into the models and info labels. The button
 * handlers, editAction, activate and deactivate later read those containers. Distribution changes,
 * activation and deactivation each run on a new thread and report through parentPanel logs,
 * dialogs and handleError.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.FCSContainer;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.transport.OperationError;
import com.obroren.web.ad.view.NameValuePanel;
import com.obroren.web.admin.ACLAdminPanel;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.FCSTableModel;
import com.obroren.web.admin.acl.model.SwitchTableModel;
import com.obroren.web.admin.acl.util.ACLStringConverter;
import com.obroren.web.admin.acl.wizard.ACLWizardDlg;
import com.obroren.web.admin.acl.wizard.DCCFabricTreeCellRenderer;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;

/**
 * Registered as the ChangeListener of policyTabPane so tab switches are saved as a preference, and
 * passed as the listener argument when each action button is created.
 */
public class ACLTabPanel extends JPanel implements ActionListener, ChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(ACLTabPanel.class) ;

    /**
     * Tabs are added in the order SCC, DCC, FCS, so their indices are 0, 1 and 2, matching the tab
     * name mapping in the constructor and the saved tab preference.
     */
    private JTabbedPane policyTabPane = null;

    private JPanel sccPolicyPanel = null;

    private JPanel dccPolicyPanel = null;

    private JPanel fcsPolicyPanel = null;

    private JPanel bottomPanel = null;

    private JPanel dccTopTitledPanel = null;

    private JPanel sccTopTitledPanel = null;
    
    private JPanel fcsTopTitledPanel = null;
    
    private JPanel definedPolicyPane = null;

    private JPanel definedFcsPane = null; 
    
    private BSortedTable definedPolicyTable = null;

    private JPanel activePolicyPane = null;

    private BSortedTable activePolicyTable = null;
    
    private BSortedTable definedFCSTable;

    private BSortedTable activeFCSTable;      
    
    /**
     * Holds the SCC policy whose status is 0; editAction reads the defined SCC policy back from
     * this model.
     */
    private SwitchTableModel definePolicyModel = null;

    /**
     * Holds the SCC policy whose status is 1; cleared through updateFrom(null) when a load
     * contains no such policy.
     */
    private SwitchTableModel activePolicyModel = null;
    
    /**
     * Created together with definedFCSTable in its getter; loadFCSTableModel skips this model
     * while it is still null.
     */
    private FCSTableModel definedFCSTableModel;
    
    private FCSTableModel activeFCSTableModel;

    private JPanel dccTableCollectionPanel = null;

    private JPanel definedDCCPolicyPane = null;

    private BTree definedDCCPolicyTree = null;

    private JPanel activeDCCPolicyPane = null;

    private BTree activeDCCPolicyTree = null;

    /**
     * The label of each accept/reject button is its state: handleDistribution reads the text to
     * decide which way to switch, and setDistributionButton rewrites it after every load.
     */
    private JButton sccMenuItemBtn = null;

    private JButton dccMenuItemBtn = null; 
    
    private JButton fcsMenuItemBtn = null;
    
    private JButton distributeFCSBtn;
    
    private JButton distributeSCCBtn;
    
    private JButton distributeDCCBtn;
    
    private JButton moveFCSBtn;    

    private JPanel fcsTablePanel;       
    private Frame parent = null;

    /**
     * Kept so cleanUp can dispose the most recent wizard dialog; each editAction replaces it with
     * a new one.
     */
    ACLWizardDlg aclwizardDlg = null;

    private BFoldableActionBar dccactionBar = null;

    private BFoldableActionBar sccactionBar = null;

    private BFoldableActionBar fcsActionBar = null;

    private SeperatorPanel dccBottomTitledPanel = null;

    private SeperatorPanel sccBottomTitledPanel = null;
    
    private SeperatorPanel fcsBottomTitledPanel = null;

    /**
     * Each collection is created on the first call of its details panel getter, and the load
     * methods write into its labels, so a load requires that the tab was built first.
     */
    private PropertyCollection dccPropertyCollection = null;

    private PropertyCollection sccPropertyCollection = null;
    
    private PropertyCollection fcsPropertyCollection = null;

    /**
     * Null until the first successful refreshACLData; the DCC distribute button checks for null,
     * and editAction reads it directly.
     */
    private DCCPoliciesContainer dccContainer = null;
    
    private FCSContainer fcsContainer;

    /**
     * Replaced on every successful refresh together with the DCC and FCS containers.
     */
    SCCPolicyContainer sccContainer = null;

    /**
     * Written by loadSCCData, loadDCCData and loadFCSData in that order during a refresh, so it
     * ends up holding the FCS container's value; handleDistribution passes it to
     * updateDistribution.
     */
    private String switchWWN = null;

    /**
     * Reset and set by loadSCCData when an SCC policy has status 1; refreshACLData reads it to
     * decide whether deactivation is offered.
     */
    private boolean activePolicyExists = false;

    /**
     * Number of top-level nodes under the root of the active DCC tree, computed in
     * loadDCCPolicies.
     */
    private int activeDCCPolicyCount = 0;

    /**
     * Set from the tab name in the constructor; restoreSubtabindex overwrites it with the saved
     * preference and applies it to the tab pane.
     */
    private int selectedTabIndex = 0;

    private ACLAdminPanel parentPanel = null;
 
    /**
     * When true, checkDeactivateConfirmation asks the user before deactivating. handleError sets
     * it to false after aborting a transaction so the deactivate that follows runs without a
     * second prompt; the check then sets it back to true.
     */
    private boolean isChecked = true;

    /**
     * The most recently opened distribution dialog, disposed in cleanUp.
     */
    private DistributionDialog distributeDlg;
    
    /**
     * The renderers are created in applyRBAC with beforeActive and released with afterDeactive in
     * finalize.
     */
    private UIContextRenderer r_sccDistribution;

    private UIContextRenderer r_dccDistribution;    

    private UIContextRenderer r_fcsDistribution;    
    
    private UIContextRenderer r_fcsMoveBtn;

    private UIContextRenderer r_fcsDistributionBtn;

    private UIContextRenderer r_dccDistributionBtn;

    private UIContextRenderer r_sccDistributionBtn;
    
    private JPanel activeFcsPane;
    
    private int newtab;

    /**
     * Maps the tab name "scc", "dcc" or "fcs" to index 0, 1 or 2; any other name, including null,
     * keeps index 0.
     */
    public ACLTabPanel(Frame parent, ACLAdminPanel parentPanel, String tabName) {
        this.parent = parent;
         if ("scc".equals(tabName))
            selectedTabIndex = 0;
        if("dcc".equals(tabName))
            selectedTabIndex = 1;
        if("fcs".equals(tabName))
            selectedTabIndex = 2;
          this.parentPanel = parentPanel;
        // initialize must run before applyRBAC, because the renderers are built around the button
        // fields, which are assigned only while the action bars are created.
        initialize();
        // The handler receives the parent frame, which is null when the two-argument constructor
        // is used, so its dialogs then have no owner component.
        ACLController.getACLController().setTransactionHandler(new TransactionInProgressHandler(parent));
        applyRBAC();
    }

    /**
     * Asks the switch whether the fabric is secured and, if so, disables only the SCC and DCC
     * accept buttons with an explanatory tooltip; the FCS button is left as it is.
     */
    private void setSecurityStatus() {
        boolean isSecure =AdvSwitchFactory.getInstance().getSwitch(false).isSecuredFabric();
        if(isSecure){
            sccMenuItemBtn.setEnabled(false);
            sccMenuItemBtn.setToolTipText("Cannot modify distribution parameters when security is enabled");
            dccMenuItemBtn.setEnabled(false);
            dccMenuItemBtn.setToolTipText("Cannot modify distribution parameters when security is enabled");
        }
    }

    /**
     * Delegates with a null frame, so dialogs built from the parent field get no owner frame.
     */
    public ACLTabPanel(ACLAdminPanel adminPanel, String tabName) {
        this(null, adminPanel, tabName);
    }
    
    /**
     * Pairs each distribution, distribute and move button with a permission key and activates the
     * renderer at once; the seven matching afterDeactive calls are in finalize.
     */
    private void applyRBAC() {
        r_sccDistribution=new DefaultUIContextRenderer(sccMenuItemBtn,  "SA_ACL_SCC_Distr_Option");
        r_sccDistribution.beforeActive();
        r_dccDistribution = new DefaultUIContextRenderer(dccMenuItemBtn,"SA_ACL_DCC_Distr_Option");
        r_dccDistribution.beforeActive();
        r_fcsDistribution = new DefaultUIContextRenderer(fcsMenuItemBtn,"SA_ACL_SCC_Distr_Option");
        r_fcsDistribution.beforeActive();
        r_fcsDistributionBtn = new DefaultUIContextRenderer(distributeFCSBtn,"SA_FCS_Distribute_Policy_Action");
        r_fcsDistributionBtn.beforeActive();
        r_sccDistributionBtn = new DefaultUIContextRenderer(distributeSCCBtn,"SA_FCS_Distribute_Policy_Action");
        r_sccDistributionBtn.beforeActive();
        r_dccDistributionBtn = new DefaultUIContextRenderer(distributeDCCBtn,"SA_FCS_Distribute_Policy_Action");
        r_dccDistributionBtn.beforeActive();
        r_fcsMoveBtn=new DefaultUIContextRenderer(moveFCSBtn,"SA_Edit_Action");
        r_fcsMoveBtn.beforeActive();
    }

    /**
     * Called by the garbage collector, not at a known time; it releases the seven renderers,
     * disposes the open dialogs through cleanUp, then defers to the superclass.
     */
    protected void finalize() throws Throwable {
        r_sccDistribution.afterDeactive();
        r_dccDistribution.afterDeactive();
        r_fcsDistribution.afterDeactive();
        r_fcsDistributionBtn.afterDeactive();
        r_dccDistributionBtn.afterDeactive();
        r_sccDistributionBtn.afterDeactive();
        r_fcsMoveBtn.afterDeactive();
        cleanUp();
        super.finalize();
    }

    private void initialize() {
        this.setLayout(new BorderLayout());
        // 607 by 310 is only the initial size; the BorderLayout parent decides the final one.
        this.setSize(607, 310);
        this.add(getPolicyTabPane(), BorderLayout.CENTER);
    }

    /**
     * Built once; the change listener is attached after the three tabs, so selecting the first tab
     * while the tabs are being added does not write a tab preference.
     */
    private JTabbedPane getPolicyTabPane() {
        if (policyTabPane == null) {
            policyTabPane = new JTabbedPane();
            policyTabPane.setTabPlacement(JTabbedPane.BOTTOM);
            policyTabPane.addTab("SCC", null, getSccPolicyPanel(), null);
            policyTabPane.addTab("DCC", null, getDccPolicyPanel(), null);
            policyTabPane.addTab("FCS",null,getFCSPolicyPanel(),null);            
            policyTabPane.addChangeListener(this);
            
        }
        return policyTabPane;
    }
   
    /**
     * Reads the saved index under the key stateChanged writes, with "SCC" as the default, and
     * selects it; policyTabPane must exist, which the constructor ensures. Changing the selection
     * fires stateChanged, which saves the same index again.
     */
    public void restoreSubtabindex(){
        selectedTabIndex = WTPreferences.getInstance().getTabPreferenceIndex(policyTabPane, "switch.admin.acl.sub.tab.index", "SCC");
        policyTabPane.setSelectedIndex(selectedTabIndex);
    }

   /**
    * Like the SCC and DCC tabs, the info block sits at NORTH at its preferred height and the
    * member tables take the remaining space at CENTER.
    */
   private JPanel getFCSPolicyPanel(){
       if(fcsPolicyPanel == null){
           fcsPolicyPanel = new JPanel();
           fcsPolicyPanel.setLayout(new BorderLayout());
           fcsPolicyPanel.add(getFCSTopTitledPanel(), BorderLayout.NORTH);
           fcsPolicyPanel.add(getFCSBottomTitledPanel(),BorderLayout.CENTER);
       }
       return fcsPolicyPanel;
   }

    private JPanel getSccPolicyPanel() {
        if (sccPolicyPanel == null) {
            sccPolicyPanel = new JPanel();
            sccPolicyPanel.setLayout(new BorderLayout());
            sccPolicyPanel.add(getSccTopTitledPanel(), BorderLayout.NORTH);
            sccPolicyPanel.add(getSCCBottomTitledPanel(), BorderLayout.CENTER);
        }
        return sccPolicyPanel;
    }

    private JPanel getDccPolicyPanel() {
        if (dccPolicyPanel == null) {
            dccPolicyPanel = new JPanel();
            dccPolicyPanel.setLayout(new BorderLayout());
            dccPolicyPanel.add(getDccTopTitledPanel(), BorderLayout.NORTH);
            dccPolicyPanel.add(getDCCBottomTitledPanel(), BorderLayout.CENTER);
        }
        return dccPolicyPanel;
    }

    /**
     * Places the defined pane and the active pane in one row with equal weights, so they split the
     * width evenly and both grow with the panel; the active pane gets a wider right inset, 10
     * instead of 5, as the last column.
     */
    private JPanel getSCCTableCollectionPanel() {
        if (bottomPanel == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 10);
            gridBagConstraints1.weightx = 1.0;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints.weightx = 1.0;
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new GridBagLayout());
            bottomPanel.add(getDefinedPolicyPane(), gridBagConstraints);
            bottomPanel.add(getActivePolicyPane(), gridBagConstraints1);
        }
        return bottomPanel;
    }
    
    /**
     * Same two-column layout as the SCC collection, using the FCS defined and active panes.
     */
    private JPanel getFCSTableCollectionPanel(){
        if(fcsTablePanel == null){
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 10);
            gridBagConstraints1.weightx = 1.0;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints.weightx = 1.0;
            
            fcsTablePanel = new JPanel();
            fcsTablePanel.setLayout(new GridBagLayout());
            fcsTablePanel.add(getDefinedFCSPanel(),gridBagConstraints);
            fcsTablePanel.add(getActiveFCSPanel(),gridBagConstraints1);
        }
        return fcsTablePanel;
    }

    /**
     * The top titled panel combines the action bar and title; the details block goes below it at
     * SOUTH.
     */
    private JPanel getDccTopTitledPanel() {
        if (dccTopTitledPanel == null) {
            dccTopTitledPanel = new TitledPanel(getDCCActionBar(), "ACL - Device Connection Control Policies");
            dccTopTitledPanel.add(getDCCDetailsPanel(), BorderLayout.SOUTH);
        }
        return dccTopTitledPanel;
    }

    private JPanel getSccTopTitledPanel() {
        if (sccTopTitledPanel == null) {
            sccTopTitledPanel = new TitledPanel(getSCCActionBar(), "ACL - Switch Connection Control Policy");
            sccTopTitledPanel.add(getSCCDetailsPanel(), BorderLayout.SOUTH);
        }
        return sccTopTitledPanel;
    }
    
    private JPanel getFCSTopTitledPanel(){
        if(fcsTopTitledPanel == null){
            fcsTopTitledPanel = new TitledPanel(getFCSActionBar(),"ACL - Fabric Configuration Server Policy");
            fcsTopTitledPanel.add(getFCSDetailsPanel(),BorderLayout.SOUTH);            
        }
        return fcsTopTitledPanel;
    }     

    /**
     * BPanelCreator wraps the table under the given heading; the panel is built once and reused.
     */
    private JPanel getDefinedPolicyPane() {
        if (definedPolicyPane == null) {
            definedPolicyPane = BPanelCreator.createTablePanel("Defined Policy Set", getDefinedPolicyTable());
        }
        return definedPolicyPane;
    }
    
    private JPanel getDefinedFCSPanel(){
        if(definedFcsPane == null){
            definedFcsPane = BPanelCreator.createTablePanel("Defined Policy Set",getDefinedFCSTable());
        }
        return definedFcsPane;
    }
    
    private JPanel getActiveFCSPanel(){
        if(activeFcsPane == null){
            activeFcsPane = BPanelCreator.createTablePanel("Active Policy Set",getActiveFCSTable());
        }
        return activeFcsPane;
    }

    /**
     * Rows are neither selectable nor focusable, so the table is display only; column widths and
     * order are restored from the preference key given here.
     */
    private BSortedTable getDefinedFCSTable(){
        if(definedFCSTable == null){
            definedFCSTable = new BSortedTable();
            definedFCSTableModel =  new FCSTableModel();
            definedFCSTable.setRowSelectionAllowed(false);
            definedFCSTable.setFocusable(false);
            definedFCSTable.setModel(definedFCSTableModel);
            definedFCSTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            WTPreferences.getInstance().restore(definedFCSTable,"switch.admin.defined.fcs.table");
        }
        return definedFCSTable;
    }
    
    /**
     * Same settings as the defined FCS table, with a separate model and its own preference key.
     */
    private BSortedTable getActiveFCSTable(){
        if(activeFCSTable == null){
            activeFCSTable = new BSortedTable();
            activeFCSTableModel = new FCSTableModel();
            activeFCSTable.setRowSelectionAllowed(false);
            activeFCSTable.setFocusable(false);
            activeFCSTable.setModel(activeFCSTableModel);
            activeFCSTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            WTPreferences.getInstance().restore(activeFCSTable,"switch.admin.active.fcs.table");
        }
        return activeFCSTable;
    }
    
    /**
     * The header is hidden and only the last column absorbs resizing. definePolicyModel is created
     * here, so loadSCCTableModel and editAction depend on this getter having run during
     * construction.
     */
    private BSortedTable getDefinedPolicyTable() {
        if (definedPolicyTable == null) {
            definedPolicyTable = new BSortedTable();
            definedPolicyTable.setTableHeader(null);
            definedPolicyTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_LAST_COLUMN);
            definedPolicyTable.setRowSelectionAllowed(false);
            definedPolicyTable.setFocusable(false);
            definePolicyModel = new SwitchTableModel();
            definedPolicyTable.setModel(definePolicyModel);
            WTPreferences.getInstance().restore(definedPolicyTable, "switch.admin.defined.scs.table");
        }
        return definedPolicyTable;
    }

       private JPanel getActivePolicyPane() {
        if (activePolicyPane == null) {
            activePolicyPane = BPanelCreator.createTablePanel("Active Policy Set", getActivePolicyTable());
        }
        return activePolicyPane;
    }

    /**
     * Mirror of the defined SCC table for status 1 policies, with its own model and preference
     * key.
     */
    private BSortedTable getActivePolicyTable() {
        if (activePolicyTable == null) {
            activePolicyTable = new BSortedTable();
            activePolicyTable.setTableHeader(null);
            activePolicyTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_LAST_COLUMN);
            activePolicyTable.setRowSelectionAllowed(false);
            activePolicyTable.setFocusable(false);
            activePolicyModel = new SwitchTableModel();
            activePolicyTable.setModel(activePolicyModel);
            WTPreferences.getInstance().restore(activePolicyTable, "switch.admin.active.scs.table");
        }
        return activePolicyTable;
    }

    /**
     * This method initializes DCCActionBar
     */
    private BFoldableActionBar getDCCActionBar() {
        // Built once. The first button toggles between accepting and rejecting distribution
        // through handleDistribution, using the current label as the direction; the second opens
        // the distribution dialog for DCC.
        if (dccactionBar == null) {
            dccactionBar = new BFoldableActionBar();
            dccMenuItemBtn = dccactionBar
                    .addActionButton("Accept Distribution", "Accept Distribution", this);
            dccMenuItemBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleDistribution(dccMenuItemBtn, "DCC");
                }
            });
            distributeDCCBtn = dccactionBar.addActionButton("Distribute Policy ...", "Distribute DCC Policy ", this);
            distributeDCCBtn.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e){
                   // Before the first load the container is null, and distribution is offered only
                   // while the switch accepts DCC distribution; both cases show an error dialog
                   // and stop.
                   if ( dccContainer == null || ! dccContainer.getAcceptDistribution() ) {
                       showError("DCC policy not set to accept distribution.", "Distribute Policy Error");
                       return;
                   }
                       // invokeLater moves dialog construction to the event dispatch thread after
                       // the click is processed; a failure is logged and then reported through
                       // handleError.
                       SwingUtilities.invokeLater(new Runnable(){
                          public void run(){
                              try{
                                distributeDlg = new DistributionDialog(parent, parentPanel,"DCC");
                                distributeDlg.initialize();
                                } catch (Exception e1) {
                                    logger.error("Failed to launch the distribution dialog for DCC", e1);
                                    handleError(e1);
                                }
                          }
                       });
                   
               }
            });
        }
        return dccactionBar;
    }
    
    private BFoldableActionBar getSCCActionBar() {
        // Same structure as the DCC action bar, checking sccContainer and opening the dialog for
        // "SCC".
        if (sccactionBar == null) {
            sccactionBar = new BFoldableActionBar();

            sccMenuItemBtn = sccactionBar
                    .addActionButton("Accept Distribution", "Accept Distribution", this);
            sccMenuItemBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleDistribution(sccMenuItemBtn, "SCC");
                }
            });
            distributeSCCBtn = sccactionBar.addActionButton("Distribute Policy ...", "Distribute SCC Policy ",  this);
            distributeSCCBtn.addActionListener (new ActionListener(){
               public void actionPerformed(ActionEvent e){
                   if ( sccContainer == null || ! sccContainer.getAcceptDistribution() ) {
                       showError("SCC policy not set to accept distribution.", "Distribute Policy Error");
                       return;
                   }
                   SwingUtilities.invokeLater(new Runnable(){
                       public void run(){
                           try{
                            distributeDlg = new DistributionDialog(parent, parentPanel,"SCC");
                            distributeDlg.initialize();
                           } catch (Exception e1){
                               logger.error("Failed to launch the distribution dialog for SCC", e1);
                               handleError(e1);
                           }
                       }
                   }); 
               } 
            });
        }
        return sccactionBar;
    }
    
    /**
     * Adds a third button that opens the move dialog for FCS switch positions, besides the
     * accept/reject and distribute buttons.
     */
    private BFoldableActionBar getFCSActionBar(){
        if(fcsActionBar == null){
            fcsActionBar = new BFoldableActionBar();
            
            fcsMenuItemBtn = fcsActionBar.addActionButton("Accept Distribution", "Accept Distribution",this);
            fcsMenuItemBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    handleDistribution(fcsMenuItemBtn, "FCS");
                } 
            });
            distributeFCSBtn = fcsActionBar.addActionButton("Distribute Policy ...", "Distribute FCS Policy ", this);
            distributeFCSBtn.addActionListener (new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if ( fcsContainer == null || ! fcsContainer.getAcceptDistribution() ) {
                        showError("FCS policy not set to accept distribution.", "Distribute Policy Error");
                        return;
                    }
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run(){
                            try{
                             distributeDlg = new DistributionDialog(parent, parentPanel,"FCS");
                             distributeDlg.initialize();
                            } catch (Exception e1){
                                logger.error("Failed to launch the Distribution dialog", e1);
                                handleError(e1);
                            }
                        }
                    });
                }
            });
            
            // The button is enabled here, but its renderer from applyRBAC is attached afterwards
            // and may change that.
            moveFCSBtn = fcsActionBar.addActionButton("Move FCS Switch...", "Move FCS Switch...", this);
            moveFCSBtn.setEnabled(true);
            moveFCSBtn.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e) {
                   // case for one policy null
                   FCSPolicy defined = fcsContainer == null ? null : fcsContainer.getDefinedFCSPolicy();
                   FCSPolicy active = fcsContainer == null ? null : fcsContainer.getActiveFCSPolicy();                    
                   String switchMWWN = AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN();

                   // The switch must be the primary FCS of the active policy, compared without
                   // case, so "ab" and "AB" match. With no active policy this test is false and
                   // the else branch reports that both policies are required.
                   if(active != null && !switchMWWN.equalsIgnoreCase(active.getPrimaryFCS())) {
                       BCloseOptionPane.showCloseOptionDialog(ACLTabPanel.this, 
                               "Operation not allowed on a non primary FCS switch", 
                               "Move FCS Member Error",JOptionPane.ERROR_MESSAGE);
                   } else {                                                
                       if(defined == null || active == null){
                           showError("Operation allowed only when both active and defined FCS Policy are present on the switch.",
                                   "Operation Error");
                       }else{
                           // The move dialog works on the defined policy only, with this panel as
                           // its owner.
                           FCSMoveDlg move = new FCSMoveDlg(ACLTabPanel.this, "Change switch position in FCS policy list",defined);
                           move.setVisible(true);
                       }
                   }
               } 
            });
        }
        return fcsActionBar;
    }

    /**
     * After a load the button offers the opposite action: accepted true shows "Reject
     * Distribution", false shows "Accept Distribution". Text, tooltip and action command change
     * together; a null button is ignored.
     */
    private void setDistributionButton(JButton menuItem, boolean isAccepted) {
        if (menuItem != null) {
            if (isAccepted) {
                menuItem.setText("Reject Distribution");
                menuItem.setToolTipText("Reject Distribution");
                menuItem.setActionCommand("Reject Distribution");
            } else {
                menuItem.setText("Accept Distribution");
                menuItem.setToolTipText("Accept Distribution");
                menuItem.setActionCommand("Accept Distribution");
            }
        }
    }

    /**
     * Flips only the displayed state, with no switch call: a button reading "Accept Distribution"
     * sets the label to "Yes" and the button to Reject; any other text sets "No" and the button to
     * Accept.
     */
    private void toggleDistribution(JButton menuItem, PropertyCollection propertyCollection) {
        if ("Accept Distribution".equals(menuItem.getText())) {
            propertyCollection.getDist().setValueText("Yes");
            setDistributionButton(menuItem, true);
        } else {
            propertyCollection.getDist().setValueText("No");
            setDistributionButton(menuItem, false);
        }
    }

    /**
     * The buttons' work is done by the anonymous listeners added in the action bar getters; this
     * shared listener only compares the selected tab with the SCC panel.
     */
    public void actionPerformed(ActionEvent actionevent) {

        if (policyTabPane.getSelectedComponent() == getSccPolicyPanel()) {

        }

    }

    /**
     * Requires sccPropertyCollection, created when the SCC details panel is built; the FCS and DCC
     * versions below have the same requirement.
     */
    private void loadACLSCCInfoTable(String dist, String scope) {
        sccPropertyCollection.getDist().setValueText(dist);
        sccPropertyCollection.getScope().setValueText(scope);
    }
    
    private void loadACLFCSInfoTable(String dist,String scope){
        fcsPropertyCollection.getDist().setValueText(dist);
        fcsPropertyCollection.getScope().setValueText(scope);
    }

    private void loadACLDCCInfoTable(String dist, String scope) {
        dccPropertyCollection.getDist().setValueText(dist);
        dccPropertyCollection.getScope().setValueText(scope);
    }

    /**
     * Only the first call builds the panel and the collection; on any later call the collection
     * already exists and null is returned, so the single call from getDccTopTitledPanel is where
     * the panel is placed.
     */
    private JPanel getDCCDetailsPanel() {
        JPanel dccDetailsPanel = null;
        if (dccPropertyCollection == null) {
            dccDetailsPanel = new JPanel(new BorderLayout());
            dccDetailsPanel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));
            // Three grid rows with two filled, so each label row gets a third of the panel height.
            JPanel infoTblPanel = new JPanel(new GridLayout(3, 1));
            // Starts as "No" and "Absent" until loadDCCData writes the switch's values.
            NameValuePanel dist = new NameValuePanel("Accepts Distribution", "No");
            NameValuePanel scope = new NameValuePanel("Policy Scope", "Absent");
            infoTblPanel.add(dist);
            infoTblPanel.add(scope);
            dccPropertyCollection = new PropertyCollection();
            dccPropertyCollection.setDist(dist);
            dccPropertyCollection.setScope(scope);
          
            dccDetailsPanel.add(BorderLayout.WEST, infoTblPanel);
            dccDetailsPanel.add(BorderLayout.SOUTH, new JSeparator(SwingConstants.HORIZONTAL));
        }
        return dccDetailsPanel;
    }
    
    /**
     * Builds the FCS info block on its first call only, like the DCC version, and returns null
     * afterwards.
     */
    private JPanel getFCSDetailsPanel(){
        JPanel fcsDetailsPanel = null;
        if(fcsPropertyCollection ==null){
            fcsDetailsPanel = new JPanel(new BorderLayout());
            fcsDetailsPanel.add(BorderLayout.NORTH,new BTitledSeparator("General Information"));
            JPanel infoTblPanel = new JPanel(new GridLayout(3,1));
            NameValuePanel dist  = new NameValuePanel("Accepts Distribution","No");
            NameValuePanel scope = new NameValuePanel("Policy Scope","Absent");
            infoTblPanel.add(dist);
            infoTblPanel.add(scope);
            fcsPropertyCollection = new PropertyCollection();
            fcsPropertyCollection.setDist(dist);
            fcsPropertyCollection.setScope(scope);
            
            fcsDetailsPanel.add(BorderLayout.WEST,infoTblPanel);
            fcsDetailsPanel.add(BorderLayout.SOUTH, new JSeparator(SwingConstants.HORIZONTAL));
        }
        return fcsDetailsPanel;
    }    

    /**
     * Builds the SCC info block on its first call only, like the DCC version, and returns null
     * afterwards.
     */
    private JPanel getSCCDetailsPanel() {
        JPanel sccDetailsPanel = null;

        if (sccPropertyCollection == null) {
            sccDetailsPanel = new JPanel(new BorderLayout());
            sccDetailsPanel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));

            JPanel infoTblPanel = new JPanel(new GridLayout(3, 1));
            NameValuePanel dist = new NameValuePanel("Accepts Distribution", "No");
            NameValuePanel scope = new NameValuePanel("Policy Scope", "Absent");
            
            infoTblPanel.add(dist);
            infoTblPanel.add(scope);
            sccPropertyCollection = new PropertyCollection();
            sccPropertyCollection.setDist(dist);
            sccPropertyCollection.setScope(scope);
          
            sccDetailsPanel.add(BorderLayout.WEST, infoTblPanel);
            sccDetailsPanel.add(BorderLayout.SOUTH, new JSeparator(SwingConstants.HORIZONTAL));
        }
        return sccDetailsPanel;
    }

    /**
     * Same two-column layout as the SCC collection, holding the defined and active DCC trees.
     */
    private JPanel getDCCTableCollectionPanel() {
        if (dccTableCollectionPanel == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 10);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);

            dccTableCollectionPanel = new JPanel();
            dccTableCollectionPanel.setLayout(new GridBagLayout());
            dccTableCollectionPanel.add(getDefinedDCCPolicyPane(), gridBagConstraints);
            dccTableCollectionPanel.add(getActiveDCCPolicyPane(), gridBagConstraints1);
        }
        return dccTableCollectionPanel;
    }
    
    /**
     * Puts the DCC trees under a "Members of DCC Policy" separator; the SCC and FCS versions below
     * do the same for their tables.
     */
    private SeperatorPanel getDCCBottomTitledPanel() {
        if (dccBottomTitledPanel == null) {
            dccBottomTitledPanel = new SeperatorPanel(getDCCTableCollectionPanel(), "Members of DCC Policy");
        }
        return dccBottomTitledPanel;
    }
   
    private SeperatorPanel getSCCBottomTitledPanel(){
        if(sccBottomTitledPanel == null){
            sccBottomTitledPanel = new SeperatorPanel(getSCCTableCollectionPanel(),"Members of SCC Policy");
        }
        return sccBottomTitledPanel;
    }
    
    private SeperatorPanel getFCSBottomTitledPanel(){
        if(fcsBottomTitledPanel == null){
            fcsBottomTitledPanel = new SeperatorPanel(getFCSTableCollectionPanel(),"Members of FCS Policy"); 
        }
        return fcsBottomTitledPanel;
    }

    /**
     * createTreePanel is used here because DCC members are shown as trees, not tables.
     */
    private JPanel getDefinedDCCPolicyPane() {
        if (definedDCCPolicyPane == null) {
            definedDCCPolicyPane = BPanelCreator.createTreePanel("Defined Policy Set", getDefinedDCCPolicyTree());
        }
        return definedDCCPolicyPane;
    }

    /**
     * The root is hidden, so the top-level nodes from ACLTreeGenerator appear as the first visible
     * rows; each node is drawn by DCCFabricTreeCellRenderer.
     */
    private BTree getDefinedDCCPolicyTree() {
        if (definedDCCPolicyTree == null) {

            definedDCCPolicyTree = new BTree();
            definedDCCPolicyTree.setRootVisible(false);
            definedDCCPolicyTree.setCellRenderer(new DCCFabricTreeCellRenderer());
        }
        return definedDCCPolicyTree;
    }

    private JPanel getActiveDCCPolicyPane() {
        if (activeDCCPolicyPane == null) {
            activeDCCPolicyPane = BPanelCreator.createTreePanel("Active Policy Set", getActiveDCCPolicyTree());
        }
        return activeDCCPolicyPane;
    }

    private BTree getActiveDCCPolicyTree() {
        if (activeDCCPolicyTree == null) {
            activeDCCPolicyTree = new BTree();
            activeDCCPolicyTree.setRootVisible(false);
            activeDCCPolicyTree.setCellRenderer(new DCCFabricTreeCellRenderer());
        }
        return activeDCCPolicyTree;
    }

    /**
     * Sets the wait cursor and shows the progress bar before starting the worker. construct
     * installs a blur glass pane over the applet, runs the fetch, logs any exception without
     * showing it, and always restores the cursor, progress bar, quick help text and glass pane;
     * finished repeats the same resets.
     */
    public void loadData(final boolean refresh) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final MainPanel appletMainPanel = (MainPanel)parentPanel.getContext();
        appletMainPanel.showProgressBar(true);
        
        // The glass pane covers the applet's root pane while policies are fetched and is hidden
        // again in both the finally block and finished.
        final BlurGlassPane gp = new BlurGlassPane(appletMainPanel.getApplet().getRootPane());
 
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                appletMainPanel.getApplet().setGlassPane(gp);
                gp.setVisible(true);
                try {                    
                    refreshACLData(refresh);
                } catch (Exception e1) {
                    logger.error("Failed to refresh the ACL data", e1);
                } finally {
                    appletMainPanel.showProgressBar(false);
                    appletMainPanel.setQuickHelp("");
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    gp.setVisible(false);
                }
                return null; 
            }
            public void finished(){
                appletMainPanel.showProgressBar(false);
                appletMainPanel.setQuickHelp("");
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                 gp.setVisible(false); 
            } 
        };
        worker.start();
    }

    /**
     * With refresh true the policies are requested with the refresh flag and the fabric is
     * reloaded; with false the fabric is not reloaded. If the container reports an error, the
     * error is shown and the previous containers and models stay in place.
     */
    private void refreshACLData(boolean refresh) {

        ACLPoliciesFactory jauthmFactory = ACLPoliciesFactory.getInstance();
        ((MainPanel)parentPanel.getContext()).setQuickHelp("Fetching ACL Policies information...");
        ACLPoliciesContainer aclPolicyContainer = jauthmFactory.getAllPolicies(refresh);
        if(aclPolicyContainer.hasError()){
            displayError(aclPolicyContainer);
            return;
        }
            ACLFabric aclFabric = ACLFabric.getInstance();
            ((MainPanel)parentPanel.getContext()).setQuickHelp("Fetching Fabric information...");
            if (refresh) {
                aclFabric.loadFabric();
            }

            // SCC and DCC must load before the button checks below, because loadSCCData and
            // loadDCCPolicies update activePolicyExists and activeDCCPolicyCount; the load order
            // also leaves switchWWN holding the FCS value.
            sccContainer = aclPolicyContainer.getSCCPolicies();
            dccContainer = aclPolicyContainer.getAllDCCPolicies();
            loadSCCData(sccContainer);
            loadDCCData(dccContainer);
            fcsContainer = aclPolicyContainer.getFCSPolicies();
            loadFCSData(fcsContainer);
            // Enabled first; the check below turns activate and deactivate off only when all three
            // policy sets are empty, so the branch above leaves the state unchanged.
            parentPanel.getActButton().setEnabled(true);
            if (sccContainer.getSCCPolicies().size() > 0
                    || dccContainer.getDCCPolicies().size() > 0 
                    || fcsContainer.getFCSPolicies().size()>0){
                parentPanel.getActButton().setEnabled(true);
            }
            if (sccContainer.getSCCPolicies().size() == 0
                    && dccContainer.getDCCPolicies().size() == 0
                    &&  fcsContainer.getFCSPolicies().size() == 0  ){
                parentPanel.getActButton().setEnabled(false);
                ACLAdminPanel.deactivateButton.setEnabled(false);
            }
            // Deactivate is turned on when any active policy exists. For example, one SCC policy
            // with status 1 and no others enables both buttons, while defined-only policies leave
            // deactivate in its previous state.
            if (fcsContainer.getActiveFCSPolicy() != null 
                    || activePolicyExists || activeDCCPolicyCount > 0) {
                 ACLAdminPanel.deactivateButton.setEnabled(true);
            }
    }
    
    /**
     * Shows nothing when the container has no error of its own; otherwise the message, formatted
     * by getGuiFriendlyErrorMessage with 40, goes to a dialog and to the panel's error log.
     */
    private void displayError(ACLPoliciesContainer container) {
        ErrorInfo  info = container.getSelfError();
        if(info != null){
            JOptionPane.showMessageDialog(this, "Failed to Retrieve Policies: "+info.getGuiFriendlyErrorMessage(40), 
                        "Error", JOptionPane.ERROR_MESSAGE);
            parentPanel.showErrorMsg("Failed to Retrieve Policies: "+info.getGuiFriendlyErrorMessage(40));
        }
    }

    
    /**
     * Copies the distribution flag and scope into the button and info labels, records the
     * container's WWN, and rebuilds both DCC trees.
     */
    private void loadDCCData(DCCPoliciesContainer dccContainer) {
        boolean dist = dccContainer.getAcceptDistribution();
        int dccPolicyScope = dccContainer.getScope();
        String distValue = ACLStringConverter.getAcceptDistributionString(dist);
        String scopeValue = ACLStringConverter.getPolicyScopeStringValue(dccPolicyScope);

        setSwitchWWN(dccContainer.getSwitchWWN());
        setDistributionButton(dccMenuItemBtn, dist);
        loadACLDCCInfoTable(distValue, scopeValue);
        loadDCCPolicies(dccContainer);
    }
    
    /**
     * activePolicyExists is reset first so a status 1 policy from an earlier load does not stay
     * counted. Each policy updates the model for its status, and revaildatePolicyTable then clears
     * any model whose status did not appear, so a load with only a defined policy empties the
     * active table.
     */
    private void loadSCCData(SCCPolicyContainer container) {
        boolean definedExists = false;
        activePolicyExists = false;

        boolean dist = container.getAcceptDistribution();
        int sccPolicyScope = container.getScope();
        String distValue = ACLStringConverter.getAcceptDistributionString(dist);
        String scopeValue = ACLStringConverter.getPolicyScopeStringValue(sccPolicyScope);

        setSwitchWWN(container.getSwitchWWN());
        setDistributionButton(sccMenuItemBtn, dist);
        loadACLSCCInfoTable(distValue, scopeValue);
        Collection<SCCPolicy> policies = container.getSCCPolicies();
        for (SCCPolicy policy : policies) {
            loadSCCTableModel(policy);
            // status 0 is the defined policy, 1 the active one
            switch (policy.getStatus()) {
            // Any status other than 0 or 1 sets neither flag and, in loadSCCTableModel, updates no
            // model.
            case 0:
                definedExists = true;
                break;
            case 1:
                activePolicyExists = true;
                break;
            }
        }
        revaildatePolicyTable(definedExists, activePolicyExists);
    }
    
    /**
     * Follows the same steps as loadDCCData, ending with both FCS tables being refilled.
     */
    private void loadFCSData(FCSContainer fcsContainer){
        boolean dist = fcsContainer.getAcceptDistribution();
        int fcsScope  = fcsContainer.getScope();
        String distValue = ACLStringConverter.getAcceptDistributionString(dist);
        String scopeValue = ACLStringConverter.getPolicyScopeStringValue(fcsScope);
        
        setSwitchWWN(fcsContainer.getSwitchWWN());
        setDistributionButton(fcsMenuItemBtn,dist);
        loadACLFCSInfoTable(distValue,scopeValue);
        loadFCSTableModel(fcsContainer);
    }
    
    
    /**
     * Each model is cleared before it receives the container's policy, which may be null when the
     * switch has no such policy. A model that is still null is skipped, and updateUI is called so
     * the table repaints.
     */
    private void loadFCSTableModel(FCSContainer container){
        if(definedFCSTableModel != null){
            definedFCSTableModel.removeAllMembers();
            definedFCSTableModel.setModel(container.getDefinedFCSPolicy());
            definedFCSTable.updateUI();
        }
        if(activeFCSTableModel != null){
            activeFCSTableModel.removeAllMembers();
            activeFCSTableModel.setModel(container.getActiveFCSPolicy());
            activeFCSTable.updateUI();
        }
    }
    

    /**
     * Clears only the models that received no policy during this load; the others were just filled
     * by loadSCCTableModel.
     */
    private void revaildatePolicyTable(boolean definedExists, boolean activeExists) {
        if (!definedExists) {
            definePolicyModel.updateFrom(null);
        }
        if (!activeExists) {
            activePolicyModel.updateFrom(null);
        }
    }

    /**
     * Chooses the defined or active model and table by status, 0 or 1; with any other status the
     * model stays null and nothing changes.
     */
    private void loadSCCTableModel(SCCPolicy policy) {
        SwitchTableModel model = null;
        BSortedTable table = null;

        switch (policy.getStatus()) {
        case 0:
            model = definePolicyModel;
            table = definedPolicyTable;
            break;
        case 1:
            model = activePolicyModel;
            table = activePolicyTable;
            break;
        }

        if (model != null) {
            model.updateFrom(policy);
            table.updateUI();
        }
    }

    /**
     * Both trees are built from the same policy collection, with 0 for the defined tree and 1 for
     * the active tree. The active tree's root child count becomes activeDCCPolicyCount; for
     * example, two active policies give a count of 2, which later enables deactivate.
     */
    private void loadDCCPolicies(DCCPoliciesContainer dccContainer) {
        BSortedTreeModel definedModel = ACLTreeGenerator.createTreeNode(dccContainer.getDCCPolicies(),
            0);
        
        TreeModel activeModel = ACLTreeGenerator.createTreeNode(dccContainer.getDCCPolicies(),
                1);
        activeDCCPolicyCount = activeModel.getChildCount(activeModel.getRoot());
         
        definedDCCPolicyTree.setModel(definedModel);
        activeDCCPolicyTree.setModel(activeModel);
        
        definedDCCPolicyTree.updateUI();
        activeDCCPolicyTree.updateUI();
    }

    /**
     * Keeps the two labels of one tab's info block so the load methods and toggleDistribution can
     * change their text after the panel is built.
     */
    class PropertyCollection {
        private NameValuePanel dist;

        private NameValuePanel scope;

        void setDist(NameValuePanel dist) {
            this.dist = dist;
        }

        NameValuePanel getDist() {
            return dist;
        }

        void setScope(NameValuePanel scope) {
            this.scope = scope;
        }

        NameValuePanel getScope() {
            return scope;
        }
    }

    /**
     * The tab is identified by comparing the selected component with each tab panel, and exactly
     * one of the three flags is true. The fabric is reloaded on the calling thread under a wait
     * cursor. If called before a load, the null containers raise an exception that the catch logs,
     * and no wizard opens.
     */
    public void editAction() {
        boolean sccChecked = policyTabPane.getSelectedComponent() == sccPolicyPanel;
        boolean dccChecked = policyTabPane.getSelectedComponent() == dccPolicyPanel; 
        boolean fcsChecked = policyTabPane.getSelectedComponent() == fcsPolicyPanel;
        try {
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            parentPanel.showLogMsg("Retrieving Fabric data from the switch.\n");
            ACLFabric aclFabric = ACLFabric.getInstance();
            aclFabric.loadFabric();
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // The wizard model receives the current DCC set and the defined SCC and FCS policies,
            // plus which tab was selected.
            ACLWizardModel aclWizardModel = ACLWizardModel.getNewInstance();
            aclWizardModel.setDCCPolicySet(dccContainer.getDCCPolicies());
            aclWizardModel.setSCCPolicy(definePolicyModel.getSCCPolicy());
            aclWizardModel.setFCSPolicy(fcsContainer.getDefinedFCSPolicy());
            aclWizardModel.setSccChecked(sccChecked);
            aclWizardModel.setDccChecked(dccChecked);
            aclWizardModel.setFcsChecked(fcsChecked);

            aclwizardDlg = new ACLWizardDlg(parent, parentPanel);
            aclwizardDlg.setNewWizradStep();
            aclwizardDlg.showDialog();
        } catch (Exception e) {
            logger.error("Error in while Edit Action", e);
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Equivalent to loadData(true), so both the policies and the fabric are fetched again.
     */
    public void refreshAction() {
        loadData(true);
    }

    /**
     * Runs on a new thread, so the confirmation dialog and any error dialog are shown from that
     * thread. On Yes the policies are activated and the parent panel is refreshed; failures caused
     * by TransactionInProgressException are not reported here, and any other failure goes to
     * handleError.
     */
    public void activate() {
        new Thread (new Runnable(){
            public void run(){
                try{
                    ACLController aclController = ACLController.getACLController();
                    if(checkUserConfirmation()){
                        aclController.activatePolicies();
                        parentPanel.showLogMsg("Policy Activation Invoked.");
                        parentPanel.showLogMsg("Retrieve Policies from the switch.\n");
                        parentPanel.refresh();
                    }
                } catch(Exception e){
                    if(!(e.getCause() instanceof TransactionInProgressException)){
                         handleError(e);
                     }
                }
            }
        }).start();
    }

    /**
     * Same pattern as activate, but calls deactiavtePolicies. handleError also calls it after
     * aborting a transaction, with isChecked false, so no confirmation is shown then.
     */
    public void deactivate() {
        new Thread (new Runnable(){
            public void run(){
                try{
                    ACLController aclController = ACLController.getACLController();
                    if(checkDeactivateConfirmation()){
                        aclController.deactiavtePolicies();
                        parentPanel.showLogMsg("Policy deactivation Invoked.");
                        parentPanel.showLogMsg("Retrieve Policies from the switch.\n");
                        parentPanel.refresh();
                    }
                } catch (Exception e){
                    if(!(e.getCause() instanceof TransactionInProgressException)){
                        handleError(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Reports each defined set as "Empty" or "Not-Empty" from visible row counts; a DCC tree with
     * hidden root counts its visible top-level rows. For example, 0 SCC rows, 2 DCC rows and 1 FCS
     * row give Empty, Not-Empty, Not-Empty. Only Yes returns true; closing the dialog counts as
     * No.
     */
    public  boolean checkUserConfirmation() {
        String sccPolicySet;
        if (definedPolicyTable.getRowCount() == 0) {
            sccPolicySet = "Empty";
        } else {
            sccPolicySet = "Not-Empty";
        }
        String dccPolicySet;
        if (definedDCCPolicyTree.getRowCount() == 0) {
            dccPolicySet = "Empty";
        } else {
            dccPolicySet = "Not-Empty";
        }
        
        String fcsPolicySet;
        if (definedFCSTable.getRowCount() == 0){
            fcsPolicySet = "Empty";
        } else {
            fcsPolicySet = "Not-Empty";
        }
        
        int result = JOptionPane.showConfirmDialog(
                this,
                "This command will activate the current defined Policies." + "\nSCC Defined Policy Set: " + sccPolicySet
                        + "\nDCC Defined Policy Set: " + dccPolicySet + "\nFCS Defined Policy Set: " + fcsPolicySet + "\nAre you sure you want to continue?",
                "Activate Policy Confirmation", JOptionPane.YES_NO_OPTION);
        return (result == JOptionPane.YES_OPTION);
    }
    
    /**
     * With isChecked true only OK returns true. With isChecked false no dialog is shown: the flag
     * is reset and true is returned, so the skip applies to one call only.
     */
    public boolean checkDeactivateConfirmation(){
        if(isChecked){
            int choice = JOptionPane.showConfirmDialog(this,
                    "All SCC, DCC, FCS policies will be deleted and deactivated", "Delete All", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            return (choice == JOptionPane.OK_OPTION);
        }
        //if isChecked is false user has specifies to abort transaction hence
        //proceed with deactivate
        isChecked = true;
        return true;
    }
    
    
    /**
     * Runs on a new thread, and the direction is read from the button label when that thread runs.
     * Accept calls setFCSLocalAccept(true) for FCS, or updateDistribution with "No" for SCC and
     * DCC; reject first passes checkForRejectDistribution, then calls setFCSLocalAccept(false) or
     * passes "Yes". Each success refreshes the parent panel so the labels reflect the switch.
     */
    private void handleDistribution(final JButton menuItemBtn, final String type) {
       new Thread(new Runnable() {
           public void run() {
               ACLController aclController = ACLController.getACLController();
               if (menuItemBtn.getText().equals("Accept Distribution")) {
                   try {
                      if("FCS".equalsIgnoreCase(type))
                          PolicyDistributionController.getInstance().setFCSLocalAccept(true);
                       else
                           aclController.updateDistribution(switchWWN, type, "No");
                       parentPanel.showLogMsg("Changed " + type + " policy to Accept Distribution.");
                       parentPanel.showLogMsg("Retrieve Distribution values from the switch.\n");
                       parentPanel.refresh();
                   } catch (Exception e) {
                       logger.error("Failed to handle the distribution", e);
                       handleError(e);
                   }
               } else {
                   if(checkForRejectDistribution(type)){
                       try {
                           if("FCS".equalsIgnoreCase(type))
                               PolicyDistributionController.getInstance().setFCSLocalAccept(false);
                            else
                               aclController.updateDistribution(switchWWN, type, "Yes");
                           parentPanel.showLogMsg("Changed " + type + " policy to Reject Distribution.");
                           parentPanel.showLogMsg("Retrieve Distribution values from the switch.\n");
                           parentPanel.refresh();
                       } catch (Exception e) {
                           handleError(e);
                           // Reset after a failed reject, because handleError may have set the
                           // flag to false while offering to abort a transaction.
                           isChecked = true;
                       }
                   }
               }
           }
       }).start();
   }
   
   /**
    * Reads policies with the refresh flag false and rejects the change when the fabric wide
    * consistency policy has a nonzero scope for that type, showing a dialog and logging the error.
    * Any other type, or a zero scope, returns true.
    */
   private boolean checkForRejectDistribution(String type){
       ACLPoliciesContainer aclPoliciesContainer = ACLPoliciesFactory.getInstance().getAllPolicies(false);
       FWCPolicy fwcPolicy = aclPoliciesContainer.getFWCPolicy();
       boolean result = true;
       if("SCC".equals(type) && fwcPolicy.getSCCPolicyScope() != 0){
           JOptionPane.showMessageDialog(this, "Fabric Wide Consistency Policy set for SCC.\nHence cannot set to Reject Distribution.", "SCC Reject Distribution", JOptionPane.ERROR_MESSAGE);
           parentPanel.showErrorMsg("Fabric Wide Consistency Policy set for SCC.Hence cannot set to Reject Distribution.");
           return false;
       } else if("DCC".equals(type) && fwcPolicy.getDCCPolicyScope() != 0){
           JOptionPane.showMessageDialog(this,"Fabric Wide Consistency Policy set for DCC.\nHence cannot set to Reject Distribution.", "DCC Reject Distribution", JOptionPane.ERROR_MESSAGE);
           parentPanel.showErrorMsg("Fabric Wide Consistency Policy set for DCC.Hence cannot set to Reject Distribution.");
           return false;
       } else if("FCS".equals(type) && fwcPolicy.getFCSPolicyScope() != 0){
           JOptionPane.showMessageDialog(this,"Fabric Wide Consistency Policy set for FCS.\nHence cannot set to Reject Distribution.", "FCS Reject Distribution", JOptionPane.ERROR_MESSAGE);
           parentPanel.showErrorMsg("Fabric Wide Consistency Policy set for FCS.Hence cannot set to Reject Distribution.");
           return false;
       }               
       return result;
   }

    /**
     * The exception's own message is replaced by the joined operation error descriptions when its
     * cause is an OperationException. A DaoException flagged as a warning is shown as a warning;
     * any other failure is shown as an error, except for the exact message "Cannot start a
     * transaction\n", which offers to abort the transaction.
     */
    private void handleError(Exception e) {
        String msg = e.getMessage();

        if (e.getCause() instanceof OperationException) {
            msg = getSimplifiedMessage((OperationException) e.getCause());
        }

        boolean isWarning = false;
        if (e instanceof DaoException) {
            DaoException be = (DaoException) e;
            isWarning = be.isWarning();
        }

        String title;
        StringBuffer modified = new StringBuffer();
        if (isWarning) {
            title = "Succeeded with Warnings";
            modified = modified.append(ErrorInfo.getGUIFriendlyString(msg, 
                    40));
            JOptionPane.showMessageDialog(this, modified.toString(), title, 
                    JOptionPane.WARNING_MESSAGE);
            parentPanel.showWarningMsg(modified.toString());
        } else {
            title = "Failed";
            if(msg.toString().equals("Cannot start a transaction\n")){
                modified = modified.append(ErrorInfo.getGUIFriendlyString("Transaction is in progress, "+ 
                        "Do u want to abort and proceed with Delete ALL operation", 40 ));
                // showOptionDialog returns the index of the chosen option, so "yes" gives 0, which
                // equals YES_OPTION; "no" gives 1 and closing the dialog gives -1, and both only
                // log that the transaction is still in progress.
                int choice =JOptionPane.showOptionDialog(null,modified,"Tansaction Error",
                        JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE,null,
                        new Object[]{"yes","no"},"yes");
                if(choice == JOptionPane.YES_OPTION){
                    ACLController aclController 
                            = ACLController.getACLController();
                    try {
                        // Set before deactivate so its confirmation is skipped once; deactivate
                        // starts its own thread, so "Deactivate called" is logged before
                        // deactivation finishes.
                        isChecked = false;
                        aclController.abortTransaction();
                        logger.info("ACL Transaction abored");
                        parentPanel.showLogMsg("Abort transaction Invoked.");
                        parentPanel.refresh();
                        deactivate();
                        logger.info("Deactivate called");
                    } catch (DaoException e1) {
                        logger.error("Error:",e1);
                    }
                } else {
                    parentPanel.showLogMsg("Transaction still in progress");
                }
            } else {
                modified = modified.append(ErrorInfo.getGUIFriendlyString(msg, 
                        40));
                JOptionPane.showMessageDialog(this, modified.toString(), title, JOptionPane.ERROR_MESSAGE);
                parentPanel.showErrorMsg(modified.toString());
            }            
        }
    }

    /**
     * The operation error map's values are collections; every error's description is appended with
     * a newline. For example, groups of one and two errors give three lines, an empty map gives an
     * empty string, and a null map gives the exception's own message.
     */
    public String getSimplifiedMessage(OperationException ex) {
        if (ex.getOperationErrors() == null) return ex.getMessage();
        StringBuffer msg = new StringBuffer();
        Iterator i = ex.getOperationErrors().values().iterator();
        while (i.hasNext()) {
            Collection<OperationError> errorGroup = (Collection<OperationError>) i.next();
            for (Iterator<OperationError> j = errorGroup.iterator(); j.hasNext();) {
                OperationError error_type = j.next();
                error_type.getSeverityDescription();
                msg.append(error_type.getDescription()).append('\n');
            }
        }
        return msg.toString();
    }

    /**
     * Overwritten by each of the three load methods, so it holds the value from the most recent
     * one.
     */
    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }

    
    /**
     * Installed on the shared ACLController in the constructor. shouldAbort returns true only when
     * the transaction is abortable and the user answers Yes; a transaction that cannot be aborted
     * shows an error dialog and returns false.
     */
    public class TransactionInProgressHandler implements TransactionInProgressHandlerI {
        private Component parent;

        /**
         * The component may be null when the panel was built without a frame; the dialogs then
         * have no owner component.
         */
        public TransactionInProgressHandler(Component parent) {
            this.parent = parent;
        }

        public boolean shouldAbort(TransactionInProgressException e) {
            if (e.isAbortable()) {
                String full;
                String msg = "A Transaction is in progress\n.";
                String translatedMessage = e.getSimplifiedMessage();
                // The dialog shows the exception's simplified message, followed by the question
                // after a blank line.
                full = translatedMessage + "\n" + "\n" + "Do you want to abort this transaction and proceed with your transaction?";

                return JOptionPane.showConfirmDialog(parent, full, "Abort Transaction",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
            }
            String translatedMessage = e.getSimplifiedMessage();
            String msg = translatedMessage;
            msg += "\n" + "\n" + "You cannot proceed until the transaction is finished.";

            JOptionPane.showMessageDialog(parent, msg, "Transaction in progress", JOptionPane.ERROR_MESSAGE);

            return false;
        }
    }
    
    /**
     * Shows a dialog with a single close option, owned by this panel.
     */
    private void showError(String message, String title){
        BCloseOptionPane.showCloseOptionDialog(this, message, title, JOptionPane.ERROR_MESSAGE);        
    }

    /**
     * Saves every tab change under the key restoreSubtabindex reads, so the last tab chosen is
     * selected again next time.
     */
    public void stateChanged(ChangeEvent e) {
        newtab = policyTabPane.getSelectedIndex();
        WTPreferences.getInstance().saveTabPreferences(policyTabPane, "switch.admin.acl.sub.tab.index", newtab);
    }
    
    /**
     * Disposes the wizard and distribution dialogs that are still held and clears the references;
     * in this class it is called only from finalize.
     */
    private void cleanUp() {
        if ( aclwizardDlg != null ) {
            aclwizardDlg.dispose();
            aclwizardDlg = null;
        }
        if ( distributeDlg != null ) {
            distributeDlg.dispose();
            distributeDlg = null;
        }
    }
}
