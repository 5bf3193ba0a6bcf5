/*
 * Localized wizard dialog: when the class loads, a static block fills the inherited button labels,
 * mnemonics, messages, dialog sizes and fonts from ResManager. Each constructor then builds
 * FlexTextLabel caption, title, status, info and step-title labels. The class also shows errors in
 * option panes, reacts to each FatalError type by informing the user and possibly closing, and
 * closes the wizard through a fixed shutdown sequence.
 */
package com.obroren.wtcommon.gui;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.FatalError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

/**
 * The class is subclass of the WizardDlg which is internationalize enhanced.
 * 
 */

public class I18nWizardDlg extends WizardDlg implements ResKeys, ActionListener {   
    public static final String RESKEY_WIZARD_MSG_Steps = "I18nWizardDlg.word.Steps";
    public static final String RESKEY_WIZARD_MSG_Showdetails = "I18nWizardDlg.word.Showdetails";
    public static final String RESKEY_WIZARD_STEP_TITLE = "I18nWizardDlg.step.title";
    public static final String RESKEY_WIZARD_MSG_Working = "I18nWizardDlg.msg.Working";
    public static final String RESKEY_WIZARD_MSG_ERR_NoStepHelp = "I18nWizardDlg.msg.err.NoStepHelp";
    public static final String RESKEY_WIZARD_MSG_ERR_NoHelp = "I18nWizardDlg.msg.err.NoHelp";
    public static final String RESKEY_FONT_WIZARD_CAPTION = "I18nWizardDlg.font.captionText";
    public static final String RESKEY_FONT_WIZARD_EXPLAIN = "I18nWizardDlg.font.explainText";
    public static final String RESKEY_WIZARD_DLG_DEFAULT_SIZE = "I18nWizardDlg.dlg.default.size";
    public static final String RESKEY_WIZARD_DLG_MIN_SIZE = "I18nWizardDlg.dlg.min.size";
    
    // Localize the texts, mnemonics, sizes and fonts inherited from WizardDlg
    static {
        // These static fields are not declared here, so the values are written into the superclass
        // fields and are seen by every dialog sharing them, not only by instances of this class.
        S_CLOSE    = ResManager.getString("btn.Close.label");
        S_CANCEL   = ResManager.getString("btn.Cancel.label");
        S_NEXT = ResManager.getString("btn.Next.label");
        S_PREV = ResManager.getString("btn.Previous.label");
        S_FINISH   = ResManager.getString("btn.Finish.label");
        S_OK   = ResManager.getString("btn.OK.label");
        S_LAST = ResManager.getString("btn.Last.label");
        S_PRINT    = ResManager.getString("btn.Print.label");
        S_ABOUT    = ResManager.getString("btn.About.label");
        S_ERROR = ResManager.getString("win.Error.title");
        S_HELP = ResManager.getString("win.Help.title");

        S_STEPS    = ResManager.getString(RESKEY_WIZARD_MSG_Steps);
        S_WORKING  = ResManager.getString(RESKEY_WIZARD_MSG_Working);
        S_DETAIL   = ResManager.getString(RESKEY_WIZARD_MSG_Showdetails);    
        S_NO_HELP_MSG1 = ResManager.getString(RESKEY_WIZARD_MSG_ERR_NoStepHelp);    
        S_NO_HELP_MSG2 = ResManager.getString(RESKEY_WIZARD_MSG_ERR_NoHelp);

        C_CLOSE = ResManager.getChar("btn.Close.mnemonic");
        C_CANCEL = ResManager.getChar("btn.Cancel.mnemonic");
        C_NEXT = ResManager.getChar("btn.Next.mnemonic");
        C_PREV = ResManager.getChar("btn.Previous.mnemonic");
        C_FINISH = ResManager.getChar("btn.Finish.mnemonic");
        C_OK = ResManager.getChar("btn.OK.mnemonic");
        C_ABOUT = ResManager.getChar("btn.About.mnemonic");
        C_PRINT = ResManager.getChar("btn.Print.mnemonic");
        C_HELP = ResManager.getChar("btn.Help.mnemonic");

        // Sizes and fonts also come from resource keys, so a locale can change dialog dimensions
        // as well as text.
        m_defaultDlgSize = ResManager.getSize(RESKEY_WIZARD_DLG_DEFAULT_SIZE);    
        m_minDlgSize = ResManager.getSize(RESKEY_WIZARD_DLG_MIN_SIZE);
        captionFont = ResManager.getFont(RESKEY_FONT_WIZARD_CAPTION);
        normalFont = ResManager.getFont("font.plain.text");
        boldFont = ResManager.getFont("font.bold.text");
    }
    
    /**
     * The two-argument form opens the dialog as modal.
     */
    public I18nWizardDlg(Frame parent, String title) {
        super(parent, title, true);
        initComp();
    } 

    public I18nWizardDlg(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        initComp();
    }

    public I18nWizardDlg(Dialog parent, String title, boolean modal) {
        super(parent, title, true);
        initComp();
    }

    /**
     * Runs after the superclass constructor has finished, so these labels replace whatever the
     * fields held at that point. The title and step title use the localized caption font, and the
     * title label shows the title passed to the constructor.
     */
    private void initComp() {
        m_lblCaption = new FlexTextLabel();
        m_lblCaption.setFont(captionFont);
        m_lblTitle = new FlexTextLabel();
        m_lblTitle.setFont(captionFont);
        m_lblTitle.setText(getTitle());
        m_statusWindow = new FlexTextLabel(" ");
        m_infoWindow = new FlexTextLabel();
        stepTitle = new FlexTextLabel();
        stepTitle.setFont(captionFont);        
    }
    
    /**
     * Display error popup for specified UI component
     *
     * @param parent Specify parent UI component
     * @param msg Error message
     * @param component Component to be focused if not null.
     */
    @Override
    public void displayError(Component parent, String msg, Component component) {
        // A null message shows nothing and leaves focus where it is.
        if (msg == null) {
            return;
        }
        FlexOptionPane.showMessageDlg(parent, msg, S_ERROR, 0);
        //If a component is given, focus it
        if (component != null) {
            // Check if the component is a TextComponent
            if (component instanceof JTextComponent) {
                // Select the whole text in it
                ((JTextComponent) component).selectAll();
            }
            // Text components get all their text selected first, so typing replaces the rejected
            // value.
            component.requestFocus();
        }
    }
    
    /**
     * Handle fatal error.
     *
     * @param error Fatal error returned by job
     */
    public void handleFatalError(FatalError error) {
        // A null error is ignored.
        if (error == null) {
            return;
        }
        // FORCE_EXIT shows the message and closes; CONFIRM_EXIT closes only when the confirm
        // dialog returns 1; RETRY only shows the message and leaves the wizard open; other types
        // are ignored.
        switch (error.getType()) {
            case FatalError.FORCE_EXIT:
                FlexOptionPane.showMessageDlg(this, error.getMessage(), error.getTitle(), 0);
                exitWizard();
                break;
            case FatalError.CONFIRM_EXIT:
                if (1 == FlexOptionPane.showConfirmDlg(this, error.getMessage(), error.getTitle(), 0)) {
                    exitWizard();
                };
                break;
            case FatalError.RETRY:
                FlexOptionPane.showMessageDlg(this, error.getMessage(), error.getTitle(), 0);
                break;
            default:
                break;
        }
    }
    
    /**
     * Close Wizard
     */
    public void exitWizard() {
        Debug.print("EZSetup","Exit Wizard");
        // cleanup runs while the dialog is still shown, then the dialog is hidden and disposed,
        // and only after that is the optional containerCloser callback run, so the callback sees
        // an already disposed dialog.
        cleanup();
        setVisible(false);
        dispose();
        if (containerCloser != null)
            containerCloser.run();
    }
}
