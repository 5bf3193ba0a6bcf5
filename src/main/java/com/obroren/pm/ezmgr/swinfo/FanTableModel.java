package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Fan;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/*------------------------------------------------------------------------------
 * IDENTIFICATION
 *
 * Name: FanTableModel.java
 *
 * Description: This file contains the FanTableModel class which is used to
 *              define the table model for the FanInfoDialog
 *              o See com.obroren.pm.ezmgr.swinfo.FanInfoDialog for details
 *              o See com.obroren.wtcommon.hc.HardwareCapWrapper for details
 *
 * ===============================================================
 */

/**
 * FanTableModel class is used to display the fan content in the table.
 */
class FanTableModel extends AbstractTableModel
{
   /** HardwareCapWrapper variable */
   private HardwareCapWrapper platform = null;

   /** Fan data, a vector of Fan objects. See com.obroren.som.chassis.Fan */
   private Vector<Fan> data;

   /** Constants defining column numbers */
   public static final int COL_NUMBER = 0;
   public static final int COL_STATE = 1;
   public static final int COL_SPEED = 2;
   public static final int COL_MAX = 3;

   /**
    * Class constructor.
    * @param List of Fan objects
    */
   public FanTableModel (List array)
   {
      // Get HardwareCapWrapper Object
      platform = GetHardwareCapability.getHardwareCapWrapper();

      // A copy of the list is taken, so later changes to the caller's list are not shown; a null
      // list gives an empty table.
      data = new Vector<Fan>();

      if (array!=null)
      {
         Iterator it = array.iterator ();
         while (it.hasNext ())
         {
            // Each element is cast to Fan, so any other type throws a ClassCastException from the
            // constructor.
            data.add ( (Fan)it.next ());
         }
      }
   }

   /**
    * This method returns the column count of the table.
    * @return int number of columns in table
    */
   public int getColumnCount ()
   {
      // Switch type 34 shows no speed column
      if (platform != null && platform.getSwType().getType() == 34)
         return (COL_MAX -1);
      else
         return (COL_MAX);
   }

   /**
    * This method returns the row count of the table.
    * @return int number of rows in table
    */
   public int getRowCount ()
   {
      return data.size ();
   }

   /**
     * This method returns the value in the table at the requested row and column.
     * @return Object data val at given [row][col]
     */
   public Object getValueAt (int row, int col)
   {
      Object rtn = null;
      try
      {
         // Any bad row or status index that falls outside the description array is caught, and the
         // cell shows null.
         Fan fan = data.get(row);

         switch (col)
         {
            case COL_NUMBER:
               {
                  rtn = String.valueOf (fan.getIndex());
                  break;
               }

            case COL_STATE:
               {
                  // The fan status is used directly as an index into the shared state description
                  // array.
                  rtn = WrapChassis.FAN_TEMP_STATE_DESCR[fan.getStatus()];
                  break;
               }
            case COL_SPEED:
               {
                  rtn = String.valueOf (fan.getSpeed());
                  break;
               }
            default:
               {
                  // Only reached for columns not listed above; with getColumnCount limiting the
                  // range this should not appear.
                  rtn = "???";
               }
         }

      }
      catch (Exception ex)
      {
         // Just return null
         ex.printStackTrace();
      }

      return (rtn);
   }

   /**
     * This method returns the name of the requested column.
     * @return String column name
     */
   public String getColumnName (int col)
   {
      String rtn = null;

      switch (col)
      {
         case COL_NUMBER:
            {
               rtn = ResManager.getString ("FanTableModel.columnName.number");
               break;
            }
         case COL_STATE:
            {
               rtn = ResManager.getString ("FanTableModel.columnName.state");
               break;
            }
         case COL_SPEED:
            {
               rtn = ResManager.getString ("FanTableModel.columnName.speed");
               break;
            }
         default:
            {
               rtn = "???";
            }
      }
      return (rtn);

   }
}
