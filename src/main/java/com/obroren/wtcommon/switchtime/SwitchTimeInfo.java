package com.obroren.wtcommon.switchtime;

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
 * A class to obtain switch time and associated data details like timezone etc.,
 * it has a method to get formated time based on the desired input 
 * 
 * This needs to be re-designed to incorporate handling multiple switch timezones etc.,
 * For the time being it is implemented to handle single switch time information
 * 
 */

public class SwitchTimeInfo {

	/**default time format for time to display on UI*/
	private String dateFormat = "EEE MMM dd yyyy HH:mm:ss zzz";
	private static SwitchTimeInfo anInstance = null;
	private URL codebase = null;
	private TimeZone swTimeZone = null;
	private long swTimeinMilliSeconds = 0;
	private long swTimeinSeconds = 0;

	/**
	 * 
	 * @param codebase URL of the application
	 * @param dateFormat Format to output Time
	 */
	public SwitchTimeInfo(URL codebase,String dateFormat)
	{
		this.codebase = codebase;
		if(dateFormat != null)
		{
				this.dateFormat = dateFormat;
		}
	}

	
	/**
	 * Method to get current switch time
	 * @return [FormatedTime,TimeInSeconds,TimeZone]. The formatted time is in dateFormat
	 */
	public Object[] getCurrentTimeInfo()
	{
		Object[] currentTime = new Object[3];
		try
		{
			// The switch is queried on every call, and fields left over from an earlier poll are
			// reused if this one does not refresh them.
			setSwitchDataTokens();
			if(swTimeZone!=null)
			{
				SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(dateFormat,ResManager.getLocale());
				aSimpleDateFormat.setTimeZone(swTimeZone);
				currentTime[0]=aSimpleDateFormat.format(new Date(swTimeinMilliSeconds));
				currentTime[2]=swTimeZone;
			}
			// A time of 0 is treated as "not received", leaving slot 1 null.
			if(swTimeinMilliSeconds != 0)
			{
				currentTime[1]=new Long(swTimeinSeconds);				
			}
		}
		catch(Exception e)
		{
			// On any failure slot 0 is the empty string, while slots 1 and 2 may still hold values
			// set before the exception.
			currentTime[0]="";
		}
		return currentTime;
	}

	
	/**
	 * 
	 * @param Time Input time object which can be of type Date or String. String input is parsed with the default SimpleDateFormat pattern
	 * @param lswTimeZone Source Timezone for the Time
	 * @return Formated Time (based on this.dateFormat) in the timezone specified
	 * 
	 */
	public String getFormatedTime(Object Time,TimeZone lswTimeZone) {
		return getFormatedTime(Time,lswTimeZone,null);
	}	

	/**
	 * 
	 * @param Time Input time object which can be of type Date or String. String input is assumed to be in inputDateFormat
	 * @param lswTimeZone Source Timezone for the Time
	 * @param inputDateFormat Time format in which input string Time is provided
	 * @return Formated Time (based on this.dateFormat) in the timezone specified 
	 * 
	 */
	
   	public String getFormatedTime(Object Time,TimeZone lswTimeZone, String inputDateFormat) {
	
   		String FormatedDate = null;
   		try 
   		{
			SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(dateFormat,ResManager.getLocale());
			if(lswTimeZone != null)
			{
				aSimpleDateFormat.setTimeZone(lswTimeZone);
			}
			if(Time instanceof Date)
			{
				FormatedDate = aSimpleDateFormat.format((Date)Time);
			}
			else
			{
				SimpleDateFormat inputFormat = null;
				if(inputDateFormat!=null)
				{
					inputFormat = new SimpleDateFormat(inputDateFormat,ResManager.getLocale());
				}
				else
				{
					// With no input pattern the string must match the locale-default
					// SimpleDateFormat pattern, not this.dateFormat.
					inputFormat = new SimpleDateFormat();
				}
				// The input string is read in the same zone it is printed in, so only the pattern
				// changes, not the wall-clock time.
				if(lswTimeZone != null)
				{
					inputFormat.setTimeZone(lswTimeZone);
				}
				FormatedDate = aSimpleDateFormat.format(inputFormat.parse((String)Time));
			}
		} 
   		catch (Exception e) 
   		{
   			// Any parse or cast failure, including a Time that is neither Date nor String, yields
   			// "" rather than null.
   			FormatedDate = "";
		}					
		return FormatedDate;
	}

	/**
	 * Internal Method to get the token information from switch and populate 
	 * swTimeinMilliSeconds
	 * swTimeinSeconds
	 * swTimeZone
	 * 
	 */

	private void setSwitchDataTokens() 
	{
		String lswTimeZone = null;
		String dataFile = "DynamicData.html";
		String retData;
		URL urlObj = null;
		try
		{
			urlObj = new URL(codebase, dataFile);
		}
		catch(MalformedURLException e)
		{
			// On a malformed URL urlObj stays null and is still passed to sendWithRetry.
			e.printStackTrace();
		}

		Request req = new Request(dataFile, null);
		Response resp = req.sendWithRetry(urlObj);
		StringTokenizer dataTokens = null;
		int status = resp.getStatus();
		// skip failed requests
		if (!(status == -1 || status == -3 || status == -2))
		{
			retData = resp.getData();
			// getTextBetween returns null when a marker is missing; the StringTokenizer on the
			// next line then throws, which getCurrentTimeInfo catches.
			retData = getTextBetween(retData,"--BEGIN SWITCH INFO", "--END SWITCH INFO");
			dataTokens = new StringTokenizer(retData, "\r\n");

			if (dataTokens != null) {
				while (dataTokens.hasMoreTokens()) {
					String nvPair = dataTokens.nextToken();
					if (nvPair.indexOf("swTime=") != -1) {
						// The switch reports swTime in whole seconds; a line "swTime=1200" gives
						// 1200000 ms here and 1200 s on the next line. A non-numeric value throws
						// NumberFormatException out to getCurrentTimeInfo.
						swTimeinMilliSeconds = 1000*(new Long(getTextAfter(nvPair,"swTime=")));
						swTimeinSeconds = new Long(swTimeinMilliSeconds)/1000;
					} else if (nvPair.indexOf("timeZone=") != -1) {						
						lswTimeZone = getTextAfter(nvPair,"timeZone=");
						String lswTimeZoneOffsets = lswTimeZone.indexOf("Localtime")>-1 ? getTextAfter(lswTimeZone,"Localtime") : null;
						if(lswTimeZoneOffsets !=null)
						{
							if(lswTimeZoneOffsets.indexOf("+")>-1)
							{								
								lswTimeZoneOffsets=getTextAfter(lswTimeZoneOffsets,"+");
								// A "+" offset after "Localtime" becomes "GMT-" and a "-" offset
								// becomes "GMT+", so the sign is deliberately inverted before
								// TimeZone.getTimeZone parses it.
								lswTimeZone = "GMT-"+lswTimeZoneOffsets;
							}
							else if(lswTimeZoneOffsets.indexOf("-")>-1)
							{								
								lswTimeZoneOffsets=getTextAfter(lswTimeZoneOffsets,"-");
								lswTimeZone = "GMT+"+lswTimeZoneOffsets;
							}
						}
						// TimeZone.getTimeZone returns GMT for an ID it cannot parse, and a null
						// ID here is caught by getCurrentTimeInfo's catch.
						swTimeZone = TimeZone.getTimeZone(lswTimeZone);
					}
				}			
			}
		}
	}
	
	/**<p>
	 * Internal Method to get the text between delim1 and delim2
	 *   return null if the text cannot be extracted
	 * For instance, getTextBetween(data, "--SWITCH_INFO", "--SWITCH_END")
	 *   in the entire text format as:
	 *   --SWITCH_INFO
	 *   hostname : switch
	 *   --SWITCH_END
	 *   
	 *   will return:
	 *   "\nhostname : switch\n"
	 *   
	 * @param data text to search
	 * @param delim1 start delimiter
	 * @param delim2 end delimiter
	 * @return the text between the delimiters, or null
	 */
	private static String getTextBetween(String data, String delim1, String delim2) 
	{
		String textBetween;
		try {
			int start = data.indexOf(delim1);
			int end = data.indexOf(delim2);
			// A missing delimiter gives index -1, so substring throws and null is returned. A null
			// data or delim throws NullPointerException, caught the same way.
			textBetween = data.substring(start + delim1.length(), end);
		} catch (IllegalArgumentException ia) {
			textBetween = null;
		} catch (Exception e) {
			textBetween = null;
		}
		return textBetween;
	}
	/**
	 * Internal Method to get the trimmed text after delim
	 *   return null if the text cannot be extracted
	 * For instance, getTextAfter("hostname : switch", "hostname : ")
	 *   will return:
	 *   "switch"
	 */
	private static String getTextAfter(String data, String delim) 
	{
		String textAfter;
		try {
			int pos = data.indexOf(delim);
			// If delim is absent, pos is -1 and the text after the first delim.length()-1
			// characters is returned, not null.
			textAfter = data.substring(pos + delim.length()).trim();
		} catch (IllegalArgumentException ia) {
			textAfter = null;
		} catch (Exception e) {
			textAfter = null;
		}
		return textAfter;
	}	
}
