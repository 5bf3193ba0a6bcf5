package com.obroren.pm.framework;

import static org.junit.Assert.assertEquals;

import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

public class TabPageTest {

    private int refreshes;

    @After
    public void stopSwitch() throws Exception {
        SwitchTimeInfoHandler.getInstance().stopService();
        StandInSession.stop();
    }

    /**
     * An event that comes while the current page refreshes makes it refresh once more.
     */
    @Test
    public void anEventDuringARefreshQueuesAnotherOne() throws Exception {
        SwitchTimeInfoHandler.init(StandInSession.start(new SwitchState()));
        final Page page = new Page() {
            public void activated() { }
            public void deactivated() { }
            public PageableObject getPageableObject() { return null; }
            public JComponent getComponent() { return new JPanel(); }
            public String getName() { return "page"; }
            public boolean equals(Page other) { return other == this; }
            public void pageClosed() { }
            public String getHelpId() { return null; }
            public boolean isActive() { return true; }
        };
        final PageableObject object = new PageableObject() {
            public Page makePage() { return page; }
            public JDialog makeDialog() { return null; }
            public ImageIcon getIcon() { return null; }
            public String getNavBarString() { return "page"; }
            public String getName() { return "page"; }
        };
        final TabPage tab = new TabPage(page) {
            public void actionPerformed(ActionEvent ev) { }
            protected void updateDisplay() {
                if (refreshes++ == 0) {
                    handleEvent(0);
                }
            }
            protected void updateControls() { }
            public String getTabName() { return "tab"; }
        };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MainPanel.getInstance().showPage(object);
            }
        });
        tab.handleEvent(0);
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { }
            });
        }
        assertEquals(2, refreshes);
    }
}
