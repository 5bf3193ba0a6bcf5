package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 *  It is a panel component to hold the porttable. Add listener and any functionality about porttable 
 *  will be added here. 
 *  See PortTableModel
 *
 */
public class PortTablePanel extends JPanel
{
   /** sorted table object to hold port info. */
   private BSortedTable m_table = null;
   
   /** tableModel object to hold port info. */
   private PortTableModel m_tableModel = null;

   /** 
    * PortTablePanel constructor.
    *   
    */
   public PortTablePanel ()
   {
      super (new BorderLayout ());

      m_tableModel = new PortTableModel ();
      m_table = new BSortedTable (m_tableModel);
      m_table.getTableHeader ().setReorderingAllowed (false);
      // The table starts sorted on column 0, the port number, with sorting status 1.
      m_table.getTableSorter ().setSortingStatus (0, 1);

      JPanel tablesPanel = m_table.getTableWithCustomHeader ();
      tablesPanel.setBorder (BorderFactory.createEmptyBorder ());

      super.add (tablesPanel, BorderLayout.CENTER);
   }

   /** Refresh the display of the panel.  */
   public void updateDisplay (List array)
   {
      // A null list is ignored by the model, so the table keeps its current rows.
      m_tableModel.updateData (array);
   }
};
