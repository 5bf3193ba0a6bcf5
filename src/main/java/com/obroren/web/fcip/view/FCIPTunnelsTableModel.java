/*
 * Presents the FCIP tunnels of one GigE port as a read-only table of sixteen columns, turning each
 * tunnel's settings into display values. The constructor loads tunnels from the port, leaving out
 * those marked removed, and then posts any tunnel errors to the status bar. fireTableModelChanged
 * repeats only the load step, using the stored port. Column positions are the public int
 * constants, which FCIPTunnelsTable also uses when it sizes columns.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class FCIPTunnelsTableModel extends AbstractTableModel
{
	public static final int TUNNEL_ID = 0;
	public static final int TUNNEL_STATUS = 1;
	public static final int FCIP_PORTS = 2;
	public static final int FCIP_PORT_STATUS= 3;
	public static final int LOCAL_IP = 4;
	public static final int REMOTE_IP = 5;
	public static final int REMOTE_WWN = 6;
	public static final int LOCAL_WWN = 7;
	public static final int COMPRESSION = 8;
	public static final int COMMITTED = 9;
	public static final int TAPE_PIPELINING = 10;
	public static final int IPSECPOLICY_NUMBER = 11;
	public static final int IKEPOLICY_NUMBER = 12;
	public static final int PRESHARED_KEY = 13;
	public static final int VLAN_ID = 14;
	public static final int DESCRIPTION = 15;
	public static final int NUM_COLS = 16;

	/**
	 * Rows of FCIPTunnelImpl objects in map iteration order; the list must exist before
	 * createTableModel runs, because loading clears it.
	 */
	private ArrayList m_tunnelsModel;
	/**
	 * Kept so fireTableModelChanged can reload, and it must be an FCIPGigEPort because loading
	 * casts it.
	 */
	GigEPort m_portObj;


	public FCIPTunnelsTableModel(GigEPort portOj)
	{
		m_tunnelsModel = new ArrayList();
		m_portObj = portOj;
		
		createTableModel(portOj);
	}

	/**
	 * Each index from 0 to 15 has a name, so "???" is returned only for an index outside that
	 * range.
	 */
	public String getColumnName(int column)
	{
		switch (column)
		{
		case TUNNEL_ID:
			return "ID";
		case TUNNEL_STATUS:
			return "Status";
		case FCIP_PORTS:
			return "FCIP Port";
		case FCIP_PORT_STATUS:
			return "FCIP Port State";
		case LOCAL_IP:
			return "Local IP";
		case REMOTE_IP:
			return "Remote IP";
		case REMOTE_WWN:
			return "Remote WWN";
		case LOCAL_WWN:
			return "Local WWN";
		case COMPRESSION:
			return "Compression";
		case TAPE_PIPELINING:
			return "Tape Pipelining";
		case COMMITTED:
			return "Communication Rate";

		case PRESHARED_KEY:
			return "Preshared Key";
		case IPSECPOLICY_NUMBER:
			return "IPSec Policy #";
		case IKEPOLICY_NUMBER:
			return "IKE Policy #";
		case VLAN_ID:
			return "VLan Tagging ID";
		case DESCRIPTION:
			return "Description";

		}
		return "???";
	}

	public int getColumnCount()
	{
		return NUM_COLS;
	}
	public int getRowCount()
	{
		return m_tunnelsModel.size();
	}
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}


	public FCIPTunnel getRowObject(int row)
	{
		return ((FCIPTunnel)m_tunnelsModel.get(row));
	}

	/**
	 * Cells in one column may mix types, such as an Integer policy number and the text Not
	 * Configured; getColumnClass is not overridden, so AbstractTableModel reports Object for every
	 * column. A column index matching no constant returns the tunnel itself.
	 */
	public Object getValueAt(int row, int col)
	{
		String tmpStr=null;
		Object retObj = null;
		FCIPTunnelImpl tunnelObj = (FCIPTunnelImpl)m_tunnelsModel.get(row);


		switch (col){
		case TUNNEL_ID:
			retObj = new Integer(tunnelObj.getTunnelIndex());
			break;
		case TUNNEL_STATUS:
			retObj = tunnelObj.getStatusDescription();
			break;
		case FCIP_PORTS:
			retObj = new Integer(tunnelObj.getFCIPPortNumber());
			break;
		case FCIP_PORT_STATUS:
			retObj = tunnelObj.getFCIPPort().getPortState();
			break;
		case LOCAL_IP:
			tmpStr = String.valueOf(tunnelObj.getLocalIPAddressString());
			retObj = tmpStr;
			break;
		case REMOTE_IP:
			tmpStr = String.valueOf(tunnelObj.getRemoteIPAddressString());
			retObj = tmpStr;
			break;
		case REMOTE_WWN:
			tmpStr = String.valueOf(tunnelObj.getRemoteWwn());
			if( (tmpStr == null) || (tmpStr.equals("")))
			{
				tmpStr = "Not Configured";
			}			

			retObj = tmpStr;
			break;
		case LOCAL_WWN:
			tmpStr = String.valueOf(tunnelObj.getLocalWwn());
			retObj = tmpStr;
			break;
		case COMPRESSION:
			tmpStr = (tunnelObj.isCompressionEnabled()) ? "on" : "off";
			retObj = tmpStr;

			break;
		case COMMITTED:
			tmpStr = String.valueOf(tunnelObj.getCommunicationRate());
			// The rate is tested through its decimal text: 0 gives an explanatory string, and any
			// other value, for example 100000, is parsed back into a Long.
			if( tmpStr.equals("0"))
			{
				retObj = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
			}
			else
				retObj = new Long(tmpStr);
			break;
		case  TAPE_PIPELINING:
			tmpStr = tunnelObj.isTapePipeliningEnabled() ? "on" : "off";
			retObj = tmpStr;
			break;

		case IPSECPOLICY_NUMBER:
			if(tunnelObj.getIPSecPolicyNumber() > 0)
			{
				retObj = new Integer(tunnelObj.getIPSecPolicyNumber());
			}
			else
			{
				tmpStr = "Not Configured";
				retObj = tmpStr;
			}
			break;

		case IKEPOLICY_NUMBER:
			if(tunnelObj.getIKEPolicy() > 0)
			{
				retObj = new Integer(tunnelObj.getIKEPolicy());
			}
			else
			{
				tmpStr = "Not Configured";
				retObj = tmpStr;
			}
			break;

		case PRESHARED_KEY:

			// The key is shown only when an IKE policy number above zero is set, whatever the key
			// itself holds.
			if(tunnelObj.getIKEPolicy() > 0)
			{
				retObj = tunnelObj.getPresharedKey();
			}
			else
			{
				tmpStr = "Not Configured";
				retObj = tmpStr;
			}
			break;
		case VLAN_ID:
			tmpStr = String.valueOf(tunnelObj.getVlanId());

			// -1 is shown as Not Configured, and any other id, such as 100, as its digits.
			if(tmpStr.equalsIgnoreCase("-1")){
				tmpStr = "Not Configured";
			}
			retObj = tmpStr;
			break;

		case DESCRIPTION:
			tmpStr = tunnelObj.getTunnelDescription();
			// A missing description shows as an empty cell rather than null.
			if(tmpStr == null)
			{
				tmpStr = "";
			}
			retObj = tmpStr;
			break;

		default:
			retObj = tunnelObj;
			
		}
		return retObj;
	}


	/**
	 * Casts the port to FCIPGigEPort, so any other GigEPort type throws ClassCastException, and
	 * rebuilds the rows from getFCIPTunnels(false) before firing a single data-changed event.
	 */
	private void loadTableModel(GigEPort portOj) {
		HashMap tunnelsMap =null;
		Collection c;

		// A null map here would throw before the loop starts. An empty list is fetched again, whose
		// change event reloads this table within the call, so the rows are cleared only after it.
		tunnelsMap = ((FCIPGigEPort)portOj).getFCIPTunnels(false);
		m_tunnelsModel.clear();
		c = tunnelsMap.values();
		Iterator itr = c.iterator();
		
		while (itr.hasNext()) {
			FCIPTunnelImpl tunnelObj =  (FCIPTunnelImpl)itr.next();
			// leave out tunnels whose object state is 3
			if (tunnelObj.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED)
				m_tunnelsModel.add(tunnelObj);
		}
		fireTableDataChanged();

	} // loadTableModel()


	/**
	 * Loads the rows first, then looks up errors under the FCIPTunnel class name. The
	 * FCIPTunnelImpl name is tried only if that lookup returns null, so an empty map under the
	 * first name skips it. A non-empty map is shown on the status bar and logged; otherwise
	 * GUIServices checks the switch for errors.
	 */
	private void createTableModel(GigEPort portOj) 
	{
		loadTableModel(portOj);
		
		// report tunnel errors on the status bar
		HashMap errorMap = portOj.getErrorsFor(com.obroren.dm.ip.fcip.FCIPTunnel.class.getName());
		
		if( errorMap == null)
		{
			errorMap = portOj.getErrorsFor(com.obroren.dm.ip.fcip.FCIPTunnelImpl.class.getName());
			
		}
		if( (errorMap != null) && (errorMap.size() > 0) )
		{
			StatusBar.getInstance().setStatusBar( errorMap.values());
			Debug.print("FCIPTunnelTableModel.createTableModel() - error: "+errorMap.values() );
		}
		else
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

	} // createTableModel()

	/**
	 * Reloads rows from the port given at construction but, unlike construction, does not touch
	 * the status bar.
	 */
	public void fireTableModelChanged()
	{
		loadTableModel(m_portObj);
	}

}
