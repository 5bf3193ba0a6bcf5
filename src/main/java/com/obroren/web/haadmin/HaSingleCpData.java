/*
 * Holds one CP's HA state as strings: name, role, status, slot, event, event time, status details,
 * version and type. After construction it only exposes them through getters. Hashing uses the name
 * alone, and ordering compares roles, so sorting a list of these orders it by role text.
 * getCpStatusDetails reformats the quote-separated details text for display.
 */
package com.obroren.web.haadmin;

import java.io.Serializable;
import java.util.StringTokenizer;

class HaSingleCpData
  implements Serializable, Comparable
{
  private String cpName;
  private String cpRole;

  private String cpStatus;

  private String cpSlot;

  private String haEvent;

  private String haEventTime;

  private String cpStatusDetails;

  private String cpFOSVersion;

  private String cpType;

  public HaSingleCpData(String cpNum, String cpState, String cpHealth, String cpSlot, String haEvent, String haEventTime, String cpStatusDetails, String cpFOSVersion)
  {
    // The shorter form sets the type to an empty string, so equals and compareTo still find a
    // non-null type.
    this(cpNum, cpState, cpHealth, cpSlot, haEvent, haEventTime, cpStatusDetails, cpFOSVersion, "");
  }

  public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot, String haEvent, String haEventTime, String cpStatusDetails, String cpFOSVersion, String cpType)
  {
    this.cpName = cpName;
    this.cpRole = cpRole;
    this.cpStatus = cpStatus;
    this.cpSlot = cpSlot;
    this.haEvent = haEvent;
    this.haEventTime = haEventTime;
    this.cpStatusDetails = cpStatusDetails;
    this.cpFOSVersion = cpFOSVersion;
    this.cpType = cpType;
  }

  public String getCpName()
  {
    return this.cpName;
  }

  public String getCpRole() {
    return this.cpRole;
  }

  public String getCpStatus() {
    return this.cpStatus;
  }

  public String getCpSlot() {
    return this.cpSlot;
  }

  public String getHaEvent() {
    return this.haEvent;
  }

  public String getHaEventTime() {
    return this.haEventTime;
  }

  public String getCpFOSVersion() {
    return this.cpFOSVersion;
  }

  public String getCpType() {
    return this.cpType;
  }

  /**
   * Splits the details on single quotes, indents every token after the first with a fixed run of
   * spaces, ends each with a newline and adds one more newline. Example: "a'b" gives "a\n", then
   * the indent, "b\n" and "\n". Empty details give just "\n".
   */
  public String getCpStatusDetails() {
    int index = 0;
    StringTokenizer st = new StringTokenizer(this.cpStatusDetails, "'");
    String returnString = new String();
    while (st.hasMoreTokens()) {
      if (index != 0) {
        returnString = returnString + "          ";
      }
      returnString = returnString + st.nextToken() + "\n";

      index++;
    }

    return returnString + "\n";
  }

  /**
   * Passing anything other than a HaSingleCpData returns false. Every compared
   * field must be non-null. The FOS version is not compared.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof HaSingleCpData)) {
      return false;
    }
    HaSingleCpData temp = (HaSingleCpData)obj;
    if ((this.cpName.equals(temp.cpName)) && (this.cpRole.equals(temp.cpRole)) && (this.cpSlot.equals(temp.cpSlot)) && (this.cpStatus.equals(temp.cpStatus)) && (this.haEvent.equals(temp.haEvent)) && (this.haEventTime.equals(temp.haEventTime)) && (this.cpStatusDetails.equals(temp.cpStatusDetails)) && (this.cpType.equals(temp.cpType)))
    {
      return true;
    }

    return false;
  }

  /**
   * Equal objects always share a name, so hashing on the name alone keeps hashCode consistent with
   * equals.
   */
  public int hashCode()
  {
    return this.cpName.hashCode();
  }

  /**
   * Any other type throws IllegalArgumentException. Roles are compared as case-sensitive strings,
   * so "Active" sorts before "Standby".
   */
  public int compareTo(Object obj)
  {
    if (!(obj instanceof HaSingleCpData)) {
      throw new IllegalArgumentException("Not a HaSingleCpData");
    }
    HaSingleCpData temp = (HaSingleCpData)obj;
    return this.cpRole.compareTo(temp.cpRole);
  }
}
