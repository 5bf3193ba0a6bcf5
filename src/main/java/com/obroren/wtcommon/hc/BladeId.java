/*
 * Integer codes for blade kinds, with static predicates that sort a code into the CP group, the
 * edge group or EMPTY. isValid accepts exactly those three groups and nothing else.
 */
package com.obroren.wtcommon.hc;

/**
 * Blade ID enumeration
 */

public class BladeId {

    public static final int EMPTY = 0;
    // CP blades
    public static final int ULYSSES_CP = 1;
    // Edge blades
    public static final int STILETTO_EDGE = 2;
    public static final int METEOR_EDGE = 4;
    // CP blades
    public static final int METEOR_CP = 5;

    public static final int NEUTRON = 16;   // CP
    public static final int PROTON = 17;    // Edge
    public static final int ELECTRON = 18;  // Edge
    public static final int FORTE_EDGE = 20;// Edge

    /**
     * True only for ULYSSES_CP, METEOR_CP and NEUTRON; every other code, EMPTY included, gives
     * false.
     */
    public static boolean isCP(int val) {
        switch (val) {
            case ULYSSES_CP:
            case METEOR_CP:
            case NEUTRON: 
                return true;
        }

        return false;
    }

    /**
     * True for the five edge codes 2, 4, 17, 18 and 20; no code belongs to both this group and the
     * CP group.
     */
    public static boolean isEdge(int val) {
        switch (val) {
            case STILETTO_EDGE:
            case METEOR_EDGE:
            case FORTE_EDGE:
            case PROTON:
            case ELECTRON:
                return true;
        }

        return false;
    }

    public static boolean isEmpty(int val) {
        return (val == EMPTY);
    }

    /**
     * Codes outside the named constants fail, e.g. 3 or 19 returns false, while 0 passes as EMPTY.
     */
    public static boolean isValid(int val) {
        return isCP(val) || isEdge(val) || isEmpty(val);
    }
}
