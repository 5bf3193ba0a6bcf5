/*
 * Contract for download options: reboot and fastboot flags plus a ServerOptions value, each with a
 * getter and setter.
 */
package com.obroren.som.firmware;

import com.obroren.som.common.ServerOptions;

public interface FWDownload
{
	boolean isReboot();

	void setReboot(boolean Reboot);

	boolean isFastboot();

	void setFastboot(boolean Fastboot);

	ServerOptions getServer();

	void setServer(ServerOptions Server);
}
