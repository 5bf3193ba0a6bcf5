/*
 * A Zone that also carries one FAHost with a getter and setter.
 */
package com.obroren.som.zoning;

public interface FabricAssist extends Zone {
    FAHost getFAHost();
    void setFAHost(FAHost faHost);
}
