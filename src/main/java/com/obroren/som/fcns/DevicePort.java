/*
 * Declares accessors for one device port's addressing data. WrapFCNS indexes devices by getWWN and
 * groups them by getDomainID and getPortNumber, joined as a "domain,port" string key.
 */
package com.obroren.som.fcns;

public interface DevicePort 
{

    String getCOS();
    void setCOS(String newCOS);
    String getFC4();
    void setFC4(String newFC4);
    short getDomainID();
    void setDomainID(short newDomainID);
    String getHardAddress();
    void setHardAddress(String newHardAddress);
    short getPortNumber();
    void setPortNumber(short newPortNumber);
    String getPortID();
    void setPortID(String newPortID);
    String getIPPort();
    void setIPPort(String newIPPort);
    short getPortType();
    void setPortType(short newPortType);
    String getFabricWWN();
    void setFabricWWN(String newFabricWWN);
    String getWWN();
    void setWWN(String newWWN);
}
