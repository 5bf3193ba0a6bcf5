/*
 * Tree node for the admin-domain tree that holds a BasicController and builds its own right-click
 * menu. getName and toString read a MemberTypeIntf user object and fall back to "Unknown" or an
 * empty string. AD and alias nodes reuse the controller's action-bar popup. Other
 * TreeNodeUserObject nodes get a "new" item for the two parent types unless the controller is
 * read-only, plus a debug toggle when the static flag is on. setController must be called before
 * getPopup, which dereferences the controller.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.ad.controller.BasicController;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.web.ad.view.AliasSummaryView;
import com.obroren.wtcommon.debug.Debug;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class ADTreeNode extends DefaultMutableTreeNode {

	/**
	 * Static, so turning it on adds the debug item to the popup of every TreeNodeUserObject node.
	 */
	public static boolean debugEnabled = false;

	private BasicController controller;

	public ADTreeNode() {
		this(null);
	}

	public ADTreeNode(Object userObject) {
		this(userObject, true);
	}

	public ADTreeNode(Object userObject, boolean allowsChildren) {
		parent = null;
		this.allowsChildren = allowsChildren;
		this.userObject = userObject;
	}

	public String getName() {
		String name = "Unknown";

		if (getUserObject() instanceof MemberTypeIntf) {
			name = ((MemberTypeIntf) getUserObject()).getDisplayName();
		}

		return name;
	}

	/**
	 * Uses the key rather than the display name, so a JTree with the default renderer shows the
	 * key text. Any other user object gives an empty label.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (getUserObject() instanceof MemberTypeIntf) {
			sb.append(((MemberTypeIntf) getUserObject()).getKey());
		}

		return sb.toString();
	}

	public void setController(BasicController controller) {
		this.controller = controller;
	}

	public BasicController getController() {
		return controller;
	}

	public JPopupMenu getPopup() {
		JPopupMenu popupMenu = null;

		Object userObject = getUserObject();

		if (userObject instanceof AD || userObject instanceof ADAlias) {
			// The controller's action bar supplies the menu, so the controller must be set before
			// this point.
			popupMenu = getController().getActionBar().getPopup();
		} else if (userObject instanceof TreeNodeUserObject) {
			// A read-only controller gets no menu here, but the debug block below can still create
			// one that holds only the debug item.
			if (!getController().isReadOnly()) {
				popupMenu = createPopup((TreeNodeUserObject) userObject);
			}

			if (debugEnabled) {
				JMenuItem debugItem = null;
				// The label follows the current state of the "DA" debug module, and a click sends
				// DEBUG_MODE to the controller.
				String text = Debug.isModuleEnabled("DA") ? "Disable" : "Enable";
				debugItem = new JMenuItem(text + " Debug Mode");
				debugItem.addActionListener(controller);
				debugItem.setActionCommand("DEBUG_MODE");
				if (popupMenu == null) {
					popupMenu = new JPopupMenu();
				}
				popupMenu.add(debugItem);
			}
		}

		return popupMenu;
	}

	/**
	 * Only the admin-domain parent and alias parent types get an item; any other type returns an
	 * empty popup, not null. Each item uses its text as the action command, so the controller can
	 * match on the view constant.
	 */
	private JPopupMenu createPopup(TreeNodeUserObject userObject) {
		JPopupMenu popup = new JPopupMenu();

		if (userObject != null && userObject instanceof MemberTypeIntf) {
			MemberTypeIntf memberTypeIntf = (MemberTypeIntf) userObject;
			JMenuItem menuItem = null;

			switch (memberTypeIntf.getMemberType()) {
			case MemberTypeIntf.ADMIN_DOMAIN_PARENT:
				menuItem = new JMenuItem(ADSummaryView.STR_NEW_AD_TEXT);
				menuItem.addActionListener(controller);
				menuItem.setActionCommand(ADSummaryView.STR_NEW_AD_TEXT);
				popup.add(menuItem);
				break;
			case MemberTypeIntf.AD_ALIAS_PARENT:
				menuItem = new JMenuItem(AliasSummaryView.STR_NEW_ALIAS_TEXT);
				menuItem.addActionListener(controller);
				menuItem.setActionCommand(AliasSummaryView.STR_NEW_ALIAS_TEXT);
				popup.add(menuItem);
				break;
			default:
				break;
			}
		}

		return popup;
	}
}
