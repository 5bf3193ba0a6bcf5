/*
 * Holds five numeric parameters, each stored with a has_ flag that its setter sets to true, so an
 * explicitly set zero can be told apart from a field that was never set.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.FabricParams;

import java.util.Map;

public class FabricParamsImpl 
	implements FabricParams, DAO
{


	

    public FabricParamsImpl()
    {
        super();
        
    }

    
    public short getPID()
    {
        return _PID;
    }

    public void setPID(short PID)
    {
        _PID = PID;
        has_PID = true;
    }

    public int getDataField()
    {
        return _DataField;
    }

    public void setDataField(int dataField)
    {
        _DataField = dataField;
        has_DataField = true;
    }

    public int getBBCredit()
    {
        return _BBCredit;
    }

    public void setBBCredit(int BBCredit)
    {
        _BBCredit = BBCredit;
        has_BBCredit = true;
    }

    public int getRATov()
    {
        return _RATov;
    }

    public void setRATov(int RATov)
    {
        _RATov = RATov;
        has_RATov = true;
    }

    public int getEDTov()
    {
        return _EDTov;
    }

    public void setEDTov(int EDTov)
    {
        _EDTov = EDTov;
        has_EDTov = true;
    }
    
    /**
     * Empty: nothing is read from the map, so these values and flags change only through the
     * setters.
     */
    public void mapProperties(Map parameters)
    {
		
    }
    
    
    
    /**
     * Stays false after construction; only setPID sets it, and nothing here clears it.
     */
    protected boolean has_PID;
    protected short _PID;
    protected boolean has_DataField;
    protected int _DataField;
    protected boolean has_BBCredit;
    protected int _BBCredit;
    protected boolean has_RATov;
    protected int _RATov;
    protected boolean has_EDTov;
    protected int _EDTov;
}
