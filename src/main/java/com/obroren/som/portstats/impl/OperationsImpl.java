/*
 * Implements Operations with one protected field for the request object and a static nested
 * GetPortDynamicDataTypeImpl that stores a SlotPort and an operation-type string. Because the
 * nested class is static, it can be created without an enclosing OperationsImpl. Both
 * mapProperties bodies are empty.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.Operations;
import com.obroren.som.portstats.SlotPort;

import java.util.Map;

public class OperationsImpl implements Operations, DAO
{
	protected GetPortDynamicDataType _GetPortDynamicData;

	public GetPortDynamicDataType getGetPortDynamicData()
	{
		return _GetPortDynamicData;
	}

	public void setGetPortDynamicData(GetPortDynamicDataType v)
	{
		_GetPortDynamicData = v;
	}

	public void mapProperties(Map properties)
	{
	}

    /**
     * Static nested implementation; both fields start as null and are assigned only through the
     * setters.
     */
    public static class GetPortDynamicDataTypeImpl implements GetPortDynamicDataType, DAO
    {
    	/**
    	 * @see com.obroren.som.portstats.Operations.GetPortDynamicDataType#getSlotNumber()
    	 */
		protected SlotPort _SlotNumber;
	
		/**
		 * Returns the stored SlotPort reference, which carries both a slot number and a port
		 * number.
		 */
		public SlotPort getSlotNumber()
		{
			return _SlotNumber;
		}
	
		public void setSlotNumber(SlotPort v)
		{
			_SlotNumber = v;
		}
	
		/**
		 * @see com.obroren.som.portstats.Operations.GetPortDynamicDataType#getOperationType()
		 */
		protected String _OperationType;
	
		public String getOperationType()
		{
			return _OperationType;
		}
	
		public void setOperationType(String v)
		{
			_OperationType = v;
		}
	
		public void mapProperties(Map properties)
		{
		}
    }

}
