/*
 * Holds one event's properties and fills them either through setters or in one pass from a
 * string-keyed map. The numeric setters also raise a matching has_ flag to record that the value
 * was set explicitly. mapProperties writes the fields directly and leaves every flag untouched, so
 * flags only reflect setter calls.
 */
package com.obroren.som.events.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.events.Event;

import java.util.Map;

public class EventImpl implements
        Event,
        DAO
{

    protected String _Service;

    protected String _Description;

    protected String _Date;

    /**
     * Set true only by setNumber and never cleared; the same holds for the other has_ flags and
     * their setters, so a zero value and an unset one differ only through the flag.
     */
    protected boolean has_Number;

    protected long _Number;

    protected String _Category;

    protected String _Source;

    protected boolean has_SysUptime;

    protected long _SysUptime;

    protected boolean has_Level;

    protected short _Level;

    protected boolean has_Count;

    protected int _Count;

    public String getService() {
        return _Service;
    }

    public void setService(String value) {
        _Service = value;
    }


    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }


    public String getDate() {
        return _Date;
    }

    public void setDate(String value) {
        _Date = value;
    }


    public long getNumber() {
        return _Number;
    }

    public void setNumber(long value) {
        _Number = value;
        has_Number = true;
    }


    public String getCategory() {
        return _Category;
    }

    public void setCategory(String value) {
        _Category = value;
    }


    public String getSource() {
        return _Source;
    }

    public void setSource(String value) {
        _Source = value;
    }


    public long getSysUptime() {
        return _SysUptime;
    }

    public void setSysUptime(long value) {
        _SysUptime = value;
        has_SysUptime = true;
    }


    public short getLevel() {
        return _Level;
    }

    public void setLevel(short value) {
        _Level = value;
        has_Level = true;
    }


    public int getCount() {
        return _Count;
    }

    public void setCount(int value) {
        _Count = value;
        has_Count = true;
    }


    /**
     * A null map leaves every field as it was. Otherwise every field is overwritten, so a key
     * missing from the map sets a string field to null. Numeric values arrive as strings and are
     * converted with 0 passed as the default. A non-string value fails its cast with
     * ClassCastException.
     */
    public void mapProperties(Map values) {

        if (values == null) {
            return;
        }
        // Map keys differ from property names: Service is read as-is, while the others carry an
        // Event prefix, e.g. EventTime feeds _Date and EventLevel feeds _Level.
        _Service = (String) values.get("Service");
        _Description = (String) values.get("EventDescription");
        _Date = (String) values.get("EventTime");
        _Number = ConvertTypeUtil.convertToLong(
                (String) values.get("EventNumber"), 0L);

        _Category = (String) values.get("EventCategory");
        _Source = (String) values.get("EventSource");
        _SysUptime = ConvertTypeUtil.convertToLong(
                (String) values.get("EventSysUptime"), 0L);
        _Level = ConvertTypeUtil.convertToShort(
                (String) values.get("EventLevel"), (short) 0);
        _Count = ConvertTypeUtil.convertToInt(
                (String) values.get("EventCount"), 0);

    }
}
