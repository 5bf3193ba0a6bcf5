package com.obroren.web.port.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Test;

public class PortConfirmationStepTest {

    /**
     * A one-port model with no switch and no session behind it, so any write to the switch fails.
     */
    private static PortWizardModel modelWithOnePort() {
        Slot slot = new Slot(1, 0);
        Switch sw = new Switch(1, 0, new Slot[] {slot});
        slot.setSwitch(sw);
        Port port = new Port(1, 3, "port3", 3, slot);
        port.setProtocol("FC");
        PortWizardModel model = new PortWizardModel();
        model.setSelectedPort(port);
        return model;
    }

    /**
     * Collects label texts through nested containers, joined with no separator.
     */
    private static String labelTexts(Container c) {
        StringBuffer buf = new StringBuffer();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                buf.append(((JLabel) child).getText());
            } else if (child instanceof Container) {
                buf.append(labelTexts((Container) child));
            }
        }
        return buf.toString();
    }

    /** Next on the confirmation step saves; the report step shows what came of it. */
    @Test
    public void nextSavesAndTheReportShowsTheResult() throws Exception {
        // The same two steps serve both cases, so each setPreviousStepInfo has to replace the
        // earlier model.
        PortConfirmationStep confirm = new PortConfirmationStep(null, "Confirmation", "Confirmation");
        PortConfigurationReportStep report = new PortConfigurationReportStep(null, "Report");

        // nothing changed: nothing is written and the save counts as done
        PortWizardModel model = modelWithOnePort();
        confirm.setPreviousStepInfo(model);
        confirm.preNextStep();
        assertTrue(model.getPostStatus());
        report.setPreviousStepInfo(confirm.getCurrentStepInfo());
        assertTrue(labelTexts(report).contains("saved to the switch"));

        // a change that cannot be written (no session): the wizard goes on and reports the failure
        model = modelWithOnePort();
        // The only change, which makes the save try a write that fails.
        model.setEstimatedDistance("20");
        confirm.setPreviousStepInfo(model);
        confirm.preNextStep();
        assertFalse(model.getPostStatus());
        report.setPreviousStepInfo(confirm.getCurrentStepInfo());
        assertTrue(labelTexts(report).contains("Failed to save the port configuration."));
    }
}
