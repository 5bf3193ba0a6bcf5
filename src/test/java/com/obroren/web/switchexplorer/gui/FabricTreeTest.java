package com.obroren.web.switchexplorer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class FabricTreeTest {

    private final List<SwitchNode> clicked = new ArrayList<SwitchNode>();

    @Test
    public void aLeftClickOnASwitchReachesTheListenerAndNoAccessHidesTheSwitches() throws Exception {
        // The listener only records the nodes it is given, so the list shows exactly which clicks
        // reached it.
        final FabricTree tree = new FabricTree("test", node -> clicked.add(node));
        tree.setRootVisible(false);
        tree.setFabricModel(new FabricModel(new URL("http://localhost/")));
        FabricTreeModel model = (FabricTreeModel) tree.getModel();
        SwitchInfo info = new SwitchInfo("10:00:00:05:1e:00:00:01");
        info.setSwitchName("sw1");
        model.switchAdded(info);
        // Expansion runs on the event thread and has finished before the path is checked and
        // measured.
        SwingUtilities.invokeAndWait(() -> tree.setFabricTreeExpandedState(true));

        TreePath fabricPath = new TreePath(model.getFabricNodes());
        TreePath switchPath = fabricPath.pathByAddingChild(((TreeNode) fabricPath.getLastPathComponent()).getChildAt(0));
        assertTrue(tree.isVisible(switchPath));
        // A right click on the switch and a left click on the fabric node must both leave the
        // listener untouched. Only a left click on a switch row counts.
        click(tree, tree.getPathBounds(switchPath), MouseEvent.BUTTON3);
        click(tree, tree.getPathBounds(fabricPath), MouseEvent.BUTTON1);
        assertTrue(clicked.isEmpty());
        click(tree, tree.getPathBounds(switchPath), MouseEvent.BUTTON1);
        assertEquals(1, clicked.size());
        assertEquals("10:00:00:05:1e:00:00:01", clicked.get(0).getSwitchInfo().getWorldName());

        // Collapsing hides the switch row again.
        SwingUtilities.invokeAndWait(() -> tree.setFabricTreeExpandedState(false));
        assertFalse(tree.isVisible(switchPath));
    }

    private static void click(FabricTree tree, Rectangle r, int button) throws Exception {
        // Clicks the centre of the row once, with no modifiers, on the event thread, so the tree
        // has handled it when this returns. The row must be visible, since hidden rows have no
        // bounds.
        SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false, button)));
    }
}
