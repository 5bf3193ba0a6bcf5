package com.obroren.web.eventview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** Adds a Mouse Listener to the Table Column Header. When
 *  the mouse button is clicked on the column heading, this
 *  adapter sorts the table data on that column.
 */
public class JTableHeaderMouseListener extends MouseAdapter {
    private final JTable m_table;
    private final SortableTableModel m_model;

    public JTableHeaderMouseListener(JTable table,
                                     SortableTableModel model) {
        m_table = table;
        m_model = model;
        JTableHeader header = m_table.getTableHeader();
        header.addMouseListener(this);
    }
   /**
    * Clicking the column that is already the key reverses the sort order; clicking another column
    * sorts it ascending (true).
    */
   public void mouseClicked(MouseEvent me) {
       TableColumnModel columnModel = m_table.getColumnModel();
       int colIndex = columnModel.getColumnIndexAtX(me.getX());
       // The view index is mapped to the model index so that sorting still works after columns are
       // moved. A click past the last column gives -1.
       int column = m_table.convertColumnIndexToModel(colIndex);

       if (m_model.getKeyColumn() == column) {
          m_model.sortOnColumn(column, !m_model.getSortType());
       } else {
          m_model.sortOnColumn(column, true);
       }
   }
}
