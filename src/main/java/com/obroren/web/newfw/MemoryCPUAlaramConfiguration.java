/*
 * Builds a Swing panel holding a checkbox table in which each listed event row has one checkbox
 * per alarm-action column, and converts between that table and an int bit mask. The outer class
 * chooses which events are listed and packs or unpacks the mask through ActionTable.setActions and
 * getActions. ActionTable wires an ActionTableModel, a custom header, a row-header list and shared
 * checkbox renderer and editor. The model keeps one BitSet per event name in a shared alarms map.
 * A permission renderer disables the table for read-only or no-access users and attaches a
 * tooltip.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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

public class MemoryCPUAlaramConfiguration extends JPanel implements FabricWatchConstants {

    private ActionTable actionTable = null;
    private UIContextRenderer r_AlaramConfiguration;
    /**
     * Indices into SYSTEM_EVENT that ActionTable shows as rows when it is first built.
     */
    private BitSet defaultListedEvents;

    public MemoryCPUAlaramConfiguration() {
        // The loop runs once, for i = 1, so only the second event is listed by default and index 0
        // is left clear.
        defaultListedEvents = new BitSet(2);

        for (int i = 1; i <= 1; i++) {
            defaultListedEvents.set(i);
        }

        // Must come after defaultListedEvents is filled, because the ActionTable constructor
        // passes that field to setListedEvents.
        initComponents();
    }

    private void initComponents() {
        // Built before the renderer because renderView reaches into actionTable.dataTable.
        actionTable = new ActionTable(true);

        r_AlaramConfiguration = new AbstractUIContextRenderer(this, "SV_CPU_Memory_Usage") {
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

            private void renderView(PermissionType permissionType) {
                String tip = "";

                // Only the NoAccess and ReadOnly branches touch the table, disabling it.
                // FullAccess leaves its enabled state unchanged and only picks the tip.
                if (permissionType == PermissionType.FullAccess) {
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (permissionType == PermissionType.NoAccess) {
                    actionTable.dataTable.setEnabled(false);
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (permissionType == PermissionType.ReadOnly) {
                    actionTable.dataTable.setEnabled(false);
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(MemoryCPUAlaramConfiguration.this, tip);
            }
        };

        r_AlaramConfiguration.beforeActive();

        TitledPanel tp = new TitledPanel(actionTable, getTitleName());

        setLayout(new BorderLayout());
        add(tp, BorderLayout.CENTER);
    }

    public String getDisplayName() {
        return "Alarm Configuration";
    }

    public String getTitleName() {
        return "Alarms";
    }

    public String getTip() {
        return "Alarm Configuration";
    }

    /**
     * Reads only bits 0 and 1 of action, bit i deciding the action for event i. One BitSet
     * instance is passed for both events, so both map entries end up holding the same object.
     * Example: action = 2 (binary 10) stores an empty set for event 0, then sets bit 1, so both
     * events finally read {1}.
     */
    public void setAction(int action) {
        BitSet bs = new BitSet(2);

        for (int i = 0; i <= 1; i++) {
            // Mask all but the i'th bit.
            if ((1 & (action >>> i)) == 1) {
                bs.set(i);
                this.actionTable.setActions(i, bs);
            } else {
                bs.clear(i);
                this.actionTable.setActions(i, bs);
            }
        }
    }

    /**
     * Packs bits 2, 1 and 0 of event 1's BitSet into the low three bits of the result, shifting
     * left after each bit except the last. Example: {0,1} gives 0, then 1 shifted to 2, then 2|1 =
     * 3. Event 1 must already have an entry, or get is called on null and throws.
     */
    public int getAction() {
        int action = 0;

        for (int i = 2; i >= 0; i--) {
            if (this.actionTable.getActions(1).get(i)) {
                action = action | 1;
            }

            if (i > 0) {
                action = action << 1;
            }
        }

        return action;
    }

    //Checkbox table of alarm actions per event
    class ActionTable extends JPanel {
        public BSortedTable dataTable;
        public ActionTableModel dataModel;
        public ToolTipList rowHeader;
        public BitSet listedLogs;
        public BitSet listedEvents;
        public UIContextRenderer r_dataTable;
        private Hashtable m_hiddenTableColumns = new Hashtable();

        /**
         * When isEnable is false, the table starts disabled and is painted with the header's
         * background colour.
         */
        public ActionTable(boolean isEnable) {
            setLayout(new BorderLayout());
            dataModel = new ActionTableModel();
            dataTable = new BSortedTable() {
                    // Every cell reports editable, so only setEnabled governs whether checkboxes
                    // can be toggled.
                    public boolean isCellEditable(int rowIndex, int vColIndex) {
                        return true;
                    }
                };


            dataTable.setEnabled(isEnable);
            dataTable.showSearch(false);

            if (!isEnable) {
                dataTable.setBackground(dataTable.getTableHeader().getBackground());
            }

            dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // Columns are added by hand in the loop below, so the table does not rebuild them from
            // the model.
            dataTable.setAutoCreateColumnsFromModel(false);
            dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            dataTable.setRowSelectionAllowed(true);
            dataTable.setModel(dataModel);

            // Setting tool tip to the header here.
            ToolTipHeader header = new ToolTipHeader(dataTable.getColumnModel());
            header.setForeground(dataTable.getTableHeader().getForeground());
            header.setBackground(dataTable.getTableHeader().getBackground());
            // EVENTLOG_TIPS is indexed by model column, matching the SYSTEM_EVENT_LOG column
            // names.
            header.setToolTipString(EVENTLOG_TIPS);
            dataTable.setTableHeader(header);

            CheckBoxCellRenderer cellRenderer = new CheckBoxCellRenderer();
            cellRenderer.setEnabled(isEnable);
            cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

            JCheckBox editCheckBox = new JCheckBox();
            editCheckBox.setHorizontalAlignment(SwingConstants.CENTER);

            // The tooltip methods delegate to the editor checkbox's own tooltip text.
            DefaultCellEditor cellEditor = new DefaultCellEditor(editCheckBox) {
                    public Component getTableCellEditorComponent(
                        JTable table,
                        Object obj,
                        boolean param,
                        int y,
                        int x) {
                        return (super.getTableCellEditorComponent(table, obj, param, y, x));
                    }

                    public String getToolTipText(MouseEvent event) {
                        return (getToolTipText());
                    }

                    public String getToolTipText() {
                        return (this.editorComponent.getToolTipText());
                    }
                };

            // One column per model column (two), each 10 wide, all sharing one renderer and one
            // editor instance.
            for (int i = 0; i < dataModel.getColumnCount(); i++) {
                TableColumn tc = new TableColumn(i, 10, cellRenderer, cellEditor);
                dataTable.addColumn(tc);
            }

            rowHeader = new ToolTipList();
            rowHeader.setBackground(dataTable.getTableHeader().getBackground());
            rowHeader.setFixedCellWidth(80);
            // Matching the table row height keeps each row-header label aligned with its table
            // row.
            rowHeader.setFixedCellHeight(dataTable.getRowHeight());
            rowHeader.setCellRenderer(new RowHeaderRenderer(dataTable));

            JScrollPane pane = new JScrollPane(dataTable);
            add(getTableWithCustomHeader(dataTable, rowHeader), BorderLayout.CENTER);
            // Must run last, because setListedEvents uses rowHeader, dataModel and the table
            // header installed above.
            setListedEvents(defaultListedEvents);
        }

        public void setAction(int listContype) {
        }

        /**
         * Puts the table in a scroll pane with the event list as its row header and adds the
         * table's custom header panel above it.
         */
        public JPanel getTableWithCustomHeader(
            BSortedTable dataTable,
            JList rowHeaderList) {
            JPanel panel = new JPanel(new BorderLayout());
            JScrollPane pane = new JScrollPane(dataTable);
            pane.setRowHeaderView(rowHeaderList);
            panel.add(BorderLayout.CENTER, pane);
            panel.add(BorderLayout.NORTH, dataTable.createCustomHeaderPanel());
            panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

            return panel;
        }

        public void setListedEvents(BitSet listedEvents) {
            // An equal set returns early, so the rows are not rebuilt and stored actions are kept.
            if ((this.listedEvents != null) && this.listedEvents.equals(listedEvents)) {
                return;
            }

            // The BitSet is cloned so later changes to the caller's set do not change the listed
            // rows.
            this.listedEvents = (BitSet) listedEvents.clone();
            final Vector events = new Vector();
            Vector names = new Vector();

            HashMap tips = new HashMap();

            // Only indices 0 and 1 are examined, so SYSTEM_EVENT and EVENT_TIPS need at least two
            // entries.
            for (int i = 0; i <= 1; i++) {
                if (this.listedEvents.get(i)) {
                    events.add(SYSTEM_EVENT[i]);
                    names.add(EVENT_TIPS[i]);
                    tips.put(SYSTEM_EVENT[i], EVENT_TIPS[i]);
                }
            }

            // setEvents also clears every stored action, so actions must be set again after the
            // listed events change.
            dataModel.setEvents(events);
            // The list model reads the same events vector that the table model now holds, keeping
            // row headers and rows in step.
            rowHeader.setModel(new AbstractListModel() {
                    @Override
                    public int getSize() {
                        return events.size();
                    }

                    @Override
                    public Object getElementAt(int index) {
                        return events.get(index);
                    }
                });
            rowHeader.setToolTipString(tips);
            rowHeader.setVisibleRowCount(2);
            int size = events.size();
            // Rows, the spacing lines around them, and the header. Example: one row of height 16,
            // spacing height 1 and header height 20 gives 16 + 1*2 + 20 = 38.
            int tableHeight = dataTable.getRowHeight() * size +
                dataTable.getIntercellSpacing().height * (size + 1) +
                dataTable.getTableHeader().getPreferredSize().height;
            setPreferredSize(new Dimension(
                    this.getPreferredSize().width,
                    tableHeight));
            this.validate();
            repaint();
        }

        public void setActions(int event, BitSet actions) {
            // Stores the given BitSet itself, keyed by event name, and repaints all rows.
            dataModel.alarms.put(SYSTEM_EVENT[event], actions);
            dataModel.fireTableDataChanged();
        }

        public BitSet getActions(int event) {
            // Returns the stored instance, or null if no entry exists, so changing the result
            // changes what the table shows.
            return (BitSet) dataModel.alarms.get(SYSTEM_EVENT[event]);
        }

        public void clearAll() {
            // One empty instance is shared by every listed event, and only listed events are
            // reset.
            BitSet empty = new BitSet(2);

            for (int i = 0; i <= 1; i++) {
                if (listedEvents.get(i)) {
                    setActions(i, empty);
                }
            }
        }
    }


    //Table model for the checkbox table
    class ActionTableModel extends DefaultTableModel {
        /**
         * Maps an event name from SYSTEM_EVENT to the BitSet of checked action columns.
         */
        public HashMap alarms = new HashMap();
        public Vector events = null;

        public ActionTableModel() {
        }

        public String getColumnName(int column) {
            return (SYSTEM_EVENT_LOG[column]);
        }

        public void setEvents(Vector events) {
            this.events = events;
            this.alarms.clear();
            this.fireTableDataChanged();
        }

        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            if (events == null) {
                return 0;
            } else {
                return events.size();
            }
        }

        public Object getValueAt(int row, int column) {
            // Any failure, such as no BitSet stored for the row's event or events being null,
            // makes the cell show as checked.
            try {
                BitSet alarm = (BitSet) alarms.get(events.get(row));

                return new Boolean(alarm.get(column));
            } catch (Exception e) {
                return new Boolean(true);
            }
        }

        public void setValueAt(Object obj, int row, int column) {
            try {
                // Flips the bit in the stored BitSet in place, so every event mapped to that same
                // instance sees the change. A row with no entry throws inside the try and the edit
                // is dropped.
                BitSet alarm = (BitSet) alarms.get(events.get(row));

                if (((Boolean) obj).booleanValue()) {
                    alarm.set(column);
                } else {
                    alarm.clear(column);
                }
            } catch (Exception e) {
            }
        }
    }

    //Row header renderer of the checkbox table
    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        /**
         * Copies the table header's colours, font and cell border so the row labels look like
         * header cells.
         */
        public RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(SwingConstants.CENTER);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
            // A null element renders as an empty label.
            setText((value == null) ? "" : value.toString());

            return this;
        }
    }


    //Check box Table Cell render
    class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
            // Selection colours come from the table, and focus adds the highlight border and, for
            // editable cells, the focus foreground.
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }

            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

                if (table.isCellEditable(row, column)) {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                }
            }

            // The model never returns null, so this unboxing does not fail for ActionTableModel
            // values.
            setSelected((Boolean) value);
            Color bg = this.getBackground();
            // Opaque only when the cell colour differs from an opaque table's background, so plain
            // cells let the table paint behind them.
            setOpaque(!(bg != null && bg.equals(table.getBackground()) && table.isOpaque()));

            return this;
        }
    }


    //Tool Tip of Checkbox table header
    class ToolTipHeader extends JTableHeader {
        private String[] tooltips;

        public ToolTipHeader(TableColumnModel columnModel) {
            super(columnModel);
        }

        /**
         * Looks up the tip by model column index, so reordered columns keep their tips. A missing
         * array, an index out of range or a null entry gives an empty string.
         */
        public String getToolTipText(MouseEvent e) {
            int colIndex = columnAtPoint(e.getPoint());
            int realIndex = this.getTable().convertColumnIndexToModel(colIndex);

            if (tooltips == null) {
                return "";
            }

            if ((realIndex < 0) || (realIndex >= tooltips.length)) {
                return "";
            } else {
                return (tooltips[realIndex] == null) ? "" : tooltips[realIndex];
            }
        }

        public void setToolTipString(String[] tooltips) {
            this.tooltips = tooltips;
        }
    }


    //table of tooltip
    class ToolTipTable extends JTable {
        private Object[] coltip = new Object[0];
        private Object[] rowtip = new Object[0];
        private int col;
        private int mcol;
        private int row;
        private String subtip;

        /**
         * The computed column and row are kept in fields for getSubToolTip. An unknown column or
         * row gives an empty string.
         */
        public String getToolTipText(MouseEvent e) {
            col = columnAtPoint(e.getPoint());
            mcol = convertColumnIndexToModel(col);
            row = rowAtPoint(e.getPoint());

            if ((mcol < 0) || (mcol >= coltip.length)) {
                return "";
            } else if ((row < 0) || (row >= rowtip.length)) {
                return "";
            } else {
                return "Enable/disable " + coltip[mcol] + " for " + rowtip[row];
            }
        }

        /**
         * Places the tip 20 pixels below the pointer when at least 50 pixels of the parent remain
         * below it, otherwise 20 above. Example: y = 100 in a parent 200 high gives 150 < 200, so
         * y becomes 120.
         */
        public java.awt.Point getToolTipLocation(MouseEvent e) {
            java.awt.Point p = e.getPoint();
            int y = (int) p.getY();
            int x = (int) p.getX();

            Component c = this.getParent();

            if (c != null) {
                int h = c.getHeight();
                int w = c.getWidth();

                if ((y + 50) < h) {
                    y += 20;
                } else {
                    y -= 20;
                }
            }

            p = new java.awt.Point(x, y);

            return p;
        }

        /**
         * Uses the mcol and row saved by the last getToolTipText call. Before any call both are 0
         * and the tip arrays are empty, so indexing throws.
         */
        public String getSubToolTip() {
            return coltip[this.mcol] + " for " + rowtip[this.row];
        }

        public void setToolTipString(Object[] rowtip, Object[] coltip) {
            this.coltip = coltip;
            this.rowtip = rowtip;
        }
    }


    //list for tooltip
    class ToolTipList extends JList {
        private HashMap tooltips;

        /**
         * locationToIndex returns -1 on an empty list, giving a null tip, which Swing treats as no
         * tooltip. tooltips must be set before a non-empty list is hovered.
         */
        public String getToolTipText(MouseEvent e) {
            java.awt.Point p = e.getPoint();
            int index = locationToIndex(p);

            String tip = null;

            if (index != -1) {
                tip = (String) tooltips.get(getModel().getElementAt(index));
            }

            return tip;
        }

        public void setToolTipString(HashMap tooltips) {
            this.tooltips = tooltips;
        }
    }

    /**
     * Adds nothing to finalization beyond calling the superclass.
     */
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
