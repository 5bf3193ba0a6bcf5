/*
 * Shows the counters of one switch port in a Swing panel: a port information table above three
 * tabbed tables (basic, advanced and error counters), with controls for absolute or delta display,
 * a refresh interval, clearing the counters and a last-updated time. setModel supplies a
 * PortStatisticModel, and getComponent then parses it, resolves the matching Port, fills the
 * tables and subscribes to the model's change events. Each later modelChanged call, while the
 * panel is on screen, rewrites the time label and runs updateGUI. updateGUI builds absolute or
 * delta rows and then clones the model as the baseline for the next delta. The row builders share
 * statsModel, m_PreviousStats and port, so setModel must come before getComponent.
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
import javax.swing.SwingConstants;

/**
 * Class to display Port Statistics information
 */
public class ICLPortStatsTab extends JPanel implements ViewAdapter,
ModelChangeListener,PortConstants, SwitchTimeInfoListener {
	
	/**
	 * Used both as the title of the error table and as the label of its tab, so the two always
	 * match.
	 */
	private static final String ERROR_DETAILS = "Error Details";
	
    /**
     * Shared by every instance; parse, clone and clear failures are logged here rather than shown
     * to the user.
     */
    private static Logger logger = WTLoggerFactory.getLogger(ICLPortStatsTab.class);

    /**
     * Current statistics model, replaced by setModel and filled in place by the parser in
     * loadStatsDetails. Every row builder reads this field rather than a parameter.
     */
    private PortStatisticModel statsModel = null;
    /**
     * Basic counters tab. Its rows are replaced by updateGUI, by the radio-button listener and by
     * Clear Counters.
     */
    private BPropertyTable basicStatsTblModule=null;
    private  BPropertyTable advStatsTblModule=null;
    private  BPropertyTable advErrorTblModule=null;
    /**
     * Port number, speed and trunk rows, written once per getComponent call by loadStatsDetails.
     */
    private  BPropertyTable portTblModule=null;

    /**
     * Both buttons share one ButtonGroup, so exactly one is selected; updateGUI checks only this
     * one to pick absolute or delta rows.
     */
    private  JRadioButton absoluteRBtn=null;
    private  JRadioButton deltaRBtn=null;
    /**
     * Offers refresh intervals in seconds; the chosen item is handed to a StatisticsComboListener.
     */
    private JComboBox updateCBox ;

    /**
     * Clone of the model taken at the end of each updateGUI, and null until the first refresh.
     * Every delta builder subtracts its counters from the matching ones in statsModel.
     */
    private PortStatisticModel m_PreviousStats = null;
    /**
     * Text shown after "Last Updated: ". It is written by switchTimeInfoChanged and modelChanged,
     * but only modelChanged and createConfigurablePanel push it into the label.
     */
    private String  m_dateValue = "";
    private JLabel m_dateLbl = null;
    
    private JButton resetButton;
    /**
     * Holds the reset button for the "PA_ClearStats_Action" key, so the button's state can follow
     * the user's context.
     */
    private UIContextRenderer r_resetButton;
    
	private JPanel midPanel;
	private JTabbedPane statsTab;
	/**
	 * Null until loadStatsDetails resolves it from the model's blade and port numbers. The
	 * advanced-row builders call getPortType and isCondor3Supported on it, so they cannot run
	 * before that.
	 */
	private Port port;

    /**
     * init must run first: it sets up the switch time handler that createConfigurablePanel reads
     * through loadStatsPanel's sibling calls below.
     */
    public ICLPortStatsTab() {
    	init();
        setLayout(new BorderLayout());
    	midPanel = new JPanel();
        midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.PAGE_AXIS));
        // portTblModule has to exist before it is added to the panel on the next line.
        loadPortPanel();
        midPanel.add(portTblModule);
        // Builds statsTab, which has to exist before it is placed in the legend panel a few steps
        // later.
        loadStatsPanel();
        JPanel legendPanel = new JPanel(new BorderLayout());
        legendPanel.add(new CollapsiblePanel(createConfigurablePanel(),
                "Port Statistics Configuration", true, true),
                BorderLayout.NORTH);
        legendPanel.add(statsTab, BorderLayout.CENTER);
        // midPanel's BoxLayout stacks children along the page axis, so the titled statistics panel
        // sits below the port table.
        midPanel.add(new TitledPanel(legendPanel, "Port Statistics"), BorderLayout.CENTER);
        add(midPanel,BorderLayout.CENTER);
    }
    
	/**
	 * The tables start empty. They are filled by updateGUI when getComponent is called.
	 */
	private void loadStatsPanel() {
    	// An empty row array, so all three tables begin with no rows.
    	String[][] statsTblData = new String[][] {};
        basicStatsTblModule = new BPropertyTable("Basic Port Statistics",
                statsTblData, false);
        advStatsTblModule = new BPropertyTable("Advanced Port Statistics",
                statsTblData, false);
        advErrorTblModule = new BPropertyTable(ERROR_DETAILS,
                statsTblData, false);
    	// Tab order is Basic, Advanced, then Error Details.
    	statsTab = new JTabbedPane();
    	statsTab.add("Basic", basicStatsTblModule);
    	statsTab.add("Advanced", advStatsTblModule);
    	statsTab.add(ERROR_DETAILS, advErrorTblModule);
	}

    /**
     * Builds the control strip: the Show radio buttons, Clear Counters, the interval combo box and
     * the last-updated label, in that left-to-right order.
     */
    private JPanel createConfigurablePanel() {
        BPanel gridBagPane = new BPanel();
        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controlPanel.add(new JLabel("Show: "));
        ButtonGroup radioButtonGroup = new ButtonGroup();
        deltaRBtn = new JRadioButton("Delta Values");
        // A mouse listener rather than an action listener, so the tables change at once only on a
        // mouse click; a selection made any other way is picked up by the next updateGUI.
        deltaRBtn.addMouseListener(
                new radioButtonMouseListener(deltaRBtn));
        radioButtonGroup.add(deltaRBtn);
        absoluteRBtn = new JRadioButton("Absolute Values");
        absoluteRBtn.addMouseListener(
                new radioButtonMouseListener(absoluteRBtn));
        radioButtonGroup.add(absoluteRBtn);
        // Absolute is the starting mode, so updateGUI shows raw counters until Delta is chosen.
        absoluteRBtn.setSelected(true);
        controlPanel.add(absoluteRBtn);
        controlPanel.add(deltaRBtn);
        resetButton = new JButton("Clear Counters");
        resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The tables are zeroed only if clearStatistics returns normally. Any failure is
				// logged and the displayed values are left as they were.
				try {
					PortController.clearStatistics(port);
					// Zero rows stand in until the next refresh brings real counters.
					basicStatsTblModule.updateData(getZeroDeltaVector(true));
					// Passing false makes getZeroDeltaVector choose its row layout from port, so
					// the zero rows match the layout the advanced table already shows.
					advStatsTblModule.updateData(getZeroDeltaVector(false));
					advErrorTblModule.updateData(getZeroErrorDeltaVector());
				} catch (Exception ex) {
					logger.error("Error Occurred:", ex);
				}				
			}
		});
        controlPanel.add(resetButton);
        // The renderer is given the reset button and the action key, so it can control the button
        // for the current user context.
        r_resetButton = new DefaultUIContextRenderer(resetButton, "PA_ClearStats_Action");
        // Called once here, at construction, to bring the button into the state the renderer
        // decides for it.
        r_resetButton.beforeActive();

        gridBagPane.add(controlPanel, BPanel.LABEL_CONSTRAINTS);
        gridBagPane.add(Box.createHorizontalGlue(),
                BPanel.H_FILLER_CONSTRAINTS);
        JLabel updateLabel = new JLabel("Update Interval in Secs",
                SwingConstants.LEFT);
        JPanel intrvlPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        intrvlPane.add(updateLabel);
        // Eight intervals from 15 to 120 seconds, in steps of 15.
        String[] intrvlStr = new String[] { "15", "30", "45", "60", "75", "90", "105", "120" };
        updateCBox = new JComboBox();
        for (int i = 0; i < intrvlStr.length; i++) {
            updateCBox.addItem(intrvlStr[i]);
        }
        // Index 1 makes 30 seconds the starting interval.
        updateCBox.setSelectedIndex(1);
        // The listener is added after setSelectedIndex, so the starting selection of 30 does not
        // fire it.
        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
        intrvlPane.add(updateCBox);
        gridBagPane.add(intrvlPane,
                BPanel.LABEL_CONSTRAINTS);
        gridBagPane.add(Box.createHorizontalGlue(),
                BPanel.H_FILLER_CONSTRAINTS);
        // The timestamp shown comes from the time handler set up by init in the constructor.
        m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        m_dateLbl = new JLabel("Last Updated: " + m_dateValue);
        gridBagPane.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);
        return gridBagPane;
    }
    
    /**
     * Parses the current model and fills the port information table. It also resolves port, which
     * the advanced-row builders and Clear Counters use, so getComponent runs it before anything
     * else.
     */
    private void loadStatsDetails() {
    	String portDesc="";
		// The parser is built for the switch's code base; it is handed the model and then parses
		// into that same model, so statsModel holds parsed counters afterwards.
		PortStatisticParser parser = new PortStatisticParser(
                AdvSwitchFactory.getInstance().getCodeBase());
		 parser.setPortStatisticModel(statsModel);
		 parser.parseHtmlData(statsModel);
    	Vector data = new Vector();
    	 // Blade 0 shows just the port number, for example "12". Any other blade shows blade/port,
    	 // for example "3/12".
    	 if(statsModel.getBladeNumber()!=0)
         portDesc=String.valueOf(statsModel.getBladeNumber())+"/"+String.valueOf(statsModel.getPortNumber());
         else
         portDesc=String.valueOf(statsModel.getPortNumber());
    	 // This is where port is first assigned. Until this runs, the Clear Counters action and
    	 // the advanced-table builders have no port to use.
    	 port = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(statsModel.getBladeNumber()).getPort(statsModel.getPortNumber());
         // A negotiated speed gets an "N" prefix, so a speed value of "8" is shown as "N8"; a
         // fixed speed is shown as given.
         data.add(new Object[][] { {"Port Number", portDesc},
                   { "Speed (Gb/s)",port.isSpeedNegotiated() ?  "N"+statsModel.getPortSpeed() : statsModel.getPortSpeed()
                                              },
                               {"Port Trunked ",statsModel.getPortTrunk() } });    
		// Like all table updates here, the data is a Vector holding one Object[][] of label and
		// value pairs.
		portTblModule.updateData(data);
	}
    
    private void loadPortPanel() {
    	String[][] data = new String[][] {};
		portTblModule = new BPropertyTable("Port Information",
                data, true);
		
	}
	/**
	 * Needs m_PreviousStats to be set. Byte rows are converted to megabytes after the difference
	 * is taken, so a word delta of "250000.0" is shown as "1.0". The seven rows keep the order of
	 * getBasicStatsValues.
	 */
	private Object[][] getBasicStatsDeltaValues() {
        String inBytesDelta = getDelta(m_PreviousStats.getStatWrx(), statsModel.getStatWrx());
        String outBytesDelta = getDelta(m_PreviousStats.getStatWtx(), statsModel.getStatWtx());
        String inFramesDelta = getDelta(m_PreviousStats.getStatFrx(), statsModel.getStatFrx());
        String outFramesDelta = getDelta(m_PreviousStats.getStatFtx(), statsModel.getStatFtx());
        String framesBusiedDelta = getDelta(m_PreviousStats.getSwFbsy(), statsModel.getSwFbsy());
        String framesRejectedDelta = getDelta(m_PreviousStats.getSwFrjt(), statsModel.getSwFrjt());
        String totalErrorsDelta = getDelta(m_PreviousStats.getTotalError(), statsModel.getTotalError());
        return new Object[][] {
                {"In Bytes(MB) ", convertToMega(inBytesDelta) },
                {"Out Bytes(MB)", convertToMega(outBytesDelta) },
                {"In Frames ", inFramesDelta },
                {"Out Frames ", outFramesDelta },
                {"Frames Busied ", framesBusiedDelta },
                {"Frames Rejected ", framesRejectedDelta },
                {"Total Errors ", totalErrorsDelta }
            };
    }
    /**
     * Needs m_PreviousStats and port to be set. Each value is an absolute difference from
     * getDelta, so it is formatted with a decimal part, such as "30.0".
     */
    private Object[][] getAdvStatsDeltaValues() {
        String c2FramesRecvDelta = getDelta(m_PreviousStats.getStatC2Frx(), statsModel.getStatC2Frx());
        String c3FramesRecvDelta = getDelta(m_PreviousStats.getStatC3Frx(), statsModel.getStatC3Frx());
        String c3FramesDiscDelta = getDelta(m_PreviousStats.getErrDiscC3(), statsModel.getErrDiscC3());
        String linkCntrlFramesRecvDelta = getDelta(m_PreviousStats.getStatLcRx(), statsModel.getStatLcRx());
        String mcastFramesDelta = getDelta(m_PreviousStats.getStatMcRx(), statsModel.getStatMcRx());
        String mcastRTODelta = getDelta(m_PreviousStats.getStatMcTo(), statsModel.getStatMcTo());
        String mcastFramesTxDelta = getDelta(m_PreviousStats.getStatMcTx(), statsModel.getStatMcTx());
        String timerRDYPriDelta = getDelta(m_PreviousStats.getTimRdyPri(), statsModel.getTimRdyPri());
        String timeBBCreditDelta = getDelta(m_PreviousStats.getTimTxcrdZ(), statsModel.getTimTxcrdZ());
        String FramesDelta_Inside = getDelta(m_PreviousStats.getErrEncIn(), statsModel.getErrEncIn());
        String FramesDelta_Outside = getDelta(m_PreviousStats.getErrEncOut(), statsModel.getErrEncOut());
        String framesWithCRCErrorsDelta = getDelta(m_PreviousStats.getErrCrc(), statsModel.getErrCrc());
        String shortFramesDelta = getDelta(m_PreviousStats.getErrTrunc(), statsModel.getErrTrunc());
        String LongFrmaesDelta = getDelta(m_PreviousStats.getErrTooLong(), statsModel.getErrTooLong());
        String badEOFDelta = getDelta(m_PreviousStats.getErrBadEof(), statsModel.getErrBadEof());
        String pcsPortErrorDelta = getDelta(m_PreviousStats.getPCSError(), statsModel.getPCSError());
       Object[][] nonBlade = null;
       // Three row layouts are used: L-Ports get 18 rows including the LIP rows, ports without
       // Condor3 support get 15, and the rest get 16 with PCS Block Errors. The matching branches
       // in getAdvStatsValues and getZeroDeltaVector must keep the same rows in the same order.
       if ("L-Port".equalsIgnoreCase(port.getPortType())) {
             String lipInsDelta  = getDelta(m_PreviousStats.getLipIns(),
                statsModel.getLipIns());
             String lipOutsDelta = getDelta(m_PreviousStats.getLipOuts(),
                statsModel.getLipOuts());
          // In delta mode "Last LIP Received" is shown as a fixed "0", not as a difference.
          nonBlade = new Object[][] {
          { "C2 Frames Received",c2FramesRecvDelta},
          { "C3 Frames Received",c3FramesRecvDelta },
          { "C3 Frames Discarded",c3FramesDiscDelta },
          { "Link Control Frames Received",linkCntrlFramesRecvDelta },
          { "Mcast Frames Received",mcastFramesDelta },
          { "Mcast Timeouts",mcastRTODelta },
          { "Mcast Frames Transmitted",mcastFramesTxDelta },
          { "Time R_RDY Priority",timerRDYPriDelta },
          { "Time BB_Credit Zero",timeBBCreditDelta },
          { "Encd Errs Inside Frames",FramesDelta_Inside},
          { "Encd Errs Outside Frames",FramesDelta_Outside},
          { "Frames with CRC Errs",framesWithCRCErrorsDelta },
          { "Short Frames",shortFramesDelta },
          { "Long Frames",LongFrmaesDelta},
          { "Bad End-of-Frames",badEOFDelta},
             {"LIP Ins", lipInsDelta},
             {"LIP Outs", lipOutsDelta},
             {"Last LIP Received", "0" }
        };
       } else if (!port.isCondor3Supported()) {
         nonBlade = new Object[][] {
              { "C2 Frames Received",c2FramesRecvDelta},
              { "C3 Frames Received",c3FramesRecvDelta },
              { "C3 Frames Discarded",c3FramesDiscDelta },
              { "Link Control Frames Received",linkCntrlFramesRecvDelta },
              { "Mcast Frames Received",mcastFramesDelta },
              { "Mcast Timeouts",mcastRTODelta },
              { "Mcast Frames Transmitted",mcastFramesTxDelta },
              { "Time R_RDY Priority",timerRDYPriDelta },
              { "Time BB_Credit Zero",timeBBCreditDelta },
              { "Encd Errs Inside Frames",FramesDelta_Inside},
              { "Encd Errs Outside Frames",FramesDelta_Outside},
              { "Frames with CRC Errs",framesWithCRCErrorsDelta },
              { "Short Frames",shortFramesDelta },
              { "Long Frames",LongFrmaesDelta},
              { "Bad End-of-Frames",badEOFDelta}
            };
       } else {
         nonBlade = new Object[][] {
          { "C2 Frames Received",c2FramesRecvDelta},
          { "C3 Frames Received",c3FramesRecvDelta },
          { "C3 Frames Discarded",c3FramesDiscDelta },
          { "Link Control Frames Received",linkCntrlFramesRecvDelta },
          { "Mcast Frames Received",mcastFramesDelta },
          { "Mcast Timeouts",mcastRTODelta },
          { "Mcast Frames Transmitted",mcastFramesTxDelta },
          { "Time R_RDY Priority",timerRDYPriDelta },
          { "Time BB_Credit Zero",timeBBCreditDelta },
          { "Encd Errs Inside Frames",FramesDelta_Inside},
          { "Encd Errs Outside Frames",FramesDelta_Outside},
          { "Frames with CRC Errs",framesWithCRCErrorsDelta },
          { "Short Frames",shortFramesDelta },
          { "Long Frames",LongFrmaesDelta},
          { "Bad End-of-Frames",badEOFDelta},
         { "PCS Block Errors",pcsPortErrorDelta}
         
          };
       }
        // Never null: the three branches cover every port.
        return nonBlade;
    }

    /**
     * Returns the size of the change between two counter strings, formatted as a double. For
     * example, old "120" and new "150" give "30.0". Taking the absolute value means a counter that
     * was cleared or wrapped still shows a positive figure. If either string is null or not a
     * number, the error is logged and the new value is returned unchanged.
     */
    private String getDelta(String oldStr, String newStr) {
        // The new value is the fallback if either string cannot be parsed.
        String deltaValue = newStr;
        try {
            // A null input makes trim throw, and the general catch below logs it, so the fallback
            // is returned.
            double oldDbl = Double.parseDouble(oldStr.trim());
            double newDbl = Double.parseDouble(newStr.trim());
            // String.valueOf on a double always gives a decimal point, for example 30 becomes
            // "30.0".
            deltaValue = String.valueOf(Math.abs(newDbl - oldDbl));
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        return deltaValue;
    }
    /**
     * Same contract as getDelta, but the result has no decimal part. For example, old "7" and new
     * "10" give "3". The old value is parsed as a long and the new value as an int. A new value
     * outside int range fails parsing, so the raw new string is returned.
     */
    private String getLongDelta(String oldStr, String newStr) {
	    String deltaValue = newStr;
	    try {
	        // Mixed long and int operands make the subtraction long, and Math.abs of a long prints
	        // with no decimal part.
	        long oldDbl = Long.parseLong(oldStr.trim());
	        int newDbl = Integer.parseInt(newStr.trim());
	        deltaValue = String.valueOf(Math.abs(newDbl - oldDbl));
	    } catch (Exception e) {
	        logger.error("Error Occurred:", e);
	    }
	    return deltaValue;
	}

    /**
     * Absolute rows for the Basic tab, in the same order as getBasicStatsDeltaValues and the basic
     * branch of getZeroDeltaVector. Only the byte rows are converted; the rest are raw model
     * strings.
     */
    private Object[][] getBasicStatsValues() {
        return new Object[][] {
                { "In Bytes(MB) ", convertToMega(statsModel.getStatWrx()) },
                { "Out Bytes(MB)", convertToMega(statsModel.getStatWtx()) },
                { "In Frames ", statsModel.getStatFrx() },
                { "Out Frames ", statsModel.getStatFtx() },
                { "Frames Busied ", statsModel.getSwFbsy() },
                { "Frames Rejected ", statsModel.getSwFrjt() },
                { "Total Errors ", statsModel.getTotalError() } };
    }

	/**
	 * Error counters are the same for every port type, so this list has one fixed layout.
	 */
	private Vector getErrorValues() {
    	// Raw error counters from the model, with no conversion.
    	Object[][] nonBlade = {
    			{"Link Failure", statsModel.getSwLinkFailure() },
                { "Loss of Sync ", statsModel.getSwLossOfSync() },
                { "Loss of Signal", statsModel.getSwLossOfSig() },
                { "Protocol Error", statsModel.getPortPrim_Seq_Proto_Errors()},
                { "Invalid Transmitted Word",
                    statsModel.getPortInvalid_Tx_Words() },
                { "Invalid CRC", statsModel.getPortInvalid_Crcs() },
                { "Delimiter Error",
                    statsModel.getPortDelimiter_Errors() },
                { "Address Error",
                    statsModel.getPortAddress_Id_Errors()},
                { "Inbound Link Reset",
                    statsModel.getPortLink_Reset_Ins()},
                { "Outbound Link Reset",
                    statsModel.getPortLink_Reset_Outs() },
                { "Inbound Offline Sequence",
                    statsModel.getPortOls_Ins() },
                { "Outbound Offline Sequence",
                    statsModel.getPortOls_Outs() }
        };
        // Wrapped in a Vector to match the form updateData expects.
        Vector data = new Vector();
        data.add(nonBlade);
        
        return data;		
	}

    /**
     * Needs m_PreviousStats to be set. updateGUI only calls this when a snapshot exists.
     */
    private Vector getDeltaErrorValues() {
    	// Each row uses getLongDelta, so values have no decimal part; for example, a previous "4"
    	// and a current "9" give "5".
    	Object[][] nonBlade = {
    			{"Link Failure", getLongDelta(m_PreviousStats.getSwLinkFailure(), statsModel.getSwLinkFailure()) },
                { "Loss of Sync ", getLongDelta(m_PreviousStats.getSwLossOfSync(), statsModel.getSwLossOfSync()) },
                { "Loss of Signal", getLongDelta(m_PreviousStats.getSwLossOfSig(),statsModel.getSwLossOfSig()) },
                { "Protocol Error", getLongDelta(m_PreviousStats.getPortPrim_Seq_Proto_Errors(),statsModel.getPortPrim_Seq_Proto_Errors())},
                { "Invalid Transmitted Word",
                    getLongDelta(m_PreviousStats.getPortInvalid_Tx_Words(),	statsModel.getPortInvalid_Tx_Words()) },
                { "Invalid CRC", getLongDelta(m_PreviousStats.getPortInvalid_Crcs(), statsModel.getPortInvalid_Crcs()) },
                { "Delimiter Error",
                    getLongDelta(m_PreviousStats.getPortDelimiter_Errors(), statsModel.getPortDelimiter_Errors()) },
                { "Address Error",
                    getLongDelta(m_PreviousStats.getPortAddress_Id_Errors(), statsModel.getPortAddress_Id_Errors())},
                { "Inbound Link Reset",
                    getLongDelta(m_PreviousStats.getPortLink_Reset_Ins(), statsModel.getPortLink_Reset_Ins())},
                { "Outbound Link Reset",
                    getLongDelta(m_PreviousStats.getPortLink_Reset_Outs(), statsModel.getPortLink_Reset_Outs()) },
                { "Inbound Offline Sequence",
                    getLongDelta(m_PreviousStats.getPortOls_Ins(), statsModel.getPortOls_Ins()) },
                { "Outbound Offline Sequence",
                    getLongDelta(m_PreviousStats.getPortOls_Outs(), statsModel.getPortOls_Outs()) }
        };
        Vector data = new Vector();
        data.add(nonBlade);
        
        return data;		
	}

	/**
	 * Absolute rows for the Advanced tab. The port-type and Condor3 tests match those in
	 * getAdvStatsDeltaValues and getZeroDeltaVector, so all three give the same row set for a
	 * port: 18 rows for an L-Port, 15 without Condor3 support and 16 otherwise.
	 */
	private Object[][] getAdvStatsValues() {
        Object[][] nonBlade = null;
        if ("L-Port".equalsIgnoreCase(port.getPortType())) {
         // Here "Last LIP Received" comes from getLipRxs.
         nonBlade = new Object[][] { { "C2 Frames Received",
                statsModel.getStatC2Frx()
                        },
                {
                        "C3 Frames Received",
                        statsModel.getStatC3Frx()
                        },
                {
                        "C3 Frames Discarded",
                        statsModel.getErrDiscC3()
                        },
                {
                        "Link Control Frames Received",
                        statsModel.getStatLcRx() },
                {
                        "Mcast Frames Received",
                        statsModel.getStatMcRx() },
                {
                        "Mcast Timeouts",
                        statsModel.getStatMcTo() },
                {
                        "Mcast Frames Transmitted",
                        statsModel.getStatMcTx() },
                { "Time R_RDY Priority",
                        statsModel.getTimRdyPri() },
                { "Time BB_Credit Zero",
                        statsModel.getTimTxcrdZ()},
                { "Encd Errs Inside Frames",
                    statsModel.getErrEncIn()
                        },
                { "Encd Errs Outside Frames",
                    statsModel.getErrEncOut()
                                },
                { "Frames with CRC Errs",
                        statsModel.getErrCrc()
                        },
                { "Short Frames",
                        statsModel.getErrTrunc() },
                { "Long Frames",
                
                    statsModel.getErrTooLong() },
                    { "Bad End-of-Frames",
                        statsModel.getErrBadEof()}, 
                    {"LIP Ins",
                    statsModel.getLipIns() },
                    {"LIP Outs",
                    statsModel.getLipOuts()
                                },
                    {"Last LIP Received",
                    statsModel.getLipRxs() }                        
        };
       } else if (!port.isCondor3Supported()) {
        // Ports without Condor3 support stop at "Bad End-of-Frames" and have no PCS row.
        nonBlade = new Object[][] {   { "C2 Frames Received",
                statsModel.getStatC2Frx()
                        },
                {
                        "C3 Frames Received",
                        statsModel.getStatC3Frx()
                        },
                {
                        "C3 Frames Discarded",
                        statsModel.getErrDiscC3()
                        },
                {
                        "Link Control Frames Received",
                        statsModel.getStatLcRx() },
                {
                        "Mcast Frames Received",
                        statsModel.getStatMcRx() },
                {
                        "Mcast Timeouts",
                        statsModel.getStatMcTo() },
                {
                        "Mcast Frames Transmitted",
                        statsModel.getStatMcTx() },
                { "Time R_RDY Priority",
                        statsModel.getTimRdyPri() },
                { "Time BB_Credit Zero",
                        statsModel.getTimTxcrdZ() },
                { "Encd Errs Inside Frames",
                    statsModel.getErrEncIn()
                        },
                { "Encd Errs Outside Frames",
                    statsModel.getErrEncOut()
                                },
                { "Frames with CRC Errs",
                        statsModel.getErrCrc()
                        },
                { "Short Frames",
                        statsModel.getErrTrunc() },
                { "Long Frames",
                
                    statsModel.getErrTooLong() },
                    { "Bad End-of-Frames",
                        statsModel.getErrBadEof()}}        
                ;
        } else {
          // Condor3 ports add "PCS Block Errors" as the last row.
          nonBlade = new Object[][] {   { "C2 Frames Received",
                statsModel.getStatC2Frx()
                        },
                {
                        "C3 Frames Received",
                        statsModel.getStatC3Frx()
                        },
                {
                        "C3 Frames Discarded",
                        statsModel.getErrDiscC3()
                        },
                {
                        "Link Control Frames Received",
                        statsModel.getStatLcRx() },
                {
                        "Mcast Frames Received",
                        statsModel.getStatMcRx() },
                {
                        "Mcast Timeouts",
                        statsModel.getStatMcTo() },
                {
                        "Mcast Frames Transmitted",
                        statsModel.getStatMcTx() },
                { "Time R_RDY Priority",
                        statsModel.getTimRdyPri() },
                { "Time BB_Credit Zero",
                        statsModel.getTimTxcrdZ() },
                { "Encd Errs Inside Frames",
                    statsModel.getErrEncIn()
                        },
                { "Encd Errs Outside Frames",
                    statsModel.getErrEncOut()
                                },
                { "Frames with CRC Errs",
                        statsModel.getErrCrc()
                        },
                { "Short Frames",
                        statsModel.getErrTrunc() },
                { "Long Frames",
                
                    statsModel.getErrTooLong() },
                    { "Bad End-of-Frames",
                        statsModel.getErrBadEof()},
                    { "PCS Block Errors",
                            statsModel.getPCSError()}            
                    }        
                ;  
        }
        return nonBlade;
    }
	/**
	 * Scales a word count to megabytes: multiply by 4 for bytes, then divide by 1,000,000. For
	 * example, "250000" becomes "1.0". Text that is not a number is returned as given.
	 */
	private String convertToMega(String bytes) {
		// Input is returned as given if parsing fails.
		String inBytesStr = bytes;
		try {
        // Only NumberFormatException is caught, so the argument must not be null; a null makes
        // trim throw to the caller.
        double word = Double.parseDouble(bytes.trim());
        inBytesStr = String.valueOf((word * 4) / (1000 * 1000));
        
		}catch(NumberFormatException e) {
			// do nothing
		}
		return inBytesStr;
	}
	    /**
	     * Sets up the shared switch time handler for the switch code base, then registers this tab
	     * to receive time updates. The constructor and every updateGUI call run it.
	     */
	    public void init() {
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance()
                .getCodeBase(), null);
        SwitchTimeInfoHandler.getInstance()
                .addSwitchTimeInfoListener(this);
    }

    /**
     * Only the stored value changes here. The label is rewritten in modelChanged.
     */
    public void switchTimeInfoChanged(String dateValue, long time, 
            TimeZone zone) {
      // No label update here, so the label can lag behind until the next visible model change.
      m_dateValue = dateValue;
    }
	/**
	 * Method to return the name of the panel displayed in the header panel of the main dialog
	 * @return name of the panel to be displayed
	 */
    public String toString () {
		// Also the text used wherever this panel is named in the dialog's header.
		return "Port Statistics";
	}
    
    /**
     * Wraps one row array in a Vector, the form that BPropertyTable.updateData receives throughout
     * this class.
     */
    protected  Vector getAbsoluteVector(boolean showBasicStats) {
    	// Absolute rows for the Basic tab when the flag is true, or the Advanced tab when false;
    	// the advanced case needs port to be set.
    	Vector data = new Vector();
         if(showBasicStats) data.add(getBasicStatsValues());
          else data.add(getAdvStatsValues());
         return data;
    }
    /**
     * Same shape as getAbsoluteVector, but the rows are differences, so m_PreviousStats must not
     * be null.
     */
    private Vector getDeltaVector(boolean showBasicStats) {
    	Vector data = new Vector();
         if(showBasicStats) data.add(getBasicStatsDeltaValues());
          else data.add(getAdvStatsDeltaValues());
          return data;
    }
    /**
     * The rows must stay in the same order as getErrorValues and getDeltaErrorValues.
     */
    protected Vector getZeroErrorDeltaVector() {
    	// Twelve zero rows, written as "0" because error deltas come from getLongDelta and have no
    	// decimal part.
    	Vector data = new Vector();
    	Object[][] emptyData=null;    
    	 data.add(new Object[][] {
                 { "Link Failure", "0" },
                 { "Loss of Sync ", "0" },
                 { "Loss of Signal", "0" },
                 { "Protocol Error", "0"},
                 { "Invalid Transmitted Word",
                     "0" },
                 { "Invalid CRC", "0" },
                 { "Delimiter Error",
                     "0" },
                 { "Address Error",
                     "0"},
                 { "Inbound Link Reset",
                     "0"},
                 { "Outbound Link Reset",
                     "0" },
                 { "Inbound Offline Sequence",
                     "0" },
                 { "Outbound Offline Sequence",
                     "0" }

         });	
    	 return data;
    }

    /**
     * Zero rows in the same layout and formatting as the delta rows they replace. Basic byte rows
     * are "0.0" like convertToMega output, other basic rows are "0", and every advanced row is
     * "0.0" like getDelta output. The advanced branches need port to be set.
     */
    protected Vector getZeroDeltaVector(boolean showBasicStats) {
    	Vector data = new Vector();
    	Object[][] emptyData=null;
         if(showBasicStats) data.add(new Object[][] {
                 { "In Bytes(MB) ", "0.0" },
                 { "Out Bytes(MB)", "0.0" },
                 { "In Frames ", "0" },
                 { "Out Frames ", "0" },
                 { "Frames Busied ", "0" },
                 { "Frames Rejected ", "0" },
                 { "Total Errors ", "0" }
            });
         else if ("L-Port".equalsIgnoreCase(port.getPortType()))
          data.add(new Object[][] { { "C2 Frames Received","0.0"},
                      {"C3 Frames Received","0.0"},
                      {"C3 Frames Discarded","0.0"},
                      {"Link Control Frames Received","0.0"},
                      { "Mcast Frames Received","0.0"},
                      { "Mcast Timeouts","0.0"},
                      {"Mcast Frames Transmitted","0.0"},
                      { "Time R_RDY Priority","0.0"},
                      {"Time BB_Credit Zero","0.0"},
                      { "Encd Errs Inside Frames","0.0"},
                      {"Encd Errs Outside Frames","0.0"},
                      {"Frames with CRC Errs","0.0"},
                      {"Short Frames","0.0"},
                      {"Long Frames","0.0"},
                      {"Bad End-of-Frames","0.0"},
                      {"LIP Ins","0.0"},
                      {"LIP Outs","0.0"}, 
                      {"Last LIP Received","0.0"}
                 });
         
         else if (!port.isCondor3Supported())
          data.add(new Object[][] { { "C2 Frames Received","0.0"},
                      {"C3 Frames Received","0.0"},
                      {"C3 Frames Discarded","0.0"},
                      {"Link Control Frames Received","0.0"},
                      { "Mcast Frames Received","0.0"},
                      { "Mcast Timeouts","0.0"},
                      {"Mcast Frames Transmitted","0.0"},
                      { "Time R_RDY Priority","0.0"},
                      {"Time BB_Credit Zero","0.0"},
                      { "Encd Errs Inside Frames","0.0"},
                      {"Encd Errs Outside Frames","0.0"},
                      {"Frames with CRC Errs","0.0"},
                      {"Short Frames","0.0"},
                      {"Long Frames","0.0"},
                      {"Bad End-of-Frames","0.0"}
                 });
         else data.add(new Object[][] { { "C2 Frames Received","0.0"},
                  {"C3 Frames Received","0.0"},
                  {"C3 Frames Discarded","0.0"},
                  {"Link Control Frames Received","0.0"},
                  { "Mcast Frames Received","0.0"},
                  { "Mcast Timeouts","0.0"},
                  {"Mcast Frames Transmitted","0.0"},
                  { "Time R_RDY Priority","0.0"},
                  {"Time BB_Credit Zero","0.0"},
                  { "Encd Errs Inside Frames","0.0"},
                  {"Encd Errs Outside Frames","0.0"},
                  {"Frames with CRC Errs","0.0"},
                  {"Short Frames","0.0"},
                  {"Long Frames","0.0"},
                  {"Bad End-of-Frames","0.0"},
                  {"PCS Block Errors","0.0"}
              });
          return data;
    }
    
    /**
     * The stats argument is used only for the snapshot and the listener registration below. Every
     * row builder reads the statsModel field, and both callers pass that same field.
     */
    private void updateGUI(PortStatisticModel stats) {
        // init runs again on every refresh. It re-creates the time handler for the switch code
        // base and registers this tab as a listener again.
        init();
        PortStatisticModel statisticsModel = stats;
        Vector basicStatsData1;
        Vector advStatsData1;
        Vector advErrorData1;
        
        
        	
            // Delta rows need a previous snapshot, so the first refresh after the Delta button is
            // chosen still shows absolute values. Deltas only appear from the second refresh on.
            if (!absoluteRBtn.isSelected() && m_PreviousStats != null) {
                basicStatsData1 = getDeltaVector(true);
                advStatsData1 = getDeltaVector(false);
                advErrorData1 = getDeltaErrorValues();
            } else {
                basicStatsData1 = getAbsoluteVector(true);
                advStatsData1 = getAbsoluteVector(false);
                advErrorData1 = getErrorValues();
            }
            // All three tables are replaced together, so they always show the same mode.
            basicStatsTblModule.updateData(basicStatsData1);
            advStatsTblModule.updateData(advStatsData1);
            advErrorTblModule.updateData(advErrorData1);
        
        try {
                // The snapshot is taken after the tables are filled, so the next delta compares
                // against the values shown now. If cloning fails, the older snapshot stays and the
                // next delta spans more than one interval.
                m_PreviousStats = (PortStatisticModel) statisticsModel.clone();
            } catch (CloneNotSupportedException e) {
                logger.error("Error Occurred:", e);
            } catch (Exception e) {
            	logger.error("Error Occurred:", e);
            }
       // The listener is added again on each refresh, in addition to the registration in
       // getComponent.
       statisticsModel.addModelChangeListener(this);
        // Runs on every refresh, so the status bar reflects the switch error state after each
        // update.
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }
	
	/**
	 * Inputs that are null or not a PortStatisticModel are ignored and the current model is kept.
	 * The old model stops notifying this tab before it is replaced. The new model is not
	 * subscribed here; getComponent or updateGUI does that.
	 */
	public void setModel(Object data) {
		// Returning early keeps the existing model and its listener registration unchanged.
		if (data == null || !(data instanceof PortStatisticModel)) {
			return;
		}
        // Unsubscribing first stops the old model's events from refreshing this tab after the
        // switch.
        if(statsModel!=null)
        statsModel.removeModelChangeListener(this);
		statsModel = (PortStatisticModel) data;
	}
    
    /**
     * Refreshes are skipped while the tab is hidden. The timestamp and tables catch up on the next
     * change event that arrives while the tab is visible.
     */
    public void modelChanged(ModelChangeEvent event) {
        // isShowing is true only while the panel and all its ancestors are visible on screen.
        if (isShowing()) {
            // getLatestSwitchTime is used here, not getSwitchTime as in the constructor.
            m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            m_dateLbl.setText("Last Updated: " + m_dateValue);
            this.updateGUI(statsModel);
        }
    }

	/**
	 * Order matters here. loadStatsDetails assigns port, which the advanced tables read through
	 * getPortType and isCondor3Supported. setModel must have supplied a model before this runs, or
	 * statsModel is null.
	 */
	public JComponent getComponent() {
        loadStatsDetails();
        updateGUI(statsModel);
        // This registration is in addition to the one made inside updateGUI on the line above.
        statsModel.addModelChangeListener(this);
        // The model is handed to the shared refresh controller for this statistics tab.
        FCTabRefreshController.getInstance().portStatisticsTab(statsModel);
        // The panel itself is the component, with the tables already filled.
        return this;
	}
	    /**
	     * One instance is attached to each radio button, holding the button it reacts to.
	     */
	    class radioButtonMouseListener extends MouseAdapter {
        /**
         * The button whose clicks this listener handles; set once in the constructor.
         */
        JRadioButton m_radioButton = null;
        public radioButtonMouseListener(JRadioButton sourceButton) {
            m_radioButton = sourceButton;
        }

        /**
         * Only a click on the button that is now selected changes the tables. Choosing Delta shows
         * zeros at once, because no interval has passed yet. Choosing Absolute reloads the current
         * counters.
         */
        public void mouseClicked(MouseEvent e) {
            if (m_radioButton.isSelected()) {
                // The mode is chosen by the button's label text, so this string must match the
                // label given to deltaRBtn.
                if ("Delta Values".equals(m_radioButton.getText())) {
                	basicStatsTblModule.updateData(getZeroDeltaVector(true));
                	advStatsTblModule.updateData(getZeroDeltaVector(false));
                	advErrorTblModule.updateData(getZeroErrorDeltaVector());
                } else {
                	// Absolute values come straight from statsModel, so no snapshot is needed for
                	// this branch.
                	basicStatsTblModule.updateData(getAbsoluteVector(true));
                	advStatsTblModule.updateData(getAbsoluteVector(false));
                	advErrorTblModule.updateData(getErrorValues());
                }
            }
        }
    }

}
