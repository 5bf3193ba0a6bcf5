package com.obroren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MapModelTest {

    private final List<MapChangedEvent> events = new ArrayList<MapChangedEvent>();

    @Test
    public void putsSendAddAndChangeEventsToEveryMapListenerButNotForAnUnchangedValue() throws Exception {
        JLabel label = new JLabel("old");
        Map data = new HashMap();
        data.put(label, "old");
        // The label listener sets a JLabel key's text to its new value, and the lambda records
        // every event.
        MapModel model = new MapModel(data, Arrays.asList(new JLabelMapListener(), (MapListener) events::add));

        // The value already stored, so no event is sent.
        model.put(label, "old");
        model.put(label, "new");
        model.put("extra", "1");
        // An empty task waits until the events queued on the event thread have been delivered.
        SwingUtilities.invokeAndWait(() -> { });

        // Two events, because putting the unchanged value sent none.
        assertEquals(2, events.size());
        assertEquals(ModType.CHANGE, events.get(0).getType());
        assertEquals("old", events.get(0).getPreviousValue());
        assertEquals("new", label.getText());
        assertEquals(ModType.ADD, events.get(1).getType());
        assertEquals("extra", events.get(1).getKey());
        assertNull(events.get(1).getPreviousValue());
    }

    @Test
    public void anElementListenerHearsOnlyItsKeysMatchedByElementName() throws Exception {
        MapModelElement name = () -> "switchname";
        MapModelElement domain = () -> "domainid";
        Map data = new HashMap();
        data.put(name, "sw1");
        data.put(domain, "1");
        MapModel model = new MapModel(data, Collections.emptyList());
        // The listener is matched by the element's name "switchname", not by the key object.
        model.addListener(events::add, new Object[] { "switchname" });

        // A change to another element's key is not heard by this listener.
        model.put(domain, "2");
        model.put(name, "sw2");
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, events.size());
        assertSame(name, events.get(0).getKey());
        assertEquals("sw2", events.get(0).getValue());
    }
}
