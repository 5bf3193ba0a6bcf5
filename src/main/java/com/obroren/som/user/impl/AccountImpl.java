/*
 * Mutable Account backed by plain fields, which mapProperties fills from a string-keyed map of one
 * account's properties; the description is rebuilt as a nested DescriptionTypeImpl read from that
 * same map.
 */
package com.obroren.som.user.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.user.Account;

import java.util.Map;

public class AccountImpl implements Account, DAO
{
  /**
   * Becomes true only through setStatus; mapProperties writes _Status without touching this flag.
   */
  protected boolean has_Status;
  protected int _Status;
  protected DescriptionType _Description;
  protected String _Role;
  protected String _Name;

  public int getStatus(){ return this._Status; }
  public void setStatus(int status)
  {
    this._Status = status;
    this.has_Status = true;
  }
  /**
   * Returns the DescriptionType parameters.
   */
  public DescriptionType getDescription(){ return this._Description; }
  public void setDescription( DescriptionType description_type){ this._Description = description_type; }
  public String getRole(){ return this._Role; }
  public void setRole( String role){ this._Role = role; }
  /**
   * The account name.
   */
  public String getName(){ return this._Name; }
  public void setName(String name) { this._Name = name; }

   public void mapProperties( Map map)
   {
      if (map != null) {
         // A fresh description object replaces any earlier one, then reads the "description" key
         // of this same flat map.
         this._Description = new DescriptionTypeImpl();
         ((DescriptionTypeImpl)this._Description).mapProperties( map);
         // Each lookup casts to String, so a non-String value throws ClassCastException, while a
         // missing key gives null to the conversion or the field.
         this._Status = ConvertTypeUtil.convertStatus( (String)map.get("status"));
         this._Role = (String)map.get("role");
         this._Name = (String)map.get("name");
      }
   }

  public static class DescriptionTypeImpl implements DescriptionType, DAO
  {
    protected String _Value;

    public String getValue()
    {
      return this._Value;
    }
    public void setValue(String value)
    {
      this._Value = value;
    }

    public void mapProperties( Map map)
    {
      if (map != null) {
         this._Value = (String)map.get("description");
      }
    }
   } // DescriptionType

}
