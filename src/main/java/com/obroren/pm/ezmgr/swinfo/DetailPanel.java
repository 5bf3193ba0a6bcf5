/*
 * Builds a two-tab panel, a sortable port table and a property sheet of switch details, and
 * refreshes both from the shared Workspace on demand. Construction builds the property model and
 * its fixed entries once. updateDisplay then reads the local switch data (workspace object 1),
 * writes each value into its property and notifies the model. It then reads the chassis data
 * (workspace object 7) and hands its port list to the port table panel. The IPv6 entry is created
 * lazily, on the first refresh that finds a non-blank address. Any exception during a refresh is
 * only printed, and properties not yet reached keep their previous values.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.som.Workspace;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.som.fabric.LocalSwitchData;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel with the port information and switch information tabs.
 */
class DetailPanel extends JPanel
{
   /**
    * Shows propModel as the switch information tab; it holds no data of its own beyond that model.
    */
   private BPropertyPanel swInfoPanel;
   private PortTablePanel portTablePanel;

   /**
    * Shared with swInfoPanel; entries appear in the order they are added.
    */
   private DefaultPropertyModel propModel;
   private Property nameProperty;
   private Property statusProperty;
   private Property firmwareProperty;
   private Property domainIdProperty;
   private Property wwnProperty;
   private Property typeProperty;
   private Property roleProperty;
   private Property stateProperty;
   private Property ipv4Property;
   private Property ipMaskProperty;
   private Property gatewayProperty;
   /**
    * Stays null until a refresh sees a non-blank IPv6 address. Once added it is never removed, so
    * a later blank address leaves the last value on screen.
    */
   private Property ipv6Property;
   private Property fcipProperty;
   private Property fcmaskProperty;
   private Property timeProperty;

   DetailPanel()
   {
      super ();

      // The constructor does all layout here, so every field is ready before the first
      // updateDisplay call.
      initComponents ();
   }

   private void initComponents ()
   {
      JTabbedPane jTabPanel = new JTabbedPane ();

      // Must run before the BPropertyPanel is created, because that panel is given propModel and
      // would otherwise receive null.
      createPropertyModel();
      swInfoPanel = new BPropertyPanel (propModel, "", 1, null, false);
      portTablePanel = new PortTablePanel ();
      portTablePanel.setBorder (BorderFactory.createEmptyBorder ());

      // Added first, so the port table is the tab a JTabbedPane selects by default.
      jTabPanel.addTab (ResManager.getString ("DetailTab.panelName.PortInformation"), portTablePanel);
      jTabPanel.addTab (ResManager.getString ("DetailTab.panelName.SwitchInformation"), swInfoPanel);

      setLayout (new BorderLayout ());
      add (jTabPanel, BorderLayout.CENTER);
   }

   private void createPropertyModel ()
   {
      propModel = new DefaultPropertyModel ();

      // The last argument is a propCategory resource string; only this time entry is given an
      // empty one, while the others go under the Switch, Ethernet or FC keys.
      timeProperty = new Property (ResManager.getString ("DetailTab.propName.LastUpdatedTime"),
                                   ResManager.getString ("DetailTab.propValue.Default"),
                                   ResManager.getString ("DetailTab.propName.LastUpdatedTime"),
                                   "");
      propModel.addProperty (timeProperty);

      nameProperty = new Property (ResManager.getString ("DetailTab.propName.Name"),
                                   ResManager.getString ("DetailTab.propValue.Default"),
                                   ResManager.getString ("DetailTab.propName.Name"),
                                   ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (nameProperty);

      // Status starts from its own StatusDefault text rather than the shared Default.
      statusProperty = new Property (ResManager.getString ("DetailTab.propName.Status"),
                                     ResManager.getString ("DetailTab.propValue.StatusDefault"),
                                     ResManager.getString ("DetailTab.propName.Status"),
                                     ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (statusProperty);

      firmwareProperty = new Property (ResManager.getString ("DetailTab.propName.Firmware"),
                                       ResManager.getString ("DetailTab.propValue.Default"),
                                       ResManager.getString ("DetailTab.propName.Firmware"),
                                       ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (firmwareProperty);

      domainIdProperty = new Property (ResManager.getString ("DetailTab.propName.DomainID"),
                                       ResManager.getString ("DetailTab.propValue.Default"),
                                       ResManager.getString ("DetailTab.propName.DomainID"),
                                       ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (domainIdProperty);

      wwnProperty = new Property (ResManager.getString ("DetailTab.propName.WWN"),
                                  ResManager.getString ("DetailTab.propValue.Default"),
                                  ResManager.getString ("DetailTab.propName.WWN"),
                                  ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (wwnProperty);

      typeProperty = new Property (ResManager.getString ("DetailTab.propName.Type"),
                                   ResManager.getString ("DetailTab.propValue.Default"),
                                   ResManager.getString ("DetailTab.propName.Type"),
                                   ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (typeProperty);

      roleProperty = new Property (ResManager.getString ("DetailTab.propName.Role"),
                                   ResManager.getString ("DetailTab.propValue.Default"),
                                   ResManager.getString ("DetailTab.propName.Role"),
                                   ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (roleProperty);

      stateProperty = new Property (ResManager.getString ("DetailTab.propName.State"),
                                    ResManager.getString ("DetailTab.propValue.Default"),
                                    ResManager.getString ("DetailTab.propName.State"),
                                    ResManager.getString ("DetailTab.propCategory.Switch"));
      propModel.addProperty (stateProperty);

      ipv4Property = new Property (ResManager.getString ("DetailTab.propName.EthernetIP"),
                                   ResManager.getString ("DetailTab.propValue.Default"),
                                   ResManager.getString ("DetailTab.propName.EthernetIP"),
                                   ResManager.getString ("DetailTab.propCategory.Ethernet"));
      propModel.addProperty (ipv4Property);

      ipMaskProperty = new Property (ResManager.getString ("DetailTab.propName.EthernetMask"),
                                     ResManager.getString ("DetailTab.propValue.Default"),
                                     ResManager.getString ("DetailTab.propName.EthernetMask"),
                                     ResManager.getString ("DetailTab.propCategory.Ethernet"));
      propModel.addProperty (ipMaskProperty);

      gatewayProperty = new Property (ResManager.getString ("DetailTab.propName.Gateway"),
                                      ResManager.getString ("DetailTab.propValue.Default"),
                                      ResManager.getString ("DetailTab.propName.Gateway"),
                                      ResManager.getString ("DetailTab.propCategory.Ethernet"));
      propModel.addProperty (gatewayProperty);

      // Both FC entries start from the FCIPDefault text until the first successful refresh.
      fcipProperty = new Property (ResManager.getString ("DetailTab.propName.FCIP"),
                                   ResManager.getString ("DetailTab.propValue.FCIPDefault"),
                                   ResManager.getString ("DetailTab.propName.FCIP"),
                                   ResManager.getString ("DetailTab.propCategory.FC"));
      propModel.addProperty (fcipProperty);

      fcmaskProperty = new Property (ResManager.getString ("DetailTab.propName.FCMask"),
                                     ResManager.getString ("DetailTab.propValue.FCIPDefault"),
                                     ResManager.getString ("DetailTab.propName.FCMask"),
                                     ResManager.getString ("DetailTab.propCategory.FC"));
      propModel.addProperty (fcmaskProperty);
   }

   /**
    * DetailTab calls this from its own updateDisplay and after every handleEvent. Each call
    * rereads the workspace, so repeated calls are how the panel stays current.
    */
   public void updateDisplay ()
   {
      Workspace workspace = Workspace.getInstance ();

      try
      {
         // The cast result is not checked. A null or differently typed object throws here and
         // skips the whole refresh, including the port table.
         WrapLocalSwitch wln = (WrapLocalSwitch) workspace.getObject (1);
         LocalSwitchData switchData = wln.getData ();

         String ipv6Address = switchData.getIPV6Address ();
         // Trimming makes a whitespace-only value such as "  " count as absent, so no IPv6 entry
         // is created for it.
         if (ipv6Address!=null && ipv6Address.trim().length()>0)
         {
            // The null check makes sure the property is added to the model only once, however many
            // refreshes follow.
            if (ipv6Property == null)
            {
               ipv6Property = new Property (ResManager.getString ("DetailTab.propName.IPV6"),
                                            ResManager.getString ("DetailTab.propValue.Default"),
                                            ResManager.getString ("DetailTab.propName.IPV6"),
                                            ResManager.getString ("DetailTab.propCategory.Ethernet"));
               // Added after all fixed entries, so it is listed last in the model.
               propModel.addProperty (ipv6Property);
            }
            ipv6Property.setValue (ipv6Address);
         }

         String latestTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
         timeProperty.setValue (latestTime);
         nameProperty.setValue (switchData.getElementName ());
         statusProperty.setValue (WrapFabric.getStatusString (switchData.getOperationalStatus ()));
         firmwareProperty.setValue (switchData.getFirmwareVersion ());
         // The domain is numeric and is turned into text, e.g. 1 becomes "1".
         domainIdProperty.setValue (String.valueOf (switchData.getDomain ()));
         wwnProperty.setValue (switchData.getWWN ());
         typeProperty.setValue (wln.getTypeString ());
         roleProperty.setValue (WrapFabric.getRoleString (switchData.getSwitchRole ()));
         stateProperty.setValue (wln.getEnabledStateString ());
         // If any link in the network config chain returns null, this line throws. The remaining
         // properties, the model notification and the port table update are then skipped.
         ipv4Property.setValue (switchData.getNetworkConfig ().getEthIPMask ().getIpAddress ());
         ipMaskProperty.setValue (switchData.getNetworkConfig ().getEthIPMask ().getNetMask ());
         gatewayProperty.setValue (switchData.getNetworkConfig ().getGatewayAddress ());
         fcipProperty.setValue (switchData.getNetworkConfig ().getFcIPMask ().getIpAddress ());
         fcmaskProperty.setValue (switchData.getNetworkConfig ().getFcIPMask ().getNetMask ());
         // Fired once, after every setValue, so the property panel picks up all new values
         // together.
         propModel.fireModelChanged ();

         // Fetched only after the switch properties are published, so a failure here still leaves
         // the switch tab updated.
         WrapChassis wcha = (WrapChassis) workspace.getObject (7);
         ChassisData chassisData = wcha.getData ();
         // A null port list leaves the table as it was, because PortTableModel.updateData ignores
         // null.
         portTablePanel.updateDisplay (chassisData.getPortList ());
      }
      catch (Exception ex)
      {
         // Errors are only logged; the panel keeps showing whatever was last set.
         ex.printStackTrace ();
      }
   }
};
