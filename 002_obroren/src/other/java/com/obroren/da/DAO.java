/*
 * Declares the data-access contract: creating, reading, updating and deleting DTOs, listing a
 * class's instances or keys, and creating, deleting and listing instances linked to a source DTO
 * through a named association. Most operations come in two forms: a direct one that returns the
 * result or nothing, and a ...Transaction twin that takes a transaction ID and returns a
 * TransactionResponse. A separate group starts, queries, waits for, ends, commits, saves and
 * aborts transactions, keyed by the transaction ID string, while sendRequest and sendRequests
 * carry prebuilt DaoRequest objects. Implementations also hand out the per-class DataFormatter and
 * Parser and the ObrorenTransport they use.
 */
package com.obroren.da;

import java.util.Collection;
import java.util.List;

public interface DAO {

	/**
	 * Interface fields are implicitly public, static and final; this value matches the "DA"
	 * category that OperationException passes to Debug.print.
	 */
	static final String DA_MODULE = "DA";

	static final String TRANSPORT_MODULE = "TRANSPORT_MODULE";

	public DTO getObject(DTO dto) throws DaoException;

	public TransactionResponse getObjectTransaction(String transactionID, DTO dto)
			throws DaoException;
	
	public TransactionResponse setObjectTransaction(String transactionID, DTO dto)
	throws DaoException;

	public void setObject(DTO dto) throws DaoException;
	
	public void createObject(DTO dto) throws DaoException;
	
	public TransactionResponse createObjectTransaction(String transactionID, DTO dto)
	throws DaoException;
	
	/**
	 * Differs from createObject only in returning a DTO.
	 */
	public DTO createObject2(DTO dto) throws DaoException;
	
	public void deleteObject(DTO dto) throws DaoException;
	
	public TransactionResponse deleteObjectTransaction(String transactionID, DTO dto)
	throws DaoException;
	
	/**
	 * Collections and lists are raw types throughout, so the interface fixes no element type and
	 * callers must cast.
	 */
	public Collection getAllInstances(String className) throws DaoException;
	
	public TransactionResponse getAllInstancesTransaction(String transactionID, String className)
	throws DaoException;

	public Collection getAllInstanceKeys(String className) throws DaoException;
	
	public TransactionResponse getAllInstanceKeysTransaction(String transactionID, 
																String className) 
	throws DaoException;
	
	public Collection createAssociatedInstances(DTO source, String association, List targetDTOs)
	throws DaoException;
	
	public TransactionResponse createAssociatedInstancesTransaction(String transactionID, 
																		DTO source, 
																		String association, 
																		List targetDTOs)
	throws DaoException;
	
	public void deleteAssociatedInstances(DTO source, String association, List targetDTOs)
	throws DaoException;
	
	public TransactionResponse deleteAssociatedInstancesTransaction(String transactionID, 
																		DTO source, 
																		String association, 
																		List targetDTOs)
	throws DaoException;
	
	public Collection getAllAssociatedInstances(DTO source, String association)
	throws DaoException;
	
	public TransactionResponse getAllAssociatedInstancesTransaction(String transactionID, 
																		DTO source, 
																		String association)
	throws DaoException;

	public Collection getAllAssociatedInstanceKeys(DTO source, String association)
	throws DaoException;
	
	public TransactionResponse getAllAssociatedInstanceKeysTransaction(String transactionID, DTO source, String association)
	throws DaoException;
	
	/**
	 * Formatter and parser are looked up by class name and throw DataException rather than
	 * DaoException; DataException extends DaoException, so a caller catching DaoException catches
	 * both.
	 */
	public DataFormatter getFormatter(String clas) throws DataException;

	public Parser getParser(String clas) throws DataException;

	public ObrorenTransport getTransport();

	/**
	 * This overload takes a TransactionInProgressHandlerI; the three-argument form below and the
	 * one-argument startTransaction leave it out.
	 */
	public void doTransaction(TransactionType type, List listOfArrayLists,
			TransactionAction inprogressAction,
			TransactionInProgressHandlerI inprogressHandler)
			throws DaoException;

	public void doTransaction(TransactionType type, List listOfArrayLists,
			TransactionAction inprogressAction) throws DaoException;

	public String startTransaction(TransactionType type) throws DaoException;

	public String startTransaction(TransactionType type,
			TransactionInProgressHandlerI inprogressHandler)
			throws DaoException;
	
	public TransactionResponse queryTransaction(String transactionID,
			int timeOutInHundredthOfSecs) throws DaoException;

	public List getTransactionResponseData(String transactionID,
			int timeOutInHundredthOfSecs) throws DaoException;

	public void endTransaction(TransactionType type, String transactionID,
			TransactionAction inprogressAction) throws DaoException;

	public void abortTransaction(TransactionType type, String transactionID)
			throws DaoException;

	public void commitTransaction(TransactionType type, String transactionID)
			throws DaoException;

	public void saveTransaction(TransactionType type, String transactionID)
			throws DaoException;

	public List sendRequest(DaoRequest request) throws DaoException;

	public TransactionResponse sendTransactionRequest(String tranasctionID,
			DaoRequest request) throws DaoException;

	public List sendRequests(List requests) throws DaoException;

	public TransactionResponse sendTransactionRequests(String transactionID,
			List requests) throws DaoException;

	public void waitForTransaction(TransactionType type, String transactionID,
			int timeOutInHundredthSec) throws DaoException;

	public void waitForTransaction(TransactionType type, String transactionID,
			int timeOutInHundredthSec, TransactionAction inprogressAction)
			throws DaoException;
	public List getEnumerateSelectedInstance(DTO dto) throws DaoException;
	
        /**
         * Builds the request text for one DaoRequest and throws DataException, the same checked
         * type as getFormatter and getParser.
         */
        public String formatRequest(boolean async, String transactionID, DaoRequest request) throws DataException;

}
