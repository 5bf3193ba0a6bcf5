package com.obroren.wtcommon.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * This class populates a properties structure from a stream, beginning with a
 * start delimiter and ending with a stop delimiter. It may result in multiple
 * streams being retrieved - one per included BEGIN/END group. Each group is
 * stored in its own Properties structure and is associated with the key that
 * follows the BEGIN delimiter, if any.
 * </p>
 * 
 * <p>
 * The class also provides a Map view, and you may retrieve any group
 * individually.
 * </p>
 */
public class PropertiesParser {
	private static Logger logger = WTLoggerFactory
			.getLogger(PropertiesParser.class);

	private BufferedReader m_in;

	private StreamTokenizer m_tok;

	private Map m_props = new HashMap();

	private ArrayList m_orderedBuffers = new ArrayList();

	private ArrayList m_orderedKeys = new ArrayList();

	private ArrayList m_orderedProps = new ArrayList();

	private String m_start, m_end, m_currentKey;

	public static final String DEFAULT_START = "BEGIN";

	/**
	 * Unlike DEFAULT_START, the stop delimiter is matched as a line prefix, so any line starting
	 * with "--END" ends a group.
	 */
	public static final String DEFAULT_STOP = "--END";

	// For creating fake keys.
	private int m_fakeKey = 0;

	// Whether the start delimiter is used.
	private boolean m_useStart = true;

	// Whether to ignore any key after the BEGIN word and use generated keys
	private boolean m_anonymous = false;

	public static final String EMPTY_STRING = new String();

	public static final int NO_ERROR = 0;

	public static final int NO_LICENSE = 1;

	// As of now, either a 'NO_LICENSE', or 'NO_ERROR'
	private int errorState;

	/**
	 * The constructor assumes the following: - all delimiters are on a line by
	 * themselves (i.e. preceeded and terminated by a new line/CR) - the
	 * keyword/value pairs include a '=' character to separate them - comments
	 * are delimited by a '#' character.
	 * 
	 * @param in -
	 *            the IS to read
	 * @param begin
	 *            the start delimiter.
	 * @param end
	 *            the stop delimiter.
	 */
	public PropertiesParser(InputStream in, String begin, String end)
			throws IOException {
		constructor(in, begin, end, true);
	}

	/**
	 * The constructor assumes that the default start and stop delimiters apply.
	 * 
	 * @param in -
	 *            the IS to read
	 */
	public PropertiesParser(InputStream in) throws IOException {
		constructor(in, DEFAULT_START, DEFAULT_STOP, true);
	}

	public PropertiesParser(URL url) throws IOException {
		this(url, DEFAULT_START, DEFAULT_STOP);
	}

	public PropertiesParser(URL url, boolean forceAnonymous) throws IOException {
		setForceAnonymous(forceAnonymous);
		pre_constructor(url, DEFAULT_START, DEFAULT_STOP, true);
	}

	public PropertiesParser(URL url, String begin, String end)
			throws IOException {
		pre_constructor(url, begin, end, true);
	}

	private void pre_constructor(URL url, String begin, String end,
			boolean useBegin) throws IOException {
		Response aResponse;

		URLConnection urlConn = url.openConnection();
		// The connection is never opened; the data is fetched by SecureRequest below.
		urlConn.setRequestProperty("cookie", "dummy");
		errorState = NO_ERROR;

		Debug.setDebug(false);
		Debug.log.println("Constructin the request object..." + url);
		// Send the request
		SecureRequest sessions = new SecureRequest(url.getFile(), null);
		Debug.log.println("Sending the request..." + url);
		aResponse = sessions.sendWithRetry(url);
		// Only status -1 is an error here; other failure statuses go on to parse whatever data the
		// response holds.
		if (aResponse.getStatus() == -1)
			throw new IOException(aResponse.getException().toString());

		Debug.log.println("Contains header fields ? --- "
				+ aResponse.getParams().size());
		if (aResponse.getParams().size() != 0) {
			Enumeration enum1 = aResponse.getParams().keys();
			while (enum1.hasMoreElements()) {
				String key = (String) enum1.nextElement();
				Debug.log.println("\t" + key + " = "
						+ aResponse.getParams().get(key));
			}

			// A "Weblicense" header of "Lost" is recorded as NO_LICENSE, but parsing still
			// continues.
			if (aResponse.getParams().get("Weblicense") != null
					&& "Lost".equals(aResponse.getParams().get("Weblicense"))) {
				errorState = NO_LICENSE;
				Debug.log.println("NO WEBLICENSE !!!");
			}
		}

		Debug.setDebug(false);

		constructor(new ByteArrayInputStream(aResponse.getData().getBytes()),
				begin, end, useBegin);

	}

	final private void constructor(InputStream in, String begin, String end,
			boolean useBegin) throws IOException {

		// N.B!! will implicitly readin all data from the IS.
		m_in = new BufferedReader(new InputStreamReader(in));
		// End of line is significant and '_' is part of words.
		m_tok = new StreamTokenizer(m_in);
		m_tok.eolIsSignificant(true);
		// Underscore counts as a word character so delimiters such as BEGIN_X stay one token.
		m_tok.wordChars('_', '_');

		setStart(begin);
		setStop(end);
		setUseStart(useBegin);

		findProperties();
	}

	private boolean findStart() throws IOException {

		boolean stillsearching = true;
		boolean found = false;

		while (stillsearching) {
			// Get the first token
			int type = m_tok.nextToken();

			switch (type) {
			case StreamTokenizer.TT_WORD:
				String sval = m_tok.sval;
				// The BEGIN word must equal a whole token; "xBEGIN" or "BEGINS" on a line do not
				// match.
				if (getStart().equals(sval.trim())) {
					// Want to parse the whitespace AFTER the BEGIN word when
					// looking for the next key. Find out if we are at the end
					// of the line.
					m_tok.wordChars(' ', ' ');
					m_tok.wordChars('\t', '\t');
					type = m_tok.nextToken();
					// With no key, or when forced anonymous, a generated number is used instead.
					if (type == StreamTokenizer.TT_EOL || m_anonymous) {
						setCurrentKey(null);
						// Restored in both branches so the following tokens split on whitespace
						// again.
						m_tok.whitespaceChars(' ', ' ');
						m_tok.whitespaceChars('\t', '\t');
					} else {
						setCurrentKey(m_tok.sval);
						m_tok.whitespaceChars(' ', ' ');
						m_tok.whitespaceChars('\t', '\t');
					}
					found = true;
					stillsearching = false;
				}
				break;
			case StreamTokenizer.TT_NUMBER:
				break;
			case StreamTokenizer.TT_EOL:
				break; // Just skip EOL
			case StreamTokenizer.TT_EOF:
				stillsearching = false;
				break;

			}
		}
		return found;
	}

	private boolean findEnd() throws IOException {

		boolean stillsearching = true;
		boolean found = false;

		StringBuffer buffer = new StringBuffer();
		while (stillsearching) {
			// Reads the same reader the tokenizer uses; the tokenizer has already consumed the
			// BEGIN line, so lines are read from the next one on.
			String aline = m_in.readLine();
			// Reaching the end without a stop line still stores the partial group, but returns
			// false so searching stops.
			if (aline == null) { // EOF encountered. Legitimate
									// under certain conditions
				stillsearching = false;
				ByteArrayInputStream buf = new ByteArrayInputStream(buffer
						.toString().getBytes());

				// Asociate the buffer with the most recently
				// found key. If we were anonymous, it might not
				// be found...
				m_orderedKeys.add(getCurrentKey());
				m_orderedBuffers.add(buf);
			} else if (aline.regionMatches(0, getStop(), 0, getStop().length())) {
				stillsearching = false;
				found = true;

				// Completed...
				ByteArrayInputStream buf = new ByteArrayInputStream(buffer
						.toString().getBytes());

				// Asociate the buffer with the most recently
				// found key. If we were anonymous, it might not
				// be found...
				m_orderedKeys.add(getCurrentKey());
				m_orderedBuffers.add(buf);
			} else {
				buffer.append(aline);
				buffer.append("\n");
			}
		}
		return found;

	}

	private void findProperties() throws IOException {

		boolean stillsearching = true;
		boolean found = false;

		// Look for start/stop pairs, each of which encloses a set of
		// properties, optionally named by the key after the start delimiter.
		while (stillsearching) {
			found = findStart();
			if (found) {
				found = findEnd();
				if (!found) {
					stillsearching = false;
				}
			} else {
				stillsearching = false;
			}
		}

		// Once all buffers are collected, parse each as Properties structures.
		convertBuffsToProps();

		// After cleanup the buffers are gone, so resetBuffs can no longer reparse them.
		cleanup();
	}

	// Parses each collected buffer into a Properties object stored under
	// the key recorded for that buffer.
	private void convertBuffsToProps() throws IOException {
		Properties dummy;
		ByteArrayInputStream buf;
		Object key = null;
		int buffid = 0;
		Iterator iter = m_orderedBuffers.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof InputStream) {
				buf = (ByteArrayInputStream) obj;

				dummy = new Properties();
				dummy.load(new InputStreamReader(buf));
				// Keys and buffers are added in pairs by findEnd, so the counter keeps them
				// aligned; a repeated key replaces the earlier map entry but both stay in
				// iteration order.
				key = m_orderedKeys.get(buffid++);
				m_props.put(key, dummy);
				m_orderedProps.add(dummy);
			}

		}
	}

	/**
	 * When it comes time to re-process the buffers according to a different
	 * start or end delimiter without reopening a stream, all the buffers must
	 * be reset. The class keeps a collection of raw buffers so parsing
	 * preferences can be changed and the buffers can be reparsed.
	 */
	private void resetBuffs() {
		Iterator iter = m_orderedBuffers.iterator();
		ByteArrayInputStream buf;
		while (iter.hasNext()) {
			try {
				buf = (ByteArrayInputStream) iter.next();
				buf.reset();
			} catch (ClassCastException e) {
				// if it's a mangled object, there's nothing more that can be
				// done.
				logger.debug("Error Occurred:", e, new Object[0]);
			}

		}

	}

	private void setCurrentKey(String key) {
		if (key != null) {
			String newkey = key.trim();
			// A key that is blank after trimming keeps the previous key, so that group can
			// overwrite the earlier one.
			if (!newkey.equals(EMPTY_STRING)) {
				m_currentKey = newkey;
			}
		} else
			m_currentKey = new String(Integer.toString(m_fakeKey++));

	}

	private String getCurrentKey() {
		return m_currentKey;
	}

	public void finalize() throws Throwable {
		super.finalize();
		m_props = null;
		m_orderedProps = null;
	}

	private void cleanup() {
		try {
			m_in.close();
		} catch (IOException e) {
			logger.debug("Error Occurred:", e, new Object[0]);
		}
		m_in = null;
		m_tok = null;
		m_orderedBuffers.clear();
		m_orderedBuffers = null;
		m_orderedKeys.clear();
		m_orderedKeys = null;
	}

	public void setStart(String begin) {
		m_start = begin;
	}

	public String getStart() {
		return m_start;
	}

	public void setStop(String end) {
		m_end = end;
	}

	public String getStop() {
		return m_end;
	}

	public void setUseStart(boolean useBegin) {
		m_useStart = useBegin;
	}

	/**
	 * Sets or resets whether the key after the start delimiter is ignored. If
	 * set to true, every stanza gets a generated key instead.
	 * 
	 * @param anonymous -
	 *            if true, keys are not read from the stream
	 */
	public void setForceAnonymous(boolean anonymous) {
		m_anonymous = anonymous;
	}

	/**
	 * Gets the number of Properties objects created.
	 */
	public int size() {
		// Counts distinct keys, which can be fewer than the groups returned by iterator().
		return m_props.size();
	}

	/**
	 * Use this Iterator to traverse the Properties objects in order they were
	 * parsed.
	 */
	public Iterator iterator() {
		return m_orderedProps.iterator();
	}

	/**
	 * Use this to retrieve the complete map. Then you may use the key to index
	 * from this Map.
	 */
	public Map getMap() {
		return m_props;
	}

	/**
	 * Gets individual properties objects.
	 * 
	 * @param key
	 *                          the String key whose associated key/value pairs
	 *                          belong in the properties structure.
	 */
	public Object get(Object key) {
		return m_props.get(key);
	}

	public int getErrorState() {
		return errorState;
	}
}
