/*
 * Shows a switch's GigE ports as a selectable tree inside a titled panel, and rebuilds it when the
 * switch or its slots report changes. setModel must store the switch before getComponent runs.
 * getComponent then builds the tree through updateGUI, listens to the switch and to every slot,
 * and starts a general tab refresh. The first build creates the tree and its panel, and later
 * builds only swap the tree model. modelChanged sends error events to the status bar and queues
 * other rebuilds on the Swing event thread, and removeNotify drops the listeners again.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.fcip.events.TreeMouseKeyListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCIPTreeVA extends JPanel implements ViewAdapter,
		ModelChangeListener {

	private static Logger logger = WTLoggerFactory.getLogger(FCIPTreeVA.class);
	private Switch m_switchObj = null;
	private SortableTree m_tree = null;
	private JPanel treePanel = null;
	/**
	 * Static, so every instance shares it; refreshTree reselects this node's user-object path
	 * after each rebuild.
	 */
	public static DefaultMutableTreeNode lastSelectedNode = null;

	public FCIPTreeVA() {
		super();
		setLayout(new BorderLayout());
		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		add(new TitledPanel(treePanel,"GigE Ports Explorer"), BorderLayout.CENTER);
		
	}

	/**
	 * Chooses the layout from the first slot: slot number 0 gives one flat, sorted list of ports,
	 * and any other number gives one row per slot.
	 */
	public void updateGUI(Switch switchObj) {
		this.m_switchObj = switchObj;
		if (m_tree == null) {
			// On the first call this builds the tree, its listeners and its panel. Later calls
			// only replace the model, so the panel and listeners stay in place.
			getTreePanel();
		} else {
			Slot[] slots = null;
			try {
				slots = m_switchObj.getSlots();
			} catch (SwitchException e1) {
				logger.error("Error Occurred:", e1);
			}
			if (slots[0].getSlotNumber() == 0) {// Non-Chassis Switch
				Vector objGigEPortVector = getNonChassisObjectArray();
				TreeGenerator.createTreeModel(objGigEPortVector, m_switchObj);
				m_tree.setModel(TreeGenerator.createTreeModel(objGigEPortVector,
						m_switchObj));
			} else {// Chassis Switch
				Object[][] objArray = getChassisObjectArray();
				TreeGenerator.createTreeModel(objArray, m_switchObj);
				m_tree.setModel(TreeGenerator.createTreeModel(objArray,
						m_switchObj));
			}
		}
		refreshTree();
	}

	/**
	 * Relies on setModel having supplied the switch, because the switch is used at once for
	 * building and registration.
	 */
	public JComponent getComponent() {
		updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		return this;
	}

	/**
	 * Unregisters before the component leaves the hierarchy, so the switch and slots stop
	 * notifying a detached view.
	 */
	public void removeNotify() {
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}
		super.removeNotify();
	}

	/**
	 * The register flag chooses between adding and removing this listener on each slot. Any
	 * exception, including a failing getSlots, is swallowed, so some slots may be left as they
	 * were.
	 */
	private void registerAllSlots(Switch s, boolean register) {
		try {
			if (s != null) {
				Slot[] slot = s.getSlots();
				for (int i = 0; i < slot.length; i++) {
					if (register) {
						slot[i].addModelChangeListener(this);
					} else {
						slot[i].removeModelChangeListener(this);
					}
				}
			}

		} catch (Exception e) {
		}
	}

	public void setModel(Object swObj) {

		if (swObj != null) {
			this.m_switchObj = (Switch) swObj;
		}

	}

	private void registerAllSlots() {
		try {
			if (m_switchObj != null) {
				Slot[] slot = m_switchObj.getSlots();
				for (int i = 0; i < slot.length; i++) {
					slot[i].addModelChangeListener(this);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns one row per slot, where row i holds the slot and a Vector of its shown ports. A row
	 * stays null when the slot has fast write mode enabled or when no port passes the filter. If
	 * getSlots throws, null is returned.
	 */
	private Object[][] getChassisObjectArray() {
		Switch switchObj = m_switchObj;
		Object[][] objArray = null;
		try {
			Slot[] slotArray = switchObj.getSlots();
			objArray = new Object[slotArray.length][2];
			for (int i = 0; i < slotArray.length; i++) {
				Slot currentSlotObj = slotArray[i];
				if(!currentSlotObj.isFcFastWriteModeEnabled()){
					Vector<GigEPort> tempVect = new Vector<GigEPort>();
					Object[] tempArr = currentSlotObj.getGigEPortsMap()
					.values().toArray();
					if (tempArr != null) {
						for (int g = 0; g < tempArr.length; g++) {
							GigEPort currentGigEPortObj = (GigEPort) tempArr[g];
							// Ports on blade id 75 are filtered by speed. Speed 10 needs both
							// license status and ten-gig support, speed 1 is always kept, and
							// other speeds are dropped. Example: speeds 10 and 1 with license
							// status false keep only the speed 1 port. Other blades keep all their
							// ports.
							if (currentSlotObj.getBladeId() == 75) {
								if (currentGigEPortObj.getSpeed() == 10) {
									if (currentSlotObj.getSlotLicenseStatus()
											&& currentSlotObj.getTenGigSupport()) {
										tempVect.add(currentGigEPortObj);
									}
								} else if (currentGigEPortObj.getSpeed() == 1) {
									tempVect.add(currentGigEPortObj);
								}
							}
							else if (currentSlotObj.getBladeId() != 75) {
								tempVect.add(currentGigEPortObj);
							}
						}
					}
					if (tempVect.size() != 0) {
						objArray[i][0] = currentSlotObj;
						objArray[i][1] = tempVect;
					}					
				}
			}
		} catch (SwitchException e) {
			Debug.print("FCIPTreeVA.getObjectArray(), Error" + e);
		}
		return objArray;
	}

	public JTree getTree() {
		return m_tree;
	}

	/**
	 * Generates the tree from the same slot-number test as updateGUI, then selects the switch node
	 * to start with.
	 */
	private JPanel getTreePanel() {
		Slot[] slots = null;
		try {
			slots = m_switchObj.getSlots();
		} catch (SwitchException e1) {
			logger.error("Error Occurred:", e1);
		}
		if (slots[0].getSlotNumber() == 0) {// Non-Chassis Switch
			m_tree = TreeGenerator.generateTree(getNonChassisObjectArray(),
					m_switchObj, m_switchObj);
		} else {// Chassis Switch
			m_tree = TreeGenerator.generateTree(getChassisObjectArray(),
					m_switchObj, m_switchObj);
		}
		m_tree.addTreeSelectionListener(new TreeMouseKeyListener());
		m_tree.setCellRenderer(new TreeRenderer());
		if (treePanel == null) {
			treePanel = new JPanel();
			treePanel.setLayout(new BorderLayout());
		}
	
		treePanel.add(m_tree.getTreeWithCustomHeader(), BorderLayout.CENTER);
		Object[] nodeSelectArray = new Object[1];
		nodeSelectArray[0] = (Object) m_switchObj;
		m_tree.setNodeSelected(nodeSelectArray);
		return treePanel;
	}

	/**
	 * Flattens every slot's port map into one Vector and sorts it by the elements' natural order.
	 * An exception returns whatever was gathered, possibly unsorted.
	 */
	private Vector getNonChassisObjectArray() {

		Vector gigEPorts = new Vector();
		try {
			Slot currentSlot = null;
			Slot[] slotsArray = m_switchObj.getSlots();
			for (int i = 0; i < slotsArray.length; i++) {
				currentSlot = slotsArray[i];
				Object[] objArray = currentSlot.getGigEPortsMap().values()
						.toArray();
				gigEPorts.addAll(Arrays.asList(objArray));
			}
			Collections.sort(gigEPorts);
		} catch (Exception e) {
		}
		return gigEPorts;
	}

	/**
	 * Restores the shared last selection before repainting, so a model swap does not lose the
	 * user's place.
	 */
	public void refreshTree() {
		if (FCIPTreeVA.lastSelectedNode != null) {
			m_tree.setNodeSelected(FCIPTreeVA.lastSelectedNode
					.getUserObjectPath());
		}
		m_tree.repaint();
		treePanel.repaint();
	}

	public String toString() {
		return "Tree";
	}

	public void selectNode(GigEPort selectedNode) {
		Object[] nodeSelectArray = new Object[1];
		nodeSelectArray[0] = (Object) selectedNode;
		m_tree.setNodeSelected(nodeSelectArray);
	}

	/**
	 * Returns the user object of the last node on the current selection path.
	 */
	public Object getSelectedObject() {
		Object obj;
		DefaultMutableTreeNode node;
		node = (DefaultMutableTreeNode) m_tree.getSelectionPath()
				.getLastPathComponent();
		obj = node.getUserObject();

		return obj;

	}

	public void modelChanged(ModelChangeEvent evt) {
		ModelChangeEventSource model = evt.getModel();
		// Error events only refresh the status bar from the switch's errors, passing null when
		// there are none, and never rebuild the tree.
		if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			Collection errors = m_switchObj.getAllErrors();
			if (errors != null && errors.size() > 0) {
				StatusBar.getInstance().setStatusBar(errors);
			} else {
				StatusBar.getInstance().setStatusBar(null);
			}

			return;
		} else if (model instanceof Slot) {
			String childClassName = evt.getChildClassName();
			// A slot event triggers a rebuild only when it names no child class, or when it is a
			// CHANGED event on a blade 75 slot whose license update flag is set. All other slot
			// events are ignored.
			if (childClassName == null || childClassName.trim().equals("")
					|| (((evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) && (((Slot) model).getBladeId() == 75)) && (((Slot) model).getLicenseUpdateFlag()))) {
			// If there is no or no valid child change then update
				
			} else
				return;
		} else if (model instanceof Switch) {
			// register slots if they are added.
			if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
				// Slots newly added to the switch get this view as a listener, so their later
				// events reach modelChanged.
				Object[] keys = evt.getChildModelKeys().toArray();
				for (Object s : keys) {
					((Slot) m_switchObj.getSlotsMap().get(s))
							.addModelChangeListener(this);
				}
			}
		}
		// Deferred to the Swing event thread, because updateGUI changes tree models and repaints
		// components.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI(m_switchObj);
			}
		});
	}

}
