package com.obroren.web.switchview;

import static org.junit.Assert.assertSame;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The switch view's status button: the images it loads from the switch leave the icon of the
 * status its model holds.
 */
public class StatusViewTest {

    @Test
    public void theImagesLoadedWhileTheSwitchIsDownLeaveTheDownIcon() throws Exception {
        StatusView view = new StatusView();
        view.getModel().setStatus(StatusModel.STATUS_DOWN);
        // told as the switch view's parser tells it
        view.getModel().dataChanged(null);
        SwingUtilities.invokeAndWait(() -> { });
        Icon down = view.getButton().getIcon();
        view.setImageUrl(new URL("http://127.0.0.1/"));
        assertSame("the down switch shows the healthy image", down, view.getButton().getIcon());
    }
}
