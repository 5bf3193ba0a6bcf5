package com.obroren.da;

/**
 * Values of the CAL classes' properties read by the DAOs.
 */
public class AutoDaoConstants
{
    /** Obroren_TxnResponse.status of a transaction that failed with a top-level error */
    public static final String OBROREN_TXN_RESPONSE_TOP_LEVEL_ERROR = "TopLevelError";
}
