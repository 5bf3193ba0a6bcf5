/*
 * A panel filled with one colour and given a lowered etched border, for use as a colour swatch.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

class ColorSquare extends JPanel
{
    public ColorSquare(Color color)
    {
        setBackground(color);
        setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    }
}
