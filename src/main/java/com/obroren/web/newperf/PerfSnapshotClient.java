/*
 * Fetches one performance sample from the switch and hands it to a snapshot document that keeps
 * statistics across calls. On its first call only, getDoc creates the document, resolves the local
 * switch and passes its populated slots to the document. Each call then requests port rows and
 * turns every row whose port resolves on the local switch into a PerfPortData. When the fabric has
 * GigE ports and the request is not a port error snapshot, a second request adds GigE rows the
 * same way. The combined list goes to setCurrData, and the same document is returned every time.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PerfSnapshotClient extends PerfClient
{

  /**
   * Created on the first getDoc call and reused afterwards, so successive samples build up in one
   * document.
   */
  protected PerfSnapshotDoc perfd;
  /**
   * Resolved only on the first call; later calls still use it to decide whether to read GigE
   * ports.
   */
  Switch m_switch;

  @Override
  public Doc getDoc() throws Exception 
  {
      String getURL = swHtml + "?" + getDataQuery;
      // Error snapshots restrict the first query to FC ports; other types leave the port type
      // unset and take whatever the page returns.
      getURL += getType() == ID_PORT_ERROR_SNAPSHOT ? ",PortType=FC" : "";

      // Setup that must happen once, before the first sample reaches the document, because the
      // blade arrays are sized from the populated slots.
      if (perfd == null)
      {
          Debug.print("in client perf is null");
          perfd = (PerfSnapshotDoc)getDocInstance();
          
          SwitchData switchData = getContext().getSwitchData();
          FabricInfo fbrInfo = switchData.getFabInfo(false);
          m_switch = fbrInfo.getSwitch(switchData.getSwitchDomain());

          m_switch.setFabricInfo(fbrInfo);
          Slot[] slotsPopulated = m_switch.getPopulatedSlots();
          m_switch.setPopulatedSlots(slotsPopulated);
          
          Debug.print(" slotsPopulated   " + slotsPopulated);
          Debug.print(" slotsPopulated   " + slotsPopulated.length);

         // initBladeNum reads the first slot, so it is skipped when no slots are populated, and
         // the document's blade arrays then stay unallocated.
         if(slotsPopulated.length != 0)
          {
           perfd.initBladeNum(slotsPopulated);
          }
      }

      Iterator perfReader;

      if (isRefNeeded)
      {
          // The reference string is fetched once and cached, and the GigE query below reuses the
          // same value.
          if (refString == null)
              refString = getReference(swHtml + "?" + getRefQuery);

          getURL = getURL + ",ref=" + refString;
      }
      // Simulation replaces the whole URL with the bare page, dropping both the query and the
      // reference.
      if(PerfMonitorApplet.simulated) {
          getURL = swHtml;
      }
    
      Debug.print("URl to parse for Snapsort graph on FC/All : " + getURL);

      perfReader = doOrderedGet(getURL);
      // An empty first response fails the whole call; the GigE response below has no such check.
      if (!perfReader.hasNext())
          throw new Exception(ERRMSG);

      ArrayList allPortData = new ArrayList();
      String error = null;
      while (perfReader.hasNext()){
          
          HashMap portEntry = (HashMap) perfReader.next();
          // Slot and port are read as decimal with -1 as the fallback; rows whose port does not
          // resolve are skipped without error.
          int slot = PerfMonUtil.getInt((String)portEntry.get( "SlotNum" ), 10, -1);
          int port = PerfMonUtil.getInt((String)portEntry.get( "PortNum" ), 10, -1);
          int domain = getContext().getSwitchData().getSwitchDomain();
          Port portObj = getContext().getSwitchData().getFabInfo(false).getSwitch(domain).getSlot(slot).getPort(port);
          
          if (portObj != null) {
              error = (String)portEntry.get( "ErrText" );
              // One row whose ErrText differs from GOOD aborts the whole sample, and rows already
              // parsed are discarded.
              if (!error.equals(GOOD))
                  throw new Exception(error);

              // Speed is decimal with fallback 1, the counters are hexadecimal with fallback 0,
              // and the sample time is decimal.
              int speed = PerfMonUtil.getInt((String)portEntry.get( "PortSpeed" ), 10, 1);
              long portTx = PerfMonUtil.getLong((String)portEntry.get( "PortTX" ), 16, 0);
              long portRx = PerfMonUtil.getLong((String)portEntry.get( "PortRX" ), 16, 0);
              long portCrc = PerfMonUtil.getLong((String)portEntry.get( "PortCRC" ), 16, 0);
              long scsiTraffic = PerfMonUtil.getLong((String)portEntry.get( "ScsiTraffic" ), 16, 0);
              long ipTraffic = PerfMonUtil.getLong((String)portEntry.get( "IpTraffic" ), 16, 0);
              long sampleTime = PerfMonUtil.getLong((String)portEntry .get( "SampleTime" ), 10, 0);

              PerfPortData portData = new PerfPortData(portObj, portTx , portRx, portCrc,
                      scsiTraffic, ipTraffic, sampleTime, speed);
             
              allPortData.add(portData);
           }
      }


      // GigE rows are appended after the first response's rows; the document pairs ports by list
      // index across samples, so this order matters.
      if (m_switch.hasGigePortsFab() && getType() != ID_PORT_ERROR_SNAPSHOT)
      {
              //Read GigePorts
              getURL = swHtml + "?" + getDataQuery;
              getURL += ",PortType=GIGE";
              if (isRefNeeded)
                  getURL = getURL + ",ref=" + refString;
            
              // In simulation the GigE rows come from a fixed page.
              if(PerfMonitorApplet.simulated)
                   getURL = "NewGigePerformance.html";
              
              perfReader = doOrderedGet(getURL);

              while (perfReader.hasNext())
              {
                  HashMap portEntry = (HashMap) perfReader.next();
                  int slot = PerfMonUtil.getInt((String)portEntry.get( "SlotNum" ), 10, -1);
                  int port = PerfMonUtil.getInt((String)portEntry.get( "PortNum" ), 10, -1);
                  int domain = getContext().getSwitchData().getSwitchDomain();
                  Switch localSwitch = getContext().getSwitchData().getFabInfo(false).getSwitch(domain);
                  Slot slotObj = localSwitch.getSlot(slot);
                  GigEPort portObj = localSwitch.getSlot(slot).getGigEPort(port);
                  
                  if (portObj != null)
                  {
                      error = (String)portEntry.get( "ErrText" );
                      if (!error.equals(GOOD))
                          throw new Exception(error);

                      int speed = PerfMonUtil.getInt((String)portEntry.get( "PortSpeed" ), 10, 1);
                      long portTx = PerfMonUtil.getLong((String)portEntry.get( "PortTX" ), 16, 0);
                      long portRx = PerfMonUtil.getLong((String)portEntry.get( "PortRX" ), 16, 0);
                      long portCrc = PerfMonUtil.getLong((String)portEntry.get( "PortCRC" ), 16, 0);
                      long scsiTraffic = PerfMonUtil.getLong((String)portEntry.get( "ScsiTraffic" ), 16, 0);
                      long ipTraffic = PerfMonUtil.getLong((String)portEntry.get( "IpTraffic" ), 16, 0);
                      long sampleTime = PerfMonUtil.getLong((String)portEntry.get( "SampleTime" ), 10, 0);

                      PerfPortData portData = new PerfPortData(portObj, portTx , portRx, portCrc,
                              scsiTraffic, ipTraffic, sampleTime, speed);
                     
                      allPortData.add(portData);
                  }
              }
      }
      Debug.print("size of Port Data = " + allPortData.size());
      // The document turns this list, paired with the previous one, into rates and running
      // statistics.
      perfd.setCurrData(allPortData);
      return perfd;
  }
  
}
