/*
 * Handles tree selection in one of the FCR split panes: shows the wait cursor on the pane, and if
 * the newly selected node's user object differs from the last one handled, records it and calls
 * the organize method matching the pane's type. Errors are reported through the applet, and the
 * default cursor is restored in the finally block.
 */
package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;

import java.awt.Cursor;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>FCRTreeSelectionListener</code> is to handle tree node view
 * management.
 *
 */
public class  FCRTreeSelectionListener implements TreeSelectionListener {

    /**
     * Cast to JSplitPane for the cursor changes, so it must be one.
     */
    Object m_tab = null;
    /**
     * Must be non-null, since equals is called on it for every selection.
     */
    Object m_prevSelectedObject = null;

    public FCRTreeSelectionListener (Object tab, Object selectedObject) {
        m_prevSelectedObject = selectedObject;
        m_tab = tab;
    }

    /**
     * Handles node selection
     * 
     * @param e the tree selection event
     */
    public void valueChanged(TreeSelectionEvent e) {
        try {
            ((JSplitPane)m_tab).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            JTree tree = (JTree)e.getSource();
            DefaultMutableTreeNode treeNode = 
                (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

            // prevent irrelavant fire event
            if (treeNode != null && 
                (!m_prevSelectedObject.equals(treeNode.getUserObject()))) {
                // Recorded before organizing, so a repeated event for the same user object is
                // ignored.
                m_prevSelectedObject = treeNode.getUserObject();
                // A pane of none of the four types only gets its recorded selection updated.
                if (m_tab instanceof FCRExPortSplitPane) {
                    ((FCRExPortSplitPane)m_tab).organizeExPortView(treeNode);
                }
                else if(m_tab instanceof LSANFabricSplitPane) {
                    ((LSANFabricSplitPane)m_tab).organizeLSANFabricView(treeNode);
                }
                else if(m_tab instanceof LSANZoneSplitPane) {
                    ((LSANZoneSplitPane)m_tab).organizeLSANZoneView(treeNode);
                }
                else if(m_tab instanceof LSANDeviceSplitPane) {
                    ((LSANDeviceSplitPane)m_tab).organizeLSANDeviceView(treeNode);
                }
            }
        } catch (Exception ex) {
            FCRAdminApplet fcrAdminapplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
            fcrAdminapplet.handleError(ex);
        } finally {
            ((JSplitPane)m_tab).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
