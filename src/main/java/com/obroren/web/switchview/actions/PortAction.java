package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Superclass of all Port Actions.
 */
public abstract class PortAction extends AbstractAction {
    /**
     * Logger for this class.
     */
    private static Logger logger = WTLoggerFactory.getLogger(PortAction.class);

    protected PortStatusModel portStatusModel;

    protected Component context;

    protected URL baseURL;

    private final String HTML_PAGE = "PortSetting.html";

    /**
     * Constructs a Port Action
     *
     * @param url        URL for posts.
     * @param statusModel Port status
     * @param obj        context in which the action is created
     */
    public PortAction(URL url, PortStatusModel statusModel, Component obj) {
        baseURL = url;
        portStatusModel = statusModel;
        context = obj;
    }

    /**
     * @param content port settings to wrap into the post data
     * @return String URL-encoded post data
     */
    private String getPostFormatString(String content) {
        StringBuffer data = new StringBuffer();
        boolean isGigPort = false;
        if (portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
            isGigPort = true;
        }
        int blade = portStatusModel.getBladeNumber();
        int number = portStatusModel.getPortNumber();
        // portNumber has to be adjusted if the port is a gig port.
        if (isGigPort) {
            // For a GigE port the number sent is relative to the first GigE port, e.g. port 18
            // with 16 FC ports is sent as 2.
            number = number - portStatusModel.getFCPortCount();
        }
        // The BEGIN and END markers carry the same blade and number, so both must use the adjusted
        // number.
        data.append("\n--" + "BEGIN PORT " + blade + " " + number + "\n");
        if (isGigPort) {
            data.append("\nportType=GigEPort\n");
        }
        data.append(content);
        data.append("\n--" + "END PORT " + blade + " " + number);
        StringBuffer toReturn = new StringBuffer();
        // The whole block, newlines included, is URL-encoded as the single form field PortSetting.
        toReturn.append("PortSetting" + "=" + URLEncoder.encode(data.toString()));
        return toReturn.toString();
    }

    /**
     * perform a transaction posting with the HTML page specified in HTML_PAGE
     * field.
     *
     * @param data port settings to post
     * @return boolean true if post was successful, false otherwise.
     */
    protected boolean doPost(String data) {
        boolean result = true;
        try {
            HashMap map = new HashMap();
            String params = getPostFormatString(data);
            Hashtable hashTable = new Hashtable();
            hashTable.put("Content-Type",
                    "application/x-www-form-urlencoded");
            SecureRequest request = new SecureRequest(HTML_PAGE, hashTable,
                    params);
            // Only the last parsed map is kept; if the response yields no maps, map stays empty
            // and the ErrorCode lookup below throws, which is reported by the catch.
            Iterator dataMapIt = SwitchUtil.parseInputStream(request.sendWithRetry(baseURL).getData());
            while (dataMapIt != null && dataMapIt.hasNext()) {
                map = (HashMap) dataMapIt.next();
            }
            // A negative ErrorCode means the switch rejected the settings; zero or positive counts
            // as success.
            if (Integer.parseInt(map.get("ErrorCode").toString()) < 0) {
                String message = (String) map.get("ErrorMessage");
                // The switch separates message lines with semicolons; each becomes its own line in
                // the dialog.
                StringTokenizer st = new StringTokenizer(message, ";");
                String messageLine = "";
                while (st.hasMoreTokens()) {
                    messageLine = messageLine + st.nextToken() + "\r\n";
                }
                JOptionPane.showMessageDialog(context, messageLine, "Error",
                        JOptionPane.ERROR_MESSAGE);
                result = false;
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            JOptionPane.showMessageDialog(context, e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            result = false;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public abstract void actionPerformed(ActionEvent actionEvent);

    /**
     * @param statusModel new port status, must not be null
     */
    public void setPortStatusModel(PortStatusModel statusModel) {
        // Null is rejected here because getPostFormatString dereferences the model on every post.
        if (statusModel == null) {
            throw new IllegalArgumentException(
                    "Invalid value for PortStatusModel");
        }
        portStatusModel = statusModel;
    }
}
