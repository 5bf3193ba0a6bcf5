/*
 * Reads, creates, updates and deletes CoS maps stored as "Obroren_QosCosMap" instances, using the
 * session, data source and response filter held by one shared instance. Callers get that instance
 * from getQosCosMapDaoImpl. Write paths turn a QosCosMap into a property map with a Base64 name,
 * an integer type and comma-joined traffic classes. They wrap it in a DtoImpl and pass it to
 * createObject, deleteObject, setObject or a batched sendRequests. Reads turn each returned DTO
 * into a QosCosMap through QosCosMapFactory. Write failures are logged and rethrown as
 * DaoException; read failures are wrapped without logging.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.QosCosMapFactory;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for CoS maps stored as "Obroren_QosCosMap" instances, keyed by MapName and MapType.
 */
public class QosCosMapDaoImpl implements QosCosMapDao {
	private DaoImpl dao = null;
	private static Logger logger = WTLoggerFactory
			.getLogger(QosCosMapDaoImpl.class);
	private SessionContext sessionContext = null;
	private DataSource ds = null;
	private ResponseFilter responseFilter = null;
	/**
	 * Shared by every caller and only reassigned inside the synchronized factory method. Context
	 * and source are compared by reference (!=), so an equal but distinct object still causes a
	 * rebuild.
	 */
	private static QosCosMapDaoImpl qosCosMapDaoInstance = null;

	private QosCosMapDaoImpl(SessionContext context, DataSource source,
			ResponseFilter responseFilter) {
		this.sessionContext = context;
		this.ds = source;
		this.responseFilter = responseFilter;
		this.dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext,
				ds, this.responseFilter);
	}

	/**
	 * Lazily created shared instance, rebuilt when the given context or source differs from the
	 * cached one.
	 */
	public static synchronized QosCosMapDaoImpl getQosCosMapDaoImpl(SessionContext context,
			DataSource source) {
		if (qosCosMapDaoInstance == null
				|| qosCosMapDaoInstance.sessionContext != context
				|| qosCosMapDaoInstance.ds != source) {
			// A rebuilt instance always gets a new DefaultResponseFilter; this factory method
			// offers no way to pass a different filter.
			qosCosMapDaoInstance = new QosCosMapDaoImpl(context, source,
					new DefaultResponseFilter());
		}
		return qosCosMapDaoInstance;
	}

	/**
	 * An empty store gives an empty list. Any exception, including one from the DTO conversion, is
	 * wrapped in DaoException without logging, and no partial list is returned.
	 */
	public List getAllQosCosMap() throws DaoException { // Get all CoS maps and
														// populate them in
														// QosCosMap objects
		List qosCosMapList = new ArrayList();

		try {
			// Each call asks DaoFactory for a DAO built from the session, source and filter
			// captured when this instance was constructed.
			Collection qosCosMapDTOList = DaoFactory.getInstance().getDao(
					sessionContext, ds, responseFilter).getAllInstances(
					"Obroren_QosCosMap");

			Iterator iter = qosCosMapDTOList.iterator();

			while (iter.hasNext()) {
				DTO qosCosMapDTO = (DTO) iter.next();
				QosCosMap qosCosMap = QosCosMapFactory.getInstance()
						.createQosCosMap(qosCosMapDTO);
				qosCosMapList.add(qosCosMap);
			}

		} catch (Exception e) {
			throw new DaoException(e);
		}

		return qosCosMapList;
	}

	/**
	 * Builds MapName (Base64 of default-charset bytes), MapType and TrafficClass. A null name or
	 * traffic-class array throws NullPointerException.
	 */
	public static Map getPropertyMap(QosCosMap qosCosMap) {
		Collection propertyCollection = new ArrayList();

		String mapName = qosCosMap.getMapName();
		// The bytes come from the JVM's default charset, so the encoded name depends on that
		// setting. The delete methods encode the same way so that names match.
		Property nameProperty = new Property(QosCosMapDao.MAP_NAME, Base64
				.encode(mapName.getBytes()));
		nameProperty.setEncoding("Base64 Encoding");
		propertyCollection.add(nameProperty);

		int mapType = qosCosMap.getMapType();

		Property mapTypeProperty = new Property(QosCosMapDao.MAP_TYPE,
				Integer.valueOf(mapType));
		propertyCollection.add(mapTypeProperty);

		int[] trafficClass = qosCosMap.getTrafficClass();
		StringBuffer strBuffer = new StringBuffer();
		// Joins the entries with commas. For {0,1,2,3,4,5,6,7} the value is "0,1,2,3,4,5,6,7".
		for (int i = 0; i < trafficClass.length; i++) {
			// Each value is turned into text and followed by a comma, so {2,5} first builds "2,5,"
			// before the trailing comma is cut.
			strBuffer.append((new Integer(trafficClass[i])).toString() + ",");
		}
		// Without this guard an empty array would reach deleteCharAt(-1) and throw
		// StringIndexOutOfBoundsException; instead an empty array gives "".
		if (trafficClass.length > 0) {
			strBuffer.deleteCharAt(strBuffer.length() - 1);
		}
		Property property_trafficClass = new Property(QosCosMapDao.TRAFFIC_CLASS, strBuffer);
		// The count is fixed at 8 no matter how long the array is, so the string and the count
		// disagree unless there are exactly 8 entries.
		property_trafficClass.setItemCount(8); // item count is always 8
		propertyCollection.add(property_trafficClass);

		return Property
				.convertPropertyCollectionToMap(propertyCollection);
	}

	public void createDomainObject(DomainObjectI object) throws DaoException {
        QosCosMap qosCosMapObj = (QosCosMap) object;

        // The property map is built before the try block, so an exception while building it, such
        // as a NullPointerException from a null name, reaches the caller as it is, not as a logged
        // DaoException.
        DtoImpl imp = new DtoImpl("Obroren_QosCosMap",
        								getPropertyMap(qosCosMapObj));
		try {
			 DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
				.createObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}
	}

	public void removeDomainObject(DomainObjectI object) throws DaoException {
		QosCosMap qosCosMapObj = (QosCosMap) object;
		// Removal sends MapName, MapType and TrafficClass together, unlike deleteDomainObject,
		// which sends the name alone.
		DtoImpl imp = new DtoImpl("Obroren_QosCosMap",
				getPropertyMap(qosCosMapObj));
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			.deleteObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}

	}

	public void updateDomainObject(DomainObjectI object) throws DaoException {
		QosCosMap qosCosMapObj = (QosCosMap) object;
		// setObject receives the full property set from getUpdatedPropertyMap, so every field is
		// written on update, not only changed ones.
		DtoImpl imp = new DtoImpl("Obroren_QosCosMap",
				getUpdatedPropertyMap(qosCosMapObj));
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			    .setObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}
	}

	/**
	 * Deletes by MapName only. The batch delete below also sends MapType.
	 */
	public void deleteDomainObject(DomainObjectI object) throws DaoException {
		QosCosMap qosCosMapObj = (QosCosMap) object;
		Collection propertyCollection = new ArrayList();

		String mapName = qosCosMapObj.getMapName();
		// Encoded exactly as on create, so the Base64 name matches the stored instance.
		Property nameProperty = new Property(QosCosMapDao.MAP_NAME, Base64
				.encode(mapName.getBytes()));
		nameProperty.setEncoding("Base64 Encoding");
		propertyCollection.add(nameProperty);

		Map propertyMap = Property
				.convertPropertyCollectionToMap(propertyCollection);

		DtoImpl imp = new DtoImpl("Obroren_QosCosMap",
				propertyMap);
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			.deleteObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}

	}

	/**
	 * Each queued delete carries MapName and MapType, and all of them go out in one sendRequests
	 * call. An exception fails the whole batch.
	 */
	public void deleteDomainObjects(List<QosCosMap> cosMaps) throws DaoException {
		List requests = new ArrayList();
		Iterator iter = cosMaps.iterator();
		QosCosMap qosCosMapObj;
		// Replaced on each pass through the loop, so every request gets its own map and none
		// shares properties with another.
		Map propertyMap = new HashMap();
		while (iter.hasNext()) {
			qosCosMapObj = (QosCosMap) iter.next();
			Collection propertyCollection = new ArrayList();
			String mapName = qosCosMapObj.getMapName();
			Property nameProperty = new Property(QosCosMapDao.MAP_NAME, Base64
					.encode(mapName.getBytes()));
			nameProperty.setEncoding("Base64 Encoding");
			propertyCollection.add(nameProperty);

			// Adding MapType here makes each batched delete identify the map by both name and
			// type.
			Property mapTypeProperty = new Property(QosCosMapDao.MAP_TYPE,
								Integer.valueOf(qosCosMapObj.getMapType()));
			propertyCollection.add(mapTypeProperty);

			propertyMap = Property
					.convertPropertyCollectionToMap(propertyCollection);

			DtoImpl imp = new DtoImpl("Obroren_QosCosMap",
			        propertyMap);
			// DELETE_INSTANCE takes the DTO as its only parameter, matching the single-object
			// deleteObject path.
			Object[] parameters = { imp };
			DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE,
					parameters);
			requests.add(request);
		}


		// An empty input list still makes this call, with an empty request list.
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			    .sendRequests(requests);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}

	}

	/**
	 * Same content as getPropertyMap; update sends the full MapName, MapType and TrafficClass set.
	 */
	public static Map getUpdatedPropertyMap(QosCosMap qosCosMap) {
		Collection propertyCollection = new ArrayList();

		String mapName = qosCosMap.getMapName();
		Property nameProperty = new Property(QosCosMapDao.MAP_NAME, Base64
				.encode(mapName.getBytes()));
		nameProperty.setEncoding("Base64 Encoding");
		propertyCollection.add(nameProperty);

		int mapType = qosCosMap.getMapType();

		Property mapTypeProperty = new Property(QosCosMapDao.MAP_TYPE,
				Integer.valueOf(mapType));
		propertyCollection.add(mapTypeProperty);

		int[] trafficClass = qosCosMap.getTrafficClass();
		StringBuffer strBuffer = new StringBuffer();
		// Joins entries the same way as getPropertyMap, so {1,3} gives "1,3" and an empty array
		// gives "".
		for (int i = 0; i < trafficClass.length; i++) {
			strBuffer.append((new Integer(trafficClass[i])).toString() + ",");
		}
		if (trafficClass.length > 0) {
			strBuffer.deleteCharAt(strBuffer.length() - 1);
		}
		Property property_trafficClass = new Property(QosCosMapDao.TRAFFIC_CLASS, strBuffer);
		property_trafficClass.setItemCount(8); // item count is always 8
		propertyCollection.add(property_trafficClass);

		return Property
				.convertPropertyCollectionToMap(propertyCollection);

	}
}
