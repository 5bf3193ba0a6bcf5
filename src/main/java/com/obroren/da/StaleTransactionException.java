/*
 * Signals that the caller's transaction, identified by the id given at construction, was aborted
 * elsewhere. getMessage returns fixed guidance text containing that id in place of the inherited
 * operation-error formatting.
 */
package com.obroren.da;

public class StaleTransactionException extends OperationException {
    String xid;

    public StaleTransactionException(String xid) {
        super();
        this.xid = xid;
    }

    public String getMessage() {
        StringBuffer ret = new StringBuffer();

        ret.append("Your transaction, with ID ").append(xid).append(", seems to have been aborted by someone else.\n");
        ret.append("Please consult other administrators to ensure that your changes\n");
        ret.append("will not override the changes made by others. If you feel your changes are correct,");
        ret.append(" please apply/save your changes, or else, all your changes for this session will be discarded.");
        return ret.toString();
    }

    public String getXid() {
        return xid;
    }
}
