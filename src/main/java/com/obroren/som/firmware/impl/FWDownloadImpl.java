/*
 * Holds download options: two boolean flags and a ServerOptions value. Each flag has a has_
 * companion that its setter raises, which tells an explicit false apart from a flag never set.
 * mapProperties is empty, so every value comes only from the setters.
 */
package com.obroren.som.firmware.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.ServerOptions;
import com.obroren.som.firmware.FWDownload;

import java.util.Map;

public class FWDownloadImpl implements FWDownload, DAO
{

	protected boolean _Reboot;
	protected boolean has_Reboot;
	protected boolean _Fastboot;
	protected boolean has_Fastboot;
	protected ServerOptions _Server;

	public FWDownloadImpl()
    {}

	public boolean isReboot()
    {
		return _Reboot;
	}

	public void setReboot(boolean Reboot)
    {
		_Reboot = Reboot;
        has_Reboot = true;
	}

	public boolean isFastboot()
    {
		return _Fastboot;
	}

	public void setFastboot(boolean Fastboot)
    {
		_Fastboot = Fastboot;
        has_Fastboot = true;
	}

	public ServerOptions getServer()
    {
		return _Server;
	}

	public void setServer(ServerOptions Server)
    {
		_Server = Server;
	}

	public void mapProperties(Map properties)
    {
	}

}
