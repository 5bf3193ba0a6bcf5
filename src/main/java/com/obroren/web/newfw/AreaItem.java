/*
 * Pairs an area id with its name; toString returns the name, so Swing lists and combo boxes
 * display it.
 */
package com.obroren.web.newfw;

public class AreaItem {
    public int areaId;
    public String areaName;

    public AreaItem(String areaName, int areaId) {
        this.areaName = areaName;
        this.areaId = areaId;
    }

    public String toString() {
        return areaName;
    }
}
