/*
 * Turns DTO-based data-access calls (get, set, create, delete, rename, enumerate and association
 * operations) into formatted request strings. It sends each request through an ObrorenTransport,
 * or reads a canned response file when a fake response is configured, then parses the reply into
 * DTO lists or exceptions. Public operations go through private do*Operation helpers, which pick a
 * format* method to build the request and then either a get*Response method or
 * sendTransactionRequest to send it and unpack the reply. Transactions run as a sequence:
 * startTransaction creates a transaction object, later requests carry its id, and
 * waitForTransaction polls its status every three seconds until it finishes, then may end, commit
 * or abort it. Static fields hold process-wide test and debug switches that every instance shares.
 */
package com.obroren.da;

import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.transport.ClassResponse;
import com.obroren.transport.OperationError;
import com.obroren.transport.OperationResponse;
import com.obroren.transport.Property;
import com.obroren.transport.TransportError;
import com.obroren.transport.TransportResponse;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * This is a common class that provides the basic functionality for both
 * synchronous and asynchronous interface.
 */

public class DaoImpl implements DAO
{

    /**
     * Shared by all instances; request and response tracing goes through this logger, and
     * shouldDebugPrint may raise chosen requests to error level.
     */
    public static Logger         logger            = WTLoggerFactory.getLogger(DaoImpl.class);

    /**
     * Never null after construction; sendNReceive sends every request through it unless the static
     * fake-response switch is on.
     */
    protected ObrorenTransport   transport;
    /**
     * Passed unchanged into every formatter call; the constructor does not check it for null.
     */
    protected SessionContext     sessionContext;
    private static boolean       test              = false;

    // transaction-specific parameters
    //
    private static boolean       testTransaction              = false;
    private static String        fakeTransactionResponseType;

    
    /**
     * When non-null, sendRequest logs at error level any request whose header opcode attribute
     * equals this opcode's string value.
     */
    private static OpCode        debugOpcode                   = null;
    /**
     * When true, sendRequest logs at error level any request whose header carries a txnId
     * attribute.
     */
    private static boolean       debugTransaction              = false;

    /**
     * Kept in step with fakeResponse by setFakeResponse; non-null exactly when fakeResponse is
     * true.
     */
    private static File          fakeResponseFile              = null;

    /**
     * Static, so turning it on makes every DaoImpl instance read its replies from fakeResponseFile
     * instead of the transport.
     */
    private static boolean       fakeResponse                  = false;


    /**
     * Per-instance default for implicit abort in waitForTransaction; endTransaction uses it for
     * every action except ABORT.
     */
    private boolean              abortOnError      = true;

    /**
     * The transport is required because sendNReceive dereferences it; the session context may be
     * null.
     */
    public DaoImpl(SessionContext sessionContext, ObrorenTransport transport)
    {
        if (transport == null)
            throw new NullArgumentException();

        this.transport = transport;
        this.sessionContext = sessionContext;
    }

    /**
     * Goes through getSingleInstanceResponse, so a reply with zero or several instances raises a
     * DataException instead of returning one.
     */
    public DTO getObject(DTO input) throws DaoException
    {
        logger.debug("getting the object for: {0}", new Object[] { input });
        return doInstanceOperation(input, OpCode.GET_INSTANCE);
    }
    
    /**
     * Uses formatList with the DTO's property list rather than its property map, and returns every
     * instance in the first operation response, possibly none.
     */
    public List<DTO> getListObject(DTO input) throws DaoException
    {
        logger.debug("getting the ListObject for: {0}",new Object[] { input });
        return doInstanceListOperation(input, OpCode.GET_INSTANCE);
    }
    
    /**
     * The transactional variants send with synchronous true, so they block in waitForTransaction
     * until the transaction leaves the Progress or Queued state.
     */
    public TransactionResponse getObjectTransaction(String transactionId, DTO input) throws DaoException
    {
        logger.debug("getting the object: {0} with transaction Id: {1}", new Object[] { input, transactionId });
        return doInstanceOperationTransaction(transactionId, input, OpCode.GET_INSTANCE);
    }

    /**
     * The returned DTO is discarded, but the reply must still contain exactly one instance or a
     * DataException is thrown.
     */
    public void setObject(DTO input) throws DaoException
    {
        logger.debug("setting the object: {0}", new Object[] { input });
        doInstanceOperation(input, OpCode.SET_INSTANCE);
    }

    /**
     * Returns the DTOs of the first operation response as they are, without the single-instance
     * check that getObject applies.
     */
    public List getEnumerateSelectedInstance(DTO input) throws DaoException
    {
        logger.debug("getting the enumerate selected instances for :{0}", new Object[] { input });
        return getSingleClassResponse(formatInstanceRequest(true, null, input,
                OpCode.ENUMERATE_SELECTED_INSTANCE_OPCODE));
    }

    /**
     * Blocks until the transaction finishes and returns the transaction response built from the
     * first reply DTO.
     */
    public TransactionResponse setObjectTransaction(String transactionId, DTO input) throws DaoException
    {
        logger.debug("setting the Object: {0} with transaction Id:{1}", new Object[] { input, transactionId });
        return doInstanceOperationTransaction(transactionId, input, OpCode.SET_INSTANCE);
    }

    /**
     * Same request as createObject2; the created instance is checked (exactly one) but not
     * returned.
     */
    public void createObject(DTO input) throws DaoException
    {
        logger.debug("creating the Object: {0}",new Object[] { input });
        doInstanceOperation(input, OpCode.CREATE_INSTANCE);
    }

    public TransactionResponse createObjectTransaction(String transactionId, DTO input) throws DaoException
    {
        logger.debug("creating the Object: {0} with transaction Id:{1}", new Object[] { input, transactionId });
        return doInstanceOperationTransaction(transactionId, input, OpCode.CREATE_INSTANCE);
    }

    /**
     * Returns the created instance as the server echoes it back; startTransaction relies on this
     * to read the new transaction's Id.
     */
    public DTO createObject2(DTO input) throws DaoException
    {
        logger.debug("creating the Object2: {0}", new Object[] { input });
        return doInstanceOperation(input, OpCode.CREATE_INSTANCE);
    }

    /**
     * Like setObject, requires the reply to hold exactly one instance even though nothing is
     * returned.
     */
    public void deleteObject(DTO input) throws DaoException
    {
        logger.debug("deleting the Object: {0}", new Object[] { input });
        doInstanceOperation(input, OpCode.DELETE_INSTANCE);
    }

    public TransactionResponse deleteObjectTransaction(String transactionId, DTO input) throws DaoException
    {
        logger.debug("deleting the Object: {0}with transaction Id:{1}", new Object[] { input, transactionId });
        return doInstanceOperationTransaction(transactionId, input, OpCode.DELETE_INSTANCE);
    }

    /**
     * Mutates the caller's DTO by adding cal_new.* properties before sending, and they stay on it
     * afterwards. For example newnames {Name -> "b"} adds property "cal_new.Name" with value "b".
     */
    public void renameObject(DTO input, final HashMap newnames) throws DaoException
    {
        logger.debug("renaming the Object: {0}", new Object[] { input });
        modifyRenameDto(input, newnames);
        doInstanceOperation(input, OpCode.RENAME_INSTANCE);
    }
    
    /**
     * Same DTO mutation as renameObject; the TransactionResponse from the send is not returned to
     * the caller.
     */
    public void renameObjectTransaction(String transactionId, DTO input, final HashMap newnames) throws DaoException
    {
        logger.debug("renaming the Object: {0} with transaction Id: {1}", new Object[] { input, transactionId });
        modifyRenameDto(input, newnames);
        doInstanceOperationTransaction(transactionId, input, OpCode.RENAME_INSTANCE);
    }

    /**
     * Each key becomes a property named "cal_new." plus the key, with the map value passed through
     * unchanged; adding the same rename twice adds the property twice.
     */
    private void modifyRenameDto(DTO input, final HashMap newnames) {
        for (Object element : newnames.keySet()) {
            Object value = newnames.get(element);
            input.addProperty(new Property("cal_new."+element, value));
        }
    }

    /**
     * The returned collection omits the source instance, because getAssociationResponse drops the
     * first DTO of the reply.
     */
    public Collection createAssociatedInstances(DTO input, String name, List dtos) throws DaoException
    {
        logger.debug("creating the associated instances for {0}: {1}", new Object[] { name, input });
        return doAssociationOperation(input, OpCode.CREATE_ASSOCIATED_INSTANCES, name, dtos);
    }
    

    /**
     * Uses SET_ASSOCIATED_INSTANCES with the same request shape as create; the result likewise
     * omits the source instance.
     */
    public Collection setAssociatedInstances(DTO input, String name, List dtos) throws DaoException
    {
        logger.debug("creating the associated instances for {0}: {1}", new Object[] { name, input });
        return doAssociationOperation(input, OpCode.SET_ASSOCIATED_INSTANCES, name, dtos);
    }

    /**
     * The dtos list is passed to the formatter as the association values; the call waits for the
     * transaction to finish.
     */
    public TransactionResponse createAssociatedInstancesTransaction(String transactionId, DTO input, String name, List dtos)
            throws DaoException
    {
        logger.debug("creating the associated instances for {0}: {1}", new Object[] { name, input });
        return doAssociationOperationTransaction(transactionId, input, OpCode.CREATE_ASSOCIATED_INSTANCES, name, dtos);
    }

    /**
     * formatAssociationRequest rejects a null dtos list for this opcode with a
     * NullArgumentException.
     */
    public void deleteAssociatedInstances(DTO input, String name, List dtos) throws DaoException
    {
        logger.debug("deleting the associatedInstances for {0}:{1}", new Object[] { name, input });
        doAssociationOperation(input, OpCode.DELETE_ASSOCIATED_INSTANCES, name, dtos);
    }

    public TransactionResponse deleteAssociatedInstancesTransaction(String transactionId, DTO input, String name, List dtos)
            throws DaoException
    {
        logger.debug("deleting the associatedInstances for {0}:{1}", new Object[] { name, input });
        return doAssociationOperationTransaction(transactionId, input, OpCode.DELETE_ASSOCIATED_INSTANCES, name, dtos);
    }

    /**
     * Takes a class name rather than a DTO; the request carries an empty property map and returns
     * full instances of that class.
     */
    public Collection getAllInstances(String input) throws DaoException
    {
        logger.debug("getting all instances for: {0}", new Object[] { input });
        return doClassOperation(input, OpCode.ENUMERATE_INSTANCES);
    }

    public TransactionResponse getAllInstancesTransaction(String transactionId, String input) throws DaoException
    {
        logger.debug("getting the all Instances transaction for class:{0} and transaction Id : {1}", new Object[] { input, transactionId });
        return doClassOperationTransaction(transactionId, input, OpCode.ENUMERATE_INSTANCES);
    }

    /**
     * Same class-level request as getAllInstances but with ENUMERATE_INSTANCE_KEYS, so the DTOs
     * carry keys only.
     */
    public Collection getAllInstanceKeys(String input) throws DaoException
    {
        logger.debug("getting the all instance keys for class: {0}",new Object[] { input });
        return doClassOperation(input, OpCode.ENUMERATE_INSTANCE_KEYS);
    }

    public TransactionResponse getAllInstanceKeysTransaction(String transactionId, String input) throws DaoException
    {
        logger.debug("getting the all instance keys for class: {0}", new Object[] { input });
        return doClassOperationTransaction(transactionId, input, OpCode.ENUMERATE_INSTANCE_KEYS);
    }

    /**
     * name is the association to follow and must be non-blank; no values list is sent.
     */
    public Collection getAllAssociatedInstances(DTO input, String name) throws DaoException
    {
        logger.debug("getting the all associations for instance: {0}", new Object[] { input });
        return doAssociationOperation(input, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, name);
    }
  
    /**
     * Uses GET_ASSOCIATED_INSTANCES and passes the attributes list in the formatter's values slot,
     * which otherwise carries instances to create or delete.
     */
    public Collection getAllAssociatedInstancesProperty(DTO input, String name,
            List attributes) throws DaoException
    {
        logger.debug("getting the all associations for instance: {0}", new Object[] { input });
        return doAssociationOperationProperty(input, OpCode.GET_ASSOCIATED_INSTANCES, name, attributes);
    }

    /**
     * Waits for the transaction and returns its response rather than the associated DTOs.
     */
    public TransactionResponse getAllAssociatedInstancesTransaction(String transactionId, DTO input, String name)
            throws DaoException
    {
        logger.debug("gettnig the all associations for instance: {0} with transaction id:{1}", new Object[] { input, transactionId });
        return doAssociationOperationTransaction(transactionId, input, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, name);
    }

    /**
     * Returns associated keys only, again with the source entry removed.
     */
    public Collection getAllAssociatedInstanceKeys(DTO input, String name) throws DaoException
    {
        logger.debug("getting all associated instance keys for instance: {0}", new Object[] { input });
        return doAssociationOperation(input, OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS, name);
    }

    public TransactionResponse getAllAssociatedInstanceKeysTransaction(String transactionId, DTO input, String name)
            throws DaoException
    {
        logger.debug("getting all associated instance keys for instance: {0}", new Object[] { input });
        return doAssociationOperationTransaction(transactionId, input, OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS, name);
    }

    /**
     * Convenience overload for association operations that carry no values list.
     */
    private Collection doAssociationOperation(DTO input, OpCode opCode, String name) throws DaoException
    {
        return doAssociationOperation(input, opCode, name, null);
    }
    
    /**
     * Forwards unchanged to the four-argument doAssociationOperation; the attributes list travels
     * as the values argument.
     */
    private Collection doAssociationOperationProperty(DTO input, OpCode opCode,
            String name, List attributes) throws DaoException
    {
        return doAssociationOperation(input, opCode, name,attributes);
    }

    /**
     * Transactional counterpart with no values list.
     */
    private TransactionResponse doAssociationOperationTransaction(String transactionId, DTO input, OpCode opCode, String name)
            throws DaoException
    {
        return doAssociationOperationTransaction(transactionId, input, opCode, name, null);
    }

    /**
     * All non-transactional association calls end here: build the request, send it, and strip the
     * leading source DTO from the result.
     */
    private Collection doAssociationOperation(DTO input, OpCode opCode, String name, List values) throws DaoException
    {
        return getAssociationResponse(input, name, formatAssociationRequest(true, null, input, opCode, name, values));
    }

    /**
     * Always synchronous, so the caller waits for the transaction to finish before the response is
     * returned.
     */
    private TransactionResponse doAssociationOperationTransaction(String transactionId, DTO input, OpCode opCode, String name, List values)
            throws DaoException
    {
        return sendTransactionRequest(formatAssociationRequest(true, transactionId, input, opCode, name, values), true);
    }

    /**
     * The single-instance path used by get, set, create, create2 and delete.
     */
    private DTO doInstanceOperation(DTO input, OpCode opCode) throws DaoException
    {
        return getSingleInstanceResponse(formatInstanceRequest(true, null, input, opCode));
    }
    
    private List<DTO> doInstanceListOperation(DTO input, OpCode opCode) throws DaoException
    {
        return getMultipleInstanceResponse(formatInstanceRequestList(true, null, input, opCode));
    }

    /**
     * Shared by every instance-level *Transaction method; it blocks until the transaction
     * finishes.
     */
    private TransactionResponse doInstanceOperationTransaction(String transactionId, DTO input, OpCode opCode) throws DaoException
    {
        return sendTransactionRequest(formatInstanceRequest(true, transactionId, input, opCode), true);
    }

    /**
     * Class-level enumeration returns the raw DTO list of the first operation response.
     */
    private Collection doClassOperation(String clazz, OpCode opcode) throws DaoException
    {
        return getSingleClassResponse(formatClassRequest(true, null, clazz, opcode));
    }

    private TransactionResponse doClassOperationTransaction(String transactionId, String clazz, OpCode opCode) throws DaoException
    {
        return sendTransactionRequest(formatClassRequest(true, transactionId, clazz, opCode), true);
    }

    /**
     * The DTO must carry a class name; getFormatter also rejects a class not in
     * DtoClasses.classes. No association name or values are sent.
     */
    private String formatInstanceRequest(boolean isTransactional, String transactionId, DTO input, OpCode opCode)
            throws DataException
    {
        if (input == null || opCode == null)
            throw new NullArgumentException();
        String clazz = input.getClassName();
        if (clazz == null)
            throw new NullArgumentException("DTO class: " + input);

        DataFormatter format = getFormatter(clazz);
        return format.format(this.sessionContext, isTransactional, transactionId, opCode.getStringValue(), clazz, input.getProperties(), null, null);
    }
    
    /**
     * Differs from formatInstanceRequest only in calling formatList with the DTO's property list
     * instead of format with its property map.
     */
    private String formatInstanceRequestList(boolean isTransactional, String transactionId, DTO input, OpCode opCode)
    throws DataException
  {
    if (input == null || opCode == null)
      throw new NullArgumentException();
    String clazz = input.getClassName();
    if (clazz == null)
      throw new NullArgumentException("DTO class: " + input);

    DataFormatter format = getFormatter(clazz);
    return format.formatList(this.sessionContext, isTransactional, transactionId, opCode.getStringValue(), clazz, input.getPropertyList(), null, null);
  }

    /**
     * Applies the same cal_new.* mutation as renameObject, then formats a plain RENAME_INSTANCE
     * request from the modified DTO.
     */
    private String formatRenameRequest(boolean isTransactional, String transactionId, DTO input, final HashMap newnames)
            throws DataException
    {
        if (input == null || newnames == null)
            throw new NullArgumentException();
        String clazz = input.getClassName();
        if (clazz == null)
            throw new NullArgumentException("DTO class: " + input);

        modifyRenameDto(input, newnames);
        return formatInstanceRequest(isTransactional, transactionId, input, OpCode.RENAME_INSTANCE);
    }

    /**
     * Class-level operations have no instance, so an empty property map stands in for the instance
     * properties.
     */
    private String formatClassRequest(boolean isTransactional, String transactionId, String clazz, OpCode opcode)
            throws DataException
    {
        if (clazz == null || opcode == null)
            throw new NullArgumentException();

        return getFormatter(clazz).format(
                this.sessionContext,
                isTransactional,
                transactionId,
                opcode.getStringValue(),
                clazz,
                new HashMap(),
                null,
                null);
    }

    /**
     * A null or whitespace-only association name is rejected before the class name is checked.
     */
    private String formatAssociationRequest(boolean isTransactional, String transactionId, DTO input, OpCode opCode, String name, List values)
            throws DataException
    {
        if (input == null || opCode == null || name == null || name.trim().length() == 0)
            throw new NullArgumentException();

        String clazz = input.getClassName();
        if (clazz == null)
            throw new NullArgumentException("DTO class: " + input);

        // Only delete demands a values list; create, set and enumerate may pass null.
        if (opCode == OpCode.DELETE_ASSOCIATED_INSTANCES && values == null)
            throw new NullArgumentException("Associated instances cannot be null for delete associated instances.");

        return getFormatter(clazz).format(this.sessionContext, isTransactional, transactionId, opCode.getStringValue(), clazz, input.getProperties(), name, values);

    }

    /**
     * Builds only the opening request header and passes the fixed string "1" as its last argument;
     * formatRequests pairs it with formatRequestEnd.
     */
    protected String formatRequestHeader(String transactionId, String className, OpCode opCode) throws DataException
    {
        return getFormatter(className).formatRequestHeader(this.sessionContext, transactionId, opCode.getStringValue(), "1");
    }

    protected String formatRequestEnd(String className) throws DataException
    {
        return getFormatter(className).formatRequestEnd();
    }

    /**
     * Public entry point that unpacks a DaoRequest into its opcode and argument array.
     */
    public String formatRequest(boolean isTransactional, String transactionId, DaoRequest req) throws DataException
    {
        return formatRequest(isTransactional, transactionId, req.getOpcode(), req.getArgs());
    }

    /**
     * args[0] is a class name String for class opcodes and a DTO for all others; later slots
     * depend on the opcode, as the switch below checks.
     */
    private String formatRequest(boolean isTransactional, String transactionId, OpCode opcode, Object[] args) throws DataException
    {
        StringBuffer request = new StringBuffer();
        DTO oid = null;
        String clazz = null;

        if (opcode == null)
            throw new NullArgumentException("opcode");
        if (args.length < 1)
            throw new IllegalArgumentException("formatRequest needs at least 1 argument with opcode : " + ArrayUtil.toString(args));

        // A multi-opcode request only yields the header, under the fixed class "Obroren_Account";
        // the inner requests are appended separately by formatRequests.
        if (opcode == OpCode.MULTI_OPCODE)
        {
            if (isTransactional == false)
                throw new IllegalArgumentException("For multi-opcode request, request tag needs to be included");
            return formatRequestHeader(transactionId, "Obroren_Account", opcode);
        }

        // Wrong argument types are not caught here: a DTO passed for a class opcode, or the
        // reverse, fails with a ClassCastException.
        if (opcode.isClassOpcode())
        {
            clazz = (String) args[0];
            if (clazz == null)
                throw new NullArgumentException("class is null for request: " + opcode);
        }
        else
        {
            oid = (DTO) args[0];
            if (oid == null)
                throw new NullArgumentException("dto is null for request: " + opcode);
        }

        // An opcode with no case below leaves the buffer empty, so the method returns an empty
        // string for it.
        switch (opcode.getIntValue())
        {
            case OpCode.CREATE_INSTANCE_VALUE :
            case OpCode.GET_INSTANCE_VALUE :
            case OpCode.SET_INSTANCE_VALUE :
            case OpCode.DELETE_INSTANCE_VALUE :
                request.append(formatInstanceRequest(isTransactional, transactionId, oid, opcode));
                break;
            // Rename needs args[1] as a HashMap of new names; that map is applied to the DTO in
            // args[0].
            case OpCode.RENAME_INSTANCE_VALUE :
                if (args.length < 2)
                    throw new IllegalArgumentException("formatRequest for rename needs at least 2 arguments with opcode: " + ArrayUtil.toString(args));
                if (args[1] == null)
                    throw new NullArgumentException("Null rename properties receieved.");
                request.append(formatRenameRequest(isTransactional, transactionId, oid, (HashMap) args[1]));
                break;
            case OpCode.ENUMERATE_INSTANCE_KEYS_VALUE :
            case OpCode.ENUMERATE_INSTANCES_VALUE :
                request.append(formatClassRequest(isTransactional, transactionId, clazz, opcode));
                break;
            // args[1] is the association name; no values list is sent for key enumeration.
            case OpCode.ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE :
                if (args.length < 2)
                    throw new IllegalArgumentException("formatRequest for enumerate associations needs at least 2 arguments with opcode: "
                            + ArrayUtil.toString(args));
                if (args[1] == null)
                    throw new NullArgumentException("Null class  received for enumerate association.");
                request.append(formatAssociationRequest(isTransactional, transactionId, oid, opcode, (String) args[1], null));
                break;
            // These three opcodes need three slots, where args[1] is the association name and
            // args[2] the values list, which may be null except for delete.
            case OpCode.ENUMERATE_ASSOCIATED_INSTANCES_VALUE :
            case OpCode.CREATE_ASSOCIATED_INSTANCES_VALUE :
            case OpCode.DELETE_ASSOCIATED_INSTANCES_VALUE :
                if (args.length < 3)
                    throw new IllegalArgumentException("formatRequest for create/delete associations needs at least 3 arguments with opcode: "
                            + ArrayUtil.toString(args));
                if (args[1] == null || (opcode.getIntValue() == OpCode.DELETE_ASSOCIATED_INSTANCES_VALUE && args[2] == null))
                    throw new NullArgumentException("Null class  or instances received for create/delete associations.");

                request.append(formatAssociationRequest(isTransactional, transactionId, oid, opcode, (String) args[1], (List) args[2]));
                break;
        }
        return request.toString();
    }

    /**
     * An empty list fails at reqs.get(0). Only the first request's class is checked for null, and
     * it picks the formatter for the shared header and end.
     */
    public String formatRequests(String transactionId, List reqs) throws DataException
    {
        StringBuffer request = new StringBuffer();
        DaoRequest firstRequest = (DaoRequest) reqs.get(0);
        String clazz = firstRequest.getOpClass();
        if (clazz == null)
            throw new IllegalArgumentException("Null class in " + firstRequest);

        // even single-opcode request needs to be included in the request tag
        //
        if (reqs.size() == 1)
        {
            // A single request is formatted alone with isTransactional true, so no multi-opcode
            // header is added.
            request.append(formatRequest(true, transactionId, firstRequest.getOpcode(), firstRequest.getArgs()));
            return request.toString();
        }

        request.append(formatRequestHeader(transactionId, clazz, OpCode.MULTI_OPCODE));
        Iterator it = reqs.iterator();
        while (it.hasNext())
        {
            DaoRequest req = (DaoRequest) it.next();
            // Each inner request is formatted with isTransactional false so that only the shared
            // header above and the end below enclose them; each still picks its own formatter from
            // its own class.
            request.append(formatRequest(false, req.getOpClass(), req.getOpcode(), req.getArgs()));
        }
        request.append(formatRequestEnd(clazz));

        return request.toString();
    }

    /**
     * getDtosFromResponse lists each class response before its associations, so a reply with the
     * source and 3 associated instances yields 4 DTOs, and this method returns the last 3.
     */
    private List getAssociationResponse(DTO input, String name, String request) throws DaoException
    {
        if (input == null || input.getClassName() == null || request == null)
            throw new NullArgumentException();

        List dtos = getSingleClassResponse(request);
        logger.debug("Dtos= {0}", new Object[] { dtos });

        // drop the first entry, which is the source instance itself
        //
        dtos.remove(0);

        return dtos;
    }

    /**
     * Only the first DaoResponse is read; DTOs from any later operation responses in the same
     * reply are ignored.
     */
    private List getSingleClassResponse(String request) throws DaoException
    {
        List responses = sendRequest(request);
        if (responses == null)
            return new ArrayList();

        return ((DaoResponse) responses.get(0)).getDtos();
    }

    /**
     * A size other than 1 is an error even for set and delete, which ignore the result; a non-DTO
     * element is wrapped as a DataException.
     */
    private DTO getSingleInstanceResponse(String request) throws DaoException
    {
        Collection dtos = null;
        DTO rdto = null;
        dtos = getSingleClassResponse(request);
        try {
            if (dtos.size() != 1)
                throw new DataException("Expecting only one instance: " + dtos);
            rdto = (DTO) dtos.iterator().next();
        } catch (ClassCastException e) {
            throw new DataException(e);
        }
        return rdto;
    }
    
    /**
     * Copies the first operation response's elements into a typed list, turning a non-DTO element
     * into a DataException.
     */
    private List<DTO> getMultipleInstanceResponse(String request) throws DaoException
    {
        List<DTO> dtoArrayList = new ArrayList<DTO>();
        Collection dtos = null;
        dtos = getSingleClassResponse(request);
        try {
            for (Iterator iter = dtos.iterator(); iter.hasNext();)
            {
                 DTO dto = (DTO)iter.next();
                 dtoArrayList.add(dto);
              }
        } catch (ClassCastException e) {
            throw new DataException(e);
        }
        return dtoArrayList;
    }

    /**
     * Produces one DaoResponse per OperationResponse, in reply order, keeping each opcode; a null
     * reply or null operation list gives an empty list.
     */
    protected List getDaoResponses(TransportResponse transportResponse) throws DaoException
    {
        ArrayList daoresponses = new ArrayList();

        if (transportResponse == null || transportResponse.getOperationResponses() == null)
            return daoresponses;

        List responses = transportResponse.getOperationResponses();
        Iterator it = responses.iterator();
        while (it.hasNext())
        {
            OperationResponse response = (OperationResponse) it.next();
            DaoResponse saoresponse;
            List dtos = getDtosFromResponse(response);
            saoresponse = new DaoResponse(response.getOpcode(), dtos);
            daoresponses.add(saoresponse);
        }
        return daoresponses;
    }

    /**
     * Flattens the successful class responses of one operation: each class response's DTO is
     * followed by the DTOs of its successful associations. For example, two class responses with 2
     * and 0 associations give 4 DTOs.
     */
    protected List getDtosFromResponse(OperationResponse response) throws DaoException
    {
        ArrayList dtos = new ArrayList();

        List pcs = response.getOkClassResponses();
        if (pcs == null)
            return dtos;
        Iterator it = pcs.iterator();
        while (it.hasNext())
        {
            ClassResponse pc = (ClassResponse) it.next();
            Property warning = null;
            // A warning is turned into an exception only to read its operation errors, which ride
            // along on the DTO as a property named "Warning".
            if (pc.hasWarning())
            {
                DaoException warningException = getException(pc);
                // getException returns null only when the class response has no operation error,
                // no property errors and no error associations, which contradicts the warning
                // flag.
                if (warningException == null)
                    throw new IllegalStateException("Error expected but not found");
                // Warnings that come out as a PropertyException or DaoMultiException are not
                // attached to the DTO.
                if (warningException instanceof OperationException)
                    warning = new Property("Warning", ((OperationException) warningException).getOperationErrors());
            }
            Map properties = pc.getProperties();
            // The warning property is stored under the class name as key in the map taken from the
            // class response, which then backs the new DtoImpl.
            if (warning != null)
                properties.put(pc.getClassName(), warning);
            dtos.add(new DtoImpl(pc.getClassName(), properties));
            // Associations are added after their parent, in order, at the same level, so callers
            // rely on position rather than nesting.
            List apcs = pc.getOKAssociationResponses();
            if (apcs == null || apcs.size() == 0)
                continue;
            Iterator it1 = apcs.iterator();
            while (it1.hasNext())
            {
                ClassResponse apc = (ClassResponse) it1.next();
                dtos.add(new DtoImpl(apc.getClassName(), apc.getProperties()));
            }
        }
        return dtos;
    }

    /**
     * Uses only the first parsed element. A reply flagged with an error never returns, because
     * throwException always throws. I/O failures become TransportException and malformed XML
     * becomes DataException.
     */
    protected TransportResponse parseResponse(Parser parser, String response) throws DaoException
    {
        try {
            List responses = parser.parse(response);
            TransportResponse result = (TransportResponse) responses.get(0);
            logger.debug("response from transport:\n {0}", new Object[] { result });

            if (result.hasError())
                throwException(result);

            return result;
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (SAXException e) {
            throw new DataException(e);
        }
    }

    /**
     * Reads line by line and appends "\n" after every line, so the result ends with a newline even
     * if the source did not; an empty reader yields an empty string.
     */
    private static String getContent(Reader sr) throws TransportException
    {
        BufferedReader r = new BufferedReader(sr);
        StringBuffer content;
        try {
            content = new StringBuffer("");
            String line;
            while ((line = r.readLine()) != null)
            {
                content.append(line).append("\n");
            }
        } catch (IOException e) {
            throw new TransportException(e);
        }
        return content.toString();
    }

    /**
     * A top-level error wins and is thrown at once. Otherwise each operation response with an
     * error adds its exception, and an error flag with no operation responses is an
     * IllegalStateException.
     */
    private void throwException(TransportResponse responses) throws DaoException
    {
        TransportError topLevelError = responses.getTopLevelError();
        if (topLevelError != null)
        {
            throw new DataException(topLevelError);
        }
        DaoException exception = null;
        List opResponses = responses.getOperationResponses();
        if (opResponses == null || opResponses.size() == 0)
        {
            throw new IllegalStateException("Error indication found but no errors");
        }
        Iterator it = opResponses.iterator();
        while (it.hasNext())
        {
            OperationResponse response = (OperationResponse) it.next();
            if (response.hasError() == false)
                continue;
            DaoException e = getException(response);
            // The first failing operation's exception is kept as it is, so a single failure
            // surfaces as its own specific type.
            if (exception == null)
            {
                exception = e;
                continue;
            }
            // From the second failure on, the exceptions are merged into one DaoMultiException.
            // For example, if operations 1 and 3 of 3 fail, their two exceptions are combined.
            DaoMultiException mexception = null;
            if (exception instanceof DaoMultiException)
            {
                mexception = (DaoMultiException) exception;
            }
            else
            {
                mexception = new DaoMultiException();
                mexception.addException(exception);
            }
            mexception.addException(e);

            exception = mexception;
        }
        if (exception == null)
            throw new IllegalStateException("Error expected but not found");
        throw exception;
    }

    /**
     * An operation flagged with an error must have error class responses; an empty list is an
     * IllegalStateException.
     */
    private DaoException getException(OperationResponse response)
    {
        List crs = response.getErrorClassResponses();
        if (crs == null || crs.size() == 0)
            throw new IllegalStateException("Error expected but not found");
        return getException(crs);
    }

    /**
     * Returns one exception, a DaoMultiException for several class responses, or null for an empty
     * list.
     */
    private DaoException getException(List classClassResponse)
    {
        Iterator classes = classClassResponse.iterator();
        ArrayList mexcept = new ArrayList();
        while (classes.hasNext())
        {
            ClassResponse pc = (ClassResponse) classes.next();
            mexcept.add(getException(pc));
        }

        if (mexcept.size() == 1)
            return  (DaoException) mexcept.get(0);
        
        else if (mexcept.size() > 0)
            return new DaoMultiException(mexcept);

        return null;
    }

    /**
     * Collects up to three exceptions from one class response (operation error, property errors,
     * and errors nested in associations) and merges them the same way as the list overload.
     */
    public DaoException getException(ClassResponse pc)
    {
        OperationException oex;
        ArrayList mexcept = new ArrayList();
        if (pc.hasOperationError())
        {

            oex = new OperationException();
            OperationError operationError = pc.getOperationError();
            // Two return codes get specialised exceptions built from properties of the class
            // response, while any other code keeps the plain OperationException.
            switch(operationError.getReturnCode())
            {
            // transaction already in progress
            case -9999:
                Map properties = pc.getProperties();
                // These casts assume the in-progress reply carries Id, owned, abortable and type
                // properties; a missing one raises a NullPointerException here.
                String id =  ((Property)properties.get("Id")).getStringValue();
                boolean isOwned = ((Property)properties.get("owned")).getBooleanValue();
                boolean isAbortable = ((Property)properties.get("abortable")).getBooleanValue();
                TransactionType type = TransactionType.getTransactionType(((Property)properties.get("type")).getStringValue());
                oex = new TransactionInProgressException(pc.getClassName(), operationError, type, id, isOwned, isAbortable);
                break;

            // stale transaction
            case -9998:
                Map opProps = pc.getProperties();
                String opId =  ((Property)opProps.get("Id")).getStringValue();
                oex = new StaleTransactionException(opId);
                break;

            default:
            }
            // The operation error and the class response properties are attached whichever
            // exception type was chosen above.
            oex.addOperationError(pc.getClassName(), operationError);
            oex.setProperties(pc.getProperties());
            mexcept.add(oex);
        }
        if (pc.hasPropertyErrors())
        {
            // The PropertyException is added to the list before it is filled; it is the same
            // object, so the later addPropertyErrors call still affects it.
            PropertyException pex = new PropertyException();

            mexcept.add(pex);
            Map perrors = pc.getPropertyErrors();
            Map props = pc.getProperties();
            pex.addPropertyErrors(pc.getClassName(), props, perrors);
        }
        // Recurses through the list overload, so errors in nested associations contribute one
        // exception or one DaoMultiException.
        List oasspc = pc.getErrorAssociationResponses();
        if (oasspc != null)
        {
            DaoException oex1 = getException(oasspc);
            mexcept.add(oex1);
        }
        // One exception is returned as is, several are wrapped in a DaoMultiException, and null
        // means this class response reported no errors.
        if (mexcept.size() == 1) {
            return (DaoException) mexcept.get(0);
        }
        else if (mexcept.size() > 0)
            return new DaoMultiException(mexcept);

        return null;
    }

    /**
     * In fake mode the request is ignored and the configured file's text is returned; otherwise a
     * null reply from the transport becomes a NullDataException.
     */
    protected String sendNReceive(String request) throws DaoException
    {
        String response;

        if (this.fakeResponse)
        {
            FileReader fr;
            try {
                logger.debug("File: {0}", new Object[] { this.fakeResponseFile });
                fr = new FileReader(this.fakeResponseFile);
                response = getContent(fr);
                if (response == null)
                    throw new DataException("Null response received");
            } catch (FileNotFoundException e) {
                System.err.println("File not found: " + this.fakeResponseFile);
                logger.debug("File: {0} not found ", new Object[] { this.fakeResponseFile });
                throw new DataException(e);
            }
        }
        else
        {
            response = this.transport.sendNReceive(request);
            if (response == null)
                throw new NullDataException("Null response received");
        }

        return response;
    }

    /**
     * Defaults to synchronous, so the call waits for the transaction to finish.
     */
    public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest daoRequest) throws DaoException
    {
        return sendTransactionRequest(transactionId, daoRequest, true);
    }
    
    /**
     * Formats the single DaoRequest under the given transaction id, then sends it through the
     * private overload.
     */
    public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest daoRequest, boolean synchronous) throws DaoException
    {
        String request = formatRequest(true, transactionId, daoRequest);
        return sendTransactionRequest(request, synchronous);
    }

    /**
     * Several requests become one multi-opcode request under the same transaction id.
     */
    public TransactionResponse sendTransactionRequests(String transactionId, List daoRequests) throws DaoException
    {
        return sendTransactionRequests(transactionId, daoRequests, true);
    }
    
    public TransactionResponse sendTransactionRequests(String transactionId, List daoRequests, boolean synchronous)
            throws DaoException
    {
        String request= formatRequests(transactionId, daoRequests);
        return sendTransactionRequest(request, synchronous);
    }

    /**
     * The first DaoResponse must contain the transaction response DTO. When synchronous, the wait
     * uses type AD_TXN with no end action and implicit abort off, so a failed transaction throws
     * without being aborted here.
     */
    private TransactionResponse sendTransactionRequest(String request, boolean synchronous) throws DaoException
    {
        List daoResponses = sendRequest(request);
        TransactionResponse transactionResponse;

        DTO dto = ((DaoResponse) daoResponses.get(0)).getDto();

        transactionResponse = TransactionResponseDao.createTransactionResponse(dto);

        if (synchronous)
        {
            waitForTransaction(TransactionType.AD_TXN, transactionResponse.getId(), transactionResponse.getSeqNumber(), null, false);
        }

        return transactionResponse;
    }

    /**
     * Wraps the request in a one-element list; a reply with zero or several operation responses is
     * a DataException.
     */
    public List sendRequest(DaoRequest daoRequest) throws DaoException
    {
        List daoRequests = new ArrayList(1);
        daoRequests.add(daoRequest);
        List daoResponses = sendRequests(daoRequests);
        if (daoResponses.size() != 1)
            throw new DataException("Expecting one response. Got none or many: " + daoResponses);
        return ((DaoResponse) daoResponses.get(0)).getDtos();
    }

    /**
     * Non-transactional batch: formatRequests gets a null transaction id, and the caller receives
     * the DaoResponse list as it comes.
     */
    public List sendRequests(List daoRequests) throws DaoException
    {
        String request = formatRequests(null, daoRequests);
        return sendRequest(request);
    }

    /**
     * Returns DaoResponse objects, one per operation response, not DTOs. Failures are raised by
     * parseResponse before this returns.
     */
    public List sendRequest(String request) throws DaoException
    {
        boolean debug = shouldDebugPrint(request);
        // Chosen requests are logged at error level rather than debug, so they show even when
        // debug output is suppressed.
        if (debug)
            logger.error("***** request being sent:{0}", new Object[] { request });
        if (request == null)
            throw new NullArgumentException();

        // Parser index 0 is used for every reply; any failure to obtain it is wrapped in a
        // DataException.
        ParserFactory pf = ParserFactory.getInstance();
        Parser parser = null;
        try {
            parser = pf.getParser(0);
        } catch (Exception e) {
            throw new DataException(e);
        }

        logger.debug("Request:{0} ", new Object[] { request });

        String response;
        response = sendNReceive(request);
        if (response == null)
            throw new DataException("Null response");
        
        // The raw reply is logged only for requests that shouldDebugPrint selected.
        if(debug) logger.debug("Response: {0}", new Object[] { response });
        TransportResponse transportResponse = parseResponse(parser, response);
        return getDaoResponses(transportResponse);
    }

    /**
     * Sends the batch without waiting, then waits on the returned sequence number; when the status
     * reaches Done, waitForTransaction applies the action through endTransaction.
     */
    public void doTransaction(TransactionType type, List daoRequests, TransactionAction action, TransactionInProgressHandlerI txnInProgressHandler)
            throws DaoException
    {
        String tid = startTransaction(type, txnInProgressHandler);
        TransactionResponse response = sendTransactionRequests(tid, daoRequests, false);
        int seqNumber = response.getSeqNumber();
        waitForTransaction(type, tid, seqNumber, action);
    }

    public void doTransaction(TransactionType type, List daoRequests, TransactionAction action) throws DaoException
    {
        doTransaction(type, daoRequests, action, null);
    }

    public String startTransaction(TransactionType type) throws DaoException
    {
        return startTransaction(type, null);
    }

    /**
     * If another transaction blocks the start, the handler decides whether to abort it; if it
     * agrees and the transaction is abortable, the method aborts it, waits three seconds and
     * recurses. There is no retry limit, so this repeats while the handler keeps agreeing.
     */
    public String startTransaction(TransactionType type, TransactionInProgressHandlerI txnInProgressHandler) throws DaoException
    {
        DTO created = null;
        Transaction txn = new Transaction(type);
        try {
            created = this.createObject2(TransactionDao.getDTO(txn));
        } catch (TransactionInProgressException e) {
            if (txnInProgressHandler != null &&
                    txnInProgressHandler.shouldAbort(e) &&
                    e.isAbortable())
            {
                // The third argument is the synchronous flag of abortTransaction and receives the
                // exception's owned value.
                abortTransaction(e.getType(), e.getTransactionId(), e.isOwned());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    // ignore
                }
                return startTransaction(type, txnInProgressHandler);
            }
            // Without a handler, or when it declines or the blocking transaction is not abortable,
            // the conflict reaches the caller unchanged.
            throw e;
        }
        // The new transaction's id is read from the created DTO's Id property; its absence is a
        // MissingAttributeException.
        Property idProp = created.getProperty("Id");
        if (idProp == null)
            throw new MissingAttributeException("Id");
        return (String) idProp.getValue();
    }

    /**
     * Enumerates the "Obroren_TxnData" associations of the transaction response for this id and
     * sequence, returning DaoResponse objects as sendRequest(String) does.
     */
    public List getTransactionResponseData(String transactionId, int seq) throws DaoException
    {
        return sendRequest(formatAssociationRequest(true, transactionId,
                TransactionResponseDao.getDTO(new TransactionResponse(transactionId, seq)), OpCode.ENUMERATE_ASSOCIATED_INSTANCES,
                "Obroren_TxnData", null));
    }

    /**
     * Sent with synchronous false, so it returns the current status at once; waitForTransaction
     * calls it repeatedly to poll.
     */
    public TransactionResponse queryTransaction(String transactionId, int seq) throws DaoException 
    {
        if (transactionId == null)
            throw new NullArgumentException("Transaction ID cannot be null");

        DTO dto = TransactionResponseDao.getDTO(new TransactionResponse(transactionId, seq));
        Object[] args = { dto };
        TransactionResponse response = 
                sendTransactionRequest(transactionId, new DaoRequest(OpCode.GET_INSTANCE, args), false);
        return response;
    }

    /**
     * Uses the instance's abortOnError setting and applies no end action once the transaction is
     * done.
     */
    public void waitForTransaction(TransactionType type, String transactionId, int seq) throws DaoException
    {
        waitForTransaction(type, transactionId, seq, null, abortOnError);
    }

    public void waitForTransaction(TransactionType type, String transactionId, int seq, TransactionAction action) throws DaoException 
    {
        waitForTransaction(type, transactionId, seq, action, abortOnError);
    }

    /**
     * Polls until the status leaves Progress or Queued, sleeping three seconds between polls, with
     * no timeout. Done ends the wait, optionally applying the action. Error, the top-level-error
     * status or any other status throws, and the transaction is first aborted when
     * implicitAbortOnError is set.
     */
    public void waitForTransaction(TransactionType type, String transactionId, int seq, TransactionAction action, boolean implicitAbortOnError)
            throws DaoException 
    {
        DaoException transactionError = null;
        List transactionData = null;

        if (transactionId == null || type == null)
            throw new NullArgumentException("Transaction ID or type cannot be null");
        TransactionResponse response;
        for (int nretry = 0;; nretry++)
        {
            response = queryTransaction(transactionId, seq);
            // Status strings are compared case-insensitively, so "progress" and "PROGRESS" both
            // keep polling.
            if (response.getStatus().equalsIgnoreCase("Progress") || 
                    response.getStatus().equalsIgnoreCase("Queued"))
            {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // no action
                }
                continue;
            }
            else if (response.getStatus().equalsIgnoreCase("Done"))
            {
                if (action != null)
                {
                    // endTransaction is synchronous by default, so this waits again on the same
                    // transaction with sequence -1.
                    endTransaction(type, transactionId, action);
                }
                break;
            }
            else if (response.getStatus().equalsIgnoreCase("Error"))
            {
                // If fetching the transaction data fails, that failure replaces the status error
                // as the exception reported.
                try {
                    transactionData = getTransactionResponseData(transactionId, seq);
                    transactionError = new DataException(response.getStatusString());
                } catch (DaoException e) {
                    transactionError = e;
                }
            }
            else if (response.getStatus().equalsIgnoreCase(AutoDaoConstants.OBROREN_TXN_RESPONSE_TOP_LEVEL_ERROR))
            {
                transactionError = new DataException(response.getStatusString());
            }
            else
            {
                transactionError = new DataException("Unknown status received for transaction: " + response.getStatus());
            }

            if (transactionError != null)
            {
                // With implicit abort off, the error is thrown as is and the transaction is left
                // open.
                if (!implicitAbortOnError)
                    throw transactionError;

                // did not succeed, so abort
                //
                DaoException abortException = null;
                try {
                    // The abort waits for completion; its own failure is kept and reported with
                    // the original error rather than replacing it.
                    abortTransaction(type, transactionId);
                } catch (DaoException e) {
                    abortException = e;
                }
                // TransactionException bundles the data fetched for an Error status (null
                // otherwise), the status error and any abort failure.
                throw new TransactionException(transactionData, transactionError, abortException);
            }
            // Reached only on Done, since every other status either continues the loop or throws
            // above.
            break;
        }
    }

    public void abortTransaction(TransactionType type, String transactionId) throws DaoException
    {
        // synchronous call
        //
        abortTransaction(type, transactionId, true);
    }

    /**
     * Delegates to endTransaction with ABORT; when synchronous, the wait runs with implicit abort
     * off.
     */
    public void abortTransaction(TransactionType type, String transactionId, boolean synchronous) throws DaoException
    {
        endTransaction(type, transactionId, TransactionAction.ABORT, synchronous);
    }

    /**
     * Commit and save are synchronous and use the instance abortOnError setting while waiting.
     */
    public void commitTransaction(TransactionType type, String transactionId) throws DaoException
    {
        endTransaction(type, transactionId, TransactionAction.COMMIT);
    }

    public void saveTransaction(TransactionType type, String transactionId) throws DaoException
    {
        endTransaction(type, transactionId, TransactionAction.SAVE);
    }

    public void endTransaction(TransactionType type, String transactionId, TransactionAction action)
            throws DaoException
    {
        endTransaction(type, transactionId, action, true);

        return;
    }

    /**
     * Ends the transaction by setting its transaction object with the action, a SET_INSTANCE that
     * expects one instance back. ABORT waits with implicit abort off so that a failed abort is
     * thrown rather than starting another abort. The static test switch skips the wait entirely.
     */
    public void endTransaction(TransactionType type, String transactionId, TransactionAction action, boolean synchronous)
            throws DaoException
    {
        if (type == null || transactionId == null || action == null)
            throw new NullArgumentException("Null type, transaction id, or action supplied");
        setObject(TransactionDao.getDTO(new Transaction(type, transactionId, action)));
        if (synchronous && testTransaction == false)
        {
            waitForTransaction(type, transactionId, -1, null, (action == TransactionAction.ABORT) ? false : abortOnError);
        }
    }

    /**
     * Affects only later waits on this instance; the static test and fake switches are separate.
     */
    public void setAbortOnError(boolean abortOnError)
    {
        this.abortOnError = abortOnError;
    }

    /**
     * Validates the class and fetches formatter index 0; the parser is obtained as well but
     * dropped.
     */
    public DataFormatter getFormatter(String clazz) throws DataException
    {
        Object[] result = getFormatterAndParser(clazz);
        return (DataFormatter)result[0];
    }

    /**
     * Same validation as getFormatter and returns parser index 0; the formatter is dropped.
     */
    public Parser getParser(String clazz) throws DataException
    {
        Object[] result = getFormatterAndParser(clazz);
        return (Parser)result[1];
    }

    /**
     * Returns a two-slot array with the formatter at 0 and the parser at 1. Arrays.binarySearch
     * needs DtoClasses.classes to be sorted; the class is rejected when the search returns -1.
     */
    private Object[] getFormatterAndParser(String clazz) throws DataException
    {
        DataFormatterFactory formatterFactory;
        ParserFactory parserFactory;
        DataFormatter formatter = null;
        Parser parser = null;

        Object[] result = new Object[2];

        if (Arrays.binarySearch(DtoClasses.classes, clazz) == -1)
            throw new DataException("Invalid class: " + clazz);

        formatterFactory = DataFormatterFactory.getInstance();
        formatter = formatterFactory.getFormatter(0);

        parserFactory = ParserFactory.getInstance();
        try {
            parser = parserFactory.getParser(0);
        } catch (Exception e) {
            throw new DataException(e);
        }

        result[0] = formatter;
        result[1] = parser;

        return result;
    }

    public ObrorenTransport getTransport()
    {
        return transport;
    }

    /**
     * A null name switches fake responses off; otherwise the name is only wrapped in a File, and a
     * missing file surfaces later in sendNReceive.
     */
    public static void setFakeResponse(String fileName)
    {
        setFakeResponse((fileName != null) ? new File(fileName) : null);
    }

    /**
     * Static and unsynchronised, so the switch changes behaviour for every DaoImpl instance from
     * the next request on.
     */
    public static void setFakeResponse(File fakeResponseFile)
    {
        if (fakeResponseFile != null)
        {
            fakeResponse = true;
            DaoImpl.fakeResponseFile = fakeResponseFile; 
        }
        else
        {
            fakeResponse = false;
            DaoImpl.fakeResponseFile = null;           
        }
    }

    /**
     * When true, endTransaction sends the end request but does not wait for the transaction to
     * finish.
     */
    public static void setTestTransaction(boolean testTransaction)
    {
        DaoImpl.testTransaction = testTransaction;
    }

    public static void setFakeTransactionResponseType(String type)
    {
        fakeTransactionResponseType = type;
    }

    /**
     * Pass null to stop opcode-based request logging.
     */
    public static void setDebugOpcode(OpCode opcode)
    {
        debugOpcode = opcode;
    }

    /**
     * Selects every request that carries a transaction id for error-level logging.
     */
    public static void setDebugTransaction(boolean on)
    {
        debugTransaction = on;
    }

    /**
     * A request is selected if its header's opcode attribute matches debugOpcode or, with
     * debugTransaction on, if the header has a txnId attribute; a request without a header is
     * never selected.
     */
    private boolean shouldDebugPrint(String request)
    {
        String header = getHeader(request);
        if (header == null)
            return false;
        if (debugOpcode != null)
        {
            if (getToken(header, "opcode").equals(debugOpcode.getStringValue()))
                return true;
        }
        if (debugTransaction)
        {
            if (getToken(header, "txnId") != null)
                return true;
        }
        return false;
    }

    /**
     * Finds token=" in the header and returns the text up to the next quote; for example
     * txnId="abc" yields "abc". An absent token gives null.
     */
    private String getToken(String header, String token)
    {
        String key = token + "=\"";
        int pos = header.indexOf(key);
        String value = null;
        if (pos >= 0)
        {
            int start = pos + key.length();
            value = header.substring(start, header.indexOf("\"",  start));
        }
        return value;
    }
    
    /**
     * Returns the text from "<Request " up to but excluding the next ">", and null when the tag is
     * absent or begins at the very first character.
     */
    private String getHeader(String request)
    {
        String tag = "<Request ";
        int pos = request.indexOf(tag);
        if (pos > 0)
        {
            int pos2 = request.indexOf(">", pos);
            return request.substring(pos, pos2);
        }
        return null;
    }
}
