/*
 * Holds one CoS map's name, type and traffic-class array. The setters and updateFrom store
 * references as given, so the array is shared with whoever supplied it. The name is the key, and
 * updateFrom copies all three fields and then fires a change event.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class QosCosMapImpl extends DomainObject implements QosCosMap {

    private static Logger logger = WTLoggerFactory.getLogger(QosCosMapImpl.class);

    private String mapName;
    private int mapType;
    private int[] trafficClass;
   

    public String getMapName() {
        return this.mapName;
    }

    public void setMapName(String mapName) {
    	this.mapName = mapName;
    }
    
    public int getMapType() {
        return this.mapType;
    }

    public void setMapType(int mapType) {
    	this.mapType = mapType;
    }

    
    public int[] getTrafficClass() {
        return this.trafficClass;
    }

    public void setTrafficClass(int[] trafficClass) {
    	this.trafficClass = trafficClass;
    }
    
    

    public Object getKey() {
        return mapName;
    }

    public void updateFrom(DomainObjectI arg0) {
        // A wrong argument type throws before the try, with no event. A null argument fails inside
        // the try, is logged, and the event still fires.
        QosCosMapImpl ndo = (QosCosMapImpl) arg0;
        try {
            mapName = ndo.mapName;
            mapType = ndo.mapType;
            trafficClass = ndo.trafficClass;
            
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        } finally {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        // Shows just the name in parentheses, or "(null)" when the name is unset.
        b.append("(").append(getMapName()).append(")");
        return b.toString();
    }

   public String toChecksumString() {
        StringBuffer b = new StringBuffer();
        b.append("QosCosMap: ").append("mapName=").append(getMapName()).append("\n\t")
        .append(" LagName=").append(getMapType()).append("\n\t")
        .append("  LfMode=").append(getTrafficClass()).append(" ")
        .append("\n:END QosCosMap");

        return b.toString();
    }

}
