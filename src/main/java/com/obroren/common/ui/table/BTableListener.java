package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Shows a context menu on a BSortedTable when the popup trigger is pressed over it. Subclasses
 * build their own menu in buildPopupMenu and may add the default menu from getDefaultMenu.
 */
public class BTableListener extends MouseAdapter {

    public static final String STR_CUSTOMIZE_MENU = "Customize...";

    private BSortedTable table;
    private BSortedTable.TableMenuOptions options;

    public BTableListener(BSortedTable table) {
        this(table, table.getTableMenuOptions());
    }

    protected BTableListener(BSortedTable table, BSortedTable.TableMenuOptions options) {
        this.table = table;
        this.options = options;
    }

    /**
     * Both press and release are checked because platforms differ in which of them is the popup
     * trigger.
     */
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu popup = buildPopupMenu(e);
        // A null or empty menu shows nothing, so buildPopupMenu can return null to show no menu.
        if (popup != null && popup.getComponentCount() > 0) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * The menu to show for the event; the default menu unless the table's options turn it off.
     */
    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        // With the default menu off, this class shows nothing unless a subclass overrides this
        // method.
        if (!options.showDefaultMenu) {
            return null;
        }
        return getDefaultMenu(e).getPopupMenu();
    }

    /**
     * Sorting by the column under the mouse, then the column chooser after a separator.
     */
    protected JMenu getDefaultMenu(final MouseEvent e) {
        JMenu menu = new JMenu("Table");
        final Component source = e.getComponent();
        // The point is in the clicked component's coordinates, so that component has to resolve
        // the column.
        int viewColumn = (source instanceof JTableHeader)
            ? ((JTableHeader) source).columnAtPoint(e.getPoint()) : table.columnAtPoint(e.getPoint());
        // A point outside every column gives -1, which stays -1 here and disables both sort items.
        final int column = table.convertColumnIndexToModel(viewColumn);
        // Sorting is also disabled while the sorter has no header installed.
        boolean sortable = column >= 0 && table.getTableSorter().getTableHeader() != null;

        JMenuItem ascending = new JMenuItem("Sort Ascending");
        ascending.setEnabled(sortable);
        ascending.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                sortBy(column, BTableSorter.ASCENDING);
            }
        });
        menu.add(ascending);
        JMenuItem descending = new JMenuItem("Sort Descending");
        descending.setEnabled(sortable);
        descending.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                sortBy(column, BTableSorter.DESCENDING);
            }
        });
        menu.add(descending);

        menu.addSeparator();
        JMenuItem customize = new JMenuItem(STR_CUSTOMIZE_MENU);
        customize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The chooser opens at the same spot, over the component that got the original
                // click.
                TableColumnChooser.getChooser(table).createPopupMenu().show(source, e.getX(), e.getY());
            }
        });
        menu.add(customize);
        return menu;
    }

    private void sortBy(int column, int status) {
        BTableSorter sorter = table.getTableSorter();
        // Every other column is dropped first, so the chosen column becomes the only sort key
        // instead of being added after the others. Each call fires its own change.
        for (int i = 0; i < sorter.getColumnCount(); i++) {
            if (i != column && sorter.getSortingStatus(i) != BTableSorter.NOT_SORTED) {
                sorter.setSortingStatus(i, BTableSorter.NOT_SORTED);
            }
        }
        sorter.setSortingStatus(column, status);
    }
}
