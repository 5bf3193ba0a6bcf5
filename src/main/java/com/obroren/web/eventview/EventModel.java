/*
 * Backs a Swing table of switch events. Incoming rows are lists of strings; convertData turns the
 * timestamp into a SwitchTimeFormatDate and the number, level and count into Integers before
 * storage. Every row goes into origRows, and while a filter in RESTORE_TO_FILTER mode is set, rows
 * that pass isFilteredOut are also kept in filteredRows; m_rows points at whichever list the table
 * reads. Each public mutation updates both lists, then posts fireTableDataChanged to the Swing
 * event thread. replace reconciles the group of rows sharing a key value, keeping existing rows
 * whose identifying fields match incoming ones.
 */
package com.obroren.web.eventview;

import com.obroren.util.SwitchTimeFormatDate;
import com.obroren.web.common.SwitchTimeInfoHandler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class EventModel extends AbstractTableModel
    implements EventModelAdmin, SortableTableModel {
    /**
     * Pattern for the parser built in the constructor; since it is read there, a change affects
     * only models created afterwards.
     */
    public static String dateFormatEventTime =
        "EEE MMM dd yyyy HH:mm:ss zzz";

    public static final String MACHINE_NAME = "Switch";
    public static final String WWN = "WWN";
    public static final String EVENT_NUMBER = "Number";
    public static final String EVENT_LEVEL = "Level";
    public static final String EVENT_MESSAGE = "Message";
    public static final String EVENT_MESSAGEID = "Message ID";
    public static final String EVENT_COUNT = "Count";
    public static final String EVENT_TIMESTAMP = "Time";
    public static final String SERVICE = "Service";
    
    /**
     * Indices into each stored row. COL_WWN is one past the last displayed column, so a stored row
     * holds nine values while the table shows eight.
     */
    public static final int COL_MACHINE_NAME     = 0;
    public static final int COL_EVENT_TIMESTAMP  = 1;
    public static final int COL_EVENT_LEVEL      = 2;
    public static final int COL_EVENT_MESSAGE    = 3;
    public static final int COL_SERVICE          = 4;
    public static final int COL_EVENT_NUMBER     = 5;
    public static final int COL_EVENT_COUNT      = 6;
    public static final int COL_EVENT_MESSAGEID  = 7;
    public static final int COL_WWN              = 8;
    public static final int MAX_COL              = 8;
    
    /**
     * Display names in column-index order; the length defines getColumnCount and the expected
     * width of a stored row.
     */
    private String[] colNames = {
        MACHINE_NAME, EVENT_TIMESTAMP, EVENT_LEVEL, EVENT_MESSAGE, 
        SERVICE, EVENT_NUMBER, EVENT_COUNT, EVENT_MESSAGEID, 
    };
    
    /**
     * Always points at origRows or filteredRows rather than a list of its own; the table reads
     * rows only through it.
     */
    private ArrayList m_rows;

    public EventModel() {
        origRows = new ArrayList();
        filteredRows = new ArrayList();
        hasFilter = false;
        // The initial sort key is the timestamp column, with the ascending flag off.
        sortCol = 1;
        sortType = false;
        
        // The time zone is captured once here; the parser interprets event time strings in it.
        tz = SwitchTimeInfoHandler.getInstance().getTimeZone();
        sdf = new SimpleDateFormat(dateFormatEventTime);
        sdf.setTimeZone(tz);
    }

    public EventModel(EventFilterSettings filter) {
        this();
        setEventFilter(filter);
    }

    /**
     * A null filter or one in RESTORE_TO_SHOWALL mode shows origRows and empties filteredRows;
     * otherwise filteredRows is rebuilt from all stored rows and shown. Either way the table is
     * told its data changed.
     */
    public void setEventFilter(EventFilterSettings filter) {
        this.filter = filter;
        Debug.print("set filter ==>" + filter);
        if ((this.filter != null) &&
            (this.filter.getRestoreTo() == EventFilterSettings.RESTORE_TO_FILTER)) {
            hasFilter = true;
            filteredRows = processFiltering(origRows);
            m_rows = filteredRows;
        } else {
            hasFilter = false;
            filteredRows.clear();
            m_rows = origRows;
        }

        Debug.print("origRows size ==>" +
            ((origRows == null) ? "null" : String.valueOf(origRows.size())));
        Debug.print("filteredRows size ==>" +
            ((filteredRows == null) ? "null"
                                    : String.valueOf(filteredRows.size())));
        Debug.print("m_rows size ==>" +
            ((m_rows == null) ? "null" : String.valueOf(m_rows.size())));

        tableDataChanged();
    }

    public void firePropertyChange(String propertyName,
        Object oldValue,
        Object newValue) {
        propertyChangeListeners.firePropertyChange(propertyName, oldValue,
            newValue);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        synchronized (propertyChangeListeners) {
            propertyChangeListeners.removePropertyChangeListener(l);
        }
    }

    /**
     * After registering, fires a change whose old and new values differ, so every registered
     * listener, including the new one, receives an event at once.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        synchronized (propertyChangeListeners) {
            propertyChangeListeners.addPropertyChangeListener(l);
        }

        firePropertyChange("dummyProperty", "oldValue", "newValue");
    }

    /**
     * Counts only display names, so the WWN value at index 8 stays hidden from the table.
     */
    public int getColumnCount() {
        return colNames.length;
    }

    public int getRowCount() {
        if (m_rows == null) {
            return 0;
        } else {
            return m_rows.size();
        }
    }

    /**
     * Reads through m_rows, so row indices refer to the visible, possibly filtered, rows.
     */
    public Object getValueAt(int rowIndex, int colIndex) {
        ArrayList row = (ArrayList) m_rows.get(rowIndex);

        if ((row != null) && (row.size() >= colIndex)) {
            return row.get(colIndex);
        } else {
            throw new IllegalArgumentException("Invalid column index");
        }
    }

    @Override
    public Class getColumnClass(int c) {
        // The class is taken from the first visible row's value; a null there makes the column
        // report String.
        Object columnObject = getValueAt(0, c);
        if (columnObject == null) {
            return String.class;
        } else {
            return columnObject.getClass();
        }
    }

    public String getColumnName(int colIndex) {
        return colNames[colIndex];
    }

    /***** EventModelAdmin Interface Section Begin *****/
    public void addRow(ArrayList newRow) {
        // A null row is ignored; otherwise the row is converted, stored, the row list reselected
        // and the table notified.
        if (newRow != null) {
            ArrayList crow = convertData(newRow);
            privateAddRow(crow);
            privateSortOnColumn(sortCol, sortType);
            tableDataChanged();
        }
    }

    /**
     * Removes every row whose named column equals value, from both lists.
     */
    public boolean remove(Object colObj, Object value) {
        // Column names map to indices; WWN resolves to its hidden index.
        int column = getColumnId(colObj);
        boolean retval = privateRemoveRow(column, value);
        tableDataChanged();
        return retval;
    }

    /**
     * Converts every incoming row before reconciling; a ClassCastException raised anywhere in the
     * block, such as from a non-ArrayList element, is reported as IllegalArgumentException. A null
     * newRows reaches privateReplaceRow, which returns false without changing the lists.
     */
    public boolean replace(Object colObj, Object value, ArrayList newRows) {
        try {
            int column = getColumnId(colObj);
            boolean retval;
            if (newRows != null) {
                ArrayList crows = new ArrayList();
                for (int i = 0; i < newRows.size(); i++) {
                    ArrayList crow = convertData((ArrayList) newRows.get(i));
                    crows.add(crow);
                }
                retval = privateReplaceRow(column, value, crows);
            } else {
                retval = privateReplaceRow(column, value, null);
            }
            privateSortOnColumn(sortCol, sortType);
            tableDataChanged();
            return retval;
        } catch (ClassCastException cce) {
            throw new IllegalArgumentException(
                "All objects in newRows must be ArrayLists.");
        }
    }

    /**
     * Empties both lists; m_rows keeps pointing at one of them, so the table sees zero rows.
     */
    public void clear() {
        if (m_rows == null)
            return;
        privateClearRow();
        tableDataChanged();
    }

    /***** EventModelAdmin Interface Section End *****/

    /***** SortableTableModel Interface Section Begin *****/
    public boolean sortOnColumn(int column, boolean ascending) {
        // Records column and direction and notifies the table; returns false for an index outside
        // the displayed columns.
        boolean retval = privateSortOnColumn(column, ascending);
        tableDataChanged();
        return retval;
    }

    public int getKeyColumn() {
        return sortCol;
    }

    public boolean getSortType() {
        return sortType;
    }

    /***** SortableTableModel Interface Section End *****/

    /***** Private Methods Section Begin *****/
    private boolean isFilteredOut(ArrayList row, EventFilterSettings filter)
        throws ParseException {
        // A row is dropped as soon as any selected criterion rejects it; a row tested with no
        // criterion selected passes.
        if (filter.getRestoreTo() == EventFilterSettings.RESTORE_TO_SHOWALL) {
            return false;
        }

        // The event time becomes a Calendar in the switch time zone so it can be compared with the
        // filter bounds. A row exactly at calFrom or calTo is kept, since only strictly earlier or
        // later times are rejected.
        if (filter.isFromDateSelected() || filter.isToDateSelected()) {
            TimeZone tz = SwitchTimeInfoHandler.getInstance().getTimeZone();

            Date eventTime = ((SwitchTimeFormatDate) row.get(COL_EVENT_TIMESTAMP)).getDate();
            Calendar tsCal = Calendar.getInstance();
            tsCal.setTimeZone(tz);
            tsCal.setTime(eventTime);

            if (filter.isFromDateSelected() &&
                filter.getCalFrom().after(tsCal)) {
                return true;
            }

            if (filter.isToDateSelected() && filter.getCalTo().before(tsCal)) {
                return true;
            }
        }

        if (filter.isLevelSelected()) {
            // The stored level is converted before it is compared with the filter's level codes.
            int eventLevel = EventsTable.convertEventLevel((Integer) row.get(COL_EVENT_LEVEL));
            int l;

            // Linear search; l equal to the array length after the loop means no level matched.
            for (l = 0; l < filter.getLevel().length; l++) {
                if (eventLevel == filter.getLevel()[l]) {
                    break;
                }
            }

            if (l >= filter.getLevel().length) {
                return true;
            }
        }

        if (filter.isServiceSelected()) {
            // Exact, case-sensitive match of the service name.
            if (!filter.getService().equals(row.get(COL_SERVICE))) {
                return true;
            }
        }

        if (filter.isMsgIDSelected()) {
            int i;

            // Substring match: a fragment passes when it appears anywhere in the row's message ID,
            // so fragment "AB" keeps a row whose ID is "XABY". One matching fragment is enough.
            for (i = 0; i < filter.getMsgID().length; i++) {
                if (((String) row.get(COL_EVENT_MESSAGEID)).indexOf(filter.getMsgID()[i]) >= 0) {
                    break;
                }
            }

            if (i >= filter.getMsgID().length) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a new list holding references to the surviving rows, never the input list itself;
     * null input gives an empty list.
     */
    private ArrayList processFiltering(ArrayList rows) {
        ArrayList row;
        ArrayList nfrows;

        if (rows == null) {
            return new ArrayList();
        }

        nfrows = new ArrayList();

        // In show-all mode every row is copied without testing.
        if (filter.getRestoreTo() == EventFilterSettings.RESTORE_TO_SHOWALL) {
            for (int i = 0; i < rows.size(); i++) {
                nfrows.add(rows.get(i));
            }
        } else {
            for (int i = 0; i < rows.size(); i++) {
                try {
                    row = (ArrayList) rows.get(i);

                    if (!isFilteredOut(row, filter)) {
                        nfrows.add(row);
                    }
                } catch (Exception e) {
                    // A row whose test throws, such as one with a missing timestamp, is logged and
                    // left out of the result.
                    e.printStackTrace();
                    Debug.printTrace(e);
                }
            }

            Debug.print("all rows cnt ==>" +
                ((rows == null) ? "null" : String.valueOf(rows.size())));
            Debug.print("rest rows cnt ==>" +
                ((nfrows == null) ? "null" : String.valueOf(nfrows.size())));
        }

        return nfrows;
    }

    /**
     * Does not reorder rows: it stores the column and direction for getKeyColumn and getSortType
     * and re-points m_rows at the filtered or original list according to hasFilter. For a column
     * outside 0 to 7 it returns false and leaves state untouched.
     */
    private boolean privateSortOnColumn(int column, boolean ascending) {
        if (column < 0 || column >= getColumnCount()) {
            return false;
        }
        sortCol = column;
        sortType = ascending;
        try {
            if (hasFilter) {
                m_rows = filteredRows;
            } else {
                m_rows = origRows;
            }
        } catch (Exception e) {
            Debug.printTrace(e);
            return false;
        }
        return true;
    }

    /**
     * Displayed names are tried first, then WWN maps to index 8; any other name yields -1.
     */
    private int getColumnId(Object colName) {
        for (int i = 0; i < colNames.length; i++) {
            if (colNames[i].equals(colName)) {
                return i;
            }
        }
        if (WWN.equals(colName)) {
            return COL_WWN; // WWN is not a displayed column but is kept in each row
        }
        return -1;
    }

    /**
     * Builds a typed row from the string values, position by position; a null input gives null.
     */
    private ArrayList convertData(ArrayList collectRow) {
        if (collectRow == null)
            return null;
        ArrayList row = new ArrayList();

        for (int i = 0; i < collectRow.size(); i++) {
            switch (i) {
            // The timestamp string is parsed with the instance pattern and wrapped together with
            // the switch time zone.
            case COL_EVENT_TIMESTAMP:
                SwitchTimeFormatDate eventTime = null;
                try {
                    Date lEventTime = sdf.parse((String) collectRow.get(i));
                    eventTime = new SwitchTimeFormatDate(lEventTime, tz);
                    row.add(i, eventTime);
                } catch (Exception e) {
                    Debug.printTrace(e);
                }
                break;
            // Numeric columns: "7" becomes Integer 7; a value that fails to parse is logged and -1
            // is appended in its place.
            case COL_EVENT_NUMBER:
            case COL_EVENT_LEVEL:
            case COL_EVENT_COUNT:
                try {
                    row.add(i, new Integer((String) collectRow.get(i)));
                } catch (Exception e) {
                    Debug.printTrace(e);
                    row.add(new Integer(-1));
                }
                break;
            default:
                // Other values, including the WWN at index 8, are copied as they are.
                row.add(i, collectRow.get(i));
                break;
            }
        }

        return row;
    }

    private void privateClearRow() {
        origRows.clear();
        filteredRows.clear();
    }

    /**
     * Accepts only rows of exactly nine values, eight displayed plus WWN. The row goes into
     * origRows and, when a filter is active and accepts it, also into filteredRows, so both lists
     * share the same row object.
     */
    private boolean privateAddRow(ArrayList row) {
        if (row == null)
            return false;

        // check to make sure row is the right size
        if (row.size() - 1 != colNames.length) {
            throw new IllegalArgumentException(
                "Number of columns in row is wrong");
        }
        boolean retval = origRows.add(row);
        if (hasFilter) {
            try {
                if (!isFilteredOut(row, filter)) {
                    retval = retval && filteredRows.add(row);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return retval;
    }

    /**
     * Finds matching rows separately in each list and removes them; with no active filter only
     * origRows is searched.
     */
    private boolean privateRemoveRow(int column, Object value) {
        ArrayList deletions = getDeleteRows(column, value, origRows);
        boolean retval = privateRemove(deletions, origRows);

        if (hasFilter) {
            deletions = getDeleteRows(column, value, filteredRows);
            retval = retval && privateRemove(deletions, filteredRows);
        }

        return retval;
    }

    /**
     * Reconciles all rows whose key column equals value with the new set. If origRows holds A and
     * B with that key and the new rows are A2 and C, where A2 equals A in WWN, number, message,
     * timestamp and switch name, then A is kept as is, B is removed and C is added.
     */
    private boolean privateReplaceRow(int column, Object value, ArrayList rows) {
        if (rows == null) {
            return false;
        }

        // Only the first new row's width is checked.
        if (rows.size() > 0) {
            ArrayList row = (ArrayList) rows.get(0);
            if (row.size() - 1 != colNames.length) { // check to make sure row is the right size
                throw new IllegalArgumentException(
                    "Number of columns in row is wrong.");
            }
        }

        ArrayList deletions = null, additions = null;

        deletions = getDeleteRows(column, value, origRows);

        // With an empty new set, additions stays null, so the matching rows are removed and the
        // result is false.
        if (rows.size() > 0) {
            additions = getAdditionsAndDeletions(deletions, rows);
        }

        Debug.print("addsize==>" +
            ((additions == null) ? "null" : String.valueOf(additions.size())));
        Debug.print("delsize==>" +
            ((deletions == null) ? "null" : String.valueOf(deletions.size())));
        Debug.print("allnewsize==>" +
            ((rows == null) ? "null" : String.valueOf(rows.size())));

        boolean retval = privateRemove(deletions, origRows);
        retval = retval && privateAdd(additions, origRows);

        // The filtered view is rebuilt from scratch rather than patched.
        if (hasFilter) {
            ArrayList nfrows = processFiltering(origRows);

            filteredRows.clear();
            filteredRows = nfrows;
            m_rows = filteredRows;
        }

        // Clearing these only empties the working lists; origRows already holds its own references
        // through addAll.
        if (additions != null) {
            additions.clear();
            additions = null;
        }

        if (deletions != null) {
            deletions.clear();
            deletions = null;
        }

        return retval;
    }

    /**
     * Collects references, not copies, to rows whose value in the given column equals value; a
     * null value matches rows whose cell is null.
     */
    private ArrayList getDeleteRows(int column, Object value, ArrayList rows) {
        ArrayList deletions = new ArrayList();

        for (int i = 0; i < rows.size(); i++) {
            ArrayList al = (ArrayList) rows.get(i);
            Object o = al.get(column);

            if (o == null && value == null) {
                deletions.add(al);
            }

            if (o != null && o.equals(value)) {
                deletions.add(al);
            }
        }

        return deletions;
    }

    /**
     * Starts from a copy of the incoming list and drops each new row that matches a pending
     * deletion on five identifying fields, also dropping that deletion so the existing row
     * survives. Iterating from the end keeps indices valid after removal, and the break pairs each
     * new row with at most one old row.
     */
    private ArrayList getAdditionsAndDeletions(ArrayList deletions, ArrayList rows) {
        ArrayList delrow, addrow;
        ArrayList additions = new ArrayList(rows);

        if (deletions != null) {
            for (int i = additions.size() - 1; i >= 0; i--) {
                addrow = (ArrayList) additions.get(i);

                for (int j = deletions.size() - 1; j >= 0; j--) {
                    delrow = (ArrayList) deletions.get(j);

                    if (addrow.get(COL_WWN).equals(delrow.get(COL_WWN)) &&
                        addrow.get(COL_EVENT_NUMBER).equals(delrow.get(COL_EVENT_NUMBER)) &&
                        addrow.get(COL_EVENT_MESSAGE).equals(delrow.get(COL_EVENT_MESSAGE)) &&
                        addrow.get(COL_EVENT_TIMESTAMP).equals(delrow.get(COL_EVENT_TIMESTAMP)) &&
                        addrow.get(COL_MACHINE_NAME).equals(delrow.get(COL_MACHINE_NAME))) {
                        additions.remove(i);
                        deletions.remove(j);

                        break;
                    }
                }
            }
        }

        return additions;
    }

    /**
     * Removes by identity, so only the exact row objects gathered in deletions go, not rows that
     * merely look equal. Returns false only when deletions is null.
     */
    private boolean privateRemove(ArrayList deletions, ArrayList rows) {
        if (deletions == null) {
            return false;
        }

        for (int i = deletions.size() - 1; i >= 0; i--) {
            Object delObj = deletions.get(i);

            for (int j = rows.size() - 1; j >= 0; j--) {
                if (rows.get(j) == delObj) {
                    rows.remove(j);
                }
            }
        }

        return true;
    }

    /**
     * Appends at the end of the list; no ordering is restored here.
     */
    private boolean privateAdd(ArrayList additions, ArrayList rows) {
        if (additions == null) {
            return false;
        } else {
            return rows.addAll(additions);
        }
    }

    //true if dates within 2 seconds
    private boolean compareDate(Date d1, Date d2) {
        long origLong = d2.getTime();
        long minusLong = origLong - 2000;
        long plusLong = origLong + 2000;
        Date minusDate = new Date(minusLong);
        Date plusDate = new Date(plusLong);
        if (d1.after(minusDate) && d1.before(plusDate)) {
            return true;
        }
        return false;
    }

    /**
     * Posts the notification to the Swing event thread, so changes made on other threads reach the
     * table there, after the caller has returned.
     */
    private void tableDataChanged() {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableDataChanged();
                }
            });
    }

    private void tableRowsInserted(final int start, final int end) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableRowsInserted(start, end);
                }
            });
    }

    private void tableRowsDeleted(final int start, final int end) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableRowsDeleted(start, end);
                }
            });
    }

    /***** Private Methods Section End *****/

    /***** Private Members Section Begin *****/
    private EventFilterSettings filter = null;
    /**
     * Recorded sort column and direction, reported through the SortableTableModel getters.
     */
    private int sortCol;
    private boolean sortType;
    /**
     * origRows holds every stored row; filteredRows holds the subset passing the filter and shares
     * its row objects with origRows.
     */
    private ArrayList filteredRows, origRows;
    /**
     * True while a filter in RESTORE_TO_FILTER mode is set; adds, removes and replaces then also
     * maintain filteredRows.
     */
    private boolean hasFilter = false;
    /**
     * Excluded from serialization.
     */
    private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
    /**
     * Parses incoming event time strings; set up in the constructor with the switch time zone.
     */
    private SimpleDateFormat sdf;
    private TimeZone tz;
    /***** Private Members Section End *****/
}
