/*
 * Wraps port statistics objects in a map built by DomainObject's conversion helper, refreshes that
 * map from another container in updateFrom, and returns its values as a list.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CEEPortStatsContainer extends DomainObject{

    private HashMap ceeStats;

    
    public CEEPortStatsContainer(Collection inCeeStats){
        setCeeStats( DomainObject.convertCollectionOfDomainObjectsToMap(inCeeStats));
    }
    @Override
    public Object getKey() {
        return "";
    }

    @Override
    public String toChecksumString() {
        return "";
    }

    @Override
    public void updateFrom(DomainObjectI other) {
        CEEPortStatsContainer container =  (CEEPortStatsContainer )other;
        HashMap vls = container.getCeeStats();
            // The helper's result replaces the field, so the map held after updateFrom may be a
            // different object from the one held before.
            ceeStats = DomainObject.updateCachedMapFromNewMap( ceeStats, vls, this);
    }
    
    public void setCeeStats(HashMap inCeeStats){
        this.ceeStats = inCeeStats;
    }
    public HashMap getCeeStats(){
        return this.ceeStats;
    }
  
    public List<CEEPortStats> getCEEStats() {
        // Copies the map's values into a new Vector on each call; HashMap defines no iteration
        // order, so callers must not rely on the order of the list.
        return new Vector<CEEPortStats>(getCeeStats().values());
    }
    
}
