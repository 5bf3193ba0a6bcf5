/*
 * Holds an ALPA, a WWN string and a DAPair, each read-write.
 */
package com.obroren.som.zoning;

import com.obroren.som.common.DAPair;

public interface FAHost {
    ALPA getALPA();
    void setALPA(ALPA alpa);
    String getWWN();
    void setWWN( String wwn);
    DAPair getDA();
    void setDA(DAPair da);
}
