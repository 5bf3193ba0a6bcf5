/*
 * Holds one switch's properties in plain fields and fills them from the "SWITCH_INFORMATION"
 * sub-map of a response map in mapProperties. Four short-valued properties (domain, role,
 * operational status, chassis type) have setters that also raise a matching has_ flag, while the
 * string, object and AG setters have no flag. mapProperties writes the fields directly instead of
 * going through the setters, so it leaves every has_ flag as it was.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.fabric.HttpConfig;
import com.obroren.som.fabric.NetworkConfig;
import com.obroren.som.fabric.Switch;

import java.util.Map;

/**
 * Value Object (VO), Data Access Object (DAO), and Value Object Assembler (VOA).
 */
public class SwitchImpl implements Switch, DAO {


    /**
     * Becomes true only through setDomain; mapProperties assigns _Domain without touching this
     * flag, and the same holds for the other has_ flags.
     */
    protected boolean  has_Domain;
    protected short  _Domain;
    protected String  _IPV6Address;
    protected String  _FirmwareVersion;
    protected boolean  has_SwitchRole;
    protected short  _SwitchRole;
    protected NetworkConfig  _NetworkConfig;
    protected HttpConfig  _HttpConfig;
    protected String  _WWN;
    protected boolean  has_OperationalStatus;
    protected short  _OperationalStatus;
    protected boolean  has_ChassisType;
    protected short  _ChassisType;
    protected String  _Vendor;
    protected String  _ElementName;
    /**
     * Has no has_ companion, so a default false cannot be told apart from an explicitly stored
     * false.
     */
    protected boolean  _AGEnabled;
    
    @Override
    public short getDomain() {
        return _Domain;
    }

    @Override
    public void setDomain(short newDomain) {
        _Domain = newDomain;;
        has_Domain = true;
    }

    @Override
    public String getIPV6Address() {
        return _IPV6Address;
    }

    @Override
    public void setIPV6Address(String newIPV6Address) {
        _IPV6Address = newIPV6Address;;
    }

    @Override
    public String getFirmwareVersion() {
        return _FirmwareVersion;
    }

    @Override
    public void setFirmwareVersion(String newFirmwareVersion) {
        _FirmwareVersion = newFirmwareVersion;;
    }

    @Override
    public short getSwitchRole() {
        return _SwitchRole;
    }

    @Override
    public void setSwitchRole(short newSwitchRole) {
        _SwitchRole = newSwitchRole;;
        has_SwitchRole = true;
    }
    
    /**
     * mapProperties also calls this setter to store the parsed AG flag.
     */
    public void setAGEnabled(boolean agstatus) {    	
    	_AGEnabled = agstatus;
    }
    @Override
    public boolean getAGEnabled() {
        return _AGEnabled;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return _NetworkConfig;
    }

    @Override
    public void setNetworkConfig(NetworkConfig newNetworkConfig) {
        _NetworkConfig = newNetworkConfig;;
    }

    @Override
    public HttpConfig getHttpConfig() {
        return _HttpConfig;
    }

    @Override
    public void setHttpConfig(HttpConfig newHttpConfig) {
        _HttpConfig = newHttpConfig;;
    }

    @Override
    public String getWWN() {
        return _WWN;
    }

    @Override
    public void setWWN(String newWWN) {
        _WWN = newWWN;;
    }

    @Override
    public short getOperationalStatus() {
        return _OperationalStatus;
    }

    @Override
    public void setOperationalStatus(short newOperationalStatus) {
        _OperationalStatus = newOperationalStatus;;
        has_OperationalStatus = true;
    }

    @Override
    public short getChassisType() {
        return _ChassisType;
    }

    @Override
    public void setChassisType(short newChassisType) {
        _ChassisType = newChassisType;;
        has_ChassisType = true;
    }

    @Override
    public String getVendor() {
        return _Vendor;
    }

    @Override
    public void setVendor(String newVendor) {
        _Vendor = newVendor;;
    }

    @Override
    public String getElementName() {
        return _ElementName;
    }

    @Override
    public void setElementName(String newElementName) {
        _ElementName = newElementName;;
    }

    

	/** 
     * Maps properties from the "SWITCH_INFORMATION" sub-map into this Value Object.
     * @param thisResponse The map of properties.
     */
    @Override
    public void mapProperties(Map thisResponse) {
        Map thisSubResponse;
        
        // The cast requires the entry to be a Map when present; if the key is absent, the method
        // returns before any field changes, including _Vendor.
        thisSubResponse = (Map) thisResponse.get("SWITCH_INFORMATION");
        if (thisSubResponse == null) return;
        // Vendor is never read from the map; every successful mapping overwrites it with the
        // literal "Unknown".
        _Vendor = "Unknown";
        // Each numeric field passes its own second argument to ConvertTypeUtil.convertToShort: 1
        // for the domain, 0 for status and chassis type.
        _Domain = ConvertTypeUtil.convertToShort((String)thisSubResponse.get("swDomain"), (short)1);
        _SwitchRole = ConvertTypeUtil.convertSwitchRole((String)thisSubResponse.get("swRole"));
        _OperationalStatus = ConvertTypeUtil.convertToShort((String)thisSubResponse.get("SwitchStatus"),(short)0);
        _ChassisType = ConvertTypeUtil.convertToShort((String)thisSubResponse.get("swType"),(short)0);
        // String values are copied without conversion, so a missing key stores null, and a
        // non-String value makes the cast throw ClassCastException.
        _IPV6Address = (String)thisSubResponse.get("swEtherIPV6");
        _FirmwareVersion = (String)thisSubResponse.get("swFWVersion");
        _ElementName = (String)thisSubResponse.get("swName");
        _WWN = (String)thisSubResponse.get("swWwn");
        // A missing "isAGEnabled" key leaves AG mode disabled; only the exact, case-sensitive
        // "true" enables it.
        setAGEnabled("true".equals((String)thisSubResponse.get("isAGEnabled")));
}



}
