/*
 * Holds the chassis part lists for fans, temperature sensors, ports, blades and power supplies,
 * which ChassisBuilderImpl fills. Each list is created as an ArrayList on first access, and that
 * same instance is returned afterwards, so callers add to it in place.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.ChassisData;
import com.obroren.som.common.DAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChassisDataImpl implements ChassisData, DAO {

  protected List _FanList;

  protected List _TempList;

  protected List _PortList;

  protected List _BladeList;

  protected List _PowerList;

  protected List _getFanList() {
    if ( _FanList == null ) {
      _FanList = new ArrayList();
    }
    return _FanList;
  }

  public List getFanList() {
    return _getFanList();
  }
  
  protected List _getTempList() {
    if ( _TempList == null ) {
      _TempList = new ArrayList();
    }
    return _TempList;
  }

  public List getTempList() {
    return _getTempList();
  }
  
  protected List _getPortList() {
    if ( _PortList == null ) {
      _PortList = new ArrayList();
    }
    return _PortList;
  }

  public List getPortList() {
    return _getPortList();
  }
  
  public List getBladeList() {
    return _getBladeList();
  }
  
  protected List _getBladeList() {
    if ( _BladeList == null ) {
      _BladeList = new ArrayList();
    }
    return _BladeList;
  }
  
  protected List _getPowerList() {
    if ( _PowerList == null ) {
      _PowerList = new ArrayList();
    }
    return _PowerList;
  }

  public List getPowerList() {
    return _getPowerList();
  }
  
  /**
   * Reads nothing from the map; the lists fill only as callers add to the instances the getters
   * return.
   */
  public void mapProperties( Map paramMap ) {
    if ( paramMap == null) {
      return;
    }
    
  }
}
