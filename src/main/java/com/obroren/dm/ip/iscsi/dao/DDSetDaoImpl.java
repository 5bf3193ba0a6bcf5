/*
 * Translates discovery domain set operations into transactional requests against a data access
 * layer, and reads sets back through DiscoveryDomainFactory. Each write method turns DDSetImpl
 * objects into DtoImpl payloads of the Obroren_DiscoveryDomainSet class and wraps them in
 * DaoRequest objects with an OpCode. It starts a transaction through the shared ISCSIConfig if one
 * is needed and sends the requests under that transaction's ID. After a send that does not throw,
 * it marks discovery domain data dirty and asks the DDUpdater singleton to refresh its cache.
 * Membership changes go out as associated-instance requests that name the DDInDDSet association
 * and carry a list of discovery domain DTOs keyed by Name.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DDSetDaoImpl implements DDSetDao {
	private static Logger logger = WTLoggerFactory.getLogger(DDSetDaoImpl.class);

	private SessionContext sessionContext = null;
	private DataSource ds = null;
	private ResponseFilter responseFilter = null;
	/**
	 * Filled once by getDao() in the constructor and used by createDomainObject, both remove
	 * methods, setEffectiveDDSet, updateDomainObject and editDomainObject; the read methods and
	 * the batch create and update fetch their own DAO from DaoFactory.
	 */
	private DAO dao = null;

	/**
	 * Association name passed with every associated-instance request built here, linking a set to
	 * its member discovery domains.
	 */
	private final String DDINDDSET = "DDInDDSet";
	private final String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet";
	private final String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain";

	private ISCSIConfig iscsiConfig = null;
	/**
	 * Built with a null argument in the constructor and registered on the ISCSIConfig instance.
	 */
	private TransactionInProgressHandlerI handler =null;
	DDUpdater ddupdater = null;

	/**
	 * Holds the collection produced by the most recent successful getAllDDSets call, which is also
	 * what that method returns.
	 */
	private Collection ddSetList = null ;

	public DDSetDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
		// Fills the dao field before any write method that relies on it can run.
		getDao();
		try {
			iscsiConfig = ISCSIConfig.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ddupdater = DDUpdater.getInstance();
		// Each construction registers a new handler with the config, which the write methods later
		// use for startTransactionIfRequired and the transaction ID.
		handler = new TransactionInProgressHandler(null);
		iscsiConfig.setTransactionInProgressHandler(handler);
	}

	@Override
	public Collection getAllDDSets() throws Exception {
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

			logger.info("CAL Request for DDSets", new Object[] {});

			// Reads every instance of the set class; the factory turns the iterator into DDSet
			// domain objects and is handed the same DAO.
			Collection col = dao.getAllInstances(BRCADE_DISCOVERYDOMAINSET);

			logger.info("CAL Request for DDSets", new Object[] {});

			Iterator it = col.iterator();
			ddSetList = DiscoveryDomainFactory.getInstance().createDDSets(it, dao);
		} catch (Exception e) {
			// Any failure, including one from the factory, reaches the caller wrapped in
			// DaoException.
			throw new DaoException(e);
		}
		return ddSetList;
	}

	@Override
	public Collection getAllDDsForDDSet(DDSet ddSetObj) throws Exception {
		Collection DDCollection = null;

		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			// Members are looked up by the set's name alone.
			DDCollection = DiscoveryDomainFactory.getInstance().createAssociatedDDsForDDSet(ddSetObj.getName(), dao);
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return DDCollection;
	}

	@Override
	public void createDomainObject(DomainObjectI ddSetObj) throws DaoException {
		DDSetImpl ddSet = (DDSetImpl) ddSetObj;
		// The set is written with a lowercased Name and Enable as 1 or 0, and every DD in its
		// associated map is attached regardless of its object state.
		Map ddSetPropertyMap = getDDSetPropertyMap(ddSet);
		DtoImpl dtoImpl = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, ddSetPropertyMap);
		List associatedDDsToCreate = getAssociatedDDs(ddSet);

		try {
			// A single CREATE_ASSOCIATED_INSTANCES request carries the set DTO, the association
			// name and the DD DTOs together.
			List list  = createMutliCode(dtoImpl, DDINDDSET, getDTOList(associatedDDsToCreate));
			// The transaction must be started before its ID is read; the dirty flag and cache
			// refresh run only when the send did not throw.
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(txid, list);
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		} catch (Exception e) {
			// Unlike the batch create, a transaction-in-progress failure is not swallowed here.
			throw new DaoException(e);
		}

	}

	/**
	 * Builds one CREATE_ASSOCIATED_INSTANCES request per set in iteration order and sends them all
	 * under one transaction ID; an empty collection still starts a transaction if required and
	 * sends an empty list.
	 */
	public void createDomainObjects(Collection domainObjects) throws DaoException {

		ArrayList daoRequestList = new ArrayList();
		DaoRequest daoRequest = null;
		Iterator iter = domainObjects.iterator();
		Map propertyMap = new HashMap();
		while (iter.hasNext()) {
			DDSetImpl ddSet = (DDSetImpl) iter.next();

			Map ddSetPropertyMap = getDDSetPropertyMap(ddSet);
			DtoImpl dtoImpl = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, ddSetPropertyMap);
			List associatedDDsToCreate = getAssociatedDDs(ddSet);
			Object[] args = {dtoImpl, DDINDDSET, getDTOList(associatedDDsToCreate)};

			daoRequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args);
			daoRequestList.add(daoRequest);

		}
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(txid, daoRequestList);
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		} catch (Exception e) {
			e.printStackTrace();
			// A TransactionInProgressException, found either as the direct cause or as the
			// exception itself, is swallowed, so the method returns normally but skips the dirty
			// flag and cache refresh.
			if(!this.isTransactionInProgressException(e))
				throw new DaoException(e);
		}
	}

	/**
	 * Wraps one associated-instance create in a one-element list so it can go through
	 * sendTransactionRequests.
	 */
	private List createMutliCode(DTO ddset, String associationName, List ddList) {
		ArrayList daoRequest = new ArrayList();
		Object[] args = {ddset, associationName, ddList};
		DaoRequest dao = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args);
		daoRequest.add(dao);

		return daoRequest;
	}

	/**
	 * The delete counterpart of createMutliCode, called only from editDomainObject.
	 */
	private List deleteMutliCode(DTO ddset, String associationName, List ddList) {
		ArrayList daoRequest = new ArrayList();
		Object[] args = {ddset, associationName, ddList};
		DaoRequest dao = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, args);
		daoRequest.add(dao);

		return daoRequest;
	}

	/**
	 * Each DD becomes a Obroren_DiscoveryDomain DTO carrying only its Name, which is enough to
	 * identify it in the association. An empty input gives an empty list.
	 */
	private List getDTOList(List ddList) {
		DTO dto = null;
		List dtoImpl = new ArrayList();
		DAO dao = null;
		DDImpl impl = null;

		for (Iterator iter = ddList.iterator(); iter.hasNext();) {
			Object ddImpl = iter.next();
			Map properties = getDDPropertyMap(ddImpl);
			dtoImpl.add( new DtoImpl(BRCADE_DISCOVERYDOMAIN, properties));
		}

		return dtoImpl;
	}

	/**
	 * Only Name is sent, and the cast throws ClassCastException for any element that is not a
	 * DDImpl.
	 */
	private Map getDDPropertyMap(Object ddImpl) {
		Collection properties = new ArrayList();
		DDImpl obj = (DDImpl) ddImpl;
		properties.add(new Property("Name", obj.getName()));
		return Property.convertPropertyCollectionToMap(properties);
	}

	/**
	 * Looks one level deep: with no cause it tests the exception itself, otherwise only its direct
	 * cause. For example, a DaoException wrapping a TransactionInProgressException gives true,
	 * while a TransactionInProgressException that has its own cause is judged by that cause
	 * instead.
	 */
	public boolean isTransactionInProgressException(Exception e ) {
		boolean tranInProgFound = false;
		if( e.getCause() == null) {
			tranInProgFound = ( e instanceof TransactionInProgressException)?true:false;
		} else {
			tranInProgFound = (e.getCause() instanceof TransactionInProgressException)?true:false;
		}
		return tranInProgFound;
	}

	@Override
	public void removeDomainObjects(ArrayList DDSetsToRemove) throws Exception {
		ArrayList daoRequestList = new ArrayList();
		ArrayList dtoImplist = new ArrayList();
		DtoImpl dtoImpl = null;
		Map propertyMap = null;
		DaoRequest daoRequest = null;
		for (Iterator it = DDSetsToRemove.iterator(); it.hasNext();)
		{
			DDSetImpl dDSetImpl = (DDSetImpl) it.next();
			// The key uses the name as given, whereas getDDSetPropertyMap lowercases it.
			propertyMap = this.getKeyPropertyMap(dDSetImpl);
			dtoImpl = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertyMap);
			dtoImplist.add(dtoImpl);

		}

		for (Iterator it = dtoImplist.iterator(); it.hasNext();) {
			dtoImpl = (DtoImpl) it.next();
			Object[] args = { dtoImpl };
			daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE, args);
			daoRequestList.add(daoRequest);

		}
		try {
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(txid, daoRequestList);
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		} catch (Exception e) {
			if(!this.isTransactionInProgressException(e))
				throw new DaoException(e);
		}
	}

	@Override
	public void removeDomainObject(DomainObjectI ddSetObj) throws DaoException {
		Map propertyMap = null;
		propertyMap = this.getKeyPropertyMap((DDSetImpl) ddSetObj);
		DtoImpl dtoImpl = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertyMap);

		ArrayList daoRequestList = new ArrayList();
		DaoRequest daoRequest = null;
		Object[] args = { dtoImpl };
		// The same DELETE_INSTANCE request as the batch form, for a single set.
		daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE, args);
		daoRequestList.add(daoRequest);

		try {
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(txid, daoRequestList);
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		} catch (Exception e) {
			if(!this.isTransactionInProgressException(e))
				throw new DaoException(e);
		}
	}

	/**
	 * Puts Name and Enable into the map returned by getModifiedProperties, so the SET_INSTANCE
	 * request carries the key and the current enabled state even when neither was modified.
	 */
	private Map getDDSetModifiedPropertyMap(DDSetImpl ddSetObj) {
		Collection properties = null ;
		Map propertyMap = ddSetObj.getModifiedProperties();

		properties = null;
		DaoRequest daoRequest = null;

		Property nameProperty = new Property("Name", ddSetObj.getName());
		propertyMap.put(nameProperty.getName(), nameProperty); //adding the Key propery name back again to update Obroren_DiscoveryDomainSet.
		String enabled = null;
		if (ddSetObj.isEnabled())
			enabled = "1";
		else
			enabled = "0";
		Property descProperty = new Property("Enable",  enabled);
		propertyMap.put(descProperty.getName(), descProperty);
		return propertyMap;
	}

	/**
	 * Collects entries of the set's associated map whose state is OBJECT_MARK_CREATED; entries
	 * that are not DomainObjectI are skipped.
	 */
	private List getAddDDMembers(DDSet ddSetObj) {
		List associatedDDs = new ArrayList();
		Iterator DDIterator = ddSetObj.getAssociatedDDs().values().iterator();
		DomainObjectI domain = null;
		while (DDIterator.hasNext()) {
			Object obj = DDIterator.next();
			if (obj instanceof DomainObjectI) {
				domain = (DomainObjectI) obj;
				if (domain.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED){
					associatedDDs.add(domain);
				}
			}
		}

		return associatedDDs;
	}

	/**
	 * Collects entries whose state is OBJECT_MARK_REMOVED, skipping entries that are not
	 * DomainObjectI.
	 */
	private List getDeleteDDMembers(DDSet ddSetObj) {
		List associatedDDs = new ArrayList();
		Iterator DDIterator = ddSetObj.getAssociatedDDs().values().iterator();
		DomainObjectI domain = null;
		while (DDIterator.hasNext()) {
			Object obj = DDIterator.next();
			if (obj instanceof DomainObjectI) {
				domain = (DomainObjectI) obj;
				if (domain.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED){
					associatedDDs.add(domain);
				}
			}
		}

		return associatedDDs;

	}


	/**
	 * Performs the same conversion as getDTOList, producing one Name-only discovery domain DTO per
	 * member.
	 */
	private List getMembersDTOList(List ddList) {
		DTO dto = null;
		List dtoImpl = new ArrayList();
		DAO dao = null;
		DDImpl impl = null;

		for (Iterator iter = ddList.iterator(); iter.hasNext();) {
			Object ddImpl = iter.next();
			Map properties = getDDPropertyMap(ddImpl);
			dtoImpl.add( new DtoImpl(BRCADE_DISCOVERYDOMAIN, properties));
		}

		return dtoImpl;

	}


	/**
	 * For each set, requests are queued as: unlink removed members, link new members, then
	 * SET_INSTANCE on the set. For example, a set with one removed DD and two new ones yields a
	 * delete request with one DTO, a create request with two, then the set request.
	 */
	public void updateDomainObjects(Collection DDSets) throws DaoException {
		ArrayList daoRequestList = new ArrayList();

		for (Iterator it = DDSets.iterator(); it.hasNext();) {
			DDSetImpl ddSetObj = (DDSetImpl) it.next();

			Map propertyMap = null;
			propertyMap = this.getDDSetModifiedPropertyMap(ddSetObj);
			DtoImpl ddSetdto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertyMap);
			DTO dto = null;
			List selectedAssociatedDDs;


			//Now handling deleted associated DD if any.
			selectedAssociatedDDs = getDeleteDDMembers(ddSetObj);
			// A membership request is queued only when at least one member is in that state.
			if (selectedAssociatedDDs.size() > 0) {
				Object[] args = { ddSetdto, DDINDDSET ,getMembersDTOList(selectedAssociatedDDs)};
				DaoRequest dao = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, args);
				daoRequestList.add(dao);
			}

			//Now handling new associated DD if any.
			selectedAssociatedDDs = getAddDDMembers(ddSetObj);
			if (selectedAssociatedDDs.size() > 0) {
				Object[] args = { ddSetdto, DDINDDSET, getMembersDTOList(selectedAssociatedDDs) };
				DaoRequest dao = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args);
				daoRequestList.add(dao);
			}

			ArrayList dtoImpllist = new ArrayList();
			DtoImpl dtoImpl = null;

			Object[] args = { ddSetdto };
			DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);
			daoRequestList.add(daoRequest);

		}

		// An empty collection of sets means no transaction is started and the cache is
		// not refreshed.
		if (daoRequestList.size() == 0)
			return;

		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(txid, daoRequestList);
			iscsiConfig.setDdDirty(true);
			// This path refreshes through updateCache, while the other writes call
			// updateddSetCache.
			ddupdater.updateCache();

		} catch (Exception e) {
			e.printStackTrace();
			if(!this.isTransactionInProgressException(e))
				throw new DaoException(e);
		}
	}

	public void setEffectiveDDSet(DomainObjectI ddsetObj, boolean isEnableOperation) throws DaoException {
		DDSetImpl ddSetObj = (DDSetImpl) ddsetObj;
		ArrayList daoRequestList = new ArrayList();
		Map propertyMap = null;
		// Enable is taken from isEnableOperation, not from the object's isEnabled, and the single
		// request goes through sendTransactionRequest rather than a list.
		propertyMap = ddSetObj.getModifiedProperties();
		Property nameProperty = new Property("Name", ddSetObj.getName());
		propertyMap.put(nameProperty.getName(), nameProperty);
		String val ="";
		if (isEnableOperation)
			val = "1";
		else
			val = "0";
		Property enableProperty = new Property("Enable", val);
		propertyMap.put(enableProperty.getName(), enableProperty);
		DtoImpl ddSetdto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertyMap);
		Object[] args = { ddSetdto };
		DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);

		try {
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequest(txid, daoRequest);
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	@Override
	public void updateDomainObject(DomainObjectI ddsetObj) throws DaoException {
		DDSetImpl ddSetObj = (DDSetImpl) ddsetObj;
		Map propertyMap = null;
		// Builds the same properties as getDDSetModifiedPropertyMap, but membership changes in the
		// associated map are not sent.
		propertyMap = ddSetObj.getModifiedProperties();
		Property nameProperty = new Property("Name", ddSetObj.getName());
		propertyMap.put(nameProperty.getName(), nameProperty);
		String enabled = null;
		Object[] args = null;
		if (ddSetObj.isEnabled())
			enabled = "1";
		else
			enabled = "0";
		Property descProperty = new Property("Enable", enabled);
		propertyMap.put(descProperty.getName(), descProperty);
		DtoImpl ddSetdto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertyMap);
		ArrayList daoRequestList = new ArrayList();
		args = new Object[] { ddSetdto };
		DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);
		daoRequestList.add(daoRequest);
		try {
			iscsiConfig.startTransactionIfRequired();
			String txid=iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(txid, daoRequestList);
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/*
	 * Implementation to Edit Effective DDSet Member Membership..
	 */
	public void editDomainObject(DomainObjectI ddsetObj, Collection selectedDD, Collection unSelectedAssocciatedDDs) throws DaoException {
		Map propertyMap = null;
		DDSetImpl ddSetObj = (DDSetImpl) ddsetObj;

		// The set DTO is keyed by the lowercased name that getDDSetPropertyMap produces.
		propertyMap = this.getDDSetPropertyMap(ddSetObj);
		DtoImpl ddSetdto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertyMap);

		List daoRequestList = new ArrayList();
		List mutliCommandList = null;
		// DDs in unSelectedAssocciatedDDs go into a create request and DDs in selectedDD into a
		// delete request, with the create queued first.
		if (unSelectedAssocciatedDDs.size() > 0) {
			mutliCommandList = createMutliCode(ddSetdto, DDINDDSET, getDTOList(new ArrayList(unSelectedAssocciatedDDs)));
			daoRequestList.addAll(mutliCommandList);
		}
		if (selectedDD.size() > 0) {
			mutliCommandList = deleteMutliCode(ddSetdto, DDINDDSET, getDTOList(new ArrayList(selectedDD)));
			daoRequestList.addAll(mutliCommandList);
		}
		try {
			// When both collections are empty, nothing is sent and neither the dirty flag nor the
			// cache is touched.
			if (daoRequestList.size() >0) {
				iscsiConfig.startTransactionIfRequired();
				String txid=iscsiConfig.getTrnsactionID();
				dao.sendTransactionRequests(txid, daoRequestList);
				iscsiConfig.setDdDirty(true);
				ddupdater.updateddSetCache();
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Copies every value of the associated map into a new list, regardless of object state.
	 */
	private List getAssociatedDDs(DDSetImpl ddSetObj) {
		//		 adding the Associated DDs...
		List associatedDDsToCreate = new ArrayList();
		Collection cacssociatedDDs = ddSetObj.getAssociatedDDs().values();
		for (Iterator it = cacssociatedDDs.iterator(); it.hasNext();) {
			associatedDDsToCreate.add(it.next());
		}
		return associatedDDsToCreate;
	}

	/**
	 * Name is lowercased, and Enable is 1 when the set is enabled and 0 otherwise.
	 */
	private Map getDDSetPropertyMap(DDSetImpl ddSetObj) {
		Collection properties = null;
		Map propertyMap = null;

		properties = new ArrayList();

		properties.add(new Property("Name", ddSetObj.getName().toLowerCase()));
		String enabled = null;

		if (ddSetObj.isEnabled())
			enabled = "1";
		else
			enabled = "0";
		properties.add(new Property("Enable", enabled));
		propertyMap = Property.convertPropertyCollectionToMap(properties);
		return propertyMap;
	}

	/**
	 * Builds a Name-only key from the name exactly as given.
	 */
	private Map getKeyPropertyMap(DDSetImpl ddSetimpl) {
		Collection properties;
		Map propertyMap;
		properties = new ArrayList();
		properties.add(new Property("Name", ddSetimpl.getName()));
		propertyMap = Property.convertPropertyCollectionToMap(properties);
		return propertyMap;
	}

	/**
	 * Creates the DAO on the first call and returns the same instance afterward.
	 */
	private DAO getDao() {
		// get the DAO for this transaction...
		if (dao == null) {
			dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
		}
		return dao;
	}

}
