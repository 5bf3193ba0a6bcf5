/*
 * Runs the iSCSI setup wizard on top of WizardDlg. The constructor creates the model and points it
 * back at this dialog, then launch() starts a SwingWorker. The worker shows a progress window,
 * adds the steps from the step factory in a fixed order and sets the size; finished() stops the
 * progress window and calls showDialog(), which sizes and centres the dialog and runs the wizard.
 * Finishing, cancelling and closing check ISCSIConfig for a pending transaction and ask the user
 * before cleanup(). cleanup() releases the VT create step, interrupts proc and calls
 * clearInstance() on the step factory.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;

/* This Class represents the Wizard dialog for the iSCSI setup wizard. */
public class UsabilityWizardDlg extends WizardDlg {
    /**
     * One logger is shared by all dialogs; failures in construction, step loading and finishing
     * are only logged, never rethrown, except validation errors on finish.
     */
    private static Logger logger = WTLoggerFactory.getLogger(UsabilityWizardDlg.class);
    /**
     * Owner frame, also used as the owner of the progress window in launch().
     */
    private Frame parent;
    private UsabilityWizardModel ddWizardModel;
    private WizardStep vtConfigureStep;
    /**
     * Kept so cleanup() can reach the step; it is cast to VTCreateStep there.
     */
    private WizardStep vtCreateStep;
    /**
     * Creates the wizard and starts loading its steps
     *
     */
    public UsabilityWizardDlg(Frame parent, Object options){
        super(parent, UsabilityWizardConstant.WIZARD_TITLE);
        try{
            this.parent = parent;
            ddWizardModel = new UsabilityWizardModel();
            enableCancelButtonInLastStep(true);
            // Set before launch(), so the model already refers to this dialog when the
            // step-loading worker starts.
            ddWizardModel.setUsabilityWizardDlg(this);
            launch();
        }catch(Exception e){
            logger.error("Error Occurred:", e);
        }
    }
    
    private void launch(){
        // construct() builds the steps and returns the progress window; finished() gets that same
        // window back through get() so it can stop it before showing the dialog.
        SwingWorker loadRecord = new SwingWorker(){
                        public Object construct()  {
                            String title = "Please Wait";
                            String message = "Usability Wizard";
                            BProgressWindow progressWindow = new BProgressWindow(title,
                                                                     message,parent);
                            progressWindow.start(8);
                            // The layout is set before any steps exist, because showDialog() later
                            // adds the main panel at BorderLayout.CENTER.
                            getContentPane().setLayout(new BorderLayout());
                            createWizardStep(progressWindow);
                            setWizardDimension();
                            
                            progressWindow.setActivity("Completed");
                            progressWindow.increaseProgress();
                            return progressWindow;
                        }
                        public void finished() {
                            BProgressWindow progressWindow = (BProgressWindow)this.get();
                            progressWindow.stop();
                            showDialog();
                        }
                    };
        loadRecord.start();
    }
    
    /**
     * This method return the model of the wizard
     * @return UsabilityWizardModel
     */
    public UsabilityWizardModel getWizardModel(){
        return ddWizardModel;
    }
    
    /* This method sets the dimension of the main wizard dialog.*/
    public void setWizardDimension(){
        setResizable(false);
        // 800x500 is the size showDialog() falls back to when m_useOptimalSize is false.
        setDefaultDlgSize(new Dimension(800, 500));
        setRoadMapType(0);
        setRoadMapRatio(.28);
    }
    
    public void showDialog(){
        super.setTitle(getTitle());
        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(),BorderLayout.CENTER);
        
        // If m_useOptimalSize is set, the size comes from the steps' preferred size; otherwise the
        // default size is used. If either gives null, pack() sizes the dialog instead.
        Dimension dlgSize = null;
        if(m_useOptimalSize)
            dlgSize = getStepPreferredSize();
        else
            dlgSize = getDefaultDlgWindowSize();
        m_isAutoSize = (dlgSize == null);
        if (m_isAutoSize)
            pack();
        else
            setSize((int)dlgSize.getWidth(),(int)dlgSize.getHeight());
        
        Dimension framesize = getSize();
        Dimension screensize = this.getToolkit().getScreenSize();
        // Centres the dialog on the screen. For example, a 1920x1080 screen and an 800x500 dialog
        // give the location (960-400, 540-250) = (560, 290).
        this.setLocation((screensize.width / 2) - (framesize.width / 2),
                         (screensize.height / 2) - (framesize.height / 2));
        
        runWizard();    
        super.setVisible(true);
    }
    
    public void nextButtonTextChange(String text){
        // Only the exact, case-sensitive text "Save & Next" gets the wider 100-pixel button; any
        // other text gets 90. The current preferred height is kept in both cases, and null text
        // throws a NullPointerException.
        if(text.equals("Save & Next")){
            m_btnNext.setPreferredSize(new Dimension(100, m_btnNext.getPreferredSize().height));
            m_btnNext.setText(text);
        }else{
            m_btnNext.setPreferredSize(new Dimension(90, m_btnNext.getPreferredSize().height));
            m_btnNext.setText(text);
        }
    }
    
    public void finishButtonTextChange(){
        m_btnFinish.setText("Close");
    }
    
    /* This method is overridden to pass the data from the previous steps to the
     * current step.*/
    protected void preStepActivate(WizardStep sCF, WizardStep sCT) {
        // The value from sCF.getCurrentStepInfo() becomes sCT's previous-step info, so data is
        // handed from one step to the next.
        sCT.setPreviousStepInfo(sCF.getCurrentStepInfo());
    }

    
    private void createWizardStep(BProgressWindow window){
        try{
            window.setActivity("Processing First Step");
            window.increaseProgress();
            // The order of the addStep calls below is the order of the wizard's steps.
            WizardStep step = UsabilityWizardStepFactory.getInstance().createOverviewStep(this);
            window.setActivity("Processing Overview Step Completed");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createIPInterfaceStep(this);
            window.setActivity("Processing IP Interface Step");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createIPRouteStep(this);
            window.setActivity("Processing IP Route Step");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createInitiatorStep(this);
            window.setActivity("Processing Initiator Step");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createVTConfigureStep(this);
            vtConfigureStep =step;
            window.setActivity("Processing VT Configure Step Completed");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createVTCreateStep(this);
            vtCreateStep = step;
            window.setActivity("Processing VTCreate Step Completed");
            window.increaseProgress();
            super.addStep(step);
            
            // The FC zone step is added only when the AD id is not 255; otherwise the wizard has
            // one step fewer.
            if(AccessController.getContext().getADContext().getADId() != 255){
                step = UsabilityWizardStepFactory.getInstance().createFCZoneStep(this);
                window.setActivity("Processing iSCSI FC Zone Step Completed");
                window.increaseProgress();
                super.addStep(step);
            }
            
            step = UsabilityWizardStepFactory.getInstance().createDDStep(this);
            window.setActivity("Processing DD Step");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createDDSetStep(this);
            window.setActivity("Processing DD Set Step");
            window.increaseProgress();
            super.addStep(step);
            
            step = UsabilityWizardStepFactory.getInstance().createCHAPStep(this);
            window.setActivity("Processing CHAP Step");
            window.increaseProgress();
            super.addStep(step);
        }catch(Exception e){
            logger.error("Error Occurred:", e);
        }
    }
    
    protected void onFinish() throws ValidationError {
        // The wait cursor is restored in the finally block on every path, including the early
        // return.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try {
            // A ValidationError from the base class is rethrown unchanged, which skips the
            // pending-change prompt and cleanup().
            super.onFinish();
            if(ISCSIConfig.getInstance().isTransactionPending()) {
                String statusMsg = "There are pending changes.\n"+
                                    "The changes will be lost if you do not apply/save these changes.\n\n" +
                                    "To save changes click on 'Apply' Button in the iSCSI window";
                // Only the Cancel button returns without cleanup. Closing the confirm window gives
                // CLOSED_OPTION, so it proceeds to cleanup() the same way OK does.
                if(JOptionPane.showConfirmDialog(UsabilityWizardDlg.this,statusMsg,
                                "Status",JOptionPane.OK_CANCEL_OPTION)== JOptionPane.CANCEL_OPTION) {
                    return;
                }
            }
            cleanup();
        }catch (ValidationError e) {
            throw e;
        }catch (Exception e) {
            logger.error("Error Occurred:", e);
        }finally{
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }  
    }
    
    /*This method pops up a dialog seeking confirmation from the user to exit the 
     * wizard. On 'Yes' button, it closes the wizard, else it keeps the wizard 
     * open. */
    private boolean confirmCancel(){
        StringBuffer msg = new StringBuffer();
        msg.append("Do you want to discard all changes that you have made in the step\n");
        msg.append("'"+ getCurrentStep().getName()+"'\n");
        msg.append("and exit the configuration wizard?");
        try{
        	// If checking for pending changes fails, the error is logged and the prompt is shown
        	// without the pending-change warning.
        	if(ISCSIConfig.getInstance().isTransactionPending()){
                msg.append("\n\n\nThere are pending changes.\nThe changes will be lost if you do not apply/save these changes.\n\nTo save changes click on 'Apply' Button in the iSCSI window");
            }
        }catch(DaoException e){
            logger.error("Error Occurred:", e);
        }
        int pickedValue = JOptionPane.showConfirmDialog(UsabilityWizardDlg.this, msg.toString(),
                                                        "Cancel iSCSI setup",
                                                        JOptionPane.YES_NO_OPTION);
        // On Yes, the dialog is cleaned up, hidden and disposed, and containerCloser is run if it
        // is set. The method then returns true, so the caller's super.onClose() or
        // super.onCancel() runs after the dispose. No or closing the prompt changes nothing.
        if(pickedValue == JOptionPane.YES_OPTION) {
            cleanup();
            setVisible(false);
            dispose();
            if (containerCloser != null) containerCloser.run();
        }
        return(pickedValue == JOptionPane.YES_OPTION);
    }
    
    /**
     * Closes through the base class directly, without the confirmation prompt or cleanup() that
     * onClose() performs.
     */
    public void closeWizard(){
        super.onClose();
    }
    
    public void onClose() {
        if(confirmCancel()==true) {
            super.onClose();
        }   
    }
    protected void onCancel() {
        if(confirmCancel()==true) {
            super.onCancel();
            }
    }
    
    /* This method cleans up all UI related resources. */ 
    public void cleanup() {
    	// vtCreateStep stays null if step loading failed before that step was created. Otherwise
    	// it must be a VTCreateStep, or the cast throws a ClassCastException.
    	if(vtCreateStep != null) {
    	    ((VTCreateStep)vtCreateStep).cleanup();
    	}
        Debug.print("Wizard", "Cleanup Wizard");
        if (proc != null) {
            proc.interrupt();
        }
        
        Debug.removeTrigger(m_jsp);
        // The factory singleton's clearInstance() runs last, after the step cleanup and the proc
        // interrupt.
        UsabilityWizardStepFactory.getInstance().clearInstance();
    }
}
