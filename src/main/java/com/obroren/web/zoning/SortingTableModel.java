/*
 * Presents another table model's rows in sorted order without copying any data. An array of Row
 * objects maps each displayed row to a source row index, and every read and write goes through
 * that mapping. Any change in the source fires tableChanged, which rebuilds the mapping and
 * re-sorts by the last sort column. Clicking a header flips the sort direction and sorts by the
 * clicked column.
 */
package com.obroren.web.zoning;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortingTableModel extends AbstractTableModel implements TableModelListener{

    /**
     * Must be set through setModel before any other call, because the no-argument constructor
     * leaves it null.
     */
    private TableModel model = null;
    private int sortColumn = 0;
    /**
     * rows[i] holds the source row index shown at display position i.
     */
    private Row[] rows = null;
    private int sortOrder = 1;
    /**
     * Read by Row.compareTo; it starts false, so the first header click sorts ascending.
     */
    private boolean ascending = false;
    
    public SortingTableModel(){
        
    }
    
    public SortingTableModel(TableModel model){
        setModel(model);
    }
       
    public void setModel(TableModel model){
        this.model = model;
        // Registering here makes every source change rebuild and re-sort the mapping.
        this.model.addTableModelListener(this);
        refresh();
    }
    
    public TableModel getOriginalModel(){
        return this.model;
    }
    
    public void refresh(){
        // Rebuilt in source order 0..n-1, so rows added to or removed from the source show up,
        // then sorted by the current column and direction.
        rows = new Row[model.getRowCount()]; 
               
        for (int i = 0; i < rows.length; i++){
            rows[i] = new Row(i); 
        }
        
        sort(sortColumn);
    }
    
    public void sort(int column){
        this.sortColumn = column;
        // Arrays.sort on objects is stable, so rows that compare equal keep their previous
        // relative order; listeners are then told that every row may have moved.
        Arrays.sort(rows);
        this.fireTableDataChanged();
    }
    
    public void addMouseListener(JTable table){
        table.getTableHeader().addMouseListener(new ColumnListener(table));
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        return model.getValueAt(rows[rowIndex].getIndex(), columnIndex);
    }
    
    public int getOriginalModelRowIndex(int rowIndex) {
        return rows[rowIndex].getIndex();
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex){
        return model.isCellEditable(rows[rowIndex].getIndex(), columnIndex);
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Edits go to the mapped source row, and the source's change event then triggers a
        // re-sort.
        model.setValueAt(aValue, rows[rowIndex].getIndex(), columnIndex);
    }
    
    public int getRowCount(){
        // Taken from the source; it matches rows.length as long as every source change has fired
        // tableChanged.
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }
     
    public String getColumnName(int columnIndex) {
        return model.getColumnName(columnIndex);
    }
    
    public Class getColumnClass(int columnIndex) {
        return model.getColumnClass(columnIndex);
    }
    
    public int getSortColumn(){
        return sortColumn;
    }
    
    public boolean getAscending(){
        return ascending;
    }
  
    public void tableChanged(TableModelEvent tme) {
        refresh();
    }      
    
    private class Row implements Comparable {
        
        private int index = 0;
        
        public Row(int index){
            setIndex(index);
        }
        
        public int getIndex(){
            return index;
        }
        
        public void setIndex(int index){
            this.index = index;
        }
        
        /**
         * Comparison reads live source values. Nulls sort first when ascending and last when
         * descending. Values containing a comma sort after the others and keep source order
         * among themselves.
         */
        public int compareTo(Object o) {
            
            if (o == null){
                return -1;
            }
            
            Row row = (Row)o;
            int ret = 0;
            Object o1 = model.getValueAt(index, sortColumn);
            Object o2 = model.getValueAt(row.getIndex(), sortColumn);

            // When both values are null, ret stays 0 and the two rows count as equal.
            if (o1 == null || o2 == null) {
                if (o1 == null && o2 != null){
                    return (ascending ? -1 : 1);
                }
                else if (o1 != null && o2 == null){
                    return (ascending ? 1 : -1);
                }
            } else if (o1 instanceof Comparable) {
                // values containing a comma are not ordered
                if(o1.toString().indexOf(",")!=-1||o2.toString().indexOf(",")!=-1){
                    boolean c1 = o1.toString().indexOf(",")!=-1;
                    if (c1 != (o2.toString().indexOf(",")!=-1)){
                        return c1 ? 1 : -1;
                    }
                    return index - row.index;
                }else{
                    // Ascending compares o1 to o2, descending swaps them. Comparable.compareTo is
                    // used only when the other value is an instance of the first value's class;
                    // otherwise the toString forms are compared, so Integer 10 against String "9"
                    // compares "10" with "9" and puts 10 first.
                    if (ascending) {
                        if(o1.getClass().isInstance(o2)) {
                            ret = ((Comparable) o1).compareTo(o2);
                        }
                        else {
                            ret = o1.toString().compareTo(o2.toString());
                        }
                    }
                    else if (!ascending) {
                        if(o2.getClass().isInstance(o1)) {
                            ret = ((Comparable) o2).compareTo(o1);
                        }    
                        else{
                            ret = o2.toString().compareTo(o1.toString());
                        }
                    }
                } 
            }  else {
                // Values that are not Comparable keep source order when ascending and reverse it
                // when descending.
                if (ascending){
                    ret = index - row.index;
                }else if(!ascending){
                    ret = row.index - index;
                }
            }
            return ret;
        }
    }

    private class ColumnListener extends MouseAdapter {
        
        private JTable table = null;
        
        ColumnListener(JTable table) {
            this.table = table;
        }
            
        public void mouseClicked(MouseEvent e) {
            int columnModelIndex = table.columnAtPoint(e.getPoint());
            // The clicked view column is converted to the model column, so the right column is
            // sorted even after columns are dragged.
            int modelIndex = table.convertColumnIndexToModel(columnModelIndex);

            // Each click flips the direction, even when a different column is clicked.
            if (ascending){
                ascending = false;
            }else{
                ascending = true;
            }
            
            sort(modelIndex);
        }
    }
}
