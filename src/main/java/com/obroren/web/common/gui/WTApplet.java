package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.net.Request;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.AppletModule;
import com.obroren.wtcommon.debug.WTLegacyLogger;
import com.obroren.wtcommon.debug.WTLog4jConfigurator;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;
import com.smp.common.laf.CommonLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Web Tools Applet Class. Base class of the Web Tools applets; it keeps the
 * session alive and opens sub modules in separate frames.
 */
public class WTApplet extends JApplet implements WTContainer,
		SwitchEventListener, ModuleIfc {

	private static Logger logger = WTLoggerFactory.getLogger(WTApplet.class);

	public static final String PARAM_USER = "user",
			PARAM_PASSWORD = "password",
			PARAM_IP_ADDRESS = "ipAddress",
			PARAM_IS_ADDR_EDITABLE = "isResourceEditable",
			PARAM_SWITCH_NAME = "switchName",
			DCFM_PARAM_SWITCH_NAME = "dcfm.switch.name",
			PARAM_AD_NAME = "adName",
			PARAM_AD_ID = "adId",
			AD_CAPABLE = "adCapable", /** Debug flag */
			PARAM_DEBUG = "debug",
			PARAM_DEBUG_LEVEL = "debugLevel",
			PARAM_DEBUG_MODULES = "debugModules",
			PARAM_DEBUG_FILES = "debugFiles",
			PARAM_SUPPRESS_FILES = "suppressFiles", /** Authentication TOKEN */
			PARAM_AUTHEN_TOKEN = "token", /** Protocol used to access the server */
			PARAM_URL_PROTOCOL = "urlProtocol", HTTP_PROTOCOL = "http", /**
																		 * Server
																		 * port
																		 * number
																		 * to
																		 * which
																		 * requests
																		 * should
																		 * be
																		 * sent
																		 */
			PARAM_URL_PORT = "urlPort",
			PARAM_AUTHENTICATED = "authenticated", ERROR_TITLE = "Error",
			PARAM_PROXY_MODE_ENABLED = "dcfm.launch";

	public static final Cursor BUSY_CURSOR = Cursor
			.getPredefinedCursor(Cursor.WAIT_CURSOR);

	public static final Cursor NORMAL_CURSOR = Cursor
			.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/** Application context of the applet */
	private AppContext appContext;

	private SessionKeeper sessionKeeper;

	private String name;

	/** Event handler for session events */
	private EventHandler eventHandler;

	/** Reference to the WTModule or AppletModule (extends WTModule) */
	private WTModule module;

	private boolean isApplication = false;

	private Map<String, String> parameters;

	private boolean initDebug = false;

	private boolean standalone = false;

	private static boolean isProxyModeEnabled = false;

	private boolean isSubModule = false;

	protected BProgressWindow progressWindow;

	/**
	 * Creates a new instance of WTApplet
	 */
	public WTApplet(String name) {
		this.name = name;
	}

	/**
	 * Creates a new instance of WTApplet
	 */
	public WTApplet(WTModule module) {
		this.name = module.getDescription();
		this.module = module;
	}

	public void startStandaloneApplet(AppletModule module, int width, int height) {
		startSubModule(module, null, width, height);
	}

	/**
	 * Opens the given module in its own frame, or brings the already open
	 * frame to the front.
	 */
	public void startSubModule(AppletModule module, Map params, int width,
			int height) {
		Object aopts = null;
		String desc = module.getDescription();
		if (modulesMap.containsKey(desc)) {
			SubModule subModule = modulesMap.get(desc);
			// Only PortAdmin takes the new params into an already open frame; other modules keep
			// the params they were opened with.
			if (module.equals(AppletModule.PortAdmin))
				subModule.reload(params);
			// An iconified frame is restored before it is shown so it actually comes to the front.
			if (subModule.getState() == Frame.ICONIFIED) {
				subModule.setState(Frame.NORMAL);
			}
			subModule.setVisible(true);
		} else {
			WTApplet applet = null;

			try {
				applet = getApplet(module);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Applet "
						+ module.getName() + " could not be instantiated: "
						+ e + "\nDetails:\n"
						+ ArrayUtil.toString(e.getStackTrace(), 1));
				logger.error("WTApplet: Exception in startSubModule", e);
				return;
			}
			startModule(applet, module, desc, params, width, height);
		}
	}

	/**
	 * Does nothing here; subclasses may override.
	 */
	public void reload() {
	}

	public boolean hasPendingChanges() {
		return false;
	}

	public boolean confirmLogout() {
		return false;
	}

	class SubModule extends JFrame {
		private String module;
		private AppletModule appletModule;
		private Map params;
		private ModuleIfc applet;

		/**
		 * Creates a new instance of SubModule
		 */
		public SubModule(ModuleIfc applet, AppletModule appletModule,
				Map params, int width, int height) {
			super(appletModule.getDescription());

			this.applet = applet;
			this.module = appletModule.getDescription();
			debugWebStart(">>>>>>> Adding " + module);
			// The frame registers itself under the module description; startSubModule relies on
			// this key to reuse an open frame rather than open a second one.
			modulesMap.put(appletModule.getDescription(), this);
			this.appletModule = appletModule;
			this.params = params;
		}

		public void restart() {
			// Hiding unregisters this frame first, so startSubModule does not find it and creates
			// a fresh frame with the saved params and size.
			setVisible(false);
			startSubModule(appletModule, params, getWidth(), getHeight());
		}

		public void reload(Map params) {
			setStandaloneAppletParameters(applet, params);
			this.params = params;
			applet.reload();
		}

		/**
		 * Calling setVisible(false) and then dispose runs cleanup twice, so applet.destroy is
		 * called twice for one close.
		 */
		public void dispose() {
			cleanup();
			super.dispose();
			gc();
		}

		public void setVisible(boolean vis) {
			// Hiding also destroys the applet and drops it from modulesMap, so a hidden frame is
			// never reused; the next start builds a new one.
			if (!vis)
				cleanup();
			super.setVisible(vis);
			gc();
		}

		private void cleanup() {
			debugWebStart("<<<<<<< Removing " + module);
			applet.destroy();
			modulesMap.remove(this.module);
		}
	}

	public void setBusy(boolean flag) {
		setCursor(flag ? BUSY_CURSOR : NORMAL_CURSOR);
		getRootPane().setCursor(flag ? BUSY_CURSOR : NORMAL_CURSOR);
		getRootPane().getGlassPane().setCursor(
				flag ? BUSY_CURSOR : NORMAL_CURSOR);
		getRootPane().getGlassPane().setVisible(flag);
	}

	private void startModule(final WTApplet applet, AppletModule module,
			String desc, Map params, int width, int height) {
		setBusy(true);
		debugWebStart("Starting module " + module.getDescription() + " ...");
		final SubModule frame = new SubModule(applet, module, params, width,
				height);
		frame.getContentPane().add(applet);
		setStandaloneAppletParameters(applet, params);
		// Closing is left to the window listener below, so a close request cannot bypass
		// confirmLogout.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent winEvt) {
				// The frame closes only when the applet agrees; the default WTApplet.confirmLogout
				// returns false, so such a frame stays open until a subclass overrides it.
				if (applet.confirmLogout()) {
					frame.setVisible(false);
					frame.dispose();
				}
			}
		});
		(new SwingWorker() {
			public Object construct() {
				try {
					// Application mode must be set before the parameters are read, since
					// getParameter consults the parameters map only in application mode.
					applet.setApplication(true);
					// Marking it a sub module makes init(AppContext) accept the inherited token
					// without the authenticated check.
					applet.setSubModule(true);
					AppContext newAppContext = new AppContext(true);
					// The token is passed on so the sub module joins the current session instead
					// of asking for a login.
					applet.setParameter(PARAM_AUTHEN_TOKEN,
							getParameter(PARAM_AUTHEN_TOKEN));
					applet.init(newAppContext);
					applet.initModule();
					applet.start();
				} catch (Exception e) {
					logger.error("WTApplet: Exception in startModule", e);
				}
				frame.setSize(width, height);
				setBusy(false);
				return null;
			}
		}).start();
	}

	private void debugWebStart(Object msg) {
		logger.debug(msg.toString());
	}

	private synchronized void gc() {
		printMemoryStatus("Before System.gc() ");
		System.gc();
		printMemoryStatus("After System.gc() ");
	}

	private String printMemoryStatus(String msg) {
		StringBuilder buff = new StringBuilder(msg);
		buff.append("Heap Size:").append(
				Runtime.getRuntime().totalMemory() / 1024).append(" KB   ")
				.append("Available Memory :").append(
						Runtime.getRuntime().freeMemory() / 1024).append(" KB");
		debugWebStart(buff);
		return buff.toString();
	}

	private Map<String, SubModule> modulesMap = new HashMap<String, SubModule>();

	public Map<String, SubModule> getModulesMap() {
		return this.modulesMap;
	}

	public Set getOpenModulesDesc() {
		return this.modulesMap.keySet();
	}

	public void closeSubModules() {
		if (modulesMap.isEmpty())
			return;
		// The keys are copied first because closing each frame removes it from modulesMap, which
		// would break a live iteration.
		Object[] moduleKeys = modulesMap.keySet().toArray();

		for (int i = 0; i < moduleKeys.length; i++) {
			String key = moduleKeys[i].toString();
			SubModule sm = modulesMap.get(key);
			sm.setVisible(false);
			sm.dispose();
		}
	}

	/**
	 * Lets the user reopen or close the sub modules that were open in the
	 * previous AD context.
	 */
	public void adContextChanged() {
		// Only the SwitchExplorer applet offers to reopen sub modules after an AD change.
		if (!getModule().equals(WTModule.SwitchExplorer))
			return;
		if (modulesMap.isEmpty())
			return;

		// Keys are copied before the dialog because restart and close both remove entries from
		// modulesMap.
		Object[] moduleKeys = modulesMap.keySet().toArray();
		JList list = new JList(moduleKeys);
		BPanel panel = new BPanel();
		panel.add(new JLabel("The following modules were open in previous AD context."),
				BPanel.H_FILLER_CONSTRAINTS);
		JScrollPane scrollPane = new JScrollPane(list);
		panel.add(scrollPane, BPanel.FILLER_CONSTRAINTS);

		Object[] options = { "Reopen", "Close", "Cancel" };
		int val = JOptionPane.showOptionDialog(getParentFrame(this), panel,
				"AD Context Changed", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		SubModule sm;
		// A return of -1, which happens when the dialog is dismissed, matches no case and acts
		// like Cancel.
		switch (val) {
		case 0:
			for (int i = 0; i < moduleKeys.length; i++) {
				String key = moduleKeys[i].toString();
				sm = modulesMap.get(key);
				sm.restart();
			}
			break;
		case 1:
			for (int i = 0; i < moduleKeys.length; i++) {
				String key = moduleKeys[i].toString();
				sm = modulesMap.get(key);
				sm.setVisible(false);
				sm.dispose();
			}
			break;
		case 2:
			break;
		}
	}

	public WTApplet getApplet(AppletModule module)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// The class must have a public no-argument constructor and extend WTApplet, or this throws
		// or fails the cast.
		return (WTApplet) Class.forName(module.getAppletClass()).newInstance();
	}

	private void setStandaloneAppletParameters(ModuleIfc applet, Map params) {
		if (!(applet instanceof WTApplet))
			return;
		setStandaloneAppletParameters((WTApplet) applet, params);
	}

	private void setStandaloneAppletParameters(WTApplet applet, Map params) {
		Map currParams = getAppletParamsFromCurrentApplet();
		applet.setAppletParameters(params);
		// Applied after the caller's map, so the debug settings of this applet win over any caller
		// value for the same key.
		applet.setAppletParameters(currParams);
		// Protocol and port are copied from this applet's code base so the sub module talks to the
		// same server endpoint.
		applet.setParameter(PARAM_URL_PROTOCOL, getCodeBase().getProtocol());
		applet.setParameter(PARAM_URL_PORT,
				Integer.toString(getCodeBase().getPort()));
	}

	public void setAppletParameters(Map params) {
		if (params == null)
			return;
		// Every key and value must be a String or the cast throws ClassCastException.
		for (String key : (Set<String>) params.keySet()) {
			setParameter(key, (String) params.get(key));
		}
	}

	/**
	 * Collects the debug settings of this applet so they can be passed on.
	 */
	private Map getAppletParamsFromCurrentApplet() {
		Map<String, String> params = new HashMap<String, String>();
		List moduleList = WTLegacyLogger.getEnabledModules();
		if (moduleList != null && moduleList.size() != 0) {
			// Values are joined with ';', the separator that getDebugModules and init split on.
			params.put(PARAM_DEBUG_MODULES, toString(moduleList.toArray()));
		}
		List debugFileList = Request.getDebugFiles();
		if (debugFileList != null && debugFileList.size() != 0) {
			params.put(PARAM_DEBUG_FILES, toString(debugFileList.toArray()));
		}

		List suppressFileList = Request.getSuppressFiles();
		if (suppressFileList != null && suppressFileList.size() != 0) {
			params.put(PARAM_SUPPRESS_FILES, toString(suppressFileList.toArray()));
		}
		return params;
	}

	/**
	 * Joins the elements with ';'.
	 */
	private static String toString(Object[] arr) {
		// Null or empty input gives an empty string; elements must be non-null.
		if (arr == null || arr.length == 0)
			return "";
		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			strBuff.append(arr[i].toString());
			// No separator after the last element, so {"a","b"} gives "a;b".
			if (i != arr.length - 1)
				strBuff.append(";");
		}
		return strBuff.toString();
	}

	/**
	 * Shows the given module in a separate window.
	 * 
	 * @param height
	 *            the height of the this frame in pixels.
	 * @param width
	 *            the width of this frame in pixels.
	 */
	public void showDocument(WTModule module, boolean modal, int width,
			int height) throws MalformedURLException {
		showDocument(module, null, modal, width, height);
	}

	/**
	 * Shows the given module in a separate window.
	 * 
	 * @param urlFile
	 *            the URL of the file that is to be downloaded into this applet.
	 *            If null and module is of type AppletModule, then module applet
	 *            is loaded.
	 * @param height
	 *            the height of the this frame in pixels.
	 * @param width
	 *            the width of this frame in pixels.
	 */
	public void showDocument(WTModule module, String urlFile, boolean modal,
			int width, int height) throws MalformedURLException {
		if (module == null)
			throw new IllegalArgumentException(
					"Parameter module cannot be null.");
		if (urlFile == null) {
			if (!(module instanceof AppletModule))
				throw new IllegalArgumentException(
						"Parameter urlFile cannot be null.");
			urlFile = ((AppletModule) module).getAppletPage();
		}
		showDocument(urlFile, module.getName(), modal, width, height);
	}

	/**
	 * Shows the given url, using the url itself as the target.
	 */
	public void showDocument(String url, boolean modal, int width, int height)
			throws MalformedURLException {
		showDocument(url, url, modal, width, height);
	}

	public boolean showDocument(String url, String target, boolean modal,
			int width, int height) throws MalformedURLException {
		if (isWebStarted())
			return showURL(getUrl(url, target, modal, width, height));
		// Outside Web Start the page is opened through the browser in the window named
		// "tempwindow".
		showDocument(getUrl(url, target, modal, width, height), "tempwindow");
		return true;
	}

	public boolean showDocument(String url, String target, boolean modal,
			int width, int height, String realFrame)
			throws MalformedURLException {
		if (isWebStarted())
			return showURL(getURL(url, target, modal, width, height));
		showDocument(getURL(url, target, modal, width, height), realFrame);
		return true;
	}

	public boolean showDocument(String url, String target, boolean modal,
			int width, int height, String realFrame, boolean webStart)
			throws MalformedURLException {
		// A raw URL is shown only when both Web Start is running and the caller asks for it;
		// otherwise the openwin url is built.
		if (isWebStarted() && webStart)
			return showURL(new URL(url));
		showDocument(getURL(url, target, modal, width, height), realFrame);
		return true;
	}

	public URL getURL(String urlFile, boolean modal, int width, int height)
			throws MalformedURLException {
		return getURL(urlFile, module.getName(), modal, width, height);
	}

	public URL getUrl(String urlFile, boolean modal, int width, int height)
			throws MalformedURLException {
		return getUrl(urlFile, module.getName(), modal, width, height);
	}

	/**
	 * Opens the url through the Web Start BasicService.
	 */
	public boolean showURL(URL url) {
		BasicService bs;
		try {
			debugWebStart("Launching " + url);
			bs = (BasicService) ServiceManager
					.lookup("javax.jnlp.BasicService");
			return bs.showDocument(url);
		} catch (UnavailableServiceException e) {
			logger.error("WTApplet: Exception in showURL", e);
			return false;
		}
	}

	public URL getUrl(String urlFile, String target, boolean modal, int width,
			int height) throws MalformedURLException {
		// Unlike getURL, this overload rejects a null urlFile explicitly.
		if (urlFile == null)
			throw new IllegalArgumentException(
					"Parameter urlFile cannot be null.");
		// Under Web Start the plain url is returned and target, modal and size are ignored.
		if (isWebStarted()) {
			String u = getUrlString(urlFile);
			return new URL(u);
		}
		StringBuffer url = new StringBuffer(getUrlString(urlFile));
		// The window settings are added as comma-separated name=value pairs after the url, e.g.
		// ",wintitle=x_5,resize=yes,width=400,height=300".
		url.append(",wintitle=").append(getTarget(target));
		url.append(",resize=").append(ObrorenBoolean.toYesString(modal))
				.append(",width=").append(width).append(",height=")
				.append(height);
		// A relative result is resolved against the code base.
		return new URL(getCodeBase(), url.toString());
	}

	public URL getURL(String urlFile, String target, boolean modal, int width,
			int height) throws MalformedURLException {
		if (isWebStarted()) {
			String u = getUrlString(urlFile);
			return new URL(u);
		}
		StringBuffer url = new StringBuffer(getUrlString(urlFile));
		url.append(",wintitle=").append(getTarget(target));
		url.append(",resize=").append(ObrorenBoolean.toYesString(modal))
				.append(",width=").append(width).append(",height=")
				.append(height);
		return new URL(getCodeBase(), url.toString());
	}

	public void showDocument(URL url) throws Exception {
		showDocument(url.toString(), url.toString(), true, 500, 500,
				url.toString());
	}

	public void showDocument(URL url, String target) {
		debugWebStart("Launching url " + url + " in window " + target);
		getAppletContext().showDocument(url, target);
	}

	/**
	 * Builds a window name that is unique per session.
	 */
	private String getTarget(String target) {
		// The session id makes the window name unique per session. Characters such as ':', '/' and
		// '.' become 'X', so "a.b:80" with session 7 gives "aXbX80_7".
		int sessionId = appContext.getSessionContext().getSessionId();
		return (target + "_" + sessionId).replace(':', 'X').replace('/', 'X')
				.replace('.', 'X');
	}

	public boolean isWebStarted() {
		// Missing "WebStarted" parameter counts as false.
		return ObrorenBoolean.toBooleanValue(getParameter("WebStarted", "false"));
	}

	/**
	 * Gets Url for the given urlFile
	 */
	private String getUrlString(String urlFile) throws MalformedURLException {
		URL url = new URL(getCodeBase(), urlFile);
		StringBuffer urlStr = new StringBuffer();

		// Outside Web Start the real url is wrapped in the openwin.html page, which opens it in a
		// new window.
		if (!isWebStarted())
			urlStr.append("openwin.html?openurl=");
		urlStr.append(url.toString());

		addAppletUrlParameters(urlStr, urlFile);
		return urlStr.toString();
	}

	/**
	 * Appends the debug settings and the authorization data to the url.
	 */
	private void addAppletUrlParameters(StringBuffer urlStr, String urlFile) {
		// '?' starts the query when urlFile has none; otherwise the parameters continue the
		// existing query with '&'.
		if (urlFile.toString().indexOf('?') < 0) {
			urlStr.append("?");
		} else
			urlStr.append("&");
		Map params = getAppletParamsFromCurrentApplet();
		for (Object key : params.keySet()) {
			// Debug values are appended as they are, not url-encoded, so a value must not contain
			// '&' or '='.
			urlStr.append(key).append("=").append(params.get(key));
			urlStr.append("&");
		}

		SecureSANManager sanManager = SecureSANManager.getInstance();
		urlStr.append(sanManager.getAuthorizationHeader()).append("=");
		// Everything from this index on is authorization data and is masked in the log below.
		int authDataStart = urlStr.length();
		// The authorization data is url-encoded because it goes into a query string.
		urlStr.append(URLEncoder.encode(sanManager.getAuthorizationData(
				sanManager.getAuthenToken())));
		logger.debug("Modified URL = {0}", urlStr.substring(0, authDataStart) + "****");
	}

	// this init is called from JavaPlugin
	public void init() {
		// The log configuration is loaded after init because it needs getCodeBase, which depends
		// on parameters set during init.
		init(null);
		WTLog4jConfigurator.getInstance().load(getCodeBase());

	}

	/**
	 * Takes host, port and protocol from the Web Start code base unless in
	 * proxy mode.
	 */
	public void setDefaultCodeBase() {
		URL url = getWebStartedCodeBase();
		// In proxy mode the address parameters given at launch are kept instead of the Web Start
		// code base.
		if (url == null || isProxyModeEnabled)
			return;
		setParameter(PARAM_IP_ADDRESS, url.getHost());
		setParameter(PARAM_URL_PORT, Integer.toString(url.getPort()));
		setParameter(PARAM_URL_PROTOCOL, url.getProtocol());
	}

	/**
	 * Initialize parameters if necessary
	 */
	public void initModule() {
	}

	private void initDebug(String msg) {
		// With initDebug set, messages go to standard output, which still works before logging is
		// configured.
		if (initDebug)
			System.out.println(msg);
		else
			logger.debug(msg);
	}

	/**
	 * If debug parameter is set
	 * 
	 * @return true if debug is on
	 */
	public boolean isDebugOn() {
		String debug = getAppletParameter(PARAM_DEBUG);
		initDebug(PARAM_DEBUG + "=" + debug);
		// Any value turns debug on, even an empty one; only absence turns it off.
		return debug != null;
	}

	/**
	 * Get modules for which need to trace
	 */
	public List<WTModule> getDebugModules() {
		List<WTModule> ret = new ArrayList<WTModule>();
		String debugModulesParam = getAppletParameter(PARAM_DEBUG_MODULES);
		if (debugModulesParam == null)
			return ret;
		initDebug("Modules requested for debugging ="
				+ debugModulesParam);
		// Names that WTModule.getModule does not know are skipped without error.
		if (debugModulesParam != null && debugModulesParam.trim().length() != 0) {
			String[] modules = debugModulesParam.split(";");
			for (int i = 0; i < modules.length; i++) {
				WTModule m = WTModule.getModule(modules[i]);
				if (m != null)
					ret.add(m);
			}
		}
		initDebug("Valid modules are: " + ret);
		return ret;
	}

	/**
	 * Looks the parameter up in the query of the document base first and
	 * falls back to getParameter.
	 */
	public String getAppletParameter(String name) {
		URL docBase = getDocumentBase();
		if (docBase == null)
			return getParameter(name);
		initDebug("Searching for parameter " + name
				+ " in DocumentBase = " + docBase);
		String d = String.valueOf(docBase);
		String param = null;
		// A match at index 0 is ignored because index must be greater than 0. This is a plain
		// substring search, so "adId=" also matches inside "xadId=".
		int index = d.indexOf(name + "=");
		if (index > 0) {
			int endIndex = d.indexOf("&", index);
			// The value ends at the next '&' or at the end of the url; no url decoding is done.
			if (endIndex > 0)
				param = d.substring(index + name.length() + 1, endIndex);
			else
				param = d.substring(index + name.length() + 1);
		}
		// An empty value in the document base falls back to getParameter.
		String s = (param == null || param.length() == 0) ? getParameter(name)
				: param;
		initDebug("Value of parameter = " + s);
		return s;
	}

	public String getParameter(String name, String defaultValue) {
		String ret = getAppletParameter(name);
		return (ret == null) ? defaultValue : ret;
	}

	/**
	 * Returns the value of the parameter with the given name. Overrides super
	 * method to provide support for Application.
	 * 
	 * In application mode the value comes from the parameters set with
	 * setParameter, falling back to the system properties; otherwise the
	 * applet parameter is returned.
	 * 
	 * @param name
	 *            Name of the parameter
	 * 
	 * @return value of the parameter if present, else null.
	 */
	public String getParameter(String name) {
		String ret = null;
		// In application mode with no parameter ever set, null is returned without checking system
		// properties.
		if (isApplication) {
			if (parameters != null) {
				ret = parameters.get(name);
				if (ret == null)
					ret = System.getProperty(name);
			}
		} else {
			ret = super.getParameter(name);
		}
		return ret;
	}

	/**
	 * Sets the given parameter for Application.
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, String value) {
		if (parameters == null)
			parameters = new HashMap<String, String>();
		parameters.put(name, value);
		// Non-null parameters also become JVM-wide system properties, shared by every applet in the
		// JVM and outliving this one.
		if (value != null)
			System.setProperty(name, value);
	}

	public static boolean isProxyModeEnabled() {
		return isProxyModeEnabled;
	}

	/**
	 * Reads the launch parameters and initializes the applet either with the
	 * authentication token or with the login parameters.
	 * 
	 * <b>Note: </b> This method can be overridden by child classes for doing
	 * module specific initializations before calling this method.
	 */
	public void init(AppContext ctx) {
		// The proxy flag is static, so the last applet to run init sets it for all instances.
		isProxyModeEnabled = Boolean
				.parseBoolean(getParameter(PARAM_PROXY_MODE_ENABLED));
		// Must run before the code base is read below, since it can overwrite the address, port
		// and protocol parameters.
		setDefaultCodeBase();

		String ipAddress = null;
		String user = null;
		String password = null;
		boolean isAddressEditable = true;
		String protocol = null;
		int port = -1;
		int adCapableValue = -1;

		String token = null;
		// Standalone means not loaded over http(s) from a switch.
		if (getSwitchAppletCodeBase() == null)
			standalone = true;

		// no parameters in application mode
		getAppletParameter(PARAM_DEBUG_LEVEL);
		String debugFiles = getAppletParameter(PARAM_DEBUG_FILES);
		if (debugFiles != null) {
			String[] tokens = debugFiles.split(";");

			initDebug("debugFiles=" + tokens);
			Request.setDebugFiles(tokens);
		}
		String suppressFiles = getAppletParameter(PARAM_SUPPRESS_FILES);
		if (suppressFiles != null) {
			String[] tokens = suppressFiles.split(";");
			initDebug("suppressFiles=" + tokens);
			Request.setSuppressFiles(tokens);
		}
		final String adName = getAppletParameter(PARAM_AD_NAME);
		final String adId = getAppletParameter(PARAM_AD_ID);
		initDebug("adName=" + adName + ",adId=" + adId);
		// A non-numeric adId throws NumberFormatException out of init.
		if (adId != null)
			adCapableValue = Integer.parseInt(adId);

		token = getParameter(PARAM_AUTHEN_TOKEN);
		if (token == null) {
			try {
				token = SecureSANManager.getInstance().getAuthenToken();
			} catch (Exception e) {
				logger.error("WTApplet: Exception in init", e);
			}
		}
		// Missing "authenticated" means "1"; only the value "0" allows a top-level applet to use
		// the token.
		boolean forceInit = "0".equals(getParameter(PARAM_AUTHENTICATED, "1"));
		boolean invalid = true;
		// A blank token, or one refused, falls through to the login-parameter path below.
		if ((token != null && token.trim().length() > 0)) {
			if (isSubModule) {
				invalid = false;
				init(ctx, getCodeBase().toString(), token, adName,
						adCapableValue);
			} else if (!forceInit) {
				// The "not authorized" message leaves invalid true, so a login with the user and
				// password parameters is still tried.
				JOptionPane.showMessageDialog(getParentFrame(this),
						"User is not authorized to access this module.",
						ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
			} else {
				invalid = false;
				init(ctx, getCodeBase().toString(), token, adName,
						adCapableValue);
			}
		}
		if (invalid) {
			try {
				ipAddress = getParameter(PARAM_IP_ADDRESS);
				user = getParameter(PARAM_USER);
				password = getParameter(PARAM_PASSWORD);
				isAddressEditable = ObrorenBoolean
						.toBooleanValue(getParameter(PARAM_IS_ADDR_EDITABLE));
				protocol = getURLProtocol();
				if (protocol == null)
					protocol = HTTP_PROTOCOL;
				String s = getURLPort();
				// A non-numeric port is caught and leaves port at -1, but the parameters read
				// after it keep their defaults.
				if (s != null)
					port = Integer.parseInt(s);

			} catch (Exception e) {
				logger.error("WTApplet: Exception in init", e);
			}
			init(ctx, protocol, port, ipAddress, user, password, adName,
					adCapableValue, isAddressEditable);
			WTLog4jConfigurator.getInstance().load(getCodeBase());
		}
	}

	private String getURLProtocol() {
		if (isProxyModeEnabled)
			return getParameter(PARAM_URL_PROTOCOL);
		URL url = getWebStartedCodeBase();
		return (url != null) ? url.getProtocol()
				: getParameter(PARAM_URL_PROTOCOL);
	}

	private String getURLPort() {
		if (isProxyModeEnabled)
			return getParameter(PARAM_URL_PORT);
		URL url = getWebStartedCodeBase();
		return (url != null) ? (url.getPort() + "")
				: getParameter(PARAM_URL_PORT);
	}

	public void init(AppContext ctx, String protocol, String ipAddress) {
		init(ctx, protocol, ipAddress, null, -1);
	}

	/**
	 * Sets the AppContext and initializes it with the authentication token.
	 */
	public void init(AppContext ctx, String ipAddress, String token,
			String adName, int adCapable) {
		this.appContext = ctx;
		if (appContext == null)
			appContext = new AppContext();
		try {
			appContext.init(name, ipAddress, token, adName, adCapable, this);
		} catch (Exception e) {
			handleFatalException(e);
			logger.error("WTApplet: Exception in init", e);
			return;
		}
		init2();
	}

	public void init(AppContext ctx, String protocol, int port,
			String ipAddress, String user, String password) {
		init(ctx, protocol, port, ipAddress, user, password, null, true);
	}

	public void init(AppContext ctx, String protocol, int port,
			String ipAddress, String user, String password, String name,
			boolean isAddrEditable) {
		init(ctx, protocol, port, ipAddress, user, password, name, -1,
				isAddrEditable);
	}

	/**
	 * Sets the AppContext and begins the application execution.
	 * 
	 * @param ctx
	 *            context that the applet is running in
	 * @param user
	 *            user name for logging in
	 * @param password
	 *            password for logging in
	 * @param ipAddress
	 *            IP address of the server
	 * @param isAddrEditable
	 *            true if the user is allowed to change the IP address used to
	 *            connect to the server during login
	 * @param adCapable
	 *            whether the switch supports AD
	 * @param adName
	 *            : User selected AD to work on. Can be null
	 */
	public void init(AppContext ctx, String protocol, int port,
			String ipAddress, String user, String password, String adName,
			int adCapable, boolean isAddrEditable) {
		this.appContext = ctx;
		if (appContext == null)
			appContext = new AppContext();
		try {
			appContext.init(name, protocol, port, ipAddress, user, password,
					adName, adCapable, isAddrEditable, this);
		} catch (Exception e) {
			logger.error("WTApplet: Exception in init", e);
			handleFatalException(e);
			return;
		}
		init2();
	}

	/**
	 * Creates the event handler and, after a delay, listens for AD changes
	 * unless the session works on AD 255.
	 */
	private void init2() {
		// The listener is added only after 40 seconds in a separate thread, so AD-change events
		// arriving before then are not handled.
		eventHandler = new EventHandler(appContext.getSessionContext());
		(new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(40000);
					// AD number 255 never gets an AD listener; destroy(String) makes the same
					// check before removing it.
					if (appContext.getSessionContext().getADNumber() != 255) {
						eventHandler.addListener(WTApplet.this,
								SwitchEventType.AD_EFFECTIVE_EVENT);
						appContext.setEventHandler(eventHandler);
					}
				} catch (Exception e) {
					logger.error("WTApplet: Exception in init2", e);
				}
			}
		})).start();
	}

	/**
	 * Returns the url that this applet was loaded from.
	 * 
	 * @return URL for code base.
	 */
	public URL getCodeBase() {
		String cb = null;
		// Under Web Start without proxy mode the JNLP code base wins; when the service is missing
		// it falls back to the parameters.
		if (isWebStarted() && !isProxyModeEnabled) {
			try {
				BasicService bs = (BasicService) ServiceManager
						.lookup("javax.jnlp.BasicService");
				return bs.getCodeBase();
			} catch (UnavailableServiceException e) {
			}
		}
		// Otherwise the code base is built from the address parameters;
		// IPv6 addresses are put in brackets
		cb = getParameter(PARAM_IP_ADDRESS);
		// An IPv6 address contains ':' and must be bracketed in a URL, so "fe80::1" becomes
		// "[fe80::1]". A missing ipAddress parameter throws NullPointerException here.
		if (cb.contains(":") && !cb.contains("["))
			cb = "[" + cb + "]";

		String p = getParameter(PARAM_URL_PROTOCOL);
		String port = getParameter(PARAM_URL_PORT);
		if (p == null)
			p = HTTP_PROTOCOL;
		cb = p + "://" + cb + (port == null ? "" : ":" + port);
		URL url = null;
		try {
			url = new URL(cb);
		} catch (MalformedURLException murle) {
		}
		// Returns null when the pieces do not form a valid URL.
		return url;
	}

	/**
	 * Gets the code base of switch applet
	 */
	private URL getSwitchAppletCodeBase() {
		Object ret = null;
		try {
			URL url = super.getCodeBase();
			// "https" also passes because it starts with "http".
			if (!url.getProtocol().startsWith(HTTP_PROTOCOL))
				return null;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the session peer of the current session context.
	 */
	private URL pvtGetCodeBase() {
		SessionContext sctx = null;
		try {
			sctx = AccessController.getContext().getSessionContext();
		} catch (Exception e) {
			logger.error("WTApplet: Exception in pvtGetCodeBase", e);
		}
		return (sctx == null) ? null : sctx.getSessionPeer();
	}

	/**
	 * Returns the document base if it is an http url, else the session peer
	 * when there is one.
	 */
	public URL getDocumentBase() {
		URL url = null;
		try {
			url = super.getDocumentBase();
			// Only http(s) document bases are used directly; otherwise the session peer is tried,
			// and a non-http base is returned only when there is no peer.
			if (url != null && url.getProtocol().startsWith(HTTP_PROTOCOL))
				return url;
		} catch (Exception e) {
		}

		URL url2 = pvtGetCodeBase();
		return (url2 == null) ? url : url2;
	}

	public void start() {
		// A new keeper is made on every start; stop only interrupts it.
		sessionKeeper = new SessionKeeper(this);
		sessionKeeper.start();
	}

	public void stop() {
		if ((sessionKeeper != null) && sessionKeeper.isAlive()) {
			sessionKeeper.interrupt();
		}
	}

	public void handleSwitchEvent(SwitchEvent switchEvent) {
		if (switchEvent.getEventType() == SwitchEventType.AD_EFFECTIVE_EVENT) {
			destroy("The AD that you were working on has been modified, deleted, or deactivated.\nPlease close current Web Tools and associated windows.\nWhen you relaunch Web Tools, it will prompt you for login.");
		}
	}

	public void destroy() {
		// Window geometry is saved before teardown, while the parent frame is still reachable.
		savePreferences();
		destroy(null);
	}

	public void restorePreferences() {
		restorePreferences(null);
	}

	public void restorePreferences(Window parent) {
		try {
			if (parent == null)
				parent = getParentFrame(this);
			// 0 centers the window on the screen
			WTApplet.positionContainer(parent, 0);
			preferences.restoreGeometry(parent, name);
		} catch (Exception e) {
			logger.error("WTApplet: Exception in getCodeBase", e);
		}
	}

	public void savePreferences() {
		savePreferences(null);
	}

	public void savePreferences(Window parent) {
		try {
			if (parent == null)
				parent = getParentFrame(this);
			preferences.saveGeometry(parent, name);
		} catch (Exception e) {
			logger.error("WTApplet: Exception in savePreferences", e);
		}
	}

	/**
	 * Stops listening for AD changes and cleans up the context with the given
	 * message.
	 */
	public void destroy(String msg) {
		// appContext must not be null here; the listener is removed only when init2 created the
		// event handler.
		if (eventHandler != null
				&& appContext.getSessionContext().getADNumber() != 255)
			eventHandler.removeListener(this,
					SwitchEventType.AD_EFFECTIVE_EVENT);
		appContext.cleanup(msg);
		super.destroy();
		// Polling threads are stopped only after the whole session is gone, so other applets
		// sharing a live session keep polling.
		if (!SecureSANManager.getInstance().isSessionValid())
			stopAllPollingThreads();
	}

	/**
	 * Changes AD
	 */
	public void changeContext(int adNumber) throws SecureSANException {
		changeContext(null, adNumber);
	}

	/**
	 * Changes AD
	 */
	public void changeContext(String adName) throws SecureSANException {
		changeContext(adName, -1);
	}

	/**
	 * Changes AD context
	 */
	public void changeContext(String adName, int adNumber)
			throws SecureSANException {
		appContext.changeContext(adName, adNumber);
	}

	/**
	 * Returns parent Frame of the given component
	 * 
	 * @param comp
	 *            the component.
	 * 
	 * @return parent Frame
	 */
	public Frame getParentFrame(Component comp) {
		Container parent = comp.getParent();
		// Walks up to the first Frame; a component with no Frame ancestor ends in a
		// NullPointerException.
		if (parent instanceof Frame)
			return (Frame) parent;
		else
			return getParentFrame(parent);
	}

	protected void handleFatalException(Exception ex) {
		appContext.handleFatalException(ex);
	}

	/**
	 * Returns application context for the applet. ApplicationContext is used by
	 * the applet to make service requests on the server.
	 */
	public AppContext getAppContext() {
		return appContext;
	}

	public void setAppContext(AppContext ctx) {
		this.appContext = ctx;
	}

	/**
	 * Returns Applet name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns Event handler
	 */
	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public WTModule getModule() {
		return module;
	}

	/**
	 * Gets applet from the component hierarchy
	 */
	public static WTApplet getParentWTApplet(Component comp) {
		while (comp != null) {
			if (comp instanceof WTApplet)
				break;
			comp = comp.getParent();
		}
		// Returns null when no ancestor is a WTApplet; the component itself counts.
		return (WTApplet) comp;
	}

	/**
	 * Returns the isApplication
	 */
	public boolean isApplication() {
		return isApplication;
	}

	/**
	 * Stops all the running threads that are PollingThreads
	 */
	public void stopAllPollingThreads() {
		Set threads = Thread.getAllStackTraces().keySet();
		Thread thread;
		for (Iterator it = threads.iterator(); it.hasNext();) {
			thread = (Thread) it.next();
			try {
				// Only the threads that are PollingThread instances are stopped; errors from any
				// one thread are ignored so the rest still get stopped.
				if (thread instanceof PollingThread) {
					try {
						((PollingThread) thread).stopPolling();
					} catch (java.lang.ClassCastException c) {
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets if it is part of an application
	 */
	public void setApplication(boolean isApplication) {
		this.isApplication = isApplication;
	}

	public boolean isStandalone() {
		return standalone;
	}

	/**
	 * Places the container at the given preferred location: 0 centers it,
	 * 2 puts it top left, 4 bottom left, 6 bottom right and 8 top right.
	 */
	public static void positionContainer(Container c, int location) {

		int x = 0, y = 0;

		Toolkit toolKit = Toolkit.getDefaultToolkit();

		Dimension winSize = c.getSize();

		Dimension scrSize = null;
		if (toolKit != null) {
			scrSize = toolKit.getScreenSize();
		}

		switch (location) {
		case 0:
			x = 0;
			y = 0;
			if (scrSize != null) {
				// Example: a 1920x1080 screen and an 800x600 window give x=560, y=240.
				x = (scrSize.width - winSize.width) / 2;
				y = (scrSize.height - winSize.height) / 2;
				// A window larger than the screen is clamped to 0 so its top-left corner stays
				// visible.
				x = (x < 0) ? 0 : x;
				y = (y < 0) ? 0 : y;
			}
			break;
		case 2:
			x = 0;
			y = 0;
			break;
		case 4:
			x = 0;
			// Cases 4, 6 and 8 use the screen size with no null check; any other location value
			// puts the window at 0,0.
			y = (scrSize.height - winSize.height);
			break;
		case 6:
			x = (scrSize.width - winSize.width);
			y = (scrSize.height - winSize.height);
			break;
		case 8:
			x = (scrSize.width - winSize.width);
			y = 0;
			break;
		}

		c.setLocation(x, y);

	}

	/**
	 * Sets whether the applet runs standalone.
	 */
	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	/**
	 * Note: This is a dummy implementation; subclasses may override it.
	 * 
	 * @param activity
	 *            to monitor
	 */
	public void setActivity(String activity) {
	}

	/**
	 * Note: This is a dummy implementation; subclasses may override it.
	 * 
	 * @param activity
	 *            to monitor
	 * @param startEnd
	 *            state of the activity
	 */
	public void setActivity(String activity, boolean startEnd) {
	}

	public boolean isSubModule() {
		return isSubModule;
	}

	public void setSubModule(boolean isSubModule) {
		this.isSubModule = isSubModule;
	}

	/**
	 * Returns if session has expired
	 * 
	 * @return true or false
	 */
	public boolean isSessionExpired() {
		return appContext.isSessionExpired();
	}

	/**
	 * Builds a title of the form "host - switch name - suffix".
	 */
	public String getTitle(String suffix) {
		StringBuilder buff = new StringBuilder();
		String localHost = "";
		try {
			localHost = getCodeBase().getHost();
		} catch (Exception e) {
			logger.error("WTApplet: Exception in getTitle", e);
		}
		buff.append(localHost).append(" - ");
		// Proxy mode takes the switch name from the dcfm parameter; both fall back to the host
		// when it is missing.
		if (isProxyModeEnabled)
			buff
					.append(getParameter(WTApplet.DCFM_PARAM_SWITCH_NAME,
							localHost));
		else
			buff.append(getParameter(WTApplet.PARAM_SWITCH_NAME, localHost));

		buff.append(" - ").append(suffix);
		return buff.toString();
	}

	/**
	 * Creates an empty visible frame to be used as parent of the login
	 * dialog.
	 */
	public Frame getLoginFrame(String title) {
		JFrame parent = new JFrame(title + " (" + getParameter(PARAM_IP_ADDRESS)
				+ ")");
		parent.setVisible(true);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		parent.setLocation(d.width / 2, d.height / 2 - 20);
		// A zero-size frame is enough to be a visible parent and owner for the login dialog.
		parent.setSize(0, 0);
		parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/webtools.gif")));
		return parent;
	}

	private WTPreferences preferences = WTPreferences.getInstance();

	public WTPreferences getPreferences() {
		return preferences;
	}

	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(new CommonLookAndFeel());
		} catch (UnsupportedLookAndFeelException ex) {
			logger.error("WTApplet: Exception in setLookAndFeel", ex);
		} catch (Exception e) {
			logger.error("WTApplet: Exception in setLookAndFeel", e);
		}
	}

	/**
	 * Returns the Web Start code base, or null when not web started.
	 */
	public static URL getWebStartedCodeBase() {
		try {
			BasicService bs = (BasicService) ServiceManager
					.lookup("javax.jnlp.BasicService");
			return bs.getCodeBase();
		} catch (UnavailableServiceException e) {
			// The service is absent whenever the app was not launched through Web Start, so this
			// logs an error on every call from a plain applet.
			logger.error("WTApplet: Exception in getWebStartedCodeBase", e);
			return null;
		}
	}
}
