/*
 * Builds and manages the graphical view of one switch inside a SwitchExplorerApplet, and connects
 * it to data parsers, connection alerts, event polling and launchers for other modules. The
 * constructor runs init(), which reads applet parameters and hardware capabilities and asks the
 * switch for its position. It then calls jbInit(), which creates the parsers, a draw model and a
 * chassis or pizza-box SwitchView placed in a card layout. That layout flips between an enabled
 * and a disabled card as the alert model reports connection changes. Single left clicks on port
 * views pass through licence, RBAC and port-kind checks before port administration opens. Event
 * windows are fed by a SwitchEventPoller thread that shares eventWindow with the panel, and
 * destroy() unhooks listeners, disposes frames, resets the shared image and alert models and
 * clears the panels.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsibleSplitPane;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.HtmlPages;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.Module;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.net.Response;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.gui.AutoRefreshPanel;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListener;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListenerHandler;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Registers itself as a listener with the alert model, the switch model and the explorer refresh
 * handler during jbInit, so its modelChanged and refresh callbacks run whenever those sources
 * fire.
 */
public class SwitchViewPanel extends JPanel implements
		PortLoopCmdListener, SwitchAlertListener, SwitchListener,
		PortConstants, SwitchExplorerRefreshListener {

	private static Logger logger = WTLoggerFactory.getLogger(SwitchViewPanel.class);
	public static boolean isDebug = false;
	/**
	 * Set to true once a logout passes its confirmation dialog, or when setLogOutCalled is called;
	 * nothing in this class sets it back to false.
	 */
	private boolean logOutCalled = false;
	private boolean isOtherAppletLaunched = false;
	private SwitchExplorerApplet containerApplet = null;
	/**
	 * Starts as the swName applet parameter (default a single space) and is replaced by
	 * modelChanged when the switch model reports a different name; event window titles, the poller
	 * and loop window names all read it.
	 */
	String switchName;
	/**
	 * Holds the chassisname parameter on chassis-based hardware; otherwise it copies switchName,
	 * and modelChanged keeps the two in step while linkChassis is true.
	 */
	String chassisName;
	boolean linkChassis = false;
	/**
	 * Parsed from the SwDisabled parameter with a default of "0"; a non-numeric value is logged
	 * and the field keeps its default of 0.
	 */
	int switchDisabled;
	/**
	 * Computed by getSwitchPosition before jbInit runs; it goes into the switch.html query, and
	 * checks against 1 decide whether the main parser and the disabled-view labels are built.
	 */
	int switchPosition;
	/**
	 * Hardware capability data fetched in init; its chassis flag, switch type, port count, mode
	 * and enclosure model drive the layout and the choice of view class.
	 */
	HardwareCapWrapper wrapper = null;

	/**
	 * Base URL for every relative page request made by this panel and its inner classes.
	 */
	URL urlCodeBase = null;
	URL dataURL = null;

	/**
	 * The panel and the poller thread both read this field, and the window callbacks set it to
	 * null; the poller checks it for null before each use.
	 */
	EventWindow eventWindow = null;
	SwitchEventPoller eventPoller = null;

	/**
	 * Card container holding the enabled and disabled views, switched through cardLayout1 using
	 * the ENABLED_VIEW and DISABLED_VIEW keys.
	 */
	JPanel jpnlSwitch = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * Outer panel added directly to this panel in jbInit; it holds the switch cards and the bottom
	 * spacer.
	 */
	JPanel jpnlApplet = new JPanel();
	JPanel jpnlButtons = new JPanel();
	JPanel jpnlBottomSpace = new JPanel();
	JPanel jpnlTopSpace = new JPanel();
	JPanel jpnlMiddleSpace = new JPanel();
	/**
	 * Subtracted in horizontalDisplay when the bottom spacer height is computed.
	 */
	private static final int MIDDLE_SPACE = 10;
	JPanel msgPanel; // Panel holding an error message; removed once the switch is connected.

	CardLayout cardLayout1 = new CardLayout();

	JPanel jpnlDisabledView = new JPanel();
	JPanel jpnlEnabledView = new JPanel();

	/**
	 * Both labels are created only when switchPosition is not 1, and showView guards its text
	 * updates with the same condition.
	 */
	JLabel solution;
	JLabel error;

	/**
	 * Card names used both when the cards are added and when cardLayout1.show selects one.
	 */
	private static final String ENABLED_VIEW = "EnabledView";
	private static final String DISABLED_VIEW = "DisabledView";
	// 15 secs
	private static final int EVENT_POLLTIME = 15000;

	/**
	 * Either a ChassisSwitchView or a PizzaSwitchView depending on the hardware; its model is
	 * shared with the container applet until destroy.
	 */
	SwitchView switchView;
	/**
	 * Left null when switchPosition is 1, because createInfoPanelAndParser only builds it for
	 * other positions.
	 */
	SwitchParser switchParser;
	/**
	 * Created only for chassis-based hardware and flagged as a CP parser.
	 */
	SwitchParser cpParser; // CP Parser
	/**
	 * Geometry remembered when the event window is iconified and passed to the next EventWindow;
	 * closing the window resets both to null.
	 */
	private Dimension eventWindowSize = null;
	private Point eventWindowLocation = null;
	private boolean standalone = false;
	/**
	 * Static, so a chassis-based init that replaces it with the lighter grey also changes the
	 * colour seen by every later user of this field.
	 */
	public static Color SWITCH_VIEW_BG_COLOR = new Color(204, 204, 204);

	/**
	 * Size of the draw model's first background image; the layout methods and the split-pane
	 * divider positions are computed from it.
	 */
	private Dimension viewSize;
	private SwitchViewMouseHandler handler;
	private EventWindowAdapter eventWindowAdapter;
	private SwitchExplorerPanel explorerPanel;
	private SwitchInformationPanel switchinformationPanel;
	JSplitPane switchViewInfoSplitPane;
	JPanel switchDetailsPanel;

	/**
	 * Runs the whole initialisation synchronously, so the applet must already supply its code
	 * base, parameters and access context.
	 */
	public SwitchViewPanel(SwitchExplorerApplet containerApplet) {
		this.containerApplet = containerApplet;
		init();
	}

	/**
	 * Returns null when switchPosition is 1, because no main parser is built in that case.
	 */
	public SwitchParser getSwitchParser() {
		return switchParser;
	}

	/**
	 * The delay text is fixed at "60", so ParserContext receives 60 × 1000 = 60000 milliseconds.
	 */
	private void initProperties() {
		// Needs urlCodeBase, so init must set the code base before calling this method.
		WTProperties.init(urlCodeBase);
		String delaystr = "60";
		if (delaystr != null) {
			try {
				ParserContext.setDelay(Integer.parseInt(delaystr) * 1000);
			} catch (NumberFormatException e) {
				logger.error("Error occurred while loading the WTProperties ..", e);
			}
		}
	}

	/**
	 * The steps run in this order: explorer panel, code base, properties, parameters, hardware
	 * wrapper, chassis name, switch position and then the component tree. Later steps read the
	 * fields set by earlier ones.
	 */
	public void init() {
		try {
			// A failure while building the explorer panel is only printed, and the rest of init
			// still runs.
			explorerPanel = new SwitchExplorerPanel(containerApplet);
			// The large minimum size only applies while the switch status is refreshed; afterwards
			// it drops to 20×20 so the explorer can shrink freely inside the split pane built by
			// getSwitchViewPanel.
			explorerPanel.setMinimumSize(new Dimension(166, 600));
			explorerPanel.refeshSwitchStatus();
			explorerPanel.setMinimumSize(new Dimension(20, 20));
			explorerPanel.setPreferredSize(new Dimension(20, 20));
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.info("SwitchApplet.init");
		// Must come before initProperties and getSwitchPosition, which both resolve requests
		// against this URL.
		urlCodeBase = containerApplet.getCodeBase();

		logger.info("Initializing polling intervals ...");
		containerApplet.setActivity("Initializing polling intervals ...");
		initProperties();
		try {
			// get the parameter names from the html file
			switchName = containerApplet.getParameter("swName", " ");
		} catch (Exception e) {
			logger.error("Failed to get the swName property", e);
		}

		try {
			switchDisabled = Integer.parseInt(containerApplet.getParameter(
					"SwDisabled", "0"));
		} catch (Exception e) {
			logger.error("Failed to get the swDisabled property", e);
		}

		try {
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);  
		}
		// Chassis hardware takes its name from a parameter and uses the lighter background; any
		// other hardware links the chassis name to the switch name.
		if (wrapper.isChassisBased()) {
			try {
				chassisName = containerApplet.getParameter("chassisname", "Chassis");
			} catch (Exception e) {
				logger.error("Failed to get the chassisname", e);
			}
			SWITCH_VIEW_BG_COLOR = new Color(0xee, 0xee, 0xee);
		} else {
			chassisName = switchName;
			// if no backplane is found, a pizzabox is assumed, so link the
			// chassis name with switch name.
			linkChassis = true;
		}

		logger.info("Initializing switch type ...");
		containerApplet.setActivity("Initializing switch type ...");
		// switchPosition must be known before jbInit, because createInfoPanelAndParser builds the
		// parser query and decides whether to create the parser from it.
		switchPosition = getSwitchPosition();

		try {
			// Exceptions from building the component tree are only logged, so the panel can be
			// left partly built.
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);  
		}
	}

	/**
	 * Only subSwitch in the last block decides the result: " 1 " is trimmed to 1 and becomes 2,
	 * while "0" stays 0 and "3" stays 3. A VF-enabled session overrides any of these to 0. A
	 * non-numeric value throws NumberFormatException, and nothing here catches it.
	 */
	private int getSwitchPosition() {
		logger.info("Getting switch position");
		int retval = 0;
		// read the "NewSwitch.html" values; only the last data block is kept
		Object result = null;
		SecureRequest httpReq = new SecureRequest("NewSwitch.html", null);
		int len = 0;
		HashMap switchHash = null;
		Response response = httpReq.sendWithRetry(urlCodeBase);
		response.getStatus();
		Iterator switchIte = SwitchUtil.parseInputStream(response.getData());

		// A null iterator or an empty response leaves switchHash null, so the position stays 0.
		while (switchIte != null && switchIte.hasNext()) {
			switchHash = (HashMap) switchIte.next();
		}

		if (switchHash != null) {
			String fwStatus = null;
			if (switchHash.containsKey("subSwitch")) {
				fwStatus = ((String) switchHash.get("subSwitch")).trim();
				retval = new Integer(fwStatus);
				if (retval == 1) {
					retval = retval + 1;
				}
			}
		}

		// VF mode takes priority over whatever the page reported.
		if (containerApplet.getAppContext().getAccessContext().getSessionContext().isVFEnabled()) {
			retval = 0;
		}

		return retval;
	}

	/**
	 * Queries switch.html for the current user and copies the two telnet-limit flags into the
	 * switch model from each block whose BLOCK_ID is SWITCH_INFORMATION. It needs switchView to
	 * exist, and the telnet button handler that calls it catches any exception.
	 */
	private void getSwitchTelnetInfo() {
		logger.info("Getting switch TELNET information");
		String BLOCK_ID = "BLOCK_ID";
		String SWITCH_INFORMATION = "SWITCH_INFORMATION";
		String THIS_PATTERN_USERNAME = "isMaxTelnetSessionReached";
		String TOTAL_MAX_TELNET_PATTERN = "isMaxTelnetSessionReachedTotal";
		String httpQuery = "switch.html?" + "user="
				+ SecureSANManager.getInstance().getAuthenUser();
		// read the "switch.html" values; only the telnet session flags are used
		Object result = null;
		SecureRequest httpReq = new SecureRequest(httpQuery, null);
		Response response = httpReq.sendWithRetry(urlCodeBase);

		Iterator i = SwitchUtil.parseInputStream(response.getData());

		while (i.hasNext()) {
			HashMap hash = (HashMap) i.next();
			// Only the BLOCK_ID key can set temp; every other key leaves it empty, so the model is
			// updated only for the block-identifier entry whose value matches.
			for (String key : (Set<String>) hash.keySet()) {
				key = key.trim();
				String temp = "";
				if (key.equalsIgnoreCase(BLOCK_ID)) {
					temp = (String) hash.get(key);
				}
				if (temp.equalsIgnoreCase(SWITCH_INFORMATION)) {
					SwitchModel switchModel = switchView.getModel();
					switchModel.setMaxTelnetForUser(SwitchUtil.getSafeStringValue(hash,
							THIS_PATTERN_USERNAME));
					switchModel.setMaxTelnetTotal(SwitchUtil.getSafeStringValue(hash,
							TOTAL_MAX_TELNET_PATTERN));
				}
			}
		}
	}

	public Dimension getViewSize() {
		return viewSize;
	}

	/**
	 * Parsers are created first because the SwitchView constructors receive them, and the view is
	 * wired into the card panel only after the layout sizes have been fixed.
	 */
	private void jbInit() throws Exception {

		logger.info("Creating the InfoPanel and parser");
		createInfoPanelAndParser();

		// With fill NONE and no weight, jpnlApplet keeps its own size and is centred inside this
		// GridBag panel.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		setLayout(new GridBagLayout());
		add(jpnlApplet, gbc);

		setBackground(SWITCH_VIEW_BG_COLOR);

		logger.info("Initializing switch view draw model ...");
		containerApplet.setActivity("Initializing switch view draw model ...");
		// The draw model is chosen from the wrapper's type, chassis flag, port count, mode and
		// enclosure model; its first background image sets every size used below.
		DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(
				wrapper.getSwType(), wrapper.isChassisBased(),
				wrapper.getMaxPort(), wrapper.getSwMode(), wrapper.getSwEnclosureModel());

		viewSize = drawModel.getBackgroundImageSizes()[0];

		int w = viewSize.width;
		int h = viewSize.height;

		jpnlApplet.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setForeground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setMinimumSize(new Dimension(w, h));

		// getViewOrientation always returns true, so horizontalDisplay is the method that runs
		// here.
		if (getViewOrientation()) {
			horizontalDisplay(w, h, viewSize);
		} else {
			verticalDisplay(w, h, viewSize);
		}

		jpnlSwitch.setLayout(cardLayout1);
		jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
		jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);
		jpnlSwitch.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);

		// add panels
		SwitchAlertModel switchAlertModel = SwitchAlertModel.getInstance();
		// The disabled card takes its colours and font from the alert model, so it looks different
		// from the switch background.
		jpnlDisabledView.setBackground(switchAlertModel.getBackgroundColor());
		// After this registration, modelChanged(SwitchAlertEvent) flips the cards whenever the
		// connection state changes.
		switchAlertModel.addSwitchAlertListener(this);

		// Do not display the disabled view for virtual switch
		if (switchPosition != 1) {
			// The error and solution labels sit side by side in a flow layout under an empty gap
			// panel; showView fills in their text.
			error = new JLabel();
			error.setForeground(switchAlertModel.getForegroundColor());
			error.setFont(switchAlertModel.getFont());
			solution = new JLabel();
			solution.setForeground(switchAlertModel.getForegroundColor());
			solution.setFont(switchAlertModel.getFont());

			JPanel errorPanel = new JPanel();
			errorPanel.setBackground(switchAlertModel.getBackgroundColor());
			errorPanel.setLayout(new FlowLayout());
			errorPanel.add(error);
			errorPanel.add(solution);

			JPanel gapPanel = new JPanel();
			gapPanel.setBackground(switchAlertModel.getBackgroundColor());
			jpnlDisabledView.setLayout(new BorderLayout());
			jpnlDisabledView.add(gapPanel, BorderLayout.NORTH);
			jpnlDisabledView.add(errorPanel, BorderLayout.CENTER);
		}

		// add switch view
		if (wrapper.isChassisBased()) {
			// Chassis hardware gets ChassisSwitchView, whose blade models getCPHAState reads; any
			// other hardware gets PizzaSwitchView.
			switchView = new ChassisSwitchView(urlCodeBase, drawModel, switchParser,
				cpParser, switchPosition);
		} else {
			switchView = new PizzaSwitchView(urlCodeBase, drawModel, switchParser,
				cpParser, switchPosition);
		}
		// All clicks on the view are routed through this handler to switchView_mouseClicked.
		handler = new SwitchViewMouseHandler();
		switchView.addMouseListener(handler);

		jpnlEnabledView.setLayout(borderLayout4);
		jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);
		// In modes 1 and 3 the view gets a fixed preferred size (500×400 for type 37, otherwise
		// 500×300) and is docked WEST. In other modes it fills the CENTER.
		if (wrapper.getSwMode() == 1 ||
				wrapper.getSwMode() == 3) {
			if (wrapper.getSwType().getType() == 37) {
				switchView.setPreferredSize(new Dimension(500, 400));
			} else {
				switchView.setPreferredSize(new Dimension(500, 300));
			}
			jpnlEnabledView.add(switchView, BorderLayout.WEST);
		} else {
			jpnlEnabledView.add(switchView, BorderLayout.CENTER);
		}

		// The switch listener lets modelChanged(SwitchEvent) follow renames, and handing the model
		// to the applet lets other parts of the program reach it until destroy clears it.
		switchView.getModel().addSwitchListener(this);
		switchView.getModel().setSwitchType(wrapper.getSwType().getType());
		containerApplet.setSwitchModel(switchView.getModel());

		SwitchExplorerRefreshListenerHandler.getInstance().addSwitchExplorerRefreshListener(this);

	}

	/**
	 * The event source must be a JComboBox, or the cast throws; the selected text is passed on as
	 * the active name.
	 */
	public void actionPerformed(ActionEvent e) {
		JComboBox cb = (JComboBox) e.getSource();
		String activeZoneCfg = (String) cb.getSelectedItem();
		switchActiveAD(activeZoneCfg);
	}

	public void switchActiveAD(String activeADName) {
	}

	/**
	 * Called when the event window is iconified; the stored value is given to the next EventWindow
	 * that gets created.
	 */
	public void setEventWindowSize(Dimension dim) {
		this.eventWindowSize = dim;
	}

	public void setEventWindowLocation(Point pd) {
		this.eventWindowLocation = pd;
	}

	private boolean getViewOrientation() {
		return true;
	}

	/**
	 * In VF mode the parser reads the VF chassis page. Otherwise it reads switch.html with the
	 * port-block, FICON and position flags. For position 2 the query reads
	 * "switch.html?preservePortBlock=1&includeFiconInfo=true&position=2&" followed by the module
	 * query.
	 */
	private void createInfoPanelAndParser() throws Exception {
		String page;
        boolean isAuthFrontLogin = false;
		isAuthFrontLogin = containerApplet.getAppContext().getAccessContext()
				.getSessionContext().isVFEnabled();
		if (isAuthFrontLogin) {
			page = HtmlPages.VF_MODE_CHASSIS_SWITCH_PARSER_PAGE;
		} else {
			page = "switch.html" + "?preservePortBlock=1&includeFiconInfo=true"
					+ "&position=" + switchPosition + "&"
					+ Module.QueryModule.SWITCHVIEW.getQuery();
		}
		// Position 1 skips the main parser, so switchParser and dataURL stay null.
		if (switchPosition != 1) {
			dataURL = new URL(urlCodeBase, page);
			switchParser = new SwitchParser(dataURL, containerApplet);
		}
		if (wrapper.isChassisBased()) {
			cpParser = new SwitchParser(new URL(urlCodeBase, HtmlPages.CP_PARSER_PAGE),
					containerApplet);
			cpParser.setCPParser(true);
		}
		if (isAuthFrontLogin) {
			// Runs only in VF mode, where getSwitchPosition forces position 0, so switchParser
			// exists. After a 40000 ms pause the thread registers a logical-switch-change listener
			// polled every 10000 ms, and it discards any exception.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(40 * 1000);
						EventHandler handler = new EventHandler(
								((WTApplet) switchParser.getContextApplet())
										.getEventHandler().getSessionContext());
						handler.addListener(new LogicalSwitchChangeEventHandler(),
								SwitchEventType.LOGICAL_SWITCH_CHANGE_EVENT);
						handler.setPollingInterval(10000);
					} catch (Exception ex) {
					}
				}
			}).start();
		}

		containerApplet.setActivity("Configuring action listeners ...");
	}

	/**
	 * The event source must be the SwitchAlertModel; its connection flag picks the card.
	 */
	public void modelChanged(SwitchAlertEvent e) {
		SwitchAlertModel alertModel = (SwitchAlertModel) e.getSource();
		showView(alertModel.isConnected());
	}

	/**
	 * On connect the enabled card is shown and the view enabled. On disconnect the labels show the
	 * problem statement followed by the model's switch name and ". ", then the solution. Any error
	 * message panel is removed only on a connect.
	 */
	private void showView(boolean showSwitch) {
		logger.debug(">>>>>>> showView " + showSwitch);
		if (showSwitch) {
			cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
			// Enable Switch for real switch
			switchView.setEnabled(true);
		} else {

			// Do not display disabled view for virtual switch
			if (switchPosition != 1) {
				SwitchAlertModel switchAlertModel = SwitchAlertModel
						.getInstance();
				error.setText(switchAlertModel.getProblemStatement()
						+ switchView.getModel().getSwitchName() + ". ");
				solution.setText(switchAlertModel.getSolutionStatement());
			}
			cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
		}
		// Removing msgPanel and clearing the field makes this run at most once per message panel.
		if (msgPanel != null && showSwitch) {
			jpnlApplet.remove(msgPanel);
			msgPanel = null;
		}
	}

	/**
	 * jbInit passes h equal to enabledViewSize.height, so the spacer height is (h − h − 10) / 2 =
	 * −5, which is clamped to 0. The flow-layout centre panel keeps jpnlSwitch at its preferred
	 * size.
	 */
	private void horizontalDisplay(int w, int h, Dimension enabledViewSize) {
		int bottomSpace;

		// //////////////
		// add/display views
		jpnlEnabledView.setMaximumSize(new Dimension(w, enabledViewSize.height));
		jpnlEnabledView.setMinimumSize(new Dimension(w, enabledViewSize.height));
		jpnlEnabledView.setPreferredSize(new Dimension(w,
		enabledViewSize.height));

		bottomSpace = (h - 0 - enabledViewSize.height - MIDDLE_SPACE) / 2;
		// A negative height would be an invalid size for the spacer, so it is clamped to zero.
		if (bottomSpace < 0) {
			bottomSpace = 0;
		}
		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setMaximumSize(new Dimension(w, bottomSpace));
		jpnlBottomSpace.setMinimumSize(new Dimension(w, bottomSpace));
		jpnlBottomSpace.setPreferredSize(new Dimension(w, bottomSpace));

		// ////////////
		JPanel jpnlCenter = new JPanel();
		// A JPanel uses FlowLayout by default, so jpnlSwitch keeps its preferred size and is
		// centred rather than stretched.
		jpnlCenter.add(jpnlSwitch);
		jpnlCenter.setBackground(SWITCH_VIEW_BG_COLOR);

		jpnlApplet.setLayout(borderLayout3);
		jpnlApplet.setBorder(new EmptyBorder(0, 0, 0, 0));
		jpnlApplet.add(jpnlCenter, BorderLayout.CENTER);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.SOUTH);
	}

	/**
	 * With the arguments jbInit uses, w equals enabledViewSize.width, so the spacer gets width 0
	 * and the full height h.
	 */
	private void verticalDisplay(int w, int h, Dimension enabledViewSize) {
		int leftSpace = 0;
		// //////////////
		// add/display views
		jpnlEnabledView.setMaximumSize(new Dimension(enabledViewSize.width,
		enabledViewSize.height));
		jpnlEnabledView.setMinimumSize(new Dimension(enabledViewSize.width,
		enabledViewSize.height));
		jpnlEnabledView.setPreferredSize(new Dimension(enabledViewSize.width,
		enabledViewSize.height));

		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setMaximumSize(new Dimension(w - leftSpace
				- enabledViewSize.width, h));
		jpnlBottomSpace.setMinimumSize(new Dimension(w - leftSpace
				- enabledViewSize.width, h));
		jpnlBottomSpace.setPreferredSize(new Dimension(w - leftSpace
				- enabledViewSize.width, h));

		jpnlApplet.setLayout(borderLayout3);
		jpnlApplet.setBorder(new EmptyBorder(0, 0, 0, 0));
		jpnlApplet.add(jpnlSwitch, BorderLayout.CENTER);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.SOUTH);

		jpnlApplet.add(jpnlSwitch);
	}

	public void stopRefresh() {
	}

	public void updateRefresh() {
	}

	// start this applet
	public void start() {
		logger.debug("SwitchApplet.start");
		switchView.start();
	}

	// Stop the polling
	public void stop() {
		logger.debug("SwitchApplet.stop");
		switchView.stop();
		if (eventPoller != null){
			eventPoller.stopPolling();
		}
	}

	/**
	 * Hides the frame before disposing it; a null frame is ignored.
	 */
	private void destroyFrame(JFrame frame) {
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
		}
	}

	/**
	 * Unhooks the alert and switch listeners first so no callbacks reach a half-destroyed panel.
	 * It then disposes the event window, clears the poller and resets the static image and alert
	 * models shared by every view. Finally it empties each panel, detaches the model from the
	 * applet and requests garbage collection.
	 */
	public void destroy() {
		logger.debug("SwitchApplet.destroy");
		listenerList=null;
		SwitchAlertModel.getInstance().removeSwitchAlertListener(this);
		if (switchView != null) {
			switchView.cleanUp();
			if (switchView.getModel() != null) {
				switchView.getModel().removeSwitchListener(this);
			}
			switchView.removeMouseListener(handler);
		}
		if (eventWindow != null) {
			// The filter listener and window adapter are removed before disposal so no late event
			// reaches the poller or tries to close the window a second time.
			eventWindow.removeFilterChangeListener(eventPoller);
			eventWindow.removeWindowListener(eventWindowAdapter);
			destroyFrame(eventWindow);
			eventWindow = null;
		}
		switchView = null;
		switchParser = null;
		cpParser = null;
		eventPoller.clear();
		eventPoller = null;
		// These cleanUp calls are static, so they reset state for every user of these models, not
		// just this panel.
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		if (jpnlApplet != null) {
			jpnlApplet.removeAll();
			jpnlApplet = null;
		}
		if (jpnlButtons != null) {
			jpnlButtons.removeAll();
			jpnlButtons = null;
		}
		if (jpnlBottomSpace != null) {
			jpnlBottomSpace.removeAll();
			jpnlBottomSpace = null;
		}
		if (jpnlTopSpace != null) {
			jpnlTopSpace.removeAll();
			jpnlTopSpace = null;
		}
		if (jpnlMiddleSpace != null) {
			jpnlMiddleSpace.removeAll();
			jpnlMiddleSpace = null;
		}
		if (msgPanel != null) {
			msgPanel.removeAll();
			msgPanel = null;
		}
		cardLayout1 = null;
		if (jpnlDisabledView != null) {
			jpnlDisabledView.removeAll();
			jpnlDisabledView = null;
		}
		if (jpnlEnabledView != null) {
			jpnlEnabledView.removeAll();
			jpnlEnabledView = null;
		}
		logger.debug("Destroy SwitchApplet " + this);

		// Remove the applet from the list of listeners of the license handler.
		LicenseHandler.getInstance().removeWebLicenseListener(this);
		logger.debug("Deregister SwitchApplet from License Handler");

		// Clears the applet's task parameter so a leftover task does not carry over after the
		// panel is gone.
		Map applParameterMap = new HashMap();
		applParameterMap.put("task", "");
		containerApplet.setAppletParameters(applParameterMap);

		if (containerApplet != null) {
			containerApplet.setSwitchModel(null); 
			containerApplet = null;
		}
		removeAll();

		logger.info("Calling System.gc()");
		System.gc();
	}

	// Return parameter information.
	public String[][] getParameterInfo() {
		return (String[][]) null;
	}

	/**
	 * Builds an embedded event view. It creates a new poller with a 15000 ms interval, which
	 * matches the 15-second text shown in the window, starts polling and returns the window's
	 * content pane. Unlike the button path, it attaches no window adapter.
	 */
	public Container getEventsWindowContent(boolean hideClearAlarm) {
		EventModel eventModel = new EventModel();
		eventPoller = new SwitchEventPoller(switchName,
				switchView.getModel().getWorldName(), eventModel,
				EVENT_POLLTIME);
		eventWindow = new EventWindow(switchName + " - Switch Events",
				eventModel, true, false,
				"Auto-Refresh interval is 15 seconds", eventWindowSize,
				eventWindowLocation, true, hideClearAlarm);
		eventWindow.addFilterChangeListener(eventPoller);
		eventPoller.startPolling();
		return eventWindow.getContentPane();
	}

	/**
	 * The first call builds the window, its poller and a close adapter, then starts polling. Later
	 * calls only restore an iconified window. Every call then shows the window and brings it to
	 * the front.
	 */
	void jbtnEvents_actionPerformed(ActionEvent e) {
		if (eventWindow == null) {
			EventModel eventModel = new EventModel();
			eventPoller = new SwitchEventPoller(switchName, switchView
					.getModel().getWorldName(), eventModel, EVENT_POLLTIME);
			eventWindow = new EventWindow(switchName + " - Switch Events",
					eventModel, true, false,
					"Auto-Refresh interval is 15 seconds   ", eventWindowSize,
					eventWindowLocation);
			eventWindow.addFilterChangeListener(eventPoller);
			eventWindowAdapter = new EventWindowAdapter();
			eventWindow.addWindowListener(eventWindowAdapter);
			eventPoller.startPolling();
			eventWindow.pollingStarted();
		} else if (eventWindow.getState() == Frame.ICONIFIED) {
			eventWindow.setState(Frame.NORMAL);
		}
		eventWindow.display();
		eventWindow.toFront();
	}

	/**
	 * Stops and disposes the current window and poller, then calls the button handler with a
	 * synthetic action so that a fresh window and poller are built.
	 */
	public synchronized void closeAndShowEventWindow(){
		if (eventPoller != null) {
			eventPoller.stopPolling();
		}
		destroyFrame(eventWindow);
		eventWindow = null;
		jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
	}

	/**
	 * Opens a document on a separate thread after checking that the switch answers. With a module
	 * it asks the applet to open that module's page, and without one it hands the URL and target
	 * to the applet context.
	 */
	private class showDocumentThread extends Thread {
		private URL url;
		private String target;
		private WTModule module;
		private boolean resizable;
		private int width;
		private int height;
		private String urlFile;

		public showDocumentThread(URL url, String target) {
			this.url = url;
			this.target = target;
		}

		public showDocumentThread(WTModule module, String urlFile,
				boolean resizable, int width, int height) {
			this.module = module;
			this.urlFile = urlFile;
			this.resizable = resizable;
			this.width = width;
			this.height = height;
		}

		public void run() {
			// If the switch does not answer, the request is silently dropped.
			if (!SwitchViewUtil.isAlive(urlCodeBase, true)) {
				return;
			}

			if (module != null) {
				try {
					containerApplet.showDocument(module, urlFile, resizable,
							width, height);
				} catch (MalformedURLException me) {
					String message = "Could not open URL for module "
							+ module
							+ " because it is not correctly formed.";
					logger.error(message, me);
					JOptionPane.showMessageDialog(SwitchViewPanel.this,
							message);
				}
			} else {
				containerApplet.getAppletContext().showDocument(url, target);
			}
		}
	}

	/**
	 * Each overload starts a new thread, so the caller returns before the document opens.
	 */
	void showDocument(URL url, String target) {
		new showDocumentThread(url, target).start();
	}

	void showDocument(WTModule module, boolean resizable, int w, int h) {
		new showDocumentThread(module, null, resizable, w, h).start();
	}

	void showDocument(WTModule module, String urlFile, boolean resizable,
			int w, int h) {
		new showDocumentThread(module, urlFile, resizable, w, h).start();
	}

	/**
	 * Refreshes the telnet flags first, so the limits reflect the moment of the click. The
	 * per-user limit is checked before the overall limit, and telnet.html opens only when neither
	 * has been reached.
	 */
	void jbtnTelnet_actionPerformed(ActionEvent e) {
		try {
			getSwitchTelnetInfo();
			SwitchModel sModel = switchView.getModel();
			String user = SecureSANManager.getInstance().getAuthenUser();

			// check for both types
			if (sModel.isMaxTelnetForUserReached()) {
				String sMessage = "You are unable to login now as " + user + ". "
                        + "The maximum number of remote sessions for user " + user + " has been reached." + "\n"
                        + "Please close existing session(s)for this user and try again.";
				logger.error(sMessage);
				JOptionPane.showMessageDialog(SwitchViewPanel.this, sMessage,
						"Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			} else if (sModel.isMaxTotalTelnetReached()) {
				String sMessage = "You are unable to login now as " + user +
						". The maximum number of remote sessions has been reached.\n" +
						"Try again later.";
				logger.error(sMessage);  
				JOptionPane.showMessageDialog(SwitchViewPanel.this, sMessage,
						"Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			URL url = new URL(urlCodeBase, "telnet.html");
			containerApplet.showDocument(url);
		} catch (Exception ex) {
			logger.error("SwitchApplet:could not launch Telnet window",ex);  
		}
	}

	/**
	 * True exactly when the container was web-started; the launch handlers then start modules
	 * inside it instead of opening pages.
	 */
	private boolean isSingleApplet() {
		boolean isSingleApplet = false;

		if (containerApplet.isWebStarted()) {
			isSingleApplet = true;
		}
		return isSingleApplet;
	}

	/**
	 * Like the other module launchers, this starts the module inside the container when
	 * web-started, or opens it as a page on a background thread otherwise. Window width, height
	 * and resizability are passed through unchanged.
	 */
	void jbtnADAdmin_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.AdminDomain, 800,
						590);
			} else {
				showDocument(WTModule.AdminDomain, true, 800, 590);
			}
		} catch (Exception ex) {
			logger.error("ADAdminApplet:could not launch Admin Domain: ",ex);  
		}
	}

	void jbtnFCR_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.FCR, 800, 590);
			} else {
				showDocument(WTModule.FCR, true, 800, 590);
			}
		} catch (Exception ex) {
			logger.error("FCRAdminApplet:could not launch FCR Admin: ",ex);  
		}
	}

	void jWatchView_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.FabricWatch, 770,
						585);
			} else {
				showDocument(WTModule.FabricWatch, false, 770, 585);
			}
		} catch (Exception ex) {
			logger.error("SwitchApplet:could not launch Fabric Watch: ",ex);  
		}
	}

	void jbtnAdmin_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.SwitchAdmin, 770,
						585);
			} else {
				showDocument(WTModule.SwitchAdmin, false, 770, 585);
			}
		} catch (Exception ex) {
			logger.error("SwitchApplet:could not launch Switch Admin: ",ex);  
		}
	}

	/**
	 * Outside web start, the window is resizable only when the OS name contains "WIN" in any case:
	 * "Windows 10" gives true, while "Linux" gives false. If the property lookup throws, osName
	 * stays "" and the window is not resizable.
	 */
	void jbtnPerf_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.PerfMonitor, 750,
						590);
				return;
			}

			String osName = "";
			try {
				// Get os name property
				osName = java.lang.System.getProperty("os.name");
				logger.info("OS name ={0}" , osName);
			} catch (Exception ex) {
				logger.error("Error occurred while getting property os.name:", ex);
			}

			int winIndex = osName.toUpperCase().indexOf("WIN", 0);
			boolean isWindows = false;
			if (winIndex >= 0) {
				isWindows = true;
			}
			showDocument(WTModule.PerfMonitor, isWindows, 750, 590);
		} catch (Exception ex) {
			logger.error("SwitchApplet:could not launch Perf Monitor: ",ex);  
		}
	}

	/**
	 * Always asks the container to open the switch report page, whether or not it was web-started.
	 */
	void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
		try {
			containerApplet.showDocument("switchReport.html", "switchReport.html", true,
						750, 590);
		} catch (Exception ex) {
			logger.error("SwitchApplet:could not launch Switch Report: ",ex);  
		}
	}

	void jbtnHaStatus_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.HiAvail, 720,
						600);
			} else {
				showDocument(WTModule.HiAvail, true, 720, 600);
			}
		} catch (Exception ex) {
			logger.error("SwitchApplet:could not launch HA: ",ex);  
		}
	}

	/**
	 * In application mode the user confirms once, and the dialog also lists any open sub-modules
	 * that will close; in browser mode a navigation warning is shown instead. Cancel or closing
	 * either dialog aborts. On confirmation the session is logged out, then the program exits or
	 * the browser reloads the code base.
	 */
	public void jbtnLogOut_actionPerformed(ActionEvent e) {
		StringBuffer sb = new StringBuffer();
		if (containerApplet.isApplication()) {
			Set modulesDesc = containerApplet.getOpenModulesDesc();
			if (modulesDesc.isEmpty()) {
				sb.append("Are you sure you want to log out?");
				logger.warn(sb.toString());
				if (JOptionPane.showConfirmDialog(containerApplet
						.getParentFrame(this), sb.toString(),
						"Confirm Log Out", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION) {
					return;
				}
			} else {
				Object objects[] = modulesDesc.toArray();
				JList modulesList = new JList(objects);
				BPanel panel = new BPanel();
				panel.add(new JLabel("Are you sure you want to log out?"),
						BPanel.H_FILLER_CONSTRAINTS);
				panel.add(Box.createVerticalStrut(15),
						BPanel.H_FILLER_CONSTRAINTS);
				panel
						.add(
								new JLabel(
										"The following sub-modules opened during this session will be closed."),
								BPanel.H_FILLER_CONSTRAINTS);
				panel.add(new JScrollPane(modulesList),
						BPanel.H_FILLER_CONSTRAINTS);
				panel.add(new JLabel(
						"Any unsaved changes in these modules will be lost."),
						BPanel.H_FILLER_CONSTRAINTS);
				String options[] = { "Log Out", "Cancel" };
				// Choosing option index 0, "Log Out", returns YES_OPTION; Cancel is the default
				// and any other result aborts.
				if (JOptionPane.showOptionDialog(containerApplet
						.getParentFrame(this), panel, "Confirm Log Out",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[1]) != JOptionPane.YES_OPTION) {
					return;
				}
			}
		} else {
			sb.append("Are you sure you want to navigate away from this page?");
			sb.append("\n");
			sb
					.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
			sb.append("\n");
			sb
					.append("Press OK to continue, or Cancel to stay on the current page.");
			logger.warn(sb.toString());
			if (JOptionPane.showConfirmDialog(containerApplet.getParentFrame(this),
					sb.toString(), "Log Out", JOptionPane.OK_CANCEL_OPTION,

			JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION)
				return;
		}
		// The flag is set before the logout call so isLogOutCalled reports true during teardown.
		logOutCalled = true;
		SecureSANManager.getInstance().logout();
		if (containerApplet.isApplication()) {
			// destroy() clears containerApplet, so keep a reference to it
			SwitchExplorerApplet applet = containerApplet;
			destroy();
			applet.destroy();
			System.exit(0);
		} else {
			// This showDocument() call will load a new page.
			containerApplet.getAppletContext().showDocument(
					containerApplet.getCodeBase(), "_self");
		}
	}

	public boolean isLogOutCalled() {
		return logOutCalled;
	}

	public void setLogOutCalled() {
		logOutCalled = true;
	}

	public boolean isOtherAppletLaunched() {
		return isOtherAppletLaunched;
	}

	void jbtniSCSI_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.iSCSI, 800, 590);
			} else {
				showDocument(WTModule.iSCSI, true, 800, 590);
			}
		} catch (Exception ex) {
			logger.error("iSCSIAdminApplet:could not launch iSCSI Admin: ",ex);  
		}
	}

	/**
	 * Sends the beacon on or off and returns the first "retval=" value in the response: "retval=0"
	 * gives 0. A non-zero value logs the following line, so "retval=2" followed by "busy" logs
	 * busy and returns 2. Any exception returns 4, and a response with no retval line returns 0.
	 */
	int jBeaconView_itemStateChanged(ItemEvent e) {
		String state = "";
		String checkBeacon = "false";
		if (e.getStateChange() == ItemEvent.SELECTED) {
			checkBeacon = "true";
		}
		String url = "beaconctl.htm";
		int retval = 0;
		// use the HTTP request
		// wait for the response before continuing
		String rv = SwitchViewUtil.doSet(urlCodeBase, url, "checkBeacon",
				checkBeacon);
		try {
			String retvalName = new String("retval=");
			Object msg = null;
			StringTokenizer st = new StringTokenizer(rv, "\r\n");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// The value is everything after the prefix; a non-numeric value throws inside the
				// try and the method returns 4.
				if (token.startsWith(retvalName)) {
					String retvalStr = token.substring(retvalName.length());
					if (retvalStr != null) {
						retval = Integer.parseInt(retvalStr);
						if (retval != 0) {
							logger.error("Could not commit changes to the switch: ",st.nextToken());
						}
						return retval;
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception: Error! reading response for setConfigInfo ",ex);  
			return 4;
		}
		return retval;
	}

	/**
	 * Opens port administration for a clicked port once every check passes: single left click,
	 * port accessible and licensed, copper type matching the module, switch reachable and port
	 * readable under RBAC. USB ports open the USB module instead, and TE and GE ports are renamed
	 * to their prefixed form for upfront login.
	 */
	private void switchView_mouseClicked(MouseEvent e) {
		try {

			int slotNo = 0, portNo = 0;
			PortStatusModel statusModel = null;
			PortModuleView portRect = null;
			String portNoString = null;
			boolean isLaunch = true;

			SwitchViewRBACPrivilegesFactory rbacPrivilegesFac = SwitchViewRBACPrivilegesFactory
					.getInstance();

			// check for double click
			if ((e.getClickCount() != 1)) {
				// Only single clicks pass; double clicks and higher click counts return here.
				return;
			}

			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
				Object obj = e.getSource();
				if (obj instanceof PortModuleView) {
					portRect = (PortModuleView) obj;
				}

				if (obj instanceof PortModuleView) {
					statusModel = ((PortModuleView) obj).getPortStatusModel();
					slotNo = statusModel.getBladeNumber();
					portNo = statusModel.getPortNumber();
				}
				// Ports that are inaccessible, lack the upgrade licence or have the spike port
				// disabled ignore the click. A non-port source reaches the next check with
				// statusModel null and ends in the outer catch block.
				if (statusModel != null
						&& (!statusModel.isAccessible()
								|| !statusModel.has7500UpgradeLicense()
								|| !statusModel.isSpikePortEnable())) {
					return;
				}

				// A port on blade 75 at speed 10 of type GigE-Port also needs the GigE licence
				// feature.
				if (statusModel.getBladeId() == 75
						&& statusModel.getPortSpeed() == 10
						&& "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) {

					if (!statusModel.isGigELicenseFeature()) {
						return;
					}
				}

				// && binds tighter than ||, so this reads as (type 83 and a "cu" GBIC on a
				// non-copper module) or (a non-"cu" GBIC on a copper module). The second case
				// applies on every switch type.
				if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83
						&& statusModel.getGbicType().equalsIgnoreCase("cu")
						&& portRect.getCopperModule() == false
						|| !statusModel.getGbicType().equalsIgnoreCase("cu")
						&& portRect.getCopperModule() == true) {
					return;
				}

				Switch sw = null;
				try {
					sw = AdvSwitchFactory.getInstance().getSwitch(false);
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
				} catch (Exception ex) {
					// An empty message, a null message or the text "null" is replaced with "Switch
					// not reachable." before it is shown.
					String error = ex.getMessage();
					if (error != null) {
						if (error.equals("") || error.equalsIgnoreCase("null")) {
							error = "Switch not reachable.";
						}
					} else
						error = "Switch not reachable.";
					logger.error(ErrorInfo.getGUIFriendlyString(error, 40));  
					JOptionPane.showMessageDialog(null,
							ErrorInfo.getGUIFriendlyString(error,
									40), "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// USB ports always end the method here. A chassis opens the USB module only when
				// the clicked slot's CP is Active, and a pizza box always uses blade 0.
				if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
					int blade = 0;
					// check for RBAC permission for port
					if (!rbacPrivilegesFac.isReadable(statusModel)) {
						return;
					} else {
						if (wrapper.isChassisBased()) {
							if (getCPHAState(slotNo)) {
									Map applParameterMap = new HashMap();
									applParameterMap.put("bladeNo", String
											.valueOf(slotNo));
									containerApplet
											.startSubModule(WTModule.USBVIEW,
													applParameterMap, 800, 590);
							}else{
								logger.warn("User can only manage USB Port on Active CP");  
								JOptionPane.showMessageDialog(SwitchViewPanel.this,
															  "User can only manage USB Port on Active CP");
							}
						} else {
							Map applParameterMap = new HashMap();
							applParameterMap.put("bladeNo", String.valueOf(0));
							containerApplet.startSubModule(WTModule.USBVIEW,
									applParameterMap, 800, 590);
						}
						return;
					}
				} else {
					if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
						// check for RBAC allowed ports
						if (!rbacPrivilegesFac.isReadable(statusModel))
							return;
						else {
							// Slots above 0 keep the port number, while slot 0 subtracts 8: port
							// 10 on slot 0 becomes "te2".
							if (slotNo > 0)
								portNoString = "te" + String.valueOf(portNo);
							else
								portNoString = "te" + String.valueOf(portNo - 8);
						}
					} else {
						
						// A slot the switch does not know ends the click here.
						Slot swSlot = sw.getSlot(slotNo);
						if (swSlot == null){
							return;
						}
						portNoString = String.valueOf(portNo);
						// Only GE ports are renamed, offset by the port count before them: on an
						// EX-port blade with id 24, port 18 becomes "ge2". iSCSI slots offset by
						// 8, blade 0x4b by 12, and Sprint or Spike pizza boxes by 16.
						if (wrapper.isChassisBased()) {
							if (swSlot.isExPortSupported()
									&& swSlot.getBladeId() == 24) {
								if (portNo >= 16) {
									portNoString = "ge"
											+ String.valueOf(portNo - 16);
								}
							} else if (swSlot.isISCSISupported()) {
								if (portNo >= 8) {
									portNoString = "ge"
											+ String.valueOf(portNo - 8);
								}
							} else if (swSlot.getBladeId() == 0x4b
									&& portNo >= 12) {
								portNoString = "ge"
										+ String.valueOf(portNo - 12);
							}
						} else { // Pizza Box.
							if (sw.isSprint() || sw.isSpike()) {
								if (portNo >= 16) {
									portNoString = "ge"
											+ String.valueOf(portNo - 16);
								}
							}
						}
					}

				}
			}

			if (isLaunch == false) {
				return;
			} else {
				// check for allowed port using rbac
				if (!rbacPrivilegesFac.isReadable(statusModel)) {
					return;
				}

				Map prmMap = new HashMap();
				prmMap.put("task", "GetPortInfo");
				String PARAMS;
				// Upfront login sends the renamed port, otherwise the raw number: slot 3 port 18
				// on blade 24 gives "slot:3;port:ge2;" or "slot:3;port:18;".
				if(SecureSANManager.getInstance().isUpfrontLogin()){
					prmMap.put("taskParameters", "slot:" + slotNo + ";" + "port:" + portNoString + ";");
					PARAMS = "PortAdmin.html?task=GetPortInfo"
					+ "&taskParameters=slot:" + slotNo + ";" + "port:" + portNoString + ";";
				}
				else{
					prmMap.put("taskParameters", "slot:" + slotNo + ";"
							+ "port:" + portNo + ";");
					PARAMS = "PortAdmin.html?task=GetPortInfo"
							+ "&taskParameters=slot:" + slotNo + ";" + "port:"
							+ portNo + ";";
				}
				// Outside web start the port admin page opens in a new window only if the port is
				// still accessible; inside, the parameters go to the container, which reloads its
				// port admin view.
				if (!isSingleApplet()) {
					if (statusModel != null && statusModel.isAccessible())
						showDocument(WTModule.PortAdmin, PARAMS, true, 800, 590);
				} else {
					containerApplet.setAppletParameters(prmMap);
					containerApplet.getMainPanelObj().portAdminReload();
				}
				return;
			}

		} catch (Exception ex) {
			logger.error("PortAdminApplet: could not launch Port Admin: ",ex);  
		}
	}

	/**
	 * Returns true when a blade with the given number reports the HA state "Active". Blade models
	 * come from the chassis view; USB clicks call this only for chassis-based hardware.
	 */
	private boolean getCPHAState(int slot) {
		boolean isHA = false;
		BladeModel blades[] = null;
		if (switchView instanceof ChassisSwitchView) {
			blades = ((ChassisSwitchView) switchView).getBladeModels();
		}
		for (int i = 0; i < blades.length; i++) {
			BladeModel pl = blades[i];
			if (pl.getBladeNum() == slot) {
				if (pl.getBladeHaState().equals("Active")) {
					isHA = true;
					break;
				}
			}
		}
		return isHA;
	}

	/**
	 * "Diag" opens loopdiag.html at 320×370; "LIP", "Bypass" and "Enable" open loopaction.html at
	 * 200×90; any other command is only logged.
	 */
	public void actionPerformed(PortLoopCmdEvent evt) {
		String actionCommand = evt.getActionCommand();
		if (actionCommand.equals("Diag")) {
			showLoopactionWindow("loopdiag.html", actionCommand, evt
					.getPortNumber(), new Dimension(320, 370));
		} else if (actionCommand.equals("LIP") || actionCommand.equals("Bypass")
				|| actionCommand.equals("Enable")) {
			showLoopactionWindow("loopaction.html", actionCommand, evt
					.getPortNumber(), new Dimension(200, 90));
		} else {
			logger.error("Unknown Loop Action Command: " + actionCommand);  
		}
	}

	/**
	 * Open Loop action window.
	 * 
	 * @param htmlDocumentName
	 *            name of the HTML file that should be opened in this window.
	 * @param actionCommand
	 *            action command (Diag, LIP,...).
	 * @param ldPort
	 *            number of the logical port.
	 */
	public void showLoopactionWindow(String htmlDocumentName,
			String actionCommand, int ldPort, Dimension windowSize) {
		URL url = null;
		// A null document name is rejected before any URL is built; the exception reaches the
		// caller.
		if (htmlDocumentName == null) {
			logger.error("Can't open LoopAction Window:\tURL={0}", htmlDocumentName);  
			throw new IllegalArgumentException("Can't open LoopAction Window: "
					+ htmlDocumentName + ".");
		}
		try {
			String queryString;
			// The target page is nested in the openurl value, with its options joined by commas.
			// For LIP on port 5 of sw1 this gives
			// "openloopActWin.html?openurl=loopaction.html?ldPort=5,ActionCmd=LIP,HEIGHT=90,WIDTH=200,wintitle=sw1LIP5"
			// and a window target of "LIPsw1_5".
			StringBuffer sBuf = new StringBuffer("openloopActWin.html");

			// build the urlString
			sBuf.append("?");
			sBuf.append("openurl=");
			sBuf.append(htmlDocumentName);
			sBuf.append("?ldPort=").append(ldPort);
			sBuf.append(",ActionCmd=").append(actionCommand);
			sBuf.append(",HEIGHT=").append(windowSize.height);
			sBuf.append(",WIDTH=").append(windowSize.width);
			sBuf.append(",wintitle=").append(switchName).append(actionCommand)
					.append(ldPort);

			queryString = sBuf.toString();
			url = new URL(urlCodeBase, queryString);

			showDocument(url, actionCommand + switchName + "_" + ldPort);
		} catch (Exception ex) {
			logger.error("Error occurred in performing loop action",ex);
			return;
		}
	}

	/**
	 * The source must be a SwitchModel. A new non-null name that differs from the current one
	 * updates the event window title and the poller, and also the chassis name when the two are
	 * linked.
	 */
	public void modelChanged(SwitchEvent e) {
		SwitchModel model = (SwitchModel) e.getSource();
		String newName = model.getSwitchName();
		if ((newName != null) && (!switchName.equals(newName))) {
			switchName = newName;
			if (eventWindow != null) {
				eventWindow.setTitle(switchName + " - Switch Events");
				eventPoller.setSwitchName(switchName);
			}
			if (linkChassis)
				chassisName = newName;
		}
	}

	public void showFCRButton(boolean showFcrButton) {
	}

	public void showISCSIButton(boolean showIscsiButton) {
	}

	public void holdRefresh() {
	}

	/**
	 * Polls events.html?format=1 at a fixed interval, feeding an EventDataCollection that fills
	 * the window's EventModel. Fetches and filter changes lock on the same isWaiting object, so a
	 * new filter is never applied in the middle of a fetch.
	 */
	class SwitchEventPoller extends PollingThread implements FilterChangeListener {
		private String wwn;
		private int pollTime;
		private EventModel eventModel;
		private volatile boolean isRunning = false;
		private String isWaiting = "isWaiting";
		private volatile URL eventURL;
		private volatile EventDataCollection eventCollector;
		@SuppressWarnings("unused")
		private String switchTime = null;
		private volatile String switchName; 

		public SwitchEventPoller(String switchName, String wwn,
				EventModel eventModel, int pollTime) {
			this.switchName = switchName;
			this.wwn = wwn;
			this.eventModel = eventModel;
			// If the URL cannot be built, the error is logged and the collector receives a null
			// URL.
			try {
				this.eventURL = new URL(containerApplet.getCodeBase(),
						"events.html?format=1");
				logger.debug("Switch Event Polling URL" + this.eventURL);
			} catch (Exception e) {
				logger.error("Error occurred",e);  
			}
			this.eventCollector = new EventDataCollection(eventModel, eventURL,
					null, switchName, wwn);
			this.pollTime = pollTime;
			// Minimum priority keeps background polling from competing with the UI thread.
			this.setPriority(Thread.MIN_PRIORITY);
		}

		/**
		 * Updates the collector as well, so later fetches use the new name.
		 */
		public void setSwitchName(String sName) {
			switchName = sName;
			eventCollector.setSwitchName(sName);
		}

		/**
		 * isRunning must be true before start(), otherwise run() would leave its loop at once.
		 */
		public synchronized void startPolling() {
			logger.debug("SwitchEvent Poller start");
			isRunning = true;
			start();
		}

		/**
		 * Clearing the flag ends the loop, and the interrupt cuts short the current sleep; that
		 * interruption is logged as a polling interruption before the loop exits.
		 */
		public synchronized void stopPolling() {
			try {
				logger.debug("SwitchEvent Poller stop");
				isRunning = false;
				interrupt();
			} catch (Exception e) {
				logger.error("Error in stop polling ",e);  
			}
		}

		/**
		 * Drops the collector and model; run() then skips fetching because it checks the collector
		 * for null.
		 */
		public synchronized void clear() {
			this.eventCollector = null;
			this.eventModel = null;
		}

		public void run() {
			SecureSANManager secureSvcs = SecureSANManager.getInstance();
			while (isRunning) {
				try {
					synchronized(isWaiting){
						// Both calls re-read eventWindow and eventCollector, because the window
						// can be closed and clear() called while this thread runs.
						if (eventWindow != null) {
							eventWindow.pollingStarted();
						}
						if(eventCollector!=null){
							eventCollector.run();//fetch
						}
						//need to update on UI
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								if (eventWindow != null) {
									eventWindow.setLastTime(IPUtil.getStripedTime());
									eventWindow.pollingComplete();
								}
							}
						});
					}
				} finally {
					// stop if the session has expired while fetching events
					if (secureSvcs.isSessionValid()) {
						secureSvcs.refreshSessionStatus();
					}
					if (!secureSvcs.isSessionValid()) {
						logger.info("In-valid session, thread is stopped.");
						return;
					}
				}
				
				try {
					Thread.sleep(pollTime);
				} catch (Exception ie) {
					logger.error("Switch Event Polling Interrupted"); 
				}
			}
		}

		/**
		 * Only filter changes from the current event window are applied; the new filter is set
		 * under the same lock that guards fetches.
		 */
		public void filterChanged(FilterChangeEvent evt) {
			if (evt != null && evt.getSource() == eventWindow) {
				synchronized(isWaiting){
					EventFilterSettings filter=(EventFilterSettings)evt.getNewValue();
					eventModel.setEventFilter(filter );
				}
			}
		}
	}

	public boolean isStandalone() {
		return standalone;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	/**
	 * Forwards every click on the switch view to switchView_mouseClicked. Its constructor builds a
	 * context renderer for a button under the "SV_PhyPort_Module" key.
	 */
	class SwitchViewMouseHandler extends MouseAdapter {
		private DefaultUIContextRenderer r_portAdminItem;

		public SwitchViewMouseHandler() {
			JButton b = new JButton();
			r_portAdminItem = new DefaultUIContextRenderer(b, "SV_PhyPort_Module");
			r_portAdminItem.beforeActive();
		}

		public void mouseClicked(MouseEvent e) {
			switchView_mouseClicked(e);
		}
	}

	class EventWindowAdapter extends WindowAdapter {
		/**
		 * Stops and detaches the poller before disposing the window. It then forgets the saved
		 * geometry, so the next window opens with null size and location.
		 */
		public void windowClosing(WindowEvent e) {
			eventPoller.stopPolling();
			eventWindow.removeFilterChangeListener(eventPoller);
			destroyFrame(eventWindow);
			eventWindow = null;
			eventWindowSize = null;
			eventWindowLocation = null;
		}

		/**
		 * Records the window's position and size when it is minimised so that a rebuilt window can
		 * reuse them.
		 */
		public void windowIconified(WindowEvent e) {
			Point p = eventWindow.getLocation();
			Dimension d = eventWindow.getSize();
			setEventWindowSize(d);
			setEventWindowLocation(p);
		}

		public void windowDeiconified(WindowEvent e) {
		}
	}

	/**
	 * When the logical switch changes, points the parser back at the VF chassis page and marks its
	 * data as expired. It then stamps the current time on the status bar and finally signals that
	 * the data changed.
	 */
	class LogicalSwitchChangeEventHandler implements SwitchEventListener {

		@Override
		public void handleSwitchEvent(com.obroren.web.common.SwitchEvent event) {
			URL url = null;
			try {
				url = new URL(urlCodeBase,
						HtmlPages.VF_MODE_CHASSIS_SWITCH_PARSER_PAGE);
				switchParser.setBaseUrl(url);
				ParseEvent e = new ParseEvent(this);
				switchParser.dataExpired(e);

				containerApplet.getMainUpfrontPanelObj().getStatusBar()
						.updateLabel(
								containerApplet.getMainUpfrontPanelObj()
										.getStatusBar().getMessageLabel(),
								Color.black,
								IPUtil.getTime(GregorianCalendar.getInstance()));
				switchParser.dataChanged(e);
			} catch (Exception e) {
				logger.error("Error in Logical switch change even handler",e);  
			}
		}
	}
	
	/**
	 * Titles the explorer panel, builds a fresh information panel from the explorer's fabric model
	 * and returns its event panel bound to this view. The information panel is stored for the
	 * preference methods.
	 */
	public JPanel getSwitchDetailsPanel(){
		TitledBorder panelBorder = BorderFactory.createTitledBorder("Fabric Tree");
		explorerPanel.setBorder(panelBorder);
		FabricModel model = explorerPanel.getFabricModel();
		boolean isVC = wrapper.isChassisBased();
		switchinformationPanel = new SwitchInformationPanel(containerApplet,model,isVC);
		return switchinformationPanel.getEventPanel(this);
	}
	
	/**
	 * Each call wraps this panel in a new scroll pane and builds a new details panel. Chassis
	 * hardware gets a horizontal split with the divider at the view width plus 20 (800 gives 820);
	 * other hardware gets a collapsible split at the view height plus 60.
	 */
	public JSplitPane getMainPanel(){
		JScrollPane scrollPane = new JScrollPane(this);
		switchDetailsPanel = getSwitchDetailsPanel();
		if(wrapper.isChassisBased()){
			switchViewInfoSplitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, scrollPane, switchDetailsPanel );
			switchViewInfoSplitPane.setDividerLocation(getViewSize().width+20);
			switchViewInfoSplitPane.setOneTouchExpandable(true);
			switchViewInfoSplitPane.setDividerSize(7);
			switchDetailsPanel.setMinimumSize(new Dimension(310, 300));
		}else{
			    switchViewInfoSplitPane = new CollapsibleSplitPane(scrollPane,"Switch View",switchDetailsPanel,"Switch Events, Information",true);
				switchViewInfoSplitPane.setDividerLocation(getViewSize().height+60);
				switchViewInfoSplitPane.setBorder( BorderFactory.createEmptyBorder() );
		}
		switchViewInfoSplitPane.setMinimumSize(new Dimension(750,600));
		return switchViewInfoSplitPane;
	}
	
	public SwitchExplorerPanel getExplorerPanel() {
		return explorerPanel;
	}
	
	public SwitchView getSwitchView(){
		return switchView;
	}
	
	public boolean isTargetSwitchFcs(){
		return explorerPanel.isTargetSwitchFcs();
	}
	
	/**
	 * Stacks the auto-refresh controls in row 1 above the main split pane in row 2; only row 2
	 * takes extra space, because its weights are 1.0.
	 */
	public Component getSwitchMainPanel(){
		AutoRefreshPanel autoRefreshPanel = new AutoRefreshPanel(containerApplet);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.weightx = 0;
		c.weighty = 0.0;
		c.gridy = 1;
		panel.add(autoRefreshPanel,c);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.insets = new Insets(0,0,0,0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridy = 2;
		panel.add(getMainPanel(),c);
		panel.setMinimumSize(new Dimension(750,600));
		return panel;
	}
	/**
	 * Caches the outer split between the explorer and the main panel. When AG is enabled the
	 * method returns a new main panel on every call and never fills this cache.
	 */
	JSplitPane mainSplitPane = null;
	public Component getSwitchViewPanel(){
		if(mainSplitPane==null){
			if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
				return getMainPanel();
			}
			mainSplitPane =  new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, getExplorerPanel(), getMainPanel() );
			mainSplitPane.setDividerLocation(190);
			mainSplitPane.setOneTouchExpandable(true);
			mainSplitPane.setDividerSize(7);
			mainSplitPane.setBorder( BorderFactory.createEmptyBorder() );
		}
		return mainSplitPane;
	}
	
	/**
	 * The split pane and information panel must exist from a getMainPanel call, and an event
	 * window must be open, before this runs. The outer split is restored only when AG is not
	 * enabled.
	 */
	public void restorePreferences(WTPreferences prefs, String prefix) {
		prefs.restore(switchViewInfoSplitPane, prefix + "right.sp");
		prefs.restore(switchinformationPanel.getTabbedPane(), prefix + "switch.details");
		prefs.restore(eventWindow.getEventView(), prefix + "switch.events");
		if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
			prefs.restore(mainSplitPane,prefix + "main.sp");
	}
	
	/**
	 * Without the outer split, the inner split pane is also saved under the "main.sp" key, so that
	 * key always has a value.
	 */
	public void savePreferences(WTPreferences prefs, String prefix) {
		prefs.save(switchViewInfoSplitPane, prefix + "right.sp");
		prefs.save(switchinformationPanel.getTabbedPane(), prefix + "switch.details");
		prefs.save(prefix + "switch.events");
		if(mainSplitPane!=null)
			prefs.save(mainSplitPane,prefix + "main.sp");
		else
			prefs.save(switchViewInfoSplitPane,prefix + "main.sp");
	}
}
