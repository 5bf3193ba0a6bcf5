package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZoneImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing LSAN zones, sorted by their natural order, with columns chosen by view mode.
 */
public class LSANZoneTableModel extends AbstractTableModel
{

    /** The viewMode */
    private String viewMode = null;

    private static final String LSANFABRICVIEW = "LsanFabric View";
    private static final String DEFAULTVIEW = "Default View";

    /** The dataModel */
    private Vector dataModel = null;

    /** The colHeaders */
    private ArrayList colHeaders = new ArrayList();



    /**
     * 
     * Constuctor LSANZoneTableModel
     * Class Implements a javax.swing.table.TableModel to populate table
     * data with LSANZone data
     * @param model of data
     */
    public LSANZoneTableModel(HashMap model, String viewMode)
        throws Exception
    {
        super();
        
        if (model == null)
        {
            throw new Exception("The domain model received is null.");
        }
        this.viewMode = viewMode;
        setColHeaders();
        setModel(model);
    }

    /** 
     * Sets up the column names for the selected view mode
     */
    private void setColHeaders()
    {
        // Fabric view shows only the name; default view adds fabric ID, switch name and type. Any
        // other mode leaves no columns.
        if (viewMode.equals(LSANFABRICVIEW))
        {
            colHeaders.add("Name");
        }
        else if (viewMode.equals(DEFAULTVIEW))
        {
            colHeaders.add("Name");
            colHeaders.add("Fabric ID");
            colHeaders.add("Fabric Switch Name");
            colHeaders.add("Fabric Type");
        }
        
    } /* setColHeaders() */

    /** 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col)
    {
        return (String) colHeaders.get(col);
    } /* getColumnName(int) */

    /** 
     * Modifies the underlying model of the table
     * 
     * @param model the new model to be set 
     *  
     */
    public void setModel(HashMap model)
        throws Exception
    {
        dataModel = new Vector(); 
 
        dataModel.clear();
         
        
         
        // Only the map's values are kept, so rows follow the zone objects, not the map keys.
        dataModel.addAll(model.values()); 
 		
        // Needs every value to be mutually comparable; otherwise sorting throws.
        Collections.sort(dataModel);
    } /* setModel(Object) */

    /** 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return colHeaders.size();
    }

    /** 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return dataModel.size();
    }

    /** 
     * @see javax.swing.table.TableModel#isCellEditable(int,int)
     */
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        return false;
    }

    /** 
     * @see javax.swing.table.TableModel#getValueAt(int,int)
     */
    public Object getValueAt(int rowIndex, int colIndex)
    {
        Object cellValue = null;

        // Rows past the end yield null instead of throwing.
        if (rowIndex < getRowCount())
        {
            LsanZone obj = (LsanZone) dataModel.get(rowIndex);
            cellValue = getValueForColumn((LsanZoneImpl)obj, colIndex);
        }

        return cellValue;
    } /* getValueAt(int,int)  */

    /**
     * <<GetValueForColumn>>
     * 
     * This function will be invoked when val needs to be returned for a
     * particular row and particular column
     * <p>
     * The purpose of the function is to translate an object's field into an
     * element in the table
     * 
     * @param lsanZone the LSAN zone of the row
     * @param columnNo the column index
     */
    private Object getValueForColumn(LsanZoneImpl lsanZone, int columnNo)
    {
        Object cellValue = null;

        switch (columnNo)
        {
        // Zone Name
        case 0:
            {
            	cellValue = lsanZone.getZoneName();
            	break;
            }
        	
        case 1:
            {
                // Boxed as Integer so the sorted table can compare fabric IDs as numbers.
                cellValue = new Integer(lsanZone.getFabricId());
                break;
            }
        // Fabric Switch Name
        case 2:
        	{
                cellValue = lsanZone.getLsanFabric().getSwitchName();
                break;
            }


        case 3:
            {
                // Fabric type 0 is shown as Backbone; every other value is shown as Edge.
                if (lsanZone.getLsanFabric().getFabricType() == 0)
                {
                    cellValue = "Backbone";
                }
                else
                {
                    cellValue = "Edge";
                }
                
                break;
            }


        default:
            {
                // Any column above 3 returns the zone object itself.
                cellValue = lsanZone;
                break;
            }
        } // end of ... switch statement using columnNo

        return cellValue;
    }
}
