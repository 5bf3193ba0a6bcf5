package com.obroren.common.ui.table;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table whose rows can be sorted by column. The table's own model is a BTableSorter wrapping the
 * model it was given (getOriginalModel); the selected rows stay selected when the sort changes.
 * A right click shows the default table menu, and getTableWithCustomHeader puts the table under a
 * header bar with a search button.
 */
public class BSortedTable extends JTable {

    private static Logger logger = WTLoggerFactory.getLogger(BSortedTable.class);

    private static final Color SHADED_ROW_COLOR = new Color(240, 240, 245);

    /** The button of the header bar that opens the action menu; set by initializeCustomHeaderWithMenu. */
    protected JButton actionsButton;

    private JPopupMenu actionMenu;

    /** Created by the first setModel, which JTable's constructor calls. */
    private BTableSorter tableSorter;

    private TableMenuOptions tableMenuOptions = new TableMenuOptions();
    private BTableListener contextMenuListener;
    private BSortedTableHeaderListener headerContextMenuListener;

    private boolean searchShown = true;
    private boolean toolTipAlwaysOn = false;
    private boolean alternateRowShadingEnabled = true;
    private String printHeader;

    /**
     * Options of the menus the table shows.
     */
    public static class TableMenuOptions {
        /** When false, the default context menu of the table is not shown. */
        public boolean showDefaultMenu = true;
    }

    public BSortedTable() {
        this(null);
    }

    public BSortedTable(TableModel model) {
        this(model, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, AUTO_RESIZE_SUBSEQUENT_COLUMNS, true, true);
    }

    /**
     * @param model the rows to show; null leaves an empty model until setModel
     * @param selectionMode a ListSelectionModel selection mode
     * @param autoResizeMode a JTable auto resize mode
     * @param sortable whether a click on a column header sorts by it
     * @param reorderingAllowed whether the columns can be dragged to another place
     */
    public BSortedTable(TableModel model, int selectionMode, int autoResizeMode, boolean sortable,
                        boolean reorderingAllowed) {
        // JTable's constructor has already called setModel with an empty default model, so
        // tableSorter exists from here on.
        super();
        // A null model keeps that empty model inside the sorter.
        if (model != null) {
            setModel(model);
        }
        setSelectionMode(selectionMode);
        setAutoResizeMode(autoResizeMode);
        if (sortable) {
            tableSorter.setTableHeader(getTableHeader());
        }
        getTableHeader().setReorderingAllowed(reorderingAllowed);
        // JTable picks renderers by column class, walking up the superclasses, so this covers
        // every column whose class has no renderer of its own.
        setDefaultRenderer(Object.class, new BTableCellRenderer());
        // Installs the default context menu; installTableContextMenuListener swaps it for another.
        installTableContextMenuListener(new BTableListener(this));
    }

    /**
     * The model is shown through the table's sorter.
     */
    public void setModel(TableModel model) {
        // This runs inside JTable's constructor, before this class's field initializers, so the
        // sorter is created here on first use. An initializer on the field would run afterwards
        // and drop it.
        if (tableSorter == null) {
            tableSorter = new BTableSorter();
        }
        // Setting the sorter itself goes straight to JTable, so the sorter never wraps itself.
        if (model == tableSorter) {
            super.setModel(model);
            return;
        }
        // Any other model goes inside the sorter, which stays the table's model.
        tableSorter.setTableModel(model);
        if (getModel() != tableSorter) {
            super.setModel(tableSorter);
        }
    }

    public BTableSorter getTableSorter() {
        return tableSorter;
    }

    /**
     * The model given to the table, as opposed to the sorter that getModel returns.
     */
    public TableModel getOriginalModel() {
        return tableSorter.getTableModel();
    }

    /**
     * The view row showing the given model row.
     */
    public int getViewIndex(int modelIndex) {
        return tableSorter.viewIndex(modelIndex);
    }

    /**
     * The first selected row as shown, or -1.
     */
    public int getSelectedViewRow() {
        return super.getSelectedRow();
    }

    /**
     * The model row of the first selected row, or -1: the row of the model given to the table,
     * whatever the sort order.
     */
    public int getSelectedRow() {
        int row = super.getSelectedRow();
        // Maps the view row through the sorter; -1 passes through unchanged.
        return row < 0 || tableSorter == null ? row : tableSorter.modelIndex(row);
    }

    /**
     * The model rows of the selected rows, in the order they are shown.
     */
    public int[] getSelectedRows() {
        int[] rows = super.getSelectedRows();
        for (int i = 0; tableSorter != null && i < rows.length; i++) {
            // JTable returns a new array, so it is overwritten in place. The order stays the view
            // order: if view rows 0 and 2 show model rows 4 and 1, the result is [4, 1].
            rows[i] = tableSorter.modelIndex(rows[i]);
        }
        return rows;
    }

    /**
     * Keeps the same model rows selected when only the sort order changed.
     */
    public void tableChanged(TableModelEvent e) {
        // Any other event, including data changes, goes to JTable unchanged.
        if (tableSorter == null || e.getSource() != tableSorter || !tableSorter.isReordering()) {
            super.tableChanged(e);
            return;
        }
        int[] selected = super.getSelectedRows();
        for (int i = 0; i < selected.length; i++) {
            // The sorter already holds the new order, so the previous mapping tells which model
            // rows were selected.
            selected[i] = tableSorter.previousModelIndex(selected[i]);
        }
        super.tableChanged(e);
        // The rows are added back one by one at their new view positions.
        for (int i = 0; i < selected.length; i++) {
            int row = getViewIndex(selected[i]);
            addRowSelectionInterval(row, row);
        }
    }

    /**
     * Removes the column shown at the view index; later columns move one place left.
     */
    public void removeColumn(int column) {
        // The index is a view index; only the view loses the column, not the model.
        removeColumn(getColumnModel().getColumn(column));
    }

    public TableMenuOptions getTableMenuOptions() {
        return tableMenuOptions;
    }

    /**
     * Replaces the table's context menu listener.
     */
    public void installTableContextMenuListener(BTableListener listener) {
        // Removing the old listener first means one click opens only one context menu.
        if (contextMenuListener != null) {
            removeMouseListener(contextMenuListener);
        }
        contextMenuListener = listener;
        addMouseListener(listener);
    }

    /**
     * Replaces the context menu listener of the table header.
     */
    public void installTableHeaderContextMenuListener(BSortedTableHeaderListener listener) {
        // Removing the old listener first means one click on the header opens only one context
        // menu.
        if (headerContextMenuListener != null) {
            getTableHeader().removeMouseListener(headerContextMenuListener);
        }
        headerContextMenuListener = listener;
        getTableHeader().addMouseListener(listener);
    }

    public void setToolTipAlwaysOn(boolean toolTipAlwaysOn) {
        this.toolTipAlwaysOn = toolTipAlwaysOn;
    }

    public void setAlternateRowShadingEnabled(boolean alternateRowShadingEnabled) {
        this.alternateRowShadingEnabled = alternateRowShadingEnabled;
        repaint();
    }

    /**
     * Whether the header bar made afterwards has the search button.
     */
    public void showSearch(boolean show) {
        // Read only when a header bar is built; bars made earlier keep their search button.
        this.searchShown = show;
    }

    /**
     * The title printed above the table.
     */
    public void setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
    }

    /**
     * Every other unselected row is shaded, unless the renderer gave the cell its own background.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // row % 2 == 1 shades the second, fourth and sixth rows in view order. A cell whose
        // background differs from the table's was coloured by its renderer and keeps that colour.
        if (alternateRowShadingEnabled && c != null && row % 2 == 1 && !isCellSelected(row, column)
                && getBackground().equals(c.getBackground())) {
            c.setBackground(SHADED_ROW_COLOR);
        }
        return c;
    }

    /**
     * A cell shows its text as tool tip when the text does not fit, or always after
     * setToolTipAlwaysOn(true). A tool tip of the renderer or the table comes first.
     */
    public String getToolTipText(MouseEvent e) {
        // A tool tip from the renderer or the table itself takes precedence.
        String tip = super.getToolTipText(e);
        if (tip != null) {
            return tip;
        }
        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int column = columnAtPoint(p);
        if (row == -1 || column == -1) {
            return null;
        }
        // Prepares the renderer so the measured size matches what is painted.
        Component c = prepareRenderer(getCellRenderer(row, column), row, column);
        String text = (c instanceof JLabel) ? ((JLabel) c).getText() : String.valueOf(getValueAt(row, column));
        if (text == null || text.length() == 0) {
            return null;
        }
        // The width excludes intercell spacing. Text needing 120 px in a 90 px cell gets its tool
        // tip; in a 150 px cell it gets none, unless tool tips are always on.
        if (toolTipAlwaysOn || c.getPreferredSize().width > getCellRect(row, column, false).width) {
            return text;
        }
        return null;
    }

    /**
     * The table in a scroll pane under the header bar.
     */
    public JPanel getTableWithCustomHeader() {
        // Each call builds a new bar and scroll pane. A component has one parent, so the table
        // moves into the latest panel and earlier panels lose it.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createCustomHeaderPanel(), BorderLayout.NORTH);
        panel.add(new JScrollPane(this), BorderLayout.CENTER);
        return panel;
    }

    /**
     * As getTableWithCustomHeader, with the actions button in the header bar.
     */
    public JPanel getTableWithCustomHeaderWithMenu() {
        // The actions button and its menu are made once; later calls reuse them and move the
        // button into the new bar.
        if (actionsButton == null) {
            initializeCustomHeaderWithMenu();
        }
        return getTableWithCustomHeader();
    }

    /**
     * Creates the actions button and its menu, which can print the table and choose its columns.
     */
    protected void initializeCustomHeaderWithMenu() {
        actionMenu = new JPopupMenu();
        JMenuItem printItem = new JMenuItem("Print...");
        printItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printTable();
            }
        });
        actionMenu.add(printItem);
        JMenuItem customizeItem = new JMenuItem(BTableListener.STR_CUSTOMIZE_MENU);
        customizeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new column chooser menu is built on each click and shown just below the
                // actions button.
                TableColumnChooser.getChooser(BSortedTable.this).createPopupMenu()
                    .show(actionsButton, 0, actionsButton.getHeight());
            }
        });
        actionMenu.add(customizeItem);

        // Places the text to the left of the arrow icon.
        actionsButton = new JButton("Actions", new BTableSorter.Arrow(true));
        actionsButton.setHorizontalTextPosition(JButton.LEFT);
        actionsButton.setBorderPainted(false);
        actionsButton.setContentAreaFilled(false);
        actionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The menu opens with its top left corner at the button's bottom left corner.
                actionMenu.show(actionsButton, 0, actionsButton.getHeight());
            }
        });
    }

    protected JPopupMenu getActionMenu() {
        return actionMenu;
    }

    /**
     * The header bar: a search button unless showSearch(false), and the actions button once
     * initializeCustomHeaderWithMenu has run. Subclasses add their own components at the end.
     */
    public JPanel createCustomHeaderPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0, 4, 0, 4);
        // The glue takes all spare width and pushes the buttons to the right end of the bar;
        // weighty 1.0 lets the row fill the bar's height.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(Box.createHorizontalGlue(), gc);
        // gc is reused: GridBagLayout copies it on add, so the glue keeps its weight.
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        if (searchShown) {
            JButton searchButton = new JButton("Search");
            searchButton.setBorderPainted(false);
            searchButton.setContentAreaFilled(false);
            searchButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String text = JOptionPane.showInputDialog(BSortedTable.this, "Search for:", "Search",
                        JOptionPane.PLAIN_MESSAGE);
                    // Cancel gives null, and empty input is ignored; only a search that finds
                    // nothing shows a message.
                    if (text != null && text.length() > 0 && !selectNextMatch(text)) {
                        JOptionPane.showMessageDialog(BSortedTable.this, "\"" + text + "\" was not found.",
                            "Search", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            panel.add(searchButton, gc);
        }
        if (actionsButton != null) {
            panel.add(actionsButton, gc);
        }
        return panel;
    }

    /**
     * Selects the next row after the selected one, wrapping around, with a cell containing the
     * text (ignoring case). Returns false when no row has one.
     */
    boolean selectNextMatch(String text) {
        // The search text and each cell's toString are lower-cased, so matching ignores case.
        String searched = text.toLowerCase();
        int rowCount = getRowCount();
        // With no selection, -1 makes the search start at row 0. With 5 rows and row 3 selected,
        // the order is 4, 0, 1, 2, 3, so the selected row is checked last. With no rows the loop
        // never runs, the modulo never sees 0, and the result is false.
        int start = getSelectedViewRow() + 1;
        for (int i = 0; i < rowCount; i++) {
            int row = (start + i) % rowCount;
            for (int column = 0; column < getColumnCount(); column++) {
                // Row and column are view indices, as the table shows them.
                Object value = getValueAt(row, column);
                if (value != null && value.toString().toLowerCase().indexOf(searched) >= 0) {
                    setRowSelectionInterval(row, row);
                    scrollRectToVisible(getCellRect(row, column, true));
                    return true;
                }
            }
        }
        return false;
    }

    private void printTable() {
        try {
            MessageFormat header = null;
            if (printHeader != null) {
                // MessageFormat treats apostrophes and braces as syntax. Quoting the whole text
                // and doubling its apostrophes prints it as given: Port's {0} becomes 'Port''s
                // {0}'.
                header = new MessageFormat("'" + printHeader.replaceAll("'", "''") + "'");
            }
            // Shows the print dialog first; a cancelled dialog returns without an exception.
            // FIT_WIDTH scales the table down to the page width.
            print(PrintMode.FIT_WIDTH, header, null);
        } catch (PrinterException e) {
            logger.error("Printing the table failed", e);
            JOptionPane.showMessageDialog(this, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The visible columns and rows, in the shown order, as an HTML table under the title.
     */
    public String getTableContent(String title) {
        StringBuffer buf = new StringBuffer();
        // A null title gives empty bold tags.
        buf.append("<b>").append(escape(title)).append("</b><br>");
        buf.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\"><tr>");
        // Only columns in the column model are included, in their current order; removed columns
        // are left out.
        for (int column = 0; column < getColumnCount(); column++) {
            buf.append("<th>").append(escape(getColumnName(column))).append("</th>");
        }
        buf.append("</tr>");
        for (int row = 0; row < getRowCount(); row++) {
            buf.append("<tr>");
            for (int column = 0; column < getColumnCount(); column++) {
                Object value = getValueAt(row, column);
                buf.append("<td>").append(escape(value == null ? "" : value.toString())).append("</td>");
            }
            buf.append("</tr>");
        }
        buf.append("</table><br>");
        return buf.toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first so the entities added next are not escaped again: a<b & c becomes
        // a&lt;b &amp; c. Quotes stay as they are, which is enough because the text only goes
        // between tags.
        return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }
}
