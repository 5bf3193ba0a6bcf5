/*
 * Callback that decides whether an in-progress transaction should be aborted.
 */
package com.obroren.da;

public interface TransactionInProgressHandlerI {
   public boolean shouldAbort( TransactionInProgressException tie );
}
