package com.obroren.som.zoning;

import com.obroren.som.zoning.impl.ZoneResponseImpl;

/**
 * WrapZoneResponse is a wrapper class for ZoneResponseImpl.
 * Its subclassed for customization.
 */
public class WrapZoneResponse extends ZoneResponseImpl {
}
