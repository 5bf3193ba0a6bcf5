package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Component;
import java.awt.Frame;

/**
 * ExceptionHandler contains static utility functions for logging/displaying exceptions.
 * 
 */
public class ExceptionHandler {

    // Whether the error dialog offers a details button.
    private static boolean m_showDetailsButton = true;

    /**
     * This affects every ErrorDlg created afterwards, because the flag is static.
     */
    public static void showDetailsButton(boolean b) {
        m_showDetailsButton = b;
    }

    /**
     * Logs the exception, shows it on the enclosing status window and opens a modal error dialog.
     * 
     * @param e
     *            the exception to report
     * @param msgPrefix
     *            text put in front of the exception message
     * @param c
     *            component used to find the status window
     */
    public static void handleFgException(Exception e, String msgPrefix, Component c) {
        // Find the status window.
        Component sw = c;
        while (sw != null && !(sw instanceof StatusWindow)) {
            sw = sw.getParent();
        }
        StatusWindow statusWindow = (StatusWindow) sw;

        StringBuffer detailedMsg = formatExceptionMsg(e, msgPrefix, true);
        StringBuffer shortMsg = new StringBuffer();

        // Omit newlines
        for (int i = 0; i < detailedMsg.length(); i++) {
            if (detailedMsg.charAt(i) == '\n') {
                shortMsg.append(' ');
            } else {
                shortMsg.append(detailedMsg.charAt(i));
            }
        }

        MainPanel m = MainPanel.getInstance();
        if (m != null) {
            m.getExceptionLogDlg().addException(e, shortMsg.toString());
        }

        // Handle error window
        if (statusWindow != null) {
            statusWindow.showException(shortMsg.toString());
        }

        // Find the frame that holds the main panel.
        Component p = m;
        // Without a main panel, p stays null and the ErrorDlg gets no owner frame.
        while (p != null && !(p instanceof Frame)) {
            p = p.getParent();
        }
        new ErrorDlg((Frame) p, detailedMsg.toString(), e, m_showDetailsButton);
    }

    /**
     * This assumes MainPanel.getInstance() is non-null, because there is no guard here as in
     * handleFgException.
     */
    public static void handleBgException(Exception e, String msgPrefix) {
        MainPanel m = MainPanel.getInstance();
        StringBuffer fmtdMsg = formatExceptionMsg(e, msgPrefix, false);

        m.getExceptionLogDlg().addException(e, fmtdMsg.toString());

        m.showException(fmtdMsg.toString());

    }

    /**
     * The result is "prefix: message". An empty or null prefix becomes the localized error text,
     * and an empty or null message becomes the localized unknown-error text. Example: prefix
     * "Save" with message "x\ny" gives "Save: x y".
     */
    static StringBuffer formatExceptionMsg(Exception e, String msgPrefix, boolean bDebugRemoveSQL) {
        StringBuffer sb = new StringBuffer();

        if (msgPrefix == null || msgPrefix.length() == 0) {
            msgPrefix = ResManager.getString("string.error.text");
        }

        if (e.getMessage() == null || e.getMessage().length() == 0) {
            sb.append(ResManager.getString("string.unknownError.text"));
        } else {
            sb.append(e.getMessage());

            // Remove any [\r\n] from the exception message text.
            for (int i = 0; i < sb.length(); i++) {
                if (sb.charAt(i) == '\n' || sb.charAt(i) == '\r') {
                    sb.setCharAt(i, ' ');
                }
            }
        }

        StringBuffer msg = new StringBuffer(msgPrefix);
        msg.append(": " + sb);

        return msg;
    }

}
