/*
 * Accessors for one port: int index and user index, short codes, free-form Strings such as status,
 * type, WWN and degraded, a licensed flag and a nested LongDistance record.
 */
package com.obroren.som.chassis;

/**
 * Port shareable substructure
 *
 */
public interface Port {

	/**
	 * Index and userIndex are separate ints, and nothing here derives one from the other.
	 */
	public abstract int getIndex();

	public abstract void setIndex(int  index);

	public abstract String getStatus();

	public abstract void setStatus(String  status);

	public abstract String getType();

	public abstract void setType(String  type);

	public abstract String getModule();

	public abstract void setModule(String  module);

	public abstract String getWWN();

	public abstract void setWWN(String  wwn);

	/**
	 * WrapChassis defines LED codes 0 to 8; for example, 4 is steady green.
	 */
	public abstract short getSpeedLedState();

	public abstract void setSpeedLedState(short  speedLedState);

	public abstract int getUserIndex();

	public abstract void setUserIndex(int  userIndex);

	public abstract String getPID();

	public abstract void setPID(String  pID);

	/**
	 * WrapChassis defines PORT_HEALTH codes 0 to 4 and a PORT_HEALTH_DESCR array indexed by them,
	 * so code 2 reads Faulty.
	 */
	public abstract short getHealth();

	public abstract void setHealth(short  health);

	public abstract short getLightState();

	public abstract void setLightState(short  lightState);

	public abstract short getSpeed();

	public abstract void setSpeed(short  speed);

	public abstract short getAreaID();

	public abstract void setAreaID(short  areaID);

	public abstract LongDistance getLongDistance();

	public abstract void setLongDistance(LongDistance  longDistance);

	public abstract String getName();

	public abstract void setName(String  name);

	public abstract boolean isLicensed();

	public abstract void setLicensed(boolean  licensed);

	public abstract String getDegraded();

	public abstract void setDegraded(String  degraded);

}
