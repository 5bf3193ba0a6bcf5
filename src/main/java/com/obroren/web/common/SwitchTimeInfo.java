package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Queries the switch and gets the switch time and time zone info.
 * 
 */

public class SwitchTimeInfo
{
    

    private static Logger logger = WTLoggerFactory
                                                  .getLogger(SwitchTimeInfo.class);

    /**
     * Default display pattern, used when the constructor gets a null format.
     */
    private String dateFormat = "EEE MMM dd yyyy HH:mm:ss zzz";

    private static SwitchTimeInfo anInstance = null;

    private URL codebase = null;

    private TimeZone swTimeZone = null;

    /**
     * Both time fields and swTimeZone keep their last parsed values; a later response lacking a
     * line leaves the old value in place.
     */
    private long swTimeinMilliSeconds = 0;

    private long swTimeinSeconds = 0;

    /**
     * Constructor for SwitchTimeInfo.
     * 
     * @param codebaseUrl -
     *            Codebase URL of the applet. This is required to query the switch
     *            DynamicData.html using this URL
     * @param format
     *            Format of the date to be returned
     */
    public SwitchTimeInfo(URL codebaseUrl, String format)
    {
        this.codebase = codebaseUrl;
        if(format != null)
        {
            dateFormat = format;
        }
    }

    /*
     * Provides the current details of the switch db time, switch db time in seconds & the
     * time zone of that switch in an array
     * 
     * @return Object[] return an Array which has switch db time in array location 0, db
     * time in seconds in array location 1 and the time zone of the switch in location 2.
     */

    public Object[] getCurrentTimeInfo()
    {
        // Slot 0 is the formatted time, slot 1 the Long seconds, slot 2 the TimeZone; a slot stays
        // null if its data never arrived.
        Object[] timedetails = new Object[3];

        try
        {
            setSwitchDataTokens();

            if(swTimeZone != null)
            {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                sdf.setTimeZone(swTimeZone);
                timedetails[0] = sdf.format(new Date(swTimeinMilliSeconds));
                timedetails[2] = swTimeZone;
            }

            // Seconds are set only after a nonzero swTime has been parsed, so slot 1 is null
            // before that.
            if(swTimeinMilliSeconds != 0)
            {
                timedetails[1] = new Long(swTimeinSeconds);
            }
        }
        catch(Exception e)
        {
            // Any failure leaves an empty string in slot 0, while slots 1 and 2 may still hold
            // values set before the failure.
            timedetails[0] = "";
        }
        return timedetails;
    }

    public String getFormatedTime(Object observedTime, TimeZone timeZone)
    {
        return getFormatedTime(observedTime, timeZone, null);
    }

    /**
     * Gets the formated time for the input time considering the timezone.
     * 
     * @param observedTime
     *                The input time whose format needs to be changed. This can be a Date
     *                object or a String.
     * @param timeZone
     *                The input time's(observedTime) time zone
     * @param pattern
     *                The pattern to be used when converting a String to Date. If this is
     *                null and the input time (observedTime) is a String object then
     *                default pattern is used.
     * @return The input date converted into the required format. Display format is
     *         determined by dateFormat, input time format is determined by pattern and
     *         the time is determined by the timeZone.
     */
    public String getFormatedTime(Object observedTime, TimeZone timeZone, String pattern)
    {
        String convertedDate = null;
        SimpleDateFormat inputDateFormat = null;

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            if(timeZone != null)
            {
                sdf.setTimeZone(timeZone);
            }
            // A Date is formatted directly; any other non-null value is cast to String, and a
            // failed cast ends in the empty string result.
            if(observedTime instanceof Date)
            {
                convertedDate = sdf.format((Date)observedTime);
            }
            else
            {
                inputDateFormat = null;
                if(pattern != null)
                {
                    inputDateFormat = new SimpleDateFormat(pattern);
                }
                else
                {
                    // With no pattern, the no-argument SimpleDateFormat uses the default locale's
                    // short date and time pattern.
                    inputDateFormat = new SimpleDateFormat();
                }
                // The string is read in the given zone and shown in the zone set on sdf; when
                // timeZone is null neither zone is changed from the default.
                if(timeZone != null)
                {
                    inputDateFormat.setTimeZone(timeZone);
                }
                convertedDate = sdf
                                   .format(inputDateFormat.parse((String)observedTime));
            }

        }
        catch(Exception e)
        {
            convertedDate = "";
        }
        return convertedDate;
    }

    /**
     * Sets the switch time and time zone info by parsing the DynamicData.html file in
     * switch
     */
    private void setSwitchDataTokens()
    {
        Response response = null;
        URL dynamicFileUrl = null;
        String swTimeZoneIDentifier = null;

        String tempString = null;

        // Resolved against the applet codebase, so the file is fetched from the same switch that
        // served the applet.
        String dynamicDataFile = "DynamicData.html";
        try
        {
            dynamicFileUrl = new URL(codebase, dynamicDataFile);
        }
        catch(MalformedURLException e)
        {

            logger.error("Error Occurred:", e);
        }

        Request request = new Request(dynamicDataFile, null);

        response = request.sendWithRetry(dynamicFileUrl);
        int status = response.getStatus();

        // -1, -3 and -2 are the failure statuses of the request
        if(status != -1 && status != -3
                && status != -2)
        {
            tempString = null;
            tempString = response.getData();
            String switchTokenString = "--BEGIN SWITCH INFO";
            String switchEndTokenString = "--END SWITCH INFO";
            String mySwTokens = SwitchTimeInfo.getTextBetween(tempString,
                                                              switchTokenString,
                                                              switchEndTokenString);
            // Lines inside the SWITCH INFO block are read one by one; only swTime= and timeZone=
            // lines are used.
            StringTokenizer tokenizer = new StringTokenizer(mySwTokens, "\r\n");

            if(tokenizer != null)
            {
                String nextElement = null;
                while(tokenizer.hasMoreTokens())
                {
                    nextElement = tokenizer.nextToken();

                    if(nextElement.indexOf("swTime=") != -1)
                    {
                        // swTime is given in whole seconds, e.g. swTime=1000 gives 1000000 ms and
                        // 1000 s; a non-numeric value throws and is caught in getCurrentTimeInfo.
                        swTimeinMilliSeconds = 1000 * (new Long(SwitchTimeInfo
                                                                              .getTextAfter(nextElement,
                                                                                            "swTime=")))
                                                                                                        .longValue();
                        swTimeinSeconds = new Long(swTimeinMilliSeconds).longValue() / 1000;
                    }

                    else if(nextElement.indexOf("timeZone=") != -1)
                    {
                        swTimeZoneIDentifier = SwitchTimeInfo.getTextAfter(nextElement,
                                                                           "timeZone=");
                        // A Localtime offset uses the POSIX sign, where positive means west of
                        // GMT, so the sign is flipped: Localtime+5 becomes GMT-5.
                        String temp = swTimeZoneIDentifier.indexOf("Localtime") > -1
                                      ? SwitchTimeInfo.getTextAfter(swTimeZoneIDentifier,
                                                                    "Localtime") : null;

                        if(temp != null)
                        {
                            if(temp.indexOf("+") > -1)
                            {
                                temp = SwitchTimeInfo.getTextAfter(temp, "+");
                                swTimeZoneIDentifier = "GMT-" + temp;
                            }
                            else if(temp.indexOf("-") > -1)
                            {
                                temp = SwitchTimeInfo.getTextAfter(temp, "-");
                                swTimeZoneIDentifier = "GMT+" + temp;
                            }

                        }
                        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
                        swTimeZone = TimeZone.getTimeZone(swTimeZoneIDentifier);
                    }
                }
            }
        }
        else
        {
            tempString = null;
        }
    }

    /*
     * Helper method used for parsing.
     * 
     * @param str String to parse
     * 
     * @param tokstart String on related to the start of what we are looking @param tokEnd
     * String related to the end of what we are looking
     * 
     * @return the string between two strings
     */
    private static String getTextBetween(String str, String tokStart, String tokEnd)
    {
        try
        {
            // If a token is missing, indexOf gives -1 and substring throws, so the method returns
            // null; a null mySwTokens then makes the StringTokenizer throw.
            int tmpStart = str.indexOf(tokStart);

            int tmpEnd = str.indexOf(tokEnd);

            tmpStart += tokStart.length();

            return str.substring(tmpStart, tmpEnd);
        }
        catch(IllegalArgumentException ex)
        {
            return null;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /*
     * Helper method used for extracting value from the given string
     * 
     * @param str String to parse
     * 
     * @param tokstart String on related to the start of what we are looking
     * 
     * @return the trimmed text after tokStart
     */
    private static String getTextAfter(String str, String tokStart)
    {
        String returnString = null;
        try
        {
            // A missing token gives -1, so the text is taken from index tokStart.length() - 1
            // instead of null being returned.
            int tmpStart = str.indexOf(tokStart);
            tmpStart += tokStart.length();
            returnString = str.substring(tmpStart).trim();
        }
        catch(IllegalArgumentException ex)
        {
            returnString = null;
        }
        catch(Exception e)
        {
            returnString = null;
        }
        return returnString;
    }
}
