/*
 * Turns a two-level map into an event batch. The EVENT_META section supplies switch time and time
 * zone. Every other entry except SWITCH_INFORMATION is treated as one event's property map and
 * appended in the key set's iteration order.
 */
package com.obroren.som.events.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.events.WrapEvents;
import com.obroren.tm.http.DAOBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventsBuilderImpl implements DAOBuilder
{
    public EventsBuilderImpl()
    {
    }

    public DAO build(Map values)
    {
        WrapEvents events = new WrapEvents();

        EventsImpl.DataTypeImpl data = new EventsImpl.DataTypeImpl();
        // Fills only the switch time fields; the event list starts empty and the loop below
        // appends to the same list object.
        data.mapProperties(values);

        List eventList = data.getEventList();

        // every entry except the meta and switch sections is one event
        Set nameSet = values.keySet();
        for (Iterator it = nameSet.iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.equals("SWITCH_INFORMATION")) {
                continue;
            }
            if (key.equals("EVENT_META")) {
                continue;
            }

            EventImpl event = new EventImpl();

            Map mpProps = (Map) values.get(key);
            // Entries with a null value are skipped; a value that is not a Map fails the cast
            // above with ClassCastException.
            if (mpProps != null) {
                event.mapProperties(mpProps);

                eventList.add(event);
            }
        }

        events.setData(data);

        return events;
    }
}
