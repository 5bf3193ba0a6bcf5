/*
 * Shows the view that matches the node picked in a tree. On each tree selection change the last
 * selected node is read and, when it carries a user object, passed to performAction. That method
 * records the node in FCIPTreeVA.lastSelectedNode and puts a view adapter's component for a
 * Switch, Slot or GigEPort into the right side of the shared FCIPSplitPane. The mouse and key
 * callbacks are empty, so selection changes alone drive the view.
 */
package com.obroren.web.fcip.events;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeMouseKeyListener extends MouseAdapter 
	implements KeyListener, TreeSelectionListener
{   
    private static Logger logger = WTLoggerFactory.getLogger(TreeMouseKeyListener.class);
    //Constructor
    public TreeMouseKeyListener() 
    {   	
    }
    
    public void mouseClicked(MouseEvent evt) 
    {
    }

    //Private 
    private void performAction(DefaultMutableTreeNode selectedNode) 
    {
		// The node is recorded before any view is built, so it is stored even for user objects of
		// other types or when building a view throws.
		FCIPTreeVA.lastSelectedNode = selectedNode;
		
		if (selectedNode.getUserObject() instanceof Switch) 
		{
			Switch sw = (Switch) selectedNode.getUserObject();
			SwitchGigEVAImpl switchGigEVA = (SwitchGigEVAImpl) ViewAdapterFactory
					.getInstance().getViewAdapter("GigESwitchInfo", sw);
			switchGigEVA.setModel(sw);
			FCIPSplitPane.getInstance().setRightComponent(switchGigEVA.getComponent());
		}	

		if(selectedNode.getUserObject() instanceof Slot)
		{
			Slot gigEModel = (Slot)selectedNode.getUserObject();
			SlotGigEVAImpl slotGigEVA = (SlotGigEVAImpl)ViewAdapterFactory.getInstance().
				getViewAdapter("GigESlotInfo",gigEModel);
			slotGigEVA.setModel(gigEModel);
			FCIPSplitPane.getInstance().setRightComponent(slotGigEVA.getComponent());
		}
		
		if (selectedNode.getUserObject() instanceof GigEPort) 
		{
            GigEPort gigEModel = (GigEPort)selectedNode.getUserObject();
            FCIPMain fcipMainVA = (FCIPMain)ViewAdapterFactory.getInstance().
                getViewAdapter("FCIPMain",gigEModel);
            fcipMainVA.setModel(gigEModel);
            // A GigEPort view also takes its basic-mode flag from MainPanel before it is shown.
            fcipMainVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
			FCIPSplitPane.getInstance().setRightComponent(fcipMainVA.getComponent());
		}

		// force the right pane to refresh
		FCIPSplitPane.getInstance().getRightComponent().repaint();
		FCIPSplitPane.getInstance().updateUI();
	}
    
    //Public 
    public void keyPressed(KeyEvent e)
    {
        
    }
    
    public void keyReleased(KeyEvent e)
    {
    }
    
    public void keyTyped(KeyEvent e)
    {
    }
    
    public void valueChanged(TreeSelectionEvent e)
    {	
		// The source is cast to JTree, so this listener must be added with
		// JTree.addTreeSelectionListener, which reports the tree as the event source.
		JTree tree = (JTree)e.getSource();
		Cursor currentCursor = tree.getCursor();
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try	
		{
			DefaultMutableTreeNode node= (DefaultMutableTreeNode)
				tree.getLastSelectedPathComponent();	
			// Clearing the selection gives a null node, which is skipped along with nodes that
			// carry no user object.
			if(node != null && node.getUserObject() != null)
				performAction(node);
		} catch(Exception err) 
		{
			// Any exception from building or showing a view is logged and not rethrown, so the
			// cursor restore below still runs.
			logger.error("TreeListener.valueChanged(), error ", err, new Object[]{});
		}
		tree.setCursor(currentCursor);
	}
}
