package com.obroren.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.debug.Debug;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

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
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class is used to seperate many java.util.Properties objects in a
 * string and instantiate N number of them, as opposed to be limited to one.
 * It is up to the user to specify the delimiters: start, end (currently).
 * This version has the ability to use a key for each Properties object and
 * encapsulate the property objects in a map. A start delimiter without a key
 * gets an incremented number as its key.
 *
 * <p>
 * Example:
 * This string would instantiatiate three Properties object and use key and
 * value as such:
 *     "BEGIN"          key="0"
 *     "pt1prop=pt1val"
 *     "--END"
 *
 *     "BEGIN keyY"     key="keyY"
 *     "pt2prop=pt2val"
 *     "--END"
 *
 *     "BEGIN keyZ"     key="keyZ"
 *     "pt3prop=pt3val"
 *     "--END"
 * <p>
 */
public class PropertiesParser
{
    private static Logger logger =
        WTLoggerFactory.getLogger(PropertiesParser.class);

	/**
	 * a string representation of the start identifier
	 */
	private String m_start;

	/**
	 * a string representation of the end identifier
	 */
	private String m_end;

	/**
	 * The current key which is in position
	 */
	private String m_currentKey ;

	/**
	 * The Map of key=>Property that we are will create later
	 */
	private Map<String, Properties> m_props = new HashMap<String,Properties>();
	
	/**
	 * The List of Properties objects that we are will create later
	 */
	private List<Properties> m_orderedProps = new ArrayList<Properties>();
	
	/**
	 * the internal reader used for parsing this string/inputstream
	 */
	private BufferedReader m_in;

	/**
	 * the internal tokenizer object which will double as a means of toggline
	 * parsing options
	 */
	private StreamTokenizer m_tok;

	/**
	 * The error state of what happened during the parsing
	 */
	private int errorState;
	
	/**
	 * A key that is used to retrieve Propertie objects that have no keys
	 * incremented each time a BEGIN without a key is found
	 */
	private int m_fakeKey = 0;
	
	/**
	 * Whether to use the START delimiter. By default this is true.
	 * It is stored but not consulted during parsing.
	 */
	private boolean m_useStart = true;
	
	/**
	 * A flag which tells what keys are to be given to properties objects.  If
	 * set true, keys following "BEGIN" are ignored and incremented numbers are
	 * used instead. If set false, a key following "BEGIN" is used.
	 * This does not affect the mode of useStart.
	 */ 
	private boolean m_anonymous = false;
	


	public static final String DEFAULT_START = "BEGIN";
	public static final String DEFAULT_STOP = "--END";
	public static final String EMPTY_STRING = new String();
	/**
	 * States
	 */
	public static final int NO_ERROR          = 0;
	public static final int NO_LICENSE        = 1;

	/**
	 * some character equivalents made eaiser
	 */
	private static final char CHAR_SPACE = ' ';
	private static final char CHAR_TAB	 = '\t';
	private static final char CHAR_UNDERSCORE = '_';

	/**
	 * switchess which provide streams of format:
	 * BEGIN keyword
	 * prop1=val1..
	 * --END
	 * Also the format:
	 * BEGIN keyword prop1=val1..
	 * --END
	 * can be dealt with very easily.
	 * <br><br>
	 * The second format will give the value assotiated with "prop1" a value
	 * assosiated with keyword.
	 *
	 * @param is InputStream the input stream from which we will draw our string
	 * @param strt String any string which can be used to set off the start of
	 *        the seperation
	 * @param stp String any string which can be used to set off the end of
	 *        the seperation
	 * @throws IOException
	 */
	public PropertiesParser(InputStream is, String strt, String stp) throws IOException
	{
		constructor(is, strt, stp, true);
	}


 	/**
	 * Creates a default PropertiesParser object with "BEGIN" and "--END".
	 *
	 * @param is InputStream
	 * @throws IOException
	 */
	public PropertiesParser(InputStream is) throws IOException
	{
		constructor(is, DEFAULT_START, DEFAULT_STOP, true);
	}


	/**
	 * Creates a PropertiesParser with a URL with parameters using deault start and stop
	 *
	 * @param link URL
	 * @throws IOException
	 */
	public PropertiesParser(URL link) throws IOException
	{
		this(link, DEFAULT_START, DEFAULT_STOP);
	}

	/**
	 * This constructor allows us to force anonymous keying.
	 * 
	 * @param url URL
	 * @param forceKeys boolean
	 * @throws IOException
	 */
	public PropertiesParser(URL url, boolean forceKeys) throws IOException
	{
    	setForceAnonymous(forceKeys);
    	pre_constructor(url, DEFAULT_START, DEFAULT_STOP, true);
	}


	/**
	 * Creates a standard-delimited parsing object with a URL object.
	 *
	 * @param myUrl URL
	 * @param strt String
	 * @param stp String
	 * @throws IOException
	 */
    public PropertiesParser(URL myUrl, String strt,String stp) throws IOException
    {
    	pre_constructor(myUrl, strt, stp, true);
    }

	/**
	 * create the url and dig out all the value from the input stream
	 *
	 * @param myUrl URL
	 * @throws IOException
	 */
	private void pre_constructor(URL myUrl, String strt,String stp,boolean startReturn) throws IOException{
	  URLConnection conn;
	  conn = myUrl.openConnection();

	  conn.setRequestProperty("cookie", "dummy");

	  Response r;

	  errorState = NO_ERROR;
	  Debug.setDebug(false);

	  Debug.log.println("Constructin the request object..."+myUrl);
	  SecureRequest req = new SecureRequest( myUrl.getFile(), null );
	  Debug.log.println("Sending the request..."+myUrl);
	  r = req.sendWithRetry( myUrl );

	  if ( r.getStatus() == -1)
		throw new IOException(r.getException().toString());

	  Debug.log.println("Contains header fields ? --- " + r.getParams().size());

	  if ( r.getParams().size() !=  0) {
		Enumeration e = r.getParams().keys();
		while ( e.hasMoreElements() ) {
			 String next = (String)e.nextElement() ;
			 Debug.log.println("\t"+next+" = "+r.getParams().get(next));
		}
   	   //look for key named "Weblicense"; if exists this associated value name is "Lost"
	   // it means that weblicense is lost to open this page.
	   if (r.getParams().get("Weblicense") != null) {
			// Only the exact value "Lost" sets NO_LICENSE; the body is parsed anyway.
			if ("Lost".equals(r.getParams().get("Weblicense"))) {
				errorState = NO_LICENSE;
				Debug.log.println("NO WEBLICENSE !!!");
			}
		}
	  }

      Debug.setDebug(false);
	  constructor( new ByteArrayInputStream(r.getData().getBytes()), strt,stp,startReturn);
	 }

	/**
	 * called by both the file and the URL constructor
	 *
	 * @param is InputStream
	 * @param strt String
	 * @param stp String
	 * @param startReturn boolean
	 * @throws IOException
	 */
	private final void constructor(InputStream is, String strt,String stp,boolean startReturn) throws IOException
	{
		m_in = new BufferedReader(new InputStreamReader(is));
		m_tok = new StreamTokenizer(m_in);
		m_tok.eolIsSignificant(true);
		// Makes underscores part of words so keys such as __GED are read as single tokens.
		m_tok.wordChars(CHAR_UNDERSCORE,CHAR_UNDERSCORE); // need this to take in words like '__GED'

		setStart(strt);
		setStop(stp);
		setUseStart(startReturn);

		findProperties();
	}

	/**
	 * a function to move up to, and assimalate, the name of the new prop obj.
	 * after this is complete, the tok is turned back to normal.
	 *
	 * @return boolean whether experienced sucess or not
	 * @throws IOException
	 */
	private boolean findStart() throws IOException
	{
		boolean look = true;
		boolean found = false;

		while(look)
		{
			switch (m_tok.nextToken())
			{
				case StreamTokenizer.TT_WORD:
					String key = m_tok.sval;
					if (getStart().equals(key.trim()))
					{
						// found the start
						// now take the rest of the line as the key
						m_tok.wordChars(CHAR_SPACE,CHAR_SPACE); // set it up for TABS too
						m_tok.wordChars(CHAR_TAB,CHAR_TAB);
						// On an EOL, or in anonymous mode, the block gets the next counter value
						// as its key. In anonymous mode the rest of the line stays unread by the
						// tokenizer.
						if (m_tok.nextToken() != StreamTokenizer.TT_EOL && !m_anonymous)
						{
							setCurrentKey(m_tok.sval);
							m_tok.whitespaceChars(CHAR_SPACE,CHAR_SPACE);
							m_tok.whitespaceChars(CHAR_TAB,CHAR_TAB);
						}
						else
						{
							setCurrentKey(null);
							m_tok.whitespaceChars(CHAR_SPACE,CHAR_SPACE);
							m_tok.whitespaceChars(CHAR_TAB,CHAR_TAB);

						}
						// search is done with success
						look = false;
						found = true;
					}
					break;
				case StreamTokenizer.TT_EOF:
					look = false;
					break;
				case StreamTokenizer.TT_EOL:
				default:
					break; // incorrect value: move on
			}
		}
		return found;
	}

	/**
	 * a function which itorates a buffer to the end while dropping
	 * compounded lines into a StringBuffer. After this is complete,
	 * a properties object is created.
	 *
	 * @return boolean
	 * @throws IOException
	 */
	private boolean findEnd() throws IOException
	{
		StringBuffer buff = new StringBuffer();
		boolean look = true;
		boolean found = false;

		while (look)
		{
			String s = m_in.readLine();
			String key = getCurrentKey();

			if (s == null) // EOF
			{
				look = false;
				addProperties(buff,key);

			}
			else if (s.regionMatches(0,getStop(),0,getStop().length()))
			{
				// found the end keyword
				look = false;
				found = true;

				addProperties(buff,key);
			}
			else
			{
				buff.append(s);
				buff.append("\n");
			}
		}

		return found;
	}


	/**
	 * this is the massive property builder. the inputstream for -
	 * ByteArrayInputStream makes sense of the buffer to create
	 * new Property objects
	 *
	 * @param buff StringBuffer
	 * @param key String
	 * @throws IOException
	 */
	private void addProperties(StringBuffer buff, String key) throws IOException
	{
		//get a bytearrayinputstream
		//put newly parsed properties into the map
	    ByteArrayInputStream inputStream = new ByteArrayInputStream(buff.toString().getBytes());
		Properties listing = new Properties();
		listing.load(new InputStreamReader(inputStream));
		// A repeated key replaces the earlier map entry, while the ordered list keeps both sets;
		// size() and iterator() can then disagree.
		m_props.put(key,listing);
		m_orderedProps.add(listing); 
		inputStream.close();
		listing = null;
		inputStream = null;
	}

	private void findProperties() throws IOException
	{
		boolean looking = true;
		while (looking)
		{
			// keep reading delimited blocks until the input runs out
			if (findStart())
			{
				if (findEnd())
				{
					looking = true;
				}
				else
				{
					looking = false; // input ended before the stop delimiter
				}
			}
			else
			{
				looking = false; // no more start delimiters
			}
		}
		cleanup();
	}

	/**
	 * set the fake (key) value that will be looked for during parsing
	 *
	 * @param newKey the key which will be designated as the keyword for the next
	 *               properties "train"
	 */
	private void setCurrentKey(String newKey) {
		if (newKey != null)
		{
			String tmp = newKey.trim();
			if (!tmp.equals(EMPTY_STRING))
			{
				m_currentKey = tmp;
			}
		}
		else
		{
		  // Anonymous keys count 0, 1, 2... per parser and can collide with literal numeric keys.
		  m_currentKey=Integer.toString(m_fakeKey++);
		}
	}
	/**
	 * return the current key value
	 *
	 * @return String the key which is inwardly associated with each properties object
	 */
	private String getCurrentKey()
	{
		return m_currentKey;
	}

	/**
	 * clear the internally stored properties objects by clearing each one in turn
	 * and 'nulling' the ordered and mapped objects
	 */
	public void clear()
	{
		// clear the underlying Properties object
		try
		{
			if (m_orderedProps != null)
			{
				for (Properties p : m_orderedProps)
				{
					p.clear();
				}
				m_orderedProps.clear();
				m_orderedProps = null;
			}
			if (m_props != null)
			{
				m_props.clear();
				m_props = null;
			}
		}
		catch (Exception e)
		{
            logger.error("Error Occurred:", e);
		}
	}

	public void finalize() throws Throwable
	{
		// drop references only; callers may still hold the returned Properties and Map
		m_orderedProps = null;
		m_props = null;
		super.finalize();
	}

	/**
	 * clean some things up
	 */
	private void cleanup()
	{

		try
		{
			m_in.close();
		}
		catch (IOException io)
		{
            logger.error("Error Occurred:", io);
		}
		m_in = null;
		m_tok = null;
	}

	/** modify the value of the string which klicks off the parsing interpreter
	 *
	 * @param strt the new start String to watch for
	 */
	public void setStart(String strt)
	{
		m_start = strt;
	}

	/**
	 * return the value of the String which KLICKS OFF the parsing interpreter
	 *
	 * @return String the current start klick string
	 */
	public String getStart()
	{
		return m_start;
	}

	/**
	 * modify the value of the string which STOPS the parsing interpreter
	 *
	 * @param end the new stop string
	 */
	public void setStop(String end)
	{
		m_end = end;
	}

	/**
	 * return the value of the String which STOPS the parsing interpreter
	 *
	 * @return String the current stop klick string
	 */
	public String getStop()
	{
		return m_end;
	}
	
	
	/**
	 * set the value of the useStart flag.
	 *
	 * @param strt the setting to use
	 */
	public void setUseStart(boolean strt)
	{
		m_useStart = strt;
	}


	/**
	 * set the flag enforcing anonymity of all incoming properties. If this is set
	 * true, then whatever keys are entered are not recorded as keys, 
	 * but instead the counter system for low-number keys is used. If false, this will
	 * take any new keys given to it. Those Properties objects not assossiated with
	 * a key will be given a incremental key number.
	 */
	public void setForceAnonymous(boolean force)
	{
		m_anonymous = force;
	}

 
	/**
	 * return the number of keyed Properties objects stored in this parser
	 *
	 * @return int number of stored properties tokens
	 */
	public int size()
	{
		return m_props.size();
	}

	/**
	 * return an iterator of all the stored properties objects
	 *
	 * @return Iterator Iterator to stepthrough all items in the
	 *                  properties parser in the order they were parsed
	 */
	public Iterator iterator()
	{
		return m_orderedProps.iterator();
	}
	
	/**
	 * return the map of keys to the stored properties objects
	 * @return Map
	 */
	public Map getMap() {
		return m_props;
	}
	
	/**
	 * return the properties object stored under the given key
	 */
	public Object get(Object key) {
		return m_props.get(key);
	}
	
	public int getErrorState() {
	   return errorState;
	}

}
