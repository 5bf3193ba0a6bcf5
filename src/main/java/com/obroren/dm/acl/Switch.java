/*
 * A switch WWN with its areas, held as Strings or ACLArea objects, and the added and removed
 * vectors that compute fills. compute compares areaVector with its argument by toString text and
 * stores the results as Strings. toString, toAddedString and toRemovedString render the WWN
 * followed by a comma-separated list in parentheses.
 */
package com.obroren.dm.acl;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class Switch
{
    /**
     * Public, and written directly by addArea and addAreas. compute reads it as the current set.
     */
    public Vector areaVector;
    public Vector addedVector;
    public Vector removedVector;
    public String wwn;
    private String name;
    

    /**
     * All three vectors start empty, so the has... checks return false until compute runs.
     */
    public Switch(String wwn)
    {
        this.areaVector = new Vector();
        addedVector = new Vector();
        removedVector = new Vector();
        this.wwn = wwn;
    }

    public void addArea(String area)
    {
        this.areaVector.addElement(area);
    }
    
    public void addArea(ACLArea area)
    {
        this.areaVector.addElement(area);
    }    
    
    public void addAreas(Vector areas){
        this.areaVector.addAll(areas);
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("");

        buffer.append(wwn);
        // A clone is sorted so that areaVector keeps its order. The elements must be mutually
        // Comparable, so a mix of String and ACLArea makes String.compareTo throw
        // ClassCastException.
        Vector areas = (Vector)areaVector.clone();
        Collections.sort(areas);
        Iterator it;
        // Areas "3" and "1" under WWN W give "W(1,3)". String sorting is by text, so "10" comes
        // before "9". With no areas, only the WWN is returned.
        if (areas.size() > 0)
        {
            buffer.append("(");
            it = areas.iterator();
            
            while (it.hasNext())
            {
                Object obj = it.next();
                if (obj instanceof ACLArea)
                    buffer.append(((ACLArea)obj).getPortIndex());
                else
                    buffer.append(obj.toString());
                if (it.hasNext())
                {
                    buffer.append(",");
                }
            }
            buffer.append(")");
        }
        return buffer.toString();
    }

    public String toAddedString()
    {
        StringBuffer buffer = new StringBuffer("");

        buffer.append(wwn);

        // The parentheses depend on areaVector, not addedVector. Existing areas with nothing added
        // give "W()", and with no areas the added entries are not shown at all.
        if (areaVector.size() > 0)
        {
            buffer.append("(");
            for (Iterator iterator = addedVector.iterator(); iterator.hasNext();)
            {
                Object obj = iterator.next();
                if (obj instanceof ACLArea)
                    buffer.append(((ACLArea)obj).getPortIndex());
                else
                    buffer.append(obj.toString());
                if (iterator.hasNext())
                {
                    buffer.append(",");
                }
            }
            buffer.append(")");
        }
        return buffer.toString();
    }

    public String toRemovedString()
    {
        StringBuffer buffer = new StringBuffer("");

        buffer.append(wwn);

        if (areaVector.size() > 0)
        {
            buffer.append("(");
            // compute stores plain Strings, so after it runs these entries print through toString
            // and not through getPortIndex.
            for (Iterator iterator = removedVector.iterator(); iterator.hasNext();)
            {
                Object obj = iterator.next();
                if (obj instanceof ACLArea)
                    buffer.append(((ACLArea)obj).getPortIndex());
                else
                    buffer.append(obj.toString());
                if (iterator.hasNext())
                {
                    buffer.append(",");
                }
            }
            buffer.append(")");
        }
        return buffer.toString();
    }
    
    /**
     * An entry of areaVector whose text is missing from oldAreas goes to removedVector, and an
     * entry of oldAreas missing from areaVector goes to addedVector. For areaVector [1,2] and
     * oldAreas [2,3], removed is ["1"] and added is ["3"].
     */
    public void compute(Vector oldAreas)
    {
        // New vectors on each call, so results from a previous compute never build up.
        removedVector = new Vector();
        addedVector = new Vector();

        Iterator it_oldAreas = areaVector.iterator();
        while (it_oldAreas.hasNext())
        {
            String oldArea = it_oldAreas.next().toString();
            boolean isFound = false;
            Iterator it_newAreas = oldAreas.iterator();
            while (it_newAreas.hasNext())
            {
                String newArea = it_newAreas.next().toString();
                if (oldArea.equals(newArea))
                {
                    isFound = true;
                }
            }
            if (!isFound)
            {
                removedVector.add(oldArea);
            }
        }

        Iterator it_newAreas = oldAreas.iterator();
        while (it_newAreas.hasNext())
        {
            String newArea = it_newAreas.next().toString();
            boolean isFound = false;
            it_oldAreas = this.areaVector.iterator();
            while (it_oldAreas.hasNext())
            {
                if(it_oldAreas.next().toString().equals(newArea)){
                    isFound=true;
                }
            }
            if (!isFound)
            {
                addedVector.add(newArea);
            }
        }
    }
    
    /**
     * True only when the last compute found an entry in its argument that areaVector lacks.
     */
    public boolean hasAddedPorts ()
    {
        if(this.addedVector.size() > 0)
            return true;
        else
            return false;
    }
    
    public boolean hasRemovedPorts ()
    {
        if(this.removedVector.size() > 0)
            return true;
        else
            return false;
    }
    
    /**
     * A null or empty name is replaced by "Unknown" and stored, so getName returns "Unknown" from
     * then on.
     */
    public String toDisplayString()
    {
        if((name != null)&&(name.length() != 0))
            return wwn + "(" + name + ")";
        else{
            name = "Unknown";
            return wwn + "(" + name + ")";
        }       
    }
    
    public void setName(String n)
    {
        this.name = n;
    }
    
    public String getName()
    {
        return this.name;
    }
}
