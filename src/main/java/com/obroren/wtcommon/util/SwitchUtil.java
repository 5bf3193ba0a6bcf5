package com.obroren.wtcommon.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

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
 * The SwitchUtil provides utility routines to process the InputStream from
 * switch and common statically defined helper methods.
 * 
 * 
 */
public class SwitchUtil implements SwitchConstantsIf {

	/**
	 * Shared mutable parser state is all static, so concurrent parses on different threads
	 * overwrite each other's delimiters, block counter and captured response.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(SwitchUtil.class);
	private static String beginDelim = "--BEGIN";
	private static String endDelim = "--END";
	private static String keyValueDelim = "=";
	private static String blockId = "BLOCK_ID";
	private static int blockCount = 0;
	private static StringBuffer swResponse;

	/**
	 * Method to check whether the supplied password is valid or not.
	 * 
	 * @param passwd
	 *            The password to be checked for its validity. 
	 * 
	 * @return true, indicating that the supplied password is valid and false if
	 *         the supplied password is invalid.
	 */
	public static boolean isValidPassword(String passwd) {
		// Surrounding whitespace is not counted, so "  abc   " is rejected even though its raw
		// length is 8; null is rejected.
		return (passwd != null && passwd.trim().length() >= 8);
	}

	/**
	 * Method to check whether the supplied field is valid or not. This
	 * validation is based on supplied minValue and maxValue.
	 * 
	 * @param field
	 *            The input string to be checked for validity.
	 * @param minValue
	 *            Minimum value of the expected string value.
	 * @param maxValue
	 *            Maximum value of the expected string value.
	 * 
	 * 
	 * @return true, if minValue <= field <= maxValue. false, if the value of
	 *         the string is not an integer.
	 */
	public static boolean isValidRange(String field, int minValue, int maxValue) {
		// getInt returns 0 for unparsable text, so the isNumber check is what keeps "abc" from
		// passing a range that includes 0.
		int intvalue = getInt(field);
		return (isNumber(field) && intvalue >= minValue && intvalue <= maxValue);
	}

	/**
	 * Method to check whether the supplied ip is valid or not.
	 * 
	 * @param ip
	 *            The input string to be checked for validity.
	 * @return true, if the string is a valid ip address. false, if the string
	 *         is not a valid ip address.
	 */
	public static boolean isValidIpAddress(String ip) {
		StringTokenizer strToken;

		if (ip == null || ip.trim().length() > 15)
			return false;

		if (ip.startsWith(".") || ip.endsWith("."))
			return false;

		// StringTokenizer silently drops empty tokens, so "1..2.3" would otherwise count as three
		// parts; leading and trailing dots are rejected for the same reason.
		if (ip.indexOf("..") != -1)
			return false;

		strToken = new StringTokenizer(ip, ".");
		if (strToken.countTokens() != 4)
			return false;

		// Each octet must be all digits and lie in 0..255, so signs, spaces and "256" fail.
		while (strToken.hasMoreTokens())
			if (!SwitchUtil.isValidRange(strToken.nextToken(), 0, 255))
				return false;

		return true;
	}

	/**
	 * Gets the input string with only alphanumeric characters.
	 * 
	 * @param para
	 *            The input string
	 * @return The String with only Alphanumeric characters.
	 */
	public static String getValidChars(String para) {
		StringBuffer sbuf = null;
		try {
			if (para != null) {
				sbuf = new StringBuffer();
				for (int i = 0; i < para.length(); i++) {
					if (Character.isLetterOrDigit(para.charAt(i)))
						sbuf.append(para.charAt(i));

				}
			}
		} catch (Exception e) {
			// no need to do anything.
		}
		// Null input yields an empty string rather than null.
		return (sbuf != null) ? sbuf.toString() : "";
	}

	/**
	 * Verifies the input is a valid switch name. <BR>
	 * The valid switch name constraints are <BR>
	 * 
	 * <UL>
	 * <LI>Should begin with a character/alphabet.</LI> <BR>
	 * <LI>Should contain only ('_' or alphanumeric characters) after first
	 * character.</LI> <BR>
	 * <LI>Should contain less than 16 characters.</LI>
	 * <UL>
	 * 
	 * @param switchName
	 *            The switch name to be checked.
	 * @return Ture if the switch name is valid, else False.
	 */
	public static boolean isValidSwitchName(String switchName) {
		// Length is limited to 1..15 characters, so "less than 16" in the method description means
		// at most 15.
		if ((switchName == null) || (switchName.length() == 0)
				|| (switchName.length() > 15)) {
			return false;
		}

		for (int i = 0; i < switchName.length(); i++) {
			// Only ASCII letters are accepted here, unlike Character.isLetter, which would also
			// allow accented letters.
			if (i == 0) {
				// the first letter should be an alphabet.
				if (((switchName.charAt(0) < 'A') || (switchName.charAt(0) > 'Z'))
						&& ((switchName.charAt(0) < 'a') || (switchName.charAt(0) > 'z'))) {
					return false;
				}
			} else {
				// the remaining letters should be an Alphabet or number or _.
				if (((switchName.charAt(i) < '0') || (switchName.charAt(i) > '9'))
						&& ((switchName.charAt(i) < 'A') || (switchName
								.charAt(i) > 'Z'))
						&& ((switchName.charAt(i) < 'a') || (switchName
								.charAt(i) > 'z'))
						&& (switchName.charAt(i) != '_')) {
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * Method to check whether the supplied field is a number or not.
	 * 
	 * @param field
	 *            The input string to be checked.
	 * 
	 * @return true, if the string is a number. false, if the string is not a
	 *         number.
	 */
	public static boolean isNumber(String field) {
		int i = 0;
		for (i = 0; field != null && i < field.length(); i++) {
			if (!Character.isDigit(field.charAt(i))) {
				break;
			}
		}
		// An empty or null field is not a number.
		return (field != null && field.length() > 0 && i == field.length()) ? true : false;
	}

	/**
	 * Parses the source object to return a String of the Object.
	 * 
	 * @param obj
	 *            The object source.
	 * 
	 * @return The non-null string representation of the supplied object.
	 */
	public static String ifNull(Object obj) {
		// Any non-null object is converted with toString.
		return (obj == null) ? "" : obj.toString();
	}

	/**
	 * Method to convert a string to integer.
	 * 
	 * @param field
	 *            The string value of a number.
	 * 
	 * @return The integer value of the string
	 */
	public static int getInt(String field) {
		int val = 0;
		try {
			// Integer.valueOf accepts a leading sign, so "-5" gives -5 even though isNumber
			// rejects it.
			val = Integer.valueOf(field).intValue();
		} catch (NumberFormatException nfe) {
			// Don't need to do anything. Return val = 0.
		}
		return val;
	}

	/**
	 * Converts the input string into a tokenized Array list.
	 * 
	 * @param input
	 *            The string input to be tokenized.
	 * 
	 * @param tokens
	 *            The set of tokens to be used for token separation.
	 * 
	 * @return The ArrayList with individual tokens separated as elements of the
	 *         array list.
	 */
	public static ArrayList toArrayList(String input, String tokens) {
		ArrayList ary = new ArrayList();
		try {
			if (input != null) {
				StringTokenizer in = new StringTokenizer(input, tokens);
				while (in.hasMoreTokens()) {
					ary.add(in.nextToken());
				}
			}
		} catch (Exception e) {
			Debug.print("Exception in tokenize of [" + input + "] :"
					+ e.getMessage());
		}
		return ary;
	}

	/**
	 * Sets the begin delim pattern.
	 * 
	 * @param startDelim
	 *            The beginning delimiter pattern.
	 */
	public static void setBeginDelim(final String startDelim) {
		beginDelim = startDelim;
	}

	/**
	 * Sets the end delim pattern.
	 * 
	 * @param stopDelim
	 *            The ending delimiter pattern.
	 */
	public static void setEndDelim(final String stopDelim) {
		endDelim = stopDelim;
	}

	/**
	 * Sets the Key Value delimiter pattern.
	 * 
	 * @param pairDelim
	 *            The delimiter pattern to identify key-value tokens.
	 */
	public static void setKeyValueDelim(final String pairDelim) {
		keyValueDelim = pairDelim;
	}

	/**
	 * Gets the response from the switch in the form of string.
	 * 
	 * @return The web response from switch.
	 */
	public static String getResponse() {
		return swResponse == null ? "" : swResponse.toString();
	}

	/**
	 * Parses and checks for the header delimiter string in the supplied switch
	 * web response.
	 * 
	 * @param inputMap
	 *            The map to store the header details.
	 * 
	 * @param headerDelim
	 *            The delimiter pattern to identify the parsable header token.
	 */
	public static void parseHeader(Map inputMap, String headerDelim) {
		Object token = null;
		StringTokenizer t = new StringTokenizer(headerDelim);
		if (t.hasMoreTokens()) {
			// skip the delimiter token itself
			t.nextToken();
		}
		// Counted after the first token is consumed, so argc excludes the delimiter word itself.
		int argc = t.countTokens();
		if (argc > 0) {
			ArrayList argv = new ArrayList();
			while (t.hasMoreTokens()) {
				argv.add(t.nextToken());
			}
			inputMap.put("argc", new Integer(argc));
			inputMap.put("argv", argv);
			int j = 0;

			// now create a block id for procssing
			StringBuffer blockBuff = new StringBuffer();
			// Arguments are joined with underscores, e.g. "--BEGIN port 3" gives BLOCK_ID
			// "port_3".
			for (Iterator i = argv.iterator(); i.hasNext();) {
				blockBuff.append((String) i.next());
				j++;
				if (j != argv.size()) {
					blockBuff.append("_");
				}
			}
			inputMap.put(blockId, blockBuff.toString());
		}
	}

	/**
	 * Parses the key-value pairs in the supplied switch web response.
	 * 
	 * @param inputMap
	 *            The map to store the key-value details.
	 * 
	 * @param inputLine
	 *            The switch web response line.
	 * 
	 * @param pairDelim
	 *            The delimiter pattern to separate key-value pair in the
	 *            response.
	 */
	public static void parseKeyValue(Map inputMap, String inputLine,
			String pairDelim) {
		// assume there is only one key and value at the moment
		StringTokenizer in = new StringTokenizer(inputLine, pairDelim);
		String key = "";
		String value = "";
		if (in.hasMoreTokens()) {
			// The first token is the key, mapped to the text after the first delimiter, so "a=b"
			// maps "a" to "b".
			inputMap.put(in.nextToken(), inputLine.substring(inputLine
					.indexOf(pairDelim) + 1, inputLine.length()));
		}
	}

	/**
	 * Parses the switch web response.
	 * 
	 * @param pageMap
	 *            The map to store the key-value details.
	 * 
	 * @param inputLine
	 *            The switch web response line.
	 */
	public static void parseBuffer(Map pageMap, String inputLine) {
		HashMap block = new HashMap();
		StringTokenizer in = new StringTokenizer(inputLine, "\n");
		String line;
		while (in.hasMoreTokens()) {
			line = in.nextToken();
			// Both begin and end lines go through parseHeader, so the end line's arguments
			// overwrite the argc, argv and BLOCK_ID set from the begin line.
			if (line.trim().startsWith(beginDelim) || line.trim().startsWith(endDelim)) {
				// set the 'arg' parameters in the map
				parseHeader(block, line);
			} else {
				parseKeyValue(block, line, keyValueDelim);
			}
		}
		if (pageMap != null) {
			// The block id is read from pageMap, not from the block just parsed, so blocks get the
			// counter-based key unless the caller pre-seeded BLOCK_ID in pageMap.
			String bid = (String) pageMap.get(blockId);
			if (bid != null) {
				pageMap.put(bid, block);
			} else {
				// blockCount is static and never reset, so keys keep increasing across calls, e.g.
				// BLOCK_ID_1, BLOCK_ID_2 and so on.
				pageMap.put(blockId + "_" + (++blockCount), block);
			}
		}

	}

	/**
	 * Parses the switch InpuStream into a well formed key-value map.
	 * 
	 * @param is
	 *            The InputStream to be parsed.
	 * 
	 * @return An iterator of the map holding key-value responses from the
	 *         switch.
	 */
	public static Iterator parseInputStream(InputStream is) {
		return parseInputStream(new InputStreamReader(is));
	}

	/**
	 * Parses the switch InpuStream into a well formed key-value map.
	 * 
	 * @param is
	 *            The InputStream reader to be parsed.
	 * 
	 * @return An iterator of the map holding key-value responses from the
	 *         switch.
	 */
	public static Iterator parseInputStream(Reader is) {
		String line = null;
		boolean comment = false;
		@SuppressWarnings("unused")
		boolean beginFound = false;
		@SuppressWarnings("unused")
		boolean endFound = false;
		HashMap pageMap = new HashMap();
		StringBuffer inputBuff = new StringBuffer();
		// Every parse replaces the response captured by the previous call, which is what
		// getResponse returns.
		swResponse = new StringBuffer();
		try {
			if (is != null) {
				BufferedReader reader = new BufferedReader(is);

				while ((line = reader.readLine()) != null) {
					swResponse.append(line + "\n");

					// The delimiter is matched after trimming here, as in parseBuffer.
					if (line.trim().startsWith(beginDelim)) {
						comment = true;
						inputBuff.append(line + "\n");
						continue;
					} else if (line.trim().startsWith(endDelim)) {
						boolean rc = true;
						inputBuff.append(line + "\n");
						// An end line with no preceding begin line is ignored.
						if (comment == true && rc == true) {
							Debug.print("Html Input: \n" + inputBuff.toString());
							parseBuffer(pageMap, inputBuff.toString());
							comment = false;
							rc = false;
							// Deleting up to length-1 leaves the final newline in the buffer, so
							// the next block's text starts with an empty line, which the "\n"
							// tokenizer skips.
							inputBuff.delete(0, inputBuff.length() - 1);
						}
						continue;
					} else {
						if (comment == true) {
							inputBuff.append(line + "\n");
						}
					}

				} // while end here
			} else {
				Debug.print("Null Inputstream handle to parse.");
			}
		} catch (Exception e) {
			Debug.print("Exception in parseBuffer: " + e.getMessage());
		}
		Debug.print("parser Returns: " + pageMap);
		// Map values come back in HashMap order, not in the order the blocks appeared in the
		// stream.
		return pageMap.values().iterator();
	}

	/**
	 * Parses the switch input response string into a well formed key-value map.
	 * 
	 * @param is
	 *            The switch response to be parsed.
	 * 
	 * @return An iterator of the map holding key-value responses from the
	 *         switch.
	 */
	public static Iterator parseInputStream(String is) {
		String line = null;
		boolean comment = false;
		@SuppressWarnings("unused")
		boolean beginFound = false;
		@SuppressWarnings("unused")
		boolean endFound = false;
		HashMap pageMap = new HashMap();
		StringBuffer inputBuff = new StringBuffer();
		swResponse = new StringBuffer();
		try {
			if (is != null) {
				// Splitting on CR and LF drops blank lines, so unlike the Reader overload empty
				// lines are missing from the captured response.
				StringTokenizer reader = new StringTokenizer(is, "\r\n");

				while (reader.hasMoreTokens()) {
					line = reader.nextToken();
					swResponse.append(line + "\n");

					if (line.trim().startsWith(beginDelim)) {
						comment = true;
						inputBuff.append(line + "\n");
						continue;
					} else if (line.trim().startsWith(endDelim)) {
						boolean rc = true;
						inputBuff.append(line + "\n");
						if (comment == true && rc == true) {
							Debug.print("Html Input: \n" + inputBuff.toString());
							parseBuffer(pageMap, inputBuff.toString());
							comment = false;
							rc = false;
							inputBuff.delete(0, inputBuff.length() - 1);
						}
						continue;
					} else {
						if (comment == true) {
							inputBuff.append(line + "\n");
						}
					}

				} // while end here
			} else {
				Debug.print("Null Inputstream handle to parse.");
			}
		} catch (Exception e) {
			Debug.print("Exception in parseBuffer: " + e.getMessage());
		}
		Debug.print("parser Returns: " + pageMap);
		return pageMap.values().iterator();
	}

	/**
	 * Returns the switch InpuStream response.
	 * 
	 * @param is
	 *            The InputStream to be returned.
	 * 
	 * @return The input stream converted into a string.
	 */
	public static String doRawGet(InputStream is) {
		return doRawGet(new InputStreamReader(is));
	}

	/**
	 * Returns the switch InpuStream Reader response.
	 * 
	 * @param is
	 *            The InputStream Reader to be returned.
	 * 
	 * @return The input stream converted into a string.
	 */
	public static String doRawGet(Reader is) {
		String line = null;
		StringBuffer inputBuff = new StringBuffer();
		swResponse = new StringBuffer();
		try {
			if (is != null) {
				BufferedReader reader = new BufferedReader(is);
				while ((line = reader.readLine()) != null) {
					inputBuff.append(line + "\n");
					swResponse.append(line + "\n");
				}
			} else {
				Debug.print("Null Inputstream handle to read data.");
			}
		} catch (Exception e) {
			// Read errors are only logged, and the text read so far is returned.
			Debug.print("Exception in parseBuffer: " + e.getMessage());
		}
		return inputBuff.toString();
	}

	/**
	 * Method to display the message dialog box with given object Message. This
	 * uses the java swing API to display the message dialors.
	 * 
	 * Example:
	 * 
	 * Assume that, Message ("msgStr") is a string we want display, then call
	 * the method as SwitchUtil.showMessageDialog( parentComponent, (Object)
	 * msgStr, windowTile, Messagetype ); The message can be either JOptionPane
	 * Icons ( eg. JOptionPane.INFORMATION_MESSAGE) or Just string message.
	 * 
	 * @param parentComp
	 *            - Parent Component
	 * @param msg
	 *            - Message object to be displayed either a String Message or
	 *            JOptionPane Icon messages
	 * @param winTitle
	 *            - Window title
	 * @param msgType
	 *            - Message Type. This should be one of JOptionPane Message
	 *            Types.
	 */
	public static void showMessageDialog(Component parentComp, Object msg,
			String winTitle, int msgType) {
		JOptionPane.showMessageDialog(parentComp, msg, winTitle, msgType);

	}

	/**
	 * Utility method to get boolean value of a key from a HashMap
	 * 
	 * @param hashMap
	 *            The hashmap .
	 * 
	 * @param key
	 *            The key to be extracted
	 * @param defaultValue
	 *            value returned when the key is null or lookup fails
	 * @return The value of the key
	 */
	public static boolean getSafeBooleanValue(Map hashMap, String key,
			boolean defaultValue) {
		if (key != null) {
			try {
				// This null key check can never be true because the outer if already requires a
				// non-null key; a null map gives false, not defaultValue.
				if (hashMap == null || key == null) {
					return false;
				}

				if (!hashMap.containsKey(key)) {
					return false;
				}

				String tmpValue = (String) hashMap.get(key);

				if (tmpValue == null) {
					return false;
				}

				String strValue = tmpValue.toLowerCase();

				// The match is by substring, so values such as "none", "10" or "contrue" also
				// count as true.
				if (strValue.indexOf("true") >= 0) {
					return true;
				} else if (strValue.indexOf("on") >= 0) {
					return true;
				} else if (strValue.indexOf("yes") >= 0) {
					return true;
				} else if (strValue.indexOf("1") >= 0) {
					return true;
				}

				return false;
			} catch (NullPointerException e) {

				logger.error("Error Occurred:", e, new Object[0]);

			}

		}
		return defaultValue;
	}

	/**
	 * Utility method to get value of a key from a HashMap
	 * 
	 * @param hashMap
	 *            The hashmap .
	 * 
	 * @param key
	 *            The key to be extracted
	 * 
	 * @return The value of the key
	 */
	public static String getSafeStringValue(HashMap hashMap, String key) {

		String results = "";

		if (key != null) {
			try {
				// An absent key yields ""; a null map is caught and yields "".
				results = (String) hashMap.get(key);
				if (results == null) {
					results = "";
				}
			} catch (NullPointerException e) {
				// Return "" if for any reason a value is not found for key
			}
		}

		return results;
	}

	/**
	 * Utility method to get value of a key from a HashMap
	 * 
	 * @param hashMap
	 *            The hashmap .
	 * 
	 * @param key
	 *            The key to be extracted
	 * 
	 * @return The value of the key
	 */
	public static int getSafeIntValue(HashMap hashMap, String key) {

		int results = -1;
		try {
			if (key != null) {

				// A missing key, a null map and unparsable text all yield -1, so -1 cannot be told
				// apart from a stored "-1".
				results = Integer.parseInt(((String) hashMap.get(key)).trim());
			}
		} catch (NullPointerException npe) {
			// Returns -1 if there is null pointer exception or
			// NumberFormatException
		} catch (NumberFormatException nfe) {

		}
		return results;
	}

	/**
	 * Utility method to get an integer equivalent for a String value
	 * 
	 * @param inputStr
	 *            The String .
	 * 
	 * @return int equivalent of the String value
	 */
	public static int getIntegerParsedValue(String inputStr) {
		int results = -1;
		try {
			if (inputStr != null) {

				results = Integer.parseInt(inputStr.trim());
			}
		} catch (NumberFormatException nfe) {

		}

		return results;
	}

	/**
	 * Only the listed switch type codes return true; any other value returns false.
	 */
	public static boolean is8GEmbeddedSwitch(int switchType) {
		boolean rc = false;
		switch (switchType) {
		case 75:
			rc = true;
			break;
		case 86:
			rc = true;
			break;
		case 70:
			rc = true;
			break;
		case 73:
			rc = true;
			break;
		case 117:
			rc = true;
			break;
		default:
			rc = false;
			break;
		}
		return rc;
	}

	/**
	 * Returns the correct switch type expected by the setResource handler by
	 * taking into account the swMinor Type and FC8G swModel and 16G swType.
	 * 
	 * @param swModel
	 * 
	 * @return Returns the switch type as string
	 */
	public static String getSwitchType(SwitchModel swModel) {
		int i_swType = swModel.getSwitchType();
		String minorType = swModel.getSwitchMinorType();
		String swModel8G = swModel.getModelType();
		String swWorldWideName = swModel.getWorldName();
		String modifiedSwType = "";
		// When the model type is "1", switch type 62 is reported as 120 and 77 as 121 before the
		// minor type is appended.
		if ((swModel8G != null) && (!swModel8G.isEmpty()) && ("1".equals(swModel8G))) {
				if (62 == i_swType) {
					i_swType=120;
				} else if (77 == i_swType) {
					i_swType=121;
				}
		}
		if (minorType != null && !minorType.isEmpty()) {
			// A non-empty minor type produces "type.minor", e.g. 120 and "2" give "120.2". With no
			// minor type, the bare number is returned only when a world wide name is present;
			// otherwise the result is empty.
			modifiedSwType = i_swType + "." + minorType;
		} else if (swWorldWideName != null
				&& !swWorldWideName.isEmpty()) {
			modifiedSwType = String.valueOf(i_swType);
		} else {
			modifiedSwType = "";
		}
		return modifiedSwType;
	}

}
