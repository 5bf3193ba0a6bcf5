/*
 * Keeps three BigInteger counters in protected fields, each starting as null, so a getter returns
 * null rather than zero until its setter runs.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.LoopStastics;

import java.math.BigInteger;
import java.util.Map;

public class LoopStasticsImpl implements LoopStastics, DAO
{
    protected BigInteger _FLPortTransfer;

    public BigInteger getFLPortTransfer(){ return _FLPortTransfer; }

    public void setFLPortTransfer(BigInteger value){ _FLPortTransfer = value; }

    protected BigInteger _NLTenancies;

    public BigInteger getNLTenancies(){ return _NLTenancies; }

    public void setNLTenancies(BigInteger value){ _NLTenancies = value; }

    protected BigInteger _FLTenancies;

    public BigInteger getFLTenancies(){ return _FLTenancies; }

    public void setFLTenancies(BigInteger value){ _FLTenancies = value; }

    /**
     * Empty DAO hook: counters are not parsed from the map, so they change only through the
     * setters.
     */
    public void mapProperties(Map properties)
    {
    }

}
