package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.CHAPRecordImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Modal dialog that creates a CHAP record (user name and secret) or changes the secret of an
 * existing one, and sends it to the switch through CHAPController. The constructor shows the
 * dialog and returns when it is closed.
 */
public class CHAPPasswordChangeDlg extends BOkCancelDialog {
    /**
     * Keep this text in step with the pattern in isValid and the limit of 64 set below.
     */
    private static final String TEXT_ERR_MSG = "Maximum length of 64" +
                                               " characters reached or invalid character entered. Valid Characters are a-z, 0-9, " +
                                               ".,:,-,";
    private Frame parent;
    private boolean createMode;
    private CHAPRecord chapRecord;
    private BTextField userNameField;
    private JPasswordField secretField;
    private JPasswordField confirmSecretField;

    /**
     * Opens the dialog to create a CHAP record when createMode is true.
     */
    public CHAPPasswordChangeDlg(Frame frame, boolean createMode) {
        this(frame, createMode, null);
    }

    /**
     * With createMode false, the secret of chapRecord is changed.
     */
    public CHAPPasswordChangeDlg(Frame frame, boolean createMode, CHAPRecord chapRecord) {
        super(frame, true, createMode ? "Create CHAP Record" : "Change CHAP Secret", false);
        this.parent = frame;
        this.createMode = createMode;
        this.chapRecord = chapRecord;
        // The dialog is modal, so setVisible returns only after it closes. Any failure goes to the
        // applet's main panel, which requires the top-level parent to be an IscsiAdminApplet.
        try {
            initialize();
            setVisible(true);
        } catch (Exception e) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e);
        }
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel p = super.createMainPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);

        userNameField = new BTextField(20);
        // In change mode chapRecord must not be null, since its user name fills the field. The
        // two-argument constructor suits create mode only.
        if (createMode) {
            // Names are stored lower-case, so typed text is lower-cased as it is inserted.
            BBasicDocument doc = new BBasicDocument(userNameField) {
                public void insertString(int offs, String str, AttributeSet a)
                        throws BadLocationException {
                    // Null is passed on unchanged. Lower-casing here means typed upper-case
                    // letters are accepted rather than rejected.
                    super.insertString(offs, str == null ? str : str.toLowerCase(), a);
                }
                public boolean isValid(String text) {
                    // The pattern matches the empty string, so an empty name is left for
                    // validateUserInputs to catch.
                    return Pattern.matches("[a-z0-9-.:]*", text);
                }
            };
            doc.setLimit(64);
            userNameField.setDocument(doc);
            userNameField.setHelpText(TEXT_ERR_MSG);
        } else {
            userNameField.setText(chapRecord.getUserName());
            userNameField.setEditable(false);
        }
        secretField = new JPasswordField(20);
        confirmSecretField = new JPasswordField(20);

        addRow(p, gbc, 0, "User Name", userNameField);
        addRow(p, gbc, 1, "CHAP Secret", secretField);
        addRow(p, gbc, 2, "Confirm CHAP Secret", confirmSecretField);
        return p;
    }

    private void addRow(BPanel p, GridBagConstraints gbc, int row, String label,
                        Component field) {
        // The one constraints object is reused for every cell, so each field it varies is set
        // again on each call. GridBagLayout keeps its own copy when a component is added.
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        p.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        // Only the field column takes extra width; the labels keep their own size.
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(field, gbc);
    }

    /**
     * A message thrown here keeps the dialog open.
     */
    protected void validateUserInputs() throws Exception {
        // The name is checked only when creating, because in change mode it is read-only and
        // already set.
        if (createMode && userNameField.getText().length() == 0) {
            throw new Exception("User name cannot be empty.");
        }
        String secret = new String(secretField.getPassword());
        // Emptiness is checked before matching, so two empty fields report the empty secret, not a
        // mismatch.
        if (secret.length() == 0) {
            throw new Exception("CHAP secret cannot be empty.");
        }
        if (!secret.equals(new String(confirmSecretField.getPassword()))) {
            throw new Exception("CHAP secret and its confirmation do not match.");
        }
    }

    /**
     * Sends the new record or the changed secret; a failure keeps the dialog open with the
     * switch's reason.
     */
    protected void okButtonHandler() throws Exception {
        String secret = new String(secretField.getPassword());
        try {
            setBusyCursor();
            if (createMode) {
                CHAPRecord newRecord = new CHAPRecordImpl(userNameField.getText());
                newRecord.setSecret(secret, false);
                newRecord.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
                ArrayList records = new ArrayList();
                records.add(newRecord);
                CHAPController.getInstance(parent).createCHAPRecords(records);
            } else {
                // The change is staged on a copy, so a failed update leaves the shown record as
                // it was. The same secret again records no change and sends nothing.
                CHAPRecord changed = (CHAPRecord) ((DomainObject) chapRecord).clone();
                changed.setSecret(secret, true);
                if (!changed.getModifiedProperties().isEmpty()) {
                    CHAPController.getInstance(parent).updateCHAPPassword(changed);
                }
            }
        } catch (Exception e) {
            // Every failure is wrapped with a message for the mode in use. Because the exception
            // skips dispose, the dialog stays open.
            throw new Exception((createMode ? "Failed to create CHAP record." : "Failed to change CHAP secret.")
                    + "\nReason: " + ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
        } finally {
            // The cursor is restored whether the call succeeded or failed.
            setNormalCursor();
        }
        // Reached after a successful send, and also when an unchanged secret sent nothing.
        dispose();
    }
}
