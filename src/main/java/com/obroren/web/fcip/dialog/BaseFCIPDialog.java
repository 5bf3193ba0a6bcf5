package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.NullArgumentException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A base dialog for FCIP Add/Edit/Verify options
 */
public abstract class BaseFCIPDialog extends BOkCancelApplyDialog
{
    private static Logger logger = WTLoggerFactory.getLogger(BaseFCIPDialog.class);
    /**
     * Action Command for an Add FCIP option
     */
    public static final String AddFCIPCmd = "AddFCIP";

    /**
     * Action Command for an Add and Close FCIP option
     */
    public static final String AddnCloseFCIPCmd = "AddnCloseFCIP";

    /**
     * Action Command for an Update FCIP option
     */
    public static final String UpdateFCIPCmd = "UpdateFCIP";

    /**
     * Action Command for a Verify FCIP option
     */
    public static final String VerifyFCIPCmd = "VerifyFCIP";

    /**
     * Text representaion of IP 0.0.0.0
     */
    public static final String BLANK_IP = "0.0.0.0";

    /**
     * FCIP dialog options
     */
    public enum Option {
        /**
         * Add FCIP configuration option
         */
        Add,
        /**
         * Edit FCIP configuration option
         */
        Edit,
        /**
         * Verify FCIP configuration option
         */
        Verify,
        /**
         * Delete FCIP configuration option
         */
        Delete,

        /**
         * Basic FCIP configuration option
         */
        Basic,

        /**
         * Basic FCIP verification option
         */
        BasicVerify;
    }

    protected FCIPController  controller;
    protected Option          option;

    protected String          baseTitle;

    protected final Map<JComponent, MessageLinkButton> tagMap
            = new HashMap<JComponent, MessageLinkButton>();

    private String applyBtnOrigName;
    private String applyBtnOrigTooltip;
    private int    applyBtnOrigMn;

    private String okBtnOrigName;
    private String okBtnOrigTooltip;
    private int    okBtnOrigMn;

    private String cancelBtnOrigName;
    private String cancelBtnOrigTooltip;
    private int    cancelBtnOrigMn;

    private boolean  editable = false;

    protected boolean verifying = false;

    /**
     * Constructor to create an FCIP dialog
     *
     * @param dlg
     *            A parent component
     *
     * @param title
     *            dialog title
     *
     * @param option
     *            dialog option
     *
     * @param ctrlr
     *            dialog controller
     */
    public BaseFCIPDialog(JDialog dlg, String title, Option option, FCIPController ctrlr)
    {
        this(dlg, true, title, option, ctrlr);
    }

    /**
     * Same setup as the Frame constructor; the two must be kept in step.
     */
    public BaseFCIPDialog(JDialog dlg, boolean modal, String title, Option option, FCIPController ctrlr)
    {
        // The superclass constructor runs first, so the controller check below comes after the
        // parent dialog is already built; a null controller still fails construction.
        super(dlg, modal, title, true);

        if (ctrlr == null) {
            throw new NullArgumentException ("Invalid FCIP Controller:" + ctrlr);
        }

        baseTitle = title;

        this.option     = option;
        this.controller = ctrlr;

        // Exceptions from component setup are logged and swallowed, so construction goes on and
        // the dialog may open only partly built.
        try {
            initComponents ();
            initialize ();
        }
        catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }

        displayErrorMessagesInDialog (true);
        // Must run after initComponents and initialize, so the captured text, tooltip and mnemonic
        // are the buttons' defaults before any option relabels them.
        saveButtonAttributes ();
        // Runs after saveButtonAttributes, because updateButtonsFromOption first resets each
        // button to the saved values; called earlier, it would restore nulls.
        updateFromOption ();

        setLocationRelativeTo (dlg);
    }

    /**
     * Constructor to create an FCIP dialog
     *
     * @param parent
     *            A parent component
     *
     * @param baseTitle
     *            dialog baseTitle
     *
     * @param option
     *            dialog option
     *
     * @param ctrlr
     *            dialog controller
     */
    public BaseFCIPDialog(Frame parent, String baseTitle, Option option, FCIPController ctrlr)
    {
        this(parent, true, baseTitle, option, ctrlr);
    }

    /**
     * Same setup as the JDialog constructor; the two must be kept in step.
     */
    public BaseFCIPDialog(Frame parent, boolean modal, String baseTitle, Option option, FCIPController ctrlr)
    {
        super(parent, modal, baseTitle, true);

        if (ctrlr == null)
            throw new NullArgumentException("Invalid FCIP Controller:" + ctrlr);

        this.baseTitle  = baseTitle;
        this.option     = option;
        this.controller = ctrlr;

        try {
            initComponents();
            initialize();
        }
        catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }

        displayErrorMessagesInDialog(true);
        saveButtonAttributes();
        updateFromOption();

        setLocationRelativeTo(parent);
    }

    // ============================================================
    // Override methods below.
    // ============================================================
    /**
     * Create main panel used for inputting configurations.
     */
    public abstract BPanel createConfigPanel();

    /**
     * Clean up all data in main panel used for inputting configurations.
     */
    public abstract void cleanConfigPanel();

    /**
     * Called from updateMainFromOption, which runs inside the constructor, so implementations must
     * work before subclass fields are initialized.
     */
    public abstract void setConfigPanelEditable(boolean editable);

    /**
     * No-op defaults; subclasses that offer verification override these.
     */
    public void setVerfiyPanelVisibled(boolean visible) {}
    public void setVerifyPanelEditable(boolean editable) {}
    public void setVerifyOutputVisibled(boolean visible) {}

    public void setVerifyMessage(boolean success, String message) {}
    public void runVerification(boolean start) {}
    public void preCheckVerification() throws FCIPException {}

    /**
     * Create verification panel used to run FCIPconfigration verification.
     */
    public BPanel createVerifyPanel()
    {
        // Returning null means no verify panel is added to the main panel.
        return null;
    }

    /**
     * Clean up all data in verification panel.
     */
    public void cleanVerifyPanel() {}

    /**
     * Add Verify Action listener
     */
    public void addVerifyActionListener(ActionListener listener) {}

    /**
     * Remove Verify Action listener
     */
    public void removeVerifyActionListener(ActionListener listener) {}


    /**
     * Clears the config panel first, then the verify panel.
     */
    public void cleanup()
    {
        cleanConfigPanel();
        cleanVerifyPanel();
    }

    /**
     * Sets the base title and updates the dialog title.
     */
    public void setBaseTitle(String baseTitle)
    {
        this.baseTitle = baseTitle;
        // The option is unchanged; only the title suffix is rebuilt.
        updateTitleFromOption();
    }

    /**
     * Sets the current option and updates the dialog from it.
     */
    public void setOption(Option option)
    {
        this.option = option;
        updateFromOption();
    }

    public Option getOption()
    {
        return option;
    }

    /**
     * Updates title, main panel and buttons from the current option.
     */
    public void updateFromOption()
    {
        updateTitleFromOption();
        updateMainFromOption();
        updateButtonsFromOption();
    }

    /**
     * Returns whether a verification is running.
     */
    public boolean isVerifying()
    {
        return verifying;
    }

    /**
     * Re-arranges the main panel from the current option.
     */
    public void updateMainFromOption()
    {
        // Delete changes nothing here, so the panels keep whatever state the previous option left.
        if (option == Option.Add) {
            setConfigPanelEditable(true);
            setVerfiyPanelVisibled(true);
            setVerifyOutputVisibled(true);

        } else if (option == Option.Edit) {
            setConfigPanelEditable(true);
            setVerfiyPanelVisibled(true);
            setVerifyOutputVisibled(true);

        } else if (option == Option.Verify) {
            setConfigPanelEditable(false);
            setVerfiyPanelVisibled(true);
            setVerifyOutputVisibled(true);

        } else if (option == Option.Basic) {
            setConfigPanelEditable(true);
            setVerfiyPanelVisibled(false);
            setVerifyOutputVisibled(false);
        }
        else if (option == Option.BasicVerify) {
            setConfigPanelEditable(false);
            setVerfiyPanelVisibled(false);
            setVerifyOutputVisibled(false);
        }
    }

    /**
     * Returns true if this dialog in edit.
     */
    public boolean isEditable()
    {
        // Add and Edit are always editable; for other options the result depends only on the flag
        // set by setEditable.
        return option == Option.Add || option == Option.Edit || editable;
    }

    /**
     * Sets dialog's editable.
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    /**
     * Sets the dialog title for the current option.
     */
    public void updateTitleFromOption()
    {
        setTitle(getTitleFromAction(baseTitle, option));
    }

    /**
     * Returns titles for the current operations.
     */
    public static String getTitleFromAction(String baseTitle, Option act)
    {
        // For example, a base title "Tunnel" with Edit gives "Tunnel - Edit". Basic gives the bare
        // base title, and a null option gives an empty string.
        if (act == Option.Add)
            return baseTitle + " - " + "Add";
        else if (act == Option.Edit)
            return baseTitle + " - " + "Edit";
        else if (act == Option.Verify)
            return baseTitle + " - " + "Verify";
        else if (act == Option.Delete)
            return baseTitle + " - " + "Delete";
        else if (act == Option.Basic)
            return baseTitle;
        else if (act == Option.BasicVerify)
            return baseTitle + " - " + "Verify";

        return "";
    }

    /**
     * Re-arranges the buttons from the current option.
     */
    public void updateButtonsFromOption()
    {
        // Every button goes back to its saved defaults first, so each option starts from the same
        // state whichever option came before.
        resetButtonAttributes(okButton);
        resetButtonAttributes(applyButton);
        resetButtonAttributes(cancelButton);

        if (option == Option.Add) {
            // Add mode turns Apply into "Add" and OK into "Add & Close", so the user can add
            // several entries before closing.
            setButtonAttributes(applyButton, true, "Add", "Add Configuration", 'a');
            setButtonAttributes(okButton, true, "Add & Close", "Add configuration and close dialog", 'n');

            resetButtonAttributes(cancelButton);

        } else if (option == Option.Edit) {
            setButtonAttributes(applyButton, false, "Add", "Add Configuration", 'a');
            setButtonAttributes(okButton, true, "Update", "Update configuration and close dialog", 'n');

            resetButtonAttributes(cancelButton);

        } else if (option == Option.Verify) {
            setButtonAttributes(applyButton, false, "Add", "Add Configuration", 'a');
            resetButtonAttributes(okButton);
            // Passing null values and '-' keeps the restored text and mnemonic and only hides
            // Cancel.
            setButtonAttributes(cancelButton, false, null, null, '-');

        } else if (option == Option.Basic)
             setButtonAttributes(applyButton, false, "Add", "Add Configuration", 'a');
        else if (option == Option.BasicVerify) {
             setButtonAttributes(applyButton, false, "Add", "Add Configuration", 'a');
            setButtonAttributes(cancelButton, false, null, null, '-');
        }
    }

    /**
     * Create a message link and return   the corresponding message tag.
     */
    public MessageLinkButton createTag(JComponent comp, String title,  String msg)
    {
        // If the component already has a tag, the new tag replaces it in the map.
        MessageLinkButton tag = new MessageLinkButton(title,  msg);
        tagMap.put(comp, tag);
        return tag;
    }

    /**
     * Clean up all message links.
     */
    public void cleanTags()
    {
        for (MessageLinkButton tag : tagMap.values())
            tag.clean();
    }

    /**
     * Clean up the message link of the component.
     */
    public void cleanTag(JComponent comp)
    {
        MessageLinkButton tag = tagMap.get(comp);
        if (tag != null) tag.clean();
    }

    /**
     * Return the corresponding message tag of the component.
     */
    public MessageLinkButton getTag(JComponent comp)
    {
        return tagMap.get(comp);
    }

    // ============================================================
    // Event handler
    // ============================================================
    /**
     * Action handler for Add Option. This method is invoked by the Apply
     * button, and by the OK button when the add option is selected.
     */
    protected void addActionHandler() throws Exception {}

    /**
     * Action handler for Edit Option. This method is invoked by the OK
     * button when the edit option is selected.
     */
    protected void updateActionHandler() throws Exception {}

    @Override
    protected void applyButtonHandler() throws Exception
    {
        // Apply, OK and Cancel all refuse to act while a verification runs. The exception goes to
        // the dialog's error display, and the dialog stays open.
        if (isVerifying())
            throw new Exception("Verfication is running. \nYou have to stop verification first.");

        // The add handler runs before the superclass handler, so if it throws, the superclass
        // apply step is skipped.
        addActionHandler();
        super.applyButtonHandler();
    }

    @Override
    protected void okButtonHandler() throws Exception
    {
        if (isVerifying())
            throw new Exception("Verfication is running. \nYou have to stop verification first.");

        // OK runs the add or update handler only for Add and Edit; for every other option it goes
        // straight to the superclass handler.
        if (option == Option.Add)
            addActionHandler();
        else if (option == Option.Edit)
            updateActionHandler();

        super.okButtonHandler();
    }

    @Override
    protected void cancelButtonHandler() throws Exception
    {
        if (isVerifying())
            throw new Exception("Verfication is running. \nYou have to stop verification first.");

        super.cancelButtonHandler();
    }

    @Override
    protected BPanel createMainPanel() throws Exception
    {
        BPanel mainPanel = super.createMainPanel();
        mainPanel.add(createConfigPanel(), BPanel.FILLER_CONSTRAINTS);

        BPanel verifyPanel = createVerifyPanel();
        // The verify panel appears only when the advanced function is enabled and the subclass
        // supplies a panel.
        if(FCIPMain.isAdvancedFCIPunctionEnabled() && verifyPanel != null) {
            mainPanel.add(verifyPanel,    BPanel.FILLER_CONSTRAINTS);
        }

        return mainPanel;
    }

    /**
     * Buttons that are null are skipped, and their saved values stay null or 0.
     */
    private void saveButtonAttributes()
    {
        if (applyButton != null){
            applyBtnOrigName    = applyButton.getText();
            applyBtnOrigTooltip = applyButton.getToolTipText();
            applyBtnOrigMn      = applyButton.getMnemonic();
        }

        if (okButton != null){
            okBtnOrigName    = okButton.getText();
            okBtnOrigTooltip = okButton.getToolTipText();
            okBtnOrigMn      = okButton.getMnemonic();
        }

        if (cancelButton != null){
            cancelBtnOrigName    = cancelButton.getText();
            cancelBtnOrigTooltip = cancelButton.getToolTipText();
            cancelBtnOrigMn      = cancelButton.getMnemonic();
        }
    }

    /**
     * Sets button visibility, text, tooltip and mnemonic; null values and
     * the '-' mnemonic leave the current setting unchanged.
     */
    private void setButtonAttributes(
                        JButton btn, boolean visible,
                        String name, String tooltip,  char mn)
    {
        btn.setVisible(visible);

        if (name != null)     btn.setText(name);
        if (tooltip != null)  btn.setToolTipText(tooltip);
        // '-' stands for "leave the mnemonic as it is", so '-' itself can never be set as a
        // mnemonic.
        if (mn  != '-')     btn.setMnemonic(mn);
    }

    private void resetButtonAttributes(JButton btn)
    {
        // Resetting always makes the button visible again, undoing any earlier hiding.
        btn.setVisible(true);

        if (btn == applyButton) {
            applyButton.setText(applyBtnOrigName);
            applyButton.setToolTipText(applyBtnOrigTooltip);
            applyButton.setMnemonic(applyBtnOrigMn);

        } else if (btn == okButton) {
            okButton.setText(okBtnOrigName);
            okButton.setToolTipText(okBtnOrigTooltip);
            okButton.setMnemonic(okBtnOrigMn);

        } else if (btn == cancelButton) {
            cancelButton.setText(cancelBtnOrigName);
            cancelButton.setToolTipText(cancelBtnOrigTooltip);
            cancelButton.setMnemonic(cancelBtnOrigMn);
        }
    }


    @Override
    protected void displayError(Exception err)
    {
        FCIPController.debug("", err);

        // An FCIPException hides the progress bar and is shown by the controller; any other
        // exception goes to the superclass display.
        if (err instanceof FCIPException) {
            showProgressBar (false);
            FCIPController.showException(this, (FCIPException) err);
        } else {
            super.displayError(err);
        }
    }

    /**
     * Display an error message.
     * @param msg the error message.
     */
    public void showError(String msg)
    {
        displayError(new Exception(msg));
    }

    /**
     * Display an error message using a JOptionPane.
     * @param err the error exception.
     */
    public void showError(Exception err)
    {
        FCIPController.debug("", err);

        // Unlike displayError, a non-FCIP exception opens a separate message box, and the progress
        // bar is left as it is.
        if (err instanceof FCIPException)
            FCIPController.showException(this, (FCIPException) err);
        else
            JOptionPane.showMessageDialog(this,
                err.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    protected void initComponents() {}
}
