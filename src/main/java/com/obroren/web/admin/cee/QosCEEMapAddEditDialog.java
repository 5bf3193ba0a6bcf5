/*
 * Runs a modal Swing dialog that creates a new DCB map or edits an existing one, and then saves it
 * through CEEController. The constructor first loads the working list `group` of PriorityGroup
 * rows, either from the map being edited or as eight default groups whose IDs start with "15". It
 * then builds two tables over that shared list. One is an eight-row table mapping each Cos to a
 * priority group ID. The other lists the groups with their bandwidth and flow-control status. Add
 * and Remove grow or shrink `group` and refresh the ID choices in the first table. OK splits
 * `group` into strict and DWRR strings, writes them with the precedence and Cos map into a
 * QosCEEMap, saves it, logs the differences to the main panel and refreshes the calling tables.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCEEMapImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 
 *Class QosCEEMapAddEditDialog.
 */
public class QosCEEMapAddEditDialog extends BOkCancelDialog 
implements ActionListener, SwitchAdminConstantsIf, DCBConstants {

    /**
     * Single shared constraints object that getGC overwrites on every call, so a returned instance
     * changes again on the next call.
     */
    private GridBagConstraints gc = new GridBagConstraints();

    private static Logger logger =
        WTLoggerFactory.getLogger(QosCEEMapAddEditDialog.class);

    /**
     * Compared against EDIT; any value other than "Edit" makes the dialog behave as an add dialog.
     */
    private String action = "";

    /**
     * Map being edited, set in the constructor and changed in place on OK; it stays null in add
     * mode, so code reading it must run only when action is EDIT.
     */
    private QosCEEMap editQosCEEMapObj;

    /**
     * Mode keyword that action is compared to in the constructor, the table model and the OK
     * handling.
     */
    private final String EDIT = "Edit";

    Frame parent;

    ProgressDialog pdialog = null;

    private BPanel jContentPane = null;

    private JLabel nameLabel = null;

    private BTextField nameTextField = null;

    private JLabel precedenceLabel = null;

    private BTextField precedenceTextField = null;

    private JLabel rangeLabel = null;

    private QosCEEMapTable priorityGroupMapTable = null;

    private QosCEEMapGroupTable priorityGroupTable = null;

    private JButton addButton = null;

    private JButton removeButton = null;

    private String[][] prGroup = new String[16][3];

    /**
     * Working list of priority groups shared by both table models, the renderers, Add/Remove and
     * OK. DWRR groups come first and the groups whose IDs start with "15" (strict) come after,
     * because createPriorityGroup loads them in that order and addRow inserts at size - 8.
     */
    private ArrayList group;

    /**
     * Rebuilt by getStrictPriorityGroups on each OK as "id;status" strings for groups whose ID
     * starts with "15".
     */
    private ArrayList strictGroup = null;

    /**
     * Rebuilt by getStrictPriorityGroups on each OK as "id;bandwidth;status" strings for every
     * other group.
     */
    private ArrayList dwrrGroup = null;

    private QosCEETable ceeTable = null;

    private QosCEEMap domainObj;

    /**
     * True when the dialog edits domainObj directly; OK then edits that object and refreshes the
     * detail panel tables passed in.
     */
    private boolean flag;

    /**
     * Detail panel tables that are refreshed after OK only when flag is true.
     */
    private QosCEEMapDetailPanel.QosCEEMapTable mapTable;

    private QosCEEMapDetailPanel.QosCEEMapGroupTable mapGroupTable;

    private BPropertyTable generalMapTable;

    /**
     * Collects every row removed with the Remove button during this dialog session; OK compares it
     * with oldDwrrPgIds to build the removed-group list.
     */
    private Set removedGroups = new HashSet();

    List<Object> selectedGroups = new ArrayList<Object>();

    /**
     * IDs of the DWRR groups present when the dialog opened, filled by createPriorityGroup; OK
     * reports a removed group only if its ID is in here.
     */
    private List<String> oldDwrrPgIds = new ArrayList<String>();

    /**
     * Receives change-log text from showLogMsg and error text when a save fails.
     */
    private MainPanel mainPanel = null;

    private static StringTokenizer stringTokenizer = null;

/**
 * Instantiates a new qos ceemap add edit dialog.
 * 
 * @param ceeTable the cee table
 * @param action the action
 * @param parent the parent
 * @param pdialog the pdialog
 * @param flag the flag
 * @param domainObject the domain object
 * @param generalMapTable the general map table
 * @param mapTable the map table
 * @param mapGroupTable the map group table
 * @param mainPanel the main panel
 */
    public QosCEEMapAddEditDialog(QosCEETable ceeTable, String action,
            Frame parent, ProgressDialog pdialog, boolean flag, Object domainObject,
            BPropertyTable generalMapTable, QosCEEMapDetailPanel.QosCEEMapTable mapTable, 
            QosCEEMapDetailPanel.QosCEEMapGroupTable mapGroupTable, MainPanel mainPanel) {
        super(parent, true, "DCB Map Configuration", 400, 400, false);

        this.action = action;
        this.pdialog = pdialog;
        this.parent = parent;
        this.ceeTable = ceeTable;
        this.domainObj = (QosCEEMap)domainObject;
        this.flag = flag;
        this.mapTable = mapTable;
        this.mapGroupTable = mapGroupTable;
        this.generalMapTable = generalMapTable;
        this.mainPanel = mainPanel;
        // Edit mode changes only the title here; the name field is locked later in
        // createMainPanel.
        if (action.equals(EDIT)) {
            setTitle("Edit DCB Map Configuration");
        }

        QosCEETableModel originalModel =
            (QosCEETableModel)ceeTable.getOriginalModel();

        // Without flag, the edited map is the row currently selected in the caller's table.
        if (action.equals(EDIT) && !flag) {
            this.editQosCEEMapObj =
                originalModel
                .getRowObject(ceeTable.getSelectedRow());
        }
        // With flag, domainObj replaces any map taken from the table selection.
        if (flag) {
            this.editQosCEEMapObj = domainObj;
        }
        // Must run before initialize, because both table models and updateQosCEEMapComboBoxModel
        // read `group` while the tables are built.
        createPriorityGroup(this.editQosCEEMapObj);
        // Errors while building the panel are only logged, so the dialog can still open, possibly
        // without some of its components.
        try {
            initialize();
        } catch (Exception e) {
            logger.error("Error encountered in initialize QOSDCBMAP", new Object[] { e
                    .getMessage() });
        }
        displayErrorMessagesInDialog(true);
        // Closing the window disposes the dialog, so it is not reused.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        setModal(true);

        if (!action.equals(EDIT)) {
            setMinimumSize(new Dimension(534, 508));
            setPreferredSize(new Dimension(534, 700));
        } else {
            setMinimumSize(new Dimension(534, 508));
            setPreferredSize(new Dimension(534, 700));
        }
        // pack must come before setLocation, because with no parent the position is computed from
        // getSize.
        setResizable(false);
        this.pack();

        setLocation();

    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        // Builds the panel only once. Row 0 holds the name, row 1 the precedence and its range
        // hint, row 2 the Cos map table across three columns, and rows 3-4 the group table with
        // Add and Remove stacked in column 3.
        if (jContentPane == null) {
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.insets = new Insets(7, 5, 69, 16);
            gridBagConstraints6.gridy = 4;
            gridBagConstraints6.ipadx = 11;
            gridBagConstraints6.ipady = -2;
            gridBagConstraints6.gridx = 3;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.insets = new Insets(62, 5, 6, 16);
            gridBagConstraints5.gridy = 3;
            gridBagConstraints5.ipadx = 35;
            gridBagConstraints5.ipady = -2;
            gridBagConstraints5.gridx = 3;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.BOTH;
            gridBagConstraints4.gridheight = 2;
            gridBagConstraints4.gridwidth = 3;
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.gridy = 3;
            gridBagConstraints4.ipadx = -48;
            gridBagConstraints4.ipady = 95;
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.weighty = 1.0;
            gridBagConstraints4.insets = new Insets(9, 15, 8, 5);
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.BOTH;
            gridBagConstraints3.gridwidth = 3;
            gridBagConstraints3.gridheight = 1;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.ipadx = -49;
            gridBagConstraints3.ipady = 11;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.weighty = 1.0;
            gridBagConstraints3.insets = new Insets(13, 15, 8, 6);
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.insets = new Insets(14, 5, 14, 7);
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.ipadx = 22;
            gridBagConstraints2.ipady = 7;
            gridBagConstraints2.gridx = 2;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.ipadx = 163;
            gridBagConstraints.ipady = 5;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(2, 5, 4, 8);
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(14, 14, 12, 4);
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.ipadx = 16;
            gridBagConstraints1.ipady = 9;
            gridBagConstraints1.gridx = 0;
            GridBagConstraints gridBagConstraints1s = new GridBagConstraints();
            gridBagConstraints1s.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1s.gridwidth = 2;
            gridBagConstraints1s.gridx = 1;
            gridBagConstraints1s.gridy = 0;
            gridBagConstraints1s.ipadx = 228;
            gridBagConstraints1s.ipady = 5;
            gridBagConstraints1s.weightx = 1.0;
            gridBagConstraints1s.insets = new Insets(17, 5, 3, 6);
            GridBagConstraints gridBagConstraints1n = new GridBagConstraints();
            gridBagConstraints1n.insets = new Insets(21, 14, 11, 17);
            gridBagConstraints1n.gridy = 0;
            gridBagConstraints1n.ipadx = 39;
            gridBagConstraints1n.ipady = 11;
            gridBagConstraints1n.gridx = 0;
            this.rangeLabel = new JLabel();
            this.rangeLabel.setText("1..100");
            this.precedenceLabel = new JLabel();
            this.precedenceLabel.setText("Precedence");
            this.nameLabel = new JLabel();
            this.nameLabel.setText("Name");
            this.nameLabel.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(this.nameLabel, gridBagConstraints1n);
            jContentPane.add(getNameTextField(), gridBagConstraints1s);
            jContentPane.add(this.precedenceLabel, gridBagConstraints1);
            jContentPane.add(getPrecedenceTextField(), gridBagConstraints);
            jContentPane.add(this.rangeLabel, gridBagConstraints2);
            jContentPane.add(BPanelCreator.createTablePanel(
                    "Priority - Priority Group Map", getPriorityGroupMapTable()),
                    gridBagConstraints3);
            jContentPane.add(BPanelCreator.createTablePanel("Priority Group",
                    getPriorityGroupTable()), gridBagConstraints4);
            jContentPane.add(getAddButton(), gridBagConstraints5);
            jContentPane.add(getRemoveButton(), gridBagConstraints6);
            // In edit mode the existing name is shown but cannot be changed, and the current
            // precedence is filled in; editQosCEEMapObj must be non-null here.
            if (this.action.equals(EDIT)) {
                this.nameTextField.setText(this.editQosCEEMapObj.getMapName());
                this.nameTextField.setEnabled(false);
                this.precedenceTextField.setText(String
                        .valueOf(this.editQosCEEMapObj.getPrecedence()));
            } 
        }
        return jContentPane;
    }
    
    /**
	 * This method initializes nameTextField
	 * 
	 * @return the name text field
	 */
    private BTextField getNameTextField() {
        // Created only once; input rules for the name come from the StringDocument built with 32.
        if (nameTextField == null) {
            nameTextField = new BTextField();
            StringDocument sd = new StringDocument(32);
            nameTextField.setDocument(sd);
        }
        return nameTextField;
    }

    /**
	 * This method initializes precedenceTextField
	 * 
	 * @return the precedence text field
	 */
    private BTextField getPrecedenceTextField() {
    	
        // The field is created once, but a new validating document replaces the old one on every
        // call.
        if (precedenceTextField == null) {
            precedenceTextField = new BTextField();
        }
        String precedenceMessage = "Invalid Precedence, Enter values ranging from 1..100";
        BBasicDocument basicDocument = new BBasicDocument(precedenceTextField) {
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                // Inserted text is lowercased before being stored; null is passed through
                // unchanged.
                super.insertString(offs, str == null ? str : str.toLowerCase(),
                        a);
            }

            public boolean isValid(String text) {
                try {
                    // Rejects a single digit that is zero or less. For example "0" fails, while
                    // "05" passes this check because its length is 2 and its value is 5.
                    if (text.length() == 1 && Integer.parseInt(text) <= 0) {
                        return false;
                    }
                    // Rejects values above 100, for example "101". Empty text, letters or
                    // overflowing numbers throw NumberFormatException and are rejected in the
                    // catch.
                    if (Integer.parseInt(text) > 100) {
                        return false;
                    }
                } catch (NumberFormatException nfe) {
                    return false;
                }
                // Final check for digits only. "-5" parses to -5 and passes the checks above but
                // fails here; "+5" fails the same way.
                return Pattern.matches("[0-9]*", text);
            }
        };
        precedenceTextField.setDocument(basicDocument);
        precedenceTextField.setHelpText(precedenceMessage);
        return precedenceTextField;
    }

    /**
	 * This method initializes priorityGroupMapTable
	 * 
	 * @return the priority group map table
	 */
    private QosCEEMapTable getPriorityGroupMapTable() {
        // The map table is created only the first time. The combo box editor and renderer are
        // installed on every call, so they always match the current group IDs.
        try {
            QosCEEMapTableModel qdmt = new QosCEEMapTableModel();
            if (priorityGroupMapTable == null) {
                priorityGroupMapTable = new QosCEEMapTable(qdmt);
                priorityGroupMapTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            }
            updateQosCEEMapComboBoxModel();
        } catch (Exception e) {
            logger.error("Error encountered in create {0}", new Object[] { e.getMessage(), "QoSDCBTable" });
        }
        return priorityGroupMapTable;
    }

    /**
     * Gets the pg ids.
     * @param plist
     * @return array of Strings
     */
    public String[] getPriorityGroupIds(ArrayList<PriorityGroup> plist){
        // Collects the group IDs in list order, so the drop-down choices follow the order of
        // `group`.
        List temp_list=new ArrayList();
        Iterator iterator=plist.iterator();
        PriorityGroup priorityGroup;
        while(iterator.hasNext()){
            priorityGroup=(PriorityGroup)iterator.next();
            temp_list.add(priorityGroup.getGroupID());   
        }
        String[] list=new String[1];
   
        // toArray fills the one-slot seed array when the list has at most one element. For an
        // empty list the result is that array holding null; for a larger list a new array of
        // matching size is returned.
        list=(String[])temp_list.toArray(list);
        return list;
    }
    /**
	 * Updates the priority group combo box of the map table.
	 */
    public void updateQosCEEMapComboBoxModel() {
    	// Rebuilds the choices from the current `group`, so after Add or Remove the Cos map
    	// drop-down offers exactly the existing group IDs.
    	String[] items= getPriorityGroupIds(group);
    	QosCEEMapComboBoxRenderer renderer = new QosCEEMapComboBoxRenderer(items);
        QosCEEMapTableModel model = (QosCEEMapTableModel)priorityGroupMapTable
                .getOriginalModel();
        // Column 1 is looked up by its model name, "Priority Group ID", and gets a new editor and
        // renderer sharing the same item array.
        TableColumn column = priorityGroupMapTable.getColumn(model.getColumnName(1)) ;
        column.setCellEditor(new QosCEEMapComboBoxEditor(items));
        column.setCellRenderer(renderer);
        model.fireTableDataChanged();
    }

    /**
     * Update Qos Ceemap table data model.
     * 
     * @param removedRows 
     */
    public void updateQosCEEMapTableDataModel(List<PriorityGroup> removedRows) {
        // For each removed group, every Cos entry that still points at its ID is reset to "15.0",
        // so no Cos refers to a group that is gone.
        QosCEEMapTableModel model = (QosCEEMapTableModel)priorityGroupMapTable
                .getOriginalModel();
        List temp = new ArrayList(Arrays.asList(model.getPgpid()));
        Iterator itr = removedRows.iterator();
        while (itr.hasNext()) {
            PriorityGroup value = (PriorityGroup)itr.next();
            // Each pass replaces one occurrence and the loop stops at the first pass that finds
            // none. For example, with "1" at Cos 0 and 1, passes one and two replace them and pass
            // three breaks.
            for (int i = 0; i < model.getPgpid().length; i++) {
                if (temp.contains(value.getGroupID())) {
                    int index = temp.indexOf(value.getGroupID());
                    temp.remove(index);
                    temp.add(index, "15.0");
                } else {
                    break;
                }
            }
        }
        // Writes the result back into the model's own array (getPgpid returns it directly),
        // covering all eight rows, so the table shows the new IDs without a new array.
        System.arraycopy(temp.toArray(), 0, model.getPgpid(), 0, model
                .getRowCount());
    }

    /**
     * This method initializes priorityGroupTable.
     *
     * @return the priority group table
     */
    private QosCEEMapGroupTable getPriorityGroupTable() {
        try {
            QosCEEMapGroupTableModel qsmt = new QosCEEMapGroupTableModel();
            if (priorityGroupTable == null) {
                priorityGroupTable = new QosCEEMapGroupTable(qsmt);
                priorityGroupTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            }
            // Remove and Add are enabled or disabled from this listener whenever the selection
            // changes.
            priorityGroupTable.getSelectionModel()
                    .addListSelectionListener(new PriorityGroupTableSelectionListener());
            new QosCEEMapTextFieldRenderer("");
            // The bandwidth column is found by its header and edited through a BTextField that
            // accepts the same 1..100 values as the precedence field.
            int selectedColumn = priorityGroupTable.getColumnModel()
                    .getColumnIndex("Bandwidth");
            TableColumn column1 = priorityGroupTable.getColumnModel()
                    .getColumn(selectedColumn);
            BTextField tf = new BTextField();
            String bandWidthMessage = "Invalid BandWidth, Enter values ranging from 1..100";
            BBasicDocument basicDocument = new BBasicDocument(tf) {
                public void insertString(int offs, String str, AttributeSet a)
                        throws BadLocationException {
                    super.insertString(offs, str == null ? str : str
                            .toLowerCase(), a);
                }

                // Same rules as precedence: "0", empty text, non-digits and anything above 100 are
                // rejected; for example "50" is accepted.
                public boolean isValid(String text) {
                    try {
                        if (text.length() == 1 && Integer.parseInt(text) <= 0) {
                            return false;
                        }
                        if (Integer.parseInt(text) > 100) {
                            return false;
                        }
                    } catch (NumberFormatException nfe) {
                        return false;
                    }
                    return Pattern.matches("[0-9]*", text);
                }
            };
            tf.setDocument(basicDocument);
            tf.setHelpText(bandWidthMessage);
            column1
                    .setCellEditor(new QosCEEMapTextFieldEditor(tf));
            // The flow-control column (model index 2) is edited and shown as Enable/Disable; the
            // model converts these to "1"/"0" in setValueAt and back in getValueForColumn.
            String[] items = { "Enable", "Disable" };
            QosCEEMapComboBoxRenderer1 renderer =
                new QosCEEMapComboBoxRenderer1(items);
            TableColumn column =
                priorityGroupTable.getColumn(qsmt.getColumnName(2)) ;

            column.setCellEditor(new QosCEEMapComboBoxEditor1(items));
            column.setCellRenderer(renderer);
        } catch (Exception e) {
            logger.error("Error encountered in create {0}", new Object[] { e.getMessage(), "QosDCBMapGroupTable" });
        }
        return priorityGroupTable;
    }

    /**
     * This method initializes addButton.
     *
     * @return the add button
     */
    private JButton getAddButton() {
        // Created once; the "Add" command is handled in actionPerformed, which compares commands
        // ignoring case.
        if (addButton == null) {
            addButton = new JButton();
            addButton.setText("Add");
            addButton.addActionListener(this);
            addButton.setActionCommand("Add");

        }
        return addButton;
    }

    /**
     * This method initializes removeButton.
     *
     * @return the remove button
     */
    private JButton getRemoveButton() {
        // Starts disabled; the selection listener enables it only when at least one selected row
        // is not a group whose ID starts with "15".
        if (removeButton == null) {
            removeButton = new JButton();
            removeButton.setText("Remove");
            removeButton.addActionListener(this);
            removeButton.setActionCommand("remove");
            removeButton.setEnabled(false);
        }
        return removeButton;
    }

    /**
     * Implements the actionPerformed procedure for ActionListener interface.
     *
     * @param ae the ae
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equalsIgnoreCase("Add")) {
            // Commits any open cell edit first, so a typed bandwidth or status reaches `group`
            // before the list shifts.
            if (priorityGroupTable.getCellEditor() != null) {
                priorityGroupTable.getCellEditor().stopCellEditing();
            }
            QosCEEMapGroupTableModel model =
                (QosCEEMapGroupTableModel)priorityGroupTable
                .getOriginalModel();
            model.addRow();
            // Add stays enabled while index 7 still holds a group whose ID starts with "15".
            // Starting from the eight defaults, DWRR groups are inserted at the front, so after
            // the eighth Add, index 7 holds "7" and Add turns off.
            if (((PriorityGroup)group.get(7)).getGroupID().startsWith("15")) {
                addButton.setEnabled(true);
            } else
                addButton.setEnabled(false);
            // The new ID must appear in the Cos drop-down, so the choices are rebuilt after each
            // Add.
            updateQosCEEMapComboBoxModel();

        } else if (ae.getActionCommand().equalsIgnoreCase("remove")) {
            try {
                QosCEEMapGroupTableModel model =
                    (QosCEEMapGroupTableModel)priorityGroupTable
                    .getOriginalModel();
                // getSelectedMap leaves out groups whose IDs start with "15", so those rows can
                // never be removed.
                List selectedRows = getSelectedMap();

                // Removed rows are remembered for the whole session, so OK can send the IDs of
                // groups that existed before and are now gone.
                this.removedGroups.addAll(selectedRows);

                Iterator itr = selectedRows.iterator();
                while (itr.hasNext()) {
                    PriorityGroup value = (PriorityGroup)itr.next();
                    model.removeRow(value);
                }
                // The drop-down choices are rebuilt first, then any Cos entry that used a removed
                // ID is reset to "15.0".
                updateQosCEEMapComboBoxModel();
                updateQosCEEMapTableDataModel(selectedRows);
            } catch (Exception e) {

            	String message = e.getMessage();
                String title = "Error";
                JOptionPane.showMessageDialog(this, message, title,
                        JOptionPane.ERROR_MESSAGE);
                logger.error("Error encountered in remove {0}", new Object[] { e.getMessage(), "QosDCBMapGroupTable" });
            }
        } else if (ae.getActionCommand().equalsIgnoreCase("ok")) {
            //Perform Input Validation and check errors before doing add/edit
            if (!inputValidation()) {
                // validation failed, nothing to save
                return;
            }
                
            //Set Cursor as 'WAIT_CURSOR'
            Cursor myCursor = getCursor();
            // The wait cursor stays until the save attempt finishes, whether it succeeds or fails;
            // the old cursor is restored afterwards.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
                
            //Stop the Current Editor, if it was active
            if (priorityGroupTable.getCellEditor() != null) {
                // Stops the editor so a bandwidth or status still being typed is written to
                // `group` before it is split into strict and DWRR lists.
                priorityGroupTable.getCellEditor().stopCellEditing();
            }
            if (this.action.equals(EDIT)) {
                //Edit DcbMap
                if (this.flag) {
                    // With flag set, the object edited is domainObj itself, so the detail panel
                    // sees the new values after the refresh below.
                    this.editQosCEEMapObj =
                        this.domainObj;
                }
                try {
                    // Snapshot taken before any setter runs, so getEditCEEMapLogMessage can
                    // compare the old and new values.
                    QosCEEMap oldCEEMap = 
                        copyQosCEEMap(this.editQosCEEMapObj);

                    //setting precedence
                    if (precedenceTextField.getText().trim().length() != 0) {
                        // Precedence is parsed as typed; the document has already limited it to
                        // 1..100 digits. An empty field becomes 1 in edit mode.
                        editQosCEEMapObj.setPrecedence(Integer
                                .parseInt(precedenceTextField.getText()));
                    } else {
                        editQosCEEMapObj.setPrecedence(1);
                    }
                    //populating Priority Trafficsclass Table

                    QosCEEMapTableModel model =
                        (QosCEEMapTableModel)priorityGroupMapTable
                        .getOriginalModel();
                    // Passes the model's own array, which in edit mode is a copy made by
                    // setTableModel, so the snapshot's array stays unchanged.
                    editQosCEEMapObj.setPtPgid(model.getPgpid());
                    // Rebuilds strictGroup and dwrrGroup from `group`; it must run before the two
                    // setters below read them.
                    getStrictPriorityGroups();
                    editQosCEEMapObj.setStrictPriorityGroupTable(strictGroup);
                    editQosCEEMapObj.setDwrrPriorityGroupTable(dwrrGroup);
                    Iterator itr = this.removedGroups.iterator();
                    Set oldRemovedGroups = new HashSet();
                    // IDs present now. A group that was removed and then added again is not
                    // reported as removed.
                    List oldGroupIDs = Arrays.asList(getPriorityGroupIds(group));
                    while (itr.hasNext()) {
                        PriorityGroup temp = (PriorityGroup)itr.next();
                        // Only groups that were DWRR when the dialog opened and are absent now are
                        // reported. For example, opening with DWRR 0 and 1 and removing 1 reports
                        // "1"; removing 1 and then pressing Add re-creates "1", and nothing is
                        // reported.
                        if (this.oldDwrrPgIds.contains(temp.getGroupID())) {
                            if (!oldGroupIDs.contains(temp.getGroupID())) {
                                oldRemovedGroups.add(temp.getGroupID());
                            }
                        }
                    }
                    String[] removedPGIds =
                        new String[oldRemovedGroups.size()];
                    int count = 0;

                    Object[] temp = oldRemovedGroups.toArray();
                    for (int i = 0, size = temp.length; i < size; i++) {
                        removedPGIds[count] = temp[i].toString();
                        count++;
                    }

                    this.editQosCEEMapObj.setRemovedPGList(removedPGIds);

                    // Saves the changed map; a DaoException is shown to the user and logged, and
                    // the dialog still goes on to refresh the tables and close.
                    CEEController.getCEEController().updateCEEMap(
                            editQosCEEMapObj);

                    // The log entry is written only if the diff text is not empty, which
                    // showLogMsg checks.
                    showLogMsg(getEditCEEMapLogMessage(oldCEEMap),
                            "Modified", editQosCEEMapObj.getMapName());
                } catch (DaoException db) {
                    String message = db.getMessage();
                    String title = "Error";
                    // Replacing '.' with '.\n' to display the message in several lines.
                    message = message.replace(".", ".\n");
                    JOptionPane.showMessageDialog(this, message,
                            title, JOptionPane.ERROR_MESSAGE);
                    this.mainPanel.showError(message);
                    logger.error("Error encountered in Edit{0}", new Object[] { "DCB Map", db.getMessage() });
                }
            } else {
                QosCEEMapImpl ceeMap = new QosCEEMapImpl();
                ceeMap.setMapName(nameTextField.getText());
                // In add mode an empty precedence is left unset; getAddCEEMapLogMessage then shows
                // a zero precedence as 1.
                if (precedenceTextField.getText().trim().length() != 0) {
                    ceeMap.setPrecedence(Integer.parseInt(precedenceTextField
                            .getText()));
                }
                //  populating Priority Trafficsclass Table
                QosCEEMapTableModel model =
                    (QosCEEMapTableModel)priorityGroupMapTable
                    .getOriginalModel();
                // In add mode this is the model's own array, starting from the default list or
                // whatever the user picked in the Cos table.
                ceeMap.setPtPgid(model.getPgpid());
                getStrictPriorityGroups();

                ceeMap.setStrictPriorityGroupTable(strictGroup);
                ceeMap.setDwrrPriorityGroupTable(dwrrGroup);
                try {
                    // Creates the new map; on DaoException the message is split into lines as in
                    // edit mode and shown in both the dialog and the main panel.
                    CEEController.getCEEController().createCEEMap(ceeMap);
                    showLogMsg(getAddCEEMapLogMessage(ceeMap), "Added", ceeMap.getMapName());
                } catch (DaoException db) {
                    String message = db.getMessage().trim();
                    String title = "Error";
                    // Replacing '.' with '.\n' to display the message in several lines.
                    message = message.replace(".", ".\n");
                    JOptionPane.showMessageDialog(this, message,
                            title, JOptionPane.ERROR_MESSAGE);
                    this.mainPanel.showError(message);
                    logger.error("Error encountered in Add{0}", new Object[] { "DCB Map", db.getMessage() });
                }
            }
            //Reset the Cursor
            setCursor(myCursor);

            QosCEETableModel qosTableModel =
                (QosCEETableModel)ceeTable.getOriginalModel();

            try {
                // With flag set, the detail panel's property table is refilled with name and
                // precedence, and both detail tables are told their data changed.
                if (this.flag) {
                    QosCEEMapDetailPanel.QosCEEMapTableModel tableModel =
                        (QosCEEMapDetailPanel.QosCEEMapTableModel)mapTable.getOriginalModel();
                    QosCEEMapDetailPanel.QosCEEMapGroupTableModel tableModel1 =
                        (QosCEEMapDetailPanel.QosCEEMapGroupTableModel)mapGroupTable.getOriginalModel();

                    generalMapTable.getPropertyModel();

                    this.editQosCEEMapObj = this.domainObj;
                    List tempList1 =
                        getCEEMap(this.editQosCEEMapObj);

                    generalMapTable.updateData(tempList1.toArray());

                    tableModel.fireModelchanged();
                    tableModel1.fireModelchanged();
                }
                // The caller's main table is refreshed in both modes, and the shared saveConfig
                // flag is raised after OK.
                qosTableModel.fireModelchanged();
                QosCEEMapTablePanel.saveConfig = true;
            } catch (Exception ex) {
                String message = ex.getMessage();
                String title = "Error";
                // Replacing '.' with '.\n' to display the message in several lines.
                message = message.replace(".", ".\n");
                JOptionPane.showMessageDialog(this, message, title,
                        JOptionPane.ERROR_MESSAGE);
                logger.error("Error encountered in Add{0}", new Object[] { "DCB Map", ex.getMessage() });
            }
            // The dialog is disposed after OK whether or not the save succeeded.
            dispose();
        } else if (ae.getActionCommand().equalsIgnoreCase("cancel")) {
            // Cancel only hides the dialog and discards no state; nothing is saved.
            setVisible(false);
        }
    }

    /**
     * Copies name, precedence, Cos map and both group lists into a new QosCEEMapImpl. The OK path
     * later gives the edited map new lists and the model's array, so this copy keeps the old
     * values for comparison.
     */
    private QosCEEMap copyQosCEEMap(QosCEEMap tempMapObj) {
        QosCEEMap deepCopyMap = new QosCEEMapImpl();

        deepCopyMap.setMapName(tempMapObj.getMapName());
        deepCopyMap.setPrecedence(tempMapObj.getPrecedence());
        deepCopyMap.setPtPgid(tempMapObj.getPtPgid());
        deepCopyMap.setStrictPriorityGroupTable(tempMapObj
                .getStrictPriorityGroupTable());
        deepCopyMap.setDwrrPriorityGroupTable(tempMapObj
                .getDwrrPriorityGroupTable());
        return deepCopyMap;
    }
    /**
     * Gets the adds the cee map log message.
     * 
     * @param ceeMap the cee map
     * 
     * @return String  
     */
    public String getAddCEEMapLogMessage(QosCEEMap ceeMap) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Name").append(' ').append(':')
                .append(ceeMap.getMapName()).append('\n');
        // A precedence of 0, which add mode leaves when the field is empty, is logged as 1.
        buffer.append("Precedence").append(' ').append(
                ':').append(
                (ceeMap.getPrecedence() == 0) ? "1" : ceeMap.getPrecedence())
                .append('\n');
        // One line per Cos, numbered by its array index, for example "Priority Group ID :15.0 for
        // Cos 7".
        String tempPriorityTrafficClass[] = ceeMap.getPtPgid();
        for (int i = 0; i < tempPriorityTrafficClass.length; i++) {

            buffer.append("Priority Group ID").append(' ')
                    .append(':').append(tempPriorityTrafficClass[i]).append(
                            ' ').append("for").append(' ').append(
                            "Cos").append(' ').append(i).append(
                            '\n');
        }

        ArrayList dwrrArray = ceeMap.getDwrrPriorityGroupTable();
        Iterator dwrrIterator = dwrrArray.iterator();
        while (dwrrIterator.hasNext()) {
            String tempValue = (String)dwrrIterator.next();
            // DWRR entries have three ';'-separated parts: id, bandwidth, status. For example
            // "2;40;1" logs "BandWidth : 40 and Priority Flow Control Status : Enabled for
            // Priority Group ID : 2".
            StringTokenizer dwrr = new StringTokenizer(tempValue, ";");

            String pgID = dwrr.nextToken();
            String bWidth = dwrr.nextToken();
            String pfcStatus = dwrr.nextToken();
            buffer.append("BandWidth").append(' ').append(
                    ':').append(' ').append(bWidth).append(' ')
                    .append("and").append(' ');

            buffer.append("Priority Flow Control Status").append(' ').append(
                    ':').append(' ').append(
                    (pfcStatus.equals("1")) ? "Enabled" : "Disabled").append(
                    ' ').append("for").append(' ');
            buffer.append("Priority Group ID").append(' ')
                    .append(':').append(' ').append(pgID).append(
                            '\n');

        }

        ArrayList strictArray = ceeMap.getStrictPriorityGroupTable();
        Iterator strictIterator = strictArray.iterator();
        while (strictIterator.hasNext()) {
            String tempValue = (String)strictIterator.next();
            // Strict entries have only id and status, so their bandwidth is always logged as 0.
            StringTokenizer strict = new StringTokenizer(tempValue, ";");

            String pgID = strict.nextToken();
            String pfcStatus = strict.nextToken();
            buffer.append("BandWidth").append(' ').append(
                    ':').append(' ').append("0").append(' ')
                    .append("and").append(' ');

            buffer.append("Priority Flow Control Status").append(' ').append(
                    ':').append(' ').append(
                    (pfcStatus.equals("1")) ? "Enabled" : "Disabled").append(
                    ' ').append("for").append(' ');
            buffer.append("Priority Group ID").append(' ')
                    .append(':').append(' ').append(pgID).append(
                            '\n');
        }
        return buffer.toString();
    }
    /**
     * Gets the edits the cee map log message.
     * 
     * @param oldCEEMap the old cee map
     * 
     * @return String  
     */
    public String getEditCEEMapLogMessage(QosCEEMap oldCEEMap) {

        StringBuffer editCEEMapBuffer = new StringBuffer();

        // Compares the edited map with the snapshot from copyQosCEEMap and writes one "Changed ...
        // From ... To ..." line for each difference; unchanged fields add nothing.
        if (this.editQosCEEMapObj.getPrecedence() != oldCEEMap.getPrecedence()) {
            editCEEMapBuffer.append("Changed").append(' ');

            editCEEMapBuffer.append("Precedence").append(' ');
            editCEEMapBuffer.append("From").append(' ').append(
                    oldCEEMap.getPrecedence());
            editCEEMapBuffer.append(' ').append("To").append(' ')
                    .append(this.editQosCEEMapObj.getPrecedence()).append(
                            '\n');
        }
        // Names are compared ignoring case, so a change only in letter case is not logged.
        if (!this.editQosCEEMapObj.getMapName().equalsIgnoreCase(oldCEEMap.getMapName())) {
            editCEEMapBuffer.append("Changed").append(' ');

            editCEEMapBuffer.append("Name").append(' ');
            editCEEMapBuffer.append("From").append(' ').append(
                    oldCEEMap.getMapName());
            editCEEMapBuffer.append(' ').append("To").append(' ')
                    .append(this.editQosCEEMapObj.getMapName()).append('\n');
        }
        //Priority Traffic class to priority Group map
        String[] priorityArray = this.editQosCEEMapObj.getPtPgid();
        String[] oldPriorityArray = oldCEEMap.getPtPgid();

        // Entries are compared by Cos index, and the old array is read at each index of the new
        // one. For example, old "15.0" and new "3" at index 2 logs "Changed Priority Group ID From
        // 15.0 To 3 for Cos 2".
        for (int i = 0; i < priorityArray.length; i++) {
            if (!priorityArray[i]
                    .equalsIgnoreCase(oldPriorityArray[i])) {
                editCEEMapBuffer.append("Changed").append(' ');
                editCEEMapBuffer.append("Priority Group ID")
                        .append(' ');
                editCEEMapBuffer.append("From").append(' ').append(
                        oldPriorityArray[i]);
                editCEEMapBuffer.append(' ').append("To").append(
                        ' ').append(priorityArray[i])
                        .append(' ').append("for").append(
                              ' ').append("Cos").append(
                              ' ').append(i).append('\n');
            }
        }

        
        
        // Added and removed groups come from the same helper with the maps swapped: groups only in
        // the new map are "Added", groups only in the old map are "Removed".
        String added=getPriorityGroupAddedOrRemoved(
                "Added", this.editQosCEEMapObj,oldCEEMap);
        String removed=getPriorityGroupAddedOrRemoved(
                "Removed", oldCEEMap,this.editQosCEEMapObj);
        if(added!=null && added.length()>0){
            editCEEMapBuffer.append(added);
        }
        if(removed!=null && removed.length()>0){
            editCEEMapBuffer.append(removed);
        }
          
        
        String newpgid;
        String oldpgid;
        String newBandWidth;
        String oldBandWidth;
        String newPfc;
        String oldPfC;

        // build new DWRR  entries
        List newDwrrList=this.editQosCEEMapObj.getDwrrPriorityGroupTable();
        // Every new DWRR entry is compared with every old one. Only pairs with the same ID
        // (ignoring case) are checked for bandwidth and status changes; new IDs were already
        // reported as added.
        Iterator newDwrrItr=newDwrrList.iterator();
        String newDwrrValue;        
        while(newDwrrItr.hasNext()){
            newDwrrValue = (String) newDwrrItr.next();
            StringTokenizer tnew = new StringTokenizer(newDwrrValue, ";");
            newpgid = tnew.nextToken();
            newBandWidth = tnew.nextToken();
            newPfc = tnew.nextToken();
            List oldDwrrList=oldCEEMap.getDwrrPriorityGroupTable();
            Iterator oldDwrrItr=oldDwrrList.iterator();
            String oldDwrrValue;
            while(oldDwrrItr.hasNext()){
                oldDwrrValue = (String)oldDwrrItr.next();
                StringTokenizer told = new StringTokenizer(oldDwrrValue, ";");
                oldpgid = told.nextToken();
                oldBandWidth = told.nextToken();
                oldPfC = told.nextToken();
                // check band width
                if (newpgid.equalsIgnoreCase(oldpgid)
                        && (!newBandWidth.equalsIgnoreCase(oldBandWidth))) {
                    editCEEMapBuffer.append("Changed").append(' ');
                    editCEEMapBuffer.append("BandWidth")
                            .append(' ');
                    editCEEMapBuffer.append("From").append(' ').append(
                            oldBandWidth);
                    editCEEMapBuffer.append(' ').append("To").append(
                            ' ').append(newBandWidth).append(' ')
                            .append("for").append(' ');
                    editCEEMapBuffer.append("Priority Group ID")
                            .append(' ').append(':').append(
                                    ' ').append(newpgid).append('\n');
                }
                // check pfc
                if (newpgid.equalsIgnoreCase(oldpgid)
                        && (!newPfc.equalsIgnoreCase(oldPfC))) {
                    editCEEMapBuffer.append("Changed").append(' ');
                    editCEEMapBuffer.append("Priority Flow Control Status").append(
                            ' ');
                    editCEEMapBuffer.append("From").append(' ').append(
                            ((oldPfC.equals("1")) ? "Enabled" : "Disabled"));
                    editCEEMapBuffer.append(' ').append("To").append(
                            ' ').append(
                            (newPfc.equals("1")) ? "Enabled" : "Disabled")
                            .append(' ').append("for").append(
                                    ' ');
                    editCEEMapBuffer.append("Priority Group ID")
                            .append(' ').append(':').append(
                                    ' ').append(newpgid).append('\n');
                }
            }

        }
        
        // build new Strict  entries
        List newStrictList=this.editQosCEEMapObj.getStrictPriorityGroupTable();
        Iterator newStrictItr=newStrictList.iterator();
        String newStrictValue;        
        while(newStrictItr.hasNext()){
            newStrictValue = (String) newStrictItr.next();
            // Strict entries carry no bandwidth, so only their status is compared for matching
            // IDs.
            StringTokenizer tnew = new StringTokenizer(newStrictValue, ";");
            newpgid = tnew.nextToken();
            newPfc = tnew.nextToken();
            List oldStrictList=oldCEEMap.getStrictPriorityGroupTable();
            Iterator oldStrictItr=oldStrictList.iterator();
            String oldStrictValue;
            while(oldStrictItr.hasNext()){
                oldStrictValue = (String)oldStrictItr.next();
                StringTokenizer told = new StringTokenizer(oldStrictValue, ";");
                oldpgid = told.nextToken();
                oldPfC = told.nextToken();
               
                // check pfc
                if (newpgid.equalsIgnoreCase(oldpgid)
                        && (!newPfc.equalsIgnoreCase(oldPfC))) {
                    editCEEMapBuffer.append("Changed").append(' ');
                    editCEEMapBuffer.append("Priority Flow Control Status").append(
                            ' ');
                    editCEEMapBuffer.append("From").append(' ').append(
                            ((oldPfC.equals("1")) ? "Enabled" : "Disabled"));
                    editCEEMapBuffer.append(' ').append("To").append(
                            ' ').append(
                            (newPfc.equals("1")) ? "Enabled" : "Disabled")
                            .append(' ').append("for").append(
                                    ' ');
                    editCEEMapBuffer.append("Priority Group ID")
	                        .append(' ').append(':').append(
	                                ' ').append(newpgid).append('\n');
                }
            }
        }
        // Returns an empty string when nothing differs, which makes showLogMsg write nothing.
        return editCEEMapBuffer.toString();
    }
    /**
     * Gets the DWRR priority groups of ceemap1 that are not in ceemap2.
     * 
     * @param type the type
     * @param ceemap1 the ceemap1
     * @param ceemap2 the ceemap2
     * 
     * @return String  
     */
    public String getPriorityGroupAddedOrRemoved(String type,QosCEEMap ceemap1, QosCEEMap ceemap2){
        // Reads only the DWRR lists, so strict groups are never reported as added or removed.
        boolean flag=false;

        StringBuffer logBuffer=new StringBuffer();

 
        List newDwrrList=ceemap1.getDwrrPriorityGroupTable();
        Iterator newDwrrItr=newDwrrList.iterator();
        while(newDwrrItr.hasNext()){
            // Each entry starts as not found and is cleared if its ID (ignoring case) is in
            // ceemap2's DWRR list. For example, with ceemap1 DWRR {0,3} and ceemap2 {0}, only
            // group 3 is written.
            flag=true;
            String newDwrrValue = (String) newDwrrItr.next();
            StringTokenizer tnew = new StringTokenizer(newDwrrValue, ";");
            String newpgid = tnew.nextToken();
            String newBandWidth = tnew.nextToken();
            String newPfC = tnew.nextToken();
            List oldDwrrList=ceemap2.getDwrrPriorityGroupTable();
            Iterator oldDwrrItr=oldDwrrList.iterator();
            String oldDwrrValue;
            while(oldDwrrItr.hasNext()){
                oldDwrrValue = (String)oldDwrrItr.next();
                StringTokenizer told = new StringTokenizer(oldDwrrValue, ";");
                String oldpgid = told.nextToken();
                if (newpgid.equalsIgnoreCase(oldpgid)) {
                    flag=false;
                    break;
                }      
            }
            if(flag){
                logBuffer.append(type).append(' ');
                logBuffer.append("BandWidth").append(
                        ' ').append(':').append(' ').append(
                        newBandWidth).append(' ').append("and").append(
                        ' ');
                logBuffer.append("Priority Flow Control Status").append(' ')
                        .append(':').append(' ').append(
                                (newPfC.equals("1")) ? "Enabled" : "Disabled")
                        .append(' ').append("for").append(' ');

                logBuffer.append("Priority Group ID").append(
                        ' ').append(':').append(' ').append(
                        newpgid).append('\n');
                
                
            }
        }
        
        return logBuffer.toString();
    }
    /**
     * Show log msg.
     * 
     * @param logMsg the log msg
     * @param action the action
     * @param profileName the profile name
     */
    public void showLogMsg(String logMsg, String action, String profileName) {
        // Null or empty text adds no log entry, so an edit that changed nothing leaves the log
        // unchanged.
        if (logMsg != null && logMsg.length() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("--------------------------------------------------------------\n");
            buffer.append("Changes to ").append(
                      "DCB Map").append(' ')
                  .append('\n').append('\n');
            // The action word ("Added" or "Modified") and the map name head the entry, followed by
            // the change lines between two separator lines.
            buffer.append(action).append(' ').append("DCB Map");
            buffer.append(' ').append(':').append(profileName).append('\n');
            buffer.append(logMsg);
            buffer.append("--------------------------------------------------------------\n");
            this.mainPanel.addLog(buffer.toString());
        }
  }
    /**
     * Builds the label/value rows used to refill the detail panel's property table after an edit;
     * a null name is shown as empty.
     */
    private List<Object[]> getCEEMap(QosCEEMap ceemap) {
        List tempList =
            new ArrayList();

        ceemap.getMapName();
        tempList.add(new Object[] { "Name",
                (ceemap.getMapName() != null) ? ceemap.getMapName() : "" });
        tempList.add(new Object[] { "Precedence",
                (String.valueOf(ceemap.getPrecedence()) != null) ? ceemap
                        .getPrecedence() : "" });

        return tempList;
    }

    /**
     * Adds the table selection listener.
     *
     * @param listener the listener
     */
    private void addTableSelectionListener(ListSelectionListener listener) {
        // Adds the given listener to the selection models of both tables.
        this.priorityGroupMapTable.getSelectionModel().addListSelectionListener(
                listener);
        this.priorityGroupTable.getSelectionModel().addListSelectionListener(
                listener);
    }

    /**
     * This inner class is for handling selections in the PriorityGroupTable.
     * @see ListSelectionListener
     */

    public class PriorityGroupTableSelectionListener implements ListSelectionListener {

        /**
         * value changed.
         *
         * @param lse the lse
         */
        public void valueChanged(ListSelectionEvent lse) {
            // Selected row numbers are passed to the model behind the table's sorter.
            int[] rows = priorityGroupTable.getSelectedRows();
            List tempMap = new ArrayList();
            QosCEEMapGroupTableModel tableSorter = (QosCEEMapGroupTableModel) priorityGroupTable.getTableSorter().getTableModel();
            for (int i = 0; i < rows.length; i++) {
                // Asking for the column equal to the column count (3) reaches the default case of
                // getValueForColumn, which returns the whole PriorityGroup.
                PriorityGroup temp = (PriorityGroup)tableSorter.getValueAt(rows[i], tableSorter.getColumnCount());
                    if(!temp.getGroupID().startsWith("15"))
                        tempMap.add(temp);
            }
            
            // Same Add rule as in actionPerformed: Add is enabled only while index 7 of `group`
            // still holds a group whose ID starts with "15".
            if (((PriorityGroup)group.get(7)).getGroupID().startsWith("15"))
                addButton.setEnabled(true);
            else
                addButton.setEnabled(false);
            // Remove is enabled only if some selected row is not a group whose ID starts with
            // "15"; selecting only strict rows keeps it disabled.
            if (tempMap.size() > 0)
                removeButton.setEnabled(true);
            else
                removeButton.setEnabled(false);

        }

    }

    /**
	 * Handles the OK button: validates the input and closes the dialog.
     *
     * @throws Exception the exception
     */
    protected void okButtonHandler() throws Exception {
        if (inputValidation()) {
            //Set Cursor as 'WAIT_CURSOR'
            Cursor myCursor = getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            if (this.action.equals(EDIT)) {
            }

            //Reset the Cursor
            setCursor(myCursor);

            dispose();
        }
    }

    /**
	 * Handles the Cancel button by hiding the dialog.
     *
     * @throws Exception the exception
     */
    protected void cancelButtonHandler() throws Exception {
        // Hides the dialog without disposing it, the same as the cancel branch in actionPerformed.
        setVisible(false);
    }

    /**
     * This method sets location.
     */
    private void setLocation() {
        // With a parent, the dialog is centred over it. Without one it is centred on the screen
        // and moved 230 px right and 10 px down. For a 1920x1080 screen and a 534x700 dialog: x =
        // 10 + (960 - 267) + 220 = 923, y = 10 + (540 - 350) = 200.
        if (this.parent != null) {
            setLocationRelativeTo(this.parent);
        } else {
            Dimension d = getToolkit().getScreenSize();
            Point p1 = new Point(10, 10);
            Dimension d1 = getSize();
            setLocation(p1.x + (d.width / 2 - d1.width / 2) + 220,
                    p1.y + (d.height / 2 - d1.height / 2));
        }
    }
    /**
     * This method validates the input fields.
     *
     * @return boolean  
     */
    private boolean inputValidation () {
        boolean valid = true;

        // Edit mode skips all checks, because the name field is locked and the precedence document
        // already limits the input.
        if (this.action.equals(EDIT)) {
            return valid;
        }
        StringBuffer ErrorMsg = new StringBuffer();
        ErrorMsg.append("<html><font color=blue><TABLE>");
        // Name of the Map field is Empty
        if (nameTextField.getText().equals("")) {
            ErrorMsg
                    .append(
                            "<tr><td><b> Please enter Map Name.</td></tr>");
            valid = false;
        }
        // The HTML table is shown only when a check failed; the caller then returns without
        // saving.
        if (!valid) {
            String message = ErrorMsg.toString();
            String title = "Error";
            JOptionPane.showMessageDialog(this, message, title,
                    JOptionPane.ERROR_MESSAGE);
        }

        return valid;
    }

    /**
     * This method returns a GridBagConstraints object filled
     * with the given value.
     *
     * @param x the x
     * @param y the y
     * @param w the w
     * @param h the h
     * 
     * @return a GridBagConstraints object filled with the given
     * parameter values.
     */
    private GridBagConstraints getGC(int x, int y, int w, int h) {
        // Sets grid position and span on the shared gc; other constraint fields keep whatever
        // earlier calls left in them.
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = w;
        gc.gridheight = h;

        return gc;
    }
    /**
     * Creates the priority group.
     * 
     * @param mapValue the map value
     */
    public void createPriorityGroup(QosCEEMap mapValue) {
        List dwrrTemp = new ArrayList();
        PriorityGroup pg = null;
        String temp = null;
        this.group = new ArrayList();
        int count = 0;
        // With no map to edit, eight default groups "15.0" to "15.7" are created with empty
        // bandwidth and status "0"; these are the strict groups that cannot be removed.
        if (mapValue == null) {
            for (int i = 0; i < 8; i++) {
                pg = new PriorityGroup("15." + i, "", "0");
                group.add(pg);
            }
        } else {
            // DWRR entries are parsed as "id;bandwidth;status" and added first; each ID is also
            // recorded so OK can tell which original groups were later removed.
            Iterator dwrrItr = mapValue.getDwrrPriorityGroupTable().iterator();
            while (dwrrItr.hasNext()) {
                pg = new PriorityGroup();
                temp = (String) dwrrItr.next();
                StringTokenizer token = new StringTokenizer(temp, ";");
                String s = token.nextToken();
                pg.setGroupID(s);
                pg.setBandWidth(token.nextToken());
                pg.setStatus(token.nextToken());
                group.add(pg);
                this.oldDwrrPgIds.add(s);
            }

            // Strict entries are parsed as "id;status" and added after the DWRR groups; their
            // bandwidth stays null.
            Iterator strictItr = mapValue.getStrictPriorityGroupTable()
                    .iterator();
            while (strictItr.hasNext()) {
                pg = new PriorityGroup();
                temp = (String) strictItr.next();
                StringTokenizer token = new StringTokenizer(temp, ";");
                pg.setGroupID(token.nextToken());
                pg.setStatus(token.nextToken());
                group.add(pg);
            }
        }
    }
    /**
     * Splits the priority groups into the strict and DWRR lists.
     */
    public void getStrictPriorityGroups() {
        // Both lists are replaced on every call, so calling it again after more edits gives a
        // fresh split of the current `group`.
        strictGroup = new ArrayList();
        this.dwrrGroup = new ArrayList();
        PriorityGroup pg = new PriorityGroup();
        Iterator itr = group.iterator();
        while (itr.hasNext()) {
            pg = (PriorityGroup)itr.next();
            // The ID prefix alone decides the kind: IDs starting with "15" become strict
            // "id;status" strings.
            if (pg.getGroupID().startsWith("15")) {
                strictGroup.add(pg.getGroupID() + ";" + pg.status);
            } else {
                // A DWRR group with empty bandwidth is saved with bandwidth "1". For example,
                // group "3" with bandwidth "" and status "1" becomes "3;1;1".
                String bandwidth = "1";
                if (pg.getBandWidth().length() > 0)
                    bandwidth = pg.getBandWidth();

                dwrrGroup.add(pg.getGroupID() + ";" + bandwidth + ";"
                        + pg.status);
            }
        }
    }

    /**
     * Opens the dialog in edit mode for testing.
     * 
     * @param args the args
     */

    public static void main(String[] args) {
        try {
            new QosCEEMapAddEditDialog(null, "Edit", new JFrame(),
                    null, false, null, null, null, null, null);
        } catch (Exception ex) {
            logger.error("Failed at main", ex);
        }
    }

    /**
     * The Class QosCEEMapComboBoxRenderer.
     */
    public class QosCEEMapComboBoxRenderer extends JComboBox implements TableCellRenderer {
      /**
       * Instantiates a new qos ceemap combo box renderer.
       * 
       * @param items the items
       */
       public QosCEEMapComboBoxRenderer(String[] items) {
        super(items);
      }

      /**
       * Gets the table cell renderer component.
       * 
       * @param table the table
       * @param value the value
       * @param isSelected the is selected
       * @param hasFocus the has focus
       * @param row the row
       * @param column the column
       * 
       * @return Component  
       */
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, 
          boolean hasFocus, int row, int column) {
        // The combo box itself is the rendered cell; it takes the table's selection colours when
        // selected and its normal colours otherwise.
        if (isSelected) {
          setForeground(table.getSelectionForeground());
          super.setBackground(table.getSelectionBackground());
        } else {
          setForeground(table.getForeground());
          setBackground(table.getBackground());
        }
          
        // Select the current value
        setSelectedItem(value);
        return this;
        
      }
    }

  /**
   * The Class QosCEEMapComboBoxEditor.
   */
  public class QosCEEMapComboBoxEditor extends DefaultCellEditor {
    
    /**
     * Instantiates a new qos ceemap combo box editor.
     * 
     * @param items the items
     */
    public QosCEEMapComboBoxEditor(String[] items) {
      // Each editor wraps its own JComboBox built from the given items, so the choices are fixed
      // until updateQosCEEMapComboBoxModel installs a new editor.
      super(new JComboBox(items));
    }
  }
    /**
     * The Class QosCEEMapComboBoxRenderer1.
     */
    public class QosCEEMapComboBoxRenderer1 extends JComboBox implements TableCellRenderer {
      /**
       * Instantiates a new qos ceemap combo box renderer1.
       * 
       * @param items the items
       */
       public QosCEEMapComboBoxRenderer1(String[] items) {
        super(items);
      }

      /**
       * Gets the table cell renderer component.
       * 
       * @param table the table
       * @param value the value
       * @param isSelected the is selected
       * @param hasFocus the has focus
       * @param row the row
       * @param column the column
       * 
       * @return Component  
       */
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, 
          boolean hasFocus, int row, int column) {
        if (isSelected) {
          setForeground(table.getSelectionForeground());
          super.setBackground(table.getSelectionBackground());
        } else {
          setForeground(table.getForeground());
          setBackground(table.getBackground());
        }
          
        // Select the current value
        setSelectedItem(value.toString());
        return this;
        
      }
    }

  /**
   * The Class QosCEEMapComboBoxEditor1.
   */
  public class QosCEEMapComboBoxEditor1 extends DefaultCellEditor {
    
    /**
     * Instantiates a new qos ceemap combo box editor1.
     * 
     * @param items the items
     */
    public QosCEEMapComboBoxEditor1(String[] items) {
      // Edits the flow-control column with a JComboBox of the given items; the chosen text goes to
      // the model's setValueAt, which converts it to "1"/"0".
      super(new JComboBox(items));
    }
  }

    /**
     * The Class QosCEEMapTextFieldRenderer.
     */
    public class QosCEEMapTextFieldRenderer extends JTextField implements TableCellRenderer {

        /**
         * Instantiates a new qos ceemap text field renderer.
         * 
         * @param value the value
         */
        public QosCEEMapTextFieldRenderer(String value) {
            super(value);

            // An empty border makes the text field look like a plain cell instead of an input box.
            this.setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * Gets the table cell renderer component.
         * 
         * @param table the table
         * @param value the value
         * @param isSelected the is selected
         * @param hasFocus the has focus
         * @param row the row
         * @param column the column
         * 
         * @return the table cell renderer component
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Strict groups show no bandwidth
            if (!((PriorityGroup)group.get(row)).getGroupID().startsWith("15"))
                setText((String)value);
            else
                setText("");
            return this;
        }
    }

    /**
     * The Class QosCEEMapTextFieldEditor.
     */
    public class QosCEEMapTextFieldEditor extends DefaultCellEditor {

        /**
         * Instantiates a new qos ceemap text field editor.
         * 
         * @param tf the tf
         */
        public QosCEEMapTextFieldEditor(BTextField tf) {
            // Wraps the validating BTextField so the bandwidth rules apply while a cell is being
            // edited.
            super(tf);
        }

    }
    /**
     * Gets the selected map.
     * 
     * @return List  
     * 
     * @throws Exception the exception
     */
    public List getSelectedMap() throws Exception {
        List tempMap = new ArrayList();
        int rows[] = priorityGroupTable.getSelectedRows();
        // Rows are read through the sorter's model, and the PriorityGroup objects are fetched with
        // the column-count trick used by the selection listener.
        QosCEEMapGroupTableModel model = (QosCEEMapGroupTableModel)priorityGroupTable
        		.getTableSorter().getTableModel();
        for (int i = 0; i < rows.length; i++) {
            PriorityGroup temp = (PriorityGroup)model.getValueAt(rows[i], model
            		.getColumnCount());
           
            // Groups whose IDs start with "15" are left out, so Remove can only take out DWRR
            // groups.
            if (!temp.getGroupID().startsWith("15"))
                tempMap.add(temp);

        }
        return tempMap;
    }

    /**
     * The Class PriorityGroup.
     */
    private class PriorityGroup {

        /**
         * The group ID; IDs starting with "15" mark strict groups throughout the dialog.
         */
        private String groupID;

        /**
         * Bandwidth as text; null for strict groups loaded from an existing map, empty for the
         * defaults and "1" for rows made by addRow.
         */
        private String bandWidth;

        /**
         * Flow-control status, "1" for enabled and "0" otherwise.
         */
        private String status;

        /**
         * Instantiates a new priority group.
         */
        public PriorityGroup() {

        }

        /**
         * Instantiates a new priority group.
         * 
         * @param groupID the group id
         * @param bandWidth the band width
         * @param status the status
         */
        public PriorityGroup(String groupID, String bandWidth, String status) {
            this.bandWidth = bandWidth;
            this.groupID = groupID;
            this.status = status;
        }

        /**
         * @return the groupID
         */
        public String getGroupID() {
            return groupID;
        }

        /**
         * @param groupID the groupID to set
         */
        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        /**
         * @return the bandWidth
         */
        public String getBandWidth() {
            return bandWidth;
        }

        /**
         * @param bandWidth the bandWidth to set
         */
        public void setBandWidth(String bandWidth) {
            this.bandWidth = bandWidth;
        }

        /**
         * @return the status
         */
        public String getStatus() {
            return status;
        }

        /**
         * @param status the status to set
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            // Formats as "[id;bandwidth;status]", for example "[2;40;1]".
            sb.append("[").append(this.groupID).append(";").append(
                    this.bandWidth).append(";").append(this.status).append("]");
            return sb.toString();
        }

        /* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
        public boolean equals(Object obj) {
            // Two groups are equal when their IDs match exactly. group.contains in addRow and
            // group.remove in removeRow rely on this to find a group by ID alone.
            if (obj instanceof PriorityGroup) {
                if (((PriorityGroup)obj).getGroupID().equals(this.groupID)) {
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * The Class QosCEEMapTable.
     */
    private class QosCEEMapTable extends BSortedTable{

        /**
         * Instantiates a new qos ceemap table.
         * 
         * @param tabModel the tab model
         */
        public QosCEEMapTable(TableModel tabModel) {
            super(tabModel,0,1, true,true);
        }

        /* (non-Javadoc)
		 * Is cell Editable
		 */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the Priority Group ID column can be edited; the Cos column is fixed.
            if (getColumnName(columnIndex).equals("Priority Group ID"))
                return true;
            else
                return false;

        }
    }
    /**
     * The Class QosCEEMapTableModel.
     */
    private class QosCEEMapTableModel extends AbstractTableModel {

        /**
         * Two columns: Cos, whose value is the row index 0-7, and the priority group ID chosen for
         * that Cos.
         */
        private List<String> colHeaders = new ArrayList<String>();

        private final String COS = "Cos";

        private final String TRAFFICCLASS = "Priority Group ID";

        /**
         * One group ID per Cos, indexed by row. getPgpid hands out this same array, so writes
         * through it change the table directly.
         */
        private String[] dataModel = null;

        /**
         * Instantiates a new qos ceemap table model.
         * 
         * @throws Exception the exception
         */
        public QosCEEMapTableModel() throws Exception {
            super();

            setColHeaders();

            setModel();

        }

        /**
		 * Set the column headers for the
         * QosCEEMapTable instance.
         * 
         */
        private void setColHeaders() {
            colHeaders.add(COS);
            colHeaders.add(TRAFFICCLASS);
        }

        /**
         * Sets the model.
         */
        public void setModel() {
            try {
                // In add mode each Cos starts on an ID from this fixed list; setTableModel
                // replaces it in edit mode.
                if (dataModel == null) {
                    dataModel =
                        new String[] { "15.6", "15.7", "15.5", "15.4", "15.3", "15.2", "15.1", "15.0" };

                } 
                setTableModel();
            } catch (Exception e) {
                logger.error("Error encountered in setModel ", new Object[] { e.getMessage() });
            }

        }

        /**
         * Sets the table model.
         */
        private void setTableModel() {

            try {
                // In edit mode the map's Cos array is copied, so table edits do not change the
                // edited map until OK calls setPtPgid. editQosCEEMapObj must already be set, which
                // the constructor ensures before building the table.
                if (action.equals(EDIT)) {

                    QosCEEMap rowObj = editQosCEEMapObj;

                    dataModel = new String[rowObj.getPtPgid().length];
                    //Priority Trafficsclass
                    System.arraycopy(rowObj.getPtPgid(), 0, dataModel, 0,
                            rowObj.getPtPgid().length);
                }

                fireTableDataChanged();
            } catch (Exception e) {
                logger.error("Error encountered in setTableModel ", new Object[] { e.getMessage() });
            }

        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
        public int getColumnCount() {
            return colHeaders.size();
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
        public String getColumnName(int columnIndex) {
            return colHeaders.get(columnIndex);
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
        public int getRowCount() {
            // Always eight rows, one per Cos 0-7, whatever the length of dataModel.
            return 8;
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = null;

            switch (columnIndex) {
            case 0:
                // The Cos number shown is just the row index.
                value = rowIndex;
                break;
            case 1:
                    value = dataModel[rowIndex];
                    break;
            }
            return value;
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Stores the chosen ID for the row; only the ID column can be edited, so columnIndex
            // is not checked.
            dataModel[rowIndex] = (String)aValue;

            fireTableChanged(new TableModelEvent(this));
        }


        /**
         * Gets the pgpid.
         * 
         * @return the pgpid
         */
        public String[] getPgpid() {
            return this.dataModel;
        }
    }

    /**
     * The Class QosCEEMapGroupTable.
     */
    private class QosCEEMapGroupTable extends BSortedTable {

        /**
         * Instantiates a new qos ceemap group table.
         * 
         * @param tabModel the tab model
         */
        public QosCEEMapGroupTable(TableModel tabModel) {
        	super(tabModel,0,1,true,true);
        }

        /* (non-Javadoc)
		 * Is cell Editable
		 */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Reads the row's group ID from the ID column and parses it as a number to decide
            // editability.
            int colIndex = this.getColumnModel().getColumnIndex("Priority Group ID");
            String colName = this.getColumnName(columnIndex);
            String str = (String)this.getValueAt(rowIndex, colIndex);
            double groupId = (Double.parseDouble(str));
            // Bandwidth can be edited only when the ID is below 15: "4" can be edited, while
            // "15.3" parses to 15.3 and stays locked. Flow-control status can always be edited,
            // and the ID never can.
            if (colName.equals("Bandwidth") && (groupId < 15))
                return true;
            else if (colName.equals("Priority Flow Control Status"))
                  return true;
            else
                return false;

        }
    }

    /**
     * The Class QosCEEMapGroupTableModel.
     */
    private class QosCEEMapGroupTableModel extends AbstractTableModel {

        private List<String> colHeaders = new ArrayList<String>();

        private final String PGID = "Priority Group ID";

        private final String BANDWIDTH = "Bandwidth";

        private final String PFC = "Priority Flow Control Status";

        private PriorityGroup[] priorityGroups = null;

        /**
         * Instantiates a new qos ceemap group table model.
         * 
         * @throws Exception the exception
         */
        public QosCEEMapGroupTableModel() throws Exception {
            super();

            setColHeaders();

            setModel();

        }

        /**
		 * Set the column headers for the
         * QosCEEMapGroupTable instance.
         */
        private void setColHeaders() {
            colHeaders.add(PGID);
            colHeaders.add(BANDWIDTH);
            colHeaders.add(PFC);
        }

        /**
         * Sets the model.
         */
        public void setModel() {
            setTableModel();

        }

        /**
         * Sets the table model.
         */
        private void setTableModel() {

            try {
                fireTableDataChanged();
            } catch (Exception e) {
                logger.error("Error encountered in setTableModel ", new Object[] { e.getMessage() });
            }

        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */

        public int getColumnCount() {
            return colHeaders.size();
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
        public String getColumnName(int columnIndex) {
            return colHeaders.get(columnIndex);
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
        public int getRowCount() {
            // The row count follows `group`, so Add and Remove change the table just by changing
            // that list.
            return group.size();

        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = null;
            // Rows past the end of `group` return null instead of throwing.
            if (rowIndex < this.getRowCount())
                value = getValueForColumn(group, columnIndex, rowIndex);

            return value;
        }

        /* (non-Javadoc)
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            PriorityGroup pg = ((PriorityGroup)group.get(rowIndex));
            
            // Bandwidth text is stored as entered. Status text "Enable" in any letter case becomes
            // "1"; anything else becomes "0".
            if (columnIndex == 1)
                pg.setBandWidth((String)aValue);
            else if (columnIndex == 2)
                pg.setStatus(((String)aValue).equalsIgnoreCase("Enable") ? "1"
                        : "0");

            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Adds the row.
         */
        public void addRow() {
            int index = group.size();
            PriorityGroup pg = null;
            // Grows only while `group` has at most 15 rows, so the table never has more than 16.
            if (index <= 15) {
                // Tries IDs 0 up to size - 8 and inserts the first unused one at index size - 8,
                // just before the strict groups. For example, with DWRR "0" and "2" plus eight
                // strict groups (size 10), "0" is taken, "1" is free and is inserted at index 2.
                for (int i = 0; i <= index - 8; i++) {
                    pg = new PriorityGroup(new Integer(i).toString(), "1", "0");
                    if (!group.contains(pg)) {
                        group.add(index - 8, pg);
                        break;
                    }

                }
            }
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Removes the row.
         * 
         * @param pg the pg
         */
        public void removeRow(PriorityGroup pg) {
            // Keeps at least eight rows; the group to remove is found by ID through
            // PriorityGroup.equals.
            if (group.size() > 8)
                group.remove(pg);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Gets the value for column.
         * 
         * @param dataModel the data model
         * @param columnIndex the column index
         * @param rowIndex the row index
         * 
         * @return Object  
         */
        private Object getValueForColumn(ArrayList dataModel, int columnIndex,
                int rowIndex) {
            Object obj = null;

            switch (columnIndex) {

            case 0:// PG ID
                obj = ((PriorityGroup)dataModel.get(rowIndex)).getGroupID();
                break;

            case 1:
                obj =
                        ((PriorityGroup)dataModel.get(rowIndex))
                .getBandWidth();
                break;

            case 2:

                // The stored "1"/"0" status is shown as Enable/Disable, matching the combo box
                // items.
                obj = ((PriorityGroup)dataModel.get(rowIndex)).getStatus()
                        .equalsIgnoreCase("1") ? "Enable" : "Disable";
                break;
            default: 
            	// Any other column index returns the whole PriorityGroup; getSelectedMap and the
            	// selection listener use this by passing the column count.
            	obj = (PriorityGroup)dataModel.get(rowIndex);
            }

            return obj;
        }

        
    }

  
}
