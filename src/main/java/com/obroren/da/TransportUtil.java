/*
 * Static helper that hands a user's credentials and IP address to SecureSANManager for
 * authentication; an IOException or SecureSANException from that call reaches the caller.
 */
package com.obroren.da;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.SessionContext;

import java.io.IOException;

public class TransportUtil
{
   public static SessionContext authenticate( String username, String password, String ipAddress ) throws IOException, SecureSANException
   {
      SessionContext sctx = null;

      SecureSANManager.authenticate( username, password, ipAddress );
      return sctx;
   }

}
