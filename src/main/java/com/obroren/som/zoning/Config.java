package com.obroren.som.zoning;

import java.util.List;

/**
 * The Config represents a Zoning Configuration on a Fabric.
 * The Config itself has a name and a list of members. This list consists of
 * zones.
 */
public interface Config
extends BaseMember
{

  /**
   * Whether this configuration is enabled on the Fabric.
   */
  public boolean isEnabled();

  /**
   * Enable/Disable this configuration on the Fabric.
   */
  public void setEnabled( boolean enabled);

  /**
   * The memberList represents the zone names that comprise
   * the Configuration.
   */
  public java.util.List getMemberList();

  /**
   * Represents a zone by its zone name.
   */
  public interface MemberList
  {
    /**
     * The name of one zone in the configuration.
     */
    public String getValue();
    public void setValue( String value);
  }

 } // Config
