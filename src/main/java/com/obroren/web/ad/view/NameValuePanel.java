/*
 * Lays out a name label and a value label side by side in a one-row grid with a 15-pixel gap,
 * giving each label a tooltip equal to its text. A null name or value is ignored, and the earlier
 * text stays.
 */
package com.obroren.web.ad.view;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A Panel containing a name label and a value label.
 */
public class NameValuePanel extends JPanel {

    private JLabel nameLabel  = new JLabel();

    private JLabel valueLabel;

    public NameValuePanel(String name, Object value) {

        setNameText(name);
        
        // Must be created before setValueText runs, since that method writes to this label.
        valueLabel = new JLabel() {
            //Override the getToolTipLocation() method.
            @Override
            public Point getToolTipLocation(MouseEvent e) {
                // Places the tooltip at the label's top-left corner instead of near the mouse
                // pointer.
                return new Point(0, 0);
            }
        };
        setValueText(value);

        // Five-pixel left inset for the name label only.
        nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        setLayout(new GridLayout(1, 2, 15, 5));
        add(nameLabel);
        add(valueLabel);
        nameLabel.setForeground(UIManager.getColor("TitledBorder.titleColor"));
    }

    public void setNameText(String name) {
        if (name != null) {
            nameLabel.setText(name);
            nameLabel.setToolTipText(name);
        }
    }

    public void setValueText(Object obj) {
        if (obj != null) {
            valueLabel.setText(obj.toString());
            valueLabel.setToolTipText(obj.toString());
        }
    }
}
