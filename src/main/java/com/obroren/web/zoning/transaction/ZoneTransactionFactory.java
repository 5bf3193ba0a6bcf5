/*
 * Builds zone transactions whose protocol handler and transition logic depend on whether the
 * fabric supports transaction locking. The two logic objects are created once and shared by every
 * transaction. Each transaction gets its own handler, bound to the fabric's URL and a viewer.
 * Other methods build on this to create an offline transaction already marked as started, or one
 * started against the switch.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.transaction.ZoneTransaction.TransactionAction;

public class ZoneTransactionFactory {
	private static LockingZoneTxnLogic zoneLockingLogic;
	private static NonLockingZoneTxnLogic zoneNonLockingLogic;

	/**
	 * Creates each shared logic object on first use; later calls leave them as they are.
	 */
	private static void init() {
		if (zoneLockingLogic == null)
			zoneLockingLogic = new LockingZoneTxnLogic();
		if (zoneNonLockingLogic == null)
			zoneNonLockingLogic = new NonLockingZoneTxnLogic();
	}

	public static ZoneTransaction getZoneTransaction(Fabric document,
			ZoneAdminViewer viewer) {
		ZoneTransaction tranCtrl    = null;
		ZoneTxnProtocol tranCodec   = null;
		BasicZoneTxnLogic ztxnLogic       = null;
		init();
		if (document.isZoneTxnLockingSupported()) {
			tranCodec = new ZoneLockingTxnHandler(document.getUrl(), viewer);
			ztxnLogic = zoneLockingLogic;
		} else {
			tranCodec = new ZoneNonLockingTxnHandler(document.getUrl(), viewer);
			ztxnLogic = zoneNonLockingLogic;
		}
		tranCtrl =new ZoneTransaction(document,tranCodec, ztxnLogic);
		return tranCtrl;
	}

	public static ZoneTransaction getZoneTransaction(Fabric document) {
		return getZoneTransaction(
				document,
				ZoneAdministration.getInstance().getCommunicationInterface());
	}

	/**
	 * Marks the transaction STARTED locally through transition, without sending any request; if
	 * the logic rejects START from NOT_STARTED, null is returned instead.
	 */
	public static ZoneTransaction createOfflineTransaction(int txnId) {
		Fabric document = ZoneAdministration.getInstance().getDocument();
		ZoneTransaction zoneTxn = ZoneTransactionFactory.getZoneTransaction(document);
		zoneTxn.setTxnId(txnId);
		try {
			zoneTxn.transition(TransactionAction.START);
		} catch (ZoneTxnIllegalActionException ex) {
			zoneTxn = null;
		}

		return zoneTxn;
	}

	public static ZoneTransaction createAndStartTransaction(Fabric document,
			ZoneTxnInfoChangeListener ztxnInfoListener)
			throws ZoneTxnIllegalActionException,
			ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {

		if (document == null)
			document = ZoneAdministration.getInstance().getDocument();
		ZoneTransaction zoneTxn = ZoneTransactionFactory
				.getZoneTransaction(document);

		zoneTxn.startTransaction();
		// The listener is added only after the start completes, so it does not receive any state
		// change fired while starting.
		zoneTxn.addZoneInfoChangeListener(ztxnInfoListener);

		return zoneTxn;
	}

}
