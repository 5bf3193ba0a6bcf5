/*
 * Shows the statistics of one FCoE trunk port in a Swing panel: a port information table, then a
 * collapsible configuration strip, then tabbed Basic, Advanced and Error Details tables.
 * getComponent must run before the tables fill. It builds a PortStatisticModel from the trunk
 * given to setModel, has it parsed, draws it and hands it to FCTabRefreshController. While the
 * panel is showing, each later modelChanged on that model redraws the tables. After every redraw
 * the model is cloned into m_PreviousStats, so in delta mode each counter shows its change since
 * the last refresh.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class FCoEStatisticsPanel extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener,
		PortConstants, SwitchTimeInfoListener {
	private static Logger logger = WTLoggerFactory.getLogger(FCoEStatisticsPanel.class);

	private static final String ERROR_DETAILS = "Error Details";

	/**
	 * Trunk supplied through setModel; its slot number and trunk index key the statistics model
	 * built in loadStatsDetails.
	 */
	private FCoETrunk m_fcoePortObj = null;
	/**
	 * Current statistics snapshot, replaced on every getComponent call and read by all the row
	 * builders below.
	 */
	private PortStatisticModel m_statsModel = null;
	private BPropertyTable m_basicStatsTblModule = null;
	private BPropertyTable m_advStatsTblModule = null;
	private BPropertyTable m_advErrorTblModule = null;
	private BPropertyTable m_portTblModule = null;
	private JRadioButton absoluteRBtn = null;
	private JRadioButton deltaRBtn = null;
	/**
	 * Clone of the model taken at the end of the previous updateGUI; it is null until the first
	 * refresh, which therefore always shows absolute values.
	 */
	private PortStatisticModel m_PreviousStats = null;
	/**
	 * Switch time text for m_dateLbl; switchTimeInfoChanged only stores it, and modelChanged
	 * fetches a fresh value before writing the label.
	 */
	private String m_dateValue = "";
	private JLabel m_dateLbl = null;
	/**
	 * Starts true, so the constructor removes the Advanced and Error Details tabs; setBasicMode
	 * compares against it to add or remove them once per real change.
	 */
	private boolean basicMode = true;

	private JPanel midPanel;
	private JTabbedPane statsTab;
	/**
	 * Port built from the trunk in loadStatsDetails and passed to PortController.clearStatistics
	 * by the Clear Counters button.
	 */
	private Port port;

	public FCoEStatisticsPanel() {
		setLayout(new BorderLayout());
		midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.PAGE_AXIS));
		// Build the components required for this panel
		loadPortPanel();
		// The port table goes first in the vertical box, above the titled statistics panel.
		midPanel.add(m_portTblModule);

		loadStatsPanel();

		// The collapsible configuration strip sits north of the tabbed tables inside one
		// BorderLayout panel.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new CollapsiblePanel(createConfigurablePanel(),
				"FCoE Port Statistics Configuration", true, true),
				BorderLayout.NORTH);
		panel.add(statsTab, BorderLayout.CENTER);

		// loadStatsPanel always adds all three tabs, so starting in basic mode means taking two
		// away again; indexOfTab returns -1 for an absent title, which the guards skip.
		if (basicMode) {
			int indexOfTab = statsTab.indexOfTab("Advanced");
			if (indexOfTab > -1)
				statsTab.removeTabAt(indexOfTab);
			indexOfTab = statsTab.indexOfTab(ERROR_DETAILS);
			if (indexOfTab > -1)
				statsTab.removeTabAt(indexOfTab);
		} else {
			statsTab.add("Advanced", m_advStatsTblModule);
			statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
		}

		midPanel.add(new TitledPanel(panel, "FCoE Port Statistics"),
				BorderLayout.CENTER);
		add(midPanel, BorderLayout.CENTER);
	}

	@Override
	public void setBasicMode(boolean isBasicMode) {
		// Tabs change only on a real transition: leaving basic mode appends the two tabs after
		// Basic, entering it removes them by title, and repeating the current mode leaves the tab
		// set alone, so no duplicate tabs appear.
		boolean b = basicMode;
		if (b == true && isBasicMode == false) {
			statsTab.add("Advanced", m_advStatsTblModule);
			statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
		}
		if (b == false && isBasicMode == true) {
			int indexOfTab = statsTab.indexOfTab("Advanced");
			if (indexOfTab > -1)
				statsTab.removeTabAt(indexOfTab);
			indexOfTab = statsTab.indexOfTab(ERROR_DETAILS);
			if (indexOfTab > -1)
				statsTab.removeTabAt(indexOfTab);
		}
		// Refreshes the tab pane and lays out the outer box again so the changed tab set shows at
		// once.
		statsTab.updateUI();
		midPanel.revalidate();
		basicMode = isBasicMode;
	}

	/**
	 * This method is used for creating all the table to hold the statistics and
	 * errorlog .
	 */
	private void loadStatsPanel() {
		// The tables start empty and are filled through updateData once getComponent has loaded a
		// model.
		String[][] data = {};
		m_basicStatsTblModule = new BPropertyTable("Basic Port Statistics",
				data, false);
		m_advStatsTblModule = new BPropertyTable("Advanced Port Statistics",
				data, false);
		m_advErrorTblModule = new BPropertyTable(ERROR_DETAILS, data, false);
		statsTab = new JTabbedPane();
		statsTab.add("Basic", m_basicStatsTblModule);
		statsTab.add("Advanced", m_advStatsTblModule);
		statsTab.add(ERROR_DETAILS, m_advErrorTblModule);

	}

	/*
	 * This method is used for to have a panel which contain the options of the
	 * stats panels
	 */
	private JPanel createConfigurablePanel() {
		BPanel configPnl = new BPanel();
		JPanel hbox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		hbox.add(new JLabel("Show: "));
		ButtonGroup btnGroup = new ButtonGroup();
		// Delta and absolute buttons share one ButtonGroup, so exactly one of them is selected at
		// a time.
		deltaRBtn = new JRadioButton("Delta Values");
		deltaRBtn.addMouseListener(new radioButtonMouseListener(deltaRBtn));
		btnGroup.add(deltaRBtn);
		absoluteRBtn = new JRadioButton("Absolute Values");
		absoluteRBtn.addMouseListener(new radioButtonMouseListener(
				absoluteRBtn));
		btnGroup.add(absoluteRBtn);
		// Absolute is selected at start, so redraws show raw counters until the user picks delta.
		absoluteRBtn.setSelected(true);
		hbox.add(absoluteRBtn);
		hbox.add(deltaRBtn);
		JButton clearBtn = new JButton("Clear Counters");
		clearBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Resets the counters on the switch for the port built in loadStatsDetails,
					// then zeroes all three tables at once instead of waiting for the next
					// refresh; if the call throws, the error is only logged and the tables keep
					// their values.
					PortController.clearStatistics(port);
					m_basicStatsTblModule
							.updateData(getZeroDeltaVector(true));
					m_advStatsTblModule.updateData(getZeroDeltaVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
				} catch (Exception exp) {
					logger.error("Error:", exp);
				}
			}
		});
		hbox.add(clearBtn);
		new DefaultUIContextRenderer(clearBtn, "FCoE_ClearStats_Action")
				.beforeActive();
		configPnl.add(hbox, BPanel.LABEL_CONSTRAINTS);
		// This is filler line used to add a new line in the panel.
		configPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		JLabel updateIntLbl = new JLabel("Update Interval in Secs", JLabel.LEFT);
		hbox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		hbox.add(updateIntLbl);

		// creating the combobox for thte timeinterval selection
		final String[] timeInterVal = { "15", "30", "45", "60", "75", "90",
				"105", "120" };
		JComboBox<String> timeCombo = new JComboBox<String>();
		for (int i = 0; i < timeInterVal.length; i++) {
			timeCombo.addItem(timeInterVal[i]);
		}
		timeCombo.setSelectedIndex(1);
		timeCombo.addActionListener(new StatisticsComboListener(timeCombo));
		hbox.add(timeCombo);
		configPnl.add(hbox, BPanel.LABEL_CONSTRAINTS);
		configPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		// The label starts with the switch time known when the panel is built and is rewritten on
		// each modelChanged.
		m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		m_dateLbl = new JLabel("Last Updated: " + m_dateValue);
		configPnl.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);

		return configPnl;
	}

	/*
	 * This method is to set the data of the port.
	 */
	private void loadStatsDetails() {
		try {
			String portNum = "";
			String sNum = "";
			PortStatisticParser parser = new PortStatisticParser(
					AdvSwitchFactory.getInstance().getCodeBase());

			parser.setPortStatisticModel(m_statsModel);
			sNum = String.valueOf(m_fcoePortObj.getSlotNumber());
			portNum = String.valueOf(m_fcoePortObj.getTrunkIndex());

			Vector data = null;
			// A fresh model is built on each call from the trunk's slot number and trunk index,
			// typed with the trunk type, and attached back to the trunk, so the trunk and this
			// panel refer to the same object.
			m_statsModel = new PortStatisticModel(Integer.parseInt(sNum),
					Integer.parseInt(portNum));
			m_statsModel.setPortType(m_fcoePortObj.getTrunkType());
			m_fcoePortObj.setPortStatisticsModel(m_statsModel);
			// The parser is pointed at the new model before parsing, so the counters land in the
			// object just attached to the trunk.
			parser.setPortStatisticModel(m_statsModel);

			// parseHtmlData fills the model before the port table below reads speed and trunk
			// state from it.
			parser.parseHtmlData(m_statsModel);
			// The Port is built from the switch domain id and the trunk's index, name and slot,
			// plus its WWN; Clear Counters uses it as its target.
			port = new Port(AdvSwitchFactory.getInstance().getSwitch(false).getDomainId(), m_fcoePortObj.getTrunkIndex(), m_fcoePortObj.getTrunkName(),
					m_fcoePortObj.getTrunkIndex(), m_fcoePortObj.getSlotNumber());
			port.setWwn(m_fcoePortObj.getTrunkWwn());
			data = new Vector();

			Object[][] tempData = new Object[][] {
					{ "Port Number:", portNum },
					{ "Speed (Gb/s)", m_statsModel.getPortSpeed() },
					{ "Port Trunked ", m_statsModel.getPortTrunk() } };
			// updateData takes a Vector holding one Object[][] of label and value rows; every row
			// builder in this class returns or is wrapped into that shape.
			data.add(tempData);
			m_portTblModule.updateData(data);
		} catch (Exception ee) {
			logger.error("exception in loading details     ", ee);
		}
	}

	private void loadPortPanel() {
		String[][] data = {};
		m_portTblModule = new BPropertyTable("FCoE Port Information", data,
				true);
	}

	/**
	 * Each counter is the absolute difference between m_PreviousStats and the current model,
	 * computed by getDelta. Byte counts are differenced first and scaled afterwards: previous
	 * "250000" and current "500000" give "250000.0", which convertToMega turns into "1.0".
	 * updateGUI calls this only when m_PreviousStats is not null.
	 */
	private Object[][] getBasicStatsDeltaValues() {
		String bytesRx = getDelta(m_PreviousStats.getStatWrx(),
				m_statsModel.getStatWrx());
		String bytesTx = getDelta(m_PreviousStats.getStatWtx(),
				m_statsModel.getStatWtx());
		String wFramesRx = getDelta(m_PreviousStats.getStatFrx(),
				m_statsModel.getStatFrx());
		String wFrameTx = getDelta(m_PreviousStats.getStatFtx(),
				m_statsModel.getStatFtx());
		String wBusyFrame = getDelta(m_PreviousStats.getSwFbsy(),
				m_statsModel.getSwFbsy());
		String wRejectFrame = getDelta(m_PreviousStats.getSwFrjt(),
				m_statsModel.getSwFrjt());
		String wTotalError = getDelta(m_PreviousStats.getTotalError(),
				m_statsModel.getTotalError());
		getDelta(m_PreviousStats.getSwLossOfSync(),
				m_statsModel.getSwLossOfSync());
		Object[][] tempData = new Object[][] {
				{ "In Bytes(MB) ", convertToMega(bytesRx) },
				{ "Out Bytes(MB)", convertToMega(bytesTx) },
				{ "In Frames ", wFramesRx },
				{ "Out Frames ", wFrameTx },
				{ "Frames Busied ", wBusyFrame },
				{ "Frames Rejected ", wRejectFrame },
				{ "Total Errors ", wTotalError } };
		return tempData;
	}

	/**
	 * Same delta scheme for the fifteen advanced counters, in the same row order as
	 * getAdvStatsValues, so the table keeps its layout when the mode changes.
	 */
	private Object[][] getAdvStatsDeltaValues() {
		String wC2Frx = getDelta(m_PreviousStats.getStatC2Frx(),
				m_statsModel.getStatC2Frx());
		String wC3Frx = getDelta(m_PreviousStats.getStatC3Frx(),
				m_statsModel.getStatC3Frx());
		String wC3FrDisc = getDelta(m_PreviousStats.getErrDiscC3(),
				m_statsModel.getErrDiscC3());
		String wLinkFrx = getDelta(m_PreviousStats.getStatLcRx(),
				m_statsModel.getStatLcRx());
		String wMcastRx = getDelta(m_PreviousStats.getStatMcRx(),
				m_statsModel.getStatMcRx());
		String wMcastTo = getDelta(m_PreviousStats.getStatMcTo(),
				m_statsModel.getStatMcTo());
		String wMcastTx = getDelta(m_PreviousStats.getStatMcTx(),
				m_statsModel.getStatMcTx());
		String wR_RDYPri = getDelta(m_PreviousStats.getTimRdyPri(),
				m_statsModel.getTimRdyPri());
		String wBB_CreditZero = getDelta(m_PreviousStats.getTimTxcrdZ(),
				m_statsModel.getTimTxcrdZ());
		String wEInsideFr = getDelta(m_PreviousStats.getErrEncIn(),
				m_statsModel.getErrEncIn());
		String wEOutSideFr = getDelta(m_PreviousStats.getErrEncOut(),
				m_statsModel.getErrEncOut());
		String wCRCErrs = getDelta(m_PreviousStats.getErrCrc(),
				m_statsModel.getErrCrc());
		String wShortFrame = getDelta(m_PreviousStats.getErrTrunc(),
				m_statsModel.getErrTrunc());
		String wLongFrame = getDelta(m_PreviousStats.getErrTooLong(),
				m_statsModel.getErrTooLong());
		String wBadEOF = getDelta(m_PreviousStats.getErrBadEof(),
				m_statsModel.getErrBadEof());
		getDelta(m_PreviousStats.getSwLinkFailure(),
				m_statsModel.getSwLinkFailure());
		getDelta(m_PreviousStats.getSwLossOfSig(),
				m_statsModel.getSwLossOfSig());
		Object[][] tempData = null;
		tempData = new Object[][] {
				{ "C2 Frames Received", wC2Frx },
				{ "C3 Frames Received", wC3Frx },
				{ "C3 Frames Discarded", wC3FrDisc },
				{ "Link Control Frames Received", wLinkFrx },
				{ "Mcast Frames Received", wMcastRx },
				{ "Mcast Timeouts", wMcastTo },
				{ "Mcast Frames Transmitted", wMcastTx },
				{ "Time R_RDY Priority", wR_RDYPri },
				{ "Time BB_Credit Zero", wBB_CreditZero },
				{ "Encd Errs Inside Frames", wEInsideFr },
				{ "Encd Errs Outside Frames", wEOutSideFr },
				{ "Frames with CRC Errs", wCRCErrs },
				{ "Short Frames", wShortFrame },
				{ "Long Frames", wLongFrame },
				{ "Bad End-of-Frames", wBadEOF } };
		return tempData;
	}

	/**
	 * Parses both strings as doubles and returns the absolute difference, so a counter that fell,
	 * for example after a clear, still shows a positive change: previous "130" and current "100"
	 * give "30.0". If either value is null or not numeric, the error is logged and value2 is
	 * returned unchanged.
	 */
	private String getDelta(String value1, String value2) {
		String deltaVal = value2;
		try {
			double pVal = Double.parseDouble(value1.trim());
			double cVal = Double.parseDouble(value2.trim());
			deltaVal = String.valueOf(Math.abs(cVal - pVal));
		} catch (Exception exp) {
			logger.error("Error in getting delta values", exp);
		}
		return deltaVal;
	}

	/**
	 * Whole-number variant for error counters: the previous value is parsed as long and the
	 * current one as int, so "7" then "10" gives "3" with no decimal part. A current value outside
	 * the int range, or any non-numeric input, fails to parse and value2 is returned as given.
	 */
	private String getLongDelta(String value1, String value2) {
		String deltaVal = value2;
		try {
			long v1 = Long.parseLong(value1.trim());
			int v2 = Integer.parseInt(value2.trim());
			deltaVal = String.valueOf(Math.abs(v2 - v1));
		} catch (Exception exp) {
			logger.error("Error in getting long delta values", exp);
		}
		return deltaVal;
	}

	/**
	 * Absolute rows use the model values directly; only the two byte counters pass through
	 * convertToMega.
	 */
	private Object[][] getBasicStatsValues() {
		Object[][] tempData = new Object[][] {
				{ "In Bytes(MB) ",
						convertToMega(m_statsModel.getStatWrx()) },
				{ "Out Bytes(MB)",
						convertToMega(m_statsModel.getStatWtx()) },
				{ "In Frames ", m_statsModel.getStatFrx() },
				{ "Out Frames ", m_statsModel.getStatFtx() },
				{ "Frames Busied ", m_statsModel.getSwFbsy() },
				{ "Frames Rejected ", m_statsModel.getSwFrjt() },
				{ "Total Errors ", m_statsModel.getTotalError() } };
		return tempData;
	}

	/**
	 * Absolute Error Details rows; the labels and their order match getDeltaErrorValues and
	 * getZeroErrorDeltaVector, so switching modes keeps the same rows.
	 */
	private Vector getErrorValues() {
		Object[][] data = new Object[][] {
				{ "Link Failure", m_statsModel.getSwLinkFailure() },
				{ "Loss of Sync ", m_statsModel.getSwLossOfSync() },
				{ "Loss of Signal", m_statsModel.getSwLossOfSig() },
				{ "Protocol Error",
						m_statsModel.getPortPrim_Seq_Proto_Errors() },
				{ "Invalid Transmitted Word",
						m_statsModel.getPortInvalid_Tx_Words() },
				{ "Invalid CRC", m_statsModel.getPortInvalid_Crcs() },
				{ "Delimiter Error",
						m_statsModel.getPortDelimiter_Errors() },
				{ "Address Error",
						m_statsModel.getPortAddress_Id_Errors() },
				{ "Inbound Link Reset",
						m_statsModel.getPortLink_Reset_Ins() },
				{ "Outbound Link Reset",
						m_statsModel.getPortLink_Reset_Outs() },
				{ "Inbound Offline Sequence",
						m_statsModel.getPortOls_Ins() },
				{ "Outbound Offline Sequence",
						m_statsModel.getPortOls_Outs() } };
		Vector errData = new Vector();
		errData.add(data);
		return errData;
	}

	/**
	 * Delta Error Details rows, built with getLongDelta so whole-number counters show without a
	 * decimal part.
	 */
	private Vector getDeltaErrorValues() {
		Object[][] data = new Object[][] {
				{
						"Link Failure",
						getLongDelta(m_PreviousStats.getSwLinkFailure(),
								m_statsModel.getSwLinkFailure()) },
				{
						"Loss of Sync ",
						getLongDelta(m_PreviousStats.getSwLossOfSync(),
								m_statsModel.getSwLossOfSync()) },
				{
						"Loss of Signal",
						getLongDelta(m_PreviousStats.getSwLossOfSig(),
								m_statsModel.getSwLossOfSig()) },
				{
						"Protocol Error",
						getLongDelta(
								m_PreviousStats.getPortPrim_Seq_Proto_Errors(),
								m_statsModel.getPortPrim_Seq_Proto_Errors()) },
				{
						"Invalid Transmitted Word",
						getLongDelta(
								m_PreviousStats.getPortInvalid_Tx_Words(),
								m_statsModel.getPortInvalid_Tx_Words()) },
				{
						"Invalid CRC",
						getLongDelta(m_PreviousStats.getPortInvalid_Crcs(),
								m_statsModel.getPortInvalid_Crcs()) },
				{
						"Delimiter Error",
						getLongDelta(
								m_PreviousStats.getPortDelimiter_Errors(),
								m_statsModel.getPortDelimiter_Errors()) },
				{
						"Address Error",
						getLongDelta(
								m_PreviousStats.getPortAddress_Id_Errors(),
								m_statsModel.getPortAddress_Id_Errors()) },
				{
						"Inbound Link Reset",
						getLongDelta(m_PreviousStats.getPortLink_Reset_Ins(),
								m_statsModel.getPortLink_Reset_Ins()) },
				{
						"Outbound Link Reset",
						getLongDelta(m_PreviousStats.getPortLink_Reset_Outs(),
								m_statsModel.getPortLink_Reset_Outs()) },
				{
						"Inbound Offline Sequence",
						getLongDelta(m_PreviousStats.getPortOls_Ins(),
								m_statsModel.getPortOls_Ins()) },
				{
						"Outbound Offline Sequence",
						getLongDelta(m_PreviousStats.getPortOls_Outs(),
								m_statsModel.getPortOls_Outs()) } };
		Vector errData = new Vector();
		errData.add(data);
		return errData;
	}

	private Object[][] getAdvStatsValues() {
		Object[][] tempData = new Object[][] {
				{ "C2 Frames Received", m_statsModel.getStatC2Frx() },
				{ "C3 Frames Received", m_statsModel.getStatC3Frx() },
				{ "C3 Frames Discarded", m_statsModel.getErrDiscC3() },
				{ "Link Control Frames Received", m_statsModel.getStatLcRx() },
				{ "Mcast Frames Received", m_statsModel.getStatMcRx() },
				{ "Mcast Timeouts", m_statsModel.getStatMcTo() },
				{ "Mcast Frames Transmitted", m_statsModel.getStatMcTx() },
				{ "Time R_RDY Priority", m_statsModel.getTimRdyPri() },
				{ "Time BB_Credit Zero", m_statsModel.getTimTxcrdZ() },
				{ "Encd Errs Inside Frames", m_statsModel.getErrEncIn() },
				{ "Encd Errs Outside Frames", m_statsModel.getErrEncOut() },
				{ "Frames with CRC Errs", m_statsModel.getErrCrc() },
				{ "Short Frames", m_statsModel.getErrTrunc() },
				{ "Long Frames", m_statsModel.getErrTooLong() },
				{ "Bad End-of-Frames", m_statsModel.getErrBadEof() } };
		return tempData;
	}

	/**
	 * Multiplies the parsed value by 4 and divides by 1,000,000: "250000" becomes (250000 * 4) /
	 * 1000000 = "1.0". A string that is not a number is logged and returned as given.
	 */
	private String convertToMega(String byteValue) {
		String megaByte = byteValue;
		try {
			double kiloValue = Double.parseDouble(byteValue.trim());
			megaByte = String.valueOf((kiloValue * 4) / 1000000);
		} catch (NumberFormatException e) {
			logger.error(
					"Error in converting the value into mega: value={0}", e,
					new Object[] { byteValue });
		}
		return megaByte;
	}

	/*
	 * method to start the timeinfo refresher
	 */
	public void init() {
		// Initialises the shared SwitchTimeInfoHandler with the switch code base and registers
		// this panel for switch time updates; updateGUI calls this on every redraw.
		SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance()
				.getCodeBase(), null);
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}

	/*
	 * switch time info listener method
	 */
	@Override
	public void switchTimeInfoChanged(String switchTime, long ideaInMillSec,
			TimeZone timezone) {
		// Only the stored text changes here; m_dateLbl itself is rewritten in modelChanged.
		m_dateValue = switchTime;
	}

	/*
	 * vector used for the absolute stats data
	 */
	protected Vector getAbsoluteVector(boolean isBasic) {
		// Wraps the basic or advanced absolute rows in the one-element Vector that updateData
		// expects.
		Vector data = new Vector();
		if (isBasic) {
			data.add(getBasicStatsValues());
		} else {
			data.add(getAdvStatsValues());
		}
		return data;
	}

	/*
	 * Vector for getting the delta values of the statistics
	 */
	private Vector getDeltaVector(boolean isBasic) {
		Vector data = new Vector();
		if (isBasic) {
			data.add(getBasicStatsDeltaValues());
		} else {
			data.add(getAdvStatsDeltaValues());
		}
		return data;
	}

	/*
	 * This method is used for to get vector for ErrorDetails Table
	 */
	protected Vector getZeroErrorDeltaVector() {
		// Error rows shown right after a clear or a switch to delta mode, before a refresh
		// supplies real differences.
		Vector data = new Vector();
		Object[][] tempData = null;
		tempData = new Object[][] { { "Link Failure", "0" },
				{ "Loss of Sync ", "0" }, { "Loss of Signal", "0" },
				{ "Protocol Error", "0" },
				{ "Invalid Transmitted Word", "0" }, { "Invalid CRC", "0" },
				{ "Delimiter Error", "0" }, { "Address Error", "0" },
				{ "Inbound Link Reset", "0" }, { "Outbound Link Reset", "0" },
				{ "Inbound Offline Sequence", "0" },
				{ "Outbound Offline Sequence", "0" } };
		data.add(tempData);
		return data;
	}

	/*
	 * This method is used for setting the delta values of statistics
	 */
	protected Vector getZeroDeltaVector(boolean isBasic) {
		Vector data = new Vector();
		Object[][] tempData = null;
		// Basic byte rows read "0.0", like convertToMega output, and frame rows read "0"; every
		// advanced row reads "0.0", matching the decimal strings that getDelta produces.
		if (isBasic) {
			tempData = new Object[][] { { "In Bytes(MB) ", "0.0" },
					{ "Out Bytes(MB)", "0.0" }, { "In Frames ", "0" },
					{ "Out Frames ", "0" }, { "Frames Busied ", "0" },
					{ "Frames Rejected ", "0" },
					{ "Total Errors ", "0" } };
		} else {
			tempData = new Object[][] { { "C2 Frames Received", "0.0" },
					{ "C3 Frames Received", "0.0" },
					{ "C3 Frames Discarded", "0.0" },
					{ "Link Control Frames Received", "0.0" },
					{ "Mcast Frames Received", "0.0" },
					{ "Mcast Timeouts", "0.0" },
					{ "Mcast Frames Transmitted", "0.0" },
					{ "Time R_RDY Priority", "0.0" },
					{ "Time BB_Credit Zero", "0.0" },
					{ "Encd Errs Inside Frames", "0.0" },
					{ "Encd Errs Outside Frames", "0.0" },
					{ "Frames with CRC Errs", "0.0" },
					{ "Short Frames", "0.0" }, { "Long Frames", "0.0" },
					{ "Bad End-of-Frames", "0.0" } };

		}
		data.add(tempData);
		return data;
	}

	/*
	 * method to update the vector to show the gui.
	 */
	private void updateGUI(PortStatisticModel statsModel) {
		init();
		m_statsModel = statsModel;
		Vector data = new Vector();
		Vector errDetailsData = new Vector();
		Vector advData = new Vector();
		// Absolute values are used when the user has chosen them, and also on the first refresh,
		// when no earlier snapshot exists to take differences against.
		if (absoluteRBtn.isSelected() == true || m_PreviousStats == null) {
			data = getAbsoluteVector(true);
			advData = getAbsoluteVector(false);
			errDetailsData = getErrorValues();
		} else {
			data = getDeltaVector(true);
			advData = getDeltaVector(false);
			errDetailsData = getDeltaErrorValues();
		}

		m_basicStatsTblModule.updateData(data);
		m_advStatsTblModule.updateData(advData);
		m_advErrorTblModule.updateData(errDetailsData);
		try {
			// The snapshot is taken after the tables are drawn, so the next delta refresh measures
			// change since this one; if cloning fails, the older snapshot stays and deltas span a
			// longer period.
			m_PreviousStats = (PortStatisticModel) m_statsModel.clone();
		} catch (CloneNotSupportedException e) {
			logger.error("Failed to close the stats model object", e);
		} catch (Exception e) {
			logger.error(
					"Failed to clone the stats model object: exception thrown",
					e);
		}
		m_statsModel.addModelChangeListener(this);
		// After each redraw the shared status bar is checked for switch errors.
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	/* Set the port Object */
	@Override
	public void setModel(Object model) {
		// A null model is ignored; otherwise the panel stops listening to the old statistics model
		// before the trunk is swapped, so changes to the earlier port's model no longer redraw
		// this panel.
		if (null != model) {
			if (m_statsModel != null)
				m_statsModel.removeModelChangeListener(this);
			m_fcoePortObj = (FCoETrunk) model;
		}
	}

	/* Model Change listener */
	@Override
	public void modelChanged(ModelChangeEvent mce) {
		// A hidden panel skips the redraw; a showing one first writes the latest switch time into
		// the label, then rebuilds every table from m_statsModel.
		if (isShowing()) {
			m_dateValue = SwitchTimeInfoHandler.getInstance()
					.getLatestSwitchTime();
			m_dateLbl.setText("Last Updated: " + m_dateValue);
			updateGUI(m_statsModel);
		}
	}

	/**
	 * @return this panel
	 */
	@Override
	public JComponent getComponent() {
		// Order matters: loadStatsDetails replaces m_statsModel, updateGUI draws it, and only then
		// is the new model registered for change events and handed to FCTabRefreshController.
		loadStatsDetails();
		updateGUI(m_statsModel);
		m_statsModel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
		return this;
	}

	@Override
	public String toString() {
		return "Port Statistics";
	}

	/**
	 * inner class radioButtonMouseListener which implements the Mouse Adapter
	 * to perform the event of the show option of absolute and delta stats.
	 */
	class radioButtonMouseListener extends MouseAdapter {
		/**
		 * The button this listener watches; one class serves both radio buttons and tells them
		 * apart by their text.
		 */
		JRadioButton m_radioButton = null;

		public radioButtonMouseListener(JRadioButton radioButton) {
			m_radioButton = radioButton;
		}

		/*
		 * Overridden method...
		 * 
		 * @see java.awt.event.MouseListener
		 */
		@Override
		public void mouseClicked(MouseEvent arg0) {
			// radioButtonMenu selected, action Performed
			arg0.getSource();
			// Acts only when the clicked button ends up selected. Choosing delta shows zeros until
			// the next refresh computes real differences from m_PreviousStats, and choosing
			// absolute refills the basic and advanced rows from the current model.
			if (m_radioButton.isSelected() == true) {
				if ("Delta Values".equals(m_radioButton.getText())) {
					m_basicStatsTblModule.updateData(getZeroDeltaVector(true));
					m_advStatsTblModule.updateData(getZeroDeltaVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
				} else {
					m_basicStatsTblModule.updateData(getAbsoluteVector(true));
					m_advStatsTblModule.updateData(getAbsoluteVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
				}
			}
		}
	}

	/**
	 * This method is used for set the refresher
	 */
	@Override
	public void restartRefresher() {
		// Nothing is registered until getComponent has built a model.
		if (m_statsModel != null) {
			FCTabRefreshController.getInstance().portStatisticsTab(
					m_statsModel);
		}
	}
}
