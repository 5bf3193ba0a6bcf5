/*
 * Read-only table model with two columns, role name and description, over a UserRoleList loaded
 * from UserDefinedRoleFactory. Both loading and setRoles skip default role names. addRole updates
 * a role that matches by key in place, and removeRole moves a matching role into a separate
 * removed list.
 */
package com.obroren.web.admin;

import com.obroren.da.DaoException;
import com.obroren.dm.access.UserRole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class UserDefinedRolesTableModel extends AbstractTableModel {
	private UserRoleList<UserDefinedRole> userRoles = null;

	/**
	 * Collects roles taken out by removeRole; reloads leave it as is.
	 */
	private UserRoleList<UserDefinedRole> removedRoles = null;

	private List<String> colHeaders = new ArrayList<String>();

	private final String NAME = "User Defined Role Name";

	private final String DESCRIPTION = "Description";

	public UserDefinedRolesTableModel() throws Exception {
		super();
		setColHeaders();
		createDataModel();
	}

	private void setColHeaders() {
		colHeaders.add(NAME);
		colHeaders.add(DESCRIPTION);
	}

	public String getColumnName(int col) {
		return colHeaders.get(col);
	}

	/**
	 * Creates the lists only on the first call, so later calls such as fireModelChanged reuse them
	 * and simply reload the role list.
	 */
	public void createDataModel() throws Exception {
		if (userRoles == null) {
			userRoles = new UserRoleList<UserDefinedRole>();
		}

		if (removedRoles == null) {
			removedRoles = new UserRoleList<UserDefinedRole>();
		}

		updateDataModel();
	}

	/**
	 * Clears the list, then refills it from the factory. A DaoException is printed and not
	 * rethrown, leaving whatever had been added before it.
	 */
	private void updateDataModel() throws Exception {
		try {
			userRoles.clear();
			List<UserDefinedRole> list = UserDefinedRoleFactory
					.getInstance().getAllUserDefinedRoles();
			Iterator<UserDefinedRole> iter = list.iterator();
			UserDefinedRole role = null;

			while (iter.hasNext()) {
				role = iter.next();
				if (!UserRole.getDefaultRoleNames().contains(role.getName())) {
					userRoles.add(role);
				}
			}
			fireTableDataChanged();
		} catch (DaoException dx) {
			dx.printStackTrace();
		}
	}

	public void setRoles(UserRoleList<UserDefinedRole> l) {
		userRoles.clear();
		Iterator<UserDefinedRole> iter = l.iterator();
		UserDefinedRole role = null;

		while (iter.hasNext()) {
			role = iter.next();
			if (!UserRole.getDefaultRoleNames().contains(role.getName())) {
				userRoles.add(role);
			}
		}
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return colHeaders.size();
	}

	public int getRowCount() {
		return userRoles.size();
	}

	/**
	 * Column 0 gives the name and column 1 the description; any other index returns the role
	 * object itself.
	 */
	public Object getValueAt(int row, int col) {
		Object result = null;
		UserDefinedRole role = userRoles.get(row);
		switch (col) {
		case 0:
			result = role.getName();
			break;
		case 1:
			result = role.getDescription();
			break;
		default:
			result = role;
			break;
		}
		return result;
	}

	public UserDefinedRole getRole(int rowIndex) {
		return userRoles.get(rowIndex);
	}

	/**
	 * A role whose key is already present has its description and privileges copied onto the
	 * existing object while its name is kept; otherwise the role is appended.
	 */
	public void addRole(UserDefinedRole r) {
		if (userRoles.containsByKey(r)) {
			updateRole(r);
		} else {
			userRoles.add(r);
		}
		fireTableDataChanged();
	}

	/**
	 * Only a role matching by key is removed and recorded in removedRoles; listeners are notified
	 * either way.
	 */
	public void removeRole(UserDefinedRole r) {
		if (userRoles.containsByKey(r)) {
			userRoles.remove(r);
			removedRoles.add(r);
		}
		fireTableDataChanged();
	}

	private void updateRole(UserDefinedRole dr) {
		UserDefinedRole role = userRoles
				.get(userRoles.indexOfByKey(dr));
		role.setDescription(dr.getDescription());
		role.setPrivileges(dr.getPrivileges());
	}

	/**
	 * Returns the backing list itself, so changes made through it reach the table without firing
	 * events.
	 */
	public List<UserDefinedRole> getRoles() {
		return userRoles;
	}

	public void fireModelChanged() throws Exception{
		createDataModel();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
