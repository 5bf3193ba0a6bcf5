/*
 * Presents a wrapped TableModel in sorted row order, optionally with an extra leading column of
 * row numbers, without reordering the wrapped model itself. An array of Row objects maps each view
 * row to a wrapped-model row, and Arrays.sort reorders that array through Row.compareTo, which
 * reads the current sortColumn and sortOrders. Each cell call maps the view row through rows and
 * the view column through getActualModelColNum before delegating. When the wrapped model's rows
 * change, updateRows must be called to rebuild the mapping.
 */
package com.obroren.web.common.gui.table;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Handles sorting of table data
 * 
 */
public class SortFilterTableModel extends AbstractTableModel implements TableCellUIDeterminator {

	 private static Logger logger = WTLoggerFactory.getLogger(SortFilterTableModel.class);

    public static final int SORT_NONE = 0;
    public static final int SORT_DESCENDING = 1;
    public static final int SORT_ASCENDING = 2;

    private TableModel model;
    /**
     * View column number, so with a row header the first data column is 1.
     */
    private int sortColumn;
    /**
     * Indexed by view column; each entry holds one of the SORT_ constants.
     */
    private int [] sortOrders;
    /**
     * View row i shows wrapped-model row rows[i].index.
     */
    private Row [] rows;
    
    /**
     * if true 
     *  then the first column will contain row numbers.
     */
    private boolean m_hasRowHeader;

		private boolean  m_allowSorting;

    public SortFilterTableModel(TableModel model) {
        this.model = model;
        m_hasRowHeader = true;
        m_allowSorting = true;

        setup();
    }

    /**
     * Constructor
     */
    public SortFilterTableModel(TableModel model, boolean hasRowHeader, boolean allowSorting) {
        this.model = model;
        m_hasRowHeader = hasRowHeader;
        m_allowSorting = allowSorting;
        setup();
    }

    /**
     * Convert the colNum from sort_filter_table_model colNum to actual model colNum
     */
    public int getActualModelColNum(int colNumFromSFTM) {
        // With a row header, view column 0 passes this check but is rejected just below; for
        // example, view column 3 maps to model column 2.
        if (colNumFromSFTM < 0 || colNumFromSFTM >= getColumnCount())
            throw new IllegalArgumentException();
        int columnNum;
        if (m_hasRowHeader) {
            columnNum = colNumFromSFTM - 1;
        	if (columnNum < 0)
        		throw new RuntimeException("Converting colNum " + colNumFromSFTM + " from SFTM to Actual Model causes a negative column no???");
        } else
            columnNum = colNumFromSFTM;
        return columnNum;
    }

    /**
     * Inverse of getActualModelColNum; for example, model column 2 becomes view column 3 when a
     * row header is present.
     */
    public int getSFTMColNum(int modelColNum) {
        if (modelColNum >= model.getColumnCount())
            throw new IllegalArgumentException();
        int columnNum;
        if (m_hasRowHeader) {
            columnNum = modelColNum + 1;
        } else
            columnNum = modelColNum;
        return columnNum;
    }

    private void setup() {
        // The row mapping starts as the identity, sized from the wrapped model at this moment.
        rows = new Row[model.getRowCount()];
        sortOrders = new int[getColumnCount()];
        int startCol;
        if (m_hasRowHeader) {
            startCol = 1;
            this.sortColumn = 1;
            // The row-number column is never sorted, because sort() returns early for column 0
            // when a row header is present.
            sortOrders[0] = SORT_NONE;
        } else {
            startCol = 0;
            this.sortColumn = 0;
        }
        
        for (int i = startCol; i < sortOrders.length; i++) {

            // sort order is ascending by default
            sortOrders[i] = SORT_ASCENDING;
        }

        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Row();
            rows[i].index = i;
        }
        
        // Since sortColumn equals itself, sort() reverses this descending order, so the table
        // starts ascending on the first data column.
        if (m_allowSorting) {

            // set to descending, as sort() on the same column reverses it to ascending
            sortOrders[sortColumn] = SORT_DESCENDING;
            sort(sortColumn);
        }
    }
    
    

    /**
	 * @return the m_hasRowHeader
	 */
	public boolean hasRowHeader() {
		return m_hasRowHeader;
	}
    
    

    /**
	 * @return the m_allowSorting
	 */
	public boolean allowSorting() {
		return m_allowSorting;
	}


	/**
     * Update row index (order to view model's rows) and resort previous sorted column, if allowed by user
     * 
     * @param model to use
     */
    public void updateRows(TableModel model) {
        this.model = model;
        // Rebuilding resets to wrapped-model order, so the previous sort must be reapplied.
        rows = new Row [this.model.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows [i] = new Row();
            rows [i].index = i;
        }
        
        if (m_allowSorting) {
            // only resort if the sort column is a data column
        		if ((!m_hasRowHeader && sortColumn < 0) || (m_hasRowHeader && sortColumn < 1))
        		{
        			//do nothing
        		} else {
		            // reverse SortOrder first, as sort() on the same column reverses it again.
		            sortOrders [sortColumn] = reverseSortOrder (sortOrders [sortColumn]);
		            // The order was reversed just above and sort() reverses it back, so the same
		            // column and direction are kept.
		            sort(sortColumn);
        		}
        }
        // Fired even when sorting is off, so views pick up new data and row counts.
        fireTableDataChanged();
    }

    public void sort(int col) {
      
    	// A repeat click on the same column toggles direction, while a new column starts
    	// ascending; the old column's entry in sortOrders is left as it was.
    	if (!m_allowSorting)
    		return;
    	
        // If the SFTM includes a row header, the row header column should not be sortable.
    	if (m_hasRowHeader && col <= 0)
            return;
        
        int oldColumn = sortColumn;
        sortColumn = col;
        if (oldColumn == sortColumn) {
            sortOrders[sortColumn] = reverseSortOrder(sortOrders[sortColumn]);
        } else {
            sortOrders[sortColumn] = SORT_ASCENDING;
        }
        // Arrays.sort on objects is stable, so rows that compare equal keep their current relative
        // order.
        Arrays.sort(rows);
        fireTableDataChanged();
    }

    public Object getValueAt(int row, int col) {
        if (m_hasRowHeader && col == 0) {
            // Numbers come from the view position, so they run 1..n whatever the sort.
            return new RowHeader (row + 1); // Label starts at 1, not 0
        }
        // A row past the mapping is clamped to the last row; with no rows, row becomes -1 and null
        // is returned.
        if (row >= rows.length) {
            row = rows.length - 1;
        }

        try {
            if (row < 0)
                return null;
            return model.getValueAt(rows[row].index, getActualModelColNum(col));
        } catch (ArrayIndexOutOfBoundsException e) {
        	logger.error("exception: ", e);
        }
        return null;
    }

    public Color getBackground(int row, int col, boolean isSelected, boolean hasFocus) {
        if (m_hasRowHeader && col == 0) {
            return null;
        }
        if (row >= rows.length) {
            row = rows.length - 1;
        }

        try {
            if (row < 0)
                return null;
            // Colors are delegated only when the wrapped model provides them; otherwise null is
            // returned.
            if (!(model instanceof TableCellUIDeterminator)) {
                return null;
            }
            return ((TableCellUIDeterminator)model).getBackground( rows[row].index, getActualModelColNum(col), isSelected, hasFocus);
        } catch (ArrayIndexOutOfBoundsException e) {
        	logger.error("exception: ", e);
        }
        return null;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void setValueAt(Object aValue, int row, int col) {
        if (m_hasRowHeader && col == 0)
            return;
        // Unlike getValueAt, the row is not clamped here, so it must be within rows.
        model.setValueAt(aValue, rows[row].index, getActualModelColNum(col));
    }

    public int getColSortOrder(int col) {
        return sortOrders[col];
    }

    public int getSortColNum() {
        return sortColumn;
    }

    public int getRowCount() {
        // Taken from the wrapped model, not rows.length; the two can differ until updateRows runs,
        // which is why getValueAt clamps.
        return model.getRowCount();
    }

    public int getColumnCount() {
        if (m_hasRowHeader) {
            return model.getColumnCount() + 1;
        } else {
            return model.getColumnCount();
        }
    }

    public String getColumnName(int col) {
        if (m_hasRowHeader && col == 0) {
            return "";
        } else
            return model.getColumnName(getActualModelColNum(col));
    }

    public Class getColumnClass(int col) {
        if (m_hasRowHeader && col == 0)
            return RowHeader.class;
        return model.getColumnClass(getActualModelColNum(col));
    }

    /**
     * return the model that this SFTM encapsulates
     */
    public TableModel getEncapsulatedModel() { return model; }

    /**
     * translate the given row the actual row.
     */
	public int convertSFTMRowNumToActualModelRowNum(int rowNum) {
		// Maps a view row to a wrapped-model row; getSFTMRowNum does the reverse.
		return rows[rowNum].index;
	}

	public int getSFTMRowNum(int rowNum) {
		// Linear search; a model row that is not found yields 0, the first view row.
		int ret=0;
		for (int i=0;i<rows.length;i++) {
			if (rows[i].index==rowNum) {
				ret =i;
				break;
			}
		}
		return ret;
	}

	/**
	 * compareTo reads the outer sortColumn and sortOrders when called, so the order depends on
	 * their values at the moment sort() runs.
	 */
	private class Row implements Comparable {
        public int index;

        public int compareTo(Object o) {
            if (o == null)
                return -1;
            Row otherRow = (Row) o;
            int column = getActualModelColNum(sortColumn);
            Object value = model.getValueAt(index, column);
            Object otherValue = model.getValueAt(otherRow.index, column);
            int r = 0;
            if (value != null && otherValue != null) {
                if (value instanceof Comparable) {
	                // Descending swaps the operands: for 3 versus 5, ascending gives a negative
	                // result so 3 comes first, while descending compares 5 to 3 and puts 5 first.
	                if (sortOrders[sortColumn] == SORT_ASCENDING){
	                    // When the classes differ, the toString values are compared instead;
	                    // Integer 10 versus Long 9 compares "10" with "9", so 10 sorts first.
	                    if (value.getClass().isInstance(otherValue)) {
	                        r = ((Comparable) value).compareTo(otherValue);
	                    } else {

	                        // could not compare directly, so compare the toString values.
	                        r = value.toString().compareTo(otherValue.toString());
	                    }
	                } else if (sortOrders[sortColumn] == SORT_DESCENDING){
	                    if (otherValue.getClass().isInstance(value)) {
	                        r = ((Comparable) otherValue).compareTo(value);
	                    } else {
	                        // could not compare directly, so compare the toString values.
	                        r = otherValue.toString().compareTo(value.toString());
	                    }
	                } else {
                        // SORT_NONE or an unknown order always answers -1.
                        r = -1;
	                }
                } else {
                    // values are not comparable: keep the model row order
                    if (sortOrders[sortColumn] == SORT_ASCENDING){
                        // Values that are not Comparable are ordered by wrapped-model row index,
                        // reversed when descending.
                        r = index - otherRow.index;
                    } else if (sortOrders[sortColumn] == SORT_DESCENDING){
                        r = otherRow.index - index;
                    } else {
                        r = -1;
                    }
                }
            } else
                if (value == null && otherValue != null) {
                    if (sortOrders[sortColumn] == SORT_DESCENDING){
                        return 1; // null as least values
                    } else {
                        return -1; // null as least values
                    }
                } else
                    if (value != null && otherValue == null) {
                        if (sortOrders[sortColumn] == SORT_ASCENDING){
                            return 1; // null as least values
                        } else {
                            return -1; // null as least values
                        }
                    }
            return r;
        }
    }

    /**
     * SORT_NONE and any unknown value both map to SORT_NONE.
     */
    private int reverseSortOrder(int order) {
        if (order == SORT_ASCENDING)
            return SORT_DESCENDING;
        else if (order == SORT_DESCENDING)
            return SORT_ASCENDING;
        else
            return SORT_NONE;
    }

}
