package com.obroren.common.ui.components;

import javax.swing.JLabel;

/**
 * Label of the screens: a plain JLabel.
 */
public class BLabel extends JLabel {

    public BLabel(String text) {
        super(text);
    }
}
