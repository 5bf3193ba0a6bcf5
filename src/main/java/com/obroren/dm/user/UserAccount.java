/*
 * Declares the user account model: getters and setters for identity, old and new password, role,
 * description, status, lock and password-age settings, login failure count, visible AD list, home
 * AD and the pfAdmin flag, plus a public clone. It also extends DomainObjectI, so accounts take
 * part in the domain model.
 */
package com.obroren.dm.user;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ad.AD;

import java.util.Collection;

/**
 * This interface defines getters and setters operations for a UserAccount
 *
 */
public interface UserAccount extends DomainObjectI, Cloneable {

	public String getName();

	public String getUserID();

	public String getOldPassword();

	public String getNewPassword();

	public String getRole();

	public String getDescription();

	/**
	 * In UserAccountFactory the status comes from parsing a string property with Integer.valueOf.
	 */
	public int getStatus();

	public boolean isPromptChange();

	public boolean isLocked();

	public int getMinAge();

	public int getMaxAge();

	public int getWarning();

	public int getLastChange();

	public int getLockThresh();

	public int getLockDuration();

	public int getLoginFailCount();
	
	/**
	 * Raw Collection: the interface does not fix the element type of the AD list.
	 */
	public Collection getADList();

	public AD getHomeAD();
	
	/**
	 * A boolean read through get rather than is, paired with setPfAdmin.
	 */
	public boolean getPfAdmin();
	
	public void setName(String name);

	public void setUserID(String userID);

	public void setOldPassword(String oldPassword);

	public void setNewPassword(String newPassword);

	public void setRole(String role);

	public void setDescription(String description);

	public void setStatus(int status);

	public void setPromptChange(boolean promptChange);

	public void setLocked(boolean locked);

	public void setMinAge(int minAge);

	public void setMaxAge(int maxAge);

	public void setWarning(int warning);

	public void setLastChange(int lastChange);

	public void setLockThresh(int lockThresh);

	public void setLockDuration(int LockDuration);

	public void setLoginFailCount(int loginFailCount);

	public void setADList(Collection adList);

	public void setHomeAD(AD homeAD);

	public void setPfAdmin(boolean pfAdmin);
	
    /**
     * Returns Object, so callers must cast the copy back to UserAccount.
     */
    public Object clone();    
	
}
