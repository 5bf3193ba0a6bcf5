/*
 * Opens documents by starting an external program and shows status text in an optional Swing
 * label. Every showDocument overload ends in the single-String form: the URL forms convert with
 * toString, and the target forms drop the target. setBrowserPath and setStatusDisplay replace the
 * program and the label at any time, and the next call uses the new value.
 */
package com.obroren.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;

public class BrowserImpl implements Browser
{
    private static Logger logger = WTLoggerFactory.getLogger(BrowserImpl.class);

    public BrowserImpl(JLabel statusDisplay)
    {
        m_statusDisplay = statusDisplay;
    }

    public void showDocument(URL url)
    {
        showDocument(url.toString());
    }

    public void showDocument(URL url, String target)
    {
        // The target is carried one step further, and then the single-argument form discards it.
        showDocument(url.toString(), target);
    }

    /**
     * Runs the browser path with the URL as its single argument. A failure to start the program is
     * only logged.
     */
    public void showDocument(String url)
    {
        try {
            String[] cmd = { m_browserPath, url };
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            logger.error("Error Occurred:", e);
        }
    }

    public void showDocument(String url, String target)
    {
        // Named targets have no effect here, so each call launches a new process for the URL.
        showDocument(url);
    }

    public void showStatus(String status)
    {
        // With no label set, status text is dropped without an error.
        if (m_statusDisplay != null) {
            m_statusDisplay.setText(status);
        }
    }

    public void setStatusDisplay(JLabel statusDisplay)
    {
        m_statusDisplay = statusDisplay;
    }

    public void setBrowserPath(String browserPath)
    {
        m_browserPath = browserPath;
    }

    private JLabel m_statusDisplay = null;

    /**
     * Holds a fixed Windows executable path until setBrowserPath replaces it.
     */
    private String m_browserPath = "C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe";

}
