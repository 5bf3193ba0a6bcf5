/*
 * Client-side state machine for one zone transaction on a fabric. Each start, abort or monitor
 * request is first checked against the transition logic. It is then sent through the protocol
 * handler, and the response goes back to the same logic, which parses it and moves this
 * transaction to its next state. Every real state change is broadcast to registered listeners.
 * Starting also launches a background thread that polls every ten seconds until abort, commit or
 * an END state clears the monitor flag.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.transaction.ZoneTxnProtocol.TxnProtocolAction;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

public class ZoneTransaction implements ZoneTransactionModel {
	private static Logger logger = WTLoggerFactory
			.getLogger(ZoneTransaction.class);
	private int txnId;
	private long txnStartTime;
	private long txnEndTime;
	/**
	 * Last error taken from a ZoneTransactionException raised while parsing a response; it is kept
	 * after the exception is rethrown so callers can read it through getZoneTxnError.
	 */
	private ZoneTxnError errorInfo;
	private String owner;

	/*
	 * Transaction States and Transaction Actions
	 */
	public enum TransactionState {
		INVALID_STATE("invalid"), NOT_STARTED("new"), STARTED("started"), COMMITTING(
				"progress"), END("done");
		private String stringRepresntation;

		private TransactionState(String stringRepresntation) {
			this.stringRepresntation = stringRepresntation;
		}

		private TransactionState() {
			this("invalid");
		}

		public String getStringRepresentation() {
			return stringRepresntation;
		}
	}

	public enum TransactionAction {
		/**
		 * val is the code that getAction looks up; the codes are unique, so each one maps back to
		 * a single constant.
		 */
		ERROR(-5), CREATE(-4), RESET(-3), MONITOR(-2), UNKNOWN(-1), START(0), COMMIT(
				1), TIMEOUT(2), ABORT(3), COMMITTED(4), COMMIT_ERROR(5), COMMIT_FAIL(
				6), ABORTED(7);

		public final int val;

		private TransactionAction(int val) {
			this.val = val;
		}

		/**
		 * Linear search over all constants; a code with no match, such as 9, returns UNKNOWN, the
		 * same result as -1.
		 */
		public static TransactionAction getAction(int i) {
			for (TransactionAction t : values()) {
				if (i == t.val) {
					return t;
				}
			}
			return UNKNOWN; // unknown
		}
	}

	
	private boolean abortable = true;
	private boolean isSelfAborted;
	private TransactionState prevState;
	private TransactionState currentState;
	private TransactionAction lastAction;
	private ZoneTxnProtocol protocol;
	private ZoneTransitionLogic transitionLogic;
	private Vector<ZoneTxnInfoChangeListener> listeners;
	private Fabric fabric;
	private ZoneMonitor zm;
	/**
	 * Polling flag read by the monitor thread; its accessors are synchronized on this object, so a
	 * change made through them is seen by the thread.
	 */
	public boolean shouldMonitor = false;

	/**
	 * Puts the machine back at NOT_STARTED with no previous state and records the cause (CREATE or
	 * RESET); listeners are not notified here.
	 */
	private void resetStates(TransactionAction lastAction) {
		prevState = TransactionState.INVALID_STATE;
		currentState = TransactionState.NOT_STARTED;
		this.lastAction = lastAction;
	}

	
	/**
	 * Unlike construction, a reset does notify listeners, so they see NOT_STARTED with RESET as
	 * the last action.
	 */
	@Override
	public void resetState() {
		resetStates(TransactionAction.RESET);
		fireStateChangedInfo();
	}

	public ZoneTransaction(Fabric fabric, ZoneTxnProtocol protocol,
			ZoneTransitionLogic logic) {
		this.listeners = new Vector<ZoneTxnInfoChangeListener>();
		resetStates(TransactionAction.CREATE);
		this.fabric = fabric;
		this.protocol = protocol;
		this.transitionLogic = logic;
		this.zm = new ZoneMonitor(this);
	}

	/**
	 * Builds a fresh transaction on the same fabric, protocol handler and logic. Its state starts
	 * over at NOT_STARTED with CREATE, its listeners are empty, and its id, owner and times are
	 * unset.
	 */
	public ZoneTransaction(ZoneTransaction zoneTxn) {
		this(zoneTxn.fabric, zoneTxn.protocol, zoneTxn.transitionLogic);
	}
	
	/**
	 * Checks run in this order. STARTED returns at once; ABORTED raises a stale error; ERROR
	 * raises an error with code -1; END is reset to NOT_STARTED and then falls through to a new
	 * start. Any other state, such as COMMITTING, returns without doing anything.
	 */
	public void checkSanityAndStart() throws ZoneTxnIllegalActionException,
			ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException,StaleZoneTransactionException {
		//already in started state;
		if (getCurrentState() == TransactionState.STARTED)
			return;
		//aborted by another user while the changes were being made
		if (getLastAction() == TransactionAction.ABORTED) {
			throw new StaleZoneTransactionException(this);}
		//error from the previous committed transaction
		if (getLastAction() == TransactionAction.ERROR) {
			throw new ZoneTransactionException(
					this,
					new ZoneTxnError(
							-1,
							"Your zone tranasction has ended with an error. You\n" +
							"cannot proceed making zoning changes. To continue, please\n" +
							"refresh the zoning DB first."));
		}
		//finish the zone transaction by reset and then start new transaction
		if (getCurrentState() == TransactionState.END)
			resetState();
		if (getCurrentState() == TransactionState.NOT_STARTED) {
			startTransaction();
		}
	}

	@Override
	public int getTxnId() {
		return txnId;
	}

	public String getZoneTransactionData() {
		return null;

	}

	public synchronized void setMonitor(boolean state) {
		shouldMonitor = state;
	}

	public synchronized boolean shouldMonitor() {
		return shouldMonitor;
	}

	/**
	 * Common path for start, abort and monitor. If the logic gives INVALID_STATE, the action is
	 * rejected locally and nothing is sent; otherwise the handler's response is parsed and
	 * applied. An unsupported error from either the handler or the parser is reported against the
	 * internal action.
	 */
	private void doOperation(TxnProtocolAction protocolAction, TransactionAction intAction)
			throws ZoneTxnActionNotSupportedException,
			ZoneTxnIllegalActionException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
		String response = null;
		if (this.transitionLogic.getNextState(this.currentState, intAction) == TransactionState.INVALID_STATE) {
			throw new ZoneTxnIllegalActionException(this.currentState,
					intAction);
		}
		try {
			response = this.protocol.doOperation(this, protocolAction);
		} catch (ProtocolActionNotSupported e) {
			throw new ZoneTxnActionNotSupportedException(intAction);
		}

		try {
			transitionLogic.parseAndTransition(response, protocolAction, this);
		} catch (ZoneTransactionException e) {
			this.errorInfo = e.ze;
			throw e;
		} catch (ProtocolActionNotSupported p) {
			throw new ZoneTxnActionNotSupportedException(intAction);
		}

	}

	/**
	 * The monitor flag is set only after START succeeds, so a failed start throws before any
	 * polling thread exists. The new thread waits ten seconds before its first poll.
	 */
	public synchronized void startTransaction()
			throws ZoneTxnIllegalActionException,
			ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
		this.doOperation(TxnProtocolAction.START_TXN,TransactionAction.START);
		setMonitor(true);
		Thread zoneMonitor = new Thread(this.zm);

		zoneMonitor.start();

	}

	public synchronized void abortTransaction()
			throws ZoneTxnIllegalActionException,
			ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
		this.doOperation(TxnProtocolAction.ABORT_TXN,TransactionAction.ABORT);
		setMonitor(false);
	}

	/*
	 * Polls the transaction state on the switch and stops monitoring once the
	 * transaction has ended.
	 */
	public synchronized void monitorTransaction() throws ZoneTxnActionNotSupportedException,
			ZoneTxnIllegalActionException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
			// Each catch only rethrows. The finally block is what matters: it stops polling
			// whenever the state is END after the call, whether the call succeeded or threw.
			try {
				this.doOperation(TxnProtocolAction.MONITOR_TXN,TransactionAction.MONITOR);
			} catch (ZoneTxnActionNotSupportedException exc1) {
				throw exc1;
			} catch (ZoneTxnIllegalActionException exc1) {
				throw exc1;
			} catch (ZoneTransactionException exc1) {
				throw exc1;
			} catch (WebLicenseMissingException exc1) {
				throw exc1;
			} catch (PendingZoneTransactionException exc1) {
				throw exc1;
			}finally {

			if (currentState == TransactionState.END)
				setMonitor(false);
			}

	}
	
	/**
	 * Sends the commit data straight to the protocol handler with no prior transition check, then
	 * parses the response as COMMIT_TXN. Polling stops only when parsing succeeds; on an error the
	 * flag stays set.
	 */
	public synchronized void commitTransaction(String txnData)
			throws ZoneTxnActionNotSupportedException,
			ZoneTxnIllegalActionException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
		String response = this.protocol.commit(txnData, this);
		try {
			transitionLogic.parseAndTransition(response,
					TxnProtocolAction.COMMIT_TXN, this);
		} catch (ProtocolActionNotSupported p) {
			throw new ZoneTxnActionNotSupportedException(TransactionAction.COMMIT);
		} catch (ZoneTransactionException e) {
			this.errorInfo = e.ze;
			throw e;
		} 
		setMonitor(false);
	}
	
	/**
	 * Same flow as commitTransaction, but the data goes through the handler's commitTIZone. The
	 * response is still parsed as COMMIT_TXN, and unsupported errors name COMMIT.
	 */
	public synchronized void commitTIZoneTransaction(String txnData)
			throws ZoneTxnActionNotSupportedException,
			ZoneTxnIllegalActionException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
		String response = this.protocol.commitTIZone(txnData, this);
		try {
			transitionLogic.parseAndTransition(response,
					TxnProtocolAction.COMMIT_TXN, this);
		} catch (ProtocolActionNotSupported p) {
			throw new ZoneTxnActionNotSupportedException(TransactionAction.COMMIT);
		} catch (ZoneTransactionException e) {
			this.errorInfo = e.ze;
			throw e;
		} 
		setMonitor(false);
	}

	/**
	 * Null listeners are ignored; adding the same listener twice means it is called twice for each
	 * change.
	 */
	public void addZoneInfoChangeListener(ZoneTxnInfoChangeListener zt) {
		if (zt != null)
			this.listeners.add(zt);
	}

	public void removeZoneInfoChangeListener(ZoneTxnInfoChangeListener listener) {
		if (listener != null)
			this.listeners.remove(listener);
	}

	protected void fireStateChangedInfo() {
		ZoneTxnInfoChangeEvent txnChangeEvent = new ZoneTxnInfoChangeEvent(
				this, prevState, currentState, lastAction);
		for (ZoneTxnInfoChangeListener ztic : listeners) {
			ztic.zoneTxnStateChanged(txnChangeEvent);
		}
	}

	/**
	 * Actions that leave the state unchanged are accepted but not recorded: lastAction is not
	 * updated and no event fires. For example, if the logic maps STARTED with MONITOR back to
	 * STARTED, a poll leaves lastAction as it was.
	 */
	@Override
	public synchronized void transition(TransactionAction nextAction)
			throws ZoneTxnIllegalActionException {

		TransactionState nextState = transitionLogic.getNextState(
				this.currentState, nextAction);

		if (nextState == TransactionState.INVALID_STATE)
			throw new ZoneTxnIllegalActionException(currentState, nextAction);

		if (this.currentState != nextState) {
			this.prevState = this.currentState;
			this.currentState = nextState;
			this.lastAction = nextAction;
			fireStateChangedInfo();
		}
	}

	@Override
	public long getEndTime() {
		return txnEndTime;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public long getStartTime() {
		return txnStartTime;
	}

	@Override
	public ZoneTxnError getZoneTxnError() {
		return errorInfo;
	}

	@Override
	public boolean isSelfAborted() {
		return isSelfAborted;
	}

	@Override
	public void setEndTime(long endTime) {
		txnEndTime = endTime;
	}

	@Override
	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	public void setStartTime(long startTime) {
		txnStartTime = startTime;
	}

	@Override
	public void setTxnId(int id) {
		txnId = id;
	}

	@Override
	public void setSelfAborted(boolean isSelfAborted) {
		this.isSelfAborted = isSelfAborted;

	}

	@Override
	public boolean isAbortable() {
		return abortable;
	}

	@Override
	public void setIsAbortable(boolean isAbortable) {
		abortable = isAbortable;
	}

	@Override
	public TransactionState getCurrentState() {
		return currentState;
	}

	/**
	 * Same check as in transition, but it only throws for a disallowed action and never changes
	 * state.
	 */
	@Override
	public void validateTransition(TransactionAction action)
			throws ZoneTxnIllegalActionException {
		if (this.transitionLogic.getNextState(currentState, action) == TransactionState.INVALID_STATE)
			throw new ZoneTxnIllegalActionException(currentState, action);
	}

	@Override
	public TransactionAction getLastAction() {
		return lastAction;
	}

	/**
	 * Runs until shouldMonitor is false, which is checked after each ten-second sleep. Every
	 * error, including an interrupt, is logged and the loop keeps going.
	 */
	private class ZoneMonitor implements Runnable {
		private ZoneTransaction ztxn;

		ZoneMonitor(ZoneTransaction txn) {
			ztxn = txn;
		}

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(10000);
					if(ztxn.shouldMonitor())
						ztxn.monitorTransaction();
					else 
						break;
				} catch (ZoneTxnActionNotSupportedException e) {
					logger.error("Error Occurred:", e, new Object[] {});
				} catch (ZoneTxnIllegalActionException e) {
					logger.error("Error Occurred:", e, new Object[] {});
				} catch (ZoneTransactionException e) {
					logger.error("Error Occurred:", e, new Object[] {});
				} catch (WebLicenseMissingException e) {
					logger.error("Error Occurred:", e, new Object[] {});
				} catch (PendingZoneTransactionException e) {
					logger.error("Error Occurred:", e, new Object[] {});
				} catch (InterruptedException e) {
					logger.error("Error Occurred:", e, new Object[] {});
				}
			}
		}
	}
	
	public boolean isTxnInStartedState() {
		return currentState == TransactionState.STARTED;
	}
	
	/**
	 * Open means any state other than NOT_STARTED and END, so INVALID_STATE, STARTED and
	 * COMMITTING all count.
	 */
	public boolean isTxnOpen() {
		if(getCurrentState() != TransactionState.NOT_STARTED && getCurrentState() != TransactionState.END)
			return true;
		return false;
	}
	
	public boolean isTxnAbortedByOther(){
		if(getCurrentState() == TransactionState.END && getLastAction() == TransactionAction.ABORTED)
			return true;
		return false;	
	}
	
	/**
	 * Replaces this transaction's listeners with the other's, so a replacement transaction keeps
	 * notifying the same listeners; state, id and times are left unchanged.
	 */
	public void assignNonStateData(ZoneTransaction transaction) {
		this.listeners.clear();
		for(Object aListener:transaction.listeners)
			this.listeners.add((ZoneTxnInfoChangeListener)aListener);
	}

}
