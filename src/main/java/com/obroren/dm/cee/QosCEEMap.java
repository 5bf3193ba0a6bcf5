/*
 * Declares the accessors of a CEE QoS map: a name, a precedence, PTPGID strings, strict and DWRR
 * priority group lists and a removed-PG list.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;

public interface QosCEEMap extends DomainObjectI {
    
    String getMapName();

    void setMapName(String mapName);
  
    int getPrecedence();

    void setPrecedence(int precedence);
    
    String[] getPtPgid();

    void setPtPgid(String[] ptPgid);
    
    ArrayList getStrictPriorityGroupTable();

    void setStrictPriorityGroupTable(ArrayList strictPriorityGroupTable);
    
    ArrayList getDwrrPriorityGroupTable();

    void setDwrrPriorityGroupTable(ArrayList dwrrPriorityGroupTable);
    
    /**
     * QosCEEMapImpl.updateFrom does not copy this list, and QosCEEMapFactory never sets it.
     */
    String[] getRemovedPGList();

    void setRemovedPGList(String[] removedPGList);

    
}
