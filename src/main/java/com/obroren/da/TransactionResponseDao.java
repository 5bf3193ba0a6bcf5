/*
 * Maps between the Obroren_TxnResponse data transfer object and TransactionResponse. It reads the
 * id, the sequence number and the optional status fields, and writes back only the id and sequence
 * number.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * Converts between Obroren_TxnResponse instances and TransactionResponse objects.
 */
public class TransactionResponseDao {

    public Object createInstance(DTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("dto is null");
        }
        return createTransactionResponse(dto);
    }
    
    public DTO getDTO(Object obj) {
        if (!(obj instanceof TransactionResponse)) {
            throw new IllegalArgumentException(obj + "is not a Transaction Response");
        }
        return getDTO((TransactionResponse) obj);
    }
    
    public static TransactionResponse createTransactionResponse(DTO dto) {
        String id = dto.getProperty("Id").getStringValue();
        // The sequence number travels as text; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int seqNumber = Integer.parseInt(dto.getProperty("sequenceNum").getStringValue());
        Property prop = dto.getProperty("status");
        String status = null; 
        String statusMessage = null; 
        // statusMessage is read only when status is present, and then without a null check, so the
        // two must appear together.
        if (prop != null) {
            status = prop.getStringValue();
            statusMessage = dto.getProperty("statusMessage").getStringValue();
        }
        return new TransactionResponse(id, seqNumber, status, statusMessage);
    }
        
    public static DTO getDTO(TransactionResponse res) {
        HashMap pm = new HashMap(1);
        pm.put("Id", new Property("Id", res.getId()));
        int seqNumber = res.getSeqNumber();
        pm.put("sequenceNum", new Property("sequenceNum", Integer.toString(seqNumber)));
        return new DtoImpl("Obroren_TxnResponse", pm);
    }
}
