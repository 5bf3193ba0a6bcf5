/*
 * Runs a modal dialog that maps LUNs from FC targets chosen in a tree onto a new virtual target,
 * with an optional CHAP auth mode. OK and Apply both run addLunsToVT, which walks each selected
 * tree path up to its FCTarget, assigns VT LUN numbers starting at the typed value while skipping
 * numbers already mapped, and collects Lun objects in associateLuns. vt and associateLuns persist
 * across Apply clicks, so repeated adds build one target. OK then sets the auth mode, hands vt to
 * a VTCreateStep's container, calls addNewVT and disposes the dialog. OK and Apply are enabled
 * only after the name field loses focus holding at least 13 characters.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.LunImpl;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.FCTreePanel;
import com.obroren.web.iscsi.views.target.wizard.SearchDialog;
import com.obroren.web.iscsi.views.target.wizard.VtWizardStepFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Dialog that maps LUNs of selected FC targets to a new virtual target,
 * optionally with CHAP authentication.
 */

public class LunAdditionChapDlg extends BOkCancelApplyDialog implements
		ActionListener {

	private BPanel jContentPane = null;
	private JCheckBox chapEnableCkBox = null;
	private JLabel ISCSIVTNameLabel;
	private JTextField vtNameTxt;
	private FCTreePanel fcTreePanel;
	private JButton searchFCTargetBtn;
	private BTextField vtStartingLunTextFld;
	/**
	 * User object of the tree node selected when the panel was built; passed to the tree selection
	 * listener.
	 */
	private Object prevSelectedObject = null;
	/**
	 * Set only in okButtonHandler, so cancelButtonHandler removes vt only after that has run.
	 */
	private VTCreateStep launchedStep = null;
	/**
	 * Created on the first successful name check and reused afterwards, so its name is fixed from
	 * then on.
	 */
	private VirtualTarget vt = null;
	private WizardDlg wizDlg = null;
	/**
	 * Lun objects keyed by Lun.getKey(); filled across Apply clicks, and cleared when they span
	 * more than four FC targets.
	 */
	private HashMap associateLuns = null;

	public LunAdditionChapDlg(WizardDlg wizDlg) {
		// init() shows the modal dialog and can block inside the constructor, so wizDlg is set
		// before it. okButtonHandler then passes it to createVTCreateStep
		// when launchedStep has not been set.
		super(wizDlg, true, "Add Virtual Target LUN", false);
		this.wizDlg = wizDlg;
		init();
		
	}

	/**
	 * Builds and shows the dialog
	 */
	private void init() {

		try {
			this.setSize(450, 475);
			initialize();

			setOkButtonText("Add LUN(s) & Close");
			okButton.setMnemonic('l');
			setApplyButtonText("Add LUN(s)");
			applyButton.setMnemonic('A');
			// Both start disabled; validateVTText enables them once the name is long enough.
			okButton.setEnabled(false);
			applyButton.setEnabled(false);
			this.setVisible(true);

		} catch (Exception err) {
			// Build errors go to the applet's main panel; the cast assumes the top-level parent is
			// an IscsiAdminApplet.
			IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent();
			applet.getMainPanel().handleError(err);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.ui.dialog.BDialog#createMainPanel()
	 */
	protected BPanel createMainPanel() throws Exception {
		// Built once; later calls return the same panel.
		if (jContentPane == null) {
			jContentPane = new BPanel();
			jContentPane.setLayout(new GridBagLayout());
			
			ISCSIVTNameLabel = new JLabel();
			ISCSIVTNameLabel.setText("iSCSI VT Name");
			GridBagConstraints vtNameLabelgridBagConstraints = new GridBagConstraints(
                    0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
			jContentPane.add(ISCSIVTNameLabel, vtNameLabelgridBagConstraints);
			
			initializeVtNameTxt();
			GridBagConstraints vtNameTxtPanelgridBagConstraints = new GridBagConstraints(
                    1, 0, 3, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 20), 0, 0);
			jContentPane.add(vtNameTxt, vtNameTxtPanelgridBagConstraints);

			JLabel vtStartingLunLbl = new JLabel();
			vtStartingLunLbl
					.setText("VT Starting LUN Number");
			GridBagConstraints vtStartingLunLblgridBagConstraints = new GridBagConstraints(
                    0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
			jContentPane.add(vtStartingLunLbl,
					vtStartingLunLblgridBagConstraints);

			vtStartingLunTextFld = VtWizardStepFactory.getThreeDigitTextField();
			GridBagConstraints vtStartingLunTextFldgridBagConstraints = new GridBagConstraints(
                    1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 50), 0, 0);
			vtStartingLunTextFldgridBagConstraints.gridwidth = 1;
			jContentPane.add(vtStartingLunTextFld,
					vtStartingLunTextFldgridBagConstraints);


			GridBagConstraints chapTxtPanelgridBagConstraints = new GridBagConstraints(
                    3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 0), 0, 0);
			
			chapEnableCkBox = new JCheckBox();
			chapEnableCkBox
					.setText("CHAP Auth Mode");
			jContentPane.add(chapEnableCkBox, chapTxtPanelgridBagConstraints);
			
			fcTreePanel = new FCTreePanel();

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) fcTreePanel
					.getFcTree().getLastSelectedPathComponent();
			// A listener is attached only when the tree already has a selection at build time.
			if (node != null) {
				prevSelectedObject = node.getUserObject();
				fcTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(
						this, prevSelectedObject));
			}

			GridBagConstraints fcTreePanelgridBagConstraints = new GridBagConstraints(
                    0, 3, 2, 4, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(5, 15, 5, 5), 0, 0);
			fcTreePanelgridBagConstraints.gridwidth = 2;
			
			jContentPane.add(new JScrollPane(fcTreePanel,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                    fcTreePanelgridBagConstraints);
			
			searchFCTargetBtn = new JButton("Search FC Target...");
			searchFCTargetBtn.setMnemonic('F');
			searchFCTargetBtn.setHorizontalAlignment(SwingConstants.LEFT);
			
			GridBagConstraints searchFCPanelgridBagConstraints = new GridBagConstraints(
                    3, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(15, 5, 15, 5), 0, 0);
			
			jContentPane.add(searchFCTargetBtn,searchFCPanelgridBagConstraints);
			
			searchFCTargetBtn.addActionListener(this);
			
		}

		return jContentPane;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {

		// JButton uses its text as the action command by default, so this matches the search
		// button; other commands go to the superclass.
		if ((event.getActionCommand())
				.equalsIgnoreCase("Search FC Target...")) {		

			new SearchDialog(this,
					fcTreePanel.getFcTree()).setVisible(true);
		}
		else {						
			super.actionPerformed(event);			
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.ui.dialog.BOkApplyDialog#okButtonHandler()
	 */
	protected void okButtonHandler() throws Exception {

		if(addLunsToVT()) {
			
			// Reached only after a successful add, so a rejected add leaves the auth mode
			// unchanged.
			if(chapEnableCkBox.isSelected()){
				vt.setAuthMode("CHAP");
			}
			
			else {
				vt.setAuthMode("None");
			}
			
			// The first OK creates the step through the factory using wizDlg; the cast requires
			// the factory to return a VTCreateStep.
			if (launchedStep == null){	        	
	        	launchedStep = (VTCreateStep)UsabilityWizardStepFactory.getInstance().createVTCreateStep(wizDlg);        	
	        }
			
			launchedStep.getAddedVTContainer().addVT(vt);		
			disposeDialog();
						
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.obroren.common.ui.dialog.BOkApplyDialog#cancelButtonHandler()
	 */
	protected void cancelButtonHandler() throws Exception {	
		
		// Removes vt from the step's container only when both exist.
		if (vt != null && launchedStep != null) {			
			launchedStep.getAddedVTContainer().removeVT(vt.getKey());		
		}	
		dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see com.obroren.common.ui.dialog.BOkApplyDialog#applyButtonHandler()
	 */
	protected void applyButtonHandler() throws Exception {
		addLunsToVT();		
	}
	
	/** 
	  * Lets the launched step take the new virtual target and closes the dialog.
	  */
	private void disposeDialog() {
		// Requires launchedStep to be non-null; okButtonHandler sets it before calling this.
		launchedStep.addNewVT();
		dispose();
	}
	
	private boolean addLunsToVT() throws Exception {

		if (associateLuns == null) {
			associateLuns = new HashMap();	
		}
		
		// nothing more is added once the LUNs come from more than 4 FC Targets
		if (moreThanFourFCTargets(associateLuns)) {				
			return true;
		}		
		SortableTree tree;
		TreePath[] treePaths;
		Object root;
		// false once the user declines to continue with a mapped LUN number
		boolean continueMapping = true;
		boolean moreThanFourFCTargets = false;
		
		try {
			tree = fcTreePanel.getFcTree();
			// Get all tree paths that are selected.
			treePaths = tree.getSelectionPaths();			
			root = tree.getModel().getRoot();		
	
			if (tree.getModel().getChildCount(root) == 0) {
				// No FC nodes were found under the root.
				JOptionPane.showMessageDialog( this,"No FC devices available for LUN Mapping.\n","LUN Mapping",
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			if (treePaths == null) {
				// we cannot have a null tree path selection set.
				JOptionPane.showMessageDialog(this, "Need to select numerical LUN(s) values from the \nFC Targets tree for LUN mapping.","LUN Mapping",
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			//if only one FC Target selected
			if (treePaths.length == 1) {

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePaths[0]
                        .getLastPathComponent();

				//if All FC Target or UnMApped FC Targets Node is selected
				if (node.getUserObject() instanceof String) {
				
					String userObject = (String) node.getUserObject();
					if (userObject.equals("All FC Targets")
							|| userObject.equals("UnMapped FC Targets")) {
						
						JOptionPane.showMessageDialog( this,"Select device LUN(s) from the tree to add LUN(s)."
								, "Select LUN(s)",
								JOptionPane.INFORMATION_MESSAGE);

						return false;
					}
				}
			}

			int value = getSafeIntValue(vtStartingLunTextFld.getText());

			boolean defaultLunNumberChanged = false;

			// -1 means blank or non-numeric text. Accepting the prompt uses 0, and the flag then
			// suppresses the "already mapped" prompt further down.
			if (value == -1) {
				//if no starting Lun Number specified
				int result = getConfirmation("VT Starting LUN number not specified.\nDo you wish to continue with\n default starting LUN number?");
				// showConfirmDialog returns YES_OPTION, which has the same value as OK_OPTION, so
				// Yes passes this test.
				if (result != JOptionPane.OK_OPTION) {
					vtStartingLunTextFld.grabFocus();
					return false;
				} else {
					// use default as 0
					defaultLunNumberChanged = true;
					value = 0;
				}

			}

			String vtName = vtNameTxt.getText().trim();		
			// Same 13-character minimum as validateVTText.
			if( vtName.length() < 13) 
			{   						
				JOptionPane.showMessageDialog(this, "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn");
				return false;
			}		
					
			if (vt == null) {
				vt = new VirtualTargetImpl(vtName);
			}
			
			ArrayList corruptLuns = new ArrayList();
			for (int i = 0; i < treePaths.length; i++) {

				// data keeps the selected node's own user object, while selNode moves up to its
				// FCTarget ancestor.
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) treePaths[i]
                        .getLastPathComponent();

				// now get parent until we reach FC target
				String portWWN = "";

				Object fcNode = null;

				Object data = selNode.getUserObject();

				// Walks up the tree to the nearest FCTarget ancestor. A path with no FCTarget
				// above it is skipped.
				while (selNode != null) {

					fcNode = selNode.getUserObject();

					if (fcNode instanceof FCTarget) {
						// we got the FC Target
						FCTarget fc = (FCTarget) fcNode;
						portWWN = fc.getPortWWN();
						break;

					} else {
						// get the parent
						selNode = (DefaultMutableTreeNode) selNode
								.getParent();

					}
				}

				// No FCTarget was found above this selection, so no LUN is made for it.
				if (selNode == null) {
					continue;
				}

				// isMapped is asked of vt, whose LUNs are replaced from associateLuns only at the
				// end of this method.
				if (vt.isMapped(value)) {

					int index;
					// Finds the next free number above value. For example, with value 3 and 3 and
					// 4 mapped, 5 is free and is used. When value is nonzero and everything up to
					// 254 is mapped, the scan restarts from the low numbers and stops if it comes
					// back to value.
					for (index = value + 1; index < 255; ++index) {

						if (!vt.isMapped(index)) {
							break;
						}

						if (index == 254 && value != 0)
							index = 0;

						if (index == value) {
							break;
						}
					}

					// The prompt appears only when the user typed the starting number; declining
					// stops mapping the rest of the selection and makes the method return false.
					if (!defaultLunNumberChanged) {
						int result = getConfirmation(value + " VT Starting LUN number is already Mapped. \nDo you wish to continue with\n default starting LUN number?");
						if (result != JOptionPane.OK_OPTION) {
							continueMapping = false;
							vtStartingLunTextFld.grabFocus();
							break;
						}
					}
					value = index;

				}

				Lun lun = new LunImpl();
				lun.setFcPortWWN(portWWN);

				// Numbers above 255 fall back to the lowest number below 255 that is not mapped.
				if (value > 255) {
					// We have wrapped around and need to check for
					// specific lun
					// that is
					// available.
					int index = 0;
					for (; index < 255; ++index) {
						if (!vt.isMapped(index)) {
							value = index;
							break;
						}
					}
				}

				lun.setVtRangeStart(value);
				lun.setVtRangeEnd(value);

				// A numeric leaf gives the FC LUN number. When the selected node is the FCTarget
				// itself, only the port WWN and VT range are set.
				if (data instanceof String) {

					String text = (String) data;

					// LUNs shown as "unknown" are collected for the warning below and not mapped.
					if ("unknown".equals(text)) {

						corruptLuns.add(lun);
						continue;

					}

					int fcRangeStart = getSafeIntValue(text);
					lun.setFcRangeStart(fcRangeStart);
					lun.setFcRangeEnd(fcRangeStart);
					lun.setType(2);
				}

				// An equal key replaces the earlier entry in the map.
				associateLuns.put(lun.getKey(), lun);
				// Consecutive selections get consecutive numbers; for example, a start of 10 with
				// three free numbers gives 10, 11 and 12.
				value = (value > 255 ? 0 : value) + 1;
			}


			// Lists the port WWN of each ignored LUN on its own line.
			if (corruptLuns.size() != 0) {

				// notify the user
				StringBuffer buffer = new StringBuffer();

				for (int i = 0; i < corruptLuns.size(); i++) {

					Lun lun = (Lun) corruptLuns.get(i);
					buffer.append('\n');
					buffer.append(lun.getFcPortWWN());

				}
				JOptionPane.showMessageDialog( this,
						"Ignored, Selected corrupt luns from the below fc(s)"
						+ buffer.toString());
			}

			// a virtual target cannot map LUNs from more than 4 FC Targets
			if (moreThanFourFCTargets(associateLuns)) {

				// The error is shown only if the user did not decline a prompt earlier.
				if (continueMapping) {
					JOptionPane.showMessageDialog( this,
							"Cannot map Virtual Target from more than 4 FC Targets.\n Please do unselect excess FC Targets and retry.",
							"Lun Mapping Error", JOptionPane.ERROR_MESSAGE);
				}

				moreThanFourFCTargets = true;

			} else {

				// vt receives the whole accumulated map, and the name field is then locked so the
				// name matches vt.
				vt.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
				vt.setAssociatedLuns(associateLuns);
				// the VT name cannot change once LUNs are mapped
				vtNameTxt.setEditable(false);
				vtNameTxt.setToolTipText("LUN(s) are mapped cannot change VT Name");

			}
		} catch (Exception err) {
			throw err;				
		}


		// Exceeding the target limit returns false; otherwise returns false only if the user
		// declined a prompt.
		return moreThanFourFCTargets ? false : continueMapping;

	}

	private boolean moreThanFourFCTargets(HashMap map) {

		// Counts distinct FC port WWNs across the LUNs; more than four clears the map and relabels
		// OK as Close.
		if (map != null && map.size() > 0) {

			// collect the distinct FC port WWNs of the luns

			Iterator iterator = map.values().iterator();
			HashMap temp = new HashMap();

			while (iterator.hasNext()) {

				Lun lun = (Lun) iterator.next();
				temp.put(lun.getFcPortWWN(), "");

			}

			if (temp.size() > 4) {
				/*
				 * Clear the associated luns collection.
				 */
				map.clear();
				okButton.setText("Close");
				okButton.setToolTipText("LUN(s) Configuration Done.\n Click here to Close the Dialog.");
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns the JOptionPane result code.
	 */
	private int getConfirmation(String warningMsg) {
		return JOptionPane.showConfirmDialog(this, warningMsg, "LUN Mapping",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	/*
	 * Get an int value without throwing an exception
	 */
	private int getSafeIntValue(String value) {

		// Returns -1 for null or non-numeric text, and also for the text "-1"; for example " 7 "
		// gives 7.
		int val = -1;

		try {

			if (value != null)
				val = Integer.parseInt(value.trim());

		} catch (NumberFormatException ex) {

			val = -1;

		}

		return val;
	}
	
	/**
     * On a focus lost event check for the number of characters
     */    
    private void validateVTText() {

        /*
         * If the field is editable.
         */
        if (vtNameTxt.isEditable()) {

        	// Only runs while the field is editable, so once LUNs are mapped the buttons keep
        	// their last state.
        	if (vtNameTxt.getText().trim().length() <  13) {
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
                applyButton.setEnabled(true);
            }
        } 
    }
    private void initializeVtNameTxt() {
        // Takes the shared IQN field from IscsiMainPanel only when none is set; every call adds
        // another focus listener.
        if ( vtNameTxt == null ) {
            vtNameTxt = IscsiMainPanel.getIQNTextField();
        	}
        vtNameTxt.setPreferredSize(new Dimension(250, 20));              
        vtNameTxt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                validateVTText();
            }
        });        
    }

}
