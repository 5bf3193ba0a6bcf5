/*
 * Backs every GbicInfo property with a protected String field named after it with a leading
 * underscore. Getters return the field and setters overwrite it with no trimming, parsing or null
 * checks, so a new instance reports null for every property until it is set. Implementing DAO adds
 * mapProperties, whose body here is empty, so passing a property map fills nothing and values must
 * be pushed through the setters. The fields are protected, so a subclass can read or write them
 * directly without going through the setters.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.GbicInfo;

import java.util.Map;

public class GbicInfoImpl implements GbicInfo, DAO
{
    /**
     * Each field sits directly above its accessor pair. Adding a property means adding a field
     * here, an accessor pair next to it, and the matching declarations in GbicInfo.
     */
    protected String _Length50U;

    public String getLength50U(){ return _Length50U; }

    public void setLength50U(String value){ _Length50U = value; }

    protected String _Type;

    public String getType(){ return _Type; }

    public void setType(String value){ _Type = value; }

    protected String _Distance;

    public String getDistance(){ return _Distance; }

    public void setDistance(String value){ _Distance = value; }

    protected String _Options;

    public String getOptions(){ return _Options; }

    public void setOptions(String value){ _Options = value; }

    protected String _Connector;

    public String getConnector(){ return _Connector; }

    public void setConnector(String value){ _Connector = value; }

    protected String _Media;

    public String getMedia(){ return _Media; }

    public void setMedia(String value){ _Media = value; }

    protected String _Length9U;

    public String getLength9U(){ return _Length9U; }

    public void setLength9U(String value){ _Length9U = value; }

    protected String _VendorPN;

    public String getVendorPN(){ return _VendorPN; }

    public void setVendorPN(String value){ _VendorPN = value; }

    /**
     * Power, temperature, current and voltage readings are kept as raw text, so any units, signs
     * or formatting stay exactly as supplied.
     */
    protected String _RxPower;

    public String getRxPower(){ return _RxPower; }

    public void setRxPower(String value){ _RxPower = value; }

    /**
     * BaudrateMin, BaudrateMax and Baudrate are stored independently, and setting one never
     * adjusts the others.
     */
    protected String _BaudrateMin;

    public String getBaudrateMin(){ return _BaudrateMin; }

    public void setBaudrateMin(String value){ _BaudrateMin = value; }

    protected String _Name;

    public String getName(){ return _Name; }

    public void setName(String value){ _Name = value; }

    protected String _BaudrateMax;

    public String getBaudrateMax(){ return _BaudrateMax; }

    public void setBaudrateMax(String value){ _BaudrateMax = value; }

    protected String _Temp;

    public String getTemp(){ return _Temp; }

    public void setTemp(String value){ _Temp = value; }

    protected String _VendorRev;

    public String getVendorRev(){ return _VendorRev; }

    public void setVendorRev(String value){ _VendorRev = value; }

    protected String _SerialNo;

    public String getSerialNo(){ return _SerialNo; }

    public void setSerialNo(String value){ _SerialNo = value; }

    protected String _Current;

    public String getCurrent(){ return _Current; }

    public void setCurrent(String value){ _Current = value; }

    protected String _DateCode;

    public String getDateCode(){ return _DateCode; }

    public void setDateCode(String value){ _DateCode = value; }

    protected String _Baudrate;

    public String getBaudrate(){ return _Baudrate; }

    public void setBaudrate(String value){ _Baudrate = value; }

    protected String _Encoding;

    public String getEncoding(){ return _Encoding; }

    public void setEncoding(String value){ _Encoding = value; }

    protected String _Speed;

    public String getSpeed(){ return _Speed; }

    public void setSpeed(String value){ _Speed = value; }

    /**
     * VendorName, VendorPN, VendorRev and VendorOui are four separate strings with no cross-checks
     * between them.
     */
    protected String _VendorName;

    public String getVendorName(){ return _VendorName; }

    public void setVendorName(String value){ _VendorName = value; }

    protected String _LengthCu;

    public String getLengthCu(){ return _LengthCu; }

    public void setLengthCu(String value){ _LengthCu = value; }

    protected String _Voltage;

    public String getVoltage(){ return _Voltage; }

    public void setVoltage(String value){ _Voltage = value; }

    protected String _VendorOui;

    public String getVendorOui(){ return _VendorOui; }

    public void setVendorOui(String value){ _VendorOui = value; }

    protected String _Length625U;

    public String getLength625U(){ return _Length625U; }

    public void setLength625U(String value){ _Length625U = value; }

    protected String _TxPower;

    public String getTxPower(){ return _TxPower; }

    public void setTxPower(String value){ _TxPower = value; }

    /**
     * Empty DAO hook: any properties map passed in, including null, is ignored and no field is
     * assigned.
     */
    public void mapProperties(Map properties)
    {
    }

}
