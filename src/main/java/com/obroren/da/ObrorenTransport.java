/*
 * Exchanges a request string for a response string and exposes its DataSource.
 */
package com.obroren.da;

public interface ObrorenTransport {
	public String sendNReceive(String mfdRequest) throws DataException,
	SecurityException, TransportException, OperationException;

	public DataSource getDataSource();

}
