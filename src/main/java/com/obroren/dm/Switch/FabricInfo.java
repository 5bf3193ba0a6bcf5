package com.obroren.dm.Switch;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Contains switch and the fabric information(with FabricSettingInfo).
 * 
 */
public class FabricInfo implements Serializable {

  /** Switch WWN - Switch info map. */
  private TreeMap m_switchMapByWwn = null;

  /** Domain ID - Switch info map. */
  private TreeMap m_switchMapByDomainId = null;

  /** Fabric attribute information. */
  private FabricSettingInfo m_fabricSettingInfo = null;

  // The switch chosen to be launch pad.
  private Switch m_launchSwitch;

  /**
   * Held as passed in, not copied, so changes by the caller show up here.
   */
  Switch[] m_swInfoArray = null;

  /**
   * Creates a FabricInfo object with the given fabric settings and switches.
   */
  public FabricInfo(FabricSettingInfo fsi, Switch[] sw) {
    m_fabricSettingInfo = fsi;
    initialize(sw);
  }

  /**
   * Creates a FabricInfo object with the given switches.
   */
  public FabricInfo(Switch[] sw) {
    // Leaves the fabric settings null until setFabricSettingInfo is called.
    initialize(sw);

  }
 
  /*
   * Initialize the switch information
   */
  public void initialize(Switch[] sw) {
    // New maps are built on every call, so switches from an earlier call do not remain.
    m_switchMapByWwn = new TreeMap();
    m_switchMapByDomainId = new TreeMap();
    m_swInfoArray = sw;
    for (int i = 0; i < m_swInfoArray.length; i++) {
      Switch switchi = m_swInfoArray[i];
      // Keys are decimal strings, so the TreeMap orders them as text: "10" comes before "2".
      m_switchMapByDomainId.put(Integer.toString(switchi.getDomainId()), sw[i]);
      // A repeated domain id or WWN keeps only the last switch with that key; a null WWN makes the
      // TreeMap throw.
      m_switchMapByWwn.put(switchi.getWwn(), sw[i]);
    }
  }

  /**
   * Clear the switch maps.
   */
  public void clear() {
    // Only the maps are emptied; getSwitchArray still returns the old array.
    m_switchMapByWwn.clear();
    m_switchMapByDomainId.clear();
  }

  /**
   * Returns Switch with specified WWN.
   */
  public Switch WWNToSwitch(String wwn) {
    return (Switch) m_switchMapByWwn.get(wwn);
  }

  /**
   * Returns Switch with specified domain id.
   */
  public Switch getSwitch(int domainId) {
    return (Switch) m_switchMapByDomainId.get(Integer.toString(domainId));
  }

  /**
   * Return the switch info array.
   */
  public Switch[] getSwitchArray() {
    return m_swInfoArray;
  }
  
  /**
   * Set the switch info array.
   */  
  public void setSwitchArray(Switch[] sw, boolean refresh) {
    // the array is only replaced when refresh is true
    if(refresh) {
      // The lookup maps are not rebuilt here, so getSwitch and WWNToSwitch still see the earlier
      // switches until initialize is called.
      m_swInfoArray = sw;
    }
  }

  /**
   * Return the fabric setting info.
   */
  public FabricSettingInfo getFabricSettingInfo() {
    return m_fabricSettingInfo;
  }

  /**
   * Set the fabric setting info;
   */
  public void setFabricSettingInfo(FabricSettingInfo fsi) {
    m_fabricSettingInfo = fsi;
  }

  /**
   * Returns the launch pad switch for this fabric.
   * 
   * @return Switch (launch pad switch)
   */
  public Switch getLaunchSwitch() {
    return m_launchSwitch;
  }

  /**
   * Sets the launch pad switch for this fabric.
   * 
   * @param sw launch pad switch
   */
  public void setLaunchSwitch(Switch sw) {
    m_launchSwitch = sw;
  }
}
