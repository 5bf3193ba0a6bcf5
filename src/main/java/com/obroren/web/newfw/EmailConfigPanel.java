/*
 * Builds a Swing form for editing an EmailConfigDoc's recipient address text and its
 * enabled/disabled alert flag, plus a button that sends a test email. setPanelFromDoc copies the
 * doc into the widgets and then applies permission rendering; setDocFromPanel validates the
 * widgets and writes them back. verifyChanges compares the widgets with the backup doc to name
 * what changed. sendTestEmail claims the busy flag under a lock, prepares the doc and hands the
 * put to a SendTask thread, whose finally block releases the block and busy state. The two
 * UIContextRenderer fields are activated at construction and deactivated in finalize.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * This class is the Panel class for FabricWatch Email Configuration Doc.
 * Providing interface to change Email Configuration Doc values
 */
public class EmailConfigPanel extends DocPanel implements ClassChangeListener {
    /**
     * The five-address limit and the NONE keyword are only stated in this tooltip; setDocFromPanel
     * passes the text to FabricWatchUtil.isValidEmailAddress and separately rejects NONE while
     * alerts are enabled.
     */
    public static final String ADDR_FIELD_TOOLTIP = "Enter a maximum of 5 recipient addresses separated by comma or the word \"NONE\" ";
    public static final String ENABLE_TOOLTIP = "Enable email alert for the class";
    public static final String DISABLE_TOOLTIP = "Disable email alert for the class";
    public static final String TESTMAIL_TOOLTIP = "Send a test email";
    /**
     * Shown in a read-only text area directly above the test button.
     */
    public static final String TESTMAIL_MSG = "Test Email Alert provides a way to verify your email configuration.\n"
        + "Only after user configures mail server on the switch and enables \n"
        + "alert for the class, the test email can reach to recipient.";

    //components
    private JTextField addrField = new JTextField();
    /**
     * Both radio buttons share one ButtonGroup, so isEmailEnabled only needs to read enableButton;
     * after the group selection is cleared, neither is selected and isEmailEnabled returns false.
     */
    private JRadioButton enableButton = new JRadioButton();
    private JRadioButton disableButton = new JRadioButton();
    private JButton      testButton = new JButton("Send Test Email");
    /**
     * r_emailPanel drives the editability and tooltips of the form widgets. r_applyBtn is only
     * created when getApplyButton returns a button.
     */
    private UIContextRenderer r_emailPanel;
    private UIContextRenderer r_applyBtn;
    private JToolBar toolBar = null;

    /**
     * Creates new Email Configuration Panel
     */
    public EmailConfigPanel() {
        super();
        // initComponents uses superclass helpers such as getEmptyCommonButtons and getApplyButton,
        // so it runs only after super() has finished.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The form goes in CENTER and the common button row goes in SOUTH.
        setLayout(new BorderLayout());

        JLabel addrLabel = new JLabel("Recipient Email Address", JLabel.LEFT);
        addrLabel.setToolTipText("Recipient Email Address");
        addrLabel.setLabelFor(addrField);
        addrField.setColumns(128);
        addrField.setHorizontalAlignment(JTextField.LEFT);
        addrField.setToolTipText(ADDR_FIELD_TOOLTIP);
        JPanel tp1Content = new JPanel();
        tp1Content.setLayout(new GridBagLayout());
        tp1Content.add(addrLabel, AwtUtil.getGBConstraints(0, 0, 0.0, 0.1, 1, 1, new Insets(6, 6, 6, 6),
                true, true));
        tp1Content.add(addrField, AwtUtil.getGBConstraints(1, 0, 0.1, 0.1, 2, 1, new Insets(6, 0, 6, 6),
                true, false));
        TitledPanel tp1 = new TitledPanel(tp1Content, "Email Information");
        
        enableButton.setText("Enabled");
        enableButton.setToolTipText(ENABLE_TOOLTIP);
        disableButton.setText("Disabled");
        disableButton.setToolTipText(DISABLE_TOOLTIP);
        // The group makes the two choices mutually exclusive, which is what setEmailEnabled relies
        // on when it selects only one of them.
        ButtonGroup bg = new ButtonGroup();
        bg.add(enableButton);
        bg.add(disableButton);
        JPanel tp2Content = new JPanel();
        tp2Content.setLayout(new BoxLayout(tp2Content, BoxLayout.LINE_AXIS));
        tp2Content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tp2Content.add(Box.createRigidArea(new Dimension(5, 0)));
        tp2Content.add(enableButton);
        tp2Content.add(Box.createRigidArea(new Dimension(5, 0)));
        tp2Content.add(disableButton);
        tp2Content.add(Box.createHorizontalGlue());
        TitledPanel tp2 = new TitledPanel(tp2Content, "Email Alert Status");

        testButton.setToolTipText(TESTMAIL_TOOLTIP);
        // A click is delegated to sendTestEmail, which does its own re-entry check.
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendTestEmail();
            }});

        JTextArea tmaInfo = new JTextArea(TESTMAIL_MSG);
        tmaInfo.setEditable(false);
        // Copying the label's colours makes the read-only text area blend in like label text.
        tmaInfo.setBackground(addrLabel.getBackground());
        tmaInfo.setForeground(addrLabel.getForeground());
        JPanel tp3Content = new JPanel(new GridBagLayout());
        tp3Content.add(tmaInfo, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6),
                GridBagConstraints.WEST, false, false));
        tp3Content.add(testButton, AwtUtil.getGBConstraints(0, 1, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6),
                GridBagConstraints.WEST, false, false));
        TitledPanel tp3 = new TitledPanel(tp3Content, "Test Email Alert");

        JPanel createdPanel = new JPanel(new GridBagLayout());
        // index++ gives each added component the next value, so the status, address and test
        // panels and then the filler go in rows 0 to 3, in that order.
        int index = 0;
        createdPanel.add(tp2, AwtUtil.getGBConstraints(0, index++, 1.1, 0.1, 3, 1, new Insets(5, 0, 5, 0),
                true, true));
        createdPanel.add(tp1, AwtUtil.getGBConstraints(0, index++, 1.1, 0.1, 3, 1, new Insets(5, 0, 5, 0),
                true, true));
        createdPanel.add(tp3, AwtUtil.getGBConstraints(0, index++, 1.0, 0.1, 3, 1, new Insets(5, 0, 5, 0),
                true, true));

        JLabel fillerLabel = new JLabel("");
        createdPanel.add(fillerLabel, AwtUtil.getGBConstraints(0, index++, 1.0, 1.0, 1, 1, true, true));
        
        //add interface panel and button panel
        JPanel buttonPanel = new JPanel();
        // Only bits 0 and 1 are set, which selects two of the superclass's common buttons for
        // buttonPanel.
        BitSet cmdBtnConstraint = getEmptyCommonButtons();
        cmdBtnConstraint.set(0);
        cmdBtnConstraint.set(1);
        appendCommonButtons(buttonPanel, cmdBtnConstraint);
        
        add(createdPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // Maps each permission level to an enabled flag and a tooltip suffix for the email
        // widgets; filter-needed and listener hooks are no-ops.
        r_emailPanel = new AbstractUIContextRenderer(this, "FW_Email_Panel") {
            public void addStateChangeListener() {}
            public void removeStateChangeListener() {}
            public void renderReadOnlyView() { renderView(PermissionType.ReadOnly); }
            public void renderNoAccessView() { renderView(PermissionType.NoAccess); }
            public void renderFullAccessView() { renderView(PermissionType.FullAccess); }
            public void renderFilterNeededView() {}
            private void renderView(PermissionType permission) {
                // These defaults stay in effect for any permission that none of the three branches
                // matches.
                boolean canSet = false;
                String tip = "";

                if (permission == PermissionType.FullAccess) {
                    canSet = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (permission == PermissionType.NoAccess) {
                    canSet = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (permission == PermissionType.ReadOnly) {
                    canSet = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // Under FullAccess the widgets are left untouched, so a state computed earlier
                // survives. For example, if setPanelFromDoc has just disabled testButton because
                // the recipient is NONE, it stays disabled. Under ReadOnly or NoAccess all widgets
                // are forced off.
                if (permission != PermissionType.FullAccess) {
                    enableButton.setEnabled(canSet);
                    disableButton.setEnabled(canSet);
                    testButton.setEnabled(canSet);
                    addrField.setEnabled(canSet);
                    addrField.setEditable(canSet);
                }

                // With no access, the current values are hidden as well: the radio selection is
                // cleared through the shared group and the address text is emptied.
                if (permission == PermissionType.NoAccess) {
                    enableButton.getModel().getGroup().clearSelection();
                    addrField.setText("");
                }

                // The permission tip is added to the tooltips of the three input widgets only.
                DefaultUIContextRenderer.attachPermissionInToolTip(enableButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(disableButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(addrField, tip);
            }
        };
        // beforeActive is called as soon as the renderer exists; finalize calls afterDeactive to
        // close the pair.
        r_emailPanel.beforeActive();

        // getApplyButton can return null, so the apply renderer and its activation are
        // conditional.
        JButton applyButton = getApplyButton();
        if (applyButton != null) {
            r_applyBtn = new DefaultUIContextRenderer(applyButton, "FW_Apply_Action");
            r_applyBtn.beforeActive();
        }
    }

    /**
     * This panels respond to new active class change
     */
    public void classChanged(ClassChangeEvent evt) {
        // The doc's class id is switched before showContent, so a reload works on the new class.
        // While the panel is hidden, only the id changes.
        updateDoc = false;
        getDoc().setClassId(evt.getNewClassId());
        if (visible) {
            showContent();
        }
    }

    /**
     * This panels do no respond to active area change
     */
    public void areaChanged(AreaChangeEvent evt) {}

    /**
     * Return the names of the changed settings, or null if nothing changed
     */
    public String verifyChanges() {
        // Each setting that differs from the backup doc appends its display name followed by a
        // newline.
        StringBuffer sb = new StringBuffer();
        EmailConfigDoc backupDoc = (EmailConfigDoc)getBackupDoc();

        if (!addrField.getText().equals(backupDoc.getRecipient())) {
            sb.append("Recipient Email Address\n");
        }
        if (isEmailEnabled() != backupDoc.isEmailEnabled()) {
            sb.append("Email Alert Status\n");
        }

        // Returns null when nothing differs. Otherwise trim drops the final newline; for example,
        // when both settings changed the result is "Recipient Email Address\nEmail Alert Status".
        if (sb.length() == 0) {
            return null;
        }
        //having non-empty string
        return sb.toString().trim();
    }

    /**
     * This method constructs a send task and starts it
     */
    public void sendTestEmail() {
        Debug.startTask("[TestMail] " + getDisplayName());

        try {
            //synchronize this method to avoid re-entry
            synchronized (this) {
                Debug.endTask("Enter synchronize");
                if (isBusy()) {
                    Debug.traceTask("Application is (busy) ....");
                    return;
                }
                setBusy(true);
            }
        } finally {
            // Runs on the early busy return too, so the trace task is always closed.
            Debug.endTask("Exit synchronize");
        }

        try {
            // If anything here throws before the thread starts, SendTask's finally never runs. The
            // catch therefore releases the block and busy state itself.
            EmailConfigDoc doc = (EmailConfigDoc)getDoc();
            getContext().setBlockEnabled(true);
            // The doc is prepared before the thread starts, because SendTask sends getDoc() with
            // putDoc.
            doc.sendTestEmail(1);
            getContext().setQuickHelp("Send test email ...");
            //send task
            SendTask test = new SendTask();
            // The put runs on its own thread rather than in the click handler.
            new Thread(test).start();
        } catch (Exception ex) {
            Debug.printTrace(ex);
            getContext().setBlockEnabled(false);
            setBusy(false);
            Debug.endTask("[TestEmail] " + getDisplayName());
            showException(ex);
        }
    }

    /**
     * Set doc based on panel info
     */
    public void setDocFromPanel() throws Exception {
        // Both checks run before any setter, so an invalid input leaves the doc unchanged.
        try {
            EmailConfigDoc doc = (EmailConfigDoc)getDoc();

            //read data from userinput
            String recipient = getRecipient();
            boolean emailEnabled = isEmailEnabled();
            //validate value
            if (!FabricWatchUtil.isValidEmailAddress(recipient)) {
                throw new DataConflictException("Invalid Setting: Recipient Email Address is not valid.");
            } else if (recipient.equalsIgnoreCase("NONE") && emailEnabled) {
                throw new DataConflictException("Invalid Setting: Email Alert cannot be enabled for NONE recipient.");
            }
            //set values to doc
            doc.setRecipient(recipient);
            doc.setEmailEnabled(emailEnabled);

        } catch (Exception ex) {
            Debug.printTrace(ex);
            // Rethrown after logging so the caller still receives the DataConflictException.
            throw ex;
        }
    }

    /**
     * Set panel based on doc info
     */
    public void setPanelFromDoc() {
        try {
            EmailConfigDoc doc = (EmailConfigDoc)getDoc();
            // A missing doc is turned into an exception so that the catch below reports it and
            // blanks the field.
            if (doc == null) {
                throw new SwitchException("Email configuration has no data.");
            }
            //set display from doc
            setRecipient(doc.getRecipient());
            setEmailEnabled(doc.isEmailEnabled());
            // The test button is enabled only when alerts are on and the recipient is not NONE in
            // any case; for example, Enabled with "none" disables it. render() runs afterwards so
            // a lower permission can override this.
            setTestEnabled(doc.isEmailEnabled() && !doc.getRecipient().equalsIgnoreCase("NONE"));
            r_emailPanel.render();
        } catch (Exception ex) {
            Debug.printTrace(ex);
            showException(ex);
            // On failure the address field is blanked; the finally block still calls validate to
            // re-lay out the panel.
            setRecipient("");
            return;
        } finally {
            validate();
        }
    }

    /**
     * Return the text to be displayed to represent this panel
     *
     * @return display name for this panel
     */
    public String getDisplayName() {
        return "Email Configuration";
    }

    public String getTip() {
        return "Configure recipient address and email alert status";
    }

    /**
     * Set recipient address to display
     */
    private void setRecipient(String addrs) {
        addrField.setText(addrs);
    }

    /**
     * Get recipient address from user input
     */
    private String getRecipient() {
        // Trimmed so that surrounding spaces do not reach validation or the doc.
        return addrField.getText().trim();
    }

    /**
     * Only support one of two states (checkbox behavior)
     */
    private void setEmailEnabled(boolean enable) {
        //enable check box
        if (enable) {
            // Selecting one button deselects the other through the shared ButtonGroup.
            enableButton.setSelected(true);
        } else {
            disableButton.setSelected(true);
        }
    }

    /**
     * Only support one of two states (checkbox behavior)
     */
    private boolean isEmailEnabled() {
        //check enable
        return enableButton.isSelected();
    }

    /**
     * Set test email button state
     */
    private void setTestEnabled(boolean enabled) {
        // Called from setPanelFromDoc before rendering; under lower permissions the renderer can
        // still force the button off.
        testButton.setEnabled(enabled);
    }

    /**
     * Send a test email
     */
    class SendTask implements Runnable {
        /**
         * Send the doc to the switch and report the response
         */
        public void run() {
            // The task sends the doc, then sorts the reply by error code: a value of 0 or below
            // uses the switch's message, 1 is success, and any other value, such as 2, is reported
            // as an unknown code.
            Debug.startTask("[SendTask] " + getDisplayName());
            getContext().setQuickHelp("Send test email  ...");
            HashMap msg;
            try {
                // A reply without a post response counts as no answer from the switch.
                msg = (HashMap)getDocClient().putDoc(getDoc());
                if (!getDocClient().hasPostResponse(msg)) {
                    throw new SwitchException("Send Failed: Cannot receive response from switch.\nPlease check if switch is responding.");
                }

                int code = getDocClient().getErrorCode(msg);
                if (code <= 0) {
                    Debug.print("Send error: " + msg);
                    throw new SwitchException("Send Failed: " + getDocClient().getErrorMessage(msg) + ".");
                } else if (code == 1) {
                    Debug.print("Send sucessful");
                    getContext().setQuickHelp("Send test email done");
                } else {
                    throw new SwitchException("Send Failed: Unknown response error code " + code + ".");
                }
            } catch (BusyException ex) {
                showException(ex.getMessage() + "\nPlease retry the last operation.");
            } catch (SwitchInterruptedException ex) {
                Debug.printTrace(ex);
                getContext().setQuickHelp("Operation interrupted");
            } catch (ExitException ex) {
                showException(ex);
                getContext().setQuickHelp(ex.getMessage());
            } catch (Exception ex) {
                getContext().setQuickHelp(ex.getMessage());
                showException(ex);
            } finally {
                // Whatever the outcome, the block and busy state are released here so that another
                // test email can be started.
                getContext().setBlockEnabled(false);
                setBusy(false);
                Debug.endTask("[SendTask] " + getDisplayName());
                Debug.endTask("[SendEmail] " + getDisplayName());
            }
        }
    }

    /**
     * Pairs the beforeActive calls made in initComponents with afterDeactive before the superclass
     * finalizer runs.
     */
    protected void finalize() throws Throwable {
        r_emailPanel.afterDeactive();
        r_applyBtn.afterDeactive();
        super.finalize();
    }
}
