/*
 * Fetches SCSI-versus-IP traffic snapshots from the switch for a chosen set of ports, keeping
 * track of ports the switch rejects. getDoc obtains a performance reference once, through
 * getReference, then requests data. Both calls build their query from getQueryPortList. Any port
 * the switch answers with a non-good error text moves from m_queryPorts to the rejected list with
 * its reason, so later queries leave it out. removeReference deletes the reference with the same
 * port list, or with the last one cached if building it fails.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class implements the client side for the SCSI vs IP graph. This class is
 * responsible for communicate with the server for both the perf data and perf
 * references.
 *
 */
public class ScsiIpClient extends PerfSnapshotClient {

    /**
     * Ports still being monitored. Entries are removed as the switch rejects them.
     */
    protected ArrayList m_queryPorts = new ArrayList();
    protected ArrayList m_rejectedPorts = new ArrayList();
    /**
     * Maps each rejected Port to the error text the switch returned for it.
     */
    private HashMap m_rejectedReasons = new HashMap();
    /**
     * Last port list built successfully. removeReference falls back to it.
     */
    private String m_queryPortList = "";
    private final String errTextContent = "Advanced Performance feature not available";
    private final String errTextMsg = "Please close all the SCSI vs IP graphs from all clients and open the graph";
    private final String errTextMessage = "Resource not Available";
    private final String errTextMessge = "Monitor already exists";

    /**Set the m_queryPorts.*/
    public void setQueryPorts(ArrayList list){
        m_queryPorts = list;
    }

    /**Get the m_queryPorts.*/
    public ArrayList getQueryPorts() {
        return m_queryPorts;
    }

    public Iterator getRejectedPorts() {
        return m_rejectedPorts.iterator();
    }

    public String getRejectedReason(Port p) {
        return (String) m_rejectedReasons.get(p);
    }

    /**
     * Works in three steps. First, it throws if any rejection reason equals "Error or resource not
     * available" (ignoring case) while ports remain. Second, it throws, listing every rejection,
     * if no ports remain. Third, it joins the remaining ports as slot/port pairs separated by ";",
     * so ports 1/3 and 2/7 give "1/3;2/7". A "#" separates each message heading from its port
     * details.
     */
    private String getQueryPortList() throws Exception{
        if(!m_rejectedPorts.isEmpty() && !m_queryPorts.isEmpty()){
            boolean isReject = false;
            StringBuffer sb = new StringBuffer();
            sb.append("Monitors are not available for following ports. ");
            sb.append("#");

            Iterator it = m_rejectedReasons.keySet().iterator();
            while(it.hasNext()) {
                String errorStr = "Error or resource not available";
                Port tmpPort = (Port)it.next();
                if(errorStr.equalsIgnoreCase(m_rejectedReasons.get(tmpPort).toString()))
                {
                    sb.append(tmpPort.toString()+" : "+m_rejectedReasons.get(tmpPort)+"\n");
                    isReject = true;
                }
            }
            if (isReject) {
                throw new Exception(sb.toString());
            }
        }
        if(m_queryPorts.isEmpty()) {
           StringBuffer sb1 = new StringBuffer();
           sb1.append("No ports selected for monitoring. ");
           sb1.append("#");
           for (Iterator it = m_rejectedReasons.keySet().iterator(); it.hasNext(); ) {
                Port p = (Port)it.next();
                sb1.append(p.toString()+" : "+m_rejectedReasons.get(p)+"\n");
           }
           throw new Exception(sb1.toString());
        }
        Iterator it = m_queryPorts.iterator();
        StringBuffer sb = new StringBuffer();
        if(it.hasNext()){
          Port p = (Port) it.next();
          sb.append(""+p.getSlot().getSlotNumber()+"/"+p.getPortNumber());
        }
        while(it.hasNext()){
          Port p = (Port) it.next();
          sb.append(";");
          sb.append(p.getSlot().getSlotNumber());
          sb.append("/");
          sb.append(p.getPortNumber());
        }
        m_queryPortList = sb.toString();
        return m_queryPortList;
    }

    /**Get the PerfData from the switch.*/
    public Doc getDoc() throws Exception {
        // The reference is requested only once. Its query is built before getReference runs, while
        // this data query is built after it, so ports rejected during getReference are left out of
        // the data request.
        if (refString == null){
            refString = getReference(swHtml + "?" + getRefQuery+getQueryPortList());
        }
            String html = swHtml + "?" + getDataQuery+getQueryPortList();
            if (perfd == null) {
                Debug.print("in client perf is null");
                perfd = (PerfSnapshotDoc) getDocInstance();
            }
            Iterator i = doOrderedGet(html);
            if ( !i.hasNext() )
                throw new Exception(ERRMSG);
            ArrayList al = new ArrayList();
            Switch sw = null;
            while(i.hasNext()) {
                HashMap answer =(HashMap)i.next();
                // Missing slot or port numbers fall back to -1.
                int slot = PerfMonUtil.getInt((String)answer.get("SlotNum"), 10, -1);
                int portNumber = PerfMonUtil.getInt((String)answer.get("PortNum"), 10, -1);
                int pNum = portNumber;
                int dom = this.getContext().getSwitchData().getSwitchDomain();

                sw = this.getContext().getSwitchData().getFabInfo(false).getSwitch(dom);
                Port p = sw.getSlot(slot).getPort(portNumber);
                //get the error text.
                String errorStr = (String)answer.get("ErrText");
                // A port with an error is moved to the rejected set and skipped, so it gets no
                // PerfPortData in this snapshot.
                if(!errorStr.equals(GOOD)) {
                    m_rejectedPorts.add(p);
                    m_rejectedReasons.put(p, errorStr);
                    m_queryPorts.remove(p);
                    continue;
                }
                int speed = PerfMonUtil.getInt((String)answer.get("PortSpeed"),10, 1);
                // Traffic counters are parsed as base 16 with a default of 0. Sample time uses
                // base 10, and speed defaults to 1.
                long engValue = PerfMonUtil.getLong((String)answer.get("PortTX"), 16, (long)0);
                long fabValue = PerfMonUtil.getLong((String)answer.get("PortRX"), 16, (long)0);
                long bbValue = PerfMonUtil.getLong((String)answer.get("PortCRC"), 16, (long)0);
                long fcpValue = PerfMonUtil.getLong((String)answer.get("ScsiTraffic"), 16, (long)0);
                long iPValue = PerfMonUtil.getLong((String)answer.get("IpTraffic"), 16, (long)0);
                long sampleTime = PerfMonUtil.getLong((String)answer.get("SampleTime"), 10, (long)0);
                al.add(new PerfPortData(p, engValue, fabValue, bbValue, fcpValue, iPValue, sampleTime, speed));
            }
            Debug.print("al size = "+al.size());
            // sw is set on every row before the error check, and the hasNext check guarantees at
            // least one row, so it is not null here.
            perfd.initBladeNum(sw.getSlots());
            perfd.setCurrData(al);

        return perfd;
    }

    /**Specific method Implementation for the SCSI vs IP client.*/
    protected String getReference(String html) throws PerformanceException {
        Iterator i = null;
        try {
            // The license is checked before any request is sent, so an unlicensed switch is never
            // queried.
            if (!this.getContext().getSwitchData().getPerfLicense(true)) {
                throw new PerformanceException(NOLICENSE);
            }
            int dom = this.getContext().getSwitchData().getSwitchDomain();
             Debug.print("html = " + html);
            i = doGet(html);
            if ( !i.hasNext() )
                throw new PerformanceException(ERRMSG);

            String refID = null;

            while(i.hasNext()) {
                HashMap answers = (HashMap)i.next();
                String errorStr = (String)answers.get("ErrText");
                Debug.print("ERRTEXT "+errorStr);
                // These four error texts abort the whole reference request. Any other non-good
                // text only rejects that one port.
                if(!errorStr.equals(GOOD) && errorStr.equalsIgnoreCase(errTextContent)){
                    throw new PerformanceException(errorStr);
                }
                else if(!errorStr.equals(GOOD) && errorStr.equalsIgnoreCase(errTextMsg)){
                    throw new PerformanceException(errorStr);
                }
                else if(!errorStr.equals(GOOD) && errorStr.equalsIgnoreCase(errTextMessage)){
                    throw new PerformanceException(errorStr);
                }
                else if(!errorStr.equals(GOOD) && errorStr.equalsIgnoreCase(errTextMessge)){
                    throw new PerformanceException(errorStr);
                }
                else if(!errorStr.equals(GOOD)) {
                    int slot = PerfMonUtil.getInt((String)answers.get("SlotNum"), 10, -1);
                    int portNumber = PerfMonUtil.getInt((String)answers.get("PortNum"), 10, -1);
                    int pNum = portNumber;
                    int dom1 = this.getContext().getSwitchData().getSwitchDomain();

                    Switch sw = this
                            .getContext().getSwitchData().getFabInfo(false).getSwitch(dom1);
                    Port p = sw.getSlot(slot).getPort(portNumber);
                    m_rejectedPorts.add(p);
                    //get the error text.
                    m_rejectedReasons.put(p, errorStr);
                    m_queryPorts.remove(p);
                    continue;

                }
                // With several good rows, the last one's reference wins. Each good row rebuilds
                // the port list and records the delete query in the context's in-use set.
                refID = (String)answers.get("EERef");
                String delVar = swHtml+"?"+delRefQuery+getQueryPortList();
                getContext().addRefToInUseSet(delVar);
             }

            // Thrown if every row was rejected, since no reference was ever read.
            if (refID == null ){
                throw new PerformanceException(ERRMSG);
            }
            Debug.print("got ref = "+refID);
            return refID;
        } catch (PerformanceException pe) {
            Debug.print(pe.getMessage());
            throw pe;
        } catch (Exception ex) {
            Debug.print(ex.getMessage());
            throw new PerformanceException(ERRMSG);
        }
    }

    /*Removes the performance reference from the switch; failures throw a PerformanceException*/
    public void removeReference() throws PerformanceException {
       // Nothing to delete when this client never needed a reference.
       if (!isRefNeeded)
            return;
        try {
            String queryPorts = "";
            try {
                queryPorts =   getQueryPortList();
            } catch (Exception ex){
                // Once every port is rejected, building the list throws. The cached list still
                // names the ports the reference was created with.
                queryPorts = m_queryPortList;
            }
            doGet(swHtml + "?" + delRefQuery+ queryPorts);

           // Uses the same query text as the delete request, so it matches the entry getReference
           // added when the port list is unchanged.
           getContext().removeRefFromInUseSet(swHtml + "?" + delRefQuery+ queryPorts);
        } catch (Exception ex) {
            Debug.print(ex.getMessage());
            throw new PerformanceException("Failed to remove reference.");
        }
    }
}
