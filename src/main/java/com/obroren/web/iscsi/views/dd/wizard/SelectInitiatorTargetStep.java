/*
 * Implements a wizard step that names a discovery domain (DD) and chooses its members. A tree of
 * iSCSI initiators and virtual targets sits on the left, the list of chosen members on the right,
 * and Add/Remove buttons sit between them. The constructor loads both collections into the tree
 * first and then builds the panels; when an existing DD is passed in, its name is locked and its
 * current members fill the list. Button clicks reach actionPerformed by label text, and tree
 * selection changes reach valueChanged, which keeps Add enabled only while some selected item is
 * not yet in the list. Filter rebuilds the tree from the cached collections, Show All restores the
 * first model, and preNextStep validates the input and copies the name and members into the wizard
 * model.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.Iqn;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The step registers itself on its own buttons and on the tree, so both click events and tree
 * selection events arrive in this one object.
 */
public class SelectInitiatorTargetStep extends AbstractWizardStep implements
		ActionListener, TreeSelectionListener {
	private static Logger logger = WTLoggerFactory
			.getLogger(SelectInitiatorTargetStep.class);
	JScrollPane js;

	/**
	 * Left-hand tree built once by buildSelectionTree; Filter and Show All swap its model but keep
	 * the same component.
	 */
	SortableTree tree;

	SortableTree treeClone;

	JButton addBtn = null;

	JButton removeBtn = null;

	JButton removeAllBtn = null;

	JLabel selectionLabel;

	JLabel selectedLabel;

	private JPanel rightListPanel = new JPanel();

	private WizardDlg parent_ = null;

	private JList rightList;

	JScrollPane rightJsp;

	/**
	 * Backing model of the right-hand list; each entry is an Iqn made from an item's toString, and
	 * duplicate checks compare those strings.
	 */
	DefaultListModel listModel;

	BTextField ddNameTFld;

	JTextField iqnNameTFld;

	DDWizardModel wizardModel;

	/**
	 * Null when creating a new DD; otherwise the DD being edited, which turns off the
	 * duplicate-name check and locks the name field.
	 */
	Object selectedObject;
	/**
	 * Full initiator and virtual target collections, fetched once so Filter can rebuild the tree
	 * without querying again.
	 */
	Collection allInitiators,allVTs;
	
	/**
	 * The unfiltered model produced by the first tree build; Show All puts it back.
	 */
	BSortedTreeModel treeModel;
	public SelectInitiatorTargetStep(WizardDlg parent, String stepTitle,
			Object selectedObject, BProgressWindow window) throws Exception {
		// The tree must exist before initializeGUI places it in a scroll pane, and wizardModel
		// must be fetched first because edit mode writes the DD name into it.
		super(parent, stepTitle);
		this.parent_ = parent;
		this.selectedObject = selectedObject;
		setLayout(new FlowLayout(FlowLayout.CENTER));
		window.setActivity("Building Initiator/Target Tree");
		window.increaseProgress();
		buildSelectionTree(window); // builds the Initiator/Target Tree
		window.setActivity("Building Initiator/Target Tree Completed");
		window.increaseProgress();
		// The cast means this step only works inside a CreateDDWizardDlg.
		wizardModel = ((CreateDDWizardDlg) parent).getWizardModel();
		initializeGUI();
	}

	private void initializeGUI() {
		this.setLayout(new BorderLayout());
		BPanel ddName = new BPanel();
		ddName.add(new JLabel("<html><b>DD Name :</b></html>"),
				BPanel.LABEL_CONSTRAINTS);
		ddNameTFld = new BTextField(20);
		ddName.add(ddNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
		// Every inserted string is lowercased before it reaches the document, so typed or pasted
		// uppercase letters are stored in lowercase.
		BBasicDocument doc = new BBasicDocument(ddNameTFld) {
	           public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
	                super.insertString(offs, (str==null)? str:str.toLowerCase(), a);
	            }
	  
			// Rejects null, empty, or values longer than DD_NAME_LENGTH, and otherwise requires
			// the whole value to match the lowercase character class.
			public boolean isValid(String val) {
				if(val ==null|| val.length()==0|| val.length() > ISCSIConstants.DD_NAME_LENGTH)
					return false;
				if (Pattern.matches("[a-z0-9-.:]*", val))
					return true;
				return false;
			}
		};
		ddNameTFld.setDocument(doc);
		ddNameTFld.setHelpText("Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,");

		JPanel listsPanel = new JPanel(); // this panel includes left and right
		listsPanel.setLayout(new BorderLayout());
		selectionLabel = new JLabel();
		selectedLabel = new JLabel();
		selectionLabel.setText("Selection List");
		selectedLabel.setText("Selected List");
		js = new JScrollPane();
		JPanel leftListPanel = new JPanel();
		leftListPanel.setBackground(Color.WHITE);
		leftListPanel.setLayout(new BorderLayout());
		leftListPanel.add(selectionLabel, "North");
		leftListPanel.setPreferredSize(new Dimension(145, 270));
		js.getViewport().setView(tree);
		// Discontiguous selection lets the user pick several initiators, targets or group nodes at
		// once for one Add.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		leftListPanel.add(js, "Center");

		listModel = new DefaultListModel();

		rightList = new JList(listModel) {

			public String getToolTipText(MouseEvent e) {
				// locationToIndex returns -1 when there is no cell near the pointer, which yields
				// no tooltip.
				int index = locationToIndex(e.getPoint());
				if (index != -1) {
					Object o = getModel().getElementAt(index);
					return o.toString();
				} else
					return null;
			}
		};
		rightList.addListSelectionListener(new SelectedListSelectionListener());
		rightList.setCellRenderer(new SelectedListCellRenderer());
		rightJsp = new JScrollPane();

		rightListPanel.setLayout(new BorderLayout());
		rightListPanel.add(selectedLabel, "North");
		rightListPanel.setPreferredSize(new Dimension(145, 270));
		rightJsp.getViewport().setView(rightList);
		rightListPanel.add(rightJsp, "Center");
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new GridBagLayout());

		addBtn = new JButton("Add >");
		addBtn.setMnemonic('A');
		addBtn.setPreferredSize(new Dimension(100, 35));
		addBtn.setToolTipText("Add selected initiator/target from Selection List.");
		addBtn.addActionListener(this);

		removeBtn = new JButton("< Remove");
		removeBtn.setMnemonic('R');
		removeBtn.setPreferredSize(new Dimension(100, 35));
		removeBtn.setToolTipText("Remove selected from the Selected List.");
		removeBtn.addActionListener(this);

		removeAllBtn = new JButton("<< Remove All");
		removeAllBtn.setMnemonic('E');
		removeAllBtn.setPreferredSize(new Dimension(160, 35));
		removeAllBtn.setToolTipText("Remove All from the Selected List.");
		removeAllBtn.addActionListener(this);

		// All three buttons start disabled; the tree and list selection listeners and the
		// add/remove actions enable them later.
		removeBtn.setEnabled(false);
		addBtn.setEnabled(false);
		removeAllBtn.setEnabled(false);

		GridBagConstraints gbc = new GridBagConstraints();

		// The three buttons are stacked in rows 1 to 3 of a single column.
		gbc.gridy = 1;
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		btnPanel.add(addBtn, gbc);

		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.weightx = 3;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		btnPanel.add(removeBtn, gbc);

		gbc.gridy = 3;
		gbc.gridx = 1;
		gbc.weightx = 3;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		btnPanel.add(removeAllBtn, gbc);

		listsPanel.add(leftListPanel, BorderLayout.WEST);
		listsPanel.add(btnPanel, BorderLayout.CENTER);
		listsPanel.add(rightListPanel, BorderLayout.EAST);

		JPanel bottomPanel = new JPanel(new BorderLayout());

		JPanel iqnNamePanel = new JPanel(new GridBagLayout());
		JLabel iqnNameLabel = new JLabel("Iqn Name : ");

		JButton addOffLineBtn = new JButton("Add Offline Device >>");
		addOffLineBtn.setMnemonic('O');
		addOffLineBtn.setToolTipText("Enter Iqn name in the Textfield to Add Offline Device to Selected List");
		addOffLineBtn.addActionListener(this);

		// The IQN field comes from IscsiMainPanel rather than being created here.
		iqnNameTFld = IscsiMainPanel.getIQNTextField();

		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = GridBagConstraints.NORTHWEST;

		gbc1.insets = new Insets(5, 0, 0, 0);
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.weightx = 0.1;
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.WEST;
		iqnNamePanel.add(iqnNameLabel, gbc1);

		gbc1.gridx = gbc1.gridx + 1;
		gbc1.weightx = 0.9;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.fill = GridBagConstraints.BOTH;
		iqnNamePanel.add(iqnNameTFld, gbc1);

		JPanel iqnBottomFilter = new JPanel();
		JButton filterBtn = new JButton("Filter");
		filterBtn.setMnemonic('F');
		filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
		filterBtn.addActionListener(this);
		
		JButton showAllBtn = new JButton("Show All");
		showAllBtn.setMnemonic('S');
		showAllBtn.setToolTipText("Show All in the Selection List");
		showAllBtn.addActionListener(this);
		
		iqnBottomFilter.add(showAllBtn);
		iqnBottomFilter.add(filterBtn);
		iqnBottomFilter.add(addOffLineBtn);
		bottomPanel.add(iqnNamePanel, BorderLayout.NORTH);
		bottomPanel.add(iqnBottomFilter, BorderLayout.WEST);

		add(ddName, BorderLayout.NORTH);
		add(listsPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);

		// Edit mode: the name is fixed, and the DD's current members are loaded into the list.
		if (this.selectedObject != null) {
			DD dd = (DD) selectedObject;
			ddNameTFld.setText(dd.getName());
			wizardModel.setDDName(dd.getName());
			ddNameTFld.setEditable(false);
			// The returned value is not used; the call is made before dd.getMembers() is read.
			DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd,
					true);
			for (int i = 0; i < dd.getMembers().size(); i++) {
				listModel.addElement(new Iqn(dd.getMembers().get(i).toString()));
			}
			// The starting member list is saved as the original members, beside the selected
			// members that preNextStep records later.
			wizardModel.setOriginalDDMembers(convertToCollection(listModel
					.toArray()));
			if (dd.getMembers().size() > 0) {
				removeAllBtn.setEnabled(true);
			}
		}
        ddNameTFld.grabFocus();
        
	}

	/**
	 * Converts Object Array to a collection of objects
	 * 
	 * @param objs
	 * @return Collection (java.util.Collection)
	 */
	private Collection convertToCollection(Object[] objs) {
		ArrayList col = new ArrayList();
		for (int i = 0; i < objs.length; i++)
			col.add(objs[i]);
		return col;
	}

	/**
	 * Enables Remove exactly when at least one row of the right-hand list is selected.
	 */
	class SelectedListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			int [] selIndices = ((JList) e.getSource()).getSelectedIndices();
			if (selIndices.length==0)
				removeBtn.setEnabled(false);
			else
				removeBtn.setEnabled(true);
		}

	}

	/**
	 * Draws each entry by its toString and copies the list's selection colours and font.
	 */
	class SelectedListCellRenderer extends JLabel implements ListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			setText(value.toString());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// A JLabel is not opaque by default, so without this call the selection background
			// would not be painted.
			setOpaque(true);
			return this;
		}
	}

	public void preNextStep() throws ValidationError {
		// The duplicate-name check runs only when creating, because an edited DD would otherwise
		// match its own name.
		if(selectedObject == null && checkDuplicate(ddNameTFld.getText().trim()))
			throw new ValidationError("DD Name already exists. Please try with a different name.",this,this); 
		validateInput();
		parent_.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Stores the field text as typed, untrimmed, together with a snapshot of the list
		// contents.
		wizardModel.setDDName(ddNameTFld.getText());
		wizardModel.setSelectedDDMembers(Arrays.asList(listModel.toArray()));

	}

	/**
	 * Checks whether a DD with the given name (ignoring case) already exists.
	 */
	private boolean checkDuplicate(String name) {
		// Scans all known DDs; a null map or a null entry counts as no match, so the method
		// returns false.
		HashMap ddMap = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs();
		
		Iterator itr = null;
		boolean  found = false;;
		if(ddMap != null)
			itr= ddMap.values().iterator();
		while(itr != null && itr.hasNext()){
			DDImpl dd  =(DDImpl)itr.next();
			if(dd!=null && name.equalsIgnoreCase(dd.getName()))
				found = true;
		}
		return found;
	}

	public void validateInput() throws ValidationError {
		// Checks run in order: empty, then too long, then characters, then at least one member;
		// the first failure throws.
		String dd = ddNameTFld.getText().trim();
		if (dd.equals("")) {
			ddNameTFld.grabFocus();
			throw new ValidationError("Please enter DD Name.", this, this);
		}
		if (dd.length() > ISCSIConstants.DD_NAME_LENGTH) {
			ddNameTFld.grabFocus();
			throw new ValidationError("DD Name length should be <= 64 characters.",
					this, this);
		}
		// This pattern's class allows letters of either case, digits and the characters '+', ':',
		// '.' and '-', and it is applied to the untrimmed field text.
		Pattern pat = Pattern.compile("([a-zA-Z0-9+:+.+-])*");
		Matcher matcher = pat.matcher(ddNameTFld.getText());
		boolean ok = matcher.matches();
		if (!ok) {
			throw new ValidationError("Please enter valid DD Name.", this, this);
		}
		ddNameTFld.grabFocus();

		// Validating right List Check
		ddNameTFld.grabFocus();
		// A DD must have at least one member before the wizard can advance.
		if (rightList.getModel().getSize() == 0) {
			throw new ValidationError("Please add initiator/target.", this, this);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// No button sets an action command, so each command is the button's label; addBtn's label
		// alternates between "Add >" and "Add All >>", hence the two checks.
		String action = e.getActionCommand();
		if (action.equals("Add >") || action.equals("Add All >>"))
			addSelected();
		else if (action.equals("< Remove")) {
			removeSelected();
			int listSize = rightList.getModel().getSize();
			if (listSize == 0) {
				removeAllBtn.setEnabled(false);

			}
		} else if (action.equals("<< Remove All")) {
			removeAllFromList();
			removeAllBtn.setEnabled(false);
		}
		else if(action.equals("Add Offline Device >>")){
			// check for Valid IQN
			if(validateIQN())
			{
				// An offline device is added by name alone, after the pattern check, the member
				// limit check and a duplicate check against the list.
				String iqnName = getFormatedIQN(iqnNameTFld.getText().trim());
				if(listModel.getSize() >= ISCSIConstants.MAX_NO_OF_MEMBERS_PER_DD){
				JOptionPane.showMessageDialog(parent_, "Cannot add, max limit reached = 64" ,"Error",JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!isNodeSelected(iqnName)) {
					listModel.addElement(new Iqn(iqnName));
					iqnNameTFld.setText("");
				} else {
					JOptionPane.showMessageDialog(parent_, "Cannot add, already exists in the Selected List.","Error",JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if(action.equals("Filter")){
			String filter = iqnNameTFld.getText().trim();
			// When the trimmed text equals this literal exactly, the format error is shown and no
			// filtering happens.
			if(filter.equals("iqn.    -  ."))
			{
				JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(),"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn","Error",JOptionPane.ERROR_MESSAGE);
				iqnNameTFld.grabFocus();
		        return;
			}
			// Trims a partly filled name; for example "iqn.2006-  ." becomes "iqn.2006", and
			// "iqn.2006-01 ." is cut at its last '.' to "iqn.2006-01 " and then trimmed to
			// "iqn.2006-01".
			if(filter.indexOf("-  .")!=-1)
				filter = filter.substring(0,filter.indexOf("-"));
			else if (filter.indexOf(" .")!=-1)
				filter = filter.substring(0, filter.lastIndexOf("."));
			updateTreeModel(action,filter.trim());
		}
		else if(action.equals("Show All"))
				updateTreeModel(action,getFormatedIQN(iqnNameTFld.getText()).trim());
	}

	private boolean validateIQN() {
		// Uses the same character pattern as validateInput; an empty field matches it.
		Pattern pat = Pattern.compile("([a-zA-Z0-9+:+.+-])*");
		String name =iqnNameTFld.getText().trim();
		Matcher matcher = pat.matcher(name);
		boolean ok = matcher.matches();
		if (!ok) {
			JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(),"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn","Error",JOptionPane.ERROR_MESSAGE);
			iqnNameTFld.grabFocus();
	        return false;
		}
		else
			return true;
	}

	/**
	 * Returns the iqn name unchanged.
	 */
	private String getFormatedIQN(String trim) {
		return trim;
	}

	private void addSelected() {
		// addCount counts the items added during this one Add click, for the statistics table in
		// the limit message.
		addCount = 0;
		if(listModel.getSize() >= ISCSIConstants.MAX_NO_OF_MEMBERS_PER_DD){
			JOptionPane.showMessageDialog(parent_, "Cannot add, max limit reached = 64" ,"Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		TreePath[] treePaths = tree.getSelectionPaths();
		if (treePaths == null) {
			return;
		}
		try {
			for (int cnt = 0; cnt < treePaths.length; cnt++) {
				DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode) treePaths[cnt]
						.getLastPathComponent();
				Object obj = mutableNode.getUserObject();
				// Leaf nodes are checked one by one; any other node is treated as a group, and all
				// of its children are offered.
				if(obj instanceof ISCSIInitiator || obj instanceof VirtualTarget){
					// In this branch a false result ends the whole loop over selected paths.
					if(!checkBeforeAddition(obj,treePaths.length))
						break;
					
				}
				else
					for (int idx = 0; idx < mutableNode.getChildCount(); idx++) {
						Object targetObj =((DefaultMutableTreeNode) mutableNode
								.getChildAt(idx)).getUserObject(); 
						// Here break only leaves the child loop, and the outer loop continues with
						// the next selected path.
						if(!checkBeforeAddition(targetObj, mutableNode.getChildCount()))
							break;
					}
			}
		} catch (Exception ex) {
			logger.error("Failed to add selected:",ex);
		}
	}

	int addCount = 0;
	/**
	 * Returns false only when the list is already at MAX_NO_OF_MEMBERS_PER_DD;
	 * non-initiator/target objects and items already in the list are skipped, and the method
	 * returns true for them.
	 */
	private boolean checkBeforeAddition(Object obj,int selectedCount) {
		if((obj instanceof ISCSIInitiator || obj instanceof VirtualTarget)&& !isNodeSelected(obj)) {
			if (listModel.getSize() >= ISCSIConstants.MAX_NO_OF_MEMBERS_PER_DD) {
				StringBuffer buffer = new StringBuffer("<html>Cannot add, max limit reached = 64");
				// selectedCount is the number of selected paths, or the group's child count; for
				// example, choosing a group of 5 children when 2 fit reports Selected 5 and Added
				// 2.
				buffer.append("<br><br>Statistics:<br><table border=1><tr><th>Selected</th><th>Added</th></tr><tr><td>")
						.append(selectedCount)
						.append("</td><td>")
						.append(addCount)
						.append("</td></tr></table>");
				JOptionPane.showMessageDialog(parent_, buffer.toString(),
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			addCount ++;
			listModel.addElement(new Iqn(obj.toString()));
			// Add is disabled after each addition; the next tree selection event re-enables it if
			// anything selected is still missing from the list.
			addBtn.setEnabled(false);
			removeAllBtn.setEnabled(true);
		}
		return true;
	}

	private void removeSelected() {
		Object[] selectedListObjs = rightList.getSelectedValues();
		for (int cnt = 0; cnt < selectedListObjs.length; cnt++) {
			listModel.removeElement(selectedListObjs[cnt]);
		}
		// this part of the code is to maintain the  
		// tree selection to selected items of right list 		
		TreePath[] selectionPath = tree.getSelectionPaths();
		// Clearing and then restoring the same paths fires tree selection events, so valueChanged
		// recomputes the Add button against the shortened list.
		tree.removeSelectionPaths(selectionPath);
		tree.setSelectionPaths(selectionPath);
	}

	private void removeAllFromList() {
		// Uses the same clear-and-restore trick as removeSelected to refresh the Add button.
		listModel.removeAllElements();
		// this part of the code is to maintain the  
		// tree selection to selected items of right list 		
		TreePath[] selectionPath = tree.getSelectionPaths();
		tree.removeSelectionPaths(selectionPath);
		tree.setSelectionPaths(selectionPath);
	}

	public void valueChanged(TreeSelectionEvent e) {
		Object obj = null;         
		// Recomputes Add over every selected path; a null selection means nothing is selected, so
		// Add is disabled.
		TreePath paths[] = tree.getSelectionPaths();
		if (paths== null) {
			addBtn.setEnabled(false);
			return;
		}
		try{
			int count = 0;
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
														.getLastPathComponent();
				if (selectedNode == null) {
					addBtn.setEnabled(false);
					return;
				}			
				obj = selectedNode.getUserObject();
				// For leaf nodes, count records that an earlier leaf was missing from the list, so
				// a later leaf that is already present does not disable Add again.
				if (obj instanceof ISCSIInitiator || obj instanceof VirtualTarget) {
					addBtn.setText("Add >");
					if (!isNodeSelected(obj)) {
						addBtn.setEnabled(true);
						count = 1;
					} else {
						if(count==0)
							addBtn.setEnabled(false);
					}
				} 
				else {
					addBtn.setText("Add All >>");
					// A selected group with no children disables Add and stops the scan at once.
					if (selectedNode.getChildCount() ==0){
						addBtn.setEnabled(false);
						return;
					}
					// A group enables Add if any child is missing from the list; when every child
					// is present, Add is disabled even if an earlier path enabled it.
					for (int idx = 0; idx < selectedNode.getChildCount(); idx++) {
						Object targetObj = ((DefaultMutableTreeNode) selectedNode
								.getChildAt(idx)).getUserObject(); 
						if (!isNodeSelected(targetObj)) {
							addBtn.setEnabled(true);
							break;
						} else {
							addBtn.setEnabled(false);
						}
					}
				}
			}
		}catch(Exception ex){
			logger.error("Error:",ex);
		}
	}

	/**
	 * Membership is decided by comparing toString values, which matches the Iqn entries built from
	 * the same strings.
	 */
	private boolean isNodeSelected(Object obj) {
		boolean selected = false;
		for (int cnt = 0; cnt < rightList.getModel().getSize(); cnt++) {
			if (rightList.getModel().getElementAt(cnt).toString().equals(
					obj.toString())) {
				selected = true;
				break;
			}
		}
		return selected;
	}
	
   private void updateTreeModel(String action, String text) {	   
	   if(action.equals("Filter")){
		   // Builds the same two-group structure as buildSelectionTree, but fills it with the
		   // filtered collections; new root objects are created here, and their equals treats any
		   // instance of the same class as equal.
		   Object[][] structures = new Object[2][2];
		   ISCSIInitiatorTreeRootNode rootObject =new ISCSIInitiatorTreeRootNode();
		   Vector filterString = new Vector();
		   filterString.add(text);
		   Collection col =filterData(allInitiators,filterString);
		   structures[0][0] = rootObject;
		   structures[0][1] = new Vector(col);
		   VirtualTargetTreeRootNode vtRoot =new VirtualTargetTreeRootNode();
		   col = filterData(allVTs,filterString);
		   structures[1][0] = vtRoot;
		   structures[1][1] = new Vector(col);
		   BSortedTreeModel modell = TreeGenerator.createTreeModel(structures, "rootObject");
		   tree.setModel(modell);
	   }
	   else
		   tree.setModel(treeModel);
	   // Row 0 is expanded again because the model was replaced.
	   tree.expandRow(0);
	  }
   
   /**
    * Applies each filter string in turn as a literal substring match on toString, so several
    * strings narrow the result together; for example, "host1" keeps "iqn.a.host1" and drops
    * "iqn.b.host2". With an empty vector the input collection itself is returned.
    */
   public Collection filterData(Collection col, Vector str){
	   Collection matchingList = new Vector(); //each matching iscsi initiator will be added to this list
	   for (int j = 0; j < str.size(); j++) {
		// The filter text is quoted in the regular expression, so a '.' or '[' in it matches
		// itself.
		String temp = ".*" + Pattern.quote(str.get(j).toString().trim()) + ".*"; // substring compare verifying
		Iterator itr = col.iterator();
		while (itr.hasNext()) {
			String name;
			Object iqnObj = itr.next();
			if (Pattern.matches(temp, iqnObj.toString())) {
				matchingList.add(iqnObj);
			}
		}
		// copying new matched list for next iteration
		col = new Vector(matchingList);
		matchingList.clear(); // clearing previous set of (matched) data
	}
	   return col;
   }
   
	/**
	 * Builds the selection tree of all iSCSI initiators and virtual targets.
	 * 
	 * @throws Exception
	 */
	private void buildSelectionTree(BProgressWindow window) throws Exception {
		try {
			// Each row pairs a group root object with a Vector of its children, in the form
			// TreeGenerator takes.
			Object[][] structures = new Object[2][2];
			Vector filterList = new Vector();
			
			// Initiators --> GET ALL ISCSI INITIATORS
			window.setActivity("Processing iSCSI Initiator");
			window.increaseProgress();
			// These collections are kept in allInitiators and allVTs so that Filter can rebuild the tree
			// without fetching the data again.
			allInitiators = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false).getISCSIInitiators();
			ISCSIInitiatorTreeRootNode rootObject =new ISCSIInitiatorTreeRootNode();
			structures[0][0] = rootObject;
			structures[0][1] = new Vector(allInitiators);

			// has all available virtual targets
			filterList = new Vector();
			window.setActivity("Processing Virtual Target");
			window.increaseProgress();
			allVTs = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
			VirtualTargetTreeRootNode vtRoot =new VirtualTargetTreeRootNode();
			structures[1][0] = vtRoot;
			structures[1][1] = new Vector(allVTs);
			
			// The hidden root leaves the two group nodes at the top level, and expandRow(0) opens
			// the first group.
			tree = TreeGenerator.generateTree(structures, rootObject, rootObject);
			tree.setRootVisible(false);
			tree.expandRow(0);
			tree.addTreeSelectionListener(this);
			// The first model is kept so Show All can restore it after filtering.
			treeModel = (BSortedTreeModel)tree.getModel();
		} catch (Exception e) {
			logger.error("Failed to build selection tree",e);
		}
	}

	/**
	 * Group label for initiators in the tree; its toString is the text shown.
	 */
	class ISCSIInitiatorTreeRootNode {
		public ISCSIInitiatorTreeRootNode() {
		}

		public String toString() {
			return "iSCSI Initiators";
		}

		public Object getObject() {
			return this;
		}
		public boolean equals(Object obj){
			if(this== obj ) return true;
			// Any two instances of this class compare equal, so a root rebuilt by Filter matches
			// the one made at the first build.
			if(this.getClass()== obj.getClass()) return true;
			return false;
		}
	}
	/**
	 * Group label for virtual targets, with the same class-based equality as the initiator group.
	 */
	class VirtualTargetTreeRootNode {
		public VirtualTargetTreeRootNode() {
		}
		public String toString() {
			return "Virtual Targets";
		}

		public Object getObject() {
			return this;
		}
		public boolean equals(Object obj){
			if(this== obj ) return true;
			if(this.getClass()== obj.getClass()) return true;
			return false;
		}
	}
}
