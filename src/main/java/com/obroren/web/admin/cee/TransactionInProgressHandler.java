/*
 * Answers a TransactionInProgressHandlerI query with a Swing prompt. For an abortable transaction
 * it asks whether to abort and returns true only on Yes; otherwise it shows an error and returns
 * false.
 */
package com.obroren.web.admin.cee;

import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;

import java.awt.Component;

import javax.swing.JOptionPane;

class TransactionInProgressHandler
        implements TransactionInProgressHandlerI {

    /**
     * Owner component of both dialogs.
     */
    private Component parent;

    public TransactionInProgressHandler(Component parent) {
        this.parent = parent;
    }

    public boolean shouldAbort(TransactionInProgressException e) {
        if (e.isAbortable()) {
            String header = "A Transaction is in progress\n.";
            String message = e.getSimplifiedMessage()
                    + "\n\nDo you want to abort this transaction and proceed with your transaction?";

            // Closing the dialog gives neither Yes nor No, so it returns false and leaves
            // FCoELoginTablePanel.showDialog unchanged.
            int result = JOptionPane.showConfirmDialog(parent, message,
                    "Abort Transaction", JOptionPane.YES_NO_OPTION);
            // If user clicks on "No" button, clear FCoELoginTablePanel's showDialog flag.
            if(result == JOptionPane.NO_OPTION){
                FCoELoginTablePanel.showDialog = false;
            }
            return result == JOptionPane.YES_OPTION;
        } else {
            String message = e.getSimplifiedMessage()
                    + "\n\nYou cannot proceed until the transaction is finished.";
            JOptionPane.showMessageDialog(parent, message,
                    "Transaction in progress", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

}
