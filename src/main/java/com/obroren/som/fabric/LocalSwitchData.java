/*
 * Extends the common switch description with properties for a local switch: serial number, enabled
 * state, uptime, time zone, reboot reason, SNTP and syslog address lists, email and security
 * settings, and a nested switch configuration. That configuration groups the loop, fabric, system
 * service and virtual channel parameter sets, so one setting is reached through getData, then
 * getSwitchConfig, then its group.
 */
package com.obroren.som.fabric;

import com.obroren.som.common.InetAddressList;
import com.obroren.som.common.SwitchType;

public interface LocalSwitchData extends Switch {

    String getManufSerialNum();
    void setManufSerialNum(String value);

    /**
     * Holds a code that WrapLocalSwitch shows as Online for 1, Offline for 2 and Unknown for any
     * other value.
     */
    short getEnabledState();
    void setEnabledState(short value);

    String getStatusReason();
    void setStatusReason(String value);

    String getSwitchTimeZone();
    void setSwitchTimeZone(String value);

    long getUpTime();
    void setUpTime(long value);

    String getRebootReason();
    void setRebootReason(String value);

    InetAddressList getSNTPAddressList();
    void setSNTPAddressList(InetAddressList value);

    InetAddressList getSysLogAddressList();
    void setSysLogAddressList(InetAddressList value);

    EmailConfig getEmailConfig();
    void setEmailConfig(EmailConfig value);

    SwitchConfigType getSwitchConfig();
    void setSwitchConfig(SwitchConfigType value);

    SecurityConfig getSecurityConfig();
    void setSecurityConfig(SecurityConfig value);

    SwitchType getSwitchType();
    void setSwitchType(SwitchType value);

    long getSwitchTime();
    void setSwitchTime(long value);

    long getLastConfigChangeTime();
    void setLastConfigChangeTime(long value);


    /**
     * Bundles the four parameter groups; each group is replaced as a whole through its setter.
     */
    public interface SwitchConfigType {

        ArbitrLoopParams getArbitrLoop();
        void setArbitrLoop(ArbitrLoopParams value);

        FabricParams getFabric();
        void setFabric(FabricParams value);

        SystemServicesParams getSystemServices();
        void setSystemServices(SystemServicesParams value);

        VirtChannelParams getVirtChannel();
        void setVirtChannel(VirtChannelParams value);
    }
}
