/*
 * Panel that shows a switch's slots and ports as a tree. Two flags, set through the VEPortAdapter
 * setters, choose between FC ports, VE/VEx (FCIP protocol) ports and ICL ports. The caller sets
 * the switch with setModel and sets the flags. getComponent then builds the tree, selects the
 * switch node, registers this panel as a model-change listener on the switch and its slots, and
 * hands the switch to the FC tab refresh controller. modelChanged either updates the port admin
 * toolbar or rebuilds the tree on the Swing event thread, and removeNotify drops the listener
 * registrations.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortAdminPanel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeVAImpl extends JPanel
	implements ViewAdapter, ModelChangeListener, VEPortAdapter {

		/**
		 * To hold domain object : Switch
		 */
		Switch m_switchObj 	= null;
	
		/**
		 * To hold domain object : slot
		 */
		Slot m_slotObj 		= null;
	
		/**
		 * To hold domain object : port
		 */
		Port m_portObj 		= null;
	
		/**
		 * Tree part of GUI
		 */
		SortableTree m_tree    = null;	
	
		/**
		 * Parent form for tree
		 */
		JPanel treePanel = null;
	
		/**
		 * Previously selected domain object
		 */
		DomainObject m_domainObject       = null;

		/**
		 * Only getChassisObjectArray assigns the per-slot values below, copying them from each
		 * qualifying slot. getFilteredOnFastWrite reads tempGigeLicense and tempBladeId, so a
		 * non-chassis build sees whatever a previous chassis build left, or false and 0 by
		 * default.
		 */
		private  boolean tempGigeLicense;  
		
		private int tempBladeId;
		
		private boolean slotLicenseSupport;
      
		/**
		 * Support for VE Ports on GIGE ports
		 * 
         */
		private boolean isVePortSupport;
		
		private TitledPanel titledPanel = null;
		
		
    	/**
    	 * Support for ICL over Fibre Channel(FC) ports
    	 */
        private boolean isICLPortSupport;

	    /**
	     * Logger
	     */
	      private static Logger logger = WTLoggerFactory.getLogger(TreeVAImpl.class); 
	/**
	 * Constructor. Just initializes the layout; the tree is created later
	 */
	public TreeVAImpl() {
	      setLayout(new BorderLayout());
		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();	
		Dimension d = new Dimension();
		d.setSize(150, sz.height*0.75-200);
	      // The tree panel is wrapped in a TitledPanel, and updateGUI sets its title from the
	      // flags.
	      titledPanel = new TitledPanel(treePanel, null);         
	      add(titledPanel, BorderLayout.CENTER);
	}
	
    /**
     * Setter
     */
     public void setVEPortsSupport(boolean isVEPortsSupport)
     {
         this.isVePortSupport = isVEPortsSupport;
     }

     /**
      * Setter for ICL ports support
      * @param isICLPortsSupport
      */
     public void setICLPortsSupport(boolean isICLPortsSupport)
     {
         this.isICLPortSupport = isICLPortsSupport;
     }     
     
     
     /**
      * updates GUI elements here
      * @param switch Object
      */
    public void updateGUI(Switch m_switchObj) 
    {
        this.m_switchObj = m_switchObj;
        
       // The VE flag takes precedence, so with both flags true the title is "VE / VEx Ports
       // Explorer".
       titledPanel.setTitle((isVePortSupport ? "VE / VEx Ports Explorer" : (isICLPortSupport ? 
                                              "ICL Ports Explorer": "FC Ports Explorer" ))); 
        // The tree must be built before refreshTree, which selects a node in m_tree.
        setTreeToTreePanel();
        refreshTree(m_switchObj);
 
    }
    
	/**
	 * get the Main JComponent
	 */
	public JComponent getComponent() {
        // setModel must have set m_switchObj already, because updateGUI and the listener
        // registration both dereference it.
        this.updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this); // Listener to m_switch Object
		registerAllSlots(m_switchObj, true); // Listener to  Chasis objects.
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		return this;
	}

	/**
	 * set Model Object : set the Switch Object
	 */
	public void setModel(Object object) {
		if (object != null) {
			this.m_switchObj = (Switch) object;
		}
	}
      
	/**
	 * Listen to model objects ModelChangeListener
	 * @param registerMe
	 */
	private void registerAllSlots(Switch switchObject, boolean registerMe) {
		try {
			if (switchObject != null) {
				Slot[] temp = switchObject.getSlots();
				for (int i = 0; i < temp.length; i++) {
					// With registerMe true this panel is added as a listener to every slot, and
					// with false it is removed. getComponent uses the first mode and removeNotify
					// the second.
					if (registerMe)
						temp[i].addModelChangeListener(this);
					else
						temp[i].removeModelChangeListener(this);
				}
			}
		} catch (Exception e) {
			showErrorDialog(e, "Tree failed while Domain object registration.");
	           logger.error("Error Occurred:", e);
		}
	}
	
	/**
	 * Get the Selected Object
	 */
	public Object getSelectedObject() {
		// Returns the user object held by the last node of the current selection path.
		return ((DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}
        
    /**
     * Get non chassis object array to display in tree.
     * 
     * @return Object[] having slot and ports.
     */
    private Object[][] getNonChassisObjectArray() {
        Vector portList = new Vector();
        Object[][] portObjectArray = null;

        try {
            HashMap slotMap = m_switchObj.getSlotsMap();
            // Builds one row per slot: column 0 holds the tree parent and column 1 its port list.
            portObjectArray = new Object[slotMap.size()][2];
            int slotCounter = 0;
            for (Iterator iterator = slotMap.keySet().iterator(); iterator.hasNext();) {
                Object key = iterator.next();
                Slot slot = (Slot)slotMap.get(key);
                // The slot numbered -1 gets its own row with its logical ports. Every other slot
                // puts null in column 0 and adds its filtered ports to the single shared portList.
                // All those rows therefore reference the same list, which is sorted once after the
                // loop.
                if (slot.getSlotNumber() == -1) {
                    portObjectArray[slotCounter][0] = slot;
                    portObjectArray[slotCounter][1] = new Vector(slot.getLogicalPortsMap().values());
                } else {
                	boolean fastWriteEnabled = slot.isFcFastWriteModeEnabled();
                    portList.addAll(getFilteredOnFastWrite(slot.getPorts(),fastWriteEnabled));
                    portObjectArray[slotCounter][0] = null;
                    portObjectArray[slotCounter][1] = portList;
                }
                slotCounter++;
            }
            Collections.sort(portList);
        } catch (Exception ex) {
            showErrorDialog(ex, "Tree failed while creating tree nodes.");
            logger.error("Error Occurred:", ex);
        }
        return portObjectArray;
    }

	private List getFilteredOnFastWrite(Port[] ports, boolean fcFastWriteModeEnabled) {
		// Keeps only the ports that belong in the current tree mode. Blade-75 ports numbered 24
		// and up must first pass a gate: the port is physical, is not FCIP, or tempGigeLicense is
		// set. They are then split by FCIP protocol only. Other ports pass when the blade is 75,
		// the port is physical or fast write is off. FCIP ports then go to the VE tree, and the
		// rest are split by whether the port kind equals "ICL", ignoring case.
		List portKeepList = new  ArrayList();
		for (int i = 0; i < ports.length; i++) {
	            int portNumber = ports[i].getPortNumber();
	            if((tempBladeId == 75) && (portNumber >=24)) {// ports numbered 24 and up on this blade are GE ports
	                if (ports[i].isPhysical() || !ports[i].getProtocol().equals("FCIP") || tempGigeLicense) {
	                    if( isVePortSupport && ports[i].getProtocol().equals("FCIP"))
	                    {
	                        portKeepList.add(ports[i]);  
	                    }
	                    else if( !isVePortSupport && !ports[i].getProtocol().equals("FCIP")) 
	                    {
	                        portKeepList.add(ports[i]);
	                    }                               
	                }
	            }else if((tempBladeId == 75)|| ports[i].isPhysical() || !fcFastWriteModeEnabled){
	                if( isVePortSupport && ports[i].getProtocol().equals("FCIP")) {
		                        portKeepList.add(ports[i]);  
		                } else if( !isVePortSupport && !ports[i].getProtocol().equals("FCIP")) {
		                	if( isICLPortSupport && ports[i].getPortKind().equalsIgnoreCase("ICL")) {
		                		portKeepList.add(ports[i]); 
		                	} else if(!isICLPortSupport && !ports[i].getPortKind().equalsIgnoreCase("ICL")) {
		                		portKeepList.add(ports[i]);	
		                	}
		                	
		                }
	            }
	        }
		return portKeepList;
	}

	/**
     * Get chassis object array from switch for tree
     * @return Object[] tree is generated with switch,blades and ports.
     */
    private Object[][] getChassisObjectArray() {
        Object[][] portObjectArray = null;
        int slotCounter = 0;
        try {
            
            HashMap slotMap = m_switchObj.getSlotsMap();
            // Rows for slots that match no branch stay {null, null}, and a qualifying slot whose
            // filtered list is empty keeps null in column 1.
            portObjectArray = new Object[slotMap.size()][2];
            for (Iterator mapIterator = slotMap.keySet().iterator(); mapIterator.hasNext();) {
                Object key = mapIterator.next();
                Slot slot = (Slot)slotMap.get(key);
                // Only populated slots that have ports and a real slot number (not -1) get
                // filtered ports. They also set the blade and license fields that the filter
                // reads, so these assignments must come before getFilteredOnFastWrite.
                if( slot != null && slot.isPopulated() && slot.getPortCount() > 0 && (slot.getSlotNumber() != -1)) {
                	boolean fastWriteEnabled = slot.isFcFastWriteModeEnabled();
                    tempGigeLicense = slot.getTenGigSupport();
                    tempBladeId = slot.getBladeId();
                    slotLicenseSupport = slot.getSlotLicenseStatus();
                    portObjectArray[slotCounter][0] = slot;
                    Vector listOfPorts = new Vector();
                    Port[] ports = slot.getPorts();
                    // keep only the ports shown in this tree
                    listOfPorts.addAll(getFilteredOnFastWrite(ports,fastWriteEnabled));
                    if(!listOfPorts.isEmpty())
                    {
                        portObjectArray[slotCounter][1] = listOfPorts;
                    }
                } else if ((slot.getSlotNumber() == -1) && slot.getLogicalPorts().length > 0 && !isVePortSupport ) {
                    portObjectArray[slotCounter][0] = slot;
                    Vector listOfPorts = new Vector();
                    listOfPorts.addAll(slot.getLogicalPortsMap().values());
                    portObjectArray[slotCounter][1] = listOfPorts;
                }  else if(((slot.getPortCount() == 0 && slot.getBladeId() ==74 ) || 
                        (isICLPortSupport && slot.isICLPortsSupported()) ))
                {
                    if( !isVePortSupport || (isVePortSupport && slot.isVEPortsSupported()) )
                    {
                        // nothing is added to the tree for these slots
                    }
                }
                slotCounter++;
            }
        } catch (Exception exn) { 
            // Errors are only logged here, whereas the non-chassis path also shows a dialog. The
            // partly filled array is still returned.
            logger.error("Error Occurred:", exn);
        } 
        return portObjectArray;
    }
        
	/**
	 * set Tree to Tree Panel. Creates the tree on first use, otherwise replaces its model.
	 *
	 */  
	private void setTreeToTreePanel() {
		Object[][] portObjectArray = null;

	    try {
	    // Fetching the slots first turns a SwitchException into an error dialog. The tree is still
	    // built afterwards from getSlotsMap.
	    m_switchObj.getSlots();
	    }catch (SwitchException e) {
	        showErrorDialog(e, "Tree failed while getting slots from Switch.");
	    }

		if (m_switchObj.isChassisBased() == false)
	      portObjectArray = getNonChassisObjectArray();
		else
	    portObjectArray = getChassisObjectArray();
		
	       
	    // Default tree model
	    if (m_tree == null) {
		    // The mouse listener receives the VE and ICL flags only when the tree is first
		    // created. Later builds replace only the model, so the same listener and renderer
		    // remain.
		    TreeMouseListener treeML = new TreeMouseListener(isVePortSupport,isICLPortSupport);
		    m_tree = TreeGenerator.generateTree(portObjectArray, m_switchObj, m_switchObj);
		    treePanel.add(m_tree.getTreeWithCustomHeader());
		    m_tree.addTreeSelectionListener(treeML);
		    m_tree.setCellRenderer(new TreeRenderer());	
	    } else {
	 	    m_tree.setModel(TreeGenerator.createTreeModel(portObjectArray, m_switchObj));          
	    }
    	m_tree.updateUI();
	 }
  

    
	/**
	 * Reselect the previous selected node after refreshing the tree.
	 * @param domainObject
	 */
	public void setPreviousDomainObject(DomainObject domainObject) {
		// Only the field matching the object's type is set. A Switch replaces m_switchObj, which
		// the next rebuild then uses. A null object is stored and nothing else happens.
		m_domainObject = domainObject;

		if (m_domainObject != null) {
			if (m_domainObject instanceof Port)
				m_portObj = (Port) m_domainObject;
			if (m_domainObject instanceof Slot)
				m_slotObj = (Slot) m_domainObject;
			if (m_domainObject instanceof Switch)
				m_switchObj = (Switch) m_domainObject;
			refreshTree(domainObject);
		}
	}

	/**
	 * text to be displayed in tabbed panel
	 */
	public String toString() {
        // ICL mode also shows "FC Tree", because only the VE flag changes the tab text.
        return (isVePortSupport ? "VE Tree" : "FC Tree");
	}

	/**
	 * just refresh the tree
	 */
	private void updateTreeView() {
		// Redraws the existing tree on the Swing event thread without rebuilding its model, and
		// logs any failure as a warning.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
	            logger.info("Start refreshing ICL Port Tab tree");
	            try
	            {
	                m_tree.updateUI();
	            }
	            catch (Exception exn) 
	            {
	                logger.warn("Fail to refresh the ICL Port Tab tree");
	            }
			}});
	}

	/** 
	 * This function is executed when model changes
	 */
	public void modelChanged(ModelChangeEvent event) {
		
		ModelChangeEventSource modelObject = event.getModel();
		if (modelObject instanceof Slot) {
			// A slot event with a non-blank child class name returns early, unless it is a CHANGED
			// event on a blade-75 slot whose license update flag is set. That case and slot events
			// without a child class go on to the tree rebuild.
			String childType = event.getChildClassName();
			// slot child changes only update the tool bar buttons
			if(childType != null && !(childType.trim().equals("")) && (event.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED 
	            || ((Slot)modelObject).getBladeId() != 75 || !((Slot)modelObject).getLicenseUpdateFlag())){
				// The top-level "SwitchExplorer" parent is cast to SwitchExplorerApplet to reach
				// the port admin panel, and its toolbar is updated only when that panel and its
				// main panel exist.
				PortAdminPanel portAdminPanelObj = ((SwitchExplorerApplet)
			    GUIServices.getInstance().getTopLevelParent("SwitchExplorer")).getMainPanelObj().getPortAdminPanelObj();
		        if(portAdminPanelObj != null && portAdminPanelObj.getMainPanel() != null) {
		        	portAdminPanelObj.getMainPanel().updateToolBarBtns();
		        }
    			return;
			} 
		} 
		if (modelObject instanceof Switch) {
            // Any switch event replaces the held switch with the one from getADFilterSwitch(true),
            // so the slot lookups and the rebuild below use that object.
            m_switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
        }
		// For an ADD event, each added slot key is looked up in that switch's slot map and this
		// panel is registered on the new slot, so the slot's later changes also arrive here.
		if(modelObject instanceof Switch && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
		     Iterator slotKeyItr= event.getChildModelKeys().iterator();
		     while(slotKeyItr.hasNext()) {
		    	 Object repaireObj = ((Slot)m_switchObj.getSlotsMap().get(slotKeyItr.next()));
			     ((Slot)repaireObj).addModelChangeListener(this);	
		     }
	      }

		// rebuild the tree for all other changes
		SwingUtilities.invokeLater(new Runnable()
		{
		    // The rebuild is queued with invokeLater, so the tree is changed on the Swing event
		    // thread.
		    public void run()
		    {
		    	updateGUI(m_switchObj);
		    }
		});
	}

	/**
	 * Just select the node
	 * @param nodeToDisplay
	 */
	public void selectNode(DomainObject nodeToDisplay){
				
		DomainObject[] portNodes = new DomainObject[1];
		portNodes[0] = nodeToDisplay;
		m_tree.setNodeSelected(portNodes);
		
	}
	/**
	 * On removal of the node
	 */
	public void removeNotify() {
		// Unregisters from the switch and all its slots before Swing removes the panel, undoing
		// the registration done in getComponent.
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}
		super.removeNotify();
	}
	
	/** 
	 * Used in creating nodes try/catch
	 * @param exception
	 * @param title
	 */
	private void showErrorDialog(Exception exception, String title) {
		StringBuffer message = new StringBuffer();
		message.append(title);
		message.append("\nReason: ");
		// The dialog text is the title, a "Reason:" line and the exception message passed through
		// ErrorInfo.getGUIFriendlyString. The title is also used as the dialog caption.
		message.append(ErrorInfo.getGUIFriendlyString(exception.getMessage(), 40));

		JOptionPane.showMessageDialog(this, message.toString(), title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * To refresh tree 
	 * @param domainObject
	 */
private void refreshTree(DomainObject domainObject){
					// Only selects the given object's node in the existing tree and never rebuilds
					// the model, which is why updateGUI calls setTreeToTreePanel first.
					DomainObject[] portNodes = new DomainObject[1];
					portNodes[0] = domainObject;
					m_tree.setNodeSelected(portNodes);
}
	
	}
