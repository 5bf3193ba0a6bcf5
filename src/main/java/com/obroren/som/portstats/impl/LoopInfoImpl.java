/*
 * Holds a LoopStastics and a LocalALPAlist by reference, and both stay null until their setters
 * run.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.LocalALPAlist;
import com.obroren.som.portstats.LoopInfo;
import com.obroren.som.portstats.LoopStastics;

import java.util.Map;

public class LoopInfoImpl implements LoopInfo, DAO
{
    protected LoopStastics _LStastics;

    public LoopStastics getLStastics(){ return _LStastics; }

    public void setLStastics(LoopStastics value){ _LStastics = value; }

    protected LocalALPAlist _LALPAList;

    public LocalALPAlist getLALPAList(){ return _LALPAList; }

    public void setLALPAList(LocalALPAlist value){ _LALPAList = value; }

    /**
     * Empty DAO hook; the nested LoopStastics and LocalALPAlist objects are neither created nor
     * filled from the map.
     */
    public void mapProperties(Map properties)
    {
    }

}
