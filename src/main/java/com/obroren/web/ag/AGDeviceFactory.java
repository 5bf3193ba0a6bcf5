/*
 * Fetches the "agdevice.html" data page from the switch, turns each block whose ID starts with
 * AGDEVICE into an AGDevice, and caches the results. One lazily created instance holds the device
 * list, a map of online ports keyed by port WWN, and request parameters built once in the
 * constructor. getAGDevices(true) is the only path that refetches; the other getters read whatever
 * the last parse left. fetchFile turns four HTTP error codes and a missing web license into
 * exceptions before any parsing, so a failed fetch leaves the freshly cleared collections empty.
 */
package com.obroren.web.ag;

import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class AGDeviceFactory {

    private static final String dataPage = "agdevice.html";
    private static final String BLOCKID = "BLOCK_ID";
    private static final String AGDEVICEKEY = "AGDEVICE";
    private static final String SLOTNUM = "slot";
    private static final String PORTNUM = "portNumber";
    private static final String PORTID = "portId";
    private static final String PORTTYPE = "portType";
    private static final String PORTNAME = "portName";
    private static final String PORTWWN = "portWwn";
    private static final String CONNECTED_PORTWWN = "connectedPortWwn";
    private static final String CONNECTED_NODEWWN = "connectedNodeWwn";
    private static final String MAPPED_PORT_NUMS = "mappedPortNums";
    private static final String CONFIGURED_PORT_NUMS = "configuredPortNums";
    private static final String MAPPED_PORT_WWNS = "mappedPortWwn";
    private static final String MULTI_FABRIC_FAILOVER = "multipleFabricFailover";
    private static final String PREFERRED_PORT_NUMBERS = "preferredFPortNums";
    private static final String GROUP_ID = "groupID";
    private static final String GROUP_NAME = "groupName";
    /**
     * The getters hand out this same list object, so callers see later refreshes and clears.
     */
    private ArrayList<AGDevice> agDevices = new ArrayList<AGDevice>();
    /**
     * Holds only ports whose connected WWN is neither empty nor all zeros. The key is the device's
     * own port WWN, so a later device with the same WWN replaces the earlier one.
     */
    private HashMap<String, AGDevice> onlinePortsMap = new HashMap<String, AGDevice>();
    /**
     * Rebuilt on each call to getConnectedFPortWWNDetails and returned directly, so a caller's
     * earlier result changes when the method runs again.
     */
    private HashMap<Integer, String> deviceFandUPortWWNMap = new HashMap();
    
    private static Logger logger = WTLoggerFactory.getLogger(AGDeviceFactory.class);
    /**
     * Built once by the private constructor; it holds only the code base, if one could be found.
     */
    private Hashtable parameters;
    private static AGDeviceFactory instance;
    /**
     * The constructor copies this value into parameters when the singleton is first created, so
     * setting it later does not change parameters. fetchFile still passes the current value to
     * sendWithRetry.
     */
    private static URL codeBase;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AGDeviceFactory getInstance() {

        if (instance == null) {
            instance = new AGDeviceFactory();
        }
        
        return instance;
    }

    public ArrayList<AGDevice> getAGDevices(boolean refreshData) throws SwitchException, WebLicenseMissingException {

        // Both collections are cleared before the fetch, so if fetchFile throws they stay empty
        // until the next successful refresh.
        if (refreshData) {
            agDevices.clear();
            onlinePortsMap.clear();
            parseAGDevicesDetails(fetchFile(dataPage));
        }

        return agDevices;
    }

    public ArrayList<AGDevice> getAGDevicesList() {
        return agDevices;
    }


    public static void setCodeBase(URL c) {
        codeBase = c;
    }

    public static URL getCodeBase() {
        return codeBase;
    }

    private void parseAGDevicesDetails(String contentData) {

        String blockId;
        Iterator blocks = SwitchUtil.parseInputStream(contentData);

        while (blocks.hasNext()) {
            // Each element is one block of key/value pairs from the page.
            HashMap block = (HashMap) blocks.next();

            Set set = block.keySet();
            for (Object aSet : set) {
                String key = (aSet.toString()).trim();
                // blockId is reset for every key. A device is created only on the pass where the
                // key is BLOCK_ID (matched ignoring case and surrounding spaces) and its value
                // starts with AGDEVICE, so a block without that key adds nothing.
                blockId = "";
                if (key.equalsIgnoreCase(AGDeviceFactory.BLOCKID)) {
                    blockId = (String) block.get(key);
                }

                if (blockId.startsWith(AGDeviceFactory.AGDEVICEKEY)) {
                    AGDevice agDevice = createAGDevice(block);

                    if (agDevice != null) {
                        agDevices.add(agDevice);

                        // A connected WWN of all zeros counts as not connected.
                        if (!agDevice.getConnectedPortWWN().equals("")
                                && !agDevice.getConnectedPortWWN().equalsIgnoreCase("00:00:00:00:00:00:00:00")) {
                            onlinePortsMap.put(agDevice.getPortWWN(), agDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null only for a null map. setPortID also works out domain and area, and the mapped
     * WWN list is built from a comma-separated field.
     */
    private static AGDevice createAGDevice(HashMap map) {

        AGDevice agDevice = null;

        if (map != null) {

            int portNumber = SwitchUtil.getSafeIntValue(map, AGDeviceFactory.PORTNUM);
            int slotNo = SwitchUtil.getSafeIntValue(map, AGDeviceFactory.SLOTNUM);
            agDevice = new AGDevice(portNumber, slotNo);
            agDevice.setPortID(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.PORTID));
            agDevice.setPortType(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.PORTTYPE));
            agDevice.setPortName(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.PORTNAME));
            agDevice.setPortWWN(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.PORTWWN));
            agDevice.setConnectedPortWWN(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.CONNECTED_PORTWWN));
            agDevice.setConnectedNodeWWN(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.CONNECTED_NODEWWN));
            agDevice.setMappedPortNumbers(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.MAPPED_PORT_NUMS));
            agDevice.setConfiguredPortNumbers(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.CONFIGURED_PORT_NUMS));
            agDevice.setMappedPortWWNs(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.MAPPED_PORT_WWNS));
            agDevice.setIsMultipleFabricFailover(SwitchUtil.getSafeBooleanValue(map, AGDeviceFactory.MULTI_FABRIC_FAILOVER));
            agDevice.setGroupID(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.GROUP_ID));
            agDevice.setGroupName(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.GROUP_NAME));
            agDevice.setPreferredPortNumbers(SwitchUtil.getSafeStringValue(map, AGDeviceFactory.PREFERRED_PORT_NUMBERS));
        }

        return agDevice;
    }

    private String fetchFile(String filename) throws SwitchException, WebLicenseMissingException {

        // parameters carries the code base captured at construction, while the URL argument is the
        // current static value.
        Response resp = new SecureRequest(filename, parameters).sendWithRetry(AGDeviceFactory.codeBase);

        int status = resp.getStatus();
        // Only these four codes raise SwitchException. Any other status falls through to the
        // license check, and its data is then parsed.
        if (status == 400) {
            throw new SwitchException("Bad Request for data page");
        } else if (status == 404) {
            throw new SwitchException("Data page not found");
        } else if (status == 403) {
            throw new SwitchException("Data page forbidden");
        } else if (status == 408) {
            throw new SwitchException("Request for data page timed out");
        }

        // The license is checked against the response itself, and only after it has passed the
        // status checks.
        if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License is not present");
        }

        return resp.getData();
    }

    /**
     * Private so that getInstance controls creation.
     */
    private AGDeviceFactory() {
        populateParameters();
    }

    private synchronized void populateParameters() {

        parameters = new Hashtable();

        try {
            // A code base already set by the applet takes precedence; otherwise the session URL is
            // used.
            if (codeBase == null) {
                codeBase = new URL(SessionInfo.getSessionUrl());
            }

            parameters.put("CodeBase", codeBase);

        } catch (Exception e) {
            // Any failure, such as a malformed session URL, is logged and leaves parameters
            // without a CodeBase entry.
            logger.error("AGDeviceFactory: Exception in populateParameters", e);
        }
    }

    public String getRemoteWWN(Port port) {

        // Looks up the port's WWN among online ports only, so offline or unknown ports give "N/A".
        AGDevice device = onlinePortsMap.get(port.getWwn());

        if (device != null) {
            return device.getConnectedPortWWN();
        } else {
            return "N/A";
        }
    }

    /**
     * Gets FPort wwns list from AG, remote wwn is separated by ',' form each
     * port. for eg1, 10:00:00:01,10:00:00:02 eg2 10:00:00:01,10:00:00;2
     * 20:00:00:01
     *
     * @return the connected WWNs of the online F-Ports
     */
    public ArrayList<String> getConnectedFPortWWN() {
        // Walks online ports only. A connected WWN field with several comma-separated values adds
        // each one as its own entry, so "10:00:00:01,10:00:00:02" adds two.
        ArrayList<String> fPortwwns = new ArrayList<String>();

        for (AGDevice agDevice : onlinePortsMap.values()) {
            if (agDevice != null && agDevice.getPortType().equalsIgnoreCase("F-Port")) {
                StringTokenizer st = new StringTokenizer(agDevice.getConnectedPortWWN(), ",");
                while (st.hasMoreTokens()) {
                    fPortwwns.add(st.nextToken());
                }
            }
        }

        return fPortwwns;
    }
    
    public HashMap<Integer, String> getConnectedFPortWWNDetails() {
        
        
        AGDevice agDevice = null;
        // Unlike getConnectedFPortWWN, this scans every device, online or not, and keys by port
        // number. If two devices in different slots share a port number, only the later one's WWN
        // is kept.
        deviceFandUPortWWNMap.clear();
        if(agDevices.size() > 0) {
            for (AGDevice agDeviceItem : agDevices) {
                if(agDeviceItem.getPortType().equalsIgnoreCase("U-Port") || agDeviceItem.getPortType().equalsIgnoreCase("F-Port")) {
                    deviceFandUPortWWNMap.put(agDeviceItem.getPortNumber(), agDeviceItem.getPortWWN());
                }
            }
        }
        
        return deviceFandUPortWWNMap;
    }
    
}
