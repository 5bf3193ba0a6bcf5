/*
 * Shows a container's CHAP records in a sortable, multi-select table and keeps the table in step
 * with the container. The constructor registers the panel as a model-change listener, builds the
 * table model from getAllCHAPRecords, and only then builds the table over that model. On each
 * modelChanged, the model's rows are rebuilt, the table is told its data changed, and the UI is
 * redrawn. getSelectedCHAP reads the model row at the table's selected index.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class CHAPTablePanel extends JPanel implements ModelChangeListener
    {
        private CHAPContainer m_chapContainer = null;

		private CHAPTable    chapTable;
		private CHAPTableModel  tableModel;

        private static Logger logger =  WTLoggerFactory.getLogger(CHAPTablePanel.class);

        public CHAPTablePanel(Object domainObject)
        {
                setLayout(new BorderLayout());
                // The cast throws ClassCastException unless the domain object is a CHAPContainer.
                m_chapContainer = (CHAPContainer)domainObject;
                m_chapContainer.addModelChangeListener(this);

                createTableModel(domainObject);
                createTable();

				add("Center", chapTable.getTableWithCustomHeader());
                setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        }

		public CHAPTable getTable()
		{
			return chapTable;
		}

                public void addTableSelectionListener(ListSelectionListener listener)
                {
                        if(chapTable != null)
                            chapTable.getSelectionModel().addListSelectionListener(listener);
                }

		public CHAPRecord getSelectedCHAP()
		{
			CHAPRecord chapRecord = null;
			// With no selection this is -1, and the Vector lookup then throws
			// ArrayIndexOutOfBoundsException, so a row must be selected first.
			int selectedRow       = chapTable.getSelectedRow();
			chapRecord = tableModel.getSelectedCHAP(selectedRow);
			return chapRecord;
		}

		public void setCHAPTableModel(Object model)
		{
		   if(tableModel != null)
		   {
			  // This only replaces the rows and fires no event, so the caller must notify the
			  // table. The map the model stored for fireTableModelChanged stays the old one.
			  tableModel.constructCHAPTableModel(model);
		   }
		}

               public void registerWithDomainObject()
               {
                   if( m_chapContainer != null )
                   {
                      m_chapContainer.addModelChangeListener(this);
                   }
               }

               public void modelChanged(ModelChangeEvent event)
               {
                       // Rows are rebuilt first so the data-changed event reports the new row
                       // count.
                       tableModel.constructCHAPTableModel(m_chapContainer.getAllCHAPRecords());
                       tableModel.fireTableDataChanged();
                       chapTable.updateUI();
               }

		  private void createTableModel(Object domainObject)
		  {
 		 	try
		 	{
			 	tableModel = new CHAPTableModel(((CHAPContainer)domainObject).getAllCHAPRecords());
		 	}
		 	catch(Exception e)
		 	{
		 		// On failure tableModel stays null, and createTable then passes null to CHAPTable.
		 		logger.error("Error Occurred:", e);
		 	}

		  }

		  private void createTable()
		  {
		  	chapTable = new CHAPTable(tableModel);
		  	// Several rows can be selected, but getSelectedCHAP uses getSelectedRow, which returns
		  	// only the lowest selected index.
		  	chapTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		  }

}
