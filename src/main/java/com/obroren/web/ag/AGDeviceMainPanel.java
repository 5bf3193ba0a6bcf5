/*
 * Shows the AG device list in a table with grouped headers and a Refresh button, and reloads it on
 * click through a SwingWorker. The constructor gives the applet code base to AGDeviceFactory and
 * then builds the UI. loadData asks the switch factory to load AG port details, takes the device
 * list cached in AGDeviceFactory, copies it into the table model and repaints. Progress is shown
 * by a wait cursor plus an indeterminate bar in the status bar.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class AGDeviceMainPanel extends JPanel {

    private static Logger logger = WTLoggerFactory.getLogger(AGDeviceMainPanel.class);
    private JApplet context;
    /**
     * After a load this is the factory's own list, not a copy; the table model keeps its own
     * separate copy.
     */
    private ArrayList<AGDevice> agDevices = new ArrayList<AGDevice>();
    private BGroupableHeaderTable table;
    private AGDeviceTableModel tableModel;
    private JPanel tablePanel;
    private BStatusBar statusBar;
    private JProgressBar progressBar;

    public AGDeviceMainPanel(JApplet context) {
        this.context = context;
        // Set before any load, so the factory captures the applet's code base, not the session
        // URL, when it is first created.
        AGDeviceFactory.setCodeBase(this.context.getCodeBase());
        createGUI();
    }

    /**
     * Synchronized so that two refreshes cannot interleave their loads. It reads the cached list
     * through getAGDevicesList rather than refetching. Any exception becomes an error dialog over
     * the applet plus a log entry; if the failure comes before updateTable, the table keeps its
     * old rows.
     */
    public synchronized void loadData() {
        try {
            AdvSwitchFactory asFactory = AdvSwitchFactory.getInstance();
            Switch theSwitch = asFactory.getSwitch(false);
            asFactory.loadAGPortDetails(theSwitch);
            agDevices = AGDeviceFactory.getInstance().getAGDevicesList();
            updateTable();
            SwitchExplorerMainPanel.updateStatusBar();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(context, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            logger.error("Error Occurred:", e);
        }
    }

    public void showProgressBar(boolean show) {
        // Sets the cursor on both the applet and this panel, and switches the bar's indeterminate
        // mode together with its visibility.
        context.setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR
                : Cursor.DEFAULT_CURSOR));
        this.setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR
                : Cursor.DEFAULT_CURSOR));
        progressBar.setIndeterminate(show);
        progressBar.setVisible(show);
    }

    private void createGUI() {
        ((WTApplet) context).setActivity("Initializing GUI ...", true);

        // statusbar
        progressBar = new JProgressBar();
        statusBar = new WTStatusBar(new JComponent[]{progressBar}, null);

        progressBar.setVisible(false);
        statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

        // Initialize the grouped table
        tableModel = new AGDeviceTableModel();
        table = new BGroupableHeaderTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // These indices refer to AGDeviceTableModel columns. Columns 5 to 8 are the connected
        // domain, area, port WWN and node WWN; columns 9 and 10 are the mapped WWNs and ports.
        TableColumnModel cm = table.getColumnModel();

        // group the headers
        ColumnGroup connectedPort = new ColumnGroup("Connected");
        connectedPort.add(cm.getColumn(5));
        connectedPort.add(cm.getColumn(6));
        connectedPort.add(cm.getColumn(7));
        connectedPort.add(cm.getColumn(8));

        ColumnGroup mappedPort = new ColumnGroup("Mapped");
        mappedPort.add(cm.getColumn(9));
        mappedPort.add(cm.getColumn(10));

        // The cast needs the table to supply a GroupableTableHeader.
        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        header.addColumnGroup(connectedPort);
        header.addColumnGroup(mappedPort);
        
        this.setLayout(new BorderLayout());
        tablePanel = table.getTableWithCustomHeader();
        JPanel tableContainer = new JPanel(new BorderLayout());
        tableContainer.add(tablePanel, BorderLayout.CENTER);

        // Panel to hold the button
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        // Refresh button
        JButton refreshBtn = new JButton("Refresh");
        refreshBtn.setActionCommand("Refresh");
        refreshBtn.addActionListener(new RefreshActionHandler());
        btnPanel.add(refreshBtn);
        tableContainer.add(btnPanel, BorderLayout.SOUTH);
        
        add(tableContainer, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        // Hide the Secondary F-Ports and Group ID columns when the port group auto policy is enabled.
        try {
            // If fetching the policy fails, the error is logged and both columns stay visible.
            PortGroupPolicy aPortGroupPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
            if (aPortGroupPolicy.isAutoEnabled()) {
                // Column 14 is removed first, because removing 13 first would shift Group ID down
                // to index 13.
                cm.removeColumn(cm.getColumn(14)); // Group ID
                cm.removeColumn(cm.getColumn(13)); // Secondary F-Ports
            }
        } catch (SwitchException se) {
            logger.error("Error Occurred:", se);
        } catch (WebLicenseMissingException wlme) {
            logger.error("Error Occurred:", wlme);
        }
    }

    private void updateTable() {
        // setDataModel copies the list, so the model does not share the factory's list.
        tableModel.setDataModel(agDevices);
        // The change notice and repaint are queued to run on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tableModel.fireTableDataChanged();
                table.updateUI();
                tablePanel.invalidate();
                tablePanel.updateUI();
            }
        });
    }

    public void refreshData() {
        // construct does the load, and finished hides the progress indicator afterwards. Because
        // loadData catches its own exceptions, this also happens after an error.
        SwingWorker refreshDataDetails = new SwingWorker() {
            public Object construct() {
                showProgressBar(true);
                loadData();
                return null;
            }

            public void finished() {                
                showProgressBar(false);
            }
        };
        
        refreshDataDetails.start();
    }
    
    private class RefreshActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            refreshData();
        }
    }
}
