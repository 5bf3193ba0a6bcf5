/*
 * Contract for a DCC policy whose members are devices and switches held in Vectors. It also has
 * getters for the added and removed devices and switches, and for updated switches.
 */
package com.obroren.dm.acl;

import java.util.Vector;

public interface DCCPolicy extends ACLPolicy {

    /**
     * @param members java.util.Vector
     */
    public void setMembers(Vector members);

    /**
     * @return java.util.Vector
     */
    public Vector getMembers();

    /**
     * @return java.util.Vector
     */
    public Vector getDevices();


    /**
     * @return java.util.Vector
     */
    public Vector getSwitches();

    /**
     * Takes the old and the new member vectors. Updated entries can be reported only for switches,
     * since there is no getter for updated devices.
     */
    public void computeModifiedMembers(Vector oldMembers, Vector newMembers);

    public Vector getRemovedDevices();

    public Vector getRemovedSwitches();

    public Vector getAddedDevices();

    public Vector getAddedSwitches();

    public Vector getUpdatedSwitches();

}
