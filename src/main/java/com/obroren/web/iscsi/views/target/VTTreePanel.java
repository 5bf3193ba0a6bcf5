/*
 * Shows the targets of a container as a sortable tree under a single "Virtual Targets" root node.
 * The constructor merges an optional extra collection into the container and builds the tree once,
 * only if the container has a target list. After registerWithDomainObject, non-change events on a
 * container replace the held container and rebuild the tree model on the event dispatch thread,
 * then select the root. A panel built without a tree never gains one later, since the rebuild only
 * runs when the tree exists.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

public class VTTreePanel extends BrcdJPanel implements ModelChangeListener {

    private SortableTree vtTree = null;
    private VTTreeRootNode rootNode = null;
    private TreeSelectionListener selectionListener = null;
    private VTContainer vtContainer = null;

    /**
     * The model must be a VTContainer; the optional collection is added into that same container,
     * so the caller's container is changed.
     */
    public VTTreePanel(Object model, Collection vtCollection) {
        vtContainer = (VTContainer) model;
        if (vtCollection != null) {
            vtContainer.addVTs(vtCollection);
        }
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);

        rootNode = new VTTreeRootNode();
        // create the vt tree
        createGUI();
    }

    /**
     * The tree is only generated when the container has targets. Otherwise vtTree stays null and
     * nothing is added to the panel.
     */
    private void createGUI() {
        // The null check stops createGUI from generating a second tree; the tree is built from a
        // copy of the container's targets, with rootNode passed for both of generateTree's node
        // arguments.
        if (vtTree == null) {
            Vector objs = new Vector();
            if (vtContainer != null && vtContainer.getVirtualTargets() != null) {
                objs.addAll(vtContainer.getVirtualTargets());
                vtTree = TreeGenerator.generateTree(objs, rootNode, rootNode);
                vtTree.setCellRenderer(new IscsiTreeRenderer());

            }
        }

        if (vtTree != null) {
            add(vtTree);
        }
    }

    /**
     * getter for vtTree object
     *
     * @return vtTree
     */
    public SortableTree getVtTree() {
        return vtTree;
    }

    /**
     * Needs the tree to exist; it stays null when the container had no target list at
     * construction.
     */
    public void setTreeSelectionListener(TreeSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        vtTree.addTreeSelectionListener(selectionListener);
    }

    public void registerWithDomainObject() {
        if (vtContainer != null) {
            vtContainer.addModelChangeListener(this);
        }
    }

    /**
     * Ignores plain change events; any other event from a container replaces the held container
     * before the rebuild.
     */
    public void modelChanged(ModelChangeEvent evt) {
        if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            return;
        }
        ModelChangeEventSource model = evt.getModel();
        if (model instanceof VTContainer) {
            vtContainer = (VTContainer) model;
            // update the model
            fireTreeModelChanged();
        }

    }

    /**
     * Builds a fresh sorted model from the current container's targets, swaps it into the existing
     * tree, selects the root and reloads; exceptions inside the runnable go to the applet's main
     * panel error handler.
     */
    public void fireTreeModelChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    if (vtTree != null) {
                        Vector objs = new Vector();
                        if (vtContainer != null && vtContainer.getVirtualTargets() != null) {
                            objs.addAll(vtContainer.getVirtualTargets());
                            BSortedTreeModel vtTreeModel = TreeGenerator.createTreeModel(objs, rootNode);
                            vtTree.setModel(vtTreeModel);
                            vtTree.setNodeSelected(new Object[]{rootNode});
                            vtTreeModel.reload();
                            vtTree.revalidate();
                        }
                    }
                } catch (Exception exc) {
                    IscsiAdminApplet iscsiAddmin = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
                    iscsiAddmin.getMainPanel().handleError(exc);
                }

            }
        });
    }

    /**
     * Root node object; its label comes from toString.
     */
    class VTTreeRootNode {

        public VTTreeRootNode() {
            super();
        }

        public String toString() {
            return "Virtual Targets";
        }

        public Object getObject() {
            return this;
        }

        /**
         * Any instance of this class equals any other, so equality depends on class alone rather
         * than identity.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() == obj.getClass()) {
                return true;
            }

            return false;
        }
    }


}
