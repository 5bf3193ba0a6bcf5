package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the latest two samples of per-port data and turns them into five running graph series held
 * in m_graphdata. Each setCurrData call moves the current sample to previous and rebuilds the
 * series. For every port being aggregated, computePerfData of its previous and current entries is
 * added into five totals, and one point per series is appended. Aggregated ports are the explicit
 * selection in m_ports or, when that is null, every port in the previous sample. Map keys use the
 * same formats that PerfLineClient writes.
 */
public class PerfLineDoc extends PerfDoc
{
    private static Logger logger = WTLoggerFactory.getLogger(PerfLineDoc.class);
    /**
     * Each series holds at most this many points before it is trimmed; the default is 1.
     */
    private int maxpoint=1;    
	/**
	 * A null value means every port in the previous sample is aggregated.
	 */
	private ArrayList m_ports = null;
	private ArrayList m_gigePorts = null;
    protected HashMap m_prevData, m_currData;

	public void setMaxPoint(int p){
		maxpoint=p;
		logger.debug("maxpoint =" + p);
	}
	
    public void setAggPorts(ArrayList ports){
        m_ports = ports;
    }
    
    public void setAggGigePorts(ArrayList ports){
        m_gigePorts = ports;
    }
    
	/**
	 * Two calls are needed before any point appears, because a point needs both a previous and a
	 * current sample.
	 */
	public void setCurrData(HashMap data){
		m_prevData = m_currData;
		m_currData = data;
		constructGraphData();
	}
	
	private void constructGraphData(){
		double[] total = new double[5];
		// Series indexes 0 to 4 match the five totals summed per sample.
		for (int i=0; i<=4; i++){
			if (m_graphdata[i] == null){
				m_graphdata[i] =new ArrayList(maxpoint);
			}
			
			// A full series is cut back to its last point instead of scrolling. With maxpoint 3,
			// three points become one, then the new point makes two.
			if(m_graphdata[i].size() >= maxpoint){	
				Object o =m_graphdata[i].get(m_graphdata[i].size()-1);	
				m_graphdata[i].clear();			
				m_graphdata[i].add(o);		
			}
			
			total[i] = 0;
		}
		
		try{
			// Trimming has already happened here, so the first sample shortens full series without
			// adding a point.
			if (m_prevData == null || m_currData == null) return;
			
			if (m_ports == null){
				StringBuffer key;
                Iterator iter = m_prevData.keySet().iterator();
                PerfPortData ppd;
                Port port;
                GigEPort gport;
                FCoETrunk fcoePort;
				while (iter.hasNext()){
                    // With no selection, the keys come from the previous sample. A port that
                    // appears only in the current sample is not counted until the next call.
                    ppd = (PerfPortData)m_prevData.get(iter.next().toString());
                    port = ppd.getPort();
                    gport = ppd.getGigePort();
                    key = new StringBuffer();
					if(ppd!=null && port!=null)
					{
	                    key.append(port.getSlot().getDomainId())
	                    	.append("_").append(port.getUserPortNumber());
	                    total = aggPort(total, key.toString());
					}
					else if(ppd!=null && gport!=null)
					{
	                    key.append(gport.getSlot().getDomainId())
						.append("_").append(gport.getPortNumber());
	                    total = aggGigEPort(total, key.toString());
					}
					else 
					{   
					    fcoePort = ppd.getFCoEPort();
					    
					    if (fcoePort != null) {
					        key.append(fcoePort.getSlotNumber()).append("_")
				    			.append(fcoePort.getTrunkIndex()).append("_")
				    			.append(fcoePort.getTrunkName().trim());
					        total = aggFCoEPort(total, key.toString());
					    }
					}
				}
			}else{
				int size1=m_ports.size();
				StringBuffer key;
				// Each entry's type decides both the key format and the aggregation method.
				for (int k =0; k<size1; k++){						
					Object obj=m_ports.get(k);
					key=new StringBuffer();
					// Selected entries that are neither Ports nor FCoETrunks are assumed to be
					// GigEPorts; any other type throws ClassCastException.
					if(obj instanceof Port){
						Port portj= (Port)obj;
						key.append(portj.getSlot().getDomainId())
							.append("_").append(portj.getUserPortNumber());
						total = aggPort(total, key.toString());
					}
					else if(obj instanceof FCoETrunk){
						FCoETrunk fcoetrunk= (FCoETrunk)obj;
						key.append(fcoetrunk.getSlotNumber()).append("_")
							.append(fcoetrunk.getTrunkIndex()).append("_")
							.append(fcoetrunk.getTrunkName().trim());
						total = aggFCoEPort(total, key.toString());
					}
					else{
						GigEPort gigeport= (GigEPort)obj;
						key.append(gigeport.getSlot().getDomainId())
							.append("_").append(gigeport.getPortNumber());
						total = aggGigEPort(total, key.toString());
					}
				}
			}
			
			// Points are appended only if every port aggregates without a PerformanceException; on
			// failure, no series gets a point for this sample.
			for (int i=0;i<=4;i++){
				m_graphdata[i].add(new Double(total[i]));
			}
		}catch (PerformanceException e){
	        logger.error("Invalid Tx data.", e);
		}
	}
	
	/**
	 * Looks up the same key in both samples and adds their computed values into total.
	 */
	private double[] aggPort(double[] total, String key) throws PerformanceException{
		 PerfPortData prev = (PerfPortData)m_prevData.get(key);
         PerfPortData curr = (PerfPortData)m_currData.get(key);
		 return arrayAdd(total,computePerfData(prev,curr));
	}
	
	private double[] aggGigEPort(double[] total, String key) throws PerformanceException{
		 PerfPortData prev = (PerfPortData)m_prevData.get(key);
		 PerfPortData curr =null;
		 
		 //Get the last GigE port's data for the GigE graph types
		 if(getType() == ID_GIGE_PORT_THROUGHPUT || 
		    getType() == ID_GIGE_PORT_ERROR){
			 	Map.Entry entry = null;
			 	Iterator iter = m_currData.entrySet().iterator();
				while(iter.hasNext()){
				    entry = (Map.Entry) iter.next();
				}
				curr = (PerfPortData)m_currData.get(entry.getKey()); 
		 }else{
			 	curr = (PerfPortData)m_currData.get(key);
		 }
		 
		 return arrayAdd(total,computePerfData(prev,curr));
	}

	public double[] aggFCoEPort(double[] total, String key)
		throws PerformanceException {
		PerfPortData prev = (PerfPortData) m_prevData.get(key);
		PerfPortData curr = (PerfPortData) m_currData.get(key);

		return arrayAdd(total, computePerfData(prev, curr));
	    
	}
	
	/**
	 * Adds element by element in place, changing a1 and returning it; a2 must be at least as long
	 * as a1.
	 */
	private double[] arrayAdd(double[] a1, double[] a2){
		for (int y=0;y<a1.length;y++){
			a1[y] += a2[y];
		}
		
		return a1;
	}
	
	/**
	 * Adds up the current speeds of the selected ports, so two ports with speeds 2 and 4 give 6.
	 * With no selection the result is 1.
	 */
	public int getPortSpeed(){
		int ret =0;
		PerfPortData ppd; 
		String key=null;
		if (m_ports != null){
			int size =m_ports.size();
			for (int k= 0; k<size; k++){
				key=null;
				if (m_ports.get(k) != null && m_ports.get(k)instanceof Port){
					Port portk= (Port)m_ports.get(k);	
					key = portk.getSlot().getDomainId()+"_"+portk.getUserPortNumber();
				}
				else if(m_ports.get(k)instanceof GigEPort)
				{
					GigEPort gigeportk =(GigEPort)m_ports.get(k);
					key = gigeportk.getSlot().getDomainId() + "_"+ gigeportk.getPortNumber();
				}
				else if (m_ports.get(k) instanceof FCoETrunk) {
				    FCoETrunk fcoeport = (FCoETrunk) m_ports.get(k);
				    key = fcoeport.getSlotNumber() + "_" + fcoeport.getTrunkIndex() + "_"
					    + fcoeport.getTrunkName().trim();
				}
	
				ppd = (PerfPortData)m_currData.get(key);
		
				ret+= ppd.getPortSpeed();
			}
		}else{
			ret += 1;
		}
		
		return ret;
		
	}
}
