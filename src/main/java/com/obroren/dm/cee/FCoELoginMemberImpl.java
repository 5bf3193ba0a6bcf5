/*
 * Holds a WWN string, slot number, type string, trunk index and an int conflict code as a domain
 * object keyed by its type. The setters fill the fields one by one. toChecksumString flattens them
 * into a single comparison string, and updateFrom copies every field from another instance of this
 * class.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class FCoELoginMemberImpl extends DomainObject implements FCoELoginMember
{
	private String wwn;
	private int slotNo;
	private String type;
	private int trunkIndex;
	/**
	 * Stored as an int code. isConflict reports true only when it equals 1, so 0, 2 or -1 all read
	 * as no conflict.
	 */
	private int isConflict;

	/**
	 * Get Slot No
	 */
	public int getSlotNo()
	{
		return this.slotNo;
	}

	/**
	 * Get Trunk Index
	 */
	public int getTrunkIndex()
	{
		return this.trunkIndex;
	}

	/**
	 * Get Type
	 */
	public String getType()
	{
		return this.type;
	}

	/**
	 * Get wwn
	 */
	public String getWwn()
	{
		return this.wwn;
	}

	/**
	 * Set Slot No
	 */
	public void setSlotNo(final int slotNo)
	{
		this.slotNo = slotNo;
	}

	/**
	 * Set Trunk Index
	 */
	public void setTrunkIndex(final int trunkIndex)
	{
		this.trunkIndex = trunkIndex;
	}

	/**
	 * Set type
	 */
	public void setType(final String type)
	{
		this.type = type;
	}

	/**
	 * Set Wwn
	 */
	public void setWwn(final String wwn)
	{
		this.wwn = wwn;
	}

	@Override
	public Object getKey()
	{
		// The key is the type, not the wwn, so two members with the same type share a key.
		return type;
	}

	public boolean isConflict()
	{
		return (isConflict == 1);
	}

	public void setConflict(final int isConflict)
	{
		this.isConflict = isConflict;
	}

	@Override
	public String toChecksumString()
	{
		//
		// Assemble the string to checksum
		//
		final StringBuffer buffer = new StringBuffer();
		buffer.append("wwn");
		buffer.append("=");
		buffer.append(wwn);
		buffer.append(",");
		buffer.append("type");
		buffer.append("=");
		buffer.append(type);
		buffer.append(",");
		buffer.append("TrunkIndex");
		buffer.append("=");
		buffer.append(trunkIndex);
		buffer.append(",");
		// This part has no equals sign. Example: wwn w, type t, trunk 3, slot 2, conflict 1 gives
		// "wwn=w,type=t,TrunkIndex=3, Slot No2,isConflict1". A null string appears as the text
		// null.
		buffer.append(" Slot No");
		buffer.append(slotNo);
		buffer.append(",").append("isConflict").append(isConflict);
		return buffer.toString();
	}

	@Override
	public void updateFrom(final DomainObjectI obj)
	{
		// The cast throws ClassCastException if the argument is any other DomainObjectI type.
		final FCoELoginMemberImpl inst = (FCoELoginMemberImpl) obj;
		this.type = inst.type;
		this.trunkIndex = inst.trunkIndex;
		this.wwn = inst.wwn;
		this.slotNo = inst.slotNo;
		this.isConflict = inst.isConflict;
	}

	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append(getWwn());
		return sb.toString();
	}
}
