package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.util.CommonProgressBar;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Save step when user clicks on the Next button...
  *
  */

public class RemoveOfflineDevicesSaveStep extends DefaultTextStep
    implements ZoneConstants, RemoveOfflineDevicesWizardConstants {
    WWN[] selectedWWNs = null;
    CommonProgressBar progressBar;
    private static String saveStepTitle;
    private static String saveStepLabel;
    private static String saveDoneLabel;

    // Zone Editor Tool users get their own texts
    static {
        // A non-empty "fmuser.name" property selects the Zone Editor Tool texts; a null or empty
        // value selects the Web Tools texts.
        String zetUser = System.getProperty("fmuser.name");
        if (zetUser != null && zetUser.length() > 0) {
            saveStepTitle = SAVE_STEP_ZET_TITLE;
            saveStepLabel = SAVE_STEP_ZET_LABEL;
            saveDoneLabel = SAVE_DONE_ZET_LABEL;
        } else {
            saveStepTitle = SAVE_STEP_TITLE;
            saveStepLabel = SAVE_STEP_LABEL;
            saveDoneLabel = SAVE_DONE_LABEL;
        }
    }
    
    /**
     * RemoveOfflineDevicesSaveStep constructor includes a call to the superclass
     * constructor.
     */
    public RemoveOfflineDevicesSaveStep()
    {
        // The constructor always passes the Web Tools title and label, even when the static block
        // picked the Zone Editor Tool texts.
        super (SAVE_STEP_TITLE, SAVE_STEP_LABEL);
        setPreviousButtonEnabled(false);
    }
    
    /**
     * displays the definition of the Progress bar
     *
     */
    public void createCustomComponent() {
        // The panel holding the progress bar is built here but is never added to this step.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        progressBar = new CommonProgressBar();
        panel.add(progressBar, BorderLayout.CENTER);

    }
    
    /**
     * setPreviousStepInfo keeps the WWNs selected in the previous step
     *
     * @param obj 
     */
    public void setPreviousStepInfo(Object obj) 
    {
        // The value is the WWN array handed over by the dialog from the summary step; it may be
        // null.
        selectedWWNs = (WWN[])obj;
    }
    
    /**
     *  When this step is continued to from the previous one,
     *  display the completion message.
     */
    public void activated(){
        // The completion text is the one chosen by the static block, so it follows the
        // "fmuser.name" property.
        getCustomLabel().setText(saveDoneLabel);
    }
    
    /**
     * getCurrentStepInfo returns the selected WWNs.
     *
     * @return Object
     */
    public Object getCurrentStepInfo() {
        return selectedWWNs;
    }
}
