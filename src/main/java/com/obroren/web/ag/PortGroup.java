/*
 * Holds the settings of one port group as plain fields that AgPortGroupFactory fills and reads:
 * its ID, name, member lists kept as strings, members to remove, and boolean flags. The ID is
 * fixed by the constructor and has no setter; every other field starts as null or false until set.
 */
package com.obroren.web.ag;

public class PortGroup 
{

	private String groupID;
	private String groupName;
	/**
	 * Filled from memberNports by createPortGroup, while nPortMembers is what addPortGroup and
	 * editPortGroup send as AddNPortMembers.
	 */
	private String groupMembers;
	private String nPortMembers;
	private String fPortMembers;
	/**
	 * The factory sends isLBEnabled and isMFNMEnabled as 1 or 0 with every add and edit.
	 */
	private boolean isLBEnabled;
	private boolean isMFNMEnabled;
	private boolean isNUNREnabled;
	/**
	 * Kept apart from nPortMembers; deletePortGroup always sends it, editPortGroup only when it is
	 * non-empty.
	 */
	private String  deleteNPortMembers;
	private String  deleteFPortMembers;
	/**
	 * editPortGroup sends this flag and isFPortRBEnabled only when isLBEnabled is true.
	 */
	private boolean isNPortRBEnabled;
	private boolean isFPortRBEnabled;
	private boolean isFailOverEnabled;
	private boolean isFailBackEnabled;
	private boolean isManualRBEnabled; 
	
	/**
	 * Constructs an Port group object.
	 * @param groupID the group ID name.
	 */
	public PortGroup(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * Returns the group ID.
	 * @return the groupID of the port group
	 */
	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(String groupMembers) {
		this.groupMembers = groupMembers;
	}

	public String getNPortMembers() {
		return nPortMembers;
	}
	
	public void setNPortMembers(String portNumbers) {
		nPortMembers = portNumbers;
	}
	
	public String getFPortMembers() {
		return fPortMembers;
	}
	
	public void setFPortMembers(String portNumbers) {
		fPortMembers = portNumbers;
	}
	
	public boolean isLBEnabled() {
		return isLBEnabled;
	}
	
	public void setLBEnabled(boolean value) {
		isLBEnabled = value;
	}
	
	public boolean isMFNMEnabled() {
		return isMFNMEnabled;
	}
	
	public void setMFNMEnabled(boolean value) {
		isMFNMEnabled = value;
	}
	
	public boolean isNUNREnabled() {
		return isNUNREnabled;
	}
	
	public void setNUNREnabled(boolean value) {
		isNUNREnabled = value;
	}
	/**
	 * @return the deleteNPortMembers
	 */
	public String getDeleteNPortMembers() {
		return deleteNPortMembers;
	}

	/**
	 * @param deleteNPortMembers the deleteNPortMembers to set
	 */
	public void setDeleteNPortMembers(String deleteNPortMembers) {
		this.deleteNPortMembers = deleteNPortMembers;
	}

	/**
	 * @return the deleteFPortMembers
	 */
	public String getDeleteFPortMembers() {
		return deleteFPortMembers;
	}

	/**
	 * @param deleteFPortMembers the deleteFPortMembers to set
	 */
	public void setDeleteFPortMembers(String deleteFPortMembers) {
		this.deleteFPortMembers = deleteFPortMembers;
	}

	public boolean isNPortRBEnabled() {
		return isNPortRBEnabled;
	}
	
	public void setNPortRBEnabled(boolean value) {
		isNPortRBEnabled = value;
	}
	
	public boolean isFPortRBEnabled() {
		return isFPortRBEnabled;
	}
	
	public void setFPortRBEnabled(boolean value) {
		isFPortRBEnabled = value;
	}
	
	public boolean isFailOverEnabled() {
		return isFailOverEnabled;
	}
	
	public void setFailOverEnabled(boolean value) {
		isFailOverEnabled = value;
	}

	public boolean isManualRBEnabled() {
		return isManualRBEnabled;
	}
	
	public void setManualRBEnabled(boolean value) {
		isManualRBEnabled = value;
	}
	
	public boolean isFailBackEnabled() {
		return isFailBackEnabled;
	}
	
	public void setFailBackEnabled(boolean value) {
		isFailBackEnabled = value;
	}

}
