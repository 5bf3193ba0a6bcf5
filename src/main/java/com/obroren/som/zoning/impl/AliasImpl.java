/*
 * Named alias holding two member lists, WWN strings and domain/port pairs, each created empty on
 * first access so callers never see null and can add to the returned list directly.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.Alias;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliasImpl extends BaseMemberImpl
  implements Alias, DAO
{
  protected List _WWNList;
  protected List _DAList;

  protected List _getWWNList() {
    if (_WWNList == null) {
      _WWNList = new ArrayList();
    }
    return _WWNList;
  }

  public List getWWNList() {
    return _getWWNList();
  }

  protected List _getDAList() {
    if (_DAList == null) {
      _DAList = new ArrayList();
    }
    return _DAList;
  }

  public List getDAList() {
    return _getDAList();
  }

  public void mapProperties(Map values) {
  }
}
