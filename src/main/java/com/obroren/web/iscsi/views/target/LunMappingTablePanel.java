/*
 * Swing panel that shows one virtual target's LUN mappings in a sorted table built on
 * LunMappingTableModel and exposes the selected Lun rows. createGUI builds the model and table
 * once, and setTableModel refills the rows. fireTableModelChanged pushes the rows to the view and
 * resizes the columns, and registerWithDomainObject makes model-change events repaint the table.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

public class LunMappingTablePanel extends JPanel  implements ModelChangeListener{
	private static Logger logger = WTLoggerFactory.getLogger (LunMappingTablePanel.class);
	private VirtualTarget virtualTarget = null ;
	private BSortedTable table = null ;
	private ListSelectionListener listener = null ;
	private LunMappingTableModel tableModel = null ;

	public LunMappingTablePanel (Object obj)
	{
		// The argument is cast, so any object other than a VirtualTarget fails here.
		virtualTarget = (VirtualTarget)obj ;
		createGUI () ;
	}

	public LunMappingTablePanel (Object obj, boolean isTableEditable)
	{
		virtualTarget = (VirtualTarget)obj ;
		createGUI () ;
		// Set after createGUI, because the model exists only once createGUI has run.
		tableModel.setLunCellsEditable (isTableEditable) ;
	}



	private void createGUI() 
	{

		try{
			// The guard stops the model and table from being built twice; a failure is logged
			// rather than thrown.
			if (tableModel == null) {
				tableModel = new LunMappingTableModel (virtualTarget) ;
				table = new BSortedTable(tableModel) ;
				setLayout(new BorderLayout());

				add(table.getTableWithCustomHeader(), BorderLayout.CENTER);

				fireTableModelChanged () ;
			}
		}catch (Exception e) {
			logger.error ("Error Occurred:", e) ;
		}
	}

	public boolean  isRowSelected () 
	{
		int selectedRow = table.getSelectedRow() ;
		if ( selectedRow > -1 ) {

			return true ;
		}
		return false ;
	}

	public Lun getSelectedLun () 
	{
		// With no selection getSelectedRow is -1, which the model's vector index rejects; call
		// isRowSelected first.
		int selectedRow = table.getSelectedRow() ;
		return  tableModel.getSelectedLun (selectedRow) ;
	}

	public Lun[] getSelectedLuns () 
	{
		int [] selectRows = table.getSelectedRows() ;
		Lun[] luns = new Lun[selectRows.length] ;
		for (int i=0 ; i < selectRows.length ; i++) {
			luns[i] =  tableModel.getSelectedLun (selectRows[i]) ;
		}
		return luns ;
	}

	public void setTableModel( Object obj)
	{
		if (tableModel != null) {
			// Only the rows change and no event is fired, so fireTableModelChanged is needed
			// before the table shows them.
			tableModel.setModel ((VirtualTarget)obj) ;

		}
	}
	public void fireTableModelChanged()
	{
		tableModel.fireTableDataChanged () ;
		BColumnResizer.adjustColumnPreferredWidths (table) ;
		table.updateUI () ;
	}

	public void registerWithDomainObject()
	{
		if (virtualTarget != null) {
			virtualTarget.addModelChangeListener (this);
		}
	}

	public void addTableSelectionListener (ListSelectionListener l)
	{
		listener = l ;
		table.getSelectionModel().addListSelectionListener (listener) ;
	}

	// implementing ModelChange listener interface to receive model change events
	public void modelChanged(ModelChangeEvent e)
	{
		// Only repaints; the rows are not reloaded from the virtual target.
		table.updateUI() ;
	}

	public BSortedTable getLunTable()
	{
		return table ;
	}

	public void setTableDisabled() {

		table.setEnabled(false);

	}

		public int getRowCount () 
	{
		return tableModel.getRowCount() ;
	}

}
