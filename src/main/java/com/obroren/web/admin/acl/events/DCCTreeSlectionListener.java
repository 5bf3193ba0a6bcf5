/*
 * Keeps the selection in a policy tree at policy level, and sets the create, modify and delete
 * buttons from how many paths were selected.
 */
package com.obroren.web.admin.acl.events;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * TreeSelectionListener for manipulating Modify, Delete & Create buttons according to selected Tree node.
 *
 */

public class DCCTreeSlectionListener implements TreeSelectionListener
{
    private JButton createBtn   = null;
    private JButton modifyBtn   = null;
    private JButton deleteButton= null;

    public DCCTreeSlectionListener (JButton createBtn, JButton modifyBtn, JButton deleteButton)
    {
        this.createBtn = createBtn;
        this.deleteButton = deleteButton;
        this.modifyBtn = modifyBtn;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        JTree tree = (JTree) e.getSource();
        TreePath[] treePaths = tree.getSelectionPaths();

        if(treePaths != null)
        {
            // Each path is cut to its first two nodes, so picking a member selects its owning
            // policy; the counts below still use the paths as originally selected.
            tree.setSelectionPaths(getPolicyPath(treePaths));
            // One path allows modify and delete, several allow delete only, and none leave only
            // create on.
            if(treePaths.length == 1)
            {
                modifyBtn.setEnabled(true);
                deleteButton.setEnabled(true);
            }
            else if(treePaths.length > 1)
            {
                modifyBtn.setEnabled(false);
                deleteButton.setEnabled(true);
            }
            else
            {
                modifyBtn.setEnabled(false);
                deleteButton.setEnabled(false);
                // Create is only ever switched on in this listener, never off.
                createBtn.setEnabled(true);
            }
        }
        else
        {
            modifyBtn.setEnabled(false);
            deleteButton.setEnabled(false);
            createBtn.setEnabled(true);
        }

    }

    /**
     * Requires every path to have at least two nodes; for example, [root, policyA, member] becomes
     * [root, policyA].
     */
    private TreePath[] getPolicyPath(TreePath[] policyNodes)
    {
        TreePath[] treePaths = new TreePath[policyNodes.length];

        for(int i = 0; i < policyNodes.length ; i ++)
        {
            Object[] path = new Object[2];
            path[0] = policyNodes[i].getPath()[0];
            path[1] = policyNodes[i].getPath()[1];
            treePaths[i] = new TreePath(path);
        }

        return treePaths;
    }

}
