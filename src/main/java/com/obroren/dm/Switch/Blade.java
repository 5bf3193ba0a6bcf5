package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * <P>
 * Blade, the DM object that represents the Obroren_Blade table.
 * </P>
 *
 */
public class Blade extends DomainObject {

    private int slotNumber;

    private String tag;

    private String partNumber;

    private String serialNumber;

    private String vendorPartNumber;

    private String vendorSerialNumber;

    private String manufactureDate;

    private String updateDate; 

    private boolean isRemovable;

    private String version;

    private String manufacturer;

    private String vendorEquipmentType; 

    private boolean isPoweredOn; 

    private int numPorts;

    private int numGigEPorts; 

    private int bladeID;

    private int maxTunnelsPerGigePort;

    private boolean isEnable;

    private boolean isSlotOn; 

    private boolean isBeacon; 

    private String ethIP0;

    private String mask0;

    private String ethIP1;

    private String mask1;

    private String gwIP; 

    /**
     * <p> Blade, no parameter Constructor </P>
     *
     */  
    public Blade()
    {
        super();
    }

    /**
     * <p> Blade, standard Constructor </P>
     *
     * @param aslotNumber
     */  
    public Blade(int aslotNumber)
    {
        super();
        this.slotNumber = aslotNumber;
    }

    /**
     * <p> getter method for slotNumber </P>
     *
     * @return int
     */  
    public int getSlotNumber()
    {
        return this.slotNumber;
    }

    /**
     * <p> setter method for slotNumber </P>
     *
     * @param aslotNumber
     */  
    public void setSlotNumber(int aslotNumber)
    {
        this.slotNumber = aslotNumber;
    }

    /**
     * <p> getter method for tag </P>
     *
     * @return String
     */  
    public String getTag()
    {
        return this.tag;
    }

    /**
     * <p> setter method for tag </P>
     *
     * @param atag
     */  
    public void setTag(String atag)
    {
        this.tag = atag;
    }

    /**
     * <p> getter method for partNumber </P>
     *
     * @return String
     */  
    public String getPartNumber()
    {
        return this.partNumber;
    }

    /**
     * <p> setter method for partNumber </P>
     *
     * @param apartNumber
     */  
    public void setPartNumber(String apartNumber)
    {
        this.partNumber = apartNumber;
    }

    /**
     * <p> getter method for serialNumber </P>
     *
     * @return String
     */  
    public String getSerialNumber()
    {
        return this.serialNumber;
    }

    /**
     * <p> setter method for serialNumber </P>
     *
     * @param aserialNumber
     */  
    public void setSerialNumber(String aserialNumber)
    {
        this.serialNumber = aserialNumber;
    }

    /**
     * <p> getter method for vendorPartNumber </P>
     *
     * @return String
     */  
    public String getVendorPartNumber()
    {
        return this.vendorPartNumber;
    }

    /**
     * <p> setter method for vendorPartNumber </P>
     *
     * @param avendorPartNumber
     */  
    public void setVendorPartNumber(String avendorPartNumber)
    {
        this.vendorPartNumber = avendorPartNumber;
    }

    /**
     * <p> getter method for vendorSerialNumber </P>
     *
     * @return String
     */  
    public String getVendorSerialNumber()
    {
        return this.vendorSerialNumber;
    }

    /**
     * <p> setter method for vendorSerialNumber </P>
     *
     * @param avendorSerialNumber
     */  
    public void setVendorSerialNumber(String avendorSerialNumber)
    {
        this.vendorSerialNumber = avendorSerialNumber;
    }

    /**
     * <p> getter method for manufactureDate </P>
     *
     * @return String
     */  
    public String getManufactureDate()
    {
        return this.manufactureDate;
    }

    /**
     * <p> setter method for manufactureDate </P>
     *
     * @param amanufactureDate
     */  
    public void setManufactureDate(String amanufactureDate)
    {
        this.manufactureDate = amanufactureDate;
    }

    /**
     * <p> getter method for updateDate </P>
     *
     * @return String
     */  
    public String getUpdateDate()
    {
        return this.updateDate;
    }

    /**
     * <p> setter method for updateDate </P>
     *
     * @param aupdateDate
     */  
    public void setUpdateDate(String aupdateDate)
    {
        this.updateDate = aupdateDate;
    }

    /**
     * <p> getter method for isRemovable </P>
     *
     * @return boolean
     */  
    public boolean isRemovable()
    {
        return this.isRemovable;
    }

    /**
     * <p> setter method for isRemovable </P>
     *
     * @param aisRemovable
     */  
    public void setIsRemovable(boolean aisRemovable)
    {
        this.isRemovable = aisRemovable;
    }

    /**
     * <p> getter method for version </P>
     *
     * @return String
     */  
    public String getVersion()
    {
        return this.version;
    }

    /**
     * <p> setter method for version </P>
     *
     * @param aversion
     */  
    public void setVersion(String aversion)
    {
        this.version = aversion;
    }

    /**
     * <p> getter method for manufacturer </P>
     *
     * @return String
     */  
    public String getManufacturer()
    {
        return this.manufacturer;
    }

    /**
     * <p> setter method for manufacturer </P>
     *
     * @param amanufacturer
     */  
    public void setManufacturer(String amanufacturer)
    {
        this.manufacturer = amanufacturer;
    }

    /**
     * <p> getter method for vendorEquipmentType </P>
     *
     * @return String
     */  
    public String getVendorEquipmentType()
    {
        return this.vendorEquipmentType;
    }

    /**
     * <p> setter method for vendorEquipmentType </P>
     *
     * @param avendorEquipmentType
     */  
    public void setVendorEquipmentType(String avendorEquipmentType)
    {
        this.vendorEquipmentType = avendorEquipmentType;
    }

    /**
     * <p> getter method for isPoweredOn </P>
     *
     * @return boolean
     */  
    public boolean isPoweredOn()
    {
        return this.isPoweredOn;
    }

    /**
     * <p> setter method for isPoweredOn </P>
     *
     * @param aisPoweredOn
     */  
    public void setIsPoweredOn(boolean aisPoweredOn)
    {
        this.isPoweredOn = aisPoweredOn;
    }

    /**
     * <p> getter method for numPorts </P>
     *
     * @return int
     */  
    public int getNumPorts()
    {
        return this.numPorts;
    }

    /**
     * <p> setter method for numPorts </P>
     *
     * @param anumPorts
     */  
    public void setNumPorts(int anumPorts)
    {
        this.numPorts = anumPorts;
    }

    /**
     * <p> getter method for numGigEPorts </P>
     *
     * @return int
     */  
    public int getNumGigEPorts()
    {
        return this.numGigEPorts;
    }

    /**
     * <p> setter method for numGigEPorts </P>
     *
     * @param anumGigEPorts
     */  
    public void setNumGigEPorts(int anumGigEPorts)
    {
        this.numGigEPorts = anumGigEPorts;
    }

    /**
     * <p> getter method for bladeID </P>
     *
     * @return int
     */  
    public int getBladeID()
    {
        return this.bladeID;
    }

    /**
     * <p> setter method for bladeID </P>
     *
     * @param abladeID
     */  
    public void setBladeID(int abladeID)
    {
        this.bladeID = abladeID;
    }

    /**
     * <p> getter method for maxTunnelsPerGigePort </P>
     *
     * @return int
     */  
    public int getMaxTunnelsPerGigePort()
    {
        return this.maxTunnelsPerGigePort;
    }

    /**
     * <p> setter method for maxTunnelsPerGigePort </P>
     *
     * @param amaxTunnelsPerGigePort
     */  
    public void setMaxTunnelsPerGigePort(int amaxTunnelsPerGigePort)
    {
        this.maxTunnelsPerGigePort = amaxTunnelsPerGigePort;
    }

    /**
     * <p> getter method for ethIP0 </P>
     *
     * @return String
     */  
    public String getEthIP0()
    {
        return this.ethIP0;
    }

    /**
     * <p> setter method for ethIP0 </P>
     *
     * @param aethIP0
     */  
    public void setEthIP0(String aethIP0)
    {
        this.ethIP0 = aethIP0;
    }

    /**
     * <p> getter method for ethIP1 </P>
     *
     * @return String
     */  
    public String getEthIP1()
    {
        return this.ethIP1;
    }

    /**
     * <p> setter method for ethIP1 </P>
     *
     * @param aethIP1
     */  
    public void setEthIP1(String aethIP1)
    {
        this.ethIP1 = aethIP1;
    }

    /**
     * <p> getter method for mask0 </P>
     *
     * @return String
     */  
    public String getMask0()
    {
        return this.mask0;
    }

    /**
     * <p> setter method for mask0 </P>
     *
     * @param amask0
     */  
    public void setMask0(String amask0)
    {
        this.mask0 = amask0;
    }

    /**
     * <p> getter method for mask1 </P>
     *
     * @return String
     */  
    public String getMask1()
    {
        return this.mask1;
    }

    /**
     * <p> setter method for mask1 </P>
     *
     * @param amask1
     */  
    public void setMask1(String amask1)
    {
        this.mask1 = amask1;
    }

    /**
     * <p> getter method for gwIP </P>
     *
     * @return String
     */  
    public String getGwIP()
    {
        return this.gwIP;
    }

    /**
     * <p> setter method for gwIP </P>
     *
     * @param agwIP
     */  
    public void setGwIP(String agwIP)
    {
        this.gwIP = agwIP;
    }

    /**
     * <p> getter method for isEnable </P>
     *
     * @return boolean
     */  
    public boolean isEnable()
    {
        return this.isEnable;
    }

    /**
     * <p> setter method for isEnable </P>
     *
     * @param aisEnable
     */  
    public void setIsEnable(boolean aisEnable)
    {
        this.isEnable = aisEnable;
    }

    /**
     * <p> getter method for isSlotOn </P>
     *
     * @return boolean
     */  
    public boolean isSlotOn()
    {
        return this.isSlotOn;
    }

    /**
     * <p> setter method for isSlotOn </P>
     *
     * @param aisSlotOn
     */  
    public void setIsSlotOn(boolean aisSlotOn)
    {
        this.isSlotOn = aisSlotOn;
    }

    /**
     * <p> getter method for isBeacon </P>
     *
     * @return boolean
     */  
    public boolean isBeacon()
    {
        return this.isBeacon;
    }

    /**
     * <p> setter method for isBeacon </P>
     *
     * @param aisBeacon
     */  
    public void setIsBeacon(boolean aisBeacon)
    {
        this.isBeacon = aisBeacon;
    }

    /**
     * <p> updates this object's values from the supplied object. </P>
     *
     * @param obj
     */
    @Override
    public void updateFrom(DomainObjectI obj) {
        // typecast supplied obj (which we assume to be a DomainObject
        // with all the same attributes as this, but possibly different values)
        Blade attr = (Blade) obj;

        // The slot number is copied too, so the key from getKey follows the source object.
        setSlotNumber(attr.getSlotNumber());
        setTag(attr.getTag());
        setPartNumber(attr.getPartNumber());
        setSerialNumber(attr.getSerialNumber());
        setVendorPartNumber(attr.getVendorPartNumber());
        setVendorSerialNumber(attr.getVendorSerialNumber());
        setManufactureDate(attr.getManufactureDate());
        setUpdateDate(attr.getUpdateDate());
        setIsRemovable(attr.isRemovable());
        setVersion(attr.getVersion());
        setManufacturer(attr.getManufacturer());
        setVendorEquipmentType(attr.getVendorEquipmentType());
        setIsPoweredOn(attr.isPoweredOn());
        setNumPorts(attr.getNumPorts());
        setNumGigEPorts(attr.getNumGigEPorts());
        setBladeID(attr.getBladeID());
        setMaxTunnelsPerGigePort(attr.getMaxTunnelsPerGigePort());
        setIsEnable(attr.isEnable());
        setIsSlotOn(attr.isSlotOn());
        setIsBeacon(attr.isBeacon());
        setEthIP0(attr.getEthIP0());
        setEthIP1(attr.getEthIP1());
        setMask1(attr.getMask1());
        setMask0(attr.getMask0());
        setGwIP(attr.getGwIP());
     
    }

    /**
     * return, as a String, a checksum. 
     * (Note: the value need not be machine-readable so long as two instances 
     * with the same attribute values always return the same String value here.)
     */
    @Override
    public String toChecksumString() {
        StringBuffer ret = new StringBuffer();
        ret.append("Blade: ");

        ret.append(" SlotNumber=");
        // Null text fields append as the word null, which still compares equal between two
        // instances with nulls.
        ret.append(getSlotNumber());

        ret.append(", Tag=");
        ret.append(getTag());

        ret.append(", PartNumber=");
        ret.append(getPartNumber());

        ret.append(", SerialNumber=");
        ret.append(getSerialNumber());

        ret.append(", VendorPartNumber=");
        ret.append(getVendorPartNumber());

        ret.append(", VendorSerialNumber=");
        ret.append(getVendorSerialNumber());

        ret.append(", ManufactureDate=");
        ret.append(getManufactureDate());

        ret.append(", UpdateDate=");
        ret.append(getUpdateDate());

        ret.append(", IsRemovable=");
        ret.append(isRemovable());

        ret.append(", Version=");
        ret.append(getVersion());

        ret.append(", Manufacturer=");
        ret.append(getManufacturer());

        ret.append(", VendorEquipmentType=");
        ret.append(getVendorEquipmentType());

        ret.append(", IsPoweredOn=");
        ret.append(isPoweredOn());

        ret.append(", NumPorts=");
        ret.append(getNumPorts());

        ret.append(", NumGigEPorts=");
        ret.append(getNumGigEPorts());

        ret.append(", BladeID=");
        ret.append(getBladeID());

        ret.append(", MaxTunnelsPerGigePort=");
        ret.append(getMaxTunnelsPerGigePort());

        ret.append(", IsEnable=");
        ret.append(isEnable());

        ret.append(", IsSlotOn=");
        ret.append(isSlotOn());

        ret.append(", IsBeacon=");
        ret.append(isBeacon());

        ret.append(", EthIP0=");
        ret.append(getEthIP0());

        ret.append(", EthIP1=");
        ret.append(getEthIP1());

        ret.append(", Mask0=");
        ret.append(getMask0());

        ret.append(", Mask1=");
        ret.append(getMask1());

        ret.append(", GwIP=");
        ret.append(getGwIP());

        return ret.toString();
    }

    /**
     * a DM getter method for this object's key.
     * (Note: this need not return a String.)
     */
    @Override
    public Object getKey() {
        // The key depends only on the slot number, so two blades in the same slot share a key.
        return ("Blade_" + slotNumber);
    }

}
