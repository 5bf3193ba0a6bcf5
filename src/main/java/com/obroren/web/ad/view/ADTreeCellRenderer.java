package com.obroren.web.ad.view;

import com.obroren.dm.ad.AD;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.zoning.ProgramResource;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * ADTreeCellRenderer is the renderer for the tree in
 * various views of the ADBuilder. It sets icons for the tree nodes
 * according to their member type.
 * 
 */
public class ADTreeCellRenderer extends DefaultTreeCellRenderer {
    
	
	/**
	 * Icons are loaded once and shared by every renderer instance.
	 */
	private static final ImageIcon AD_ICON = new ImageIcon(Toolkit
			.getDefaultToolkit().getImage(
					ResourceManager.class.getResource("images/ob_ad_16.gif")));
	
	private static final ImageIcon AD_FOLDER_ICON = new ImageIcon(Toolkit
			.getDefaultToolkit().getImage(
					ResourceManager.class.getResource("images/ob_folder_ad_16.gif")));

	private static final ImageIcon ALIAS_ICON = new ImageIcon(Toolkit
			.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_alias_16.gif")));

	private static final ImageIcon ALIAS_FOLDER_ICON = new ImageIcon(Toolkit
			.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_folder_alias_16.gif")));
	
    /**
     * Provides the rendering of the treenodes in the tree.
     * By default display will be the Name of the node; an AD whose name is
     * auto assigned is shown with a trailing "*".
     */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		JLabel cellRendererComp = (JLabel) super
				.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
						row, hasFocus);
		// Values that are not ADTreeNode keep the default text and icon.
		if (value instanceof ADTreeNode) {
			ADTreeNode treeNode = (ADTreeNode) value;
			cellRendererComp.setText(treeNode.getName());
			// Every ADTreeNode user object must implement MemberTypeIntf, or this cast fails.
			MemberTypeIntf userObject = (MemberTypeIntf) treeNode
					.getUserObject();
			// Member types 1 to 4 pick AD, AD folder, alias and alias folder icons; other types
			// keep the default icon.
			switch (userObject.getMemberType()) {
			case MemberTypeIntf.ADMIN_DOMAIN:
				setIcon(AD_ICON);
				if (userObject instanceof AD) {					
					AD adObject = (AD) userObject;
					// An auto-named AD shows a trailing "*", e.g. "AD1*".
					if (adObject.isNameAutoAssigned()) 
						cellRendererComp.setText(adObject.getName() + "*");
				}
				break;
			case MemberTypeIntf.ADMIN_DOMAIN_PARENT:
				setIcon(AD_FOLDER_ICON);
				break;
			case MemberTypeIntf.AD_ALIAS:
				setIcon(ALIAS_ICON);
				break;
			case MemberTypeIntf.AD_ALIAS_PARENT:
				setIcon(ALIAS_FOLDER_ICON);
				break;
			}
		}
		return cellRendererComp;

	}


}
