/*
 * Named zoning member that also records a parent string; the builder's ALPA parsing stores the
 * text before '[' as the parent.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.ALPA;

import java.util.Map;

public class ALPAImpl extends BaseMemberImpl
  implements ALPA, DAO
{
  protected String _Parent;

  public String getParent() {
    return _Parent;
  }

  public void setParent(String value) {
    _Parent = value;
  }

  public void mapProperties(Map values) {
  }
}
