/*
 * Shows the negotiated iSCSI parameters and the traffic counters of one session inside a dialog,
 * with one column per TCP connection. updateGUI reads the connections from the session. On the
 * first call it builds the session table, the per-connection parameter tables and four counter
 * tables per connection; on later calls it rebuilds the connection parts. A refresher thread
 * created by startRefreshThread repeatedly calls refreshStats. That method fetches the latest port
 * statistics for each connection and shows either absolute values or the difference from the
 * previous sample kept in iscsiPortStats. The connections vector and the counter-table arrays
 * share indexes, so they are rebuilt together from the same vector.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class ISCSISessionStatsPanel extends JPanel {

    /**
     * Header texts for the collapsible sections. COUNTER_PANEL_HDR leaves a parenthesis open,
     * which is closed after the switch time is appended, giving "iSCSI Counters (As of: " + time +
     * ")".
     */
    private final String SESSION_PANEL_HDR = "iSCSI Operation Parameters: Session Level";
    private final String CONNECTION_PANEL_HDR = "iSCSI Operation Parameters: Connection Level";
    private final String COUNTER_PANEL_HDR = "iSCSI Counters (As of: ";
    private final String ISCSI_STATS_TABLE_HDR = "iSCSI Connection Statistics";
	/**
	 * Session whose parameters and connections are shown; every updateGUI call reads it again.
	 */
	private Session session;
	/**
	 * Owner dialog, used as parent of the error and failure message boxes.
	 */
	private JDialog parentDialog;

	// GUI Fields
	private JRadioButton absoluteRBtn;
	/**
	 * Both mode buttons share a ButtonGroup, so exactly one of absolute or delta display is
	 * selected.
	 */
	private JRadioButton deltaRBtn;
	/**
	 * Update interval choice in seconds; its listener converts the selection to milliseconds for
	 * the refresher.
	 */
	private JComboBox updateCombo;
	/**
	 * connectionLevelPanel and portStatsLevelPanel keep their identity across updateGUI calls and
	 * only have their children replaced, so the CollapsiblePanels wrapping them stay valid.
	 */
	private JPanel sessionLevelPanel;
	private JPanel connectionLevelPanel;
	private JPanel portStatsLevelPanel;

	/**
	 * counterCollPnl's title is rewritten with the latest switch time whenever a connection
	 * refresh succeeds.
	 */
	private CollapsiblePanel sessionCollPal;
	private CollapsiblePanel connectionCollPnl;
	private CollapsiblePanel portStatsCollPnl;
	private CollapsiblePanel counterCollPnl;

	// Fields for ISCSI Session Data
	private SessionLevelStatsTableModel sessionStatsTblModel;
	/**
	 * Sorted table showing sessionStatsTblModel; updateGUI refreshes it in place after the first
	 * build.
	 */
	private BSortedTable sessionTable;

	// Fields for ISCSI Connection Data
	private Vector connections;
	/**
	 * Last statistics sample per connection, the baseline that delta mode subtracts from; it is
	 * recreated empty whenever the counter tables are rebuilt.
	 */
	private Map iscsiPortStats;
	/**
	 * Parameter table model and table per connection, indexed like connections.
	 */
	private ConnectionLevelTableModel[] connectionStatsTblModels;
	private BSortedTable[] connectionTables;
    /**
     * Four counter tables per connection, indexed like connections; refreshStats and
     * setAllStatsZero address them with the same index i they use on the connections vector.
     */
    private BPropertyTable[] iscsiStatsNVPanel;
    private BPropertyTable[] iscsiFCPNVPanel;
    private BPropertyTable[] iscsiNonFCPNVPanel;
    private BPropertyTable[] iscsiFCNVPanel;
    /**
     * Polling period in milliseconds. It starts at 10000, but createISCSICounterPanel replaces it
     * with the first combo choice, 15 s = 15000 ms, before any refresher is built from it.
     */
    private long refreshInterval = 1000 * 10;
    /**
     * Created by startRefreshThread; null before that and after destroyRefresher.
     */
    private RefresherThread refresher;

    /**
     * True while "Show Deltas" is selected; picks the branch taken in each of the four stats
     * builders.
     */
    private boolean isDeltaSelected = false;
    /**
     * Switch time shown in the counter header; fetched once at construction and again after each
     * connection refresh that finds a sample.
     */
    private String dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
    private IscsiAdminApplet parentApplet;
    /**
     * Renderer wrapped around the Clear Counters button; beforeActive is called when it is created
     * and afterDeactive in finalize.
     */
    private UIContextRenderer r_clearStatsBtn;

    private static Logger logger = WTLoggerFactory.getLogger(ISCSISessionStatsPanel.class);

    /**
     * Builds nothing yet: the caller must set a session with setModel and then call updateGUI
     * before the panel shows any content.
     */
    public ISCSISessionStatsPanel(JDialog parentDialog) {
		this.parentDialog = parentDialog;
		// The top-level parent is cast to the applet so that its main panel can handle errors
		// raised while building or updating.
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
	}
	
    /**
     * With a null session only an error box is shown and the panel stays empty; otherwise the full
     * GUI is built at once.
     */
    public ISCSISessionStatsPanel(JDialog parentDialog, Session session) {
		this(parentDialog);
		this.session = session;
        if(session == null) {
            JOptionPane.showMessageDialog(this.parentDialog, "No Session available to generate Statistics", "No Sessions", JOptionPane.ERROR_MESSAGE);
		} else {
			updateGUI();
		}
	}

    /**
     * Only stores the session; nothing on screen changes until updateGUI runs.
     */
    public void setModel(Session session) {
		this.session = session;
    }

    /**
     * The first call builds all components; later calls reuse the session and connection tables
     * and rebuild the connection-level parameter panel and the counter tables before re-reading
     * counters.
     */
    public void updateGUI() {
        // Any exception here, including one from a null session, is passed to the applet's main
        // panel instead of being thrown to the caller.
        try {
            // Connections are re-read on every call, so added or dropped connections change the
            // number of columns.
            connections = new Vector(session.getIscsiTCPConnections(true));
            // sessionStatsTblModel is assigned only inside createGUI, so null marks the first
            // call.
            if(sessionStatsTblModel == null) {
                createGUI();
            } else {
                // The session model reads its values live, so pointing it at the session and
                // firing a data change is enough to refresh the table.
                sessionStatsTblModel.setModel(session);
                sessionStatsTblModel.fireTableDataChanged();
                sessionTable.updateUI();
                // Rebuilds the per-connection parameter tables inside the same
                // connectionLevelPanel, then forces that panel to lay out again.
                fillISCSIConnectionLevelDataPanel();
                connectionLevelPanel.invalidate();
                connectionLevelPanel.updateUI();
                // A fresh stats panel also recreates the counter arrays and the baseline map. Its
                // children are moved into the existing portStatsLevelPanel so the collapsible
                // wrapper keeps showing them.
                JPanel statsPnl = getISCSITCPConnectionStatsPanel();
                portStatsLevelPanel.removeAll();
                portStatsLevelPanel.setLayout(statsPnl.getLayout());
                // getComponents returns an array. Adding each child here removes it from statsPnl,
                // but that does not disturb this loop.
                for (Component c : statsPnl.getComponents()) {
                    portStatsLevelPanel.add(c);
                }
                // Fills the new tables with another sample right away; in delta mode the
                // differences are measured from the baseline that was just taken while building
                // the panel.
                refreshStats();
                portStatsCollPnl.revalidate();
            }
            // Revalidates the whole panel after either path so the new layout is applied.
            this.revalidate();
        } catch (Exception e) {
            parentApplet.getMainPanel().handleError(e);
        }
    }

    /**
     * Creates and starts the polling thread with the current interval. startRefreshing,
     * stopRefreshing and destroyRefresher all need this to have run first.
     */
    public void startRefreshThread() {
        refresher = new RefresherThread(this);
        refresher.changeRefreshInterval(this.refreshInterval);
        refresher.start();
    }

    /**
     * Resumes polling on the existing refresher.
     */
    public void startRefreshing() {
        refresher.startPolling();
    }

    /**
     * Pauses polling; the thread itself keeps running until destroyRefresher.
     */
    public void stopRefreshing() {
        refresher.stopPolling();
    }

    /**
     * Stops polling, asks the thread to end and waits at most 2000 ms for it. Errors are only
     * logged, and the field is cleared in every case, so a later startRefreshThread builds a new
     * thread.
     */
    public void destroyRefresher() {
        try {
            stopRefreshing();
            refresher.destroy();
            refresher.join(2 * 1000);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        } finally {
            refresher = null;
        }
    }

    /**
     * Order matters here. The session table is built first because its model marks the GUI as
     * created. The connection panel must exist before its CollapsiblePanel wraps it.
     */
    private void createGUI() throws Exception {
        this.setLayout(new BorderLayout());

        // Creating Session Level Data Panel
        JPanel topPanel = new JPanel(new BorderLayout());

        sessionLevelPanel = getISCSISessionLevelDataPanel();
        sessionCollPal = new CollapsiblePanel(sessionLevelPanel, SESSION_PANEL_HDR);
        topPanel.add(sessionCollPal, BorderLayout.NORTH);

        // Creating Connection Level Data Panel
        JPanel middlePanel = new JPanel(new BorderLayout());

        // Fills connectionLevelPanel, creating it on this first call.
        fillISCSIConnectionLevelDataPanel();
        connectionCollPnl = new CollapsiblePanel(connectionLevelPanel, CONNECTION_PANEL_HDR);
        middlePanel.add(connectionCollPnl, BorderLayout.NORTH);
        // Creating Port Stats Panel
        middlePanel.add(getCenterPanel(), BorderLayout.CENTER);

        topPanel.add(middlePanel, BorderLayout.CENTER);
        // All sections sit in one scroll pane, so many connections or expanded sections can still
        // be reached.
        this.add(new JScrollPane(topPanel), BorderLayout.CENTER);

	}

    /**
     * The counter controls are built before the stats tables. refreshStats later rewrites
     * counterCollPnl's title, so that panel must exist by then.
     */
    private JPanel getCenterPanel() throws Exception {
        JPanel panel = new JPanel(new BorderLayout());
        counterCollPnl = new CollapsiblePanel(createISCSICounterPanel(), COUNTER_PANEL_HDR + dateValue + ")");
        panel.add(counterCollPnl, BorderLayout.NORTH);
        portStatsLevelPanel = getISCSITCPConnectionStatsPanel();
        portStatsCollPnl = new CollapsiblePanel(portStatsLevelPanel, ISCSI_STATS_TABLE_HDR);
        panel.add(portStatsCollPnl, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Lays out three columns of controls: the two mode buttons stacked in column 0, the interval
     * chooser in column 1 and the Clear Counters button in column 2.
     */
    private JPanel createISCSICounterPanel() {
		BPanel counterPanel = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,0,0,0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		deltaRBtn = new JRadioButton("Show Deltas");
		absoluteRBtn = new JRadioButton("Show Absolute Values");
		// Absolute mode is the default, matching isDeltaSelected starting as false.
		absoluteRBtn.setSelected(true);	
		counterPanel.add(absoluteRBtn, gbc);
		gbc.gridy += 1;
		counterPanel.add(deltaRBtn, gbc);
		
		// The group makes the two buttons exclusive, so a switch fires DESELECTED on one button
		// and SELECTED on the other.
		ButtonGroup grp = new ButtonGroup();
		grp.add(deltaRBtn);
		grp.add(absoluteRBtn);

        // One listener serves both buttons and tells them apart by the event's item.
        RadioButtonItemListener itemListener = new RadioButtonItemListener();
		absoluteRBtn.addItemListener(itemListener);
		deltaRBtn.addItemListener(itemListener);
		
		// Update Interval
		gbc.insets = new Insets(0,10,0,0);
		gbc.gridx += 1;
		gbc.gridy = 0;
		JPanel combPanel = new JPanel();
		JLabel lbl = new JLabel("Update Interval in Secs");
		final String[] data = { "15", "30", "45", "60", "75", "90", "105" , "120"};
		updateCombo = new JComboBox(data);
		updateCombo.setSelectedIndex(0);
        // Sets the interval from the first choice: "15" gives 15 * 1000 = 15000 ms, which the
        // refresher picks up once it is created.
        this.refreshInterval = Integer.parseInt(data[updateCombo.getSelectedIndex()]) * 1000;
        updateCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // For example, choosing "45" gives 45000 ms, which is pushed straight to the
                // running refresher.
                refreshInterval = Integer.parseInt(data[updateCombo.getSelectedIndex()]) * 1000;
                refresher.changeRefreshInterval(refreshInterval);
            }
        });
		
        combPanel.add(lbl);
        combPanel.add(updateCombo);
		counterPanel.add(combPanel, gbc);
		
		// Reset Statistics
		gbc.gridx += 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(4,20,0,0);
		JButton clearStatsBtn = new JButton("Clear Counters");

        clearStatsBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // If the clear fails, the tables keep their values and a failure box is shown.
                    resetCounters();
                } catch (Exception e1) {
                    JOptionPane.showMessageDialog(parentDialog, "Counters Resetting operation failed", "Operation Failed", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        try {
            // The button is registered with the renderer under an action key and activated; errors
            // go to the applet rather than stopping the panel build.
            r_clearStatsBtn = new DefaultUIContextRenderer(clearStatsBtn,"PA_ClearStats_Action");
            r_clearStatsBtn.beforeActive();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }

        counterPanel.add(clearStatsBtn, gbc);
        // A two-column grid with an empty label in the second cell keeps the controls in the left
        // half of the row.
        JPanel topPnl = new JPanel(new GridLayout(1, 2, 5, 0));
        topPnl.add(counterPanel);
        topPnl.add(new JLabel());
		return topPnl;
	}

	/**
	 * Clears the counters through the session, then zeroes the tables at once instead of waiting
	 * for the next poll. If the clear throws, the tables are left untouched.
	 */
	private void resetCounters() throws Exception{
        session.clearStatisticsCounter();
		setAllStatsZero();
	}
	
    /**
     * Runs on each polling cycle, after updateGUI rebuilds the tables, and when the mode returns
     * to absolute; with no connections read it does nothing.
     */
    private void refreshStats() {
        if(this.connections == null) {
			return;
		}
        // Index i addresses both the connection and its four counter tables, which were built from
        // the same vector.
        for (int i = 0; i < connections.size(); i++) {
			try {
				ISCSITCPConnection tcp = (ISCSITCPConnection)connections.get(i);
				// Getting the latest statistics of the connection
                Collection<ISCSIPortStats> stats = tcp.getISCSIPortStats(true);
                // Connections without a sample keep their previous table contents and do not
                // update the header time.
                if (stats != null && stats.size() > 0) {
                    // Only the first element of the returned collection is used as the newest
                    // sample.
                    ISCSIPortStats latestStats = stats.iterator().next();
                    // The tables are filled before the map is updated, so in delta mode each
                    // builder still sees the previous sample. For example, a previous in-PDU count
                    // of 100 and a current one of 130 show 30.
                    iscsiStatsNVPanel[i].updateData(getISCSIStats(tcp, latestStats));
                    iscsiFCPNVPanel[i].updateData(getFCPStats(tcp, latestStats));
                    iscsiNonFCPNVPanel[i].updateData(getNonFCPStats(tcp, latestStats));
                    iscsiFCNVPanel[i].updateData(getFCStats(tcp, latestStats));
                    // The new sample becomes the baseline for the next cycle.
                    this.iscsiPortStats.put(tcp, latestStats);
					// updating time too
                    dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                    // The header shows the switch time of the latest refresh that found a sample.
                    counterCollPnl.setTitleText(COUNTER_PANEL_HDR + dateValue + ")");
				}
            } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Deactivates the clear-button renderer, pairing with the beforeActive call made when the
	 * button was built.
	 */
	protected void finalize() throws Throwable {
		r_clearStatsBtn.afterDeactive();
		super.finalize();
	}
	
	/*** PRIVATE CLASSES ****/
	private class RadioButtonItemListener implements ItemListener {
		
		/**
		 * Only SELECTED events act, so one switch triggers one action. Returning to absolute asks
		 * for an immediate refresh to replace deltas with current values. Switching to deltas
		 * shows zeros until the next poll computes differences.
		 */
		public void itemStateChanged(ItemEvent e) {
			if(absoluteRBtn.equals(e.getItem()) && e.getStateChange() == ItemEvent.SELECTED) {
				isDeltaSelected = false;
                refresher.runImmediately();
            } else if (deltaRBtn.equals(e.getItem()) && e.getStateChange() == ItemEvent.SELECTED) {
				// Set Stats to Zero
				isDeltaSelected = true;
				setAllStatsZero();
			}
		}
	}

    /**
     * Polling thread whose task is refreshStats; its period is set from refreshInterval when it is
     * built and changed through changeRefreshInterval.
     */
    private class RefresherThread extends AbstractRefresher{

        ISCSISessionStatsPanel parentPanel;
        boolean isShowing = false;
        public RefresherThread(ISCSISessionStatsPanel parentPanel) {
            this.parentPanel = parentPanel;
            // Reads the outer refreshInterval at construction; startRefreshThread sets it again
            // right after.
            changeRefreshInterval(refreshInterval);
        }

        public void changeRefreshInterval(long refreshInterval) {
            setPollingPeriod(refreshInterval);
        }

        @Override
        public void doRefreshTask() {
             // Delegates to the outer panel's refreshStats on each cycle.
             refreshStats();
        }
    }

	/**
	 * This method will return a Panel with a table showing the negotiated self and peer values
	 * of the operational parameters of the selected iSCSI Session.
	 * @return loginInfoPnl - JPanel 
	 */

    private JPanel getISCSISessionLevelDataPanel() {
		// Creating the model here is what marks the GUI as built for updateGUI.
		sessionStatsTblModel = new SessionLevelStatsTableModel();
        sessionStatsTblModel.setModel(session);
		sessionTable = new BSortedTable(sessionStatsTblModel);
		JPanel loginInfoPnl = sessionTable.getTableWithCustomHeader();
        double loginInfoPnlWidth = loginInfoPnl.getPreferredSize().getWidth();
        // Keeps the table's natural width but fixes its height at 180 pixels.
        loginInfoPnl.setPreferredSize(new Dimension((int) loginInfoPnlWidth, 180));
		return loginInfoPnl;
	}

	/**
	 * This method fills connectionLevelPanel with a separate table-part corresponding to operational connection parameters
	 * with respect to each and every ISCSI Connection contained under this session.
	 */

    private void fillISCSIConnectionLevelDataPanel() {
		// The panel is created once and emptied on later calls, so the CollapsiblePanel wrapping
		// it remains valid.
		if(this.connectionLevelPanel == null)
			this.connectionLevelPanel = new JPanel();
        else
            this.connectionLevelPanel.removeAll();
        // With no connections the panel is left empty.
        if (this.connections == null) {
			return;
		}
        int connsLen = this.connections.size();
        // One row with a column per connection, 5 pixels apart.
        this.connectionLevelPanel.setLayout(new GridLayout(1, connsLen, 5, 0));
		// The model and table arrays are replaced on every call, sized to the current connection
		// count.
		this.connectionStatsTblModels = new ConnectionLevelTableModel[connsLen];
		this.connectionTables = new BSortedTable[connsLen];
        JPanel connectionPanels[] = new JPanel[connsLen];
        JPanel dataPnls[] = new JPanel[connsLen];
		
		for(int i = 0; i < connsLen; i++) {
			ISCSITCPConnection tcp = (ISCSITCPConnection) this.connections.get(i);
			connectionStatsTblModels[i] = new ConnectionLevelTableModel(tcp);
			connectionTables[i] = new BSortedTable(connectionStatsTblModels[i]);
			connectionPanels[i] = new JPanel(new BorderLayout());
			dataPnls[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// For example, slot 2, switch port 3 and TCP port 3260 give "Switch Port: 2/ge3", then
			// a run of spaces, then "TCP Port: 3260".
			JLabel lbl = new JLabel("Switch Port: " + tcp.getSlotNum() + "/" + "ge" + tcp.getSwitchPortNum() + "          TCP Port: " + tcp.getTCPPort());
			dataPnls[i].add(lbl);
			connectionPanels[i].add(dataPnls[i], BorderLayout.NORTH);
			connectionPanels[i].add(connectionTables[i].getTableWithCustomHeader(), BorderLayout.CENTER);
			// Connections are numbered from 1 in titles.
			connectionPanels[i].setBorder(new TitledBorder("Connection Index " + (i + 1)));
			connectionPanels[i].setPreferredSize(new Dimension(450, 170));
			this.connectionLevelPanel.add(connectionPanels[i]);
		}
    }

	/**
	 * This method creates a panel containing Statistics of ISCSITCPConnections in the table model
	 * 
	 * @return the panel with one statistics column per connection
	 */
	private JPanel getISCSITCPConnectionStatsPanel() throws Exception{
		// Returns an empty panel when no connections have been read; otherwise one grid column per
		// connection.
		JPanel retPnl = new JPanel();
		if(this.connections == null) {
			return retPnl;
		}
		int connsLen = this.connections.size();
		// With one row fixed, GridLayout derives the column count from the number of children. One
		// connection plus the filler label therefore gives two equal columns, each half the width.
		retPnl.setLayout(new GridLayout(1, connsLen, 5, 0));
		// A new baseline map and new table arrays are made on every call, so deltas measured
		// before a rebuild are discarded.
		this.iscsiPortStats = new HashMap();
		iscsiStatsNVPanel = new BPropertyTable[connsLen];
		iscsiFCPNVPanel = new BPropertyTable[connsLen];
		iscsiNonFCPNVPanel = new BPropertyTable[connsLen];
		iscsiFCNVPanel = new BPropertyTable[connsLen];
		
		for(int i = 0; i < connsLen; i++) {
			ISCSITCPConnection tcp = (ISCSITCPConnection) this.connections.get(i);
            // Getting only Latest Stats
            Collection<ISCSIPortStats> stats = tcp.getISCSIPortStats(true);

            // Table 1: iSCSIStatistics
            ISCSIPortStats curP = null;
            // The first sample is stored as the baseline; a connection without a sample gets empty
            // tables and no map entry.
            if(stats != null && stats.size() > 0) {
                curP = stats.iterator().next();
                iscsiPortStats.put(tcp, curP);
            }
            // Each table starts with no rows and is filled only when a sample exists.
            iscsiStatsNVPanel[i] = new BPropertyTable("iSCSI Statistics", new String[0][0], false);
            if (curP != null)
                iscsiStatsNVPanel[i].updateData(getISCSIStats(tcp, curP));
            // Table 2: FCP Stats
            iscsiFCPNVPanel[i] = new BPropertyTable("FCP Statistics", new String[0][0], false);
            if (curP != null)
                iscsiFCPNVPanel[i].updateData(getFCPStats(tcp, curP));

            // Table 3: Non FCP Stats
            iscsiNonFCPNVPanel[i] = new BPropertyTable("Non FCP Statistics", new String[0][0], false);
            if (curP != null)
                iscsiNonFCPNVPanel[i].updateData(getNonFCPStats(tcp, curP));

            // Table 4: FC Stats
            iscsiFCNVPanel[i] = new BPropertyTable("FC Statistics", new String[0][0], false);
            if (curP != null)
                iscsiFCNVPanel[i].updateData(getFCStats(tcp, curP));

			JPanel connPanel = new JPanel(new BorderLayout());
			
			BPanel otherPartsPnl = new BPanel();
			// The iSCSI table fills column 0 across three rows and takes the extra height; the
			// FCP, FC and Non FCP tables stack in column 1 at fixed preferred sizes.
			GridBagConstraints gbCon = new GridBagConstraints();
			gbCon.insets = new Insets(0,0,0,0);
			gbCon.gridx = 0;
			gbCon.gridy = 0;
			gbCon.gridwidth = 1;
			gbCon.gridheight = 3;
			gbCon.weighty = 1;
			gbCon.weightx = 1;
			gbCon.fill = GridBagConstraints.HORIZONTAL;
			gbCon.anchor = GridBagConstraints.NORTHWEST;
			iscsiStatsNVPanel[i].setPreferredSize(new Dimension(300, 480));
			otherPartsPnl.add(iscsiStatsNVPanel[i], gbCon);
			gbCon.weighty = 0;
			gbCon.fill = GridBagConstraints.HORIZONTAL;
			gbCon.gridx += 1;
			gbCon.gridheight = 1;
			iscsiFCPNVPanel[i].setPreferredSize(new Dimension(200, 160));
			otherPartsPnl.add(iscsiFCPNVPanel[i], gbCon);
			gbCon.gridy += 1;
			iscsiFCNVPanel[i].setPreferredSize(new Dimension(200, 160));
			otherPartsPnl.add(iscsiFCNVPanel[i], gbCon);
			gbCon.gridy += 1;
			iscsiNonFCPNVPanel[i].setPreferredSize(new Dimension(200, 160));
			otherPartsPnl.add(iscsiNonFCPNVPanel[i], gbCon);
			
			connPanel.add(new BTitledSeparator("Connection Index " + (i + 1)), BorderLayout.NORTH);
			connPanel.add(otherPartsPnl, BorderLayout.CENTER);
			retPnl.add(connPanel);
		}
		// To Fill up Empty space in case of less than 2 connections in a session
        if (connsLen < 2)
			retPnl.add(new JLabel());
		return retPnl;
	}

	/**
	 * The four builders share one shape: label/value rows holding either the current counters or,
	 * in delta mode, the absolute difference from this connection's stored sample. Labels must
	 * match those in setAllStatsZero, so zeroed and filled tables have identical rows.
	 */
	private Object[][] getNonFCPStats(ISCSITCPConnection tcp, ISCSIPortStats curPort) {
		Object[][] nonFCPStatsTbldata = null;
		ISCSIPortStats prevStats = (ISCSIPortStats) iscsiPortStats.get(tcp);
		if(!isDeltaSelected) {
            nonFCPStatsTbldata = new Object[][]{
                    {"Non FCP in PDU :" , String.valueOf(curPort.getNonFcpInPdu())},
                    {"Non FCP out PDU :" , String.valueOf(curPort.getNonFcpOutPdu())}
			};	
		} else {
            // Math.abs keeps the shown difference non-negative when the current counter is below
            // the baseline: a baseline of 50 and a current value of 5 show 45.
            nonFCPStatsTbldata = new Object[][]{
                    {"Non FCP in PDU :", String.valueOf(Math.abs(curPort.getNonFcpInPdu() - prevStats.getNonFcpInPdu()))},
                    {"Non FCP out PDU :", String.valueOf(Math.abs(curPort.getNonFcpOutPdu() - prevStats.getNonFcpOutPdu()))}
			};
		}
		return nonFCPStatsTbldata;
	}

	/**
	 * Five FC rows, built the same way as the other counter groups.
	 */
	private Object[][] getFCStats(ISCSITCPConnection tcp, ISCSIPortStats curPort) {
        Object[][] fcStatsTbldata = null;
		ISCSIPortStats prevStats = (ISCSIPortStats) iscsiPortStats.get(tcp);
		if(!isDeltaSelected) {
            fcStatsTbldata = new Object[][]{
                    {"FC Data In :" , String.valueOf(curPort.getFcDataIn())},
                    {"FC Data Out :" , String.valueOf(curPort.getFcDataOut())},
                    {"FC XFer Ready :" , String.valueOf(curPort.getFcXferRdy())},
                    {"FC Response :" , String.valueOf(curPort.getFcRsp())},
                    {"FC Error PDU :" , String.valueOf(curPort.getFcErrorPdu())}
			};
		} else {
            fcStatsTbldata = new Object[][]{
                    {"FC Data In :" , String.valueOf(Math.abs(curPort.getFcDataIn() - prevStats.getFcDataIn()))},
                    {"FC Data Out :" , String.valueOf(Math.abs(curPort.getFcDataOut() - prevStats.getFcDataOut()))},
                    {"FC XFer Ready :" , String.valueOf(Math.abs(curPort.getFcXferRdy() - prevStats.getFcXferRdy()))},
                    {"FC Response :" , String.valueOf(Math.abs(curPort.getFcRsp() - prevStats.getFcRsp()))},
                    {"FC Error PDU :" , String.valueOf(Math.abs(curPort.getFcErrorPdu() - prevStats.getFcErrorPdu()))}
			};
		}
		return fcStatsTbldata;
	}

	/**
	 * Three FCP rows. Two of these labels have no space before the colon, and setAllStatsZero
	 * repeats them exactly.
	 */
	private Object[][] getFCPStats(ISCSITCPConnection tcp, ISCSIPortStats curPort) {
        Object[][] fcpStatsTbldata = null;
		ISCSIPortStats prevStats = (ISCSIPortStats) iscsiPortStats.get(tcp);
		if(!isDeltaSelected) {
            fcpStatsTbldata = new Object[][]{
                    {"FCP in PDU :", String.valueOf(curPort.getFcpInPdu())},
                    {"FCP out PDU:", String.valueOf(curPort.getFcpOutPdu())},
                    {"FCP Command:" , String.valueOf(curPort.getFcpCmd())}
			};
		} else {
            fcpStatsTbldata = new Object[][]{
                    {"FCP in PDU :", String.valueOf(Math.abs(curPort.getFcpInPdu() - prevStats.getFcpInPdu()))},
                    {"FCP out PDU:", String.valueOf(Math.abs(curPort.getFcpOutPdu() - prevStats.getFcpOutPdu()))},
                    {"FCP Command:" , String.valueOf(Math.abs(curPort.getFcpCmd() - prevStats.getFcpCmd()))}
			};
		}
		return fcpStatsTbldata;
	}

	/**
	 * Twenty iSCSI counter rows in a fixed order that setAllStatsZero mirrors.
	 */
	private Object[][] getISCSIStats(ISCSITCPConnection tcp, ISCSIPortStats curPort) {
        Object[][] iscsiStatsTbldata = null;
		ISCSIPortStats prevStats = (ISCSIPortStats) iscsiPortStats.get(tcp);
		if(!isDeltaSelected) {
            iscsiStatsTbldata = new Object[][]{
                    {"iSCSI in PDU :", String.valueOf(curPort.getISCSIInPdu())},
                    {"iSCSI Data in :", String.valueOf(curPort.getISCSIDataIn())},
                    {"iSCSI out PDU :", String.valueOf(curPort.getISCSIOutPdu())},
                    {"iSCSI Data out :", String.valueOf(curPort.getISCSIDataOut())},
                    {"iSCSI NOP out :", String.valueOf(curPort.getISCSINopOut())},
                    {"iSCSI Command :", String.valueOf(curPort.getISCSICmd())},
                    {"iSCSI R2T :", String.valueOf(curPort.getISCSIR2t())},
                    {"iSCSI Response :", String.valueOf(curPort.getISCSIRsp())},
                    {"iSCSI Error PDU :", String.valueOf(curPort.getISCSIErrorPdu())},
                    {"iSCSI Snack :", String.valueOf(curPort.getISCSISnack())},
                    {"iSCSI Text :", String.valueOf(curPort.getISCSIText())},
                    {"iSCSI Logout :", String.valueOf(curPort.getISCSILogout())},
                    {"iSCSI Task Mgmt. :", String.valueOf(curPort.getISCSITaskMgmt())},
                    {"iSCSI TM Response :", String.valueOf(curPort.getISCSITmRsp())},
                    {"iSCSI Abort Task :", String.valueOf(curPort.getISCSIAbortTask())},
                    {"iSCSI Abort Task Set :", String.valueOf(curPort.getISCSIAbortTaskSet())},
                    {"iSCSI Clear ACA :", String.valueOf(curPort.getISCSIClearAca())},
                    {"iSCSI Clear Task Set :", String.valueOf(curPort.getISCSIClearTaskSet())},
                    {"iSCSI LUN Reset :", String.valueOf(curPort.getISCSILunRst())},
                    {"iSCSI Task Reassign :", String.valueOf(curPort.getISCSITaskReassign())}
			};
		} else {
            // Each delta is the current value minus this connection's previous sample; for
            // example, a command count of 1200 against 1150 shows 50.
            iscsiStatsTbldata = new Object[][]{
                    {"iSCSI in PDU :", String.valueOf(Math.abs(curPort.getISCSIInPdu() - prevStats.getISCSIInPdu()))},
                    {"iSCSI Data in :", String.valueOf(Math.abs(curPort.getISCSIDataIn() - prevStats.getISCSIDataIn()))},
                    {"iSCSI out PDU :", String.valueOf(Math.abs(curPort.getISCSIOutPdu() - prevStats.getISCSIOutPdu()))},
                    {"iSCSI Data out :", String.valueOf(Math.abs(curPort.getISCSIDataOut() - prevStats.getISCSIDataOut()))},
                    {"iSCSI NOP out :", String.valueOf(Math.abs(curPort.getISCSINopOut() - prevStats.getISCSINopOut()))},
                    {"iSCSI Command :", String.valueOf(Math.abs(curPort.getISCSICmd() - prevStats.getISCSICmd()))},
                    {"iSCSI R2T :", String.valueOf(Math.abs(curPort.getISCSIR2t() - prevStats.getISCSIR2t()))},
                    {"iSCSI Response :", String.valueOf(Math.abs(curPort.getISCSIRsp() - prevStats.getISCSIRsp()))},
                    {"iSCSI Error PDU :", String.valueOf(Math.abs(curPort.getISCSIErrorPdu() - prevStats.getISCSIErrorPdu()))},
                    {"iSCSI Snack :", String.valueOf(Math.abs(curPort.getISCSISnack() - prevStats.getISCSISnack()))},
                    {"iSCSI Text :", String.valueOf(Math.abs(curPort.getISCSIText() - prevStats.getISCSIText()))},
                    {"iSCSI Logout :", String.valueOf(Math.abs(curPort.getISCSILogout() - prevStats.getISCSILogout()))},
                    {"iSCSI Task Mgmt. :", String.valueOf(Math.abs(curPort.getISCSITaskMgmt() - prevStats.getISCSITaskMgmt()))},
                    {"iSCSI TM Response :", String.valueOf(Math.abs(curPort.getISCSITmRsp() - prevStats.getISCSITmRsp()))},
                    {"iSCSI Abort Task :", String.valueOf(Math.abs(curPort.getISCSIAbortTask() - prevStats.getISCSIAbortTask()))},
                    {"iSCSI Abort Task Set :", String.valueOf(Math.abs(curPort.getISCSIAbortTaskSet() - prevStats.getISCSIAbortTaskSet()))},
                    {"iSCSI Clear ACA :", String.valueOf(Math.abs(curPort.getISCSIClearAca() - prevStats.getISCSIClearAca()))},
                    {"iSCSI Clear Task Set :", String.valueOf(Math.abs(curPort.getISCSIClearTaskSet() - prevStats.getISCSIClearTaskSet()))},
                    {"iSCSI LUN Reset :", String.valueOf(Math.abs(curPort.getISCSILunRst() - prevStats.getISCSILunRst()))},
                    {"iSCSI Task Reassign :", String.valueOf(Math.abs(curPort.getISCSITaskReassign() - prevStats.getISCSITaskReassign()))}
			};
			
		}
		return iscsiStatsTbldata;
	}

	/**
	 * The zero tables use the same labels and row counts as the builders (20, 3, 2 and 5 rows), so
	 * switching between zeros and real values keeps the rows aligned.
	 */
	private void setAllStatsZero() {
        Object[][] iscsiStatsTbldata = {
                {"iSCSI in PDU :", "0"},
                {"iSCSI Data in :", "0"},
                {"iSCSI out PDU :", "0"},
                {"iSCSI Data out :", "0"},
                {"iSCSI NOP out :", "0"},
                {"iSCSI Command :", "0"},
                {"iSCSI R2T :", "0"},
                {"iSCSI Response :", "0"},
                {"iSCSI Error PDU :", "0"},
                {"iSCSI Snack :", "0"},
                {"iSCSI Text :", "0"},
                {"iSCSI Logout :", "0"},
                {"iSCSI Task Mgmt. :", "0"},
                {"iSCSI TM Response :", "0"},
                {"iSCSI Abort Task :", "0"},
                {"iSCSI Abort Task Set :", "0"},
                {"iSCSI Clear ACA :", "0"},
                {"iSCSI Clear Task Set :", "0"},
                {"iSCSI LUN Reset :", "0"},
                {"iSCSI Task Reassign :", "0"}
        };

        Object[][] fcpStatsTbldata = {
                {"FCP in PDU :", "0"},
                {"FCP out PDU:", "0"},
                {"FCP Command:", "0"}
        };
        Object[][] nonFCPStatsTbldata = {
                {"Non FCP in PDU :", "0"},
                {"Non FCP out PDU :", "0"}
        };

        Object[][] fcStatsTbldata = {
                {"FC Data In :", "0"},
                {"FC Data Out :", "0"},
                {"FC XFer Ready :", "0"},
                {"FC Response :", "0"},
                {"FC Error PDU :", "0"}
        };
        // Nothing to zero when no connections have been read.
        if(this.connections == null) {
			return;
		}
        // Every connection's four tables receive the same zero arrays.
        for (int i = 0; i < this.connections.size(); i++) {
			iscsiStatsNVPanel[i].updateData(iscsiStatsTbldata);
            iscsiFCPNVPanel[i].updateData(fcpStatsTbldata);
            iscsiNonFCPNVPanel[i].updateData(nonFCPStatsTbldata);
            iscsiFCNVPanel[i].updateData(fcStatsTbldata);
		}
	}
	
	/**
	 * Table Model for ISCSITCPConnection information.
	 */
	private class ConnectionLevelTableModel extends AbstractTableModel{
		
		/**
		 * Connection whose parameters are read on every cell request, so the table shows its
		 * current values whenever it repaints.
		 */
		private ISCSITCPConnection tcpConnection;
		
		/**
		 * Fixed shape of 4 rows by 3 columns; the row order here must match the cases in
		 * getValueAt.
		 */
		String[] columnNames = {"Parameter Name", "Self Value", "Peer Value"};
		String[] rowNames = {"Max. Recv. Data Segment Length","Header Digest", "Data Digest", "Immediate Data"};
		
		public ConnectionLevelTableModel(ISCSITCPConnection tcpConnection){
			setTCPConnectionModel(tcpConnection);
		}
		
		public void setTCPConnectionModel(ISCSITCPConnection tcpConnection){
			this.tcpConnection = tcpConnection;
		}
		
		public int getRowCount() {
			return rowNames.length;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Column 0 is the row label, column 1 the local value and column 2 the peer's. A self max
		 * receive segment length of 8 shows as "8 KB"; digests and immediate data show "On" or
		 * "Off".
		 */
		public Object getValueAt(int row, int col) {
			switch(row){
				case 0: switch(col){
							case 0: return rowNames[row];
							case 1: return String.valueOf(tcpConnection.getSelfMaxRecvDSLen() + " KB");
							case 2: return String.valueOf(tcpConnection.getPeerMaxRecvDSLen() + " KB");
							default: return "";
						}
				case 1: switch(col){
							case 0: return rowNames[row];
							case 1: return tcpConnection.getSelfHeaderDigest() ? "On": "Off";
							case 2: return tcpConnection.getPeerHeaderDigest() ? "On": "Off";
							default: return "";
						}
				case 2: switch(col){
							case 0: return rowNames[row];
							case 1: return tcpConnection.getSelfDataDigest() ? "On": "Off";
							case 2: return tcpConnection.getPeerDataDigest() ? "On": "Off";
							default: return "";
						}
				case 3: switch(col){
							case 0: return rowNames[row];
							case 1: return tcpConnection.getSelfImmediateData() ? "On": "Off";
							case 2: return tcpConnection.getPeerImmediateData() ? "On": "Off";
							default: return "";
						}
				// Rows outside 0 to 3 return the connection object itself.
				default: return tcpConnection;
			}
		}

		/**
		 * Indexes past the last column return an empty name.
		 */
		public String getColumnName(int index) {
			if (index < getColumnCount()) {
				return columnNames[index];
			}
			return "";
		}
	}
	
	/** 
	 * Table Model for the negotiated operational parameters of the Session.
	 */
	private class SessionLevelStatsTableModel extends AbstractTableModel{
		
		/**
		 * Session read on every cell request. setModel swaps it without firing an event, so the
		 * caller fires the change.
		 */
		private Session sessionModel;
        private String[] colNames = {"Parameter Name", "Self Value", "Peer Value"};
        /**
         * Seven rows; their order must match the cases in getValueAt.
         */
        private String[] rowNames = {"Max. Burst Length", "First Burst Length", "Max. Outstanding R2T",
										"Default Time To Retain", "Default Time To Wait", "Error Recovery Level",
										"Initiatal R2T"};
		
        public void setModel(Session session) {
            this.sessionModel = session;
		}
		
		public int getRowCount() {
			return rowNames.length;
		}

		public int getColumnCount() {
			return colNames.length;
		}

		/**
		 * Sizes get " KB" or " B" appended and times get " sec": a self max burst length of 256
		 * shows as "256 KB", a time to wait of 2 as "2 sec". Counts and levels show bare, and
		 * Initial R2T shows as "On" or "Off".
		 */
		public Object getValueAt(int row, int col) {
			// One case per parameter row
			switch(row){
				case 0: switch(col){
							case 0: return rowNames[row];
                            case 1: return String.valueOf(sessionModel.getSelfMaxBurstLen() + " KB");
                            case 2: return String.valueOf(sessionModel.getPeerMaxBurstLen() + " KB");
							default: return "";
						}
				case 1: switch(col){
							case 0: return rowNames[row];
                            case 1: return String.valueOf(sessionModel.getSelfFirstBurstSize() + " B");
                            case 2: return String.valueOf(sessionModel.getPeerFirstBurstSize() + " B");
							default: return "";
						}
				case 2: switch(col){
							case 0: return rowNames[row];
                            case 1: return String.valueOf(sessionModel.getSelfMaxOSR2T());
                            case 2: return String.valueOf(sessionModel.getPeerMaxOSR2T());
							default: return "";
						}
				case 3: switch(col){
							case 0: return rowNames[row];
                            case 1: return String.valueOf(sessionModel.getSelfDefaultTime2Retain() + " sec");
                            case 2: return String.valueOf(sessionModel.getPeerDefaultTime2Retain() + " sec");
							default: return "";
						}
				case 4: switch(col){
							case 0: return rowNames[row];
                            case 1: return String.valueOf(sessionModel.getSelfDefaultTime2Wait() + " sec");
                            case 2: return String.valueOf(sessionModel.getPeerDefaultTime2Wait() + " sec");
							default: return "";
						}
				case 5: switch(col){
							case 0: return rowNames[row];
                            case 1: return String.valueOf(sessionModel.getSelfErrorRecoveryLevel());
                            case 2: return String.valueOf(sessionModel.getPeerErrorRecoveryLevel());
							default: return "";
						}
				case 6: switch(col){
							case 0: return rowNames[row];
                            case 1: return sessionModel.getSelfInitialR2T() ? "On" : "Off";
                            case 2: return sessionModel.getPeerInitialR2T() ? "On" : "Off";
							default: return "";
						}
				// Rows past 6 return the session itself.
				default: return sessionModel;
			}
		}

		/**
		 * Indexes past the last column return an empty name.
		 */
		public String getColumnName(int index) {
            if(index < getColumnCount()) {
                return colNames[index];
            }
			return "";
		}
	}
}
