package com.obroren.web.zoning.transaction;

/**
 * This class defines a zoning transaction exception that carries a zone transaction that's stale.
 */
public class StaleZoneTransactionException extends Exception {
	ZoneTransaction	staleTxn;
	
	/**
	 * The transaction is stored as passed, including null; no message is given to the base
	 * exception.
	 */
	public StaleZoneTransactionException(ZoneTransaction  obj) {
		this.staleTxn = obj;
	}
	
	public ZoneTransaction getStaleTransaction() {
		return staleTxn;
	}
	
	

}
