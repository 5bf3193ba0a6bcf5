/*
 * Builds a Swing panel that shows FCIP port counters: a top bar with a title, Delta/Absolute radio
 * buttons and a refresh-interval combo, two FC counter tables in the centre, and a tabbed pane of
 * IP counter tables at the bottom. The caller must call setModel with a PortStatisticModel before
 * getComponent, because getComponent uses that model without a null check. getComponent parses
 * data into the model, registers this panel as its listener and with the refresh controller, then
 * fills the tables through updateGUI. Each later modelChanged call reruns updateGUI. updateGUI
 * picks delta or absolute rows and then stores a PreviousStats snapshot, which the next delta
 * calculation compares against.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.StatisticsVAImpl;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Implements ModelChangeListener so the model can push refreshes through modelChanged; the four
 * PropertyTable fields are shared with the inner tab classes and the radio-button listener.
 */
public class FCIPStatisticsVAImpl extends StatisticsVAImpl implements ViewAdapter, ModelChangeListener, ModeAdapter {

	private String dateValue = "";

	/**
	 * The current model; it stays null until setModel receives a PortStatisticModel, and every row
	 * builder checks it for null.
	 */
	PortStatisticModel m_statsModel = null;

	PropertyTable m_tblModule = null;

	/**
	 * Snapshot taken at the end of each updateGUI; while it is null, delta mode falls back to
	 * absolute rows because the delta builders read it without a check.
	 */
	private PreviousStats m_PreviousStats = null;

	JLabel dateLbl;

	/**
	 * Kept as a field because updateGUI reads its selection state; the Delta button is only a
	 * local variable.
	 */
	JRadioButton absoluteRBtn = null;

	JComboBox updateCBox;

	PropertyTable m_fcTableLeftValues = null;

	PropertyTable m_fcTableRightValues = null;

	PropertyTable m_advancedPropTable = null;

	PropertyTable m_basicPropTable = null;

	JTabbedPane portStatsTabbedPane = null;

	/**
	 * The tables must exist before createCenterPanel and the tab constructors run, because both
	 * call updateData on them; at this point the model is null, so the FC tables get empty vectors
	 * and the IP tables get placeholder rows.
	 */
	public FCIPStatisticsVAImpl() {
		setLayout(new BorderLayout());
		m_fcTableLeftValues = new PropertyTable("LeftCounters");
		m_fcTableRightValues = new PropertyTable("RightCounters");
		m_advancedPropTable = new PropertyTable("AdvancedCounters");
		m_basicPropTable = new PropertyTable("BasicCounters");
		add(createTopPanel(), BorderLayout.NORTH);
		add(createCenterPanel(), BorderLayout.CENTER);
		portStatsTabbedPane = new JTabbedPane();
		JScrollPane tabScrollPane = new JScrollPane(portStatsTabbedPane);
		tabScrollPane.setPreferredSize(new Dimension(460, 200));
		portStatsTabbedPane.addTab("Basic", new FCBasicTab());
		portStatsTabbedPane.addTab("Advanced", new FCAdvancedTab());
		add(tabScrollPane, BorderLayout.SOUTH);
	}

	/**
	 * Stores the time string in dateValue; the date label text comes from getTimeText, not from
	 * this value.
	 */
	public void switchTimeInfoChanged(String p_strTimeInfo, long p_timeInfo, TimeZone p_timeZone) {
		dateValue = p_strTimeInfo;
	}

	/**
	 * create the center panel which displays the FC counter tables
	 */

	private JPanel createCenterPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());

		// Header bar for the FC counters
		JPanel updatePanel = new JPanel();
		updatePanel.setLayout(new BorderLayout());
		updatePanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		updatePanel.setPreferredSize(new Dimension(460, 15));
		updatePanel.add(new JLabel(" FC Counters"), BorderLayout.WEST);
		bottomPanel.add(updatePanel, BorderLayout.NORTH);

		JPanel fcTablesPanel = new JPanel();
		fcTablesPanel.setLayout(new BorderLayout());
		// Called during construction while m_statsModel is still null, so both tables start from
		// an empty vector until the first updateGUI.
		m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
		m_fcTableRightValues.updateData(getFCRightAbsoluteVector());

		fcTablesPanel.add(m_fcTableLeftValues, BorderLayout.WEST);
		fcTablesPanel.add(m_fcTableRightValues, BorderLayout.CENTER);
		bottomPanel.add(fcTablesPanel, BorderLayout.CENTER);

		bottomPanel.setPreferredSize(new Dimension(460, 100));

		return bottomPanel;
	}

	/**
	 * The outer GridBag has three rows: a 10-pixel vertical strut spanning 4 columns, a row of
	 * strut, centre panel and strut, and another vertical strut. The last horizontal strut has
	 * weightx 1, so it takes all spare width and keeps the controls to the left.
	 */
	private JPanel createTopPanel() {
		final JPanel panel = new JPanel();
		final JPanel center = new JPanel();

		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 5, 0, 5);

		int i = 0;
		int j = 0;
		PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, j++, i, 4,
				1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0);

		i++;
		j = 0;
		PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, j++, i,
				1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				0, 1);
		PropertyTable.addComp(panel, center, gbc, j++, i, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, j++, i,
				1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);

		i++;
		j = 0;
		PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, j++, i, 4,
				1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0);

		// Grid of the inner panel: row 0 holds the title label across 3 columns, column 0 holds
		// the Delta (row 1) and Absolute (row 2) buttons, column 1 row 1 holds the interval combo,
		// and column 2 row 1 holds glue.
		ButtonGroup bGroup = new ButtonGroup();
		GridBagLayout gridbag1 = new GridBagLayout();
		GridBagConstraints c1 = new GridBagConstraints();
		center.setLayout(gridbag1);
		JPanel pnlLabel = new JPanel();
		pnlLabel.setLayout(new FlowLayout(FlowLayout.LEFT));

		dateLbl = new JLabel(getTimeText());
		dateLbl.setFont(new Font("Arial", Font.BOLD, 16));
		pnlLabel.add(dateLbl);
		c1.gridx = 0;
		c1.gridy = 0;
		c1.gridwidth = 3;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		c1.weighty = 0.0;
		c1.anchor = GridBagConstraints.NORTH;
		gridbag1.setConstraints(pnlLabel, c1);
		center.add(pnlLabel);

		JRadioButton deltaRBtn = new JRadioButton();
		// The tables switch at once only on a mouse click; a selection change made another way
		// shows up at the next updateGUI, which reads absoluteRBtn.
		deltaRBtn.addMouseListener(new RadioButtonMouseListener(deltaRBtn));
		deltaRBtn.setText("Delta Values");
		bGroup.add(deltaRBtn);
		c1.gridx = 0;
		c1.gridy = 1;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		c1.weighty = 0.0;
		c1.anchor = GridBagConstraints.NORTH;
		gridbag1.setConstraints(deltaRBtn, c1);
		center.add(deltaRBtn);

		absoluteRBtn = new JRadioButton();
		absoluteRBtn.addMouseListener(new RadioButtonMouseListener(absoluteRBtn));
		absoluteRBtn.setText("Absolute Values");
		bGroup.add(absoluteRBtn);
		// Absolute is the default, which matches the absolute rows the constructor loads.
		absoluteRBtn.setSelected(true);
		c1.gridx = 0;
		c1.gridy = 2;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		c1.weighty = 0.0;
		c1.anchor = GridBagConstraints.NORTH;
		gridbag1.setConstraints(absoluteRBtn, c1);
		center.add(absoluteRBtn);

		JPanel updatePnl = new JPanel();
		updatePnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		updatePnl.add(new JLabel("Update Interval in Secs"));
		// Interval choices in seconds; StatisticsComboListener receives the combo itself and
		// handles the selection.
		String[] refresh = { "15", "30", "45", "60" };
		updateCBox = new JComboBox();
		for (int index = 0; index < refresh.length; ++index) {
			updateCBox.addItem(refresh[index]);
		}
		final ActionListener cbListener = new StatisticsComboListener(updateCBox);
		updateCBox.addActionListener(cbListener);
		updatePnl.add(updateCBox);
		c1.gridx = 1;
		c1.gridy = 1;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		c1.anchor = GridBagConstraints.NORTH;
		gridbag1.setConstraints(updatePnl, c1);
		center.add(updatePnl);

		// c1 is reused, so gridwidth and gridheight stay 1 from the previous component. The second
		// fill assignment replaces the first, so both glue components are added to cell (2,1) with
		// VERTICAL fill, and weight 11 gives that cell most of the spare space.
		c1.gridx = 2;
		c1.gridy = 1;
		c1.weightx = 11.0;
		c1.weighty = 11.0;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.fill = GridBagConstraints.VERTICAL;
		center.add(Box.createHorizontalGlue(), c1);
		center.add(Box.createVerticalGlue(), c1);
		// Returns the outer panel; the inner panel reaches the view only through the addComp call
		// above.
		return panel;
	}

	/*******************************************************************************************************************
	 * Update the time and the property table values
	 * 
	 * @param p_statsModel
	 *            Model for statistics update
	 */
	private void updateGUI(final PortStatisticModel p_statsModel) {
		// Delta rows are used only when Absolute is not selected and a snapshot exists, so the
		// first update after start shows absolute values even in delta mode. The advanced table is
		// refreshed only in the absolute branch, while the basic table and label are refreshed
		// every time.
		m_statsModel = p_statsModel;
		if ((absoluteRBtn.isSelected() == false) && (m_PreviousStats != null)) {
			m_fcTableLeftValues.updateData(getFCLeftDeltaVector());
			m_fcTableRightValues.updateData(getFCRightDeltaVector());
		} else {
			m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
			m_fcTableRightValues.updateData(getFCRightAbsoluteVector());
			m_advancedPropTable.updateData(getAdvancedVector());
		}
		m_basicPropTable.updateData(getBasicIpCounterVector());
		dateLbl.setText(getTimeText());

		// Taken last so that the next call measures deltas against the values just shown; moving
		// it before the branch would make every delta compare the model with itself.
		m_PreviousStats = new PreviousStats(m_statsModel);
	}

	/**
	 * Returns the view component for this view adapter after loading the
	 * statistics and registering for model changes.
	 * 
	 * @return The view component for this view adapter.
	 *****************************************************************************************************************/
	public JComponent getComponent() {
		// Fills the model from parsed data before registering, so the first updateGUI below shows
		// parsed values rather than an empty model.
		loadStatsDetails();

		m_statsModel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
		updateGUI(m_statsModel);

		return this;
	}

	/**
	 * The parser is built with the code base from AdvSwitchFactory and writes its results into
	 * m_statsModel, which must be non-null here.
	 */
	private void loadStatsDetails() {
		PortStatisticParser parser = new PortStatisticParser(
				AdvSwitchFactory.getInstance().getCodeBase());
		parser.setPortStatisticModel(m_statsModel);
		parser.parseHtmlData(m_statsModel);

	}

	/****************************************************************************************************************
	 * Sets the model used for communication by this view adapter. This method
	 * should be called before <code>getComponent</code> is invoked. Otherwise
	 * the component may not be able to communicate properly.
	 * 
	 * @param p_model
	 *            The model for communicating between the view of this view
	 *            adapter and its back-end source.
	 ***************************************************************************************************************/
	public void setModel(Object p_model) {
		// Any argument that is not a PortStatisticModel is ignored and the current model is kept.
		// The old model loses this listener so it stops driving updateGUI; the new model is
		// registered only later, in getComponent.
		if (p_model instanceof PortStatisticModel) {
			if (m_statsModel != null)
				m_statsModel.removeModelChangeListener(this);

			m_statsModel = (PortStatisticModel) p_model;
		}
	}

	private String getTimeText() {
		return "FCIP Port Counters";
	}

	/**
	 * event-handling method for PortStatisticsModel
	 * 
	 * @param event
	 */
	public void modelChanged(ModelChangeEvent event) {
		// Ignores the event's contents and rereads the whole model through updateGUI, which also
		// advances the delta snapshot.
		updateGUI(m_statsModel);
	}

	/*****************************************************************************************************************
	 * Return the Vector object representing the FC Left side statistics delta values
	 * for the left property table.
	 *****************************************************************************************************************/
	private Vector getFCLeftDeltaVector() {
		// Every vector here follows the same layout: ET_CAPTION, a caption string, ET_PROP_VALS,
		// then an array of label/value rows; with no model it stays empty. This method reads
		// m_PreviousStats without a check, so callers test it for null first.
		Vector vct = new Vector();

		if (m_statsModel != null) {
			vct.add(PropertyTable.ET_CAPTION);
			vct.add("");
			vct.add(PropertyTable.ET_PROP_VALS);

			// Delta bytes use the Wrx/Wtx counters, while the absolute table reads
			// getInOctets/getOutOctets for the same rows.
			String inBytes = PreviousStats.getDelta(m_PreviousStats.getStatWrx(), m_statsModel.getStatWrx());
			String outBytes = PreviousStats.getDelta(m_PreviousStats.getStatWtx(), m_statsModel.getStatWtx());
			String inFrames = PreviousStats.getDelta(m_PreviousStats.getStatFrx(), m_statsModel.getStatFrx());
			String outFrames = PreviousStats.getDelta(m_PreviousStats.getStatFtx(), m_statsModel.getStatFtx());

			// All four deltas, including the frame counts, pass through convertToMega, matching
			// the (MB) labels.
			Object data[][] = { { "In Bytes(MB) ", PreviousStats.convertToMega(inBytes) },
					{ "Out Bytes(MB)", PreviousStats.convertToMega(outBytes) },
					{ "In Frames(MB) ", PreviousStats.convertToMega(inFrames) },
					{ "Out Frames(MB) ", PreviousStats.convertToMega(outFrames) } };

			vct.add(data);
		}
		return vct;
	}

	/*****************************************************************************************************************
	 * Return the Vector object representing the FC Right side statistics delta values
	 * for the right property table.
	 *****************************************************************************************************************/
	private Vector getFCRightDeltaVector() {
		Vector vct = new Vector();
		if (m_statsModel != null) {
			vct.add(PropertyTable.ET_CAPTION);
			vct.add("");
			vct.add(PropertyTable.ET_PROP_VALS);

			// The error and busy counts are shown as raw delta strings, with no megabyte
			// conversion.
			String swFbsy = PreviousStats.getDelta(m_PreviousStats.getSwFbsy(), m_statsModel.getSwFbsy());
			String swFrjt = PreviousStats.getDelta(m_PreviousStats.getSwFrjt(), m_statsModel.getSwFrjt());
			String totalError = PreviousStats.getDelta(m_PreviousStats.getTotalError(), m_statsModel.getTotalError());
			String lossOfSync = PreviousStats.getDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel.getSwLossOfSync());
			Object data[][] = { { "Frames Busied ", swFbsy }, { "Frames Rejected ", swFrjt }, { "Total Errors", totalError },
					{ "Loss of Sync ", lossOfSync } };
			vct.add(data);
		}
		return vct;
	}

	/*****************************************************************************************************************
	 * Return the Vector object representing the FC Left side statistics Absolute values
	 * for the left property table.
	 *****************************************************************************************************************/
	private Vector getFCLeftAbsoluteVector() {
		Vector vct = new Vector();
		if (m_statsModel != null) {
			vct.add(PropertyTable.ET_CAPTION);
			vct.add("");
			vct.add(PropertyTable.ET_PROP_VALS);

			// The byte rows read the octet counters, and the frame rows read the same Frx/Ftx
			// counters that the delta table uses.
			Object data[][] = {
					{ "In Bytes(MB) ", PreviousStats.convertToMega(m_statsModel.getInOctets()) },
					{ "Out Bytes(MB)", PreviousStats.convertToMega(m_statsModel.getOutOctets()) },
					{ "In Frames(MB) ", PreviousStats.convertToMega(m_statsModel.getStatFrx()) },
					{ "Out Frames(MB) ", PreviousStats.convertToMega(m_statsModel.getStatFtx()) } };
			vct.add(data);
		}
		return vct;
	}

	/*****************************************************************************************************************
	 * Return the Vector object representing the FC Right side statistics Absolute values
	 * for the right property table.
	 *****************************************************************************************************************/
	private Vector getFCRightAbsoluteVector() {
		Vector vct = new Vector();
		if (m_statsModel != null) {
			vct.add(PropertyTable.ET_CAPTION);
			vct.add("");
			vct.add(PropertyTable.ET_PROP_VALS);

			// Uses the delta helper against a "0" baseline, so absolute counts are formatted the
			// same way as the delta table's values.
			Object data[][] = {
					{ "Frames Busied ", PreviousStats.getDelta("0", m_statsModel.getSwFbsy()) },
					{ "Frames Rejected ", PreviousStats.getDelta("0", m_statsModel.getSwFrjt()) },
					{ "Total Errors ", PreviousStats.getDelta("0", m_statsModel.getTotalError()) },
					{ "Loss of Sync ", PreviousStats.getDelta("0", m_statsModel.getSwLossOfSync()) } };
			vct.add(data);
		}
		return vct;
	}

	/**
	 * Always starts with an "Overall" caption group. With a model it adds a blank caption and rows
	 * in which bytes go through convertToMega and packet counts are shown raw; without a model it
	 * adds one placeholder row.
	 */
	private Vector getBasicIpCounterVector() {
		Vector vct = new Vector();

		vct.add(PropertyTable.ET_CAPTION);
		vct.add("Overall");
		vct.add(PropertyTable.ET_PROP_VALS);

		if (m_statsModel != null) {

			vct.add(PropertyTable.ET_CAPTION);
			vct.add("");
			vct.add(PropertyTable.ET_PROP_VALS);

			Object data[][] = {
					{ "In Bytes(MB) ", PreviousStats.convertToMega(m_statsModel.getInOctets()) },
					{ "Out Bytes(MB)", PreviousStats.convertToMega(m_statsModel.getOutOctets()) },
					{ "In Packets ", m_statsModel.getStatFrx() },
					{ "Out Packets ", m_statsModel.getStatFtx() } };

			vct.add(data);

		} else {
			Object data[][] = { { "Stats model Staus :", "Null ,dummy data" } };
			vct.add(data);
		}

		return vct;

	}

	/**
	 * Row values are literal strings, not read from the model; the model only decides between
	 * these rows and the placeholder row.
	 */
	private Vector getAdvancedVector() {
		Vector vct = new Vector();

		vct.add(PropertyTable.ET_CAPTION);
		vct.add("Overall");
		vct.add(PropertyTable.ET_PROP_VALS);

		if (m_statsModel != null) {
			Object data[][] = { { "In Unicast Packets :", "0.02271" },
					{ "In Broadcast Packets :", "0.0256" }, { "In Multicast Packets :", "0.0256" },
					{ "Out Unicast Packets :", "0.0256" }, { "Out Broadcast Bytes :", "0.0256" },
					{ "Out Multicast Bytes :", "0.0256" }, { "CRC Errors :", "0.0256" },
					{ "IP Header Checksum Errors :", "0.0256" }, { "TCP Data Checksum Errors :", "0.0256" } };

			vct.add(data);
		} else {
			Object data[][] = { { "Stats model Staus :", "Null ,dummy data" } };
			vct.add(data);
		}

		return vct;

	}

	/**
	 * Inner class, so it reaches the outer m_basicPropTable and getBasicIpCounterVector; it is
	 * built inside the outer constructor after the tables exist.
	 */
	class FCBasicTab extends JPanel {

		public FCBasicTab() {
			JPanel headings = new JPanel();
			headings.setLayout(new BorderLayout());
			JPanel headerPanel = new JPanel();
			headerPanel.setLayout(new BorderLayout());
			headerPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
			headerPanel.setPreferredSize(new Dimension(470, 15));
			JLabel headerLbl = new JLabel(" IP Counters");
			headerPanel.add(headerLbl, BorderLayout.WEST);
			headings.add(headerPanel, BorderLayout.NORTH);

			JPanel fcTablesPanel1 = new JPanel();
			fcTablesPanel1.setLayout(new BorderLayout());

			fcTablesPanel1.add(m_basicPropTable, BorderLayout.WEST);
			m_basicPropTable.updateData(getBasicIpCounterVector());

			JPanel fcTablesPanel = new JPanel();
			fcTablesPanel.setLayout(new BorderLayout());
			fcTablesPanel.add(m_basicPropTable, BorderLayout.WEST);		
			
			headings.add(fcTablesPanel, BorderLayout.CENTER);
			// This tab keeps JPanel's default FlowLayout, so the BorderLayout.CENTER constraint
			// has no effect on placement.
			add(headings, BorderLayout.CENTER);
		}

	}

	/**
	 * Places the shared advanced table under an "IP Counters" header bar and loads it once with
	 * getAdvancedVector; later refreshes come from updateGUI.
	 */
	class FCAdvancedTab extends JPanel {

		public FCAdvancedTab() {
			JPanel headings = new JPanel();
			headings.setLayout(new BorderLayout());
			JPanel headingsPanel = new JPanel();
			headingsPanel.setLayout(new BorderLayout());
			headingsPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
			headingsPanel.setPreferredSize(new Dimension(470, 15));
			JLabel headingsLbl = new JLabel(" IP Counters");
			headingsPanel.add(headingsLbl, BorderLayout.WEST);
			headingsLbl.setBackground(Color.white);
			headings.add(headingsPanel, BorderLayout.NORTH);
			
			headings.add(m_advancedPropTable, BorderLayout.CENTER);
			m_advancedPropTable.updateData(getAdvancedVector());
			add(headings, BorderLayout.CENTER);
		}

	}

	/**
	 * Returns a fixed name for this view, independent of the model.
	 */
	public String toString() {

		return "Port Statistics";
	}

	/**
	 * One instance is attached to each radio button. It acts only if its own button is selected
	 * after the click: the Delta button with a snapshot shows delta rows, and every other case
	 * shows absolute rows. It touches only the two FC tables and leaves the snapshot unchanged.
	 */
	class RadioButtonMouseListener extends MouseAdapter {

		JRadioButton m_radioButton = null;

		public RadioButtonMouseListener(JRadioButton p_radioButton) {
			m_radioButton = p_radioButton;
		}

		public void mouseClicked(MouseEvent e) {
			Object source = e.getSource();
			if (m_radioButton.isSelected()) {
				if ("Delta Values".equals(m_radioButton.getText()) && (m_PreviousStats != null)) {
					m_fcTableLeftValues.updateData(getFCLeftDeltaVector());
					m_fcTableRightValues.updateData(getFCRightDeltaVector());
				} else {
					m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
					m_fcTableRightValues.updateData(getFCRightAbsoluteVector());
				}
			}
		}
	}

}
