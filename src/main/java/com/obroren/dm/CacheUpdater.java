/*
 * Base for cache updaters: subclasses implement updateCache; the last event timestamp is stored as
 * given.
 */
package com.obroren.dm;

public abstract class CacheUpdater {
	public long lastEventTimeStamp = 0;
	abstract public void updateCache() throws Exception;
	public void updateLastEventTimeStamp(long ts) {lastEventTimeStamp = ts;}
	public long  getLastEventTimeStamp() {return lastEventTimeStamp;}
}
