package com.obroren.common.ui.components;

import javax.swing.JCheckBox;

/**
 * Check box of the screens: a plain JCheckBox.
 */
public class BCheckBox extends JCheckBox {

    /**
     * Builds a JCheckBox with no text or icon, unchecked.
     */
    public BCheckBox() {
        super();
    }
}
