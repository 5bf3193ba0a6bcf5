/*
 * Defines the transaction types as fixed instances, each with a numeric value and a short name,
 * and resolves a type from its name through a static map. The string constants double as the map
 * keys, so getTransactionType accepts exactly those six names, case-sensitively, and returns null
 * for anything else.
 */
package com.obroren.da;

import java.util.HashMap;

public class TransactionType
    extends ObrorenEnum
{
    public static final int AD_TXN_VALUE = 1;
    public static final int ZONE_TXN_VALUE = 2;
    public static final int ISCSI_TXN_VALUE = 3;
    public static final int ACL_TXN_VALUE = 4;
    public static final int IPFILTER_TXN_VALUE = 4;
    public static final int FCOELOGIN_TXN_VALUE = 6;

    public static final String AD_TXN_STRING = "AD_TXN";
    public static final String ZONE_TXN_STRING = "ZONE_TXN";
    public static final String ISCSI_TXN_STRING = "ISCSI_TXN";
    public static final String ACL_TXN_STRING = "ACL_TXN";
    public static final String IPFILTER_TXN_STRING = "IPF_TXN";
    public static final String FCOELOGIN_TXN_STRING = "FCOE_TXN";

    public static final TransactionType AD_TXN =
        new TransactionType(AD_TXN_VALUE, "AD_TXN");
    public static final TransactionType ZONE_TXN =
        new TransactionType(ZONE_TXN_VALUE, "ZONE_TXN");
    public static final TransactionType ISCSI_TXN =
        new TransactionType(ISCSI_TXN_VALUE, "ISCSI_TXN");
    public static final TransactionType ACL_TXN =
        new TransactionType(ACL_TXN_VALUE, "ACL_TXN");
    public static final TransactionType IPFILTER_TXN =
        new TransactionType(IPFILTER_TXN_VALUE, "IPF_TXN");
    public static final TransactionType FCOELOGIN_TXN =
            new TransactionType(FCOELOGIN_TXN_VALUE, "FCOE_TXN");

    /**
     * Shared array returned unchanged by getSupportedEnums and getTypes, so a caller that writes
     * into it changes it for everyone.
     */
    private static final TransactionType types[] = {
						    AD_TXN, ZONE_TXN, ISCSI_TXN, ACL_TXN, IPFILTER_TXN,FCOELOGIN_TXN};

    private static final HashMap map = new HashMap();
    static {
        // Keys are the short names the constructors receive, for example "IPF_TXN" for
        // IPFILTER_TXN, so lookups use that text and not the field name.
        map.put(AD_TXN_STRING,AD_TXN);
        map.put(ZONE_TXN_STRING,ZONE_TXN);
        map.put(ISCSI_TXN_STRING,ISCSI_TXN);
        map.put(ACL_TXN_STRING,ACL_TXN);
        map.put(IPFILTER_TXN_STRING,IPFILTER_TXN);
        map.put(FCOELOGIN_TXN_STRING,  FCOELOGIN_TXN);

    }

    private TransactionType(int v, String s) {
	super(v,v,s);
    }

    public ObrorenEnum[] getSupportedEnums() {
	return types;
    }

    public static TransactionType[] getTypes() {
         return types;
     }

     public static TransactionType getTransactionType(String t) {
	return (TransactionType)map.get(t);
    }
}
