/*
 * Holds one power supply's index and status, filled from the "Index" and "State" keys by
 * mapProperties or through setters that also set the has_ flags.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.Power;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;

import java.util.Map;

public class PowerImpl implements Power, DAO {

  protected boolean has_Status;

  protected short _Status;

  protected boolean has_Index;

  protected short _Index;

  public short getStatus() {
    return _Status;
  }

  public void setStatus( short paramStatus ) {
    _Status = paramStatus;
    has_Status = true;
  }

  public short getIndex() {
    return _Index;
  }

  public void setIndex( short paramIndex ) {
    _Index = paramIndex;
    has_Index = true;
  }

  /**
   * A null map changes nothing; status goes through convertPowerStatus rather than the conversion
   * used for fans and temperature sensors.
   */
  public void mapProperties( Map paramMap ) {
    if ( paramMap == null ) {
      return;
    }

    _Index = ConvertTypeUtil.convertToShort( (String) paramMap.get( "Index" ), (short) 0 );

    _Status = ConvertTypeUtil.convertPowerStatus( (String) paramMap.get( "State" ) );
  }
}
