package com.obroren.common.ui.components;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Label whose text wraps at word boundaries to the width it is given.
 */
public class BFlexTextLabel extends JTextArea {

    public BFlexTextLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        // The label font and no border make the area read like a JLabel rather than a text field.
        setFont(UIManager.getFont("Label.font"));
        setBorder(null);
    }
}
