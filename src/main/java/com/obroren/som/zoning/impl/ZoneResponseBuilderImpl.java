/*
 * Builds a response by creating a WrapZoneResponse and handing it the whole value map so it can
 * populate itself.
 */
package com.obroren.som.zoning.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.zoning.WrapZoneResponse;
import com.obroren.tm.http.DAOBuilder;

import java.util.Map;

public class ZoneResponseBuilderImpl
  implements DAOBuilder
{
  public DAO build(Map values)
  {
    WrapZoneResponse zoneResp = new WrapZoneResponse();
    zoneResp.mapProperties(values);
    return zoneResp;
  }
}
