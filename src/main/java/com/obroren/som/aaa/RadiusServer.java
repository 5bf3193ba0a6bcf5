/*
 * Accessors for one RADIUS server entry: address and secret as Strings, timeout and port as ints,
 * and authentication as a short; RadiusServerImpl also flags which numbers were set.
 */
package com.obroren.som.aaa;

public interface RadiusServer {

	public abstract int getTimeout();

	public abstract void setTimeout(int  timeout);

	public abstract String getSecretString();

	public abstract void setSecretString(String  secretString);

	public abstract int getPort();

	public abstract void setPort(int  port);

	public abstract short getAuthentication();

	public abstract void setAuthentication(short  authentication);

	public abstract String getIPAddress();

	public abstract void setIPAddress(String  ipAddress);

}
