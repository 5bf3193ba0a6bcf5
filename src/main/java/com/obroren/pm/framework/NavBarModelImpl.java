/*
 * Flat table model in which each row is a PageableObject, with children stored right after their
 * parent so the list reads as an outline. Row lookups use equals, and activate hands the object to
 * the MainPanel given at construction.
 */
package com.obroren.pm.framework;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NavBarModelImpl extends AbstractTableModel implements NavBarModel  {

   private MainPanel m_mainPanel = null;
   /**
    * Row order is display order; getValueAt ignores the column index.
    */
   private Vector m_pageableObjects = new Vector();

   public NavBarModelImpl( MainPanel mainPanel ) {
      m_mainPanel = mainPanel;
   }

   public void addParent(PageableObject po) {
      m_pageableObjects.add(po);
      fireTableDataChanged();
   }

    /**
      *  Adds "child" beneath PageableObject "parent".
      */
    public void addChild(PageableObject parent, PageableObject child) {
        Vector v = new Vector();

        v.add(child);
        int i = 0;
        // Finds the first row equal to parent, then skips the rows whose getParent equals it. With
        // rows A, A1, B, adding A2 under A stops at B and inserts at index 2, giving A, A1, A2, B.
        // If parent is absent, the child is not added.
        while (i < getRowCount()) {
            if (parent.equals((PageableObject)getValueAt(i,0))) {
                // we are at the parent; insert after its existing children
                i++;
                while ((i < getRowCount()) && parent.equals(((PageableObject)getValueAt(i,0)).getParent())) {
                    i++;
                }
                m_pageableObjects.insertElementAt(child, i);
                fireTableRowsInserted(i,i);
                break;
            }
            i++;
        }

        return;
    }

   public void remove(PageableObject po) {
      // Only the first row equal to po is removed, and a rows-deleted event is fired for its
      // index.
      for(int i = 0; i < getRowCount(); i++) {
         if(po.equals((PageableObject) getValueAt(i,0))) {
            int row = m_pageableObjects.indexOf(po);
            m_pageableObjects.removeElement(po);
            fireTableRowsDeleted(row, row);
            break;
         }
      }

      return;
   }

   public void removeAll() {
      m_pageableObjects.clear();
      fireTableDataChanged();
   }

   public void activate(PageableObject po) {
      m_mainPanel.activate(po);
      return;
   }

   public boolean isCellEditable(int row, int col) { return false; }

   public PageableObject getObjectForRow(int row) {
      return (PageableObject)getValueAt(row,0);
   }

   public int getRowForObject(PageableObject pageableObject) {

      for (int i=0; i < getRowCount(); i++) {
         if (pageableObject.equals((PageableObject) getValueAt(i,0))) {
            return i;
         }
      }

      // -1 means no equal row; NavBarImpl.activated then leaves the selection unchanged because
      // setRowSelectionInterval rejects that index.
      return -1;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      return m_pageableObjects.elementAt(rowIndex);
   }

   public String getColumnName(int columnIndex) {
      return "Objects";
   }

   public int getColumnCount() {
      return 1;
   }

   public int getRowCount() {
      return m_pageableObjects.size();
   }
}
