package com.obroren.som.zoning;

/**
 * ALPA represents an ALPA zone member attached to a parent switch.
 */
public interface ALPA
extends BaseMember
{
  /**
   * The parent represents the WWN of the switch
   * the ALPA is attached.
   */
  public String getParent();

  /**
   * The parent represents the WWN of the switch
   * the ALPA is attached.
   */
  public void setParent( String swID);

}
