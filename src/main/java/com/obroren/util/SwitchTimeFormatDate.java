/*
 * Pairs a Date with a TimeZone so that toString shows the instant in that zone through the shared
 * SwitchTimeInfoHandler formatter, while getDate, equals and hashCode use only the Date.
 */
package com.obroren.util;

import com.obroren.web.common.SwitchTimeInfoHandler;

import java.util.Date;
import java.util.TimeZone;

public class SwitchTimeFormatDate {

    Date date;
    TimeZone tz;

    public SwitchTimeFormatDate(Date date, TimeZone tz) {
        this.date = date;
        this.tz = tz;
    }

    /**
     * Formats again on each call, so the text follows the handler's current format.
     */
    public String toString(){
        return SwitchTimeInfoHandler.getInstance().getFormatedTime(date,tz);
    }

    public Date getDate(){
        return date;
    }

    /**
     * Equality ignores the time zone, and hashCode follows the same rule.
     */
    public boolean equals(Object inst){

        if(!(inst instanceof SwitchTimeFormatDate)){
            return false;
        }
        SwitchTimeFormatDate dateInst = (SwitchTimeFormatDate)inst;
        // A null date makes equals and hashCode throw NullPointerException.
        return date.equals(dateInst.date);
    }

    public int hashCode(){
        return date.hashCode();
    }
}
