/*
 * Base logic that maps the name-value records returned by the switch onto a ZoneTransactionModel.
 * The basicNVPS enum pairs each expected record key with the setter that applies it, and several
 * keys are recognized but change nothing. Subclasses use parseAndSetData to copy fields and
 * checkError to turn a nonzero error code into an exception. handleAbortTxn moves the model along
 * the abort transition.
 */
package com.obroren.web.zoning.transaction;

import java.util.HashMap;
import java.util.Iterator;

public abstract class BasicZoneTxnLogic implements ZoneTransitionLogic {

	/**
	 * Each constant's name field holds its record key. TXN_ID needs a decimal integer and the two
	 * time keys a decimal long, and a malformed value throws NumberFormatException.
	 */
	protected static enum basicNVPS {
		TXN_ID("txnId"){
			void setTxnData(String value,ZoneTransactionModel txn){
				txn.setTxnId( Integer.parseInt(value) );
			}
		},
		USER("user"){
			void setTxnData(String value,ZoneTransactionModel txn){
				txn.setOwner( value );
			}
			
		},
		ROLE("roleUser"){
			void setTxnData(String value,ZoneTransactionModel txn){
			}
			
		},
		OPENTXN_ID("openTxnId"){
			void setTxnData(String value,ZoneTransactionModel txn){
			}
			
		},
		OPENTXN_ABORTABLE("openTxnAbortable"){	
			void setTxnData(String value,ZoneTransactionModel txn){
			}
		},
		START_TIME("txnStarttime"){		
			void setTxnData(String value,ZoneTransactionModel txn){
				txn.setStartTime( Long.parseLong(value) );
			}
		},
		END_TIME("txnEndtime"){				
			void setTxnData(String value,ZoneTransactionModel txn){
				txn.setEndTime( Long.parseLong(value) );
			}
		},
		STATUS("status"){				
			void setTxnData(String value,ZoneTransactionModel txn){
			}
		},
		ERRORCODE("errorCode"){					
			void setTxnData(String value,ZoneTransactionModel txn){}
		},
		ERRORMSG("errorMessage"){
			void setTxnData(String value,ZoneTransactionModel txn){}
		};
		
		final public String name;
		basicNVPS(String name) {this.name=name;}
		
		abstract void setTxnData(String value,ZoneTransactionModel txn);
	}
	
	/**
	 * These are the numeric codes for the openTxnAbortable value, where 1 means the open
	 * transaction can be aborted.
	 */
	protected enum AbortableValues {
		TXN_ABORTABLE(1),
		TXN_NONABORTABLE(0);
		public final int value;
		AbortableValues(int value){ 
			this.value = value;
		}
	
	};
			
	/**
	 * Each enum key is matched once, and the inner loop stops at the first record key that equals
	 * it when case is ignored.
	 */
	protected void parseAndSetData(HashMap record,ZoneTransactionModel txn) {
		for (basicNVPS nvpname : basicNVPS.values()) {
			String name = nvpname.name; 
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
	 * Always throws. Code -3 means another transaction is open, so its id and abortable flag are
	 * read from the record. For example, openTxnAbortable "1" with openTxnId "42" gives an
	 * abortable pending exception for 42. Any other code becomes a ZoneTransactionException that
	 * carries the code and errorMessage.
	 */
	protected void checkError(int errorCode,HashMap record,ZoneTransactionModel txn) 
		throws PendingZoneTransactionException,ZoneTransactionException	{
		
		if (errorCode == -3) {
			/* another transaction is pending,
			* parse the open transaction info
			*/
			boolean abortable = Integer.parseInt( (String)record.get( basicNVPS.OPENTXN_ABORTABLE.name )) == AbortableValues.TXN_ABORTABLE.value;
			int id = Integer.parseInt((String)record.get(basicNVPS.OPENTXN_ID.name));
			throw new PendingZoneTransactionException(id,abortable,true);
			
		}else {
		    String errormsg = (String)record.get(basicNVPS.ERRORMSG.name);
			throw new ZoneTransactionException(txn,new ZoneTxnError(errorCode,errormsg));
		}
	}
	
	protected void handleAbortTxn(HashMap record, ZoneTransactionModel txn)
		throws PendingZoneTransactionException,ZoneTransactionException,ZoneTxnIllegalActionException
	{	
		// The value is trimmed before parsing, and a record without errorCode makes the trim throw
		// NullPointerException.
		int errorCode = Integer.parseInt( ((String) record.get( basicNVPS.ERRORCODE.name )).trim());
		
		if (errorCode != 0)
			checkError(errorCode,record,txn);

		// Reached only when the code is 0, because checkError always throws.
		txn.transition(ZoneTransaction.TransactionAction.ABORT);
	}
		
}
