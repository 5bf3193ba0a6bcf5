package com.obroren.web.newperf;

import java.util.ArrayList;

/**
 * Snapshot of each port's throughput as a percentage of its speed, on a scale of 0 to 100%, drawn
 * like the switch throughput graph.
 */
public class SwitchThroughputPercentGraph extends SwitchThroughputUtilGraph {

    /**
     * The top five here are ranked by percentage.
     */
    protected ArrayList getValues(PerfSnapshotDoc doc) {
        ArrayList values = doc.getThroughputPercent();
        m_top5 = doc.getTop5PortsInThruputPercent();
        return values;
    }

    protected int getDataIndex() {
        return PERFINDEX_DERIVED_THRUPUTPERCENT;
    }

    protected String getUnit() {
        return "%";
    }

    protected double getScaleMax() {
        // A fixed scale; toX clips any value above 100 to the plot width.
        return 100;
    }
}
