/*
 * Wraps a LocalSwitchData; mapProperties replaces any data held with a new LocalSwitchDataImpl and
 * has that object read the same map.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.LocalSwitch;
import com.obroren.som.fabric.LocalSwitchData;

import java.util.Map;

public class LocalSwitchImpl
    implements LocalSwitch , DAO
{

    public LocalSwitchImpl()
    {
        super();
    }

    public LocalSwitchData getData()
    {
        return _Data;
    }

    public void setData(LocalSwitchData data)
    {
        _Data = data;
    }
    
    
    public void mapProperties(Map parameters)
    {
    	// The new object is assigned before it reads the map, so the old data is gone even if
    	// reading fails.
    	_Data = new LocalSwitchDataImpl();
    	((LocalSwitchDataImpl)_Data).mapProperties(parameters);
    	
    	
    }

    protected LocalSwitchData _Data;
}
