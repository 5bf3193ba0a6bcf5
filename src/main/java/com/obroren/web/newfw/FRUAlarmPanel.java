package com.obroren.web.newfw;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.util.SwitchConstantsIf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class is a panel showing the FRU alarm notification events.
 */
public class FRUAlarmPanel extends DocPanel
implements FabricWatchConstants, SwitchConstantsIf {
    private BSortedTable eventTable;
    //polling request task
    private Timer           pollTask;
    //current polling interval
    private int             pollingInterval;

    public FRUAlarmPanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    public void initComponents() {
        setLayout(new BorderLayout());
        //intial eventTable
        eventTable = new BSortedTable(new EventTableModel());
        eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        add(eventTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    /**
     * This method takes the alarm data from the doc and sets it into
     * the event table
     */
    public void setPanelFromDoc() {
        FRUAlarmDoc doc = (FRUAlarmDoc)getDoc();
        try {
            //get alarm info and set to table model
            ArrayList data = doc.getAlarmNotification();
            // Null means no fetch has happened for the current class and area; it is shown as an
            // empty table.
            if (data == null) {
                data = new ArrayList();
            }
            FWFruAlarm[] entries = new FWFruAlarm[data.size()];
            for (int i=0; i<data.size(); i++) {
                entries[i] = (FWFruAlarm)data.get(i);
            }
            ((EventTableModel)eventTable.getOriginalModel()).setRowEntries(entries);

            //set cell render
            TableModel model = eventTable.getModel();
            for (int i = 0; i < model.getColumnCount(); i++) {
                String name = model.getColumnName(i);
                TableColumn col = eventTable.getColumn(name);
                // The renderer is located by the title "State", so renaming that column title
                // silently drops the red highlighting of faulty alarms.
                if (name.equals("State")) {
                    col.setCellRenderer(new StateCellRenderer());
                }
            }
            //resize column width to fit
            eventTable.sizeColumnsToFit(-1);
            eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        } catch (Exception ex) {
            showException(ex);
        }
    }

    /**
     * Get or create the polling timer task
     */
    private synchronized Timer getPollTask() {
        if (pollTask == null) {
            // The interval is fixed at 45 seconds and set only when the timer is first created.
            // The listener reloads the panel on the event thread.
            pollingInterval = 45 * 1000;
            pollTask = new Timer(pollingInterval, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    Debug.traceTask(getDisplayName() + " is refreshing ...");
                    getContext().setQuickHelp("Poll threshold alarm notification events ...");
                    showContent();
                }
            });
        }

        return pollTask;
    }

    public void startPolling() {
        if (getPollTask().isRunning()) {
            //don't restart task if not necessary
            return;
        }
        
        Debug.traceTask(getDisplayName() + " started polling");
        getPollTask().restart();
    }

    public void stopPolling() {
        if (!getPollTask().isRunning()) {
            //do nothing if not running
            return;
        }
        
        Debug.traceTask(getDisplayName() + " stopped polling");
        // restart() before stop() still leaves the timer stopped; the next startPolling restarts
        // it with a full interval.
        getPollTask().restart();
        getPollTask().stop();
    }

    /**
     * FRU alarm table only starts polling when panel is visible
     */
    public void setContentVisible(boolean visible) {
        Debug.traceTask(getDisplayName() + " set visible " + visible);
        //control polling first
        if (visible) {
            //start polling data
            startPolling();
        } else {
            //stop polling
            stopPolling();
        }

        //then try to set up this content
        if (this.visible == visible) {
            //do nothing if same state
            return;
        }

        this.visible = visible;
        if (visible) {
            //set up and display if showing
            getContext().setQuickHelp("Display FRU alarm notification events ...");
            showContent();
        }
    }

    /**
     * Return the text to be displayed to represent this panel
     *
     * @return display name for this panel
     */
    public String getDisplayName() {
        return "FRU Alarms";
    }

    public String getTip() {
        return "Display FRU alarm notification events";
    }

    ////////////////////////////////////////////////////
    //inner class definition
    ////////////////////////////////////////////////////
    //build FRU alarm table model
    class EventTableModel extends AbstractTableModel {
        //provide titles for the default columns
        String colTitles[] = {"Name", "State","Time"};

        private FWFruAlarm[] rowEntries;
        public FWFruAlarm[] getRowEntries() {
            return rowEntries;
        }
        public void setRowEntries(FWFruAlarm[] rowEntries) {
            this.rowEntries = rowEntries;
            this.fireTableChanged(new TableModelEvent(this));
        }
        public void setRowEntry(int index, FWFruAlarm entry){
            if (index < rowEntries.length  ){
                rowEntries[index] = entry;
            }
        }
        public EventTableModel() {
        }
        
        public EventTableModel(FWFruAlarm[] rowEntries) {
            super();
            this.rowEntries = rowEntries;
        }
        
        public int getRowCount() {
            if (rowEntries == null)
                return 0;
            return rowEntries.length;
        }

        public int getColumnCount() {
            return colTitles.length;
        }

        public Object getValueAt(int row, int col) {
            Object value = null;
            FWFruAlarm alarm = rowEntries[row];
            switch (col) {
                case 0:
                    // The name combines the element name for the current class and area with the
                    // element id, for example "Fan 2" if the element name is "Fan".
                    value = FabricWatchUtil.getElementName(getDoc().getClassId(), getDoc().getAreaId())
                    + " " + alarm.getElementId();
                    break;
                case 1:
                    value = alarm.getStateString();
                    break;
                case 2:
                    value = alarm.getLastEventTime();
                    break;
                default:
                    value = alarm;
            }

            return value;
        }

        public String getColumnName(int col) {
            return colTitles[col];
        }

        public Class getColumnClass(int col) {
            // This reads row 0; with no rows Object.class is used.
            return (getRowCount() == 0) ? Object.class : getValueAt(0, col).getClass();
        }

        /**
         * This table model is not editable
         */
        public boolean isCellEditable(int row, int col) {
            //alarms can't be edited
            return false;
        }
    }

    //this class renders porper text in table state cell
    class StateCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            String state = (String)value;

            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else if (state.equals("Faulty")) {
                setBackground(Color.red);
                setForeground(Color.white);
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            setText(state);
            //rendered component
            return this;
        }
    }
}
