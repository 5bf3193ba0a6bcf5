package com.obroren.web.port.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The allowed port types of the port configuration wizard against the switch stand-in, started in
 * this process and logged in to behind the license check: the wizard opens with the types the
 * switch allows the port, and the types chosen in it are kept by the switch; so is the long
 * distance level chosen on its FC parameters step, and the fill word chosen there for several
 * ports at once.
 */
public class ConfigurePortParameterStepStandInTest {

    private static SwitchState state = new SwitchState();

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(state));
        StandInSession.login();
        // The session is registered with AccessController before any wizard step is built.
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static ConfigurePortParameterStep openStep(Port port) {
        PortWizardModel model = new PortWizardModel();
        model.setSelectedPort(port);
        ConfigurePortParameterStep step = new ConfigurePortParameterStep(null, "Specify Ports Parameters",
            "Specify Ports Parameters");
        step.setPreviousStepInfo(model);
        // The model is set before init, as the wizard does it.
        step.init();
        return step;
    }

    /** Next on the step, then the save of the wizard's confirmation. */
    private static void save(ConfigurePortParameterStep step) throws Exception {
        step.preNextStep();
        new PortWizardController().savePorts(((PortWizardModel) step.getCurrentStepInfo()).getSelectedPorts(),
            true, false);
    }

    private static Port readPort(int number) {
        return AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(number);
    }

    @Test
    public void theWizardShowsTheAllowedPortTypesAndTheSwitchKeepsTheChosenOnes() throws Exception {
        Port port = readPort(2);
        ConfigurePortParameterStep step = openStep(port);
        // All three types start selected, so port 2 begins with E, F and L allowed.
        assertTrue(step.m_chkb_EPort.isEnabled());
        assertTrue(step.m_chkb_EPort.isSelected() && step.m_chkb_FPort.isSelected()
            && step.m_chkb_LPort.isSelected());

        // F and L without E
        step.m_chkb_EPort.setSelected(false);
        save(step);
        // Read again so the assertions see what the switch kept, not the Port object the step
        // changed.
        port = readPort(2);
        assertEquals("F-Port,L-Port", port.getAllowPortType());
        assertTrue(state.port(2).ePortDisabled);
        // The step is reopened from the re-read port; the changes below are made on it, with E
        // already cleared.
        step = openStep(port);
        assertFalse(step.m_chkb_EPort.isSelected());
        assertTrue(step.m_chkb_FPort.isSelected() && step.m_chkb_LPort.isSelected());

        // F alone: the port is locked as a G-Port with E disabled
        step.m_chkb_LPort.setSelected(false);
        save(step);
        assertEquals("F-Port", readPort(2).getAllowPortType());
        assertTrue(state.port(2).gLocked);
    }

    @Test
    public void theLongDistanceLevelChosenInTheWizardIsKeptByTheSwitch() throws Exception {
        PortWizardModel model = new PortWizardModel();
        model.setSelectedPort(readPort(3));
        FcParameterInputStep step = new FcParameterInputStep(null, "Specify FC Parameters", model);
        step.cmbMaxDis.setSelectedItem("LE:<=10 Km");
        step.preNextStep();
        new PortWizardController().savePorts(model.getSelectedPorts(), true, false);
        // The level "LE:<=10 Km" is kept by the switch as link distance "3".
        assertEquals("3", readPort(3).getLinkDistance());

        // opened again, the step shows the port's level
        model = new PortWizardModel();
        // A new model from a re-read port, so the combo shows the switch's value and not the first
        // step's selection.
        model.setSelectedPort(readPort(3));
        assertEquals("LE:<=10 Km", new FcParameterInputStep(null, "", model).cmbMaxDis.getSelectedItem());
    }

    @Test
    public void theFillWordChosenForSeveralPortsIsKeptByTheSwitchForEachOfThem() throws Exception {
        PortWizardModel model = new PortWizardModel();
        model.setSelectedPorts(new ArrayList<Port>(Arrays.asList(readPort(4), readPort(5))));
        FcParameterInputStep step = new FcParameterInputStep(null, "Specify FC Parameters", model);
        step.fillwordCombo.setSelectedItem("ARBFF-ARBFF(1)");
        step.preNextStep();
        new PortWizardController().savePorts(model.getSelectedPorts(), true, false);

        // Each port is checked on its own, so a fill word written to only the first port would
        // fail.
        for (int number = 4; number <= 5; number++) {
            model = new PortWizardModel();
            model.setSelectedPort(readPort(number));
            assertEquals("port " + number, "ARBFF-ARBFF(1)",
                new FcParameterInputStep(null, "", model).fillwordCombo.getSelectedItem());
        }
    }
}
