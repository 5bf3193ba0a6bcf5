/*
 * SAX error handler that logs each reported problem through one shared logger; error also prints a
 * location summary to the Debug output under "DA". Since no method rethrows, recoverable errors
 * and warnings do not stop parsing.
 */
package com.obroren.da.xml.cal;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CALXMLSyntaxErrorHandler implements ErrorHandler
{
  private static Logger l = WTLoggerFactory
      .getLogger (CALXMLSyntaxErrorHandler.class);
  
  // -------------------------------------------------------------------------
  // Public Methods
  // -------------------------------------------------------------------------
  public CALXMLSyntaxErrorHandler ()
  {
    super();
  }

  public void error (SAXParseException e) throws SAXException
  {

    Debug.print ("DA", buildSAXErrorMessage ("Error : ", e));
    l.error ("Error Occurred:", e);
  }

  public void warning (SAXParseException e) throws SAXException
  {
    // Warnings are logged at error level too, with no Debug output.
    l.error ("Error Occurred:", e);
  }

  public void fatalError (SAXParseException e) throws SAXException
  {
    l.error ("Error Occurred:", e);
  }

  /**
   * Joins the prefix, parser message, line, column and public and system IDs into one line; absent
   * IDs appear as null.
   */
  private String buildSAXErrorMessage (String msg, SAXParseException e)
  {
    StringBuffer sb = new StringBuffer ();

    sb.append (msg).append (": ").append (e.getMessage ());
    sb.append (": line=").append (e.getLineNumber ());
    sb.append (", col=").append (e.getColumnNumber ());
    sb.append (", PUBLIC=").append (e.getPublicId ());
    sb.append (", SYSTEM=").append (e.getSystemId ());

    return (sb.toString ());
  }

}
