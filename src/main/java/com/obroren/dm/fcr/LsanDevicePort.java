/*
 * Read view of an LSAN device port: its role, state, fabric, port and node WWNs and PID, plus zone
 * lookup and links to its fabric and container.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.Map;

public interface LsanDevicePort extends DomainObjectI
{
    /**
     * Role code stored by createLsanDevice when the isPhysical property is "1"; proxy ports get 2.
     */
    static final int DEVICE_ROLE_PHYSICAL = 1;

    static final int DEVICE_ROLE_PROXY = 2;

    int getRole(); // physical/proxy

    String getState();

    int getFabricId();

    LsanFabric getLsanFabric();

    WWN getWWN();

    WWN getDeviceWWN();

    PID getPid();

    void setLsanFabric(LsanFabric lsanFabric);

    Map getLsanZones(boolean refresh);

    void setLsanDevicePortContainer(DomainObjectI devicesContainer);
}
