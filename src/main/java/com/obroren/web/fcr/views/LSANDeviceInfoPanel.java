/*
 * Shows either one LSAN device (proxy or physical) with its LSAN zones, and for a physical device
 * its created proxy devices, or a summary count of all LSAN devices. The constructor picks the
 * mode from the type of its argument, builds the components, and registers this panel as a model
 * listener on the device and its fabric, or on the all-devices container. removeNotify undoes the
 * same registration. modelChanged rescans errors on error events and otherwise rebuilds the tables
 * on the Swing event thread. The general property table is created on the first load and then
 * updated in place.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePortImpl;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 Class/File Name: LSANDeviceInfoPanel.java
 Description: Shows the general information of a LSAN device (physical or
              proxy) together with its LSAN zones, or a summary of all
              LSAN devices.
 */
public class LSANDeviceInfoPanel extends BPanel implements ModelChangeListener
{
  // Instance Variables
  private boolean isShowingSummaryTable = false;
  /**
   * Stays null in summary mode; removeNotify uses that null to decide which listener registration
   * to undo.
   */
  private LsanDevicePortImpl m_lsanDevice = null;
  /**
   * Created for both device kinds, so modelChanged can use it whenever m_lsanDevice is set.
   */
  private LSANZoneTablePanel m_LsanZoneTablePanel = null;
  /**
   * Created only for physical devices; modelChanged dereferences it only after an instanceof
   * LsanPhysicalDevicePortImpl check.
   */
  private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;
  private Vector m_propertiesVector = new Vector();
  /**
   * Looked up by the "FCR" key and used for error scans and error reporting.
   */
  private FCRAdminApplet parentApplet;
  /**
   * Compared case-insensitively, so "all devices" also selects the summary mode.
   */
  private static final String ALL_DEVICES = "All Devices";
  private static final String PROXY_DEVICE = "Proxy Device";
  private static final String DEFAULT_VIEW = "Default View";
  /**
   * Single property table shared by both modes; later loads replace its data instead of building a
   * new table, so it keeps its first title.
   */
  private BPropertyTable lanDeviceGeneralInfoPropertyTable;
  /**
   * Reusable wrapper passed to updateData; cleared before each use so it holds exactly one
   * properties array.
   */
  private Vector deviceVector = new Vector();
  /**
   * Same one-element wrapper, used for the summary counts.
   */
  private Vector statVector = new Vector();

  /**
   * Constructor
   *
   * @param Object obj
   * @exception Exception
   */
  public LSANDeviceInfoPanel(Object obj) throws Exception
  {
    super();
    // The cast assumes the top-level "FCR" parent is an FCRAdminApplet; otherwise construction
    // fails with ClassCastException.
    parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent("FCR");

    // The proxy test runs first, so an object matching both tests is shown as a proxy device.
    if(obj instanceof LsanProxyDevicePortImpl)
    {
      m_lsanDevice = (LsanProxyDevicePortImpl)obj;
      loadComponentsForProxyDevice((LsanProxyDevicePortImpl)m_lsanDevice);

      // Listening on both the device and its fabric means a change to either triggers
      // modelChanged; removeNotify removes both registrations.
      m_lsanDevice.addModelChangeListener(this);
      m_lsanDevice.getLsanFabric().addModelChangeListener(this);
      // Runs an initial error scan so errors are reported as soon as the panel opens.
      parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
    }
    else if(obj instanceof LsanPhysicalDevicePortImpl)
    {
      m_lsanDevice = (LsanPhysicalDevicePortImpl)obj;
      loadComponentsForPhysicalDevice((LsanPhysicalDevicePortImpl)m_lsanDevice);

      m_lsanDevice.addModelChangeListener(this);
      m_lsanDevice.getLsanFabric().addModelChangeListener(this);
      parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
    }
    else if((obj instanceof String) && (ALL_DEVICES.equalsIgnoreCase(obj.toString())))
    {
      isShowingSummaryTable = true;
      loadSummaryTableForAllDevices();

      // Registers on the same container that getAllDevicesInformation counts, so additions and
      // removals refresh the summary.
      LsanDevicesContainer lsanDevicesContainer =
        LsanDeviceFactory.getInstance().getAllLsanDevices(false);
      lsanDevicesContainer.addModelChangeListener(this);
    }
  }

  /**
   * Method removeNotify
   */
  public void removeNotify()
  {
    // A null device means summary mode or an unmatched argument, so the listener is removed from
    // the all-devices container instead.
    if(m_lsanDevice != null)
    {
      m_lsanDevice.removeModelChangeListener(this);
      m_lsanDevice.getLsanFabric().removeModelChangeListener(this);
    }
    else
    {
      LsanDevicesContainer lsanDevicesContainer =
        LsanDeviceFactory.getInstance().getAllLsanDevices(false);

      lsanDevicesContainer.removeModelChangeListener(this);
    }

    // Called after the listeners are removed so this panel gets no more events once it leaves the
    // hierarchy.
    super.removeNotify();
  }

  /** This method takes care of updating this panel any time a change is made to the Lsan Device.
   *
   * @param evt ModelChangeEvent
   */
  public void modelChanged(ModelChangeEvent evt)
  {
    // Error events only trigger a rescan for the current device; the tables are not reloaded.
    if(evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
    {
      parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
      return;
    }
    // Deferred because Swing components must be updated on the event dispatch thread, and model
    // events may arrive on other threads.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          if(isShowingSummaryTable)
            loadGeneralInformationTable(ALL_DEVICES);
          else if (m_lsanDevice != null)
          {
            // Fetches the device's zones again and swaps them into the zone table model; updateUI
            // then redraws the table with the new rows.
            HashMap lsanZones = (HashMap) m_lsanDevice.getLsanZones(false);
            m_LsanZoneTablePanel.getLSANZoneTableModel().setModel(lsanZones);
            m_LsanZoneTablePanel.getLSANZoneTable().updateUI();
            loadGeneralInformationTable(m_lsanDevice);

            // If target is a physical device then also update the
            // Proxy devices table
            if(m_lsanDevice instanceof LsanPhysicalDevicePortImpl)
            {
              // Only physical devices have a proxy table, so this refresh is skipped for proxy
              // devices.
              m_proxyLsanDeviceTablePanel.getLSANDeviceTableModel().setModel(
                (HashMap) ((LsanPhysicalDevicePortImpl)m_lsanDevice).getCreatedProxyDevices(false));
              m_proxyLsanDeviceTablePanel.getTable().updateUI();
            }
          }
        }
        catch (Exception e)
        {
          // Exceptions inside the Runnable cannot reach the caller, so they are reported through
          // the applet.
          parentApplet.handleError(e);
        }
      }
    });
    // Runs immediately, before the queued Runnable has applied the new data.
    validate();
  }

  /**
   * Method loadComponentsForProxyDevice
   *
   * @param LsanProxyDevicePortImpl lsanProxy
   * @throws Exception
   */
  private void loadComponentsForProxyDevice(LsanProxyDevicePortImpl lsanProxy)
    throws Exception
  {
    // Stacks the collapsible table sections vertically in the lower grid cell.
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.PAGE_AXIS));

    // Row 0 holds the general table and row 1 the stacked tables; both fill their cells in both
    // directions.
    GridBagConstraints constraints = new GridBagConstraints();

    // Load general information table and make it the north component
    loadGeneralInformationTable(lsanProxy);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    constraints.weighty = 0.3;
    // The property table is non-null here because loadGeneralInformationTable just created it.
    this.add(lanDeviceGeneralInfoPropertyTable, constraints);

    // Load LSAN zones table and add to the panel
    LSANZoneTablePanel.m_viewMode = DEFAULT_VIEW;
    // m_viewMode is static, so the assignment above affects every LSANZoneTablePanel and is made
    // before this one is constructed.
    m_LsanZoneTablePanel = new LSANZoneTablePanel(lsanProxy.getLsanZones(false));
    m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(true);
    CollapsiblePanel lsanZonesTitledPanel =
      new CollapsiblePanel(m_LsanZoneTablePanel, "LSAN Zones", true);
    tablePanel.add(lsanZonesTitledPanel);

    constraints.gridx=0;
    constraints.gridy=1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    constraints.weighty = 0.3;
    // The final weighty is 1 against 0.3 for row 0, so extra height is split about 1/1.3 ≈ 77% to
    // the tables and 23% to the general table.
    constraints.weighty = 1;
    constraints.gridy = 1;
    this.add(tablePanel, constraints);
  }

  /**
   * Method loadComponentsForPhysicalDevice
   *
   * @param LsanPhysicalDevicePortImpl lsanPhysicalDevice
   * @throws Exception
   */
  private void loadComponentsForPhysicalDevice(
    LsanPhysicalDevicePortImpl lsanPhysicalDevice) throws Exception
  {
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.PAGE_AXIS));

    GridBagConstraints constraints = new GridBagConstraints();

    // Load general information table and make it the north component
    loadGeneralInformationTable(lsanPhysicalDevice);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    constraints.weighty = 0.3;
    this.add(lanDeviceGeneralInfoPropertyTable, constraints);

    // Load LSAN zones table and add to the panel
    LSANZoneTablePanel.m_viewMode = DEFAULT_VIEW;
    m_LsanZoneTablePanel = new LSANZoneTablePanel(
      lsanPhysicalDevice.getLsanZones(false));
    m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(true);
    CollapsiblePanel lsanZonesTitledPanel =
      new CollapsiblePanel(m_LsanZoneTablePanel, "LSAN Zones", true);
    tablePanel.add(lsanZonesTitledPanel);

    // Obtain LSAN Proxy Devices table and add to the panel
    LSANDeviceTablePanel.m_viewMode = DEFAULT_VIEW;
    // These static settings are made before construction and apply to all LSANDeviceTablePanel
    // instances.
    LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE;
    m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(
      lsanPhysicalDevice.getCreatedProxyDevices(false));
    m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
    CollapsiblePanel titledPanel =
      new CollapsiblePanel(m_proxyLsanDeviceTablePanel,
                    "Proxy LSAN Devices", true);
    tablePanel.add(titledPanel);

    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 0.3;
    // As in the proxy layout, the last weighty of 1 wins, giving the lower tables most of the
    // extra height.
    constraints.weighty = 1;
    constraints.gridy = 1;
    this.add(tablePanel, constraints);
  }

  /**
   * Method loadSummaryTableForAllDevices
   *
   * @throws Exception
   */
  private void loadSummaryTableForAllDevices() throws Exception
  {
    GridBagConstraints constraints = new GridBagConstraints();

    // Summary mode has only the counts table in row 0 and no lower cell.
    loadGeneralInformationTable(ALL_DEVICES);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    constraints.weighty = 0.3;
    this.add(lanDeviceGeneralInfoPropertyTable, constraints);
  }

  /**
   * Method loadGeneralInformationTable
   *
   * @param Object deviceObject
   * @throws Exception
   */
  private void loadGeneralInformationTable(Object deviceObject)
    throws Exception
  {
    // The String test keeps a device argument from being matched against ALL_DEVICES.
    if((deviceObject instanceof String) &&
       (ALL_DEVICES.equalsIgnoreCase(deviceObject.toString())))
    {
      // The first call creates the table with the summary title; later calls keep the existing
      // table and title.
      if(lanDeviceGeneralInfoPropertyTable == null)
      {
        lanDeviceGeneralInfoPropertyTable =
          new BPropertyTable("LSAN Device Summary", getAllDevicesInformation(),
                             true);
      }
      else
      {
        // updateData receives a vector whose single element is the new rows array;
        // fireModelChanged makes the view redraw.
        statVector.clear();
        statVector.add(getAllDevicesInformation());
        lanDeviceGeneralInfoPropertyTable.updateData(statVector);
        lanDeviceGeneralInfoPropertyTable.getPropertyModel().fireModelChanged();
      }
    }
    else
    {
      if(lanDeviceGeneralInfoPropertyTable == null)
      {
        lanDeviceGeneralInfoPropertyTable =
          new BPropertyTable("General", getGeneralProperties(deviceObject),
                             true);
      }
      else
      {
        // Refreshes the device rows in place; the title chosen when the table was created stays
        // unchanged.
        deviceVector.clear();
        deviceVector.add(getGeneralProperties(deviceObject));
        lanDeviceGeneralInfoPropertyTable.updateData(deviceVector);
        lanDeviceGeneralInfoPropertyTable.getPropertyModel().fireModelChanged();
      }
    }
  }

  /**
   * Method getGeneralProperties
   *
   * @param Object deviceObject
   * @return Object[][]
   * @throws Exception
   */
  private Object[][] getGeneralProperties(Object deviceObject) throws Exception
  {
    // Stays null when the argument is neither device type; both callers in this class pass one of
    // the two types.
    Object[][] generalProperties = null;

    if(deviceObject instanceof LsanProxyDevicePortImpl)
    {
      LsanProxyDevicePortImpl proxyDevice = (LsanProxyDevicePortImpl)deviceObject;
      // Proxy rows show both the fabric the proxy was created in and the fabric of the physical
      // device, each as id, two spaces, and the switch name in parentheses; for example, id 5 and
      // switch "sw1" give "5  (sw1)".
      generalProperties = new Object[][]
        {
        {"Port WWN", proxyDevice.getWWN().toString()},
        {"Created in Fabric",
          String.valueOf(proxyDevice.getFabricId()) + "  (" +
            proxyDevice.getLsanFabric().getSwitchName() + ")"},
        {"Proxy PID", proxyDevice.getPid().toString()},
        {"Node WWN", proxyDevice.getDeviceWWN().toString()},
        {"Exists in Fabric", String.valueOf(proxyDevice.getPhysicalFabricId()) + "  (" +
          proxyDevice.getPhysicalLsanFabric().getSwitchName() + ")"},
        {"Physical PID", proxyDevice.getPhysicalPid().toString()},
        {"Vendor",
          VendorDecoding.getVendorFromWWNString(proxyDevice.getDeviceWWN().toString())},
        {"Fabric Type", getFabricType(proxyDevice.getLsanFabric().getFabricType())},
        {"State", proxyDevice.getState()}
      };
    }
    else if(deviceObject instanceof LsanPhysicalDevicePortImpl)
    {
      LsanPhysicalDevicePortImpl physicalDevice =
        (LsanPhysicalDevicePortImpl)deviceObject;
      // A physical device has only its own fabric and PID, so there are no "Created in Fabric" or
      // "Proxy PID" rows.
      generalProperties = new Object[][]
        {
        {"Port WWN", physicalDevice.getWWN().toString()},
        {"Exists in Fabric",
          String.valueOf(physicalDevice.getFabricId()) + "  (" +
            physicalDevice.getLsanFabric().getSwitchName() + ")"},
        {"Physical PID", physicalDevice.getPid().toString()},
        {"Node WWN", physicalDevice.getDeviceWWN().toString()},
        {"Vendor",
          VendorDecoding.getVendorFromWWNString(physicalDevice.getDeviceWWN().toString())},
        {"Fabric Type", getFabricType(physicalDevice.getLsanFabric().getFabricType())},
        {"State", physicalDevice.getState()}
      };
    }

    return generalProperties;
  }

  /**
   * Method getAllDevicesInformation
   *
   * @return Object[][]
   * @throws Exception
   */
  private Object[][] getAllDevicesInformation() throws Exception
  {
    // Each count calls the factory separately, so the two counts can come from different container
    // snapshots if it changes in between.
    Object[][] allDevicesInfo = new Object[][]
      {
      {"Physical Device Count",
        String.valueOf(LsanDeviceFactory.getInstance().getAllLsanDevices(false).
        getPhysicalDevices().size())},
      {"Proxy Device Count",
        String.valueOf(LsanDeviceFactory.getInstance().getAllLsanDevices(false).
        getProxyDevices().size())}
    };

    return allDevicesInfo;
  }

  /**
   * Method getFabricType
   *
   * @param int type
   * @return String
   * @throws Exception
   */
  private String getFabricType(int type) throws Exception
  {
    // Only 0 maps to "Backbone"; every other value, such as 1 or -1, maps to "Edge".
    return ((type == 0) ? "Backbone" : "Edge");
  }
}
