/*
 * Extends the fabric with role and status code constants, their display labels, and lookups over
 * the switch list. The lookups call getData on every use, so a data section must be set before
 * either is called.
 */
package com.obroren.som.fabric;

import com.obroren.som.fabric.impl.FabricImpl;

import java.util.ListIterator;

public class WrapFabric extends FabricImpl {

    public static final short ROLE_UNKNOWN = 0;

    public static final short ROLE_PRINCIPAL = 1;

    public static final short ROLE_SUBORDINATE = 2;

    public static final short ROLE_DISABLED = 3;

    public static final short STATUS_UNKNOWN = 0;

    public static final short STATUS_HEALTHY = 1;

    public static final short STATUS_MARGINAL = 2;

    public static final short STATUS_FAULTY = 3;


    /**
     * Maps a role code to its label; any code outside 1 to 3, including 0, returns Unknown.
     */
    public static String getRoleString(short value) {
        switch (value) {
            case ROLE_PRINCIPAL:
                return "Principal";
            case ROLE_SUBORDINATE:
                return "Subordinate";
            case ROLE_DISABLED:
                return "Disabled";
            case ROLE_UNKNOWN:
            default:
                return "Unknown";
        }
    }

    /**
     * Maps a status code to its label; code 3 reads Down rather than Faulty, and any code outside
     * 1 to 3 reads Unknown.
     */
    public static String getStatusString(short value) {
        switch (value) {
            case STATUS_HEALTHY:
                return "Healthy";
            case STATUS_MARGINAL:
                return "Marginal";
            case STATUS_FAULTY:
                return "Down";
            case STATUS_UNKNOWN:
            default:
                return "Unknown";
        }
    }

    /**
     * Linear scan returning the first switch whose domain equals value, or null when none matches;
     * e.g. value 5 over a list with domains 1, 5, 5 returns the second entry.
     */
    public Switch findSwitch(short value) {

        for (ListIterator it = getData().getSwitchList().listIterator(); it.hasNext();) {
            Switch sw = (Switch) it.next();

            if (sw.getDomain() == value) {
                return sw;
            }
        }
        return null;
    }

    /**
     * Counts every entry in the switch list, including entries that share a domain.
     */
    public int getSwitchCount() {
        return getData().getSwitchList().size();
    }

}
