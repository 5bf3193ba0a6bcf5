/*
 * Shows resource usage as a colour-coded table, one row per port. setPanelFromDoc hands the
 * document's row lists to the inner ResourceTableModel and tells the table to reload.
 * ResTableRenderer colours each cell by whether it reports InUse and adds a tooltip naming the
 * resource. setModel must run before setPanelFromDoc, since m_model is null until then.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A class to display resource usage.
 */
public class ResourceUsePanel extends DocPanel {

    private JTable m_table;
    private ResourceTableModel m_model;
    private JButton m_refreshBtn;
    private JButton m_cancelBtn;

    /*
     * Construct an instance.
     */
    public ResourceUsePanel(){
        setLayout(new BorderLayout());

	m_table = new JTable();
	// The model does not override getColumnClass, so this Object renderer draws every cell;
	// auto-resize is off so the preferred widths set below hold and the scroll pane scrolls
	// sideways.
	m_table.setDefaultRenderer(Object.class, new ResTableRenderer());
	m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	m_table.setFont(new Font ("Dialog", Font.PLAIN, 12));

	JScrollPane scrollPane = new JScrollPane();
	scrollPane.getViewport().add(m_table);

	add(scrollPane, BorderLayout.CENTER);

    }

    public void setModel(){
	m_model = new ResourceTableModel();
	m_table.setModel(m_model);
	initColumnSizes();

    }
    /**
     * Calculate and set sizes of columns on the table.
     */
    private void initColumnSizes(){
	Component comp = null;

	//set default size for slotport column
	m_table.getColumnModel().getColumn(0).setPreferredWidth(100);

	// Column 0 holds the slot/port label; the 16 resource columns get 90 pixels each.
	for(int i = 1; i < m_model.getColumnCount(); i++){
	    m_table.getColumnModel().getColumn(i).setPreferredWidth(90);
	}
    }
    /*
     * set ref data to table model
     */
    public void setPanelFromDoc(){
	ResourceUseDoc doc = (ResourceUseDoc)getDoc();
	// A document with no data leaves the table showing its previous rows.
	if(doc.getResourceUse() != null) {
	    m_model.setResourceUseData(doc.getResourceUse());
	    m_model.fireTableDataChanged();
	}
    }

    /*
     * do nothing
     */
    public void setDocFromPanel(){
    }

    /*
     * get display name
     */
    public String getDisplayName(){
	return "";
    }

    class ResourceTableModel extends AbstractTableModel {
	/**
	 * Header for endtoend port resource number.
	 */
	private final String[] HEADER = {"EE0",  "EE1", "EE2", "EE3", 
					 "EE4",  "EE5", "EE6", "EE7",
				         "FLT24", "FLT25","FLT26", "FLT27", 
				         "FLT28", "FLT29","FLT30", "FLT31"};
	
	private final String HEADER_ULY = "SLOT,PORT";
	private final String HEADER_OTH = "PORT";
	
	ArrayList m_refdata = new ArrayList();
	
	public ResourceTableModel(){
	}
	
	public void setResourceUseData(ArrayList data){
	    m_refdata = data;
	}
	
        public int getColumnCount(){
	    // One label column plus 16 resource columns, 17 in all, matching the 17 entries in each
	    // row built by ResourceUseClient.
	    return HEADER.length+1;
        }
    
        public int getRowCount(){
	    return m_refdata.size();
	}
    
        public String getColumnName(int column){
	    switch(column){
	    case 0:
		if(getContext().isSwitchChassisBased())
		    return HEADER_OTH;
		else
		    return HEADER_ULY;
	    default:
		return HEADER[column-1];
	    }
	}
    
        public Object getValueAt(int row, int column){
	    // Each row is a list whose index equals the column index, so column 0 returns the label.
	    ArrayList rowdata = (ArrayList)m_refdata.get(row);
	    return rowdata.get(column);
	} 
	
    }

    private class ResTableRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
						       boolean isSelected, boolean hasFocus, 
						       int row, int column) {
	    setText(value.toString());
	   
	    // Any text containing InUse is red, everything else, including Free and empty cells, is
	    // green; the label column stays white.
	    if(column == 0)
		setBackground(Color.white);
	    else if(value.toString().indexOf("InUse") >= 0)
		setBackground(Color.red);
	    else
		setBackground(Color.green);

	    // Tooltips use the row index as the port number; columns 1 to 8 give EE ids 0 to 7, and
	    // columns 9 to 16 give filter ids column+15, so column 9 gives 24.
	    if(column == 0)
		setToolTipText("Switch port "+Integer.toString(row)+".");
	    else if (column < 9)
		setToolTipText("End-To-End Resource Id "+Integer.toString(column-1)
			       +",Port "+Integer.toString(row)+".");
	    else
		setToolTipText("Filter Reference Resource Id "+Integer.toString(column+16-1)
			       +",Port "+Integer.toString(row)+".");
	    return this;
	}
    }
    /**
     * Get the tip for the the panel if it is a tab of a tab panel.
     *
     * @return a string tip.
     */
    public String getTip() {return null;}

}
