package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;

/**
 * Line graph of the CRC errors of a GigE port.
 */
public class GigePortErrorGraph extends PortErrorGraph {
    private GigEPort m_gigePort;

    public void setGraphData(PerfGraphData data) {
        m_graphdata = data;
        // The graph data must carry a GigE port. myInit and setPanelFromDoc both read it, so this
        // must run first.
        m_gigePort = data.getGigePort();
    }

    public PerfGraphData getGraphData() {
        return m_graphdata;
    }

    public void myInit() throws Exception {
        PerfClient c = (PerfClient) getDocClient();
        c.setRefNeeded(false);
        // Slot 2, port 3 gives "portlist=2/3" in the query.
        c.setGetDataQuery(QUERY_STRING[getType()] + ",portlist=" + m_gigePort.getSlotNumber() + "/"
                + m_gigePort.getPortNumber() + ",PortType=GIGE");
        ArrayList ports = new ArrayList();
        ports.add(m_gigePort);
        ((PerfLineDoc) getDoc()).setAggPorts(ports);
        // The query and the aggregated port are set before the base init uses them.
        super.myInit();
    }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        m_crc = ((PerfLineDoc) getDoc()).getGraphData(2);
        m_title = REPORT_TITLE[getType()];
        if (getContext().isSwitchChassisBased()) {
            // The slot appears in the title only on chassis-based switches, for example ",Slot=2,
            // Port=G-3 Ref rate=10 Secs".
            m_title = m_title + ",Slot=" + m_gigePort.getSlotNumber() + ",";
        }
        m_title = m_title + " Port=G-" + m_gigePort.getPortNumber() + " Ref rate=" + m_refrate + " Secs";
        setToolTipText(getTip());
        repaint();
    }
}
