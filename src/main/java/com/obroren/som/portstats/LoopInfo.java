/*
 * Pairs a LoopStastics counter record with a LocalALPAlist record, and each can be set on its own.
 */
package com.obroren.som.portstats;

public interface LoopInfo
{
	public LoopStastics getLStastics();

	public void setLStastics(LoopStastics value);

	public LocalALPAlist getLALPAList();
	
	public void setLALPAList(LocalALPAlist value);
}
