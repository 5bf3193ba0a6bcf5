package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.LSANDeviceViewAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 class name: LSANDeviceSplitPane
 description: This class creates a Split pane, which actually shows a
 Tree component (LSANDeviceTree) on the left pane and details corresponding
 to the selected node in the right pane.
 */
public class LSANDeviceSplitPane extends JSplitPane
{
   // Constant
   public static final String VIEWDETAILS_ACTION_COMAND = "ViewDetails";
   public static final String LSANDEVICEINFORMATION = "LSANDeviceInformation";
   // Instance variables
   private LSANDeviceViewAdapter viewAdapter = null;
   private Component leftComponent = null;
   private Component rightComponent = null;
   private LSANDeviceTreePanel treePanel = null;
   private JScrollPane treeSP = new JScrollPane();
   private JComponent detailPanel = null;
   private String name = null;
   private LsanDevicesContainer lsanDevicesContainer = null;
   private Object m_model = null;
   private Object m_prevSelectedObject = null;
   private boolean isLoadingFirstTime = true;
   private FCRAdminApplet parentApplet;

   public LSANDeviceSplitPane()
   {
     parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
   }

   /*
      This constructor creates a split pane with two sections.
    */
   public LSANDeviceSplitPane(String nm) throws Exception
   {
      name = nm;

      // This is the only place the container is fetched with true. All later lookups in these
      // views pass false.
      lsanDevicesContainer =
         LsanDeviceFactory.getInstance().
         getAllLsanDevices(true);

       parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent("FCR");

      viewAdapter = (LSANDeviceViewAdapter) ViewAdapterFactory.getInstance().
         getViewAdapter(LSANDEVICEINFORMATION, lsanDevicesContainer);

      // Check whether all view adapters are available or not.
      if (viewAdapter == null)
         throw new Exception(FCRAdminApplet.getformatedErrorMessage(
            "Not able to launch LSANDevice Details",
            "Failed to identify appropriate view adapter"));

   }

   public String toString()
   {
      return name;
   }

   public void loadComponents() throws Exception
   {
      Object obj = null;
      DefaultMutableTreeNode dmt = null;
     
      // obj is always null at this point, so the tree is requested without an initial object.
      viewAdapter.getLSANDeviceTree((java.awt.event.MouseAdapter) obj);
      treePanel = (LSANDeviceTreePanel) viewAdapter.getComponent();

      // Create the split pane - only once
      if (isLoadingFirstTime)
      {
        isLoadingFirstTime = false;
        
        // This assumes the tree already has a selection after it is built. If nothing is selected,
        // dmt is null and getUserObject throws.
        dmt = (DefaultMutableTreeNode) treePanel.getLSANDeviceTree().getLastSelectedPathComponent();	
        m_prevSelectedObject = dmt.getUserObject();
        // Set a selection listener with the tree
        treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this,m_prevSelectedObject));
        leftComponent = new TitledPanel(treePanel, "LSAN Device Explorer");

        // Use the default view of the view adapter as the right component
        viewAdapter.getDefaultView();
        detailPanel = viewAdapter.getComponent();
        rightComponent = new TitledPanel(detailPanel, "");
        rightComponent.setMinimumSize(new Dimension(200,100));
        

        // Set the left and right component of the split pane
        setComponents();
      }
      // The last object the user selected is restored, so reloading keeps the user's place in the
      // tree.
      treePanel.getLSANDeviceTree().setNodeSelected(new Object[]{m_prevSelectedObject});
      FCRGuiRefreshController.getInstance().lsanDevicesTab(null);
   }

   private void setComponents()
   {
      // Set the left and right component of the split pane
      setDividerLocation(200);
      this.setLeftComponent(leftComponent);
      this.setRightComponent(rightComponent);
   }

   /*
     It assigns an appropriate view/panel in the right side of the split pane,
     depending on the selection.
    */
   private void showDetails(Object userObject) throws Exception
   {
     // Only the single-device branch passes the object on to the refresh controller. The group and
     // default views leave its last setting unchanged.
     if ((userObject instanceof LsanProxyDevicePortImpl)
        || (userObject instanceof LsanPhysicalDevicePortImpl))
      {
         viewAdapter.getDefaultView(userObject, new LSANDeviceMenuActionListener());
         detailPanel = viewAdapter.getComponent();
         // Update the FCR table also
         FCRGuiRefreshController.getInstance().lsanDevicesTab
           ((LsanDevicePort)userObject);
         // Create new TitledPanel with subject line
         rightComponent = new TitledPanel(detailPanel,
            "Information of " + ((LsanDevicePort) userObject).toString());
         rightComponent.setMinimumSize(new Dimension(200,100));
      }
      else if (userObject instanceof LSANDeviceTreePanel.LSANPhysicalDevices)
      {
         viewAdapter.getLSANPhysicalDeviceTable(lsanDevicesContainer.
                                                getPhysicalDevices(),
                                                new LSANDeviceMenuActionListener());
         // Create new TitledPanel with subject line
         detailPanel = viewAdapter.getComponent();
         rightComponent = new TitledPanel(detailPanel, "Physical Devices Information");
      }
      else if (userObject instanceof LSANDeviceTreePanel.LSANProxyDevices)
      {
          viewAdapter.getLSANProxyDeviceTable(lsanDevicesContainer.
                                              getProxyDevices(),
                                              new LSANDeviceMenuActionListener());
          // Create new TitledPanel with subject line
         detailPanel = viewAdapter.getComponent();
         rightComponent = new TitledPanel(detailPanel, "Proxy Devices Information");
      }
      else
      {
         viewAdapter.getDefaultView();
         detailPanel = viewAdapter.getComponent();
         // Create new TitledPanel with subject line
         rightComponent = new TitledPanel(detailPanel, "");
         rightComponent.setMinimumSize(new Dimension(200,100));
      }

      setRightComponent(rightComponent);
      // Setting the divider to its own current location keeps the user's divider position after
      // the right component is swapped.
      setDividerLocation(getDividerLocation());

   }

   /*
      Provides detailed view corresponding to the selected node
     in the tree.
    */
   public void organizeLSANDeviceView(DefaultMutableTreeNode lastSelectedNode)
   {
      try
      {
         if(lastSelectedNode == null)
            return;
         // The selection is recorded before showDetails runs, so loadComponents can restore it
         // even if building the view throws.
         m_prevSelectedObject = lastSelectedNode.getUserObject();
         LSANDeviceTreePanel.lastSelectedNode = lastSelectedNode;
         showDetails(lastSelectedNode.getUserObject());
      }
      catch (Exception e)
      {
        parentApplet.handleError(e);
      }

   }

   /**
   Interactive menu action listener
    */
   public class LSANDeviceMenuActionListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          if(ae.getActionCommand().equals(VIEWDETAILS_ACTION_COMAND))
          {
             Object selectedObject =
                (viewAdapter.getDeviceTablePanel()).getSelectedRow();
             // A null selection only shows a dialog. Nothing in the tree or the detail view
             // changes.
             if(selectedObject == null)
             {
                JOptionPane.showMessageDialog(null,
                   "Select a LSAN Device from the table", "Error", JOptionPane.ERROR_MESSAGE);
             }
             else
             {
               // The tree is selected first to match the table row, and then the details are shown
               // explicitly.
               treePanel.getLSANDeviceTree().setNodeSelected(
                 new Object[]{selectedObject});
                showDetails(selectedObject);
             }
          }
        }
        catch (Exception e)
        {
          parentApplet.handleError(e);
        }
      }
   }
}
