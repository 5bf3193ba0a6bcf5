package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

/**
 * 
 * Provides an interface for <code>FCoELoginGroup</code>
 * 
 */
public interface FCoELoginGroup extends DomainObjectI {

	/**
	 * Retrieves Login Name.
	 * 
	 * @return Login Name.
	 */
	public String getLoginName();

	/**
	 * To set Login Name.
	 * 
	 * @param loginName
	 * 
	 */
	public void setLoginName(String loginName);

	/**
	 * Retrieves Rename Login Name
	 * 
	 * @return Login Name.
	 */
	public String getRenameLoginName();

	/**
	 * To set Rename Login Name
	 * 
	 * @param renameLoginName
	 * 
	 */
	public void setRenameLoginName(String renameLoginName);

	/**
	 * To get the Currently connected switch WWN
	 * 
	 * @return
	 */
	public String getSwitchWWN();

	/**
	 * To set the Currently connected switch WWN
	 * 
	 * @param switchWWN
	 */
	public void setSwitchWWN(String switchWWN);

	/**
	 * Retrieves state.
	 * 
	 * @return the state
	 */
	public int getState();

	/**
	 * To set state.
	 * 
	 * @param state
	 * 
	 */
	public void setState(int state);

	/**
	 * Source from which the LoginName was configured
	 * 
	 * @return Source of the Login name
	 */
	public String getSource();

	/**
	 * To set Source of LoginName.
	 * 
	 * @param source
	 * 
	 */

	public void setSource(String source);

	/**
	 * AllowAll status of the FCoELoginGroup can be set either 'true' or 'false'.
	 * 
	 * @return AllowAll status
	 */
	public boolean getAllowAll();

	/**
	 * To set AllowAll of FCoELoginGroup, 'true' enables AllowAll and 'false'
	 * disables AllowAll.
	 * 
	 */

	public void setAllowAll(boolean allowAll);

	/**
	 * Members of the FCoE Login Group.
	 * 
	 * @return list of FCoELogin members.
	 */
	public List<FCoELoginMember> getMember();

	/**
	 * To set FCoE Login group members.
	 * 
	 */
	public void setMember(List<FCoELoginMember> member);
}
