package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/*
 Class/File Name: LSANDeviceTable.java
 Description: This class displays a sorted table with the provided
 tableModel.
 */
public class LSANDeviceTable extends BSortedTable
{
   /**
   This constructor takes all the parameters related to initialize this class
    */
   public LSANDeviceTable(TableModel tableModel)
   {

      // The arguments passed to the sorted-table base are fixed here, so every instance gets the
      // same settings.
      super(tableModel, 0, 1, true,
            true);

   }

}
