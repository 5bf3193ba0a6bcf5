/*
 * Shows the aliases of the request's configuration as a tree and records which of them the user
 * picks. Each time the step is entered, setPreviousStepInfo rebuilds the tree from the fabric and
 * reselects aliases the request already holds. It does this by flattening the tree with
 * getAllTreeNodes and then adding paths with setSelection. On advance, preNextStep gathers the
 * Alias objects from the selected paths into the request and rejects an empty choice.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AddUnzonedDevicesAliasSelectStep extends AbstractWizardStep implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;
	JTree aliasTree = new JTree();

	public AddUnzonedDevicesAliasSelectStep(WizardDlg wd) {
		super(wd, "Step 3B - Select Existing Alias(es)", "Step 3B - Select Existing Alias(es)");

		setLayout(new BorderLayout());

		JPanel descPane = new JPanel();

		JTextArea descText = new JTextArea("\nPlease select aliases from the following tree to add those selected devices. Use CTRL or SHIFT keys for multiple selections.\n");
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		descText.setEditable(false);
		descText.setBackground(new JLabel().getBackground());
		descPane.setLayout(new BorderLayout());
		descPane.add(descText, BorderLayout.CENTER);

		JPanel treePane = new JPanel();
		ZoneAdministration.getInstance().getDocument();
		TabPage currentTabPage =ZoneAdministration.getInstance().getCurrentPage();

		// The renderer is an inner class of the current tab page, so a page must be current when
		// this step is built.
		aliasTree.setCellRenderer(currentTabPage.new LeftTreeCellRenderer());

		JScrollPane treeView = new JScrollPane(aliasTree);
		treePane.add(treeView);

		add(descPane, BorderLayout.NORTH);
		// A Swing component has only one parent, so adding the scroll pane here takes it out of
		// treePane; the scroll pane alone fills the center.
		add(treeView, BorderLayout.CENTER);
	}


	/*
	 * call whenever the wizard is advancing
	 */
	public void preNextStep() throws ValidationError {
		// getSelectionPaths returns null when nothing is selected. The loop then throws, the empty
		// catch swallows it, and the vector stays empty, so the error below is raised. Selected
		// nodes that are not Alias objects, such as the root, are skipped.
		TreePath[] paths = aliasTree.getSelectionPaths();
		Vector aliasesSelected = new Vector();
		try {
			for ( int i=0; i<paths.length; i++) {
				DefaultMutableTreeNode dmnode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				Object obj = dmnode.getUserObject();
				if(obj instanceof Alias) {
					aliasesSelected.add(obj);
				}
			}
		} catch(Exception ex) {
		}

		if (aliasesSelected.isEmpty()) {
			throw new ValidationError("Please select alias to include those devices selected previously. ",this,aliasTree);
		} else {
			theRequest.setExistingAliases(aliasesSelected);
		}
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object data) {
		// The request is replaced only when the data has the right type; otherwise the one held
		// from an earlier visit stays.
		if ( data != null && data instanceof AddUnzonedDevicesRequest) {
			theRequest = (AddUnzonedDevicesRequest) data;
		}

		// The model is rebuilt on every entry, so the tree follows the current fabric and the
		// request's configuration.
		DefaultTreeModel dtm = getAliasTreeModel();
		aliasTree.setModel(dtm);
		aliasTree.validate();
		// Without a request there are no saved aliases to reselect.
		if (theRequest == null) {
			return;
		}
		Vector alis = theRequest.getExistingAliases();
		if((alis == null) || alis.size() == 0) {
			return;
		}
		// For each saved alias all nodes are gathered again and scanned. Matching uses ==, so an
		// alias is reselected only when the tree node holds the very same object. Only the first
		// non-root match is selected.
		for(int i=0; i<alis.size(); i++) {

			Vector allNodes = new Vector();
			getAllTreeNodes( (DefaultMutableTreeNode) dtm.getRoot(), allNodes);
			Enumeration enu = allNodes.elements();
			DefaultMutableTreeNode dmnode = null;
			DefaultMutableTreeNode myNode = null;
			while(enu.hasMoreElements()) {
				dmnode = (DefaultMutableTreeNode) enu.nextElement();
				if(dmnode.isRoot()) continue;
				if(dmnode.getUserObject() == alis.get(i)) {
					myNode = dmnode;
					setSelection(myNode);
					break;
				}
			}
		}
	}
	
	private void setSelection(Object to) {
		DefaultTreeModel dtm = (DefaultTreeModel) aliasTree.getModel();
		TreeNode[] nodes = dtm.getPathToRoot((DefaultMutableTreeNode) to);
		TreePath tp = new TreePath(nodes);
		aliasTree.makeVisible(tp);
		aliasTree.scrollPathToVisible(tp);
		// addSelectionPath keeps earlier selections, so every matched alias stays selected.
		aliasTree.addSelectionPath(tp);
	}
	
	/**
	 * Collects the node and then each child's subtree, depth first, so the root comes first in the
	 * list.
	 */
	private void getAllTreeNodes(DefaultMutableTreeNode node, Vector allNodes) {
		allNodes.add(node);
		if(node.isLeaf() == false) {
			Enumeration enu = node.children();
			while(enu.hasMoreElements()) {
				getAllTreeNodes( (DefaultMutableTreeNode) enu.nextElement(), allNodes);
			}
		}
		
	}

	/**
	 * The root label ends with the configuration's string form. Only aliases for which
	 * isContainedBy(cfg) is true are added, each with the subtree from its own toTreeNode.
	 */
	private DefaultTreeModel getAliasTreeModel() {
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object[] aliasArray = fabric.getAliasArray();

		Configuration cfg = theRequest.getCfg();
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing Alias(es) in Config " + cfg);

		for (int i = 0; i< aliasArray.length; i++) {
			Alias a = (Alias) aliasArray[i];
			if( !(a.isContainedBy(cfg))) continue;
			root.add(a.toTreeNode());

		}
		return (new DefaultTreeModel(root));
	}
}
