/*
 * Defines seven member personalities as enum constants, each with an ordinal from 0 to 6, a flag
 * value and a display string. BaseADMember.hasPersonality switches on the flag value to decide
 * whether a member has a given personality. The personalities array backs both getSupportedEnums
 * and getPersonalities.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

public class ADMemberPersonality
    extends ObrorenEnum
{
    /**
     * The int constants are case labels in BaseADMember.hasPersonality, so each must stay distinct
     * and must match the value passed to its constructor.
     */
    public static final int CONTROLLABLE_VALUE = 0x01;
    public static final ADMemberPersonality CONTROLLABLE =
        new ADMemberPersonality(0, CONTROLLABLE_VALUE, "Controllable");

    public static final int DIRECT_VALUE = 0x02;
    public static final ADMemberPersonality DIRECT =
        new ADMemberPersonality(1, DIRECT_VALUE, "Explicit");

    public static final int ONLINE_VALUE = 0x04;
    public static final ADMemberPersonality ONLINE =
        new ADMemberPersonality(2, ONLINE_VALUE, "Online");

    public static final int OFFLINE_VALUE = 0x08;
    public static final ADMemberPersonality OFFLINE =
        new ADMemberPersonality(3, OFFLINE_VALUE, "Offline");

    public static final int IMPLICIT_VALUE = 0x10;
    public static final ADMemberPersonality IMPLICIT =
        new ADMemberPersonality(4, IMPLICIT_VALUE, "Implicit");

    public static final int EXPLICIT_VALUE = 0x20;
    public static final ADMemberPersonality EXPLICIT =
        new ADMemberPersonality(5, EXPLICIT_VALUE, "Explicit");

    public static final int INDIRECT_VALUE = 0x2C;
    public static final ADMemberPersonality INDIRECT =
        new ADMemberPersonality(6, INDIRECT_VALUE, "Indirect");

    /**
     * The order here matches ordinals 0-6, and both getters return this array itself, not a copy.
     */
    private static final ADMemberPersonality[] personalities =
    {
        CONTROLLABLE, DIRECT, ONLINE, OFFLINE, IMPLICIT, EXPLICIT, INDIRECT
    };
    

    private ADMemberPersonality(int ordinal, int value, String stringValue)
    {
        super(ordinal, value, stringValue);        
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return personalities;
    }
    
    public static ADMemberPersonality[] getPersonalities() {
        return personalities;
    }
}
