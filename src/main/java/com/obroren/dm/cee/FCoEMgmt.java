/*
 * Declares the accessors for a switch-level record: the switch WWN, a boolean status, a merge
 * status string, a purge code and a map of reset-login entries keyed by type.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.Map;

public interface FCoEMgmt extends DomainObjectI
{

    public String getSwitchWWN() ;
    public void setSwitchWWN(String name);
    public boolean getFCoELoginMgmtStatus();
    public void setFCoELoginMgmtStatus(boolean FCoELoginMgmtStatus);
    public void setMergeStatus(final String status);
    public String getMergeStatus();
    public int getPurge();
    public void setPurge(final int purge);
    public void setResetLogin(final Map<String, String> login);
    public Map<String, String> getResetLogin();

}
