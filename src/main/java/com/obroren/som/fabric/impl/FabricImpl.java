/*
 * Holds a fabric's data object, whose nested DataTypeImpl keeps the list of switches;
 * FabricBuilderImpl fills that list, and both mapProperties methods here do nothing.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FabricImpl
    implements Fabric , DAO
{

    public Fabric.DataType getData()
    {
        return _Data;
    }

    public void setData(Fabric.DataType data)
    {
        _Data = data;
    }
    
    
    public void mapProperties(Map parameters)
    {
    	
    	
    	
    	
    }
    
    
    public FabricImpl()
    {
        super();
    }
    protected Fabric.DataType _Data;
    
    
    public static class DataTypeImpl
        implements Fabric.DataType , DAO
    {

        public DataTypeImpl()
        {
            super();
        }

    
    	/**
    	 * Creates the list on first access, so getSwitchList never returns null, and the list it
    	 * returns is the live one that callers add switches to.
    	 */
    	protected List _getSwitchList()
    	{
    		if( _SwitchList == null )
    		{
    			_SwitchList  = new ArrayList();
    		}
    		return _SwitchList;
    	}
    	
    	
    	public List getSwitchList()
    	{
    		return _getSwitchList();
    	}
    	
    	protected List _SwitchList;


		public void mapProperties(Map parameters) {
			
			
			
			
		}
        
    }
}
