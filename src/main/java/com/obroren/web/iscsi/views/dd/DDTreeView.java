/*
 * Shows the iSCSI discovery-domain data as a tree under a root label, with one category label for
 * DD sets and one for DDs, each followed by the current members read from the two containers given
 * to the constructor. m_ddInfo holds those rows and is handed to TreeGenerator, both for the first
 * tree and for each rebuilt model. After registerWithDomainObject, each model change reloads the
 * members on the Swing event thread and swaps in a new model. It then reselects the node kept in
 * the static lastSelectedNode, which all instances share. removeNotify detaches the listeners
 * again.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDTreeView extends JPanel implements ModelChangeListener {
    /**
     * Static, so every instance shares it; modelChanged reselects it after each rebuild and
     * replaces it with a category node when its object was removed.
     */
    public static DefaultMutableTreeNode lastSelectedNode = null;
    private static Logger logger = WTLoggerFactory.getLogger(DDTreeView.class);
    private SortableTree tree = null;
    /**
     * Reused Vector of the current DD sets, cleared and refilled on each load, so m_ddInfo[0][1]
     * keeps pointing at the same instance.
     */
    private Vector ddSets = null;
    private DDSetContainer ddSetContainer = null;
    private Vector dds = null;
    private DDContainer ddContainer = null;
    /**
     * Two rows of {category label, Vector of members}: row 0 is DD sets and row 1 is DDs; the
     * labels in column 0 are created once and reused across rebuilds.
     */
    private Object[][] m_ddInfo = null;
    /**
     * Text returned by the label classes' toString for the root and the two category nodes.
     */
    private final String DDINFO = "DDInfo";
    private final String DDSET = "DDSets";
    private final String DD = "DDs";
    private DDInfo ddInfoRootNode = null;
    private TreeSelectionListener selectionListener = null;


    /**
     * Either container may be null; its category then stays empty.
     */
    public DDTreeView(DDSetContainer ddSetContainer, DDContainer ddContainer) throws Exception {
        setBackground(Color.WHITE);
        this.ddSetContainer = ddSetContainer;
        this.ddContainer = ddContainer;
        loadComponents();
    }

    private void loadComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // Builds only when no tree exists; the constructor is the only caller, so this runs once
        // per view.
        if (this.tree == null) {
            ddInfoRootNode = new DDInfo();
            ddSets = new Vector();
            dds = new Vector();
            m_ddInfo = new Object[2][2];// 2 sets of DDSET and DDS
            // with the root node
            m_ddInfo[0][0] = new DDSet();
            m_ddInfo[1][0] = new DD();
            loadDDSets();
            loadDDs();

            tree = TreeGenerator.generateTree(m_ddInfo, ddInfoRootNode,
                    ddInfoRootNode);

            tree.setCellRenderer(new IscsiTreeRenderer());

            // to retain lastselectednode
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree
                    .getLastSelectedPathComponent();
            // If the new tree already has a selection, it becomes the shared last selection;
            // otherwise the value left by an earlier instance stays.
            if (selNode != null)
                lastSelectedNode = selNode;

            add(tree);
        }
        tree.updateUI();
    }

    /**
     * to load the DDSet set with the present DDSets
     */
    private void loadDDSets() {
        // Clearing first drops sets removed since the last load; a null container leaves the list
        // empty.
        ddSets.clear();
        if (ddSetContainer != null) {
            Iterator it = ddSetContainer.getDDSets().values()
                    .iterator();
            while (it.hasNext()) {
                // Each value is cast to DDSetImpl, so any other value type in the map throws
                // ClassCastException.
                ddSets.add((DDSetImpl) it.next());
            }
        }
        m_ddInfo[0][1] = ddSets;
    }

    /**
     * to load the DD set with the present DDs
     */
    private void loadDDs() {
        // Same pattern as loadDDSets, for the DD container and row 1.
        dds.clear();
        if (ddContainer != null) {
            Iterator it = ddContainer.getDDs().values().iterator();
            while (it.hasNext()) {
                dds.add((DDImpl) it.next());
            }
        }
        m_ddInfo[1][1] = dds;
    }

    public SortableTree getTree() {
        return tree;
    }

    /**
     * Called by the containers once registerWithDomainObject has run; the work is queued with
     * invokeLater so the tree is touched only on the Swing event thread.
     */
    public void modelChanged(final ModelChangeEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    loadDDSets();
                    loadDDs();
                    // A fresh model is built from the refilled rows, since the vectors were
                    // changed in place.
                    BSortedTreeModel model = TreeGenerator.createTreeModel(
                            m_ddInfo, ddInfoRootNode);
                    tree.setModel(model);
                    // Only removals can leave the last selection on an object that is gone.
                    // Example: with DD set A selected, removing A leaves ddSets without it, so the
                    // selection moves to the DD sets category label.
                    if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
                        // Inside this class the simple names DDSet and DD mean the inner label
                        // classes, so the domain types are written out in full.
                        Object selectedObj = lastSelectedNode.getUserObject();
                        // a removed selection falls back to its category node
                        if (selectedObj instanceof com.obroren.dm.ip.iscsi.DDSet
                                && !ddSets.contains((com.obroren.dm.ip.iscsi.DDSet) selectedObj)) {
                            // The new node has no parent, so its user-object path is just the
                            // category label; the label classes' class-based equals lets it match
                            // the node in the tree.
                            lastSelectedNode = new DefaultMutableTreeNode(
                                    m_ddInfo[0][0]);
                        } else if (selectedObj instanceof com.obroren.dm.ip.iscsi.DD
                                && !dds.contains((com.obroren.dm.ip.iscsi.DD) selectedObj)) {
                            lastSelectedNode = new DefaultMutableTreeNode(
                                    m_ddInfo[1][0]);
                        }
                    }
                    // Selection is by user-object path, so the node object itself need not belong
                    // to the new model.
                    tree.setNodeSelected(lastSelectedNode.getUserObjectPath());

                    tree.updateUI();
                } catch (Exception ex) {
                    // A failure during the rebuild is logged, and the tree keeps whatever state it
                    // had reached.
                    logger.error("Error Occurred:", ex, new Object[]{});
                }
            }
        });

    }

    /**
     * to register DD and DDSet with ModelChangeListener
     */
    public void registerWithDomainObject() {
        // Must be called for modelChanged to fire, as the constructor does not register the view;
        // null containers are skipped.
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
        if (ddSetContainer != null) {
            ddSetContainer.addModelChangeListener(this);
        }
    }

    /**
     * @param selectionListener The selectionListener to set.
     */
    public void setTreeSelectionListener(TreeSelectionListener selectionListener) {
        // The listener is kept so removeNotify can detach it; only the most recent one is
        // remembered.
        this.selectionListener = selectionListener;
        this.tree.addTreeSelectionListener(this.selectionListener);
    }

    /**
     * Unregisters the model and selection listeners.
     */
    public void removeNotify() {
        // Swing calls removeNotify when the view leaves a displayable hierarchy; detaching here
        // stops model events from rebuilding this view.
        if (ddSetContainer != null) {
            ddSetContainer.removeModelChangeListener(this);
        }
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        if (selectionListener != null) {
            tree.removeTreeSelectionListener(this.selectionListener);
        }
        // Called last so Swing's own teardown still runs.
        super.removeNotify();
    }

    /**
     * @return Returns the ddTree.
     */
    public SortableTree getDDTree() {
        // Returns the same tree as getTree.
        return tree;
    }

    /**
     * @return returns the root node
     */
    public Object getRootNode() {
        if (tree != null) {
            return tree.getModel().getRoot();
        }
        return null;
    }

    /**
     * @return returns the ddset root node
     */
    public Object getDDSetRootNode() {
        // The DD sets category label, which equals every other instance of its class.
        return m_ddInfo[0][0];
    }

    /**
     * @return returns the dd root node
     */
    public Object getDDRootNode() {
        // The DDs category label, which equals every other instance of its class.
        return m_ddInfo[1][0];
    }

    /* get the node matching to the name; if none matches, null is returned */
    public DefaultMutableTreeNode getNode(String name) {
        Object tmpObj = null;
        DefaultMutableTreeNode tmpNode = null;
        try {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel()
                    .getRoot();
            // Breadth-first, so the first node whose DDSetImpl or DDImpl name equals the argument
            // is returned, shallower levels before deeper ones; a null name throws inside the loop
            // and goes to the error handler.
            Enumeration enumx = root.breadthFirstEnumeration();
            while (enumx.hasMoreElements()) {
                tmpNode = (DefaultMutableTreeNode) enumx.nextElement();
                tmpObj = tmpNode.getUserObject();
                if ((tmpObj instanceof DDSetImpl)
                        && name.equals(((DDSetImpl) tmpObj).getName())) {
                    return tmpNode;
                } else {
                    if ((tmpObj instanceof DDImpl)
                            && name.equals(((DDImpl) tmpObj).getName())) {
                        return tmpNode;
                    }
                }
            }
        } catch (Exception ex) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                    .getMainPanel().handleError(ex);
        }
        // With no match, or an error during the walk, this returns null.
        return null;
    }

    /* Currently supports only one selection */
    public void selectNode(DomainObject dmObj) {
        // Wraps the object as a one-element array because setNodeSelected takes an array.
        DomainObject[] elm = new DomainObject[1];
        elm[0] = dmObj;
        tree.setNodeSelected(elm);
    }

    /**
     * Equality is by class alone, so any two DDTreeView instances compare equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (getClass() == o.getClass()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Label object for the root node of the tree
     */

    class DDInfo {
        private String toNameString() {
            return DDTreeView.this.DDINFO;
        }

        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        /**
         * Every DDInfo equals every other DDInfo, so a label built elsewhere matches the one in
         * the tree.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (getClass() == o.getClass()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Category label for DD sets; its name hides the domain DDSet type inside DDTreeView.
     */
    class DDSet {
        private String toNameString() {
            return DDTreeView.this.DDSET;
        }

        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (getClass() == o.getClass()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Category label for DDs; being equal to any other DD label lets modelChanged match a freshly
     * built node against the tree.
     */
    class DD {
        private String toNameString() {
            return DDTreeView.this.DD;
        }

        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (getClass() == o.getClass()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
