/*
 * Opens a single log configuration dialog when the mouse is pressed with Ctrl held. The dialog is
 * created and initialized on first use. Each time it is shown, initSetup reloads its controls from
 * the last applied settings. A press while it is already visible does nothing.
 */
package com.obroren.wtcommon.debug;

import com.obroren.dcm.util.logging.Logger;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * Mouse adapter used to enable CTRL + MOUSE click to invoke log configuration dialog
 */
public class LogConfigListener extends MouseAdapter
{
    /** The logger. */
    private static Logger logger = WTLoggerFactory.getLogger(LogConfigListener.class);

    // single instance of Log dialog
    private LogConfigDialog logDlg = null;

    @Override
    public void mousePressed(MouseEvent aEvent)
    {
        // CTRL + Mouse Click shows the log configuration dialog.
        if (aEvent.isControlDown())
        {
            try
            {
                if (logDlg == null)
                {
                    // The owner is a new, never-shown JFrame, and initialize runs only once for
                    // the life of this listener.
                    logDlg = new LogConfigDialog(new JFrame());
                    logDlg.initialize();
                }

                if (!logDlg.isVisible())
                {
                    logDlg.initSetup();

                    // The top-left corner goes 150 px up and left of the screen centre, e.g.
                    // 1920x1080 gives (810, 390). A coordinate that comes out as zero or negative
                    // falls back to 100.
                    final Dimension size = logDlg.getToolkit().getScreenSize();
                    int locY = size.height / 2 - 150;
                    int locX = size.width / 2 - 150;
                    locY = locY <= 0 ? 100 : locY;
                    locX = locX <= 0 ? 100 : locX;
                    logDlg.setLocation(locX, locY);
                    logDlg.setVisible(true);
                }
            }
            catch (Exception e)
            {
                logger.error("Error Occurred:", e, new Object[0]);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases the dialog's window resources when the listener is finalized.
        if (logDlg != null)
            logDlg.dispose();
        super.finalize();
    }
}
