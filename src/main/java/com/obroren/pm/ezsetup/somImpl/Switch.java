package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.pm.ezsetup.comm.KVHtmlParser;
import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.fabric.NetworkConfig;
import com.obroren.som.fabric.impl.NetworkConfigImpl;
import com.obroren.web.common.hc.SwType;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The switch as the setup wizard sees it: read from switch.html (the switch and its ports) and
 * DynamicData.html (its clock). updateToPeer sends to SwitchSetting.html the name, domain, time
 * and enabled state that changed since the last read or backup.
 */
public class Switch {

    private static final String SWITCH_PAGE = "switch.html";
    private static final String TIME_PAGE = "DynamicData.html";
    private static final String SETTING_PAGE = "SwitchSetting.html";
    private static final String SETTING_KEY = "SwitchSetting";

    private int type = SwType.SWTYPE_UNKNOWN;
    private String wwn;
    private String firmwareVersion;
    private boolean agEnabled;
    private boolean vfEnabled;
    private NetworkConfig networkConfig = new NetworkConfigImpl();
    private Vector ipv6Addresses = new Vector();
    private Vector ports = new Vector();
    private String timeZone;

    private String name;
    private short domain;
    private long time;
    private boolean enabled;

    private String backupName;
    private short backupDomain;
    private long backupTime;
    private boolean backupEnabled;

    public void updateFromPeer(URL peer) throws Exception {
        read(HttpTransport.doGetHtml(peer, SWITCH_PAGE), HttpTransport.doGetHtml(peer, TIME_PAGE));
    }

    /**
     * Takes the switch from the blocks of switch.html and its clock from those of
     * DynamicData.html.
     */
    void read(Map blocks, Map timeBlocks) throws SwitchOpException {
        Map sw = (Map) blocks.get("SWITCH_INFORMATION");
        if (sw == null) {
            throw new SwitchOpException(SWITCH_PAGE + ": no switch information");
        }
        name = (String) sw.get("swName");
        wwn = (String) sw.get("swWwn");
        domain = ConvertTypeUtil.convertToShort((String) sw.get("swDomain"), (short) 1);
        type = ConvertTypeUtil.convertToInt((String) sw.get("swType"), SwType.SWTYPE_UNKNOWN);
        firmwareVersion = (String) sw.get("swFWVersion");
        enabled = ConvertTypeUtil.convertEnabledState((String) sw.get("swState")) == 1;
        agEnabled = ConvertTypeUtil.convertToBoolean((String) sw.get("isAGEnabled"), false);
        vfEnabled = ConvertTypeUtil.convertToBoolean((String) sw.get("isVFEnabled"), false);

        NetworkConfigImpl net = new NetworkConfigImpl();
        net.mapProperties(blocks);
        networkConfig = net;

        Vector addrs = new Vector();
        String ipv6 = (String) sw.get("swEtherIPV6");
        if (ipv6 != null) {
            String[] items = ipv6.split(",");
            for (int i = 0; i < items.length; i++) {
                if (items[i].trim().length() > 0) {
                    addrs.add(new IPV6Address(items[i].trim()));
                }
            }
        }
        ipv6Addresses = addrs;

        // Port blocks are "PORT STATUS <port>" or "PORT STATUS <slot> <port>".
        Vector list = new Vector();
        for (Iterator it = blocks.values().iterator(); it.hasNext();) {
            Map block = (Map) it.next();
            ArrayList argv = (ArrayList) block.get(KVHtmlParser.ARGV);
            if (argv != null && argv.size() >= 3 && "PORT".equals(argv.get(0))
                    && "STATUS".equals(argv.get(1))) {
                int number = Integer.parseInt((String) argv.get(argv.size() - 1));
                boolean licensed = "Yes".equalsIgnoreCase((String) block.get("jLicensedPort"));
                list.add(new Port(number, licensed));
            }
        }
        Port[] sorted = (Port[]) list.toArray(new Port[list.size()]);
        java.util.Arrays.sort(sorted, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                return ((Port) a).getPortNumber() - ((Port) b).getPortNumber();
            }
        });
        ports = new Vector(java.util.Arrays.asList(sorted));

        Map info = (Map) timeBlocks.get("SWITCH_INFO");
        if (info != null) {
            time = ConvertTypeUtil.convertToLong((String) info.get("swTime"), 0);
            timeZone = (String) info.get("timeZone");
        }
        backup();
    }

    public void updateToPeer(URL peer) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("--BEGIN SWITCH_SETTING\n");
        // a disable goes before the other settings, an enable after them
        if (enabled != backupEnabled && !enabled) {
            sb.append("status=0\n");
        }
        if (name != null && !name.equals(backupName)) {
            sb.append("name=").append(name).append("\n");
        }
        if (domain != backupDomain) {
            sb.append("domainId=").append(domain).append("\n");
        }
        if (time != backupTime) {
            sb.append("swTime=").append(time).append("\n");
        }
        if (enabled != backupEnabled && enabled) {
            sb.append("status=1\n");
        }
        sb.append("--END SWITCH_SETTING\n");
        post(peer, SETTING_PAGE, SETTING_KEY, sb.toString());
    }

    /**
     * Takes the current values as the ones the switch holds, so that updateToPeer sends only
     * later changes.
     */
    public void backup() {
        backupName = name;
        backupDomain = domain;
        backupTime = time;
        backupEnabled = enabled;
    }

    /**
     * Posts data to a page of the switch; an error answer becomes a SwitchOpException carrying
     * the switch's message.
     */
    static Map post(URL peer, String page, String key, String data) throws Exception {
        Map reply = HttpTransport.doPostHtml(peer, page, key, data);
        if (reply != null && HttpTransport.hasError(reply)) {
            String msg = HttpTransport.getErrorMessage(reply);
            if (msg == null) {
                msg = page + ": error " + HttpTransport.getErrorCode(reply);
            }
            throw new SwitchOpException(msg);
        }
        return reply;
    }

    public int getType() {
        return type;
    }

    /**
     * The ports, in the order of their numbers.
     */
    public Vector getPorts() {
        return ports;
    }

    /**
     * The ports the switch reports as licensed.
     */
    public int getNumOfLicensedPorts() {
        int count = 0;
        for (int i = 0; i < ports.size(); i++) {
            if (((Port) ports.get(i)).isLicensed()) {
                count++;
            }
        }
        return count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWWN() {
        return wwn;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public Vector getIPV6Addresses() {
        return ipv6Addresses;
    }

    /**
     * The switch's clock in seconds since 1970.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean getAGEnabled() {
        return agEnabled;
    }

    public boolean getVFEnabled() {
        return vfEnabled;
    }

    public void setEnabledStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public short getDomain() {
        return domain;
    }

    public void setDomain(short domain) {
        this.domain = domain;
    }
}
