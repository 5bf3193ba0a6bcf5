/*
 * Shows the LSAN fabrics of a container as a sortable Swing tree and keeps it in step with model
 * changes. The constructor captures the container's fabric map and the top-level FCRAdminApplet,
 * then asks the applet to scan the container for errors. loadComponents builds the tree once from
 * a copy of the map's values; on every call it repaints, rescans and starts two refreshers. After
 * registerWithDomainObject, modelChanged either rescans for errors or rebuilds the tree model on
 * the Swing event thread, and removeNotify unregisters the panel.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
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

public class LSANFabricTreePanel extends JPanel implements ModelChangeListener
{
    private MouseAdapter treeMouseListener = null;
    private SortableTree lsanFabricTree = null;
    private Collection lsanfabricCollection = null;
    private HashMap lsanfabricMap = null;
    /**
     * Fabric list handed to TreeGenerator, refilled in place by loadlsanFabrics.
     */
    private Vector lsanfabircs = null;
    /**
     * Static, so shared by every instance; modelChanged reselects the node path stored here after
     * each rebuild, and this class never assigns it.
     */
    public static DefaultMutableTreeNode LSASTSELECTED_NODE = null;
    private LsanFabricsContainer lsanFabricsContainer = null;
    
    private FCRAdminApplet parentApplet;


    /**
     * Throws if the top-level parent is not an FCRAdminApplet; it does not listen for model
     * changes until registerWithDomainObject is called.
     */
    public LSANFabricTreePanel(MouseAdapter treeMouseListener, LsanFabricsContainer container)
        throws Exception
    {
        this.treeMouseListener = treeMouseListener;
        lsanFabricsContainer = container;
        lsanfabricMap = lsanFabricsContainer.getLsanFabrics();
        lsanfabricCollection = lsanfabricMap.values();
        parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);
        parentApplet.scanErrorsInLSANFabricsConainer(lsanFabricsContainer);
    }

    public void loadComponents() 
        throws Exception
    {
    	// The tree is built only on the first call; later calls go straight to the repaint, error
    	// rescan and refreshes below.
    	if (lsanFabricTree == null)
    	{
    		LSANFabrics lsanfabricSorter = new LSANFabrics();
    		lsanfabircs = new Vector();
    		loadlsanFabrics();
    		lsanFabricTree = TreeGenerator.generateTree(lsanfabircs, lsanfabricSorter,
    				lsanfabricSorter);
    		if (lsanFabricTree != null)
    		{
    			lsanFabricTree.setCellRenderer(new TreeRenderer());
    			lsanFabricTree.addMouseListener(treeMouseListener);
    		}
    		addFeaturesForLSANFabricsTree();
    	}
        // Runs on every call, so loadComponents also serves to repaint and refresh an already
        // built panel.
        lsanFabricTree.updateUI();
        parentApplet.scanErrorsInLSANFabricsConainer(lsanFabricsContainer);
        // Both refreshers are started by class name against the switch from AdvSwitchFactory,
        // after the tree exists.
        FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.ExPortsRefresher",
                        AdvSwitchFactory.getInstance().getSwitch(false));
        FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.LsanFabricsRefresher",
                        AdvSwitchFactory.getInstance().getSwitch(false));
     
     
    }


    private void addFeaturesForLSANFabricsTree()
        throws Exception
    {
        // Replaces the constructor's FlowLayout with BorderLayout: the custom header on top, the
        // scrollable tree filling the centre.
        setLayout(new BorderLayout());

		add(lsanFabricTree.getTreeWithCustomHeader(), BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(lsanFabricTree);
		
        add(scrollPane, BorderLayout.CENTER);
        setBackground(Color.WHITE);
    }
    
    public SortableTree getLSANFabricTree()
    {
    	return lsanFabricTree;
    }

   public void registerWithDomainObject()
   {
       if (lsanFabricsContainer != null)
       {
            lsanFabricsContainer.addModelChangeListener(this);
        }       
   }

    private void loadlsanFabrics()
    	throws Exception
    {
    	// Clearing first keeps repeated loads from duplicating fabrics; each map value must be an
    	// LsanFabricImpl or the cast throws.
    	lsanfabircs.clear();
    	Iterator it = lsanfabricCollection.iterator();
    	while (it.hasNext())
    	{
    		LsanFabricImpl oInfo = (LsanFabricImpl) it.next();
    		lsanfabircs.add(oInfo);
    	}
    }

    /**
     * Both listener setters need loadComponents to have built the tree first.
     */
    public void setTreeKeyListener(KeyAdapter ka)
    {
    	lsanFabricTree.addKeyListener(ka);
    }

    public void setTreeSelectionListener(TreeSelectionListener listener)
    {
        lsanFabricTree.addTreeSelectionListener(listener);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#removeNotify()
     */
    public void removeNotify()
    {
        if (lsanFabricsContainer != null)
        {
            lsanFabricsContainer.removeModelChangeListener(this);
        }       
        super.removeNotify();       
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent event)
    {
    	// Error events only trigger the applet's error rescan, on the calling thread, and leave
    	// the tree untouched.
    	if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			parentApplet.scanErrorsInLSANFabricsConainer(lsanFabricsContainer);
			return;
		}
		// The rebuild is posted with invokeLater, so the model swap, reselection and repaint
		// happen on the Swing event thread in that order.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {

					lsanfabricMap = lsanFabricsContainer.getLsanFabrics();
					lsanfabricCollection = lsanfabricMap.values();
					loadlsanFabrics();
					LSANFabrics lsanfabricSorter = new LSANFabrics();
					BSortedTreeModel treeModel = TreeGenerator
							.createTreeModel(lsanfabircs, lsanfabricSorter);
					lsanFabricTree.setModel(treeModel);
					// Restores the saved selection, which the model swap would otherwise lose.
					lsanFabricTree.setNodeSelected(LSASTSELECTED_NODE.getUserObjectPath());
					lsanFabricTree.updateUI();
				} catch (Exception e) {
					parentApplet.handleError(e);
				}
			}
		});

    }
    
    /**
     * Sorter object passed to TreeGenerator; equals counts any two instances as equal, so the one
     * created on each rebuild matches the earlier one.
     */
    class LSANFabrics 
    {		
		/**
		 * pFlags is ignored; the label is always "LSAN Fabrics".
		 */
		public String toNameString(int pFlags)
		{
			return "LSAN Fabrics";
		}

		public String toString()
		{
			return toNameString(1);
		}

		
		public Object getObject()
		{
			return this;
		}
		
		public boolean equals(Object anotherObj)
		{
			if (anotherObj == null)
			{
				return false;
			}
			if (this == anotherObj)
			{
				return true;
			}
			if (this.getClass() == anotherObj.getClass())
			{
				return true;
			}
			return false;
		}
    }
    

}
