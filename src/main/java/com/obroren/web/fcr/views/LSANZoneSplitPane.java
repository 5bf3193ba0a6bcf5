package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.LSANZoneViewAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Split pane with an LSAN zone tree on the left and, on the right, either the zone list or details
 * for the selected zone.
 */
public class LSANZoneSplitPane extends JSplitPane
{
	
    
    /**
     * left right panels
     */
    private Component m_leftComponent = null;
    private Component m_rightComponent = null;
    
    /**
     * view adapter object to load LSANZone Tree/table
     */
    private LSANZoneViewAdapter m_viewadapter = null;

    /**
     * LSAN zone tree Pane instance object
     */
    private LSANZoneTreePanel m_treePanel = null;
    
	private LSANZonesDetailPanel detailTablePanel = null;
   
    /**
     * name
     */
    private String m_name = null;
    
    /**
     * model
     */

    private Object m_model = null;
	
    /**
     * Constant Strings
     */
    public static final String LSANZONEINFORMATION = "LSANZoneInformation";
	 
    private LsanZonesContainer m_lsanzonesContainer = null;

    private Object m_prevSelectedObject = null;
    
    /**
     * Reference of FCR admin Applet
     */
    private FCRAdminApplet parentApplet;
	
	/**
	 * LsanZoneSplitPane
	 * Flag for indicating the components are loaded for the first time
	 */
	private boolean isLoadingFirstTime = true;

    /**
     * LsanZoneSplitPane
     * Constructor for LsanZoneSplitPane
     */

    public LSANZoneSplitPane()
    {
    }
    
    /**
     * LsanZoneSplitPane Constructor
     * @param name String Object, Name of this pane
     */
    public LSANZoneSplitPane(String name) 
    	throws Exception
    {
        super();
        
        m_name = name;
        // Passing false here; loadComponents calls the same factory with true before building the
        // tree.
        m_lsanzonesContainer = LsanZonesFactory.getInstance().getAllLsanZones(false);
		m_viewadapter = (LSANZoneViewAdapter)ViewAdapterFactory.getInstance().
            getViewAdapter(LSANZONEINFORMATION, m_lsanzonesContainer);
	
		// Construction fails outright if no view adapter is registered for this name, so later
		// code can use m_viewadapter without a null check.
		if (m_viewadapter == null) {
    		throw new Exception(FCRAdminApplet.
    				getformatedErrorMessage(
    				"Not able to launch LSANZone Details" ,
    				"Failed to identify appropriate view adapter"
    				));
    		
    	}
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent("FCR");

    }

    /**
     * LsanZoneSplitPane toString()
     */
    public String toString()
    {
        return m_name;
    }
    
    /**
     * LsanZoneSplitPane loadComponents()
     */
    public void loadComponents()
        throws Exception
    {
        LsanZonesFactory.getInstance().getAllLsanZones(true);
			m_treePanel = (LSANZoneTreePanel) m_viewadapter.
            getLSANZoneTreePanel();
		 // The tree, listeners and both sides are built once; later calls only restore the
		 // selection and refresh.
		 if(isLoadingFirstTime) { 
			isLoadingFirstTime = false;
			 // Takes the selected node's object when there is one; with none, it stays null.
			 Object selectedNode = (m_treePanel).getLSANZoneTree().getLastSelectedPathComponent();
			 if (selectedNode != null) {
				 m_prevSelectedObject = ((DefaultMutableTreeNode) selectedNode).getUserObject();
			 }
			m_treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this,  m_prevSelectedObject));
			 m_leftComponent = new TitledPanel(m_treePanel, 
				"LSAN Zone Explorer"); 
			 DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) 
			m_treePanel.getLSANZoneTree().getLastSelectedPathComponent();
	   		if (node != null)
			{
 				LSANZoneTreePanel.LSASTSELECTED_NODE = node;
			} 

			detailTablePanel = (LSANZonesDetailPanel)m_viewadapter.LSANZonesDetailPanel(new
            LSANZoneMenuActionListener());
		 	m_rightComponent = new TitledPanel(detailTablePanel, "LSAN Zone Information");

			setComponents();
		}
			// Restores the previously selected object on every load, including after the user
			// selects another node.
			if (m_prevSelectedObject != null) {
			m_treePanel.getLSANZoneTree().setNodeSelected(new Object[] { 
			m_prevSelectedObject });
			}
      
        (FCRGuiRefreshController.getInstance()).lsanZonesTab(null); 


    }
    
    /**
     * setComponents()
     * Set the Divider and Components
     */

    private void setComponents()
    {
		// Divider starts 200 pixels from the left.
		this.setDividerLocation(200);
		this.setLeftComponent(m_leftComponent);
        this.setRightComponent(m_rightComponent);
    }

    /**
     * showDetails()
     * Shows the details of the selected object in the right component
     */
    private void showDetails(Object switchObj)
        throws Exception
    {

    	JComponent jc = null;
		if (switchObj instanceof LsanZone) { 
			
			jc = m_viewadapter.getDefaultView(
                    (LsanZone) switchObj, new LSANZoneMenuActionListener());
            
            	m_rightComponent = new TitledPanel(jc, "Information of " + ((LsanZone) switchObj)
                    .toString());
                  m_rightComponent.setMinimumSize(new Dimension(200, 100));
                  (FCRGuiRefreshController.getInstance()).lsanZonesTab((LsanZone) switchObj); 
		
		} else { 
				 detailTablePanel =(LSANZonesDetailPanel) m_viewadapter.LSANZonesDetailPanel(new LSANZoneMenuActionListener());
				 m_rightComponent = new TitledPanel(detailTablePanel, "LSAN Zone Information"); 
		}
				

			setRightComponent(m_rightComponent);
			// Setting the divider to its current location keeps the user's split after the right
			// side is replaced.
			this.setDividerLocation(this.getDividerLocation()); 
		 
    }
	 
    /**
     * organizeLSANZoneView()
     * calls the corresponding function to display LSAN zone tree view
     */

    public void organizeLSANZoneView(DefaultMutableTreeNode treeNode)
    {
    	try {
		if (treeNode != null) {
			// Records the selection here as well as in the shared static so a reload can reselect
			// it.
			m_prevSelectedObject = treeNode.getUserObject();
			LSANZoneTreePanel.LSASTSELECTED_NODE = treeNode;
			showDetails(treeNode.getUserObject());
		}

    	} catch (Exception e) {
    	 ((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);     		
    	}
    }
 

    /**
     * Class Name: LSANZoneMenuActionListener
     * 
     * Details: A Class which implements ActionListener so that in case of any action on context sensitive menu 
     * on the table, it will be caught by this Class and accordingly perform the specific action
     */
    public class LSANZoneMenuActionListener
            implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
		try { 
			Object obj = 
                m_viewadapter.getTablePanel().getSelectedRow();
               
			// Shows an error dialog and stops when no table row is selected.
			if (obj == null) {
				JOptionPane.showMessageDialog(null,
	            "Select a LSAN Zone from the table", "Error",
	            JOptionPane.ERROR_MESSAGE);
	            return;
			}
            
			// Selecting the node in the tree keeps both sides in step before showing the details.
			if (e.getActionCommand().equals("ViewDetails")) { 
				m_treePanel.getLSANZoneTree().setNodeSelected(new
					Object[] { obj });
				showDetails(obj);	
			}
		} catch (Exception ex) { 
		 ((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
		}

        }
    }
    
}
