/*
 * Loads the conflicting members of one login group into a read-only two-column Swing table showing
 * type and WWN/MAC. The constructor casts its argument to FCoELoginGroup, builds the headers and
 * calls setModel. setModel clears the rows, asks CEEController for the conflict members that match
 * the group's login name and source, and fires a data-changed event. fireModelchanged swaps in
 * another group and repeats that load, so the rows reflect the last group given.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCoELoginMemberConflictTableModel extends AbstractTableModel {
	private List<FCoELoginMember> dataModel = null;
	private FCoELoginGroup domainObj = null;
	private List<String> colHeaders = new ArrayList<String>();
	private String loginName = "";
	private String source = "";
	
	private final String type = "Type";
	private final String memberWwn = "Member WWN/MAC";

	public FCoELoginMemberConflictTableModel(Object domain) throws Exception {
		this.domainObj = (FCoELoginGroup) domain;
		setColHeaders();
		setModel();

	}

	private void setColHeaders() {
		this.colHeaders.add(type);
		this.colHeaders.add(memberWwn);
	
	}

	@Override
	public String getColumnName(int column) {
		return this.colHeaders.get(column);
	}

	public void setModel() throws Exception {

		if (this.dataModel == null) {
			this.dataModel = new ArrayList<FCoELoginMember>();
		}
		setTableModel();

		this.fireTableDataChanged();

	}

	public List<FCoELoginMember> getDataModel() {
		return dataModel;
	}

	private void setTableModel() throws Exception {
		// The list is cleared first, so a null group leaves an empty table. With a group, the
		// field is replaced by the list the controller returns, and that is the list getDataModel
		// hands out.
		dataModel.clear();

		if (this.domainObj != null) {
			loginName = domainObj.getLoginName();
			source = domainObj.getSource();
			this.dataModel = CEEController.getAllFcoeLoginConflictMember(loginName, source
					);
		}

	}

	@Override
	public int getColumnCount() {
		return this.colHeaders.size();
	}

	@Override
	public int getRowCount() {
		return this.dataModel.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object value = null;
		// Rows at or beyond the count give null instead of an index error.
		if (row < this.getRowCount()) {
			value = this.getValueForColumn(this.dataModel.get(row), column);
		}
		return value;
	}

	public FCoELoginMember getRowObject(int row) {

		return this.dataModel.get(row);
	}

	public void fireModelchanged(Object domain) throws Exception {
		this.domainObj = (FCoELoginGroup) domain;
		setModel();
	}

	private Object getValueForColumn(FCoELoginMember obj, int column) {
		Object value = null;
		switch (column) {
		case 0:
			value = obj.getType();
			if(value == null){
				value = "";
			}
			break;

		case 1:
			
			value = obj.getWwn();
			if(value == null){
				value = "";
			}
			break;

	
		default:
			value = obj;
			
			if(value == null){
				value = "";
			}
		}

		return value;
	}

	public boolean isCellEditable(int row, int column) {

		if (column == 0) {
			return false;
		}
		return false;
	}

}
