package com.obroren.web.common.gui.table;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.gui.common.BrcdJTable;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table with sortable columns.
 * 
 */
public class SortFilterTable extends BrcdJTable
    implements
    MouseListener,
    KeyListener, MouseMotionListener, RowFontStyle {
    
    private static Logger logger = WTLoggerFactory.getLogger(MouseListener.class);

    protected static final int HEADER_COLUMN_WIDTH = 35;

    protected static final int COL_NUMBER = 0;
    protected static final int COL_WIDTH = 1;
    protected static final int COL_ALIGNMENT = 2;

    private SortFilterTableModel m_sftm;
    private JPopupMenu m_popupMenu = null;

    /**
     * Key is the column no according to the SFTM. Value is the hidden TableColumn object.
     */
    private Hashtable m_hiddenTableColumns = new Hashtable();

    private int m_autoResizeMode;

    private HeaderMouseHandler m_headerMouseHandler;


    /**
     * contains SFTM column numbers that are in column groups.
     */
    private Vector m_columnsInColGroups = new Vector();

    /**
     * int [] [0] = col number, int [] [1] = col width.
     */
    private int [][] m_columnAttrs = null;
    private int [] m_columns = null;
    private RowFontStyle m_rowFontStyleDeterminator = null;
    boolean debug = true;

    /**
     * Constructor. Displayed rows will start at 1, instead of 0, as row number is actually shown in the first column.
     */
    public SortFilterTable(SortFilterTableModel model) {
        this(model, (int [][]) null);
    }

    public SortFilterTable(SortFilterTableModel model, RowFontStyle rowFontStyleDeterminator) {
        this(model, (int [][]) null, rowFontStyleDeterminator);
    }
    /**
     * @param columnAttrs int [] [0] = col number, int [] [1] = col width.
     */
    public SortFilterTable(SortFilterTableModel model, int [][] columnAttrs) {
        this(model, AUTO_RESIZE_OFF, columnAttrs);
    }

    /**
     * @param columnAttrs int [] [0] = col number, int [] [1] = col width.
     */
    public SortFilterTable(SortFilterTableModel model, int [][] columnAttrs, RowFontStyle rowFontStyleDeterminator) {
        this(model, AUTO_RESIZE_OFF, columnAttrs, rowFontStyleDeterminator);
    }

    /**
     * Constructor. Displayed rows will start at 1, instead of 0, as row number is actually shown in the first column.
     */
    public SortFilterTable(SortFilterTableModel model, int autoResizeMode) {
        this(model, autoResizeMode, (int [][]) null);
    }

    public SortFilterTable(SortFilterTableModel model, int autoResizeMode, RowFontStyle rowFontStyleDeterminator) {
        this(model, autoResizeMode, (int [][]) null, rowFontStyleDeterminator);
    }

    /**
     * @param columnAttrs int [] [0] = col number, int [] [1] = col width.
     */
    public SortFilterTable(SortFilterTableModel model, int autoResizeMode, int [][] columnAttrs) {
        this(model, autoResizeMode, columnAttrs, null);
    }

    /**
     * @param columnAttrs int [] [0] = col number, int [] [1] = col width.
     */
    public SortFilterTable(SortFilterTableModel model, int autoResizeMode, int [][] columnAttrs, RowFontStyle rowFontStyleDeterminator) {
        super();
        setModel(model);
        m_sftm = model;
        m_autoResizeMode = autoResizeMode;
        m_columnAttrs = columnAttrs;
        m_rowFontStyleDeterminator = rowFontStyleDeterminator;
        setTableAttributes();
    }

    /**
     * get the col width. colNum is the actual col number in the table model
     */
    public int getColumnWidth(int colNum) {
        // Uses the first entry whose index 0 matches colNum. It returns 0 when there is no entry,
        // and callers treat 0 as "not configured".
        if (m_columnAttrs != null) {
            for (int i = 0; i < m_columnAttrs.length; i++) {
                if (m_columnAttrs [i] [0] == colNum) {
                    return m_columnAttrs [i] [1];
                }
            }
        }
        return 0;
    }

    /**
     * get the col alignment. colNum is the actual col number in the table model
     */
    public int getColumnAlignment(int colNum) {
        // This reads index 2 of each entry, so every row of m_columnAttrs must have at least 3
        // elements.
        if (m_columnAttrs != null) {
            for (int i = 0; i < m_columnAttrs.length; i++) {
                if (m_columnAttrs [i] [0] == colNum) {
                    return m_columnAttrs [i] [2];
                }
            }
        }
        return SwingConstants.LEFT;
    }


    private void setTableAttributes() {
        setAutoResizeMode(m_autoResizeMode);
        setShowVerticalLines(false);
        setGridColor(ColorAndFont.TABLE_GRID_COLOR);
        setRowHeight(20);
        setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
        setIntercellSpacing(new Dimension(0,0));
        setSelectionForeground(ColorAndFont.TABLE_NO_HYPERLINK_SEL_FG);

        setFont(new Font("SansSerif", Font.PLAIN, 12));
        // don't set any header font here!
        setDefaultRenderer(Object.class, new RowFontStyleTableCellRenderer());

        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);

        SortPanelRenderer sortPanelRenderer = new SortPanelRenderer(false);
        TableColumnModel tableColumnModel = getColumnModel();
        int offset = 0;

        // The row-number column is pinned to HEADER_COLUMN_WIDTH. The loop below then starts at 1,
        // so the row header is never passed to getActualModelColNum, which would throw for it.
        if (m_sftm.hasRowHeader()) {
            tableColumnModel.getColumn(0).setMaxWidth(HEADER_COLUMN_WIDTH);
            tableColumnModel.getColumn(0).setMinWidth(HEADER_COLUMN_WIDTH);
            offset = 1;
        }

        // apply the configured preferred widths to the data columns
        for (int j = offset; j < tableColumnModel.getColumnCount(); j++) {

            // the colNum will be the actual model col number.
            int colWidth = getColumnWidth (m_sftm.getActualModelColNum(j));

            // Columns with no entry in m_columnAttrs get 0, so they keep their default preferred
            // width.
            if (colWidth > 0) {
                tableColumnModel.getColumn(j).setPreferredWidth (colWidth);
            }
        }

        // set new render for each column in the table
        for (int j = 0; j < tableColumnModel.getColumnCount(); j++) {
            tableColumnModel.getColumn(j).setHeaderRenderer(sortPanelRenderer);
        }

        final JTableHeader header = getTableHeader();
        Dimension size = header.getPreferredSize();
        Dimension newSize = new Dimension((int) (size.getWidth()), HEADER_COLUMN_WIDTH);

        // Reordering is turned off because the hide and unhide logic rebuilds column order from
        // the model index.
        header.setReorderingAllowed(false);
        header.setFont(new Font("SansSerif", Font.BOLD, header.getFont().getSize()));

        // show the sort column as pressed, if the table allows sorting
        if (m_sftm.allowSorting()) {
            // The renderer marks the column that the model already sorted on during setup, which
            // is 1 with a row header and 0 without.
            sortPanelRenderer.setPressedColumn(m_sftm.getSortColNum());
            sortPanelRenderer.setSelectedColumn(m_sftm.getSortColNum());
        }

        header.addMouseListener(m_headerMouseHandler = new HeaderMouseHandler (this, sortPanelRenderer));
        header.addMouseMotionListener(new HeaderMouseMotionHandler (this));
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        m_popupMenu = popupMenu;
    }

    /**
     * sort by col number
     */
    public void sort(int col) {
        m_headerMouseHandler.sort(col);
    }

    /**
     * Return the model that this SFTM encapsulates
     */
    public TableModel getEncapsulatedModel() {
        return m_sftm.getEncapsulatedModel();
    }

    /**
     * Get access to the sort SFTM
     */
    public SortFilterTableModel getSortFilterTableModel() {
        return m_sftm;
    }

    /**
     * returns the value for the given column of the selected row. returns null if no row was selected. assumes only one
     * row is selected.
     */
    public Object getColValForSelectedRow(int column) {
        Object val = null;
        int row = getSelectedRow();
        if (row != -1) {
            // column is given in model coordinates and row is a sorted view row. This assumes the
            // view row and the SFTM row match, so no RowSorter may be installed.
            val = m_sftm.getValueAt(row, m_sftm.getSFTMColNum(column));
        }
        return val;
    }

    /**
     * holds the selected rows.
     */
    private int [] m_selectedRows = null;

    /**
     * save the selected row numbers in terms of the unsorted model row #'s.
     */
    public void saveSelectedRows() {
        int []selRows = getSelectedRows();
        m_selectedRows = new int [selRows.length];
        for (int i = 0; i < selRows.length; i++) {
            // Selection is stored as underlying model rows, so it survives a re-sort or an
            // updateRows that reorders the SFTM rows.
            m_selectedRows [i] = getSortFilterTableModel().convertSFTMRowNumToActualModelRowNum(selRows [i]);
        }
    }

    /**
     * restore selected rows after setting a new table model. call saveSelectedRows() first to have any effect.
     */
    public void restoreSelectedRows() {
        if (m_selectedRows != null && m_selectedRows.length > 0) {
            ListSelectionModel sm = getSelectionModel();
            for (int i = 0; i < m_selectedRows.length; i++) {

                // getSFTMRowNum() takes an actual model row number and returns the corresponding SFTM row number
                int modelRow = getSortFilterTableModel().getSFTMRowNum(m_selectedRows [i]);
                sm.addSelectionInterval(modelRow, modelRow);
            }
        }
    }

    /**
     * print columns that are currently exposed, in proper order.
     */
    public void printExposedColumns() {
        Enumeration e = getColumnModel().getColumns();
        logger.debug("exposed columns are: ");
        while (e.hasMoreElements()) {
            TableColumn tc = (TableColumn) e.nextElement();
            logger.debug(tc.getHeaderValue().toString() + ", ");
        }
    }

    /**
     * print columns names of cols. cols are in sftm coordinates.
     */
    public void printColumnNames(int [] columns) {
        printColumnNames(m_sftm.getEncapsulatedModel(), columns);
    }

    /**
     * print columns names of cols. cols are in model coordinates.
     */
    public static void printColumnNames(TableModel model, int [] columns) {
        for (int i = 0; i < columns.length; i++) {
            if (i != columns.length) {}
        }
    }

    /**
     * hide consecutive columns starting from col "from" to "to", inclusive.
     * 
     * @param from and to are relative to the model coordinates
     * @param to model coordinates
     */
    public void hideColumns(int from, int to) {
        int lastModelColNum = getEncapsulatedModel().getColumnCount() - 1;
        if (from < 0 || from > lastModelColNum || to < 0 || to > lastModelColNum || from > to) {
            return;
        }
        int numCols = to - from + 1;
        // Columns are hidden from right to left, so each removal leaves the positions of the
        // columns still to be hidden unchanged.
        for (int i = to; i >= from; i--) {
            hideColumn(i);
        }
    }

    /**
     * hide columns, not necessarily consecutive. does nothing if cols is null or empty.
     * 
     * @param model coordinates
     */
    public void hideColumns(int [] modelCols) {
        if (modelCols == null || modelCols.length == 0) {
            return;
        }
        // Sorting ascending and then hiding from the last index down means each removal only
        // shifts columns to its right, which are already gone, so the earlier indices stay valid.
        Arrays.sort(modelCols); // make sure they are sorted in ascending order, as removeColumn will reshuffle the
        // columns if in descending order
        if (debug) {
            logger.debug("columns to hide:");
            printColumnNames(modelCols);
        }
        for (int i = modelCols.length - 1; i >= 0; i--) {
            hideColumn(modelCols [i]);
        }
    }

    /**
     * give model coordinates for column to hide
     */
    public void hideColumn(int modelCol) {
        logger.debug("hiding column: {0}", getEncapsulatedModel().getColumnName(modelCol));
        TableColumn tableCol;
        TableColumnModel tcModel = getColumnModel();

        // get the SFTM colnum for the given model colnum
        int colNum = m_sftm.getSFTMColNum(modelCol);

        int i = 0;

        for (Enumeration e = tcModel.getColumns(); e.hasMoreElements(); i++) {
            tableCol = (TableColumn) e.nextElement();
            // The match is on the TableColumn's model index, which is an SFTM column number, not
            // its current view position, so the right column is found after others have been
            // hidden or reordered.
            if (tableCol.getModelIndex() == colNum) {
                // The key is the SFTM column number, so isColumnHidden(int) and
                // retrieveHiddenTableColumns must convert model numbers with getSFTMColNum before
                // looking up or removing.
                m_hiddenTableColumns.put(new Integer(colNum), tableCol);
                removeColumn(tableCol);
                break;
            }
        }
    }

    public boolean isColumnHidden(int modelCol) {
        int colNum = m_sftm.getSFTMColNum(modelCol);
        return m_hiddenTableColumns.containsKey(new Integer(colNum));
    }

    public boolean isColumnHidden(TableColumn tc) {
        // This checks the stored TableColumn values of the hashtable, not its keys.
        return m_hiddenTableColumns.contains(tc);
    }

    /**
     * given model coordinates
     */
    public void unhideColumns(int from, int to) {
        int lastModelColNum = getEncapsulatedModel().getColumnCount() - 1;
        if (from < 0 || from > lastModelColNum || to < 0 || to > lastModelColNum || from > to) {
            return;
        }
        int i = 0;
        int [] modelCols = new int [to - from + 1];
        for (int j = from; j <= to; j++) {
            modelCols [i++] = j;
        }
        unHideColumns(modelCols);
    }

    public void unHideColumn(int modelCol) {
        unHideColumns(new int [] {modelCol});
    }

    /**
     * given model coordinates
     */
    public void unHideColumns(int [] modelCols) {
        // The retrieved columns are removed from the hidden table, so unhiding the same column
        // twice adds it only once.
        Vector v = retrieveHiddenTableColumns(modelCols);

        // re-add all columns, with the retrieved ones merged in by model index
        Vector tempTableColumns = removeAllColumns();
        int x = v.size();
        for (int i = 0; i < x; i++) {
            addColumn((TableColumn) v.elementAt(i), tempTableColumns);
        }

        // Columns are added back in list order, which sets their left-to-right order in the view.
        addColumns(tempTableColumns);
    }

    /**
     * colNums are given in encapsulated model terms
     */
    private Vector retrieveHiddenTableColumns(int [] modelCols) {
        // retrieve the hidden table columns out of the hidden columns hashtable
        Vector hiddenTvc = new Vector();
        TableColumn tc = null;
        int x = modelCols.length;
        for (int i = 0; i < x; i++) {

            // get the stored version, where 0 = the rowHeader col, if present.
            int colNum = m_sftm.getSFTMColNum(modelCols [i]);

            tc = (TableColumn) m_hiddenTableColumns.remove(new Integer(colNum));
            if (tc != null) {
                // A stored column whose model index differs from its key means the hidden table
                // has become inconsistent.
                if (tc.getModelIndex() != colNum) {
                    // error
                    printHiddenColumns();
                    if (!debug) {
                        continue;
                    }
                    System.exit(1);
                }
                hiddenTvc.addElement(tc);
            }
        }
        return hiddenTvc;
    }

    /**
     * add columns back to the TableColumnModel
     */
    private void addColumns(Vector tableColumns) {
        int x = tableColumns.size();
        for (int i = 0; i < x; i++) {
            addColumn((TableColumn) tableColumns.elementAt(i));
        }
    }

    /**
     * removes all columns from the TableColumnModel and returns them as a Vector You must get a reference to the
     * removed TableColumns if you want to stash them away (save them) and then put them back (restore them).
     */
    private Vector removeAllColumns() {
        Enumeration columns = getColumnModel().getColumns();
        Vector realTaleColumns = new Vector();

        while (columns.hasMoreElements()) {
            realTaleColumns.add((TableColumn) columns.nextElement());
        }
        if (debug) {
            logger.debug("columns to remove:");
            printTableColumnVector(realTaleColumns);
        }

        // Now it is ok to really remove the columns from the TableColumnModel
        int x = realTaleColumns.size();
        for (int i = 0; i < x; i++) {
            removeColumn((TableColumn) realTaleColumns.elementAt(i));
        }
        return realTaleColumns;
    }

    /**
     * Inserts tc before the first column with a higher model index. For example, with indices 1,
     * 2, 5 and tc at 3, the list becomes 1, 2, 3, 5. If no higher index exists, tc goes at the
     * end. The ordering holds only when tcs is already sorted by model index.
     */
    private void addColumn(TableColumn tc, Vector tcs) {
        int modelIndex = tc.getModelIndex();
        int size = tcs.size();
        int i;
        for (i = 0; i < size; i++) {
            TableColumn tc2 = (TableColumn) tcs.elementAt(i);
            if (tc2.getModelIndex() > modelIndex) {
                tcs.insertElementAt(tc, i);
                break;
            }
        }
        if (i == size) {
            tcs.addElement(tc);
        }

    }

    public void printHiddenColumns() {
        logger.debug("hidden columns are: ");
        for (Enumeration e = m_hiddenTableColumns.keys(); e.hasMoreElements();) {
            Integer i = (Integer) e.nextElement();
            TableColumn c = (TableColumn) m_hiddenTableColumns.get(i);
            logger.debug("sftm column={0}, name={1}", i, c.getHeaderValue());
        }
    }

    public static void printTableColumnVector(Vector v) {
        int x = v.size();
        logger.debug("size=" + x);
        for (int i = 0; i < x; i++) {
            logger.debug("{0},\n", ((TableColumn) v.elementAt(i)).getHeaderValue());
        }
    }

    /**
     * group columns. example map ports is a group. columns are given in terms of model columns.
     * 
     * @param modelColStart
     * @param modelColEnd
     * @param groupName
     */
    public void addGroup(int modelColStart, int modelColEnd, String groupName) {
        addGroup(modelColStart,modelColEnd,groupName,0);
    }

    public void addGroup(int modelColStart, int modelColEnd, String groupName,int width) {
        int colStart = m_sftm.getSFTMColNum(modelColStart);
        int colEnd = m_sftm.getSFTMColNum(modelColEnd);
        ColumnGroup cg = new ColumnGroup(groupName);
        // colStart and colEnd are SFTM numbers, which are used here as view positions, so this
        // assumes no column before or inside the group has been hidden or moved.
        for (int i = colStart; i <= colEnd; i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            if (width != 0) {
                tc.setPreferredWidth(width);
            }
            cg.add(tc);
            m_columnsInColGroups.add(new Integer(i));
        }
    }

    public void removeAllGroups() {
    }

    public boolean inColumnGroup(int colNum) {
        return m_columnsInColGroups.contains(new Integer(colNum));
    }

    public void popupMenu(MouseEvent e) {
        if (m_popupMenu != null) {
            int row = rowAtPoint(new Point(e.getX(), e.getY()));
        }
    }

    public void keyPressed(KeyEvent e) {
        // Only letters and digits jump the selection. Any other key leaves the selection as it is.
        if (!(e.getKeyCode() >= 'A' && e.getKeyCode() <= 'Z' ||
            e.getKeyCode() >= '0' && e.getKeyCode() <= '9')) {
            return;
        }

        int numRows = m_sftm.getRowCount();
        for (int i = 0; i < numRows; i++) {

            // Column 1 is the first data column only when the model has a row header. The jump
            // goes to the first row whose value starts with the typed character, ignoring case.
            String hostName = m_sftm.getValueAt(i, 1).toString();

            StringBuffer prefix = new StringBuffer();

            prefix.append(e.getKeyChar());
            if (hostName.regionMatches(true, 0, prefix.toString(), 0, 1)) {
                setRowSelectionInterval(i, i);
                return;
            }
        }

    }

    public void keyReleased(KeyEvent arg0) {}

    public void keyTyped(KeyEvent e) {}

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu(e);
        }
    }

    public void mouseEntered(MouseEvent e) { hasMouse = true; }

    public void mouseExited(MouseEvent e) { hasMouse = false; }

    boolean hasMouse = false;

    public void mouseDragged(MouseEvent e) {}

    /**
     * col number is in terms of the SFTM. non-zero based.
     */
    public int getActualSftmColumnNum(int uiColNum) {
        // The result is the SFTM number behind a view position, which differs from the position
        // once columns are hidden.
        if (uiColNum < 0 || uiColNum >= getColumnCount()) { throw new IllegalArgumentException("illegal column: " + uiColNum); }

        return getColumnModel().getColumn(uiColNum).getModelIndex();
    }

    public void mouseMoved(MouseEvent e) {}

    
    public int getRowFontStyle(int row) {
        return Font.PLAIN;
    }

}
