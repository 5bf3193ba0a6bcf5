/*
 * Presents a collection of ErrorInfo records as a three-column Swing table: time of first
 * occurrence, occurrence count and message. The records are copied into a list once, at
 * construction, and getValueAt computes each cell on request from that list. An optional
 * SortFilterTableModel can be attached afterwards, and it is told to refresh its rows through
 * updateRows.
 */
package com.obroren.web.common.gui;

import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class ErrorLogTableModel extends AbstractTableModel {

	//indices of the table columns
	private final int TIME_DATE_COL 			= 0;
	/**
	 * These are constant variables because they are final and initialized with literals, which is
	 * why getValueAt and getColumnName can use them as case labels.
	 */
	private final int NO_OF_OCCURENCES_COL		= 1;
	private final int MESSAGE_COL 				= 2;
	private final int NUM_COLS 					= 3;

    private final int MAX_ROWS 					= 250;
	
	private SortFilterTableModel 	m_encapsulatingTableModel 	= null;
	private int 					m_numRows 					= 0;
    /**
     * getRowCount reads the size of this list.
     */
    private ArrayList				m_errorModel				= new ArrayList();
	
	public ErrorLogTableModel(Collection errorMsgs) {
		super();
		
		loadTableModel(errorMsgs);
	}
    
	/**
	 * Resets the row counter and notifies the encapsulating model
	 */
	public void removeAll() {
		
		m_numRows = 0;
		
		if (m_encapsulatingTableModel != null)
			m_encapsulatingTableModel.updateRows(this);
	}
  	
    /**
     * Method getValueAt.
     * 
     * @param rowIndex int
     * @param columnIndex int
     * @return Object
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
    	ErrorInfo rowObject = (ErrorInfo)m_errorModel.get(rowIndex);		
    	Object obj = null;
    	// Renders the weekday, month, day, year, 24-hour time and zone name; a new formatter is
    	// created on each call.
    	SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss zzz");
    	
    	// Check for null Strings of the error and display a Message
    	String errorString = rowObject.getErrorMessage();
		// Null, empty, or the literal text "null" in any case all fall back to the placeholder
		// message, whichever column is asked for.
		if(errorString == null || errorString.equalsIgnoreCase("null") || errorString.equals(""))
			errorString = "Unable to retrieve required information";
		
        switch (columnIndex)
        {
            case TIME_DATE_COL :

           		obj = format.format(rowObject.getFirstOccuredAtTime());
                break;

            case NO_OF_OCCURENCES_COL :
            		
            	obj = new Integer(rowObject.getNumOccurences());
                break;

            case MESSAGE_COL :
            	
        		// For a message "Timeout" and an error of class java.io.IOException, the cell
        		// shows "Timeout: java.io.IOException".
        		obj = errorString+": "+rowObject.getError().getClass().getName();
        		
                break;
            default :
                // Any index past the message column returns the whole ErrorInfo.
                obj = rowObject;
                break;
        }
        return obj;
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column)
    {
    	// Returned for any column index that has no name.
    	String name = "???";
        switch(column) {
        
        	case TIME_DATE_COL:
        		name = "Time First Occured";
        		break;

        	case NO_OF_OCCURENCES_COL:
        		name = "No of Times Occured";
        		break;


        	case MESSAGE_COL:
        		name = "Message";
        		break;

        	default:
        }
     
        return name;
    }
     
	/**
	 * Method getColumnAlignment.
	 * @param column
	 * @return int
	 */
	public int getColumnAlignment(int column)
	{
		return 0;
	}
       
    public int getColumnCount()
    {
        return NUM_COLS;
    }
    
    public int getRowCount()
    {
        return m_errorModel.size();
    }
    
    public Class getColumnClass(int columnIndex) {
         // With Object as the class of every column, the count is drawn by the default Object
         // renderer, like text.
         return Object.class;
    }
    
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	
    	// An editor can open on message cells, but nothing is stored, because AbstractTableModel's
    	// setValueAt, which this class keeps, ignores the value.
    	if (columnIndex == MESSAGE_COL) {
    		return true;
    	}

        return false;
    }
    
    
	/**
	 * Saves a reference to the encapsulating SortFilterTableModel
	 * @param model SortFilterTableModel
	 */
	public void setEncapsulatingTableModel( SortFilterTableModel model ) {

        m_encapsulatingTableModel = model;
    }
    
    /**
     * 
     * @see SortFilterTableModel
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        
        return m_encapsulatingTableModel;
    }
    
    private void loadTableModel(Collection ErrorMesgs) {
		   
			
		   for (Iterator iter = ErrorMesgs.iterator(); iter.hasNext();) {
			   
			   // Each element must be an ErrorInfo, or the cast throws ClassCastException; an
			   // empty collection gives a table with no rows.
			   ErrorInfo errorInfo = (ErrorInfo) iter.next();
			   m_errorModel.add(errorInfo);
				
		   }
 
		// When this runs from the constructor, no encapsulating model can be set yet, so no update
		// is sent then.
		if (m_encapsulatingTableModel != null)
			m_encapsulatingTableModel.updateRows(this);
   
		
   }
}
