package com.obroren.wtcommon.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Given an WWN in the format as 21:00:00:00:0a:82:6e:da,
 * returns Appropriate Vendor name
 * 
 * 
 */
public class VendorDecoding {
	private static Logger logger = WTLoggerFactory.getLogger(VendorDecoding.class);

	final static String FILENAME = "vendorData.txt";
	/**
	 * Tables stay null until the first lookup, and they are filled lazily without synchronization.
	 */
	static Hashtable<String, String> vendorIdTable = null; // lets us find a vendor name by the vendor Id
	static Hashtable<String, String> vendorStartWwnTable = null; // lets use find a vendor name
	static final String TAB = "\t";

	static final String STARTSTRING = "--Start of vendorID & Name--";
	static final String ENDSTRING = "--End of vendorID & Name--";

	private static void parsePropertyFile() {
		try {
			InputStream vendorData = VendorDecoding.class
					.getResourceAsStream(FILENAME);
			// If the resource is missing, vendorData is null and load throws NullPointerException,
			// which is not caught here; the tables remain created but empty.
			vendorIdTable = new Hashtable<String, String>();
			vendorStartWwnTable = new Hashtable<String, String>();
			load(vendorData);
		} catch (IOException e) {
			logger.error("The Exception:", new Object[] { e.getMessage() });
		}
	}

	private static void load(InputStream stream) throws IOException {
		@SuppressWarnings("resource")
		BufferedReader in = new BufferedReader(new InputStreamReader(
				stream));

		String line;
		boolean section2 = false;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() > 0) {
				char ch = line.charAt(0);
				if (ch == '#' || ch == '-' || ch == '!') {

					if (line.startsWith(STARTSTRING)) {
						section2 = true;
					} else if (line.startsWith(ENDSTRING)) {
						section2 = false;
					}
				} else {
					// A line without a tab gives a one-element array, so parms[1] throws and
					// aborts loading of the rest of the file.
					String[] parms = line.split(TAB);
					if (section2 == true) {
						// Between the start and end markers, columns are id then name; outside
						// them the file has name then WWN prefix, stored with the prefix as the
						// key.
						vendorIdTable.put(parms[0].trim(), parms[1].trim());
					} else {
						vendorStartWwnTable.put(parms[1].trim(),
								parms[0].trim());
					}

				}
			}
		}
	}

	/**
	 * Given an WWN in the format as 21:00:00:00:0a:82:6e:da,
	 * returns Appropriate Vendor name
	 * @param wwn
	 *            - WWN in the format 21:00:00:00:0a:82:6e:da
	 */
	public static String getVendorFromWWNString(String wwn) {
		// Loading runs only while both tables are null; after a failed load they are empty, so
		// every lookup returns "".
		if (vendorIdTable == null && vendorStartWwnTable == null) {
			parsePropertyFile();
		}

		boolean found = false;
		String vendorStr = "";
		String vendorId = getVendorId(wwn);

		if (vendorIdTable.containsKey(vendorId)) {
			vendorStr = vendorIdTable.get(vendorId);
		} else {
			// Derive Vendor from Vendor WWN Start
			Enumeration<String> keys = vendorStartWwnTable.keys();
			String key = null;
			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				// The prefix scan follows Hashtable order, so when several prefixes match, which
				// vendor is returned is not defined.
				if (wwn.startsWith(key)) {
					found = true;
					break;
				}
			}
			if (found) {
				vendorStr = vendorStartWwnTable.get(key);
			}
		}

		return vendorStr;
	}

	public static void main(String args[]) {
		String vendorStr = VendorDecoding
				.getVendorFromWWNString("21:00:00:00:0a:82:6e:da");
		logger.debug("vendor Name:{0}", new Object[] { vendorStr });
	}

	/**
	 * Given an WWN in the format as 21:00:00:00:0a:82:6e:da,
	 * returns Vendor Id based on the first byte.
	 * @param wwn
	 *            - WWN in the format 21:00:00:00:0a:82:6e:da
	 */
	private static String getVendorId(String wwn) {
		StringBuffer sb = new StringBuffer();
		StringTokenizer token = new StringTokenizer(wwn, ":");
		String pattern = "[0-9A-Fa-f]";
		char[] vendorDigitByte1;
		char[] vendorDigitByte2;
		char[] vendorDigitByte3;

		String vendorId = "";

		// Only eight colon-separated groups are accepted, otherwise "" is returned; the vendor id
		// itself is not required to have a fixed length.
		if (token.countTokens() == 8) { // array length must be 8 otherwise invalid
			String vLength = token.nextToken(); // 1st ":" element
			String vLengthStr = vLength.substring(0, 1); // 1st Byte
			if (!Pattern.matches(pattern, vLengthStr)) {
				logger.error("invalid WWN, first bit of WWN is not a valid Hex digit", new Object[0]);
			} else {
				// Hex letters A to F in the first digit yield no vendor id, so an empty id is
				// returned.
				if (Character.isDigit(vLengthStr.toCharArray()[0])) {
					int vendorType = Integer.valueOf(vLengthStr);
					switch (vendorType) {
					case 0x01:
					case 0x02:

						token.nextToken(); // 2nd ":" element
						// For types 1 and 2 the id is groups 3 to 5, e.g. 21:00:00:00:0a:82:...
						// gives "00:00:0a".
						vendorId += token.nextToken(); // 3rd ":" element
						vendorId += ":";
						vendorId += token.nextToken(); // 4th ":" element
						vendorId += ":";
						vendorId += token.nextToken(); // 5th ":" element
						sb.append(vendorId);
						break;
					case 0x05:
					case 0x06:

						// For types 5 and 6 the id spans nibble-shifted groups, e.g.
						// 50:06:01:60:... gives "00:60:16".
						vendorId += vLength.substring(1);

						String vendorByte2 = token.nextToken(); // 2nd ":" element
						String vendorByte3 = token.nextToken(); // 3rd ":" element
						String vendorByte4 = token.nextToken(); // 4th ":" element

						vendorDigitByte1 = vendorByte2.toCharArray();
						vendorDigitByte2 = vendorByte3.toCharArray();
						vendorDigitByte3 = vendorByte4.toCharArray();

						sb.append(vendorId);
						sb.append(vendorDigitByte1[0]);
						sb.append(":");
						sb.append(vendorDigitByte1[1]);
						sb.append(vendorDigitByte2[0]);
						sb.append(":");
						sb.append(vendorDigitByte2[1]);
						sb.append(vendorDigitByte3[0]);
						break;
					default:
					}
				}
			}

		} else {
			logger.error("invalid WWN, does not have 8 elements.", new Object[0]);
		}
		return sb.toString();
	}
}
