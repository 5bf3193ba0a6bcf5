package com.obroren.web.common;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPUtil {

	public static final String EMPTY_STRING = "";

	public static final String LOOPBACK_ADDRESS = "::1";

	public static final String UNSPECIFIED_ADDRESS = "::";

	public static final String COLON = ":";

	public static final String BACKSLASH = "/";

	public static final String DOUBLE_COLON = "::";

	public static final char PERIOD = '.';

	public static final int IPADDR_LEN = 15;

	public static String REFRESH_ON = " Refreshed : ";

	public static boolean isValidIPv6Address(String addrStr,
			boolean bCheckForReservedIPAddr) {
		if (isStringEmpty(addrStr)) {
			return false;
		}

		// The canonical form returned is the EMPTY_STRING constant itself whenever input is
		// rejected. The reference comparison below relies on that.
		String strIP = toCanonicalIPAddressStringDotsNDigits(addrStr);

		if (strIP != EMPTY_STRING) {
			if (bCheckForReservedIPAddr) {
				// do we need to worry about loop-back addresses?
				return !isReservedIpAddress(addrStr);
			}
			return true;
		}

		return false;
	}

	public static boolean isValidIPAddress(String addrStr) {
		boolean status = isValidIPv6Address(addrStr, false);
		if (status) {
			return true;
		} else {
			// Falls back to the IPv4 check when the text is not accepted as IPv6.
			return SwitchUtil.isValidIpAddress(addrStr);
		}

	}

	static boolean isReservedIpAddress(String IPStr) {
		// first take care of the all 0's address
		// which is also just another address
		if (isStringEmpty(IPStr)) {
			return false;
		}

		if (IPStr.equals(UNSPECIFIED_ADDRESS)
				|| IPStr.equals(LOOPBACK_ADDRESS)) {

			return true;
		}

		String strIP = toCanonicalIPAddressStringDotsNDigits(IPStr);

		if (isStringEmpty(strIP)) {
			return false;
		}

		// first get the high order 16 bits and convert it into an integer.
		// the range for the following reserved IP address range is as follows:
		// 0 to 00FF
		// FF00 to FFFF
		// check to see if the resulting value is in the reserved range.
		// we interpret strIP to be in hex/base-16 .
		int colonPos = strIP.indexOf(COLON);
		if (colonPos < 0) {
			return false;
		}
		Integer nHi16Bits;
		try {
			// a leading "::" means the high order 16 bits are zero
			nHi16Bits = (colonPos == 0) ? Integer.valueOf(0) : Integer.valueOf(
					strIP.substring(0, colonPos), 16);
		} catch (NumberFormatException e) {
			return false;
		}

		if ((((nHi16Bits.intValue() >= 0x00 && nHi16Bits.intValue() <= 0x00FF)))
				|| (((nHi16Bits.intValue() >= 0xFF00 && nHi16Bits.intValue() <= 0xFFFF)))) {
			return true;
		}

		return false;
	}

	public static boolean isStringEmpty(String str) {
		return (str == null || str.trim().equals(EMPTY_STRING));
	}

	public static int getCharCount(String str, String pattern) {
		// pattern is a regex, not a literal, so special characters must be escaped;
		// convertIPv4Address does this for '.'. Matches do not overlap, so ":::" counts as one
		// "::".
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		int count = 0;
		while (m.find())
			count++;

		return count;
	}

	/*
	 * 
	 * the html input text could be populated by any addness screen reader. N.B.
	 * : we will not test against all the cases because the addr screen reader
	 * should take care most of these conditions
	 */
	public static String toCanonicalIPAddressStringDotsNDigits(String str) {

		// quick check for null string
		if (isStringEmpty(str)) {
			return EMPTY_STRING;
		}

		// An address may contain at most one "::" and at most one '/' prefix separator.
		if (getCharCount(str, DOUBLE_COLON) > 1
				|| getCharCount(str, BACKSLASH) > 1) {

			return EMPTY_STRING;
		}

		if (getCharCount(str, ":::") > 0) {

			return EMPTY_STRING;
		}

		// check to see if we are dealing with the all 0's address
		if (str.equals(UNSPECIFIED_ADDRESS)) {

			return "0:0:0:0:0:0:0:0";
		}

		// A trailing single ':' without '::' is invalid, for example "1:2:".
		if ((str.length() >= 2)
				&& (str.charAt(str.length() - 1) == ':' && str
						.charAt(str.length() - 2) != ':')) {

			return EMPTY_STRING;
		}

		// check for proper usage of '::'
		if ((str.length() >= 2)
				&& (str.charAt(0) == ':' && str.charAt(1) != ':')) {

			return EMPTY_STRING;
		}

		// first lets take care of the form xx:xx:....:xxx.xxx.xxx.xxx
		if (str.indexOf('.') >= 0) {

			// need to parse out the IPv4 filed xxx.xxx.xxx.xxx.
			return convertIPv4Address(str);
		}

		// also lets first get the count of ':'.
		int count = getCharCount(str, COLON);

		// overall, ip6 addresses are limited to 7 times its abbreviated form.
		if (count > 7) {

			// now we are in trouble.
			// let's run through a special case.
			if (count == 8) {
				// special case to see if we have a '::' at the start or end;
				if (!str.startsWith(DOUBLE_COLON)
						&& !str.endsWith(DOUBLE_COLON)) {
					// if we are here ... there is an error.

					return EMPTY_STRING;
				}
			} else {
				// count > 8 .. means there is some really bad data
				return EMPTY_STRING;
			}
		}

		try {
			// this really is an abbreviated address
			String[] segments = str.split(":");
			StringBuffer sb;
			if (count == 7) { // we have the abbreviated form
				// where "::" represents a singular zero segment.
				// replace the "::" with 0.
				if (str.indexOf(DOUBLE_COLON) != -1) {
					// With seven colons a middle "::" stands for exactly one zero group, for example
					// "1::3:4:5:6:7:8" becomes "1:0:3:4:5:6:7:8". At either end it stands for two.
					if (str.startsWith(DOUBLE_COLON)) {
						str = str.replaceFirst(DOUBLE_COLON, "0:0:");
					} else if (str.endsWith(DOUBLE_COLON)) {
						str = str.replaceFirst(DOUBLE_COLON, ":0:0");
					} else {
						str = str.replaceFirst(DOUBLE_COLON, ":0:");
					}

				}
			} else {// count < 7
				// fewer than 7 colons is only valid when "::" is present.
				if (str.indexOf(DOUBLE_COLON) == -1) {

					return EMPTY_STRING;
				}

				sb = new StringBuffer(str);
				int index = sb.indexOf(DOUBLE_COLON);

				if (str.startsWith(DOUBLE_COLON)) {
					// For example "::1" splits into ["", "", "1"], so 8 - 1 = 7 zeros are inserted
					// before "1". The leading ':' is then deleted.
					sb.replace(index, index + 1,
							getZeroesSegForDoubleColon(8 - (segments.length
									- 2)));
					// since there is one more ':' before the "::" then
					sb.deleteCharAt(0);
				} else if (str.endsWith(DOUBLE_COLON)) {

					sb.replace(index, index + 1, getZeroesSegForDoubleColon(8
							- segments.length));
					// since there is one more ':' after the "::", delete the
					// last ':'
					int len = sb.length();
					sb.deleteCharAt(len - 1);
				} else {

					// For example "1::2" splits into ["1", "", "2"], so 8 - 2 = 6 zero groups are
					// inserted.
					sb.replace(index, index + 1, getZeroesSegForDoubleColon(8
							- (segments.length - 1)));
				}

				// now we know it is there, string is now normalized so just
				// assign it.
				str = sb.toString();
			}

			// check to see if it there is a CIDR address injected here
			String[] cidrSegments = str.split(BACKSLASH);

			// the prefix length is validated but not kept
			int maskCount = 0;
			if (cidrSegments.length > 1) {
				// then we have some kind of mask
				maskCount = Integer.parseInt(cidrSegments[1]);
				// keep only the address part
				str = cidrSegments[0];

				// The prefix length must be from 1 to 128. The part after a second '/' is ignored,
				// but that case was already rejected.
				if (maskCount < 1 || maskCount > 128) {

					return EMPTY_STRING;
				}

			}

			segments = str.split(":");

			int i = 0;
			StringBuffer sbStr = new StringBuffer("");
			for (i = 0; i < segments.length; i++) {
				// convert to hex string values.
				int hexSegVal = Integer.parseInt(segments[i], 16);

				if (hexSegVal < 0 || hexSegVal > 0xFFFF) {

					return EMPTY_STRING;
				}

				if (hexSegVal == 0) {
					// Groups are written without leading zeros and in upper-case hex, for example
					// "00ab" becomes "AB".
					sbStr.append(0);
				} else {
					sbStr.append(Integer.toHexString(hexSegVal).toUpperCase());
				}
				if (i < segments.length - 1) {// the last segment doesn't need
					// ":"
					sbStr.append(':');
				}
			}

			return sbStr.toString();

		} catch (NumberFormatException e) {

			return EMPTY_STRING;
		}
	}

	/**
	 * Builds ":0:…:0" with numOfZero zeros. It replaces the first colon of the "::", for example 3
	 * gives ":0:0:0".
	 */
	private static String getZeroesSegForDoubleColon(int numOfZero) {

		StringBuffer sb = new StringBuffer(COLON);
		for (int i = 0; i < numOfZero - 1; i++) {

			sb.append("0" + COLON);
		}
		// the last one doesn't need ':'
		sb.append('0');
		return sb.toString();
	}

	private static String convertIPv4Address(String IPAddrStr) {

		// should have exactly 3 '.' in there.

		int count_DOT = 0;
		if (IPAddrStr.indexOf(PERIOD) != -1) {

			// need the escape first ' \ ' for period
			String pat = "\\" + PERIOD;

			count_DOT = getCharCount(IPAddrStr, pat);
		}
		if (count_DOT != 3) {

			return EMPTY_STRING;
		}

		// addresses containing ".." are rejected
		if (IPAddrStr.indexOf("..") != -1) {

			return EMPTY_STRING;
		}

		if (count_DOT == 3) {

			int colin_pos = IPAddrStr.lastIndexOf(":");

			// if it has the '::' is taken care here
			String ip4Seg1 = IPAddrStr.substring(colin_pos + 1);

			// check here for proper ips here
			if (!SwitchUtil.isValidIpAddress(ip4Seg1)) {

				return EMPTY_STRING;

			}
			// lets make sure we have some hex seg left!
			String tempSeg = IPAddrStr.substring(0, colin_pos + 1);

			int count_colon = getCharCount(tempSeg, DOUBLE_COLON);

			if (count_colon == 0) {

				// a plain IPv4 address without any colon is rejected
				if (getCharCount(tempSeg, COLON) == 0) {

					return EMPTY_STRING;
				}

			}
		}

		return IPAddrStr;
	}

	public static boolean isNumber(String number) {
		int i = 0;

		while (number != null && i < number.length()
				&& Character.isDigit(number.charAt(i))) {
			i++;
		}

		// If number is null, the loop is skipped and this line throws NullPointerException. An
		// empty string returns true.
		return ((i == number.length()) ? true : false);
	}

	/**
	 * Returns the current time prefixed with REFRESH_ON.
	 * 
	 * @param cal
	 *            - not used.
	 */
	public static String getTime(Calendar cal) {
		String time = IPUtil.EMPTY_STRING;

		Date today = new Date();
		time = IPUtil.REFRESH_ON
				+ DateFormat.getTimeInstance().format(today);
		return time;
	}

	public static String getStripedTime() {
		String time = getTime(GregorianCalendar.getInstance());
		// Removes the REFRESH_ON prefix, leaving only the formatted time.
		return time.substring(REFRESH_ON.length(), time.length());
	}

	public static boolean isValidIPv4Address(String value) {
		return SwitchUtil.isValidIpAddress(value);
	}
}
