/*
 * Checked error carrying the transaction and the error details reported for it.
 */
package com.obroren.web.zoning.transaction;

public class ZoneTransactionException extends Exception {
	ZoneTransactionModel zt = null;
	ZoneTxnError ze = null;

	ZoneTransactionException(ZoneTransactionModel zoneTxn, ZoneTxnError zoneError) {
		zt = zoneTxn;
		ze = zoneError;
	}

	public ZoneTxnError getTxnError() {
		return ze;
	}
}
