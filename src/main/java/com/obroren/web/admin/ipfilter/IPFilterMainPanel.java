/*
 * Builds the IP filter policy administration screen: a foldable action bar of policy buttons, an
 * Accepts Distribution checkbox and a sorted table of policies, all inside one titled container.
 * loadData fills the table and checkbox from the switch, and every table selection change re-runs
 * evaluateButtonStatus, which enables buttons from the selection, row count, policy state, user
 * permissions and the switch's FCS role. Toggling the checkbox asks for confirmation, then sends a
 * local accept or reject setting through the DAO on a SwingWorker and re-reads the switch value
 * when done. All button clicks go to one shared IPFilterPolicyEvents object.
 */
package com.obroren.web.admin.ipfilter;

import static com.obroren.web.admin.ipfilter.IPFilterConstants.*;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterPolicyFactory;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.IPFilterAdminPanel;
import com.obroren.web.admin.ipfilter.events.IPFilterPolicyEvents;
import com.obroren.web.admin.ipfilter.model.IPFilterTableModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The IPFilterMain panel is the main panel for the IP Filter Policy administraion.
 */

public final class IPFilterMainPanel extends JPanel {

    /**
     * Created lazily by getActionBar; its button labels double as the keys used to enable or
     * disable buttons.
     */
    private BFoldableActionBar actionBar = null;

    private BSortedTable ipFilterTable = null;

    private IPFilterTableModel filterModel = null;

    private JPanel generalPanel = null;

    private JButton createPolicyBtn = null;

    private JButton modifyPolicyBtn = null;

    private JButton showPolicyBtn = null;

    private JButton deletePolicyBtn = null;

    private JButton clonePolicyBtn = null;

    private JButton activatePolicyBtn = null;

    private JButton distributePolicyBtn = null;

    private JCheckBox acceptDistributionCheckBox = null;

    /**
     * Shared listener for every action button; it must exist before buildActionButtons runs or the
     * buttons are added with a null listener.
     */
    private IPFilterPolicyEvents policyButtonEvents = null;

    /**
     * One permission renderer per button; evaluateButtonStatus later reads the create and show
     * renderers' permissions.
     */
    private UIContextRenderer r_createBtn;

    private UIContextRenderer r_modifyBtn;

    private UIContextRenderer r_showBtn;

    private UIContextRenderer r_deleteBtn;

    private UIContextRenderer r_cloneBtn;

    private UIContextRenderer r_activateBtn;

    private UIContextRenderer r_distributeBtn;

    private UIContextRenderer r_acceptsdistributeBtn;

    private Frame parentFrame;

    IPFilterAdminPanel launchPanel;

    private static Logger logger = WTLoggerFactory.getLogger(IPFilterMainPanel.class);

    /**
     * Creates the IP Filter main panel and registers the transaction handler
     */
    public IPFilterMainPanel(Frame frame, IPFilterAdminPanel panel) {
        super();
        parentFrame = frame;
        // launchPanel has to be set before createbuttonActionListener, which hands it to
        // IPFilterPolicyEvents.
        launchPanel = panel;
        // Runs before initialize because initialize builds the buttons, and each button is
        // registered with policyButtonEvents.
        createbuttonActionListener();
        IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();

        IPFilterController ipFilterController = IPFilterController.getIPFilterController();
        // Gives the controller a handler that asks the user, in dialogs parented to this frame,
        // whether to abort a transaction already in progress.
        ipFilterController.setTransactionHandler(new TransactionInProgressHandler(frame));
        initialize();
    }

    public Frame getParentFrame() {
        return parentFrame;
    }

    /**
     * initialise the event listener
     */
    public void createbuttonActionListener() {
        policyButtonEvents = new IPFilterPolicyEvents(this, launchPanel);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.add(getContainerPanel(), BorderLayout.CENTER);
        this.setSize(400, 300);
    }

    /**
     * This method builds the titled container panel
     * 
     * @return javax.swing.JPanel
     */

    private JPanel getContainerPanel() {
        JPanel containerPanel = new JPanel();

        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));

        // Order matters: the action bar builds the buttons, the general panel creates the
        // checkbox, and the table comes last; evaluateButtonStatus needs both the action bar and
        // the table.
        containerPanel.add(getActionBar(), null);
        containerPanel.add(getGeneralPanel(), null);
        containerPanel.add(getIpFilterTablePanel(), null);
        containerPanel.add(Box.createVerticalGlue());

        // The titled wrapper, not the inner box panel, is what gets placed in this panel.
        TitledPanel titledPanel = new TitledPanel(containerPanel, "IP Filter Policy Administration");

        return titledPanel;
    }

    /**
     * This method initializes actionBar
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getActionBar() {
        // Lazy creation means the buttons and their renderers are built only once, however often
        // this is called.
        if (actionBar == null) {
            actionBar = new BFoldableActionBar();
            buildActionButtons();
        }
        return actionBar;
    }

    /**
     * This method initializes generalPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getGeneralPanel() {
        if (generalPanel == null) {

            generalPanel = new BPanel();
            acceptDistributionCheckBox = new JCheckBox();

            // The renderer applies the permission for this key to the checkbox; beforeActive is
            // called before render here just as it is for every button.
            r_acceptsdistributeBtn = new DefaultUIContextRenderer(acceptDistributionCheckBox,
                    "SA_IPFILTER_ACCEPTS_DISTRIBUTE_Btn");
            r_acceptsdistributeBtn.beforeActive();
            r_acceptsdistributeBtn.render();

            generalPanel.add(new JLabel("Accepts Distribution"),
                    BPanel.LABEL_CONSTRAINTS);
            generalPanel.add(acceptDistributionCheckBox,
                    BPanel.TEXT_FILED_CONSTRAINTS);

            // By the time this runs, isSelected already reports the state the user clicked to, so
            // accept is the requested new value.
            acceptDistributionCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    boolean accept = acceptDistributionCheckBox.isSelected();

                    StringBuffer sb = new StringBuffer(100);

                    if (accept) {
                        sb.append("Do you want to set distribution to local accept?");
                    } else {
                        sb.append("Do you want to set distribution to local reject?");
                    }
                    performLocalDistribution(accept, sb);
                }
            });
        }
        return generalPanel;

    }

    /*
     * This function distributes it locally on the switch. Workflow called:
     * fddcfglocal Parameter to set: PERMISSION
     */

    private void performLocalDistribution(boolean accept, StringBuffer sb) {

        // A No answer, or closing the dialog, restores the state from before the click;
        // setSelected does not fire an ActionEvent, so this does not trigger the listener again.
        if (JOptionPane.showConfirmDialog(parentFrame, sb.toString(),
                "Local Accept Distribution", JOptionPane.YES_NO_OPTION)
                != JOptionPane.YES_OPTION) {
            acceptDistributionCheckBox.setSelected(!accept);
            return;
        }

        // The config is built here on the calling thread and is only read inside the worker.
        IPFilterConfig config = new IPFilterConfig();
        config.setAction("fddcfglocal");

        config.setPermission(accept ? IPFilterConfig.PERM.Accept : IPFilterConfig.PERM.Reject);
        try {
            SwingWorker performAction = new SwingWorker() {
                public Object construct() {

                    // construct returns the progress window so that finished can fetch it through
                    // get() and stop it; on failure it is stopped here as well as in finished.
                    IPFilterProgressWindow pw = new IPFilterProgressWindow(
                            "IP Filter Policy Distribution", parentFrame);
                    try {
                        pw.setIndeterminate(true);
                        pw.startIndeterminate();
                        IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();
                        dao.localAccept(config);
                    } catch (Exception e) {
                        logger.error("IPFilterMainPanel: Exception in performLocalDistribution", e,
                                new Object[0]);
                        pw.stop();
                        // The error is shown to the user here, and finished still runs afterwards.
                        handleError(e);
                    }
                    return pw;
                }

                public void finished() {
                    IPFilterProgressWindow pw = (IPFilterProgressWindow) get();
                    pw.stop();
                    // Reloading from the switch after every attempt makes the checkbox show the
                    // switch's real value, whether the change succeeded or failed.
                    loadlocalDistribution();
                }
            };
            performAction.start();
        } catch (Exception e) {
            logger.error("IPFilterMainPanel: Exception in performLocalDistribution", e,
                    new Object[0]);
        }
    }

    /**
     * Returns ipFilterTable
     * 
     * @return com.obroren.common.ui.table.BSortedTable
     */
    public BSortedTable getIpFilterTable() {
        return ipFilterTable;
    }

    /**
     * The sorted table gives the row of the original model. If nothing is selected, row is -1.
     */
    public IPFilterPolicy getSelectedPolicy() {
        int row = ipFilterTable.getSelectedRow();
        return ((IPFilterTableModel) ipFilterTable.getOriginalModel()).getRowObject(row);
    }

    /**
     * Each selected view index is looked up in the unsorted original model, as in
     * getSelectedPolicy; an empty selection yields an empty list.
     */
    public ArrayList getSelectedPolicies() {
        int[] rows = ipFilterTable.getSelectedRows();
        ArrayList policies = new ArrayList();
        for (int i = 0; i < rows.length; i++)
            policies.add(((IPFilterTableModel) ipFilterTable.getOriginalModel()).getRowObject(rows[i]));
        return policies;
    }

    /**
     * This method initializes ipFilterTable
     * 
     * @return the table panel with its custom header
     */
    private JPanel getIpFilterTablePanel() {
        if (ipFilterTable == null) {
            filterModel = new IPFilterTableModel();
            ipFilterTable = new BSortedTable(filterModel);
            // Every selection change, including each step of a drag, re-evaluates the button
            // states.
            ipFilterTable.getSelectionModel().addListSelectionListener(
                    new TableSelectionListener());
            ipFilterTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

            // Restores saved table settings stored under this key.
            WTPreferences.getInstance().restore(ipFilterTable, "switch.admin.ipfilter.table");
        } // end if
        // Returns the table wrapped with its custom header, not the bare table.
        return ipFilterTable.getTableWithCustomHeader();
    } // end method getIpFilterTablePanel

    /**
     * Creates the policy action buttons and their permission renderers
     */

    private void buildActionButtons() {

        // Every button shares policyButtonEvents as its listener.
        createPolicyBtn = actionBar.addActionButton(CREATE_POLICY, CREATE_POLICY_TIP,
                policyButtonEvents);
        modifyPolicyBtn = actionBar.addActionButton(MODIFY_POLICY, MODIFY_POLICY_TIP,
                policyButtonEvents);
        showPolicyBtn = actionBar.addActionButton(SHOW_POLICY, SHOW_POLICY_TIP, policyButtonEvents);
        deletePolicyBtn = actionBar.addActionButton(DELETE_POLICY, DELETE_POLICY_TIP,
                policyButtonEvents);

        actionBar.addSeparator();

        clonePolicyBtn = actionBar.addActionButton(CLONE_POLICY, CLONE_POLICY_TIP,
                policyButtonEvents);

        activatePolicyBtn = actionBar.addActionButton(ACTIVATE_POLICY, ACTIVATE_POLICY_TIP,
                policyButtonEvents);

        distributePolicyBtn = actionBar.addActionButton(DISTRIBUTE_POLICY, DISTRIBUTE_POLICY_TIP,
                policyButtonEvents);

        // Each button gets a renderer keyed by its permission name; beforeActive is called first,
        // then render applies that permission to the button.
        r_createBtn = new DefaultUIContextRenderer(createPolicyBtn, "SA_IPFILTER_Create_Btn");
        r_createBtn.beforeActive();
        r_createBtn.render();

        r_modifyBtn = new DefaultUIContextRenderer(modifyPolicyBtn, "SA_IPFILTER_Edit_Btn");
        r_modifyBtn.beforeActive();
        r_modifyBtn.render();

        r_showBtn = new DefaultUIContextRenderer(showPolicyBtn, "SA_IPFILTER_Show_Btn");
        r_showBtn.beforeActive();
        r_showBtn.render();

        r_deleteBtn = new DefaultUIContextRenderer(deletePolicyBtn, "SA_IPFILTER_Delete_Btn");
        r_deleteBtn.beforeActive();
        r_deleteBtn.render();

        r_cloneBtn = new DefaultUIContextRenderer(clonePolicyBtn, "SA_IPFILTER_Clone_Btn");
        r_cloneBtn.beforeActive();
        r_cloneBtn.render();

        r_activateBtn = new DefaultUIContextRenderer(activatePolicyBtn, "SA_IPFILTER_Activate_Btn");
        r_activateBtn.beforeActive();
        r_activateBtn.render();

        r_distributeBtn = new DefaultUIContextRenderer(distributePolicyBtn,
                "SA_IPFILTER_DISTRIBUTE_Btn");
        r_distributeBtn.beforeActive();
        r_distributeBtn.render();

    }

    /**
     * Load IP filter Policy data from the switch into the IPFilterTableModel and the
     * distribution checkbox
     */

    public void loadData() {

        // Loads the distribution setting before the policies; a failure there is logged inside
        // loadlocalDistribution and does not stop the policy load.
        loadlocalDistribution();

        Collection colpolicy = IPFilterPolicyFactory.getInstance().getAllIPFilterPolicies(
                true).getPolicies();

        // The model receives a new list copied from the factory's collection.
        filterModel.updateData(new ArrayList(colpolicy));
        filterModel.fireTableDataChanged();
        // Row count and selection may have changed, so button states are recomputed after the
        // model refresh.
        evaluateButtonStatus();

        getLogPanel().showLogMsg("Retrieve IPfilter Policies from the switch.\n");

    }

    private void loadlocalDistribution() {

        try {

            IPFilterPolicyDaoImpl ipFilterPolicyDaoImpl = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();
            IPFilterConfig defaultConfig = ipFilterPolicyDaoImpl.getLocalDistribution();

            // If getPermission returns null, the resulting exception is caught below and the
            // checkbox keeps its previous state.
            boolean accept = defaultConfig.getPermission().equals(IPFilterConfig.PERM.Accept);
            acceptDistributionCheckBox.setSelected(accept);
            getLogPanel().showLogMsg("Retrieve Distribution Parameters from the switch.\n");

        } catch (Exception e) {
            logger.error("IPFilterMainPanel: Exception in loadlocalDistribution", e,
                    new Object[0]);
        }
    }

    class TableSelectionListener implements ListSelectionListener {

        public TableSelectionListener() {
        }

        public void valueChanged(ListSelectionEvent evt) {

            evaluateButtonStatus();
        }
    }

    /**
     * Evaluate the state of the buttons. Clone - true if exactly one row is selected and there
     * are fewer than 8 rows
     */

    private void evaluateButtonStatus() {

        boolean deleteBtnStatus = evaluateDeleteButtonStatus();
        // Clone needs exactly one selected row and fewer than 8 rows; with 7 policies and one
        // selected it is enabled, with 8 it is not.
        boolean cloneBtnStatus = ((ipFilterTable.getSelectedRowCount() == 1) && (filterModel.getRowCount() < 8));
        boolean activateBtnStatus = evaluateActivateButtonStatus();
        boolean modifyBtnStatus = evaluateModifyButtonStatus();
        boolean createBtnStatus = evaluateCreateButtonStatus();
        // Clone, delete, activate and modify are set purely from the selection and the policy
        // state; only create and show are also checked against permissions below.
        boolean showBtnStatus = (ipFilterTable.getSelectedRowCount() == 1);

        // Clone
        actionBar.setButtonEnabled(CLONE_POLICY, cloneBtnStatus);

        // Delete
        actionBar.setButtonEnabled(DELETE_POLICY, deleteBtnStatus);

        // Activate
        actionBar.setButtonEnabled(ACTIVATE_POLICY, activateBtnStatus);

        // Edit Policy
        actionBar.setButtonEnabled(MODIFY_POLICY, modifyBtnStatus);

        UIPermission createpermission = r_createBtn.getPermission();
        UIPermission showpermission = r_showBtn.getPermission();
        // Always false; it is the value used to disable create or show when the user has no
        // access.
        boolean isAdminbool = false;
        // Create
        if (createpermission.isNoAccess())
            actionBar.setButtonEnabled(CREATE_POLICY, isAdminbool);
        else
            actionBar.setButtonEnabled(CREATE_POLICY, createBtnStatus);

        // Show
        if (showpermission.isNoAccess())
            actionBar.setButtonEnabled(SHOW_POLICY, isAdminbool);
        else
            actionBar.setButtonEnabled(SHOW_POLICY, showBtnStatus);


        // Distribute
        AdvSwitchFactory asf = AdvSwitchFactory.getInstance();
        // Distribute ignores the selection; it is disabled only when FCS is enabled and this
        // switch is not the primary FCS, and the tooltip then explains why.
        if (asf.getSwitch(false).isFCSEnabled() && !asf.getSwitch(false).isPrimaryFCS()) {
            actionBar.setButtonEnabled(DISTRIBUTE_POLICY, false);
            distributePolicyBtn.setToolTipText("Operation not allowed on a non primary FCS switch");
        } else {
            // Restores the normal tooltip, which may have been replaced on an earlier evaluation.
            actionBar.setButtonEnabled(DISTRIBUTE_POLICY, true);
            distributePolicyBtn.setToolTipText(DISTRIBUTE_POLICY_TIP);
        }
    }

    private boolean evaluateCreateButtonStatus() {

        // Create turns off only when the row count is exactly 8.
        if (filterModel.getRowCount() == 8)
            return false;
        else
            return true;
    }

    private boolean evaluateActivateButtonStatus() {
        boolean enabled = true;

        // Activate needs exactly one selected policy that is not already Active.
        if (ipFilterTable.getSelectedRowCount() != 1)
            return false;
        int row = ipFilterTable.getSelectedRow();
        IPFilterPolicy policy = ((IPFilterTableModel) ipFilterTable.getOriginalModel()).getRowObject(row);

        if (policy.getIpFilterPolicyStatus().equals(IPFilterPolicy.POLICY_STATUS.Active)) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Returns true if exactly one policy is selected and it is not readonly
     */

    private boolean evaluateModifyButtonStatus() {
        boolean enabled = true;

        // More than one selection, or none, disables Edit regardless of the policies' state.
        if (ipFilterTable.getSelectedRowCount() != 1)
            return false;
        int row = ipFilterTable.getSelectedRow();
        IPFilterPolicy policy = ((IPFilterTableModel) ipFilterTable.getOriginalModel()).getRowObject(row);

        if (policy.isReadOnly()) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * @return boolean - enabled if at least one row is selected and no selected policy is
     *         readonly or active
     */
    private boolean evaluateDeleteButtonStatus() {
        boolean enabled = true;

        // With several rows selected, the loop stops at the first read-only or Active policy;
        // selecting three policies where the second is Active gives false.
        if (ipFilterTable.getSelectedRowCount() < 1)
            return false;
        IPFilterPolicy policy;
        int[] rows = ipFilterTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            policy = ((IPFilterTableModel) ipFilterTable.getOriginalModel()).getRowObject(rows[i]);

            if (policy.isReadOnly()
                    || policy.getIpFilterPolicyStatus().equals(IPFilterPolicy.POLICY_STATUS.Active)) {
                enabled = false;
                break;
            }
        }
        return enabled;
    }

    /**
     * The admin panel that launched this panel also serves as its log output.
     */
    public IPFilterAdminPanel getLogPanel() {
        return launchPanel;
    }

    public class TransactionInProgressHandler implements TransactionInProgressHandlerI {

        private Component parent;

        public TransactionInProgressHandler(Component parent) {
            this.parent = parent;
        }

        /**
         * For an abortable transaction it returns true only when the user answers Yes; for a
         * non-abortable one it shows an error dialog and returns false.
         */
        public boolean shouldAbort(TransactionInProgressException tipe) {
            if (tipe.isAbortable()) {
                String title = "A Transaction is in progress\n.";
                StringBuffer message = new StringBuffer(100);
                message.append(tipe.getSimplifiedMessage()).append(
                        "\n\nDo you want to abort this transaction and proceed with your transaction?");
                return (JOptionPane.showConfirmDialog(parent, message.toString(), "Abort Transaction",
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
            } else {
                String title = "Transaction in progress";
                StringBuffer message = new StringBuffer(100);
                message.append(tipe.getSimplifiedMessage()).append(
                        "\n\nYou cannot proceed until the transaction is finished.");
                JOptionPane.showMessageDialog(parent, message.toString(), title,
                        JOptionPane.ERROR_MESSAGE);
            }
            return false; // we can't abort
        }
    } // End of class TransactionInProgressHandler

    /**
     * handle appropriate error from dao permission popup
     * 
     * @param e
     */

    private void handleError(Exception e) {
        // Starts from the exception's own message and, when the cause is an OperationException,
        // replaces it with the joined descriptions from getSimplifiedMessage.
        String message = e.getMessage();
        if (e.getCause() instanceof OperationException) {
            message = getSimplifiedMessage((OperationException) e.getCause());
        }
        if (e instanceof DaoException) {
            logger.error("IPFilterMainPanel: Exception in handleError", e, new Object[0]);
            // A DaoException marked as a warning shows a warning dialog and returns early; any
            // other exception, including a non-warning DaoException, falls through to the Failed
            // dialog.
            if (((DaoException) e).isWarning()) {
                StringBuffer sb = new StringBuffer();
                String opStatus = "Succeeded with Warnings";
                sb.append(ErrorInfo.getGUIFriendlyString(message, 40));
                JOptionPane.showMessageDialog(parentFrame, sb.toString(), opStatus,
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        String failMessage = "Failed";
        StringBuffer sb = new StringBuffer();
        // The message is reformatted by ErrorInfo.getGUIFriendlyString before display.
        sb.append("Failed: ").append(ErrorInfo.getGUIFriendlyString(message, 40));

        JOptionPane.showMessageDialog(parentFrame, sb.toString(), failMessage,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Gets the simplified message from the set of operation error exceptions
     */
    public String getSimplifiedMessage(OperationException oe) {
        // Without an error map it falls back to the exception message.
        if (oe.getOperationErrors() == null)
            return oe.getMessage();

        StringBuffer sb = new StringBuffer();

        // Each map value is a collection of OperationError objects; every description is appended
        // followed by a newline, so an empty map yields an empty string.
        for (Iterator itr = oe.getOperationErrors().values().iterator(); itr.hasNext();) {
            for (Iterator itrErrors = ((Collection) itr.next()).iterator(); itrErrors.hasNext();) {
                OperationError oError = (OperationError) itrErrors.next();
                oError.getSeverityDescription();
                sb.append(oError.getDescription()).append('\n');
            }
        }

        return sb.toString();
    }
}
