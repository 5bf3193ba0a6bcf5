/*
 * Shows a list of members as a fully expanded tree with a hidden root, drawn by
 * FabricTreeCellRenderer on the tooltip background colour. setMemberList refills the single
 * MemberParentNode, and refreshMemberTree then installs a fresh sorted model built from that node
 * and expands every row.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.ADMember;
import com.obroren.web.ad.model.MemberParentNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MemberTreePanel extends BPanel
{
    private MemberParentNode memberParentNode            = new MemberParentNode("Members");
    private DefaultMutableTreeNode memberRoot            = new DefaultMutableTreeNode(memberParentNode);
    private BSortedTreeModel memberTreeModel             = new BSortedTreeModel(memberRoot);
    private BTree memberTree                             = new BTree(memberTreeModel);

    public MemberTreePanel()
    {
        super(new BorderLayout());

        memberTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);
        memberTree.setShowsRootHandles(false);
        memberTree.setCellRenderer(new FabricTreeCellRenderer());
        memberTree.setRootVisible(false);
        memberTree.setBackground(UIManager.getColor("ToolTip.background"));

        // Registration is needed for the renderer's per-cell tooltips to appear on the tree.
        ToolTipManager.sharedInstance().registerComponent(memberTree);

        JScrollPane memberScrollPane = memberTree.createScrollPane();
        memberScrollPane.setMinimumSize(new Dimension(10, 10));
        memberScrollPane.setPreferredSize(new Dimension(150, 150));
        memberScrollPane.setMaximumSize(new Dimension(200, 200));

        add(memberScrollPane);
    }

    /**
     * A null list is ignored and the current members stay; otherwise all members are cleared
     * before the new ones are added, and every item must be an ADMember or the cast throws.
     */
    public void setMemberList( List memberList ){
        if ( memberList != null ) {
            Iterator i = memberList.iterator();

            memberParentNode.removeAll();

            while ( i.hasNext() ) {
                ADMember m = (ADMember) i.next();

                memberParentNode.addMember(m);
            }

            refreshMemberTree();
        }
    }

    private void refreshMemberTree() {
        memberTreeModel.reload((TreeNode) memberTreeModel.getRoot());
        // A new sorted model, rooted at the parent node's current tree node, replaces the one
        // created with the panel.
        memberTree.setModel(new BSortedTreeModel(memberParentNode.getTreeNode()));
        // getRowCount is read again on each pass, so rows revealed by expanding a node are reached
        // and expanded too.
        for( int i = 0; i < memberTree.getRowCount(); i++ ) {
            memberTree.expandRow(i);
        }
    }
}
