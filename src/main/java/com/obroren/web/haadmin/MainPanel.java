package com.obroren.web.haadmin;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The HA Admin main panel, used in applet and application mode.
 * 
 * @see JApplet
 */
public class MainPanel extends JPanel implements ActionListener, HaAdminContextIf,
        HaAdminConstantsIf, SwitchTimeInfoListener {

    private static Logger logger = WTLoggerFactory.getLogger(MainPanel.class);

    private JLabel swName = new JLabel();
    private JLabel wwName = new JLabel();
    private JLabel domainId = new JLabel();
    private JLabel dateTime;
    private HashMap session;
    private JApplet context;
    private DocPanel haDocPanel;
    private SecureSANLogin ssLogin;
    private JPopupMenu popup;
    private JTextPane pane;
    private HaDocFactory df;
    private JSplitPane jsp;
    private boolean mainWinResized = false;
    private final String closeURL = "closewin.html";
    private Timer clock;
    private final String dateFormat = "EEE MMM d  yyyy, h:mm a";
    private String currentProtocol = "HTTP";
    private BStatusBar statusBar;
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    /**
     * Constructs the Panel.
     * 
     * @param context
     *            A JApplet type object.
     */
    public MainPanel(JApplet context) {
        // Registers before switchTime is used in the start-up log line, so updates that arrive
        // during construction are not missed.
        init();
        this.setLayout(new BorderLayout());
        this.context = context;
        // The factory is created before getCenterPanel, because the center panel takes its
        // document panel from the factory.
        this.df = (HaDocFactory) HaDocFactory.getInstance(this, true);
        // The center panel is added before showInitialContent, which needs haDocPanel, and before
        // the status bar, which setQuickHelp writes to.
        this.add(getCenterPanel());
        // The status bar must exist before showInitialContent runs, because setQuickHelp writes to
        // it straight away.
        statusBar = new WTStatusBar();
        this.add(statusBar, BorderLayout.SOUTH);
        showInitialContent();
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
                // Read and cleared by the message panel's resize listener in getCenterPanel.
                mainWinResized = true;
            }
        });

        this.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // The divider can only be placed by proportion once the split pane has a real
                // size, so this waits for the first showing change and then removes itself so
                // later show/hide events leave a user-moved divider alone.
                if (HierarchyEvent.SHOWING_CHANGED == (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED)) {
                    MainPanel.this.removeHierarchyListener(this);
                    // 0.9 gives the document panel 90% of the height; in a 500 pixel split the
                    // divider sits near 450.
                    jsp.setDividerLocation(.9);
                }
            }
        });
    }

    /**
     * Registers this panel for switch time updates.
     */
    public void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }
    /**
     * Only the timestamp string is kept; the offset and time zone are ignored, and later log
     * headers show the newest switch time.
     */
    public void switchTimeInfoChanged(String switchTimeStamp, long diff, TimeZone switchTimeZone){
        this.switchTime = switchTimeStamp;
    }

    /**
     * Builds the center panel: a vertical split pane with the HA document
     * panel on top and the message panel below.
     */
    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout(), true);
        // Only the first standard feature is used as the document panel; an empty feature
        // collection throws here and stops construction.
        this.haDocPanel = (DocPanel) df.getStandardFeatures().iterator().next();
        // Create a split pane with the document panel and the message panel in it
        jsp = new JSplitPane();
        jsp.setToolTipText("Drag divider to resize display window");
        jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jsp.setTopComponent(haDocPanel);
        jsp.setBottomComponent(getMessagePanel());
        jsp.setDividerSize(6);
        jsp.setOneTouchExpandable(true);
        jsp.setContinuousLayout(true);

        panel.add(jsp);

        ((JComponent) jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
            // A resize of the message panel alone, such as a divider drag, leaves the divider
            // where the user put it. Only a resize that follows a main panel resize puts it back
            // to 0.9.
            public void componentResized(ComponentEvent ce) {
                /**
                 * After the main window was resized, the divider is moved
                 * back to its default position.
                 */
                if (mainWinResized) {
                    jsp.setDividerLocation(.9);
                }
                // Cleared on every message panel resize, so one main window resize restores the
                // divider at most once.
                mainWinResized = false;
            }
        });

        return panel;
    }

    /**
     * Shows the initial content of the window. Also starts a timer that
     * periodically refreshes the content.
     */
    private void showInitialContent() {
        this.setQuickHelp("Fetching switch data ...");
        // The first fetch runs in the constructor, before the timer starts, so the panel shows
        // data without waiting 15 seconds.
        haDocPanel.showContent();
        this.setQuickHelp(haDocPanel.getTip());
        // Fires actionPerformed every 15 seconds (15 * 1000 ms) on the Swing event thread to
        // reload the document panel.
        clock = new Timer(15 * 1000, this);
        clock.start();
        this.showLog("[ HA Admin started: " + switchTime + " ]");
    }

    /**
     * Creates and sets the lower panel for showing configuration changes.
     */
    private JScrollPane getMessagePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EtchedBorder());
        pane = new JTextPane();
        pane.setToolTipText("Displays action performed on the Switch");
        pane.setEditable(false);
        panel.add(pane);
        JScrollPane pp = new JScrollPane(panel);
        pane.addKeyListener(new menuKey());

        return pp;
    }

    /**
     * Creates the pop up object for debug feature.
     */
    private void createPopup() {
        popup = new JPopupMenu();
        // The check box starts from the current trace setting, so it matches Debug.debug when
        // first shown.
        final JMenuItem showTraceItem = new JCheckBoxMenuItem("Show Trace",
                Debug.debug);
        showTraceItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
                ActionEvent.ALT_MASK));
        popup.add(showTraceItem);
        showTraceItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Turning trace on or off here also controls whether showResponse writes switch
                // responses.
                Debug.setDebug(((JCheckBoxMenuItem) e.getSource()).isSelected());
            }
        });

    }

    /**
     * Shows the debug popup on the platform's popup trigger.
     */
    private class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // Checked on both press and release because platforms differ in which event is the
            // popup trigger.
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Refreshes the content of the document panel on each timer tick.
     */
    public void actionPerformed(ActionEvent e) {
        haDocPanel.showContent();
    }

    /**
     * Used by Panels for the user action messages tracking.
     *
     * @see HaAdminContextIf
     */
    public void addLog(String message) {
        // The block starts with a newline so each change record is set apart from the message
        // before it.
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("Changes to [ Ha ] Panel at: ");
        sb.append(switchTime + "\n");
        sb.append(message + "\n");
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, Color.black);
        StyleConstants.setItalic(attr, true);
        showMsg(sb.toString(), attr);
    }

    /**
     * Used for showing log messages in normal font.
     * 
     * @see HaAdminContextIf
     */
    public void showLog(String log) {
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, Color.black);
        showMsg(log, attr);
    }

    /**
     * Used for interested Panels for error messages.
     * 
     * @see HaAdminContextIf
     */
    public void showError(String err) {
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, Color.red);
        showMsg("[Error]: " + err, attr);
    }

    /**
     *
     * Used for interested Panels for warning messages.
     *
     * @see HaAdminContextIf
     */
    public void showWarning(String warning) {
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, Color.orange);
        showMsg("[Warning]: " + warning, attr);
    }

    /**
     *
     * Used for interested Panels for displaying switch response messages.
     *
     * @see HaAdminContextIf
     */
    public void showResponse(String rsp) {
        // Switch responses are logged only while trace is on; otherwise they are thrown away
        // rather than kept for later.
        if (!Debug.debug)
            return;
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, Color.magenta);
        showMsg(rsp, attr);
    }

    /**
     * Shows Messages of differents types like debug, action and exception.
     */
    public void showMsg(String msg, AttributeSet attr) {
        // Any failure while inserting is dropped, so the logging methods never throw to their
        // callers.
        try {
            Document d = pane.getDocument();
            // Null, empty or blank messages are dropped, so callers may pass them without adding
            // blank lines to the log.
            if (msg != null && !msg.trim().equals("")) {
                msg = msg + "\n";
                // Appends at the end of the document, so messages show up in call order.
                d.insertString(d.getLength(), msg, attr);
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Used by Panels for window status messages.
     * 
     * @see HaAdminContextIf
     */
    public void setQuickHelp(String msg) {
        statusBar.displayMessage(msg);
    }

    /**
     * Used for setting tool tip help on the status bar message.
     * 
     * @see HaAdminContextIf
     */
    public void setQuickHelp(JComponent component) {
        statusBar.displayMessage(component.getToolTipText());
    }

    /**
     * Shows the switch name on the banner label.
     * 
     * @see HaAdminContextIf
     */
    public void setSwitchName(String switchName) {
        swName.setText("SwitchName: " + switchName);
    }

    /**
     * Shows the world wide name on the banner label.
     * 
     * @see HaAdminContextIf
     */
    public void setWorldWideName(String wwn) {
        wwName.setText("    WWN: " + wwn);
    }

    /**
     * Shows the domain Id on the banner label.
     * 
     * @param di
     *            the domain Id to show.
     * 
     * @see HaAdminContextIf
     */
    public void setDomainID(String di) {
        domainId.setText("    DomainId: " + di);
    }

    /**
     * Returns the switch type stored in the session, or -1 if none is set.
     */
    public int getSwitchType() {
        // Throws ClassCastException if something other than an Integer was stored under
        // "switchType".
        Integer swType = (Integer) getAttribute("switchType");
        return swType != null ? swType.intValue() : -1;
    }

    /**
     * Stores the switch type in the session.
     * 
     * @param familyId
     *            The switch Family type.
     * 
     * @see HaAdminContextIf
     */
    public void setSwitchType(int familyId) {
        setAttribute("switchType", new Integer(familyId));
    }

    /**
     * Closes the main application / applet window.
     * 
     * @see HaAdminContextIf
     */
    public void close() {
        // Only a WTApplet can report application mode; any other JApplet is treated as a browser
        // applet.
        boolean isApp = false;
        if (context instanceof WTApplet)
            isApp = ((WTApplet) context).isApplication();
        if (!isApp) {

            URL u = null;
            try {
                // In a browser the close page is resolved against the document base and shown in
                // place of the applet page.
                u = new URL(context.getDocumentBase(), closeURL);
                context.getAppletContext().showDocument(u);
            } catch (Exception e) {
                showException(e);
            }
        } else {
            if (context instanceof WTApplet) {
                // In application mode the applet is destroyed before its frame is hidden; with no
                // parent frame nothing is done.
                WTApplet am = (WTApplet) context;
                Frame f = am.getParentFrame(this);
                if (f != null) {
                    am.destroy();
                    f.setVisible(false);
                    f = null;
                }
            }
        }
    }

    /**
     * @see HaAdminContextIf
     */
    public URL getDocumentBase() {
        return context.getDocumentBase();
    }

    /**
     * @see HaAdminContextIf
     */
    public URL getCodeBase() {
        return context.getCodeBase();
    }

    /**
     * Used to get encoded password.
     * 
     * @see HaAdminContextIf
     */
    public String getEncodedPassword() {
        // If getParameter throws, the empty string is returned; if the parameter is missing, the
        // result comes from getParameter as is.
        String encodedPassword = "";
        try {
            encodedPassword = context.getParameter("token");
        } catch (Exception e) {
            logger.error("Exception in getEncodedPassword method: ", e, new Object[0]);
        }
        return encodedPassword;
    }

    /**
     * Returns true when the access type parameter grants read-write access.
     * 
     * @see HaAdminContextIf
     */
    public boolean hasPostPrivilege() {
        boolean restrict = false;
        String accessType = "";
        try {
            accessType = context.getParameter("accesstype");
            // "R" and any value other than "RW", including a missing parameter, give false; only
            // "RW", ignoring case and surrounding spaces, grants post privilege.
            if (accessType != null && accessType.trim().equalsIgnoreCase("R")) {
                restrict = false;
            } else if (accessType != null
                    && accessType.trim().equalsIgnoreCase("RW")) {
                // The name restrict stands for the value returned, so true here means writes are
                // allowed.
                restrict = true;
            }
        } catch (Exception e) {
            logger.error("Exception in hasPostPrivilege method:{0} ", e, new Object[0]);
        }
        return restrict;
    }

    /**
     * Checks whether the request is a simulated one. It arrives as a URL
     * parameter, when not called as a standalone application.
     * 
     * @see HaAdminContextIf
     */
    public boolean isSimulating() {
        boolean isSimulating = false;
        String simulate = "";
        try {
            simulate = context.getParameter("simulation");
            if (simulate != null) {
                // Boolean.valueOf is true only for "true" in any case; any other text gives false.
                isSimulating = Boolean.valueOf(simulate).booleanValue();
            }
        } catch (Exception e) {
            logger.error("Exception in isSimulation method:{0} ", e, new Object[]{simulate});
        }
        return isSimulating;
    }

    /**
     * Obtains a URL parameter indicating the context in which the simulation
     * data shall be produced.
     * 
     * @return The simulation context.
     * 
     * @see HaAdminContextIf
     */
    public String getSimulationContext() {
        String simulateUrl = "";
        try {
            simulateUrl = context.getParameter("simulationcontext");
        } catch (Exception e) {
            logger.error("Exception in getSimulationContext method: {0}",
                    new Object[]{simulateUrl, e});
        }
        return simulateUrl;
    }

    /**
     * Sets WAIT cursor on the main Window.
     * 
     * @see HaAdminContextIf
     */
    public void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Sets NORMAL cursor on the main Window.
     * 
     * @see HaAdminContextIf
     */
    public void setNormalCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * @see HaAdminContextIf
     */
    public void showDocument(URL url) {
        context.getAppletContext().showDocument(url);
    }

    /**
     * @see HaAdminContextIf
     */
    public void showDocument(URL url, String target) {
        context.getAppletContext().showDocument(url, target);
    }

    /**
     * @see HaAdminContextIf
     */
    public void addLicensedFeature(int LICENSED_FEATURE) {
    }

    /**
     * @see HaAdminContextIf
     */
    public void removeLicensedFeature(int LICENSED_FEATURE) {
    }

    /**
     * Stores a value in the session map, creating the map on first use.
     * 
     * @see HaAdminContextIf
     */
    public void setAttribute(Object key, Object value) {
        // The session map is created lazily, so getAttribute has to allow for it being null.
        if (session == null) {
            session = new HashMap();
        }
        session.put(key, value);
    }

    /**
     * Returns a value from the session map, or null if none is stored.
     * 
     * @see HaAdminContextIf
     */
    public Object getAttribute(Object key) {
        Object value = null;
        if (session != null) {
            value = session.get(key);
        }
        return value;
    }

    /**
     * Shows the Exception information to the user.
     * 
     * @param ex
     */
    public final void showException(Object ex) {
        String message = null;
        Exception exception = null;
        String title = null;
        int severity = 0;
        int androidType = 0;
        // Every dialog title starts with the module name, for example "HA Admin :  Switch
        // Exception".
        String prefix = this.getModuleName() + " :  ";

        if (ex instanceof SwitchException) {
            exception = (SwitchException) (Exception) ex;
            message = ((SwitchException) exception).getMessage();

            // A SwitchException whose message is "QUIT" is taken as a quiet exit and shows no
            // dialog.
            if (message.equals("QUIT")) {
                return;
            }

            title = ((SwitchException) exception).getTitle();
            if (title == null) {
                title = prefix + "Switch Exception";
            } else {
                title = prefix + title;
            }
            // Switch exceptions are always shown as errors; the other switch types bring their own
            // severity.
            severity = 2;

        } else if (ex instanceof DataConflictException) {
            exception = (DataConflictException) (Exception) ex;
            message = ((DataConflictException) exception).getMessage();
            title = ((DataConflictException) exception).getTitle();
            if (title == null) {
                title = prefix + "DataConflict Exception";
            } else
                title = prefix + title;
            severity = ((DataConflictException) exception).getSeverity();
        } else if (ex instanceof DataFormatException) {
            exception = (DataFormatException) (Exception) ex;
            message = ((DataFormatException) exception).getMessage();
            title = ((DataFormatException) exception).getTitle();
            if (title == null) {
                title = prefix + "DataFormat Exception";
            } else
                title = prefix + title;
            severity = ((DataFormatException) exception).getSeverity();
        } else if (ex instanceof ChangesNotAppliedException) {
            exception = (ChangesNotAppliedException) (Exception) ex;
            message = ((ChangesNotAppliedException) exception).getMessage();
            title = ((ChangesNotAppliedException) exception).getTitle();
            if (title == null) {
                title = prefix + "Changes Not Applied";
            } else
                title = prefix + title;
            severity = ((ChangesNotAppliedException) exception).getSeverity();
        } else if (ex instanceof SwitchClientException) {
            exception = (SwitchClientException) (Exception) ex;
            message = ((SwitchClientException) exception).getMessage();
            title = ((SwitchClientException) exception).getTitle();
            if (title == null) {
                title = prefix + "Switch Client Exception";
            } else
                title = prefix + title;
            severity = ((SwitchClientException) exception).getSeverity();
        }
        // displays any exceptions caught
        else if (ex instanceof Throwable) {
            
            logger.error("Error:", new Object[]{ex});
            message = ((Throwable) ex).toString();
            title = prefix + "Malfunction";
            severity = 2;
        } else if (ex instanceof String) {
            message = (String) ex;
            title = prefix + "Message";
            // A plain string is shown as an information dialog rather than an error.
            severity = 0;
        }
        // null or any other object
        else {
            if (ex != null) {
                message = ex.toString();

            } else {
                message = "Fatal: Null Pointer Exception";
            }
            title = prefix + "Malfunction";
            severity = 2;
            Debug.printTrace((Exception) ex);
        }
        // 2 maps to error, 1 to warning, 0 to information; any other severity leaves androidType
        // at 0.
        switch (severity) {
        case 2:
            androidType = JOptionPane.ERROR_MESSAGE;
            break;
        case 1:
            androidType = JOptionPane.WARNING_MESSAGE;
            break;
        case 0:
            androidType = JOptionPane.INFORMATION_MESSAGE;
            break;
        }
        try {
            // With no enclosing Frame, such as before the panel is placed in a window, nothing is
            // shown and the exception is not logged here.
            if (this.getAppletParentFrame() == null) {
                return;
            } else {
                JOptionPane.showMessageDialog(getAppletParentFrame(), message,
                        title, androidType);
            }
        } catch (RuntimeException e) {
            logger.error("Failed to show the exception", e, new Object[0]);
        }
    }

    /**
     * Returns the parent frame of the JApplet.
     * 
     * @return Returns the Frame.
     */
    public Frame getAppletParentFrame() {
        Frame frame = null;
        Component parent = context.getParent();
        // Walks up from the applet through its containers to the nearest Frame; null if the applet
        // has none above it.
        while (parent != null && !(parent instanceof Frame))
            parent = parent.getParent();
        if (parent != null)
            frame = (Frame) parent;

        return frame;
    }

    /**
     * Returns the context of the main JApplet window.
     * 
     * @return Returns the context of the main JApplet window
     */
    public JApplet getApplet() {
        return context;
    }

    public String getModuleName() {
        return "HA Admin";
    }

    public void setAllButtons(boolean flag) {
        if (haDocPanel != null) {
            haDocPanel.setButtons(flag);
        }
    }

    /**
     * @see HaAdminContextIf
     */
    public SecureSANLogin getLogin() {
        return ssLogin;
    }

    public void setLogin(SecureSANLogin login) {
        ssLogin = login;
    }

    private class menuKey extends KeyAdapter {
        /**
         * Activates the debug popup on Alt + keypad plus.
         * 
         * @param e
         *            A KeyEvent type object.
         */
        public void keyPressed(KeyEvent e) {
            // Alt plus the keypad plus key turns on the trace popup once; later presses do nothing
            // because popup is no longer null.
            if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_ADD) {
                if (popup == null) {
                    createPopup();
                    // The mouse listener is added in the same step as the popup is built, so
                    // PopupListener never sees a null popup.
                    pane.addMouseListener(new PopupListener());
                    logger.debug("Trace show activated...", new Object[0]);
                }
            }
        }

    }

    /**
     * @see HaAdminContextIf
     */
    public boolean isSwitchEnabled() {
        return true;
    }

    public void setSwitchInfo() {
    }

    /**
     * Starts the content refresh timer.
     */
    public void startTimer() {
        logger.debug("Start Timer", new Object[0]);
        // clock is created in the constructor, so starting and stopping it is possible at any time
        // after construction.
        clock.start();
    }

    /**
     * Stops the content refresh timer.
     */
    public void stopTimer() {
        Debug.print("Stop Timer");
        clock.stop();
    }

    public String getCurrentProtocol() {
        return currentProtocol;
    }

    public void setCurrentProtocol(String currentProtocol) {
        this.currentProtocol = currentProtocol;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

}
