/*
 * Event listener interface with one callback receiving a FilterChangeEvent.
 */
package com.obroren.web.eventview;

import java.util.EventListener;

public interface FilterChangeListener extends EventListener {
   public void filterChanged(FilterChangeEvent fce);
}
