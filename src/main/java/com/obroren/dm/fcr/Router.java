/*
 * Read-only view of a router: domain id, WWN, backbone fabric id, IP address list and switch name.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

import java.util.List;

public interface Router extends DomainObjectI {

  public int getDomainID();

  public WWN getWWN();

  public int getBackboneFabricID();
  
  public List getIPAddresses();
  
  public String getRouterSwitchName();
 
}
