package com.obroren.wtcommon.switchtime;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Request;
import com.obroren.wtcommon.net.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A class to retrieve the switch Time and related information from the switch.
 * The switch time and timezone information are retrieved from the DynamicData
 * page of the switch
 */
public class SwitchTimeInfo {
	private static Logger logger = WTLoggerFactory
			.getLogger(SwitchTimeInfo.class);
	private String dateFormat = "EEE MMM dd yyyy HH:mm:ss zzz";
	private static SwitchTimeInfo anInstance = null;
	private URL codebase = null;
	private TimeZone swTimeZone = null;
	/**
	 * Holds whole seconds; set to zero seconds only for an swTime of zero, which
	 * getCurrentTimeInfo treats as no time read.
	 */
	private long swTimeinMilliSeconds = 0;
	private long swTimeinSeconds = 0;

	public SwitchTimeInfo(URL codebase, String dateFormat) {
		this.codebase = codebase;
		if (dateFormat != null)
			this.dateFormat = dateFormat;
	}

	/**
	 * returns a array of length 3 which contains formatted time string at
	 * columnIndex = 0 swTime in seconds at columnIndex = 1 timeZone as
	 * TimeZone object at columnIndex = 2
	 * 
	 */
	public Object[] getCurrentTimeInfo() {
		Object[] values = new Object[3];
		try {
			// Values left over from an earlier successful poll stay in the fields, so a failed
			// fetch still reports the last known time and zone.
			setSwitchDataTokens();
			if (swTimeZone != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, ResManager.getLocale());
				sdf.setTimeZone(swTimeZone);
				values[0] = sdf.format(new Date(swTimeinMilliSeconds));
				values[2] = swTimeZone;
			}
			// A switch time of zero is treated as not yet read, so index 1 stays null and callers
			// keep their previous seconds value.
			if (swTimeinMilliSeconds != 0) {
				values[1] = new Long(swTimeinSeconds);
			}

		} catch (Exception ex) {
			// On any failure index 0 is reset to an empty string; indices 1 and 2 may already hold
			// values from before the failure.
			values[0] = "";
		}
		return values;
	}

	/**
	 * Converts the time Object into formatted String.
	 * 
	 * @param timeToFormat -
	 *            input time which can be either String or <Code>Date</Code>
	 *            object which needs to be formatted
	 * @param timeZone -
	 *            through this <Code>TimeZone<Code> object
	 *                           timezone specific date will be formated.
	 */
	public String getFormatedTime(Object timeToFormat, TimeZone timeZone) {
		return getFormatedTime(timeToFormat, timeZone, null);
	}

	/**
	 * Converts the time Object into formatted String.
	 * 
	 * @param timeToFormat -
	 *            input time which can be either String or <Code>Date</Code>
	 *            object which needs to be formatted
	 * @param timeZone -
	 *            through this <Code>TimeZone </Code> object timezone specific
	 *            date will be formated.
	 * @param inputFormat -
	 *            If input timeToFormat is string then inputFormat is used for
	 *            parsing string so that <Code>Date</Code> object gets
	 *            retrieved.
	 */
	public String getFormatedTime(Object timeToFormat, TimeZone timeZone,
			String inputFormat) {
		String formatedTime = "";

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, ResManager.getLocale());
			if (timeZone != null)
				sdf.setTimeZone(timeZone);
			if (timeToFormat instanceof Date) {
				formatedTime = sdf.format((Date) timeToFormat);
			} else {
				Date dateFromString = null;
				SimpleDateFormat inputSimpleDateFormat = null;
				if (inputFormat != null) {
					inputSimpleDateFormat = new SimpleDateFormat(inputFormat, ResManager.getLocale());
				} else {
					// Without an inputFormat the default pattern and locale of SimpleDateFormat
					// are used, so the string must match that layout.
					inputSimpleDateFormat = new SimpleDateFormat();
				}

				// A null timeZone keeps the parser's default zone, like the output formatter above.
				if (timeZone != null)
					inputSimpleDateFormat.setTimeZone(timeZone);
				dateFromString = inputSimpleDateFormat
						.parse((String) timeToFormat);
				formatedTime = sdf.format(dateFromString);
			}
		} catch (Exception ex) {
			formatedTime = "";
		}
		return formatedTime;
	}

	/**
	 * Updates swTime and swTimeZone from the "--BEGIN SWITCH INFO" block of DynamicData.html;
	 * lines without either key are ignored.
	 */
	private void setSwitchDataTokens() {
		Response aSwitchResponse = null;
		String aNewSwitchPage = "DynamicData.html";
		URL dynamicDataurl = null;

		try {
			dynamicDataurl = new URL(codebase, aNewSwitchPage);

		} catch (MalformedURLException e1) {
			logger.error("Error Occurred:", e1, new Object[0]);
		}
		;
		aSwitchResponse = new Request(aNewSwitchPage, null)
				.sendWithRetry(dynamicDataurl);

		// Statuses -1, -2 and -3 mark a failed request; nothing is updated then.
		int aStatus = aSwitchResponse.getStatus();
		if (aStatus != -1 && aStatus != -3 && aStatus != -2) {
			String SwitchData = aSwitchResponse.getData();

			String begin = "--BEGIN SWITCH INFO";
			String end = "--END SWITCH INFO";

			// Yields null when either marker is missing, which makes the StringTokenizer below
			// throw; getCurrentTimeInfo catches that.
			SwitchData = SwitchTimeInfo.getTextBetween(SwitchData, begin, end);
			StringTokenizer swProperties = new StringTokenizer(SwitchData,
					"\r\n");
			String aString = null;
			if (swProperties == null)
				return;

			while (swProperties.hasMoreTokens()) {
				aString = swProperties.nextToken();
				if (aString.indexOf("swTime=") != -1) {
					// swTime is read as whole seconds, e.g. "1000" gives 1000000 ms and 1000 s; a
					// non-numeric value throws NumberFormatException.
					swTimeinMilliSeconds = new Long(SwitchTimeInfo
							.getTextAfter(aString, "swTime=")).longValue() * 1000;
					swTimeinSeconds = new Long(swTimeinMilliSeconds)
							.longValue() / 1000;

				} else if (aString.indexOf("timeZone=") != -1) {
					String aTimeZone = SwitchTimeInfo.getTextAfter(aString,
							"timeZone=");
					// Only a zone text containing "Localtime" is rewritten; any other value goes
					// to TimeZone.getTimeZone as it stands.
					String aTemp = aTimeZone.indexOf("Localtime") > -1 ? SwitchTimeInfo
							.getTextAfter(aTimeZone, "Localtime") : null;
					if (aTemp != null) {
						// The sign is inverted: "Localtime+5" becomes "GMT-5" and "Localtime-5"
						// becomes "GMT+5".
						if (aTemp.indexOf("+") > -1) {
							aTemp = SwitchTimeInfo.getTextAfter(aTemp, "+");
							aTimeZone = "GMT-" + aTemp;
						} else if (aTemp.indexOf("-") > -1) {
							aTemp = SwitchTimeInfo.getTextAfter(aTemp, "-");
							aTimeZone = "GMT+" + aTemp;
						}
					}

					// An unrecognised ID gives the GMT zone from TimeZone.getTimeZone, never null.
					swTimeZone = TimeZone.getTimeZone(aTimeZone);
				}
			}
		}
	}

	// Utility Functions
	/**
	 * Returns a String consisting of the text between the specified begin and
	 * end tags, which are excluded.
	 */
	private static String getTextBetween(String text, String begin, String end) {
		String result = null;

		try {
			int beginIndex = text.indexOf(begin);
			int endIndex = text.indexOf(end);
			// A missing begin marker gives index -1, so the cut starts begin.length()-1 characters
			// in; a missing end marker throws and yields null.
			result = text.substring(beginIndex + begin.length(), endIndex);
		} catch (IllegalArgumentException e) {
			result = null;
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Returns a String consisting of the text after the specified separator.
	 */
	private static String getTextAfter(String text, String separator) {
		String result = null;

		try {
			// When the separator is absent, indexOf gives -1 and the text from position
			// separator.length()-1 onward is returned.
			result = text
					.substring(text.indexOf(separator) + separator.length())
					.trim();
		} catch (IllegalArgumentException e) {
			result = null;
		} catch (Exception e) {
			result = null;
		}

		return result;
	}
}
