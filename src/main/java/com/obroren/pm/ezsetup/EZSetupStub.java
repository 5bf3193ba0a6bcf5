package com.obroren.pm.ezsetup;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Minimal AppletStub supplying the code base and parameters
 * when not running inside a browser.
 */


class EZSetupStub implements AppletStub {

   URL base;
   HashMap<String,String> parameters;

   /**
    * The web-started code base takes priority over urlString. If that is null and urlString is
    * malformed, the exception is only printed and base stays null.
    */
   public EZSetupStub(String urlString){
     try {
       // prefer the web started code base, fall back to the given URL
       base = EZSetup.getWebStartedCodeBase();
       if (base == null) base =  new URL(urlString);
     } catch(MalformedURLException e) {
        System.out.println("error ..." + e);
        }
     parameters = new HashMap<String,String>();
   }

  @Override
  public void appletResize(int arg0, int arg1) {
  }

  @Override
  public AppletContext getAppletContext() {
    // There is no applet context outside a browser, so callers get null.
    return null;
  }

  @Override
  public URL getCodeBase() {
    return base;
  }

  @Override
  public URL getDocumentBase() {
    // Document base and code base are the same URL.
    return base;
  }

  public void setParameter(String key, String value){
    this.parameters.put(key, value);
  }

  @Override
  public String getParameter(String arg0) {
    // Returns null for any key that was never set with setParameter.
    return parameters.get(arg0);
  }

  @Override
  public boolean isActive() {
    return false;
  }

}
