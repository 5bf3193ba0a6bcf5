/*
 * Shows a switch's iSCSI-capable slots and their GigE ports as a sortable tree in a scroll pane,
 * under a top panel with a light gray bottom border. The constructor scans the switch for errors,
 * generates the tree from a slot-to-ports array, and only then lays it out, so the tree exists
 * before it is wrapped. After registerWithDomainObject, model changes rebuild the tree model on
 * the Swing event thread and reselect the previous node by its user-object path.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Panel to hold the iSCSI port tree, shown in a scroll pane below a
 * bordered top panel.
 */
public class ISCSIPortTreePanel extends JPanel implements ModelChangeListener
{
	private Switch					switchObj 	 = null;
	private SortableTree  iscsiPortTree = null;
	private TreeSelectionListener selectionListener = null;


	public ISCSIPortTreePanel(Switch switchObj) throws Exception
	{
	  	if(null == switchObj){
	  		throw new Exception("The switch object received is null.");
	  	}
	  	else
	  	{
	  	    this.switchObj = switchObj;
			IscsiMainPanel.scanErrorsInDataModel(this.switchObj);
	  	    buildISCSIPortTree();
	  	    addFeaturesForISCSIPortTree();
	  	}
	}

	private void buildISCSIPortTree() throws Exception
	{
		try
		{
	    // The guard makes a repeat call a no-op.
	    if (iscsiPortTree == null)
		{

	    	iscsiPortTree = TreeGenerator.generateTree(getSwitchSlotGigEPortMapArray(), switchObj, switchObj);

	    	iscsiPortTree.setCellRenderer(new TreeRenderer());
	    
		}
		}
		catch (Exception e)
		{
			throw new Exception(e.getMessage() +  '\\' + 'n' + "Error encountered in building iSCSI Port tree.");
		}
	}

	private Object[][] getSwitchSlotGigEPortMapArray()
	throws Exception
    {
	    Object[][]	retObj  = null;

	    try
	    {
		    Slot[]		slots	= switchObj.getSlots();
		    // One row per slot, aligned by index with getSlots. A row holds the slot and a Vector
		    // of its ports only if the slot supports iSCSI and has at least one GigE port;
		    // otherwise it stays {null, null}. For example, with three slots where only slot 1
		    // qualifies, rows 0 and 2 stay null.
		    retObj = new Object[slots.length][2];

		    for(int iCount_i = 0 ; iCount_i < slots.length ; iCount_i++)
		    {
				Slot	tmpSlot	= slots[iCount_i];

				if(tmpSlot.isISCSISupported())
				{
					Vector<GigEPort> tmpvect = new Vector<GigEPort>();
					Object[] tmpFcipPort = tmpSlot.getGigEPortsMap().values().toArray();
                    if ( null != tmpFcipPort ) {
 					    for(int jCount_i = 0 ; jCount_i < tmpFcipPort.length ; jCount_i++) {
 				 	        tmpvect.add((GigEPort)tmpFcipPort[jCount_i]);
 					    }
                    }
				    if ( tmpvect.size() != 0 ) {
					    retObj[iCount_i][0] = tmpSlot;
					    retObj[iCount_i][1] = tmpvect;
                    }
				}
		    }
	    }catch(SwitchException se)	{
		    // A SwitchException is only logged. The array is returned as far as it was filled, or
		    // null if getSlots itself failed.
		    Debug.print("FCIPTreeVA.getObjectArray(), Error" + se);
	    }

	    return retObj;
    }

	public SortableTree getISCSIPortTree() {
		return iscsiPortTree;
	}

	public void setTreeSelectionListener(TreeSelectionListener listener) {
		selectionListener = listener;
		// Each call adds another listener to the tree; the field keeps only the most recent one.
		iscsiPortTree.addTreeSelectionListener(selectionListener);
	}

	public void modelChanged(ModelChangeEvent newEvent) 
	{
		if (!isShowing())
			return;

		ModelChangeEventSource source = newEvent.getModel();
		// Error events only rescan the switch and skip the tree rebuild.
		if(newEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
		{
			IscsiMainPanel.scanErrorsInDataModel(switchObj);
			return ;
		}
		if(source instanceof Switch)
		{
			if(newEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
			{
				// Slots named by an add event are looked up in the switch's slot map and
				// registered, so changes inside them also reach this panel.
				final Object[] keys = newEvent.getChildModelKeys().toArray();
				for (Object key : keys)
				{
			
					Slot slot = (Slot) switchObj.getSlotsMap().get(key);
					slot.addModelChangeListener(this);
				}
			}
		}
		
        // The rebuild runs on the Swing event thread, and its failures go to the main panel's
        // error handler.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
				try
				{
					updateView();
				} catch (Exception exception) {
					logException(exception);
				}
			}
		
		
		});
	}
	
	public void updateView() throws Exception{
		BSortedTreeModel modelObj = TreeGenerator.createTreeModel(getSwitchSlotGigEPortMapArray(), switchObj);
		/* set the modelObj to the tree */
		DefaultMutableTreeNode selectedNode  = (DefaultMutableTreeNode) iscsiPortTree.getLastSelectedPathComponent();

		iscsiPortTree.setModel(modelObj);

		// restore the previous selection, if there was one
		if (selectedNode != null)
			iscsiPortTree.setNodeSelected(selectedNode.getUserObjectPath());

		/* refresh the tree */
		iscsiPortTree.updateUI();
	}
	
	private void logException(Exception exception)  {
		((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(exception);
	}

	/**
	 * This method is for adding additional visual features on 
	 * the tree. For eg scroll, border etc.
	 * @throws Exception
	 */
	private void addFeaturesForISCSIPortTree() throws Exception
	{
		//top panel with a bottom border
		BPanel topPanel = new BPanel();
		// Only a 1-pixel bottom edge is drawn.
		topPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    	GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 4, 0, 4);
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(Box.createHorizontalGlue(), c);
		c.weightx = 0;
		c.weighty = 1;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
        // BorderLayout puts the top panel above the scroll pane, and the scroll pane takes the
        // remaining space.
        setLayout(new BorderLayout());

        add(topPanel, BorderLayout.NORTH);
        add(new JScrollPane(iscsiPortTree), BorderLayout.CENTER);
        this.setBackground(Color.WHITE);
	}	
	
	/**
	 * Registers for change events on the switch and its existing slots.
	 */
	public void registerWithDomainObject()
			throws Exception
	{
		// Registers the switch and its current slots; slots added later are registered in
		// modelChanged.
		if (switchObj != null)
		{
			switchObj.addModelChangeListener(this);
			for (Slot slot : switchObj.getSlots())
			{
				slot.addModelChangeListener(this);
			}
		}
	}

	public void removeNotify() {
		// Removes the listener from the switch when the panel leaves its container, before Swing's
		// own removal handling runs.
		switchObj.removeModelChangeListener(this);
		super.removeNotify();
	}
}
