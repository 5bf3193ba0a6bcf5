/*
 * Backs a Swing table that lists FCoE trunks. A constructor fetches every trunk through
 * FCoEController, optionally keeps only those on one slot, and copies them into the row list.
 * Column headers are built once from the current switch, and an AG-enabled switch of the ELARA
 * type adds N-Port mapping columns. Each cell is read on demand, choosing the AG or non-AG column
 * layout from the switch's current AG setting. A SortFilterTableModel can be attached for sorting,
 * and updateTableData replaces the rows wholesale.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.ag.AgPortGroupFactory;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCoETableModel extends AbstractTableModel implements PortConstants {

	private static Logger logger = WTLoggerFactory
	.getLogger(FCoETableModel.class);

	/**
	 * Row storage in which each element is an FCoETrunk, addressed by its index in this list.
	 */
	private ArrayList dataModel = new ArrayList();

	/**
	 * Headers used when basicMode is false; setColHeaders adds entries to it only in the AG and
	 * ELARA branch.
	 */
	private ArrayList<String> colHeaders = new ArrayList<String>();

	private ArrayList<String> basicColHeaders = new ArrayList<String>();

	// This is the table model that is responsible for sorting.
	private SortFilterTableModel m_encapsulatingTableModel = null;

	/**
	 * Chooses which header list getColumnCount and getColumnName read. It starts true, so
	 * basicColHeaders is used until setBasicMode(false).
	 */
	private boolean basicMode = true;

	/**
	 * Every trunk returned by FCoEController, or null when the fetch failed.
	 */
	private List<FCoETrunk> fcoeVector = null;

	/**
	 * Only the trunks on the slot given to the slot constructor.
	 */
	private List<FCoETrunk> fcoeDummyVector = null;

	private static final String NAME                        = "Name";

	private static final String TYPE                        = "Type";

	private static final String WWN                         = "WWN";

	private static final String STATE                       = "State";

	private static final String DEVICE_COUNT                = "Device Count";

	private static final String VLAN_ID                     = "VLAN ID";

	private static final String PEER_MAC_ADDRESS            = "Peer MAC Address";


	public FCoETableModel() {

		// A failure is swallowed, leaving fcoeVector null, and then no rows are added.
		try {
			fcoeVector = FCoEController.getAllFCoETrunk();
		} catch (Exception e) {
		}

		setColHeaders();

		if (fcoeVector != null) {
			dataModel.addAll(fcoeVector);
		}
	}

	public FCoETableModel(Slot slot) {
		int slotNumber = 0;
		try {
			fcoeVector = FCoEController.getAllFCoETrunk();
			// If fetching fails, slotNumber stays 0 and the list stays null, so no rows are shown.
			slotNumber = slot.getSlotNumber();
		} catch (Exception e) {
			logger.error("Error in getting the interface values:", e);
		}

		// A null list is replaced by an empty one, so the filter returns an empty list instead of
		// failing.
		fcoeDummyVector = getFCoEInterfacesSlotWise(
				fcoeVector != null ? fcoeVector : new ArrayList<FCoETrunk>(), slotNumber);

		setColHeaders();

		dataModel.addAll(fcoeDummyVector);
	}

	private List<FCoETrunk> getFCoEInterfacesSlotWise(
			List<FCoETrunk> fcoeVectorWithAllSlots, int iSlotNumber) {
		List<FCoETrunk> fcoePhyListPerSlot = new ArrayList<FCoETrunk>();

		// Keeps trunks whose slot equals iSlotNumber; the Integer is unboxed, so the comparison is
		// numeric. Example: trunks on slots 1, 2 and 1 with iSlotNumber 1 keep the first and
		// third.
		for (FCoETrunk fcoeTrunk : fcoeVectorWithAllSlots) {
			Integer fcoeSlot = Integer.valueOf(fcoeTrunk.getSlotNumber());
			if (fcoeSlot == iSlotNumber) {
				fcoePhyListPerSlot.add(fcoeTrunk);
			}
		}
		return fcoePhyListPerSlot;
	}

	public void setEncapsulatingTableModel(
			SortFilterTableModel encapsulatingTableModel) {
		m_encapsulatingTableModel = encapsulatingTableModel;
	}

	/**
	 * Appends to both lists without clearing them, so it must run once per instance, as each
	 * constructor does. In the AG and ELARA case basicColHeaders ends with 11 entries, matching
	 * AG-mode columns 0 to 10; otherwise it has 9, matching non-AG columns 0 to 8.
	 */
	private void setColHeaders() {

		basicColHeaders.add(NAME);
		basicColHeaders.add(TYPE);

		Switch curSwitch = AdvSwitchFactory.getInstance().getSwitch(
				false);
		if (curSwitch.isAGEnabled() &&
				(curSwitch.getSwitchType() == SwType.ELARA.getType())) {
			colHeaders.add("Primary N-Port Mapping");
			colHeaders.add("Static N-Port Mapping");
			colHeaders.add("Secondary N-Port Mapping");
			basicColHeaders.add("Primary N-Port Mapping");
			colHeaders.add("Static N-Port Mapping");
			basicColHeaders.add("Secondary N-Port Mapping");
		}

		basicColHeaders.add(PEER_MAC_ADDRESS);
		basicColHeaders.add(WWN);
		basicColHeaders.add("Speed (Gb/s)");
		basicColHeaders.add("Port Status");
		basicColHeaders.add(STATE);
		basicColHeaders.add(DEVICE_COUNT);
		basicColHeaders.add(VLAN_ID);
	}

	public void setBasicMode(boolean basic) {
		basicMode = basic;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	public int getColumnCount() {
		if (!basicMode) {
			return colHeaders.size();
		}
		return basicColHeaders.size();
	}

	public String getColumnName(int col) {
		if (!basicMode) {
			return colHeaders.get(col);
		}
		return basicColHeaders.get(col);
	}

	public Object[] getRowAt(int rowIndex) {
		// Rows hold FCoETrunk objects, so the row is built from the cell values.
		Object[] data = new Object[getColumnCount()];
		for (int i = 0; i < data.length; i++) {
			data[i] = getValueAt(rowIndex, i);
		}
		return data;
	}

	public int getRowCount() {
		return dataModel.size();
	}
	
	/*
	 * Added for sorting the WWN Column properly. If this method is not 
	 * implemented and not returning the specified 'class' -- WWN -- 
	 * for WWN Columns, the columns would not be sorted properly.
	 */
	public Class getColumnClass ( int col)  {
		if (getColumnName(col).equalsIgnoreCase(WWN) || 
				getColumnName(col).equalsIgnoreCase(PEER_MAC_ADDRESS)) {
			return WWN.class;
		}
		return super.getColumnClass(col);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = null;

		// A row past the end of the list yields null rather than an exception. The switch is
		// fetched on every call, so the layout follows the current AG setting.
		if (rowIndex < dataModel.size()) {
			if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
				obj = getValueForColumnInAGMode(rowIndex, columnIndex);
			} else {
				obj = getValueForColumnInNonAGMode(rowIndex, columnIndex);
			}
		}
		return obj;
	}

	private Object getValueForColumnInAGMode(int rowIndex, int columnIndex) {
		Object obj = null;

		if (rowIndex < dataModel.size()) {
			FCoETrunk fcoeInterface = (FCoETrunk) dataModel.get(rowIndex);
			switch (columnIndex) {
			case 0:
				obj = fcoeInterface.getTrunkName();
				break;
			case 1:
				// Trunk type "2" shows as E and "1" as VF; any other value leaves the cell null.
				if (fcoeInterface.getTrunkType().compareToIgnoreCase("2") == 0)
					obj = "E";
				else if (fcoeInterface.getTrunkType().compareToIgnoreCase("1") == 0)
					obj = "VF";
				break;
			case 2:
				// The AG port mapped to this trunk supplies the primary N-Port, and a trunk with
				// no AG port shows an empty string.
				Port agFCoEPort = AgPortGroupFactory.getInstance()
				.getAGFCoEPort(fcoeInterface);
				if (agFCoEPort != null) {
					obj = agFCoEPort.getPrimaryNPort();
				} else {
					obj = "";
				}
				break;
			case 3:
				agFCoEPort = AgPortGroupFactory.getInstance().getAGFCoEPort(
						fcoeInterface);
				if (agFCoEPort != null) {
					obj = agFCoEPort.getSecondaryNPort();
				} else {
					obj = "";
				}
				break;
			case 4:
				obj = fcoeInterface.getPeerFCFMac();
				break;
			case 5:
				obj = fcoeInterface.getTrunkWwn();
				break;
			case 6:
				// Speed is divided by 10^9 and cut at the decimal point of the Double's string
				// form. So 10000000000 gives 10.0 and then "10", and 2500000000 gives "2".
				Double value = new Double(fcoeInterface.getSpeed())
				/ Math.pow(10, 9);
				int indexOfDot = value.toString().indexOf(".");
				obj = value.toString().substring(0, indexOfDot);
				break;
			case 7:
				// A true status reads as Enable, anything else as Disable.
				boolean disabled = fcoeInterface.isStatus();
				obj = "Disable";
				if (disabled) {
					obj = "Enable";
				}
				break;
			case 8:
				obj = fcoeInterface.getState();
				break;
			case 9:
				obj = fcoeInterface.getDeviceCount();
				break;
			case 10:
				String vlans = "";
				// Joins the VLAN IDs with commas and drops the trailing one, so IDs 10 and 20 give
				// "10,20" and an empty set gives an empty string.
				for (Iterator iterator = fcoeInterface.getVlanIDs().iterator(); iterator
				.hasNext();) {
					vlans += iterator.next() + ",";
				}

				if (vlans.endsWith(",")) {
					vlans = vlans.substring(0, vlans.length() - 1);
				}

				obj = vlans;
				break;
			default:
				break;
			}
		}
		return obj;
	}

	private Object getValueForColumnInNonAGMode(int rowIndex, int columnIndex) {
		Object obj = null;

		if (rowIndex < dataModel.size()) {
			FCoETrunk fcoeInterface = (FCoETrunk) dataModel.get(rowIndex);
			// Same values as the AG layout without the two N-Port columns, so every index from 2
			// onward is two lower.
			switch (columnIndex) {
			case 0:
				obj = fcoeInterface.getTrunkName();
				break;
			case 1:

				if (fcoeInterface.getTrunkType().compareToIgnoreCase("2") == 0)
					obj = "E";
				else if (fcoeInterface.getTrunkType().compareToIgnoreCase("1") == 0)
					obj = "VF";
				break;
			case 2:
				obj = fcoeInterface.getPeerFCFMac();
				break;
			case 3:
				obj = fcoeInterface.getTrunkWwn();
				break;
			case 4:
				Double value = new Double(fcoeInterface.getSpeed())
				/ Math.pow(10, 9);
				int indexOfDot = value.toString().indexOf(".");
				obj = value.toString().substring(0, indexOfDot);
				break;
			case 5:
				boolean disabled = fcoeInterface.isStatus();
				obj = "Disable";
				if (disabled) {
					obj = "Enable";
				}
				break;
			case 6:
				obj = fcoeInterface.getState();
				break;
			case 7:
				obj = fcoeInterface.getDeviceCount();
				break;
			case 8:
				String vlans = "";
				for (Iterator iterator = fcoeInterface.getVlanIDs().iterator(); iterator
				.hasNext();) {
					vlans += iterator.next() + ",";
				}

				if (vlans.endsWith(",")) {
					vlans = vlans.substring(0, vlans.length() - 1);
				}

				obj = vlans;
				break;
			default:
				break;
			}
		}

		return obj;
	}

	public Object getRowObject(int rowIndex) {
		// Unlike getValueAt, this does not guard the index, so an out-of-range row makes the list
		// throw.
		return (FCoETrunk) dataModel.get(rowIndex);
	}

	public void updateTableData(List vec) {
		// A null list leaves the current rows unchanged; otherwise every row is replaced.
		if (vec != null) {
			dataModel.clear();
			dataModel.addAll(vec);
		}
	}

}
