package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.BrcdException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Port administration against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 and logged in to behind the license check: the ports are read through the switch
 * factory, and the port wizard's save takes a port offline, writes its new speed and brings it
 * back online, so that the next read shows the speed; a speed the switch refuses fails the save,
 * and the port is brought back online all the same.
 */
public class PortWizardControllerTest {

    private static SwitchState state = new SwitchState();

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(state));
        StandInSession.login();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static Port readPort(int number) {
        return AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(number);
    }

    /** The messages of the switch's event log from the given entry on. */
    private static List<String> eventsFrom(int first) {
        List<String> messages = new ArrayList<String>();
        List<SwitchState.Event> events = state.events;
        for (int i = first; i < events.size(); i++) {
            messages.add(events.get(i).message);
        }
        return messages;
    }

    @Test
    public void aSavedPortIsTakenOfflineForTheWriteAndBroughtBackEvenWhenTheWriteFails() throws Exception {
        assertFalse(readPort(7).isPortEnabled());
        Port port = readPort(0);
        assertTrue(port.isPortEnabled());
        assertEquals("4", port.getSpeed());

        int first = state.events.size();
        port.setPortSpeed(2, true, true);
        new PortWizardController().savePorts(new ArrayList<Port>(Arrays.asList(port)), true, false);
        assertEquals(Arrays.asList("Port 0 is disabled.", "Port 0 speed set to 2 Gbps.", "Port 0 is enabled."),
            eventsFrom(first));
        port = readPort(0);
        assertEquals("2", port.getSpeed());
        assertTrue(port.isPortEnabled());

        first = state.events.size();
        port.setPortSpeed(8, true, true);
        try {
            new PortWizardController().savePorts(new ArrayList<Port>(Arrays.asList(port)), true, false);
            fail("the switch took a speed its port does not support");
        } catch (BrcdException e) {
            // the switch refused the speed
        }
        assertEquals(Arrays.asList("Port 0 is disabled.", "Port 0 is enabled."), eventsFrom(first));
        port = readPort(0);
        assertEquals("2", port.getSpeed());
        assertTrue(port.isPortEnabled());
    }
}
