/*
 * Turns clicks on a SortFilterTable header into sorts. A click inside the inner part of a header
 * cell leads to sort, with the selection saved before and restored after it; sort marks the column
 * on the shared SortPanelRenderer, repaints the header and passes the model column number to the
 * model.
 */
package com.obroren.web.common.gui.table;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderMouseHandler extends MouseAdapter {
    private SortFilterTable table;
    private SortPanelRenderer renderer;

    public HeaderMouseHandler(SortFilterTable table, SortPanelRenderer renderer) {
        this.table = table;
        this.renderer = renderer;
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {

        int vColIndex = table.columnAtPoint(event.getPoint());
        if (vColIndex == -1) {
            return;
        }
        // The model index, not the view index, decides whether the column sits under a column
        // group.
        int modelColIndex = table.getActualSftmColumnNum(vColIndex);

        Rectangle rect = table.getTableHeader().getHeaderRect(vColIndex);
        int left = rect.x;
        int right = left + (int) rect.getWidth();
        int top = rect.y;
        // For grouped columns only the lower band counts: a 40-pixel header moves top down by 20.
        if (table.inColumnGroup(modelColIndex)) {
            top += (int) (rect.getHeight() / 2.0);
        }
        int bottom = top + (int) rect.getHeight();

        int x = event.getX();
        int y = event.getY();

        // Clicks within 5 pixels of either side are ignored, so a cell spanning x 100 to 180
        // accepts only 105 to 175.
        if (x < left + 5 || x > right - 5 || y < top + 1 || y > bottom - 1) {
            return;
        }

        // Save and restore selected rows across the call to sort.
        table.saveSelectedRows();
        sort(vColIndex);
        table.restoreSelectedRows();

    }

    public void mouseEntered(MouseEvent event) {
    }

    public void sort(int vColnum) {
        SortFilterTableModel sftm = table.getSortFilterTableModel();
        if (sftm.allowSorting()) {
            // suppress row header
            if (sftm.hasRowHeader()) {
                // With a row header, visible column 0 is that header and is never sorted.
                if (vColnum == 0) {
                    return;
                }
            }
            renderer.setPressedColumn(vColnum);
            renderer.setSelectedColumn(vColnum);
            table.getTableHeader().repaint();
            sftm.sort(table.getActualSftmColumnNum(vColnum));
        }
    }
}
