/*
 * Named configuration with an enabled flag and a lazily created list of member entries, each entry
 * wrapping one member name string. The builder sets the flag by comparing the config name with the
 * enabled name, then fills the list from the text after the name.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigImpl extends BaseMemberImpl
  implements Config, DAO
{
  /**
   * Set to true by setEnabled, so callers can tell an explicit value from the false default;
   * isEnabled does not read it.
   */
  protected boolean has_Enabled = false;
  protected boolean _Enabled;
  protected List _MemberList;

  public boolean isEnabled() {
    return _Enabled;
  }

  public void setEnabled(boolean value) {
    _Enabled = value;
    has_Enabled = true;
  }

  protected List _getMemberList() {
    if (_MemberList == null) {
      _MemberList = new ArrayList();
    }
    return _MemberList;
  }

  public List getMemberList() {
    return _getMemberList();
  }

  public void mapProperties(Map values) {
  }

  public static class MemberListImpl
    implements Config.MemberList, DAO
  {
    protected String _Value;

    public MemberListImpl()
    {
    }

    public MemberListImpl(String value) {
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
