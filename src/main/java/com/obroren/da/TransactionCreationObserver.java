package com.obroren.da;

/**
 * Asked to decide when starting a transaction collides with one already in progress.
 */
public interface TransactionCreationObserver {
    
    /**
     * Given an exception indicating that there is an in-progress
     * transaction, this method should return whether the transaction
     * should be aborted.
     */
    public boolean abortValidation(String message, String txnId);
}
