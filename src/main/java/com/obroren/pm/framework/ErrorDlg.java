package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Modal error message. With the details button, choosing it shows the exception's message and
 * stack trace in an ExceptionDetailsDlg.
 */
public class ErrorDlg {

    /**
     * The whole dialog is shown and handled in the constructor.
     */
    public ErrorDlg(Frame parent, String msg, Exception e, boolean showDetailsButton) {
        String ok = ResManager.getString("btn.OK.label");
        Object[] options = showDetailsButton
            ? new Object[] { ok, ResManager.getString("ErrorDlg.details.label") }
            : new Object[] { ok };
        // Modal, so this blocks until the user chooses an option or closes the dialog.
        int choice = JOptionPane.showOptionDialog(parent, msg,
            ResManager.getString("win.Error.title"), JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE, null, options, ok);
        // Index 1 is the details button, which exists only with showDetailsButton. Closing the
        // dialog gives -1, which is handled like OK.
        if (choice == 1) {
            new ExceptionDetailsDlg(parent, e).showDialog();
        }
    }
}
