/*
 * Describes a batch of events: one data section holding the event list plus switch time and
 * time-zone strings.
 */
package com.obroren.som.events;

import java.util.List;

public interface Events {

    DataType getData();
    void setData(DataType value);


    public interface DataType {

        List getEventList();

        String getSwitchTimeZone();
        void setSwitchTimeZone(String value);

        String getSwitchTime();
        void setSwitchTime(String value);
    }
}
