/*
 * Swing panel that shows one solid background color, given at construction, inside a lowered
 * etched border.
 */
package com.obroren.web.fabric;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

@SuppressWarnings("serial")
class ColorSquare
    extends JPanel {

    public
    ColorSquare(final Color color) {

        super();

        this.setBackground(color);

        this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));


    }
}
