/*
 * Keeps a Swing table of switches flagged by events, in two parallel lists: exceptions holds the
 * SwitchModel rows and exceptionsReason holds the message at the same index. Listener calls add or
 * update a row, or remove one, and fire the matching table event. Every access locks the
 * exceptions list, so the two lists stay aligned.
 */
package com.obroren.web.switchexplorer.model;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The EventExceptionModel class is used to track switches that are FabOS Events that require the user's attention.  
 * These exception conditions will have to be cleared manually.
 */
public class EventExceptionModel extends AbstractTableModel implements EventExceptionListener 
{
	private String[] columnNames = 
	{
		"Switch Name"
	};
	
	/**
	 * Position i in both lists refers to the same switch, so any insert or removal must change
	 * both lists at that index.
	 */
	ArrayList exceptions = new ArrayList();
	ArrayList exceptionsReason = new ArrayList();
	
	public void foundEventException( SwitchModel model, String message )
	{
		synchronized( this.exceptions )
		{
			// The lookup uses equals. A repeated report for the same switch replaces its message
			// in place rather than adding a second row.
			if ( this.exceptions.contains( model ) )
			{
				int index = this.exceptions.indexOf( model );
				this.exceptionsReason.set( index, message );
				this.fireTableRowsUpdated( index, index );
			}
			else
			{
				this.exceptions.add( model );
				this.exceptionsReason.add( message );
				// The new row is last, so the fired index is size - 1; for example, the third
				// switch added fires an insert for row 2.
				this.fireTableRowsInserted( this.exceptions.size() - 1, this.exceptions.size() - 1 );
			}
		}
	}

	public void clearEventException( SwitchModel model )
	{
		synchronized( this.exceptions )
		{
			if ( this.exceptions.contains( model ) )
			{
				int index = this.exceptions.indexOf( model );
				this.exceptions.remove( index );
				this.exceptionsReason.remove( index );
				this.fireTableRowsDeleted( index, index );
			}
		}
	}
	
	public int getRowCount()
	{
		synchronized( this.exceptions )
		{
			return this.exceptions.size();
		}
	}

	public int getColumnCount()
	{
		return this.columnNames.length;
	}

	public String getColumnName(int column) 
	{
		if ( column < columnNames.length )
			return this.columnNames[column];
		else
			return "Column # not recognized";
	}

	public Object getValueAt(int row, int column) 
	{
		synchronized( this.exceptions )
		{
			// getColumnCount reports one column, so a table asks only for column 0. Column 1
			// returns the reason only when requested directly.
			switch ( column )
			{
				case 0:
					return ((SwitchModel) this.exceptions.get(row)).getSwitchName();
				case 1:
					return this.exceptionsReason.get(row);
			}
			return "Unknown";
		}
	}
}
