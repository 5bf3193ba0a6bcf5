/*
 * Builds the Fabric Watch applet's main panel: a split pane with the navigation panel on the left
 * and the operation panel on the right, a status bar that shows the time, and a Configure > Alarm
 * Filter menu that reads and writes the switch's alarm filter flag. The constructor links two area
 * combo boxes as mutual listeners and stores them as session attributes. It then loads the
 * threshold table from the applet and builds the components, then registers for switch time
 * changes. The panel also serves as the context the child panels call for status text, error
 * dialogs, session attributes, listener registration and requests forwarded to the applet.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.SwitchFactoryForCal;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class MainPanel extends JPanel implements FabricWatchConstants, 
                                                 FabricWatchContext, 
                                                 SwitchTimeInfoListener {

    private static Logger logger = WTLoggerFactory.getLogger(FabricWatchConstants.class);

    /**
     * Resolved against the applet's document base in close(), so the page shown is a sibling of
     * the applet's page.
     */
    private final String closeURL = "closewin.html";

    private JApplet context;

    /**
     * Indexed first by class id; each row holds AreaItem objects that the AreaList code casts to.
     * Loaded once in the constructor, and AreaList.updateAreaList reads it, so it must be set
     * before any area list is updated.
     */
    private Object[][] fwThresholds;

    private NavigationPanel navPanel;
    private OperationPanel opPanel;

    private BStatusBar bStatusBar;
    private JLabel statusBar;

    private JLabel dateTime;

    /**
     * The two lists listen to each other, so picking an area in one selects the same area in the
     * other; external listeners attach only to areaList1.
     */
    private final AreaList areaList1=new AreaList();
    private final AreaList areaList2=new AreaList();

    private int isFWAlarmFilterSet = 0;
    private String switchWWN;

    private JMenuItem enableMenuItem, disableMenuItem;
    private UIContextRenderer r_enableMenuItem, r_disableMenuItem;
    private StringBuffer swLog = new StringBuffer();

    /**
     * Created on the first setAttribute call; until then getAttribute returns null for every key.
     */
    private java.util.HashMap session;
   
    private BProgressWindow window;
	/**
	 * Seeded from the handler when the field is initialised, then replaced by each
	 * switchTimeInfoChanged and setDateTime call.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    public MainPanel(JApplet context, BProgressWindow window) {
	super();
	this.context = context;
	this.window = window;

	// Add for global attribute
	setAttribute("AlarmAreaList", areaList1);
	setAttribute("ThreshmAreaList", areaList2);

	window.setActivity("Initializing listeners ...");
	areaList1.addAreaChangeListener(areaList2);
	areaList2.addAreaChangeListener(areaList1);
	window.increaseProgress();

	window.setActivity("Initializing thresholds ...");
	// The applet must be a VersionBase, or this cast throws ClassCastException.
	fwThresholds = ((VersionBase)context).initThresholds();
	window.increaseProgress();

	window.setActivity("Initializing user interface ...");
	// Components are built before init registers the time listener, because the callback uses the
	// status bar and the menu items.
	initComponents();
	
	init();
	window.setActivity("Initializing user interface ... Done.");
	window.increaseProgress();
    
    }
    
    
    public void init() {
    	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

	/**
	 * The error and time zone arguments are ignored; each time update also re-reads the alarm
	 * filter state so the menu tracks the switch.
	 */
	public void switchTimeInfoChanged(String switchTime, long error,
			TimeZone timeZone) {
		this.switchTime = switchTime;
		setStatusForSubMenu(isFWAlarmFilterEnabled());
		updateSwitchTimeDisplay(switchTime);
	}

	public void updateSwitchTimeDisplay(String currentSwitchTime) {
		final String switchTime = currentSwitchTime;

        // The label text is the current local calendar time formatted by IPUtil.getTime, and the
        // update is queued onto the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bStatusBar.updateLabel(bStatusBar.getMessageLabel(), Color.black, IPUtil.getTime(GregorianCalendar.getInstance()));
			}
		});
	}
    
    private void initComponents() {
	setLayout(new BorderLayout());
	
	dateTime = new JLabel(
		"Time", JLabel.LEFT
	                      );
		dateTime.setName("Time");
		dateTime.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
        	// Click counts grow within one burst, so five quick clicks produce counts 1 through 5:
        	// count 3 turns debugging on and count 5 turns it off again.
        	int count = e.getClickCount();

        	if (count == 3) {
        		Debug.debug = true;
        		System.err.println("Enable Fabric Watch debugger ...");
        	}
        	else if (count == 5) {
        		Debug.debug = false;
        		System.err.println("Disable Fabric Watch debugger ...");
        	}
        }
	});
	
	// The time label is passed as an extra component, and the bar's message label is what later
	// receives time updates.
	bStatusBar = new com.obroren.web.common.gui.WTStatusBar(
		             new JComponent[] { dateTime }, null); 
	
	navPanel = new NavigationPanel(this);
	window.increaseProgress();
	opPanel = new OperationPanel(this);
	window.increaseProgress();
	NewJSplitPane sp = new NewJSplitPane();
	sp.add(navPanel, JSplitPane.LEFT);
	sp.add(opPanel, JSplitPane.RIGHT);
	sp.setDividerLocation(170);
	sp.setDividerSize(1);
	
	//Create a JMenu Bar
	JMenuBar jmenubar = new JMenuBar();
	
	//Add the Menu Items to the Menu 
	JMenu configure = new JMenu("Configure");
	configure.setMnemonic(KeyEvent.VK_C);
	JMenu alarmFilterMenu = new JMenu("Alarm Filter");
	alarmFilterMenu.setMnemonic(KeyEvent.VK_A);
	enableMenuItem = new JMenuItem("Enable");
	enableMenuItem.setMnemonic(KeyEvent.VK_E);
	disableMenuItem = new JMenuItem("Disable");
	disableMenuItem.setMnemonic(KeyEvent.VK_D);
	
	if (enableMenuItem != null) {
		// Both items share the "FW_EnableDisable_Menu" context key; beforeActive is paired with
		// the afterDeactive calls in finalize.
		r_enableMenuItem = new DefaultUIContextRenderer(enableMenuItem,
				"FW_EnableDisable_Menu");
		r_enableMenuItem.beforeActive();
	}

	if (disableMenuItem != null) {
		r_disableMenuItem = new DefaultUIContextRenderer(
				disableMenuItem, "FW_EnableDisable_Menu");
		r_disableMenuItem.beforeActive();
	}

	jmenubar.add(configure);
	configure.add(alarmFilterMenu);
	alarmFilterMenu.add(enableMenuItem);
	alarmFilterMenu.add(disableMenuItem);
	getApplet().setJMenuBar(jmenubar);
	// Cached for the menu actions; isFWAlarmFilterEnabled looks the WWN up again on its own.
	switchWWN = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
	setStatusForSubMenu(isFWAlarmFilterEnabled());
	enableMenuItem.addActionListener(  new ActionListener(){
	public void actionPerformed(ActionEvent ae){
		int response = JOptionPane.showConfirmDialog(MainPanel.this,
				"Do you want to enable the Fabric Watch Alarm Filter?",
				"Confirmation", JOptionPane.YES_NO_OPTION);
		// The menu state is re-read from the switch after the write instead of being assumed; on a
		// DaoException the trace is printed and the menu is left as it was.
		if (response == JOptionPane.YES_OPTION) {
			try {
				SwitchFactoryForCal.getInstance().setFWAlarmFilter(
						switchWWN, 1);
				setStatusForSubMenu(isFWAlarmFilterEnabled());
			} catch (DaoException de) {
				de.printStackTrace();
			}
		}
	}

	}  );

	disableMenuItem.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent ae) {
		int response = JOptionPane.showConfirmDialog(MainPanel.this,
				"Do you want to disable the Fabric Watch Alarm Filter?",
				"Confirmation", JOptionPane.YES_NO_OPTION);
		// Mirrors the enable action but writes 0.
		if (response == JOptionPane.YES_OPTION) {
			try {
				SwitchFactoryForCal switchFactory = SwitchFactoryForCal
						.getInstance();
				switchFactory.setFWAlarmFilter(switchWWN, 0);
				setStatusForSubMenu(isFWAlarmFilterEnabled());
			} catch (DaoException de) {
				de.printStackTrace();
			}
		}
	}});

	
	
	add(sp, BorderLayout.CENTER);
	add(bStatusBar, BorderLayout.SOUTH);
    }
    
    /**
     * A value of 1 means the filter is on, so only Disable is clickable; any other value,
     * including the 0 returned when the query fails, leaves only Enable clickable.
     */
    private void setStatusForSubMenu(int filterStatus){
    	if (filterStatus == 1) {
			enableMenuItem.setEnabled(false);
			disableMenuItem.setEnabled(true);
			disableMenuItem.setToolTipText("FW alarm is disabled ");
		} else {
			enableMenuItem.setEnabled(true);
			enableMenuItem.setToolTipText("FW alarm is enabled ");
			disableMenuItem.setEnabled(false);
		}

    }
    
    /**
     * The message is logged with a "[Status] " prefix and then shown in the status bar.
     */
    public void setStatus(String message) {
    	Debug.print("[Status] " + message);
    	
    	  bStatusBar.displayMessage(message);
    }
    
    /**
     * The navigation panel sets up its class selection before the operation panel starts.
     */
    public void start() {
		navPanel.initClassSelection();   
		opPanel.start();
    }
    
    public void stop() {
    	opPanel.stop();
    }

	/**
	 * Does nothing until the time label exists and the handler is available; it then pulls the
	 * latest switch time, refreshes the menu and updates the status bar with local time.
	 */
	public void setDateTime()
	{
		SwitchTimeInfoHandler handler = SwitchTimeInfoHandler.getInstance();
		
		if(dateTime != null) {
			if (handler != null) {
				
				switchTime = handler.getLatestSwitchTime();
				setStatusForSubMenu(isFWAlarmFilterEnabled()); 
				bStatusBar.updateLabel(bStatusBar.getMessageLabel(), Color.black, IPUtil.getTime(GregorianCalendar.getInstance()));
			} 	
		}
	}

    /**
     * Any exception is printed and yields 0, so a failed query looks the same as a disabled filter
     * to setStatusForSubMenu.
     */
    public int isFWAlarmFilterEnabled() {
	int isAlarmFilterEnabled = 0;
	String switchWWN = AdvSwitchFactory.getInstance().getSwitch(false)
		.getWwn();
	try {
	    isAlarmFilterEnabled = SwitchFactoryForCal.getInstance()
		    .isFWAlarmFilter(switchWWN);
	} catch (DaoException de){
		de.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return isAlarmFilterEnabled;

 }

    
    /* FabricWatchContext */
    public void addLog(String message) {
    	
    }
    
    /**
     * Null or blank messages are skipped; "ok" is appended as "\nok\n", while "   " adds nothing.
     */
    public void showLog(String message) {
    	if (message != null && !message.trim().equals(""))
    		swLog.append("\n" + message + "\n");
    }
    
    public void setQuickHelp(String message) {
	setStatus(message);
    }
    
    /**
     * The component's tooltip text becomes the status message.
     */
    public void setQuickHelp(JComponent source) {
	setStatus(source.getToolTipText());
    }
    
    /**
     * Any failure to build the URL or show the page is only logged, and the panel stays open.
     */
    public void close() {
	URL url = null;

	try {
	    url=new URL(context.getDocumentBase(),closeURL);
	    context.getAppletContext().showDocument(url);
        } catch(Exception e) {
	    logger.error("Error Occurred:", e, new Object[0]);
	}
    }
    
    /**
     * The instanceof chain runs from specific to general: the named exception types are tested
     * before Throwable, so a SwitchException gets its own title rather than "Malfunction".
     * ExitException and SwitchInterruptedException return without any dialog.
     */
    public final void showException(Object ex) {
	if (ex instanceof Exception)
	    Debug.printTrace((Exception)ex);

	String message = null;
	String title = null;
	byte severity;
	int result = JOptionPane.ERROR_MESSAGE;
	boolean relogon = false;
	int authFaileFatal=0;

    	if (ex instanceof ExitException) {
            System.err.println("FabricWatch Applet will be closed by user");
	    
	    return;
        } else if (ex instanceof SwitchInterruptedException) {
	    Debug.print("Switch has interrupted");

	    return;
        } else if (ex instanceof SwitchException) {
	    message = ((Exception)ex).getMessage();
	    title = "Switch Exception";
	    severity = 2;
	} else if (ex instanceof DataConflictException) {
	    message = ((Exception)ex).getMessage();
	    title = "DataConflict Exception";
	    severity = ((DataConflictException)ex).getSeverity();
	} else if (ex instanceof DataFormatException) {
	    message = ((Exception)ex).getMessage();
	    title = "DataFormat Exception";
	    severity = ((DataFormatException)ex).getSeverity();
	} else if (ex instanceof SwitchClientException) {
	    message = ((Exception)ex).getMessage();
	    title = "Switch Client Exception";
	    severity = ((SwitchClientException)ex).getSeverity();
	} else if (ex instanceof Throwable) {
	    Debug.printTrace((Throwable)ex);

	    message = ex.toString();
	    title = "Malfunction";
	    severity = 2;
	} else if (ex instanceof String) {
	    message = (String)ex;
	    title = "Message";
	    severity = 0;
	} else {
	    message = ex.toString();
	    title = "Malfunction";
	    severity = 2;
	}
	// The match is a plain substring test, so a message such as "Server returned 401" becomes an
	// authentication error with severity 2 and triggers a reload after the dialog.
	if(message.indexOf("403")>=0 || message.indexOf("401")>=0){
	    	authFaileFatal=1;
	    	message="Authentication failed.\nClick OK to reload the current application.";
	    	title="Authentication Error";
	    	severity = 2;    	
	    }

		// close() runs before the dialog appears; because the authentication rewrite comes first,
		// a rewritten message never contains "Quit".
		if ((message.indexOf ("Quit")) >= 0)
		close();

	// Severities outside 0 to 2, which getSeverity could return, leave result at its ERROR_MESSAGE
	// default.
	switch (severity) {
	case 0:
	    result = JOptionPane.INFORMATION_MESSAGE;
	    break;
	case 1:
	    result = JOptionPane.WARNING_MESSAGE;
	    break;
	case 2:
	    result = JOptionPane.ERROR_MESSAGE;
	    break;
	}

	// The dialog is modal, so the reload below waits until the user dismisses it; a
	// RuntimeException while showing it is logged and the reload check still runs.
	try {
		JOptionPane.showMessageDialog(AwtUtil.getParentFrame(context.getParent()), 
								  	  message, title, result);
	} catch (RuntimeException e) {
		logger.error("Error Occurred:", e, new Object[0]);
	}	
	    
	if(authFaileFatal!=0)   ((VersionBase)getApplet()).reload();
	
    }
    
    public void showDocument(URL url) {
	context.getAppletContext().showDocument(url);
    }

    public void showDocument(URL url, String target) {
	context.getAppletContext().showDocument(url, target);

    }

    public URL getCodeBase() {
	return context.getCodeBase();
    }

    public URL getDocumentBase() {
	return context.getDocumentBase();
    }

    public JApplet getApplet() {
	return context;
    }
    
    /**
     * The map is created lazily on first use; a later put with the same key replaces the earlier
     * value.
     */
    public void setAttribute(Object key, Object value) {

	if (session == null) 
		session = new java.util.HashMap();
	
	session.put(key,value);
    }
    
    public Object getAttribute(Object key) {
	Object attr = null;

	if (session != null) 
	    attr = session.get(key);

	return attr;
    }
    
    /**
     * Only "rw" (trimmed, any case) grants access; "r", any other value, or a missing parameter
     * whose null makes trim throw all give false.
     */
    public boolean hasPostPrivilege(){
	boolean hasAccess=false;
	String accessType="";
	try{
		accessType=context.getParameter("accesstype");
		if(accessType.trim().equalsIgnoreCase("r")){
	    	hasAccess=false;
	    }else if(accessType.trim().equalsIgnoreCase("rw")){
	    	hasAccess=true;
	    }
	    Debug.print("accessType: "+accessType);
	   }catch(Exception e){
	   	Debug.print("Exception in hasPostPrivilege method: "+e.getMessage());
	   }

	return hasAccess; 
    }

    public Object[][] getThresholds() {
    	return fwThresholds;
    }

    /**
     * Shows the wait cursor while the panel is blocked and the default cursor otherwise.
     */
    public void setBlockEnabled(boolean enabled) {
    	context.setCursor(Cursor.getPredefinedCursor(
		              enabled?Cursor.WAIT_CURSOR:Cursor.DEFAULT_CURSOR));
    }

    /**
     * Class change listeners are held by the navigation panel, not here.
     */
    public void addClassChangeListener(ClassChangeListener l) {
	navPanel.addClassChangeListener(l);
    }

    public void removeClassChangeListener(ClassChangeListener l) {
	navPanel.removeClassChangeListener(l);
    }

    /**
     * Only areaList1 carries external listeners; areaList2 reaches them by mirroring its selection
     * into areaList1.
     */
    public void addAreaChangeListener(AreaChangeListener l) {
	areaList1.addAreaChangeListener(l);
    }

    public void removeAreaChangeListener(AreaChangeListener l) {
	areaList1.removeAreaChangeListener(l);
    }

    public void updateAreaList(int classId) {
        // The flags are taken before the update because AreaList.updateAreaList returns early for
        // an unchanged class. For example, the first call for class 0 rebuilds both lists and
        // removes item 1 once, while a repeat call finds both flags false and removes nothing
        // more.
        boolean rebuilt1 = areaList1.curClassId != classId;
        boolean rebuilt2 = areaList2.curClassId != classId;
        areaList1.updateAreaList(classId);
        areaList2.updateAreaList(classId);
        
        // For the first agent class, drop the second area from both lists
        try {
            // The result is not used; if this or the name lookup throws, the removal is skipped
            // and the error is logged.
            SwitchHAMonitor.getHardwareCapWrapper();
        
            if (FabricWatchConstants.AGENT_NAMES[classId].equalsIgnoreCase(FabricWatchConstants.AGENT_NAMES[0])) {
                if (rebuilt1) areaList1.removeItemAt(1);
                if (rebuilt2) areaList2.removeItemAt(1);
                this.repaint();
        
            }
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex, new Object[0]);
        }
    }

    /**
     * Both sendRequest overloads forward to the applet, which must be a VersionBase.
     */
    public InputStream sendRequest(String command, URL url, boolean isByteData) throws Exception {
    	return ((VersionBase)getApplet()).sendRequest(command, url, isByteData);
    }

    public InputStream sendRequest(String command, URL url, String content, boolean isByteData) throws Exception {
    	return ((VersionBase)getApplet()).sendRequest(command, url, content, isByteData);
    }
    /* End: FabricWatchContext */

    /* Nested classes */

    class NewJSplitPane extends JSplitPane {
	/**
	 * Whenever a UI different from the current one is offered, a fresh BasicSplitPaneUI is
	 * installed, so the split pane keeps the basic look whatever look and feel is active.
	 */
	public void setUI(SplitPaneUI ui) {
	    if ((SplitPaneUI)this.ui != ui) {
		super.setUI(BasicSplitPaneUI.createUI(this));
		revalidate();
	    }
	}
	
    }

    class AreaList extends JComboBox implements ActionListener, AreaChangeListener {
        /**
         * -1 in curClassId means no class is loaded yet; -1 in oldAreaId means no area change has
         * fired since the last rebuild.
         */
        private int curClassId = -1, oldAreaId = -1;
        private transient Vector listenerList;
        /**
         * False while a selection mirrored from a peer is applied, so the resulting action event
         * is not sent back to AreaList listeners.
         */
        private transient boolean fireEvent;

        private boolean allowUpdate;
        
        public AreaList() {
            super();
            listenerList = new Vector();
            fireEvent = true;
        allowUpdate=false;
            setToolTipText("Select Fabric Watch area");
            setPreferredSize(DEFAULT_COMBO_SIZE);
            addActionListener(this);
        }

        /**
         * Resetting oldAreaId to -1 before selecting index 0 makes setSelectedIndex allow the
         * first item without asking the operation panel.
         */
        public void updateAreaList(int classId) {
            if (curClassId == classId) return;

            Debug.traceTask("Update area list for class "+classId);

            curClassId = classId;
            Object[] adapters = getThresholds()[curClassId];
            AreaItem[] items = new AreaItem[adapters.length];
            for (int i = 0; i < adapters.length; i++) {
                items[i] = (AreaItem)adapters[i];
            }

            setModel(new DefaultComboBoxModel(items));
            setMaximumRowCount(items.length);
            
            repaint();

            oldAreaId = -1;
            setSelectedIndex(0);
        }

        /**
         * After a rebuild the first selection is always allowed; later ones depend on the
         * operation panel, and a refused index leaves the selection unchanged.
         */
        public void setSelectedIndex(int newIndex) {
            if (oldAreaId == -1)
                allowUpdate=true;
            else
                allowUpdate=opPanel.allowUpdate();
            
            if (allowUpdate) {
                super.setSelectedIndex(newIndex);
            }
        }

        /**
         * An event fires only when updates are allowed and the area id is neither -1 nor the last
         * one fired, so reselecting the same area is silent; resetting fireEvent here ends a
         * mirroring pass.
         */
        public void actionPerformed(ActionEvent ae) {
            int newAreaId = ((AreaItem)getSelectedItem()).areaId;

            Debug.traceTask("Update area selection "+newAreaId);

            if (allowUpdate) {
                
                if (newAreaId != -1) {
                    if ((newAreaId != oldAreaId)) {
                        fireAreaChange(new AreaChangeEvent(this, curClassId, oldAreaId, newAreaId));
                        oldAreaId = newAreaId;
                    }
                }

                fireEvent = true;
            }
        }

        /**
         * Looks up the item with the event's area id in the threshold row for the event's class;
         * if none matches, the selection stays and fireEvent stays false until the next allowed
         * action.
         */
        public void areaChanged(AreaChangeEvent ace) {
            Debug.traceTask("Notify peer area selection "+ace);
            
            fireEvent = false;
            Object[] adapters = getThresholds()[ace.getClassId()];
            AreaItem item = null;
            for (int i = 0; i < adapters.length; i++) {
                if (((AreaItem)adapters[i]).areaId == ace.getNewAreaId()) {
                    item = (AreaItem)adapters[i];

                    break;
                }
            }

            if (item != null) {
        	setSelectedItem(item);
            }
        }

        /**
         * A listener already in the list (by equals) is not added twice.
         */
        public synchronized void addAreaChangeListener(AreaChangeListener l) {
            Debug.traceTask("Add area listener "+l);

            if (!listenerList.contains(l)) {
                listenerList.add(l);
            }
        }

        public synchronized void removeAreaChangeListener(AreaChangeListener l) {
            Debug.traceTask("Remove area listener "+l);

            if (l == null) {
                return;
            }

            listenerList.remove(l);
        }

        /**
         * The copy lets listeners be added or removed during dispatch without changing the loop in
         * progress.
         */
        protected synchronized AreaChangeListener[] getAreaChangeListeners() {
            Object[] ll = listenerList.toArray();
            AreaChangeListener[] l = new AreaChangeListener[ll.length];

            for (int i = 0; i < ll.length; i++) {
                l[i] = (AreaChangeListener)ll[i];
            }

            return l;
        }

        /**
         * While fireEvent is false, only peer AreaLists are skipped; all other listeners are still
         * notified.
         */
        protected void fireAreaChange(AreaChangeEvent ace) {
            AreaChangeListener[] listeners = getAreaChangeListeners();
            for (int i = 0; i < listeners.length; i++) {
                if (!fireEvent && 
                    (listeners[i] instanceof AreaList)) {
                    Debug.traceTask("Not fire area event to peer area list");
                } else {
                    listeners[i].areaChanged(ace);
                }
            }
        }
    }

    /**
     * Returns true before the operation panel is built.
     */
    public boolean operationPanelUpdateAllowed()
    {
    	boolean updateAllowed=true;
    	
    	if(opPanel!=null) updateAllowed=opPanel.allowUpdate();
    	
		return updateAllowed;
    }
    
    /**
     * Runs only if the garbage collector finalizes the panel, and expects initComponents to have
     * created both renderers.
     */
    protected void finalize() throws Throwable {
    	r_enableMenuItem.afterDeactive();
    	r_disableMenuItem.afterDeactive(); 	
    	super.finalize();
    }
}
