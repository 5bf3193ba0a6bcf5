/*
 * Defines the fixed set of switch event kinds as constants. Each kind is an int value paired with
 * an object that holds that value and a display name. Because the constructor is private, these
 * eighteen objects are the only instances. The types array collects them, and both the instance
 * method getSupportedEnums and the static getTypes return it. The array order does not follow the
 * numeric values, so code must look up a kind by its value rather than use the value as an array
 * index.
 */
package com.obroren.web.common;

import com.obroren.da.ObrorenEnum;

/**
 * Switch Event Type is a ObrorenEnum. It contains the list of all switch events that are
 * supported in Web Tools.
 */

public class SwitchEventType extends ObrorenEnum
{
    /**
     * Each kind has its own int constant, so switch statements can use it as a case label, which
     * needs a compile-time constant. The values run from 0 to 17 with no gaps and no repeats, and
     * a new kind should take the next free number.
     */
    public static final int FABRIC_EVENT_VALUE = 0;
    public static final SwitchEventType FABRIC_EVENT = new SwitchEventType(
                                                                           FABRIC_EVENT_VALUE,
                                                                           "Fabric");

    public static final int NAME_SERVER_EVENT_VALUE = 1;
    public static final SwitchEventType NAME_SERVER_EVENT = new SwitchEventType(
                                                                                NAME_SERVER_EVENT_VALUE,
                                                                                "Name Server");

    public static final int ZONE_EVENT_VALUE = 2;
    public static final SwitchEventType ZONE_EVENT = new SwitchEventType(ZONE_EVENT_VALUE,
                                                                         "Zone");

    public static final int HA_EVENT_VALUE = 3;
    public static final SwitchEventType HA_EVENT = new SwitchEventType(HA_EVENT_VALUE,
                                                                       "HA");

    public static final int FCR_EVENT_VALUE = 4;
    public static final SwitchEventType FCR_EVENT = new SwitchEventType(FCR_EVENT_VALUE,
                                                                        "FCR");

    public static final int ISCSI_AUTH_EVENT_VALUE = 5;
    public static final SwitchEventType ISCSI_AUTH_EVENT = new SwitchEventType(
                                                                               ISCSI_AUTH_EVENT_VALUE,
                                                                               "ISCSI_AUTHENTICATION");
    public static final int ISCSI_DD_EVENT_VALUE = 6;
    public static final SwitchEventType ISCSI_DD_EVENT = new SwitchEventType(
                                                                             ISCSI_DD_EVENT_VALUE,
                                                                             "ISCSI_DD");
    public static final int ISCSI_PORT_EVENT_VALUE = 7;
    public static final SwitchEventType ISCSI_PORT_EVENT = new SwitchEventType(
                                                                               ISCSI_PORT_EVENT_VALUE,
                                                                               "ISCSI_PORT");
    public static final int ISCSI_DEVICE_EVENT_VALUE = 8;
    public static final SwitchEventType ISCSI_DEVICE_EVENT = new SwitchEventType(
                                                                                 ISCSI_DEVICE_EVENT_VALUE,
                                                                                 "ISCSI_DEVICE");
    public static final int AD_EFFECTIVE_EVENT_VALUE = 9;
    public static final SwitchEventType AD_EFFECTIVE_EVENT = new SwitchEventType(
                                                                                 AD_EFFECTIVE_EVENT_VALUE,
                                                                                 "AD_EFFECTIVE");
    public static final int AD_DEFINED_EVENT_VALUE = 10;
    public static final SwitchEventType AD_DEFINED_EVENT = new SwitchEventType(
                                                                               AD_DEFINED_EVENT_VALUE,
                                                                               "AD_DEFINED");

    public static final int ISCSI_TXNABORT_EVENT_VALUE = 11;
    public static final SwitchEventType ISCSI_TXNABORT_EVENT = new SwitchEventType(
                                                                                   ISCSI_TXNABORT_EVENT_VALUE,
                                                                                   "ISCSI_TXNABORT");

    public static final int ISCSI_SERVICE_ENABLE_EVENT_VALUE = 12;
    public static final SwitchEventType ISCSI_SERVICE_ENABLE_EVENT = new SwitchEventType(
                                                                                        ISCSI_SERVICE_ENABLE_EVENT_VALUE,
                                                                                        "ISCSI_SERVICE_ENABLE");

    public static final int ISCSI_SERVICE_DISABLE_EVENT_VALUE = 13;
    public static final SwitchEventType ISCSI_SERVICE_DISABLE_EVENT = new SwitchEventType(
                                                                                         ISCSI_SERVICE_DISABLE_EVENT_VALUE,
                                                                                         "ISCSI_SERVICE_DISABLE");

    public static final int USB_EVENT_VALUE = 14;
    public static final SwitchEventType USB_EVENT = new SwitchEventType(USB_EVENT_VALUE,
                                                                        "USB_DEVICE");

    /**
     * This kind has value 15 but is placed last in the types array. As a result, types[15] holds
     * FCOE_EVENT, whose value is 16, and types[17] holds this one.
     */
    public static final int LOGICAL_SWITCH_CHANGE_EVENT_VALUE = 15;
    public static final SwitchEventType LOGICAL_SWITCH_CHANGE_EVENT = new SwitchEventType(
                                                                                         LOGICAL_SWITCH_CHANGE_EVENT_VALUE,
                                                                                         "Logical Switch Changed");

    public static final int FCOE_EVENT_VALUE = 16;
    public static final SwitchEventType FCOE_EVENT = new SwitchEventType(FCOE_EVENT_VALUE,
                                                                         "FCOE_TRUNK");

    public static final int CEE_EVENT_VALUE = 17;
    public static final SwitchEventType CEE_EVENT = new SwitchEventType(CEE_EVENT_VALUE,
                                                                        "CEE_INTERFACE");

    /**
     * Making the constructor private keeps the constants in this class as the only SwitchEventType
     * objects.
     */
    private SwitchEventType(int val, String name)
    {
        // The value is passed twice, for both int slots that ObrorenEnum takes.
        super(val, val, name);
    }

    /**
     * Returns the same array as getTypes, so a caller that has an instance and a caller that uses
     * the static method see one shared list.
     */
    @Override
    public ObrorenEnum[] getSupportedEnums()
    {
        return types;
    }

    /**
     * Static fields are initialized in the order they appear in the source. This array must stay
     * below every constant it lists; if it were moved above them, its entries would still be null
     * when the array is built. A new kind must be added both as a constant and to this list.
     */
    private static final SwitchEventType[] types =
        { FABRIC_EVENT, NAME_SERVER_EVENT, ZONE_EVENT, HA_EVENT, FCR_EVENT,
            ISCSI_AUTH_EVENT, ISCSI_DD_EVENT, ISCSI_PORT_EVENT, ISCSI_DEVICE_EVENT,
            AD_EFFECTIVE_EVENT, AD_DEFINED_EVENT, ISCSI_TXNABORT_EVENT,
            ISCSI_SERVICE_ENABLE_EVENT, ISCSI_SERVICE_DISABLE_EVENT, USB_EVENT,
            FCOE_EVENT, CEE_EVENT, LOGICAL_SWITCH_CHANGE_EVENT };

    /**
     * Returns the shared array itself and not a copy, so any element a caller overwrites is
     * changed for every other user, including getSupportedEnums.
     */
    public static SwitchEventType[] getTypes()
    {
        return types;
    }
}
