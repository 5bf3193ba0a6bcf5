/*
 * Thrown when a transaction protocol action is not handled, keeping the action for getAction.
 */
package com.obroren.web.zoning.transaction;

public class ProtocolActionNotSupported extends Exception {
	private ZoneTxnProtocol.TxnProtocolAction action;
	ProtocolActionNotSupported(ZoneTxnProtocol.TxnProtocolAction action) {
		this.action = action;
		
	}
	public ZoneTxnProtocol.TxnProtocolAction getAction() {
		return action;
	}
}
