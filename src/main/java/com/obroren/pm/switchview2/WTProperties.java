package com.obroren.pm.switchview2;

import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

public class WTProperties {

	private static WTProperties s_instance = null;
	private URL m_codebase = null;
	private Properties m_properties;
	private int m_errorcode = 0;
	private String m_errormsg;

	public static final String UIPROPERTIES = "UIProperties.html";
	private static final String BEGINGETRESP = "--BEGIN GET_RESPONSE";
	private static final String BEGINPOSTRESP= "--BEGIN POST_RESPONSE";
	private static final String ENDRESP		= "--END";
	private static final String ERRORCODE	= "ErrorCode";
	private static final String ERRORMSG	= "ErrorMessage";

    /**
     * This class is singleton and is intended to have one instance per VM
     *
     * @param codebase Base URL the properties are loaded from
     */
    protected WTProperties(URL codebase) {
		m_codebase = codebase;
		m_properties = new Properties();
		load();
    }

    /**
     * initialize this class to load the data.
     * This needs to be called once before using getIntance 
     *
     * @param codebase Base URL the properties are loaded from
     */
	public static void init(URL codebase) {
        // Locks on the shared constant string, so concurrent init calls are serialized; each call
        // still replaces the instance and reloads.
        synchronized(UIPROPERTIES) {
	        s_instance = new WTProperties(codebase);
        }
    }

    /**
	 *
	 * @return instance of WTProperties
	 */
	public static WTProperties getInstance() {
		// getInstance guards against use before init, but the static getProp, getPropInt and
		// setProp helpers dereference s_instance directly and throw NullPointerException instead.
		if (s_instance == null) {
			throw new IllegalStateException("WT Properties must be initialized before it can be used");
		}
		return s_instance;
	}

    /**
     * Returns the value of property.
     *
     * @param key the name of property.
     */
	public String getProperty(String key) {
		return m_properties.getProperty(key);
	}

    /**
     * Returns the value of property. If no property exists, the default value
     * will be set as the property value and returned.
     *
     * @param key the name of property.
     * @param defaultValue the default value for the property
     */
	public String getProperty(String key, String defaultValue) {
		// The default is stored, so later calls without a default see it too; a key already
		// present keeps its value even if empty.
		if (!m_properties.containsKey(key)) {
			m_properties.setProperty(key, defaultValue);
		}

		return m_properties.getProperty(key);
	}

	/** Sets the value of property. */
	public void setProperty(String key, String value) {
		if (key != null) {
			m_properties.setProperty(key, value);
		}
	}

	/** Returns the value of a property. This is a convenience method. */
	public static String getProp(String key) {
		return s_instance.getProperty(key);
	}

	/**
	 * Returns the value of a property. If no property, the default value is
	 * set. This is a convenience method.
	 */
	public static String getProp(String key, String defaultValue) {
		return s_instance.getProperty(key, defaultValue);
	}

	/** Returns the value of a property, as an integer. This is a convenience method. */
	public static int getPropInt(String key) {
		String value = s_instance.getProperty(key);
		if (value == null) {
			return 0;
		}

		// A value that is not a decimal integer throws NumberFormatException.
		return Integer.parseInt(value);
	}

	/**
	 * Returns the value of a property, as an integer.
	 * If no property, the default value is set.
	 * This is a convenience method.
	 */
	public static int getPropInt(String key, int defValue) {
		// Never null here because the default is stored first, so the null branch below does not
		// run.
		String value = s_instance.getProperty(key, String.valueOf(defValue));
		if (value == null) {
			return defValue;
		}

		return Integer.parseInt(value);
	}

	/** Sets the value of a property. This is a convenience method. */
	public static void setProp(String key, String value) {
		s_instance.setProperty(key, value);
	}

	/** Returns all the properties. */
	public Properties getProperties() {
		return m_properties;
	}

	/** Returns the codebase. */
	public URL getCodebase() {
		return m_codebase;
	}

	// private

	private void load() {
		SecureRequest req = new SecureRequest(UIPROPERTIES, null);
		Response resp = req.sendWithRetry(m_codebase);
		// On any non-200 status the properties stay empty and no error code or message is
		// recorded.
		if (resp.getStatus() != HttpURLConnection.HTTP_OK) {
			return;
		}

		String data = resp.getData();
		ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes());
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		// Order matters: the header parse consumes lines up to and including the end marker, and
		// parseProperties reads everything after it.
		parseResponseCode(reader);
		parseProperties(reader);
	}

	/** Read the properties */
	private void parseProperties(BufferedReader stream) {
		String line = null;
		StringTokenizer st = null;
		String key = null;
		String value;

		try {
			while ((line = stream.readLine()) != null) {
				// Everything after the '=' that follows the key is kept, so "a=b=c" stores "b=c" for
				// key "a"; a line with no '=' stores the whole trimmed line with an empty value.
				st = new StringTokenizer(line, "=");
			    if (st.hasMoreTokens()) {
					key = st.nextToken().trim();
					value = "";

					if (st.hasMoreTokens()) {
						value = st.nextToken("").substring(1).trim();
					}

					if (key != null && value != null) {
						m_properties.setProperty(key, value);
					}
				}
			}
		} catch (IOException e) {
		    System.out.println(e.getMessage());
		}
	}

	/** Read the error code and message from the response header. */
	private void parseResponseCode(BufferedReader stream) {
		String line = null;
		StringTokenizer st = null;
		String key = null;
		String value = null;

		try {
			// Skips every line before a GET or POST response marker; if none exists the stream is
			// left at its end and no properties are read.
			while ((line = stream.readLine()) != null &&
					(!line.startsWith(BEGINGETRESP)) && (!line.startsWith(BEGINPOSTRESP))) {
			}

			if (line != null) {
				while ((line = stream.readLine()) != null &&
						(!line.startsWith(ENDRESP))) {
					st = new StringTokenizer(line, "=");
					if (st.hasMoreTokens()) {
						key = st.nextToken();
						if (st.hasMoreTokens()) {
							value = st.nextToken();
							if (key.equalsIgnoreCase(ERRORCODE)) {
								// A non-numeric error code throws NumberFormatException out of
								// load and the constructor.
								m_errorcode = Integer.parseInt(value);
							}

							if (key.equalsIgnoreCase(ERRORMSG)) {
								m_errormsg = value;
							}
						}
					}
				}
			}
		} catch (IOException e) {
    	    System.out.println(e.getMessage());
		}
	}

}
