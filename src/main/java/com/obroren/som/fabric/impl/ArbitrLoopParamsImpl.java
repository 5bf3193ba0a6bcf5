/*
 * Holds three boolean settings, each paired with a has_ flag that its setter raises, so an
 * explicitly set false can be told apart from the untouched default.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.ArbitrLoopParams;

import java.util.Map;

public class ArbitrLoopParamsImpl
    implements ArbitrLoopParams , DAO
{

    public boolean isNotAllowALPA()
    {
        return _NotAllowALPA;
    }

    public void setNotAllowALPA(boolean notAllowALPA)
    {
        _NotAllowALPA = notAllowALPA;
        has_NotAllowALPA=true;
    }
    
    public boolean isSendRSCN()
    {
        return _SendRSCN;
    }

    public void setSendRSCN(boolean sendRSCN)
    {
        _SendRSCN = sendRSCN;
        has_SendRSCN=true;
    }
    
    public boolean isSendFanFrames()
    {
        return _SendFanFrames;
    }

    public void setSendFanFrames(boolean sendFanFrames)
    {
        _SendFanFrames = sendFanFrames;
        has_SendFanFrames=true;
    }

    /**
     * Empty: nothing is read from the map, so these values arrive only through the setters, and
     * the has_ flags stay false until a setter runs.
     */
    public void mapProperties(Map parameters)
    {
    }
    
    protected boolean has_NotAllowALPA;
    protected boolean _NotAllowALPA;
    protected boolean has_SendRSCN;
    protected boolean _SendRSCN;
    protected boolean has_SendFanFrames;
    protected boolean _SendFanFrames;
}
