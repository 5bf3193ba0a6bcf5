/*
 * Holds the settings for one switch's configuration tabs as plain fields filled through setters:
 * fabric, virtual channel, arbitrated loop, system, firmware and interoperability values, plus
 * upload/download transfer details. The tab name stored by setSelectedTabName is the only
 * selector. getAttributeCount, getAttributeLabel and getAttributes each compare it, ignoring case,
 * against the same tab strings and pick one label array and one group of values. Callers therefore
 * set field values and the tab name first, then read the count, labels and values by the same
 * index. For Upload/Download the fileSource string also chooses between the network and USB label
 * sets.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/*
 *  Document to support Switch Config tab 
 */
public class ConfigureDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {

    /**
     * Entries from this document are logged under the ConfigurePanel class.
     */
    private static Logger logger = WTLoggerFactory.getLogger(ConfigurePanel.class);

    // Array indexes for each field
    protected static final int FIELD_BBCREDIT = 0;
    /**
     * Fabric tab positions run 0..10 in the same order as fabricFieldNames, because getAttributes
     * inserts values at these positions and getAttributeLabel reads labels by the same index.
     */
    protected static final int FIELD_RATOV = 1;
    protected static final int FIELD_EDTOV = 2;
    protected static final int FIELD_DATAFIELDSIZE = 3;
    protected static final int FIELD_NONSCSITACHYON = 4;
    protected static final int FIELD_DISABLEDEVICEPROBING = 5;
    protected static final int FIELD_PERFRAMEROUTING = 6;
    protected static final int FIELD_PIDFORMAT = 7;
    protected static final int FIELD_SUPRESSCLASSFTRAFFIC = 8;
    protected static final int FIELD_INSISTENTDOMAINIDMODE = 9;
    protected static final int FIELD_PERSISTENTPID = 10;

    /**
     * Each tab builds its own list, so these indexes start again at 0; positions 0..5 carry
     * priorities 2..7 in vcFieldNames order.
     */
    protected static final int FIELD_VCPRIORITY2 = 0;
    protected static final int FIELD_VCPRIORITY3 = 1;
    protected static final int FIELD_VCPRIORITY4 = 2;
    protected static final int FIELD_VCPRIORITY5 = 3;
    protected static final int FIELD_VCPRIORITY6 = 4;
    protected static final int FIELD_VCPRIORITY7 = 5;

    /**
     * Arbitrated Loop tab positions 0..2, in alFieldNames order.
     */
    protected static final int FIELD_SENDFANFRAMES = 0;
    protected static final int FIELD_ALWAYSSENDRSCN = 1;
    protected static final int FIELD_DONOTALLOWALPA = 2;

    /**
     * System tab positions 0..3, in sysFieldNames order.
     */
    protected static final int FIELD_RSTATD = 0;
    protected static final int FIELD_RAPID = 1;
    protected static final int FIELD_RUSERSD = 2;
    protected static final int FIELD_RLSPROBING = 3;

    /**
     * Interoperability tab positions 0..2 in the list built by getAttributes.
     */
    protected static final int FIELD_INTEROP = 0;
    protected static final int FIELD_DOMAINOFFSET = 1;
    protected static final int FIELD_MCDATAMODE = 2;
    
    /**
     * The Firmware tab has a single entry, at position 0.
     */
    protected static final int FIELD_SIGN_FWDL=0;

    protected static final int MAX_FIELD = 22;

    // the fabric field names
    private static final String[] fabricFieldNames = {"BB Credit","R_A_TOV","E_D_TOV","Datafield Size",
            "Sequence Level Switching","\"Disable Device Probing\"","Per-Frame Route Priority",
            "Switch PID Format","Supress Class F Traffic","Insistent Domain ID Mode","WWN Based Persistent PID"
    };
    /**
     * Position i of each label array labels position i of that tab's attribute list, so reordering
     * an array without its FIELD_ constants pairs labels with the wrong values.
     */
    private static final String[] vcFieldNames = {"VC Priority 2","VC Priority 3","VC Priority 4",
            "VC Priority 5","VC Priority 6","VC Priority 7"};

    private static final String[] alFieldNames = {"Send Fan Frames","Always send RSCN","Do not allow AL_PA"};

    private static final String[] sysFieldNames = {"rstatd","rapid","rusersd","\"Disable RLS Probing\""};

    private static final String[] fwFieldNames = {"Signed Firmware Feature"};
    
    private static final String[] interopFieldName = {"Interop Mode","Domain ID Offset"};

    /**
     * Indexed by interopMode in getAttributes, so interopMode must be 0..3. Any other value throws
     * ArrayIndexOutOfBounds, which getAttributes catches and logs.
     */
    private static final String[] interopType = {"Obroren Native Fabric Mode",
            "Open Mode",
            "McDATA Fabric Mode",
            "McDATA Open Fabric Mode",
           	};

    
    private String domainID;
    private String bbCredit;
    private String ratov;
    private String edtov;
    private String dataFieldSize;
    /**
     * Virtual channel priorities are held as strings and go into the attribute list unparsed.
     */
    private String vcPriority2,vcPriority3,vcPriority4,vcPriority5,vcPriority6,vcPriority7;

    /**
     * Boolean wrappers rather than primitives, so a field never set stays null and getAttributes
     * puts null at its position.
     */
    private Boolean nonSCSITachyon;
    private Boolean disableDeviceProbing;
    private Boolean perFrameRouting;
    private Boolean suppressClassFTraffic;
    private Boolean sendFanFrames;
    private Boolean alwaysSendRSCN;
    private Boolean doNotAllowALPA;
    private Boolean rstatd,rapid,rusersd,rlsProbing;
    private Boolean insistentDomainIdMode;
    
    private Boolean persistentPID;

    /**
     * The numeric tab index appears only in error logs; all tab branching uses selectedTabName.
     */
    private int selectedTab;
    /**
     * These bounds are only stored here; nothing in this class checks bbCredit or dataFieldSize
     * against them.
     */
    private int minBBCredit,maxBBCredit;
    private int minDFSize,maxDFSize;
    /**
     * Kept within PID_FORMAT_NATIVE..PID_FORMAT_DISPLACED by setPIDFormat.
     */
    private int pidFormat;
    /**
     * Indexes interopType in getAttributes, and any value above 0 turns on the conflict checks in
     * validate.
     */
    private int interopMode;
    private int mcdataMode;
    private int domainOffset;
    private int domainId;

    /**
     * agMode, fcrEnable and adEnvironment are what validate checks against a non-native interop
     * mode.
     */
    private boolean agMode;
    private boolean fcrEnable;
    private boolean adEnvironment;
    /**
     * Compared to NETWORK and USB ignoring case; any other value, null included, gives the
     * Upload/Download tab no rows.
     */
    private String fileSource;
    /**
     * Replaced by a fresh list on every getAttributes call; the list returned is the same object
     * this field then holds.
     */
    private ArrayList attributes;
    private boolean isSignFWEnabled;
    
    private boolean isCfgSecure ;
    //Constants for Upload/Download
    public static final int FIELD_USERNAME = 0;
    /**
     * Upload/Download network rows 0..6 follow the order of fieldsForNetworkOption.
     */
    public static final int FIELD_HOSTIP = 1;
    public static final int FIELD_PASSWORD = 2;
    public static final int FIELD_FILENAME = 3;
	public static final int FIELD_PROTOCOL = 4;
	public static final int FIELD_FABRIC_ID = 5;
	public static final int FIELD_TEMPLATE_ID = 6;
	
    /**
     * USB rows reuse indexes 0..2 against fieldsForUSBOption.
     */
    public static final int FIELD_USB_FILE_NAME = 0;
	public static final int FIELD_USB_FABRIC_ID = 1;
	public static final int FIELD_USB_TEMPLATE_ID = 2;

    
    private static final String[] fieldsForNetworkOption = {"UserName", "Host IP", "Password", "Filename", "Protocol", "FabricID", "TemplateFabricID" };
    private static final String[] fieldsForUSBOption={"Filename", "FabricID", "TemplateFabricID"};

    private String protocol;
    private String userName;
    private String hostIP;
    private String password;
    private String fileName;

    private int actionType;
    private int forceInstall;
    private int reboot;
    private int autoCommit;    
  

    /**
     * Starts as "", which matches no tab, so before a tab is chosen the count is 0, labels are ""
     * and the attribute list is empty.
     */
    private String selectedTabName="";
    /**
     * Matched against fileSource ignoring case, so "usb" or "network" also select a label set.
     */
    private final String NETWORK="Network";
    private final String USB="USB";
    
    /**
     * Both IDs stay "-1" until a setter replaces them.
     */
    private String fabricID="-1";
    private String templateID="-1";
    
    /**
     * Starts at 0 until setUploadZoneInfo is called.
     */
    private int uploadZoneInfo=0;

    public ConfigureDoc() {
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String Name) {
        this.userName = Name;
    }

    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String Password) {
        this.password = Password;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String Filename) {
        this.fileName = Filename;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setActionType(int actionType){
        this.actionType = actionType;
    }
    
    public int getActionType(){
        return actionType;
    }

    public String getBBCredit() {
        return bbCredit;
    }

    public void setBBCredit(String bbCredit) {
        this.bbCredit = bbCredit;
    }

    public String getRATov() {
        return ratov;
    }

    public void setRATov(String ratov) {
        this.ratov = ratov;
    }

    public String getEDTov() {
        return edtov;
    }

    public void setEDTov(String edtov) {
        this.edtov = edtov;
    }

    public String getDataFieldSize() {
        return dataFieldSize;
    }

    public void setDataFieldSize(String dataFieldSize) {
        this.dataFieldSize = dataFieldSize;
    }

    //set the insistent domain id mode
    public void setInsistentDomainIdMode(Boolean insistentDomainIdMode){
    	this.insistentDomainIdMode = insistentDomainIdMode;
    }
    
    //get the insistent domain id mode
    public Boolean getInsistentDomainIdMode(){
    	return this.insistentDomainIdMode;
    }
    
    public void setVCPriority2(String vcPriority2) {
        this.vcPriority2 = vcPriority2;
    }

    public String getVCPriority2() {
        return vcPriority2;
    }

    public void setVCPriority3(String vcPriority3) {
        this.vcPriority3 = vcPriority3;
    }

    public String getVCPriority3() {
        return vcPriority3;
    }

    public void setVCPriority4(String vcPriority4) {
        this.vcPriority4 = vcPriority4;
    }

    public String getVCPriority4() {
        return vcPriority4;
    }

    public void setVCPriority5(String vcPriority5) {
        this.vcPriority5 = vcPriority5;
    }

    public String getVCPriority5() {
        return vcPriority5;
    }

    public void setVCPriority6(String vcPriority6) {
        this.vcPriority6 = vcPriority6;
    }

    public String getVCPriority6() {
        return vcPriority6;
    }

    public void setVCPriority7(String vcPriority7) {
        this.vcPriority7 = vcPriority7;
    }

    public String getVCPriority7() {
        return vcPriority7;
    }

    public void setNonSCSITachyon(Boolean nonSCSITachyon) {
        this.nonSCSITachyon = nonSCSITachyon;
    }

    public Boolean getNonSCSITachyon() {
        return nonSCSITachyon;
    }

    public void setDisableDeviceProbing(Boolean disableDeviceProbing) {
        this.disableDeviceProbing = disableDeviceProbing;
    }

    public Boolean getDisableDeviceProbing() {
        return disableDeviceProbing;
    }

    public void setPerFrameRouting(Boolean perFrameRouting) {
        this.perFrameRouting = perFrameRouting;
    }

    public Boolean getPerFrameRouting() {
        return perFrameRouting;
    }

    public void setPIDFormat(int pidFormat) {
        // The bounds are inclusive: PID_FORMAT_NATIVE and PID_FORMAT_DISPLACED themselves are
        // kept, and only values outside them are replaced before storing.
        if((pidFormat < PID_FORMAT_NATIVE) || (pidFormat > PID_FORMAT_DISPLACED))
            pidFormat = PID_FORMAT_DISPLACED; //out-of-range values fall back to 3
        this.pidFormat = pidFormat;
    }

    public int getPIDFormat() {
        return pidFormat;
    }

    public void setSuppressClassFTraffic(Boolean suppressClassFTraffic) {
        this.suppressClassFTraffic = suppressClassFTraffic;
    }

    public Boolean getSuppressClassFTraffic() {
        return suppressClassFTraffic;
    }

    public void setSendFanFrames(Boolean sendFanFrames) {
        this.sendFanFrames = sendFanFrames;
    }

    public Boolean getSendFanFrames() {
        return sendFanFrames;
    }

    public void setAlwaysSendRSCN(Boolean alwaysSendRSCN) {
        this.alwaysSendRSCN = alwaysSendRSCN;
    }

    public Boolean getAlwaysSendRSCN() {
        return alwaysSendRSCN;
    }

    public void setDoNotAllowALPA(Boolean doNotAllowALPA) {
        this.doNotAllowALPA = doNotAllowALPA;
    }

    public Boolean getDoNotAllowALPA() {
        return doNotAllowALPA;
    }

    public void setRstatd(Boolean rstatd) {
        this.rstatd = rstatd;
    }

    public Boolean getRstatd() {
        return rstatd;
    }

    public void setRapid(Boolean rapid) {
        this.rapid = rapid;
    }

    public Boolean getRapid() {
        return rapid;
    }

    public void setRusersd(Boolean rusersd) {
        this.rusersd = rusersd;
    }

    public Boolean getRusersd() {
        return rusersd;
    }

    public void setRLSProbing(Boolean rlsProbing) {
        this.rlsProbing = rlsProbing;
    }

    public Boolean getRLSProbing() {
        return rlsProbing;
    }

    public void setMinBBCredit(int minBBCredit) {
        this.minBBCredit = minBBCredit;
    }

    public int getMinBBCredit() {
        return minBBCredit;
    }

    public void setMaxBBCredit(int maxBBCredit) {
        this.maxBBCredit = maxBBCredit;
    }

    public int getMaxBBCredit() {
        return maxBBCredit;
    }

    public void setMinDFSize(int minDFSize) {
        this.minDFSize = minDFSize;
    }

    public int getMinDFSize() {
        return minDFSize;
    }

    public void setMaxDFSize(int maxDFSize) {
        this.maxDFSize = maxDFSize;
    }

    public int getMaxDFSize() {
        return maxDFSize;
    }

    public int getInteropMode() {
        return interopMode;
    }

    public void setInteropMode(int interopMode) {
        this.interopMode = interopMode;
    }

    public boolean getAGMode() {
        return agMode;
    }

    /**
     * Stores the flag that getAGMode returns and that validate reads.
     */
    public void setIsAGEnabled(boolean agMode) {
        this.agMode = agMode;
    }

    public boolean getFCREnable() {
        return fcrEnable;
    }

    public void setIsFCREnabled(boolean fcrEnable) {
        this.fcrEnable = fcrEnable;
    }

    public boolean getADEnvironment() {
        return adEnvironment;
    }

    public void setADEnvironment(boolean adEnvironment) {
        this.adEnvironment = adEnvironment;
    }

    /**
     * Returns number of attributes.
     *
     * @return integer number of attributes
     */

    public int getAttributeCount() {
        // Each branch uses a label array's length, so every index below the count is valid for
        // getAttributeLabel; a tab name that matches no branch leaves 0.
        int count = 0;

        if ("Fabric".equalsIgnoreCase(selectedTabName)) {
            count = fabricFieldNames.length;
        }
        else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
            count = vcFieldNames.length;
        }
        else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
            count = alFieldNames.length;
        }
        else if ("System".equalsIgnoreCase(selectedTabName)) {
            count = sysFieldNames.length;
        }
        else if ("Firmware".equalsIgnoreCase(selectedTabName)) {
            count = fwFieldNames.length;
        }
        else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {
            // Example: fileSource "usb" gives 3 rows and "Network" gives 7; a value matching
            // neither leaves the count at 0.
            if(NETWORK.equalsIgnoreCase(fileSource))
            	count = fieldsForNetworkOption.length;
            else if(USB.equalsIgnoreCase(fileSource))
            	count = fieldsForUSBOption.length;	
            
        }
        else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
            // This counts interopFieldName (2 entries), so each index in 0..count-1 has both a
            // label and an attribute.
            count = interopFieldName.length;
        }
        return count;
    }

    /**
     * Returns a List of the attributes.
     *
     * @return list of attributes
     */

    public java.util.ArrayList getAttributes() {
        // A new list is built each call, so a list already handed to a caller is not changed by
        // later calls.
        attributes = new ArrayList();

        try {
            // add(index, value) needs index <= size; each branch adds its constants as 0, 1, 2 and
            // so on in order, so every insert appends. Out-of-order constants would throw
            // IndexOutOfBoundsException, which the catch below turns into a partial list.
            if ("Fabric".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_BBCREDIT,getBBCredit());
                attributes.add(FIELD_RATOV,getRATov());
                attributes.add(FIELD_EDTOV,getEDTov());
                attributes.add(FIELD_DATAFIELDSIZE,getDataFieldSize());
                attributes.add(FIELD_NONSCSITACHYON,getNonSCSITachyon());
                attributes.add(FIELD_DISABLEDEVICEPROBING,getDisableDeviceProbing());
                attributes.add(FIELD_PERFRAMEROUTING,getPerFrameRouting());
                // The int PID format is boxed so the list holds objects only.
                attributes.add(FIELD_PIDFORMAT,new Integer(getPIDFormat()));
                attributes.add(FIELD_SUPRESSCLASSFTRAFFIC,getSuppressClassFTraffic());
                attributes.add(FIELD_INSISTENTDOMAINIDMODE,getInsistentDomainIdMode());
                attributes.add(FIELD_PERSISTENTPID,getPersistentPID());
            }
            else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_VCPRIORITY2,getVCPriority2());
                attributes.add(FIELD_VCPRIORITY3,getVCPriority3());
                attributes.add(FIELD_VCPRIORITY4,getVCPriority4());
                attributes.add(FIELD_VCPRIORITY5,getVCPriority5());
                attributes.add(FIELD_VCPRIORITY6,getVCPriority6());
                attributes.add(FIELD_VCPRIORITY7,getVCPriority7());
            }
            else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_SENDFANFRAMES,getSendFanFrames());
                attributes.add(FIELD_ALWAYSSENDRSCN,getAlwaysSendRSCN());
                attributes.add(FIELD_DONOTALLOWALPA,getDoNotAllowALPA());
            }
            else if ("System".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_RSTATD, getRstatd());
                attributes.add(FIELD_RAPID, getRapid());
                attributes.add(FIELD_RUSERSD, getRusersd());
                attributes.add(FIELD_RLSPROBING, getRLSProbing());
            }
            else if ("Interoperability".equalsIgnoreCase(selectedTabName))
            {
                // The list gets the mode's name, not its number; for example interopMode 1 stores
                // "Open Mode". An out-of-range mode throws before anything is added, so this tab's
                // list comes back empty.
                attributes.add(FIELD_INTEROP, interopType[getInteropMode()]);
                // domainOffset and mcdataMode are autoboxed to Integer.
                attributes.add(FIELD_DOMAINOFFSET,getDomainOffset());
                attributes.add(FIELD_MCDATAMODE,getMcdataMode());
                
            }
            else if("Firmware".equalsIgnoreCase(selectedTabName))
            {
                // The firmware signing flag is autoboxed to Boolean.
                attributes.add(FIELD_SIGN_FWDL, isSignFWEnabled());
                
            }
        } catch (Exception e) {
            // Logs the numeric tab index, not the tab name; the values added before the failure
            // are still returned.
            logger.error("Selected tab:{0}",new Object[]{getSelectedTab()});
            logger.error("Exception in getAttributes: {0}",new Object[]{e.getMessage()});
        }
        // Upload/Download and unknown tabs have no branch here, so the list comes back empty even
        // where getAttributeCount reports 3 or 7 rows.
        return attributes;
    }

    /**
     * Sets the list of the attributes.
     *
     * @param list new list of attributes
     */
    public void setAttributes(java.util.ArrayList list) {
    	// do nothing
    }

    /**
     * Affects only the index written to error logs.
     */
    public void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    /**
     * Must be set before count, label or attribute calls; matching is case-insensitive, and null
     * matches no tab.
     */
    public void setSelectedTabName(String selectedTabName) {
        this.selectedTabName = selectedTabName;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public String getSelectedTabName() {
        return selectedTabName;
    }

    /**
     * Checks anything only on the Interoperability tab; for every other tab it returns without
     * effect.
     */
    public void validate() throws DataConflictException{
    	String conflicts = "";
    	String notice = "";
    	
    	if ("Interoperability".equalsIgnoreCase(selectedTabName)){
    		//Non-native interop modes conflict with some switch settings,
    		//so validate the data conflicts.
    	    if(getInteropMode() >0){
    		// Each conflict appends its message. Example: with AG mode and FCR both on, the text
    		// is the AG message, a newline, then the FCR message.
    		if(getAGMode()){
    			conflicts  = "For McDATA Native and Open Fabric mode the "+ 
    			"\nswitch should not be configured in Access Gateway mode";
    		}
    		if(getADEnvironment()){
    			// The newline is added only when a message is already present, so the text never
    			// starts with a blank line.
    			if(!conflicts.trim().equals("")){
    				conflicts += "\n";
    			}
    			conflicts += "For McDATA Native and Open Fabric mode the "+
    			"\nswitch should not have any Admin Domains configured";
    		}
    		if(getFCREnable()){
    			if(!conflicts.trim().equals("")){
    				conflicts += "\n"; 
    			}
    			conflicts += "For McDATA Native and Open Fabric mode "+
    			"\nthe switch should not have FCR Enabled";
    		}
    	    }
    		// All collected conflicts go out together in one exception with a fixed title.
    		if(!conflicts.trim().equals("")){
        		DataConflictException e = new DataConflictException(conflicts);
        		e.setTitle("Data Conflict Error");
        		throw e;
        	}
    		else if(!notice.trim().equals("")){                
            	 JOptionPane.showMessageDialog(null,notice);
            }
    		
    		
        }
    	
    }
    
	/**
	 * Returns "" when the tab matches nothing, when Upload/Download has a fileSource that matches
	 * neither option, or when the index is past the array's end; in that last case
	 * ArrayIndexOutOfBoundsException is caught and logged.
	 */
	public final String getAttributeLabel(int index) {
        String label = "";

		try {
			if ("Fabric".equalsIgnoreCase(selectedTabName)) {
            	label = fabricFieldNames[index];
        	}
			else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
            	label = vcFieldNames[index];
        	}
			else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
            	label = alFieldNames[index];
        	}
			else if ("System".equalsIgnoreCase(selectedTabName)
			) {
            	label = sysFieldNames[index];
        	}
			else if ("Firmware".equalsIgnoreCase(selectedTabName)) {
            	label = fwFieldNames[index];
        	}
			else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {
	            // Example: with a USB source, index 1 gives "FabricID", while with a network
	            // source it gives "Host IP".
	            if(NETWORK.equalsIgnoreCase(fileSource))
	            {
	            	label = fieldsForNetworkOption[index];
	            }
	            else if(USB.equalsIgnoreCase(fileSource))
	            {
	            	label = fieldsForUSBOption[index];
	            }
	        }
	        else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
	        	label = interopFieldName[index];
	        }
            } catch (Exception e) {
                // Logs both the numeric tab and the requested index before the error message.
                logger.error("selectedTab: {0},index:{1} ",new Object[]{Integer.valueOf(selectedTab),Integer.valueOf(index)});
                logger.error("Exception in getAttributeLabel:{0} ",new Object[]{e.getMessage()});
            }
            return label;
        }

    //Firmware Signing
    public boolean isSignFWEnabled(){
        return isSignFWEnabled;
    }

    public void setSignFWEnabled(boolean isSignFWEnabled){
        this.isSignFWEnabled = isSignFWEnabled;
    }

    /**
     * Config Secure
     */
    public void setCFGSecured(boolean isCfgSecure){
       // Only stored here; isConfigSecured is the only reader in this class.
       this.isCfgSecure = isCfgSecure;
    }
    
    public boolean isConfigSecured(){
        return isCfgSecure;
    }


    /**
	 * @return the fabricID
	 */
	    public String getFabricID() {
		return fabricID;
	}

	    /**
	    * @param fabricID the fabricID to set
	    */
	    public void setFabricID(String fabricID) {
		this.fabricID = fabricID;
	}

	    /**
	     * @return the templateID
	    */
	    public String getTemplateID() {
	        return templateID;
	    }

	    /**
	     * @param templateID the templateID to set
	    */
	    public void setTemplateID(String templateID) {
		this.templateID = templateID;
	    }
	    
	
	    /**
	     * 
	     * @return mcdata mode
	     */
	    protected int getMcdataMode() {
		// Read by getAttributes for the Interoperability tab at FIELD_MCDATAMODE.
		return mcdataMode;
	    }
	
	    protected void setMcdataMode(int mcdataMode) {
		this.mcdataMode = mcdataMode;
	    }
	
	    /**
	     * 
	     * @return mcdata domain-id offset
	     */
	    protected int getDomainOffset() {
		// Read by getAttributes for the Interoperability tab at FIELD_DOMAINOFFSET.
		return domainOffset;
	    }
	
	    protected void setDomainOffset(int domainOffset) {
		this.domainOffset = domainOffset;
	    }
	
	    /**
	     * 
	     * @return domain-ID of the switch.
	     */
	    public int getDomainId() {
		return domainId;
	    }
	
	    public void setDomainId(int domainId) {
		this.domainId = domainId;
	    }

	    //set the persistent PID
	    public void setPersistentPID(final Boolean persistentPID){
	       	this.persistentPID = persistentPID;
	    }

	    //get the persistent PID
	    public Boolean getPersistentPID(){
	       	return this.persistentPID;
	    }
	    
		/**
	     * @return the uploadZoneInfo
	     */
	    public int getUploadZoneInfo() {
	        return uploadZoneInfo;
	    }
	
		/**
	     * @param uploadZoneInfo the uploadZoneInfo to set
	     */
	    public void setUploadZoneInfo(int uploadZoneInfo) {
	        this.uploadZoneInfo = uploadZoneInfo;
	    }	
}
