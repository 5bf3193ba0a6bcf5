/*
 * Event carrying only its source object, passed to parse listener callbacks.
 */
package com.obroren.pm.switchview2;

import java.util.EventObject;

public class ParseEvent extends EventObject {
      /**
         * Constructor
         * @param Object source
         */
      public ParseEvent(Object source) {
         super(source);
      }
   }
