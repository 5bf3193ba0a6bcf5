/*
 * Reads and writes data over HTTP through a UrlTransport bound to one base URL, and parses the
 * HTML replies with WLHtmlParser. doGet and doSet send a request and turn the reply into a list of
 * maps. Every map that carries an ErrorCode becomes a TransportException, and they are thrown
 * together as one DaoMultiException. doOrderedGet and doRawGet return the reply without that error
 * scan. The ResponseFilter given here goes to the transport, which applies it to each reply before
 * any parsing here.
 */
package com.obroren.da.html;

import com.obroren.da.DaoException;
import com.obroren.da.DaoMultiException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransportException;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.transport.TransportError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class WLHtmlDao {
   private static Logger logger =
      WTLoggerFactory.getLogger( WLHtmlDao.class );

   UrlTransport transport;
   private WLHtmlParser parser;
   private ResponseFilter responseFilter;

   public WLHtmlDao( URL url, ResponseFilter aResponseFilter ) {
      responseFilter = aResponseFilter;
      parser = new WLHtmlParser();
      transport = new UrlTransport( new UrlDataSource( url ), responseFilter );
   }

   /**
    * A null body marks the request as a read. The transport rejects a null body only for its
    * default file name, so a path of cal.xml fails here.
    */
   public List doGet( String path ) throws DaoException {
      String resp = doRawGet(path);
      List results = parser.parse(resp);
      throwExceptionOnErrors( results );
      Debug.print( "DA", toString( results ) );
      return results;
   }

   /**
    * Each element goes on its own line, and a newline also comes before the first.
    */
   private String toString( Collection collection ) {
      StringBuffer buffer = new StringBuffer();
      Iterator iter = collection.iterator();
      for( ; iter.hasNext(); ) {
         buffer.append( "\n" + iter.next() );
      }
      return buffer.toString();
   }

   public Map doOrderedGet(String path) throws DaoException {
      String resp = doRawGet(path);
      return parser.parseOrdered(resp);
   }

   public String doRawGet( String path ) throws DaoException {
      return transport.sendNReceive( path, null );
   }

   public List doSet( String name, String value, String path )
      throws DaoException
   {
      StringBuffer request = new StringBuffer();
      // Only the value is URL-encoded, not the name, so mode and a b&c become mode=a+b%26c.
      request.append( name + "=" + URLEncoder.encode( value ) );
      return doSet( request.toString(), path );
   }

   public List doSet( String requestData, String path ) throws DaoException {
      Hashtable mimeHeader = new Hashtable();
      mimeHeader.put( "Content-Type", "application/x-www-form-urlencoded" );

      // get response data and parse error messages, if any
      String resp = transport.sendNReceive( path, requestData );
      List results = parser.parse( resp );
      throwExceptionOnErrors( results );
      return results;
   }

   /**
    * Every row is checked before anything is thrown, so the caller gets all errors at once instead
    * of only the first; null rows are skipped.
    */
   private void throwExceptionOnErrors( List results ) throws DaoException {
      List allExceptions = new ArrayList();
      Iterator iter = results.iterator();
      while (iter.hasNext()) {
         Map map = (Map) iter.next();
         Exception ex = getExceptionIfAny(map);
         if (ex != null) {
            allExceptions.add(ex);
         }
      }
      if (allExceptions.size() != 0) {
         throw new DaoMultiException(allExceptions);
      }
   }

   private DaoException getExceptionIfAny(Map map) {
      if (map == null)
         return null;

      String errCode = (String) map.get("ErrorCode");
      if (errCode == null) {
         return null;
      } else {
         // A non-numeric ErrorCode makes this throw NumberFormatException instead of returning an
         // exception.
         int err = (Integer.valueOf(errCode)).intValue();
         StringBuffer msgStr = new StringBuffer("");
         String msg = (String) map.get("ErrorMessage");
         StringTokenizer t = new StringTokenizer(msg, ";");
         while (t.hasMoreTokens())
            msgStr.append(t.nextToken() + "\n");
         TransportError e2 = new TransportError( err, msg, 0, 2, "Error");
         return new TransportException( e2 );
      }
   }
}
