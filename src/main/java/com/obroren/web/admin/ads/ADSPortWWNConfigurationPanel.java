/*
 * A Swing panel for editing which device WWNs may reach one F-port under an ADS port-WWN policy.
 * The left tree lists available WWNs: either those connected to this port's device or all
 * connected F-port WWNs, depending on a checkbox. The right tree lists the WWNs to allow. Arrow
 * buttons copy left selections to the right or remove right selections, and a text field adds a
 * typed detached WWN directly to the right tree. The policy object is shared by every step:
 * building the left tree loads its WWN lists, the detached-WWN handlers edit its detached list,
 * and isSuccessfullySaved writes "All", "No" or the selected list to it before handing it to
 * ADSPolicyFactory.
 */
package com.obroren.web.admin.ads;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ads.ADSPolicyFactory;
import com.obroren.dm.ads.ADSPolicyPortWWN;
import com.obroren.web.ag.AGDevice;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ADSPortWWNConfigurationPanel extends JPanel
{
	private JCheckBox allowAllCheckBox = null;
	private JCheckBox deviceWWNCheckBox = null;
	private JPanel avaiableWWNPane = null;
	private JPanel selectedWWNPane = null;
	private SortableTree leftTree = null;
	private SortableTree rightTree = null;
	private JPanel transferBtnPnl = null;
	private JButton addBtn = null;
	private JButton removeBtn = null;
	private JButton addDeatchedWWNBtn = null;
	private JTextField deatchedWWNField = null;

	private ADSPolicyPortWWN policyPortWWN = null;
	private Frame parentFrame = null;
	private JLabel deatchedWWNLbl = null;

	/**
	 * The order of calls matters here. createComponents builds both trees, and building the left
	 * tree fills the policy's WWN lists. showAllowAll needs every button, the field and the label
	 * to exist. showDeviceWWNConnetedToPort is what actually fills the left tree, because its
	 * model starts with only an empty root.
	 */
	public ADSPortWWNConfigurationPanel (Frame frame, ADSPolicyPortWWN policy)
	{
		   parentFrame = frame;
		   policyPortWWN = policy;
		   createComponents ();
		   showAllowAll ();
		   showDeviceWWNConnetedToPort ();
	}
	private void createComponents ()
	{

	    BPanel bPanel = new BPanel ();
		setLayout (new  BorderLayout ());
	    // GridBagConstraints.clone also copies the insets, so changing c.insets below leaves the
	    // shared FILLER_CONSTRAINTS untouched; the same clone is reused for every row, with the
	    // top inset dropped to 0 after the note label.
	    GridBagConstraints c = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS.clone();
	    c.insets.left = 10;
	    c.insets.top = 15;

	    String noteForDMWWNLbl = "Check Allow all to configure All Access. To allow " +
	    		"access to specific device WWN, uncheck and select the WWN.";

	    JLabel deviceWWNLbl = new JLabel (noteForDMWWNLbl);

	    bPanel.add (deviceWWNLbl,c);

	    allowAllCheckBox = new JCheckBox ("Allow all ");
	    allowAllCheckBox.addActionListener (new checkBoxListener ());
	    c.insets.top = 0;
	    bPanel.add (allowAllCheckBox,c);
	    // setSelected fires no ActionEvent, so checkBoxListener does not run here; the constructor
	    // applies this state itself through showAllowAll.
	    allowAllCheckBox.setSelected (policyPortWWN.isAllaccessible ());
	    TitledPanel titledPanel = new TitledPanel (getDeviceWWNPanel (),"Device WWN");
	    bPanel.add (titledPanel,c );
	    add (bPanel,BorderLayout.NORTH);
	}

	/**
	 * Lays out the Device WWN area: the available tree in grid column 0 (spanning 2), the arrow
	 * buttons in column 2, the selected tree in column 4, and the detached-WWN label, field and
	 * Add button on row 5 beneath them. The "Show device WWN" checkbox sits above the whole grid
	 * in a BorderLayout NORTH slot.
	 */
	private JPanel getDeviceWWNPanel ()
	{
		JPanel panel = new JPanel ();

	    GridBagConstraints c4treeLbl = new GridBagConstraints ();
	    c4treeLbl.fill = GridBagConstraints.BOTH;
	    c4treeLbl.gridx = 4;
	    c4treeLbl.gridy = 0;
	    c4treeLbl.ipadx = 0;
	    c4treeLbl.ipady = 0;
	    c4treeLbl.weightx = 0.5;
	    c4treeLbl.weighty = 1.0;
	    c4treeLbl.anchor = GridBagConstraints.WEST;
	    c4treeLbl.insets = new Insets (10, 0, 8, 10);

	    GridBagConstraints c1111 = new GridBagConstraints ();
	    c1111.fill = GridBagConstraints.BOTH;
	    c1111.gridwidth = 2;
	    c1111.gridx = 0;
	    c1111.gridy = 0;
	    c1111.ipadx = 0;
	    c1111.ipady = 0;
	    c1111.weightx = 0.5;
	    c1111.weighty = 1.0;
	    c1111.anchor = GridBagConstraints.WEST;
	    c1111.insets = new Insets (10, 10, 8, 3);

	    GridBagConstraints c3 = new GridBagConstraints ();
	    // The large top inset pushes the arrow buttons down from the top edge of the tree panes
	    // beside them.
	    c3.insets = new Insets (77, 3, 50, 10);
	    c3.gridx = 2;
	    c3.gridy = 0;
	    c3.ipadx = 4;
	    c3.ipady = 0;
	    c3.fill = GridBagConstraints.HORIZONTAL;
	    c3.anchor = GridBagConstraints.CENTER;
	    c3.gridwidth = 2;

	    GridBagConstraints reattachbtnPnl = new GridBagConstraints ();
	    reattachbtnPnl.fill = GridBagConstraints.BOTH;
	    reattachbtnPnl.gridwidth = 2;
	    reattachbtnPnl.gridx = 0;
	    reattachbtnPnl.gridy = 5;
	    reattachbtnPnl.ipadx = 0;
	    reattachbtnPnl.ipady = 0;
	    reattachbtnPnl.weightx = 0.5;
	    reattachbtnPnl.weighty = 1.0;
	    reattachbtnPnl.anchor = GridBagConstraints.WEST;
	    reattachbtnPnl.insets = new Insets (0, 10, 8, 3);

	    GridBagConstraints reattachLbl = new GridBagConstraints ();
	    reattachLbl.fill = GridBagConstraints.BOTH;
	    reattachLbl.gridy = 0;
	    reattachLbl.gridx = 0;
	    reattachLbl.ipadx = 0;
	    reattachLbl.ipady = 0;
	    reattachLbl.weightx = 0.5;
	    reattachLbl.weighty = 1.0;
	    reattachLbl.anchor = GridBagConstraints.WEST;
	    reattachLbl.insets = new Insets (0, 5, 8, 3);

	    GridBagConstraints gridbagdeviceField = new GridBagConstraints ();
	    gridbagdeviceField.fill = GridBagConstraints.BOTH;
	    gridbagdeviceField.gridx = 1;
	    gridbagdeviceField.gridy = 0;
	    gridbagdeviceField.ipadx = 0;
	    gridbagdeviceField.ipady = 0;
	    gridbagdeviceField.weightx = 0.5;
	    gridbagdeviceField.weighty = 1.0;
	    gridbagdeviceField.anchor = GridBagConstraints.WEST;
	    gridbagdeviceField.insets = new Insets (0, 5, 8, 3);

	    GridBagConstraints gridbagdeviceButton = new GridBagConstraints ();
	    gridbagdeviceButton.fill = GridBagConstraints.BOTH;
	    gridbagdeviceButton.gridx = 2;
	    gridbagdeviceButton.gridy = 0;
	    gridbagdeviceButton.ipadx = 0;
	    gridbagdeviceButton.ipady = 0;
	    gridbagdeviceButton.weightx = 0.5;
	    gridbagdeviceButton.weighty = 1.0;
	    gridbagdeviceButton.anchor = GridBagConstraints.WEST;
	    gridbagdeviceButton.insets = new Insets (0, 5, 8, 3);

	    GridBagConstraints gridbagdeviceButtons = new GridBagConstraints ();
	    gridbagdeviceButtons.fill = GridBagConstraints.BOTH;
	    gridbagdeviceButtons.gridx = 2;
	    gridbagdeviceButtons.gridy = 5;
	    gridbagdeviceButtons.ipadx = 0;
	    gridbagdeviceButtons.ipady = 0;
	    gridbagdeviceButtons.weightx = 0.5;
	    gridbagdeviceButtons.weighty = 1.0;
	    gridbagdeviceButtons.anchor = GridBagConstraints.WEST;
	    gridbagdeviceButtons.insets = new Insets (0, 0, 0, 0);


	    panel.setLayout (new GridBagLayout ());
	    panel.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
	    // Building the transfer panel here creates addBtn and removeBtn before the trees exist,
	    // which is fine because their listeners only read the trees when clicked.
	    panel.add (getTransferBtnPnl (),c3);

		GridBagConstraints bc = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS.clone();
		bc.insets.left = 5;
		bc.insets.right = 5;

	    // The same listener class serves both checkboxes and tells them apart by action command,
	    // which defaults to the button's label text.
	    deviceWWNCheckBox = new JCheckBox ("Show device WWN connected to this port");
	    deviceWWNCheckBox.addActionListener (new checkBoxListener ());

	    panel.add (getAvaiableWWNPane(),c1111);
	    panel.add (getSelectedWWNPane(),c4treeLbl);

	    JPanel containerPanel = new JPanel ();
	    containerPanel.setLayout (new GridBagLayout ());

	    deatchedWWNLbl = new JLabel ("Add Detached WWN");
	    containerPanel.add (deatchedWWNLbl,reattachLbl);

	    deatchedWWNField = new JTextField (15);
	    containerPanel.add (deatchedWWNField,gridbagdeviceField );

	    containerPanel.add (getDetachedAddWWNButton (),gridbagdeviceButton);

	    panel.add (containerPanel,reattachbtnPnl);

	    JPanel agcontainerPanel = new JPanel ();
	    agcontainerPanel.setLayout (new BorderLayout ());
	    BPanel deviceWWNcheckboxPanel = new BPanel ();
	    deviceWWNcheckboxPanel.add (deviceWWNCheckBox,bc);

	    agcontainerPanel.setLayout (new BorderLayout ());
	    agcontainerPanel.add (deviceWWNcheckboxPanel,BorderLayout.NORTH);
	    agcontainerPanel.add (panel,BorderLayout.CENTER);

	    return agcontainerPanel;
	}
	/**
	 * Created once and cached. On a click, the typed text is accepted only if
	 * WWN.isFormatStrictlyValid passes and isWWNAlreadyAvaiable finds no match. An accepted WWN
	 * goes into the right tree as a String node and is appended to the policy's detached list, so
	 * both stay in step until saved.
	 */
	private JButton getDetachedAddWWNButton ()
	{
		if (addDeatchedWWNBtn == null)
		{
			addDeatchedWWNBtn = new JButton ("Add");
			addDeatchedWWNBtn.addActionListener (new ActionListener ()
				   {
				       public void actionPerformed (ActionEvent e)
				       {
				          String deatchedWWN = deatchedWWNField.getText ();
				          if (! WWN.isFormatStrictlyValid (deatchedWWN))
				          {
				             String errMsg = "Invalid WWN. Enter a valid WWN.";
				             JOptionPane.showMessageDialog (parentFrame, errMsg,"Add Detached WWN", JOptionPane.ERROR_MESSAGE);
				             deatchedWWNField.setFocusable (true);
				             return;
				          }
				          if (isWWNAlreadyAvaiable (deatchedWWN))
				          {
				             String errMsg = "WWN already exists.";
				             JOptionPane.showMessageDialog (parentFrame, errMsg,"Add Detached WWN", JOptionPane.ERROR_MESSAGE);
				             return;
				          }
				          // The tree is updated before the policy list, and the field is cleared
				          // only after a successful add, so a rejected entry stays in the field
				          // for correction.
				          addDetachedWWNToList (deatchedWWN);
				          deatchedWWNField.setText ("");
				          policyPortWWN.getDetachedPortWWN ().add (deatchedWWN);
				       }
				   }
				  );
		}
		return addDeatchedWWNBtn;
    }
    /**
     * Puts a detached WWN under the hidden root of the selected tree through the sorted model and
     * scrolls to it; the caller has already checked that it is not a duplicate.
     */
    private void addDetachedWWNToList (String deatchedWWN)
    {
	  BSortedTreeModel model = (BSortedTreeModel ) rightTree.getModel ();
	  DefaultMutableTreeNode root =(DefaultMutableTreeNode) model.getRoot ();
	  DefaultMutableTreeNode connectedWWNNode = new DefaultMutableTreeNode (deatchedWWN);
	  model.insertNodeInto (connectedWWNNode, root);
	  scrollToVisible (rightTree, connectedWWNNode);
    }
    /**
     * Same insertion as addDetachedWWNToList, but into the available tree; used when the left tree
     * is rebuilt from the policy's lists.
     */
    private void addAvaiableWWNToList (String deatchedWWN)
    {
  	  BSortedTreeModel model = (BSortedTreeModel ) leftTree.getModel ();
  	  DefaultMutableTreeNode root =(DefaultMutableTreeNode) model.getRoot ();
  	  DefaultMutableTreeNode connectedWWNNode = new DefaultMutableTreeNode (deatchedWWN);
  	  model.insertNodeInto (connectedWWNNode, root);
  	  scrollToVisible (leftTree, connectedWWNNode);
    }
    /**
     * Checks the policy's detached list and then every top-level entry of the right tree, ignoring
     * case. For example, if the right tree holds an entry in lowercase hex and the user types the
     * same WWN in uppercase, it still counts as present. Right-tree user objects are cast to
     * String, which holds because every insertion path in this panel supplies strings.
     */
    private boolean isWWNAlreadyAvaiable (String deatchedWWN)
    {
    	boolean alreadyExists = false;
    	ArrayList <String> detachableWWN = policyPortWWN.getDetachedPortWWN ();
    	for (String wwn : detachableWWN)
    	{
    		if (deatchedWWN.equalsIgnoreCase (wwn))
    		{
    			alreadyExists = true;
    			return alreadyExists;
    		}
    	}
    	DefaultMutableTreeNode root =(DefaultMutableTreeNode) rightTree.getModel ().getRoot ();
    	int count = root.getChildCount ();
    	DefaultMutableTreeNode child = null;
    	for (int i =0 ;i < count; i++)
    	{
     	   child = (DefaultMutableTreeNode) root.getChildAt (i);
     	   String deviceName = (String) child.getUserObject ();
     	   if (deatchedWWN.equalsIgnoreCase (deviceName))
   		   {
     		alreadyExists = true;
  			return alreadyExists;
  		   }
    	}
    	return alreadyExists;
    }
    private JPanel getAvaiableWWNPane ()
    {
    	// Built once; both tree panes get the same 280x150 preferred size so the two lists line up
    	// across the arrow buttons.
    	if (avaiableWWNPane == null)
    	{
    		avaiableWWNPane = BPanelCreator.createTreePanel ("Available WWN's",getLeftTree ());
			avaiableWWNPane.setPreferredSize (new Dimension (280,150));

    	}
    	return avaiableWWNPane;
    }
    private JPanel getSelectedWWNPane ()
    {
    	if (selectedWWNPane == null)
    	{
    		selectedWWNPane = BPanelCreator.createTreePanel ("Selected WWN's",getRightTree ());
			selectedWWNPane.setPreferredSize (new Dimension (280,150));
    	}
    	return selectedWWNPane;
    }
	/**
	 * Lazily created. Setting the model calls getAvaiablePortWWNModel, which loads the policy's
	 * connected, device and detached WWN lists as a side effect, so the first call to this method
	 * is also the data load.
	 */
	private SortableTree getLeftTree ()
	{
		if (leftTree == null)
		{
			leftTree = new SortableTree ();
			leftTree.setModel (getAvaiablePortWWNModel ());
			leftTree.addTreeSelectionListener (new TreeViewListener ());
			// The root is hidden so only the WWN children show; the same holds for the right tree.
			leftTree.setRootVisible (false);
			leftTree.setCellRenderer (new ADSPolicyTreeCellRenderer ());
		}
		return leftTree;
	}
	/**
	 * Lazily created. Its model is built from the policy's allowed-devices string by
	 * getSelectedWWNNode, so it opens with the WWNs the policy already allows.
	 */
	private SortableTree getRightTree ()
	{
		if (rightTree == null)
		{
			rightTree = new SortableTree ();
			rightTree.setModel (getSelectedPortWWNModel ());
			rightTree.setRootVisible (false);
			rightTree.addTreeSelectionListener (new TreeViewListener ());
			rightTree.setCellRenderer (new ADSPolicyTreeCellRenderer ());
		}
    	return rightTree;
	}

   private JPanel getTransferBtnPnl ()
   {
	   if (transferBtnPnl == null)
	   {
		   // Three rows in one column for two buttons, so the third cell stays empty and each
		   // button takes a third of the panel's height.
		   GridLayout grid = new GridLayout ();
		   grid.setRows (3);
		   grid.setHgap (5);
		   grid.setVgap (5);
		   grid.setColumns (1);
		   transferBtnPnl = new JPanel ();
		   transferBtnPnl.setLayout (grid);
		   transferBtnPnl.add (getAddBtn (), null);
		   transferBtnPnl.add (getRemoveBtn (), null);
	   }
	   return transferBtnPnl;
   }
   private JButton getAddBtn ()
   {
	   if (addBtn == null)
	   {
		    addBtn = new JButton ();
		    ImageIcon imageicon = ImageUtil.loadImage ("arrow_right.gif");
		    addBtn.setIcon (imageicon);
		    // Starts disabled. TreeViewListener enables it only while the left tree has a
		    // selection, which the handler relies on because getSelectionPaths returns null when
		    // nothing is selected.
		    addBtn.setEnabled (false);
			addBtn.addActionListener (new ActionListener ()
			{
       		   public void actionPerformed (ActionEvent e)
      		   {

       			   TreePath[] selectedPaths = leftTree.getSelectionPaths ();

      	           // add to right-tree
      	           for (int i = 0 ; i < selectedPaths.length ; i ++)
      	           {
      	        	   Object obj = ((DefaultMutableTreeNode) selectedPaths[i].
      	        			   getLastPathComponent ()).getUserObject ();
      	        	   // Skips items already in the right tree (matched by toString,
      	        	   // case-sensitive), so repeated adds never create duplicates. The policy's
      	        	   // detached list is not touched, because these WWNs come from the connected
      	        	   // lists.
      	        	   if (!isObjectinSelectedTree (obj))
        	           	  addtoSelectedAvaiableTree (obj);
      	           }
      	           // Disabled after the copy so the same selection cannot be added twice until the
      	           // user reselects.
      	           addBtn.setEnabled (false);
      		   }
			 });
	   }
	   return addBtn;
   }
   private JButton getRemoveBtn ()
   {
	   if (removeBtn == null)
	   {
		    removeBtn = new JButton ();
		    ImageIcon imageIcon = ImageUtil.loadImage ("arrow_left.gif");
		    removeBtn.setIcon (imageIcon);
		    removeBtn.setEnabled (false);
		    removeBtn.addActionListener (new ActionListener ()
			{
       		   public void actionPerformed (ActionEvent e)
      		   {
      		        //remove rightTree selected nodes
      		        TreePath[] paths = rightTree.getSelectionPaths ();

      		       for (int i = 0 ; i < paths.length ; i ++)
      		       {
           		       DefaultMutableTreeNode selected = (DefaultMutableTreeNode)paths[i].getLastPathComponent ();
           		       ((BSortedTreeModel)rightTree.getModel ()).removeNode (selected);
           		       // ArrayList.remove(Object) drops the first equal entry and does nothing for
           		       // WWNs that were never detached, so one loop handles both kinds of entry.
           		       policyPortWWN.getDetachedPortWWN ().remove (selected.getUserObject ());
      		       }
          	   }
			 });
	   }

	   return removeBtn;
   }

   /**
    * Copies a left-tree user object into the right tree as a new node, so the left tree keeps its
    * own node.
    */
   private void addtoSelectedAvaiableTree (Object leftTreeObj)
   {

	   BSortedTreeModel model = (BSortedTreeModel ) rightTree.getModel ();
	   DefaultMutableTreeNode root =(DefaultMutableTreeNode) model.getRoot ();
	   DefaultMutableTreeNode connectedWWNNode = new DefaultMutableTreeNode (leftTreeObj);
	   model.insertNodeInto (connectedWWNNode, root);
	   scrollToVisible (rightTree, connectedWWNNode);
   }
   /**
    * Rebuilds the left tree from the WWNs connected to the device on this policy's port. reload
    * runs after removeAllChildren so that tree views forget the old rows before the new nodes
    * arrive.
    */
   private void showConnectedFPortWWN ()
   {
	   Object AllWWNData = null;
	   DefaultMutableTreeNode leftTreeRoot = (DefaultMutableTreeNode)leftTree.getModel ().getRoot ();
  	   BSortedTreeModel model = (BSortedTreeModel) leftTree.getModel ();
  	   leftTreeRoot.removeAllChildren ();
  	   model.reload (leftTreeRoot);
  	   ArrayList <String> devicePortWWN =  policyPortWWN.getDevicePortWWN ();
  	   for (String wwn : devicePortWWN)
  	   {
  		   addAvaiableWWNToList (wwn);
  	   }
   }
   /**
    * Inserts any object as a new child of the selected tree's root and scrolls to it.
    */
   private void addtoSelectedWWNTree (Object objectToBeAdded)
   {
	   BSortedTreeModel model = (BSortedTreeModel ) rightTree.getModel ();
	   DefaultMutableTreeNode root =(DefaultMutableTreeNode) model.getRoot ();
	   DefaultMutableTreeNode connectedWWNNode = new DefaultMutableTreeNode (objectToBeAdded);
	   model.insertNodeInto (connectedWWNNode, root);
	   scrollToVisible (rightTree, connectedWWNNode);
   }
   /**
    * getPathToRoot returns the node chain from root to node, which is the form TreePath needs for
    * scrollPathToVisible.
    */
   private  void scrollToVisible (SortableTree tree, DefaultMutableTreeNode node)
   {
	  //scroll to referenced node (both parents in path and node are necessary to get path)
     TreeNode[] nodePath = ((BSortedTreeModel)tree.getModel ()).getPathToRoot (node);
     tree.scrollPathToVisible (new TreePath (nodePath));
   }
   /**
    * Loads port data from AGDeviceFactory into the policy. It first stores all connected F-port
    * WWNs. It then takes the first AG device whose port number equals the policy's F-port and
    * splits that device's comma-separated WWN string into the device list; if no device matches,
    * that list is left as it was. Any exception is swallowed, keeping whatever was set before the
    * failure. The returned model holds only an empty root.
    */
   private BSortedTreeModel getAvaiablePortWWNModel ()
    {
  	  try
  	  {
  		 ArrayList <AGDevice> agDevices = AGDeviceFactory.getInstance ().getAGDevices (true);
  		 AGDeviceFactory agFactory = AGDeviceFactory.getInstance ();
  		 ArrayList <String> allFPortWWN = agFactory.getConnectedFPortWWN ();
		 policyPortWWN.setAllConnectedFPortWWN (allFPortWWN);
  		 for (AGDevice agDevice : agDevices )
  		 {
  			int portNumber = agDevice.getPortNumber ();
  			if (policyPortWWN.getFportNumber () != portNumber)
  				continue;
  			ArrayList <String> connectedFPortWWN = new ArrayList <String> ();
  			// StringTokenizer skips empty tokens, so "a,,b" yields just "a" and "b".
  			StringTokenizer  token = new StringTokenizer (agDevice.getConnectedPortWWN (),",");
  			while (token.hasMoreTokens ())
  			{
  				connectedFPortWWN.add (token.nextToken ());
  			}
  			policyPortWWN.setDevicePortWWN (connectedFPortWWN);
  		 	break;
  		 }
  		 String [] allowedDevices = policyPortWWN.getAllowedDevices ();
   		 ArrayList <String> detachedWWNList = new ArrayList <String> ();
  		 for (int i =0; i < allowedDevices.length;i++)
  		 {
  			// "All" and "No" are policy markers, not WWNs. Every other allowed entry that is
  			// absent from the connected list (a case-sensitive contains) is treated as detached.
  			// For example, allowed {"A","B"} with "A" connected gives a detached list of ["B"].
  			if (allowedDevices[i].equalsIgnoreCase ("All") ||
  				allowedDevices[i].equalsIgnoreCase ("No") ||
  				(policyPortWWN.getAllConnectedFPortWWN ().contains (allowedDevices[i])))
  					continue;
  			detachedWWNList.add (allowedDevices[i]);
  		 }
  		 policyPortWWN.setDetachedPortWWN (detachedWWNList);
  	  }
  	  catch (Exception ex)
  	  {

  	  }
      DefaultMutableTreeNode switches = getAvaiableWWNNode ();

      return new BSortedTreeModel (switches);
    }
   /**
    * Rebuilds the left tree from every connected F-port WWN stored in the policy, clearing and
    * reloading first as in showConnectedFPortWWN; detached WWNs are not added here.
    */
   private void showAllConnectedFPortAndDetachedWWN ()
   {
	   //change leftTree Data
	   DefaultMutableTreeNode leftTreeRoot = (DefaultMutableTreeNode)leftTree.getModel ().getRoot ();
  	   BSortedTreeModel model = (BSortedTreeModel) leftTree.getModel ();
  	   leftTreeRoot.removeAllChildren ();
  	   model.reload (leftTreeRoot);
	   ArrayList <String> connectedFPortWWN = policyPortWWN.getAllConnectedFPortWWN ();
	   for (String wwn : connectedFPortWWN)
   	   {
   		   addAvaiableWWNToList (wwn);
   	   }
   }
	/**
	 * Returns a new, childless root labelled "Switches"; the left tree is filled later by the show
	 * methods.
	 */
	public DefaultMutableTreeNode getAvaiableWWNNode ()
	{
       return new DefaultMutableTreeNode ("Switches");
	}
    /**
     * Returns true when the caller may proceed, either because the policy was handed to
     * ADSPolicyFactory or because the user confirmed that there is nothing to apply. Returns false
     * when the user declines a confirmation.
     */
    public boolean isSuccessfullySaved () throws Exception
    {
    	ArrayList <String> selectedPortWWN = new  ArrayList <String>();
       if (verifyChangesToApply ())
       {
  		  String infoMsg = "No changes to apply";
		  int selectedVal = JOptionPane.showConfirmDialog (parentFrame, infoMsg, "ADS Policy", JOptionPane.OK_CANCEL_OPTION);
		  if (selectedVal == JOptionPane.OK_OPTION)
			 return true;
		  return false;

       }
       String confrmMsg = "";
       // The policy string is reset first. It stays "" on the per-WWN path, where
       // setSelectedPortWWN carries the list; only the no-access and allow-all paths set "No" or
       // "All". Declining afterwards leaves these in-memory changes, but nothing is passed to the
       // factory.
       policyPortWWN.setADSPolicyPortWWN ("");
       if (! allowAllCheckBox.isSelected ())
       {
 	       DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)rightTree.getModel ().getRoot ();
 	       int count = rootNode.getChildCount ();
 	       for (int i = 0 ;i < count; i ++)
 	       {
 	    	   DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootNode.getChildAt (i);
 	    	   String wwn = (String) child.getUserObject ();
 	    	   selectedPortWWN.add (wwn);
 	       }
 	       policyPortWWN.setSelectedPortWWN (selectedPortWWN);
	       // An empty right tree while Allow all is unchecked means no device may access the port,
	       // so it is saved as "No" after a separate confirmation.
	       if (selectedPortWWN.size () == 0)
	       {
	    	   confrmMsg = "Do you want to set no access for the port "+policyPortWWN.getFportNumber ()+"?";
   	          int selectedVal = JOptionPane.showConfirmDialog (parentFrame, confrmMsg, "ADS Policy", JOptionPane.YES_NO_OPTION);
   	          if (selectedVal == JOptionPane.YES_OPTION)
   	          {
   	   	         policyPortWWN.setADSPolicyPortWWN ("No");
   	          }
 	          else
      	           return false;
	       }
	       else if (selectedPortWWN.size () > 0)
	       {
	    	   confrmMsg = "The selected WWNs will be allowed to access the port "+policyPortWWN.getFportNumber ()+".\n Do you want to continue?";
	    	   int selectedVal = JOptionPane.showConfirmDialog (parentFrame, confrmMsg, "ADS Policy", JOptionPane.YES_NO_OPTION);
	    	   if (selectedVal != JOptionPane.YES_OPTION)
	    	   {
	    	     return false;
	    	   }
	       }
       }
       else
       {
  	     confrmMsg = "Do you want to allow all access for the port "+policyPortWWN.getFportNumber ()+"?";
  	     int selectedVal = JOptionPane.showConfirmDialog (parentFrame, confrmMsg, "ADS Policy", JOptionPane.YES_NO_OPTION);
  	     if (selectedVal == JOptionPane.YES_OPTION)
  	     {
  		    policyPortWWN.setADSPolicyPortWWN ("All");
  	     }
  	     else
  		    return false;
       }
      // Reached only after the user has confirmed one of the three outcomes.
      ADSPolicyFactory.getInstance ().setADSPolicyPortWWNObjects (policyPortWWN);
   	  return true;
    }
    /**
     * Returns true when the panel matches the policy as loaded. Three tests can clear the flag:
     * the allow-all state differs from the checkbox; the allowed list is not a marker and its
     * length differs from the right tree's size; or some right-tree entry is missing from the
     * allowed array (case-sensitive). For example, allowed {"A","B"} against a tree holding
     * "A","C" gives equal counts, but "C" fails. Element 0 is read, so the array must not be
     * empty.
     */
    public boolean verifyChangesToApply ()
    {
    	boolean equals = true;
 	    if (policyPortWWN.isAllaccessible () != allowAllCheckBox.isSelected ())
 	       equals =  false;

		String allowedDevices [] = policyPortWWN.getAllowedDevices ();

 	    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)rightTree.getModel ().getRoot ();
	    int count = rootNode.getChildCount ();

	    // The count test is skipped for "All" and "No", since those single markers do not
	    // correspond to tree entries.
	    if ((! allowedDevices [0].equalsIgnoreCase ("All")) &&
	        (! allowedDevices [0].equalsIgnoreCase ("No")) &&
	         allowedDevices.length != count)
	    {
	    	equals = false;
	    }

 	    for (int i = 0 ;i < count; i ++)
	    {
	    	DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootNode.getChildAt (i);
	    	Object deviceOBJ = child.getUserObject ();
	    	String device = (String) deviceOBJ;
			List<String> elements = Arrays.asList (allowedDevices);
			if (!elements.contains (device))
				equals = false;
		}
		return equals;
    }
    private BSortedTreeModel getSelectedPortWWNModel ()
    {
    	 DefaultMutableTreeNode switches = getSelectedWWNNode ();
         return new BSortedTreeModel (switches);
    }

    /**
     * Parses the policy's comma-separated allowed devices into children of a new root. "All" or
     * "No" leave the root empty. Any exception, such as a null string reaching equalsIgnoreCase,
     * is swallowed and returns whatever was built so far. The local model exists only to insert
     * nodes; the caller wraps the returned root in its own model.
     */
    public DefaultMutableTreeNode getSelectedWWNNode ()
    {
    	DefaultMutableTreeNode switches = new DefaultMutableTreeNode ("Switches");
    	BSortedTreeModel model = new BSortedTreeModel (switches);
    	try
    	{
      	   String allowedAccessAllDevices = policyPortWWN.getAllAllowedDevices ();
      	   if ((allowedAccessAllDevices.equalsIgnoreCase ("All")) ||
      	       (allowedAccessAllDevices.equalsIgnoreCase ("No")))
      	     return switches;

          StringTokenizer  stringTokennizer = new StringTokenizer (allowedAccessAllDevices, ",");
       	  while (stringTokennizer.hasMoreTokens ())
      	  {
      		String wwn = stringTokennizer.nextToken ();
       		DefaultMutableTreeNode wwnNode = new DefaultMutableTreeNode (wwn);
   	  	    model.insertNodeInto (wwnNode, switches);
   	      }
       }
       catch (Exception ex)
       {

       }
       return switches;
    }
    /**
     * Compares toString values exactly, so unlike isWWNAlreadyAvaiable this is case-sensitive.
     */
    private boolean isObjectinSelectedTree (Object obj)
    {
       DefaultMutableTreeNode root = (DefaultMutableTreeNode)((BSortedTreeModel) rightTree.getModel ()).getRoot ();
   	   int count = root.getChildCount ();
   	   for (int i = 0 ;i < count; i ++)
   	   {
   		   DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt (i);
   		   Object deviceOBJ = child.getUserObject ();
   		   if (deviceOBJ.toString ().equals (obj.toString ()))
   		   {
   			   return true;
   		   }
   	   }
   	   return false;
    }
    protected class checkBoxListener implements ActionListener
    {

      public void actionPerformed (ActionEvent e)
      {
       String commandRef = e.getActionCommand ();
       // Both checkboxes share this listener; the comparison relies on their labels, and therefore
       // their default action commands, being different.
       if (commandRef.equalsIgnoreCase (allowAllCheckBox.getActionCommand ()))
       {
    	  showAllowAll ();
       }
       else if (commandRef.equalsIgnoreCase (deviceWWNCheckBox.getActionCommand ()))
       {
   		showDeviceWWNConnetedToPort ();
       }
      }
    }
    /**
     * When Allow all is checked, every per-WWN control is disabled. When it is unchecked, the
     * transfer buttons are re-enabled only if they were already enabled: a disabled add button
     * stays disabled until the next tree selection.
     */
    private void showAllowAll ()
    {
    	boolean status = ! allowAllCheckBox.isSelected ();
    	deviceWWNCheckBox.setEnabled (status);
    	leftTree.setEnabled (status);
    	rightTree.setEnabled (status);
 		addBtn.setEnabled (status && addBtn.isEnabled ());
 		removeBtn.setEnabled (status && removeBtn.isEnabled ());
 		addDeatchedWWNBtn.setEnabled (status);
 		deatchedWWNField.setEnabled (status);
 		deatchedWWNLbl.setEnabled (status);
    }
    /**
     * Only the left tree changes. When checked it shows this port's device WWNs; when unchecked it
     * shows all connected F-port WWNs. The right tree and the policy selections are kept.
     */
    private void showDeviceWWNConnetedToPort ()
    {
    	boolean status = ! deviceWWNCheckBox.isSelected () && !allowAllCheckBox.isSelected ();
  		if (deviceWWNCheckBox.isSelected ())
  		{
  			showConnectedFPortWWN ();
  		}
  		else
  			showAllConnectedFPortAndDetachedWWN ();

    }
    /**
     * Keeps a selection in only one tree at a time and sets the arrow buttons to match it.
     */
    protected class TreeViewListener implements TreeSelectionListener
    {

      public void valueChanged (TreeSelectionEvent e)
      {
    	resetSelections (e);
      }
      public void resetSelections (TreeSelectionEvent e)
      {
    	  JTree tree = (JTree)e.getSource ();
    	  // The paths are read before the opposite tree is cleared, because clearing fires that
    	  // tree's listener, which clears this tree in turn. They are reapplied at the end so this
    	  // tree keeps the selection that raised the event.
    	  TreePath [] paths = tree.getSelectionPaths ();

    	if (tree == leftTree) //clear selections on opposite tree
    	{
    		boolean isObjectExits = false;
    		rightTree.setSelectionPath (null);
   	        TreePath [] leftSelectedPaths = leftTree.getSelectionPaths ();
		    if (leftSelectedPaths != null)
		    {
			    for (int i = 0 ; i < leftSelectedPaths.length ; i++)
			    {
			  	   Object obj = ((DefaultMutableTreeNode) leftSelectedPaths[i].
			  			   getLastPathComponent ()).getUserObject ();
		  		   // If any selected left item is already on the right, the add button is
		  		   // disabled, even when other selected items are new.
		  		   if (isObjectinSelectedTree (obj))
		  		   {
		  			  isObjectExits = true;
		  			  break;
		  		   }
			    }
		   }
    		updateTranserButtons (paths,true);
    		if (isObjectExits)
		    {
    		  addBtn.setEnabled (false);
		    }
    	}
    	if (tree == rightTree)
    	{
    		leftTree.setSelectionPath (null);
    		updateTranserButtons (paths,false);
    	}
    	tree.setSelectionPaths (paths);
      }
      /**
       * A left selection enables only add and a right selection enables only remove. For example,
       * addBn true with paths present gives add on and remove off, while a null path array turns
       * both off.
       */
      public void updateTranserButtons (TreePath [] path,boolean addBn)
      {
    	//updating transfer buttons in sync with selection
    	 addBtn.setEnabled (addBn);
    	 removeBtn.setEnabled (!addBn);

    	 if (path == null)
    	 {
     	    addBtn.setEnabled (false);
     	    removeBtn.setEnabled (false);
    	 }
      }
    }
}
