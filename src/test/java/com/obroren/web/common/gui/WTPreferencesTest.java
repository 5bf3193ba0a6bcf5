package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

public class WTPreferencesTest {

    private static final String KEY = "wtpreferences.test.tab";

    @After
    public void removeKey() {
        WTPreferences.getInstance().getPreferences().remove(KEY);
    }

    @Test
    public void aSavedTabComesBackAsIndexDotTitleAndNothingSavedAsEmpty() {
        WTPreferences prefs = WTPreferences.getInstance();
        JTabbedPane pane = new JTabbedPane();
        pane.addTab("FC Ports", new JPanel());
        pane.addTab("IP Routes", new JPanel());

        prefs.getPreferences().remove(KEY);
        assertEquals("", prefs.restoreTab(pane, KEY));

        pane.setSelectedIndex(1);
        prefs.saveTab(pane, KEY);
        assertEquals("1.IP Routes", prefs.restoreTab(new JTabbedPane(), KEY));
    }
}
