package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FabricWatch (Threshold) AlarmNotification doc. This class represents the
 * FabricWatch (Threshold) AlarmNotification document.
 * 
 */
public final class ThresholdAlarmDoc extends Doc implements ChangeLoggable {
  /**
   * Maps the class/area key to the alarm list; one doc can hold lists for several class/area
   * pairs.
   */
  private HashMap alarmInfo = new HashMap();	

  public void setThresholdAlarm(Object key, Object value) {
    alarmInfo.put(key, value);
  }

  /**
   * Gets the number of attributes.
   * 
   * @return the number of attributes.
   */
  public int getAttributeCount() {
      return 1;
  }

  /**
   * Gets the label of the attribute.
   * 
   * @param attIndex
   *            the index of the attribute
   * @return the label of the attribute
   */
  final public String getAttributeLabel(int attIndex) {
      return null;
  }

  /**
   * Validates the FabricWatch Alarm Monitor.
   */
  public void validate() {
  }

  /**
   * Stores the alarm list under the current class/area key.
   */
  public void setAttributes(ArrayList arrayList) {
    // The list is stored under the class and area current at call time; changing them later makes
    // getAttributes look under a different key.
    String classAreaId = FabricWatchUtil.getClassAreaId(getClassId(), getAreaId());
    alarmInfo.put(classAreaId, arrayList );
  }

  public ArrayList getAttributes() {
    String key = FabricWatchUtil.getClassAreaId(getClassId(), getAreaId());
    Debug.print("key = " + key);
    Debug.print("cls = " + getClassId() + " area=" + getAreaId());
    // Returns null when nothing was stored for the current class and area; callers must handle
    // that.
    return (ArrayList)(alarmInfo.get(key));
  }

}
