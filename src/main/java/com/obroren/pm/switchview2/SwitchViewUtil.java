/*
 * Static HTTP helpers built on SecureRequest: a liveness probe against isalive.html, GET requests,
 * and form-encoded set requests, each resolved against a base URL, plus an error dialog. Failures
 * are caught and logged, and the caller gets false or null instead of an exception.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Static utility functions for SwitchView.
 *
 */
public class SwitchViewUtil {

    /**
     * Same probe, with an optional "Lost connection to switch." dialog on failure.
     */
    public static boolean isAlive(URL url, boolean showError) {
        if (isAlive(url)) {
            return true;
        }
        if (showError) {
            showMessage("Lost connection to switch.");
        }
        return false;
    }

    public static boolean isAlive(URL url) {
        SecureRequest req = null;
        try {
            req  = new SecureRequest("isalive.html", null);
            // Only HTTP 200 counts as alive; any exception, such as a malformed URL or a
            // connection failure, also returns false.
            if(req.sendWithRetry(new URL(url, "isalive.html")).getStatus() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The action is resolved relative to url, e.g. base ".../app/" with "switch.html" gives
     * ".../app/switch.html"; returns null on any failure and shows no dialog.
     */
    public static String doGet(URL url, String action) {
        SecureRequest req  = null;
        String dataString = null;
        try {
            URL dataURL = new URL(url, action);
            req = new SecureRequest(action, null);
            dataString = req.sendWithRetry(dataURL).getData();
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return dataString;
    }

    public static String doGet(URL url, String action, Hashtable headers) {
        SecureRequest req  = null;
        String dataString = null;
        try {
            URL dataURL = new URL(url, action);
            req = new SecureRequest(action, headers);
            dataString = req.sendWithRetry(dataURL).getData();
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return dataString;
    }

    /**
     * Only the value is URL-encoded, using the platform default encoding of
     * URLEncoder.encode(String); for example name "n" with value "a b" becomes "n=a+b".
     */
    public static String doSet(URL url, String action, String name, String value) {
        StringBuffer contentBuffer = new StringBuffer();
        contentBuffer.append(name + "=" + URLEncoder.encode(value));
        return doSet(url, action, contentBuffer.toString());
    }

    /**
     * Sends an Authorization header of "Basic" and a form content type. Unlike doGet, a failure
     * also pops up the lost-connection dialog before null is returned.
     */
    public static String doSet(URL url, String action, String content) {
        SecureRequest req  = null;
        String dataString = null;
        URL dataURL = null;

        try {
            dataURL = new URL(url, action);
            Hashtable headers = new Hashtable();
            headers.put(new String("Authorization"), getAuthType());
            headers.put(new String("Content-Type"), new String("application/x-www-form-urlencoded"));
            req = new SecureRequest(action, headers, content);
            dataString = req.sendWithRetry(dataURL).getData();
        } catch (Exception e) {
            Debug.printTrace(e);
            showMessage("Lost connection to switch.");
        }
        return dataString;
    }

    public static String getAuthType() {
        return "Basic";
    }

    /**
     * The RuntimeException catch covers cases such as HeadlessException when no display is
     * available.
     */
    public static void showMessage(Object message) {
        try {
            JOptionPane.showMessageDialog(null, message, null, JOptionPane.ERROR_MESSAGE);
        } catch (RuntimeException e) {
            Debug.printTrace(e);
        }
    }

} // SwitchViewUtil
