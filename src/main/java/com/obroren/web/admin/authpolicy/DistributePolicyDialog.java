/*
 * Shows a modal dialog that lists fabric switches in one of two modes, chosen when the dialog is
 * built. In distribution mode, a check-box list of switches (minus two switch types) and a
 * 'distribute to all' box feed okButtonHandler, which hands either all switches or the checked
 * WWNs to PolicyDistributionController. In browsing mode, a single-selection tree built from
 * ACLFabric's SCC switch node replaces the list. OK there only records the chosen node's text as
 * selectedWWN, and the caller reads it back through getSelectedSwitchWWN. OK on success and Cancel
 * both hide and dispose the dialog.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Class for Authentication policy distribute Dialog.
 */
public class DistributePolicyDialog extends BOkCancelDialog {

    private static Logger logger = WTLoggerFactory.getLogger(DistributePolicyDialog.class);
    private JCheckBox distributeAllChk;
    private BCheckBoxList switchList;
    /**
     * Chooses between the tree (true) and the check-box list (false), and is read by
     * createMainPanel, okButtonHandler and getFabricSwitchesPanel. The JDialog constructor assigns
     * it before calling initialize().
     */
    private boolean isForBrowsing = false;
    /**
     * Switches shown in the check-box list, in list order; okButtonHandler turns checked indices
     * back into switches through this Vector, so the list and the Vector must keep the same order.
     */
    private Vector<Switch> switchesInFabric;
    private BTree fabricTree;
    /**
     * Stays null with the Frame constructor; with the JDialog constructor it is empty until OK is
     * pressed in browsing mode with a node selected.
     */
    private String selectedWWN;
    
    /**
     * Always distribution mode, because isForBrowsing keeps its default false; anything
     * initialize() throws is logged and not rethrown.
     */
    public DistributePolicyDialog(Frame parent, String title) {
        super(parent, true, title, 300, 400, false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    public DistributePolicyDialog(JDialog parent, String title, boolean isForBrowsing) {
        super(parent, true, title, 300, 400, false);
        this.isForBrowsing = isForBrowsing;
        selectedWWN = "";
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }
    
    /**
     * @return the selected switch wwn
     */
    public String getSelectedSwitchWWN(){
    	return selectedWWN;
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = new BPanel();
        distributeAllChk = new JCheckBox("<HTML>Distribute to all Authentication policy supported switches in Fabric</HTML>");
        distributeAllChk.setToolTipText("Select to distribute to all Authentication policy supported switches in Fabric");
        distributeAllChk.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getItemSelectable() == distributeAllChk) {
                    boolean bSelected = distributeAllChk.isSelected();
                    // Checking the box ticks every entry and locks the list so the set can't be
                    // trimmed; unchecking clears all ticks and unlocks it, without restoring the
                    // earlier picks.
                    if(bSelected)
                        switchList.selectAllIndices();
                    else
                        switchList.clearCheckBoxIndices();
                    switchList.setEnabled(!bSelected);
                }
            }
        });
        // A copy is changed so the 5-pixel side insets stay off the shared FILLER_CONSTRAINTS
        // constant.
        GridBagConstraints gBagCons = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS.clone();
        gBagCons.insets.left=5;
        gBagCons.insets.right=5;
        // The 'distribute to all' box only applies to distribution, so browsing mode leaves it
        // out.
        if(!isForBrowsing)
        	mainPanel.add(distributeAllChk, BPanel.H_FILLER_CONSTRAINTS);
        mainPanel.add(new TitledPanel(getFabricSwitchesPanel(),
                        "Switches for Selection"), gBagCons);
        return mainPanel;
    }

    @Override
    protected void okButtonHandler() throws Exception {
    	// In browsing mode nothing is distributed: the selected node's user object, as text,
    	// becomes selectedWWN.
    	if(isForBrowsing){
    		TreePath selPath = fabricTree.getSelectionPath();
    		// With no selection an error is shown and the return keeps the dialog open.
    		if(selPath == null) {
    			BCloseOptionPane.showCloseOptionDialog(this, "Please select a switch from the list", "Error", JOptionPane.ERROR_MESSAGE);
                return;
    		}
    		DefaultMutableTreeNode sccSwitch = (DefaultMutableTreeNode) selPath.getLastPathComponent();
    		selectedWWN = sccSwitch.getUserObject().toString();
    	} else if (distributeAllChk.isSelected()) {
            PolicyDistributionController.getInstance().distributeAuthPolicyToAll();
        } else {
            ArrayList selectedSWwns = new ArrayList();
            int[] indices = switchList.getSelectedCheckBoxIndices();
            // An empty selection keeps the dialog open; otherwise, e.g., indices {0, 2} become the
            // WWNs of the first and third switches in switchesInFabric.
            if(indices.length ==0 ) {
                BCloseOptionPane.showCloseOptionDialog(this, "Please select at least one switch from the list", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            for (int i = 0; i < indices.length; i++) {
                selectedSWwns.add(switchesInFabric.get(indices[i]).getWwn());
            }
            PolicyDistributionController.getInstance().distributeAuthPolicy(selectedSWwns);
        }
        setVisible(false);
        dispose();
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }


    private JPanel getFabricSwitchesPanel() {
        JPanel treePanel = null;
        if(isForBrowsing){
        	fabricTree = new BTree();
        	fabricTree.setModel(getSwitchesForSelectionModel());
        	DefaultTreeCellRenderer tcr = new FabricTreeRenderer();
        	fabricTree.setCellRenderer(tcr);
        	fabricTree.setRootVisible(false);
        	fabricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        	treePanel = fabricTree.getTreeWithCustomHeader();
        }else {
        	switchesInFabric = getFabricSwitchesList();
        	switchList = new BCheckBoxList(switchesInFabric);
        	treePanel = new JPanel(new BorderLayout());
        	treePanel.add(switchList.getCheckBoxList() , BorderLayout.CENTER);
        }
        return treePanel;
    }
    /**
     * Loads the fabric's switches before taking the SCC switch node; that node is the tree root,
     * which is hidden, so its children show as the top rows.
     */
    private TreeModel getSwitchesForSelectionModel(){
    	ACLFabric fabric = ACLFabric.getInstance();
    	fabric.loadSwitches();
    	DefaultMutableTreeNode sccSwitchNode = fabric.getSCCSwitchNode();
    	return new BSortedTreeModel(sccSwitchNode);
    }

    /**
     * Keeps each fabric switch whose type is neither 40 nor 41, in array order; e.g. types [40,
     * 12, 41, 7] yield only the switches of type 12 and 7.
     */
    private Vector getFabricSwitchesList() {
        Switch[] fabricSwitches = ACLFabric.getInstance().getSwitchArray();
        Vector chassisSwitches = new Vector();
        for (int i=0; i<fabricSwitches.length; i++) {
        	int switchType = fabricSwitches[i].getSwitchType();
            // switch types 40 and 41 are left out of the selection list
            if (switchType != 40 &&
            		switchType != 41) 
            chassisSwitches.add(fabricSwitches[i]);
        }
        return chassisSwitches;
    }
    
    /**
     * Gives ACLSwitch nodes their display string and an icon; other nodes keep what the superclass
     * call set.
     */
    private class FabricTreeRenderer extends DefaultTreeCellRenderer{
    	public Icon chassisSwitchIcon = null;
    	public Icon pizzaBoxSwitchIcon = null;
    	private IImageManager imageManager = CommonImageManager.getInstance();
    	
    	public FabricTreeRenderer() {
    		super ();
    		try{
    			// If loading throws, the error is logged and any icon not yet loaded stays null,
    			// so those rows render without an icon.
    			chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
    			pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
    		}catch(Exception e){
    			logger.error("Error Occurred:", e);
    		}
    		
    	}

    	public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(
                            tree, value, sel,
                            expanded, leaf, row,
                            hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object data = node.getUserObject();
            if(data instanceof ACLSwitch){
        		setText(((ACLSwitch) data).todisplayString());
        		// The icon follows whether the switch returned by AdvSwitchFactory is
        		// chassis-based; the node's own ACLSwitch supplies only the text.
        		if(AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()){
        			setIcon(chassisSwitchIcon);
        		}else {
        			setIcon(pizzaBoxSwitchIcon);
        		}
        	}
            return this;
    	}
    	
    }

}
