/*
 * Sends the properties of the WTProperties instance back to the switch it was loaded from, and
 * needs WTProperties.init to have run first, since getInstance throws otherwise. Each name=value
 * pair becomes one line, the text is URL-encoded as the UIProperties field, and it is posted with
 * the given login.
 */
package com.obroren.web.common;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

public class WTPropertiesWriter
{
  private WTPropertiesWriter() {}

  public static void write(SecureSANLogin login)
  {
    if(login == null)
    {
      throw new IllegalArgumentException("Invalid login information");
    }

    //
    // Get properties from the static instance
    //
    WTProperties instance = WTProperties.getInstance();
    Properties properties = instance.getProperties();
    URL codebase          = instance.getCodebase();

    //
    // Create the request from the properties
    //
    StringBuffer buff = new StringBuffer();
    String name = null;
    String value = null;

    // propertyNames also includes any default properties.
    Enumeration keys = properties.propertyNames();
    while(keys.hasMoreElements())
    {
      name = (String)keys.nextElement();
      value = properties.getProperty(name);

      buff.append(name + "=" + value + "\n");
    }

    // The one-argument URLEncoder.encode uses the platform default charset.
    String request = "UIProperties=" + URLEncoder.encode(buff.toString());

    //
    // Send the request
    //
    Response response = new SecureRequest(WTProperties.UIPROPERTIES, null, request, login).sendWithRetry(codebase);
    if(response.getStatus() != 200)
    {
      throw new RuntimeException("Failed to set properties to switch");
    }
  }
}
