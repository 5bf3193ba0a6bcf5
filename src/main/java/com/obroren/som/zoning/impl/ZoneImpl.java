/*
 * Named zone with four member lists: alias names, ALPA entries, WWN strings and domain/port pairs.
 * Each list is created empty on first access and returned live, so the builder appends parsed
 * tokens straight into it; FabricAssistImpl inherits all four.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoneImpl extends BaseMemberImpl
  implements Zone, DAO
{
  /**
   * The builder puts plain name strings here, not Alias objects: any member token that matches no
   * other form ends up in this list.
   */
  protected List _AliasList;
  protected List _ALPAList;
  protected List _WWNList;
  protected List _DAList;

  protected List _getAliasList()
  {
    if (_AliasList == null) {
      _AliasList = new ArrayList();
    }
    return _AliasList;
  }

  public List getAliasList() {
    return _getAliasList();
  }

  protected List _getALPAList() {
    if (_ALPAList == null) {
      _ALPAList = new ArrayList();
    }
    return _ALPAList;
  }

  public List getALPAList() {
    return _getALPAList();
  }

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
