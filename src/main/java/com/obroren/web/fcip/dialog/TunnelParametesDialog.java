/*
 * Shows a read-only dialog with a table of the settings a remote switch needs to match a given
 * FCIP tunnel, with one row per tunnel parameter and columns for the local and the remote end. The
 * constructors store the tunnel, port, security policies and connection type, then initComponents
 * turns them into two parallel string lists, localList and remoteList, with one entry per Row in
 * enum order. ParamTableModel reads those lists by row index, and the Row enum supplies the
 * parameter names, so list index and table row must stay aligned. Only the OK button is shown.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.SecurityPolicyPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

/**
 * A BOkCancelDialog that fills two value lists from the tunnel at construction time and shows them
 * through ParamTableModel.
 */
public class TunnelParametesDialog extends BOkCancelDialog {

    private static Logger logger = WTLoggerFactory.getLogger(TunnelParametesDialog.class);

    // holds names and columns and rows for GUI mappings.
    public enum Column
    {
        // 0
        TunnelParams("Tunnel Parameters"),

        // 1
        LocalEnd("Local End"),

        // 2
        RemoteEnd("Remote End");

        /**
         * The column header shown by ParamTableModel.getColumnName.
         */
        String name;
        Column( String name )
        {
            this.name = name;
        }
        public String getName()
        {
            return this.name;
        }
    }

    /**
     * Enum order is the table's row order and the order in which initComponents fills the value
     * lists.
     */
    public enum Row
    {
        // 0
        LocalIP("Local IP Interface"),
        // 1
        RemoteIP("Remote IP Interface"),
        // 2
        VFCPort("Virtual FC Port Type"),
        // 3
        Bandwidth("Bandwidth"),
        // 4
        Compress("Compression"),

        // 5
        FastWrite("FastWrite"),

        // 6
        TapePipe("Tape Pipelining"),

        // 7
        LocalWWN("Local Entity WWN"),

        // 8
        RemoteWWN("Remote Restrict WWN"),

        // 9
        IKEPolicy("IKE Policy"),

        // 10
        IPSecPolicy("IPSec Policy"),

        // 11
        SharedKey("Preshared Key");

        /**
         * The parameter label shown in column 0 for this row.
         */
        String name;
        Row( String name )
        {
            this.name = name;
        }
        public String getName()
        {
            return this.name;
        }
    }

    /**
     * Row order sets table row order. initComponents appends exactly one entry per row to both
     * localList and remoteList in this order, so list index equals row index.
     */
    public Row rows[] = Row.values();
    public Column columns[] = Column.values();

    private FCIPController controller;
    private FCIPTunnel tunnel;
    private FCIPPort fcipport;
    private BSortedTable paramTable;
    private ParamTableModel paramTableModel;
    private IKEPolicy ike;
    private IPSecPolicy ipsec;
    private String sanConn;
    /**
     * Local-end values, with one string per Row and indexed by Row ordinal.
     */
    private List<String> localList = new ArrayList<String>();;
    /**
     * Remote-end values, kept parallel to localList.
     */
    private List<String> remoteList = new ArrayList<String>();;

    /**
     * A null tunnel is rejected at once because the title and every row read from it.
     */
    public TunnelParametesDialog( Frame parent, FCIPTunnel tunnel, FCIPPort port, IKEPolicy ike,
            IPSecPolicy ipsec, String connType) {
        // The dialog is opened modal to the parent frame.
        super( parent, true,  "", false);

        if ( tunnel == null  ) {
            throw new IllegalArgumentException();
        }
        setTitle("Tunnel Parameters for " + FCIPController.getPortString( tunnel.getGigEPort() ) + " " +
                 FCIPController.getTunnelString( tunnel ));

        this.tunnel = tunnel;
        this.fcipport = port;
        this.sanConn = connType;
        this.ike = ike;
        this.ipsec = ipsec;

        // Any exception while filling the lists or building the panel is logged instead of thrown,
        // and the dialog is still positioned and returned.
        try {
            initComponents();
            initialize();
        }
        catch ( Exception ex )
        {
            logger.error("Error Occurred:", ex);
        }
        setLocationRelativeTo(parent);
        // no need to cancel button
        this.setCancelButtonVisible(false);
    }

    public TunnelParametesDialog( JDialog parent, FCIPTunnel tunnel, FCIPPort port, IKEPolicy ike,
            IPSecPolicy ipsec, String connType) {
        // The same as the Frame constructor, except the parent is a dialog and a description
        // string is passed to the superclass.
        super( parent, true,  "FCIP tunnel settings to assist remote configuration", false);

        if ( tunnel == null  ) {
            throw new IllegalArgumentException();
        }
        this.setTitle("Tunnel Parameters for " + FCIPController.getPortString( tunnel.getGigEPort() ) + " " +
                FCIPController.getTunnelString( tunnel ));

        this.tunnel = tunnel;
        this.fcipport = port;
        this.sanConn = connType;
        this.ike = ike;
        this.ipsec = ipsec;

        try {
            initComponents();
            initialize();
        }
        catch ( Exception ex )
        {
            logger.error("Error Occurred:", ex);
        }
        setLocationRelativeTo(parent);
        // no need to cancel button
        this.setCancelButtonVisible(false);
    }

    /**
     * Every branch adds exactly one entry to each list, which keeps the list index equal to the
     * row index; a new Row needs its own branch here or every later row would shift.
     */
    protected void initComponents() {

        String remote, local;

        for ( int i = 0; i < rows.length; i++ ) {
            if ( rows[i] == Row.LocalIP ) {
                // String.valueOf turns a null address into the text "null" instead of failing.
                localList.add( String.valueOf( tunnel.getLocalIPAddressString() ) );
                remoteList.add( String.valueOf( tunnel.getRemoteIPAddressString() ) );
            }
            else if ( rows[i] == Row.RemoteIP ) {
                // On the RemoteIP row the columns are swapped, because the remote end's own
                // interface is this tunnel's remote address.
                localList.add( String.valueOf( tunnel.getRemoteIPAddressString() ) );
                remoteList.add( String.valueOf( tunnel.getLocalIPAddressString() ) );
            }
            else if ( rows[i] == Row.VFCPort ) {
                // The port types follow the connection type text, so the two ends complement each
                // other. For example, "FCR-Backbone Fabric (Connect to Edge)" gives EX-Port
                // locally and E-Port remotely, and the edge case gives the reverse.
                if ( "SAN Extension (Fabrics will merge)".equals( sanConn ) ) {
                    localList.add("E-Port");
                    remoteList.add("E-Port");
                } else if ( "FCR-Backbone Fabric (Connect to Edge)". equals( sanConn ) ) {
                    localList.add("EX-Port");
                    remoteList.add("E-Port");
                } else if ( "FCR-Edge Fabric (Connect to Backbone)".equals( sanConn ) ) {
                    localList.add("E-Port");
                    remoteList.add("EX-Port");
                } else {
                    // If the text matches none of the three known connection types, the choice
                    // falls back to whether the FCIP port is locked as an EX-Port.
                    if ( fcipport.isExPortLocked() ) {
                        localList.add("EX-Port");
                        remoteList.add("E-Port");
                    } else {
                        localList.add("E-Port");
                        remoteList.add("E-Port or EX-Port");
                    }
                }
            }
            else if ( rows[i] == Row.Bandwidth ) {
                // A rate of 0 is shown as "Uncommitted"; any other rate, such as 1000, appears as
                // "1000" in both columns, since both ends must use the same rate.
                if ( tunnel.getCommunicationRate() == 0 ) {
                    localList.add("Uncommitted");
                    remoteList.add("Uncommitted");
                }
                else
                {
                    localList.add( String.valueOf( tunnel.getCommunicationRate() ) );
                    remoteList.add( String.valueOf( tunnel.getCommunicationRate() ) );
                }
            }
            else if ( rows[i] == Row.Compress ) {
                if ( tunnel.isCompressionEnabled() ) {
                    localList.add("Yes");
                    remoteList.add("Yes");
                }
                else {
                    localList.add("No");
                    remoteList.add("No");
                }
            }
            else if ( rows[i] == Row.FastWrite ) {
                if ( tunnel.isTurbowriteEnabled() ) {
                    localList.add("Yes");
                    remoteList.add("Yes");
                }
                else {
                    localList.add("No");
                    remoteList.add("No");
                }
            }
            else if ( rows[i] == Row.TapePipe ) {
                if ( tunnel.isTapePipeliningEnabled() ) {
                    localList.add("Yes");
                    remoteList.add("Yes");
                }
                else {
                    localList.add("No");
                    remoteList.add("No");
                }
            }
            else if ( rows[i] == Row.LocalWWN ) {
                localList.add(String.valueOf( tunnel.getLocalWwn() ));
                // The local column shows this switch's WWN; the remote column only describes what
                // belongs there.
                remoteList.add("Remote switch WWN");
            }
            else if ( rows[i] == Row.RemoteWWN ) {
                remote = String.valueOf(tunnel.getRemoteWwn());
                // An empty remote WWN string is shown as a hint instead of a blank cell.
                local = (remote.length() == 0) ? "Remote entity WWN or unset" : remote;
                localList.add(local);
                remoteList.add(String.valueOf( tunnel.getLocalWwn() ) + " or unset");
            }
            else if ( rows[i] == Row.IKEPolicy )
            {
                // An IKE policy number of 0 means no policy, so "None" is shown at both ends;
                // otherwise the supplied IKEPolicy is turned into text by SecurityPolicyPanel.
                if ( tunnel.getIKEPolicy() == 0 )
                {
                    localList.add("None");
                    remoteList.add("None");
                }
                else {
                    SecurityPolicyPanel panel = new SecurityPolicyPanel( this.ike );
                    localList.add(panel.getString());
                    remoteList.add(panel.getString());
                }
            }
            else if ( rows[i] == Row.IPSecPolicy ) {
                if ( tunnel.getIPSecPolicy() == 0 )
                {
                    localList.add("None");
                    remoteList.add("None");
                }
                else {
                    SecurityPolicyPanel panel = new SecurityPolicyPanel( this.ipsec );
                    // The IPSec text is wrapped in html tags so that Swing renders it as HTML in
                    // the table cell.
                    localList.add( "<html>" + panel.getString() + "</html>");
                    remoteList.add( "<html>" + panel.getString() + "</html>");
                }
            }
            else if ( rows[i] == Row.SharedKey ) {
                // A null preshared key is shown as "None"; otherwise the key itself, wrapped in
                // html tags, appears in both columns.
                if ( tunnel.getPresharedKey() == null ) {
                    localList.add("None");
                    remoteList.add("None");
                }
                else
                {
                    localList.add( "<html>" + tunnel.getPresharedKey() + "</html>" );
                    remoteList.add( "<html>" + tunnel.getPresharedKey() + "</html>" );
                }
            }
        }
    }

    @Override
    protected BPanel createMainPanel() throws Exception
    {
        BPanel panel = new BPanel( new BorderLayout() );


        // The model reads localList and remoteList whenever a cell is drawn, so the lists must
        // already be filled by the time the table is shown.
        paramTableModel = new ParamTableModel();
        paramTable = new BSortedTable( paramTableModel );
        panel.add( paramTable.getTableWithCustomHeader(), BorderLayout.CENTER );

        panel.setPreferredSize(new Dimension(500, 400));

        return panel;
    }

    /**
     * Empties both value lists that columns 1 and 2 of ParamTableModel read.
     */
    public void clean() {
        localList.clear();
        remoteList.clear();
    }

    //---------------------------------------------------------------------------------------------
    //  Table Model inner class
    //---------------------------------------------------------------------------------------------

    class ParamTableModel extends AbstractTableModel
    {

        /**
         * {@inheritDoc}
         */
        @Override
        public String getColumnName(int column)
        {
            // Looks the header up in the columns array, which is in Column enum order.
            return columns[column].getName();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getColumnCount()
        {
            // Fixed at the three Column constants.
            return Column.values().length;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getRowCount()
        {
            // The row count comes from the Row enum, not from the size of the value lists.
            return Row.values().length;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            // Column 0 gives the Row label, and columns 1 and 2 give the local and remote values
            // at the same index.
            switch ( columnIndex )
            {
                case 0:
                    // the param name
                    return rows[ rowIndex ].getName();

                case 1:
                    // the local map
                    return localList.get( rowIndex );

                case 2:
                    // the remote map
                    return remoteList.get( rowIndex );
            }

            // Any column index beyond the three known columns returns null.
            return null;
        }

    }

}
