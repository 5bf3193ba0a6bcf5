/*
 * Marker interface adding nothing to PortStatisticsType; PortStatisticsImpl implements it.
 */
package com.obroren.som.portstats;

public interface PortStatistics extends PortStatisticsType
{
}
