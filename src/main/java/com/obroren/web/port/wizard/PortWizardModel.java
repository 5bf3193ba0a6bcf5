/*
 * Holds the port wizard's choices for a set of switch ports and turns them into an HTML
 * confirmation summary. setSelectedPorts must run first: it keeps the caller's list and fills a
 * working list with clones. Each later setter writes its value onto every cloned port and also
 * caches it in a field. confirmation() then reads those cached fields to decide which table rows
 * appear, using the last selected port's protocol and capabilities. Long-distance mode arrives as
 * a numeric code and is stored as a display label, which confirmation() matches by text.
 */
package com.obroren.web.port.wizard;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

/**
 * This class acts as the data model for the wizard.
 */
public class PortWizardModel {

    private static Logger logger = WTLoggerFactory.getLogger(PortWizardModel.class);
    /**
     * Caller's list as passed to setSelectedPorts, kept by reference; nothing in this class adds
     * to or removes from it.
     */
    ArrayList originalSelectedPorts = new ArrayList();
    /**
     * Working list of cloned ports that every setter loops over, so it is empty and setters affect
     * no port until setSelectedPorts runs.
     */
    ArrayList selectedPorts = new ArrayList();

    int intFabricId;

    int intInterOpMode;

    String strSpeed;

    String strRateLimit;

    /**
     * Shown as-is on the confirmation page until setEstimatedDistance replaces it.
     */
    String m_strEstimatedDistance = "N/A";

    String m_buffersNeeded;

    boolean m_vcLink = false;

    String m_fillword = "";

    String m_frameSize = "";

    int intLinkCost;

    String strLinkCostMode;

    String strAllowedPortType = "EX-Port";

    boolean m_allowedExPortsOnly = false;

    boolean m_TrunkingEnabled = false;

    /**
     * Display label produced by setLDMode from a numeric code; confirmation() compares it against
     * those exact labels, ignoring case.
     */
    String m_LDMode = null;

    /**
     * Opening tag put before each value cell in confirmation(); every use closes it with </FONT>.
     */
    String valueFont = "<FONT COLOR=black>";

    /**
     * Sized by ALL_FABRIC_ID_COUNT and filled by the constructor; setAllowedFabricIDList swaps in
     * a different array reference.
     */
    String allowedFabricIDList[] = new String[PortWizardConstants.ALL_FABRIC_ID_COUNT];

    private boolean isBasicMode = false;
    
    // Status of the POST operation
    private boolean postStatus = false ;
    
    // Message describing the POST operation status, shown to the user
    private String postStatusMessage = "";

    /**
     * Only read and written through getPortSateSetFlag and setPortSateSetFlag; no other code in
     * this class consults it.
     */
    boolean isPortStateSetEnabled = false;

    public PortWizardModel() {

        // Fills the list with labels counting up from one, so index 0 holds "1" and index 4 holds
        // "5".
        for (int i = 0; i < PortWizardConstants.ALL_FABRIC_ID_COUNT; i++)
            allowedFabricIDList[i] = (i + 1) + "";
    }

    /**
     * Builds the HTML summary of the selected ports and their settings.
     */
    public String confirmation() {
        // Builds a five-column table: labels sit in the left cells and each value in the last
        // cell, wrapped in valueFont.
        StringBuffer buffer = new StringBuffer();
        // Non-FC ports get a "V" prefix on the allowed port type
        String dot = ("FC".equalsIgnoreCase(getSelectedPortProtocol()))? "":"V"; 
        buffer.append("<HTML><BODY>");
        buffer.append("<TABLE border=0 width=100%>");
        buffer.append("<TR valign =Top ><TD colspan=2><B>Allowed Port Type:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"+valueFont+dot+getStrAllowedPortType()+"</FONT></TD></TR>");
        buffer.append("<TR valign =Top ><TD colspan=3><B>Selected Port:</B></td><TD>&nbsp;</TD><TD>"+ getSelectedPortString() +"</TD></TR>");
        
        // Fabric ID and interop rows appear only when the stored port type is exactly "EX-Port",
        // which is also the default.
        if(getStrAllowedPortType().equals("EX-Port"))
        {
	        buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD><B>Fabric Id:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"+ valueFont + getIntFabricId()+"</FONT></TD></TR>");
	        buffer.append("<TR><TD>&nbsp;</TD><TD><B>Interop Mode:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"+valueFont+ getStrInterOpMode()+"</FONT></TD></TR>");
        }
        
        // The protocol comes from the last selected port, or is "FC" when no port is selected.
        if (getSelectedPortProtocol().equals("FC")) {
        	buffer.append("<TR valign =Top ><TD colspan=2><B>FC Parameters:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
            Port port = null;
            // After the loop, port holds the last selected port, and its capabilities decide
            // whether the speed, rate limit and fill word rows appear.
            for(int i=0;i<selectedPorts.size();i++)
            {
                port =(Port)selectedPorts.get(i);
             }

            
            // Speed and rate-limit rows are skipped for ports reporting isOnXenon; the rate-limit
            // row also needs isRateLimitCapable.
            if(!port.isOnXenon()){
            	 buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>" + valueFont + strSpeed+"</FONT></TD></TR>");
                 if (port.isRateLimitCapable()) {
                     buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Ingress Rate Limit:</B></TD><TD>&nbsp;</TD><TD>" + valueFont + strRateLimit+"</FONT></TD></TR>");
                }
            }
            
       // Basic mode hides every long-distance, distance, VC link and fill word row.
       if (!isBasicMode) {
            buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Long Distance Mode:</B></TD><TD>&nbsp;</TD><TD>" + valueFont + m_LDMode+ " </FONT></TD></TR>");
           // These labels must match what setLDMode stores; for example, code "5" yields
           // "LD:Auto", which shows the distance, frame size and buffers rows.
           if("LD:Auto".equalsIgnoreCase(m_LDMode) || "LS:Static".equalsIgnoreCase(m_LDMode))
           {
        	   buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Desired Distance (km):</B></TD><TD>&nbsp;</TD><TD>"+valueFont+m_strEstimatedDistance+"</FONT></TD></TR>");
               buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Frame Size:</B></TD><TD>&nbsp;</TD><TD>" +valueFont+ m_frameSize+"</FONT></TD></TR>");
               buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Buffers Needed:</B></TD><TD>&nbsp;</TD><TD>"+valueFont + m_buffersNeeded+"</FONT></TD></TR>");
           }
           // VC link init is shown for the same two modes plus the "LE" label that setLDMode
           // assigns for code "3"; "L0:Normal" shows none of these rows.
           if("LD:Auto".equalsIgnoreCase(m_LDMode) || "LS:Static".equalsIgnoreCase(m_LDMode) || "LE:&lt=10 Km".equalsIgnoreCase(m_LDMode))
           {
           buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>VC Link Init</B></TD><TD>&nbsp;</TD><TD>" + valueFont + m_vcLink+"</FONT></TD></TR>");
           }
           if(!port.isCondor3Supported()){
               buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Fill Word:</B></TD><TD>&nbsp;</TD><TD>" + valueFont + m_fillword+"</FONT></TD></TR>");
           }
        }
        } else {
        	// Non-FC protocols get two blank rows where the FC parameters would be.
        	buffer.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
        	buffer.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
        }
        buffer.append("</TABLE><BR><BR><BR>");
        buffer.append("</HTML></BODY>");
        return buffer.toString();
    }

    public ArrayList getSelectedPorts() {
        return selectedPorts;
    }

    /**
     * Stores the caller's list by reference and rebuilds selectedPorts from clones, so the setters
     * below act on the clones rather than the original entries.
     */
    public void setSelectedPorts(ArrayList originalSelectedPorts) {
        this.originalSelectedPorts = originalSelectedPorts;

        Port selectedPort = null;
        Port clonedPort = null;
        // Clearing first means a repeated call replaces the selection instead of appending to it.
        this.selectedPorts.clear();
        for (int i = 0; i < originalSelectedPorts.size(); i++) {
            try {
                selectedPort = (Port) this.originalSelectedPorts.get(i);

                clonedPort = (Port) selectedPort.clone();
            } catch (CloneNotSupportedException cnse) {
                logger.error("Failed to clone the port", cnse, new Object[]{});
            } catch (Exception e) {
                logger.error("Error:", e, new Object[]{});

            }
            // add(i, ...) keeps each clone at the same index as its original.
            this.selectedPorts.add(i, clonedPort);

        }
    }

    /**
     * Wraps one port in a new list so that a single-port selection goes through the same cloning
     * path.
     */
    public void setSelectedPort(Port port) {
        ArrayList ports = new ArrayList();
        ports.add(port);
        setSelectedPorts(ports);
    }

    public String getSelectedPortString() {
        StringBuffer buffer = new StringBuffer();
        // Entries are appended with no separator. A port on a chassis-based switch reads
        // "slot/port", so slot 3 port 5 gives "3/5"; on other switches it gives just "5".
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port) selectedPorts.get(i);
            if (port.getSlot().getSwitch().isChassisBased()) {
            	buffer.append(port.getSlotNumber());
                buffer.append("/");
            }
            buffer.append(port.getPortNumber());
        }
        return buffer.toString();
    }
    /*
     * Checks whether an FCIP port is present among the selected ports.
     */
    public boolean isLogicalPortPresent(){
    	boolean logicalPhysicalPortPresent = false ;
    	for(int i=0; i<selectedPorts.size(); i++)
        {
    		// Stops at the first port whose protocol is "FCIP", ignoring case; an empty selection
    		// returns false.
    		if("FCIP".equalsIgnoreCase(((Port)selectedPorts.get(i)).getProtocol()))
    		{
    			logicalPhysicalPortPresent = true ;
    			break ;
    		}
        }
    	return logicalPhysicalPortPresent ;
    }
    /**
     * Returns the protocol of the last port in the list, or "FC" for an empty list; the protocols
     * of the other ports are not compared.
     */
    public String getSelectedPortProtocol() {
        String protocol = "FC";
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port) selectedPorts.get(i);
            protocol = port.getProtocol();
        }
        return protocol;
    }

    public int getIntFabricId() {
        return intFabricId;
    }

    /**
     * Writes the fabric ID into each port's EX-port properties, first creating and attaching them
     * when the port returns none, then caches the value for confirmation().
     */
    public void setIntFabricId(int intFabricId) {
        Port port = null;
        ExPortProperties exPortProperties = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            exPortProperties = port.getExPortProperties(false);
            if (exPortProperties == null) {
                exPortProperties = new ExPortProperties(port);
                port.setExPortProperties(exPortProperties);
            }
            Debug.print("fabric ID to set :  "+intFabricId);
            Debug.print("fabric ID from port :  "+exPortProperties.getFabricID());
            exPortProperties.setFabricID(intFabricId, true);
        }
        this.intFabricId = intFabricId;
    }

    /**
     * Returns the port state set flag.
     * 
     * @return the port state set flag
     */    
    
    public boolean getPortSateSetFlag() {
    	return isPortStateSetEnabled;
    }
    
    /**
     * Sets the port state set flag.
     * 
     * @param isPortStateSetEnabled the new flag value
     */   
    
    public void setPortSateSetFlag(boolean isPortStateSetEnabled) {
    	this.isPortStateSetEnabled = isPortStateSetEnabled;
    }
    
    public int getIntInterOpMode() {
        return intInterOpMode;
    }

    /**
     * Same pattern as setIntFabricId, applied to the interop mode; getStrInterOpMode later turns
     * the cached int into a label.
     */
    public void setInterOpMode(int intInterOpMode) {
        Port port = null;
        ExPortProperties exPortProperties = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            exPortProperties = port.getExPortProperties(false);
            if (exPortProperties == null) {
                exPortProperties = new ExPortProperties(port);
                port.setExPortProperties(exPortProperties);
            }
            exPortProperties.setInteropMode(intInterOpMode, true);
        }
        this.intInterOpMode = intInterOpMode;
    }

    public String getEstimatedDistance() {
        return m_strEstimatedDistance;
    }

    /**
     * Each port gets the string with the flag true, and the cached copy replaces the "N/A" default
     * shown by confirmation().
     */
    public void setEstimatedDistance(String estimatedDistance) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setEstimatedDistance(estimatedDistance, true);
        }

        this.m_strEstimatedDistance = estimatedDistance;
    }

    public String getFillword() {
        return m_fillword;
    }

    /**
     * Both the flagged setter and the plain setter run on each port before the value is cached;
     * setBuffersNeeded and setFrameSize follow the same pattern.
     */
    public void setFillword(String m_fillword) {
        for (int i = 0; i < selectedPorts.size(); i++) {
            ((Port) selectedPorts.get(i)).setFillWord(m_fillword, true);
            ((Port) selectedPorts.get(i)).setFillWord(m_fillword);
        }
        this.m_fillword = m_fillword;

    }

    public boolean getVCXInit() {

        return m_vcLink;
    }

    /**
     * Only the first selected port receives the value, so at least one port must be selected or
     * get(0) throws IndexOutOfBoundsException.
     */
    public void setVcInit(boolean linkInit) {

        ((Port) selectedPorts.get(0)).setvcLinkInit(linkInit, true);
        this.m_vcLink = linkInit;
        ((Port) selectedPorts.get(0)).setvcLinkInit(this.m_vcLink);
    }

    public String getBuffersNeeded() {
        return m_buffersNeeded;
    }

    public void setBuffersNeeded(String m_buffersNeeded) {
        for (int i = 0; i < selectedPorts.size(); i++) {
            ((Port) selectedPorts.get(i)).setBuffersNeeded(m_buffersNeeded, true);
            ((Port) selectedPorts.get(i)).setBuffersNeeded(m_buffersNeeded);
        }
        this.m_buffersNeeded = m_buffersNeeded;

    }

    public String getFrameSize() {
        return m_frameSize;
    }

    public void setFrameSize(String frameSize) {
        for (int i = 0; i < selectedPorts.size(); i++) {
            ((Port) selectedPorts.get(i)).setFrameSize(frameSize, true);
            ((Port) selectedPorts.get(i)).setFrameSize(frameSize);
        }
        this.m_frameSize = frameSize;

    }

    /**
     * Ports receive the raw mode code, while the model keeps the display label that setLDMode
     * derives from it; for example, "6" becomes "LS:Static".
     */
    public void setLinkedDistance(String longDistance) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setLinkDistance(longDistance, true);
            logger.debug("\n Debug LinkDistance :{0}", new Object[]{longDistance});
        }
        setLDMode(longDistance);

    }

    public String getStrSpeed() {
        return strSpeed;
    }

    public String getStrRateLimit() {
        return strRateLimit;
    }

    public String getStrAllowedPortType() {
        return strAllowedPortType;
    }

    public void setStrAllowedPortType(String strAllowedPortType) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            if (!m_allowedExPortsOnly) {
            }

        }

        // confirmation() compares this value with "EX-Port" to decide whether to show the fabric
        // ID and interop rows.
        this.strAllowedPortType = strAllowedPortType;
    }

    public String[] getAllowedFabricIDList() {
        return allowedFabricIDList;
    }

    public void setAllowedFabricIDList(String allowedFabricIDList[]) {
        this.allowedFabricIDList = allowedFabricIDList;
    }

    public String getLinkCostMode() {
        return strLinkCostMode;
    }

    /**
     * Pushes the link cost mode to each port with the flag true, then caches it for
     * getLinkCostMode.
     */
    public void setLinkCostMode(String str) {

        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setLinkCostMode(str, true);
        }
        this.strLinkCostMode = str;
    }

    public void setAllowedExPortOnly(boolean flag) {

        this.m_allowedExPortsOnly = flag;

    }

    public boolean getAllowedExPortOnly() {

        return this.m_allowedExPortsOnly;

    }

    /**
     * Each port's EX-port lock follows the argument. Passing true also clears the G-port and
     * L-port locks; passing false leaves those locks as they were.
     */
    public void setSelectedPortsType(boolean isExportsSelected) {
        Port port = null;

        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setIsExPortLocked(isExportsSelected, true);
            if (isExportsSelected) {
                port.setIsGPortLocked(false, true);
                port.setIsLPortLocked(false, true);
            }

        }

    }

    /**
     * Maps the cached interop code to its display label; code 4 and any other unlisted code fall
     * back to the same label as code 0.
     */
    private String getStrInterOpMode() {
        String strInterOpMode = "";

        switch (intInterOpMode) {
        case 0:
            strInterOpMode = "Obroren Native Mode";
            break;
        case 1:
            strInterOpMode = "Open Mode";
            break;
        case 2:
            strInterOpMode = "McData Fabric Mode";
            break;
        case 3:
            strInterOpMode = "McDATA Fabric Legacy";
            break;
        case 5:
            strInterOpMode = "Obroren NOS Fabric";
            break;
        default:
            strInterOpMode = "Obroren Native Mode";
            break;
        }
        return strInterOpMode;
    }

    public void setStrSpeed(String strSpeed) {
        Port port = null;
        int speed = 0;
        for (int i = 0; i < selectedPorts.size(); i++) {
            boolean changeSpeed = true;
            port = (Port) selectedPorts.get(i);
            // A negotiated port keeps its setting when the plain "Auto" label is chosen.
            if (port.isSpeedNegotiated()) {
                if ("Auto".equals(strSpeed)) {
                    changeSpeed = false;
                }
            }
            // Labels match ignoring case. "Auto (ax)" maps to 99 and "Auto (s)" maps to 98; any
            // other label, including plain "Auto", leaves speed at 0.
            if (strSpeed.equalsIgnoreCase("1G")) {
                speed = 1;
            } else if (strSpeed.equalsIgnoreCase("2G")) {
                speed = 2;
            } else if (strSpeed.equalsIgnoreCase("4G")) {
                speed = 4;
            } else if (strSpeed.equalsIgnoreCase("8G")) {
                speed = 8;
            } else if (strSpeed.equalsIgnoreCase("10G")) {
                speed = 10;
            } else if (strSpeed.equalsIgnoreCase("16G")) {
                speed = 16;
            } else if (strSpeed.equalsIgnoreCase("Auto (ax)")) {
                speed = 99;
            }else if (strSpeed.equalsIgnoreCase("Auto (s)")) {
                speed = 98;
            }
            // check whether speed of port has been changed.
            if (port.getSpeed().equals(String.valueOf(speed))) {
                if (!port.isSpeedNegotiated()) {
                    changeSpeed = false;
                }
            }
            port.setPortSpeed(speed, changeSpeed, true);

        }
        this.strSpeed = strSpeed;
    }

    public void setStrRateLimit(String strRateLimit) {
        Port port = null;
        int ratelimit = 0;
        for (int i = 0; i < selectedPorts.size(); i++) {
            boolean changeRateLimit = true;
            port = (Port) selectedPorts.get(i);
            try {
                // The "Not Initialized" label leaves ratelimit at 0, and a non-numeric label is
                // also mapped to 0, while "200" yields 200.
                if (!strRateLimit.equalsIgnoreCase("Not Initialized")) {
                    ratelimit = Integer.parseInt(strRateLimit);
                }
            } catch (NumberFormatException e) {
                ratelimit = 0;
            }
            logger.debug("\n Debug Ratelimit :{0}", new Object[]{ratelimit});
            port.setRateLimit(ratelimit, true);

        }
        this.strRateLimit = strRateLimit;

    }

    /**
     * Turns the mode code into the label that confirmation() matches: "0" gives "L0:Normal", "3"
     * the "LE" label, "5" "LD:Auto" and "6" "LS:Static". Any other code, including null, keeps the
     * "L0:Normal" set first.
     */
    private void setLDMode(String mode) {
        m_LDMode = "L0:Normal";
        if ("0".equalsIgnoreCase(mode)) {
            m_LDMode = "L0:Normal";
        } else if ("3".equalsIgnoreCase(mode)) {
            m_LDMode = "LE:&lt=10 Km";
        } else if ("5".equalsIgnoreCase(mode)) {
            m_LDMode = "LD:Auto";
        } else if ("6".equalsIgnoreCase(mode)) {
            m_LDMode = "LS:Static";
        }
    }
    
    public void setBasicMode(boolean isBasicMode) {
    	this.isBasicMode  = isBasicMode;
    }
    
    public boolean isBasicMode() {
    	return this.isBasicMode;
    }

    /**
     * Getter method for PostStatus 
     * @return true if POST operation succeeded. False, otherwise.
     */
    public boolean getPostStatus() {
        return postStatus;
    }

    /**
     * Getter method for PostStatusMessage 
     * @return message describing the POST operation status.
     */    
    public String getPostStatusMessage() {
        return postStatusMessage;
    }

    /**
     * Method to set the status of the POST operation and the corresponding 
     * message.
     * @param postStatus whether POST operation succeeded or not
     * @param postStatusMessage message describing the POST operation status.
     */    
    public void setPostStatus(
            boolean postStatus, 
            String postStatusMessage) {
        
        this.postStatus = postStatus;
        this.postStatusMessage = postStatusMessage;
    }
    
    /**
     * This method is used to return the first Port object from selected list.
     * 
     * @return the first selected port
     */
    public Port getSelectedPort() {
        // Throws IndexOutOfBoundsException when no port is selected; the port returned is the
        // clone, not the caller's original.
        return (Port)getSelectedPorts().get(0);
    }
}
