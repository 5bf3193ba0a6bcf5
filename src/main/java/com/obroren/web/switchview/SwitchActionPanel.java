/*
 * Builds the switch view's menu bar and status toolbar, links each item to a handler, and shows or
 * enables items by switch capability, license, security state and role-based access. The
 * constructor runs a fixed chain: views are created, menu items copy the view buttons, access
 * renderers wrap the items, handlers are attached, and the menu bar is assembled. The Admin Domain
 * or Logical Switch combo in the toolbar drives context changes. actionPerformed asks the user to
 * confirm, then a SwingWorker runs changeADContext or changeVFContext, which tear down and rebuild
 * the main panel. The updateList flag is shared between the list-refresh methods and
 * actionPerformed, and several static fields are shared by every instance. destroy detaches the
 * handlers, closes the windows and clears the shared caches.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.ShadowedIcon;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.supportsave.SupportSaveDialog;
import com.obroren.util.Base64;
import com.obroren.web.ag.MappingConfigurationDlg;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.ag.WWNMappingConfigurationDlg;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTBannerDialog;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.net.Request;
import com.obroren.web.port.PortController;
import com.obroren.web.port.view.PortGroupCfgDialog;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.switchexplorer.gui.AutoRefreshPanel;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchview.actions.BeaconActionHandler;
import com.obroren.web.switchview.actions.FabricGeneralActionHandler;
import com.obroren.web.switchview.actions.FanActionHandler;
import com.obroren.web.switchview.actions.PowerActionHandler;
import com.obroren.web.switchview.actions.SwitchGeneralActionHandler;
import com.obroren.web.switchview.actions.ThermoActionHandler;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Serves as the ActionListener for several of its own menu items and for the AD/VF combo. It also
 * acts as a ModelChangeListener on the port group policy, so the N-Port items follow that policy's
 * auto setting.
 */
public class SwitchActionPanel extends BPanel implements ActionListener, SwitchViewConstants, ModelChangeListener {
	private static Logger logger = WTLoggerFactory.getLogger(SwitchActionPanel.class);
	/**
	 * These cursors are per-instance and are used only by setBusy. The context-change and dialog
	 * methods build their cursors inline instead.
	 */
	private Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Text colour for toolbar buttons that prepareButton turns into bold, link-style BButtons.
	 * Menu items never receive it.
	 */
	private static Color BUTTON_FOREGROUND = new Color(0x16, 0x38, 0x7C);

	/**
	 * The views own the toolbar buttons and the models that SwitchParser feeds. fanView,
	 * powerIconView and hiAvailView stay null when the hardware lacks that monitor or chassis, so
	 * the code null-checks them before use.
	 */
	private StatusView statusView = null;
	private FabricWatchView fabricWatchView = null;
	private FanView fanView = null;
	private PowerIconView powerIconView = null;
	private ThermoView thermoView = null;
	private HaView hiAvailView = null;
	private BeaconView beaconView = null;
	private BeaconView chassisBeaconView = null;

	/**
	 * Name Server, Zone Admin, AG Devices, FCR, iSCSI, fan, power and HA items are created only on
	 * some switch types and stay null otherwise. The others are created unconditionally in
	 * createMenuButtons.
	 */
	private JMenuItem adminMenuBtn, nameServerMenuBtn, telnetMenuBtn, fcrMenuBtn, zoneMenuBtn, adMenuBtn, 
	iscsiMenuBtn, pmMenuBtn, fabricWatchMenuBtn, agDeviceDisplayMenuBtn, 
	switchViewMenuBtn, portAdminMenuBtn, statusMenuBtn, fanMenuBtn, powerMenuBtn, 
	tempMenuBtn, haMenuBtn = null, systemMonitorMenuBtn, logOutMenuBtn,
	switchStatusPolicyMenuBtn,supportSaveMenuBtn;


	/**
	 * These AG policy items are assigned only when createMenuBar takes its AG branch. Code that
	 * touches them first checks isAGEnabled.
	 */
	private JMenu configPoliy;
	private JRadioButtonMenuItem policyAutomatic,policyAdvanced;
	/**
	 * The Basic/Advanced buttons are static, so every instance shares them. The panel that last
	 * ran createMenuBar owns the pair that setSelectedMode and disableModeButton act on.
	 */
	private static JRadioButton basicMenuItem; 
	private static JRadioButton advMenuItem; 
	private JMenuItem nPortGroup,f_NPortMapping,wwn_NPortMapping;

	/**
	 * These check items mirror the beacon views' on/off state. They are re-synced each time the
	 * Tools menu opens.
	 */
	private JCheckBoxMenuItem beaconMenuBtn = null, chassisBeaconMenuBtn = null;
	/**
	 * The combo holds AD names in AD mode, or "id - name" labels in VF mode. Its action command is
	 * SELECT_AD in both cases.
	 */
	private JComboBox adCombo = null;
	private SwitchExplorerApplet context;
	/**
	 * Holds the last banner text fetched by showBanner. A failed fetch leaves the previous value
	 * in place, and the initial empty value never opens a dialog.
	 */
	private String secureBannerText = "";
	private SwitchParser switchParser;
	private EventModel fabricEventModel = null;
	private EventExceptionModel eventExceptionModel = null;
	private FanActionHandler fanActionHandler = null;
	private ThermoActionHandler thermoActionHandler = null;
	private PowerActionHandler powerActionHandler = null;
	private SystemMonitorDialog systemMonitorDialog = null;

	private SwitchStatusPolicyDialog switchStatusPolicyDialog = null;

	private boolean isSecurityEnabled = false;
	private boolean isTargetSwitchFcs = false;
	private boolean isZALicensePresent = false;
	private boolean isFWLicensePresent = false;
	/**
	 * These are filled by updateAccessibleSwitchName. accessibleSwitchName holds "id - name"
	 * labels in the order of the ids passed in, and the combo is filled from it in VF mode.
	 */
	public static String[] switchName;
	public static String[] accessibleSwitchName;
	/**
	 * The "id - name" label of the session's current VF. The combo uses it to select the matching
	 * entry by equality.
	 */
	public static String selectedVFName=null;
	
	public static HashMap<String,String> vfNameMap;
	/**
	 * Holds the list that getSelectADPanel last loaded: Integer VF ids in VF mode, or AD names
	 * otherwise.
	 */
	public Vector v = null;
	public ArrayList vfListArray = new ArrayList();
	public String[] vf;
	private UIContextRenderer r_jHaView, r_jFanView, r_jTempView, r_jStatusView, r_jPowerView, r_adPanel, r_portAdminMenuBtn, r_switchStatusPolicyBtn;
	IImageManager imageManager = CommonImageManager.getInstance();
	PortGroupPolicy pgp;


	private UIContextRenderer r_adminMenuBtn;
	private UIContextRenderer r_nameServerMenuBtn;
	private UIContextRenderer r_fcrMenuBtn;
	private UIContextRenderer r_zoneMenuBtn;
	private UIContextRenderer r_adMenuBtn;
	private UIContextRenderer r_iscsiMenuBtn;
	private UIContextRenderer r_pmMenuBtn;
	private UIContextRenderer r_fabricWatchMenuBtn;
	private UIContextRenderer r_agDeviceMenuBtn;
	private UIContextRenderer r_statusMenuBtn;
	private UIContextRenderer r_fanMenuBtn;
	private UIContextRenderer r_powerMenuBtn;
	private UIContextRenderer r_tempMenuBtn;
	private UIContextRenderer r_beaconMenuBtn;
	private UIContextRenderer r_haMenuBtn;
	private UIContextRenderer r_chassisbeaconMenuBtn;
	private UIContextRenderer r_systemMonitorMenuBtn;

	/**
	 * SELECT_AD is both the label text and the combo's action command. SELECT_LS only replaces the
	 * label text in VF mode.
	 */
	private static final String SELECT_AD = "Admin Domain";
	private static final String SELECT_LS = "Logical Switch";
	/**
	 * Caches icons by resource name. Only icons that loaded are stored, so the map never holds a
	 * null.
	 */
	private Hashtable<String, ImageIcon> imageTable = new Hashtable<String, ImageIcon>();

	private HardwareCapWrapper wrapper = null;

	private SwitchGeneralActionHandler actionListener = null;
	private BeaconActionHandler beaconHandler = null;
	private BeaconActionHandler chassisBeaconHandler = null;
	private FabricGeneralActionHandler fabricActionHandler = null;

	private String chassisName = "";
	/**
	 * This flag is true while updateADList or updateVFList refills the combo. actionPerformed
	 * ignores combo events during that time.
	 */
	private boolean updateList = false;

	/**
	 * Set only by shouldLogout after the user confirms, and read through isLogOutCalled.
	 */
	private boolean logOutCalled = false;
	/**
	 * Keeps the most recent context-change worker. A new confirmation replaces the reference
	 * without waiting for the old one.
	 */
	private SwingWorker worker;

	/**
	 * Shown by both the System Monitor and the Switch Status Policy actions when MAPS is enabled
	 * on the switch model.
	 */
	public static String mapsError = "This operation cannot be performed because the MAPS (Monitoring and Alerting Policy Suite) is enabled on the switch.";

	private JMenuBar menuBar;
	private JMenu adVFMenu;
	/**
	 * Package-visible so the Basic/Advanced handlers can close its popup after a mode change.
	 */
	JMenu viewMenu;

	/**
	 * Order matters: views first, because menu items copy their buttons; renderers after the items
	 * exist; listeners last. Any exception is only logged, which can leave the panel partly built.
	 */
	public SwitchActionPanel(HardwareCapWrapper wrapper, SwitchExplorerApplet context) {
		try {
			this.context = context;
			this.wrapper = wrapper;
			// The "chassisname" parameter, with the fallback "Chassis", becomes the chassis name
			// passed to the fan, thermo and power handlers.
			this.chassisName = this.context.getParameter("chassisname", "Chassis");
			// Both event models come from the poller instance keyed by this application's instance
			// id, so panels of the same instance share them.
			initFabricEventsModel();
			initFabricEventsExceptionModel();
			initComponents();
			createMenuButtons();
			
			initRBACRenderers();
			createActionListeners();
			createGUI();
			createMenuBar();
			
			// Runs last because showFabricWatchButton needs the renderers. The license fields
			// start false, so Fabric Watch and System Monitor stay hidden until
			// setFWLicensePresent(true) is called.
			initButtonsAsPerLicense();
		} catch (Exception e) {

			logger.error("Failed initialize the switch action panel", e);
		}
	}

	private void initButtonsAsPerLicense() {
		// Action for Fabric Watch Button
		showFabricWatchButton();

	}

	/**
	 * Status, thermo, fabric watch and both beacon views are always created. Fan and power views
	 * need the matching environment monitor on the hardware wrapper, and the HA view needs a
	 * chassis-based platform.
	 */
	public void initComponents() {
		statusView = new StatusView();
		thermoView = new ThermoView();
		if (wrapper.hasEnvMonitor(EnvType.FAN))
			fanView = new FanView();
		if (wrapper.hasEnvMonitor(EnvType.POWERSUPPLY))
			powerIconView = new PowerIconView();
		fabricWatchView = new FabricWatchView();

		beaconView = new BeaconView();
		// The beacon view resolves its images against the applet code base.
		beaconView.setImageUrl(context.getCodeBase());
		beaconView.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				beaconView.fireItemStateChanged(e);
			}
		});
		
		// The "ChassisBeacon" variant supplies the button that getChassisButton returns, which
		// becomes the chassis beacon menu item.
		chassisBeaconView = new BeaconView("ChassisBeacon");
		chassisBeaconView.setImageUrl(context.getCodeBase());
		chassisBeaconView.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				chassisBeaconView.fireItemStateChanged(e);
			}
		});
		
		if (wrapper.isChassisBased()) {
			hiAvailView = new HaView();
		}



	}


	/**
	 * Creates every menu item this panel may show. Which optional items exist depends on the
	 * current switch model from AdvSwitchFactory, read without a reload (getSwitch(false)).
	 */
	private void createMenuButtons() {
		logger.info("Creating Menu buttons...");

		logger.info("Creating Menu button <--> {0}", "Switch Admin");
		adminMenuBtn = new JMenuItem("Switch Admin");
		adminMenuBtn.setMnemonic(KeyEvent.VK_S);

		logger.info("Creating Menu button <--> {0}", "Telnet/SSH Client");
		telnetMenuBtn = new JMenuItem("Telnet/SSH Client");
		telnetMenuBtn.setMnemonic(KeyEvent.VK_T);
		supportSaveMenuBtn = new JMenuItem("Technical SupportSave");
		supportSaveMenuBtn.setMnemonic(KeyEvent.VK_H);

		logger.info("Creating Menu button <--> {0}", "Admin Domain");
		adMenuBtn = new JMenuItem("Admin Domain");
		adMenuBtn.setMnemonic(KeyEvent.VK_A);
		// This is only the starting visibility. showAD sets it again whenever the security or
		// license state changes.
		if (isADCapable())
			adMenuBtn.setVisible(true);
		else
			adMenuBtn.setVisible(false);

		logger.info("Creating Menu button <--> {0}", "Performance Monitor");
		pmMenuBtn = new JMenuItem("Performance Monitor");
		pmMenuBtn.setMnemonic(KeyEvent.VK_M);

		logger.info("Creating Menu button <--> {0}", "Fabric Watch");
		fabricWatchMenuBtn = new JMenuItem("Fabric Watch");
		fabricWatchMenuBtn.setMnemonic(KeyEvent.VK_W);

		switchViewMenuBtn = new JMenuItem("Switch View");
		switchViewMenuBtn.setMnemonic(KeyEvent.VK_S);

		portAdminMenuBtn = new JMenuItem("Port Admin");
		portAdminMenuBtn.setMnemonic(KeyEvent.VK_O);

		// Name Server and Zone Admin are created only for non-AG switches, and AG Devices only for
		// AG switches. Later code null-checks each of them for that reason.
		if ((AdvSwitchFactory.getInstance().getSwitch(false)).isAGEnabled() == false) {
			logger.info("Creating Menu button <--> {0}", "Name Server");
			nameServerMenuBtn = new JMenuItem("Name Server");
			nameServerMenuBtn.setMnemonic(KeyEvent.VK_N);

			logger.info("Creating Menu button <--> {0}", "Zone Admin");
			zoneMenuBtn = new JMenuItem("Zone Admin");
			zoneMenuBtn.setMnemonic(KeyEvent.VK_Z);
		} else {
			logger.info("Creating Menu button <--> {0}", "Access Gateway Devices");
			agDeviceDisplayMenuBtn = new JMenuItem("Access Gateway Devices");
			agDeviceDisplayMenuBtn.setMnemonic(KeyEvent.VK_D);
		}

		// FCR is offered only when the feature is supported and the switch is not in AG mode.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported()
				&& (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() == false)) {
			logger.info("Creating Menu button <--> {0}", "FCR");
			fcrMenuBtn = new JMenuItem("FCR");
			fcrMenuBtn.setMnemonic(KeyEvent.VK_F);
		}

		// iSCSI is gated only on feature support. Unlike FCR, it does not depend on AG mode.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIFeatureSupported()) {
			logger.info("Creating Menu button <--> {0}", "iSCSI");
			iscsiMenuBtn = new JMenuItem("iSCSI");
			iscsiMenuBtn.setMnemonic(KeyEvent.VK_I);
		}

		// The fan item copies its text, tooltip, command and listeners from fanView's button.
		// Clicking either one therefore runs the same listeners.
		if (fanView != null) {
			fanMenuBtn = getMenuItem(fanView.getButton());
			fanMenuBtn.setMnemonic(KeyEvent.VK_F);

		}

		logger.info("Creating Menu button <--> System Monitor");

		systemMonitorMenuBtn = new JMenuItem("System Monitor");
		systemMonitorMenuBtn.setMnemonic(KeyEvent.VK_O);

		// The Exit item gets the command "Log Out" later, in createListenersForFabricActions. That
		// command routes it to logOut_actionPerformed.
		logOutMenuBtn = new JMenuItem("Exit");
		logOutMenuBtn.setToolTipText("Exit");
		logOutMenuBtn.setMnemonic(KeyEvent.VK_X);

		switchStatusPolicyMenuBtn = new JMenuItem("Switch Status Policy");
		// This command is what actionPerformed matches, case-insensitively, to open the status
		// policy dialog.
		switchStatusPolicyMenuBtn.setActionCommand("Switch Status Policy");
		switchStatusPolicyMenuBtn.setToolTipText(ToolTipUtil.formatToolTip("Switch", "Status Policy"));
		switchStatusPolicyMenuBtn.setMnemonic(KeyEvent.VK_S);


		
		if (powerIconView != null) {
			powerMenuBtn = getMenuItem(powerIconView.getButton());
			powerMenuBtn.setMnemonic(KeyEvent.VK_P);
		}
		// The text copied from the thermo button is overwritten, so the menu shows "Temperature"
		// whatever the button's label is.
		tempMenuBtn = getMenuItem(thermoView.getButton());
		tempMenuBtn.setMnemonic(KeyEvent.VK_T);
		tempMenuBtn.setText("Temperature");

		// These items are created without listeners. Their beacon handlers are attached in
		// createListenersForSwitchActions.
		beaconMenuBtn = getCheckBoxMenuItem(beaconView.getButton());
		beaconMenuBtn.setMnemonic(KeyEvent.VK_B);
		
		chassisBeaconMenuBtn = getCheckBoxMenuItem(chassisBeaconView.getChassisButton());
		
		statusMenuBtn = getMenuItem(statusView.getButton());
		// In proxy mode the Status item starts disabled. The renderer created later also manages
		// this same item.
		if (WTApplet.isProxyModeEnabled()) {
			statusMenuBtn.setEnabled(false);
		}
		statusMenuBtn.setMnemonic(KeyEvent.VK_S);
		if (hiAvailView != null) {
			haMenuBtn = getMenuItem(hiAvailView.getButton());
			haMenuBtn.setMnemonic(KeyEvent.VK_H);
		}
		
		// prepareButton accepts null buttons, since several items above exist only on some switch
		// types.
		prepareButton(adminMenuBtn, "switch_admin_16.gif");
		prepareButton(telnetMenuBtn, "telnet_16.gif");
		prepareButton(adMenuBtn, "com/obroren/web/ad/images/" + "ob_ad_16.gif");
		prepareButton(pmMenuBtn, "perf_monitor_16.gif");
		// Zone Admin and Port Admin take their icons from the image manager. The other items load
		// a classpath resource through getImage.
		Icon icon = imageManager.getIcon("devices/small/zone_3.gif");
		prepareSyncUpImgButton(zoneMenuBtn, icon);
		prepareButton(nameServerMenuBtn, "tool_nameserver_16.gif");
		
		Icon icon1 = imageManager.getIcon("devices/small/port_admin_16.gif");
		prepareSyncUpImgButton(portAdminMenuBtn, icon1);
		prepareButton(fabricWatchMenuBtn, "fabric_watch_16.gif");
		prepareButton(iscsiMenuBtn, "iSCSI_16.gif");
		prepareButton(fcrMenuBtn, "FCR_16.gif");
		prepareButton(agDeviceDisplayMenuBtn, "tool_nameserver_16.gif");
		prepareButton(systemMonitorMenuBtn, "perf_monitor_16.gif");
		prepareButton(switchStatusPolicyMenuBtn, "switch_status_policy.png");
		prepareButton(fanMenuBtn, "fan_16.gif");
		prepareButton(powerMenuBtn, "power_16.gif");
		prepareButton(tempMenuBtn, "temp_16.gif");
		prepareButton(haMenuBtn, "HA_16.gif");
		prepareButton(beaconMenuBtn, "beacon_on_16.gif");
		prepareButton(chassisBeaconMenuBtn, "beacon_on_16.gif");		
		prepareButton(supportSaveMenuBtn, "");
	}


 

	/**
	 * Assembles six menus in a fixed order: Manage, View, Configure, Monitor, Reports, Tools.
	 * Optional items are added only when they exist.
	 */
	private void createMenuBar() {
		Switch theSwitch = null;
		boolean isPort2PortCommAllowToDevice = false;
		theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		// Despite its name, this flag holds whether AG mode is on. It selects the AG policy branch
		// of the Configure menu below.
		isPort2PortCommAllowToDevice = theSwitch.isAGEnabled();
		logger.info("Creating menu bar..");

		JMenu manageMenu = new JMenu("Manage");
		manageMenu.setMnemonic(KeyEvent.VK_M);

		// ITEM 1 : Admin Domain

		SessionContext ctx = (AccessController.getContext()).getSessionContext();

		// The AD menu appears only when AD is usable and VF is off, since VF mode uses the logical
		// switch selector instead.
		if ((isADCapable() && (ctx.isVFEnabled() == false)))
			manageMenu.add(adMenuBtn);

		if (logOutMenuBtn != null)
			manageMenu.add(logOutMenuBtn);

		// A ButtonGroup keeps exactly one of Basic and Advanced selected, and Basic starts
		// selected. Each button's default action command is its text, which actionPerformed
		// matches.
		viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		ButtonGroup modeBtnsGrp =   new ButtonGroup();  			
		
		basicMenuItem=new JRadioButton("Basic");
		 basicMenuItem.setSelected(true);
		 basicMenuItem.setMnemonic(KeyEvent.VK_B);
		 
		 modeBtnsGrp.add(basicMenuItem);
		 basicMenuItem.addActionListener(this);
		 viewMenu.add(basicMenuItem);
		 
		 advMenuItem=new  JRadioButton("Advanced");
		 advMenuItem.setMnemonic(KeyEvent.VK_A);
		 
		 modeBtnsGrp.add(advMenuItem);
		 advMenuItem.addActionListener(this);
		 viewMenu.add(advMenuItem);
  	    
		viewMenu.addSeparator();
		viewMenu.add(switchViewMenuBtn);
		viewMenu.add(portAdminMenuBtn);
		if (nameServerMenuBtn != null)
			viewMenu.add(nameServerMenuBtn);
		if (agDeviceDisplayMenuBtn != null)
			viewMenu.add(agDeviceDisplayMenuBtn);

		JMenu configureMenu = new JMenu("Configure");
		configureMenu.setMnemonic(KeyEvent.VK_C);

		if (adminMenuBtn != null)
			configureMenu.add(adminMenuBtn);
		if (zoneMenuBtn != null)
			configureMenu.add(zoneMenuBtn);
		if (fabricWatchMenuBtn != null)
			configureMenu.add(fabricWatchMenuBtn);
		// Checks hiAvailView rather than haMenuBtn. Both are set together, because haMenuBtn is
		// created only when the HA view exists.
		if (hiAvailView != null)
			configureMenu.add(haMenuBtn);
		if (fcrMenuBtn != null)
			configureMenu.add(fcrMenuBtn);
		if (iscsiMenuBtn != null)
			configureMenu.add(iscsiMenuBtn);
		configureMenu.addSeparator();
		if (switchStatusPolicyMenuBtn != null) {
			configureMenu.add(switchStatusPolicyMenuBtn);
		}

		// Config Policy Menu
		if (isPort2PortCommAllowToDevice) {
			
			configureMenu.addSeparator();
			
			try {

				// If fetching the policy fails, pgp stays null. The three N-Port items below then
				// start disabled, because each test requires pgp to be non-null.
				pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
				pgp.addModelChangeListener(this);

			} catch (SwitchException e) {
				logger.error(e.getMessage());
			} catch (WebLicenseMissingException e) {
				logger.error(e.getMessage());
			}
			
			// The policy submenu is built by PortConfigurationPolicy. Only its JMenu is kept, in
			// configPoliy, so tab changes can enable or disable it.
			PortConfigurationPolicy port_Gminus = new PortConfigurationPolicy(context);
			configPoliy=port_Gminus.getPolicyConfigMenu();
			configureMenu.add(configPoliy);
				
			
			nPortGroup = new JMenuItem("N-Port Groups");
			nPortGroup.setActionCommand("N-Port Groups");
			nPortGroup.setMnemonic(KeyEvent.VK_N);
			nPortGroup.addActionListener(this);
			// The N-Port group and mapping items are editable only when the port group policy is
			// not automatic. modelChanged keeps this current.
			nPortGroup.setEnabled(pgp != null && !pgp.isAutoEnabled());
			configureMenu.add(nPortGroup);
	
			f_NPortMapping = new JMenuItem("F-N Port Mappings");
			f_NPortMapping.setActionCommand("F-N Port Mappings");
			f_NPortMapping.setMnemonic(KeyEvent.VK_F);
			f_NPortMapping.addActionListener(this);
			f_NPortMapping.setEnabled(pgp != null && !pgp.isAutoEnabled());
			configureMenu.add(f_NPortMapping);

	
			wwn_NPortMapping = new JMenuItem("WWN-N Port Mappings");
			wwn_NPortMapping.setActionCommand("WWN-N Port Mappings");
			wwn_NPortMapping.setMnemonic(KeyEvent.VK_O);
			wwn_NPortMapping.addActionListener(this);
			wwn_NPortMapping.setEnabled(pgp != null && !pgp.isAutoEnabled());
			// WWN-N mapping is not offered on these two switch types.
			if(theSwitch.getSwitchType() != SwType.MACE.getType() && theSwitch.getSwitchType() != SwType.ELARA.getType())
			configureMenu.add(wwn_NPortMapping);

		}


		JMenu reportsMenu = new JMenu("Reports");
		reportsMenu.setMnemonic(KeyEvent.VK_R);
		// Reports holds only the Status item, which carries the Status view's listeners as well as
		// the general handler.
		reportsMenu.add(statusMenuBtn);

		JMenu monitorMenu = new JMenu("Monitor");
		monitorMenu.setMnemonic(KeyEvent.VK_O);
		monitorMenu.add(pmMenuBtn);

		monitorMenu.addSeparator();
		if (systemMonitorMenuBtn != null)
			monitorMenu.add(systemMonitorMenuBtn);
		if (powerMenuBtn != null)
			monitorMenu.add(powerMenuBtn);
		monitorMenu.add(tempMenuBtn);
		if (fanMenuBtn != null)
			monitorMenu.add(fanMenuBtn);

		JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic(KeyEvent.VK_T);
		// The listener syncs the beacon check items each time the Tools menu opens, since the
		// beacon state can change without any menu action.
		toolsMenu.addMenuListener(new ActionMenuLstener());

		if (telnetMenuBtn != null)
			toolsMenu.add(telnetMenuBtn);

		JMenu beaconMenu = new JMenu("Beacon");
		beaconMenu.setMnemonic(KeyEvent.VK_B);
		
		beaconMenu.add(beaconMenuBtn);
		
		// The chassis beacon item is added only in VF mode.
		if(ctx.isVFEnabled())
			beaconMenu.add(chassisBeaconMenuBtn);
		
		
		toolsMenu.add(beaconMenu);
		
		if (supportSaveMenuBtn != null)
			toolsMenu.add(supportSaveMenuBtn);

		// getMenuBar returns null until this runs, and again after destroy clears it.
		menuBar = new JMenuBar();
		menuBar.add(manageMenu);
		menuBar.add(viewMenu);
		menuBar.add(configureMenu);
		menuBar.add(monitorMenu);
		menuBar.add(reportsMenu);
		menuBar.add(toolsMenu);

	}

	/**
	 * Tab index 1 enables the AG policy items; indexes 0 and 2 disable them. Any other index
	 * leaves them unchanged.
	 */
	private void updateMenuItems(int index) {
		switch (index) {
		case 0: disablePortAdminMenuItems(); break;
		case 1: enablePortAdminMenuItems(); break;
		case 2: disablePortAdminMenuItems(); break;
		}
	}
	
	/**
	 * Runs when the first or third tab is selected, through updateMenuBar and updateMenuItems.
	 */
	private void disablePortAdminMenuItems() {

		Switch theSwitch = null;
		boolean isPort2PortCommAllowToDevice = false;
		theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		isPort2PortCommAllowToDevice = theSwitch.isAGEnabled();

		// configPoliy and the N-Port items exist only when createMenuBar took the AG branch. This
		// check keeps them from being touched otherwise.
		if (isPort2PortCommAllowToDevice) {
			configPoliy.setEnabled(false);
			nPortGroup.setEnabled(false);
			f_NPortMapping.setEnabled(false);
			wwn_NPortMapping.setEnabled(false);
		}
	}

	/**
	 * Enables all four items without consulting the port group policy's auto setting.
	 * setMenuItemStatus applies that rule only when the policy model reports a change.
	 */
	private void enablePortAdminMenuItems() {

		Switch theSwitch = null;
		boolean isPort2PortCommAllowToDevice = false;
		theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		isPort2PortCommAllowToDevice = theSwitch.isAGEnabled();

		if (isPort2PortCommAllowToDevice) {
			configPoliy.setEnabled(true);
			nPortGroup.setEnabled(true);
			f_NPortMapping.setEnabled(true);
			wwn_NPortMapping.setEnabled(true);
		}
		
	}

	public JMenuBar getMenuBar(){
		return menuBar;
	}
	
	/**
	 * Expects the event source to be a JTabbedPane. Any other source fails the cast with a
	 * ClassCastException.
	 */
	public void updateMenuBar(ChangeEvent e){
		
		JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
		updateMenuItems(sourceTabbedPane.getSelectedIndex());
 		System.out.println(sourceTabbedPane.getSelectedIndex());
		System.out.println(e.getSource().getClass());
	}

	/**
	 * A thin 1 by 20 vertical separator placed between toolbar groups.
	 */
	private JSeparator getSeparator() {
		JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
		sep.setPreferredSize(new Dimension(1, 20));
		return sep;
	}

	private JMenuItem getMenuItem(AbstractButton button) {

		// The icon is not copied. prepareButton gives the menu item its own icon and rollover icon
		// afterwards.
		JMenuItem menuItem = new JMenuItem(button.getText());
		menuItem.setToolTipText(button.getToolTipText());
		menuItem.setActionCommand(button.getActionCommand());

		// The menu item gets the same action listeners as the toolbar button, so both open the
		// same view. This is why the views must exist before createMenuButtons runs.
		ActionListener listeners[] = button.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			menuItem.addActionListener(listeners[i]);
		}
		return menuItem;
	}

	/**
	 * Unlike getMenuItem, listeners are not copied here. The beacon handlers are attached
	 * separately in createListenersForSwitchActions.
	 */
	private JCheckBoxMenuItem getCheckBoxMenuItem(AbstractButton button) {

		JCheckBoxMenuItem menuChkItem = new JCheckBoxMenuItem(button.getText());
		menuChkItem.setToolTipText(button.getToolTipText());
		menuChkItem.setActionCommand(button.getActionCommand());

		return menuChkItem;
	}

	/**
	 * Builds the toolbar: Status, then thermo, power and fan, then HA, then the auto refresh panel
	 * and the AD/VF selector. Each button is cast to JButton, so each view's getButton must return
	 * one.
	 */
	public JComponent createStatusToolBar() {
		BPanel panel = new BPanel();
		panel.setLayout(new BWrapLayout());
		panel.add((JButton) statusView.getButton());

		panel.add(getSeparator());
		panel.add((JButton) thermoView.getButton());

		if (powerIconView != null) {
			panel.add((JButton) powerIconView.getButton());

		}
		if (fanView != null) {
			panel.add((JButton) fanView.getButton());

		}
		if (hiAvailView != null) {
			panel.add(getSeparator());
			panel.add((JButton) hiAvailView.getButton());

		}

		panel.add(getSeparator());
		// The Insets returned by getMargin is changed and then given to every toolbar button, so
		// all of them share the status button's top and bottom margins with 6-pixel sides.
		final Insets margin = statusView.getButton().getMargin();
		margin.right = 6;
		margin.left = 6;
		statusView.getButton().setMargin(margin);
		if (fanView != null)
			fanView.getButton().setMargin(margin);
		if (powerIconView != null)
			powerIconView.getButton().setMargin(margin);
		thermoView.getButton().setMargin(margin);

		if (hiAvailView != null)
			hiAvailView.getButton().setMargin(margin);

		// Each call creates a new AutoRefreshPanel and replaces refreshMainPanel. Saving and
		// restoring preferences act only on the latest panel.
		setRefreshMainPanel(new AutoRefreshPanel(context));
		panel.add(getRefreshMainPanel());

		// getSelectADPanel assigns the adPanel field, which the visibility test below reads.
		panel.add(getSelectADPanel());

		// The AD/LS selector is shown only on AD-capable or VF switches, and never in the
		// WTWithoutEGMLicense mode. showAD later adds the zoning-license condition.
		if ((isADCapable() || isVFEnabled()) && !isWTWithoutEGMLicense())
			adPanel.setVisible(true);
		else
			adPanel.setVisible(false);

		return panel;
	}

	/**
	 * Loads the icon through getImage. A null button or a missing resource leaves the component
	 * without an icon, and only BButtons get the link style.
	 */
	private void prepareButton(AbstractButton button, String icon) {
		ImageIcon imageIcon = getImage(icon);
		if (button != null && imageIcon != null) {
			button.setIcon(imageIcon);
			button.setRolloverEnabled(true);
			button.setRolloverIcon(new ShadowedIcon(imageIcon));
		}
		// Menu items are not BButton, so for them only the icon and rollover icon are applied.
		if (button != null && button instanceof BButton) {
			BButton linkButton = (BButton) button;
			linkButton.makeLinkable(true);
			linkButton.setForeground(BUTTON_FOREGROUND);
			linkButton.setFont(button.getFont().deriveFont(Font.BOLD));

		}
	}

	/**
	 * Same styling as prepareButton, but takes an Icon that is already loaded instead of a
	 * resource name.
	 */
	private void prepareSyncUpImgButton(AbstractButton button, Icon imageIcon) {
		if (button != null && imageIcon != null) {
			button.setIcon(imageIcon);
			button.setRolloverEnabled(true);
			button.setRolloverIcon(new ShadowedIcon(imageIcon));
		}
		if (button != null && button instanceof BButton) {
			BButton linkButton = (BButton) button;
			linkButton.makeLinkable(true);
			linkButton.setForeground(BUTTON_FOREGROUND);
			linkButton.setFont(button.getFont().deriveFont(Font.BOLD));

		}
	}


	public void createGUI() {
		// The original glass pane is kept so that setBusy(false) can put it back after the blur
		// pane.
		oldGP = context.frame.getGlassPane();
		// In application mode the blur covers the frame's root pane. In an applet it covers the
		// applet's root pane.
		gp = new BlurGlassPane(context.isApplication() ? context.frame.getRootPane() : context.getRootPane());
	}

	/**
	 * Each DefaultUIContextRenderer binds a component to a permission key. beforeActive is called
	 * on each renderer after it is created, and render re-applies the access state later from the
	 * license and security setters.
	 */
	private void initRBACRenderers() {
		
		r_fabricWatchMenuBtn = new DefaultUIContextRenderer(fabricWatchMenuBtn, "SV_SwitchCtr_FabricWatch_Btn");
		
		r_systemMonitorMenuBtn = new DefaultUIContextRenderer(systemMonitorMenuBtn, "SV_CPU_Memory_Usage");
		r_pmMenuBtn = new DefaultUIContextRenderer(pmMenuBtn, "SV_SwitchCtr_PerfMonitor_Btn");

		r_adminMenuBtn = new DefaultUIContextRenderer(adminMenuBtn, "SV_SwitchCtr_SwitchAdmin_Btn");
		
		r_portAdminMenuBtn = new DefaultUIContextRenderer(portAdminMenuBtn, "SV_PhyPort_Module");

		r_adMenuBtn = new DefaultUIContextRenderer(adMenuBtn, "SV_SwitchCtr_ADAdmin_Btn");
		r_adMenuBtn.beforeActive();

		r_adMenuBtn = new DefaultUIContextRenderer(adMenuBtn, "SV_SwitchCtr_ADAdmin_Btn");
		r_adMenuBtn.beforeActive();

		// Read-only access keeps the state listener but disables the item, so it still shows the
		// beacon state. No access removes the listener and clears the check mark, so no stale
		// state is shown.
		r_beaconMenuBtn = new DefaultUIContextRenderer(beaconMenuBtn, "SV_SwitchCtr_Beacon_Btn") {
			@Override
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).addItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip(((AbstractButton) getComponent()), ReadOnly_Tip);
			}

			@Override
			public void renderNoAccessView() {
				((AbstractButton) getComponent()).removeItemListener(beaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip(((AbstractButton) getComponent()), NoAccess_Tip);
			}

			// The filter-needed view leaves the beacon item unchanged.
			@Override
			public void renderFilterNeededView() {

			}

			@Override
			public void renderFullAccessView() {
				((AbstractButton) getComponent()).addItemListener(beaconView.getButtonStatusListener());

				attachPermissionInToolTip(((AbstractButton) getComponent()), FullAccess_Tip);
			}

		};
		
		
		// Chassis beacon uses the same access rules as the switch beacon, bound to the chassis
		// view's listener.
		r_chassisbeaconMenuBtn = new DefaultUIContextRenderer(chassisBeaconMenuBtn, "SV_SwitchCtrl_ChassisBeacon_Btn") {
			@Override
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip(((AbstractButton) getComponent()), ReadOnly_Tip);
			}

			@Override
			public void renderNoAccessView() {
				((AbstractButton) getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip(((AbstractButton) getComponent()), NoAccess_Tip);
			}

			// The chassis beacon item likewise leaves its state untouched for the filter-needed
			// view.
			@Override
			public void renderFilterNeededView() {

			}

			@Override
			public void renderFullAccessView() {
				((AbstractButton) getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());

				attachPermissionInToolTip(((AbstractButton) getComponent()), FullAccess_Tip);
			}

		};

		// Each toolbar button and its menu copy use the same permission key, so both end up with
		// the same access level.
		r_jStatusView = new DefaultUIContextRenderer(statusView.getButton(), "SV_SwitchCtr_Status_Btn");

		if (fanView != null) {

			r_jFanView = new DefaultUIContextRenderer(fanView.getButton(), "SV_SwitchCtr_Fan_Btn");
			r_jFanView.beforeActive();
		}

		r_jTempView = new DefaultUIContextRenderer(thermoView.getButton(), "SV_SwitchCtr_Temp_Btn");

		if (powerIconView != null) {

			r_jPowerView = new DefaultUIContextRenderer(powerIconView.getButton(), "SV_SwitchCtr_Power_Btn");
			r_jPowerView.beforeActive();
		}

		r_jStatusView.beforeActive();
		r_jTempView.beforeActive();

		r_statusMenuBtn = new DefaultUIContextRenderer(statusMenuBtn, "SV_SwitchCtr_Status_Btn");

		if (fanMenuBtn != null) {
			r_fanMenuBtn = new DefaultUIContextRenderer(fanMenuBtn, "SV_SwitchCtr_Fan_Btn");
			r_fanMenuBtn.beforeActive();
		}
		r_tempMenuBtn = new DefaultUIContextRenderer(tempMenuBtn, "SV_SwitchCtr_Temp_Btn");
		if (powerMenuBtn != null) {
			r_powerMenuBtn = new DefaultUIContextRenderer(powerMenuBtn, "SV_SwitchCtr_Power_Btn");
			r_powerMenuBtn.beforeActive();

		}
		r_statusMenuBtn.beforeActive();
		r_tempMenuBtn.beforeActive();

		if (hiAvailView != null) {
			r_jHaView = new DefaultUIContextRenderer(hiAvailView.getButton(), "SV_SwitchCtr_HA_Btn");
			r_jHaView.beforeActive();
			r_haMenuBtn = new DefaultUIContextRenderer(haMenuBtn, "SV_SwitchCtr_HA_Btn");
			r_haMenuBtn.beforeActive();
		}

		
			// Like the other optional items, the FCR renderer exists only when the item was
			// created.
			if (fcrMenuBtn != null) {
				r_fcrMenuBtn = new DefaultUIContextRenderer(fcrMenuBtn, "SV_SwitchCtr_FCR_Btn");
				r_fcrMenuBtn.beforeActive();
			}
		
		
		if (iscsiMenuBtn != null) {
			r_iscsiMenuBtn = new DefaultUIContextRenderer(iscsiMenuBtn, "SV_SwitchCtr_ISCSI_Btn");
			r_iscsiMenuBtn.beforeActive();
		}

		if (nameServerMenuBtn != null) {
			r_nameServerMenuBtn = new DefaultUIContextRenderer(nameServerMenuBtn, "SV_SwitchCtr_NameServer_Btn");
			r_nameServerMenuBtn.beforeActive();
		}

		if (zoneMenuBtn != null) {
			r_zoneMenuBtn = new DefaultUIContextRenderer(zoneMenuBtn, "SV_SwitchCtr_ZoneAdmin_Btn");
			r_zoneMenuBtn.beforeActive();
		}

		if (agDeviceDisplayMenuBtn != null) {
			r_agDeviceMenuBtn = new DefaultUIContextRenderer(agDeviceDisplayMenuBtn, "SV_SwitchCtr_AG_Device_Deatils_Btn");
			r_agDeviceMenuBtn.beforeActive();
		}
		if (switchStatusPolicyMenuBtn != null) {
			r_switchStatusPolicyBtn = new DefaultUIContextRenderer(switchStatusPolicyMenuBtn, "SV_SwitchCtr_SwitchStatusPolicy_Btn");
			r_switchStatusPolicyBtn.beforeActive();
		}
		
		r_beaconMenuBtn.beforeActive();
		r_chassisbeaconMenuBtn.beforeActive();
		r_fabricWatchMenuBtn.beforeActive();
		r_pmMenuBtn.beforeActive();
		r_adminMenuBtn.beforeActive();
		r_portAdminMenuBtn.beforeActive();
		r_systemMonitorMenuBtn.beforeActive();

	}

	/**
	 * Both event models come from the same per-instance poller, so this panel shares them with the
	 * rest of the explorer.
	 */
	private void initFabricEventsModel() {
		fabricEventModel = FabricEventsPoller.getInstance(context.getAppInstanceId()).getEventModel();
	}

	private void initFabricEventsExceptionModel() {
		eventExceptionModel = FabricEventsPoller.getInstance(context.getAppInstanceId()).getEventExceptionModel();
	}

	/**
	 * The environment handlers come first because they use the view models. The general, beacon
	 * and fabric handlers must exist before the two listener-wiring calls that follow.
	 */
	private void createActionListeners() {
		createListenersForEnvMonitors();

		actionListener = new SwitchGeneralActionHandler(context, true);
		beaconHandler = new BeaconActionHandler(context, beaconView);
		chassisBeaconHandler = new BeaconActionHandler(context, chassisBeaconView);
		fabricActionHandler = new FabricGeneralActionHandler(context, true);

		createListenersForSwitchActions();
		createListenersForFabricActions();
	}

	/**
	 * Each handler receives the hardware wrapper, chassis name, code base, switch model, its view
	 * model and the frame. The same handler object goes on both the toolbar button and the menu
	 * item, so removeListeners detaches it from both.
	 */
	private void createListenersForEnvMonitors() {
		if (fanView != null)
			fanActionHandler = new FanActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(), fanView.getModel(),
					context.frame);
		thermoActionHandler = new ThermoActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(), thermoView.getModel(),
				context.frame);
		if (powerIconView != null)

			powerActionHandler = new PowerActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(),
					powerIconView.getModel(), context.frame);

		if (fanView != null)
			fanView.getButton().addActionListener(fanActionHandler);
		thermoView.getButton().addActionListener(thermoActionHandler);
		if (powerIconView != null)
			powerIconView.getButton().addActionListener(powerActionHandler);
		if (fanMenuBtn != null)
			fanMenuBtn.addActionListener(fanActionHandler);
		if (powerMenuBtn != null)
			powerMenuBtn.addActionListener(powerActionHandler);
		tempMenuBtn.addActionListener(thermoActionHandler);
	}

	private void createListenersForSwitchActions() {
		// The command strings set here replace the text-derived defaults and are what the shared
		// general handler receives.
		adminMenuBtn.setActionCommand("Switch Admin");
		adminMenuBtn.addActionListener(actionListener);
		if (hiAvailView != null) {
			hiAvailView.getButton().addActionListener(actionListener);
			haMenuBtn.setActionCommand("HA");
			haMenuBtn.addActionListener(actionListener);
		}
		pmMenuBtn.setActionCommand("Performance Monitor");
		pmMenuBtn.addActionListener(actionListener);
		switchViewMenuBtn.setActionCommand("Switch View");
		switchViewMenuBtn.addActionListener(actionListener);
		portAdminMenuBtn.setActionCommand("Port Admin");
		portAdminMenuBtn.addActionListener(actionListener);

		if (iscsiMenuBtn != null) {
			iscsiMenuBtn.setActionCommand("iSCSI");
			iscsiMenuBtn.addActionListener(actionListener);
		}
		
		if (	fcrMenuBtn != null) {
			fcrMenuBtn.setActionCommand("FCR");
			fcrMenuBtn.addActionListener(actionListener);
		}

		adMenuBtn.setActionCommand("Admin Domain");
		adMenuBtn.addActionListener(actionListener);

		fabricWatchMenuBtn.setActionCommand("Fabric Watch");
		fabricWatchMenuBtn.addActionListener(actionListener);

		statusView.getButton().addActionListener(actionListener);

		statusMenuBtn.setActionCommand("Status");
		statusMenuBtn.addActionListener(actionListener);
		// The beacon items get their handlers here, since getCheckBoxMenuItem copied none from the
		// view buttons.
		beaconMenuBtn.addActionListener(beaconHandler);
		chassisBeaconMenuBtn.addActionListener(chassisBeaconHandler);
		telnetMenuBtn.setActionCommand("Telnet/SSH Client");
		telnetMenuBtn.addActionListener(actionListener);

		// SupportSave goes to this panel rather than the general handler. actionPerformed matches
		// its command and creates a SupportSaveDialog.
		supportSaveMenuBtn.setActionCommand("Technical SupportSave");
		supportSaveMenuBtn.addActionListener(this);


	}

	/**
	 * Zone Admin, Name Server and AG Devices go to the fabric handler. System Monitor, Switch
	 * Status Policy and Exit go to this panel's actionPerformed.
	 */
	private void createListenersForFabricActions() {
		if (zoneMenuBtn != null) {
			zoneMenuBtn.setActionCommand("Zone Admin");
			zoneMenuBtn.addActionListener(fabricActionHandler);
		}
		if (nameServerMenuBtn != null) {
			nameServerMenuBtn.setActionCommand("Name Server");
			nameServerMenuBtn.addActionListener(fabricActionHandler);
		}
		if (systemMonitorMenuBtn != null) {
			systemMonitorMenuBtn.setActionCommand("System Monitor");
			systemMonitorMenuBtn.addActionListener(this);
		}

		if (switchStatusPolicyMenuBtn != null) {
			switchStatusPolicyMenuBtn.addActionListener(this);
		}
		if (logOutMenuBtn != null) {
			logOutMenuBtn.setActionCommand("Log Out");
			logOutMenuBtn.addActionListener(this);
		}
		if (agDeviceDisplayMenuBtn != null) {
			agDeviceDisplayMenuBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayMenuBtn.addActionListener(fabricActionHandler);
		}

	}

	/**
	 * Nothing happens unless the context confirms. An application then shuts everything down and
	 * exits, and an applet is sent back to its code base page.
	 */
	public void logOut_actionPerformed() {
		if (context.confirmLogout()) {
			if (context.isApplication()) {
				// Shutdown order: sub-modules, then this panel's listeners and windows, then the
				// applet context, then the SAN session logout, and finally JVM exit.
				context.closeSubModules();

				destroy();

				context.destroy();
				SecureSANManager.getInstance().logout();
				System.exit(0);
			} else {
				// An applet cannot exit the JVM, so it navigates its page back to the code base
				// instead.
				context.getAppletContext().showDocument(context.getCodeBase(), "_self");
			}

		}
	}

	/**
	 * An expired session logs out with no prompt. Otherwise the prompt depends on application
	 * versus applet mode and on whether sub-modules are open, and only a confirmation returns
	 * true.
	 */
	public boolean shouldLogout() {

		if (context.isSessionExpired()) {
			return true;
		}
		StringBuffer stb = new StringBuffer();

		if (context.isApplication()) {
			Set openModulesDesc = context.getOpenModulesDesc();
			if (openModulesDesc.isEmpty()) {
				logger.info("Are you sure you want to exit?");
				stb.append("Are you sure you want to exit?");

				String[] choices = { "Exit", "Cancel" };
				int decision = JOptionPane.showOptionDialog(context.getParentFrame(this), stb.toString(), "Exit", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);

				// showOptionDialog returns the index of the chosen button, so "Exit" (index 0)
				// equals YES_OPTION. Closing the dialog returns -1 and counts as a cancel.
				if (decision != JOptionPane.YES_OPTION) {
					logger.info("Selected : NO/CANCEL");
					return false;
				}
			} else {
				Object[] moduleNames = openModulesDesc.toArray();
				JList jlist = new JList(moduleNames);
				jlist.setSelectionBackground(jlist.getBackground());
				jlist.setSelectionForeground(jlist.getForeground());
				jlist.setFocusable(false);

				BPanel p = new BPanel();
				p.add(new JLabel("Are you sure you want to Exit?"), BPanel.H_FILLER_CONSTRAINTS);
				p.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
				p.add(
						new JLabel(
								"The following sub-modules opened during this session will " + "be closed."), BPanel.H_FILLER_CONSTRAINTS);
				p.add(new JScrollPane(jlist), BPanel.H_FILLER_CONSTRAINTS);
				p.add(
						new JLabel(
								"Any unsaved changes in these modules will " + "be lost."), BPanel.H_FILLER_CONSTRAINTS);
				String[] choices = { "Exit", "Cancel" };
				// When open sub-modules would be closed, the default button is "Cancel" (index 1).
				// The simple exit prompt above defaults to "Exit".
				int decision = JOptionPane.showOptionDialog(context.getParentFrame(this), p, "Confirm Exit", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, choices, choices[1]);

				if (decision != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}

		else { // applet version
			stb.append("Are you sure you want to navigate away from " + "this page?");
			stb.append("\n");
			stb.append(
					"Warning: All applets launched during this session " + "will become inaccessible. Please save your " + "changes before exiting.");
			stb.append("\n");
			stb.append("Press OK to continue, or Cancel to stay on the current page.");

			// The applet prompt uses OK/Cancel. Closing the dialog returns CLOSED_OPTION, which is
			// not OK_OPTION, so it also keeps the user on the page.
			int decision = JOptionPane.showConfirmDialog(context.getParentFrame(this), stb.toString(), "Log Out", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			if (decision != JOptionPane.OK_OPTION) {
				return false;
			}
		}

		logger.info("Saving MainUpfrontPanel preferences");

		// Recorded so callers can tell a user-confirmed logout apart from other shutdowns.
		logOutCalled = true;
		return true;
	}

	public boolean isLogOutCalled() {
		return logOutCalled;
	}

	private JPanel adPanel;

	/**
	 * Builds the right-aligned selector and assigns adPanel. In VF mode the combo lists the
	 * accessible logical switches as "id - name" labels; otherwise it lists the user's ADs sorted
	 * by AlphaNumericSorter.
	 */
	private JPanel getSelectADPanel() {
		adPanel = new BPanel();

		adPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		JLabel allDomains = null;
		allDomains = new JLabel(SELECT_AD);
		adPanel.add(allDomains);
		// This placeholder list is used only when the user has no effective ADs.
		String a[] = { "AD0", "AD1", "AD2", "AD3", "AD4" };
		// This placeholder is used only when no accessible VF is found.
		String vfAccessibleArray[] = { "128" };
		SessionContext ctx = AccessController.getContext().getSessionContext();
		// The session is refreshed first so that the VF flag, the selected ids and the lists read
		// below are current.
		ctx.updateContext();
		boolean vfcontext = ctx.isVFEnabled();
		int switchCount = 0;
		String selectedName;
		if (vfcontext == true) {
			v = getLoginUserVFList();
			vf = new String[v.size()];
			Iterator i = v.iterator();
			while (i.hasNext()) {
				Object o = i.next();
				// Converts the numerically sorted Integer ids to strings, keeping their order. For
				// example, [9, 10] becomes {"9", "10"}.
				vf[switchCount++] = o.toString();
			}
			// With the ids {"9", "10"} and a session map 9 to "swA", 10 to "swB",
			// accessibleSwitchName becomes {"9 - swA", "10 - swB"}.
			updateAccessibleSwitchName(ctx, vf);
			int tempSelected = ctx.getSelectedVFId();
			
			
			String switchName = getSwitchName(Integer.toString(tempSelected));
			
			// Same "id - name" format as the combo entries.
			selectedVFName = tempSelected + " - " +  switchName;
			
			
			logger.info("Selected VF={0}", tempSelected);
			logger.info("VF List= {0}", v);
			allDomains.setText(SELECT_LS);
			if (v != null && v.size() > 0) {

				// These items and selectedVFName share the "id - name" format, so setSelectedItem
				// can find a match by equality.
				adCombo = new JComboBox(accessibleSwitchName);
				adCombo.setSelectedItem(selectedVFName);
			} else {
				adCombo = new JComboBox(vfAccessibleArray);
			}
			
		}

		else {
			v = getLoginUserADList();
			// getLoginUserADList has already sorted the names with Arrays.sort. This second sort
			// applies the alphanumeric order that the combo shows.
			Collections.sort(v, new AlphaNumericSorter());
			selectedName = ctx.getSelectedADName();
			logger.info("selectedAD=" + selectedName);
			logger.info("AD list =" + v);
			if (v != null && v.size() > 0) {

				adCombo = new JComboBox(v);
				adCombo.setSelectedItem(selectedName);
			} else {
				adCombo = new JComboBox(a);
			}
			// The AD selector's access renderer is created only outside VF mode, which is why
			// showAD null-checks r_adPanel.
			r_adPanel = new DefaultUIContextRenderer(adCombo, "SV_SwitchCtr_ADSelecton_Btn");
			r_adPanel.beforeActive();
		}

		allDomains.setLabelFor(adCombo);
		// The combo uses the same command in AD and VF modes, so one branch of actionPerformed
		// handles both kinds of selection.
		adCombo.setActionCommand(SELECT_AD);
		// This client property changes how the combo fires action events on selection.
		adCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		adCombo.addActionListener(this);

		adPanel.add(adCombo);

		return adPanel;
	}

	private ArrayList getVFNameList(String[] availVFs, HashMap map) {
		ArrayList vfNameList = new ArrayList();
		for (int i = 0; i < availVFs.length; i++) {
			// Builds the "id - name" label that the combo and selectedVFName both use. An id
			// missing from the map yields "id - null".
			vfNameList.add(availVFs[i] + " - " + (String) map.get(availVFs[i]));
		}
		return vfNameList;
	}

	/**
	 * Updates the static switchName, vfNameMap, vfListArray and accessibleSwitchName together. The
	 * labels follow the order of vf, so callers pass the ids already sorted.
	 */
	private void updateAccessibleSwitchName(SessionContext ctx, String[] vf) {
		switchName = ctx.getEffeciveVFName();
		vfNameMap = ctx.getVFIDNameMap();
		vfListArray = getVFNameList(vf, vfNameMap);
		accessibleSwitchName = (String[]) vfListArray.toArray(new String[vfListArray.size()]);
	}

	/**
	 * Returns only the ids present in both arrays. TreeSet orders them as strings, so "10" comes
	 * before "9". Callers that need numeric order parse and sort again.
	 */
	private Set<String> getAccessibleVFList(String[] a1, String[] a2) {
		TreeSet<String> ts1 = new TreeSet(Arrays.asList(a1));
		TreeSet<String> ts2 = new TreeSet(Arrays.asList(a2));
		ts1.retainAll(ts2);
		return ts1;
	}
	
	/**
	 * Keeps the VF ids that are both effective for the user and defined on the switch, then parses
	 * them to Integers. A non-numeric id would throw NumberFormatException.
	 */
	public Vector<Integer> getLoginUserVFList() {
		SessionContext loginCtx = AccessController.getContext().getSessionContext();
		Set<String> accessibleVFSet = getAccessibleVFList(loginCtx.getEffectiveVFList(), loginCtx.getDefinedVFList());
		Vector<Integer> userVFList = new Vector<Integer>();
		for (String vfId : accessibleVFSet) {
			userVFList.add(Integer.parseInt(vfId));
		}
		// Numeric re-sort of the string-ordered set. For example, {"10","9"} becomes [9, 10].
		Collections.sort(userVFList);
		return userVFList;
	}
	
	/**
	 * Returns null when the session has no id-name map or the id is absent. It also refreshes the
	 * static vfNameMap as a side effect.
	 */
	public String getSwitchName(String Id){
		SessionContext ctx = AccessController.getContext().getSessionContext();
		String switchNam = null;
		if(ctx.getVFIDNameMap() != null) {
			vfNameMap = ctx.getVFIDNameMap();
			if (vfNameMap.containsKey(Id))
				switchNam = vfNameMap.get(Id);
		}
		return switchNam;
		
	}
	
	/**
	 * Reverse lookup from a VF name to its id, scanning every key of the session's id-name map.
	 */
	public int getVF(String VFName){
		Integer vfId = null;
		Object adName = null;
		 SessionContext ctx = AccessController.getContext().getSessionContext();
		 vfNameMap = ctx.getVFIDNameMap();
		 Iterator iter = vfNameMap.keySet().iterator();
		 while(iter.hasNext()){
			 adName = iter.next();
			 // If several ids map to the same name, the id iterated last wins.
			 if((vfNameMap.get(adName)).equals(VFName)){
				 vfId = Integer.parseInt(adName.toString());
			 }
		 }
		
		return vfId;
	}

	/**
	 * Reads the user's effective AD names from the session and returns them sorted in a new
	 * Vector.
	 */
	public Vector getLoginUserADList() {
		SessionContext ctx = AccessController.getContext().getSessionContext();
		return getUserEffectiveADVector(ctx.getUserEffectiveADList());
	}

	private Vector getUserEffectiveADVector(String[] items) {
		// Arrays.sort works in place, so the caller's array is reordered too.
		Arrays.sort(items);
		// Copies the sorted names into a Vector in the same order. An empty array gives an empty
		// Vector, which updateADList treats as an invalid session.
		Vector vector = new Vector(items.length);
		for (int i = 0; i < items.length; i++) {
			vector.add(items[i]);
		}
		return vector;
	}

	/**
	 * Synchronized with updateVFList, so two refreshes never interleave their combo rebuilds. It
	 * does nothing in AG mode. The attributes must hold a String[] under "userEffectiveADList".
	 */
	public synchronized void updateADList(Map attributes) {
		Switch theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		if(theSwitch.isAGEnabled()){
			return;
		}
		logger.debug("updating the AD list");
		updateList = true;
		logger.info("Updating AD list");
		SessionContext ctx = AccessController.getContext().getSessionContext();
		Vector v = getUserEffectiveADVector((String[]) attributes.get("userEffectiveADList"));
		// An empty effective AD list means the session no longer has any domain, so the session is
		// declared invalid instead of showing an empty combo.
		if (v.size() == 0) {// invalid userEffectiveADList
			context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attributes, null));
			return;
		}
		Collections.sort(v, new AlphaNumericSorter());

		// Emptying and refilling the combo fires action events. They are ignored because
		// updateList was set true above.
		adCombo.removeAllItems();
		for (int i = 0; i < v.size(); i++) {
			adCombo.addItem(v.elementAt(i));
		}
		// The selected AD must still be in the refreshed list. If it is not, the whole session is
		// invalidated rather than moved to another AD.
		if (v.contains(ctx.getSelectedADName())) {
			adCombo.setSelectedItem(ctx.getSelectedADName());
			// The repaint is queued on the event thread because this method may be reached from a
			// non-UI thread.
			SwingUtilities.invokeLater(new java.lang.Thread() {
				public void run() {
					adCombo.repaint();
				}
			});

			updateList = false;
			return;
		} else { // currently selected AD is not accessible any longer.
			context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attributes, null));
			return;
		}
	}

	/**
	 * Example: activeLFList {"1", "128", "10"} and userAccessibleLFList {"128", "10"} intersect to
	 * {"10", "128"}. Numeric sorting gives [10, 128], and the combo is refilled from the labels
	 * built for those ids.
	 */
	public synchronized void updateVFList(Map attributes) {
		Switch theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		if(theSwitch.isAGEnabled()){
			return;
		}
		updateList = true;
		logger.info("Updating VF list..");
		SessionContext ctx = (AccessController.getContext()).getSessionContext();
		String[] vfId = null;
		vfId = ctx.getArrayAttribute(attributes, "activeLFList");

		ctx.getSwitchName(attributes);
		
		Set<String> vfIDSet = null;
		Set<String> vfIDVfs = null;
		vfIDSet = getAccessibleVFList(vfId, ctx.getAvailableVFList());
	
		// The VFs offered are those that are both active and accessible to the user. The set
		// computed just above is not used to fill the combo.
		vfIDVfs = getAccessibleVFList(vfId, ctx.getArrayAttribute(attributes, "userAccessibleLFList"));
	
		Vector<Integer> vfIDList = new Vector<Integer>();
		for (String id : vfIDVfs) {
			vfIDList.add(Integer.parseInt(id));
		}
		
		// Sorting numerically keeps switchNa, and so accessibleSwitchName, in the same id order as
		// vfIDList.
		Collections.sort(vfIDList);
		String[] switchNa = new String[vfIDList.size()];
		int k = 0;
		for (Integer vf : vfIDList) {
		    switchNa[k++] = vf.toString();
		}
		
	
		// The static label arrays are rebuilt before the emptiness check, so they hold the new
		// list even when the session is then invalidated.
		updateAccessibleSwitchName(ctx, switchNa);
			
		if (vfIDList.size() == 0) {// invalid activeVFList
			context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attributes, null));
			return;
		}
		
		
		SessionContext sessionContext = AccessController.getContext().getSessionContext();
		
		adCombo.removeAllItems();
		
		int tempSelected = ctx.getSelectedVFId();
		// Same rule as for ADs: if the current VF dropped out of the accessible list, the session
		// is invalidated.
		if (vfIDList.contains(sessionContext.getSelectedVFId())) {
			 switchName = ctx.getEffeciveVFName();
			
			
			String switchName = getSwitchName(Integer.toString(tempSelected));
			selectedVFName=(tempSelected+" - "+switchName);
			
			
			
			for (int m = 0; m < vfIDList.size(); m++) {
				 // accessibleSwitchName was built from switchNa, which has exactly vfIDList.size()
				 // entries, so index m stays in range.
				 adCombo.addItem(accessibleSwitchName[m]); 
			}
			 adCombo.setSelectedItem(selectedVFName);
			// The status bar is a static field of the main panel. It is refreshed only when it
			// exists, so its VF label matches the newly selected context.
			if (SwitchExplorerMainPanel.statusBar != null) SwitchExplorerMainPanel.statusBar.updateVFLabel();
			SwingUtilities.invokeLater(new java.lang.Thread() {
				public void run() {
					adCombo.repaint();
				}
			});

			updateList = false;
			return;
		} else { // currently selected VF is not accessible any longer.
			context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, attributes, null));
			return;
		}
	}

	/**
	 * Log Out and the combo command are matched exactly. The other commands are compared
	 * case-insensitively, so their spelling must match apart from case.
	 */
	public void actionPerformed(ActionEvent ev) {
		String evCommand = ev.getActionCommand();

		if ("Log Out".equals(evCommand)) {

			logOut_actionPerformed();
		}
		 else if (SELECT_AD.equals(evCommand)) {
			// Refilling the combo in updateADList and updateVFList fires action events with this
			// command. While that refill runs, this flag makes those events return early, so no
			// confirm dialog or context change starts for a selection the user did not make.
			if (updateList) {
				return;
			}
			JComboBox source = (JComboBox) ev.getSource();
			// The selected text uses the same form as the current context name built below: "id -
			// name" for VF, the plain name for AD. A plain string comparison can then detect a
			// real change.
			String adc = adCombo.getSelectedItem().toString();

			int confirmValue = -1;		
			String currentADName = null;
			String selectedVF = null;
		    SessionContext ctx = AccessController.getContext().getSessionContext();
			boolean vfcontext = ctx.isVFEnabled();
			String switchName ="";
			// The dialog title becomes "Switch Virtual Fabric Context" or "Switch Admin Domain
			// Context".
			StringBuffer message= new StringBuffer("Switch ") ;
			
			if (vfcontext){
				int tempSelected = ctx.getSelectedVFId();
				switchName = getSwitchName(Integer.toString(tempSelected));
				selectedVF=(tempSelected+" - "+switchName);
				currentADName = selectedVF;
				message.append("Virtual Fabric Context");
			} else {
			 currentADName = ctx.getSelectedADName();
			 message.append("Admin Domain Context");
			}	
		
			// Re-selecting the current context opens no dialog and changes nothing.
			if (adc != null && !adc.equals(currentADName)) {
				Set openModulesDesc = context.getOpenModulesDesc();
				if (openModulesDesc.isEmpty()) {
					StringBuffer strb = new StringBuffer();
					if (vfcontext) {						
						strb.append("<html>Are you sure you want to switch from <b>" + selectedVF + "</b> to <b>" + adc + "</b>?");
						logger.info(strb.toString());
					} else {
						strb.append("<html>Are you sure you want to switch from <b>"+ currentADName + "</b> to <b>"+ adc+"</b>?");
						logger.info(strb.toString());
					}
					confirmValue = JOptionPane.showConfirmDialog(context.getParentFrame(this), strb.toString(), message.toString(),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				} else {
					Object[] moduleNames = openModulesDesc.toArray();
					JList jlist = new JList(moduleNames);
					jlist.setSelectionBackground(jlist.getBackground());
					jlist.setSelectionForeground(jlist.getForeground());
					BPanel p = new BPanel();
					JLabel label = null;
					if (vfcontext) {						
						 label =
								new JLabel("<html>Are you sure you want to switch from <b>"+selectedVF+ "</b> to <b>"+ adc+"</b>?");
					} else {
						 label =
								new JLabel("<html>Are you sure you want to switch from <b>"+ currentADName + "</b> to <b>"+ adc+"</b>?");
					}
					p.add(label, BPanel.H_FILLER_CONSTRAINTS);
					p.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
					JLabel label2 = null;
					if(vfcontext){						
						 label2 = new JLabel("The following sub-modules opened in the current VF context will " + "be closed.");
					} else {
						 label2 = new JLabel("The following sub-modules opened in the current AD context will " + "be closed.");
					}
					p.add(label2, BPanel.H_FILLER_CONSTRAINTS);
					p.add(new JScrollPane(jlist), BPanel.H_FILLER_CONSTRAINTS);
					p.add(new JLabel("Any unsaved changes in these modules will " + "be lost."), BPanel.H_FILLER_CONSTRAINTS);
					confirmValue = JOptionPane.showConfirmDialog(context.getParentFrame(this), p, message.toString(), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
				}
				if (confirmValue == JOptionPane.YES_OPTION) {
					// The context switch runs off the event thread so the progress window and
					// glass pane can repaint. Open sub-modules are closed first, matching the
					// warning the user just confirmed.
					worker = new SwingWorker() {

						public Object construct() {
							context.closeSubModules();
							try {
								if (vfcontext)
									changeVFContext(adc);
								else
									changeADContext(adc);

							} catch (Exception e) {
								logger.error("Error occurred in Changing VF/AD context", e);
							}
							return null;
						}
					};
					worker.start();
				} else {
					// On cancel, the combo goes back to the current context. The action event this
					// fires finds adc equal to the current name, so no second dialog appears.
					if (vfcontext)
						source.setSelectedItem(selectedVF);
					else
					source.setSelectedItem(currentADName);
				}
			}

		} else if (ev.getActionCommand().equalsIgnoreCase("System Monitor")) {
			showSystemMonitor();
		}
		else if (ev.getActionCommand().equalsIgnoreCase("Switch Status Policy")) {
			showSwitchStatusPolicyDialog();
		}
		else if ("F-N Port Mappings".equalsIgnoreCase(ev.getActionCommand())) {
			showActionDialog(ev.getActionCommand());
		}
		else if ("WWN-N Port Mappings".equalsIgnoreCase(ev.getActionCommand())) {
			showActionDialog(ev.getActionCommand());
		}
		else if ("N-Port Groups".equalsIgnoreCase(ev.getActionCommand())) {
			showActionDialog(ev.getActionCommand());
		}else if (ev.getActionCommand().equalsIgnoreCase("Advanced")) {
			// Basic and Advanced tell the main panel which mode to use, then close the View popup
			// and clear its selected state.
			context.getMainPanelObj().setCurrentModeIsBasic(false);
			viewMenu.setPopupMenuVisible(false);
			viewMenu.setSelected(false);
		}else if (ev.getActionCommand().equalsIgnoreCase("Basic")) {
			context.getMainPanelObj().setCurrentModeIsBasic(true);
			viewMenu.setPopupMenuVisible(false );
			viewMenu.setSelected(false);
		}else if (ev.getActionCommand().equalsIgnoreCase("Technical SupportSave")) {
				new SupportSaveDialog();
			
		}
		
	}

	private BlurGlassPane gp = null;
	private Component oldGP = null;

	/**
	 * busy=true installs the blur glass pane and busy=false restores the saved one. Calls must
	 * come in pairs, or the blur pane stays installed.
	 */
	public void setBusy(boolean busy) {
		context.setCursor(busy ? WAIT_CURSOR : DEFAULT_CURSOR);
		if (busy) {
			context.setGlassPane(gp);
			// Making the context visible after installing the glass pane lets the blur and wait
			// cursor take effect while the rebuild runs.
			context.setVisible(true);
		} else {
			gp.setVisible(false);
			context.setGlassPane(oldGP);
		}
	}

	/**
	 * A null adc reloads the explorer without changing the AD. A named AD is first applied through
	 * the application context. Either way, the main panel is saved, destroyed, rebuilt and
	 * restarted behind a progress window.
	 */
	public void changeADContext(String adc) throws Exception {
		
		SwitchExplorerMainPanel mainPanel = context.getMainPanelObj();

		if (adc != null) {
			logger.info("Changing AD context to " + adc);
		} else {
			logger.info("AD context was changed from other sources. Refresh Switch Explorer...");
		}

		// This sets the cursor on this panel, while setBusy sets it on the context. The finally
		// block restores only this one.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		BProgressWindow monitor = null;
		try {
			// c is the ADContext object read before the change. The second log line prints the
			// same reference.
			ADContext c = AccessController.getContext().getADContext();
			logger.info("current adc = " + c);
			Frame mainFrame = context.getParentFrame(this);
			if (adc != null) {
				monitor = new BProgressWindow("Changing AD Context", "Switch Explorer", mainFrame);
			} else {
				monitor = new BProgressWindow("Reloading AD Context", "Switch Explorer", mainFrame);
			}

			this.setBusy(true);
			// Three progress steps are declared, and the progress is advanced twice before stop.
			monitor.start(3);
			monitor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (adc != null) {
				context.getAppContext().changeContext(adc);
			}
			logger.info("new adc = " + c);
			monitor.increaseProgress();
			monitor.setActivity("Loading Switch Explorer");

			// Alerts are cleared and preferences saved before destroy, because destroy and clear
			// discard the panel's state. The rebuild then uses the current HA hardware wrapper.
			SwitchAlertModel.clear();
			mainPanel.savePreferences();
			// Preferences are saved before the main panel is torn down, then restored into the
			// rebuilt panel.
			mainPanel.destroy();
			mainPanel.clear();

			mainPanel.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
			mainPanel.buildFrontUI();
			mainPanel.restorePreferences();

			JScrollPane scrollPane = new JScrollPane(mainPanel);

			// The content pane is replaced with a scroll pane around the rebuilt main panel. In
			// application mode the frame's own content pane is replaced too.
			context.getContentPane().removeAll();
			context.getContentPane().setLayout(new BorderLayout());
			context.getContentPane().add(BorderLayout.CENTER, scrollPane);
			context.getContentPane().add(scrollPane);
			context.repaint();
			context.getContentPane().repaint();
			context.getContentPane().validate();
			context.getRootPane().repaint();
			context.getRootPane().validate();

			if (context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER, scrollPane);
			}

			mainPanel.start();

			monitor.increaseProgress();
			monitor.setActivity("Loading Switch Model");
			// In the AD path the switch model is reloaded after the UI rebuild, and preferences
			// are restored a second time. The VF path reloads before buildFrontUI.
			AdvSwitchFactory.getInstance().getSwitch(true);
			mainPanel.restorePreferences();
			setBusy(false);
			monitor.stop();
			System.gc();
		} catch (Exception e) {
			logger.error("Failed to change the AD context", e);
			if (monitor != null) {
				setBusy(false);
				monitor.stop();
			}

			JOptionPane.showMessageDialog(context, e.getMessage() + "Detail:\n" + ArrayUtil.toString(e.getStackTrace(), 1));
			throw e;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * Converts the chosen "id - name" label to a numeric id, applies it to the application
	 * context, waits for any security banner to close, then rebuilds the main panel like the AD
	 * path.
	 */
	public void changeVFContext(String vfc) throws Exception {
		SwitchExplorerMainPanel mainPanel = context.getMainPanelObj();

		if (vfc != null) {
			logger.info("Changing VF context to " + vfc);
		} else {
			logger.info("VF context was changed from other sources. Refresh Switch Explorer...");
		}
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		BProgressWindow monitor = null;
		try {
			// Combo entries have the form "id - name", so this keeps the id part. For example,
			// "128 - sw1" gives "128". The id is turned into a name and then back into an id
			// through the same session map.
			String switchName = vfc.split(" -")[0];
			String switchName1 = switchName.toString();
			String tempswitchNam = getSwitchName(switchName1);
			int tempSelectedVFId = getVF(tempswitchNam);
					
			Frame mainFrame = context.getParentFrame(this);
			if (vfc != null) {
				monitor = new BProgressWindow("Changing VF Context", "Switch Explorer", mainFrame);
			} else {
				monitor = new BProgressWindow("Reloading VF Context", "Switch Explorer", mainFrame);
			}

			this.setBusy(true);
			monitor.start(3);
			monitor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (vfc != null) {
				// The application context receives the numeric id produced by the split, the name
				// lookup and the reverse id lookup above.
				context.getAppContext().changeVFContext(tempSelectedVFId);
			}
			
			// showBanner blocks until the banner is fetched and the dialog is opened, so the wait
			// loop below sees the dialog it created.
			showBanner();

			// wait until the security banner dialog has been closed
			if (bannerDialog != null) {
				// This polls once a second until the banner dialog reports it has closed. It runs
				// on the SwingWorker thread, not the event thread, so the sleep does not freeze
				// the UI while the user reads the banner.
				do {
					Thread.sleep(1000);
					if (bannerDialog.dialogClose()) {
						bannerDialog = null;
					}

				} while (bannerDialog != null);
			}
			
			monitor.increaseProgress();
			monitor.setActivity("Loading Switch Explorer");
			
			SwitchAlertModel.clear();
			mainPanel.savePreferences();
			mainPanel.destroy();
			mainPanel.clear();
			
			// Unlike the AD path, the switch model is reloaded before buildFrontUI. setPlatform is
			// not called, and preferences are restored only once.
			AdvSwitchFactory.getInstance().getSwitch(true);
			mainPanel.buildFrontUI();
			
			JScrollPane scrollPane = new JScrollPane(mainPanel);
			
			context.getContentPane().removeAll();
			context.getContentPane().setLayout(new BorderLayout());
			context.getContentPane().add(BorderLayout.CENTER, scrollPane);
			context.getContentPane().add(scrollPane);
			context.repaint();
			context.getContentPane().repaint();
			context.getContentPane().validate();
			context.getRootPane().repaint();
			context.getRootPane().validate();
			if (context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER, scrollPane);
			}
			mainPanel.start();
			
			monitor.increaseProgress();
			monitor.setActivity("Loading Switch Model");
			mainPanel.restorePreferences();
			setBusy(false);
			monitor.stop();
			System.gc();
	
		} catch (Exception e) {
			logger.debug("changeVFContext", e);
			if (monitor != null) {
				setBusy(false);
				monitor.stop();
			}
			JOptionPane
					.showMessageDialog(context, e.getMessage() + "Detail:\n" + ArrayUtil.toString(e.getStackTrace(), 1));
			throw e;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}



	/**
	 * The banner dialog is reused across VF changes. The wait loop in changeVFContext sets it to
	 * null once it reports closed.
	 */
	private WTBannerDialog bannerDialog;
	private Thread bannerThread;

	/**
	 * Fetches the banner on its own thread and joins it, so the whole step runs synchronously for
	 * the caller, which is the context-change worker.
	 */
	private void showBanner() {
		Runnable bannerTask = new Runnable() {

			public void run() {
				try {
					Request switchRequest;

					// The request for securityBanner.html is sent with retries to the switch code
					// base. The parsed response is an iterator of attribute maps.
					switchRequest = new Request("securityBanner.html", null, null);

					Iterator response = SwitchUtil.parseInputStream(
							switchRequest.sendWithRetry(AdvSwitchFactory.getInstance().getCodeBase()).getData());
					if (response.hasNext()) {
						while (response.hasNext()) {
							HashMap banner = (HashMap) response.next();
							// The banner field is Base64 text. If several entries arrive, the last
							// one wins.
							secureBannerText = new String(Base64.decode((String)banner.get("banner")));
						}
					}
					logger.debug("Got the security banner");
				} catch (Exception e) {
					logger.error("exception while reading securebanner.html:", e);
				}
				try {

					// The banner dialog opens only for non-blank text. With an empty banner,
					// bannerDialog stays as it was.
					if (secureBannerText != null && secureBannerText.trim().length() > 0) {
						logger.debug("Security banner is set");
						if (bannerDialog == null) {
							bannerDialog = new WTBannerDialog(secureBannerText);
						} else {
							bannerDialog.setMessage(secureBannerText);
						}
						bannerDialog.setVisible(true);
						// The dialog stays on top so it is not hidden behind the progress window
						// while the worker waits for it to close.
						bannerDialog.setAlwaysOnTop(true);
					}
				} catch (Exception e) {
					logger.error("exception while launching security banner for a FID", e);
				}
			}
		};
		bannerThread = new Thread(bannerTask);
		bannerThread.start();
		try {
			// Joining makes showBanner return only after the banner has been fetched and
			// bannerDialog assigned. Without the join, the wait loop in changeVFContext could see
			// a null dialog and skip the wait.
			bannerThread.join();
		} catch (InterruptedException e) {
			logger.error("exception", e);
		}
	}

	/**
	 * Each state setter re-runs the Zone Admin and AD checks, since security affects both.
	 */
	public void setSecurityEnabled(boolean securityEnabled) {
		this.isSecurityEnabled = securityEnabled;
		showZoneAdminButton();
		showAD();
	}

	/**
	 * Example: with security on and the target switch not the FCS, the item is disabled. With
	 * security off it is enabled. Its visibility follows only the zoning license.
	 */
	private void showZoneAdminButton() {
		if (zoneMenuBtn == null)
			return;

		zoneMenuBtn.setVisible(isZALicensePresent);
		// Zone Admin stays enabled unless security is on and the target switch is not the FCS.
		zoneMenuBtn.setEnabled(!isSecurityEnabled || isTargetSwitchFcs);
		// render runs after visibility and enablement are set, so the access rules apply on top of
		// the license and security results.
		r_zoneMenuBtn.render();

	}

	/**
	 * Fabric Watch and System Monitor are both tied to the Fabric Watch license. The renderers
	 * then re-apply access on top of it.
	 */
	private void showFabricWatchButton() {
		fabricWatchMenuBtn.setVisible(this.isFWLicensePresent);
		systemMonitorMenuBtn.setVisible(this.isFWLicensePresent);
		r_fabricWatchMenuBtn.render();
		r_systemMonitorMenuBtn.render();
	}

	/**
	 * Each call constructs a new dialog and stores it. destroySwitchStatusPolicyWindow later hides
	 * and disposes the stored one.
	 */
	private void showSwitchStatusPolicyDialog() {
		
		try {
			// Status policy editing is refused while MAPS is enabled on the switch.
			if (!context.getSwitchModel().getMapsEnabled()) {
				switchStatusPolicyDialog = new SwitchStatusPolicyDialog(AwtUtil.getParentFrame(context));	
			}else{
				JOptionPane.showMessageDialog(this, mapsError, "MAPS Error", JOptionPane.ERROR_MESSAGE);
			} 
		} catch (Exception e) {
			logger.error("Failed to show the view", e);
		}
	}

	/**
	 * The MAPS check runs only when creating the dialog. An already open dialog is brought to the
	 * front without checking again.
	 */
	private void showSystemMonitor() {
		try {
			// Only one System Monitor dialog exists. Later calls bring the open one to the front.
			if (systemMonitorDialog == null) {
				if(context.getSwitchModel().getMapsEnabled()){
					JOptionPane.showMessageDialog(this, mapsError, "MAPS Error", JOptionPane.ERROR_MESSAGE);
					return;
				}else{
					systemMonitorDialog = new SystemMonitorDialog();
					systemMonitorDialog.setLocationRelativeTo(AwtUtil.getParentFrame(context));
					systemMonitorDialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent we) {
							destroySystemMonitorWindow();
						}

						// Refreshing restarts each time the dialog is activated.
						// destroySystemMonitorWindow stops it when the dialog closes.
						public void windowActivated(WindowEvent we) {
							systemMonitorDialog.startRefreshing();
						}
					});
					systemMonitorDialog.getCloseButton().addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							destroySystemMonitorWindow();
						}
					});
					
				}
			}
			// Reached both after creating the dialog and when one already exists.
			systemMonitorDialog.toFront();
		} catch (Exception e) {
			logger.debug("showSystemMonitor", e);
		}
	}

	private boolean isADCapable() {
		boolean adc = false;
		SessionContext ctx = AccessController.getContext().getSessionContext();
		// AD support counts only when SAN security is off.
		adc = SecureSANManager.getInstance().isSecurityEnabled() == false && ctx.isADCapable();

		return adc;

	}
	
	/**
	 * Reads the session's mode matrix. When this mode is on, the AD/LS selector is hidden in both
	 * places its visibility is set.
	 */
	private boolean isWTWithoutEGMLicense(){
		 return (AccessController.getContext().getModeContext()).getModeMatrix().isModeOn(EMMode.WTWithoutEGMLicense);
	}
	
	private boolean isVFEnabled(){
		SessionContext ctx = AccessController.getContext().getSessionContext();
		return ctx.isVFEnabled();
	}

	/**
	 * Refreshes the session from the SAN manager before the AD and VF checks. If that fails, the
	 * error is logged and the checks read the existing session.
	 */
	private void showAD() {
		SessionContext ctx = AccessController.getContext().getSessionContext();
		try {
			ctx.updateSession(SecureSANManager.getInstance().getSessionInfo());
		} catch (SecureSANException e) {
			logger.error("Error: show AD", e);
		}

		
		adMenuBtn.setVisible(isADCapable());
		adMenuBtn.setVisible(isADCapable());
		if (adPanel != null) {
			// Here the selector also needs the zoning license, unlike the first setup in
			// createStatusToolBar.
			adPanel.setVisible((isADCapable() || isVFEnabled()) && isZALicensePresent && !isWTWithoutEGMLicense());
		}
		r_adMenuBtn.render();
		if (r_adPanel != null)
			r_adPanel.render();

	}

	/**
	 * The handlers and dependent windows are released before the shared static models are cleared,
	 * so nothing still wired to the views runs against emptied caches.
	 */
	public void destroy() {
		logger.debug("Destorying...)");
		removeListeners();
		if (fanActionHandler != null)
			fanActionHandler.destroyFanWindow();
		if (powerActionHandler != null)
			powerActionHandler.destroyPowerWindow();
		thermoActionHandler.destroyThermoWindow();
		destroySystemMonitorWindow();
		destroySwitchStatusPolicyWindow();

		// Detaches the view models so the parser stops updating disposed views.
		if (switchParser != null) {
			switchParser.setStatusModel(null);
			switchParser.setFanModel(null);
			switchParser.setPowerIconModel(null);
			switchParser.setThermoModel(null);
			switchParser.setHaModel(null);
			switchParser = null;
		}
		menuBar = null;

		// These clear static caches shared across instances, so a new panel starts from empty
		// state.
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		PortController.clearInstance();
		logger.info("Destroy SwitchApplet " + this);
		// Removes this panel from the license handler's listeners.
		LicenseHandler.getInstance().removeWebLicenseListener(this);
		logger.info("Deregister SwitchApplet from License Handler");

		System.gc();

	}

	/**
	 * The refresher is stopped before dispose. The field is then set to null so the next
	 * showSystemMonitor builds a new dialog.
	 */
	public void destroySystemMonitorWindow() {
		if (systemMonitorDialog != null) {
			systemMonitorDialog.setVisible(false);
			systemMonitorDialog.destroyRefresher();
			systemMonitorDialog.dispose();
			systemMonitorDialog = null;
		}
	}

	/**
	 * Hides and disposes the last status policy dialog, then clears the field so a second call
	 * does nothing.
	 */
	public void destroySwitchStatusPolicyWindow() {
		if (switchStatusPolicyDialog != null) {
			switchStatusPolicyDialog.setVisible(false);
			switchStatusPolicyDialog.dispose();
			switchStatusPolicyDialog = null;
		}
	}

	/**
	 * Detaches the handlers attached by the three listener-wiring methods, from the same
	 * components, null-checking the same optional items.
	 */
	private void removeListeners() {
		logger.debug("Removing the listeners" );
		if (fanView != null)
			fanView.getButton().removeActionListener(fanActionHandler);
		thermoView.getButton().removeActionListener(thermoActionHandler);
		if (powerIconView != null)
			powerIconView.getButton().removeActionListener(powerActionHandler);
		if (fanMenuBtn != null)
			fanMenuBtn.removeActionListener(fanActionHandler);
		if (powerMenuBtn != null)
			powerMenuBtn.removeActionListener(powerActionHandler);
		tempMenuBtn.removeActionListener(thermoActionHandler);

		adminMenuBtn.removeActionListener(actionListener);
		if (hiAvailView != null) {
			hiAvailView.getButton().removeActionListener(actionListener);
			haMenuBtn.removeActionListener(actionListener);
		}
		pmMenuBtn.removeActionListener(actionListener);

		portAdminMenuBtn.removeActionListener(actionListener);
		if (iscsiMenuBtn != null)
			iscsiMenuBtn.removeActionListener(actionListener);
		
		if (fcrMenuBtn != null) 
		fcrMenuBtn.removeActionListener(actionListener);
		
		

		adMenuBtn.removeActionListener(actionListener);

		fabricWatchMenuBtn.removeActionListener(actionListener);

		statusView.getButton().removeActionListener(actionListener);
		statusMenuBtn.removeActionListener(actionListener);
		beaconMenuBtn.removeActionListener(beaconHandler);
		chassisBeaconMenuBtn.removeActionListener(chassisBeaconHandler);

		telnetMenuBtn.removeActionListener(actionListener);

		if (zoneMenuBtn != null)
			zoneMenuBtn.removeActionListener(fabricActionHandler);
		if (nameServerMenuBtn != null)
			nameServerMenuBtn.removeActionListener(fabricActionHandler);
		if (agDeviceDisplayMenuBtn != null)
			agDeviceDisplayMenuBtn.removeActionListener(fabricActionHandler);

	}

	/**
	 * The name is made absolute, so "fan_16.gif" resolves as "/fan_16.gif" from the classpath
	 * root. A missing resource returns null.
	 */
	private ImageIcon getImage(String name) {

		Object key = null;
		URL url = null;
		// Only icons that load successfully are cached. A missing resource is looked up again on
		// every call.
		if (imageTable.get(name) == null) {
			final String SEP = "/";
			try {
				url = getClass().getResource(SEP + name);

			} catch (Exception ex) {
				logger.error("Failed to open {0}", key);

				url = null;
			}

			if (url != null) {
				ImageIcon icon = new ImageIcon(url);
				imageTable.put(name, icon);
				return icon;
			}
			return null;
		} else {
			return imageTable.get(name);
		}
	}

	/**
	 * Gives each existing view's model to the parser so parsed switch data updates the views.
	 * destroy later clears the status, fan, power, thermo and HA models.
	 */
	public void setSwitchParser(SwitchParser switchParser) {
		this.switchParser = switchParser;
		if (statusView != null)
			this.switchParser.setStatusModel(statusView.getModel());
		if (fanView != null)
			this.switchParser.setFanModel(fanView.getModel());
		if (powerIconView != null)
			this.switchParser.setPowerIconModel(powerIconView.getModel());
		if (thermoView != null)
			this.switchParser.setThermoModel(thermoView.getModel());
		if (hiAvailView != null)
			this.switchParser.setHaModel(hiAvailView.getModel());
		if (beaconView != null)
			this.switchParser.setBeaconModel(beaconView.getModel());
		if(chassisBeaconView != null)
			this.switchParser.setChassisBeaconModel(chassisBeaconView.getModel());
		if (fabricWatchView != null)
			this.switchParser.setFabricWatchModel(fabricWatchView.getModel());

	}

	/**
	 * Re-runs both the Zone Admin check and the AD check, because the AD selector also requires
	 * the zoning license.
	 */
	public void setZALicensePresent(boolean isZALicensePresent) {
		this.isZALicensePresent = isZALicensePresent;
		showZoneAdminButton();
		showAD();

	}

	/**
	 * Updates only the Fabric Watch and System Monitor items.
	 */
	public void setFWLicensePresent(boolean isFWLicensePresent) {
		this.isFWLicensePresent = isFWLicensePresent;
		showFabricWatchButton();
	}

	/**
	 * Being the FCS matters only when security is on, where it keeps Zone Admin enabled.
	 */
	public void setTargetSwitchFcs(boolean isTargetSwitchFcs) {
		this.isTargetSwitchFcs = isTargetSwitchFcs;
		showZoneAdminButton();
		showAD();

	}
	
	/**
	 * Hides the AD/LS selector whatever the argument is.
	 */
	public void setSwitchManager(boolean isSwitchManager){
		adPanel.setVisible(false);
		adCombo.setVisible(false);		
	}

	/**
	 * Restores the auto refresh checkbox and interval from two fixed keys. createStatusToolBar
	 * must have created the refresh panel first.
	 */
	public void restorePreferences(WTPreferences properties, String contextPrefixKey) {
		properties.restore(getRefreshMainPanel().getRefreshCheckBox(), "switch.view.autointervalcb");
		properties.restore(getRefreshMainPanel().getRefreshIntervalField(), "switch.view.autointerval");
	}

	/**
	 * Saves the same two refresh controls under the keys restorePreferences reads.
	 */
	public void savePreferences(WTPreferences properties, String contextPrefixKey) {
		logger.info("Saving the Preferences ..");
		properties.save(getRefreshMainPanel().getRefreshCheckBox(), "switch.view.autointervalcb");
		properties.save(getRefreshMainPanel().getRefreshIntervalField(), "switch.view.autointerval");
	}

	/**
	 * Only the Tools menu's text triggers the beacon sync. Other menus using this listener are
	 * ignored.
	 */
	class ActionMenuLstener implements MenuListener {
		public void menuCanceled(MenuEvent e) {

		}

		public void menuDeselected(MenuEvent e) {
		}

		public void menuSelected(MenuEvent e) {
			try {
				Object evCommand = ((JMenu) e.getSource()).getText();
				if ("Tools".equalsIgnoreCase((String) evCommand)) {
					// sync the beacon menu items with the current beacon state
					if(beaconView.getModel().getState()==BeaconModel.STATE_ON){
						beaconMenuBtn.setSelected(true);
						beaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
					}
					else {
						beaconMenuBtn.setSelected(false);
						beaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
					}
					
					if(chassisBeaconView.getModel().getState()==BeaconModel.STATE_ON){
						chassisBeaconMenuBtn.setSelected(true);
						chassisBeaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
					}
					else {
						chassisBeaconMenuBtn.setSelected(false);
						chassisBeaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
					}

				}

			} catch (Exception hyperLinkButtonAction) {
				logger.error("Error in performing menu listener", hyperLinkButtonAction);
			}
		}
	}

	/**
	 * Builds one of the three AG dialogs on a worker thread, behind a new blur pane on the context
	 * root pane. This local gp is separate from the field used by setBusy.
	 */
	private void showActionDialog(String buttonActionStr) {
		final String _buttonActionStr = buttonActionStr;		
		final BlurGlassPane gp = new BlurGlassPane(context.getRootPane());
		// The dialog is built on a worker thread while the blur pane and wait cursor cover the
		// window. finished() removes both.
		SwingWorker dialogWorker = new SwingWorker() {

			public Object construct() {
				context.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				context.getRootPane().setGlassPane(gp);
				gp.setVisible(true);
				// Only the port group dialog is opened here with showModal. The two mapping
				// dialogs are only constructed.
				if("F-N Port Mappings".equalsIgnoreCase(_buttonActionStr)){
					fNPortMappingDlg = new MappingConfigurationDlg(context.getMainFrame(),"F-N Port Mapping Configuration");	
				}else if("WWN-N Port Mappings".equalsIgnoreCase(_buttonActionStr)){
					wwnMappingConfigDlg = new WWNMappingConfigurationDlg(context.getMainFrame(),"WWN-N Port Mapping Configuration");
				}else if("N-Port Groups".equalsIgnoreCase(_buttonActionStr)){
					portGroupCfgDlg = new PortGroupCfgDialog(context.getMainFrame(),"Port Group Configuration",500,400);
					portGroupCfgDlg.showModal();
				}
				return null;
			}

			// finished runs after construct returns and removes the blur and wait cursor that
			// construct set.
			public void finished() {
				gp.setVisible(false);
				context.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		dialogWorker.start();
	}

	/**
	 * Only PortGroupPolicy changes matter. They re-apply the enabled state of the N-Port items.
	 */
	public void modelChanged(ModelChangeEvent evt) {
		if (evt.getModel() instanceof PortGroupPolicy){
			setMenuItemStatus();
		}
	}
	
	/**
	 * Re-reads the policy from the factory and enables the three N-Port items only when it is not
	 * automatic. Any failure leaves them as they were.
	 */
	private void setMenuItemStatus() {
		try {
			Switch theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
			if(theSwitch.isAGEnabled()){
				com.obroren.web.ag.PortGroupPolicy pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
				nPortGroup.setEnabled(!pgp.isAutoEnabled());
				wwn_NPortMapping.setEnabled(!pgp.isAutoEnabled());
				f_NPortMapping.setEnabled(!pgp.isAutoEnabled());
			}
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Only the value 1 enables the Basic/Advanced switches. -1 and every other value disable them.
	 */
	public void disableModeButton(int selectedTabIndex) {
		basicMenuItem.setEnabled ((selectedTabIndex!= -1 )&& (selectedTabIndex== PORT_ADMIN_TABBED_INDEX) );
		advMenuItem.setEnabled((selectedTabIndex!= -1) && (selectedTabIndex== PORT_ADMIN_TABBED_INDEX));
	}

	/**
	 * The radio buttons are static and created in createMenuBar, so this must not be called before
	 * a panel has built its menu bar.
	 */
	public static void setSelectedMode(boolean value) {
		basicMenuItem.setSelected(value);
		advMenuItem.setSelected(!value);
		
	}

	public AutoRefreshPanel getRefreshMainPanel() {
		return refreshMainPanel;
	}

	public void setRefreshMainPanel(AutoRefreshPanel refreshMainPanel) {
		this.refreshMainPanel = refreshMainPanel;
	}
	
	/**
	 * Set by createStatusToolBar. The preference methods need it to be non-null.
	 */
	private AutoRefreshPanel refreshMainPanel;
	
	 /**
	  * These hold the most recently created AG dialogs, one field per kind, each replaced on the
	  * next open.
	  */
	 PortGroupCfgDialog portGroupCfgDlg;
	 WWNMappingConfigurationDlg wwnMappingConfigDlg;
	 MappingConfigurationDlg fNPortMappingDlg;
	 BProgressWindow window;

}
