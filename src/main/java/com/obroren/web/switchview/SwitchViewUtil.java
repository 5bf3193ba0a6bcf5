package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Static helpers for requests to a switch. Failures are logged and reported as false or null,
 * never thrown to the caller.
 */
public class SwitchViewUtil {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchViewUtil.class);

    /**
     * This method checks whether the switch is alive or not.
     * @param p_baseURL - switch URL
     * @param p_showMessage - whether to show a message when the connection is lost
     * @return boolean - switch is alive or not.
     */
    public static boolean isAlive(URL  p_baseURL, boolean p_showMessage) {
        // Shows the dialog only when the check fails and the caller asked for it.
        if (isAlive(p_baseURL)) {
            return true;
        }
        if (p_showMessage) {
            showMessage("Lost connection to switch.");
        }
        return false;
    }

    /**
     * This method checks whether the switch is alive or not.This method only
     * checks the status code while isAlive(URL, boolean) is
     * just a thin wrapper over this method.
     * @param p_baseURL - switch URL
     * @return boolean - switch is alive or not.
     */
    public static boolean isAlive(final URL  p_baseURL){
        SecureRequest request;
        Response resp;
        boolean result = false;
        try {
            request = new SecureRequest("isalive.html", null,
                    SwitchHAMonitor.getApplet());
            // Only a 200 status counts as alive; any other status or any exception gives false.
            resp = request.sendWithRetry(new URL(p_baseURL, "isalive.html"));
            if (resp.getStatus() == 200) {
                result = true;
            }
        } catch (Exception generalexception) {
            logger.error( "Error occurred while requesting isalive.html",
                    generalexception, new Object[0]);
            result = false;
        }
        return result;
    }
     /**
      * This method sends the request to the switch.
      * @param  p_baseURL - switch   URL
      * @param  p_device  - Requested Device
      * @return String  - Response Data
      */
    public static String doGet(final URL p_baseURL, final String p_device) {
        SecureRequest request;
        Response resp;
        String strResponse = null;

    try {
        URL deviceURL = new URL(p_baseURL, p_device);

        request = new SecureRequest(p_device, null,
                SwitchHAMonitor.getApplet());
        resp = request.sendWithRetry(deviceURL);

        // A negative status is treated as a connection failure and goes through the switch status
        // check first. The IllegalStateException is caught below, so the caller gets null.
        if (resp.getStatus() < 0) /* connection details */ {
            SwitchHAMonitor.checkSwitchStatus(resp,true, true); /* check
                                                                  * switch state */

            logger.error( "Connection failed",new Object[0]);
            throw new IllegalStateException("Connection failed");
        }

        else if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            logger.error( "Web License absent",
                    new Object[0]);
            throw new IllegalStateException("Web License absent");
        }

        else {
            strResponse = resp.getData();
        }
    } catch(InterruptionException ie) {
        // Interruption is logged and returns null, the same as any other failure.
        logger.error( "Error:occurred while requesting the PAGE= {0}  ", ie, new Object[]{p_device});

    } catch (Exception generalexception) {
        logger.error( "Error:occurred while requesting the PAGE= {0} ",
                generalexception, new Object[]{p_device});
    }
    return strResponse;
    }

    /**
     * This method sends the request to the switch.
     * @param  p_baseURL - switch   URL
     * @param  p_device  - Requested Device
     * @param  p_params  - Requested Device Parameter
     * @return String  - Response Data
     */

    public static String doGet(URL p_baseURL, String p_device,
        Hashtable p_params) {
        SecureRequest request;
        Response resp;
        String strResponse = null;

        try {
            URL deviceURL = new URL(p_baseURL, p_device);
            request = new SecureRequest(p_device, p_params,
                SwitchHAMonitor.getApplet());
            resp = request.sendWithRetry(deviceURL);

            if (resp.getStatus() < 0) /* connection details */ {
                SwitchHAMonitor.checkSwitchStatus(resp,true, true); /* check
                                                                      * switch
                                                                      * state */

                logger.error( "Connection failed",new Object[0]);
                throw new IllegalStateException("Connection failed");
            }

            else if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
                logger.error( "Web License absent",
                    new Object[0]);
                throw new IllegalStateException("Web License absent");
            }

            else {
                strResponse = resp.getData();
            }
        } catch(InterruptionException ie) {
            logger.error( "Error:occurred while requesting the PAGE= {0} with Params={1}", ie, new Object[]{p_device, p_params});

        } catch (Exception generalexception) {
            logger.error("Error:occurred while requesting the PAGE= {0} with Params={1}",
                generalexception,new Object[]{p_device, p_params});
        }

        return strResponse;
    }
    /**
     * This method sends the request to the switch.
     * @param  p_baseURL   - Switch   URL
     * @param  p_device    - Requested Device
     * @param  p_paramItem - Requested Device Parameter Name
     * @param  p_value     - Requested Device Parameter Value
     * @return String  - Response Data
     */
    public static String doSet(URL  p_baseURL, String p_device,
        String p_paramItem, String p_value) {
            StringBuffer paramString = new StringBuffer();
            // Only the value is URL-encoded, so the parameter name must already be safe for a form
            // body. For example, "a b" is sent as "a+b".
            paramString.append(p_paramItem + "=" + URLEncoder.encode(p_value));
            return doSet(p_baseURL, p_device, paramString.toString());
    }

    /**
     * This method sends the request to the switch.
     * @param  p_baseURL -switch   URL
     * @param  p_device  - Requested Device
     * @param  p_params  - Requested Device Parameter
     * @return String  - Response Data
     */

    public static String doSet(final URL  p_baseURL, final String p_device,
        final String p_params) {
        SecureRequest request;
        Response resp;
        String strResponse = null;
        String contentType = null;

    try {
        URL deviceURL = new URL(p_baseURL, p_device);
        Hashtable headers = new Hashtable(); /* setting content type for POST
                                               * request */
        headers.put(new String("Authorization"), getAuthType());
        contentType = new String("application/x-www-form-urlencoded");
        headers.put(new String("Content-Type"), contentType);

        request = new SecureRequest(p_device, headers, p_params,
                SwitchHAMonitor.getApplet());
        resp = request.sendWithRetry(deviceURL);

        if (resp.getStatus() < 0) /* connection details */ {
            // This calls the single-argument checkSwitchStatus, not the three-argument form that
            // doGet uses.
            SwitchHAMonitor.checkSwitchStatus(resp); /* check switch state */
            logger.error( "Connection Failed",new Object[0]);

            throw new IllegalStateException("Connection failed");
        }

        else if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            logger.error( "Web License absent", new Object[0]);
            throw new IllegalStateException("Web License absent");
        }

        else {
            strResponse = resp.getData();
        }
    } catch(InterruptionException ie) {
        logger.error( "Error:occurred while requesting the PAGE= {0} with SET={1}", ie,
                new Object[]{p_device, p_params});
    } catch (Exception generalexception) {
        logger.error("Error:occurred while requesting the PAGE= {0} with SET={1}",
                generalexception, new Object[]{p_device, p_params});
        // Unlike doGet, every non-interruption failure here shows an error dialog, including a
        // missing license.
        showMessage("Lost connection to switch.");
    }

    return strResponse;
    }

/**
 * Gets the supported authorization type
 * @return String auth type
 */
public static String getAuthType() {
    return "Basic";
}
/**
 * Shows the given message in an error dialog.
 */
public static void showMessage(Object msg){
    try {
        // A null parent and a null title give an untitled dialog. A RuntimeException from showing
        // the dialog is logged instead of thrown.
        JOptionPane.showMessageDialog(null, msg, null, JOptionPane.ERROR_MESSAGE);
    } catch (RuntimeException e) {
        logger.error( "Failed to show the message:{0}", e,
                new Object[]{msg});
    }
}
}
