package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

/**
 * Domain object for LLDP configuration
 * 
 */
public interface LLDP extends DomainObjectI
{

	/**
	 * Get System Name
	 */
	public String getSystemName();

	/**
	 * Set the System Name
	 */
	public void setSystemName(final String systemName);

	/**
	 * Get Profile Name
	 */
	public String getProfileName();

	/**
	 * Set the Profile Name
	 */
	public void setProfileName(final String profileName);

	/**
	 * Get Description
	 */
	public String getDescription();

	/**
	 * Set the Description
	 */
	public void setDescription(final String description);

	/**
	 * get Admin Status
	 */
	public int getAdminStatus();

	/**
	 * Set AdminStatus
	 */
	public void setAdminStatus(final int adminStatus);

	/**
	 * Get the Mode 
	 */
	public int getMode();

	/**
	 * Set Mode
	 */
	public void setMode(final int mode);

	/**
	 * Get Hello
	 */
	public int getHello();

	/**
	 * Set Hello
	 */
	public void setHello(final int hello);

	/**
	 * Get the Multiplier
	 */
	public int getMultiplier();

	/**
	 * Set Multiplier
	 */
	public void setMultiplier(final int multiplier);

	/**
	 * Get System Description 
	 */
	public String getSystemDescription();

	/**
	 * Set System Description
	 */
	public void setSystemDescription(final String systemDescription);

	/**
	 * Get Type
	 */
	public int getType();

	/**
	 * Set Type Global/Profile
	 */
	public void setType(final int type);

	/**
	 * Get Optional
	 */
	public String getOptional();

	/**
	 * Get Dot1
	 */
	public int getDot1();

	/**
	 * Get Dot3
	 */
	public int getDot3();

	/**
	 * Get DCBX
	 */
	public int getDcbx();

	/**
	 * Get FCoEApp
	 */
	public int getFcoeApp();

	/**
	 * get FCoELogLink
	 */
	public int getFcoeLogLink();

	/**
	 * Set Dot1
	 */
	public void setDot1(int dot1);

	/**
	 * Set Dot3
	 */
	public void setDot3(int dot3);

	/**
	 * Set DCBX
	 */
	public void setDcbx(int dcbx);

	/**
	 * Set FCoEApp
	 */
	public void setFcoeApp(int fcoeApp);

	/**
	 * Set FCoELogLink
	 */
	public void setFcoeLogLink(int fcoeLogLink);

	/**
	 * Set Optional
	 */
	public void setOptional(String optional);

	/**
	 * Set the FCoE Priority Bits Value
	 */
	public void setFCoEPriorityBits(final int priority);

	/**
	 * Get the FCoE Priority Bits Value
	 */
	public int getFCoEPriorityBits();

	/**
	 * Get PortDesc
	 */
	public int getAdvPortDesc();

	/**
	 * Get System Name
	 */
	public int getAdvSysName();

	/**
	 * Get System Description
	 */
	public int getAdvSysDesc();

	/**
	 * Get System Capabilities
	 */
	public int getAdvSysCap();

	/**
	 * get MgmtIP
	 */
	public int getAdvMgmtIP();

	/**
	 * Set PortDesc
	 */
	public void setAdvPortDesc(final int portDesc);

	/**
	 * set System Name
	 */
	public void setAdvSysName(final int sysName);

	/**
	 * Set System Description
	 */
	public void setAdvSysDesc(final int sysDesc);

	/**
	 * Set System Capabilities
	 */
	public void setAdvSysCap(final int sysCap);

	/**
	 * Set Management IP
	 */
	public void setAdvMgmtIP(final int mgmtIP);

}
