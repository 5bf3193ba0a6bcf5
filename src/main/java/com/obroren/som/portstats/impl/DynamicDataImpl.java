/*
 * Field-backed implementation of DynamicData that also implements DAO. Each setter assigns the
 * given reference and each getter returns it, so callers share the same GbicInfo, LoopInfo and
 * PortInfo objects, and each starts as null.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.DynamicData;
import com.obroren.som.portstats.GbicInfo;
import com.obroren.som.portstats.LoopInfo;
import com.obroren.som.portstats.PortInfo;

import java.util.Map;

public class DynamicDataImpl implements DynamicData, DAO
{
    protected GbicInfo _Gbics;

    public GbicInfo getGbics(){ return _Gbics; }

    public void setGbics(GbicInfo value){ _Gbics = value; }

    protected LoopInfo _Loop;

    public LoopInfo getLoop(){ return _Loop; }

    public void setLoop(LoopInfo value){ _Loop = value; }

    protected PortInfo _Statistics;

    public PortInfo getStatistics(){ return _Statistics; }

    public void setStatistics(PortInfo value){ _Statistics = value; }

    /**
     * Required by DAO; the body is empty, so the properties map is ignored and no field changes.
     */
    public void mapProperties(Map properties)
    {
    }

}
