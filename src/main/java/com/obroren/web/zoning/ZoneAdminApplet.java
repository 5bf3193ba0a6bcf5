/*
 * Runs the zone-administration user interface, either as an applet inside a browser page or as a
 * standalone window that initApplication wraps in ZoneAdminFrame. init and initModule build the
 * status bar, menus and a split pane whose right side is a CardLayout holding the basic-zones card
 * and, when allowed, a traffic-isolation card. They load the fabric through the shared
 * ZoneAdministration instance and then follow session, switch-time and transaction events. Menu
 * actions are inner classes that confirm with the user, recheck the session through
 * reEstablishSession, set the configuration to enable on the Fabric document and pass a numeric
 * commit type to doCommit. doCommit works on a worker thread and brings the locally recorded
 * enabled configuration and raw data in line with the switch reply. The isWebToolsUser flag
 * chooses between the two launch modes throughout, and initModule must finish before any menu
 * field is used.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.components.BTextArea;
import com.obroren.common.ui.components.ShadowedIcon;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.web.zoning.tizone.TICommonUtility;
import com.obroren.web.zoning.tizone.TIZoneAdminPanel;
import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeEvent;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.web.zoning.transaction.ZoningTransactionWizard;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg;
import com.obroren.web.zoning.wizards.devicealias.DefineDeviceAliasWizardDlg;
import com.obroren.web.zoning.wizards.remofflinedevice.RemoveOfflineDevicesWizardDlg;
import com.obroren.web.zoning.wizards.rplofflinedevice.ReplaceOfflineDevicesWizardDlg;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ZoneAdminApplet extends WTApplet
			implements	ZoneAdminTxnViewer,
						ZoneAdminViewer,
						ZoneTxnInfoChangeListener,
						ZoneConstants,
						SwitchTimeInfoListener {
	/**
	 * One logger for the class, shared by instances and by static helpers such as
	 * isAdUnawareFabric and getMessageForErrorCode.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(ZoneAdminApplet.class);

	/**
	 * Key/value pairs that populateParameters rebuilds on every initModule and hands to
	 * admin.setParameters.
	 */
	protected Hashtable parameters = null;
	/**
	 * Shared ZoneAdministration created in initModule. destroy sets it to null, and so does
	 * closeWin in the browser path, so any later call on it depends on neither of those having
	 * run.
	 */
	protected ZoneAdministration admin = null;
	/**
	 * Basic-zones editing panel built in createMainPanel. destroy saves its selected tab, disposes
	 * it and clears the reference.
	 */
	protected ZoneAdminPanel adminPanel = null;

	/**
	 * Commit and event log. initModule creates one instance, but createLowerPanel replaces it with
	 * the instance it places in msgPane, and appendMessage writes to that second instance.
	 */
	private JTextArea messageBox = null;

	/**
	 * Built in initModule as a WTStatusBar. customizeMenuAndStatusBar and updateAdNameInStatusBar
	 * cast it back to that type to reach the admin-domain label.
	 */
	private BStatusBar bStatusBar = null;

	/**
	 * Shows the localized name of the current zoning view. createMainPanel replaces the instance
	 * made in initModule, and zoneModeChanged writes to the replacement.
	 */
	private JLabel zoningModeLabel = null;
	/**
	 * Holds the effective configuration text written by updateEnabledCfgLabel.
	 * isCopyEffZoneApplicable compares it with "None" ignoring case.
	 */
	private JLabel effectiveCfgLabel = null;
	/**
	 * Icon button beside the effective-configuration text. Clicking it opens the active
	 * configuration dialog through ShowActiveCfgMouseListener.
	 */
	private JButton effectiveCfgBtn = null;
	/**
	 * Status-bar icon that setRefreshOn swaps between the animated and still refresh icons.
	 * Clicking it starts a zoning refresh.
	 */
	private JLabel refreshLabel = null;

	protected JPanel statusPanel;
	private JPanel rightComponent = null;
	/**
	 * Switches rightComponent between cards registered under the exact names "Basic Zones" and
	 * "Traffic Isolation Zones". Every show call must use the same strings.
	 */
	private CardLayout layout = null;

	/* File Menu item */
	protected JMenuBar menuBar = null;
	/**
	 * createMenuBar relabels this menu "Print" with mnemonic P. In standalone mode it also holds
	 * the Save Zone Database submenu.
	 */
	private JMenu fileMenu = null;
	private JMenu editMenu = null;
	private JMenu viewMenu = null;
	private JMenu actionsMenu = null;
	private JMenu toolsMenu = null;
    /**
     * Submenu for the default zone access mode. updateDefaultZoneMenu, customizeMenuAndStatusBar
     * and customizeMenusForOZ each set its enabled state, so whichever runs last decides it.
     */
    private JMenu default_ModeMenu = null;
	private JMenu saveZoneDBMenu;
	/**
	 * Set by updateEnabledCfgLabel when the switch reports the default mode as noaccess. doCommit
	 * reads it after a clear-all or disable commit to choose how the raw data is rebuilt.
	 */
	private boolean defModeNoAccess = false;
	private static IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Most recent switch time text. switchTimeInfoChanged and getLatestSwitchTime update it, and
	 * log messages print it.
	 */
	protected String switchTime;

	JScrollPane msgPane = null;
	/**
	 * Set by closeWin just before it navigates away in browser mode. From then on
	 * isWarnDlgRequired stops reporting unsaved changes.
	 */
	boolean isDisposeCalled = false;

	private JMenuItem enableItem;
	private JMenuItem disableItem;
	private JMenuItem saveItem;
	private JMenuItem clearItem;
	private JMenuItem addUnzonedItem;
	private JMenuItem removeOffineDeviceItem;
	private JMenuItem deviceAliasItem;
	private JMenuItem replaceOfflineDeviceItem;
	private JMenuItem noAccessItem;
	private JMenuItem allAccessItem;
	/**
	 * These edit items are public and static, so they can be reached without an instance. Each
	 * createMenuBar call overwrites them with the newest items.
	 */
	public static JMenuItem addWWNItem;
	public static JMenuItem deleteWWNItem;
	public static JMenuItem replaceWWNItem;
	private JMenuItem mcdtSafeZoneItem;
	private JMenuItem mcdtDefaultZoneItem;
	private JMenuItem printItem;
	private JMenuItem closeItem;
	private JMenuItem searchItem;
	private JMenuItem refreshZoneItem;
	private JMenuItem refreshFabricItem;
	private JMenuItem aboutItem;
	private JMenuItem activeCfgItem;
	private JMenuItem resourceViewItem;
	private JMenuItem compareItem;
	private JMenuItem launchWizardItem;

	/**
	 * Maps each access-controlled button or menu item to its DefaultUIContextRenderer. updateMenus
	 * fills it on its first call and later only replays render on the stored entries.
	 */
	private Map r_menuItemMap = new HashMap();

	/* Save Zone Database Menu */
	private JMenuItem saveToFabricItem;
	private JMenuItem saveAndEnableToFabricItem;
	private JMenuItem saveToOfflineRepoItem;
	private JMenuItem compareMergeItem;

    /**
     * Animated icon that stays in the status bar after the switch reports a zoning change that has
     * not yet been loaded.
     */
    private static final ImageIcon refreshOnIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
			ProgramResource.class.getResource("images/refresh_animated_1.gif")));

	/**
	 * Still icon shown when no unloaded switch change is pending, and the initial icon set by
	 * createLowerPanel.
	 */
	private static final ImageIcon refreshOffIcon = (ImageIcon) imageManager.getIcon("widgets/refresh_sat_2.gif");
	private static final ImageIcon diffOffIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
			ProgramResource.class.getResource("images/tool_view_effectiveconfig_26.gif")));

    /**
     * Becomes true only at the end of a full initModule run. refresh skips the mode, menu and
     * interop updates until then.
     */
    private boolean initDone = false;

	private boolean pollingOn = false;	 // true - switch polling is on, false - otherwise

	/* Reconciliation related changes */
	private boolean canReconcileDB = false;

	/**
	 * Static, so its content outlives a single applet instance in the same JVM. appendMessage adds
	 * every line, initModule replays it into the new message box, and shutDownApplication empties
	 * it.
	 */
	private static StringBuffer STATIC_BUFFER = new StringBuffer();

	/**
	 * Indeterminate bar inside progressBarPanel. showProgressBar always toggles the bar and the
	 * panel together.
	 */
	private JProgressBar progressBar;

	private JPanel progressBarPanel;

	/**
	 * Startup progress window. It must be assigned before init runs, because initModule and
	 * setProgress call it without a null check.
	 */
	public BProgressWindow progressWindow;

	/**
	 * Link button for the traffic-isolation card. createMainPanel and zoneModeChanged enable or
	 * disable it from the interop mode, the admin domain and the primary-FCS state.
	 */
	BButton tiZoneBtn;

	/*
	 * ZET Launch Update - Start
	 */
	public static final String APP_USER = System.getProperty("fmuser.name");

	/**
	 * isAdUnawareFabric compares this value with the number that follows the first character of a
	 * version string.
	 */
	private static final int AD_AWARE_FABRIC_VERSION = 520;   // Required Firmware version to have Admin Domain feature

	/* Properties File */
	private static ResourceBundle bundle = ProgramResource.getBundle();

	private int deactivatedCount = 0;

	/* default is true always */
	protected boolean isWebToolsUser = true;

	/**
	 * Standalone window created by initApplication. It stays null in browser mode, and
	 * getTopMostFrame then falls back to the parent frame of the applet.
	 */
	private ZoneAdminFrame mainFrame = null;

	/**
	 * Describes the database being edited in standalone mode: live or offline, rollback flag, seed
	 * switch and admin domain. Reads of it are mostly guarded by !isWebToolsUser checks that
	 * short-circuit in browser mode.
	 */
	private ZoneDatabase dbAttributes;

	/**
	 * Explicit dirty flag for offline standalone databases. RefreshFabric and setDirty set it;
	 * when it is true, isDirty() returns true without comparing data and shutDownApplication saves
	 * to the repository.
	 */
	private boolean isDirty = false;

	/**
	 * Set by handleFatalException. In standalone mode it makes initModule return at once and makes
	 * initApplication report failure.
	 */
	protected boolean fatalExceptionEncountered = false;
	/* ZET Launch - Update - End */

	private String refreshTooltip = "";
	/**
	 * Written by updateDefaultZoneMenu and read later on the event thread. The tooltip applied
	 * there is therefore the last value written before the queued task ran.
	 */
	private String toolTipText = "";

	/* For management of huge Zone DBs */
	private BProgressWindow hugeZoneDbSaveProgressBar;

    /**
     * Left status-bar label naming the first active interop mode among the three checked, or empty
     * when none is on.
     */
    private JLabel interopModeLabel;
    /**
     * Prefix used as the default-mode tooltip whenever updateDefaultZoneMenu disables that
     * submenu.
     */
    private static final String NO_ACCESS_TOOLTIP="[No-Access] ";

	//// TIZone related changes
	private BPanel leftOptionPanel;
	/**
	 * Created only when createMainPanel allows traffic-isolation zones. Otherwise it stays null,
	 * which is why most uses check it first.
	 */
	private TIZoneAdminPanel tiZonePanel;
	/**
	 * Tracks which card is showing. destroy saves it under "zone.mode" and createMainPanel reads
	 * it back at the next start.
	 */
	private boolean isInTIZonePanel = false;
	private String nonETIZonePlatformMessage = "Defined Zone DB contains Enhanced TIZone but the fabric does not support Enhanced TIZone.";

	/*
	 *  Constructors
	 */

	public ZoneAdminApplet() {
		// Registers this applet under the ZoneAdmin module of WTApplet.
		super(WTModule.ZoneAdmin);
	}

	/**
	 * Sets the activity text on progressWindow and advances it by one step. initModule calls it
	 * once per startup stage.
	 */
	public void setProgress(String progress) {
		progressWindow.setActivity(progress);
		progressWindow.increaseProgress();
	}

	/**
	 * Sets the code base on AdvSwitchFactory before WTApplet.init runs, then builds the module.
	 * initModule sets the code base a second time.
	 */
	public void init() {
		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
		super.init();
		initModule();
	}

	/**
	 * The submenu is enabled only for a user in admin domain 0 whose definedADList, split on
	 * commas, has at most two entries; otherwise it is disabled and the no-access tooltip is used.
	 * Example: "0,1,2" gives three entries and disables it, while a missing list leaves vec null
	 * and, in domain 0, enables it. An exception is logged, and the tooltip task below still runs
	 * with the last toolTipText.
	 */
	private void updateDefaultZoneMenu(Map info) {
		Vector vec = null;
		try {
			String[] list = null;
			String s = (String) info.get("definedADList");
			if (s != null) {
				list = s.split(",");
				}
			vec = getUserEffectiveADVector(list);
			if(AccessController.getContext().getADContext().getADId()!= 0) {
				default_ModeMenu.setEnabled(false);
				toolTipText = NO_ACCESS_TOOLTIP;
			}
			else if(vec!=null && vec.size() > 2)	{
				default_ModeMenu.setEnabled(false);
				toolTipText = NO_ACCESS_TOOLTIP;
			}
			else	{
				default_ModeMenu.setEnabled(true);
				toolTipText = "Set default zone access mode";
			}
		} catch (Exception e) {
			logger.error("Error: Updating the default zone menu", e);
		}

		// invokeLater runs the repaint and tooltip change on the event dispatch thread whatever
		// thread the caller is on. The Thread subclass only serves as a Runnable, so no new thread
		// is started.
		SwingUtilities.invokeLater(new Thread(){
			@Override
			public void run() {
				default_ModeMenu.repaint();
				default_ModeMenu.setToolTipText(toolTipText);
			}
		});
    }

	/**
	 * Sorts the caller's array in place and copies it into a Vector, so the order of the array the
	 * caller passed in changes. A null input returns null, which updateDefaultZoneMenu treats as a
	 * short list.
	 */
	private Vector getUserEffectiveADVector(String[] list) {
		logger.debug("In effective AD array=" + ArrayUtil.toString(list));
		Vector vec = null;
		if(list!=null)	{
			Arrays.sort(list);
			vec = new Vector(list.length);
			for(int i=0; i<list.length; i++)	{
				vec.add(list[i]);
			}
			logger.debug("Out effective AD vector={0}", vec);
		}
		return vec;
	}

	/**
	 * Order matters. First this applet and its settings are registered with ZoneAdministration and
	 * the labels and status bar are built. Then admin is created, the fabric is loaded and the
	 * primary-switch and license checks run. Only then are the menus and panels built, because
	 * they need admin. Early returns leave initDone false.
	 */
	public void initModule() {
		// In standalone mode, a fatal error already reported through handleFatalException skips
		// the whole initialization.
		if (!isWebToolsUser && fatalExceptionEncountered) {
			return;
		}

		if (!isWebToolsUser) {
			customizeLookAndFeel();
		}
		ZoneAdministration.setVersion(getParameter(PARAM_VERSION));
		ZoneAdministration.setZoneApplet(this);

		ZoneAdministration.setWebToolsUser(isWebToolsUser);

		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

		// Advances the window once by itself; the setProgress call that follows advances it again.
		progressWindow.increaseProgress();

		setProgress("Initializing user interface ...");

		// createLowerPanel replaces this text area, so only the later instance is displayed.
		messageBox = new JTextArea("Switch Commit Messages:\n", 4, 20);

		this.zoningModeLabel = new JLabel();
		this.effectiveCfgLabel = new JLabel("none  ");
		this.effectiveCfgBtn = new JButton();
		this.refreshLabel = new JLabel();

		effectiveCfgBtn.setContentAreaFilled(false);
		effectiveCfgBtn.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		effectiveCfgBtn.setFocusPainted(false);
		effectiveCfgBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// createMenuBar creates these menus again, and only those later instances are attached to
		// the user interface.
		this.menuBar = new JMenuBar();
		this.fileMenu = new JMenu("File");
		this.editMenu = new JMenu("Edit");
		this.viewMenu = new JMenu("View");
		this.actionsMenu = new JMenu("Zoning Actions");
		this.default_ModeMenu = new JMenu("Set Default Mode");

		// showProgressBar needs both the bar and its panel, so both are created before it is
		// called.
		progressBar = new JProgressBar();
		progressBarPanel = createProgressPanel();
		showProgressBar(false);

		// Only the first active mode wins, in the order the checks appear below; when none of the
		// three is on, the label text is empty.
		String interopMode = "";
		if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric))	{
			interopMode = EMMode.McDATAFabric.getDisplayName();
		}
		else if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))	{
			interopMode = EMMode.McDATAOpenFabric.getDisplayName();
		}
		else if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric))	{
			interopMode = EMMode.OpenFabric.getDisplayName();
		}
		interopModeLabel = new JLabel(interopMode);
		JComponent [] left = { interopModeLabel };
		// The interop label goes on the left of the status bar and the refresh icon on the right.
		this.bStatusBar = new WTStatusBar(left,new JComponent[]{this.refreshLabel});
		bStatusBar.setPreferredSize(new Dimension(10, 28));

		// The cached time is read before SwitchTimeInfoHandler.init is called with the code base.
		// The listener registered next keeps switchTime current through switchTimeInfoChanged.
		switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		SwitchTimeInfoHandler.init(getCodeBase());
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);

		getContentPane().setLayout(new BorderLayout());
		/*
		 *	Initializing objects
		 */
		setProgress("Loading fabric information ...");
		// Uses bStatusBar, which must already exist at this point.
		displayStatusMessage("Loading information from Fabric...");

		// The applet passes itself in all three viewer and listener roles. Every later admin call
		// depends on the instance created here.
		this.admin = ZoneAdministration.createInstance(this,  this, this, getCodeBase());

		/************* ZET Launch related updates - Start **************/
		if (!isWebToolsUser) {
			// In standalone mode the database attributes supplied by initApplication are attached
			// to the document before admin.init runs.
			admin.getDocument().setZoneDbAttributes(dbAttributes);
		}
		/************* ZET Launch related updates - End **************/
		populateParameters();

		/*
		 *	getting data from the fabric
		 */
		try {
			setProgress("Processing fabric details ...");
			// A negative result from admin.init ends initialization with no message, leaving menus
			// unbuilt and initDone false.
			if (admin.init() < 0) {
				return;
			}
		    // Throws NotPrimarySwitchException when this switch is not the primary switch of a
		    // secured fabric; that case is handled below.
		    admin.checkPrimarySwitch();

		} catch (AuthenticationFailedException e) {
			// An authentication failure is only logged, and initialization continues to the
			// license check.
			logger.error("Error:", e);
	    } catch (NotPrimarySwitchException e) {
	    	logger.error("No primary switch exception:", e);

		    String msg = "This switch is not a Primary FCS switch in a secured fabric.\n" +
		    			 "Please launch Zone Administration from the Primary FCS switch.";
		    JOptionPane.showConfirmDialog(
			        getRootPane(), msg,
					"Not Primary FCS Switch", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);

		    // Browser mode leaves through closeWin. Standalone mode goes through
		    // shutDownApplication, which still asks the user to confirm.
		    if (isWebToolsUser) {
		    	closeWin();
		    } else {
		    	shutDownApplication();
		    }

		    return;
		}

		ZoneAdministration.setIsNameServer(false);

		// Without a zoning license the user is told so and the module closes the same way as in
		// the not-primary case.
		if (!admin.isZoneLicensed()) {
			String msg1 = "This switch does not have a Zoning License key.\n"
				+ "You must have a Zoning License key to administrate\n";

			String msg = msg1 + "fabric zoning.";
			JOptionPane.showConfirmDialog(
				getRootPane(), msg,
				"No Zoning License", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);

			if (isWebToolsUser) {
				closeWin();
			} else {
				shutDownApplication();
			}
			return;
	    }

		setProgress("Loading information from fabric ... Done");
		displayStatusMessage("Loading information from Fabric... Done");

		// Zoning type 1 is used in interop mode and 3 otherwise. The value indexes zoneModeNames,
		// so 1 shows DEVICES_ONLY and 3 shows FABRIC_VIEW.
		admin.getAppCfg().setZoningType(admin.getInteropMode() ? 1 : 3);

		setProgress("Initializing user interface (Menus) ...");
		// Menus must exist before createMainPanel, which puts menuBar at the top of the basic
		// card, and before updateEnabledCfgLabel, which toggles menu items.
		createMenuBar();

		setProgress("Initializing user interface ...");
		getContentPane().add(createMainPanel(), BorderLayout.CENTER);
		getContentPane().add(createLowerPanel(), BorderLayout.SOUTH);

		setProgress("Initializing user interface (Listeners) ...");
		// Clicking the refresh icon asks to reload the zone database; clicking the
		// effective-configuration button shows the active configuration.
		refreshLabel.addMouseListener(new RefreshZoningMouseListener());
		effectiveCfgBtn.addMouseListener(new ShowActiveCfgMouseListener());

		effectiveCfgBtn.setIcon(ZoneAdminPanel.PRINT_ICON);
		effectiveCfgBtn.setRolloverEnabled(true);
		effectiveCfgBtn.setRolloverIcon(new ShadowedIcon(ZoneAdminPanel.PRINT_ICON));

		setProgress("Initializing enabled zone configuration ...");
		// Parses the active zone information from the switch to fill the label and set the
		// default-mode and Disable items.
		updateEnabledCfgLabel();

		// The buffer is non-empty only if messages were appended since the last
		// shutDownApplication, for example by an earlier instance in the same JVM.
		if (STATIC_BUFFER.toString().length() != 0) {
			messageBox.append(STATIC_BUFFER.toString() + "\n");
		}

		setProgress("Initialization done.");
		appendMessage("Zone Admin opened at " + switchTime);
		// The first call builds the permission renderers for the menu items created above.
		updateMenus();

		// Set only after a complete startup. The not-primary, license and admin.init failure paths
		// return before reaching it.
		initDone = true;

		// Only browser mode makes the applet visible here.
		if (isWebToolsUser) {
			setVisible(true);
		}

		//Check for zeros in the ZoneDB
		if(admin.getDocument().hasZeroWWNEntries())	{
			// Lists the all-zero WWN entries that the document found so the user can remove them.
			// The dialog is informational and does not stop startup.
			BTextArea jpl = new BTextArea(true);
			jpl.setEditable(false);
			jpl.setWrapStyleWord(true);
			jpl.setCaretPosition(0);
			jpl.setText(admin.getDocument().getAllZeroWWNEntries());
			jpl.setScrollPanePreferredSize(new Dimension(400, 200));

			BPanel panel = new BPanel();
			panel.add(new JLabel("The Zone database loaded from the switch has following invalid entries:"), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(jpl.getTextAreaWithCustomHeader(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(new BFlexTextLabel("You may remove these invalid entries by selecting them and clicking on 'Remove Member' button."), BPanel.H_FILLER_CONSTRAINTS);
			JOptionPane.showMessageDialog(getTopMostFrame(), panel, "Invalid Members", JOptionPane.INFORMATION_MESSAGE);
		}

        /*
     	 *	adding the required listener to display the AD vector change appropriately
     	 */
     	SecureSANManager sm = SecureSANManager.getInstance();
     	// Only userADListChanged does any work: it recomputes the default-mode submenu from the
     	// session info in the event. The other callbacks are empty.
     	sm.addSessionEventListener(new SessionEventListener(){

			public void userADListChanged(SessionEvent evt) {
				updateDefaultZoneMenu(evt.getSessionInfo());
			}
			public void sessionInvalid(SessionEvent evt) {
			}
			public void adChanged(SessionEvent evt) {
			}
			public void userVFListChanged(SessionEvent evt) {
			}
			public void vfChanged(SessionEvent evt) {
			}
			public void vfEnabledChanged(SessionEvent evt) {
			}
		});
     	try {
     		// First evaluation with the current session info. A failure is logged and the submenu
     		// keeps the state it already has.
     		updateDefaultZoneMenu(sm.getSessionInfo());
     	} catch (Exception e) {
     		logger.error("Error occurred", e);
     	}
		// If the user accepts importing the effective configuration, it is copied into the defined
		// database. A zoning refresh is then queued on the event thread and runs after
		// initialization returns.
		if (isCopyEffZoneApplicable()) {
			admin.copyActiveCfgToDefined();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refreshZoning();
				}
			});
		}
	}

	/**
	 * Asks the user only when the McDATAFabric mode is on and the effective label is not "None"
	 * (ignoring case). The question is asked either when the defined database has no zones and no
	 * configurations, or when it has at least one zone. Defined data with configurations but no
	 * zones matches neither branch and returns false without asking. Only a Yes answer returns
	 * true.
	 */
	public boolean isCopyEffZoneApplicable() {
		boolean requestCopyEff = false;
		if(!AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)){
			return requestCopyEff;
		}
		ZoneInfo info = admin.getZoneInfo();
		String copyMsg = "Import a copy of current effective configuration <" + effectiveCfgLabel.getText() + "> ? ";
		if (info != null) {
			// case1:  defined empty and effective not empty, effective should be imported.
			if (info.getZoneArray().length == 0 && info.getCfgArray().length == 0) {
				if( !"None".equalsIgnoreCase(effectiveCfgLabel.getText()) ) {
					String msg = ZoneAdminApplet.saveActiveMsg_defined_empty+copyMsg;
					int ret = JOptionPane.showConfirmDialog(this, msg, "Copy Effective Zone Configuration", JOptionPane.YES_NO_OPTION);
				    if (ret == JOptionPane.YES_OPTION) {
				    	requestCopyEff = true;
				    } else {
						requestCopyEff = false;
				    }
				}
			}
			//case2:  defined not empty and effective not empty, prompt to import active
			else if (info.getZoneArray().length > 0) {
				if( !"None".equalsIgnoreCase(effectiveCfgLabel.getText()) ){
					String msg = ZoneAdminApplet.saveActiveMsg_defined_nonempty+copyMsg ;
					int ret = JOptionPane.showConfirmDialog(this, msg, "Copy Effective Zone Configuration", JOptionPane.YES_NO_OPTION);
					if (ret == JOptionPane.YES_OPTION) {
				    	requestCopyEff = true;
				    } else {
						requestCopyEff = false;
				    }
				}
			}
		}
		return requestCopyEff;
	}


	/**
	 * Returns the label text, which can carry trailing spaces, as in the initial "none  ".
	 */
	public String getEffectiveCfgStr(){
		return effectiveCfgLabel.getText();
	}

	/**
	 * Passing true starts the indeterminate animation and shows the panel; false stops it and
	 * hides the panel.
	 */
	public void showProgressBar(boolean visible) {
		progressBar.setIndeterminate(visible);
		progressBarPanel.setVisible(visible);
	}

	/**
	 * Each of these getters builds a new action item, separate from the items placed in the menus,
	 * so state set on the menu items does not carry over to the returned ones.
	 */
	public JMenuItem getPrintSummary() {
		return new Summary();
	}

	public JMenuItem getPrintEffectiveZone() {
		return new ShowActiveCfg();
	}

	public JMenuItem getResourceViewType() {
		return new ResourceViewType();
	}

	public JMenuItem getRefreshZone() {
		return new RefreshZone();
	}

	public JMenuItem getRefreshFabric() {
		return new RefreshFabric();
	}

	public JMenuItem getEnableConfig() {
		return new EnableCfg();
	}

	public JMenuItem getSaveConfig() {
		return new Save();
	}

	public JMenuItem getClearConfig() {
		return new ClearAll();
	}

	/**
	 * Rebuilds the whole menu bar and reassigns every menu-item field. Standalone mode adds the
	 * Save Zone Database submenu and Compare/Merge but no plain Save item, so saveItem stays null
	 * there. Browser mode leaves saveZoneDBMenu, saveAndEnableToFabricItem and compareMergeItem
	 * null.
	 */
	private void createMenuBar() {
		this.menuBar = new JMenuBar();
		this.fileMenu = new JMenu("Print");
		this.editMenu = new JMenu("Edit");
		this.viewMenu = new JMenu("View");
		this.actionsMenu = new JMenu("Zoning Actions");
		this.default_ModeMenu = new JMenu("Set Default Mode");

		fileMenu.setMnemonic('P');
		editMenu.setMnemonic('E');
		viewMenu.setMnemonic('V');
		actionsMenu.setMnemonic('A');

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(viewMenu);
		menuBar.add(actionsMenu);

		// The save submenu sends the database to the fabric, sends and enables it, or stores it in
		// the offline repository; each choice is its own action class.
		if (!isWebToolsUser) {
			saveZoneDBMenu = new JMenu(bundle.getString("SAVE_ZONE_DB"));
			saveZoneDBMenu.setToolTipText(bundle.getString("SAVE_ZONE_DB_TOOLTIP"));
			saveZoneDBMenu.setMnemonic('S');
			fileMenu.add(saveZoneDBMenu);

			saveToFabricItem = saveZoneDBMenu.add(new SaveToFabric());
			saveAndEnableToFabricItem = saveZoneDBMenu.add(new SaveAndEnableToFabric());
			saveZoneDBMenu.addSeparator();
			saveToOfflineRepoItem = saveZoneDBMenu.add(new SaveToOfflineRepo());
			fileMenu.addSeparator();
		}

		activeCfgItem = fileMenu.add(new ShowActiveCfg());

		addWWNItem = editMenu.add(new AddWWN());
		deleteWWNItem = editMenu.add(new DeleteWWN());
		replaceWWNItem = editMenu.add(new ReplaceWWN());

		editMenu.addSeparator();
		searchItem = editMenu.add(new SearchMember());

		resourceViewItem = viewMenu.add(new ResourceViewType());
		viewMenu.addSeparator();

		// refreshTooltip must be set before RefreshZone is constructed, because that constructor
		// reads the field as its tooltip key.
		if (!isWebToolsUser && !dbAttributes.isLive()) {
			refreshTooltip = "REFRESH_OFFLINE_ZONE_TOOLTIP";
		} else {
			refreshTooltip = "REFRESH_ZONE_TOOLTIP";
		}
		refreshZoneItem = viewMenu.add(new RefreshZone());
		refreshFabricItem= viewMenu.add(new RefreshFabric());
		if (isWebToolsUser) {
		}

		// Enable always comes first in Zoning Actions. Standalone mode places Compare/Merge
		// between it and Disable.
		enableItem = actionsMenu.add(new EnableCfg());

		if (!isWebToolsUser) {
			actionsMenu.addSeparator();
			compareMergeItem =
				actionsMenu.add(new CompareMerge("COMPARE_MERGE",
												 "COMPARE_MERGE_TOOLTIP",
												 isWebToolsUser));
            actionsMenu.addSeparator();
		}
    	disableItem = actionsMenu.add(new DisableCfg());
		if (isWebToolsUser) {
			saveItem = actionsMenu.add(new Save());
		}
		clearItem = actionsMenu.add(new ClearAll());

		// The two default-mode actions commit types 4 and 5 through doCommit.
		actionsMenu.add(default_ModeMenu);
		noAccessItem = default_ModeMenu.add(new NoAccess());
		allAccessItem = default_ModeMenu.add(new AllAccess());

		// Both check-box items are added in every mode. updateMenuForMcDataOpenFabric hides them
		// outside the McDATAFabric mode.
		mcdtDefaultZoneItem = actionsMenu.add(new McdtDefaultZone());
		mcdtSafeZoneItem    = actionsMenu.add(new McdtSafeZone());

		// Applied last so that mode-based enabling overrides the defaults set above.
		updateMenuForMcDataOpenFabric();
    }

	/**
	 * Builds the horizontal split. The left side is a "Zoning Modes" list with two link buttons;
	 * the right side is the CardLayout with the basic card and, when allowed, the TI card. The
	 * basic card stacks the menu bar, the admin panel and a status line. The buttons switch cards
	 * after a confirmation and refresh the data of the card being entered.
	 */
	private JPanel createMainPanel() {
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		sp.setDividerSize(8);
		sp.setOneTouchExpandable(true);
		// The left column starts 160 pixels wide and can be collapsed with the one-touch arrows.
		sp.setDividerLocation(160);

		layout = new CardLayout();
		rightComponent = new JPanel(layout);
		rightComponent.setBorder(BorderFactory.createEtchedBorder());
		rightComponent.setMinimumSize(new Dimension(100, 100));

		// getLeftOptionPanel assigns leftOptionPanel as a side effect, so it must run before the
		// buttons are added to that field below.
		sp.setLeftComponent(getLeftOptionPanel());
		sp.setRightComponent(rightComponent);

		BButton zoneBtn = new BButton("Basic Zones");
		prepareButton(zoneBtn);

		tiZoneBtn = new BButton("Traffic Isolation Zones");
		prepareButton(tiZoneBtn);

		addButtonToOptionPanel(zoneBtn, leftOptionPanel);
		addButtonToOptionPanel(tiZoneBtn, leftOptionPanel);

		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
		statusPanel.setBorder(BorderFactory.createEtchedBorder());

        // Replaces the label made in initModule; zoneModeChanged writes to this instance.
        zoningModeLabel = new JLabel();

        JPanel viewTypePanel = new JPanel(new GridBagLayout());

        JLabel currentViewLb = new JLabel(ProgramResource.getBundle().getString("CURRENT_VIEW"));
        currentViewLb.setFont(currentViewLb.getFont().deriveFont(Font.BOLD));
        currentViewLb.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        viewTypePanel.add(currentViewLb, BPanel.LABEL_CONSTRAINTS);

        viewTypePanel.add(zoningModeLabel, BPanel.H_FILLER_CONSTRAINTS);
        statusPanel.add(viewTypePanel, BorderLayout.WEST);

        JPanel cfgPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));

        JLabel effectiveZoneConfigLabel = new JLabel("Effective Zone Config: ");
        effectiveZoneConfigLabel.setFont(effectiveZoneConfigLabel.getFont().deriveFont(Font.BOLD));
        effectiveZoneConfigLabel.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        cfgPanel.add(effectiveCfgBtn);
        cfgPanel.add(effectiveZoneConfigLabel);
        cfgPanel.add(effectiveCfgLabel);

        statusPanel.add(cfgPanel, BorderLayout.EAST);
        effectiveCfgBtn.setToolTipText(admin.getResource().getString("SHOW_ACTIVE_CFG_TOOLTIP"));

		// Interop mode forces zoning type 1 again here, before ZoneAdminPanel is built from admin.
		if (admin.getInteropMode()) {
			admin.getAppCfg().setZoningType(1);
		}

		// Preferred, minimum and maximum heights are all 460, so the panel keeps that height,
		// while its width may range from 500 to 800.
		adminPanel = new ZoneAdminPanel(this, this, admin);
		adminPanel.setPreferredSize(new Dimension(500, 460));
		adminPanel.setMinimumSize(new Dimension(500, 460));
		adminPanel.setMaximumSize(new Dimension(800, 460));

		JScrollPane sp1 = new JScrollPane(this.adminPanel);

		// ZET LAunch - Changes
		sp1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel mainPanel = new JPanel(new BorderLayout(1, 1));
		mainPanel.add(this.menuBar, BorderLayout.NORTH);
		mainPanel.add(sp1, BorderLayout.CENTER);
		mainPanel.add(adminPanel, BorderLayout.CENTER);
		mainPanel.add(statusPanel, BorderLayout.SOUTH);

		boolean isMcDATAMode = false;
		isMcDATAMode = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric);
		// 0 - not the primary FCS switch, 1 - primary FCS switch or no FCS
		int fcs =AdvSwitchFactory.getInstance().getSwitch(false).isFCSPresent() &&
		 			!AdvSwitchFactory.getInstance().getSwitch(false).isPrimaryFCS()
		 								? 0 : 1;
		 // adId comes from the current access context; the TI card needs it to be 0, the default
		 // admin domain.
		 int adId = AccessController.getContext().getADContext().getADId();

		TitledPanel tp = new TitledPanel(mainPanel, "Basic Zones");
		rightComponent.add(tp, "Basic Zones");

		if(!isMcDATAMode && adId==0 && fcs==1) {	//supported in default AD, in Obroren/ITW mode by Primary FCS in the fabric
			// The TI panel and its card are created only in this branch. When any condition fails,
			// tiZonePanel stays null and the TI button is disabled with an explanatory tooltip.
			tiZonePanel = new TIZoneAdminPanel();
			TitledPanel tp1 = new TitledPanel(tiZonePanel, "Traffic Isolation Zones");
			rightComponent.add(tp1, "Traffic Isolation Zones");
		} else {
			tiZoneBtn.setEnabled(false);
			tiZoneBtn.setToolTipText("TI Zones is allowed only in AD0, Primary FCS mode, Obroren Native mode and McData Fabric Mode");
		}

		// When the TI panel has applied changes, a Yes switches to the basic card, queues a
		// basic-zone refresh and clears the TI changed flag, while a No keeps the TI card. Without
		// such changes it switches and refreshes only if the TI card was showing.
		zoneBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(tiZonePanel != null && tiZonePanel.isChangesApplied()){
					int index = JOptionPane.showConfirmDialog(ZoneAdminApplet.this, "Please save the changes made before switching to Basic Zones.\n" +
							"This action will refresh data from the zone database of the switch.\n" +
							"Do you want to continue?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

					if (index == JOptionPane.YES_OPTION) {
						layout.show(rightComponent, "Basic Zones");
						setInTIZones(false);
						SwingUtilities.invokeLater(new Runnable() { public void run() { refreshZoning(); } } );
						tiZonePanel.setDataChanged(false);
					}
					else
					{
						layout.show(rightComponent, "Traffic Isolation Zones");
						setInTIZones(true);
					}
				}
				else if(ZoneAdminApplet.this.isInTIZones()){
					layout.show(rightComponent, "Basic Zones");
					setInTIZones(false);
					SwingUtilities.invokeLater(new Runnable() { public void run() { refreshZoning(); } } );
				}
			}
		});

		tiZoneBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Acts only while the basic card is showing; clicking while the TI card is already
				// visible does nothing.
				if (mainPanel != null && !ZoneAdminApplet.this.isInTIZones()) {
					int index = JOptionPane.showConfirmDialog(ZoneAdminApplet.this, "Please save the changes made (if any) before switching to TI Zones.\n" +
							"This action will refresh data from the zone database of the switch.\n" +
							"Do you want to continue?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

					// On Yes, TI data is reloaded from the switch when the panel exists and the TI
					// card is shown. On No, the basic card is shown again.
					if (index == JOptionPane.YES_OPTION) {
						if (tiZonePanel != null) {
							appendMessage("TI Zones information has been refreshed at " + getLatestSwitchTime());
							displayStatusMessage("TI Zones information refreshed");
							tiZonePanel.refresh(true);
						}

						layout.show(rightComponent, "Traffic Isolation Zones");
						setInTIZones(true);
					}
					else
					{
						layout.show(rightComponent, "Basic Zones");
						setInTIZones(false);
					}
				}
			}
		});

		//laying out the initial panel
		if (WTPreferences.getInstance().restoreCardIndex("zone.mode")) {
			// The card choice saved by the previous destroy selects the starting card.
			layout.show(rightComponent, "Traffic Isolation Zones");
			setInTIZones(true);
		} else {
			layout.show(rightComponent, "Basic Zones");
			setInTIZones(false);
		}

		// The split pane is wrapped so the caller receives a plain JPanel with BorderLayout.
		JPanel mmPanel = new JPanel(new BorderLayout());
		mmPanel.add(sp);
		return mmPanel;
	}

	private void setInTIZones(boolean zoneState) {
		isInTIZonePanel = zoneState;
	}

	private boolean isInTIZones() {
		return isInTIZonePanel;
	}

	/**
	 * Creates leftOptionPanel on a white background inside a collapsible "Zoning Modes" container
	 * and returns it wrapped in a scroll pane.
	 */
	private JScrollPane getLeftOptionPanel() {
		CollapsiblePanelContainer container = new CollapsiblePanelContainer(5);

		leftOptionPanel = new BPanel();
		leftOptionPanel.setBackground(new Color(255, 255, 255));

		TitledPanel tp1 = new TitledPanel(leftOptionPanel, "Zoning Modes");

		container.add(tp1);

		container.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		return new JScrollPane(container);
	}

	/**
	 * Clones the shared H_FILLER_CONSTRAINTS before changing the insets, so the shared constant
	 * stays unchanged for its other users.
	 */
	private void addButtonToOptionPanel(JComponent btn, JPanel panel) {
		GridBagConstraints cons = (GridBagConstraints) BPanel.H_FILLER_CONSTRAINTS.clone();
		cons.insets = new Insets(2, 5, 2, 5);
		panel.add(btn, cons);
		panel.invalidate();
	}

	/**
	 * Only BButton instances get the link styling: bold, left-aligned and dark blue. Other buttons
	 * only get rollover.
	 */
	private void prepareButton(AbstractButton btn) {
		if (btn != null) {

			btn.setRolloverEnabled(true);

			if (btn instanceof BButton) {
				BButton broadWayBtn = (BButton) btn;
				broadWayBtn.makeLinkable(true);
				broadWayBtn.setForeground(new Color(22, 56, 124));
				broadWayBtn.setFont(btn.getFont().deriveFont(Font.BOLD));
				broadWayBtn.setHorizontalAlignment(JButton.LEFT);
			}
		}
	}

	private JPanel createProgressPanel() {
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.add(BorderLayout.CENTER, progressBar);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		return mainPanel;
	}

	/**
	 * appendMessage dereferences msgPane and messageBox, so it works only after this method has
	 * run. The message area goes above the status bar.
	 */
	private JPanel createLowerPanel() {
		JPanel panel = new JPanel();
		messageBox = new JTextArea("Switch Commit Messages:\n",4, 20);
		msgPane = new JScrollPane(messageBox);
		msgPane.setBorder(BorderFactory.createEtchedBorder());
		messageBox.setEditable(false);
		messageBox.setLineWrap(true);

		refreshLabel.setIcon(refreshOffIcon);

		panel.setLayout(new BorderLayout());
		panel.add(msgPane, BorderLayout.NORTH);
		panel.add(bStatusBar, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Only the text is kept; the delay and time zone arguments are ignored.
	 */
	public void switchTimeInfoChanged(String switchTimeInfo, long delay,TimeZone timeZone) {
		this.switchTime=switchTimeInfo;
	}

	/**
	 * Runs only in standalone mode, from updateMenus. A session version of 1 or more enables the
	 * default-mode submenu; 0 or lower disables it and hides the admin-domain label.
	 */
	private void customizeMenuAndStatusBar() {
		int fosVersion = AccessController.getContext().getSessionContext().getVersion();
		logger.info("ZoneAdminApplet.customizeMenuAndStatusBar()> FOS Version: {0}", fosVersion);

		if (fosVersion >= 1) {
			default_ModeMenu.setEnabled(true);
		} else {
			default_ModeMenu.setEnabled(false);
			((WTStatusBar) bStatusBar).makeADLabelInvisible();
		}
	}

	/**
	 * Synchronized, so commit, refresh and listener threads update switchTime one at a time. On
	 * any exception the previous value is returned, so a failed fetch yields the last known time.
	 */
	public synchronized String getLatestSwitchTime() {
		try {
			String currentTimeStr = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
			switchTime = currentTimeStr;
			return switchTime;
		} catch (Exception e) {
			logger.error("Error:", e);
			return switchTime;
		}
	}
	/*
	 *	expected to be called when there is an exit request
	 */
	public boolean confirmLogout() {
		// If there is an open AG session, skip the confirmation dialog
		String confirmationMsg= "";
		// The method returns true with no prompt in three cases: isAGEnabled reports true, a
		// standalone database is in rollback, or the session has expired. Otherwise the question
		// is built from the open-transaction and pending-change state.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			return true;
		}

		// No confirmation needed in rollback mode
		if (!isWebToolsUser && dbAttributes.isInRollbackMode()) {
			return true;
		}

		// This local hides the field of the same name. It holds the result of isDirty(), which
		// compares current data with the backup.
		boolean isDirty = isDirty();
		/*
		 *	If the web session has expired, exit without confirmation.
		 */
		Fabric doc = ZoneAdministration.getInstance().getDocument();
		boolean breakAtisSessionExpired = isSessionExpired();
		if (breakAtisSessionExpired) {
			return true;
		}

		//Reconciliation related changes
		if( doc.isZoneTxnOpen() ){
			// An open transaction always adds a notice, worded by whether changes are pending.
			// Without one, pending changes add the reconcile hint only when canReconcileDB is
			// true.
			if (isDirty) {
				confirmationMsg += "You have an open transaction along with some pending changes in\n" +
								   "zoning DB. This will be cancelled if you exit.\n";
			} else {
				confirmationMsg += "You have an open transaction with no pending changes to be committed\n" +
								    "The open transaction will be cancelled if you exit.\n";
			}
		} else if (isDirty && (canReconcileDB == true)) {
			confirmationMsg += "You have zoning changes that can be committed after reconciling them with\n" +
							   "the DB from the switch. If you would like to perform this operation press\n" +
							   "\"No\" and launch Zone Reconciliation wizard from \"Zoning action\" menu.\n";
		}

		// A blank line separates any notice from the final question. With no notice, only "Do you
		// want to exit?" is shown.
		confirmationMsg
		+= (((confirmationMsg.length() != 0) ? "\n" : "") + "Do you want to exit?\n");

		Object [] options = { "Yes", "No"};
		// "No" is the initial selection, so pressing Enter declines. Closing the dialog returns
		// CLOSED_OPTION, which also leads to false.
		int n = JOptionPane.showOptionDialog(
			ZoneAdministration.getInstance().getTopMostFrame(),
			confirmationMsg, "Confirm Exit",
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, options, options[1]);

		if (n == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 *	cleans up states on the switch depending upon how it was loaded
	 */
	public void destroy() {
		/************* ZET Launch related updates - Start **************/
		try {
			// Unsaved changes are dropped through the document's cleanUp. The switch-time service
			// is stopped only when this module is not a submodule.
			if(admin!=null && isDirty())	{
				ZoneAdministration.getInstance().getDocument().cleanUp();
				appendMessage("Warning: Forced closure. Unsaved zoning changes will be lost.");

			}
			if (!isSubModule()) {
				SwitchTimeInfoHandler.getInstance().stopService();
			}
		} catch (Exception e) {
			logger.error("Error:while destorying", e);
		}
		/************* ZET Launch related updates - End **************/

		if (adminPanel != null) {
			// The selected tab is saved before dispose, because the panel reference is cleared
			// right after.
			WTPreferences.getInstance().saveTab(adminPanel.getTabbedPabe(), "zoning.tab");
			adminPanel.dispose();
			adminPanel = null;
		}

		if (admin != null) {
			admin.dispose();
			admin = null;
		}
		// The closing message is logged unless isAGEnabled reports true.
		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			appendMessage("Zone Admin closed at " + switchTime);
		}

		logger.debug("Destroy ZoneAdminApplet " + this);

		/***** ZET Launch related updates - Start ******/
		if (!isWebToolsUser) {
			// Standalone mode also logs out and cleans up the secure session.
			cleanUpSecureSANManager();
		}
		/***** ZET Launch related updates - End ******/
		WTPreferences.getInstance().save("tizone.table");
		WTPreferences.getInstance().saveCardIndex(isInTIZones(), "zone.mode");
		super.destroy();
	}
	/////////  Private methods for data access, GUI update, and etc. ////////

	private void populateParameters() {
		// Any version other than "4.1" also gets an empty EncryptionKey and the bare value "Basic
		// " as Authorization. "4.1" is the version parameter that initApplication supplies, so
		// that case keeps only CodeBase.
		parameters = new Hashtable();
		parameters.put("CodeBase", getCodeBase());
		if (!ZoneAdministration.getVersion().equals("4.1")) {
			parameters.put("EncryptionKey", "");
		    parameters.put("Authorization", "Basic ");
		}

		admin.setParameters(parameters);
	}

	public boolean isDefModeNoAccess(){
		return defModeNoAccess;
	}

    /**
     * Parses the document's active zone text. Lines starting with "Def" carry name=value for the
     * default mode and toggle the All/No Access items. McDataDefaultZone and McDataSafeZone lines
     * set their check boxes. The first non-blank line between the ZONE INFO markers, split on '|',
     * gives the enabled configuration name. Any parse exception returns early and leaves the label
     * unchanged.
     */
    private void updateEnabledCfgLabel() {

		/**** Nothing to show for an offline zone DB ***/
		if (!isWebToolsUser && !admin.getDocument().getZoneDbAttributes().isLive()) {
			return;
		}

		Fabric doc = admin.getDocument();
	    String activeInfo, rest, enabledCfg = null;
		String defaultZone = null;
		defModeNoAccess = false;
		try {
			activeInfo = doc.getActiveZoneInfo();
			StringTokenizer st = new StringTokenizer(activeInfo, "\n\r");
			if (st.countTokens() != 0) {
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					if (token.trim().equals("") || token.length() == 0) {
						continue;
					}

					// For a line like "Def=noaccess", No Access is disabled, All Access enabled
					// and defModeNoAccess set. A value other than noaccess or allaccess is kept as
					// raw text and changes no menu item.
					if (token.startsWith("Def")) {
						StringTokenizer st1  = new StringTokenizer(token,"=");
						// A line with no value after '=' makes nextToken throw, which the catch
						// below treats as a parse failure.
						st1.nextToken(); defaultZone = st1.nextToken();
						if (defaultZone.equalsIgnoreCase("noaccess")) {
							defaultZone = "No Access";
							allAccessItem.setEnabled(true);
							noAccessItem.setEnabled(false);
							defModeNoAccess = true;
						} else if (defaultZone.equalsIgnoreCase("allaccess")) {
							defaultZone = "All Access";
							noAccessItem.setEnabled(true);
							allAccessItem.setEnabled(false);
							defModeNoAccess = false;
						}
					} else if(token.startsWith("McDataDefaultZone")) {
						// The line only has to contain "true" somewhere. A true value here also
						// unchecks the safe-zone item.
						boolean isMcDtDefaultZone = token.indexOf("true")>=0;
						mcdtDefaultZoneItem.setSelected(isMcDtDefaultZone);
						if (isMcDtDefaultZone) {
							mcdtSafeZoneItem.setSelected(!isMcDtDefaultZone);
						}
					} else if(token.startsWith("McDataSafeZone")) {
						boolean isMcDtSafeZone = token.indexOf("true")>=0;
						// When safe zone is true, the default-zone item is unchecked, so at most
						// one of the two is checked by this parse.
						mcdtSafeZoneItem.setSelected(isMcDtSafeZone);
						if (isMcDtSafeZone) {
							mcdtDefaultZoneItem.setSelected(!isMcDtSafeZone);
						}
					}
            	}
            }
            // Only the text between the two markers is searched for the configuration header.
            rest = ParseHelper.getTextBetween(activeInfo, "--BEGIN ZONE INFO",
                                                          "--END ZONE INFO");

			st = new StringTokenizer(rest, "\n\r");
	    	if (st.countTokens() != 0) {
	    		String headerAndTokens = null;
				while (st.hasMoreTokens()) {
					headerAndTokens = st.nextToken();
					if (!headerAndTokens.trim().equals("")) {
						break;
					}
				}

				// If every line is blank, headerAndTokens holds the last blank line and enabledCfg
				// stays null.
				if (!headerAndTokens.trim().equals("")) {
					st = new StringTokenizer(headerAndTokens, "|");
		    		// Example: a header "cfgA | 3 | ..." gives enabledCfg "cfgA".
		    		if(st.countTokens() != 0 && st.hasMoreTokens()) {
	            		enabledCfg = st.nextToken().trim();
	            	}
				}
			}
        } catch (Exception e) {
			/*
			 *	nothing to do
			 */
			return;
		}

        // With no enabled configuration, the McDATAFabric mode shows "None", and the other modes
        // show "Default," followed by the default mode text, or "Default,No Access" outside admin
        // domain 0. The Disable item is turned off in every branch.
        if (enabledCfg == null) {
			/*
			 * If ZoneCfg does not exist in ZoneDump, then disable the Disable Zoning action
			 * depending on AD
			 */
			ADContext context = AccessController.getContext().getADContext();
			String tooltipText = "No configuration in effect";
			if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
				enabledCfg = "None";
				disableItem.setEnabled(false);
				disableItem.setToolTipText(tooltipText);
			} else if ( !(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
                          || AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))
                        || (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
			              && !"Online".equalsIgnoreCase(
								AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState()))) {
				disableItem.setEnabled(false);
				disableItem.setToolTipText(tooltipText);
				enabledCfg = "Default," + defaultZone;
				if (context.getADId() != 0) {
					enabledCfg = "Default,No Access";
				}
			} else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
			              && "Online".equalsIgnoreCase(
							   AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState()) ) {
				disableItem.setEnabled(false);
				disableItem.setToolTipText
						(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP"));
				enabledCfg="Default," + defaultZone;
				if (context.getADId() != 0) {
					enabledCfg = "Default,No Access";
				}
			}
        } else {
			// With an enabled configuration, Disable is re-enabled in the McDATAFabric mode, in
			// non-interop modes and in McDATAOpenFabric while the switch is not online.
			// McDATAOpenFabric while online leaves it as it is.
			if (enabledCfg != null) {
    			if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
    				disableItem.setEnabled(true);
        			disableItem.setToolTipText(ProgramResource.getBundle().getString("DISABLE_CFG_TOOLTIP"));
    			} else if ( (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
			              	&& !"Online".equalsIgnoreCase(
								AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState()))
							||  !(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
					            || AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))) {
							  disableItem.setEnabled(true);
							  disableItem.setToolTipText(ProgramResource.getBundle().getString("DISABLE_CFG_TOOLTIP"));
                }
			}
        }

       	// Marks as currently enabled the document configuration whose name matches the label text
       	// ignoring case. Texts such as "None" or "Default,..." match no configuration and leave
       	// the previous value in place.
       	Object [] cfgArray = doc.getCfgArray();
		for (int i = 0; i < cfgArray.length ; i++) {
			Configuration cfg = (Configuration) cfgArray[i];
			if (cfg.toString().equalsIgnoreCase(enabledCfg)) {
				doc.setCurrentEnabeledCFG(cfg);
			}
		}
		effectiveCfgLabel.setText(enabledCfg);
	}

	/**
	 * Messages longer than 123 characters are cut to their first 120 plus "...", so the shown text
	 * is at most 123 characters. For example, a 130-character message becomes 123 characters.
	 */
	public void displayStatusMessage(String msg) {
		if (msg.length() > 123) {
			String temp = msg.substring(0,120);
			msg = temp + "...";
		}
		bStatusBar.displayMessage(msg);
	}

    /**
     * The scroll bar moves at once, and the caret is moved again later on the event thread, after
     * the text area has taken the new line, so the newest line stays in view.
     */
    public void appendMessage(String message) {
		messageBox.append(message + "\n");

		JScrollBar vertical = msgPane.getVerticalScrollBar();
		vertical.setValue(vertical.getMaximum());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageBox.setCaretPosition(messageBox.getDocument().getLength());
            }
        });

		// save - to restore when widget appears again
		STATIC_BUFFER.append(message + "\n");
	}

	/**
	 * The dialog is queued on the event thread with no parent component, so worker threads can
	 * call this method. The local class logs the message at debug level when it is constructed.
	 */
	public void showError(final String title, final String message) {
		class SafeMessageDialog implements Runnable {
			Component parentComponent;
			Object message;
			String title;
			int messageType;

			public SafeMessageDialog(Component comp, Object obj, String str,
									 int messageType) {
				this.parentComponent = comp;
				this.message = obj;
				this.title = str;
				this.messageType = messageType;
				logger.debug("Error in commiting Zone/TI Zone members" + message);
			}

			public void run() {
				JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
			}
		}

        SwingUtilities.invokeLater(new SafeMessageDialog(null, message, title,
									  JOptionPane.ERROR_MESSAGE));
	}

	/**
	 * Fetches DynamicData.html and finds the first line of the SWITCH INFO block that contains
	 * swTime= or swDateTime=. It reads the rest of that line as seconds and formats the result. A
	 * failed request, a missing license, a missing line or an unparsable number each yield
	 * "Unknown".
	 */
	protected String getDateTime() {
		String dateTime = null;

		/*
		 *	return "Unknown" if there is an error
		 */
		Request req = new Request("DynamicData.html", null);
	    Response res = req.sendWithRetry(getCodeBase());
		if ((res.getStatus() < 0)
            || !LicenseHandler.getInstance().hasWebLicense(res)) {
			return "Unknown";
	    }

	    String tmp = null;
	    String buf = res.getData();

	    tmp = ParseHelper.getTextBetween(buf, "--BEGIN SWITCH INFO",
                                              "--END SWITCH INFO");

	    StringTokenizer st = new StringTokenizer(tmp, "\r\n");
	    String token = null;
	    while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.indexOf("swTime=") != -1 || token.indexOf("swDateTime=") != -1) {
				break;
			}
			token = null;
	    }
	    if (token == null) {
			return "Unknown";
		}

	    String dateStr = null;
		if (token.indexOf("swTime=") != -1) {
			// 7 and 11 are the lengths of "swTime=" and "swDateTime=", so the substring starts
			// right after the equals sign.
			dateStr = token.substring(token.indexOf("swTime=") + 7);
		} else {
    		dateStr = token.substring(token.indexOf("swDateTime=") + 11);
		}

		try {
			dateStr = dateStr.trim();
			// Date takes milliseconds, so seconds are multiplied by 1000; for example "60" becomes
			// 60000 ms after the epoch.
			long dateTimeVal = Long.parseLong(dateStr) * 1000;
			Date timeDate = new Date(dateTimeVal);
			String myFormatString = "EEE MMM d  yyyy, h:mm a zzz";
			SimpleDateFormat df = new SimpleDateFormat(myFormatString);
			return df.format(timeDate);
		} catch (Exception e) {
			dateTime = "Unknown";
		}
		return dateTime;
	}

	public boolean isPollingOn() {
		return pollingOn;
	}

	public void setPollingOn(boolean flag) {
		this.pollingOn = flag;
	}

	/*
	 *	ZoneAdminViewer methods.
	 */

	public void zoneModeChanged() {
		// The zoning type indexes zoneModeNames and the resulting key is localized, so the type
		// must be 0 to 3; for example, type 2 shows the ALPA_ZONING text.
		String modeText = ZoneAdminApplet.zoneModeNames[admin.getAppCfg().getZoningType()];
        modeText = admin.getString(modeText);
        zoningModeLabel.setText("  " + modeText);

        // The TI button is first re-enabled and then disabled again below in two cases:
        // McDATAOpenFabric is on, or no interop mode is on and either the domain is not 0 or this
        // switch is not the primary. In that last case the basic card is also forced.
        tiZoneBtn.setEnabled(true);
        tiZoneBtn.setToolTipText("");

    	String interopMode = "";

    	// 0 - not the primary FCS switch, 1 - primary FCS switch or no FCS
    	int fcs =AdvSwitchFactory.getInstance().getSwitch(false).isFCSPresent() &&
	 			!AdvSwitchFactory.getInstance().getSwitch(false).isPrimaryFCS()
	 								? 0 : 1;
	 	int adId = AccessController.getContext().getADContext().getADId();

    	if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric))	{
    		interopMode = EMMode.McDATAFabric.getDisplayName();
    	}
    	else if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))	{
    		interopMode = EMMode.McDATAOpenFabric.getDisplayName();
    		tiZoneBtn.setEnabled(false);
            tiZoneBtn.setToolTipText("TI Zones is allowed only in AD0, Primary FCS mode, " +
    				"Obroren Native mode and McData Fabric Mode");
    	}
    	else if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric))	{
    		interopMode = EMMode.OpenFabric.getDisplayName();
    	} else if(adId==0 && fcs==1) {		//supported in default AD, in Obroren/ITW mode by Primary FCS in the fabric
    		//		nothing to be done
    	} else {
    		tiZoneBtn.setEnabled(false);
            tiZoneBtn.setToolTipText("TI Zones is allowed only in AD0, Primary FCS mode, " +
    				"Obroren Native mode and McData Fabric Mode");
    		layout.show(rightComponent, "Basic Zones");
    		setInTIZones(false);
    	}
    	interopModeLabel.setText(interopMode);
	}

	/**
	 * The panel refreshes even before initialization finishes, but mode labels and menus update
	 * only once initDone is set.
	 */
	public void refresh() {
	    if (adminPanel != null) {
			adminPanel.refresh();
		}

		if (!initDone) {
			return;
		}

		if (admin != null && admin.getInteropMode()) {
			admin.getAppCfg().setZoningType(1);
		}

		zoneModeChanged();
		updateMenus();
		updateMenuForMcDataOpenFabric();


	}

	/**
	 * The standalone frame is returned only when isWebToolsUser is false and the frame exists;
	 * otherwise the applet's parent frame is used.
	 */
	public Frame getTopMostFrame() {
		if (isWebToolsUser || mainFrame == null) {
			return getParentFrame(this);
		} else {
			return mainFrame;
		}
	}

	public TabPage getCurrentPage() {
		return adminPanel.getCurrentPage();
	}


	/*
	 * This calls back when the zone DB has been loaded, and its status
	 * will be passed along.
	 */
	public void fabricLoadStatus(int fabricCount) {
		// Any non-zero count counts as a load failure. Zero queues a Refresher on the event
		// thread.
		if (fabricCount != 0) {
			JOptionPane.showMessageDialog(getTopMostFrame(), "Cannot load information from the Fabric, the\n" +
				"web server on the switch might be down, you\n" +
				"can try later or click refresh button later");

		} else {
			SwingUtilities.invokeLater(new Refresher());
		}
	}

	/**
	 * Called when the switch reports a change: the animated refresh icon appears, the document
	 * records that the change did not come from this tool, and the panel is notified.
	 */
	public void zoneStatusChanged() {
		setRefreshOn(true);
        admin.getDocument().setChangesFromWT(false);
		adminPanel.notifyZoneChange();
	}

	/**
	 * Re-parses the active zone information whenever the effective configuration changes.
	 */
	public void zoneActiveCfgChanged() {
		updateEnabledCfgLabel();
	}

	/**
	 * Success and failure both re-enable the action menus through updateActionMenus(true).
	 */
	public void commitSucceeded() {
		displayStatusMessage("Commit succedded");
		updateActionMenus(true);
	}

	public void commitFailed() {
		displayStatusMessage("Commit failed");
		updateActionMenus(true);
	}

	/**
	 * Disposes only when confirmLogout returns true; disposeWithNoConfirmation skips that prompt.
	 */
	public void dispose() {
		if (confirmLogout()) {
			disposeWithNoConfirmation();
		}
	}

	/**
	 * Hides the applet first and then leaves through closeWin, which does nothing in standalone
	 * mode.
	 */
	public void disposeWithNoConfirmation() {
		this.setVisible(false);
		closeWin();
	}

	/*
	 *	close the old zoning applet window and throw up the browser status window
	 */
	protected void closeWin() {
		// Standalone mode returns at once, so closing there goes through shutDownApplication
		// instead.
		if (!isWebToolsUser) {
			return;
		}

		/******** ZET Launch related updates - Start**********/
    	if (isApplication()) {
			// As a framed application the parent frame is hidden and disposed, and outside a
			// submodule the JVM exits. In a browser the page moves to CLOSE_URL, resolved against
			// the document base.
			Frame frameObj = getParentFrame(this);
    		frameObj.setVisible(false);
    		frameObj.dispose();
    		// in FM stand alone - call system exit.
    		// that will stop the FMLauncher
    		if(!isSubModule()) {
    			System.exit(0);
    		}
    	} else {
			/******** ZET Launch related updates - End**********/
    		String url = admin.getString("CLOSE_URL");
    		// admin is cleared before navigating, and isDisposeCalled is set, so isWarnDlgRequired
    		// reports no pending changes afterwards.
    		admin = null;
    		try {
    	    	isDisposeCalled = true;
    			URL closeURL = new URL(getDocumentBase(), url);
		    	getAppletContext().showDocument(closeURL);
			} catch (java.net.MalformedURLException e) {
			    logger.error("Error:", e);
			}
		}
	}

	/**
	 * Returns the dirty state only until closeWin has started navigating away; after that it
	 * returns false.
	 */
	public boolean isWarnDlgRequired() {
		boolean isNeeded = false;

		/********* ZET Launch related updates - Start **********/
		if (!isDisposeCalled) {	//just over come the ZA's invocation of the WT's dispose...
			isNeeded = isDirty();
		}
		/********* ZET Launch related updates - End **********/

		return isNeeded;
	}

	/*
	 *	reconciliation related changes
	 */
	public boolean hasPendingChanges() {
		return isWarnDlgRequired();
	}
	/*
	 *	return true if ZA has shut down, i.e we went through invoking the dispose mechanism.
	 */
	public boolean getIsDisposeCalled(){
		return isDisposeCalled;
	}

	/**
	 * Appends the enabled configuration to the current zone info in the same '\007' name " null "
	 * '\005' layout that initializeOldRawData and doCommit store, then compares it with the backup
	 * text before its last '\005'. Example: backup "X\007cfgA null \005S" and current "X" with
	 * cfgA enabled both trim to "X\007cfgA null", so the result is false. trim strips the trailing
	 * '\005' and space because both are at or below the space character.
	 */
	public boolean isDirty() {
		/***********************************************************
		 * ZET Launch related updates - Start
		 ***********************************************************/

		if(!isWebToolsUser && !admin.getDocument().getZoneDbAttributes().isLive() && isDirty){
			// For an offline standalone database, a true explicit flag is enough; a false flag
			// still falls through to the data comparison.
			return isDirty;
		}
		// Add enabled config
		Fabric doc = admin.getDocument();
		Configuration enabledCfg = doc.getCurrentEnabledCFG();
		String oldRawData = doc.getBackedupZoneInfo().getRawData();
		String newRawData = doc.getZoneInfoString();
		if (enabledCfg != null) {
			newRawData = newRawData + '\007' + enabledCfg.toString() + " null " + '\005';
		} else {
			newRawData = newRawData + '\005';
		}

		// remove spaces, new lines at the beginning and end
		if (newRawData != null) {
			newRawData = newRawData.trim();
		}
		// Only browser mode trims the backup here; the substring taken below is trimmed in both
		// modes.
		if (isWebToolsUser && oldRawData != null) {
			oldRawData = oldRawData.trim();
		}

		/******** ZET Launch related updates - Start */
		//we just need the zone db data
		int index = oldRawData.lastIndexOf('\005');
		String oldRawDataString = "";
		if (index != -1) {
			oldRawDataString = oldRawData.substring(0, index).trim();
		}
		/******** ZET Launch related updates - End */
		if (newRawData.equals(oldRawDataString)) {
			return false;
		} else {
			return true;
		}
	}

	public void reload() {
		reloadZoneAdmin();
	}

	/**
	 * Nothing is shown if re-authentication fails; reEstablishSession has already logged the
	 * reason.
	 */
	public void showActiveCfgInfo() {
		String title = admin.getResource().getString("ACTIVE_CFG");
		if (!reEstablishSession(title)) {
			return;
		}

		Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
		ActiveCfgDialog aCfgDialog = new ActiveCfgDialog(owner, title);
		aCfgDialog.show();
	}

	/**
	 * Used from worker threads and queued tasks. The refresh repeats while TransactionAbortHandler
	 * reports that it handled a pending transaction. A declined abort ends the loop with
	 * isRefreshed false. The class-level lock makes it wait for fabric refreshes and wizard
	 * updates that hold the same lock.
	 */
	public void refreshZoning() {
		try {
			boolean isRefreshed = false;
			boolean isHandled = false;

			displayStatusMessage("Trying to refresh zoning information...");

			synchronized (ZoneAdminApplet.class) {
				do {
					isHandled = false;
					try {
						ZoneAdministration.getInstance().refreshZone(false);
						isRefreshed = true;
					} catch (PendingZoneTransactionException e) {
						// A true result means the pending transaction was dealt with, so the
						// refresh is tried again. Any other ZoneTransactionException leaves
						// isHandled false and ends the loop without a refresh.
						isHandled = TransactionAbortHandler.getInstance().handle(
							ZoneAdministration.getInstance().getTopMostFrame(), e);
					} catch (ZoneTransactionException e) {
					}
				} while (isHandled);
			}

			// Only a successful refresh clears the change icon and re-parses the effective
			// configuration before the view and menus are updated.
			if (isRefreshed) {
				setRefreshOn(false);
		    	updateEnabledCfgLabel();
				refresh();
				updateMenuForMcDataOpenFabric();

				displayStatusMessage("Zoning information refreshed.");
				appendMessage("Zoning DB has been refreshed at " + getLatestSwitchTime());
			} else {
				displayStatusMessage("Zoning information not refreshed.");
			}
		} catch (InterruptionException e) {
            // An interruption is logged and returns with no status update.
            logger.error("Error:", e);
			return;
        } catch (IllegalStateException e) {
        	String msg = "Failed to refresh zone information. Switch is not reachable.";
        	logger.error("Error:{0}", e, msg);
	    	displayStatusMessage(msg);
        } catch (WebLicenseMissingException e) {
        	String msg = "Failed to refresh zone information. Web License is missing.";
        	logger.error("Error:{0}", e, msg);
	    	displayStatusMessage(msg);
		} catch (AuthenticationFailedException e) {
			// An authentication failure shows a dialog and reloads the page through
			// reloadZoneAdmin.
			logger.error("Error:", e);
			reloadZoneAdmin();
		} catch (SwitchException e) {
			logger.error("Error:", e);
	    	switchErrorDialog(e.getMessage());
		}
	}

	/*
	* update the enabled/disabled status of disable action and
	* clear all menu items of ZoneAdaminApplet withr respect to interop mode
	*/
	private void updateMenuForMcDataOpenFabric() {
		// McDATAOpenFabric locks the clear, disable, Edit and Zoning Actions items only while the
		// switch is online. The FCS check at the end then overrides the menu-level state: when
		// isFCSPresent is true, only the primary switch keeps Edit and Zoning Actions enabled,
		// even online in McDATAOpenFabric.
		if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            if ("Online".equalsIgnoreCase(
						AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState())) {
				clearItem.setEnabled(false);
				clearItem.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP"));
				disableItem.setEnabled(false);
	            disableItem.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP"));
	            editMenu.setEnabled(false);
	            actionsMenu.setEnabled(false);
	            editMenu.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
	            actionsMenu.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
			}
        } else if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
			// In the McDATAFabric mode the two McDATA items, Save and Enable are shown and the
			// default-mode submenu is hidden. The final branch does the reverse for other modes.
			clearItem.setEnabled(true);
            editMenu.setEnabled(true);
            actionsMenu.setEnabled(true);
            mcdtDefaultZoneItem.setVisible(true);
            mcdtDefaultZoneItem.setEnabled(true);
            mcdtSafeZoneItem.setVisible(true);
            mcdtSafeZoneItem.setEnabled(true);
            saveItem.setVisible(true);
            enableItem.setVisible(true);
            default_ModeMenu.setVisible(false);
			clearItem.setToolTipText(ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"));
        } else {
			clearItem.setEnabled(true);
	        editMenu.setEnabled(true);
	        actionsMenu.setEnabled(true);
	        default_ModeMenu.setVisible(true);
	        mcdtDefaultZoneItem.setVisible(false);
	        mcdtSafeZoneItem.setVisible(false);
			clearItem.setToolTipText(ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"));
			}
		if(AdvSwitchFactory.getInstance().getSwitch(false).isFCSPresent()) {
			if(AdvSwitchFactory.getInstance().getSwitch(false).isPrimaryFCS()) {
				actionsMenu.setEnabled(true);
				editMenu.setEnabled(true);
			} else {
				actionsMenu.setEnabled(false);
				editMenu.setEnabled(false);
			}
		}
	}

	/**
	 * Unlike RefreshZone, browser mode skips the confirmation because answer starts as YES_OPTION.
	 * Standalone mode asks, then re-authenticates, before the refresh runs on a new thread off the
	 * event thread.
	 */
	private void perform_RefreshAction() {
	/*
	 * ZET Launch Update - Start
	 */
		Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
		String type = (!isWebToolsUser && !dbAttributes.isLive())
 						? "offline" : "online";
		String title = bundle.getString("REFRESH_ZONE");
		String message = "The Refresh Zoning function would overwrite all unsaved local Zoning changes.\n"
	                         + "It will replace them with the contents of the zone database from the "
	                         + type + " source. \n Are you sure you want to proceed?";

		int answer = JOptionPane.YES_OPTION;
		if (!isWebToolsUser) {
			answer =	JOptionPane.showConfirmDialog(parentFrame,message,
												  title,
												  JOptionPane.YES_NO_OPTION);
		}


		if (answer != JOptionPane.YES_OPTION) {
			return;
		}

		// Display login/ password dialog
		if (!reEstablishSession(title)) {
			return;
		}
	/*
	 * ZET Launch Update - End
	 */

		Thread t = new Thread() {
			public void run() {
				refreshZoning();
			}
		};
		t.start();
	}

	/**
	 * After the dialog, navigates to ZONE_ADMIN_URL resolved against the document base.
	 */
	private void reloadZoneAdmin() {
		JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
				"Authentication failed.\nClick OK to reload the current application.",
				"Authentication Error",
				JOptionPane.ERROR_MESSAGE);
		URL url = null;
		try {
			url = new URL(getDocumentBase(), admin.getString("ZONE_ADMIN_URL"));
		} catch (MalformedURLException e) {
		    url = null;
		}
		getAppletContext().showDocument(url);
	}

	/*
	 *
	 *	inner classes
	 */
	private class Refresher implements Runnable {
		/**
		 * Queued by fabricLoadStatus; it reruns refresh and then reports that loading is done.
		 */
		public void run() {
			refresh();
			displayStatusMessage("Fabric and Zoning information loaded");
		}
	}

	/**
	 * Switching off replaces the status text only when it still shows this exact change message,
	 * so unrelated status text is kept.
	 */
	public void setRefreshOn(boolean isON) {
		String message = "Zoning configuration changed on the switch";

		if (isON) {
			refreshLabel.setIcon(refreshOnIcon);
			displayStatusMessage(message);
		} else {
			refreshLabel.setIcon(refreshOffIcon);
			JLabel label = bStatusBar.getMessageLabel();
			String labelText = label.getText();
			if (labelText != null && labelText.equals(message)) {
			    displayStatusMessage("Zone configuration restored on the switch ");
			}
		}
	}

	/**
	 * Callers treat exactly "OK" as success and show any other text as the error.
	 */
	public String validateZoneSettings() {
		return admin.validateZoneSettings();
	}

	/*
	 *
	 *	action classes
	 */
	private class SearchMember extends ZoningActionMenuItem {

		/**
		 * Ctrl+Shift+S opens the shared SearchDialog with its input cleared.
		 */
		public SearchMember() {
			super("SEARCH_MEMBER", KeyEvent.VK_S, "SEARCH_MEMBER_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent evt) {
			SearchDialog searchDialog = SearchDialog.getInstance();
			searchDialog.clearInputText();
			searchDialog.show();
		}
	}

	private class Close extends ZoningActionMenuItem {
		/**
		 * Standalone mode replaces the tooltip with its own text. The action goes through dispose
		 * and its confirmation in browser mode, and through shutDownApplication otherwise.
		 */
		public Close() {
			super("CLOSE", KeyEvent.VK_C, "CLOSE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			/*
			 * ZET Launch Update - Start
			 */
			if (!isWebToolsUser) {
				setToolTipText("Close & Exit Zone Editor Tool");
			}
			/*
			 * ZET Launch Update - End
			 */
		}
		public void actionPerformed(ActionEvent e) {
			if (isWebToolsUser)
			{
				dispose();
			}
			else
			{
				shutDownApplication();
			}
		}
	}

	private class AddWWN extends ZoningActionMenuItem {
		public AddWWN() {
			// The accelerator is Ctrl+Shift+A while the mnemonic is W. The add dialog appears only
			// when checkErrors finds aliases or zones and a WWN was entered with duplicate
			// checking on.
			super("ADD_WWN", KeyEvent.VK_W, "ADD_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}
		public void actionPerformed(ActionEvent e) {
			ZoningTabbedPane tabs =  adminPanel.getTabbedPabe();
			if (!checkErrors()) {
				WWNInputDialog input = null;
				Frame owner   = ZoneAdministration.getInstance().getTopMostFrame();
				ResourceBundle resource =ZoneAdministration.getInstance().getResource();
				input = new WWNInputDialog(owner, resource.getString("ADD_WWN"), resource.getString("WWN"));
				input.chkDuplicateRequired = true;
				if (input.showDialog()) {
					WWN wwn = input.getInputWWN();
					new WWNAddDialog(owner, wwn, tabs, resource.getString("ADD_WWN")).show();
				}
           }
		}
	}

	private class ReplaceWWN extends ZoningActionMenuItem {
		public ReplaceWWN() {
			super("REPLACE_WWN", KeyEvent.VK_R, "REPLACE_WWN_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}
		/**
		 * Asks for the old and new WWN in one dialog and passes both, with the current tabs, to
		 * WWNRplDialog.
		 */
		public void actionPerformed(ActionEvent e) {

			ZoningTabbedPane tabs =  adminPanel.getTabbedPabe();
			if (checkErrors()) {
				return;
			}

			WWNDoubleInputDialog rplDlg = null;
			Frame owner   = ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle resource =
			ZoneAdministration.getInstance().getResource();
			rplDlg = new WWNDoubleInputDialog(owner, resource.getString("REPLACE_WWN"));
			if (rplDlg.showDialog()) {
				WWN wwnOld = rplDlg.getInputWWNOld();
				WWN wwnNew = rplDlg.getInputWWNNew();
				new WWNRplDialog(owner, wwnOld, wwnNew, tabs, resource.getString("REPLACE_WWN")).show();
			}
        }
	}

	private class DeleteWWN extends ZoningActionMenuItem {
		public DeleteWWN() {
			super("DELETE_WWN", KeyEvent.VK_D, "DELETE_WWN_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}

		/**
		 * Turns duplicate checking off and uses the four-argument input dialog with false before
		 * opening WWNDeleteDialog.
		 */
		public void actionPerformed(ActionEvent e) {
			ZoningTabbedPane ts =  adminPanel.getTabbedPabe();
			if (checkErrors()) {
				return;
			}

			WWNInputDialog input = null;
			Frame owner   = ZoneAdministration.getInstance().getTopMostFrame();
			ResourceBundle resource =
			ZoneAdministration.getInstance().getResource();
			input = new WWNInputDialog(owner, resource.getString("DELETE_WWN"), resource.getString("WWN"),false);
			input.chkDuplicateRequired = false;
			if (input.showDialog()) {
				WWN wwn = input.getInputWWN();
				new WWNDeleteDialog(owner, wwn, ts,
					resource.getString("DELETE_WWN")).show();
			}
		}
	}

	/**
	 * Returns true, meaning an error, only when both the alias list and the zone list are empty.
	 * The message names the type of the current page.
	 */
	private boolean checkErrors() {
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object [] aliases = fabric.getAliasArray();
		Object [] zones = fabric.getZoneArray();

		if (aliases.length == 0 && zones.length == 0) {
			String val = "";

			if (adminPanel.getCurrentPage() instanceof AliasPanel) {
				val = "Alias";
			} else if (adminPanel.getCurrentPage() instanceof ZonePanel) {
				val = "Zone";
			} else if (adminPanel.getCurrentPage() instanceof CfgPanel) {
				val = "Zone configuration";
			}

			// Example: on a ZonePanel the message is "No Zone defined"; on any other page type it
			// reads "No  defined" with two spaces.
			String msg = "No " + val + " defined";
			JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
			displayStatusMessage(msg);
			return true;
		}
		return false;
	}

	private class ClearAll extends ZoningActionMenuItem {

		public ClearAll() {
			// Accelerator Ctrl+R, mnemonic C.
			super("CLEAR_ALL", KeyEvent.VK_C, "CLEAR_ALL_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		}

		public void actionPerformed(ActionEvent e) {
			doClearConfigAction();
		}
	}

	/**
	 * After confirmation and a session check, zone info and TI zones are cleared locally and
	 * commit type 3 is started. doCommit may return before the commit finishes, so the refresh
	 * here can show the locally cleared data first. Any exception is swallowed.
	 */
	public void doClearConfigAction() {
		try{
			if (!ZoneAdministration.showConfirmDialog(ZoneAdministration.getInstance().getTopMostFrame(),
			"The Clear All action will clear all Aliases, Zones, Zone Configs, and TI Zones\n" +
			"and save the cleared Zone DB. In addition, if an effective zone config\n" +
			"exists, this action will disable the effective zone config in the fabric.\n" +
			" Do you want to continue?", "Clear All")) return;

			String title = bundle.getString("CLEAR_ALL");
			// Display login/ password dialog
			if (!reEstablishSession(title)) {
				return;
			}
			ZoneAdministration.getInstance().clearZoneInfo();
			TIZoneFactory.getInstance().clear(true);
			doCommit(3);
			refresh();
			if (tiZonePanel != null) {
				tiZonePanel.reloadTableModel();
			}
			modifySaveEnableMenuState();
		}catch(Exception e){
		}
	}

	private class RefreshZone extends ZoningActionMenuItem {

		public RefreshZone() {
			// The tooltip key is whatever createMenuBar stored in refreshTooltip before this
			// constructor ran.
			super("REFRESH_ZONE", KeyEvent.VK_Z, refreshTooltip,
			KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		}

		public void actionPerformed(ActionEvent e) {
          /*
			 * ZET Launch Update - Start
			 */
			Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
			String type = (!isWebToolsUser && !dbAttributes.isLive()) 
							? "offline" : "online";
			String title = bundle.getString("REFRESH_ZONE");
			String message = "The Refresh Zoning function would overwrite all unsaved local Zoning changes.\n"
                             + "It will replace them with the contents of the zone database from the "
                             + type + " source. \n Are you sure you want to proceed?";
			 // Unlike perform_RefreshAction, this action asks in both modes before
			 // re-authenticating and refreshing on a new thread.
			 int answer = JOptionPane.showConfirmDialog(parentFrame,message,
												   title,
												   JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION) {
				return;
			}

			//Display login/ password dialog
			if (!reEstablishSession(title)) {
				return;
			}
		    /*
			 * ZET Launch Update - End
			 */

		    Thread t = new Thread() {
		    	public void run() {
		    		refreshZoning();
		    	}
		    };
			t.start();
		}
	}

	private class RefreshFabric extends ZoningActionMenuItem {

		public RefreshFabric() {
			super("REFRESH_FABRIC", KeyEvent.VK_R, "REFRESH_FABRIC_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		}

		/**
		 * For an offline standalone database the user confirms and re-authenticates, and the dirty
		 * flag and needsLiveData are then set so the refresh can go ahead. The worker clears
		 * needsLiveData afterwards. Browser mode and live databases refresh without asking.
		 */
		public void actionPerformed(ActionEvent arg0) {
			boolean answer = false;
			Fabric fabric = admin.getDocument();

			/***********************************************************
			 * ZET Launch - Start
			 ***********************************************************/
			if (!isWebToolsUser && !fabric.getZoneDbAttributes().isLive()) {
				String title = bundle.getString("REFRESH_FABRIC");
				Frame owner = admin.getTopMostFrame();
				String message = "You have currently loaded a Zone Database copy from offline repository. \n"
                                 + "The Refresh Fabric action would overwrite all the offline file contents with \n"
                                 + "that currently on the fabric, except for Zoning information. \n"
                                 + "Do you really want to continue?";
				int choice = JOptionPane.showConfirmDialog(owner, message,
												   title,
												   JOptionPane.YES_NO_OPTION);
				if (choice != JOptionPane.YES_OPTION) {
					return;
				}

				// Display login/ password dialog
				answer = reEstablishSession(title);

				if (!answer) {
					message = "Refresh Fabric action will be aborted due to invalid credentials. \n"
						      + "Please try again with the right credentials.";
					JOptionPane.showConfirmDialog(owner, message,
											   "Abort - Refresh Fabric",
											   JOptionPane.YES_NO_OPTION);
					return;
				}

				//Set the dirty flag so that we will never loose any changes
				isDirty = true;
				fabric.setNeedsLiveData(answer);
			}
		    /***********************************************************
			 * ZET Launch - End
			 ***********************************************************/

		    //Check for live mode before continuing
		    if (isWebToolsUser || fabric.getZoneDbAttributes().isLive() || fabric.isNeedsLiveData()) {
		    	//no confirmation for this.
			    Thread fabRefreshThread = new Thread(new Runnable() {
			        public void run() {
			            try {
							displayStatusMessage("Trying to refresh Fabric information...");
							// Uses the same class lock as refreshZoning and the reconciliation
							// wizard, so fabric and zone refreshes never run at the same time.
							synchronized (ZoneAdminApplet.class) {
								admin.refreshFabric();
							}
						    refresh();
							/******* ZET Launch Update - Start *************/
							if (!isWebToolsUser) {
								if (!admin.getDocument().getZoneDbAttributes().isLive()
										&& admin.getDocument().isNeedsLiveData()) {
									admin.getDocument().setNeedsLiveData(false);
								}
							}
							/******* ZET Launch Update - End *************/
						    displayStatusMessage("Fabric information refreshed.");
						} catch (InterruptionException e) {
				            logger.error("Error: while refreshing", e);
				            return;
                        } catch (IllegalStateException e) {
                        	displayStatusMessage("Failed to refresh fabric information. Switch is not reachable.");
                        } catch (WebLicenseMissingException e) {
                        	displayStatusMessage("Failed to refresh fabric information. Web License is missing.");
						} catch (AuthenticationFailedException e) {
							reloadZoneAdmin();
						} catch (SwitchException e) {
							switchErrorDialog(e.getMessage());
						}
			        }
			    });
			    fabRefreshThread.start();
			}
		}
	}

	private class McdtDefaultZone extends JCheckBoxMenuItem implements ActionListener {
		/**
		 * Accelerator Ctrl+M. The item listens to itself, so its own actionPerformed handles every
		 * toggle.
		 */
		public McdtDefaultZone() {
			super("McDATA Default Zone");
			this.setToolTipText("Enable/Disable McDATA Default Zone");
			this.setMnemonic('M');
			this.addActionListener(this);
			KeyStroke  ks = KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK);
			if(ks != null) {
				this.setAccelerator(ks);
			}
		}

		/**
		 * The check box is already toggled when this runs, so isSelected is the requested state,
		 * and every cancel path restores it. Enabling is refused while safe zone is checked.
		 * Commit 7 enables and 8 disables.
		 */
		public void actionPerformed(ActionEvent arg0) {
			Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
			boolean toEnable = mcdtDefaultZoneItem.isSelected();
			if (toEnable) {
				if (mcdtSafeZoneItem.isSelected()) {
					String msg = ZoneAdminApplet.Mcdt_Safe_Default_SameTime_Msg;
					JOptionPane.showMessageDialog(owner, msg, "Error", JOptionPane.ERROR_MESSAGE);
					mcdtDefaultZoneItem.setSelected(false);
					return;
				}
				if (!ZoneAdministration.showConfirmDialog(owner,
						ZoneAdminApplet.Mcdt_DefalutZoneEnable_Msg, "McDATA Default Zone")) {
					mcdtDefaultZoneItem.setSelected(!toEnable);
					return;
				}
				mcdtSafeZoneItem.setSelected(!toEnable);
				admin.getDocument().setCfgToEnable((Configuration) null) ;
				doCommit(7);	// enable McDATA default zone
			} else {
				if (!ZoneAdministration.showConfirmDialog(owner,
						ZoneAdminApplet.Mcdt_DefalutZoneDisable_Msg, "McDATA Default Zone")) {
					mcdtDefaultZoneItem.setSelected(!toEnable);
					return;
				}
				admin.getDocument().setCfgToEnable((Configuration) null) ;
				doCommit(8);	// disable McDATA default zone
			}
		}
	}

	private class McdtSafeZone extends JCheckBoxMenuItem implements ActionListener {
		/**
		 * Accelerator Ctrl+T; the item listens to itself like the default-zone item.
		 */
		public McdtSafeZone() {
			super("McDATA Safe Zone");
			this.setToolTipText("Enable/Disable McDATA Safe Zone");
			this.setMnemonic('T');
			this.addActionListener(this);
			KeyStroke  ks = KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK);
			if(ks != null) {
				this.setAccelerator(ks);
			}
		}

		/**
		 * Enabling is refused only when the default-zone item is both visible and checked. After
		 * confirmation it unchecks default zone, commits 8 when that item isValid, then commits 9.
		 * Disabling commits 10.
		 */
		public void actionPerformed(ActionEvent arg0) {
			Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
			boolean toEnable = mcdtSafeZoneItem.isSelected();
			if (toEnable) {
				if (mcdtDefaultZoneItem.isVisible() && mcdtDefaultZoneItem.isSelected()) {
					String msg = ZoneAdminApplet.Mcdt_Safe_Default_SameTime_Msg;
					JOptionPane.showMessageDialog(owner, msg, "Error", JOptionPane.ERROR_MESSAGE);
					mcdtSafeZoneItem.setSelected(false);
					return;
				}
				if (!ZoneAdministration.showConfirmDialog(owner,
						                   ZoneAdminApplet.Mcdt_SafeZoneEnable_Msg, "McDATA Safe Zone")) {
					mcdtSafeZoneItem.setSelected(!toEnable);
					return;
				}
				if (mcdtDefaultZoneItem.isVisible()) { //default zoning menu item is only visible in IM2 mode
					mcdtDefaultZoneItem.setSelected(!toEnable);
				}
				admin.getDocument().setCfgToEnable((Configuration) null) ;
				if (mcdtDefaultZoneItem.isValid()) { //default zoning menu item is only valid in IM2 mode
					doCommit(8); // default zoning can't be enabled with safe zoning
				}
				doCommit(9);	// enable McDATA safe zone
			} else {
				if (!ZoneAdministration.showConfirmDialog(owner,
						                    ZoneAdminApplet.Mcdt_SafeZoneDisable_Msg, "McDATA Safe Zone")) {
					mcdtSafeZoneItem.setSelected(!toEnable);
					return;
				}

				admin.getDocument().setCfgToEnable((Configuration) null) ;
				doCommit(10);	// disable McDATA safe zone
			}
		}
	}


	private class Save extends ZoningActionMenuItem {

		public Save() {
			super("SAVE", KeyEvent.VK_S, "SAVE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		}
		/**
		 * Refuses when isEnhancedTIZoneInIM2Mode is true, then asks to confirm a save-only and
		 * validates. Commit 0 saves the defined database with no configuration to enable.
		 */
		public void actionPerformed(ActionEvent evt) {

            if (isEnhancedTIZoneInIM2Mode()) {
				JOptionPane.showMessageDialog(null, nonETIZonePlatformMessage, "TIZone Save", JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (!ZoneAdministration.showConfirmDialog(ZoneAdministration.getInstance().getTopMostFrame(), ZoneAdminApplet.saveOnlyWarning, "Save Config")) {
				return;
			}

			String msg = validateZoneSettings();
			if (msg.equals("OK")) {
				admin.getDocument().setCfgToEnable((Configuration) null) ;
				doCommit(0);
		    } else {
				displayStatusMessage("Error: " + msg + ". Please correct the error and try again.");
		    }
        }
	}

    private class SaveToFabric extends ZoningActionMenuItem {
		public SaveToFabric() {
			super("TO_FABRIC", KeyEvent.VK_F, "TO_FABRIC_TOOLTIP");
		}

        /**
         * Standalone only. After the privilege check, SaveToFabricDialog with type 0 does the
         * work; an error building it is only logged.
         */
        public void actionPerformed(ActionEvent evt) {
			if (!handleRbacCheck()) {
				return;
			}

			try {
			    new SaveToFabricDialog(getTopMostFrame(), 0,
			    		bundle.getString("SAVE_TO_FABRIC_DIALOG_TITLE"));
			} catch (Exception e) {
			    logger.error("ZoneAdminApplet.SaveToFabric> ", e);
		    }
		}
	}
    /**
     * True only when enhanced TI is unsupported, the McDATAFabric mode is on and the TI panel
     * holds an enhanced TI zone.
     */
    private boolean isEnhancedTIZoneInIM2Mode() {
        if(!TICommonUtility.getInstance().isEnhancedTIZoneSupported() &&
                    AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
            return tiZonePanel.hasETIZone();
        }
        return false;
    }
    private class SaveAndEnableToFabric extends ZoningActionMenuItem {
		public SaveAndEnableToFabric() {
			super("ENABLE_TO_FABRIC", KeyEvent.VK_W, "ENABLE_TO_FABRIC_TOOLTIP");
		}

        /**
         * Same flow as SaveToFabric but with type 6, save and enable, and its own dialog title.
         */
        public void actionPerformed(ActionEvent evt) {
			if (!handleRbacCheck()) {
				return;
			}

			try {
			    new SaveToFabricDialog(getTopMostFrame(), 6,
			    		bundle.getString("SAVE_TO_FABRIC_ENABLE_DIALOG_TITLE"));
			} catch (Exception e) {
			    logger.error("ZoneAdminApplet.SaveAndEnableToFabric> ", e);
		    }
		}
	}

	//For DEF mode
	private class NoAccess extends ZoningActionMenuItem {
		/**
		 * Commit type 4 sets the default mode to no access. doCommit then records the placeholder
		 * d__efault__Cfg when nothing else is enabled.
		 */
		public NoAccess() {
			super("NOACCESS", KeyEvent.VK_N, "NOACCESS_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
			String title = bundle.getString("NOACCESS");
			/* Display login/ password dialog */
			if (!reEstablishSession(title)) {
		 		return;
			}

		 	Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
		 	admin.getDocument().setCfgToEnable((Configuration) null) ;
		 	doCommit(4);
		}
	}

	private class SaveToOfflineRepo extends ZoningActionMenuItem {
		public SaveToOfflineRepo() {
			super("TO_OFFLINE_REPO", KeyEvent.VK_P, "TO_OFFLINE_REPO_TOOLTIP");
		}

        /**
         * Opens the dialog that stores the database in the offline repository; errors are only
         * logged.
         */
        public void actionPerformed(ActionEvent evt) {
			try {
			    new SaveToFmRepoDialog(getTopMostFrame());
			} catch (Exception e) {
			    logger.error("ZoneAdminApplet.SaveToOfflineRepo> ", e);
		    }
		}
	}

	//For DEF mode
	private class AllAccess extends ZoningActionMenuItem {
		/**
		 * Commit type 5 sets the default mode to all access. doCommit then clears the enabled
		 * configuration if it was the d__efault__Cfg placeholder.
		 */
		public AllAccess() {
			super("ALLACCESS", KeyEvent.VK_C, "ALLACCESS_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
		 	String title = bundle.getString("ALLACCESS");

		 	/* Display login/ password dialog */
			if (!reEstablishSession(title)) {
			 	return;
			}

		 	Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
		 	admin.getDocument().setCfgToEnable((Configuration) null) ;
		 	doCommit(5);
		}
	}

	private class DisableCfg extends ZoningActionMenuItem {
		public DisableCfg() {
			super("DISABLE_CFG", KeyEvent.VK_D, "DISABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		}

		/**
		 * Refuses when isEnhancedTIZoneInIM2Mode is true. After confirmation, validation runs
		 * before re-authentication, and commit type 2 disables with no configuration to enable.
		 */
		public void actionPerformed(ActionEvent evt) {
          if(isEnhancedTIZoneInIM2Mode()) {
            JOptionPane.showMessageDialog(null, nonETIZonePlatformMessage, "Disable ZoneCfg", JOptionPane.ERROR_MESSAGE);
            return;
          }
		  admin.getDocument().getCurrentEnabledCFG();
          if (!ZoneAdministration.showConfirmDialog(ZoneAdministration.getInstance().getTopMostFrame(),
                          "You are about to disable Zoning.\n" +
                          "This action will disable any previously enabled zoning configuration.\n" +
                          "Do you want to disable zoning?", "Disable Zone Config")) return;

		  String msg = validateZoneSettings();
		  if (msg.equals("OK")) {
				String title = bundle.getString("DISABLE_CFG");
				/* Display login/ password dialog */
				if (!reEstablishSession(title)) {
					return;
				}

				admin.getDocument().setCfgToEnable((Configuration) null) ;
				doCommit(2);
			} else {
				displayStatusMessage("Error: " + msg + ". Please correct the problem and try again.");
			}
			}
	}

	/**
	 *
	 *	view Menu
	 */
	private class Summary extends ZoningActionMenuItem {

		public Summary() {
			super("SUMMARY", KeyEvent.VK_S, "SUMMARY_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}

		/**
		 * Opens the configuration summary dialog over the top-most frame.
		 */
		public void actionPerformed(ActionEvent e) {

			Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
			SummaryDialog dialog = new SummaryDialog(owner,"Zoning Configuration summary");
	        dialog.show();

		}
	}

	private class EnableCfg extends ZoningActionMenuItem {
		public EnableCfg() {
			super("ENABLE_CFG", KeyEvent.VK_N, "ENABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		}

		/**
		 * Browser mode confirms the chosen configuration, sets it on the document, validates and
		 * commits type 1. Standalone mode only records the choice for a later save-and-enable and
		 * changes this item's tooltip when clicked.
		 */
		public void actionPerformed(ActionEvent evt) {
          if(isEnhancedTIZoneInIM2Mode()) {
            JOptionPane.showMessageDialog(null, nonETIZonePlatformMessage, "Enable ZoneCfg", JOptionPane.ERROR_MESSAGE);
            return;
          }
		  Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
		  EnableCfgDialog enableCfg = new EnableCfgDialog(owner, admin.getResource().getString("ENABLE_CFG"));
		  /*
		   * Enabling Zone Config has Different msg for FM and WT
		   */
		  if (!isWebToolsUser) {
			  setToolTipText("Select a zone configuration to be enabled. To make the changes to the fabric, choose File> Save Zone Databse...> To the fabric with enabling");
		  }
		  if (enableCfg.showDialog()) {
			if (isWebToolsUser) {
			    Configuration tmpCfg = enableCfg.getInputConfig();
			    //TO DO  Localize the error strings
			    StringBuffer cfgEnableMsg = new StringBuffer("You are about to enable the Zoning Configuration: ");
				cfgEnableMsg.append(tmpCfg).append(".\n");
			    cfgEnableMsg.append("This action will replace the old zoning configuration\n");
			    cfgEnableMsg.append("with the current configuration selected.\n");
				// The traffic-isolation disruption paragraph is added only when at least one TI
				// zone exists.
				if (TIZoneFactory.getInstance().getArray().length > 0) {
					cfgEnableMsg.append("The update includes changes to one or more traffic\n");
					cfgEnableMsg.append("isolation zones which may result in localized disruption\n");
					cfgEnableMsg.append("to traffic on ports associated with the traffic isolation\n");
					cfgEnableMsg.append("zone changes.\n");
				}
			    cfgEnableMsg.append("Data disruption will occur on enabling QoS zones.\n");
			    cfgEnableMsg.append("This could be a lengthy process and may result in\n");
			    cfgEnableMsg.append("temporary interruption of I/O.\n" +
									"Do you want to enable configuration ").append(tmpCfg).append('?');
				if (JOptionPane.showConfirmDialog(
						owner, cfgEnableMsg.toString(),
			    		"Enable Config " + tmpCfg, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					admin.getDocument().setCfgToEnable(tmpCfg) ;
					String msg = validateZoneSettings();
					if (msg.equals("OK")) {
						doCommit(1);
					} else {
						displayStatusMessage("Error: " + msg + ". Please correct the problem and try again.");
					}
				}
			} else {
				admin.getDocument().setCfgToEnable(enableCfg.getInputConfig() );
			}
		  }
		}
	}

	private class ShowActiveCfg extends ZoningActionMenuItem {
		public ShowActiveCfg() {
			super("ACTIVE_CFG", KeyEvent.VK_E, "SHOW_ACTIVE_CFG_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
			// The menu item and the icon button both lead to showActiveCfgInfo.
			showActiveCfgInfo();
		}
	}

	private class ResourceViewType extends ZoningActionMenuItem {
		public ResourceViewType() {
			super("ZONING_TYPE", KeyEvent.VK_W, "ZONING_TYPE_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
		}

		/**
		 * ZoningTypeDialog does its work when constructed; exceptions are logged.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
			    new ZoningTypeDialog(ZoneAdministration.getInstance().getTopMostFrame());
			} catch (Exception e1) {
			    logger.error("ZoneAdminApplet.ZoningType> ", e1);
		    }
		}
	}

	/**
	 *	tools menu item
	 */
	private class CompareMerge extends ZoningActionMenuItem {
		/**
		 * Hides the outer isWebToolsUser with the constructor argument, which also picks the
		 * accelerator: Ctrl+Shift+C when true, Ctrl+M otherwise.
		 */
		private boolean isWebToolsUser = false;

		public CompareMerge(String title, String tooltip, boolean isWebToolsUser) {
			super(title, KeyEvent.VK_M, tooltip,
				isWebToolsUser ?
				KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK) :
				KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
			this.isWebToolsUser = isWebToolsUser;
		}

		/**
		 * When the flag is true, the backed-up zone HTML is compared with the current one under
		 * fixed labels; otherwise the frame opens in its standalone form.
		 */
		public void actionPerformed(ActionEvent e) {
			if (isWebToolsUser) {
				Fabric fabric = ZoneAdministration.getInstance().getDocument();
				String src = "Base Zone DB";
				String target = "Local Zone DB";

				try {
					String srcHtml = fabric.getBackedupZoneInfo().getGzoneinfoHtml();
					String targetHtml = fabric.getGzoneinfoHtml();
					new CompareMergeFrame(getTopMostFrame(), true, false, true, false,
										  srcHtml, targetHtml, src, target,
										  "530", "530", isWebToolsUser) ;
				} catch(Exception ex) {
					logger.error("Error:", ex);
				}
			} else {
				new CompareMergeFrame(getTopMostFrame(), true);
			}
		}
	}

	private class LaunchReconciliationWizard extends ZoningActionMenuItem {
		private boolean isWebToolsUser = false;

		/**
		 * Same accelerator scheme as CompareMerge but with W; the action only opens the
		 * reconciliation wizard.
		 */
		public LaunchReconciliationWizard(String title, String tooltip, boolean isWebToolsUser) {
			super(title, KeyEvent.VK_L, tooltip,
				isWebToolsUser ?
				KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK+ActionEvent.SHIFT_MASK) :
				KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
			this.isWebToolsUser = isWebToolsUser;
		}

		public void actionPerformed(ActionEvent e) {
			showTxnReconciliationWizard();
		}
	}

	private class AddUnZonedDevices extends ZoningActionMenuItem {

		public AddUnZonedDevices() {
			super("ADD_UNZONED_DEVICES", KeyEvent.VK_U, "ADD_UNZONED_DEVICES_TOOLTIP",
			KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
			addUnzonedDevices();
		}
	}

	private class RemoveOfflineDevices extends ZoningActionMenuItem {

		public RemoveOfflineDevices() {
			super("REMOVE_OFFLINE_DEVICES", KeyEvent.VK_O, "REMOVE_OFFLINE_DEVICES_TOOLTIP",
		    KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
		    removeOfflineDevices();
		}
	}

	private class ReplaceOfflineDevices extends ZoningActionMenuItem {

		public ReplaceOfflineDevices() {
			super("REPLACE_OFFLINE_DEVICES", KeyEvent.VK_I, "REPLACE_OFFLINE_DEVICES_TOOLTIP",
		    KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
			replaceOfflineDevices();
		}
	}

	private class DefineDeviceAlias extends ZoningActionMenuItem {

		public DefineDeviceAlias() {
			super("DEFINE_DEVICE_ALIAS", KeyEvent.VK_L, "DEFINE_DEVICE_ALIAS_TOOLTIP",
		    KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
		}

		public void actionPerformed(ActionEvent e) {
		    defineDeviceAlias();
		}
	}

	/**
	 * Each of these wizard launchers opens its dialog owned by the top-most frame; the
	 * AddUnZonedDevices, RemoveOfflineDevices, ReplaceOfflineDevices and DefineDeviceAlias items
	 * call them.
	 */
	public void defineDeviceAlias() {
		Frame owner = getTopMostFrame();
		new DefineDeviceAliasWizardDlg(owner).showDialog();
	}

	public void addUnzonedDevices() {
		Frame owner = getTopMostFrame();
		new AddUnzonedDevicesWizardDlg(owner).showDialog();
	}

	public void removeOfflineDevices() {
		Frame owner = getTopMostFrame();
		new RemoveOfflineDevicesWizardDlg(owner).showDialog();
	}

	public void replaceOfflineDevices() {
		Frame owner = getTopMostFrame();
		new ReplaceOfflineDevicesWizardDlg(owner).showDialog();
	}

	/*
	 *	commit operation is done from here.
	 */
	public void doCommit(final int commitType) {
		// McDATA default/safe zone operations
		final boolean isMcDataOperation =
						(commitType == 8
						|| commitType == 7
						|| commitType == 10
						|| commitType == 9);
        // Version "4.1" sends every non-McDATA commit to doCommitV4x on the calling thread. McDATA
        // operations and other versions use the worker thread below.
        if(ZoneAdministration.getVersion().equals("4.1") && !isMcDataOperation) {
			doCommitV4x(commitType);
			return;
        }
		// The worker logs the start, disables action menus, sends the commit, checks the transport
		// status and parses the reply, then updates the enabled configuration and raw data. Each
		// failure path calls handleExceptionMsg, which logs and re-enables menus, and returns.
		Thread t = new Thread(new Runnable() {
			public void run() {

				String prefix = "Failed to commit changes to fabric: ";
				Fabric fabric = admin.getDocument();
				Frame  owner = null;

				owner = ZoneAdministration.getInstance().getTopMostFrame();
				if (isMcDataOperation) {
					appendMessage("Starting the process(" + ZoneConstants.COMMIT_TYPE[commitType] + ") at: "
						+ getLatestSwitchTime() + "...");
				} else {
					displayStatusMessage("Starting the Commit process...");
					appendMessage("--- start of commit (" + ZoneConstants.COMMIT_TYPE[commitType] + ") at: "
							+ getLatestSwitchTime());
				}

		    	updateActionMenus(false);

				Response resObj = null;
				try {
					// refreshALPAList runs only if commit returned without throwing.
					resObj = ZoneAdministration.getInstance().commit(commitType);
					admin.refreshALPAList();
			    } catch (CfgBufferOverflowException e1) {
					logger.error("Error occurred while committing..", e1);
		    		handleExceptionMsg(e1.getMessage());
		    		return;
				} catch (WebLicenseMissingException e1) {
			    	logger.error("Error occurred while committing : WebLicense is missing:", e1);
		    		prefix += "Web License is missing on the switch.";
		    		handleExceptionMsg(prefix);
		    		return;
				} catch (ZoningLicenseMissingException e1) {
					logger.error("Error occurred while committing: ZoneLicense is missing:", e1);
		    		prefix += e1.getMessage();
		    		handleExceptionMsg(prefix);
		    		return;
				} catch (NotPrimarySwitchException e1) {
					logger.error("Error occurred while committing: Not the primary FCS switch in the fabric:", e1);
		    		prefix += "Not the primary FCS switch in the fabric";
		    		handleExceptionMsg(prefix);
		    		return;
				} catch (SecurityStateChangedException e1) {
					logger.error("Error occurred while committing: Security State Changed in fabric:", e1);
		    		prefix += "Security state changed in the fabric";
		    		handleExceptionMsg(prefix);
		    		return;
				} catch (AuthenticationFailedException e1) {
					reloadZoneAdmin();
		    		return;
				} catch (SwitchException e1) {
					switchErrorDialog(e1.getMessage());
					return;
				}

		    	// Only status -1 is treated as a connection failure here.
		    	if (resObj.getStatus() == -1) {
		    		prefix = "Failed to connect to switch: Please try again later";
			    	logger.error(prefix);
		    		handleExceptionMsg(prefix);
		    		return;
	    		}

				String resultTxt = resObj.getData();
				if (!isMcDataOperation) {
					//for handling McDataOperations , no needs to log the response
					appendMessage("Commit changes: " + resultTxt);
				}

		    	// A normal reply looks like "name=code" followed by text. getReturnCode needs
		    	// exactly one '=', and a non-zero code fails with the remaining text as the
		    	// reason.
		    	int retCode = 0;
		    	if (!isMcDataOperation) {
					//for handling McDataOperations , no need to handle the await command result
		    		retCode = getReturnCode(resultTxt);
		    	}

		    	if (!isMcDataOperation && retCode != 0) {
					prefix = "Failed to commit changes to fabric: ";
		    		prefix += getReasonText(resultTxt);
		    		handleExceptionMsg(prefix);
		    		return;
				}
				// McDATA replies carry errorCode= and errorMessage= lines between the ZONE CHANGE
				// markers. An unparsable code becomes -1 and any non-zero code fails; for example
				// "errorCode=0" succeeds.
				if (isMcDataOperation) {
					int errorCode = 0;
					String errorMessage = "";
					String tmpstr = ParseHelper.getTextBetween(resultTxt, "--BEGIN ZONE CHANGE",
							                                   "--END ZONE CHANGE");
					StringTokenizer tmpst = new StringTokenizer(tmpstr, "\r\n\t");
					while (tmpst.hasMoreTokens()) {
						String token = tmpst.nextToken();
						StringTokenizer st = new StringTokenizer(token, "=");
						String key = st.nextToken().trim();
						String value ;
						if ((key != null) && "errorCode".equalsIgnoreCase(key)) {
							value = st.nextToken().trim();
							try {
							    errorCode = Integer.parseInt(value);
						    } catch (Exception e1) {
						    	logger.error("Error occurred", e1);
							    errorCode = -1;
						    }
						} else if ((key != null) && "errorMessage".equalsIgnoreCase(key)) {
							errorMessage = st.nextToken().trim();
						}
					}
					if (errorCode != 0) {
						prefix = "Failed to save changes: " + errorMessage;
						logger.error(prefix);
						handleExceptionMsg(prefix);
			    		return;
					}
			    }
		    	// enable or save and enable
		    	if (commitType == 1 || commitType == 6) {
					fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());
				}

				// 3 - clear all, 2 - disable
				if (commitType != 3 && commitType != 2) {
					// No access with nothing enabled stores the d__efault__Cfg placeholder so the
					// label and dirty check include it. All access removes that placeholder. The
					// remaining branches set the current value again unchanged.
					if (commitType == 4) {
						if (fabric.getCurrentEnabledCFG() == null) {
							fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
						} else {
							fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
						}
					} else if (commitType == 5) {
						if ("d__efault__Cfg".equalsIgnoreCase(fabric.getCurrentEnabledCFG().toString())) {
							fabric.setCurrentEnabeledCFG(null);
						} else {
							fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
						}
					} else if (commitType == 8) {
						fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
					} else if (commitType == 7) {
						fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
					} else if (commitType == 10) {
						fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
					} else if (commitType == 9) {
						fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
					}
				} else if (isDefModeNoAccess()) {
					// For clear-all or disable while the default mode is no access, the
					// placeholder is kept and the raw backup is rebuilt in the marker layout,
					// followed by the maximum buffer size.
					fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));

					fabric.setZoneRawData(fabric.getBufferedZoneInfoString().trim() + " " + '\007' +
						fabric.getCurrentEnabledCFG() + " null " + '\005' + fabric.getMaxBufferSizeAllowed());
				} else {
					// Otherwise clear-all or disable leaves no enabled configuration, and the
					// backup is only the buffered zone text plus the maximum buffer size.
					fabric.setCurrentEnabeledCFG(null);
					fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
				}

				// Re-parses the active information from the document so the label reflects the
				// committed state.
				updateEnabledCfgLabel();

				/************* ZET Launch related updates - Start **************/
				/* We will set the zone rawdata only if not in clear all or disable mode */
				updateActionMenus(true); //TO make changes proper in menus
				if (commitType != 2
						&& commitType != 3) {
					fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
				}
				/************* ZET Launch related updates - End **************/

				displayStatusMessage("Successfully committed the changes to the fabric");
				appendMessage("Commit succeeded.");
				appendMessage("--- end of commit at: " + getLatestSwitchTime());
			}
	    	/////////////////  run ends  ////////////////////
		});
		t.start();
    }

	/**
	 * Ends a failed commit in the log with the same end line as a success, then re-enables the
	 * menus.
	 */
	private void handleExceptionMsg(String errMsg) {
		displayStatusMessage(errMsg);
		appendMessage(errMsg);
		appendMessage("Commit Failed.");
		appendMessage("--- end of commit at: " + getLatestSwitchTime());
    	updateActionMenus(true); //To make changes proper in menus
	}

	public void switchErrorDialog(String msg){
		JOptionPane.showMessageDialog(getTopMostFrame(), msg, "Switch Error" , JOptionPane.ERROR_MESSAGE,null);
	}

    void updateActionMenus(boolean isEnabled) {
	}

	public void doCommitV4x(final int commitType) {
	}

	/**
	 * Sends to Fabric.getBaseUrl() and turns a response that lacks the web license into
	 * WebLicenseMissingException.
	 */
	public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException {
		ZoneAdministration.getInstance().getDocument();
        Response response = request.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
        	throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
	}

	/**
	 * Same license check for a secure request sent to an explicit base URL; the one-argument
	 * overload passes Fabric.getBaseUrl().
	 */
	public Response checkWebLicenseAndSendRequest(SecureRequest request, URL baseUrl) throws WebLicenseMissingException {
        Response response = request.send(baseUrl);
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
        	throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
	}

	public Response checkWebLicenseAndSendRequest(SecureRequest request) throws WebLicenseMissingException {
		ZoneAdministration.getInstance().getDocument();
	    return checkWebLicenseAndSendRequest(request, Fabric.getBaseUrl());
	}

	/**
	 * Expects exactly one '='; the first line of the text after it is parsed as the code. Example:
	 * "ret=0\nok" returns 0, while "a=b=c" or a non-numeric code returns -1.
	 */
	private int getReturnCode(String result) {
	    StringTokenizer st = new StringTokenizer(result, "=");
	    int cnt = st.countTokens();
	    if (cnt != 2) {
			return -1;
		}
	    try {
		    st.nextToken();
		    String realValue = st.nextToken();
		    StringTokenizer st1 = new StringTokenizer(realValue, "\r\n\t");
		    String returnCode = st1.nextToken();
		    return Integer.parseInt(returnCode);
        } catch (Exception e) {}
	    return -1;
	}

	/**
	 * Joins every token after the code with no separator; for example "ret=5\nbad\tzone" gives
	 * "badzone". Any parse failure gives "details unavailable.".
	 */
	private String getReasonText(String result) {
	    try {
	    String reason = "";
		    StringTokenizer st = new StringTokenizer(result, "=");
		    st.nextToken();
		    String realValue = st.nextToken();
		    StringTokenizer st1 = new StringTokenizer(realValue, "\r\n\t");
		    st1.nextToken();
		    while (st1.hasMoreTokens()) {
				reason += st1.nextToken();
			}
		    return reason;
        } catch (Exception e) {}
	    return "details unavailable.";
	}

	/*
	 *
	 *	private inner classes
	 */
	class ZoneAdminFrame extends javax.swing.JFrame {

		/**
		 * The default close operation does nothing, so closing the window always goes through
		 * shutDownApplication, which can still be cancelled.
		 */
		public ZoneAdminFrame() {
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					shutDownApplication();
				}

			});
		}
	}

	/**
	 * The first call builds a table mapping each item to its permission key for the current mode,
	 * wraps each non-null item in a DefaultUIContextRenderer and calls beforeActive. Later calls
	 * only re-render the stored renderers. The default-mode submenu and, in standalone mode, the
	 * version-based customization are applied last.
	 */
	protected void updateMenus() {
		if (r_menuItemMap.size() < 1) {
			Object [][] menuItemConstraints = null;

			if (isWebToolsUser) {
				menuItemConstraints = new Object[][] {
					{ addWWNItem, "ZA_ChangeWWN_Action" },
					{ deleteWWNItem, "ZA_ChangeWWN_Action" },
					{ replaceWWNItem, "ZA_ChangeWWN_Action" },
					{ enableItem, "ZA_EnableCfg_Action" },
					{ disableItem, "ZA_DisableZone_Action" },
					{ saveItem, "ZA_SaveCfg_Action" },
					{ clearItem, "ZA_ClearCfg_Action" },
					{ default_ModeMenu, "ZA_DefaultMode_Action" },
					{ mcdtDefaultZoneItem, "ZA_MCDTDefaultZone_Action" },
					{ mcdtSafeZoneItem, "ZA_MCDTSafeZone_Action" },
					{ adminPanel.enableConfigButton, "ZA_EnableCfg_Action" },
					{ adminPanel.saveConfigButton, "ZA_SaveCfg_Action" },
					{ adminPanel.clearConfigButton, "ZA_ClearCfg_Action" },
					{ adminPanel.newButton, "ZA_EditZone_Action" },
					{ adminPanel.newAliasMenu, "ZA_EditZone_Action" },
					{ adminPanel.newZoneMenu, "ZA_EditZone_Action" },
					{ adminPanel.newConfigMenu, "ZA_EditZone_Action" },
					{ adminPanel.saveActiveToDefined, "ZA_EditZone_Action"},
				};
			} else {
				menuItemConstraints = new Object[][] {
					{ addWWNItem, "ZA_ChangeWWN_Action" },
					{ deleteWWNItem, "ZA_ChangeWWN_Action" },
					{ replaceWWNItem, "ZA_ChangeWWN_Action" },
					{ enableItem, "ZA_EnableCfg_Action" },
					{ disableItem, "ZA_DisableZone_Action" },
					{ saveZoneDBMenu, "ZA_SaveCfg_Action" },
					{ compareMergeItem, "ZA_SaveCfg_Action" },
					{ clearItem, "ZA_ClearCfg_Action" },
					{ default_ModeMenu, "ZA_DefaultMode_Action" },
					{ adminPanel.enableConfigButton, "ZA_EnableCfg_Action" },
					{ adminPanel.saveConfigButton, "ZA_SaveCfg_Action" },
					{ adminPanel.clearConfigButton, "ZA_ClearCfg_Action" },
					{ adminPanel.newButton, "ZA_EditZone_Action" },
					{ adminPanel.newAliasMenu, "ZA_EditZone_Action" },
					{ adminPanel.newZoneMenu, "ZA_EditZone_Action" },
					{ adminPanel.newConfigMenu, "ZA_EditZone_Action" },
				};
			}

			for (int i = 0; i < menuItemConstraints.length; i++) {
				AbstractButton item = (AbstractButton) menuItemConstraints[i][0];
				// Entries not created in the current mode are null and get no renderer.
				if (item != null) {
					UIContextRenderer render = new DefaultUIContextRenderer(item, (String) menuItemConstraints[i][1]);
					r_menuItemMap.put(item, render);
					render.beforeActive();
				}
			}
		} else {
			Collection menuItemList = r_menuItemMap.values();
			Iterator it = menuItemList.iterator();
			while (it.hasNext()) {
				UIContextRenderer r = (UIContextRenderer) it.next();
				r.render();
			}
		}

     	// Recomputed on every call, so the admin-domain rule runs after the permission renderers.
     	try {
     		updateDefaultZoneMenu(SecureSANManager.getInstance().getSessionInfo());
     	} catch (Exception e) {
     		logger.error("Error occurred", e);
     	}
     	/************ ZET Launch related update - Start **************/
		if (!isWebToolsUser) {
			customizeMenuAndStatusBar();
		}
		/************ ZET Launch related update - End **************/
	}

	/**
	 * Only refreshes the panel; menus are left unchanged.
	 */
	protected void updateButtons() {
	    if (adminPanel != null) {
			adminPanel.refresh();
		}
	}

	/*
	 *	private
	 */
	private class RefreshZoningMouseListener extends MouseAdapter {
		/**
		 * Always asks first, then refreshes basic zoning on a new thread and, if the TI panel
		 * exists, reloads TI data on the event thread at once, without waiting for that thread.
		 */
		public void mouseClicked(MouseEvent e) {
			/*
 			 * ZET Launch Update - Start
 			 */
			Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
			String type = (!isWebToolsUser && !dbAttributes.isLive()) 
							? "offline" : "online";
			String message = "The Refresh Zoning function would overwrite all unsaved local Zoning changes.\n"
                             + "It will replace them with the contents of the zone database from the "
                             + type + " source. \n Are you sure you want to proceed?";
			int answer = JOptionPane.showConfirmDialog(owner,message,
				                                   "Refresh Zoning",
												   JOptionPane.YES_NO_OPTION);

			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
			/*
 			 * ZET Launch Update - End
 			 */

		    Thread zoneRefreshThread = new Thread() {
		    	public void run() {
					refreshZoning();
		    	}
		    };
			zoneRefreshThread.start();
			if (tiZonePanel != null) {
				tiZonePanel.refresh(true);
			}
		}
	}

	private class ShowActiveCfgMouseListener extends MouseAdapter {
		/**
		 * Same result as the Show Active Config menu item.
		 */
		public void mouseClicked(MouseEvent e) {
			showActiveCfgInfo();
      }
 	}

 	private JMenuItem getDummyMenuItem() {
 		JMenuItem item = new JMenuItem(".");
 		Dimension dim = new Dimension(0, 0);
 		item.setMaximumSize(dim);
 		item.setMinimumSize(dim);
 		return item;
 	}

	/**
	 *	constants
	 */
	 public static final String [] zoneModeNames = {
		"PORT_ZONING", "DEVICES_ONLY", "ALPA_ZONING", "FABRIC_VIEW" };

 	//////////  Constants for request and parameters  ///////////
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_KEY = "key";
	/**
	 * The version parameter passed to ZoneAdministration.setVersion. "4.1" selects the reduced
	 * parameter set and doCommitV4x.
	 */
	private static final String PARAM_VERSION = "version";

	protected static final String secMessage =
        "The security state on the fabric has changed. \n" +
        "Zone Admin application will" + " be closed now.\n" +
        "Please close all webtools windows and re-launch again.";

	/**
	 * Shown by Save before a type 0 commit.
	 */
	public static final String saveOnlyWarning = "You are about to save the defined zoning configurations.\n" +
			                                     "This action will only save the changes on defined configurations.\n" +
			                                     "Any changes made on the Effective Configuration will not take\n" +
			                                     "effect until it is re-enabled. Until the Effective configuration\n" +
			                                     "is re-enabled, merging new switches into the fabric is not \n" +
			                                     "recommended and may cause unpredictable results with the\n" +
			                                     "potential of mismatched Effective Zoning configurations.\n" +
	                                             "\nDo you want to save Defined zoning configurations only?";
	/**
	 * Put in front of the import question in isCopyEffZoneApplicable when the defined database is
	 * empty.
	 */
	public static final String saveActiveMsg_defined_empty =
			                                     "The defined zone database on this switch is empty , but there is an effective  configuration in the fabric. Do you want to\n" +
			                                     "add an editable copy of the current effective configuration to the defined zone database and display it in this module? If\n" +
			                                     "you do this you will be able to modify the effective configuration by saving your edits to the copy and enabling it in the\n" +
			                                     " fabric.\n\n";
	/**
	 * Put in front of the import question when the defined database already has zones.
	 */
	public static final String saveActiveMsg_defined_nonempty =  "The defined zone database on this switch may not contain an up-to-date copy of the zone configuration that is\n" +
			"currently effective in the fabric. Do you want to add an editable copy of the current effective configuration\n" +
			"to the defined  zone database, replacing any  existing defined  configuration with the same  name and updating\n" +
			"member zones as needed? If you do this you will be able to modify the current effective configuration by saving\n" +
			"your edits to the copy and enabling it in the fabric.\n\n";

	/**
	 * Confirmation texts used by McdtDefaultZone and McdtSafeZone for enabling and disabling.
	 */
	private static final String Mcdt_DefalutZoneEnable_Msg = "You are about to enable the McDATA default zoning.\n" +
			   "All devices that are not part of zone database \n" +
			   "will be able to see each other.\n" +
			   "It is a fabric wide feature.  If one switch has  McDATA default zoning enabled,  \n" +
			   "it will be enabled on all other switches in the fabric.\n" +
			   "When McDATA default zoning is enabled, McDATA safe zoning cannot be enabled.\n" +
			   "\nDo you want to continue?";

	private static final String Mcdt_DefalutZoneDisable_Msg = "You are about to disable the McDATA default zoning.\n" +
			   "All devices that are not part of zone database \n" +
			   "will not be able to see each other.\n" +
			   "It is a fabric wide feature.  If one switch has  McDATA default zoning disabled,  \n" +
			   "it will be disabled on all other switches in the fabric.\n" +
			   "\nDo you want to continue?";

	private static final String Mcdt_SafeZoneEnable_Msg = "You are about to enable the McDATA safe zoning.\n" +
			   "No zone merge will be done as part of E-Port bring up. \n" +
			   "It will only segment if the zone databases do not match.\n" +
			   "It is a fabric wide feature.  If one switch has  McDATA safe zoning enabled,  \n" +
			   "it will be enabled on all other switches in the fabric.\n" +
			   "When McDATA safe zoning is enabled, McDATA default zoning cannot be enabled.\n" +
			   "\nDo you want to continue?";

   private static final String Mcdt_SafeZoneDisable_Msg = "You are about to disable the McDATA safe zoning.\n" +
			   "\nIf zone database does not match, it will do zone merge as part of E-Port bring up\n" +
			   "and only segment when the merge failed.\n" +
			   "It is a fabric wide feature.  If one switch has  McDATA safe zoning disabled,  \n" +
			   "it will be disabled on all other switches in the fabric.\n" +
			   "\nDo you want to continue?";


	/**
	 * Shown when one of the two McDATA items is turned on while the other is checked.
	 */
	private static final String Mcdt_Safe_Default_SameTime_Msg =
			   "Default Zone and Safe Zone cannot be enabled at the same time";


	/**
	 * Delegates to the string form with the fabric's seed switch version.
	 */
	public static boolean isAdUnawareFabric(ZoningFabric fabric) {

		return isAdUnawareFabric(fabric.getSeedSwitchVersion());
	}

	/**
	 * Drops the first character and parses the rest as an integer; a value below 520 means the
	 * fabric has no admin-domain support. Example: a string such as "v520" gives false and "v510"
	 * gives true. Null, a single character or non-digits leave 0 and give true.
	 */
	public static boolean isAdUnawareFabric(String versionStr) {
		int version = 0;
		if(versionStr != null && versionStr.length() > 1) {
			String versNum = versionStr.substring(1);
			try {
				version = Integer.parseInt(versNum);
			} catch (NumberFormatException e) {
				logger.error("ZoneAdminApplet.isAdUnawareFabric()> VersionNumber is: " + versNum);
			}
		}
		return (version < AD_AWARE_FABRIC_VERSION) ? true : false;
	}

	/**
	 * Standalone entry point. It wraps this applet in ZoneAdminFrame, logs out any earlier
	 * session, fetches switch credentials and supplies them as parameters, then runs init and
	 * start. After that it attaches the database attributes, seeds the backup raw data for offline
	 * databases, adjusts menus and title, and in rollback mode runs the rollback and shuts down.
	 * Returns false when credentials are missing, a fatal error occurred or the rollback fails.
	 */
	public boolean initApplication(ZoneDatabase zoneDbAttributes) throws Exception {
		mainFrame = new ZoneAdminFrame();
		mainFrame.getContentPane().add(this);

		cleanUpSecureSANManager();
		setApplication(true);
		// Must be false before init so that initModule and createMenuBar take the standalone
		// paths.
		isWebToolsUser = false;

		this.dbAttributes = zoneDbAttributes;

		String switchIp = getSwitchIp();

		String[] credentials = getCredentials();
		if (credentials == null) {
			logger.error("ZoneAdminApplet.initApplication()> Launching ZET is aborted due to 'null' Credentials");
			//No need to show any dialog as the getCredentials() method already does that
			return false;
		}
		String protocol =System.getProperty("fm.client.web.protocol");
		logger.debug("Value of System.getProperty(\"fm.client.web.protocol\") is: " + protocol);
		String port =System.getProperty("fm.client.web.port");
		logger.debug("Value of System.getProperty(\"fm.client.web.port\") is: " + port);
		setParameter("ipAddress", switchIp);
		setParameter("user", credentials[0]);
		setParameter("password", credentials[1]);
		setParameter("isResourceEditable", "false");
		// Supplies the version parameter that initModule reads through PARAM_VERSION.
		setParameter("version", "4.1");
		System.clearProperty("token");


		/******* ZET Launch related updates - Start **********/
		if (!this.dbAttributes.isLive()) {
			// Offline databases take the seed switch version from the repository fabric. That
			// version decides below whether admin-domain parameters are sent.
			this.dbAttributes.setSeedSwitchFosVersion(getCurrentFOSVersion());
		}
		if (!isAdUnawareFabric(this.dbAttributes.getSeedSwitchFosVersion())) {
			setParameter("adName", dbAttributes.getAdName());
			setParameter("adId", dbAttributes.getAdNum());
		}
		/******* ZET Launch related updates - End **********/

		if (protocol != null && protocol.length()>0){
				setParameter("urlProtocol", protocol);
		}
		if (port != null && port.length()>0){
				setParameter("urlPort", port);
		}

		logger.debug("ZoneAdminApplet.initApplication()> Initializing ZoneAdminApplet...");
		// init builds the whole module through initModule; a fatal error there is checked right
		// after start.
		init();
		start();

		/*
		 * If there is a fatal exception, just return from here
		 */
		if (fatalExceptionEncountered) {
			return false;
		}

		SecureSANManager secureSAN = SecureSANManager.getInstance();
		logger.debug("ZoneAdminApplet.initApplication()> User Desired AD ID is: " + dbAttributes.getAdNum() +
				  	 "User Desired AD Name is: " + dbAttributes.getAdName() +
				  	 "Currently landed AD ID is: " + secureSAN.getADId() +
				  	 "Currently landed AD Name is: " + secureSAN.getADName());
		try {
			admin.getDocument().setZoneDbAttributes(zoneDbAttributes);
		} catch (Exception e) {
			logger.error("Error occurred", e);
		}

		// True for offline databases, which need a backup raw string in the layout that isDirty
		// compares against.
		initializeOldRawData(!dbAttributes.isLive());

		/*** ZET Launch - Change - Start */
		try {
			customizeMenusForOZ();
		} catch (Exception e) {
			logger.error("Error occurred while initializationg", e);
		}
		/*** ZET Launch - Change - End */

		logger.debug("ZoneAdminApplet.initApplication()> Displaying ZET...");

 		setApplicationTitle();

 	   	// Rollback mode applies the rollback and closes without asking, because confirmLogout
 	   	// returns true in that mode.
 	   	if (this.dbAttributes.isInRollbackMode()) {
			try {
				handleRollback();
				shutDownApplication();
			} catch (Exception e) {
				logger.error("ZoneAdminApplet.initApplication()> Rollback failed", e);
				cleanUpSecureSANManager();
				return false;
			}
	    }
 		return true;
	}

	/*
	 * To identify zoning window in FM StandAlone after launching
		(creating the instance), of zoning.
	 */
	public void bringZetToFront() {
		// Needs mainFrame, which only initApplication creates.
		mainFrame.toFront();
	}

	/**
	 * Acts only when a manager is bound and authenticated. It then invalidates the authentication,
	 * logs out and cleans up, in that order.
	 */
	private void cleanUpSecureSANManager() {
    	if (SecureSANManager.isBound()) {
			SecureSANManager secureSAN = SecureSANManager.getInstance();
			if (secureSAN != null && secureSAN.isAuthenticated()) {
				secureSAN.invalidAuthen();
				secureSAN.logout();
				secureSAN.cleanup();
			}
		}
	}

	/**
	 * Records the failure so initModule and initApplication stop, logs it and shows the localized
	 * abort message.
	 */
	public void handleFatalException(Exception e) {
		this.fatalExceptionEncountered = true;
		logger.error("ZoneAdminApplet.handleFatalException()> ", e);

		JOptionPane.showMessageDialog(
			getTopMostFrame(), bundle.getString("LAUNCHING_ZET_ABORTED_DETAILS"),
			bundle.getString("LAUNCHING_ZET_ABORTED"),
			JOptionPane.ERROR_MESSAGE);
	}
    /**
     * Gets the switch IP to be used to log into switch.
     *
     * @return String  -  IP address
     */
    private String getSwitchIp() {
        String switchIp = null;
        try {
            // Resolves the seed switch name through DNS and falls back to the stored IP when that
            // fails.
            switchIp =
            		InetAddress.getByName(dbAttributes.getSeedSwitchName()).getHostAddress();
        } catch (UnknownHostException e) {
        	switchIp = dbAttributes.getSeedSwitchIp();
        }

		return switchIp;
    }
	/**
	 * Loads a ZoneManager implementation by class name at runtime and asks it for this user's
	 * credentials on the seed switch. A ZoneManagerException shows a localized error and returns
	 * null; other exceptions are only logged.
	 */
	private String[] getCredentials() {

		Map credentials = null;
		String exceptionMsg = null;

		try {
			ZoneManager zoneManager =
				(ZoneManager) Class.forName("com.obroren.fabman.zoning.delegate.FMZoneAdapter").newInstance();

			credentials = zoneManager.getUserSwitchCredential(APP_USER, dbAttributes.getSeedSwitchWwn());
		} catch (ZoneManagerException e) {
			logger.error("ZoneAdminApplet.getCredentials()> ", e);
			exceptionMsg = getMessageForErrorCode(e);
		} catch (Exception e) {
			logger.error("ZoneAdminApplet.getCredentials()", e);
		}

		if (exceptionMsg != null) {
			JOptionPane.showMessageDialog(
				getTopMostFrame(), exceptionMsg,
				bundle.getString("ERROR_CREDENTIALS_RETRIEVAL"), JOptionPane.ERROR_MESSAGE);

			return null;
		}

		return new String[]{
			(String) credentials.get("SwitchUserId"),
			(String) credentials.get("SwitchUserPassword")
		};
	}

	/**
	 * For offline databases, appends the enabled-configuration trailer when the zone info has no
	 * '\005' marker yet, and stores the result as raw data so isDirty has a backup in its expected
	 * layout. Live databases are left alone.
	 */
	public void initializeOldRawData(boolean offline) {

		/************ ZET Launch Related Changes - Start **********/
		//No need to do this for a live DB.
		if (!offline) {
			return;
		}
		/************ ZET Launch Related Changes - End **********/

		Fabric doc = admin.getDocument();

		StringBuffer zoneDbBuffer = new StringBuffer(doc.getZoneInfoString());

		if (zoneDbBuffer.toString().lastIndexOf('\005') == -1) {
 			Configuration enabledCfg = doc.getCurrentEnabledCFG();
			if (enabledCfg != null) {
 				zoneDbBuffer.append('\007');
		 		zoneDbBuffer.append(enabledCfg.toString());
 				zoneDbBuffer.append(" null ");
				zoneDbBuffer.append('\005');
			} else {
				zoneDbBuffer.append('\005'); // No default & no enabled cfg
			}
 		}

 		doc.setZoneRawData(zoneDbBuffer.toString());
	}

	/**
	 * Example: a live database on fabric F, with session version 1 or more and domain AD1, gives
	 * the base title, " - ", the live label, " F", then "> AD1". An offline database also appends
	 * "> " and its database name.
	 */
	public void setApplicationTitle() {

		String dbType = "";
		String version = "";
		if (dbAttributes.isLive()) {
			dbType = bundle.getString("LIVE_ZONE_DB");
		} else {
			dbType = bundle.getString("OFFLINE_ZONE_DB");
			version = dbAttributes.getZoneDbName();
		}

		StringBuffer title = new StringBuffer(bundle.getString("APPLICATION_TITLE"));
		title.append(" - ");
		title.append(dbType);
		title.append(" ");
		title.append(dbAttributes.getFabricName());
		if (AccessController.getContext().getSessionContext().getVersion() >= 1) {
			title.append("> ");
			title.append(dbAttributes.getAdName());
		}
		if (version.length() > 0) {
			title.append("> ");
			title.append(version);
		}

		mainFrame.setTitle(title.toString());
	}

	/*
	 * This method does the necessary checks and saves the offline zone db before closing the application.
	 */
	private void shutDownApplication() {

		// Browser mode does nothing here. In standalone mode, after confirmation it marks
		// shutdown, releases the offline advisory lock and saves to the repository when dirty. It
		// then clears the log buffer, destroys the applet, disposes the frame and logs out.
		if (!isWebToolsUser) {

		/****** ZET Launch Related updates - Start*******/
			if (!confirmLogout()) {
				return;
			}
			try {
				ZoneAdministration.setZETToShutDownState();

				if(!admin.getDocument().getZoneDbAttributes().isLive()){
					/**
					 * Get and release the advisory lock we have acquried , in case of offline mode
					 */
					admin.releaseAdvisoryLock(admin.getDocument().getZoneDbAttributes().getZoneDbId());

					if (isDirty) {
						ZoningFabric zoneFabric = admin.getFabricById(dbAttributes.getFabricId());
						admin.saveToRepository(zoneFabric, "2");
					}
				}

			} catch (ZoneManagerException e1) {
				logger.error("ZoneAdminApplet.shutDownApplication()> ErrorCode: " + e1.getErrorCode(), e1);
			} catch (Exception e1) {
				logger.error("ZoneAdminApplet.shutDownApplication()> ", e1);
			}
			/****** ZET Launch Related updates - End*******/

			STATIC_BUFFER.delete(0, STATIC_BUFFER.length());
			// The buffer is emptied first, so a later instance does not replay this session's log.
			destroy();

			if (mainFrame != null) {
				mainFrame.dispose();
				mainFrame = null;
			}
			cleanUpSecureSANManager();
		}
	}

	public ZoneAdministration getAdmin() {
		return admin;
	}

	public ZoneAdminPanel getAdminPanel() {
		return adminPanel;
	}

	public ZoneAdminFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * Uses the error code as a bundle key; when the code is missing or the text is empty, the
	 * exception's own message is used.
	 */
	public static String getMessageForErrorCode(ZoneManagerException ze) {
		String errorCode = null;
		String message = "";

		errorCode = ze.getErrorCode();
		if (errorCode != null && errorCode.length() > 0) {
			message = bundle.getString(errorCode);
		}

		if (message == null || message.length() == 0) {
			logger.warn("ZoneAdminApplet.getMessageForErrorCode()> ErrorCode: " + ze.getErrorCode());
			message = ze.getMessage();
		}
		return message;
	}

	/**
	 *	action to perform before any sensitive transaction needs to be committed.
	 */
	public boolean reEstablishSession(String actionRequester) {
		// Browser sessions count as valid. In standalone mode an unauthenticated manager triggers
		// AppContext.login with the stored parameters and the database's domain, and the result is
		// read back from isAuthenticated. A failure is logged in the message box under the
		// requester's title.
		boolean retValue = true;
		SecureSANManager input = SecureSANManager.getInstance();
		if(!isWebToolsUser && !input.isAuthenticated()) {
			try {
				AppContext.login(getParameter("ipAddress"),getParameter("user"),getParameter("password"),
										  dbAttributes.getAdName(), Integer.parseInt(dbAttributes.getAdNum()),false, this);
			} catch (SecureSANException e) {
				logger.error("ZoneAdminApplet.reEstablishSession()> ", e);
			} finally {
				retValue = input.isAuthenticated();
			}
		}

		if (!retValue) {	//TODO	: to localize properly
				appendMessage(actionRequester + " - Action aborted due to invalid or missing credentials");
		}
		return retValue;
	}

	/************ ZET Launch Related updates - Start**********/
	public void setDirty(boolean isDirty) {
		// Standalone dirty flag read by isDirty() and shutDownApplication.
		this.isDirty = isDirty;
	}

	protected void handleRollback() throws Exception {
	}


	protected void waitForCommitThreadToFinish() throws InterruptedException {
	}

	public void setTraceErrorMessage(String errMsg) {
	}

	public String getTraceErrorMessage() {
		return "";
	}
	/************ ZET Launch Related updates - End**********/

	private boolean handleRbacCheck() {
		// Returns false both when the privilege check denies access, with a dialog, and when the
		// repository fails, logged only.
		boolean retValue = false;
		try {	//user privs checking
			retValue = ZoneDBHelper.isPrivilegedForZoning(APP_USER, dbAttributes.getSeedSwitchWwn());
			if (!retValue) {
				JOptionPane.showMessageDialog(
					this, bundle.getString("INSUFFICIENT_PRIVILEGE_DETAILS"),
					bundle.getString("INSUFFICIENT_PRIVILEGE"), JOptionPane.ERROR_MESSAGE);
			}
		} catch (ZoneManagerException e) {
			logger.error("ZoneAdminApplet.handleRbacCheck()> " + APP_USER + " , " +
					  dbAttributes.getSeedSwitchWwn(), e);
			logger.error(getMessageForErrorCode(e));
		}
		return retValue;
	}

	public void setDbAttributes(ZoneDatabase dbAttributes) {
		this.dbAttributes = dbAttributes;
	}

	/**
	 * Sets the selected domain in the session context from dbAttributes, parsing the domain number
	 * as an integer, then refreshes the status-bar label.
	 */
	public void updateAdNameInStatusBar() {
		getAppContext().getAccessContext().
					getSessionContext().setSelectedAD(
						dbAttributes.getAdName(),
						Integer.parseInt(dbAttributes.getAdNum()));

		((WTStatusBar)bStatusBar).updateADLabel();
	}

	public void resetEffectiveZoneConfigForOfflineMode() {
		// Restores the initial offline label text, including its two trailing spaces.
		effectiveCfgLabel.setText("none" + "  ");
	}

	/**
	 * Returns an empty string when the repository fails, and isAdUnawareFabric treats that as
	 * version 0.
	 */
	private String getCurrentFOSVersion() {
		String version = "";
		try {
			version = (ZoneDBHelper.getFabric(dbAttributes.getFabricId())).getSeedSwitchVersion();
		} catch (ZoneManagerException zme) {
			logger.error("ZoneAdminApplet.getCurrentFOSVersion()> Exception in getting fabric object ", zme);
		}

		return version;
	}

	/**
	 * Offline databases disable the default-mode submenu, Disable and Clear All; the Save and
	 * Enable state is then set from the configuration count.
	 */
	public void customizeMenusForOZ() {
		if (!admin.getDocument().getZoneDbAttributes().isLive()) {
			default_ModeMenu.setEnabled(false);
			disableItem.setEnabled(false);
			clearItem.setEnabled(false);
		}
		modifySaveEnableMenuState();
	}

	/**
	 * Example: database z on fabric f with admin-domain support and domain a gives "Zone DB z for
	 * fabric f and AD a saved to the offline repository.".
	 */
	public String getZoneDbOfflineSaveLogText() {

		ZoneDatabase dbAttributes = admin.getDocument().getZoneDbAttributes();

		StringBuffer str = new StringBuffer();
		str.append("Zone DB ");
		str.append(dbAttributes.getZoneDbName());
		str.append(" for fabric ");
		str.append(dbAttributes.getFabricName());

		if (!isAdUnawareFabric(dbAttributes.getSeedSwitchFosVersion())) {
			str.append(" and AD ");
			str.append(dbAttributes.getAdName());
		}
		str.append(" saved to the offline repository.");

		return str.toString();
	}

	//Not appending to the message box at when handling of huge zone dbs
	public void startHugeZoneDbSaveProgressBar(int size) {
		// The size is in bytes and shown as whole kilobytes; for example 5,000,000 gives 4882 kb.
		String initialMessage = "Since the size of the Zone Database is " + (size/1024) +
								" kb, which is pretty large, it might take around 7-8 minutes to save the contents.";
		JOptionPane.showMessageDialog(getTopMostFrame(), initialMessage, "Saving Large Zone Database", JOptionPane.INFORMATION_MESSAGE);
		hugeZoneDbSaveProgressBar = new BProgressWindow("Saving ZoneDB Contents");
		hugeZoneDbSaveProgressBar.setIndeterminate(true);
		hugeZoneDbSaveProgressBar.startIndeterminate();
	}

	public void stopHugeZoneDbSaveProgressBar() {
		// Safe to call when the large-save window was never started.
		if (hugeZoneDbSaveProgressBar != null) {
			hugeZoneDbSaveProgressBar.stop();
		}
	}

	/**
	 * Standalone only: Save and Enable needs at least one defined configuration.
	 */
	public void modifySaveEnableMenuState(){
		if(!isWebToolsUser){
			if(ZoneAdministration.getInstance().getDocument().getCfgArray().length==0){
				saveAndEnableToFabricItem.setEnabled(false);
			}
			else{
				saveAndEnableToFabricItem.setEnabled(true);
			}
		}
	}

	private void customizeLookAndFeel() {
		try {
			// The cross-platform look and feel is set only in standalone mode, from initModule;
			// failures are logged.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception exc) {
			logger.error("ZoneAdminApplet.customizeLookAndFeel()> Error in customizing LookAndFeel - ", exc);
		}
	}

	///////////////  ZoneTxnInfoChangeListener methods /////////////////////
	public void zoneTxnStateChanged(ZoneTxnInfoChangeEvent evt) {
		// Logs each transaction action. ABORTED by another user also opens the reconciliation
		// wizard, ERROR tells the user to refresh, and RESET does nothing.
		ZoneTransaction.TransactionAction action = evt.getAction();

		if (action == ZoneTransaction.TransactionAction.ABORT) {
			appendMessage("The transaction (id = " + evt.getZoneTransactionModel().getTxnId()
					+ ") was aborted at " + getLatestSwitchTime());
		} else if (action == ZoneTransaction.TransactionAction.ABORTED) {
			appendMessage("The transaction (id = " + evt.getZoneTransactionModel().getTxnId() +
					") was aborted by another user at " + getLatestSwitchTime());
			showTxnReconciliationWizard();
		} else if (action == ZoneTransaction.TransactionAction.START) {
			appendMessage("A zone transaction (id = " + evt.getZoneTransactionModel().getTxnId()
					+ ") started at " + getLatestSwitchTime());
		} else if (action == ZoneTransaction.TransactionAction.ERROR) {
			appendMessage("The zone transaction (id = " + evt.getZoneTransactionModel().getTxnId()
					+ ") has ended in an error. It could have timedout." + getLatestSwitchTime());
			JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
					"Your zone tranasction has ended with an error. You\n" +
					"cannot proceed making zoning changes. To continue, please\n" +
					"refresh the zoning DB and start making the changes.");
		} else if (action == ZoneTransaction.TransactionAction.RESET) {
		} else if (action == ZoneTransaction.TransactionAction.COMMITTED) {
			appendMessage("The zone transaction (id = " + evt.getZoneTransactionModel().getTxnId()
					+ ") is complete." + getLatestSwitchTime());

			Fabric zoneFabric = ZoneAdministration.getInstance().getDocument();
			// A committed transaction makes the current zone HTML the new backup, so isDirty then
			// compares against committed data.
			zoneFabric.backupZoneInfo(zoneFabric.getGzoneinfoHtml());
		}
	}

	/**
	 * Runs on the event thread through runInEventDispatcherThread. For MERGED, USE_SWITCH and
	 * USE_LOCAL, the new transaction is attached under the class lock, the reconciled time is
	 * stored and the view is refreshed. A cancelled wizard only logs that the transaction is
	 * stale.
	 */
	public void showTxnReconciliationWizard() {
		final Runnable runnable = new Runnable() {
			public void run() {
				ZoningTransactionWizard wizard = new ZoningTransactionWizard(ZoneAdministration.getInstance().getTopMostFrame(),
						"Zoning Transaction", true, ZoneAdministration.getInstance().getDocument(), ZoneAdministration.isWebToolsUser);

				wizard.showDialog();
				ZoningTransactionWizard.Outcome outcome = wizard.getOutcome();
				String message = null;

				switch (outcome) {
				case MERGED:
				case USE_SWITCH:
				case USE_LOCAL:
					ZoneTransaction txn = wizard.getZoneTxn();
					Fabric doc = ZoneAdministration.getInstance().getDocument();
					long rcTime = wizard.getReconciledTimeStamp();

					synchronized (ZoneAdminApplet.class) {
						doc.setZoneTxn(txn);
						appendMessage("A new zone transaction txn (id = " + txn.getTxnId()
								+ ") is associated with this fabric at " +  getLatestSwitchTime());

						String zoneInfo = wizard.getReconciledZoneInfo();
						// MERGED replaces only the local data, USE_SWITCH replaces both the local
						// data and the backup, and USE_LOCAL keeps the local data as it is.
						switch (outcome) {
						case MERGED:
							doc.setZoneInfo(zoneInfo);
							break;
						case USE_SWITCH:
							doc.setZoneInfo(zoneInfo);
							doc.backupZoneInfo(zoneInfo);
							break;
						default:
							break;
						}

						doc.setZoneTimeStamp(rcTime);
						setRefreshOn(false);
						refresh();
					}
					break;
				default:
					break;
				}

				switch (outcome) {
				case MERGED:
					message = "The merged database will be used.";
					break;
				case USE_SWITCH:
					message = "The local zoning database has been refreshed with the database from the switch. Any changes you might have made in the earlier transaction might have been lost. Please reapply the changes again.";
					break;
				case USE_LOCAL:
					message = "The local database will be used.";
					break;
				case CANCELLED:
					message = "The wizard was cancelled. The current transaction is in a stale state. In order to continue making zoning change, you will either have to refresh the zoning database or launch the Zoning DB reconciliation wizard in the \"Zoning Actions\" menu.";
					break;
				default:
					break;
				}

				appendMessage(message + " " + getLatestSwitchTime());
			}
		};

		ZoneAdministration.getInstance().runInEventDispatcherThread(runnable);
	}

	/**
	 * The prompt runs on the event thread. "Launch wizard" is index 0, which equals YES_OPTION, so
	 * choosing it opens the reconciliation wizard.
	 */
	public void handleStaleZoneTxnException(StaleZoneTransactionException exception) {
		String message =
            "The operation cannot be perfomed because the current transaction\n" +
            "is stale. There have been some changes committed on the switch\n" +
            "that need to be reconciled with your local changes.\n" +
            "\n" +
            "Please launch wizard to reconcile the changes.\n";

		Object[] options = { "Launch wizard", "Cancel" };

		final Runnable runnable = new Runnable() {
			public void run() {
			    int n = JOptionPane.showOptionDialog(
			        ZoneAdministration.getInstance().getTopMostFrame(),
			        message, "Stale Transaction",
			        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
			        null, options, options[0]);

			    if (n == JOptionPane.YES_OPTION) {
					showTxnReconciliationWizard();
				}
			}
		};

		ZoneAdministration.getInstance().runInEventDispatcherThread(runnable);
	}
}
