/*
 * Builds and runs the switch administration window inside a WTApplet: a header with a mode button
 * and switch name, domain ID, WWN and time, a vertical split of a tab pane over a message log, and
 * a status bar with an error link, progress bar, mode label and switch-state icon. The constructor
 * loads the switch model from AdvSwitchFactory and the SwitchAdminDocFactory, reads applet
 * parameters, fills basic and advanced caches of DocPanels and shows them as tabs. Each panel is
 * paired in r_dpMap with a UIContextRenderer that enables, disables or removes its tab by RBAC
 * permission. Tab changes pass through stateChanged, which tracks oldIndex and lets the departing
 * panel, or the DCB save prompt, keep or move the selection. The mode button swaps caches only
 * when that check allows the change.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.admin.cee.FCoELoginTablePanel;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 
 * Main panel application for Switch Administration.
 * 
 * 
 */
public class MainPanel extends JPanel implements ActionListener, ChangeListener, SwitchAdminContextIf, SwitchAdminConstantsIf, SwitchTimeInfoListener, DCBConstants {
    private static Logger logger = WTLoggerFactory.getLogger(MainPanel.class);
    private IImageManager imageManager = CommonImageManager.getInstance();
    private JLabel swName, wwName, domainId,swIcon;
    private WTStatusBar statusBar;
   
    /**
     * Static wrappers around this class's logger; debug(Object) and trace(Object) call toString on
     * the argument, so passing null throws NullPointerException.
     */
    public static void debug(String message, Exception ex) {
        logger.debug(message, ex);
    }

    public static void debug(Object obj) {
        logger.debug(obj.toString());
    }

    public static void trace(Object obj) {
        logger.trace(obj.toString());
    }

    /**
     * Returns the WTApplet given to the constructor, typed as JApplet.
     */
    @Override
    public JApplet getApplet() {
        return this.context;
    }
  

    @Override
    public String getModuleName() {
        return "Switch Admin";
    }

    /**
     * Placeholder until getNorthPanel replaces it with the real header label;
     * updateSwitchTimeDisplay writes to whichever label the field holds when its queued task runs.
     */
    private JLabel dateTime = new JLabel();

    /**
     * Created lazily by setAttribute and null until then, so getAttribute returns null for every
     * name before the first set.
     */
    private HashMap session;

    private WTApplet context;

    private SecureSANLogin ssLogin;

    private JPopupMenu popup;

    /**
     * Set through setInteropMode; in setDomainIDDisplayFormat the value 2 adds an offset-adjusted
     * part to the combined domain ID text.
     */
    private int interopMode;

    /**
     * Static, so one log document is shared by every MainPanel in the JVM; getMessagePanel creates
     * it only while it is still null, and finish can clear it.
     */
    private static JTextPane pane;

    private JTabbedPane tabPane;

    //Adding flag for proxy mode to check the tab selection 
    protected String tabTobeSelected;
    /**
     * Read at construction and read again from the context in each proxyCEETabSelection call;
     * saveTabPreferences uses it to choose how the selected tab title is stored.
     */
    private boolean isProxyModeEnabled = WTApplet.isProxyModeEnabled();
    protected boolean proxyTabSelected = false; 
    
    /**
     * Index of the tab accepted by the last tab change; stateChanged asks the panel here whether
     * it may be left, addLog names its entries after this panel, and showInitialContent resets it
     * to 0.
     */
    private int oldIndex;

    private SwitchAdminDocFactory df;

    private LicenseAdministrationPanel lap;

    private FirmwareUpgradePanel fup;

    private NetworkConfigPanel ncp;

    private JSplitPane jsp;

    /**
     * Set by the panel's resize listener and cleared by the bottom component's resize listener, so
     * only a window resize, not a divider drag, moves the divider back to 82 percent.
     */
    private boolean mainWinResized = false;

    private String switchNameString = "";

    private HardwareCapWrapper platform;

    private long switchUpTime = 0;

    /**
     * Stays -1 until getDynamicData reads a blActiveCpIndex of "0" or "1"; any other value leaves
     * the previous number.
     */
    private int activeCP = -1;

    private boolean switchState = true;

    private String domainOffset = "";

    private boolean agModeState = false;

    /**
     * Set by getDynamicData: true when the reply parses to no maps, false when at least one map
     * comes back; a failed request leaves it unchanged.
     */
    private boolean noConnection = false;

    private boolean fmsMode = false;

    private final String closeURL = "closewin.html";

    private final String dateFormat = "EEE MMM d  yyyy, h:mm a zzz";

    /**
     * Flag indicating if the application is on Primary FCS.
     */
    private boolean primaryFCS = false;

    /**
     * Flag indicating if the fabric is secured.
     */
    private boolean securedFabric = false;

    private boolean httpsSupport = false;

    private String currentProtocol = "HTTP";

    // current selected Tab, its sub tab, slot, and port
    private String tab = "", subTab = "";

    private int slotNum = 0, portNum = 0;

    // factory providing the switch data model
    private AdvSwitchFactory m_switchFacory = null;
    /**
     * Switch model obtained in the constructor; loadTabs, populateTabPane, proxyCEETabSelection
     * and setTabInfo all read it, so they depend on the lookup having succeeded.
     */
    private Switch switchObj = null;

    //creating a map for resource mapping
    private Map r_dpMap = new HashMap();
    /**
     * First enabled tab found by showInitialContent, or -1 when every tab is disabled.
     */
    private int defaultSelectedTabIdx = 0;
    
   //creating string variables to verify the callee  
    private String proxyTabSelectionAttribute = "WebTools.LaunchModule";
    private String DCB = "DCB";
    
    
  // Creating this for the FCoE Login Group tab Selection
    private String VLANAttribute  = "CEE.VLAN";
    private String VLAN = "VLAN";
    private String FCoELoginGroupAttribute  = "CEE.FCoELoginGroup";
    private String FCoELoginGroup = "FCoE Login Group";
    
    
    // Control features begin
    /*
     * Button to switch to basic or advanced mode
     */
  
    private JButton modeButton = new JButton("Show Advanced Mode");

    /**
     * Chooses the cache shown by loadTabs and switchMode, and makes populateTabPane clear the tab
     * pane before adding tabs.
     */
    private boolean isBasicMode = true;

    /**
     * Built once in loadTabs from the factory's advanced features plus the policy panel;
     * addLicensedFeature and removeLicensedFeature edit it, and finish clears it and sets it to
     * null.
     */
    private Collection advanceTabsCache = null;

    /**
     * Built once in loadTabs from the factory's basic features, with the DCB panel added under the
     * FCoE conditions there; licensed features edit it and finish clears it.
     */
    private Collection basicTabsCache = null;
    
    
    /**
     * ErrorInfo entries shown by the details dialog; handleError rebuilds the list, and
     * stateChanged empties it on every tab change.
     */
    private Collection errorCollection;

    private boolean doChangeMode = false; // set when the tab selection actually changed

    private JLabel modeState = new JLabel();

    private BErrorInfoDialog errorDialog;

    private JProgressBar progressBar;

    private BPanel viewErrorPanel;

    /**
     * Progress window passed to the constructor; loadTabs, addCEEPanel, addPolicyPanel and
     * addLicensedFeature post activity text on it and step its progress.
     */
    private BProgressWindow window;

    /**
     * Holds the policy sub-panels built in addPolicyPanel; addLicensedFeature and
     * removeLicensedFeature reach its panel of type 19 through getPanel and refresh it instead of
     * adding or removing a tab.
     */
    private PolicyPanel policyTab;

    /**
     * Set only by addCEEPanel; proxyCEETabSelection skips its work while it is null, and
     * stateChanged applies or refreshes it when the DCB prompt is answered.
     */
    private CEEPanel ceeTab;
    

    private final String DISTRIBUTION_TAB = "Distribution";

    private final String ACL_TAB = "ACL";

    private final String IPFILTER_TAB = "IPFilter";

    private final String POLICIES_TAB = "Security Policies";
    /**
     * Filled by setTabInfo from the task parameters and passed to the ACL panel in addPolicyPanel,
     * so setTabInfo must run before getCenterPanel builds the tabs.
     */
    private String aclSubTab ="";
    // subtab in 'Policies' tab
    private String IPSEC_TAB = "IPSec Policies";
   
    private String ipsecSubTab = "";
    
    
    private int preTabIndex = -1;
    /**
     * Warnings shown by showInitialContent when no tab is enabled; because they are Strings,
     * showException shows them with the warning icon.
     */
    private final String BASIC_MODE = "Access to tabs in Basic Mode is restricted based on RBAC privileges. "
            + "One or more tabs may have access in Advanced Mode.";
    private final String ADVANCED_MODE = "Access to tabs in Advanced Mode is restricted based on RBAC privileges.";

    /**
     * Fixed-size icon whose painting only clears a rectangle one pixel smaller than its size;
     * getTabPanel puts a 1 by 20 instance on tab index 1, which reserves that space in the tab
     * header.
     */
    private class TabIcon implements Icon {
        private int width, height;

        public TabIcon(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.clearRect(x, y, width - 1, height - 1);
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }
    }
 
   

    public boolean isCurrentModeIsBasic() {
        return isBasicMode;
    }

    /**
     * Changes only the flag; the tab pane, the mode button label and the mode label keep their
     * state until populateTabPane or setModeButtonName runs.
     */
    public void setCurrentModeIsBasic(boolean mode) {
        isBasicMode = mode;
    }

    /**
     * Split pane that always uses the basic split pane UI.
     */
    private class NewJSplitPane extends JSplitPane {
        /**
         * Any UI different from the current one is replaced with a fresh BasicSplitPaneUI for this
         * pane, so look-and-feel updates never install another split pane UI; passing the current
         * UI object does nothing.
         */
        public void setUI(SplitPaneUI newUI) {
            if ((SplitPaneUI) this.ui != newUI) {
                super.setUI((SplitPaneUI) BasicSplitPaneUI.createUI(this));
                revalidate();
            }
        }
    }

    /**
     * Creates the MainPanel
     * 
     * @param applet
     * @param window
     */
    public MainPanel(JApplet applet, BProgressWindow window) {
        // Registers with SwitchTimeInfoHandler first, so time updates can arrive while the rest of
        // the panel is still being built.
        init();
        setLayout(new BorderLayout());
        // The applet must be a WTApplet or the cast throws ClassCastException; getParentFrame
        // below also casts it to SwitchAdminApplet.
        context = (WTApplet)applet;
        // enableGlassPane shows and hides the applet's glass pane as a GlassPane
        context.setGlassPane(new BlurGlassPane(context.getRootPane()));
        this.window = window;
        // The error dialog, the error list and the status bar with its error panel are created
        // before the switch lookup, because the handleError call in its catch block uses all
        // three.
        errorDialog = new BErrorInfoDialog(this.context
               .getParentFrame((SwitchAdminApplet) this.context));
	errorCollection = new ArrayList();
        statusBar = getStatusBar();
        // The factory is a singleton, so a code base set by earlier use is kept and only a missing
        // one is taken from this applet.
        m_switchFacory = AdvSwitchFactory.getInstance();	
        if(m_switchFacory.getCodeBase() == null) {
            m_switchFacory.setCodeBase(context.getCodeBase());
        }

        
        try {
           switchObj = m_switchFacory.getSwitch(true); 
                   
        }catch(Exception ex) {
           // After a failed lookup the constructor returns here, leaving the panel with no header,
           // tabs or status bar added and the timer never started.
           handleError(ex);
           return;
        }

        // Errors the data model already holds are sent through handleError, which folds repeated
        // messages into one entry.
        scanErrorsInDataModel(switchObj);
        
        df = (SwitchAdminDocFactory) SwitchAdminDocFactory
                .getInstance(this, true);

        df.setProgressWindow(window);
        // With AG enabled the progress window's maximum is set to 10 steps for the tab loading
        // below.
        if (df.isAGEnabled()) {
            window.setMaximum(10);
        }

        // A "tab" parameter starts the panel in advanced mode, where the policy tab that
        // setTabInfo maps tab names to is shown; the preference stored under "switch.mode" is then
        // handed to WTPreferences with this panel.
        if(context.getParameter("tab") != null) 
        isBasicMode = false;
        else
        	
        isBasicMode = true;

        //Restore the user's mode preference
        WTPreferences.getInstance().restoreSwitchAdminMode(this, "switch.mode");

        // Fix the preferred size so the mode button does not resize
        // when its label changes.
        modeButton.setPreferredSize(modeButton.getPreferredSize());
        // Needs statusBar, which it revalidates; getStatusBar has already created it above.
        setModeButtonName();
        modeButton.addActionListener(new ModeButtonListener());

        
        //put the parameter check here
       setTabInfo();


        // setTabInfo has filled aclSubTab by now, which getCenterPanel reads through loadTabs and
        // addPolicyPanel; getCenterPanel also creates tabPane, which every step below uses.
        add(getNorthPanel(), BorderLayout.NORTH);
         add(getCenterPanel());
        add(statusBar, BorderLayout.SOUTH);

        // Properties are loaded from the code base before the timer reads its polling interval
        // from them.
        WTProperties.init(getCodeBase());

        // Fires repeatedly at the configured interval, or DEFAULT_DATETIME_POLLING_INTERVAL when
        // the property is absent, calling this panel's actionPerformed on the event dispatch
        // thread.
        Timer timer = new Timer(WTProperties.getPropInt(
                "SwitchAdmin.DatetimePolling.Interval", DEFAULT_DATETIME_POLLING_INTERVAL), this);
        timer.start();

        // Must follow loadTabs: populateTabPane there stores the license panel in lap and its
        // renderer in r_dpMap, both of which this call reads.
        activateLicensedFeatures();

        // In basic mode this clears and re-adds the basic tabs; in advanced mode it only adds
        // advanced tabs missing from the combined list that loadTabs added, and either way the
        // RBAC renderers run again.
        if (isBasicMode)
            populateTabPane(basicTabsCache);
        else
            populateTabPane(advanceTabsCache);

        
        // Picks the first enabled tab, which depends on the RBAC enabling done by the
        // populateTabPane calls above.
        showInitialContent(); // need this after everything.

        showLog("[Switch Administration opened]: " + getDateTime(dateFormat));

        // Only marks that the window changed size; the bottom component's listener in
        // getCenterPanel acts on the flag.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                mainWinResized = true;
            }

        });
    }
    public void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Instance initializers run before the constructor body, so this already holds the handler's
     * current time when getNorthPanel builds the date label from getDateTime.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();


    /**
     * The new time is cached for getDateTime and shown in the header; the up-time argument is not
     * stored here.
     */
    public void switchTimeInfoChanged(String switchTime,
            long switchUpTime, TimeZone tz) {
        this.switchTime= switchTime;
        updateSwitchTimeDisplay(switchTime);
    }

    public void updateSwitchTimeDisplay(final String dateTimeStr) {
        // Posting through invokeLater makes the label change on the event dispatch thread whatever
        // thread delivers the notification.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                dateTime.setText(dateTimeStr);
            }   
        });
    }

    
    /**
     * Two rows: the mode button right-aligned, then an etched row of name, domain ID and WWN, and
     * date; the labels are created here, so setSwitchName, setWorldWideName and setDomainID need
     * this to have run.
     */
    private JPanel getNorthPanel() {
        JPanel northPanel = new JPanel(new GridLayout(2, 1));
        JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        modePanel.add(modeButton);

        BPanel infoPanel = new BPanel();
        infoPanel.setBorder(new EtchedBorder());
        swName = new JLabel("SwitchName:", SwingConstants.LEFT);
        swName.setToolTipText("Current Switch Name");
        swName.setFont(new Font("Dialog", Font.PLAIN, 11));
        domainId = new JLabel("    DomainID:", SwingConstants.LEFT);
        domainId.setToolTipText("Switch Domain Identifier");
        domainId.setFont(new Font("Dialog", Font.PLAIN, 11));
        wwName = new JLabel("    WWN:", SwingConstants.LEFT);
        wwName.setToolTipText("World wide name for the switch.");
        wwName.setFont(new Font("Dialog", Font.PLAIN, 11));
        dateTime = new JLabel(getDateTime(dateFormat), SwingConstants.RIGHT);
        dateTime.setFont(new Font("Dialog", Font.PLAIN, 11));
        JPanel domainPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        domainPanel.add(domainId);
        domainPanel.add(wwName);
        infoPanel.add(swName, BPanel.LABEL_CONSTRAINTS);
        infoPanel.add(Box.createHorizontalGlue(),
                BPanel.TEXT_FILED_CONSTRAINTS);
        infoPanel.add(domainPanel, BPanel.LABEL_CONSTRAINTS);
        infoPanel.add(Box.createHorizontalGlue(),
                BPanel.TEXT_FILED_CONSTRAINTS);
        infoPanel.add(dateTime, BPanel.LABEL_CONSTRAINTS);
        northPanel.add(modePanel);
        northPanel.add(infoPanel);
        return northPanel;
    }

    /**
     * Tabs on top and the message log below in a vertical split with a one-touch arrow;
     * getTabPanel here is where tabPane is created and filled.
     */
    private JPanel getCenterPanel() {

        JPanel centerPanel = new JPanel(new BorderLayout(), true);
        jsp = new JSplitPane();
        jsp.setToolTipText("Drag divider to resize display window");
        jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jsp.setTopComponent(getTabPanel());
        jsp.setBottomComponent(getMessagePanel());
        jsp.setDividerSize(8);
        jsp.setOneTouchExpandable(true);//Adding the arrow
        jsp.setContinuousLayout(true);
        centerPanel.add(jsp);

         ((JComponent) jsp.getBottomComponent())
         .addComponentListener(new ComponentAdapter() {
            // Resets the divider to 82 percent of the split only after a window resize; a divider
            // drag also resizes the bottom component but finds the flag false, so the user's
            // position stays.
            public void componentResized(ComponentEvent e) {
                if (mainWinResized) {
                    jsp.setDividerLocation(0.82d);
                }
                mainWinResized = false;
            }

         });

        return centerPanel;

    }

    /**
     * Creates the status bar holding the error panel, the progress bar, the
     * mode label and the switch state icon.
     * 
     * @return the status bar.
     */
  private WTStatusBar getStatusBar() {
   // Assigns statusBar itself as well as returning it; the error panel and progress bar start
   // hidden and are shown by handleError and showProgressBar.
   progressBar = new JProgressBar();
   viewErrorPanel = createErrorDisplayPanel();
   statusBar = new WTStatusBar(new JComponent[] { viewErrorPanel,
            progressBar, (JComponent) modeState },
            (JComponent[]) null);
    viewErrorPanel.setVisible(false);
    progressBar.setVisible(false);
    //Adding switch state icon.
    Icon enableIcon =imageManager.getIcon("badges/checked.gif");
    Icon disableIcon = imageManager.getIcon("badges/cross.gif");
    swIcon = new JLabel();
    swIcon.setIcon(enableIcon);
    swIcon.setDisabledIcon(disableIcon);
    statusBar.addRightComponent(swIcon);

    return statusBar;

  }
  private BPanel createErrorDisplayPanel(){
     BPanel errorPanel = new BPanel();
     JLabel errorLabel = new JLabel("Error(s): ");
     
     errorLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
     
     errorLabel.setForeground(UIManager.getColor("TitledBorder.titleColor"));
     Font curFont = errorLabel.getFont();
     errorLabel.setFont(new Font(curFont.getFontName(),
                                 Font.BOLD,
                                 curFont.getSize()));
     
     // Link-style button that reopens the error dialog holding the list last set by handleError.
     BButton viewErrorButton = new BButton("View Details");
     viewErrorButton.makeLinkable();
     viewErrorButton.addActionListener(new ActionListener(){
     	public void actionPerformed(ActionEvent event){
     	    errorDialog.setVisible(true);	
     	}
     });
     GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
     gridBagConstraints5.insets = new java.awt.Insets(3,0,0,0);
     gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
     gridBagConstraints5.gridwidth = 1;
     gridBagConstraints5.gridheight = 1;
     gridBagConstraints5.weightx = 1.0D;
     gridBagConstraints5.weighty = 0.0D;
     gridBagConstraints5.gridy = 0;
     gridBagConstraints5.gridx = 0;
     gridBagConstraints5.fill = java.awt.GridBagConstraints.NONE;
     errorPanel.add(errorLabel, gridBagConstraints5);
     
     // The same constraints object is changed for the second cell: column 1 with no top inset, all
     // other settings kept from the label.
     gridBagConstraints5.insets = new java.awt.Insets(0,0,0,0);
     gridBagConstraints5.gridx = 1;
     gridBagConstraints5.fill = java.awt.GridBagConstraints.NONE;
     errorPanel.add(viewErrorButton, gridBagConstraints5);
     
  

     return errorPanel;
  }
  
  /**
   * Switches the wait cursor and the indeterminate progress bar together, so every call with true
   * needs a later call with false.
   */
  public void showProgressBar(boolean state) {

  	setCursor(Cursor.getPredefinedCursor(
                (state) ? Cursor.WAIT_CURSOR: Cursor.DEFAULT_CURSOR));
  	progressBar.setIndeterminate(state);
  	progressBar.setVisible(state);
 }
  

  /**
   * Rebuilds the error list: each existing entry is kept, entries whose message equals this
   * exception's message ignoring case get their count raised, and only when none matched is a new
   * ErrorInfo appended. Example: with one entry "Timeout", an exception "timeout" makes its count
   * 2, while "Refused" adds a second entry. Any failure while doing this is logged and the dialog
   * keeps the old list.
   */
  public void handleError(Exception e) {
	boolean errMatches = false;
        
        Collection newCollection = new ArrayList();
	try {
            if(errorCollection != null){
		Iterator iter = errorCollection.iterator();
		while(iter.hasNext()){
                    ErrorInfo info = (ErrorInfo)iter.next();
                    // A null message is compared as an empty string, so it can only match an entry
                    // whose message is also empty.
                    String error = e.getMessage() == null ? "" : e.getMessage();
                    if(error.equalsIgnoreCase(info.getErrorMessage())){
                        info.incrementNumOccurences();
			errMatches = true;
                     }
                     newCollection.add(info);
                }
           }

           if(!errMatches){
                ErrorInfo info = new ErrorInfo(this.getClass().toString(), "", false, e);
                newCollection.add(info);
           }

           errorCollection = newCollection;
	   errorDialog.setErrorCollection(errorCollection); 

	   viewErrorPanel.setVisible(true);
	}catch(Exception ex){
	    logger.error("Exception while processing the error", ex);
	}
  }

  /**
   * Reads the data model's errors only when it reports hasError; a null object or one without
   * errors adds nothing.
   */
  public void scanErrorsInDataModel(DomainObject obj){
      if(obj != null){
	   Collection errorCollection = null;
	   if(obj.hasError())
                errorCollection = obj.getAllErrors();

           if(errorCollection != null)
                logErrors(errorCollection);

       }
   }
   /**
    * Each stored ErrorInfo's exception goes through handleError, so duplicates by message become
    * one entry with a higher count.
    */
   private void logErrors(Collection errorCollection){
        if(errorCollection.size() > 0) {
            Iterator iter = errorCollection.iterator();
            while(iter.hasNext()){
                ErrorInfo errInfo =(ErrorInfo)iter.next();
                handleError(errInfo.getError());
            }
     
         }
    }
    
   
    
    /**
     * Shows the content of the first enabled tab, with a status message while its data is fetched,
     * then checks for a running soft upgrade; when RBAC has disabled every tab it shows the mode's
     * warning and returns before that check.
     */
    private void showInitialContent() {
        oldIndex = 0;

        if (tabPane != null) {
        	
        	  defaultSelectedTabIdx = -1; 
     	 	
     		// Walks the tab pane's children and stops at the first index whose tab is enabled;
     		// tabs disabled by the no-access renderer are passed over.
     		Component[] comp = tabPane.getComponents();
     		for(int i = 0 ; i < comp.length ; i++)
     		{
     	    	    if (tabPane.isEnabledAt(i))
     	    	    {
     	    		defaultSelectedTabIdx = i;
     	    		break;
     	    	    }
     		}
     		if(defaultSelectedTabIdx == -1 )
     		{
     		    if(isBasicMode) {
                      showException(BASIC_MODE);
     		    }else {
     			 showException(ADVANCED_MODE);
     		    }
                 return;
     		}
        	
            // Show the first enabled tab.
            DocPanel docPanel = (DocPanel) tabPane
                    .getComponent(defaultSelectedTabIdx);
            setQuickHelp("Fetching switch data ...");
            docPanel.showContent();
            setQuickHelp(docPanel.getTip());
        }

        checkSoftUpgradeRunning();
    }

    /**
     * This method creates the tab panel which is used to hold all the supported
     * tabs.
     */
    private JTabbedPane getTabPanel() {
        // loadTabs runs before the change listener is added, so filling the pane during
        // construction triggers no stateChanged.
        tabPane = new JTabbedPane();

        loadTabs();

        tabPane.addChangeListener(this);
        tabPane.setMinimumSize(new Dimension(300, 200));
        tabPane.setPreferredSize(new Dimension(500, 400));

        TabIcon tpLeft = new TabIcon(1, 20);

        // Requires at least two tabs after loadTabs; JTabbedPane.setIconAt throws
        // IndexOutOfBoundsException otherwise.
        tabPane.setIconAt(1, tpLeft);

        return tabPane;
    }

    /**
     * The button names the mode to switch to while the status label names the current mode.
     */
    private void setModeButtonName() {

        if (isBasicMode) {
            modeButton.setText("Show Advanced Mode");
            modeButton.setToolTipText("Switch to Advanced Mode");
            modeState.setText("Mode: Basic");
        } else {
            modeButton.setText("Show Basic Mode");
            modeButton.setToolTipText("Switch to Basic Mode");
            modeState.setText("Mode: Advanced");
        }
        statusBar.revalidate();
    }
    
    /**
     * Builds each cache only once: the basic cache from the factory, plus the DCB panel when FCoE
     * is enabled and either VF is off or this is the default switch; the advanced cache from the
     * factory plus the policy panel. Advanced mode shows both caches combined.
     */
    private void loadTabs() {
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        window.setActivity("Initializing GUI");
        window.increaseProgress();
        if(basicTabsCache == null){
            basicTabsCache= df.getBasicStandardFeatures();
            if ((switchObj.isFCoEEnabled()) && (!switchObj.isVFEnabled() || 
                    (switchObj.isVFEnabled() && switchObj.isDefaultSwitch()))) {
                   addCEEPanel();

            }
        }

        if (advanceTabsCache == null) {
            advanceTabsCache = df.getAdvancedStandardFeatures();
            addPolicyPanel();
        }

        if (isBasicMode) {
            populateTabPane(basicTabsCache);
        } else {// advanced
            ArrayList combTabs = new ArrayList();
            combTabs.addAll(basicTabsCache);
            combTabs.addAll(advanceTabsCache);
            populateTabPane(combTabs);
        }

        window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Adds each panel whose display name is not yet a tab, records the license, firmware upgrade
     * and network config panels, then runs the proxy DCB selection and RBAC rendering for the
     * given panels. Since only basic mode clears the pane first, advanced mode keeps the basic
     * tabs already present and appends the advanced ones.
     */
    private void populateTabPane(Collection tabs) {
        DocPanel dp;
        boolean b = false;

        if(isBasicMode)
            tabPane.removeAll();

        if (tabs != null) {
            for (Iterator it = tabs.iterator(); it != null && it.hasNext();) {
        	 dp = (DocPanel) it.next();
        	 
                // Hide the 'Blade' tab when no slots are present on the chassis.
                if(switchObj.isSlotPresentOnChassis() == false) {
                    if(dp.getDisplayName().equals("Blade")) {
                       continue;
                    }
                }
               // Tabs are keyed by display name, so a panel whose name is already shown is not
               // added again, even when it is a different object.
               int index = tabPane.indexOfTab(dp.getDisplayName());
                if (index < 0) {
                    logger.debug("Adding feature:[{0}]", dp.getDisplayName());
                    tabPane.addTab(dp.getDisplayName(), null, dp, dp.getTip());
               }

                // These references are kept for activateLicensedFeatures and finish, which call
                // into the panels directly.
                if (dp instanceof LicenseAdministrationPanel) {
                    lap = (LicenseAdministrationPanel) dp;
                } else if (dp instanceof FirmwareUpgradePanel) {
                    fup = (FirmwareUpgradePanel) dp;
                } else if (dp instanceof NetworkConfigPanel) {
                    ncp = (NetworkConfigPanel) dp;
                }
            }
        }
        // Proxy selection runs before the RBAC renderers for this call's panels render.
        proxyCEETabSelection();
        updateRBACContextRenderer(tabs);
    }

    
    // In proxy mode, selects the DCB tab and its sub tab given by the task parameters
    public void proxyCEETabSelection() {
   	// In proxy mode with a task of "DCB", selects the DCB tab and the DCB sub-tab titled by the
   	// "taskParameters" parameter and sets proxyTabSelected; without that parameter only a message
   	// is logged and the selection is left to the normal flow.
   	isProxyModeEnabled = context.isProxyModeEnabled();
    	 if(isProxyModeEnabled){
    	     tabTobeSelected = context.getParameter("task");
    	     logger.info("task attribute value is: {0}", tabTobeSelected);
    	     // ceeTab is only set when the DCB panel was added, so the selection is skipped when it
    	     // is null.
    	     if(tabTobeSelected!= null && ceeTab != null && (tabTobeSelected.equals(DCB)) && switchObj.isFCoEEnabled()){
    	         	JTabbedPane tabPaneCEE = ceeTab.getCEETabbedPane();
    	         	String parameterValue = context.getParameter("taskParameters"); 
    	         	if(parameterValue!=null) {
    	         	tabPane.setSelectedIndex(tabPane.indexOfTab(DCB));
    	             	tabPaneCEE.setSelectedIndex(tabPaneCEE.indexOfTab(parameterValue));
    	             	proxyTabSelected = true;
    	         	}else {
    	         	    logger.info("tab selection value does not match with any of the Proxy tab selection, so the tab selection will fall back"
    	         	    		+ " to the default WebTools selection");
    	         	}
    	         }
    	 }
     }
    
    
    /**
     * Any exception while creating or setting up the panel is logged, and the DCB panel is then
     * left out of the basic cache.
     */
    private void addCEEPanel() {
        try {
            ceeTab = new CEEPanel(this);
            ceeTab.setContext(this);
            // The type is later used as the index into SwitchAdminDocFactory.DocEntityIDs by
            // createDocPanelRenderer.
            ceeTab.setType(25);
            window.setActivity("Processing " + ceeTab.getDisplayName() + " tab");
            window.increaseProgress();
            if (basicTabsCache != null) {
                basicTabsCache.add(ceeTab);
            }
        } catch (Exception ex) {
            logger.error("Failed to add DCB Panel", ex);
        }

    }


    /**
     * Fills the policy tab: ACL, distribution and authentication panels when AG is not enabled, IP
     * filter always, Ethernet IPSec on firmware 6.2.0 or later, IPSec policy when the switch
     * reports VE ports, and ADS when AG is enabled. Five of these get a renderer in r_dpMap with
     * beforeActive called at once; the Ethernet IPSec and IPSec policy panels get none here.
     */
    private void addPolicyPanel() {
        policyTab = new PolicyPanel();
        policyTab.setContext(this);
        policyTab.setType(24);
        window.setActivity("Processing " + policyTab.getDisplayName() + " tab");
        window.increaseProgress();

        if (!df.isAGEnabled()) {
            ACLAdminPanel aLACAdminPanel = new ACLAdminPanel(aclSubTab, this);
            aLACAdminPanel.setContext(this);
            window.setActivity("Processing " + aLACAdminPanel.getDisplayName()
                    + " tab");
            window.increaseProgress();
            
            
            UIContextRenderer arciv = createDocPanelRenderer(aLACAdminPanel);
            r_dpMap.put(aLACAdminPanel, arciv);
            // beforeActive runs as soon as the renderer is stored; if the sub-panel is not itself
            // a page of tabPane, indexOfComponent gives -1 in the renderer and only the tooltip
            // changes.
            arciv.beforeActive();
            
            
            policyTab.addPolicyPanel(aLACAdminPanel);

            DistributionAdminPanel dap = new DistributionAdminPanel();
            dap.setContext(this);
            window.setActivity("Processing " + dap.getDisplayName() + " tab");
            window.increaseProgress();
            UIContextRenderer auidp = createDocPanelRenderer(dap);
            r_dpMap.put(dap, auidp);
            auidp.beforeActive();
            policyTab.addPolicyPanel(dap);

            AuthPolicyPanel apap = new AuthPolicyPanel(this, "");
            apap.setContext(this);
            window.setActivity("Processing " + apap.getDisplayName() + " tab");
            window.increaseProgress();
            UIContextRenderer auap = createDocPanelRenderer(apap);
            r_dpMap.put(apap, auap);
            auap.beforeActive();
            policyTab.addPolicyPanel(apap);
            
        }

        IPFilterAdminPanel ifap = new IPFilterAdminPanel(this);
        ifap.setContext(this);
        window.setActivity("Processing " + ifap.getDisplayName() + " tab");
        window.increaseProgress();
        
        UIContextRenderer iufap = createDocPanelRenderer(ifap);
        r_dpMap.put(ifap, iufap);
        
        iufap.beforeActive();
                        
        
        policyTab.addPolicyPanel(ifap);
        
        // Compares the switch firmware version against 6.2.0 with greaterThanorEquals.
        if((FirmwareVersion.getSwitchFirmwareVersion()).greaterThanorEquals(new FirmwareVersion("6.2.0"))){
            EthernetIPSecAdminPanel eipsap = new EthernetIPSecAdminPanel(this);
            eipsap.setContext(this);
            window.setActivity("Processing " + eipsap.getDisplayName() + " tab");
            window.increaseProgress();
            policyTab.addPolicyPanel(eipsap);
 
        }

        // The IKE and IPSec policies of the FCIP tunnels, on a switch with VE ports.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isVEPortsPresent()) {
            IPSecPolicyAdminPanel ipsap = new IPSecPolicyAdminPanel(this, "");
            ipsap.setContext(this);
            policyTab.addPolicyPanel(ipsap);
        }

        if (df.isAGEnabled()) {
            ADSAdminPanel adsp = new ADSAdminPanel(this);
            adsp.setContext(this);
            window.setActivity("Processing " + adsp.getDisplayName() + "Tab");
            window.increaseProgress();
            UIContextRenderer adspuicon = createDocPanelRenderer(adsp);
            r_dpMap.put(adsp, adspuicon);
            adspuicon.beforeActive();
            policyTab.addPolicyPanel(adsp);
        }

        // The policy tab joins the advanced cache, so it only appears as a tab in advanced mode.
        if (advanceTabsCache != null) {
            advanceTabsCache.add(policyTab);
        }
    }

    /**
     * The first time a panel is seen its renderer is created, stored and given beforeActive; later
     * calls for the same panel call render again. Entries that are not DocPanels are skipped.
     */
    private void updateRBACContextRenderer(Collection tabs){
	DocPanel dp;
	UIContextRenderer ctxRenderer;
	if(r_dpMap == null) 
	    r_dpMap = new HashMap();

	for(Iterator it=tabs.iterator(); it != null && it.hasNext();){
	    Object obj = it.next();
	    if(obj instanceof DocPanel){
		dp = (DocPanel)obj;
		ctxRenderer = (UIContextRenderer)r_dpMap.get(dp);
		if(ctxRenderer == null) {

		    ctxRenderer = createDocPanelRenderer(dp);
		    r_dpMap.put(dp, ctxRenderer);
                    ctxRenderer.beforeActive();
		}else {
		    ctxRenderer.render();
		}
		
	    }
	}
	
	
    }

    /**
     * The license document is fetched from the server only when the license panel's renderer does
     * not report no access, but the panel's own activateLicensedFeatures runs in both cases;
     * without a license panel only the status text changes.
     */
    public void activateLicensedFeatures() {

        setQuickHelp("Retrieving licensed features ...");

        if (lap != null) {
        	UIContextRenderer aPRender = (UIContextRenderer)r_dpMap.get(lap);
        	if(!aPRender.getPermission().isNoAccess()){
        		lap.setDocFromServer();
        	}
            lap.activateLicensedFeatures();
        }

        setQuickHelp("");
    }

    /**
     * Because pane is static, only the first call in the JVM creates it, and later panels show the
     * same log text.
     */
    private JScrollPane getMessagePanel() {
        JPanel message = new JPanel(new BorderLayout());
        message.setBorder(new EtchedBorder());
        if (pane == null) {
            pane = new JTextPane();
            pane.setToolTipText("Displays action performed on the Switch");
            pane.setEditable(false);
        }
        message.add(pane);

        JScrollPane msgPanel = new JScrollPane(message);
        // The key listener creates the trace popup on Alt plus keypad plus; the popup does not
        // exist before that.
        pane.addKeyListener(new menuKey());
        return msgPanel;
    }

    /**
     * The checkbox starts from the logger's debug state and sets Debug.setDebug when toggled;
     * showResponse suppresses messages while Debug.debug is true.
     */
    private void createPopup() {
        popup = new JPopupMenu();
        JMenuItem showTrace = new JCheckBoxMenuItem("Show Trace", logger
                .isDebugEnabled());
        showTrace.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
                KeyEvent.ALT_MASK));
        popup.add(showTrace);
        showTrace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JCheckBoxMenuItem debug = (JCheckBoxMenuItem) e.getSource();
                Debug.setDebug(debug.isSelected());
            }

        });

    }

    /**
     * Checks both press and release because the popup trigger comes with a different mouse event
     * on different platforms; nothing shows until createPopup has run.
     */
    private class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (popup != null) {
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Returns the cached switch time from SwitchTimeInfoHandler or the last switchTimeInfoChanged
     * call; the format argument does not change the result.
     */
    public String getDateTime(String format) {
       
        return switchTime;
    }
    /**
     * Requests DynamicData.html relative to the code base and keeps only the last parsed map;
     * every exception is logged and leaves the fields unchanged.
     */
    public void getDynamicData() {
        URL cbase = getCodeBase();
        try {
            SecureRequest req = new SecureRequest("DynamicData.html", null);

            // parse input source
            Iterator it = SwitchUtil.parseInputStream(req.send(cbase).getData());

            // output the parsed result
            HashMap parsedMap = null;
            while (it != null && it.hasNext()) {
                parsedMap = (HashMap) it.next();
            }

            if (parsedMap != null) {
                noConnection = false;
               
                // A missing blActiveCpIndex key gives null here, and the resulting
                // NullPointerException is caught and logged like a failed request.
                String activeCp = (String) parsedMap.get("blActiveCpIndex");
                if (activeCp.equals("0") || activeCp.equals("1")) {
                    activeCP = Integer.parseInt(activeCp);
                }
                logger.debug("Switch Time: {0} Switch Up Time:{0}s ",
                        getDateTime(dateFormat),Long.valueOf(switchUpTime));
                logger.debug("Active CP:{0} ",Integer.valueOf(activeCP));
            } else {
                noConnection = true;
            }
        } catch (Exception ex) {
            logger.error("Failed to request the page: {0}", "DynamicData.html");
        }
    }

    public boolean getNoConnection() {
        return noConnection;
    }

    /**
     * Returns the panel shown in the given tab, or null if there is none.
     * 
     * @param index the tab index
     * @return the panel at the index
     */
    private DocPanel getPanelAt(int index) {
        // Returns null before getTabPanel has created tabPane as well as for indexes outside 0 to
        // tab count minus 1; the cast assumes every page is a DocPanel.
        DocPanel comp = null;
        int i = 0;
        if (tabPane != null) {
            int count = tabPane.getTabCount();
            if (index >= 0 && index < count) {
               comp = (DocPanel) tabPane.getComponentAt(index);
            }
        }
        return comp;
    }

    private class menuKey extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            // KeyEvent.VK_ADD is the numeric keypad plus key, so the main keyboard's plus does not
            // open the popup.
            if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_ADD) {
                if (popup == null) {
                    createPopup();
                    pane.addMouseListener(new PopupListener());
                    logger.debug("Trace show activated...");
                }

            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String time = getDateTime(dateFormat);

    }

    /**
     * 
     * This method called after changing the selected tab
     * 
     * 
     */

    public void stateChanged(ChangeEvent e) {

        // On each tab change the error list and the error panel are reset first, then the
        // departing panel or the DCB prompt decides which index stays selected.
        try {
            Cursor orig = tabPane.getCursor();
            tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            errorCollection.clear();  
	    viewErrorPanel.setVisible(false);   
            statusBar.displayErrorMessage("");

            // When tabs have been removed so that oldIndex is past the end, it is reset to 0 and
            // the change is accepted without asking any panel.
            if (oldIndex >= tabPane.getTabCount()) {
                oldIndex = 0;
                return;
            }

            DocPanel xx = getPanelAt(oldIndex);
            
            int newIndex = -1;

            if (xx != null) {
            	logger.info("tabPane.getSelectedIndex()"+tabPane.getSelectedIndex());
            	//Check for the title of the Tab. If the user selects any other tabs other than the CEE Tab
                // If the FCoE save config is set True , then prompts.
            	// If the user selects the cee tab or the subtabs , then this will get bypassed.
             
            	if(FCoELoginTablePanel.saveConfig && (tabPane.getSelectedIndex() != -1) && 
            			                ((tabPane.getTitleAt(tabPane.getSelectedIndex()).compareToIgnoreCase("DCB") == 0)? false : true)){
            		// Reached only when FCoE login changes are pending and the newly selected tab
            		// is not titled DCB.
            		String message = "Do you want to save the changes ?";
					int confirmDialog = 	 JOptionPane.showConfirmDialog(this,
														message, "DCB :Changes Not Applied ",
														JOptionPane.YES_NO_CANCEL_OPTION,
														JOptionPane.WARNING_MESSAGE);

					// Yes applies the DCB changes and No discards them by refreshing; both accept
					// the new tab.
					if(confirmDialog == JOptionPane.YES_OPTION) {
						ceeTab.apply();
						newIndex = tabPane.getSelectedIndex();
					}else if(confirmDialog == JOptionPane.NO_OPTION) {
						ceeTab.refresh();
						newIndex = tabPane.getSelectedIndex();

					}else {
						// Cancel or closing the dialog selects the DCB tab again; that nested
						// change finds DCB selected, so the prompt is not shown twice.
						for(int i=0; i<tabPane.getTabCount(); i++){
							if(tabPane.getTitleAt(i).compareToIgnoreCase("DCB") == 0){
								tabPane.setSelectedIndex(i);
								break;
							}
						}
						newIndex = tabPane.getSelectedIndex();

					}
				}else {
					// The departing panel returns the index that should stay selected, which is
					// either the new tab or oldIndex when it keeps the user on its tab.
					newIndex = xx.verifyStateChange(tabPane, oldIndex);
                }

                
                // Example: leaving tab 0 for tab 3 with the panel returning 3 sets the flag true
                // and oldIndex to 3; a returned 0 sets it false, which makes switchMode keep the
                // current mode.
                if (newIndex == oldIndex) {
                    doChangeMode = false;
                } else {
                    doChangeMode = true;
                }

                oldIndex = newIndex;
            }

            // The original cursor is restored here, but the finally block then sets the default
            // cursor in every case.
            tabPane.setCursor(orig);
            setCursor(orig);

        } catch (Exception ex) {
            showException(ex);

        } finally {
            tabPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Needs a panel at oldIndex, whose display name heads the entry; the entry gets the switch
     * time and is shown in black italics.
     */
    public void addLog(String msg) {
        StringBuffer buf = new StringBuffer();
        DocPanel dp = getPanelAt(oldIndex);

        String title = dp.getDisplayName();
        buf.append("\n");
        buf.append("Changes to [" + title + "] Panel at: ");
        buf.append(getDateTime(dateFormat) + "\n");
        buf.append(msg
                + "\n");
        SimpleAttributeSet att = new SimpleAttributeSet();
        StyleConstants.setForeground(att, Color.black);
        StyleConstants.setItalic(att, true);

        showMsg(buf.toString(), att);
    }

    public void showLog(String msg) {
        showMsg(msg, new SimpleAttributeSet());
    }

    /**
     * Error and warning entries differ from plain log lines only by their prefix; the attributes
     * are left empty.
     */
    public void showError(String msg) {
        SimpleAttributeSet att = new SimpleAttributeSet();

        showMsg("[Error]: " + msg, att);
    }

    public void showWarning(String msg) {
        SimpleAttributeSet att = new SimpleAttributeSet();

        showMsg("[Warning]: " + msg, att);
    }

    public void showResponse(String msg) {
        if (Debug.debug)
            return;

        showMsg(msg, new SimpleAttributeSet());
    }

    /**
     * Null or blank messages are ignored; each message gets a trailing newline and any exception
     * from the document is swallowed, so logging never interrupts the caller.
     */
    public void showMsg(String msg, AttributeSet att) {
        try {
            Document doc = pane.getDocument();

            if (msg == null || msg.trim().equals(""))
                return;

            String newMsg = msg + "\n";
           
            doc.insertString(doc.getLength(), newMsg, att);

            int len = doc.getLength();
            if (len < 2)
                return;

            // Moves the caret to two characters before the end, inside the last line, so the
            // scroll pane keeps the newest message in view.
            pane.setCaretPosition(len - 2);
            

        } catch (Exception ex) {
        }
    }

    public void setQuickHelp(String msg){
        statusBar.displayMessage(msg);
    } 
   
    /**
     * Shows the component's tooltip as the status text.
     */
    public void setQuickHelp(JComponent comp){
        statusBar.displayMessage(comp.getToolTipText());
    }
    
  //Adding FM SwitchAdmin App statemonitor

    public void setSwitchIsAlive(boolean swState){
         // Disabling the label switches it to the cross icon set in getStatusBar; the tooltip is
         // updated to match.
         swIcon.setEnabled(swState);
		  if(swState)
	          swIcon.setToolTipText("Switch is Enabled");
  		  else
	          swIcon.setToolTipText("Switch is Disabled");
     }

    /**
     * The plain name is kept for getSwitchName, which dialog titles in showException and
     * showErrorMsg use.
     */
    public void setSwitchName(String swname) {
        swName.setText("SwitchName: " + swname);
        switchNameString = swname;
    }

    public String getSwitchName() {
        return switchNameString;
    }

    private String switchWwn;

    public void setWorldWideName(String wwName) {
        this.wwName.setText("   WWN: " + wwName);
        this.switchWwn = wwName;
    }
    
    public String getSwitchWwn() {
    	return switchWwn;
    }

    /**
     * With AG enabled the domain ID label is cleared instead of filled.
     */
    public void setDomainID(String domainID) {
    if(!df.isAGEnabled()) 
        domainId.setText("  DomainID: " + domainID);
    else
        domainId.setText("");
    }

    /**
     * @param offValue
     * @param hexChoice : 0:Decimal,1:Hex,2:Both
     */
    public void setDomainIDDisplayFormat(String offValue, int hexChoice) {
    // offValue must parse as a decimal integer; the parse just below is outside the try, so its
    // NumberFormatException reaches the caller. Choice 0 shows decimal, 1 hexadecimal, 2 both, and
    // other choices leave the label unchanged. With AG enabled the label is cleared.
    if(!df.isAGEnabled()) {
                
        String Decimal ="";
        int DecValue = 0; 
        int l = Integer.valueOf(offValue);
        if ((offValue.length() > 0) && (offValue != "")) {
           try {
            if (offValue.length() != 0) {
                // An empty or non-numeric domain offset throws NumberFormatException, which the
                // catch below absorbs, leaving Decimal empty and l at the parsed offValue.
                int offset = Integer.valueOf(getDomainOffset());  
                DecValue = l - offset; 
               
                // Example with interop mode 2: offValue "101" and offset "97" give DecValue 4 and
                // the suffix " / 4(0x4)". With offset 96 and offValue "100", l becomes 196 and the
                // suffix is " / 100(0x64)".
                if ((getInteropMode() == 2) && (offset != 96)) {
                    Decimal = " / " + DecValue + "(0x" + Integer.toHexString(DecValue).toUpperCase() + ")";
                        
                     }
                else if (getInteropMode() == 2 && offset == 96)
                     {
                     l = offset + l;
                     Decimal = " / " + Integer.valueOf(offValue) + "(0x" + Integer.toHexString(Integer.valueOf(offValue)).toUpperCase() + ")";
                     }
        
                }
           }
           catch(NumberFormatException ex) {
           }
               }
                // Continuing the examples with choice 2: "DomainID: 101(0x65) / 4(0x4)" and
                // "DomainID: 196(0xC4) / 100(0x64)"; outside interop mode 2 the suffix is empty.
                if(hexChoice == 0)
                domainId.setText("  DomainID: " + offValue);
            else if (hexChoice == 1)
                domainId.setText("  DomainID: (0x"
                        + Integer.toHexString(Integer.valueOf(offValue)).toUpperCase() + ")");
            else if (hexChoice == 2)
                domainId.setText("  DomainID: " + l + "(0x" + Integer.toHexString(l).toUpperCase() + ")" +Decimal);
         }
        else
        {
           domainId.setText("");
        }
    }

    /**
     * Stored in the session map as an Integer; -1 when nothing has been set.
     */
    public int getSwitchType() {
        Object obj = getAttribute("switchType");
        return (obj != null) ? ((Integer) obj).intValue() : -1;
    }

    public void setSwitchType(int WT) {
        setAttribute("switchType", Integer.valueOf(WT));
    }

    /**
     * As an application, destroys the applet and hides its parent frame when there is one; unless
     * running as a sub-module, the JVM then exits with status 0.
     */
    public void close() {
        int returnStatus = 0;
        boolean closeDocument = false;
        if (context instanceof WTApplet) {
            WTApplet wtc = context;
            boolean applicationCheck = wtc.isApplication();
            boolean submoduleChck = wtc.isSubModule();
            

            if(applicationCheck && context instanceof WTApplet){
                Frame f = wtc.getParentFrame(this);
                if (f != null) {
                    wtc.destroy();
                    f.setVisible(false);
                    f = null;
                }
            }
            if (!submoduleChck) {

                System.exit(returnStatus);
            }
        } else {
            URL url = null;
            try {
                url = new URL(context.getDocumentBase(), closeURL);
                context.getAppletContext().showDocument(url);
            } catch (Exception ex) {
                showException(ex);
            }

        }

    }

    public URL getDocumentBase() {
        return context.getDocumentBase();
    }

    public URL getCodeBase() {
        return context.getCodeBase();
    }

    /**
     * Returns whatever the context gives for the "token" parameter; exceptions are logged and
     * leave the empty string.
     */
    public String getEncodedPassword() {
        String str = "";
        try {
            str = context.getParameter("token");
        } catch (Exception e) {
            logger.error("Exception in getEncodedPassword method: ", e);
        }
        return str;
    }

    /**
     * Only "rw", trimmed and ignoring case, grants true; "r", a missing parameter or any other
     * value gives false. Example: " RW " gives true.
     */
    public boolean hasPostPrivilege() {
        boolean str = false;
        String type = "";
        try {
            type = context.getParameter("accesstype");

            if (type != null && type.trim().equalsIgnoreCase("r")) {
                str = false;
            } else if (type != null && type.trim().equalsIgnoreCase("rw")) {
                str = true;
            }
        } catch (Exception ex) {
            logger.error("Exception in hasPostPrivilege method: ", ex);
        }
        return str;
    }

    /**
     * Boolean.valueOf gives true only for "true" ignoring case, so a missing or other value means
     * false.
     */
    public boolean isSimulating() {
        boolean str = false;
        String type = "";
        try {
            type = context.getParameter("simulation");
            if (type != null) {
                str = Boolean.valueOf(type).booleanValue();
            }
        } catch (Exception ex) {
            logger.error("Exception in isSimulation method: ", ex);
        }
        return str;
    }

    public String getSimulationContext() {
        String str = "";
        try {
            str = context.getParameter("simulationcontext");
        } catch (Exception e) {
            logger.error( "Exception in getSimulationContext method: {0}", e, str);
        }
        return str;
    }

    /**
     * True when the SecureSANManager lookups complete without an exception; the user name and role
     * are only logged, not returned.
     */
    public boolean getLoginUserInfo() {
        
        boolean authen = false;

        String userName = null;
        String userRole = null;
        try {
         SecureSANManager sam = SecureSANManager.getInstance();
         userName = sam.getAuthenUser();
         userRole = sam.getAuthenRole();        
         logger.debug("user name = "+userName);
         logger.debug("user role = "+userRole);
         authen = true;
        }
        catch(Exception ex) {
          logger.error(
                         "Exception in getLoginUserInfo method:\n userName :{0} , userRole:{1} \n ",
                          ex, userName, userRole);
          authen = false;
        }
        return authen;
        
    }

    public String getUserName() {
	    return AccessController.getContext().getSessionContext().getUserName();
    }

    public String getUserRole() {
	    return AccessController.getContext().getSessionContext().getUserRole().toString();
    }
    
    
    /**
     * Reads the target tab, task, slot and port from applet parameters; returns false and skips
     * the remaining steps when any step throws, for example a slot or port that is not an integer.
     */
    public boolean setTabInfo() {
        StringBuffer buf = new StringBuffer();
        try {
            tab = context.getParameter("tab");
            
            // Tab names of policy sub-panels are turned into the policies tab with the name kept
            // as subTab; other names pass through unchanged.
            if (tab != null) {
                if (DISTRIBUTION_TAB.equalsIgnoreCase(tab.trim())) {
                    tab = POLICIES_TAB;
                    subTab = DISTRIBUTION_TAB;
                } else if (ACL_TAB.equalsIgnoreCase(tab.trim())) {
                    tab = POLICIES_TAB;
                    subTab = ACL_TAB;
                } else if (IPSEC_TAB.equalsIgnoreCase(tab.trim())) {
                    tab = POLICIES_TAB;
                    subTab = IPSEC_TAB;
                } else if (IPFILTER_TAB.equalsIgnoreCase(tab.trim())) {
                    tab = POLICIES_TAB;
                    subTab = IPFILTER_TAB;
                }
            }

            // Tasks override the tab afterwards. Example: with no "tab" parameter, task
            // "GetACLInfo" and taskparameters "dcc" give tab "ACL" and aclSubTab "dcc"; "Switch"
            // is only used when tab is still null after these checks.
            String task = context.getParameter("task");
            
            String taskParameters = context.getParameter("taskparameters");
            
            // check the task
            if ("GetDistributionInfo".equalsIgnoreCase(task)) {
                tab = DISTRIBUTION_TAB;
            }

            if ("GetACLInfo".equalsIgnoreCase(task)) {
                tab = ACL_TAB;
                if ("scc".equalsIgnoreCase(taskParameters))
                    aclSubTab = "scc";
                if ("dcc".equalsIgnoreCase(taskParameters))
                    aclSubTab = "dcc";  
            }

            if ("GetIPSecInfo".equalsIgnoreCase(task)) {
                tab = IPSEC_TAB;
                if ("IKE".equalsIgnoreCase(taskParameters))
                    ipsecSubTab = "IKE";
                if ("IPSec".equalsIgnoreCase(taskParameters))
                    ipsecSubTab = "IPSec";
            }

            String port = context.getParameter("port");
            String slot = context.getParameter("slot");

            if (tab == null)
                tab = "Switch";

            if (port != null) {
                portNum = Integer.parseInt(port.trim());
            }

            if (slot != null) {
                slotNum = Integer.parseInt(slot.trim());
            }

            logger.debug("tab = {0}", tab);
            logger.debug("slot = {0}", Integer.valueOf(slotNum));
            logger.debug("port = {0}", Integer.valueOf(portNum));

            // if chassis or not
            if (switchObj.isChassisBased()) {
                // On a chassis, a slot outside MIN_SLOT to MAX_SLOT or equal to either CP blade
                // slot is reported in an error dialog and stored as -1.
                if (slotNum > MAX_SLOT
                        || slotNum < MIN_SLOT
                        || slotNum == CP_BLADE0
                        || slotNum == CP_BLADE1) {
                    buf.setLength(0);
                    buf
                            .append("Invalid Slot number ["
                                    + slotNum
                                    + "] is selected. Please select a valid a slot number 1 - 4 and 7 - 10.");
                    showErrorMsg(buf.toString());
                    slotNum = -1;
                }
            } else {
                // A switch without a chassis accepts only slot 0; any other slot shows a warning
                // and becomes -1.
                if (slotNum != 0) {
                    buf.setLength(0);
                    buf.append("Non-Chassis Switches does not have slots.");
                    JOptionPane.showMessageDialog(getAppletParentFrame(), buf,
                                                  getSwitchName() + " Switch Admin",
                                                  JOptionPane.WARNING_MESSAGE);
                    slotNum = -1;
                }
            }

            // check port
            if (portNum < MIN_PORT || portNum > MAX_PORT) {
                // A port outside MIN_PORT to MAX_PORT is logged, reported in an error dialog and
                // replaced with 0.
                buf.setLength(0);
                logger
                        .error(
                                "MAX_PORT={0} ,MIN_PORT={1},port={2}",
                                Integer.valueOf(MAX_PORT), Integer.valueOf(MIN_PORT), Integer.valueOf(portNum));
                buf.append("Invalid Port number " + portNum + " is selected. ");
                showErrorMsg(buf.toString());
                portNum = 0;
            }
            return true;

        } catch (Exception ex) {
            logger.debug("Exception in getTabSlotPortInfo method: \ntab : {0}, slot={1}  port={2}",
                    ex, tab, Integer.valueOf(slotNum), Integer.valueOf(portNum));
            return false;
        }
    }

    /**
     * The title uses getSwitchName, which is empty until setSwitchName has been called.
     */
    public void showErrorMsg(String message) {
       JOptionPane.showMessageDialog(getAppletParentFrame(),
                                     message,
                                     getSwitchName() + " Switch Admin",
                                     JOptionPane.ERROR_MESSAGE);
    }

    public String getSelectedTab() {
        return tab;
    }

    public int getSelectedSlot() {
        return slotNum;
    }

    /**
     * Sets the selected slot.
     * 
     * @param s the slot number
     */
    public void setSelectedSlot(int s) {
        slotNum = s;
    }

    public int getSelectedPort() {
        return portNum;
    }

    public void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNormalCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * In application mode the context shows the document itself, with failures shown as dialogs;
     * as an applet the browser's applet context shows it.
     */
    public void showDocument(URL url) {

        if (context.isApplication()) {
            try {
                context.showDocument(url);
            } catch (Exception ex) {
                showException(ex);
            }
        } else {
            (context.getAppletContext()).showDocument(url);
        }
    }

    public void showDocument(URL url, String targetName) {

        if (context.isApplication()) {
            try {
                context.showDocument(url);
            } catch (Exception ex) {
                showException(ex);
            }
        } else {
            (context.getAppletContext()).showDocument(url);
        }
    }

    /**
     * With AG enabled only type 9 passes, and the type must be one the factory licenses as basic
     * or advanced. Type 19 refreshes the IPSec panel in policyTab. Otherwise the factory panel is
     * added to its cache and, unless a tab with its name exists, shown at once when basic or when
     * advanced in advanced mode. Example: an advanced type in basic mode goes only into
     * advanceTabsCache and appears on switching mode.
     */
    public void addLicensedFeature(int type) {
        DocPanel dp = null;
        int index = -1;
        try {
            // Don't enable any licensed features if AG mode.  Note minimal basic license
            if (df.isAGEnabled() && type != 9) {
                return;
            }
            //anything other than basic feature or advanced feature should not be enabled
    	    if ( !(df.isBasicLicensedFeature(type)) && !(df.isAdvancedLicensedFeature(type)) ){
                return;
            }

            dp = null;

            if (type == 19) {
                if (policyTab != null) {
                    ((IPSecPolicyAdminPanel) policyTab.getPanel(19))
                            .refresh();
                }
                return;
            }

            dp = df.getDocPanel(type);
            window.setActivity("Processing " + dp.getDisplayName() + " tab");
            window.increaseProgress();

            index = tabPane.indexOfTab(dp.getDisplayName());

            logger.debug("Adding licensed feature [" + type + "]: "
                    + dp.getDisplayName());

            // A tab with the same display name already present means the feature is only logged
            // and neither cache changes.
            if (index < 0) {

                if (df.isAdvancedLicensedFeature(type)) {
                    advanceTabsCache.add(dp);
                } else {
                    basicTabsCache.add(dp);
                }
            
                if (df.isBasicLicensedFeature(type)) {
                    tabPane.addTab(dp.getDisplayName(), null, dp, dp.getTip());
                } else if (!isBasicMode && df.isAdvancedLicensedFeature(type)) {
                    tabPane.addTab(dp.getDisplayName(), null, dp, dp.getTip());
                }
             
                // The renderer is stored without beforeActive; the next populateTabPane finds it
                // in r_dpMap and calls render.
                UIContextRenderer ccimrender = createDocPanelRenderer(dp);
                r_dpMap.put(dp, ccimrender);
                
            } else {
                logger.debug("Feature: [{0}] already exists.", dp.getDisplayName());
            }
        }catch(Exception ex) {
            logger.error("Exception in addLicensedFeature: ", ex);   
        }
    }

    /**
     * Removes the first tab whose panel has the given type and takes it out of the cache matching
     * its license kind; a type licensed as neither keeps its tab. Type 19 only refreshes the IPSec
     * panel. Exceptions are logged.
     */
    public void removeLicensedFeature(int type) {
        int count = tabPane.getTabCount();

        try {

            if (type == 19) {
                if (policyTab != null)
                    ((IPSecPolicyAdminPanel) policyTab.getPanel(19))
                            .refresh();
                return;
            }

            int index = -1;
            for (int i = 0; i < count; i++) {
                int tabType = getPanelAt(i).getType();
                boolean removed = false;
                if (tabType == type) {
                    logger.debug("Removing Licensed Feature [{0}]:{1} ", Integer.valueOf(type), getPanelAt(i).getDisplayName());

                    DocPanel dp = getPanelAt(i);

                    if (df.isBasicLicensedFeature(type)) {
                        basicTabsCache.remove(dp);
                        removed = true;
                    } else if (df.isAdvancedLicensedFeature(type)) {
                        advanceTabsCache.remove(dp);
                        removed = true;
                    }

                    // The tab is removed only after the cache removal succeeded, and its renderer
                    // then gets afterDeactive.
                    if (removed) {
                        tabPane.removeTabAt(i);
                        ((UIContextRenderer)r_dpMap.get(dp)).afterDeactive();

                    }
                    break;
                }
            }
        }catch(Exception ex) {
            logger.debug("Exception in removeLicensedFeature: ", ex);
        }
    }
    
    
    /**
     * The map is created on the first call; names and values are kept as given.
     */
    public void setAttribute(Object name, Object value) {
        if (session == null) {
            session = new HashMap();
        }

        session.put(name, value);
    }

    public Object getAttribute(Object name) {
        Object obj = null;

        if (session != null)
            obj = session.get(name);

        return obj;
    }

    /**
     * Maps the input to a severity: 0 information, 1 warning, 2 error. Interruptions and a
     * SwitchException with message "QUIT" show nothing; the application's own exceptions take
     * getSeverity, other throwables and unknown objects are errors, and Strings are warnings.
     * Example: with switch name "sw1", showException("No tab") shows a warning titled "sw1:Switch
     * Admin Warning ".
     */
    public final void showException(Object obj) {

        Object err = null;
        Object output = null;
        int index = 0;
        int messageType = 0;

        String head = getModuleName();
        
        if (obj instanceof InterruptionException) {
            logger.debug("Operation is interrupted");
            return;
        } else if (obj instanceof SwitchException) {
            err = ((Exception) obj).getMessage();
            String message = (String) err;

            if (message.equals("QUIT"))
                return;

            index = 2;
            // A SwitchException whose message contains the missing-license text disables the whole
            // panel and sets every tab's panel to a disabled admin state before the dialog is
            // shown.
            if ( message.indexOf("Webtools license is missing. Please close your application window.") != -1) {
                enableAll(false, this);

                for (int i = 0; i < tabPane.getTabCount(); i++) {
                    DocPanel dp = (DocPanel) tabPane.getComponentAt(i);
                    dp.setSWAdminState(false);
                }
            }
        } else if (obj instanceof DataConflictException) {
            err = ((Exception) obj).getMessage();
            index = ((DataConflictException) obj).getSeverity();
        } else if (obj instanceof DataFormatException) {
            err = ((Exception) obj).getMessage();
            index = ((DataFormatException) obj).getSeverity();
        } else if (obj instanceof ChangesNotAppliedException) {
            err = ((Exception) obj).getMessage();
            index = ((ChangesNotAppliedException) obj).getSeverity();
        } else if (obj instanceof SwitchClientException) {
            err = ((Exception) obj).getMessage();
            index = ((SwitchClientException) obj).getSeverity();
        } else if (obj instanceof Throwable) {// other runtime error
            Throwable t = (Throwable) obj;
            logger.error("Error", obj);
            err = t.toString();
            index = 2;
        } else if (obj instanceof String) {
            err = obj;
            index = 1;
        } else {
            err = (obj != null) ? obj.toString()
                    : "Fatal: Null Pointer Exception";
            index = 2;
            logger.error("Error", obj);
        }

        // A severity outside 0 to 2 leaves messageType at 0, which is JOptionPane.ERROR_MESSAGE,
        // and the title gets no suffix.
        switch (index) {
        case 2:
            messageType = JOptionPane.ERROR_MESSAGE;
            head += " Error ";
            break;
        case 1:
            messageType = JOptionPane.WARNING_MESSAGE;
            head += " Warning ";
            break;
        case 0:
            messageType = JOptionPane.INFORMATION_MESSAGE;
            head += " Message ";
            break;
        }

        try {
            String switchName = (getSwitchName().equals("")) ? "" : (getSwitchName() + ":");
            JOptionPane.showMessageDialog(getAppletParentFrame(), err, switchName
                    + head, messageType);
            
        } catch (RuntimeException e) {
            logger.error("Error:", e);
        }

    }

    /**
     * Walks up the container chain from the applet's parent to the first Frame; returns null when
     * there is none.
     */
    public Frame getAppletParentFrame() {
        java.awt.Component c = context.getParent();

        while (!(c == null || c instanceof Frame)) {
            c = c.getParent();
        }


        return (c != null) ? (Frame) c : null;
    }

    public SecureSANLogin getLogin() {
        return ssLogin;
    }

    /**
     * While b is true, disables the mode button and every tab except those of type 2, which
     * checkSoftUpgradeRunning treats as firmware upgrade panels; each affected tab's renderer,
     * when present, renders again.
     */
    public void setSoftUpgradeExclusive(boolean b) {
        int count = tabPane.getTabCount();

        //disable/enable the mode button appropriately
        if (b){
            modeButton.setEnabled(false);
        }else{
            modeButton.setEnabled(true);
        }

        try {
        	int index = -1;
            for (int i = 0; i < count; i++) {
            	if ( getPanelAt(i).getType()  != 2) {
            		tabPane.setEnabledAt(i, !b);            	
        	    	Component comp = tabPane.getComponent(i);
        	    	UIContextRenderer ccirenderer = (UIContextRenderer)r_dpMap.get(comp);
        	    	if(ccirenderer != null)
        	    	    ccirenderer.render();
        	    	
            	}
            }
        }catch(Exception ex) {
            logger.error("Exception in setSoftUpgradeExclusive:", ex);
        }
        
    }

    /**
     * Stops the firmware upgrade monitor and the network config panel, then empties both caches
     * and sets them to null so loadTabs would build them again. The log is cleared only when the
     * secure session is no longer valid.
     */
    public void finish() {
        if (fup != null)
            fup.stopProgressMonitor();

        if (basicTabsCache != null && ncp != null) {
            logger.info("Disposing NetStatMain Dialog.");
            ncp.finish();
        }

        if (basicTabsCache != null)
            basicTabsCache.clear();

        basicTabsCache = null;

        if (advanceTabsCache != null)
            advanceTabsCache.clear();

        advanceTabsCache = null;

        showLog("[Switch Administration closed]: "
                + getDateTime(dateFormat));

        // Clear the message log once the session is no longer valid
        if (!SecureSANManager.getInstance().isSessionValid()) {
            pane.setText("");
        }

    }

    /**
     * Selects each type 2 tab whose soft upgrade is running, so with several the last one ends up
     * selected; exceptions are logged.
     */
    private void checkSoftUpgradeRunning() {
        int count = tabPane.getTabCount();

        try {
        	int index = -1;
            for (int i = 0; i < count; i++) {
        		DocPanel dp = getPanelAt(i);
        		if ( (dp.getType() == 2) && ((FirmwareUpgradePanel)dp).isSoftUpgradeRunning()) {
        			tabPane.setSelectedIndex(i);
        		}
            }
        }catch(Exception ex) {
            logger.error("Exception in checkSoftUpgradeRunning: ", ex);
        }
        
    }

    public void setSwitchState(boolean state) {
        switchState = state;
    }

    public boolean isSwitchEnabled() {
        return switchState;
    }

    public void setAGModeState(boolean state) {
        agModeState = state;
    }

    public boolean isAGModeEnabled() {
        return agModeState;
    }

    /**
     * Enables or disables the current tab with its subcomponents, all the
     * tabs and the mode button.
     * 
     * @param enabled
     */
    public boolean enableAll(boolean enabled) {
        // Returns false without tabPane; otherwise handles the selected tab's contents, then all
        // tabs, then the mode button, and because of the and operator a step returning false stops
        // the later ones.
        int index;
        if(tabPane == null) {
           return false;
        }
        else {
          index = tabPane.getSelectedIndex();
       }

        return (enableAll(enabled, tabPane.getComponentAt(index)) && enableAllTabs(enabled) && enableAll(enabled,
                modeButton));
    }

    /**
     * Enables or disables the given component and all its subcomponents.
     * 
     * @param enabled
     * @param comp
     */
    public boolean enableAll(boolean enabled, Component comp) {

        // Recurses depth first through nested containers before setting the component itself; a
        // failure is logged and returns false.
        try {

            if (comp instanceof Container) {
                Component[] subcomp = ((Container) comp).getComponents();
                for (int i = 0; i < subcomp.length; i++) {
                    if (subcomp[i] instanceof Container)
                        enableAll(enabled, subcomp[i]);
                }
            }

            comp.setEnabled(enabled);

            // This checkbox stays enabled even when everything else is disabled.
            if ((comp instanceof JCheckBox)
                    && (((JCheckBox) comp).getText()
                            .equalsIgnoreCase("WWN Based Persistent PID"))) {
                comp.setEnabled(true);
            }

            /**
             * the below are the list of components which needs to be disabled
             * even for the WebSuper.
             * 
             */

            if (comp instanceof BTextField
                    && comp.getName() != null
                    && comp.getName().equalsIgnoreCase("Port_Addressing_Mode")) {
                comp.setEnabled(false);
            }
        } catch (Exception e) {
            logger.error("Exception occurred:", e);
            return false;
        }
        return true;
    }

    /**
     * Enables or disables all the tabs.
     * 
     * @param enabled
     */
    public boolean enableAllTabs(boolean enabled) {
        // Each tab is enabled or disabled and then its renderer, if any, renders again, so the
        // permission-based views in createDocPanelRenderer can set the tab state afterwards.
        if(tabPane == null) {
            return false;
        }
    	int count = tabPane.getTabCount();

        try {
        	int index = -1;
            for (int i = 0; i < count; i++) {
            	tabPane.setEnabledAt(i, enabled);
    	    	Component comp = tabPane.getComponent(i);
    	    	UIContextRenderer ccirenderer = (UIContextRenderer)r_dpMap.get(comp);
    	    	if(ccirenderer != null)
    	    	    ccirenderer.render();
    	    	
            	}
         }catch(Exception ex) {
            logger.error("Failed to enable all tabs", ex);
            return false;
        }
        return true;
    }

    /**
     * The glass pane must be a GlassPane; the constructor and ModeButtonListener install
     * BlurGlassPane instances.
     */
    public void enableGlassPane(boolean true_false) {
        ((GlassPane) context.getGlassPane()).setVisible(0, true_false);
    }

    public void setPlatform(HardwareCapWrapper platform) {
        this.platform = platform;
    }

    public HardwareCapWrapper getPlatform() {
        logger.debug("Platform:{0} ", platform);
        return platform;
    }
    
    /**
     * Chassis-based according to the platform set by setPlatform; false while no platform is set.
     */
    public boolean hasCP() {
        if(platform != null) {
          logger.debug("Platform: {0}", platform);
          return  platform.isChassisBased();
        }
        return false;
    }

    public void setFmsMode(boolean fmsMode) {
        this.fmsMode = fmsMode;
    }

    public boolean getFmsMode() {
        return fmsMode;
    }


    /**
     * set the switch information for display
     *  
     */
    public void setSwitchInfo() {
        // Reloads the content of the first tab only when another tab is selected.
        if (tabPane.getSelectedIndex() != 0) {
            DocPanel dp = (DocPanel) tabPane.getComponentAt(0);
            if (dp != null) {
                dp.showContent();
            }
        }
    }

    public boolean isSecuredFabric() {
        return securedFabric;
    }

    public boolean isPrimaryFCS(){
        return primaryFCS;
    }

    public boolean isHttpsSupported() {
        return httpsSupport;
    }

    public void setHttpsSupported(boolean support) {
            httpsSupport = support;
    }

    public void setSecuredFabric(boolean state) {
        securedFabric = state;
    }


    public void setPrimaryFCS(boolean state){
        primaryFCS = state;
    }

    public String getCurrentProtocol() {
        return currentProtocol;
    }

    public void setCurrentProtocol(String cp) {
        currentProtocol = cp;
    }
    
    /**
     * The RBAC entity comes from DocEntityIDs indexed by the panel type, so the type must be a
     * valid index; type 7 on firmware 6.2.0 or later uses "SA_Config_Panel_6_2_0" instead.
     */
    private UIContextRenderer createDocPanelRenderer(DocPanel dp){
	String entityId = SwitchAdminDocFactory.DocEntityIDs[dp.getType()];
	
        FirmwareVersion fwv = FirmwareVersion.getSwitchFirmwareVersion();
        if(dp.getType() == 7 && fwv.greaterThanorEquals(new FirmwareVersion("6.2.0"))){
            entityId = "SA_Config_Panel_6_2_0";
        }    
        
	UIContextRenderer renderer = new AbstractUIContextRenderer(dp, entityId){
	    public void addStateChangeListener(){
	    }
	    
	    public void removeStateChangeListener(){
		
	    }
	    
            // Read-only access keeps the tab enabled and adds the read-only tooltip.
            public void renderReadOnlyView(){
                int idx = tabPane.indexOfComponent(getComponent());
                if(idx != -1){
                    tabPane.setEnabledAt(idx, true);
                }
		DefaultUIContextRenderer.
		    attachPermissionInToolTip((JComponent) getComponent(), DefaultUIContextRenderer.ReadOnly_Tip);
            }
	    
            // No access disables the tab and adds the no-access tooltip, which is why
            // showInitialContent skips such tabs.
            public void renderNoAccessView(){
                int idx = tabPane.indexOfComponent(getComponent());
                if(idx != -1){
                    tabPane.setEnabledAt(idx, false);
                }
		DefaultUIContextRenderer.
		    attachPermissionInToolTip((JComponent) getComponent(), DefaultUIContextRenderer.NoAccess_Tip);
            }
	    
            // Invisible access removes the tab altogether; the panel stays in its cache.
            public void renderInvisibleView(){
                int idx = tabPane.indexOfComponent(getComponent());
                if(idx != -1){
                    tabPane.remove(idx);
                }
            }
	    
            // Full access and filter-needed views change nothing on the tab.
            public void renderFullAccessView(){
            }
	    
            public void renderFilterNeededView(){
            }
            
	};
	
	return renderer;
    }

    
    protected void finalize() throws Throwable{
	super.finalize();
    }
    
    /**
     * Shows progress and a new blur glass pane, then does all the work in finished: saves the
     * selected tab title, switches mode, and hides progress and the glass pane.
     */
    private class ModeButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {

            showProgressBar(true);
            final BlurGlassPane gp = new BlurGlassPane(context
                    .getRootPane());
            // The blur glass pane covers the window while the mode switch runs on the event
            // dispatch thread in finished, which then hides it.
            context.setGlassPane(gp);
            gp.setVisible(true);

            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    return null;
                }

                public void finished() {
                    // The tab title is saved before switchMode changes the selection, so it can be
                    // restored after the tabs are rebuilt.
                    saveTabPreferences();
                	switchMode();
                	showProgressBar(false);
                	gp.setVisible(false);
                }
            };
  	       worker.start();
        }
        

        /**
         * Changing the selection fires stateChanged, letting the current panel refuse to be left;
         * doChangeMode then reports whether the change happened. Example: on tab 0 of 5 it selects
         * tab 4, and a panel that keeps the user on tab 0 stops the mode switch.
         */
        private void switchMode() {

            // With a single tab that is already selected no change event fires, so doChangeMode
            // keeps its value from the last tab change.
            if (tabPane.getSelectedIndex() != 0)
                tabPane.setSelectedIndex(0); // go to the first tab.
            else
                tabPane.setSelectedIndex(tabPane.getTabCount() - 1);

            if (!doChangeMode)
                return;

            isBasicMode = !isBasicMode;
            if (isBasicMode)
                populateTabPane(basicTabsCache);
            else
                populateTabPane(advanceTabsCache);
            
         
            // Every stored renderer renders again, including those of panels no longer shown in
            // this mode.
            Iterator it = (r_dpMap.values()).iterator();
            while(it.hasNext()){
          	UIContextRenderer ctx_r = (UIContextRenderer)it.next();
          	ctx_r.render();
            }
            showInitialContent();
            // The tab is then restored by the title saved before the switch, using the
            // WTPreferences lookup with "Switch" passed as the default.
            setModeButtonName();
            
            //Restoring the last tab selection 
            tabPane.setSelectedIndex(WTPreferences.getInstance().getTabPreferenceIndex(tabPane, "switch.admin.tab.index", "Switch"));
            
        
       }
    }
  
  public SwitchAdminDocFactory getSwitchDocFactory() {
      return df;
  }

  /**
   * Decimal string used by setDomainIDDisplayFormat; while empty, its parse fails and no offset
   * suffix is shown.
   */
  public String getDomainOffset() {
      return domainOffset;
  }

  public void setDomainOffset(String domainOffset) {
      this.domainOffset = domainOffset;
  }

  
  public void setInteropMode(int mode) {
      interopMode = mode;
  }
  
  public int getInteropMode() {
      return interopMode;
  }
  
  /**
   * Stores the selected tab's title, through the switch admin preference setter in proxy mode or
   * directly in the preferences map otherwise; a tab must be selected, or getTitleAt throws.
   */
  public void saveTabPreferences() {
      if (isProxyModeEnabled) {
          WTPreferences.getInstance().setPreferenceForSwitchAdmin("switch.admin.tab.index", 
                  tabPane.getTitleAt((tabPane.getSelectedIndex())));
      }
      else {
        WTPreferences.getInstance().getPreferences().put("switch.admin.tab.index",
                  tabPane.getTitleAt((tabPane.getSelectedIndex())));
      }
  }
  
  /**
   * Looks up the saved title's index, selects it and restores that panel's sub-tab, so the index
   * must point to a panel.
   */
  public void restoreTabPreferences() {
      int tabIndex = WTPreferences.getInstance().getTabPreferenceIndex(tabPane, "switch.admin.tab.index", "Switch");
      tabPane.setSelectedIndex(tabIndex);
    getPanelAt(tabIndex).restoreSubTabIndex();
      
  }
  


}
