/*
 * Holds FRU alarm lists in a map keyed by FabricWatchUtil.getClassAreaId. getAttributes and
 * getAlarmNotification return the list for the doc's current class and area.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;

public final class FRUAlarmDoc extends Doc implements ChangeLoggable
{
    HashMap alarmInfo = new HashMap();
    public FRUAlarmDoc () {
        
    }
    public void setAlarmNotification(Object key, Object value) {
        alarmInfo.put(key, value);
    }
    public ArrayList getAlarmNotification() {
        // Returns null when no list has been stored under the current class/area key.
        return (ArrayList)alarmInfo.get(FabricWatchUtil.getClassAreaId(getClassId(), getAreaId()));
    }
    public  int getAttributeCount() {
        return 1;
    }
    public final String getAttributeLabel(int attrid) {
            return null;
    }
    public  void validate() {
    }
    public  void setAttributes(ArrayList attrs) {
        
    }
    public  ArrayList getAttributes() {
        return this.getAlarmNotification();
    }
}
