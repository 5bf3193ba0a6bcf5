/*
 * Inherits both fields and their accessors from PortStatisticsTypeImpl and overrides mapProperties
 * with another empty body.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.PortStatistics;

import java.util.Map;

public class PortStatisticsImpl extends PortStatisticsTypeImpl implements PortStatistics, DAO
{
    public void mapProperties(Map properties)
    {
    }

}
