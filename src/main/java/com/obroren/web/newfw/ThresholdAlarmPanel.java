/*
 * Shows threshold alarms in a read-only table and refreshes them on a Swing timer while the panel
 * is visible. setPanelFromDoc copies the doc's alarm list into an array held by the inner table
 * model. That model's six columns blank out state details for disabled alarms, and a cell renderer
 * colours cells that match one state name. setContentVisible starts or stops the timer, and each
 * tick calls showContent to reload. The timer is created lazily and shared by the start and stop
 * methods.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchConstantsIf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel that displays FabricWatch threshold alarm notification events.
 */
public class ThresholdAlarmPanel extends DocPanel 
    implements FabricWatchConstants, 
               SwitchConstantsIf {

    private static Logger logger = WTLoggerFactory.getLogger(ThresholdAlarmPanel.class);
      
    private BSortedTable eventTable;
    private Timer pollTask = null;

    private int pollingInterval;
    private boolean isPolling = false;

    /**
     * Table model over a fixed FWAlarm array; a null array means zero rows.
     */
    class EventTableModel extends AbstractTableModel {

        String[] colTitles = {
            "Name",
            "State",
            "Reason",
            "Last Value",
            "Current Value",
            "Time"
        };

        private FWAlarm[] rowEntries; 

        public FWAlarm[] getRowEntries() {
            return rowEntries;
        }

        public void setRowEntries(FWAlarm[] entries) {
            rowEntries = entries;
            // An event built without row bounds reports that all rows changed, so listeners reload
            // everything.
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Replaces an entry in place without firing an event, so views show the change only after
         * the next notification. An index past the end is ignored.
         */
        public void setRowEntry(int index, FWAlarm entry) {
            if (index < rowEntries.length) {
                rowEntries[index] = entry;
            }
        }

        public EventTableModel(FWAlarm[] rowEntries) {
            this.rowEntries = rowEntries;
        }

        public EventTableModel() {
        }

        public int getRowCount() {
            if (this.rowEntries == null) {
                return 0;
            } 
            else {
                return this.rowEntries.length;
            }
        }

        public int getColumnCount() {
            return this.colTitles.length;
        }

        public Object getValueAt(int rowIndex, int colIndex) {
            Object o = null;
            try {
            // Columns 1, 2 and 5 depend on isEnabled: any value other than 1 shows "Disabled" for
            // state and a single space for reason and time. With isEnabled 0 a row reads name,
            // "Disabled", " ", old value, new value, " ".
            switch (colIndex) {
                case 0: o=this.rowEntries[rowIndex].getThresholdName();break;
                case 1: 
                   if(this.rowEntries[rowIndex].getIsEnabled() != 1) 
                   o="Disabled"; 
                   else 
                   o=this.rowEntries[rowIndex].getStateInString();
                   break;
                case 2: 
                   if(this.rowEntries[rowIndex].getIsEnabled() != 1) 
                   o=" "; 
                   else 
                   o=this.rowEntries[rowIndex].getReasonInString();
                   break;
                case 3: o=this.rowEntries[rowIndex].getOldValue();break;
                case 4: o=this.rowEntries[rowIndex].getNewValue();break;
                case 5: 

                     if(this.rowEntries[rowIndex].getIsEnabled() != 1) 
                       o=" "; 
                     else 
                        o=this.rowEntries[rowIndex].getAlarmTime();
                        break;
                // A column beyond the six titles returns the FWAlarm itself.
                default: o= this.rowEntries[rowIndex];
                         break;
            }
            } catch(Exception e) {
                // Any failure here, such as a null array or a row index out of range, is logged
                // and the cell value stays null.
                logger.error("Error Occurred:", e);
            }

            return o;
        }

        public String getColumnName(int col) {
            return this.colTitles[col];
        }

        public Class getColumnClass(int col) {
            // Reads row 0; with no rows getValueAt returns null and Object.class is used.
            Object value = this.getValueAt(0, col);
            return value == null ? Object.class : value.getClass();
        }

        public boolean isCellEditable(int row, int col) {
            // Every cell is read-only; alarm data comes only from the doc.
            return false;
        }
    }
    
    /**
     * Status Table Cell Renderer.
     */
    class StateCellRenderer extends DefaultTableCellRenderer {
        /**
         * This renderer is registered for Object.class, so it draws each column whose class has no
         * more specific default renderer, which includes the String columns.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col) {
                   String text = (String) value;

                   // Selection colours take priority, so a selected cell that matches the state
                   // name looks like any other selected cell.
                   if (isSelected) {
                        setBackground(table.getSelectionBackground());
                        setForeground(table.getSelectionForeground());
                    }

                  else {
            // Highlight cells showing the third state name
                   if (text.equals(STATE_NAMES[2]) ) {
                     setBackground(Color.red);
                     setForeground(Color.white);
                   }
                   else {
                      setBackground(table.getBackground());
                      setForeground(table.getForeground());
                   }
                }

                setText(text);
                return this;
            }
    }

    /**
     * Builds a Threshold Alarm Panel.
     */
    public ThresholdAlarmPanel() {
        super();
        initComponents();
    }

    /**
     * Initializes the GUI components
     */
    public void initComponents() {
      
        setLayout(new BorderLayout());
        // The model starts with no rows; setPanelFromDoc fills it later.
        eventTable = new BSortedTable(new EventTableModel());
        
        eventTable.setDefaultRenderer(Object.class, new StateCellRenderer());
      
        // Columns keep their own widths until data arrives. setPanelFromDoc then fits them and
        // switches to resizing the last column.
        eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        JScrollPane scrollPane = new JScrollPane(eventTable.getTableWithCustomHeader());
       
        add(eventTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    /**
     * Sets the data in the doc from the data in the panel.
     */
    public void setDocFromPanel() throws DataFormatException {
    }

    /**
     * Sets the data in the panel from the data in the doc.
     */
    public void setPanelFromDoc() {
        ThresholdAlarmDoc fwArmDoc = (ThresholdAlarmDoc) getDoc();
       
        try {
            ArrayList list = fwArmDoc.getAttributes();
          
           // A doc with no list under its class/area key shows an empty table rather than failing.
           if(list == null) {
               list = new ArrayList();
            }

            FWAlarm[] rowEntrys = new FWAlarm[list.size()];   

            for(int i=0; i<list.size() ; i++) {
                 rowEntrys[i] = (FWAlarm)list.get(i);
            }
 
            ((EventTableModel)eventTable.getOriginalModel()).setRowEntries(rowEntrys);
                      
            // Passing -1 asks JTable to fit all columns to the available width. After that,
            // resizing changes only the last column.
            eventTable.sizeColumnsToFit(-1);
            eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                
        } catch (Exception e) {
            // Errors here go to showException instead of propagating to the caller.
            showException("ThresholdAlarmPanel: Error in setPanelFromDoc(): " + e.getMessage() );
        }
    }

    private synchronized Timer getPollTask() {
        if (pollTask == null) {
     
            // 45000 ms gives one refresh every 45 seconds. This value is assigned only when the
            // timer is first built.
            pollingInterval = 45000;
            // javax.swing.Timer fires on the event dispatch thread, so showContent runs there
            // alongside the table updates.
            pollTask = new Timer(pollingInterval, new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    Debug.traceTask(getDisplayName() + " is refreshing ...");
                    getContext().setQuickHelp("Poll threshold alarm notification events ...");
                    showContent();
                }
            });
        }
        return pollTask;
    }
    
    /**
     * Start polling for threshold alarms
     */
    public void startPolling() {
        // Calling this while the timer is already running leaves its schedule unchanged.
        if (getPollTask().isRunning()) return;

        Debug.traceTask(getDisplayName() + " started polling");

        getPollTask().restart();
    }

    /**
     * Stop polling for threshold alarms
     */
    public void stopPolling() {
        // Nothing is done if the timer is not running.
        if (!getPollTask().isRunning()) return;

        Debug.traceTask(getDisplayName() + " stopped polling");

        getPollTask().restart();
        getPollTask().stop();
    }
    
    /**
     * Sets whether this panel is visible or not. A panel set to be non-visible
     * would not show any data. A JPanel that contains an object of 
     * DocPanel should override this method to reflect its own visibility.
     * @param isVisible indicates if the panel is visible or not.
     */
    public void setContentVisible(boolean isVisible) {

        Debug.traceTask(getDisplayName() + " set visible " + isVisible);

        // Polling is switched before the visibility check, so it follows every call even when the
        // visible flag does not change.
        if (isVisible) {
            startPolling();
        } else {
            stopPolling();
        }

        // Only a change to visible triggers an immediate showContent; hiding just stops the timer.
        if (visible == isVisible) return;

        visible = isVisible;

        if (visible) {
            getContext().setQuickHelp("Display threshold alarm notification events ...");      
            showContent();  
        }
    }
    
    /**
     * The name to be displayed for this DocPanel (used by sidebar, for example)
     * @return Display name.
     */
    public String getDisplayName() {
        return "Threshold Alarms";
    }

    public String getTip() {
        return "Display threshold alarm notification events"; 
    }
}
