/*
 * Holds a firmware upgrade request together with the switch state read for it.
 * FirmwareUpgradeClient.getDoc blanks the credential fields and fills the CP mode, soft-upgrade,
 * HA and config-secure flags, four FOS version slots, the application version map and the firmware
 * key text. Callers then set the transfer fields and flags, and putDoc reads them to build the
 * posted block. For change logging, the attribute count, values and labels follow fileSource:
 * "network" exposes user, host, password and path, and "usb" exposes only the path. The password
 * value is logged as a mask.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class FirmwareUpgradeDoc extends Doc implements ChangeLoggableIf {
    /**
     * Indexes into fields and getAttributes for the network source. FIELD_FILENAME_FOR_USB indexes
     * the one-entry USB label array, so it shares the value 0 with FIELD_USERNAME.
     */
    public final static int FIELD_USERNAME = 0;
    public final static int FIELD_HOSTIP = 1;
    public final static int FIELD_PASSWORD = 2;
    public final static int FIELD_FILENAME = 3;
    public final static int FIELD_FILENAME_FOR_USB = 0;
    /**
     * The highest network field index; getAttributeCount returns MAX_FIELD + 1 = 4 for the network
     * source.
     */
    private final static int MAX_FIELD = 3;
    /**
     * Labels in the same order in which getAttributes adds network values.
     */
    private final String[] fields = new String[]{"User Name",
                                                 "Host Name or IP",
                                                 "Password",
                                                 "Firmware Path"};
    private final String[] filedsForUSB = new String[]{"Firmware Path"};

    private String userName;
    private String hostIP;
    private String password;
    private String fileName;
    private String fileSource;
    /**
     * Read by putDoc: 1 and 3 post a FILE_XFER block, and 2 sends a fastboot request. getDoc
     * resets it to 0.
     */
    private int actionType;
    private boolean softUpgrade;
    /**
     * Four version slots addressed by index 0 to 3. getDoc fills slots 2 and 3 from standby-CP
     * keys, or with "None" when there is a single CP.
     */
    private String primaryFOSVersion, secondaryFOSVersion;
    private String remotePrimaryFOSVersion, remoteSecondaryFOSVersion;
    /**
     * These start as empty strings, while the FOS slots start as null.
     */
    private String primaryVersion = "";
    private String secondaryVersion = "";
    private boolean dualCP;
    private String firmwareType;
    private String protocol;
    private boolean apBladeSelected;
    private ArrayList<String> apBladeList;
    /**
     * Keys are an application name plus " Primary Partition" or " Secondary Partition". Insertion
     * order is kept, so entries follow the order of names in ApplNames.
     */
    private LinkedHashMap<String, String> fwMap = new LinkedHashMap<>();
    private boolean skipVersionCheck = false;
    private boolean eraseSA = false;
    /**
     * Text between the firmware key markers of the certificate page, or null when the slice
     * failed.
     */
    private String firmwarekeyContent;
    private boolean isHADownload = false;
    private boolean skipHADownloadCheck = false;
    private boolean isCfgSecure = false;


    public boolean isSkipVersionCheck() {
        return skipVersionCheck;
    }

    public void setSkipVersionCheck(boolean skipVersionCheck) {
        this.skipVersionCheck = skipVersionCheck;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    public String getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(String firmwareType) {
        this.firmwareType = firmwareType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public ArrayList<String> getApBladeList() {
        return apBladeList;
    }

    public void setApBladeList(ArrayList<String> apBladeList) {
        this.apBladeList = apBladeList;
    }

    public boolean isAPBladeSelected() {
        return apBladeSelected;
    }

    public void setAPBladeSelected(boolean apBladeSelected) {
        this.apBladeSelected = apBladeSelected;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setActionType(int type) {
        actionType = type;
    }

    public void setSoftUpgrade(boolean value) {
        softUpgrade = value;
    }

    public boolean isSoftUpgrade() {
        return softUpgrade;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Returns 4 for "network", 1 for "usb" (case ignored), and 0 for any other or null source.
     * Calling equalsIgnoreCase on the literal keeps a null fileSource from throwing.
     */
    public final int getAttributeCount() {
        int returnValue = 0;
        if ("network".equalsIgnoreCase(fileSource)) {
            returnValue = MAX_FIELD + 1;
        } else if ("usb".equalsIgnoreCase(fileSource)) {
            returnValue = FIELD_FILENAME_FOR_USB + 1;
        }
        return returnValue;
    }

    /**
     * Values come in label order. The list is empty for any source other than network or usb,
     * which matches a count of 0.
     */
    public ArrayList getAttributes() {
        ArrayList al = new ArrayList();
        if ("network".equalsIgnoreCase(fileSource)) {
            al.add(getUserName());
            al.add(getHostIP());
            al.add(getPassword());
            al.add(getFileName());
        } else if ("usb".equalsIgnoreCase(fileSource)) {
            al.add(getFileName());
        }


        return al;
    }

    /**
     * The list is ignored; fields change only through the individual setters.
     */
    public void setAttributes(ArrayList arl) {
    }

    public void validate() {
    }

    /**
     * For "usb", only index 0 is valid. Any other source, including null, reads the four network
     * labels.
     */
    public final String getAttributeLabel(int index) {
        if ("usb".equalsIgnoreCase(fileSource)) {
            return filedsForUSB[index];
        }
        return fields[index];
    }

    /**
     * Only index 2 is masked, so the value at that index is logged as eight x characters whatever
     * it holds.
     */
    public final Object getAttributeLogValue(final int index, final Object value) {
        return (index == FIELD_PASSWORD) ? "xxxxxxxx" : value;
    }

    public boolean isDualCP() {
        return dualCP;
    }

    public void setIsDualCP(boolean value) {
        dualCP = value;
    }

    /**
     * Indexes 0 and 1 are the primary and secondary partitions, and 2 and 3 their remote
     * counterparts. Any other index returns an empty string, and a slot never set returns null.
     */
    public String getFOSVersion(int index) {
        String retVal = "";
        switch (index) {
            case 0:
                retVal = primaryFOSVersion;
                break;
            case 1:
                retVal = secondaryFOSVersion;
                break;
            case 2:
                retVal = remotePrimaryFOSVersion;
                break;
            case 3:
                retVal = remoteSecondaryFOSVersion;
                break;
        }
        return retVal;
    }

    /**
     * An index outside 0 to 3 stores nothing.
     */
    public void setFOSVersion(int index, String version) {
        switch (index) {
            case 0:
                primaryFOSVersion = version;
                break;
            case 1:
                secondaryFOSVersion = version;
                break;
            case 2:
                remotePrimaryFOSVersion = version;
                break;
            case 3:
                remoteSecondaryFOSVersion = version;
                break;
        }
    }

    /**
     * Only indexes 0 and 1 are mapped; any other index returns an empty string.
     */
    public String getApplFWVersion(int index) {
        String retVal = "";
        switch (index) {
            case 0:
                retVal = primaryVersion;
                break;
            case 1:
                retVal = secondaryVersion;
                break;
        }
        return retVal;
    }

    /**
     * An index other than 0 or 1 stores nothing.
     */
    public void setApplFWVersion(int index, String version) {
        switch (index) {
            case 0:
                primaryVersion = version;
                break;
            case 1:
                secondaryVersion = version;
                break;

        }
    }

    public boolean isEraseSA() {
        return eraseSA;
    }

    public void setEraseSA(boolean eraseSA) {
        this.eraseSA = eraseSA;
    }

    /**
     * Returns the field itself rather than a copy, so the client clears and fills this document's
     * map directly.
     */
    public LinkedHashMap getApplFWMap() {
        return fwMap;
    }

    public String getFirmwarekeyContent() {
        return firmwarekeyContent;
    }

    public void setFirmwarekeyContent(String firmwarekeyContent) {
        this.firmwarekeyContent = firmwarekeyContent;
    }

    public boolean isHADownload() {
        return isHADownload;
    }

    public void setHADownload(boolean haDownload) {
        isHADownload = haDownload;
    }

    public boolean isSkipHADownloadCheck() {
        return skipHADownloadCheck;
    }

    public void setSkipHADownloadCheck(boolean skipHADownloadCheck) {
        this.skipHADownloadCheck = skipHADownloadCheck;
    }

    public void setCFGSecured(boolean value) {
        isCfgSecure = value;
    }

    public boolean isConfigSecured() {
        return isCfgSecure;
    }
}
