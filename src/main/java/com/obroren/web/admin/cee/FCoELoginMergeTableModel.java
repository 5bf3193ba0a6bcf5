/*
 * Builds a read-only six-column table of every login group, splitting each group that has
 * conflicting members into one row per member. setModel, run by the constructor and by
 * fireModelchanged, clears the rows and refills them from CEEController. Only fireModelchanged
 * also fires the data-changed event, so callers refreshing a displayed table should use it.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCoELoginMergeTableModel extends AbstractTableModel {
	private List<FCoELoginGroup> dataModel = null;

	private List<String> colHeaders = new ArrayList<String>();

	private final String groupName = "Login Group Name";
	private final String switchWwn = "Switch WWN";
	private final String state = "State";
	private final String type = "Type";
	private final String memberWwn = "Member WWN";
	private final String memberState = "Member State";
	
	public FCoELoginMergeTableModel(Object domainObject) throws Exception{
		setColHeaders();
		setModel();
	}

	private void setColHeaders() {
		this.colHeaders.add(groupName);
		this.colHeaders.add(switchWwn);
		this.colHeaders.add(state);
		this.colHeaders.add(type);
		this.colHeaders.add(memberWwn);
		this.colHeaders.add(memberState);
	}

	@Override
	public String getColumnName(int column) {
		return this.colHeaders.get(column);
	}

	public void setModel() throws Exception {

		if (this.dataModel == null) {
			this.dataModel = new ArrayList<FCoELoginGroup>();
		}
		setTableModel();

	}

	private void setTableModel() throws Exception {
		dataModel.clear();
		List<FCoELoginMember> conflictMembers = new ArrayList<FCoELoginMember>();

		List<FCoELoginGroup> allGroups = CEEController.getAllFcoeLogins();
		for (FCoELoginGroup group : allGroups) {
			// Each group is queried for members under the source "CONFLICT". A group with none is
			// added unchanged; otherwise it is replaced by the copies from
			// getDataRowsForLoginGroupMembers, so a group with three conflict members becomes
			// three rows.
			conflictMembers = CEEController.getAllFcoeLoginConflictMember(group.getLoginName(), "CONFLICT");
			if (conflictMembers.isEmpty()) {
				dataModel.add(group);
			} else {
				dataModel.addAll(getDataRowsForLoginGroupMembers(group, conflictMembers));
			}
		}
	}
	/**
	 * Each row is a new FCoELoginGroupImpl that copies the group's name, source, switch WWN and
	 * state and holds exactly one member, which is why columns 3 to 5 read only element 0. An
	 * empty member list gives no rows.
	 */
	private Collection<FCoELoginGroup> getDataRowsForLoginGroupMembers(FCoELoginGroup group, List<FCoELoginMember> members) {
		Collection<FCoELoginGroup> dataRows = new ArrayList<FCoELoginGroup>();
		if (!members.isEmpty()) {
			for (FCoELoginMember member : members) {
				FCoELoginGroup dataRow = new FCoELoginGroupImpl();
				dataRow.setLoginName(group.getLoginName());
				dataRow.setSource(group.getSource());
				dataRow.setSwitchWWN(group.getSwitchWWN());
				dataRow.setState(group.getState());
				List<FCoELoginMember> groupMembers = new ArrayList<FCoELoginMember>();
				groupMembers.add(member);
				dataRow.setMember(groupMembers);
				dataRows.add(dataRow);
			}
		}
		return dataRows;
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
		if (row < this.getRowCount()) {
			value = this.getValueForColumn(this.dataModel.get(row), column);
		}
		return value;
	}

	public FCoELoginGroup getRowObject(int row) {
		return this.dataModel.get(row);
	}

	public void fireModelchanged() throws Exception {
		setModel();
		this.fireTableDataChanged();
	}

	private Object getValueForColumn(FCoELoginGroup object, int column) {
		Object value = null;
		switch (column) {
		case 0:
			value = object.getLoginName();
			break;

		case 1:
			value = object.getSwitchWWN();
			break;

		case 2:
			// state 1 is active, state 0 is conflicted
			if (object.getState() == 1) {
				value = "Active";
			} else if (object.getState() == 0) {
				value = "Conflicted";
			}
			break;
		case 3:
			// Groups added unchanged may hold several members or none. Only the first member is
			// shown, and a missing or empty member list shows an empty string.
			if(object.getMember() != null && !object.getMember().isEmpty()) {
				value = object.getMember().get(0).getType();
			} else {
				value = "";
			}
			break;
		case 4:
			if (object.getMember() != null && !object.getMember().isEmpty()) {
				value = object.getMember().get(0).getWwn();
			} else {
				value = "";
			}
			break;
		case 5:
			if(object.getMember() != null && !object.getMember().isEmpty()) {
				// Member state comes from the member's own conflict flag, not from the group state
				// shown in column 2.
				if(object.getMember().get(0).isConflict()) {
					value = "Conflicted";
				} else {
					value = "Active";
				}
			} else {
				value = "";
			}
			break;
		default:
			value = object;
		}
		return value;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
