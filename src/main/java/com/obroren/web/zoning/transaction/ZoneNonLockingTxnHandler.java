package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdminViewer;

import java.net.URL;

public class ZoneNonLockingTxnHandler extends ZoneTxnHandler {

	public ZoneNonLockingTxnHandler(URL url, ZoneAdminViewer viewer) {
		super(url, viewer);
	}

	/**
	 * Starting a transaction needs no request to the switch here; all other actions go to the base handler.
	 */
	public String doOperation(ZoneTransactionModel txnModel, ZoneTxnProtocol.TxnProtocolAction action) throws ProtocolActionNotSupported,
			WebLicenseMissingException {
		// For START_TXN the result is null because no ID is requested from the switch.
		String txnId = null;
		switch (action) {
		case START_TXN:
			break;
		default:
			txnId = super.doOperation(txnModel, action);
		}
		return txnId;
	}

}
