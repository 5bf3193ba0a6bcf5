/*
 * A Swing panel that edits area-based alarm actions as two grids of checkboxes, with one row per
 * event type and one column per log type. The upper grid shows the system default actions and
 * cannot be edited; the lower grid holds the custom actions, and a radio pair picks which level is
 * active. setPanelFromDoc loads the valid events, valid logs, per-event action BitSets and the
 * level from an AreaActionConfigDoc. verifyChanges lists custom events or a level that differ from
 * the doc, and setDocFromPanel writes them back. Each grid's model keeps a map from event name to
 * BitSet, and a checkbox edit sets or clears a bit in that stored BitSet. A permission renderer
 * enables or disables the custom grid and the level buttons.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Area Action Config Panel class
 * The panel can be activated in two level.<br>
 * 1. System default. <br>
 * 2. Custom defined. <br>
 * Only the custom defined setting can be modified.
 */
public class AreaActionConfigPanel extends DocPanel implements FabricWatchConstants {
    //--------------- Class members
    /** 
     * Logger to log any messages
     */
    private static Logger logger = WTLoggerFactory.getLogger(AreaActionConfigPanel.class);

    /**
     * getDisplayName and getTip return the first two constants; the two tooltips go on the level
     * labels built in initComponents.
     */
    private static final String DISPLAY_NAME = "Alarm Configuration";
    private static final String DOC_TIP = "Configure area based alarms";
    private static final String DEFAULT_TOOLTIP = "Configuration of System Default Alarms";
    private static final String CUSTOM_TOOLTIP = "Configuration of Custom Defined Alarms";

    //--------------- Data members
    private JRadioButton defaultButton   = new JRadioButton("System Default", true);
    private JRadioButton customButton    = new JRadioButton("Custom Defined");
    /**
     * Only customActions can be edited, and only its BitSets are compared with or written back to
     * the doc.
     */
    private ActionTable  defaultActions;
    private ActionTable  customActions;
    private JPanel       toolBar;
    /**
     * Both renderers are created in initComponents; r_applyButton stays null when getApplyButton
     * returns null, and finalize deactivates whichever exist.
     */
    private UIContextRenderer r_applyButton;
    private UIContextRenderer r_customActions;
    /**
     * Lists the events each grid shows until a doc is loaded: bits 1 to 7 are set below and bit 0
     * stays clear.
     */
    private BitSet defaultListedEvents = new BitSet(8); // Set for max event types
    private BitSet defaultListedLogs;

    {
        // Sets for default event type
        for (int i = 1; i <= 7; i++) {
            // An instance initializer runs before the constructor body, so this set is filled
            // before initComponents builds the grids that read it.
            defaultListedEvents.set(i);
        }
    }

    //--------------- Constructors

    /**
     * Constructor.
     * 
     */
    public AreaActionConfigPanel() {
        // Sets for default log type
        defaultListedLogs = new BitSet(6); // Set for six log types
        // Bit 0 is left clear, so setListedLogs shrinks the first log column to zero width; column
        // 5 is then removed from view anyway.
        for (int i = 1; i <= 5; i++) {
            defaultListedLogs.set(i);
        }

        // Must come after defaultListedLogs is filled, because each ActionTable constructor passes
        // it to setListedLogs.
        initComponents();
    }

    //********************************************************************
    // Private methods
    //********************************************************************
    private void initComponents() {
        // false disables the default grid and paints its body in the header colour, so its
        // checkboxes cannot be toggled.
        defaultActions = new ActionTable(false);
        customActions = new ActionTable(true);


        CollapsiblePanel defaultLayout = new CollapsiblePanel(defaultActions, "Alarms System Default");
        CollapsiblePanel customLayout = new CollapsiblePanel(customActions, "Alarms Custom Defined");        
        
        // Main panel
        JPanel layout = new JPanel(new GridBagLayout());

        // l and r are both zero, so the three add calls below receive first arguments (0,0), (0,1)
        // and (0,2), which stacks the default grid, the custom grid and the level buttons in one
        // column.
        int l = 0;
        int r = 0;
        JLabel collabel = new JLabel("System Default", SwingConstants.LEFT);
        collabel.setToolTipText(DEFAULT_TOOLTIP);
        JLabel rowlabel = new JLabel("Custom Defined", SwingConstants.LEFT);
        rowlabel.setToolTipText(CUSTOM_TOOLTIP);
        layout.add(defaultLayout, AwtUtil.getGBConstraints(l + r, l + 0, 1.0, 1.0, 1, 1,
                new Insets(1, 0, 1, 0), true, true));
        layout.add(customLayout, AwtUtil.getGBConstraints(l + r, l + 1, 1.0, 1.0, 1, 1,
                new Insets(1, 0, 1, 0), true, true));

        // Activate level buttons
        JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The group makes the two radios exclusive; getActivateLevel relies on at most one being
        // selected.
        ButtonGroup g = new ButtonGroup();
        g.add(defaultButton);
        g.add(customButton);
        defaultButton.setToolTipText("Activate Configuration of System Default Alarms");
        customButton.setToolTipText("Activate Configuration of Custom Defined Alarms");
        tmpPanel.add(defaultButton);
        tmpPanel.add(customButton);
        TitledPanel activationPanel = new TitledPanel(tmpPanel, "Activate Level");
        layout.add(activationPanel, AwtUtil.getGBConstraints(l + r, l + 2, 1.0, 0.0, 1, 1,
                new Insets(1, 0, 1, 0), true, true));

        setLayout(new BorderLayout());
        add(layout, BorderLayout.CENTER);
        // createToolBar builds the bar only once and keeps it in the toolBar field.
        JPanel toolBar = createToolBar();
        add(toolBar, BorderLayout.SOUTH);

        // Add a render for customActions
        r_customActions = new AbstractUIContextRenderer(this, "FW_Alarm_Panel") {
            //------r_customActions Methods
            public void addStateChangeListener() {}

            public void removeStateChangeListener() {}

            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() {}

            //----------------------------------------------------------------------------
            // Private methods
            //----------------------------------------------------------------------------
            private void renderView(PermissionType perm) {
                // Any permission other than the three handled below leaves tip empty, and the
                // empty string is still attached to every component.
                String tip = "";

                // Full access re-enables the custom table and level buttons and sets the tooltip.
                if (perm == PermissionType.FullAccess) {
                    customActions.dataTable.setEnabled(true);
                    defaultButton.setEnabled(true);
                    customButton.setEnabled(true);
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else {
                    if (perm == PermissionType.NoAccess) {
                        customActions.dataTable.setEnabled(false);
                        defaultButton.setEnabled(false);
                        // No access also clears the group's selection, so neither radio is
                        // selected; getActivateLevel then returns 2.
                        defaultButton.getModel().getGroup().clearSelection();
                        customButton.setEnabled(false);
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (perm == PermissionType.ReadOnly) {
                        // Read-only disables the controls but keeps the current radio selection
                        // visible.
                        customActions.dataTable.setEnabled(false);
                        defaultButton.setEnabled(false);
                        customButton.setEnabled(false);
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }
                }

                // The tip goes on the custom grid, both radios and the whole panel; the default
                // grid is not given one.
                DefaultUIContextRenderer.attachPermissionInToolTip(customActions, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(defaultButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(AreaActionConfigPanel.this, tip);
            }
        };
        // beforeActive is called once here and paired with afterDeactive in finalize.
        r_customActions.beforeActive();


        // Register a renderer for applying alarm actions.
        JButton applyButton = getApplyButton();
        if (applyButton != null) {
            // Registers the "FW_Apply_Action" context for the apply button.
            r_applyButton = new DefaultUIContextRenderer(applyButton, "FW_Apply_Action");
            r_applyButton.beforeActive();
        }
    }


    /**
     * Lazily builds the bottom bar once; bits 0 and 1 of the filter choose which common DocPanel
     * buttons appendCommonButtons adds.
     */
    private JPanel createToolBar() {
        if (toolBar == null) {
            toolBar = new JPanel();
            BitSet verifyFilter = getEmptyCommonButtons();
            verifyFilter.set(0);
            verifyFilter.set(1);
            appendCommonButtons(toolBar, verifyFilter);
        }

        return toolBar;
    }


    /**
     * Level 1 selects system default and level 2 custom defined; any other value leaves the radios
     * as they are.
     */
    public void setActivateLevel(int level) {
        switch (level) {
        case 1:
            defaultButton.setSelected(true);
            break;

        case 2:
            customButton.setSelected(true);
            break;
        }
    }


    /**
     * Returns 2 whenever the default radio is not selected, which includes the case where neither
     * radio is selected.
     */
    public int getActivateLevel() {
        if (defaultButton.isSelected()) {
            return 1;
        }

        return 2;
    }


    //********************************************************************
    // Public Methods
    //********************************************************************

    /**
     * Verifies the changes in the panel and
     * returns a string containing information regarding the changes
     * or null if no changes occurred
     * @return Data field name changed.
     */
    public String verifyChanges() {
        // Collects one line per valid event whose custom BitSet differs from the doc, plus
        // "Activate Level" if the level differs. For example, changes to events 2 and 4 only give
        // EVENT_NAMES[2] + "\n" + EVENT_NAMES[4].
        StringBuffer temp = new StringBuffer();
        AreaActionConfigDoc doc = (AreaActionConfigDoc) getDoc();
        BitSet validEvents = doc.getValidEvents();

        // Scans the eight event slots 0 to 7 and skips those the doc does not mark valid.
        for (int i = 0; i <= 7; i++) {
            if (validEvents.get(i)) {
                // check if event changed
                if (!customActions.getActions(i).equals(doc.getCustomEventAction(i))) {
                    temp.append(EVENT_NAMES[i]).append("\n");
                }
            }
        }

        // check if activate level changed
        if (getActivateLevel() != doc.getActivateLevel()) {
            temp.append("Activate Level").append("\n");
        }

        if (temp.length() == 0) {
            return null;
        } else {
            // trim removes the trailing newline left by the last append.
            return temp.toString().trim();
        }
    }


    /**
     * performs the functions of extracting the values of the
     * gui components in the panel and putting them in the
     * appropriate fields of the doc
     * @throws Exception
     */
    public void setDocFromPanel() throws Exception {
        // A missing or invalid doc raises SwitchException; every exception is logged and rethrown,
        // and validate runs in every case.
        try {
            AreaActionConfigDoc doc = (AreaActionConfigDoc) getDoc();
            if ((doc == null) || !doc.hasValidData()) {
                logger.warn("Alarm Configuration has no data");
                throw new SwitchException(
                        "Alarm configuration has no data.");
            }
            else {
                BitSet validEvents = doc.getValidEvents();

                for (int i = 0; i <= 7; i++) {
                    if (validEvents.get(i)) {
                        // Passes the grid's own BitSet for the event, the same object the checkbox
                        // edits modify.
                        doc.setCustomEventAction(i, customActions.getActions(i));
                    }
                }

                // Written for every valid doc, whether or not the level changed.
                doc.setActivateLevel(getActivateLevel());
            }
        } catch (Exception e) {
            logger.error("Error occurred while setting DOC from panel", e);
            throw e;
        } finally {
            validate();
        }
    }


    /**
     * performs the functions of getting the values of the 
     * doc and putting them in the appropriate fields 
     * of the panel
     */
    public void setPanelFromDoc() {
        try {
            AreaActionConfigDoc doc = (AreaActionConfigDoc) getDoc();
            if ((doc == null) || !doc.hasValidData()) {
                logger.warn("Alarm Configuration has no data");
                throw new SwitchException(
                        "Alarm configuration has no data.");
            }
            else {
                BitSet validEvents = doc.getValidEvents();

                // The listed events must be set before setActions below: when the set changes,
                // setEvents clears the model's action map, which would drop any actions loaded
                // first.
                defaultActions.setListedEvents(validEvents);
                customActions.setListedEvents(validEvents);

                // Set valid log types
                defaultActions.setListedLogs(doc.getValidLogs());
                // Both grids get the same log set, so their visible columns match.
                customActions.setListedLogs(doc.getValidLogs());

                // Set event configurations
                for (int i = 0; i <= 7; i++) {
                    if (validEvents.get(i)) {
                        // Each grid stores the BitSet returned by the doc as it is, and checkbox
                        // edits on the custom grid modify that object.
                        defaultActions.setActions(i, doc.getDefaultEventAction(i));
                        customActions.setActions(i, doc.getCustomEventAction(i));
                    }
                }

                // Set activation level
                setActivateLevel(doc.getActivateLevel());

                // Applies the current permission after the data is loaded, so the custom grid and
                // the radios are enabled or disabled to match.
                r_customActions.render();    
            }
                
        } catch (SwitchException e) {
            // When there is no data, the error is shown, both grids are cleared and the action
            // panel is disabled; finally still runs validate after the return.
            logger.error("Error occurred while setting the panel from DOC", e);
            showException(e);
            // clearAll puts one empty BitSet object on every listed row.
            defaultActions.clearAll();
            customActions.clearAll();
            disableActionPanel();
            return;
        } finally {
            validate();
        }
    }


    /**
     * gets the display name of this panel
     * @return A string "Alarm Configuration"
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }


    /**
     * gets the ToolTip to use for this panel
     * @return A string giving a description of the Alarm Configuration
     */
    public String getTip() {
        return DOC_TIP;
    }

    //********************************************************************
    // Private Class Definitions
    //********************************************************************
    class ActionTable extends JPanel {
        public BSortedTable dataTable;
        public ActionTableModel dataModel;
        public ToolTipList rowHeader;
        public BitSet listedLogs;
        public BitSet listedEvents;
        public UIContextRenderer r_dataTable;
        /**
         * Maps a model column index to the TableColumn taken out of the view, so unHideColumns can
         * put the same column back.
         */
        private Hashtable m_hiddenTableColumns = new Hashtable();

        public ActionTable(boolean editable) {
            setLayout(new BorderLayout());
            dataModel = new ActionTableModel();
            // At model level every cell is editable; editing is blocked only through setEnabled on
            // the table.
            dataTable = new BSortedTable() {
                public boolean isCellEditable(int row, int col) {
                    return true;
                }
            };

            dataTable.setEnabled(editable);
            dataTable.showSearch(false);
            if (!editable) {
                dataTable.setBackground(dataTable.getTableHeader().getBackground());
            }
            dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // Turned off before setModel so that the six hand-built columns below, which share one
            // renderer and one editor, are not replaced by default columns.
            dataTable.setAutoCreateColumnsFromModel(false);

            // set Default selection mode to single selection
            dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Allow row selection
            dataTable.setRowSelectionAllowed(true);
            dataTable.setModel(dataModel);

            // Set up tool tips for column headers.
            ToolTipHeader header = new ToolTipHeader(dataTable.getColumnModel());
            header.setForeground(dataTable.getTableHeader().getForeground());
            header.setBackground(dataTable.getTableHeader().getBackground());
            header.setToolTipString(FabricWatchConstants.EVENTLOG_TIPS);
            dataTable.setTableHeader(header);

            CheckBoxCellRenderer cellRenderer = new CheckBoxCellRenderer();
            // The renderer is disabled for the default grid, so its checkboxes draw as disabled.
            cellRenderer.setEnabled(editable);
            cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

            JCheckBox cb = new JCheckBox();
            cb.setHorizontalAlignment(SwingConstants.CENTER);

            // The editor returns its checkbox's own tooltip text.
            DefaultCellEditor cellEditor = new DefaultCellEditor(cb) {
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                        int column) {
                    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
                }


                public String getToolTipText(MouseEvent event) {
                    return getToolTipText();
                }


                public String getToolTipText() {
                    return editorComponent.getToolTipText();
                }
            };

            // getColumnCount is fixed at 6, so this builds columns for model indexes 0 to 5, each
            // 10 pixels wide at the start.
            for (int i = 0; i < dataModel.getColumnCount(); i++) {
                TableColumn newColumn = new TableColumn(i, 10, cellRenderer, cellEditor);
                dataTable.addColumn(newColumn);
            }

            rowHeader = new ToolTipList();
            rowHeader.setBackground(dataTable.getTableHeader().getBackground());
            rowHeader.setFixedCellWidth(80);
            // Row-header cells take the table's row height so each event name lines up with its
            // checkbox row.
            rowHeader.setFixedCellHeight(dataTable.getRowHeight());
            rowHeader.setCellRenderer(new RowHeaderRenderer(dataTable));

            // table body
            JScrollPane bpane = new JScrollPane(dataTable);
            // getTableWithCustomHeader wraps the table in its own scroll pane with the row header
            // attached.
            add(getTableWithCustomHeader(dataTable, rowHeader), BorderLayout.CENTER);

            // ActionTable is an inner class, so it reads the outer default sets, which are filled
            // before initComponents constructs it.
            setListedEvents(defaultListedEvents);

            // Set valid log types
            setListedLogs(defaultListedLogs);

        }


        /**
         * The row list becomes the scroll pane's row header, and BSortedTable's custom header
         * panel sits above the scroll pane.
         */
        public JPanel getTableWithCustomHeader(BSortedTable dataTable, JList rowHeader) {
            JPanel tablePanel = new JPanel(new BorderLayout());
            JScrollPane pane = new JScrollPane(dataTable);
            pane.setRowHeaderView(rowHeader);
            tablePanel.add(BorderLayout.CENTER, pane);
            tablePanel.add(BorderLayout.NORTH, dataTable.createCustomHeaderPanel());
            tablePanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

            return tablePanel;
        }


        public void setListedEvents(BitSet events) {
            // An equal set returns early, which keeps the model's action map; a different set
            // rebuilds the rows and clears that map.
            if (this.listedEvents != null && this.listedEvents.equals(events)) {
                return;
            }

            // Stores a clone so later changes to the caller's BitSet cannot change listedEvents
            // unseen or make the equality check above succeed wrongly.
            this.listedEvents = (BitSet) events.clone();
            final Vector events_local  = new Vector();
            final Vector tips_local    = new Vector();
            final HashMap tipsMap_local = new HashMap();

            // Rows follow the event index: with bits 1, 3 and 5 set there are three rows, named
            // EVENT_NAMES[1], [3] and [5].
            for (int i = 0; i <= 7; i++) {
                if (listedEvents.get(i)) {
                    events_local.add(EVENT_NAMES[i]);
                    tips_local.add(EVENT_TIPS[i]);
                    tipsMap_local.put(EVENT_NAMES[i], EVENT_TIPS[i]);
                }
            }

            dataModel.setEvents(events_local);
            rowHeader.setModel(new AbstractListModel() {
                public int getSize() {
                    return events_local.size();
                }


                public Object getElementAt(int i) {
                    return events_local.get(i);
                }
            });
            // Tips are keyed by event name, which is how ToolTipList finds the text for the row
            // under the mouse.
            rowHeader.setToolTipString(tipsMap_local);
            rowHeader.setVisibleRowCount(2);

            int numEvents = events_local.size();
            // Height fits all rows: rows times row height, plus one gap more than the row count,
            // plus the header. For example, 3 rows of 16 with a gap of 1 and a header of 20 give
            // 48 + 4 + 20 = 72.
            int intcellHeight = numEvents * dataTable.getRowHeight()
                    + dataTable.getIntercellSpacing().height * (numEvents + 1)
                    + dataTable.getTableHeader().getPreferredSize().height;

            // Now we adjust the preferred height of the Action table to display
            // all the rows of the Event Action Settings.
            this.setPreferredSize(new Dimension( this.getPreferredSize().width, intcellHeight));

            validate();
            repaint();
        }


        /**
         * Walks the model columns 0 to 5. A hidden column that is now listed is put back first. A
         * listed column gets normal widths, and an unlisted one is shrunk to zero width but stays
         * in the column model. An equal set returns early.
         */
        public void setListedLogs(BitSet logs) {

            if (this.listedLogs != null && this.listedLogs.equals(logs)) {
                return;
            }

            // Kept as a clone for the same reason as in setListedEvents.
            this.listedLogs = (BitSet) logs.clone();
            ArrayList	tobeHidden = new ArrayList();

            TableColumnModel	tcm = dataTable.getColumnModel();

            for (int i = 0; i <= 5; i++) {

                // A hidden column that is still unlisted is left out of the view.
                if (isColumnHidden(i) == true) {
                    if (listedLogs.get(i) == false) {
                        // already processed and hidden
                        continue;
                    }
                    else {
                        unHideColumns(i);
                    }
                }
                // View index i matches model index i here because unHideColumns puts each column
                // back at its model position.
                TableColumn col = tcm.getColumn(i);
                if (listedLogs.get(i)) {
                    col.setMinWidth(10);
                    col.setMaxWidth(999);

                    // Log column 2 gets a preferred width of 100 and the other listed columns 80.
                    if (i == 2) {
                        col.setPreferredWidth(100);
                    }
                    else {
                        col.setPreferredWidth(80);
                    }
                }
                else {
                    if (listedLogs.get(i) == false) {
                        col.setMinWidth(0);
                        col.setMaxWidth(0);
                        col.setWidth(0);
                    }
                    else {
                        tobeHidden.add(new Integer(i));
                    }
                }
            }
            Iterator iter = tobeHidden.iterator();
            while (iter.hasNext()) {
                Integer i = (Integer) iter.next();
                hideColumn(i.intValue());
            }

            // The last column is always hidden
            hideColumn(LOG_COLUMN_INDEX);
            // Column LOG_COLUMN_INDEX (5) has just been removed from view on every call, whatever
            // its bit; doLayout then spreads the widths over the remaining columns.
            dataTable.doLayout();
        }


        /**
         * Finds the view column with this model index, saves it in the hidden map and removes it
         * from the column model; if it is already removed, nothing happens.
         */
        public void hideColumn(int col) {
            TableColumnModel tm = dataTable.getColumnModel();
            // Model index
            int j = col;
            int i = 0;
            Enumeration enu = tm.getColumns();
            while (enu.hasMoreElements()) {
                TableColumn tc = (TableColumn) enu.nextElement();
                if (tc.getModelIndex() == j) {
                    m_hiddenTableColumns.put(new Integer(j), tc);
                    tm.removeColumn(tc);
                    break;
                }
                i++;
            }
        }


        public boolean isColumnHidden(int col) {
            return m_hiddenTableColumns.containsKey(new Integer(col));
        }


        /**
         * Precondition: the column is in the hidden map. It is added at the end of the view, then
         * moved to view position col, then dropped from the map.
         */
        public void unHideColumns(int col) {
            TableColumn tc = (TableColumn) m_hiddenTableColumns.get(col);
            dataTable.addColumn(tc);
            dataTable.moveColumn(dataTable.getColumnCount() - 1, col);
            m_hiddenTableColumns.remove(new Integer(col));
        }


        /**
         * Stores the given BitSet object under the event's name and fires a data change so the
         * checkboxes repaint.
         */
        public void setActions(int event, BitSet actions) {
            dataModel.alarms.put(EVENT_NAMES[event], actions);
            dataModel.fireTableDataChanged();
        }


        /**
         * Returns the stored BitSet object itself, or null when the event has no entry.
         */
        public BitSet getActions(int event) {
            return (BitSet) dataModel.alarms.get(EVENT_NAMES[event]);
        }


        /**
         * Only rows for listed events are reset.
         */
        public void clearAll() {
            BitSet emptyActions = new BitSet(6);

            for (int i = 0; i <= 7; i++) {
                if (listedEvents.get(i)) {
                    setActions(i, emptyActions);
                }
            }
        }
    }

    /**
     * Rows come from the events vector; alarms maps each event name to a BitSet, and bit col of
     * that BitSet is the checkbox in column col.
     */
    class ActionTableModel extends DefaultTableModel {
        public HashMap alarms = new HashMap();
        public Vector events = null;

        public String getColumnName(int column) {
            return EVENTLOG_NAMES[column];
        }


        /**
         * Clearing alarms here is why callers must load actions after the events are set.
         */
        public void setEvents(Vector events) {
            this.events = events;
            this.alarms.clear();
            fireTableDataChanged();
        }


        public int getColumnCount() {
            // Six columns, matching log types 0 to 5.
            return 6;
        }


        public int getRowCount() {
            if (events == null) {
                return 0;
            }

            return events.size();
        }


        /**
         * A row with no BitSet, or any other failure, shows as an unchecked box instead of raising
         * an error.
         */
        public Object getValueAt(int row, int col) {
            try {
                BitSet actions = (BitSet) alarms.get(events.get(row));

                return new Boolean(actions.get(col));
            } catch (Exception e) {
                return new Boolean(false);
            }
        }


        /**
         * Sets or clears the bit directly in the stored BitSet; if the row has no BitSet, the
         * exception is caught and the edit has no effect.
         */
        public void setValueAt(Object value, int row, int col) {
            try {
                BitSet actions = (BitSet) alarms.get(events.get(row));

                if (((Boolean) value).booleanValue()) {
                    actions.set(col);
                } else {
                    actions.clear(col);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Draws each event name in the table header's border, colours and font, so the row header
     * looks like the column header.
     */
    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        public RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(SwingConstants.CENTER);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }


        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    /**
     * Checkbox renderer that follows the table's selection and focus colours.
     */
    class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
        CheckBoxCellRenderer() {
            super();
        }


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {

            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }

            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

                if (table.isCellEditable(row, col)) {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                }
            }

            // The value is always a Boolean, because getValueAt returns one in every case.
            Boolean bval = (Boolean) value;
            setSelected(bval.booleanValue());

            Color backColor = getBackground();
            // The box is opaque only when its background differs from an opaque table's
            // background. For example, an unselected cell lets the table paint, while a selected
            // row paints the selection colour itself.
            setOpaque(!(backColor != null && backColor.equals(table.getBackground()) && table.isOpaque()));

            return this;
        }
    }

    /**
     * Column header that shows a tooltip per model column, using the strings given to
     * setToolTipString.
     */
    class ToolTipHeader extends JTableHeader {
        private String[] tooltips;

        public ToolTipHeader(TableColumnModel model) {
            super(model);
        }


        public String getToolTipText(MouseEvent event) {
            Point p = event.getPoint();
            int index = columnAtPoint(p);
            // Converts the view column to a model index so tips stay right when columns are
            // removed; with no column at the point, both indexes are -1 and an empty string is
            // returned.
            int real_index = getTable().convertColumnIndexToModel(index);

            if (tooltips == null) {
                return "";
            } else if ((real_index < 0) || (real_index >= tooltips.length)) {
                return "";
            }

            if (tooltips[real_index] == null) {
                return "";
            }

            return tooltips[real_index];
        }


        public void setToolTipString(String[] texts) {
            tooltips = texts;
        }
    }

    /**
     * Table whose tooltip reads "Enable/disable <column tip> for <row tip>", from the arrays given
     * to setToolTipString.
     */
    class ToolTipTable extends JTable {
        private Object[] coltip = new Object[0];
        private Object[] rowtip = new Object[0];
        private int col;
        private int mcol;
        private int row;
        private String subtip;

        public String getToolTipText(MouseEvent event) {
            // The last column and row under the mouse are kept in fields, and getSubToolTip reads
            // them.
            col = columnAtPoint(event.getPoint());
            mcol = convertColumnIndexToModel(col);
            row = rowAtPoint(event.getPoint());

            if ((mcol >= 0) && (mcol < coltip.length)) {
                if ((row >= 0) && (row < rowtip.length)) {
                    return "Enable/disable " + coltip[mcol] + " for " + rowtip[row];
                } else {
                    return "";
                }
            }

            return "";
        }


        /**
         * Moves the tooltip 20 pixels down unless the point is within 50 pixels of the parent's
         * bottom, then 20 up. For example, with a parent height of 200 and y = 160, 210 is not
         * below 200, so y becomes 140.
         */
        public Point getToolTipLocation(MouseEvent event) {
            int _y = (int) event.getPoint().getY();
            int _x = (int) event.getPoint().getX();
            Component parent = getParent();

            if (parent != null) {
                int cur_top = parent.getHeight();
                int width = parent.getWidth();

                if ((_y + 50) < cur_top) {
                    _y += 20;
                } else {
                    _y -= 20;
                }
            }

            return new Point(_x, _y);
        }


        /**
         * Uses the mcol and row saved by the last getToolTipText call.
         */
        public String getSubToolTip() {
            return coltip[mcol] + " for " + rowtip[row];
        }


        public void setToolTipString(Object[] rows, Object[] cols) {
            this.coltip = cols;
            this.rowtip = rows;
        }
    }

    /**
     * Row-header list whose tooltip is looked up by the element under the mouse, in the map set by
     * setToolTipString.
     */
    class ToolTipList extends JList {
        private HashMap tooltips;

        public String getToolTipText(MouseEvent event) {
            // locationToIndex returns -1 only for an empty list, in which case the tooltip is
            // null.
            int index = locationToIndex(event.getPoint());
            String s = null;

            if (index != -1) {
                Object element = getModel().getElementAt(index);
                s = (String) tooltips.get(element);
            }

            return s;
        }


        public void setToolTipString(HashMap texts) {
            tooltips = texts;
        }
    }


    /**
     * Finalizes an instance before it is garbage collected.
     *
     * @exception Throwable
     *                if finalization fails
     */
    protected void finalize() throws Throwable {
        // The apply button renderer exists only when the panel has an apply button
        if (r_applyButton != null) {
            // Pairs with the beforeActive calls in initComponents.
            r_applyButton.afterDeactive();
        }
        r_customActions.afterDeactive();
        super.finalize();
    }

    //********************************************************************
    // Constants
    //********************************************************************
    // Table column indexes
    private static final int LOG_COLUMN_INDEX	= 5;
}
