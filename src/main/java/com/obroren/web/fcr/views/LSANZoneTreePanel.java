package com.obroren.web.fcr.views;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class defines the panel which has tree for LSANZones.
 */
public class  LSANZoneTreePanel extends JPanel
implements ModelChangeListener{
    /**
     * Stored but not attached to the tree by any code in this class.
     */
    private MouseAdapter m_treeMouseListener    = null;
    private SortableTree m_lsanZoneTree    = null;
    private Collection m_lsanzoneCollection = null;
    private HashMap m_lsanzoneMap =   null;
    private Vector m_lsanzones = null;
    private LsanZonesContainer m_lsanzonesContainer = null;
    private FCRAdminApplet parentApplet;
    /**
     * Records the LSANZone tree Node
     */
    public static DefaultMutableTreeNode LSASTSELECTED_NODE = null;
    /**
     * Constructor for this panel class.
     * <p/>
     * @param a_treeMouseListener
     * @param lsanzonesContainer the LSAN zones container
     * @throws java.lang.Exception     
     */
    public  LSANZoneTreePanel(MouseAdapter a_treeMouseListener, LsanZonesContainer lsanzonesContainer)
    throws Exception{
        m_treeMouseListener = a_treeMouseListener;
        m_lsanzonesContainer = lsanzonesContainer;
        // Assumes the top-level parent is an FCRAdminApplet; the cast fails otherwise.
        parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
        m_lsanzoneMap = lsanzonesContainer.getLsanZones();
        m_lsanzoneCollection = m_lsanzoneMap.values();
        // Placeholder layout until the tree is built; addFeaturesForLSANZoneTree replaces it with
        // a BorderLayout.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);
        parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
        
    }

    /**
     * Load the components onto this panel.
     * <p/>
     * @throws java.lang.Exception       
     */

    public void loadComponents() throws Exception{
        // The tree is built only on the first call; later calls just refresh and rescan.
        if(m_lsanZoneTree == null){
//          Create the first node
            LSANZones lsanZones = new LSANZones();
            //initialize the global Vector
            m_lsanzones = new Vector();
            //load the lsanzones into the Vector
            loadlsanZones();
            //Show the lsanzones on the tree
            m_lsanZoneTree = TreeGenerator
            .generateTree(m_lsanzones,lsanZones,lsanZones);
            
            if(m_lsanZoneTree != null){
            	m_lsanZoneTree.setCellRenderer(new TreeRenderer());
            	m_lsanZoneTree.addMouseListener(m_treeMouseListener);
            }
//          Lay out the tree header and the scrollable tree
            addFeaturesForLSANZoneTree();
        }
        // Throws NullPointerException if TreeGenerator returned null on the first call.
        m_lsanZoneTree.updateUI();
        parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
        // Registers again on every call, so repeated calls can add this listener more than once
        // unless the container ignores duplicates.
        m_lsanzonesContainer.addModelChangeListener(this);
    }
    
    //Lay out the tree header and the scrollable tree
    private void addFeaturesForLSANZoneTree() throws Exception {
        this.setLayout(new BorderLayout());
        // The header goes in NORTH apart from the scroll pane, so it stays visible while the tree
        // scrolls.
        this.add(m_lsanZoneTree.getTreeWithCustomHeader(), BorderLayout.NORTH);
        this.add(new JScrollPane(m_lsanZoneTree), BorderLayout.CENTER);
        this.setBackground(Color.WHITE);
    }

    
    /**
     * Get the LSANZone tree.
     * <p/>
     * @return SortableTree   
     */
    public SortableTree getLSANZoneTree(){
        return m_lsanZoneTree;
    }


  
    /* Load the LSANZones into a Vector */
    private void loadlsanZones()throws Exception {
    	//clear the array of elements
    	m_lsanzones.clear();
    	LsanZone lsanZone = null;
    	// Copies the map values into the Vector, which is the form TreeGenerator takes; the order
    	// follows the map's iteration.
    	Iterator itr = m_lsanzoneCollection.iterator();
    	while(itr.hasNext()){
    		lsanZone = (LsanZone) itr.next();
    		m_lsanzones.add(lsanZone);
    	}
    }

    /**
     * Registers the key listener specified in the argument
     * to the tree.<p>   
     * @param a_listener the KeyAdapter   
     */
    public void setTreeKeyListener(KeyAdapter a_listener){
    	m_lsanZoneTree.addKeyListener(a_listener);
    }

    /**
     * Registers the TreeSelectionListener specified in the argument
     * to the tree.<p>   
     * @param a_listener the TreeSelectionListener   
     */
    public void setTreeSelectionListener(TreeSelectionListener a_listener){
    	m_lsanZoneTree.addTreeSelectionListener(a_listener);
    }
    
    /**
     * Method called upon removal from the view hierarchy.
     */
    public void removeNotify() {
        // Unregisters when the panel leaves the hierarchy, so the container does not keep calling
        // back into a discarded panel.
        if (m_lsanzonesContainer != null) {
            m_lsanzonesContainer.removeModelChangeListener(this);
        }

        super.removeNotify();
    }
    
    /* @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent) */
    public void modelChanged(ModelChangeEvent mce) {
        // Error events only rescan errors, and they do so on the calling thread without touching
        // the tree.
        if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR ) {
            parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
            return;
        }
        // Tree updates are posted to the Swing event thread because the event may arrive on
        // another thread.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                try {
                    // CHANGED events only repaint; every other type rebuilds the model from the
                    // container's current zones.
                    if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {
                        m_lsanzoneMap = m_lsanzonesContainer.getLsanZones();
                        m_lsanzoneCollection = m_lsanzoneMap.values();
                        loadlsanZones();
                        BSortedTreeModel sortedModel = TreeGenerator.createTreeModel(m_lsanzones, new LSANZones());
                        m_lsanZoneTree.setModel(sortedModel);
                        // Reselects the last recorded node after the model is replaced; this
                        // throws NullPointerException, reported through handleError, if nothing
                        // was ever recorded.
                        m_lsanZoneTree.setNodeSelected(LSASTSELECTED_NODE.getUserObjectPath());
                    }
                    m_lsanZoneTree.updateUI();
                } catch(Exception e) {
                	parentApplet.handleError(e);
                }
            }
        }
        );
    }
    
    /**
     * Root user object of the tree; its text is always "LSAN Zones".
     */
    class LSANZones {     
        /**
         * @return The description of the object.
         */
        public String toNameString(int a_key) {        
                return "LSAN Zones";
            
        }    
       
        /**
         * @return The description of the object.
         */
        public String toString(){
            return toNameString(1);
        }
        public Object getObject(){
            return this;
        }

        /**
         * Any two LSANZones instances compare equal, so a root rebuilt in modelChanged matches the
         * old root. Passing null throws NullPointerException, and hashCode is not overridden to
         * match.
         */
        public boolean equals(Object a_o) {
           
            if (this == a_o) {
                return true;
            }
            if (getClass() == a_o.getClass()) {
                return true;
            }
             return false;
        }
    } 
    
    
    
}
