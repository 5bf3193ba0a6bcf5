package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is the SCC_Policy configuration dialog. It contains a jpanel
 * containing two trees. Users can add and remove switches in the right tree.
 * The tree layout is similar to an ftp app's configuration pane.
 */

public class SCCPolicyConfigurationDialog extends JDialog
{


	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JButton addAllBtn = null;

	private JButton addSwitchBtn = null;

	private JButton removeBtn = null;

	private JLabel addOtherSwitchLbl = null;

	private BWWNTextField addOtherSwitchTxt = null;

	private JButton addOtherSwitchBtn = null;

	private JButton okBtn = null;

	private JButton cancelBtn = null;

	private JPanel transferBtnPnl = null;

	private JPanel okCancelPnl = null;

	private JPanel switchesForSelectionPane = null;

	private JPanel slectedSwitchesPane = null;

	private BTree leftTree = null;

	private BTree rightTree = null;

	private WizardDlg wizardDlg = null;

	private SCCConfigurationPanel parentPanel;


	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridx = 4;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.ipadx = 0;
			gridBagConstraints6.ipady = 0;
			gridBagConstraints6.weightx = 0.5D;
			gridBagConstraints6.weighty = 1.0D;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(10, 3, 8, 10);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridwidth = 2;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.weightx = 0.5D;
			gridBagConstraints5.weighty = 1.0D;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(10, 10, 8, 3);
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(7, 20, 20, 5);
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.ipadx = 30;
			gridBagConstraints4.anchor = GridBagConstraints.EAST;
			gridBagConstraints4.gridwidth = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(77, 3, 86, 10);
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.ipadx = 4;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.anchor = GridBagConstraints.CENTER;
			gridBagConstraints3.gridwidth = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(10, 5, 5, 0);
			gridBagConstraints2.gridx = 3;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.ipadx = 36;
			gridBagConstraints2.ipady = 1;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridwidth = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.ipadx = 78;
			gridBagConstraints1.ipady = 6;
			gridBagConstraints1.weightx = 0.0D;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(10, 10, 5, 9);
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 5;
			gridBagConstraints.ipady = 14;
			gridBagConstraints.gridx = 0;
			addOtherSwitchLbl = new JLabel();
			addOtherSwitchLbl.setText("Add Other Switch");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());

			// Both trees must exist before the transfer buttons can act on them. The trees are
			// built when the selection panes are added.
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			jContentPane.add(addOtherSwitchLbl, gridBagConstraints);
			jContentPane.add(getAddOtherSwitchTxt(), gridBagConstraints1);
			jContentPane.add(getAddOtherSwitchBtn(), gridBagConstraints2);

			// The transfer buttons sit between the two tree panes, in grid columns 2 to 3 of row
			// 0.
			jContentPane.add(getTransferBtnPnl(), gridBagConstraints3);
			jContentPane.add(getOkCancelPnl(), gridBagConstraints4);
			jContentPane.add(getSwitchesForSelectionPane(), gridBagConstraints5);
			jContentPane.add(getSlectedSwitchesPane(), gridBagConstraints6);
		}
		return jContentPane;
	}

	/**
	 * This method initializes addAllBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddAllBtn()
	{
		if(addAllBtn == null)
		{
			addAllBtn = new JButton();
			addAllBtn.setText("Add All >>");
			addAllBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					boolean addedSwicthes = false;
					// Only top-level children of the left tree's root are copied. Nodes that
					// already match by text are skipped, and the message appears only when none
					// were added.
					DefaultMutableTreeNode root = (DefaultMutableTreeNode)leftTree.getModel().getRoot();
					int childCount = root.getChildCount();

					for(int i = 0; i < childCount; i++)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
						Object obj = node.getUserObject();

						if(!isObjectinSelectedTree(obj))
						{
							addtoSelectedSwitchesTree(obj);
							addedSwicthes = true;
						}

					}

					if(addedSwicthes == false)
					{
						JOptionPane.showMessageDialog(wizardDlg, "Switches already present in Selected Switches Tree.",
								"SCC Policy Configuration Message Dialog",
								JOptionPane.INFORMATION_MESSAGE);
					}

				}
			});
		}
		return addAllBtn;
	}

	/**
	 * This method initializes addSwitchBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddSwitchBtn()
	{
		if(addSwitchBtn == null)
		{
			addSwitchBtn = new JButton();
			addSwitchBtn.setText("Add Switch");
			// Disabled until a left-tree selection enables it.
			addSwitchBtn.setEnabled(false);
			addSwitchBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					TreePath[] paths = leftTree.getSelectionPaths();
					DefaultMutableTreeNode node;

					for(int i = 0; i < paths.length; ++i)
					{
						node = (DefaultMutableTreeNode)(paths[i].getLastPathComponent());
						Object obj = node.getUserObject();

						if(!isObjectinSelectedTree(obj))
						{
							addtoSelectedSwitchesTree(obj);
						}

					}

					// After adding, Add Switch stays off until a new left-tree selection
					// re-enables it through the selection listener.
					getAddSwitchBtn().setEnabled(false);
				}
			});
		}
		return addSwitchBtn;
	}

	/**
	 * This method initializes removeBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getRemoveBtn()
	{
		if(removeBtn == null)
		{
			removeBtn = new JButton();
			removeBtn.setText("<<   Remove");
			// Disabled until a right-tree selection enables it.
			removeBtn.setEnabled(false);
			removeBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					TreePath[] paths = rightTree.getSelectionPaths();

					for(int i = 0; i < paths.length; ++i)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i]
								.getLastPathComponent();

						// Removal goes through the model, not the node, so the tree view is
						// notified and repaints.
						DefaultTreeModel model = (DefaultTreeModel)rightTree.getModel();
						model.removeNodeFromParent(node);
					}

				}
			});
		}
		return removeBtn;
	}

	/**
	 * This method initializes addOtherSwitchTxt
	 *
	 * @return BWWNTextField
	 */
	private BWWNTextField getAddOtherSwitchTxt()
	{
		if(addOtherSwitchTxt == null)
		{
			addOtherSwitchTxt = new BWWNTextField();
			addOtherSwitchTxt.setPreferredSize(new java.awt.Dimension(100, 20));
			addOtherSwitchTxt
					.setHelpText("WWN values can have eight pairs of hexadecimal digits seperated by colons.");
			addOtherSwitchTxt.setErrorText("WWN value is incomplete.");
		}
		return addOtherSwitchTxt;
	}

	/**
	 * This method initializes addOtherSwitchBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddOtherSwitchBtn()
	{
		if(addOtherSwitchBtn == null)
		{
			addOtherSwitchBtn = new JButton();
			addOtherSwitchBtn.setText("Add >>");
			addOtherSwitchBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Invalid input shows the field's own error text and adds nothing.
					if(!addOtherSwitchTxt.isValidWWN())
					{
						addOtherSwitchTxt.showError(true);
						return;
					}
					else
					{
						// A typed entry becomes a new ACLSwitch holding only the WWN text. It is
						// checked against existing nodes by its string form.
						ACLSwitch switchNode = new ACLSwitch();
						switchNode.setWwn(addOtherSwitchTxt.getText());

						if(!isObjectinSelectedTree(switchNode))
						{
							addtoSelectedSwitchesTree(switchNode);
						}
						else
						{
							JOptionPane.showMessageDialog(wizardDlg,
									"Switch already present in Selected Switches Tree.",
									"SCC Policy Configuration Message Dialog",
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			});

		}
		return addOtherSwitchBtn;
	}

	/**
	 * This method initializes okBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getOkBtn()
	{
		if(okBtn == null)
		{
			okBtn = new JButton();
			okBtn.setText("Ok");
			okBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					TreeModel model = null;
					// got from right tree, now update the working copy
					model = rightTree.getModel();

					// Only direct children of the root are collected; each child's user object is
					// one policy member.
					DefaultMutableTreeNode root = (DefaultMutableTreeNode)rightTree.getModel()
							.getRoot();
					Vector switchList = new Vector();

					int childCount = root.getChildCount();
					for(int i = 0; i < childCount; i++)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
						Object obj = node.getUserObject();
						switchList.add(obj);

					}

					// An empty right tree produces a policy with no members. Activating such a
					// policy isolates the switches, so the user must answer Yes to go on; any
					// other answer returns and leaves the working policy unchanged.
					if(childCount == 0)
					{
						if(JOptionPane.showConfirmDialog(wizardDlg,
										  "An empty SCC_POLICY will be created.\nOn activating, switches with an empty SCC_POLICY\nwill be isolated since no switch is allowed to join.\nAre you sure you want to continue?",
										  "SCC Policy Configuration Message Dialog",
										  JOptionPane.YES_NO_OPTION,
										  JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
							return;
						setVisible(false);
					}

					//If needed, create a new SCCPolicy object and add it to the model.
					SCCPolicy policy = ACLWizardModel.getInstance().getWorkingSCCPolicy();
					// The working policy is created lazily, with status 0, the first time Ok is
					// pressed and none exists yet. Later calls replace only its member list.
					if(policy == null)
					{
						policy = new SCCPolicyImpl();
						policy.setStatus(0);
						ACLWizardModel.getInstance().setWorkingSCCPolicy(policy);
					}
					// The member list is rebuilt in full from the right tree each time. Nodes
					// removed in the dialog are therefore dropped from the policy.
					policy.setMembers(switchList);
					// The parent panel is notified only after the members are set, so it sees the
					// new list.
					parentPanel.dataAdded();
					setVisible(false);

				}
			});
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
		if(cancelBtn == null)
		{
			cancelBtn = new JButton();
			cancelBtn.setText("Cancel");
			cancelBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Cancel only hides the dialog; the working policy is untouched, because
					// members are written only by Ok.
					setVisible(false);
				}
			});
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
		if(transferBtnPnl == null)
		{
			java.awt.GridLayout gridLayout20 = new java.awt.GridLayout();
			gridLayout20.setRows(3);
			gridLayout20.setHgap(5);
			gridLayout20.setVgap(5);
			gridLayout20.setColumns(1);
			transferBtnPnl = new JPanel();
			// The height of 250 and the 3x1 grid give each of the three transfer buttons an equal
			// share.
			transferBtnPnl.setPreferredSize(new java.awt.Dimension(120, 250));
			transferBtnPnl.setLayout(gridLayout20);
			transferBtnPnl.add(getAddSwitchBtn(), null);
			transferBtnPnl.add(getAddAllBtn(), null);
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
		if(okCancelPnl == null)
		{
			java.awt.GridLayout gridLayout3 = new java.awt.GridLayout();
			gridLayout3.setRows(1);
			gridLayout3.setVgap(5);
			gridLayout3.setHgap(10);

			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(10, 17, 22, 105);
			gridBagConstraints8.gridy = -1;
			gridBagConstraints8.ipadx = -44;
			gridBagConstraints8.gridx = -1;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.insets = new Insets(9, 43, 23, 17);
			gridBagConstraints9.gridx = -1;
			gridBagConstraints9.gridy = -1;
			gridBagConstraints9.ipadx = 44;
			gridBagConstraints9.gridwidth = 2;
			okCancelPnl = new JPanel();
			okCancelPnl.setPreferredSize(new java.awt.Dimension(170, 26));
			okCancelPnl.setLayout(gridLayout3);
			okCancelPnl.add(getOkBtn(), null);
			okCancelPnl.add(getCancelBtn(), null);

		}
		return okCancelPnl;
	}

	/**
	 * This method initializes switchesForSelectionPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getSwitchesForSelectionPane()
	{
		if(switchesForSelectionPane == null)
		{

			switchesForSelectionPane = BPanelCreator.createTreePanel("Switches For Selection",
					getLeftTree());

		}
		return switchesForSelectionPane;
	}

	/**
	 * This method initializes slectedSwitchesPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getSlectedSwitchesPane()
	{
		if(slectedSwitchesPane == null)
		{
			slectedSwitchesPane = BPanelCreator.createTreePanel("Selected Switches",
					getRightTree());
		}
		return slectedSwitchesPane;
	}

	/**
	 * This method initializes leftTree
	 *
	 * @return BTree
	 */
	private BTree getLeftTree()
	{
		if(leftTree == null)
		{
			leftTree = new BTree();
			leftTree.setModel(getSwitchesForSelectionModel());
			leftTree.addTreeSelectionListener(new TreeViewListener());
			// The root is hidden, so only its children appear as selectable switches.
			leftTree.setRootVisible(false);
			leftTree.setCellRenderer(new SCCTreeCellRenderer());
		}
		return leftTree;
	}

	/**
	 * This method initializes rightTree
	 *
	 * @return BTree
	 */
	private BTree getRightTree()
	{
		if(rightTree == null)
		{
			rightTree = new BTree();
			rightTree.setModel(getSelectedSwithcesModel());
			rightTree.setRootVisible(false);
			rightTree.addTreeSelectionListener(new TreeViewListener());
			rightTree.setCellRenderer(new SCCTreeCellRenderer());
		}
		return rightTree;
	}

	/**
	 * This method saves a reference to the parent panel and builds the dialog.
	 *
	 */
	public SCCPolicyConfigurationDialog(JDialog dlg, SCCConfigurationPanel parentPanelIn)
	{
		// Modal, so the wizard is blocked until this dialog is hidden.
		super(dlg, true);
		this.parentPanel = parentPanelIn;
		// The owner must be a WizardDlg; any other JDialog fails this cast at construction.
		wizardDlg = (WizardDlg)dlg;
		// Closing only hides the dialog. The same instance and its trees stay alive and can be
		// shown again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		initialize();

	}

	/**
	 * Override the setVisible method so that we can center the dialog in the
	 * screen.
	 *
	 */
	public void setVisible(boolean value)
	{
		// Centers on the whole screen, not on the parent wizard. For example, a 550x600 dialog on
		// a 1920x1080 screen is placed at (685, 240). The position is recalculated on every show
		// and hide, using the dialog's current size.
		super.setTitle(getTitle());
		Dimension dlgSize = getSize();
		Dimension frmSize = this.getToolkit().getScreenSize();
		setLocation((frmSize.width / 2) - (dlgSize.width / 2), (frmSize.height / 2)
				- (dlgSize.height / 2));
		super.setVisible(value);
	}

	/**
	 * This method creates and returns the model for the Switches For Selection
	 * tree, rooted at the fabric's SCC switch node.
	 *
	 * @return DefaultTreeModel representing the switches offered for selection.
	 */
	private DefaultTreeModel getSwitchesForSelectionModel()
	{
		// The left tree shares the fabric's SCC switch node as its root instead of a copy.
		DefaultMutableTreeNode sccSwitchNode = ACLFabric.getInstance().getSCCSwitchNode();
		return new DefaultTreeModel(sccSwitchNode);

	}

	/**
	 * This method creates and returns the model for the Selected Switches tree.
	 * By definition, the model must contain only those switches that are
	 * members of the working SCCPolicy object.
	 *
	 * @return DefaultTreeModel representing all switches contained within the
	 *		 SCCPolicy that is currently in the model.
	 */
	private DefaultTreeModel getSelectedSwithcesModel()
	{
		// The placeholder root is hidden in the view and never becomes a policy member; only its
		// children are collected on Ok.
		String rootName = "DummyRoot";
		Vector membersList = new Vector();
		TreeModel selectedSwitchesModel = null;

		SCCPolicy workingSCCPolicy = ACLWizardModel.getInstance().getWorkingSCCPolicy();
		ACLFabric fabric = ACLFabric.getInstance();

		// With no working policy yet, the selected tree starts empty.
		if(workingSCCPolicy != null)
			membersList = fabric.getFilteredSwitches(workingSCCPolicy.getMembers());

		selectedSwitchesModel = TreeGenerator.createDefaultTreeModel(membersList, rootName);
		return new DefaultTreeModel(
				(DefaultMutableTreeNode)selectedSwitchesModel.getRoot());

	} // getSelectedSwithcesModel

	/**
	 * This method adds the object into the selected switches tree. It creates a
	 * new DefaultMutableTreeNode to wrap the object, and appends it to the root
	 * node of the right tree.
	 *
	 * @param object to be added to the selected swtiches tree.
	 */
	private void addtoSelectedSwitchesTree(Object object)
	{
		DefaultTreeModel model = (DefaultTreeModel)rightTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(object);
		// Appending at index getChildCount() keeps insertion order. That order becomes the member
		// order passed to the policy on Ok.
		model.insertNodeInto(leaf, root, root.getChildCount());

		// Make sure the user can see the lovely new node.
		scrollToVisible(rightTree, leaf);
	}

	/**
	 * This helper method expands the appropriate part of the tree so that the
	 * specified node becomes visible.
	 *
	 * @param tree to be scrolled.
	 * @param node to be made visible.
	 */
	private void scrollToVisible(BTree tree, DefaultMutableTreeNode node)
	{
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		TreeNode[] nodes = model.getPathToRoot(node);
		TreePath treePath = new TreePath(nodes);
		tree.scrollPathToVisible(treePath);
	}

	/**
	 * This is a helper method to scan the selected switched tree and see if the
	 * selected member exists in this tree or not.
	 *
	 */
	private boolean isObjectinSelectedTree(Object obj)
	{
		DefaultTreeModel model = (DefaultTreeModel)rightTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

		int len = root.getChildCount();
		// Only direct children of the root are scanned; the selected tree is kept flat, because
		// every insert goes under the root.
		for(int i = 0; i < len; i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
			String userObjStrg = node.getUserObject().toString();
			// Duplicates are detected by comparing toString() text, not equals(). A switch typed
			// into the text field therefore matches an existing node only if both render to the
			// same string.
			if(userObjStrg.equals(obj.toString()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		this.setSize(550, 600);
		this.setContentPane(getJContentPane());
		this.setTitle("SCC Policy Configuration Dialog");
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				// Routed through the overridden setVisible, so a close is handled the same way as
				// Cancel.
				setVisible(false);
			}
		});

	} // initialize

	protected class TreeViewListener implements TreeSelectionListener
	{

		public void valueChanged(TreeSelectionEvent tse)
		{
			resetSelections(tse);
		}

		/**
		 * Keeps the selection in the source tree, clears the selection in the
		 * other tree and updates the transfer buttons. Add Switch stays
		 * disabled if a selected left node is already in the selected tree.
		 *
		 * @param tse
		 */
		public void resetSelections(TreeSelectionEvent tse)
		{
			JTree tree = (JTree)tse.getSource();

			// Get selected leaf nodes from source tree
			TreePath[] sourcePaths = tree.getSelectionPaths();

			boolean containsSelectedSwitch = false;
			if(tree == leftTree)
			{
				containsSelectedSwitch = false;
				// Clearing the other tree fires this listener again for that tree, which disables
				// both transfer buttons. The button state for this tree is therefore set only
				// after the clear.
				rightTree.setSelectionPath(null);
				TreePath[] leftNodes = leftTree.getSelectionPaths();
				if(leftNodes != null)
				{
					DefaultMutableTreeNode node;
					for(int i = 0; i < leftNodes.length; ++i)
					{
						node = (DefaultMutableTreeNode)leftNodes[i].getLastPathComponent();
						Object obj = node.getUserObject();
						// Stops at the first selected node that is already chosen. One duplicate
						// in the selection is enough to keep Add Switch disabled.
						containsSelectedSwitch = isObjectinSelectedTree(obj);
						if(containsSelectedSwitch)
							break;
					}
				}

				// Must run before the duplicate check below. It enables Add Switch, and the check
				// may then turn it back off.
				updateTranserButtons(sourcePaths, true);
				if(containsSelectedSwitch)
					getAddSwitchBtn().setEnabled(false);

			}

			if(tree == rightTree)
			{
				leftTree.setSelectionPath(null);
				updateTranserButtons(sourcePaths, false);
			}

			// Puts this tree's selection back after the clearing above, keeping the paths captured
			// at the start of the event.
			tree.setSelectionPaths(sourcePaths);

		}

		public void updateTranserButtons(TreePath[] selectedPaths, boolean leftTree)
		{
			if(leftTree)
			{
				getAddSwitchBtn().setEnabled(true);
				getRemoveBtn().setEnabled(false);
			}
			else
			{
				getAddSwitchBtn().setEnabled(false);
				getRemoveBtn().setEnabled(true);
			}

			// An empty or cleared selection overrides the per-tree choice above and leaves both
			// transfer buttons off.
			if(selectedPaths == null)
			{
				getAddSwitchBtn().setEnabled(false);
				getRemoveBtn().setEnabled(false);
			}
		}

	} // TreeViewListener

} // SCCPolicyConfigurationDialog
