package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to Table selections and modifies enable/disable state
 * of menu items
 * 
 *
 * @see        ListSelectionEvent
 * @see        javax.swing.JTable
 */
public class FCRTableSelectionListener implements ListSelectionListener {

    private MenuItemPanel menuItemPanel;
    private ArrayList buttonNames;
    private JTable table;

    /** 
     * Constructor
     * 
     * @param menuItemPanel MenuPanel that holds list of menu items
     * @param buttonNames ArrayList of buttons to be enabled/disabled as
     *                    user selects different table rows.
     * @param table Table being listened to for selection changes     
     * @see #valueChanged
     */     
    public FCRTableSelectionListener(MenuItemPanel menuItemPanel, 
        ArrayList buttonNames, JTable table) throws Exception 
    {
        this.menuItemPanel = menuItemPanel; 
        this.buttonNames = buttonNames;  
        this.table = table;
    }


   /** 
    * Modifies enable/disable state of menu items held by MenuPanel.
    * Depending on if user selects one or many rows to enable/disable 
    * certain menu items.
    * This method is called when the selection state is changed.
    *
    * @param e The change event
    * @see #valueChanged
    */
  public void valueChanged(ListSelectionEvent e) 
  {
   try{
    // This cast assumes the event comes from a DefaultListSelectionModel; any other source throws
    // and is sent to handleError.
    DefaultListSelectionModel selectionModel =
                                (DefaultListSelectionModel)e.getSource();
    Object ePort = null;
    Vector selectedPorts = new Vector();
    int[] srcRows = table.getSelectedRows();

  if (table instanceof ExPortTable) 
   {
    // Rows are looked up in the original model, so srcRows must be indices into that model for the
    // ports to match.
    ExPortTableModel exPortTableModel = 
        (ExPortTableModel) (((ExPortTable)table).getOriginalModel());
    for (int i=0; i<srcRows.length; i++) 
    { 
        ePort = exPortTableModel.getPort(srcRows[i]);
        selectedPorts.add(ePort);
    }
    // Menu items are set from the selected ports only when at least one is selected.
    if (selectedPorts.size() > 0) 
    {
      menuItemPanel.setMenuItemsBasedOnPorts(selectedPorts);
    }

    // Dont allow port creation with multiple selection     
        if (selectedPorts.size() > 1) menuItemPanel.setButtonEnabled("New", false);
        else {
          menuItemPanel.setButtonEnabled("New", true);
          // With no selection, everything except "New" is disabled.
          if (selectedPorts.size() == 0) 
            disableAllMenuButtons(); 
        }
  }
  else if (table instanceof LSANFabricTable) 
  {
    // In the LSAN tables, buttons are only ever enabled here, and only when exactly one row is
    // selected; other selection counts leave them unchanged.
    if (srcRows.length == 1) {     
        for(int i=0; i<buttonNames.size(); i++) {
           // Each buttonNames entry must be a String[] whose first element is the button name, or
           // the cast throws.
           String buttonName =  ((String[])buttonNames.get(i))[0];
           menuItemPanel.setButtonEnabled(buttonName, true);
        }
    } 
  }
  else if (table instanceof LSANZoneTable) 
  {
    if (srcRows.length == 1) {
        for(int i=0; i<buttonNames.size(); i++) {
           String buttonName =  ((String[])buttonNames.get(i))[0];
           menuItemPanel.setButtonEnabled(buttonName, true);
        }
    }
  }
  else if (table instanceof LSANDeviceTable) 
  {
   if (srcRows.length == 1) {
        for(int i=0; i<buttonNames.size(); i++) {
           String buttonName =  ((String[])buttonNames.get(i))[0];
           menuItemPanel.setButtonEnabled(buttonName, true);
        }
    }
  }
 } 
catch(Exception ex)
  {
      FCRAdminApplet fcrAdminapplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
      fcrAdminapplet.handleError(ex);
  }
}

   /**
   * Disable all menu buttons in FCR Menu except New
   * This is called to disable all menu buttons and is applicable only
   * for the EX Port Table.
   * This method is called when no rows are selected in EX Port Table
   *
   * @see #valueChanged
   */
   private void disableAllMenuButtons() 
   {
        menuItemPanel.setButtonEnabled("View Details", false);
        menuItemPanel.setButtonEnabled("Rename",false);
        menuItemPanel.setButtonEnabled("Edit Configuration",false);
        menuItemPanel.setButtonEnabled("Enable", false);
        menuItemPanel.setButtonEnabled("Disable", false);
        menuItemPanel.setButtonEnabled("Persistent Enable", false);
        menuItemPanel.setButtonEnabled("Persistent Disable", false);
        menuItemPanel.setButtonEnabled("Trunking Enable", false);
        menuItemPanel.setButtonEnabled("Trunking Disable", false);
        menuItemPanel.setButtonEnabled("Router Port Cost", false);
        menuItemPanel.setButtonEnabled("Port Swap", false);
        menuItemPanel.setButtonEnabled("Compression Enable", false);
        menuItemPanel.setButtonEnabled("Compression Disable", false);
        menuItemPanel.setButtonEnabled("Encryption Enable", false);
        menuItemPanel.setButtonEnabled("Encryption Disable", false);
   }
}
