/*
 * Describes a named canvas holding an ordered list of graph data entries. Canvases are ordered by
 * their padded name-and-description text. clone, getGraphDataInVector and setGraphDataInVector
 * each build a new list by calling clone on every entry.
 */
package com.obroren.web.newperf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class PerfCanvasData implements Comparable, Serializable, Cloneable {
    private String m_name;

    private String m_desc;

    private ArrayList m_graphdata; // graph data list, the order is important

    // for rendering

    public PerfCanvasData() {
    }

    public PerfCanvasData(String name, String desc) {
        m_name = name;
        m_desc = desc;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void setDescription(String desc) {
        m_desc = desc;
    }

    public String getDescription() {
        return m_desc;
    }

    public void setGraphData(ArrayList m) {
        m_graphdata = m;
    }

    public ArrayList getGraphData() {
        return m_graphdata;
    }

    public String toString() {
        // name padded with spaces, description inserted at column 30
        StringBuffer buf = new StringBuffer("                              ");
        buf.insert(0, m_name);
        buf.insert(30, m_desc);
        return buf.toString();
    }

    // implementation of Comparable
    public int compareTo(Object obj) {
        // Any argument that is not a PerfCanvasData, including null, makes this instance compare
        // as greater.
        if (!(obj instanceof PerfCanvasData))
            return 1;
        PerfCanvasData obj2 = (PerfCanvasData) obj;
        return this.toString().compareTo(obj2.toString());
    }

    // never equal to any object
    public boolean equals(Object obj) {
        // Because an instance is unequal even to itself, list lookups such as contains or remove
        // by object never find it.
        return false;
    }

    // implmentation of Cloneable
    public Object clone() {
        PerfCanvasData ret = new PerfCanvasData(m_name, m_desc);
        ArrayList graphcopy = new ArrayList();

        // A null list yields an empty list in the copy, not null.
        if (m_graphdata != null) {
            int len = m_graphdata.size();
            for (int i = 0; i < len; i++) {
                PerfGraphData g = (PerfGraphData) m_graphdata.get(i);
                graphcopy.add(g.clone());
            }
        }
        ret.setGraphData(graphcopy);
        return ret;
    }

    // Returns copies of the graph data in a Vector
    public Vector getGraphDataInVector() {
        Vector ret = new Vector();
        if (m_graphdata != null) {
            Debug.print("graph size = " + m_graphdata.size());
            int len = m_graphdata.size();
            for (int i = 0; i < len; i++) {
                ret.addElement(((PerfGraphData) m_graphdata.get(i)).clone());
            }
        }
        return ret;
    }

    public void setGraphDataInVector(Vector v) {
        // Always replaces the list, leaving it empty when v is null.
        m_graphdata = new ArrayList();
        if (v != null) {
            int len = v.size();
            for (int i = 0; i < len; i++) {
                PerfGraphData d = (PerfGraphData) v.elementAt(i);
                m_graphdata.add(d.clone());
            }
        }
    }
}
