/*
 * Shows a switch's ICL ports as a tree of slots, ICL groups and ports built from a nested array.
 * Construction builds the tree and lays it out below a thin header strip. Listening starts only
 * when registerWithDomainObject is called. Each model change except an error rebuilds the tree
 * model on the event thread and reselects the previous node by its user-object path. removeNotify
 * stops listening on the switch.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used for implementing the UI contructs of the ICL port tree panel.
 *
 */
public class ICLPortTreePanel extends JPanel implements ModelChangeListener {
	private static Logger logger = WTLoggerFactory.getLogger(ICLPortTreePanel.class);    
	private Switch switchObj = null;
	private SortableTree iclPortTree = null;
	private TreeSelectionListener selectionListener = null;

	/**
	 * The tree must exist before addFeaturesForICLPortTree places it in a scroll pane.
	 */
	public ICLPortTreePanel(Switch switchObj) throws Exception {

		if (switchObj == null) {
			throw new Exception("The switch object received is null.");
		}
		this.switchObj = switchObj;
		buildICLPortTree();
		addFeaturesForICLPortTree();
	}

	private void buildICLPortTree() throws Exception {
		try {
			if (iclPortTree == null) {
				// The same switch is passed as two arguments to the tree generator.
				iclPortTree = TreeGenerator.generateTree(getSwitchSlotICLPortMapArray(),switchObj,switchObj);
				iclPortTree.setCellRenderer(new TreeRenderer());
			}
		} catch (Exception ex) {
			logger.error("Error occurred in building ICL port tree", ex);
			throw new Exception(ex.getMessage()+"\\n"+"Error encountered in building iSCSI Port tree.");
		}
	}
	/**
	 * Returns one row per slot: qualifying slots with ports become [slot, groups], and all other
	 * rows stay {null, null}.
	 */
	private Object[][] getSwitchSlotICLPortMapArray()
										throws Exception {
		Object switchSlotICLPortMapArray[][] = null;
		try{

			Slot slots[] = null;
			Port ports[] = null;
			Object tempSlotICLPortMapArray[][] = null;

				slots = this.switchObj.getSlots();
				// Rows are indexed by slot position, so skipped slots leave null rows.
				switchSlotICLPortMapArray = new Object[slots.length][2];

				for(int i=0;i<slots.length;i++){
					Slot slot = slots[i];
					// only blades of this id carry ICL ports
					if(slot.getBladeId() == 52){
						// groups[0] holds the first ICL port and its ports, groups[1] the second.
						tempSlotICLPortMapArray = new Object[2][2];
						tempSlotICLPortMapArray[0][0] = null;
						tempSlotICLPortMapArray[1][0] = null;
						Vector firstICLPorts = new Vector();
						Vector secondICLPorts = new Vector();
						ports = slot.getPorts();
						if(ports != null){
							for(int k=0;k<ports.length;k++){
								Port port = ports[k];
								// ports below 16 belong to the first ICL, the rest to the second
								if((port.getPortNumber()) < 16){
									// The ICL entry is set only when some port falls into its
									// group; e.g. ports 3 and 20 give [[ICL 0, [3]], [ICL 1,
									// [20]]], while port 3 alone leaves groups[1][0] null.
									tempSlotICLPortMapArray[0][0] = slot.getICLPort(0);
									firstICLPorts.add(port);
								}else{
									tempSlotICLPortMapArray[1][0] = slot.getICLPort(1);
									secondICLPorts.add(port);
								}

							}
						}
						// A qualifying slot with no ports keeps an empty row.
						if((firstICLPorts.size()==0) && (secondICLPorts.size()==0))
							continue;

						switchSlotICLPortMapArray[i][0] = slot;
						tempSlotICLPortMapArray[0][1] = firstICLPorts;
						tempSlotICLPortMapArray[1][1] = secondICLPorts;
						switchSlotICLPortMapArray[i][1] = tempSlotICLPortMapArray;
					}
				}		}catch(SwitchException ex){
			logger.error("Error:", ex);
		}
		return switchSlotICLPortMapArray;
	}

	public SortableTree getICLPortTree(){
		return iclPortTree;
	}

	public void setTreeSelectionListener(TreeSelectionListener selectionListener){
		this.selectionListener = selectionListener;
		this.iclPortTree.addTreeSelectionListener(this.selectionListener);
	}

	public void modelChanged(ModelChangeEvent event) {
		int data1 = event.getChangeType();
		final ModelChangeEventSource model = event.getModel();

		// Error events cause no refresh and no subscription.
		if(data1 == ModelChangeEvent.EVENT_TYPE_ERROR)
			return;

		if (model instanceof Switch
                && data1 == ModelChangeEvent.EVENT_TYPE_ADD) {
			Collection keys = event.getChildModelKeys();
    		for (Iterator it = keys.iterator(); it.hasNext();) {
				Object key = it.next();

				((Slot) this.switchObj.getSlotsMap().get(key)).addModelChangeListener(this);
		    }
		}

		Runnable updateUI = new Runnable(){
			public void run(){
				try{
					updateView();
				}catch(Exception ex){
					logger.error("Error while updating the view", ex);
				}
			}
		};
		SwingUtilities.invokeLater(updateUI);

	}

	public void updateView() throws Exception {
		// Replaces the whole model; the selected node is read first because the new model holds
		// new node objects.
		BSortedTreeModel treeModel = TreeGenerator.createTreeModel(getSwitchSlotICLPortMapArray(),switchObj);
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)iclPortTree.getLastSelectedPathComponent();
		iclPortTree.setModel(treeModel);
		if(tNode != null)
			iclPortTree.setNodeSelected(tNode.getUserObjectPath());
		iclPortTree.updateUI();
	}

	private void addFeaturesForICLPortTree() throws Exception{
		// The header strip holds only horizontal glue and draws a light-gray bottom line.
		BPanel mainPanel = new BPanel();
		mainPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(0,4,0,4);
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(Box.createHorizontalGlue(),gc);
		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		this.setLayout(new BorderLayout());
		this.add(mainPanel,BorderLayout.NORTH);
		this.add(new JScrollPane(iclPortTree),BorderLayout.CENTER);
		this.setBackground(Color.WHITE);
	}

	/**
	 * Subscribes only to the switch itself, not to its slots.
	 */
	public void registerWithDomainObject() throws Exception {
		if(this.switchObj != null){
			this.switchObj.addModelChangeListener(this);
		}
	}

	public void removeNotify(){
		this.switchObj.removeModelChangeListener(this);
		super.removeNotify();
	}
}
