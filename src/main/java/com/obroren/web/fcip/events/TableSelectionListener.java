/*
 * Re-evaluates a MenuItemPanel's buttons whenever the selection of a table changes. Each selected
 * row is turned into an object, taken from the GigEPortTableModel when one was given to the
 * constructor and otherwise from column 0 of the table's model. Every named button is then enabled
 * only if the panel allows it for that list of objects. The role and license pass runs next,
 * followed by the same check for three fixed buttons.
 */
package com.obroren.web.fcip.events;

import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.view.GigEPortTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TableSelectionListener implements ListSelectionListener
{
    private MenuItemPanel m_menuItemPanel;
    
    /**
     * Names of the buttons whose enabled state is recomputed on every selection change; each entry
     * must be a String.
     */
    private ArrayList m_buttonNames;
    
    private JTable m_table;
    
    /**
     * Null when the three-argument constructor is used, which switches row lookup to column 0 of
     * the table's model.
     */
    private GigEPortTableModel m_tableModel;
    
    public TableSelectionListener(MenuItemPanel menuItemPanel, ArrayList buttonNames, 
            JTable table)
    {
        m_menuItemPanel = menuItemPanel;
        m_buttonNames = buttonNames;
        m_table = table;
    }
    
    public TableSelectionListener(MenuItemPanel menuItemPanel, ArrayList buttonNames, 
        JTable table,GigEPortTableModel tableModel)
    {
        this.m_menuItemPanel = menuItemPanel;
        this.m_buttonNames = buttonNames;
        this.m_table = table;
        this.m_tableModel = tableModel;
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        // The source is cast to DefaultListSelectionModel, so this listener must be registered on
        // a selection model of that class.
        DefaultListSelectionModel model = (DefaultListSelectionModel) e.getSource();
        Vector vTemp = new Vector();
        int selectedRows[] = m_table.getSelectedRows();
        Object selectedObject = null;
        
        ArrayList selectedObjects = new ArrayList();
        // With no rows selected the list stays empty, and each isAllowed call receives an empty
        // list.
        for(int iCtr = 0; iCtr < selectedRows.length; iCtr++)
        {
            if(m_tableModel != null)
                selectedObject = m_tableModel.getRowObject(selectedRows[iCtr]);
            else
                selectedObject = m_table.getModel().getValueAt(selectedRows[iCtr],0);
            
            selectedObjects.add(selectedObject);
        }
        
        int firstIndex = model.getAnchorSelectionIndex();
        int lastIndex = model.getLeadSelectionIndex();        
        
        for (int iCtr = 0; iCtr < m_buttonNames.size(); iCtr++)
        {
           String buttonName = (String)m_buttonNames.get(iCtr);
           m_menuItemPanel.setButtonEnabled(buttonName, 
                   m_menuItemPanel.isAllowed(buttonName, selectedObjects));
        }
        m_menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
        // These three buttons get their isAllowed result applied after the role and license pass
        // rather than before it.
        m_menuItemPanel.setButtonEnabled("View Details", 
        		m_menuItemPanel.isAllowed("View Details", selectedObjects));
        
        m_menuItemPanel.setButtonEnabled("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>", 
        		m_menuItemPanel.isAllowed("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>", selectedObjects));
        
        m_menuItemPanel.setButtonEnabled("Verify", 
        		m_menuItemPanel.isAllowed("Verify", selectedObjects));

    }
}
