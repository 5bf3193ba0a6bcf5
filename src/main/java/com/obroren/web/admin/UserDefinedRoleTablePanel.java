/*
 * Shows the user-defined roles in a single-selection sortable table, with an Add/Edit/Remove
 * action bar above it, framed in a titled panel. Every selection change runs updateButtons, which
 * enables each button from the selection, a 256-role cap and the permission of that button's
 * UIContextRenderer. The same action bar supplies the table's right-click popup. Add and Edit open
 * a UserDefinedRolesDialog. Remove asks for confirmation, saves the role's changed state through
 * UserDefinedRoleFactory, then drops the row from the model and logs the change. Default role
 * names are refused before any dialog opens, and setContext must be called before any action runs.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserDefinedRoleTablePanel extends JPanel implements
		SwitchAdminConstantsIf {
	private BFoldableActionBar buttonPanel;

	private UserDefinedRolesTable userDfTable;

	private UserDefinedRolesTableModel model;

	private SwitchAdminContextIf pContext;

	private JButton addButton;

	private JButton modifyButton;

	private JButton removeButton;

	private UIContextRenderer r_addButton;

	private UIContextRenderer r_modifyButton;

	private UIContextRenderer r_removeButton;

	private UIContextRenderer r_userPanel;

	/**
	 * Cap on how many roles the table may hold: updateButtons compares the model's role count
	 * against it through getMaxUDRCount, and the Add tooltip quotes it.
	 */
	private int MAX_UDR_COUNT = 256;
	
	public UserDefinedRoleTablePanel() {
		super();
		setLayout(new BorderLayout());
		add(getBasicCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * Builds the model and table, wires selection and popup handling, and lays out the button bar
	 * to the north and the table in the centre. It returns them wrapped in a titled panel after
	 * restoring the table's saved layout under a preferences key.
	 */
	private JPanel getBasicCenterPanel() {
		JPanel centerPanel = new JPanel(new BorderLayout());
		JPanel tablePanel = new JPanel(new GridLayout(1, 1));
		try {
			model = new UserDefinedRolesTableModel();
			userDfTable = new UserDefinedRolesTable(model);

			userDfTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			// Any selection change, including a cleared selection, re-evaluates which buttons are
			// enabled.
			userDfTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {

						@Override
						public void valueChanged(ListSelectionEvent e) {
							updateButtons();
						}

					});
		} catch (Exception e) {

		}
		userDfTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Must run before the popup listener below is used and before the layout step, since both
		// read buttonPanel.
		createButtonPanel();

		if (null == null) {
			BTableListener tableListener = new BTableListener(userDfTable) {
				JMenu defaultMenu = null;

				@Override
				protected JPopupMenu buildPopupMenu(MouseEvent e) {
					JPopupMenu popup = buttonPanel.getPopup();
					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.addSeparator();
						popup.add(defaultMenu);
					} else {
						popup.remove(defaultMenu);
						defaultMenu = getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.add(defaultMenu);
					}
					return popup;
				}
			};

			userDfTable.installTableContextMenuListener(tableListener);
		}

		// Permission renderer for the panel as a whole; updateButtons calls its render() along
		// with the three button renderers.
		r_userPanel = new AbstractUIContextRenderer(this,
				"SA_User_Accounts_Table") {

			@Override
			public void addStateChangeListener() {

			}

			@Override
			public void removeStateChangeListener() {

			}

			@Override
			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			@Override
			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			@Override
			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			@Override
			public void renderFilterNeededView() {
			}

			private void renderView(PermissionType pt) {
				boolean state = false;
				String tooltip = "";
				if (pt == PermissionType.FullAccess) {
					state = true;
					tooltip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (pt == PermissionType.NoAccess) {
					state = false;
					tooltip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (pt == PermissionType.ReadOnly) {
					state = false;
					tooltip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
			}
		};

		tablePanel.add(userDfTable.getTableWithCustomHeader());

		centerPanel.add(buttonPanel, BorderLayout.NORTH);
		centerPanel.add(tablePanel, BorderLayout.CENTER);

		TitledPanel panel = new TitledPanel(centerPanel,
				"Switch User Defined Roles");
		WTPreferences.getInstance().restore(userDfTable,
				"switch.admin.user.role.table");
		return panel;
	}

	/**
	 * Add is disabled once the model holds getMaxUDRCount roles; otherwise it follows its
	 * renderer's write permission. For example, 256 roles disables it and swaps in the limit
	 * tooltip, while 255 leaves the decision to the permission. Edit and Remove need a selected
	 * row within 0..rowCount-1 and then each follow their own permission. After that, all four
	 * renderers render.
	 */
	public void updateButtons() {
		int selectedRow = getTable().getSelectedRow();

		if (getTableModel().getRoles().size() >= getMaxUDRCount()) {
			// The bar looks buttons up by their text, so the label must match the one the button
			// was added with.
			buttonPanel.setButtonEnabled(addButton.getText(), false);
			addButton.setToolTipText("Maximum " + MAX_UDR_COUNT
					+ " user defined roles limitation has been reached.");
		} else {
			if (r_addButton.getPermission().isWritable()) {
				buttonPanel.setButtonEnabled(addButton.getText(), true);
			} else {
				buttonPanel.setButtonEnabled(addButton.getText(), false);
			}
			addButton.setToolTipText("Add up to " + MAX_UDR_COUNT
					+ " User defined roles");
		}

		// With nothing selected the row is -1, so Edit and Remove are both disabled.
		if ((selectedRow < 0)
				|| (selectedRow > (getTableModel().getRowCount() - 1))) {
			buttonPanel.setButtonEnabled(modifyButton.getText(), false);
			buttonPanel.setButtonEnabled(removeButton.getText(), false);
		} else {
			if (r_modifyButton.getPermission().isWritable()) {
				buttonPanel.setButtonEnabled(modifyButton.getText(), true);
			} else {
				buttonPanel.setButtonEnabled(modifyButton.getText(), false);
			}

			if (r_removeButton.getPermission().isWritable()) {
				buttonPanel.setButtonEnabled(removeButton.getText(), true);
			} else {
				buttonPanel.setButtonEnabled(removeButton.getText(), false);
			}
		}

		r_userPanel.render();
		r_addButton.render();
		r_modifyButton.render();
		r_removeButton.render();
	}

	/**
	 * Creates the three buttons and their click handlers, and sizes them alike. It attaches a
	 * DefaultUIContextRenderer with a permission key to each and calls beforeActive, then adds the
	 * buttons to the bar in Add, Edit, Remove order.
	 */
	private void createButtonPanel() {
		buttonPanel = new BFoldableActionBar();
		addButton = new JButton("Add");
		addButton.setToolTipText("Add up to " + MAX_UDR_COUNT
				+ " User Defined Roles");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addRoleAction();
			}

		});

		modifyButton = new JButton("Edit");
		modifyButton.setToolTipText("Edit User Defined Role ");
		modifyButton.setEnabled(false);
		modifyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				modifyRoleAction();
			}

		});

		removeButton = new JButton("Remove");
		removeButton.setToolTipText("Remove User Defined Role");
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeRoleAction();
			}

		});

		// All three buttons take Remove's preferred size, so they share one width.
		final Dimension dim = removeButton.getPreferredSize();
		addButton.setPreferredSize(dim);
		modifyButton.setPreferredSize(dim);
		removeButton.setPreferredSize(dim);

		r_addButton = new DefaultUIContextRenderer(addButton,
				"SA_Role_AddAccount_Action");
		r_addButton.beforeActive();

		r_modifyButton = new DefaultUIContextRenderer(modifyButton,
				"SA_Role_ModifyAccount_Action");
		r_modifyButton.beforeActive();

		r_removeButton = new DefaultUIContextRenderer(removeButton,
				"SA_Role_RemoveAccount_Action");
		r_removeButton.beforeActive();

		buttonPanel.addActionButton(addButton);
		buttonPanel.addActionButton(modifyButton);
		buttonPanel.addActionButton(removeButton);
	}

	/**
	 * Add and Edit differ only in the mode string and title passed to the dialog; both receive the
	 * table.
	 */
	private void addRoleAction() {
		new UserDefinedRolesDialog(getContext(), "Add",
				"Switch Admin: Add User Defined Role", userDfTable);
	}

	private void modifyRoleAction() {
		// The selected row is a row of the original model, whatever the sort order.
		UserDefinedRole role = ((UserDefinedRolesTableModel) userDfTable
				.getOriginalModel()).getRole(userDfTable.getSelectedRow());
		// Default role names are refused and reported through the context, so setContext must have
		// been called first.
		if (UserRole.getDefaultRoleNames().contains(role.getName())) {
			pContext.showException("Cannot modify default user roles - permission denied.");
			return;
		}

		new UserDefinedRolesDialog(getContext(), "Edit",
				"Switch Admin: Edit User Defined Role", userDfTable);
	}

	/**
	 * Refuses default roles, then asks for confirmation and persists the removal before touching
	 * the table model.
	 */
	private void removeRoleAction() {
		int index = getTable().getSelectedRow();
		UserDefinedRole role = getTableModel().getRole(index);
		if (UserRole.getDefaultRoleNames().contains(role.getName())) {
			pContext.showException("Cannot remove the default user roles.");
			return;
		}

		int res = JOptionPane.showConfirmDialog(this,
				"Do you want to delete the user defined role: "
						+ role.getName() + "?", "Confirm Action",
				JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the dialog, cancels the removal.
		if (res != JOptionPane.YES_OPTION)
			return;
		try {
			DomainObject impl = (UserDefinedRoleImpl) role;

			// The state is set before saveObject so the save carries it.
			impl.setObjectState(3);
			UserDefinedRoleFactory.getInstance().saveObject(impl);
			showLogMsg("Removed user defined role: " + role.getName(),
					"User Defined Role");
			// The model changes only after a successful save; on a DaoException the row stays and
			// the message is shown in an error dialog.
			getTableModel().removeRole(role);
			getTableModel().fireTableDataChanged();
		} catch (DaoException dx) {
			JOptionPane.showMessageDialog(UserDefinedRoleTablePanel.this, dx
					.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * A null or empty message writes nothing. Otherwise a block framed by dashed lines, headed
	 * "Changes to <title>", is appended to the context's log.
	 */
	public void showLogMsg(String message, String title) {
		if (message != null && message.length() > 0) {
			StringBuffer aBuf = new StringBuffer();
			aBuf.append("--------------------------------------------------------------\n"); //$NON-NLS-1$
			aBuf.append("Changes to " + title).append('\n').append('\n'); //$NON-NLS-1$  
			aBuf.append(message).append('\n'); //$NON-NLS-1$ 
			aBuf.append("--------------------------------------------------------------\n"); //$NON-NLS-1$
			getContext().addLog(aBuf.toString());
		}
	}

	public void setContext(SwitchAdminContextIf pc) {
		pContext = pc;
	}

	public SwitchAdminContextIf getContext() {
		return pContext;
	}

	public UserDefinedRolesTable getTable() {
		return userDfTable;
	}

	public UserDefinedRolesTableModel getTableModel() {
		return model;
	}

	public void setRoles(UserRoleList<UserDefinedRole> l) {
		getTableModel().setRoles(l);
	}

	public int getMaxUDRCount() {
		return MAX_UDR_COUNT;
	}

	public void apply() {
		
	}

}
