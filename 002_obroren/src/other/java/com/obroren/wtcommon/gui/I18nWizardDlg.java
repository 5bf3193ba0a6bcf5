/*
 * Provides a wizard dialog base whose button labels, mnemonics, messages, fonts and sizes come
 * from ResManager, along with shared error handling. A static block fills the inherited static
 * fields once, when the class is initialized, so every instance shares one set of localized
 * values. Each constructor then calls initComp to build the caption, title, status, info and
 * step-title labels. displayError and handleFatalError show their messages through FlexOptionPane,
 * and handleFatalError can end in exitWizard, which tears the dialog down and then runs the
 * container closer.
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

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Base class of Multiple Step Dialog (i.e. Wizard) with i18n support.
 *
 */
public class I18nWizardDlg extends WizardDlg implements ResKeys, ActionListener 
{
    public static final String RESKEY_WIZARD_MSG_Steps 				= "I18nWizardDlg.word.Steps";
    public static final String RESKEY_WIZARD_MSG_Showdetails 		= "I18nWizardDlg.word.Showdetails";
    public static final String RESKEY_WIZARD_STEP_TITLE 			= "I18nWizardDlg.step.title";
    public static final String RESKEY_WIZARD_MSG_Working 			= "I18nWizardDlg.msg.Working";
    public static final String RESKEY_WIZARD_MSG_ERR_NoStepHelp  	= "I18nWizardDlg.msg.err.NoStepHelp";
    public static final String RESKEY_WIZARD_MSG_ERR_NoHelp		 	= "I18nWizardDlg.msg.err.NoHelp";

    public static final String RESKEY_FONT_WIZARD_CAPTION  			= "I18nWizardDlg.font.captionText";
    public static final String RESKEY_FONT_WIZARD_EXPLAIN   		= "I18nWizardDlg.font.explainText";

    public static final String RESKEY_WIZARD_DLG_DEFAULT_SIZE   	= "I18nWizardDlg.dlg.default.size";
    public static final String RESKEY_WIZARD_DLG_MIN_SIZE			= "I18nWizardDlg.dlg.min.size";

    /**
     * Runs once at class initialization, before any constructor. This is why initComp can use
     * captionFont and the labels and mnemonics are already set; later instances reuse these values
     * rather than reading the resources again.
     */
    static 
    {
        S_CLOSE = ResManager.getString("btn.Close.label");
        S_CANCEL = ResManager.getString("btn.Cancel.label");
        S_NEXT = ResManager.getString("btn.Next.label");
        S_PREV = ResManager.getString("btn.Previous.label");
        S_FINISH = ResManager.getString("btn.Finish.label");
        S_OK = ResManager.getString("btn.OK.label");
        S_LAST = ResManager.getString("btn.Last.label");
        S_PRINT = ResManager.getString("btn.Print.label");
        S_ABOUT = ResManager.getString("btn.About.label");
        S_ERROR = ResManager.getString("win.Error.title");
        S_HELP = ResManager.getString("win.Help.title");
        S_STEPS = ResManager.getString(RESKEY_WIZARD_MSG_Steps);
        S_WORKING = ResManager.getString(RESKEY_WIZARD_MSG_Working);
        S_DETAIL = ResManager.getString(RESKEY_WIZARD_MSG_Showdetails);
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
        
        m_defaultDlgSize = ResManager.getSize(RESKEY_WIZARD_DLG_DEFAULT_SIZE);
        m_minDlgSize     = ResManager.getSize(RESKEY_WIZARD_DLG_MIN_SIZE);  

        captionFont = ResManager.getFont(RESKEY_FONT_WIZARD_CAPTION);
        normalFont  = ResManager.getFont("font.plain.text");
        boldFont    = ResManager.getFont("font.bold.text");
    }

    /**
     * Delegates with isModal set to true, so this form always builds a modal dialog.
     */
    public I18nWizardDlg(final Frame topLevelFrame, final String title)
    {
        this(topLevelFrame, title, true);
    }

    public I18nWizardDlg(final Frame topLevelFrame, final String title, final boolean isModal)
    {
        super(topLevelFrame, title, isModal);
        // Runs after the superclass constructor, so the getTitle() call inside initComp sees the
        // title that constructor received.
        initComp();
    }

    public I18nWizardDlg(final Dialog parent, final String title, final boolean isModal)
    {
        super(parent, title, true);
        initComp();
    }

    /**
     * Creates new labels for each instance, while the caption, title and step-title labels all
     * share the class-wide captionFont. The title label copies getTitle() once, so it does not
     * follow later title changes.
     */
    private void initComp()
    {
        m_lblCaption = new FlexTextLabel();
        m_lblCaption.setFont(captionFont);

        m_lblTitle = new FlexTextLabel();
        m_lblTitle.setFont(captionFont);
        m_lblTitle.setText(this.getTitle());

        m_statusWindow = new FlexTextLabel(" ");
        m_infoWindow = new FlexTextLabel();
        stepTitle = new FlexTextLabel();
        stepTitle.setFont(captionFont);
    }

    /**
     *  Show an error message at the parent window and restore focus.
     *
     *  @param parent - parent window from which to display the error message.
     *  @param errMsg - error message.
     *  @param comp - Component to receive focus back after the error message dismissed.
     */
    public static void displayError(final Component parent, final String errMsg, final Component comp)
    {
        // A null message shows no dialog and leaves focus where it was.
        if(errMsg == null)
            return;

        FlexOptionPane.showMessageDlg(parent, errMsg, S_ERROR, JOptionPane.ERROR_MESSAGE);

        if(comp != null)
        {
            // Selecting all text in a text component lets the user type over the rejected entry
            // straight away; other components only get focus back.
            if(comp instanceof JTextComponent)
                ((JTextComponent)comp).selectAll();
            comp.requestFocus();
        }
    }


    /**
     * Chooses the reaction by err.getType(). Type 0 shows the error and then exits; type 1 asks a
     * yes/no question and exits only when the dialog returns 1; type 2 shows the error and keeps
     * the wizard open. Any other type, like a null err, does nothing.
     */
    public void handleFatalError(final FatalError err)
    {
        if(err == null)
            return;
        
        final int type = err.getType();
        
        switch(type)
        {
        case 0:
            FlexOptionPane.showMessageDlg(this, err.getMessage(), err.getTitle(), JOptionPane.ERROR_MESSAGE);
            this.exitWizard();
            break;

        case 1:
            if(1 == FlexOptionPane.showConfirmDlg(this, err.getMessage(), err.getTitle(), JOptionPane.YES_NO_OPTION))
                this.exitWizard();
            break;

        case 2:
            FlexOptionPane.showMessageDlg(this, err.getMessage(), err.getTitle(), JOptionPane.ERROR_MESSAGE);
            break;

        default:
            break;
        }            
    }

    /**
     * Calls cleanup before hiding and disposing the window, and only after disposal runs
     * containerCloser, if one is set.
     */
    public void exitWizard()
    {
        final String deBug = "EZSetup";

        Debug.print(deBug, "Exit Wizard");

        this.cleanup();
        this.setVisible(false);
        this.dispose();

        if(this.containerCloser != null)
            this.containerCloser.run();
    }
}
