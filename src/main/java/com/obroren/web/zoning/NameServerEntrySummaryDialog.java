/*
 * Shows a modal detail view of one name server entry. Raw string fields are keyed by NS_INFO_KEYS
 * and enriched with area, zone and alias membership, vendor and an optional device port WWN list,
 * then reordered into a Vector in NS_COLUMN_NAMES order. Two table models share that Vector: the
 * top one pairs left and right label/value columns through the DETAIL_VIEW index arrays, and the
 * bottom one shows the lists held at positions 16 and 17. Renderers turn labels, values and lists
 * into labels or wrapped text areas, and the close button hides and disposes the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NameServerEntrySummaryDialog extends ZDialog implements ZoneConstants {
    /**
     * Indexed by the constants below: BUTTONS gives the length and CANCEL the close button's slot.
     */
    protected JButton[] buttons = new JButton[ BUTTONS ];
    private JLabel titleLbl = null;
    /**
     * Both models are kept so updateModel can swap in another entry after construction.
     */
    private NSSummaryTableModel topModel = null;
    private NSSummaryTableModel2 bottomModel = null;

    protected static final int BUTTONS = 1 ;

    protected static final int CANCEL = 0 ;

    public NameServerEntrySummaryDialog( Dialog parent, String[] nsInfoEntry,
            Fabric fabric ) {
        super( parent );
        constructDialog( nsInfoEntry, fabric );
        setLocationRelativeTo( parent );
    }

    public NameServerEntrySummaryDialog( Frame parent, String[] nsInfoEntry,
            Fabric fabric ) {
        super( parent );
        constructDialog( nsInfoEntry, fabric );
        setLocationRelativeTo( parent );
    }
    /**
     * Like the other String[] constructor, but the given WWN objects are also listed,
     * space-separated, under the deviceport.portwwn key.
     */
    public NameServerEntrySummaryDialog( Dialog parent, String[] nsInfoEntry,
            Fabric fabric, Vector portWwns ) {
        super( parent );
        constructDialog( nsInfoEntry, fabric ,portWwns);
        setLocationRelativeTo( parent );
    }
    
    /**
     * The Vector constructors take an entry already in NS_COLUMN_NAMES order and skip the key
     * mapping.
     */
    public NameServerEntrySummaryDialog( Frame parent, Vector nsInfoEntry,
            Fabric fabric ) {
        super( parent );
        constructDialog( nsInfoEntry, fabric );
        setLocationRelativeTo( parent );
    }
    
    public NameServerEntrySummaryDialog( Dialog parent, Vector nsInfoEntry,
            Fabric fabric ) {
        super( parent );
        constructDialog( nsInfoEntry, fabric );
        setLocationRelativeTo( parent );
    }

    public void constructDialog( String[] nsInfo, Fabric fabric ) {
    	constructDialog(nsInfo, fabric,null);
    }
    
    /**
     * Field i of nsInfo goes under NS_INFO_KEYS[i], and the loop stops at the shorter array, so
     * surplus fields or keys are ignored. With a null deviceports no port list is added.
     */
    public void constructDialog( String[] nsInfo, Fabric fabric ,Vector deviceports) {
        Hashtable nsInfoTable = new Hashtable();
        String[] columns = new String[ NS_COLUMN_NAMES.length ];
        for ( int i = 0; i < NS_COLUMN_NAMES.length; i++ ) {
            // The second element of each map pair is the table key whose value fills that column
            // position in the entry.
            columns[i] = NS_COLUMN_NAME_KEY_MAP[i][1];
        }
        Vector nsInfoEntry = new Vector();
        for ( int i = 0, n = 0; i < NS_INFO_KEYS.length && n < nsInfo.length; i++, n++ ) {
            // A null field becomes an empty string, so the parse and the table put below never see
            // null.
            String portValue = "" ;
            if ( nsInfo[n] != null )
                portValue = nsInfo[n].trim();
            int valueInInt = -1;
            try {
                valueInInt = Integer.parseInt( portValue );
            } catch ( NumberFormatException e ) {
            }
            // Integers of up to three characters are stored as Integer and everything else as the
            // trimmed String, e.g. "12" becomes Integer 12 while "0x10A00" stays a String. Because
            // -1 doubles as the parse-failure marker, "-1" is kept as the String "-1".
            if ( valueInInt != -1 && portValue.length() <= 3 && !portValue.equals( "N/A" ))
                nsInfoTable.put( NS_INFO_KEYS[i], new Integer( valueInInt ) );
            else
                nsInfoTable.put( NS_INFO_KEYS[i], portValue );
            // For field 5, characters 2 and 3 are read as hex and stored under Area, e.g. "010A00"
            // gives 0x0A = 10. A value that is too short or not hex leaves Area unset.
            if(i==5){
                try {
                    int area = Integer.parseInt( portValue.substring(2,4),16 );
                    nsInfoTable.put( "Area", new Integer( area ) );
                } catch ( Exception e ) { }
            }
            
        }
        // The zone and alias lookups receive the table built so far, so they must run after every
        // field has been keyed.
        nsInfoTable.put( "Member Of Zones", NameServerMainPanel.getParentZones( nsInfoTable, fabric ) );
        nsInfoTable.put( "Member Of Aliases", NameServerMainPanel.getParentAliases( nsInfoTable, fabric ) );
        // The vendor is derived from the value under NS_INFO_KEYS[1], cast to String.
        nsInfoTable.put( NS_INFO_KEYS[13], 
                VendorDecoding.getVendorFromWWNString( (String)nsInfoTable.get( NS_INFO_KEYS[1] ) ));
        if(deviceports!=null){
            String ports ="";
            Iterator port=deviceports.iterator();
            while(port.hasNext()){
                WWN portwwn=(WWN)port.next();
                // Each WWN is followed by a space, so the list ends with a trailing space.
                ports+=portwwn.toString()+" " ; 
                
            }
           nsInfoTable.put("deviceport.portwwn",ports) ; 
        }  
        // Keys missing from the table add null elements, which keeps every column at its fixed
        // position in the entry.
        for ( int i = 0; i < NS_COLUMN_NAMES.length; i++ ) {
            nsInfoEntry.addElement( nsInfoTable.get( columns[i] ) );
        }
        constructDialog( nsInfoEntry, fabric );
    }

    /**
     * Builds a fixed-size modal layout: title at the top, the close button under a separator at
     * the bottom, and both tables stacked in one scroll pane. elementAt(2) supplies the device
     * name, so the entry needs at least three elements.
     */
    private void constructDialog( Vector nsInfoEntry, Fabric fabric ) {
        setModal( true );
        getContentPane().setLayout( new BorderLayout() );
        setSize( 750, 410 );
        setTitle( "Name Server Information for " + nsInfoEntry.elementAt( 2 ) );
        setResizable( false );
        JPanel titlePanel = new JPanel();
        titleLbl = new JLabel( "Detail View for Device "
                + nsInfoEntry.elementAt( 2 ) );
        titleLbl.setFont( titleLbl.getFont().deriveFont( Font.BOLD ) );
        titleLbl.setForeground( UIManager.getColor( "TitledBorder.titleColor" ) );
        titlePanel.add( titleLbl );
        getContentPane().add( titlePanel, BorderLayout.NORTH );
        JPanel buttonPanel = new JPanel( new EqualsLayout( 0, 4, 3 ) );
        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        buttons[CANCEL] = new Cancel();
        // Sizing the button to one labelled with seven characters gives the close button a fixed
        // width.
        buttons[CANCEL]
                .setPreferredSize( new JButton( "XXXXXXX" ).getPreferredSize() );
        buttonPanel.add( buttons[CANCEL] );
        JPanel bPanel = new JPanel( new BorderLayout() );
        bPanel.add( BorderLayout.NORTH, new JSeparator() );
        bPanel.add( BorderLayout.SOUTH, buttonPanel );
        getContentPane().add( bPanel, BorderLayout.SOUTH );
        topModel = new NSSummaryTableModel( nsInfoEntry );
        NSSummaryTable topNSSummaryTable = new NSSummaryTable( topModel, false );
        bottomModel = new NSSummaryTableModel2( nsInfoEntry );
        NSSummaryTable bottommNSSummaryTable = new NSSummaryTable( bottomModel, true );
        JPanel downJpanel = new JPanel();
        downJpanel.setLayout( new BorderLayout() );
        // The top table keeps its natural height in NORTH and the bottom table fills the rest.
        downJpanel.add( topNSSummaryTable, BorderLayout.NORTH );
        downJpanel.add( bottommNSSummaryTable, BorderLayout.CENTER );
        JScrollPane scrollPane = new JScrollPane( downJpanel );
        scrollPane.setBorder( BorderFactory.createEmptyBorder() );
        getContentPane().add( scrollPane, BorderLayout.CENTER );
        // The empty side panels act as margins.
        getContentPane().add( new JPanel(), BorderLayout.EAST );
        getContentPane().add( new JPanel(), BorderLayout.WEST );
        
    }

    /**
     * Reuses the existing models for another entry, so constructDialog must already have created
     * them and the title label. The dialog is shown if it is hidden.
     */
    private void updateModel( Vector nsInfoEntry ) {
        topModel.updateEntry( nsInfoEntry );
        bottomModel.updateEntry( nsInfoEntry );
        titleLbl.setText( "Detail View for Device " + nsInfoEntry.elementAt( 2 ) );
        setTitle( "Name Server Information for " + nsInfoEntry.elementAt( 2 ) );
        validate();
        if ( !isShowing() )
            this.show();
    }

    /**
     * One table class serves both halves: columns 0 and 2 are fixed-width labels and columns 1 and
     * 3 hold values. isBottomTable switches the values to scrollable text areas and uses taller
     * rows.
     */
    class NSSummaryTable extends JTable {
        public NSSummaryTable( TableModel model, boolean isBottomTable ) {
            super( model );
            // Columns are found by model name, and AbstractTableModel names them A, B, C and D, so
            // each lookup is unique.
            getColumn( getModel().getColumnName( 0 ) ).setCellRenderer(
                    new LabelCellRenderer() );
            TableColumn col2 = getColumn( getModel().getColumnName( 2 ) );
            col2.setCellRenderer( new LabelCellRenderer() );
            setLabelColumnWidth( col2 );
            TableColumn col1 = getColumn( getModel().getColumnName( 1 ) );
            if ( isBottomTable ) {
                col1.setCellRenderer( new TextAreaCellRenderer() );
                col1.setCellEditor( new TextAreaCellEditor() );
            } else {
                col1.setCellRenderer( new ValueCellRenderer() );
            }
            TableColumn col3 = getColumn( getModel().getColumnName( 3 ) );
            if ( isBottomTable ) {
                col3.setCellRenderer( new TextAreaCellRenderer() );
                col3.setCellEditor( new TextAreaCellEditor() );
            } else {
                col3.setCellRenderer( new ValueCellRenderer() );
            }
            getTableHeader().setVisible( false );
            setShowGrid( false );
            if ( isBottomTable ) {
                setRowHeight( 80 );
                setEditingRow( 0 );
            } else {
                setRowHeight( 18 );
            }
            // Row 3 gets extra height because ValueCellRenderer draws row 3 of the value columns
            // as a wrapping text area.
            setRowHeight( 3, 58 );
            // Borrowing a fresh scroll pane's background makes the table blend with the dialog.
            setBackground( (new JScrollPane()).getBackground() );
            
        }

        private void setLabelColumnWidth( TableColumn col ) {
            col.setPreferredWidth( 135 );
            col.setMinWidth( 135 );
            col.setMaxWidth( 135 );
        }
    }

    class NSSummaryTableModel extends AbstractTableModel {
        private Vector nsInfoEntry;

        public NSSummaryTableModel( Vector entry ) {
            this.nsInfoEntry = entry;
        }

        public void updateEntry( Vector entry ) {
            this.nsInfoEntry = entry;
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            return DETAIL_VIEW_LEFT_COL_INDEX.length;
        }

        /**
         * Columns 0 and 2 return names, and columns 1 and 3 return the matching entry values, each
         * through the left or right index array for the row. Any exception, such as a non-numeric
         * port value, yields an empty string, which ValueCellRenderer then shows as N/A.
         */
        public Object getValueAt( int row, int col ) {
            try {
                if ( col == 0 ) {
                    return NS_COLUMN_NAMES[DETAIL_VIEW_LEFT_COL_INDEX[row]];
                }
                if ( col == 2 ) {
                    return NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]];
                }
                if ( col == 1 ) {
                    return nsInfoEntry.elementAt( DETAIL_VIEW_LEFT_COL_INDEX[row] );
                }
                if ( col == 3 ) {
                    // The field named at right index 1 is shown as a number plus hex, e.g. 12
                    // gives "12(0xC)". The loop above keeps "-1" as a String, and its toString
                    // still parses to -1.
                    if(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]].equalsIgnoreCase(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[1]])){
                        int portValue = Integer.valueOf(nsInfoEntry.elementAt( DETAIL_VIEW_RIGHT_COL_INDEX[row] ).toString());
                        // a port number of -1 marks a virtual device
                        if(portValue == -1) {
                            return "Virtual";
                        }else {
                            return setPortNumberDisplayFormat(portValue, 2);
                        }
                    }
                    // The field at right index 0 gets the same decimal and hex form, with no
                    // Virtual case.
                    if(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]].equalsIgnoreCase(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[0]])){
                        return setPortNumberDisplayFormat(Integer.valueOf(nsInfoEntry.elementAt( DETAIL_VIEW_RIGHT_COL_INDEX[row] ).toString()), 2);
                    }
                    return nsInfoEntry.elementAt( DETAIL_VIEW_RIGHT_COL_INDEX[row] );
                }
            } catch ( Exception e ) {
            }
            return "";
        }
    }

    /**
     * One-row model for the bottom table, with HTML labels in columns 0 and 2 and the zone and
     * alias lists in columns 1 and 3.
     */
    class NSSummaryTableModel2 extends AbstractTableModel {
        private Vector nsInfoEntry;

        public NSSummaryTableModel2( Vector entry ) {
            this.nsInfoEntry = entry;
        }

        public void updateEntry( Vector entry ) {
            this.nsInfoEntry = entry;
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            return 1;
        }

        /**
         * The value columns are editable only so TextAreaCellEditor can be used. setValueAt is not
         * overridden, so nothing is written back.
         */
        public boolean isCellEditable( int row, int col ) {
            if ( col == 1 || col == 3 )
                return true;
            return false;
        }

        public Object getValueAt( int row, int col ) {
            if ( col == 0 ) {
                StringBuffer buf = new StringBuffer( "" );
                // HTML lets the JLabel made by LabelCellRenderer show this label on two lines.
                buf.append( "<html><right>" );
                buf.append( "Member of Zones: " );
                buf.append( "<br>" );
                buf.append( "(*: Effective Zones) " );
                buf.append( "</right></html>" );
                return buf.toString();
            }
            if ( col == 2 ) {
                StringBuffer buf = new StringBuffer( "" );
                buf.append( "<html><right>" );
                buf.append( "Member of Aliases: " );
                buf.append( "<br>" );
                buf.append( "(including aliases  " );
                buf.append( "<br>" );
                buf.append( "assigned at both node" );
                buf.append( "<br>" );
                buf.append( "level and port level)" );
                buf.append( "</right></html>" );
                return buf.toString();
            }
            if ( col == 1 ) {
                // Positions 16 and 17 must hold Strings, because a null there makes
                // StringTokenizer throw.
                return getLineDelimitedZoneAliasMemberString( (String)nsInfoEntry.elementAt( 16 ) );
            }
            if ( col == 3 ) {
                return getLineDelimitedZoneAliasMemberString( (String)nsInfoEntry.elementAt( 17 ) );
            }
            return "";
        }

        /**
         * Turns a comma-separated list into one trimmed name per line, e.g. "z1, z2" becomes
         * "z1\nz2". An empty string yields an empty string.
         */
        private String getLineDelimitedZoneAliasMemberString( String value ) {
            StringTokenizer st = new StringTokenizer( value, "," );
            StringBuffer buf = new StringBuffer();
            if ( st.hasMoreTokens() ) {
                buf.append( st.nextToken().trim() );
            }
            while ( st.hasMoreTokens() ) {
                buf.append( "\n" );
                String tmp = st.nextToken();
                if ( tmp.trim().length() == 0 )
                    continue;
                buf.append( tmp.trim() );
            }
            return buf.toString();
        }
    }

    /**
     * Null or empty labels return the renderer itself, which stays blank because its text is never
     * set here.
     */
    class LabelCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent( JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column ) {
            if ( value == null )
                return this;
            if ( value.equals( "" ) )
                return this;
            // Adds the colon and spacing. Top alignment keeps the label level with the first line
            // of a tall row.
            JLabel label = new JLabel( value.toString() + ":   ", SwingConstants.RIGHT );
            label.setVerticalAlignment( SwingConstants.TOP );
            return label;
        }
    }

    /**
     * Draws the top table's value cells. A value whose label on the left is empty stays blank, a
     * missing value shows N/A, and row 3 uses a wrapping transparent text area to fill its taller
     * row.
     */
    class ValueCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent( JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column ) {
            JLabel label = null;
            JTextArea ta = null;
            // column - 1 is the label column, so rows with no field on that side stay empty
            // instead of showing N/A.
            if ( "".equals( table.getValueAt( row, column - 1 ) ) )
                return this;
            if ( value == null || value.toString().equals( "" )) {
                label = new JLabel( "N/A" );
                label.setToolTipText("N/A");
            } else {
                if ( ( column == 1 || column == 3 ) && row == 3 ) {
                    ta=new JTextArea(value.toString());
                    ta.setToolTipText(value.toString());
                    ta.setLineWrap( true );
                    ta.setWrapStyleWord( true );
                    ta.setEditable( false );
                    ta.setOpaque( false );
                    return ta;
                } else {
                    label = new JLabel( value.toString() );
                    label.setToolTipText(value.toString());
                }
            }
            return label;
        }
    }

    /**
     * Shows None for an empty list and wraps the text in a scroll pane, matching
     * TextAreaCellEditor so the cell looks the same while it is being edited.
     */
    class TextAreaCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent( JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column ) {
            JTextArea ta = null;
            if ( value == null || value.toString().equals( "" ) ) {
                ta = new JTextArea( "None" );
            } else {
                ta = new JTextArea( value.toString() );
            }
            ta.setLineWrap( true );
            ta.setWrapStyleWord( true );
            ta.setEditable( false );
            ta.setBackground( (new JScrollPane()).getBackground() );
            return new JScrollPane( ta );
        }
    }

    /**
     * DefaultCellEditor needs a component, so a text field is passed in, but the component
     * actually returned is a read-only text area inside a scroll pane, which the user can scroll
     * through.
     */
    class TextAreaCellEditor extends DefaultCellEditor {
        public TextAreaCellEditor() {
            super( new JTextField() );
        }

        public Component getTableCellEditorComponent( JTable table,
                Object value, boolean isSelected, int row, int column ) {
            JTextArea ta = null;
            if ( value == null || value.toString().equals( "" ) ) {
                ta = new JTextArea( "None" );
            } else {
                ta = new JTextArea( value.toString() );
            }
            ta.setLineWrap( true );
            ta.setWrapStyleWord( true );
            ta.setEditable( false );
            ta.setBackground( (new JScrollPane()).getBackground() );
            return new JScrollPane( ta );
        }
    }

    class Cancel extends ActionButton {
        public Cancel() {
            super( "CLOSE", null, null, 'c' );
        }

        /**
         * Hides the dialog, then disposes it to release its window resources.
         */
        public void actionPerformed( ActionEvent evt ) {
            NameServerEntrySummaryDialog.this.setVisible( false );
            NameServerEntrySummaryDialog.this.dispose();
        }
    }
    
    
    /**
     * Format 0 is decimal, 1 is hex in parentheses and 2 is both, e.g. 255 gives "255", "(0xFF)"
     * or "255(0xFF)". Any other format returns an empty string.
     */
    public String setPortNumberDisplayFormat(int port, int portNumDisplayFormat){
        String strPort = "";
        if(portNumDisplayFormat == 0)
            strPort = String.valueOf(port);
        else if(portNumDisplayFormat == 1)
            strPort = "(0x"+ Integer.toHexString(port).toUpperCase() + ")";
        else if(portNumDisplayFormat == 2)
            strPort = port+"(0x"+ Integer.toHexString(port).toUpperCase() + ")";
        return strPort;
    }
}
