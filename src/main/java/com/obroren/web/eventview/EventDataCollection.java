/*
 * Reads one switch's event log through PropertiesParser, from either a URL or an InputStream,
 * turns each properties record into a nine-element row list, and hands all the rows to the
 * EventModelAdmin in one replace call keyed by this switch's WWN. run drives the work: it parses
 * the source, skips the first record only when it is a header carrying SwitchTime or TimeZone, and
 * calls buildEvent for every other record. buildEvent trims and normalises the fields, then parses
 * timestamps in the switch time zone. Records lacking both category and source use a year-less
 * timestamp, and their year is inferred from an adjustment time that persists across calls. A
 * failure marks the polling status false, yet the model is still updated with whatever rows were
 * built before the failure.
 */
package com.obroren.web.eventview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.PropertiesParser;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.fabric.PollingStatusSource;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class EventDataCollection implements Runnable, MapElementListener {
    private static Logger  logger = WTLoggerFactory.getLogger(EventDataCollection.class);
    
    /**
     * Not final, because mapChanged can rename the switch; rows built afterwards carry the new
     * name as their first element.
     */
    private String m_swName;
    private final String  m_wwn;
    private final EventModelAdmin m_model;
    private final PollingStatusSource  m_status;
    private final InputStream     m_is;
    private final URL             m_url;

    /**
     * These two fields are state shared across buildEvent calls: both are fixed by the first
     * year-less record and reused for every later one.
     */
    private Date           m_adjustTime = null;
    private int            m_adjustYear = -1;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat oldDateFormat;

    /**
     * This pattern has no year, which is why the m_adjustYear inference is needed.
     */
    private static final String OLD_TS_FORMAT = "MMM d HH:mm:ss";
    /**
     * The date part runs month, day and four-digit year together, followed by a space and hour,
     * minute and second.
     */
    private static final String TS_FORMAT = "MMddyyyy HHmmss";

    public EventDataCollection(EventModelAdmin model, URL url,
            PollingStatusSource statusmodel, String swName, String wwn) {
        m_model = model;
        m_url = url;
        m_is = null;
        m_status = statusmodel;
        m_swName = swName;
        m_wwn = wwn;
        dateFormat  = new SimpleDateFormat(TS_FORMAT);
    }

    public EventDataCollection(EventModelAdmin model, InputStream is,
            PollingStatusSource statusmodel, String swName, String wwn) {
        m_model = model;
        m_url = null;
        m_is = is;
        m_status = statusmodel;
        m_swName = swName;
        m_wwn = wwn;
        dateFormat  = new SimpleDateFormat(TS_FORMAT);
    }
    
    /**
     * Chains to the plain constructor, then sets an explicit adjustment time in place of the
     * switch-time default that buildEvent would otherwise use.
     */
    public EventDataCollection(EventModelAdmin model, URL url,
            PollingStatusSource statusmodel, String swName, String wwn, Date adjustTime) {
	    this(model, url, statusmodel, swName, wwn);
        m_adjustTime = adjustTime;
    }

    public EventDataCollection(EventModelAdmin model, InputStream is,
            PollingStatusSource statusmodel, String swName, String wwn, Date adjustTime) {
    	this(model, is, statusmodel, swName, wwn);
        m_adjustTime = adjustTime;
    }
    
    public void setSwitchName(String swName){
    	m_swName = swName;
    }

    public void cleanUp() {
        ;
    }

    public void run() {
        ArrayList eventArray = new ArrayList();
        try {
            PropertiesParser parser = null;
            if (m_url != null) {
                parser = new PropertiesParser(m_url, true);
            } else if (m_is != null) {
                parser = new PropertiesParser(m_is);
            } else { // do nothing
                // Like the other exceptions thrown here, this one is caught below, so it only sets
                // the status and logs; the model is still replaced with an empty row list.
                throw new IllegalArgumentException(
                        "There is no event resource URL/InputStream");
            }
            if (parser.getErrorState() != 0) {
            	int errorState = parser.getErrorState();
                parser = null;
                throw new IllegalArgumentException(
                        "There is error from event retrieval. The error state is "+errorState);
            }
            Iterator iter = parser.iterator();
            if (iter == null || !iter.hasNext()) {
                throw new IllegalArgumentException(
                        "There is no event date from switch");
            }
            // The first object in iterator is the header - containing
            // SwitchTime and TimeZone info.
            Properties props = (Properties) iter.next();
            String time = props.getProperty("SwitchTime");
            String zone = props.getProperty("TimeZone");
            TimeZone switchZone = SwitchTimeInfoHandler.getInstance().getTimeZone();
            // If both header keys are absent, the first record is really an event and must not be
            // dropped.
            if ((time == null) && (zone == null)) {

                eventArray.add(buildEvent(props, switchZone));
            }

            while (iter.hasNext()) {
                props = (Properties) iter.next();
                eventArray.add(buildEvent(props, switchZone));
            }
            parser.clear();
            parser = null;

        } catch (Throwable t) {
            if (m_status != null)
                m_status.setStatus(false, t.getMessage(), new Date());
            logger.error("Error Occurred:", t);

        } finally {
            // Runs on success and failure alike, so the model always receives the rows built so
            // far, possibly none.
            updateModel(eventArray);
            eventArray.clear();
            eventArray = null;
            System.gc();
        }
    }

    public void mapChanged(MapChangedEvent evt) {
        // Values that are not Strings are ignored.
        if(evt.getValue() instanceof String){
           setSwitchName((String)evt.getValue());
        }
    	
    }
     
  
    private ArrayList buildEvent(Properties props, TimeZone switchZone) {
        String num = props.getProperty("EventNumber");
        String count = props.getProperty("EventCount");
        String levl = props.getProperty("EventLevel");

        String categ = props.getProperty("EventCategory");
        String source = props.getProperty("EventSource");
        String desc = props.getProperty("EventDescription");
        Object date = props.getProperty("EventTime");
        String service = props.getProperty("Service");
        // A missing Service defaults to Switch; any value other than Chassis (in any case) is also
        // folded into Switch below.
        if (service == null) {
            service = "Switch";
        }

        if (categ != null)
            categ = categ.trim();
        if (source != null)
            source = source.trim();
        if (desc != null)
            desc = desc.trim();
        if (service != null)
            service = service.trim();

        if (!service.equalsIgnoreCase("Chassis")) {
            service = "Switch";
        }

        if (date != null)
            date = ((String) date).trim();

        // For example, "X, [CAT], S, C, E msg" gives categ "CAT" and desc " msg": space and comma
        // are the delimiters, the second token loses its brackets, and switching the delimiter to
        // newline returns the rest of the line with its leading space. Fewer tokens throws
        // NoSuchElementException, which is handled by run's catch.
        if (desc.indexOf(", [") > 0) {
            StringBuffer newDesc = new StringBuffer();
            StringTokenizer stringtokenizer = new StringTokenizer(desc, ", ");
            stringtokenizer.nextToken(); //skip event
            String newCateg = stringtokenizer.nextToken();
            stringtokenizer.nextToken(); // skip severity.
            stringtokenizer.nextToken(); // skip code
            stringtokenizer.nextToken(); // skip event
            newDesc.append(stringtokenizer.nextToken("\n"));
            desc = newDesc.toString();
            categ = newCateg.substring(1, newCateg.length() - 1);
        }

        Calendar c = Calendar.getInstance();
        c.setTimeZone(switchZone);

        // Events from the newer book include category and source fields,
        // events from the old book do not have them
        if (categ == null && source == null) { // if it is old book
            if (oldDateFormat == null) { // Initialise the old format lazily.
                oldDateFormat = new SimpleDateFormat(OLD_TS_FORMAT);
                oldDateFormat.setTimeZone(switchZone);
            }
            // m_adjustTime defaults to switch time when none was given, and the one-day shift is
            // applied only on the first old event, when m_adjustYear is still -1.
            if (m_adjustTime == null)
                m_adjustTime = new Date(SwitchTimeInfoHandler.getInstance()
                        .getSwitchTimeInSeconds() * 1000);
            // Done only once. The year comes from the adjustment time, and the limit is then
            // pushed one day later, so a late-December record read in early January lands in the
            // previous year.
            if (m_adjustYear == -1) { // Determine the adjustment year once.
                c.setTime(m_adjustTime);
                m_adjustYear = c.get(Calendar.YEAR);
                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
                m_adjustTime = c.getTime();
            }
            try {
                // If parsing fails, the error is logged and date stays the raw string; c.clear
                // still resets the shared Calendar.
                c.setTime(oldDateFormat.parse((String) date));
                c.set(Calendar.YEAR, m_adjustYear);
                Date d = c.getTime();
                if (d.after(m_adjustTime)) {
                    c.set(Calendar.YEAR, m_adjustYear - 1);
                    date = c.getTime();
                } else {
                    date = d;
                }
            } catch (Exception e) {
            	logger.error("Error Occurred:", e);

            } finally {
                c.clear();
            }
        } else {
            try {
                // A null date skips parsing and stays null; the time zone is set on every call
                // before parsing.
                if (date instanceof String) {
                    dateFormat.setTimeZone(switchZone);
                    date = dateFormat.parse((String) date);
                }
            } catch (Exception e) {
                logger.error("Error Occurred:", e);            }
        }

        // For the old book the category is taken from the description:
        // everything before the first space following a dash.
        if (categ == null && source == null) { // if it is old book
            // A dash at index 0 or no dash gives an empty category. For "FW-1001 Port down", the
            // category is "FW-1001" and desc becomes " Port down", keeping its leading space.
            int dashIndex = desc.indexOf("-");
            if (dashIndex < 1) {
                categ = "";
            } else {
                int spaceIndex = desc.indexOf(" ", dashIndex);
                if (spaceIndex < 1) {
                    categ = "";
                } else {
                    categ = desc.substring(0, spaceIndex);
                    desc = desc.substring(spaceIndex);
                }
            }
        } else {
            // For Audit events, concat source+category e.g., AUDIT-378
            if ((categ != null) && (categ.indexOf("-") < 1)) {
                // For example, source "AUDIT" with category "378" becomes "AUDIT-378"; categories
                // that already contain a dash after their first character are left unchanged.
                categ = source + "-" + categ;
            } else {
                // For events that haven't got category, we return an empty
                // string.
                if (categ == null) {
                    categ = "";
                }
            }
        }

        // Build the list of event data
        ArrayList eventData = new ArrayList(Arrays.asList(m_swName,
                SwitchTimeInfoHandler.getInstance()
                        .getFormatedTime(date, switchZone), levl, desc,
                service, num, count, categ, m_wwn));

        return eventData;
    }

    private void updateModel(ArrayList eventArray) {
        // Passes the key name "WWN" and this switch's WWN, so that only this switch's entries are
        // targeted.
        m_model.replace("WWN", m_wwn, eventArray);
    }
}
