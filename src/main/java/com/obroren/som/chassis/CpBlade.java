/*
 * Adds three short codes, a gateway String and an IPMaskInfo value to Blade. A CpBlade therefore
 * carries both its own cpIndex and the Blade index.
 */
package com.obroren.som.chassis;

import com.obroren.som.common.IPMaskInfo;

public interface CpBlade extends Blade {
	public abstract short getHaState();

	public abstract void setHaState(short  haState);

	public abstract short getCpIndex();

	public abstract void setCpIndex(short  cpIndex);

	public abstract short getActiveState();

	public abstract void setActiveState(short  activeState);

	public abstract String getEthGateway();

	public abstract void setEthGateway(String  ethGateway);

	public abstract IPMaskInfo getEthIPMask();

	public abstract void setEthIPMask(IPMaskInfo ethIPMask);
}
