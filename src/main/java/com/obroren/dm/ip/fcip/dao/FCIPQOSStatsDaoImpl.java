/*
 * Maps FCIP QoS statistics objects to and from DTOs, using a DAO that DaoFactory supplies on each
 * call with the session context, data source and response filter given to the constructor. The
 * lookup, create and remove operations check StubUtil first and skip the data source when stubbed;
 * update has no stub check. Lookup and remove send only the three-part key built by
 * getPrimaryKeyPropertyMap, while create and update send that key plus seven counter properties.
 * Messages saying the tunnel is missing or inactive make the lookup return null; other failures
 * are logged and wrapped in DaoException.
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
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.ip.fcip.FCIPQOSStats;
import com.obroren.dm.ip.fcip.FCIPQOSStatsFactory;
import com.obroren.dm.ip.fcip.FCIPQOSStatsImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Reads and writes Obroren_FCIPQosStats instances keyed by SlotNumber, GigEPortNumber and Index.
 */
public class FCIPQOSStatsDaoImpl implements FCIPQOSStatsDao {
  private static Logger logger = WTLoggerFactory.getLogger(FCIPQOSStatsDaoImpl.class);
  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;

  /**
   * Class name on every DTO built here, and so the object type handed to getObject, createObject,
   * setObject and deleteObject.
   */
  public final static String OBROREN_FCIP_QOSSTATS  = "Obroren_FCIPQosStats";
  //This variable is used by stub methods for an unexpected error demo
  private static int callNumber = 0;

  /**
   * Only stores the arguments; each operation asks DaoFactory for a DAO with them.
   */
  public FCIPQOSStatsDaoImpl(SessionContext sessionContext, DataSource ds,
                             ResponseFilter responseFilter) {
    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;
  }

  public FCIPQOSStats getFCIPQOSStats(int slotNumber, int gigEPortNumber,
                                      int tunnelIndex) throws DaoException {

    // When stubbed, the arguments are ignored and a fixed object is returned, built as
    // FCIPQOSStatsImpl(3, 0, 1) with every byte counter set to zero.
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "getFCIPQOSStats")) {
      FCIPQOSStatsImpl impl = new FCIPQOSStatsImpl(3, 0, 1);
      impl.setBytes(0);
      impl.setBytesBpsAvg(0);
      impl.setBytesBpsLifetimeAvg(0);
      impl.setCompressedBytes(0);
      impl.setCompressedBytesBpsAvg(0);
      impl.setCompressedBytesBpsLifetimeAvg(0);
      impl.setCompressedRatio();
      return(impl);
    }

    FCIPQOSStats fcipQOSStats  = null;
    DTO dto = null;
    try
    {
      DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                                responseFilter);
      // The tunnelIndex argument becomes the Index key.
      Map pkMap = getPrimaryKeyPropertyMap(slotNumber, gigEPortNumber,
                                        tunnelIndex);
      dto = new DtoImpl(OBROREN_FCIP_QOSSTATS, pkMap);
      try {
        dto = dao.getObject(dto);
      }
      catch (OperationException ex) {
        String errorMessage = ex.getMessage().toLowerCase();
        // Four phrases, matched after lowercasing, mean the tunnel is missing or inactive. That is
        // two more than getFCIPCircuit accepts, so an inactive tunnel gives null here rather than
        // an error.
        if ((errorMessage.indexOf("no fcip tunnels configured") != -1) ||
            (errorMessage.indexOf("could not find the requested tunnel") != -1) ||
            (errorMessage.indexOf("specified tunnel id not found") != -1) ||
            (errorMessage.indexOf("fcip tunnel not active") != -1)) {
          return null;
        }
        else {
          // Rethrown to the outer catch, which logs it and wraps it in DaoException.
          throw ex;
        }

      }
      // A null reply from getObject is also reported to the caller as null.
      if (dto == null) {
        return null;
      }
      else {
        fcipQOSStats  = FCIPQOSStatsFactory.createFCIPQOSStats(dto);
      }
    }
    catch(Exception e) {
      logger.error("Failed to get FCIP QOS stats", e);
      throw new DaoException(e);
    }
    return fcipQOSStats;
  }

  public void createDomainObject(DomainObjectI domainObject)
      throws DaoException {
    // When stubbed, nothing is sent and no error is raised.
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "createDomainObject")) {
      return;
    }

    // The cast comes before the try, so passing a domain object of another type throws
    // ClassCastException to the caller unlogged and unwrapped.
    Map properties = getPropertyMap((FCIPQOSStats) domainObject);
    DTO fcipQosStatsDto = new DtoImpl(OBROREN_FCIP_QOSSTATS,
                                         properties);
    DAO dao = null;
    try {
      dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                            responseFilter);
      // A single DTO carries the key and the counters together.
      dao.createObject(fcipQosStatsDto);
    }
    catch (Exception e) {
      logger.error("Failed to create FCIP QOS Stats domain object", e);
      throw new DaoException(e);
    }

  }

  public void updateDomainObject(DomainObjectI domainObject)
      throws DaoException {
    // There is no stub check here, so an update still calls DaoFactory while create, lookup and
    // remove are stubbed.
    Map properties = getUpdatePropertyMap((FCIPQOSStats) domainObject);
    DTO fcipQosStatsDto = new DtoImpl(OBROREN_FCIP_QOSSTATS,
                                         properties);
    DAO dao = null;
    try {
      dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                            responseFilter);
      // setObject receives the same ten properties that create sends, because getUpdatePropertyMap
      // and getPropertyMap build identical maps.
      dao.setObject(fcipQosStatsDto);
    }
    catch (Exception e) {
      logger.error("Failed to update the FCIP Qos Stats domain object", e);
      throw new DaoException(e);
    }

  }

  public void removeDomainObject(DomainObjectI domainObject)
      throws DaoException {
    if (StubUtil.isStubbed(this.getClass().getName() + "." + "removeDomainObject")) {
      return;
    }

    FCIPQOSStats fcipQos = (FCIPQOSStats) domainObject;
    // The key alone identifies the instance to delete; counter values are not sent.
    Map properties = getPrimaryKeyPropertyMap(fcipQos.getSlotNum(), fcipQos.getGigEPortNum(), fcipQos.getTunnelIndex());
    DTO fcipQosStatsDto = new DtoImpl(OBROREN_FCIP_QOSSTATS,
                                         properties);
    DAO dao = null;
    try{
      dao = DaoFactory.getInstance().getDao(sessionContext, ds,
                                            responseFilter);
      dao.deleteObject(fcipQosStatsDto);
    }
    catch(Exception e)
    {
      logger.error("Failed to remove the FCIP Qos Status domain object", e);
      throw new DaoException(e);
    }

  }
  /**
   * Key values become decimal strings; for example, (0, 1, 3) gives SlotNumber=0, GigEPortNumber=1
   * and Index=3. The create and update maps start with the same three names.
   */
  private static Map getPrimaryKeyPropertyMap(int slot,
      int gigEPortNum, int index) {
    Collection props = new ArrayList();
    props.add(new Property("SlotNumber",new Integer(slot).toString()));
    props.add(new Property("GigEPortNumber",new Integer(gigEPortNum).toString()));
    props.add(new Property("Index", new Integer(index).toString()));
    return(Property.convertPropertyCollectionToMap(props));
  }
  /**
   * Key properties are sent as strings but counters as Long objects, so one map holds mixed value
   * types.
   */
  private Map getUpdatePropertyMap(FCIPQOSStats fcipQOSStats) {
    Collection props = new ArrayList();
    props.add(new Property("SlotNumber",new Integer(fcipQOSStats.getSlotNum()).toString()));
    props.add(new Property("GigEPortNumber",new Integer(fcipQOSStats.getGigEPortNum()).toString()));
    props.add(new Property("Index", new Integer(fcipQOSStats.getTunnelIndex()).toString()));
    props.add(new Property("Bytes",new Long(fcipQOSStats.getBytes())));
    // The data layer sees the property names written here, which end in LifeAvg, while the getters
    // say LifetimeAvg.
    props.add(new Property("BytesBpsLifeAvg", new
                           Long(fcipQOSStats.getBytesBpsLifetimeAvg())));
    props.add(new Property("BytesBpsAvg",new Long(fcipQOSStats.getBytesBpsAvg())));
    props.add(new Property("CompressedBytes", new
                           Long(fcipQOSStats.getCompressedBytes())));
    props.add(new Property("CompressedBytesBpsAvg", new
                           Long(fcipQOSStats.getCompressedBytesBpsAvg())));
    props.add(new Property("CompressedBytesBpsLifeAvg", new
                           Long(fcipQOSStats.getCompressedBytesBpsLifetimeAvg())));
    // The compression ratio is boxed as a Long, like the byte counters.
    props.add(new Property("CompressedRatio", new
                           Long(fcipQOSStats.getCompressedRatio())));
    return(Property.convertPropertyCollectionToMap(props));
  }

  /**
   * Builds the same ten properties as getUpdatePropertyMap; createDomainObject uses it.
   */
  private Map getPropertyMap(FCIPQOSStats fcipQOSStats) {
    Collection props = new ArrayList();
    props.add(new Property("SlotNumber",new Integer(fcipQOSStats.getSlotNum()).toString()));
    props.add(new Property("GigEPortNumber",new Integer(fcipQOSStats.getGigEPortNum()).toString()));
    props.add(new Property("Index", new Integer(fcipQOSStats.getTunnelIndex()).toString()));
    props.add(new Property("Bytes", new Long(fcipQOSStats.getBytes())));
    props.add(new Property("BytesBpsLifeAvg", new
                           Long(fcipQOSStats.getBytesBpsLifetimeAvg())));
    props.add(new Property("BytesBpsAvg",new Long(fcipQOSStats.getBytesBpsAvg())));
    props.add(new Property("CompressedBytes", new
                           Long(fcipQOSStats.getCompressedBytes())));
    props.add(new Property("CompressedBytesBpsAvg", new
                           Long(fcipQOSStats.getCompressedBytesBpsAvg())));
    props.add(new Property("CompressedBytesBpsLifeAvg", new
                           Long(fcipQOSStats.getCompressedBytesBpsLifetimeAvg())));
    props.add(new Property("CompressedRatio", new
                           Long(fcipQOSStats.getCompressedRatio())));
    return(Property.convertPropertyCollectionToMap(props));
  }
}
