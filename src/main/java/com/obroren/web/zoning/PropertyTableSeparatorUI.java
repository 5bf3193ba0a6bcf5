/*
 * Separator look that draws one horizontal line in a fixed light blue with a stroke of the given
 * width.
 */
package com.obroren.web.zoning;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

class PropertyTableSeparatorUI extends SeparatorUI {
    /**
     * Made once in the constructor and reused on every paint.
     */
    private BasicStroke m_stroke;
    private int m_lineWidth = 1;

    PropertyTableSeparatorUI(int lineWidth)  {
        m_lineWidth = lineWidth;
        m_stroke = new BasicStroke(lineWidth);
    }

        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setColor(new Color(190, 201, 223));
            g2.setStroke(m_stroke);
            Dimension d = c.getSize();
            // For lines wider than one pixel the component's height is forced to the line width.
            if (m_lineWidth > 1) {
                d.height = m_lineWidth;
                c.setSize(d);
           }
           // The stroke is centred on the path, so y = lineWidth / 2 keeps it inside; width 3
           // draws at y = 1.
           int lineStart = m_lineWidth / 2;
           g2.drawLine(0, lineStart, d.width, lineStart);
        }
}
