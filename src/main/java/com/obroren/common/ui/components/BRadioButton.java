package com.obroren.common.ui.components;

import javax.swing.JRadioButton;

/**
 * Radio button of the screens: a plain JRadioButton.
 */
public class BRadioButton extends JRadioButton {

    public BRadioButton(String text) {
        super(text);
    }
}
