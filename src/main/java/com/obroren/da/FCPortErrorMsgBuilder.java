/*
 * Builds the text shown to the user when setting a port property fails. The first getErrorMessage
 * handles a single named property: it uses lookup tables to turn the property name and raw value
 * into labels, and to pick a message format. The second getErrorMessage handles Ex-Port setup from
 * an interop mode property and a Fabric ID property. The constructor fills all tables, and
 * getInstance builds a new object on every call.
 */
package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class FCPortErrorMsgBuilder implements ErrorMsgBuilder {
	
	public static Logger logger = WTLoggerFactory.getLogger(FCPortErrorMsgBuilder.class);
	/**
	 * Properties whose value appears in the message, mapped to their display label; a name found
	 * here takes the "Failed to configure" format.
	 */
	Map <String , String> propertyValueMap = new HashMap<String , String>();
	/**
	 * Lock and disable properties, mapped to the port type named in the "locking/unlocking"
	 * format.
	 */
	Map <String,String> propertyBooleanMap = new HashMap <String , String>();
	/**
	 * Raw link distance codes mapped to mode labels; a code missing here becomes null and is
	 * printed as "null".
	 */
	Map <String,String> linkDistanceToLable = new HashMap <String , String>();
	/**
	 * Raw speed values mapped to short labels, with "0" meaning Auto.
	 */
	Map <String,String> speedToLable = new HashMap <String , String>();
	/**
	 * Interop mode codes mapped to mode names, used only by the Ex-Port overload.
	 */
	Map <String,String> interOpModeValueToString = new HashMap <String , String>();

	private FCPortErrorMsgBuilder(){
		super();
		// this is need to map property name to its label.
		// when any property not found in this list then we will add with generic code.
		propertyValueMap.put("RateLimit", "Ingress Rate Limit");
		propertyValueMap.put("EstimatedDistance", "Desired Distance");
		propertyValueMap.put("Speed", "Speed");
		propertyValueMap.put("LinkDistance", "Long Distance Mode");
		propertyBooleanMap.put("IsLPortLocked", "L Port");
		propertyBooleanMap.put("IsGPortLocked", "F Port");
		propertyBooleanMap.put("IsEPortDisabled", "E Port");
		propertyBooleanMap.put("EPortFeatureStatus", "E Port");
		
		linkDistanceToLable.put("0", "L0");
		linkDistanceToLable.put("1", "L1");
		linkDistanceToLable.put("2", "L2");
		linkDistanceToLable.put("3", "LE");
		linkDistanceToLable.put("4", "L0.5");
		linkDistanceToLable.put("5", "LD");
		linkDistanceToLable.put("6", "LS");

		speedToLable.put("0", "Auto");
		speedToLable.put("1000000000", "1G");
		speedToLable.put("2000000000","2G");
		speedToLable.put("4000000000","4G");
		speedToLable.put("8000000000","8G");
		speedToLable.put("16000000000","16G");
		speedToLable.put("1600000000","16G");
		speedToLable.put("10000000000","10G");

		interOpModeValueToString.put("0", "Obroren Native Mode");		
		interOpModeValueToString.put("1", "Open Mode");
		interOpModeValueToString.put("2","McData Fabric Mode");
		interOpModeValueToString.put("3","McDATA Fabric Legacy");
		interOpModeValueToString.put("5","Obroren NOS Fabric");	
	}
	/**
	 * No instance is shared, so every caller pays for rebuilding the tables.
	 */
	public static FCPortErrorMsgBuilder getInstance(){
		return new FCPortErrorMsgBuilder();
	}
	
	@Override
	public StringBuffer getErrorMessage(String propertyName, String value , String error){
		
		// The trailing period is dropped because the formats below put their own "." after the
		// reason.
		if(error != null && error.endsWith(".")){
			error = error.substring(0,error.length()-1);
		}
		StringBuffer buffer  = new StringBuffer();
		// message starting with warning is caused by security settings.
		// as of now UI cannot translate security settings.
		// so we will be taking the message as it is.
		if(error.contains("Warning") || error.contains("warning")){
			buffer.append("<br>");
			buffer.append(error);
			buffer.append(".<br>");
			return buffer;
		}
		
		String propName = propertyValueMap.get(propertyName);
		
		if(propName != null){
			// Example: Speed "4000000000" becomes "4G", giving "Failed to configure the Speed to
			// 4G. Reason:<error>.<br><br>".
			if ("LinkDistance".equals(propertyName)){
				value = linkDistanceToLable.get(value);
			} else if ("Speed".equals(propertyName)){
				value = speedToLable.get(value);
			} else if("EstimatedDistance".equals(propertyName)){
				// Example: "50" becomes "50km"; RateLimit "100" becomes "100Mb/s".
				value = value + "km";
			} else if ("RateLimit".equals(propertyName)){
				value = value + "Mb/s";
			} 
			buffer.append("Failed to configure the ");
			buffer.append(propName).append(" to ").append(value).append(". Reason:").append(error).append(".<br><br>");
		} else {
			propName = propertyBooleanMap.get(propertyName);
			if(propName != null){
				String option ;
				// Only "0" reads as unlocking; any other value, including null, reads as locking.
				if("0".equals(value)){
					option = "unlocking";
				}
				else{
					option = "locking";
				}
				buffer.append("Error occurred while ").append(option).append(" the port as ").append(propName).append(". Reason:").append(error).append(".<br><br>");
			}else {
				// Fallback for unmapped properties: a plain-text format with newlines instead of
				// <br>, which is also logged.
				buffer.append("Operation requested with ");
				buffer.append(propertyName).append(" = ").append(value).append("\n");
				buffer.append(error).append("\n");	
				logger.info("FCError Message formatter is not catched, so will not use new format.Property Name: {0}, value {1}", propertyName, value );
			}
		}	
		return buffer;
	}
	
	@Override
	public StringBuffer getErrorMessage(Property interopProperty , Property FIDProperty, String error){
		
		if(error != null && error.endsWith(".")){
			error = error.substring(0,error.length()-1);
		}
		
		StringBuffer buffer  = new StringBuffer();
		
		String interOpModeValue = null;
		if (interopProperty != null){
			// Stays null when the interop value has no entry in the table, and is then printed as
			// "null".
			interOpModeValue = interOpModeValueToString.get(interopProperty.getValue());
		}

		// Example: FID "128" with interop "1" gives "...with Fabric ID as 128 and interop Mode as
		// Open Mode.".
		if(interopProperty != null && FIDProperty != null){
			buffer.append("Failed to configure the port as Ex-Port with Fabric ID as ").append(FIDProperty.getValue()).append(" and interop Mode as ").append(interOpModeValue).append(".");
		} else if (interopProperty != null) {
			buffer.append("Failed to configure the port as Ex-Port with interop Mode as ").append(interOpModeValue).append(".");
		} else if (FIDProperty != null){	
			buffer.append("Failed to configure the port as Ex-Port with Fabric ID as ").append(FIDProperty.getValue()).append(".");
		}
		
		// Appended in every case, so with both properties null the message is only "
		// Reason:<error>.<br><br>".
		buffer.append(" Reason:").append(error).append(".<br><br>");
		
		return buffer;
	}

}
