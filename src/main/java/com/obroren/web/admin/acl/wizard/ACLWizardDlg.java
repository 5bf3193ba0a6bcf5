/*
 * Runs the ACL policy configuration wizard and, on finish, sends the changes gathered in the
 * ACLWizardModel singleton through the ACLController singleton. The step list starts as policy
 * selection, edit and confirmation, and the selection step reshapes it. On finish, a background
 * thread acquires a transaction, runs the SCC, DCC and FCS operations in that order and commits.
 * It then closes the dialog and asks the ACLAdminPanel to refresh if anything was sent. Failures
 * go to handleError, which shows a dialog and repeats the text on the panel, and the transaction
 * is released in every outcome.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.ACLAdminPanel;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Wizard Dialog that handles the ACL policy operation based on the user selection.
 * <p />
 *
 */
public class ACLWizardDlg extends WizardDlg {
    private static Logger logger = WTLoggerFactory.getLogger( ACLWizardDlg.class );
    /**
     * Receives log, warning and error messages, and is refreshed after a finish that sent
     * requests.
     */
    ACLAdminPanel parentPanel = null;
    /**
     * Kept only so getFrame can return the owner passed to the constructor.
     */
    private Frame frame;

    /**
     * Constructor to set the Name, buttons,sizes.
     * @param parent
     * @param panel
     */
    public ACLWizardDlg(Frame parent, ACLAdminPanel panel) {
        super(parent, "ACL Policy Configuration Wizard", true);
        this.frame=parent;
        parentPanel = panel;
        enableCancelButtonInLastStep( true );
        // Clears the factory's cached steps so this dialog starts from a fresh set rather than
        // steps left over from an earlier wizard.
        ACLWizardFactory.getInstance().cleanUp();
        setWizardDimension();
    }

    /**
     * Method to add the steps to the wizard dialog.
     */
    public void setNewWizradStep() {
        ACLWizardFactory wsf = ACLWizardFactory.getInstance();
        // The selection step must come first: it later inserts policy steps and re-inserts the
        // edit step relative to itself.
        super.addStep( wsf.getACLPolicyStep( this ));
        super.addStep( wsf.getEditStep() );
        super.addStep( wsf.getConfirmationStep( this ) );
    }

    /**
     * Method to check for the wizard step is present.
     * @param step
     * @return
     */
    public boolean isWizardStepPresent(WizardStep step) {
        // Public wrapper over the inherited presence check, used by ACLSelectPolicyStep after
        // casting its dialog to this class.
        return isStepPresent( step );
    }

    /**
     * Method to set the dialog dimension.
     */
    public void setWizardDimension() {
        setResizable( false );
        setDefaultDlgSize( new Dimension( 750, 400 ) );
        setRoadMapType( 0 );
        setRoadMapRatio( 0.25 );
    }

    /**
     * ShowDialog - shows the dialog
     */
    @Override
    public void showDialog()
    {
        super.setTitle(getTitle());

        setBlockGlass( new WizardDlg.GlassPane(ACLWizardDlg.this) );
        getContentPane().add(getMain(), BorderLayout.CENTER );

        // With optimal sizing the step's preferred size is used, otherwise the default window
        // size; a null result means auto-size, which packs the dialog to its contents.
        Dimension wndSize = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        m_isAutoSize = (wndSize == null);
        if( m_isAutoSize )
            pack();
        else
            setSize( (int)wndSize.getWidth(), (int)wndSize.getHeight() );

        wndSize = getSize();
		//Get the screen resolution...
        Dimension screenSize = this.getToolkit().getScreenSize();

        // Centres the window on the screen: for a 1920 by 1080 screen and a 750 by 400 window,
        // locX is 960 - 375 = 585 and locY is 540 - 200 = 340.
        int locX = (screenSize.width/2) - (wndSize.width/2);
        int locY = (screenSize.height/2) - (wndSize.height/2);
        setLocation(locX, locY );
        // The wizard is started and the dialog sized and placed before setVisible, which comes
        // last so the dialog appears already laid out and centred.
        runWizard();
        super.setVisible(true);
    }

    /**
     * Method to do any action before traversing to the next wizard step.
     * @param curStep The current wizard step.
     * @param newStep The new wizard step.
     */
    protected void preStepActivate(
            WizardStep curStep, WizardStep newStep) {
        // Only the incoming step is prepared; the outgoing step gets no call here.
        newStep.preActivate();
    }

    /**
     * Method to execute the operations in a separate thread asynchronously.
     * @return
     */
    protected boolean isOnFinishAsync(){
        return true;
    }

    /**
     * Method to check for the change of the policies and handle the backend
     * operations for the same.
     * @return
     * @throws ValidationError
     */
    protected boolean onFinishAsync() throws ValidationError {
        // With nothing changed the method returns true at once, and no thread or transaction is
        // used.
        if(!isBackEndUpdateRequired()) {
            return true;
        }
        // The backend calls run on a new thread, and the method returns false straight after
        // starting it. After a successful commit the thread itself closes the dialog with
        // onCancel.
        Thread operationThread = new Thread(new Runnable() {
            public void run() {
                boolean refreshRequired = false;
                final ACLController controller = ACLController.getACLController();
                setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
                // Finish, Previous and Cancel stay disabled for the whole operation and are
                // re-enabled in finally, so no second finish or cancel can be clicked while the
                // transaction is held.
                m_btnFinish.setEnabled( false );
                m_btnPrev.setEnabled( false );
                m_btnCancel.setEnabled( false );
                try {
                    controller.acquireTransaction();
                    // A runtime failure in one policy type is logged and passed on, so the
                    // transaction is not committed and the error is shown.
                    try{
                        // The non-short-circuit |= still calls every operation after one returns
                        // true; each operation returns false at once for a policy type that is not
                        // ticked.
                        refreshRequired |= doSCCOperation();
                        refreshRequired |= doDCCOperation();
                        refreshRequired |= doFCSOperation();
                    }
                    catch( RuntimeException exp )
                    {
                        logger.error( "Error Occurred:", exp );
                        throw exp;
                    }
                    controller.commitTransaction();
                    onCancel();
                    if(refreshRequired){
                        parentPanel.showLogMsg( "Retrieve Policies from the switch." );
                        parentPanel.refresh();
                    }
                }
                catch( Exception e) {
                    logger.error( "Error Occurred:", e );
                    // If the transaction could not be taken because another is in progress, the
                    // error is only logged. Returning here still runs finally, which releases the
                    // transaction and restores the cursor and buttons.
                    if(e.getCause() instanceof TransactionInProgressException) {
                        return;
                    }
                    handleError(e);
                }
                finally {
                    // Runs on success, on failure and on the early return above.
                    controller.releaseTransaction();
                    setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                    m_btnFinish.setEnabled( true );
                    m_btnPrev.setEnabled( true );
                    m_btnCancel.setEnabled( true );
                }
            }
        });
        operationThread.start();
        return false;
    }

    /**
     * Method to do the backend operations at the time of finish.
     * @throws ValidationError
     */
    @Override
    public void onFinish() throws ValidationError {
        // Nothing to send, so the wizard finishes through the base class without starting a
        // thread.
        if(!isBackEndUpdateRequired()) {
            super.onFinish();
            return;
        }
        // Same sequence as onFinishAsync, but it closes with onOK and leaves the buttons enabled.
        // Every exception, including a busy transaction, goes to handleError.
        Thread operationThread = new Thread(new Runnable() {
            public void run() {
                boolean refreshRequired = false;
                final ACLController controller = ACLController.getACLController();
                setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
                try {
                    controller.acquireTransaction();
                    refreshRequired |= doSCCOperation();
                    refreshRequired |= doDCCOperation();
                    refreshRequired |= doFCSOperation();
                    controller.commitTransaction();
                    onOK();
                    if(refreshRequired){
                        parentPanel.showLogMsg( "Retrieve Policies from the switch." );
                        parentPanel.refresh();
                    }
                }
                catch( Exception e) {
                    handleError(e);
                }
                finally {
                    controller.releaseTransaction();
                    setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                }
            }
        });
        operationThread.start();
    }

    /**
     * Method to handle the exceptions.
     * @param e
     */
    private void handleError( Exception e ){
        String title = null;
        StringBuffer error = null;
        String message = e.getMessage();
        // When the cause is an OperationException, its per-item descriptions replace the top-level
        // message.
        if( e.getCause() instanceof OperationException ) {
            OperationException oe = (OperationException)e.getCause();
            message = getSimplifiedMessage( oe );
        }
        // A DaoException flagged as a warning is shown as a warning without the "Failed: " prefix;
        // every other exception is shown as an error. In both branches the same text goes to the
        // message dialog and to the parent panel.
        if( e instanceof DaoException && ((DaoException)e).isWarning()) {
            error = new StringBuffer();
            title = "Succeeded with Warnings";
            error.append(ErrorInfo.getGUIFriendlyString( message,
                            40));
            JOptionPane.showMessageDialog( this, error.toString(),
                    title, JOptionPane.WARNING_MESSAGE );
            parentPanel.showWarningMsg( error.toString() );
        }
        else {
            title = "Failed";
            error = new StringBuffer("Failed: ");
            error.append(ErrorInfo.getGUIFriendlyString( message,
                        40));
            JOptionPane.showMessageDialog( this, error.toString(),
                    title, JOptionPane.ERROR_MESSAGE );
            parentPanel.showErrorMsg( error.toString() );
        }
    }

    /**
     * Method to extract operation error messages from the Operation Error object.
     * @param oe
     * @return
     */
    public String getSimplifiedMessage(OperationException oe){
        // Without a per-item error map, the exception's own message is used.
        if( oe.getOperationErrors() == null ) {
            return oe.getMessage();
        }
        StringBuffer sb = new StringBuffer();
        // Each map value is a collection of OperationError, and every description is appended with
        // a newline. Two errors "a" and "b" give "a\nb\n", and an empty map gives an empty string.
        Iterator iterator = oe.getOperationErrors().values().iterator();
        while(iterator.hasNext()){
            Collection errors = (Collection)iterator.next();
            for(Iterator iter = errors.iterator();iter.hasNext();){
                OperationError error = (OperationError)iter.next();
                error.getSeverityDescription();
                sb.append(error.getDescription()).append( "\n" );
            }
        }
        return sb.toString();
    }

    /**
     * Method to checks for the change in the policy configuration.
     * @return
     */
    private boolean isBackEndUpdateRequired() {
        ACLWizardModel model = ACLWizardModel.getInstance();
        // A lock-down on any type always requires a backend update, whatever else changed.
        if(model.isDccLockedDown() || model.isSccLockedDown() || model.isFcsLockedDown()){
            return(true);
        }
        // A positive SCC or FCS status means a create, delete or update is pending; DCC changes
        // are detected through the three lists below instead.
        if(model.getSCCModifiedStatus() > 0 || model.getFCSModifiedStatus() > 0){
            return(true);
        }

        ArrayList acls = model.getAddedList();
        ArrayList updateacls = model.getUpdatedList();
        ArrayList removeacls = model.getRemovedList();

        // True when any DCC policy was added, updated or removed.
        if((acls.size() > 0) || (updateacls.size() > 0) || (removeacls.size() > 0)) {
            return(true);
        }
        return false;
    }

    /**
     * Method to handle the operations on SCC object.
     * @return boolean refresh required or not.
     * @throws DaoException
     */
    private boolean doSCCOperation() throws DaoException {
        boolean refreshRequired = false;
        final ACLController controller = ACLController.getACLController();
        ACLWizardModel model = ACLWizardModel.getInstance();
        // An unticked SCC type is skipped even if the model holds changes for it.
        if(!model.isSccChecked()) {
            return refreshRequired;
        }

        // A lock-down replaces any edits: it is sent on its own, and the working copy is not read.
        if( model.isSccLockedDown() && model.isSccChecked() ) {
            controller.createLockDown("SCC");
            parentPanel.showLogMsg( "Send Request for SCC Policy Creation." );
            return true;
        }

        final SCCPolicy origPolicy = model.getSCCPolicy();
        SCCPolicy tempCopy = model.getWorkingSCCPolicy();

        // 1 = create, 2 = delete, 3 = update
        switch(model.getSCCModifiedStatus()) {
            case 1:
                controller.createSCCPolicy(tempCopy);
                parentPanel.showLogMsg( "Send Request for SCC Policy creation." );
                refreshRequired = true;
                break;
            case 2:
                controller.deleteSCCPolicy(origPolicy);
                parentPanel.showLogMsg( "Send Request for SCC Policy deletion." );
                refreshRequired = true;
                break;
            case 3:
                // With no members added or removed, only the order can differ, so original and
                // working members are compared position by position. The first differing WWN sends
                // one update and stops the loop. For originals [A, B] and working [B, A], position
                // 0 differs and the update goes out; if every position matches, nothing is sent.
                if((tempCopy.getAddedMembers().size() == 0) &&
                    (tempCopy.getRemovedMembers().size() == 0)) {
                    Vector originalMembers = origPolicy.getMembers();
                    Vector tempMembers = tempCopy.getMembers();
                    String origWwn;
                    String tempWwn;
                    for(int i=0;i<originalMembers.size();i++) {
                        origWwn = (String)originalMembers.get( i );
                        tempWwn = ((ACLSwitch)tempMembers.get( i )).getWwn();
                        if(!(origWwn.equals( tempWwn ))) {
                            controller.updateSCCPolicy(tempCopy);
                            parentPanel.showLogMsg( "Order is changed : Send Request for SCC Policy updation." );
                            refreshRequired = true;
                            break;
                        }
                    }
                    // Leaves the switch whether or not the order changed, so the general update
                    // below runs only when members were added or removed.
                    break;
                }
                controller.updateSCCPolicy(tempCopy);
                parentPanel.showLogMsg( "Send Request for SCC Policy updation." );
                refreshRequired = true;
        }
        // A status outside 1 to 3 matches no case, so nothing is sent and false is returned.
        return refreshRequired;
    }

    /**
     * Method to handle the operation of FCS.
     * @return boolean - refresh is required after FCS operation or not.
     * @throws DaoException
     */
    private boolean doFCSOperation() throws DaoException {
        boolean refreshRequired = false;
        final ACLController controller = ACLController.getACLController();
        ACLWizardModel model = ACLWizardModel.getInstance();
        if(!model.isFcsChecked()) {
            return refreshRequired;
        }

        if( model.isFcsLockedDown() && model.isFcsChecked() ) {
            // Sends an FCS lock-down creation and skips the working copy, as the SCC path does.
            controller.createLockDown("fcs");
            parentPanel.showLogMsg( "Send Request for FCS Policy Creation with all switches in fabric as members." );
            return true;
        }

        final FCSPolicy origPolicy = model.getFCSPolicy();
        FCSPolicy tempCopy = model.getWorkingFCSPolicy();

        // 1 = create, 2 = delete, 3 = update
        switch(model.getFCSModifiedStatus()) {
            case 1:
                controller.createFCSPolicy(tempCopy);
                parentPanel.showLogMsg( "Send Request for FCS Policy creation." );
                refreshRequired = true;
                break;
            case 2:
                controller.deleteFCSPolicy(origPolicy);
                parentPanel.showLogMsg( "Send Request for FCS Policy deletion." );
                refreshRequired = true;
                break;
            case 3:
                // Unlike SCC, a change in member order alone sends nothing here; only added or
                // removed members trigger an update.
                if(tempCopy.getAddedMembers().size() != 0 ||
                        tempCopy.getRemovedMembers().size() != 0) {
                    controller.updateFCSPolicy(tempCopy);
                    parentPanel.showLogMsg( "Send Request for FCS Policy updation." );
                    refreshRequired = true;
                }
        }
        // Statuses outside 1 to 3, or an update with no member changes, return false.
        return refreshRequired;
    }

    /**
     * Method to handle the DCC policy manipulations.
     * @return boolean  refresh required or not.
     * @throws DaoException
     */
    private boolean doDCCOperation() throws DaoException {
        boolean refreshRequired = false;
        ACLWizardModel model = ACLWizardModel.getInstance();
        final ACLController controller = ACLController.getACLController();
        if(!model.isDccChecked()) {
            return refreshRequired;
        }

        // A lock-down takes precedence over the individual DCC lists.
        if( model.isDccLockedDown() && model.isDccChecked() ) {
            controller.createLockDown("DCC");
            parentPanel.showLogMsg( "Send Request for DCC Policies Creation." );
            return true;
        }
        ArrayList addedList = model.getAddedList();
        ArrayList removedList = model.getRemovedList();
        ArrayList updatedList = model.getUpdatedList();

        // Creations, updates and deletions are sent in that order, each only when its list is
        // non-empty, and each one sent makes a refresh required.
        if(addedList.size() > 0) {
            controller.createDCCPolicies(addedList);
            parentPanel.showLogMsg( "Send Request for DCC Policies Creation." );
            refreshRequired = true;
        }
        if(updatedList.size() > 0) {
            controller.updateDCCPolicies(updatedList);
            parentPanel.showLogMsg( "Send Request for DCC Policies updation." );
            refreshRequired = true;
        }
        if(removedList.size() > 0) {
            controller.deleteDCCPolicies(removedList);
            parentPanel.showLogMsg( "Send Request for DCC Policies deletion." );
            refreshRequired = true;
        }
        return refreshRequired;
    }

    /**
     * Method to get the parent frame.
     * @return
     */
    public Frame getFrame() {

        return frame;
    }

}
