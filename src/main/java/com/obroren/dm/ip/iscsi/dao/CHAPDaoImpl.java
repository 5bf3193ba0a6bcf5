package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoMultiException;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionController;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles the data persistence related operations of
 * the CHAP configuration.
 */
public class CHAPDaoImpl implements CHAPDao
    {

    /**
     * The constructor.
     *
     * @param sessionContext Session information.
     * @param ds            Data source.
     * @param handler       Transaction handler.
     */
    public CHAPDaoImpl(SessionContext sessionContext,
	    DataSource ds, TransactionInProgressHandlerI handler, ResponseFilter responseFilter)
	{
	this.sessionContext = sessionContext;
	this.ds             = ds;
	this.responseFilter= responseFilter;
	this.handler        = handler;
	try
	    {
	    // If getInstance throws, the error is only printed and iscsiConfig stays null, so the next
	    // line then throws a NullPointerException.
	    iscsiConfig = ISCSIConfig.getInstance();
	    }
	catch (Exception e){
		e.printStackTrace();
		
		}
	iscsiConfig.setTransactionInProgressHandler(handler);
	    
	}
    /**
     * The constructor.
     *
     * @param sessionContext Session information.
     * @param ds            Data source.
     */
     public CHAPDaoImpl(SessionContext sessionContext,
		DataSource ds)
	{
	// Passes a null handler and a null response filter, so the shared config gets a null
	// in-progress handler and each DAO is built with no filter.
	this(sessionContext, ds, null, null);
	}

    //Simple operation implementations
    public Collection getAllCHAPRecords()
	{
	Collection records = new ArrayList();
	// Any failure is only printed, so the caller gets the records built so far, or an empty list,
	// and cannot tell this from no records.
	try
	    {
	    DAO dao	        = DaoFactory.getInstance()
				.getDao(
					sessionContext,
					ds,
					responseFilter
				);
	    
	    logger.info("CAL Request for CHAP");
	    Collection dtos = dao.getAllInstances(OBROREN_ISCSI_AUTH);
	    logger.info("CAL Request for CHAP");
	    Iterator i      = dtos.iterator();
	    logger.info("Building All CHAP record objects");
	    while(i.hasNext())
		{
		//Note: This is odd but is a simple conversion
		//of DTO to Domain Object. Normally this code
		//would reside in a Factory class that converts
		//from the DTO to the VO/DO.
		records.add(CHAPFactory.createCHAPRecord((DTO)i.next()));
		}
	    logger.info("Building All CHAP record objects");
	    }
	catch (Exception e)
	    {
		e.printStackTrace();
	    }
	return records;
	}

    public CHAPRecord getCHAPRecord(String userName)
	{
	CHAPRecord record = null;
	try
	    {
	    // Any failure, or a record the factory cannot build, is printed and null is returned.
	    DAO dao	        = DaoFactory.getInstance()
				.getDao(
					sessionContext,
					ds,
					responseFilter
				);
	    Map fields      = new HashMap(1);
	    // Only the key is set; the lookup matches on UserName alone.
	    fields.put("UserName", userName);
	    DTO dto         =
		new DtoImpl(OBROREN_ISCSI_AUTH, fields);
	    //Note: This is odd but is a simple conversion
	    //of DTO to Domain Object. Normally this code
	    //would reside in a Factory class that converts
	    //from the DTO to the VO/DO.
	    record = CHAPFactory.createCHAPRecord(dao.getObject(dto));
	    }
	catch (Exception e)
	    {
		e.printStackTrace();
	    }
	return record;
	}

    //Core CUD operations along with list methods
    public void createDomainObject(
	    DomainObjectI domainObject)
	throws DaoException
	{
	// getPropertyMap lower-cases the user name, so a record created as "Alice" is stored as
	// "alice".
	Map fields  = getPropertyMap((CHAPRecord)domainObject);
	DtoImpl dto = new DtoImpl(OBROREN_ISCSI_AUTH, fields);
	TransactionController tc = TransactionController
	    .getTransactionController(
		TransactionType.ISCSI_TXN
	);
		
	try
	    {
		DAO dao     = DaoFactory.getInstance()
		    .getDao(sessionContext,ds, responseFilter);
		DaoRequest request = new DaoRequest(OpCode.CREATE_INSTANCE, new Object[] {dto});
		ArrayList dmRequests = new ArrayList();
		dmRequests.add(request);
		// start transaction, if not already started
		iscsiConfig.startTransactionIfRequired();
		dao.sendTransactionRequests(iscsiConfig.getTrnsactionID(), dmRequests);
		// There is a change in CHAP config () ; set the Dirty flag
		iscsiConfig.setChapDirty(true);				

		 //Update the transferred list.
		CHAPUpdater chapUpdater = new CHAPUpdater();
		// The cache refresh runs only after a send that did not throw; on failure the cache keeps
		// its earlier contents.
		chapUpdater.updateCache();
	    }
	catch (Exception e)
	    {
	    throw new DaoException(e);
	    }
	}

    public void updateDomainObject(
	    DomainObjectI domainObject)
	throws DaoException
	{
	Map filtered        = new HashMap();
	CHAPRecord record   = (CHAPRecord)domainObject;
	// Only the Secret is sent, so the record must hold a modified Secret, or p is null and this
	// throws before any request is sent.
	Map allFields       = record.getModifiedProperties();
	//Note: Modify for any other properties.
	Property p = (Property)allFields.get("Secret");
	//Override the encoding for properties
	p.setEncoding("Base64 Encoding");
	filtered.put(p.getName(), p);
	//Note: Key property needs to be specified as well.
	p = new Property("UserName", record.getUserName());
	filtered.put(p.getName(), p);
	DtoImpl dto         = new DtoImpl(
		OBROREN_ISCSI_AUTH, filtered);
	
	 try
	    {
		DAO dao     = DaoFactory.getInstance()
		    .getDao(sessionContext,ds, responseFilter);
		DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, new Object[] {dto});
		ArrayList dmRequests = new ArrayList();
		dmRequests.add(request);
		// start transaction, if not already started
		iscsiConfig.startTransactionIfRequired();
		dao.sendTransactionRequests(iscsiConfig.getTrnsactionID(), dmRequests);
		// There is a change in CHAP config () ; set the Dirty flag
		iscsiConfig.setChapDirty(true);				
		 //Update the transferred list.
		CHAPUpdater chapUpdater = new CHAPUpdater();
		chapUpdater.updateCache();
	    }
	catch (Exception e)
	    {
	    throw new DaoException(e);
	    }
	}

    public void removeDomainObject(
	    DomainObjectI domainObject)
	throws DaoException
	{
	// Removal needs only the key, so the secret is not sent.
	Map fields  = getKeyPropertyMap((CHAPRecord)domainObject);
	DtoImpl dto = new DtoImpl(OBROREN_ISCSI_AUTH, fields);
         // Prepare the request
	try
		{
		DAO dao     = DaoFactory.getInstance()
			.getDao(sessionContext,ds, responseFilter);
		DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {dto});
		ArrayList dmRequests = new ArrayList();
		dmRequests.add(request);
		 // start transaction, if not already started
		iscsiConfig.startTransactionIfRequired();
		dao.sendTransactionRequests(iscsiConfig.getTrnsactionID(), dmRequests);
		// There is a change in CHAP config () ; set the Dirty flag
		iscsiConfig.setChapDirty(true);
		 //Update the transferred list.
		CHAPUpdater chapUpdater = new CHAPUpdater();
		chapUpdater.updateCache();
	    }
	catch (Exception e)
	    {
	    throw new DaoException(e);
	    }
	}

    public void removeDomainObjects(
	    ArrayList domainObjects)
	throws DaoException
	{
	// An empty list still sends an empty request batch, marks CHAP dirty and refreshes the cache.
	ArrayList dtos = new ArrayList(domainObjects.size());
	Iterator i     = domainObjects.iterator();
	while(i.hasNext())
	    {
	    Map fields = getKeyPropertyMap((CHAPRecord)i.next());
	    dtos.add(new DtoImpl(OBROREN_ISCSI_AUTH, fields));
	    }
       // Prepare the request
	ArrayList requests = new ArrayList();
	for (int j = 0; j < dtos.size(); j++) 
	{
		DtoImpl dto = (DtoImpl) dtos.get(j);
		Object[] dtoArray = {dto};
		// One delete per record, all sent in a single call inside the same transaction.
		requests.add(new DaoRequest(OpCode.DELETE_INSTANCE, dtoArray));

	}
	try
	    {
	    DAO dao     = DaoFactory.getInstance()
		.getDao(sessionContext,ds, responseFilter);
	    iscsiConfig.startTransactionIfRequired();
	    dao.sendTransactionRequests(iscsiConfig.getTrnsactionID(), requests);	    
	    // There is a change in CHAP config () ; set the Dirty flag
	    iscsiConfig.setChapDirty(true);
	    //Update the transferred list.
	    CHAPUpdater chapUpdater = new CHAPUpdater();
	    chapUpdater.updateCache();
	    }
	catch (Exception e)
	    {
	    throw new DaoException(e);
	    }
	}

    public void createDomainObjects(
		ArrayList domainObjects)
	throws DaoException, DaoMultiException
	    {
	    // Set when any failure message starts with "Warning", meaning some records may still have
	    // been created.
	    boolean warning = false; 
	    // Built before the try so that the finally block can still use it after a failure.
	    CHAPUpdater chapUpdater = new CHAPUpdater(); 
	    ArrayList requests  = new ArrayList();
	    DtoImpl dto         = null;
	    Map fields          = null;
	    Iterator i          = domainObjects.iterator();
	    while(i.hasNext())
		{
		fields = getPropertyMap((CHAPRecord)i.next());
		dto    = new DtoImpl(OBROREN_ISCSI_AUTH, fields);
		// prepare the request
		Object[] dtoArray = {dto};
		requests.add(new DaoRequest(OpCode.CREATE_INSTANCE, dtoArray));
		}
	    try
		{
		DAO dao     = DaoFactory.getInstance()
		    .getDao(sessionContext,ds, responseFilter);
		// start transaction if not already started
		iscsiConfig.startTransactionIfRequired();
		dao.sendTransactionRequests(iscsiConfig.getTrnsactionID(), requests);

		// There is a change in CHAP config () ; set the Dirty flag
		iscsiConfig.setChapDirty(true);		
		chapUpdater.updateCache();
	    }
	catch(DaoMultiException e)
		{
			List addExceptions = e.getExceptions();
			// The failures are rethrown unchanged; the loop only checks them for warnings.
			if (addExceptions.size() != 0) {

				Iterator addIter = addExceptions.iterator();
				String msg = "";
				Throwable throwable = null;
				while (addIter.hasNext()) {
					OperationException oe = (OperationException) addIter
							.next();
					msg = oe.getMessage();
					// Only the prefix is checked, so "Warning" must begin the message and the test
					// is case-sensitive.
					if (msg.startsWith("Warning")) {
						warning = true;
					}
				}
				throw new DaoMultiException(addExceptions);
			} else {
				throw new DaoMultiException();
			}
		}
	
	catch (Exception e)
	    {
		// Warning check for a failure that comes as a single exception; a null message counts as
		// no warning.
		if ( e.getMessage()!= null && e.getMessage().startsWith("Warning"))
			warning = true; 

		throw new DaoException(e);
	    } finally {
			
			/* On a warning, refresh the cache anyway since some
			 * records may have been created.
			 */			
			if (warning) {

				// The refresh runs after the exception has been built but before it reaches the
				// caller; a refresh failure here is dropped so it cannot replace that exception.
				try {
					chapUpdater.updateCache();

				} catch (Exception e1) {
					;
				}
			}
		}
	}
    
    /**
     * For internal use only - Implementation
     *
     * Gets a limited-length map of property name/values representing
     * the key for the DTO to be used in reading, updating and
     * removing a CHAP record from the system.
     *
     * @param record The record.
     *
     * @return The key property values of the record.
     */
    private Map getKeyPropertyMap(CHAPRecord record)
	{
	// Holds only the UserName key, matching what the data source needs for read, update and
	// delete.
	HashMap propertyMap = new HashMap();
	Property property;
	property = new Property("UserName", record.getUserName());
	propertyMap.put(property.getName(), property);
	return propertyMap;
	}

    /**
     * For internal use only - Implementation
     *
     * Gets the property map representing the record.
     *
     * @param record The record.
     *
     * @return The properties of the record.
     */
    private Map getPropertyMap(CHAPRecord record)
	{
	HashMap propertyMap = new HashMap();
	Property property;
	property = new Property("UserName", record.getUserName().toLowerCase());
	propertyMap.put(property.getName(), property);
	// The Secret property starts empty with Base64 encoding, and the secret is added as its value.
	property = new Property("Secret", "", "Base64 Encoding");
	property.addValue(record.getSecret());
	propertyMap.put(property.getName(), property);
	return propertyMap;
	}

	private ISCSIConfig iscsiConfig = null;
    
    private static Logger logger =
		WTLoggerFactory.getLogger(CHAPDaoImpl.class);
	
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    private TransactionInProgressHandlerI handler;
   
    
    }
