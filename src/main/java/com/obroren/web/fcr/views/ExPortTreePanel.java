/*
 * Shows a switch's EX-Port and VEX-Port ports as a tree and rebuilds it when the switch or its
 * slots report model changes. loadComponents builds the tree once and subscribes the panel to the
 * switch and each of its slots. modelChanged subscribes any slots named in a switch event, then
 * regenerates the whole tree model on the event dispatch thread and reselects the stored node.
 * removeNotify drops those subscriptions. Chassis switches group ports under each slot that
 * supports EX ports, other switches get one flat sorted list, and model errors go to the parent
 * applet's handleError.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExPortTreePanel extends JPanel implements ModelChangeListener {
	// selected ex-port, restored after a model update is processed
	public static DefaultMutableTreeNode lastExSelectedNode = null;
	
    private MouseAdapter m_treeMouseListener = null; // never used
    private SortableTree m_exPortsTree = null;
    private Switch m_switch = null;    
	private FCRAdminApplet parentApplet;	
	private Object[][] m_exports ;	
	private boolean modelUpdate = false;	
	private static Logger logger = WTLoggerFactory.getLogger(ExPortTreePanel.class);
	
	public ExPortTreePanel(MouseAdapter mouseAdapter, Object switchObject) {
		this.m_treeMouseListener = mouseAdapter;		
		this.m_switch = (Switch)switchObject;		
		// The top-level parent must be an FCRAdminApplet or this cast throws ClassCastException;
		// every catch block below reports through it.
		parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
		setLayout(new FlowLayout(FlowLayout.LEFT)); 
	}

	// add model change listeners, plug model data into tree
    public void loadComponents() {
		// With no switch only a label is shown and nothing is registered, so the tree stays null
		// and setTreeSelectionListener must not be called.
		if(m_switch != null){
			// The tree is built only on the first call; later calls reuse it but still run the
			// registration steps below.
			if(m_exPortsTree == null){
				m_exPortsTree = getTree(m_switch); // plug model data into tree
				addFeaturesForExPortTree();				
			}
		}else{
			add(new JLabel("Switch not available"));
			setBackground(Color.WHITE);
			return;
		}
		m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());
		FCTabRefreshController.getInstance().generalTab(m_switch);
		m_switch.addModelChangeListener(this); // to switch, receives childmodel id's
		registerAllSlots(m_switch,true); // to slots		
		setBackground(Color.WHITE);    	    	
    }
        
	private void addFeaturesForExPortTree(){		
		// Replaces the FlowLayout set in the constructor so the header sits above a scroll area
		// that fills the remaining space.
		setLayout(new BorderLayout());		
		add(m_exPortsTree.getTreeWithCustomHeader(),BorderLayout.NORTH);		
		add(new JScrollPane(m_exPortsTree),BorderLayout.CENTER);		
		setBackground(Color.WHITE);
	}
	    
	public void modelChanged(ModelChangeEvent event) {
		// Events that arrive while the panel is hidden are dropped, including subscribing new
		// slots, so the tree changes only on a later event received while showing.
		if(!isShowing()){
			return;
		}
		if (event.getModel() instanceof Switch) {
			Collection modelKeys = event.getChildModelKeys();
			if(modelKeys != null){
				Iterator it = modelKeys.iterator();
				while(it.hasNext()){
					// Each child key from the switch event is looked up in the slots map, and keys
					// with no slot there are skipped.
					Slot slot = (Slot)m_switch.getSlotsMap().get(it.next());
					if(slot != null){
						slot.addModelChangeListener(this);
					}
				}
			}			
		}
		// The rebuild is queued because Swing components are changed on the event dispatch thread;
		// validate below therefore runs before it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Object transitImpossibleNode = null;
				if(!ExPortTreePanel.this.m_switch.isChassisBased()) { // handle NON chassis starting at root
					BSortedTreeModel treeModel = TreeGenerator.createTreeModel(getExPortsForNONChassisSwitch(m_switch), m_switch);
					// A new model means new node objects, so the selection is restored by user
					// object path rather than by node.
					m_exPortsTree.setModel(treeModel); // replace whole model for root
				}
				else { // handle chassis
					BSortedTreeModel treeModel = TreeGenerator.createTreeModel(getExPortsForChassisSwitch(m_switch), m_switch);					
					m_exPortsTree.setModel(treeModel); // replace whole model for root
				}
				if(lastExSelectedNode != null) {
					m_exPortsTree.setNodeSelected(lastExSelectedNode.getUserObjectPath());
				}
				m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());
				m_exPortsTree.updateUI(); // refresh after update for code above
			}
		});
		validate();
	}
	
	public void setTreeSelectionListener(TreeSelectionListener tl){
		m_exPortsTree.addTreeSelectionListener(tl);		
	}
	
	// build the tree from the model according to the switch type
	private SortableTree getTree(Switch sw) {
		SortableTree tree = null;
		try {
			if(sw.isChassisBased()){
				// Only the chassis layout is kept in m_exports; the flat list is built and passed
				// on.
				m_exports = getExPortsForChassisSwitch(sw);			
				tree = TreeGenerator.generateTree(m_exports, sw, sw);
			}else{
				Vector airPorts = getExPortsForNONChassisSwitch(sw);
				tree = TreeGenerator.generateTree(airPorts,sw,sw);
			}
			if(tree != null ) {
				tree.setCellRenderer(new TreeRenderer());
			}
		}catch(Exception e){			
			parentApplet.handleError(e);
		}
		return tree;
	}
	
	// collect the sorted EX and VEX ports of all slots
	private Vector getExPortsForNONChassisSwitch(Switch sw){
		Vector airSwitchNEports = new Vector();
		Slot[] sl = null;		
		try{
			sl = sw.getSlots();
			for(int i=0;i<sl.length;i++){
				// Ports are fetched by type string, and Collections.sort uses their natural order,
				// so a port that is not Comparable makes sort throw, and the partly filled vector
				// is returned after handleError.
				airSwitchNEports.addAll(Arrays.asList(sl[i].getPorts("EX-Port")));
				airSwitchNEports.addAll(Arrays.asList(sl[i].getPorts("VEX-Port")));
			}
			Collections.sort(airSwitchNEports);	
		}catch(Exception e){
			parentApplet.handleError(e);			
		}
		return airSwitchNEports;
	}
	
	// pair each EX-Port capable slot with its sorted EX and VEX ports; unused rows stay null
	private Object[][] getExPortsForChassisSwitch(Switch selSwitch){
		Object exprtsChassis[][] = null;
		try{
			Slot[] sl = selSwitch.getSlots();
			// Rows are sized for every slot but filled only for EX-capable ones, packed from row
			// 0; with 4 slots where slots 1 and 3 qualify, rows 0 and 1 hold them and rows 2 and 3
			// stay [null, null].
			exprtsChassis = new Object[sl.length][2];
			int cnt=0;
			for(int i=0;i<sl.length;i++){				
				if(sl[i].isExPortSupported()){
					exprtsChassis[cnt][0] = sl[i];
					Vector exports = new Vector();
					exports.addAll(Arrays.asList(sl[i].getPorts("EX-Port")));
					exports.addAll(Arrays.asList(sl[i].getPorts("VEX-Port")));				
					Collections.sort(exports);
					exprtsChassis[cnt][1] = exports;
					cnt++;
				}
			}			
		}catch(Exception e){			
			// After an exception the result is null if getSlots failed, or the rows filled so far.
			parentApplet.handleError(e);
		}		
		return exprtsChassis;
	}
		
	public Object getRootNode(){
		// Returns null until loadComponents has built a tree.
		if(m_exPortsTree != null){
			return m_exPortsTree.getModel().getRoot();
		}else{
			return null;
		}
	}
	
	public SortableTree getExPortTree(){
		return m_exPortsTree;
	}
	
	private void registerAllSlots(Switch sw, boolean addModelListener){
		try{
			if(sw != null){
				Slot[] slots = sw.getSlots();
				for(int i=0;i<slots.length;i++){
					// The flag chooses between subscribing and unsubscribing this panel on every
					// slot the switch currently reports.
					if(addModelListener){
						slots[i].addModelChangeListener(this);
					}else{
						slots[i].removeModelChangeListener(this);
					}
				}
			}
		}catch(Exception e){
			parentApplet.handleError(e);
		}
	}
	
	private void registerAllPorts(Switch sw, boolean addModelListener){
		try{
			if(sw != null){
				Slot[] slots = sw.getSlots();
				for(int i=0;i<slots.length;i++){
					// Subscribes or unsubscribes every port of every slot, whatever its type,
					// using the same flag.
					Port[] ports = slots[i].getPorts();
					for(int j=0;j<ports.length;j++){
						if(addModelListener){
							ports[j].addModelChangeListener(this);
						}else{
							ports[j].removeModelChangeListener(this);
						}
					}
				}
			}
		}catch(Exception e){
			parentApplet.handleError(e);
		}	
	}
	
	public void removeNotify(){
		if(m_switch != null){
			// Unsubscribes from the switch and its current slots before Swing tears the component
			// down.
			m_switch.removeModelChangeListener(this);
			registerAllSlots(m_switch,false);
		}
		super.removeNotify();
	}

}
