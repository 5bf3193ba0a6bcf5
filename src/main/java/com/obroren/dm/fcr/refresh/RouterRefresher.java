/*
 * Reloads every router through the shared router factory on each refresh, ignoring the domain
 * object.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.RouterFactory;

public class RouterRefresher extends AbstractRefresher 
{
	RouterFactory routeFactory = RouterFactory.getInstance();
	public void doRefreshTask()
	{
		routeFactory.getAllRouters(true);
	}
	
}
