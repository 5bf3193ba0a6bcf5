/*
 * Holds one fan's index, status and speed, read from the "Index", "State" and "Speed" keys by
 * mapProperties or set one by one through setters that also mark each value present in its has_
 * flag.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.Fan;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;

import java.util.Map;

public class FanImpl implements Fan, DAO {

  protected boolean has_Status;

  protected short _Status;

  protected boolean has_Index;

  protected short _Index;

  protected boolean has_Speed;

  protected int _Speed;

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

  public int getSpeed() {
    return _Speed;
  }

  public void setSpeed( int paramSpeed ) {
    _Speed = paramSpeed;
    has_Speed = true;
  }

  /**
   * A null map leaves all fields unchanged; otherwise all three are overwritten, and mapProperties
   * never touches the has_ flags.
   */
  public void mapProperties( Map paramMap ) {
    if ( paramMap == null ) {
      return;
    }

    _Index = ConvertTypeUtil.convertToShort( (String) paramMap.get( "Index" ), (short) 0 );

    _Status = ConvertTypeUtil.convertFanTempStatus( (String) paramMap.get( "State" ) );

    _Speed = ConvertTypeUtil.convertToInt( (String) paramMap.get( "Speed" ), 0 );

  }
}
