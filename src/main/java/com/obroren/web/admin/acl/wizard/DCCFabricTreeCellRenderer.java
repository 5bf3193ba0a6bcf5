/*
 * Draws each node of the DCC policy tree with an icon and text chosen by the node's user object
 * type. loadImages fills static icon fields shared by every renderer instance and runs again in
 * each constructor. It catches any exception, so icons after a failing load keep their earlier
 * value. getTreeCellRendererComponent first lets the default renderer set colours and toString
 * text. A series of separate type checks, not an else-if chain, then overrides icon and text, so a
 * later matching check wins. Disabled icons are set too, because the tree is disabled during
 * lock-down.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DCCFabricTreeCellRenderer extends DefaultTreeCellRenderer {

	public static Icon chassisSwitchIcon = null;
	public static Icon pizzaBoxSwitchIcon = null;

	private static Icon portIcon = null;
	private static ImageIcon deviceIcon = null;
	private static ImageIcon slotIcon = null;
	private static ImageIcon portFolder = null;
	private static ImageIcon deviceFolder = null;
	private static ImageIcon aliasFolder = null;
	private static ImageIcon scsiString = null;
	private static ImageIcon portTAIcon = null;
	private static ImageIcon portGhost = null;
	
	/**
	 * Shared by all instances; the first three icons come from it, and the rest are resources
	 * loaded relative to MainPanel.
	 */
	private static IImageManager imageManager = CommonImageManager.getInstance();

	public DCCFabricTreeCellRenderer(){
		super();
		loadImages();
	}
	
	public static void loadImages(){
		try{
			chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
			pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
			portIcon = imageManager.getIcon("devices/small/port_3.gif");
			String slotImage = "images/ob_ulyssesblade_161.gif";
			slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(slotImage)));
			String portFolderImage = "images/ob_folder_port_16.gif";
			portFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(portFolderImage)));
			String deviceImage = "images/ob_device_16.gif";
			deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(deviceImage)));
			String deviceFolderImage ="images/ob_folder_device_16.gif";
			deviceFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(deviceFolderImage)));
			String aliasImage = "images/ob_folder_alias_16.gif";
			aliasFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(aliasImage)));
			String scsiStringimg= "images/ob_notes_16.gif";
			scsiString  =new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(scsiStringimg)));
			String portTAImg = "images/ob_port_TA_16.gif";
			portTAIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MainPanel.class.getResource(portTAImg)));
			String portGostImg = "images/ob_port_ghost_16.gif";
			portGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage((MainPanel.class).getResource(portGostImg)));
		}catch(Exception e){}
	}	
	
	private String portDisplayString(Port port){
		return port.toLeftTreeNodeString();
	}

	private String wwnDisplayString(WWN wwn){
		String name = wwn.getWWN();
		// The vendor, when non-blank, is appended after two spaces to the WWN; for a blank or null
		// vendor only the WWN is shown.
		synchronized(this) {
			String vendor = wwn.getVendor();
			if((vendor != null) && (vendor.trim().length() > 0)) {
				name = wwn.getWWN() + "  " + vendor;
			}
		}
		return name;
	}

	private String slotDisplayString(Slot slot){
		String ret = "";
		int slotNum = slot.getSlotNumber();
		int bladeId = slot.getBladeId();
		// A blade id of -1 leaves it out: slot 3 with blade 5 gives "Slot 3(5)", and slot 3 with
		// blade -1 gives "Slot 3".
		if(bladeId==-1){
			ret = "Slot "+slotNum;
		} else {
			ret = "Slot "+slotNum+"("+bladeId+")";
		}
		return ret;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, 
			boolean hasFocus){
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		String textStr = "";
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)value;
		Object userObj = treeNode.getUserObject();
		if(userObj instanceof Port){
			Port port = (Port)userObj;
			// Ports with a trunk area show the trunk area id instead of the port string.
			if(port.isTrunkAreaPresent()){
				setIcon(portTAIcon);
				setDisabledIcon(portTAIcon);
				setText("Trunk Port, Trunk Index - "+port.getTrunkAreaId());
			}
			else{	
				textStr = portDisplayString(port);
				setText(textStr);
				setIcon(portIcon);
				setDisabledIcon(portIcon);
			}
		}
		
		if(userObj instanceof WWN) {
			textStr = wwnDisplayString((WWN)userObj);
			setText(textStr);
			setIcon(deviceIcon);
			setDisabledIcon(deviceIcon);
		}
		
		// SCSIString nodes keep the toString text set by the default renderer; only the icon
		// changes.
		if(userObj instanceof SCSIString){
			setIcon(scsiString);
			setDisabledIcon(scsiString);
		}
		if(userObj instanceof Slot){
			Slot slot = (Slot)userObj;
			setIcon(slotIcon);
			setDisabledIcon(slotIcon);
			textStr = slotDisplayString(slot);
			setText(textStr);
		}
		if(userObj instanceof Switch){
			Switch fsw = (Switch)userObj;
			if(fsw.isChassisBased()){
				Icon icon = chassisSwitchIcon;
				setIcon(icon);
				setDisabledIcon(icon);
			} else {
				Icon icon = pizzaBoxSwitchIcon;
				setIcon(icon);
				setDisabledIcon(icon);
			}			
		}
		
		// DCCPolicy nodes also keep their toString text and only get the alias-folder icon.
		if(userObj instanceof DCCPolicy){
			setIcon(aliasFolder);
			setDisabledIcon(aliasFolder);		
		}
		
		if(userObj instanceof ACLDevice){
			
			setIcon(aliasFolder);
			setDisabledIcon(aliasFolder);
			String aclDev = ((ACLDevice)userObj).todisplayString();
			setText(aclDev);
			
		}
		if(userObj instanceof com.obroren.dm.acl.Switch){
			
			Icon icon;
			// The icon comes from the switch returned by AdvSwitchFactory, not from the node's
			// object, so every such node shows the same switch icon.
			boolean is_chassis = AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased();
			if(is_chassis)
				icon = chassisSwitchIcon;
			else
				icon = pizzaBoxSwitchIcon;
			
			setIcon(icon);
			setDisabledIcon(icon);
			
			String fvSwitchname = ((com.obroren.dm.acl.Switch)userObj).toDisplayString();
			setText(fvSwitchname);			
			
		}
		
		if(userObj instanceof ACLArea){
			
				ACLArea area = (ACLArea)userObj;
			
				setIcon(portIcon);
				setDisabledIcon(portIcon);
			
				setText(((ACLArea)userObj).toDisplayString());						
			
		}
		

		// Label nodes: a "Devices" prefix gives the device folder, and a "Switches" suffix gives
		// the port folder. A string matching both ends with the port folder, and other strings
		// keep the default icon.
		if(userObj instanceof String){
			String nodestr = userObj.toString();
			if (nodestr.startsWith("Devices") ){
				setIcon(deviceFolder);
				setDisabledIcon(deviceFolder);
			}
			if (nodestr.endsWith("Switches")){
				setIcon(portFolder);
				setDisabledIcon(portFolder);
			}
			
		}
			// One component serves every cell, so each call must set all the state it relies on.
			return this;
		}
	}
