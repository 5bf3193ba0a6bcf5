/*
 * A Swing tree node for one fabric that keeps the URL it was built with and a switch name that can
 * be set later.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node in tree corresponding to a single fabric.
 */
public class FabricNode extends DefaultMutableTreeNode {
    private URL switchUrl = null;
    private String switchName = null;

    public FabricNode(URL switchUrl) {
        super();
        this.switchUrl = switchUrl;
    }

    public URL getUrl() {
        return switchUrl;
    }
    
    public void setSwitchName(String name) {
        this.switchName = name;
    }

    /**
     * A JTree's default renderer labels a node with its toString, so every such node shows the
     * fixed text Fabric.
     */
    public String toString() {
        return "Fabric";
    }

}
