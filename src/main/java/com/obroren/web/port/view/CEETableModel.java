/*
 * Table model that loads every CEE physical interface from CEEController when built, and can keep
 * only those on one slot; each interface becomes one row. getValueAt turns each interface field
 * into display text for its column. Column count and names come from the basic or the full header
 * list, chosen by setBasicMode. Callers replace rows with updateTableData and must fire the change
 * event themselves. A SortFilterTableModel wrapper can be stored and read back.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CEETableModel extends AbstractTableModel implements PortConstants {

	private static Logger logger = WTLoggerFactory.getLogger(CEETableModel.class);

	/**
	 * Row objects, each a CEEPhysicalInterface, in load order; this model's row indexes index this
	 * list.
	 */
	private final ArrayList dataModel = new ArrayList();
	private ArrayList<String> colHeaders = new ArrayList<String>();
	private ArrayList<String> basicColHeaders = new ArrayList<String>();
	private SortFilterTableModel m_encapsulatingTableModel = null;
	private boolean basicMode = true;
	List<CEEPhysicalInterface> ceeVector = null;
	List<CEEPhysicalInterface> ceeDummyVector = null;

	public CEETableModel() {
		try {
			ceeVector = CEEController.getAllCEEInterface(false);
		} catch (Exception e) {
			logger.error("Error in getting the interface values",e);
		}		
		setColHeaders();
		this.dataModel.addAll(ceeVector);
	}

	public CEETableModel(Slot slot) {
		int slotNumber = 0;
		try {
			 ceeVector = CEEController.getAllCEEInterface(false);
			 // If getSlotNumber throws, slotNumber stays 0 and only slot-0 interfaces are kept.
			 slotNumber = slot.getSlotNumber();
		} catch (Exception e) {
			logger.error("Error in getting the interface values",e);
		}		
		ceeDummyVector = getCEEInterfacesSlotWise(ceeVector, slotNumber);		
		setColHeaders();
		this.dataModel.addAll(ceeDummyVector);
	}


	public List<CEEPhysicalInterface>  getCEEInterfacesSlotWise(List<CEEPhysicalInterface> ceeVector,int slotNumber){
		List<CEEPhysicalInterface> ceeDummyVector  = new ArrayList<CEEPhysicalInterface>();
		for (CEEPhysicalInterface ceepi : ceeVector) {
			// Matches by slot number into a new list, leaving the input list unchanged.
			if(Integer.valueOf(ceepi.getSlotNumber())==slotNumber)
				ceeDummyVector.add(ceepi);	
		}
		return ceeDummyVector;
	}
	public void setEncapsulatingTableModel(final SortFilterTableModel tableModel) {
		m_encapsulatingTableModel = tableModel;
	}

	/**
	 * Fills only the basic header list, in the same order as the cases in getValueAt.
	 */
	private void setColHeaders() {
		this.basicColHeaders.add("Name");
		this.basicColHeaders.add("MAC");
		this.basicColHeaders.add("Interface Mode");
		this.basicColHeaders.add("Status");
		this.basicColHeaders.add("State");
		this.basicColHeaders.add("Speed (Gb/s)");
		this.basicColHeaders.add("VLAN ID");
		this.basicColHeaders.add("LAG");
		this.basicColHeaders.add("L2 Mode");
		this.basicColHeaders.add("Fcoe Priority Bits");
		this.basicColHeaders.add("Default CoS");		
	}

	/**
	 * Only stores the flag; CEETable.setBasicMode fires the structure change that makes the table
	 * reread columns.
	 */
	public void setBasicMode(boolean basicMode) {
		this.basicMode = basicMode;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	public int getColumnCount() {
		if(!basicMode)
			return colHeaders.size();
		else
			return basicColHeaders.size();
	}

	public String getColumnName(final int column) {
		if(!basicMode)
			return colHeaders.get(column);
		else
			return basicColHeaders.get(column);
	}

	/**
	 * Returns the entry at the given row as an object array.
	 * 
	 * @param row The row.
	 * @return The entry at that row.
	 */
	public Object[] getRowAt(final int row) {
		// The rows are CEEPhysicalInterface objects, so the array is built from the column values.
		Object[] values = new Object[getColumnCount()];
		// Length follows the current mode's column count, so the array matches the columns the
		// model reports.
		for (int c = 0; c < values.length; c++)
			values[c] = getValueAt(row, c);
		return values;
	}

	public int getRowCount() {
		return (dataModel.size());
	}

	public Object getValueAt(final int row, final int column) {
		Object value = null;
		// Rows past the end, and columns outside 0 to 10, give null.
		if(row < this.dataModel.size()) {
			CEEPhysicalInterface ceepi = (CEEPhysicalInterface)this.dataModel.get(row);			
			switch(column) {
			case 0:
				value = ceepi.getName();
				break;
			case 1:
				value = ceepi.getMacAdress();
				break;
			case 2:
				value = ceepi.getMode();
				break;
			case 3:
				if(ceepi.isStatus())
				{
					value = "Enable";
				}
				else
				{
					value="Disable";
				}
				break;
			case 4:
				if (ceepi.isState())
				{
					value = "Online";
				}
				else
				{
					value="Offline";
				}
				break;
			case 5:
				Double d;
				// Converts bits per second to gigabits and cuts at the decimal point: 2500000000
				// gives 2.5, shown as "2".
				d = new Double(ceepi.getMaxSpeed())/(Math.pow(10, 9));
				int i =d.toString().indexOf(".");
				value=d.toString().substring(0, i).toString();
				break;
			case 6:
				int vlanID;
				String listOfVlanIDs="";
				// Each VLAN entry is parsed as an int, so a non-numeric entry throws
				// NumberFormatException; IDs 10 and 20 give "10,20" once the trailing comma is
				// cut, and no IDs give an empty string.
				for (Object obj : (ceepi.getVlanID())) {
					vlanID=Integer.parseInt(obj.toString());
					listOfVlanIDs += vlanID + ",";					
				}
				if (listOfVlanIDs.endsWith(","))
				{
					listOfVlanIDs=listOfVlanIDs.substring(0, listOfVlanIDs.length()-1);
				}
				value=listOfVlanIDs;				
				break;
			case 7:
				// A LAG ID of 0 shows as blank.
				value= (ceepi.getLagID()==0)? "" : ceepi.getLagID();
				break;
			case 8:
				value=ceepi.getL2Mode();
				break;
			case 9:
				value=ceepi.getFCoEPriorityBits();
				break;		
			case 10:
				value = ceepi.getDefaultCoS();
				break;
			}				
		}
		return value;		
	}

	public Object getRowObject(int row){
		return (CEEPhysicalInterface)this.dataModel.get(row);
	}

	/**
	 * Finds the first row whose port number matches, in model order rather than sorted view order;
	 * returns -1 when none matches.
	 */
	public int getRow(CEEPhysicalInterface cpi) {
		int rowIndex = -1;
		List sortedList = new ArrayList();
		sortedList.addAll(this.dataModel);
		for (int i = 0; i < this.dataModel.size(); i++) {
			if (((CEEPhysicalInterface)sortedList.get(i)).getPortNumber() == (cpi
					.getPortNumber())) {
				rowIndex = i;
				break;
			}
		}
		return rowIndex;
	}

	public void updateTableData(List<CEEPhysicalInterface> popList) {
		// No table event is fired here, so the caller must fire one, as CEETablePanel.updateTable
		// does, or views keep the old row count.
		this.dataModel.clear();
		this.dataModel.addAll(popList);
	}
}
