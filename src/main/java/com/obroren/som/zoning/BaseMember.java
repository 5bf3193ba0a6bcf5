package com.obroren.som.zoning;

/**
 * Common name contract shared by aliases, ALPAs, configs and QuickLoop members.
 */
public interface BaseMember
{
  /**
   * Name for this Member.
   */
  public String getName();

  /**
   * Set the name for this Member.
   */
  public void setName( String name);

}
