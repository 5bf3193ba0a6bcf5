package com.obroren.web.zoning;

/**
 * Exception thrown when a JavaScript operation would exceed the fixed
 * string buffer size on the fabric side.
 *
 */

public class CfgBufferOverflowException extends Exception {

   /**
    * The message is passed on unchanged for display to the user.
    */
   public CfgBufferOverflowException(String exc) {
       super(exc);
   }
   
}
