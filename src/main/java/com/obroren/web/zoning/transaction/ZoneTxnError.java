package com.obroren.web.zoning.transaction;

/**
 * The error a zone transaction ended with: the switch's error code and its description.
 */
public class ZoneTxnError {
	private int errorCode;
	private String errorDesc;

	public ZoneTxnError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	/**
	 * Returns the description exactly as it was passed to the constructor, null included.
	 */
	public String getErrorDesc() {
		return errorDesc;
	}
}
