/*
 * Builds a chart-table label showing an owner object, either rotated vertically or horizontal
 * (optionally link-styled), that opens a device-detail popup for that owner when clicked. The
 * table owner supplies the popup's parent dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

class CoolChartLabel extends JLabel implements MouseListener {
    Object owner = null;
    CoolChartTable tableOwner = null;

    public
    CoolChartLabel(Object owner, Font font, Color fgColor, boolean filled, boolean vertical, CoolChartTable tableOwner) {
        this(owner, (String) null, font, fgColor, filled, vertical, tableOwner);
    }

    public
    CoolChartLabel(Object owner, String label, Font font, Color fgColor, boolean filled, boolean vertical,
                   CoolChartTable tableOwner) {
        this.owner = owner;
        this.tableOwner = tableOwner;

        // The text is empty whenever owner is null, even if a label is passed; otherwise it is the
        // given label, falling back to owner.toString().
        if (owner == null)
            label = "";
        else if (label != null)
            label = label;
        else
            label = owner.toString();

        if (vertical) {
            // Vertical text is padded with two spaces on each side before VerticalLabelUI draws
            // it.
            setText("  " + label + "  ");
            setHorizontalAlignment(LEFT);
            setUI(new VerticalLabelUI(false, true));
        } else {
            // The filled flag only affects horizontal labels, where it installs the link-style UI.
            if (filled)
                setUI(new LinkLabelUI());
            setText(label);
        }
        setFont(font);

        setForeground(fgColor);
        setBackground(Color.white);

        addMouseListener(this);
    }

    public void
    mouseClicked(MouseEvent evt) {
        try {
            int x = evt.getX(), y = evt.getY();
            // A non-WWN owner throws ClassCastException here; the empty catch absorbs it, so the
            // click does nothing.
            WWN node = (WWN) owner;

            Fabric doc = ZoneAdministration.getInstance().getDocument();
            ViewDeviceDetailPopupMenu popup = new
                    ViewDeviceDetailPopupMenu(tableOwner.getParentDialog(), doc, node);
            // The popup opens at the click point, relative to the clicked component.
            popup.show(evt.getComponent(), x, y);

        } catch (Exception e) {
        }
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void
    mouseEntered(MouseEvent evt) {
        // Resets the pointer to the default cursor whenever the mouse enters the label.
        setCursor(Cursor.getDefaultCursor());
    }

    public void mouseExited(MouseEvent evt) {
    }
}
