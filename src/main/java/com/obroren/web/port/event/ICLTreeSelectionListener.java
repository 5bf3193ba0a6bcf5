/*
 * Reacts to selection changes in the switch tree of the ICL admin window. For a newly chosen
 * connector, slot or switch it points the port table model at that object, refreshes the window's
 * right side and tells the table its data changed. Any other object is passed to the window's port
 * view tabs. The previously selected object is remembered, so selecting the same object again does
 * nothing.
 */
package com.obroren.web.port.event;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.view.ICLAdminWindow;
import com.obroren.web.port.view.ICLPortTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ICLTreeSelectionListener listens for action on the switch tree.
 */
public class ICLTreeSelectionListener implements TreeSelectionListener {

    private static Logger logger = WTLoggerFactory.getLogger(ICLTreeSelectionListener.class);

    /**
     * Object last acted on; the value given to the constructor counts as already shown, so
     * selecting it first does nothing.
     */
    Object prevSelectedObject = null;
    /**
     * Held as Object and cast to ICLAdminWindow at each use, so the constructor argument must be
     * such a window.
     */
    Object iclFrame = null;
    ICLPortTableModel tblModel = null;

    /**
     * Constructor for ICLTreeSelectionListener.
     */
    public ICLTreeSelectionListener(Object adminWindow, Object prevSelectedObject) {
        super();
        this.prevSelectedObject = prevSelectedObject;
        this.iclFrame = adminWindow;
    }

    /**
     * Method valueChanged.
     *
     * @param e TreeSelectionEvent
     * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Fetched again on each event, so the listener always works on the table model the window
        // holds at that moment.
        tblModel = ((ICLAdminWindow) iclFrame).getTablePanel().getTableModel();

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
        JTree tree = (JTree) e.getSource();
        Cursor storeCurs = tree.getCursor();
        // Wait cursor while the update runs; the stored cursor is put back at the end.
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (selectedNode != null) {
            if (!selectedNode.getUserObject().equals(prevSelectedObject)) {
                // Recorded before the update is tried, so an object whose update throws is still
                // remembered and selecting it again does nothing.
                prevSelectedObject = selectedNode.getUserObject();
                try {
                    if (prevSelectedObject instanceof ICLConnector ||
                            prevSelectedObject instanceof Slot ||
                            prevSelectedObject instanceof Switch) {
                        // The model is given the new object before the right side is updated and
                        // before the table is notified.
                        tblModel.setModel(prevSelectedObject);
                        ((ICLAdminWindow) iclFrame).updateRightComponent();
                        tblModel.fireTableDataChanged();
                    } else {
                        ((ICLAdminWindow) iclFrame).updateICLPortViewTabs(prevSelectedObject);
                    }
                } catch (Exception ex1) {
                    // Errors are both logged and shown through the window; they do not escape the
                    // listener.
                    logger.error("ICLTreeSelectionListener.valueChanged(), error ", ex1);
                    ((ICLAdminWindow) iclFrame).handleError(ex1);
                }

            }
        }
        tree.setCursor(storeCurs);
    }
}
