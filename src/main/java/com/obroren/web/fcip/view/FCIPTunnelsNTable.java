/*
 * Configures a sorted tunnel table over an FCIPTunnelsNTableModel: it sets the print header,
 * shares one BasicTableCellRenderer for Integer, Boolean and String cells, stores fixed column
 * ordinals as a client property, installs the column chooser and seeds the sorter. The editing
 * flag is given at construction and picks which Column ordinals are fixed: five when editing and
 * twelve otherwise. All of this setup runs once, from the constructor through initialize.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.common.gui.table.BasicTableCellRenderer;

public class FCIPTunnelsNTable extends BSortedTable
{
    public static final String DefaultHeader_Text = "FCIP Tunnels";

    /**
     * Read by initialize to choose the fixed columns, so the constructor must assign it before
     * calling initialize.
     */
    private boolean editing;
    public FCIPTunnelsNTable(FCIPTunnelsNTableModel tunnel_table_model, boolean editing)
    {
        super(tunnel_table_model);
        this.editing = editing;
        initialize();
    }
    /**
     * Uses the editing layout, with five fixed columns.
     */
    public FCIPTunnelsNTable(FCIPTunnelsNTableModel tunnel_table_model)
    {
        this(tunnel_table_model, true);
    }

    protected void initialize()
    {
        setPrintHeader (DefaultHeader_Text);

        // register the default renderers

        BasicTableCellRenderer basic_table_cell_renderer = new BasicTableCellRenderer();

        setDefaultRenderer(Integer.class, basic_table_cell_renderer);
        setDefaultRenderer(Boolean.class, basic_table_cell_renderer);
        setDefaultRenderer(String.class, basic_table_cell_renderer);

        int[] fixed_column;

        // When editing, the fixed set is Tunnel ID, Local IP, Remote IP, Tunnel Status and Status;
        // otherwise it is the twelve ordinals 0 to 11, TunnelID through PresKey, leaving out
        // Status and Vlan.
        if (editing)
        {
             fixed_column = new int[]
             {
                 FCIPTunnelsNTableModel.Column.TunnelID.ordinal(),
                 FCIPTunnelsNTableModel.Column.LocalIP.ordinal(),
                 FCIPTunnelsNTableModel.Column.RemoteIP.ordinal(),
                 FCIPTunnelsNTableModel.Column.TunnelStatus.ordinal(),
                 FCIPTunnelsNTableModel.Column.Status.ordinal()
             };
        }
        else
        {
             fixed_column = new int[]
             {
                 FCIPTunnelsNTableModel.Column.TunnelID.ordinal(),
                 FCIPTunnelsNTableModel.Column.LocalIP.ordinal(),
                 FCIPTunnelsNTableModel.Column.RemoteIP.ordinal(),
                 FCIPTunnelsNTableModel.Column.TunnelStatus.ordinal(),
                 FCIPTunnelsNTableModel.Column.BandWidth.ordinal(),
                 FCIPTunnelsNTableModel.Column.Compression.ordinal(),
                 FCIPTunnelsNTableModel.Column.Fastwrite.ordinal(),
                 FCIPTunnelsNTableModel.Column.Tapepipe.ordinal(),
                 FCIPTunnelsNTableModel.Column.RemoteWWN.ordinal(),
                 FCIPTunnelsNTableModel.Column.IKEPolicy.ordinal(),
                 FCIPTunnelsNTableModel.Column.IPSecPolicy.ordinal(),
                 FCIPTunnelsNTableModel.Column.PresKey.ordinal()
             };

        }

        // The stored values are Column enum ordinals, such as 0 for TunnelID and 12 for Status,
        // kept under the key FixedColumns.
        putClientProperty("FixedColumns", fixed_column);

        // this enables the table column chooser capability
        // so the user can add/remove columns

        TableColumnChooser.install(this);

        BTableSorter table_sorter = getTableSorter();
        // AlphaNumericSorter is registered as the comparator for IpAddress.class, and the four
        // calls after it give sorting status 1 to Column ordinals 0 to 3.
        table_sorter.setColumnComparator(IpAddress.class, new AlphaNumericSorter());
        table_sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.TunnelID.ordinal(), 1);
        table_sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.LocalIP.ordinal(), 1);
        table_sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.RemoteIP.ordinal(), 1);
        table_sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.TunnelStatus.ordinal(), 1);
    }
}
