package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Port;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * PortTableModel is the myport table's model data.
 */
class PortTableModel extends AbstractTableModel
{
   /** The collection object of ports. */
   private Vector<Port> data;

   /** Constant stands for number column */
   public static final int COL_NUMBER = 0;

   /** Constant stands for name column */
   public static final int COL_NAME = 1;

   /** Constant stands for state column */
   public static final int COL_STATE = 2;

   /** Constant stands for type column */
   public static final int COL_TYPE = 3;

   /** Constant stands for health column */
   public static final int COL_HEALTH = 4;

   /** Constant stands for licensed column */
   public static final int COL_LICENSED = 5;

   /** Constant stands for maximum column size: 6 */
   public static final int COL_MAX = 6;

   /**
    * Constructor: constructs a PortTableModel object. */
    public PortTableModel()
    {
      data = new Vector<Port> ();
    }

   /**
    * This method returns the column count of the table.
    * @return int number of columns in table
    */
   public int getColumnCount ()
   {
      return (COL_MAX);
   }

   /**
    *  Update the data of the table and notify the registered listeners
    *  @param List  Object must be com.obroren.som.chassis.Port object only.
    */
   public void updateData (List array)
   {
      // A null list leaves the previous rows and skips notification; an empty list clears the
      // table.
      if (array != null)
      {
         data.removeAllElements ();
         Iterator it = array.iterator ();
         while (it.hasNext ())
         {
            data.add ( (Port)it.next ());
         }
         // Listeners are told only after the whole copy is done, so the sorted table never sees a
         // partly filled model.
         this.fireTableDataChanged ();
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
    * This method returns the data val at the requested row and column.
    * @return Object data val at given [row][col]
    */
   public Object getValueAt (int row, int col)
   {
      Object rtn = null;
      try
      {
         Port port = data.get (row);

         switch (col)
         {
            case COL_NUMBER:
               {
                  rtn = String.valueOf (port.getIndex());
                  break;
               }

            case COL_NAME:
               {
                  rtn = port.getName ();
                  break;
               }

            case COL_STATE:
               {
                  // State and type are passed through as the port returns them, without
                  // localization.
                  rtn = port.getStatus ();
                  break;
               }

            case COL_TYPE:
               {
                  rtn = port.getType ();
                  break;
               }

            case COL_HEALTH:
               {
                  // The health value indexes the description array directly; a value out of range
                  // is caught below and the cell shows null.
                  rtn = WrapChassis.PORT_HEALTH_DESCR[port.getHealth ()];
                  break;
               }

            case COL_LICENSED:
               {
                  // These literals are not taken from the resource bundle, unlike the column
                  // names.
                  rtn = port.isLicensed ()?"Yes":"No";
                  break;
               }

            default:
               {
                  rtn = "???";
               }
         }

      }
      catch (Exception ex)
      {
         // Just return null
         ex.printStackTrace ();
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
               rtn = ResManager.getString ("PortTableModel.columnName.number");
               break;
            }
         case COL_NAME:
            {
               rtn = ResManager.getString ("PortTableModel.columnName.name");
               break;
            }
         case COL_STATE:
            {
               rtn = ResManager.getString ("PortTableModel.columnName.state");
               break;
            }
         case COL_TYPE:
            {
               rtn = ResManager.getString ("PortTableModel.columnName.type");
               break;
            }
         case COL_HEALTH:
            {
               rtn = ResManager.getString ("PortTableModel.columnName.health");
               break;
            }
         case COL_LICENSED:
           {
             rtn = ResManager.getString ("PortTableModel.columnName.licensed");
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
