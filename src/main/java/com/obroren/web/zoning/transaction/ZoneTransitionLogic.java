/*
 * Strategy behind a transaction's state machine. getNextState gives the state an action leads to,
 * with INVALID_STATE meaning the action is not allowed, and parseAndTransition applies a protocol
 * response to the model.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionAction;
import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionState;
import com.obroren.web.zoning.transaction.ZoneTxnProtocol.TxnProtocolAction;

public interface ZoneTransitionLogic {
	TransactionState getNextState(TransactionState state, TransactionAction tranAction);
	
	void parseAndTransition(String respose,TxnProtocolAction action,ZoneTransactionModel ztm) 
						throws ZoneTransactionException, ZoneTxnIllegalActionException,ProtocolActionNotSupported, PendingZoneTransactionException, WebLicenseMissingException, ZoneTxnActionNotSupportedException;
	
}
