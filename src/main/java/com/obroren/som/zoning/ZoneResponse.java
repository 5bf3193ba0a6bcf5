/*
 * Adds transaction fields to the common response: open transaction ID and abortable value, start
 * and end times, transaction ID and a status message.
 */
package com.obroren.som.zoning;

import com.obroren.som.common.Response;

public interface ZoneResponse extends Response {

	long getOpenTxnAbortable();

	void setOpenTxnAbortable(long value);

	long getOpenTxnID();

	void setOpenTxnID(long value);

	long getTxnStartTime();

	void setTxnStartTime(long value);

	long getTxnEndTime();

	void setTxnEndTime(long value);

	long getTxnID();

	void setTxnID(long value);

	String getStatusMessage();

	void setStatusMessage(String value);

}
