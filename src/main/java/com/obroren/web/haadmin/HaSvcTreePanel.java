/*
 * Turns HA service data into a tree. Each map value is a group list of HaSingleSvcData: the entry
 * whose role is Active becomes the group node, and the other entries become its children. Every
 * setPanel call rebuilds the whole tree and replaces the previous scroll pane. The HaServicePanel
 * given to the constructor receives the first active service name as its current key and listens
 * for tree selections.
 */
package com.obroren.web.haadmin;

import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel to display the HA services as a tree.
 */
public class HaSvcTreePanel extends JPanel {

    private static Logger logger = WTLoggerFactory.getLogger(HaSvcTreePanel.class);
    /**
     * Set only through the constructor. setPanel hands it the current service key and registers it
     * as the tree's selection listener.
     */
    private HaServicePanel svcPanel;
    private BorderLayout borderLayout1 = new BorderLayout();
    private BTree svcTree;
    JScrollPane scrollPane;
    private Hashtable ht = new Hashtable();

    public HaSvcTreePanel(HaServicePanel servicePanel) {
        super();
	svcPanel = servicePanel;
        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Passes null as the service panel.
     */
    public HaSvcTreePanel() {
	this(null);
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
    }

    public void setPanel(HashMap svcData) {
        ArrayList svcVec;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("HA");
	String activeSvc = null;
	// Ensures that only the first active service found, in the map's iteration order, becomes the
	// current key. HashMap does not guarantee any particular order.
	boolean initialize = true;

        if (svcData == null) {
	    Debug.print("setPanel(): Invalid parameters: svcData is null");
	    throw new IllegalArgumentException("Invalid Data: service data is empty");
        }

	Debug.print("Service Data:\n" + svcData);

	for (Iterator it = svcData.values().iterator(); it.hasNext(); ) {

	    svcVec = (ArrayList)it.next();

	    Debug.print("Service Group:\n" + svcVec);

	    // Null or empty groups produce no tree node.
	    if (svcVec == null || svcVec.size() < 1) {
		continue;
	    }

	    // Get tree root and its children
	    int groupSize = svcVec.size();
	    // Reset for each group. If a group has no Active entry, its node is created with a null
	    // user object.
	    activeSvc = null;
	    int idx = 0;
	    // Sized for the whole group; only the slots filled below are used as children.
	    Object childrenSvcs[] = new Object[groupSize];
	    for (int i = 0; i < groupSize; ++i) {
                HaSingleSvcData svcInfo = (HaSingleSvcData) svcVec.get(i);
		if (svcInfo == null) {
		    continue;
		}
		// The role check ignores case, so "ACTIVE" and "active" also make an entry the group node.
		if (svcInfo.getSvcRole().equalsIgnoreCase("Active")) { // root node
		    activeSvc = svcInfo.getSvcName();
		    if (initialize) {
			svcPanel.setCurSvcKey(activeSvc);
			initialize = false;
		    }
		} else {
		    // idx counts the non-active names stored. For [Active A, Standby B, null, Standby C],
		    // idx ends at 2 with children B and C, and A becomes the node.
		    childrenSvcs[idx++] = svcInfo.getSvcName();
		}
	    }

	    DefaultMutableTreeNode svcNode = new DefaultMutableTreeNode(activeSvc);
	    // Handle standby services
	    for (int i = 0; i < idx; ++i) {
		svcNode.add(new DefaultMutableTreeNode(childrenSvcs[i]));
	    }

	    rootNode.add(svcNode);

	}

	// Removes the previous scroll pane before the rebuilt tree is added.
	this.removeAll();

        svcTree = new BTree(new DefaultTreeModel(rootNode, false));     
        // With the root hidden, each group node appears as a top-level row with its own handle.
        svcTree.setRootVisible(false);
        svcTree.setShowsRootHandles(true);
        // Row 0 is the first group node. It is selected before svcPanel is registered as a
        // listener, so svcPanel does not receive an event for this initial selection.
        svcTree.setSelectionRow(0);
        svcTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        svcTree.addTreeSelectionListener(svcPanel);

	scrollPane = new JScrollPane(svcTree);
	// Expanding the hidden root makes the group nodes visible.
	svcTree.expandPath(new TreePath(rootNode));
	this.add(scrollPane, BorderLayout.CENTER);
    }

    public int getSelectedRowIndex() {
	// Returns 0 before the first setPanel call.
	if (svcTree == null) {
	    return 0;
	} else {
	    return svcTree.getLeadSelectionRow();
	}
    }

    /**
     * Requires setPanel to have run first, because svcTree is null until then. The renderer cast
     * assumes the tree uses a DefaultTreeCellRenderer. Expanded and collapsed group nodes share
     * the given icon, and leaves get no icon.
     */
    public void setSvcIcons(ImageIcon icon) {
	DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) svcTree.getCellRenderer();
	if (renderer != null) {
	    renderer.setOpenIcon(icon);
	    renderer.setClosedIcon(icon);
	    renderer.setLeafIcon(null);
	}
    }

}
