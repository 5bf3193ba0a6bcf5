package com.obroren.wtcommon.i18n;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Encapsulates methods to provide key/value resources which resides 
 * in a separate resource property file. Whenever a class using this
 * resource manager with key parameters requires how value resource(s)
 * represent something, this class makes it possible to display the 
 * corresponding resource value(s).
 */
public class ResManager implements ResKeys {

	// constants
	public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
	public static final String STRING_FILEBASE = "strings";
	public static final String UI_FILEBASE = "ui";
	public static final String RESJAR_PROPERTY_FILE = "resjar.properties";   
	
	/**
	 * Use default locale.
	 */
	public static boolean useDefaultLocale = false;

	// keys
	protected static final String DYNESC_KEY = "XXX";
	protected static final String CONCAT_KEY = ".";
	protected static final String RES_VERSION_KEY = "version";
	protected static final String RES_COMPATVERSION_KEY = "compatVersions";
	protected static final String RES_LOCALES_KEY = "locales";
	protected static final String RES_DEFAULTLOCALE_KEY = "defaultLocale";
	protected static final String RES_RESBUNDLES_KEY = "resBundles";

	private static String classLock = "classLock";
	private static ResState resState = null;
	private static boolean preLoad = true;

	/**
	 * Get system error message for given internal error code, which represents
	 * a system error of highest severity.
	 * 
	 * @param internalErr
	 *            Internal error code
	 * @return Localized message.
	 */
	public static String getSystemErrMsg(String internalErr) {
		maybeInitialize();
		return getErrMsg("msg.err.hasSystemApp", internalErr);
	}

	/**
	 * Get fatal error message for given internal error code, which represents a
	 * system failure.
	 * 
	 * @param internalErr
	 *            Internal error code
	 * @return Localized message.
	 */
	public static String getFatalErrMsg(String internalErr) {
		maybeInitialize();
		return getErrMsg("msg.err.hasFatalApp", internalErr);
	}

	/**
	 * Get error message for given internal switch/driver error code.
	 * 
	 * @param internalErr
	 *            Internal switch error code
	 * @return Localized message.
	 */
	public static String getSwitchErrMsg(String internalErr) {
		maybeInitialize();
		return getErrMsg("msg.err.hasSystemSwitch", internalErr);
	}

	/**
	 * Get error message for given application error key and internal error
	 * code.
	 * 
	 * @param errResKey
	 *            Application error key
	 * @param internalErr
	 *            Internal error code
	 * @return Localized message.
	 */
	public static String getErrMsg(String errResKey, String internalErr) {
		maybeInitialize();
		// Without an internal code the message is only the localized text; otherwise the code
		// follows on its own line after a localized label.
		if (internalErr == null || internalErr.length() == 0)
			return getString(errResKey);
		return getString(errResKey) + "\n" + getString("msg.err.internalCode")
				+ "\n" + internalErr;
	}

	/**
	 * Gets int resource for given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * 
	 * @return Localized resource int value
	 */
	public static int getInt(String resKey) {
		maybeInitialize();
		Integer res = null;

		// look in res table first
		res = (Integer) getResState().objectResTable.get(resKey);
		// Values are cached per key after the first bundle lookup, so later bundle changes do not
		// affect keys already read.
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res.intValue();
		}

		// otherwise, search resource bundle

		String text = getFromResBundle(resKey);
		if (text != null) {
			// Throws NumberFormatException if the value is not a decimal integer.
			res = new Integer(text);
			synchronized (classLock) {
				getResState().objectResTable.put(resKey, res);
			}
			Debug.print("ResManager", "res("
					+ getResState().locale + "):" + resKey + "=" + res);
			return res.intValue();
		}

		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets Dimension resource for the given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * 
	 * @return Localized resource Dimension value
	 */
	public static Dimension getDimension(String resKey) {
		maybeInitialize();
		Dimension res = null;

		// look in res table first
		res = (Dimension) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res;
		}

		// otherwise, search resource bundle
		int w = Integer.parseInt(getFromResBundle(resKey + ".width"));
		int h = Integer.parseInt(getFromResBundle(resKey + ".height"));
		res = new Dimension(w, h);
		synchronized (classLock) {
			getResState().objectResTable.put(resKey, res);
		}
		Debug.print("ResManager", "res("
				+ getResState().locale + "):" + resKey + "=" + res);
		return res;

	}

	/**
	 * Gets Font resource for the given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * 
	 * @return Localized resource Font value
	 */
	public static Font getFont(String resKey) {
		maybeInitialize();
		Font res = null;

		// look in res table first
		res = (Font) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res;
		}

		// otherwise, search resource bundle
		int size = Integer.parseInt(getFromResBundle(resKey + ".size"));
		// A style containing "bold" wins over "italic"; both cannot be combined, and any other
		// text gives Font.PLAIN.
		String styleStr = getFromResBundle(resKey + ".style").toLowerCase();
		int style = Font.PLAIN;
		if (styleStr.indexOf("bold") >= 0)
			style = Font.BOLD;
		else if (styleStr.indexOf("italic") >= 0)
			style = Font.ITALIC;
		String family = getFromResBundle(resKey + ".family");
		res = new Font(family, style, size);
		synchronized (classLock) {
			getResState().objectResTable.put(resKey, res);
		}
		Debug.print("ResManager", "res("
				+ getResState().locale + "):" + resKey + "=" + res);
		return res;
	}

	/**
	 * Gets Image resource for given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * 
	 * @return Localized resource Image value
	 */
	public static Image getImage(String resKey) {
		maybeInitialize();
		Image res = null;

		// look in res table first
		res = (Image) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res;
		}

		// otherwise, search resource bundle
		String text = getFromResBundle(resKey);
		if (text != null) {
			// The value is a resource path resolved through the system class loader, not a file
			// path.
			URL url = ClassLoader.getSystemResource(text);
			Debug.print("ResManager", "Load image (file, url)==> "
					+ text + ", " + url);
			res = Toolkit.getDefaultToolkit().createImage(url);
			synchronized (classLock) {
				getResState().objectResTable.put(resKey, res);
			}
			Debug.print("ResManager", "res("
					+ getResState().locale + "):" + resKey + "=" + res);
			return res;
		}

		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets Date format resource for given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * 
	 * @return Localized resource Date format value
	 */
	public static DateFormat getDateFormat(String resKey) {
		maybeInitialize();
		DateFormat res = null;

		// look in res table first
		res = (DateFormat) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res;
		}

		// otherwise, search resource bundle
		String text = getFromResBundle(resKey);
		if (text != null) {
			// One SimpleDateFormat instance is cached and returned to every caller for this key.
			res = new SimpleDateFormat(text);
			synchronized (classLock) {
				getResState().objectResTable.put(resKey, res);
			}
			Debug.print("ResManager", "res("
					+ getResState().locale + "):" + resKey + "=" + res);
			return res;
		}

		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets Dimension resource for given resource key. Recommend using this
	 * resource key with the following suffix: ".width/.height" for width and
	 * height values.
	 * 
	 * @param resKey
	 *            Resource key
	 * @return Localized resource Dimension
	 */
	public static Dimension getSize(String resKey) {
		maybeInitialize();
		Dimension res = (Dimension) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res;
		}
		res = new Dimension(getWidth(resKey), getHeight(resKey));
		synchronized (classLock) {
			getResState().objectResTable.put(resKey, res);
		}
		Debug.print("ResManager", "res("
				+ getResState().locale + "):" + resKey + "=" + res);
		return res;
	}

	/**
	 * Gets int for given resource key. Recommend using this resource key with
	 * the ".width" suffix for the width value.
	 * 
	 * @param resKey
	 *            Resource key
	 * @return Localized Integer resource value
	 */
	public static int getWidth(String resKey) {
		maybeInitialize();
		// The suffixed key is used both for the bundle lookup and as the cache key.
		resKey = resKey + ".width";
		Integer res = (Integer) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res.intValue();
		}
		// Integer.valueOf never returns null, so the throw below is reached only through
		// exceptions raised earlier.
		res = Integer.valueOf(getFromResBundle(resKey));
		if (res != null) {
			synchronized (classLock) {
				getResState().objectResTable.put(resKey, res);
			}
			Debug.print("ResManager", "res("
					+ getResState().locale + "):" + resKey + "=" + res);
			return res.intValue();
		}

		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets int for given resource key. Recommend using this resource key with
	 * the ".height" suffix for the height value.
	 * 
	 * @param resKey
	 *            Resource key
	 * @return Localized Integer resource value
	 */
	public static int getHeight(String resKey) {
		maybeInitialize();
		resKey = resKey + ".height";
		Integer res = (Integer) getResState().objectResTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res.intValue();
		}
		res = Integer.valueOf(getFromResBundle(resKey));
		if (res != null) {
			synchronized (classLock) {
				getResState().objectResTable.put(resKey, res);
			}
			Debug.print("ResManager", "res("
					+ getResState().locale + "):" + resKey + "=" + res);
			return res.intValue();
		}

		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets char for given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * @return Localized Character resource value
	 */
	public static char getChar(String resKey) {
		maybeInitialize();
		String text = getString(resKey);
		// Only the first character is used, e.g. "Save" as a mnemonic gives 'S'; an empty value
		// throws.
		if (text.length() > 0) {
			return text.charAt(0);
		}
		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets string for given resource key.
	 * 
	 * @param resKey
	 *            Resource key
	 * @return Localized String resource value
	 */
	public static String getString(String resKey) {
		maybeInitialize();
		String res = null;

		// look in string res table first
		res = (String) getResState().resTable.get(resKey);
		if (res != null) {
			Debug.print("ResManager", "res(table):" + resKey + "="
					+ res);
			return res;
		}

		// search resource bundle otherwise
		res = getFromResBundle(resKey);
		if (res != null) {
			synchronized (classLock) {
				getResState().resTable.put(resKey, res);
			}
			Debug.print("ResManager", "res("
					+ getResState().locale + "):" + resKey + "=" + res);
			return res;
		}
		// exception
		throw new IllegalArgumentException(
				"Invalid internal/external resource key: " + resKey);
	}

	/**
	 * Gets String resource for the given res key and passes in the "dynamic"
	 * resource to replace the ones associated with the key.
	 * 
	 * @param resKey
	 *            Resource key
	 * @param replaces
	 *            Dynamic resources
	 * @return Localized String resource value
	 */
	public static String getDString(String resKey, String[] replaces) {

		maybeInitialize();
		String text = getString(resKey);
		for (int i = 0; i < replaces.length; i++) {
			// Placeholders are DYNESC_KEY plus the index, e.g. "XXX0", "XXX1". Only the first
			// occurrence of each is replaced. Beyond ten values "XXX1" also matches the start of
			// "XXX10", so placeholder order matters there.
			text = text.replaceFirst(DYNESC_KEY + i,
					Matcher.quoteReplacement(replaces[i]));
		}
		Debug.print("ResManager", "res(dstring):" + resKey + "="
				+ text);
		return text;
	}

	/**
	 * Gets String resource for given static resource and passes in the
	 * "dynamic" resource to replace the ones associated with the static
	 * resource.
	 * 
	 * @param res
	 *            Static resource
	 * @param replaces
	 *            Dynamic resources
	 * @return Localized String resource value
	 */
	public static String getXDString(String res, String[] replaces) {
		maybeInitialize();
		String text = res;
		for (int i = 0; i < replaces.length; i++) {
			text = text.replaceFirst(DYNESC_KEY + i,
					Matcher.quoteReplacement(replaces[i]));
		}
		Debug.print("ResManager", "(dstring):" + res + "=" + text);
		return text;
	}

	/**
	 * Gets Button object from resources for given button key.
	 * 
	 * @param btnKey
	 *            Resource key
	 * @param hasTooltip
	 *            If set, load tooltip from resources
	 * @param hasMnemonic
	 *            If set, load mnemonic from resources
	 * @return Initialized button.
	 */
	public static JButton getButton(String btnKey, boolean hasTooltip,
			boolean hasMnemonic) {
		maybeInitialize();
		JButton button = new JButton(getString(btnKey + ".label"));
		if (hasTooltip) {
			String tooltip = getString(btnKey + ".tooltip");
			// getString throws rather than returning null, so a missing tooltip key fails the
			// whole call; blank tooltips are skipped.
			if (tooltip != null && tooltip.trim().length() > 0)
				button.setToolTipText(tooltip);
		}
		if (hasMnemonic) {
			button.setMnemonic(getChar(btnKey + ".mnemonic"));
		}
		return button;
	}

	/**
	 * Adds application resources using fully qualified names.
	 * 
	 * @param bundleName
	 *            Qualified resource bundle or file name
	 */
	public static void addResBundle(String bundleName) {
		maybeInitialize();
		addBundle(bundleName);
	}

	/**
	 * Removes application resources.
	 * 
	 * @param bundleName
	 *            Qualified resource bundle or file name
	 */
	public static void removeResBundle(String bundleName) {
		maybeInitialize();
		synchronized (classLock) {
			if (bundleName == null)
				return;
			// Drops the bundles from the lookup list, but values already copied into resTable or
			// objectResTable stay cached.
			Vector loaded = (Vector) getResState().resBundleNames
					.get(bundleName);
			if (loaded != null) {
				for (int i = 0; i < loaded.size(); i++)
					getResState().resBundleCache.remove(loaded.get(i));
				loaded.clear();
				getResState().resBundleNames.remove(bundleName);
			}
		}
	}

	/**
	 * Gets current locale.
	 * 
	 * @return Current locale
	 */
	public static Locale getLocale() {
		maybeInitialize();
		return getResState().locale;
	}

	/**
	 * Gets default locale.
	 * 
	 * @return Default locale
	 */
	public static Locale getDefaultLocale() {
		maybeInitialize();
		return getResState().defaultLocale;
	}

	/**
	 * Gets the qualified name of string resource file for the provided package.
	 * 
	 * @param pkgName
	 *            Package name
	 * @return Qualified resource bundle name
	 */
	public static String getPkgStringBundleName(String pkgName) {
		return pkgName + CONCAT_KEY + STRING_FILEBASE;
	}

	/**
	 * Gets the qualified name of UI resource file for the provided package.
	 * 
	 * @param pkgName
	 *            Package name
	 * @return Qualified resource bundle name
	 */
	public static String getPkgUIBundleName(String pkgName) {
		return pkgName + CONCAT_KEY + UI_FILEBASE;
	}

	// helper methods
	protected static ResState getResState() {
		// Unlocked lazy creation; the first call comes from maybeInitialize while classLock is
		// held.
		if (resState == null)
			resState = new ResState();
		return resState;
	}

	protected static void maybeInitialize() {
		synchronized (classLock) {
			// The flag is set before initialize runs so that getString calls made during bundle
			// preloading re-enter here (same thread, reentrant lock) without starting a second
			// initialization.
			if (!getResState().initialized) {
				getResState().initialized = true;
				initialize();
			}
		}
	}

	/**
	 * All per-process resource state; getResState creates it lazily and every cache write is made
	 * under classLock, while reads are not locked.
	 */
	static class ResState {
		final Map resBundleNames = new HashMap();
		final Map resTable = new HashMap();
		final Vector resBundleCache = new Vector();
		final Vector locales = new Vector();

		final Locale systemLocale = Locale.getDefault();

		ResourceBundle lastRB = null;
		Locale locale = DEFAULT_LOCALE;
		Locale defaultLocale = DEFAULT_LOCALE;
		String version = "";
		String compatVersion = "";

		boolean initialized = false;

		final Map objectResTable = new HashMap();
	}

	/**
	 * Splits on delim into language, country and variant, e.g. "en_US" gives language "en",
	 * country "US". Parts beyond the third are ignored. Returns null for null input or any
	 * exception.
	 */
	protected static Locale parseLocale(String localeStr, String delim) {
		try {
			if (localeStr == null)
				return null;

			// language, country and variant separated by the delimiter
			String[] parts = localeStr.split(delim);
			if (parts.length < 1)
				return null;

			if (parts.length == 1)
				return new Locale(parts[0]);
			if (parts.length == 2)
				return new Locale(parts[0], parts[1]);
			return new Locale(parts[0], parts[1], parts[2]);

		} catch (Exception e) {
			Debug.print("ResManager", "Invalid locale string: "
					+ localeStr);
			Debug.printTrace(e);
		}
		return null;
	}

	private static void addBundle(String bundleName) {

		synchronized (classLock) {
			if (bundleName == null)
				return;

			// Adding the same bundle name twice is a no-op.
			if (getResState().resBundleNames.get(bundleName) != null)
				return;

			// assuming bundle names of two levels: default, locale specific

			Debug.print("ResManager", "Add Resource Bundle:"
					+ bundleName);
			Vector loaded = new Vector(2);

			try {
				// only try if different from the default locale
				if (getResState().locale != DEFAULT_LOCALE) {

					ResourceBundle rb = ResourceBundle.getBundle(bundleName,
							getResState().locale);
					getResState().resBundleCache.add(rb);
					loaded.add(rb);

					// List resources
					if (Debug.isDebugEnabled()) {
						Debug.print("ResManager", "List resources:");
						Enumeration enumeration = rb.getKeys();
						while (enumeration.hasMoreElements()) {
							String key = (String) enumeration.nextElement();
							Debug.print("ResManager", key + "=" + rb.getString(key));
						}
					}

					// Pre-load resources, if indicated
					if (preLoad) {
						Debug.print("ResManager", "Preload resources from bundle:"+ bundleName);
						Enumeration enumeration = rb.getKeys(); 
						while (enumeration.hasMoreElements()) {
							getString((String) enumeration.nextElement());
						}
					}
					 
				}

			} catch (Exception e) {
				Debug.print("ResManager",
						"Cannot load resource bundle:" + e.getMessage());
				Debug.printTrace(e);
			}

			// always load the default locale
			try {
				ResourceBundle rb = ResourceBundle.getBundle(bundleName,
						getResState().defaultLocale);
				getResState().resBundleCache.add(rb);
				loaded.add(rb);

			} catch (Exception e) {
				Debug.print("ResManager",
						"Cannot load resource bundle:" + e.getMessage());
				Debug.printTrace(e);
			}
			// Record
			if (loaded.size() > 0)
				getResState().resBundleNames.put(bundleName, loaded);

		} // synchronized
	}

	/**
	 * Tries the bundle that answered the previous lookup first, then every other cached bundle in
	 * insertion order; the locale-specific bundle of each name is added before its default-locale
	 * bundle, so localized values win. Throws rather than returning null when no bundle has the
	 * key.
	 */
	private static String getFromResBundle(String resKey) {
		String text = null;

		// from the list of resource bundles

		if (getResState().lastRB != null) {
			try {
				text = getResState().lastRB.getString(resKey);
			} catch (Throwable e) {
			}
			if (text != null) {
				Debug.print("ResManager", "res string("
						+ getResState().lastRB.getLocale()
						+ "):" + resKey + "=" + text);
				return text;
			}
		}

		for (int i = 0; i < getResState().resBundleCache.size(); i++) {
			ResourceBundle rb = (ResourceBundle) (getResState().resBundleCache
					.get(i));
			// Skips the bundle already tried above; a hit here makes this bundle the new first
			// choice for the next lookup.
			if (rb != getResState().lastRB) {
				try {
					text = rb.getString(resKey);
				} catch (Throwable e) {
				}
				if (text != null) {
					Debug.print("ResManager", "res string("
							+ rb.getLocale() + "):" + resKey + "=" + text);
					getResState().lastRB = rb;
					return text;
				}
			}
		}

		// Because of this throw, the null checks after getFromResBundle in the callers never see
		// null, and a missing key surfaces as this exception instead.
		throw new IllegalArgumentException("Can't find resource:" + resKey
				+ "=" + text);
	}

	private static void initialize() {
		Debug.print("ResManager", "Initialize Resource Manager ...");
		Debug.startTimer("init ResManager");

		if (useDefaultLocale) {
			Debug.print("ResManager", "Use default locale ...");
			getResState().locale = getResState().defaultLocale;
		}

		// read properties with system resources file name
		InputStream in = null;
		try {
			in = ResManager.class.getClassLoader().getResourceAsStream(
					RESJAR_PROPERTY_FILE);
			if (in == null) {
				throw new Exception(
						"Cannot load file as system resource through class loader.");
			}
			Properties props = new Properties();
			props.load(in);

			String versionStr = props.getProperty(RES_VERSION_KEY);
			Debug.print("ResManager", "version string:" + versionStr);

			String compatVersionStr = props
					.getProperty(RES_COMPATVERSION_KEY);
			Debug.print("ResManager", "compat version string:"
					+ compatVersionStr);

			String localesStr = props.getProperty(RES_LOCALES_KEY);
			Debug.print("ResManager", "locales string:" + localesStr);
			String defLocaleStr = props.getProperty(RES_DEFAULTLOCALE_KEY);
			Debug.print("ResManager", "default locale string:"
					+ defLocaleStr);
			String bundlesStr = props.getProperty(RES_RESBUNDLES_KEY);
			Debug.print("ResManager", "bundles string:" + bundlesStr);

			if (versionStr != null && versionStr.trim().length() > 0)
				getResState().version = versionStr;

			if (compatVersionStr != null
					&& compatVersionStr.trim().length() > 0)
				getResState().compatVersion = compatVersionStr;

			if (defLocaleStr != null && defLocaleStr.trim().length() > 0) {
				Locale l = parseLocale(defLocaleStr, "_");
				if (l != null)
					getResState().defaultLocale = l;
			}

			if (localesStr != null && localesStr.trim().length() > 0) {
				if (useDefaultLocale) {
					getResState().locale = getResState().defaultLocale;
				} else {
					// for now assuming locales are separated by commas
					String[] locales = localesStr.split(",");
					for (int i = 0; i < locales.length; i++) {
						Locale l = parseLocale(locales[i], "_");
						if (l != null) {
							getResState().locales.add(l);
						}

						// The locale whose display name appears within the system locale's display
						// name becomes current; a later match in the list overrides an earlier
						// one.
						if (getResState().systemLocale.getDisplayName()
								.indexOf(l.getDisplayName()) >= 0)
							getResState().locale = l;
					}
				}
			}

			if (bundlesStr != null && bundlesStr.trim().length() > 0) {
				// for now assuming bundles are separated by commas
				String[] bundles = bundlesStr.split(",");
				for (int i = 0; i < bundles.length; i++)
					addBundle(bundles[i]);
			}

		} catch (Exception e) {
			Debug.print("ResManager",
					"Cannot load resource property file:"
							+ RESJAR_PROPERTY_FILE);
			Debug.printTrace(e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
					// ignored
				}
			Debug.stopTimer("init ResManager");
		}

		// if cannot determine this locale, use the default locale
		if (getResState().locale == DEFAULT_LOCALE
				&& getResState().defaultLocale != DEFAULT_LOCALE) {
			getResState().locale = getResState().defaultLocale;
		}

		// Set the default locale for all UI components
		try {
			UIManager.getDefaults().setDefaultLocale(getResState().locale);
			// Any failure setting the Swing default locales is rethrown as
			// IllegalArgumentException out of the first resource call.
			UIManager.getInstalledLookAndFeels();
			JComponent.setDefaultLocale(getResState().locale);
			JOptionPane.setDefaultLocale(getResState().locale);
		} catch (Exception e) {
			Debug.printTrace(e);
			throw new IllegalArgumentException(e.getMessage());
		}

		Debug.print("ResManager", "System Locale:"
				+ getResState().systemLocale);
		Debug.print("ResManager", "DefaultLocale:"
				+ getResState().defaultLocale);
		Debug.print("ResManager", "Locale:"
				+ getResState().locale);
		Debug.print("ResManager", "UI Locale:"
				+ JComponent.getDefaultLocale());
		Debug.print("ResManager", "Resource Version:"
				+ getResState().version);
		Debug.print("ResManager", "Resource CompatVersion:"
				+ getResState().compatVersion);
		Debug.print("ResManager", "Support Locales:");
		for (int i = 0; i < getResState().locales.size(); i++)
			Debug.print("ResManager",
					getResState().locales.get(i) + ",");

		Debug.print("ResManager", "Resources:"
				+ getResState().resBundleNames);

		Debug.print("ResManager", "Resource Bundles:");
		for (int i = 0; i < getResState().resBundleCache.size(); i++)
			Debug.print("ResManager",
					getResState().resBundleCache.get(i) + ",");

		getResState().initialized = true;

		Debug.print("ResManager",
				"Done Resource Manager Initialization.\n");
	}

	public static void main(String[] args) {

		Locale.setDefault(Locale.CHINESE);

		addResBundle("com.obroren.wtcommon.i18n.strings");
		addResBundle("com.obroren.wtcommon.i18n.ui");

		JFrame frame = new JFrame();
		JLabel label = new JLabel(getString("msg.hasFatalApp"));

		Debug.addTrigger(label);

		label.setFont(getFont("font.plain.text"));
		label.validate();

		System.err.println(label.getFont());

		frame.getContentPane().add(label);
		frame.setSize(getDimension("dlg.default.size"));
		frame.setVisible(true);

	}
}
