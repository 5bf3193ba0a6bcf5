package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Receives expiry and refresh notices for parsed data.
 */
public interface ParseListener extends EventListener 
{
    /**
      * Informs that the data being parsed has expired.
      * @param evt the parse event object
      */
    public void dataExpired(ParseEvent evt);              
    
    /**
      * Informs that the data being parsed has changed and new results have been loaded,
      * undergone translation, and are ready to be consumed.
      * @param evt the parse event object
      */
    public void dataChanged(ParseEvent evt);
}
