/*
 * Turns a parsed reply into state changes on a ZoneTransactionModel for transactions with no
 * explicit start. parseAndTransition reads the first record from ParseHelper and checks its error
 * code. It then either applies data and fires a transition or throws. getNextState maps a state
 * and an action to the next state for this mode. START_TXN falls to the default branch and raises
 * ProtocolActionNotSupported.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.ParseHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Transaction logic without an explicit start: COMMIT begins and commits in one step.
 */
public class NonLockingZoneTxnLogic extends BasicZoneTxnLogic implements ZoneConstants {
	
	public void parseAndTransition( String payload,ZoneTxnProtocol.TxnProtocolAction action,
		ZoneTransactionModel txn) throws ZoneTransactionException,
	ZoneTxnIllegalActionException,ProtocolActionNotSupported,PendingZoneTransactionException {
		
		 String errorCode  = null;
		 
	     HashMap record    = null;
	     String txnId = null;
	     Iterator result = ParseHelper.parseInputString(payload);
		
		
		switch (action) {
		case ABORT_TXN:
			if (! result.hasNext() )
				throw new ZoneTransactionException(txn,new ZoneTxnError(-1,"Did not recieve the information for transaction."));
			record = (HashMap) result.next();  
			handleAbortTxn(record,txn);
			break;
		case COMMIT_TXN:
			// The state is reset before each commit so NOT_STARTED can move straight to
			// COMMITTING.
			txn.resetState();
			if (! result.hasNext() )
				throw new ZoneTransactionException(txn,new ZoneTxnError(-1,"Did not recieve the information for transaction."));
			record = (HashMap) result.next();  
			txnId = (String) record.get( BasicZoneTxnLogic.basicNVPS.TXN_ID.name  );
			// A missing error code entry makes trim throw NullPointerException, and a non-numeric
			// one makes parseInt throw NumberFormatException.
			errorCode = ((String) record.get( BasicZoneTxnLogic.basicNVPS.ERRORCODE.name )).trim();
			if (Integer.parseInt(errorCode) == 0) {
				// Fields are copied into the model only when the code is zero, so a failed commit
				// does not apply the reply's data.
				parseAndSetData(record,txn);
				txn.transition(ZoneTransaction.TransactionAction.COMMIT);
			} else {
				// A nonzero commit code is reported directly with the reply's message instead of
				// going through checkError.
				String errormsg = (String)record.get(basicNVPS.ERRORMSG.name);
				throw new ZoneTransactionException(txn,new ZoneTxnError(Integer.parseInt(errorCode),errormsg));					
			}
			break;
		case MONITOR_TXN:
			if (! result.hasNext() )
				throw new ZoneTransactionException(txn,new ZoneTxnError(-1,"Did not recieve the information for transaction."));
			record = (HashMap) result.next();  
			errorCode = ((String) record.get( BasicZoneTxnLogic.basicNVPS.ERRORCODE.name )).trim();	
			if (Integer.parseInt(errorCode) == 0) {
				String status = (String) record.get( BasicZoneTxnLogic.basicNVPS.STATUS.name  );
				// Only a COMMITTING transaction completes on "done"; any other status or state
				// leaves the state unchanged.
				if (txn.getCurrentState() == ZoneTransaction.TransactionState.COMMITTING && status.equalsIgnoreCase("done")) 
					txn.transition(ZoneTransaction.TransactionAction.COMMITTED);						
			} else {
				// The state moves before checkError, which always throws for a nonzero code.
				txn.transition(ZoneTransaction.TransactionAction.COMMIT_FAIL);
				checkError(Integer.parseInt(errorCode),record,txn);
			}
			break;			
		default:
			throw new ProtocolActionNotSupported(action);		
		}
		
	}
	
	public ZoneTransaction.TransactionState getNextState(ZoneTransaction.TransactionState currentStates
			,  ZoneTransaction.TransactionAction action) {

		// Tested before the switch so MONITOR keeps every state, END and INVALID_STATE included.
		if (action == ZoneTransaction.TransactionAction.MONITOR) {
				return currentStates;			
		}

		switch (currentStates) {
		case NOT_STARTED:
			switch(action) {
			case START:
				return ZoneTransaction.TransactionState.STARTED;
			case COMMIT:
				return ZoneTransaction.TransactionState.COMMITTING;
			}
			// falls through to the STARTED handling
		case STARTED:
			switch(action) {
			case COMMIT:
				return ZoneTransaction.TransactionState.COMMITTING;
			case TIMEOUT:
			case ABORT:
			case ABORTED:
				return ZoneTransaction.TransactionState.END;
			} 
			break;
		case COMMITTING:
			break;
		// Any other state, such as END, gives INVALID_STATE for every action except MONITOR; for
		// example END with ERROR gives INVALID_STATE.
		default:
			return ZoneTransaction.TransactionState.INVALID_STATE;			
		}	
		// Reached for actions not matched above; for example COMMITTING with COMMIT gives
		// INVALID_STATE, and COMMITTING with ERROR gives END.
		switch(action) {
			case COMMITTED:
			case ERROR:
				return ZoneTransaction.TransactionState.END;
			case COMMIT_FAIL:
				// Unlike the locking logic, a failed commit goes back to NOT_STARTED since no
				// transaction stays open.
				return ZoneTransaction.TransactionState.NOT_STARTED;		
		}
		
		return ZoneTransaction.TransactionState.INVALID_STATE;
	}


}
