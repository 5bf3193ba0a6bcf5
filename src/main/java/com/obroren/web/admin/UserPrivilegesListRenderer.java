/*
 * Renders each Privilege in a list as a fixed privilege icon next to the privilege's name.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ImageUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class UserPrivilegesListRenderer extends DefaultListCellRenderer {
	private Icon privilegeIcon = null;

	public UserPrivilegesListRenderer() {
		super();
		privilegeIcon = ImageUtil.loadImage("rbac_privilege.gif"); // privilege
                                                                    // icon
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean iss, boolean chf) {
		// The superclass call applies selection and focus colours first; the cast requires every
		// list value to be a Privilege.
		super.getListCellRendererComponent(list, value, index, iss, chf);
		Privilege privilege = (Privilege) value;
		setIcon(privilegeIcon);
		setText(privilege.getName());
		return this;
	}
}
