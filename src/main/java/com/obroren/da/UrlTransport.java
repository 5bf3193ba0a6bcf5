/*
 * Sends a request to the URL of a UrlDataSource through SecureRequest and returns the reply body
 * as text. Each call adds an AD header from a SecSANConnection and sends with sendWithRetry. It
 * then checks the reply in a fixed order: a missing reply, an exception carried by the reply, the
 * optional ResponseFilter, and last, empty data. Any of these checks can end the call with an
 * exception. Without a file name the default cal.xml is used, and that file must have a body.
 */
package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecSANConnection;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Hashtable;

public class UrlTransport implements ObrorenTransport
{
   private static Logger logger = WTLoggerFactory.getLogger( UrlTransport.class );

   private final String CAL_XML_FILE = "cal.xml";

   private boolean fakeResponse = false;
   private ResponseFilter responseFilter;
   private UrlDataSource ds;

   public UrlTransport( DataSource ds )
   {
      this( ds, null );
   }

   public UrlTransport( DataSource ds, ResponseFilter filter )
   {
      init( ds, filter );
   }

   private void init( DataSource ds, ResponseFilter filter )
   {
      if ( ds == null )
         throw new NullArgumentException( "ds" );
      // Because of this cast, any DataSource other than a UrlDataSource fails here with
      // ClassCastException.
      this.ds = (UrlDataSource) ds;
      responseFilter = filter;
   }

   public String sendNReceive( String requestData ) throws DataException, SecurityException, TransportException, OperationException
   {
      return sendNReceive( CAL_XML_FILE, requestData );
   }

   public String sendNReceive( String fileName, String requestData ) throws DataException, SecurityException, TransportException, OperationException
   {
      Response resp = null;

      // Only the default file requires a body; other files may be requested with a null body.
      if ( requestData == null && fileName.equals( CAL_XML_FILE ) ) {
         throw new NullArgumentException();
      }
      Debug.print( "DA",
                   "****sending request for file " + ds.getUrl() + "/" + fileName + ":\n" + requestData );
      if ( !fakeResponse ) {
         Hashtable mimeHeader = new Hashtable();
         SecureSANManager manager = SecureSANManager.getInstance();
         new SecSANConnection( manager ).addADToHeader( mimeHeader );

         SecureRequest req = new SecureRequest( fileName, mimeHeader, requestData );
         resp = req.sendWithRetry( ds.getUrl() );
         if ( resp == null ) {
            Debug.print( "DA", "Received null or empty response" );
            throw new NullDataException();
         }
      }
      else {
         resp = new Response( new Request( "", null ), -1, (Exception) null );
      }
      Debug.print( "DA", "****received response:\n" + resp );
      Exception ex = resp.getException();
      if ( ex != null ) {
         logger.error( "Error Occurred:", ex );
         throw new TransportException( ex );
      }

      // The filter sees the reply only after transport errors are ruled out, and anything it
      // throws is logged and rewrapped as a TransportException.
      if ( responseFilter != null ) {
         try {
            responseFilter.handleResponse( resp );
         }
         catch( Exception exception ) {
            logger.error( "Error Occurred:", exception );
            throw new TransportException( exception );
         }
      }
      String response = resp.getData();
      // A body made only of whitespace, such as two spaces, counts as empty and throws just as
      // null does.
      if ( response == null || response.trim().length() == 0 )
      {
         Debug.print( "DA", "Received no data in response: " + resp );
         throw new NullDataException();
      }
      return response;
   }

   public DataSource getDataSource()
   {
      return ds;
   }

}
