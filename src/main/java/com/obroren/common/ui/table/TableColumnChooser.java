package com.obroren.common.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Lets the user hide and show the columns of a table from a menu of check boxes, opened with the
 * popup trigger on the table header. The model indexes in the table's "FixedColumns" client
 * property (an int[]) cannot be hidden.
 */
public class TableColumnChooser extends MouseAdapter {

    /**
     * Client property key holding one chooser per table, so install and getChooser share the same
     * hidden-column list.
     */
    private static final String CHOOSER_PROPERTY = "TableColumnChooser";

    private JTable table;

    /** Columns taken out of the table's column model, kept to be shown again. */
    private List<TableColumn> hiddenColumns = new ArrayList<TableColumn>();

    private TableColumnChooser(JTable table) {
        this.table = table;
    }

    /**
     * Opens the column menu from the table header.
     */
    public static void install(JTable table) {
        table.getTableHeader().addMouseListener(getChooser(table));
    }

    /**
     * The chooser of the table, created on first use.
     */
    static TableColumnChooser getChooser(JTable table) {
        TableColumnChooser chooser = (TableColumnChooser) table.getClientProperty(CHOOSER_PROPERTY);
        if (chooser == null) {
            chooser = new TableColumnChooser(table);
            table.putClientProperty(CHOOSER_PROPERTY, chooser);
        }
        return chooser;
    }

    /**
     * The popup trigger comes on press on some platforms and on release on others, so both are
     * checked.
     */
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            createPopupMenu().show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * One check box per column in model order, checked when the column is shown. Fixed columns and
     * the last shown column cannot be unchecked.
     */
    JPopupMenu createPopupMenu() {
        List<TableColumn> columns = new ArrayList<TableColumn>();
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            columns.add(table.getColumnModel().getColumn(i));
        }
        // Counted before hidden columns join the list, so this is the number of shown columns
        // only.
        final int shownCount = columns.size();
        // Hidden columns that the model no longer has, or that are shown again by a rebuild of the
        // columns, are forgotten.
        for (Iterator<TableColumn> it = hiddenColumns.iterator(); it.hasNext();) {
            TableColumn column = it.next();
            if (column.getModelIndex() >= table.getModel().getColumnCount()
                    || table.convertColumnIndexToView(column.getModelIndex()) != -1) {
                it.remove();
            } else {
                columns.add(column);
            }
        }
        // Model indexes are never negative, so subtracting them cannot overflow.
        Collections.sort(columns, new Comparator<TableColumn>() {
            public int compare(TableColumn c1, TableColumn c2) {
                return c1.getModelIndex() - c2.getModelIndex();
            }
        });

        JPopupMenu menu = new JPopupMenu();
        for (final TableColumn column : columns) {
            // Read when the menu is built; a new menu is built each time it opens, so the state
            // does not go stale.
            final boolean shown = !hiddenColumns.contains(column);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), shown);
            // Keeping the last shown column stops the table from being left with no columns.
            item.setEnabled(!isFixed(column.getModelIndex()) && !(shown && shownCount == 1));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (shown) {
                        hideColumn(column);
                    } else {
                        showColumn(column);
                    }
                }
            });
            menu.add(item);
        }
        return menu;
    }

    private boolean isFixed(int modelIndex) {
        // Fixed columns are given by model index, so moving a column in the view does not change
        // whether it is fixed.
        Object fixed = table.getClientProperty("FixedColumns");
        if (fixed instanceof int[]) {
            for (int index : (int[]) fixed) {
                if (index == modelIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    private void hideColumn(TableColumn column) {
        // The same TableColumn is kept, so it comes back with its width and renderer.
        table.removeColumn(column);
        hiddenColumns.add(column);
    }

    /**
     * Adds the column back before the first shown column with a higher model index.
     */
    private void showColumn(TableColumn column) {
        hiddenColumns.remove(column);
        table.addColumn(column);
        // addColumn appends at the end. With shown model indexes 0, 2, 5 and column 3 shown again,
        // the loop stops at view 2 (model 5) and the result is 0, 2, 3, 5.
        int last = table.getColumnCount() - 1;
        int target = 0;
        // Stops at last so the new column is never compared with itself.
        while (target < last && table.getColumnModel().getColumn(target).getModelIndex() < column.getModelIndex()) {
            target++;
        }
        table.moveColumn(last, target);
    }
}
