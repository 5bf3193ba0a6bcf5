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
 * Name: FanInfoDialog.java
 *
 * Description : This file defines the class FanInfoDialog, which
 *              is used to display the current status/speed of the fans.
 *
 * ===============================================================
 */

/**
 * FanInfoDialog is the container to show the status ans speed of fans in a table.
 */
public class FanInfoDialog extends BCloseDialog
{
   /** List of Fan objects */
   List fanList;

   /**
    * Parameterized constructor.
    * @param frame  Frame
    */
   public FanInfoDialog (Frame frame, List array) throws Exception
   {
      // initialize() is called only after fanList is set, because createMainPanel reads the list
      // to build the table model.
      super (frame, true, false);
      this.fanList = array;
      initialize ();
      setSize (new Dimension (350, 250));
      setTitle (ResManager.getString ("FanInfoDialog.title.text"));
   }

   /**
    * Create the main panel.
    *
    * @return the created main panel for this dialog
    */
   protected BPanel createMainPanel () throws Exception
   {
      BPanel mainPanel = new BPanel (new BorderLayout ());

      FanTableModel tableModel = new FanTableModel (fanList);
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
      // Closing the dialog disposes of it, so a new instance is needed to show it again.
      dispose ();
   }
}
