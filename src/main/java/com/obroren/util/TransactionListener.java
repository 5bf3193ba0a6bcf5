package com.obroren.util;

import com.obroren.da.TransactionType;

/**
 * Told when a configuration transaction with the switch starts and when it ends.
 */
public interface TransactionListener
{
	/**
	 * Called when a transaction of the given type and id begins.
	 */
	public void transactionStarted(TransactionType type, String id);

	public void transactionEnded(TransactionType type, String id);
}
