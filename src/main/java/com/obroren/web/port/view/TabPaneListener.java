/*
 * Tab-change listener for the FCoE tabbed pane. On each selection change it stops all running
 * refreshers and shows a wait cursor while the newly selected tab's ViewAdapter builds its
 * component. It records which FCoE panel was chosen in FCoESplitPane, restores the cursors and
 * saves the pane's state under the "port.fcoetab" preference key.
 */
package com.obroren.web.port.view;

import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabPaneListener implements ChangeListener
{
    public void stateChanged(ChangeEvent event)
    {
        MainTabbedPane maintabPan = (MainTabbedPane) event.getSource();
        try
        {
        	// Refreshers are stopped before the new tab is built, so the previous tab's refreshes
        	// do not run alongside it.
        	CEEGuiRefreshController.getInstance().stopAllRefreshers();
            Cursor tempCursor = maintabPan.getCursor();
            
            if(GUIServices.getInstance().getTopLevelParent() != null)
            {
            	GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
            maintabPan.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            int selectedIndex = maintabPan.getSelectedIndex();
            if(selectedIndex != -1) {
                // Every tab component is cast to ViewAdapter. A ClassCastException, or any other
                // failure in this block, is logged through FCoEMainTabPanel's logger.
                Component obj = maintabPan.getComponent(selectedIndex);
                ((ViewAdapter)obj).getComponent();
                if(obj instanceof FCoEGeneralPanel) {
                   FCoESplitPane.getInstance().setPrevSelectedTab(obj.toString());
                } else if(obj instanceof FCoEConnectedDevicePanel) {
                   FCoESplitPane.getInstance().setPrevSelectedTab(obj.toString());
                } else if (obj instanceof FCoEStatisticsPanel) {
                   FCoESplitPane.getInstance().setPrevSelectedTab(obj.toString());
                }
            }
            if(GUIServices.getInstance().getTopLevelParent() != null)
            {
                GUIServices.getInstance().getTopLevelParent().setCursor(tempCursor);
            }
            maintabPan.setCursor(tempCursor);
            WTPreferences.getInstance().save(maintabPan, "port.fcoetab");
        }
        catch (Exception exn)
        {
            FCoEMainTabPanel.logger.error("Error:", exn);
        }
        finally
        {
            // Runs last, after the restore above, so the tab pane always ends with the default
            // cursor.
            maintabPan.setCursor(Cursor.getDefaultCursor());
        }
    }
}
