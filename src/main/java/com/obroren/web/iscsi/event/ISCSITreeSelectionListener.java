/*
 * Reacts to a selection in an iSCSI navigation tree by asking the owning tab to open the detail
 * view for the newly selected node. The tab is held as a plain Object and handled according to its
 * class. The last selected user object is remembered, so selecting a node whose user object equals
 * it opens nothing.
 */
package com.obroren.web.iscsi.event;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Opens the detail view of the owning iSCSI tab for a newly selected tree node.
 */
public class ISCSITreeSelectionListener implements TreeSelectionListener {

    /** The logger. */
    private static Logger logger = WTLoggerFactory.getLogger(ISCSITreeSelectionListener.class);

    /** The prev selected object. */
    Object prevSelectedObject;

    /** The tab. */
    Object tab;

    /**
     * Instantiates a new iSCSI tree selection listener.
     *
     * @param tab
     *            the tab
     * @param prevSelectedObject
     *            the prev selected object
     */
    public ISCSITreeSelectionListener(Object tab, Object prevSelectedObject) {
        super();
        // The starting previous object lets the caller mark what is already on show, so the first
        // selection that equals it is ignored.
        this.prevSelectedObject = prevSelectedObject;
        this.tab = tab;

    }

    /* (non-Javadoc)
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    @Override
    public void valueChanged(final TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
        JTree tree = (JTree) e.getSource();
        // The tree's current cursor is saved and a wait cursor is shown while the view opens. The
        // saved cursor is put back at the end, whether a view opened, nothing matched, or an
        // exception was logged.
        Cursor cursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (node != null && node.getUserObject().equals(prevSelectedObject) == false) {
            // The object is recorded before the launch, so a launch that throws still counts as
            // shown, and selecting that object again does nothing.
            prevSelectedObject = node.getUserObject();
            try {
                if (tab instanceof com.obroren.web.iscsi.views.initiator.InitiatorTab) {
                    ((com.obroren.web.iscsi.views.initiator.InitiatorTab) tab).launchInitiatorDetailView(node);
                }
                if (tab instanceof com.obroren.web.iscsi.views.ports.ISCSIPortTab) {
                    ((com.obroren.web.iscsi.views.ports.ISCSIPortTab) tab).launchISCSIPortPropertiesView(node);
                }
                if (tab instanceof com.obroren.web.iscsi.views.target.TargetTab) {
                    ((com.obroren.web.iscsi.views.target.TargetTab) tab).launchVTDetailView(node);
                }
                if (tab instanceof com.obroren.web.iscsi.views.dd.DDTab) {
                    ((com.obroren.web.iscsi.views.dd.DDTab) tab).launchDetailView(node);
                }
            } catch (Exception ex) {
                logger.error("ISCSITreeSelectionListener.valueChanged(), error: ", ex);
            }
        }
        tree.setCursor(cursor);
    }

}
