package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rows of a snapshot graph: narrowed to one slot in the snapshot's order, or to the selected
 * ports in the order of the selection.
 */
public class SnapShotGraphTest {

    @Test
    public void rowsFollowTheSlotOrTheSelectedPorts() {
        // a and c sit in slot1, b in slot2.
        Slot slot1 = new Slot(1, 1);
        Slot slot2 = new Slot(1, 2);
        Port a = new Port(1, 16, "a", 0, slot1);
        Port b = new Port(1, 32, "b", 0, slot2);
        Port c = new Port(1, 17, "c", 1, slot1);
        PerfSnapshotDoc doc = new PerfSnapshotDoc();
        // The port map gives each port its row index: a 0, b 1, c 2.
        doc.getPortMap().put(a, Integer.valueOf(0));
        doc.getPortMap().put(b, Integer.valueOf(1));
        doc.getPortMap().put(c, Integer.valueOf(2));
        SwitchThroughputUtilGraph graph = new SwitchThroughputUtilGraph();
        graph.setDoc(doc);
        // Rows line up with the port map's indexes: "A" is a's row, "B" b's, "C" c's.
        ArrayList rows = new ArrayList(Arrays.asList("A", "B", "C"));

        // Graph data without ports is the default view.
        graph.setGraphData(new PerfGraphData(2));
        assertTrue(graph.isShowDefault());
        // Slot 1 keeps a and c, in the snapshot's order.
        assertEquals(Arrays.asList("A", "C"), graph.filterDataToSlot(slot1, rows));

        // With ports chosen, rows follow the selection: c before b.
        graph.setGraphData(new PerfGraphData(2, new ArrayList(Arrays.asList(c, b))));
        assertFalse(graph.isShowDefault());
        assertEquals(Arrays.asList("C", "B"), graph.filterDataToSelectedPortsOnly(rows));
    }
}
