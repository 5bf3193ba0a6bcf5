/*
 * A Swing panel that shows one port's status from a PortStatusModel, switching between a
 * label/value info card and an alert card. The constructor registers the panel as a listener on
 * the model and then builds the component tree in jbInit, which ends by filling the texts. After
 * that, each modelChanged call refills the texts through showPortStatusInfo. The port name and
 * status columns are each a pair of read-only text areas, labels on the left and values on the
 * right, and line N of a label area pairs with line N of its value area.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class PortStatusView extends JPanel implements ModelChangeListener {
	// View
	// --------------------------------------------------------------
	private PortStatusModel portStatusModel = null;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jpnlPortAlert = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	/**
	 * Labels for the status column; jtaPortStatusData holds the matching values line by line.
	 */
	JTextArea jtaPortStatus = new JTextArea();
	JPanel jpnlPortInfo = new JPanel();
	JTextArea jtaPortName = new JTextArea();
	JPanel jpnlInfo = new JPanel();
	JPanel jpnlPortName = new JPanel();
	JPanel jpnlPortStatus = new JPanel();
	JTextArea jtaPortStatusData = new JTextArea();
	JTextArea jtaPortNameData = new JTextArea();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	JTextArea jtaPortAlert = new JTextArea();
	JPanel jpnlSouth = new JPanel();
	JPanel jpnlCenter = new JPanel();
	/**
	 * Holds two cards, port info added first and the alert added last, so showPortStatusInfo can
	 * pick them with first() and last() alone.
	 */
	CardLayout cardLayout = new CardLayout();

	/**
	 * Pixel widths for the name label column and both value columns; HEIGHT is shared by all four
	 * text areas, while the status label column uses a literal width of 85.
	 */
	private static final int WIDTH_NAME = 70;
	private static final int WIDTH_VALUE = 150;
	private static final int HEIGHT = 102;
	// Logger
	// -----------------------------------------------------------
	private static Logger logger = WTLoggerFactory.getLogger(PortStatusView.class);

	public PortStatusView(PortStatusModel portStatusModel) {
		try {
			this.portStatusModel = portStatusModel;
			// Registration happens before the components are built; an exception in either step is
			// caught and logged, and the panel keeps whatever had been built so far.
			this.portStatusModel.addModelChangeListener(this);
			jbInit();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	private void jbInit() throws Exception {
		SwitchAlertModel switchAlertModel = SwitchAlertModel.getInstance();

		jtaPortAlert.setFont(switchAlertModel.getFont());
		jtaPortAlert.setBackground(switchAlertModel.getBackgroundColor());
		jtaPortAlert.setForeground(switchAlertModel.getForegroundColor());
		jtaPortAlert.setEditable(false);
		// The problem statement is joined directly to "port N" with no separator, so any spacing
		// before "port" must come from the statement text itself.
		jtaPortAlert.setText("\n                                        " + switchAlertModel.getProblemStatement() + "port " + portStatusModel.getPortNumber()
		     + ". " + switchAlertModel.getSolutionStatement() + "\n");

		// Style 0 is Font.PLAIN, at size 11 points.
		jtaPortStatus.setFont(new java.awt.Font("Dialog", 0, 11));
		jtaPortStatus.setBackground(this.getBackground());
		// Fixing the minimum and preferred size keeps the label column at a constant width in the
		// WEST slot, whatever the label lengths.
		jtaPortStatus.setMinimumSize(new Dimension(85, HEIGHT));
		jtaPortStatus.setPreferredSize(new Dimension(85, HEIGHT));
		jtaPortStatus.setEditable(false);

		jtaPortStatusData.setFont(new java.awt.Font("Dialog", 0, 11));
		jtaPortStatusData.setBackground(this.getBackground());
		jtaPortStatusData.setMinimumSize(new Dimension(WIDTH_VALUE, HEIGHT));
		jtaPortStatusData.setPreferredSize(new Dimension(WIDTH_VALUE, HEIGHT));
		jtaPortStatusData.setEditable(false);
		// A 10-pixel left inset separates the values from their labels, and a 5-pixel right inset
		// keeps them off the edge.
		jtaPortStatusData.setBorder(new EmptyBorder(new Insets(0, 10, 0, 5)));

		jtaPortName.setFont(new java.awt.Font("Dialog", 0, 11));
		jtaPortName.setBackground(this.getBackground());
		jtaPortName.setMinimumSize(new Dimension(WIDTH_NAME, HEIGHT));
		jtaPortName.setPreferredSize(new Dimension(WIDTH_NAME, HEIGHT));
		jtaPortName.setEditable(false);

		jtaPortNameData.setFont(new java.awt.Font("Dialog", 0, 11));
		jtaPortNameData.setBackground(this.getBackground());
		jtaPortNameData.setMinimumSize(new Dimension(WIDTH_VALUE, HEIGHT));
		jtaPortNameData.setPreferredSize(new Dimension(WIDTH_VALUE, HEIGHT));
		jtaPortNameData.setEditable(false);
		// Only the name values wrap, so a long module type or port name stays within the 150-pixel
		// column.
		jtaPortNameData.setLineWrap(true);

		jpnlPortStatus.setLayout(borderLayout3);
		jpnlPortStatus.add(jtaPortStatus, BorderLayout.WEST);
		jpnlPortStatus.add(jtaPortStatusData, BorderLayout.CENTER);
		jpnlPortStatus.setBackground(this.getBackground());

		jpnlPortName.setLayout(borderLayout5);
		jpnlPortName.add(jtaPortName, BorderLayout.WEST);
		jpnlPortName.add(jtaPortNameData, BorderLayout.CENTER);
		jpnlPortName.setBackground(this.getBackground());

		// One row with two equal cells puts the name pair on the left and the status pair on the
		// right.
		jpnlPortInfo.setLayout(new GridLayout(1, 2));
		jpnlPortInfo.add(jpnlPortName);
		jpnlPortInfo.add(jpnlPortStatus);
		jpnlPortInfo.setBackground(this.getBackground());

		jpnlPortAlert.setLayout(borderLayout6);
		jpnlPortAlert.add(jtaPortAlert, BorderLayout.CENTER);
		jpnlPortAlert.setBackground(this.getBackground());

		jpnlCenter.setLayout(cardLayout);
		jpnlCenter.add(jpnlPortInfo, "jpnlPortInfo");
		jpnlCenter.add(jpnlPortAlert, "jpnlPortAlert");
		jpnlCenter.setBackground(this.getBackground());

		jpnlSouth.setBackground(this.getBackground());
		jpnlInfo.setLayout(borderLayout4);
		jpnlInfo.add(jpnlCenter, BorderLayout.CENTER);
		jpnlInfo.setBackground(this.getBackground());

		this.setLayout(borderLayout1);
		// NORTH gives the info panel only its preferred height, which the fixed HEIGHT of the text
		// areas sets.
		this.add(jpnlInfo, BorderLayout.NORTH);
		this.setBackground(this.getBackground());

		showPortStatusInfo();
	}

	private void showPortStatusInfo() {

		// When the port is not connected, only the alert card is shown, and the info texts keep
		// whatever they last held.
		if (portStatusModel.isConnected()) {
				// setText replaces the old contents, so the later append calls add to fresh text
				// and repeated refreshes do not pile up lines.
				jtaPortName
				    .setText(
				        "Port Module: " +
						"\nLicensed: ");
				jtaPortNameData
				.setText(
				   portStatusModel.getGbicType() +
				   "\n" + portStatusModel.getLicensedPort()				  
				);

				String allowPortTypeString = portStatusModel.getAllowPortType();
				String portTypeString = portStatusModel.getPortType();
				String allowPortTypeString1 = "\n" + "Allow Port Type: ";
				String portTypeString2 = "\n" + "Port Type: ";
				// A port type longer than 40 characters is split after its 40th character.
				// Example: a 50-character type becomes 40 characters, a newline, then 10
				// characters. The label gets an extra newline so that the labels below it stay
				// level with their values.
				if ( portTypeString.length()> 40 )
				{
					portTypeString2 = portTypeString2 + "\n";
					portTypeString = portTypeString.substring(0, 40) + "\n" + portTypeString.substring( 40, portTypeString.length());
				}

				// The label order here must match the value order set at the next step. "Buffer
				// Limited" pairs with getDegradedPort.
				jtaPortStatus
				    .setText(
				        "Port Status: " +
				        "\nPort Index: " +
				        portTypeString2 +
				        allowPortTypeString1 +
				        "\nBuffer Limited: " +
				        "   ");
				jtaPortStatusData
				    .setText(
				        portStatusModel.getStatus() +
				        "\n" + portStatusModel.getPortIndex() +
				        "\n" + portTypeString +
				        "\n" + allowPortTypeString +
				        "\n"+ portStatusModel.getDegradedPort()
				);

				String portName = portStatusModel.getPortName();
				// The label is always added, but the value only when the name is non-empty, so the
				// line beside "Port Name:" is blank when the port has no name.
				jtaPortName.append("\nPort Name:");
				if ((null != portName) && (portName.length() > 0)) {
					jtaPortNameData.append("\n" + portStatusModel.getPortName());
				}

				String fwHealth = portStatusModel.getFwHealth();
				// The health value is shown only when it is non-empty and not "Unmonitored";
				// otherwise the label has no value beside it.
				jtaPortStatus.append("\n" + "Port Health: ");
				 if ((null != fwHealth) && (fwHealth.length() > 0)) {
					 	if (!fwHealth.equals("Unmonitored")) {
							jtaPortStatusData.append("\n" + fwHealth);
					 	}
				}
				cardLayout.first(jpnlCenter);
			} else {
				cardLayout.last(jpnlCenter);
			}
	}

	/**
	 * Each model notification rebuilds all texts and picks the card again from the current
	 * connection state.
	 */
	public void modelChanged(ModelChangeEvent event) {		
		showPortStatusInfo();
	}
}
