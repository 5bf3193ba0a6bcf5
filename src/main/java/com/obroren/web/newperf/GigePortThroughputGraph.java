package com.obroren.web.newperf;

import java.util.ArrayList;

/**
 * Line graph of the transmitted and received bytes of a GigE port.
 */
public class GigePortThroughputGraph extends PortThroughputGraph {

    public void setGraphData(PerfGraphData data) {
        m_graphdata = data;
        // Must run before myInit, which builds the query from this port.
        m_gigePort = data.getGigePort();
    }

    public PerfGraphData getGraphData() {
        return m_graphdata;
    }

    public void myInit() throws Exception {
        PerfClient c = (PerfClient) getDocClient();
        c.setRefNeeded(false);
        // Slot 1, port 0 gives "portlist=1/0,PortType=GIGE".
        c.setGetDataQuery(QUERY_STRING[getType()] + ",portlist=" + m_gigePort.getSlotNumber() + "/"
                + m_gigePort.getPortNumber() + ",PortType=GIGE");
        ArrayList ports = new ArrayList();
        ports.add(m_gigePort);
        ((PerfLineDoc) getDoc()).setAggPorts(ports);
        super.myInit();
    }
}
