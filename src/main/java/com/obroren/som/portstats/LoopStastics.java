/*
 * Three loop counters held as BigInteger, so their values are unbounded and cannot overflow the
 * way int or long would.
 */
package com.obroren.som.portstats;

import java.math.BigInteger;

public interface LoopStastics
{

	public BigInteger getFLPortTransfer();
	
	public void setFLPortTransfer(BigInteger value);

	public BigInteger getNLTenancies();

	public void setNLTenancies(BigInteger value);

	public BigInteger getFLTenancies();

	public void setFLTenancies(BigInteger value);
}
