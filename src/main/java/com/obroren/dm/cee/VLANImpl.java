/*
 * Holds one VLAN's settings (ID, name, protocol and admin state, FCoE flag, primary and secondary
 * IP addresses, current and deleted members) as a domain object keyed by its numeric ID.
 * toChecksumString and updateFrom cover only the ID, name, protocol state and admin status. The
 * other fields therefore neither change the checksum nor get refreshed from another instance.
 * updateFrom also fires a changed event to listeners.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.List;

public class VLANImpl extends DomainObject implements VLAN {

	private int vlanID;
	private String vlanName;
	private boolean protocolState;
	private List<String> secondaryIPAddresses;
	private boolean adminStatus;
	private boolean isFCOEEnabled;
	private String primaryIPAddress;
	private List<VlanMember> members;
	private List<VlanMember> deletedMembers;
	
	public int getVlanID() {
		return vlanID;
	}
	
	public void setVlanID(int vlanID) {
		this.vlanID = vlanID;
	}
	
	
	public String getVLANName() {
		return vlanName;
	}
	
	public void setVLANName(String vlanName) {
		this.vlanName = vlanName;
	}
	
	public String getPrimaryIPAddress() {
		return primaryIPAddress;
	}
	
	public void setPrimaryIPAddress(String primaryIPAddress) {
		this.primaryIPAddress = primaryIPAddress;
	}
	
	public boolean getAdminStatus() {
		return adminStatus;
	}
	public void setAdminStatus(boolean adminStatus) {
		this.adminStatus = adminStatus;
	}
	
	/**
	 * Autoboxes vlanID into an Integer, so two VLAN objects with the same ID have equal keys.
	 */
	public Object getKey() {
		return vlanID;
	}

	/**
	 * Changing which fields are appended changes the checksum; e.g. ID 10, name "v10", protocol
	 * true, admin false gives "VLAN: vlanID=10, vlanName=v10,
	 * protocolState=true,adminStatus=false", with no space before adminStatus.
	 */
	public String toChecksumString() {
		StringBuffer b = new StringBuffer();
		b.append("VLAN: ");
		b.append("vlanID=").append(vlanID).append(", ");
		b.append("vlanName=").append(vlanName).append(", ");
		b.append("protocolState=").append(protocolState).append(",");
		b.append("adminStatus=").append(adminStatus);
		
		return b.toString();
	}
	

 public void updateFrom (DomainObjectI other) {
	 // The cast sits outside the try, so a DomainObjectI of another type throws ClassCastException
	 // here and no change event fires.
	 VLANImpl o = (VLANImpl)other;
	 try {
		 this.vlanID = o.vlanID;
		 this.vlanName = o.vlanName;
		 this.protocolState = o.protocolState;
		 this.adminStatus=o.adminStatus;
		 
	 } catch (Exception e) {
	 	e.printStackTrace();
	 } finally {
	     // Placed in finally so listeners are told of the change even when copying a field throws.
	     fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	 } 
}
   /**
    * Shows only the ID in parentheses, e.g. "(10)", unlike the fuller checksum string.
    */
   public String toString(){
	    StringBuffer b = new StringBuffer();
	    b.append("(").append(getVlanID()).append(")");
	    return b.toString();

   }
	public boolean getProtocolState() {
		return protocolState;
	}

	public List getSecondaryIPAddresses() {
		return secondaryIPAddresses;
	}

	public boolean isFCOEEnabled() {
		return isFCOEEnabled;
	}

	public void setFCOEEnabled(boolean flag) {
		this.isFCOEEnabled = flag;
	}
	public void setProtocolState(boolean protocolState) {
		this.protocolState = protocolState;
	}
	
	public void setSecondaryIPAddresses(List<String> secondaryIPAddresses) {
		this.secondaryIPAddresses = secondaryIPAddresses;
	}

	public List<VlanMember> getMembers() {
		return members;
	}

	public void setMembers(List<VlanMember> members) {
		this.members = members;
	}
	
	public List<VlanMember> getDeletedMembers() {
		return deletedMembers;
	}

	public void setDeletedMembers(List<VlanMember> deletedMembers) {
		this.deletedMembers = deletedMembers;
	}	
}
