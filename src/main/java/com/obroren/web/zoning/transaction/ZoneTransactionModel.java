/*
 * Contract that the transition logic works against. It lets a transaction be moved, reset and
 * validated by action, and it holds the id, owner, start and end times, abort flags and last
 * error.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionAction;
import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionState;

public interface ZoneTransactionModel {
	public void transition(TransactionAction nextAction) throws ZoneTxnIllegalActionException;
	public void resetState();
	public int  getTxnId();
	public void setTxnId(int txnId);
	public long getStartTime();
	public void setStartTime(long time);
	public long getEndTime();
	public void setEndTime(long time);
	public ZoneTxnError getZoneTxnError();
	public String getOwner();
	public void setOwner(String owner);
	public boolean isSelfAborted();
	public void setSelfAborted(boolean isSelfAborted);
	public void setIsAbortable(boolean isAbortable); 
	public boolean isAbortable();
	public TransactionState getCurrentState();
	public TransactionAction getLastAction();
	/**
	 * Throws when the action is not allowed from the current state, without changing that state.
	 */
	public void validateTransition(TransactionAction action) throws ZoneTxnIllegalActionException;	
	
}
