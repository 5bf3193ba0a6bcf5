/*
 * The application's main Swing panel: a split pane with a scrollable navigation column of
 * link-style buttons on the left, a content area on the right, and a status bar along the bottom.
 * setupPages builds the navigation groups (switch, devices, zoning, misc), creating each
 * PageableObject's Page through addPageToCache, which keeps it in a hashtable plus an
 * insertion-order Vector. Clicking a row goes through activate, which swaps the page's component
 * into the data panel, deactivates the old page and activates the new one, then on the event queue
 * lets the object show a dialog and returns to its parent. setContext must run before setupPages,
 * which reads the applet's code base. shutdown closes every cached page, detaches the progress
 * listener and clears the shared instance.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.common.gui.util.DateFormatObject;
import com.obroren.common.gui.util.HyperlinkObjListener;
import com.obroren.common.gui.util.HyperlinkObject;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.devices.ConnectionsPageableObject;
import com.obroren.pm.ezmgr.devices.DevicesPageableObject;
import com.obroren.pm.ezmgr.devices.NameAliasPageableObject;
import com.obroren.pm.ezmgr.swinfo.SetupPageableObject;
import com.obroren.pm.ezmgr.swinfo.SwitchPageableObject;
import com.obroren.pm.ezmgr.zoning.EditPageableObject;
import com.obroren.pm.ezmgr.zoning.RestorePageableObject;
import com.obroren.pm.ezmgr.zoning.ValidatePageableObject;
import com.obroren.pm.ezmgr.zoning.ZoningPageableObject;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.som.Workspace;
import com.obroren.tm.TransportFactory;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The main gui panel.
 */
public class MainPanel
extends JPanel
implements HyperlinkObjListener, SwitchTimeInfoListener {

	/**
	 * Shared panel handed out by getInstance; shutdown sets it back to null so the next
	 * getInstance builds a new panel.
	 */
	private static MainPanel instance = null; // singleton

    /**
     * Right-hand content area; the component for the current page sits in its BorderLayout.CENTER
     * and is tracked by m_currComp.
     */
    private JPanel  m_pnlData           = null;
    /**
     * Left navigation column; setupPages gives it a GridBagLayout and fills it with the grouped
     * action rows.
     */
    private BPanel m_navPanel          = null;
    /**
     * Holds the scrolled navigation on the left and m_pnlData on the right; showOtherBars takes it
     * out of this panel to show the data panel alone.
     */
    private JSplitPane m_sp                = null;

    /**
     * Component now in m_pnlData: either a page's component or a placeholder column holding a
     * message label (the loading text or a shutdown message).
     */
    private JComponent m_currComp          = null;
    private BStatusBar m_statusBar          = null;
    private boolean    m_showRefreshBtn     = false;
    /**
     * Set by activate2 while it swaps pages; activate ignores every call made while it is true, so
     * page callbacks that call activate during a swap do nothing.
     */
    private boolean    m_dontActivate       = false;
    /**
     * Maps each PageableObject to its Page; addPageToCache adds entries, and remove and
     * removeAllPages take them out, calling pageClosed on each.
     */
    private Hashtable  m_pageCache          = new Hashtable();
    /**
     * Objects in the order they were cached; getNextPageInSequence uses it to pick a neighbour
     * when the current page is removed.
     */
    private Vector    pageSequence          = new Vector();
    /**
     * Created by enableProgressIndication; showException writes to the status bar only once this
     * exists.
     */
    private ProgressListenerImpl m_progressListener  = null;

    private ParentObjectLocater  m_parentLocater     = null;
    private ExceptionLogDlg    m_exceptionLogDlg    = null;
    private ChangeAppButton m_appButton          = null;
    private LogoutButton m_logoutButton          = null;
    /**
     * Receives the URL built by hyperlinkClicked, together with the target "_blank".
     */
    private BrowserRequestQueue m_brsrReqQueue       = null;
    /**
     * Records which layout showOtherBars last applied, so a repeated call with the same flag
     * changes nothing.
     */
    private boolean m_showingOtherBars       = true;

    //Switch Time Information.
    private String   switchTime   = null;

    /**
     * Applet passed to setContext; setupPages and the link buttons cast it to EZManager.
     */
    private JApplet context = null;
    /**
     * Page name of the last link-button target, set by ChangeAppButton and LogoutButton and
     * returned by getPage.
     */
    private String page = "EZManager.html";

    /**
     * Indeterminate bar shown in the status bar only between startProgressIndicator and
     * stopProgressIndicator.
     */
    private JProgressBar progressBar;
    private JPanel       progressBarPanel;
    /**
     * Status-bar labels created on first use by setServerNameRole and retitled on later calls.
     */
    private JLabel       ipStatusLbl;
    private JLabel       usrStatusLbl;
    private JLabel       roleStatusLbl;

    private BButton  refreshButton;

    /**
     * Object whose page activate2 last showed; the next swap deactivates its page, and remove
     * compares against it.
     */
    private PageableObject currentObject;
    /**
     * Heading above the navigation; holds the loading text until setupMiscPages sets the tasks
     * text.
     */
    private JLabel     actionTitleLbl;

    /**
     * Built by setContext over the applet's root pane; setBusy installs it during a manual refresh
     * and puts oldGP back afterward.
     */
    private BlurGlassPane gp;
    /**
     * Glass pane of the enclosing JFrame at setContext time; while it is null setBusy does
     * nothing.
     */
    private Component oldGP;

    /**
     * Built in setupPages from the applet's code base and passed to the setup and connections
     * pages.
     */
    private EZSetupContext ezcontext;

    /**
     * Creates the shared panel on the first call and returns that same panel until shutdown clears
     * it.
     */
    public static MainPanel getInstance() {
    	if (instance == null) {
    		instance = new MainPanel();
    	}
    	return instance;
    }

    private MainPanel() {
        // Starts from the current switch time and registers for changes, which arrive through
        // switchTimeInfoChanged.
        switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);

        m_pnlData  = new JPanel();
        // Placeholder until the first page is activated: a 1000-pixel horizontal strut, which
        // keeps the column wide, above the loading message.
        m_currComp = LayoutUtils.makeColumn( new Component[] {
                                          Box.createHorizontalStrut( 1000 ),
                                          new FlexTextLabel( ResManager.getString("string.loading.text") ) },
                                          20 );
        m_exceptionLogDlg = new ExceptionLogDlg(this);


        m_pnlData.setLayout( new BorderLayout() );
        m_pnlData.add( m_currComp, BorderLayout.CENTER );
        m_pnlData.setBorder(BorderFactory.createEmptyBorder());

        m_navPanel = new BPanel();
        JPanel tmp= new JPanel( new BorderLayout() );
        // The title row starts with the loading text; setupMiscPages replaces it once every group
        // has been added.
        tmp.add( createTitlePanel(ResManager.getString("string.loading.text")), BorderLayout.NORTH);
        tmp.add(m_navPanel, BorderLayout.CENTER);
        JScrollPane sp = new JScrollPane(tmp,
        		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp, m_pnlData);
        // A resize weight of 0.3 gives the navigation side 30 percent of any extra width; the
        // divider starts 200 pixels from the left.
        m_sp.setResizeWeight(0.3);
        m_sp.setDividerLocation(200);

        setLayout( new java.awt.BorderLayout() );
        add( m_sp, BorderLayout.CENTER );
        // create progressbar and panel.
        this.progressBar = new JProgressBar();
        this.progressBarPanel = createProgressPanel();
        // create status bar and add progressbar panel to it.
        this.m_statusBar = new BStatusBar();
        this.m_statusBar.addRightComponent(this.progressBarPanel);
        // keep it hidden until progress is indicated.
        this.progressBarPanel.setVisible(false);
        add( this.m_statusBar, BorderLayout.SOUTH );

        // The rollover adapter and actions vector are created here because setupPages and the
        // inner button classes use both.
        rollOverMouseAdapter = new RolloverMouseAdapter();
        actions = new Vector();

        revalidate();
        repaint();
    }

    /**
     * Builds one GridBag row: the title label at its own size on the left, then a separator that
     * takes the rest of the width (weightx 1, REMAINDER). It also stores the label in
     * actionTitleLbl so setupMiscPages can retitle it later.
     */
    private BPanel createTitlePanel(String text) {
    	BPanel p = new BPanel(new GridBagLayout());
        actionTitleLbl = new JLabel(text);
        actionTitleLbl.setHorizontalAlignment(SwingConstants.LEFT);

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 0d;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 3, 0, 0);
        p.add(actionTitleLbl, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1d;
        c.insets = new Insets(0, 3, 0, 3);
        p.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        return p;
    }

    /**
     * Turns the object into a bold, left-aligned link-style button labelled with its name and
     * carrying the shared hover effect; a click runs a PageableAction for the object and this
     * panel. The button is also recorded in actions.
     */
    private void addRow(PageableObject occ, BPanel navPanel) {
        BButton action = new BButton(occ.getName());
        action.setHorizontalAlignment(SwingConstants.LEFT);
        action.makeLinkable(true);
        action.setForeground(BUTTON_FOREGROUND);
        action.setFont(action.getFont().deriveFont(Font.BOLD));

        action.setRolloverEnabled(true);
        action.addMouseListener(this.rollOverMouseAdapter);

        action.addActionListener(new PageableAction(occ, this));
        actions.add(action);

        addRow(action, navPanel);
    }

    /**
     * Adds the component with BPanel's text-field constraints and then a horizontal glue filler
     * with its filler constraints.
     */
    private void addRow(JComponent action, BPanel navPanel) {
        navPanel.add(action, BPanel.TEXT_FILED_CONSTRAINTS);
        navPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }

    /**
     * Appends a titled group as a new full-width row; weights of 1 in both directions let the
     * groups share any extra space.
     */
    private void addToActionPanel(JPanel jp, BPanel rowPanel) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        c.insets       = new Insets( 3,3,3,3 );
        c.gridwidth    = GridBagConstraints.REMAINDER;
        c.weightx =1d;
        c.weighty=1d;

        rowPanel.add(jp, c);
        rowPanel.validate();
        rowPanel.repaint();
    }

    /**
     * Advances the progress window one step and shows the localized text for actionName, which is
     * a resource key.
     */
    private void setActivity(BProgressWindow pw, String actionName) {
        pw.increaseProgress();
        pw.setActivity(ResManager.getString(actionName));
    }

    /**
     * Builds the whole navigation. With isInstance true the set is reduced to the switch view,
     * devices view, connections, zoning view, refresh and the two link buttons; the else branches
     * advance the progress window by the steps the skipped pages would have taken.
     */
    public void setupPages(boolean isInstance, String ezmanagerMode, BProgressWindow pw ) {

        m_navPanel.setLayout(new GridBagLayout());
        BPanel panel_action = new BPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The action panel gets weighty 0.2 and the glue below it 0.8, so most extra height goes
        // to the glue and the groups stay near the top.
        c.weighty = 0.2d;
        m_navPanel.add(panel_action, c);
        c.weighty = 0.8d;
        m_navPanel.add(Box.createVerticalGlue(), c);

        // panel switch
        BPanel panel  = new BPanel();
        panel.setBackground(ColorAndFont.NAV_BAR_BG);
        setActivity(pw, "EZManager.activity.SwitchViewPage");
        SwitchPageableObject sv = new SwitchPageableObject();

        // The switch view is cached and activated first, so it is the page shown after setup
        // unless BasicZoning mode later activates the edit page.
        addPageToCache(sv);

        addRow(sv, panel);
        activate(sv);

        // Needs setContext to have run; the context is built from the applet's code base and
        // marked with the applet's isApplet flag.
        ezcontext = new EZSetupContext(context.getCodeBase());
        ezcontext.setIsApplet(((EZManager) context).isApplet());
        ezcontext.setApplet(context);

        // add SetupPageableObject and LicensePageableObject
        SetupPageableObject ssap = null;
        LicensePageableObject lpoc = null;
        if (!isInstance) {// for non-instance mode
            setActivity(pw, "EZManager.activity.SwitchSetupPage");
            ssap = new SetupPageableObject(ezcontext);
            ssap.setParent(sv);
            addPageToCache(ssap);
            addRow(ssap, panel);

            // The license page is added only when the switch reports fewer licensed ports than
            // ports in its list, e.g. 16 licensed of 24 adds it and 24 of 24 does not; in that
            // second case no progress step is taken for it.
            int numPoorts = ezcontext.getSwitch().getNumOfLicensedPorts();
            int numPorts  = ezcontext.getSwitch().getPorts().size();
            if (numPoorts < numPorts) {
                setActivity(pw, "EZManager.activity.PODPage");
                lpoc = new LicensePageableObject(context);
                lpoc.setParent(sv);
                addPageToCache(lpoc);
                addRow(lpoc, panel);
            }
        } else {
            // Instance mode skips the setup and license pages but still advances the progress
            // window two steps for them.
            pw.increaseProgress();
            pw.increaseProgress();
        }

        addToActionPanel(new TitledPanel(panel, ResManager.getString("string.switch.text")), panel_action);

        // devices, zoning and misc panels
        setupDevicesPages(panel_action, isInstance, pw);
        setupZoningPages(panel_action, isInstance, ssap, ezmanagerMode, pw);
        setupMiscPages(panel_action, pw);
    }

    /**
     * Adds the zoning group: the zoning view in both modes, with edit, validate and restore
     * beneath it outside instance mode, each taking the zoning view as parent.
     */
    private void setupZoningPages(BPanel panel_action, boolean isInstance, SetupPageableObject ssap, String ezmanagerMode, BProgressWindow pw) {
    	BPanel panel_zoning = new BPanel();

        panel_zoning.setBackground(ColorAndFont.NAV_BAR_BG);
        setActivity(pw, "EZManager.activity.ZoneViewPage");
        ZoningPageableObject zpoc = new ZoningPageableObject();
        addPageToCache(zpoc);
        addRow(zpoc, panel_zoning);

        EditPageableObject epoc = null;
        if (!isInstance) { // for non-instance mode
            setActivity(pw, "EZManager.activity.ZoneEditPage");
            epoc = new EditPageableObject();
            epoc.setParent(zpoc);
            addPageToCache(epoc);
            addRow(epoc, panel_zoning);

            setActivity(pw, "EZManager.activity.ZoneValidatePage");
            ValidatePageableObject vpoc = new ValidatePageableObject();
            vpoc.setParent(zpoc);
            addPageToCache(vpoc);
            addRow(vpoc, panel_zoning);

            setActivity(pw, "EZManager.activity.RestoreZonePage");
            RestorePageableObject rpoc = new RestorePageableObject();
            rpoc.setParent(zpoc);
            addPageToCache(rpoc);
            addRow(rpoc, panel_zoning);
        } else {
            // One progress step for each of the three skipped zoning pages.
            pw.increaseProgress();
            pw.increaseProgress();
            pw.increaseProgress();
        }

        addToActionPanel(
                new TitledPanel(panel_zoning, ResManager.getString("string.zoning.text")),
                panel_action);

        // Lets the setup page open the edit page; in instance mode ssap and epoc are both null, so
        // no handler is set.
        if (ssap != null) {
            final EditPageableObject fepoc = epoc;
            ssap.setBasicZoningHandler(
               new Runnable() {
                  public void run() {
                    if (fepoc != null) {
                      activate(fepoc);
                    }
                  }
               }
            );
        }

        // The mode is compared ignoring case; in BasicZoning mode the edit page replaces the
        // switch view as the first page shown, which can only happen outside instance mode.
        if ( epoc != null && "BasicZoning".equalsIgnoreCase(ezmanagerMode ) ) {
          activate(epoc);
        }
    }


    /**
     * Adds the devices group: the devices view and the connections page in both modes, and the
     * alias page outside instance mode, each under the devices view; the connections page uses the
     * ezcontext that setupPages builds before calling here.
     */
    private void setupDevicesPages(BPanel panel_action, boolean isInstance, BProgressWindow pw) {

    	BPanel panel_devices = new BPanel();
        panel_devices.setBackground(ColorAndFont.NAV_BAR_BG);
        setActivity(pw, "EZManager.activity.DeviceViewPage");
        DevicesPageableObject dvpoc = new DevicesPageableObject();
        addPageToCache(dvpoc);
        addRow(dvpoc, panel_devices);

        setActivity(pw, "EZManager.activity.DisplayConnectionPage");
        ConnectionsPageableObject dcpoc = new ConnectionsPageableObject(ezcontext);
        dcpoc.setParent(dvpoc);
        addPageToCache(dcpoc);
        addRow(dcpoc, panel_devices);

        if (!isInstance) { // for non-instance mode
            setActivity(pw, "EZManager.activity.ModifyAliasPage");
            NameAliasPageableObject namAliasPageObj = new NameAliasPageableObject();
            namAliasPageObj.setParent(dvpoc);
            addPageToCache(namAliasPageObj);
            addRow(namAliasPageObj, panel_devices);
        } else {
            // One progress step for the skipped alias page.
            pw.increaseProgress();
        }
        addToActionPanel(new TitledPanel(panel_devices, ResManager.getString("string.devices.text")), panel_action);
    }

    /**
     * Adds the last group: the refresh button and the two link buttons.
     */
    private void setupMiscPages(BPanel panel_action, BProgressWindow pw) {
    	BPanel panel_misc = new BPanel();
        panel_misc.setBackground(ColorAndFont.NAV_BAR_BG);
        setActivity(pw, "EZManager.activity.RefreshAction");

        refreshButton = new BButton( ResManager.getString("string.refresh.text") );
        refreshButton.makeLinkable(true);
        refreshButton.setForeground(BUTTON_FOREGROUND);
        refreshButton.setFont(refreshButton.getFont().deriveFont(Font.BOLD));
        refreshButton.setHorizontalAlignment(SwingConstants.LEFT);
        refreshButton.addMouseListener(this.rollOverMouseAdapter);

        // The refresh runs on the calling thread between the busy and wait-cursor changes, which
        // are undone in reverse order once it returns.
        refreshButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                MainPanel.this.setBusy(true);
                setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
                Workspace.getInstance().doManualRefresh();
                setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
                MainPanel.this.setBusy(false);
            }
        } );
        actions.add(refreshButton);
        addRow(refreshButton, panel_misc);


        setActivity(pw, "EZManager.activity.AdvMgmtPage");
        // These are whatever buttons the latest updateChangeApp and updateLogoutApp calls built;
        // they carry their own listeners, not a PageableAction.
        actions.add(m_appButton);
        addRow(m_appButton, panel_misc);
        actions.add(m_logoutButton);
        addRow(m_logoutButton, panel_misc);
        addToActionPanel(new TitledPanel(panel_misc, ResManager.getString("string.misc.text")), panel_action);

        // Set here because this is the last group built, so the tasks heading appears only once
        // the navigation is complete.
        actionTitleLbl.setText(ResManager.getString("string.tasks.text"));
    }

    /**
     * Wraps progressBar, so it must be called after the bar exists, as the constructor does.
     */
    private JPanel createProgressPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("Center", this.progressBar);
        return panel;
    }



    // Begin SwitchTimeInfoListener implementation

    /**
     * Stores the new switch time and passes it on for display.
     */
    public void switchTimeInfoChanged(String strTime, long millis, TimeZone tz) {
        switchTime = strTime;
        // Only the display string is kept; the millisecond value and time zone are not stored.
        updateSwitchTimeDisplay(switchTime);
    }

    public void updateSwitchTimeDisplay(String strTime) {
        final String displayTime = strTime;

        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
            }
        });
    }

    // End SwitchTimeInfoListener implementation

    /**
     * @return <code>boolean</code>
     */
    public boolean getRefreshVisible() {
        return m_showRefreshBtn;
    }


    /**
     * Set the parent object locater.
     *
     * @param ppo <code>ParentObjectLocater</code>
     */
    public void setParentLocater(ParentObjectLocater ppo) {
        m_parentLocater = ppo;
    }

    /**
     * Records the applet, captures the enclosing JFrame's glass pane as oldGP (it stays null when
     * no JFrame encloses the applet, and setBusy then does nothing) and builds the blur glass pane
     * over the applet's root pane.
     */
    public void setContext(JApplet context) {
        this.context=context;
        ((EZManager)this.context).isApplet();
        Frame parent= AwtUtil.getParentFrame(this.context);
        if(parent != null && parent instanceof JFrame) {
            oldGP=((JFrame)parent).getGlassPane();
        }
        gp = new BlurGlassPane(this.context.getRootPane());
    }
    public JApplet getContext(){
        return this.context;
    }


   /**
    * Update the "LaunchGUI" link, with new application information.
    *
    * @param linklabel <code>String</code> The Link Name
    * @param ip        <code>String</code> IP address for the application link.
    * @param linkpage  <code>String</code> Html File Name for the application link.
    */
   public void updateChangeApp(String linklabel, String ip, String linkpage) {
       // The new button is not placed anywhere here; setupMiscPages adds whichever button exists
       // when it runs.
       if( m_appButton != null) {
           m_navPanel.remove(m_appButton);
       }
	   m_appButton = new ChangeAppButton(new BrowserLinkObject(linklabel,
				   																ip, linkpage ));
   }

    /**
     * Update the "Logout" link, with new application information.
     */
    public void updateLogoutApp(String linklabel, String ip, String linkpage) {
        // As with updateChangeApp, setupMiscPages places the button built here.
        if( m_logoutButton != null) {
            m_navPanel.remove(m_logoutButton);
        }
        m_logoutButton = new LogoutButton(new BrowserLinkObject(linklabel,
                                                                        ip, linkpage ));
    }

    /**
     * Set the object that issues links to other applications.
     */
    public void setBrowserRequest(BrowserRequestQueue browserRequestQueue) {
      m_brsrReqQueue = browserRequestQueue;
    }

    public BStatusBar getStatusBar() {
        return m_statusBar;
    }

    /**
     * @return <code>ParentObjectLocater</code>
     */
    public ParentObjectLocater getParentObjectLocater() {
        return m_parentLocater;
    }

    /**
     * @return <code>ExceptionLogDlg</code>
     */
    public ExceptionLogDlg getExceptionLogDlg() {
        return m_exceptionLogDlg;
    }

    /**
     * @param flag <code>boolean</code>
     */
    public void useAllBrightCaptionText( boolean flag ) {
    }

    /**
     * Shows a wait cursor around the two-argument form; the cursor resets as soon as that returns,
     * before the queued dialog step has run.
     */
    public void activate( PageableObject current ) {
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        activate(current, true);
        setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Does nothing while activate2 is mid-swap. Otherwise the page is shown at once, and a task on
     * the event queue then asks the object for a dialog; if it returns one, setVisible blocks
     * until a modal dialog closes, after which the parent object is activated. So an entry whose
     * work is a dialog ends with its parent's page showing.
     */
    public void activate( final PageableObject object, boolean disableUI) {
        if ( m_dontActivate == false) {
            activate2(object);

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JDialog d = object.makeDialog();
                    if (d != null) {
                        d.setVisible(true);
                        PageableObject po = object.getParent();
                        if (po != null) {
                            activate(po, true);
                        }
                    }

                }
            });
        }
    }
    /**
     * @return <code>PageableObject</code>
     */
    public PageableObject getCurrent() {
        return currentObject;
    }


    /**
     * This convenience method returns the page for the currently focused object.
     *
     * @return <code>Page</code>
     */
    public Page getCurrentPage() {
        // Creates and caches the page when the current object has none yet.
        PageableObject occ = getCurrent();
        if ( occ != null ) {
            Page page = getPageFromCache(occ);
            if ( page == null ) {
                page = addPageToCache(occ);
            }

            return page;
        }

        return null;
    }

    /**
     * Removes occ from pageSequence and returns the entry that followed it, or the one before it
     * if occ was last. Example: with [A,B,C], removing B leaves [A,C] and returns C; removing C
     * leaves [A,B], index 2 equals size 2, so B is returned; removing the only entry returns null.
     * An object not in the sequence returns null and removes nothing.
     */
    private PageableObject getNextPageInSequence(PageableObject occ) {
        boolean foundIt  = false;
        PageableObject rc = null;
        int size   = 0;
        int index  = 0;

        for( ; index<pageSequence.size(); index++ ) {
            if( pageSequence.get(index).equals(occ) ) {
                pageSequence.remove(index);
                foundIt = true;
                break;
            }
        }

        if (foundIt ) {
            size = pageSequence.size();
            if ( index < size ) {
                rc = (PageableObject)pageSequence.get(index);
            } else if ( index == size && index > 0 ) {
                rc = (PageableObject)pageSequence.get(index - 1);
            }
        }

        return rc;
    }

    /**
     * Remove the indicated page, activating the next
     * page in the sequence if the removed page was
     * the current one.
     */
    public void remove( PageableObject occ ) {
      // Null and objects without a cached page are ignored.
      if( occ == null ) {
        return ;
      }

      if( m_pageCache.get( occ ) == null ) {
        return ;
      }

      PageableObject currPage = getCurrent();
      PageableObject nextPage = null;

      // For the current page the neighbour from the sequence is shown; activate2 does nothing when
      // there is none. Otherwise the current page is activated again, which runs deactivated and
      // then activated on it. The removed page is closed only after this switch.
      if( occ.equals(currPage) ) {
        nextPage = getNextPageInSequence(occ);
        activate2( nextPage);
      } else {
          pageSequence.remove(occ);
          activate2( currPage );
      }

      ((Page)m_pageCache.remove( occ )).pageClosed();
    }



    /**
     * Returns a Page representation of the given
     * PageableObject.  If the PageableObject is not
     * paired with a Page, null is returned.
     *
     * @param occ <code>PageableObject</code>
     * @return <code>Page</code>
     */
    public Page getPageFromCache( PageableObject occ ) {
        return (Page)m_pageCache.get( occ );
    }

    /**
     * Get all Pages in the cache.
     */
    public Vector getPagesFromCache() {
        // Copies the cached pages in hashtable order, not sequence order; later cache changes
        // don't alter the returned vector.
        Enumeration e = m_pageCache.elements();
        Vector v = new Vector();

        while( e.hasMoreElements() ) {
          v.add( e.nextElement() );
        }
        return v;
    }

    /**
     * Creates and caches the Page for the given object,
     * falling back to its parent's page when the object
     * makes none of its own.
     *
     * @param occ <code>PageableObject</code>
     */
    public Page addPageToCache( PageableObject occ ) {
      // An object already cached returns its page and is not added to the sequence again.
      // Otherwise the object's own makePage is tried; if that gives null and there is a parent,
      // the parent's cached page is reused, or a new one is made by the parent. The result is
      // stored under occ and appended to the sequence, so two keys can hold the same Page; if
      // nothing yields a page, nothing is stored and null is returned.
      Page op = getPageFromCache( occ );
      if ( op == null ) {
          op = occ.makePage();
          if ( op == null && occ.getParent() != null ) {
              op = getPageFromCache(occ.getParent());
              if ( op == null ) {
                  op = occ.getParent().makePage();
              }
          }
          if ( op != null ) {
              m_pageCache.put( occ, op );
              pageSequence.add(occ);
          }
      }
      return op;
    }

    public void showPage( PageableObject occ ) {
        // Null is ignored; the page is created and cached before activation.
        if ( occ == null ) {
            return;
        }

        Page op = MainPanel.this.getPageFromCache( occ );
        if ( op == null ) {
            op = addPageToCache(occ);
        }

        activate( occ );
    }

    public void startProgressIndicator() {
        this.progressBarPanel.setVisible(true);
        this.progressBar.setIndeterminate(true);
    }

    public void stopProgressIndicator() {
        this.progressBar.setIndeterminate(false);
        this.progressBarPanel.setVisible(false);
    }

    // convenience method for setting information after successful refresh
    public void setServer(String ipAddress) {
        this.setServerRole(ipAddress, null);
    }

    // convenience method for setting information after successful refresh
    public void setServerRole(String ipAddress, String role) {
        this.setServerNameRole(ipAddress, role, null);
    }

    // convenience method for setting information after successful refresh
    public void setServerNameRole(String ipAddress, String userName, String role) {

        // The host label is always set, e.g. the host text, a space, then the address. The user
        // and role labels change only for a non-blank value, so a null or blank value leaves any
        // earlier label as it was.
        StringBuffer ipTxt = new StringBuffer();
        ipTxt.append(ResManager.getString("MainPanel.host.text")).append(" ");
        ipTxt.append(ipAddress);

        if (this.ipStatusLbl == null)
            this.ipStatusLbl = new JLabel(ipTxt.toString());
        else
            this.ipStatusLbl.setText(ipTxt.toString());

        this.m_statusBar.addRightComponent(this.ipStatusLbl);

        // set the user name
        if (userName != null && userName.trim().length() > 0) {
            StringBuffer usrTxt = new StringBuffer();
            usrTxt.append(ResManager.getString("MainPanel.user.text"));
            usrTxt.append(" ").append(userName);

            if (this.usrStatusLbl == null)
                this.usrStatusLbl = new JLabel(usrTxt.toString());
            else
                this.usrStatusLbl.setText(usrTxt.toString());

            this.m_statusBar.addRightComponent(this.usrStatusLbl);
        }

        // set the role
        if (role != null && role.trim().length() > 0) {
            StringBuffer roleTxt = new StringBuffer();
            roleTxt.append(ResManager.getString("MainPanel.role.text"));
            roleTxt.append(" ").append(role);

            if (this.roleStatusLbl == null)
                this.roleStatusLbl = new JLabel(roleTxt.toString());
            else
                this.roleStatusLbl.setText(roleTxt.toString());

            this.m_statusBar.addRightComponent(this.roleStatusLbl);
        }
    }

    /**
     * Shows or hides the navigation split pane and the status bar.
     */
    public void showOtherBars( boolean flag ) {
        // A Swing component has one parent at a time, so adding m_pnlData directly to this panel
        // takes it out of the split pane; restoring the bars must therefore put it back as the
        // right component before re-adding the split pane and the status bar.
        if ( flag == true && m_showingOtherBars == false ) {
            removeAll();
            m_sp.setRightComponent( m_pnlData );
            add( m_sp, BorderLayout.CENTER );
            add( m_statusBar, BorderLayout.SOUTH );
            revalidate();
            repaint();
            m_showingOtherBars = true;
        } else if ( flag == false && m_showingOtherBars == true ) {
            removeAll();
            add( m_pnlData, BorderLayout.CENTER );
            revalidate();
            repaint();
            m_showingOtherBars = false;
        }
    }

    public boolean showingOtherBars() {
        return m_showingOtherBars;
    }

    /**
     * Attaches to transport 0 from TransportFactory; shutdown removes the listener stored in
     * m_progressListener.
     */
    public void enableProgressIndication(){
      m_progressListener = new ProgressListenerImpl(this);
      TransportFactory.getInstance().getTransport(0).addProgressListener(m_progressListener);
    }

    public ProgressListenerImpl getProgressListener() {
        return m_progressListener;
    }

    /**
     * Walks up the parent chain to the first Frame; null when the panel is not inside one.
     */
    public Frame getParentFrame() {
        Component c = getParent();

        while (c != null && !(c instanceof Frame)) {
          c = c.getParent();
        }

        return  (Frame)c;
    }

    /**
     * Walks up the parent chain to the first RootPaneContainer; null when there is none.
     */
    public RootPaneContainer getRootPaneContainer() {
      Component c = getParent();

      while (c != null && !(c instanceof RootPaneContainer)) {
        c = c.getParent();
      }

      return (RootPaneContainer)c;
    }

    /**
     * Shows the page for current, creating and caching it if needed; null is ignored.
     */
    private void activate2(PageableObject current) {
        if (current == null) {
            return;
        }

        // Blocks activate calls made by the page callbacks below until the swap is done.
        m_dontActivate = true;

        Page page = MainPanel.this.getPageFromCache(current);
        if (page == null) {
            page = addPageToCache(current);
        }

        // A LicensePage never goes into the data panel: the previous component stays, yet the
        // license page still becomes current and is activated.
        if( m_currComp != null && !(page instanceof LicensePage) ) {
          m_pnlData.remove( m_currComp );
        }

        // The old page is deactivated before the new component goes in; activating the object
        // already current deactivates and then reactivates its page.
        if ( currentObject != null ) {
            Page op = MainPanel.this.getPageFromCache(currentObject);
            if ( op != null ) {
                op.deactivated();
            }
        }

        if ( !(page instanceof LicensePage) ) {
            m_currComp = page.getComponent();
            m_pnlData.add( m_currComp, BorderLayout.CENTER );
        }

        revalidate();
        repaint();

        currentObject = current;
        page.activated();

        m_dontActivate = false;
    }

    /**
     * Shuts the panel down with the default shutdown message.
     */
    public static void removeInstance(MainPanel mp) {
    	removeInstance(mp, null);
    }

    /**
     * A null panel is ignored; a null displayText gives the default shutdown message.
     */
    public static void removeInstance(MainPanel mp, String displayText) {

        if ( mp != null ) {
            mp.shutdown(displayText);
        }
    }

    /**
     * Closes every page and shows displayText, detaches the progress listener, then clears the
     * status bar and the shared instance. The panel stays on screen with the message, and
     * getInstance builds a new panel afterward.
     */
    private void shutdown(String displayText) {

        if ( displayText == null ) {
          removeAllPages();
        } else {
          removeAllPages(displayText);
        }

   	  // Cleanup listeners
        TransportFactory.getInstance().getTransport(0).removeProgressListener(m_progressListener);

        m_statusBar = null;
        instance = null; // singleton
    }

    public void removeAllPages() {
        // Uses the localized default shutdown message.
        removeAllPages(ResManager.getString("MainPanel.shutdown.msg.text"));
    }

    /**
     * Remove all pages.
     */
    public void removeAllPages( String displayText ) {

      // pageClosed runs once per cache entry, so a page stored under both a child and its parent
      // is closed twice.
      Enumeration e = m_pageCache.elements();
      while( e.hasMoreElements() ) {
        ((Page)e.nextElement()).pageClosed();
      }

      m_pageCache.clear();
      pageSequence.clear();

      if( m_currComp != null ) {
        m_pnlData.remove( m_currComp );
      }

      // Replaces the shown component with displayText in the same column layout as the loading
      // placeholder.
      m_currComp = LayoutUtils.makeColumn( new Component[] {
                                           Box.createHorizontalStrut( 1000 ),
                                           new FlexTextLabel( displayText ) },
                                           20 );
      m_pnlData.add( m_currComp, BorderLayout.CENTER );
      revalidate();
      repaint();
    }


    public void switchTimeChanged( Date date ) {
      DateFormatObject dfo = new DateFormatObject( date );
    }

    /**
     * True disables the refresh button; before setupMiscPages has built it, this does nothing.
     */
    public void disableRefresh( boolean flag ) {
      if ( refreshButton != null ) {
        refreshButton.setEnabled(!flag);
      }
    }

    public void resetSplitPane() {
        // 0.2 puts the divider at 20 percent of the split pane's width; this takes effect only
        // once the pane has been laid out.
        m_sp.setDividerLocation( 0.2 );
    }

    public void showException(String ex) {
        // The message reaches the status bar only after enableProgressIndication and before
        // shutdown.
        if (m_progressListener != null && m_statusBar != null) {
            //set the status bar as exception msg
            m_statusBar.displayMessage(ex);
        }
    }

    /**
     * Every navigation button added by addRow and setupMiscPages, in the order added.
     */
    private Vector actions;
    /**
     * Link colour shared by every navigation button, including the inner button classes.
     */
    private static Color BUTTON_FOREGROUND = new Color( 22, 56, 124);
    private static final short ELARA_SWITCH_TYPE = 76;
    private RolloverMouseAdapter rollOverMouseAdapter;
    /**
     * Hover highlight for the navigation buttons: entering paints the button opaque with a light
     * selection colour and a 2-pixel empty border; leaving restores link styling and transparency,
     * except for the button held in selectedAction. The source is cast to BButton, so this
     * listener may only be attached to BButtons, which holds for every use here.
     */
    class RolloverMouseAdapter extends MouseAdapter {
    	private BButton selectedAction;
    	private Color SELECTION_COLOR = new Color(220,220,231);
    	public void mouseEntered(MouseEvent me){
    		BButton evtSrc = (BButton)me.getSource();
    		evtSrc.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    		evtSrc.setBackground(SELECTION_COLOR);
    		evtSrc.setOpaque(true);
    	}
    	public void mouseExited(MouseEvent me){
    		BButton evtSrc = (BButton)me.getSource();
    		if(evtSrc != selectedAction){
    			evtSrc.makeLinkable(true);
    			evtSrc.setOpaque(false);
    		}
    	}
    }


    /**
    * Called when the user clicks on a page hyperlink.
    * This method will send a message to the browser,
    * requesting that it launch a new page in a new window.
    *
    * @param hyperlinkObject <code>HyperlinkObject</code>
    */
   public void hyperlinkClicked(HyperlinkObject hyperlinkObject) {

     if ( hyperlinkObject instanceof BrowserLinkObject ) {
       BrowserLinkObject blobj = (BrowserLinkObject) hyperlinkObject;

         int selVal = JOptionPane.showConfirmDialog(this,
                                   ResManager.getString("MainPanel.optionpane.confirm.text"),
                                   ResManager.getString("MainPanel.optionpane.confirm.title"),
                                   JOptionPane.YES_NO_OPTION);
         if( selVal == JOptionPane.YES_OPTION){
            String reqStr= "/openwin.html?openurl=http://" + blobj.getIp() + "/" + blobj.getPage();
            URL reqUrl= null;
            try {
               String ip = blobj.getIp();
               if (ip.contains(":")) {
                  ip = "[" + ip + "]";
               }
               reqUrl= new URL("http",ip,reqStr );
               } catch (Exception e) {
                  ExceptionHandler.handleFgException(e,
                                                 ResManager.getString("MainPanel.optionpane.dlg.exception") + reqUrl,
                                                 null );
                  return;
              }
              m_brsrReqQueue.add( reqUrl, "_blank" );
          }
     }
   }

  /**
   * Link button that leaves this application for another page: after an OK on the confirmation, it
   * asks the applet to show code base plus page, then destroys and closes the applet.
   */
  class ChangeAppButton extends BButton implements ActionListener {
     private BrowserLinkObject browserLinkObj;
     EZManager applet = null;

     public ChangeAppButton(BrowserLinkObject obj) {
       browserLinkObj = obj;
       setText(this.browserLinkObj.getName());
       makeLinkable(true);
       setForeground(BUTTON_FOREGROUND);
       setFont(getFont().deriveFont(Font.BOLD));
       setHorizontalAlignment(SwingConstants.LEFT);
       addActionListener(this);
       setRolloverEnabled(true);
       addMouseListener(rollOverMouseAdapter);
     }

     public void actionPerformed(ActionEvent evt) {
       URL reqUrl = null;

       try {
           applet = (EZManager)MainPanel.this.getContext();
           // MainPanel.page is recorded before the URL is built, so it changes even when the URL
           // is malformed.
           MainPanel.this.page = browserLinkObj.getPage();
           reqUrl= new URL(applet.getCodeBase(), browserLinkObj.getPage());
       } catch (MalformedURLException e) {
           // ignored; the URL stays unset
       }

       // The two confirmation texts are joined by a newline and a space.
       String msg = ResManager.getString("MainPanel.optionpane.confirmAdvancedWebtools.text")
       + "\n "
       + ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text");
       int selVal = JOptionPane.showConfirmDialog(MainPanel.this.context,
           msg,
           browserLinkObj.getName(),
           JOptionPane.OK_CANCEL_OPTION,
           JOptionPane.INFORMATION_MESSAGE);

       if (selVal != JOptionPane.OK_OPTION) {
           return;
       }

       applet.showURL(reqUrl);
       applet.destroy();
       applet.close();

     }
  }

  /**
   * Link button that ends the session: after an OK on the confirmation it destroys and closes the
   * applet without showing any URL. Its margin is set to zero, unlike ChangeAppButton.
   */
  class LogoutButton extends BButton implements ActionListener {
     private BrowserLinkObject browserLinkObj;
     EZManager applet = null;

     public LogoutButton(BrowserLinkObject obj) {
         browserLinkObj = obj;
         setText(this.browserLinkObj.getName());
         makeLinkable(true);
         setForeground(BUTTON_FOREGROUND);
         setFont(getFont().deriveFont(Font.BOLD));
         setHorizontalAlignment(SwingConstants.LEFT);
         this.setMargin(new Insets(0,0,0,0));
         addActionListener(this);
         setRolloverEnabled(true);
         addMouseListener(rollOverMouseAdapter);
     }

     public void actionPerformed(ActionEvent evt) {
         URL reqUrl = null;

         try {
             applet = (EZManager)MainPanel.this.getContext();
             reqUrl= new URL(applet.getCodeBase(), browserLinkObj.getPage());
             // Recorded after the URL is built, so a malformed URL leaves MainPanel.page
             // unchanged.
             MainPanel.this.page = browserLinkObj.getPage();
         } catch (MalformedURLException e) {
             // ignored
         }

         String msg = ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text");
         int selVal = JOptionPane.showConfirmDialog(MainPanel.this.context,
             msg,
             browserLinkObj.getName(),
             JOptionPane.OK_CANCEL_OPTION,
             JOptionPane.INFORMATION_MESSAGE);

         if (selVal != JOptionPane.OK_OPTION) {
             return;
         }

         applet.destroy();
         applet.close();
     }
  }

  /**
   * Does nothing when setContext found no enclosing JFrame. True installs the blur glass pane on
   * the applet and makes the applet visible; false hides the blur pane and installs the frame's
   * saved glass pane, oldGP, on the applet.
   */
  public void setBusy(boolean busy) {
      if ( oldGP == null ) {
          return;
      }
      if(busy) {
          context.setGlassPane(gp);
          context.setVisible(true);
      } else {
          gp.setVisible(false);
          context.setGlassPane(oldGP);
      }
  }
  /**
   * @return Returns the page.
   */
  public String getPage() {
      return page;
  }
}
