package com.obroren.web.port.view;

import javax.swing.JSplitPane;

/**
 * Single shared split pane for the VE / VEx ports view: the port tree on the left and the view of
 * the selected object on the right.
 */
public class VEPortSplitPane extends JSplitPane {

    private static VEPortSplitPane m_instance = null;

    /**
     * Private: only getInstance creates the pane, and it creates it once.
     */
    private VEPortSplitPane() {
        setOneTouchExpandable(true);
    }

    /**
     * Lazy and unsynchronized, like the other port split panes; the divider is set only when the
     * instance is created.
     */
    public static VEPortSplitPane getInstance() {
        if (m_instance == null) {
            m_instance = new VEPortSplitPane();
            // The divider starts at 150 px. Later moves by the user are kept because it is never
            // set again.
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

    /**
     * The tab title; the port views look the tab up by it.
     */
    public String toString() {
        return "VE / VEx Ports";
    }
}
