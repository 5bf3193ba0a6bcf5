package com.obroren.pm.switchview2;

import java.util.EventListener;

/**
 * Each poll calls dataExpired and then dataChanged on every listener.
 */
public interface ParseListener extends EventListener {

   /**
      * Invoked when data in the parsed table is about to be expired,
      * providing a way for listeners to mark a portion of their data as not valid.
      * @param ParseEvent
      */
   void dataExpired (ParseEvent e);

   /**
      * Invoked when data in the parsed table has changed making listeners's
      * data invalid.
      * @param ParseEvent
      */
   void dataChanged (ParseEvent e);
   
} /*  end of ParseListener */
