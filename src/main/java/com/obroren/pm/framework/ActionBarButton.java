package com.obroren.pm.framework;

import com.obroren.common.ui.components.BButton;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * A button of a page's action bar. Its mnemonic is the first letter of its text while mnemonics
 * are enabled; enableMnemonics affects the buttons made afterwards.
 */
public class ActionBarButton extends BButton {

    /**
     * Static, so shared by every button. Changing it affects only buttons made afterwards, because
     * init reads it once.
     */
    private static boolean m_mnemonicsEnabled = true;

    public static void enableMnemonics(boolean enable) {
        m_mnemonicsEnabled = enable;
    }

    public ActionBarButton(ImageIcon icon, String text, ActionListener listener) {
        super(icon);
        setText(text);
        init(listener);
    }

    public ActionBarButton(String text, String toolTip, ActionListener listener) {
        super(text);
        // A null or empty tool tip leaves the button without one.
        if (toolTip != null && toolTip.length() > 0) {
            setToolTipText(toolTip);
        }
        init(listener);
    }

    private void init(ActionListener listener) {
        String text = getText();
        if (m_mnemonicsEnabled && text != null && text.length() > 0) {
            // Whatever the first character is, it is used: "Apply" gets A. Two buttons starting
            // with the same letter share a mnemonic.
            setMnemonic(text.charAt(0));
        }
        if (listener != null) {
            addActionListener(listener);
        }
    }
}
