/*
 * Shows one target's CHAP users in a sorted table built over VTCHAPTableModel and listens to that
 * target for model changes. The constructor registers the listener, builds the model from the
 * target, builds the table over it, and adds it inside a titled panel. setModel only swaps the
 * data, so fireTableModelChanged must follow for the table to show it.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel showing the CHAP users associated with a virtual target.
 */
public class VTCHAPTablePanel extends JPanel implements ModelChangeListener
{
	
    private BSortedTable table        = null;
    private VTCHAPTableModel tableModel = null;

    /**
     * vt must be a VirtualTarget; this panel is added as its listener before the model and table
     * exist.
     */
    public VTCHAPTablePanel(Object vt)
    {
        super();
      
        ((VirtualTarget)vt).addModelChangeListener(this);

        this.setLayout(new BorderLayout());

        createTableModel(vt);

        createTable();

        // Assemble all the small little pieces.
        this.add(BorderLayout.CENTER,new TitledPanel(table.getTableWithCustomHeader(),"Associated CHAP User(s)"));
    }

    /**
     * Does not notify the table; call fireTableModelChanged afterwards. A null target keeps the
     * previous rows.
     */
    public void setModel(Object vt)
    {
        tableModel.setTableModel(vt);
    }

    private void createTableModel(Object vtChap)
    {	
        tableModel = new VTCHAPTableModel(vtChap);
    }

    /**
     * Notifies listeners that all data changed, sizes the columns to their content, and reinstalls
     * the table UI.
     */
    public void fireTableModelChanged()
    {
    	tableModel.fireTableDataChanged();
        BColumnResizer.adjustColumnPreferredWidths(table);
        table.updateUI();
    }
	
    private void createTable()
    {
        table = new BSortedTable(tableModel,0,1,true,true);
    }
    
    // Refresh the table whenever the target changes.
	public void modelChanged(ModelChangeEvent e) 
	{
	   // Only reinstalls the table UI; the rows are re-read from the target only through setModel.
	   table.updateUI();
	} 
}
