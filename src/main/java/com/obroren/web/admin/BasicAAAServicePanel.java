/*
 * Edits a switch's AAA settings: the primary and secondary AAA service, plus three ordered server
 * lists for RADIUS, Active Directory/LDAP and TACACS+, each shown in a read-only table over a
 * shared AAAServiceDoc.RadiusList. Add and Modify open one reusable RADIUSDialog, which validates
 * its fields and writes straight into the list for the chosen server type. Remove and the up/down
 * buttons edit the selected table's list in place. Three selected-index fields, kept mutually
 * exclusive by the tables' selection listeners, are the state that the dialog, the buttons and
 * updateButtonState all read. updateButtonState runs after each change to rebuild the primary
 * choices and button states, then applies the user's permissions. setParentFrame should be called
 * before the first Add or Modify, and setParentContext before any user message is expected.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Basic AAA Service panel: primary/secondary AAA service selection and the
 * RADIUS, ADLDAP and TACACS+ server tables.
 */
public class BasicAAAServicePanel extends JPanel implements SwitchAdminConstantsIf {

    /**
     * Shared by the panel and its nested dialog. Messages pass values through {0} placeholders
     * instead of string concatenation.
     */
    private static Logger logger = WTLoggerFactory.getLogger(BasicAAAServicePanel.class);

    /**
     * Assigned only by setServices, which points it at the backupServiceChoice array itself rather
     * than a copy.
     */
    private String[] secondaryService;
    /**
     * These three display names are compared ignoring case with the dialog's server-type item in
     * validateFields and in the duplicate checks of the OK handler. "RADIUS" and "TACACS+" match
     * their combo items exactly, and "Active Directory" matches "ACTIVE DIRECTORY" only because
     * case is ignored.
     */
    private final String radiusServer = "RADIUS";
    private final String activeDirectoryServer = "Active Directory";
    private final String tacacsPlus = "TACACS+";

    /**
     * Read-only table model over one RadiusList. The list is the caller's own object, stored by
     * setRadiusList and returned by getRadiusList, so changes made here, by the dialog or by the
     * caller are all seen through the same entries. Row numbers are list positions, and a missing
     * list counts as an empty table.
     */
    @SuppressWarnings("serial")
    private class RADIUSTableModel extends AbstractTableModel {

        /**
         * Header order must match the column constants: SERVER_COLUMN 0, PORT_COLUMN 1,
         * TIMEOUT_COLUMN 2, AUTHENTICATION_COLUMN 3. renderRadiusTable finds each column by the
         * name returned from getColumnName, so a header text change needs no change there.
         */
        final String[] columnNames = { "Server", "Port", "Timeout(s)",
                "Authentication" };
        /**
         * Last entry created by addNewRadius. It stays null until that method runs.
         */
        private AAAServiceDoc.RadiusInfo newRadius;
        /**
         * Null until setRadiusList or addNewRadius provides a list. Most methods treat null as an
         * empty table and skip any event.
         */
        private AAAServiceDoc.RadiusList radiusList;

        /**
         * The shared list is cleared in place, so every holder of the list sees it empty
         * afterwards. With no list, the method returns without firing an event.
         */
        public void clearRadiusData() {
            if (radiusList == null) {
                return;
            }
            radiusList.clear();
            fireTableDataChanged();
        }

        /**
         * Removing a row moves every later row up by one, so any stored selected index no longer
         * names the same entry. The panel's removeRadius resets selectedRadiusIndex to -1 right
         * after calling this.
         */
        public void removeRadius(int i) {
            if (radiusList == null) {
                return;
            }

            // Out-of-range indices are ignored silently, so a stale selection cannot remove the
            // wrong row.
            if (i >= 0 && i < radiusList.size()) {
                radiusList.remove(i);
                fireTableDataChanged();
            }
        }

        /**
         * Swaps two entries in place. The table is notified even when an index is out of range and
         * nothing moved, which keeps the view in sync.
         */
        public void swapRadiusRow(int row1, int row2) {
            if (radiusList == null) {
                return;
            }
            if (row1 < radiusList.size() && row2 < radiusList.size()) {
                // The entry from row1 is held in a local before set overwrites its slot. For
                // example, rows [A, B] with (0, 1) become [B, A]. The panel's move methods always
                // pass two neighbouring rows.
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) radiusList.get(row1);
                radiusList.set(row1, radiusList.get(row2));
                radiusList.set(row2, info);
            }
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * This count is also what updateButtonState reads to decide whether the RADIUS primary
         * choice is offered, so a null list removes that choice.
         */
        public int getRowCount() {
            if (radiusList != null) {
                return radiusList.size();
            }
            return 0;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            // The value starts as "" so that a row past the end, a null entry or an unknown column
            // shows as blank rather than null.
            String value = "";
            if (radiusList != null && row < radiusList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) radiusList.get(row);

                if (info != null) {
                    switch (col) {
                    case SERVER_COLUMN:
                        value = info.getServer();
                        break;
                    case PORT_COLUMN:
                        // Port and timeout are ints in the entry and are turned into text here.
                        // The dialog's setAction casts these values back to String and puts them
                        // into its number fields.
                        value = String.valueOf(info.getPort());
                        break;
                    case TIMEOUT_COLUMN:
                        value = String.valueOf(info.getTimeout());
                        break;
                    case AUTHENTICATION_COLUMN:
                        value = info.getAuth();
                        break;
                    }
                }
            }
            return value;
        }

        /**
         * Port and timeout are parsed with Integer.parseInt, so a non-numeric value throws
         * NumberFormatException here. Blank values are ignored and leave the entry unchanged.
         */
        public void setValueAt(Object value, int row, int col) {
            if (value == null) {
                return;
            }
            // The cast requires a String value. The dialog passes field text and the protocol
            // combo's item, and both are Strings.
            String strValue = (String) value;
            // Text that is empty after trimming is skipped. For example, "  " leaves the entry
            // unchanged, while " 5" reaches Integer.parseInt untrimmed.
            if (strValue != null && !strValue.trim().equals("")
                    && row < radiusList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) radiusList.get(row);
                if (info != null) {
                    switch (col) {
                    case SERVER_COLUMN:
                        info.setServer(strValue);
                        break;
                    case PORT_COLUMN:
                        info.setPort(Integer.parseInt(strValue));
                        break;
                    case TIMEOUT_COLUMN:
                        info.setTimeout(Integer.parseInt(strValue));
                        break;
                    case AUTHENTICATION_COLUMN:
                        info.setAuth(strValue);
                        break;
                    }
                }
            }

        }

        /**
         * Row 0 is always queried. getValueAt returns "" for a missing row, so an empty table
         * still reports String for every column.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /*
         * Don't need to implement this method unless your table's editable.
         */
        public boolean isCellEditable(int row, int col) {
            // No cell is ever edited in place. Every change goes through the dialog, which calls
            // setValueAt directly, so JTable never calls it.
            return false;
        }

        public AAAServiceDoc.RadiusInfo getNewRadius() {
            return newRadius;
        }

        /**
         * Appends a blank entry and remembers it, so getNewRadius can return the entry just added.
         */
        public void addNewRadius() {
            // Creating the list on demand lets this work on a model that has never been given a
            // list. The new list stays private to the model until getRadiusList hands it out.
            if (radiusList == null) {
                radiusList = new AAAServiceDoc.RadiusList();
            }

            newRadius = new AAAServiceDoc.RadiusInfo();
            radiusList.add(newRadius);
            fireTableDataChanged();
        }

        /**
         * The argument is kept as is, not copied, and null makes the table empty. An event fires
         * in both cases.
         */
        public void setRadiusList(AAAServiceDoc.RadiusList list) {
            radiusList = list;
            fireTableDataChanged();
        }

        public AAAServiceDoc.RadiusList getRadiusList() {
            return radiusList;
        }

        /**
         * Matching is by the list's key, not by object identity, so an entry edited to an existing
         * key counts as a duplicate.
         */
        public boolean isDuplicated(AAAServiceDoc.RadiusInfo radius) {
            boolean rc = false;
            // With no list, there is nothing to collide with, so the result is false.
            if (radiusList != null) {
                rc = radiusList.containsByKey(radius);
            }
            return rc;
        }
    }

    /**
     * Same structure as the RADIUS model, over its own RadiusList of RadiusInfo entries, but its
     * fourth column shows the domain instead of the authentication protocol. It defines no
     * setValueAt, so calls to it reach AbstractTableModel's empty default and change nothing.
     */
    @SuppressWarnings("serial")
    private class ADLDAPTableModel extends AbstractTableModel {

        final String[] columnNames = { "Server", "Port", "Timeout(s)", "Domain" };
        private AAAServiceDoc.RadiusInfo newADldap;
        private AAAServiceDoc.RadiusList adldapList;
        @SuppressWarnings("unused")
        private int maxAdldap;

        /**
         * Unlike the RADIUS and TACACS+ versions, this fires a data-changed event even when no
         * list is set.
         */
        public void clearAdldapData() {
            if (adldapList != null) {
                adldapList.clear();
            }
            fireTableDataChanged();
        }

        public void removeAdLdap(int i) {
            if (adldapList == null) {
                return;
            }

            // Indices outside 0 to size-1 are ignored, as in the RADIUS model, so a stale index
            // removes nothing.
            if (i >= 0 && i < adldapList.size()) {
                adldapList.remove(i);
                fireTableDataChanged();
            }
        }

        public void swapAdLdapRow(int row1, int row2) {
            if (adldapList == null) {
                return;
            }
            // Only the upper bound is checked. The move methods pass in-range, neighbouring
            // indices.
            if (row1 < adldapList.size() && row2 < adldapList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) adldapList.get(row1);
                adldapList.set(row1, adldapList.get(row2));
                adldapList.set(row2, info);
            }
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (adldapList != null) {
                return adldapList.size();
            }
            return 0;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            // Missing rows and unknown columns give "", which getColumnClass relies on to report
            // String on an empty table.
            String value = "";
            if (adldapList != null && row < adldapList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) adldapList.get(row);

                if (info != null) {
                    switch (col) {
                    case SERVER_COLUMN:
                        value = info.getServer();
                        break;
                    case PORT_COLUMN:
                        value = String.valueOf(info.getPort());
                        break;
                    case TIMEOUT_COLUMN:
                        value = String.valueOf(info.getTimeout());
                        break;
                    // DOMAIN is 3, the same slot that AUTHENTICATION_COLUMN uses in the other two
                    // models.
                    case DOMAIN:
                        value = info.getDomain();
                        break;
                    }
                }
            }
            return value;
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /*
         * Don't need to implement this method unless your table's editable.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public AAAServiceDoc.RadiusInfo getNewRadius() {
            return newADldap;
        }

        /**
         * Appends a blank entry to the AD/LDAP list, creating the list first if needed, and stores
         * it for getNewRadius.
         */
        public void addNewRadius() {
            if (adldapList == null) {
                adldapList = new AAAServiceDoc.RadiusList();
            }

            newADldap = new AAAServiceDoc.RadiusInfo();
            adldapList.add(newADldap);
            fireTableDataChanged();
        }

        /**
         * Used by the panel's setAdLdapServerList and by the dialog's OK handler to attach a newly
         * created list. The list is stored without copying.
         */
        public void setRadiusList(AAAServiceDoc.RadiusList list) {
            adldapList = list;
            fireTableDataChanged();
        }

        public AAAServiceDoc.RadiusList getRadiusList() {
            return adldapList;
        }

        /**
         * Matching uses the list's key, as in the RADIUS model. A null list yields false.
         */
        public boolean isDuplicated(AAAServiceDoc.RadiusInfo radius) {
            boolean rc = false;
            if (adldapList != null) {
                rc = adldapList.containsByKey(radius);
            }
            return rc;
        }
    }

    /**
     * Same columns and rules as the RADIUS model, over the TACACS+ list. The dialog and the panel
     * reach it by the TACACS-specific names setTACACSPlusList and getTACACSPlusList.
     */
    @SuppressWarnings("serial")
    private class TACACSPLUSTableModel extends AbstractTableModel {

        final String[] columnNames = { "Server", "Port", "Timeout(s)",
                "Authentication" };
        private AAAServiceDoc.RadiusInfo newTacacsPlus;
        private AAAServiceDoc.RadiusList tacacsPlusList;

        /**
         * Empties the shared list in place. With no list, nothing fires.
         */
        public void clearTACACSPlusData() {
            if (tacacsPlusList == null) {
                return;
            }
            tacacsPlusList.clear();
            fireTableDataChanged();
        }

        public void removeTACACSPlus(int i) {
            if (tacacsPlusList == null) {
                return;
            }

            // Out-of-range indices are ignored silently, so a stale selection cannot remove the
            // wrong row.
            if (i >= 0 && i < tacacsPlusList.size()) {
                tacacsPlusList.remove(i);
                fireTableDataChanged();
            }
        }

        public void swapTACACSPlusRow(int row1, int row2) {
            if (tacacsPlusList == null) {
                return;
            }
            // The entry from row1 is held in a local before it is overwritten. The table is
            // notified even when nothing moved.
            if (row1 < tacacsPlusList.size() && row2 < tacacsPlusList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) tacacsPlusList.get(row1);
                tacacsPlusList.set(row1, tacacsPlusList.get(row2));
                tacacsPlusList.set(row2, info);
            }
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (tacacsPlusList != null) {
                return tacacsPlusList.size();
            }
            return 0;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            // Blank is the fallback for missing rows, null entries and unknown columns.
            String value = "";
            if (tacacsPlusList != null && row < tacacsPlusList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) tacacsPlusList.get(row);

                if (info != null) {
                    switch (col) {
                    case SERVER_COLUMN:
                        value = info.getServer();
                        break;
                    case PORT_COLUMN:
                        value = String.valueOf(info.getPort());
                        break;
                    case TIMEOUT_COLUMN:
                        value = String.valueOf(info.getTimeout());
                        break;
                    case AUTHENTICATION_COLUMN:
                        value = info.getAuth();
                        break;
                    }
                }
            }
            return value;
        }

        /**
         * Same rules as the RADIUS model: null and blank values are ignored, and port and timeout
         * go through Integer.parseInt.
         */
        public void setValueAt(Object value, int row, int col) {
            if (value == null) {
                return;
            }
            String strValue = (String) value;
            if (strValue != null && !strValue.trim().equals("")
                    && row < tacacsPlusList.size()) {
                AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo) tacacsPlusList.get(row);
                if (info != null) {
                    switch (col) {
                    case SERVER_COLUMN:
                        info.setServer(strValue);
                        break;
                    case PORT_COLUMN:
                        info.setPort(Integer.parseInt(strValue));
                        break;
                    case TIMEOUT_COLUMN:
                        info.setTimeout(Integer.parseInt(strValue));
                        break;
                    case AUTHENTICATION_COLUMN:
                        info.setAuth(strValue);
                        break;
                    }
                }
            }

        }

        /**
         * Row 0 is queried even on an empty table, where getValueAt returns "" and the column
         * class is String.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /*
         * Don't need to implement this method unless your table's editable.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public AAAServiceDoc.RadiusInfo getNewTACACSPlus() {
            return newTacacsPlus;
        }

        /**
         * Appends a blank entry to the TACACS+ list, creating the list if needed. getNewTACACSPlus
         * returns that entry.
         */
        public void addNewRadius() {
            if (tacacsPlusList == null) {
                tacacsPlusList = new AAAServiceDoc.RadiusList();
            }

            newTacacsPlus = new AAAServiceDoc.RadiusInfo();
            tacacsPlusList.add(newTacacsPlus);
            fireTableDataChanged();
        }

        /**
         * Stores the caller's list without copying. null empties the table.
         */
        public void setTACACSPlusList(AAAServiceDoc.RadiusList list) {
            tacacsPlusList = list;
            fireTableDataChanged();
        }

        public AAAServiceDoc.RadiusList getTACACSPlusList() {
            return tacacsPlusList;
        }

        /**
         * Duplicates are found by the list's key. A missing list never reports a duplicate.
         */
        public boolean isDuplicated(AAAServiceDoc.RadiusInfo radius) {
            boolean rc = false;
            if (tacacsPlusList != null) {
                rc = tacacsPlusList.containsByKey(radius);
            }
            return rc;
        }
    }

    /**
     * Add/modify dialog for servers of all three types. addRadius or modifyRadius creates one
     * instance and reuses it, so setAction must refill every field each time. It reads and writes
     * the outer panel's models, tables and selected indices directly. OK, Cancel and server-type
     * changes all arrive at actionPerformed and are told apart by action command.
     */
    @SuppressWarnings("serial")
    private final class RADIUSDialog extends BOkCancelDialog implements
            ActionListener {

        /**
         * cbProtocol is built from this array by position: RADIUS offers entries 0 to 2, TACACS+
         * offers 0 and 1, and AD offers only entry 3. getAuthProtocol indexes it with the combo's
         * selected index.
         */
        private final String[] AuthProtocol = { "CHAP", "PAP", "PEAP-MSCHAPV2",
                "LDAP" };
        /**
         * The order fixes the type indices used throughout the dialog: 0 is AD, 1 is RADIUS and 2
         * is TACACS+. setAction, updateRADIUSDialog, the OK handler and setSelectedServer all rely
         * on these numbers.
         */
        private final String[] ServerType = { "ACTIVE DIRECTORY", "RADIUS",
                "TACACS+" };
        private static final int MAX_RADIUSNAME_LENGTH = 40;
        private static final int RADIUS_CHAP_PROTO = 0;
        private static final int RADIUS_PAP_PROTO = 1;
        private static final int RADIUS_PEAP_PROTO = 2;
        private static final String RADIUS_DEFAULT_SECRET = "sharedsecret";
        /**
         * Default ports applied when a type is chosen: 1812 for RADIUS, 389 for AD and 49 for
         * TACACS+. The default timeouts are 3 for RADIUS and AD and 5 for TACACS+.
         */
        private static final int RADIUS_DEFAULT_PORT = 1812;
        private static final int AD_DEFAULT_PORT = 389;
        private static final int TACACSPLUS_DEFUALT_PORT = 49;
        private static final int TACACSPLUS_DEFUALT_TIMEOUT = 5;
        private static final int RADIUS_DEFAULT_TIMEOUT = 3;
        private static final int RADIUS_DEFAULT_PROTO = RADIUS_CHAP_PROTO;
        private static final int RADIUS_MIN_TIMEOUT = 1;
        private static final int RADIUS_MAX_TIMEOUT = 30;
        private static final int RADIUS_MIN_SECRET_LEN = 8;
        private static final int RADIUS_MAX_SECRET_LEN = 40;
        /**
         * actionPerformed compares these commands ignoring case. SERVER_TYPE is the command set on
         * cbServerType, so a type change is handled in the same method as OK and Cancel.
         */
        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
        private static final String SERVER_TYPE = "SERVER_TYPE";
        private String addTitle = "Please enter new RADIUS configuration information";
        private String modifyTitle = "Please modify RADIUS configuration information";
        /**
         * createMainPanel builds one JLabel per entry by index: 0 server type, 1 server, 2 port, 3
         * secret string, 4 timeout, 5 authentication, 6 domain.
         */
        private String label[] = { "Server Type", "Server", "Port",
                "Secret String", "Timeout(s)", "Authentication", "Domain" };
        private JButton ok;
        private JButton cancel;

        private JTextField serverTf;
        private JTextField secretTf;

        /**
         * This one field holds both the AD domain and the RADIUS/TACACS+ secret.
         * updateRADIUSDialog relabels it and resets its default text when the type changes.
         */
        private JTextField domainTf;

        /**
         * Labels are kept as fields so updateRADIUSDialog can rename dom and hide apl together
         * with cbProtocol.
         */
        JLabel stl;
        JLabel snl;
        JLabel ptl;
        JLabel ssl;
        JLabel tol;
        JLabel apl;
        JLabel dom;

        JPanel labelPanel;
        JPanel fieldPanel;
        BPanel mainPanel;

        private JNumericTextField portTf;
        private JNumericTextField timeoutTf;
        @SuppressWarnings("unchecked")
        private JComboBox cbProtocol;
        @SuppressWarnings("unchecked")
        private JComboBox cbServerType;
        /**
         * ACTION_ADD or ACTION_MODIFY. It decides which branch the OK handler takes, whether
         * validateFields checks for the default secret, and which field gets focus when the dialog
         * is shown.
         */
        private int action = ACTION_ADD;

        public RADIUSDialog(int action) {

            // The parent frame must already be set through setParentFrame, because the dialog is
            // created lazily on the first Add or Modify.
            super(pFrame, true, "", 450, 300, true);
            this.action = action;
            // A failure while building the dialog is logged and not rethrown, so addRadius and
            // modifyRadius still receive an instance and go on to size and show it.
            try {
                initialize();
                setTitle("SwitchAdmin: RADIUS/ADLDAP/TACACS+ Configuration");
            } catch (Exception ex) {
                logger.error("Failed to initialize the Radius dailog", ex);
            }

        }

        protected BPanel createMainPanel() throws Exception {

            // The base dialog's panel is reused, and its layout is replaced by BorderLayout so
            // that the label and field columns can sit side by side.
            mainPanel = super.createMainPanel();
            mainPanel.setLayout(new BorderLayout());

            try {
                // Both columns are 6-row grids with a 10-pixel gap. Labels and fields are added in
                // the same order below, so label i lines up with field i: type, server, port,
                // timeout, domain or secret, authentication.
                labelPanel = new JPanel(new GridLayout(6, 1, 10, 10));
                labelPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
                fieldPanel = new JPanel(new GridLayout(6, 1, 10, 10));
                fieldPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
                mainPanel.setBorder(new EmptyBorder(new Insets(20, 20, 0, 20)));

                stl = new JLabel(label[0], JLabel.LEFT);
                snl = new JLabel(label[1], JLabel.LEFT);
                ptl = new JLabel(label[2], JLabel.LEFT);
                ssl = new JLabel(label[3], JLabel.LEFT);
                tol = new JLabel(label[4], JLabel.LEFT);
                apl = new JLabel(label[5], JLabel.LEFT);
                dom = new JLabel(label[6], JLabel.LEFT);

                serverTf = new JTextField("");
                secretTf = new JTextField(RADIUS_DEFAULT_SECRET);
                domainTf = new JTextField("");

                // Field-level ranges (port 1 to 65535, timeout 1 to 30) match the limits checked
                // again in validateFields.
                portTf = new JNumericTextField(1, 65535);
                timeoutTf = new JNumericTextField(1, 30);
                cbProtocol = new JComboBox();

                cbServerType = new JComboBox();
                // The listener is registered before the items are added. Adding the first item to
                // an empty combo selects it and fires this listener with SERVER_TYPE, so
                // cbProtocol gets the AD choice and dom gets its AD label before the panel is
                // finished. Every component that handler touches is already created above.
                cbServerType.addActionListener(this);
                cbServerType.setActionCommand(SERVER_TYPE);
                cbServerType.setToolTipText("Select Server Type");
                serverTf.setToolTipText("Server IP");
                portTf.setToolTipText("Enter valid port number");
                timeoutTf
                        .setToolTipText("Please enter a value within the range 1 to 30");

                labelPanel.add(stl);
                cbServerType.addItem(ServerType[0]);
                cbServerType.addItem(ServerType[1]);
                cbServerType.addItem(ServerType[2]);
                fieldPanel.add(cbServerType);

                labelPanel.add(snl);
                fieldPanel.add(serverTf);

                labelPanel.add(ptl);
                fieldPanel.add(portTf);

                labelPanel.add(tol);
                fieldPanel.add(timeoutTf);

                labelPanel.add(dom);
                fieldPanel.add(domainTf);

                labelPanel.add(apl);
                fieldPanel.add(cbProtocol);

                labelPanel
                        .setToolTipText("Add/Modify RADIUS or ADLDAP information and click OK");

                mainPanel.add(labelPanel, BorderLayout.WEST);
                mainPanel.add(fieldPanel, BorderLayout.CENTER);
                // Applies type-specific defaults before first display. It reads the outer panel's
                // three table models, so the panel constructor must have built them before any
                // dialog exists.
                setAction(action);
            } catch (Exception ex) {
                logger.error("Failed to create main panel", ex);

            }
            return mainPanel;
        }

        /**
         * Fills the fields directly. The secret goes into secretTf, which getSecretString returns.
         * The protocol is selected by its text, so a value not among cbProtocol's current items
         * leaves the selection as it was.
         */
        public void setRADIUSDialog(String server, int port, String secret,
                int timeout, String protocol) {
            // set all the fields in the dialog
            serverTf.setText(server);
            secretTf.setText(secret);
            portTf.setText(String.valueOf(port));
            timeoutTf.setText(String.valueOf(timeout));
            cbProtocol.setSelectedItem(protocol);
        }

        /**
         * Switches domainTf between "Domain" (AD) and "Secret String" (RADIUS, TACACS+). It also
         * hides the authentication choice for AD, where only LDAP exists.
         */
        public void updateRADIUSDialog(int serverType) {
            // Any index other than 0, 1 or 2, such as -1 when nothing is selected, changes
            // nothing. The AD branch leaves the timeout as it is, and setAction then sets the AD
            // default.
            if (serverType == 0) {
                dom.setText("Domain");
                domainTf.setText("");
                domainTf.setToolTipText("Enter valid domain");
                apl.setVisible(false);
                cbProtocol.setVisible(false);
            }
            if (serverType == 1) {
                dom.setText("Secret String");
                domainTf.setText(RADIUS_DEFAULT_SECRET);
                timeoutTf.setText(Integer.toString(RADIUS_DEFAULT_TIMEOUT));
                domainTf.setToolTipText("Enter valid secret string");
                cbProtocol.setToolTipText("Click to get the authentication type");
                apl.setVisible(true);
                cbProtocol.setVisible(true);
            }
            if (serverType == 2) {
                timeoutTf
                        .setText(Integer.toString(TACACSPLUS_DEFUALT_TIMEOUT));
                dom.setText("Secret String");
                domainTf.setText(RADIUS_DEFAULT_SECRET);
                domainTf.setToolTipText("Enter valid secret string");
                cbProtocol.setToolTipText("Click to get the authentication type");
                apl.setVisible(true);
                cbProtocol.setVisible(true);
            }

        }

        /**
         * Resets the dialog for the given action. The dialog is created once and reused, so every
         * field must be re-filled here rather than in the constructor.
         */
        public void setAction(int newAction) {
            this.action = newAction;
            switch (action) {
            case ACTION_ADD:

                // Called first so that the label, default secret and protocol visibility match the
                // current type. The port and timeout values set further down then override
                // whatever defaults it applied.
                updateRADIUSDialog(cbServerType.getSelectedIndex());
                cbServerType.setEnabled(true);
                cbServerType.setBackground(Color.WHITE);
                // When a table is at its maximum, the server type is locked to a type whose
                // table still has room.
                if (radiusModel.getRowCount() == MAX_RADIUS_COUNT) {
                    cbServerType.setSelectedIndex(adldapModel.getRowCount() == MAX_ADLDAP_COUNT ? 2 : 0);
                    cbServerType.setEnabled(false);
                    cbServerType.setBackground(Color.LIGHT_GRAY);
                }
                // Blocks run in order, and a later block overrides an earlier choice. For example,
                // with RADIUS at 5 of 5, AD at 5 of 5 and TACACS+ at 2, the first block picks 2,
                // this block also picks 2, and the TACACS+ block is skipped.
                if (adldapModel.getRowCount() == MAX_ADLDAP_COUNT) {
                    cbServerType.setSelectedIndex(radiusModel.getRowCount() == MAX_RADIUS_COUNT ? 2 : 1);
                    cbServerType.setEnabled(false);
                    cbServerType.setBackground(Color.LIGHT_GRAY);
                }
                // For example, if only TACACS+ is full, index 1 (RADIUS) is chosen. If RADIUS and
                // TACACS+ are both full, index 0 (AD) is chosen. Each setSelectedIndex that
                // changes the type also fires the SERVER_TYPE handler, which resets port, protocol
                // list and secret.
                if (tacacsPlusModel.getRowCount() == MAX_TACACS_COUNT) {
                    cbServerType.setSelectedIndex(radiusModel.getRowCount() == MAX_RADIUS_COUNT ? 0 : 1);
                    cbServerType.setEnabled(false);
                    cbServerType.setBackground(Color.LIGHT_GRAY);
                }
                serverTf.setText("");
                serverTf.setEditable(true);
                serverTf.setBackground(Color.WHITE);
                // Focus is requested again by showRadiusDialog once the dialog is visible. This
                // call only covers a dialog that is already showing.
                serverTf.requestFocus();

                // Default port and timeout follow the final server type: AD uses 389/3, RADIUS
                // uses 1812/3 and TACACS+ uses 49/5.
                if (cbServerType.getSelectedIndex() == 1) {
                    portTf.setText(Integer.toString(RADIUS_DEFAULT_PORT));
                    timeoutTf.setText(Integer.toString(RADIUS_DEFAULT_TIMEOUT));
                }
                if (cbServerType.getSelectedIndex() == 0) {
                    portTf.setText(Integer.toString(AD_DEFAULT_PORT));
                    timeoutTf.setText(Integer.toString(RADIUS_DEFAULT_TIMEOUT));
                }
                if (cbServerType.getSelectedIndex() == 2) {
                    portTf.setText(Integer.toString(TACACSPLUS_DEFUALT_PORT));
                    timeoutTf.setText(Integer
                            .toString(TACACSPLUS_DEFUALT_TIMEOUT));
                }

                // RADIUS_DEFAULT_PROTO is 0, the first item of whatever list cbProtocol currently
                // holds: LDAP for AD, CHAP for RADIUS and TACACS+. The SERVER_TYPE handler always
                // refills the list, so it is never empty here.
                cbProtocol.setSelectedIndex(RADIUS_DEFAULT_PROTO);

                break;

            case ACTION_MODIFY:

                // In modify mode the server type and server name are locked, so the entry's key
                // cannot change. Only port, timeout, secret/domain and authentication are
                // editable.
                updateRADIUSDialog(cbServerType.getSelectedIndex());
                // The locked type combo cannot fire a user change. The programmatic
                // setSelectedIndex calls below still fire the SERVER_TYPE handler.
                cbServerType.setEnabled(false);
                cbServerType.setBackground(Color.LIGHT_GRAY);

                serverTf.setEditable(false);
                serverTf.setBackground(Color.LIGHT_GRAY);
                portTf.requestFocus();

                // Each cast assumes the table's sorter wraps the model type that the panel built
                // for that table in getBasicCenterPanel, getDownPanel and getTACACSPLUSPanel.
                RADIUSTableModel radiusm = (RADIUSTableModel) radiusTable
                        .getTableSorter().getTableModel();

                ADLDAPTableModel adldapm = (ADLDAPTableModel) adldapTable
                        .getTableSorter().getTableModel();
                TACACSPLUSTableModel tacacsm = (TACACSPLUSTableModel) tacacsPlusTable
                        .getTableSorter().getTableModel();

                // Only the RADIUS list is fetched up front. The TACACS+ block fetches its own
                // list, and the AD block needs none because its domain is a table column.
                AAAServiceDoc.RadiusList list = radiusm.getRadiusList();
                AAAServiceDoc.RadiusInfo info = null;
                // At most one selected index should be valid, because each table's selection
                // listener resets the other two indices to -1. The blocks are checked in order, so
                // if several indices were valid, the TACACS+ block would win.
                if (selectedRadiusIndex > -1
                        && selectedRadiusIndex < radiusm.getRowCount()) {
                    // Selecting the type first fires the SERVER_TYPE handler, which resets port,
                    // timeout, secret and the protocol list to that type's defaults. The table
                    // values written afterwards then replace those defaults, so this order must be
                    // kept.
                    cbServerType.setSelectedIndex(1);
                    serverTf.setText((String) radiusm.getValueAt(
                            selectedRadiusIndex, SERVER_COLUMN));
                    portTf.setText((String) radiusm.getValueAt(
                            selectedRadiusIndex, PORT_COLUMN));
                    portTf.requestFocus();
                    if (list != null) {
                        // The index was already checked against the row count above, so this get
                        // stays inside the list.
                        info = (AAAServiceDoc.RadiusInfo) list.get(selectedRadiusIndex);
                        // The stored secret is not a table column, so it is read from the list
                        // entry itself and shown in domainTf.
                        domainTf.setText(info.getSecret());
                    }
                    timeoutTf.setText((String) radiusm.getValueAt(
                            selectedRadiusIndex, TIMEOUT_COLUMN));
                    cbProtocol.setSelectedItem(radiusm.getValueAt(
                            selectedRadiusIndex, AUTHENTICATION_COLUMN));
                }

                if (selectedAdLdapIndex > -1
                        && selectedAdLdapIndex < adldapm.getRowCount()) {
                    // As with RADIUS, the type is set first so that its handler's defaults are
                    // overwritten by the row values that follow.
                    cbServerType.setSelectedIndex(0);
                    serverTf.setText((String) adldapm.getValueAt(
                            selectedAdLdapIndex, SERVER_COLUMN));
                    portTf.setText((String) adldapm.getValueAt(
                            selectedAdLdapIndex, PORT_COLUMN));
                    portTf.requestFocus();
                    timeoutTf.setText((String) adldapm.getValueAt(
                            selectedAdLdapIndex, TIMEOUT_COLUMN));
                    // For AD the domain is read from column 3. No secret or protocol is loaded,
                    // and the protocol combo is hidden for this type.
                    domainTf.setText((String) adldapm.getValueAt(
                            selectedAdLdapIndex, DOMAIN));
                }

                if (selectedTACACSPlusIndex > -1
                        && selectedTACACSPlusIndex < tacacsm.getRowCount()) {
                    // Selecting TACACS+ resets the port to 49, the timeout to 5 and the secret to
                    // the default. The values from the selected row are written after that.
                    cbServerType.setSelectedIndex(2);
                    serverTf.setText((String) tacacsm.getValueAt(
                            selectedTACACSPlusIndex, SERVER_COLUMN));
                    portTf.setText((String) tacacsm.getValueAt(
                            selectedTACACSPlusIndex, PORT_COLUMN));
                    portTf.requestFocus();

                    AAAServiceDoc.RadiusList list1 = tacacsm
                            .getTACACSPlusList();
                    AAAServiceDoc.RadiusInfo info1 = null;
                    if (list1 != null) {
                        // The secret is not a table column, so it is read from the list entry at
                        // the already-checked index.
                        info1 = (AAAServiceDoc.RadiusInfo) list1.get(selectedTACACSPlusIndex);
                        domainTf.setText(info1.getSecret());
                    }
                    timeoutTf.setText((String) tacacsm.getValueAt(
                            selectedTACACSPlusIndex, TIMEOUT_COLUMN));
                    cbProtocol.setSelectedItem(tacacsm.getValueAt(
                            selectedTACACSPlusIndex, AUTHENTICATION_COLUMN));
                }
                break;

            }
        }

        /**
         * Returns the raw, untrimmed text, in the same form the OK handler stores.
         */
        public String getServerName() {
            return serverTf.getText();
        }

        public String getSecretString() {
            return secretTf.getText();
        }

        public String getPortNumber() {
            return portTf.getText();
        }

        public String getTimeout() {
            return timeoutTf.getText();
        }

        public String getAuthProtocol() {
            // Maps the selected position through AuthProtocol. For RADIUS and TACACS+, positions 0
            // and 1 are CHAP and PAP in both places. With no selection, the index -1 would throw
            // ArrayIndexOutOfBoundsException.
            return AuthProtocol[cbProtocol.getSelectedIndex()];
        }

        /**
         * Escape hides the dialog in the same way Cancel does.
         */
        protected JRootPane createRootPane() {
            /* attach esc key short cut to used for cancel */
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // A fresh root pane, with Escape bound for the whole window through
            // WHEN_IN_FOCUSED_WINDOW, so the key works whichever field has focus.
            JRootPane rootPane = new JRootPane();
            rootPane.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {

                    // Hiding goes through showRadiusDialog, the same path Cancel takes, so no
                    // model is changed and the entered values stay for the next setAction.
                    BasicAAAServicePanel.RADIUSDialog.this
                            .showRadiusDialog(false);
                }
            }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

            return rootPane;
        }

        /**
         * The super call's result is discarded. The dialog's real size comes from the setSize
         * calls in addRadius and modifyRadius.
         */
        public Dimension getPreferredSize() {
            super.getPreferredSize();
            Dimension d = new Dimension();
            d.setSize(200, 100);
            return d;
        }

        public void actionPerformed(ActionEvent evt) {
            String strOption = "";
            // One handler serves all three commands. Anything other than OK, CANCEL or SERVER_TYPE
            // is ignored.
            strOption = evt.getActionCommand();

            // OK applies the dialog only after validateFields passes. On failure the dialog stays
            // open with its current input.
            if (strOption.equalsIgnoreCase(ACTION_OK_STR)) {

                // Validation runs before any value is parsed or stored. If it returns false,
                // nothing below runs and the dialog stays visible with the user's input.
                if (validateFields()) {
                    RADIUSTableModel radiusm = (RADIUSTableModel) radiusTable
                            .getTableSorter().getTableModel();

                    ADLDAPTableModel adldapm = (ADLDAPTableModel) adldapTable
                            .getTableSorter().getTableModel();

                    TACACSPLUSTableModel tacacsm = (TACACSPLUSTableModel) tacacsPlusTable
                            .getTableSorter().getTableModel();

                    // Any list may be null when its table was never loaded. The add branch creates
                    // a fresh one for that table if needed.
                    AAAServiceDoc.RadiusList list = radiusm.getRadiusList();
                    AAAServiceDoc.RadiusList list1 = adldapm.getRadiusList();
                    AAAServiceDoc.RadiusList list2 = tacacsm
                            .getTACACSPlusList();

                    /*
                     * action OK
                     */
                    logger.debug("radiusm.getRadiusList() ={0} ", list);
                    if (action == ACTION_ADD) {
                        AAAServiceDoc.RadiusInfo data = new AAAServiceDoc.RadiusInfo();

                        String server = serverTf.getText();
                        // The name is trimmed only for this empty check. The untrimmed text is
                        // what gets stored below.
                        server = server.trim();

                        if (server.length() == 0) {
                            if (pContext != null) {
                                pContext.showException("Please enter server name");
                            }
                            return;
                        }
                        data.setServer(serverTf.getText());
                        // validateFields has already limited these fields to short numbers in
                        // range. For example, "389" becomes port 389 and "3" becomes timeout 3.
                        data.setPort(Integer.parseInt(portTf.getText()));
                        // domainTf feeds both the secret and the domain. Which one matters depends
                        // on the server type.
                        data.setSecret(domainTf.getText());
                        data.setTimeout(Integer.parseInt(timeoutTf.getText()));
                        data.setAuth((String) cbProtocol.getSelectedItem());
                        data.setDomain(domainTf.getText());

                        // A missing list is created here so the add below has a target. The
                        // duplicate check applies only to the list matching the selected type, so
                        // the same server may appear in different tables.
                        if (list == null) {
                            list = new AAAServiceDoc.RadiusList();
                        } else if (list.containsByKey(data)
                                && ((String) cbServerType.getSelectedItem())
                                        .equalsIgnoreCase(radiusServer)) {
                            if (pContext != null) {
                                pContext.showException("Duplicate RADIUS server. Please enter a different RADIUS name");
                            }
                            return;
                        }

                        if (list1 == null) {
                            list1 = new AAAServiceDoc.RadiusList();
                        } else if (list1.containsByKey(data)
                                && ((String) cbServerType.getSelectedItem())
                                        .equalsIgnoreCase(activeDirectoryServer)) {
                            if (pContext != null) {
                                pContext.showException("Duplicate ADLDAP server. Please enter a different ADLDAP name");
                            }
                            return;
                        }

                        if (list2 == null) {
                            list2 = new AAAServiceDoc.RadiusList();
                        } else if (list2.containsByKey(data)
                                && ((String) cbServerType.getSelectedItem())
                                        .equalsIgnoreCase(tacacsPlus)) {
                            if (pContext != null) {
                                pContext.showException("Duplicate TACACS+ server. Please enter a different TACACS+ name");
                            }
                            return;
                        }

                        // Only the list for the selected type receives the entry. setRadiusList /
                        // setTACACSPlusList attach a newly created list to its model.
                        if (cbServerType.getSelectedIndex() == 1) {
                            // The new entry goes to the end of the list, so it appears as the last
                            // row and is tried after the existing servers in list order.
                            list.add(data);
                            radiusm.setRadiusList(list);
                            radiusm.fireTableDataChanged();
                        } else if (cbServerType.getSelectedIndex() == 0) {
                            list1.add(data);
                            adldapm.setRadiusList(list1);
                            adldapm.fireTableDataChanged();
                        } else if (cbServerType.getSelectedIndex() == 2) {
                            list2.add(data);
                            tacacsm.setTACACSPlusList(list2);
                            tacacsm.fireTableDataChanged();
                        }
                        // Records the type of the last added server, using the same 0/1/2 index.
                        setSelectedServer(cbServerType.getSelectedIndex());
                    }

                    /* ACTION_MODIFY */
                    if (action == ACTION_MODIFY) {
                        // Each modify block writes straight into the shared list entry. The
                        // setValueAt calls afterwards rewrite values already set and parse
                        // port/timeout again.
                        if (list != null && selectedRadiusIndex >= 0
                                && selectedRadiusIndex < radiusm.getRowCount()) {

                            // The stored entry is changed in place. There is no copy to commit, so
                            // the change is visible through the shared list at once, even before
                            // the table is notified.
                            AAAServiceDoc.RadiusInfo data = (AAAServiceDoc.RadiusInfo) list
                                    .get(selectedRadiusIndex);

                            // The server field is locked in modify mode, so this writes back the
                            // same name that setAction loaded.
                            data.setServer(serverTf.getText());
                            data.setPort(Integer.parseInt(portTf.getText()));
                            data.setSecret(domainTf.getText());
                            data.setTimeout(Integer.parseInt(timeoutTf
                                    .getText()));
                            data.setAuth((String) cbProtocol.getSelectedItem());
                            // A RADIUS entry keeps no domain and an AD entry keeps no secret or
                            // auth, so the field that does not apply is cleared.
                            data.setDomain("");
                            logger.debug(
                                    "actionPerformed, selectedRadiusIndex={0}",
                                    selectedRadiusIndex);
                            // These go through the RADIUS model's own setValueAt, which skips
                            // blank values and parses port and timeout again.
                            radiusm.setValueAt(portTf.getText(),
                                    selectedRadiusIndex, PORT_COLUMN);
                            radiusm.setValueAt(timeoutTf.getText(),
                                    selectedRadiusIndex, TIMEOUT_COLUMN);
                            radiusm.setValueAt(cbProtocol.getSelectedItem(),
                                    selectedRadiusIndex, AUTHENTICATION_COLUMN);
                            radiusm.fireTableDataChanged();
                        }

                        if (list1 != null && selectedAdLdapIndex >= 0
                                && selectedAdLdapIndex < adldapm.getRowCount()) {

                            AAAServiceDoc.RadiusInfo data = (AAAServiceDoc.RadiusInfo) list1
                                    .get(selectedAdLdapIndex);

                            // The AD branch keeps the entry's key and moves the field text into
                            // the domain rather than the secret.
                            data.setServer(serverTf.getText());
                            data.setPort(Integer.parseInt(portTf.getText()));
                            // For AD, domainTf holds the domain, so the secret is cleared instead.
                            data.setSecret("");
                            data.setTimeout(Integer.parseInt(timeoutTf
                                    .getText()));
                            data.setAuth("");
                            data.setDomain(domainTf.getText());
                            logger.debug(
                                    "actionPerformed, selectedAdLdapIndex={0}",
                                    selectedAdLdapIndex);
                            // The AD/LDAP model has no setValueAt of its own, so these three calls
                            // reach AbstractTableModel's empty default and change nothing. The
                            // direct writes above carry the whole edit.
                            adldapm.setValueAt(portTf.getText(),
                                    selectedAdLdapIndex, PORT_COLUMN);
                            adldapm.setValueAt(timeoutTf.getText(),
                                    selectedAdLdapIndex, TIMEOUT_COLUMN);
                            adldapm.setValueAt(cbProtocol.getSelectedItem(),
                                    selectedAdLdapIndex, AUTHENTICATION_COLUMN);
                            adldapm.fireTableDataChanged();
                        }

                        if (list2 != null && selectedTACACSPlusIndex >= 0
                                && selectedTACACSPlusIndex < tacacsm.getRowCount()) {

                            AAAServiceDoc.RadiusInfo data = (AAAServiceDoc.RadiusInfo) list2
                                    .get(selectedTACACSPlusIndex);

                            // TACACS+ is treated like RADIUS: domainTf supplies the secret, the
                            // combo supplies the protocol, and the domain is emptied.
                            data.setServer(serverTf.getText());
                            data.setPort(Integer.parseInt(portTf.getText()));
                            data.setSecret(domainTf.getText());
                            data.setTimeout(Integer.parseInt(timeoutTf
                                    .getText()));
                            data.setAuth((String) cbProtocol.getSelectedItem());
                            data.setDomain("");
                            logger.debug(
                                    "actionPerformed, selectedRadiusIndex={0}",
                                    selectedRadiusIndex);
                            // The TACACS+ model's setValueAt has the same blank-skip and parse
                            // rules as the RADIUS one.
                            tacacsm.setValueAt(portTf.getText(),
                                    selectedTACACSPlusIndex, PORT_COLUMN);
                            tacacsm.setValueAt(timeoutTf.getText(),
                                    selectedTACACSPlusIndex, TIMEOUT_COLUMN);
                            tacacsm.setValueAt(cbProtocol.getSelectedItem(),
                                    selectedTACACSPlusIndex,
                                    AUTHENTICATION_COLUMN);
                            tacacsm.fireTableDataChanged();
                        }

                    }

                    /* Default to ok button. */
                    this.getRootPane().setDefaultButton(ok);
                    // The dialog is hidden only after a successful add or modify. Each early
                    // return above, after a duplicate or an empty name, leaves it open.
                    showRadiusDialog(false);
                }
            } else if (strOption.equalsIgnoreCase(ACTION_CANCEL_STR)) {
                /*
                 * action cancel
                 */
                logger.debug("Cancel the action");

                /* Default to ok button. */
                this.getRootPane().setDefaultButton(ok);
                // Cancel discards nothing in the fields. The next setAction call refills them.
                showRadiusDialog(false);
            } else if (strOption.equalsIgnoreCase(SERVER_TYPE)) {
                /*
                 * server type changed: refill the protocol choices and the
                 * default port
                 */
                int selected = cbServerType.getSelectedIndex();
                // The protocol list is rebuilt per type: AD offers only LDAP, RADIUS offers
                // CHAP/PAP/PEAP-MSCHAPV2, and TACACS+ offers CHAP/PAP. The index-based
                // getAuthProtocol therefore maps through AuthProtocol only for RADIUS.
                cbProtocol.removeAllItems();

                // AD leaves the timeout unchanged. updateRADIUSDialog resets the timeout only for
                // RADIUS and TACACS+.
                if (selected == 0) {
                    portTf.setText(Integer.toString(AD_DEFAULT_PORT));
                    cbProtocol.addItem(AuthProtocol[3]);
                } else if (selected == 1) {
                    cbProtocol.addItem(AuthProtocol[0]);
                    cbProtocol.addItem(AuthProtocol[1]);
                    cbProtocol.addItem(AuthProtocol[2]);
                    portTf.setText(Integer.toString(RADIUS_DEFAULT_PORT));
                } else if (selected == 2) {
                    cbProtocol.addItem(AuthProtocol[0]);
                    cbProtocol.addItem(AuthProtocol[1]);
                    portTf.setText(Integer.toString(TACACSPLUS_DEFUALT_PORT));
                }
                // Runs after the port is set so the label, default secret and timeout follow the
                // new type.
                updateRADIUSDialog(selected);
            }

        }

        /**
         * Collects every failed rule into one message so the user sees all problems at once. The
         * length checks on port (at most 5 characters) and timeout (at most 2 characters) run
         * before Integer.parseInt, so a long digit string such as "1234567890123" is reported
         * instead of overflowing int. When pContext is null, no message is shown and the method
         * returns true even if rules failed.
         */
        public boolean validateFields() {
            // Messages are collected in order: server, domain, port, secret, default secret,
            // timeout. Then they are shown together.
            StringBuffer buf = new StringBuffer();

            // The length counts untrimmed text. A single space passes here, and the add path
            // rejects it only after trimming.
            if (serverTf.getText().length() > MAX_SERVER_LEN
                    || serverTf.getText().length() < MIN_SERVER_LEN) {
                buf.append("Please enter a server name between " + MIN_SERVER_LEN + " and "
                        + MAX_SERVER_LEN + " characters.\n");
            }

            // The combo item "ACTIVE DIRECTORY" matches activeDirectoryServer only because the
            // comparison ignores case.
            if (((String) cbServerType.getSelectedItem())
                    .equalsIgnoreCase(activeDirectoryServer)) {
                // Domain length applies only to AD, from 1 to 68 characters. For RADIUS and
                // TACACS+ the same field holds the secret.
                if (domainTf.getText().length() > MAX_DOMAIN_LEN
                        || domainTf.getText().length() < MIN_DOMAIN_LEN) {
                    buf.append("Please enter a Domain between " + MIN_DOMAIN_LEN + " and "
                            + MAX_DOMAIN_LEN + " characters.\n");
                }
            }

            // A port must be 1 to 65535. "70000" passes the 5-character length check and is then
            // rejected by the numeric range check.
            if (portTf.getText().length() > 5
                    || portTf.getText().length() < MIN_PORT_LEN) {
                buf.append("Please enter a port number within the range "
                        + MIN_PORT_LEN + " to " + MAX_PORT_LEN + ".\n");
            } else if (Integer.parseInt(portTf.getText()) > MAX_PORT_LEN
                    || Integer.parseInt(portTf.getText()) < MIN_PORT_LEN) {
                buf.append("Please enter a port number within the range "
                        + MIN_PORT_LEN + " to " + MAX_PORT_LEN + ".\n");
            }

            // The secret length rule (8 to 40 characters) applies only when RADIUS is selected.
            // The secret is read from domainTf, which this dialog relabels as "Secret String" for
            // RADIUS and TACACS+.
            if (((String) cbServerType.getSelectedItem())
                    .equalsIgnoreCase(radiusServer)) {
                if (domainTf.getText().length() > MAX_SECRET_LEN
                        || domainTf.getText().length() < MIN_SECRET_LEN) {
                    buf.append("Please enter a secret string between " + MIN_SECRET_LEN + " and "
                            + MAX_SECRET_LEN + " characters.\n");
                }
            }

            // Only in add mode and only for RADIUS or TACACS+ must the default secret be replaced.
            // Modify mode accepts it, and TACACS+ gets this check but no secret length rule.
            if (action == ACTION_ADD && !((String) cbServerType.getSelectedItem())
                    .equalsIgnoreCase(activeDirectoryServer)
                    && domainTf.getText().equals(RADIUS_DEFAULT_SECRET)) {
                buf.append("Please replace the default secret string.\n");
            }

            // A timeout must be 1 to 30. "45" passes the 2-character length check and is then
            // rejected by the range check.
            if (timeoutTf.getText().length() > 2
                    || timeoutTf.getText().length() < MIN_TIMEOUT_LEN) {
                buf.append("Please enter a timeout value within the range "
                        + MIN_TIMEOUT_LEN + " to " + MAX_TIMEOUT_LEN + ".\n");
            } else if (Integer.parseInt(timeoutTf.getText()) > MAX_TIMEOUT_LEN
                    || Integer.parseInt(timeoutTf.getText()) < MIN_TIMEOUT_LEN) {
                buf.append("Please enter a timeout value within the range "
                        + MIN_TIMEOUT_LEN + " to " + MAX_TIMEOUT_LEN + ".\n");
            }

            // On failure the combined message is also logged at debug level.
            if (buf.length() > 0 && pContext != null) {
                pContext.showException(buf.toString());
                logger.debug(buf.toString());
                return false;
            }
            return true;
        }

        /**
         * Hiding keeps the dialog instance, so its field values persist until setAction resets
         * them.
         */
        public void showRadiusDialog(boolean show) {

            // The outer field is still null while the constructor runs, so calls made then, such
            // as from setAction, do nothing. After creation it refers to this same dialog.
            if (radiusDialog != null) {
                radiusDialog.setVisible(show);
                if (show) {
                    // The panel is asked for focus before the dialog field is, so the dialog's own
                    // request is the last one made.
                    BasicAAAServicePanel.this.requestFocus();

                    if (action == ACTION_ADD) {
                        serverTf.requestFocus();
                    } else if (action == ACTION_MODIFY) {
                        portTf.requestFocus();
                    }

                    this.getRootPane().setDefaultButton(ok);

                } else {
                    /* Default to ok button. */
                    this.getRootPane().setDefaultButton(ok);

                    // Focus is set to the field for the current mode even while hiding, so the
                    // next show starts from the same field.
                    if (action == ACTION_ADD) {
                        serverTf.requestFocus();
                    } else {
                        portTf.requestFocus();
                    }

                }

            }
        }
    }

    /**
     * getServicePanel must run first, because updateButtonState, called at the end of
     * getBasicCenterPanel, uses primaryCB and the combo renderers created there.
     */
    public BasicAAAServicePanel() {

        this.setLayout(new BorderLayout());
        this.add(getServicePanel(), BorderLayout.NORTH);
        this.add(getBasicCenterPanel(), BorderLayout.CENTER);

    }

    /**
     * Combo UI whose popup list gets a scroll pane with both scroll bars shown only as needed, so
     * long items can be scrolled sideways.
     */
    public class ScrollComboUI extends BasicComboBoxUI {
        @Override
        protected ComboPopup createPopup() {
            return new BasicComboPopup(comboBox) {
                protected JScrollPane createScroller() {
                    return new JScrollPane(list,
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                }
            };
        }
    }

    /**
     * Routes the three buttons by action command, ignoring case. The source must be a JButton, or
     * the cast throws. The commands "Add", "Modify" and "Remove" are set in getBasicCenterPanel.
     */
    public class ActionBarButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (((JButton) event.getSource()).getActionCommand()
                    .equalsIgnoreCase("Add")) {
                addRadius();
            } else if (((JButton) event.getSource()).getActionCommand()
                    .equalsIgnoreCase("Modify")) {
                modifyRadius();
            } else if (((JButton) event.getSource()).getActionCommand()
                    .equalsIgnoreCase("Remove")) {
                removeRadius();
            }
        }
    }

    public JPanel getServicePanel() {
        BPanel centerPanel = new BPanel();
        JLabel primaryLabel = new JLabel("Primary AAA Service", JLabel.LEFT);

        JLabel secondaryLabel = new JLabel("Secondary AAA Service", JLabel.LEFT);

        // The primary combo starts empty. updateButtonState and setPrimaryAAA add or remove its
        // service choices according to which tables have rows.
        primaryCB = new JComboBox();
        primaryCB.setBorder(BorderFactory.createLineBorder(Color.gray));
        primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
        // The tooltip shows the current selection. getSelectedItem must not be null, so the list
        // must be non-empty whenever a tooltip is shown.
        backupCB = new JComboBox() {
            public String getToolTipText(MouseEvent e) {
                return this.getSelectedItem().toString();
            }
        };
        // The secondary combo is filled by the primary combo's listener below and by setBackupAAA.
        backupCB.setBorder(BorderFactory.createLineBorder(Color.gray));
        backupCB.setToolTipText(SECONDARYCB_TOOL_TIP1);
        centerPanel.add(primaryLabel, BPanel.LABEL_CONSTRAINTS);
        centerPanel.add(primaryCB, BPanel.TEXT_FILED_CONSTRAINTS);

        centerPanel.add(Box.createHorizontalStrut(10),
                BPanel.LABEL_CONSTRAINTS);

        centerPanel.add(secondaryLabel, BPanel.LABEL_CONSTRAINTS);
        centerPanel.add(backupCB, BPanel.TEXT_FILED_CONSTRAINTS);
        centerPanel.add(Box.createHorizontalGlue(), BPanel.FILLER_CONSTRAINTS);
        // Refill the secondary service choices whenever the primary service changes.

        ActionListener primaryCBListener = new ActionListener() {
            // Fires on every selection change of the primary combo, including ones made in code by
            // updateButtonState and setPrimaryAAA. Each branch rebuilds the secondary list and
            // preselects its third entry.
            public void actionPerformed(ActionEvent e) {

                if (((String) primaryCB.getSelectedItem())
                        .equals(primaryServiceChoice[1])) {
                    backupCB.removeAllItems();
                    backupCB.addItem(backupServiceChoice[2]);
                    backupCB.setSelectedItem(backupServiceChoice[2]);

                } else if (((String) primaryCB.getSelectedItem())
                        .equals(primaryServiceChoice[0])) {
                    backupCB.removeAllItems();
                    // insertItemAt with explicit positions keeps the entries at indices 0, 1 and
                    // 2, which setBackupAAA's index mapping relies on.
                    backupCB.insertItemAt(backupServiceChoice[0], 0);
                    backupCB.insertItemAt(backupServiceChoice[1], 1);
                    backupCB.insertItemAt(backupServiceChoice[2], 2);
                    backupCB.setSelectedItem(backupServiceChoice[2]);

                } else if (((String) primaryCB.getSelectedItem())
                        .equals(primaryServiceChoice[2])) {
                    backupCB.removeAllItems();
                    backupCB.insertItemAt(backupADServiceChoice[0], 0);
                    backupCB.insertItemAt(backupADServiceChoice[1], 1);
                    backupCB.insertItemAt(backupADServiceChoice[2], 2);
                    backupCB.setSelectedItem(backupADServiceChoice[2]);

                } else if (((String) primaryCB.getSelectedItem())
                        .equals(primaryServiceChoice[3])) {
                    backupCB.removeAllItems();
                    backupCB.insertItemAt(backupTacacsServiceChoice[0], 0);
                    backupCB.insertItemAt(backupTacacsServiceChoice[1], 1);
                    backupCB.insertItemAt(backupTacacsServiceChoice[2], 2);
                    backupCB.setSelectedItem(backupTacacsServiceChoice[2]);

                }
            }
        };
        primaryCB.addActionListener(primaryCBListener);
        // Each renderer ties a combo to a permission key. beforeActive activates it here,
        // updateButtonState calls render, and finalize calls afterDeactive.
        r_primaryCB = new DefaultUIContextRenderer(primaryCB,
                "SA_AAA_PrimaryService_Selection");
        r_primaryCB.beforeActive();
        r_backupCB = new DefaultUIContextRenderer(backupCB,
                "SA_AAA_SecondaryService_Selection");
        r_backupCB.beforeActive();
        return new TitledPanel(centerPanel, "AAA Service");
    }

    private JPanel getBasicCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        JPanel leftPanel = new JPanel(new GridLayout(3, 1));

        // The RADIUS model and table are built first, and getDownPanel and getTACACSPLUSPanel
        // build the other two further down. All three must exist before updateButtonState runs at
        // the end of this method.
        radiusModel = new RADIUSTableModel();

        radiusTable = new BSortedTable(radiusModel, 0, 0, true, true);
        // Single selection means each table contributes at most one selected index.
        radiusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        radiusTable.setToolTipText("Click Add, Modify and Remove buttons to manipulate the RADIUS servers");

        renderRadiusTable(radiusTable);

        radiusTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Restores the user's saved column layout for this table under its own preference key.
        WTPreferences.getInstance().restore(radiusTable,
                "switch.admin.aaa.radius.table");
        leftPanel.add(new TitledPanel(radiusTable.getTableWithCustomHeader(),
                "RADIUS Configuration"));

        // One listener instance serves all three buttons, telling them apart by action command.
        ActionBarButtonListener actionListener = new ActionBarButtonListener();
        addBtn = new JButton("Add...");
        addBtn.setToolTipText("Add RADIUS/ADLDAP/TACACS+ server configuration");
        addBtn.setActionCommand("Add");
        addBtn.setMnemonic(KeyEvent.VK_A);
        addBtn.addActionListener(actionListener);
        modifyBtn = new JButton("Modify...");
        modifyBtn.setToolTipText("Modify RADIUS/ADLDAP/TACACS+ server configuration");
        modifyBtn.setActionCommand("Modify");
        modifyBtn.addActionListener(actionListener);
        modifyBtn.setMnemonic(KeyEvent.VK_M);
        removeBtn = new JButton("Remove");
        removeBtn.setToolTipText("Remove RADIUS/ADLDAP/TACACS+ server configuration");
        removeBtn.setActionCommand("Remove");
        removeBtn.addActionListener(actionListener);
        removeBtn.setMnemonic(KeyEvent.VK_R);
        BPanel westPanel = new BPanel();
        westPanel.add(addBtn, BPanel.TEXT_FILED_CONSTRAINTS);
        westPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        westPanel.add(modifyBtn, BPanel.TEXT_FILED_CONSTRAINTS);
        westPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        westPanel.add(removeBtn, BPanel.TEXT_FILED_CONSTRAINTS);
        westPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        JPanel westDownPanel = new JPanel(new GridLayout(2, 1));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 2);

        // Both icons are loaded relative to this class's package under images/ and shared by all
        // three up/down pairs.
        Image upImage = Toolkit.getDefaultToolkit().getImage(
                BasicAAAServicePanel.class
                        .getResource("images/tool_up_16.gif"));
        Image downImage = Toolkit.getDefaultToolkit().getImage(
                BasicAAAServicePanel.class
                        .getResource("images/tool_down_16.gif"));

        ImageIcon upIcon = new ImageIcon(upImage);
        ImageIcon downIcon = new ImageIcon(downImage);

        upBtn = new JButton(upIcon);
        upBtn.setToolTipText("Move RADIUS server up");
        upBtn.setFocusPainted(false);
        upBtn.setMargin(new Insets(0, 0, 0, 0));
        upBtn.setActionCommand("up");
        upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpRadius();
            }
        });
        // Every move button starts disabled. updateButtonState enables it only when a row in its
        // table is selected and can move that way.
        upBtn.setEnabled(false);
        westDownPanel.add(upBtn);
        downBtn = new JButton(downIcon);
        downBtn.setToolTipText("Move RADIUS server down");
        downBtn.setFocusPainted(false);
        downBtn.setMargin(new Insets(0, 0, 0, 0));
        downBtn.setActionCommand("down");
        downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDownRadius();
            }
        });
        downBtn.setEnabled(false);
        westDownPanel.add(downBtn);
        westDownPanel.setPreferredSize(new Dimension(20, 40));
        westDownPanel.setSize(20, 40);

        JPanel westDownPanel2 = new JPanel(new GridLayout(2, 1));

        upAdldapBtn = new JButton(upIcon);
        upAdldapBtn.setToolTipText("Move ADLDAP server up");
        upAdldapBtn.setFocusPainted(false);
        upAdldapBtn.setMargin(new Insets(0, 0, 0, 0));
        upAdldapBtn.setActionCommand("up");
        upAdldapBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpAdldap();
            }
        });
        upAdldapBtn.setEnabled(false);
        westDownPanel2.add(upAdldapBtn);
        downAdldapBtn = new JButton(downIcon);
        downAdldapBtn.setToolTipText("Move ADLDAP server down");
        downAdldapBtn.setFocusPainted(false);
        downAdldapBtn.setMargin(new Insets(0, 0, 0, 0));
        downAdldapBtn.setActionCommand("down");
        downAdldapBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDownAdldap();
            }
        });
        downAdldapBtn.setEnabled(false);
        westDownPanel2.add(downAdldapBtn);
        westDownPanel2.setPreferredSize(new Dimension(20, 40));
        westDownPanel2.setSize(20, 40);

        JPanel westDownPanel3 = new JPanel(new GridLayout(2, 1));

        upTacacsBtn = new JButton(upIcon);
        upTacacsBtn.setToolTipText("Move TACACS+ server up");
        upTacacsBtn.setFocusPainted(false);
        upTacacsBtn.setMargin(new Insets(0, 0, 0, 0));
        upTacacsBtn.setActionCommand("up");
        upTacacsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpTacacs();
            }
        });
        upTacacsBtn.setEnabled(false);
        westDownPanel3.add(upTacacsBtn);
        downTacacsBtn = new JButton(downIcon);
        downTacacsBtn.setToolTipText("Move TACACS+ server down");
        downTacacsBtn.setFocusPainted(false);
        downTacacsBtn.setMargin(new Insets(0, 0, 0, 0));
        downTacacsBtn.setActionCommand("down");
        downTacacsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDownTacacs();
            }
        });
        downTacacsBtn.setEnabled(false);
        westDownPanel3.add(downTacacsBtn);
        westDownPanel3.setPreferredSize(new Dimension(20, 40));
        westDownPanel3.setSize(20, 40);

        // GridLayout ignores the BorderLayout constraints passed to add, so the three button pairs
        // fill rows 1 to 3 in add order, separated by an 80-pixel vertical gap.
        JPanel westFinalPanel = new JPanel(new GridLayout(3, 1, 0, 80));

        westFinalPanel.add(westDownPanel, BorderLayout.NORTH);
        westFinalPanel.add(westDownPanel2, BorderLayout.CENTER);
        westFinalPanel.add(westDownPanel3, BorderLayout.SOUTH);

        westFinalPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        westFinalPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        JPanel westAllPanel = new JPanel(new BorderLayout());
        westAllPanel.add(westFinalPanel, BorderLayout.WEST);
        westAllPanel.add(westPanel, BorderLayout.CENTER);
        // The AD/LDAP and TACACS+ tables are created inside these calls, after the RADIUS table
        // and before updateButtonState below, which reads all three models.
        leftPanel.add(getDownPanel());
        leftPanel.add(getTACACSPLUSPanel());

        panel.add(westAllPanel, BorderLayout.EAST);
        panel.add(leftPanel, BorderLayout.CENTER);

        // Applies the user's permission to the edit buttons. Full access leaves the enable states
        // chosen by updateButtonState, while read-only and no-access force them off.
        r_radiusPanel = new AbstractUIContextRenderer(this,
                "SA_AAA_Radius_Panel") {

            public void addStateChangeListener() {
            }

            public void removeStateChangeListener() {
            }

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

            // For full access nothing is enabled here, and only the tooltip changes, so the states
            // from updateButtonState stand. Permission tooltips go to upBtn, downBtn, add, modify
            // and remove, while the AD/LDAP and TACACS+ arrow buttons are only disabled.
            private void renderView(PermissionType permission) {
                String strTool = "";
                boolean bEnable = false;

                if (permission == PermissionType.FullAccess) {
                    bEnable = true;
                    strTool = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (permission == PermissionType.NoAccess) {
                    bEnable = false;
                    upBtn.setEnabled(bEnable);
                    downBtn.setEnabled(bEnable);
                    upAdldapBtn.setEnabled(bEnable);
                    downAdldapBtn.setEnabled(bEnable);
                    upTacacsBtn.setEnabled(bEnable);
                    downTacacsBtn.setEnabled(bEnable);
                    addBtn.setEnabled(bEnable);
                    modifyBtn.setEnabled(bEnable);
                    removeBtn.setEnabled(bEnable);
                    strTool = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (permission == PermissionType.ReadOnly) {
                    bEnable = false;
                    upBtn.setEnabled(bEnable);
                    downBtn.setEnabled(bEnable);
                    upAdldapBtn.setEnabled(bEnable);
                    downAdldapBtn.setEnabled(bEnable);
                    upTacacsBtn.setEnabled(bEnable);
                    downTacacsBtn.setEnabled(bEnable);
                    addBtn.setEnabled(bEnable);
                    modifyBtn.setEnabled(bEnable);
                    removeBtn.setEnabled(bEnable);
                    strTool = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // No-access also clears the selected state of the five main buttons.
                if (permission == PermissionType.NoAccess) {
                    upBtn.setSelected(bEnable);
                    downBtn.setSelected(bEnable);
                    addBtn.setSelected(bEnable);
                    modifyBtn.setSelected(bEnable);
                    removeBtn.setSelected(bEnable);
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(upBtn,
                        strTool);
                DefaultUIContextRenderer.attachPermissionInToolTip(downBtn,
                        strTool);
                DefaultUIContextRenderer.attachPermissionInToolTip(addBtn,
                        strTool);
                DefaultUIContextRenderer.attachPermissionInToolTip(modifyBtn,
                        strTool);
                DefaultUIContextRenderer.attachPermissionInToolTip(removeBtn,
                        strTool);
            }
        };

        // The renderer is activated before updateButtonState, whose last step calls render on it.
        r_radiusPanel.beforeActive();

        updateButtonState();

        // Selecting a row here clears the other two tables' selections, so at most one selected
        // index is valid at a time.
        radiusTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    // Only the final selection event is handled. clearSelection on the other
                    // tables fires their listeners too, but they see row -1, skip the clearing
                    // branch and only refresh the buttons, so the listeners do not loop.
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // Clearing this table's own selection sets its index to -1 but leaves
                            // the other two indices as they are.
                            selectedRadiusIndex = radiusTable.getSelectedRow();
                            if (selectedRadiusIndex >= 0) {
                                adldapTable.clearSelection();
                                selectedAdLdapIndex = -1;
                                tacacsPlusTable.clearSelection();
                                selectedTACACSPlusIndex = -1;
                            }
                            updateButtonState();
                        }
                    }
                });

        return panel;
    }

    public JPanel getDownPanel() {
        BPanel centerPanel = new BPanel();
        // The AD/LDAP model and table are created here, not in the constructor, so this method
        // must run before updateButtonState or any listener reads adldapTable.
        adldapModel = new ADLDAPTableModel();

        adldapTable = new BSortedTable(adldapModel, 0, 0, true, true);
        adldapTable.setToolTipText("Click Add, Modify and Remove buttons to manipulate the ADLDAP servers");
        adldapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        renderAdldapTable(adldapTable);

        adldapTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Restores the saved column layout for the AD/LDAP table.
        WTPreferences.getInstance().restore(adldapTable,
                "switch.admin.aaa.adldap.table");
        centerPanel.add(adldapTable.getTableWithCustomHeader(),
                BPanel.FILLER_CONSTRAINTS);

        // Same exclusive-selection rule as the RADIUS table.
        adldapTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // Mirrors the RADIUS listener: a real selection here resets the RADIUS
                            // and TACACS+ indices to -1.
                            selectedAdLdapIndex = adldapTable.getSelectedRow();
                            if (selectedAdLdapIndex >= 0) {
                                radiusTable.clearSelection();
                                selectedRadiusIndex = -1;
                                tacacsPlusTable.clearSelection();
                                selectedTACACSPlusIndex = -1;
                            }
                            updateButtonState();
                        }
                    }
                });

        return new TitledPanel(centerPanel, "ADLDAP Configuration");
    }

    public JPanel getTACACSPLUSPanel() {
        BPanel centerPanel = new BPanel();
        // The TACACS+ model and table are created here. The RADIUS and AD/LDAP listeners call
        // clearSelection on this table, so it must exist before any row is selected.
        tacacsPlusModel = new TACACSPLUSTableModel();

        tacacsPlusTable = new BSortedTable(tacacsPlusModel, 0, 0, true, true);
        tacacsPlusTable.setToolTipText("Click Add, Modify and Remove buttons to manipulate the TACACS+ servers");
        tacacsPlusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        renderTACACSPlusTable(tacacsPlusTable);

        tacacsPlusTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // This restores the same saved preference key as the ADLDAP table, so both tables share
        // column settings.
        WTPreferences.getInstance().restore(tacacsPlusTable,
                "switch.admin.aaa.adldap.table");
        centerPanel.add(tacacsPlusTable.getTableWithCustomHeader(),
                BPanel.FILLER_CONSTRAINTS);

        // Same exclusive-selection rule as the RADIUS table.
        tacacsPlusTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // A real selection here resets the other two indices, which keeps
                            // Modify and Remove tied to one table.
                            selectedTACACSPlusIndex = tacacsPlusTable
                                    .getSelectedRow();
                            if (selectedTACACSPlusIndex >= 0) {
                                radiusTable.clearSelection();
                                selectedRadiusIndex = -1;
                                adldapTable.clearSelection();
                                selectedAdLdapIndex = -1;
                            }
                            updateButtonState();
                        }
                    }
                });

        return new TitledPanel(centerPanel, "TACACS+ Configuration");
    }

    /**
     * Centers server, port and timeout. The domain column keeps the default renderer, so its text
     * stays left-aligned.
     */
    private void renderAdldapTable(JTable table) {
        ADLDAPTableModel m = (ADLDAPTableModel) ((BSortedTable) table)
                .getTableSorter().getTableModel();

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumn(m.getColumnName(SERVER_COLUMN)).setCellRenderer(
                renderer);
        table.getColumn(m.getColumnName(PORT_COLUMN)).setCellRenderer(renderer);
        table.getColumn(m.getColumnName(TIMEOUT_COLUMN))
                .setCellRenderer(renderer);
    }

    /**
     * Centers all four TACACS+ columns, looking each up by its model header name.
     */
    private void renderTACACSPlusTable(JTable table) {
        TACACSPLUSTableModel m = (TACACSPLUSTableModel) ((BSortedTable) table)
                .getTableSorter().getTableModel();

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumn(m.getColumnName(SERVER_COLUMN)).setCellRenderer(
                renderer);
        table.getColumn(m.getColumnName(AUTHENTICATION_COLUMN))
                .setCellRenderer(renderer);
        table.getColumn(m.getColumnName(PORT_COLUMN)).setCellRenderer(renderer);
        table.getColumn(m.getColumnName(TIMEOUT_COLUMN))
                .setCellRenderer(renderer);
    }

    @SuppressWarnings("unchecked")
    public boolean isPresent(String name) {
        boolean result = false;
        for (int i = 0; i < primaryCB.getItemCount(); i++) {
            if (((String) primaryCB.getItemAt(i)).equalsIgnoreCase(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the primary service choices and buttons consistent with table contents. A table's
     * primary choice is offered only while that table has at least one row. The tooltip reflects
     * whichever table is checked last.
     */
    @SuppressWarnings("unchecked")
    public void updateButtonState() {

        // For example, with RADIUS 2 rows, AD 0 and TACACS+ 1, choice 2 is removed while choices 0
        // and 3 are kept or added. Removing the selected item changes the selection and fires the
        // primary listener, which rebuilds the secondary list.
        if (radiusModel.getRowCount() == 0) {
            primaryCB.removeItem(primaryServiceChoice[0]);
            primaryCB
                    .setToolTipText("Please configure RADIUS/AD/TACACS+ server before enabling RADIUS/AD/TACACS+ service");
        } else {
            primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
            if (!isPresent(primaryServiceChoice[0])) {
                primaryCB.addItem(primaryServiceChoice[0]);
            }
        }

        if (adldapModel.getRowCount() == 0) {
            primaryCB.removeItem(primaryServiceChoice[2]);
            primaryCB
                    .setToolTipText("Please configure RADIUS/AD/TACACS+ server before enabling RADIUS/AD/TACACS+ service");
        } else {
            primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
            if (!isPresent(primaryServiceChoice[2])) {
                primaryCB.addItem(primaryServiceChoice[2]);
            }
        }

        if (tacacsPlusModel.getRowCount() == 0) {
            primaryCB.removeItem(primaryServiceChoice[3]);
            primaryCB
                    .setToolTipText("Please configure RADIUS/AD/TACACS+ server before enabling RADIUS/AD/TACACS+ service");
        } else {
            primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
            if (!isPresent(primaryServiceChoice[3])) {
                primaryCB.addItem(primaryServiceChoice[3]);
            }
        }

        // With all three tables empty, choice 1 is selected, because it is the only choice left
        // that needs no server.
        if (radiusModel.getRowCount() == 0 && adldapModel.getRowCount() == 0
                && tacacsPlusModel.getRowCount() == 0) {
            primaryCB.setSelectedItem(primaryServiceChoice[1]);
        }

        // Add stays enabled while any one table has room. The dialog then locks the server type to
        // a table that is not yet full.
        if (radiusTable.getRowCount() == MAX_RADIUS_COUNT
                && adldapTable.getRowCount() == MAX_ADLDAP_COUNT
                && tacacsPlusTable.getRowCount() == MAX_TACACS_COUNT) {
            // Add is disabled only when every table has reached its maximum, as read from the
            // tables' own row counts.
            addBtn.setEnabled(false);
        } else {
            addBtn.setEnabled(true);

        }
        // Modify and Remove require one valid selected row. The move buttons are disabled at the
        // table edges: index 0 for up, the last row for down.
        if ((selectedRadiusIndex >= 0 && (selectedRadiusIndex <= radiusModel
                .getRowCount() - 1))
                || (selectedAdLdapIndex >= 0 && (selectedAdLdapIndex <= adldapModel
                        .getRowCount() - 1))
                || (selectedTACACSPlusIndex >= 0 && (selectedTACACSPlusIndex <= tacacsPlusModel
                        .getRowCount() - 1))) {
            // Modify and Remove depend on any one valid index, so they serve whichever table holds
            // the selection.
            removeBtn.setEnabled(true);
            modifyBtn.setEnabled(true);

            // For example, with 3 RADIUS rows and row 2 selected, up is enabled and down is
            // disabled. When another table holds the selection, the index -1 falls to the final
            // else and disables both.
            if (radiusModel.getRowCount() == 1 || selectedRadiusIndex == 0) {
                upBtn.setEnabled(false);
            } else if (selectedRadiusIndex >= 0
                    && selectedRadiusIndex <= radiusModel.getRowCount()) {
                upBtn.setEnabled(true);
            } else {
                upBtn.setEnabled(false);
            }
            if (radiusModel.getRowCount() == 1
                    || selectedRadiusIndex == radiusModel.getRowCount() - 1) {
                downBtn.setEnabled(false);
            } else if (selectedRadiusIndex >= 0
                    && selectedRadiusIndex <= radiusModel.getRowCount()) {
                downBtn.setEnabled(true);
            } else {
                downBtn.setEnabled(false);
            }
            if (adldapModel.getRowCount() == 1 || selectedAdLdapIndex == 0) {
                upAdldapBtn.setEnabled(false);
            } else if (selectedAdLdapIndex >= 0
                    && selectedAdLdapIndex <= adldapModel.getRowCount()) {
                upAdldapBtn.setEnabled(true);
            } else {
                upAdldapBtn.setEnabled(false);
            }
            if (adldapModel.getRowCount() == 1
                    || selectedAdLdapIndex == adldapModel.getRowCount() - 1) {
                downAdldapBtn.setEnabled(false);
            } else if (selectedAdLdapIndex >= 0
                    && selectedAdLdapIndex <= adldapModel.getRowCount()) {
                downAdldapBtn.setEnabled(true);
            } else {
                downAdldapBtn.setEnabled(false);
            }
            if (tacacsPlusModel.getRowCount() == 1
                    || selectedTACACSPlusIndex == 0) {
                upTacacsBtn.setEnabled(false);
            } else if (selectedTACACSPlusIndex >= 0
                    && selectedTACACSPlusIndex <= tacacsPlusModel.getRowCount()) {
                upTacacsBtn.setEnabled(true);
            } else {
                upTacacsBtn.setEnabled(false);
            }
            if (tacacsPlusModel.getRowCount() == 1
                    || selectedTACACSPlusIndex == tacacsPlusModel.getRowCount() - 1) {
                downTacacsBtn.setEnabled(false);
            } else if (selectedTACACSPlusIndex >= 0
                    && selectedTACACSPlusIndex <= tacacsPlusModel.getRowCount()) {
                downTacacsBtn.setEnabled(true);
            } else {
                downTacacsBtn.setEnabled(false);
            }

        } else {
            // With no valid selection, all eight selection-dependent buttons are turned off
            // together.
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
            upAdldapBtn.setEnabled(false);
            downAdldapBtn.setEnabled(false);
            upTacacsBtn.setEnabled(false);
            downTacacsBtn.setEnabled(false);
        }

        // render the view based on the view and person's permission
        r_radiusPanel.render();
        r_primaryCB.render();
        r_backupCB.render();
    }

    /**
     * Centers server, authentication, port and timeout, finding each column by the model's header
     * name.
     */
    private void renderRadiusTable(JTable table) {
        RADIUSTableModel m = (RADIUSTableModel) ((BSortedTable) table)
                .getTableSorter().getTableModel();

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumn(m.getColumnName(SERVER_COLUMN)).setCellRenderer(
                renderer);
        table.getColumn(m.getColumnName(AUTHENTICATION_COLUMN))
                .setCellRenderer(renderer);
        table.getColumn(m.getColumnName(PORT_COLUMN)).setCellRenderer(renderer);
        table.getColumn(m.getColumnName(TIMEOUT_COLUMN))
                .setCellRenderer(renderer);
    }

    /**
     * The dialog is created on first use and reused afterwards. updateButtonState runs after the
     * dialog call returns, so a modal dialog refreshes the buttons only once it closes.
     */
    public void addRadius() {

        if (radiusDialog == null) {
            // The first call builds the dialog in add mode. Later calls reuse it and only switch
            // the mode.
            radiusDialog = new RADIUSDialog(ACTION_ADD);

            // This size is what the dialog actually uses, since its getPreferredSize returns a
            // fixed small value.
            radiusDialog.setSize(new Dimension(500, 270));
            if (pContext != null) {
                radiusDialog.setLocationRelativeTo(pContext
                        .getAppletParentFrame());
            }
        } else {
            radiusDialog.setAction(ACTION_ADD);
        }

        radiusDialog.showRadiusDialog(true);
        this.updateButtonState();
    }

    public void modifyRadius() {
        // Logs only the RADIUS index, even when the selection is in another table.
        logger.debug("Call modify Radius, index={0}", selectedRadiusIndex);

        // This refusal triggers only when all three indices are set, which the exclusive-selection
        // listeners normally prevent.
        if (selectedRadiusIndex > -1 && selectedAdLdapIndex > -1
                && selectedTACACSPlusIndex > -1) {
            if (pContext != null) {
                pContext.showException("Please select either RADIUS server or ADLDAP server for modification.");
            }
            return;
        }

        // Continues only when one of the three indices points at an existing row. Otherwise the
        // user is asked to pick a row first.
        if ((selectedRadiusIndex > -1 && selectedRadiusIndex < radiusModel
                .getRowCount())
                || (selectedAdLdapIndex > -1 && selectedAdLdapIndex < adldapModel
                        .getRowCount())
                || (selectedTACACSPlusIndex > -1 && selectedTACACSPlusIndex < tacacsPlusModel
                        .getRowCount())) {
            if (radiusDialog == null) {
                // Building the dialog in modify mode already runs setAction once. The explicit
                // call below repeats it, and for a reused dialog that call is the only one.
                radiusDialog = new RADIUSDialog(ACTION_MODIFY);

                radiusDialog.setSize(new Dimension(500, 270));
                if (pContext != null) {
                    radiusDialog.setLocationRelativeTo(pContext
                            .getAppletParentFrame());
                }
            }

            radiusDialog.setAction(ACTION_MODIFY);
            // setAction has just loaded the selected row into the fields, so the dialog opens
            // showing that row's current values.
            radiusDialog.showRadiusDialog(true);

            // Re-selects the edited row so the selection stays on the same entry after the table
            // data is refreshed.
            if (selectedRadiusIndex > -1) {
                radiusTable.setRowSelectionInterval(selectedRadiusIndex,
                        selectedRadiusIndex);
            } else if (selectedAdLdapIndex > -1) {
                adldapTable.setRowSelectionInterval(selectedAdLdapIndex,
                        selectedAdLdapIndex);
            } else if (selectedTACACSPlusIndex > -1) {
                tacacsPlusTable.setRowSelectionInterval(selectedTACACSPlusIndex,
                        selectedTACACSPlusIndex);
            }
        } else {
            // The message mentions RADIUS even when no table has a selection.
            needToSelectARow();
        }
    }

    /**
     * The last server of the table whose service is currently primary cannot be removed. The user
     * must first pick another primary service; otherwise the primary service would have no server.
     */
    public void removeRadius() {
        // The current primary service is compared with each type's choice to find the last server
        // still in use.
        String selectedItem = (String) primaryCB.getSelectedItem();
        String message = "";
        if (selectedRadiusIndex > -1
                && selectedRadiusIndex < radiusModel.getRowCount()) {
            // For example, with one RADIUS row and RADIUS as primary, the row is refused. When
            // pContext is null, nothing is shown, no return is taken, and the row stays.
            if (radiusModel.getRowCount() == 1
                    && selectedItem.equals(primaryServiceChoice[0])) {
                if (adldapModel.getRowCount() >= 1) {
                    message = "Can not remove the last "
                            + "RADIUS server in use. "
                            + "Please select \nSwitch Database or Active Directory or TACACS+ as Primary AAA Service first.";
                } else {
                    message = "Can not remove the last "
                            + "RADIUS server in use. "
                            + "Please select \nSwitch Database as Primary AAA Service first.";
                }
                if (pContext != null) {
                    pContext.showException(message);
                    return;
                }

            } else {
                // The index is reset after removal because the old row no longer exists, and
                // updateButtonState may then drop that type from the primary choices.
                radiusModel.removeRadius(selectedRadiusIndex);

                // The index is cleared here so the later checks in this method, and
                // updateButtonState, no longer see a row that has gone.
                selectedRadiusIndex = -1;
                updateButtonState();
            }

        }
        if (selectedAdLdapIndex > -1
                && selectedAdLdapIndex < adldapModel.getRowCount()) {
            // Same rule for AD/LDAP: its last row is refused while AD is the primary service.
            if (adldapModel.getRowCount() == 1
                    && selectedItem.equals(primaryServiceChoice[2])) {
                if (radiusModel.getRowCount() >= 1) {
                    message = "Can not remove the last "
                            + "Active Directory server in use."
                            + " Please select \nSwitch Database or Radius or TACACS+ as Primary AAA Service first.";
                } else {
                    message = "Can not remove the last "
                            + "Active Directory server in use."
                            + " Please select \nSwitch Database as Primary AAA Service first.";
                }
                if (pContext != null) {
                    pContext.showException(message);
                    return;
                }

            } else {
                adldapModel.removeAdLdap(selectedAdLdapIndex);

                // The AD index is cleared for the same reason as the RADIUS index above.
                selectedAdLdapIndex = -1;
                updateButtonState();
            }
        }

        if (selectedTACACSPlusIndex > -1
                && selectedTACACSPlusIndex < tacacsPlusModel.getRowCount()) {
            // Same rule for TACACS+: its last row is refused while TACACS+ is primary.
            if (tacacsPlusModel.getRowCount() == 1
                    && selectedItem.equals(primaryServiceChoice[3])) {
                if (tacacsPlusModel.getRowCount() >= 1) {
                    message = "Can not remove the last "
                            + "TACACS+ server in use. "
                            + "Please select \nSwitch Database or Radius or ActiveDirectory as Primary AAA Service first.";
                } else {
                    message = "Can not remove the last "
                            + "TACACS+ server in use. "
                            + "Please select \nSwitch Database as Primary AAA Service first.";
                }
                if (pContext != null) {
                    pContext.showException(message);
                    return;
                }

            } else {
                tacacsPlusModel.removeTACACSPlus(selectedTACACSPlusIndex);

                // Clearing the index keeps updateButtonState from enabling the move buttons for a
                // row that has gone.
                selectedTACACSPlusIndex = -1;
                updateButtonState();
            }
        }

        // Each condition needs an index below 0 and at or above a non-negative row count at once.
        if (selectedRadiusIndex < 0
                && selectedRadiusIndex >= radiusModel.getRowCount()
                || selectedAdLdapIndex < 0
                && selectedAdLdapIndex >= adldapModel.getRowCount()
                || selectedTACACSPlusIndex < 0
                && selectedTACACSPlusIndex >= tacacsPlusModel.getRowCount()) {
            needToSelectRow();
        }
    }

    /**
     * Swaps the selected row with the one above it and moves the selection along, so repeated
     * clicks keep moving the same entry. For example, index 3 becomes 2.
     */
    public void moveUpRadius() {

        if (selectedRadiusIndex < radiusModel.getRowCount()
                && selectedRadiusIndex > 0) {
            // setRowSelectionInterval fires the selection listener, which reads the same row back,
            // clears the other tables and refreshes the buttons. The explicit assignment and call
            // that follow leave the same state.
            int row = selectedRadiusIndex;

            radiusModel.swapRadiusRow(selectedRadiusIndex - 1,
                    selectedRadiusIndex);
            selectedRadiusIndex--;
            row--;

            radiusTable.setRowSelectionInterval(row, row);
            selectedRadiusIndex = row;

            updateButtonState();
        } else {
            needToSelectARow();
        }

    }

    public void moveUpAdldap() {

        // Same rule as moveUpRadius: row 0 and an index of -1 are refused with a prompt.
        if (selectedAdLdapIndex < adldapModel.getRowCount()
                && selectedAdLdapIndex > 0) {
            int row = selectedAdLdapIndex;

            adldapModel.swapAdLdapRow(selectedAdLdapIndex - 1,
                    selectedAdLdapIndex);
            selectedAdLdapIndex--;
            row--;

            adldapTable.setRowSelectionInterval(row, row);
            selectedAdLdapIndex = row;

            updateButtonState();
        } else {
            needToSelectAAdLdapRow();
        }

    }

    public void moveUpTacacs() {

        // Same rule for TACACS+: the swap needs an index of 1 or more inside the table.
        if (selectedTACACSPlusIndex < tacacsPlusModel.getRowCount()
                && selectedTACACSPlusIndex > 0) {
            int row = selectedTACACSPlusIndex;

            tacacsPlusModel.swapTACACSPlusRow(selectedTACACSPlusIndex - 1,
                    selectedTACACSPlusIndex);
            selectedTACACSPlusIndex--;
            row--;

            tacacsPlusTable.setRowSelectionInterval(row, row);
            selectedTACACSPlusIndex = row;

            updateButtonState();
        } else {
            needToSelectTacacsRow();
        }

    }

    /**
     * The mirror of moveUpRadius. The last row cannot move down; for example, with 4 rows only
     * indices 0 to 2 qualify.
     */
    public void moveDownRadius() {

        if (selectedRadiusIndex < (radiusModel.getRowCount() - 1)
                && selectedRadiusIndex >= 0) {
            // The row is swapped with the one below, and then the selection follows it. For
            // example, index 1 in a 4-row table becomes 2.
            int row = selectedRadiusIndex;

            radiusModel.swapRadiusRow(selectedRadiusIndex + 1,
                    selectedRadiusIndex);
            selectedRadiusIndex++;
            row++;

            radiusTable.setRowSelectionInterval(row, row);
            selectedRadiusIndex = row;

            updateButtonState();
        } else {
            needToSelectARow();
        }

    }

    public void moveDownAdldap() {

        // With 3 AD rows, only indices 0 and 1 can move down.
        if (selectedAdLdapIndex < (adldapModel.getRowCount() - 1)
                && selectedAdLdapIndex >= 0) {
            int row = selectedAdLdapIndex;

            adldapModel.swapAdLdapRow(selectedAdLdapIndex + 1,
                    selectedAdLdapIndex);
            selectedAdLdapIndex++;
            row++;

            adldapTable.setRowSelectionInterval(row, row);
            selectedAdLdapIndex = row;

            updateButtonState();
        } else {
            needToSelectAAdLdapRow();
        }

    }

    public void moveDownTacacs() {

        // Refuses the last row and -1. The prompt names TACACS+.
        if (selectedTACACSPlusIndex < (tacacsPlusModel.getRowCount() - 1)
                && selectedTACACSPlusIndex >= 0) {
            int row = selectedTACACSPlusIndex;

            tacacsPlusModel.swapTACACSPlusRow(selectedTACACSPlusIndex + 1,
                    selectedTACACSPlusIndex);
            selectedTACACSPlusIndex++;
            row++;

            tacacsPlusTable.setRowSelectionInterval(row, row);
            selectedTACACSPlusIndex = row;

            updateButtonState();
        } else {
            needToSelectTacacsRow();
        }

    }

    /**
     * Each prompt is shown only when a context is set, and it is always logged at debug level.
     */
    public void needToSelectARow() {
        String message = "Please select a radius server first";
        if (pContext != null) {
            pContext.showException(message);
        }
        logger.debug(message);
    }

    public void needToSelectAAdLdapRow() {
        String message = "Please select an adldap server first";
        if (pContext != null) {
            pContext.showException(message);
        }
        logger.debug(message);
    }

    public void needToSelectTacacsRow() {
        String message = "Please select a TACACS+ server first";
        if (pContext != null) {
            pContext.showException(message);
        }
        logger.debug(message);
    }

    /**
     * Used by removeRadius as its general selection prompt.
     */
    public void needToSelectRow() {
        String message = "Please select a radius/adldap/tacacs+ server first";
        if (pContext != null) {
            pContext.showException(message);
        }
        logger.debug(message);
    }

    /**
     * Read only when the dialog is first constructed. Setting it later does not move an existing
     * dialog to another frame.
     */
    public void setParentFrame(Frame frame) {
        pFrame = frame;
    }

    /**
     * Every user message in this panel checks this field for null. Without a context, prompts and
     * validation errors are never shown, and validateFields then returns true.
     */
    public void setParentContext(SwitchAdminContextIf context) {
        pContext = context;
    }

    /**
     * The displayed "TACACS+" is returned as "TACACS". setPrimaryAAA maps it back, so the two
     * methods round-trip.
     */
    @SuppressWarnings("unchecked")
    public String getPrimaryAAA() {
        if (((String) primaryCB.getSelectedItem()).equals("TACACS+")) {
            return "TACACS";
        } else {
            return (String) primaryCB.getSelectedItem();
        }
    }

    /**
     * Choices for non-empty tables, plus choice 1, are added first, so the setSelectedItem call
     * below can find the stored service. If a service's table is empty, its choice is missing and
     * the selection stays unchanged.
     */
    @SuppressWarnings("unchecked")
    public void setPrimaryAAA(String service) {
        if (radiusModel.getRowCount() > 0) {
            if (!isPresent(primaryServiceChoice[0])) {
                primaryCB.addItem(primaryServiceChoice[0]);
            }
        }
        if (adldapModel.getRowCount() > 0) {
            if (!isPresent(primaryServiceChoice[2])) {
                primaryCB.addItem(primaryServiceChoice[2]);
            }
        }
        if (tacacsPlusModel.getRowCount() > 0) {
            if (!isPresent(primaryServiceChoice[3])) {
                primaryCB.addItem(primaryServiceChoice[3]);
            }
        }

        if (!isPresent(primaryServiceChoice[1])) {
            primaryCB.addItem(primaryServiceChoice[1]);
        }

        // "TACACS" is the form getPrimaryAAA returns for the TACACS+ choice. Every other name must
        // match a combo item as it is.
        if (service.equals("TACACS")) {
            primaryCB.setSelectedItem(primaryServiceChoice[3]);
        } else {
            primaryCB.setSelectedItem(service);
        }

    }

    @SuppressWarnings("unchecked")
    public String getBackupAAA() {
        return (String) backupCB.getSelectedItem();
    }

    /**
     * An empty secondary list is filled for the current primary service. When the list has 3
     * items, the stored name is then mapped to an index; the literal "Switch Dababase" is also
     * accepted as index 1.
     */
    @SuppressWarnings("unchecked")
    public void setBackupAAA(String service) {
        // Only an empty list is filled here. For primary choices 0, 2 or 3 this adds two
        // type-specific entries plus backupServiceChoice[2], giving 3 items. For choice 1 it adds
        // only backupServiceChoice[2].
        if (backupCB.getItemCount() == 0) {
            if (primaryServiceChoice[0].equals(primaryCB.getSelectedItem())) {
                logger.debug("add Backup AAA 2");
                backupCB.addItem(backupServiceChoice[0]);
                backupCB.addItem(backupServiceChoice[1]);
            }
            if (primaryServiceChoice[2].equals(primaryCB.getSelectedItem())) {
                backupCB.addItem(backupADServiceChoice[0]);
                backupCB.addItem(backupADServiceChoice[1]);
            }
            if (primaryServiceChoice[3].equals(primaryCB.getSelectedItem())) {
                backupCB.addItem(backupTacacsServiceChoice[0]);
                backupCB.addItem(backupTacacsServiceChoice[1]);
            }

            backupCB.addItem(backupServiceChoice[2]);

        }

        // A list with one item occurs after the primary listener builds the single-entry list for
        // choice 1. In that case only the default entry is selected.
        if (backupCB.getItemCount() == 3
                && ((String) primaryCB.getSelectedItem())
                        .equalsIgnoreCase("RADIUS")) {
            // Names map to fixed positions. For example, a service equal to
            // backupServiceChoice[1], ignoring case, selects index 1, while an unmatched name
            // leaves the current selection.
            if (service.equalsIgnoreCase(backupServiceChoice[0])) {
                backupCB.setSelectedIndex(0);
            } else if (service.equalsIgnoreCase("Switch Dababase")
                    || service.equalsIgnoreCase(backupServiceChoice[1])) {
                backupCB.setSelectedIndex(1);
            } else if (service.equalsIgnoreCase(backupServiceChoice[2])) {
                backupCB.setSelectedIndex(2);
            }
        } else if (backupCB.getItemCount() == 3
                && ((String) primaryCB.getSelectedItem())
                        .equalsIgnoreCase("Active Directory")) {
            if (service.equalsIgnoreCase(backupADServiceChoice[0])) {
                backupCB.setSelectedIndex(0);
            } else if (service.equalsIgnoreCase("Switch Dababase")
                    || service.equalsIgnoreCase(backupADServiceChoice[1])) {
                backupCB.setSelectedIndex(1);
            } else if (service.equalsIgnoreCase(backupADServiceChoice[2])) {
                backupCB.setSelectedIndex(2);
            }
        } else if (backupCB.getItemCount() == 3
                && ((String) primaryCB.getSelectedItem())
                        .equalsIgnoreCase("TACACS+")) {
            if (service.equalsIgnoreCase(backupTacacsServiceChoice[0])) {
                backupCB.setSelectedIndex(0);
            } else if (service.equalsIgnoreCase("Switch Dababase")
                    || service.equalsIgnoreCase(backupTacacsServiceChoice[1])) {
                backupCB.setSelectedIndex(1);
            } else if (service.equalsIgnoreCase(backupTacacsServiceChoice[2])) {
                backupCB.setSelectedIndex(2);
            }
        } else if (backupCB.getItemCount() == 1
                && ((String) primaryCB.getSelectedItem())
                        .equalsIgnoreCase("RADIUS")) {
            backupCB.setSelectedItem(backupServiceChoice[2]);
        } else if (backupCB.getItemCount() == 1
                && ((String) primaryCB.getSelectedItem())
                        .equalsIgnoreCase("Active Directory")) {
            backupCB.setSelectedItem(backupADServiceChoice[2]);
        } else if (backupCB.getItemCount() == 1
                && ((String) primaryCB.getSelectedItem())
                        .equalsIgnoreCase("TACACS+")) {
            backupCB.setSelectedItem(backupTacacsServiceChoice[2]);
        }
        // The index is logged for every call, including calls where no branch matched.
        logger.debug("getSelectedIndex={0}",backupCB.getSelectedIndex());
    }

    public RADIUSTableModel getRadiusTableModel() {
        return radiusModel;
    }

    /**
     * The lists pass straight through to and from the models without copying, so the caller and
     * the tables share the same entries.
     */
    public AAAServiceDoc.RadiusList getServerList() {
        return radiusModel.getRadiusList();
    }

    /**
     * Loading a list neither clears the selected indices nor calls updateButtonState. Callers must
     * refresh the buttons and primary choices themselves.
     */
    public void setServerList(AAAServiceDoc.RadiusList list) {
        radiusModel.setRadiusList(list);
    }

    public void setAdLdapServerList(AAAServiceDoc.RadiusList list) {
        adldapModel.setRadiusList(list);
    }

    public AAAServiceDoc.RadiusList getAdLdapServerList() {
        return adldapModel.getRadiusList();
    }

    public void setTacacsServerList(AAAServiceDoc.RadiusList list) {
        tacacsPlusModel.setTACACSPlusList(list);
    }

    public AAAServiceDoc.RadiusList getTacacsServerList() {
        return tacacsPlusModel.getTACACSPlusList();
    }

    /**
     * Stores the index as given: no bounds check, no table selection and no button refresh. The
     * dialog and the move methods check bounds themselves before use.
     */
    public void setSelectedRadiusIndex(int index) {
        selectedRadiusIndex = index;
    }

    public void setSelectedAdLdapIndex(int index) {
        selectedAdLdapIndex = index;
    }

    public void setSelectedTacacsIndex(int index) {
        selectedTACACSPlusIndex = index;
    }

    /**
     * Maximum counts are read by the dialog's type locking and by updateButtonState. A change
     * takes effect at the next call of either.
     */
    public void setMaxRADIUSCount(int cnt) {
        MAX_RADIUS_COUNT = cnt;
    }

    public void setMaxADLDAPCount(int cnt) {
        MAX_ADLDAP_COUNT = cnt;
    }

    public void setMaxTacacsCount(int cnt) {
        MAX_TACACS_COUNT = cnt;
    }

    /**
     * Holds the type index recorded by the dialog's add path: 0 AD, 1 RADIUS, 2 TACACS+. It stays
     * 0 until the first add.
     */
    public void setSelectedServer(int index) {
        selectedServer = index;

    }

    public int getSelectedServer() {
        return selectedServer;
    }

    /**
     * Releases the permission renderers that were activated with beforeActive during construction.
     */
    protected void finalize() throws Throwable {
        r_primaryCB.afterDeactive();
        r_backupCB.afterDeactive();
        r_radiusPanel.afterDeactive();
        super.finalize();
    }

    /**
     * Points the field at the shared constant array, so no copy is made.
     */
    public void setServices() {
        secondaryService = backupServiceChoice;
    }

    /**
     * Each table allows 5 servers by default. setMaxRADIUSCount and its siblings replace these
     * values.
     */
    private int MAX_RADIUS_COUNT = 5;
    private int MAX_ADLDAP_COUNT = 5;
    private int MAX_TACACS_COUNT = 5;

    /**
     * Null until the first Add or Modify, then reused for the panel's lifetime.
     */
    private RADIUSDialog radiusDialog;

    private RADIUSTableModel radiusModel;
    private ADLDAPTableModel adldapModel;
    private TACACSPLUSTableModel tacacsPlusModel;

    private JScrollPane scrollPane;
    /**
     * primaryCB's items change as tables gain and lose rows. backupCB depends on the primary
     * selection.
     */
    @SuppressWarnings("unchecked")
    private JComboBox primaryCB;
    @SuppressWarnings("unchecked")
    private JComboBox backupCB;

    private BSortedTable radiusTable;
    private BSortedTable adldapTable;
    private BSortedTable tacacsPlusTable;

    /**
     * Permission renderers for the two combos and for the button area. All three are rendered at
     * the end of updateButtonState.
     */
    private UIContextRenderer r_primaryCB;
    private UIContextRenderer r_backupCB;
    private UIContextRenderer r_radiusPanel;

    private JButton addBtn;
    private JButton modifyBtn;
    private JButton removeBtn;

    private JButton upBtn;
    private JButton downBtn;
    private JButton upAdldapBtn;
    private JButton downAdldapBtn;
    private JButton upTacacsBtn;
    private JButton downTacacsBtn;

    private BFoldableActionBar actionBar;

    /**
     * -1 means no row is selected in that table. The selection listeners keep at most one of the
     * three indices non-negative.
     */
    private int selectedRadiusIndex = -1;
    private int selectedAdLdapIndex = -1;
    private int selectedTACACSPlusIndex = -1;

    /**
     * AUTHENTICATION_COLUMN and DOMAIN are both 3, because the ADLDAP table shows the domain where
     * the other two tables show authentication.
     */
    private static final int SERVER_COLUMN = 0;
    private static final int PORT_COLUMN = 1;
    private static final int SECRET_COLUMN = 4;
    private static final int TIMEOUT_COLUMN = 2;
    private static final int DOMAIN = 3;
    @SuppressWarnings("unused")
    private static final int TIMEOUT_TACACS = 5;
    private static final int AUTHENTICATION_COLUMN = 3;
    /**
     * Server names are 1 to 100 characters, domains 1 to 68 and secrets 8 to 40. validateFields
     * checks each of these against the field text.
     */
    private static final int MAX_SERVER_LEN = 100;
    private static final int MIN_SERVER_LEN = 1;
    private static final int MAX_DOMAIN_LEN = 68;
    private static final int MIN_DOMAIN_LEN = 1;
    /**
     * These "LEN" limits for port and timeout are value ranges (1 to 65535 and 1 to 30), not
     * character counts.
     */
    private static final int MAX_PORT_LEN = 65535;
    private static final int MIN_PORT_LEN = 1;
    private static final int MAX_SECRET_LEN = 40;
    private static final int MIN_SECRET_LEN = 8;
    private static final int MAX_TIMEOUT_LEN = 30;
    private static final int MIN_TIMEOUT_LEN = 1;
    /**
     * TIP1 is restored whenever a table has rows. The longer hint is set as a literal in
     * updateButtonState.
     */
    private static final String PRIMARYCB_TOOL_TIP1 = "Select primary AAA service";
    private static final String PRIMARYCB_TOOL_TIP2 = "Please configure RADIUS/AD/TACACS+ server before enabling RADIUS/AD/TACACS+ service";
    private static final String SECONDARYCB_TOOL_TIP1 = "Select secondary AAA service";

    private static final String ACTION_ADD_STR = "ADD";
    private static final String ACTION_MODIFY_STR = "MODIFY";
    private static final String ACTION_REMOVE_STR = "REMOVE";

    /**
     * Passed to the dialog's constructor and to setAction. Add is 0 and modify is 1.
     */
    private static final int ACTION_ADD = 0;
    private static final int ACTION_MODIFY = 1;

    private SwitchAdminContextIf pContext;
    /**
     * Read only by the dialog's constructor as the owner frame.
     */
    private Frame pFrame;

    /**
     * Defaults to 0 until the dialog records an added server's type.
     */
    private int selectedServer;

    /**
     * For development use
     */
    public static void main(String[] args) {
        // Builds the panel inside a tab with no parent frame or context, so every user message is
        // suppressed and the dialog gets the default null frame. Closing the window ends the
        // process through System.exit.
        JFrame frame = new JFrame("Basic AAA Service Test");

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Basic AAA Service", new BasicAAAServicePanel());
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        frame.setSize(500, 500);
        frame.setVisible(true);
    }
}
