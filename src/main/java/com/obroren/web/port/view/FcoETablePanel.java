/*
 * Builds a panel around an FCoE table whose model covers either one slot or no slot. Each
 * constructor creates the model before the table, because createTable hands the existing model to
 * the new FCoETable. In AG mode the trunking column is removed from view, and saved column
 * preferences are then restored. Callers push new rows through updateTableModel, which replaces
 * the model data and then schedules the table refresh on the Swing event thread.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.FCoETableModel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Panel holding the FCoE table.
 */
public class FcoETablePanel extends JPanel {

	/**
	 * fcoe Table
	 */
	private FCoETable fcoeTable;
    
	int k;
    /**
     * The table model.
     */
    private FCoETableModel fcoeTableModel;
    
    /**
     * creates a new <code> FCoETablePanel </code> object.
     */
    public FcoETablePanel() {
        
        setLayout(new BorderLayout());
        // Must run before createTable, which reads fcoeTableModel.
        createTableModel();
        createTable();
    }
    
    /**
     * creates a new <code> FCoETablePanel </code> object with slot.
     * @param slot
     */
    public FcoETablePanel(final Slot slot) {
    	
        setLayout(new BorderLayout());
        createTableModel(slot);
        createTable();
    }
    
    public void createTableModel(final Slot slot) {
        fcoeTableModel = new FCoETableModel(slot);
    }
    
    public void createTableModel() {
        fcoeTableModel = new FCoETableModel();
    }
    
    /**
     * Creates the table and adds it to the panel.
     * 
     * @return the created table
     */
    public BSortedTable createTable() {
        fcoeTable = new FCoETable(fcoeTableModel);
        
        ListSelectionModel selModel = fcoeTable.getSelectionModel();
        // Several rows may be selected at once, but getSelectedValue reads only the first selected
        // row.
        selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fcoeTable.setSelectionModel(selModel);
        add(fcoeTable.getTableWithCustomHeader(), BorderLayout.CENTER);
        final Boolean isAG =
            AdvSwitchFactory.getInstance().getSwitch(false)
                    .isAGEnabled();
        // the trunking column is hidden in AG mode
        if (isAG) {
            final TableColumnModel tableCM = fcoeTable.getColumnModel();
            final int cols = tableCM.getColumnCount();
            for (int i = 0; i < cols; i++) {
                // Columns are matched by identifier rather than by position. The loop breaks right
                // after the removal, because removing a column shifts the later indices and makes
                // cols stale.
                if ("Trunking Enabled".equals(tableCM.getColumn(i)
                        .getIdentifier())) {
                    fcoeTable.removeColumn(tableCM.getColumn(i));
                    break;
                }
            }
        }
        
        // Runs after any AG column removal, so the saved preferences apply to the columns that
        // remain.
        WTPreferences.getInstance().restore(fcoeTable, "port.fcoetable");
        
        return fcoeTable;
    }
    
    	/**
	 * getTable.
	 * 
	 * @return FCoETable
	 */
	public FCoETable getTable() {
		return fcoeTable;
	}
	
	/**
	 * addTableSelectionListener.
	 * 
	 * @param listener
	 */
	public void addTableSelectionListener(final ListSelectionListener listener) {
		fcoeTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * removeTableSelectionListener.
	 * 
	 * @param listener
	 */
	public void removeTableSelectionListener(final ListSelectionListener listener) {
		fcoeTable.getSelectionModel().removeListSelectionListener(listener);
	}
	
	/**
	 * getSelectedValue.
	 * 
	 * @param column
	 * @return Object
	 */
	public Object getSelectedValue(final int column) {

		// getSelectedRow gives the lowest selected view index, or -1 when nothing is selected.
		int selectedRow = fcoeTable.getSelectedRow();

		return fcoeTable.getValueAt(selectedRow, column);

	}
	
	/**
	 * updateTableModel.
	 * 
	 * @param fcoes
	 */
	public void updateTableModel(final List fcoes) {
		if (fcoeTableModel != null) {
		    // k records the row that was selected before the new data replaces the model contents.
		    k = fcoeTable.getSelectedRow();
			// The data is replaced on the caller's thread. Listeners are told of the change only
			// later, inside updateTable's queued task.
			fcoeTableModel.updateTableData(fcoes);
			updateTable();
		}
	}
	
	/**
	 * updateTable.
	 * 
	 */
	private void updateTable() {

		// invokeLater queues the change event and the repaint to run on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				fcoeTableModel.fireTableDataChanged();
				fcoeTable.updateUI();
				fcoeTable.setRowSelectionAllowed(true);
				
			}

		});

	}

}
