/*
 * Holds a zoning type number, 3 until setZoningType stores any int unchecked.
 */
package com.obroren.web.zoning;

public class ApplicationCfg {

    private int zoningType = 3;

    public void setZoningType(int type) {
	zoningType = type;
    }

    public int getZoningType() {
	return zoningType;
    }
}
