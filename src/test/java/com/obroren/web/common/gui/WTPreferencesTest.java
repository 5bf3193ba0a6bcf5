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
        // Removed after each test so that no test sees a tab another one saved.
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
        // Read into an empty pane, so "index.title" comes from the saved value, not from the pane.
        assertEquals("1.IP Routes", prefs.restoreTab(new JTabbedPane(), KEY));
    }

    @Test
    public void aTabSavedByTitleIsFoundAgainElseTheDefaultTitleElseTheSelection() {
        WTPreferences prefs = WTPreferences.getInstance();
        JTabbedPane pane = new JTabbedPane();
        pane.addTab("Switch", new JPanel());
        pane.addTab("Network", new JPanel());
        pane.addTab("User", new JPanel());

        prefs.saveTabPreferences(pane, KEY, 2);
        JTabbedPane other = new JTabbedPane();
        other.addTab("User", new JPanel());
        other.addTab("Switch", new JPanel());
        // Index 2 saves the title "User", which is found at 0 in the other pane.
        assertEquals(0, prefs.getTabPreferenceIndex(other, KEY, "Switch"));

        prefs.saveTabPreferences(pane, KEY, 1);
        // "Network" is not in the other pane, so the default title "Switch" is used.
        assertEquals(1, prefs.getTabPreferenceIndex(other, KEY, "Switch"));
        other.setSelectedIndex(0);
        // Neither the saved nor the default title is present, so the selected index is returned.
        assertEquals(0, prefs.getTabPreferenceIndex(other, KEY, "Trace"));
    }
}
