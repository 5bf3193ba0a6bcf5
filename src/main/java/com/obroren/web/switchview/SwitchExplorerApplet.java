package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.change.SwitchChangeMonitor;
import com.obroren.wtcommon.debug.WTLog4jConfigurator;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.TimeZone;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * This applet is the entry point for this web tool. It is responsible for
 * accepting web tool session session parameters, creating the application and
 * generally managing it's state and interactions with the user's browser.
 * 
 * It is also responsible for the state of the underlying windowing toolkit, such
 * as the lock and busy cursor state.
 * 
 */
public class SwitchExplorerApplet extends WTApplet implements SwitchTimeInfoListener, SwitchNameChangeListener,
        SwitchViewConstants {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchExplorerApplet.class);

    private static int instanceCounter = 0;

    /**
     * gets a unique instance id, and increments a private counter.
     * 
     * @return String unique identifier.
     */
    private static synchronized String getStaticInstanceId() {
        // Post-increment gives ids 0, 1, 2 and so on; this is synchronized so two applets never
        // get the same id.
        return (instanceCounter++) + "";
    }

    /**
     * constructs an Applet.
     */
    public SwitchExplorerApplet() {
        super(WTModule.SwitchExplorer);
    }

    /**
     * A unique identifier for each instance that allows it to be differentiated
     * from other copies of the same applet.
     */
    private String instanceId = "-1";

    private BProgressWindow progressWindow;

    private Frame loginFrame;

    /**
     * gets a unique identifier for the applet instance.
     * 
     * @return String.
     */
    public synchronized String getAppInstanceId() {
        // "-1" means no id has been assigned yet; the first call takes the next id and later calls
        // return it unchanged.
        if (instanceId.equals("-1")) {
            instanceId = getStaticInstanceId();
        }
        return instanceId;
    }

    /**
     * Creates the applet and builds its user interface in the background.
     */
    public void init() {
        setStandalone(true);
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        GUIServices.getInstance().setTopLevelParent(this);

        // set application context.
        super.init(new AppContext() {
            public void vfChanged(SessionEvent e) {
                logger.info("VF Changed. The new session info is: {0}", e.getSessionInfo().toString());
            }

            public void adChanged(SessionEvent e) {

            }

            public void sessionInvalid(SessionEvent e) {
                SwitchExplorerApplet.this.setBusy(false);

                logger.info("The Session is expired. The session info is: {0}", e.getSessionInfo().toString());
                // Here "this" is the AppContext, so sessionExpired runs on the context, not on the
                // applet.
                this.sessionExpired();
                logger.info("Closing sub modules");
                SwitchExplorerApplet.this.closeSubModules();
                SwitchExplorerApplet.this.getEventHandler().stopMonitoring();
                SwitchChangeMonitor.cleanUp();
                logger.info("Destroying the switch explorer applet");
                // The busy state is cleared first and sub modules and monitoring are stopped
                // before destroy, so nothing keeps polling after teardown.
                SwitchExplorerApplet.this.destroy();
            }

            public void userADListChanged(SessionEvent event) {
                // mainPanel is assigned by the background init job, so an event arriving before
                // that job finishes finds it null.
                SwitchExplorerApplet.this.mainPanel.getSwitchActionPanel().updateADList(event.getSessionInfo());
                logger.info("User AD list changed. The new session info is: {0}", event.getSessionInfo().toString());
            }

            public void userVFListChanged(SessionEvent event) {
                SwitchExplorerApplet.this.mainPanel.getSwitchActionPanel().updateVFList(event.getSessionInfo());
                logger.info("User VF list changed. The new session info is: {0}", event.getSessionInfo().toString());
            }

        });

        // initialize logging
        WTLog4jConfigurator.getInstance().load(this.getCodeBase());

        SwingWorker initJob = new SwingWorker() {

            private boolean failed = false;

            public Object construct() {
                // construct runs off the event-dispatch thread, so the slow switch-time fetch and
                // panel build do not freeze the UI.
                AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

                try {
                    // start monitoring switch time
                    SwitchTimeInfoHandler.init(getCodeBase());
                    SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(SwitchExplorerApplet.this);

                    // Get the current switch time.
                    logger.info("Getting switch time ...");
                    switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

                    logger.info("Initializing the main up front panel");

                    mainPanel = new SwitchExplorerMainPanel(SwitchExplorerApplet.this);

                    logger.info("Setting the Harware Cap wrapper");

                    // show the initial document
                    logger.info("Showing initial document");

                    mainPanel.buildFrontUI();

                } catch (Exception e) {
                    // Any failure is logged and recorded, so finished does not add a null or
                    // half-built mainPanel.
                    failed = true;
                    logger.error("Error occurred", e);
                }
                return null;
            }

            // Runs on the event-dispatching thread.
            public void finished() {
                if (failed) {
                    return;
                }
                // SETUP THE GUI
                // add the main panel to the applet
                logger.info("Adding MainUpfrontPanel to the container ");
                // finished runs on the event-dispatch thread, after construct, so mainPanel is set
                // here unless construct failed before creating it.
                getContentPane().add(mainPanel);
                // Create layered Pane
                setLayeredPane();

                if (isApplication()) {

                    try {

                        Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/webtools.gif"));

                        frame.setIconImage(img);

                        // The main panel's inner panel is also added to the frame content pane
                        // directly.
                        frame.getContentPane().add(mainPanel.getMainPanel());

                        String title = getTitle(WTModule.SwitchExplorer.getDescription());
                        frame.setTitle(title);

                        // launch it at fixed size
                        Dimension applicationDimension = new Dimension(1000, 600);
                        // The extra 15 by 65 pixels allow room for the frame decorations around
                        // the 1000 by 600 content.
                        frame.setSize(applicationDimension.width + 15, applicationDimension.height + 65);

                        frame.validate();

                        // position new container arbitrarly on top
                        positionContainer(frame, 0);

                        if (!isProxyModeEnabled()) {

                            mainPanel.restorePreferences();

                        }

                        // Saved preferences are restored only outside proxy mode; in proxy mode,
                        // and on a tab that the start selected, the tab state handler runs instead.
                        if (isProxyModeEnabled() || !"0".equals(getParameter("selectedTabbedIndex", "0"))) {
                            mainPanel.tabStateChangeHandler();
                        }

                        // loginFrame and progressWindow are created only by setActivity. If it was
                        // never called they are null, and the exception is caught and logged,
                        // which also skips showing the frame.
                        loginFrame.setVisible(false);
                        loginFrame.dispose();
                        progressWindow.stop();

                        frame.setVisible(true);

                    } catch (Exception e) {
                        logger.error("Error occurred ", e);
                    }

                }

                // start the main panel, so that listeners can get
                // installed
                startMainPanel();

            }
        };

        initJob.start();

    }

    /**
     * Tells whether the "isSwitchManager" parameter is set to true.
     * 
     * @return boolean
     */
    public boolean isSwitchManager() {
        String cmValue = getParameter("isSwitchManager", "false");
        // Only the exact lowercase string "true" counts; the default is "false".
        return cmValue != null && "true".equals(cmValue);
    }

    /**
     * set the application as busy, which will disable user interaction and show
     * the appropriate GUI indicators that this is so. Call this method with
     * false to undo the effects of a previous call with true.
     */
    public void setBusy(boolean busy) {
        // call super set busy to put on glass pane
        super.setBusy(busy);
        // set busy on the active panel
        if (mainUpfrontPanelObj != null) {
            mainUpfrontPanelObj.setBusy(busy);
            // The cursor changes only when mainUpfrontPanelObj is set, and that field is never
            // assigned here.
            getRootPane().getGlassPane().setCursor(busy ? BUSY_CURSOR : NORMAL_CURSOR);
        }
    }

    public JRootPane getRootPane() {
        // When running as an application the frame's root pane is used, so the glass pane and
        // cursor apply to the visible window.
        return (frame == null) ? super.getRootPane() : frame.getRootPane();
    }

    public boolean isLogOutCalled() {
        return true;
    }

    public void setSwitchModel(SwitchModel switchModel) {
        this.switchModel = switchModel;
    }

    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    /**
     * This starts the SwitchExplorerApplet.. initializing listeners and other
     * things.
     * 
     */
    public void startMainPanel() {
        logger.info("Starting main panel");
        super.start();
    }

    /**
     * this method is called when this applet is stopped
     */
    public void stop() {
        logger.info("Stoping main panel");
        // die gently (or reasonably anyhow).
        if (SwitchTimeInfoHandler.getInstance() != null) {
            // Switch time polling is stopped before logout so it does not keep querying after the
            // session ends.
            SwitchTimeInfoHandler.getInstance().stopService();
        }

        SecureSANManager.getInstance().logout();

    }

    public boolean confirmLogout() {

        return shouldLogout();
    }

    public boolean shouldLogout() {

        // Preferences are saved whenever logout is checked, even if the user then declines.
        SwitchActionPanel switchActionPanel = mainPanel.getSwitchActionPanel();
        mainPanel.savePreferences();
        return switchActionPanel.shouldLogout();

    }

    /**
     * shut down the applet.
     */
    public void destroy() {
        logger.debug("Destroy SwitchAdminApplet ");
        try {
            // stop receiving switch time notifications because we are
            // being destroyed...
            logger.debug("Deregister SwitchAdminApplet from License Handler");
            // Failure to unregister is caught so the refresher cleanup and super.destroy still
            // run.
            SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        } catch (Exception e) {
            logger.error("Failed to unregister the switch time listener", e);
        }

        // clean up the refresh listeners explicitly
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();

        super.destroy();

    }

    /**
     * return a description of this applet.
     * 
     * @return String description of this class.
     */
    public String getAppletInfo() {
        return "SwitchExplorerApplet";
    }

    /**
     * Stores the switch time reported by the switch time handler.
     */
    public void switchTimeInfoChanged(String switchTime, long time, TimeZone zone) {
        logger.debug("Switch time info changed : {0}", switchTime);
        this.switchTime = switchTime;
    }

    /**
     * This method returns the current switch time.
     * 
     * @return The current switch time string
     */
    public String getSwitchTime() {
        return switchTime;
    }

    /**
     * Returns if the warn dialog is required or not.
     * 
     * @return boolean
     */
    public boolean isWarnDlgRequired() {
        return true;
    }

    /**
     * Sets layered pane for the applet which contains all the windows
     * 
     */
    private void setLayeredPane() {
        m_layeredPane = getLayeredPane();
    }

    public java.awt.Frame getParentFrame(Component component) {
        return frame;
    }

    /**
     * React to events fired by the controller This method is overridden by
     * subclasses to change the behavior of the controller.
     */
    public void handleSwitchEvent(com.obroren.web.common.SwitchEvent event) {
        if (event.getEventType() == SwitchEventType.AD_EFFECTIVE_EVENT) {
            URL codebase = getCodeBase();
            logger.debug("Effective AD for the current AD has been modified. Logging out." + event);
            SecureSANManager.getInstance().logout();

            // try to show the HTML page again...
            try {
                logger.info(" Looking up JNLP basic service");
                // A JNLP lookup fails when not running under Java Web Start; the exception is
                // caught and the process still exits.
                BasicService service = (BasicService) (ServiceManager.lookup("javax.jnlp.BasicService"));
                if (service.isWebBrowserSupported()) {
                    service.showDocument(codebase);
                }
            } catch (Exception e) {
                logger.info("Failed to handle the AD Effective Event", e);
            }
            logger.info("Terminating the Webtools application ");
            // Once the effective AD changes the session is no longer valid, so the whole process
            // exits even if the page could not be shown.
            System.exit(0);
        }
    }

    /**
     * returns the main parent of this applet.
     * 
     * @return JFrame main frame of this applet.
     */
    public JFrame getMainFrame() {
        return frame;
    }

    /**
     * Method to return the layered pane that contains all the tips windows
     * 
     * @return JLayeredPane
     */
    public static JLayeredPane getSwitchExplorerLayeredPane() {
        return m_layeredPane;
    }

    /**
     * Method to return the reference to the main up front panel
     * 
     * @return MainUpfrontPanel
     */
    public MainUpfrontPanel getMainUpfrontPanelObj() {
        return mainUpfrontPanelObj;
    }

    /**
     * Method to return the reference to the main panel
     * 
     * @return SwitchExplorerMainPanel
     */
    public SwitchExplorerMainPanel getMainPanelObj() {
        return mainPanel;
    }

    private int count = 0;

    public void setActivity(String activity) {
        this.setActivity(activity, true);
    }

    public void setActivity(String activity, boolean increaseProgress) {
        // initialize and show the progress window to
        // indicate activity
        if (loginFrame == null) {
            // The login frame and progress window are created lazily on the first activity and
            // reused afterwards.
            loginFrame = this.getLoginFrame("Initializing ...");
            loginFrame.setVisible(true);
        }
        if (progressWindow == null) {
            progressWindow = new BProgressWindow("Please wait ...", "Web Tools", loginFrame);
            progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The window is started with 27 as the total number of steps; each setActivity call
            // with increaseProgress moves it one step.
            progressWindow.start(27);

            positionContainer(progressWindow, 0);

        }
        // update the progress
        progressWindow.setActivity(activity);
        if (increaseProgress) {
            progressWindow.increaseProgress();
        }
        count++;
    }

    public BProgressWindow getProgressWindow() {
        return progressWindow;
    }

    // Main upfront panel handle
    private MainUpfrontPanel mainUpfrontPanelObj = null;

    // The switch date and time
    private String switchTime = null;

    // Current switch model
    private SwitchModel switchModel = null;

    // The layered pane that contains all the windows instantiated in this app
    private static JLayeredPane m_layeredPane;

    // The frame hosting this applet when run as an application
    protected JFrame frame;

    /**
     * Updates the main frame title with the new switch name.
     */
    public void switchNameChanged(String switchName) {
        String host = "";
        try {
            // If the code base cannot be read the host is left empty, so the title begins with " -
            // ".
            host = getCodeBase().getHost();
        } catch (Exception e) {
            logger.error("WTApplet: Exception in getTitle", e);
        }
        // getMainFrame returns null when not running as an application, so this call needs the
        // frame to be set.
        getMainFrame().setTitle(host + " - " + switchName + " - " + WTModule.SwitchExplorer.getDescription());
    }

    SwitchExplorerMainPanel mainPanel;

    /**
     * Checks if valid web license available.
     * 
     * @param request
     * @return the response to the request
     * @throws WebLicenseMissingException
     */
    public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException {

        // The license is checked on the response, so the request has already reached the switch
        // before a missing license is reported.
        Response response = request.sendWithRetry(Fabric.getBaseUrl());

        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            logger.info("Web license is missing - Request:{0} ", request.toString());
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return response;

    }

    /**
     * Checks if valid web license available.
     * 
     * @param request
     * @return the response to the request
     * @throws WebLicenseMissingException
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest request) throws WebLicenseMissingException {

        Response response = request.sendWithRetry(Fabric.getBaseUrl());

        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            logger.info("Web license is missing - Request:{0} ", request.toString());
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return response;

    }

    public static void initApplet(String args[], int selectedTabbedIndex) {

        WTApplet.setLookAndFeel();

        final JFrame frame = new JFrame(WTModule.SwitchExplorer.getDescription());

        final SwitchExplorerApplet applet = new SwitchExplorerApplet();
        // args[0] is required; an empty argument array fails here with
        // ArrayIndexOutOfBoundsException.
        applet.setParameter("ipAddress", args[0]);
        if (args.length > 1) {
            // Any value other than "true" (ignoring case) is stored as "false".
            applet.setParameter("isVFEnabled", Boolean.toString(Boolean.parseBoolean(args[1])));
        }
        applet.setParameter("isResourceEditable", "false");
        applet.setParameter("WebStarted", "true");

        applet.setParameter("selectedTabbedIndex", Integer.toString(selectedTabbedIndex));

        applet.setApplication(true);

        // The frame must be set before init, because finished uses it when isApplication is true.
        applet.frame = frame;
        frame.getContentPane().add(applet);

        applet.init();

        // Closing is handled by hand so the user can cancel logout; the process exits only when
        // confirmLogout returns true.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (applet.confirmLogout()) {
                    frame.setVisible(false);
                    applet.closeSubModules();
                    frame.dispose();
                    System.exit(0);
                }
            }
        });

    }

    public static void main(String[] args) {

        // Started as an application, the first tab, index 0, is selected.
        initApplet(args,0);
    }

}
