/*
 * Shows an HTML summary of the planned replacements and applies them when the user presses Next.
 * setPreviousStepInfo loads the request and renders its change summary into an editor pane made by
 * createCustomComponent. preNextStep first makes sure a zone transaction can start, retrying while
 * the exception handler asks for it, then calls saveChange under a wait cursor and refreshes the
 * current page.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ReplaceOfflineDevicesSummaryStep extends DefaultTextStep
    implements ZoneConstants, ReplaceOfflineDevicesWizardConstants {
    ReplaceOfflineDevicesRequest theRequest;
    JEditorPane summaryField;
    JScrollPane summaryPane;
    private static String summaryStepLabel;
    
    static {
        // A non-empty "fmuser.name" system property selects Zone Editor Tool wording for the
        // label; otherwise Web Tools wording is used.
        String user = System.getProperty("fmuser.name");
        if (user!=null && user.length() > 0) {
            summaryStepLabel = 
                "The following changes will be made to the Zone "
                + "Editor Tool zoning cache. Click Next to save the "
                + "changes.";
        } else {
            summaryStepLabel = 
                "The following changes will be made to the Web "
                + "Tools zoning cache. Click Next to save the changes.";
        }
    }
    
    public ReplaceOfflineDevicesSummaryStep() {
        super("Step 3 - Summary & Confirmation", summaryStepLabel);
    }
    
    /**
     * Adds a read-only HTML pane inside a scroll pane that scrolls only vertically.
     */
    public void createCustomComponent() {
        JLabel label = this.getCustomLabel();
        // Fixes the label at 400 by 40 so the summary pane takes the rest of the space.
        label.setPreferredSize(new Dimension(400, 40));
        label.setMaximumSize(label.getPreferredSize());
        label.setMinimumSize(label.getPreferredSize());
        
        summaryField = new JEditorPane();
        summaryField.setContentType("text/html");
        summaryField.setEditable(false);
        summaryPane = new JScrollPane(summaryField);
        summaryPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                                HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                VERTICAL_SCROLLBAR_AS_NEEDED);
        add (summaryPane);
    }
    
    /**
     * Needs summaryField to exist, so createCustomComponent must already have run.
     */
    public void setPreviousStepInfo(Object prevInfo) {
        theRequest = (ReplaceOfflineDevicesRequest )prevInfo;
	summaryField.setText(theRequest.getChangeSummary());
        summaryPane.updateUI();
        updateUI();
    }
    
    public Object getCurrentStepInfo() {
        return theRequest;
    }
    /**
     * Loops while the handler asks for a retry. started is true only once checkZoneTxnSanity
     * returns without throwing; otherwise a ValidationError keeps the wizard on this page and
     * nothing is saved.
     */
    public void preNextStep() throws ValidationError {
		boolean reschedule = false;
		boolean started = false;
		// retry while the pending-transaction handler asks for it
		do {
			try {
				reschedule = false;
				ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
				started = true;
			}
			catch (PendingZoneTransactionException e) {
				// The handler's return value decides whether the check is tried again.
				reschedule =
					ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			}
			catch (Exception e) {
				// Any other exception is handled once with no retry, so started stays false.
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			}
		}  while (reschedule);
		if (!started)
			throw new ValidationError("Could not start a transaction. "+
                "You need to successfully start a transaction to proceed.",
                this, this);
        // The wait cursor covers saveChange and the page refresh.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        theRequest.saveChange();
        ZoneAdministration.getInstance().getCurrentPage().refresh();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
}
