package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.IPUtil;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.newfw.SystemMonitor;
import com.obroren.web.newfw.SystemMonitorFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used for displaying the System Monitor dialog
 * 
 */
public class SystemMonitorDialog extends JFrame {

    // Logger for the SystemMonitorDialog
    private static Logger logger = WTLoggerFactory.getLogger(SystemMonitorDialog.class);

    // Message label used to display data refreshing status.
    private JLabel msgLabel = null;

    // Initial polling period in milliseconds. This value is used when
    // refreshing data.
    private int pollingInterval = 45000;

    // Used to refresh System Monitor display.
    private SystemMonitorRefresherThread refresher = null;

    // For closing System Monitor dialog.
    private JButton closeBtn = null;

    private JTabbedPane mainTab = null;

    // SystemMonitor instance.
    private SystemMonitor systemMonitor = null;

    // Panel for displaying Memory Usage data
    private SystemMonitorMemoryUsage memoryUsage = null;

    // Panel for displaying CPU Usage data
    private SystemMonitorCPUUsage monitorCPUUsage = null;

    /*
     * Parameter to query for particular set of subsystem. By default it will
     * query for memory ie, areaID = 2; CPU is areaID = 1. The value is changed
     * according to the selected tab pane.
     */
    private int area = 2;

    /**
     * This is a constructor for SystemMonitorDialog.
     * <p>
     * Construct object for System Monitor Dialog
     * 
     * @exception Exception
     *                Throws if error occurred while constructing the object
     */
    public SystemMonitorDialog() throws Exception {
        // Construct the super
        super();
        // Any failure while building, starting the refresher or loading is only logged, so the
        // constructor returns normally and the caller may get a half-built frame.
        try {
            // Launch the dialog
            initializeAndLaunch();
            // Start the refresh thread
            startRefreshThread();
            // Refresh all the data
            loadSystemMonitorData();
        } catch (Exception ex) {
            // Put the error status in the log
            logger.error("Error Occurred:", ex);
        }
    }

    /*
     * This method sets the dialog title, width, height and display on the
     * screen.
     * 
     * @throws Exception
     */
    private void initializeAndLaunch() throws Exception {
        // Order matters: createMainPanel must run before pack so the frame is sized to its
        // content, and msgLabel has to exist before loadSystemMonitorData touches it.
        setTitle("System Monitor");
        add(createMainPanel(), BorderLayout.CENTER);
        setResizable(false);
        pack();
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/perf_monitor_16.gif")));
        setVisible(true);

    }

    /**
     * This method will start the refresh thread used to refresh all data on the
     * System Monitor Dialog. The refresh period will be set to last paramters
     * set for refresh period.
     */
    public void startRefreshThread() {
        // Create the new refresher
        refresher = new SystemMonitorRefresherThread();

        // Setup the polling period to last set value
        refresher.changeRefreshInterval(pollingInterval);

        // Start the thread
        refresher.start();

    }

    /**
     * This method is used to start refreshing the data periodically on the
     * dialog.
     */
    public void startRefreshing() {
        // Requires startRefreshThread to have run first, because refresher is null before that
        // call and after destroyRefresher.
        refresher.startPolling();
    }

    /**
     * This method is used to stop refreshing the data periodically on the
     * dialog.
     */
    public void stopRefreshing() {
        refresher.stopPolling();
    }

    /**
     * This method will destroy the refresh thread and release the
     * resources.</br>
     */
    public void destroyRefresher() {
        try {
            // Stop the refreshing
            stopRefreshing();

            // Release the resources (should now quickly die)
            refresher.destroy();
            // Waits at most 2 seconds for the thread to end; the reference is cleared in finally
            // either way, so later calls to startRefreshing or stopRefreshing throw a
            // NullPointerException until startRefreshThread runs again.
            refresher.join(2000);
        } catch (Exception ex) {
            // Log the error
            logger.error("Error Occurred:", ex);
        } finally {
            // Clear the reference
            refresher = null;
        }
    }

    /**
     * This method loads all the data available on the System Monitor Dialog.
     * <p>
     * Procedure:
     * <p>
     * <ul>
     * <li> Invokes a swing worker thread to load and display the data on the
     * dialog
     * </ul>
     */
    public void loadSystemMonitorData() {
        // Set the busy message
        msgLabel.setText("Refreshing System Monitor Information...");

        // Change the cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Load the data on the GUI (for open, refresh)
        new SwingWorker() {
            // Background task, gets the data
            public Object construct() {
                // Runs off the event thread; the Swing field updates and the error dialogs in
                // loadData are therefore issued from the worker thread.
                loadData();
                return null;
            }

            // When complete, interpret the results and display on the GUI
            public void finished() {
                // Restore the cursor
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                // Update the message label
                msgLabel.setText(IPUtil.getTime(GregorianCalendar.getInstance()));
                // Resets the blue colour set at construction, so after the first load completes
                // the label shows the load time in black.
                msgLabel.setForeground(Color.BLACK);

                // set the polling period
                if (refresher != null)
                    refresher.changeRefreshInterval((getPollInterval()) * 1000);
            }
        }.start();
    }// end of loadSystemMonitorData()

    /**
     * This creates the main content pane for System Monitor dialog.
     * <p>
     * Procedure:
     * <p>
     * <ul>
     * <li>Create the main system monitor panel.
     * </ul>
     * 
     * @return A panel that represent the main content pane for this dialog.
     * @throws Exception
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel tempPanel = new BPanel();
        BPanel botPanel = new BPanel();
        botPanel.setLayout(new GridBagLayout());

        // constrain variables
        Insets cellInsets = new Insets(6, 4, 4, 6);
        int cellX = 0;
        int cellY = 0;
        botPanel.add(Box.createVerticalStrut(5));
        tempPanel.setLayout(new BorderLayout());
        tempPanel.add(createSystemMonitorPanel(), BorderLayout.NORTH);

        // Create the message label.
        msgLabel = new JLabel();
        msgLabel.setForeground(Color.blue);

        // Provide status in the label
        msgLabel.setText("Refreshing System Monitor Information... done");
        // getCloseButton always returns the same instance, so this add is replaced by the
        // constrained add further down; a component can have only one parent slot.
        botPanel.add(getCloseButton());
        // Add Message label
        botPanel.add(msgLabel, AwtUtil.getGBConstraints(cellX, cellY, 1.1, .1, 3,
                1, cellInsets, true, true));

        // Add Close button
        botPanel.add(getCloseButton(), AwtUtil.getGBConstraints(cellX + 4, cellY,
                0.0, 1.0, 1, 1, cellInsets, GridBagConstraints.WEST, true,
                false));

        tempPanel.add(botPanel, BorderLayout.SOUTH);
        return tempPanel;
    }

    /**
     * This creates the panel containing System Monitor Data.
     * <p>
     * Procedure:
     * <p>
     * <ul>
     * <li>Create tab for CPU and Memory data.
     * </ul>
     * 
     * @return A panel containing System Monitor data.
     * @throws Exception
     */
    protected BPanel createSystemMonitorPanel() throws Exception {
        BPanel panel = new BPanel();
        mainTab = new JTabbedPane();
        panel.setLayout(new BorderLayout());

        // Creates memory usage panel
        memoryUsage = new SystemMonitorMemoryUsage();
        mainTab.addTab(memoryUsage.getDisplayName(), null, memoryUsage, memoryUsage
                .getTip());

        // Creates CPU usage panel
        monitorCPUUsage = new SystemMonitorCPUUsage();
        mainTab.addTab(monitorCPUUsage.getDisplayName(), null, monitorCPUUsage,
                monitorCPUUsage.getTip());

        // Adds the state change listener
        mainTab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                mainTab_stateChanged(e);
            }
        });
        panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        panel.add(mainTab, BorderLayout.CENTER);

        return panel;
    }// end of createSystemMonitorPanel()

    /**
     * This method is called after user selects a different panel in the System
     * Monitor dialog.If this happens then refresh the data to load the values
     * for the selected table.
     * 
     * @param event
     *            An event object.
     */
    private void mainTab_stateChanged(ChangeEvent event) {
        // Tab index 0 is the memory tab, added first in createSystemMonitorPanel, so it maps to
        // area 2; every other index maps to the CPU area 1. Reordering the tabs means changing
        // this mapping.
        area = (mainTab.getSelectedIndex() == 0) ? 2 : 1;
        loadSystemMonitorData();
    }// end of mainTab_stateChanged()

    /**
     * Retrieves system monitor data.
     * <p>
     * Procedure:
     * <p>
     * <ul>
     * <li> Retrieve SystemMonitor data by calling SystemMonitorFactory method.
     * <li> Update the system monitor data.
     * </ul>
     */
    public void loadData() {
        try {
            // retrieves system monitor data for specific 'areaID'
            systemMonitor = SystemMonitorFactory.getInstance().getAllSystemMonitor(
                    area);
            // A null result leaves the panels showing their previous values, while systemMonitor
            // is still overwritten with null.
            if (systemMonitor != null) {

                // updates the system monitor data on the GUI
                updateSystemMonitorData(systemMonitor);
            }
        } catch (Exception e) {
            if (e instanceof DaoException) {
                StringBuffer buf = new StringBuffer("");
                buf.append("Reason: ");
                // DaoException messages get a "Reason: " prefix; both paths wrap the message at a
                // width of 40 through ErrorInfo.
                buf.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                JOptionPane.showMessageDialog(this, buf.toString(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, ErrorInfo
                        .getGUIFriendlyString(e.getMessage(), 40), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }// end of loadData()

    /**
     * This method retrieves the system monitor poll interval.
     */
    public int getPollInterval() {
        // Dereferences the last fetched monitor; before any fetch has returned a non-null value
        // this throws a NullPointerException.
        return systemMonitor.getPollingInterval();
    }// end of getPollInterval()

    /**
     * This method updates the system monitor data under specific TAB on the
     * table.
     * 
     * @param systemMonitor
     */
    public void updateSystemMonitorData(SystemMonitor systemMonitor) {

        // Panels are chosen by the area ID the monitor reports, not by the tab that is currently
        // selected; an ID other than 1 or 2 changes nothing.
        if (systemMonitor.getAreaID() == 1) {
            // sets data for CPU Usage
            monitorCPUUsage.getCpuUsageField().setText(
                    systemMonitor.getCurrentUsage());
            monitorCPUUsage.getCpuUsageLimitField().setText(
                    Integer.toString(systemMonitor.getLimit()));
            monitorCPUUsage.getPollingIntervalField().setText(
                    Integer.toString(systemMonitor.getPollingInterval()));
            monitorCPUUsage.getNoOfRetriesField().setText(
                    Integer.toString(systemMonitor.getRetries()));
            // Action code mapping: 0 is "None", 1 is "raslog", 2 is "snmp", and any other value,
            // including negatives, is shown as "raslog, snmp".
            String action = (systemMonitor.getAction() == 0) ? "None"
                    : (systemMonitor.getAction() == 1) ? "raslog"
                            : (systemMonitor.getAction() == 2) ? "snmp"
                                    : "raslog, snmp";
            monitorCPUUsage.getUsedActionField().setText(action);
        } else if (systemMonitor.getAreaID() == 2) {

            // Sets data for Memory usage
            memoryUsage.getUsedMemoryField().setText(
                    systemMonitor.getCurrentUsage());
            memoryUsage.getTotalMemoryField().setText(
                    systemMonitor.getTotalAvailable());

            // Calculates the total free memory
            memoryUsage.getFreeMemoryField().setText(
                    Integer.toString(Integer.parseInt(systemMonitor
                            .getTotalAvailable())
                            - Integer.parseInt(systemMonitor.getCurrentUsage())));

            memoryUsage.getUsedMemoryLimitField().setText(
                    Integer.toString(systemMonitor.getLimit()));
            memoryUsage.getPollingIntervalField().setText(
                    Integer.toString(systemMonitor.getPollingInterval()));
            memoryUsage.getNoOfRetriesField().setText(
                    Integer.toString(systemMonitor.getRetries()));
            String action = (systemMonitor.getAction() == 0) ? "None"
                    : (systemMonitor.getAction() == 1) ? "raslog"
                            : (systemMonitor.getAction() == 2) ? "snmp"
                                    : "raslog, snmp";
            memoryUsage.getUsedActionField().setText(action);

            // calculates and sets the used memory size in percentage.
            double percent = (Double.parseDouble(systemMonitor.getCurrentUsage())
                    / Double.parseDouble(systemMonitor.getTotalAvailable())) * 100;
            memoryUsage.getUsedMemoryPercentageField().setText(
                    Double.toString(Math.round(percent)));
        }

    }// end of updateSystemMonitorData()

    /*
     * This creates the close button.
     */
    public JButton getCloseButton() {
        if (closeBtn == null) {
            closeBtn = new JButton("Close");
            closeBtn.setMnemonic('C');
        }
        return closeBtn;
    }// end of getCloseButton()

    /**
     * Action when close button is pressed.
     * <p>
     * Procedure:
     * <p>
     * <ul>
     * <li>Close the dialog.
     * </ul>
     * 
     * @throws Exception
     */
    protected void closeButtonHandler() throws Exception {
        // Clean up all resources of this dialog
        destroyRefresher();
        dispose();
    }// end of closeButtonHandler()

    /**
     * Inner class for implementing System Monitor Refresher thread.
     * 
     * @see com.obroren.dm.AbstractRefresher
     */
    private class SystemMonitorRefresherThread extends AbstractRefresher {
        /**
         * Takes milliseconds; the device interval is in seconds, so callers multiply by 1000.
         */
        public void changeRefreshInterval(long interval) {
            setPollingPeriod(interval);
        }

        /**
         * Each polling tick starts a fresh SwingWorker load, and its finished() call sets the
         * polling period again from the device's interval.
         */
        public void doRefreshTask() {
            loadSystemMonitorData();
        }
    }

}// end of SystemMonitorDialog class
