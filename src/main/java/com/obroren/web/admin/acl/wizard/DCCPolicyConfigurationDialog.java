/*
 * Edits the membership of one DCC policy in a dual-tree dialog. The left tree shows the switches
 * and devices that ACLFabric reports. The right tree's root is the node the Ok handler treats as
 * the DCCPolicy, and it holds the devices and port areas chosen for the policy. Members move right
 * through the Add buttons, a typed device WWN or typed "domain,port" or "domain,port1-port2" text,
 * and the Remove button deletes them and prunes emptied containers. Right-tree edits go through
 * lookups that find or create the Devices and Switches containers and the switch nodes by WWN, so
 * existing members are skipped. Ok checks a new policy's name and hands the root to the parent
 * panel, while Cancel and window close only hide the dialog.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.web.admin.acl.events.DCCDualTreeSelectionListener;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DCCPolicyConfigurationDialog extends JDialog{
	/**
	 * Used only to record a device WWN that is already a policy member.
	 */
	private static Logger									logger					= WTLoggerFactory.getLogger(DCCPolicyConfigurationDialog.class);
	
	private static final long								serialVersionUID		= 1L;
	private JPanel											jContentPane			= null;
	private JLabel											dccPolicyNameLbl		= null;
	private JButton											addDeviceSwitchBtn		= null;
	private JButton											removeBtn				= null;
	private JLabel											addOtherSwitchLbl		= null;
	private BWWNTextField									addWWNMemberTxt			= null;
	private JLabel											addDomainPortIndexLbl	= null;
	private BTextField										addDomainPortIndexTxt	= null;
	private JButton											addDomainPortIndexBtn	= null;
	private JButton											addWWNBtn				= null;
	private JButton											okBtn					= null;
	private JButton											cancelBtn				= null;
	private JPanel											transferBtnPnl			= null;
	private JPanel											okCancelPnl				= null;
	private DCCTextField									dccPolicyNameTxt		= null;
	private JPanel											leftPanel				= null;
	private BTree											leftTree				= null;
	private JPanel											rightPanel				= null;
	private BTree											rightTree				= null;
	/**
	 * Assigned when the domain,port field is first built; it holds that field's PortDocument
	 * filter.
	 */
	private static BBasicDocument							portDocument;

	/**
	 * Matches a domain ID from 1 to 239 with no leading zero: 1-9, 10-99, 100-199 or 200-239.
	 */
	private static final String								RE_DOMAIN_ID			= "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-3][0-9])";
	/**
	 * Matches a port area from 0 to 447 with no leading zero; for example 447 matches through the
	 * 44[0-7] branch, while 448 matches no branch.
	 */
	private static final String								RE_AREA					= "([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-9][0-9]|3[0-9][0-9]|4[0-3][0-9]|44[0-7])";

	/**
	 * Root node of the right tree. It is the node passed to the constructor for an existing
	 * policy, or a node that ACLTreeGenerator builds from a new empty-named DCCPolicyImpl when
	 * null was passed. It must be assigned before initialize() builds the right tree from it.
	 */
	DefaultMutableTreeNode					selectedDevices		= null;
	/**
	 * Receives the right tree's root node when Ok succeeds.
	 */
	private DCCConfigurationPanel									parentPanel				= null;

    /**
     * Help text of the policy name field; the 30-character limit it states matches WWNDocument's
     * limit and the longest name DCCTextField.WWN_REG_EX accepts.
     */
    private String dccPolicyText = "The DCC_POLICY_nnn name has the common prefix DCC_POLICY_ followed by a string of user defined characters. " +
			"These characters do not have to be capitalized like regular policy names. Valid values for DCC_POLICY_nnn are user defined alphanumeric or underscore characters. " +
			"The maximum length is 30 characters, including the prefix DCC_POLICY_.";
    
    /**
     * Shown by the Ok handler when a new policy name fails DCCTextField.isValidWWN.
     */
    private String dccPolicyErrorText = "DCC Policy Name is incorrect."+
    									"The DCC_POLICY_nnn name has the common prefix DCC_POLICY_ \n"+
		"followed by a string of user defined characters. These characters do not have to be\n"+
		"capitalized like regular policy names. Valid values for DCC_POLICY_nnn are user defined\n"+
		"alphanumeric or underscore characters." +
		"The maximum length is 30 characters, including the \n"+"prefix DCC_POLICY_.";


	/**
	 * Lazily builds the left-to-right transfer button, disabled at first. The same instance is
	 * passed to every DCCDualTreeSelectionListener built for the two trees.
	 */
	private JButton getAddDeviceSwitchBtn(){
		if (addDeviceSwitchBtn == null)
		{
			addDeviceSwitchBtn = new JButton();
			addDeviceSwitchBtn.setText("Add >>");
			addDeviceSwitchBtn.setPreferredSize(new Dimension(100, 26));
			addDeviceSwitchBtn.setEnabled(false);
			addDeviceSwitchBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Each selected left-tree path is handled by the type of its user object, and
					// a path matching none of the cases below adds nothing.
					TreePath[] tPaths = leftTree.getSelectionModel()
							.getSelectionPaths();

					for (int i = 0; i < tPaths.length; i++)
					{
						DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tPaths[i]
								.getLastPathComponent();
						Object selectedObj = treeNode.getUserObject();
						
						// The left tree hides its root, so a node selected there sits below the
						// root and has a parent.
						DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();
						Object parentObj = parentTreeNode.getUserObject();
						
						// A WWN under another WWN is one device and is added alone. A WWN whose
						// parent is not a WWN is treated as a device group, and its children are
						// added instead.
						if(selectedObj instanceof WWN && parentObj instanceof WWN){
							addDeviceWWN(selectedObj);
						}
						
						if(selectedObj instanceof WWN && !(parentObj instanceof WWN)){
							addAllDevicesWWNUnderNode(treeNode);
						}

						// Ports and slots are passed with their full path, because addPort and
						// addSlot read the Switch from element 2 of it.
						if (selectedObj instanceof Port)
							addPort(tPaths[i]);
						if (selectedObj instanceof Slot)
							addSlot(tPaths[i]);
					}//End of for loop 
					// Disabled after every transfer, whether or not anything new was added.
					addDeviceSwitchBtn.setEnabled(false);
				}
				
			}
			);

		}
		return addDeviceSwitchBtn;
	}

	/**
	 * Adds each direct child of the group node through addDeviceWWN, which skips WWNs already in
	 * the policy. Grandchildren are not visited, and a node with no children adds nothing.
	 */
	public void addAllDevicesWWNUnderNode(DefaultMutableTreeNode deviceCollectionNode)
	{
		for(int index = 0; index <deviceCollectionNode.getChildCount(); index++ ){
			addDeviceWWN(((DefaultMutableTreeNode)deviceCollectionNode.getChildAt(index)).getUserObject());
		}		
	}


	/**
	 * Lazily builds the remove button, disabled at first.
	 */
	private JButton getRemoveBtn(){
		if (removeBtn == null)
		{
			removeBtn = new JButton();
			removeBtn.setText("<<   Remove");
			removeBtn.setEnabled(false);
			removeBtn.setPreferredSize(new Dimension(100, 26));
			removeBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e){
					// Removal goes through the tree model one path at a time, so the right tree's
					// view is notified of each change.
					TreePath[] tPaths = rightTree.getSelectionModel().getSelectionPaths();
					for (int i = 0; i < tPaths.length; i++){
						DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tPaths[i].getLastPathComponent();

                        DefaultMutableTreeNode parentNode = null;
                        DefaultMutableTreeNode grandParentNode;

						Object obj = treeNode.getUserObject();
						// Parent and grandparent are read before removal, because
						// removeNodeFromParent detaches the node and clears its parent link.
						parentNode = (DefaultMutableTreeNode) treeNode.getParent();
						grandParentNode = (DefaultMutableTreeNode) parentNode.getParent();

						BSortedTreeModel stm = (BSortedTreeModel) rightTree
								.getModel();
						stm.removeNodeFromParent(treeNode);

						// A container left empty goes as well. Removing the last device drops the
						// Devices node, and removing a switch's last area drops that switch node.
						// Only when the removed object is an ACLArea is the grandparent, the
						// switch collection, also pruned when it becomes empty.
						if (parentNode.getChildCount() == 0){
							stm.removeNodeFromParent(parentNode);
							if (obj instanceof ACLArea && grandParentNode.getChildCount() == 0){
								stm.removeNodeFromParent(grandParentNode);
							}
						}

					}
				}

			}
			);
		}

		return removeBtn;
	}

	/**
	 * This method initializes addWWNMemberTxt
	 *
	 * @return com.obroren.common.ui.components.BWWNTextField
	 */
	private BWWNTextField getAddWWNMemberTxt()
	{
		if (addWWNMemberTxt == null)
		{
			addWWNMemberTxt = new BWWNTextField();
			addWWNMemberTxt.setHelpText("WWN values can " +
			"have eight pairs of hexadecimal digits seperated by colons.");
			addWWNMemberTxt.setErrorText("WWN value is incomplete.");
		}
		return addWWNMemberTxt;
	}

	/**
	 * This method initializes addDomainPortIndexTxt
	 *
	 * @return com.obroren.common.ui.components.BTextField
	 */
	private BTextField getAddDomainPortIndexTxt(){
		if (addDomainPortIndexTxt == null)
		{
			addDomainPortIndexTxt = new BTextField();
			// The PortDocument filters edits so the field holds only partial or complete
			// domain,port text. Text such as 5, or 5,3- passes this filter, so addDomainPortIndex
			// still checks the full format on submit.
			portDocument = new PortDocument(addDomainPortIndexTxt);
			addDomainPortIndexTxt.setDocument(portDocument);
			addDomainPortIndexTxt.setHelpText("Invalid port member. The syntax should be d,p or d,p1-p2");

		}
		return addDomainPortIndexTxt;
	}

	/**
	 * This method initializes addWWNBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddWWNBtn()
	{
		if (addWWNBtn == null)
		{
			addWWNBtn = new JButton();
			addWWNBtn.setText("Add >>");
			addWWNBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// There are three outcomes. A malformed WWN shows the field's error. A new WWN
					// is added under the Devices node. A WWN already in the policy, compared
					// ignoring case, only raises an information message.
					if(!addWWNMemberTxt.isValidWWN()){
						addWWNMemberTxt.showError(true);
					}else if(isDeviceMember(addWWNMemberTxt.getText())!=true){
						addDeviceWWN(addWWNMemberTxt.getText());
					}else{
						JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, "Device already present in Switches " +
								"& Device Members Tree.", "DCC Policy Configuration Message Dialog",JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			);

		}
		return addWWNBtn;
	}

	/**
	 * This method initializes the button that adds a domain, port index to the right tree
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddDomainPortIndexBtn()
	{
		if (addDomainPortIndexBtn == null)
		{
			addDomainPortIndexBtn = new JButton();
			addDomainPortIndexBtn.setText("Add >>");
			addDomainPortIndexBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The raw text is passed on, and format validation, the reachability check and
					// the inserts all happen in addDomainPortIndex.
					addDomainPortIndex(addDomainPortIndexTxt.getText());
				}
			}
			);
		}
		return addDomainPortIndexBtn;
	}

	/**
	 * This method initializes okBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getOkBtn(){
		if (okBtn == null)
		{
			okBtn = new JButton();
			okBtn.setText("Ok");
			okBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The right tree's root carries the policy, and this same node is handed to
					// the parent panel on success.
					DefaultMutableTreeNode dccPolicyNode = (DefaultMutableTreeNode) rightTree.getModel().getRoot();
					// Only a new policy has an enabled name field, so an existing policy skips
					// every name check and goes straight to the parent panel.
					if(getDccPolicyNameTxt().isEnabled()){
						String policyName = getDccPolicyNameTxt().getText();

						// The name must be the prefix DCC_POLICY_ followed by 1 to 19 letters,
						// digits or underscores. For example, DCC_POLICY_sw1 passes, while
						// DCC_POLICY_ alone or a name with a hyphen fails.
						if(!getDccPolicyNameTxt().isValidWWN()){
							JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, dccPolicyErrorText,
									"DCC Policy Creation Message",JOptionPane.ERROR_MESSAGE);
							return ;
						}
						if(policyName == null || policyName.equalsIgnoreCase("")){
		    				JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, "Enter DCC Policy Name",
		    						"DCC Policy Creation Message",JOptionPane.ERROR_MESSAGE);
		    				return ;
						}

						((DCCPolicy)dccPolicyNode.getUserObject()).setPolicyName(policyName);
						// The name is written into the policy before this check, so when the check
						// fails the name stays set on the policy while the dialog remains open.
						if(isPolicyExisting(policyName)){
		    				JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, "Duplicate DCC Policy Name.Choose a " +
		    						"different name for DCC Policy", "DCC Policy Creation Message",JOptionPane.ERROR_MESSAGE);
		    				return ;
						}
					}
					// On success the root node goes to the parent panel and the dialog is hidden,
					// not disposed.
					parentPanel.addDCCPolicyNode(dccPolicyNode);
					setVisible(false);
				}

		    	// Scans every policy in ACLWizardModel's working set and compares names with
		    	// equals, so the match is exact and case-sensitive: DCC_POLICY_A does not match
		    	// DCC_POLICY_a.
		    	private boolean isPolicyExisting(String enteredPolicyName) {
		    		Iterator itr = ACLWizardModel.getInstance().getWorkingDCCPolicySet().iterator();
		    		while(itr.hasNext()){
		    			DCCPolicy dccPolicy = (DCCPolicy) itr.next();

		    			if(dccPolicy.getPolicyName().equals(enteredPolicyName)){
		    				return true;
		    			}
		    		}
		    		return false;
		    	}

		    }
			);

		}
		return okBtn;
	}


	/**
	 * This method initializes cancelBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCancelBtn()
	{
		if (cancelBtn == null)
		{
			cancelBtn = new JButton();
			cancelBtn.setText("Cancel");
			cancelBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// Only hides the dialog; parentPanel.addDCCPolicyNode is not called.
					DCCPolicyConfigurationDialog.this.setVisible(false);
				}
			}
			);
		}
		return cancelBtn;
	}

	/**
	 * This method initializes transferBtnPnl
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getTransferBtnPnl()
	{
		if (transferBtnPnl == null)
		{
			GridLayout gridLayout7 = new GridLayout();
			gridLayout7.setRows(2);
			gridLayout7.setHgap(5);
			gridLayout7.setVgap(5);
			gridLayout7.setColumns(1);
			GridLayout gridLayout6 = new GridLayout();
			gridLayout6.setRows(2);
			gridLayout6.setHgap(5);
			gridLayout6.setVgap(5);
			gridLayout6.setColumns(1);

			transferBtnPnl = new JPanel();
			transferBtnPnl.setPreferredSize(new Dimension(120, 100));
			// Stacks Add above Remove in a two-row, one-column grid with 5-pixel gaps.
			transferBtnPnl.setLayout(gridLayout7);
			transferBtnPnl.add(getAddDeviceSwitchBtn(), null);
			transferBtnPnl.add(getRemoveBtn(), null);
		}
		return transferBtnPnl;
	}

	/**
	 * This method initializes okCancelPnl
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getOkCancelPnl()
	{
		if (okCancelPnl == null)
		{
			GridLayout gridLayout8 = new GridLayout();
			gridLayout8.setRows(1);
			gridLayout8.setVgap(5);
			gridLayout8.setHgap(10);
			GridBagConstraints cancelConstraints = new GridBagConstraints();
			cancelConstraints.insets = new Insets(10, 17, 22, 105);
			cancelConstraints.gridy = -1;
			cancelConstraints.ipadx = -44;
			cancelConstraints.gridx = -1;
			GridBagConstraints okConstraints = new GridBagConstraints();
			okConstraints.insets = new Insets(9, 43, 23, 17);
			okConstraints.gridx = -1;
			okConstraints.gridy = -1;
			okConstraints.ipadx = 44;
			okConstraints.gridwidth = 2;
			okCancelPnl = new JPanel();
			okCancelPnl.setPreferredSize(new Dimension(170, 26));
			// A GridLayout with one row and no fixed column count places Ok and Cancel side by
			// side in equal cells, 10 pixels apart.
			okCancelPnl.setLayout(gridLayout8);
			okCancelPnl.add(getOkBtn(), null);
			okCancelPnl.add(getCancelBtn(), null);
			
		}
		return okCancelPnl;
	}

	/**
	 * This method initializes dccPolicyNameTxt
	 *
	 * @return com.obroren.common.ui.components.BTextField
	 */
	private DCCTextField getDccPolicyNameTxt(){
		// Created on first use. getBindingSwitchesAndDevicesModel also calls this while the right
		// tree is built, to fill in the text and to enable or disable the field.
		if (dccPolicyNameTxt == null)
		{
			dccPolicyNameTxt = new DCCTextField();
			dccPolicyNameTxt.setHelpText(dccPolicyText);
		}
		return dccPolicyNameTxt;
	}

	/**
	 * This method initializes leftPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftPanel()
	{
		if (leftPanel == null)
		{
			// Requesting the left tree here is what first builds both trees.
			leftPanel = BPanelCreator.createTreePanel("Available Switch & Devices", getLeftTree());
		}
		return leftPanel;
	}

	/**
	 * This method initializes leftTree
	 *
	 * @return com.obroren.common.ui.tree.BTree
	 */
	private BTree getLeftTree()
	{
		// Only the construction is guarded by the null check, so the rest of this body runs on
		// every call. getRightTree calls this method again while it builds the right tree.
		if (leftTree == null)
			leftTree = new BTree();
		leftTree.setModel(getAvailableSwitchesAndDevicesModel());
		leftTree.setCellRenderer(new DCCFabricTreeCellRenderer());
		// With the root hidden, the fabric's device and switch collections show as top-level
		// entries.
		leftTree.setRootVisible(false);
		leftTree.setShowsRootHandles(true);
		leftTree.addTreeSelectionListener(new DCCDualTreeSelectionListener(this, getAddDeviceSwitchBtn(),
				getAddWWNBtn(), getRemoveBtn(), leftTree, getRightTree()));
		return leftTree;
	}

	/**
	 * This method initializes rightPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightPanel()
	{
		if (rightPanel == null){
        	rightPanel = BPanelCreator.createTreePanel("Switches & Device Members", getRightTree());
		}
		return rightPanel;
	}

	/**
	 * This method initializes rightTree
	 *
	 * @return com.obroren.common.ui.tree.BTree
	 */
	private BTree getRightTree()
	{
		if (rightTree == null)
		{
			rightTree = new BTree();

			// The model comes from selectedDevices, so the constructor must assign that field
			// before initialize() reaches this method.
			rightTree.setModel(getBindingSwitchesAndDevicesModel());
			rightTree.setCellRenderer(new DCCFabricTreeCellRenderer());
			rightTree.setRootVisible(false);
			rightTree.setShowsRootHandles(true);

			// Both trees register a DCCDualTreeSelectionListener built with the same three buttons
			// and both trees.
			rightTree.addTreeSelectionListener(new DCCDualTreeSelectionListener(DCCPolicyConfigurationDialog.this,
					getAddDeviceSwitchBtn(), getAddWWNBtn(), getRemoveBtn(), getLeftTree(), rightTree));
		}
		return rightTree;
	}

	/**
	 * Creates the dialog for the given DCC policy node, or for a new policy when the node is null
	 */
	public DCCPolicyConfigurationDialog(DCCConfigurationPanel parentPanelInstance,
				JDialog parent, DefaultMutableTreeNode selectedDevicesNode){
		super(parent);

		this.parentPanel = parentPanelInstance;
        // Must be set before initialize(), which builds the right tree from it. A null node makes
        // that build create a new policy with an empty name.
        this.selectedDevices = selectedDevicesNode;
		initialize();
		this.setTitle("DCC Policy Configuration Dialog");
		// Replaces the 564x376 size set in initialize(). setVisible centres the dialog using
		// whatever size is current.
		setSize(700, 600);
	}

	/**
	 *  This method initializes the DCCPolicyConfigurationDialog
	 */
	private void initialize()
	{
		this.setSize(564, 376);
		this.setContentPane(getJContentPane());

		// Closing the window acts like Cancel: the dialog is hidden, not disposed, and nothing is
		// passed to the parent panel.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				DCCPolicyConfigurationDialog.this.setVisible(false);
			}

		}
		);

	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			// The content pane is a GridBag grid. Row 0 holds the name label and field. Row 1
			// holds the left tree in columns 0-1, the transfer buttons in column 2 and the right
			// tree in columns 3-5. Rows 2 and 3 hold the WWN and the domain,port label, field and
			// Add button. Row 4 holds the Ok/Cancel panel.
			GridBagConstraints rightPanelConstraints = new GridBagConstraints();
			rightPanelConstraints.fill = GridBagConstraints.BOTH;
			rightPanelConstraints.gridx = 3;
			rightPanelConstraints.gridy = 1;
			rightPanelConstraints.ipadx = 250;
			rightPanelConstraints.ipady = 0;
			// Both tree panels take half the extra width and all the extra height, so they grow
			// with the dialog while the label and button rows keep their size.
			rightPanelConstraints.weightx = 0.5D;
			rightPanelConstraints.weighty = 1.0D;
			rightPanelConstraints.anchor = GridBagConstraints.WEST;
			rightPanelConstraints.gridwidth = 3;
			rightPanelConstraints.insets = new Insets(4, 7, 4, 15);
			GridBagConstraints leftPanelConstraints = new GridBagConstraints();
			leftPanelConstraints.fill = GridBagConstraints.BOTH;
			leftPanelConstraints.gridwidth = 2;
			leftPanelConstraints.gridx = 0;
			leftPanelConstraints.gridy = 1;
			leftPanelConstraints.ipadx = 150;
			leftPanelConstraints.ipady = 0;
			leftPanelConstraints.weightx = 0.5D;
			leftPanelConstraints.weighty = 1.0D;
			leftPanelConstraints.anchor = GridBagConstraints.WEST;
			leftPanelConstraints.insets = new Insets(5, 10, 5, 0);
			GridBagConstraints dccPolicyNameTxtConstraints = new GridBagConstraints();
			dccPolicyNameTxtConstraints.fill = GridBagConstraints.BOTH;
			dccPolicyNameTxtConstraints.gridwidth = 2;
			dccPolicyNameTxtConstraints.gridx = 1;
			dccPolicyNameTxtConstraints.gridy = 0;
			dccPolicyNameTxtConstraints.ipadx = 0;
			dccPolicyNameTxtConstraints.ipady = 0;
			dccPolicyNameTxtConstraints.weightx = 0.0D;
			dccPolicyNameTxtConstraints.anchor = GridBagConstraints.WEST;
			dccPolicyNameTxtConstraints.insets = new Insets(18, 5, 4, 5);
			GridBagConstraints okCancelPnlPnlConstraints = new GridBagConstraints();
			okCancelPnlPnlConstraints.insets = new Insets(20, 120, 14, 5);
			okCancelPnlPnlConstraints.gridx = 0;
			okCancelPnlPnlConstraints.gridy = 4;
			okCancelPnlPnlConstraints.ipadx = 30;
			okCancelPnlPnlConstraints.anchor = GridBagConstraints.EAST;
			okCancelPnlPnlConstraints.gridwidth = 3;
			GridBagConstraints transferBtnPnlConstraints = new GridBagConstraints();
			transferBtnPnlConstraints.insets = new Insets(40, 10, 79, 10);
			transferBtnPnlConstraints.gridy = 1;
			transferBtnPnlConstraints.ipadx = 0;
			transferBtnPnlConstraints.ipady = 0;
			transferBtnPnlConstraints.fill = GridBagConstraints.HORIZONTAL;
			transferBtnPnlConstraints.anchor = GridBagConstraints.CENTER;
			transferBtnPnlConstraints.gridx = 2;
			GridBagConstraints addToSwitchBtnConstraints = new GridBagConstraints();
			addToSwitchBtnConstraints.insets = new Insets(5, 11, 7, 0);
			addToSwitchBtnConstraints.gridy = 2;
			addToSwitchBtnConstraints.ipadx = 36;
			addToSwitchBtnConstraints.ipady = 1;
			addToSwitchBtnConstraints.anchor = GridBagConstraints.WEST;
			addToSwitchBtnConstraints.gridx = 3;
			GridBagConstraints addWWNMemberTxtConstraints = new GridBagConstraints();
			addWWNMemberTxtConstraints.fill = GridBagConstraints.BOTH;
			addWWNMemberTxtConstraints.gridwidth = 2;
			addWWNMemberTxtConstraints.gridx = 1;
			addWWNMemberTxtConstraints.gridy = 2;
			addWWNMemberTxtConstraints.ipadx = 0;
			addWWNMemberTxtConstraints.ipady = 0;
			addWWNMemberTxtConstraints.weightx = 0.0D;
			addWWNMemberTxtConstraints.insets = new Insets(7, 5, 6, 5);
			GridBagConstraints addOtherSwitchLblConstraints = new GridBagConstraints();
			addOtherSwitchLblConstraints.insets = new Insets(7, 19, 2, 5);
			addOtherSwitchLblConstraints.gridy = 2;
			addOtherSwitchLblConstraints.ipadx = 24;
			addOtherSwitchLblConstraints.ipady = 14;
			addOtherSwitchLblConstraints.gridx = 0;
			GridBagConstraints addDomainPortIndexLblConstraints = new GridBagConstraints();
			addDomainPortIndexLblConstraints.insets = new Insets(7, 19, 2, 5);
			addDomainPortIndexLblConstraints.gridy = 3;
			addDomainPortIndexLblConstraints.ipadx = 24;
			addDomainPortIndexLblConstraints.ipady = 14;
			addDomainPortIndexLblConstraints.gridx = 0;
			GridBagConstraints addDomainPortIndexTxtConstraints = new GridBagConstraints();
			addDomainPortIndexTxtConstraints.fill = GridBagConstraints.BOTH;
			addDomainPortIndexTxtConstraints.gridwidth = 2;
			addDomainPortIndexTxtConstraints.gridx = 1;
			addDomainPortIndexTxtConstraints.gridy = 3;
			addDomainPortIndexTxtConstraints.ipadx = 0;
			addDomainPortIndexTxtConstraints.ipady = 0;
			addDomainPortIndexTxtConstraints.weightx = 0.0D;
			addDomainPortIndexTxtConstraints.insets = new Insets(7, 5, 6, 5);
			GridBagConstraints addToSlotBtnConstraints = new GridBagConstraints();
			addToSlotBtnConstraints.insets = new Insets(5, 11, 7, 0);
			addToSlotBtnConstraints.gridy = 3;
			addToSlotBtnConstraints.ipadx = 36;
			addToSlotBtnConstraints.ipady = 1;
			addToSlotBtnConstraints.anchor = GridBagConstraints.WEST;
			addToSlotBtnConstraints.gridx = 3;
			GridBagConstraints dccPolicyNameLblConstraints = new GridBagConstraints();
			dccPolicyNameLblConstraints.insets = new Insets(23, 5, 5, 19);
			dccPolicyNameLblConstraints.gridy = 0;
			dccPolicyNameLblConstraints.ipadx = 0;
			dccPolicyNameLblConstraints.gridx = 0;
			dccPolicyNameLbl = new JLabel();
			dccPolicyNameLbl.setText("DCC Policy Name");
			addDomainPortIndexLbl = new JLabel();
			addDomainPortIndexLbl.setText("Add Domain, Port Index");
			addOtherSwitchLbl = new JLabel();
			addOtherSwitchLbl.setText("Add Device WWN");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(dccPolicyNameLbl, dccPolicyNameLblConstraints);
			jContentPane.add(addOtherSwitchLbl, addOtherSwitchLblConstraints);
			jContentPane.add(getAddWWNMemberTxt(), addWWNMemberTxtConstraints);
			jContentPane.add(getAddWWNBtn(), addToSwitchBtnConstraints);
			jContentPane.add(getTransferBtnPnl(), transferBtnPnlConstraints);
			jContentPane.add(addDomainPortIndexLbl, addDomainPortIndexLblConstraints);
			jContentPane.add(getAddDomainPortIndexTxt(), addDomainPortIndexTxtConstraints);
			jContentPane.add(getAddDomainPortIndexBtn(), addToSlotBtnConstraints);
			jContentPane.add(getOkCancelPnl(), okCancelPnlPnlConstraints);
			jContentPane.add(getDccPolicyNameTxt(), dccPolicyNameTxtConstraints);
			// By the time the left panel is built, every button already exists, so the listeners
			// created while both trees are built receive those same buttons.
			jContentPane.add(getLeftPanel(), leftPanelConstraints);
			jContentPane.add(getRightPanel(), rightPanelConstraints);
		}
		return jContentPane;
	}

	/**
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b)
	{
		// Re-centres the dialog on every call, including calls that hide it. For example, a
		// 700x600 dialog on a 1920x1080 screen is placed at (960-350, 540-300) = (610, 240).
		super.setTitle(this.getTitle());
		Dimension dialogSize = this.getSize();
		Dimension screenSize = this.getToolkit().getScreenSize();
		setLocation(((screenSize.width / 2) - (dialogSize.width / 2)),
			((screenSize.height / 2) - (dialogSize.height / 2)));
		super.setVisible(b);
	}

	/**
	 * This method returns the model of the available switches and devices
	 * @return BSortedTreeModel
	 */
	private BSortedTreeModel getAvailableSwitchesAndDevicesModel()
	{
		// Builds a new hidden root over ACLFabric's device node and switch node, in that order.
		// The port and slot handlers expect element 2 of a path in this tree to hold a Switch:
		// root, switch collection, then switch.
		DefaultMutableTreeNode root = null;
		root = new DefaultMutableTreeNode("DummyRoot");
		ACLFabric aclFabric = ACLFabric.getInstance();

		root.add(aclFabric.getDeviceNode());
		root.add(aclFabric.getSwitchNode());

		return new BSortedTreeModel(root);
	}

	private BSortedTreeModel getBindingSwitchesAndDevicesModel(){
		// A null node means a new policy: the name field is enabled and focused, and a
		// DCCPolicyImpl with an empty name becomes the basis of the root. Otherwise the given node
		// is the root and its name is shown read-only, which is how the Ok handler knows to skip
		// the name checks.
		if (selectedDevices == null){    	 
			getDccPolicyNameTxt().setEnabled(true);
			getDccPolicyNameTxt().grabFocus();
			DCCPolicyImpl dccPolicy = new DCCPolicyImpl();
			dccPolicy.setPolicyName("");
			selectedDevices = new DefaultMutableTreeNode(dccPolicy);
			getDccPolicyNameTxt().setText(selectedDevices.getUserObject().toString());
			// The field text comes from the policy's toString before ACLTreeGenerator replaces
			// selectedDevices with the generated tree node.
			selectedDevices = ACLTreeGenerator.createTreeNode((DCCPolicy)selectedDevices.getUserObject());
		}else{
			getDccPolicyNameTxt().setText(selectedDevices.getUserObject().toString());
			getDccPolicyNameTxt().setEnabled(false);
		}
		return new BSortedTreeModel(selectedDevices);
	}

	/**
	 * This method scrolls a node to visible location
	 */
	private void scrollToVisible(BTree aclTree, DefaultMutableTreeNode node)
	{
		// Builds the node's path up to the model root. JTree.scrollPathToVisible also expands the
		// ancestors, so a node just inserted under a collapsed switch becomes visible.
		BSortedTreeModel stm = (BSortedTreeModel) aclTree.getModel();
		TreeNode[] nodes = stm.getPathToRoot(node);
		TreePath tPath = new TreePath(nodes);
		aclTree.scrollPathToVisible(tPath);
	}


	/**
	 * Accepts a WWN tree object, or any other object whose toString is the WWN, such as typed
	 * text. The ACLDevice is looked up in ACLFabric before the membership test. A new member gets
	 * the WWN string set on it, goes under the Devices node (created on demand) and is scrolled
	 * into view.
	 */
	private void addDeviceWWN(Object nodeObj){
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();
		String deviceWWN = "";

		if (nodeObj instanceof WWN){
			deviceWWN = ((WWN) nodeObj).getWWN();
		}else{
			deviceWWN = nodeObj.toString();
		}

		ACLDevice aclDevice = ACLFabric.getInstance().getACLDevice(deviceWWN);
		if (isDeviceMember(deviceWWN) != true){
			DefaultMutableTreeNode deviceNode = getDeviceNode(stm);
			aclDevice.setWwn(deviceWWN);
			DefaultMutableTreeNode deviceChildNode = new DefaultMutableTreeNode(aclDevice);
			stm.insertNodeInto(deviceChildNode, deviceNode);

			scrollToVisible(rightTree, deviceChildNode);
		}else{
			// A duplicate is only logged, and the caller gets no result back.
			logger.info("Device already present: {0}", new Object[]{deviceWWN});
		}
	}

	/** 
	 * This method checks if the device is part of the DCC policy.
	 * @param deviceWWN - Device identified by the WWN
	 * @return boolean
	 */
	public boolean isDeviceMember(String deviceWWN)
	{
		// Compares the toString of each Devices child with the WWN, ignoring case, so
		// 20:01:aa:bb:cc:dd:ee:ff matches 20:01:AA:BB:CC:DD:EE:FF. Only direct children of the
		// Devices node count, and the lookup never creates that node.
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();

		//If the devices node doesn't exist then that means no devices are a part of the DCC policy.
		DefaultMutableTreeNode devicesNode = fetchDeviceNode(stm);
		if (devicesNode == null)
		{
			return false;
		}

		int childrenCount = devicesNode.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			DefaultMutableTreeNode deviceChildNode = (DefaultMutableTreeNode) devicesNode.getChildAt(counter);
			String deviceWWNString = deviceChildNode.getUserObject().toString();

			//When the device is already a part of the tree.
			if (deviceWWNString.equalsIgnoreCase(deviceWWN))
			{
				//Do nothing. This device is already a part of the DCC policy.
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns text like 5,3-6 into port areas under the switch with domain 5. The text is split at
	 * the comma, validated and checked against the fabric's reachable domain IDs. Each port from 3
	 * to 6 inclusive then becomes an ACLArea unless the switch node already has an area with that
	 * index.
	 */
	private void addDomainPortIndex(String domainPortStr){
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();
		ACLFabric aclFabric = ACLFabric.getInstance();

		String domainId = null;
		String portIndex = null;
		StringTokenizer st = null;
		String startPortIndex = null;
		String endPortIndex = null;

		// Tokens are read before validation, but validateInput passes only text with exactly one
		// comma and digits on both sides, so both tokens are set whenever the code after it runs.
		st = new StringTokenizer(domainPortStr, ",");
		//The domain Id and port index are in the form 1,2 or 1,2-3
		if (st.countTokens() == 2)
		{
			domainId = st.nextToken();
			portIndex = st.nextToken();
		}

		// Read before validation; when validation fails the method returns without using the list.
		List domainIds = aclFabric.getSwitchDomainIDs();

		if (!validateInput(domainPortStr)){
			return;
		}

		// The domain is autoboxed to an Integer for contains. A null list, or a domain not in it,
		// stops here with an information message and adds nothing.
		if (!(domainIds != null && domainIds.contains(new Integer(domainId).intValue()))){
			JOptionPane.showMessageDialog(this, "Non Reachable domain.", "DCC Policy Configuration Message Dialog",JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		String switchWWN = aclFabric.getSwitchWWN(domainId);
		String switchName = aclFabric.getSwitchName(switchWWN);

		// The switch node is found or created before the port loop, so a reversed range such as
		// 5,6-3 adds no areas but still leaves the switch node in the tree.
		DefaultMutableTreeNode switchNode = getSwitchNode(stm, switchWWN, switchName);

		// Without a hyphen the range is a single port: 5,3 gives a start and end of 3.
		startPortIndex = portIndex;
		endPortIndex = portIndex;
		if (portIndex.indexOf('-') >= 0){
			startPortIndex = portIndex.substring(0, portIndex.indexOf('-'));
			endPortIndex = portIndex.substring(portIndex.indexOf('-') + 1);
		}

		// The port is built only so that isPortMember can compare its index with existing areas.
		// Each typed port value is used both as the port number and as the index.
		for (int port = new Integer(startPortIndex).intValue(); port <= new Integer(endPortIndex).intValue(); port++){
			Port portHolder = PortFactory.getInstance().createPort(
				new Integer(domainId).intValue(),
				port,
				"",
				port,
				-1);

			// isPortMember compares by getPortIndex, so the index is set to the loop value.
			portHolder.setPortIndex(new Integer(port));

			// Ports already present are skipped one at a time, so adding 5,3-6 after 5,4 inserts
			// only 3, 5 and 6.
			if (isPortMember(switchNode, portHolder) != true){
				ACLArea aclArea = new ACLArea(portHolder);

				DefaultMutableTreeNode aclAreaNode = new DefaultMutableTreeNode(aclArea);
				stm.insertNodeInto(aclAreaNode, switchNode);
				scrollToVisible(rightTree, aclAreaNode);
			}
		}
	}

	/** 
	 * This method validates the input form the user. This input is used to add domain and ports in the
	 * Right Tree for which the user can add ACL for the selected DCC policy.
	 * @param userEntered - User entered values 
	 * @return boolean
	 */
	public boolean validateInput(String userEntered)
	{
		//When the user didn't enter any value.
		if (userEntered.length() == 0 )
		{
			JOptionPane.showMessageDialog(this, "DomainID and Port Index Values cannot be empty.", 
				"DCC Policy Configuration Message Dialog",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		//The input can be in the form of 1,2 or 3,4-5
		if (!Pattern.matches("[0-9]+[,][0-9]+", userEntered) && !Pattern.matches("[0-9]+\\,[0-9]+\\-[0-9]+", userEntered))
		{
			// Only d,p and d,p1-p2 made of plain digits pass; spaces, signs or a second comma
			// fail. This check covers the format only, not the numeric ranges.
			JOptionPane.showMessageDialog(this, "Invalid port member. The syntax should be d,p.",
				"DCC Policy Configuration Message Dialog",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Adds the ACLArea that ACLFabric holds for the selected port, looked up by switch WWN and by
	 * the port index as a decimal string. It goes under the matching right-tree switch node, which
	 * is created if missing. Element 2 of the path must hold a Switch.
	 */
	private void addPort(TreePath selectedNodePath)
	{
		ACLFabric aclFabric = ACLFabric.getInstance();

		DefaultMutableTreeNode portNode =
			(DefaultMutableTreeNode) selectedNodePath.getLastPathComponent();

		//Get the tree nodes from the root to the path.
		Object[] treeNodes = selectedNodePath.getPath();

		//Right tree instance to which the ports will be added.
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();

		//Switch node in the right tree to which the port will be added
		DefaultMutableTreeNode switchNode = getSwitchNode(treeNodes, stm);

		//Switch corresponding to the selected port
		Switch switchObj = (Switch) ((DefaultMutableTreeNode) treeNodes[2]).getUserObject();
		String switchWWN = switchObj.getWwn();

		// A port whose index is already among the switch node's areas adds nothing.
		if (isPortMember(switchNode, (Port) portNode.getUserObject()) != true){
			Port portHolder = (Port) portNode.getUserObject();

			//Get the Area(port) object
			ACLArea aclArea =
				aclFabric.getACLArea(switchWWN, portHolder.getPortIndex() + "");

			DefaultMutableTreeNode aclAreaNode = new DefaultMutableTreeNode(aclArea);
			stm.insertNodeInto(aclAreaNode, switchNode);

			scrollToVisible(rightTree, aclAreaNode);
		}
	}

	/**
	 * This method checks if the selected port is part of the DCC policy.
	 * @param selectedNodePath - TreePath of the port in the left tree
	 * @return boolean
	 */
	public boolean isPortPresent(TreePath selectedNodePath)
	{
		// Tells whether the port's index is already an area under its switch in the right tree,
		// and returns false when no switch node with that WWN exists. fetchSwitchNode inserts no
		// switch node, but its collection lookup adds an empty Switches node when the right tree
		// has none.
		DefaultMutableTreeNode portNode = (DefaultMutableTreeNode) selectedNodePath.getLastPathComponent();

		//Get the tree nodes from the root to the path.
		Object[] treeNodes = selectedNodePath.getPath();

		//Right tree instance
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();

		//Switch node of the selected port in the right tree, if present
		DefaultMutableTreeNode switchNode = fetchSwitchNode(treeNodes, stm);
		if (switchNode == null)
		{
			return false;
		}

		return isPortMember(switchNode, (Port) portNode.getUserObject());
	}


	/** 
	 * This method checks if the port is a child of the given switch node.
	 * @param switchNode - DefaultMutableTreeNode
	 * @param port - Port
	 * @return boolean
	 */
	private boolean isPortMember(DefaultMutableTreeNode switchNode, Port port)
	{
		// Compares each ACLArea child's port index string with the decimal form of the port's
		// index; for example, an area index of "12" matches a port with index 12. Children of
		// other types are ignored.
		int childrenCount = switchNode.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			DefaultMutableTreeNode portChildNode = (DefaultMutableTreeNode) switchNode.getChildAt(counter);
			Object portAreaObj = portChildNode.getUserObject();
			if (portAreaObj instanceof ACLArea)
			{
				String areaPortIndex = ((ACLArea) portAreaObj).getPortIndex();
				if (areaPortIndex.equals(Integer.toString(port.getPortIndex())))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the Switch at element 2 of a left-tree path and finds or creates the right-tree node
	 * for its WWN and name.
	 */
	private DefaultMutableTreeNode getSwitchNode(Object[] treeNodes, BSortedTreeModel stm)
	{
		Switch switchObj = (Switch) ((DefaultMutableTreeNode) treeNodes[2]).getUserObject();
		String wwn = switchObj.getWwn();
		String name = switchObj.getSwitchName();
		return getSwitchNode(stm, wwn, name);
	}

	/**
	 * This method returns the switch node with the given wwn, creating it with the given name if absent
	 * @param stm - BSortedTreeModel
	 * @param wwn - String
	 * @param name - String
	 * @return DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode getSwitchNode(BSortedTreeModel stm,
		String wwn, String name)
	{
		// Gets or creates the Switches collection, then looks for a child whose WWN equals wwn
		// exactly. A child's WWN is read from the device-model Switch, from the ACL Switch's wwn
		// field, or from any other object's toString. When none matches, a new ACL Switch node
		// carrying wwn and name is inserted.
		DefaultMutableTreeNode switchNode = null;
		DefaultMutableTreeNode currentTreeNode = null;
		com.obroren.dm.acl.Switch switchObjectHolder;

		switchObjectHolder = new com.obroren.dm.acl.Switch(wwn);
		switchObjectHolder.setName(name);

		DefaultMutableTreeNode switchCollectionNode = getSwitchCollectionNode(stm);
		int childrenCount = switchCollectionNode.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			currentTreeNode = (DefaultMutableTreeNode) switchCollectionNode.getChildAt(counter);
			Object obj = currentTreeNode.getUserObject();
			String switchWWN = "";
			if (obj instanceof Switch)
			{
				switchWWN = ((Switch) obj).getWwn();
			}
			else if (obj instanceof com.obroren.dm.acl.Switch)
			{
				switchWWN = ((com.obroren.dm.acl.Switch) obj).wwn;
			}
			else
			{
				switchWWN = obj.toString();
			}

			//When we find the switch WWN
			if (switchWWN.equals(wwn))
			{
				switchNode = currentTreeNode;
				break;
			}
		}
		if (switchNode == null)
		{
			//Create a switch node in the right tree if the switch corresponding to the selected port is not present.
			switchNode = new DefaultMutableTreeNode(switchObjectHolder);
			stm.insertNodeInto(switchNode, switchCollectionNode);
		}
		return switchNode;
	}

	/**
	 * This method fetches the switch node with the given tree path if present.
	 * @param treeNodes - nodes of the tree path
	 * @param stm - BSortedTreeModel
	 * @return DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode fetchSwitchNode(Object[] treeNodes, BSortedTreeModel stm)
	{
		// Runs the same WWN search as getSwitchNode but returns null instead of inserting a switch
		// node. getSwitchCollectionNode can still insert the Switches collection.
		DefaultMutableTreeNode switchNode = null;
		DefaultMutableTreeNode currentTreeNode = null;
		Switch switchObj = (Switch) ((DefaultMutableTreeNode) treeNodes[2]).getUserObject();
		String wwn = switchObj.getWwn();

		com.obroren.dm.acl.Switch switchObjectHolder = new com.obroren.dm.acl.Switch(wwn);
		switchObjectHolder.setName(switchObj.getSwitchName());

		DefaultMutableTreeNode switchCollectionNode = getSwitchCollectionNode(stm);
		int childrenCount = switchCollectionNode.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			currentTreeNode = (DefaultMutableTreeNode) switchCollectionNode.getChildAt(counter);
			Object obj = currentTreeNode.getUserObject();
			String switchWWN = "";
			if (obj instanceof Switch)
			{
				switchWWN = ((Switch) obj).getWwn();
			}
			else if (obj instanceof com.obroren.dm.acl.Switch)
			{
				switchWWN = ((com.obroren.dm.acl.Switch) obj).wwn;
			}
			else
			{
				switchWWN = obj.toString();
			}

			//When we find the switch WWN
			if (switchWWN.equals(wwn))
			{
				switchNode = currentTreeNode;
				break;
			}
		}
		return switchNode;
	}

	/**
	 * Adds an area for every port of the selected slot not yet present under the switch node, then
	 * scrolls to the last one inserted. Every child of a slot node is cast to Port.
	 */
	private void addSlot(TreePath selectedNodePath)
	{
		ACLFabric aclFabric = ACLFabric.getInstance();

		DefaultMutableTreeNode slotNode =
			(DefaultMutableTreeNode) selectedNodePath.getLastPathComponent();

		//Get the tree nodes from the root to the path.
		Object[] treeNodes = selectedNodePath.getPath();

		//Right tree instance to which the slot ports will be added.
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();

		//Switch node in the right tree to which the slot ports will be added
		DefaultMutableTreeNode switchNode = getSwitchNode(treeNodes, stm);

		//Switch corresponding to the selected slot
		Switch switchObj = (Switch) ((DefaultMutableTreeNode) treeNodes[2]).getUserObject();
		String switchWWN = switchObj.getWwn();

		DefaultMutableTreeNode aclAreaNode = null;
		DefaultMutableTreeNode slotChildNode = null;
		DefaultMutableTreeNode currentPortNode = null;

		Port portObject = null;

		int childrenCount = slotNode.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++){
			slotChildNode = (DefaultMutableTreeNode) slotNode.getChildAt(counter);

			//Check if the Port is already a part of the Tree.
			if (isPortMember(switchNode, (Port) slotChildNode.getUserObject()) != true){
				portObject = (Port) slotChildNode.getUserObject();

				//Get the Area(port) object
				ACLArea aclArea =
					aclFabric.getACLArea(switchWWN, portObject.getPortIndex() + "");

				aclAreaNode = new DefaultMutableTreeNode(aclArea);
				stm.insertNodeInto(aclAreaNode, switchNode);
			}
		}

		//When there is atleast one port that is added to the right tree.
		if (aclAreaNode != null){
			// Still null when every port was already present, in which case nothing is scrolled.
			scrollToVisible(rightTree, aclAreaNode);
		}
	}

	/**
	 * This method checks if all ports of the selected slot are part of the DCC policy.
	 * @param selectedNodePath - TreePath of the slot in the left tree
	 * @return boolean
	 */
	public boolean isSlotPresent(TreePath selectedNodePath)
	{
		// True only when every port child of the slot already has an area under the switch node.
		// It is false when the switch node is absent, and true for a slot with no children once
		// the switch node exists.
		ACLArea aclAreaObj = null;
		DefaultMutableTreeNode slot =
			(DefaultMutableTreeNode) selectedNodePath.getLastPathComponent();

		//Right tree instance
		BSortedTreeModel stm = (BSortedTreeModel) rightTree.getModel();

		//Switch node of the selected slot in the right tree, if present
		DefaultMutableTreeNode switchNode = fetchSwitchNode(selectedNodePath.getPath(), stm);
		if (switchNode == null){
			return false;
		}

		Object obj = null;
		int portNodesCount = slot.getChildCount();
		for (int counter = 0; counter < portNodesCount; counter++){
			obj = ((DefaultMutableTreeNode) slot.getChildAt(counter)).getUserObject();

			if (isPortMember(switchNode, (Port) obj) != true){
				return false;
			}
		}
		return true;
	}


	/**
	 * This method checks if the device collection is part of the DCC policy.
	 * @param selectedNodePath - TreePath
	 * @return boolean
	 */
	public boolean isDeviceCollectionPresent(TreePath selectedNodePath)
	{
		// True when every child of the group is already a device member, including a group with no
		// children. Each child must hold a WWN.
		Object obj = null;
		DefaultMutableTreeNode deviceNode =
			(DefaultMutableTreeNode) selectedNodePath.getLastPathComponent();

		int deviceNodesCount = deviceNode.getChildCount();
		for (int counter = 0; counter < deviceNodesCount; counter++)    {
			obj = ((DefaultMutableTreeNode)deviceNode.getChildAt(counter)).getUserObject();
			if (isDeviceMember(((WWN)obj).getWWN()) != true){
				return false;
			}
		}
		return true;
	}

	private DefaultMutableTreeNode getDeviceNode(BSortedTreeModel stm)
	{
		// Finds the root child whose toString is exactly Devices and creates it when missing; a
		// container with any other label is not recognised.
		DefaultMutableTreeNode deviceNode = null;
		DefaultMutableTreeNode currentTreeNode = null;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) stm.getRoot();
		int childrenCount = root.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			currentTreeNode = (DefaultMutableTreeNode) root.getChildAt(counter);
			String nodeName = currentTreeNode.toString();
			if (nodeName.equals("Devices"))
			{
				deviceNode = currentTreeNode;
				break;
			}
		}
		if (deviceNode == null)
		{
			//Create the devices node in the right tree if it is not present.
			deviceNode = new DefaultMutableTreeNode("Devices");
			// Inserting through the model notifies the right tree, so the new container appears at
			// once.
			stm.insertNodeInto(deviceNode, (DefaultMutableTreeNode) stm.getRoot());
		}
		return deviceNode;
	}


	private DefaultMutableTreeNode fetchDeviceNode(BSortedTreeModel stm)
	{
		// Same search as getDeviceNode but returns null instead of creating the node, so
		// membership checks leave the tree unchanged.
		DefaultMutableTreeNode deviceNode = null;
		DefaultMutableTreeNode currentTreeNode = null;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) stm.getRoot();
		int childrenCount = root.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			currentTreeNode = (DefaultMutableTreeNode) root.getChildAt(counter);
			String nodeName = currentTreeNode.toString();
			if (nodeName.equals("Devices"))
			{
				deviceNode = currentTreeNode;
				break;
			}
		}
		return deviceNode;
	}


	private DefaultMutableTreeNode getSwitchCollectionNode(BSortedTreeModel stm)
	{
		// Finds or creates the root child labelled Switches. Every switch lookup goes through
		// here, including fetchSwitchNode.
		DefaultMutableTreeNode switchCollectionNode = null;
		DefaultMutableTreeNode currentTreeNode = null;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) stm.getRoot();
		int childrenCount = root.getChildCount();
		for (int counter = 0; counter < childrenCount; counter++)
		{
			currentTreeNode = (DefaultMutableTreeNode) root.getChildAt(counter);
			String nodeName = currentTreeNode.toString();
			if (nodeName.equals("Switches"))
			{
				switchCollectionNode = currentTreeNode;
				break;
			}
		}
		if (switchCollectionNode == null)
		{
			//Create a switch collection in the right tree if the switch corresponding to the selected port is not present.
			switchCollectionNode = new DefaultMutableTreeNode("Switches");
			stm.insertNodeInto(switchCollectionNode, (DefaultMutableTreeNode) stm.getRoot());
		}
		return switchCollectionNode;
	}

	/**
	 * Input filter for the domain,port field. It accepts empty text and each stage of d,p1-p2 as
	 * it is typed, using RE_DOMAIN_ID and RE_AREA.
	 */
	class PortDocument extends BBasicDocument{
		PortDocument(BTextField tf){
			super(tf);
		}

		public boolean isValid(String currentText){
			//null/empty strings are OK by definition (may be in progress of editing)
			if ((currentText == null) || (currentText.length() == 0))
			{
				return true;
			}

			// The five patterns follow the text as it grows: 5, then 5, with the comma, then 5,3,
			// then 5,3- and finally 5,3-6. Text such as 0,3 or 5,448 matches none of them and is
			// rejected.
			if (Pattern.matches(RE_DOMAIN_ID, currentText) ||
			    Pattern.matches(RE_DOMAIN_ID + "\\,", currentText) ||
			    Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA, currentText) ||
			    Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-", currentText) ||
			    Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-" + RE_AREA, currentText)){
				return true;
			}
        	return false;
		}
	}

	/**
	 * Text field for DCC policy names. Its document admits a growing leading part of DCC_POLICY_
	 * and, after that, only full names matching WWN_REG_EX.
	 */
	public class DCCTextField extends BTextField {
		private WWNDocument	document	= new WWNDocument( this );
		/**
		 * The 11-character prefix plus 1 to 19 name characters gives names of 12 to 30 characters,
		 * matching WWNDocument's limit of 30.
		 */
		public static final String	WWN_REG_EX	="DCC_POLICY_[0-9a-zA-Z_]{1,19}";

		/**
		 *  This is the default constructor
		 */
		public DCCTextField()
		{
			super();
			initialize();
		}

		/**
		 *  Creates the field with the given text
		 */
		public DCCTextField( String sText )
		{
			super( sText );
			initialize();
		}

		/**
		 *  Checks the text against the DCC policy name pattern
		 *  @return true if the text is a valid DCC policy name
		 */
		public boolean isValidWWN()
		{
			return Pattern.matches( WWN_REG_EX, getText() );
		}

		public void paint(Graphics graphics){
			super.paint(graphics);
		}

		/**
		 *  This method initializes this component
		 */
		private void initialize()
		{
			// Replaces the default document with the WWNDocument created in the field initializer;
			// both constructors call this.
			super.setDocument( document );
		}


		class WWNDocument extends BBasicDocument{
			public WWNDocument( BTextField tf ){
				super( tf );
				// Set to 30, the longest name WWN_REG_EX accepts.
				this.setLimit(30);
			}
			String prefix = "DCC_POLICY_";

			/** Takes a proposed full-content String and decides if it represents
			 *  a valid document content, i.e. a beginning of "DCC_POLICY_" or "" is legal in this case
			 *
			 * @param sValue
			 * @return
			 */
			public boolean isValid(String sValue) {
				//null/empty strings are OK by definition (may be in progress of editing)
				if ((sValue == null) || (sValue.length() == 0)) {
					return true;
				}

				// Up to 11 characters, the text must be a leading part of DCC_POLICY_, compared
				// with case: DCC_P passes, while dcc_ or CC fails because indexOf does not return
				// 0. Longer text must already be a complete valid name, such as DCC_POLICY_A.
				if(sValue.length() <= prefix.length()) {
					if(prefix.indexOf(sValue) == 0){
						return true;
					} else{
						return false;
					}
				}
				return Pattern.matches(WWN_REG_EX, sValue);
			}
		}
	}
}
