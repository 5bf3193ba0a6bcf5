/*
 * Root name-server object holding one data section, whose nested DataTypeImpl keeps the device
 * list. Both mapProperties methods are empty, so content arrives only through setData and through
 * the list.
 */
package com.obroren.som.fcns.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fcns.FCNS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FCNSImpl implements FCNS,DAO {

	protected FCNS.DataType _Data;

	public FCNSImpl()
    {}

	public FCNS.DataType getData()
    {
        return _Data;
	}

	public void setData(FCNS.DataType Data)
    {
		_Data = Data;
	}

	public void mapProperties(Map properties)
    {
        
	}

	//Data type.
	public static class DataTypeImpl implements FCNS.DataType,DAO {

        protected List _DevicesList;

		public DataTypeImpl()
        {}

        protected List _getDevicesList()
        {
            // Built on first access, so getDevicesList never returns null and every call shares
            // one list.
            if(this._DevicesList==null)
                this._DevicesList = new ArrayList();
            return this._DevicesList;
        }
		public List getDevicesList()
        {
			return _getDevicesList();
		}

		public void mapProperties(Map properties)
        {
        }
	}
}
