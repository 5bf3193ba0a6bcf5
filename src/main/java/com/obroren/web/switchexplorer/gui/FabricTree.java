package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.tree.BTree;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree of the switches of the fabric and of the segmented switches, built on a FabricTreeModel.
 * A click on a switch node is passed to the SwitchNodeEventListener; each switch shows its
 * status colour behind its icon.
 */
public class FabricTree extends BTree implements ImageNames {

	private String instanceId = null;
	private SwitchNodeEventListener nodeListener = null;
	private HelpListener helpListener = null;

	public FabricTree(String instanceId, SwitchNodeEventListener nodeListener) {
		this.instanceId = instanceId;
		this.nodeListener = nodeListener;
		setCellRenderer(new FabricTreeCellRenderer());
		MouseAdapter mouseHandler = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only left-button clicks reach the node listener.
				if (e.getButton() != MouseEvent.BUTTON1) {
					return;
				}
				Object node = getNodeAt(e);
				// Clicks on group nodes or on empty space are ignored.
				if (node instanceof SwitchNode && FabricTree.this.nodeListener != null) {
					FabricTree.this.nodeListener.switchNodeClicked((SwitchNode) node);
				}
			}

			// Reached only because the same adapter is also added as a motion listener. An empty
			// string clears the help text when the pointer is not over a switch.
			public void mouseMoved(MouseEvent e) {
				if (helpListener != null) {
					Object node = getNodeAt(e);
					helpListener.showHelpMessage(node instanceof SwitchNode ? node.toString() : "");
				}
			}
		};
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	public void setHelpListener(HelpListener helpListener) {
		this.helpListener = helpListener;
	}

	/**
	 * Builds the tree model of the fabric; the model keeps itself in step with the fabric model.
	 */
	public void setFabricModel(FabricModel fabricModel) {
		setModel(new FabricTreeModel(instanceId, fabricModel.getFabricUrl(), fabricModel));
	}

	/**
	 * Lets every node take its label again, after the display type (name, IP, WWN) changed.
	 */
	public void repaintAllNodes() {
		// Does nothing before setFabricModel has been called.
		if (!(getModel() instanceof FabricTreeModel)) {
			return;
		}
		FabricTreeModel model = (FabricTreeModel) getModel();
		// The nodes are walked under the FabricTreeModel class lock, so code that changes the tree
		// under the same lock cannot alter it during the enumeration.
		synchronized (FabricTreeModel.class) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
			for (Enumeration nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements();) {
				model.nodeChanged((DefaultMutableTreeNode) nodes.nextElement());
			}
		}
		repaint();
	}

	/**
	 * Shows (true) or hides (false) the switches of both groups.
	 */
	public void setFabricTreeExpandedState(boolean expanded) {
		if (!(getModel() instanceof FabricTreeModel)) {
			return;
		}
		FabricTreeModel model = (FabricTreeModel) getModel();
		TreePath fabricPath = new TreePath(model.getFabricNodes());
		TreePath segmentedPath = new TreePath(model.getSegmentedFabricNodes());
		if (expanded) {
			expandPath(fabricPath);
			expandPath(segmentedPath);
		} else {
			collapsePath(fabricPath);
			collapsePath(segmentedPath);
		}
	}

	public void destroy() {
		if (getModel() instanceof FabricTreeModel) {
			((FabricTreeModel) getModel()).destroy();
		}
	}

	private Object getNodeAt(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		return (path == null) ? null : path.getLastPathComponent();
	}

	private static ImageIcon loadIcon(String name) {
		// The leading "/" resolves the name from the classpath root. A missing image gives null,
		// and the renderer then keeps the default icon.
		URL url = FabricTree.class.getResource("/" + name);
		return (url == null) ? null : new ImageIcon(url);
	}

	/**
	 * Fabric and segment icons for the group nodes; for a switch, the switch icon on its status
	 * colour.
	 */
	private class FabricTreeCellRenderer extends DefaultTreeCellRenderer {
		private ImageIcon fabricIcon = loadIcon(OB_FABRIC_16);
		private ImageIcon segmentIcon = loadIcon(OB_FABRICSEGMENT_16);
		private ImageIcon switchIcon = loadIcon(OB_SWITCH_16);

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass call sets the text and selection colours first; only the icon is
			// replaced after it.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof SwitchNode && switchIcon != null) {
				int state = ((SwitchNode) value).getSwitchInfo().getSwitchState();
				setIcon(new TreeNodeIcon(switchIcon.getImage(), null, SwitchNode.getStatusColor(state), false));
			} else if (value instanceof FabricNode && fabricIcon != null) {
				setIcon(fabricIcon);
			} else if (value instanceof SegmentedFabricNode && segmentIcon != null) {
				setIcon(segmentIcon);
			}
			return this;
		}
	}
}
