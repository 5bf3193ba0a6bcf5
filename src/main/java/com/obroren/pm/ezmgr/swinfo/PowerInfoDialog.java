package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

/*------------------------------------------------------------------------------
 * IDENTIFICATION
 *
 * Name: PowerInfoDialog.java
 *
 * Description : This file defines the class PowerInfoDialog, which
 *              is used to display the current status of the Power Supplies.
 *
 * ===============================================================
 */

/**
 * PowerInfoDialog is the container to show the status of power supplies in a table.
 */
public class PowerInfoDialog extends BCloseDialog
{
   /** List of Power objects */
   List powerList;

   /**
    * Parameterized constructor.
    * @param frame  Frame
    */
   public PowerInfoDialog (Frame frame, List ps) throws Exception
   {
      super (frame, true, false);
      powerList = ps;
      // powerList must be assigned before initialize(), which builds the table from it in
      // createMainPanel.
      initialize ();
      setSize (new Dimension (350, 250));
      setTitle (ResManager.getString ("PowerInfoDialog.title.text"));
   }


   /**
    * Create the main panel.
    *
    * @return the created main panel for this dialog
    */
   protected BPanel createMainPanel () throws Exception
   {
      BPanel mainPanel = new BPanel (new BorderLayout ());

      // The model copies the list once, so the dialog shows the state at the moment it opened.
      PSTableModel tableModel = new PSTableModel (powerList);
      BSortedTable table = new BSortedTable (tableModel);
      table.getTableHeader ().setReorderingAllowed (false);
      mainPanel.add (table.getTableWithCustomHeader (), BorderLayout.CENTER);

      return mainPanel;
   }

   /**
    * Handles the close operation on the window
    */
   protected void okButtonHandler () throws Exception
   {
      // Disposing of the dialog releases it; later views need a new dialog.
      dispose ();
   }
}
