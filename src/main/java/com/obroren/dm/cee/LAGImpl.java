package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * LAG keyed by its numeric ID; typeOfTrunk 5 marks an ISL.
 */
public class LAGImpl extends DomainObject implements LAG
{
	private static Logger logger = WTLoggerFactory.getLogger(LAGImpl.class);

	private int lagID;
	private String interfaceIndex;
	private String lagName;
	private boolean isLAGEnabled;
	private int mode;
	private boolean isActive;
	private int typeOfTrunk;
	private String lfMode;
	private String typeOfL2Mode;
	/**
	 * Starts empty rather than null so the checksum can call toString before any set.
	 */
	private List<Integer> vlanList = new ArrayList<>();
	/**
	 * Starts empty rather than null, like the vlan list, so the checksum works before any set.
	 */
	private String[] interfaces = new String[0];

	/**
	 * Get Lag ID
	 */
	public int getLagID()
	{
		return this.lagID;
	}

	/**
	 * Set Lag ID
	 */
	public void setLagID(final int lagID)
	{
		this.lagID = lagID;
	}

	/**
	 * Get Interface Index
	 */
	public String getInterfaceIndex()
	{
		return this.interfaceIndex;
	}

	/**
	 * Set the InterfaceIndex
	 */
	public void setInterfaceIndex(final String interfaceIndex)
	{
		this.interfaceIndex = interfaceIndex;
	}

	/**
	 * Get Lag Name
	 */
	public String getLagName()
	{
		return this.lagName;
	}

	/**
	 * Set the Lag Name
	 */
	public void setLagName(final String lagName)
	{
		this.lagName = lagName;
	}

	/**
	 * Get Enabled
	 */
	public boolean isLAGEnabled()
	{
		return this.isLAGEnabled;
	}

	/**
	 * Set the Enabled
	 */
	public void setLAGEnabled(final boolean isLAGEnabled)
	{
		this.isLAGEnabled = isLAGEnabled;
	}

	/**
	 * Get mode
	 */
	public int getMode()
	{
		return this.mode;
	}

	/**
	 * Set mode
	 */
	public void setMode(final int mode)
	{
		this.mode = mode;
	}

	/**
	 * Get isActive
	 */
	public boolean isActive()
	{
		return this.isActive;
	}

	/**
	 * Set Is Active
	 */
	public void setActive(final boolean active)
	{
		this.isActive = active;
	}

	/**
	 * Get Type Of Trunk
	 */
	public int getTypeOfTrunk()
	{
		return this.typeOfTrunk;
	}

	/**
	 * Set type of trunk
	 */
	public void setTypeOfTrunk(final int typeOfTrunk)
	{
		this.typeOfTrunk = typeOfTrunk;
	}

	/**
	 * Get lf Mode
	 */
	public String getLfMode()
	{
		return this.lfMode;
	}

	/**
	 * Set lf Mode
	 */
	public void setLfMode(final String lfMode)
	{
		this.lfMode = lfMode;
	}

	/**
	 * Get Type of L2Mode
	 */
	public String getTypeOfL2Mode()
	{
		return this.typeOfL2Mode;
	}

	/**
	 * Set L2 Mode
	 */
	public void setTypeOfL2Mode(final String typeOfL2Mode)
	{
		this.typeOfL2Mode = typeOfL2Mode;
	}

	/**
	 * Get Vlan List
	 */
	public List<Integer> getVlanList()
	{
		return this.vlanList;
	}

	/**
	 * Set Vlan List
	 */
	public void setVlanList(final List<Integer> vlanList)
	{
		this.vlanList = vlanList;
	}

	/**
	 * Get Interface
	 */
	public String[] getInterfaces()
	{
		return this.interfaces;
	}

	/**
	 * Set Interfaces
	 */
	public void setInterfaces(final String[] interfaces)
	{
		this.interfaces = interfaces;
	}

	@Override
	public Object getKey()
	{
		return lagID;
	}

	public boolean isISL()
	{
		return this.typeOfTrunk == 5;

	}

	/**
	 * The change event fires in finally, even if copying fails. The interfaces array and the
	 * vlan list are shared, not duplicated.
	 */
	@Override
	public void updateFrom(final DomainObjectI obj)
	{
		//
		// Replace old values with new 
		//
		final LAGImpl inst = (LAGImpl) obj;
		try
		{
			this.lagID = inst.lagID;
			this.interfaceIndex = inst.interfaceIndex;
			this.lagName = inst.lagName;
			this.isLAGEnabled = inst.isLAGEnabled;
			this.mode = inst.mode;
			this.isActive = inst.isActive;
			this.typeOfTrunk = inst.typeOfTrunk;
			this.lfMode = inst.lfMode;
			this.typeOfL2Mode = inst.typeOfL2Mode;
			this.vlanList = inst.vlanList;
			this.interfaces = inst.interfaces;
		}
		catch (final Exception e)
		{
			logger.error("Error Occurred:", e);
		}
		finally
		{
			fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}

	/**
	 * For example, ID 7 prints as "Po 7".
	 */
	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("Po ").append(getLagID());
		return sb.toString();
	}

	/**
	 * Each member is followed by ", ", trailing one included; member order affects the checksum.
	 */
	public String toChecksumString()
	{
		final StringBuffer strBuff = new StringBuffer();
		final StringBuffer lag2 = new StringBuffer();
		final String[] lag3 = getInterfaces();
		for (int i = 0; i < lag3.length; i++)
		{
			lag2.append(lag3[i]).append(", ");
		}

		strBuff.append("LAG: lagID=").append(getLagID()).append("\n\t").append(" LagName=").append(getLagName()).append("\n\t").append(" " + " LfMode=").append(getLfMode()).append("\n\t").append(" " + " TypeofL2mode=").append(getTypeOfL2Mode()).append("\n\t").append(" " + " TypeofTrunk=").append(getTypeOfTrunk()).append("\n\t").append(" " + " VLANList=").append(getVlanList().toString()).append("\n\t").append(" " + " InterfaceIndex=").append(getInterfaceIndex()).append("\n\t").append(" " + " Enabled=").append(isLAGEnabled()).append("\n\t").append(" " + " Members=").append(lag2)
				.append("\n\t").append(" " + " Mode=").append(getMode()).append(" \n" + ":END LAG");
		return strBuff.toString();
	}
}
