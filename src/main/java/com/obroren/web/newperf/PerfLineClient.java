/*
 * Fetches one sample of per-port counters from the switch, turns each response row into a
 * PerfPortData, and hands the whole map to a PerfLineDoc that turns successive samples into graph
 * points. Each row is matched to an FC port or a GigE port on the local switch, depending on the
 * document's graph type. If neither matches, the row is matched to an FCoE trunk from a cache
 * filled on demand. The document and the trunk cache live in fields, so they persist between calls
 * and the document can compare each sample with the one before it.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PerfLineClient extends PerfClient 
{
	
	private PerfLineDoc perfd;
	private Map<String, FCoETrunk> fcoePortsMap = new HashMap <String, FCoETrunk>();

	public Doc getDoc()
	throws Exception
	{		
		//set the html page		
		String html=swHtml;
		// The data query becomes the URL's query string, and any reference is added after it with
		// a comma.
		html+="?"+getDataQuery;
		
		// The document is created on the first call and reused after that, so it keeps the
		// previous sample that each new one is compared with.
		if(perfd == null)
		{
			Debug.print("in client perf is null");
			perfd = (PerfLineDoc)getDocInstance();	
		}
		
		//The graph type either fc or gige
		int graphtype=perfd.getType();
		String type="FC";
	Debug.print(" Graph Type *********** : "+perfd.getType());
	// Type codes 19 and 20 make every row resolve to a GigE port, and any other code resolves rows
	// to FC ports.
	if(graphtype==19|| graphtype ==20)
		{
		type="GIGE";
		}
	
		Iterator it = null;	
			
		if (isRefNeeded)
		{
			// The reference is fetched only once and cached in refString for later calls.
			if (refString == null)
				refString = getReference(swHtml+"?"+ getRefQuery);
			html += ",ref="+refString;
		}
		
		// In simulated mode the whole URL, including the query and reference, is replaced by a
		// local page.
		if (PerfMonitorApplet.simulated){
			if(type.equals("FC"))
				html = "NewPerformance.html";
			else
				html = "NewGigePerformance.html";
		}
		Debug.print("in perfLineClient get doc, html = " + html);
		
		it= doGet(html);

		if (!it.hasNext()) 
		{
			throw new Exception(ERRMSG); 
		}
		Port port=null;
		GigEPort gport=null;
		FCoETrunk fcoeport=null;
		int slotNumber=0;
		int portNumber=0;
		String errMsg=null;
		
		HashMap data = new HashMap();

		while (it.hasNext()) 
		{	
			HashMap hmap = (HashMap) it.next();
			// These are reset for each row so that a match from the previous row cannot carry
			// over.
			port=null;
			gport=null;
			fcoeport=null;
						
			// Missing or unparseable slot and port numbers fall back to 0.
			slotNumber=PerfMonUtil.getInt((String)hmap.get("SlotNum"),10,0);
			portNumber=PerfMonUtil.getInt((String)hmap.get("PortNum"),10,0);						
			
			int domain = getContext().getSwitchData().getSwitchDomain();
            Switch sw = getContext().getSwitchData().getFabInfo(false).getSwitch(domain);
            
			
			
		if(type.equals("FC")) 
			port=sw.getSlot(slotNumber).getPort(portNumber);
		else                  		
			gport=sw.getSlot(slotNumber).getGigEPort(portNumber);						
				
		if (port == null && gport == null) {
		    try {
			// The trunk cache is filled only while it is empty. If loading fails, it stays empty
			// and is tried again at the next row with no FC or GigE match.
			if (fcoePortsMap.isEmpty()) {
			    List<FCoETrunk> trunkPorts = FCoEController.getAllFCoETrunk();
			    for (FCoETrunk fcoePort : trunkPorts) {
				String key = fcoePort.getSlotNumber() + "_"
					+ fcoePort.getTrunkIndex();
				fcoePortsMap.put(key, fcoePort);
			    }
			}
		    } catch (Exception e) {
			Debug.print("Failed to get the FCoE ports");			
		    }

		    // The row's port number is used as the trunk index, so the lookup key is slot_index.
		    fcoeport = fcoePortsMap.get(slotNumber + "_" + portNumber);
		}
			
			
		// Any status other than GOOD aborts the whole sample, and rows already collected are
		// discarded.
		String errTxt=(String)hmap.get("ErrText");
		if(!errTxt.equals(GOOD))
			throw new PerformanceException(errTxt + " #");
				
		// Speed defaults to 1 and the counters are parsed as hex, so "1F4" gives 500; the sample
		// time is decimal.
		int portSpeed=PerfMonUtil.getInt((String)hmap.get("PortSpeed"),10,1);
		long txData=PerfMonUtil.getLong((String)hmap.get("PortTX"),16,0);
		long rxData=PerfMonUtil.getLong((String)hmap.get("PortRX"),16,0);
		long CRCError=PerfMonUtil.getLong((String)hmap.get("PortCRC"),16,0);			
		long scsiTraffic=PerfMonUtil.getLong((String)hmap.get("ScsiTraffic"),16,0);			
		long ipTraffic=PerfMonUtil.getLong((String)hmap.get("IpTraffic"),16,0);
		long sampleTime=PerfMonUtil.getLong((String)hmap.get("SampleTime"),10,0);
		PerfPortData perfd = null; 
		errMsg="";			
		
		if(type.equals("FC") && port!=null)
		{
			perfd = new PerfPortData(port, txData,rxData,CRCError, scsiTraffic,ipTraffic,sampleTime, portSpeed);
			port=port;
			// These keys must match the ones PerfLineDoc builds: domain_userPort for FC,
			// domain_portNumber for GigE, and slot_index_trimmedName for FCoE.
			data.put(port.getSlot().getDomainId()+"_"+port.getUserPortNumber(), perfd);
			continue;
		}			
		else if(gport!=null && gport instanceof GigEPort )
		{
			gport=gport;			
			perfd = new PerfPortData(gport,txData,rxData,CRCError, scsiTraffic,ipTraffic,sampleTime, portSpeed);
			data.put(gport.getSlot().getDomainId()+"_"+gport.getPortNumber(),perfd);
			continue;
		}
		else if (fcoeport != null && fcoeport instanceof FCoETrunk) {
		    fcoeport = fcoeport;
		    // The stored key adds the trimmed trunk name, unlike the cache key. A row that matches
		    // no port or trunk is skipped without error.
		    data.put(fcoeport.getSlotNumber() + "_" + fcoeport.getTrunkIndex() + "_" + fcoeport.getTrunkName().trim(),
		            new PerfPortData(fcoeport, txData,
		    rxData, CRCError, scsiTraffic, ipTraffic, sampleTime, portSpeed));
		}
	 	 
			
		}
		 // This is the document field, not the per-row local. Passing the map moves the document's
		 // current sample to previous and appends graph points.
		 perfd.setCurrData(data);
		 return perfd;
	}


}
