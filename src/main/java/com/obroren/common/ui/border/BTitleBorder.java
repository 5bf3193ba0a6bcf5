package com.obroren.common.ui.border;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Thin line framing a title bar and the content under it.
 */
public class BTitleBorder extends LineBorder {

    public BTitleBorder() {
        // The line color is read from the look and feel when the border is built.
        super(UIManager.getColor("controlShadow"));
    }
}
