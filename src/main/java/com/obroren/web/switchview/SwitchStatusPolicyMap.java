/*
 * Plain holder for one policy row: the property name sent to the DAO, its display label, integer
 * minimum and maximum, and double marginal and down thresholds. Fields never set keep Java
 * defaults, so a row read without Minimum or Maximum values reports 0 for them, and rows where
 * both are 0 are left out when writing.
 */
package com.obroren.web.switchview;

public class SwitchStatusPolicyMap
{
	private String propertyName = null;
	private int maximumValue;
	private int minimumValue;
	private double marginalValue;
	private double downValue;
	private String rowHeaderName = null;
	
	public void setPropertyName(String propertyName)
	{
		this.propertyName = propertyName;
	}
	
	public String getPropertyName()
	{
		return propertyName;
	}

	public void setMaximum(int maximumValue)
	{
		this.maximumValue = maximumValue;
	}
	
	public int getMaximum()
	{
		return maximumValue;
	}
	
	public void setMinimum(int minimumValue)
	{
		this.minimumValue = minimumValue;
	}

	public int getMinimum()
	{
		return minimumValue;
	}
	
	public void setMarginal(double marginalValue)
	{
		this.marginalValue = marginalValue;
	}
	
	public double getMarginal()
	{
		return marginalValue;
	}
	
	public void setDown(double downValue)
	{
		this.downValue = downValue;
	}
	
	public double getDown()
	{
		return downValue;
	}
	
	public void setRowHeaderName(String rowHeaderName)
	{
		this.rowHeaderName = rowHeaderName;
	}

	public String getRowHeaderName()
	{
		return rowHeaderName;
	}
	
}
