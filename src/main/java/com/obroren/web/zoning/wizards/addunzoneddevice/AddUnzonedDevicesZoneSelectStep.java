/*
 * Lets the user pick existing zones from the configuration chosen earlier. Each time the step is
 * entered, setPreviousStepInfo rebuilds the tree from the fabric's zones that belong to the
 * request's configuration, and it reselects the zones already stored in the request. preNextStep
 * collects the selected nodes whose user object is a Zone and stores them as the request's
 * existing zones. It refuses to go on when none are selected.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.Zone;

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

public class AddUnzonedDevicesZoneSelectStep extends AbstractWizardStep
  implements ZoneConstants, AddUnzonedDevicesWizardConstants
{
   
    AddUnzonedDevicesRequest    theRequest;
	JTree                       zoneTree = new JTree();

  public AddUnzonedDevicesZoneSelectStep(WizardDlg dlg) 
  {
    super(dlg, ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE, ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE);
    setLayout(new BorderLayout()); 
    JPanel mainPanel = new JPanel();
    JTextArea panelLabel = new JTextArea(ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_LABEL);
    panelLabel.setLineWrap(true);
    panelLabel.setWrapStyleWord(true);
    panelLabel.setEditable(false);
    panelLabel.setBackground((new JLabel()).getBackground());
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(panelLabel, BorderLayout.CENTER);
    JPanel contentPanel = new JPanel();
    ZoneAdministration.getInstance().getDocument();
	TabPage page = ZoneAdministration.getInstance().getCurrentPage();
	// Nodes are drawn with the tree cell renderer of the current tab page.
	zoneTree.setCellRenderer(page.new LeftTreeCellRenderer());
	JScrollPane jsp = new JScrollPane(zoneTree);
    contentPanel.add(jsp);

    add(mainPanel, BorderLayout.NORTH);
    add(jsp, BorderLayout.CENTER);

  }
  
  public void preNextStep() throws ValidationError
  {
     // With nothing selected, getSelectionPaths returns null. The exception this causes in the
     // loop is caught, the vector stays empty, and the validation error below is thrown.
     TreePath[] paths = zoneTree.getSelectionPaths();
     Vector treeVector = new Vector();
     
     try
     {
       for (int i = 0; i < paths.length; i++)
       {
	     DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
		 Object o = node.getUserObject();
		 // Nodes whose user object is not a Zone, such as the root with its String label, are
		 // skipped.
		 if (o instanceof Zone)
		   treeVector.add(o);
       }
     }
     catch (Exception ex) {}
 
     if (treeVector.isEmpty())
     {
           String msg = "Please select zones to include those devices\nor aliases selected previously. ";

           throw new ValidationError(msg, this, zoneTree);
     }
	theRequest.setExistingZones(treeVector);
  }
    
  public Object getCurrentStepInfo()
  {
      return theRequest;
  }
    
  public void setPreviousStepInfo(Object info)
  {
	// A null or foreign info keeps the request already held.
	if (info != null && info instanceof AddUnzonedDevicesRequest)
  	  theRequest = (AddUnzonedDevicesRequest) info;

	// The model is rebuilt on every entry, so the tree shows the fabric's current zones for the
	// configuration.
	DefaultTreeModel zoneTreeModel = getZoneTreeModel();
	zoneTree.setModel(zoneTreeModel);
	zoneTree.validate();

	if (theRequest == null)
	  return;

	Vector zones = theRequest.getExistingZones();
	if (zones == null || zones.size() == 0) return;

	for (int i = 0; i < zones.size(); i++)
	{
	  // The flat node list is rebuilt for each saved zone. Matching uses reference equality, so
	  // only zone objects identical to the ones in the tree are reselected, and the root is never
	  // matched.
	  Vector allNodes = new Vector();
	  getAllTreeNodes((DefaultMutableTreeNode)zoneTreeModel.getRoot(), allNodes);
	  Enumeration myNodes = allNodes.elements();
       
	  DefaultMutableTreeNode node = null;
	  DefaultMutableTreeNode match = null;
	  while (myNodes.hasMoreElements())
	  {
	    node = (DefaultMutableTreeNode) myNodes.nextElement();
	    if (!node.isRoot() && node.getUserObject() == (zones.get(i)))
	    {
		  match = node;
		  // addSelectionPath keeps any earlier selection, so every saved zone that matches stays
		  // selected.
		  setSelection(match);
		  break;
	    }
	  }
    }
  }
        
  /**
   * Collects the node and its descendants depth-first, parent before children, starting with the
   * root.
   */
  private void getAllTreeNodes(DefaultMutableTreeNode node, Vector all)
  {
	all.add(node);

	if (!node.isLeaf())
	{
	  Enumeration children = node.children();
		
	  while (children.hasMoreElements())
	  {
		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) children.nextElement();
		getAllTreeNodes(aNode, all);
	  }
	}
  }

  private void setSelection(Object match)
  {
      TreePath path;
      // The path runs from the root down to the node, so makeVisible expands its ancestors before
      // the node is scrolled to and selected.
      TreeNode[] pathToRoot = ((DefaultTreeModel) zoneTree.getModel()).getPathToRoot((DefaultMutableTreeNode) match);
      path = new TreePath(pathToRoot);
      zoneTree.makeVisible(path);
      zoneTree.scrollPathToVisible(path);
      zoneTree.addSelectionPath(path);
  }

  private DefaultTreeModel getZoneTreeModel()
  {
	Fabric document = ZoneAdministration.getInstance().getDocument();
	Object [] zoneArray = document.getZoneArray();
 	// Reads the configuration from theRequest, so a request must be present when this runs.
 	Configuration cfg = theRequest.getCfg();
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing zones in Config " + cfg);

	for (int i = 0; i < zoneArray.length; i++)
	{
	  Zone zone = (Zone) zoneArray[i];
			
      // Only zones that the chosen configuration contains become child nodes of the root.
      if (zone.isContainedBy(cfg))
        root.add(zone.toTreeNode()); 
    }
	return new DefaultTreeModel(root);
  }

}
