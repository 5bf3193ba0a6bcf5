package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.transport.TransportResponse;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * One instance runs at most one async access at a time; the accessRunning semaphore enforces this,
 * and a second call fails instead of waiting.
 */
public class AsyncDaoImpl extends DaoImpl implements AsyncDAO {
    ////////////////////////////////////////////////////////////////////
    // Static data members
    ////////////////////////////////////////////////////////////////////

    private static Logger logger = WTLoggerFactory
            .getLogger(AsyncDaoImpl.class);

    /**
     * This semaphore guarantees that only one async access runs at a moment.
     * After the access ended, the lock can be acquired again.
     */
    private final Semaphore accessRunning = new Semaphore(1, false);

    /** Default maximum polling times. */
    private int maxPollings = 500;

    /** Default polling interval. */
    private int pollingIntervalInMs = 1000;

    ////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////

    public AsyncDaoImpl(SessionContext sessionContext,
            ObrorenTransport transport) {
        super(sessionContext, transport);
    }

    /////////////////////////////////////////////////
    // AsyncDAO API method implementations
    /////////////////////////////////////////////////

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#abortAccess()
     */
    public void abortAccess() {
        // This releases the running permit, and the polling loop checks isAsyncRunning before each
        // round, so an abort stops the loop at the next poll and raises a DaoException.
        setAsyncRunning(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#getMaxPollingTimes()
     */
    public int getMaxPollingTimes() {
        // With the defaults of 500 polls every 1000 ms, a blocking wait can last about 500
        // seconds, plus the time each request takes.
        return this.maxPollings;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#getPollingInterval()
     */
    public int getPollingInterval() {
        return this.pollingIntervalInMs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#setMaxPollingTimes(int)
     */
    public void setMaxPollingTimes(int maxNumberOfPolling) {
        // The value is stored without checking; zero or a negative value makes the polling loop
        // skip entirely and report a timeout.
        this.maxPollings = maxNumberOfPolling;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#setPollingInterval(int)
     */
    public void setPollingInterval(int pollingIntervalInMilliSec) {
        // The value is stored without checking; a negative interval makes Thread.sleep throw an
        // IllegalArgumentException.
        this.pollingIntervalInMs = pollingIntervalInMilliSec;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#getAllAssociatedInstances(com.obroren.da.DTO, java.lang.String[])
     */
    public List<DTO> getAllAssociatedInstances(DTO instance,
            String[] associationNames) throws DaoException {
        logger.debug("getAllAssociations for instance from async request with wait:\n"
                + instance);
        return sendAsyncRequestWithWait(instance,
                OpCode.ENUMERATE_ASSOCIATED_INSTANCES, associationNames);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.da.AsyncDAO#getAllAssociatedInstances(com.obroren.da.DTO, java.lang.String[],
     *      AsyncDAOReceiver)
     */
    public void getAllAssociatedInstances(DTO instance,
            String[] associationNames, AsyncDAOReceiver receiver)
            throws DaoException {
        logger.debug("getAllAssociations for instance from async request with receiver:\n"
                + instance);
        sendAsyncRequestWithReceiver(instance,
                OpCode.ENUMERATE_ASSOCIATED_INSTANCES, associationNames,
                receiver);
    }

    /////////////////////////////////////////////////
    // Unsupported Dao API method implementations
    /////////////////////////////////////////////////
    /** {@inheritDoc} */
    @Override
    public void abortTransaction(TransactionType type, String txID, boolean relLock)
            throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void abortTransaction(TransactionType type, String txID) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void commitTransaction(TransactionType type, String txID) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse createAssociatedInstancesTransaction(String txID,
            DTO targetObjectPath, String assocName, List targetObjectPaths)
            throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse createObjectTransaction(String txID, DTO objectInstance) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse deleteAssociatedInstancesTransaction(String txID,
            DTO targetObjectPath, String assocName, List targetObjectPaths)
            throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse deleteObjectTransaction(String txID, DTO objectInstance) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void doTransaction(TransactionType type, List requestCmsList, TransactionAction action,
            TransactionInProgressHandlerI handler) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void doTransaction(TransactionType type, List requestCmsList, TransactionAction action)
            throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void endTransaction(TransactionType type, String txID, TransactionAction action, boolean relLock) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void endTransaction(TransactionType type, String txID, TransactionAction action) {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse getAllAssociatedInstanceKeysTransaction(String txID,
            DTO targetObjectPath, String assocName) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse getAllAssociatedInstancesTransaction(String txID,
            DTO targetObjectPath, String assocName) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse getAllInstanceKeysTransaction(String txID, String objectPath) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse getAllInstancesTransaction(String txID, String objectPath) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse getObjectTransaction(String txID, DTO objectInstance) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public List getTransactionResponseData(String txID, int cmsIdx) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse queryTransaction(String txID, int cmsIdx) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void renameObjectTransaction(String txID, DTO newInstance, HashMap options) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void saveTransaction(TransactionType type, String txID) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    public TransactionResponse sendTransactionRequest(String txID, DaoRequest daoRequest,
            boolean transmitFirst) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    public TransactionResponse sendTransactionRequest(String txID, DaoRequest daoRequest) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    public TransactionResponse sendTransactionRequests(String txID, List requestList, boolean transmitFirst) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    public TransactionResponse sendTransactionRequests(String txID, List requestList) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public TransactionResponse setObjectTransaction(String txID, DTO objectInstance) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public String startTransaction(TransactionType type, TransactionInProgressHandlerI handler) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public String startTransaction(TransactionType type) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void waitForTransaction(TransactionType type, String txID, int timeout, TransactionAction action, boolean transmitFirst) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void waitForTransaction(TransactionType type, String txID, int timeout, TransactionAction action) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /** {@inheritDoc} */
    @Override
    public void waitForTransaction(TransactionType type, String txID, int timeout) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    
    
    
    
    
    ////////////////////////////////////////////////////////////////////
    // Private methods
    ////////////////////////////////////////////////////////////////////
	
	/**
	 * Format a DAO request to a calxml string to retrieve the associations.
	 * @param instance The instance to be searched.
	 * @param opCode The enumerate associated instances operation.
	 * @param assocClasses The list of the associated classes names.
	 * @param asyncId The Async Response id.
	 * @return The query string.
	 * @throws DataException
	 */
	private String formatAsyncAssociationRequest(DTO instance, OpCode opCode,
			String[] assocClasses, int asyncId) throws DataException {
		// An empty class list is rejected here as well, because the continuation request needs at
		// least one association.
		if ((instance == null) || (opCode == null) || (assocClasses == null)
				|| (assocClasses.length == 0)) {
			throw new NullArgumentException();
		}
		String className = instance.getClassName();
		String request = null;
		if (className == null) {
            throw new NullArgumentException(("DTO class: " + instance));
        } else if (opCode == OpCode.DELETE_ASSOCIATED_INSTANCES) {
            throw new NullArgumentException(("Associated instances cannot be null for delete associated instances."));
        }
		DataFormatter formatter = getFormatter(className);
		// An asyncId of -1 marks the initial request; a non-negative id is the id taken from the
		// Obroren_AsyncResponse reply and makes this a continuation request.
		if (asyncId < 0) {
			// the first request.
			request = formatter.format(sessionContext, true, opCode
					.getStringValue(), className, instance.getProperties(),
					assocClasses);
		} else {
			// the following cont requests.
			request = formatter.format(sessionContext, asyncId, opCode
					.getStringValue(), className, instance.getProperties(),
					assocClasses);
		}

		logger.trace("Async Associations Request=>" + request);

		return request;

	}

	/**
	 * Get the list of instance from async request.
	 * @param instance The instance to be searched.
	 * @param opCode The operation.
	 * @param assocClasses The list of the associated classes names.
	 * @return The list of the DTOs found.
	 * @throws DaoException
	 */
	private List<DTO> sendAsyncRequestWithWait(DTO instance, OpCode opCode,
			String[] assocClasses) throws DaoException {
		// The check and the acquire are two separate steps, so two threads can both pass the
		// check; the second one then blocks in acquire until the first one finishes.
		if (isAsyncRunning()) {
			throw new DaoException("Async request running conflict");
		}

		// This permit is released in the finally block here, and retrieveAllAsyncResponses also
		// releases it; the availablePermits guard keeps a double release from adding a second
		// permit.
		setAsyncRunning(true);
		List<DTO> responseDtos = null;
		try {
			String request = formatAsyncAssociationRequest(instance, opCode,
					assocClasses, -1);
			logger.debug("Async First Request=>" + request);
			List<DaoResponse> resps = sendRequest(request);
			DaoResponse resp = resps.get(0);
			DTO responseDto = resp.getDto();
			AsyncResponse asyncRsp;
			try {
				// The first reply must be a Obroren_AsyncResponse whose id identifies this access
				// for every continuation request.
				if (responseDto.getClassName().equals(
						AsyncResponseDao.CAL_CLASS_ASYNC_RESPONSE)) {
					asyncRsp = AsyncResponseDao
							.createAsyncResponse(responseDto);
					int id = asyncRsp.getId();
					request = formatAsyncAssociationRequest(instance, opCode,
							assocClasses, id);
					logger.debug("Async Cont Request=>" + request);
					responseDtos = waitForAllAsyncResponses(request);
				} else {
					throw new DaoException("Invalid response:"
							+ responseDto.getClassName());
				}

			} catch (DaoException ex) {
				// A DaoException is rethrown unchanged so that it is not rewrapped as "Invalid
				// async response" by the general handler below.
				throw ex;
			}
			catch (Exception e) {
				logger.debug("Got exception from asycn response", e);
				throw new DaoException("Invalid async response:"
						+ responseDto.getProperties());
			}

		} finally {
			setAsyncRunning(false);
		}
		return responseDtos;
	}

	/**
	 * Get the list of instance from async request with DTO array received.
	 * @param instance The instance to be searched.
	 * @param opCode The operation.
	 * @param assocClasses The list of the associated classes names.
	 * @param receiver The DTO Receiver.
	 * @throws DaoException
	 */
	private void sendAsyncRequestWithReceiver(DTO instance, OpCode opCode,
			String[] assocClasses, AsyncDAOReceiver receiver)
			throws DaoException {
		// On success the permit is not released here; it stays held until the worker thread's
		// finally block releases it.
		if (isAsyncRunning()) {
			throw new DaoException("Async request running conflict");
		}

		setAsyncRunning(true);
		try {
			String request = formatAsyncAssociationRequest(instance, opCode,
					assocClasses, -1);
			logger.debug("Async First Request=>" + request);
			List<DaoResponse> resps = sendRequest(request);
			DaoResponse resp = resps.get(0);
			DTO responseDto = resp.getDto();
			AsyncResponse asyncRsp;
			try {
				if (responseDto.getClassName().equals(
						AsyncResponseDao.CAL_CLASS_ASYNC_RESPONSE)) {
					asyncRsp = AsyncResponseDao
							.createAsyncResponse(responseDto);
					int id = asyncRsp.getId();
					request = formatAsyncAssociationRequest(instance, opCode,
							assocClasses, id);
					logger.debug("Async Cont Request=>" + request);
					triggerAsyncResponsesWorker(request, null, receiver);
				} else {
					throw new DaoException("Invalid response:"
							+ responseDto.getClassName());
				}

			} catch (Exception e) {
				logger.debug("sendAsyncRequestWithReceiver: ", e);
				throw new DaoException("Invalid async response:"
						+ responseDto.getProperties());
			}

		} catch (RuntimeException rte) {
			setAsyncRunning(false);
			throw rte;
		} catch (DaoException de) {
			setAsyncRunning(false);
			throw de;
		}
	}

	/**
	 * Get all the responses for inner classes from same async request. The waiting is by blocking. The caller needs to
	 * know the possible waiting duration.
	 * @param request The request.
	 * @return The list of the DTOs.
	 * @throws DaoException
	 */
	private List<DTO> waitForAllAsyncResponses(String request)
			throws DaoException {
		return retrieveAllAsyncResponses(request, null, null);
	}

	/**
	 * Trigger the Async Responses worker thread to get all the responses.
	 * @param request The request.
	 * @param opCode The operation to be performed.
	 * @param receiver The DTOs receiver.
	 * @throws DaoException
	 */
	private void triggerAsyncResponsesWorker(final String request,
			final OpCode opCode, final AsyncDAOReceiver receiver)
			throws DaoException {
		if (receiver == null) {
			throw new NullArgumentException("Receiver cannot be null");
		}
		// The opCode passed in is null, so the retrieval loop never removes a leading DTO for
		// receiver-based calls.
		Thread thread = new Thread(new Runnable() {

			public void run() {
				try {
					retrieveAllAsyncResponses(request, opCode, receiver);
				} catch (Exception ex) {
					// On failure the error flag and exception are set, but fireError is never
					// called, so listeners learn of the error only by polling hasError.
					receiver.setError(true);
					receiver.setException(ex);
					return;
				} finally {
					// The access is marked done whether retrieval succeeds or fails, so a caller
					// polling isAccessDone always eventually sees true.
					receiver.setAccessDone(true);
					setAsyncRunning(false);
                    logger.debug("trigger Asycn callback stopped:" + this);
				}

			}

		});
		thread.start();
        logger.debug("trigger Asycn callback started:" + thread);
	}

	/**
	 * Check if an async request is running or not.
	 * @return The result flag.
	 */
	private boolean isAsyncRunning() {
		// Zero permits means the single permit is held, which is what "running" means here.
		return accessRunning.availablePermits() == 0;
	}

	/**
	 * Set the async request status.
	 * @param isRunning The running status.
	 */
	private void setAsyncRunning(boolean isRunning) {
		try {
			// An interrupt during acquire is swallowed, which leaves the permit unacquired even
			// though the caller goes on as if it held it.
			if (isRunning)
				accessRunning.acquire();
			else if (accessRunning.availablePermits() == 0)
				// release only once so the semaphore keeps a single permit
				accessRunning.release();
		} catch (InterruptedException ie) {
		}
	}

	/**
	 * General internal method to get the async responses for the classes. The async response id
	 * in the continuing request identifies the access. To check if the access ends or not,
	 * it checks the operation done response.
	 * @param contReq The request to be asked
	 * @param opCode The operation.
	 * @param receiver The receiver.
	 * @return The list of all the DTOs or null if receiver is used.
	 */
	private List<DTO> retrieveAllAsyncResponses(String contReq, OpCode opCode,
			AsyncDAOReceiver receiver) throws DaoException {
		try {
			// The text check only confirms that the request carries an asyncId; it does not
			// validate the id's value.
			if ((contReq == null) || (!(contReq.indexOf("asyncId") >= 0))) {
				throw new IllegalArgumentException("Invalid Asycn Cont Request:"
						+ contReq);
			}
			TransportResponse response = null;
			ParserFactory pFactory = ParserFactory.getInstance();
			Parser parser = null;
			try {
				parser = pFactory.getParser(0);
			} catch (Exception ex) {
				logger.error(
						"Error in retrieving the all asynchronous responses",
						ex);
				throw new DataException("Cannot get CAL-XML parser");
			}
			// Repeat during the maximum polling size while the access
			// has not been aborted.
			int count = 0;
			// The loop ends after the maximum number of polls, or earlier when an abort releases
			// the permit. Either way the method falls through to the timeout exception.
			for (; count < this.getMaxPollingTimes() && this.isAsyncRunning(); count++) {
				String rspStr = sendNReceive(contReq);
				logger.debug("AsyncQueryRequest=>" + contReq);
				if (rspStr == null) {
					throw new DataException("Null response");
				}
				logger.debug("AsyncQueryResponse=>" + rspStr);
				response = parseResponse(parser, rspStr);
				if (response == null) {
					throw new DataException("Null response");
				}
				List<DTO> dtos = getDTOsFromResponse(response);
				// The leading object-class DTO is removed only when ENUMERATE_ASSOCIATED_INSTANCES
				// is passed. An empty list would throw IndexOutOfBoundsException here.
				if ( dtos != null && opCode != null && opCode == OpCode.ENUMERATE_ASSOCIATED_INSTANCES){
					// the first DTO is the object class.
					dtos.remove(0);
				}
				// Every intermediate poll result is pushed to the receiver, so a listener can see
				// partial data before the operation finishes.
				if (receiver != null) {
					receiver.setLatestDtos(dtos);
				}
				if (response.isOperationDone()) {
					// cal-xml procedure done.
					if (receiver != null) {
						receiver.setAccessDone(true);
						return null;
					} else {
						// Only the final poll's DTOs are returned; DTOs from earlier polls are not
						// collected.
						return dtos;
					}
				}
				// not done yet, keep on polling
				Thread.sleep(this.getPollingInterval());
			}
			// error: interrupted or time out
			throw new DaoException("Interrupted async access or access timeout");
		} catch (InterruptedException ex) {
			throw new DaoException("Interrupted async access");
		} finally {
			// The running state is always cleared on exit, including on an abort, a timeout or any
			// other exception.
			setAsyncRunning(false);
		}

	}

	/**
	 * Get the continuous DTOs from async response.
	 * @param rspTransport The transport response.
	 * @return The list of the DTOs.
	 * @exception DaoException Invalid response.
	 */
	private List<DTO> getDTOsFromResponse(TransportResponse rspTransport)
			throws DaoException {
		List rsps = getDaoResponses(rspTransport);
		// Only the first DaoResponse is read. The DTOs are copied into a new list so that the
		// removal in the caller does not change the response's own list.
		DaoResponse rsp = (DaoResponse) rsps.get(0);
		List<DTO> dtos = rsp.getDtos();
		List<DTO> rspDtos = new ArrayList<DTO>();
		for (DTO dto : dtos) {
			rspDtos.add(dto);
		}
		return rspDtos;
	}

}
