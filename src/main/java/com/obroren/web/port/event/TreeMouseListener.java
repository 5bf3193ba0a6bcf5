/*
 * Shows the matching information view when a switch, slot or port is selected in the port tree.
 * Each selection fetches a view adapter from ViewAdapterFactory by key and passes on the VE and
 * ICL support flags given at construction. It then puts the adapter's component into the right
 * side of one of three split panes. Every branch picks the pane the same way: the VE pane if VE
 * ports are supported, else the ICL pane if ICL ports are supported, else the plain port pane, so
 * VE wins when both flags are set.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.ICLPortSplitePane;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeMouseListener shows the view of the selected switch, slot or port
 * in the matching split pane.
 */
public class TreeMouseListener extends MouseAdapter implements TreeSelectionListener, PortConstants {
    /**
     * These flags choose which split pane and which table preference key are used; they are fixed
     * for the life of the listener.
     */
    private boolean isVePortSupport;
    private boolean isICLPortSupport;

    public TreeMouseListener(boolean isVePortSupport, boolean isICLPortSupport) {
        this.isVePortSupport = isVePortSupport;
        this.isICLPortSupport = isICLPortSupport;
    }

    public void valueChanged(TreeSelectionEvent ex) {
        JTree tree = (JTree) ex.getSource();
        Cursor storeCurs = tree.getCursor();
        // Wait cursor while the view is built, restored at the end.
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // The plain port pane's divider is reset to 150 on every selection, whichever pane then
        // gets the view and even when nothing is selected.
        PortSplitPane.getInstance().setDividerLocation(150);
        if (node != null) {
            // Nodes without a user object are skipped.
            if (node.getUserObject() != null) {
                // The three type checks are separate ifs, each building its own view.
                if (node.getUserObject() instanceof Switch) {
                    Switch fos = (Switch) node.getUserObject();
                    // The cast requires the factory to return a SwitchVAImpl for the SwitchInfo
                    // key and the selected switch.
                    SwitchVAImpl view = (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo", fos);
                    view.setVEPortsSupport(isVePortSupport);
                    view.setICLPortsSupport(isICLPortSupport);
                    if (isVePortSupport) {
                        VEPortSplitPane.getInstance().setRightComponent(view.getComponent());
                    }
                    else if (isICLPortSupport) {
                        ICLPortSplitePane.getInstance().setRightComponent(view.getComponent());
                    }
                    else {
                         PortSplitPane.getInstance().setRightComponent(view.getComponent());
                    }
                    // For switches and slots the basic mode is applied after the component is
                    // placed; for ports it is applied before.
                    view.setBasicMode(MainPanel.isCurrentModeIsBasic());
                }
                if (node.getUserObject() instanceof Slot) {
                    if (isVePortSupport) {
                        // Before a slot view replaces the current one, the table preferences for
                        // the active pane's kind are saved under veport.table, iclport.table or
                        // fcport.table.
                        WTPreferences.getInstance().save("veport.table");
                    } else if (isICLPortSupport) {
                        WTPreferences.getInstance().save("iclport.table");                        
                    }else {
                        WTPreferences.getInstance().save("fcport.table");
                    }
                    Slot slot = (Slot) node.getUserObject();
                    SlotVAImpl view = (SlotVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SlotInfo",
                            slot);
                    view.setVEPortsSupport(isVePortSupport);
                    view.setICLPortsSupport(isICLPortSupport);
                    if (isVePortSupport) {
                        VEPortSplitPane.getInstance().setRightComponent(view.getComponent());
                    } else if (isICLPortSupport) {
                        ICLPortSplitePane.getInstance().setRightComponent(view.getComponent());
                    }else {
                        PortSplitPane.getInstance().setRightComponent(view.getComponent());
                    }
                    view.setBasicMode(MainPanel.isCurrentModeIsBasic());
                }
                if (node.getUserObject() instanceof Port) {
                    Port port = (Port) node.getUserObject();
                    PortVAImpl view = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo",
                            port);
                    view.setVEPortsSupport(isVePortSupport);
                    view.setICLPortsSupport(isICLPortSupport);
                    view.setBasicMode(MainPanel.isCurrentModeIsBasic());
                    if (isVePortSupport) {
                        // A port view in the VE or ICL pane also sets that pane's divider to 170;
                        // the plain pane keeps the 150 set above.
                        VEPortSplitPane.getInstance().setDividerLocation(170);
                        VEPortSplitPane.getInstance().setRightComponent(view.getComponent());
                    } else if (isICLPortSupport) {
                        ICLPortSplitePane.getInstance().setDividerLocation(170);
                        ICLPortSplitePane.getInstance().setRightComponent(view.getComponent());
                    }else {
                        PortSplitPane.getInstance().setRightComponent(view.getComponent());
                    }
                }
            }
        }
        // Restores the cursor saved before the update.
        tree.setCursor(storeCurs);
    }
}
