package com.obroren.da;

/**
 * <TextBox>
 * The transaction response defines an object which contains the
 * transaction response data from a call to start, commit or clear a
 * transaction.
 * <ul>
 * <li><i>Id</i> - An id for the transaction response. This property relates
 * the response object to an application transaction id.
 * <li><i>SeqNumber</i> - The current FOS transaction sequence number.
 * <li><i>Status</i> - The coded response for the operation.
 * <li><i>StatusString</i> - The string response for the operation.
 * </ul>
 * Both
 * <i>Status</i> and <i>StatusString</i> will be null if there is no error.
 * </TextBox>
 * 
 */
public class TransactionResponse {
   private String id;
   private int seqNumber;
   private String status;
   private String statusString;

   public TransactionResponse(String id, int seqNumber, String status, String statusString) {
      this.id = id;
      this.seqNumber = seqNumber;
      this.status = status;
      this.statusString = statusString;
   }

   public TransactionResponse(String id, int seqNumber) {
      this(id, seqNumber, null, null);
   }

   public TransactionResponse(String id) {
      // -1 marks a response with no sequence number.
      this(id, -1, null, null);
   }

   public String getId() {
      return id;
   }

   public int getSeqNumber() {
      return seqNumber;
   }

   public String getStatus() {
      return status;
   }

   public String getStatusString() {
      return statusString;
   }

   public String toString() {
      return "TransactionResponse[id=" + id + ", seqNumber=" + seqNumber + ", status=" + status + ", statusString="
            + statusString + "]";
   }
}
