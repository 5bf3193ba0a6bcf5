package com.obroren.common.ui.components;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that can be made to look like a link: no border and no filled area, with a hand cursor.
 * Its text color is left to the caller.
 */
public class BButton extends JButton {

    public BButton() {
        super();
    }

    public BButton(String text) {
        super(text);
    }

    public BButton(Icon icon) {
        super(icon);
    }

    public BButton(Action action) {
        super(action);
    }

    public void makeLinkable() {
        makeLinkable(true);
    }

    /**
     * Gives the button the link look, or with false the look of a plain button back.
     */
    public void makeLinkable(boolean linkable) {
        // The link look drops the border, the filled area and the focus mark; false gives all
        // three back.
        setBorderPainted(!linkable);
        setContentAreaFilled(!linkable);
        setFocusPainted(!linkable);
        // A null cursor makes the button show its parent's cursor again.
        setCursor(linkable ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    }
}
