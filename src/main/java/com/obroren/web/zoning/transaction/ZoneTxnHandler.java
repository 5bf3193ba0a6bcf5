/*
 * Sends zone transaction requests to the switch web interface through a ZoneAdminViewer and
 * returns the response body as a string. doOperation handles only abort and monitor, and any other
 * action throws ProtocolActionNotSupported. Both commit methods post zone data to gzoneinfo.htm
 * together with the ZoneAdministration parameters and container. The web license check happens
 * inside each send call.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;

import java.net.URL;
import java.net.URLEncoder;

public abstract class ZoneTxnHandler implements ZoneTxnProtocol {
    /**
     * Base address given to every send except the abort request, which uses the send overload that
     * takes no URL.
     */
    URL baseURL;
    ZoneAdminViewer comm;

    public ZoneTxnHandler(URL baseURL, ZoneAdminViewer comm) {
        this.baseURL = baseURL;
        this.comm = comm;
    }


    @Override
    public String doOperation(ZoneTransactionModel txn,TxnProtocolAction action) throws ProtocolActionNotSupported, WebLicenseMissingException {
        String msg = null; 
                
        switch(action) {
            case ABORT_TXN:
            	// Send request to abort transaction
                String req = "transtoken=" + URLEncoder.encode(String.valueOf(txn.getTxnId()));

                SecureRequest scrReq = new SecureRequest("AbortZoneTrans.html", null, req);
                msg = comm.checkWebLicenseAndSendRequest(scrReq).getData();
                break;
            case MONITOR_TXN:
            	// Monitor puts the id in the query string without encoding and sends no body.
            	scrReq = new SecureRequest("gzoneinfo.htm?txnId="+txn.getTxnId(), 
                        null);
                msg = comm.checkWebLicenseAndSendRequest(scrReq,baseURL).getData();
                break;
            default: throw new ProtocolActionNotSupported(action);
                
        }
        return msg;
    }

    @Override
    public String commit(String zoneInfo, ZoneTransactionModel txn) throws WebLicenseMissingException {

        SecureRequest request = new SecureRequest("gzoneinfo.htm",ZoneAdministration.getInstance().getParameters(), zoneInfo,ZoneAdministration.getContainer());
        return comm.checkWebLicenseAndSendRequest(request,baseURL).getData();
    }
    
    @Override
    public String commitTIZone(String zoneInfo, ZoneTransactionModel txn) throws WebLicenseMissingException {

        SecureRequest request = new SecureRequest("gzoneinfo.htm?cmd=commitTIZones",ZoneAdministration.getInstance().getParameters(), zoneInfo,ZoneAdministration.getContainer());
        return comm.checkWebLicenseAndSendRequest(request,baseURL).getData();
    }
}
