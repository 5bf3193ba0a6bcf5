package com.obroren.web.newperf;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPCircuitFactory;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.dm.ip.fcip.XFCIPTCPStatsFactory;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;
import com.obroren.dm.ip.fcip.XFcipTunnelStatsFactory;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.XFCIPTCPStatsDao;
import com.obroren.dm.ip.fcip.dao.XFcipTunnelStatsDao;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Client class that fetches FCIP tunnel and TCP connection statistics
 * through the DAO factories.
 */


class TunnelNTCPClient {

	private static Logger logger = WTLoggerFactory.getLogger(TunnelNTCPClient.class);

	public TunnelNTCPClient() {

	}
	/**
	 * Collects the TCP statistics of all circuits of the given tunnel.
	 * 
	 * @param psTunnel -
	 *            A Tunnel object.
	 * @return This method returns the TcpConnStats properties in a collection.
	 */
	public synchronized Collection getTCPStats(FCIPTunnel psTunnel){

		// Starts as an empty list, so a DAO failure part way through returns whatever circuits
		// were already collected rather than null.
		Collection TCPStats = null;
		
		FCIPCircuit Circuit = null;
		TCPStats = new ArrayList();
		FCIPTunnelDao fcipTunnelDao = FCIPTunnelFactory.getInstance().getFCIPTunnelDao();
		
		try{
		
			// The cast requires getCircuits to hand back an ArrayList; any other Collection type
			// throws ClassCastException here, outside the DaoException catch.
			ArrayList ntwcircuits = (ArrayList)fcipTunnelDao.getCircuits(psTunnel);
			
			Iterator ckts = ntwcircuits.iterator();
			while(ckts.hasNext()){
				
				Circuit = (FCIPCircuit)ckts.next();
				TCPStats.addAll(
						FCIPCircuitFactory.getInstance().getFCIPCircuitDao().getTCPStats(Circuit));
			}
		} catch(DaoException e) {
			// Only the cause is logged, so the message of the DaoException itself is not recorded.
			logger.error("Error in getTCPStats:{0}",e.getCause());
		}
		return TCPStats;		
	}	
	
	/**
	 * This method handles the selected TCPStats for the Tunnel.
	 * 
	 * @param tcpConnections -
	 *            The selected connections, keyed by their display string.
	 * @param psTunnel -
	 *            A Tunnel object.
	 * @return This method returns the TcpConnStats properties in a collection.
	 */
		
	public synchronized Collection getSelectedTCPStats(Map<String, Set<String>> tcpConnections, FCIPTunnel psTunnel){

		Collection TCPStats = null;
		// Keys are Integer row numbers 0, 1, 2, ... in key-set order; each value is the list
		// [slot, gigEPort, circuit, connection].
		Map TCPStatsMap = new HashMap();
		
		TCPStats = new ArrayList();
		int slot = psTunnel.getSlotNum();
		int gigEPort = psTunnel.getGigEPortNum();
		int counter = 0;
		
		Iterator itr = tcpConnections.keySet().iterator();
		
		while(itr.hasNext()){	
			
		  	ArrayList selValues = new ArrayList();
		  	// Each key is a display string of the form "Circuit <c>: TCP <p>:<n>" as built by
		  	// getTCPList; only the keys are used, never the Set values.
		  	String connectionStr = (String)itr.next();
			selValues.add(Integer.valueOf(slot));
			selValues.add(Integer.valueOf(gigEPort));
			// For "Circuit 3: TCP 1:7" parseKey yields {"3", "7"}, giving the row [slot, gigEPort,
			// "3", "7"].
			selValues.addAll(new ArrayList(Arrays.asList(parseKey(connectionStr))));
			TCPStatsMap.put(counter,selValues);
			counter++;
		}

		XFCIPTCPStatsDao tcpConnStatsDao = XFCIPTCPStatsFactory.getInstance()
			.getXFcipTunnelStatsDao();
		try{
			// On failure TCPStats stays the empty list, so callers never receive null from this
			// method.
			TCPStats = tcpConnStatsDao.getTCPStatsList(TCPStatsMap);

		}  catch (DaoException e) {
			logger.error("Failed to get the selected TCP Stats",e);		
		}
		return TCPStats;
	}
	
	/**
	 * Parses the key string
	 * 
	 * @param key -
	 *            A String object.
	 * @return String
	 */
	public String[] parseKey(String key){

		// Result holds the circuit text from the first field and the text after the second colon.
		String[] arr = {"",""};
		// A key with fewer than two colons leaves temp shorter than 3 and the loop throws
		// ArrayIndexOutOfBoundsException.
		String[] temp = key.split(":");
		
		// Field 1 (the "TCP <p>" part) is read past but never stored, so the priority does not
		// reach the result.
		for (int j = 0; j < 3; j++ ){
			if (j == 0 )
				arr[0] = temp[j].substring(temp[j].indexOf(" ")+1,temp[j].length()).trim();
			else if (j == 2 )
				arr[1] = temp[j];
		}
		
		return arr;		
	}		
	
	/**
	 * This method handles the TCPStats for the Tunnel.
	 * 
	 * @param slotId - Integer representation of the slotId.
	 * @param gigEPort - Integer representation of the gigEPort
	 * @param ckt - Integer representation of the Circuit
	 * @param priority - Integer representation of priority
	 * 
	 * @return XFCIPTCPStats object.
	 */
	
	public XFCIPTCPStats getTCPStats(int slotId, int gigEPort, int ckt, int priority){
		 
		// Returns null when the DAO throws, so callers must check for null.
		XFCIPTCPStats psTcpConnStats = null;
		
		XFCIPTCPStatsDao tcpConnStatsDao = XFCIPTCPStatsFactory.getInstance()
		.getXFcipTunnelStatsDao();
		try{
			psTcpConnStats = tcpConnStatsDao.getXFCIPTCPStats(slotId,gigEPort,ckt,priority);
		}  catch (DaoException e) {
			logger.error("Failed to get TCP Stats",e);		
		}
		return psTcpConnStats;
	}	
	
	/**
	 * Invokes the corresponding method of the XFcipTunnelStatsDao to get
	 * the XFCIPTunnelStats.
	 * 
	 * @param slot -
	 *            A int object.
	 * @param port -
	 *            A int object.
	 * @return XFcipTunnelStats - This method returns the XFcipTunnelStats
	 *         properties in a bean.
	 */

	public synchronized XFcipTunnelStats getTunnelStats(int slot, int port) {
		// Null is returned on DaoException; the error is only logged.
		XFcipTunnelStats retStats = null;
		XFcipTunnelStatsDao fcipTunnelDao = XFcipTunnelStatsFactory
				.getInstance().getXFcipTunnelStatsDao();
		try {
			retStats = fcipTunnelDao.getXFcipTunnelStats(slot, port);
		} catch (DaoException e) {
			logger.error("Failed to get Tunnel stats", e);
		}
		return retStats;
	}
	
	// Tunnels keyed by their "Slot<n> : VE Port# <m>" label
	public  static HashMap<String, FCIPTunnel> VETunnelIndexMap = new HashMap<String, FCIPTunnel>();


	public ArrayList getAllFCIPTunnels(){
		
		Collection tunnels = null;
		FCIPTunnel tunnel = null;
		ArrayList TCPStats = new ArrayList();
		
		// Builds a fresh DAO from the current session each call instead of using the factory
		// instance used elsewhere in this class.
		FCIPTunnelDao theDao = new FCIPTunnelDaoImpl(
				SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter());
		try{
			tunnels = theDao.getAllFCIPXTunnels();
			int SlotNum=0;
			int PortNum=0;
			if(tunnels!=null){
				
				Iterator xtunnels = tunnels.iterator();
				while(xtunnels.hasNext()){
					
					tunnel = (FCIPTunnel)xtunnels.next();
					SlotNum = tunnel.getSlotNum();
					PortNum = tunnel.getGigEPortNum();
					// Key format must match the strings offered to getTCPList; a later tunnel with
					// the same slot and port replaces the earlier entry.
					VETunnelIndexMap.put("Slot"+SlotNum+" : VE Port# "+PortNum, tunnel);
					TCPStats.add(tunnel);
				}
				
			}
		} catch(DaoException e) {
			logger.error("Failed to get the all tunnels stats",e);
		}
		return TCPStats;
	}
	
	public ArrayList getTCPList(String VETunnel){
		

		Collection TCPStats = null;
		FCIPTunnel tunnel = null;
		ArrayList TCPList = new ArrayList();

		
		// An unknown label gives a null tunnel, which is passed on to getCircuits unchanged.
		tunnel = VETunnelIndexMap.get(VETunnel);
		
		TCPStats = getTCPStats(tunnel);
		
		if(TCPStats!=null){
			
			Iterator xkts = TCPStats.iterator();
			while(xkts.hasNext()){
				
				XFCIPTCPStats tcpstat = (XFCIPTCPStats)xkts.next();
				int Ckt = tcpstat.getCircuitIndex();
				int priority = tcpstat.getTCPPriority();
				int conn = tcpstat.getTCPConnNumber();
				// This exact format is what parseKey splits on colons; changing it breaks
				// getSelectedTCPStats.
				TCPList.add("Circuit "+Ckt+": TCP "+
						priority+":"+conn);
			}
			
		}
		return TCPList;
		
	}
	
}
