/*
 * Swing tree node whose displayed label is always the fixed text "Segmented Switches", whatever
 * user object it holds.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;

public class SegmentedFabricNode extends DefaultMutableTreeNode {

	private URL switchUrl=null;
	private String switchName = null;
	
	
	public String toString(){
		return "Segmented Switches";
	}
}
