/*
 * Table model listing the IP interfaces of one GigE port, either its regular or its inband
 * interfaces depending on a constructor flag. Rows are read from the port's interface map,
 * skipping those marked removed, and each cell is derived from the row's IPInterface. An address
 * string containing ':' is split at "/" into address and prefix. The constructor also reports the
 * port's interface errors on the status bar, while fireTableModelChanged only reloads the rows.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class IPInterfaceTableModel extends AbstractTableModel {

  public final static int IP_ADDRESS_COL = 0;
  public final static int SUBNET_MASK_COL = 1;
  public final static int MTU_SIZE_COL = 2;

  public static final int NUM_COLS = 3;

  private ArrayList m_interfacesModel;
  /**
   * When true, rows come from the port's inband interfaces and the mask column is titled "Subnet
   * Mask".
   */
  private boolean isInbandIPInterfacePanel = false;

  GigEPort m_portObj;

  public IPInterfaceTableModel(GigEPort portObj, boolean isIPInterPan) {
    m_interfacesModel = new ArrayList();
    m_portObj = portObj;
    isInbandIPInterfacePanel = isIPInterPan;
    createTableModel(m_portObj);
  }

  public String getColumnName(int column) {
    String columnNames[] =
    { "IP Address",
      "Subnet Mask(IPv4) or Prefix(IPv6)",
      "MTU Size"
    };
    // An out-of-range column gets "???" instead of an exception.
    if (column < 0 || column >= columnNames.length) {
      return "???";
    }
    if (isInbandIPInterfacePanel) {
      columnNames[SUBNET_MASK_COL] = "Subnet Mask";
    }
    return columnNames[column];
  }

  public int getColumnCount() {
    return NUM_COLS;
  }

  public int getRowCount() {
    return m_interfacesModel.size();
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public Object getValueAt(int row, int col) {
    IPInterface data = (IPInterface) m_interfacesModel.get(row);
    // For IPv6, "fe80::1/64" yields address "fe80::1" and prefix "64"; IPv4 rows leave this array
    // unused.
    String [] tmpDta = {"",""};  
    if (data.getIPAddressStr().contains(":")) {
      tmpDta = data.getIPAddressStr().split("/");
    }
    
      switch (col) {
      case IP_ADDRESS_COL:
        if (data.getIPAddressStr().contains(":")) {
          return tmpDta[0];
        } else { 
          return new String(data.getIpAddress().toString());
        }

      case SUBNET_MASK_COL:
        if (data.getIPAddressStr().contains(":")) {
          return tmpDta[1];
        } else {
          return new String(data.getNetMask().toString());
        }

      // A null cell is returned for -1, so the table shows nothing there.
      case MTU_SIZE_COL:
        int mtuSize = data.getMtuSize();
        // -1 means the MTU size is unknown
        if (mtuSize != -1)
          return new Integer(mtuSize);
        else
          return null;

      default:
        // Any other column returns the interface itself.
        return data;
      }
  }

  public IPInterface getRowObject(int index) {
      return (IPInterface) m_interfacesModel.get(index);
  }

  /**
   * @param portObj the port whose interfaces are loaded
   */
  private  void loadTableModel(GigEPort portObj) {

    IPInterface elem = null;
    IPInterface dataObj = null;
    
    // Rows are rebuilt on each load, and fireTableDataChanged makes listening tables redraw.
    m_interfacesModel.clear();
    HashMap interfaceMap = new HashMap();
    
    if (isInbandIPInterfacePanel) {
      interfaceMap = portObj.getInbandIPInterfaces(false);
    }
    else {
      interfaceMap = portObj.getIPInterfaces(false);
    }
    Collection c = interfaceMap.values();
    Iterator objects = c.iterator();
    while (objects.hasNext()) {
      dataObj = (IPInterface) objects.next();
      // skips interfaces marked as deleted
      if(dataObj.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED)
        continue;
      elem = dataObj;
      m_interfacesModel.add(elem);
    }
    fireTableDataChanged();
  }
  
  private  void createTableModel( GigEPort portObj) {
     loadTableModel(portObj);
    // Errors are looked up first under the interface type's name, then under the implementation
    // class's name.
    HashMap interfaceErrMap = portObj.getErrorsFor(IPInterface.class.getName());
    if (interfaceErrMap == null)
      interfaceErrMap = portObj.getErrorsFor(IPInterfaceImpl.class.getName());
    if(interfaceErrMap != null && interfaceErrMap.size() > 0)
    {
      StatusBar.getInstance().setStatusBar(interfaceErrMap.values());
      Debug.print("IPInterfaceTableModel.createTableModel() - error: " + interfaceErrMap.values());
    }else
    {
      // With no interface errors, the switch-wide error check sets the status bar instead.
      GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }
  }

  public GigEPort getGigEPort() {
    return m_portObj;
  }

  public void fireTableModelChanged() {
    // Reloads the rows only; the status bar is not updated here.
    loadTableModel(m_portObj);
  }
}
