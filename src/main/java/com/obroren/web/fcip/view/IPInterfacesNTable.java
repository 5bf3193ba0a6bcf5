/*
 * Builds a sortable table over an IPInterfacesNTableModel. The constructor stores the editing flag
 * before initialize runs, because initialize uses it to pick the fixed columns. initialize
 * registers one shared renderer for Integer, Boolean and String cells, publishes the fixed columns
 * as a client property, installs the column chooser and sets the starting sort status of every
 * column.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.common.gui.table.BasicTableCellRenderer;

public class IPInterfacesNTable extends BSortedTable {

	public static final String DefaultHeader_Text = "IP Interfaces";
	
	private boolean editing;

	public IPInterfacesNTable(IPInterfacesNTableModel model, boolean editing) {
		super(model);
		
		this.editing = editing;

		initialize();
	}

	public IPInterfacesNTable(IPInterfacesNTableModel model) {
		this(model, true);	// editing by default
	}

	protected void initialize() {

		// setup header text for printing
		setPrintHeader(DefaultHeader_Text);

		BasicTableCellRenderer renderer = new BasicTableCellRenderer();
		setDefaultRenderer(Integer.class, renderer);
		setDefaultRenderer(Boolean.class, renderer);
		setDefaultRenderer(String.class, renderer);
		
		// Fixed columns
		Object interfaceType = null;
		
		int fixedColumns[];
		
		// In editing mode Status is fixed along with the first four columns; otherwise only IP
		// address, subnet mask, MTU and tunnels are fixed.
		if(editing) {
			fixedColumns = new int[] {
					IPInterfacesNTableModel.Column.IPAddr.ordinal(),
					IPInterfacesNTableModel.Column.SubnetMask.ordinal(),
					IPInterfacesNTableModel.Column.MTU.ordinal(),
					IPInterfacesNTableModel.Column.Tunnels.ordinal(),
					IPInterfacesNTableModel.Column.Status.ordinal(),
			};
		}
		else {
			 fixedColumns = new int[] {
						IPInterfacesNTableModel.Column.IPAddr.ordinal(),
						IPInterfacesNTableModel.Column.SubnetMask.ordinal(),
						IPInterfacesNTableModel.Column.MTU.ordinal(),
						IPInterfacesNTableModel.Column.Tunnels.ordinal(),
				};
		}
		
		// Put on the table before TableColumnChooser.install runs on the next call, so the
		// property is already present when the chooser is installed.
		putClientProperty("FixedColumns", fixedColumns);

		TableColumnChooser.install(this);

		BTableSorter sorter = getTableSorter();

		sorter.setColumnComparator(IpAddress.class, new AlphaNumericSorter());

		// Each column gets sorting status 1 except Tunnels, which gets 0.
		sorter.setSortingStatus(IPInterfacesNTableModel.Column.IPAddr.ordinal(),
				1);
		sorter.setSortingStatus(IPInterfacesNTableModel.Column.SubnetMask.ordinal(),
				1);
		sorter.setSortingStatus(IPInterfacesNTableModel.Column.MTU.ordinal(),
				1);
		sorter.setSortingStatus(IPInterfacesNTableModel.Column.Tunnels.ordinal(),
				0);
		sorter.setSortingStatus(IPInterfacesNTableModel.Column.Status.ordinal(),
				1);
	}

}
