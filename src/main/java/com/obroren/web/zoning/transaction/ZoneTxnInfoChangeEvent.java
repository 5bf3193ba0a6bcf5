/*
 * Event describing a transaction's move from one state to another and the action that caused it.
 * The model is both the event source and a field, so getZoneTransactionModel returns it already
 * typed without casting getSource.
 */
package com.obroren.web.zoning.transaction;

import java.util.EventObject;

public class ZoneTxnInfoChangeEvent extends EventObject {

	ZoneTransaction.TransactionState prevState =null;
	ZoneTransaction.TransactionState currState =null;
	ZoneTransaction.TransactionAction action=null;
	ZoneTransactionModel model = null;
	/**
	 * Package-private, so only this package can create these events.
	 */
	ZoneTxnInfoChangeEvent(ZoneTransactionModel model,
								  ZoneTransaction.TransactionState prevState,
								  ZoneTransaction.TransactionState currState,
								  ZoneTransaction.TransactionAction action) {
		super(model);
		this.model=model;
		this.action=action;
		this.prevState=prevState;
		this.currState=currState;
    }

	public ZoneTransactionModel getZoneTransactionModel() {
		return model;
	}

	public ZoneTransaction.TransactionAction getAction() {
		return action;
	}

	public ZoneTransaction.TransactionState getPrevState() {
		return prevState;
	}

	public ZoneTransaction.TransactionState getCurrState() {
		return currState;
	}
}
