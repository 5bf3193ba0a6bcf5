package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The row of buttons at the top of a page. The buttons sit on the left in their order; with a
 * close button, the last button is the close button and sits apart on the right.
 */
public class ActionBar extends JPanel {

    public ActionBar(ActionBarButton[] buttons, boolean hasCloseButton) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(ColorAndFont.PAGE_BG);

        // The close button is kept out of the loop so that it can go after the glue.
        int last = hasCloseButton ? buttons.length - 1 : buttons.length;
        for (int i = 0; i < last; i++) {
            add(buttons[i]);
            add(Box.createHorizontalStrut(5));
        }
        // The glue pushes a close button to the right edge. Without one, it only fills the space
        // left over.
        add(Box.createHorizontalGlue());
        // An empty array with hasCloseButton makes last -1, so the loop adds nothing, and this
        // guard adds nothing either.
        if (hasCloseButton && buttons.length > 0) {
            add(buttons[buttons.length - 1]);
        }
    }
}
