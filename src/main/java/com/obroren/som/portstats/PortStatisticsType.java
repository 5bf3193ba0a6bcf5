/*
 * Root record holding an Operations value and a DynamicData value side by side.
 */
package com.obroren.som.portstats;

public interface PortStatisticsType
{
	public Operations getOperation();
	
	public void setOperation(Operations value);
	
	public DynamicData getData();
	
	public void setData(DynamicData value);
}
