/*
 * Reads a switch's settings from two switch pages into a SwitchSettingsDoc, sends edited settings
 * back as one text block, and reads and writes the access-gateway port rebalancing flags on the
 * Obroren_Switch class through a DAO. getDoc fills the working doc ssd and also copies switch
 * state, FMS mode and AG mode into the admin context. putDoc compares the edited doc with the
 * backup doc from getBackupDoc and posts only the fields that differ, between BEGIN and END
 * markers, through doSet. setFNAutoBalancing and doManualBalance name the switch by ssd's WWN, so
 * ssd must first be set by getDoc or putDoc. The fields ssd, result and switchSettings keep their
 * values from one call to the next.
 */
package com.obroren.web.admin;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ag.dao.AGCfgImpl;
import com.obroren.transport.Property;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;

public class SwitchSettingsClient extends DocClient {

	/**
	 * Shared by all instances; the methods log each caught error here before they rethrow it or go
	 * on.
	 */
	private static Logger logger =WTLoggerFactory.getLogger(SwitchSettingsClient.class);
	
	// Doc objects. 
	private SwitchSettingsDoc ssd;

	// Backup Doc objects. 
	private SwitchSettingsDoc bssd;

	/**
	 * Page read for most settings in getDoc; putDoc also uses it as the target of doSet.
	 */
	private final String swHtml 						= "SwitchSetting.html";
	/**
	 * Key under which putDoc posts the settings block.
	 */
	private final String setKey 						= "SwitchSetting";
	
	/**
	 * Second page, read only for the switch block; it supplies the serial numbers, interop mode
	 * and domain offset.
	 */
	private final String settingsHTML 				= "switch.html?switchBlockOnly=1";
	/**
	 * Keys into the response maps. ISPRINCIPALSWITCH, FORCE and PERSISTENT_STATE are only written
	 * by putDoc, while isPrincipalMode and swPersistentStateName are what getDoc reads.
	 */
	private final String DOMAINID 							= "domainId";
	private final String NAME 								= "name";
	private final String SSN 								= "swSsn";
	private final String SUPPSN 							= "SupplierSerialNumber";
	private final String CHASSIS_SERVICE_TAG 				= "chassisServiceTag";
	private final String BAYID 								= "bayId";
	private final String ISPRINCIPALMode 					= "isPrincipalMode";
	private final String ISPRINCIPALSWITCH 					= "isPrincipalSwitch";
	private final String FORCE 								= "force";
	private final String PRIORITY 							= "priority";
	private final String STATUS 							= "status";
	private final String PERSISTENT_STATE 					= "SwitchPersistentState";
	private final String WWN 								= "wwn";
	private final String DNS_SERVER_1 						= "dnsServer1";
	private final String DNS_SERVER_2 						= "dnsServer2";
	private final String DOMAIN_NAME 						= "domainName";
	private final String TYPE 								= "type";
	private final String MIN_DOMAIN 						= "minDomain";
	private final String MAX_DOMAIN 						= "maxDomain";
	private final String FMSMODE							= "fmsMode";
	private final String DOMAINOFFSET						= "didOffset";
	private final String ISFABRICSECURED					= "isFabricSecured";
	private final String ISPRIMARYFCS						= "isPrimaryFcs";
	private final String ISHTTPSSUPPORTED					= "isHttpsSupported";
	private final String MCDATAFABRICMODE					= "McDataFabricMode";
	private final String INSISTENTDOMAINIDMODE				= "InsistentDomainIdMode";
	
	


	/**
	 * Kept as fields, so if a later read returns no rows, the map from the previous call is
	 * reused; only a first read with no rows leaves them null.
	 */
	private HashMap result;
	private HashMap switchSettings; 

	/**
	 * Raw flag strings from the last getDoc, empty until then.
	 */
	private String insistentDomainIdMode 					= "";
	private String fabricSecured							= "";
	private String isFCS									= "";
	private String isHttpsSupported							= "";
	/**
	 * Read in getDoc and written back by putDoc under the same key.
	 */
	private String AGMODESTATUS								= "agMode";
	private String AGAUTOOMODESTATUS						= "isAutoEnabled";
	private String AGAUTOREBALACINGSTATUS					= "agAutoRebalancing";
	
	public SwitchSettingsClient() {
		
	}// end method

	/**
	 * getDoc() method. This method populates the doc object with the switch 
	 * settings. 
	 */	
	 
	@Override
	public Doc getDoc() throws SwitchException {
		
		// Get a new working copy of the doc if there is none yet. 
		if(ssd == null) {
			// Created once and reused, so later calls overwrite fields in the same object.
			ssd = (SwitchSettingsDoc)getDocInstance();
		}
		
		DTO dto = null; 
		
		Iterator it,switchIt;

		// Any exception in this block, including the SwitchExceptions thrown below, reaches the
		// outer catch and is rethrown as a SwitchException that carries only the message.
		try { 

			//Switch Settings 
			it = doGet(swHtml);
			if(it.hasNext()) {
				result = (HashMap)it.next();
			}		
			
			// Null only when no call so far has got a row from the first page.
			if(result == null ){
				throw new SwitchException("Unable to launch the Web Tools.\nClose the current" +
                    " Web Tools window and re-launch the same.");
			}
			
			//Switch Settings 
			switchIt = doGet(settingsHTML);
			if(switchIt.hasNext()) {
				switchSettings = (HashMap)switchIt.next();
			}
			
			if(switchSettings == null){
				throw new SwitchException("Unable to launch the Web Tools.\nClose the current" +
                  " Web Tools window and re-launch the same.");
			}

			// The ifNull result is trimmed here, so it must be a non-null string even for a
			// missing key.
			ssd.setName(SwitchAdminUtil.ifNull(result.get(NAME)).trim());
			
			// Set the serial number
			
            ssd.setSerialNumber( SwitchAdminUtil.ifNull( switchSettings.get(SSN)));
            
            ssd.setSuppSN( SwitchAdminUtil.ifNull( switchSettings.get(SUPPSN)));

			ssd.setDomainID(SwitchAdminUtil.ifNull(result.get(DOMAINID)));

			ssd.setWwn(SwitchAdminUtil.ifNull(result.get(WWN)));
			
			// Type and domain range are parsed from strings through getInt.
			ssd.setSwitchType(SwitchAdminUtil.getInt((String)result.get(TYPE)));
			
			ssd.setMinDomain(SwitchAdminUtil.getInt((String)result.get(MIN_DOMAIN)));	   		
			ssd.setMaxDomain(SwitchAdminUtil.getInt((String)result.get(MAX_DOMAIN)));
							
			// "0" and "1" set both the doc and the context; any other value leaves both as they
			// were.
			String sStatus = SwitchAdminUtil.ifNull(result.get(STATUS));

			if(sStatus.equals("0")){
				ssd.setStatus(SwitchSettingsDoc.DISABLE);
				((SwitchAdminContextIf)this.getContext()).setSwitchState(false);
				
			}else if(sStatus.equals("1")){				   
				ssd.setStatus(SwitchSettingsDoc.ENABLE);				
				((SwitchAdminContextIf)this.getContext()).setSwitchState(true);
			}		

			// The state name becomes a number: Persistent 0, Online 1, Temporary 2. An unknown
			// name keeps the previous number, and putDoc sends this number as
			// SwitchPersistentState.
			String sPersistantState = SwitchAdminUtil.ifNull(result.get("swPersistentStateName"));
			if(sPersistantState.equals("")){ // no state name: default to Online
				ssd.setPersistantState(1);	
			}else{
				if(sPersistantState.equals("Persistent")){
					ssd.setPersistantState(0);
				}else if(sPersistantState.equals("Online")){
					ssd.setPersistantState(1);
				}else if(sPersistantState.equals("Temporary")){
					ssd.setPersistantState(2);
				}
			}	
			
			ssd.setDnsServer1(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_1)).trim());
			ssd.setDnsServer2(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_2)).trim());
			ssd.setDomainName(SwitchAdminUtil.ifNull(result.get(DOMAIN_NAME)).trim());
			
			//Add interopmode
			ssd.setInteropMode(SwitchAdminUtil.getInt((String)switchSettings.get(MCDATAFABRICMODE)));	
			
			ssd.setDomainOffset(SwitchAdminUtil.ifNull(switchSettings.get(DOMAINOFFSET)));
			
			
			// Read from isPrincipalMode; any value other than "0" or "1" leaves the doc unchanged.
			String principal = SwitchAdminUtil.ifNull(result.get(ISPRINCIPALMode));
			if(principal.equals("0")){
				  ssd.setPrincipalSwitchStatus(SwitchSettingsDoc.DISABLE);
			  }else if(principal.equals("1")){
				  ssd.setPrincipalSwitchStatus(SwitchSettingsDoc.ENABLE);
			  }
			
			
			String priority = SwitchAdminUtil.ifNull(result.get(PRIORITY));
			ssd.setPrincipalSelectionPriority(priority);
			
			// The value is trimmed before the compare, so " 1" gives true; a missing key gives
			// false.
			String fms = (String )result.get(FMSMODE);
			if(fms!= null ){
				fms = fms.trim();
				((SwitchAdminContextIf)this.getContext()).setFmsMode(fms.equals(String.valueOf(1)));	
			}else {
				((SwitchAdminContextIf)this.getContext()).setFmsMode(false);
			}
		
			
			//Set the Fabric Security Status
 			fabricSecured = SwitchAdminUtil.ifNull(result.get(ISFABRICSECURED));
			isFCS = SwitchAdminUtil.ifNull(result.get(ISPRIMARYFCS));
			isHttpsSupported = SwitchAdminUtil.ifNull(result.get(ISHTTPSSUPPORTED));
			
			// Each of these three flags is true only for exactly "1"; "0", empty or any other
			// string gives false.
			if(fabricSecured.equals("0")){
				ssd.setFabricSecured(false);
			}else if(fabricSecured.equals("1")){
				ssd.setFabricSecured(true);
			  }else {
				  ssd.setFabricSecured(false);
			  }
			
			if(isFCS.equals("0")){
				ssd.setPrimaryFCS(false);
			}else if(isFCS.equals("1")){
				ssd.setPrimaryFCS(true);
			  }else {
				  ssd.setPrimaryFCS(false);
			  }
				
			if(isHttpsSupported.equals("0")){
				ssd.setHttpsSupported(false);
			}else if(isHttpsSupported.equals("1")){
				ssd.setHttpsSupported(true);
			  }else {
				  ssd.setHttpsSupported(false);
			  }
		
			//Set the Access Gateway Status
 			String agMode = SwitchAdminUtil.ifNull(result.get(AGMODESTATUS));
			// As with status, values other than "0" and "1" leave the doc and the context
			// unchanged.
			if(agMode.equals("0")){
				ssd.setAGModeStatus(SwitchSettingsDoc.DISABLE);
				((SwitchAdminContextIf)this.getContext()).setAGModeState(false);
			}else if(agMode.equals("1")){
				ssd.setAGModeStatus(SwitchSettingsDoc.ENABLE);				
				((SwitchAdminContextIf)this.getContext()).setAGModeState(true);
			  }
			
			//Set the AG Auto Status
			try {
				// SwitchException and WebLicenseMissingException from the port group or ALPA
				// lookups are only logged, and getDoc goes on with the AG values the doc already
				// held; other exceptions reach the outer catch.
				if(ssd.getAGModeStatus() ){
				
					// Auto mode is refreshed only while AG mode is on; otherwise it keeps its
					// earlier value.
					PortGroupPolicy pGroupPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
					ssd.setAgAutoModeStatus(pGroupPolicy.isAutoEnabled());
					
				}
			
				
				// Get the ALPA mode
				if(ssd.getAGModeStatus() ){		
					
					// Make all alpa modes to be disable..
					ssd.setALPAStringent(SwitchSettingsDoc.DISABLE);
					// Both are cleared first, so at most one ends up enabled. Mode 0 disables
					// ALPA, 1 enables it as stringent, 2 enables it as flexible, and any other
					// value leaves ALPA status unchanged with both cleared.
					ssd.setALPAFlexible(SwitchSettingsDoc.DISABLE);
					
					AGCfgImpl agImpl = AGCfgImpl.getAGCfgImpl(SessionInfo.getSessionContext(),
							new UrlDataSource(SessionInfo.getSessionUrl()));
					
					// The WWN comes from the switch that AdvSwitchFactory returns, not from ssd.
					int alpaMode = agImpl.getALPAMode(AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
					
					 if(alpaMode == 0){
						 ssd.setALPAStatus(SwitchSettingsDoc.DISABLE);
					 }else if(alpaMode == 1 ){
						 ssd.setALPAStatus(SwitchSettingsDoc.ENABLE);
						 ssd.setALPAStringent(SwitchSettingsDoc.ENABLE);
						}
					 else if(alpaMode == 2){
							 ssd.setALPAStatus(SwitchSettingsDoc.ENABLE);
							 ssd.setALPAFlexible(SwitchSettingsDoc.ENABLE);			 
							}
				}
			}catch (SwitchException sw) {				
				logger.error("Error Occurred:", sw, new Object[0]);
			} catch (WebLicenseMissingException e) {				
				logger.error("Error Occurred:", e, new Object[0]);
			}
			
			//Set the Auto Fport and N Port settings..
			if(ssd.getAGModeStatus() && ssd.isAgAutoModeStatus()){
				try{				
					DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
	                        new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());								
					it = dao.getAllInstances("Obroren_Switch").iterator();
					// Only the first Obroren_Switch instance is used. If there is none, the
					// rebalancing flags keep their earlier values.
					if(it.hasNext()) {
						dto = (DTO) it.next();						
						// Only the exact value 1 counts as on; any other integer is off.
						if(dto.getPropertyIntValue("AutoMapBalanceFPorts") == 1){
							ssd.setFPortRebalacingState(true);
							ssd.setFPortRebalacingStateOld(true);
						}else{
							ssd.setFPortRebalacingState(false);
							ssd.setFPortRebalacingStateOld(false);
						}	
						if(dto.getPropertyIntValue("AutoMapBalanceNPorts") == 1){
							ssd.setNPortRebalacingState(true);
							ssd.setNPortRebalacingStateOld(true);
						}else{
							ssd.setNPortRebalacingState(false);
							ssd.setNPortRebalacingStateOld(false);							
						}					
					}
				}catch(Exception e){
					logger.error("Error Occurred:", e, new Object[0]);
				}
			}//End of AG Auto Rebalancing..
			
			
			// Anything other than "1", including a missing key, disables insistent domain ID mode.
			insistentDomainIdMode = SwitchAdminUtil.ifNull(result.get(INSISTENTDOMAINIDMODE));

                if (insistentDomainIdMode.equals("0")) {
                    ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
                } else if (insistentDomainIdMode.equals("1")) {
                    ssd.setInsistentDomainIdMode(SwitchSettingsDoc.ENABLE);                        
                } else {
                    ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
                }

		} // end of try 
		catch(Exception ex) { 
			// Logged here, then rethrown without the original cause.
			logger.error("Error Occurred:", ex, new Object[0]);
			throw new SwitchException(ex.getMessage());
		}
		
		// Returns the same ssd instance that later calls will keep changing.
		return ssd;
		
	}// end method getDoc

	/**
     * putDoc() method. This method sends the changed switch settings 
	 * to the switch.
     *
	 * @param doc Doc. This method accepts the doc object as a parm. 
	 * @return the last response map returned by the switch, or null. 
	 */


	@Override
	public Object putDoc(Doc doc)  throws SwitchException {  
    
		HashMap errors						= null;
		Object obj 							= null;

		// ssd is replaced by the caller's doc, so later rebalancing calls use this doc's WWN.
		ssd 								= (SwitchSettingsDoc)doc;
		// The backup doc is the baseline; a field is written only when it differs from the backup.
		bssd 								= (SwitchSettingsDoc)getBackupDoc();
 		
		// Make sure we have objects to work with.
		if(ssd == null || bssd == null){
			throw new SwitchException("SwitchSettingClient: Doc objects are null");
		}
		
	    // Get a StringBuffer
		StringBuffer sb = new StringBuffer();

	// Compare the fields of the current doc with the backup and send
	// only the changed ones.

		try { 

			// The status line is built here, but where it goes depends on direction. A disable
			// goes before the other fields and an enable after name, domain and DNS; turning the
			// switch off while renaming gives "status=0" then "name=...", and turning it on gives
			// "name=..." then "status=1".
			boolean statusChanged = false; 
			String status = "";
			String pcMode = "";

			// Compare the old copy of status from the new one to see if they are different. 

			// Switch Status 
			sb.append("--BEGIN SWITCH_SETTING\n");
			
			// Boolean objects are compared with equals; a null status throws, and the outer catch
			// wraps it.
			if(!ssd.getStatus().equals(bssd.getStatus())){ 

				
				boolean statusVal = ssd.getStatus().booleanValue();

				int val = statusVal ? 1: 0; 
						
				status = STATUS + "=" + val + "\n";

				statusChanged = true; 
			}

			if(statusChanged && ssd.getStatus().equals(SwitchSettingsDoc.DISABLE)) { 

				sb.append(status);
			}
			
			// Add the rest of the changed values. 

			// Name 
			if(!ssd.getName().equals(bssd.getName())){ 
				sb.append(NAME + "=" + ssd.getName() + "\n");
			}

			// Domain ID
			if(!ssd.getDomainID().equals(bssd.getDomainID())){ 
				sb.append(DOMAINID + "=" + ssd.getDomainID() + "\n");
			}				
			   	
			// The three DNS fields are sent together when any one changes; changing only the
			// domain name also resends both servers.
			if(!ssd.getDnsServer1().equals(bssd.getDnsServer1()) ||
					!ssd.getDnsServer2().equals(bssd.getDnsServer2()) ||
					!ssd.getDomainName().equals(bssd.getDomainName())) {
				
				sb.append(DNS_SERVER_1 + "=" + ssd.getDnsServer1() + "\n");
				sb.append(DNS_SERVER_2 + "=" + ssd.getDnsServer2() + "\n");
				sb.append(DOMAIN_NAME + "=" + ssd.getDomainName() + "\n");
			} 
			
			if(statusChanged && ssd.getStatus().equals(SwitchSettingsDoc.ENABLE)) { 

				sb.append(status);
			}
			// Persistant State 
			if(ssd.getPersistantState() != bssd.getPersistantState()){ 
				// Sent as the 0, 1 or 2 code that getDoc set.
				sb.append(PERSISTENT_STATE+ "=" + ssd.getPersistantState() + "\n");
			}

			//AG Settings
		  
			if(!ssd.getAGModeStatus().equals(bssd.getAGModeStatus())){
				// AG mode is sent as 1 or 0.
				boolean value = ssd.getAGModeStatus().booleanValue();

				int val = value ? 1: 0; 
						
				String agModeStatus = AGMODESTATUS + "=" + val + "\n";
				sb.append(agModeStatus);
				
			}
			
			
			//Principal Switch
			if(!ssd.getPrincipalSwitchStatus().equals(bssd.getPrincipalSwitchStatus())){

				// When principal status changed, isPrincipalSwitch is written here, so the
				// priority and rebuild blocks below only add it when it did not change.
				boolean val = ssd.getPrincipalSwitchStatus().booleanValue();
							
				int value = val ? 1: 0; 
				String principalKey = ISPRINCIPALSWITCH + "=" + value + "\n";
				
				sb.append(principalKey);
						
			}
			
			
			//Choose Principal Selection Priority
			if(!ssd.getPrincipalSelectionPriority().equals(bssd.getPrincipalSelectionPriority())) {

				String priority = ssd.getPrincipalSelectionPriority().toString();
				
				if(ssd.getPrincipalSwitchStatus().equals(bssd.getPrincipalSwitchStatus()))
				{
					boolean val = ssd.getPrincipalSwitchStatus().booleanValue();
					
					int principalvalue = val ? 1: 0; 
					String Key1 = ISPRINCIPALSWITCH + "=" + principalvalue + "\n";
					
					sb.append(Key1);
				}
				String priorityKey = PRIORITY + "=" + priority + "\n";
				
				sb.append(priorityKey);
			}
			
		
			//Fabric Rebuild
			
			if(!ssd.getFabricRebuildStatus().equals(bssd.getFabricRebuildStatus())){

				if(ssd.getPrincipalSwitchStatus().equals(bssd.getPrincipalSwitchStatus()))
				{
					boolean val = ssd.getPrincipalSwitchStatus().booleanValue();
					
					int principalvalue = val ? 1: 0; 
					String Key1 = ISPRINCIPALSWITCH + "=" + principalvalue + "\n";
					
					sb.append(Key1);
				}
				boolean value = ssd.getFabricRebuildStatus().booleanValue();
				
				int val = value ? 1: 0; 
				
				String fabricStatus = FORCE + "=" + val  + "\n";
				sb.append(fabricStatus);			
			}
			
			// The block always has both markers, even when nothing changed.
			sb.append("--END SWITCH_SETTING\n");
			
			// Set the value to the url 
			Iterator it = doSet(setKey,sb.toString(), swHtml);

			// Check the errors 
			while((it!= null) && (it.hasNext())) {
				// Only the last map is kept; obj stays null when doSet returns null or no rows.
				errors = (HashMap)it.next();
			}
			
			obj = (Object)errors;
			
		} 
		catch(Exception ex) { 
			logger.error("Error Occurred:", ex, new Object[0]);
			throw new SwitchException(ex.getMessage());
		}

		return obj;
	}// end method put Doc



	/**
	 * Writes only the rebalancing flags that differ from the backup's Old copies, plus Name (ssd's
	 * WWN) and CreationClassName, which are always sent. After a save, the backup's flags and Old
	 * copies take the new values, so the same call repeated sends neither flag. It returns true on
	 * success or throws DaoException, and on failure the backup is left as it was. The local bssd
	 * hides the field of the same name.
	 */
	@Override
	public boolean setFNAutoBalancing(boolean fportAutoEnabled, boolean nportAutoEnabled) throws DaoException {
		
		boolean result = false;
		SwitchSettingsDoc bssd = (SwitchSettingsDoc)getBackupDoc();
		
		// Baseline values, set by getDoc, doRefreshAutoRebalance or an earlier successful call.
		boolean oldfport = bssd.getFPortRebalacingStateOld();
		boolean oldnport = bssd.getNPortRebalacingStateOld();
		
		try {
             DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                           new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());								
             HashMap properties = new HashMap();              
            
             // Add properties...
                
            
             Property pName = new Property("Name", ssd.getWwn());
             // Properties are keyed by name, so a second put under the same name replaces the
             // first.
             properties.put(pName.getName(),pName); 
             
             if(fportAutoEnabled != oldfport) {
	             int value = fportAutoEnabled ? 1: 0;
	             // Add other properties based on their value.
	             Property portporperty = new Property("AutoMapBalanceFPorts",  Integer.valueOf(value));
	             properties.put(portporperty.getName(), portporperty);
             }
             
             if(nportAutoEnabled != oldnport) {
        	      int value = nportAutoEnabled ? 1: 0;
        	      // Add other properties based on their value.
        	      Property portporperty = new Property("AutoMapBalanceNPorts",  Integer.valueOf(value));
        	      properties.put(portporperty.getName(), portporperty);
             } 
             
             
             Property pClass = new Property("CreationClassName","Obroren_Switch");
             properties.put(pClass.getName(),pClass); 
             
             // Save ...
             dao.setObject(new DtoImpl("Obroren_Switch", properties));
				
             // Reached only when setObject did not throw.
             result = true;
             
             bssd.setFPortRebalacingState(fportAutoEnabled);
             bssd.setNPortRebalacingState(nportAutoEnabled);
             bssd.setFPortRebalacingStateOld(fportAutoEnabled);
             bssd.setNPortRebalacingStateOld(nportAutoEnabled);

		} catch (Exception ex) {
			result = false;			
			throw new DaoException(ex);
		}
		return result;
	}
	
	
	/**
	 * Asks the switch named by ssd's WWN for a forced balance by sending ForceAutoMapBalance=1. It
	 * changes no doc state and returns true, or throws DaoException if anything fails.
	 */
	@Override
	public boolean doManualBalance(boolean forceBalance) throws DaoException {
		boolean result = false;			
		try {
			DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());								
			HashMap properties = new HashMap();              

			// Add properties...


			Property pName = new Property("Name", ssd.getWwn());
			properties.put(pName.getName(),pName); 


			// Add other properties based on their value.
			Property portporperty = new Property("ForceAutoMapBalance",  Integer.valueOf(1));
			properties.put(portporperty.getName(), portporperty);

			Property pClass = new Property("CreationClassName","Obroren_Switch");
			properties.put(pClass.getName(),pClass); 

			// Save ...
			dao.setObject(new DtoImpl("Obroren_Switch", properties));

			result = true;

		} catch (Exception ex) {
			result = false;            
			throw new DaoException(ex);
		}
		return result;
	}
	
	
	/**
	 * Reloads both rebalancing flags into the working doc from the first Obroren_Switch instance.
	 * Errors are only logged, and the flags are left as they were.
	 */
	@Override
	public void doRefreshAutoRebalance() {		
		
		DTO dto = null;
		Iterator it;
		try{
			DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());								
			it = dao.getAllInstances("Obroren_Switch").iterator();
			if(it.hasNext()) {
				dto = (DTO) it.next();				
				
				
				// Unlike getDoc, this runs whether or not AG mode or auto mode is on, and it
				// updates each flag and its Old copy together.
				if(dto.getPropertyIntValue("AutoMapBalanceFPorts") == 1){
					ssd.setFPortRebalacingState(true);
					ssd.setFPortRebalacingStateOld(true);
				}else{
					ssd.setFPortRebalacingState(false);
					ssd.setFPortRebalacingStateOld(false);
				}	
				if(dto.getPropertyIntValue("AutoMapBalanceNPorts") == 1){
					ssd.setNPortRebalacingState(true);
					ssd.setNPortRebalacingStateOld(true);
				}else{
					ssd.setNPortRebalacingState(false);
					ssd.setNPortRebalacingStateOld(false);							
				}					
			}
		}catch(Exception e){
			logger.error("Error Occurred:", e, new Object[0]);
		}		
	}

}// end class SwitchSettingsClient
