package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;

import java.awt.Window;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import host.OpenWindows;
import standin.EzSession;
import standin.SwitchState;

/**
 * The setup wizard's device steps against the switch stand-in, reached behind the web license
 * checks by this test's own handlers.
 */
public class EPWDeviceStepsStandInTest {

    private EZSetupContext start(SwitchState state) throws Exception {
        URL peer = EzSession.start(state);
        EZSetupContext context = new EZSetupContext(peer);
        new EZSetupWizardDlg(null, context);
        return context;
    }

    private EZSetupContext startFourPorts() throws Exception {
        SwitchState state = new SwitchState();
        state.ports.subList(4, 8).clear();
        return start(state);
    }

    @After
    public void stopSwitch() throws Exception {
        EzSession.stop();
    }

    private static Object field(Class<?> type, String name, Object of) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** Waits until a step's polling sleeps between two reads of the connections. */
    private static void awaitPollSleep() throws InterruptedException {
        String task = EPWDeviceConnectStep.UpdateTask.class.getName();
        while (Thread.getAllStackTraces().values().stream().noneMatch(s -> s.length > 1
                   && s[0].getMethodName().equals("sleep") && s[1].getClassName().equals(task))) {
            Thread.sleep(50);
        }
    }

    /** Next on the zone edit wizard's device step ends the step's polling of the connections. */
    @Test
    public void nextEndsTheConnectStepsPolling() throws Exception {
        EZSetupContext context = start(new SwitchState());
        EPWDeviceConnectStep step = new EPWDeviceConnectStep(context, false);
        step.activated();
        EPWDeviceConnectStep.UpdateTask task =
            (EPWDeviceConnectStep.UpdateTask) field(EPWDeviceConnectStep.class, "updateTask", step);
        awaitPollSleep();
        step.preNextStep();
        Vector<?> listeners = (Vector<?>) field(DeviceConnModel.class, "listeners", context.getDeviceConnModel());
        for (int i = 0; i < 400 && listeners.contains(task); i++) {
            Thread.sleep(50);
        }
        assertFalse("the step polls on after Next", listeners.contains(task));
    }

    /** Next on a four-port switch without port types yet gives port 0 to storage, 1 to 3 to hosts. */
    @Test
    public void nextSetsThePortTypesOfAFourPortSwitch() throws Exception {
        EZSetupContext context = startFourPorts();
        EPWDeviceSelectStep step = new EPWDeviceSelectStep(context);
        step.activated();
        ((JComboBox<?>) OpenWindows.find(step, c -> c instanceof JComboBox)).setSelectedItem(3);
        step.preNextStep();
        assertEquals("1,2,3", context.getWTConfig().getInitiatorPortsString());
        assertEquals("0", context.getWTConfig().getTargetPortsString());
    }

    /** Restoring the default ports of a four-port switch gives port 0 to storage, 1 to 3 to hosts. */
    @Test
    public void theDefaultPortsOfAFourPortSwitchAreRestored() throws Exception {
        EZSetupContext context = startFourPorts();
        EPWDeviceConnectStep step = new EPWDeviceConnectStep(context, true, true);
        ((JButton) OpenWindows.find(step, OpenWindows.text(EZSetupConstants.CFG_TYPICAL_ZONING_RESTORE_DEF_ZONE))).doClick();
        assertEquals(2, context.getDeviceConnModel().getPortConns()[3].getDesiredDeviceType());
    }

    /** Next on a switch without licensed ports, with nothing to choose, is refused. */
    @Test(expected = ValidationError.class)
    public void nextIsRefusedOnASwitchWithoutPorts() throws Exception {
        SwitchState state = new SwitchState();
        state.ports.clear();
        EPWDeviceSelectStep step = new EPWDeviceSelectStep(start(state));
        step.activated();
        step.preNextStep();
    }

    /** Next asking more hosts than the ports of a two-slot switch can hold is refused, not spun on. */
    @Test(timeout = 30000, expected = ValidationError.class)
    public void nextIsRefusedWhenTheHostsExceedTheConnections() throws Exception {
        SwitchState state = new SwitchState();
        for (int i = 4; i < 8; i++) {
            state.ports.get(i).slot = 1;
            state.ports.get(i).slotPort = i - 4;
        }
        EPWDeviceSelectStep step = new EPWDeviceSelectStep(start(state));
        step.activated();
        ((JComboBox<?>) OpenWindows.find(step, c -> c instanceof JComboBox)).setSelectedItem(6);
        step.preNextStep();
    }

    /** Next on the setup's device step is refused when the switch turns the port configuration down. */
    @Test(expected = ValidationError.class)
    public void nextIsRefusedWhenTheSwitchRefusesThePorts() throws Exception {
        SwitchState state = new SwitchState();
        EZSetupContext context = start(state);
        EPWDeviceConnectStep step = new EPWDeviceConnectStep(context, true, true);
        context.getDeviceConnModel().getPortConns()[7].setDesiredDeviceType(2);
        state.ports.remove(7);
        new Thread(() -> {
            try {
                Window w = null;
                while (w == null) {
                    Thread.sleep(100);
                    w = Arrays.stream(Window.getWindows()).filter(x -> x instanceof JDialog && x.isShowing()).findFirst().orElse(null);
                }
                SwingUtilities.invokeLater(w::dispose);
            } catch (InterruptedException e) {
            }
        }).start();
        step.preNextStep();
    }
}
