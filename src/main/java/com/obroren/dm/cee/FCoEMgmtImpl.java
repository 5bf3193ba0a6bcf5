/*
 * Carries one switch's merge and login-management state, keyed by the switch WWN. The factory
 * fills it through the setters. toChecksumString flattens every field into one string,
 * toDisplayNameString shows only the merge status, and updateFrom copies state from any FCoEMgmt.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Map;

public class FCoEMgmtImpl extends DomainObject implements FCoEMgmt {

    private String switchWWN;
    private boolean fcoeLoginMgmtStatus;
    private String mergeStatus;
    private int purge;
    /**
     * Held by reference. setResetLogin stores the caller's map, and updateFrom keeps whatever map
     * the source's getter returns, so later changes to that map show through here.
     */
    private Map<String, String> resetLogin;

    public boolean getFCoELoginMgmtStatus() {
        return fcoeLoginMgmtStatus;
    }

    public String getMergeStatus() {
        return mergeStatus;
    }

    public int getPurge() {
        return purge;
    }

    public Map<String, String> getResetLogin() {
        return resetLogin;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }

    public void setFCoELoginMgmtStatus(final boolean FCoELoginMgmtStatus) {
        this.fcoeLoginMgmtStatus = FCoELoginMgmtStatus;
    }

    public void setMergeStatus(final String status) {
        this.mergeStatus = status;
    }

    public void setPurge(final int purge) {
        this.purge = purge;
    }

    public void setResetLogin(final Map<String, String> login) {
        this.resetLogin = login;
    }

    public void setSwitchWWN(final String name) {
        this.switchWWN = name;
    }

    public Object getKey() {
        return switchWWN;
    }

    /**
     * resetLogin must be set before this is called, because its toString is called directly.
     * Example output:
     * SwitchWWN=s,FCoELoginMgmtStatus=true,MergeStatus=Success,Purge=0,ResetLogin={a=b}.
     */
    public String toChecksumString() {
        //
        // Assemble the string to checksum
        //
        final StringBuffer buffer = new StringBuffer();
        buffer.append("SwitchWWN").append("=").append(switchWWN);
        buffer.append(",").append("FCoELoginMgmtStatus").append("=").append(this.fcoeLoginMgmtStatus);
        buffer.append(",").append("MergeStatus").append("=").append(this.mergeStatus);
        buffer.append(",").append("Purge").append("=").append(this.purge);
        buffer.append(",").append("ResetLogin").append("=").append(this.resetLogin.toString());
        return buffer.toString();
    }

    @Override
    public String toDisplayNameString() {
        return mergeStatus;
    }

    public void updateFrom(final DomainObjectI obj) {
        // The cast is to the interface, not to this class, so any FCoEMgmt implementation can be
        // the source.
        final FCoEMgmt inst = (FCoEMgmt) obj;
        this.switchWWN = inst.getSwitchWWN();
        this.fcoeLoginMgmtStatus = inst.getFCoELoginMgmtStatus();
        this.mergeStatus = inst.getMergeStatus();
        this.purge = inst.getPurge();
        this.resetLogin = inst.getResetLogin();
    }
}
