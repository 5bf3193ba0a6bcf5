/*
 * Lets other HA admin code set the switch name, WWN and domain ID, add or remove licensed
 * features, query simulation state, enable or disable all buttons, and start or stop the timer, on
 * top of SwitchContextIf.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.SwitchContextIf;

/*
 * Provides methods for setting values of Switch name and wwn.
 */
public interface HaAdminContextIf extends SwitchContextIf {
    public void setSwitchName(String name);

    public void setWorldWideName(String wwn);

    public void addLicensedFeature(int val);

    public void removeLicensedFeature(int val);

    public void setDomainID(String domainID);

    public boolean isSimulating();

    public String getSimulationContext();

    public void setAllButtons(boolean val);

    public void startTimer();

    public void stopTimer();
}
