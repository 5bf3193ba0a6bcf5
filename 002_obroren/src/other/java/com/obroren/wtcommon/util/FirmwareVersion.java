/*
 * Parses a firmware string such as "v6.4.0a" into major, minor and variation integers, and
 * compares versions field by field in that order. Parsing runs once: in the constructor when the
 * string is non-null, otherwise on the first getter call, because every getter, comparison and
 * toString goes through assertParsed. A static cache holds the switch's version, read from the
 * "swFWVersion" value of the first record that NewSwitch.html returns. A field that is missing or
 * not numeric stays -1, so it ranks below any parsed number.
 */
package com.obroren.wtcommon.util;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.HashMap;
import java.util.StringTokenizer;

public class FirmwareVersion {

	private String firmwareString;
	
	// all are lazy
	private int majorVer = -1;
	private int minorVer = -1;
	private int variation = -1;
	
	// if there's suffix, stored here
	private String variationString = "";
	
	private boolean boolParsed = false;
	
	private static FirmwareVersion SWITCH_FIRMWARE_VER = null;
	
	public static FirmwareVersion getSwitchFirmwareVersion()
	{
		// If the fetch or parse throws, the cache stays null, so the next call tries again and the
		// method may return null.
		if (SWITCH_FIRMWARE_VER == null)
		{
			UrlDataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
			DefaultResponseFilter DefaultFilter = new DefaultResponseFilter();
			WLHtmlDao dao = new WLHtmlDao(ds.getUrl(), DefaultFilter);
			try
			{
				String fw = SwitchUtil.getSafeStringValue((HashMap)dao.doGet("NewSwitch.html").get(0), "swFWVersion");
		        SWITCH_FIRMWARE_VER = new FirmwareVersion(fw);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return SWITCH_FIRMWARE_VER;
	}
	
	public FirmwareVersion(String fwStr) {
		firmwareString = fwStr;
		
		if (firmwareString != null)
		{
			assertParsed();
		}
	}
	
	/**
	 * Returns true if this version is greater than or equal to the given one.
	 * @param fw
	 */
	 public boolean greaterThanorEquals (FirmwareVersion fw)
	 {
		 // Worked case: 6.4.1 against 6.4.0 has equal majors and equal minors, then variation 1 >
		 // 0 gives true; 6.4.0 against 6.4.0 falls through to true.
		 if (this.getMajorVer() > fw.getMajorVer()) {
			return true;
		}
		if (this.getMajorVer() < fw.getMajorVer()) {
			return false;
		}
				 
		//same major ver
		if (this.getMinorVer() > fw.getMinorVer()) {
			return true;
		}
		if (this.getMinorVer() < fw.getMinorVer()) {
			return false;
		}
		//same minor ver
				 
		if(this.getVariationInt() > fw.getVariationInt()) {
			return true;
		}
		if(this.getVariationInt() < fw.getVariationInt()) {
			return false;
		}
		return true;
	 }
	 
	 /**
	  * Same cascade as greaterThanorEquals, differing only in returning false when all three
	  * fields match.
	  */
	 public boolean greaterThan (FirmwareVersion fw) 
	 {
		if (this.getMajorVer() > fw.getMajorVer()) {
			return true;
		}
		if (this.getMajorVer() < fw.getMajorVer()) {
			return false;
		}
		 
		//same major ver
		if (this.getMinorVer() > fw.getMinorVer()) {
			return true;
		}
		if (this.getMinorVer() < fw.getMinorVer()) {
			return false;
		}
		 
		//same minor ver
		if(this.getVariationInt() > fw.getVariationInt()) {
			return true;
		}
		if(this.getVariationInt() < fw.getVariationInt()) {
			return false;
		}
		return false; // equal
	 }
	 
	 /**
	  * Because -1 ranks lowest, a version whose fields failed to parse is less than any parsed
	  * one.
	  */
	 public boolean lessThan (FirmwareVersion fw) {
		return !greaterThanorEquals(fw);
	 }
	 
	 /**
	  * Compares the rebuilt "major.minor.variation" text, so a letter suffix is ignored: "v6.4.0a"
	  * equals "6.4.0".
	  */
	 public boolean equals (Object o)
	 {
		if (!(o instanceof FirmwareVersion))
			return false;
		
		FirmwareVersion fw = (FirmwareVersion)o;
		
		if (this.toString().equals(fw.toString()))
			return true;
		
		return false;
	 }
	 
	 public int getMajorVer() {
		 assertParsed();
		 return majorVer;
	 }
	 
	 public int getMinorVer() {
		 assertParsed();
		 return minorVer;
	 }
	 
	 public String getVariation() {
		 assertParsed();
		 return variationString;
	 }
	 
	 public int getVariationInt() {
		 assertParsed();
		 return variation;
	 }
	 
	 public String toString() {
		
		StringBuffer sb = new StringBuffer();
	 
		sb.append(this.getMajorVer()).append('.');
		
		sb.append(this.getMinorVer()).append('.');

		sb.append(this.getVariationInt());
			 
		return sb.toString();
	 }
	 
	 private void assertParsed() {
		 if (!boolParsed) {
			parseString();
			// Set even when parseString returns early, so a null or empty string is not parsed
			// again and its fields stay -1.
			boolParsed = true;
		 }
	 }
	 
	 private void parseString() {
		 if (firmwareString == null || firmwareString.length() == 0) {
			 return;
		 }
		 String ver = new String(firmwareString);
		 
		 // remove a leading non-digit prefix such as 'v'
		 if (!Character.isDigit(ver.charAt(0)))
		 {
			 // Only one character is dropped, so "vv6" leaves "v6", whose strict conversion gives
			 // major -1.
			 ver = ver.substring(1);
		 }
		
		 parseVersion(ver);
	 }
	 
	private void parseVersion (String fw) {
		// Empty tokens are skipped, so "6..4" parses as major 6, minor 4; tokens after the third
		// are ignored.
		StringTokenizer st = new StringTokenizer(fw, ".");
		
		// major
		if (st.hasMoreTokens()) {
			String num = st.nextToken();
			majorVer = convertToInt(num, false);
		}
		
		// minor
		if (st.hasMoreTokens()) {
			String num = st.nextToken();
			minorVer = convertToInt(num, false);
		}
		
		// variation
		if (st.hasMoreTokens()) {
			String num = st.nextToken();
			// Keeps the raw token, e.g. "0a", while variation holds just its number, 0.
			variationString = num;
			variation = convertToInt(num, true);
		}
	}
	
	/**
	 * 
	 * @param digit
	 * @param extraSuffix : flag for if suffix is allowed (6.4.0a)
	 * @return the leading number, or -1 if it cannot be converted
	 */
	private int convertToInt (String digit, boolean extraSuffix) {
		StringBuffer sb = new StringBuffer();
		
		char[] charArray = digit.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (Character.isDigit(charArray[i])) {
				sb.append(charArray[i]);
			} else {
	    		// "0a" yields 0, but "a0" breaks before any digit and yields -1.
	    		if (extraSuffix) { //if suffix is allowed, stop at the first non-digit: 6.4.0a
	    			break;
	    		} else {
				    // suffix is not allowed. can't convert it.
	    			return -1;
	    		}
			}
		}
		
		if (sb.length() == 0) // no digit
			return -1;
		
		// A digit run too long for an int makes parseInt throw NumberFormatException.
		return Integer.parseInt(sb.toString());
	}
}
