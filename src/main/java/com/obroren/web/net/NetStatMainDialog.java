package com.obroren.web.net;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.netstat.NetStat;
import com.obroren.dm.ip.netstat.NetStatFactory;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The Netstat Main dialog
 */
public class NetStatMainDialog extends JDialog implements SwitchTimeInfoListener {

    // keep track of all internal tables
    private NetStatTable           table         = null;
    private NetStatTableModel      model         = null;

    private JPanel                 headerPanel   = new JPanel();
    private JPanel                 footerPanel   = new JPanel();

    // for status messages
    private BStatusBar             statusBar;

    private JButton                refreshBtn    = new JButton("Refresh");
    private JButton                closeBtn      = new JButton("Close");
    /**
     * Auto Refresh check box.
     */
    private JCheckBox              refreshCheck  = new JCheckBox("Auto Refresh");

    /**
     * The tooltip for the Auto Refresh check box.
     */
    public static final String     AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";

    /**
     * The Auto Refresh interval label.
     */
    private JLabel                 intervalLabel = new JLabel("Auto-Refresh Interval:");

    /**
     * The tooltip for the Auto Refresh interval text field.
     */
    private static final String    AUTO_REFRESH_INTERVAL_TOOLTIP =
        "Enter the number of seconds for the refresh interval if Auto Refresh is checked.";

    /**
     * Auto Refresh interval, in milliseconds. Default is 10 seconds
     */
    private int                    autoRefreshInterval              = 10000;

    /**
     * Minimum polling interval (in milliseconds) for netstat.
     */
    private static final int       NETSTAT_MIN_POLLING_INTERVAL     = 15000;

    /**
     * The Auto Refresh interval text field.
     */
    private JTextField             interval      = new JTextField(4);

    /**
     * The "seconds" label after the Auto Refresh interval text field.
     */
    private JLabel                 seconds       = new JLabel("seconds");

    /**
     * Minimum refresh interval in seconds. Derived from NETSTAT_MIN_POLLING_INTERVAL.
     */
    private int                    minRefreshIntervalInSeconds = autoRefreshInterval / 1000;

    /**
     * Only one timer runs at a time; both the check box and dispose() replace or stop the thread
     * held here.
     */
    AutoRefreshTimer               timerThread = null;

    /**
     * Kept current by switchTimeInfoChanged(), because the constructor registers this dialog with
     * the handler before any other setup.
     */
    private String                 switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    // Log
    private static Logger logger = WTLoggerFactory.getLogger(NetStatMainDialog.class);

    /** Creates new NetStatMainDialog */
    public NetStatMainDialog() {
        // Registers for switch time updates before the UI is built, so a change during
        // construction still reaches switchTime.
        init();
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().
                       getResource("/perf_monitor_16.gif")));

        statusBar = new WTStatusBar();

        setLayout(new BorderLayout());
        setTitle("Netstat");
        setMinimumSize(new Dimension(810, 360));
        setBounds(new Rectangle(810, 360));

        statusBar.setBorder(BorderFactory.createMatteBorder(1,
                            0, 0, 0, Color.GRAY));

        headerPanel.setLayout(new BorderLayout());

        JPanel headerSub = new JPanel();
        headerSub.setLayout(new FlowLayout(FlowLayout.LEFT));

        refreshCheck.addItemListener(new AutoRefresh());
        refreshCheck.setToolTipText(AUTO_REFRESH_TOOLTIP);
        headerSub.add(refreshCheck);

        headerSub.add(Box.createHorizontalStrut(3));

        headerSub.add(intervalLabel);

        // The interval field shows NETSTAT_MIN_POLLING_INTERVAL in seconds, so 15000 ms gives 15.
        // autoRefreshInterval keeps its 10000 ms until a valid value is entered, so the first auto
        // refresh can fire sooner than the displayed interval.
        minRefreshIntervalInSeconds = NETSTAT_MIN_POLLING_INTERVAL /
                                        1000;

        interval.setText(minRefreshIntervalInSeconds + "");
        interval.setToolTipText(AUTO_REFRESH_INTERVAL_TOOLTIP);

        interval.addFocusListener(new IntervalFocus());
        interval.addKeyListener(new IntervalKey());

        headerSub.add(interval);
        headerSub.add(seconds);

        headerPanel.add(headerSub, BorderLayout.SOUTH);
        add(headerPanel, BorderLayout.NORTH);

        model = new NetStatTableModel();

        // The model is filled before the table is created, so the table starts out with the
        // current rows.
        populateModel();

        table = createTable();
        table.setRowSelectionAllowed(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);

        footerPanel.setLayout(new BorderLayout());

        JPanel footerSub = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        footerSub.add(Box.createVerticalStrut(5));

        refreshBtn.addActionListener(new Refresh());
        footerSub.add(refreshBtn);

        closeBtn.addActionListener(new Close());

        footerSub.add(closeBtn);
        footerSub.add(Box.createHorizontalStrut(5));

        footerPanel.add(footerSub, BorderLayout.NORTH);

        footerPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);

        footerPanel.add(statusBar, BorderLayout.SOUTH);

        // Update the last refresh time - window showed.
        statusBar.updateLabel(statusBar.getMessageLabel(), Color.black,
                              IPUtil.getTime(GregorianCalendar.getInstance()));

        add(footerPanel, BorderLayout.SOUTH);

        // disable controls (default behavior)
        setControlEnabled(false);
    }

    private void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * This method is called whenever the switch time is modified.
     */
    public void switchTimeInfoChanged(String switchTimeStr, long switchTimeInSeconds, TimeZone timeZone) {
        this.switchTime = switchTimeStr;
    }

    /**
     * Creates and returns the NetStat table based on the table model.
     *
     * @return  the created table.
     */
    private NetStatTable createTable() {
        return new NetStatTable(model);
    }

    /**
     * Populates the model with the NetStat data of the management
     * interfaces.
     */
    private void populateModel() {

        // Every call starts from an empty model, so rows never pile up across refreshes.
        model.clearData();
        Hashtable netRecords = new Hashtable();
        ArrayList  netStats = null;

        // If the DAO call fails, netStats stays null, the loop below adds nothing, and the table
        // ends up empty.
        try {
            netStats = (ArrayList)NetStatFactory.getInstance()
                     .getNetStatDao().getAllNetStatInterface();
        } catch (DaoException daoEx) {
            logger.error("Error occurred while getting netstats", daoEx);
        }

        // The column names are taken from the model, so each row lists its values in the model's
        // column order.
        String[] columns = new String[ model.getColumnCount() ];
        for (int i = 0 ; i < model.getColumnCount() ; i++ ) {
            columns[i] = NetStatTableModel.NET_STAT_COLUMN_NAMES[i];
        }

        for (int i = 0; netStats != null && i < netStats.size(); i++) {

            NetStat n = (NetStat)netStats.get(i);
            // The one map is reused for every interface. Each entry Vector is built fresh, so
            // clearing the map leaves earlier rows intact.
            netRecords.clear();

            // Only management interfaces become rows; every other interface is skipped.
            if( n.isManagement() ) {
                Vector netStatEntry = new Vector();

                // These keys must match NET_STAT_COLUMN_NAMES exactly. A key that does not match
                // gives null in that column.
                netRecords.put("Interface Name", n.getInterfaceName());
                netRecords.put("InterfaceType", n.getInterfaceType());
                netRecords.put("Is Management", n.isManagement());
                netRecords.put("Ip Address", n.getIpAddress());
                netRecords.put("MTU", n.getMTU());
                netRecords.put("Met", n.getRoutingMetric());
                netRecords.put("RX-OK", n.getNumInputPackets());
                netRecords.put("RX-ERR", n.getNumInputPacketErrors());
                netRecords.put("RX-DRP", n.getNumDroppedInputPackets());
                netRecords.put("RX-OVR", n.getNumInputOverruns());
                netRecords.put("TX-OK", n.getNumOutputPackets());
                netRecords.put("TX-ERR", n.getNumOutputPacketErrors());
                netRecords.put("TX-DRP", n.getNumDroppedOutputPackets());
                netRecords.put("TX-OVR", n.getNumOutputOverruns());
                netRecords.put("Flag", n.getFlag());

                for (int m = 0; m < model.getColumnCount(); m++) {
                    netStatEntry.addElement(netRecords.get(columns[m]));
                }

                model.addRecord(netStatEntry);
            }
        }

        netRecords.clear();
        netRecords = null;
        columns = null;
    }

    /**
     * Stops the auto refresh timer thread if it's running and then disposes the
     * main dialog. Called when the dialog is being closed.
     */
    public void dispose() {

        // stopIt() ends the loop, interrupt() cuts short the current sleep, and join() waits until
        // the thread has exited before the window is released.
        if (timerThread != null) {
            timerThread.stopIt();
            timerThread.interrupt();
            try {
                timerThread.join();
            } catch (InterruptedException ex) { }
        }
        timerThread = null;
        super.dispose();
    }

    /**
     * Refreshes the main content table and information displayed in the main
     * dialog.
     *
     * @param   auto        <code>true</code> if this is called by the auto
     *                      refresh timer; <code>false</code> if the user clicks
     *                      the Refresh button.
     */
    private synchronized void refresh(boolean auto) {
        // check session validity 
        if (!SecureSANManager.getInstance().isSessionValid()) {
            logger.debug("Session Expired - Disposing NetStat Switch Calls.");
            return;
        }

        // The model's refill, the table event, cursor and status update are handed to the Swing
        // event thread, because this method is called from background threads.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                populateModel();
                model.fireTableDataChanged();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // Show the last updated time.
                statusBar.updateLabel(statusBar.getMessageLabel(),
                                      Color.black,
                                      IPUtil.getTime(GregorianCalendar.
                                    getInstance()));
            }
        });
    }

    /**
     * Disables or enables the interval controls in the main dialog.
     *
     * Note that it does not disable the Auto Refresh check box control.
     *
     * @param   enabled     <code>true</code> to enable the controls; <code>
     *                      false</code> to disable the controls.
     */
    private void setControlEnabled(boolean enabled) {

        intervalLabel.setEnabled(enabled);
        interval.setEnabled(enabled);

        if (!enabled) {
            interval.setBackground(Color.lightGray);
        } else {
            interval.setBackground(Color.white);
        }

        seconds.setEnabled(enabled);
    }

    /**
     * Returns <code>true</code> if user-inputted interval is greater than or
     * equal to the <code>minRefreshIntervalInSeconds</code>; <code>false
     * </code> otherwise.
     */
    private boolean isInputValid(String inputString) {
        try {
            // Values below the 15 second minimum are rejected. Text with spaces or no digits at
            // all fails to parse and is rejected too.
            if (Integer.parseInt(inputString) < minRefreshIntervalInSeconds) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException nfe) {
            logger.error("Error occurred while parsing the text:", nfe);
            return false;
        }
    }

    /**
     * Processes changes made to the Auto Refresh Interval value in the text
     * field. This is called when the interval text field loses focus, or
     * when ENTER is hit.
     */
    private void intervalChanged() {

        String inputStrUntrimmed = interval.getText();
        String inputStr = inputStrUntrimmed;

        if (isInputValid(inputStr)) {
            statusBar.displayMessage("Auto Refresh Interval has been set " +
                                       "to " + inputStr + " seconds.");
            // Seconds are converted to the milliseconds the timer sleeps for, so 20 becomes 20000.
            autoRefreshInterval = Integer.parseInt(inputStr) * 1000;
        } else {
            String statusMsg = "The value entered for Auto Refresh "
                + "Interval, \"" + inputStrUntrimmed
                + "\", is invalid. It has been set back to "
                + "minimum value of " + minRefreshIntervalInSeconds
                + " seconds.";
            // On bad input the field is reset to the minimum, but autoRefreshInterval is left at
            // its earlier value.
            interval.setText(minRefreshIntervalInSeconds + "");
            interval.selectAll();
            interval.requestFocus();
            statusBar.displayErrorMessage(statusMsg);
        }
    }

    /**
     * Displays the specified status message in the status bar in the main
     * dialog.
     *
     * @param   msg     the status message to display.
     */
    public void showStatusMessage(String msg) {
        statusBar.displayMessage(msg);
    }

    /**
     * Returns the top most frame for this dialog component.
     */
    public Frame getTopMostFrame() {

        Component c = this;

        if (!(c instanceof Frame)) {
            // Walks up through the parent chain until it reaches a Frame. A chain with no Frame
            // ends in a NullPointerException.
            while (!(c instanceof Frame)) {
                c = c.getParent();
            }
        }
        return (Frame)c;
    }

    /**
     * Sets the row to be selected.
     *
     * @param   index   the new selected row index.
     */
    public void setSelection(int index) {
        // Selects exactly one row, in keeping with the table's single-selection mode.
        table.getSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * The Close button inner class.
     */
    class Close implements ActionListener {
        public void actionPerformed(ActionEvent event) {

            // Unchecking Auto Refresh stops its timer, so the dialog shown again does not tell
            // an auto refresh that no longer runs.
            refreshCheck.setSelected(false);
            if (timerThread != null) {
                timerThread.stopIt();
                // dispose() below also checks timerThread, but it is already null by then, so this
                // path only clears the flag and does not interrupt or join the thread.
                timerThread = null;
            }
            dispose();
        }
    }

    class Refresh implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            statusBar.displayMessage("Refreshing NetStat Information...");

            // The refresh runs off the event thread so the dialog stays responsive while the DAO
            // is queried.
            new Thread(new Runnable() {
            public void run() {
                refresh(false);
            }
            }).start();
        }
    }
    /**
     * The Auto-Refresh check box inner class.
     */
    class AutoRefresh implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                statusBar.displayMessage("Auto refresh started.");
                setControlEnabled(true); // enable only the Interval field
                interval.selectAll();
                interval.requestFocus();

                // A new timer is started on every SELECTED event. The one it replaces was already
                // stopped on DESELECTED.
                timerThread = new AutoRefreshTimer();
                timerThread.start();
            }
            if (event.getStateChange() == ItemEvent.DESELECTED) {
                statusBar.displayMessage("Auto refresh stopped.");
                setControlEnabled(false); // disable only the Interval field
                // The thread is not interrupted here, so it can still finish its current sleep and
                // then exit without refreshing.
                timerThread.stopIt();
                timerThread = null;
            }
        }
    }

    /**
     * The Interval field focus listener.
     */
    class IntervalFocus implements FocusListener {
        public void focusGained(FocusEvent event) {
        }

        public void focusLost(FocusEvent event) {
            intervalChanged();
        }
    }

    /**
     * The Interval field key listener.
     */
    class IntervalKey implements KeyListener {
        public void keyPressed(KeyEvent event) {
        }

        public void keyReleased(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                intervalChanged();
            }
        }

        public void keyTyped(KeyEvent event) {
        }
    }

    /**
     * The pure timer thread used by the auto refresh inner class.
     * Trigger on and off depend on the auto refresh check box selection.
     */
    class AutoRefreshTimer extends Thread {
         /**
          * This flag is written by other threads but is not volatile; the interrupt sent from
          * dispose() is what reliably wakes the thread.
          */
         private boolean run = true;

         public void run() {
             while (run) {
                 try {
                     // autoRefreshInterval is read again on each pass, so a newly entered interval
                     // applies from the next sleep onward.
                     sleep(autoRefreshInterval);
                     if (run) {
                         // auto refresh now
                         refresh(true);
                     }
                 } catch (InterruptedException ie) {
                     // An interrupt only logs a warning; the loop then checks run again and exits
                     // once stopIt() has been called.
                     logger.warn("NetStat auto refresh thread interrupted");
                 }
            }
        }

        /**
         * This is called to stop the auto refresh.
         * Also expects the calling method to interrupt.
         */
        public void stopIt() {
            run = false;
        }
    }
}
