/*
 * Contract for sending transaction operations to the switch. doOperation takes one of the four
 * enum actions, and commit and commitTIZone send zone data directly. Each enum constant carries a
 * readable description, and implementations may reject an action with ProtocolActionNotSupported.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;

public interface ZoneTxnProtocol {
    enum TxnProtocolAction {
        START_TXN("Start transaction"),
        COMMIT_TXN("Commit transaction"),
        ABORT_TXN("Abort transaction"),
        MONITOR_TXN("Monitor transaction");

        private String description;
        TxnProtocolAction(String description){
            this.description = description;
        }
        public String getDescription(){
            return description;
        }
    }


    String doOperation(ZoneTransactionModel txn,TxnProtocolAction action) throws ProtocolActionNotSupported, WebLicenseMissingException;

    String commit(String zoneInfo, ZoneTransactionModel txn) throws WebLicenseMissingException ;
    String commitTIZone(String zoneInfo, ZoneTransactionModel txn) throws WebLicenseMissingException ;
}
