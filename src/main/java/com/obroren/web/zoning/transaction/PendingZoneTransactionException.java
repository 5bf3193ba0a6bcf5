/*
 * Signals that another zone transaction is already open, and carries its id, owner, abortable
 * flag, optional transaction object and an offline flag. The two shorter constructors delegate to
 * the full one.
 */
package com.obroren.web.zoning.transaction;

public class PendingZoneTransactionException extends Exception {

	private int txnId;
	private boolean isAbortable;
	private String owner;
	private ZoneTransaction ztxn;
	/**
	 * Every constructor call shown in these classes passes true.
	 */
	private boolean isZoneTxnOffline;
	/**
	 * Leaves the owner and transaction null.
	 */
	PendingZoneTransactionException(int txnId,boolean isAbortable, boolean zoneTxnOffline) {
		this(txnId,null,isAbortable,null, zoneTxnOffline);
	}
    /**
     * Copies the id, owner and abortable flag from txn, so txn must not be null.
     */
    public PendingZoneTransactionException (ZoneTransaction txn,boolean zoneTxnOffline) {
		this(txn.getTxnId(),txn.getOwner(),txn.isAbortable(),txn, zoneTxnOffline);    	
    }
   
    public PendingZoneTransactionException(int txnId,String owner
    		,boolean isAbortable,ZoneTransaction txn, boolean zoneTxnOffline) {
    	this.txnId= txnId;
    	this.isAbortable = isAbortable;
    	this.owner = owner;
    	this.ztxn = txn;
    	this.isZoneTxnOffline = zoneTxnOffline;
    }
	
	public boolean isTxnAbortable() {
		return isAbortable;
	}
	
	public int getPendingTxnId() {
		
		return txnId;
	}
	
	public String getTxnOwner() {
		return owner;
	}
	
	public ZoneTransaction getZoneTxn() {
		return ztxn;
	}
	
	public boolean isTxnOffline() 
	{
		return this.isZoneTxnOffline;
	}

}
