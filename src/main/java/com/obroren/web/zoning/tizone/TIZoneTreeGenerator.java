/*
 * Builds the Swing tree of ports and attached devices from the fabric document that
 * ZoneAdministration holds when this object is constructed. Each switch in the domain-ID map
 * becomes a subtree of its ports and its non-empty slots. Translate domains, front domains and
 * imported backbone devices are then added as separate groups, but only when they are present. The
 * three counters are instance state that rises while the groups are built, and they decide whether
 * each group is attached. Nothing here resets them, so repeated calls on one instance keep adding
 * to them.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TIZoneTreeGenerator {

	/**
	 * Counts the imported devices seen by getBackBoneDevices, and is read back through
	 * getbackboneDeviceCount.
	 */
	private int backboneDeviceCount = 0;
	/**
	 * These count the translate domains (type 41) and front domains (type 40) found among the
	 * phantom switches.
	 */
	private int xdCount 	    = 0;
	private int fdCount         = 0;
	private Fabric fabric = null;
	
	public TIZoneTreeGenerator () {
		// The fabric is fetched once here, so every tree this instance builds comes from the same
		// document object.
		fabric = ZoneAdministration.getInstance().getDocument();
	}
	/**
	 * Wraps each phantom switch of type 40 in a leaf under a labelled group and counts it in
	 * fdCount. The group is returned even when empty, and the caller checks fdCount to decide
	 * whether to attach it.
	 */
	private DefaultMutableTreeNode getFrontDomains(ZoneSwitch[] switches)
	{
	
	    DefaultMutableTreeNode fdsDomainsTree = new DefaultMutableTreeNode("FCR Front Domains");
	    
	    for (int i=0; i<switches.length; i++)
	    {		
	        // switch type 40: FCR front domain
	        if (switches[i].getSwitch().getSwitchType() == 40)
	        {
	            fdsDomainsTree.add(new DefaultMutableTreeNode(switches[i]));
	            fdCount++;
	        }
	    }
	    return fdsDomainsTree;
	}

	/**
	 * Works like getFrontDomains, but for switch type 41, counted in xdCount.
	 */
	private 	 DefaultMutableTreeNode getXlateDomains(ZoneSwitch[] switches)
	{
		
	    DefaultMutableTreeNode xlsDomainsTree = new DefaultMutableTreeNode("FCR Translate Domains");
	  
	    for (int i=0; i<switches.length; i++)
	    {
	        // switch type 41: FCR translate domain
	        if (switches[i].getSwitch().getSwitchType() == 41)
	        {
	            xlsDomainsTree.add(new DefaultMutableTreeNode(switches[i]));
	            xdCount++;
	        }
	    }
	    return xlsDomainsTree;
	}
	
	/**
	 * Lists every proxy device from the LSAN device factory under one group. Each leaf holds a WWN
	 * rebuilt from the device's WWN text, so the node carries the fabric package's WWN type.
	 */
	private 	 DefaultMutableTreeNode getBackBoneDevices()
	{
		Iterator iter;
	  
		iter = LsanDeviceFactory.getInstance().getAllLsanDevices(true).getProxyDevices().values().iterator();
	    
	    DefaultMutableTreeNode backboneTree = new DefaultMutableTreeNode("FCR Imported Devices");

	    while (iter.hasNext()) 
	    {
	        LsanProxyDevicePort device = (LsanProxyDevicePort) iter.next();
	        WWN wwn = WWN.fromString(device.getWWN().toString());	
	        backboneTree.add(new DefaultMutableTreeNode(wwn));
	        backboneDeviceCount++;
	    }

	    return backboneTree;
	}
	
	/**
	 * Builds the switch subtrees first so the root label can show the total. numMembers counts
	 * only each switch node's direct children, so a slot counts as one member however many ports
	 * it holds. For example, a switch with two ports and one four-port slot adds 3.
	 */
	private DefaultMutableTreeNode createPortSelectionTree () {
		int numMembers = 0;
		ArrayList childnodes  = new ArrayList();

		Iterator switchIter = fabric.getSwitchMapByDomainID().values().iterator();
				
		while(switchIter.hasNext()) {
			ZoneSwitch zswitch = (ZoneSwitch)switchIter.next();
			DefaultMutableTreeNode tree = getChildSubTree(zswitch);
			numMembers =  numMembers + tree.getChildCount();
		    childnodes.add(tree);
		}
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Ports & Attached Devices(" + numMembers + " Members)");
		for(int i = 0;i <childnodes.size(); i++) {
			root.add( (DefaultMutableTreeNode)  childnodes.get(i));
		}
			
		// The phantom groups are considered only when the fabric returns a phantom array, and the
		// counters show whether any matching switch was found.
		ZoneSwitch[] phantomswitches = fabric.getPhantomSwitchArray();
		    
		if (phantomswitches != null )
		{
		    DefaultMutableTreeNode translateSwitches =  getXlateDomains(phantomswitches);
		    if (xdCount > 0)
			root.add(translateSwitches);
		    
		
		    DefaultMutableTreeNode frontDomains =  getFrontDomains(phantomswitches);
		    if (fdCount > 0)
				root.add(frontDomains);
		}
		// Imported devices are added only when the local switch reports FCR support and at least
		// one proxy device exists.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported()) 
		{
		    DefaultMutableTreeNode backboneDevices =  getBackBoneDevices();
		    if (backboneDeviceCount  > 0) {
			        root.add(backboneDevices);
		    }
		}

		return root;			
	}

	/**
	 * Recurses from a switch into its children and from a slot into its port array, and ports
	 * become nodes through their own toTreeNode. Only switches are passed in here, plus slots from
	 * the recursion.
	 */
	private DefaultMutableTreeNode getChildSubTree(ZoneMember child) {
		DefaultMutableTreeNode tree = new DefaultMutableTreeNode(child);
		
		Collection allchildNodes = null;

		if (child instanceof ZoneSwitch) {
			allchildNodes =  child.getChildrenList();	
		} else if (child instanceof ZoneSlot) {
			allchildNodes = Arrays.asList (((ZoneSlot)child).getZonePorts());
		}
		
		Iterator childIter = allchildNodes.iterator();

		while(childIter.hasNext()) {
			ZoneMember childMember = (ZoneMember)childIter.next();
			
			if (childMember instanceof ZonePort )
				tree.add(((ZonePort)childMember).toTreeNode());
			else if (childMember instanceof ZoneSlot) {

				ZoneSlot childslot = (ZoneSlot)childMember;
				DefaultMutableTreeNode slotTree = getChildSubTree(childslot);
				// A slot with an empty port array still has its subtree built, but the subtree is
				// not attached.
				if (childslot.getZonePorts().length != 0)
					tree.add(slotTree);
			}
		}
		return tree;
	}
	
	/**
	 * Each call rebuilds the whole tree from the fabric and raises the counters again.
	 */
	public DefaultTreeModel getLeftTreeModel() {
		 return new DefaultTreeModel (createPortSelectionTree());	
	}
	
	/**
	 * Meaningful only after getLeftTreeModel has run with FCR supported; until then it stays 0.
	 */
	public int getbackboneDeviceCount() {
		
		return this.backboneDeviceCount;	
	}
}
