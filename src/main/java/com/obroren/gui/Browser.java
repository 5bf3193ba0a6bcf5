package com.obroren.gui;

import java.net.URL;

/*========================================================================
 *   Interface of Browser defines the 'look' of browser that is required
 *    by the Fabric Manager. 
 *========================================================================*/

public interface Browser 
  {
    /* Shows the document invoked on targetWindow. If targetWindow is
       null, the document at url is shown in its own browser window. */
    void showDocument(String urlString, String targetWindow);


    /* This is identical to showDocument(newurl, null) */
    void showDocument(String urlString);

    /* Identical to showDocument(String..) but accepts URL, instead. */
    void showDocument(URL url, String targetWindow);

    /* Identical to showDocument(String) but accepts URL, instead. */
    void showDocument(URL url);

    /* Displays the 'message' string on the status display of the browser. */
    void showStatus(String message);
  }
