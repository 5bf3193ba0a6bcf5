/*
 * Holds one blade's serial number, attention, power and blade state, slot index and id, filled
 * either through the setters or in one pass by mapProperties from a string-keyed property map;
 * CpBladeImpl and SwBladeImpl run this mapping first.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.Blade;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;

import java.util.Map;
import java.util.StringTokenizer;

public class BladeImpl implements Blade, DAO {

  protected String _SerialNumber;

  /**
   * Each has_ flag is set to true only by its setter; mapProperties assigns the fields directly
   * and leaves the flags as they were.
   */
  protected boolean has_AttnState;
  protected short _AttnState;

  protected boolean has_Index;
  protected short _Index;

  protected boolean has_State;
  protected short _State;

  protected boolean has_PowerState;
  protected short _PowerState;

  protected boolean has_ID;
  protected int _ID;

  public String getSerialNumber() {
    return _SerialNumber;
  }

  public void setSerialNumber( String paramSerialNumber ) {
    _SerialNumber = paramSerialNumber;
  }

  public short getAttnState() {
    return _AttnState;
  }

  public void setAttnState( short paramAttnState ) {
    _AttnState = paramAttnState;
    has_AttnState = true;
  }

  public short getIndex() {
    return _Index;
  }

  public void setIndex( short paramIndex ) {
    _Index = paramIndex;
    has_Index = true;
  }

  public short getState() {
    return _State;
  }

  public void setState( short paramState ) {
    _State = paramState;
    has_State = true;
  }

  public short getPowerState() {
    return _PowerState;
  }

  public void setPowerState( short paramPowerState ) {
    _PowerState = paramPowerState;
    has_PowerState = true;
  }

  public int getID() {
    return _ID;
  }

  public void setID( int paramID ) {
    _ID = paramID;
    has_ID = true;
  }

  /**
   * A null map leaves every field unchanged; a missing BLOCK_ID, or one with fewer than two
   * "_"-separated tokens, makes StringTokenizer throw after the serial number and attention state
   * are set but before the index and later fields.
   */
  public void mapProperties( Map paramMap ) {
    if ( paramMap == null ) {
      return;
    }

    _SerialNumber = (String) paramMap.get( "blSerialNumber" );

    _AttnState = ConvertTypeUtil.convertLedState( (String) paramMap.get( "blAttnState" ) );

    String keyId = (String) paramMap.get( "BLOCK_ID" );

    // the index is the second "_"-separated token of the block id
    StringTokenizer stringTokenizer = new StringTokenizer( keyId, "_" );
    // Discards the first token, so for a block id such as "A_7_B" the token "7" becomes the index.
    stringTokenizer.nextToken();
    _Index = ConvertTypeUtil.convertToShort( stringTokenizer.nextToken(), (short) 0 );

    _State = ConvertTypeUtil.convertBladeState( (String) paramMap.get( "blBladeState" ) );

    _PowerState = ConvertTypeUtil.convertLedState( (String) paramMap.get( "blPowerState" ) );

    // Unlike the other numeric fields, the id passes 1 rather than 0 as the default argument.
    _ID = ConvertTypeUtil.convertToInt( (String) paramMap.get( "blBladeId" ), 1 );

  }
}
