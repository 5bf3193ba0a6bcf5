/*
 * Draws a single line graph of SCSI command rates for one port, or for one LUN on that port.
 * setGraphData supplies the port and LUN, and myInit then needs them to build the get-data,
 * get-reference and delete-reference queries for the client. setPanelFromDoc pulls the series from
 * the document and rebuilds the title and tooltip. drawGraph paints that series with a legend
 * chosen by graph type.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Implementation of SCSI performance graphs.
 *
 */

public class ScsiGraph extends LineGraph {
    private Port m_port;
    private String m_lun;
    /**
     * Samples plotted by drawGraph. The last element supplies the tooltip value.
     */
    private ArrayList m_scsi=new ArrayList();
    
    /**
     * Needs m_port set first, by setGraphData. For slot 2, port 5, each query gets ",portlist=2/5"
     * appended.
     */
    public void myInit()
    throws Exception {
        
        PerfClient doc = (PerfClient)getDocClient();
        doc.setRefNeeded(true);
        int type = getType();
        String slotPort = ",portlist=" + m_port.getSlot().getSlotNumber() + "/" + m_port.getPortNumber();
        String q=QUERY_STRING[type]+slotPort;
        String r=GETREF_QUERY[type]+slotPort ;
        String m=DELREF_QUERY[type]+slotPort;
        // Port-level types query the whole port. Every other type also adds ",lun=" plus the LUN
        // value.
        switch (type) {
            case ID_SCSI_RW_PORT:
            case ID_SCSI_R_PORT:
            case ID_SCSI_W_PORT: break;  //No change
            default:
                q = q + ",lun="+m_lun;
                r = r + ",lun="+m_lun;
                m = m + ",lun="+m_lun;
        }
        ArrayList ports = new ArrayList();
        ports.add(m_port);
        doc.setGetDataQuery(q);
        doc.setGetRefQuery(r);
        doc.setDelRefQuery(m);
        PerfLineDoc lineDoc = (PerfLineDoc) getDoc();
        // Limits the document's aggregation to this single port.
        lineDoc.setAggPorts(ports);
        super.myInit();
    }
    
    public void setGraphData(PerfGraphData data) {
        m_graphdata = data;
        m_port = data.getPort();
        m_lun = data.getLun();
    }
    
    public PerfGraphData getGraphData() {
        if (m_graphdata == null)
            m_graphdata = new PerfGraphData(getType(),
                    m_port.getSlot(),
                    m_port.getPortNumber(),
                    null, null, null, m_lun);
        // Builds default data from the port and LUN on first use when none was set.
        return m_graphdata;
    }
    
    
    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        PerfLineDoc doc = (PerfLineDoc) getDoc();
        m_scsi  = doc.getGraphData(3);
        
        if (getContext().isSwitchChassisBased()){
            m_title = REPORT_TITLE[getType()] + ",Slot=" + m_port.getSlot().getSlotNumber()
            + ",Port= " + m_port.getPortNumber();
        }
        else{
            m_title = REPORT_TITLE[getType()] + ",Port= " + m_port.getPortNumber();
        }
        
        // Skips the LUN when it is null or the literal text "null". Otherwise it drops the last
        // two characters, so "1234ab" shows as "1234". It expects a LUN of at least two
        // characters.
        if(m_lun != null && !m_lun.equalsIgnoreCase("null"))
            m_title += ",Lun=" + m_lun.substring(0, (m_lun.length())-2);
        
        m_title = m_title + " Ref rate =" + m_refrate +" Secs";
        setToolTipText(getTip());
        repaint();
    }
    
    
    public void drawGraph(Graphics g, int refX, int refY,
            int prefX, int prefY) {
        paintXYCoordinates(g, refX, refY);
        g.drawString(m_title, refX+60, refY+10);
        paintLine(g, Color.blue, m_scsi, refX, refY);
        // The legend bar sits just below the legend text baseline at refY+20.
        g.fillRect(refX+60, refY+25, 60, 4);
        g.setColor(Color.black);
        g.drawString(getLegendStr(), refX+60, refY+20);
    }
    
    private String getLegendStr(){
        
        switch (getType()){
            
            case ID_SCSI_RW_LUN:
            case ID_SCSI_RW_PORT:     return "SCSI Read/Write Commands Transmitted (Cmds/sec)";
            case ID_SCSI_R_LUN:
            case ID_SCSI_R_PORT:     return "SCSI Read Commands Transmitted (Cmds/sec)";
            case ID_SCSI_W_LUN:
            case ID_SCSI_W_PORT:     return "SCSI Write Commands Transmitted (Cmds/sec)";
            default:                          return "";
        }
    }
    
    private String getTipStr(){
        
        switch (getType()){
            
            case ID_SCSI_RW_LUN:
            case ID_SCSI_RW_PORT:     return "SCSI RW";
            case ID_SCSI_R_LUN:
            case ID_SCSI_R_PORT:     return "SCSI RD";
            case ID_SCSI_W_LUN:
            case ID_SCSI_W_PORT:     return "SCSI WR";
            default:                          return "";
        }
    }
    
    public String getTip() {
        
        String s;
        // Returns null, meaning no tooltip, until at least one sample exists. After that it
        // formats only the newest value.
        int n = m_scsi.size();
        if (n == 0)
            return null;
        s = PerfMonUtil.convertDoubleToStr((Double)m_scsi.get(n-1));
        return getTipStr() + "=" + s + " Cmd";
    }
}
