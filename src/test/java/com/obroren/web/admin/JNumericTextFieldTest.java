package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;

import com.obroren.web.common.SwitchContextIf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * JNumericTextField as a user types into it, with a context that keeps the range messages the
 * field gives.
 */
public class JNumericTextFieldTest {

    @Test
    public void aValueIsTypedPastTheMinimumAndADigitPastTheMaximumIsTakenOut() throws Exception {
        final List<Object> messages = new ArrayList<Object>();
        final JNumericTextField field = new JNumericTextField((SwitchContextIf) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { SwitchContextIf.class }, (proxy, method, args) -> {
                if (method.getName().equals("setQuickHelp")) {
                    messages.add(args[0]);
                }
                return null;
            }), 10, 100);
        // typed on the event thread, whose range dialog keeps the events flowing while it is open
        SwingUtilities.invokeLater(() -> {
            field.setText("5");
            field.replaceSelection("0");
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("50", field.getText());
        assertEquals(0, messages.size());
        SwingUtilities.invokeLater(() -> field.replaceSelection("0"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("50", field.getText());
        assertEquals(1, messages.size());
    }
}
