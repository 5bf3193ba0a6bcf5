package com.obroren.common.gui.container;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with a caption above a grid of properties: each row holds a key and its value, and a value
 * that is an Enumeration shows each of its items on a line of its own.
 */
public class PropertyPanel extends JPanel {

    /**
     * The fonts are static and shared, so changing one affects every panel built afterwards.
     */
    protected static Font m_fntCaption = new Font("Dialog", Font.BOLD, 12);
    protected static Font m_fntProp = new Font("Dialog", Font.BOLD, 12);
    protected static Font m_fntVal = new Font("Dialog", Font.PLAIN, 12);

    /** Holds the caption and the properties. */
    protected JPanel m_box;

    private Color m_fgColor;
    private Color m_bgColor;

    /**
     * @param caption the caption above the properties
     * @param propVals rows of {key, value}, may be null
     * @param fgColor text color, null for the property tab color
     * @param bgColor background color, null for the property tab color
     */
    public PropertyPanel(String caption, Object[][] propVals, Color fgColor, Color bgColor) {
        // A null color falls back to the property tab colors.
        m_fgColor = fgColor == null ? ColorAndFont.PROP_TAB_FG : fgColor;
        m_bgColor = bgColor == null ? ColorAndFont.PROP_TAB_BG : bgColor;
        setLayout(new BorderLayout());
        setBackground(m_bgColor);

        m_box = new JPanel(new BorderLayout());
        m_box.setBackground(m_bgColor);
        JLabel captionLabel = makeLabel(caption, m_fntCaption, ColorAndFont.PROP_TAB_HEADER, m_bgColor);
        m_box.add(captionLabel, BorderLayout.NORTH);
        if (propVals != null) {
            m_box.add(createPropertyValuePanel(propVals), BorderLayout.CENTER);
        }
        // At WEST the box keeps its preferred width instead of stretching across the panel.
        add(m_box, BorderLayout.WEST);
    }

    /**
     * Lays out the rows in a grid, keys in the property font and values in the value font.
     */
    protected JPanel createPropertyValuePanel(Object[][] vals) {
        JPanel pvp = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Widest label so far. Only cells laid out before an Enumeration count, so a list in the
        // first row gets no minimum. For example, keys 60 and 90 px wide above a list make it at
        // least 90 px wide.
        int maxWidth = 0;
        for (int row = 0; row < vals.length; row++) {
            for (int col = 0; col < vals[row].length; col++) {
                JComponent comp;
                // The Enumeration is read to its end here, so the same one cannot fill a second
                // panel.
                if (vals[row][col] instanceof Enumeration) {
                    comp = makeMultipleItemsPanel((Enumeration) vals[row][col], maxWidth, m_fgColor, m_bgColor);
                } else {
                    comp = makeLabel(vals[row][col], col == 0 ? m_fntProp : m_fntVal, m_fgColor, m_bgColor);
                    maxWidth = Math.max(maxWidth, comp.getPreferredSize().width);
                }
                gbc.gridx = col;
                gbc.gridy = row;
                // Only the last cell of each row takes extra width, so the keys stay at their
                // preferred width.
                gbc.weightx = col == vals[row].length - 1 ? 1.0 : 0.0;
                pvp.add(comp, gbc);
            }
        }
        // Not opaque, so the box's background shows through.
        pvp.setOpaque(false);
        return pvp;
    }

    /**
     * One label per item, one under the other, at least maxWidth wide.
     */
    protected JComponent makeMultipleItemsPanel(Enumeration items, int maxWidth, Color fgColor, Color bgColor) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(bgColor);
        while (items.hasMoreElements()) {
            panel.add(makeLabel(items.nextElement(), m_fntVal, fgColor, bgColor));
        }
        // This only widens the list, never narrows it.
        if (panel.getPreferredSize().width < maxWidth) {
            panel.setPreferredSize(new Dimension(maxWidth, panel.getPreferredSize().height));
        }
        return panel;
    }

    /**
     * A label of the object's text; null gives an empty label.
     */
    protected JLabel makeLabel(Object obj, Font font, Color fgColor, Color bgColor) {
        JLabel label = new JLabel(obj == null ? "" : obj.toString());
        label.setFont(font);
        label.setForeground(fgColor);
        label.setBackground(bgColor);
        return label;
    }
}
