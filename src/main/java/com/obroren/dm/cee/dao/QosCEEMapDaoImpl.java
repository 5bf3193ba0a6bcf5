/*
 * Converts QosCEEMap objects to property maps and passes them, as "Obroren_QosCEEMap" instances,
 * to a DAO that DaoFactory returns, for read, create, update and delete. Callers get the one
 * shared instance through getQosCEEMapDaoImpl, since the constructor is private; that instance
 * holds the session context, data source and response filter used by every call. Reads turn each
 * returned DTO into a QosCEEMap through QosCEEMapFactory. Writes build a DtoImpl from
 * getPropertyMap or getUpdatedPropertyMap, and deletes by name send only the encoded CEEName.
 * Errors come back as DaoException, logged first on the write paths.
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
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCEEMapFactory;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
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
 * Data access for CEE maps stored as "Obroren_QosCEEMap" instances. Each call fetches a DAO from
 * DaoFactory using the session, data source and response filter captured when the instance was
 * built.
 */
public class QosCEEMapDaoImpl implements QosCEEMapDao {
	private DaoImpl dao = null;
	private static Logger logger = WTLoggerFactory
			.getLogger(QosCEEMapDaoImpl.class);
	private SessionContext sessionContext = null;
	private DataSource ds = null;
	private ResponseFilter responseFilter = null;
	/**
	 * Shared instance, replaced whenever a caller passes a different context or source.
	 */
	private static QosCEEMapDaoImpl qosCEEMapDaoInstance = null;

	private QosCEEMapDaoImpl(SessionContext context, DataSource source,
			ResponseFilter responseFilter) {
		this.sessionContext = context;
		this.ds = source;
		this.responseFilter = responseFilter;
		this.dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext,
				ds, this.responseFilter);
	}

	/**
	 * Lazily creates one shared instance, rebuilt when the given context or source differs from the
	 * cached one.
	 */
	public static synchronized QosCEEMapDaoImpl getQosCEEMapDaoImpl(SessionContext context,
			DataSource source) {
		// The comparisons use reference identity, so an equal but distinct context or source
		// object still causes a rebuild, and each rebuild gets a new DefaultResponseFilter.
		if (qosCEEMapDaoInstance == null
				|| qosCEEMapDaoInstance.sessionContext != context
				|| qosCEEMapDaoInstance.ds != source) {
			qosCEEMapDaoInstance = new QosCEEMapDaoImpl(context, source,
					new DefaultResponseFilter());
		}
		return qosCEEMapDaoInstance;
	}

	public List getAllQosCEEMap() throws DaoException { // Get all CEE maps and
														// populate them in
														// QosCEEMap objects
		List qosCEEMapList = new ArrayList();

		try {
			// Any exception, including a ClassCastException from an element that is not a DTO, is
			// wrapped in DaoException below without being logged.
			Collection qosCEEMapDTOList = DaoFactory.getInstance().getDao(
					sessionContext, ds, responseFilter).getAllInstances(
					"Obroren_QosCEEMap");

			Iterator iter = qosCEEMapDTOList.iterator();

			while (iter.hasNext()) {
				DTO qosCEEMapDTO = (DTO) iter.next();
				QosCEEMap qosCEEMap = QosCEEMapFactory.getInstance()
						.createQosCEEMap(qosCEEMapDTO);
				qosCEEMapList.add(qosCEEMap);
			}

		} catch (Exception e) {
			throw new DaoException(e);
		}

		return qosCEEMapList;
	}

	/**
	 * Builds the full CEE map record: the Base64-encoded name, the precedence, the comma-joined
	 * PTPGID list and one PriorityGroupTable property. A null map name throws NullPointerException
	 * at getBytes, which uses the platform default charset.
	 */
	public static Map getPropertyMap(QosCEEMap qosCEEMap) {
		Collection propertyCollection = new ArrayList();

		String mapName = qosCEEMap.getMapName();
		Property nameProperty = new Property("CEEName", Base64
				.encode(mapName.getBytes()));
		nameProperty.setEncoding("Base64 Encoding");
		propertyCollection.add(nameProperty);

		int precedence = qosCEEMap.getPrecedence();

		Property precedenceProperty = new Property("Precedence",
				Integer.valueOf(precedence));
		propertyCollection.add(precedenceProperty);

		String[] ptpgid = qosCEEMap.getPtPgid();
		// For ptpgid {"1","2"} the loop yields "1,2," and the trim below leaves "1,2", with item
		// count 2.
		StringBuffer strBuffer = new StringBuffer("");
		for (int i = 0; i < ptpgid.length; i++) {
			strBuffer.append(ptpgid[i]).append(",");
		}
		// The guard stops deleteCharAt(-1) from throwing when the array is empty; the value then
		// stays "" with item count 0.
		if (strBuffer.length() > 0) {
			strBuffer.deleteCharAt(strBuffer.length() - 1);
		}
		// The StringBuffer object itself, not its String, becomes the property value.
		Property property_PTPGID = new Property("PTPGID", strBuffer);
		property_PTPGID.setItemCount(ptpgid.length);
		propertyCollection.add(property_PTPGID);


		// One property holds every priority-group entry, strict entries first and then DWRR
		// entries. Each ValueMap pairs the scheduling type label with the priority string.
		Property strictPG = new Property();
		strictPG.setName("PriorityGroupTable");
		Iterator itr = qosCEEMap.getStrictPriorityGroupTable().iterator();
		ValueMap vMap = null;
		while (itr.hasNext()) {
			vMap = null;
			String targetPriority = ((String)itr.next());
			vMap = new ValueMap("Strict", targetPriority);
			strictPG.addValue(vMap);
		}
		Iterator itrDWRR = qosCEEMap.getDwrrPriorityGroupTable().iterator();
		while (itrDWRR.hasNext()) {
			vMap = null;
			String targetPriority = ((String)itrDWRR.next());
			vMap = new ValueMap("DWRR", targetPriority);
			strictPG.addValue(vMap);
		}
		propertyCollection.add(strictPG);
		return Property.convertPropertyCollectionToMap(propertyCollection);
	}

	/**
	 * Creation sends the full property map from getPropertyMap.
	 */
	public void createDomainObject(DomainObjectI object) throws DaoException {
		QosCEEMap qosCEEMapObj = (QosCEEMap) object;
        DtoImpl imp = new DtoImpl("Obroren_QosCEEMap",getPropertyMap(qosCEEMapObj));
		try {
			 DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
				.createObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}
	}

	/**
	 * Unlike deleteDomainObject, this sends the full property map, not only the name, to
	 * deleteObject.
	 */
	public void removeDomainObject(DomainObjectI object) throws DaoException {
		QosCEEMap qosCEEMapObj = (QosCEEMap) object;
		DtoImpl imp = new DtoImpl("Obroren_QosCEEMap",getPropertyMap(qosCEEMapObj));
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			.deleteObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}

	}

	/**
	 * Updates use getUpdatedPropertyMap, which adds the RemovedPGList property to the fields that
	 * create sends.
	 */
	public void updateDomainObject(DomainObjectI object) throws DaoException {
		QosCEEMap qosCEEMapObj = (QosCEEMap) object;
		DtoImpl imp = new DtoImpl("Obroren_QosCEEMap",getUpdatedPropertyMap(qosCEEMapObj));
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			    .setObject(imp);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}
	}

	/**
	 * Deletes by key alone: the DTO carries only the Base64-encoded CEEName.
	 */
	public void deleteDomainObject(DomainObjectI object) throws DaoException {
		QosCEEMap qosCEEMapObj = (QosCEEMap) object;
		Collection propertyCollection = new ArrayList();

		String mapName = qosCEEMapObj.getMapName();
		Property nameProperty = new Property("CEEName", Base64
				.encode(mapName.getBytes()));
		nameProperty.setEncoding("Base64 Encoding");
		propertyCollection.add(nameProperty);

		Map propertyMap = Property
				.convertPropertyCollectionToMap(propertyCollection);

		DtoImpl imp = new DtoImpl("Obroren_QosCEEMap",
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
	 * Queues one DELETE_INSTANCE request per map and sends them all in a single sendRequests call.
	 * An empty list sends an empty request list. A failure while building a request, such as a
	 * null name, throws before anything is sent.
	 */
	public void deleteDomainObjects(List<QosCEEMap> ceeMaps) throws DaoException {
		List requests = new ArrayList();
		Iterator iter = ceeMaps.iterator();
		QosCEEMap qosCEEMapObj;
		// The initial empty map is overwritten on every iteration; each request gets its own
		// name-only map.
		Map propertyMap = new HashMap();
		while (iter.hasNext()) {
			qosCEEMapObj = (QosCEEMap) iter.next();
			Collection propertyCollection = new ArrayList();
			String mapName = qosCEEMapObj.getMapName();
			Property nameProperty = new Property("CEEName", Base64
					.encode(mapName.getBytes()));
			nameProperty.setEncoding("Base64 Encoding");
			propertyCollection.add(nameProperty);
			propertyMap = Property
					.convertPropertyCollectionToMap(propertyCollection);

			DtoImpl imp = new DtoImpl("Obroren_QosCEEMap",
			        propertyMap);
			Object[] parameters = { imp };
			DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE,
					parameters);
			requests.add(request);
		}


		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
			    .sendRequests(requests);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			throw new DaoException(e);
		}

	}

	/**
	 * Same fields as getPropertyMap plus RemovedPGList, joined the same way: removed {"3","5"}
	 * gives "3,5" with item count 2, and an empty array gives "" with count 0.
	 */
	public static Map getUpdatedPropertyMap(QosCEEMap qosCEEMap) {
		Collection propertyCollection = new ArrayList();

		String mapName = qosCEEMap.getMapName();
		Property nameProperty = new Property("CEEName", Base64
				.encode(mapName.getBytes()));
		nameProperty.setEncoding("Base64 Encoding");
		propertyCollection.add(nameProperty);

		int precedence = qosCEEMap.getPrecedence();

		Property precedenceProperty = new Property("Precedence",
				Integer.valueOf(precedence));
		propertyCollection.add(precedenceProperty);

		String[] ptpgid = qosCEEMap.getPtPgid();
		StringBuffer strBuffer = new StringBuffer("");
		for (int i = 0; i < ptpgid.length; i++) {
			strBuffer.append(ptpgid[i]).append(",");
		}
		if (strBuffer.length() > 0) {
			strBuffer.deleteCharAt(strBuffer.length() - 1);
		}

		Property property_PTPGID = new Property("PTPGID", strBuffer);
		property_PTPGID.setItemCount(ptpgid.length);
		propertyCollection.add(property_PTPGID);

		Property pgList = new Property();
		pgList.setName("PriorityGroupTable");
		Iterator itr = qosCEEMap.getStrictPriorityGroupTable().iterator();
		ValueMap vMap = null;
		while (itr.hasNext()) {
			vMap = null;
			String targetPriority = ((String)itr.next());
			vMap = new ValueMap("Strict", targetPriority);
			pgList.addValue(vMap);
		}
		Iterator itrDWRR = qosCEEMap.getDwrrPriorityGroupTable().iterator();
		while (itrDWRR.hasNext()) {
			vMap = null;
			String targetPriority = ((String)itrDWRR.next());
			vMap = new ValueMap("DWRR", targetPriority);
			pgList.addValue(vMap);
		}

		propertyCollection.add(pgList);

		String[] removedPGList = qosCEEMap.getRemovedPGList();
		strBuffer = new StringBuffer("");
		for (int i = 0; i < removedPGList.length; i++) {
			strBuffer.append(removedPGList[i]).append(",");
		}
		if (strBuffer.length() > 0) {
			strBuffer.deleteCharAt(strBuffer.length() - 1);
		}

		Property property_RPGID = new Property("RemovedPGList", strBuffer);
		property_RPGID.setItemCount(removedPGList.length);
		propertyCollection.add(property_RPGID);

		return Property
				.convertPropertyCollectionToMap(propertyCollection);
	}
}
