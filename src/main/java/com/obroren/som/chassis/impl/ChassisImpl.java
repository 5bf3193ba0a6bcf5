/*
 * Holds a ChassisData reference set by setData; mapProperties reads nothing, so the data must come
 * through the setter.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.Chassis;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.common.DAO;

import java.util.Map;

public class ChassisImpl implements Chassis, DAO {

  protected ChassisData _Data;

  public ChassisData getData() {
    return _Data;
  }
  
  public void setData(ChassisData paramData){
    _Data = paramData;
  }
  
  public void mapProperties( Map paramMap ) {
    if ( paramMap == null) {
      return;
    }
    
  }
}
