/*
 * Groups three per-port records, a GbicInfo, a LoopInfo and a PortInfo, each behind its own getter
 * and setter pair.
 */
package com.obroren.som.portstats;

public interface DynamicData 
{
	public GbicInfo getGbics();

	public void setGbics(GbicInfo value);

	public LoopInfo getLoop();

	public void setLoop(LoopInfo value);

	public PortInfo getStatistics();

	public void setStatistics(PortInfo value);
}
