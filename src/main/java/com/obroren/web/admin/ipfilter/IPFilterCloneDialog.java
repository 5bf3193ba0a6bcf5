package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This class displays a dialog box that allows user to enter name of new FilterPolicy
 */
public class IPFilterCloneDialog extends BOkCancelDialog {

    private String currentName;
    private JTextField nameTextField;

    /**
     * Constructor of IPFilterCloneDialog. The following information is supplied:
     * - parent: Window object that owns this dialog box
     * - policyName: name of currently selected policy in the table
     */
    public IPFilterCloneDialog(Frame parent, String policyName) {
        // The arguments after the title are the width and height; the meaning of the flags comes
        // from BOkCancelDialog.
        super(parent, true, "Clone Policy", 350, 150, false);

        currentName = policyName;
    }

    /**
     * Create the content panel of the dialog box. Contents includes labels, text box
     * and two buttons inherited from parent
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = super.createMainPanel();

        JLabel currentNameLabel = new JLabel("Current Policy Name");
        JLabel currentNameValueLabel = new JLabel(currentName);
        currentNameValueLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        mainPanel.add(currentNameLabel, BPanel.LABEL_CONSTRAINTS);
        mainPanel.add(currentNameValueLabel, BPanel.TEXT_FILED_CONSTRAINTS);
        mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        JLabel newNameLabel = new JLabel("Enter Clone Policy name");
        nameTextField = new JTextField(20);
        // The field is pre-filled with the current name, so pressing OK without editing fails
        // validation because the names are equal.
        nameTextField.setText(currentName);

        // Highlight current Policy Name to allow user easily change it.
        nameTextField.selectAll();

        mainPanel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);
        mainPanel.add(newNameLabel, BPanel.LABEL_CONSTRAINTS);
        mainPanel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        return mainPanel;
    }

    public String getNewName() {
        return nameTextField.getText();
    }

    /**
     * Handles the OK button click event of a GUI form. The dialog is closed
     * only when the clone policy name is validated successfully.
     */
    protected void okButtonHandler() throws Exception {
        try {
            // Validate the clone policy name
            validateData();
            // The dialog is disposed only after validation passes. On failure the error is shown
            // and the dialog stays open so the user can correct the name.
            this.dispose();
        } catch (PolicyValidationException pve) {
            JOptionPane.showMessageDialog(this, pve.getMessage(), "Error Message",
                    JOptionPane.ERROR_MESSAGE);
        }
    } // End of okButtonHandler

    /**
     * Check if the clone policy name typed, is valid.
     * Throws PolicyValidationException on invalid name
     *
     * @throws PolicyValidationException
     */
    private void validateData() throws PolicyValidationException {
        // The name is trimmed before both checks, so leading or trailing spaces are dropped.
        // getNewName returns the untrimmed text, so callers should trim it too.
        String newName = nameTextField.getText().trim();
        // The pattern allows 1 to 20 letters, digits or underscores. String.matches tests the
        // whole string, so an empty name or "my policy" fails and "Policy_1" passes.
        String regEx = "([a-zA-Z_0-9]){1,20}";

        // The comparison ignores case, so "policy1" is rejected as a clone of "POLICY1". This
        // check runs before the pattern check, so its message takes priority.
        if (newName.equalsIgnoreCase(currentName)) {
            throw new PolicyValidationException("Clone Policy name cannot be same as current Policy Name");
        } else if (!newName.matches(regEx)) {
            throw new PolicyValidationException("Policy Name can be composed of maximum 20 alpha-numeric or underscore characters");
        }
    }

    /**
     * This is an inner, non-static class, so it can only be created from within a dialog instance.
     */
    class PolicyValidationException extends Exception {
        PolicyValidationException(String s) {
            super(s);
        }
    }
}
