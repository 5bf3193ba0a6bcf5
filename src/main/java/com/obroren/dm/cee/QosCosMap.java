/*
 * Declares a CoS map with a name, an int map type and an int array of traffic classes.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

public interface QosCosMap extends DomainObjectI {
    
    String getMapName();

    void setMapName(String mapName);
    
    int getMapType();

    void setMapType(int mapType);
    

    int[] getTrafficClass();

    void setTrafficClass(int[] trafficClass);
    
    
}
