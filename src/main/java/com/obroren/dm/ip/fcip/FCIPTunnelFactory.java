/*
 * Builds FCIP tunnel objects from switch data records and attaches them to the switch's GigE
 * ports. A caller passes a port to setFCIPTunnels, which stores the port's slot and
 * blade-dependent flags in static fields. setAllFCIPTunnels then reads tunnels through the tunnel
 * DAO, groups them by GigE port in newFCIPTunnelsMap through tunnelToGigeMap, and hands each
 * FCIP-capable port its collection. When the spike or striker flag is set, the ports a tunnel
 * belongs to are found by matching its circuits' local addresses against IP interfaces. The static
 * create methods turn one DTO into a tunnel or an IPSec statistics object, and the static maps and
 * flags are shared by every caller of the single instance.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 *
 * FCIPTunnelFactory is a singleton that handles the creation and getting of
 * FCIPTunnels for the Switch.
 *
 */
public class FCIPTunnelFactory  {
  static private Logger logger = WTLoggerFactory.getLogger(FCIPTunnelFactory.class);

  /**
   * Created eagerly when the class loads, so the DAO fields below are built at that moment, with
   * whatever SessionInfo returns then.
   */
  static private FCIPTunnelFactory m_instance = new FCIPTunnelFactory();

  /**
   * Set from the switch on every setFCIPTunnels call; like isStriker, it selects the extended
   * tunnel query and the circuit-based port mapping.
   */
  private static boolean isSpike = false;

  /**
   * True when the given port's slot reports blade id 75; it limits the refresh to that slot and,
   * like isSpike, switches to the extended tunnel query.
   */
  private static boolean isStriker = false;

  /**
   * True for blade id 24; it only limits the refresh to the port's slot, keeping the standard
   * query and the single-port mapping.
   */
  private static boolean isMarathon = false;

  /**
   * Slot of the last port given to setFCIPTunnels; compared against each tunnel's slot only when
   * isStriker or isMarathon holds.
   */
  private int slotNum = 0;

  /**
   * Built with the session context and URL present when the singleton is created.
   */
  private FCIPTunnelDao m_FCIPTunnelDao = new FCIPTunnelDaoImpl(
      SessionInfo.getSessionContext(), 
      new UrlDataSource(SessionInfo.getSessionUrl()), 
      new DefaultResponseFilter());
  
  /**
   * Maps each GigEPort to the collection of tunnels attached to it; null until the first refresh
   * and replaced by a new map on every setAllFCIPTunnels call.
   */
  public static HashMap newFCIPTunnelsMap = null;

  /**
   * Keyed by "slot:GigE port" strings such as "2:1"; cleared at the start of each refresh, and a
   * later tunnel with the same key replaces an earlier one.
   */
  public static HashMap FCIPTunnelMap = new HashMap();

  /**
   * Keyed by each tunnel's FCIP port; unlike FCIPTunnelMap it is not cleared on refresh, so an
   * entry stays until a tunnel with the same FCIP port replaces it.
   */
  public static HashMap portNTunnelMap = new HashMap();

  public static HashMap tunnelCircuitMap = null;

  /**
   * Used only by getGigePortNumber to fetch the IP interfaces whose addresses identify a circuit's
   * GigE port.
   */
  private IPInterfaceDao ipInterfaceDao = new IPInterfaceDaoImpl(
      SessionInfo.getSessionContext(), 
      new UrlDataSource(SessionInfo.getSessionUrl()), 
      new DefaultResponseFilter());
  
  /**
   * Holds the list from the latest getAllIPInterfaces call and is overwritten for every tunnel
   * examined.
   */
  private ArrayList<IPInterface> ipInterfaces;

  private FCIPTunnelFactory() {
  }

  static public FCIPTunnelFactory getInstance() {
    return m_instance;
  }

  public FCIPTunnelDao getFCIPTunnelDao() {
    return m_FCIPTunnelDao;
  }
  
  /**
   * The flags and slotNum must be set before setAllFCIPTunnels, which reads them; striker and
   * marathon are reset first so a previous port's blade does not carry over. One call runs at a
   * time, as the tabs' refreshers and the dialogs share these flags and maps.
   */
  public synchronized void setFCIPTunnels(GigEPort port) {
    isStriker = false;
    isMarathon = false;

    slotNum = port.getSlotNumber();
    // Only the blade id of the given port's slot decides these flags: 75 sets isStriker, 24 sets
    // isMarathon, and any other id leaves both false.
    if (port.getSlot().getBladeId() == 75) {
      isStriker = true;
    }
    if (port.getSlot().getBladeId() == 24) {
      isMarathon = true;
    }

    // The spike flag comes from the switch, not the port, and is recomputed on every call.
    isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
    setAllFCIPTunnels();
  }

  /**
   * Reports the flag left by the latest setFCIPTunnels call, and false before any call.
   */
  public static boolean isStriker() {
    return isStriker;
  }


  /**
   * Rebuilds the tunnel-to-port links from the flags and slotNum that setFCIPTunnels has just set.
   * It clears FCIPTunnelMap, picks the GigE ports in scope, reads tunnels, replaces
   * newFCIPTunnelsMap, attaches each tunnel through tunnelToGigeMap and finally gives every
   * FCIPGigEPort its collection.
   */
  private void setAllFCIPTunnels() {
    HashMap gigEPorts = null;
    Collection rawTunnels = null;

    FCIPTunnelMap.clear();
    Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

    // Striker and marathon blades see only the GigE ports on the current slot; otherwise every
    // GigE port on the switch is in scope.
    if (isStriker || isMarathon) {
      gigEPorts = sw.getAllGigEPortsOnSlot(slotNum);
    }
    else {
      gigEPorts = sw.getAllGigEPorts();
    }

    // Starts empty, so a failing DAO call leaves an empty list rather than null, and the port loop
    // at the end still runs, setting each port's tunnels to null.
    rawTunnels = new ArrayList();

    try {
      // Spike and striker use the extended tunnel query; marathon and other blades use the
      // standard one.
      if (isSpike || isStriker) {
        rawTunnels = m_FCIPTunnelDao.getAllFCIPXTunnels();
      }
      else {
        rawTunnels = m_FCIPTunnelDao.getAllFCIPTunnels();
      }
      // Old tunnel errors are cleared only after the read succeeds; if it throws, the catch
      // instead adds the exception as a tunnel error to every port in scope.
      clearTunnelErrorsForAllGigEPorts(gigEPorts.values());
    }
    catch (Exception e) {
      logger.error("Error Occurred:",e,new Object[0]);
      addErrorForAllGigEPorts(gigEPorts.values(), e);
    }

    // Replaced before the null check, so a null result leaves an empty map and skips the final
    // loop, and the ports keep the tunnels set by the previous refresh.
    newFCIPTunnelsMap = new HashMap();

    // No FCIP Tunnels - jump out
    if (rawTunnels == null)
      return;

    // For each Tunnel on the Switch
    // Find location
    for (Iterator fci = rawTunnels.iterator(); fci.hasNext();) {
      FCIPTunnel raw = (FCIPTunnel) fci.next();
      int tunnelSlot = raw.getSlotNum();

      // on striker or marathon, only tunnels on the current slot are handled
      if ((isStriker || isMarathon) && slotNum != tunnelSlot) {
        continue;
      }
      
      int gigEPortNumber = raw.getGigEPortNum();
      // For a tunnel on slot 2, GigE port 1, the key is "2:1".
      String tunnelKey = tunnelSlot + ":" + gigEPortNumber;
      // add FCIPTunnel to  Lookup Hashmap
      FCIPTunnelMap.put(tunnelKey, raw);
      portNTunnelMap.put(raw.getFCIPPort(), raw);

      // Key of the GigE port the tunnel lives on.
      Object key = FCIPGigEPortImpl.getKey(tunnelSlot, gigEPortNumber);

      // Here a tunnel can belong to several ports: it is attached to each GigE port found for its
      // circuits, so a tunnel with no matched circuit, or whose lookup failed, is attached to
      // none.
      if (isSpike || isStriker) {
        ArrayList ports = getGigePortNumber(raw);

        // set the tunnel against every GigE port used by its circuits
        for (Iterator psn = ports.iterator(); psn.hasNext();) {
          // With tunnel slot 2 and port numbers 0 and 1 from its circuits, tunnelToGigeMap is
          // called with "2:0" and then "2:1"; the Integer cast needs getGigePortNumber to hold
          // Integers.
          String portNumber = tunnelSlot + ":"
              + ((Integer) psn.next()).toString();
          tunnelToGigeMap(gigEPorts, raw, new String(portNumber));
        }
      }
      else {
        // Other switches attach the tunnel only to the port of its own GigE port number, through
        // the key from FCIPGigEPortImpl.getKey.
        tunnelToGigeMap(gigEPorts, raw, key);
      }
    }

    // Now set the FCIPTunnels on the ports
    for (Iterator psn = gigEPorts.values().iterator(); psn.hasNext();) {
      Object port = psn.next();
      if (port instanceof FCIPGigEPort) {
        FCIPGigEPort p = (FCIPGigEPort) port;
        p.setFCIPTunnels((Collection) newFCIPTunnelsMap.get(p));
      }
    }
  }

  // Links the tunnel to the GigE port found under key and adds it to that
  // port's tunnels unless a matching tunnel is already there.
  public void tunnelToGigeMap(HashMap gigEPorts, FCIPTunnel raw, Object key) {

    // A key that is not present yields null; the tunnel then gets a null port and is grouped under
    // the null key, which the final loop of setAllFCIPTunnels never reads.
    GigEPort gigEPort = (GigEPort) gigEPorts.get(key);
    // In the spike or striker case this runs once per matched port, so the tunnel ends up pointing
    // to the last port it was attached to.
    raw.setGigEPort(gigEPort);

    // Needs newFCIPTunnelsMap to exist, which setAllFCIPTunnels ensures before its loop; called
    // before any refresh, this fails with a NullPointerException.
    Collection actualFCIPTunnels = (Collection) newFCIPTunnelsMap.get(gigEPort);

    if (actualFCIPTunnels == null) {
      // no tunnels for this port
      // create new collection and add tunnel to port
      Collection newTunnels = new ArrayList();
      newFCIPTunnelsMap.put(gigEPort, newTunnels);
      newTunnels.add(raw);
    }
    else {
      // tunnels exist: add only if no matching tunnel is there yet
      int tunnelCount = 0;
      // Matching uses slot plus GigE port number on spike or striker, and slot plus FCIP port
      // number elsewhere. On spike, if the port already holds a tunnel on slot 2, GigE port 1,
      // another tunnel on slot 2, GigE port 1 is not added even when its FCIP port differs. This
      // also absorbs repeated calls when two circuits of one tunnel map to the same port.
      for (Iterator at = actualFCIPTunnels.iterator(); at.hasNext();) {
        FCIPTunnel compare = (FCIPTunnel) at.next();
        if (isSpike || isStriker) {
          // only interested in actual port and slotnumber
          if (compare.getGigEPortNum() == raw.getGigEPortNum()
              && compare.getSlotNum() == raw.getSlotNum()) {
            tunnelCount++;
          }
        }
        else {
          if (compare.getFCIPPortNumber() == raw.getFCIPPortNumber()
              && compare.getSlotNum() == raw.getSlotNum()) {
            tunnelCount++;
          }
        }
      }
      if (tunnelCount == 0) {
        actualFCIPTunnels.add(raw);
      }

    }
  }

  // This is complex for spike or striker, we get the ipInterface then we know
  // the number.
  private ArrayList getGigePortNumber(FCIPTunnel raw) {
    Collection circuits = new ArrayList();
    ArrayList gigeNums = new ArrayList();
    try {
      int count = 0;
      // Reads the whole interface list for each tunnel, so a refresh with several tunnels repeats
      // this DAO call once per tunnel.
      ipInterfaces = (ArrayList) ipInterfaceDao.getAllIPInterfaces();
      
      circuits = m_FCIPTunnelDao.getCircuits(raw);
      for (Iterator itr = circuits.iterator(); itr.hasNext();) {
        FCIPCircuit circuit = (FCIPCircuit)itr.next();
        String ip = circuit.getLocalIPAddressString();
        // With circuit address A, an interface string of A followed by "/24" matches, while A
        // followed by another digit and "/24" does not, because the "/" must come right after the
        // address.
        for (Iterator i = ipInterfaces.iterator(); i.hasNext();) {
        IPInterface ipInterface = (IPInterface)i.next();
          // Interfaces on other slots are skipped, so an equal address on another slot cannot
          // match.
          if (ipInterface.getSlotNum() != raw.getSlotNum())
            continue;
          // The first interface on the tunnel's slot whose address equals the circuit's local
          // address, alone or followed by a prefix length, wins; later interfaces are not checked.
          if (ipInterface.getIPAddressStr().equals(ip)
              || ipInterface.getIPAddressStr().startsWith(ip + "/")) {
            // The stored entries are cast to Integer by setAllFCIPTunnels.
            gigeNums.add(ipInterface.getGigEPortNum());
            count++;
            break;
          }
        }
      }
    }
    catch (DaoException e) {
      logger.error("Error Occurred:",e,new Object[0]);
    }
    return gigeNums;
  }

  /**
   * Tags each error with FCIPTunnel's class name, the same tag clearTunnelErrorsForAllGigEPorts
   * removes, so one successful refresh clears what a failed one added.
   */
  private void addErrorForAllGigEPorts(Collection gigEPorts, Exception e) {
    for (Iterator i = gigEPorts.iterator(); i.hasNext();) {
      GigEPort gigEPort = (GigEPort) i.next();
      gigEPort.addError(new ErrorInfo(FCIPTunnel.class.getName(), "", true, e));
    }
  }

  private void clearTunnelErrorsForAllGigEPorts(Collection gigEPorts) {
    for (Iterator i = gigEPorts.iterator(); i.hasNext();) {
      GigEPort gigEPort = (GigEPort) i.next();
      gigEPort.clearErrorsFor(FCIPTunnel.class.getName());
    }
  }


  /**
   * Builds a standard tunnel from a DTO whose values arrive as strings. Each missing required
   * property raises MissingAttributeException naming it, and non-numeric text in a numeric field
   * raises NumberFormatException from the Integer or Double constructor. Description is read only
   * when present.
   */
  public static FCIPTunnel createFCIPTunnel(DTO dto) throws DataException {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }
    
    Property rawProp; 

    rawProp = dto.getProperty("SlotNumber");
    if (rawProp == null) {
      throw new MissingAttributeException("SlotNumber");
    }
    String sn = (String)rawProp.getValue();
    int slotNumber = new Integer(sn).intValue();

    rawProp = dto.getProperty("GigEPortNumber");
    if (rawProp == null) {
      throw new MissingAttributeException("GigEPortNumber");
    }
    String gpn = (String)rawProp.getValue();
    int gigEPortNumber = new Integer(gpn).intValue();

    rawProp = dto.getProperty("Index");
    if (rawProp == null) {
      throw new MissingAttributeException("Index");
    }
    String inth = (String)rawProp.getValue();
    int FCIPNumber = new Integer(inth).intValue();

    // The three values read so far form the tunnel's identity and are passed to the constructor.
    FCIPTunnelImpl tunnel = new FCIPTunnelImpl(slotNumber,
        gigEPortNumber, FCIPNumber);

    String status = (String)dto.getProperty("TunnelStatus").getValue();
    tunnel.setStatus(new Integer(status).intValue());

    rawProp = dto.getProperty("LocalIPAddress");
    if (rawProp == null) {
      throw new MissingAttributeException("LocalIPAddress");
    }
    tunnel.setLocalIPAddress((String)rawProp.getValue());
    
    rawProp = dto.getProperty("RemoteIPAddress");
    if (rawProp == null) {
      throw new MissingAttributeException("RemoteIPAddress");
    }
    tunnel.setRemoteIPAddress((String)rawProp.getValue());
    
    rawProp = dto.getProperty("LocalWWN");
    if (rawProp == null) {
      throw new MissingAttributeException("LocalWWN");
    }
    tunnel.setLocalWwn((String)rawProp.getValue());
    
    rawProp = dto.getProperty("RemoteWWN");
    if (rawProp == null) {
      throw new MissingAttributeException("RemoteWWN");
    }
    tunnel.setRemoteWwn((String)rawProp.getValue());
    
    rawProp = dto.getProperty("CommunicationRate");
    if (rawProp == null) {
      throw new MissingAttributeException("CommunicationRate");
    }
    String cr = (String)rawProp.getValue();
    // A fractional rate is truncated by intValue, so "1000.9" becomes 1000.
    Double rate = new Double(cr);

    tunnel.setCommunicationRate(rate.intValue());


    rawProp = dto.getProperty("VLanTag");
    if (rawProp == null) {
      throw new MissingAttributeException("VLanTag");
    }
    String vlan = (String)rawProp.getValue();
    tunnel.setVlanId(new Integer(vlan));

    rawProp = dto.getProperty("Description");
    if (rawProp != null) {
      tunnel.setTunnelDescription((String)rawProp.getValue());
    }

    rawProp = dto.getProperty("IsCompressionEnabled");
    if (rawProp == null) {
      throw new MissingAttributeException("IsCompressionEnabled");
    }
    String boolValue = (String)rawProp.getValue();
    // Only the exact string "0" means disabled; "1" or any other text enables the feature, and the
    // two flags below follow the same rule.
    if (boolValue.equals("0"))
      tunnel.setCompressionEnabled(false);
    else
    tunnel.setCompressionEnabled(true);
    
    rawProp = dto.getProperty("IsTurboWriteEnabled");
    if (rawProp == null) {
      throw new MissingAttributeException("IsTurboWriteEnabled");
    }
    boolValue = (String)rawProp.getValue();
    
    if (boolValue.equals("0"))
      tunnel.setTurbowriteEnabled(false);
    else
    tunnel.setTurbowriteEnabled(true);
    
    // This flag sets tapePipeliningEnabled on the tunnel.
    rawProp = dto.getProperty("IsTapeAccelerationEnabled");
    
    if (rawProp == null) {
      throw new MissingAttributeException("IsTapeAccelerationEnabled");
    }
    boolValue = (String)rawProp.getValue();
    if (boolValue.equals("0"))
      tunnel.setTapePipeliningEnabled(false);
    else
    tunnel.setTapePipeliningEnabled(true);


    rawProp = dto.getProperty("IKEPolicyNumber");
    if (rawProp == null) {
      throw new MissingAttributeException("IKEPolicyNumber");
    }
    // Unlike the earlier fields, the policy numbers and the key use the Property's typed getters
    // rather than a cast and a parse.
    tunnel.setIKEPolicy(rawProp.getIntValue());

    rawProp = dto.getProperty("IPSecPolicyNumber");
    if (rawProp == null) {
      throw new MissingAttributeException("IPSecPolicyNumber");
    }
    tunnel.setIPSecPolicyNumber(rawProp.getIntValue());

    rawProp = dto.getProperty("PreSharedKey");
    if (rawProp == null) {
      throw new MissingAttributeException("PreSharedKey");
    }
    tunnel.setPresharedKey(rawProp.getStringValue());

    return tunnel;
  }

  /**
   * Builds an extended tunnel identified by slot and VE port number rather than by GigE port and
   * index. Every property except Description must be present, and the first missing one throws
   * MissingAttributeException, discarding the partly filled tunnel. Boolean and integer values
   * come from the Property's typed getters.
   */
  public static FCIPTunnel createFCIPXTunnel(DTO dto) throws DataException {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }
    
    Property rawProp; 

    rawProp = dto.getProperty("SlotNumber");
    if (rawProp == null) {
      throw new MissingAttributeException("SlotNumber");
    }
    String sn = (String)rawProp.getValue();
    int slotNumber = new Integer(sn).intValue();
    
    rawProp = dto.getProperty("VEPortNumber");
    if (rawProp == null) {
      throw new MissingAttributeException("VEPortNumber");
    }
    String gn = (String)rawProp.getValue();
    int FCIPPortNumber = new Integer(gn).intValue();
    
    FCIPTunnelImpl tunnel = new FCIPTunnelImpl(slotNumber,
        FCIPPortNumber);
    
    rawProp = dto.getProperty("Description");
    if (rawProp != null) {
      tunnel.setTunnelDescription((String)rawProp.getValue());
    }

    rawProp = dto.getProperty("LocalWWN");
    if (rawProp == null) {
      throw new MissingAttributeException("LocalWWN");
    }
    tunnel.setLocalWwn((String)rawProp.getValue());

    rawProp = dto.getProperty("RemoteWWN");
    if (rawProp == null) {
      throw new MissingAttributeException("RemoteWWN");
    }
    tunnel.setRemoteWwn((String)rawProp.getValue());

    rawProp = dto.getProperty("RemoteWWN");
    if (rawProp == null) {
      throw new MissingAttributeException("RemoteWWN");
    }
    tunnel.setPeerWwn((String)rawProp.getValue());

    rawProp = dto.getProperty("CompressionMode");
    if (rawProp == null) {
      throw new MissingAttributeException("CompressionMode");
    }
    tunnel.setCompressionMode(rawProp.getIntValue());
    
    rawProp = dto.getProperty("IsFastWriteEnabled");
    if (rawProp == null) {
      throw new MissingAttributeException("IsFastWriteEnabled");
    }
    tunnel.setFastWriteEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("IsTapePipeLiningEnabled");
    if (rawProp == null) {
      throw new MissingAttributeException("IsTapePipeLiningEnabled");
    }
    tunnel.setTapePipeliningEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("Trunking_Algorithm");
    if (rawProp == null) {
      throw new MissingAttributeException("Trunking_Algorithm");
    }
    tunnel.setTrunkingAlgorithm((String)rawProp.getValue());

    rawProp = dto.getProperty("ConnectedCount");
    if (rawProp == null) {
      throw new MissingAttributeException("ConnectedCount");
    }
    tunnel.setConnectedCount(rawProp.getIntValue());

    rawProp = dto.getProperty("TunnelStatus");
    if (rawProp == null) {
      throw new MissingAttributeException("TunnelStatus");
    }
    tunnel.setStatus(rawProp.getIntValue());

    rawProp = dto.getProperty("TunnelStatusString");
    if (rawProp == null) {
      throw new MissingAttributeException("TunnelStatusString");
    }
    String status = rawProp.getStringValue();
    // The status string is logged at info level for every tunnel built.
    WTLogger.getLogger(WTModule.DataAccess).info(
        "Status String " + status);
    tunnel.setStatusString(status);
    
    rawProp = dto.getProperty("IsIPSecEnabled");
    if (rawProp == null) {
      throw new MissingAttributeException("IsIPSecEnabled");
  }
    // The IPSec flag is stored through setIPSecPolicy.
    tunnel.setIPSecPolicy(rawProp.getBooleanValue());

    rawProp = dto.getProperty("PreSharedKey");
    if (rawProp == null) {
      throw new MissingAttributeException("PreSharedKey");
    }
    tunnel.setPresharedKey((rawProp.getStringValue()));

    rawProp = dto.getProperty("CircuitCount");
    if (rawProp == null) {
      throw new MissingAttributeException("CircuitCount");
    }
    tunnel.setCircuitCount(rawProp.getIntValue());

    rawProp = dto.getProperty("Ficon");
    if (rawProp == null) {
      throw new MissingAttributeException("Ficon");
    }
    tunnel.setFiconEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("Tperf");
    if (rawProp == null) {
      throw new MissingAttributeException("Tperf");
    }
    tunnel.setTprefEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("FiconXrcAcc");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconXrcAcc");
    }
    tunnel.setFiconXrcAccEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("FiconTapeWriteAcc");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeWriteAcc");
    }
    tunnel.setFiconTapeWriteEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("FiconTapeReadAcc");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeReadAcc");
    }
    boolean value = rawProp.getBooleanValue();
    tunnel.setFiconTapeReadEnabled(value);
    
    rawProp = dto.getProperty("FiconTinTirEmu");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTinTirEmu");
    }
    rawProp.getBooleanValue();
    tunnel.setFiconTapeReadEnabled(value);

    rawProp = dto.getProperty("FiconDevAckEmu");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconDevAckEmu");
    }
    tunnel.setFiconDevAckEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("FiconReadBlkIdEmu");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconReadBlkIdEmu");
    }
    tunnel.setFiconReadBlkIdEnabled(rawProp.getBooleanValue());

    rawProp = dto.getProperty("FiconTapeWriteMaxPipe");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeWriteMaxPipe");
    }
    tunnel.setficonTapeWriteMaxPipe(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconTapeReadMaxPipe");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeReadMaxPipe");
    }
    tunnel.setficonTapeReadMaxPipe(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconTapeWriteMaxDevs");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeWriteMaxDevs");
    }
    tunnel.setficonTapeWriteMaxDev(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconTapeReadMaxDevs");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeReadMaxDevs");
    }
    tunnel.setficonTapeReadMaxDev(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconTapeWriteTimer");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeWriteTimer");
    }
    tunnel.setficonTapeWriterTimer(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconTapeWriteMaxChain");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconTapeWriteMaxChain");
    }
    tunnel.setficonTapeWriterMaxChain(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconOxidBase");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconOxidBase");
    }
    tunnel.setficonOxID(rawProp.getIntValue());

    rawProp = dto.getProperty("FiconDebugFlags");
    if (rawProp == null) {
      throw new MissingAttributeException("FiconDebugFlags");
    }
    tunnel.setficonDebugFlag(rawProp.getStringValue());

    return tunnel;
  }


  /**
   * Builds IPSec statistics for the given tunnel from fourteen counters, each parsed with
   * Long.parseLong. Unlike the tunnel builders it has no per-property missing check, and any value
   * parseLong rejects aborts the build with NumberFormatException, so no partial statistics object
   * is returned.
   */
  public static IPSecTunnelStatistics createIPSecStatistics(FCIPTunnel tunnel,
      DTO dto) throws Exception {

    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }

    IPSecTunnelStatistics stats = new IPSecTunnelStatistics(tunnel);

    // Counters are parsed as long, so values beyond the int range are kept, and a negative string
    // such as "-1" is accepted as is.
    stats.setTotalOutPackects(Long.parseLong(dto
        .getPropertyStringValue("TotalOutPackets")));
    stats.setTotalInPackets(Long.parseLong(dto
        .getPropertyStringValue("TotalInPackets")));
    stats.setOutDiscardPackets(Long.parseLong(dto
        .getPropertyStringValue("OutDiscardPackets")));
    stats.setOutByPassPackets(Long.parseLong(dto
        .getPropertyStringValue("OutByPassPackets")));
    stats.setTotalCreateSAs(Long.parseLong(dto
        .getPropertyStringValue("TotalCreateSAs")));
    stats.setTotalMatchSAs(Long.parseLong(dto
        .getPropertyStringValue("TotalMatchSAs")));
    stats.setTotalSABundles(Long.parseLong(dto
        .getPropertyStringValue("TotalSABundles")));
    stats.setTotalMismatchSAs(Long.parseLong(dto
        .getPropertyStringValue("TotalMismatchSAs")));
    stats.setOutEncryptFail(Long.parseLong(dto
        .getPropertyStringValue("OutEncryptFail")));
    stats.setOutAuthFail(Long.parseLong(dto
        .getPropertyStringValue("OutAuthFail")));
    stats.setInByPassPackets(Long.parseLong(dto
        .getPropertyStringValue("InByPassPackets")));
    stats.setInDiscardPackets(Long.parseLong(dto
        .getPropertyStringValue("InDiscardPackets")));
    stats.setInUnknownProtocol(Long.parseLong(dto
        .getPropertyStringValue("InUnknownProtocol")));
    stats.setInUnknownAlgorithm(Long.parseLong(dto
        .getPropertyStringValue("InUnknownAlgorithm")));

    return stats;
  }

}
