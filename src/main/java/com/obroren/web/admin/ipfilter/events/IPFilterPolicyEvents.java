/*
 * Handles the policy commands of the IP filter admin screen. Create, edit and show open a policy
 * dialog, and distribute opens a distribution dialog. Delete, clone and activate run through the
 * shared IPFilterController inside a SwingWorker. Each worker's construct opens a progress window
 * and returns it, and finished stops that window and calls refreshMainPanel, which queues
 * mainPanel.loadData on the Swing event thread. When a worker fails, it releases the controller's
 * transaction and passes any error not caused by TransactionInProgressException to handleError.
 * handleError shows a warning or error dialog and writes the same text to the log panel.
 */
package com.obroren.web.admin.ipfilter.events;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.IPFilterAdminPanel;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.admin.ipfilter.IPFilterCloneDialog;
import com.obroren.web.admin.ipfilter.IPFilterMainPanel;
import com.obroren.web.admin.ipfilter.IPFilterPolicyDialog;
import com.obroren.web.admin.ipfilter.IPFilterProgressWindow;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *         ActionListener for IP Filter Policies
 */
public class IPFilterPolicyEvents implements ActionListener {

    /**
     * handleError looks for this text in the formatted failure message and, when found, shows a
     * dedicated message that names the disabled interface.
     */
    private static final CharSequence ERROR_MSG="Interface disabled";
    /**
     * Supplies the parent frame, the policy table and its selection, the log panel, and the
     * loadData reload used after every change.
     */
    IPFilterMainPanel mainPanel;
    /**
     * Used only as an argument to DistributionDialog.
     */
    IPFilterAdminPanel launchPanel;
    private static Logger logger = WTLoggerFactory.getLogger(IPFilterPolicyEvents.class);

    /**
     * Constructor for Policy events
     *
     * @param ipFilterMainPanel
     * @param launchPanel
     */
    public IPFilterPolicyEvents(IPFilterMainPanel ipFilterMainPanel,
            IPFilterAdminPanel launchPanel) {
        mainPanel = ipFilterMainPanel;
        this.launchPanel= launchPanel;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // Commands must match these strings exactly, including the trailing " ..." where present;
        // any other command is ignored.
        if (e.getActionCommand().equals("Create Policy ...")) {
            doCreatePolicy();
        } else if (e.getActionCommand().equals("Edit Policy ...")) {
            doEditPolicy();
        } else if (e.getActionCommand().equals("Delete Policy")) {
            doDeletePolicy();
        } else if (e.getActionCommand().equals("Clone Policy ...")) {
            doClonePolicy();
        } else if (e.getActionCommand().equals("Distribute Policy ...")) {
            doDistributePolicy();
        } else if (e.getActionCommand().equals("Activate Policy")) {
            doActivatePolicy();
        } else if (e.getActionCommand().equals("Show Policy ...")) {
            doShowPolicy();
        }
    }

    /**
     * create new policy
     */
    private void doCreatePolicy() {
        // A null policy opens the dialog empty for a new policy; the false flag matches edit, and
        // only the title differs.
        displayPolicyDialog(new IPFilterPolicyDialog(
                mainPanel.getParentFrame(), null, mainPanel, false, "IP Filter Policy Create"));
    }

    /**
     * show policy, allows viewing but not editing or changing
     */
    private void doShowPolicy() {
        int selectedRow = mainPanel.getIpFilterTable().getSelectedRow();
        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        // Same dialog as edit for the selected policy; only the true flag and the title differ.
        displayPolicyDialog(new IPFilterPolicyDialog(mainPanel
                .getParentFrame(), policy, mainPanel, true, "IP Filter Policy Show"));
    }

    /**
     * edit policy
     */
    private void doEditPolicy() {
        int selectedRow = mainPanel.getIpFilterTable().getSelectedRow();
        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        displayPolicyDialog(new IPFilterPolicyDialog(mainPanel
                .getParentFrame(), policy, mainPanel, false, "IP Filter Policy Edit"));
    }

    /**
     * delete a policy, or multiple policies
     */
    private void doDeletePolicy() {
        int result =0 ;
        
        // The one-row and multi-row prompts differ only in singular or plural wording; either way,
        // the policies actually deleted come from getSelectedPolicies inside the worker.
        if(mainPanel.getIpFilterTable().getSelectedRowCount() == 1){
            //one policy
            result  = JOptionPane.showConfirmDialog(
                    mainPanel, "Do you want to delete the IPFilter Policy?",
                    "IP Filter Policy Deletion", JOptionPane.YES_NO_OPTION);    
        }else{
            //multiple
            result  = JOptionPane.showConfirmDialog(
            mainPanel, "Do you want to delete the IPFilter Policies?",
            "IP Filter Policy Deletion", JOptionPane.YES_NO_OPTION);
        }
        // stop if cancel or no button clicked
        if (result != JOptionPane.YES_OPTION) {
            // NO and a closed dialog (CLOSED_OPTION) both end here without touching the
            // controller.
            return;
        }
        final IPFilterController controller = IPFilterController
                .getIPFilterController();
       

        try {
            SwingWorker w = new SwingWorker() {

                public Object construct() {

                    // show progress bar
                    IPFilterProgressWindow window = new IPFilterProgressWindow(
                            "IP Filter Policy Delete", mainPanel.getParentFrame());

                    try {
                        // delete policy
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        // The selection is read when the worker runs, not when the user confirmed.
                        ArrayList policyList =mainPanel.getSelectedPolicies();
                        controller.deletePolicies(policyList);
                        mainPanel.getLogPanel().showLogMsg(
                                "IPFilter Policy/Policies deleted");

                    } catch (Exception e) {
                        // The progress window is stopped here and again in finished; the
                        // transaction is released before the error is reported.
                        window.stop();
                        controller.releaseTransaction();
                        // handle error

                        if (e.getCause() instanceof TransactionInProgressException) {
                        } else {
                            handleError(e);
                        }
                    }
                    // Returned on success and failure alike, so finished always has a window to
                    // stop and always refreshes the table.
                    return window;
                }

                // get the windows and stop the animation
                public void finished() {
                    // get() yields the value returned by construct, which is always the progress
                    // window.
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };

            // start the thread
            w.start();

        } catch (Exception e) {
            // Only problems in creating or starting the worker reach this handler; failures of the
            // delete itself are handled inside construct.
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * clone a policy
     */
    private void doClonePolicy() {
        IPFilterPolicy selectedPolicy = mainPanel.getSelectedPolicy();
        final IPFilterController controller = IPFilterController
                .getIPFilterController();
        final String oldName = selectedPolicy.getIpFilterPolicyName();
        // A blank final so the anonymous worker can capture it; every path out of the try that
        // does not assign it returns, which keeps it definitely assigned for the compiler.
        final String newName;
        try {
            // show dialog to get the name of the cloned policy
            IPFilterCloneDialog cloneDialog = new IPFilterCloneDialog(mainPanel
                    .getParentFrame(), oldName);
            cloneDialog.initialize();
            cloneDialog.setVisible(true);
            // Only button id 1 continues; any other id cancels the clone.
            if (cloneDialog.getClickedButtonId() != 1) {
                return;
            }
            newName = cloneDialog.getNewName();

            // Cloning under the same name is skipped silently, with no message.
            if (newName.equals(oldName)) {
                return;
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            return;
        }

        // clone policy in a thread

        try {
            SwingWorker w = new SwingWorker() {

                public Object construct() {

                    // show progress bar
                    IPFilterProgressWindow window = new IPFilterProgressWindow(
                            "IP Filter Policy Clone", mainPanel.getParentFrame());

                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        // clone
                        controller.clonePolicy(oldName, newName);
                        mainPanel.getLogPanel().showLogMsg(
                                "IPFilter Policy Cloned");

                    } catch (Exception e) {
                        window.stop();
                        controller.releaseTransaction();
                        // handle error

                        if (e.getCause() instanceof TransactionInProgressException) {
                        } else {
                            handleError(e);
                        }
                    }
                    return window;
                }

                // get the windows and stop the animation
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };

            // start the thread
            w.start();

        } catch (Exception e1) {
            logger.error("Error Occurred:", e1);
        }
    }

    /**
     * distribute policy to switches
     */
    private void doDistributePolicy() {
        DistributionDialog distDialog = new DistributionDialog(
                mainPanel.getParentFrame(), launchPanel,"IP Filter");
        try {
            // Only initialization is called here; any exception it throws is logged and not shown
            // to the user.
            distDialog.initialize();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * set active policy
     */
    private void doActivatePolicy() {

        // Captured before the worker starts, so activation uses the policy selected when the
        // command fired.
        final IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        final IPFilterController controller = IPFilterController
                .getIPFilterController();

        try {
            SwingWorker w = new SwingWorker() {

                public Object construct() {

                    // show progress bar
                    IPFilterProgressWindow window = new IPFilterProgressWindow(
                            "IP Filter Policy Activate", mainPanel
                                    .getParentFrame());

                    try {
                        // activate policy
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        controller.activatePolicy(policy);
                        mainPanel.getLogPanel().showLogMsg(
                                "IPFilter Policy/Policies activated");

                    } catch (Exception e) {
                        window.stop();

                        // A failed activation that also leaves the session invalid shows a dialog
                        // telling the user to permit WWW/HTTPS in the active policy and to close
                        // the tool. This path returns without releasing the transaction or calling
                        // handleError, and finished still refreshes the panel.
                        if (!SecureSANManager.getInstance().isSessionValid()) {
                            String sMsg = "Invalid session\n"
                                    + "To regain access set WWW/HTTPS service to permit access in the active IPFilter Policy\n"
                                    + "Please close current Web tools and its associated windows";
                            JOptionPane.showMessageDialog(mainPanel, sMsg,
                                    "Error Message", JOptionPane.ERROR_MESSAGE);
                            mainPanel.getLogPanel().showErrorMsg(
                                    sMsg + e.getMessage());
                            return window;
                        }

                        controller.releaseTransaction();

                        // handle error
                        if (e.getCause() instanceof TransactionInProgressException) {
                        } else {
                            handleError(e);
                        }
                    }
                    return window;
                }

                // get the windows and stop the animation
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };

            // start the thread
            w.start();

        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }

    }

    /**
     * display the policy dialog
     *
     * @param policyDialog
     */
    private void displayPolicyDialog(IPFilterPolicyDialog policyDialog) {
        // display the policy dialog
        try {
            // Steps run in this order: initialize, size, load the policy data, then show. An
            // exception at any step is logged, and the main panel is then not refreshed.
            policyDialog.initialize();
            policyDialog.setSize(700, 500);
            policyDialog.loadData();
            policyDialog.setVisible(true);
            // reload all data
            refreshMainPanel();

        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * refresh the main window
     */
    private void refreshMainPanel() {
        // run in swing thread

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Wrapping the call in invokeLater runs the reload on the event dispatch thread,
                // whether it is called from finished or directly after a dialog closes.
                mainPanel.loadData();
            }
        });

    }

    /**
     * handle exceptions with the da
     *
     * @param e
     */
    private void handleError(Exception e) {

        // report error in exception
        String msg = e.getMessage();

        // Declared as Exception but only ever assigned the OperationException cause; it exists to
        // feed getSimplifiedMessage.
        Exception errorDetail = null;

        // When the cause carries operation errors, their descriptions replace e.getMessage() as
        // the text shown.
        if (e.getCause() instanceof OperationException) {

            // get detailed error if applicable
            errorDetail = (OperationException) e.getCause();
            msg = getSimplifiedMessage((OperationException) errorDetail);
        }

        // handle warning case
        if (e instanceof DaoException && ((DaoException) e).isWarning()) {

            // A DaoException flagged as a warning means the operation succeeded, so it gets a
            // warning dialog and a warning log entry instead of the failure path.
            StringBuffer errorMsg = new StringBuffer();
            String title="Succeeded with Warnings";
            errorMsg.append(ErrorInfo.getGUIFriendlyString(msg, 40));

            JOptionPane.showMessageDialog(mainPanel, errorMsg.toString(),
                    title, JOptionPane.WARNING_MESSAGE);

            mainPanel.getLogPanel().showWarningMsg(errorMsg.toString());

            return;
        }

        // handle error case
        StringBuffer errorMsg = new StringBuffer();
        String title="Failed";
        // Every failure message starts with "Failed: ", and the same text goes to the dialog and
        // the log panel.
        errorMsg.append("Failed: ");
        errorMsg.append(ErrorInfo.getGUIFriendlyString(msg, 40));
        String msg1=errorMsg.toString();
        if(msg1.contains(ERROR_MSG))
        {
            // Takes the text between the first "(" and the first ")". For "Failed: Interface
            // disabled (eth1 )" this yields "eth1 ", which trim reduces to "eth1".
            String interfaceName=msg1.substring(msg1.indexOf("(")+1,msg1.indexOf(")"));
            displayErrorMessage(title,"Interface disabled"+
                                "\n\tThis interface "+interfaceName.trim()+" has been disabled by the administrator");
            return;
        }
        displayErrorMessage(title,msg1);

    }
    
    /**
     * Shows the text in an error dialog and then logs the same text as an error in the main
     * panel's log.
     */
    private void displayErrorMessage(String title,String msg)
    {
        JPanel errorPane=new JPanel();
        errorPane.setLayout(new FlowLayout());
        errorPane.add(new JLabel(msg));
        JOptionPane
        .showMessageDialog(errorPane, msg,
                title, JOptionPane.ERROR_MESSAGE);
        mainPanel.getLogPanel().showErrorMsg(msg.toString());
    }

    /**
     * extract a simple message instead of error details
     *
     * @param operationException
     * @return String
     */
    public String getSimplifiedMessage(OperationException operationException) {

        // With no operation errors attached, the exception's own message is used unchanged.
        if (operationException.getOperationErrors() == null) {
            return operationException.getMessage();
        }
        final StringBuffer sb = new StringBuffer();
        // Each value in the operation-error map is a collection of OperationError, and every
        // description is written on its own line. For two errors "A" and "B" the result is
        // "A\nB\n". An empty map gives an empty string.
        final Iterator iter = operationException.getOperationErrors()
                .values().iterator();
        while (iter.hasNext()) {
            final Collection co = (Collection) iter.next();
            for (final Iterator iterator2 = co.iterator(); iterator2.hasNext();) {
                final OperationError oe = (OperationError) iterator2.next();
                oe.getSeverityDescription();

                sb.append(oe.getDescription()).append('\n');
            }
        }

        return sb.toString();
    }
}
