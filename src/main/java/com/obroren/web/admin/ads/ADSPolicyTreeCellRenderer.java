package com.obroren.web.admin.ads;

import com.obroren.web.common.ImageUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * Cell renderer for the ADS policy tree. Shows the F-port icon for every node.<br>
 * 
 */
public class ADSPolicyTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Static and shared by every renderer; each construction reloads it.
     */
    public static Icon fPortIcon = null;
    
    /*
     * Loads Fport icon images.
     */
    public static void loadImages() {
        // If loading fails the icon stays null, and nodes are then drawn without an icon.
        try {
            // load the images.
            fPortIcon = ImageUtil.loadImage("hba16.gif");
        } catch (Exception e) {
            // No use doing anything, the icon stays unset if
            // this exception occurs.
        }
    }
    
    /**
     * Returns the <code>ADSPolicyTreeCellRenderer</code> instance constructed here.
     */
    public ADSPolicyTreeCellRenderer() {
        loadImages();
    }
    
    /*
     * (non-Javadoc) @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets up the text and colours; only the icons are replaced
        // afterwards.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object nodeObj = node.getUserObject();
        // Every node gets the same icon whatever its user object, in both the enabled and disabled
        // states.
        setIcon(fPortIcon);
        setDisabledIcon(fPortIcon);
        return this;
    }
}
