/*
 * Builds the wizard's summary step. It shows an HTML list of the aliases and zones that each
 * selected WWN will be removed from. On Next it removes those WWNs from their parents and deletes
 * any parent left with no members. setPreviousStepInfo receives the WWN array from the view step
 * and renders it, and preNextStep then works on that same array. preNextStep therefore needs
 * setPreviousStepInfo to have run first with a non-null array. Before the first change, a zone
 * transaction sanity check runs, and a failure ends the step with a ValidationError.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/** Summary step when user clicks on the Next button...
  *
  */

public class RemoveOfflineDevicesSummaryStep extends DefaultTextStep
    implements ZoneConstants, RemoveOfflineDevicesWizardConstants {
    /**
     * Records exceptions raised while a WWN is taken out of a parent; after logging, processing of
     * that parent and the remaining ones carries on.
     */
    private static Logger logger =
        WTLoggerFactory.getLogger (RemoveOfflineDevicesSummaryStep.class);
    /**
     * Set by setPreviousStepInfo and handed unchanged to the save step through getCurrentStepInfo.
     */
    WWN[] selectedWWNs = null;
    JEditorPane summaryField;
    JScrollPane summaryPane;
    /**
     * The static block at the end of the class assigns this field. Static initializers run in text
     * order, so that block overwrites this null before any constructor reads it.
     */
    private static String summaryStepLabel = null;
    
    /**
     * RemoveOfflineDevicesSummaryStep constructor passes all the parameters to the
     * super class (this is nearly all constructors)
     */
    public RemoveOfflineDevicesSummaryStep()
    {
        // summaryStepLabel already holds the Web Tools or Zone Editor Tool wording, chosen when
        // the class was loaded.
        super(SUMMARY_STEP_TITLE, summaryStepLabel);
    }
    
    /**
     * displays the summary of what will be removed
     *
     */
    public void createCustomComponent() {
        JLabel titleLabel = getCustomLabel ();

        // Fixing the preferred, minimum and maximum size to the same 400x40 keeps layout managers
        // from stretching or shrinking the label.
        titleLabel.setPreferredSize (new Dimension (400, 40));
        titleLabel.setMaximumSize (titleLabel.getPreferredSize ());
        titleLabel.setMinimumSize (titleLabel.getPreferredSize ());

        summaryField = new JEditorPane ();
        // HTML content is needed so the bold and italic tags built in setPreviousStepInfo render
        // as formatting instead of showing as text.
        summaryField.setContentType ("text/html");
        summaryField.setEditable (false);

        summaryPane = new JScrollPane (summaryField);
        // Only vertical scrolling is offered, so the summary has to fit the pane's width.
        summaryPane.setHorizontalScrollBarPolicy
            (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy
            (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);        
        add(summaryPane);
    }
    
    /**
     *  Invoked when this step is continued to from the
     *  previous one.  Compute and display summary information based
     *  on the wwns selected in the previous step.
     *
     * @param info 
     */
    public void setPreviousStepInfo(Object info) {
        // The cast fails if the previous step passes anything other than a WWN array. A null or
        // empty array leaves the earlier summary text in place.
        selectedWWNs = (WWN[])info;
        if (selectedWWNs != null && selectedWWNs.length > 0) {
            StringBuffer summary = new StringBuffer();
            
            summary.append ("<html><body>");
            for (int i = 0; i < selectedWWNs.length; i++) {
                WWN wwn = selectedWWNs[i];
                summary.append("Device <b><i>");
                summary.append(wwn.toNamedString());
                summary.append("</i></b> will be removed from ");
                // The parent array may name the same element more than once. The parents vector
                // makes sure each alias or zone is listed only once per device.
                Object[] objs  = wwn.getParentArray ();
                Vector parents = new Vector ();
                for (int j = 0; j < objs.length; j++) {
                    if ((objs[j] instanceof Alias ||
                         objs[j] instanceof Zone ||
                         objs[j] instanceof FabricAssistZone) &&
                        !parents.contains(objs[j])) {
                        // FabricAssistZone and Zone parents are both shown with the word "zone".
                        if(objs[j] instanceof Alias)
                            summary.append("alias <b><i>");
                        else
                            summary.append("zone <b><i>");
                        parents.add(objs[j]);

                        summary.append(objs[j].toString());
                        summary.append("</i></b>,");
                    }                    
                }
                // Turns the trailing comma into a period. For example, "from alias
                // <b><i>a1</i></b>,zone <b><i>z1</i></b>," ends as "...z1</i></b>.". If no alias
                // or zone was found, the space after "from" is replaced instead.
                summary.setCharAt(summary.length() - 1, '.');
                summary.append("<br>");
            }
            summary.append ("</body></html>");
            
            summaryField.setText (summary.toString ());
            // Refreshes the pane and the step so the new HTML is shown at once.
            summaryPane.updateUI ();
            updateUI ();
        }
    }
    
    /**
     * getCurrentStepInfo passes the selected wwns to the next step.
     *
     * @return Object
     */
    public Object getCurrentStepInfo() {
        return selectedWWNs;
    }

    /**
     *  Removes the selected wwns from their parent aliases and zones,
     *  removing parents left without members.
     * 
     */
    public void preNextStep() throws ValidationError {
        // Starts true so the inner loop can run before any transaction exists. It becomes false at
        // the start of the check and true again only if the check passes.
        boolean sanityChecked = true;
        
        // The transaction is started when the first parent is found
        boolean startedZoneTxn = false;
        
        // The wait cursor is reset both at the normal end and just before the ValidationError is
        // thrown.
        setCursor (new Cursor (Cursor.WAIT_CURSOR));
        Fabric doc = ZoneAdministration.getInstance ().getDocument ();

        for (int i = 0; (!startedZoneTxn || (startedZoneTxn && sanityChecked)) &&
                 i < selectedWWNs.length; i++) {
            WWN wwn = selectedWWNs[i];
            // Joins the WWN's FA host parents with its direct parents. Duplicates are not filtered
            // here, so the same parent can be handled twice.
            ArrayList faParents = doc.getFAHostParents(wwn);
            faParents.addAll(Arrays.asList(wwn.getParentArray()));
            Object[] parents = faParents.toArray();
            for (int j = 0; sanityChecked && j < parents.length; j++) {
                if(parents[j] instanceof Alias ||
                   parents[j] instanceof Zone ||
                   parents[j] instanceof FabricAssistZone) {
                    // The sanity check runs once, at the first alias or zone parent. A WWN that
                    // has no such parent changes nothing and needs no transaction.
                    if (!startedZoneTxn) {
                        boolean retry = false;
                        startedZoneTxn = true;
                        sanityChecked = false;
                        do {
                            try {
                                retry = false;
                                ZoneAdministration.getInstance ().getDocument ().
                                    checkZoneTxnSanity ();
                                sanityChecked = true;
                            } catch (PendingZoneTransactionException e) {
                                // Only a pending transaction can lead to a retry, and the
                                // handler's return value decides it. Any other exception is
                                // handled once and leaves sanityChecked false.
                                retry = ZoneAdministration.getInstance ().
                                    handleZoneRelatedExceptions(e);
                            } catch (Exception e) {
                                ZoneAdministration.getInstance ().
                                    handleZoneRelatedExceptions (e);
                            }
                        } while (retry);
                        if (!sanityChecked) {
                            setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
                            // The check comes before any removal, so nothing has been changed when
                            // this error is thrown.
                            throw new ValidationError
                                ("Could not start a transaction. " +
                                 "You need to successfully start a transaction to proceed.",
                                 this, this);
                        }
                    }
                    ZoningElement pEl = (ZoningElement)parents[j];
                    try {
                        // remove from fa hosts (if any)
                        if(doc.isFAHost(wwn.toString())){
                            ArrayList faHosts = doc.getAllFAHost(wwn.toString());
                            for(int k = 0; k < faHosts.size(); k++){
                                FAHost host = (FAHost)faHosts.get(k);
                                if(host != null)
                                    removeFAHostFromParent(host, pEl);
                            }
                        }
                     
                        // remove from members
                        if (pEl.isMember (wwn))
                            pEl.removeMember (wwn);
                        // Runs once for every parent that is handled. Any exception in this block
                        // is logged, and the parent is still tested for being empty afterward.
                        WWNFactory.getInstance().remove(wwn.toString());
                    } catch (Exception e) {
                        logger.error("Error:", e, new Object[0]);
                    }
                    Object[] members = pEl.getMemberArray ();
                    boolean retry = false;
                    // A parent whose member array is null or empty is deleted from the document.
                    if (members == null || members.length == 0) {
                        do {
                            try {
                                retry = false;
                                // FabricAssistZone is tested before Zone, so a parent that is both
                                // types goes to removeFabricAssistZone.
                                if(pEl instanceof Alias) 
                                    doc.removeAlias((Alias)  pEl);
                                else if(pEl instanceof FabricAssistZone)
                                    doc.removeFabricAssistZone((FabricAssistZone) pEl);
                                else if(pEl instanceof Zone)
                                    doc.removeZone ((Zone) pEl);
                            } catch (PendingZoneTransactionException e) {
                                // For a pending transaction, the abort handler's answer decides
                                // whether the removal is retried. Stale transactions and other
                                // exceptions are reported once, with no retry.
                                retry = TransactionAbortHandler.getInstance
                                    ().handle
                                    (ZoneAdministration.getInstance ().
                                        getTopMostFrame (), e);
                            } catch (StaleZoneTransactionException e) {
                                ZoneAdministration.getInstance ().
                                    handleZoneRelatedExceptions(e);
                            } catch (Exception e) {
                                ZoneAdministration.getInstance ().
                                handleZoneRelatedExceptions (e);
                            }            
                        } while (retry);
                    }
                }
            } // end of for (j)    
        }
    
        // refresh current page
        ZoneAdministration.getInstance ().getCurrentPage ().refresh ();
        // Restored only after the current page has been refreshed with the changes.
        setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * remove the specified fa host from the given parent element(can be
     * fa host zone or fa host alias). This should be called only if the given
     * element is a fa host parent
     */
    private void removeFAHostFromParent(FAHost host, ZoningElement parent){
        // Matches the parent by identity, not equals, and stops at the first match, so the host is
        // removed from that one element only.
        Object[] parents = host.getParentArray();
        for(int i = 0; i < parents.length; i++){
            if(parents[i] == parent){
                // parents[i] is the given parent.. remove the host from it
                if(parents[i] instanceof FabricAssistZone){
                    FabricAssistZone faz = (FabricAssistZone)parents[i];
                    // Removal happens only when the element reports that it holds an FA host.
                    if(faz.hasFaHost())
                        faz.removeFAHost(host);             
                }
                if(parents[i] instanceof Alias){
                   Alias alias = (Alias)parents[i];
                   if(alias.hasFAHost())
                       alias.removeFAHost(host);
                }
                break;
            }
        }    
    }    
    static {
        // A non-empty fmuser.name system property selects the Zone Editor Tool wording. If the
        // property is missing or empty, the Web Tools label is used.
        String zetUser = System.getProperty("fmuser.name");
        if (zetUser != null && zetUser.length() > 0) {
            summaryStepLabel = SUMMARY_STEP_ZET_LABEL;
        } else {
            summaryStepLabel = SUMMARY_STEP_LABEL;
        }
    }
}
