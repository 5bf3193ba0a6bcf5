package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Power;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for power supply state.
  */
 class PSTableModel extends AbstractTableModel
{
   private Vector<Power> data;

   /** Constants defining column numbers */
   public static final int COL_NUMBER = 0;      ///< index of power supply
   public static final int COL_STATE = 1;       ///< state of power supply
   public static final int COL_MAX = 2;         ///< number of columns in table
   
   /**
    * The rows are copied from the given list; null gives an empty table, and any element that is
    * not a Power throws a ClassCastException.
    */
   public PSTableModel(List array)
   {
      data = new Vector<Power>();
      if (array != null) {
         Iterator it = array.iterator ();
         while (it.hasNext ())
         {
            data.add ((Power)it.next ());
         }
      }      
   }

   /**
    * This method returns the row count of the table.
    * @return int number of rows in table
    */
   public int getRowCount ()
   {
      return (data.size ());
   }

   /**
    * This method returns the col count of the table.
    * @return int number of columns in table
    */
   public int getColumnCount ()
   {
      // This value is fixed at two columns, so the default branches below are only reached for
      // indexes outside the table.
      return (COL_MAX);
   }

   /**
    * This method returns the data val at the requested row and column.
    * @return Object data val at given [row][col]
    */
   public Object getValueAt (int row, int col)
   {
      Object rtn = null;
      try
      {
         Power ps = data.get (row);

         switch (col)
         {
            case COL_NUMBER:
               rtn = String.valueOf(ps.getIndex());
               break;

            case COL_STATE:
               // The status indexes the description array directly; an out-of-range value is
               // caught below and the cell shows null.
               rtn = WrapChassis.PS_STATE_DESCR[ps.getStatus()];
               break;

            default:
               rtn = "???";
               break;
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
            rtn = ResManager.getString ("PSTableModel.columnName.number");
            break;
         case COL_STATE:
            rtn = ResManager.getString ("PSTableModel.columnName.state");
            break;

         default:
            rtn = "???";
            break;
      }

      return (rtn);
   }
};
