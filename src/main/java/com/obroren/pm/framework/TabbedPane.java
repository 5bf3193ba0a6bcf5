/*
 * Tabbed pane that installs TabbedPaneUI and recolours its tabs whenever a tab is added through
 * these addTab overloads or the selection changes. It listens to its own change events, so every
 * new selection repaints the colours.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane that colors the selected tab differently.
 *
 */
public class TabbedPane extends JTabbedPane implements ChangeListener {

    public TabbedPane() {
        setUI(new TabbedPaneUI());
        this.addChangeListener(this);
        
        setBackground(ColorAndFont.COOL_TAB_PANE_BG);
    }

    public void addTab(String name, Component comp) {
        super.addTab(name, comp);
        resetTabColors();
    }

    public void addTab(String name, Icon icon, Component comp) {
        super.addTab(name, icon, comp);
        resetTabColors();
    }

    public void addTab(String name, Icon icon, Component comp, String str) {
        super.addTab(name, icon, comp, str);
        resetTabColors();
    }

    /**
     * The selected tab gets the selected foreground and background; every other tab gets the plain
     * pair. With no tabs the loop does nothing.
     */
    public void resetTabColors() {
     for (int i = 0; i < getTabCount(); i++) {
        setForegroundAt(
         i,
         i == getSelectedIndex() ?
         ColorAndFont.COOL_TAB_PANE_SEL_FG :
         ColorAndFont.COOL_TAB_PANE_FG
        );

        setBackgroundAt(
         i,
         i == getSelectedIndex() ?
         ColorAndFont.COOL_TAB_PANE_SEL_BG :
         ColorAndFont.COOL_TAB_PANE_BG
        );
     }
    }

    // ChangeListener overrides
    public void stateChanged(ChangeEvent ev) {
        resetTabColors();
    }

    
}
