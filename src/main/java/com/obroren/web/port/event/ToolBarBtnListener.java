/*
 * Switches the switch's POD method between dynamic and static when the matching toolbar button is
 * pressed. actionPerformed builds a three-line request framed by the begin and end markers. doPost
 * sends it to PortSetting.html through PostController with the applet context, and the postSuccess
 * field carries the outcome back. On success the user is told to reboot and the general refresher
 * runs at once; on a PortActionFailedException an error dialog shows its message instead.
 */
package com.obroren.web.port.event;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * Sends the request to switch the POD method between dynamic and static.
 **/
public class ToolBarBtnListener implements ActionListener {
    private static Logger logger = WTLoggerFactory.getLogger(ToolBarBtnListener.class);

    /**
     * Markers framing every request body; the setting line goes between them.
     */
    final String BEGIN_SWITCH = "--BEGIN SWITCH";

    final String END_SWITCH = "--END SWITCH";

    /**
     * Setting lines: 0 is sent for dynamic POD and 1 for static, as the dialogs below confirm.
     */
    final String ENABLE_DPOD = "disableDPOD=0";

    final String DISABLE_DPOD = "disableDPOD=1";

    private PostController postController = null;

    private JApplet context = null;

    /**
     * Outcome of the latest doPost, read right after it returns.
     */
    private boolean postSuccess;

    private final String HTML = "PortSetting.html";

    private JPanel mainPnl;

    /**
     * Key of the refresher that is run after a successful change.
     */
    public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

    private boolean isEnbleDPODBtnFlag;

    /**
     * The applet context is taken once here and reused for every post.
     */
    public ToolBarBtnListener(JPanel mainPnl) {
        this.mainPnl = mainPnl;
        postController = PostController.getInstance();
        context = AdvSwitchFactory.getInstance().getContext();
    }

    public void actionPerformed(ActionEvent e) {

        /* DisableDPOD button is clicked */
        if (e.getActionCommand().equalsIgnoreCase("DisableDPOD")) {
            logger.debug("Do send disable DPOD request.");
            // For DisableDPOD the body is "--BEGIN SWITCH\ndisableDPOD=1\n--END SWITCH", with no
            // newline after the end marker.
            StringBuffer buffer = new StringBuffer();
            buffer.append(BEGIN_SWITCH + "\n");
            buffer.append(DISABLE_DPOD + "\n");
            buffer.append(END_SWITCH);
            doPost(buffer.toString());
            // The dialog and the refresh happen only if postData returned normally.
            if(postSuccess){
				JOptionPane.showMessageDialog(mainPnl, "The POD method has been changed to static.\nPlease reboot the switch now for this change to take effect.", 
                        "Info", JOptionPane.INFORMATION_MESSAGE);
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}

        } else if (e.getActionCommand().equalsIgnoreCase("EnableDPOD")) {
            // EnableDPOD sends the same frame with disableDPOD=0; any other command is ignored.
            logger.debug("Do send enable DPOD request.");
            StringBuffer buffer = new StringBuffer();
            buffer.append(BEGIN_SWITCH + "\n");
            buffer.append(ENABLE_DPOD + "\n");
            buffer.append(END_SWITCH);
            doPost(buffer.toString());
            if(postSuccess){
				JOptionPane.showMessageDialog(mainPnl, "The POD method has been changed to dynamic.\nPlease reboot the switch now for this change to take effect.", 
                        "Info", JOptionPane.INFORMATION_MESSAGE);
				FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
        }
    }

    private void doPost(String queryString) {
        try {
            mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Reset first so that a success from an earlier post is not reported for this one.
            postSuccess=false;
            postController.postData(this.HTML, queryString, context);
            // Reached only if postData did not throw.
            postSuccess=true;
        } 
        catch (PortActionFailedException e) {
            // A failed post is reported in a dialog; exceptions of other types are not caught and
            // leave this method, though the finally block still restores the cursor.
            postSuccess=false;
            showDialog(e.getMessage(), mainPnl);
        } finally {
            mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void showDialog(String message, JPanel parent) {
        JOptionPane.showMessageDialog(parent, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }

}
