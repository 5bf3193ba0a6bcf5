/*
 * Zone that adds a single host reference to the ordinary zone member lists; the builder replaces
 * it each time a braced member appears.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.FAHost;
import com.obroren.som.zoning.FabricAssist;

public class FabricAssistImpl extends ZoneImpl
  implements FabricAssist, DAO
{
  protected FAHost _FAHost;

  public FAHost getFAHost()
  {
    return _FAHost;
  }

  public void setFAHost(FAHost value) {
    _FAHost = value;
  }
}
