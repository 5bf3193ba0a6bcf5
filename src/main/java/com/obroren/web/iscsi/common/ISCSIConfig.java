/*
 * Holds one shared data access object and the id of the single open iSCSI transaction, and tells
 * registered listeners when that transaction starts and ends. A transaction opens lazily through
 * startTransactionIfRequired and closes through endTransaction, abortTransaction or apply, so a
 * start must come before an end. The three dirty flags are set and read only by callers and do not
 * affect the transaction calls.
 */
package com.obroren.web.iscsi.common;

import com.obroren.da.DAO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.StaleTransactionException;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.util.TransactionListener;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Iterator;

public class ISCSIConfig {

	/**
	 * The one shared instance, built by the first call to getInstance and returned unchanged on
	 * every later call.
	 */
	private static ISCSIConfig iscsiConfig = null;

	/**
	 * Id of the open transaction, with null meaning none is open; it is set by
	 * startTransactionIfRequired and cleared by endTransaction.
	 */
	private String xid = null;
	
	private DAO dao = null;

	private SessionContext sessionContext;

	private TransactionInProgressHandlerI tipHandler;

	private ArrayList listeners;

	private boolean chapDirty = false;
	private boolean vtDirty = false;
	private boolean ddDirty = false;

	private ISCSIConfig() {

	}

	/**
	 * Reads the session context and URL from SessionInfo, so the session must be set up before the
	 * first getInstance call.
	 */
	private ISCSIConfig(ResponseFilter responseFilter) throws DaoException {
		sessionContext = SessionInfo.getSessionContext();
		dao = DaoFactory.getInstance().getDao(sessionContext, new UrlDataSource(SessionInfo.getSessionUrl()), responseFilter);
	}

	public static ISCSIConfig getInstance() throws DaoException {

		if (iscsiConfig == null) {
			iscsiConfig = new ISCSIConfig(new DefaultResponseFilter());
		}

		return iscsiConfig;
	}

	public synchronized void setTransactionInProgressHandler(TransactionInProgressHandlerI tipHandler) {
		this.tipHandler = tipHandler;
	}

	public synchronized void startTransactionIfRequired() throws DaoException {
		// A transaction is already in progress so there is no need to start a
		// new one

		if (this.xid != null)
			return;

		// The DAO gets the handler set through setTransactionInProgressHandler, or null if none
		// was set; listeners are told only after the id is stored.
		this.xid = dao.startTransaction(TransactionType.ISCSI_TXN, tipHandler);
		fireTransactionStartedEvent();

	}

	public synchronized void endTransaction(TransactionAction action) throws DaoException {
		// Ending a transaction when none is open is an error rather than a no-op.
		if (this.xid == null) {
			throw new DaoException("No changes to apply/save.");
		}

		// The finally block clears the id and fires the ended event whether the DAO call succeeds
		// or throws, so a failed commit or abort still leaves no transaction pending.
		try {
			dao.endTransaction(TransactionType.ISCSI_TXN, this.xid, action);
		} catch (StaleTransactionException stale) {
			throw stale;
		} finally {
			this.xid = null;
			fireTransactionEndedEvent();
		}
	}

	public synchronized String getTrnsactionID() {
		return this.xid;
	}

	public void abortTransaction() throws DaoException {
		endTransaction(TransactionAction.ABORT);
	}

	public boolean isTransactionPending() {
		return this.xid != null;
	}

	/**
	 * Opens a transaction first if none is open, so a commit is always preceded by a start even
	 * when nothing was changed.
	 */
	public void apply() throws DaoException {
		startTransactionIfRequired();
		endTransaction(TransactionAction.COMMIT);
	}

	/**
	 * The list is created on first use; adding the same listener twice makes it receive each event
	 * twice, and one remove drops only one of those entries.
	 */
	public synchronized void addTransactionListener(TransactionListener listener) {
		if (listeners == null)
			listeners = new ArrayList();

		listeners.add(listener);
	}

	public synchronized void removeTransactionListener(TransactionListener listener) {
		if (listeners == null)
			return;

		listeners.remove(listener);
	}

	/**
	 * Each listener receives the id that was just stored by startTransactionIfRequired.
	 */
	public void fireTransactionStartedEvent() {
		if (listeners == null)
			return;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			TransactionListener listener = (TransactionListener) iterator.next();
			// Listeners are given ISCSI_TXN as the type, the same one used with the data access
			// object.
			listener.transactionStarted(TransactionType.ISCSI_TXN, this.xid);
		}
	}

	public void fireTransactionEndedEvent() {
		this.xid = null;

		if (listeners == null)
			return;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			TransactionListener listener = (TransactionListener) iterator.next();
			listener.transactionEnded(TransactionType.ISCSI_TXN, this.xid);
		}
	}

	public void setChapDirty(boolean chapDirty) {
		this.chapDirty = chapDirty;
	}

	public boolean isChapDirty() {
		return chapDirty;
	}

	public void setVtDirty(boolean vtDirty) {
		this.vtDirty = vtDirty;
	}

	public boolean isVtDirty() {
		return vtDirty;
	}

	public void setDdDirty(boolean ddDirty) {
		this.ddDirty = ddDirty;
	}

	public boolean isDdDirty() {
		return ddDirty;
	}

}
