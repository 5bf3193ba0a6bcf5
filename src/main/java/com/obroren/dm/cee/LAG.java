package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

/**
 * Domain object for LAG
 * 
 */
public interface LAG extends DomainObjectI
{
	/**
	 * Get LagIndex
	 */
	public int getLagID();

	/**
	 * Set the Lag ID
	 */
	public void setLagID(final int lagID);

	/**
	 * Get InterfaceIndex
	 */
	public String getInterfaceIndex();

	/**
	 * Set the Interface Index
	 */
	public void setInterfaceIndex(final String InterfaceIndex);

	/**
	 * Get Lag Name
	 */
	public String getLagName();

	/**
	 * Set the LagName
	 */
	public void setLagName(final String lagName);

	/**
	 * Get Enabled
	 */
	public boolean isLAGEnabled();

	/**
	 * Set the Lag Enabled
	 */
	public void setLAGEnabled(final boolean isLAGEnabled);

	/**
	 * Get Mode
	 */
	public int getMode();

	/**
	 * Set Mode
	 */
	public void setMode(final int mode);

	/**
	 * Get IsActive
	 */
	public boolean isActive();

	/**
	 * Set Active
	 */
	public void setActive(final boolean isActive);

	/**
	 * Get Type Of Trunk
	 */
	public int getTypeOfTrunk();

	/**
	 * Set Type of Trunk
	 */
	public void setTypeOfTrunk(final int typeOfTrunk);

	/**
	 * Get LF Mode
	 */
	public String getLfMode();

	/**
	 * Set LF Mode
	 */
	public void setLfMode(final String lfMode);

	/**
	 * Get Type of L2 Mode
	 */
	public String getTypeOfL2Mode();

	/**
	 * Set Type Of L2 Mode
	 */
	public void setTypeOfL2Mode(final String L2Mode);

	/**
	 * Get Vlan List
	 *
	 */
	public List<Integer> getVlanList();

	/**
	 * Set Vlan List
	 */
	public void setVlanList(final List<Integer> vlanList);

	/**
	 * Get Interfaces
	 */
	public String[] getInterfaces();

	/**
	 * Set Interfaces
	 */
	public void setInterfaces(final String[] interfaces);

	/**
	 * True for one particular trunk type code; the implementation decides which.
	 */
	public boolean isISL();

}
