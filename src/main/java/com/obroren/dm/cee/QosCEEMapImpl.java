/*
 * Stores one CEE QoS map: its name, precedence, PTPGID strings, strict and DWRR priority group
 * lists and a removed-PG list. The setters keep the given array or list reference as it is, so a
 * caller that later changes that array or list also changes this object. getKey returns the map
 * name. updateFrom copies every field except removedPGList from another QosCEEMapImpl and then
 * fires a change event.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

public class QosCEEMapImpl extends DomainObject implements QosCEEMap {

    private static Logger logger = WTLoggerFactory.getLogger(QosCEEMapImpl.class);

    private String mapName;
    private int precedence;
    private String[] ptPgid;
    private ArrayList strictPriorityGroupTable;
    private ArrayList dwrrPriorityGroupTable;
    /**
     * updateFrom does not copy this field, so it keeps its value across updates.
     */
    private String[] removedPGList;
    

    public String getMapName() {
        return this.mapName;
    }

    public void setMapName(String mapName) {
    	this.mapName = mapName;
    }
    
    public int getPrecedence()
    {
	   return this.precedence;
    }
    
    public void setPrecedence(int precedence)
   {
        this.precedence=precedence;
   }
    
    public  String[] getPtPgid()
    {
    	return this.ptPgid;
    }
    
    public void setPtPgid(String[] ptpgid)
    {
    	this.ptPgid=ptpgid;
    }
    
    public   ArrayList getStrictPriorityGroupTable()
    {
    	return this.strictPriorityGroupTable;
    }
    
    public   void setStrictPriorityGroupTable(ArrayList strictPriorityGroupTable)
    {
    	this.strictPriorityGroupTable = strictPriorityGroupTable;
    }
    
    public ArrayList getDwrrPriorityGroupTable()
    {
    	return this.dwrrPriorityGroupTable;
    }
    
    public void   setDwrrPriorityGroupTable(ArrayList dwrrPriorityGroupTable)
    {
    	this.dwrrPriorityGroupTable = dwrrPriorityGroupTable;
    }
    
    public String[] getRemovedPGList()
    {
     	return this.removedPGList;
     
    }
    
    public void setRemovedPGList(String[] removedPGList)
    {
       	this.removedPGList=removedPGList;
    }
    
    

    public Object getKey() {
        return mapName;
    }

    public void updateFrom(DomainObjectI arg0) {
        // The cast is outside the try, so a wrong argument type throws with no event. A null
        // argument fails inside the try, is logged, and the event in finally still fires.
        QosCEEMapImpl ndo = (QosCEEMapImpl) arg0;
        try {
            mapName = ndo.mapName;
            precedence = ndo.precedence;
            // References are shared, not copied, so after the update both objects point at the
            // same array and lists.
            ptPgid = ndo.ptPgid;
            strictPriorityGroupTable = ndo.strictPriorityGroupTable;
            dwrrPriorityGroupTable = ndo.dwrrPriorityGroupTable;
            
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        } finally {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        // Prints the name in parentheses, for example "(map1)"; an unset name gives "(null)".
        b.append("(").append(getMapName()).append(")");
        return b.toString();
    }

   public String toChecksumString() {
        // Lists print through ArrayList.toString, for example "[a, b]", and ptPgid and
        // removedPGList are left out.
        StringBuffer b = new StringBuffer();
        b.append("QosCEEMap: ").append("mapName=").append(getMapName()).append("\n\t")
        .append(" precedence=").append(getPrecedence()).append("\n\t")
        .append("  strictpriorityGroupTable=").append(getStrictPriorityGroupTable()).append("\n\t")
        .append("  strictpriorityGroupTable=").append(getDwrrPriorityGroupTable()).append(" ")
                                    
                    .append("\n:END QosCEEMap");

        return b.toString();
    }

}
