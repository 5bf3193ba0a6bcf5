/*
 * Runs either a standalone TCP graph or the full performance monitor UI, chosen in init by the
 * "task" applet parameter. For the monitor path, initModule registers for switch-name changes and
 * starts a SwingWorker. The worker's construct builds a desktop pane holding a PerfFrame behind a
 * progress window, and its finished step decorates and shows the parent frame in application mode.
 * A session listener forwards account-list changes to that PerfFrame's APM menu. References
 * recorded through addRefToInUseSet are released one by one with SecureRequest in destroy. main
 * runs the applet inside its own JFrame, taking the IP address from the first argument.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.WindowConstants;

public class PerfMonitorApplet extends WTApplet implements SwitchNameChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(PerfMonitorApplet.class);
    private PerfFrame mainFrame = null;
    private HashSet refsInUseSet = null;
    /**
     * Set to true by initialize when the "simulation" parameter equals "true" in any case; nothing
     * shown resets it, and being static it is shared by every instance.
     */
    public static boolean simulated = false;
    private JDesktopPane desk;
    private BStatusBar bStatusBar;
    private JScrollPane jsp;
    private SwingWorker worker;
    private TCPGraph tcpGraph = null;
    /**
     * These two fields hold parameter names, not values; tcpTaskName is the value of the "task"
     * parameter that selects the TCP graph path.
     */
    private String task = "task";
    private String taskParameters = "taskParameters";
    private String tcpTaskName = "TcpPerfGraph";
    
    public PerfMonitorApplet() {
        super(WTModule.PerfMonitor);
    }

    public void init() {
        super.init();
        // The factory gets the code base before either branch runs, so TCPGraph and the monitor
        // path both see it.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        // This local shadows the field: the field supplies the parameter name and the local holds
        // its value.
        String task = getParameter(this.task);
        if (task != null && task.equals(tcpTaskName)) {
            // Requires "taskParameters" to be present with at least two comma-separated values;
            // for "a,b" the graph gets "a" and "b". The parameter is split once per getArguments
            // call.
            tcpGraph = new TCPGraph(getArguments()[0], getArguments()[1]);
            tcpGraph.setApplication(true);
        } else {
            initModule();
        }
    }

    public void initModule() {        
        // Held final so the anonymous worker can set the icon, title and size on this same frame.
        final Frame frame = getParentFrame(this);
        
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        
        //Task to perform after content is set, if it is an application?  make window visible
        worker = new SwingWorker() {                                            
            public Object construct() {
                final Frame frameParam = frame;
                // The progress window is parented to the applet's frame and is what construct
                // returns for finished to retrieve through get().
                BProgressWindow pWindow = new BProgressWindow("Please Wait", 
                                                              "Performance Monitor",
                                                              frame); 
                pWindow.start(8);
                try {
                    initialize(pWindow);
                    pWindow.setActivity("Initialization... done");
                    pWindow.setProgress(100);
                    validate();                 
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(frameParam,
                                                  ex.getMessage(),
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
                return pWindow;
            }       
            public void finished() {
                ((BProgressWindow)get()).stop();
                // In applet mode finished only stops the progress window; the icon, title, size
                // and preferences apply only to the application frame.
                if (isApplication()) {
                    try {
                        Image ico = Toolkit.getDefaultToolkit().getImage(
                                this.getClass().getResource(
                                        "/perf_monitor_16.gif"));
                        frame.setIconImage(ico);
                        // Without proxy mode the title comes from getTitle; with it, the title is
                        // the switch Ethernet IP followed by " - " and the module description.
                        if(!isProxyModeEnabled()) {
	                        String title = getTitle(WTModule.PerfMonitor.getDescription());
	                        frame.setTitle(title);
                        } else {
                        	frame.setTitle(AdvSwitchFactory.getInstance()
                                    .getSwitch(false).getSwitchEtherIP()
                                    + " - "
                                    + WTModule.PerfMonitor.getDescription());
                        }
                        // The size is set before restorePreferences and before the frame is made
                        // visible, so the window is never shown at another size first.
                        frame.setSize(800, 630);
                        frame.validate();
                        restorePreferences();
                        frame.setVisible(true);
                    } catch (Exception ex) {
                        logger.error("Error Occurred:", ex);                    
                    }
                }
            }
        };
        
        // The worker starts before the session listener is registered, so a session event can
        // arrive before initialize has created mainFrame.
        worker.start();
        
        SecureSANManager.getInstance().addSessionEventListener(new SessionEventListener(){

            public void userADListChanged(SessionEvent e) {
                try {
                    // mainFrame is null until initialize finishes and again after close or
                    // destroy, so events in those windows are ignored.
                    if(null != mainFrame) {
                        mainFrame.updateAPMMenu(e.getSessionInfo());
                    }
                } catch (Exception ex) {
                    logger.error("Error Occurred:", ex);
                }
                
            }

            // The remaining session events are accepted but have no effect on this module.
            public void userVFListChanged(SessionEvent event) {
                
            }

            public void sessionInvalid(SessionEvent event) {
            }

            public void adChanged(SessionEvent event) {
                
            }

            public void vfChanged(SessionEvent event) {
                
            }

            public void vfEnabledChanged(SessionEvent event) {
                
            }});
    }

    /**
     * Builds the content pane: a status bar in the south and a scroll pane in the centre whose
     * viewport shows a desktop pane holding the PerfFrame. Any exception is shown in a dialog and
     * leaves the later fields unset.
     */
    public void initialize(BProgressWindow bpw) {
        try {
            
            desk = new JDesktopPane();
            getContentPane().setLayout(new BorderLayout());
            bStatusBar = new WTStatusBar();
            getContentPane().add("South",bStatusBar);
            String simu = getParameter("simulation");
            if (simu != null && simu.equalsIgnoreCase("true")) {
                simulated = true;
            }
            // Advances the shared progress window once before the PerfFrame, which receives the
            // same window, is constructed.
            bpw.increaseProgress();
            mainFrame = new PerfFrame(this, bpw);
            // The reference set is created only after the PerfFrame is constructed, so
            // addRefToInUseSet works only after this line.
            refsInUseSet = new HashSet();
            getRootPane().putClientProperty("defeatSystemEventQueueCheck",Boolean.TRUE);
            desk.add(mainFrame);
            jsp = new JScrollPane();
            // An explicit viewport wraps the desktop pane so getDeskScrollPane callers can scroll
            // it.
            JViewport jvp = new JViewport();
            jvp.setView(desk);
            jsp.setViewport(jvp);
            getContentPane().add(jsp, BorderLayout.CENTER);
            
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this,
                                          ex.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            
        }
    }

    public JScrollPane getDeskScrollPane(){
        return jsp;
    }

    public JDesktopPane getDesktopPane() {
        return desk;
    }

    /**
     * Always allows logout without asking.
     */
    public boolean confirmLogout() {
        return true;
    }
    
    /**
     * Disposes the PerfFrame first. In application mode it then hides and disposes the parent
     * frame, runs destroy, and exits the JVM unless this is a submodule. In applet mode it asks
     * the browser to show closewin.html resolved against the document base.
     */
    public void close() {
	if (mainFrame != null) {
		mainFrame.dispose();
		mainFrame = null;
	}
	if(isApplication()){
	    Frame parentFrame = getParentFrame(this);
	    parentFrame.setVisible(false);
	    parentFrame.dispose();
                destroy();
                if(!isSubModule()) {
	            System.exit(0);
                }
        }else{
	    String redirect_page = "closewin.html";
    	    URL url;
    	    try {
    		url = new URL(getDocumentBase(), redirect_page);
    		getAppletContext().showDocument(url);
    	    } catch (MalformedURLException e) {
    		logger.error("Error Occurred:", e);
    	    }
        }
    }

    
    /**
     * refsInUseSet is null before initialize and after destroy, so add and remove only work
     * between those two calls.
     */
    public void addRefToInUseSet(String ref) {
        refsInUseSet.add(ref);
    }
    
    public void removeRefFromInUseSet(String ref) {
        refsInUseSet.remove(ref);
    }

    /**
     * Releases every reference still in the set by sending a SecureRequest with a null second
     * argument and retries. The set is then nulled, so a second destroy skips the loop. The
     * name-change listener is removed only after super.destroy.
     */
    public void destroy() {
        if (mainFrame != null) {
            mainFrame.dispose();
            mainFrame = null;
        }
        if (refsInUseSet != null && !refsInUseSet.isEmpty()) {
            Iterator i = refsInUseSet.iterator();
            while (i.hasNext()) {
                String ref = (String)i.next();
                SecureRequest req = new SecureRequest(ref, null);
                req.sendWithRetry(getDocumentBase());
            }
        }
        refsInUseSet = null;
        super.destroy();
        SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
    }
    private String[] getArguments(){
        String parameters = getParameter(this.taskParameters);
        String[] split = null;
        split = parameters.split(",");
        return split;
    }

    /**
     * Needs the switch IP as args[0]. setApplication(true) runs before init, so the worker later
     * decorates pmFrame, the applet's parent frame.
     */
    public static void main(String[] args) throws Exception {
        WTApplet.setLookAndFeel();
        JFrame pmFrame = new JFrame("Performance Monitor");
        final JFrame frame = pmFrame;
        final PerfMonitorApplet applet = new PerfMonitorApplet();
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
        pmFrame.getContentPane().add(applet);
        applet.init();
        applet.start();

        // Closing does nothing by default so the listener controls the order: hide, release
        // references in destroy, dispose, then exit.
        pmFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pmFrame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                frame.setVisible(false);
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });

    }

    /**
     * Builds the title as host, switch name and module description; if the code base fails the
     * host stays empty, so name "sw1" gives " - sw1 - " followed by the description.
     */
    public void switchNameChanged(String name) {
		String codeBase = "";
		try {
			codeBase = getCodeBase().getHost();
		} catch (Exception e) {
			logger.error("WTApplet: Exception in getTitle", e);
		}
		String title = codeBase + " - " + name + " - " + WTModule.PerfMonitor.getDescription();
		getParentFrame(this).setTitle(title);
	}
    
    
}
