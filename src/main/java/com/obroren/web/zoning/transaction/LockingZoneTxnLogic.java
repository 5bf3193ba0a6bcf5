/*
 * Transaction logic for a switch that locks zoning while a transaction is open. parseAndTransition
 * parses a response payload with ParseHelper, reads its first record, and drives the model through
 * start, abort, commit or monitor transitions. The class adds three record keys of its own and
 * reports the open transaction's owner on a pending-transaction error. It also defines the state
 * table returned by getNextState.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.ParseHelper;

import java.util.HashMap;
import java.util.Iterator;

public class LockingZoneTxnLogic extends BasicZoneTxnLogic  {
	/**
	 * These are extra record keys. Only selfAborted changes the model, while actionInt and
	 * openTxnOwner are read directly elsewhere in this class.
	 */
	private enum localNVPS  {
		SELF_ABORTED("selfAborted"){
			void setTxnData(String value,ZoneTransactionModel txn){
				txn.setSelfAborted( Boolean.parseBoolean(value) );
			}

		},
		ACTION_INT("actionInt"){
			void setTxnData(String value,ZoneTransactionModel txn){
								
			}
		},
		OPEN_TXN_OWNER("openTxnOwner"){
			void setTxnData(String value,ZoneTransactionModel txn){			
			}
			
		};
		
		final public String name;
		localNVPS(String name) {this.name=name;}
		
		abstract void setTxnData(String value,ZoneTransactionModel txn);		
	}
	
	/**
	 * Applies the base keys first and then these local ones, using the same case-insensitive
	 * match.
	 */
	protected void parseAndSetData(HashMap record,ZoneTransactionModel txn) {		
		super.parseAndSetData(record,txn);
		for (localNVPS nvpname : localNVPS.values()) {
			String name  = nvpname.name;
			Iterator keys = record.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				if ( name.equalsIgnoreCase(key) ) {
					nvpname.setTxnData( (String)record.get(name),txn);
					break;
				}
			}
		}
	}
	
	/**
	 * A zero errorCode copies the record into the model before the START transition, so the id,
	 * owner and times are already set. Any other code goes to checkError, which always throws.
	 */
	protected void handleStartTxn(HashMap record, ZoneTransactionModel txn)
			throws ZoneTxnIllegalActionException,PendingZoneTransactionException, ZoneTransactionException {
		
		
		int errorCode = Integer.parseInt( ((String) record.get( BasicZoneTxnLogic.basicNVPS.ERRORCODE.name )).trim());
		if (errorCode == 0) {
			parseAndSetData(record,txn);
			txn.transition(ZoneTransaction.TransactionAction.START);
		} else
			checkError(errorCode,record,txn);
	}
	
	public void parseAndTransition( String payload,ZoneTxnProtocol.TxnProtocolAction action,
			ZoneTransactionModel txn) throws ZoneTransactionException,
		ZoneTxnIllegalActionException,ProtocolActionNotSupported,PendingZoneTransactionException,WebLicenseMissingException,ZoneTxnActionNotSupportedException {
		
		 String errorCode  = null;
		 
	     HashMap record    = null;
	     String txnId = null;
	     // Each element is a HashMap record, and only the first is used.
	     Iterator result = ParseHelper.parseInputString(payload);
		
		
		switch (action) {
		case START_TXN:
		case ABORT_TXN:		
			// Start and abort need a record, so an empty result becomes error -1.
			if (! result.hasNext() )
				throw new ZoneTransactionException(txn,new ZoneTxnError(-1,"Did not recieve the information for transaction."));
			
			record = (HashMap) result.next();  
			
			switch(action) {
			case START_TXN:
				 handleStartTxn(record,txn);
				 break;
			 case ABORT_TXN:
				 handleAbortTxn(record,txn);
				 break;
			default:
				break;
			}
			break;
		case COMMIT_TXN:
		case MONITOR_TXN:
			record = (HashMap) result.next();  
			txnId = (String) record.get( BasicZoneTxnLogic.basicNVPS.TXN_ID.name  );
				
			switch (action) {
			case COMMIT_TXN:
				errorCode = ((String) record.get( BasicZoneTxnLogic.basicNVPS.ERRORCODE.name )).trim();
				// For example, errorCode " 0 " trims to 0 and the model moves to COMMIT. Any other
				// value throws with the record's errorMessage.
				if (Integer.parseInt(errorCode) == 0) {
					txn.transition(ZoneTransaction.TransactionAction.COMMIT);
				} else {
					String errormsg = (String)record.get(basicNVPS.ERRORMSG.name);
					throw new ZoneTransactionException(txn,new ZoneTxnError(Integer.parseInt(errorCode),errormsg));					
				}
				break;
			case MONITOR_TXN:
				errorCode = ((String) record.get( BasicZoneTxnLogic.basicNVPS.ERRORCODE.name )).trim();	
				if (Integer.parseInt(errorCode) == 0) {
					String status = (String) record.get( BasicZoneTxnLogic.basicNVPS.STATUS.name  );

					// Only a "done" status changes state. When actionInt equals ABORTED's code,
					// the model is marked aborted. Otherwise a model still in COMMITTING is marked
					// committed.
					if (status.equalsIgnoreCase("done")) {
						
						if (Integer.parseInt((String) record.get(localNVPS.ACTION_INT.name)) == ZoneTransaction.TransactionAction.ABORTED.val) {
							txn.transition(ZoneTransaction.TransactionAction.ABORTED);
						} else {
							if (txn.getCurrentState() == ZoneTransaction.TransactionState.COMMITTING)
								txn.transition(ZoneTransaction.TransactionAction.COMMITTED);
						}
						
					}
				} else {
					// On a monitor error, the model first moves to COMMIT_FAIL or ERROR according
					// to actionInt. Only then does checkError throw, so the state change stays in
					// place.
					if (Integer.parseInt((String) record.get(localNVPS.ACTION_INT.name)) == ZoneTransaction.TransactionAction.COMMIT_FAIL.val)
						txn.transition(ZoneTransaction.TransactionAction.COMMIT_FAIL);
					else
						txn.transition(ZoneTransaction.TransactionAction.ERROR);		
					
				checkError(Integer.parseInt(errorCode),record,txn);
								
				}
											 			
				break;
			default:
				throw new ProtocolActionNotSupported(action);
			
			}
				
		// Commit and monitor fall through to here, which ends the switch, and any other action is
		// ignored.
		default:
			break;
			
		}
			
	}
	
	/**
	 * Rethrows a pending-transaction error with the record's openTxnOwner value added, and lets
	 * other errors pass through unchanged.
	 */
	protected void checkError(int errorCode,HashMap record,ZoneTransactionModel txn) 
		throws PendingZoneTransactionException,ZoneTransactionException{

		try {
			super.checkError(errorCode, record, txn);	
		} catch (PendingZoneTransactionException e) {
			String owner =(String) record.get( localNVPS.OPEN_TXN_OWNER.name  );
			throw new PendingZoneTransactionException(e.getPendingTxnId(),owner,e.isTxnAbortable(),null,true);
		}
	}
	
	 /**
	  * MONITOR keeps the current state and ERROR always ends. From NOT_STARTED, START gives
	  * STARTED, and other actions fall into the STARTED rules, where COMMIT gives COMMITTING and
	  * TIMEOUT, ABORT or ABORTED end. Unmatched actions and the COMMITTING state reach the last
	  * switch, where COMMITTED ends, COMMIT_FAIL returns to STARTED and anything else gives
	  * INVALID_STATE. For example, STARTED with COMMIT_FAIL gives STARTED. Other states give
	  * INVALID_STATE at once.
	  */
	 public ZoneTransaction.TransactionState getNextState(ZoneTransaction.TransactionState currentStates
	   ,  ZoneTransaction.TransactionAction action) {
		if (action == ZoneTransaction.TransactionAction.MONITOR) {
			return currentStates;			
		}
	    
		if (action == ZoneTransaction.TransactionAction.ERROR) {
			return ZoneTransaction.TransactionState.END;
		}
		switch (currentStates) {
		case NOT_STARTED:
			switch(action) {
			case START:
				return ZoneTransaction.TransactionState.STARTED;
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
		default:
			return ZoneTransaction.TransactionState.INVALID_STATE;			
		}
		
		switch(action) {
		case COMMITTED:
		case ERROR:
			return ZoneTransaction.TransactionState.END;
		case COMMIT_FAIL:
			return ZoneTransaction.TransactionState.STARTED;		
		}
		
		return ZoneTransaction.TransactionState.INVALID_STATE;
	}

}
