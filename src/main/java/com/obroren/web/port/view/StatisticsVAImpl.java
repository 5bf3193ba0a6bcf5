/*
 * Shows one port's identity and its basic, advanced and error counters in a tabbed Swing panel,
 * either as raw totals or as differences from the previous refresh. setModel stores a
 * PortStatisticModel; getComponent then parses it, looks up the matching Port on the switch, fills
 * the port table, renders the counters, adds this panel as the model's listener and hands the
 * model to FCTabRefreshController. While the panel is showing, each modelChanged rebuilds all
 * three counter tables through updateGUI. After each rebuild, updateGUI clones the model into
 * m_PreviousStats so the next refresh can subtract it. The port found during loading decides which
 * advanced rows exist, and the Clear Counters button and the Delta radio button fill the tables
 * with zero rows of matching shape. Basic mode hides the Advanced and Error Details tabs, and the
 * selected tab is saved to and restored from user preferences.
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
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * This view adapter is used to display the Port Statistics page. It shows
 * basic, advanced and error counters of a port either as absolute values or
 * as deltas against the previous update.
 */

public class StatisticsVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
		ModelChangeListener, PortConstants, SwitchTimeInfoListener{

	/**
	 * Used as a tab title, as a table title and as the key for indexOfTab lookups, so those
	 * lookups find the tab only while all three uses share this one constant.
	 */
	private static final String ERROR_DETAILS = "Error Details";
	private static Logger logger =
		WTLoggerFactory.getLogger(StatisticsVAImpl.class);

	/**
	 * Model being shown: setModel sets it, and updateGUI replaces it with its argument; every
	 * absolute value and every delta reads its getters.
	 */
	private PortStatisticModel m_statsModel = null;

	/**
	 * The three counter tables start empty in loadStatsPanel and are refilled on every refresh,
	 * clear and radio click with a Vector whose single element is a label/value Object[][].
	 */
	private BPropertyTable m_basicStatsTblModule = null;
	private BPropertyTable m_advStatsTblModule = null;
	private BPropertyTable  m_advErrorTblModule = null;
	/**
	 * Port Information table, filled by loadStatsDetails once per getComponent call rather than on
	 * each refresh.
	 */
	private BPropertyTable m_portTblModule = null;

	/**
	 * The two buttons share a ButtonGroup, so at most one is selected; absoluteRBtn starts
	 * selected, and updateGUI reads it to choose between totals and differences.
	 */
	private JRadioButton absoluteRBtn = null;
	private JRadioButton deltaRBtn = null;

	private JComboBox updateCBox;

	//for calculating delta values
	private PortStatisticModel m_PreviousStats = null;

	// Date/time when data was obtained/switch was modified.
	private String m_dateValue = "";

	// Date/time label.
	private JLabel m_dateLbl = null;

	private JButton resetButton;
	private UIContextRenderer r_resetButton;
	
	/**
	 * Starts true, so the constructor removes the Advanced and Error Details tabs; setBasicMode
	 * compares against it so those tabs are added or removed only on a real change.
	 */
	private boolean basicMode = true;
	private JPanel midPanel;
	private JTabbedPane statsTab;
    /**
     * Port looked up in loadStatsDetails from the model's blade and port numbers; until that runs
     * it is null, yet the advanced value, delta and zero builders and Clear Counters all
     * dereference it.
     */
    private Port port;
    
	//This is constructor for this class.Here it is used 
	//to initialize the data, set the layout and to create a panel which is eventually
	// added to the main view adapter panel
	public StatisticsVAImpl() {
		// Registers this panel with the switch time handler before any UI exists, so m_dateValue
		// can be updated through switchTimeInfoChanged.
		init();

		setLayout(new BorderLayout());

		midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.PAGE_AXIS));
		
		// Must run before the next add, because m_portTblModule is null until loadPortPanel
		// creates it.
		loadPortPanel();
		midPanel.add(m_portTblModule);
		
		// Creates statsTab, which the lines below lay out and prune, so this call has to come
		// first.
		loadStatsPanel();
		JPanel statsPanel = new JPanel(new BorderLayout());
		
		CollapsiblePanel configurablePan = new CollapsiblePanel(createConfigurablePanel(),
		"Port Statistics Configuration", true, true);
		
		statsPanel.add(configurablePan, BorderLayout.NORTH);
		statsPanel.add(statsTab, BorderLayout.CENTER);
		
		// basicMode is always true at this point, so the Advanced and Error Details tabs that
		// loadStatsPanel just added are removed again; setBasicMode(false) brings them back.
		if(basicMode) {
			int tabIndex = statsTab.indexOfTab("Advanced");
			if(tabIndex > -1)statsTab.removeTabAt(tabIndex);
			tabIndex = statsTab.indexOfTab(ERROR_DETAILS);
			if(tabIndex > -1)statsTab.removeTabAt(tabIndex);
		} else {
			statsTab.add("Advanced", m_advStatsTblModule);
			statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
		}
		
		TitledPanel section = new TitledPanel( statsPanel, "Port Statistics" );

		midPanel.add(section, BorderLayout.CENTER);

		add(midPanel, BorderLayout.CENTER);
	}

	//This method is used to set the basic/advance mode. 
	public void setBasicMode(boolean basicMode) {
			// Tabs are added only on a change from basic to advanced and removed only on the
			// reverse, so repeating the same mode neither duplicates tabs nor fails; the
			// indexOfTab checks skip tabs that are already gone.
			boolean oldBasicMode = this.basicMode;
			if(oldBasicMode && !basicMode) {
				statsTab.add("Advanced", m_advStatsTblModule);
				statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
			}
			if(!oldBasicMode && basicMode) {
				int tabIndex = statsTab.indexOfTab("Advanced");
				if(tabIndex > -1)statsTab.removeTabAt(tabIndex);
				tabIndex = statsTab.indexOfTab(ERROR_DETAILS);
				if(tabIndex > -1)statsTab.removeTabAt(tabIndex);
			}
			this.basicMode = basicMode;
			// Basic mode selects index 0, the Basic tab and the only one left; advanced mode
			// reselects the tab last saved under "port.fc.statstab" by the change listener in
			// loadStatsPanel.
			if(this.basicMode) {
				statsTab.setSelectedIndex(0);
			} else {
				WTPreferences.getInstance().restore(statsTab, "port.fc.statstab");
			}
			// Makes the panel lay out again after tabs were added or removed.
			statsTab.updateUI();
			midPanel.revalidate();
	}

	
	//This method is used for creating Basic/Advanced Port Statistics panel with 
	//its respective Models.
	private void loadStatsPanel() {
		// Tables start with no rows; real rows arrive with the first updateGUI.
		String[][] data = {};
		m_basicStatsTblModule = new BPropertyTable("Basic Port Statistics", data, false);
		m_advStatsTblModule = new BPropertyTable("Advanced Port Statistics", data, false);
		m_advErrorTblModule = new BPropertyTable( ERROR_DETAILS, data, false);

		statsTab = new JTabbedPane();
		// Basic is added first, which is why setBasicMode can select it by index 0.
		statsTab.add("Basic", m_basicStatsTblModule);
		statsTab.add("Advanced", m_advStatsTblModule);
		statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
		// Saves the selected tab on any selection change made through the tab model, including
		// programmatic ones, so setBasicMode(false) restores the latest choice.
		statsTab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				WTPreferences.getInstance().save(statsTab, "port.fc.statstab");
			}
		});
	}

	//This method is used for creating Delta radio button,Reset button 
	// and delay combo box for updating the Port Statistics page.
	private JPanel createConfigurablePanel() {

		BPanel panel = new BPanel();

		JPanel section1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		section1.add(new JLabel("Show: "));

		// Grouping makes the buttons mutually exclusive, which radioButtonMouseListener relies on
		// when it checks isSelected.
		ButtonGroup btnGrp = new ButtonGroup();

		deltaRBtn = new JRadioButton("Delta Values");
		// The listener compares the button text with "Delta Values", so this label and that check
		// must stay identical.
		deltaRBtn.addMouseListener(new radioButtonMouseListener(deltaRBtn));
		btnGrp.add(deltaRBtn);

		absoluteRBtn = new JRadioButton("Absolute Values");
		absoluteRBtn.addMouseListener(new radioButtonMouseListener(absoluteRBtn));
		btnGrp.add(absoluteRBtn);

		absoluteRBtn.setSelected(true);

		section1.add(absoluteRBtn);
		section1.add(deltaRBtn);

		resetButton = new JButton("Clear Counters");

		// Clears the switch counters for the current port, drops the snapshot so the next
		// updateGUI shows absolute values and takes a fresh baseline, and zeroes all three tables
		// until then.
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					PortController.clearStatistics(port);
					// The snapshot is dropped only after clearStatistics returns; if that call
					// throws, the catch logs it and leaves the tables and the snapshot as they
					// were.
					m_PreviousStats = null;
					
					//make all value zero
					m_basicStatsTblModule.updateData(getZeroDeltaVector(true));
					
					// getZeroDeltaVector(false) reads the port type, so this needs port to have
					// been set by loadStatsDetails.
					m_advStatsTblModule.updateData(getZeroDeltaVector(false));
					
					m_advErrorTblModule.updateData( getZeroErrorDeltaVector() );					
				} catch (Exception e) {
					logger.error("Error Occurred:", e);
				}			
			}
		});

		section1.add(resetButton);
		// Wraps the button in a renderer under the action name "PA_ClearStats_Action";
		// beforeActive is called once here, at build time.
		r_resetButton = new DefaultUIContextRenderer(resetButton, "PA_ClearStats_Action");

		r_resetButton.beforeActive();

		panel.add(section1, BPanel.LABEL_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		JLabel lbl = new JLabel("Update Interval in Secs", JLabel.LEFT);
		JPanel section2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		section2.add(lbl);

		// Intervals in seconds; setSelectedIndex(1) makes 30 the default before the listener is
		// attached.
		String[] items = {"15", "30", "45", "60", "75", "90", "105", "120"};
		updateCBox = new JComboBox();

		for (int i = 0; i < items.length; i++) {
			updateCBox.addItem(items[i]);
		}

		updateCBox.setSelectedIndex(1);
		updateCBox.addActionListener(new StatisticsComboListener(updateCBox));

		section2.add(updateCBox);

		panel.add(section2, BPanel.LABEL_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		// The label's first text comes from the time handler that init registered; after that,
		// only modelChanged rewrites it.
		m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		m_dateLbl = new JLabel("Last Updated: "+m_dateValue);

		panel.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);

		return panel;
	}

	private String getTimeText() {
		return "FC Port Counters";
	}

	//This method is used load the data for Port Statistics
	private void loadStatsDetails() {

		String tempBuf = "";

		// The parser is built from the codebase, given the model, and then parses into that same
		// model, so m_statsModel must already be set when getComponent triggers this.
		PortStatisticParser dataParser = 
			new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());

		dataParser.setPortStatisticModel(m_statsModel);

		dataParser.parseHtmlData(m_statsModel);

		
		// now load the property
		Vector dataLst = new Vector();
		
		
		// Looks up the Port through a fresh switch lookup by the model's blade and port numbers
		// and keeps it in port for the advanced tables and Clear Counters.
		port = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(m_statsModel.getBladeNumber()).getPort(m_statsModel.getPortNumber());

		String portID = 
			port.setPortIDPortNumberDisplayFormat(m_statsModel.getPortNumber(), 2);
		
		// Blade 0 shows the bare port ID; any other blade adds a prefix, so blade 3 gives "3/"
		// followed by the formatted ID.
		if (m_statsModel.getBladeNumber() != 0) {
			portID = m_statsModel.getBladeNumber() + "/" + portID;
		}
		

		// Integer.valueOf throws NumberFormatException for a non-numeric speed, and nothing here
		// catches it.
		int speed = Integer.valueOf(port.getSpeed()).intValue();
		
		String actualSpeed = port.getSpeed();
		
		// Speed cases: "0" and not negotiated gives "--"; "0" and negotiated gives "AN"; "8" and
		// negotiated gives "N8"; "8" and not negotiated stays "8".
		if(speed == 0) actualSpeed = "AN";
		
		if(speed == 0 && !port.isSpeedNegotiated()){
			actualSpeed = "--";
		}else if((port.isSpeedNegotiated() && speed != 0)){
			actualSpeed = "N" + actualSpeed;
		}
		
		Object[][] data = {
				{"Port Number", portID},
				{"Speed (Gb/s)", actualSpeed},
				{"Port Trunked ", m_statsModel.getPortTrunk()}
		};


		dataLst.add(data);

		m_portTblModule.updateData(dataLst);



	}

	//This method is used to create the Port Informaion panel
	private void loadPortPanel() {
		// Created empty; its rows come from loadStatsDetails when getComponent runs.
		String[][] data = {};
		m_portTblModule = new BPropertyTable("Port Information", data, true);
	}

	//This method returns the delta values for Basic Port Statistics
	private Object[][] getBasicStatsDeltaValues()
	{
		// Needs a non-null m_PreviousStats; updateGUI routes here only when a snapshot exists.
		// Each row is this refresh's value minus the snapshot's, as a double string such as "7.0".
		String inBytes = getDelta(m_PreviousStats.getStatWrx(), m_statsModel.getStatWrx());
		String outBytes = getDelta(m_PreviousStats.getStatWtx(), m_statsModel.getStatWtx());
		String inFrames = getDelta(m_PreviousStats.getStatFrx(), m_statsModel.getStatFrx());
		String outFrames = getDelta(m_PreviousStats.getStatFtx(), m_statsModel.getStatFtx());
		String framesBusied = getDelta(m_PreviousStats.getSwFbsy(), m_statsModel.getSwFbsy());
		String framesRejected = getDelta(m_PreviousStats.getSwFrjt(), m_statsModel.getSwFrjt());
		String totalErrors = getDelta(m_PreviousStats.getTotalError(), m_statsModel.getTotalError());
		String lossOfSynch = getDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel.getSwLossOfSync());


		// The byte rows pass the delta through convertToMega, so a word delta of "250000.0" is
		// shown as "1.0".
		Object[][] data = {
				{"In Bytes(MB) ", convertToMega(inBytes)},
				{"Out Bytes(MB)", convertToMega(outBytes)},
				{"In Frames ", inFrames},
				{"Out Frames ", outFrames},
				{"Frames Busied ", framesBusied},
				{"Frames Rejected ", framesRejected},
				{"Total Errors ", totalErrors}
		};

		return data;
	}

	//This method returns the delta values for Advance Port Statistics.
	// Based on the port type it also removes unwanted details form the model.
	private Object[][] getAdvStatsDeltaValues()
	{

		// The advanced deltas use getDelta and so come out as double strings such as "12.0", which
		// is why the advanced zero rows use "0.0".
		String c2FramesRecieved = getDelta(m_PreviousStats.getStatC2Frx(), m_statsModel.getStatC2Frx());
		String c3FramesReceived = getDelta(m_PreviousStats.getStatC3Frx(), m_statsModel.getStatC3Frx());
		String c3FrameDiscarded = getDelta(m_PreviousStats.getErrDiscC3(), m_statsModel.getErrDiscC3());
		String linkControlFrame = getDelta(m_PreviousStats.getStatLcRx(), m_statsModel.getStatLcRx());
		String mcastFrameReceived =  getDelta(m_PreviousStats.getStatMcRx(), m_statsModel.getStatMcRx());
		String mcastTimeouts =    getDelta(m_PreviousStats.getStatMcTo(), m_statsModel.getStatMcTo());
		String mcastTransmit = getDelta(m_PreviousStats.getStatMcTx(), m_statsModel.getStatMcTx());
		String timeRdyPri = getDelta(m_PreviousStats.getTimRdyPri(), m_statsModel.getTimRdyPri());
		String timeBBCreditZero = getDelta(m_PreviousStats.getTimTxcrdZ(), m_statsModel.getTimTxcrdZ());

		String encodedErrInsFrame = getDelta(m_PreviousStats.getErrEncIn(), m_statsModel.getErrEncIn());
		String encodedErrOutsFrame = getDelta(m_PreviousStats.getErrEncOut(), m_statsModel.getErrEncOut());
		String framesCRC = getDelta(m_PreviousStats.getErrCrc(), m_statsModel.getErrCrc());
		String shortFrames = getDelta(m_PreviousStats.getErrTrunc(), m_statsModel.getErrTrunc());
		String longFrames = getDelta(m_PreviousStats.getErrTooLong(), m_statsModel.getErrTooLong());
		String badFrames = getDelta(m_PreviousStats.getErrBadEof(), m_statsModel.getErrBadEof());
		
		String linkFailure = getDelta(m_PreviousStats.getSwLinkFailure(), m_statsModel.getSwLinkFailure());
		String lossOfSignal = getDelta(m_PreviousStats.getSwLossOfSig(), m_statsModel.getSwLossOfSig());
		String pcsBlockErrors = getDelta(m_PreviousStats.getPCSError(), m_statsModel.getPCSError());


		Object[][] data = null;

		//based on port type data can be changed
		if("L-Port".equalsIgnoreCase(port.getPortType()))
		{
			String lipIns = getDelta(m_PreviousStats.getLipIns(), m_statsModel.getLipIns());
			String lipOuts =  getDelta(m_PreviousStats.getLipOuts(), m_statsModel.getLipOuts());
			String lastLipRec =  getDelta(m_PreviousStats.getLipRxs(), m_statsModel.getLipRxs());
			data = new Object[][]{
					{"C2 Frames Received", c2FramesRecieved},
					{"C3 Frames Received", c3FramesReceived},
					{"C3 Frames Discarded", c3FrameDiscarded},
					{"Link Control Frames Received", linkControlFrame},
					{"Mcast Frames Received", mcastFrameReceived},
					{"Mcast Timeouts", mcastTimeouts},
					{"Mcast Frames Transmitted" , mcastTransmit},
					{"Time R_RDY Priority", timeRdyPri},
					{"Time BB_Credit Zero", timeBBCreditZero},
					{"Encd Errs Inside Frames", encodedErrInsFrame},
					{"Encd Errs Outside Frames", encodedErrOutsFrame},
					{"Frames with CRC Errs", framesCRC},
					{"Short Frames", shortFrames},
					{"Long Frames", longFrames},
					{"Bad End-of-Frames", badFrames},
					{"LIP Ins", lipIns},
					{"LIP Outs", lipOuts},
					{"Last LIP Received", "0"}
			};
		}
		else if(!port.isCondor3Supported())
		{
			data =  new Object[][]{
					{"C2 Frames Received", c2FramesRecieved},
					{"C3 Frames Received", c3FramesReceived},
					{"C3 Frames Discarded", c3FrameDiscarded},
					{"Link Control Frames Received", linkControlFrame},
					{"Mcast Frames Received", mcastFrameReceived},
					{"Mcast Timeouts", mcastTimeouts},
					{"Mcast Frames Transmitted" , mcastTransmit},
					{"Time R_RDY Priority", timeRdyPri},
					{"Time BB_Credit Zero", timeBBCreditZero},
					{"Encd Errs Inside Frames", encodedErrInsFrame},
					{"Encd Errs Outside Frames", encodedErrOutsFrame},
					{"Frames with CRC Errs", framesCRC},
					{"Short Frames", shortFrames},
					{"Long Frames", longFrames},
					{"Bad End-of-Frames", badFrames},
			};
		}
		else
		{
			data =  new Object[][]{
					{"C2 Frames Received", c2FramesRecieved},
					{"C3 Frames Received", c3FramesReceived},
					{"C3 Frames Discarded", c3FrameDiscarded},
					{"Link Control Frames Received", linkControlFrame},
					{"Mcast Frames Received", mcastFrameReceived},
					{"Mcast Timeouts", mcastTimeouts},
					{"Mcast Frames Transmitted" , mcastTransmit},
					{"Time R_RDY Priority", timeRdyPri},
					{"Time BB_Credit Zero", timeBBCreditZero},
					{"Encd Errs Inside Frames", encodedErrInsFrame},
					{"Encd Errs Outside Frames", encodedErrOutsFrame},
					{"Frames with CRC Errs", framesCRC},
					{"Short Frames", shortFrames},
					{"Long Frames", longFrames},
					{"Bad End-of-Frames", badFrames},
					{"PCS Block Errors", pcsBlockErrors},
			};
		}

		return data;
	}

	//This method is used to calculate the Delta values
	private String getDelta(String asOfLastClear, String currentValue) {
		// Because the result starts as the current value, any parse failure, including a null
		// argument, is logged and the raw current value is shown instead of a difference.
		String packetDelta = currentValue;
		try {
			double prevValue = Double.parseDouble(asOfLastClear.trim());

			// abs makes a counter that fell since the snapshot show a positive difference: a
			// previous "120" and a current "100" give "20.0".
			double delta = Math.abs(Double.parseDouble(currentValue.trim()) - prevValue);
			packetDelta = String.valueOf(delta);

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return packetDelta;
	}

	//This method is used to calculate the long delta values
	private String getLongDelta(String asOfLastClear, String currentValue) {
		// Works like getDelta but parses long, so the result has no decimal part: "5" and "12"
		// give "7". A non-integer string such as "7.5" fails to parse, so the current value is
		// returned.
		String packetDelta = currentValue;
		try {
			long prevValue = Long.parseLong(asOfLastClear.trim());
			long nextValue = Long.parseLong(currentValue.trim());

			long delta = Math.abs(nextValue - prevValue);
			packetDelta = String.valueOf(delta);

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return packetDelta;
	}

	//This method returns the absolute values for Basic Port Statistics.
	private Object[][] getBasicStatsValues()
	{

		// Seven rows with the same order and labels as the basic delta and zero tables, so
		// switching modes keeps the row layout.
		Object[][] data = {
				{"In Bytes(MB) ", convertToMega(m_statsModel.getStatWrx())},
				{"Out Bytes(MB)", convertToMega(m_statsModel.getStatWtx())},
				{"In Frames ", m_statsModel.getStatFrx()},
				{"Out Frames ", m_statsModel.getStatFtx()},
				{"Frames Busied ", m_statsModel.getSwFbsy()},
				{"Frames Rejected ", m_statsModel.getSwFrjt()},
				{"Total Errors ", m_statsModel.getTotalError()}
		};

		return data;
	}
	
	//This method returns the absolute error values for Port Statistics.
	private Vector getErrorValues(){

		
		// Twelve error rows; getDeltaErrorValues and getZeroErrorDeltaVector mirror them in the
		// same order.
		Object[][] errData = {
				{"Link Failure", m_statsModel.getSwLinkFailure()}, 
				{"Loss of Sync ", m_statsModel.getSwLossOfSync()},
				{"Loss of Signal", m_statsModel.getSwLossOfSig()},
				{"Protocol Error", m_statsModel.getPortPrim_Seq_Proto_Errors()},
				{"Invalid Transmitted Word", m_statsModel.getPortInvalid_Tx_Words()}, 
				{"Invalid CRC", m_statsModel.getPortInvalid_Crcs()}, 
				{"Delimiter Error", m_statsModel.getPortDelimiter_Errors()},  
				{"Address Error", m_statsModel.getPortAddress_Id_Errors()}, 
				{"Inbound Link Reset", m_statsModel.getPortLink_Reset_Ins()},
				{"Outbound Link Reset", m_statsModel.getPortLink_Reset_Outs()}, 
				{"Inbound Offline Sequence", m_statsModel.getPortOls_Ins()},
				{"Outbound Offline Sequence", m_statsModel.getPortOls_Outs()}
		};

		Vector dataLst = new Vector();
	

		dataLst.add(errData);
		
		return dataLst;

	}
	
	//This method returns the delta error values for Port Statistics.
	private Vector getDeltaErrorValues(){

		// Error deltas use getLongDelta, so values come out as integers such as "7", matching the
		// "0" strings in the zero error rows.
		Object[][] errData = {
				{"Link Failure", getLongDelta(m_PreviousStats.getSwLinkFailure(), m_statsModel.getSwLinkFailure())},
				{"Loss of Sync ", getLongDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel.getSwLossOfSync())},
				{"Loss of Signal", getLongDelta(m_PreviousStats.getSwLossOfSig(), m_statsModel.getSwLossOfSig())},
				{"Protocol Error", getLongDelta(m_PreviousStats.getPortPrim_Seq_Proto_Errors(), m_statsModel.getPortPrim_Seq_Proto_Errors())},
				{"Invalid Transmitted Word", getLongDelta(m_PreviousStats.getPortInvalid_Tx_Words(), m_statsModel.getPortInvalid_Tx_Words())},
				{"Invalid CRC", getLongDelta(m_PreviousStats.getPortInvalid_Crcs(), m_statsModel.getPortInvalid_Crcs())},
				{"Delimiter Error", getLongDelta(m_PreviousStats.getPortDelimiter_Errors(), m_statsModel.getPortDelimiter_Errors())},
				{"Address Error", getLongDelta(m_PreviousStats.getPortAddress_Id_Errors(), m_statsModel.getPortAddress_Id_Errors())},
				{"Inbound Link Reset", getLongDelta(m_PreviousStats.getPortLink_Reset_Ins(), m_statsModel.getPortLink_Reset_Ins())},
				{"Outbound Link Reset", getLongDelta(m_PreviousStats.getPortLink_Reset_Outs(), m_statsModel.getPortLink_Reset_Outs())},
				{"Inbound Offline Sequence", getLongDelta(m_PreviousStats.getPortOls_Ins(), m_statsModel.getPortOls_Ins())},
				{"Outbound Offline Sequence", getLongDelta(m_PreviousStats.getPortOls_Outs(), m_statsModel.getPortOls_Outs())}

		};

		Vector dataLst = new Vector();
	

		dataLst.add(errData);

		return dataLst;
	}
	
	//This method returns the absolute values for Advanced Port Statistics 
	// based on port type this method removes some data 
	private Object[][] getAdvStatsValues() {
		Object[][] data = null;

		if("L-Port".equalsIgnoreCase(port.getPortType()))
		{
			data =  new Object[][]{
					{"C2 Frames Received", m_statsModel.getStatC2Frx()},
					{"C3 Frames Received", m_statsModel.getStatC3Frx()},
					{"C3 Frames Discarded", m_statsModel.getErrDiscC3()},
					{"Link Control Frames Received", m_statsModel.getStatLcRx()},
					{"Mcast Frames Received" , m_statsModel.getStatMcRx()},
					{"Mcast Timeouts", m_statsModel.getStatMcTo()},
					{"Mcast Frames Transmitted", m_statsModel.getStatMcTx()},
					{"Time R_RDY Priority", m_statsModel.getTimRdyPri()},
					{"Time BB_Credit Zero", m_statsModel.getTimTxcrdZ()},
					{"Encd Errs Inside Frames", m_statsModel.getErrEncIn()},
					{"Encd Errs Outside Frames", m_statsModel.getErrEncOut()},
					{"Frames with CRC Errs", m_statsModel.getErrCrc()} ,
					{"Short Frames", m_statsModel.getErrTrunc()},
					{"Long Frames", m_statsModel.getErrTooLong()},
					{"Bad End-of-Frames",  m_statsModel.getErrBadEof()},
					{"LIP Ins", m_statsModel.getLipIns()},
					{"LIP Outs", m_statsModel.getLipOuts()} ,
					{"Last LIP Received", m_statsModel.getLipRxs()}
			};
		}
		else if(!port.isCondor3Supported())
		{
			data = new Object[][] {
					{"C2 Frames Received", m_statsModel.getStatC2Frx()},
					{"C3 Frames Received", m_statsModel.getStatC3Frx()},
					{"C3 Frames Discarded", m_statsModel.getErrDiscC3()},
					{"Link Control Frames Received", m_statsModel.getStatLcRx()},
					{"Mcast Frames Received" , m_statsModel.getStatMcRx()},
					{"Mcast Timeouts", m_statsModel.getStatMcTo()},
					{"Mcast Frames Transmitted", m_statsModel.getStatMcTx()},
					{"Time R_RDY Priority", m_statsModel.getTimRdyPri()},
					{"Time BB_Credit Zero", m_statsModel.getTimTxcrdZ()},
					{"Encd Errs Inside Frames", m_statsModel.getErrEncIn()},
					{"Encd Errs Outside Frames", m_statsModel.getErrEncOut()},
					{"Frames with CRC Errs", m_statsModel.getErrCrc()} ,
					{"Short Frames", m_statsModel.getErrTrunc()},
					{"Long Frames", m_statsModel.getErrTooLong()},
					{"Bad End-of-Frames",  m_statsModel.getErrBadEof()}
			};
		}
		else
		{
			data =  new Object[][]{
					{"C2 Frames Received", m_statsModel.getStatC2Frx()},
					{"C3 Frames Received", m_statsModel.getStatC3Frx()},
					{"C3 Frames Discarded", m_statsModel.getErrDiscC3()},
					{"Link Control Frames Received", m_statsModel.getStatLcRx()},
					{"Mcast Frames Received" , m_statsModel.getStatMcRx()},
					{"Mcast Timeouts", m_statsModel.getStatMcTo()},
					{"Mcast Frames Transmitted", m_statsModel.getStatMcTx()},
					{"Time R_RDY Priority", m_statsModel.getTimRdyPri()},
					{"Time BB_Credit Zero", m_statsModel.getTimTxcrdZ()},
					{"Encd Errs Inside Frames", m_statsModel.getErrEncIn()},
					{"Encd Errs Outside Frames", m_statsModel.getErrEncOut()},
					{"Frames with CRC Errs", m_statsModel.getErrCrc()} ,
					{"Short Frames", m_statsModel.getErrTrunc()},
					{"Long Frames", m_statsModel.getErrTooLong()},
					{"Bad End-of-Frames",  m_statsModel.getErrBadEof()},
					{"PCS Block Errors", m_statsModel.getPCSError()}
			};
		}

		return data;
	}

	// This method is used to convert a word count into megabytes (4 bytes per word)
	private String convertToMega(String inStr) {
		// Non-numeric input is returned unchanged because only NumberFormatException is caught; a
		// null input throws NullPointerException from trim, which propagates.
		String value = inStr;
		try {
			double inBytes = Double.parseDouble(inStr.trim());
			// The input counts 4-byte words, and the total is divided by 1,000,000 for decimal
			// megabytes: "250000" becomes 1,000,000 bytes and is shown as "1.0".
			inBytes = inBytes * 4;
			inBytes = inBytes / 1000000;

			value = String.valueOf(inBytes);
		} catch (NumberFormatException ne) {
		}

		return value;
	}

	/**
	 * Initializes the shared time handler with the codebase and adds this panel as a listener; it
	 * runs from the constructor and again on every updateGUI.
	 */
	public void init() {
		SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(), null);
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}

	/**
	 * Only stores the new date; the label changes on the next modelChanged, which reads the latest
	 * switch time itself.
	 */
	public void switchTimeInfoChanged(String newDate, long newSwTime, TimeZone
			newTimeZone) {
		m_dateValue = newDate;
	}


	public String toString() {
		return "Port Statistics";
	}
	
	
	/**
	 * Wraps one absolute Object[][] as the single element of a Vector; true gives the basic rows,
	 * and false gives the port-dependent advanced rows, which need port set.
	 */
	protected Vector getAbsoluteVector( boolean isBasicAbsoluteStats ){
		
		Vector dataLst = new Vector();

		if(isBasicAbsoluteStats){
			Object[][] basicStatsData = getBasicStatsValues();
			dataLst.add(basicStatsData);
		}else 	{
			Object[][] advStatsData = getAdvStatsValues();
			dataLst.add(advStatsData);
		}		
		return dataLst;
	}
	
	/**
	 * Same shape as getAbsoluteVector but built from differences, so m_PreviousStats must be
	 * non-null.
	 */
	private Vector getDeltaVector( boolean isBasicDeltaStats ){
		Vector dataLst = new Vector();
		
		if(isBasicDeltaStats){
			Object[][] basicStatsDeltaData = getBasicStatsDeltaValues();
			dataLst.add(basicStatsDeltaData);
		}else 	{
			Object[][] advStatsDeltaData = getAdvStatsDeltaValues();
			dataLst.add(advStatsDeltaData);
		}		
		return dataLst;
	}
	
	//To set all error values in Error details tab to zero on clear stats
	protected Vector getZeroErrorDeltaVector() {
		// Twelve "0" rows with the labels of getErrorValues, so the cleared error table keeps its
		// layout.
		Vector dataLst = new Vector();
		
		Object[][] zeroErrorData = null;
		
		zeroErrorData = new Object[][]{ {"Link Failure", "0"}, {"Loss of Sync ", "0"},
				{"Loss of Signal", "0"}, {"Protocol Error", "0"}, {"Invalid Transmitted Word", "0"}, {"Invalid CRC", "0"},
				{"Delimiter Error", "0"}, {"Address Error", "0"}, {"Inbound Link Reset", "0"}, {"Outbound Link Reset", "0"},
				{"Inbound Offline Sequence", "0"}, {"Outbound Offline Sequence", "0"}
				};
		dataLst.add(zeroErrorData);
		return dataLst;
	}
	
	//To set all delta values in "Basic Stats" and "Advanced Stats" tabs to zero on clear stats
	protected Vector getZeroDeltaVector( boolean isZeroBasicDeltaStats ){
		
		// Row counts and labels match the basic values (7) and the three advanced shapes (18, 15
		// and 16), so a cleared table keeps its layout; passing false needs port set.
		Vector dataLst = new Vector();
		
		Object[][] zeroDeltaData = null;

		if(isZeroBasicDeltaStats){
			zeroDeltaData = new Object[][]{
					{"In Bytes(MB) ", "0.0"},
					{"Out Bytes(MB)", "0.0"},
					{"In Frames ", "0"},
					{"Out Frames ", "0"},
					{"Frames Busied ", "0"},
					{"Frames Rejected ", "0"},
					{"Total Errors ", "0"}
			};

		}else 	{
			
			//based on port type data can be changed			
			if("L-Port".equalsIgnoreCase(port.getPortType()))
			{
				zeroDeltaData = new Object[][]{
				{"C2 Frames Received", "0.0"},{"C3 Frames Received", "0.0"},{"C3 Frames Discarded", "0.0"},{"Link Control Frames Received", "0.0"},
		        {"Mcast Frames Received", "0.0"},{"Mcast Timeouts", "0.0"},{"Mcast Frames Transmitted" , "0.0"},{"Time R_RDY Priority", "0.0"},
				{"Time BB_Credit Zero", "0.0"},{"Encd Errs Inside Frames", "0.0"},{"Encd Errs Outside Frames", "0.0"},{"Frames with CRC Errs", "0.0"},
				{"Short Frames", "0.0"},{"Long Frames", "0.0"},{"Bad End-of-Frames", "0.0"},{"LIP Ins", "0.0"},{"LIP Outs", "0.0"},{"Last LIP Received", "0.0"}
				};
			}
			else if(!port.isCondor3Supported())
			{
				zeroDeltaData = new Object[][]{
				{"C2 Frames Received", "0.0"},{"C3 Frames Received", "0.0"},{"C3 Frames Discarded", "0.0"},{"Link Control Frames Received", "0.0"},
		        {"Mcast Frames Received", "0.0"},{"Mcast Timeouts", "0.0"},{"Mcast Frames Transmitted" , "0.0"},{"Time R_RDY Priority", "0.0"},
				{"Time BB_Credit Zero", "0.0"},{"Encd Errs Inside Frames", "0.0"},{"Encd Errs Outside Frames", "0.0"},{"Frames with CRC Errs", "0.0"},
				{"Short Frames", "0.0"},{"Long Frames", "0.0"},{"Bad End-of-Frames", "0.0"}
				};
			}
			else
			{
				zeroDeltaData = new Object[][]{
						{"C2 Frames Received", "0.0"},{"C3 Frames Received", "0.0"},{"C3 Frames Discarded", "0.0"},{"Link Control Frames Received", "0.0"},
				        {"Mcast Frames Received", "0.0"},{"Mcast Timeouts", "0.0"},{"Mcast Frames Transmitted" , "0.0"},{"Time R_RDY Priority", "0.0"},
						{"Time BB_Credit Zero", "0.0"},{"Encd Errs Inside Frames", "0.0"},{"Encd Errs Outside Frames", "0.0"},{"Frames with CRC Errs", "0.0"},
						{"Short Frames", "0.0"},{"Long Frames", "0.0"},{"Bad End-of-Frames", "0.0"},{"PCS Block Errors", "0.0"}
				};
			}

		}
		
		dataLst.add(zeroDeltaData);
		return dataLst;

	}
	
	private void updateGUI( PortStatisticModel m_currStatsModel) {

		init();
		
		this.m_statsModel = m_currStatsModel;
		
		Vector dataLst =  new Vector();
		Vector advDataLst =  new Vector();
		Vector errLst  =  new Vector();
		
		// Absolute values are shown when chosen, and also whenever no snapshot exists yet, that
		// is, on the first refresh and right after Clear Counters. In Delta mode, the first
		// refresh after a clear shows totals and the next one shows changes.
		if(absoluteRBtn.isSelected() || m_PreviousStats == null){
			
			// absolute basic, advanced and error values
			dataLst = getAbsoluteVector( true );
			advDataLst = getAbsoluteVector( false );	
			
			errLst  = getErrorValues();
		}else{
			
			// delta values against the previous update
			dataLst = getDeltaVector( true );
			advDataLst = getDeltaVector( false );	
			
			errLst  = getDeltaErrorValues();
		}

		m_basicStatsTblModule.updateData(dataLst);
		m_advStatsTblModule.updateData(advDataLst);
		m_advErrorTblModule.updateData(errLst);
		
		//for calculating delta values
		try{

			// The clone becomes the baseline for the next refresh, so each delta covers one
			// refresh interval rather than the time since clearing; if cloning fails, the error is
			// logged and the older snapshot stays.
			m_PreviousStats = (PortStatisticModel)m_statsModel.clone();

		}catch(CloneNotSupportedException ce){
			logger.error("Error Occurred:", ce);
		}catch(Exception e){
			logger.error("Error Occurred:", e);
		}

		this.m_statsModel.addModelChangeListener(this);
		
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	public void setModel( Object model ) {

		// Null models and other types are ignored and the current model is kept; the old model
		// loses this listener before it is replaced, so its changes stop reaching modelChanged.
		if(model != null && model instanceof PortStatisticModel){

			// Remove the change listener from the old model
			if(m_statsModel != null){
				m_statsModel.removeModelChangeListener(this);
			}

			// Set the model
			this.m_statsModel = (PortStatisticModel)model;
		}
	}

	public void modelChanged( ModelChangeEvent mce ) {
		// Updates that arrive while the panel is hidden are dropped, and no snapshot is taken for
		// them, so the first visible update takes its difference from the last one shown.
		if( isShowing() ){
			m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
			m_dateLbl.setText("Last Updated: " + m_dateValue);
			updateGUI(m_statsModel);
		}
	}

	public JComponent getComponent()
	{
		// loadStatsDetails sets port, which updateGUI needs for the advanced rows; both read
		// m_statsModel without a null check, so setModel must have been given a PortStatisticModel
		// first.
		loadStatsDetails();
		updateGUI( m_statsModel );
		
		// Register as a change listener
		m_statsModel.addModelChangeListener(this);

		//Set view Adapter to refresh controller
		FCTabRefreshController.getInstance().portStatisticsTab( m_statsModel );

		return this;
	}


	// Inner class to handle Absolute and Delta values selection.
	class radioButtonMouseListener extends MouseAdapter{
		/**
		 * Button this listener watches; each radio button gets its own instance.
		 */
		JRadioButton m_radioButton = null;
		public radioButtonMouseListener( JRadioButton radioButton ){
			m_radioButton = radioButton;
		}
		public void mouseClicked(MouseEvent mce) {
			Object source = mce.getSource();

			// Runs on a mouse click, after the group has updated the selection, and acts only if
			// this button is now selected.
			if(m_radioButton.isSelected()){

				// Choosing Delta zeroes all three tables, so the view reads zero until the next
				// refresh replaces it.
				if("Delta Values".equals(m_radioButton.getText())){
					
					//make all delta values zero on selection of Delta Values
					m_basicStatsTblModule.updateData(getZeroDeltaVector(true));
					m_advStatsTblModule.updateData(getZeroDeltaVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
					
				}else{ // Absolute
					m_basicStatsTblModule.updateData(getAbsoluteVector(true));
					m_advStatsTblModule.updateData(getAbsoluteVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
				}

			}
		}
	}
	/*
	 * This method is used to restart the Refresh Controller when user navigates 
	 * from some other tab to this tab 
	 */
	public void restartRefresher(){

		// The null check covers calls made before any model was set; otherwise the current model
		// is handed to the refresh controller again.
		if (m_statsModel != null) {

			//To refresh the port statistics tab when it is clicked.
			FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);

		}

	}
}
