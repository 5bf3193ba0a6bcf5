/*
 * Builds and drives the navigation tree. Group nodes hold ClassNode leaves: one for each agent
 * index from 0 to 14 whose threshold list in the context is non-empty, plus two fixed memory and
 * CPU leaves. Selecting a leaf fires a ClassChangeEvent to the registered listeners and, for agent
 * ids, asks the context to refresh its area list. Before any selection takes effect, the context
 * is asked whether the operation panel may change; if it may not, the old selection is put back.
 * The memory and CPU group is drawn disabled and will not expand when its UI context permission is
 * no-access.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NavigationPanel extends JPanel implements TreeSelectionListener, FabricWatchConstants
{
    private static Logger logger = WTLoggerFactory.getLogger(NavigationPanel.class);
    private FabricWatchContext context;
    private FabricWtachTree navTree;
    /**
     * Class id of the last leaf announced. It is -1 until then, so the first selected leaf always
     * fires, since no leaf carries -1.
     */
    private int preClassId = -1;
    private boolean isAGModeEnabled = false;
	private boolean isVESupport = false;
    /**
     * Set just before valueChanged restores the old path itself, so the event that restore raises
     * is swallowed instead of asking the context again.
     */
    private boolean resetTreeSelection = false;
    private static String MEMORY_CPU = "Memory and CPU Usage";
	/**
	 * ClassChangeListener objects, kept without duplicates and touched only inside the
	 * synchronized methods below.
	 */
	private transient Vector listenerList = new Vector();

	/**
	 * Permission source for the memory and CPU group, read by the expansion listener and the cell
	 * renderer each time they run.
	 */
	private UIContextRenderer r_MemoryTree;

	public NavigationPanel(FabricWatchContext context)
	{
		this.context = context;

        AdvSwitchFactory.getInstance().setCodeBase(context.getCodeBase());

        // Both flags are read once, before initComponents builds the tree model from them, and
        // stay fixed for the panel's life.
        isAGModeEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
		isVESupport = AdvSwitchFactory.getInstance().getSwitch(false).isGiGePresent();

        initComponents();
	}
    private void initComponents()
    {
        setLayout(new BorderLayout());
		navTree = new FabricWtachTree();
        navTree.setModel(createTreeModel());
        navTree.setRootVisible(false);
        navTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        navTree.setMinimumSize(new Dimension(78, 64));
        // getRowCount is read again on each pass, so rows revealed by expanding earlier rows are
        // expanded too and the whole tree opens. Expanding also runs the expansion listener, so a
        // no-access memory group stays shut from the start.
        for (int i = 0; i < navTree.getRowCount(); i++) navTree.expandRow(i);
		navTree.addTreeSelectionListener(this);
		
        ((DefaultTreeCellRenderer) navTree.getCellRenderer()).setLeafIcon(null);
    	
    	add( new TitledPanel(navTree.getTreeWithCustomHeader(), "Fabric Watch Explorer"), BorderLayout.CENTER);
    }  
    private DefaultTreeModel createTreeModel()
    {
        //The root is not visible (just to hold the child).
        DefaultMutableTreeNode top = new DefaultMutableTreeNode( "Fabric Watch");
		
        DefaultMutableTreeNode fabric = new DefaultMutableTreeNode("Fabric");
        DefaultMutableTreeNode swiitch= new DefaultMutableTreeNode("Switch");
    	DefaultMutableTreeNode ports	= new DefaultMutableTreeNode("Ports");
		DefaultMutableTreeNode performance = new DefaultMutableTreeNode("Performance");		
		DefaultMutableTreeNode memory = new DefaultMutableTreeNode(MEMORY_CPU);

        // In AG mode Fabric and Performance are not attached to the root. Leaves for indices 7 to
        // 9 are still added to the detached Performance node and stay out of view.
        if( !isAGModeEnabled)
            top.add(fabric);
        top.add(swiitch);
        top.add(ports);
		if (!isAGModeEnabled)
            top.add(performance);
		top.add(memory);
    
		// These two leaves carry fixed ids outside the 0 to 14 range built by the loop below.
		DefaultMutableTreeNode memoryUsage = new DefaultMutableTreeNode(new ClassNode("Memory Usage",20));
		DefaultMutableTreeNode cpuUsage = new DefaultMutableTreeNode(new ClassNode("CPU Usage",21));
		memory.add(memoryUsage);
		memory.add(cpuUsage);

		r_MemoryTree = new DefaultUIContextRenderer(this, "SV_CPU_Memory_Usage");
		// The permission must be available before the tree is shown, since the expansion listener
		// and renderer query it as soon as rows appear.
		r_MemoryTree.beforeActive();

		HardwareCapWrapper hardCapWrapper=null;
		try
		{
			hardCapWrapper = SwitchHAMonitor.getHardwareCapWrapper();
		}
		catch (Exception ex)
		{
		    logger.error("Error Occurred:",ex);
		}		
		// If the capability lookup fails, the error is only logged and swModel is -1. That matches
		// none of the type tests below, so index 5 gets no leaf, and index 14 can then appear only
		// through isVESupport.
		final int swModel = (hardCapWrapper != null) ? hardCapWrapper.getSwType().getType() : -1;

    	// getThresholds() must hold at least 15 entries. An index whose threshold array is empty
    	// gets no leaf at all.
    	for( int i = 0; i <= 14; i++)
    	{
    		if (context.getThresholds()[i].length > 0)
    		{
    			ClassNode cn = new ClassNode(AGENT_NAMES[i], i);
    			DefaultMutableTreeNode node = new DefaultMutableTreeNode(cn);

				// Indices 2, 4, 5, 6 and 14 go under Ports, 3 under Fabric, 7 to 9 under
				// Performance and 10 under Switch. Every other index (0, 1, 11, 12 and 13) falls
				// to the default under Switch. For example, index 10 in AG mode gets no leaf.
				switch (i)
				{
					case 2:
						ports.add(node);
						break;

					case 3:
						if (!isAGModeEnabled && fabric!=null)
							fabric.add(node);
						break;

					case 4:
						if (!isAGModeEnabled && ports !=null)
							ports.add(node);
						break;
					case 5:
						// Index 5 gets a leaf only for the switch types listed. Any other type,
						// including -1 from a failed lookup, leaves it out.
						if (swModel == 22 || swModel ==  37 || swModel == 33 || swModel == 29 || swModel ==  43 || swModel == 45 || swModel == 51 || swModel ==  61 || swModel ==  70 || swModel == 73 || swModel == 72 || swModel == 75 || swModel == 86 || swModel == 87 || swModel == 117)
							ports.add(node);
						break;
					case 6:
						ports.add(node);
						break;


					case 7:
						performance.add(node);
						break;	

					case 8:
						performance.add(node);
						break;
					case 9:
						performance.add(node);
						break;
					case 10:
						if (!isAGModeEnabled && swiitch !=null)
							swiitch.add(node);
						break;
					
					case 14:
						if (!isAGModeEnabled && ports != null)
						{
							// Index 14 needs non-AG mode and either one of the two listed switch
							// types or the isVESupport flag.
							if ((swModel == 83) ||  (swModel == 46) || isVESupport)
							    ports.add(node);
						}
						break;
   
					default :
						swiitch.add(node);
						break;
				}
    		}
    	}
    	return new DefaultTreeModel(top); 
 	}
    private void setStatus(String status)
    {
		context.setQuickHelp(status);
    }
	public void initClassSelection()
	{
		// The root is hidden and the tree fully expanded, so row 1 is the row after the first
		// visible group. Outside AG mode with Fabric leaves, for example, that is the first Fabric
		// leaf; a group node there is rejected by valueChanged.
		navTree.setSelectionRow(1);
	}
	public void valueChanged( TreeSelectionEvent e )
	{
        Debug.traceTask("Tree selection " + e);
		TreePath newPath = e.getNewLeadSelectionPath();
		TreePath oldPath = e.getOldLeadSelectionPath();

        // A null new path means the selection was cleared, so there is nothing to announce.
        if( newPath == null)
            return;

        //if selection is reset in valueChanged, don't call allowUpdate
        if( resetTreeSelection)
        {
            // The flag is cleared before returning, so only the single event raised by the restore
            // is skipped.
            resetTreeSelection = false;
            return;
        }
        // On refusal the old path is restored, which raises one more event that the flag absorbs.
        if( !context.operationPanelUpdateAllowed())
        {
            resetTreeSelection = true;
            navTree.setSelectionPath( oldPath );
            return;
        }
		Object o = ((DefaultMutableTreeNode)newPath.getLastPathComponent()).getUserObject();
        if( o instanceof ClassNode)
        {
            ClassNode cn = (ClassNode) ((DefaultMutableTreeNode)newPath.getLastPathComponent()).getUserObject();
            if (cn==null)
                return;
            setStatus("Select class "+cn.className) ;
			int newId = cn.classId;
			// Only a change to a different, valid id is announced. preClassId is updated after the
			// listeners run, so the event carries the previous id as its old value.
			if (newId != -1 && newId != preClassId)
			{
				fireClassChange(new ClassChangeEvent(this, preClassId, newId));
				preClassId = newId;
			}
        }
        else
        {
            // group nodes are not selectable, go back to the previous selection
            DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) newPath.getLastPathComponent();
            // Reverting here does not set resetTreeSelection, so the restore re-enters
            // valueChanged. A null old path stops at the null check, and an old ClassNode path
            // matches preClassId and fires nothing. Fabric or Ports with no children are the one
            // case where a group node stays selected.
            if (groupNode != null && groupNode.getUserObject() instanceof String
                    && (groupNode.getUserObject().equals("Fabric") || groupNode.getUserObject().equals("Ports")))
            {
                if (groupNode.getChildCount() > 0)
                {
                    DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) groupNode.getChildAt(0);
                    navTree.setSelectionPath( oldPath );
                }
            }
            else
            {
                navTree.setSelectionPath( oldPath );
            }
        }
    }
	public synchronized void addClassChangeListener(ClassChangeListener l)
	{
		if (!listenerList.contains(l))
		{
			listenerList.add(l);
		}
	}
	public synchronized void removeClassChangeListener(ClassChangeListener l)
	{
		if (l == null)
			return;
		listenerList.remove(l);
	}
	protected synchronized ClassChangeListener[] getClassChangeListeners()
	{
		// The listeners are copied into an array under the lock, so fireClassChange calls them
		// without holding it.
		Object[] xs = listenerList.toArray();
		ClassChangeListener[] ls = new ClassChangeListener[xs.length];
		for (int i=0; i < xs.length; i++)
			ls[i] = (ClassChangeListener) xs[i];
		return ls;
	}
	protected void fireClassChange(ClassChangeEvent e)
	{
		ClassChangeListener[] ls = getClassChangeListeners();
		for (int i = 0; i < ls.length; i++)
			ls[i].classChanged(e);
		// Listeners are told first; only ids at or below MAX_AGENT then refresh the context's area
		// list.
		if (e.getNewClassId() <= MAX_AGENT)
			context.updateAreaList(e.getNewClassId());
	}
    public void start()
    {
    }
    
    public void stop()
    {
    }

	/**
	 * Tree that sets its own renderer and listens to its own expansions in order to veto opening
	 * the memory and CPU group.
	 */
	public class FabricWtachTree extends BTree implements TreeExpansionListener
	{
		public FabricWtachTree()
		{
			super();
			setCellRenderer(new FabricWatchCellRenderer());
			addTreeExpansionListener(this);
		}
		public void treeExpanded(TreeExpansionEvent e)
		{
			TreePath tp = e.getPath();
			Object ob = ((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject();
			// Only group nodes expand, and their user objects are strings, so the cast holds.
			if (MEMORY_CPU.equalsIgnoreCase((String)ob))
			{
				if (r_MemoryTree.getPermission().isNoAccess())
				{
					// Collapsing inside the expansion callback undoes the expansion just made.
					setExpandedState(tp, false);
				}
			}
		}
		public void treeCollapsed(TreeExpansionEvent e)
		{
		}
	}
	/**
	 * Renderer that greys out the memory and CPU group label when its permission is no-access.
	 */
	class FabricWatchCellRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded,boolean leaf, int row,boolean hasFocus)
		{

			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			String s = node.getUserObject().toString(); 
			
			// One renderer instance draws every row. The superclass call above sets the enabled
			// state again for each row, so the disabling sticks only to the matching label.
			if (MEMORY_CPU.equalsIgnoreCase(s) && r_MemoryTree.getPermission().isNoAccess())
			{
				setEnabled(false);

				// A disabled label draws its disabled icon, so reusing the closed icon keeps the
				// usual folder look instead of a greyed one.
				setDisabledIcon(getClosedIcon());
				setToolTipText(DefaultUIContextRenderer.NoAccess_Tip);
			}
				
			return this;
		}

	}
    /**
     * Tree user object pairing the label shown through toString with the class id sent in a
     * ClassChangeEvent.
     */
    class ClassNode
    {
        public int classId;
        public String className;
        public ClassNode(String name, int id)
        {
            this.className = name;
            this.classId = id;
        }
        public String toString()
        {
            return this.className;
        }
    }
}
