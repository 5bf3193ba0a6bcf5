/*
 * Renders tree nodes for switch, slot, port, device, fabric and zone objects. Each call reloads
 * every icon into the instance fields, lets DefaultTreeCellRenderer set the default text and icon,
 * and applies fixed selection colours. It then overrides the icon, and sometimes the text, based
 * on the type of the node's user object or, for group nodes, its display name. Port labels can
 * gain a GigE, QSFP or ICL connector suffix depending on the current switch, which is fetched from
 * AdvSwitchFactory on every render. The static getImage keeps a separate cache of icons loaded
 * from this package's images folder.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.CornerOverlayIcon;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Implements the TreeCellRenderer interface and supplies icons for the
 * elements of the tree including switches, slots, ports, devices, fabrics and
 * zones.
 */
public class TreeRenderer extends DefaultTreeCellRenderer {

	private static Logger logger = WTLoggerFactory.getLogger(TreeRenderer.class);

	Icon chassisSwitchIcon = null;

	Icon pizzaBoxSwitchIcon = null;

	ImageIcon slotIcon = null;

	Icon uPortIcon = null;

	Icon yellowBadge = null;

	ImageIcon ePortIcon = null;

	ImageIcon exPortIcon = null;

	ImageIcon vePortIcon = null;

	ImageIcon vexPortIcon = null;

	ImageIcon fcPortIcon = null;

	ImageIcon fcipPortIcon = null;

	ImageIcon gigEPortIcon = null;

	ImageIcon physicalDeviceGroupIcon = null;

	ImageIcon proxyDeviceGroupIcon = null;

	ImageIcon physicalDeviceIcon = null;

	ImageIcon proxyDeviceIcon = null;

	Icon fabricRootIcon = null;

	Icon zoneRootIcon = null;

	Icon zoneIcon = null;

	ImageIcon deviceRootIcon = null;

	ImageIcon fabricIcon = null;

	/**
	 * Selection background, applied on every render together with white selected text and a white
	 * unselected background.
	 */
	private Color NAVY_BLUE = new Color(10, 36, 106);

	private IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Refreshed on each render; only its switch type is used, and only in the FCIP label rule.
	 */
	private Switch switchObj = null;

	/**
	 * @param tree
	 * @param oValue
	 * @param selected
	 * @param expanded
	 * @param leaf
	 * @param row
	 * @param hasFocus
	 * @return Component
	 * @see javax.swing.tree.TreeCellRenderer
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object oValue,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		int switchType = switchObj.getSwitchType();
		// Icons load one after another. If one load throws, the error is logged, and that field
		// and every later one keep their value from the previous call, or null on the first call.
		try {
			chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
			pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
			slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
			uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
			ePortIcon = ImageUtil.loadImage("ob_e_port.gif");
			yellowBadge = ImageUtil.loadImage("yellowBadge_9x9.gif");

			exPortIcon = ImageUtil.loadImage("ob_ex_port.gif");
			vePortIcon = ImageUtil.loadImage("ob_ve_port.gif");
			vexPortIcon = ImageUtil.loadImage("ob_vex_port.gif");
			fcPortIcon = ImageUtil.loadImage("ob_fc_port.gif");
			fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");

			gigEPortIcon = ImageUtil.loadImage("ob_gige_port.gif");

			deviceRootIcon = ImageUtil.loadImage("ob_folder_device_16.gif");
			physicalDeviceGroupIcon = ImageUtil.loadImage("ob_lsanphysical_parent_16.gif");
			proxyDeviceGroupIcon = ImageUtil.loadImage("ob_lsanproxy_parent_16.gif");
			physicalDeviceIcon = ImageUtil.loadImage("ob_device_16.gif");
			proxyDeviceIcon = ImageUtil.loadImage("ob_device_ghost_16.gif");

			fabricRootIcon = imageManager.getIcon("devices/small/fabric_group_3.gif");
			fabricIcon = ImageUtil.loadImage("ob_lsanfabric_child_16.gif");

			zoneRootIcon = imageManager.getIcon("devices/small/zone_set_3.gif");
			zoneIcon = imageManager.getIcon("widgets/zone_3.gif");

		} catch (Exception e) {
			logger.error("Failed to load the images", e);
		}

		// Runs first so the default text, taken from the node's string form, and the default icon
		// are in place; the branches below only override them. The cast expects every node to be a
		// DefaultMutableTreeNode.
		super.getTreeCellRendererComponent(tree, oValue, selected, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) oValue;
		Object nodeObject = node.getUserObject();
		String theName = nodeObject.toString();

		setBackgroundSelectionColor(NAVY_BLUE);
		setTextSelectionColor(Color.white);
		setBackgroundNonSelectionColor(Color.white);

		// Switch objects get the chassis icon when chassis-based and the other switch icon
		// otherwise.
		if (nodeObject instanceof Switch) {
			if (((Switch) nodeObject).isChassisBased()) {
				this.setIcon(chassisSwitchIcon);
			} else
				this.setIcon(pizzaBoxSwitchIcon);
		} else if (nodeObject instanceof Slot) {

			// A slot numbered -1 is labelled Logical Ports, but its icon still follows the
			// original name prefix. Id( or Alpa( gives the device icon, Domain_ the owning
			// switch's icon, Slot the slot icon and Devices the device folder; any other name
			// keeps the default icon.
			if (((Slot) nodeObject).getSlotNumber() == -1) {
				this.setText("Logical Ports");
			}
			if (theName.startsWith("Id(") || theName.startsWith("Alpa("))
				this.setIcon(physicalDeviceIcon);
			else if (theName.startsWith("Domain_")) {
				if (((Slot) nodeObject).getSwitch().isChassisBased()) {
					this.setIcon(chassisSwitchIcon);
				} else {
					this.setIcon(pizzaBoxSwitchIcon);
				}
			} else if (theName.startsWith("Slot"))
				this.setIcon(slotIcon);
			else if (theName.startsWith("Devices"))
				this.setIcon(deviceRootIcon);
		} else if (nodeObject instanceof Port) {
			Port port = (Port) nodeObject;
			String type = port.getProtocol();
			// SFP type 0 wraps the port icon with the yellow badge at offset 2,2. Because
			// uPortIcon is reloaded at the start of each call, the badge never stacks.
			if (port.getSFPType() == 0)
				uPortIcon = new CornerOverlayIcon(uPortIcon, yellowBadge, 2, 2);
			// FCIP ports that pass the switch type and blade checks get their GigE port appended;
			// for example, a port named N with GigE port 3 becomes N (ge3).
			this.setIcon(uPortIcon);

			// Show the GE port used by the FCIP tunnel
			if ("FCIP".equalsIgnoreCase(type) && port instanceof FCIPPort && switchType != 83 && port.getSlot().getBladeId() != 75)
				setText(theName + " (" + "ge" + ((FCIPPort) nodeObject).getGigEPortNo() + ")");

			// Show QSFP / connector information for ICL ports
			if (port.getPortKind().equals("ICL")) {
				// For ICL ports on blades 99 and 98, the label gets the QSFP unit, as in N (QSFP
				// 2), or stays plain when the unit is -1. On other blades it gets the slot's ICL
				// connector for the port number.
				int board = port.getSlot().getBladeId() ;
	            if (board == 99 || board == 98)
	            	if (port.getQSFPUnitNumber() == -1)
	            		setText(port.toString()) ;
	            	else
	            		setText(port.toString() +" (QSFP " + port.getQSFPUnitNumber() + ")") ;
	            else
	            setText(port.toString() + " (" + port.getSlot().
	            		getICLConnectorForICLPort(port.getPortNumber()) + ")") ;
	            }

		} else if (nodeObject instanceof GigEPort) {
			// Reached only for objects that are not a Port. On blade 75, ports 10 and 11 are
			// relabelled xge0 and xge1 by subtracting 10 from the port number.
			GigEPort port = (GigEPort) nodeObject;
			port.getPortType();
			this.setIcon(gigEPortIcon);
			this.setText(((GigEPort) nodeObject).toString());
			if (port.getSlot().getBladeId() == 75
					&& (port.getPortNumber() == 10 || port.getPortNumber() == 11)) {
				setText("xge" + (port.getPortNumber() - 10));
			}
		} else if (nodeObject instanceof LsanPhysicalDevicePortImpl)
			this.setIcon(physicalDeviceIcon);
		else if (nodeObject instanceof LsanProxyDevicePortImpl)
			this.setIcon(proxyDeviceIcon);
		else if (theName.equalsIgnoreCase("LSAN Devices"))
			this.setIcon(deviceRootIcon);
		else if (theName.equalsIgnoreCase("Physical Devices"))
			this.setIcon(physicalDeviceGroupIcon);
		else if (theName.equalsIgnoreCase("Proxy Devices"))
			this.setIcon(proxyDeviceGroupIcon);
		else if (nodeObject instanceof LsanFabricImpl)
			this.setIcon(fabricIcon);
		else if (theName.equalsIgnoreCase("LSAN Fabrics"))
			this.setIcon(fabricRootIcon);
		else if (nodeObject instanceof LsanZoneImpl) {
			this.setIcon(zoneIcon);
		} else if (theName.equalsIgnoreCase("LSAN Zones"))
			this.setIcon(zoneRootIcon);

		// Group labels are compared without regard to case; an object or name that matches no
		// branch keeps the default renderer's icon.
		return this;
	}

	/**
	 * Cache for getImage, keyed by file name; only images that were found are stored.
	 */
	static Hashtable hash = new Hashtable();

	public static ImageIcon getImage(String iName) {
		if (hash.get(iName) == null) {
			ImageIcon i = null;
			String path = null;
			URL imgURL = null;
			try {
				path = "/com/obroren/web/common/gui/tree/images/" + iName;
				// Resolves the name as an absolute class-path resource under this package's images
				// folder.
				imgURL = (new TreeRenderer()).getClass().getResource(path);

			} catch (Exception e) {
				logger.error("Failed to open: {0}", e, path);
			}

			// A missing resource returns null without being cached, so each later call repeats the
			// lookup.
			if (imgURL != null) {
				i = new ImageIcon(imgURL);
				hash.put(iName, i);
				return i;
			} else
				return null;
		}

		return (ImageIcon) hash.get(iName);
	}

}
