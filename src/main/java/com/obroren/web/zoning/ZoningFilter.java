package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Holds display filter settings for ports and devices; with the master switch off everything is
 * accepted.
 */
public class ZoningFilter{
	private static Logger logger = WTLoggerFactory.getLogger(ZoningFilter.class);
	// General enabler for filtering
	private boolean enabled			=false;

	// Port type filters
	private boolean portFilteringEnabled = false;
	private boolean showFPort = false;
	private boolean showLPort = false;
	private boolean showEPort = false;
	private boolean showUPort = false;
	
	// Filter for Device 
	private boolean deviceFilteringEnabled = false;
	/**
	 * Empty text means no name filter; only the trimmed length is tested.
	 */
	private String deviceFilterText = "";
	
	// Device type
	private boolean deviceTypeFilteringEnabled = false; 
	private boolean showHost 	= false;
	private boolean showStorage = false;
	private boolean showBoth 	= false;
	private boolean showUnknown = false;
	
	/**
	 * Debug summary; device-type flags are not included.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("Enabled ").append(this.enabled);
		sb.append("Ports ").append("F ").append(this.showFPort);
		sb.append(" L ").append(this.showLPort);
		sb.append(" E ").append(this.showEPort);
		sb.append(" U ").append(this.showUPort).append("\n");
		
		sb.append("Devices ").append(this.deviceFilteringEnabled);
		sb.append(" Vendor " + this.deviceFilterText);
		
		return sb.toString();
	}
	
	// Check if the port can be shown in the display
	public boolean accept(ZonePort port){
		// Logs the port name before any check, so port must not be null even when filtering is
		// off.
		logger.debug("Accept port: {0}", new Object[]{port.getPortName()});
		// Port type rules apply only when both the master switch and port filtering are on.
		if( this.enabled && this.portFilteringEnabled ){
			String portType = port.getPortObj().getPortType();
			
			// check filter condition for portType	
			if(!this.showFPort && portType.equals("F-Port")){
				return false;
			}
			
			if(!this.showLPort && portType.equals("L-Port")){
				return false;
			}
			
			if(!this.showEPort && portType.equals("E-Port")){
				return false;
			}
			
			// An empty port type counts as a U-Port.
			if( !this.showUPort && 
					(portType.equals("U-Port") || portType.equals("")) ){
				return false;
			}
		}
		
		// Port types not listed above are always shown.
		return true; 
	}
	
	// check if the device can be shown in the display
	public boolean accept(WWN wwn){
		// Device checks need the master switch; name and type filters each have their own switch
		// and both can apply.
		logger.debug("Accept WWN:{0}", new Object[]{wwn});
		
		if( this.enabled ){
		
			if( this.deviceFilteringEnabled ){
				// Check filter criteria
				if( this.deviceFilterText.trim().length() > 0 && wwn.toNamedString().toLowerCase().indexOf(this.deviceFilterText.toLowerCase()) == -1 )
					return false;
			}
		
			// Each type is hidden only if its show flag is off; an unlisted type or a null type
			// always passes.
			if( this.deviceTypeFilteringEnabled ){
				if( !this.showHost && "Initiator".equals(wwn.getDeviceType()) ){
					return false;
				}
			
				if( !this.showStorage && "Target".equals(wwn.getDeviceType()) ){
					return false;
				}
			
				if( !this.showBoth && "Initiator+Target".equals(wwn.getDeviceType()) ){
					return false;
				}
			
				if( !this.showUnknown && "Unknown(initiator/target)".equals(wwn.getDeviceType()) ){
					return false;
				}
			}
		}
		
		return true;	
	}
	
	
	// DeviceFiltering
	public boolean isDeviceFilteringEnabled() {
		return this.deviceFilteringEnabled;
	}
	
	/**
	 * @param deviceFilteringEnabled The deviceFilteringEnabled to set.
	 */
	public void setDeviceFilteringEnabled(boolean deviceFilteringEnabled) {
		this.deviceFilteringEnabled = deviceFilteringEnabled;
	}
	
	/**
	 * @return Returns the deviceFilterText.
	 */
	public String getDeviceFilterText() {
		return this.deviceFilterText;
	}
	
	/**
	 * @param deviceFilterText The deviceFilterText to set.
	 */
	public void setDeviceFilterText(String deviceFilterText) {
		this.deviceFilterText = deviceFilterText;
	}
			
	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	// Port Type Filters
	/**
	 * @return Returns the portFilteringEnabled.
	 */
	public boolean isPortFilteringEnabled() {
		return this.portFilteringEnabled;
	}
	
	/**
	 * @param portFilteringEnabled The portFilteringEnabled to set.
	 */
	public void setPortFilteringEnabled(boolean portFilteringEnabled) {
		this.portFilteringEnabled = portFilteringEnabled;
	}
	
	/**
	 * @return Returns the showEPort.
	 */
	public boolean isShowEPort() {
		return this.showEPort;
	}
	
	/**
	 * @param showEPort The showEPort to set.
	 */
	public void setShowEPort(boolean showEPort) {
		this.showEPort = showEPort;
	}
	
	/**
	 * @return Returns the showFPort.
	 */
	public boolean isShowFPort() {
		return this.showFPort;
	}
	
	/**
	 * @param showFPort The showFPort to set.
	 */
	public void setShowFPort(boolean showFPort) {
		this.showFPort = showFPort;
	}
	
	/**
	 * @return Returns the showLPort.
	 */
	public boolean isShowLPort() {
		return this.showLPort;
	}
	
	/**
	 * @param showLPort The showLPort to set.
	 */
	public void setShowLPort(boolean showLPort) {
		this.showLPort = showLPort;
	}
	
	/**
	 * @return Returns the showUPort.
	 */
	public boolean isShowUPort() {
		return this.showUPort;
	}
	
	/**
	 * @param showUPort The showUPort to set.
	 */
	public void setShowUPort(boolean showUPort) {
		this.showUPort = showUPort;
	}
	
	// Device Type Filters
	/**
	 * @return Returns the deviceTypeFilteringEnabled.
	 */
	public boolean isDeviceTypeFilteringEnabled() {
		return this.deviceTypeFilteringEnabled;
	}
	
	/**
	 * @param deviceTypeFilteringEnabled The deviceTypeFilteringEnabled to set.
	 */
	public void setDeviceTypeFilteringEnabled(boolean deviceTypeFilteringEnabled) {
		this.deviceTypeFilteringEnabled = deviceTypeFilteringEnabled;
	}
	
	/**
	 * @return Returns the showBoth.
	 */
	public boolean isShowBoth() {
		return this.showBoth;
	}
	
	/**
	 * @param showBoth The showBoth to set.
	 */
	public void setShowBoth(boolean showBoth) {
		this.showBoth = showBoth;
	}
	
	/**
	 * @return Returns the showHost.
	 */
	public boolean isShowHost() {
		return this.showHost;
	}
	
	/**
	 * @param showHost The showHost to set.
	 */
	public void setShowHost(boolean showHost) {
		this.showHost = showHost;
	}
	
	/**
	 * @return Returns the showStorage.
	 */
	public boolean isShowStorage() {
		return this.showStorage;
	}
	
	/**
	 * @param showStorage The showStorage to set.
	 */
	public void setShowStorage(boolean showStorage) {
		this.showStorage = showStorage;
	}
	
	/**
	 * @return Returns the showUnknown.
	 */
	public boolean isShowUnknown() {
		return this.showUnknown;
	}
	
	/**
	 * @param showUnknown The showUnknown to set.
	 */
	public void setShowUnknown(boolean showUnknown) {
		this.showUnknown = showUnknown;
	}
}
