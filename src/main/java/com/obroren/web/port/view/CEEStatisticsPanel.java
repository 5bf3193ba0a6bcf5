/*
 * Shows DCB statistics for one physical interface in a Swing panel: a port information table plus
 * tabbed property tables (basic, advanced, error details) that show either absolute counters or
 * deltas since the last refresh. The constructor loads the initial stats list and registers for
 * model changes, and getComponent fills the port table and runs the first refresh. Each refresh,
 * from getComponent or from a CHANGED model event on the Swing thread, refills ceeStats in place,
 * renders rows, then snapshots clones into previousStats, which the delta builders compare
 * against. The Clear Counters button, the update interval combo and the radio buttons all act on
 * these same shared lists and tables.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Listens both for model changes on the interface's stats object and for switch time updates; the
 * tables are rebuilt only from the two lists ceeStats and previousStats.
 */
public class CEEStatisticsPanel extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants, SwitchTimeInfoListener ,DCBConstants {
	private static Logger logger = WTLoggerFactory.getLogger(CEEStatisticsPanel.class);
	public static final String ERROR_DETAILS = "Error Details";
	/**
	 * Interface whose ifIndex selects which stats are fetched; setModel can replace it.
	 */
	private CEEPhysicalInterface m_ceePortObj = null;
	/**
	 * Current counters, created by the constructor and refilled in place by updateStatsUI, so the
	 * list must stay mutable. The delta builders read only element 0, while the absolute builders
	 * loop over every entry.
	 */
	private List<CEEPortStats> ceeStats = null;
	/**
	 * Baseline for delta values: clones of ceeStats taken after each refresh, or one new
	 * CEEPortStats after Clear Counters. It is empty until the first refresh, and get(0) on an
	 * empty list throws IndexOutOfBoundsException in every delta builder.
	 */
	private List<CEEPortStats> previousStats = null;

	private BPropertyTable m_basicStatsTblModule = null;
	private BPropertyTable m_advStatsTblModule = null;
	private BPropertyTable m_advErrorTblModule = null;
	private BPropertyTable m_portTblModule = null;
	private JRadioButton absoluteRBtn = null, deltaRBtn = null;
	private JComboBox updateCBox ;
	/**
	 * Text shown after "Last Updated:"; written by createConfigurablePanel, updateStatsUI and
	 * switchTimeInfoChanged, but only the first two also set the label.
	 */
	private String m_dateValue = "";
	private JLabel m_dateLbl = null;
	private JButton resetButton;
	private UIContextRenderer r_resetButton;
	/**
	 * Starts true, so the constructor removes the Advanced and Error Details tabs; setBasicMode
	 * adds or removes them only when the value flips.
	 */
	private boolean basicMode = true;
	private JPanel midPanel;
	private JTabbedPane statsTab;
	private Port port;
	

	public CEEStatisticsPanel(CEEPhysicalInterface m_ceePortObj) {
		try {
			this.m_ceePortObj = m_ceePortObj;
			// Initial stats list; the listener below goes on the stats object the factory holds
			// for the same ifIndex, whose CHANGED events drive updateStatsUI.
			ceeStats = CEEController.getCEEStats(this.m_ceePortObj.getIfIndex());
			CEEInterfaceFactory.getInstance().getCEEStats(this.m_ceePortObj.getIfIndex(),false).addModelChangeListener(this);

			// previousStats is created only here, after both calls above have succeeded.
			previousStats = new ArrayList<CEEPortStats>();

		} catch (DaoException e) {
			logger.error("Failed to initialize the{0}", e,new Object[]{"DCB Interface Statistics"} );
		}
		// Registers for switch time updates before the date label is built.
		init();

		//gui componenets
		setLayout(new BorderLayout());
		midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.PAGE_AXIS));
		loadPortPanel();
		midPanel.add(m_portTblModule);
		loadStatsPanel();
		JPanel sPanel = new JPanel(new BorderLayout());
		CollapsiblePanel cpanel = new CollapsiblePanel(createConfigurablePanel(),"DCB Interface Statistics Configuration", true, true);
		sPanel.add(cpanel, BorderLayout.NORTH);
		sPanel.add(statsTab, BorderLayout.CENTER);
		// loadStatsPanel always adds all three tabs, so basic mode removes the two extra ones
		// again; indexOfTab returns -1 for an absent tab, which the guards skip.
		if (basicMode) {
			int i = statsTab.indexOfTab("Advanced");
			if (i > -1)
				statsTab.removeTabAt(i);
			i = statsTab.indexOfTab(ERROR_DETAILS);
			if (i > -1)
				statsTab.removeTabAt(i);
		} else {
			statsTab.add("Advanced", m_advStatsTblModule);
			statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
		}
		midPanel.add(new TitledPanel(sPanel, "DCB Interface Statistics"), BorderLayout.CENTER);
		add(midPanel, BorderLayout.CENTER);

	}

	public void setBasicMode(boolean basicMode) {

		boolean oldbasic = this.basicMode;
		// Tabs are added only on a true-to-false change and removed only on false-to-true, so
		// repeated calls with the same value add no duplicate tabs.
		if (oldbasic && !basicMode) {
			statsTab.add("Advanced", m_advStatsTblModule);
			statsTab.add(ERROR_DETAILS,
					m_advErrorTblModule);
		}

		if (!oldbasic && basicMode) {
			int i = statsTab.indexOfTab("Advanced");
			if (i > -1)
				statsTab.removeTabAt(i);
			i = statsTab.indexOfTab(ERROR_DETAILS);
			if (i > -1)
				statsTab.removeTabAt(i);
		}
		// basicMode is stored only after the tab changes, so the checks above compare against the
		// old value.
		statsTab.updateUI();
		midPanel.revalidate();
		this.basicMode = basicMode;

	}

	//This method is used to draw the statsTab Panel .Tabpanel includes basic stats ,advanced stats and error details tabs 
	private void loadStatsPanel() {

		// Tables start empty; their rows arrive on the first updateStatsUI.
		String[][] ss = new String[0][0];
		m_basicStatsTblModule = new BPropertyTable("Basic Port Statistics", ss, false);
		m_advStatsTblModule = new BPropertyTable("Advanced Port Statistics", ss, false);
		m_advErrorTblModule = new BPropertyTable("Error Details", ss, false);
		statsTab = new JTabbedPane();
		statsTab.add("Basic", m_basicStatsTblModule);
		statsTab.add("Advanced", m_advStatsTblModule);
		statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
		// Restores saved state for the tab pane under a fixed key, after all three tabs exist.
		WTPreferences.getInstance().restore(statsTab, "port.cee.statstab");

	}

	//This method is used to draw Configurable Panel for reset button, radio button etc
	private JPanel createConfigurablePanel() {
		BPanel moduleJP = new BPanel();
		JPanel radioBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel statsShow = new JLabel("Show: ");
		radioBtnPanel.add(statsShow);
		ButtonGroup basicBtnGrp = new ButtonGroup();
		deltaRBtn = new JRadioButton("Delta Values");
		// The radio buttons react to mouse clicks rather than action events; see
		// radioButtonMouseListener.
		deltaRBtn.addMouseListener(new radioButtonMouseListener(deltaRBtn));
		basicBtnGrp.add(deltaRBtn);
		absoluteRBtn = new JRadioButton("Absolute Values");
		absoluteRBtn.addMouseListener(new radioButtonMouseListener(absoluteRBtn));
		basicBtnGrp.add(absoluteRBtn);
		// Absolute is the default, so the first refresh renders absolute values and fills
		// previousStats before any delta is read.
		absoluteRBtn.setSelected(true);
		radioBtnPanel.add(absoluteRBtn);
		radioBtnPanel.add(deltaRBtn);
		resetButton = new JButton("Clear Counters");
		ActionListener resetListener = new ActionListener() {

			// Clears the switch counters, sets the baseline to a new CEEPortStats and shows zeroed
			// delta tables whichever radio button is selected. ceeStats is not refetched here, so
			// the zeroed rows stay until the next refresh. If clearStatistics throws, the baseline
			// and tables are left unchanged.
			public void actionPerformed(ActionEvent ae) {
				try {
					CEEController.getCEEController().clearStatistics(
							m_ceePortObj.getIfIndex());
					// the next deltas count from the cleared counters
					previousStats.clear();
					previousStats.add(new CEEPortStats());
					m_basicStatsTblModule
							.updateData(getDeltaBasicStatsValues(true));
					m_advStatsTblModule
							.updateData(getDeltaAdvStatsValues(true));
					m_advErrorTblModule.updateData(getDeltaErrorValues(true));

				} catch (DaoException e) {
					logger.error("Failed to clear the statistics..", e, new Object[0]);
				}
			}

		};
		resetButton.addActionListener(resetListener);
		radioBtnPanel.add(resetButton);
		r_resetButton = new DefaultUIContextRenderer(resetButton,
				"PA_TEPort_ClearStats_Action");
		r_resetButton.beforeActive();
		moduleJP.add(radioBtnPanel, BPanel.LABEL_CONSTRAINTS);
		//Adding glue component on horizontal axis to have distance between the components.
		moduleJP.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		//for combo box for Update Interval
		String label = "Update Interval in Secs";
		JLabel updateLbl = new JLabel(label, SwingConstants.LEFT);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(updateLbl);

		// Choices in seconds, from 15 to 120 in steps of 15.
		String[] times = { "15", "30", "45", "60", "75", "90", "105", "120" };
		updateCBox = new JComboBox();
		for (int i = 0; i < times.length; i++) {
			updateCBox.addItem(times[i]);
		}
		// Index 1 shows "30", selected before the listener is attached, so this default does not
		// change the refresher's polling period.
		updateCBox.setSelectedIndex(1);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Looks up the refresher by class name and sets its period in milliseconds:
				// choosing "45" gives 45 * 1000 = 45000.
				AbstractRefresher refresher = (AbstractRefresher) CEEGuiRefreshController
						.getInstance()
						.getRefresher(
								"com.obroren.dm.cee.refresh.CEEStatsRefresher");
				refresher
						.setPollingPeriod(((long) Long.valueOf(
								(String) updateCBox.getSelectedItem()))
								* 1000);

			}
		};
		updateCBox.addActionListener(listener);
		panel.add(updateCBox);
		moduleJP.add(panel, BPanel.LABEL_CONSTRAINTS);
		moduleJP.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		// The initial label text comes from getSwitchTime; later refreshes use
		// getLatestSwitchTime.
		m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();

		m_dateLbl = new JLabel("Last Updated: " + m_dateValue);
		moduleJP.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);
		return moduleJP;
	}

	//Loads the port number and speed into the port information table.
	private void loadStatsDetails() {
		try {
			// Converts maxSpeed to Gb/s and keeps the text before the decimal point, truncating
			// rather than rounding: 10000000000 becomes 10.0 and shows "10", while 2500000000
			// becomes 2.5 and shows "2".
			Double i = new Double( m_ceePortObj.getMaxSpeed())/ Math.pow(10, 9);
			 int index = i.toString().indexOf(".");
		     String updatedValue = i.toString().substring(0, index);

			// updateData takes a collection of row arrays, so the single two-row table is wrapped
			// in a Vector.
			Vector vData = new Vector();
			 Object[][] pData ={{ "Port Number:",String.valueOf(m_ceePortObj.getPortNumber())},
					 { "Speed (Gb/s)",  String.valueOf(updatedValue)}};
			vData.add(pData);
			m_portTblModule.updateData(vData);
		} catch (Exception e) {
			logger.error("exception in loading details ", e,new Object[0]);
		}

	}

	/**
	 * Calling to draw the Port Panel
	 */
	private void loadPortPanel() {
		String[][] ss = new String[0][0];
		m_portTblModule = new BPropertyTable("DCB Interface Information", ss, true);
	}

	/**
	 * Returns the absolute difference between the current value and previous
	 */
	private String getDelta(long p, long c) {
		// Subtracts in long, takes the absolute value and formats as a double, so results end in
		// ".0": p=1000, c=1250 gives "250.0", and p=1250, c=1000 gives the same, so a counter that
		// dropped still shows a positive change.
		return String.valueOf((double)Math.abs((c - p)));
	}

	//Registers this panel for switch time updates
	public void init() {
		// Sets up the shared handler with the codebase and adds this panel as a listener;
		// updateGUI calls this again on every getComponent.
		SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(),
				null);
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}

	
	public String toString() {

		return "Port Statistics";
	}
	private Object[][] getBasicStatsValues() {
		Object[][] rowData = null;
		// Each pass overwrites rowData, so only the last entry of ceeStats is shown; an empty list
		// returns null.
		for (CEEPortStats ceeStat : ceeStats) {
			rowData = new Object[][] {

			{ "Packets sent",  String.valueOf(	ceeStat.getTotalPktsSent()) },
					{ "Packets received", String.valueOf(ceeStat.getTotalPktsRcv()) }, { "BadCRC", String.valueOf(ceeStat.getBadCRC()) }
			};
		}

		return rowData;
	}

	/**
	 * @return zeroed values if zeroDelta is true, otherwise the delta values
	 */
	private Object[][] getDeltaBasicStatsValues(boolean zeroDelta) {
		Object[][] rowData = null;
		// Reads element 0 of both lists; either one being empty throws IndexOutOfBoundsException.
		CEEPortStats ceeStat = ceeStats.get(0);
		CEEPortStats previousStat = previousStats.get(0);
		rowData = new Object[][] {
				{ "Packets sent",
						getDelta(previousStat.getTotalPktsSent(), ceeStat
								.getTotalPktsSent()) },
				{ "Packets received",
						getDelta(previousStat.getTotalPktsRcv(), ceeStat
								.getTotalPktsRcv()) },
				{ "BadCRC",
						getDelta(previousStat.getBadCRC(), ceeStat.getBadCRC())}
			 };

		// The deltas are still computed above, so both lists must be non-empty; zeroing only
		// overwrites the value column, with "0" rather than the "0.0" getDelta gives.
		if (zeroDelta) {
			rowData[0][1] = "0";
			rowData[1][1] = "0";
			rowData[2][1] = "0";
		}

		return rowData;
	}
	
	private Collection getErrorValues() {
		Collection colObj = new ArrayList();
		Object[][] rowData = null;
		// Unlike the basic and advanced builders, this adds one row array per entry, so several
		// entries give several arrays and an empty list gives an empty collection.
		for (CEEPortStats ceeStat : ceeStats) {
			rowData = new Object[][] {
					{ "Mac Transmitted", String.valueOf(ceeStat.getMacTxErr())},
					{ "Mac Received", String.valueOf(ceeStat.getMacRcvErr())}
					 };
			colObj.add(rowData);
		}

		return colObj;
	}
	/**
	 * @return zeroed values if zeroDelta is true, otherwise the delta values
	 */
	private Collection<Object[][]> getDeltaErrorValues(boolean zeroDelta) {
		Collection colObj = new ArrayList();
		Object[][] rowData = null;
		// Compares only element 0 of each list and wraps the result in a collection, like
		// getErrorValues.
		CEEPortStats ceeStat = ceeStats.get(0);
		CEEPortStats previousStat = previousStats.get(0);
		rowData = new Object[][] {
				{ "Mac Transmitted",
						getDelta(previousStat.getMacTxErr(), ceeStat.getMacTxErr()) },
				{ "Mac Received",
			      getDelta(previousStat.getMacRcvErr(), ceeStat.getMacRcvErr())}
				
				 };
		if (zeroDelta) {
			rowData[0][1] = "0";
			rowData[1][1] = "0";
		}
		colObj.add(rowData);
		return colObj;
	}

	private Object[][] getAdvStatsValues() {
		Object[][] rowData = null;
		// Same last-entry-wins loop as getBasicStatsValues; rows with an empty value are section
		// headers.
		for (CEEPortStats ceeStat : ceeStats) {
			rowData = new Object[][] {

			{ "Packets :", "" },
					{ "	      Transmitted :", "" },
					{ "            Total packets",
							String.valueOf(ceeStat.getTotalPktsSent()) },
					{ "            Multicast packets",
							String.valueOf(ceeStat.getMcastPktTx()) },
					{ "            Broadcast packets",
							String.valueOf(ceeStat.getBcastPktTx()) },
					{ "            Discarded packets",
							String.valueOf(ceeStat.getDisPktsSent()) },
					{ "            Error packets",
							String.valueOf(ceeStat.getErrPktsSent()) },
					{ "       Received:", "" },
					{ "            Total packets ",
							String.valueOf(ceeStat.getTotalPktsRcv()) },
					{ "            Multicast packets ",
							String.valueOf(ceeStat.getMcastPktRx()) },
					{ "            Broadcast packets",
							String.valueOf(ceeStat.getBcastPktRx()) },
					{ "            Discarded packets",
							String.valueOf(ceeStat.getDisPktsRcv()) },
					{ "            Error packets",
							String.valueOf(ceeStat.getErrPktsRcv()) },
					{ "            64byte", String.valueOf(ceeStat.getByte64()) },
					{ "            Over65", String.valueOf(ceeStat.getOver65()) },
					{ "            Over127", String.valueOf(ceeStat.getOver127()) },
					{ "            Over255", String.valueOf(ceeStat.getOver255()) },
					{ "            Over511", String.valueOf(ceeStat.getOver511()) },
					{ "            Over1023",
							String.valueOf(ceeStat.getOver1023()) },
					{ "            Over1518",
							String.valueOf(ceeStat.getOver1518()) },
					{ "            Jabber",
							String.valueOf(ceeStat.getJabberPkts()) },
					{ "            OverSize",
							String.valueOf(ceeStat.getOverSizePkts()) },
					{ "            Fragment",
							String.valueOf(ceeStat.getFragmentPkts()) },
					{ "            Undersize",
							String.valueOf(ceeStat.getUnderSizePkts()) },
					{ "Octets :", "" },
					{ "       Total octets received ",
							String.valueOf(ceeStat.getTotalOctetsRcv()) },
					{ "       Total octets sent ",
							String.valueOf(ceeStat.getTotalOctetsSent()) },

					{ "Rate :", "" },
					{ "       Bit rate received ",
							String.valueOf(ceeStat.getBitRateRcv()) },
					{ "       Bit rate sent ",
							String.valueOf(ceeStat.getBitRateSent()) },
					{ "       Packet rate received ",
							String.valueOf(ceeStat.getPktRateRcv()) },
					{ "       Packet rate sent ",
							String.valueOf(ceeStat.getPktRateSent()) } };

		}
		return rowData;
	}

	/**
	 * @return zeroed values if zeroDelta is true, otherwise the delta values
	 */
	private Object[][] getDeltaAdvStatsValues(boolean zeroDelta) {
		Object[][] rowData = null;
		CEEPortStats ceeStat = ceeStats.get(0);
		CEEPortStats previousStat = previousStats.get(0);
		rowData = new Object[][] {

		{ "Packets :", "" },
				{ "	      Transmitted :", "" },
				{ "            Total Packets",
						getDelta(previousStat.getTotalPktsSent(), ceeStat
								.getTotalPktsSent()) },
				{ "            Multicast packets",
						getDelta(previousStat.getMcastPktTx(), ceeStat
								.getMcastPktTx()) },
				{ "            Broadcast packets",
						getDelta(previousStat.getBcastPktTx(), ceeStat
								.getBcastPktTx()) },
				{ "            Discarded packets",
						getDelta(previousStat.getDisPktsSent(), ceeStat
								.getDisPktsSent()) },
				{ "            Error packets",
						getDelta(previousStat.getErrPktsSent(), ceeStat
								.getErrPktsSent()) },
				{ "       Received:", "" },
				{ "            Total Packets ",
						getDelta(previousStat.getTotalPktsRcv(), ceeStat
								.getTotalPktsRcv()) },
				{ "            Multicast packets ",
						getDelta(previousStat.getMcastPktRx(), ceeStat
								.getMcastPktRx()) },
				{ "            Broadcast packets",
						getDelta(previousStat.getBcastPktRx(), ceeStat
								.getBcastPktRx()) },
				{ "            Discarded packets",
						getDelta(previousStat.getDisPktsRcv(), ceeStat
								.getDisPktsRcv()) },
				{ "            Error packets",
						getDelta(previousStat.getErrPktsRcv(), ceeStat
								.getErrPktsRcv()) },
				{ "            64byte",
						getDelta(previousStat.getByte64(), ceeStat.getByte64()) },
				{ "            Over65",
						getDelta(previousStat.getOver65(), ceeStat.getOver65()) },
				{ "            Over127",
						getDelta(previousStat.getOver127(), ceeStat
								.getOver127()) },
				{ "            Over255",
						getDelta(previousStat.getOver255(), ceeStat
								.getOver255()) },
				{ "            Over511",
						getDelta(previousStat.getOver511(), ceeStat
								.getOver511()) },
				{ "            Over1023",
						getDelta(previousStat.getOver1023(), ceeStat
								.getOver1023()) },
				{ "            Over1518",
						getDelta(previousStat.getOver1518(), ceeStat
								.getOver1518()) },
				{ "            Jabber",
						getDelta(previousStat.getJabberPkts(), ceeStat
								.getJabberPkts()) },
				{ "            OverSize",
						getDelta(previousStat.getOverSizePkts(), ceeStat
								.getOverSizePkts()) },
				{ "            Fragment",
						getDelta(previousStat.getFragmentPkts(), ceeStat
								.getFragmentPkts()) },
				{ "            Undersize",
						getDelta(previousStat.getUnderSizePkts(), ceeStat
								.getUnderSizePkts()) },
				{ "Octets :", "" },
				{ "       TotalOctetsRcv ",
						getDelta(previousStat.getTotalOctetsRcv(), ceeStat
								.getTotalOctetsRcv()) },
				{ "       TotalOctetsSent ",
						getDelta(previousStat.getTotalOctetsSent(), ceeStat
								.getTotalOctetsSent()) },

				{ "Rate :", "" },
				{ "       BitRateRcv ",
						getDelta(previousStat.getBitRateRcv(), ceeStat
								.getBitRateRcv()) },
				{ "       BitRateSent ",
						getDelta(previousStat.getBitRateSent(), ceeStat
								.getBitRateSent()) },
				{ "       PacketRateRcv ",
						getDelta(previousStat.getPktRateRcv(), ceeStat
								.getPktRateRcv()) },
				{ "       PacketRateSent ",
						getDelta(previousStat.getPktRateSent(), ceeStat
								.getPktRateSent()) } };

		// Zeroing tells headers apart by a colon anywhere in the label, so a data label containing
		// a colon would be blanked instead of zeroed.
		if (zeroDelta) {

			for (int i = 0; i < rowData.length; i++) {
				// header rows (label ends with ':') have no value
				if (rowData[i][0].toString().contains(":"))
					rowData[i][1] = "";
				else
					rowData[i][1] = "0";
			}

		}
		return rowData;
	}

	/**
	 * Wraps one row array in a collection for BPropertyTable.updateData; basic picks the basic or
	 * the advanced rows.
	 */
	protected Collection<Object[][]> getAbsoluteVector(boolean basic) {
		Collection colObj = new ArrayList();
		if (basic)
			colObj.add(getBasicStatsValues());
		else
			colObj.add(getAdvStatsValues());
		return colObj;
	}

	/**
	 * Delta counterpart of getAbsoluteVector with zeroing off; previousStats must hold the last
	 * snapshot.
	 */
	protected Collection<Object[][]> getDeltaVector(boolean basic) {
		Collection colObj = new ArrayList();
		if (basic)
			colObj.add(getDeltaBasicStatsValues(false));
		else
			colObj.add(getDeltaAdvStatsValues(false));
		return colObj;
	}

	/**
	 * Same wrapping with zeroed deltas, returned as a Vector.
	 */
	protected Vector getZeroDeltaVector(boolean basic) {
		Vector colObj = new Vector();
		Object[][] rowData = null;
		if (basic)
			rowData = getDeltaBasicStatsValues(true);
		else
			rowData = getDeltaAdvStatsValues(true);
		colObj.add(rowData);
		return colObj;
	}

	private void updateGUI() {

		// Repeats init() before refreshing, so the switch time setup and registration run on every
		// getComponent.
		init();
		updateStatsUI();

	}
	
	/**
	 * A null model is ignored. Only the port object is replaced: the next updateStatsUI fetches
	 * stats for the new ifIndex, while the change listener stays on the stats object registered in
	 * the constructor.
	 */
	public void setModel(Object model) {
		if (model != null)
			m_ceePortObj = (CEEPhysicalInterface) model;
	}

	
	private void updateStatsUI() {
		// Refills the existing list rather than replacing it.
		ceeStats.clear();
		ceeStats.addAll(CEEInterfaceFactory.getInstance().getCEEStats(this.m_ceePortObj.getIfIndex(),false).getCEEStats());
		Collection basicModuleData = new ArrayList();
		Collection advModuleData = new ArrayList();
		Collection advErrorDetailsModuleData = new ArrayList();
		// Values are rendered before previousStats is replaced below, so deltas compare against
		// the previous refresh: TotalPktsSent 1000 then 1250 shows "250.0".
		if (absoluteRBtn.isSelected()) {
			basicModuleData = getAbsoluteVector(true);
			advModuleData = getAbsoluteVector(false);
			advErrorDetailsModuleData = getErrorValues();
		} else {
			basicModuleData = getDeltaVector(true);
			advModuleData = getDeltaVector(false);
			advErrorDetailsModuleData = getDeltaErrorValues(false);
		}

		if (basicModuleData != null) {
			this.m_basicStatsTblModule.updateData(basicModuleData);

		}

		if (advModuleData != null) {
			this.m_advStatsTblModule.updateData(advModuleData);

		}
		if (advErrorDetailsModuleData != null) {
			this.m_advErrorTblModule.updateData(advErrorDetailsModuleData);

		}

		// Snapshot for the next delta. Clones are stored so later in-place refills of ceeStats
		// leave the baseline alone; if a clone throws, the error is logged and previousStats keeps
		// only the clones made before it, possibly none.
		previousStats.clear();
		try {
			for (CEEPortStats ceeStat : ceeStats) {
				previousStats.add((CEEPortStats) ceeStat.clone());

			}
		} catch (Exception exobj) {
			logger.error("Failed to clone the{0}" , new Object[]{"DCB port stats"});
		}
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		// The label uses the handler's latest time, not the value stored by switchTimeInfoChanged.
		m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
		m_dateLbl.setText("Last Updated: " + m_dateValue);

	}
	
	/**
	 * Fills the port table, re-registers for switch time and runs a refresh before handing back
	 * the panel.
	 */
	public JComponent getComponent() {
		loadStatsDetails();
		updateGUI();
		return this;
	}

	/**
	 * method performs desired action for the radio buton selection 
	 */
	class radioButtonMouseListener extends MouseAdapter {
		JRadioButton m_radioButton = null;

		public radioButtonMouseListener(JRadioButton radioButton) {
			m_radioButton = radioButton;
		}

		public void mouseClicked(MouseEvent e) {
			Object obj = e.getSource();
			// Acts only when its own button is selected after the click; the button's label text
			// chooses delta or absolute.
			if (m_radioButton.isSelected()) {
				if ("Delta Values".equals(m_radioButton
						.getText())) {
					m_basicStatsTblModule.updateData(getDeltaVector(true));
					m_advStatsTblModule.updateData(getDeltaVector(false));
					m_advErrorTblModule.updateData(getDeltaErrorValues(false));

				} else {
					m_basicStatsTblModule.updateData(getAbsoluteVector(true));
					m_advStatsTblModule.updateData(getAbsoluteVector(false));
					m_advErrorTblModule.updateData(getErrorValues());
				}

			}
		}

	}
	
	public void restartRefresher() {

	}
	/**
	 * 
	 * Functionality to handle when a 'Value Change' is received for an interface
	 * 
	 */
	public void modelChanged(final ModelChangeEvent mce) {
		// Events that arrive while the panel is not on screen are dropped; otherwise the refresh
		// runs later on the Swing event thread, and only for CHANGED events.
		if (isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
						updateStatsUI();
					}
				}
			});
		}
	}
	
	public void switchTimeInfoChanged(String newTime, long lastRestartTime,
			TimeZone tz) {
		// Only stores the time; the label is set by updateStatsUI, which reads the time from the
		// handler itself.
		m_dateValue = newTime;
	}

}
