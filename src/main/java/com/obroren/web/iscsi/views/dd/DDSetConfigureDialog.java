package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJCheckBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJList;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * 
 * This class define the action for create and edit a DDSet.
 * 
 */
public class DDSetConfigureDialog extends BOkCancelDialog implements
		ListSelectionListener {

	/** Logger  object */
	private static Logger logger = WTLoggerFactory
			.getLogger(DDSetConfigureDialog.class);

	/**ddset impl */
	private DDSet ddSetImpl = null;

	/** Dd setnamefield */
	private BTextField ddSetNameField = null;

	/** Document for Dd set nameField */
	private BBasicDocument document = null;

	/** label for dd set name */
	private BrcdJLabel ddSetNameLabel = null;

	/** label for dd set name */
	private BrcdJLabel ddSetName = null;

	/** list for dd configure dailog */
	private BrcdJList ddList = null;

	/** list for dd configuredailog */
	private BrcdJList ddSelectedList = null;

	/** button to add dd name */
	private BrcdJButton addButton = null;

	/** button to remove dd name */
	private BrcdJButton removeButton = null;

	/** label showing the currently enabled ddset */
	private BrcdJLabel currentDDSetLabel = null;

	/** button to enable dset */
	private BrcdJCheckBox enableCheckBox = null;

	/** button for create dailog */
	private BrcdJButton createButton = null;

	/** cancel button */
	private BrcdJButton cancelButton = null;

	/** set for dd configuredailog */
	private TreeSet selectedSet = null;

	/** action command for add button */
	private final String ADD_ACTION_CMD = "Add";

	/** action command for remove button */
	private final String REMOVE_ACTION_CMD = "Remove";

	/** action command for craete */
	private final String CREATE_ACTION_CMD = "Create";

	/** action command for Ok */
	private final String OK_ACTION_CMD = "Ok";

	/** action command for Cancel */
	private final String CANCEL_ACTION_CMD = "Cancel";

	/** label for ddset name */
	private final String DDSET_NAME_LABEL = "DD Set Name    : ";

	/** error meassage for text field */
	private final String TEXT_ERR_MSG = "Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,";

	/** loable for add button */
	private final String ADD_LABEL = " Add >>        ";

	/** label for remove button */
	private final String REMOVE_LABEL = "<< Remove";

	/** current ddset */
	private final String CURRENT_EFFECTIVE_DDSET_LABEL = "Currently Enabled DDSet : ";

	/** label for enable check box */
	private final String CHECKBOX_LABEL = " Enable this DDSet";

	/** font */
	private static final Font font = new Font("Arial", Font.BOLD, 12);

	/** flag for edit */
	private boolean isEdit = false;

	/** old member for edit */
	private Collection originalMembers = null;

	/**
	 * Constructor.
	 * 
	 * @param ddContainer
	 *            the current all dd container
	 * @param Title
	 *            title
	 * @param ddSetImpl
	 *            the ddset implement
	 */
	public DDSetConfigureDialog(DDContainer ddContainer, String Title,
			DDSet ddSetImpl) {

		// The top-level parent must be an IscsiAdminApplet or this cast fails before anything is
		// built.
		super(((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
				.getMainPanel().getParentFrame(), true, Title, 550, 500, false);

		this.ddSetImpl = ddSetImpl;
		
		//if edit is called then set the value to edit for action
		if (this.ddSetImpl != null) {
			// A non-null DD set means editing it; null means creating a new one.
			isEdit = true;
		}

		// initPanel must run before initialize, which builds the main panel from the components
		// created here.
		try {
			initPanel();
			initialize();
		} catch (Exception e) {
			logger.error("Failed to initialize the DDSetConfiguration dialog",
					e, new Object[0]);
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getMainPanel().handleError(e);
		}

		setDialogLocation();
		// The dialog is modal, so the constructor blocks here until the dialog is closed.
		setVisible(true);
	}

	/**
	 * handle the cancel action when cancel is clicked.
	 * 
	 * @throws Exception
	 *             on handler error
	 */
	protected void cancelButtonHandler() throws Exception {

		setVisible(false);
		dispose();

	}

	/**
	 * Handles the OK action: edits the ddset or creates a new one.
	 * 
	 * @throws Exception
	 *             on handler error
	 */
	protected void okButtonHandler() throws Exception {
		//if EDIT is clicked
		if (isEdit && ddSetImpl != null) {
			DDImpl ddImpl = null;
			int size = ddSelectedList.getModel().getSize();
			
			//empty dd set is not allowed
			if (size == 0) {
				JOptionPane
						.showMessageDialog(
								DDSetConfigureDialog.this,
								"DDSet cannot be empty.",
								"Error in User Input",
								JOptionPane.ERROR_MESSAGE);

				return;
			}
			
			Collection dds = new ArrayList();
			for (int i = 0; i < size; i++) {
				ddImpl = (DDImpl) ddSelectedList.getModel().getElementAt(i);
				dds.add(ddImpl);
			}
			
			//get all the dd and check the change is for addition or removal
			boolean isNeedToEdit = true;
			// Same size and every selected DD already a member means no change, so nothing is
			// sent.
			if (dds.size() == originalMembers.size()) {
				if (originalMembers.containsAll(dds)) {
					isNeedToEdit = false;
				}
			}
			if (!isNeedToEdit) {
				JOptionPane
						.showMessageDialog(
								DDSetConfigureDialog.this,
								"No change in DDSet Configuration.",
								"Error in User Input",
								JOptionPane.INFORMATION_MESSAGE);

				return;
			}
			
			//call for edit
			editDDSet(dds, isNeedToEdit);
			setVisible(false);
			dispose();
		}

		else {
			String retVal = validateInputs();
			if (!retVal.equals("")) {

				JOptionPane.showMessageDialog(DDSetConfigureDialog.this,
						retVal, "Error in User Input",
						JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				// Both buttons are disabled during the back-end call to block a second submit.
				createButton.setEnabled(false);
				cancelButton.setEnabled(false);

				createDDSet();
				createButton.setEnabled(true);
				cancelButton.setEnabled(true);

			}
			
			//clear the selection
			clearSelections();
			getContentPane().repaint();
			getContentPane().invalidate();
			
		}
	
		super.okButtonHandler();
		
	}

	/**
	 * Perform view-specific gui initialization.
	 * 
	 * @throws Exception
	 *             on initialization error
	 */
	public void initialize() throws Exception {
		super.initialize();
		if (isEdit) {
			setOkButtonText("OK");
		} else {
			setOkButtonText("Create");
			okButton.setMnemonic(KeyEvent.VK_R);
		}
	}

	/**
	 * Initialize the components for dailog for dd set configure.
	 * 
	 */
	private void initPanel() {

		ddSetNameLabel = new BrcdJLabel(DDSET_NAME_LABEL);
		ddSetNameLabel.setFont(font);

		if (isEdit && this.ddSetImpl != null) {
			ddSetName = new BrcdJLabel(ddSetImpl.getName());
			ddSetName.setToolTipText(ddSetImpl.getName());
			ddSetName.setFont(new Font("Arial", Font.PLAIN, 12));

		} else {
			ddSetNameField = new BTextField(30);
			document = new BBasicDocument(ddSetNameField) {

				public void insertString(int offs, String s, AttributeSet a)
						throws BadLocationException {

					// Names are lowercased as typed, so "ABC" is stored as "abc" and fits the
					// lowercase-only pattern.
					super.insertString(offs, (s == null) ? s : s.toLowerCase(),
							a);
				}

				/**
				 * Determine whether the value is valid or not.
				 * 
				 * @param s
				 *            a <code>String</code>
				 * @return a <code>boolean</code>
				 */
				public boolean isValid(String s) {

					// Empty text is rejected, as is anything over 64 characters, e.g. 65
					// characters fails.
					if (s == null || (s.length() == 0)) {
						return false;
					}

					if (s.length() > 64) {
						return false;
					}

					// Only a-z, 0-9, '-', '.' and ':' are allowed.
					return Pattern.matches("[a-z0-9-.:]*", s);
				}

			};
			ddSetNameField.setDocument(document);
			ddSetNameField.setHelpText(TEXT_ERR_MSG);
		}
		ddList = new BrcdJList();
		// A TreeSet sorts the DDs, which requires them to be mutually comparable.
		ddList.setListData(getAllDDs());
		ddList.setVisibleRowCount(20);
		ddList.setFixedCellWidth(200);
		ddList.addListSelectionListener(this);
		ddList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ddList.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					addSelectedDDs();
				}
			}
		});
		selectedSet = new TreeSet();
		ddSelectedList = new BrcdJList();
		if (isEdit && this.ddSetImpl != null) {
			// Also records originalMembers, which the OK handler compares against.
			ddSelectedList.setListData(getAllDDsForDDSet());
		}
		ddSelectedList.setVisibleRowCount(20);
		ddSelectedList.setFixedCellWidth(200);
		ddSelectedList.addListSelectionListener(this);

		ddSelectedList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {

					removeSelectedDDs();
				}
			}
		});

		addButton = new BrcdJButton(ADD_LABEL);
		// The remove button takes the add button's size so both match.
		Dimension size = addButton.getPreferredSize();
		addButton.setActionCommand(ADD_ACTION_CMD);
		addButton.setMnemonic(KeyEvent.VK_A);
		addButton.setEnabled(false);
		addButton.addActionListener(this);
		removeButton = new BrcdJButton(REMOVE_LABEL);
		removeButton.setMnemonic(KeyEvent.VK_M);
		removeButton.setPreferredSize(size);
		removeButton.setActionCommand(REMOVE_ACTION_CMD);
		removeButton.setEnabled(false);
		removeButton.addActionListener(this);
		currentDDSetLabel = new BrcdJLabel(CURRENT_EFFECTIVE_DDSET_LABEL
				+ getEnabledDDSet());
		
		currentDDSetLabel.setFont(font);

		enableCheckBox = new BrcdJCheckBox(CHECKBOX_LABEL, true);
		if (isEdit) {
		}
		enableCheckBox.setFont(font);
		if (!isEdit) {
			createButton = new BrcdJButton(CREATE_ACTION_CMD);
			createButton.setActionCommand(CREATE_ACTION_CMD);
		} else {
			okButton = new BrcdJButton(OK_ACTION_CMD);
			okButton.setActionCommand(OK_ACTION_CMD);

		}
		cancelButton = new BrcdJButton(CANCEL_ACTION_CMD);
		cancelButton.setActionCommand(CANCEL_ACTION_CMD);
	}

	/**
	 * 
	 * Method to get enable ddset name
	 * 
	 * @return name of ddset
	 */
	private String getEnabledDDSet() {
		String name = "None";
		DDSetImpl impl = null;
		DDSetContainer set = DiscoveryDomainFactory.getInstance()
				.getAllDDSets(false);
		if (set != null) {
			Iterator it = set.getDDSets().values().iterator();

			while (it.hasNext()) {
				impl = (DDSetImpl) it.next();
				// If several sets report enabled, the last one iterated wins; "None" if none do.
				if (impl.isEnabled()) {

					name = impl.getName();
				}
			}
		}
		return name;
	}

	/**
	 * 
	 * get all the dd
	 * 
	 * @return dds
	 */
	private Object[] getAllDDs() {

		TreeSet set = new TreeSet();
		DDImpl impl = null;

		DDContainer container = DiscoveryDomainFactory.getInstance()
				.getAllDDs(false);

		HashMap hs = container.getDDs();

		if (hs != null) {
			set.addAll(hs.values());
			
		}
		return (set.toArray());

	}

	/**
	 * get all the dd for set
	 * 
	 * @return dds
	 */
	private Object[] getAllDDsForDDSet() {
		TreeSet set = new TreeSet();
		DDImpl impl = null;

		DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSetImpl,
				true);

		HashMap hs = ddSetImpl.getAssociatedDDs();

		if (hs != null) {
			set.addAll(hs.values());
			// This is a live view of the map's values, not a copy; editDDSet removes from it.
			originalMembers = hs.values();
		}
		return (set.toArray());

	}

	/**
	 * Creates the component containing the main application panel.
	 * 
	 * @return a <code>BPanel</code> value
	 * @exception Exception
	 *                if an error occurs
	 */
	protected BPanel createMainPanel() throws Exception {

		BPanel panel = super.createMainPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		BPanel ddSetNamePanel = new BPanel();
		ddSetNamePanel.setLayout(new FlowLayout());
		ddSetNamePanel.add(ddSetNameLabel, 0);
		if (!isEdit) {
			ddSetNamePanel.add(ddSetNameField, 1);
		} else {

			ddSetNamePanel.add(ddSetName, 1);
		}

		BrcdJPanel buttonPanel = new BrcdJPanel();
		EqualsLayout equalsLayout = new EqualsLayout(1, 1,
				5);

		buttonPanel.setLayout(equalsLayout);
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		BPanel tempPanel = new BPanel();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		BrcdJScrollPane dd_Set = new BrcdJScrollPane(ddList);
		tempPanel.add(dd_Set, gbc);
		gbc.weightx = 0.0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);
		tempPanel.add(buttonPanel, gbc);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		BrcdJScrollPane ddAvailable = new BrcdJScrollPane(ddSelectedList);

		tempPanel.add(ddAvailable, gbc);
		panel.add(ddSetNamePanel, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(tempPanel, BPanel.FILLER_CONSTRAINTS);
		panel.add(currentDDSetLabel, BPanel.LABEL_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		if (!isEdit) {
			panel.add(enableCheckBox, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		}

		return panel;
	}

	/**
	 * 
	 * method to set the dailog location
	 * 
	 */
	private void setDialogLocation() {
		Dimension frameSize = this.getSize();
		Dimension screenSize = this.getToolkit().getScreenSize();

		// Centers the dialog; e.g. a 550x500 dialog on 1920x1080 lands at (685, 290).
		this.setLocation((screenSize.width / 2) - (frameSize.width / 2),
				(screenSize.height / 2) - (frameSize.height / 2));
	}

	/**
	 * 
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            ActionEvent generated by button or Item
	 * 
	 */
	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();
		if (ADD_ACTION_CMD.equals(actionCommand)) {
			addSelectedDDs();
		} else if (REMOVE_ACTION_CMD.equals(actionCommand)) {
			removeSelectedDDs();
		} else {
			super.actionPerformed(e);
		}

	}

	/**
	 * method to Clear all selection.
	 * 
	 */
	private void clearSelections() {
		// Only valid in create mode, where the name field exists.
		ddSetNameField.setText("");
		enableCheckBox.setSelected(false);
		selectedSet.clear();
		ddList.clearSelection();
		ddSelectedList.setModel(new DefaultListModel());
	}

	/**
	 * Validates the inputs for a new ddset.
	 * 
	 * @return error message, empty if the inputs are valid
	 */
	private String validateInputs() {

		String ddSetName = ddSetNameField.getText();

		DDSetContainer container = DiscoveryDomainFactory.getInstance()
				.getAllDDSets(false);
		StringBuffer errorBuffer = new StringBuffer("");
		if (ddSetName != null && !"".equals(ddSetName)) {
			// Name checks are case-insensitive, so "Set1" duplicates "set1".
			if (container != null && isDuplicate(container, ddSetName)) {
				errorBuffer
						.append("DDSet name already exists. " + "Please try with"
								+ " a different name.");

			} else if (ddSelectedList.getModel().getSize() == 0) {
				errorBuffer
						.append(("DDSet cannot be created without DD(s). Select DD(s) from "
								+ "\nthe available lst and add it to the selected list. "));
			}

			else if (!isEdit) {
				// The limit is exactly 4 existing sets; this only triggers at a count of 4, not
				// above.
				if (container != null && container.getDDSetCount() == ISCSIConstants.MAX_NO_OF_DDSET) {
					errorBuffer
							.append("Operation failed because maximum number of "
									+ "ddsets that can be created is 4.");

				}
			}

		} else {
			errorBuffer.append("DDSet name cannot be empty.");
		}
		return errorBuffer.toString();

	}

	/**
	 * Method to check name .
	 * 
	 * @param value
	 *            ddset name
	 * @return true or false
	 */
	private boolean isDuplicate(DDSetContainer container, String value) {
		boolean val = false;
		DDSetImpl impl = null;
		Iterator it = null;
		HashMap hs = container.getDDSets();
		if (hs != null)
			it = hs.values().iterator();
		// A null DD set map leaves the iterator null and this throws.
		while (it.hasNext()) {
			impl = (DDSetImpl) it.next();

			if (impl != null && value.equalsIgnoreCase(impl.getName())) {
				val = true;
			}
		}

		return val;
	}

	/**
	 * 
	 * function to create a new ddset
	 * 
	 * @throws DaoException
	 *             a <code>DaoException</code> if an error occurs.
	 */

	private void createDDSet() throws DaoException {

		ddSetImpl = new DDSetImpl(ddSetNameField.getText());
		DDImpl ddImpl = null;
		int size = ddSelectedList.getModel().getSize();
		ddSetImpl.setMemberCount(size);
		Collection dds = new ArrayList();
		for (int i = 0; i < size; i++) {
			ddImpl = (DDImpl) ddSelectedList.getModel().getElementAt(i);
			dds.add(ddImpl);
		}
		ddSetImpl.setAssociatedDDs(dds);

		try {
			// The object state is 1 for the create call and 2 before the enable call.
			ddSetImpl.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
			//call to create ddset in bck end
			DDSetController.getInstance().createDDSet(ddSetImpl);
			DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(ddSetImpl);
			if (isCheckBoxSelected()) {

				// The current effective set is disabled first so only the new set ends up enabled.
				DDSetController.getInstance().disableEffectiveDDset();
				ddSetImpl.setStatus(isCheckBoxSelected());
				ddSetImpl.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
				DDSetController.getInstance().enableDDSet(ddSetImpl);

			}
			
			//set the ddset whose members are retrieved by the updater
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getDDUpdater().setDDSetForMembersRetrieval(ddSetImpl);

		} catch (Exception e) {

			logger.error("Failed to create DDSet...", e, new Object[0]);
			// A transaction already in progress is logged only, with no error dialog.
			if (isTransactionInProgressException(e) == true) {
				return;
			}

			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getMainPanel().handleError(e);
			StringBuffer failedStr = new StringBuffer("Failed");
			failedStr.append("\nReason: ");
			failedStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));

			JOptionPane.showMessageDialog(this, failedStr.toString(), failedStr
					.toString(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 
	 * Check whether chack box is selected or not
	 * 
	 * @return true if selected otherwise false
	 */
	private boolean isCheckBoxSelected() {
		return enableCheckBox.isSelected();
	}

	/**
	 * 
	 * function to edit ddset by ddsetcontroller
	 * 
	 * @param dds
	 *            dameber for ddset
	 * 
	 */
	private void editDDSet(Collection dds, boolean isNeedToEdit) {

		Object[] originalMember = null;
		Object[] selectedMember = null;
		
		try {

			// The edit works on a clone so the shown DD set keeps its old member count until the
			// back end accepts the change.
			DDSet clonedDDSet = (DDSet) ((DDSetImpl) ddSetImpl).clone();

			clonedDDSet.setMemberCount(dds.size());

			if (!isNeedToEdit) {
				//nothing to edit
				return;
			}
			
			originalMember = originalMembers.toArray();
			selectedMember = dds.toArray();
			
			//logic to differentiate the add and remove
			//for adding the new member through controller
			//remove the old as well as selected
			for (int i = 0; i < originalMember.length; i++) {
				DD tempOriginal = (DD) originalMember[i];
				for (int j = 0; j < selectedMember.length; j++) {
					DD tempSelected = (DD) selectedMember[j];
					if (tempOriginal != null && tempSelected != null) {
						if (tempOriginal.getName().equals(tempSelected.getName())) {
							originalMembers.remove(tempOriginal);
							dds.remove(tempSelected);
						}
					}
				}
			}
			 //set the ddset whose members are retrieved by the updater
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getDDUpdater().setDDSetForMembersRetrieval(ddSetImpl);
			
			DDSetController.getInstance().editDDSet(
							clonedDDSet, originalMembers, dds);

		} catch (Exception e) {

			logger.error("Failed to edit DDSet...", e, new Object[0]);
			if (isTransactionInProgressException(e) == true) {
				return;
			}

			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getMainPanel().handleError(e);
			StringBuffer failedStr = new StringBuffer("Failed");
			failedStr.append("\nReason: ");
			failedStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));

			JOptionPane.showMessageDialog(this, failedStr.toString(), failedStr
					.toString(), JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * function to check is there any Transaction in progress.
	 * 
	 * @param e
	 *            Exception
	 * @return true if Transaction in progress
	 */
	public boolean isTransactionInProgressException(Exception e) {
		// Checks only the immediate cause, not deeper nested causes.
		if (e.getCause() == null)
			return e instanceof TransactionInProgressException;
		else {
			return e.getCause() instanceof TransactionInProgressException;
		}
	}

	/**
	 * function to add the selected dds.
	 * 
	 */
	private void addSelectedDDs() {
		Object[] ddArray = ddList.getSelectedValues();
		for (int i = 0; i < ddArray.length; i++) {
			selectedSet.add(ddArray[i]);
		}
		// Merging the existing list into the TreeSet keeps entries unique and sorted.
		if (ddSelectedList.getModel().getSize() != 0) {
			for (int i = 0; i < ddSelectedList.getModel().getSize(); i++) {

				selectedSet.add(ddSelectedList.getModel().getElementAt(i));

			}
		}
		ddSelectedList.setListData(selectedSet.toArray());
		ddList.transferFocus();

		if (selectedSet.isEmpty()) {
			addButton.setEnabled(false);
		}

	}

	/**
	 * function to remove the selected dds.
	 */
	private void removeSelectedDDs() {

		if (isEdit && this.ddSetImpl != null) {
			// In edit mode the set starts empty, so it is filled with the current members before
			// removal.
			if (selectedSet.isEmpty()) {
				Object[] members = getAllDDsForDDSet();
				for (int i = 0; i < members.length; i++) {
					selectedSet.add(members[i]);
				}
			}
		}
		Object[] ddArray = ddSelectedList.getSelectedValues();
		for (int i = 0; i < ddArray.length; i++) {
			selectedSet.remove(ddArray[i]);
		}

		ddSelectedList.setListData(selectedSet.toArray());

		ddSelectedList.transferFocus();

		if (selectedSet.isEmpty()) {
			removeButton.setEnabled(false);
		}

	}

	/**
	 * 
	 * Implemented method., making the buttons to enable
	 * 
	 * @param e
	 *            the list selection event generated
	 */
	public void valueChanged(ListSelectionEvent e) {
		BrcdJList source = (BrcdJList) e.getSource();

		// Buttons are only enabled here; they are disabled again when the set empties.
		if (source == ddList && !source.isSelectionEmpty()) {

			addButton.setEnabled(true);

		} else if (source == ddSelectedList && !source.isSelectionEmpty()) {

			removeButton.setEnabled(true);

		}
	}

	
}
