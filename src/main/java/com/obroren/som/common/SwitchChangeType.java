/*
 * Eight long timestamp properties, each with a getter and a setter, one for each kind of change:
 * domain count, port module, event, zoning, HA, FC name server, flex port and area. Their property
 * names match the SWITCH_CHANGE tag values in HTMLNameTag.
 */
package com.obroren.som.common;

public interface SwitchChangeType {

	public long getLastDomainCountChangeTimestamp();

	public void setLastDomainCountChangeTimestamp(long lastDomainCountChangeTimestamp);

	public long getLastPortModuleChangeTimestamp();

	public void setLastPortModuleChangeTimestamp(long lastPortModuleChangeTimestamp);

	public long getLastEventTimestamp();

	public void setLastEventTimestamp(long lastEventTimestamp);

	public long getLastZoningChangeTimestamp();

	public void setLastZoningChangeTimestamp(long lastZoningChangeTimestamp);

	public long getLastHAChangeTimestamp();

	public void setLastHAChangeTimestamp(long lastHAChangeTimestamp);

	public long getLastFCNameServerChangeTimestamp();

	public void setLastFCNameServerChangeTimestamp(long lastFCNameServerChangeTimestamp);

	public long getLastFlexPortChangeTimestamp();

	public void setLastFlexPortChangeTimestamp(long lastFlexPortChangeTimestamp);

	public long getLastAreaChangeTimestamp();

	public void setLastAreaChangeTimestamp(long lastAreaChangeTimestamp);
}
