package com.obroren.som.common;

/**
 * Get and set pairs for server settings: password, user name, IP address and path as strings, and
 * protocol as a short code.
 */
public interface ServerOptions {
	
    public String getPassword();

    public void setPassword(String password);

    public short getProtocol();

    public void setProtocol(short protocol);

    public String getPath();

    public void setPath(String path);

    public String getUserName();

    public void setUserName(String userName);

    public String getIPAddress();

    public void setIPAddress(String ipAddress);
    
}
