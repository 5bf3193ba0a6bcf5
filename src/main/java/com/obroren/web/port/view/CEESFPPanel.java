/*
 * Shows the SFP records of one CEE physical interface in two property tables: a basic one that is
 * always shown, and an advanced one that is added only outside basic mode. The constructor fetches
 * records by slot and port. getComponent refetches records for the interface last passed to
 * setModel and rebuilds both tables. Each table holds label and value rows, one block per record,
 * with blank-valued rows when there are no records or building the rows fails. setBasicMode adds
 * the advanced table to the shared vertical panel or takes it out.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEESFP;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CEESFPPanel extends JPanel implements ViewAdapter, ModeAdapter,
		PortConstants {
	/**
	 * Both tables start with no rows; updateGUI fills them.
	 */
	private BPropertyTable basicTable = null;
	private BPropertyTable detailTable = null;
	private boolean basicMode = true;

	/**
	 * Stays null until setModel receives a CEEPhysicalInterface, since the constructor does not
	 * store its argument.
	 */
	private CEEPhysicalInterface m_ceeInterface = null;

	JPanel panel = null;
	/**
	 * The records shown in both tables, replaced on each refresh that has a model.
	 */
	private List<CEESFP> ceeSfp = null;

	public CEESFPPanel(CEEPhysicalInterface ceepi) throws DaoException {
		// SFP data is fetched here and fetched again for the current model on every later refresh.
		ceeSfp = CEEController.getCEESFP(ceepi.getSlotNumber(),ceepi.getPortNumber());
		setLayout(new BorderLayout());
		String[][] ss = new String[0][0];
		basicTable = new BPropertyTable("Basic", ss, true);
		detailTable = new BPropertyTable("Advanced", ss, true);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(basicTable);
		panel.add(Box.createVerticalStrut(5));
		// basicMode starts true, so the remove branch runs; removing a component that is not a
		// child of a Swing container does nothing.
		if (!basicMode)
			panel.add(detailTable);
		else
			panel.remove(detailTable);
		add(panel, BorderLayout.CENTER);
	}

	/**
	 * The table is added or removed only when the mode actually changes, so calling this twice
	 * with the same value never adds it twice. A re-added table is appended after the strut, which
	 * keeps the order basic, gap, advanced.
	 */
	public void setBasicMode(boolean basicMode) {
		boolean previousBasicMode = this.basicMode;		
		
		if(previousBasicMode && !basicMode)
			panel.add(detailTable);
		if(!previousBasicMode && basicMode)
			panel.remove(detailTable);
		
		panel.updateUI();
		this.basicMode = basicMode;
	}


	/**
	 * Each record adds seven rows in a fixed order, so two records give fourteen rows with
	 * repeated labels. Null text fields show as an empty string.
	 */
	private List<Object[]> getBasicSFPValues() {
		List list = new ArrayList();
		
		try {
			
			for(CEESFP ceesfp:ceeSfp){
			
				list.add(new Object[] { "VendorName", (ceesfp.getVendorName() != null) ? ceesfp
						.getVendorName() : "" });		
				
				list.add(new Object[] { "VendorOUI", (ceesfp.getVendorOUI() != null) ? ceesfp
						.getVendorOUI() : "" });		
				
				list.add(new Object[] { "Identifier", (ceesfp.getIdentifier() != null) ? ceesfp
						.getIdentifier() : "" });							
				
				list.add(new Object[] { "Distance", (ceesfp.getDistance() != null) ? ceesfp
						.getDistance() : "" });
				
				list.add(new Object[] { "Media", (ceesfp.getMedia() != null) ? ceesfp
						.getMedia() : "" });
				
				list.add(new Object[] { "Speed", (ceesfp.getSpeed() != null) ? ceesfp
						.getSpeed() : "" });					
				
				list.add(new Object[] { "Name", (ceesfp.getName() != null) ? ceesfp
						.getName() : "" });
			}
			// no SFP data: fall back to empty rows
			if(ceeSfp.isEmpty())
				throw new Exception();

		} catch (Exception e) {
			list.add(new Object[] { "VendorName", "" });
			list.add(new Object[] { "VendorOUI", "" });
			list.add(new Object[] { "Identifier", "" });
			list.add(new Object[] { "Distance", "" });
			list.add(new Object[] { "Media", "" });				
			list.add(new Object[] { "Speed", "" });				
			list.add(new Object[] { "Name", "" });				
				
		}

		return list;
	}

	/**
	 * Each record adds twenty rows. The numeric values are joined to their unit text, so a voltage
	 * of 3300 shows as "3300 mVolts".
	 */
	private List<Object[]> getAdvancedSFPValues() {
		List list = new ArrayList();

		try {
			
			for(CEESFP ceesfp:ceeSfp){
				list.add(new Object[] { "VendorPN", (ceesfp.getVendorPN()!= null) ? ceesfp
						.getVendorPN() : "" });
				
				list.add(new Object[] { "Options", (ceesfp.getOptions() != null) ? ceesfp
						.getOptions() : "" });
				
				list.add(new Object[] { "VendorRev", (ceesfp.getVendorRev()!= null) ? ceesfp
						.getVendorRev() : "" });		
				
				list.add(new Object[] { "SerialNo", (ceesfp.getSerialNo()!= null) ? ceesfp
						.getSerialNo() : "" });
				
				list.add(new Object[] { "NumPhysicalPins", (ceesfp.getNumPhysicalPins()!= null) ? ceesfp
						.getNumPhysicalPins() : "" });		
				
				list.add(new Object[] { "Location", (ceesfp.getLocation()!= null) ? ceesfp
						.getLocation() : "" });			
				
				list.add(new Object[] { "ConnectorGender", (ceesfp.getConnectorGender()!= null) ? ceesfp
						.getConnectorGender() : "" });	
				
				list.add(new Object[] { "DateCode", (ceesfp.getDateCode()!= null) ? ceesfp
						.getDateCode() : "" });	
				
				
				list.add(new Object[] { "Voltage", String.valueOf((ceesfp.getVoltage() + " mVolts" )) });
				
				list.add(new Object[] { "Current", String.valueOf(ceesfp.getCurrent() + " mAmps") });
				
				// Power shows as "NA" only when it is zero and the record's name equals "cu" in
				// any case. For example, name "CU" with zero RxPower gives "NA", but name "sr"
				// with zero gives "0 uWatts".
				if (ceesfp.getRxPower() == 0 && "cu".equalsIgnoreCase(ceesfp.getName()))
					list.add(new Object[] { "RxPower", "NA" });
				else
					list.add(new Object[] { "RxPower", String.valueOf(ceesfp.getRxPower() + " uWatts") });
				
				if (ceesfp.getTxPower() == 0 && "cu".equalsIgnoreCase(ceesfp.getName()))
					list.add(new Object[] { "TxPower", "NA" });
				else
					list.add(new Object[] { "TxPower", String.valueOf(ceesfp.getTxPower() + " uWatts") });

				list.add(new Object[] { "Temperature", String.valueOf(ceesfp.getTemperature() + " Centigrade") });
				
				list.add(new Object[] { "Baudrate", String.valueOf(ceesfp.getBaudrate() + " (units 100 megabaud) ") });		
				
				// Unlike the rows around them, the baud rate bounds carry no unit text.
				list.add(new Object[] { "BaudrateMax", String.valueOf(ceesfp.getBaudrateMax()) });
				list.add(new Object[] { "BaudrateMin", String.valueOf(ceesfp.getBaudrateMin()) });
				list.add(new Object[] { "Length9u", String.valueOf(ceesfp.getLength9u() + " (units 100 meters)") });

				list.add(new Object[] { "Length50u", String.valueOf(ceesfp.getLength50u() + " (units 10 meters)") });
				list.add(new Object[] { "Length62.5u", String.valueOf(ceesfp.getLength625u() + " (units 10 meters)") });
				list.add(new Object[] { "LengthCU", String
						.valueOf(ceesfp.getLengthCU() + " (units 1 meter)") });		
			}
			
			// no SFP data: fall back to empty rows
			if(ceeSfp.isEmpty())
				throw new Exception();			
			

		} catch (Exception e) {
			list.add(new Object[] { "VendorPN", "" });	
			list.add(new Object[] { "Options", "" });
			list.add(new Object[] { "VendorRev", "" });		
			list.add(new Object[] { "SerialNo","" });
			list.add(new Object[] { "NumPhysicalPins", "" });		
			list.add(new Object[] { "Location", "" });			
			list.add(new Object[] { "ConnectorGender", "" });	
			list.add(new Object[] { "DateCode", "" });	
			list.add(new Object[] { "Voltage", "" });
			list.add(new Object[] { "Current", ""});
			list.add(new Object[] { "RxPower", ""});
			list.add(new Object[] { "TxPower", ""});
			list.add(new Object[] { "Temperature", ""});
			list.add(new Object[] { "Baudrate", ""});
			list.add(new Object[] { "BaudrateMax", ""});
			list.add(new Object[] { "BaudrateMin", ""});
			list.add(new Object[] { "Length9u", ""});
			list.add(new Object[] { "Length50u", "" });
			list.add(new Object[] { "Length62.5u", "" });
			list.add(new Object[] { "LengthCU",""});
		}

		return list;
	}
	/**
	 * Stores the given interface and fetches its SFP list before building the rows.
	 */
	private void updateGUI(CEEPhysicalInterface m_ceeInterface){
		this.m_ceeInterface = m_ceeInterface;
		// With no model set, the list fetched by the constructor is kept and shown again.
		if (m_ceeInterface != null) {
			try {
				ceeSfp = CEEController.getCEESFP(m_ceeInterface.getSlotNumber(), m_ceeInterface.getPortNumber());
			} catch (Exception e) {
				// A failed fetch becomes an empty list, so the row builders fall back to blank
				// rows instead of showing stale data.
				ceeSfp = new ArrayList<CEESFP>();
			}
		}
		List basicSFPValues = getBasicSFPValues();
		// The tables are refreshed in a fixed order, basic then advanced, each from a freshly
		// built row list converted to an array.
		basicTable.updateData(basicSFPValues.toArray());
		basicTable.updateUI();

		List advancedSFPValues = getAdvancedSFPValues();
		detailTable.updateData(advancedSFPValues.toArray());
		detailTable.updateUI();		
	}

	public String toString() {
		return "SFP";
	}

	public JComponent getComponent() {
		// Each call refetches and rebuilds both tables before returning the panel, so the view
		// reflects the data at the moment it is requested.
		updateGUI(m_ceeInterface);
		return this;
	}
	
	/**
	 * Anything that is not a CEEPhysicalInterface, including null, is ignored and the previous
	 * model is kept.
	 */
	public void setModel(Object modelObj) {
		if(modelObj instanceof CEEPhysicalInterface)
			m_ceeInterface = (CEEPhysicalInterface)modelObj;
	}
	
	public CEEPhysicalInterface getModel(){
		return m_ceeInterface;
	}

	public void restartRefresher() {}
}
