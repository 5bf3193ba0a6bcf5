/*
 * Holds the DTO property keys that NetStatFactory.createNetStat looks up. Every key is required,
 * and an absent one makes createNetStat throw MissingAttributeException with that key.
 */
package com.obroren.dm.ip.netstat;

/**
 * 
 * Class to store the property names of interface statistics
 */

public class NetStatPropertyNames {

    // keys
    public static final String INTERFACE_NAME = "InterfaceName";
    /**
     * createNetStat turns the value "0" into "Ethernet" and any other value into "IPFC".
     */
    public static final String INTERFACE_TYPE = "InterfaceType";
    /**
     * createNetStat sets the management flag only when the value equals "1".
     */
    public static final String IS_MANAGEMENT = "IsManagement";
    public static final String IP_ADDRESS = "IpAddress";
    public static final String MTU = "MTU";
    public static final String ROUTING_METRIC = "RoutingMetric";
    public static final String NUMBER_INPUT_PACKETS = "NumInputPackets";
    public static final String NUMBER_DROPPED_INPUT_PACKETS = "NumDroppedInputPackets";
    public static final String NUMBER_INPUT_PACKET_ERRORS = "NumInputPacketErrors";
    public static final String NUMBER_INPUT_OVERRUNS = "NumInputOverruns";
    public static final String NUMBER_OUPUT_PACKETS = "NumOutputPackets";
    public static final String NUMBER_DROPPED_OUTPUT_PACKETS = "NumDroppedOutputPackets";
    public static final String NUMBER_OUTPUT_PACKET_ERRORS = "NumOutputPacketErrors";
    public static final String NUMBER_OUTPUT_OVERRUNS = "NumOutputOverruns";
    public static final String FLAG = "Flag";
    
}
