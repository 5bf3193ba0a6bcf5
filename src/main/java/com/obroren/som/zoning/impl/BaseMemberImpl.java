/*
 * Base for the named zoning entities; it holds only the name string that the subclasses and the
 * zone-info parser share.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.BaseMember;

import java.util.Map;

public class BaseMemberImpl
  implements BaseMember, DAO
{
  protected String _Name;

  public String getName() {
    return _Name;
  }

  public void setName(String value) {
    _Name = value;
  }

  public void mapProperties(Map values) {
  }
}
