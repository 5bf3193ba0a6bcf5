/*
 * Holds the transceiver module details for one port of one blade as strings, with one field for
 * each entry that the parser reports. Most setters compare the new value with the stored one and
 * raise a transient dataChanged flag only when it differs. dataChanged(ParseEvent) consumes that
 * flag, clears it and queues a Runnable on the Swing event dispatch thread. updateFrom copies a
 * set of fields from another instance and then fires a model change event. clear resets the
 * reported fields before a new parse. toChecksumString and getKey build text summaries, and getKey
 * uses only blade, port and vendor name.
 */
package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Implements ParseModel so that PortGbicParser can forward its dataChanged events to this object.
 */
public class PortGbicModel extends DomainObject
       implements ParseModel {

    /**
     * Creates a new instance of PortGbicModel
     */
    public PortGbicModel(int bladeNumber, int portNumber) {
        super();

        // Neither value has a setter, so blade and port stay fixed for the object's life; a
        // negative blade number makes PortGbicParser request the page by port only.
        this.bladeNumber = bladeNumber;
        this.portNumber = portNumber;
    }
    
    /**
     * Unlike the comparing setters below, this stores without raising dataChanged; the type only
     * steers the request the parser builds, where "GigE-Port", compared ignoring case, adds a
     * PortType parameter.
     */
    public void setPortType(String s) {
        portType = s;
    }
    
    public String getPortType() {
        return portType;
    }

    /**
     * The flag is cleared before the task is queued, so a second call with no new values set in
     * between does nothing.
     */
    public void dataChanged(ParseEvent event) {
        if (dataChanged) {
            dataChanged = false;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                }
            });
        }
    }

    public int getBladeNumber() {
        return bladeNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setBaudRate(String value) {
        // The equality guard makes setting the same value twice a no-op that leaves dataChanged
        // alone; a null stored value always counts as a change, and a null argument over a
        // non-null value also counts because equals(null) is false.
        if (baudRate != null && baudRate.equals(value)) {
            return;
        }

        baudRate = value;
        dataChanged = true;
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBrMax(String value) {
        if (brMax != null && brMax.equals(value)) {
            return;
        }

        brMax = value;
        dataChanged = true;
    }

    public String getBrMax() {
        return brMax;
    }

    public void setBrMin(String value) {
        if (brMin != null && brMin.equals(value)) {
            return;
        }

        brMin = value;
        dataChanged = true;
    }

    public String getBrMin() {
        return brMin;
    }

    public void setConnector(String value) {
        if (connector != null && connector.equals(value)) {
            return;
        }

        connector = value;
        dataChanged = true;
    }

    public String getConnector() {
        return connector;
    }

    public void setCurrent(String value) {
        if (current != null && current.equals(value)) {
            return;
        }

        current = value;
        dataChanged = true;
    }

    public String getCurrent() {
        return current;
    }

    public void setVoltage(String value) {
        if (voltage != null && voltage.equals(value)) {
            return;
        }

        voltage = value;
        dataChanged = true;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setDateCode(String value) {
        if (dateCode != null && dateCode.equals(value)) {
            return;
        }

        dateCode = value;
        dataChanged = true;
    }

    public String getDateCode() {
        return dateCode;
    }

    public void setEncoding(String value) {
        if (encoding != null && encoding.equals(value)) {
            return;
        }

        encoding = value;
        dataChanged = true;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setGbicDistance(String value) {
        if (gbicDistance != null && gbicDistance.equals(value)) {
            return;
        }

        gbicDistance = value;
        dataChanged = true;
    }

    public String getGbicDistance() {
        return gbicDistance;
    }

    public void setGbicMedia(String value) {
        if (gbicMedia != null && gbicMedia.equals(value)) {
            return;
        }

        gbicMedia = value;
        dataChanged = true;
    }

    public String getGbicMedia() {
        return gbicMedia;
    }

    public void setGbicSpeed(String value) {
        if (gbicSpeed != null && gbicSpeed.equals(value)) {
            return;
        }

        gbicSpeed = value;
        dataChanged = true;
    }

    public String getGbicSpeed() {
        return gbicSpeed;
    }

    public void setIdName(String value) {
        if (idName != null && idName.equals(value)) {
            return;
        }

        idName = value;
        dataChanged = true;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdentifier(String value) {
        if (identifier != null && identifier.equals(value)) {
            return;
        }

        identifier = value;
        dataChanged = true;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setLength50u(String value) {
        if (length50u != null && length50u.equals(value)) {
            return;
        }

        length50u = value;
        dataChanged = true;
    }

    public String getLength50u() {
        return length50u;
    }

    public void setLength625u(String value) {
        if (length625u != null && length625u.equals(value)) {
            return;
        }

        length625u = value;
        dataChanged = true;
    }

    public String getLength625u() {
        return length625u;
    }

    public void setLength9u(String value) {
        if (length9u != null && length9u.equals(value)) {
            return;
        }

        // The text is parsed as a float and divided by ten before it is stored, e.g. "100" becomes
        // "10.0"; a null or non-numeric value throws from Float.parseFloat, which ends the parse
        // loop in PortGbicParser.parseHtmlData.
        length9u = Float.toString (Float.parseFloat(value) / 10);
        dataChanged = true;
    }

    public String getLength9u() {
        return length9u;
    }

    public void setLengthCu(String value) {
        if (lengthCu != null && lengthCu.equals(value)) {
            return;
        }

        lengthCu = value;
        dataChanged = true;
    }

    public String getLengthCu() {
        return lengthCu;
    }

    public void setOptions(String value) {
        if (options != null && options.equals(value)) {
            return;
        }

        options = value;
        dataChanged = true;
    }

    public String getOptions() {
        return options;
    }

    public void setRxPower(String value) {
        if (rxPower != null && rxPower.equals(value)) {
            return;
        }

        rxPower = value;
        dataChanged = true;
    }

    public String getRxPower() {
        return rxPower;
    }

    public void setSerialNo(String value) {
        if (serialNo != null && serialNo.equals(value)) {
            return;
        }

        serialNo = value;
        dataChanged = true;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setTemperature(String value) {
        if (temperature != null && temperature.equals(value)) {
            return;
        }

        temperature = value;
        dataChanged = true;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTxPower(String value) {
        if (txPower != null && txPower.equals(value)) {
            return;
        }

        txPower = value;
        dataChanged = true;
    }

    public String getTxPower() {
        return txPower;
    }

    public void setVendorName(String value) {
        if (vendorName != null && vendorName.equals(value)) {
            return;
        }

        vendorName = value;
        dataChanged = true;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorOUI(String value) {
        if (vendorOUI != null && vendorOUI.equals(value)) {
            return;
        }

        vendorOUI = value;
        dataChanged = true;
    }

    public String getVendorOUI() {
        return vendorOUI;
    }

    public void setVendorPN(String value) {
        if (vendorPN != null && vendorPN.equals(value)) {
            return;
        }

        vendorPN = value;
        dataChanged = true;
    }

    public String getVendorPN() {
        return vendorPN;
    }

    public void setVendorRev(String value) {
        if (vendorRev != null && vendorRev.equals(value)) {
            return;
        }

        vendorRev = value;
        dataChanged = true;
    }

    public String getVendorRev() {
        return vendorRev;
    }

    public void setSerialIdGbic(boolean value) {
        // Compared by value, so only a real flip between true and false marks the model as
        // changed.
        if (serialIdGbic == value) {
            return;
        }

        serialIdGbic = value;
        dataChanged = true;
    }

    public boolean isSerialIdGbic() {
        return serialIdGbic;
    }
    
    /**
     * This setter and the ones for unit number, channel index, device technology and max case
     * temperature store without comparing and leave dataChanged untouched.
     */
    public void setWaveLength(String waveLength){
        this.m_waveLength=waveLength;
    }
    
    public void setUnitNumber(String unitNumber) {
        this.unitNumber=unitNumber;
    }
    public String getUnitNumber() {
        return unitNumber;
    }
    
    public void setChannelIndex(String channelIndex) {
        this.channelIndex=channelIndex;
    }
    public String getChannelIndex() {
        return channelIndex;
    }
    
    public void setDeviceTechnology(String deviceTechnology){
        this.deviceTechnology=deviceTechnology;
    }
    public String getDeviceTechnology(){
        return deviceTechnology;
    }
    
    
     public void setMaxCaseTemp(String  maxCaseTemp){
        this.maxCaseTemp=maxCaseTemp;
    }
    public String getMaxCaseTEmp(){
        return maxCaseTemp;
    }
    
    
    
    public String getWaveLength(){
        return m_waveLength;
    }

    /**
     * Combines the identifying entries of this object into a string
     * and returns the string, used as a checksum of the parsed data.
     */
    public String toChecksumString() {
        // StringBuffer.append writes a null field as the text "null", so the fields that start as
        // null appear that way until clear sets them to empty strings.
        StringBuffer sb = new StringBuffer();
        sb.append("Vendor Name=").append(vendorName);
        sb.append(", Vendor OUI=").append(vendorOUI);
        sb.append(", FC Speed=").append(gbicSpeed);
        sb.append(", Distance=").append(gbicDistance);
        sb.append(", Type=").append(identifier);
        sb.append(", Vendor PN=").append(vendorPN);
        sb.append(", Vendor Rev=").append(vendorRev);
        sb.append(", Serial No=").append(serialNo);
        sb.append(", Date Code=").append(dateCode);
        sb.append(", Media Form Factor=").append(gbicDistance);
        sb.append(",Type of Media=").append(length50u+","+length625u+","+length9u+","+length9u);
        sb.append(", Connector=").append(connector);
        sb.append(",Wave Length =").append(m_waveLength); 
        sb.append(",Unit Number =").append(unitNumber);
        sb.append(",Channel Index =").append(channelIndex);
        sb.append(",Device Technology =").append(deviceTechnology);
        sb.append(",Max case Tempareture =").append(maxCaseTemp);

        return sb.toString();
    }

    /**
     * <code>Key</code> identifying this object by blade number, port number and vendor name
     */
    public Object getKey() {
        // Blade number, port number and vendor name form the key, so two modules on one port of
        // one blade from the same vendor give equal keys.
        StringBuffer sb = new StringBuffer();
        sb.append("BladeNumber=").append(bladeNumber);
        sb.append(", PortNumber=").append(portNumber);
        // After clear the vendor name is empty, so blade 2, port 5 gives "BladeNumber=2,
        // PortNumber=5, GBIC Vendor Name=" until a vendor name is parsed.
        sb.append(", GBIC Vendor Name=").append(vendorName);

        return sb.toString();
    }

    public void updateFrom(DomainObjectI dobj) {
        // The cast is unchecked, so any other DomainObjectI type throws ClassCastException; the
        // fields are assigned directly, bypassing the setters, so dataChanged is not raised and
        // only the fields listed here are copied, which leaves baud rates, power readings,
        // temperature, wave length and the serial-ID flag unchanged.
        PortGbicModel model = (PortGbicModel) dobj;

        vendorName = model.vendorName;
        vendorOUI = model.vendorOUI;
        gbicSpeed = model.gbicSpeed;
        gbicSpeed = model.gbicSpeed;
        identifier = model.identifier;
        vendorPN = model.vendorPN;
        vendorRev = model.vendorRev;
        serialNo = model.serialNo;
        dateCode = model.dateCode;
        gbicDistance = model.gbicDistance;
        length50u = model.length50u;
        length625u = model.length625u;
        length9u = model.length9u;
        lengthCu = model.lengthCu;
        connector = model.connector;
        idName = model.idName;
        unitNumber=model.unitNumber;
        channelIndex=model.channelIndex;
        deviceTechnology=model.deviceTechnology;
        maxCaseTemp=model.maxCaseTemp;
        
        // Fired after every copy so that listeners read the fully updated fields.
        fireModelChange(new ModelChangeEvent(
                this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    /**
     * Assigns directly, so dataChanged keeps its state; blade, port and port type are kept, and
     * the fields that start as null become empty strings here.
     */
    public void clear() {

        baudRate = "";
        brMax = "";
        brMin = "";
        connector = "";
        current = "";
        voltage = "";
        dateCode = "";
        encoding = "";
        gbicDistance = "";
        gbicMedia = "";
        gbicSpeed = "";
        idName = "";
        identifier = "";
        length50u = "";
        length625u = "";
        length9u = "";
        lengthCu = "";
        options = "";
        rxPower = "";
        serialNo = "";
        temperature = "";
        txPower = "";
        vendorName = "";
        vendorOUI = "";
        vendorPN = "";
        vendorRev = "";
        unitNumber = "";
        maxCaseTemp = "";
        m_waveLength = "";
        channelIndex="";
        deviceTechnology="";
        
        serialIdGbic = false;
    }

    // port slot index; negative when the port has no slot
    private int bladeNumber = 0;

    // port number within the same slot
    private int portNumber = 0;
    /**
     * Null until set; the parser compares it from the constant side, so a null type just means the
     * port is not a GigE port.
     */
    private String portType = null;

    private String baudRate = "";

    private String brMax = "";

    private String brMin = "";

    private String connector = "";

    private String current = "";

    private String voltage = "";

    private String dateCode = "";

    private String encoding = "";

    private String gbicDistance = "";

    private String gbicMedia = "";

    private String gbicSpeed = "";

    private String idName = "";

    private String identifier = "";

    private String length50u = "";

    private String length625u = "";

    private String length9u = "";

    private String lengthCu = "";

    private String options = "";

    private String rxPower = "";

    private String serialNo = "";

    private String temperature = "";

    private String txPower = "";

    private String vendorName = "";

    private String vendorOUI = "";

    private String vendorPN = "";

    private String vendorRev = "";

    private boolean serialIdGbic = false;
    /**
     * Transient, so it is left out of serialized state; the comparing setters raise it and
     * dataChanged(ParseEvent) clears it.
     */
    private transient boolean dataChanged = false;
    /**
     * These five start as null rather than empty, unlike the fields above, until clear runs.
     */
    private String m_waveLength=null;
    private String unitNumber=null;
    private String channelIndex=null;
    private String deviceTechnology=null;
    private String maxCaseTemp=null;

}
