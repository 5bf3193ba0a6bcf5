/*
 * Finds and selects rows in an FC device tree by one of three criteria: port WWN, a domain and
 * index pair, or vendor name. The radio buttons choose the criterion and decide which text fields
 * are editable. Document listeners keep OK enabled only while the active criterion has input. On
 * OK the criterion becomes one search string, with vendor names first mapped to port WWNs through
 * a map built at construction from all FC targets. The inner search action then walks every tree
 * row, including the children of collapsed rows, and collects all matching paths. Matches replace
 * the tree selection and close the dialog; no match shows an error and moves focus back to the
 * input.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FCTargetImpl;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Position;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The dialog is its own listener: item events from the three radio buttons and document events
 * from the four text fields all end in setButtonState.
 */
public class SearchDialog extends BOkCancelDialog implements
		ActionListener, ItemListener, DocumentListener {


	private BPanel jContentPane = null;

	private BWWNTextField nodeWWNTxtFld = null;

	private BTextField domainTxtFld = null;

	private BTextField areadIdTxtFld = null;

	private BTextField vendorTxtFld = null;

	private JLabel commaLabel = null;

	private JRadioButton nodeWwnRadioBtn = null;

	private JRadioButton domainAreaIdRadioBtn = null;

	private JRadioButton vendorRadioBtn = null;

	private ButtonGroup btnGroup = null;

	/**
	 * The tree that is searched and whose selection is replaced by the matches; the same tree is
	 * given to findAction.
	 */
	BTree fcTree = null;

	/**
	 * Filled once in the constructor with every FC target; loadVendorDetails casts each element to
	 * FCTargetImpl.
	 */
	Vector fcDeviceVector = null;

	/**
	 * Maps an upper-cased vendor name to a Vector of port WWN strings; loadVendorDetails fills it
	 * and okButtonHandler reads it.
	 */
	HashMap vendorMap = null;

	// Action which can fetch duplicate tree nodes matching search string
	TreeSearchActionAllNodes findAction = null;

	/**
	 * Creates a modal search dialog for the given FC device tree.
	 */
	public SearchDialog(JDialog parent, BTree fcTree) {
		// The steps depend on order: findAction needs the tree, and vendorMap must exist before
		// loadVendorDetails fills it. OK is disabled after initialize so the dialog opens with OK
		// off until setButtonState sees input. Any exception, including one while reading FC
		// targets, goes to the applet's main panel and is not thrown, so fields set before the
		// failure keep their values.
		super(parent, true, "Search Dialog", false);
		try {
			this.fcTree = fcTree;
			findAction = new TreeSearchActionAllNodes(this.fcTree);

			initialize();
			// Default Attributes for this Dialog
			setSize(400, 200);
			okButton.setEnabled(false);

			// Get all FC Devices, for Vendor match
			fcDeviceVector = new Vector();
			fcDeviceVector.addAll(FCTargetFactory.getInstance()
					.getAllFcTargets(false).getFcTargets());
			vendorMap = new HashMap();
			loadVendorDetails();
		} catch (Exception e) {
			// The cast assumes the top-level parent is an IscsiAdminApplet; any other parent
			// raises ClassCastException inside this catch block.
			IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices
					.getInstance().getTopLevelParent();
			applet.getMainPanel().handleError(e);
		}
	}

	/**
	 * Builds a map from the upper-cased vendor name to its port WWNs. A vendor search is turned
	 * into a WWN search, because tree rows show WWNs and not vendor names.
	 */
	private void loadVendorDetails() {
		// The guard builds the map once. With no FC targets the map stays empty, and a vendor
		// search then looks for the typed text itself.
		if (vendorMap.size() == 0 && fcDeviceVector != null
				&& fcDeviceVector.size() > 0) {
			int count = fcDeviceVector.size();
			for (int i = 0; i < count; i++) {
				FCTargetImpl fcTarget = (FCTargetImpl) fcDeviceVector.get(i);
				String deviceWWN = fcTarget.getPortWWN();
				String vendorName = VendorDecoding
						.getVendorFromWWNString(deviceWWN);
				if (vendorName != null) {
					// Each vendor keeps the WWNs of all its devices, in device order. Devices
					// whose WWN decodes to no vendor are skipped.
					String vendorKey = vendorName.toUpperCase();
					Vector vendorWWNs = (Vector) vendorMap.get(vendorKey);
					if (vendorWWNs == null) {
						vendorWWNs = new Vector();
						vendorMap.put(vendorKey, vendorWWNs);
					}
					vendorWWNs.add(deviceWWN);
				}
			}
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return the main panel of this dialog
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		// Built once and cached in jContentPane. The grid has three rows. Row 0 holds the Port WWN
		// button and its field spanning columns 2 to 4. Row 1 holds the Domain, Index button, with
		// the domain field, comma label and index field in columns 2, 3 and 4. Row 2 holds the
		// Vendor button and its field spanning columns 2 to 4.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(6, 2, 8, 0);
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.gridx = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridx = 4;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 20);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 5);
			GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
			gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints0.gridwidth = 3;
			gridBagConstraints0.gridx = 2;
			gridBagConstraints0.gridy = 0;
			gridBagConstraints0.weightx = 1.0;
			gridBagConstraints0.insets = new Insets(5, 10, 5, 20);
			commaLabel = new JLabel(",");
			commaLabel.setHorizontalAlignment(SwingConstants.CENTER);
			// Each text field starts read-only and has this dialog as document listener. It
			// accepts input only after its radio button is selected, and each edit runs
			// setButtonState again.
			if (null == nodeWWNTxtFld) {
				nodeWWNTxtFld = new BWWNTextField();
				nodeWWNTxtFld.setPreferredSize(new Dimension(75, 25));
				nodeWWNTxtFld.setEditable(false);
				nodeWWNTxtFld.setHelpText("Enter hexadecimal digits \n"
						+ "seperated by colons.");
				nodeWWNTxtFld.getDocument().addDocumentListener(this);
			}
			if (null == domainTxtFld) {
				domainTxtFld = VtWizardStepFactory.getThreeDigitTextField();
				domainTxtFld.setPreferredSize(new Dimension(75, 25));
				domainTxtFld.setEditable(false);
				domainTxtFld.getDocument().addDocumentListener(this);
			}
			if (null == areadIdTxtFld) {
				areadIdTxtFld = VtWizardStepFactory.getThreeDigitTextField();
				areadIdTxtFld.setPreferredSize(new Dimension(75, 25));
				areadIdTxtFld.setEditable(false);
				areadIdTxtFld.getDocument().addDocumentListener(this);
			}
			if (null == nodeWwnRadioBtn) {
				nodeWwnRadioBtn = new JRadioButton("Port WWN");
				nodeWwnRadioBtn.addItemListener(this);
			}
			if (null == domainAreaIdRadioBtn) {
				domainAreaIdRadioBtn = new JRadioButton("Domain, Index");
				domainAreaIdRadioBtn.addItemListener(this);
			}
			if (null == vendorRadioBtn) {
				vendorRadioBtn = new JRadioButton("Vendor");
				vendorRadioBtn.addItemListener(this);
			}
			if (null == vendorTxtFld) {
				vendorTxtFld = new BTextField();
				vendorTxtFld.setPreferredSize(new Dimension(75, 25));
				vendorTxtFld.setEditable(false);
				vendorTxtFld.getDocument().addDocumentListener(this);
			}
			// The group makes the three buttons mutually exclusive. None is selected at first, so
			// OK stays disabled until one is chosen.
			if (null == btnGroup) {
				btnGroup = new ButtonGroup();
				btnGroup.add(nodeWwnRadioBtn);
				btnGroup.add(domainAreaIdRadioBtn);
				btnGroup.add(vendorRadioBtn);
			}

			jContentPane = new BPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(nodeWWNTxtFld, gridBagConstraints0);
			jContentPane.add(domainTxtFld, gridBagConstraints);
			jContentPane.add(areadIdTxtFld, gridBagConstraints3);
			jContentPane.add(commaLabel, gridBagConstraints4);
			jContentPane.add(nodeWwnRadioBtn, gridBagConstraints1);
			jContentPane.add(domainAreaIdRadioBtn, gridBagConstraints2);

			GridBagConstraints element9 = new GridBagConstraints();
			element9.gridx = 0;
			element9.anchor = GridBagConstraints.WEST;
			element9.insets = new Insets(5, 5, 0, 0);
			element9.gridy = 2;
			jContentPane.add(vendorRadioBtn, element9);

			GridBagConstraints element10 = new GridBagConstraints();
			element10.fill = GridBagConstraints.HORIZONTAL;
			element10.gridwidth = 3;
			element10.gridx = 2;
			element10.gridy = 2;
			element10.weightx = 1.0;
			element10.insets = new Insets(5, 10, 5, 20);
			jContentPane.add(vendorTxtFld, element10);
		}
		return jContentPane;
	}

	@Override
	protected void cancelButtonHandler() throws Exception {
		dispose();
	}

	public void itemStateChanged(ItemEvent ev) {
		// The action command is compared with the button labels. This works because no explicit
		// action command is set, and Swing then returns the button text; renaming a label means
		// changing the matching string below.
		JRadioButton btn = (JRadioButton) ev.getItemSelectable();
		String actionCommand = btn.getActionCommand();

		// ev.getStateChange() is not checked, so a deselected button's event also runs its branch;
		// the fields left editable are those of the last event handled.
		setButtonState();
		if (actionCommand.equals("Port WWN")) {
			nodeWWNTxtFld.setEditable(true);
			domainTxtFld.setEditable(false);
			areadIdTxtFld.setEditable(false);
			vendorTxtFld.setEditable(false);
		}

		if (actionCommand.equals("Domain, Index")) {
			domainTxtFld.setEditable(true);
			areadIdTxtFld.setEditable(true);
			nodeWWNTxtFld.setEditable(false);
			vendorTxtFld.setEditable(false);
		}
		if (actionCommand.equals("Vendor")) {
			domainTxtFld.setEditable(false);
			areadIdTxtFld.setEditable(false);
			nodeWWNTxtFld.setEditable(false);
			vendorTxtFld.setEditable(true);
		}
	}

	@Override
	protected void okButtonHandler() throws Exception {
		String searchValue = "";
		Vector vendorWWNs = null;
		if (nodeWwnRadioBtn.isSelected()) {
			searchValue = nodeWWNTxtFld.getText();
		} else if (domainAreaIdRadioBtn.isSelected()) {
			// Examples: domain 5 and index 12 give "5,12", domain only gives "5,", and index only
			// gives ",12".
			if (domainTxtFld.getText().length() > 0) {
				searchValue = domainTxtFld.getText() + ",";
			}
			if (areadIdTxtFld.getText().length() > 0) {
				if (searchValue.indexOf(",") == -1) {
					searchValue = searchValue + ",";
				}
				searchValue += areadIdTxtFld.getText();
			}
		} else if (vendorRadioBtn.isSelected()) {
			// The typed text is matched as a substring of each upper-cased vendor key, so "AB"
			// matches any key containing it, and HashMap iteration order decides which of several
			// matching vendors wins. That vendor's first WWN becomes the search value. If no key
			// matches, the upper-cased vendor text itself is searched.
			String vendorName = vendorTxtFld.getText().toUpperCase();
			searchValue = vendorName;
			// Get WWN for the Vendor name
			if (vendorMap.size() > 0) {
				Iterator itr = vendorMap.keySet().iterator();
				while (itr.hasNext()) {
					String vendorKey = (String) itr.next();
					if (vendorKey.indexOf(vendorName) != -1) {
						vendorWWNs = (Vector) vendorMap.get(vendorKey);
						searchValue = (String) vendorWWNs.get(0);
						break;
					}
				}
			}
		}
		// An empty search value runs no search and leaves the dialog open. getAllMatch starts at
		// row 0 and throws IllegalArgumentException when the tree shows no rows; that exception
		// leaves this handler.
		if (searchValue != null && !searchValue.equals("")) {
			// fetch all matching nodes
			TreePath[] treePaths = findAction.getAllMatch(fcTree, searchValue,
					0, Position.Bias.Forward);
			// When the vendor has several WWNs, the matches of the remaining WWNs are appended
			// after those of the first, in the Vector's order. For example, WWNs A, B and C give
			// the paths for A, then B, then C.
			if (vendorWWNs != null && vendorWWNs.size() > 1) {
				Vector allPaths = new Vector(Arrays.asList(treePaths));
				for (int i = 1; i < vendorWWNs.size(); i++) {
					allPaths.addAll(Arrays.asList(findAction.getAllMatch(fcTree,
							(String) vendorWWNs.get(i), 0, Position.Bias.Forward)));
				}
				treePaths = (TreePath[]) allPaths.toArray(new TreePath[allPaths.size()]);
			}
			// All matches are selected at once, replacing the earlier selection, and the dialog
			// closes. With no match it stays open so the input can be edited.
			if (treePaths.length > 0) {
				fcTree.setSelectionPaths(treePaths);
				this.dispose();
			} else {
				BrcdJOptionPane.showMessageDialog(this,
						"The Search criteria did not fetch any results",
						"Search Failed", JOptionPane.ERROR_MESSAGE);
				// Take focus to text field
				if (nodeWwnRadioBtn.isSelected()) {
					nodeWWNTxtFld.grabFocus();
				} else if (vendorRadioBtn.isSelected()) {
					vendorTxtFld.grabFocus();
				} else {
					// In Domain, Index mode focus goes to the domain field if it has text,
					// otherwise to the index field.
					if (domainTxtFld.getText().length() > 0) {
						domainTxtFld.grabFocus();
					} else {
						areadIdTxtFld.grabFocus();
					}
				}
			}
		}
	}

	/**
	 * Enables OK when the field of the selected criterion is non-empty; Domain, Index needs only
	 * one of its two parts. With no button selected, OK stays disabled. The text is not trimmed,
	 * so a single space counts as input.
	 */
	private void setButtonState() {
		boolean enableBtn = false;
		if (nodeWwnRadioBtn.isSelected()) {
			String deviceWWN = nodeWWNTxtFld.getText();
			enableBtn = deviceWWN.length() > 0;
		} else if (domainAreaIdRadioBtn.isSelected()) {
			String domain = domainTxtFld.getText();
			enableBtn = domain.length() > 0;
			if (!enableBtn) {
				String area = areadIdTxtFld.getText();
				enableBtn = area.length() > 0;
			}
		} else if (vendorRadioBtn.isSelected()) {
			String vendorName = vendorTxtFld.getText();
			enableBtn = vendorName.length() > 0;
		}

		okButton.setEnabled(enableBtn);
	}

	/**
	 * Class searches entire tree for the matching strings. Search should start
	 * at the beginning of the tree to fetch all matching strings
	 */
	private class TreeSearchActionAllNodes extends TreeSearchAction {
		public TreeSearchActionAllNodes(JComponent cmp) {
			super(cmp);
		}

		/**
		 * Returns every matching path instead of only the first. The ignoreCase flag and
		 * getRegExPattern come from TreeSearchAction; when the flag is set, both the search string
		 * and each row text are upper-cased. A null search string, or a startingRow outside 0 to
		 * rowCount-1, throws IllegalArgumentException, so a tree with no rows fails for any start.
		 */
		public TreePath[] getAllMatch(JTree theTree, String searchString,
				int startingRow, Position.Bias bias) {

			Vector<TreePath> matchedPaths = new Vector<TreePath>();
			int rowCount = theTree.getRowCount();

			String pattern = null;
			int increment = 0;
			int theRow = 0;
			TreePath tp = null;
			Component renderer = null;

			if (searchString == null) {
				throw new IllegalArgumentException();
			}
			if ((startingRow < 0) || (startingRow >= rowCount)) {
				throw new IllegalArgumentException();
			}

			if (ignoreCase) {
				searchString = searchString.toUpperCase();
			}
			// Matching uses Pattern.matches, so the pattern has to cover the whole row text, not
			// just part of it. The typed text is matched literally, not as a regular expression.
			pattern = this.getRegExPattern(Pattern.quote(searchString));

			// A null bias is treated as forward.
			if (bias == null || bias == Position.Bias.Forward)
				increment = 1;
			else
				increment = -1;

			theRow = startingRow;

			// Run through each node starting from the top node
			do {
				tp = theTree.getPathForRow(theRow);

				// Row text comes from the renderer when it is a JLabel, so the search matches the
				// text shown on screen; other renderers fall back to convertValueToText.
				TreeCellRenderer treeCellRenderer = theTree.getCellRenderer();
				renderer = treeCellRenderer.getTreeCellRendererComponent(
						theTree, tp.getLastPathComponent(), theTree
								.isRowSelected(theRow), theTree
								.isExpanded(theRow), true, theRow, false);

				String text = null;
				if (renderer instanceof JLabel) {
					text = ((JLabel) renderer).getText();
				} else {
					text = theTree.convertValueToText(tp.getLastPathComponent(),
							theTree.isRowSelected(theRow),
							theTree.isExpanded(theRow), true, theRow, false);
				}

				// If case is not important, convert the text to uppercase
				if (ignoreCase) {
					text = text.toUpperCase();
				}

				if (Pattern.matches(pattern, text)) {
					// Add node at the end of the list
					matchedPaths.add(tp);
				}
				// Children of a collapsed row are not counted in getRowCount, so they are searched
				// through searchTreeNodes. Each collapsed row adds at most one path from its
				// subtree.
				if (theTree.isCollapsed(theRow)) {
					// if the node is collapsed, also search all child nodes
					// matching value is added to matchedPaths list, if found
					TreePath matchedPathForCollapsedNode = searchTreeNodes(
							theTree, tp, pattern);
					if (matchedPathForCollapsedNode != null) {
						matchedPaths.add(matchedPathForCollapsedNode);
					}
				}
				// Setup the next row to check
				theRow = (theRow + increment + rowCount) % rowCount;

			} while (theRow != startingRow);

			// Convert the Vector to Array of TreePath required for selection
			// path
			int matchCount = matchedPaths.size();
			// Paths keep visiting order, and each collapsed row's subtree match comes right after
			// that row's own match.
			TreePath[] tPaths = new TreePath[matchCount];
			for (int i = 0; i < matchCount; i++) {
				tPaths[i] = matchedPaths.get(i);
			}
			return tPaths;
		}
	}

	/**
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent evt) {
		// Each change in any of the four text fields sets the OK button state again.
		setButtonState();
	}

	/**
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent evt) {
		setButtonState();
	}

	/**
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent evt) {
		setButtonState();
	}

}
