/*
 * Adds to the base blade a port list created on first access and returned as the same instance
 * each time; mapProperties maps only the base blade fields and never fills that list.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.SwBlade;
import com.obroren.som.common.DAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwBladeImpl extends BladeImpl implements SwBlade, DAO {

  protected List _PortList;
  
  protected List _getPortList(){
    if ( _PortList == null ){
      _PortList = new ArrayList();
    }
    return _PortList;
  }
  
  public List getPortList() {
    return _getPortList();
  }
  
  public void mapProperties( Map paramMap ) {
    super.mapProperties( paramMap );
  }
}
