/*
 * Keeps one modal status dialog per container. After a failed switch request, it polls the HA
 * status page on a background thread until the switch answers, then shows the firmware versions,
 * the switch time and the control-processor HA data. init must run first: it builds or replaces
 * the singleton, records the code base that every request uses, and during construction reads
 * switch information to note the starting firmware and build the hardware capability wrapper.
 * checkSwitchStatus maps a Response status to S_OK, S_CANCEL, S_RETRY or S_ERROR, opening the
 * polling dialog or message dialogs as needed. Callers blocked in showDialog are released through
 * wait/notifyAll when a button closes the dialog.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.CommonProgressBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.change.SwitchChangeMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.wtcommon.hc.HardwareCharCreationException;
import com.obroren.web.common.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.net.SWCommException;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * SwitchHAMonitor shows a monitor window prohibiting user from proceeding to next
 * until HA state has recovered from an exception. It also alerts firmware
 * change to user.
 */
public class SwitchHAMonitor extends JDialog implements ActionListener,
        Runnable, SwitchTimeInfoListener {

    private static Logger logger = WTLoggerFactory.getLogger( SwitchHAMonitor.class );
    /**
     * Singleton read by every static method; null until init runs, and replaced when init is
     * called with a different container.
     */
    private static SwitchHAMonitor s_instance = null;

    /**
     * Page fetched by run on each poll. The same interned literal is also the lock for init and
     * getHardwareCapWrapper, so the wrapper lookup never sees the singleton while it is being
     * replaced.
     */
    private static final String HA_STATUS_FILE_NAME = "/HaCp.html";
    /**
     * Page that the Reset Allegiance request in checkSwitchStatus posts to.
     */
    private static final String FICON_CUP_FILE_NAME = "ficonCup.html";

    /**
     * Default value of m_swType; haStatusRetrieved adds the active CP name and status only when
     * the parsed switch type equals this value.
     */
    private static final int SWITCH_ULYSSES = 10;

    private static final int SWITCH_TERMINATOR = 12;

    /**
     * Return codes of checkSwitchStatus; S_RETRY is produced only by the Retry choice of the
     * busy-error dialog.
     */
    public static final int S_OK = 0;

    private static final int S_RETRY = 2;

    public static final int S_CANCEL = 1;

    public static final int S_ERROR = -1;

    /**
     * Result returned by showDialog; set to S_CANCEL or S_OK by actionPerformed and to S_OK by a
     * successful poll in run.
     */
    private int m_option = S_OK;

    private JTextArea m_msgArea = new JTextArea(8, 14);

    private JButton m_cmdButton = null;

    private CommonProgressBar m_progressBar = new CommonProgressBar();

    private JPanel m_progressPane = new JPanel();

    private String m_dialogTitle = "WebTools";

    /**
     * Firmware read once in the constructor; every later reading is compared against it to decide
     * whether the user must relaunch.
     */
    private String m_origFirmware = null;

    private String m_currFirmware = null;

    /**
     * Overwritten by getCurrentFirmwareVersion whenever the switch reports a numeric swType; a
     * non-numeric value leaves the previous one.
     */
    private int m_swType = SWITCH_ULYSSES;

    /**
     * Identity checked by init to decide whether to reuse the instance; also the parent for every
     * message dialog and the applet used for page reloads.
     */
    private Container m_container = null;

    private HardwareCapWrapper m_hwcapWrapper = null;

    /**
     * Kept so that getHardwareCapWrapper can rethrow it; nothing in this class clears it once set.
     */
    private Exception m_hwcharException = null;

    /**
     * Body of the last successful HA poll; null before the first success and after
     * resetComponents, which makes updateSwitchTimeDisplay do nothing.
     */
    private String retData = null;

    private static final String MSG_CONNECTION_LOST = "The switch is not currently accessible. Your\n"
            + "request has failed due to network IP connection\n"
            + "loss or the switch not running at this moment.\n";

    /**
     * The application title is inserted between MSG_CONNECTION_LOST and this text.
     */
    private static final String MSG_CONNECTION_LOST_PART2 = " is trying to regain the\n"
            + "connection and check the switch status.\n"
            + "Click Cancel at any time if you want to cancel this\n"
            + "request and try again later.";

    private static final String MSG_CONNECTION_RESTORED = "\n\nSwitch connection is restored. You can now resubmit\n"
            + "your request.\n" + "Click OK to close this dialog and continue with\n";

    private static final String MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE = "\n\nSwitch connection is restored. The firmware version\n"
            + "you are running is not in sync with the version\n"
            + "currently on switch. Close your browser and\n"
            + "relaunch Webtools.\n";

    /**
     * Seeded from the handler as the instance is built, so SwitchTimeInfoHandler must already be
     * initialised; switchTimeInfoChanged replaces it later.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    /**
     * Static, so every request from any instance goes to the code base of the most recent init
     * call.
     */
    private static URL codeBase = null;

    private static SwitchChangeMonitor changeMonitor;

    /**
     * Initializes the singleton.
     * 
     * @param parent
     *            applet providing the parent dialog and the code base
     * @param title
     *            name of web application
     * @return the monitor instance
     */
    public static SwitchHAMonitor init(JApplet parent, String title) {
        // Uses the applet both as the dialog's parent container and as the source of the code
        // base.
        return init(parent, parent.getCodeBase(), title);
    }

    /**
     * Initializes the singleton.
     * 
     * @param container
     *            contains parent dialog
     * @param title
     *            name of web application
     * @return the monitor instance
     */
    public static SwitchHAMonitor init(Container container, URL codeBase, String title) {
        synchronized (HA_STATUS_FILE_NAME) {
            // Must precede the constructor, because the switchTime field initializer calls
            // SwitchTimeInfoHandler.getInstance() while the instance is being built.
            SwitchTimeInfoHandler.init(codeBase);
            // Set before construction because the constructor sends a switch-information request
            // to this code base.
            SwitchHAMonitor.codeBase = codeBase;
            if (s_instance == null) {
                s_instance = new SwitchHAMonitor(container, title);
            } else {
                // each new container requires a new instance,
                // ignore if the container is the same as the current one
                if (s_instance.m_container != null && s_instance.m_container != container) {
                    s_instance.dispose();
                    s_instance = null;
                    s_instance = new SwitchHAMonitor(container, title);
                }
            }
            try {
                // Called only for its side effect: a stored wrapper-creation failure is logged
                // here, while the wrapper itself is discarded.
                getHardwareCapWrapper();
            } catch (Exception e) {
                logger.error("Error occurred while initializing the SwitchHAMonitor", e);
            }
            // The change monitor is re-initialised on every init call, even when the HA singleton
            // is reused.
            changeMonitor = SwitchChangeMonitor.init(container, codeBase);
            return s_instance;
        }
    }

    public static void drop(Container container) {
        // Affects only the change monitor; the HA singleton and its dialog stay in place.
        SwitchChangeMonitor.drop(container);
    }

    public static URL getCodeBase() {
        return codeBase;
    }

    public void switchTimeInfoChanged(String switchTime, long currentTime, TimeZone timeZone) {
        this.switchTime = switchTime;
        updateSwitchTimeDisplay(switchTime);
    }

    public void updateSwitchTimeDisplay(String timeText) {
        final String times = timeText;
        // The body is copied so the worker thread reuses the last poll. The redraw runs on a new
        // thread because haStatusRetrieved sends a firmware request, which would otherwise block
        // the caller.
        final String data = retData;
        if (data == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                if (switchTime != "") {
                    haStatusRetrieved(data);
                }
            }
        }).start();
    }

    /**
     * Checks if firmware version has changed since last session.
     * 
     * @return yes/no
     */
    public static boolean isFirmwareVersionChanged() {
        // Requires init to have run, since getInstance returns null otherwise. Each call refetches
        // the version; a failed fetch yields "Unknown", which counts as a change unless the
        // original reading was also "Unknown".
        getInstance().m_currFirmware = getInstance().getCurrentFirmwareVersion();
        return !getInstance().m_currFirmware.equals(getInstance().m_origFirmware);
    }

    /**
     * Returns the singleton. Assumes @link{#init()} has been called. Otherwise
     * returns null.
     */
    private static SwitchHAMonitor getInstance() {
        return s_instance;
    }

    /**
     * Constructor used to create a SwitchHAMonitor with a specied container and
     * title.
     */
    private SwitchHAMonitor(Container container, String title) {
        // construct a dlg w/ parent frame
        super(AwtUtil.getParentFrame(container), true);
        // A null or all-blank title falls back to a fixed name, which then also appears in every
        // message.
        if (title == null || title.trim().length() == 0)
            title = "Webtools";
        setTitle(title + ": Switch Status Checking");
        m_container = container;
        m_dialogTitle = title;
        // Network request made during construction; passing true also builds the hardware
        // capability wrapper from the same response.
        m_origFirmware = getCurrentFirmwareVersion(true);
        initComponents();
    }

    /**
     * Creates the components for this dialog.
     */
    private void initComponents() {
        // The window close box does nothing, so the only way out is a button, which goes through
        // closeDialog and wakes the waiting threads.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // disable close

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            }
        });

        getContentPane().setLayout(new BorderLayout());
        // Initial text is the lost-connection message; resetComponents restores it before each
        // showing.
        String msg = MSG_CONNECTION_LOST + m_dialogTitle + MSG_CONNECTION_LOST_PART2;
        m_msgArea.setText(msg);
        m_msgArea.setBackground(Color.lightGray);
        m_msgArea.setEditable(false);
        m_msgArea.setLineWrap(true); // soft wrap lines
        // add text area with a scroll pane
        getContentPane().add(new JScrollPane(m_msgArea), BorderLayout.NORTH);

        m_progressPane.add(m_progressBar);
        getContentPane().add(m_progressPane, BorderLayout.CENTER);

        JPanel sPanel = new JPanel();
        // The button's action command switches between Cancel and OK, and actionPerformed picks
        // the returned option from it.
        m_cmdButton = getCmdButton("Cancel");
        sPanel.add(m_cmdButton);
        sPanel.setPreferredSize(new Dimension(375, 60));
        getContentPane().add(sPanel, BorderLayout.SOUTH);

        pack();
        setResizable(false);
        setLocation(300, 200);
    }

    /**
     * Resets the components to initial state.
     */
    private void resetComponents() {
        // Restores the waiting state before each new showing and clears retData, so switch-time
        // updates cannot redraw data from an earlier episode.
        String msg = MSG_CONNECTION_LOST + m_dialogTitle + MSG_CONNECTION_LOST_PART2;
        m_msgArea.setText(msg);
        m_cmdButton.setActionCommand("Cancel");
        m_cmdButton.setText("Cancel");
        m_progressBar.setVisible(true);
        retData = null;
    }

    /**
     * Shows the firmware versions, switch time and the HA state parsed from
     * the retrieved status data.
     */
    private void haStatusRetrieved(String data) {

        // Built on the polling or redraw thread; the finished text is handed to the event dispatch
        // thread at the end.
        StringBuffer msg = new StringBuffer("Firmware version you are running: ");
        msg.append(m_origFirmware);

        try {
            // A second request, to the switch-information page, made on each redraw.
            m_currFirmware = getCurrentFirmwareVersion();

            msg.append("\nCurrent Firmware Version on the switch: ");
            msg.append(m_currFirmware);

            msg.append("\nCurrent switch time: ");
            msg.append(switchTime);

            try {
                // Missing markers throw IllegalArgumentException, which the inner catch swallows,
                // so the HA lines are left out while the firmware and restore text still appear.
                // Each key is searched on every line; for example, a line "cpName=abc" sets cpName
                // to "abc". Later lines overwrite earlier ones, and keys never found are appended
                // as "null".
                String haStatus = getTextBetween(data, "--BEGIN CP", "--END CP");
                StringTokenizer strTokenizer = new StringTokenizer(haStatus, "\n");

                String cpName = null, cpStatus = null, haEvent = null, haEventTime = null, text;
                while (strTokenizer.hasMoreTokens()) {
                    text = strTokenizer.nextToken();
                    if (text.indexOf("cpName=") != -1)
                        cpName = getTextAfter(text, "cpName=");
                    if (text.indexOf("cpStatus=") != -1)
                        cpStatus = getTextAfter(text, "cpStatus=");
                    if (text.indexOf("haEvent=") != -1)
                        haEvent = getTextAfter(text, "haEvent=");
                    if (text.indexOf("haEventTime=") != -1)
                        haEventTime = getTextAfter(text, "haEventTime=");
                }
                // Only this switch type shows the active CP name and status; all others show just
                // the event and its time.
                if (m_swType == SWITCH_ULYSSES) {
                    msg.append("\nCurrent Active CP: ");
                    msg.append(cpName);
                    msg.append(" (");
                    msg.append(cpStatus);
                    msg.append(")");
                    msg.append("\nMost recent HA event: ");
                    msg.append(haEvent);
                    msg.append(" occurred at ");
                    msg.append(haEventTime);
                } else {
                    msg.append("\nMost recent ");
                    msg.append(haEvent);
                    msg.append(" occurred at ");
                    msg.append(haEventTime);
                }

            } catch (IllegalArgumentException e) {
            }

            // Same firmware invites the user to resubmit. A different firmware tells them to close
            // the dialog and quit the application.
            if (m_currFirmware.equals(m_origFirmware)) {
                msg.append(MSG_CONNECTION_RESTORED + m_dialogTitle + ".");
            } else {
                msg.append(MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE);
                msg.append("Click OK to close this dialog and immediately\nquit "
                        + m_dialogTitle + ".");
            }
        } catch (Exception e) {
            logger.error("Failed to retrieve the HA Status ", e);
            // Queues the fixed failure text on the event dispatch thread.
            haStatusRetrieveFailed();
        }

        final String remsg = msg.toString();

        // Swing components are updated on the event dispatch thread. The button becomes OK, so
        // closing now yields S_OK, and the progress bar is stopped and hidden.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_msgArea.setText(remsg);
                m_cmdButton.setActionCommand("OK");
                m_cmdButton.setText("OK");
                m_progressBar.stop();
                m_progressBar.setVisible(false);
                repaint();
            }
        });
    }

    
    private void haStatusRetrieveFailed() {
        SwingUtilities.invokeLater(new Runnable() {
            String msg = "Failed to retrieve the switch status.\n"
                    + "Switch connection can not be resumed yet.\n"
                    + "Please click OK to close this window and try again later.";

            public void run() {
                // Logs the same text that the user is shown.
                logger.error(msg, new Object[0]);
                m_msgArea.setText(msg);
                m_cmdButton.setActionCommand("OK");
                m_cmdButton.setText("OK");
                m_progressBar.stop();
                m_progressBar.setVisible(false);
            }
        });
    }

    /**
     * Creates a command button with specified text.
     */
    private JButton getCmdButton(String text) {
        JButton button = new JButton(text);
        button.setPreferredSize(new Dimension(120, 40));
        // The action command equals the label, which is why "Cancel" and "OK" match the strings
        // tested in actionPerformed.
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    /**
     * Hides this dialog and notifies other threads.
     */
    private void closeDialog() {
        // Hiding the modal dialog returns the blocked setVisible(true) call in showDialog.
        // notifyAll then wakes other callers looping in showDialog, and removing the listener
        // stops switch-time redraws.
        setVisible(false);
        synchronized (this) {
            SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
            notifyAll();
        }
    }

    /**
     * Processes action events.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (action.equals("Cancel")) {
            m_option = S_CANCEL;
            // The progress bar is stopped here because Cancel can be pressed while polling is
            // still running.
            m_progressBar.stop();
            closeDialog();
        } else if (action.equals("OK")) {
            m_option = S_OK;
            closeDialog();
        }
    }

    /**
     * Runs the HA status retrieval in a separate thread.
     */
    public void run() {

        Response resp = null;

        // The same request object is reused for every attempt.
        Request req = new Request(HA_STATUS_FILE_NAME, null);

        resp = req.send(codeBase);

        // -1: no connection, -2: timeout
        while (resp.getStatus() == -1
                || resp.getStatus() == -2) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e1) {
            }
            resp = req.send(codeBase);
            // The license check applies only to retried responses, not to the first one.
            if (resp.isWebLicenseLost()) {
                haStatusRetrieveFailed();
                return;
            }
        }

        // Status -3 ends polling with the failure text; any other status, including other negative
        // codes, proceeds to parsing.
        if (resp.getStatus() == -3) {
            haStatusRetrieveFailed();
            return;
        }

        // Stored so that later switch-time changes can redraw from this body.
        retData = resp.getData();

        m_option = S_OK;
        haStatusRetrieved(retData);

    }

    /**
     * Shows the modal dialog. Waiting for user input.
     * 
     * @return S_OK or S_CANCEL.
     */
    private int showDialog() {

        // Registered on every call; closeDialog removes it again.
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        boolean toShow = true;
        // If another thread is already showing the dialog, this caller waits until closeDialog
        // notifies it. It then returns that showing's option without starting a second poll,
        // because toShow is now false.
        while (isVisible()) {
            toShow = false;
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        // First caller: reset the text, start the progress bar and the polling thread, then block
        // in the modal setVisible until a button closes the dialog.
        if (toShow && !isVisible()) {
            resetComponents();
            m_progressBar.start();
            new Thread(this).start(); // poll HA state
            setVisible(true); // block on dialog
        }
        return m_option;

    }

    /**
     * Shows the status dialog and waits until the switch is reachable again or
     * the user cancels.
     * 
     * @return S_OK or S_CANCEL, or S_ERROR if no monitor exists.
     */
    public static int checkSwitchStatus() {
        // Without init, S_ERROR is returned and no dialog appears.
        int option = S_CANCEL;
        if (getInstance() == null) {
            return S_ERROR;
        }
        // call modal dialog waiting HA to recover
        option = getInstance().showDialog();

        return option;
    }


    public static int checkSwitchStatus(Response r) {
        // Defaults: retry through the polling dialog, and not silent.
        return checkSwitchStatus(r, false, false);
    }

    public static int checkSwitchStatus(Response r, boolean noRetry) {
        return checkSwitchStatus(r, noRetry, false);
    }

    /**
     * Converts a response status into one of the OK/CANCEL/RETRY/ERROR codes,
     * informing the user about failures unless silent.
     */
    public static int checkSwitchStatus(Response r, boolean noRetry, boolean silent) {

        // Returned for every negative status whose branch does not replace it.
        int option = S_CANCEL;

        int responseCode = r.getStatus();

        // Any non-negative status counts as success and shows nothing.
        if (responseCode >= 0) {
            return S_OK;
        }

        // The exception's message, or an empty string when the response carries no exception.
        String msg = (r.getException() == null ? "" : r.getException().getMessage());

        // With noRetry and not silent, an error box is shown and S_CANCEL is returned. Without
        // noRetry, the polling dialog opens even when silent, and its result is returned. With
        // noRetry and silent, S_CANCEL is returned with no UI.
        if (responseCode == -1) {
            if (noRetry && !silent) {
                logger.fatal("Communication Failed: Failed to get switch response : "
                        + "MSG={0} \n Please verify the status of your last"
                        + " operation and try again if necessary.", new Object[] { msg });
                JOptionPane.showMessageDialog(AwtUtil
                        .getParentFrame(getInstance().m_container),
                        "Failed to get switch response. " + msg
                                + "\nPlease verify the status of your last "
                                + "operation and try again if necessary.",
                        "Communication Failed", JOptionPane.ERROR_MESSAGE);
            }
            else if(!noRetry){
                option = checkSwitchStatus();
            }
        } 
        else if (responseCode == -3) {
            // This branch ignores silent; the error box is always shown.
            logger.fatal("Communication Failed: Security fatal error : " + "MSG={0}",
                    new Object[] { msg });
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(getInstance().m_container),
                    "Security fatal error: " + msg, "Communication Failed",
                    JOptionPane.ERROR_MESSAGE);
            
            // For a SWCommException with an applet container, the applet's page is reloaded. Any
            // failure there is only logged, and the method still returns S_CANCEL.
            if (r.getException() instanceof SWCommException) {
                try {
                    Container c = getInstance().m_container;
                    if (c instanceof Applet) {
                    	Applet applet = (Applet) c;
                        applet.getAppletContext().showDocument(applet.getDocumentBase());
                    }
                } catch (Exception e1) {
                    logger.error("Error occurred ", e1);
                }

            }
        } 
        else if (responseCode == -2
                && !silent) {
            // A fixed text replaces the exception message. When silent is set, -2 and -4 fall past
            // every branch and return S_CANCEL with no UI.
            msg = "Failed to get switch response. Please verify the status\n"
                    + "of your last operation and try again if necessary.";
            logger
                    .fatal("Communication Failed (HTTP TIME OUT): MSG={0}",
                            new Object[] { msg });
            JOptionPane.showMessageDialog(AwtUtil
                    .getParentFrame(getInstance().m_container), msg,
                    "Communication Failed", JOptionPane.ERROR_MESSAGE);
        }
        else if (responseCode == -4 && !silent) {
            // Needs a non-null exception; each semicolon becomes a line break, so "a;b" shows as
            // two lines.
            msg = r.getException().getMessage().replace(';', '\n');          
            msg = "Failed to process last operation." + "\n" + msg +"\n"+
            "<html><B>! Caution: Issuing a Reset Allegiance will cause host channel errors if online to any host system.<br>"+
            " Make sure that the CUP Port is offline or not active with any hosts before issuing</B></html>";
            logger.error("Ficon CUP Busy Error: MSG={0}", new Object[] { msg });
            
            // showOptionDialog returns the chosen index: 0 for Reset Allegiance, 1 for Retry, 2
            // for Cancel, and -1 when the box is closed. These match YES, NO, CANCEL and
            // CLOSED_OPTION.
            String[] resetOption = {"Reset Allegiance", "Retry", "Cancel"};
            
            int selectedOption = JOptionPane.showOptionDialog(AwtUtil.getParentFrame(getInstance().m_container),
                    msg, "Ficon CUP Busy Error", 
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, resetOption, "Retry");
         
            // Cancel or closing the box returns S_OK rather than S_CANCEL.
            if(selectedOption == JOptionPane.CANCEL_OPTION || selectedOption == JOptionPane.CLOSED_OPTION){
 
                return  S_OK;
            }
            else if(selectedOption == JOptionPane.NO_OPTION){  
               return S_RETRY;
            }
            else{
               
                // show modal progress bar
                final JDialog d = new JDialog(AwtUtil
                        .getParentFrame(getInstance().m_container), "Reset Allegiance", true);
                d.getContentPane().add(new JLabel("Resetting Allegiance ..."));
                new SwingWorker() {
                    
                    public Object construct() {
                        
                        try {
                            SecureSANLogin loginInfo = new SecureSANLogin( getInstance().m_container );
                            
                            // The form value is a URL-encoded block between begin and end markers,
                            // with one key=value per line.
                            String postData = "ficonCup=" + 
                                                    URLEncoder.encode(
                                                            "--BEGIN FICON_CUP" + "\n"
                                                                + "EFC_Server=1" + "\n"
                                                                + "resetAllegiance=1" + "\n"
                                                            + "--END FICON_CUP","UTF-8");

                            SecureRequest req = new SecureRequest(FICON_CUP_FILE_NAME, null, postData, loginInfo);
                            // The response is not examined; construct returns "OK" or the caught
                            // exception, and finished ignores both.
                            req.sendWithRetry(codeBase);
                            
                            return "OK";
                        }
                        catch (Exception e) {
                            logger.error("Reset Allegiance Failed ", e);
                            return e;
                        }
                    }
                    
                    public void finished() {
                        
                        d.setVisible(false);
                        d.dispose();
                    }
                }.start();

                d.setSize(150,100);
                // Blocks until finished hides and disposes the dialog, then S_OK is returned
                // whatever the request's outcome.
                d.setVisible(true);
                return S_OK;
  
             }
        }
        else if (!silent){
            // Any other negative status gets a generic error box unless silent, and returns
            // S_CANCEL.
            logger.error("Communication Failed : Failt to get switch response" + " : MSG ={0}",
                    new Object[] { msg });
            JOptionPane.showMessageDialog(AwtUtil
                    .getParentFrame(getInstance().m_container),
                    "Failed to get switch response. " + msg, "Communication Failed",
                    JOptionPane.ERROR_MESSAGE);
        }

        return option;
    }


    /**
     * Gets the current firmware version string that switch running.
     */
    private String getCurrentFirmwareVersion() {
        return getCurrentFirmwareVersion(false);
    }

    /**
     * Fetches the switch-information page with retries. For status -1, -2 or -3 it returns
     * "Unknown" at once and skips wrapper creation even when asked, so the wrapper stays null and
     * no exception is recorded.
     */
    private String getCurrentFirmwareVersion(boolean createHardCapWrapper) {

        Response resp = null;
        Request req = null;

        req = new Request("NewSwitch.html", null);
        String firmReturn = "Unknown";
        String maxPort = null, subSwitch = null, enclosureModel = null;

        resp = req.sendWithRetry(codeBase);
        int responseCode = resp.getStatus();

        if (responseCode == -1
                || responseCode == -3
                || responseCode == -2) {
            return firmReturn;
        }

        String siData = resp.getData();
        // Missing markers throw IllegalArgumentException, which is not caught here and reaches the
        // caller: the constructor, or the outer catch in haStatusRetrieved.
        String switchInfo = getTextBetween(siData, "--BEGIN SWITCH INFORMATION",
                "--END SWITCH INFORMATION");
        // The delimiter set holds both CR and LF, so either one separates lines.
        StringTokenizer strTokenizer = new StringTokenizer(switchInfo, "\r\n");
        String text = null, swType = "0", swMode = "0";

        // In the else-if chain only the first matching key counts for each line, so swFWVersion,
        // swType, swMode, swEnclosureModel, maxPort and subSwitch are tested in that order.
        while (strTokenizer.hasMoreTokens()) {
            text = strTokenizer.nextToken();
            if (text.indexOf("swFWVersion=") != -1) {
                firmReturn = getTextAfter(text, "swFWVersion=").trim();
            } else if (text.indexOf("swType=") != -1) {
                try {
                    swType = getTextAfter(text, "swType=").trim();
                    // The text is kept in swType before parsing, so a non-numeric value still
                    // reaches createHardwareCapWrapper, which rejects it.
                    m_swType = new Integer(swType).intValue();
                    Debug.print("m_swType=" + m_swType + ",swMode=" + swMode);
                } catch (Exception e) {
                }
            } else if (text.indexOf("swMode=") != -1) {
                swMode = getTextAfter(text, "swMode=").trim();
            } else if (text.indexOf("swEnclosureModel=") != -1) {
                enclosureModel = getTextAfter(text, "swEnclosureModel=").trim();
            } else if (text.indexOf("maxPort=") != -1) {
                maxPort = getTextAfter(text, "maxPort=").trim();
                // a reported maxPort of 832 is treated as 448
                if (maxPort.equals("832")) {
                    maxPort = "448";
                }
            } else if (text.indexOf("subSwitch=") != -1) {
                subSwitch = getTextAfter(text, "subSwitch=").trim();
            }
        } // while

        if (createHardCapWrapper) {
            createHardwareCapWrapper(swType, maxPort, subSwitch, swMode,
                    enclosureModel);
        }

        return firmReturn;
    }

    /**
     * Builds the hardware capability wrapper from the switch information;
     * on failure the exception is kept for getHardwareCapWrapper().
     */
    private void createHardwareCapWrapper(String swTypeStr,
            String maxPortStr, String subSwitchStr, String modeStr, String enclosureModel) {

        // Every failure below is caught at the end and stored in m_hwcharException instead of
        // propagating.
        try {
            logger.info("Creating hardware Cap Wrapper for SwitchType={0}",
                    new Object[] { swTypeStr });
            SwType swType;
            if (swTypeStr != null) {
                swType = SwType.UNKNOWN;
                try {
                    // UNKNOWN is only a starting value and is replaced by whatever
                    // SwType.getInstance returns.
                    swType = SwType.getInstance(Integer.parseInt(swTypeStr));
                } catch (NumberFormatException nf) {
                    logger.error("Invalid SwitchType : {0}",
                            new Object[] { swTypeStr });
                    throw new HardwareCharCreationException("Invalid swType="
                            + swTypeStr);
                }
            } else {
                logger.error(
                        "Error occurred while creating HardwareCapWrapper due to switch type = NULL",
                        new Object[0]);
                throw new HardwareCharCreationException("Missing swType");
            }

            int maxPort = -1;
            if (maxPortStr != null) {
                try {
                    maxPort = Integer.parseInt(maxPortStr);
                } catch (NumberFormatException nf) {
                    logger.error("Error occurred due to Invalid maxPort = {0}",
                            new Object[] { maxPortStr });
                    throw new HardwareCharCreationException("Invalid maxPort="
                            + maxPortStr);
                }
            } else {
                // A missing maxPort always ends creation; the default-port lookup only decides
                // whether an extra error line is logged.
                if (HardwareCapabilityImpl.getDefaultMaxPort(swType) == -1) {
                    logger.error(
                            "Error occurred while HardWareCharCreation due to Missing max port",
                            new Object[0]);
                }
                throw new HardwareCharCreationException("Missing maxPort");
            }
            SwitchPos subSwitch = SwitchPos.NONE;

            // subSwitch is required as well; a missing or non-numeric value ends creation.
            if (subSwitchStr != null) {

                try {
                    subSwitch = SwitchPos.getInstance(Integer.parseInt(subSwitchStr));
                } catch (NumberFormatException nf) {
                    logger.error("Error occurred due to Invalid subswitch={0}",
                            new Object[] { subSwitchStr });
                    throw new HardwareCharCreationException("Invalid subSwitch="
                            + subSwitchStr);
                }
            }
            else {
                logger.error("Error occurred due to Missing subswitch", new Object[0]);
                throw new HardwareCharCreationException("Missing subSwitch");
            }
            // The caller passes "0" when no swMode line was present; non-numeric text throws
            // NumberFormatException, caught below.
            int sMode = Integer.parseInt(modeStr);
            Debug.print("sMode="+sMode);
            m_hwcapWrapper = new HardwareCapWrapper(new HardwareCharImpl(swType, maxPort,
                    subSwitch, sMode, enclosureModel));
        } catch (Exception e) {
            logger.error("Failed to createHardwareCapWrapper ", e);
            // Only the exception is recorded; m_hwcapWrapper keeps whatever value it had before.
            m_hwcharException = e;
        }
    }

    /**
     * Extracts the text between two delimiters.
     */
    public static String getTextBetween(String line, String delim1, String delim2)
            throws IllegalArgumentException {
        // Uses the first occurrence of each delimiter; for example, ("xA12B", "A", "B") yields
        // "12". If delim2 appears before the end of delim1, substring throws
        // StringIndexOutOfBoundsException rather than IllegalArgumentException.
        int idx1 = line.indexOf(delim1);
        int idx2 = line.indexOf(delim2);
        if (idx1 == -1 || idx2 == -1) {
            throw new IllegalArgumentException("Delimiter not found");
        }
        return line.substring(idx1 + delim1.length(), idx2);
    }

    /**
     * Extracts the text after the first occurrence of a specified delimiter.
     */
    public static String getTextAfter(String line, String delim)
            throws IllegalArgumentException {
        // Trims the result; for example, ("k= v ", "k=") yields "v".
        int idx = line.indexOf(delim);
        if (idx == -1) {
            throw new IllegalArgumentException();
        }
        return line.substring(idx + delim.length()).trim();
    }

    /**
     * Extracts the text up to the first occurrence of a specified delimiter.
     */
    public static String getTextUpto(String line, String delim)
            throws IllegalArgumentException {
        // For example, (" a=b", "=") yields "a" after trimming.
        int idx = line.indexOf(delim);
        if (idx == -1) {
            throw new IllegalArgumentException();
        }
        return line.substring(0, idx).trim();
    }

    /**
     * Returns the applet calling this Monitor. This return value is just a
     * parallel to the one that is used to construct the Switch Change Monitor.
     * If no monitor exists, returns null.
     */
    public static JApplet getApplet() {
        if (s_instance == null) {
            return null;
        }

        // Null also when the container is not a JApplet, such as a plain panel passed to init.
        if (s_instance.m_container instanceof JApplet) {
            return (JApplet) s_instance.m_container;
        }
        return null;

    }

    /**
     * Returns the hardware capability wrapper, or throws the exception that
     * occurred while creating it.
     */
    public static HardwareCapWrapper getHardwareCapWrapper() throws Exception {
        synchronized (HA_STATUS_FILE_NAME) {
            if (s_instance == null) {
                new NullPointerException("No SwitchHAMonitor instance");
                logger.error("No SwitchHAMonitor instance", new Object[0]);
                // Thrown when init has not run.
                throw new NullPointerException("No SwitchHAMonitor instance");
            }
            // A stored creation failure is rethrown on every call, so callers never receive a
            // partly built wrapper.
            if (s_instance.m_hwcharException != null) {
                throw s_instance.m_hwcharException;
            }

            // May be null when the switch-information fetch ended with status -1, -2 or -3,
            // because creation was then skipped.
            return s_instance.m_hwcapWrapper;
        }
    }

    /**
     * getHardwareCapException
     * 
     * @return Exception
     */
    public Exception getHardwareCapException() {
        return m_hwcharException;
    }
    
    public void stopPolling() {
        // Requires init to have set the static changeMonitor; before that this throws
        // NullPointerException.
        changeMonitor.stopPolling();
    }
}
