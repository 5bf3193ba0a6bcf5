/*
 * Reports that a transaction could not be started because another is already open, carrying that
 * transaction's id, type, and owned and abortable flags. A TransactionInProgressHandlerI receives
 * it and decides from these values whether to abort.
 */
package com.obroren.da;

import com.obroren.transport.OperationError;

public class TransactionInProgressException extends OperationException {

   private String transactionId;
   private boolean owned;
   private boolean abortable;
   private TransactionType type;

   public TransactionInProgressException ( String errClass, OperationError error, TransactionType type, String id, boolean owned, boolean isAbortable ) {
      // The error is stored through the inherited addOperationError under errClass; the id and
      // flags are kept only in this class's fields.
      addOperationError( errClass, error );
      transactionId = id;
      this.owned = owned;
      this.abortable = isAbortable;
      this.type = type;
   }
   
   /**
    * @see java.lang.Exception#getMessage()
    * 
    * Message returned as a combination of strings returned by getMessage and getSimplifiedMessage
    */
   public String getMessage() {
      StringBuffer sbuf = new StringBuffer();
      // The inherited message is put first only when it differs from the simplified text, so the
      // same sentence is not printed twice.
      if( !getSimplifiedMessage().equals( super.getMessage() ) ) {
         sbuf.append( super.getMessage() ).append( "\n" );
      }
       
      return sbuf.append( getSimplifiedMessage() ).toString();
   }
   
   public String getSimplifiedMessage () {
      StringBuffer sbuf = new StringBuffer( "Transaction could not be started. " +
            "ID of existing transacation is: " ).append( transactionId ).append( ". " );
      // abortable=false yields "The transaction is not abortable."; when true, an empty string
      // takes the place of "not".
      sbuf.append( "The transaction is " ).append( abortable ? "" : "not" ).append( " abortable." );
      return sbuf.toString();
   }

   public boolean isAbortable() {
      return abortable;
   }
   public String getTransactionId() {
      return transactionId;
   }
   public boolean isOwned() {
      return owned;
   }
   public TransactionType getType() {
      return type;
   }
   
   
}
