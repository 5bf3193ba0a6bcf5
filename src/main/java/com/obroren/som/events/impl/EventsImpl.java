/*
 * Backs the events interface. The outer object only holds a data section, while the nested data
 * class owns the event list and the switch time fields read from the EVENT_META sub-map.
 */
package com.obroren.som.events.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.events.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsImpl implements
        Events,
        DAO
{

    protected Events.DataType _Data;

    public Events.DataType getData() {
        return _Data;
    }

    public void setData(Events.DataType value) {
        _Data = value;
    }

    /**
     * Does nothing; the builder fills a data section itself and installs it through setData.
     */
    public void mapProperties(Map values) {
    }

    public static class DataTypeImpl implements Events.DataType, DAO {

        protected List _EventList;

        protected String _SwitchTimeZone;

        protected String _SwitchTime;

        /**
         * Creates the list on first access, so getEventList never returns null and repeated calls
         * return the same mutable list.
         */
        protected List _getEventList() {
            if (_EventList == null) {
                _EventList = new ArrayList();
            }
            return _EventList;
        }

        public List getEventList() {
            return _getEventList();
        }

        public String getSwitchTimeZone() {
            return _SwitchTimeZone;
        }

        public void setSwitchTimeZone(String value) {
            _SwitchTimeZone = value;
        }


        public String getSwitchTime() {
            return _SwitchTime;
        }

        public void setSwitchTime(String value) {
            _SwitchTime = value;
        }

        /**
         * Reads only the EVENT_META sub-map; when it is absent both switch fields keep their
         * values. Unlike EventImpl.mapProperties, a null values map throws NullPointerException
         * here.
         */
        public void mapProperties(Map values) {

            Map metaData = (Map) values.get("EVENT_META");
            if (metaData != null) {
                _SwitchTime = (String) metaData.get("SwitchTime");
                _SwitchTimeZone = (String) metaData.get("TimeZone");
            }
        }
    }
}
