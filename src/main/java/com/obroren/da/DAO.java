/*
 * Declares the data access contract: get, set, create and delete of single DTOs, class-wide and
 * association enumeration, and transaction control. Most operations have a variant that takes a
 * transaction handle or group string and returns a TransactionResponse. startTransaction returns
 * the handle that the other transaction methods take. getFormatter and getParser give per-class
 * request formatting and response parsing; CALFrameWork uses getFormatter through DaoImpl to build
 * raw requests.
 */
package com.obroren.da;

import java.util.Collection;
import java.util.List;

/**
 * DTO stands for Data Transfer Object
 * 
 * DAO stands for Data Access Object
 */
public interface DAO {
    public final static String DA_MODULE = "DA";
    public final static String TRANSPORT_MODULE = "TRANSPORT_MODULE";
    /**
     * Data operations report failure as the checked DaoException; the formatter, parser and
     * formatRequest methods throw DataException instead.
     */
    public abstract DTO getObject(DTO object) throws DaoException;
    public abstract List<DTO> getListObject(DTO object) throws DaoException;
    public abstract TransactionResponse getObjectTransaction(String transactionHandle, DTO object) throws DaoException;    
    public abstract void setObject(DTO object) throws DaoException;
    public abstract TransactionResponse setObjectTransaction(String transactionHandle, DTO object) throws DaoException;    
    public abstract void createObject(DTO object) throws DaoException;
    public abstract TransactionResponse createObjectTransaction(String transactionHandle, DTO object) throws DaoException;
    /**
     * Unlike createObject, this variant returns a DTO to the caller.
     */
    public abstract DTO createObject2(DTO object) throws DaoException;    
    public abstract void deleteObject(DTO object) throws DaoException;
    public abstract TransactionResponse deleteObjectTransaction(String transactionHandle, DTO object) throws DaoException;

    /**
     * Class-wide queries name the class by string rather than by a DTO, so no instance is needed
     * to list all instances or their keys.
     */
    public abstract Collection getAllInstances(String className) throws DaoException;
    public abstract TransactionResponse getAllInstancesTransaction(String transactionGroup, String className) throws DaoException;
    public abstract Collection getAllInstanceKeys(String className) throws DaoException;
    public abstract TransactionResponse getAllInstanceKeysTransaction(String transactionGroup, String className) throws DaoException;    

    /**
     * Association methods take the owning DTO, the association's name and a list of instances; the
     * get variants return collections rather than lists.
     */
    public abstract Collection createAssociatedInstances(DTO object, String associationName, List instances) throws DaoException;
    public abstract Collection setAssociatedInstances(DTO object, String associationName, List instances) throws DaoException;   
    public abstract TransactionResponse createAssociatedInstancesTransaction(String transactionGroup, DTO object, String associationName, List instances) throws DaoException;
    public abstract void deleteAssociatedInstances(DTO object, String associationName, List instances) throws DaoException;
    public abstract TransactionResponse deleteAssociatedInstancesTransaction(String transactionGroup, DTO object, String associationName, List instances) throws DaoException;

    public abstract Collection getAllAssociatedInstances(DTO object, String associationName) throws DaoException;
    public abstract Collection getAllAssociatedInstancesProperty(DTO object, String associationName, List propkeyArr) throws DaoException;
    public abstract TransactionResponse getAllAssociatedInstancesTransaction(String transactionGroup, DTO object, String associationName) throws DaoException;
    public abstract Collection getAllAssociatedInstanceKeys(DTO object, String associationName) throws DaoException;
    public abstract TransactionResponse getAllAssociatedInstanceKeysTransaction(String transactionGroup, DTO object, String associationName) throws DaoException;    

    /**
     * CALFrameWork passes the class names it reads from its list here, then calls format on the
     * result to get a request string.
     */
    public abstract DataFormatter getFormatter(String cimClassName) throws DataException;
    public abstract Parser getParser(String cimClassName) throws DataException;
    public abstract ObrorenTransport getTransport();
    
    /**
     * One overload takes a TransactionInProgressHandlerI; the other omits it.
     */
    public abstract void doTransaction(TransactionType ttype, List requests, TransactionAction action, TransactionInProgressHandlerI handler) throws DaoException; 
    public abstract void doTransaction(TransactionType ttype, List requests, TransactionAction action) throws DaoException;    
    // returns transaction handle
    public abstract String startTransaction(TransactionType ttype) throws DaoException;
    public abstract String startTransaction(TransactionType ttype, TransactionInProgressHandlerI handler) throws DaoException;
    public abstract TransactionResponse queryTransaction(String thandle, int queryType) throws DaoException;
    public abstract List getTransactionResponseData(String thandle, int queryType) throws DaoException;
    public abstract void endTransaction(TransactionType ttype, String thandle, TransactionAction action) throws DaoException;
    public abstract void abortTransaction(TransactionType ttype, String thandle) throws DaoException;
    public abstract void commitTransaction(TransactionType ttype, String thandle) throws DaoException;
    public abstract void saveTransaction(TransactionType ttype, String thandle) throws DaoException;   
    // transaction independent
    public abstract List sendRequest(DaoRequest dcxml) throws DaoException;
    public abstract TransactionResponse sendTransactionRequest(String transactionHandle, DaoRequest dcxml) throws DaoException;
    public abstract List sendRequests(List daoRequests) throws DaoException;
    public abstract TransactionResponse sendTransactionRequests(String transactionHandle, List daoRequests) throws DaoException;

    public abstract void waitForTransaction(TransactionType type,String transactionHandle, int timeout) throws DaoException;
    public abstract void waitForTransaction(TransactionType type,String transactionHandle, int timeout, TransactionAction action) throws DaoException;
    
    // Get the enumerate selected instance
    public abstract List getEnumerateSelectedInstance( DTO object) throws DaoException;
    
    /**
     * Formats the request from the passed DaoRequest.
     */
    public abstract String formatRequest(boolean includeResponseHeader, String classname, DaoRequest request) throws DataException;
}
