/*
 * Moves iSCSI virtual targets between domain objects and a DTO-based data access layer. Reads turn
 * target instances into VirtualTarget objects. Writes turn targets, LUN mappings and CHAP bindings
 * into batches of DaoRequest objects sent under a transaction ID taken from the shared
 * ISCSIConfig. Most write paths run the same steps: build DTOs, wrap them in requests, start a
 * transaction if required, send, mark targets dirty, then refresh the device cache. The setVTCHAP
 * flag switches updateDomainObject between LUN-mapping work and CHAP-binding work, so callers set
 * it before updating. The main DAO is created lazily and reused, while getSystemPrefix and
 * getDevicesDtoList fetch a fresh DAO on every call.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DaoResponse;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionResponseDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.WTWarning;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no target data of its own; the mutable state is the cached DAO, the shared config and the
 * CHAP mode flag, so one instance serves one session context.
 */
public class VTDaoImpl implements VTDao {

	private static Logger logger = WTLoggerFactory
			.getLogger(VTDaoImpl.class);
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	private DAO dao;
	private TransactionInProgressHandlerI  handler;
	private ISCSIConfig iscsiConfig = null;
	private IscsiDeviceUpdater iscsiDeviceUpdater = null;
	
	public static final String OBROREN_SWITCH = "Obroren_Switch";
	
	/**
	 * Stays at whatever value setVTCHAP last gave it, so a later updateDomainObject call takes the
	 * CHAP branch until the flag is set back to false.
	 */
	private boolean isVTCHAPRequest = false;

	/**
	 * The session context, data source and filter are kept so the DAO can be built on demand by
	 * getDao and by the methods that request their own DAO.
	 */
	public VTDaoImpl(SessionContext s, DataSource ds, ResponseFilter f) {
		this.sessionContext = s;
		this.ds = ds;
		this.responseFilter = f;
		
		// A failure to obtain the config is only printed here; construction then continues to the
		// handler registration below.
		try {
			this.iscsiConfig = ISCSIConfig.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.iscsiDeviceUpdater  = new IscsiDeviceUpdater();
		// The handler is built with a null argument and then registered on the shared config
		// instance.
		handler = new TransactionInProgressHandler(null);
		this.iscsiConfig.setTransactionInProgressHandler(handler);

	}

	/**
	 * Get all defined virtual targets
	 * 
	 * @return Collection of virtual targets.
	 */
	public Collection getAllVirtualTargets() throws DaoException {
		// Returns an empty list, never null, when no DAO is available or the query yields no
		// instances.
		Collection vtList = new ArrayList();

		if (this.getDao() != null) {
			logger.info("CAL Request for Virtual Targets");
			Collection vts = this.getDao().getAllInstances(
					"Obroren_ISCSIVirtualTarget");
			logger.info("CAL Request for Virtual Targets");
			
			if (vts != null) {
				logger.info("Building All Virtual Target objects");
				for (Iterator i = vts.iterator(); i.hasNext();) {
					DTO dto = (DTO) i.next();
					VirtualTarget vt = createVT(dto);
					// Targets without an IQN name are dropped from the result rather than returned
					// half-built.
					if (vt != null && vt.getIqnName() != null) {
						vtList.add(vt);
					}
				}
				logger.info("Building All Virtual Target objects");
			}
		}
		return vtList;
	}

	/**
	 * Returns nothing; it passes an iterator over all switch instances, together with a freshly
	 * obtained DAO, to the factory's setSystemPrefix.
	 */
	public void getSystemPrefix() throws DaoException {
		DAO dao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds,
				this.responseFilter);
		logger.info("CAL Request to get System Prefix");
		Collection sp = dao.getAllInstances(OBROREN_SWITCH);
		Iterator it = sp.iterator();
		VTFactory.getInstance().setSystemPrefix(it, dao);
		
	}
	
	/**
	 * Collects the port WWN of every node whose symbolic name contains the initiator marker text,
	 * e.g. a port named "iSCSI Virtual Initiator 2" is included and any name without that
	 * substring is skipped.
	 */
	public Collection getIscsiPortWWNs() throws DaoException {
		Collection pWWNs = new ArrayList();
		
		
		logger.info("CAL Request for FC Virtual Initiators");
		Collection devices = getDevicesDtoList();
		logger.info("CAL Request for FC Virtual Initiators");
		
		for (Iterator i = devices.iterator(); i.hasNext();) {
			DTO dto = (DTO) i.next();
			// Assumes every returned node DTO carries a portSymbolicName property with a String
			// value.
			String portName = (String) dto.getProperty("portSymbolicName").getValue();
			if (portName.indexOf("iSCSI Virtual Initiator") != -1) {
				pWWNs.add(dto.getProperty("portWwn").getStringValue());
			}
		}
		
		return pWWNs;

	}

	private Collection getDevicesDtoList() throws DaoException {
		DAO dao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds,
				this.responseFilter);
		
		HashMap propertyMap = new HashMap();
		// Empty property values name the fields to return; only these four are requested per
		// Obroren_Node instance.
		Property cc = new Property("CreationClassName", "Obroren_Node");
		Property portWwn = new Property("portWwn", "");
		Property destType = new Property("destinationType", "");
		Property portSymName = new Property("portSymbolicName", "");

		propertyMap.put(cc.getName(), cc);
		propertyMap.put(portWwn.getName(), portWwn);
		propertyMap.put(destType.getName(), destType);
		propertyMap.put(portSymName.getName(), portSymName);
		
		// The DTO acts as a query template: the creation class name selects the node instances and
		// the empty-valued properties list the fields to fetch.
		DTO dto = new DtoImpl("Obroren_Node", propertyMap);
		
		return dao.getEnumerateSelectedInstance(dto);
	}


	/**
	 * Builds one delete DTO per target in the container, each carrying only the target's Name;
	 * returns an empty list when the container has no targets.
	 */
	private List deleteMultiCode(VTContainer container) throws com.obroren.dm.DaoException {

		List requests = new ArrayList();
		
		if (container.getVirtualTargets() != null) {
			HashMap propertyMap = new HashMap();
			DTO dto = null;
			for (Iterator i = container.getVirtualTargets().iterator(); i.hasNext();) {
				VirtualTarget vt = (VirtualTarget) i.next();
				// The possible methods expect DTO. Build the DTO
				
				Property name = new Property("Name", vt.getIqnName());
				
				propertyMap.put(name.getName(), name);				
				
            	dto = new DtoImpl("Obroren_ISCSIVirtualTarget", propertyMap);		

            	requests.add(dto);
            	
            	// The same map is refilled for each target, so it is cleared once the DTO for the
            	// current target has been added.
            	propertyMap.clear();
				
			}
		}
		
		return requests;

	}
	
	/**
	 * Deletes every target in the container in a single transaction batch, one DELETE_INSTANCE
	 * request per target, in the container's iteration order.
	 */
	public void removeDomainObject(DomainObjectI dObj) throws com.obroren.dm.DaoException {
		
		VTContainer container = (VTContainer) dObj;
		List requests = new ArrayList();
		
		List deleteDTOs = deleteMultiCode(container);
		
		int size = deleteDTOs.size();
		for (int i=0; i < size; i++) {
            Object[] opArgs = {deleteDTOs.get(i)};
            requests.add(new DaoRequest(OpCode.DELETE_INSTANCE, opArgs));
		}
		
		try {
			iscsiConfig.startTransactionIfRequired();	
	    	String transactionID = iscsiConfig.getTrnsactionID();
	    	this.getDao().sendTransactionRequests(transactionID, requests);
	    	iscsiConfig.setVtDirty(true);
	    	iscsiDeviceUpdater.updateCache();
	    	
		} catch (Exception e) {
			throw new com.obroren.dm.DaoException(e.getMessage());
		}
								
	}

	/**
	 * Creates the target and its LUN mappings in one batch; an empty or null auth mode is stored
	 * as "None", so a target created with authMode "" ends up with AuthMode "None".
	 */
	public void createDomainObject(DomainObjectI dObj) throws com.obroren.dm.DaoException {
		VirtualTarget vt = (VirtualTarget) dObj;

		HashMap propertyMap = new HashMap();

		String authMode = vt.getAuthMode();
		
		if(authMode == null || "".equals(authMode)){
			logger.info("Setting default authMode : None");
			authMode = "None";
		}
		
		
    	Property name = new Property("Name", vt.getIqnName());
    	Property authModeProp = new Property("AuthMode", authMode);
    	
    	propertyMap.put(name.getName(), name);	
    	propertyMap.put(authModeProp.getName(), authModeProp);

    	DTO targetDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", propertyMap);
        
        HashMap luns = vt.getAssociatedLuns(false);
        
        try {
			List lunRequest = getLunRequestsList(luns);
				        
			// The batch holds three requests in order: create the target, create its LUN map
			// associations, then set the target instance again using the same DTO.
			List requests = createMultiCode(targetDTO, "LUNMapsFromISCSIVirtualTarget", lunRequest);
					
			iscsiConfig.startTransactionIfRequired();	
	    	String transactionID = iscsiConfig.getTrnsactionID();
	    	this.getDao().sendTransactionRequests(transactionID, requests);
	    	iscsiConfig.setVtDirty(true);
	    	iscsiDeviceUpdater.updateCache();
	    	
		} catch (Exception e) {
			throw new com.obroren.dm.DaoException(e.getMessage());
		}

	}
		
	/**
	 * Does nothing when the target or its IQN name is null; otherwise its behavior depends on the
	 * isVTCHAPRequest flag set through setVTCHAP.
	 */
	public void updateDomainObject(DomainObjectI dObj) 
		throws com.obroren.dm.DaoException {
		VirtualTarget vt = (VirtualTarget) dObj;

		if (vt == null || vt.getIqnName() == null ) {
			return;
		}			

		HashMap propertyMap = new HashMap();

    	Property name = new Property("Name", vt.getIqnName());
    	
    	propertyMap.put(name.getName(), name);
    	
    	String authModeStr = vt.getAuthMode();
    	// Unlike creation, the auth mode is sent as-is, with no "None" default.
    	Property authModeProp = new Property("AuthMode", authModeStr);
    	
    	propertyMap.put(authModeProp.getName(), authModeProp);

    	DTO targetDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", propertyMap);
        
        HashMap luns = vt.getAssociatedLuns(false);
        
        try {
			HashMap luns_deleted = DomainObject.convertCollectionOfDomainObjectsToMap(vt.getLunsRemoved());
			
			// LUN mode: pending removals go out as their own batch first, then the target update
			// and new mappings go out as a second batch.
			if(!isVTCHAPRequest){
				
//				********************Deleting Multiple Luns********************
				
				if(luns_deleted.size()>0){
					List lunRemovalRequest = getLunRemovalRequestsList(luns_deleted);			        
					List lunRemovalRequests = removeLunMultiCode(vt,"LUNMapsFromISCSIVirtualTarget", lunRemovalRequest);
									
					iscsiConfig.startTransactionIfRequired();	
			    	String transactionID = iscsiConfig.getTrnsactionID();
			    	this.getDao().sendTransactionRequests(transactionID, lunRemovalRequests);
				}
//				********************Adding Multiple Luns********************
				
				List lunRequest = getLunRequestsList(luns);			        
				// The update batch always sets the target instance and adds an association request
				// only when there are LUNs to add, so with no new LUNs it is a single SET_INSTANCE
				// request.
				List requests = updateMultiCode(targetDTO, "LUNMapsFromISCSIVirtualTarget", lunRequest);
								
				iscsiConfig.startTransactionIfRequired();	
		    	String transactionID = iscsiConfig.getTrnsactionID();
		    	this.getDao().sendTransactionRequests(transactionID, requests);
		    	iscsiConfig.setVtDirty(true);
		    	iscsiDeviceUpdater.updateCache();
		    	
		    	// Pending removals and additions are cleared only after both batches were sent; if
		    	// a send throws, they stay on the target for a retry.
		    	vt.getLunsRemoved().clear();
		    	vt.getAssociatedLuns(false).clear();
			}
			
			else{
				
					List requests_chap_del=new ArrayList();
					List requests_chap_add=new ArrayList();
					
					// CHAP mode: unbinds the CHAP records queued for removal, binds the records
					// queued for addition, then asks the factory for the target's associated
					// CHAPs.
					ArrayList chapsForRemoval = vt.getCHAPsToRemove();
					boolean isBulkCHAPCallSent = false;
					String transactionID = null;
					
					if(chapsForRemoval.size()>0){
						
						// ************** CLEAR CHAPs FROM VT **********************
						requests_chap_del = deleteMultiOpcodeForCHAP(targetDTO,"ISCSIAuthOfISCSIVT", getVTCHAPRequestlist(chapsForRemoval));
						
						iscsiConfig.startTransactionIfRequired();	
				    	transactionID = iscsiConfig.getTrnsactionID();
				    	isBulkCHAPCallSent = true; 
				    	this.getDao().sendTransactionRequests(transactionID, requests_chap_del);
				    								
				    	
					}
					
					ArrayList chapsForAddition = vt.getCHAPsToAdd();
					if(chapsForAddition.size()>0){
						
						logger.info("Sending cal request for CHAP binding");
						
						// ************** BIND CHAPs TO VT **********************
						requests_chap_add = createMultiOpcodeForCHAP(targetDTO,"ISCSIAuthOfISCSIVT",getVTCHAPRequestlist(chapsForAddition));
						
						// A transaction is started here only when no removal batch went out;
						// otherwise the ID from the removal step is reused, so both CHAP batches
						// share it.
						if(transactionID == null && !isBulkCHAPCallSent){
							iscsiConfig.startTransactionIfRequired();	
					    	transactionID = iscsiConfig.getTrnsactionID();
						}
						
				    	this.getDao().sendTransactionRequests(transactionID, requests_chap_add);
									    								
					}
					// The returned collection is discarded; this branch also skips the dirty flag
					// and the cache refresh that the LUN branch performs.
					getAssociatedCHAPsForVT(vt);
			}
	    	
	    	
		} catch (Exception e) {
			logger.error("Failed to update the target", e);
			throw new com.obroren.dm.DaoException(e.getMessage());
		}
		
    	
	}
	
	public void setVTCHAP(boolean vtChapRequest) {
		isVTCHAPRequest = vtChapRequest;
		
	}
	
	
	/**
	 * Delegates entirely to the factory singleton for the given target.
	 */
	public Collection getAssociatedCHAPsForVT(VirtualTarget vt)	throws DaoException {
		return VTFactory.getInstance().createAssociatedCHAPsForVT(vt);
	}

	/**
	 * Sends a single SET_INSTANCE on the switch instance directly, outside any transaction; the
	 * map's properties become the DTO's properties.
	 */
	public void setCustomPrefix(HashMap propertyMap) throws Exception{
		
		DtoImpl dto = new DtoImpl(OBROREN_SWITCH,propertyMap);
        Object[] opArgs = {dto};
        DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, opArgs);
        this.getDao().sendRequest(request);		
	}

	
	/**
	 * Sets the target instance from the given property map inside a transaction, then reads the
	 * transaction's response at sequence number 1 to collect any easy-create warnings.
	 */
	public void easyCreate(HashMap map) throws WTWarning, Exception {
		DtoImpl dto = new DtoImpl("Obroren_ISCSIVirtualTarget",map);
        Object[] opArgs = {dto};
        DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, opArgs);
        List<DaoRequest> reqList = new ArrayList<DaoRequest>();
        reqList.add(request);
        iscsiConfig.startTransactionIfRequired();	
    	String transactionID = iscsiConfig.getTrnsactionID();
    	this.getDao().sendTransactionRequests(transactionID, reqList);
		List responses = enumerateAssociatedTransactionInstances(transactionID, 1);
		DaoResponse response = (DaoResponse) responses.get(0);
		StringBuffer warningMessage = new StringBuffer();
		Property warnProp = null;
		// Warnings are read only from the first DTO of the first response; a response with no DTOs
		// yields no warning.
		if(response.getDtos().size()>0){
			warnProp = response.getDto().getProperty("EasyCreateWarning");
		}
		iscsiConfig.setVtDirty(true);
		// Wait briefly before refreshing the cache
		if(map.size() == 1){
			Thread.sleep(3000);
		}
		iscsiDeviceUpdater.updateCache();
		// The warning is thrown after the dirty flag and cache refresh, so the caller gets a
		// WTWarning even though the create was sent; for example, warning values "a" and "b" give
		// the message "a\nb\n".
		if(warnProp != null && warnProp.getItemCount() > 0 ){
				List valuesMapList = warnProp.getValues();
				for (int i = 0; i < valuesMapList.size(); i++) {
					ValueMap valueMap = (ValueMap) valuesMapList.get(i);
					warningMessage.append(valueMap.getValue());
					warningMessage.append("\n");
				}
				throw new WTWarning(warningMessage.toString());
			}
	}

	/**
	 * Fetches the responses recorded for a transaction; rejects a null ID or a negative sequence
	 * number before building any request.
	 */
	private List enumerateAssociatedTransactionInstances(String tid, int sequenceNumber) throws DaoException{
        if (tid == null) {
            throw new NullArgumentException("Transaction ID cannot be null");
        }
        if (sequenceNumber < 0) {
            throw new IllegalArgumentException("Sequence number cannot be " +
                    "negative: " + sequenceNumber);
        }
        TransactionResponse trans = new TransactionResponse(tid, sequenceNumber);
        DTO requestDTO = TransactionResponseDao.getDTO(trans);
        			
        Object[] opArgs = {requestDTO};
        DaoRequest request =
                new DaoRequest(OpCode.ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS,
                opArgs);
        //send request
        DaoImpl daoImpl = (DaoImpl) this.getDao();
       
        boolean lockRequired = true;
        
        return  daoImpl.sendRequest(daoImpl.formatRequest(lockRequired, tid, request));
    }
	
	/**
	 * The target DTO is shared by all three requests, and the order matters: the target must exist
	 * before associations are created against it.
	 */
	private List createMultiCode(DTO targetDTO, String luns,List lunsList) {
		List arrayList = new ArrayList();
        Object[] opArgs = {targetDTO};
        arrayList.add(new DaoRequest(OpCode.CREATE_INSTANCE, opArgs));
        
        Object[] opArgs2 = {targetDTO,luns,lunsList};
        arrayList.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, opArgs2));
        
        Object[] opArgs3 = {targetDTO};
        arrayList.add(new DaoRequest(OpCode.SET_INSTANCE, opArgs3));     
        
        return arrayList;
	}
	
	private List updateMultiCode(DTO targetDTO, String luns,List lunsList) {
		List arrayList = new ArrayList();
        
		Object[] opArgs = {targetDTO};
        arrayList.add(new DaoRequest(OpCode.SET_INSTANCE, opArgs));  
        if(lunsList.size()>0){
        	Object[] opArgs2 = {targetDTO,luns,lunsList};
            arrayList.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, opArgs2));   	
        }
           
        return arrayList;
	}
	
	/**
	 * Identifies the target by Name only and returns an empty list when there are no LUNs, so the
	 * caller sends an empty batch in that case.
	 */
	private List removeLunMultiCode(VirtualTarget vt,String luns, List lunsList) {
		List arrayList = new ArrayList();
		
		HashMap propertyMap = new HashMap();

    	Property name = new Property("Name", vt.getIqnName());
    	
    	propertyMap.put(name.getName(), name);
    	
		DTO targetDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", propertyMap);
		
        Object[] opArgs = {targetDTO};
        if(lunsList.size()>0){
        	Object[] opArgs2 = {targetDTO,luns,lunsList};
            arrayList.add(new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, opArgs2));   	
        }
           
        return arrayList;
	}
	
	/**
	 * Wraps every CHAP DTO in one association request instead of one request per record.
	 */
	private List createMultiOpcodeForCHAP(DTO targetDTO, String chaps, List chapList ) {
		List arrayList = new ArrayList();
        Object[] opArgs = {targetDTO,chaps,chapList};
        arrayList.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, opArgs));
        
        return arrayList;
	}
	
	private List deleteMultiOpcodeForCHAP(DTO targetDTO, String chaps, List chapList ) {
		List arrayList = new ArrayList();
        Object[] opArgs = {targetDTO,chaps,chapList};
        arrayList.add(new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, opArgs));
        
        return arrayList;
	}
	
	/**
	 * Builds one auth DTO per CHAP record, in list order; an empty list yields an empty result.
	 */
	private List getVTCHAPRequestlist(List chapList) {
		List arrayList = new ArrayList();
		
		if (chapList.size() > 0) {
			DTO chapDTO = null;
			for (Iterator i = chapList.iterator(); i.hasNext();) {
				
				CHAPRecord chap = (CHAPRecord) i.next();
				
				HashMap propertyMap = getCHAPPropertyMap(chap);
				
				chapDTO = new DtoImpl("Obroren_ISCSIAuth", propertyMap);
					
				arrayList.add(chapDTO);
				
			}
		}
		
		return arrayList;

	}
	
	private HashMap getCHAPPropertyMap(CHAPRecord chap) {
		
		HashMap propertyMap = new HashMap();
    	
		// A record with no user name still produces a DTO, but one with no properties.
		if(chap.getUserName() == null){
			return propertyMap;
		}
		Property userName = new Property("UserName", chap.getUserName());	
		propertyMap.put(userName.getName(), userName);	

		return propertyMap;
	}
	
	/**
	 * Builds one LUN map DTO per map value; the order follows the HashMap's iteration order, not
	 * insertion order.
	 */
	private List getLunRequestsList(HashMap luns) {
		List arrayList = new ArrayList();
        
		if (luns.size() > 0) {
			DTO lunDTO = null;
			for (Iterator i = luns.values().iterator(); i.hasNext();) {
				
				Lun lun = (Lun) i.next();
				
				HashMap propertyMap = getLunPropertyMap(lun);
				
				lunDTO = new DtoImpl("Obroren_ISCSILunMap", propertyMap);
					
				arrayList.add(lunDTO);
				
			}
		}
		
		return arrayList;

	}
	
	
	/**
	 * A value of -1 marks a LUN field as unset and leaves it out; e.g. WWN set, back-end range 0
	 * to 7, front range unset and type 1 gives FcPortWWN, BackEndLunRangeStart "0",
	 * BackEndLunRangeEnd "7" and Type "1". A null WWN yields an empty map.
	 */
	private HashMap getLunPropertyMap(Lun lun) {
		
		HashMap propertyMap = new HashMap();
    	
		if(lun.getFcPortWWN() == null){
			return propertyMap;
		}
		Property fcPortWWN = new Property("FcPortWWN", lun.getFcPortWWN());	
		propertyMap.put(fcPortWWN.getName(), fcPortWWN);	
		
		if(lun.getFcRangeEnd() != -1){
			Property fcRangeEnd = new Property("BackEndLunRangeEnd", String.valueOf(lun.getFcRangeEnd()));	
			propertyMap.put(fcRangeEnd.getName(), fcRangeEnd);	
		}
		
		if(lun.getFcRangeStart() != -1){
			Property fcRangeStart = new Property("BackEndLunRangeStart", String.valueOf(lun.getFcRangeStart()));	
			propertyMap.put(fcRangeStart.getName(), fcRangeStart);	
		}
		
		if(lun.getVtRangeStart() != -1){
			Property vtRangeStart = new Property("FrontLunRangeStart", String.valueOf(lun.getVtRangeStart()));	
			propertyMap.put(vtRangeStart.getName(), vtRangeStart);	
		}
		
		if(lun.getVtRangeEnd() != -1){
			Property vtRangeEnd = new Property("FrontLunRangeEnd", String.valueOf(lun.getVtRangeEnd()));	
			propertyMap.put(vtRangeEnd.getName(), vtRangeEnd);	
		}
		if(lun.getType() !=  -1){
			Property type = new Property("Type", String.valueOf(lun.getType())); 
			propertyMap.put(type.getName(), type);	
		}

		return propertyMap;
	}
	
	/**
	 * Expects the DTO to carry Name, OperState, ConfigStatus and AuthMode properties.
	 */
	private VirtualTarget createVT(DTO dto) {
		
		VirtualTargetImpl vt = new VirtualTargetImpl(dto.getProperty("Name").getStringValue());
		vt.setState(dto.getProperty("OperState").getStringValue());
		vt.setConfigState(dto.getProperty("ConfigStatus").getStringValue());
		
		vt.setAuthMode(dto.getProperty("AuthMode").getStringValue());
		
		return vt;
	}
	
	/**
	 * Creates the DAO on first use and returns the same instance afterward for this object.
	 */
	private DAO getDao() {
		
		if(this.dao == null){
			this.dao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, this.responseFilter);
		}
		
		return this.dao;
	}
	/**
	 * Mirrors getLunRequestsList but builds the DTOs from the removal property map.
	 */
	private List getLunRemovalRequestsList(HashMap luns) {
		List arrayList = new ArrayList();
        
		if (luns.size() > 0) {
			DTO lunDTO = null;
			for (Iterator i = luns.values().iterator(); i.hasNext();) {
				
				Lun lun = (Lun) i.next();
				
				HashMap propertyMap = getLunRemovalPropertyMap(lun);
				
				lunDTO = new DtoImpl("Obroren_ISCSILunMap", propertyMap);
					
				arrayList.add(lunDTO);
				
			}
		}
		
		return arrayList;

	}
	
	/**
	 * Same as getLunPropertyMap except that the back-end range is left out, so a mapping to remove
	 * is identified by WWN, front range and type only.
	 */
	private HashMap getLunRemovalPropertyMap(Lun lun) {
		
		HashMap propertyMap = new HashMap();
    	
		if(lun.getFcPortWWN() == null){
			return propertyMap;
		}
		Property fcPortWWN = new Property("FcPortWWN", lun.getFcPortWWN());	
		propertyMap.put(fcPortWWN.getName(), fcPortWWN);	
		
		
		if(lun.getVtRangeStart() != -1){
			Property vtRangeStart = new Property("FrontLunRangeStart", String.valueOf(lun.getVtRangeStart()));	
			propertyMap.put(vtRangeStart.getName(), vtRangeStart);	
		}
		
		if(lun.getVtRangeEnd() != -1){
			Property vtRangeEnd = new Property("FrontLunRangeEnd", String.valueOf(lun.getVtRangeEnd()));	
			propertyMap.put(vtRangeEnd.getName(), vtRangeEnd);	
		}
		if(lun.getType() !=  -1){
			Property type = new Property("Type", String.valueOf(lun.getType())); 
			propertyMap.put(type.getName(), type);	
		}

		return propertyMap;
	}



}
