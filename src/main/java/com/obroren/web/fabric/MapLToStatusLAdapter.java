/*
 * Forwards changes of one map entry to a status listener, with the adapter object itself used as
 * the map key. On each change to that key it parses the previous and new string values as
 * integers, wraps them in Status objects and passes both to the listener with an empty message.
 */
package com.obroren.web.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapListener;
import com.obroren.util.MapModelElement;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * MapLToStatusLAdapter - passes status changes of its map key on to a status listener.
 */
public class MapLToStatusLAdapter implements MapListener, MapModelElement {
//**********************************************************************************************
                    // Static Variables
//**********************************************************************************************
  
  // Logger 
  private static Logger logger = WTLoggerFactory.getLogger(MapLToStatusLAdapter.class);

//**********************************************************************************************
                    // Instance Variables
//**********************************************************************************************

  //
  // the Status Listener 
  //
  private final StatusListener m_statusListener;

  //
  // the key for the map model 
  //
  private final String m_key;

//**********************************************************************************************
                    // Constructors 
//**********************************************************************************************
  public MapLToStatusLAdapter(StatusListener listener, String key) {
    m_statusListener = listener;
    m_key = key;
  }
 
//**********************************************************************************************
                   // Update method
//**********************************************************************************************
  @Override
  public void mapChanged(MapChangedEvent event) {

    // we are only looking for events for this key 
    if (equals(event.getKey())) {

      Object newValue = event.getValue();
      Object previousValue = event.getPreviousValue();

      // If either value is not a String, null included, the change is dropped and the listener is
      // not called.
      if (newValue instanceof String && previousValue instanceof String) {
        try {
          // For example, a previous value "0" and a new value "4" become Status(0) and Status(4).
          Integer newStatus = new Integer((String)newValue);
          Integer oldStatus = new Integer((String)previousValue);

          m_statusListener.statusChanged(new Status(oldStatus.intValue()), new Status(newStatus.intValue()), "");
        }
        catch (NumberFormatException e) {
            // A non-numeric value such as "up" is only logged, so the listener never sees that
            // change.
            logger.error( "Error Occurred:", e );
        }
      }
    }
  }

  @Override
  public String getKey() {
    // Returns the name given at construction, such as "SwitchStatus"; mapChanged matches events
    // against this object, not against this name.
    return m_key;
  }
}
