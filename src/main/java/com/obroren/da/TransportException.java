/*
 * Wraps errors raised while sending or receiving requests, made from a message, another exception
 * or a TransportError. It always reports itself as an error, never a warning.
 */
package com.obroren.da;

import com.obroren.transport.TransportError;

/**
 * Various transport level errors (SOAP, HTTP, etc) that typically
 * are not recoverable.
 */
public class TransportException extends DaoException {
    private TransportError error;
    
   public TransportException( String msg ) {
      super( msg );
   }
   
   public TransportException( Exception e ) {
      super( e );
   }
   
   /**
    * error.toString() is called before the field is set, so error must not be null.
    */
   public TransportException( TransportError error ) {
       super( error.toString() );
       this.error = error;
   }
   
   /**
    * @see com.obroren.da.DaoException#isWarning()
    */
   public boolean isWarning() {
      return false;
   }
   
   /**
    * @see com.obroren.da.DaoException#getSimplifiedMessage()
    */
   public String getSimplifiedMessage() {
       // Without a stored TransportError, the full message is used; with one, the text takes the
       // form "Transport <severity>: <description>".
       if( error == null ) {
           return getMessage();
       }
       return "Transport "+ error.getSeverityDescription() + ": " + error.getDescription();
   }
}
