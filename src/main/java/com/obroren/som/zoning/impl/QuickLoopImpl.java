/*
 * Named quick loop with a lazily created list that the builder fills with one WWNImpl per
 * ';'-separated string after the loop name.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.QuickLoop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickLoopImpl extends BaseMemberImpl
  implements QuickLoop, DAO
{
  protected List _WWN;

  protected List _getWWN()
  {
    if (_WWN == null) {
      _WWN = new ArrayList();
    }
    return _WWN;
  }

  public List getWWN() {
    return _getWWN();
  }

  public void mapProperties(Map values) {
  }

  /**
   * Holds one string per entry; the no-argument constructor leaves it null until setValue is
   * called.
   */
  public static class WWNImpl implements QuickLoop.WWN, DAO {
    protected String _Value;

    public WWNImpl() {
    }
    public WWNImpl(String value) {
      _Value = value;
    }

    public String getValue() {
      return _Value;
    }

    public void setValue(String value) {
      _Value = value;
    }

    public void mapProperties(Map values) {
    }
  }
}
