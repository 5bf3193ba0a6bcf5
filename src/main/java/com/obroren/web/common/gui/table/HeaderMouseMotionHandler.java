/*
 * Shows a hand cursor over the sortable part of a SortFilterTable header while the model allows
 * sorting, using the same inner-edge test as the click handler.
 */
package com.obroren.web.common.gui.table;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class HeaderMouseMotionHandler implements MouseMotionListener {
    private SortFilterTable table;

    public HeaderMouseMotionHandler(SortFilterTable table) {
        this.table = table;
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
        SortFilterTableModel sftm = table.getSortFilterTableModel();
        if (!sftm.allowSorting()) {
            return;
        }

        int vColIndex = table.columnAtPoint(event.getPoint());
        // Values of 0 or less skip both a point outside any column (-1) and visible column 0,
        // whether or not the model has a row header.
        if (vColIndex <= 0) {
            return;
        }

        Rectangle rect = table.getTableHeader().getHeaderRect(vColIndex);
        int actualSftmColnum = table.getActualSftmColumnNum(vColIndex);

        int left = rect.x;
        int right = left + (int) rect.getWidth();
        int top = rect.y;
        // Grouped columns only react in the lower half of the header, as in the click handler.
        if (table.inColumnGroup(actualSftmColnum)) {
            top += (int) (rect.getHeight() / 2.0);
        }
        int bottom = top + (int) rect.getHeight();

        int x = event.getX();
        int y = event.getY();

        if (x < left + 5 || x > right - 5 || y < top + 1 || y > bottom - 1) {
            return;
        }

        table.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
