/*
 * Declares the accessors of a VLAN record, which VLANFactory fills from a DTO. Each property has a
 * setter, and the boolean flags are read through is or get methods.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

/**
 * VLAN entity with its id, name, IP addresses, status flags and members.
 */
public interface VLAN extends DomainObjectI {

    /**
     * VLANFactory.createVLAN builds no instance for id 4093 and returns null instead.
     */
    int getVlanID();

    void setVlanID(int vlanId);

    String getVLANName();

    void setVLANName(String vlanName);

    String getPrimaryIPAddress();

    void setPrimaryIPAddress(String ipAddress);

    void setAdminStatus(boolean adminStatus);

    boolean isFCOEEnabled();

    void setFCOEEnabled(boolean enable);

    boolean getAdminStatus();

    boolean getProtocolState();

    void setProtocolState(boolean protocolState);

    List<String> getSecondaryIPAddresses();

    void setSecondaryIPAddresses(List<String> ips);

    /**
     * VLANFactory fills this list from strings of the form name;tagged;untagged, with an optional
     * comma-separated list of classifier ids, for example "te0/1;1;0;5,7".
     */
    List<VlanMember> getMembers();

    void setMembers(List<VlanMember> members);

    List<VlanMember> getDeletedMembers();

    void setDeletedMembers(List<VlanMember> deletedMembers);
}
