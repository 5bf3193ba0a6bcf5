package com.obroren.common.gui.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date that shows itself in the default date and time format of the locale.
 */
public class DateFormatObject {

    private Date m_date;

    public DateFormatObject(Date date) {
        m_date = date;
    }

    public String toString() {
        // The date is formatted on every call, so the text follows the default locale and time
        // zone in effect at that moment.
        return DateFormat.getDateTimeInstance().format(m_date);
    }
}
