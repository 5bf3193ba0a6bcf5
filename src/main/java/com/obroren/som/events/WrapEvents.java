/*
 * Extends the event batch with a helper that turns event time strings into dates.
 */
package com.obroren.som.events;

import com.obroren.som.events.impl.EventsImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WrapEvents extends EventsImpl {

    private static final String TS_FORMAT = "MMddyyyy HHmmss";

    /**
     * Each call builds its own formatter, so concurrent callers share no parser state; text that
     * does not match the pattern throws from parse.
     */
    public static Date formatEventTime(String strTime) throws Exception {
        return new SimpleDateFormat(TS_FORMAT).parse(strTime);
    }
}
