package com.obroren.web.ag;

/**
 * This represents the NPortGroup.
 * 
 *
 */
public interface AGPortGroup {
	
	/**
	 * return group id.
	 * @return
	 */
	String getGroupID();
	
	/**
	 * returns group name
	 * @return
	 */
	String getGroupName();
	
	/**
	 * returns all group member
	 * @return
	 */
	String getGroupMembers();
	
	/**
	 * return NPort group member
	 * @return
	 */
	String getNPortMembers();
	
	/**
	 * returns FPort group members
	 * @return
	 */
	String getFPortMembers();
	
	/**
	 * returns if Load balance is enabled
	 * @return
	 */
	boolean isLBEnabled();
	
	/**
	 * returns if N:UNR is enabled.
	 * @return
	 */
	boolean isNUNREnabled();
	
	/**
	 * returns if MF:NM is enabled.
	 * @return
	 */
	boolean isMFNMEnabled();
	
	/**
	 * fetches the NPort members that are marked for deletion.
	 * @return
	 */
	String getDeleteNPortMembers();
	
	/**
	 * fetches the FPort members that are marked for deletion.
	 * @return
	 */
	String getDeleteFPortMembers();
	
	/**
	 * set the group name
	 * 
	 */
	void setGroupName(String groupname);

	/**
	 * set all group members
	 * 
	 */
	void setGroupMembers(String groupMembers);
	
	/**
	 * set the NPort members
	 * 
	 */
	void setNPortMembers(String nporstMembers);
	
	/**
	 * set the FPort members
	 * 
	 */
	void setFPortMembers(String fPortMembers);
	
	/**
	 * set the load balancing
	 * 
	 */
	void setLBEnabled(boolean isLBEnable);
	
	/**
	 * set the MF:NM
	 * 
	 */
	void setMFNMEnabled(boolean isMFNM);
	
	/**
	 * enable / disable NUNR
	 * 
	 */
	void setNUNREnabled(boolean isNUNR);
	
	/**
	 * set the NPort members that are to be deleted.
	 * @param nPorts
	 */
	void setDeleteNPortMembers(String nPorts);
	
	/**
	 * set the FPort members that are to be deleted.
	 * @param fPorts
	 */
	void setDeleteFPortMembers(String fPorts);
}
