/*
 * Keeps a Swing tree in step with a FabricModel. The root has two groups: one for switches now in
 * the fabric and one for segmented switches that have dropped out of it. The tree is built from
 * the model's current WWNs when it is constructed, and after that the listener callbacks keep it
 * current. switchAdded puts a node under the fabric group and takes it out of the segmented group,
 * while switchRemoved moves the node into the segmented group. Two WWN-keyed maps record which
 * nodes each group holds and are updated at once on the caller's thread, while the tree edits run
 * later on the event dispatch thread. Both sides lock the FabricTreeModel class object, which
 * every instance shares.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.FabricNode;
import com.obroren.web.switchexplorer.gui.SegmentedFabricNode;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class FabricTreeModel
    extends DefaultTreeModel
    implements FabricModelListener
{
	private static Logger logger = WTLoggerFactory.getLogger(FabricTreeModel.class);
	
	private String instanceId = null;
    private FabricModel fabricModel = null;
    private URL switchUrl = null;
    /**
     * WWN to SwitchNode for the fabric group; getSwitchCount and findSwitch read only this map,
     * not the segmented one.
     */
    private HashMap switchNodes = new HashMap(); // hold switches in fabric panel tree
    private FabricNode fabricNode = null;
    private SegmentedFabricNode segmentedFabricNode = null;
    /**
     * WWN to SwitchNode for the segmented group; a WWN should be in at most one of the two maps,
     * because adding to one group removes it from the other.
     */
    private HashMap segmentedSwitchNodes = new HashMap();
    
    /**
     * The root passed on is a FabricNode of its own, separate from the fabricNode child that the
     * protected constructor creates.
     */
    public FabricTreeModel(String id, URL url, FabricModel fm)
    {
        this(id, new FabricNode(url) , url, fm);
    }
    
    protected FabricTreeModel(String id, DefaultMutableTreeNode rootNode, URL url, FabricModel fm)
    {
        super(rootNode);
                
        this.instanceId = id;
        
        // Create nodes.
        this.fabricNode = new FabricNode(url);
        this.segmentedFabricNode = new SegmentedFabricNode();
        rootNode.add(this.fabricNode);
        rootNode.add(this.segmentedFabricNode);
        
        this.switchUrl = url;
        fabricModel = fm;
        // The nodes are filled in before the model listener is registered, so events raised during
        // construction are not seen.
        getInformation();
        fabricModel.addFabricModelListener(this);
        
    }
    /**
     * Returns -1 only if fabricNode is null; otherwise it counts the map entries, which can differ
     * from the number of tree children until the posted edits have run.
     */
    public int getSwitchCount()
    {
        if(fabricNode != null)
        {
            return switchNodes.size();
        }
        return -1;
    }
    
    public int getSegmentedSwitchCount()
    {
    	if(segmentedFabricNode != null)
    	{
    		return segmentedSwitchNodes.size();
    	}
    	
    	return -1;
     }
    
    /**
     * getPathToRoot lists the nodes from the root down, so this yields the root followed by the
     * fabric group node.
     */
    public  TreeNode[] getFabricNodes()
    {
       
       return  getPathToRoot(fabricNode);
    }
    
    public  TreeNode[] getSegmentedFabricNodes()
    {
    	return  getPathToRoot(segmentedFabricNode);
    }
    public URL getFabricUrl()
    {
        return switchUrl;
    }
    
    protected void getInformation()
    {
        SwitchInfo sinfo = null;
        
        // Holding the class-wide lock keeps switchAdded and switchRemoved on other instances or
        // threads from interleaving with the initial build.
        synchronized(FabricTreeModel.class)
        {            
            for(Enumeration wwns = fabricModel.getWWNs();wwns.hasMoreElements();)
            {
                String wwn = (String)wwns.nextElement();
                sinfo = fabricModel.getSwitchInfo(wwn);

                SwitchNode node = new SwitchNode(sinfo, this);
                try
                {
                    // If fetching the model fails, the exception is logged and the node is still
                    // added, just without a model listener.
                    SwitchModel model = fabricModel.getSwitchModel(wwn);
                    model.setConnectionIP(sinfo.getConnectionIP());
                    model.addSwitchModelListener(node);
                    
                }
                catch(Exception e)
                {
                    logger.error("Failed to get switch information",e);
                }
                
                addSwitchToFabricNode(node);
            }
        }
    }
    
    protected void addSwitchToFabricNode( SwitchNode sNode )
    {
    	// Removing the node from the segmented group first lets a switch that rejoins the fabric
    	// appear in only one group.
    	removeFromSegmentedFabric(sNode);
        addSwitchNodeToSubTree(sNode, this.fabricNode, this.switchNodes);
    }
    protected SwitchNode findSwitch(String wwn)
    {
        if(switchNodes.containsKey(wwn))
        {
            return (SwitchNode)switchNodes.get(wwn);
        }
        return null;
    }
   
    public void switchAdded(SwitchInfo sinfo)
    {
        synchronized(FabricTreeModel.class)
        {    
            SwitchNode snode = new SwitchNode(sinfo, this);   
                                    
            try{
            	// The node registers with its SwitchModel, so later model changes reach it; a
            	// failure here is logged and the node is still added.
            	SwitchModel model = fabricModel.getSwitchModel(sinfo.getWorldName());            	
                model.addSwitchModelListener(snode);
            }catch(Exception e){
            	logger.error("Failed to add switch",e);
            }
            
            addSwitchToFabricNode(snode);
        }
    }
            
    public synchronized void switchRemoved(SwitchInfo sinfo)
    {
        synchronized(FabricTreeModel.class)
        {        	
	        SwitchNode snode = this.findSwitch(sinfo.getWorldName());
	        // Looks the model up through the ModelFactory instance keyed by instanceId rather than
	        // through fabricModel.
	        SwitchModel model = ModelFactory.getInstance(this.instanceId).getSwitchModel(sinfo.getWorldName());
	        
	        model.removeSwitchModelListener(snode);
	
	        if(snode == null)
	        {    
	            logger.error("Failed to find SwitchModel");
	            return;
	        }
	        
	        // Stops the node's alert timer before it moves groups.
	        snode.hideCenturionAlert(); // set the alert icon to null, so that timer stops
	        
	        // A removed switch is not discarded: its node moves to the segmented group, where a
	        // later switchAdded for the same WWN can take it back.
	        moveSwitchToSegementedFabric(snode);
	        
	        return;
        }
    }
                
    /**
     * Replaces the fabric-group node for a WWN with switchNode and keeps the children in display
     * order; the maps are not changed here.
     */
    public synchronized void switchUpdated( final SwitchNode switchNode )
    {    	
    	final FabricTreeModel treeModel = this;
    	final FabricNode fabricRoot = this.fabricNode;
    	
    	
    	synchronized(FabricTreeModel.class)
        {        		
    		// The old node is looked up now, on the calling thread, and captured for the runnable.
    		final SwitchNode oldSwitchNode = this.findSwitch(switchNode.getSwitchInfo().getWorldName());
							
		    // We are dealing with GUI here, so post it as a Runnable to the event dispatch thread.
		    SwingUtilities.invokeLater(new Runnable(){
		       public void run(){		    	  
		    	   synchronized(FabricTreeModel.class)
		   	        {        		
		    		   fabricRoot.remove(oldSwitchNode);
		    		   
		    		   // The scan stops at the first child that switchNode sorts before. For
		    		   // children A, B and C with the new node before C only, the index is 2, so
		    		   // the node goes between B and C.
		    		   int index = 0;
		    		   
		    		   for(Enumeration fabrics = fabricRoot.children(); fabrics.hasMoreElements(); )
		    		   {
		    			   SwitchNode tmpNode = (SwitchNode)fabrics.nextElement();
		    			   
		    			   if(switchNode.displayOrderLessThan(tmpNode))
		    				   break;
		    			   index++;
		    		   }
		    		   
		    		   fabricRoot.insert(switchNode, index);
		    		   treeModel.reload(fabricRoot);
		   	        }		       	
		       }
		    });
																			
			return;
        }
    }
        
    
    /**
     * Nothing to do here; the tree is updated through switchAdded and switchRemoved.
     */
	public void fabricModelChanged(FabricModel fabricModel) {
		
	}
                
	 private void moveSwitchToSegementedFabric(SwitchNode switchNode)
	 {
		 removeSwitchNodeFromSubTree(switchNode, this.fabricNode, this.switchNodes);
		 addToSegmentedFabric(switchNode);
	 }
	 
	 private void addToSegmentedFabric(SwitchNode sNode){		 		
		// Add the new node to segmented fabric group
		addSwitchNodeToSubTree(sNode, this.segmentedFabricNode, this.segmentedSwitchNodes);
	 }
	 
	 private void removeFromSegmentedFabric(SwitchNode oldSwitchNode){
		// remove a old node from segmented fabric node..
		removeSwitchNodeFromSubTree(oldSwitchNode, this.segmentedFabricNode, this.segmentedSwitchNodes);
	 }
	 	 
	 /**
	 * Adds a SwitchNode to a subTree(Fabric View or Segmented Fabric View)
	 * @param SwitchNode - Switch Node.
	 * @param DefaultMutableTreeNode - Parent of the Node that Switch Node has to be Added.
	 * @param HashMap -  Node Map of Sub Tree.
	 */
    private void addSwitchNodeToSubTree(final SwitchNode node, final DefaultMutableTreeNode subTreeRoot, HashMap nodeMap ){
		
		// Final copies are needed because the anonymous runnables capture these values and run
		// later on the event thread.
		final FabricTreeModel treeModel = this;
		final DefaultMutableTreeNode rootCopy = subTreeRoot;
		final SwitchNode nodeCopy = node;
		
		String wwn = node.getSwitchInfo().getWorldName();
		node.getSwitchInfo().getSwitchType();
		// A WWN already in this group is treated as a refresh: the map entry is replaced with the
		// new node and only nodeChanged is fired, so no second child is inserted.
		if(nodeMap.containsKey(wwn)){					
						nodeMap.remove(wwn);
							// The zero WWN is dropped from the map on a refresh rather than put
							// back.
							if(!FabricModel.zeroWWN.equals(wwn)){
								nodeMap.put(wwn, node);
							}

							SwingUtilities.invokeLater(new Runnable(){
							       public void run(){
							    	   synchronized(FabricTreeModel.class)
							    	   {
							    		   treeModel.nodeChanged(nodeCopy);
							    	   }
								    	
							       }
							    });

							return;
			
		}
		// The map is updated now, before the tree insert runs, so an add or remove that follows at
		// once sees the new state.
		nodeMap.put(wwn, node);

		  // Create a copy of it, otherwise variables
		  // can change value before runnable is executed
				
		// We are dealing with GUI here, so post it as a Runnable to the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable(){
		   public void run(){
			   
			   synchronized(FabricTreeModel.class)
	    	   {			   				    	  
			       // This uses the same ordered insertion as switchUpdated: the index is the
			       // position of the first child that the new node sorts before, or the end of the
			       // list if there is none.
			       int index =0;
			       for(Enumeration fabrics = rootCopy.children(); fabrics.hasMoreElements();){
			           SwitchNode tmpNode = (SwitchNode)fabrics.nextElement();
			           // Every child of the group is cast to SwitchNode, so these groups must hold
			           // only switch nodes.
			           if(nodeCopy.displayOrderLessThan(tmpNode))
			               break;
			           index++;
			       }
			       rootCopy.insert(nodeCopy, index);
			       treeModel.reload(rootCopy);
	    	   }
		   }
		});

	}
    
    /**
	 * Removes the SwitchNode from a subTree(Fabric View or Segmented Fabric View)
	 * @param SwitchNode - Switch Node.
	 * @param DefaultMutableTreeNode - Parent of the Node that Switch Node has to removed.
	 * @param HashMap -  Node Map of Sub Tree.
	 */
    private void removeSwitchNodeFromSubTree(SwitchNode switchNode, final DefaultMutableTreeNode parentNode, HashMap nodeMap){
    	
    	final String wwn = switchNode.getSwitchInfo().getWorldName();
    	// Returns without posting anything when the WWN is not mapped in this group, which makes a
    	// repeated remove a no-op.
    	if(!nodeMap.containsKey(wwn)){
    		return;
    	}
    	
    	
    	nodeMap.remove(wwn);
    	final FabricTreeModel treeModel = this;
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			synchronized (FabricTreeModel.class) {
		for (Enumeration switchNodes = parentNode.children(); switchNodes
				.hasMoreElements();) {
			final TreeNode tmpNode = (TreeNode) switchNodes.nextElement();
			// Children are matched by WWN without regard to case, so a different node object with
			// the same WWN is also detached.
			if (((SwitchNode) tmpNode).getSwitchInfo().getWorldName().equalsIgnoreCase(wwn)) {

				// The node is detached on the event thread while it holds the lock, then the
				// tree is repainted.
				if (parentNode.isNodeChild(tmpNode))
				{
					final DefaultMutableTreeNode parentCopy = parentNode;
					parentCopy.remove((DefaultMutableTreeNode) tmpNode);
					treeModel.reload(parentCopy);
				}
			}
		}
    			}
    		}
    	});
    }
    
    /**
     * Logs each child's switch name; every child must be a SwitchNode.
     */
    private void printNodeChilds(DefaultMutableTreeNode proot){
    	for(Enumeration eNm  =  proot.children(); eNm.hasMoreElements();){
    		SwitchInfo sinfo = ((SwitchNode)eNm.nextElement()).getSwitchInfo();
    		logger.debug("Child Node : {0}",sinfo.getSwitchName());
    	}
    }
    
    /**
     * Calls destroy on each node recorded in either group map, under the class-wide lock.
     */
    public void destroy()
    {
        synchronized(FabricTreeModel.class)
        {
	        for(Iterator iter = this.switchNodes.values().iterator(); iter.hasNext(); )
	        {
	        	SwitchNode sNode = (SwitchNode)iter.next();
	        	sNode.destroy();
	        }
	        
	        for( Iterator iter = this.segmentedSwitchNodes.values().iterator(); iter.hasNext(); )
	        {
	        	SwitchNode sNode = (SwitchNode) iter.next();
	        	sNode.destroy();        	
	        }
        }
    }
}
