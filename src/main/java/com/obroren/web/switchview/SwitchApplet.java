/*
 * Applet that draws a switch or chassis picture above an info panel of buttons, and opens related
 * pages and child windows from those buttons and from clicks on ports. init reads applet
 * parameters and hardware capabilities, asks the server for the logical switch position, then
 * jbInit builds the data parsers, the info panel, the draw model and a card panel that flips
 * between the live view and a disconnected message; start and stop are passed on to the switch
 * view. Alert model events pick the visible card, and switch model events keep the switch name and
 * the FCR and iSCSI buttons current. Fan, power, thermo and event buttons open a child frame that
 * is reused until closed, while the other buttons build an openwin.html address that a short-lived
 * thread hands to the browser after checking that the switch answers. The event window is fed by
 * an inner polling thread that fetches, sleeps a fixed interval, and shares a lock with filter
 * changes from that window.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Registers itself with the name-change handler in init and with the alert model and switch model
 * in jbInit; destroy removes the name-change and alert registrations.
 */
public class SwitchApplet extends WTApplet implements PortLoopCmdListener, SwitchAlertListener, SwitchListener,
		SwitchTimeInfoListener, SwitchNameChangeListener {

	private static Logger logger = WTLoggerFactory.getLogger(SwitchApplet.class);
	public static boolean isDebug = false;
	/**
	 * Starts as the swName parameter, a single space when absent, and is replaced by modelChanged
	 * whenever the switch model reports a different name.
	 */
	String switchName;
	/**
	 * Title given to the fan, power and thermo windows; on non-chassis hardware it starts equal to
	 * switchName and follows it while linkChassis is set.
	 */
	String chassisName;
	/**
	 * Set true only for non-chassis hardware, so that switch name changes also rename chassisName.
	 */
	boolean linkChassis = false;
	/**
	 * Page paths resolved against urlCodeBase; when SecureSANManager reports upfront login, init
	 * appends a query holding the authorization data.
	 */
	String adminUrl;
	String ADAdminUrl;
	String fabricwatchUrl;
	String perfmonitorUrl;
	String haPageUrl;
	/**
	 * Window titles are plain page names; getTarget turns them into browser window names.
	 */
	String swReportTitle;
	String perfmonitorTitle;
	String fabricwatchTitle;
	String adminTitle;
	String ADAdminTitle;
	String haPageTitle;
	String swReportUrl;
	String iSCSIAdminUrl;
	String iSCSIAdminTitle;
	/**
	 * A value of 1 from the SwDisabled parameter gives the info panel its disabled look; a missing
	 * or unparsable value leaves it at 0.
	 */
	int switchDisabled;
	/**
	 * Logical position from NewSwitch.html; position 1 addresses the chassis-level data that
	 * cpParser reads, and several steps skip work when the position equals 1.
	 */
	int switchPosition;
	/**
	 * Set by a confirmed logout or by setLogOutCalled, and read through isLogOutCalled.
	 */
	private boolean logOutCalled = false;
	private boolean isADCapable = true;
	/**
	 * swMode values 1 and 3 select the telco layout: a taller applet for types 37 and 22, and the
	 * view placed on the west side.
	 */
	private static final int TELCO_MODE = 1;
	private static final int TELCO_MODE_WITH_AG = 3;

	/**
	 * Set true only by main, which makes getParameter read system properties instead of applet
	 * parameters.
	 */
	boolean isStandalone = false;

	/**
	 * Hardware capabilities that choose chassis or pizza layout, the draw model, the heights and
	 * the port labels; every use after init assumes it was obtained.
	 */
	HardwareCapWrapper wrapper = null;
	/**
	 * Base for every relative page address this applet builds; taken from getCodeBase in init.
	 */
	URL urlCodeBase = null;
	URL dataURL = null;

	/**
	 * Child frames are created lazily; null means not open, and the fan, power, thermo and event
	 * close handlers set their field back to null.
	 */
	GbicWindow gbicWindow = null;
	StatusWindow statusWindow = null;
	InfoWindow infoWindow = null;
	ThermoWindow thermoWindow = null;
	PowerIconWindow powerWindow = null;
	FanWindow fanWindow = null;
	EventWindow eventWindow = null;
	/**
	 * One poller per event window; a new one is created whenever the event window is rebuilt.
	 */
	SwitchEventPoller eventPoller = null;

	/**
	 * Card panel holding the enabled and disabled views, switched by showView.
	 */
	JPanel jpnlSwitch = new JPanel();
	/**
	 * A CylonInfoPanel or MeteorInfoPanel, created in createInfoPanelAndParser before any layout
	 * method reads its preferred size.
	 */
	SwitchInfoPanel switchInfoPanel;

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();

	JPanel jpnlApplet = new JPanel();
	JPanel jpnlButtons = new JPanel();
	/**
	 * Black spacer panels: top and bottom pad the layout vertically, middle separates the switch
	 * picture from the info panel.
	 */
	JPanel jpnlBottomSpace = new JPanel();
	JPanel jpnlTopSpace = new JPanel();
	JPanel jpnlMiddleSpace = new JPanel();
	/**
	 * Height in pixels of the gap between the switch picture and the info panel.
	 */
	private final static int MIDDLE_SPACE = 10;
	/**
	 * When set, showView removes it from jpnlApplet once the switch reconnects while the info
	 * panel was hidden.
	 */
	JPanel msgPanel;

	// switches between the switch view and the disconnected view
	CardLayout cardLayout1 = new CardLayout();
	/**
	 * The disabled view shows the alert model's problem and solution text when the switch is not
	 * connected.
	 */
	JPanel jpnlDisabledView = new JPanel();
	JPanel jpnlEnabledView = new JPanel();
	/**
	 * Created in jbInit only when switchPosition is not 1, and filled by showView under the same
	 * condition.
	 */
	JLabel solution;
	JLabel error;
	/**
	 * Card names shared by jbInit, which adds the cards, and showView, which selects them.
	 */
	private static final String ENABLED_VIEW = "EnabledView";
	private static final String DISABLED_VIEW = "DisabledView";

	/**
	 * Geometry saved when the event window is iconified and handed to the next EventWindow so a
	 * rebuilt window keeps its place; both are cleared when the window is closed.
	 */
	private Dimension eventWindowSize = null;
	private Point eventWindowLocation = null;
	/**
	 * Resolved against the code base by SwitchEventPoller.
	 */
	private static final String EVENTS_PAGE = "events.html?format=1";
	/**
	 * 15000 ms, shown in the event window label as 15000 / 1000 = 15 seconds.
	 */
	private static final int EVENT_POLLTIME = 15000; // milliseconds

	/**
	 * Latest switch time text, written by switchTimeInfoChanged and by each poll cycle, and shown
	 * as the event window's last update time.
	 */
	private String switchTime;
	/**
	 * ChassisSwitchView or PizzaSwitchView depending on the hardware, built in jbInit.
	 */
	SwitchView switchView;
	/**
	 * Reads switch.html for this position; created only when the position is not 1.
	 */
	SwitchParser switchParser;
	/**
	 * Reads switch.html for position 1; created only on chassis hardware.
	 */
	SwitchParser cpParser;
	SecureSANLogin ssLogin = null;

	/**
	 * Static, so the value from the latest init is shared by all instances; true whenever a
	 * runSimulation parameter is present, whatever its value.
	 */
	public static boolean simulated = false;
	String fcrAdminUrl;
	String fcrAdminTitle;

	/**
	 * Query text of the form header=value, with the authorization data URL-encoded, appended to
	 * the page paths under upfront login.
	 */
	private String ssml;
	private String portAdminUrl;
	private String portAdminTitle;

	// Get a parameter value
	public String getParameter(String strKey, String strDefault) {
		// Standalone runs read a system property; applet runs read the applet parameter and fall
		// back to the default only when it is absent.
		return isStandalone ? System.getProperty(strKey, strDefault) : (getParameter(strKey) != null ? getParameter(strKey) : strDefault);
	}

	// Construct the applet
	public SwitchApplet() {
		// Passes the SwitchView module to WTApplet.
		super(WTModule.SwitchView);
	}

	/**
	 * Reads the polling interval in seconds and passes milliseconds to ParserContext, so a value
	 * of 30 gives 30000; a missing property changes nothing and a non-numeric one is only logged.
	 */
	private void initProperties() {
		String number = WTProperties.getProp("SwitchView.Switch.PollingInterval");
		if (number != null) {
			try {
				ParserContext.setDelay((Integer.parseInt(number) * 1000));
			} catch (NumberFormatException ex) {
				logger.error("Error occurred while loding the webtools properties");
			}
		}
	}

	// Initialize the applet
	public void init() {
		// Order matters: parameters, hardware capabilities and the switch position must all be
		// known before jbInit builds the parsers and layout, and the page URLs get their login
		// query afterwards.
		logger.debug("SwitchApplet.init");
		// WTApplet setup runs before any of this applet's own fields are read.
		super.init();
		// Registers for name changes so switchNameChanged can retitle the parent frame; destroy
		// removes this listener.
		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
		// The factory needs the code base before switchView_mouseClicked asks it for the switch.
		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
		// Initial value; later updates come from switchTimeInfoChanged and from the event poller.
		switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		urlCodeBase = getCodeBase();

		// initialize Properties
		initProperties();

		// Only the presence of runSimulation matters, not its value.
		if (getParameter("runSimulation") != null) {
			simulated = true;

		} else {
			simulated = false;
		}

		try {
			// Bare page names; init appends the login query later when upfront login is active.
			swReportUrl = "switchReport.html";
		} catch (Exception e) {
			logger.error("Error:", e);
		}
		try {
			perfmonitorUrl = "PerformanceMonitor.html";
		} catch (Exception e) {
			logger.error("Error:", e);
		}
		try {
			fabricwatchUrl = "FabricWatch.html";
		} catch (Exception e) {
			logger.error("Error:", e);
		}
		// ADAdminUrl is only assigned while isADCapable is set.
		if (isADCapable) {
			try {
				ADAdminUrl = "adminDomain.html";
			} catch (Exception e) {
				logger.error("Error:", e);
			}
		}
		try {
			adminUrl = "admin.html";
		} catch (Exception e) {
			logger.error("Error:", e);
		}

		try {
			iSCSIAdminUrl = "iscsiadmin.html";
		} catch (Exception e) {
			logger.error("Error:", e);
		}

		try {
			// Defaults to a single space so later string comparisons never see null.
			switchName = getParameter("swName", " ");
		} catch (Exception e) {
			logger.error("Error:Failed to get the swName property", e);
		}
		try {
			// A missing parameter parses as 0; a malformed one is logged and leaves the field at
			// 0.
			switchDisabled = Integer.parseInt(getParameter("SwDisabled", "0"));
		} catch (Exception e) {
			logger.error("Error: failed to get SwDisabled property", e);
		}

		// get hardware capabilities
		try {
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			logger.error("Failed to get the hardwareCapWrapper", e);
		}

		// Chassis hardware takes its window title from the chassisname parameter, defaulting to
		// Chassis; other hardware reuses the switch name and keeps it linked.
		if (wrapper.isChassisBased()) {
			try {
				chassisName = getParameter("chassisname", "Chassis");
			} catch (Exception e) {
				logger.error("Failed to get the ChassisName property", e);
			}
		} else {
			chassisName = switchName;
			linkChassis = true;
		}
		try {
			// Must come before jbInit, because createInfoPanelAndParser builds the switch.html
			// address from this position; on failure it stays 0.
			switchPosition = getSwitchPosition();
		} catch (Exception e) {
			logger.error("Failed to get the switch position", e);
		}
		logger.debug("position={0}",switchPosition);
		try {
			// Layout failures are logged and init carries on with whatever was built.
			jbInit();
		} catch (Exception e) {
			logger.error("Error in jbInit", e);
		}

		SecureSANManager ssm = SecureSANManager.getInstance();

		// With upfront login each page path gets a query carrying the authorization data, e.g.
		// HaAdmin.html?header=value; switchView_mouseClicked relies on this query already being
		// present and adds its own parameters with an ampersand.
		if (ssm.isUpfrontLogin()) {
			ssml = ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));

			swReportUrl = swReportUrl + "?" + ssml;
			perfmonitorUrl = perfmonitorUrl + "?" + ssml;
			fabricwatchUrl = fabricwatchUrl + "?" + ssml;
			adminUrl = adminUrl + "?" + ssml;
			ADAdminUrl = ADAdminUrl + "?" + ssml;
			haPageUrl = "HaAdmin.html" + "?" + ssml;
			fcrAdminUrl = "fcradmin.html" + "?" + ssml;
			portAdminUrl = "portadmin.html" + "?" + ssml;
			iSCSIAdminUrl = "iscsiadmin.html" + "?" + ssml;
		}

		else {
			// Without upfront login the paths carry no query, so switchView_mouseClicked starts
			// the port query with a question mark.
			haPageUrl = "HaAdmin.html";
			fcrAdminUrl = "fcradmin.html";
			portAdminUrl = "portadmin.html";
			iSCSIAdminUrl = "iscsiadmin.html";
		}

		// Titles stay bare page names in both login modes, so getTarget yields the same window
		// names either way.
		swReportTitle = "switchReport.html";
		perfmonitorTitle = "PerformanceMonitor.html";
		fabricwatchTitle = "FabricWatch.html";
		adminTitle = "admin.html";
		ADAdminTitle = "adminDomain.html";
		haPageTitle = "HaAdmin.html";
		fcrAdminTitle = "fcradmin.html";
		portAdminTitle = "portadmin.html";
		iSCSIAdminTitle = "iscsiadmin.html";
	}

	/**
	 * Requests NewSwitch.html with retry, parses the reply into a sequence of maps and keeps only
	 * the last one, then reads its subSwitch value as an integer; a reply without that key gives 0
	 * and a non-numeric value throws, which init catches. For example subSwitch " 3 " gives 3, and
	 * " 1 " gives 1, which is then raised to 2.
	 */
	private int getSwitchPosition() {
		int logicalSwitchID;
		int position = 0;
		HashMap hash = null;
		String strSub = "subSwitch";
		SecureRequest req = new SecureRequest("NewSwitch.html", null);

		logicalSwitchID = 0;
		hash = null;

		Response resp = req.sendWithRetry(urlCodeBase);

		resp.getStatus();
		Iterator iter = SwitchUtil.parseInputStream(resp.getData());
		// Each pass overwrites hash, so only the final map of the reply is used.
		while (iter != null && iter.hasNext())
			hash = (HashMap) iter.next();

		if (hash != null) {
			String subSwitch = null;
			if (hash.containsKey(strSub)) {
				subSwitch = (String) hash.get(strSub);
				subSwitch = subSwitch.trim();
				position = new Integer(subSwitch).intValue();
				// A reported 1 is turned into 2.
				if(position == 1)
					position = position +1;
			}
		}
		return position;
	}

	public void switchTimeInfoChanged(String time, long ms, TimeZone zone) {
		// Stored for the event window; the poller also overwrites it at every cycle.
		switchTime = time;
	}

	// Component initialization.
	// Initialize the applet
	private void jbInit() throws Exception {
		// Must run first: the layout methods read switchInfoPanel's preferred size and the switch
		// view needs the parsers.
		createInfoPanelAndParser();
		// views are always in HORIZONTAL orientation; for Telco Mode the
		// info panel is WEST
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(jpnlApplet, gbc);

		logger.info("Initializing the Draw model and view for switch");
		// The draw model is chosen from the switch type, chassis flag, port count, mode and
		// enclosure model, and supplies the background image sizes; dim[0] is treated as the
		// switch picture size throughout.
		DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(wrapper.getSwType(), wrapper.isChassisBased(),
				wrapper.getMaxPort(), wrapper.getSwMode(), wrapper.getSwEnclosureModel());
		Dimension[] dim = drawModel.getBackgroundImageSizes();
		Dimension applet = getSize();
		logger.debug("dim.height=" + applet.height);
		logger.debug("dim.width=" + applet.width);

		// The applet width follows the first background image width.
		int maxWidth = dim[0].width;
		int maxHeight;
		int type = wrapper.getSwType().getType();
		int swMode = wrapper.getSwMode();
		wrapper.getSwEnclosureModel();

		// Height by switch type: 37 or 22 get 400 in telco mode and 300 otherwise, type 51 gets
		// 250, every other type gets 190.
		if ((type == 37) || (type == 22)) {
			if ((swMode == TELCO_MODE) || (swMode == TELCO_MODE_WITH_AG))
				maxHeight = 400;
			else
				maxHeight = 300;
		} else {
			if (type == 51) {
				maxHeight = 250;
			} else
				maxHeight = 190;
		}
		logger.debug("maxHeight=" + maxHeight);
		logger.debug("maxWidth=" + maxWidth);

		setBackground(Color.black);
		getContentPane().setBackground(Color.black);
		jpnlApplet.setBackground(Color.black);
		jpnlApplet.setForeground(Color.black);
		jpnlApplet.setPreferredSize(new Dimension(maxWidth, maxHeight));

		// getViewOrientation returns true, so the horizontal layout is the one built here.
		if (getViewOrientation()) {
			logger.debug("horizontalView, maxheight=" + maxHeight);
			horizontalDisplay(maxWidth, maxHeight, dim[0]);
		} else {
			logger.debug("verticalView, maxheight=" + maxHeight);
			verticalDisplay(maxWidth, maxHeight, dim[0]);
		}

		// CardLayout shows the first card added, so the enabled view is visible until showView
		// chooses otherwise.
		jpnlSwitch.setLayout(cardLayout1);
		jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
		jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);

		jpnlSwitch.setBackground(Color.black);
		jpnlEnabledView.setBackground(Color.black);

		// Colours and font for the disabled message come from the shared alert model, whose
		// changes reach modelChanged(SwitchAlertEvent).
		SwitchAlertModel model1 = SwitchAlertModel.getInstance();
		jpnlDisabledView.setBackground(model1.getBackgroundColor());
		model1.addSwitchAlertListener(this);
		// Labels exist only when the position is not 1; showView checks the same condition before
		// writing to them.
		if (switchPosition != 1) {
			error = new JLabel();
			error.setForeground(model1.getForegroundColor());
			error.setFont(model1.getFont());
			solution = new JLabel();
			solution.setForeground(model1.getForegroundColor());
			solution.setFont(model1.getFont());

			JPanel inner = new JPanel();
			inner.setBackground(model1.getBackgroundColor());
			inner.setLayout(new FlowLayout()); // use default

			inner.add(error);
			inner.add(solution);

			JPanel empty = new JPanel();
			empty.setBackground(model1.getBackgroundColor());

			jpnlDisabledView.setLayout(new BorderLayout());
			jpnlDisabledView.add(empty, BorderLayout.NORTH);
			jpnlDisabledView.add(inner, BorderLayout.CENTER);
		}
		// Both views get both parsers, either of which may be null depending on position and
		// hardware.
		if (wrapper.isChassisBased()) {
			switchView = new ChassisSwitchView(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);
		} else {
			switchView = new PizzaSwitchView(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);
		}

		// Clicks on the picture, including on port views, are routed to switchView_mouseClicked.
		switchView.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent event) {
				switchView_mouseClicked(event);
			}
		});

		jpnlEnabledView.setBackground(Color.black);
		// Types 37 and 22 in telco mode place the view in a one-row, two-column grid; all others
		// centre it in a border layout.
		if ((type == 37 || type == 22)
				&& ((swMode == TELCO_MODE) || (swMode == TELCO_MODE_WITH_AG))) {
			// meteor with telco mode
			logger.debug("display west");

			jpnlEnabledView.setLayout(new GridLayout(1, 2, 0, 0));
			jpnlEnabledView.add(switchView);

		} else {
			// cylon., meteor(non telco)
			jpnlEnabledView.setLayout(borderLayout4);
			jpnlEnabledView.add(switchView, BorderLayout.CENTER);
		}

		// show view (Enabled or Disabled)
		switchInfoPanel.setDisabledView(switchDisabled == 1);
		switchInfoPanel.setViewModel(switchView.getModel());

		// The info panel prefers this position's parser and falls back to the chassis parser when
		// position 1 left switchParser null.
		if (switchParser != null)
			switchInfoPanel.setSwitchParser(switchParser);
		else
			switchInfoPanel.setSwitchParser(cpParser);

		// Registering here routes switch model changes to modelChanged(SwitchEvent), which keeps
		// the name and feature buttons current.
		switchView.getModel().addSwitchListener(this);
		switchView.getModel().setSwitchType(wrapper.getSwType().getType());
	}

	/**
	 * Called by the event window's iconify handler so a rebuilt window reopens with the same size.
	 */
	public void setEventWindowSize(Dimension d) {
		this.eventWindowSize = d;
	}

	public void setEventWindowLocation(Point p) {
		this.eventWindowLocation = p;
	}

	/**
	 * Selects the horizontal layout in jbInit.
	 */
	private boolean getViewOrientation() {
		return true;
	}

	private void createInfoPanelAndParser() throws Exception {
		// For position 2 this gives switch.html?position=2&preservePortBlock=1.
		String uri = "switch.html?position=" + switchPosition+"&preservePortBlock="+1;

		// Position 1 gets no switch parser of its own; chassis hardware covers it through
		// cpParser.
		if (switchPosition != 1) {
			dataURL = new URL(urlCodeBase, uri);
			switchParser = new SwitchParser(dataURL, this);
		}
		if (wrapper.isChassisBased()) {
			// The chassis parser always reads position 1.
			URL CPURL = new URL(urlCodeBase, "switch.html?position=1"+"&preservePortBlock="+1);
			cpParser = new SwitchParser(CPURL, this);
		}

		// Both branches set the flag, so the fan, power and thermo listeners are attached for
		// either panel type.
		boolean createListeners = false;
		if (!wrapper.isChassisBased()) {
			logger.debug("creating CylonInfoPanel");
			switchInfoPanel = new CylonInfoPanel(urlCodeBase, switchPosition);
			createListeners = true;
			configureListenersForButtons();

		} else {
			logger.debug("creating MeteorInfoPanel");
			// The chassis panel is given the hardware position from the wrapper rather than
			// switchPosition, and only this panel gets an HA status handler.
			switchInfoPanel = new MeteorInfoPanel(urlCodeBase, wrapper.getPosition().getPos());
			createListeners = true;
			switchInfoPanel.addHaStatusActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					jbtnHaStatus_actionPerformed(event);
				}
			});
			configureListenersForButtons();
		}
		if (createListeners) {
			// general
			switchInfoPanel.addFanActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					jbtnFan_actionPerformed(event);
				}
			});

			switchInfoPanel.addPowerActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					jbtnPower_actionPerformed(event);
				}
			});

			switchInfoPanel.addThermoActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					jbtnThermo_actionPerformed(event);
				}
			});
		}
	}

	private void configureListenersForButtons() {
		// Connects each info panel button to its handler in this applet; every handler either
		// opens a page through showDocument or opens a child frame.
		switchInfoPanel.addWatchViewActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jWatchView_actionPerformed(event);
			}
		});

		switchInfoPanel.addEventsActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnEvents_actionPerformed(event);
			}
		});

		switchInfoPanel.addTelnetActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnTelnet_actionPerformed(event);
			}
		});

		switchInfoPanel.addFCRActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnFCR_actionPerformed(event);
			}
		});

		switchInfoPanel.addiSCSIActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtniSCSI_actionPerformed(event);
			}

		});

		switchInfoPanel.addAdminActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnAdmin_actionPerformed(event);
			}
		});

		switchInfoPanel.addADAdminActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnADAdmin_actionPerformed(event);
			}
		});

		switchInfoPanel.addPerfActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnPerf_actionPerformed(event);
			}
		});

		switchInfoPanel.addLogOutActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnLogOut_actionPerformed(event);
			}
		});

		switchInfoPanel.addSwitchStatusActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				jbtnSwitchStatus_actionPerformed(event);
			}
		});

		// Beacon state follows the checkbox: selected turns it on, deselected turns it off.
		switchInfoPanel.addBeaconViewItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				jBeaconView_itemStateChanged(event);
			}
		});
	}

	/* status alert model listener */
	public void modelChanged(SwitchAlertEvent event) {
		// Connected status shows the live view; lost connection shows the disabled message.
		SwitchAlertModel model = (SwitchAlertModel) event.getSource();
		boolean connected = model.isConnected();
		showView(connected);
	}

	private void showView(boolean showEnabled) {
		// Hides the info panel while disconnected and shows it again on reconnect, so its buttons
		// are unavailable while the switch cannot be reached.
		logger.debug(">>>>>>> showView " + showEnabled);
		if (showEnabled) {
			cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
			switchView.setEnabled(true);
		} else {
			if (switchPosition != 1) {
				SwitchAlertModel model = SwitchAlertModel.getInstance();
				// Message text is the alert model's problem statement followed by the current
				// switch name and a period.
				error.setText(model.getProblemStatement() + switchView.getModel().getSwitchName() + ". ");
				solution.setText(model.getSolutionStatement());
			}
			cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
		}

		// A message panel is only dropped when reconnecting from a state where the info panel was
		// hidden.
		if (msgPanel != null && showEnabled && (switchInfoPanel.isVisible() == false)) {
			jpnlApplet.remove(msgPanel);
			msgPanel = null;
		}
		switchInfoPanel.setVisible(showEnabled);
	}

	private void horizontalDisplay(int maxWidth, int maxHeight, Dimension d) {
		// The switch picture area is fixed to the full applet width and the image height; the info
		// panel gets the image width and keeps its own preferred height.
		jpnlEnabledView.setMaximumSize(new Dimension(maxWidth, d.height));
		jpnlEnabledView.setMinimumSize(new Dimension(maxWidth, d.height));
		jpnlEnabledView.setPreferredSize(new Dimension(maxWidth, d.height));

		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setMinimumSize(new Dimension(d.width, dim.height));
		switchInfoPanel.setMaximumSize(new Dimension(d.width, dim.height));
		switchInfoPanel.setPreferredSize(new Dimension(d.width, dim.height));
		logger.debug("dim.height " + dim.height);

		jpnlMiddleSpace.setBackground(Color.black);
		jpnlMiddleSpace.setMaximumSize(new Dimension(maxWidth, MIDDLE_SPACE));
		jpnlMiddleSpace.setMinimumSize(new Dimension(maxWidth, MIDDLE_SPACE));
		jpnlMiddleSpace.setPreferredSize(new Dimension(maxWidth, MIDDLE_SPACE));

		// Leftover height is split equally above and below; for example 300 high, info panel 80,
		// image 150 and gap 10 give (300 - 80 - 150 - 10) / 2 = 30 pixels each, and a negative
		// result is clamped to 0.
		int vspace = (maxHeight - dim.height - d.height - MIDDLE_SPACE) / 2;
		if (vspace < 0)
			vspace = 0;

		jpnlBottomSpace.setBackground(Color.black);
		jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth, vspace));
		jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth, vspace));
		jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth, vspace));

		jpnlTopSpace.setBackground(Color.black);
		jpnlTopSpace.setMaximumSize(new Dimension(maxWidth, vspace));
		jpnlTopSpace.setMinimumSize(new Dimension(maxWidth, vspace));
		jpnlTopSpace.setPreferredSize(new Dimension(maxWidth, vspace));
		logger.debug("spaceHeight=" + vspace);

		// Rows 0 to 2 stack the switch picture, the gap and the info panel without stretching,
		// inside a scroll pane so a small applet can still reach them.
		JPanel pnlForScrollBar = new JPanel();
		pnlForScrollBar.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		pnlForScrollBar.add(jpnlSwitch, gbc);
		gbc.gridy = 1;
		pnlForScrollBar.add(jpnlMiddleSpace, gbc);
		gbc.gridy = 2;
		pnlForScrollBar.add(switchInfoPanel, gbc);
		pnlForScrollBar.setBackground(Color.BLACK);

		// Top spacer, scroll pane and bottom spacer are stacked north, centre and south.
		JPanel b = new JPanel();
		b.setLayout(borderLayout3);
		b.add(jpnlTopSpace, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(pnlForScrollBar);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		b.add(scrollPane, BorderLayout.CENTER);

		b.add(jpnlBottomSpace, BorderLayout.SOUTH);

		jpnlApplet.setLayout(borderLayout5);

		int swMode = wrapper.getSwMode();
		logger.debug("swmode = " + swMode);
		// Telco mode pins the layout to the west edge; other modes centre it.
		if ((swMode == TELCO_MODE) || (swMode == TELCO_MODE_WITH_AG)) {
			logger.debug("horizontal display west");
			jpnlApplet.add(b, BorderLayout.WEST);
		} else {
			jpnlApplet.add(b, BorderLayout.CENTER);
		}
	}

	private void verticalDisplay(int maxWidth, int maxHeight, Dimension d) {
		// Places the picture, info panel and spacer side by side; the spacer width is what
		// remains, e.g. 600 wide minus a 150 panel and a 400 image leaves 50.
		jpnlEnabledView.setMaximumSize(new Dimension(d.width, d.height));
		jpnlEnabledView.setMinimumSize(new Dimension(d.width, d.height));
		jpnlEnabledView.setPreferredSize(new Dimension(d.width, d.height));

		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setPreferredSize(new Dimension(dim.width, d.height));
		switchInfoPanel.setMinimumSize(new Dimension(dim.width, d.height));
		switchInfoPanel.setMaximumSize(new Dimension(dim.width, d.height));
		int panelWidth = dim.width;
		jpnlBottomSpace.setBackground(Color.black);
		jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth - panelWidth - d.width, maxHeight));
		jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth - panelWidth - d.width, maxHeight));
		jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth - panelWidth - d.width, maxHeight));

		jpnlApplet.setLayout(borderLayout3);
		jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
		jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);

	}

	// Start the applet
	public void start() {
		logger.debug("SwitchApplet.start");
		// Starts the switch view's own updates.
		switchView.start();
	}

	// Stop the applet
	public void stop() {
		logger.debug("SwitchApplet.stop");
		// Also stops event polling and logs the secure session out, so a later start depends on
		// signing in again.
		switchView.stop();
		if (eventPoller != null)
			eventPoller.stopPolling();
		SecureSANManager.getInstance().logout();
	}

	/**
	 * Accepts null so callers can pass windows that were never opened; hides before disposing.
	 */
	private void destroyFrame(JFrame frame) {
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
		}
	}

	// Destroy the applet
	public void destroy() {
		// Drops every listener registration and child frame, clears the view and parsers, and
		// calls the static cleanUp of the image and alert models before requesting garbage
		// collection.
		logger.debug("SwitchApplet.destroy");
		super.destroy();
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
		destroyFrame(gbicWindow);
		destroyFrame(statusWindow);
		destroyFrame(thermoWindow);
		destroyFrame(powerWindow);
		destroyFrame(infoWindow);
		destroyFrame(fanWindow);
		SwitchAlertModel.getInstance().removeSwitchAlertListener(this);

		// The poller is detached from the event window before that window is disposed.
		if (eventWindow != null) {
			eventWindow.removeFilterChangeListener(eventPoller);
			destroyFrame(eventWindow);
			eventWindow = null;
		}
		gbicWindow = null;
		eventWindow = null;
		statusWindow = null;
		thermoWindow = null;
		powerWindow = null;
		infoWindow = null;
		fanWindow = null;
		switchView = null;
		switchParser = null;
		cpParser = null;
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		logger.debug("Destroy SwitchApplet " + this);
		logger.debug("Deregister SwitchApplet from License Handler");
		System.gc();
	}

	// Get Applet information
	public String getAppletInfo() {
		return "Applet Information";
	}

	// Get parameter info
	public String[][] getParameterInfo() {
		return null;
	}

	// Main method
	public static void main(String[] args) {
		// Runs the applet inside a 625 by 215 frame; isStandalone is set before init so parameters
		// come from system properties.
		SwitchApplet applet = new SwitchApplet();
		applet.isStandalone = true;
		JFrame frame = new JFrame();
		frame.setTitle("Applet Frame");
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		applet.setApplication(true);
		applet.init();
		applet.start();
		frame.setSize(625, 215);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; on a 1920 by 1080 screen it lands at (1920 - 625) / 2 = 647 and (1080
		// - 215) / 2 = 432.
		frame.setLocation((screenSize.width - frame.getSize().width) / 2, (screenSize.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	void jbtnEvents_actionPerformed(ActionEvent event) {
		// The first press builds a model, poller and window; later presses only restore an
		// iconified window, and both paths end by displaying it and raising it. A Thread can be
		// started only once, so every new window gets a new poller.
		if (eventWindow == null) {
			// initialize Events
			EventModel emodel = new EventModel();
			// The poller filters by the switch name and the world name taken from the switch
			// model.
			eventPoller = new SwitchEventPoller(switchName, // switchName
					switchView.getModel().getWorldName(), // switch wwn
					emodel, // model
					EVENT_POLLTIME);// poll time

			eventWindow = new EventWindow(switchName + " - Switch Events", // switch name
					emodel, true, // enable auto-filter
					false, // hide resolve menu item
					"Auto-Refresh interval is " + EVENT_POLLTIME / 1000 + " seconds   ", eventWindowSize, eventWindowLocation);

			// listen for changes
			eventWindow.addFilterChangeListener(eventPoller);
			// When the window goes straight from iconified to maximized, the maximized bit is
			// applied again.
			eventWindow.addWindowStateListener(new WindowAdapter() {

				public void windowStateChanged(WindowEvent evt) {
					if (evt.getOldState() == Frame.ICONIFIED && evt.getNewState() == Frame.MAXIMIZED_BOTH) {
						eventWindow.setExtendedState(eventWindow.getExtendedState() | Frame.MAXIMIZED_BOTH);
					}
				}
			});
			eventWindow.addWindowListener(new WindowAdapter() {

				// Closing stops and detaches the poller and forgets the saved geometry, so the
				// next window opens at its default size and place.
				public void windowClosing(WindowEvent evt) {
					eventPoller.stopPolling();
					eventWindow.removeFilterChangeListener(eventPoller);
					destroyFrame(eventWindow);
					eventWindow = null;
					eventWindowSize = null;
					eventWindowLocation = null;
				}

				public void windowIconified(WindowEvent evt) {
					// Saves the current geometry in the fields before the window is rebuilt on
					// restore.
					Point eventWindowLocation = eventWindow.getLocation();
					Dimension d = eventWindow.getSize();
					setEventWindowSize(d);
					setEventWindowLocation(eventWindowLocation);
				}

				// recreate the event window when it is restored
				public void windowDeiconified(WindowEvent evt) {
					// Restoring tears the window down and calls this method again; with
					// eventWindow null the call takes the create branch and reuses the saved
					// geometry.
					eventPoller.stopPolling();
					eventWindow.removeFilterChangeListener(eventPoller);
					destroyFrame(eventWindow);
					eventWindow = null;
					jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
							"BUTTON_PRESSED"));
				}
			});
			// Polling starts only after every listener is attached.
			eventPoller.startPolling();
			eventWindow.pollingStarted();
		} else {
			if (eventWindow.getState() == Frame.ICONIFIED)
				eventWindow.setState(Frame.NORMAL);
		}

		// show (if the window is already visible, this will work as expected)

		eventWindow.display();
		eventWindow.toFront();
	}

	public synchronized void closeAndShowEventWindow() {
		// Rebuilds the event window with a new poller whether or not one was open; synchronized so
		// two callers do not rebuild it at once.
		if (eventWindow != null) {
			eventPoller.stopPolling();
			eventWindow.removeFilterChangeListener(eventPoller);
		}
		destroyFrame(eventWindow);
		eventWindow = null;
		jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				"BUTTON_PRESSED"));
	}

	// Polls the switch events for the event window
	class SwitchEventPoller extends Thread implements FilterChangeListener {

		/**
		 * Thread that refreshes the event model from the events page every pollTime milliseconds
		 * while isRunning is set; wwn and the switch name are passed to the data collection to
		 * select events.
		 */
		private String wwn;
		private int pollTime;
		private EventModel eventModel;
		private volatile boolean isRunning = false;
		/**
		 * Lock shared by the fetch cycle and filterChanged, so a new filter is never applied in
		 * the middle of a fetch.
		 */
		private String isWaiting = "isWaiting";
		/**
		 * If the URL cannot be built it stays null and the collector is still created with it.
		 */
		private volatile URL eventURL;
		private volatile EventDataCollection eventCollector;
		private volatile String switchName;

		public SwitchEventPoller(String switchName, String wwn, EventModel eventModel, int pollTime) {
			this.switchName = switchName;
			this.wwn = wwn;
			this.eventModel = eventModel;
			try {
				eventURL = new URL(getCodeBase(), EVENTS_PAGE);
				com.obroren.web.eventview.Debug.print("Switch Event Polling URL" + eventURL);
			} catch (Exception e) {
				logger.error("Error in Switch event poller initialization", e);
			}
			eventCollector = new EventDataCollection(eventModel, eventURL, null, this.switchName, this.wwn);
			this.pollTime = pollTime; // milliseconds
			// Low priority keeps polling from competing with the user interface.
			this.setPriority(MIN_PRIORITY);
		}

		public void setSwitchName(String name) {
			// Updates the collector too, so later fetches use the new name.
			this.switchName = name;
			eventCollector.setSwitchName(name);
		}

		public synchronized void startPolling() {
			com.obroren.web.eventview.Debug.print("SwitchEvent Poller start");
			// The flag is set before the thread starts so the first loop check passes; each poller
			// can be started only once.
			isRunning = true;
			this.start();
		}

		public synchronized void stopPolling() {
			try {
				com.obroren.web.eventview.Debug.print("SwitchEvent Poller stop");
				// Clearing the flag ends the loop at its next check, and the interrupt cuts a
				// sleep short so that check comes promptly.
				isRunning = false;
				interrupt();
			} catch (Exception e) {
				Debug.printTrace(e);
			}
		}

		public void run() {

			while (isRunning) {
				try {
					// The fetch runs under the same lock that filterChanged takes.
					synchronized (isWaiting) {
						if (eventWindow != null) {
							eventWindow.pollingStarted();
						}
						// Refreshes the shared switchTime that the user interface task below
						// displays.
						switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
						// The collector runs on this polling thread, not a separate one.
						eventCollector.run();
						// Window updates are queued to the event thread, and the window is checked
						// again there because it may have closed meanwhile.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								if (eventWindow != null) {
									eventWindow.setLastTime(switchTime);
									eventWindow.pollingComplete();
								}
							}
						});
					}
				} finally {
					// do-nothing
				}
				try {
					// An interrupt from stopPolling ends the sleep early; the exception is logged
					// and the loop then sees the cleared flag.
					Thread.sleep(pollTime);
				} catch (Exception e) {
					logger.error("Switch Event Polling Interrupted");
				}
			}
		}

		/* filter change listener for multi-filter handling */
		public void filterChanged(FilterChangeEvent event) {
			// latch onto new filter settings from the event window
			if (event.getSource() != eventWindow)
				return;
			// Events from any window other than the current event window are ignored; the new
			// filter is applied under the polling lock.
			synchronized (isWaiting) {
				EventFilterSettings newSettings = (EventFilterSettings) event.getNewValue();
				eventModel.setEventFilter(newSettings);
			}
		}
	}

	/**
	 * Opens a page in the browser on its own thread after SwitchViewUtil.isAlive confirms the code
	 * base answers; nothing is opened when it does not.
	 */
	private class showDocumentThread extends Thread {

		private URL url;
		private String target = null;

		public showDocumentThread(URL url, String target) {
			this.url = url;
			this.target = target;
		}

		public void run() {

			if (!SwitchViewUtil.isAlive(urlCodeBase, true)) {
				return;
			}

			getAppletContext().showDocument(url, target);
		}
	}

	public void showDocument(URL url, String target) {
		// A new thread per request keeps the reachability check off the calling thread.
		new showDocumentThread(url, target).start();
	}

	void jbtnTelnet_actionPerformed(ActionEvent e) {
		try {
			// Opens in the browser window named empty.
			showDocument(new URL(urlCodeBase, "telnet.html"), "empty");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch Telnet window: " + e2.getMessage());
		}
	}

	void jbtnFCR_actionPerformed(ActionEvent e) {
		try {
			URL loopURL = new URL(urlCodeBase, fcrAdminUrl);
			// openwin.html receives comma-separated settings: the page address, a window name from
			// getTarget, whether resizing is allowed, and the width and height.
			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(fcrAdminTitle) + ",resize=yes" + ",width=800,height=590");
			// All admin pages share the tempwindow target, so each opens in the same browser
			// window.
			showDocument(aURL, "tempwindow");
		} catch (Exception e2) {
			System.err.println("FCRAdminApplet:  could not launch FCR Admin: " + e2.getMessage());
		}
	}

	void jbtniSCSI_actionPerformed(ActionEvent e) {
		try {
			URL loopURL = new URL(urlCodeBase, iSCSIAdminUrl);
			logger.debug("iSCSI Admin Panel, url:={0}", loopURL.toString());
			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(iSCSIAdminTitle) + ",resize=yes" + ",width=800,height=590");
			showDocument(aURL, "tempwindow");
		} catch (Exception e2) {
			System.err.println("iSCSIAdminApplet:  could not launch iSCSI Admin: " + e2.getMessage());
		}
	}

	void jWatchView_actionPerformed(ActionEvent e) {
		try {
			URL loopURL = new URL(urlCodeBase, fabricwatchUrl);

			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(fabricwatchTitle) + ",resize=no,width=770,height=585");
			showDocument(aURL, "tempwindow");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch Fabric Watch: " + e2.getMessage());
		}
	}

	void jbtnAdmin_actionPerformed(ActionEvent e) {
		try {
			// open window for switch admin
			URL loopURL = new URL(urlCodeBase, adminUrl);
			logger.debug("SwitchApplet, url.toString()={0}", loopURL.toString());
			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(adminTitle) + ",resize=no,width=770,height=585");
			showDocument(aURL, "tempwindow");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch Switch Admin: " + e2.getMessage());
		}
	}

	void jbtnADAdmin_actionPerformed(ActionEvent e) {
		try {
			// open window for admin domain
			URL loopURL = new URL(urlCodeBase, ADAdminUrl);
			logger.debug("Admin Domain Panel, url.toString()={0}", loopURL.toString());
			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(ADAdminTitle) + ",resize=no,width=770,height=585");
			showDocument(aURL, "tempwindow");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch Admin Domain: " + e2.getMessage());
		}
	}

	private String getTarget(String str) {
		URL url = null;
		String ref = null;

		// see if the string is an absolute URL
		try {
			ref = str;
			url = new URL(str);
		} catch (MalformedURLException e) {
			// create a target from the url
			ref = urlCodeBase.toString() + str;
		}

		// replace the invalid characters
		ref = ref.replace(':', 'X');
		ref = ref.replace('/', 'X');
		ref = ref.replace('.', 'X');

		return ref;
	}

	void jbtnPerf_actionPerformed(ActionEvent e) {
		try {
			// open window for performance monitor
			URL loopURL = new URL(urlCodeBase, perfmonitorUrl);

			// If os.name cannot be read the name stays empty and resizing stays off.
			String osname = "";

			try {
				osname = System.getProperty("os.name");
			} catch (Exception te) {
				logger.error("getProperty Exception:", te);
			}

			final String WIN = "WIN";

			// Resizing is allowed only when os.name contains WIN in any case, e.g. Windows.
			int winPosition = osname.toUpperCase().indexOf(WIN, 0);
			String resizeFlag = "no";
			if (winPosition >= 0)
				resizeFlag = "yes";

			// open the window with the performance monitor
			URL aURL2 = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(perfmonitorTitle) + ",resize=" + resizeFlag + ",width=750,height=590");
			showDocument(aURL2, "tempwindow");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch Perf Monitor: " + e2.getMessage());
		}
	}

	void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
		try {
			// open the window with the switch Report
			URL aURL3 = new URL(urlCodeBase, swReportUrl);

			URL aURL2 = new URL(urlCodeBase, "openwin.html?openurl=" + aURL3.toString() + ",wintitle="
					+ getTarget(swReportTitle) + ",resize=yes,width=750,height=590");
			showDocument(aURL2, "tempwindow");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch Switch Report: " + e2.getMessage());
		}
	}

	void jbtnFan_actionPerformed(ActionEvent evt) {
		// Only one fan window exists at a time; a second press just restores and raises it.
		if (fanWindow == null) {
			/*
			 * create and display the status window
			 */
			int x = 50 + (int) (Math.random() * 100);
			int y = 50 + (int) (Math.random() * 50);

			fanWindow = new FanWindow(chassisName, urlCodeBase, switchInfoPanel.getFanView().getModel(),
					wrapper.getSwType().getType());
			fanWindow.setLocation(x, y);
			fanWindow.setSize(440, 275);
			fanWindow.setVisible(true);

			// On non-chassis hardware the window also follows switch model changes, and its close
			// handler detaches it before disposing.
			if (!wrapper.isChassisBased()) {
				switchView.getModel().addSwitchListener(fanWindow);
			}
			fanWindow.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent wEvt) {
					if (!wrapper.isChassisBased()) {
						switchView.getModel().removeSwitchListener(fanWindow);
					}
					destroyFrame(fanWindow);
					fanWindow = null;
				}

				public void windowDeiconified(WindowEvent we) {
				}
			});
		} else {
			/*
			 * bring window to foreground
			 */
			if (fanWindow.getState() == java.awt.Frame.ICONIFIED)
				fanWindow.setState(java.awt.Frame.NORMAL);
		}
		fanWindow.toFront();
	}

	void jbtnPower_actionPerformed(ActionEvent e) {
		// Only one power window exists at a time; the random offset and the listener handling
		// match the fan window.
		if (powerWindow == null) {
			/*
			 * create and display the status window
			 */
			int x = 50 + (int) (Math.random() * 100);
			int y = 50 + (int) (Math.random() * 50);

			powerWindow = new PowerIconWindow(chassisName, urlCodeBase, switchInfoPanel.getPowerIconView().getModel());
			powerWindow.setLocation(x, y);
			powerWindow.setSize(440, 275);
			powerWindow.setVisible(true);

			if (!wrapper.isChassisBased()) {
				switchView.getModel().addSwitchListener(powerWindow);
			}
			powerWindow.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent event) {
					if (!wrapper.isChassisBased()) {
						switchView.getModel().removeSwitchListener(powerWindow);
					}
					destroyFrame(powerWindow);
					powerWindow = null;
				}

				public void windowDeiconified(WindowEvent we) {
				}
			});
		} else {
			/*
			 * bring window to foreground
			 */
			if (powerWindow.getState() == java.awt.Frame.ICONIFIED)
				powerWindow.setState(java.awt.Frame.NORMAL);
		}
		powerWindow.toFront();
	}

	void jbtnThermo_actionPerformed(ActionEvent e) {
		// Only one thermo window exists at a time; the random offset and the listener handling
		// match the fan window.
		if (thermoWindow == null) {
			/*
			 * create and display the status window
			 */
			int x = 50 + (int) (Math.random() * 100);
			int y = 50 + (int) (Math.random() * 50);

			thermoWindow = new ThermoWindow(chassisName, urlCodeBase, switchInfoPanel.getThermoView().getModel());
			thermoWindow.setLocation(x, y);
			thermoWindow.setSize(440, 275);
			thermoWindow.setVisible(true);

			if (!wrapper.isChassisBased()) {
				switchView.getModel().addSwitchListener(thermoWindow);
			}
			thermoWindow.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent event) {
					if (!wrapper.isChassisBased()) {
						switchView.getModel().removeSwitchListener(thermoWindow);
					}
					destroyFrame(thermoWindow);
					thermoWindow = null;
				}

				public void windowDeiconified(WindowEvent we) {
				}
			});
		} else {
			/*
			 * bring window to foreground
			 */
			if (thermoWindow.getState() == java.awt.Frame.ICONIFIED)
				thermoWindow.setState(java.awt.Frame.NORMAL);
		}
		thermoWindow.toFront();
	}

	void jbtnHaStatus_actionPerformed(ActionEvent e) {
		try {
			URL loopURL = new URL(urlCodeBase, haPageUrl);

			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(haPageTitle) + ",resize=yes,width=720,height=600");
			// HA status uses its own hawindow target so it does not replace the page in
			// tempwindow.
			showDocument(aURL, "hawindow");
		} catch (Exception e2) {
			System.err.println("SwitchApplet:  could not launch HA: " + e2.getMessage());
		}
	}

	void jbtnLogOut_actionPerformed(ActionEvent e) {
		StringBuffer sb = new StringBuffer();
		sb.append("Are you sure you want to navigate away from this page?");
		sb.append("\n");
		sb.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
		sb.append("\n");
		sb.append("Press OK to continue, or Cancel to stay on the current page.");
		// Cancel or closing the dialog leaves the session untouched.
		int ok = JOptionPane.showConfirmDialog(this, sb.toString(), "Log out", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		if (ok != JOptionPane.OK_OPTION) {
			return;
		}

		// The flag is set before logout so isLogOutCalled reports it while the page changes.
		this.logOutCalled = true;
		SecureSANManager.getInstance().logout();
		// Navigates this frame back to the code base page after the session ends.
		this.getAppletContext().showDocument(getCodeBase(), "_self");
	}

	public boolean isLogOutCalled() {
		return this.logOutCalled;
	}

	public void setLogOutCalled() {
		this.logOutCalled = true;
	}

	/**
	 * Sends true or false for checkBeacon to beaconctl.htm and scans the reply lines for one
	 * starting with retval=, returning its number; for a reply line retval=0 the result is 0. A
	 * reply without such a line gives 0, and any exception while reading gives 4.
	 */
	int jBeaconView_itemStateChanged(ItemEvent ievt) {
		String response = "";
		String bcnState = "";

		if (ievt.getStateChange() == ItemEvent.SELECTED)
			bcnState = "true";
		else
			bcnState = "false";

		int retVal = 0;
		String page = "beaconctl.htm";
		response = SwitchViewUtil.doSet(this.urlCodeBase, page, "checkBeacon", bcnState);

		try {
			String retvalText = new String("retval=");

			StringTokenizer dest = new StringTokenizer(response, "\r\n");
			while (dest.hasMoreTokens()) {
				String element = dest.nextToken();
				String retElem;
				if (element.startsWith(retvalText)) {
					retElem = element.substring(retvalText.length());
					if (retElem != null) {
						retVal = Integer.parseInt(retElem);
						// A non-zero code prints the line after retval= as the switch's message.
						if (retVal != 0) {
							System.err.println("Could not commit changes to the switch: " + dest.nextToken());
						}
						return retVal;
					}

				}
			}
		} catch (Exception e) {
			logger.error("Exception: Error! reading response for setConfigInfo ", e);
			return 4;
		}
		return retVal;
	}

	void switchView_mouseClicked(MouseEvent event) {
		// Acts only on a single left click; a click on a port view supplies its blade and port, an
		// inaccessible port is ignored, and a click elsewhere keeps blade 0 and port 0.
		try {
			int bladeNumber = 0;
			int portNumber = 0;
			String task = null;
			String globalPort = null;

			if (event.getClickCount() == 1) {
				int x = 50 + (int) (Math.random() * 100);
				int y = 50 + (int) (Math.random() * 50);

				int modifiers = event.getModifiers();
				if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {

					Object src = event.getSource();
					if (src instanceof PortModuleView) {
						PortModuleView view = (PortModuleView) src;
						PortStatusModel model = view.getPortStatusModel();
						bladeNumber = model.getBladeNumber();
						portNumber = model.getPortNumber();
						model.getPortType();
						if (!model.isAccessible())
							return;
					}

					// must get the switch type
					Switch sw = null;
					try {
						// Fetching the switch can fail when it is unreachable; the error is shown
						// in a dialog and nothing opens.
						sw = AdvSwitchFactory.getInstance().getSwitch(false);
						GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
					} catch (Exception ex) {
						String errorMsg = ex.getMessage();
						if (errorMsg != null) {
							// An empty message or the text null is replaced by a readable default.
							if ((errorMsg.equals("")) || (errorMsg.equalsIgnoreCase("null"))) {
								errorMsg = "Switch not reachable.";
							}
						} else {
							errorMsg = "Switch not reachable.";
						}
						JOptionPane.showMessageDialog(null, ErrorInfo.getGUIFriendlyString(errorMsg,40), "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// get the slot information
					Slot slot = sw.getSlot(bladeNumber);
					globalPort =String.valueOf(portNumber);

					// GigE ports are labeled "ge" with their own numbering
					if (wrapper.isChassisBased()) {
						if (slot.isExPortSupported()) {
							if (portNumber >= 16)
								globalPort = "ge" + String.valueOf(portNumber - 16);
						} else if (slot.isISCSISupported()) {
							if (portNumber >= 8)
								globalPort = "ge" + String.valueOf(portNumber - 8);
						}
					} else {
						if ((sw.isSprint()) && (portNumber >= 16))
							globalPort = "ge" + String.valueOf(portNumber - 16);
					}
				} else {
					return;
				}
			} else {
				return;
			}

			// with upfront login the port is passed by its label, otherwise by its number
			String portUrl;
			// With upfront login portAdminUrl already ends in a query, so the port parameters
			// follow an ampersand and use the ge label; otherwise they start a new query and use
			// the plain port number. Blade 1 port 18 gives slot:1;port:ge2; or slot:1;port:18;
			// respectively.
			if (SecureSANManager.getInstance().isUpfrontLogin()) {
				portUrl = portAdminUrl + "&task=GetPortInfo&taskParameters=slot:" + bladeNumber + ";port:" + globalPort + ";";
			} else {
				portUrl = portAdminUrl + "?task=GetPortInfo&taskParameters=slot:" + bladeNumber + ";port:" + portNumber + ";";
			}
			URL loopURL = new URL(urlCodeBase, portUrl);

			URL aURL = new URL(urlCodeBase, "openwin.html?openurl=" + loopURL.toString() + ",wintitle="
					+ getTarget(portAdminTitle) + ",resize=yes" + ",width=800,height=590");
			showDocument(aURL, "tempwindow");
		} catch (Exception e2) {
			logger.error("PortAdminApplet:  could not launch Port Admin: ", e2);
		}

	}

	// opens the loop action window for the given loop command
	public void actionPerformed(PortLoopCmdEvent theEvent) {
		// Diag opens loopdiag.html at 320 by 370; LIP, Bypass and Enable open loopaction.html at
		// 200 by 90; any other command is only logged.
		String cmnd = theEvent.getActionCommand();
		if (cmnd.equals("Diag")) {
			showLoopactionWindow("loopdiag.html", cmnd, theEvent.getPortNumber(), new Dimension(320, 370));
		} else if (cmnd.equals("LIP") || cmnd.equals("Bypass")
				|| cmnd.equals("Enable")) {
			showLoopactionWindow("loopaction.html", cmnd, theEvent.getPortNumber(), new Dimension(200, 90));
		} else {
			logger.error("Unknown Loop Action Command: {0}", cmnd);
		}
	}

	public void showLoopactionWindow(String loopcmdURL, String loopcmnd, int port, Dimension d) {
		String uri;
		URL loopURL = null;
		if (loopcmdURL != null) {
			try {
				// The loop page and its port number are nested inside the openurl setting of
				// openloopActWin.html along with size and title.
				uri = new String("openloopActWin.html?openurl=" + loopcmdURL + "?ldPort=" + port + ",ActionCmd="
						+ loopcmnd + ",HEIGHT=" + d.height + ",WIDTH=" + d.width + ",wintitle=" + switchName + loopcmnd
						+ port);
				loopURL = new URL(urlCodeBase, uri);
				// The window name joins command, switch name and port, e.g. LIPsw1_3, so each
				// command and port pair gets its own browser window.
				showDocument(loopURL, loopcmnd + switchName + "_" + port);
			} catch (Exception e) {
				logger.error("Error in loop action window", e);
			}
		} else {
			logger.error("Can't open LoopAction Window: {0}.", loopcmdURL);
		}
	}

	/* encl model listener */
	public void modelChanged(SwitchEvent event) {
		// A new switch name is pushed to the GBIC window, the event window title and its poller,
		// and to chassisName when linked; the FCR and iSCSI buttons are then refreshed from the
		// model's feature flags.
		SwitchModel model = (SwitchModel) event.getSource();

		String newSwitchName = model.getSwitchName();
		if (!switchName.equals(newSwitchName)) {
			switchName = newSwitchName;
			if (gbicWindow != null)
				gbicWindow.setSwitchName(switchName);
			if (eventWindow != null) {
				eventWindow.setTitle(switchName + " - Switch Events");
				eventPoller.setSwitchName(switchName);
			}
			if (linkChassis) {
				chassisName = newSwitchName;
			}
		}
		if (model != null) {
			if (model.isFCRFeatureSupported()) {
				showFCRButton(true);
			} else {
				showFCRButton(false);
			}
		}
		if (model.isISCSIFeatureSupported()) {
			showISCSIButton(true);
		} else {
			showISCSIButton(false);
		}
	}

	public void showFCRButton(boolean show) {
		// Index 0 selects the FCR button in the info panel; nothing happens before the panel
		// exists.
		if (switchInfoPanel != null) {
			switchInfoPanel.updateButtonStatus(show, 0);
		}
	}
	
	public void showISCSIButton(boolean show) {
		// Index 1 selects the iSCSI button in the info panel.
		if (switchInfoPanel != null) {
			switchInfoPanel.updateButtonStatus(show, 1);
		}
	}
	public void switchNameChanged(String newName) {
		// The parent frame title becomes the new name followed by the module description, e.g. sw1
		// - plus that description.
		getParentFrame(this).setTitle(newName + " - " + WTModule.SwitchView.getDescription());
	}

}
