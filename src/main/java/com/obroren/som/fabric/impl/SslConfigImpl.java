/*
 * Holds SSL settings, namely an enabled flag, a port and a log flag, each with a has_ flag that
 * its setter raises. Unlike its siblings it does not implement DAO, and HttpConfigImpl builds one
 * in its own mapProperties.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.fabric.SslConfig;

public class SslConfigImpl
    implements SslConfig 
{

    public SslConfigImpl()
    {
        super();
        
    }

    public boolean isEnabled()
    {
        return _Enabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        _Enabled = isEnabled;
        has_Enabled=true;
    }

    public int getPort()
    {
        return _Port;
    }

    public void setPort(int port)
    {
        _Port = port;
        has_Port=true;
    }

    public boolean isLogEnabled()
    {
        return _LogEnabled;
    }

    public void setLogEnabled(boolean isLogEnabled)
    {
        _LogEnabled = isLogEnabled;
        has_LogEnabled=true;
    }
    protected boolean has_Enabled;
    protected boolean _Enabled;
    protected boolean has_Port;
    protected int _Port;
    protected boolean has_LogEnabled;
    protected boolean _LogEnabled;
}
