package host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/** The windows that the applet host and the page window open in a test, and their components. */
public class OpenWindows {

    /**
     * The first component that matches, in a visible frame whose title ends so; waits up to 30
     * seconds for it.
     */
    public static Component await(String title, Predicate<Component> which) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Frame f : Frame.getFrames()) {
                Component c = f.isVisible() && f.getTitle().endsWith(title)
                    ? find(((JFrame) f).getContentPane(), which) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + title);
    }

    /** Whether a component is a button or a label of that text. */
    public static Predicate<Component> text(String text) {
        return c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
            || c instanceof JLabel && text.equals(((JLabel) c).getText());
    }

    /** The first component in the container that matches, or null. */
    public static Component find(Container container, Predicate<Component> which) {
        for (Component c : container.getComponents()) {
            if (which.test(c)) {
                return c;
            }
            Component inner = c instanceof Container ? find((Container) c, which) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
