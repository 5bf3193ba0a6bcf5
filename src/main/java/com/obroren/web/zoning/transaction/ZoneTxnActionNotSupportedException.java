/*
 * Checked error naming the transaction action that the protocol handler or the response parser did
 * not support.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionAction;

public class ZoneTxnActionNotSupportedException extends Exception{
	protected TransactionAction action;
	
	ZoneTxnActionNotSupportedException(TransactionAction action){
		this.action=action;
	}
	public TransactionAction getAction() {
		return action;
	}
}
