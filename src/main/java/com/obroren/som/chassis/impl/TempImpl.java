/*
 * Holds one temperature sensor's index, status and readings in Celsius and Fahrenheit, filled from
 * a property map by mapProperties or through setters that also set the has_ flags.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.Temp;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;

import java.util.Map;

public class TempImpl implements Temp, DAO {
	
	protected boolean has_Status;
	protected short _Status;
	
	protected boolean has_Index;
	protected short _Index;
	
	protected boolean has_Fahrenheit;
	protected int _Fahrenheit;
	
	protected boolean has_Centigrade;
	protected int _Centigrade;
	
	public short getStatus() {
		return _Status;
	}
	
	public void setStatus( short paramStatus ) {
		_Status = paramStatus;
		has_Status = true;
	}
	
	public short getIndex(){
		return _Index;
	}
	
	public void setIndex( short paramIndex ) {
		_Index = paramIndex;
		has_Index = true;
	}
	
	public int getFahrenheit(){
		return _Fahrenheit;
	}
	
	public void setFahrenheit(int paramFahrenheit) {
		_Fahrenheit = paramFahrenheit;
		has_Fahrenheit = true;
	}
	
	public int getCentigrade(){
		return _Centigrade;
	}
	
	public void setCentigrade(int paramCentigrade){
		_Centigrade = paramCentigrade;
		has_Centigrade = true;
	}
	
	/**
	 * With a non-null map, index and status are always overwritten, but each temperature changes
	 * only when its key is present. A missing "Centigrade" or "Fahrenheit" entry therefore keeps
	 * the previous reading, which is 0 on a new object. A present value goes to convertToInt with
	 * 0 as the default argument.
	 */
	public void mapProperties(Map paramMap) {
		if( paramMap == null ){
			return;
		}
		
		_Index = ConvertTypeUtil.convertToShort( (String) paramMap.get( "Index" ), (short) 0 );
		
		_Status = ConvertTypeUtil.convertFanTempStatus( (String) paramMap.get( "State" ) );
		
		String centigrade = (String)paramMap.get("Centigrade");
		if(centigrade != null) {
			_Centigrade = ConvertTypeUtil.convertToInt( (String) paramMap.get( "Centigrade" ), 0 );
		}
		
		String fahrenheit = (String)paramMap.get("Fahrenheit");
		if(fahrenheit != null) {
			_Fahrenheit = ConvertTypeUtil.convertToInt( (String) paramMap.get( "Fahrenheit" ), 0 );
		}
	}
}
