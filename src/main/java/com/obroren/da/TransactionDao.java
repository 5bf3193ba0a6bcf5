/*
 * Maps between the Obroren_Txn data transfer object and Transaction. createTransaction reads type,
 * Id, an optional action and the owned and abortable flags, while getDTO writes only the type and,
 * when set, the Id and action.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * Converts between Obroren_Txn instances and Transaction objects.
 */
public class TransactionDao
    extends BusinessDao
{

    public Object createInstance(DTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("dto is null");
        }
        return createTransaction(dto);
    }
    
    public DTO getDTO(Object obj) {
        // A null argument also fails this instanceof test and throws IllegalArgumentException.
        if (!(obj instanceof Transaction)) {
            throw new IllegalArgumentException(obj + "is not a Transaction");
        }
        return getDTO((Transaction) obj);
    }
    
    public static Transaction createTransaction(DTO dto) {
        // type, Id, owned and abortable are read without null checks, so the DTO must carry all
        // four; only action may be absent, which leaves it null.
        TransactionType txnType = TransactionType.getTransactionType(dto.getProperty("type").getStringValue());
        String id = dto.getProperty("Id").getStringValue();
        Property prop = dto.getProperty("action");
        TransactionAction action = null;
        if (prop != null) {
            action = TransactionAction.getTransactionAction(prop.getStringValue());
        }
        boolean owned = dto.getProperty("owned").getBooleanValue();
        boolean abortable = dto.getProperty("abortable").getBooleanValue();
        return new Transaction(txnType, id, action, owned, abortable);
    }
    
    
    public static DTO getDTO(Transaction txn) {
        HashMap pm = new HashMap(1);
        pm.put("type", new Property("type",txn.getType().getStringValue()));
        String id = txn.getId();
        if (id != null) {
            pm.put("Id", new Property("Id", id));
        }
        TransactionAction action = txn.getAction();
        if (action != null) {
            pm.put("action",new Property("action", action.getStringValue()));
        }
        return new DtoImpl("Obroren_Txn", pm);
    }
}
