package com.obroren.web.common;

import com.obroren.web.admin.SwitchAdminConstantsIf;

/**
 * <p>
 * Title: CEEUtil
 * </p>
 * <p>
 * Description: This holds functions that are specific to CEE.
 * </p>
 */
public class CEEUtil implements SwitchAdminConstantsIf
{

    /**
     * Created lazily without synchronization, so two threads on first use could each build an
     * instance.
     */
    private static CEEUtil instance = null;

    public static CEEUtil getInstance()
    {
        if (CEEUtil.instance == null) {
            CEEUtil.instance = new CEEUtil();
        }
        return CEEUtil.instance;
    }

    private CEEUtil()
    {
    }

    /**
     * Only VLAN 4093 counts as a management VLAN.
     */
    public boolean isMgmtVlan(int vlan)
    {
        switch (vlan) {
        case 4093:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * VLAN 1 is the default VLAN.
     */
    public boolean isDefaultVlan(int vlan)
    {
        return (vlan == 1);
    }

}
