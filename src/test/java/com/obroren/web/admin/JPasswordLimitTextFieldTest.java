package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;

import com.obroren.web.common.SwitchContextIf;

import java.awt.BorderLayout;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * JPasswordLimitTextField in a window, as a user enters and leaves it, with a context that keeps
 * the quick help the field gives.
 */
public class JPasswordLimitTextFieldTest {

    @Test
    public void enteringTheFieldShowsItsHelpAndLeavingItWithAShortPasswordIsTold() throws Exception {
        final List<Object> help = new CopyOnWriteArrayList<Object>();
        final JPasswordLimitTextField field = new JPasswordLimitTextField((SwitchContextIf) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { SwitchContextIf.class }, (proxy, method, args) -> {
                if (method.getName().equals("setQuickHelp")) {
                    help.add(args[0]);
                }
                return null;
            }), 40);
        field.setQuickHelpText("Enter a password of 8 to 40 characters");
        field.setText("short");
        final JTextField next = new JTextField(10);
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(field, BorderLayout.NORTH);
            frame.getContentPane().add(next, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        });
        for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
            SwingUtilities.invokeAndWait(field::requestFocusInWindow);
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(next::requestFocusInWindow);
        for (int i = 0; i < 100 && help.size() < 2; i++) {
            Thread.sleep(50);
        }
        frame.dispose();
        Object[] told = help.toArray();
        assertEquals(Arrays.asList("Enter a password of 8 to 40 characters", "Invalid Password, must be atleast 8chars."),
            Arrays.asList(told).subList(0, Math.min(2, told.length)));
    }
}
