/*
 * Host reference for a fabric-assist zone, held in one of three forms: an ALPA, a WWN string or a
 * domain/port pair. The builder sets at most one of them, and the others stay null.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.DAPair;
import com.obroren.som.zoning.ALPA;
import com.obroren.som.zoning.FAHost;

import java.util.Map;

public class FAHostImpl
  implements FAHost, DAO
{
  protected ALPA _ALPA;
  protected String _WWN;
  protected DAPair _DA;

  public ALPA getALPA()
  {
    return _ALPA;
  }
  public void setALPA(ALPA value) {
    _ALPA = value;
  }
  public String getWWN() {
    return _WWN;
  }
  public void setWWN(String value) {
    _WWN = value;
  }
  public DAPair getDA() {
    return _DA;
  }
  public void setDA(DAPair value) {
    _DA = value;
  }

  public void mapProperties(Map values) {
  }
}
