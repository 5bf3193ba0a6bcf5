/*
 * A configuration section exposing one readable and writable server options value.
 */
package com.obroren.som.config;

import com.obroren.som.common.ServerOptions;

public interface ConfigData
{
	public ServerOptions getServer();
	public void setServer(ServerOptions value);
	
}
