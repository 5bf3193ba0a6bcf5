/*
 * Checked exception that carries the transaction state and the action refused in that state; only
 * classes in this package can construct it.
 */
package com.obroren.web.zoning.transaction;

public class ZoneTxnIllegalActionException extends Exception{
	private ZoneTransaction.TransactionState currentState;
	private ZoneTransaction.TransactionAction action;

	ZoneTxnIllegalActionException(ZoneTransaction.TransactionState currentState,ZoneTransaction.TransactionAction action){
		this.action = action;
		this.currentState=currentState;
	}

	public ZoneTransaction.TransactionState getCurrentState() {
		return currentState;
	}

	public ZoneTransaction.TransactionAction getAction() {
		return action;
	}
}
