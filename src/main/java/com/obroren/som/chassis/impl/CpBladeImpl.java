/*
 * Extends the blade with control-blade details: HA state, CP index, active state, Ethernet
 * gateway, and an IP address and netmask pair, mapped from the same property map after the base
 * blade fields. ChassisBuilderImpl creates it for any blade state other than ABSENT or SW_BLADE.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.CpBlade;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.IPMaskInfo;
import com.obroren.som.common.impl.IPMaskInfoImpl;

import java.util.Map;

public class CpBladeImpl extends BladeImpl implements CpBlade, DAO {

  /**
   * As in BladeImpl, these has_ flags are set by the setters but not by mapProperties.
   */
  protected boolean has_HaState;

  protected short _HaState;

  protected boolean has_CpIndex;

  protected short _CpIndex;

  protected boolean has_ActiveState;

  protected short _ActiveState;

  protected String _EthGateway;

  protected IPMaskInfo _EthIPMask;

  public short getHaState() {
    return _HaState;
  }

  public void setHaState( short paramHaState ) {
    _HaState = paramHaState;
    has_HaState = true;
  }

  public short getCpIndex() {
    return _CpIndex;
  }

  public void setCpIndex( short paramCpIndex ) {
    _CpIndex = paramCpIndex;
    has_CpIndex = true;
  }

  public short getActiveState() {
    return _ActiveState;
  }

  public void setActiveState( short paramActiveState ) {
    _ActiveState = paramActiveState;
    has_ActiveState = true;
  }

  public String getEthGateway() {
    return _EthGateway;
  }

  public void setEthGateway( String paramEthGateway ) {
    _EthGateway = paramEthGateway;
  }

  public IPMaskInfo getEthIPMask() {
    return _EthIPMask;
  }

  public void setEthIPMask( IPMaskInfo paramEthIPMask ) {
    _EthIPMask = paramEthIPMask;
  }

  /**
   * The base mapping returns early on a null map, so the null check here only skips the extra
   * fields; each call replaces _EthIPMask with a new IPMaskInfoImpl built from blEtherIP and
   * blEtherMask.
   */
  public void mapProperties( Map paramMap ) {
    super.mapProperties( paramMap );
    if ( paramMap != null ) {
      _HaState = ConvertTypeUtil.convertCpBladeHaState( (String) paramMap.get( "blHaState" ) );
      _CpIndex = ConvertTypeUtil.convertToShort( (String) paramMap.get( "blCpIndex" ), (short) 0 );
      _ActiveState = ConvertTypeUtil.convertLedState( (String) paramMap.get( "blActiveState" ) );
      _EthGateway = (String) paramMap.get( "blEtherGwIP" );
      _EthIPMask = new IPMaskInfoImpl();
      _EthIPMask.setIpAddress( (String) paramMap.get( "blEtherIP" ) );
      _EthIPMask.setNetMask( (String) paramMap.get( "blEtherMask" ) );
    }
  }
}
