package com.obroren.common.ui.panel;

import com.obroren.web.switchexplorer.gui.GradientBkPanel;

import java.awt.LayoutManager;

import javax.swing.UIManager;

/**
 * Title bar background: a gradient from the selection colour on the left, fading to the right.
 */
public class GradientPanel extends GradientBkPanel {

    public GradientPanel(LayoutManager layout) {
        super(layout);
        // This is the look and feel's text selection background; TitledPanel draws its label in
        // the matching textHighlightText colour.
        setBackground(UIManager.getColor("textHighlight"));
    }
}
