package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SwitchStandIn;
import standin.SwitchState;

/**
 * A main that opens Switch Explorer on a tab of its own (Name Server), started against the switch
 * stand-in in this process on a free port of 127.0.0.1, logged in through its login dialog behind
 * the web license checks by this test's own handlers.
 */
public class OwnTabStartStandInTest {

    private static SwitchStandIn standIn;
    private static Field loginHandler, transportHandler;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // A fresh home directory, so preferences saved by earlier runs cannot change which tab
        // opens.
        System.setProperty("user.home", Files.createTempDirectory("owntab").toString());
        standIn = new SwitchStandIn(new SwitchState());
        System.setProperty("urlPort", String.valueOf(standIn.start(0)));
        // Each of the two LicenseHandler classes keeps its own static instance, and both are
        // replaced with handlers that answer true.
        loginHandler = com.obroren.web.common.license.LicenseHandler.class.getDeclaredField("instance");
        loginHandler.setAccessible(true);
        loginHandler.set(null, new com.obroren.web.common.license.LicenseHandler() {
            public boolean hasWebLicense(com.obroren.web.net.Response response) {
                return true;
            }
        });
        transportHandler = com.obroren.wtcommon.license.LicenseHandler.class.getDeclaredField("instance");
        transportHandler.setAccessible(true);
        transportHandler.set(null, new com.obroren.wtcommon.license.LicenseHandler() {
            public boolean hasWebLicense(com.obroren.wtcommon.net.Response response) {
                return true;
            }
        });
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        // Setting the static fields back to null keeps these handlers from reaching other tests in
        // the same JVM.
        loginHandler.set(null, null);
        transportHandler.set(null, null);
        standIn.stop();
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // A text match casts to AbstractButton, so text may be given only when searching for
            // buttons.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Window window(Class<? extends Window> type, String title) throws InterruptedException {
        // Polls up to 600 times at 100 ms, about one minute. On timeout it returns null, and the
        // caller then fails on its first use.
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                // Windows that are neither Dialog nor Frame get an empty title, so only an empty
                // search title can match them.
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : "";
                if (type.isInstance(w) && w.isShowing() && t.contains(title)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void theNameServerMainOpensOnTheNameServerTab() throws Exception {
        // main is queued with invokeLater, which leaves this thread free to wait for the login
        // dialog.
        SwingUtilities.invokeLater(() -> com.obroren.web.zoning.NameServerApplet_SS.main(new String[] { "127.0.0.1" }));
        // the login dialog of the program's start
        final Window login = window(Frame.class, "Please Login");
        // The fields are filled and OK is clicked on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            find(login, JTextField.class, null).setText("admin");
            find(login, JPasswordField.class, null).setText("password");
            find(login, AbstractButton.class, "OK").doClick();
        });
        // the frame shows once the saved preferences are restored and the tab is started
        JFrame frame = (JFrame) window(JFrame.class, "Web Tools");
        Thread.sleep(1000);
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
        assertEquals("Name Server", tabs.getTitleAt(tabs.getSelectedIndex()));
    }
}
