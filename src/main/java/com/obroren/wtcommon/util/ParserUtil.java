package com.obroren.wtcommon.util;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * All parsing utility should go here
 * returns prepared Data objects
 */
public class ParserUtil {

	
	/**
	 * Lines whose trimmed text starts with this mark open a block. The setters change it for every
	 * later parse in the JVM, since all parser state here is static.
	 */
	private static String beginDelim = "--BEGIN";
	private static String endDelim   = "--END";
	private static String keyValueDelim   = "=";
	private static String blockId = "BLOCK_ID";
	private static int blockCount = 0;
	
	/**
	 * Raw text of the most recent parse or raw read. It is shared by all callers and replaced on
	 * each parse, so concurrent parses overwrite each other.
	 */
	private static StringBuffer swResponse;
	
    /**
     * Maximum length of a dotted IP address.
     */
    public static final int IPADDR_LEN = 15;
    public static final String ARGC = "argc";
    public static final String ARGV = "argv";
    
    /**
     * getInt runs first and yields 0 for text it cannot parse, so "abc" fails on isNumber and not
     * on the range. A leading sign also fails, because isNumber accepts digits only.
     */
    public static boolean isValidRange(String s, int min, int max) {
            int v = getInt(s);
            return (isNumber(s) && v >= min && v <= max);
    }
    
	public static boolean isValidIpAddress(String ip) {

		if (ip == null || ip.trim().length() > IPADDR_LEN)
			return false;

		if (ip.startsWith(".") || ip.endsWith("."))
			return false;
            
        // StringTokenizer merges adjacent dots, so "1..2.3.4" would give four tokens. This check
        // and the edge checks stop that.
        if (ip.indexOf("..") != -1)
        	return false;

        StringTokenizer st = new StringTokenizer(ip, ".");

       if (st.countTokens() != 4)
          	return false;

		while (st.hasMoreTokens()) {
			if (! isValidRange(st.nextToken(), 0, 255))
                return false;
        }		
        // all are valid ip
        return true;
        }

 
	
	/**
	 * Retrives only the valid characters in a given String.
	 * @param 
	 * @return
	 */
	public static String getValidChars(String s) {
		StringBuffer sb = null;
		try {
			if (s != null) {
				sb = new StringBuffer();
				for (int i = 0; i < s.length(); i++) {
					// check whether char is alphabet or a number
					// if not rid of it.
					if (Character.isLetterOrDigit(s.charAt(i)))
						sb.append(s.charAt(i));
				}
			}
		} catch (Exception e) { }
			
		return (sb != null)? sb.toString() : "";
	}
	
	/**
	 * Checks for valid switch name.
	 * @param s
	 * @return boolean
	 */
	public static boolean isValidSwitchName(String s)
	{
		// Names are 1 to 15 characters long. The first must be an ASCII letter and the rest ASCII
		// letters, digits or '_'. For example "sw_01" passes and "1sw" fails.
		if ((s != null) && (s.length() != 0) && (s.length() <= IPADDR_LEN)) {
			for (int i = 0; i < s.length(); i++) {
				if (i == 0) {
					if (!((s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') ||
							(s.charAt(i) >= 'a' && s.charAt(i) <= 'z')))
						return false;
				} else if (!((s.charAt(i) >= '0' && s.charAt(i) <= '9')||
								(s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') ||
								(s.charAt(i) >= 'a' && s.charAt(i) <= 'z') ||
								(s.charAt(i)== '_')))
						return false;
			}
		} else
			return false;
		
		return true;
	}
	
	/**
	 * The empty string counts as a number, because zero digits match its length. A null argument
	 * throws a NullPointerException on the length check.
	 */
	public static boolean isNumber(String s) {
        int i = 0;
        while (s != null && i < s.length() && Character.isDigit(s.charAt(i)))
                i++;
        if (i == s.length())
                return true;

        return false;
	}
	
	public static String ifNull(Object o) {
		// A non-String, non-null argument throws a ClassCastException.
		return (o == null? "" : (String) o);
	}

    /**
     * Supposed to be non throwing conversion function
     * that makes sure that all integers that are not numbers
     * are treated to be zero.
     * @param s
     * @return
     */
	public static int getInt(String s) {
        int rc = 0;
        try {
            // The value is parsed as decimal, and a leading '-' or '+' is allowed. Null or
            // non-numeric text also throws NumberFormatException, so it returns 0.
            rc = Integer.valueOf(s).intValue();
        }
        catch (NumberFormatException ne) {
        }
        return rc;
	}
	
	
	/**
	 * Parsing a line for a delimeter
	 * @param s
	 * @param delim
	 * @return ArrayList
	 */
	public static ArrayList toArrayList(String s, String delim) 
	{
		
		ArrayList al = new ArrayList();
		
		try {
			
			if (s != null) {

				// Each character of delim is a separate separator, and empty tokens are dropped.
				StringTokenizer st = new StringTokenizer(s, delim);
				
				while (st.hasMoreTokens())
					al.add(st.nextToken());	

			}			
		} catch (Exception e) {
			Debug.print("Exception in tokenize of [" + s + "] :" + e.getMessage());
		}
				      
		return al;
		
	}

	public static void setBeginDelim(String s) {
		beginDelim = s;
	}
	
	public static void setEndDelim(String s) {
		endDelim = s;
	}
	
	public static void setKeyValueDelim(String s) {
		keyValueDelim = s;
	}
	
	/**
	 * 
	 * @return response from switch
	 */
	public static String getResponse()
	{
		return (swResponse == null)? "" : swResponse.toString();
	}
	
	public static void parseHeader(Map m, String s)
	{
		
		int argc = 0;
		ArrayList argv = null;
		
		// Tokens are split on whitespace. The first token is the delimiter word itself, and the
		// rest become argv.
		StringTokenizer st = new StringTokenizer(s);

		// First token would be the DelimKey
		if (st.hasMoreTokens())
			st.nextToken();
		
		// Rest would be the additional information we may wish to process
		argc = st.countTokens();
		
		if (argc > 0) {
			
			argv = new ArrayList();
			
			while (st.hasMoreTokens())
				argv.add(st.nextToken());
			
			m.put(ARGC, new Integer(argc));
			m.put(ARGV, argv);
			
			// generate an id for the map, for later retrivial
			StringBuffer sb = new StringBuffer();
			// The block id joins the arguments with '_'. For example "--BEGIN port 3" gives
			// "port_3".
			int sz = argv.size();
			for (int i=0;i<sz;i++) {
				sb.append(argv.get(i));
				if (i != (sz-1))
					sb.append("_");
			}
			m.put(blockId, sb.toString());
		}
	}
	
	/**
	 * Parse a munged line to build the key, value pairs
	 * @param s
	 * @param delim
	 */
	public static void parseKeyValue(Map m, String s, String delim) 
	{
				
		StringTokenizer st = new StringTokenizer(s, delim);

		String key   = "";
		String value = "";
		
		while (st.hasMoreTokens()) {
			
			key = st.nextToken();
			
			// The value is always everything after the first delimiter, so each token of the line
			// is stored as a key with that same value. For "a=b" both "a" and "b" map to "b".
			value = s.substring(s.indexOf(delim)+1, s.length());
			
			m.put(key, value);
			
		}
		int k = s.indexOf(delim);
		
	}
	
	public static void parseBuffer(Map m, String sb) 
	{

		Map map = new HashMap();
		
		StringTokenizer st = new StringTokenizer(sb, "\n");
		
		while (st.hasMoreTokens()) {
			
			String s = st.nextToken();
			
			// Both the BEGIN and END lines go through parseHeader, so the END line's arguments
			// overwrite ARGC, ARGV and the block id when it has any.
			if (s.trim().startsWith(beginDelim) || s.trim().startsWith(endDelim)) {
				
				parseHeader(map, s);
				
			} else {
				// looks like we have the actual input
				parseKeyValue(map, s, keyValueDelim);
							
			}
			
		}
		
		if (m != null) {
			
			// This reads the block id from the outer map m, not from the block's own map, so it
			// usually falls back to a generated id.
			String id = (String) m.get(blockId);
			
			if (id != null)
			    m.put(id, map);
			else {
			    // blockCount is static and never reset, so generated ids keep rising across
			    // parses.
			    id = blockId + "_" + (++blockCount);
			    m.put(id, map);
			}
			
		}
		
	}
	
	/**
	 * Processes the Stream input and builds a collection
	 * @param is
	 */
	public static Iterator parseInputStream(InputStream is) 
	{
		return parseInputStream(new InputStreamReader(is));
	}

	/**
	 * Processes the Reader input and builds a collection
	 * @param is
	 */
	public static Iterator parseInputStream(Reader is) 
	{
		
		String line = null;
		boolean _begin = false, _end = false;
		HashMap map = null;
		map = new HashMap();
		
		StringBuffer sb = new StringBuffer();
		
		swResponse = new StringBuffer();
		
		try {
			
			if (is != null) {

				BufferedReader br = new BufferedReader(is);
				
				while ((line = br.readLine()) != null) {

					// Every line is recorded, including lines outside a block.
					swResponse.append(line + "\n");
					
					if (line.trim().startsWith(beginDelim)) {
						
						_begin = true;
						sb.append(line+"\n");
						continue;
						
					} else if (line.trim().startsWith(endDelim)) {
						
						_end = true;
						sb.append(line+"\n");
						
						// look at parsing
						if (_begin && _end) {
							// we have a valid piece to parse
							Debug.print("Html Input: \n" + sb.toString());
							parseBuffer(map, sb.toString());
							_begin = false;
							_end = false;
							// This keeps the last character, the trailing "\n", so the next
							// block's text starts with an empty line. StringTokenizer later skips
							// that line.
							sb.delete(0, sb.length() - 1);
							
						}
						
						continue;
							
					} else if (_begin) {
						
						sb.append(line+"\n");
						
					}  

				}

			} else 
				Debug.print("Null Inputstream handle to parse.");
				
		} catch (Exception e) {
			Debug.print("Exception in parseBuffer: "+e.getMessage());
		}

		Debug.print("parser Returns: "+ map);
		// we would like to return values as an iterator
		return map.values().iterator();
	   
	}

	/**
	 * Processes the String input and builds a collection
	 * @param data
	 */
	public static Iterator parseInputStream(String data) 
	{
		
		String line = null;
		boolean _begin = false, _end = false;
		HashMap map = null;
		map = new HashMap();
		
		StringBuffer sb = new StringBuffer();
		
		swResponse = new StringBuffer();
		
		try {
			
			if (data != null) {

				// Splitting on "\r\n" as a set of characters drops blank lines and handles both CR
				// and LF endings.
				StringTokenizer tok = new StringTokenizer(data, "\r\n");
				
				while (tok.hasMoreTokens()) {

					line = tok.nextToken();

					swResponse.append(line + "\n");
					
					if (line.trim().startsWith(beginDelim)) {
						
						_begin = true;
						sb.append(line+"\n");
						continue;
						
					} else if (line.trim().startsWith(endDelim)) {
						
						_end = true;
						sb.append(line+"\n");
						
						// look at parsing
						if (_begin && _end) {
							// we have a valid piece to parse
							Debug.print("Html Input: \n" + sb.toString());
							parseBuffer(map, sb.toString());
							_begin = false;
							_end = false;
							// One newline is left behind, as in the Reader variant.
							sb.delete(0, sb.length() - 1);
							
						}
						
						continue;
							
					} else if (_begin) {
						
						sb.append(line+"\n");
						
					}  

				}

			} else 
				Debug.print("Null Inputstream handle to parse.");
				
		} catch (Exception e) {
			Debug.print("Exception in parseBuffer: "+e.getMessage());
		}

		Debug.print("parser Returns: "+ map);
		// we would like to return values as an iterator
		return map.values().iterator();
	   
	}

	/**
	 * Reads the whole Stream input as text
	 * @param is
	 */
	public static String doRawGet(InputStream is) 
	{
		return doRawGet(new InputStreamReader(is));
	}

	/**
	 * Reads the whole Reader input as text
	 * @param is
	 */
	public static String doRawGet(Reader is) 
	{
		
		String line = null;
		StringBuffer sb = new StringBuffer();
		
		swResponse = new StringBuffer();
		
		try {
			
			if (is != null) {

				BufferedReader br = new BufferedReader(is);
				
				while ((line = br.readLine()) != null) {
					sb.append(line+"\n");
					swResponse.append(line + "\n");
				}

			} else 
				Debug.print("Null Inputstream handle to read data.");
				
		} catch (Exception e) {
			Debug.print("Exception in parseBuffer: "+e.getMessage());
		}
		
		return sb.toString();
	   
	}

	/**
	 * 
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}
	
	/**
	 * Retrives a string value for the given key, from the given map.
	 * @param map the map of key-value pair to search.
	 * @param key key to be looked for value.
	 * @return value of given key. If the key or the map is null returns
	 * empty string.
	 */
	public static String getSafeStringValue(HashMap map, String key) {
		String value = "";
		
		if (key != null) {
			try {
				// A null map is caught here and gives "". A missing key gives null, not "".
				value = (String)map.get(key);
			} catch(NullPointerException npe) {
			}
		}

		return value;	
	}
	
	/**
	 * Retrives a integer value for the given key, from the given map. If the 
	 * given key is not found or if the value for that key is not an integer
	 * value it returns -1 
	 * @param map the map of key-value pair to search.
	 * @param key key to be looked for value.
	 * @return integer value of given key. If given key is not found or if the value
	 * for that key is not interger it returns -1.
	 */
	public static int getSafeIntValue(HashMap map, String key) {
		int k = -1;
		try {
			if (key != null) {
				String intValue = (String)map.get(key);
				// A missing key makes intValue null, and the resulting NullPointerException is
				// caught, so the method returns -1.
				k = Integer.parseInt(intValue.trim());
			}
		} catch(NullPointerException npe) {
		} catch(NumberFormatException nfe) {
		}
		return k;
	}
	
	/**
	 * Parses a string value for an integer value. If the string passed 
	 * is not an integer value, it returns -1
	 * @param intValue the string, which could be an integer.
	 * @return the integer value of the given string. If the string passed 
	 * is not an integer value, it returns -1
	 */
	public static int getIntegerParsedValue(String intValue) {
		int k = -1;
		try {
			if (intValue != null) {
				k = Integer.parseInt(intValue.trim());
			}
		} catch (NumberFormatException nfe) {
		}
		return k;
	}
	
}
