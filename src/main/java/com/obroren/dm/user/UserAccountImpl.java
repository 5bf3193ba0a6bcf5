package com.obroren.dm.user;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ad.AD;

import java.util.Collection;

/**
 * Representation of a user account
 * 
 */
public class UserAccountImpl extends DomainObject implements UserAccount {

	/**
	 * Mutable account model. The key is the name, and edits to an existing instance go through
	 * updateFrom, which notifies listeners.
	 */
	private String name, userID, oldPassword, newPassword, role, description;

	private int status, minAge, maxAge, warning, lastChange, lockThresh,
			lockDuration, loginFailCount;

	private boolean promptChange, locked;
	
	private Collection adList;
	
	private AD homeAD;
	
	private boolean pfAdmin;

	
	/* Public Constructors */

	
	/**
	 * Constructs an instance of the domain model UserAccountImpl 
	 * Initializes all of instance variables
	 * 
	 * @param <b>name</b> name of the user account
	 * @param <b>userID</b> ID of the user account
	 * @param <b>newPassword</b> new password for this user account
	 * @param <b>oldPassword</b> previous password for this user account
	 * @param <b>role</b> role of the user account
	 * @param <b>description</b> description of the user account
	 * @param <b>status</b> status of the user account
	 * @param <b>promptChange</b> flag for prompt the password to be changed or not
	 * @param <b>locked</b> this user account is locked or not
	 * @param <b>adList</b> a list of AD this user account can manage
	 * @param <b>homeAD</b> the home ad of this user account
	 * @param <b>pfAdmin</b> this user account is a platform/fabric administrator
	 */
	public UserAccountImpl(String name, String userID, String newPassword, String oldPassword,
			String role, String description, int status, boolean promptChange,
			boolean locked, Collection adList, AD homeAD, boolean isPfAdmin) {
		// Note the argument order: newPassword comes before oldPassword, the reverse of the field
		// order.
		super();
		this.name = name;
		this.userID = userID;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.role = role;
		this.description = description;
		this.status = status;
		this.promptChange = promptChange;
		this.locked = locked;
		this.adList = adList;
		this.homeAD = homeAD;
		this.pfAdmin = isPfAdmin;
	}
	
	/**
	 * Constructs an instance of the domain model UserAccountImpl
	 * with default values
	 */
	public UserAccountImpl() {
		this.name = "default";
		this.userID = "default";
		this.oldPassword = "default";
		this.newPassword = "default";
		this.role = "default";
		this.description = "default";
		// Placeholder values. The password-policy and counter fields stay at their int default of
		// 0.
		this.status = 1;
		this.promptChange = false;
		this.locked = false;
		this.adList = null;
		this.homeAD = null;
		this.pfAdmin = false;
	}

	/* Public Functions */

	/**
	 * Return the name for this user account
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the description for this user account
	 * 
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description for this user account
	 * 
	 * @param <b>description</b>
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Return the last changed date for this user account
	 * 
	 * @return lastChange
	 */
	public int getLastChange() {
		return lastChange;
	}

	/**
	 * Set the last changed date for this user account
	 * 
	 * @param <b>lastChange</b>
	 */
	public void setLastChange(int lastChange) {
		this.lastChange = lastChange;
	}

	/**
	 * Return the lock duration time for this user account
	 * 
	 * @return lockDuration
	 */
	public int getLockDuration() {
		return lockDuration;
	}

	/**
	 * Set the lock duration time for this user account
	 * 
	 * @param <b>lockDuration</b>
	 */
	public void setLockDuration(int lockDuration) {
		this.lockDuration = lockDuration;
	}

	/**
	 * Returns the locked flag for this user account
	 * 
	 * @return locked
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Set the locked flag for this user account
	 * 
	 * @param <b>locked</b>
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Returns the lock threshold for this user account
	 * 
	 * @return lockThreshold
	 */
	public int getLockThresh() {
		return lockThresh;
	}

	/**
	 * Set the lock threshold for this user account
	 * 
	 * @param <b>lockThresh</b>
	 */
	public void setLockThresh(int lockThresh) {
		this.lockThresh = lockThresh;
	}

	/**
	 * Returns the login fail count for this user account
	 * 
	 * @return loginFailCount
	 */
	public int getLoginFailCount() {
		return loginFailCount;
	}

	/**
	 * Set the login fail count for this user account
	 * 
	 * @param <b>loginFailCount</b>
	 */
	public void setLoginFailCount(int loginFailCount) {
		this.loginFailCount = loginFailCount;
	}

	/**
	 * Returns the maximum age for the password for this user account
	 * 
	 * @return maxAge
	 */
	public int getMaxAge() {
		return maxAge;
	}

	/**
	 * Set the maximum age for the password for this user account
	 * 
	 * @param <b>maxAge</b>
	 */
	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	/**
	 * Returns the minimum age for the password for this user account
	 * 
	 * @return minimum age
	 */
	public int getMinAge() {
		return minAge;
	}

	/**
	 * Set the minimum age for the password for this user account
	 * 
	 * @param <b>minAge</b>
	 */
	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	/**
	 * Returns the new password for this user account
	 * 
	 * @return newPassword
	 */
	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * Set the new password for this user account
	 * 
	 * @param <b>newPassword</b>
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * Returns the old password for this user account
	 * 
	 * @return oldPassword
	 */
	public String getOldPassword() {
		return oldPassword;
	}

	/**
	 * Set the old password for this user account
	 * 
	 * @param <b>oldPassword</b>
	 */
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * Returns the promptChange flag for this user account
	 * 
	 * @return promptChange
	 */
	public boolean isPromptChange() {
		return promptChange;
	}

	/**
	 * Set the promptChange flag for this user account
	 * 
	 * @param <b>promptChange</b>
	 */
	public void setPromptChange(boolean promptChange) {
		this.promptChange = promptChange;
	}

	/**
	 * Returns the role for this user account
	 * 
	 * @return role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Set the role for this user account
	 * 
	 * @param <b>role</b>
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Returns the status for this user account
	 * 
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Set the status for this user account
	 * 
	 * @param <b>status</b>
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the user ID for this user account
	 * 
	 * @return userID
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * Set the user ID for this user account
	 * 
	 * @param <b>userID</b>
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Returns the warning value for this user account
	 * 
	 * @return warning
	 */
	public int getWarning() {
		return warning;
	}

	/**
	 * Set the warning value for this user account
	 * 
	 * @param <b>warning</b>
	 */
	public void setWarning(int warning) {
		this.warning = warning;
	}

	/**
	 * Set the name for this user account
	 * 
	 * @param <b>name</b>
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the AD list for this user account
	 * 
	 * @return adList
	 */
	public Collection getADList() {
		return adList;
	}

	/**
	 * Set the AD list for this user account
	 * 
	 * @param <b>adList</b>
	 */	
	public void setADList(Collection adList) {
		this.adList = adList;
	}

	/**
	 * Updates the fields based on an object of the same type
	 * 
	 * @param <b>i</b> other object
	 */
	public void updateFrom(DomainObjectI i) {
		// Copies only the fields set by the full constructor. minAge, maxAge, warning, lastChange,
		// lockThresh, lockDuration and loginFailCount keep their current values. The change event
		// fires once, after all copies are done.
		UserAccountImpl uai = (UserAccountImpl) i;

		this.setName(uai.getName());
		this.setUserID(uai.getUserID());
		this.setOldPassword(uai.getOldPassword());
		this.setNewPassword(uai.getNewPassword());
		this.setRole(uai.getRole());
		this.setDescription(uai.getDescription());
		this.setStatus(uai.getStatus());
		this.setPromptChange(uai.isPromptChange());
		this.setLocked(uai.isLocked());
		this.setADList(uai.getADList());
		this.setHomeAD(uai.getHomeAD());
		this.setPfAdmin(uai.getPfAdmin());
		
		fireModelChange(new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	/**
	 * Returns a checksum string
	 * 
	 * @return checksum string
	 */
	public String toChecksumString() {
		// Passwords and the policy/counter ints are left out, so changing only those does not
		// change this string. adList, homeAD and pfAdmin are appended with no label or separator.
		StringBuffer buffer = new StringBuffer();
		buffer.append("Name=").append(this.name);
		buffer.append(", UserID=").append(this.userID);
		buffer.append(", Description=").append(this.description);
		buffer.append(", Role=").append(this.role);
		buffer.append(", Status=").append(this.status);
		buffer.append(", Locked=").append(this.locked);
		buffer.append(", PromptChange=").append(this.promptChange);
		buffer.append(this.adList);
		buffer.append(this.homeAD);
		buffer.append(this.pfAdmin);
		return buffer.toString();
	}

	/**
	 * Returns a string representation of this object
	 * 
	 * @return string representation of this object
	 */
	public String toString() {
		return this.toChecksumString();
	}

	/**
	 * Returns the key associated with this model object
	 * 
	 * @return key
	 */
	public Object getKey() {
		// Accounts are keyed by name, not userID. Renaming an account changes its key.
		return this.getName();
	}

	/**
	 * Returns a copy of this object
	 * 
	 * @return copy of this object
	 */
	public Object clone() {
		UserAccount ua = null;

		try {
			// super.clone copies every field first, including the ints that the setters below do
			// not touch.
			ua = (UserAccount) super.clone();
		} catch (CloneNotSupportedException e) {

		}
		ua.setName(new String(this.getName()));
		ua.setUserID(new String(this.getUserID()));
		ua.setOldPassword(new String(this.getOldPassword()));
		ua.setNewPassword(new String(this.getNewPassword()));
		ua.setRole(new String(this.getRole()));
		ua.setDescription(new String(this.getDescription()));
		ua.setStatus(this.getStatus());
		ua.setPromptChange(this.isPromptChange());
		ua.setLocked(this.isLocked());
		// The AD collection and home AD are shared with the original, not copied.
		ua.setADList(this.getADList());
		ua.setHomeAD(this.getHomeAD());
		ua.setPfAdmin(this.getPfAdmin());
		return ua;
	}
	
	/**
	 * Set the home AD for this user account
	 * 
	 * @param <b>homeAD</b>
	 */	
	public void setHomeAD(AD homeAD) {
		this.homeAD = homeAD;
	}
	
	/**
	 * gets the home AD of this user account
	 * 
	 * @return homeAD
	 */	
	public AD getHomeAD() {
		return homeAD;
	}
	
	/**
	 * gets the pfadmin flag for this user account
	 * 
	 * @return pfamdin
	 */	
	public boolean getPfAdmin() {
		return pfAdmin;
	}

	/**
	 * set the pfadmin flag for this user account
	 * 
	 */	
	public void setPfAdmin(boolean isPfAdmin) {
		this.pfAdmin = isPfAdmin;
	}

}
