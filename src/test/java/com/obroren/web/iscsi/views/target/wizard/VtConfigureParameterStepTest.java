package com.obroren.web.iscsi.views.target.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.gui.wizard.ValidationError;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class VtConfigureParameterStepTest {

    private VtConfigureParameterStep step;

    /** Types the text, key by key, into the name field of a new VT's step at the caret. */
    private String type(final int caret, final String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            step = (VtConfigureParameterStep) VtWizardStepFactory.createVTConfigurationParameterStep(
                new VtWizardDlg(null, "VT Configuration Wizard", ""), new VtWizardModel());
            step.vtNameTxt.setCaretPosition(caret);
        });
        for (char c : text.toCharArray()) {
            SwingUtilities.invokeAndWait(() -> step.vtNameTxt.replaceSelection(String.valueOf(c)));
        }
        return step.vtNameTxt.getText().trim();
    }

    @Test
    public void newVtNameMustFollowTheIqnFormat() throws Exception {
        // a click past the blank date puts the caret after "iqn.    -  ."
        assertEquals("iqn.    -  .disk1", type(12, "disk1"));
        try {
            step.validateInput();
            fail("a name without its date was accepted");
        } catch (ValidationError e) {
            assertTrue(e.getErrMsg().startsWith("Invalid IQN Name."));
            assertNull(step.myObject.getVT().getIqnName());
        }

        assertEquals("iqn.2006-01.disk1", type(4, "200601disk1"));
        try {
            step.validateInput();
            fail("a VT without LUN passed");
        } catch (ValidationError e) {
            assertEquals(" VT without single LUN mapped cannot be created.", e.getErrMsg());
            assertEquals("iqn.2006-01.disk1", step.myObject.getVT().getIqnName());
        }
    }
}
