package com.obroren.web.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;

import javax.swing.JMenuItem;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

public class ADTreePanelTest {

    @After
    public void noAliases() {
        // The static flag is reset after each test so other tests see aliases unsupported.
        ADConfig.aliasSupported = false;
    }

    /**
     * The group nodes are found by their member type and sorted by their names; the popups of an
     * AD and of its group follow the read-only state handed to the node's controller.
     */
    @Test
    public void groupsAreFoundByTypeAndPopupsFollowTheReadOnlyState() {
        // Set before the panel is built, so the alias parent exists as the root's second child.
        ADConfig.aliasSupported = true;
        ADTreePanel panel = new ADTreePanel();
        ADTreeModel model = panel.getTreeModel();
        TreeNode root = (TreeNode) model.getRoot();
        // The AD parent comes first and the alias parent second.
        assertSame(model.getADParentNode(), root.getChildAt(0));
        assertSame(model.getAliasParentNode(), root.getChildAt(1));

        AD ad = new AD("AD7", 7, true);
        panel.getTree().addAdminDomainNode(ad);
        ADTreeNode adNode = model.getNode(MemberTypeIntf.ADMIN_DOMAIN, "AD7");
        assertSame(ad, adNode.getUserObject());

        ADDetailsController controller = new ADDetailsController(ad);
        controller.setActionBar(new BFoldableActionBar());
        adNode.setController(controller);
        // One controller serves both nodes, so one update sets both popups.
        model.getADParentNode().setController(controller);

        // false means not read-only: both popups exist, and the parent's first item is New AD.
        controller.update(false);
        assertNotNull(adNode.getPopup());
        JMenuItem item = (JMenuItem) model.getADParentNode().getPopup().getComponent(0);
        assertEquals(ADSummaryView.STR_NEW_AD_TEXT, item.getActionCommand());

        // Read-only removes the popups of both the AD and its parent.
        controller.update(true);
        assertNull(adNode.getPopup());
        assertNull(model.getADParentNode().getPopup());
    }
}
