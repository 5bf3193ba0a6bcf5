/*
 * Holds the property-name strings used as map keys when port objects are written to the switch.
 */
package com.obroren.web.port;

public class PortPropertyNames
{
    /**
     * These four keys name the target object in clearStatistics: the system class, the system name
     * (the switch WWN), the object class and the device ID (the port WWN).
     */
    public static final String SYSTEMCREATIONNAME = "SystemCreationClassName";
    public static final String SYSTEMNAME         = "SystemName";
    public static final String CREATIONCLASSNAME  = "CreationClassName";
    public static final String DEVICEID           = "DeviceID";
    public static final String FrameSize = "FrameSize";
    public static final String FillWord = "FillWord";
    
  	/**
  	 * The key sent is the string value, which differs from the constant's name.
  	 */
  	public static final String ConfiguredBuff = "configuredDesiredBBCredits";
	public static final String OCTECTSPEEDCOMBO = "Octetspeedcombo";
    public static final String PERMANENTADDRESS = "PermanentAddress";    
    public static final String PORTNUMBER = "PortNumber";
    public static final String PORTTYPE = "PortType";
    public static final String PORTSPEED = "Speed";
	public static final String PORTMAXSPEED ="MaxSpeed";
    public static final String SLOTPORT = "SlotPort";
    public static final String PORTNAME = "PortName";
    public static final String OPERATIONALSTATUS = "OperationalStatus";
    public static final String ENABLEDSTATE = "EnabledState";
    public static final String REQUESTEDSTATE = "RequestedState";
	public static final String ISENABLED = "IsEnabled";
	public static final String ISLBMODEENABLE = "ISLModeEnable";
    
}
