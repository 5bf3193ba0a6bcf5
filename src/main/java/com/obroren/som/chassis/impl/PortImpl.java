/*
 * Holds the state of one port: numbering, status strings, LED and health codes, speed, area id,
 * name, a licensing flag and a LongDistance record. mapProperties fills every field from one port
 * property map, copying most string fields as they are and passing numeric or coded ones through
 * ConvertTypeUtil. ChassisBuilderImpl may add the licensedPort entry to that map just before. The
 * setters are the other way in, and they alone set the has_ flags.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.LongDistance;
import com.obroren.som.chassis.Port;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;

import java.util.Map;

public class PortImpl implements Port, DAO {

  /**
   * _Index comes from PortNum while _UserIndex comes from UserPortNum; the two are stored
   * separately.
   */
  protected boolean has_Index;

  protected int _Index;

  protected String _Status;

  protected String _Type;

  protected String _Module;
  
  protected String _WWN;
  
  protected boolean has_SpeedLedState;
  
  protected short _SpeedLedState;
  
  protected boolean has_UserIndex;
  
  protected int _UserIndex;
  
  protected String _PID;
  
  protected boolean has_Health;
  
  protected short _Health;
  
  protected boolean has_LightState;
  
  protected short _LightState;
  
  protected boolean has_Speed;
  
  protected short _Speed;
  
  protected boolean has_AreaID;
  
  protected short _AreaID;
  
  /**
   * Replaced by a new LongDistanceImpl on every mapProperties call, even when none of its four
   * keys are in the map.
   */
  protected LongDistance _LongDistance;
  
  protected String _Name;
  
  /**
   * _Licensed is read only from the map's licensedPort entry with false as the default argument,
   * so it reflects what ChassisBuilderImpl decided for FC and FCIP ports on the switch type it
   * checks.
   */
  protected boolean has_Licensed;
  
  protected boolean _Licensed;
  
  protected String _Degraded;

  public int getIndex() {
    return _Index;
  }

  public void setIndex( int paramIndex ) {
    _Index = paramIndex;
    has_Index = true;
  }

  public String getStatus() {
    return _Status;
  }

  public void setStatus( String paramStatus ) {
    _Status = paramStatus;
  }

  public String getType() {
    return _Type;
  }

  public void setType( String paramType ) {
    _Type = paramType;
  }

  public String getModule() {
    return _Module;
  }

  public void setModule( String paramModule ) {
    _Module = paramModule;
  }
  
  public String getWWN() {
    return _WWN;
  }

  public void setWWN( String paramWWN ) {
    _WWN = paramWWN;
  }
  
  public short getSpeedLedState(){
	  return this._SpeedLedState;
  }
  
  public void setSpeedLedState(short paramSpeedLedState) {
    _SpeedLedState = paramSpeedLedState;
    has_SpeedLedState = true;
  }
  
  public int getUserIndex(){
	  return this._UserIndex;
  }
  
  public void setUserIndex(int paramUserIndex) {
    _UserIndex = paramUserIndex;
    has_UserIndex = true;
  }
  
  public String getPID() {
    return _PID;
  }

  public void setPID( String paramPID ) {
    _PID = paramPID;
  }
  
  public short getHealth(){
	  return this._Health;
  }
  
  public void setHealth( short paramHealth ) {
    _Health = paramHealth;
    has_Health = true;
  }
  
  public short getLightState(){
	  return this._LightState;
  }
  
  public void setLightState( short paramLightState ) {
    _LightState = paramLightState;
    has_LightState = true;
  }

  public short getSpeed(){
	  return this._Speed;
  }
  
  public void setSpeed( short paramSpeed ) {
    _Speed = paramSpeed;
    has_Speed = true;
  }
  
  public short getAreaID(){
	  return this._AreaID;
  }
  
  public void setAreaID( short paramAreaID ) {
    _AreaID = paramAreaID;
    has_AreaID = true;
  }
  
  public LongDistance getLongDistance(){
	  return this._LongDistance;
  }
  
  public void setLongDistance(LongDistance paramLongDistance){
	  _LongDistance = paramLongDistance;
  }
  
  public String getName(){
	  return this._Name;
  }
  
  public void setName(String paramName){
	  _Name = paramName;
  }

  public boolean isLicensed (){
	  return this._Licensed;
  }
  
  public void setLicensed(boolean paramLicensed) {
    _Licensed = paramLicensed;
    has_Licensed = true;
  }
  
  public String getDegraded(){
	  return this._Degraded;
  }
  
  public void setDegraded(String paramDegraded ) {
    _Degraded = paramDegraded;
  }

  
  /**
   * A null map leaves all fields as they were; otherwise every field is overwritten, and string
   * fields whose keys are missing become null.
   */
  public void mapProperties( Map paramMap ) {
    if ( paramMap == null ) {
      return;
    }

    _LongDistance = new LongDistanceImpl();
    _LongDistance.setActualDistance( (String) paramMap.get( "actualDistance" ) );
    _LongDistance.setBufferAllocated( (String) paramMap.get( "bufferAllocated" ) );
    _LongDistance.setDesiredCredits( (String) paramMap.get( "desiredCredits" ) );
    _LongDistance.setEstimatedDistance( (String) paramMap.get( "estimatedDistance" ) );
    
    _Index = ConvertTypeUtil.convertToInt( (String) paramMap.get( "PortNum" ), 0 );
    _Status=(String)paramMap.get("jPortStatus");
    _Type=(String)paramMap.get("jPortType");
    _Module=(String)paramMap.get("jPortMod");
    _WWN=(String)paramMap.get("jPortWwn");
    // Speed LED and light state go through the same convertLedState used for blade attention and
    // power state, so they share its coded values.
    _SpeedLedState = ConvertTypeUtil.convertLedState((String)paramMap.get("jPortSpeedLedState"));
    _UserIndex = ConvertTypeUtil.convertToInt((String)paramMap.get("UserPortNum"), 0);
    _PID = (String)paramMap.get("jPortID");
    _Health = ConvertTypeUtil.convertPortHealth((String)paramMap.get("jFwHealth"));
    _LightState = ConvertTypeUtil.convertLedState((String)paramMap.get("jlightState"));
    // Speed passes 2 as its default argument, while area id and both indexes pass 0.
    _Speed = ConvertTypeUtil.convertToShort((String)paramMap.get("jPortSpeed"), (short)2);
    _AreaID = ConvertTypeUtil.convertToShort((String)paramMap.get("jAreaID"), (short)0);
    _Name = (String)paramMap.get("jPortName");
    // ChassisBuilderImpl writes this entry only as the string "true" or "false".
    _Licensed = ConvertTypeUtil.convertToBoolean((String)paramMap.get("licensedPort"), false);
    _Degraded = (String)paramMap.get("jDegradedPort");
  }
}
