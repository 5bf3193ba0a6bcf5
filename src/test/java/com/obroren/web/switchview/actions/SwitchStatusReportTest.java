package com.obroren.web.switchview.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.jnlp.ServiceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.PageWindow;
import host.WebStart;
import standin.StandInSession;
import standin.SwitchState;

/**
 * The main window's Status, started as Web Start starts the program: the switch report that the
 * switch serves opens in a window, showing the switch's name.
 */
public class SwitchStatusReportTest {

    @BeforeClass
    public static void startSwitch() throws Exception {
        SwitchState state = new SwitchState();
        // A distinctive name makes the report title traceable to this state.
        state.name = "reportsw7";
        URL peer = StandInSession.start(state);
        StandInSession.login();
        ServiceManager.setServiceManagerStub(new WebStart(peer));
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void statusOpensTheSwitchReportOfTheSwitch() throws Exception {
        SwitchExplorerApplet context = new SwitchExplorerApplet();
        // The application flag and the WebStarted parameter make Status take the Web Start path.
        context.setApplication(true);
        context.setParameter("WebStarted", "true");
        context.setSwitchModel(new SwitchModel());

        new SwitchGeneralActionHandler(context, false).actionPerformed(new ActionEvent(this, 0, "Status"));

        PageWindow report = null;
        // The report opens asynchronously. This waits up to 100 × 100 ms, about 10 s, and the last
        // visible PageWindow found wins.
        for (int i = 0; i < 100 && report == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof PageWindow && f.isVisible()) {
                    report = (PageWindow) f;
                }
            }
        }
        assertNotNull("no page window opened", report);
        // The title is "Switch Report: " plus the name set on the state.
        assertEquals("Switch Report: reportsw7", report.getTitle());
    }
}
