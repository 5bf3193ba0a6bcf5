/*
 * Asks the user whether to abort a zoning transaction that blocks the current operation and aborts
 * it if they agree. handle takes a PendingZoneTransactionException and returns false for a null
 * owner or exception, or for a transaction that can't be aborted. Otherwise it picks the offline
 * path, where the transaction is known only by id and owner and is rebuilt through
 * ZoneTransactionFactory, or the current-session path. Both paths end in handleTxn, which shows an
 * Abort / Do not abort dialog. It returns true only when forceAbortZoningTransaction finishes
 * without throwing. getInstance creates one shared instance on first use.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class TransactionAbortHandler {

	private static Logger				logger	= WTLoggerFactory.getLogger(TransactionAbortHandler.class);
	/**
	 * Holds the index of the button chosen in the last dialog; 0 means Abort.
	 */
	private int							toAbort	= 1;
	private static TransactionAbortHandler	handler = null;

	public static TransactionAbortHandler getInstance() {
		if (handler == null) {
			handler = new TransactionAbortHandler();
		}
		return handler;
	}

	private void forceAbortZoningTransaction(ZoneTransaction zoneTransaction) throws ZoneTransactionException {
		try {
			zoneTransaction.abortTransaction();
		} catch (ZoneTxnIllegalActionException e) {
			logger.error("Error Occurred:", e);
		} catch (ZoneTxnActionNotSupportedException e) {
			logger.error("Error Occurred:", e);
		} catch (WebLicenseMissingException e) {
		} catch (PendingZoneTransactionException e) {
		}
	}

	/**
	 * The dialog's default button is "Do not abort". Any result other than index 0, including -1
	 * when the dialog is closed, returns false without touching the transaction.
	 */
	private boolean handleTxn(Frame owner, String msg, String title, ZoneTransaction obj) {
		Object[] options = {
				"Abort", "Do not abort"
		};
		toAbort = JOptionPane.showOptionDialog(owner, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
				null, options, options[1]);
		if (toAbort == 0) {
			try {
				forceAbortZoningTransaction(obj);
				return true;
			} catch (ZoneTransactionException e) {
				// The failure is shown to the user and false is returned, so the caller treats the
				// operation as still blocked.
				JOptionPane.showMessageDialog(owner, "The transaction could not be aborted. Please try again later.");
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean handleOfflineTxn(Frame owner, int txnId, String txnOwner) {
		String msg = "The current operation was blocked by an outstanding zoning\n" + "transaction with an ID of  " + txnId;
		// A null owner name is worded as a transaction held by someone else. Otherwise the owner
		// is named, for example "...with an ID of  42 by admin.".
		if (txnOwner == null) {
			msg += ", and you are not the owner of that transaction.";
		} else {
			msg += " by " + txnOwner + ".";
		}
		msg += "\nYou have to wait till that transaction is completed to resubmit your zoning \n"
				+ "changes, but you can abort that transaction in the case of emergency.\n" + "Do you want to abort it?";
		return handleTxn(owner, msg, "Outstanding Transaction", ZoneTransactionFactory.createOfflineTransaction(txnId));
	}

	public boolean handleCurrentTxn(Frame owner, ZoneTransaction zoneTransaction) {
		String msg = "You have an open zone transaction. If you perform this\n"
				+ "operation, your transaction will automatically be cancelled\n"
				+ "and your changes will be lost.\n\n Do you want to continue?";
		return handleTxn(owner, msg, "Outstanding Transaction", zoneTransaction);
	}

	public boolean handle(Frame owner, PendingZoneTransactionException ex) {
		if (owner == null || ex == null) {
			return false;
		}
		if (!ex.isTxnAbortable()) {
			return false;
		}
		if (ex.isTxnOffline()) {
			return handleOfflineTxn(owner, ex.getPendingTxnId(), ex.getTxnOwner());
		} else {
			return handleCurrentTxn(owner, ex.getZoneTxn());
		}
	}
}
