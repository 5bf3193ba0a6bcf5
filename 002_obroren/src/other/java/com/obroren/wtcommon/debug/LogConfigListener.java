package com.obroren.wtcommon.debug;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * When an applet is in debug mode, the mouse handler is installed
 * so that when the mouse is pressed with CTRL held down, a GUI interface is 
 * popped up for Weblinker debug setting.
 */
public class LogConfigListener extends MouseAdapter {
    private LogConfigDialog logDlg =null;
    
    public void mousePressed(MouseEvent e) {
        // Every mouse press is printed to stderr, not just those with CTRL held.
        System.err.println("Debug evt=" + e);
        if (e.isControlDown()) {
            try {
                // The dialog is created once and reused. initSetup reloads its state from the
                // loggers each time it is shown.
                if (logDlg == null) {
                    logDlg =  new LogConfigDialog(new JFrame());
                    logDlg.initialize();
                }
                if (!logDlg.isVisible()) {
                    logDlg.initSetup();
                    Dimension d =  logDlg.getToolkit().getScreenSize();
                    
                    // This roughly centres the dialog with a 150-pixel offset. On a 1024x768
                    // screen it lands at x=362, y=234. If either result is 0 or less, 100 is used
                    // instead.
                    int y = ((d.height)/2) - 150;
                    int x = ((d.width)/2) - 150;
                    y = (y <= 0) ? 100 : y;
                    x = (x <= 0) ? 100 : x;
                    
                    logDlg.setLocation(x,y);
                    logDlg.setVisible(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void finalize() throws Throwable {
        if (logDlg != null) {
            logDlg.dispose();
        }
        super.finalize();
    }
}
