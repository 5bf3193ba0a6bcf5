package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Snapshot of the throughput of the switch's ports (Gbit/s, the mean of Tx and Rx): one bar per
 * port with green marks at its low, high and average, on a scale that fits the largest value.
 * On a chassis each blade has a row that expands into its ports. The five busiest ports are
 * named under the title.
 */
public class SwitchThroughputUtilGraph extends SnapShotGraph {

    /**
     * These lists run parallel to m_portStr: index i in each is the same row. On a chassis, the
     * blade rows come before the ports of their blade.
     */
    protected ArrayList m_values = new ArrayList();
    protected ArrayList m_low = new ArrayList();
    protected ArrayList m_high = new ArrayList();
    protected ArrayList m_average = new ArrayList();
    protected String m_top5 = null;

    public void myInit() throws Exception {
        PerfClient c = (PerfClient) getDocClient();
        c.setRefNeeded(false);
        c.setGetDataQuery(QUERY_STRING[getType()] + ",portlist=" + ALL_PORTS);
        super.myInit();
    }

    /**
     * The per-port values of the bars, in the doc's port order.
     */
    protected ArrayList getValues(PerfSnapshotDoc doc) {
        doc.computeThruput();
        m_top5 = doc.getTop5PortsInThruput();
        return doc.getThroughput();
    }

    /**
     * The index of the values in the doc's low, high, average and blade data.
     */
    protected int getDataIndex() {
        return PERFINDEX_DERIVED_THRUPUT;
    }

    protected String getUnit() {
        return "Gbit/sec";
    }

    /**
     * The end of the scale: the largest value or mark, rounded up, at least 1.
     */
    protected double getScaleMax() {
        // Starting at 1 keeps all-zero data on a scale from 0 to 1 and keeps toX from dividing by
        // zero. With a largest value of 3.2, the scale ends at 4. m_high must be at least as long
        // as m_values.
        double max = 1;
        for (int i = 0; i < m_values.size(); i++) {
            max = Math.max(max, ((Double) m_values.get(i)).doubleValue());
            max = Math.max(max, ((Double) m_high.get(i)).doubleValue());
        }
        return Math.ceil(max);
    }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        PerfSnapshotDoc doc = (PerfSnapshotDoc) getDoc();
        ArrayList values = getValues(doc);
        int index = getDataIndex();
        // There are three layouts: the selected ports only, every port of a fixed switch, or a row
        // per blade on a chassis, followed by that blade's ports when it is expanded.
        if (!isShowDefault()) {
            m_values = filterDataToSelectedPortsOnly(values);
            m_low = filterDataToSelectedPortsOnly(doc.getPortGraphDataLow(index));
            m_high = filterDataToSelectedPortsOnly(doc.getPortGraphDataHigh(index));
            m_average = filterDataToSelectedPortsOnly(doc.getPortGraphDataAverage(index));
            m_portStr = filterDataToSelectedPortsOnly(doc.getPortString());
        } else if (!getContext().isSwitchChassisBased()) {
            m_values = values;
            m_low = doc.getPortGraphDataLow(index);
            m_high = doc.getPortGraphDataHigh(index);
            m_average = doc.getPortGraphDataAverage(index);
            // The list is copied, so the doc's port list is not shared with the panel.
            m_portStr = new ArrayList(doc.getPortString());
        } else {
            Slot[] slots = doc.getMonitoredSlots();
            m_portStr = new ArrayList();
            m_values = new ArrayList();
            m_low = new ArrayList();
            m_high = new ArrayList();
            m_average = new ArrayList();
            for (int i = 0; i < slots.length; i++) {
                Integer key = new Integer(slots[i].getSlotNumber());
                // The models are kept by slot number across refreshes, so a blade keeps its
                // expanded state when a new doc arrives. The listener is added only when a model
                // is created.
                SlotExpandStatusModel m = (SlotExpandStatusModel) slotModelMap.get(key);
                if (m == null) {
                    // A new blade starts at status 1; its ports are added only while the status is
                    // 0.
                    m = new SlotExpandStatusModel(slots[i], 1);
                    m.addModelChangeListener(this);
                    slotModelMap.put(key, m);
                }
                m_portStr.add(new SlotNodeView(m));
                m_values.add(new Double(doc.getBladePerfData(slots[i], index)));
                m_low.add(new Double(doc.getBladeLowPerfData(slots[i], index)));
                m_high.add(new Double(doc.getBladeHighPerfData(slots[i], index)));
                m_average.add(new Double(doc.getBladeAveragePerfData(slots[i], index)));
                if (m.getSlotStatus() == 0) {
                    m_portStr.addAll(filterDataToSlot(slots[i], doc.getPortString()));
                    m_values.addAll(filterDataToSlot(slots[i], values));
                    m_low.addAll(filterDataToSlot(slots[i], doc.getPortGraphDataLow(index)));
                    m_high.addAll(filterDataToSlot(slots[i], doc.getPortGraphDataHigh(index)));
                    m_average.addAll(filterDataToSlot(slots[i], doc.getPortGraphDataAverage(index)));
                }
            }
        }
        m_title = REPORT_TITLE[getType()] + "  Ref rate=" + m_refrate + " Secs";
        setGraphSize();
        repaint();
    }

    public void drawGraph(Graphics g, int x, int y, int w, int h) {
        drawRows(g, x, y, 0, m_portStr.size());
    }

    public void drawGraph(Graphics g, int x, int y, int w, int h, int pi) {
        // Page pi covers its own rows. At 20 ports per page, page 2 draws rows 40 to 59.
        drawRows(g, x, y, pi * portsPerPageForPrint, (pi + 1) * portsPerPageForPrint);
    }

    /**
     * Draws the title, the scale and rows start up to end; every row gets an equal share of the
     * panel's height.
     */
    private void drawRows(Graphics g, int x, int y, int start, int end) {
        cleanDisplayedSlotViews();
        int height = getHeight();
        int width = getWidth();
        int pad = 30;
        // At least 1, so the row height never divides by zero when there are no rows.
        int count = Math.max(m_portStr.size(), 1);
        end = Math.min(end, m_portStr.size());
        g.setFont(new Font("Ariel", Font.BOLD, 10));
        int fontheight = g.getFontMetrics().getAscent();
        // The label column is twice the width of the sample label "S10,P15".
        int tabwidth = 2 * g.getFontMetrics().stringWidth("S10,P15");
        int plot = width - tabwidth - pad;
        double max = getScaleMax();
        g.setColor(Color.black);
        g.drawString(m_title, x + 60, y + 10);
        if (m_top5 != null) {
            g.drawString(m_top5, x + 60, y + 22);
        }
        // The row height is based on all the rows, not only this page's. With a height of 530, a
        // pad of 30, 100 rows and 20 rows shown, bottom = 30 + 20*470/100 = 124.
        int bottom = pad + (end - start) * (height - 2 * pad) / count;
        g.drawLine(x + tabwidth, y + pad - 5, x + tabwidth, y + bottom);
        g.drawLine(x + tabwidth, y + bottom, x + width - pad + 5, y + bottom);
        // There are eleven ticks, at 0, 10%, and so on up to 100% of the scale.
        for (int i = 0; i <= 10; i++) {
            int xx = x + tabwidth + i * plot / 10;
            g.drawLine(xx, y + bottom, xx, y + bottom + 2);
            g.drawString(PerfMonUtil.convertDoubleToStr(max * i / 10), xx, y + bottom + 12);
        }
        g.drawString(getUnit(), x + tabwidth, y + bottom + 24);
        // The bar is 60% of the row height, at most 12 px, below a gap of 20%. With ten rows over
        // 470 px, the bar is 12 px (capped from 28) and the gap is 9 px.
        int barheight = Math.min(12, (height - 2 * pad) * 6 / count / 10);
        int gap = (height - 2 * pad) * 2 / count / 10;
        for (int i = start; i < end; i++) {
            int yy = y + pad + (i - start) * (height - 2 * pad) / count;
            g.setColor(Color.black);
            if (m_portStr.get(i) instanceof SlotNodeView) {
                SlotNodeView snv = (SlotNodeView) m_portStr.get(i);
                g.drawString("Slot " + snv.getSlotStatusModel().getSlot().getSlotNumber(), x + 2, yy + fontheight);
                add(snv);
                displayedSlotViews.add(snv);
                snv.setBounds(x + 45, yy, 30, fontheight);
            } else {
                g.drawString("     " + m_portStr.get(i), x + 2, yy + fontheight);
            }
            // Rows past the end of the values get a label but no bar.
            if (i >= m_values.size()) {
                continue;
            }
            g.setColor(DARKBLUE);
            g.fillRect(x + tabwidth, yy + gap, toX(m_values.get(i), max, plot), barheight);
            g.setColor(DARKGREEN);
            // Each mark reaches an eighth of the bar height above and below the bar.
            int ty = yy + gap - barheight / 8;
            int by = ty + barheight + barheight / 4;
            ArrayList[] marks = {m_low, m_high, m_average};
            for (int k = 0; k < marks.length; k++) {
                int xx = x + tabwidth + toX(marks[k].get(i), max, plot);
                g.drawLine(xx, ty, xx, by);
            }
        }
    }

    private int toX(Object value, double max, int plot) {
        // Values above the scale end at the plot width; negative values are not clipped.
        return (int) Math.min(plot, ((Double) value).doubleValue() * plot / max);
    }
}
