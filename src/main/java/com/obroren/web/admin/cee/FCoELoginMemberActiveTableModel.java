/*
 * Read-only table model listing the active members of one login group, with Type and Member
 * WWN/MAC columns. The group held in domainObj supplies the login name and source passed to
 * CEEController.getAllFcoeLoginActiveMember, and its result replaces the row list.
 * fireModelchanged switches to another group and reloads, or clears the rows when given null.
 * Unlike the group table model, loading failures are thrown to the caller.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCoELoginMemberActiveTableModel extends AbstractTableModel
{

	/**
	 * the Model object containing the data for this table
	 */
	private List<FCoELoginMember> dataModel = null;
	/**
	 * the domain object
	 */
	private FCoELoginGroup domainObj = null;

	/**
	 * the headers for the columns
	 */
	private List<String> colHeaders = new ArrayList<String>();
	private String loginName = "";
	private String source="";

	private final String type = "Type";
	private final String memberWwn = "Member WWN/MAC";

	public FCoELoginMemberActiveTableModel(Object dataModelObject) throws Exception
	{
		// The argument must be an FCoELoginGroup or null; anything else fails the cast.
		domainObj = (FCoELoginGroup) dataModelObject;
		setColHeaders();
		setModel();
	}

	/**
	 * colHeaders to be displayed on the table
	 */
	private void setColHeaders()
	{
		colHeaders.add(type);
		colHeaders.add(memberWwn);
	}

	@Override
	public String getColumnName(int column)
	{
		return colHeaders.get(column);
	}

	public List<FCoELoginMember> getDataModel()
	{
		return dataModel;
	}
	
	/**
	 * Sets the initial model for this table
	 */

	public void setModel() throws Exception
	{
			if (dataModel == null)
			{
				dataModel = new ArrayList<FCoELoginMember>();
			}
			setTableModel();
	}

	/**
	 * Sets the model for this table
	 */
	private void setTableModel()  throws Exception
	{
		// With a null group the list is only cleared. Otherwise it is replaced by the controller
		// result for that group's name and source, and the event fires in both cases.
		dataModel.clear();
		if (domainObj != null)
        {
			loginName  = domainObj.getLoginName();
			source = domainObj.getSource();
			dataModel = CEEController.getAllFcoeLoginActiveMember(loginName, source);
        }
        fireTableDataChanged();
   }

	public int getColumnCount()
	{
		return colHeaders.size();
	}

	public int getRowCount()
	{
		return dataModel.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object member = null;
		// Rows past the end give null.
		if (rowIndex < getRowCount())
		{
			member = dataModel.get(rowIndex);
			member = getValueForColumn((FCoELoginMember) member,
					columnIndex);
		}		
		return member;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public FCoELoginMember getRowObject(int rowIndex)
	{
		return dataModel.get(rowIndex);
	}

	/**
	 * update or validate model
	 * 
	 * @param object
	 */
	public void fireModelchanged(Object object) throws Exception
	{

		if (object != null)
		{
			domainObj = (FCoELoginGroup) object;
			setModel();
		}
		else
		{
			// A null argument clears the rows but keeps the previous domainObj, so a later
			// setModel call reloads that earlier group.
			dataModel.clear();
			fireTableDataChanged();
		}
	}

	/**
	 * Returns the value for the given column
	 * 
	 * @param member
	 * @param columnInt
	 * @return value
	 */
	private Object getValueForColumn(FCoELoginMember member,
			int columnInt)
	{
		Object value = null;
		switch (columnInt)
		{

			case 0:

				// A missing type shows as an empty string rather than null.
				if (member.getType() != null)
				{
					value = member.getType();
				}
				else
				{
					value = "";
				}
				break;
			case 1:
				value = member.getWwn();
				break;

			default:
				// Indexes past the two columns return the member object itself.
				if (member != null)
				{
					value = member;
				}
				else
				{
					value = "";
				}
		}
		return value;
	}

}
