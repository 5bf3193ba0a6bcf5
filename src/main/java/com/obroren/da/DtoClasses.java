/*
 * Holds a public array of class names that a static initializer sorts in place when the class is
 * first initialized, so code that reads it later sees ascending order.
 */
package com.obroren.da;

import java.util.Arrays;

public class DtoClasses {
  /**
   * Sorting uses case-sensitive String order, so the upper-case OBROREN_FCROUTER sorts before all
   * the Obroren_ names; a binary search must use the same exact case.
   */
  public static final String[] classes =
          new String[] {
              "Obroren_Lsan_Zone",
              "Obroren_Fabric",
              "Obroren_Zone",
              "Obroren_Device",
              "Obroren_FCR_Route",
              "Obroren_Account",
              "Obroren_FCIPStats",
              "Obroren_GigEStats",
              "Obroren_IpPortStats",
              "Obroren_FCIPTunnelCfg",
              "Obroren_FCIPRoute",
              "Obroren_SwitchPortIPInterface",
              "Obroren_GIGEPort",
              "Obroren_Phantom_Switch",
              "Obroren_FCRRoute",
              "Obroren_EdgeFabric",
              "Obroren_Phantom_Port",
              "Obroren_Phantom_PortModule",
              "Obroren_AD",
              "Obroren_ADMember",
              "Obroren_Alias",
              "Obroren_ADSwitches",
              "Obroren_ADFilter",
              "Obroren_ADAliasMember",
              "Obroren_ADConfig",
              "Obroren_ACLReject",
              "Obroren_ACLPolicy",
              "Obroren_ACLConfig",
              "Obroren_DiscoveryDomain",
              "Obroren_DiscoveryDomainSet",
              "OBROREN_FCROUTER"
          };

  static {
    // The sort uses natural String order, where a shorter prefix comes first and earlier
    // characters decide, e.g. Obroren_ACLConfig precedes Obroren_AD because 'C' sorts before 'D',
    // and Obroren_AD precedes Obroren_ADConfig.
    Arrays.sort(classes);
  }
}
