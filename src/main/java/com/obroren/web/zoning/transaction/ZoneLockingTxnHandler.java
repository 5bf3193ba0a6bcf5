/*
 * Transaction handler that asks the switch to open a transaction and commits under that
 * transaction's id; every other action goes to ZoneTxnHandler.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;

import java.net.URL;

public class ZoneLockingTxnHandler extends ZoneTxnHandler {

	public ZoneLockingTxnHandler(URL url, ZoneAdminViewer viewer) {
		super(url, viewer);
	}

	public String doOperation(ZoneTransactionModel txnModel, ZoneTxnProtocol.TxnProtocolAction action) throws ProtocolActionNotSupported,
			WebLicenseMissingException {
		String txnId = null;
		SecureRequest req = null;
		switch (action) {
		case START_TXN:
			// The start request has no parameters and an empty body. The response data is returned
			// as the new transaction id.
			req = new SecureRequest("gzoneinfo.htm?cmd=start", null, "");
			txnId = comm.checkWebLicenseAndSendRequest(req, baseURL).getData();
			break;
		default:
			txnId = super.doOperation(txnModel, action);
		}
		return txnId;
	}

	public String commit(String buff, ZoneTransactionModel txnModel) throws WebLicenseMissingException {
		SecureRequest req = null;
		String txnId = null;
		// The buffer is sent as the commit body and the model's id goes in the query, for example
		// cmd=commit&txnId=7.
		req = new SecureRequest("gzoneinfo.htm?cmd=commit&txnId=" + txnModel.getTxnId(),
				ZoneAdministration.getInstance().getParameters(), buff, ZoneAdministration.getContainer());
		txnId = comm.checkWebLicenseAndSendRequest(req, baseURL).getData();
		return txnId;
	}
}
