/*
 * Records whether connection redirection is enabled for one slot number. Its key is the text
 * "SlotNum: " followed by the slot, for example "SlotNum: 3", and updateFrom copies both fields
 * from a newer instance.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class ConnectionRedirectionCapability extends DomainObject {

	private int slotNum;
	private boolean isCREnabled;
	
	/**
	 * This form leaves the slot at 0 and the flag false until the setters run, which is how
	 * ConnectionRedirectionFactory fills it.
	 */
	public ConnectionRedirectionCapability() {
			
	}
	
	public ConnectionRedirectionCapability(int slotNum) {
		super();
		this.slotNum = slotNum;
	}
	
	public int getSlotNumber() {
		return this.slotNum;
	}
	
	public void setSlotNumber(int slotNum) {
		this.slotNum = slotNum;		
	}
	
	public boolean isConnectionRedirectionEnabled() {
		return this.isCREnabled;
	}
	
	public void setIsConnectionRedirection(boolean isCREnabled) {
		this.isCREnabled = isCREnabled;		
	}
	
	public void updateFrom(DomainObjectI newInstance) {
		ConnectionRedirectionCapability newData = (ConnectionRedirectionCapability) newInstance;
		setSlotNumber(newData.getSlotNumber());
		setIsConnectionRedirection(newData.isConnectionRedirectionEnabled());
	}
	
	 public String toChecksumString() {
	        StringBuffer sb = new StringBuffer("ConnectionRedirectionCapability: ");

	        sb.append(" SlotNumber=")
	          .append(getSlotNumber())
	          .append(", IsConnectionRedirectionEnabled=")
	          .append(isConnectionRedirectionEnabled());
	        
	        return sb.toString();

	    }

	@Override
	public Object getKey() {
		return "SlotNum: " + getSlotNumber();
	}

}
