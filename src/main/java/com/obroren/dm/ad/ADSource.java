/*
 * Enumerates where an AD's data comes from: transaction, defined or effective. The static map
 * turns a string back into its constant, which ADDao.createAD uses to parse the "source" property.
 * ADDao.getDTO writes the constant's string value.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

public class ADSource
    extends ObrorenEnum
{
    public static final int TRANSACTION_VALUE = 0;
    public static final String TRANSACTION_STRING = "Transaction";
    public static final ADSource TRANSACTION = new ADSource(TRANSACTION_VALUE,
            TRANSACTION_STRING);

    public static final int DEFINED_VALUE = 1;
    public static final String DEFINED_STRING = "Defined";
    public static final ADSource DEFINED = new ADSource(DEFINED_VALUE,
            DEFINED_STRING);

    public static final int EFFECTIVE_VALUE = 2;
    public static final String EFFECTIVE_STRING = "Effective";
    public static final ADSource EFFECTIVE = new ADSource(EFFECTIVE_VALUE,
            EFFECTIVE_STRING);
    
    private static final ADSource[] types = { TRANSACTION, DEFINED,
            EFFECTIVE, 
    };
    
    /**
     * The keys are the same string constants passed to the constructors, so getSource reverses
     * getStringValue.
     */
    private static final HashMap map = new HashMap();
    static {
        map.put(TRANSACTION_STRING, TRANSACTION);
        map.put(DEFINED_STRING, DEFINED);
        map.put(EFFECTIVE_STRING, EFFECTIVE);
    }
    
    private ADSource(int value, String stringValue)
    {
        super(value, value, stringValue);
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return types;
    }
    
    public static ADSource[] getTypes() {
        return types;
    }
    
    public static ADSource getSource(String source) {
        // Matching is exact and case-sensitive, and null or any other string returns null.
        return (ADSource) map.get(source);
    }

}
