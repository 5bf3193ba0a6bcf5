package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Builds a read-only table with one column per circuit of a tunnel, rows following the labels in
 * DefaultTable.rowList.
 */
class CircuitTable {
	
	 private static Logger logger = WTLoggerFactory.getLogger(CircuitTable.class);
    // Cleared each time the circuit table is built
    ArrayList circuits = new ArrayList();
    
	/**
	 * Static, so each new CircuitTable replaces the DAO used by every instance.
	 */
	private static FCIPTunnelDao FCIPTunnelDao;
	private IPInterfaceDao ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),
			new UrlDataSource(SessionInfo.getSessionUrl()),
			new DefaultResponseFilter());
	private IPInterface ipInterfaceObject;
	private ArrayList<IPInterface> ipInterfaces;


	CircuitTable() {
		FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter());
	}
    /**
     * circuitDtails the fields details and their data into a BSorted Table
     * @param tunnel
     * @return Table
     */
    protected BSortedTable circuitDtails(FCIPTunnel tunnel) {
        DefaultTableModel tModel = new DefaultTableModel();
        int i = 0;
        // Rows are fields and columns are circuits, so editing is refused for every cell.
        BSortedTable circuitTable = new BSortedTable(tModel) {
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                // All the cells in the table are Non Editable
                return false;
            }
        };
        // A null header hides the sort header, so the user cannot re-sort the rows out of field
        // order.
        circuitTable.getTableSorter().setTableHeader(null);
        circuitTable.getTableSorter().setSortingStatus(0, 0);

        // Remove all the entries in the arraylist, if already present
        circuits.clear();

        // Set row height of this specific table
        circuitTable.setRowHeight(18);
        // One column per circuit of the tunnel
        for (FCIPCircuit circuit : (ArrayList<FCIPCircuit>)getCircuitList(tunnel)) {
            // Column names count up from zero, e.g. three circuits give "Circuit0", "Circuit1",
            // "Circuit2".
            tModel.addColumn("Circuit" + i, getCircuitData(circuit));
            i++;
        }

        // Return the table
        return circuitTable;

    }

    /**
     * The order of values must match the row labels in DefaultTable.rowList, 19 entries; adding or
     * moving a value shifts every label below it.
     */
    private Object[] getCircuitData(FCIPCircuit circuit) {
     
		ArrayList circuitDatas = new ArrayList();
		circuitDatas.add(circuit.getCircuitNumber());
		circuitDatas.add(circuit.getVEPortNumber());
		circuitDatas.add(circuit.isEnabled() ? "Enabled" : "Disabled");
		circuitDatas.add(circuit.getCircuitStatus());
		// Must run before the MTU value is read, because it sets the IP interface that
		// getIPInterface returns.
		circuitDatas.add(getGigEPortOfCircuit(circuit.getLocalIPAddressString()));
		circuitDatas.add(circuit.getLocalIPAddressString());
		circuitDatas.add(circuit.getRemoteIPAddressString());
		if (circuit.getVlanId()!=0)
			circuitDatas.add(circuit.getVlanId());
		else
			circuitDatas.add("Not Configured");
		// If no interface matched this circuit's address, getIPInterface returns null and an
		// empty value is shown.
		circuitDatas.add(getIPInterface() != null ? getIPInterface().getMtuSize() : "");
		circuitDatas.add(circuit.getFCIPTunnel().getCompressionMode());
		// The L2 CoS value only applies with a VLAN, so a VLAN id of 0 shows text instead.
		if (circuit.getVlanId()==0)
			circuitDatas.add("VLAN Not Configured");
		else
			circuitDatas.add(circuit.getControlL2Cos());
		circuitDatas.add(circuit.getDSCPData());
		circuitDatas.add(circuit.getKeepAliveTimeout());
		circuitDatas.add(circuit.getMaxCommunRate());
		circuitDatas.add(circuit.getMinCommunRate());
		circuitDatas.add(circuit.getMaxRetransmitTime());
		circuitDatas.add(circuit.getMinRetransmitTime());
		circuitDatas.add(circuit.getMetric());
		circuitDatas.add(circuit.isSelectiveAckEnabled());
		return circuitDatas.toArray();
	}
    /**
    * Gets the circuit list and stores it array list.
    * @return ArrayList
    */
   private ArrayList getCircuitList(FCIPTunnel tunnel) {

       ArrayList circuitList = new ArrayList();
       try {
    	   // On DaoException the empty list is kept, so the table gets no columns rather than
    	   // failing.
    	   circuitList = (ArrayList) FCIPTunnelDao.getCircuits(tunnel);
       } catch (DaoException e) {
           logger.error("Failed to get Circuit list", e);
       }
       return circuitList;
   }

   
	/**
	 * Finds the IP interface matching the given address, remembers it and
	 * returns the name of its GigE port.
	 * 
	 * @param ipaddress :
	 *            Local IP Address of the current Circuit
	 */
	public String getGigEPortOfCircuit(String ipaddress) {
		// Returned as "0" when the lookup fails or no interface matches.
		int nPortNumber = 0;
		setIPInterface(null);
		try {
			// Interfaces are loaded once per CircuitTable and reused for later circuits.
			if (ipInterfaces == null) {
			ipInterfaces = (ArrayList<IPInterface>) ipInterfaceDao
				.getAllIPInterfaces();

			}

			for (IPInterface ipi : ipInterfaces){
				// Only an interface whose address is exactly this one matches; an IPv6 interface
				// holds its address as "addr/prefix".
				if (ipi.getIPAddressStr().equals(ipaddress) || ipi.getIPAddressStr().startsWith(ipaddress + "/")){
					setIPInterface(ipi);
					nPortNumber = ipi.getGigEPortNum();
					break;
				}
			}

		} catch (DaoException e) {
			logger.error("Failed get GiGE port of circuit", e);
		}
		// Port numbers 10 and 11 are shown by name; all others as plain digits.
		if (nPortNumber == 10)
			return "xge0";
		if (nPortNumber == 11)
			return "xge1";
		return Integer.toString(nPortNumber);
	}
	public IPInterface getIPInterface() {
		return ipInterfaceObject;

	}

	public void setIPInterface(IPInterface ipInterfaceObject) {
		this.ipInterfaceObject = ipInterfaceObject;
	}
	/**
	 * Draws every cell with the fixed colours, whether or not it is selected.
	 */
	class ColorColumnRenderer extends DefaultTableCellRenderer {
		Color bkgndColor, fgndColor;

		public ColorColumnRenderer(Color bkgnd, Color foregnd) {
			super();
			bkgndColor = bkgnd;
			fgndColor = foregnd;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
				cell.setBackground(bkgndColor);
				cell.setForeground(fgndColor);
			return cell;
		}
	}
}
