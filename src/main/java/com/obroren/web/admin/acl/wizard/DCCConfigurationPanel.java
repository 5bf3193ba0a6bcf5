/*
 * Builds the wizard page where DCC policies are viewed and edited: a lock-down checkbox with an
 * explanatory label, a tree of the wizard's working policy set, and Create, Modify and Delete
 * buttons. Each component is built lazily by its getter, so layout, listeners and
 * setLockDownEnabled all share the same instances. Create and Modify open a
 * DCCPolicyConfigurationDialog with this panel as owner, and the result comes back through
 * addDCCPolicyNode. There, selectedNode decides whether the node is added as new or replaces the
 * one being modified. Every edit is applied both to the tree model and to ACLWizardModel's working
 * set, and loadData rebuilds the tree from that set.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.web.admin.acl.events.DCCTreeSlectionListener;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DCCConfigurationPanel extends JPanel{

	private static Logger logger =  WTLoggerFactory.getLogger(DCCConfigurationPanel.class);
	private JPanel tableScrollPane = null;
	private JPanel buttonPanel = null;
	private JButton createBtn = null;
	private JButton modifyBtn = null;
	private JButton deleteButton = null;
	private JCheckBox createDCCPolicyCheckBox = null;
	private JLabel createLbl = null;
	private BTree dccDefinedTree = null;
	private WizardDlg wizarddlg = null;
	/**
	 * Set by the Modify handler to the node being edited, and reset to null by Create and after
	 * each addDCCPolicyNode; non-null means "replace", null means "add".
	 */
	private DefaultMutableTreeNode selectedNode = null;

	public DCCConfigurationPanel(WizardDlg dlg){
		super();
		wizarddlg = dlg;
		initialize();
	}
	
	/**
	 * Grid layout: row 0 holds the checkbox in column 0 and the label across columns 1-2; row 1
	 * holds the tree across columns 0-1 and the button column in column 2.
	 */
	private void initialize() {
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.insets = new Insets(7, 5, 5, 5);
		labelConstraints.gridx = 1;
		labelConstraints.gridy = 0;
		labelConstraints.ipadx = 19;
		labelConstraints.anchor =GridBagConstraints.CENTER;
		labelConstraints.weightx = 1.0;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.gridwidth = 2;
		
		
		GridBagConstraints checkBoxConstraints = new GridBagConstraints();
		checkBoxConstraints.insets = new Insets(5, 10, 5, 5);
		checkBoxConstraints.gridy = 0;
		checkBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
		checkBoxConstraints.gridx = 0;
		
		
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.insets = new Insets(25, 6, 29, 5);
		buttonConstraints.gridy = 1;
		buttonConstraints.ipadx =20;
		buttonConstraints.ipady = 10;
		buttonConstraints.anchor = GridBagConstraints.NORTHEAST;
		buttonConstraints.gridx = 2;
		
		GridBagConstraints treeConstraints = new GridBagConstraints();
		treeConstraints.fill = GridBagConstraints.BOTH;
		treeConstraints.gridwidth = 2;
		treeConstraints.gridx = 0;
		treeConstraints.gridy = 1;
		// Internal padding enlarges the tree panel's minimum size; weightx and weighty of 1.0 let
		// it take any extra space.
		treeConstraints.ipadx = 324;
		treeConstraints.ipady = 131;
		treeConstraints.weightx=1.0;
		treeConstraints.weighty=1.0;
		treeConstraints.anchor = GridBagConstraints.NORTHWEST;
		treeConstraints.insets = new Insets(10, 10,5,5);
		createLbl = new JLabel();
		createLbl.setText("<HTML>This will create a unique policy for  each port in the fabric locking it down to the device " +
				"connected or creating an empty policy to disallow any device to be connected to it. This can be done only when there are " +
				"no other DCC policies defined on the switch.");
		
		this.setLayout(new GridBagLayout());
		this.setSize(486, 245);
		// Building the tree panel creates the tree, and the tree's selection listener creates all
		// three buttons, so they exist before getButtonPanel adds them.
		this.add(getTableScrollPane(), treeConstraints);
		this.add(getButtonPanel(), buttonConstraints);
		this.add(getCreateDCCPolicyCheckBox(),checkBoxConstraints);
		this.add(createLbl, labelConstraints);
	}

	private JPanel getTableScrollPane(){
		if(tableScrollPane==null){	
			tableScrollPane = BPanelCreator.createTreePanel("Defined Policy Set", getDccDefinedTree());
		}
		return tableScrollPane;
	}

	private BTree getDccDefinedTree(){
		if(dccDefinedTree==null){
			dccDefinedTree = new BTree();
			dccDefinedTree.setRootVisible(false);
			// The listener receives the three buttons so their enabled state can follow the
			// selection; Modify and Delete start disabled.
			dccDefinedTree.addTreeSelectionListener(new DCCTreeSlectionListener(getCreateBtn(), getModifyBtn(), getDeleteButton()));
			dccDefinedTree.setCellRenderer(new DCCFabricTreeCellRenderer());
		}
		return dccDefinedTree;
	}
	
	private JPanel getButtonPanel(){
		if(buttonPanel ==null){
			GridLayout gridlayout = new GridLayout();
			gridlayout.setRows(3);
			gridlayout.setHgap(5);
			gridlayout.setVgap(5);
			gridlayout.setColumns(1);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(gridlayout);
			buttonPanel.add(getCreateBtn(), null);
			buttonPanel.add(getModifyBtn(), null);
			buttonPanel.add(getDeleteButton(), null);
		}
		return buttonPanel;
	}

	private JButton getCreateBtn(){
		if(createBtn == null){
			createBtn = new JButton();
			createBtn.setText("Create");
			createBtn.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					// Clearing selectedNode makes the dialog's result be added as a new policy in
					// addDCCPolicyNode rather than replacing a node.
					selectedNode = null;
					DCCPolicyConfigurationDialog dialog = new DCCPolicyConfigurationDialog(DCCConfigurationPanel.this, wizarddlg, null);
					Dimension dialogSize = new Dimension(700, 600);
					dialog.setSize(dialogSize);
					dialog.setResizable(false);
					dialog.setVisible(true);
				}
			});
		}
		return createBtn;
	}

	private JButton getModifyBtn(){
		if(modifyBtn ==null){
			modifyBtn = new JButton();
			modifyBtn.setText("Modify");
			modifyBtn.setEnabled(false);
			modifyBtn.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					
					// Uses the lead selection; Modify starts disabled and is enabled through the
					// tree's selection listener.
					TreePath path = dccDefinedTree.getSelectionPath();
					// Remembered before the dialog opens so addDCCPolicyNode can remove this node
					// once the edited copy is returned.
					selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					DCCPolicyImpl policy = (DCCPolicyImpl) selectedNode.getUserObject();
					try{
					// the dialog edits a copy so the original stays intact until it is confirmed
					DefaultMutableTreeNode dccNode = ACLTreeGenerator.createTreeNode((DCCPolicy) policy.clone());
					DCCPolicyConfigurationDialog dialog = new DCCPolicyConfigurationDialog(DCCConfigurationPanel.this, wizarddlg,dccNode );
					Dimension dialogSize = new Dimension(700,600);
					dialog.setSize(dialogSize);
					dialog.setResizable(false);
					dialog.setVisible(true);
					} catch(Exception ex){
						logger.error("Error Occurred:", e);
					}
				}
				
			});
		}
		return modifyBtn;
	}
	
	private JButton getDeleteButton(){
		if(deleteButton==null){
			deleteButton = new JButton();
			deleteButton.setText("Delete");
			deleteButton.setEnabled(false);
			deleteButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {  

					// All selected paths are handled, so a multi-selection deletes every selected
					// policy from both the tree and the working set.
					TreePath[] path = dccDefinedTree.getSelectionPaths();
					DefaultTreeModel treeModel = (DefaultTreeModel) dccDefinedTree.getModel();
					for(int i=0; i<path.length; i++){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i].getLastPathComponent();
						treeModel.removeNodeFromParent(node);
						// The node's user object is the policy stored in the working set, which is
						// why addDCCPolicyNode keeps the two in step.
						ACLWizardModel.getInstance().getWorkingDCCPolicySet().remove(node.getUserObject());
					}
				}
			});
		}
		return deleteButton;
	}
	
	private JCheckBox getCreateDCCPolicyCheckBox(){
		if(createDCCPolicyCheckBox==null){
			createDCCPolicyCheckBox = new JCheckBox();
			createDCCPolicyCheckBox.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean checked = (createDCCPolicyCheckBox.isSelected());
					checkLockedDown(checked);					
				}

				// Lock-down is only allowed when neither the switch nor the wizard has any DCC policies yet
				private void checkLockedDown(boolean lockeddown) {

					// Checking can be refused in two ways. Either the switch set (getDCCPolicySet)
					// is non-empty, or the tree already holds policies created in this wizard. A
					// refusal calls setSelected(false), which fires this listener again with
					// false, so the unchecked branch re-enables the controls.
					if(lockeddown){
						DefaultMutableTreeNode root = (DefaultMutableTreeNode)((DefaultTreeModel) dccDefinedTree.getModel()).getRoot();
						if(ACLWizardModel.getInstance().getDCCPolicySet().size()!=0){
							JOptionPane.showMessageDialog(DCCConfigurationPanel.this, "DCC Policy(s) already exists in the Switch database. Delete the existing Policy(s) " +
									"from the Switch Database and\r\nRelaunch the Wizard to perform the operation.", 
									"DCC Configuration Panel", JOptionPane.ERROR_MESSAGE);
							ACLWizardModel.getInstance().setDccLockedDown(false);
							createDCCPolicyCheckBox.setSelected(false);
						}
						else if(ACLWizardModel.getInstance().getDCCPolicySet().size()==0 && root.getChildCount()!=0){
							JOptionPane.showMessageDialog(DCCConfigurationPanel.this, 
									"New DCC Policy(s) created, Delete the newly created Policy(s) and try again.", 
									"DCC Configuration Panel", JOptionPane.ERROR_MESSAGE);
							ACLWizardModel.getInstance().setDccLockedDown(false);
							createDCCPolicyCheckBox.setSelected(false);
						}
						else{
							// Both checks passed: record the flag and disable all editing
							// controls.
							ACLWizardModel.getInstance().setDccLockedDown(lockeddown);
							setLockDownEnabled(lockeddown);
						}
					}
					else{
						ACLWizardModel.getInstance().setDccLockedDown(false);
						setLockDownEnabled(lockeddown);
					}
				}			
			}); 
		}
		return createDCCPolicyCheckBox;
	}
	
	/**
	 * The path is built from the model's root down to the node. Selecting it also fires the tree's
	 * selection listener, which updates the buttons.
	 */
	private void scrollToVisible(BTree tree, DefaultMutableTreeNode dccnode)    {

		BSortedTreeModel model = (BSortedTreeModel)tree.getModel();          
		TreeNode[] setPath =  model.getPathToRoot(dccnode);
		TreePath toVisible = new TreePath(setPath);
		tree.scrollPathToVisible(toVisible); 
		tree.setSelectionPath(toVisible);
	}

	/**
	 * Receives the node built by the configuration dialog. Example: after Modify on node A,
	 * selectedNode is A and the dialog returns A'. A is removed from the tree, A' is inserted and
	 * selected, and in the working set A's policy is swapped for A's. After Create, selectedNode
	 * is null, so A' is inserted and its policy added. The cast assumes the tree holds a
	 * BSortedTreeModel.
	 */
	public void addDCCPolicyNode(DefaultMutableTreeNode dccNode){
		
		BSortedTreeModel treeModel = (BSortedTreeModel) dccDefinedTree.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		
		// a non-null selectedNode means an existing policy is being replaced by its modified copy
		if(selectedNode!=null){
			treeModel.removeNodeFromParent(selectedNode);
		}
		treeModel.insertNodeInto(dccNode, rootNode);
		scrollToVisible(dccDefinedTree, dccNode);
		// The policy is read back from the node, so the working set gets whatever the dialog left
		// in the node.
		DCCPolicy policy = ACLTreeGenerator.getPolicy(dccNode);

		Collection	modelSet = ACLWizardModel.getInstance().getWorkingDCCPolicySet();
		
		if(selectedNode!=null){
			DCCPolicy oldPolicy = (DCCPolicy) selectedNode.getUserObject();
			// Puts that policy back as the node's user object, so later Modify and Delete read the
			// same instance that is held in the working set.
			dccNode.setUserObject(policy);
			modelSet.remove(oldPolicy);
		}
		
		modelSet.add(policy);
		// Reset so the next dialog result counts as a new policy unless Modify sets it again.
		selectedNode=null;
	}
	
	/**
	 * The selection is cleared first, so Modify and Delete always end up disabled. Create and the
	 * tree are enabled only when lock-down is off, and the flag is also stored in the wizard
	 * model.
	 */
	public void setLockDownEnabled(boolean isEnabled){
		getDccDefinedTree().setSelectionPath(null);
		if(isEnabled){
			getCreateBtn().setEnabled(false);
			getModifyBtn().setEnabled(false);
			getDeleteButton().setEnabled(false);
			getDccDefinedTree().setEnabled(false);
		}
		else{
			getCreateBtn().setEnabled(true);
			getModifyBtn().setEnabled(false);
			getDeleteButton().setEnabled(false);
			getDccDefinedTree().setEnabled(true);
		}
		ACLWizardModel.getInstance().setDccLockedDown(isEnabled);
	}
	
	/**
	 * Replaces the whole tree model with one built from the working policy set; the wizard step
	 * calls this on every activation.
	 */
	public void loadData(){
		ACLWizardModel model = ACLWizardModel.getInstance();
		Collection policySet = model.getWorkingDCCPolicySet();
		dccDefinedTree.setModel(ACLTreeGenerator.createTreeNode(policySet, 0));
	}
}
