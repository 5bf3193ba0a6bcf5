/*
 * Draws a line graph of CRC errors for one ALPA on one port. setGraphData, or the default built in
 * getGraphData, supplies the port and ALPA, and myInit turns them into query suffixes for the data
 * client. setPanelFromDoc then pulls the CRC series from the doc, builds the title and tooltip,
 * and repaints.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class AlpaErrorGraph
    extends LineGraph
{
    private Port m_port;
    private String m_alpa;
    private ArrayList m_crc = new ArrayList();

    public void myInit()
        throws Exception
    {
        PerfClient dc = (PerfClient)getDocClient();
        int slot = m_port.getSlot().getSlotNumber();
        int port = m_port.getPortNumber();
        // Example: slot 2, port 5 and ALPA "E8" give ",portlist=2/5,alpa=E8", which is appended to
        // each of the three queries for this graph type; m_port must be set before this runs.
        String num = ",portlist=" + slot + "/" + port + ",alpa=" + m_alpa;
        dc.setGetDataQuery(QUERY_STRING[getType()] + num);
        dc.setGetRefQuery(GETREF_QUERY[getType()] + num);
        dc.setDelRefQuery(DELREF_QUERY[getType()] + num);

        super.myInit();
    }

    public void setGraphData(PerfGraphData data)
    {
        m_graphdata = data;
        int slot = data.getSlot().getSlotNumber();
        int port = data.getPort().getPortNumber();

        m_port = data.getPort();

        m_alpa = data.getAlpa();
    }

    public PerfGraphData getGraphData()
    {
        if(m_graphdata == null) {
            m_graphdata = new PerfGraphData(getType(),
                m_port.getSlot(), m_port.getPortNumber(), null, null,
                m_alpa, null);
        }
        return m_graphdata;
    }

    public void setPanelFromDoc()
    {
        super.setPanelFromDoc();

        PerfLineDoc doc = (PerfLineDoc)getDoc();
        // The CRC series is series 2 of the doc; it is kept for drawGraph and getTip.
        m_crc = doc.getGraphData(2);

        m_title = REPORT_TITLE[getType()] + " Alpa=" + m_alpa;
        // The slot appears in the title only on chassis-based switches.
        if(getContext().isSwitchChassisBased())
            m_title += ",Slot=" + m_port.getSlot().getSlotNumber();

        m_title += ",Port= " + m_port.getPortNumber() + " Ref rate="
            + m_refrate + " Secs";

        setToolTipText(getTip());

        repaint();
    }

    public void drawGraph(Graphics g, int topX, int topY, int w, int h)
    {
        super.paintXYCoordinates(g, topX, topY);
        g.drawString(m_title, topX + 60, topY + 10);
        super.paintLine(g, RED, m_crc, topX, topY);
        g.fillRect(topX + 60, topY + 25, 60, 4);
        g.setColor(Color.black);
        g.drawString("CRC Errors(Frames/sec)", topX + 60, topY + 20);
    }

    public String getTip()
    {
        // format tips from the last values in the datalists.
        int n = m_crc.size();
        // Returns null while there are no samples; otherwise it shows only the newest value.
        if(n == 0) return null;

        String ttip = "";
        String t;
        Double d;

        d = (Double)m_crc.get(n-1);
        t = PerfMonUtil.convertDoubleToStr(d);
        ttip += "CRC=" + t;

        return ttip;
    }
}//class AlpaErrorGraph
