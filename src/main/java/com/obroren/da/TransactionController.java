/*
 * Manages transactions for the current session through one cached controller per transaction type,
 * each holding the id of the transaction it started. acquireTransaction starts a transaction
 * through the DAO. When another abortable transaction is in progress, it asks the supplied
 * observer whether to abort that one and start afresh. releaseTransaction aborts and
 * commitTransaction commits the held transaction, and both clear the id. main is a command-line
 * path that authenticates to the given address, starts a transaction of the named type and aborts
 * an abortable one already in progress.
 */
package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;

public class TransactionController {
    private static Logger logger = WTLoggerFactory.getLogger(TransactionController.class);

    private DAO dao;
	private String id;
	private TransactionType type;
	
	/**
	 * Static and keyed by TransactionType, so every caller asking for the same type shares one
	 * controller and its stored id.
	 */
	private static HashMap controllerCollection = new HashMap();

    private TransactionController(DAO dao, TransactionType type) {
        this.dao = dao;
        this.type = type;
    }
    
    public static TransactionController getTransactionController(TransactionType tranType) {
        // A DAO is built from the session on every call, but only a newly created controller keeps
        // it; a cached controller goes on using the DAO it was first given.
        DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
	                							  new UrlDataSource(SessionInfo.getSessionUrl()));
        TransactionController controller = (TransactionController) controllerCollection.get(tranType);
        if (controller == null) {
        controller = new TransactionController(dao, tranType);
        controllerCollection.put(tranType, controller);
        } 
        return controller;
    }
    
    /**
     * Get the transaction Id
     * @return the transaction Id
     */
    public String getTransactionId() {
    	return id;
    }
    
    /**
     * acquire a transaction by the current user
     * @return Transaction Id
     * @throws DaoException
     */
    public String acquireTransaction(TransactionCreationObserver observer) throws DaoException {
    	try {
    		// If this throws, id keeps its earlier value unless the handler aborts the existing
    		// transaction and starts a new one; every other path rethrows.
    		id = dao.startTransaction(type);
    	}catch(DaoException e) {
    		logger.error("Error:while acquiring the transaction", e);
    		handleTransactionStartException(observer, e);
    	}
    	return id;
    }

    
    private void handleTransactionStartException(TransactionCreationObserver observer, DaoException e) throws DaoException {

    	if(e instanceof TransactionInProgressException) {
    		TransactionInProgressException te = (TransactionInProgressException) e;
    		// The existing transaction's id is kept apart from this controller's id, so a declined
    		// abort leaves it out of a later releaseTransaction.
    		String existingId = te.getTransactionId();
    		// A non-abortable in-progress transaction, a declined abort, or any other DaoException
    		// is rethrown to the caller unchanged.
    		if (te.isAbortable()) {
    			boolean abort = observer.abortValidation(te.getSimplifiedMessage(), existingId);
    			if (abort) {
    				try {
    					// abort existing transaction
        				dao.endTransaction(type, existingId, TransactionAction.ABORT);
        				// Cleared first, so a failure while starting the new transaction leaves
        				// the controller holding no id.
        				id = null;
        				// now start my own;
        				id = dao.startTransaction(type);
    				} catch(DaoException ex) {
    					throw ex;
    				} 
    			} else {
            	   throw te;        				
        	   }
    		} else {
    			throw te;
    		}
    	} else {
     		throw e;
    	}
    }
    

    /**
     * End the transaction acquired/owned by the current logged in user
     * @throws DaoException
     */
    public void releaseTransaction() throws DaoException {
    	// With no held id no request is sent; the id is cleared either way.
    	if (id != null) {
    	    dao.endTransaction(type, id, TransactionAction.ABORT);
    	}
    	id = null;
    }

    /**
     * Commit the transaction owned by the current session
     * @throws DaoException
     */
    public void commitTransaction() throws DaoException {
    	// Unlike releaseTransaction, this sends the request whether or not id is set.
    	dao.endTransaction(type, id, TransactionAction.COMMIT);
    	id = null;
    }

    
    public static void main(String[] args) {
        String ip = null;
        String user = null;
        String pwd = null;
        String type = null;

        if (args.length < 4) {
            logger.error("Usage: TransactionController ipaddress user password transactionType");
        } else {
            ip = args[0];
            user = args[1];
            pwd = args[2];
            type = args[3];
        }

        try {
            SecureSANManager.authenticate(ip, user, pwd);
            logger.debug("after authentication");
            DaoImpl dao = new DaoImpl(null, new UrlTransport(new UrlDataSource("http://" + ip)));

            String transactionId = null;
            TransactionType newType = null;
            try {
            	newType = TransactionType.getTransactionType(type);
            	dao.startTransaction(newType);
            } catch (TransactionInProgressException e) {
        		logger.error("transaction in progress exception", e);
                if (!e.isAbortable()) {
                    throw e;
                }
                // Only an abortable in-progress transaction is aborted, using its id and ownership
                // flag; no new transaction is started afterwards.
                transactionId = e.getTransactionId();
                logger.info("aborting transaction: {0}", transactionId);
                dao.abortTransaction(newType, transactionId, e.isOwned());
            }
        } catch (Exception e) {
            // Any failure, including a rethrown non-abortable transaction, is logged and ends main
            // before the success message.
            logger.error("Failure:", e);
            return;
        }

        logger.debug("Success.");
    }
}
