package com.obroren.common.ui.components;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Text area that comes in its own scroll pane.
 */
public class BTextArea extends JTextArea {

    /**
     * The area sits in this pane from construction; adding the area itself to another container
     * would take it out of the pane.
     */
    private JScrollPane scrollPane = new JScrollPane(this);

    public BTextArea(boolean lineWrap) {
        setLineWrap(lineWrap);
    }

    public void setScrollPanePreferredSize(Dimension size) {
        scrollPane.setPreferredSize(size);
    }

    /**
     * The scroll pane holding the area, which is what goes into a panel.
     */
    public JScrollPane getTextAreaWithCustomHeader() {
        return scrollPane;
    }
}
