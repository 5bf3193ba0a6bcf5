/*
 * Top-level zoning result: a server object holding one data container, which keeps five lists of
 * parsed entities: fabric-assist zones, quick loops, aliases, zones and configs. The builder
 * installs a DataTypeImpl with setData before parsing, then appends to the live lists its getters
 * return.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.ZoneServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoneServerImpl
  implements ZoneServer, DAO
{
  /**
   * Null until setData is called; getData does not create one, so callers must set it first.
   */
  protected ZoneServer.DataType _Data;

  public ZoneServer.DataType getData()
  {
    return _Data;
  }

  public void setData(ZoneServer.DataType value) {
    _Data = value;
  }

  public void mapProperties(Map values) {
  }

  /**
   * Each list is created empty on first access, so a category with no entries reads as an empty
   * list rather than null.
   */
  public static class DataTypeImpl
    implements ZoneServer.DataType, DAO
  {
    protected List _FabricAssistList;
    protected List _QuickLoopList;
    protected List _AliasList;
    protected List _ZoneList;
    protected List _ConfigList;

    protected List _getFabricAssistList()
    {
      if (_FabricAssistList == null) {
        _FabricAssistList = new ArrayList();
      }
      return _FabricAssistList;
    }

    public List getFabricAssistList() {
      return _getFabricAssistList();
    }

    protected List _getQuickLoopList() {
      if (_QuickLoopList == null) {
        _QuickLoopList = new ArrayList();
      }
      return _QuickLoopList;
    }

    public List getQuickLoopList() {
      return _getQuickLoopList();
    }

    protected List _getAliasList() {
      if (_AliasList == null) {
        _AliasList = new ArrayList();
      }
      return _AliasList;
    }

    public List getAliasList() {
      return _getAliasList();
    }

    protected List _getZoneList() {
      if (_ZoneList == null) {
        _ZoneList = new ArrayList();
      }
      return _ZoneList;
    }

    public List getZoneList() {
      return _getZoneList();
    }

    protected List _getConfigList() {
      if (_ConfigList == null) {
        _ConfigList = new ArrayList();
      }
      return _ConfigList;
    }

    public List getConfigList() {
      return _getConfigList();
    }

    public void mapProperties(Map values) {
    }
  }
}
