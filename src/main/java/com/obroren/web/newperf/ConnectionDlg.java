/*
 * Lazily builds one shared modal error dialog about the lost switch connection; synchronized
 * getInstance creates it with the first caller's parent and returns that same dialog to every
 * later caller.
 */
package com.obroren.web.newperf;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ConnectionDlg extends JDialog {

    private static final String MSG = "Connection with the switch is lost. Performance Monitoring Frame will be closed.";

    private static JDialog myInstance = null;

    public synchronized static JDialog getInstance(Component parent) {
        if (myInstance == null) {
            myInstance = new JOptionPane(MSG, JOptionPane.ERROR_MESSAGE)
                    .createDialog(parent, "Error");
            myInstance.setModal(true);
        }
        return myInstance;
    }

}
