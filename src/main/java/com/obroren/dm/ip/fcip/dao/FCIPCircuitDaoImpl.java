/*
 * Reads FCIP circuit configuration through a DAO that DaoFactory supplies on each call, using the
 * session context, data source and response filter given to the constructor. FCIPCircuitFactory
 * turns each returned DTO into a circuit object. The single-circuit lookup and the TCP statistics
 * lookup build the same three-part key map with getPrimaryKeyPropertyMap. Listing all circuits can
 * instead return fixed sample circuits when StubUtil marks its stub key, and that stub path can
 * raise an artificial error. Device messages saying no tunnel exists make the single lookup return
 * null; other failures reach the caller as DaoException.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.FCIPCircuitFactory;
import com.obroren.dm.ip.fcip.FCIPCircuitImpl;
import com.obroren.dm.ip.fcip.XFCIPTCPStatsFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class FCIPCircuitDaoImpl implements FCIPCircuitDao {

  private static Logger logger = WTLoggerFactory.getLogger(FCIPCircuitDaoImpl.class);
  private static int counter = 1;
  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;
  /**
   * Object class used to fetch one circuit, to list every circuit, and as the source class when
   * following the TCP statistics association.
   */
  public final static String OBROREN_FCIP_TUNNEL_CIRCUIT  = "Obroren_XFCIPCircuitCfg";

  public final static String OBROREN_IPSEC_TUNNEL_STATS  = "IPSecStatsofTunnel";
  /**
   * Association name given to getAllAssociatedInstances to reach the TCP statistics DTOs of one
   * circuit.
   */
  private final static String OBROREN_TCP_ASSOCIATION = "XFCIPTCPStats";

  //This variable is used by stub methods for an unexpected error demo
  private static int callNumber = 0;

  /**
   * Only stores the three values that each lookup passes to DaoFactory.getDao; no DAO is obtained
   * here.
   */
  public FCIPCircuitDaoImpl(SessionContext sessionContext, DataSource ds,
                        ResponseFilter responseFilter) {
    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;
  }

  /**
   * Primary key properties:
   *              - CircuitNumber
   *              - SlotNumber
   *              - VEPortNumber
   */
  public FCIPCircuit getFCIPCircuit(int tunnelNumber, int slotNum,
                                    int gigEPortNumber) throws DaoException {
    DAO dao = null;
    DTO dto = null;
    try {
      // A DAO is requested on every call rather than kept in a field.
      dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                            responseFilter);
      // The tunnelNumber argument becomes the CircuitNumber key and gigEPortNumber becomes the
      // VEPortNumber key.
      Map pkMap = getPrimaryKeyPropertyMap(tunnelNumber, slotNum,
                                           gigEPortNumber);
      dto = new DtoImpl(OBROREN_FCIP_TUNNEL_CIRCUIT, pkMap);
      try {
        // getObject returns the filled DTO, which replaces the key-only one.
        dto = dao.getObject(dto);
      }
      catch (OperationException ex) {
        String errorMessage = ex.getMessage().toLowerCase();
        // The message is lowercased first, so these phrases match in any case; either one means
        // the circuit does not exist.
        if ((errorMessage.indexOf("no fcip tunnels configured") != -1) ||
            (errorMessage.indexOf("could not find the requested tunnel") != -1)) {
          return null;
        }
        else {
          // Any other operation error is rethrown here and then wrapped in DaoException by the
          // outer catch.
          throw ex;
        }
      }
      if (dto == null) {
        return null;
      }
      else {
        return FCIPCircuitFactory.createFCIPCircuit(dto);
      }
    }
    catch (Exception e) {
      // Every failure, including errors from the factory, reaches the caller wrapped in
      // DaoException; nothing is logged here, unlike in getAllFCIPCircuits.
      throw new DaoException(e);
    }
  }

  public Collection getAllFCIPCircuits() throws DaoException {
    // The stub key ends in getAllFCIPTunnels, not in this method's name, so stub settings must use
    // that key.
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "getAllFCIPTunnels")) {
      // Builds five sample circuits; the first three share the constructor arguments (0, 0, 1) and
      // differ only in circuit numbers 1 to 3.
      Collection fcipTunnels = new ArrayList();
      FCIPCircuitImpl impl = new FCIPCircuitImpl(0, 0, 1);
      impl.setCircuitNumberNum(1);
      impl.setLocalIPAddress("192.168.1.10");
      impl.setCircuitStatus(1);
      impl.setRemoteIPAddress("10.132.19.111");
      impl.setDescription("Circuit 1");
      impl.setMaxCommunRate(937);
      impl.setVlanId(73);
      impl.setIKEPolicy(279);
      fcipTunnels.add(impl);
      impl = new FCIPCircuitImpl(0, 0, 1);
      impl.setCircuitNumberNum(2);
      impl.setLocalIPAddress("192.168.1.10");
      impl.setCircuitStatus(1);
      impl.setRemoteIPAddress("10.132.19.111");
      impl.setDescription("Circuit 1");
      impl.setMaxCommunRate(937);
      impl.setVlanId(73);
      impl.setIKEPolicy(279);
      fcipTunnels.add(impl);
      impl = new FCIPCircuitImpl(0, 0, 1);
      impl.setCircuitNumberNum(3);
      impl.setLocalIPAddress("192.168.1.10");
      impl.setCircuitStatus(1);
      impl.setRemoteIPAddress("10.132.19.111");
      impl.setDescription("Circuit 1");
      impl.setMaxCommunRate(937);
      impl.setVlanId(73);
      impl.setIKEPolicy(279);
      fcipTunnels.add(impl);
      impl = new FCIPCircuitImpl(0, 0, 2);
      impl.setCircuitNumberNum(1);
      impl.setLocalIPAddress("192.168.2.20");
      impl.setCircuitStatus(1);
      impl.setRemoteIPAddress("20.132.19.222");
      impl.setDescription("Circuit 2");
      impl.setMaxCommunRate(9487);
      impl.setVlanId(92);
      impl.setIKEPolicy(29);
      // The error check runs only when callNumber is a multiple of five. With callNumber at 0 the
      // first call may fail, the next four calls skip the check, and the sixth may fail again. The
      // counter advances whether or not the error is thrown, and it is static, so every instance
      // shares it.
      if ((callNumber % 5) == 0) {
        if (StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllFCIPTunnels")) {
          callNumber++;
          throw new DaoException("Artificial error introduced in stub");
        }
      }
      callNumber++;
      fcipTunnels.add(impl);
      impl = new FCIPCircuitImpl(0, 0, 3);
      impl.setCircuitNumberNum(2);
      impl.setLocalIPAddress("192.168.2.20");
      impl.setCircuitStatus(1);
      impl.setRemoteIPAddress("20.132.19.222");
      impl.setDescription("Circuit 2");
      impl.setMaxCommunRate(9487);
      impl.setVlanId(92);
      impl.setIKEPolicy(29);
      fcipTunnels.add(impl);
      return (fcipTunnels);
    }
      Collection fcipTunnels = new ArrayList();
    DAO dao;
    try {
      dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                            responseFilter);
      // Each DTO of the circuit class becomes one circuit, in the order the DAO returns them.
      for (Iterator i = dao.getAllInstances(OBROREN_FCIP_TUNNEL_CIRCUIT).iterator(); i.hasNext(); ) {
        DTO dto = (DTO)i.next();
        // A DTO with no properties ends the listing with null and drops circuits already gathered.
        // When there are no instances at all, the result is an empty list instead.
        if (dto.getProperties().isEmpty()) {
          return null;
        }
        else {
          fcipTunnels.add(FCIPCircuitFactory.createFCIPCircuit(dto));
        }
      }
    }
    catch (Exception ex) {
      // This is the only method in the class that logs a failure before wrapping it.
      logger.error("Error Occurred:", ex);
      throw new DaoException(ex);
    }
    return (fcipTunnels);
  }

  public Collection getTCPStats(FCIPCircuit fcipCircuit)
      throws DaoException {
    Collection collection = new ArrayList();
    try {
      DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                                responseFilter);
      // Only the circuit number, slot and VE port of fcipCircuit are read, to rebuild its key. A
      // null circuit fails here and comes back wrapped in DaoException.
      Map pkMap = getPrimaryKeyPropertyMap(fcipCircuit.
                                           getCircuitNumber(),
                                           fcipCircuit.getSlotNum(),
                                           fcipCircuit.
                                           getVEPortNumber());
      // This key-only DTO serves as the association source, so the circuit itself is never fetched
      // first.
      DTO circuitDTO = new DtoImpl(FCIPCircuitDaoImpl.
                                   OBROREN_FCIP_TUNNEL_CIRCUIT, pkMap);
      Collection tcpDTOs = dao.getAllAssociatedInstances(circuitDTO,
          OBROREN_TCP_ASSOCIATION);
      int i = 0;
      for (Iterator iter = tcpDTOs.iterator(); iter.hasNext(); ) {
        DTO dto = (DTO) iter.next();
        // Each associated DTO is converted by XFCIPTCPStatsFactory and added in iteration order.
        Object tcpStats = XFCIPTCPStatsFactory.createXFCIPTCPStats(
            dto);
        collection.add(tcpStats);
      }
    }
    catch (Exception e) {
      throw new DaoException(e);
    }
    // A circuit with no associated instances yields an empty collection, not null.
    return collection;
  }

  /**
   * Turns the three ints into decimal strings; for example, (2, 0, 1) gives CircuitNumber=2,
   * SlotNumber=0 and VEPortNumber=1.
   */
  private static Map getPrimaryKeyPropertyMap(int tunnelNumber,
                                              int slotNum,
                                              int gigEPortNumber) {

    Collection properties = new ArrayList();
    properties.add(new Property("CircuitNumber",
                                new Integer(tunnelNumber).
                                toString()));
    properties.add(new Property("SlotNumber", new Integer(slotNum).
                                toString()));
    properties.add(new Property("VEPortNumber",
                                new Integer(gigEPortNumber).
                                toString()));
    return (Property.convertPropertyCollectionToMap(properties));
  }
}
