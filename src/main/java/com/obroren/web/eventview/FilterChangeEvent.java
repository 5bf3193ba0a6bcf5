package com.obroren.web.eventview;

import java.util.EventObject;

/**
 * Sent by an event window to its FilterChangeListeners when its filter settings change; the
 * source is the window and the new value the filter now in force.
 */
public class FilterChangeEvent extends EventObject {
   private Object newValue;

   /**
    * The previous settings are given by the window but not kept; listeners use only the new ones.
    */
   public FilterChangeEvent(Object source, Object oldValue, Object newValue) {
      // EventObject rejects a null source with IllegalArgumentException, so the window must always
      // be passed.
      super(source);
      this.newValue = newValue;
   }

   public Object getNewValue() {
      return newValue;
   }
}
