/*
 * Paints a JSeparator as one horizontal line in the property-table line color, with a stroke as
 * thick as the width given to the constructor.
 */
package com.obroren.web.common.gui;


import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

/**
 * A custom UI definition for the PropertyTable to give a cleaner affect
 *
 */
class PropertyTableSeparatorUI extends SeparatorUI{
    
    private BasicStroke m_stroke;
    
    private int m_lineWidth;
    
    PropertyTableSeparatorUI(int lineWidth) {
        this.m_lineWidth = lineWidth;
        m_stroke = new BasicStroke(lineWidth);
    }
    
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(ColorAndFont.PROP_TAB_LINE);
        g2.setStroke(m_stroke);
        Dimension dim = c.getSize();
        // For widths above 1 the component's height is forced to the line width, and the line is
        // drawn at half that height; width 3 gives y = 1 by integer division.
        if(this.m_lineWidth > 1) {
            dim.height = this.m_lineWidth; 
            c.setSize(dim);
        }
        g2.drawLine(0, m_lineWidth/2, dim.width, m_lineWidth/2);
    }
        
}
