package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the snapshot graphs: one bar row per entry of m_portStr, the lists of values lining up
 * with the ports of the PerfSnapshotDoc by index. Rows can be narrowed to the ports the graph
 * data selects or to one slot; on a chassis a blade row carries a SlotNodeView that expands the
 * blade into its ports. Printing puts portsPerPageForPrint rows on each page.
 */
public abstract class SnapShotGraph extends PerfPanel implements ModelChangeListener {

    /** Height in pixels that each row gets when the panel is sized to its rows. */
    private static final int ROW_HEIGHT = 16;

    /**
     * The number of rows printed on each page.
     */
    protected int portsPerPageForPrint = 40;
    protected ArrayList m_portStr = new ArrayList();
    /**
     * The views placed by the last paint are kept here so they can be taken off the panel before
     * the next one adds its own.
     */
    protected ArrayList displayedSlotViews = new ArrayList();
    protected HashMap slotModelMap = new HashMap();

    /**
     * True when the graph data selects no ports, so every port of the snapshot is shown.
     */
    protected boolean isShowDefault() {
        // A null or empty selection both mean every port of the snapshot is shown.
        ArrayList ports = getGraphData().getPortList();
        return ports == null || ports.isEmpty();
    }

    /**
     * The entries of data that belong to the ports the graph data selects, in the order of that
     * selection; selected ports missing from the snapshot are left out.
     */
    protected ArrayList filterDataToSelectedPortsOnly(ArrayList data) {
        ArrayList result = new ArrayList();
        HashMap portMap = ((PerfSnapshotDoc) getDoc()).getPortMap();
        for (Iterator it = getGraphData().getPortList().iterator(); it.hasNext();) {
            Integer index = (Integer) portMap.get(it.next());
            // A port whose index falls past the end of data is dropped, so the result can be
            // shorter than the selection.
            if (index != null && index.intValue() < data.size()) {
                result.add(data.get(index.intValue()));
            }
        }
        return result;
    }

    /**
     * The entries of data whose ports sit in the given slot, in the snapshot's order.
     */
    protected ArrayList filterDataToSlot(Slot slot, ArrayList data) {
        ArrayList result = new ArrayList();
        Map portMap = ((PerfSnapshotDoc) getDoc()).getPortMap();
        // Marking rows by index keeps the result in snapshot order, whatever order the map is
        // walked in.
        boolean[] inSlot = new boolean[data.size()];
        for (Iterator it = portMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            int index = ((Integer) e.getValue()).intValue();
            Object port = e.getKey();
            // Any key that is not a Port is cast to GigEPort; a key of another type throws
            // ClassCastException.
            int slotNumber = port instanceof Port ? ((Port) port).getSlotNumber()
                                                  : ((GigEPort) port).getSlotNumber();
            if (index < inSlot.length && slotNumber == slot.getSlotNumber()) {
                inSlot[index] = true;
            }
        }
        for (int i = 0; i < inSlot.length; i++) {
            if (inSlot[i]) {
                result.add(data.get(i));
            }
        }
        return result;
    }

    /**
     * Takes off the panel the slot views that the last paint placed.
     */
    protected void cleanDisplayedSlotViews() {
        for (int i = 0; i < displayedSlotViews.size(); i++) {
            // Each view is removed before the list is cleared; without this, views from earlier
            // paints stay on the panel.
            remove((Component) displayedSlotViews.get(i));
        }
        displayedSlotViews.clear();
    }

    /**
     * A blade was expanded or collapsed: the rows are built again from the doc.
     */
    public void modelChanged(ModelChangeEvent ev) {
        // Every expand or collapse rebuilds all the rows, not just the blade that changed.
        setPanelFromDoc();
    }

    /**
     * Makes the panel tall enough to give every row its height.
     */
    protected void setGraphSize() {
        // 30 rows give 60 + 16 × 30 = 540 pixels. 20 rows give 380, which is raised to the 400
        // minimum. The width is always 600.
        int height = Math.max(400, 60 + ROW_HEIGHT * m_portStr.size());
        setPreferredSize(new Dimension(600, height));
        revalidate();
    }

    /**
     * The snapshot graphs show no tooltip.
     */
    public String getTip() {
        return "";
    }

    /**
     * Prints page pageIndex through the print form of drawGraph, scaled to the page width.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // Page 0 always prints, even with no rows. With 85 rows and 40 per page, pages 0 to 2
        // exist, and page 3 (120 ≥ 85) does not.
        if (pageIndex > 0 && pageIndex * portsPerPageForPrint >= m_portStr.size()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        // An imageable width of 468 against a 600-pixel panel gives a scale of 0.78, used for both
        // axes so the proportions hold.
        double scale = pf.getImageableWidth() / getWidth();
        g2.scale(scale, scale);
        drawGraph(g2, 0, 0, getHeight(), getWidth(), pageIndex);
        return PAGE_EXISTS;
    }
}
