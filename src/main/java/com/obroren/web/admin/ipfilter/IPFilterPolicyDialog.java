/*
 * Edits, creates or only shows one IP filter policy and its ordered list of rules in a modal
 * dialog. The constructor builds the widgets and a working copy of the policy, and loadData fills
 * the name, type and rule table while keeping a snapshot of the rules read from the factory. On OK
 * the name is validated and a new policy is created on the switch. IPFilterDiff then compares the
 * snapshot with the table to find rules to add (state 1) and delete (state 3), and operateOnRules
 * applies them in one controller transaction before activating and committing. Each table
 * selection change re-runs evaluateButtonStatus, which sets the rule buttons and the name and type
 * fields.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.web.admin.ipfilter.events.IPFilterRuleEvents;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * In showOnly mode the rule action bar and the save button are left out; in create mode the name
 * and type fields can be edited.
 */
public final class IPFilterPolicyDialog extends BOkCancelDialog {
    private static Logger logger =  WTLoggerFactory.getLogger(IPFilterPolicyDialog.class);

    /**
     * Upper bound on table rows; evaluateButtonStatus turns off Add and Copy once it is reached.
     */
    private final static int MAX_RULES = 256;

    private BPanel containerPanel;

    private TitledPanel policyDetailsPanel;

    private JTextField policyNameTextField;

    private JComboBox policyTypeCombo;

    private TitledPanel policyRulesPanel;

    //Rules Action bar
    private BFoldableActionBar rulesActionBar; // Rules

    private JButton addRuleBtn; // Create Rule Button

    private JButton deleteRuleBtn; // Delete Rule Button

    private JButton copyRuleBtn; // Copy Rule Button

    private IPFilterRuleEvents ruleEventsActionListener;

    private Frame parentFrame;

    private IPFilterPolicy policy;

    /**
     * Receives the edited name, type and rule changes; for an existing policy it is a clone, so
     * the caller's object is left as it was, and for a new policy it is the same object as policy.
     */
    private IPFilterPolicy workingPolicy;

    /**
     * True while the policy does not yet exist on the switch; savePolicyToSwitch clears it after
     * createPolicy.
     */
    private boolean create = false;

    private boolean showOnly = false;

    private BSortedTable rulesTable;

    IPFilterMainPanel mainPanel;

    private BlurGlassPane glassPane;

    private String progressLabel = null;

    /**
     * Rules as loaded in loadData, the baseline that saveRulestoSwitch diffs against the table; it
     * stays empty when creating, so every table row then counts as an addition.
     */
    private ArrayList oldRulesCollection = new ArrayList();

    private BPanel panel;

    public IPFilterPolicyDialog(Frame parent, IPFilterPolicy policy,
                                IPFilterMainPanel ipFilterMainPanel, boolean showOnly, String progressLabel) {
        super(parent, true, "IP Filter Policy Dialog", 450, 250, false);
        this.progressLabel = progressLabel;
        parentFrame = parent;
        mainPanel = ipFilterMainPanel;
        this.showOnly = showOnly;

        // Widgets are built before the policy fields are set; none of them reads the policy, whose
        // data goes in later through loadData.
        initComponents();

        if (policy != null) {
            this.policy = policy;
            try {
                this.workingPolicy = (IPFilterPolicy) policy.clone();
            } catch (Exception ex) {
                logger.error("Failed to close the IP Filter Policy", ex);
            }
        } else {
            this.create = true;
            this.policy = new IPFilterPolicy();
            this.workingPolicy = this.policy;
        }
        // Name and type start editable only when a new policy is being created.
        updateComponentStatus(this.create);
    }

    protected BPanel createMainPanel() throws Exception {
        panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(containerPanel, BorderLayout.CENTER);
        return panel;
    }

    public Frame getParentFrame() {
        return parentFrame;
    }

    public void initComponents() {
        containerPanel = new BPanel();
        containerPanel.setLayout(new BorderLayout());

        containerPanel.add(getPolicyDetailsPanel(), BorderLayout.NORTH);

        containerPanel.add(getPolicyRulesPanel(), BorderLayout.CENTER);
    }

    public void updateComponentStatus(boolean create) {
        getPolicyNameTextField().setEditable(create);
        getPolicyTypeCombo().setEnabled(create);
    }

    /**
     * The name follows the second flag, but the type combo needs both flags, so through
     * evaluateButtonStatus the type can change only while creating and while the table is empty.
     */
    public void updateComponentStatus(boolean policyTypeEditable, boolean policyNameEditable) {
        getPolicyNameTextField().setEditable(policyNameEditable);
        getPolicyTypeCombo().setEnabled((policyTypeEditable && policyNameEditable));
    }

    public void loadData() {
        getPolicyNameTextField().setText(workingPolicy.getIpFilterPolicyName());
        getPolicyTypeCombo().setSelectedItem(workingPolicy.getIpFilterPolicyType());

        IPFilterRuleFactory iPFilterRuleFactory = IPFilterRuleFactory.getInstance();

        if(!create) {
        // Only an existing policy has rules to fetch; they are looked up by the policy name.
        Collection itemsList = iPFilterRuleFactory.getAllIPFilterRulesforAPolicy(true,workingPolicy.getIpFilterPolicyName()).getRules();
        // Two separate lists over the same rule objects: the baseline keeps the loaded set while
        // the table model's list takes the user's adds and deletes.
        oldRulesCollection	= new ArrayList(itemsList);
        ((IPFilterRuleTableModel) rulesTable.getOriginalModel()).updateData(new ArrayList(itemsList));
        ((IPFilterRuleTableModel) rulesTable.getOriginalModel()).fireTableDataChanged();
        }
        evaluateButtonStatus();
    }

    public void initialize() throws Exception {
        super.initialize();

        setOkButtonText("Save Policy");
        // Show-only mode removes the OK button, so okButtonHandler cannot be reached from this
        // dialog, and Cancel becomes Close.
        if (showOnly) {
            buttonPanel.remove(this.okButton);
            setTitle("Show IP Filter Policy");
            setCancelButtonText("Close");
        } else if (create) {
            setTitle("Create IP Filter Policy");
            setOkButtonText("Create Policy");
        } else {
            setTitle("Edit IP Filter Policy");
            setOkButtonText("Save Policy");
        }
    }

    private TitledPanel getPolicyDetailsPanel() {
        if (policyDetailsPanel == null) {
            BPanel sshPanel = new BPanel();

            // create the various panel components
            sshPanel.add(new JLabel("Policy Name"), BPanel.LABEL_CONSTRAINTS);
            sshPanel.add(getPolicyNameTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            sshPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            // create the various panel components
            sshPanel.add(new JLabel("Policy Type"), BPanel.LABEL_CONSTRAINTS);
            sshPanel.add(getPolicyTypeCombo(), BPanel.TEXT_FILED_CONSTRAINTS);
            sshPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            policyDetailsPanel = new TitledPanel(sshPanel, "Policy Details");
        }
        return policyDetailsPanel;
    }

    public JTextField getPolicyNameTextField() {
        if (policyNameTextField == null) {
            policyNameTextField = new JTextField(20);
            policyNameTextField.setToolTipText("Enter the Policy Name");
        }
        return policyNameTextField;
    }

    public JComboBox getPolicyTypeCombo() {
        if (policyTypeCombo == null) {
            policyTypeCombo = new JComboBox();
            policyTypeCombo.addItem(IPFilterPolicy.IP_TYPE.IPV4);
            policyTypeCombo.addItem(IPFilterPolicy.IP_TYPE.IPV6);
        }
        return policyTypeCombo;
    }

    public JPanel getPolicyRulesPanel() {
        if (policyRulesPanel == null) {
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            // Without the action bar, rulesActionBar stays null, which is why evaluateButtonStatus
            // returns early in show-only mode.
            if (!showOnly) {
                panel.add(getRulesActionBar(), BorderLayout.NORTH);
            }
            panel.add(getRulesTable().getTableWithCustomHeader(), BorderLayout.CENTER);
            policyRulesPanel = new TitledPanel(panel, "IP Filter Rules");
        }
        return policyRulesPanel;
    }

    public BSortedTable getRulesTable() {
        if (rulesTable == null) {
            rulesTable = new BSortedTable(new IPFilterRuleTableModel());
            rulesTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            // Every selection change re-evaluates which rule buttons are enabled.
            rulesTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
            
        }
        return rulesTable;
    }

    public int getRuleCount() {
        // Counts rows in the table view, so getRulesTable must already have run.
        return rulesTable.getRowCount();
    }

    public IPFilterPolicy.IP_TYPE getIPPolicyType() {
        return (IPFilterPolicy.IP_TYPE) policyTypeCombo.getSelectedItem();
    }

    public BFoldableActionBar getRulesActionBar() {
        if (rulesActionBar == null) {
            ruleEventsActionListener = new IPFilterRuleEvents(this);
            rulesActionBar = new BFoldableActionBar();
            // These labels are also the keys evaluateButtonStatus passes to setButtonEnabled, so a
            // label must be changed in both places at once.
            addRuleBtn = rulesActionBar.addActionButton("Add Rule ...", "Add a new Rule", ruleEventsActionListener);

            deleteRuleBtn = rulesActionBar.addActionButton("Delete Rule...", "Delete an existing Rule",ruleEventsActionListener);
            copyRuleBtn = rulesActionBar.addActionButton("Copy To New Rule", "Copy an existing Rule", ruleEventsActionListener);
        }
        
        return rulesActionBar;
    }

    class TableSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            evaluateButtonStatus();
        }
    }

    public void evaluateButtonStatus() {
        if (showOnly)
            return;
        boolean enableDeleteButton = rulesTable.getSelectedRowCount() > 0;
        // True while the model has at most 255 rows, that is fewer than MAX_RULES; a table of 256
        // rows disables Add.
        boolean enableAddButton = rulesTable.getModel().getRowCount() <= (MAX_RULES-1);

        boolean enableCopyRuleButton = false;
        // Copy needs exactly one selected row and room for one more rule; two selected rows or 256
        // rows both disable it.
        if (rulesTable.getSelectedRowCount() == 1) {
            enableCopyRuleButton = true;
        }
        enableCopyRuleButton = enableCopyRuleButton
            && (rulesTable.getModel().getRowCount() < MAX_RULES);
        rulesActionBar.setButtonEnabled("Delete Rule...", enableDeleteButton);
        rulesActionBar.setButtonEnabled("Copy To New Rule", enableCopyRuleButton);
        rulesActionBar.setButtonEnabled("Add Rule ...", enableAddButton);
        // While creating, the type combo stays enabled only until the first rule is added and is
        // enabled again when every rule is deleted; when editing, name and type stay locked.
        updateComponentStatus((rulesTable.getModel().getRowCount() == 0), create);
    }

    /**
     * True when the policy is Active and every row is selected, so deleting the selection would
     * empty an active policy; an empty table with no selection gives zero for both counts and so
     * also yields true.
     */
    public boolean lastRuleInActivePolicyDeleted() {
        return (IPFilterPolicy.POLICY_STATUS.Active.equals(workingPolicy.getIpFilterPolicyStatus()) && (rulesTable.getSelectedRowCount() == rulesTable
                .getRowCount()));
    }

    protected void okButtonHandler() throws Exception {
        try {
            JRootPane rootPane = getRootPane();
            glassPane = new BlurGlassPane(rootPane);
            try {
                // Validation runs before the glass pane appears, so a bad name only shows a
                // message and leaves the dialog open for correction.
                validateData();
                glassPane.setVisible(true);
                showProgressWhenProcessing(true);
                showProgressBar(true);
                savePolicyToSwitch();
                mainPanel.getLogPanel().showLogMsg("IPFilter Policy Created/Updated");
                // The dialog closes only after the whole save has succeeded.
                dispose();
            } catch (PolicyValidationException pe) {
                logger.error("Error:", pe);
                String errorMsg = pe.getMessage();
                JOptionPane.showMessageDialog(this, errorMsg, "Error Message", JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                logger.error("Error:", e);
                // When the session is no longer valid, the user is told how to regain access and
                // the dialog closes.
                if (!SecureSANManager.getInstance().isSessionValid()) {
                    String message = "Invalid session\nTo regain access set WWW/HTTPS service to permit access in the active IPFilter Policy\n"
                            + "Please close current Web tools and its associated windows";
                    JOptionPane.showMessageDialog(this, message, "Error Message", JOptionPane.ERROR_MESSAGE);
                    mainPanel.getLogPanel().showErrorMsg(message + e.getMessage());
                    dispose();
                }
                IPFilterController iPFilterController = IPFilterController.getIPFilterController();
                // Released on every non-validation failure, since operateOnRules may have acquired
                // the transaction without reaching commitTransaction.
                iPFilterController.releaseTransaction();
                // A failure caused by TransactionInProgressException gets no error dialog or
                // log-panel message here.
                if (!(e.getCause() instanceof TransactionInProgressException)) {
                    JOptionPane.showMessageDialog(this, e.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
                    mainPanel.getLogPanel()
                                .showErrorMsg("IPFilter Policy Creation/Updation Failed: " + e.getMessage());
                }
            }
            // Reached after success and after either handled failure, so the glass pane is hidden
            // in all those cases.
            glassPane.setVisible(false);
        } catch (Exception e) {
            logger.error("Error:", e);
        }
    }

    public void setVisible(boolean visible){
        super.setTitle(getTitle());
        Dimension size = getSize();
        Dimension screenSize = getToolkit().getScreenSize();
        // Centres on the screen from the current size; a 450x250 dialog on a 1920x1080 screen
        // lands at (735, 415).
        setLocation((screenSize.width / 2) - (size.width / 2),
                    (screenSize.height / 2) - (size.height / 2));
        super.setVisible(visible);
    }

    private void savePolicyToSwitch() throws DaoException {
        // add policy name and type to the main retrieved policy
        workingPolicy.setIpFilterPolicyName(getPolicyNameTextField().getText().trim());
        workingPolicy.setIpFilterPolicyType(getIPPolicyType());
        IPFilterController iPFilterController = IPFilterController.getIPFilterController();
        // Only a new policy is created here; an existing one changes only through its rules below.
        if(create == true) {
            iPFilterController.createPolicy(workingPolicy);
        }
        // Cleared before rules are saved, so if saving rules throws, a second OK does not create
        // the policy again, and the name and type fields are locked.
        create = false;
        updateComponentStatus(create);
        saveRulestoSwitch();
    }

    private void saveRulestoSwitch() throws DaoException {
        // The baseline is sorted by the rules' natural ordering, while the table's list is used in
        // its current order; the diff walks both lists in those orders.
        Collections.sort(oldRulesCollection);
        IPFilterDiff iPFilterDiff = new IPFilterDiff(oldRulesCollection,
                                  ((IPFilterRuleTableModel) rulesTable.getOriginalModel()).getValues());
        ArrayList operatedList = iPFilterDiff.diff();
        // With no changes it returns before any transaction is acquired, so nothing is activated.
        if (operatedList.size() == 0)
            return;

        operateOnRules(operatedList);
    }

    private ArrayList operateOnRules(ArrayList operatedList) throws DaoException {
        IPFilterController iPFilterController = IPFilterController.getIPFilterController();
        // All adds and deletes share one transaction that is committed only after pureActivate; if
        // a call throws, the commit is skipped and okButtonHandler releases the transaction.
        iPFilterController.acquireTransaction();
        ArrayList processedList = new ArrayList();
        for (int i=0;i< operatedList.size();i++){
             IPFilterRule rule = (IPFilterRule) operatedList.get(i);
            // object state 1: rule added
            if(rule.getObjectState() == 1) {
                Vector ruleToBeAdded = new Vector();
                ruleToBeAdded.add(rule);
                iPFilterController.createAssociatedPolicy(workingPolicy, ruleToBeAdded);
            }
            // object state 3: rule deleted
            if(rule.getObjectState() == 3) {
                Vector ruleToBeDeleted = new Vector();
                ruleToBeDeleted.add(rule);
                iPFilterController.deleteAssociatedPolicy(workingPolicy, ruleToBeDeleted);
            }
        }
        iPFilterController.pureActivate(workingPolicy);
        iPFilterController.commitTransaction();
        return processedList;
    }

    /**
     * Keeps, in their order, the rules whose object state equals state.
     */
    private ArrayList filterRules(ArrayList operatedList, int state) {
        ArrayList requiredList = new ArrayList();
        for (int i=0;i< operatedList.size();i++){
             IPFilterRule rule = (IPFilterRule) operatedList.get(i);
            if(rule.getObjectState() == state) {
                requiredList.add(rule);
            }
        }
        return requiredList;
    }

    private void validateData() throws PolicyValidationException {
       // The name is checked only while its field is editable, that is while creating.
       if (this.getPolicyNameTextField().isEditable()) {
            // The trimmed name must be 1 to 20 letters, digits or underscores: "web_01" passes,
            // while "web-01" and an empty name fail.
            if (!this.getPolicyNameTextField().getText().trim().matches(
                "([a-zA-Z_0-9]){1,20}")) {
            throw new PolicyValidationException("Policy Name can be composed of maximum 20 alpha-numeric or underscore characters");
            }
        }
    }


    /**
     * Thrown by validateData; okButtonHandler shows its message without closing the dialog.
     */
    class PolicyValidationException extends Exception {
        PolicyValidationException(String msg) {
            super(msg);
        }
    }

    /**
     * Ordered diff of the old rule list against the new one, matching rules by toCompareString. It
     * walks the new list once, keeping idxNeedsComparison at the first old rule not yet matched,
     * and changes the state and number of the rule objects in place.
     */
    class IPFilterDiff {
        ArrayList firstCollection;
        ArrayList secondCollection;
        ArrayList operationCollection = new ArrayList();

        IPFilterDiff(ArrayList oldCollection, ArrayList newCollection) {
            this.firstCollection = oldCollection;
            this.secondCollection = newCollection;
        }

        public ArrayList diff() {
            int idxNeedsComparison = 0;
            int NOT_FOUND = -1;
            int subIncrement = 0;
            int mainIncrement = 0;
            // Example: old [A,B,C], new [A,C,D]. A is found at 0, the expected index, so the
            // pointer moves to 1. C is found at 2, so B is marked deleted with rule number 2 and
            // the pointer moves to 3. D is not found and is marked added. Result: [B deleted, D
            // added].
            for (mainIncrement =0; mainIncrement<secondCollection.size();mainIncrement++){
                IPFilterRule rule = (IPFilterRule)secondCollection.get(mainIncrement);
                int locatedIndex = findinFirstCollection(rule,idxNeedsComparison);
                // Found at the expected position: the rule is unchanged and nothing is recorded.
                if (locatedIndex ==idxNeedsComparison) {
                    idxNeedsComparison = locatedIndex + 1;
                } else if (locatedIndex ==NOT_FOUND) {
                    // Not found from the pointer on, so it is a new rule. A rule moved earlier is
                    // not found either, so [A,B] becoming [B,A] yields delete A and then add A.
                    rule.setObjectState(1);
                    operationCollection.add(rule);
                } else if(locatedIndex != idxNeedsComparison) {
                    // old rules skipped before the match are marked deleted
                    for (int next = idxNeedsComparison; next< locatedIndex;next++){
                        IPFilterRule needToFill = (IPFilterRule)firstCollection.get(next);
                        // A deleted rule takes the position in the new list, counted from 1, where
                        // the gap was found.
                        needToFill.setRuleNumber(mainIncrement+1);
                        needToFill.setObjectState(3);
                        operationCollection.add(needToFill);

                    }
                    idxNeedsComparison = locatedIndex + 1;
                }
            }
            // Old rules left after the last match were removed from the end; after the loop
            // mainIncrement equals the new list's size, so they get number size+1.
            for(int next = idxNeedsComparison;next<firstCollection.size();next++){
                IPFilterRule needToFill = (IPFilterRule)firstCollection.get(next);
                needToFill.setRuleNumber(mainIncrement+1);
                needToFill.setObjectState(3);
                operationCollection.add(needToFill);
            }
            return operationCollection;
        }

        private int findinFirstCollection(final IPFilterRule rule,
                final int reqOffSet) {

            // Searches only from reqOffSet on, so old rules already matched or deleted are never
            // matched again; returns -1 when no rule compares equal.
            int toReturn = -1;
            int counter = reqOffSet;
            for (counter = reqOffSet; counter < firstCollection.size(); counter++) {
                IPFilterRule toCompare = (IPFilterRule) firstCollection.get(counter);
                if (toCompare.toCompareString().equals(rule.toCompareString())) {
                    toReturn = counter;
                    break;
                }
            }
            return toReturn;
        }
    }

}
