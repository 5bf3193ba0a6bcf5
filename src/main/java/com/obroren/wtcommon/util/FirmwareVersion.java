package com.obroren.wtcommon.util;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Parses firmware version string into its numeric fields. So the firmware
 * version "v4.0.0" gets parsed to major 4, minor 0 and variation 0.
 *
 */
public class FirmwareVersion {

	private static Logger logger = WTLoggerFactory
			.getLogger(FirmwareVersion.class);
	
	/**
	 * Cached for the whole process after the first successful read; a failed read leaves it null
	 * so the next call retries.
	 */
	private static com.obroren.wtcommon.util.FirmwareVersion SWITCH_FIRMWARE_VER = null;

	private String firmwareString;
	
	// Major version. -1 default.
	private int majorVer = -1;

	// Minor version. -1 default.
	private int minorVer = -1;

	// Numeric part of the variation. -1 default.
	private int variation = -1;

	private String variationString = "";

	private boolean boolParsed = false;
	
	public static FirmwareVersion getSwitchFirmwareVersion(){
		if(SWITCH_FIRMWARE_VER == null){
			UrlDataSource urlDS = new UrlDataSource(SessionInfo
					.getSessionUrl());
			DefaultResponseFilter defaultFilter = new DefaultResponseFilter();
			WLHtmlDao dao = new WLHtmlDao(urlDS.getUrl(), defaultFilter);
			try {
				// Takes the first row returned for NewSwitch.html; an empty result throws and is
				// logged, and null is returned.
				HashMap switchAttrMap = (HashMap) dao.doGet("NewSwitch.html")
						.get(0);
				String firmwareVer = SwitchUtil.getSafeStringValue(
						switchAttrMap, "swFWVersion");
				SWITCH_FIRMWARE_VER = new com.obroren.wtcommon.util.FirmwareVersion(firmwareVer);

			} catch (Exception e) {
			    logger.error("Error Occurred:", e, new Object[0]);
			}
		}
		return SWITCH_FIRMWARE_VER;
	}

	/**
	 * CONSTRUCTOR
	 * 
	 * @param firmwareVersion
	 *                          -
	 *                          This version will be "v4.0.0" format.
	 */
	public FirmwareVersion(String firmwareVersion) {
		firmwareString = firmwareVersion;
			// A null string is never parsed, so every field stays -1.
			if (firmwareString != null) {
				assertParsed();
			}
	}

	/**
	 * @param version -
	 *                          version to be compared to.
	 * @return true if this version is greater than or equal to the passed in
	 *         version.
	 */
	public boolean greaterThanorEquals(FirmwareVersion version) {

		// Fields are compared in order major, minor, variation; a missing field is -1 and so sorts
		// below any parsed value.
		if (this.getMajorVer() > version.getMajorVer()) {
			return true;
		}
		else if (this.getMajorVer() < (version.getMajorVer())) {
			return false;
		}

		if (this.getMinorVer() > (version.getMinorVer())) {
			return true;
		}
		else if (this.getMinorVer() < (version.getMinorVer())) {
			return false;
		}

		// Only the leading digits of the variation count, so "4.0.0a" and "4.0.0b" are equal here.
		if (this.getVariationInt() > (version.getVariationInt())) {
			return true;
		}
		else if (this.getVariationInt() < (version.getVariationInt())) {
			return false;
		}

		// At this point we are equal
		return true;

	}

	/**
	 * @param version -
	 *                          version to be compared to.
	 * @return true if this version is greater than  the passed in
	 *         version.
	 */
	public boolean greaterThan(FirmwareVersion version) {

		if (this.getMajorVer() > version.getMajorVer()) {
			return true;
		}
		else if (this.getMajorVer() < version.getMajorVer()) {
			return false;
		}

		if (this.getMinorVer() > (version.getMinorVer())) {
			return true;
		}
		else if (this.getMinorVer() < (version.getMinorVer())) {
			return false;
		}

		if (this.getVariationInt() > version.getVariationInt()) {
			return true;
		}
		else if (this.getVariationInt() < version.getVariationInt()) {
			return false;
		}

		// At this point we are equal
		return false;
	}


	/**
	 * @param version -
	 *                          version to be compared to.
	 * @return true if this version is less than the passed in version.
	 */
	public boolean lessThan(FirmwareVersion version) {
			return !this.greaterThanorEquals(version);
	}

	/**
	 * @param objToCompare -
	 *                          version to be compared to.
	 * @return true if these versions are identical.
	 */
	public boolean equals(Object objToCompare) {
		
		if (!(objToCompare instanceof com.obroren.wtcommon.util.FirmwareVersion)){
				return false;
		}

		com.obroren.wtcommon.util.FirmwareVersion fwObjToCompare = (com.obroren.wtcommon.util.FirmwareVersion) objToCompare;
		// Equality goes by the numeric "x.y.z" form, so "v4.0.0a" equals "4.0.0"; hashCode is not
		// overridden to match.
		if (this.toString().equals(fwObjToCompare.toString())){
				return true;
		}
		else{
				return false;
		}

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

	/**
	 * @return the "x.y.z" string of the parsed numeric fields, without a
	 *         leading "v".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append(getMajorVer()).append('.');
		buf.append(getMinorVer()).append('.');

		// The alphanumeric suffix is _not_ part of the numeric
		// version.
		buf.append(getVariationInt());

		return buf.toString();
	}


	private void assertParsed()  {
			// Parses lazily once; the flag is set even when parsing leaves fields at -1.
			if (!boolParsed) {
					parseString();
					boolParsed = true;
			}
	

	}

	
	/**
	 * Parses the firmware version string into its numeric fields.
	 *                
	 */
	private void parseString() {
		String aVersion = firmwareString;


		// Check for an empty string.
		if (aVersion == null || aVersion.length() == 0) {
			return;
		}

		// Trim the beginning letter. Allow any letter,
		// even though it will be "v" in most cases.
		if (!Character.isDigit(aVersion.charAt(0))) {
				// Only one leading non-digit is dropped, so "v4.1.2" is parsed as "4.1.2".
				aVersion = aVersion.substring(1);
		}
		parseVersion(aVersion);

				

	}

	private void parseVersion(String aVersion) {

		// Used for parsing.
		StringTokenizer stValues = new StringTokenizer(aVersion, ".");
		// Parse each field.
		if (stValues.hasMoreTokens()) {
				majorVer = convertToInt(stValues.nextToken(), false);
		}
		if (stValues.hasMoreTokens()) {
						minorVer = convertToInt(stValues.nextToken(), false);
		}
		if (stValues.hasMoreTokens()) {
						variationString = stValues.nextToken();
						variation = convertToInt(variationString, true);
		}


	}

	/**
	 * @param value
	 *                          is the String to be converted to Integer
	 *                          e.g., "3ab" It is assumed a version number has
	 *                          a likely prefix of numeric digits followed by
	 *                          an alpha numeric sequence
	 * @param useStartValue
	 *                          if true, only the leading digits of the value
	 *                          are used and the rest is ignored.
	 *                          Otherwise any non digit will cause the
	 *                          routine to return a -1.
	 *                          
	 * @return the Integer representation of the version fields; -1 if there
	 *         is a problem parsing the field.
	 *
	 */
	private int convertToInt(String value, boolean useStartValue) {
		StringBuffer numericVersion = new StringBuffer();

		// Be forgiving of any trailing letters
		char isDigitVal[] = value.toCharArray();
		int idx = 0;

		while (idx < isDigitVal.length) {
			if (Character.isDigit(isDigitVal[idx])) {
				numericVersion.append(isDigitVal[idx]);
			}
			else if (useStartValue) {
				break;
			}
			else {
				// Major and minor must be all digits: "4a" gives -1, while a variation of "3ab"
				// gives 3.
				return -1;
			}

			idx++;
		}

		// Ensure we have a number.
		if (numericVersion.length() == 0) {
			return -1;
		}
		else {
			// A digit string too long for an int makes parseInt throw NumberFormatException.
			return Integer.parseInt(numericVersion.toString());
		}
	}

}
