package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BList;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.DaoException;
import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class UserDefinedRolesDialog
	extends BOkCancelDialog implements SwitchAdminConstantsIf {

	//JPanel
	private BPanel jContentPane = null;
	private BPanel northPanel = null;


	//JLabel
	private BLabel nameLabel = null;
	private BLabel descriptionLabel = null;

	//JTextField
	private BTextField nameTextField = null;
	private BTextField descriptionTextField = null;

	//JList
	private BList availablePrivilegesList = null;
	private BList fullPrivilegesList = null;
	private BList viewOnlyPrivilegesList = null;

	private JScrollPane fullPrivilegesScrollPane = null;
	private JScrollPane availablePrivilegesScrollPane = null;
	private JScrollPane viewOnlyPrivilegesScrollPane = null;

	private BButton addFullPrivilegesButton = null;
	private BButton deleteFromFullPrivilegesButton = null;

	private BButton addViewOnlyPrivilegesButton = null;
	private BButton deleteViewOnlyPrivilegesButton = null;

	//rbac objects
	private UIContextRenderer r_addFullPrivilegesButton;
	private UIContextRenderer r_deleteFromFullPrivilegesButton;
	private UIContextRenderer r_addViewOnlyPrivilegesButton;
	private UIContextRenderer r_deleteViewOnlyPrivilegesButton;
	private UIContextRenderer r_okButton;
	private UIContextRenderer r_descriptionTextField;

	private PrivilegesListModel fullPrivilegesModel;
	private PrivilegesListModel viewOnlyPrivilegesModel;
	private PrivilegesListModel availablePrivilegesModel;

	private UserPrivilegesListRenderer privilegesListRenderer;

	private UserDefinedRolesTable userDefinedTable =
		null;

	private String action = null;
	private final BButton[] moveBttns = new BButton[2];
	private UserDefinedRole selectedRole = null;
	private boolean isCancelled = false;
	private SwitchAdminContextIf contextIf = null;
	private Icon rightArrow;
	private Icon leftArrow;

	/**
	 * Creates and shows the modal dialog for adding or editing a user defined role.
	 */
	public UserDefinedRolesDialog(SwitchAdminContextIf contextIf, String action,
		String title, UserDefinedRolesTable userDefinedTable
	) {
		// Passing true makes the dialog modal, with a starting size of 430 by 550. With no context
		// it gets no parent frame.
		super( (contextIf != null) ? contextIf.getAppletParentFrame() : null, true, title, 430, 550, false);
		this.contextIf = contextIf;
		this.userDefinedTable = userDefinedTable;
		this.action = action;

		try {
			this.setIconImage(
				Toolkit.getDefaultToolkit()
				.getImage(this.getClass().getResource(
					"/switch_admin_16.gif")));
			rightArrow = ImageUtil.loadImage("right_arrow.gif");
			leftArrow = ImageUtil.loadImage("left_arrow.gif");
			// This must run before populate() and applyRBAC(), because both use the text fields,
			// buttons and models built here.
			initialize();
		}
		catch (Exception e) {
	}

	//on Edit set the fields to their values
		if (action.equals("Edit")) {
			// In Edit mode the role comes from the table's original model at the selected row, so
			// a row must be selected when the dialog opens.
			this.selectedRole = ((UserDefinedRolesTableModel)this.userDefinedTable.
					 getOriginalModel()).getRole(this.userDefinedTable.getSelectedRow());
			populate();
		}

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// This runs after initialize() so that every widget it wraps already exists.
		applyRBAC();
		setModal(true);
		setResizable(false);
		// The dialog is modal, so this call does not return until the dialog is disposed.
		setVisible(true);
		this.pack();

	}

	/**
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel pnlMain = new BPanel();
		GridBagConstraints gc = (GridBagConstraints)
			BPanel.FILLER_CONSTRAINTS.clone();
		gc.insets.left = 10;
		gc.insets.right = 10;

		pnlMain.add(getJContentPane(), gc);

		return pnlMain;
	}

	/**
	 * Populate values on Edit
	 */
	private void populate() {
		if (action.equals("Add")) {
			return;
		}

		//set the name field as not editable
		this.getNameTextField().setEditable(false);

		this.setRoleName(this.selectedRole.getName());
		this.setDescription(this.selectedRole.getDescription());
		this.setReadOnlyPrivileges(this.selectedRole.getReadOnlyPrivileges());

		this.setFullPrivileges(this.selectedRole.getReadWritePrivileges());

	}

	/**
	 * Apply RBAC on the editable widgets
	 */
	private void applyRBAC() {
		//apply rbac over the ok button, description and all the buttons
		this.r_okButton = new DefaultUIContextRenderer(this.okButton,
			"SA_Role_UDRole_Action");
		this.r_okButton.beforeActive();
		this.r_descriptionTextField = new DefaultUIContextRenderer(this.descriptionTextField,
			"SA_Role_UDRole_Action");
		this.r_descriptionTextField.beforeActive();
		this.r_addFullPrivilegesButton = new DefaultUIContextRenderer(this.addFullPrivilegesButton,
			"SA_Role_UDRole_Action");
		this.r_addFullPrivilegesButton.beforeActive();
		this.r_deleteFromFullPrivilegesButton = new DefaultUIContextRenderer(this.deleteFromFullPrivilegesButton,
			 "SA_Role_UDRole_Action");
		this.r_deleteFromFullPrivilegesButton.beforeActive();
		this.r_addViewOnlyPrivilegesButton = new DefaultUIContextRenderer(this.addViewOnlyPrivilegesButton,
			 "SA_Role_UDRole_Action");
		this.r_addViewOnlyPrivilegesButton.beforeActive();
		this.r_deleteViewOnlyPrivilegesButton = new DefaultUIContextRenderer(this.deleteViewOnlyPrivilegesButton,
			  "SA_Role_UDRole_Action");
		this.r_deleteViewOnlyPrivilegesButton.beforeActive();
	}

	/**
	 * Validates the input and saves the role
	 */
	protected void okButtonHandler() throws Exception {
		// OK stays disabled while saving so the same role cannot be submitted twice. Every early
		// exit below turns it back on.
		this.okButtonEnabled(false);
		if (!isValidInput(action)) {
			this.okButtonEnabled(true);
			return;
		}

		// object state: 1 = added, 2 = modified
		int objectState = 1;
		String errorMsg = "Added user defined role: ";
		UserDefinedRoleImpl udrole = new UserDefinedRoleImpl();
		// In Edit mode findTheDiff changes this list in place. After that call it holds only the
		// newly added privileges, and that reduced list is what setPrivileges receives.
		List newPrivs = getAllAssingedPrivileges();
		if (action.equals("Edit")) {
			//find the diff between all the privs the user chose and the initial
			//list of privs that the user had
			findTheDiff(newPrivs, udrole);
			// The object state is 1 for a new role and 2 for a changed one. On Edit the role also
			// carries its initial privileges and the removed ones, so the save can apply the
			// difference.
			objectState = 2;
			udrole.setInitPrivileges(selectedRole.getPrivileges());
			errorMsg = "Modified user defined role: ";
		}
		udrole.setName(getRoleName());
		udrole.setDescription(getDescription());
		udrole.setPrivileges(newPrivs);
		udrole.setObjectState(objectState);

		try {
			UserDefinedRoleFactory.getInstance().saveObject(udrole);
		}
		catch (DaoException de) {
			// OK is re-enabled before the exception is passed on, so the user can try again.
			okButtonEnabled(true);
			throw new DaoException(de);
		}

		showLogMsg(errorMsg + getRoleName(), "User Defined Role");

		//fire an event for the table to get updated
		refresh();

	}

	/**
	 * Find the privileges that you added and removed for Edit
	 * @param newPrivs
	 * @param udrole
	 */
	private void findTheDiff(List newPrivs, UserDefinedRoleImpl udrole) {
		// The full new selection is copied before newPrivs is changed. Without the copy, the
		// removed set would be computed against only the additions.
		List allPrivs = new ArrayList();
		allPrivs.addAll(newPrivs);
		if (this.selectedRole != null) {
			// After this line newPrivs holds only the additions. For example, with old {a, b} and
			// new {b, c}, the additions are {c} and the removed set is {a}.
			newPrivs.removeAll(this.selectedRole.getPrivileges());
			List removedPrivs = new ArrayList();
			removedPrivs.addAll(this.selectedRole.getPrivileges());
			// What remains are the privileges the role had before but which are now in neither
			// list.
			removedPrivs.removeAll(allPrivs);
			udrole.setRemovedPrivileges(removedPrivs);
		}

	}

	/**
	 * Refresh the roles table and close the dialog
	 */
	private void refresh() throws Exception {
		  ( (UserDefinedRolesTableModel)this.userDefinedTable.getOriginalModel()).
			  fireModelChanged();

		  this.dispose();
	  }

	private boolean isValidDescription(  ) {
		 boolean isValid = true;
		 String text = getDescription();
		// A null description counts as valid. Any comma, semicolon or ampersand makes it invalid.
		if (text != null &&
			(text.indexOf(',') > -1 || text.indexOf(';') > -1 ||
			 text.indexOf('&') > -1)) {
			isValid = false;
		}
		 return isValid;
	 }


	public void showLogMsg(String errorMsg, String category) {
		// A null or empty message writes nothing to the log.
		if (errorMsg == null || errorMsg.length() <= 0) {
			return;
		}
		StringBuffer msg = new StringBuffer();
		msg.append("--------------------------------------------------------------\n");
		msg.append("Changes to " + category).append('\n').append('\n');
		msg.append(errorMsg).append('\n');
		msg.append("--------------------------------------------------------------\n");

		 // contextIf must be non-null here, unlike in the constructor and isValidInput, which
		 // check for null.
		 contextIf.addLog(msg.toString());
	 }


	/**
	 * Validate user input
	 * @param action
	 * @return true if the input is valid
	 */
	private boolean isValidInput(String action) {
		StringBuffer psan = new StringBuffer();
		boolean isValid = true;
		// The name is only checked on Add, because in Edit mode the name field cannot be edited.
		// The empty check comes first, then the minimum length of 4, then the duplicate check.
		if (action.equals("Add")) {
			if (isNameEmpty()) {
				psan.append("Name cannot be empty");
				isValid = false;
			}
			else if (this.getRoleName().length() < 4) {
				psan.append("Name should be at least 4 characters");
				isValid = false;
			}
			else {
				if (checkRoleName(getRoleName())) {
					psan.append("Name already exist");
					isValid = false;
				}
			}
		}
		// The description is checked in both modes, and its message is added to any name message
		// so the user sees every problem at once.
		if (!isValidDescription()) {
			isValid = false;
			psan.append("Description contains invalid characters.\n");
			psan.append("The characters comma(,), semicolon (;) and ampersand(&) are not allowed.\n");
		}

		if (!isValid) {
			if (contextIf != null) {
				contextIf.showException(psan.toString());
			}
		}
		return isValid;
	}

	 public boolean isCancelled() {
		 return this.isCancelled;
	 }

	 /**
	  * Close the dialog on cancel
	  */
	 protected void cancelButtonHandler() throws Exception {
		 isCancelled = true;
		 this.dispose();
	 }

	/**
	 * Adds ui elements to Content Panel.
	 * @return Panel which displays dialog contents.
	 */
	private BPanel getJContentPane() {
		// The models are rebuilt on every call, even when the pane already exists. The lists
		// created below keep whichever models exist at the moment they are built.
		fullPrivilegesModel = new PrivilegesListModel();
		viewOnlyPrivilegesModel = new PrivilegesListModel();
		availablePrivilegesModel = getAllPrivilegesListModel();
		privilegesListRenderer = new UserPrivilegesListRenderer();

		if (jContentPane == null) {
			jContentPane = new BPanel(new BorderLayout());

			jContentPane.add(getNamePanel(), BorderLayout.NORTH);

			jContentPane.add(getMainPrivilegesPanel(), BorderLayout.CENTER);

		}

		return jContentPane;
	}

	/**
	 * Add Name and description fields
	 * @return panel for name/desc fields
	 */
	private BPanel getNamePanel() {
		descriptionLabel = new BLabel("Description");
		nameLabel = new BLabel("Name");
		northPanel = new BPanel(new GridBagLayout());

		northPanel.add(nameLabel,
							new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 0, 5, 10), 0, 0));

		northPanel.add(getNameTextField(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 5, 10), 0, 0));

		northPanel.setBorder(new EmptyBorder(0, 0, 0,0));

		// This document rejects any edit that would leave more than 16 characters or anything
		// other than a to z lowercase. An empty field passes here and is caught by isNameEmpty.
		final BBasicDocument bdoc = new BBasicDocument(getNameTextField()) {
			public void insertString(int offs, String str, AttributeSet p1) throws BadLocationException {
				super.insertString(offs, str, p1);
			}

			public boolean isValid(String text) {
				try {
			if (text.length() > 16) return false;
				}
				catch (NumberFormatException nfe) {
					return false;
				}
				return Pattern.matches("[a-z]*", text);
			}
		};
		getNameTextField().setDocument(bdoc);
		getNameTextField().setHelpText("Invalid Role Name. Valid Name can only " +
					  "contain lowercase alphabets with maximum of 16 characters.");

		northPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 5), 0, 0));

		northPanel.add(getDescriptionTextField(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 5, 10), 0, 0));

		return northPanel;
	}

	/**
	 * Check if the name is empty
	 * @return boolean value
	 */
	public boolean isNameEmpty() {
		boolean isEmpty = false;
		String name = getNameTextField().getText();
		// A name made only of whitespace counts as empty.
		if (name == null || name.trim().equals("")) {
			isEmpty = true;
		}

		return isEmpty;
	}

	public void setAsReadOnly() {
		//should not be a read only panel in any case
	}


	  /**
	 * @return Returns the roleName.
	 */
	private String getRoleName() {
		return nameTextField.getText();
	}

	/**
	 * @param roleName The roleName to set.
	 */
	private void setRoleName(String roleName) {
		this.nameTextField.setText(roleName);
	}


	/**
	 * @return Returns the description.
	 */
	private String getDescription() {
		return descriptionTextField.getText();
	}

	  /**
	 * @param desc The description to set.
	 */
	private void setDescription(String desc) {
		this.descriptionTextField.setText(desc);
	}

	/**
	   * @return Returns the readOnlyPrivileges.
	   */
	private List<Privilege> getReadOnlyPrivileges() {
		// This returns what the read-only model holds, not a new list. getAllAssingedPrivileges
		// copies it before anything changes it.
		return viewOnlyPrivilegesModel.getAllElements();
	}

	/**
	 * @param privs The readOnlyPrivileges to set.
	 */
	private void setReadOnlyPrivileges(List<Privilege> privs) {
		addToViewOnlyPrivileges(privs.toArray());
	}

	/**
	 * @return Returns the fullPrivileges.
	 */
	private List<Privilege> getFullPrivileges() {
		return fullPrivilegesModel.getAllElements();
	}

	private List<Privilege> getAllAssingedPrivileges() {
		List privs = new ArrayList();
		// The read-only privileges come first, then the read and write ones. The two sets never
		// overlap, because each add method checks both models.
		privs.addAll(getReadOnlyPrivileges());
		privs.addAll(getFullPrivileges());

		return privs;
	}


	/**
	 * @param fullPrivs The fullPrivileges to set.
	 */
	private void setFullPrivileges(List<Privilege> fullPrivs) {
		addToFullPrivileges(fullPrivs.toArray());
	}


	/**
	 * Get names text field
	 * @return nameTextField The text field for name.
	 */
	private BTextField getNameTextField() {
		if (nameTextField == null) {
			nameTextField = new BTextField(30);
		}

		return nameTextField;
	}


	  private BTextField getDescriptionTextField() {
		if (descriptionTextField == null) {
			descriptionTextField = new BTextField(30);
		}
		return descriptionTextField;
	  }


	private void selectItemTyped(KeyEvent key, BList list, PrivilegesListModel listModel) {
		Privilege privs = null;
		String name = "";
		// This selects the first privilege whose name starts with the typed character, compared in
		// lowercase. Only one character is matched, so typing "ab" does not narrow the choice to
		// names starting with "ab".
		for (int i = 0; i < listModel.getSize(); i++) {
			privs = (Privilege) listModel.get(i);
			name = privs.getName();


			if (key.getKeyChar() == name.toLowerCase().charAt(0)) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				break;
			}
		}
	}

	/**
	 * getAvailablePrivilegesScrollPane
	 * @return JScrollPane contains availablePrivilegesJList
	 */
	private JScrollPane getAvailablePrivilegesScrollPane() {
		if (availablePrivilegesScrollPane == null) {
			availablePrivilegesScrollPane = new JScrollPane(getAvailablePrivilegesList());

			availablePrivilegesScrollPane.setPreferredSize(new Dimension(150, 300));
			availablePrivilegesScrollPane.setMinimumSize(new Dimension(150, 300));
			availablePrivilegesScrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		return availablePrivilegesScrollPane;
	}

	/**
	 * getFullPrivilegesScrollPane
	 * @return JScrollPane contains fullPrivilegesJList
	 */
	private JScrollPane getFullPrivilegesScrollPane() {
		if (fullPrivilegesScrollPane == null) {
			fullPrivilegesScrollPane = new JScrollPane(getFullPrivilegesList());

			fullPrivilegesScrollPane.setPreferredSize(new Dimension(150, 150));
			fullPrivilegesScrollPane.setMinimumSize(new Dimension(150, 150));
			fullPrivilegesScrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		return fullPrivilegesScrollPane;
	}

	/**
	 * getViewOnlyPrivilegesScrollPane
	 * @return JScrollPane contains viewOnlyPrivilegesJList
	 */
	private JScrollPane getViewOnlyPrivilegesScrollPane() {
		if (viewOnlyPrivilegesScrollPane == null) {
			viewOnlyPrivilegesScrollPane = new JScrollPane(getViewOnlyPrivilegesList());

			viewOnlyPrivilegesScrollPane.setPreferredSize(new Dimension(150, 150));
			viewOnlyPrivilegesScrollPane.setMinimumSize(new Dimension(150, 150));
			viewOnlyPrivilegesScrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		return viewOnlyPrivilegesScrollPane;
	}

	/**
	 * Get the available privileges
	 * @return BList
	 */
	private BList getAvailablePrivilegesList() {
		if (availablePrivilegesList == null) {
			availablePrivilegesList = new BList();
			availablePrivilegesList.setModel(availablePrivilegesModel);
			availablePrivilegesList.setCellRenderer(privilegesListRenderer);
			availablePrivilegesList.setAutoscrolls(true);
			// Selecting something here enables both add arrows. Clearing the selection disables
			// them again.
			availablePrivilegesList.addListSelectionListener(new PrivilegesSelectionHandler(availablePrivilegesList, getAddFullPrivilegesButton(),
			  getAddViewOnlyPrivilegesButton()));
			availablePrivilegesList.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent key) {
					selectItemTyped(key, availablePrivilegesList, availablePrivilegesModel);
				}
			});

		}
		return availablePrivilegesList;
	}

	/**
	 * Get added read write privileges
	 * @return BList
	 */
	private BList getFullPrivilegesList() {
		// This list has no model of its own until the first add or remove sets fullPrivilegesModel
		// on it.
		if (fullPrivilegesList == null) {
			fullPrivilegesList = new BList();

			fullPrivilegesList.setCellRenderer(privilegesListRenderer);

			fullPrivilegesList.addListSelectionListener(
				  new PrivilegesSelectionHandler(fullPrivilegesList,
				 getDeleteFromFullPrivilegesButton(), null));

			fullPrivilegesList.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent key) {
					selectItemTyped(key, fullPrivilegesList, fullPrivilegesModel);
				}
			});

		}
		return fullPrivilegesList;
	}

	/**
	 * Get read only privileges list
	 * @return BList
	 */
	private BList getViewOnlyPrivilegesList() {
		// This list gets viewOnlyPrivilegesModel only when the first add or remove sets it.
		if (viewOnlyPrivilegesList == null) {
			viewOnlyPrivilegesList = new BList();

			viewOnlyPrivilegesList.setCellRenderer(privilegesListRenderer);

			viewOnlyPrivilegesList.addListSelectionListener(
					new PrivilegesSelectionHandler(viewOnlyPrivilegesList, getDeleteViewOnlyPrivilegesButton(), null));

			viewOnlyPrivilegesList.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent key) {
					selectItemTyped(key, viewOnlyPrivilegesList, viewOnlyPrivilegesModel);
				}
			});

		}
		return viewOnlyPrivilegesList;
	}

	/**
	 * For the Full Privileges
	 * @return button for adding to the full privileges list
	 */
	private BButton getAddFullPrivilegesButton() {
		if (addFullPrivilegesButton == null) {
			addFullPrivilegesButton = new BButton("");
			addFullPrivilegesButton.setIcon(rightArrow);
			// Each arrow starts disabled. PrivilegesSelectionHandler enables it only while its
			// source list has a selection.
			addFullPrivilegesButton.setEnabled(false);
			addFullPrivilegesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addToFullPrivileges();
				}
			});
		}

		return addFullPrivilegesButton;
	}

	private BButton getDeleteFromFullPrivilegesButton() {
		if (deleteFromFullPrivilegesButton == null) {
			deleteFromFullPrivilegesButton = new BButton("");
			deleteFromFullPrivilegesButton.setIcon(leftArrow);
			deleteFromFullPrivilegesButton.setEnabled(false);
			deleteFromFullPrivilegesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeFromFullPrivileges();
				}
			});
		}

		return deleteFromFullPrivilegesButton;
	}



	/**
	 * for the add button for read only privileges
	 * @return button
	 */
	private BButton getAddViewOnlyPrivilegesButton() {
		if (addViewOnlyPrivilegesButton == null) {
			addViewOnlyPrivilegesButton = new BButton("");
			addViewOnlyPrivilegesButton.setIcon(rightArrow);
			addViewOnlyPrivilegesButton.setEnabled(false);
			addViewOnlyPrivilegesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addToViewOnlyPrivileges();
				}
			});
		}

		return addViewOnlyPrivilegesButton;
	}

	private BButton getDeleteViewOnlyPrivilegesButton() {
		if (deleteViewOnlyPrivilegesButton == null) {
			deleteViewOnlyPrivilegesButton = new BButton("");
			deleteViewOnlyPrivilegesButton.setIcon(leftArrow);
			deleteViewOnlyPrivilegesButton.setEnabled(false);
			deleteViewOnlyPrivilegesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeFromViewOnlyPrivileges();
				}
			});
		}
		return deleteViewOnlyPrivilegesButton;
	}


	/**
	 * Add selected objects to the full privileges list
	 */
	private void addToFullPrivileges() {
		//Add the selected items to fullPrivilegesList

		Object[] objs = this.availablePrivilegesList.getSelectedValues();

		addToFullPrivileges(objs);
	}


	private void addToFullPrivileges(Object[] objs) {
		if (objs != null && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				Privilege priv = (Privilege) objs[i];
				//only add if it does not already exist
				if (!this.fullPrivilegesModel.contains(priv) &&
					!viewOnlyPrivilegesModel.contains(priv)) {
					// A clone is added with its read-only flag cleared, so the available entry is
					// left untouched. The removeElement call below relies on the clone being equal
					// to the entry it came from.
					priv  = (Privilege) priv.clone();
					priv.setReadOnly(false);

					this.fullPrivilegesModel.addElement(priv);
					this.availablePrivilegesModel.removeElement(priv);
				}
			}
		}

		//sort
		this.fullPrivilegesModel.sortElements();
		// Both models are sorted again after every move, so each list keeps a stable order no
		// matter which order items were selected in.
		this.availablePrivilegesModel.sortElements();

		//set the list model
		this.getFullPrivilegesList().setModel(fullPrivilegesModel);

		//update the availPrivs
		this.getAvailablePrivilegesList().updateUI();
	}


	/**
	 * To remove objects from the Full Privileges list
	 */
	public void removeFromFullPrivileges() {
		Object[] objs = this.fullPrivilegesList.getSelectedValues();

		if (objs != null && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				Privilege priv = (Privilege) objs[i];
				// Entries go back to the available list without a duplicate check, still carrying
				// the flag they had in this list.
				this.fullPrivilegesModel.removeElement(priv);

				this.availablePrivilegesModel.addElement(priv);

			}
		}

		//sort
		this.fullPrivilegesModel.sortElements();
		this.availablePrivilegesModel.sortElements();

		this.getFullPrivilegesList().setModel(fullPrivilegesModel);

		//update the availPrivs
		this.getAvailablePrivilegesList().updateUI();
	}

	/**
	 * Moves addable objects from available to read only list
	 */
	  public void addToViewOnlyPrivileges() {
		  //Add the selected items to viewOnlyPrivilegesList
		  Object[] objs = this.availablePrivilegesList.getSelectedValues();

		  addToViewOnlyPrivileges(objs);
	  }


	/**
	 * Add objects moved to read only to privilege list
	 * @param objs
	 */
	private void addToViewOnlyPrivileges(Object[] objs) {
		if (objs != null && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				Privilege priv = (Privilege) objs[i];
				//only add if it does not already exist
				if (!this.viewOnlyPrivilegesModel.contains(priv) &&
					!this.fullPrivilegesModel.contains(priv)) {
					// A clone is added with the read-only flag set. Removing it from the available
					// list relies on the clone being equal to the original.
					priv = (Privilege) priv.clone();
					priv.setReadOnly(true);
					this.viewOnlyPrivilegesModel.addElement(priv);
					this.availablePrivilegesModel.removeElement(priv);
				}
			}
		}

		//sort
		this.viewOnlyPrivilegesModel.sortElements();
		this.availablePrivilegesModel.sortElements();

		//set the model
		this.getViewOnlyPrivilegesList().setModel(this.viewOnlyPrivilegesModel);

		//update the availPrivs
		this.getAvailablePrivilegesList().updateUI();
	}

	/**
	 * Move elements from the read only list back to the available list
	 */
	public void removeFromViewOnlyPrivileges() {
		Object[] objs = this.viewOnlyPrivilegesList.getSelectedValues();

		if (objs != null && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				Privilege priv = (Privilege) objs[i];
				this.viewOnlyPrivilegesModel.removeElement(priv);

				// An entry that is already in the available list is not added a second time.
				if (!this.availablePrivilegesModel.contains(priv))
					this.availablePrivilegesModel.addElement(priv);
			}
		}
		//sort
		this.viewOnlyPrivilegesModel.sortElements();
		this.availablePrivilegesModel.sortElements();

		this.getViewOnlyPrivilegesList().setModel(this.viewOnlyPrivilegesModel);

		//update the availPrivs
			this.getAvailablePrivilegesList().updateUI();
	}


	/**
	 * Grab all the privs from the DAO
	 * @return model holding all available privileges
	 */
	private PrivilegesListModel getAllPrivilegesListModel() {
		//make a call to the Dao to get all the pre-defined privileges
		//and populate the same to the list.
		 List allPrivs = null;
		// If loading fails, the exception is swallowed and the available list is left empty rather
		// than stopping the dialog from opening.
		try {
			allPrivs = UserDefinedRoleFactory.getInstance().getAllPrivileges();
		}
		catch (Exception de) {

		}


		 availablePrivilegesModel = new PrivilegesListModel();

		if (allPrivs != null && !allPrivs.isEmpty()) {
			Privilege priv = null;
			for (Iterator i = allPrivs.iterator(); i.hasNext(); ) {
				priv = (Privilege) i.next();

				availablePrivilegesModel.addElement(priv);
			}
		}

		availablePrivilegesModel.sortElements();

		return availablePrivilegesModel;
	}


	/**
	 * close the dialog when appropriate
	 */
	public void closeDialog() {
		this.dispose();
	}


	/**
	 * Get the titled panel for available privileges
	 * @return titledPanel
	 */
	public TitledPanel  getAvailableTitledPanel() {
		TitledPanel tpAvailablePrivileges = new TitledPanel(getAvailablePrivilegesScrollPane(),
																	"Available Privileges");

		return tpAvailablePrivileges;
	}

	/**
	 * Gets the full privileges titled panel
	 * @return titled panel
	 */
	public TitledPanel getFullPrivilegesTitledPanel() {
		TitledPanel tpFullPrivileges = new TitledPanel(getFullPrivilegesScrollPane(),
																"Read & Write Privileges");

		return tpFullPrivileges;
	}

	/**
	 * The view only title panel module
	 * @return titled panel
	 */
	public TitledPanel getViewOnlyTitlePanel() {
		TitledPanel tpViewOnly = new TitledPanel(getViewOnlyPrivilegesScrollPane(),
														 "Read Only Privileges");

		return tpViewOnly;
	}

	/**
	 * Gets the add and remove buttons for the full privs list
	 * @return buttons for adding to and removing from full privs list
	 */
	public BButton[] getMoveBttnsForFullPrivileges() {
		// Both getters fill and return the same two-slot array, so each result must be used before
		// the other getter is called. The panel builders hand it straight to
		// getAddRemoveButtonsBox.
		moveBttns[0] = getAddFullPrivilegesButton();
		moveBttns[1] = getDeleteFromFullPrivilegesButton();

		return moveBttns;
	}

	public BButton[] getMoveBttnsForViewOnlyPrivileges() {
		moveBttns[0] = getAddViewOnlyPrivilegesButton();
		moveBttns[1] = getDeleteViewOnlyPrivilegesButton();

		return moveBttns;
	}

	/**
	 * Builds a vertical box holding the add and remove buttons
	 * @param buttons
	 * @return box with the buttons
	 */
	public Box getAddRemoveButtonsBox(BButton[] buttons) {
		// The buttons array must have at least two entries: index 0 is the add arrow and index 1
		// is the remove arrow. The 60-pixel strut pushes the arrows down next to the list.
		Box buttonsBox = Box.createVerticalBox();
		buttonsBox.setBorder(new EmptyBorder(0, 0, 0, 5));
		buttonsBox.add(Box.createVerticalStrut(60));
		buttonsBox.add(buttons[0]);
		buttonsBox.add(Box.createVerticalStrut(5));
		buttonsBox.add(buttons[1]);

		return buttonsBox;
	}

	/**
	 * Get the panel for the read & write privileges
	 * @return panel instance
	 */
	public BPanel getFullPrivilegesPanel() {
		BPanel pnlFullPrivileges = new BPanel(new BorderLayout());

		pnlFullPrivileges.add(getAddRemoveButtonsBox(
									getMoveBttnsForFullPrivileges()),
								BorderLayout.WEST);
		pnlFullPrivileges.add(getFullPrivilegesTitledPanel(), BorderLayout.CENTER);

		pnlFullPrivileges.setBorder(new EmptyBorder(0, 5, 5, 0));

		return pnlFullPrivileges;
	}

	/**
	 * Gets the panel associated with the the Read Only
	 * @return panel instance
	 */
	public BPanel getReadOnlyPrivilegesPanel() {
		BPanel pnlViewOnlyPrivileges = new BPanel(new BorderLayout());

		pnlViewOnlyPrivileges.add(getAddRemoveButtonsBox(
									getMoveBttnsForViewOnlyPrivileges()),
								BorderLayout.WEST);
		pnlViewOnlyPrivileges.add(getViewOnlyTitlePanel(), BorderLayout.CENTER);

		pnlViewOnlyPrivileges.setBorder(new EmptyBorder(0, 5, 0, 0));

		return pnlViewOnlyPrivileges;
	}

	/**
	 * The main panel for the dialog
	 * @return Main panel
	 */
	public BPanel getMainPrivilegesPanel() {
		BPanel pnlAddPrivileges = new BPanel();
		pnlAddPrivileges.setLayout(new BoxLayout(pnlAddPrivileges, BoxLayout.X_AXIS));
		// The read and write panel and the read-only panel split the right-hand column into two
		// equal rows.
		BPanel pnlMoveBttns = new BPanel(new GridLayout(2, 1));
		pnlMoveBttns.add(getFullPrivilegesPanel());
		pnlMoveBttns.add(getReadOnlyPrivilegesPanel());

		pnlAddPrivileges.add(getAvailableTitledPanel());
		pnlAddPrivileges.add(pnlMoveBttns);

		pnlAddPrivileges.setBorder(new EmptyBorder(5, 0, 5, 0));

		  return pnlAddPrivileges;
	  }

	/**
	 * check if a role with the given name already exists
	 * @param roleName
	 * @return true if the name is already taken
	 */
	  public boolean checkRoleName(String roleName) {
		UserDefinedRolesTableModel model =
			(UserDefinedRolesTableModel) this.userDefinedTable.getOriginalModel();
		List existingRoles = model.getRoles();
		boolean exists = false;

		for (Iterator i = existingRoles.iterator(); i.hasNext(); ) {
			UserDefinedRole role = (UserDefinedRole) i.next();

			// Stored names are trimmed before the comparison, but the given name is not. The match
			// is case-sensitive, which fits the lowercase-only rule on names.
			if (role.getName().trim().equals(roleName)) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	/**
	 * Event handler for button enable on selection
	 */
	class PrivilegesSelectionHandler
		implements ListSelectionListener {
		private BList list = null;
		private BButton button1 = null;
		private BButton button2 = null;

		PrivilegesSelectionHandler(BList list, BButton button1, BButton button2) {
			this.list = list;
			this.button1 = button1;
			this.button2 = button2;

			// The handler registers itself on the selection model here, and the list getters also
			// add it to the list. It can therefore run more than once per change, which does no
			// harm because it only sets the enabled state.
			list.getSelectionModel().addListSelectionListener(this);
		}

		public void valueChanged(ListSelectionEvent e) {
			// The buttons are enabled exactly while the list has at least one selected value. A
			// null button is ignored.
			if (list.getSelectedValues() != null && list.getSelectedValues().length > 0) {
				if (button1 != null) {
					button1.setEnabled(true);
				}
				if (button2 != null) {
					button2.setEnabled(true);
				}
			}
			else {
				if (button1 != null) {
					button1.setEnabled(false);
				}
				if (button2 != null) {
					button2.setEnabled(false);
				}
			}
		}
	}

}
