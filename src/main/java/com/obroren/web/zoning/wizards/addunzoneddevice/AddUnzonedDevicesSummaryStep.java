/*
 * Shows the pending changes as HTML taken from the request and, when Next is pressed, writes them
 * with saveChange, retrying while the transaction handler asks for it. setPreviousStepInfo needs
 * createCustomComponent to have already built the editor pane and scroll pane, because it writes
 * the summary into them. The same request object is passed on through getCurrentStepInfo. After a
 * successful save it may call adjustSteps(2) on the owning dialog when devices are still unzoned.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The summary Step
 *
 */
public class AddUnzonedDevicesSummaryStep extends DefaultTextStep
        implements ZoneConstants, AddUnzonedDevicesWizardConstants {

    AddUnzonedDevicesRequest theRequest;

    JEditorPane summaryField;

    JScrollPane summaryPane;

    public AddUnzonedDevicesSummaryStep(WizardDlg dlg) {
        super("Step 5 - Summary & Confirmation", deviceSummaryStepLabel);
        // The dialog is kept so preNextStep can cast it to AddUnzonedDevicesWizardDlg and call
        // adjustSteps.
        m_wizardDlg = dlg;
    }

    public void createCustomComponent() {
        JLabel customLabel = getCustomLabel();
        // Preferred, maximum and minimum size are all 400x40, so the layout can neither stretch
        // nor shrink the label.
        customLabel.setPreferredSize(new Dimension(400, 40));
        customLabel.setMaximumSize(customLabel.getPreferredSize());
        customLabel.setMinimumSize(customLabel.getPreferredSize());
        summaryField = new JEditorPane();
        // The HTML content type lets the markup from getChangeSummary render. With horizontal
        // scrolling turned off, long lines have to wrap.
        summaryField.setContentType("text/html");
        summaryField.setEditable(false);
        summaryPane = new JScrollPane(summaryField);
        summaryPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        add(summaryPane);
    }

    /**
     * Store the request object used in summary step.
     * @param o the request object
     */
    public void setPreviousStepInfo(Object o) {
        theRequest = (AddUnzonedDevicesRequest) o;

        // getChangeSummary returns an empty string when no unzoned WWNs were found or none is
        // selected, which leaves the pane blank.
        String summary = theRequest.getChangeSummary();

        summaryField.setText(summary);
        summaryPane.updateUI();
        updateUI();
    }

    /**
     * Return current request object.
     */
    public Object getCurrentStepInfo() {
        return theRequest;
    }

    /**
     * Before next step, current changes are saved to finish the whole task.
     */
    public void preNextStep() throws ValidationError {

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean createSuccess = true;
        boolean handlerFlag = false;

        // Each pass resets both flags before trying again. Another pass happens only when a
        // pending-transaction exception is handled and the handler returns true. A stale or any
        // other exception ends the loop with createSuccess false.
        do {
            try {
                createSuccess = true;
                handlerFlag = false; // reset flag at the beginning of do-while

                // After success saveChange clears the selected WWNs and both policies, so a
                // repeated call returns early and does not add members twice.
                theRequest.saveChange();

            } catch (PendingZoneTransactionException ptex) {
                createSuccess = false;
                handlerFlag = TransactionAbortHandler.getInstance().handle(
                        ZoneAdministration.getInstance().getTopMostFrame(),
                        ptex);
            } catch (StaleZoneTransactionException stex) {
                createSuccess = false;
                ZoneAdministration.getInstance()
                        .handleZoneRelatedExceptions((Exception) stex);    
            } catch (Exception ex) {
                createSuccess = false;
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
            }
        } while (handlerFlag);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // Only a successful save refreshes the current page and may call adjustSteps(2) to offer
        // another round for the remaining devices.
        if (createSuccess) {
            ZoneAdministration.getInstance().getCurrentPage().refresh();
            
            // if there are more unzoned WWNs that have not been zoned yet, then
            // allow user to continue to zone them
            if (theRequest.isAnyUnzonedDeviceLeft()) {
                ((AddUnzonedDevicesWizardDlg) m_wizardDlg)
                .adjustSteps(2);
            }
        } else {
            // cannot proceed if transaction is not successful started
            throw new ValidationError(
                    "Could not start a transaction. You need to successfully start"
                            + " a transaction to proceed.", this, this);
        }    
    }

    private static String deviceSummaryStepLabel;

    static {
        String username = System.getProperty("fmuser.name");
        // A set, non-empty fmuser.name gives a label naming the Zone Editor Tool cache; otherwise
        // the label names the Web Tools cache.
        if (username != null && username.length() > 0) {
            deviceSummaryStepLabel = "The following changes will be made to "
                    + "the Zone Editor Tool zoning cache. Click Next to "
                    + "save the changes.";
        } else {
            deviceSummaryStepLabel = "The following changes will be made to "
                    + "the Web Tools zoning cache. Click Next to save the changes.";
        }    
    }
}
