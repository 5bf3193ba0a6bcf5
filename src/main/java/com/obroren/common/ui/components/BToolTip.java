package com.obroren.common.ui.components;

import javax.swing.JToolTip;

/**
 * Tool tip that can be given a fixed width, at which its text wraps.
 */
public class BToolTip extends JToolTip {

    private int fixedWidth;

    public void setFixedWidth(int width) {
        fixedWidth = width;
    }

    /**
     * With a fixed width the text is shown as HTML of that width, so Swing wraps it.
     */
    public void setTipText(String tipText) {
        // A width of zero or below turns wrapping off, and text that is already HTML is left as it
        // is.
        if (fixedWidth > 0 && tipText != null && !tipText.startsWith("<html>")) {
            tipText = "<html><body style='width:" + fixedWidth + "px'>" + tipText;
        }
        super.setTipText(tipText);
    }
}
