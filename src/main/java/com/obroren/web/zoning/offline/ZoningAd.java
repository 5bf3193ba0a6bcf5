package com.obroren.web.zoning.offline;

/**
 * An admin domain of a fabric, shown by its name.
 */
public class ZoningAd {
    private String adName;
    private int adNumber;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdNumber() {
        return adNumber;
    }

    /**
     * The name is the display text; null until setAdName is called.
     */
    public String toString() {
        return adName;
    }
}
