/*
 * Sorted Swing table over an IPRoutesNTableModel. The constructor sets its print header, a common
 * cell renderer, pinned columns, a column chooser and initial sorting once. Column positions come
 * from the model's Column enum ordinals, so reordering that enum shifts which columns are pinned
 * and sorted.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.common.gui.table.BasicTableCellRenderer;

public class IPRoutesNTable extends BSortedTable {

    public static final String DefaultHeader_Text = "IP Interfaces";

    /** Construct the IP Routes table. */
    public IPRoutesNTable(IPRoutesNTableModel tm) {
        super(tm);
        initialize();
    }

    protected void initialize() {
        setPrintHeader(DefaultHeader_Text);

        BasicTableCellRenderer cellRenderer = new BasicTableCellRenderer();
        // The model reports String for every column, so in practice the String renderer draws all
        // cells.
        setDefaultRenderer(Integer.class, cellRenderer);
        setDefaultRenderer(Boolean.class, cellRenderer);
        setDefaultRenderer(String.class, cellRenderer);

        // Fix the address and status columns
        putClientProperty("FixedColumns", new int[] {
                IPRoutesNTableModel.Column.DestIP.ordinal(),
                IPRoutesNTableModel.Column.SubnetMask.ordinal(),
                IPRoutesNTableModel.Column.GwIP.ordinal(),
                IPRoutesNTableModel.Column.Status.ordinal() });

        // Add Column Chooser Capability to Table
        TableColumnChooser.install(this);

        BTableSorter sorter = getTableSorter();
        sorter.setColumnComparator(IpAddress.class, new AlphaNumericSorter());

        // Sorting status 1 is set on Destination IP, Subnet Mask, Gateway and Status, ordinals 0,
        // 1, 2 and 4. These are also the pinned columns; Flag (3) is neither sorted nor pinned.
        sorter.setSortingStatus(IPRoutesNTableModel.Column.DestIP.ordinal(), 1);
        sorter.setSortingStatus(IPRoutesNTableModel.Column.SubnetMask.ordinal(), 1);
        sorter.setSortingStatus(IPRoutesNTableModel.Column.GwIP.ordinal(), 1);
        sorter.setSortingStatus(IPRoutesNTableModel.Column.Status.ordinal(), 1);
    }

}
