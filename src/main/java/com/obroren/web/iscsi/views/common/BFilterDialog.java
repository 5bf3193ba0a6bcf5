/*
 * Builds a modal dialog of search criteria, each a label paired with a text field or combo box,
 * and uses the entered values to narrow a collection of records. Callers register criteria with
 * addSearchCriteria, then call create and showDialog. The OK handler gathers the trimmed values of
 * the active criteria, runs the static filterData over origData, and stores the result for
 * getFilteredData. With more than one criterion, each row gets a check box that enables its input,
 * and only ticked rows take part; a lone criterion always takes part.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DomainObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class BFilterDialog extends BOkCancelDialog implements ItemListener {

	/**
	 * Holds CriteriaNVPair entries in the order added; that order fixes the panel rows and the
	 * index into cbs.
	 */
	private Vector criteriaList;

	/**
	 * Null until the first OK run, and an empty Vector after a search that matched nothing.
	 */
	private Collection filteredData;

	private Collection origData;

	/**
	 * One check box per criterion, built in createMainPanel; every entry stays null when there is
	 * only one criterion, which is why clearFilterDialog tests for null.
	 */
	private JCheckBox cbs[];

	private boolean isDisposed = true;

	public BFilterDialog(Frame owner, int width, int height, String filterString, Collection origData) {
		super(owner, true, filterString, width, height, true);
		this.origData = origData;
		criteriaList = new Vector();
	}

	public BFilterDialog(JDialog owner, int width, int height, String filterString, Collection origData) {
		super(owner, true, filterString, width, height, true);
		this.origData = origData;
		criteriaList = new Vector();
	}

	/**
	 * method addSearchCriteria
	 */
	public void addSearchCriteria(String criteriaName, Object component) {
		// The component must be a JComponent because CriteriaNVPair casts it, and it is placed in
		// the panel only if it is a JTextField or JComboBox.
		criteriaList.add(new CriteriaNVPair(criteriaName, component));
	}

	/**
	 * method create
	 */
	public void create() throws Exception {
		initialize();
		isDisposed = false;
		setResizable(false);
	}

	/**
	 * method showDialog
	 */
	public void showDialog() {
		showModal();
	}

	public boolean isDisposed() {
		return isDisposed;
	}

	/**
	 * This Method clears the Filter Dialog. This will Restore the Initial State
	 * of the Filter Dialog before Populating.
	 */
	public void clearFilterDialog() {
		JComponent comp;
		if (criteriaList != null) {
			for (int i = 0; i < criteriaList.size(); i++) {
				comp = ((CriteriaNVPair) criteriaList.get(i)).getComponent();
				if (comp instanceof JTextField) {
					((JTextField) comp).setText("");
				}
				else if (comp instanceof JComboBox) {
					((JComboBox)comp).setSelectedIndex(0);
				}
				if (cbs[i] != null) {
					cbs[i].setSelected(false);
				}
			}
		}
		if (filteredData != null) {
			// Clears the stored Vector in place, so a caller still holding it from getFilteredData
			// sees it emptied too.
			filteredData.clear();
		}
	}

	/**
	 * This method applys the filter to the data when the Dialog is Opened
	 * second time.
	 */
	public void applyFilter() {
		// Reruns the current inputs against origData, for example after setDataForFilter supplies
		// fresh data; this may hide the dialog or show the no-match prompt.
		if (criteriaList != null && criteriaList.size() > 0) {
			okButtonHandler();
		}
	}

	/**
	 * method setDataForFilter
	 */
	public void setDataForFilter(Collection origData) {
		this.origData = origData;
	}

	/**
	 * method getFilteredData
	 */
	public Collection getFilteredData() {
		return filteredData;
	}

	/**
	 * method createMainPanel
	 * 
	 * @return BPanel
	 */
	protected BPanel createMainPanel() {
		BPanel searchPanel = new BPanel();
		CriteriaNVPair nvPair;
		int count = criteriaList.size();
		cbs = new JCheckBox[criteriaList.size()];
		JLabel labels[] = new JLabel[criteriaList.size()];
		JComponent comp;
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		int column = 0;
		for (int i = 0; i < count; i++) {
			column = 0;
			nvPair = (CriteriaNVPair) criteriaList.get(i);
			comp = nvPair.getComponent();
			constraints.gridy = i;
			constraints.anchor = GridBagConstraints.LINE_START;
			constraints.insets = new Insets(0, 5, 10, 5);
			// With several criteria the input starts disabled until itemStateChanged sees its box
			// ticked; with a single criterion column 0 stays empty.
			if (count > 1) {
				cbs[i] = new JCheckBox();
				cbs[i].addItemListener(this);
				constraints.gridx = column;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				searchPanel.add(cbs[i], constraints);
				comp.setEnabled(false);
			}
			labels[i] = new JLabel(nvPair.getCriteriaName());
			column++;
			constraints.gridx = column;
			constraints.fill = GridBagConstraints.NONE;
			searchPanel.add(labels[i], constraints);
			column++;
			constraints.gridx = column;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// The Insets object is new for each row, so this wider right gap does not carry over
			// to the next row's check box and label.
			constraints.insets.right = 50;
			// Only text fields and combo boxes are added; each combo box is first reset to its
			// first item.
			if (comp instanceof JTextField) {
				searchPanel.add((JTextField) comp, constraints);
			}
			else if (comp instanceof JComboBox) {
				((JComboBox)comp).setSelectedIndex(0);
				searchPanel.add((JComboBox) comp, constraints);
			}
		}
		return searchPanel;
	}

	/**
	 * method okButtonHandler
	 */
	protected void okButtonHandler() {
		JComponent comp = null;
		// Value i in inputVector pairs with criterion name i in inputFields, which filterData
		// relies on.
		Vector inputVector = new Vector();
		Vector inputFields = new Vector();
		int selCount = 0;
		CriteriaNVPair nvPair = null;
		String str;
		int count = criteriaList.size();
		for (int i = 0; i < count; i++) {
			comp = null;
			nvPair = (CriteriaNVPair) criteriaList.get(i);
			if (count > 1) { // if no of choices are more than 1 then only
							 // Move on
				if ((cbs[i]).isSelected()) {
					comp = nvPair.getComponent();
					str = nvPair.getCriteriaName();
					inputFields.add(str);
				}
			}
			else if (count == 1) { // if single choice this code will be
								   // used.
				comp = nvPair.getComponent();
				inputFields.add(nvPair.getCriteriaName());
			}
			// comp stays null for unticked rows, so they add nothing; if no row is ticked, both
			// vectors are empty and every record of origData passes.
			if (comp != null) {
				if (comp instanceof JTextField) {
					str = ((JTextField) comp).getText();
					inputVector.add(str.trim());
				}
				else if (comp instanceof JComboBox) {
					str = ((JComboBox) comp).getSelectedItem().toString();
					inputVector.add(str.trim());
				}
			}
		}

		// On a match the dialog hides with the result stored. On no match the stored result is
		// empty; answering Yes keeps the dialog open for new input, while No or closing the prompt
		// clears every input and hides it.
		if (isDataFiltered(this.origData, inputVector, inputFields)) {
			cancelButtonHandler();
		}
		else {
			if (JOptionPane
					.showConfirmDialog(
							BFilterDialog.this,
							"No records found matching the given criteria.\nDo you want to continue Searching?",
							"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				clearFilterDialog();
				cancelButtonHandler();
			}
		}
	}

	/**
	 * method cancelButtonHandler
	 */
	protected void cancelButtonHandler() {
		setVisible(false);
	}

	/**
	 * method setFilteredData
	 */
	private void setFilteredData(Collection filteredData) {
		this.filteredData = filteredData;
	}

	/**
	 * method isDataFiltered
	 * 
	 * @param collection
	 * @return boolean
	 */
	private boolean isDataFiltered(Collection collection, Vector fields, Vector columns) {
		boolean isFiltered = false;
		// Copying into a new Vector keeps the stored result apart from origData, even when
		// filterData hands back its input unchanged because no value was given.
		Collection filteredData = new Vector(filterData(collection, fields, columns));
		setFilteredData(filteredData);
		if (filteredData.size() > 0) {
			isFiltered = true;
		}
		return isFiltered;
	}

	/**
	 * method resetInputComp
	 */
	private void resetInputComp() {
		CriteriaNVPair nvPair;
		JComponent comp;
		for (int i = 0; i < criteriaList.size(); i++) {
			nvPair = (CriteriaNVPair) criteriaList.get(i);
			comp = nvPair.getComponent();
			if (comp instanceof JTextField) {
				((JTextField) comp).setText("");
			}
			else if (comp instanceof JComboBox) {
				((JComboBox)comp).setSelectedIndex(0);
			}
		}
	}

	/**
	 * This method will return the filtered data on the basis of user field
	 * Input.
	 * 
	 * @param collection
	 *            this contains the actual non-filtered data.
	 * @param fields
	 *            User inputed fields entitled to this function.
	 * @param inputFields
	 *            this contains the Property names.
	 * @return Returns the filtered Collection.
	 */
	public static Collection filterData(Collection collection, Vector fields, Vector inputFields) {
		Vector filteredDataList = new Vector();
		String patternToBeMatched = "";

		for (int i = 0; i < fields.size(); i++) {
			// A record passes when the value appears anywhere in its text; e.g. "abc" matches
			// "Name=xabcy".
			patternToBeMatched = ".*" + Pattern.quote(fields.get(i).toString().trim()) + ".*";
			// Parentheses become angle brackets in both pattern and record text, so they still
			// line up when compared.
			patternToBeMatched = (patternToBeMatched.replace('(', '<')).replace(')', '>');
			Iterator it = collection.iterator();

			String fieldInput = "";
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof DomainObject) {
					DomainObject domainObj = (DomainObject) obj;
					// Only the segment from the property name to the next comma is tested, name
					// included; e.g. property "Port" in "Name=a,Port=32,Id=7" gives "Port=32".
					String moStr = domainObj.toChecksumString();
					int beginIndex = moStr.indexOf(inputFields.get(i).toString().trim());
					int endIndex = moStr.indexOf(",", beginIndex);
					if (endIndex != -1) {
						fieldInput = moStr.substring(beginIndex, endIndex);
					}
					else {
						fieldInput = moStr.substring(beginIndex);
					}
				}
				else {
					fieldInput = obj.toString();
				}
				patternToBeMatched = (patternToBeMatched.replace('(', '<')).replace(')', '>');
				fieldInput = fieldInput.replace('(', '<');
				fieldInput = fieldInput.replace(')', '>');
				if (Pattern.matches(patternToBeMatched, fieldInput)) {
					filteredDataList.add(obj);
				}
			}
			// Each pass keeps only the survivors, so the criteria combine with AND.
			collection = new Vector(filteredDataList);
			filteredDataList.clear();
		}
		return collection;
	}

	/**
	 * method itemStateChanged
	 * 
	 * @param event
	 */
	public void itemStateChanged(ItemEvent event) {
		// Finds the event's check box by identity and makes that row's input enabled state follow
		// the tick.
		JCheckBox cb = (JCheckBox) event.getItemSelectable();
		for (int i = 0; i < cbs.length; i++) {
			if (cbs[i] == cb) {
				if (cbs[i].isSelected()) {
					((CriteriaNVPair) criteriaList.get(i)).getComponent().setEnabled(true);
				}
				else {
					((CriteriaNVPair) criteriaList.get(i)).getComponent().setEnabled(false);
				}
			}
		}
	}

	/**
	 * Class CriteriaNVPair
	 */
	private class CriteriaNVPair {

		/**
		 * field criteriaName
		 */
		private String criteriaName;

		/**
		 * field component
		 */
		private JComponent component;

		/** constructor CriteriaNVPair */
		public CriteriaNVPair(String name, Object object) {
			criteriaName = name;
			component = (JComponent) object;
		}

		/**
		 * method getCriteriaName
		 * 
		 * @return String
		 */
		public String getCriteriaName() {
			return criteriaName;
		}

		/**
		 * method getComponent
		 */
		public JComponent getComponent() {
			return component;
		}

	}

}
