package com.obroren.util;

/**
 * A MapListener added to a MapModel for some of its keys only.
 *
 * @see MapModel#addListener(MapElementListener, Object[])
 */
public interface MapElementListener extends MapListener
{
}
