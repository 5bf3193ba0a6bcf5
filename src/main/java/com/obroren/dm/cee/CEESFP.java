/*
 * Holds one pluggable transceiver record as plain string, float and int properties that are filled
 * through setters and read back through getters. toChecksumString renders most of these properties
 * into one line of text, and compareTo uses that text as a tie-breaker after location. updateFrom
 * overwrites every field from another instance and then notifies model listeners through the
 * inherited fireModelChange, even when the copy fails. getKey returns null for every instance,
 * whatever its field values.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class CEESFP extends DomainObject implements Comparable {

   // Helps in logging error messages
   private static Logger logger = WTLoggerFactory.getLogger(CEESFP.class);
   
   /**
    * The string fields hold values exactly as set; nothing here parses or validates them, and any
    * of them may be null, which toChecksumString prints as the text null.
    */
   private String  identifier;
   private String  connector;
   private String  media;
   private String  speed;
   private String  name;
   private String  distance;
   private String  encoding;
   private String  options;
   private String  numPhysicalPins;
   /**
    * Location is the first sort key in compareTo but is left out of toChecksumString, so two
    * records that differ only in location produce the same checksum string.
    */
   private String  location;
   private String  connectorGender;
   private String  vendorName;
   private String  vendorOUI;
   private String  vendorPN;
   private String  vendorRev;
   private String  serialNo;
   private String  dateCode;
   /**
    * Float fields default to 0.0 and int fields to 0 until set; toChecksumString prints them with
    * the standard float and int formatting, so a voltage of 3.3f appears as voltage=3.3.
    */
   private float voltage;
   private float current;
   /**
    * Unlike the other fields, this name starts with a capital letter; getRxPower and setRxPower
    * still map to it, and toChecksumString labels it RxPower.
    */
   private float RxPower;
   private float txPower;
   private float temperature;
   /**
    * Each baud rate setter stores its value as given, with no check against the other two baud
    * rate fields.
    */
   private int baudrate;
   private int baudrateMax;
   private int baudrateMin;
   /**
    * The four length fields are independent integers, copied and printed like the other fields,
    * with no conversion between them.
    */
   private int length9u;
   private int length50u;
   private int length625u;
   private int lengthCU;


   public int getBaudrate() {
      return baudrate;
   }

   public void setBaudrate(int baudrate) {
      this.baudrate = baudrate;
   }

   public int getBaudrateMax() {
      return baudrateMax;
   }

      public void setBaudrateMax(int baudrateMax) {
      this.baudrateMax = baudrateMax;
   }

   public int getBaudrateMin() {
      return baudrateMin;
   }

   public void setBaudrateMin(int baudrateMin) {
      this.baudrateMin = baudrateMin;
   }

   public int getLength9u() {
      return length9u;
   }

   public void setLength9u(int length9u) {
      this.length9u = length9u;
   }

   public int getLength50u() {
      return length50u;
   }

   public void setLength50u(int length50u) {
      this.length50u = length50u;
   }

   public int getLength625u() {
      return length625u;
   }

   public void setLength625u(int length625u) {
      this.length625u = length625u;
   }

   public int getLengthCU() {
      return lengthCU;
   }

   public void setLengthCU(int lengthCU) {
      this.lengthCU = lengthCU;
   }

   public String getIdentifier() {
      return identifier;
   }

   public void setIdentifier(String identifier) {
      this.identifier = identifier;
   }

   public String getConnector() {
      return connector;
   }

   public void setConnector(String connector) {
      this.connector = connector;
   }

   public String getMedia() {
      return media;
   }

   public void setMedia(String media) {
      this.media = media;
   }

   public String getSpeed() {
      return speed;
   }

   public void setSpeed(String speed) {
      this.speed = speed;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDistance() {
      return distance;
   }

   public void setDistance(String distance) {
      this.distance = distance;
   }

   public String getEncoding() {
      return encoding;
   }

   public void setEncoding(String encoding) {
      this.encoding = encoding;
   }

   public String getOptions() {
      return options;
   }

   public void setOptions(String options) {
      this.options = options;
   }

   public String getNumPhysicalPins() {
      return numPhysicalPins;
   }

   public void setNumPhysicalPins(String numPhysicalPins) {
      this.numPhysicalPins = numPhysicalPins;
   }

   public String getLocation() {
      return location;
   }

   public void setLocation(String location) {
      this.location = location;
   }

   public String getConnectorGender() {
      return connectorGender;
   }

   public void setConnectorGender(String connectorGender) {
      this.connectorGender = connectorGender;
   }

   public String getVendorName() {
      return vendorName;
   }

   public void setVendorName(String vendorName) {
      this.vendorName = vendorName;
   }

   public String getVendorOUI() {
      return vendorOUI;
   }

   public void setVendorOUI(String vendorOUI) {
      this.vendorOUI = vendorOUI;
   }

   public String getVendorPN() {
      return vendorPN;
   }

   public void setVendorPN(String vendorPN) {
      this.vendorPN = vendorPN;
   }

   public String getVendorRev() {
      return vendorRev;
   }

   public void setVendorRev(String vendorRev) {
      this.vendorRev = vendorRev;
   }

   public String getSerialNo() {
      return serialNo;
   }

   public void setSerialNo(String serialNo) {
      this.serialNo = serialNo;
   }

   public String getDateCode() {
      return dateCode;
   }

   public void setDateCode(String dateCode) {
      this.dateCode = dateCode;
   }

   public float getVoltage() {
      return voltage;
   }

   public void setVoltage(float voltage) {
      this.voltage = voltage;
   }

   public float getCurrent() {
      return current;
   }

   public void setCurrent(float current) {
      this.current = current;
   }

   public float getRxPower()
   {
      return RxPower;
   }

   public void setRxPower(float rxPower)
   {
      RxPower = rxPower;
   }

   public float getTxPower() {
      return txPower;
   }

   public void setTxPower(float txPower) {
      this.txPower = txPower;
   }

   public float getTemperature() {
      return temperature;
   }

   public void setTemperature(float temperature) {
      this.temperature = temperature;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.DomainObjectI#getKey()
    */
   public Object getKey()
   {
      return null;
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.DomainObjectI#toChecksumString()
    */
   public String toChecksumString()
   {
         // Appends fields in a fixed order; compareTo compares these strings lexically, so
         // reordering the appends changes how records with the same location sort.
         StringBuffer sb = new StringBuffer();
         // The spacing after commas varies between fields; any edit to it changes the text that
         // compareTo compares.
         sb.append("CEESFP: ");
         sb.append("identifier=").append(identifier);
         sb.append(", connector=").append(connector).append(",media=").append(media);
         sb.append(", speed=").append(speed).append(",name=").append(name);
         sb.append(", distance=").append(distance).append(", encoding=").append(encoding);
         sb.append(",options=").append(options).append(",numPhysicalPins=").append(numPhysicalPins);
         sb.append(",connectorGender=").append(connectorGender);
         sb.append(", vendorName=").append(vendorName).append(",vendorOUI=").append(vendorOUI);
         sb.append(", vendorPN=").append(vendorPN).append(",vendorRev=").append(vendorRev);
         sb.append(", serialNo=").append(serialNo).append(", dateCode=").append(dateCode);
         sb.append(",voltage=").append(voltage).append(",current=").append(current);
         sb.append(",RxPower=").append(RxPower).append(", txPower=").append(txPower);
         sb.append(", temperature=").append(temperature).append(",baudrate=").append(baudrate);
         sb.append(",baudrateMax=").append(baudrateMax);
         sb.append(",baudrateMin=").append(baudrateMin);
         sb.append(", length9u=").append(length9u).append(",length50u=").append(length50u);
         sb.append(",length625u=").append(length625u).append(",lengthCU=").append(lengthCU);
         return sb.toString();
   }

   /* (non-Javadoc)
    * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
    */
   public void updateFrom(DomainObjectI arg0)
   {
      // The cast sits outside the try, so an argument of another DomainObjectI type throws
      // ClassCastException to the caller and no change event fires.
      CEESFP ceeSfp = (CEESFP)arg0;

      try
      {
          // A null argument passes the cast but fails here with NullPointerException; it is caught
          // and logged, no field changes, and the finally block still fires the change event.
          this.identifier = ceeSfp.identifier;
          this.connector = ceeSfp.connector;
          this.media = ceeSfp.media;
          this.speed = ceeSfp.speed;
          this.name = ceeSfp.name;
          this.distance = ceeSfp.distance;
          this.encoding = ceeSfp.encoding;
          this.options = ceeSfp.options;
          this.numPhysicalPins = ceeSfp.numPhysicalPins;
          this.location = ceeSfp.location;
          this.connectorGender = ceeSfp.connectorGender;
          this.vendorName = ceeSfp.vendorName;
          this.vendorOUI = ceeSfp.vendorOUI;
          this.vendorPN = ceeSfp.vendorPN;
          this.vendorRev = ceeSfp.vendorRev;
          this.serialNo = ceeSfp.serialNo;
          this.dateCode = ceeSfp.dateCode;
          this.voltage = ceeSfp.voltage;
          this.current = ceeSfp.current;
          this.RxPower= ceeSfp.RxPower;
          this.txPower = ceeSfp.txPower;
          this.temperature = ceeSfp.temperature;
          this.baudrate = ceeSfp.baudrate;
          this.baudrateMax = ceeSfp.baudrateMax;
          this.baudrateMin = ceeSfp.baudrateMin;
          this.length9u = ceeSfp.length9u;
          this.length50u = ceeSfp.length50u;
          this.length625u = ceeSfp.length625u;
          this.lengthCU = ceeSfp.lengthCU;
         
      } 
      catch (Exception e) 
      {
         // The exception is logged and swallowed, so callers get no signal that the copy failed.
         logger.error("Error Occurred:", e);
      }
      finally
      {
         //notify listeners
         fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
      }

   }
@Override
public int compareTo(Object o) {
	// Orders by location, then by the checksum string. Objects with identical field values compare as equal.
	if (this == o) return 0;
	// Any argument that is not a CEESFP throws ClassCastException; a null argument passes the cast
	// and then throws NullPointerException at other.location.
	CEESFP other = (CEESFP)o;
	// String.valueOf turns a null location into the text null, so null compared with "slot2"
	// compares 'n' with 's' and returns -5, which sorts the null location first.
	int c = String.valueOf(location).compareTo(String.valueOf(other.location));
	// Both checksum strings are built only when the locations are equal, so each tie costs two
	// full string builds.
	if (c == 0) c = toChecksumString().compareTo(other.toChecksumString());
	return c;
}

}
