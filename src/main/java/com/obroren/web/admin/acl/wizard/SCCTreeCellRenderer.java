package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.acl.ACLSwitch;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SCCTreeCellRenderer extends DefaultTreeCellRenderer
{



	public static Icon chassisSwitchIcon = null;

	public static Icon pizzaBoxSwitchIcon = null;

	private static IImageManager imageManager = CommonImageManager.getInstance();

	public SCCTreeCellRenderer()
	{
		loadImages();
	}

	/**
	 * this method loads images for the tree nodes. Switch images depend on
	 * whether the switch is a chassis based switch or a pizza box.
	 *
	 */
	public static void loadImages()
	{
		// Icons are loaded on every renderer construction, and the static fields are overwritten
		// each time. If loading fails, the icons stay at their previous values, or null on the
		// first attempt.
		try
		{
			chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
			pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
		}
		catch(Exception e)
		{
			// Ignore any failure; icons that could not be loaded stay null.
		}
	}

	/**
	 * This method sets the label and icon for switch nodes. It may be called
	 * before images are loaded.
	 *
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The superclass call sets the default text, icon and colors first. Switch nodes then
		// override the text and icon; all other nodes keep the defaults.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Assumes every tree node is a DefaultMutableTreeNode.
		Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
		if(userObj instanceof ACLSwitch)
		{
			ACLSwitch sw = (ACLSwitch)userObj;
			setText(sw.todisplayString());

		AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
		// The icon comes from the factory's switch, not from the node's own switch, so every
		// switch node gets the same icon.
		boolean chassisBased = switchFactory.getSwitch(false).isChassisBased();

			// If the chosen icon failed to load, it is null and the switch node is drawn without
			// an icon.
			if(chassisBased)
			{
				setIcon(chassisSwitchIcon);
			}
			else
			{
				setIcon(pizzaBoxSwitchIcon);
			}
		}//end if instance of ACLSwitch

		return this;
	}

}
