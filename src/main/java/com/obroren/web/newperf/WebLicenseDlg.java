/*
 * Lazily builds a single modal error dialog saying the web license is lost and the monitoring
 * frame will close; the parent passed on the first call is kept for every later caller.
 */
package com.obroren.web.newperf;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WebLicenseDlg extends JDialog {

    private static final String MSG = "Weblicense is lost. Performance Monitoring Frame will be closed.";
    private static JDialog myInstance = null;

    public static synchronized JDialog getInstance(Component parent) {
        if (myInstance == null) {
            JOptionPane pane = new JOptionPane(MSG, JOptionPane.ERROR_MESSAGE);

            myInstance = pane.createDialog(parent, "Error");
            myInstance.setModal(true);
        }
        return myInstance;
    }
    
}
