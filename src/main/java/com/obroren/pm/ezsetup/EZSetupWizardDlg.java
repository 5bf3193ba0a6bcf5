package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * This class creates 6 steps objects.
 * 
 * <table border="1" cellspacing="0" cellpadding="6">
 * <tr><td><b>Step</b></td></tr>
 * <tr><td><EPWIntroStep></td></tr>
 * <tr><td><EPWSwitchCfgStep></td></tr>
 * <tr><td><EPWZoneCfgStep></td></tr>
 * <tr><td><EPWDeviceSelectStep></td></tr>
 * <tr><td><EPWDeviceConnectStep></td></tr>
 * <tr><td><EPWCompleteStep></td></tr>
 * </table>
 * 
 * Checks if AG mode is enabled. If so, then shows
 * an error message and exits EZSetup. Otherwise the
 * user is allowed to configure Web Tools EZSetup.
 * 
 * All accept and cancel actions are invoked here.
 */
public class EZSetupWizardDlg extends I18nWizardDlg implements EZSetupConstants {
	
	private static final String PRODUCT_NAME = "Web Tools EZ - EZSetup";
    
	public static final EmptyBorder BORDER = new EmptyBorder(12, 12, 12, 12);

    public static Border getDefaultBorder() {
        return BORDER;
    }

    private EZSetupContext context;
    
    /**
     * The online help used in this wizard.
     */
    private EZSetupOnlineHelp onlineHelp;

    private boolean exited;

	/**
	 * Creates the EZ Setup wizard dialog and its steps.
	 * 
	 * @param owner owner frame, a new frame is used if null
	 * @param context Context data from user's request.
	 */
    public EZSetupWizardDlg(Frame owner, EZSetupContext context) {
    	// The dialog needs a non-null owner frame, so a new hidden Frame is used when none is
    	// given.
    	super(owner == null ? new Frame() : owner,  PRODUCT_NAME);
        setUseRoadMap(true);
        hasHelpBtn = true;
        hasPrintBtn = true;
        
        // Builds the steps. This needs the context, so it runs before context.setWizard and before
        // the help setup.
        setContext(context);
        
        setRoadMapType(0);
        // context is used here without a null check; a null context fails earlier, at the first
        // step constructor in setContext.
        context.setWizard(this);

        // The help button must already exist in the superclass at this point, because it is passed
        // straight to the help manager.
        onlineHelp = new EZSetupOnlineHelp(this);
        onlineHelp.enableHelpOnButton(m_btnHelp);
        setUseSplitPaneForSteps(true);
    }
    
    
    public void setContext(EZSetupContext context) {
        this.context = context;
        
        try {
            
            // Clears any earlier steps so that calling setContext again does not add a second set
            // of six steps.
            m_steps.clear();
            
            // build the steps
            EPWIntroStep st1 = new EPWIntroStep(context);

            EPWSwitchCfgStep st2 = new EPWSwitchCfgStep(context);

            EPWZoneCfgStep st3 = new EPWZoneCfgStep(context);
            
            EPWDeviceSelectStep st4 = new EPWDeviceSelectStep(context); 

            EPWDeviceConnectStep st5 = new EPWDeviceConnectStep(context, true, true);

            EPWCompleteStep st6 = new EPWCompleteStep(context);

            // The order of the addStep calls is the order the steps appear in the wizard.
            // Exceptions from a step constructor are only printed, which can leave the wizard with
            // no steps.
            addStep(st1);
            
            addStep(st2);
            
            addStep(st3);
            
            addStep(st4);

            addStep(st5);
            
            addStep(st6);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    
    public void doSwitchCompatibilityChecks() {
        // if new AG mode found, then error out
        if (context.isAGModeEnabled()) {
           FlexOptionPane.showMessageDlg(this, "EZSetup cannot manage this switch because it has been configured as an Access Gateway.\n\nEZSetup will exit", "Incompatible Switch Mode", JOptionPane.ERROR_MESSAGE);
           exitWizard();
      }
    }
    
    /**
     * The compatibility check runs after the base wizard has started, so the error dialog can
     * close a running wizard.
     */
    @Override
    public void runWizard() {
        super.runWizard();
        doSwitchCompatibilityChecks();
    }
    
    @Override
    public void actionPerformed(ActionEvent arg0) {
        try {
            super.actionPerformed(arg0);
        }
        catch (FatalError err) {
            handleFatalError(err);
        }
    }

    /**
     * Type 0 shows the error and exits. Type 1 asks the user, who can go on or exit on No. Type 2
     * shows the error only. Any other type, or null, is ignored.
     */
    public void handleFatalError(FatalError err) {
        if (err == null) {
            return;
        }
        switch (err.getType()) {
        case FatalError.FORCE_EXIT:
            FlexOptionPane.showMessageDlg(this, err.getMessage(), err.getTitle(), JOptionPane.ERROR_MESSAGE);
            exitWizard();
            break;
            
        case FatalError.CONFIRM_EXIT:
            int ret = FlexOptionPane.showConfirmDlg(this, err.getMessage(), err.getTitle(), JOptionPane.YES_NO_OPTION);
            if (JOptionPane.NO_OPTION == ret) {
                exitWizard();
            }
            break;
            
        case FatalError.RETRY:
            FlexOptionPane.showMessageDlg(this, err.getMessage(), err.getTitle(), JOptionPane.ERROR_MESSAGE);
            break;
        }
    }
    
    /**
     * Cleanup runs before the dialog is disposed. The container closer runs last, and only if one
     * was set.
     */
    public void exitWizard() { 
       Debug.print("EZSetup", "Exit Wizard");
       exited = true;
       cleanup();

       setVisible(false);
       dispose();

       // tell whatever launched us that we are done
       if (null != containerCloser) 
            containerCloser.run();    
    }
    
    /**
     * The Cancel button is hidden only on the final summary step. The Help button is always
     * visible.
     */
    protected void updateButtons() {
        super.updateButtons();
        
        m_btnHelp.setVisible(true);
        WizardStep step = getCurrentStep();
        if(step instanceof EPWCompleteStep) {
            m_btnCancel.setVisible(false);
        } else
            m_btnCancel.setVisible(true);
    }
    
    
    /**
     * Printing only works on the completion step; on any other step it does nothing.
     */
    protected void onPrint() {
       Debug.print("EZSetup", "print summary");
       // what step are we currently on?
       WizardStep step = getCurrentStep();
       if(step instanceof EPWCompleteStep) {
           ((EPWCompleteStep)step).print();
       }
    }
      
    protected void onCancel() {
        Debug.print("EZSetup", "Cancel");
        int option = FlexOptionPane.showConfirmDialog(this, EP_confirmCloseMsg,
                EP_confirmTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Only a YES answer cancels. Closing the dialog or choosing any other option keeps the
        // wizard open.
        if (option != JOptionPane.YES_OPTION)
            return;
        super.onCancel();
    }
    
    protected void onFinish() throws ValidationError {
        super.onFinish();
    }
    
	/**
	 * This method makes the dialog visible to the user.
	 * 
	 * It sizes the dialog, centers it on the screen,
	 * runs the wizard and then makes the dlg visible.
	 */
    public void showDialog() {
        super.setTitle(this.getTitle());
        setBlockGlass(new WizardDlg.GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        
        setRoadMapRatio(0.19);
        getSplitPane().setOneTouchExpandable(true);
        getSplitPane().setDividerLocation(175);
        
        Dimension size = WTEZ_SETUP_DLG_DEFAULT_SIZE;
        // A null default size switches to auto sizing with pack(); otherwise the fixed default
        // size is used.
        m_isAutoSize = (size == null);
        if (m_isAutoSize) {
            pack();
        } else {
            setSize((int) size.getWidth(), (int) size.getHeight());
        }
        
        // debug
        Debug.setDebug(true);
        // Debug output is turned on only for this one message, then turned off again.
        Debug.print("\n**** EZSetupWizardDlg.showDialog(): dialog size is " + this.getSize() + " ***\n");
        Debug.setDebug(false);
        
        // center on screen
        Dimension dim = getSize();	    
        Dimension screenSize = getToolkit().getScreenSize();
        // The size must be final before this runs. For example, an 800x600 dialog on a 1920x1080
        // screen goes to (560, 240).
        setLocation(screenSize.width / 2 - dim.width / 2, screenSize.height / 2 - dim.height / 2);

        // The wizard runs before the dialog is shown, so the first step is ready when it appears.
        runWizard();
        if (!exited)
            super.setVisible(true);
    }
    
    
    
}
