package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data access for FCIP tunnels. Tunnels of GigE ports are Obroren_FCIPTunnelCfg instances keyed by
 * slot, GigE port and index; on spike and striker hardware they are Obroren_XFCIPTunnelCfg
 * instances keyed by slot and VE port, with circuits. Every call gets its DAO from DaoFactory with
 * the session, data source and filter passed to the constructor.
 */
public class FCIPTunnelDaoImpl implements FCIPTunnelDao {

  private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelDaoImpl.class);

  public final static String OBROREN_FCIP_TUNNEL = "Obroren_FCIPTunnelCfg";
  public final static String OBROREN_XFCIP_TUNNEL = "Obroren_XFCIPTunnelCfg";
  /**
   * Association class that leads from a tunnel instance to its IPsec statistics.
   */
  public final static String OBROREN_IPSEC_TUNNEL_STATS = "IPSecStatsofTunnel";

  /**
   * CAL property names of the properties a tunnel records as modified.
   */
  private static final Map calNames = new HashMap();
  static {
    // Every property name a tunnel can record as modified needs an entry here. The value is the
    // CAL name the property is sent under in updateDomainObject.
    calNames.put("IPAddress", "LocalIPAddress");
    calNames.put("RemoteIPAddress", "RemoteIPAddress");
    calNames.put("Wwn", "LocalWWN");
    calNames.put("RemoteWwn", "RemoteWWN");
    calNames.put("CommunicationRate", "CommunicationRate");
    calNames.put("Compression", "IsCompressionEnabled");
    calNames.put("TurboWrite", "IsTurboWriteEnabled");
    calNames.put("Tape Pipelining", "IsTapeAccelerationEnabled");
    calNames.put("PresharedKey", "PreSharedKey");
    calNames.put("IKEPolicyNum", "IKEPolicyNumber");
    calNames.put("IPSecPolicyNum", "IPSecPolicyNumber");
  }

  /**
   * CAL property names that differ for a tunnel of a VE port.
   */
  private static final Map xCalNames = new HashMap();
  static {
    // Only the names that differ are listed. Every other property of a VE-port tunnel is still
    // looked up in calNames.
    xCalNames.put("TurboWrite", "IsFastWriteEnabled");
    xCalNames.put("PresharedKey", "AuthKey");
  }

  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;

  public FCIPTunnelDaoImpl(SessionContext sessionContext, DataSource ds,
                           ResponseFilter responseFilter) {
    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;
  }

  /**
   * Reads every GigE-port tunnel of the switch on each call and keeps those with the port's slot
   * and port number. The port is attached to each tunnel that is kept.
   */
  public Collection getAllFCIPTunnels(GigEPort gigEPort) throws DaoException {
    Collection tunnels = new ArrayList();
    for (Iterator i = getAllFCIPTunnels().iterator(); i.hasNext(); ) {
      FCIPTunnel tunnel = (FCIPTunnel) i.next();
      if (tunnel.getSlotNum() == gigEPort.getSlotNumber() &&
          tunnel.getGigEPortNum() == gigEPort.getPortNumber()) {
        tunnel.setGigEPort(gigEPort);
        tunnels.add(tunnel);
      }
    }
    return tunnels;
  }

  /**
   * Covers only tunnels of GigE ports. Any failure, including one while building a tunnel, comes
   * out as a DaoException.
   */
  public Collection getAllFCIPTunnels() throws DaoException {
    Collection tunnels = new ArrayList();
    try {
      for (Iterator i = getDao().getAllInstances(OBROREN_FCIP_TUNNEL).iterator(); i.hasNext(); ) {
        tunnels.add(FCIPTunnelFactory.createFCIPTunnel((DTO) i.next()));
      }
    }
    catch (Exception ex) {
      logger.error("Failed to get all FCIP tunnels", ex);
      throw new DaoException(ex);
    }
    return tunnels;
  }

  /**
   * Each tunnel is returned with its circuits.
   */
  public Collection getAllFCIPXTunnels() throws DaoException {
    Collection tunnels = new ArrayList();
    try {
      for (Iterator i = getDao().getAllInstances(OBROREN_XFCIP_TUNNEL).iterator(); i.hasNext(); ) {
        FCIPTunnel tunnel = FCIPTunnelFactory.createFCIPXTunnel((DTO) i.next());
        setCircuits(tunnel);
        tunnels.add(tunnel);
      }
    }
    catch (DaoException ex) {
      // Rethrown as is, so a DaoException from setCircuits is not wrapped a second time.
      throw ex;
    }
    catch (Exception ex) {
      logger.error("Failed to get all FCIP tunnels", ex);
      throw new DaoException(ex);
    }
    return tunnels;
  }

  /**
   * The tunnel of the VE port, with its circuits.
   */
  public FCIPTunnel getFCIPTunnel(int slotNum, int gigEPortNumber) throws DaoException {
    try {
      Map pkMap = new HashMap();
      addProperty(pkMap, "SlotNumber", Integer.toString(slotNum));
      // The second argument goes in as the VEPortNumber key, with the slot, the key of the VE-port
      // tunnel class.
      addProperty(pkMap, "VEPortNumber", Integer.toString(gigEPortNumber));
      DTO dto = getDao().getObject(new DtoImpl(OBROREN_XFCIP_TUNNEL, pkMap));
      FCIPTunnel tunnel = FCIPTunnelFactory.createFCIPXTunnel(dto);
      setCircuits(tunnel);
      return tunnel;
    }
    catch (DaoException ex) {
      throw ex;
    }
    catch (Exception ex) {
      // The slot and port fill the {0}/{1} placeholders, so slot 2 and port 16 are logged as
      // "2/16".
      logger.error("Failed to get FCIP tunnel {0}/{1}", ex, new Object[] {new Integer(slotNum), new Integer(gigEPortNumber)});
      throw new DaoException(ex);
    }
  }

  /**
   * Only the first associated statistics instance is used. If there is none, a DaoException is
   * thrown.
   */
  public IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel tunnel) throws DaoException {
    try {
      Collection dtos = getDao().getAllAssociatedInstances(getKeyDTO(tunnel), OBROREN_IPSEC_TUNNEL_STATS);
      if (dtos.isEmpty()) {
        throw new DaoException("No IPsec statistics for tunnel " + tunnel);
      }
      return FCIPTunnelFactory.createIPSecStatistics(tunnel, (DTO) dtos.iterator().next());
    }
    catch (DaoException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new DaoException(ex);
    }
  }

  /**
   * Sets the tunnel's circuits, and fills in what the views, the wizard and copies of a tunnel
   * read as a tunnel of a GigE port has it: its index among the VE ports, its compression and
   * FastWrite flags, and the addresses, rate and VLAN of its first circuit (the switch keeps these
   * in the circuits).
   */
  private void setCircuits(FCIPTunnel tunnel) throws DaoException {
    Collection circuits = getCircuits(tunnel);
    tunnel.setFCIPCircuits(circuits);
    // The index is the offset from the slot's first VE port. Example: if getFirstVEPort gives 16,
    // VE port 18 gets index 2.
    tunnel.setTunnelIndex(tunnel.getFCIPPortNumber() - FCIPTunnelImpl.getFirstVEPort(tunnel.getSlotNum()));
    // Any nonzero compression mode counts as enabled.
    tunnel.setCompressionEnabled(tunnel.getCompressionModeValue() != 0);
    tunnel.setTurbowriteEnabled(tunnel.isFastWriteEnabled());
    // With no circuits, the addresses, rate and VLAN keep what the tunnel already held.
    if (!circuits.isEmpty()) {
      FCIPCircuit first = (FCIPCircuit) circuits.iterator().next();
      tunnel.setLocalIPAddress(first.getLocalIPAddressString());
      tunnel.setRemoteIPAddress(first.getRemoteIPAddressString());
      tunnel.setCommunicationRate(first.getMaxCommunRate());
      // A VLAN id of 0 is read as no VLAN and stored as -1. createXTunnel sends -1 back as 0.
      tunnel.setVlanId(first.getVlanId() == 0 ? -1 : first.getVlanId());
    }
  }

  /**
   * The circuits of the switch on the tunnel's slot and VE port.
   */
  public Collection getCircuits(FCIPTunnel tunnel) throws DaoException {
    ArrayList circuits = new ArrayList();
    // Reads every circuit of the switch on each call and keeps those with this slot and VE port. A
    // null collection gives an empty list.
    Collection allCircuits = new FCIPCircuitDaoImpl(sessionContext, ds, responseFilter).getAllFCIPCircuits();
    if (allCircuits == null) {
      return circuits;
    }
    for (Iterator i = allCircuits.iterator(); i.hasNext(); ) {
      FCIPCircuit circuit = (FCIPCircuit) i.next();
      if (circuit.getSlotNum() == tunnel.getSlotNum() &&
          circuit.getVEPortNumber() == tunnel.getFCIPPortNumber()) {
        // Each kept circuit is pointed back at this tunnel.
        circuit.setFCIPTunnel(tunnel);
        circuits.add(circuit);
      }
    }
    return circuits;
  }

  public void createDomainObject(DomainObjectI domainObject) throws DaoException {
    FCIPTunnel tunnel = (FCIPTunnel) domainObject;
    DTO dto = getKeyDTO(tunnel);
    Map props = dto.getProperties();
    // getKeyDTO picks the class from the switch type, so the class name tells which create path
    // applies.
    if (OBROREN_XFCIP_TUNNEL.equals(dto.getClassName())) {
      createXTunnel(tunnel, dto);
      return;
    }
    addProperty(props, "LocalIPAddress", tunnel.getLocalIPAddressString());
    addProperty(props, "RemoteIPAddress", tunnel.getRemoteIPAddressString());
    // RemoteWWN is left out when the tunnel has none.
    if (tunnel.getRemoteWwn() != null) {
      addProperty(props, "RemoteWWN", tunnel.getRemoteWwn().toString());
    }
    addProperty(props, "CommunicationRate", Long.toString(tunnel.getCommunicationRate()));
    addProperty(props, "IsCompressionEnabled", toCalValue(Boolean.valueOf(tunnel.isCompressionEnabled())));
    addProperty(props, "IsTurboWriteEnabled", toCalValue(Boolean.valueOf(tunnel.isTurbowriteEnabled())));
    addProperty(props, "IsTapeAccelerationEnabled", toCalValue(Boolean.valueOf(tunnel.isTapePipeliningEnabled())));
    addProperty(props, "IKEPolicyNumber", Integer.toString(tunnel.getIKEPolicy()));
    addProperty(props, "IPSecPolicyNumber", Integer.toString(tunnel.getIPSecPolicyNumber()));
    addProperty(props, "PreSharedKey", tunnel.getPresharedKey());
    addProperty(props, "VLanTag", Integer.toString(tunnel.getVlanId()));
    try {
      getDao().createObject(dto);
    }
    catch (Exception ex) {
      logger.error("Failed to create FCIP tunnel", ex);
      throw new DaoException(ex);
    }
  }

  /**
   * Creates the tunnel of a VE port with its settings, then its circuit 0 with the tunnel's
   * addresses, rate (0, uncommitted: the GigE port's) and VLAN: the switch keeps those of such a
   * tunnel in its circuits.
   */
  private void createXTunnel(FCIPTunnel tunnel, DTO dto) throws DaoException {
    // The key properties are already in props. The settings are added next to them in the same
    // map.
    Map props = dto.getProperties();
    if (tunnel.getRemoteWwn() != null) {
      addProperty(props, "RemoteWWN", tunnel.getRemoteWwn().toString());
    }
    addProperty(props, "IsCompressionEnabled", toCalValue(Boolean.valueOf(tunnel.isCompressionEnabled())));
    addProperty(props, "IsFastWriteEnabled", toCalValue(Boolean.valueOf(tunnel.isTurbowriteEnabled())));
    addProperty(props, "IsTapeAccelerationEnabled", toCalValue(Boolean.valueOf(tunnel.isTapePipeliningEnabled())));
    addProperty(props, "IPSecPolicyNumber", Integer.toString(tunnel.getIPSecPolicyNumber()));
    addProperty(props, "AuthKey", tunnel.getPresharedKey());
    // Circuit 0 is keyed by slot, VE port and circuit number, with the same slot and port as the
    // tunnel's key.
    Map circuit = new HashMap();
    addProperty(circuit, "CircuitNumber", "0");
    addProperty(circuit, "SlotNumber", Integer.toString(tunnel.getSlotNum()));
    addProperty(circuit, "VEPortNumber", Integer.toString(tunnel.getFCIPPortNumber()));
    addProperty(circuit, "LocalIPAddress", tunnel.getLocalIPAddressString());
    addProperty(circuit, "RemoteIPAddress", tunnel.getRemoteIPAddressString());
    addProperty(circuit, "MaximumCommunicationRate", Long.toString(tunnel.getCommunicationRate()));
    // A negative VLAN id, -1 for none, is sent as 0.
    addProperty(circuit, "VLanId", Integer.toString(Math.max(0, tunnel.getVlanId())));
    try {
      // The tunnel is created first, then circuit 0. A failure creating the circuit does not undo
      // the tunnel, and it still comes out as a DaoException.
      getDao().createObject(dto);
      getDao().createObject(new DtoImpl(FCIPCircuitDaoImpl.OBROREN_FCIP_TUNNEL_CIRCUIT, circuit));
    }
    catch (Exception ex) {
      logger.error("Failed to create FCIP tunnel", ex);
      throw new DaoException(ex);
    }
  }

  /**
   * Sends the key with the properties the tunnel records as modified, under their CAL names, those
   * of the VE-port tunnel class for a tunnel of a VE port.
   */
  public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
    FCIPTunnel tunnel = (FCIPTunnel) domainObject;
    DTO dto = getKeyDTO(tunnel);
    boolean xTunnel = OBROREN_XFCIP_TUNNEL.equals(dto.getClassName());
    // Only modified properties are sent with the key. With none modified, the key goes alone.
    for (Iterator i = tunnel.getModifiedProperties().values().iterator(); i.hasNext(); ) {
      Property modified = (Property) i.next();
      String name = (String) calNames.get(modified.getName());
      // A VE-port name replaces the calNames one only for the properties that differ.
      if (xTunnel && xCalNames.containsKey(modified.getName())) {
        name = (String) xCalNames.get(modified.getName());
      }
      // Flags go as "1" or "0" through toCalValue.
      addProperty(dto.getProperties(), name, toCalValue(modified.getValue()));
    }
    try {
      getDao().setObject(dto);
    }
    catch (Exception ex) {
      logger.error("Failed to update FCIP tunnel", ex);
      throw new DaoException(ex);
    }
  }

  public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
    try {
      getDao().deleteObject(getKeyDTO((FCIPTunnel) domainObject));
    }
    catch (Exception ex) {
      logger.error("Failed to remove FCIP tunnel", ex);
      throw new DaoException(ex);
    }
  }

  /**
   * A DAO is fetched from the factory on every call, with the same session, data source and
   * filter.
   */
  private DAO getDao() {
    return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
  }

  /**
   * The key properties of the tunnel, in the class the switch keeps its tunnels in.
   */
  private static DTO getKeyDTO(FCIPTunnel tunnel) {
    Map pkMap = new HashMap();
    addProperty(pkMap, "SlotNumber", Integer.toString(tunnel.getSlotNum()));
    // The switch type, not the tunnel, picks the class. On spike or striker the key is slot and VE
    // port; otherwise it is slot, GigE port and tunnel index.
    if (AdvSwitchFactory.getInstance().getSwitch(false).isSpike() || FCIPTunnelFactory.isStriker()) {
      addProperty(pkMap, "VEPortNumber", Integer.toString(tunnel.getFCIPPortNumber()));
      return new DtoImpl(OBROREN_XFCIP_TUNNEL, pkMap);
    }
    addProperty(pkMap, "GigEPortNumber", Integer.toString(tunnel.getGigEPortNum()));
    // For a tunnel of a GigE port the index is part of the key, so it must be set before an update
    // or remove.
    addProperty(pkMap, "Index", Integer.toString(tunnel.getTunnelIndex()));
    return new DtoImpl(OBROREN_FCIP_TUNNEL, pkMap);
  }

  private static void addProperty(Map props, String name, String value) {
    // A later put with the same name replaces the earlier property.
    props.put(name, new Property(name, value));
  }

  /**
   * Flags go as "1" or "0", everything else as its text.
   */
  private static String toCalValue(Object value) {
    // Example: Boolean.TRUE gives "1", and null gives "null" through String.valueOf.
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue() ? "1" : "0";
    }
    return String.valueOf(value);
  }
}
