/*
 * Contract for a flat record of String-valued properties, each read by a getter and replaced by
 * the matching setter. No value is typed, so readings such as power, temperature, voltage or
 * lengths go in and come out as text, and any parsing or unit handling is left to callers.
 * GbicInfoImpl backs each pair with a field, and DynamicData holds one instance through getGbics
 * and setGbics.
 */
package com.obroren.som.portstats;

public interface GbicInfo 
{
	/**
	 * Length50U, Length9U, Length625U and LengthCu are four separate properties, and none is
	 * derived from another here.
	 */
	public String getLength50U();

	public void setLength50U(String value);

	public String getType();

	public void setType(String value);

	public String getDistance();

	public void setDistance(String value);

	public String getOptions();

	public void setOptions(String value);

	public String getConnector();

	public void setConnector(String value);

	public String getMedia();

	public void setMedia(String value);

	public String getLength9U();

	public void setLength9U(String value);

	public String getVendorPN();

	public void setVendorPN(String value);

	public String getRxPower();

	public void setRxPower(String value);

	/**
	 * BaudrateMin, BaudrateMax and Baudrate are three independent strings, and nothing in this
	 * contract ties one value to the others.
	 */
	public String getBaudrateMin();

	public void setBaudrateMin(String value);

	public String getName();

	public void setName(String value);

	public String getBaudrateMax();

	public void setBaudrateMax(String value);

	public String getTemp();

	public void setTemp(String value);

	public String getVendorRev();

	public void setVendorRev(String value);

	public String getSerialNo();

	public void setSerialNo(String value);

	public String getCurrent();

	public void setCurrent(String value);

	public String getDateCode();

	public void setDateCode(String value);

	public String getBaudrate();

	public void setBaudrate(String value);

	public String getEncoding();

	public void setEncoding(String value);

	public String getSpeed();

	public void setSpeed(String value);

	public String getVendorName();

	public void setVendorName(String value);

	public String getLengthCu();

	public void setLengthCu(String value);

	public String getVoltage();

	public void setVoltage(String value);

	public String getVendorOui();

	public void setVendorOui(String value);

	public String getLength625U();

	public void setLength625U(String value);

	public String getTxPower();

	public void setTxPower(String value);
}
