/*
 * Holds one service's HA state as strings plus a standby count, with only getters after
 * construction. The no-argument form fills every string with an empty string and sets the count to
 * 0. The block id is what hashCode uses and what compareTo orders by, so a sorted list follows the
 * block id text.
 */
package com.obroren.web.haadmin;

import java.io.Serializable;

class HaSingleSvcData
  implements Serializable, Comparable
{
  private String svcBlockId;
  private String svcName;
  private String svcRole;
  private String svcStatus;
  private String svcLocation;
  private String haEvent;
  private String haEventTime;
  private String svcLastSyncTime;
  private String svcLastOutSyncTime;
  private String svcStatusDetails;
  /**
   * Stored as given; nothing in this class checks the count against anything.
   */
  private int svcStandbyCount = 0;

  public HaSingleSvcData() {
    // Empty strings rather than nulls, so equals, hashCode and compareTo can be called on a
    // default instance.
    this("", "", "", "", "", "", "", "", "", "", 0);
  }

  public HaSingleSvcData(String svcBlockId, String svcName, String svcRole, String svcStatus, String svcLocation, String haEvent, String haEventTime, String svcLastSyncTime, String svcLastOutSyncTime, String svcStatusDetails, int svcStandbyCount)
  {
    this.svcBlockId = svcBlockId;
    this.svcName = svcName;
    this.svcRole = svcRole;
    this.svcStatus = svcStatus;
    this.svcLocation = svcLocation;
    this.haEvent = haEvent;
    this.haEventTime = haEventTime;
    this.svcLastSyncTime = svcLastSyncTime;
    this.svcLastOutSyncTime = svcLastOutSyncTime;
    this.svcStatusDetails = svcStatusDetails;
    this.svcStandbyCount = svcStandbyCount;
  }

  public String getSvcBlockId() {
    return this.svcBlockId;
  }

  public String getSvcName() {
    return this.svcName;
  }

  public String getSvcRole() {
    return this.svcRole;
  }

  public String getSvcStatus() {
    return this.svcStatus;
  }

  public String getSvcLocation() {
    return this.svcLocation;
  }

  public String getHaEvent() {
    return this.haEvent;
  }

  public String getHaEventTime() {
    return this.haEventTime;
  }

  public String getSvcLastSyncTime() {
    return this.svcLastSyncTime;
  }

  public String getSvcLastOutSyncTime() {
    return this.svcLastOutSyncTime;
  }

  /**
   * Trims the stored details, appends a fixed run of spaces, writes the result back to the field
   * and returns it. Because each call trims first, the earlier padding is removed, so repeated
   * calls return the same text. Example: "ok " becomes "ok" followed by the padding every time.
   */
  public String getSvcStatusDetails() {
    String tempString = "                ";
    this.svcStatusDetails = this.svcStatusDetails.trim();
    this.svcStatusDetails += tempString;
    return this.svcStatusDetails;
  }

  public int getSvcStandbyCount() {
    return this.svcStandbyCount;
  }

  /**
   * Passing anything other than a HaSingleSvcData returns false. All the
   * string fields must be non-null.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof HaSingleSvcData)) {
      return false;
    }
    HaSingleSvcData temp = (HaSingleSvcData)obj;

    if ((this.svcBlockId.equals(temp.svcBlockId)) && (this.svcName.equals(temp.svcName)) && (this.svcRole.equals(temp.svcRole)) && (this.svcLocation.equals(temp.svcLocation)) && (this.svcStatus.equals(temp.svcStatus)) && (this.haEvent.equals(temp.haEvent)) && (this.haEventTime.equals(temp.haEventTime)) && (this.svcLastSyncTime.equals(temp.svcLastSyncTime)) && (this.svcLastOutSyncTime.equals(temp.svcLastOutSyncTime)) && (this.svcLastOutSyncTime.equals(temp.svcLastOutSyncTime)) && (this.svcStatusDetails.equals(temp.svcStatusDetails)) && (this.svcStandbyCount == temp.svcStandbyCount))
    {
      return true;
    }

    return false;
  }

  /**
   * Equal objects always share a block id, so hashing on it alone keeps hashCode consistent with
   * equals; a null block id throws.
   */
  public int hashCode()
  {
    return this.svcBlockId.hashCode();
  }

  /**
   * Any other type throws IllegalArgumentException. Block ids are compared as case-sensitive
   * strings, so "10" sorts before "9".
   */
  public int compareTo(Object obj)
  {
    if (!(obj instanceof HaSingleSvcData)) {
      throw new IllegalArgumentException("Not a HaSingleSvcData");
    }
    HaSingleSvcData temp = (HaSingleSvcData)obj;
    return this.svcBlockId.compareTo(temp.svcBlockId);
  }
}
