/*
 * Declares accessors for a device node's text properties and two short codes. WrapFCNS compares
 * getHostVsTarget with its TYPE_ constants and turns both codes into labels.
 */
package com.obroren.som.fcns;

public interface DeviceNode 
{

    String getCapability();

    void setCapability(String capability);

    String getSymbolicName();

    void setSymbolicName(String symbolicName);

    short getVirtVsPhysical();

    void setVirtVsPhysical(short virtVsPhysical);

    short getHostVsTarget();

    void setHostVsTarget(short senderType);

    String getFDMIHostName();

    void setFDMIHostName(String FDMIHostName);

}
