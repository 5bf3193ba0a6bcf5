package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

/**
 * 
 * Provides an interface for <code>FCoELoginMember</code>
 * 
 */
public interface FCoELoginMember extends DomainObjectI {

	/**
	 * Retrieves Member Type.
	 * 
	 * @return Type Name.
	 */
	public String getType();

	/**
	 * To set Member Type.
	 * 
	 * @param type
	 * 
	 */
	public void setType(String type);

	/**
	 * Retrieves the WWN value
	 * 
	 * @return wwn.
	 */

	public String getWwn();

	/**
	 * To set WWN for the member.
	 * 
	 * @param wwn
	 * 
	 */
	public void setWwn(String wwn);

	/**
	 * Retrieves the SlotNo.
	 * 
	 * @return SlotNo.
	 */
	public int getSlotNo();

	/**
	 * To set SlotNo for the member.
	 * 
	 * @param slotNo
	 * 
	 */
	public void setSlotNo(int slotNo);

	/**
	 * Retrieves Trunk Index
	 * 
	 * @return Trunk Index.
	 */

	public int getTrunkIndex();

	/**
	 * To set Trunk Index.
	 * 
	 * @param trunkIndex
	 * 
	 */

	public void setTrunkIndex(int trunkIndex);

	/**
	 * Retrieves whether this member is Conflict or not.
	 * 
	 * @return true if Conflict, else false.
	 */
	public boolean isConflict();

	/**
	 * To set Conflict.
	 * 
	 * @param conflict
	 * 
	 */
	public void setConflict(int conflict);

}
