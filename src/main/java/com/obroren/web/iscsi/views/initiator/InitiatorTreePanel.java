/*
 * Shows the iSCSI initiators of one container as a sortable tree under a fixed root node, and
 * keeps the tree in step with that container. The constructor builds the tree once from the
 * container's initiators. Later rebuilds go through updateInitiatorTree, reached either from
 * modelChanged or directly from updateGUI; the container calls modelChanged only after
 * registerWithDomainObject has been called. removeNotify drops both the container registration and
 * the selection listener when the panel leaves its hierarchy. Failures while building or
 * rebuilding go to the applet main panel's handleError instead of being thrown.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class InitiatorTreePanel extends JPanel implements ModelChangeListener {
	
	private SortableTree initiatorTree = null;
	
	private InitiatorTreeRootNode rootNode = null;
	
	private ISCSIInitiatorContainer initiatorContainer = null;
	
	private TreeSelectionListener selectionListener = null;
	
	/**
	 * Taken once from the GUI services' top-level parent, which this panel requires to be an
	 * IscsiAdminApplet; it is used only to reach the main panel's error handler.
	 */
	private final IscsiAdminApplet parentApplet; 
	
	public InitiatorTreePanel(ISCSIInitiatorContainer domainObject) {
		initiatorContainer = domainObject;
		
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.setBackground(Color.WHITE);
		
		rootNode = new InitiatorTreeRootNode();
		
		// Runs before the tree is built from the same container; if the build then fails, the
		// failure is reported and initiatorTree stays null.
		IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
		
		try{
			makeTreePanel();
		}catch(Exception e){
			parentApplet.getMainPanel().handleError(e);
		}
		
	}
	
	private void makeTreePanel() throws Exception {
		// The guard makes repeated calls add the tree to the panel only once.
		if (initiatorTree == null) {
			initiatorTree = createInitiatorTree();
			this.add(initiatorTree);
		}
	}
	
	private SortableTree createInitiatorTree() throws Exception {
		SortableTree tree = null;
		ISCSIInitiator child = null;
		
		// Copies the initiators into a Vector for TreeGenerator; a null container gives an empty
		// element list.
		Vector treeElements = new Vector();
		if (initiatorContainer != null) {
			Iterator iter = initiatorContainer.getISCSIInitiators().iterator();
			
			while (iter.hasNext()) {
				child = (ISCSIInitiator) iter.next();
				treeElements.add(child);
			}
		}
		
		// The same root node is passed twice, and updateInitiatorTree later reuses it, so every
		// rebuilt model shares this root.
		tree = TreeGenerator.generateTree(treeElements, rootNode, rootNode);
		tree.setCellRenderer(new IscsiTreeRenderer());
		
		return tree;
	}
	
	public SortableTree getInitiatorTree() {
		return initiatorTree;
	}
	
	/**
	 * The selection is read before the model is swapped, because setModel discards it, and is
	 * restored only if there was one.
	 */
	public void updateInitiatorTree(Object userObjBeforeCall) throws Exception {
		
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) initiatorTree.getLastSelectedPathComponent();
		
		BSortedTreeModel model = TreeGenerator.createTreeModel(userObjBeforeCall, rootNode);
        initiatorTree.setModel(model);
        initiatorTree.updateUI();
        if (selectedNode != null)
        	initiatorTree.setNodeSelected(new Object[]{selectedNode.getUserObject()});
	}
	
	/**
	 * Kept in a field so removeNotify can detach exactly this listener; the tree must already
	 * exist.
	 */
	public void setTreeSelectionListener(TreeSelectionListener newListener) {
		selectionListener = newListener;
		initiatorTree.addTreeSelectionListener(selectionListener);
	}
	
	/**
	 * Until this is called the panel receives no model changes; removeNotify reverses the
	 * registration.
	 */
	public void registerWithDomainObject() {
		if(initiatorContainer != null) {
			initiatorContainer.addModelChangeListener(this);
		}
	}
	
	public void removeNotify() {
		//unregister from the initiator container
	    if(initiatorContainer != null) {
	    	initiatorContainer.removeModelChangeListener(this);
	    }
		
		if(selectionListener != null) {
			initiatorTree.removeTreeSelectionListener(selectionListener);
		}
		
		super.removeNotify();
	}
	
	public void modelChanged(ModelChangeEvent event) {
        // Plain property changes are ignored; only other event types rebuild the tree.
        if(event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
        	return;
        }
		
		ModelChangeEventSource source = event.getModel();
		// A container source replaces the held container, so the rebuild below reads the container
		// that fired.
		if (source instanceof ISCSIInitiatorContainer) {
			initiatorContainer = (ISCSIInitiatorContainer) source;
		}
		// Deferred to the Swing event thread so the model swap and repaint happen there, whatever
		// thread fired the event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if(initiatorContainer != null) {
						updateInitiatorTree(new Vector(initiatorContainer.getISCSIInitiators()));
					}
				}
				catch (Exception e) {
					parentApplet.getMainPanel().handleError(e);
				}
			}
		});
	}
	
	/**
	 * Synchronous counterpart of modelChanged: it rebuilds on the caller's thread and ignores
	 * anything that is not an initiator container.
	 */
	public void updateGUI(Object domainObj) {
		if (domainObj instanceof ISCSIInitiatorContainer) {
			initiatorContainer = (ISCSIInitiatorContainer) domainObj;
			try {
				if (initiatorContainer != null) {
					updateInitiatorTree(new Vector(initiatorContainer.getISCSIInitiators()));
				}
			}
			catch (Exception e) {
				parentApplet.getMainPanel().handleError(e);
			}
		}
	}
	
	/**
	 * Supplies the tree's fixed label and root. equals treats any two instances as equal, so a
	 * root held by one model matches the one in another.
	 */
	class InitiatorTreeRootNode {
		public String toString() {
        	return "iSCSI Initiators";
        }
        
		public Object getObject() {
        	return this;
        }
        
		public boolean equals(Object object) {
        	if(this == object) {
        		return true;
        	}
        	
        	if(object == null) {
        		return false;
        	}
        	
        	if(getClass() ==  object.getClass()) {
        		return true;
        	}
        	
        	return false;
        }
	}
}
