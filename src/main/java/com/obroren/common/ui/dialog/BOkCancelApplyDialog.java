package com.obroren.common.ui.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * OK/Cancel dialog with an Apply button as well: Apply runs validateUserInputs and then
 * applyButtonHandler and leaves the dialog open. getClickedButtonId is 3 after Apply.
 */
public class BOkCancelApplyDialog extends BOkCancelDialog {

    /**
     * Follows OK = 1 and CANCEL = 2 of the superclass.
     */
    static final int APPLY = 3;

    protected JButton applyButton = new JButton("Apply");

    public BOkCancelApplyDialog(Window owner, boolean modal, String title, boolean resizable) {
        this(owner, modal, title, 0, 0, resizable);
    }

    public BOkCancelApplyDialog(Window owner, boolean modal, String title, int width, int height,
            boolean resizable) {
        super(owner, modal, title, width, height, resizable);
        applyButton.addActionListener(this);
        // Added after OK and Cancel, so it is the last button of the row.
        buttonPanel.add(applyButton);
    }

    /**
     * Handles Apply; by default does nothing.
     */
    protected void applyButtonHandler() throws Exception {
    }

    /**
     * Sends Apply to its handler, and OK and Cancel to theirs.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            // Goes through validation and, if set, the worker thread like OK; nothing on this path
            // closes the dialog.
            process(APPLY);
        } else {
            super.actionPerformed(e);
        }
    }

    public void setApplyButtonText(String text) {
        applyButton.setText(text);
    }

    public void setApplyButtonVisible(boolean visible) {
        applyButton.setVisible(visible);
    }

    void handle(int buttonId) throws Exception {
        // Any other id is OK, handled by the superclass.
        if (buttonId == APPLY) {
            applyButtonHandler();
        } else {
            super.handle(buttonId);
        }
    }
}
