package com.obroren.web.iscsi.views.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This is the custom Tree Cell Renderer. This renders the proper icon with the
 * particular node.
 *  
 */
public class IscsiTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Tree cell renderer that picks an icon by the node's display text for root nodes and by the
	 * user object's type for leaves.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(IscsiTreeRenderer.class);

	private Color NAVY_BLUE = new Color(10, 36, 106);

	// Icon for the Virtual Target Root Node
	private ImageIcon virtualTargetRootIcon;

	// Icon for the Virtual Target(s) Node
	private ImageIcon virtualTargetIcon;

	// Icon for the FC Target Root Node
	private ImageIcon fcTargetRootIcon;

	// Icon for the FC Target(s) Node
	private ImageIcon fcTargetIcon;

	// Icon for the LUN Root Node
	private ImageIcon lunRootIcon;

	// Icon for the LUN(s) Node
	private ImageIcon lunIcon;

	// Icon for the iSCSI Initiator Root Node
	private ImageIcon iscsiInitiatorRootIcon;

	// Icon for the iSCSI Initiator(s) Node
	private ImageIcon iscsiInitiatorIcon;

	// Icon for the DDInfo Root Node
	private ImageIcon ddInfoRootIcon;

	// Icon for the DDSets Root Node.
	private ImageIcon ddsetRootIcon;

	// Icon for the DDS Root Node
	private ImageIcon ddRootIcon;

	private ImageIcon ddSetIcon;

	private ImageIcon ddIcon;

	private final IscsiAdminApplet parentApplet;

	private Hashtable hash = new Hashtable();

	/** constructor IscsiTreeRenderer */
	public IscsiTreeRenderer() {
		// The top-level parent must be an IscsiAdminApplet or this cast throws; it is also needed
		// for error reporting.
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		try {
			loadImages();
		}
		catch (Exception e) {
			logger.error("Failed to load the images", e, new Object[] {});
			parentApplet.getMainPanel().handleError(e);
		}
	}

	/**
	 * method getTreeCellRendererComponent
	 * 
	 * @param tree
	 * @param value
	 * @param sel
	 * @param expanded
	 * @param leaf
	 * @param row
	 * @param hasFocus
	 * @return Component
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object userObject = node.getUserObject();
		setImageIcon(userObject);
		// Colors are set on every call because this single component is reused for every cell.
		setBackgroundSelectionColor(NAVY_BLUE);
		setTextSelectionColor(Color.white);
		setBackgroundNonSelectionColor(Color.white);
		return this;
	}

	/**
	 * method setImageIcon
	 * 
	 * @param value
	 */
	private void setImageIcon(Object value) {
		// A node whose user object is null throws here, before the try block.
		String str = value.toString();
		try {
			// Root nodes are matched by exact label text, so renaming a label in the tree silently
			// drops its icon.
			if ("Virtual Targets".equals(str)) {
				setIcon(virtualTargetRootIcon);
			}
			else if ("All FC Targets".equals(str) || "UnMapped FC Targets".equals(str)) {
				setIcon(fcTargetRootIcon);
			}
			else if ("LUN(s)".equals(str) || "UnMappedLUN(s)".equals(str)) {
				setIcon(lunRootIcon);
			}
			else if ("iSCSI Initiators".equals(str)) {
				setIcon(iscsiInitiatorRootIcon);
			}
			else if ("DDInfo".equals(str)) {
				setIcon(ddInfoRootIcon);
			}
			else if ("DDSets".equals(str)) {
				setIcon(ddsetRootIcon);
			}
			else if ("DDs".equals(str)) {
				setIcon(ddRootIcon);
			}
			else if (value instanceof VirtualTarget) {
				setIcon(virtualTargetIcon);
			}
			else if (value instanceof FCTarget) {
				setIcon(fcTargetIcon);
			}
			else if (value instanceof String) {
				setIcon(lunIcon);
			}
			else if (value instanceof ISCSIInitiator) {
				setIcon(iscsiInitiatorIcon);
			}
			else if (value instanceof DDSetImpl) {
				setIcon(ddSetIcon);
			}
			else if (value instanceof DDImpl) {
				setIcon(ddIcon);
			}
		}
		catch (Exception e) {
			logger.error("Failed to set image", e, new Object[] {});
			parentApplet.getMainPanel().handleError(e);
		}
	}

	private void loadImages() throws Exception {
		virtualTargetRootIcon = getImage("ob_iscsi_target_root.gif");
		virtualTargetIcon = getImage("ob_iscsi_target_child.gif");
		fcTargetRootIcon = getImage("ob_lsanphysical_parent_16.gif");
		fcTargetIcon = getImage("ob_device_16.gif");
		lunRootIcon = getImage("ob_luns_root.gif");
		lunIcon = getImage("ob_luns_child.gif");
		iscsiInitiatorRootIcon = getImage("ob_iscsi_initiator_root.gif");
		iscsiInitiatorIcon = getImage("ob_iscsi_initiator_child.gif");
		ddInfoRootIcon = getImage("ob_ddinfo_root.gif");
		ddsetRootIcon = getImage("ob_ddsets_root.gif");
		ddRootIcon = getImage("ob_dd_root.gif");
		ddSetIcon = getImage("ob_ddsets_child.gif");
		ddIcon = getImage("ob_dd_child.gif");
	}

	/**
	 * method getImage
	 * 
	 * @param _name
	 * @return ImageIcon
	 */
	private ImageIcon getImage(String _name) {
		if (hash.get(_name) == null) {
			URL url = null;
			String fileName = null;
			try {
				fileName = "/com/obroren/web/iscsi/images/" + _name;
				// Images load from the classpath beside TreeRenderer's class loader; a missing
				// file gives a null icon, which leaves the node without one.
				url = new TreeRenderer().getClass().getResource(fileName);
			}
			catch (Exception e) {
				logger.error("Failed to open :{0}", new Object[] { fileName });
				url = null;
			}
			if (url != null) {
				ImageIcon iIcon = new ImageIcon(url);
				// Icons are cached by file name, and only successful loads are stored, so a
				// missing file is looked up again on each call.
				hash.put(_name, iIcon);
				return iIcon;
			}
			return null;
		}
		return (ImageIcon) hash.get(_name);
	}

}
