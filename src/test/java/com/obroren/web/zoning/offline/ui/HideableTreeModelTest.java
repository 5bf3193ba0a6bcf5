package com.obroren.web.zoning.offline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class HideableTreeModelTest {

    @Test
    public void showChangesOnlyKeepsChangedNodesAndThePathToThem() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("db");
        DefaultMutableTreeNode configs = new DefaultMutableTreeNode("Configurations");
        DefaultMutableTreeNode zones = new DefaultMutableTreeNode("Zones");
        DefaultMutableTreeNode sameZone = new DefaultMutableTreeNode("z1");
        DefaultMutableTreeNode removedZone = new DefaultMutableTreeNode("z2");
        root.add(configs);
        root.add(zones);
        zones.add(sameZone);
        zones.add(removedZone);
        HashMap display = new HashMap();
        display.put(configs, new TreeNodeDataForDisplay(configs, 3));
        display.put(zones, new TreeNodeDataForDisplay(zones, 3));
        display.put(sameZone, new TreeNodeDataForDisplay(sameZone, 3));
        display.put(removedZone, new TreeNodeDataForDisplay(removedZone, 1));
        HideableTreeModel model = new HideableTreeModel(root, display);

        model.setShowChangesOnly(true);
        model.setNodeVisible(root);
        assertEquals(1, model.getChildCount(root));
        assertSame(zones, model.getChild(root, 0));
        assertEquals(1, model.getChildCount(zones));
        assertSame(removedZone, model.getChild(zones, 0));
        assertEquals(0, model.getIndexOfChild(zones, removedZone));
        assertEquals(-1, model.getIndexOfChild(zones, sameZone));

        model.setShowChangesOnly(false);
        model.setNodeVisible(root);
        assertEquals(2, model.getChildCount(root));
        assertEquals(1, model.getIndexOfChild(zones, removedZone));
    }
}
