package com.obroren.common.ui.components;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box of the screens: a plain JComboBox.
 */
public class BComboBox extends JComboBox {

    public BComboBox(Vector items) {
        super(items);
    }
}
