package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Line graph of the bytes transmitted and received by all ports of the switch together.
 */
public class SwitchAggregateGraph extends LineGraph {
    /**
     * Filled from the doc on each refresh: element 0 of the doc's graph data is transmitted and
     * element 1 is received, each a list of Double samples.
     */
    private ArrayList m_tx = new ArrayList();
    private ArrayList m_rx = new ArrayList();

    public void myInit() throws Exception {
        PerfClient c = (PerfClient) getDocClient();
        c.setRefNeeded(false);
        // no aggregate ports set: the doc sums every port of the answer
        c.setGetDataQuery(QUERY_STRING[getType()] + ",portlist=" + ALL_PORTS);
        super.myInit();
    }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        PerfLineDoc doc = (PerfLineDoc) getDoc();
        m_tx = doc.getGraphData(0);
        m_rx = doc.getGraphData(1);
        m_title = REPORT_TITLE[getType()] + " Ref rate=" + m_refrate + " Secs";
        setToolTipText(getTip());
        repaint();
    }

    public void drawGraph(Graphics g, int x, int y, int w, int h) {
        paintXYCoordinates(g, x, y);
        g.drawString(m_title, x + 60, y + 10);
        // The legend swatch below is filled in whatever colour the line drawing left set; the
        // label after it is drawn in black again.
        paintLine(g, DARKBLUE, m_tx, x, y);
        g.fillRect(x + 60, y + 25, 60, 4);
        g.setColor(Color.black);
        g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
        paintLine(g, LETTUCEGREEN, m_rx, x, y);
        g.fillRect(x + 200, y + 25, 60, 4);
        g.setColor(Color.black);
        g.drawString("Received (Bytes/sec)", x + 200, y + 20);
    }

    public String getTip() {
        // Shows the newest sample of each series. Null, which turns the tooltip off, is returned
        // until a sample arrives. m_rx must hold as many samples as m_tx.
        int n = m_tx.size();
        if (n == 0) {
            return null;
        }
        return "Tx=" + PerfMonUtil.convertDoubleToStrInBytes(((Double) m_tx.get(n - 1)).doubleValue())
                + ",Rx=" + PerfMonUtil.convertDoubleToStrInBytes(((Double) m_rx.get(n - 1)).doubleValue());
    }
}
