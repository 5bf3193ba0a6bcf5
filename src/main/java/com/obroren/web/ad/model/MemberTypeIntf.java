/*
 * Numeric type codes and three accessors that tree user objects expose, so that the member tree
 * can find, key and label nodes by their kind.
 */
package com.obroren.web.ad.model;

public interface MemberTypeIntf {
    /**
     * Each member kind has an odd code and its parent group the next even code; getNode matches on
     * these values, so they must stay distinct.
     */
    public static final int ROOT                   = 0;
    public static final int ADMIN_DOMAIN           = 1;
    public static final int ADMIN_DOMAIN_PARENT    = 2;
    public static final int AD_ALIAS               = 3;
    public static final int AD_ALIAS_PARENT        = 4;
    public static final int SWITCH_MEMBER          = 5;
    public static final int SWITCH_PARENT          = 6;
    public static final int PORT_MEMBER            = 7;
    public static final int PORT_PARENT            = 8;
    public static final int DEVICE_MEMBER          = 9;
    public static final int DEVICE_PARENT          = 10;

    public int getMemberType();
    public String getKey();
    public String getDisplayName();
}
