/*
 * Builds and runs the Swing panel that edits an SNMP document: three text fields, two checkboxes,
 * and three editable tables for SNMPv1 community/trap recipients, an access control list and
 * SNMPv3 trap recipients. setPanelFromDoc copies the SnmpDoc into the widgets, hands each table
 * model a HashMap of per-row ArrayLists from the doc, and installs combo-box editors and
 * renderers. The models then write cell edits into the lists held in those maps. setDocFromPanel
 * checks the text fields, ends table edits and gathers rejected host, recipient and
 * community-string values into one DataFormatException. The isReset, isRefresh and isSetDoc flags,
 * raised around reset, refresh and setDocFromPanel, turn per-cell error dialogs into recorded
 * messages, and UIContextRenderer objects limit editing to what the current permissions allow.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The tab is identified to its container by getDisplayName and getTip. Its data moves between
 * widgets and the SnmpDoc returned by getDoc in both directions, through setPanelFromDoc and
 * setDocFromPanel.
 */
public class SnmpPanel extends DocPanel implements SwitchAdminConstantsIf { 

    private static final String DISPLAY_NAME = "SNMP";
    private static final String TOOL_TIP_NAME = "Configure SNMP parameters";
    /**
     * 162 is the standard SNMP trap port. Both port columns accept it as typed, without the parse
     * and range checks that every other port value goes through.
     */
    private static final String SNMP_PORT_NUMBER = "162"; 
    
    /**
     * A label's position in this array is the trap level stored in the row lists as a decimal
     * string. For example, "3 - Warning" is stored as "3", and a stored "3" is shown as this label
     * again.
     */
    private static final String[] TRAP_LEVEL_STRINGS = { "0 - None", "1 - Critical", "2 - Error", "3 - Warning", "4 - Informational",
                "5 - Debug" };

        /**
         * While any of these flags is true, a failed cell validation in the models' setValueAt
         * only records its message instead of opening a dialog. Each flag is set just around the
         * stopTableEdits calls in reset, refresh and setDocFromPanel.
         */
        private boolean isReset =false;
        private boolean isRefresh =false;
        private boolean isSetDoc = false;
        
        /**
         * These hold the most recent rejection text from the table models. setDocFromPanel clears
         * them before ending edits and joins the non-null ones into its exception message. SNMPv3
         * recipient failures are also written to wrongAccessHost.
         */
        private String wrongTrapRecipient = null;
        private String wrongAccessHost = null;
        private String wrongCommunityString = null;
    
    /**
     * Returns the static label array itself, so combo boxes built from it list the levels in the
     * same order as their stored indexes.
     */
    public String[] getTrapLevel(){
        return TRAP_LEVEL_STRINGS;
        }
    /**
     * ERROR1 is appended to community-string failures. csMsg1 serves as the v1 table tooltip and
     * as the click dialog when SNMPv1 is off. The port texts go to showMessage straight from the
     * port columns.
     */
    private static final String ERROR1 = "Please enter a value of length between 2-16.";
    private static final String csMsg1 = "Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient";
    private static final String WELLKNOWN_PORT_NUMBER = "Warning: The specified port falls in the range of IANA Well known ports or Registered ports.";
    private static final String INVALID_PORT_NUMBER = "Invalid port number. Please enter port number 0-65535.";
    private JTextField            nameTf;
        private JTextField              descTf;
        private JTextField              locTf;
        private JCheckBox               trapCb;
        private JCheckBox               informCb;
        private BSortedTable            csTable;
        private BSortedTable            aclTable;
        private BSortedTable            SNMPV3TrapTable;
        private AclModel                aclm;
        private CsModel                 csm;
        private SNMPV3TrapModel         trapModel;
        private JPanel                  jointPanel;
        private JPanel                  csPanel;
        private JPanel                  aclPanel;
        private JPanel                  SNMPV3TrapPanel;
        private JPanel                  northPanel;
        private JPanel                  northLeftPanel;
        private CollapsiblePanel        csCollPnl;
        private CollapsiblePanel        aclCollPnl;

    /**
     * Each renderer ties one widget to a permission key. beforeActive is called on it once it is
     * built, and render reapplies it after every load in setPanelFromDoc. The models query
     * r_csTable, r_aclTable and r_SNMPV3TrapTable for writability on every isCellEditable call.
     */
    private UIContextRenderer       r_snmpInfoPanel;
        private UIContextRenderer       r_csTable;
        private UIContextRenderer       r_aclTable;
        private UIContextRenderer       r_SNMPV3TrapTable;
        private UIContextRenderer       r_trapCb;
        private UIContextRenderer       r_informCb;
        private UIContextRenderer       r_applyBtn;

/**
 * Presents the ACL map as two columns. Row n reads the list stored under "acl" plus n+1. List slot
 * 0 is the host address, and slot 1 is the read/write index as a string.
 */
private class AclModel extends AbstractTableModel {
        private String[] listHeaders = {  "Access Host", "Access Control List"
        };

        private String[] rwLabel = { "Read Only", "Read Write" };
        /**
         * This is the map given to setAcl, which is kept as is. Row count is its size, and edits
         * change the lists inside it.
         */
        private HashMap acl = null;
        public String getColumnName(int col) {
            return listHeaders[col];
        }
        public void setAcl(HashMap acl) {
            this.acl = acl;
        }
        public int getColumnCount() {
            return listHeaders.length;
        }

        public String[] getRwLabel() {
                return rwLabel;
        }
        /**
         * Maps a displayed label back to its index. Any text not in rwLabel yields 0, the "Read
         * Only" entry, so an unknown choice is stored as read only.
         */
        public int getRwIndex(String s) {
        for (int i=0; i<rwLabel.length; i++){
                        if (s.equals(rwLabel[i]))
                                return i;
                }
                return 0;
        }

        public int getRowCount() { return ((acl!=null) ? acl.size() : 0); }
        /**
         * Both columns are editable exactly when the ACL permission renderer reports write access.
         */
        public boolean isCellEditable(int row, int col) {
                boolean retVal=true;
                retVal = retVal & r_aclTable.getPermission().isWritable();
                return retVal;
        }

        /**
         * Writes an edited cell back into the row's list. Nothing happens when there is no map,
         * the row is past its size, or no list exists under the row key.
         */
        public void setValueAt(Object value, int row, int col) {
                ArrayList al = null;
                if (acl != null && row < acl.size())
                   al = (ArrayList)acl.get("acl"+(row+1));
                switch(col) {
                        case 0:
                                // A host that fails IPUtil's address check is not stored. The
                                // message is saved for setDocFromPanel and shown at once only when
                                // no reset, refresh or setDocFromPanel is in progress.
                                if (al != null && col < al.size()){
                        if (IPUtil.isValidIPAddress(((String)value).trim()))
                                        al.set(col, value);
                                    else {
                           wrongAccessHost = "Invalid Access Host IP Address for Access Control List: " + value;
                                               if (!isReset && !isRefresh && !isSetDoc)
                                                     showException (wrongAccessHost);
                    }
                                }
                                break;
                        case 1:
                                // The combo-box editor yields a label. Its index is stored as a
                                // string, for example "Read Write" becomes "1".
                                if (al != null && col < al.size())                                                 
                                        al.set(col, ""+getRwIndex((String)value));
                                break;
                }
        }

        /**
         * Returns an empty string for any cell with no backing list, so rows and columns without
         * data render blank.
         */
        public Object getValueAt(int row, int col) {
                Object val = new String("");
                ArrayList al = null;
                if (acl != null && row < acl.size())
                   al = (ArrayList)acl.get("acl"+(row+1));
                switch(col) {
                        case 0:
                                if (al != null && col < al.size())
                                        val = al.get(col);
                                break;
                        case 1:
                                if (al != null && col < al.size()){
                                        // Converts the stored index string back to its label. The
                                        // stored value has to parse to 0 or 1 for the rwLabel
                                        // lookup to succeed.
                                        int index = SwitchAdminUtil.getInt((String)al.get(col));
                                        val = rwLabel[index];
                    }
                                break;
                }
                return val;
        }
    }

    /**
     * Accepts a name only when it is non-null, longer than three characters and starts with a
     * letter. For example, "host" passes, while "abc" and "1host" fail and must then pass the IP
     * check.
     */
    private boolean isValidDNS( String dns) {
                        return (dns != null && dns.length()>0 && Character.isLetter(dns.charAt(0)) && dns.length()>3);
        }
    /**
     * Presents the SNMPv3 recipient map as five columns. Row n reads the list under "snmpv3trap"
     * plus n+1. List slot 0 is the 1-based user index, slot 1 the recipient, slot 2 the trap level
     * index and slot 3 the port. The Engine ID comes from a separate map keyed "engineID", then
     * the 0-based row, then a trailing space.
     */
    private class SNMPV3TrapModel extends AbstractTableModel {

            private String[] listHeaders = { "User Name", "Recipient IP", "Port Number", "Trap Level", "Engine ID"
                 };
            /**
             * These are the default user labels. Their 1-based position is what a row stores, and
             * setUserList overwrites them from the document.
             */
            private String[] userList = { "snmpadmin1 - RW", "snmpadmin2 - RW", "snmpadmin3 - RW", "snmpuser1 - RO",
                                "snmpuser2 - RO", "snmpuser3 - RO" };
            private HashMap SNMPV3Trap = null;
        private HashMap engineId = null;

        public String getColumnName(int col) {
            return listHeaders[col];
        }

            public void setSNMPV3Trap(HashMap trap) {
                SNMPV3Trap = trap;
                setUserList(trap);
            }
        public void setEngineID(HashMap engine) {
                engineId = engine;
            }
        public int getColumnCount() {
            return listHeaders.length;
        }

                /**
                 * The labels are replaced only when the map holds a "snmpv3users" list of exactly
                 * six entries, matching the array length. Otherwise the previous labels stay, and
                 * so do the positions that stored indexes refer to.
                 */
                public void setUserList(HashMap trap) {
               if (trap != null) {
                    ArrayList usr = (ArrayList)trap.get("snmpv3users");
                    if (usr != null && usr.size() == 6){
                        for (int i=0; i<userList.length; i++) {
                                          userList[i] = (String) usr.get(i);
                        }
                    }
                }
            }

        /**
         * Returns the label's position in TRAP_LEVEL_STRINGS. Unknown text falls back to 0, the "0
         * - None" level.
         */
        public int getLevelIndex(String s) {
            for (int i=0; i<TRAP_LEVEL_STRINGS.length; i++){
                        if (s.equals(TRAP_LEVEL_STRINGS[i]))
                                return i;
                }
                return 0;
        }

            public String[] getUserList() {
                    return userList;
                }
        /**
         * Positions here are 1-based to match the stored user field. For example, "snmpuser1 - RO"
         * returns 4, and unknown text returns 1, the first user.
         */
        public int getUserListIndex(String s) {
        for (int i=0; i<userList.length; i++){
                        if (s.equals(userList[i]))
                                return i+1;
                }
                return 1;
        }

        // the map also holds the "snmpv3users" entry, which is not a row
        public int getRowCount() { return ((SNMPV3Trap!=null) ? SNMPV3Trap.size()-1 : 0); }

        /**
         * Writability comes from the v3 permission. On top of that, the Engine ID column is locked
         * unless the document reports informs as enabled.
         */
        public boolean isCellEditable(int row, int col) {
            SnmpDoc doc = (SnmpDoc) getDoc();
                boolean retVal=true;
                Object val = null;
                retVal = retVal & r_SNMPV3TrapTable.getPermission().isWritable();
                String colName = getColumnName(col);
                if (retVal && colName.equals("Engine ID") && !doc.getsnmpInformEnable())
                        retVal = false;
                
                return retVal;
        }

            /**
             * The user and level columns store indexes rather than labels. The port and level
             * columns are swapped relative to list slots: column 2 writes slot 3 and column 3
             * writes slot 2.
             */
            public void setValueAt(Object value, int row, int col) {
                ArrayList al = null;
                ArrayList id = null;
                if (SNMPV3Trap != null && row < SNMPV3Trap.size())
                    al = (ArrayList)SNMPV3Trap.get("snmpv3trap"+(row+1));
                // The engine ID key uses the 0-based row and a trailing space, unlike the 1-based
                // trap key. Row 0, for example, reads "engineID0 ".
                if (engineId != null )
                    id = (ArrayList)engineId.get("engineID"+row+" ");
                switch(col) {
                        case 0:
                                if (al != null && col < al.size()){
                                                Debug.print("v3 SetValue="+(String)value);
                                                // Stores the user as its 1-based label position in
                                                // string form.
                                                al.set(col, ""+getUserListIndex((String)value));
                                }
                                break;
                        case 1:
                                if (al != null && col < al.size()){
                                    // A recipient is accepted when it looks like a DNS name or a
                                    // valid IP address. A rejection reuses wrongAccessHost and
                                    // follows the same dialog suppression as the other models.
                                    if (isValidDNS((String)value) || IPUtil.isValidIPAddress(((String)value).trim()))
                                        al.set(col, value);
                                            else {
                               wrongAccessHost = "Invalid Trap Recipient IP Address or DNS Name for SNMPv3: " + value;
                                                   if (!isReset && !isRefresh && !isSetDoc)
                                                         showException (wrongAccessHost);
                        }
                                }
                                break;
                        case 2:
                               // Port entry goes to list slot 3. "162" is stored directly. Any
                               // other value must parse as an int: for example, "abc" shows the
                               // error dialog and the break leaves the stored port unchanged.
                               // Parsed values are then tested against the 49152–65535 range and
                               // the 0–49151 range, where the second range adds a warning before
                               // storing.
                               if (al != null && col < al.size()) {
                                if (value != null && value.toString().trim().equals(SNMP_PORT_NUMBER))
                                    al.set(col+1, value);
                        else {
                                    try {
                                        Integer.parseInt((String)value);
                                            } catch( NumberFormatException nfe) {
                                        showMessage("Error", INVALID_PORT_NUMBER);
                                        break;
                                        }
                                           if(SwitchAdminUtil.isValidRange((String)value,49152,65535)) {
                                        al.set(col+1, value);
                                    }
                                    else if (SwitchAdminUtil.isValidRange((String)value,0,49151) && al.get(col+1) != value){
                                        showMessage("Warning", WELLKNOWN_PORT_NUMBER);
                                        al.set(col+1, value);
                                    }
                                    else showMessage("Error", INVALID_PORT_NUMBER);
                                       }
                    }
                               break;
                        case 3:
                                if (al != null && col < al.size()){
                                                Debug.print("v3-2 SetValue="+(String)value);
                                                // The level label becomes its index and goes into
                                                // slot 2, the slot just before the displayed column
                                                // number.
                                                al.set(col-1, ""+getLevelIndex((String)value));
                                }
                                break;
                        case 4:
                                // The Engine ID is kept as the first element of the row's engine
                                // list. Nothing is written when that list is absent or empty.
                                if (id != null && id.size() >0) {
                                        Debug.print("SetValue="+(String)value);
                                        id.set(0, (String)value);
                                }
                                break;
                }
        }

        /**
         * Reads mirror setValueAt's slot mapping and return an empty string for missing lists. The
         * engine ID is read only when the row number is below the engine map's size.
         */
        public Object getValueAt(int row, int col) {
                Object val = new String("");
                ArrayList al = null;
                ArrayList id = null;
                Object eId = null;
                SnmpDoc doc = (SnmpDoc) getDoc();
                if (SNMPV3Trap != null && row < SNMPV3Trap.size())
                   al = (ArrayList)SNMPV3Trap.get("snmpv3trap"+(row+1));
                if (engineId != null && row < engineId.size())
                    id = (ArrayList)engineId.get("engineID"+row+" ");
                switch(col) {
                        case 0:
                                if (al != null && col < al.size()) {
                                        // The stored user index is 1-based, so a stored "4" shows
                                        // userList[3].
                                        int index = SwitchAdminUtil.getInt((String)al.get(col));
                                        val = userList[index-1];
                                }
                                break;
                        case 1:
                                if (al != null && col < al.size())
                                        val = al.get(col);
                                break;
                        case 2:
                                if (al != null && col < al.size())
                                        val = al.get(col+1);
                                break;
                        case 3:
                                if (al != null && col < al.size()){
                                        // Column 3 reads slot 2 and turns the level index back
                                        // into its label.
                                        int index = SwitchAdminUtil.getInt((String)al.get(col-1));
                                        val = TRAP_LEVEL_STRINGS[index];
                    }
                                break;
                        case 4:
                                if (id != null && id.size() > 0){
                                        val = ((ArrayList)engineId.get("engineID"+row+" ")).get(0).toString();
                                        }
                                break;
                }
                return val;
        }
    }

    /**
     * Presents the SNMPv1 community map as five columns. Row n reads the list under
     * "communityString" plus n+1. Slot 0 is the community string, slot 1 the recipient, slot 2 the
     * access index, slot 3 the trap level index and slot 4 the port.
     */
    private class CsModel extends AbstractTableModel {
        private String[] listHeaders = { "Community String", "Recipient",  "Port Number", "Access Control", "Trap Level"
                 };

        private String[] rwLabel = { "Read Only", "Read Write" };
        private HashMap cs = null;
        /**
         * Controls only the community string column. setPanelFromDoc sets it from the
         * fabric-security and primary checks.
         */
        private boolean isEditable = true;
        public String getColumnName(int col) {
            return listHeaders[col];
        }
        public void setCS(HashMap cs) {
            this.cs = cs;
        }
        public void setEditable(boolean yn) {
                isEditable=yn;
        }
        public int getColumnCount() {
            return listHeaders.length;
        }
        public String[] getRwLabel() {
                return rwLabel;
        }
        public int getRwIndex(String s) {
        for (int i=0; i<rwLabel.length; i++){
                        if (s.equals(rwLabel[i]))
                                return i;
                }
                return 0;
        }
    public int getLevelIndex(String s) {
            for (int i=0; i<TRAP_LEVEL_STRINGS.length; i++){
                        if (s.equals(TRAP_LEVEL_STRINGS[i]))
                                return i;
                }
                return 0;
        }

        public int getRowCount() { return ((cs!=null) ? cs.size() : 0); }

        /**
         * The community column follows isEditable. Recipient, port and trap level are open, and
         * access control is always locked. The result is then ANDed with the v1 table's write
         * permission.
         */
        public boolean isCellEditable(int row, int col) {
                boolean retVal=false;
                switch(col) {
                        case 0:
                                retVal = isEditable;
                                break;
                        case 1:
                        case 2:
                                retVal = true;
                                break;
                        case 3:
                                retVal = false;
                                break;
                        case 4:
                                retVal =   true;
                                break;
                }
                retVal = retVal & r_csTable.getPermission().isWritable();
                return retVal;
        }

        /**
         * Column-to-slot mapping: the port in column 2 goes to slot 4, access control in column 3
         * to slot 2, and trap level in column 4 to slot 3.
         */
        public void setValueAt(Object value, int row, int col) {
                ArrayList al = null;
                if (cs != null && row < cs.size())
                   al = (ArrayList)cs.get("communityString"+(row+1));
                switch(col) {
                        case 0:
                                // Community strings must be 2 to 16 characters long, untrimmed.
                                // For example, "public" is stored, while "a" is rejected and
                                // recorded in wrongCommunityString.
                                if (al != null && col < al.size())
                                        if (((String)value).length() <= 16 && (((String)value).length() >= 2))
                        al.set(col, value);
                    else {
                           wrongCommunityString = "Invalid Community String.\n" + ERROR1;
                                             if (!isReset && !isRefresh && !isSetDoc)
                                                     showException (wrongCommunityString);
                }
                                break;
                        case 1:
                                if (al != null && col < al.size()){
                                // The recipient check matches the SNMPv3 one, but a failure goes
                                // to wrongTrapRecipient, so setDocFromPanel reports it on its own
                                // line.
                                if (isValidDNS((String)value) || IPUtil.isValidIPAddress(((String)value).trim()))
                                            al.set(col, value);
                           else {
                               wrongTrapRecipient = "Invalid Trap Recipient IP Address or DNS Name for SNMPv1: " + value;
                                                   if (!isReset && !isRefresh && !isSetDoc)
                                                     showException (wrongTrapRecipient);
                    }

                                        }
                                break;
                        case 2:
                            // Port values are written to slot 4 under the same rules as the SNMPv3
                            // port: "162" is taken as is, non-numeric text shows an error and
                            // changes nothing, and the 0–49151 range check warns before storing.
                            if (al != null && col < al.size()) {
                                if (value != null && value.toString().trim().equals(SNMP_PORT_NUMBER))
                                                al.set(col+2, value);
                        else {
                                    try {
                                        Integer.parseInt((String)value);
                                            } catch( NumberFormatException nfe) {
                                        showMessage("Error", INVALID_PORT_NUMBER);
                                        break;
                                        }
                                if(SwitchAdminUtil.isValidRange((String)value,49152,65535)) {
                                                al.set(col+2, value);
                                    }
                                    else if (SwitchAdminUtil.isValidRange((String)value,0,49151)) {
                                                 showMessage("Warning", WELLKNOWN_PORT_NUMBER);
                                                al.set(col+2, value);
                                            }
                                    else showMessage("Error", INVALID_PORT_NUMBER);
                                       }
                    }
                                break;
                        case 3:
                                // Column 3 is never editable through isCellEditable. Any value
                                // that does arrive here is stored into slot 2 as given, without
                                // conversion to an index.
                                if (al != null && col < al.size())
                                        al.set(col-1, value);
                                break;
                        case 4:
                                // The trap level label is stored as its index in slot 3. For
                                // example, "2 - Error" becomes "2".
                                if (al != null && col < al.size())
                                                al.set(col-1, ""+getLevelIndex((String)value));
                                break;
                }
        }

        public Object getValueAt(int row, int col) {
                Object val = new String("");
                ArrayList al = null;
                if (cs != null && row < cs.size())
                   al = (ArrayList)cs.get("communityString"+(row+1));
                switch(col) {
                        case 0:
                                if (al != null && col < al.size())
                                        val = al.get(col);
                                break;
                        case 1:
                                if (al != null && col < al.size())
                                        val = al.get(col);
                                break;
                        case 2:
                                // Column 2 shows slot 4 (the port). Columns 3 and 4 below read
                                // slots 2 and 3 and turn their index strings back into labels.
                                if (al != null && col < al.size())
                                        val = al.get(col+2);
                                break;
                        case 3:
                                if (al != null && col < al.size()) {
                                        int index = SwitchAdminUtil.getInt((String)al.get(col-1));
                                        val = rwLabel[index];
                                }
                                break;
                        case 4:
                                 if (al != null && col < al.size()) {
                                        int index = SwitchAdminUtil.getInt((String)al.get(col-1));
                                        val = TRAP_LEVEL_STRINGS[index];
                                }
                                break;
                }
                return val;
        }
    }

    /**
     * Draws a table cell as a combo box showing only the current value, so the cell looks like a
     * drop-down. The actual choice list comes from the DefaultCellEditor that setPanelFromDoc
     * installs on the same column.
     */
    private class AccessControlRenderer extends JComboBox implements TableCellRenderer {
        private DefaultComboBoxModel mod;

        public AccessControlRenderer() {
                setBorder(BorderFactory.createEmptyBorder());
                        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col) {
                        // Each paint builds a fresh one-item model holding the cell value, so the
                        // shared renderer component always shows the row being painted.
                        Vector v = new Vector();
                        v.add(value);
                mod = new DefaultComboBoxModel(v);
            setModel(mod);
                return this;
        }
    }

    /**
     * A sorted table with fixed row height whose viewport is sized to a set number of rows. All
     * three tables on this panel use it.
     */
    private class SNMPTable extends BSortedTable {
        private AbstractTableModel tableModel;
        public SNMPTable(AbstractTableModel tableModel) {
            super(tableModel);
            this.tableModel = tableModel;
            setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
        }

        /**
         * Fixed at 21 pixels. The viewport height below is 63, three times this value.
         */
        public int getRowHeight() {
                return 21;
        }
        public Dimension getPreferredScrollableViewportSize() {
                int w = getPreferredSize().width;
                // room for three rows
                return new Dimension(w, 63);
        }
    }

        /**
         * The form is added without a constraint, which BorderLayout treats as the center, inside
         * a scroll pane. The button row sits at the bottom.
         */
        public SnmpPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        add(new JScrollPane(getNorthPanel()));
        add(getSouthPanel(),BorderLayout.SOUTH);
    }

    /**
     * Creates every widget, table model and permission renderer. The renderers capture these
     * fields, so the fields must exist before the renderers are built here. The tables start empty
     * until setPanelFromDoc supplies their maps.
     */
    public JPanel getNorthPanel() {
        JPanel panel=new JPanel(new BorderLayout());
                BPanel pn1=new BPanel();
                JLabel tmp= new JLabel("Contact Name",JLabel.LEFT);
                pn1.add(tmp, BPanel.LABEL_CONSTRAINTS);
             nameTf =new JTextField();
             nameTf.setToolTipText("Enter SNMP Contact Name between 4 and 255 characters");
                pn1.add(nameTf,BPanel.TEXT_FILED_CONSTRAINTS);
                pn1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                tmp= new JLabel("Description",JLabel.LEFT);
                pn1.add(tmp, BPanel.LABEL_CONSTRAINTS);
                descTf=new JTextField();
                pn1.add(descTf,BPanel.TEXT_FILED_CONSTRAINTS);
                descTf.setToolTipText("Enter SNMP Description between 4 and 255 characters");
            pn1.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                tmp= new JLabel("Location",JLabel.LEFT);
                pn1.add(tmp, BPanel.LABEL_CONSTRAINTS);
                locTf=new JTextField();
                locTf.setToolTipText("Enter SNMP Location between 4 and 255 characters");
                pn1.add(locTf, BPanel.TEXT_FILED_CONSTRAINTS);

                JPanel pn2 = new JPanel(new BorderLayout());
                trapCb= new JCheckBox("Enable Authentication Trap");
                trapCb.setToolTipText("Enable/disable Authentication Trap");
                pn2.add(trapCb,BorderLayout.WEST);
        csPanel = new JPanel(new BorderLayout());
            csm = new CsModel();
            csTable = new SNMPTable(csm);
                csTable.setToolTipAlwaysOn(true);
                // The v1 table drops the sorter's header and sets an initial sorting status. The
                // mouse adapter reports a disabled SNMPv1 when the table is clicked.
                csTable.getTableSorter().setTableHeader(null);
                csTable.getTableSorter().setSortingStatus(0,0);
            csTable.addMouseListener(new CSTableMouseAdapter(csTable));
                // Column layout for each table is restored from a saved preference under its own
                // key.
                WTPreferences.getInstance().restore(csTable, "switch.admin.snmpv1.table");
            csPanel.add(csTable.getTableWithCustomHeader(), BorderLayout.CENTER);

        aclPanel = new JPanel(new BorderLayout());
            aclm = new AclModel();
            aclTable = new SNMPTable(aclm);
                aclTable.setToolTipAlwaysOn(true);
                WTPreferences.getInstance().restore(aclTable, "switch.admin.snmp.acl.table");
            aclPanel.add(aclTable.getTableWithCustomHeader(), BorderLayout.CENTER);

                SNMPV3TrapPanel = new JPanel(new BorderLayout());
            trapModel = new SNMPV3TrapModel();
            SNMPV3TrapTable = new SNMPTable(trapModel);
                SNMPV3TrapTable.setToolTipAlwaysOn(true);
                SNMPV3TrapPanel.add(SNMPV3TrapTable.getTableWithCustomHeader(), BorderLayout.NORTH);
                WTPreferences.getInstance().restore(SNMPV3TrapTable, "switch.admin.snmpv3.table");
                // The inform checkbox starts hidden. setPanelFromDoc shows it only when the
                // document has inform data.
                informCb= new JCheckBox("Enable SNMPv3 Informs for all Trap Recipients");
                SNMPV3TrapPanel.add(informCb, BorderLayout.SOUTH);
            informCb.setVisible(false);
            informCb.setToolTipText("Enable/disable SNMPv3 Informs for all Trap Recipients");

        jointPanel = new JPanel();
        jointPanel.setLayout(new BoxLayout(jointPanel, BoxLayout.PAGE_AXIS));
                // The v3 section is added without keeping a reference. The v1 and ACL panels are
                // kept in fields so the ACL panel can be removed later for fabric-secured
                // documents.
                jointPanel.add(new CollapsiblePanel(SNMPV3TrapPanel,"SNMPv3 Inform / Trap Recipient", true, true));
                csCollPnl = new CollapsiblePanel(csPanel,"SNMPv1 Community/Trap Recipient", true, true);
                aclCollPnl = new CollapsiblePanel(aclPanel,"Access Control List", true, true);
            jointPanel.add(csCollPnl);
            jointPanel.add(aclCollPnl);

        northLeftPanel=new JPanel(new GridLayout(1,2,5,0));
                northLeftPanel.add(new TitledPanel(pn1,"SNMP Information"));
                northLeftPanel.add(new TitledPanel(pn2,"Enable/Disable Authentication Trap"));
                northPanel=new BPanel();
                northPanel.add(northLeftPanel,BPanel.H_FILLER_CONSTRAINTS);

                panel.add(northPanel, BorderLayout.NORTH);
            panel.add(jointPanel,BorderLayout.CENTER);

            // A custom renderer for the three info text fields. It has no state listeners and no
            // filter view, and it maps every access level to one renderView routine.
            r_snmpInfoPanel = new AbstractUIContextRenderer(pn1, "SA_SNMP_Info_Field"){
                public void addStateChangeListener() { }
                public void removeStateChangeListener() { }
                public void renderReadOnlyView() {
                        renderView(PermissionType.ReadOnly);
                }
                public void renderNoAccessView() {
                     renderView(PermissionType.NoAccess);
                }
                public void renderFullAccessView() {
                      renderView(PermissionType.FullAccess);
                }
                public void renderFilterNeededView() {
                }
                // Full access picks the full-access tooltip but leaves the fields' enabled state
                // as it is. Read-only and no-access disable the fields and make them uneditable.
                // No-access also blanks their text. Every level attaches its tooltip to the three
                // fields and the panel.
                private void renderView(PermissionType prm) {
                   String tip="";
                   boolean flag = false;
             if (prm == PermissionType.FullAccess) {
                              tip=DefaultUIContextRenderer.FullAccess_Tip;
                      flag=true;
               } else if (prm == PermissionType.NoAccess) {
                      tip=DefaultUIContextRenderer.NoAccess_Tip;
                      flag=false;
               } else if (prm == PermissionType.ReadOnly) {
                      tip=DefaultUIContextRenderer.ReadOnly_Tip;
                      flag=false;
             }
                 if (prm != PermissionType.FullAccess ){
                      nameTf.setEnabled(flag);
                      nameTf.setEditable(flag);
             descTf.setEnabled(flag);
             descTf.setEditable(flag);
             locTf.setEnabled(flag);
             locTf.setEditable(flag);
                 }
                 if (prm == PermissionType.NoAccess ){
                   nameTf.setText("");
               descTf.setText("");
               locTf.setText("");
                 }
           DefaultUIContextRenderer.attachPermissionInToolTip(nameTf,tip);
           DefaultUIContextRenderer.attachPermissionInToolTip(descTf,tip);
           DefaultUIContextRenderer.attachPermissionInToolTip(locTf,tip);
           DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),tip);
                }
        };
        // The remaining widgets use the default renderer with their own permission keys, each
        // prepared with beforeActive right after construction.
        r_snmpInfoPanel.beforeActive();

        r_trapCb = new DefaultUIContextRenderer(trapCb,"SA_SNMP_AuthenTrap_Option");
        r_trapCb.beforeActive();

            r_csTable = new DefaultUIContextRenderer(csTable,"SA_SNMP_v1Trap_Table");
        r_csTable.beforeActive();
            r_SNMPV3TrapTable = new DefaultUIContextRenderer(SNMPV3TrapTable,"SA_SNMP_v3Trap_Table");
            r_SNMPV3TrapTable.beforeActive();
            r_informCb = new DefaultUIContextRenderer(informCb,"SA_SNMPv3_Inform_Option");
        r_informCb.beforeActive();

            r_aclTable = new DefaultUIContextRenderer(aclTable,"SA_SNMP_ACL_Table");
        r_aclTable.beforeActive();

        return panel;
        }

    /**
     * Builds the right-aligned button row and the permission renderer for the apply button.
     */
    private JPanel getSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                panel.setBorder(getCommonButtonBorder());
                // The set bits pick which of the base class's common buttons appendCommonButtons
                // adds to the row.
                BitSet buttons=getEmptyCommonButtons();
                buttons.set(1);
                buttons.set(2);
                buttons.set(4);
                appendCommonButtons(panel, buttons);

            r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),"SA_SNMP_Apply_Btn");
        r_applyBtn.beforeActive();

                return panel;
    }
    
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TOOL_TIP_NAME;
    }

    /**
     * Validates and copies the panel into the document. Text fields outside 4–255 characters set
     * bits 0–2 of the flag set. Rejected table values come back through the wrong* fields. When
     * anything failed, one DataFormatException carries the joined messages and the flag set.
     */
    public void setDocFromPanel() throws DataFormatException {
        Object obj = null;
        BitSet flaggedDocFields = null;
        try {
            SnmpDoc doc = (SnmpDoc) getDoc();
            // Bits 0, 1 and 2 mark name, description and location. For example, a trimmed name of
            // "ab" sets bit 0, and the document keeps its old name.
            flaggedDocFields = new BitSet( doc.getAttributeCount() );
                String snmpName="";
             String snmpDesc="";
             String snmpLocation="";
            String ss = nameTf.getText().trim();
            if ( ss.length() >= 4 && ss.length() <= 255)
                        doc.setName(ss);
            else
                         flaggedDocFields.set( 0 );
            ss = descTf.getText().trim();
            if ( ss.length() >= 4 && ss.length() <= 255)
           doc.setDesc(ss);
            else
                         flaggedDocFields.set( 1 );
            ss = locTf.getText().trim();
            if (  ss.length() >= 4 && ss.length() <= 255)
                        doc.setLocation(ss);
            else
                         flaggedDocFields.set( 2 );
            // Set Auth Trap
            doc.setTrapEnable(trapCb.isSelected());
                // Both checkbox states are copied whatever the text field checks found.
                doc.setsnmpInformEnable(informCb.isSelected());

                // The messages are cleared first so that only failures from this commit are
                // reported. isSetDoc makes any setValueAt run by stopTableEdits record its error
                // quietly instead of opening a dialog.
                isSetDoc=true;
                wrongAccessHost = null;
                wrongTrapRecipient = null;
                wrongCommunityString = null;
                stopTableEdits(csTable);
                stopTableEdits(SNMPV3TrapTable);
                // The ACL table is skipped for fabric-secured documents, matching setPanelFromDoc,
                // which removes that section for them.
                if (!doc.isFabricSecured())
               stopTableEdits(aclTable);
                isSetDoc=false;
        } catch (Exception e) {
            // Any unexpected failure is logged and shown as a dialog. Message assembly below still
            // runs afterward.
            Debug.printTrace(e);
             showException("SnmpPanel: Error in setDocFromPanel: " + e.getMessage());
        }

        // The rejection messages are joined in a fixed order (access host, community string, trap
        // recipient), one per line.
        StringBuffer msg = new StringBuffer();
        if (wrongAccessHost != null )
            msg.append(wrongAccessHost);
        if (wrongCommunityString != null) {
            if (msg.length()>0)
                msg.append('\n');
            msg.append(wrongCommunityString);
        }
        if (wrongTrapRecipient != null) {
            if (msg.length()>0)
                msg.append('\n');
            msg.append(wrongTrapRecipient);
        }
            // length() is greater than zero when any field bit is set, so a single bad text field
            // is enough to add this line.
            if ( flaggedDocFields.length() > 0 ) {
                if (msg.length()>0)
                    msg.append('\n');
                msg.append("The following fields are not between 4 and 255 characters:");
            }
            if (msg.length() > 0) 
                throw new DataFormatException( msg.toString(), flaggedDocFields );                    
    }

    /**
     * Loads the document into every widget. It sets each model's map and fires a data change. It
     * installs fresh combo-box editors and renderers on the label columns, applies SNMPv1
     * enablement, and finally reruns each permission renderer. Any failure is logged and shown
     * rather than thrown.
     */
    public final void setPanelFromDoc() {
        Object obj = null;
        try {
            SnmpDoc doc = (SnmpDoc) getDoc();
                // The inform checkbox is visible exactly when the document returns inform data.
                if (doc.getsnmpInform() == null)
                informCb.setVisible(false);
                else informCb.setVisible(true);
                nameTf.setText(doc.getName());
                descTf.setText(doc.getDesc());
                locTf.setText(doc.getLocation());

            trapCb.setSelected(doc.getTrapEnable());
                informCb.setSelected(doc.getsnmpInformEnable());
                Vector lv = new Vector();
                for (int i=0; i<TRAP_LEVEL_STRINGS.length; i++){
                  lv.add(TRAP_LEVEL_STRINGS[i]);
                }
                DefaultComboBoxModel levelModel = new DefaultComboBoxModel(lv);
                AccessControlRenderer levelCellRenderer = null;
                AccessControlRenderer aclRenderer = null;

                // A fabric-secured document removes the ACL section from the layout. Its model,
                // editor and renderer are then never set, so aclRenderer stays null for the
                // tooltip step.
                if (doc.isFabricSecured()) {
                jointPanel.remove(aclCollPnl);
            } else {
            aclm.setAcl(doc.getAcl());
                aclm.fireTableDataChanged();

                aclRenderer = new AccessControlRenderer();
                aclRenderer.setToolTipText("Click to get access control list");
            // The column is looked up by its header name. A combo box of the read/write labels
            // edits it, and the one-item renderer displays it.
            TableColumn aclCol = aclTable.getColumn(aclm.getColumnName(1));
                JComboBox rwComboBox = new JComboBox(aclm.getRwLabel());
            aclCol.setCellEditor(new DefaultCellEditor(rwComboBox));
            aclCol.setCellRenderer(aclRenderer);
                aclm.fireTableDataChanged();
            }

                csm.setCS(doc.getCS());
                csm.fireTableDataChanged();
                // The community string column is editable when the fabric is not secured or this
                // switch is the primary.
                if (!doc.isFabricSecured() || doc.isFcsPrimary())
                    csm.setEditable(true);
                else csm.setEditable(false);
                // The trap level column gets a combo box over the shared level labels. Its
                // renderer is reused for the SNMPv3 level column below.
                TableColumn csCol = csTable.getColumn(csm.getColumnName(4));
                JComboBox lvComboBox = new JComboBox(getTrapLevel());
                csCol.setCellEditor(new DefaultCellEditor(lvComboBox));
                levelCellRenderer = new AccessControlRenderer();
                levelCellRenderer.setToolTipText("Click to get trap level");
                csCol.setCellRenderer(levelCellRenderer);

                // When SNMPv1 is off, the context disables the whole v1 table and both the table
                // and its panel explain why in their tooltip.
                if (doc.getSnmpv1Enable())
                    ((SwitchAdminContextIf)getContext()).enableAll(true,csTable);
                else {
                ((SwitchAdminContextIf)getContext()).enableAll(false,csTable);
                csPanel.setToolTipText(csMsg1);
                csTable.setToolTipText(csMsg1);
            }
            csm.fireTableDataChanged();

                // The user labels come from the trap map inside setSNMPV3Trap. They must be loaded
                // before getUserList feeds the user column's combo box.
                trapModel.setSNMPV3Trap(doc.getSnmpv3Trap());
                trapModel.setEngineID(doc.getEngineId());
                trapModel.fireTableDataChanged();
                AccessControlRenderer v3Renderer0 = new AccessControlRenderer();
                v3Renderer0.setToolTipText("Click to get user name list");
                TableColumn v3Col0 = SNMPV3TrapTable.getColumn(trapModel.getColumnName(0));
                JComboBox v3ComboBox0 = new JComboBox(trapModel.getUserList());
                v3Col0.setCellEditor(new DefaultCellEditor(v3ComboBox0));
                v3Col0.setCellRenderer(v3Renderer0);
                TableColumn v3Col3 = SNMPV3TrapTable.getColumn(trapModel.getColumnName(3));
                JComboBox v3ComboBox = new JComboBox(getTrapLevel());
                v3Col3.setCellEditor(new DefaultCellEditor(v3ComboBox));
                v3Col3.setCellRenderer(levelCellRenderer);
            trapModel.fireTableDataChanged();

            // Permissions are applied after data loading, so read-only and no-access views act on
            // the freshly set widgets.
            r_snmpInfoPanel.render();
            r_csTable.render();
            r_aclTable.render();
            r_SNMPV3TrapTable.render();
                r_trapCb.render();
            r_informCb.render();

        // A single tooltip, chosen from the v1 table's permission, is attached to all cell
        // renderers, including those of the ACL and v3 tables. aclRenderer is null when the ACL
        // section was removed.
        UIPermission prm = r_csTable.getPermission();
            String tip="";
            if(prm.isWritable())
            tip=DefaultUIContextRenderer.FullAccess_Tip;
            else if(prm.isNoAccess())
            tip=DefaultUIContextRenderer.NoAccess_Tip;
            else if(prm.isReadOnly())
            tip=DefaultUIContextRenderer.ReadOnly_Tip;  

            if (aclRenderer != null)
                DefaultUIContextRenderer.attachPermissionInToolTip(aclRenderer,tip);
            if (levelCellRenderer != null)
                DefaultUIContextRenderer.attachPermissionInToolTip(levelCellRenderer,tip);
            if (v3Renderer0 != null)
                DefaultUIContextRenderer.attachPermissionInToolTip(v3Renderer0,tip);

        } catch (Exception e) {
            Debug.printTrace(e);
            showException("SnmpPanel: Error in setPanelFromDoc: " + e.getMessage());
        }
    }

        /**
         * Ends pending cell edits with isReset raised, so a failing value records its message
         * instead of opening a dialog. The base reset then runs, and the flag is lowered
         * afterward.
         */
        public void reset(){
                isReset = true;
                if (csTable != null)
                        stopTableEdits(csTable);
                if (aclTable != null)
                        stopTableEdits(aclTable);
            if (SNMPV3TrapTable != null)
                        stopTableEdits(SNMPV3TrapTable);
                super.reset();
                isReset = false;
        }

    /**
     * The panel is reloaded only when the base apply returns 0. Focus is reclaimed in either case,
     * and the base result is passed back.
     */
    public int apply(){
            int errCode= -8;
            errCode = super.apply();
        if (errCode == 0)
             refresh();
        grabFocus();
            return errCode;
    }

        /**
         * Works like reset: pending edits end quietly under isRefresh, then the base refresh runs.
         */
        public void refresh(){
                isRefresh = true;
                if (csTable != null)
                        stopTableEdits(csTable);
                if (aclTable != null)
                        stopTableEdits(aclTable);
                if (SNMPV3TrapTable != null)
                        stopTableEdits(SNMPV3TrapTable);
                super.refresh();                
                isRefresh = false;
        }
        
    /**
     * Listens on the v1 table so that clicking it while SNMPv1 is disabled explains why it cannot
     * be edited.
     */
    private class CSTableMouseAdapter extends MouseAdapter {
                JTable table;
                public CSTableMouseAdapter(JTable table){
                        this.table = table;
        }

                public void mouseClicked(MouseEvent e) {
            int row = -1;
                        SnmpDoc doc = (SnmpDoc) getDoc();
                        // The document is read at click time, so the check reflects the currently
                        // loaded state. Nothing happens when SNMPv1 is enabled.
                        if (!doc.getSnmpv1Enable()){
                                JOptionPane.showMessageDialog(null, csMsg1,
                                                                          "Warning", JOptionPane.INFORMATION_MESSAGE);
                        }
                }
        }
}
