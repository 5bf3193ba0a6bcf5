package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.BrcdException;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Timer;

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
 * and the port is brought back online all the same. Once the port's wizard closes, the switch
 * refresher reads the switch again, so the view shows the port's new allowed types.
 */
public class PortWizardControllerTest {

    private static SwitchState state = new SwitchState();

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(state));
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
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
        // Port 7 starts offline; the last test uses it as the offline port.
        assertFalse(readPort(7).isPortEnabled());
        Port port = readPort(0);
        assertTrue(port.isPortEnabled());
        assertEquals("4", port.getSpeed());

        int first = state.events.size();
        port.setPortSpeed(2, true, true);
        new PortWizardController().savePorts(new ArrayList<Port>(Arrays.asList(port)), true, false);
        // The speed is written only between the disable and the enable.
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
        // No speed entry for the refused write, yet the port is still enabled again.
        assertEquals(Arrays.asList("Port 0 is disabled.", "Port 0 is enabled."), eventsFrom(first));
        port = readPort(0);
        assertEquals("2", port.getSpeed());
        assertTrue(port.isPortEnabled());
    }

    @Test
    public void aPortWithoutChangesDoesNotStopTheSaveOfTheNextSelectedPort() throws Exception {
        // The unchanged port comes first in the list; the save must go on to port 2.
        Port unchanged = readPort(1);
        Port changed = readPort(2);
        changed.setPortSpeed(2, true, true);
        new PortWizardController().savePorts(new ArrayList<Port>(Arrays.asList(unchanged, changed)), true, false);
        assertEquals("2", readPort(2).getSpeed());
    }

    @Test
    public void onceTheWizardClosesTheSwitchRefresherShowsThePortsNewAllowedTypes() throws Exception {
        // Port Admin shows the port, an offline one, and starts the switch refresher
        GeneralVAImpl view = new GeneralVAImpl();
        view.setModel(readPort(7));
        view.restartRefresher();
        // the port takes new allowed types on the switch, as the wizard's Finish sets them
        state.port(7).ePortDisabled = true;
        // Closes the wizard's dialog as soon as it shows, so the call below does not wait on a
        // user.
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PortWizardDlg && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        closer.start();
        new GeneralActionListener(view).actionPerformed(new ActionEvent(view, 0, "EditConfiguration"));
        closer.stop();
        String types = null;
        // Up to 50 × 100 ms. Read through getSwitch(false), not readPort's getSwitch(true), so
        // only the refresher's read can bring the new types.
        for (int i = 0; i < 50 && !"F-Port,L-Port".equals(types); i++) {
            Thread.sleep(100);
            types = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(0).getPort(7).getAllowPortType();
        }
        assertEquals("F-Port,L-Port", types);
    }
}
