package com.obroren.common.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The progress window as the programs drive it while they load, from a thread of their own.
 */
public class BProgressWindowTest {

    private BProgressWindow window = new BProgressWindow("Please wait ...", "Web Tools", null);

    @After
    public void close() {
        // Stopping after each test keeps windows from piling up across tests.
        window.stop();
    }

    private static <T> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            // The cast to JLabel happens only when text is given, so text is passed only when
            // looking for labels.
            if (type.isInstance(c) && (text == null || text.equals(((JLabel) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void stepsAreCountedUpToTheMaximumUntilStop() {
        JProgressBar bar = find(window.getContentPane(), JProgressBar.class, null);
        window.start(3);
        assertTrue(window.isVisible());
        assertEquals(3, bar.getMaximum());
        assertEquals(0, bar.getValue());
        // Five steps against a maximum of 3 stop at 3.
        for (int i = 0; i < 5; i++) {
            window.increaseProgress();
        }
        assertEquals(3, bar.getValue());
        // setProgress can move the bar backwards.
        window.setProgress(1);
        assertEquals(1, bar.getValue());
        window.stop();
        assertFalse(window.isVisible());
    }

    @Test
    public void activityReplacesTheMessage() throws Exception {
        JLabel label = find(window.getContentPane(), JLabel.class, "Please wait ...");
        window.start(2);
        window.setActivity("Loading Switch Explorer");
        // The message is changed through the event queue, and this empty call waits for that
        // change to run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("Loading Switch Explorer", label.getText());
    }

    @Test
    public void indeterminateBarLastsUntilTheNextStart() {
        JProgressBar bar = find(window.getContentPane(), JProgressBar.class, null);
        window.startIndeterminate();
        assertTrue(window.isVisible());
        assertTrue(bar.isIndeterminate());
        window.stop();
        // A new start turns the indeterminate bar off and takes the new maximum.
        window.start(2);
        assertTrue(window.isVisible());
        assertFalse(bar.isIndeterminate());
        assertEquals(2, bar.getMaximum());
    }
}
