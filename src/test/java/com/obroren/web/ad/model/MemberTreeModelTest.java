package com.obroren.web.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obroren.dm.ad.ADAlias;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class MemberTreeModelTest {

    /**
     * An alias member is no category node: the device group is made beside it, and cleanup keeps
     * the alias under its group.
     */
    @Test
    public void memberNodesAreNotTakenForCategoryNodes() {
        MemberTreeModel model = new MemberTreeModel(new DefaultMutableTreeNode(
            new TreeNodeUserObject("root", "root", MemberTypeIntf.ROOT)));
        DefaultMutableTreeNode aliases = model.getAliasParentNode();
        DefaultMutableTreeNode alias = new DefaultMutableTreeNode(new ADAlias("a1"));
        model.insertNodeInto(alias, aliases);
        DefaultMutableTreeNode devices = model.getDeviceParentNode();
        assertEquals("Devices", devices.toString());
        model.cleanup();
        assertSame(aliases, alias.getParent());
    }
}
