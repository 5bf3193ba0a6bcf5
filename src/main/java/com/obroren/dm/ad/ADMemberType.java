/*
 * Enumerates the four AD member types, and each one passes its value as both its ordinal and its
 * int value.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

public class ADMemberType
    extends ObrorenEnum
{
    public static final int PORT_VALUE = 0;
    public static final ADMemberType PORT = new ADMemberType(PORT_VALUE, "Port");

    public static final int DEVICE_VALUE = 1;
    public static final ADMemberType DEVICE = new ADMemberType(DEVICE_VALUE, "Device");

    public static final int SWITCH_VALUE = 2;
    public static final ADMemberType SWITCH = new ADMemberType(SWITCH_VALUE, "Switch");

    public static final int ALIAS_VALUE = 3;
    public static final ADMemberType ALIAS = new ADMemberType(ALIAS_VALUE, "Alias");


    /**
     * BaseMemberContainer sizes its per-type set array by this array's length and indexes it by
     * ordinal, so the values must run from 0 to length-1 without gaps.
     */
    private static final ADMemberType[] types =
    {
        PORT, DEVICE, SWITCH, ALIAS
    };

    private ADMemberType(int value, String stringValue)
    {
        super(value, value, stringValue);
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return types;
    }

    public static ADMemberType[] getTypes() {
        return types;
    }
}
