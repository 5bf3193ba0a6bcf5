/*
 * Shows the devices of an LSAN devices container as a sortable tree with a fixed root and two
 * branches, physical and proxy, and rebuilds it when the container reports changes. loadComponents
 * must run before getLSANDeviceTree or setTreeSelectionListener are useful, since it creates the
 * branch nodes, fills the node/children table from the container and generates the tree. The panel
 * then registers as a model listener on the container. modelChanged either rescans errors or, on
 * the Swing event thread, reloads the device lists and swaps in a fresh tree model; removeNotify
 * unregisters the panel.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class LSANDeviceTreePanel extends JPanel implements ModelChangeListener {

	/**
	 * Static, so one value is shared by all panels; when it is not null, modelChanged reselects
	 * its user object path after replacing the tree model.
	 */
	public static DefaultMutableTreeNode lastSelectedNode = null;

	private MouseAdapter treeMouseListener = null;
	private SortableTree lsanDeviceTree = null;
	private LSANDevices lsanDevicesRootNode = null;
	private LSANProxyDevices lsanProxyDevicesRootNode = null;
	private LSANPhysicalDevices lsanPhysicalDevicesRootNode = null;
	/**
	 * Two rows of {branch node, Vector of its children}: row 0 is the physical branch, row 1 the
	 * proxy branch. Column 0 is set once in loadComponents, column 1 by each loadLsanDevices, and
	 * TreeGenerator builds the tree or model from this table.
	 */
	private Object lsanDevices[][] = null;
	private Vector lsanProxyDevices = null;
	private Vector lsanPhysicalDevices = null;
	private LsanDevicesContainer lsanDevicesContainer = null;
	/**
	 * Guards the one-time creation of the branch nodes and vectors, so later calls to
	 * loadComponents reuse the same objects.
	 */
	private boolean isLoadingFirstTime = true;
	private FCRAdminApplet parentApplet = null;

	/**
	 * The object must be an LsanDevicesContainer, or the cast throws ClassCastException. The
	 * FCRAdminApplet is the top level parent of the FCR module.
	 */
	public LSANDeviceTreePanel(MouseAdapter listener, Object obj)
			throws Exception {
		super();
		treeMouseListener = listener;
		lsanDevicesContainer = (LsanDevicesContainer) obj;
		parentApplet = (FCRAdminApplet) GUIServices.getInstance()
				.getTopLevelParent("FCR");
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		parentApplet.scanErrorsInLSANDevicesConainer(lsanDevicesContainer);
	}

	/**
	 * Can be called more than once: nodes are created only on the first call and the tree only
	 * while it is null, while every call refreshes the tree UI, rescans container errors and adds
	 * this panel as a container listener.
	 */
	public void loadComponents() throws Exception {

		if (isLoadingFirstTime) {
			isLoadingFirstTime = false;
			lsanProxyDevices = new Vector();
			lsanPhysicalDevices = new Vector();
			lsanDevicesRootNode = new LSANDevices();
			lsanProxyDevicesRootNode = new LSANProxyDevices();
			lsanPhysicalDevicesRootNode = new LSANPhysicalDevices();
			lsanDevices = new Object[2][2];

			lsanDevices[0][0] = lsanPhysicalDevicesRootNode;
			lsanDevices[1][0] = lsanProxyDevicesRootNode;
		}

		if (lsanDeviceTree == null) {
			loadLsanDevices();
			lsanDeviceTree = TreeGenerator.generateTree(lsanDevices,
					lsanDevicesRootNode, lsanDevicesRootNode);
			if (lsanDeviceTree != null)
				lsanDeviceTree.setCellRenderer(new TreeRenderer());
			addFeaturesForLSANDevicesTree();
		}
		lsanDeviceTree.updateUI();
		parentApplet.scanErrorsInLSANDevicesConainer(lsanDevicesContainer);
		// add for listener
		lsanDevicesContainer.addModelChangeListener(this);
	}

	/**
	 * Replaces the FlowLayout set in the constructor with BorderLayout, putting the tree's custom
	 * header on top and the scrollable tree in the centre.
	 */
	private void addFeaturesForLSANDevicesTree() throws Exception {

		this.setLayout(new BorderLayout());		
        add(lsanDeviceTree.getTreeWithCustomHeader(),BorderLayout.NORTH); 
        add(new JScrollPane(lsanDeviceTree),BorderLayout.CENTER);
		this.setBackground(Color.WHITE);
	}

	/**
	 * Clears and refills the same two Vectors from the values of the container's proxy and
	 * physical maps, in each map's iteration order, then stores them in column 1 of lsanDevices; a
	 * map value of another type throws ClassCastException.
	 */
	private void loadLsanDevices() throws Exception {

		lsanProxyDevices.clear();
		lsanPhysicalDevices.clear();
		Iterator temp = lsanDevicesContainer.getProxyDevices().values()
				.iterator();
		while (temp.hasNext()) {
			lsanProxyDevices.add((LsanProxyDevicePortImpl) temp.next());
		}
		// Add physical Devices
		temp = lsanDevicesContainer.getPhysicalDevices().values().iterator();
		while (temp.hasNext()) {
			lsanPhysicalDevices.add((LsanPhysicalDevicePortImpl) temp.next());
		}

		lsanDevices[0][1] = lsanPhysicalDevices;
		lsanDevices[1][1] = lsanProxyDevices;
	}

	/**
	 * Returns null until loadComponents has built the tree.
	 */
	public Object getRootNode() {
		Object rootNode = null;
		if (lsanDeviceTree != null)
			rootNode = lsanDeviceTree.getModel().getRoot();
		return rootNode;
	}

	public SortableTree getLSANDeviceTree() {
		return lsanDeviceTree;
	}

	public void setTreeSelectionListener(TreeSelectionListener listener) {
		lsanDeviceTree.addTreeSelectionListener(listener);
	}

	/**
	 * Unregisters from the container when the panel leaves its displayable parent, pairing the
	 * registration done in loadComponents.
	 */
	public void removeNotify() {

		if (lsanDevicesContainer != null)
			lsanDevicesContainer.removeModelChangeListener(this);
		super.removeNotify();
	}

	/**
	 * Error events only rescan the container and are handled on the calling thread. Other events
	 * run later on the Swing event thread: any type other than EVENT_TYPE_CHANGED rebuilds the
	 * device lists and tree model and reselects lastSelectedNode, while a plain change only
	 * refreshes the tree UI. Exceptions go to the applet's handleError.
	 */
	public void modelChanged(final ModelChangeEvent mce) {

		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			parentApplet.scanErrorsInLSANDevicesConainer(lsanDevicesContainer);
			return;
		}

		javax.swing.SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {
						loadLsanDevices();
						BSortedTreeModel treeModel = TreeGenerator
								.createTreeModel(lsanDevices,
										lsanDevicesRootNode);
						lsanDeviceTree.setModel(treeModel);
						if (lastSelectedNode != null)
							lsanDeviceTree.setNodeSelected(lastSelectedNode
									.getUserObjectPath());
					}
					lsanDeviceTree.updateUI();
				} catch (Exception e) {
					parentApplet.handleError(e);
				}
			}
		});

	}

	/**
	 * User object of the root node; toString gives the label shown in the tree. equals checks only
	 * the class, so any two instances compare equal regardless of identity.
	 */
	class LSANDevices {
		public String toNameString() {
			return "LSAN Devices";
		}

		public String toString() {
			return toNameString();
		}

		public Object getObject() {
			return this;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (getClass() == obj.getClass())
				return true;
			return false;

		}
	}

	/**
	 * User object of the physical branch, with the same class-only equality as the root.
	 */
	class LSANPhysicalDevices {
		public String toNameString() {
			return "Physical Devices";
		}

		public String toString() {
			return toNameString();
		}

		public Object getObject() {
			return this;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (getClass() == obj.getClass())
				return true;
			return false;

		}
	}

	/**
	 * User object of the proxy branch, with the same class-only equality as the root.
	 */
	class LSANProxyDevices {
		public String toNameString() {
			return "Proxy Devices";
		}

		public String toString() {
			return toNameString();
		}

		public Object getObject() {
			return this;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (getClass() == obj.getClass())
				return true;
			return false;

		}
	}
	/**
	 * Any two panels of the same class compare equal, since only the class is checked.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this==obj)
			return true;
		if (getClass() == obj.getClass())
			return true;

		return false;	
	}
}
