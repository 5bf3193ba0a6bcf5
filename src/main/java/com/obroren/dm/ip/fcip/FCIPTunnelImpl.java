/*
 * Models one FCIP tunnel on a switch slot: its IP endpoints, WWNs, status, TCP and IPsec settings,
 * FICON and compression options, and circuits. The constructors read the switch model through
 * AdvSwitchFactory to learn whether the switch is Spike or Striker and which blade is in the slot.
 * From that they derive the FCIP port number used to look up the tunnel's port lazily. Several
 * properties have a plain setter and a two-argument setter that returns early when the value is
 * unchanged and otherwise passes the old and new values to updatePropertyMap. updateFrom copies
 * one of two property sets from another tunnel, chosen by the switch flags, then fires a change
 * event; IPsec statistics come from the tunnel DAO and are cached.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.web.common.SwitchUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class FCIPTunnelImpl extends DomainObject implements FCIPTunnel
{
    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelImpl.class);
    private int m_slotNumber;
    private int m_gigePortNumber;
    private int m_tunnelIndex;
    /**
     * Port number on the slot under which getFCIPPort and getPort look up the tunnel's port. Only
     * the constructors set it, from the GigE port, the tunnel index and the switch and blade type.
     */
    private int m_fcipPortNumber;
    /**
     * Raw status code. isTunnelUp and getStatusDescription read it against the FCIPTunnel status
     * constants, while getTunnelStatusDescription reads it as a code from 0 to 14.
     */
    private int m_tunnelStatus;
    private String tunnelStringStatus;
    /**
     * Filled on the first getFCIPPort call and never refreshed, so a later setSlotNum does not
     * move it to another slot's port.
     */
    private FCIPPort m_FCIPPort;
    /**
     * Separate cache from m_FCIPPort, filled on the first getPort call from the same slot and port
     * number.
     */
    private Port port;
    /**
     * Holds a parsed IPv4 address. Text containing ':' goes to m_localIPV6 instead, and neither
     * setter clears the other field, so both can be set at once.
     */
    private IpAddress m_localIP;
    public static HashMap fcipCircuit;
    private IpAddress m_remoteIP;
    private String m_remoteIPV6;
    private String m_localIPV6;
    private WWN m_localWWN;
    private WWN m_remoteWWN;
    private WWN m_peerWWN;
    private long m_communicationRate;
    private boolean m_compression;
    /**
     * Compression code read by getCompressionMode: 0 to 4 name the modes, and any other value
     * reads as "Off".
     */
    private int compressionMode;
    private String m_portMode;
    private Date m_lastUpdatedTime;
    private IPInterface m_ipInterface;
    private GigEPort m_gigEPort;
    private double m_minRetransmitTime;
    private boolean m_turboWriteEnabled;
    private boolean m_tapePipeliningEnabled;
    private boolean m_tapePipelineEnabled;
    private boolean m_selectiveAck;
    private double m_keepAliveTimeout;
    private int m_maxNumberOfRetransmissions;
    private boolean m_pathMtuDiscovery;
    private boolean m_wanTovEnabled;
    private Collection m_tcpPorts;
    private Collection fcipCircuits;
    private IPSecTunnelStatistics ipsecStats;
    /**
     * Starts as an empty string rather than null, so the equals call in the two-argument
     * setPresharedKey works on a new tunnel.
     */
    private String preshared_key = "";
    private int ikePolicyNum;
    private int ipsecPolicyNum;
    private boolean ipsecPolicyEnable;
    /**
     * Becomes true only after a DAO fetch succeeds. While it is true, getIPSecStatistics(false)
     * returns the cached object without a fetch.
     */
    private boolean isIPSecStatsRetrieved = false;
    private int vlanId;
    private String tunnelDescription;
    private WWN peerWWN;
    /**
     * A non-zero count makes toChecksumString append the circuit details, which then needs
     * fcipCircuits to hold an ArrayList of FCIPCircuit.
     */
    private int circuitCount = 0;
    private int ControlL2cOS = 0;
    private int DSCPControl = 0;
    private String trunkingAlgorithm;
    private String missMatchConfig;
    private int connectedCount;
    private int IPSecPolicyNumber;
    private String authKey;
    private boolean isFastWriteEnabled;
    private boolean isFastSynchEnabled;
    private boolean isFiconEnabled;
    private boolean Tpref;
    private boolean isFiconXrcAccEnabled;
    private boolean isFiconTapeWriteEnabled;
    private boolean isFiconTapeReadEnabled;
    private boolean isFiconDevAckEnabled;
    private boolean isFiconReadBlkIdEnabled;
    private int ficonTapeWriteMaxPipe;
    private int ficonTapeReadMaxPipe;
    private int ficonTapeWriteMaxDev;
    private int ficonTapeReadMaxDev;
    private int ficonTapeWriterTimer;
    private int ficonTapeWriterMaxChain;
    private int ficonOxID;
    private String ficonDebugFlag;
    /**
     * Both flags start true, but every constructor overwrites them from the switch in
     * setFCIPPortNumber. updateFrom, toChecksumString and getKey branch on them.
     */
    private boolean isSpike = true;
    private boolean isStriker = true;
    
    /**
     * Constructs a new FCIPTunnel object with the given parameters.
     * 
     * @param slotNumber
     * @param gigEPort
     * @param index
     */
    public FCIPTunnelImpl(int slotNumber, int gigEPort, int index)
    {
        m_slotNumber = slotNumber;
        m_gigePortNumber = gigEPort;
        m_tunnelIndex = index;
        // The three fields are assigned first because setFCIPPortNumber reads the slot, the GigE
        // port number and the tunnel index.
        setFCIPPortNumber();
        // setFCIPPortNumber takes the GigE port number for the VE port on Spike and blade 0x4b, as
        // the two-argument form is given the VE port; here it is a GigE port, and the VE port is
        // the index's
        if (getFirstVEPort(slotNumber) >= 0) {
            // On a Spike switch, index 2 gives port 16 + 2 = 18; on blade 0x4b it gives 12 + 2 =
            // 14.
            m_fcipPortNumber = getFirstVEPort(slotNumber) + index;
        }
    }

    /**
     * The first VE port of a slot whose tunnels are kept by VE port: 16 on a Spike switch, 12 on
     * blade 0x4b; -1 where the VE ports follow the GigE ports.
     */
    public static int getFirstVEPort(int slotNumber) {
        // Spike is tested first, so on a Spike switch the slot's blade is never consulted.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isSpike()) {
            return 16;
        }
        return AdvSwitchFactory.getInstance().getSwitch(false).getSlot(slotNumber).getBladeId() == 0x4b ? 12 : -1;
    }
    
    /**
     * Leaves m_tunnelIndex at 0, so on Spike and blade 0x4b the given number is taken as the port
     * itself.
     */
    public FCIPTunnelImpl(int slotNumber, int gigEPort)
    {
        m_slotNumber = slotNumber;
        m_gigePortNumber = gigEPort;
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        if (isSpike == true)
            isStriker = false;
        // With the index at 0 on other blades, GigE port 0 yields FCIP port 16 and any other GigE
        // port yields 24.
        setFCIPPortNumber();
    }
    
    public int getSlotNum()
    {
        return m_slotNumber;
    }

    public void setSlotNum(int m_slotNumber)
    {
        this.m_slotNumber = m_slotNumber;
    }

    public int getGigEPortNum()
    {
        return m_gigePortNumber;
    }

    public void setGigEPortNum(int m_gigePortNumber)
    {
        this.m_gigePortNumber = m_gigePortNumber;
    }

    public int getTunnelIndex()
    {
        return m_tunnelIndex;
    }

    public void setTunnelIndex(int m_tunnelIndex)
    {
        this.m_tunnelIndex = m_tunnelIndex;
    }

    public int getFCIPPortNumber()
    {
        return m_fcipPortNumber;
    }
    
    /**
     * Refreshes isSpike and isStriker from the switch. On Spike or blade 0x4b the port number is
     * the GigE number as given. Elsewhere the port number is the tunnel index plus 16 for GigE
     * port 0, or plus 24 for any other GigE port.
     */
    private void setFCIPPortNumber()
    {
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
        int blade_id = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(m_slotNumber).getBladeId();
        if (isSpike == true || blade_id == 0x4b)
        {
            m_fcipPortNumber = m_gigePortNumber;
        }else{
            // For example, on another blade GigE port 0 with index 3 gives port 19, and GigE port
            // 1 with index 3 gives port 27.
            if (m_gigePortNumber == 0)
                m_fcipPortNumber = getTunnelIndex() + 16;
            else
                m_fcipPortNumber = getTunnelIndex() + 24;
        }
    }
        
    public Collection getFCIPCircuits(){
        return fcipCircuits;
    }
    
    public void setFCIPCircuits(Collection fcipCircuits){
        this.fcipCircuits = fcipCircuits;
    }
    
    /**
     * Joins each circuit's toString with no separator between them. It casts fcipCircuits to
     * ArrayList and each element to FCIPCircuit, so any other collection or element type throws
     * ClassCastException. toChecksumString calls it only when circuitCount is non-zero.
     */
    private String getCircuitDetails(){
        StringBuffer buffer = new StringBuffer();
        ArrayList circuits = (ArrayList)fcipCircuits;
        Iterator iterator = circuits.iterator();
        while(iterator.hasNext()){
            FCIPCircuit circuit = (FCIPCircuit) iterator.next();            
            buffer.append(circuit.toString());
        }
        return buffer.toString();
    }
    
    /**
     * Looks the port up on m_slotNumber at m_fcipPortNumber once and casts it to FCIPPort. Later
     * calls return the cached object.
     */
    public FCIPPort getFCIPPort()
    {
        if (m_FCIPPort == null)
        {
            m_FCIPPort = (FCIPPort) AdvSwitchFactory.getInstance().getSwitch(false).getSlot(
                    m_slotNumber).getPort(m_fcipPortNumber);
        }
        return m_FCIPPort;
    }
    public Port getPort()
    {
        if (port == null)
        {
            port = AdvSwitchFactory.getInstance().getSwitch(false)
                    .getSlot(m_slotNumber).getPort(m_fcipPortNumber);
        }
        return port;
    }

    /**
     * Goes through getFCIPPort, so the first call also resolves and caches the port.
     */
    public boolean isFCIPPortOnline() {
        FCIPPort fcipPort = getFCIPPort();
        return fcipPort.isOnline();
    }

    public IpAddress getLocalIpAddress() {
        return m_localIP;
    }

    /**
     * Text containing ':' is kept as a raw IPv6 string; any other text is parsed by
     * IpAddress.fromString. Calling it with null throws NullPointerException at the contains call.
     */
    public void setLocalIPAddress(String ip) {
        if(!ip.contains(":"))
            m_localIP = IpAddress.fromString(ip);
        else
            m_localIPV6 = ip;
    }

    /**
     * Prefers the IPv4 form. The IPv6 string is returned only when no IPv4 address is held, and
     * the result is null when neither is set.
     */
    public String getLocalIPAddressString() {
        if(m_localIP != null) 
            return m_localIP.toString();
        else
            return m_localIPV6;
    }

    /**
     * Compares the new text with the current address's text, and returns without recording when
     * they match. Otherwise it records the old IpAddress and the new text under "IPAddress", then
     * parses the text.
     */
    public void setLocalIPAddress(String ip, boolean fireUpdateEvent)
    {
        if (m_localIP != null && (m_localIP.toString().equals(ip)))
        {
            return;
        }
        updatePropertyMap("IPAddress", m_localIP, ip);
        m_localIP = IpAddress.fromString(ip);
    }

    /**
     * Skips the update only when an address is held and equals the new one. With no current
     * address, the change is always recorded, even when the new value is null.
     */
    public void setLocalIPAddress(IpAddress ip, boolean fireUpdateEvent)
    {
        if (m_localIP != null && m_localIP.equals(ip))
        {
            return;
        }
        updatePropertyMap("IPAddress", m_localIP, ip);
        m_localIP = ip;
    }

    public IpAddress getRemoteIpAddress() {
        return m_remoteIP;
    }

    /**
     * Same routing as setLocalIPAddress: text with ':' is stored as IPv6 text, and other text is
     * parsed into m_remoteIP.
     */
    public void setRemoteIPAddress(String ip) {
        if(!ip.contains(":"))
            m_remoteIP = IpAddress.fromString(ip);
        else
            m_remoteIPV6 = ip;
    }
    
    public String getRemoteIPAddressString() {
        if(m_remoteIP != null) 
            return m_remoteIP.toString();
        else
            return m_remoteIPV6;
    }

    /**
     * Records under "RemoteIPAddress" only when the text differs from the current address's text,
     * then parses the new text.
     */
    public void setRemoteIPAddress(String ip, boolean fireUpdateEvent)
    {
        if (m_remoteIP != null && (m_remoteIP.toString().equals(ip)))
        {
            return;
        }
        updatePropertyMap("RemoteIPAddress", m_remoteIP, ip);
        m_remoteIP = IpAddress.fromString(ip);
    }

    public void setRemoteIPAddress(IpAddress ip, boolean fireUpdateEvent)
    {
        if (m_remoteIP != null && m_remoteIP.equals(ip))
        {
            return;
        }
        updatePropertyMap("RemoteIPAddress", m_remoteIP, ip);
        m_remoteIP = ip;
    }

    public WWN getLocalWwn() {
        return m_localWWN;
    }

    /**
     * Parses the text through WWN.fromString. The plain setter records no change.
     */
    public void setLocalWwn(String wwn) {
        m_localWWN = WWN.fromString(wwn);
    }
    
    public WWN getPeerWwn() {
        return m_peerWWN;
    }
    
    public void setPeerWwn(String wwn) {
        m_peerWWN = WWN.fromString(wwn);
    }

    /**
     * Returns early when the current WWN's text matches. Otherwise it records the old WWN and the
     * new text under "Wwn", then parses the text.
     */
    public void setLocalWwn(String wwn, boolean fireUpdateEvent)
    {
        if (m_localWWN != null && m_localWWN.toString().equals(wwn))
        {
            return;
        }
        updatePropertyMap("Wwn", m_localWWN, wwn);
        m_localWWN = WWN.fromString(wwn);
    }

    public WWN getRemoteWwn() {
        return m_remoteWWN;
    }

    public void setRemoteWwn(String wwn) {
        m_remoteWWN = WWN.fromString(wwn);
    }

    public void setRemoteWwn(WWN wwn) {
        m_remoteWWN = wwn;
    }

    /**
     * Same pattern as setLocalWwn, under the property name "RemoteWwn".
     */
    public void setRemoteWwn(String wwn, boolean fireUpdateEvent)
    {
        if (m_remoteWWN != null && m_remoteWWN.toString().equals(wwn))
        {
            return;
        }
        updatePropertyMap("RemoteWwn", m_remoteWWN, wwn);
        m_remoteWWN = WWN.fromString(wwn);
    }

    /**
     * Uses WWN.equals for the comparison, so a null current value always records the change.
     */
    public void setRemoteWwn(WWN wwn, boolean fireUpdateEvent)
    {
        if (m_remoteWWN != null && m_remoteWWN.equals(wwn))
        {
            return;
        }
        updatePropertyMap("RemoteWwn", m_remoteWWN, wwn);
        m_remoteWWN = wwn;
    }

    public long getCommunicationRate() {
        return m_communicationRate;
    }

    public void setCommunicationRate(long communicationRate) {
        this.m_communicationRate = communicationRate;
    }

    /**
     * Boxes both values as Long for updatePropertyMap, and only when the rate differs.
     */
    public void setCommunicationRate(long communicationRate,
            boolean fireUpdateEvent) {
        if(m_communicationRate == communicationRate)
        {
            return;
        }
        updatePropertyMap("CommunicationRate", new Long(m_communicationRate), new Long(communicationRate));
        m_communicationRate = communicationRate;
    }

    public boolean isCompressionEnabled() {
        return m_compression;
    }

    public void setCompressionEnabled(boolean compression) {
        this.m_compression = compression;
    }

    public void setCompressionMode(int compMode) {
        this.compressionMode = compMode;
    }
    /**
     * Maps the stored code to a display name. For example, 2 yields "Moderate" and 7 falls to the
     * default "Off", so an unknown code cannot be told from 0 here; getCompressionModeValue gives
     * the raw code.
     */
    public String getCompressionMode() {
        switch (compressionMode) {
        case 0:
            return "Off";
        case 1:
            return "Standard";
        case 2:
            return "Moderate";
        case 3:
            return "Aggressive";
        case 4:
            return "Auto";
        default:
            return "Off";
        }
    }
    public int getCompressionModeValue() {
        return compressionMode;
    }

    public boolean isFastWriteEnabled() {
        return isFastWriteEnabled;
    }
    
    public boolean isFastSynchEnabled() {
        return isFastSynchEnabled;
    }
    public void setFastSynch(boolean state) {
        this.isFastSynchEnabled = state;
    }

    public void setFastWriteEnabled(boolean state) {
        this.isFastWriteEnabled = state;
    }
    
    /**
     * Records "Compression" with boxed Boolean values only when the flag flips.
     */
    public void setCompressionEnabled(boolean compression, boolean fireUpdateEvent) {
        if (m_compression == compression)
        {
            return;
        }
        updatePropertyMap("Compression", new Boolean(m_compression), new Boolean(compression));
        this.m_compression = compression;
    }

    /**
     * Counts a tunnel as up when its status is either the active or the inactive constant. Failed,
     * in-establishment and any other code count as down.
     */
    public boolean isTunnelUp() {
        return (m_tunnelStatus == TUNNEL_STATUS_ACTIVE || m_tunnelStatus == TUNNEL_STATUS_INACTIVE);
    }

    public int getStatus() {
        return this.m_tunnelStatus;
    }

    public String getStatusDescription() {
        return getStatusDescription(m_tunnelStatus);
    }

    public String getTunnelStatusDescription() {
        return getTunnelStatusDescription(m_tunnelStatus);
    }

    /**
     * Translates codes 0 to 14 into text. Any other code, negative ones included, yields
     * "Unknown".
     */
    public static String getTunnelStatusDescription(int tunnelStatus) {
        switch (tunnelStatus) {
        case 0:
            return "No Tunnel";
        case 1:
            return "Tunnel Initializing";
        case 2:
            return "Tunnel in Progress";
        case 3:
            return "Tunnel up";
        case 4:
            return "Tunnel degraded";
        case 5:
            return "Tunnel failover";
        case 6:
            return "Down";
        case 7:
            return "Tunnel down pending";
        case 8:
            return "Tunnel disabled";
        case 9:
            return "Tunnel circuit disabled";
        case 10:
            return "Tunnel empty";
        case 11:
            return "Internal Error";
        case 12:
            return "IPSec failure";
        case 13:
            return "Tunnel usage mismatch";
        case 14:
            return "Tunnel last";
        default:
            return "Unknown";
        }
    }

    /**
     * Knows only the four FCIPTunnel status constants; any other code yields "Unknown".
     */
    public static String getStatusDescription(int tunnelStatus) {
        switch (tunnelStatus) {
        case TUNNEL_STATUS_FAILED:
            return "Failed";
        case TUNNEL_STATUS_ACTIVE:
            return "Active";
        case TUNNEL_STATUS_INACTIVE:
            return "Inactive";
        case TUNNEL_STATUS_IN_ESTABLISHMENT:
            return "Tunnel establishment in progress";
        default:
            return "Unknown";
        }
    }

    public void setStatus(int tunnelStatus) {
        this.m_tunnelStatus = tunnelStatus;
    }

    public void setStatusString(String tunnelStringStatus) {
        this.tunnelStringStatus = tunnelStringStatus;
    }

    public String getStatusString() {
        return this.tunnelStringStatus;
    }

    public String getTunnelPortMode() {
        return this.m_portMode;
    }

    public void setTunnelPortMode(String portMode) {
        this.m_portMode = portMode;
    }

    public Date getLastUpdatedTime() {
        return m_lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.m_lastUpdatedTime = lastUpdatedTime;
    }

    public IPInterface getM_ipInterface() {
        return m_ipInterface;
    }

    public void setM_ipInterface(IPInterface ipInterface) {
        this.m_ipInterface = ipInterface;
    }

    public GigEPort getGigEPort() {
        return m_gigEPort;
    }

    public void setGigEPort(GigEPort gigEPort) {
        this.m_gigEPort = gigEPort;
    }

    public double getMinRetransmitTime() {
        return m_minRetransmitTime;
    }

    public void setMinRetransmitTime(double minRetransmitTime) {
        this.m_minRetransmitTime = minRetransmitTime;
    }

    public boolean isTurbowriteEnabled() {
        return m_turboWriteEnabled;
    }

    public void setTurbowriteEnabled(boolean turboWriteEnabled) {
        this.m_turboWriteEnabled = turboWriteEnabled;
    }

    /**
     * Records "TurboWrite" only when the flag changes.
     */
    public void setTurbowriteEnabled(boolean turboWriteEnabled, boolean fireUpdateEvent) {
        if(m_turboWriteEnabled == turboWriteEnabled)
        {
            return;
        }
        updatePropertyMap("TurboWrite", new Boolean(m_turboWriteEnabled), new Boolean(turboWriteEnabled));
        this.m_turboWriteEnabled = turboWriteEnabled;
    }

    public boolean isSelectiveAck() {
        return m_selectiveAck;
    }

    public void setSelectiveAck(boolean selectiveAck) {
        this.m_selectiveAck = selectiveAck;
    }

    public double getKeepAliveTimeout() {
        return m_keepAliveTimeout;
    }

    public void setKeepAliveTimeout(double keepAliveTimeout) {
        this.m_keepAliveTimeout = keepAliveTimeout;
    }

    public int getMaxNumberOfRetransmissions() {
        return m_maxNumberOfRetransmissions;
    }

    public void setMaxNumberOfRetransmissions(int maxNumberOfRetransmissions) {
        this.m_maxNumberOfRetransmissions = maxNumberOfRetransmissions;
    }

    public boolean doPathMtuDiscovery() {
        return m_pathMtuDiscovery;
    }

    public void setPathMtuDiscovery(boolean pathMtuDiscovery) {
        this.m_pathMtuDiscovery = pathMtuDiscovery;
    }

    public boolean isWanTovEnabled() {
        return m_wanTovEnabled;
    }

    public void setWanTovEnabled(boolean wanTovEnabled) {
        this.m_wanTovEnabled = wanTovEnabled;
    }

    public Collection getTCPPorts() {
        return m_tcpPorts;
    }

    /**
     * Stores the given collection by reference.
     */
    public void getTCPPorts(Collection tcpPorts) {
        this.m_tcpPorts = tcpPorts;
    }

    /**
     * Casts the argument to FCIPTunnel, so any other DomainObjectI throws ClassCastException. The
     * local WWN is copied through its text, so the source must have a non-null local WWN. The
     * remote WWN is shared by reference. Every copy uses a plain setter, so nothing reaches
     * updatePropertyMap. A single change event is fired at the end of either branch.
     */
    public void updateFrom(DomainObjectI domainObject) {
        FCIPTunnel tunnel = (FCIPTunnel) domainObject;
        this.setLocalWwn(tunnel.getLocalWwn().toString());
        this.setRemoteWwn(tunnel.getRemoteWwn());
        this.setStatus(tunnel.getStatus());
        this.setVlanId(tunnel.getVlanId());
        this.setTunnelDescription(tunnel.getTunnelDescription());
        // The branch depends on this tunnel's own flags, not the source's. Only when the switch is
        // neither Spike nor Striker are the IP, rate, compression, turbo write, key and IKE/IPsec
        // settings copied. Otherwise the fast-write, trunking, count, FICON, compression-mode and
        // circuit settings are copied.
        if (isSpike == false && isStriker == false) {
            // The string getters are used so that an IPv6 endpoint is carried over as text rather
            // than lost.
            this.setRemoteIPAddress(tunnel.getRemoteIPAddressString());
            this.setLocalIPAddress(tunnel.getLocalIPAddressString());
            this.setCommunicationRate(tunnel.getCommunicationRate());
            this.setCompressionEnabled(tunnel.isCompressionEnabled());
            this.setTurbowriteEnabled(tunnel.isTurbowriteEnabled());
            this.setTapePipeliningEnabled(tunnel.isTapePipeliningEnabled());
            this.setPresharedKey(tunnel.getPresharedKey());
            this.setIKEPolicy(tunnel.getIKEPolicy());
            this.setIPSecPolicy(tunnel.getIPSecPolicyEnabled());
            this.setIPSecPolicyNumber(tunnel.getIPSecPolicy());
            fireModelChange(new ModelChangeEvent(this,
                    ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
        else {
            this.setFastWriteEnabled(tunnel.isFastWriteEnabled());
            this.setTapePipeliningEnabled(tunnel.isTapePipeliningEnabled());
            this.setTrunkingAlgorithm(tunnel.getTrunkingAlgorithm());
            this.setConnectedCount(tunnel.getConnectedCount());
            this.setCircuitCount(tunnel.getCircuitCount());
            this.setFiconEnabled(tunnel.isFiconEnabled());
            this.setTprefEnabled(tunnel.isTprefEnabled());
            this.setFiconXrcAccEnabled(tunnel.isFiconXrcAccEnabled());
            this.setFiconTapeWriteEnabled(tunnel.isFiconTapeWriteEnabled());
            this.setFiconTapeReadEnabled(tunnel.isFiconXrcAccEnabled());
            this.setFiconTapeReadEnabled(tunnel.isFiconTapeReadEnabled());
            this.setFiconDevAckEnabled(tunnel.isFiconDevAckEnabled());
            this.setFiconReadBlkIdEnabled(tunnel.isFiconReadBlkIdEnabled());
            this.setficonTapeWriteMaxPipe(tunnel.getficonTapeWriteMaxPipe()); 
            this.setficonTapeReadMaxPipe(tunnel.getficonTapeReadMaxPipe());
            this.setficonTapeWriteMaxDev(tunnel.getficonTapeWriteMaxDev());
            this.setficonTapeReadMaxDev(tunnel.getficonTapeReadMaxDev());
            this.setficonTapeWriterTimer(tunnel.getficonTapeWriterTimer());
            this.setficonTapeWriterMaxChain(tunnel.getficonTapeWriterMaxChain());
            this.setficonOxID(tunnel.getficonOxID());
            this.setficonDebugFlag(tunnel.getficonDebugFlag());
            this.setCompressionMode(tunnel.getCompressionModeValue());
            this.setCircuitCount(tunnel.getCircuitCount());
            // The source's circuit collection is assigned by reference, so both tunnels share the
            // same list.
            this.setFCIPCircuits(tunnel.getFCIPCircuits());            
            fireModelChange(new ModelChangeEvent(this,
                    ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    /**
     * Lists the tunnel's fields in a fixed order as name=value pairs. It resolves the FCIP port,
     * so that port must exist, and m_localWWN must be non-null. The preshared key is written only
     * as its hash code, so the text still changes with the key but never shows it.
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SlotNumber=").append(m_slotNumber).append(", ").append(
                "GigEPortNumber=").append(m_gigePortNumber).append(", ").append("Index=")
                .append(m_tunnelIndex).append(", ").append("Tunnel status=").append(
                        m_tunnelStatus).append(", ").append("Port Status=").append(getFCIPPort().getPortState()).append(", ")
                .append("Local IPAddress=").append(getLocalIPAddressString()).append(", ").append(
                        "RemoteIPAddress=").append(getRemoteIPAddressString()).append(", ").append(
                        "Wwn=").append(m_localWWN.toString()).append(", ").append("RemoteWwn=")
                .append(m_remoteWWN).append(", ").append("CommunicationRate=").append(
                        m_communicationRate).append(", ").append("Compression=").append(
                        m_compression).append(", ").append("TurboWrite=").append(
                        m_turboWriteEnabled).append(", ").append("PresharedKey=").append(
                        Objects.hashCode(preshared_key)).append(", ").append("IKEPolicyNum=").append(ikePolicyNum)
                .append(", ").append("IPSecPolicyNum=").append(ipsecPolicyNum).append(", ")
                .append("VLanId=").append(vlanId).append(", ").append("Tape Pipelining=").append(
                        m_tapePipelineEnabled).append(", ").append("Tunnel Description=")
                .append(tunnelDescription);
        // Spike or Striker switches add the compression mode code, the key's hash code again and
        // the circuit count.
        if(isSpike == true || isStriker == true)
            buffer.append(", ").append("Compression mode=").append(compressionMode).append(", ").append("PreShared Key=").append(
                Objects.hashCode(preshared_key)).append(", ").append("Circuit Count=").append(circuitCount);
        // circuitCount, not the contents of the list, decides whether circuit data is added, so a
        // non-zero count needs fcipCircuits to be a populated ArrayList.
        if (circuitCount != 0)
            buffer.append(", ").append("Circuit data=").append(getCircuitDetails());
        
        return buffer.toString();
    }

    public boolean isTapePipeliningEnabled() {
        return m_tapePipelineEnabled;
    }

    public void setTapePipeliningEnabled(boolean tapePipeliningEnabled) {
        this.m_tapePipelineEnabled = tapePipeliningEnabled;
    }

    /**
     * Records "Tape Pipelining" only when the flag flips.
     */
    public void setTapePipeliningEnabled(boolean tapePipeliningEnabled, boolean fireUpdateEvent){
        if(m_tapePipelineEnabled == tapePipeliningEnabled)
        {
            return;
        }
        updatePropertyMap("Tape Pipelining", new Boolean(m_tapePipelineEnabled), new Boolean(tapePipeliningEnabled));
        this.m_tapePipelineEnabled= tapePipeliningEnabled;
    }

    /**
     * Delegates to toChecksumString, so printing a tunnel also resolves its FCIP port and needs a
     * non-null local WWN.
     */
    public String toString() {
        return (toChecksumString());
    }

    /**
     * Delegates to SwitchUtil.isValidIpAddress through checkIP.
     */
    public static boolean isValidIP(String ip){
        return FCIPTunnelImpl.checkIP(ip);
    }

    /**
     * Uses WWN's strict format check on the raw text.
     */
    public static boolean isValidWwn(String wwn){
        return WWN.isFormatStrictlyValid(wwn);
    }
    
    public static boolean checkIP( String value )
    {
        return SwitchUtil.isValidIpAddress(value);
    }

    /**
     * The GigE port number is used only when both isSpike and isStriker are true. In every other
     * case the tunnel index is used. Both cases need setGigEPort to have been called, because the
     * static form reads the port's key.
     */
    public Object getKey() {
        if(isSpike == true && isStriker ==true)
            return getKey(getGigEPort(), m_gigePortNumber);
        else
            return getKey(getGigEPort(), m_tunnelIndex);
    }

    /**
     * Casts the port's key to String, so that key must be a String. The key has the form port key,
     * a colon, then the number: a port key K with tunnel index 2 gives "K:2".
     */
    public static Object getKey(GigEPort gigePort, int tunnelIndex) {
        StringBuffer buffer = new StringBuffer((String) gigePort.getKey());
        buffer.append(':').append(tunnelIndex);
        return buffer.toString();
    }

    /**
     * Starts from super.clone. Fields not re-set below keep whatever that copy holds, including
     * the cached ports, the circuits and the IPsec statistics.
     */
    public Object clone() {
        FCIPTunnel clonedTunnel = null;

        try {
            clonedTunnel = (FCIPTunnelImpl) super.clone();
        } catch (CloneNotSupportedException e) {

        }
        // Re-sets the endpoints through the string setters. IPv4 text is parsed into a new
        // IpAddress, and IPv6 text is stored as a string. This calls toString on the address text
        // and the local WWN, so both endpoints and the local WWN must be set before cloning.
        clonedTunnel.setLocalIPAddress((this.getLocalIPAddressString()).toString());
        clonedTunnel.setLocalWwn((this.getLocalWwn()).toString());
        clonedTunnel.setRemoteIPAddress((this.getRemoteIPAddressString()).toString());
        // The remote WWN and the GigE port are shared with the original, not parsed anew.
        clonedTunnel.setRemoteWwn(this.getRemoteWwn());
        clonedTunnel.setGigEPort(this.m_gigEPort);
        return clonedTunnel;
    }


    /**
     * Compares with equals on the current key, then records the old and new key text under
     * "PresharedKey" only when they differ.
     */
    public void setPresharedKey(String preshared_key, boolean fireUpdateEvent){
        if(this.preshared_key.equals(preshared_key))
            return;
        updatePropertyMap("PresharedKey", this.preshared_key,preshared_key);
        this.preshared_key = preshared_key;
    }

    public void setPresharedKey(String preshared_key){
        this.preshared_key = preshared_key;
    }
    
    public String getPresharedKey(){
        return (preshared_key);
    }

    /**
     * Boxes both policy numbers as Integer for updatePropertyMap when they differ.
     */
    public void setIKEPolicy(int ikePolicyNum, boolean fireUpdateEvent) {
        if(this. ikePolicyNum == ikePolicyNum){
            return;
        }
        updatePropertyMap("IKEPolicyNum", new Integer(this.ikePolicyNum), new Integer(ikePolicyNum));
        this.ikePolicyNum = ikePolicyNum;
    }

    public void setIKEPolicy(int ikePolicyNum){
        this.ikePolicyNum = ikePolicyNum;
    }
    
    public int getIKEPolicy(){
        return (ikePolicyNum);
    }

    /**
     * This overload sets the policy number. The one-argument boolean overload below sets the
     * enable flag instead.
     */
    public void setIPSecPolicy(int ipsecPolicyNum, boolean fireUpdateEvent) {
        if(this.ipsecPolicyNum == ipsecPolicyNum)
            return;
        updatePropertyMap("IPSecPolicyNum", new Integer(this.ipsecPolicyNum), new Integer(ipsecPolicyNum));
        this.ipsecPolicyNum = ipsecPolicyNum;
    }
    
    public void setIPSecPolicy(boolean value){
        ipsecPolicyEnable = value;
    }

    public int getIPSecPolicy(){
        return (ipsecPolicyNum); 
    }
    
    public boolean getIPSecPolicyEnabled(){
        return ipsecPolicyEnable; 
    }
    
    public void setIPSecStatistics(IPSecTunnelStatistics ipsecStatistics){
        ipsecStats = ipsecStatistics;
    }

    /**
     * Returns the cached statistics unless isRetrieve is true or no fetch has yet succeeded. On an
     * exception it logs, wraps the error in an ErrorInfo, and adds it to the statistics object.
     * The retrieved flag stays unset, so the next call fetches again.
     */
    public IPSecTunnelStatistics getIPSecStatistics(boolean isRetrieve) {
        if(!isRetrieve && isIPSecStatsRetrieved){
            return ipsecStats;
        }
        try{
            FCIPTunnelDao tunnelDao = FCIPTunnelFactory.getInstance().getFCIPTunnelDao();
            ipsecStats = tunnelDao.getIPSecTunnelStatistics(this);
        }
        catch(Exception e){
            logger.error("Error Occurred:", e);
            ErrorInfo errorInfo = new ErrorInfo(
                    IPSecTunnelStatistics.class.getName(), "", false, e);
            // Creates an empty statistics object tied to this tunnel on a first failure, so
            // callers always get a non-null result carrying the error. After a failure that
            // follows a success, the error is added to the previously cached object.
            if (ipsecStats == null){
                ipsecStats = new IPSecTunnelStatistics(this);
            }
            ipsecStats.addError(errorInfo);
            return ipsecStats;
        }
        // Marked only on success, so later calls with isRetrieve false reuse this object.
        isIPSecStatsRetrieved = true;
        return ipsecStats;
    }
    
    public int getVlanId() {
        return vlanId;
    }
    
    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }
    
    public String getTunnelDescription() {
        return tunnelDescription;
    }
    
    public void setTunnelDescription(String tunnelDescription) {
        this.tunnelDescription = tunnelDescription;
    }

    /**
     * Besides the stored count, toChecksumString and its circuit-detail output depend on this
     * value.
     */
    public void setCircuitCount(int count) {
        circuitCount = count;
        
    }
    public int getCircuitCount(){
        return circuitCount;
    }
    
    public void setControlL2cOS(int control_l2cos ) {
        ControlL2cOS = control_l2cos;
    }
    public int getControlL2cOS() {
        return ControlL2cOS;
    }
    public void setDSCPControl(int dscp_control ) {
        DSCPControl = dscp_control;
    }
    public int getDSCPControl() {
        return DSCPControl;
    }
    public void setTrunkingAlgorithm(String trunkingAlg) {
        trunkingAlgorithm = trunkingAlg;
        
    }
    public String getTrunkingAlgorithm(){
        return trunkingAlgorithm;
    }
    
    public void setMissMatchConf(String trunkingAlg) {
        missMatchConfig = trunkingAlg;
        
    }
    public String getMissMatchConf(){
        return missMatchConfig;
    }
    
    public void setConnectedCount(int connectedCount)
    {
        this.connectedCount = connectedCount;
        
    }
    public int getConnectedCount(){
        return connectedCount;
    }
    
    /**
     * Writes the same field as setIPSecPolicy(int, boolean) but records no change; getIPSecPolicy
     * and getIPSecPolicyNumber both read it.
     */
    public void setIPSecPolicyNumber(int ipsecPolnum){
        ipsecPolicyNum = ipsecPolnum;
    }
    public int getIPSecPolicyNumber(){
        return ipsecPolicyNum;
    }
    
    public void setAuthKey(String key){
        authKey = key;
    }
    
    public String getAuthKey(){
        return authKey;
    }

    /**
     * The FICON flags and limits below are plain fields that record no change. updateFrom fills
     * them only on the Spike or Striker branch.
     */
    public void setFiconEnabled(boolean state) {
        isFiconEnabled = state;
        
    }

    public boolean isFiconEnabled() {
        return isFiconEnabled;
    }
    
    public void setTprefEnabled(boolean state) {
        Tpref = state;
        
    }

    public boolean isTprefEnabled() {
        return Tpref;
    }

    public void setFiconXrcAccEnabled(boolean state) {
        isFiconXrcAccEnabled = state;
        
    }

    public boolean isFiconXrcAccEnabled() {
        return isFiconXrcAccEnabled;
    }

    public void setFiconTapeWriteEnabled(boolean state) {
        isFiconTapeWriteEnabled = state;
        
    }

    public boolean isFiconTapeWriteEnabled() {
        return isFiconTapeWriteEnabled;
    }

    public void setFiconTapeReadEnabled(boolean state) {
        isFiconTapeReadEnabled = state;
        
    }

    public boolean isFiconTapeReadEnabled() {
        return isFiconTapeReadEnabled;
    }

    public void setFiconDevAckEnabled(boolean state) {
        isFiconDevAckEnabled = state;
        
    }

    public boolean isFiconDevAckEnabled() {
        return isFiconDevAckEnabled;
    }
    
    public void setFiconReadBlkIdEnabled(boolean state) {
        isFiconReadBlkIdEnabled = state;
        
    }

    public boolean isFiconReadBlkIdEnabled() {
        return isFiconReadBlkIdEnabled;
    }

    /**
     * The FICON numeric settings store any int as given; no range is checked in this class.
     */
    public void setficonTapeWriteMaxPipe(int value) {
        ficonTapeWriteMaxPipe = value;
        
    }

    public int getficonTapeWriteMaxPipe() {
        return ficonTapeWriteMaxPipe;
    }

    public void setficonTapeReadMaxPipe(int value){
        ficonTapeReadMaxPipe = value;
    }
    
    public int getficonTapeReadMaxPipe() {
        return ficonTapeReadMaxPipe;
    }
    public void setficonTapeWriteMaxDev(int value) {
        ficonTapeWriteMaxDev = value;
        
    }

    public int getficonTapeWriteMaxDev() {
        return ficonTapeWriteMaxDev;
    }

    public void setficonTapeReadMaxDev(int value){
        ficonTapeReadMaxDev = value;
    }
    
    public int getficonTapeReadMaxDev() {
        return ficonTapeReadMaxDev;
    }
    
    public void setficonTapeWriterTimer(int value){
        ficonTapeWriterTimer = value;
    }
    
    public int getficonTapeWriterTimer() {
        return ficonTapeWriterTimer;
    }
    
    public void setficonTapeWriterMaxChain(int value){
        ficonTapeWriterMaxChain = value;
    }
    
    public int getficonTapeWriterMaxChain() {
        return ficonTapeWriterMaxChain;
    }
    
    public void setficonOxID(int value){
        ficonOxID = value;
    }
    
    public int getficonOxID() {
        return ficonOxID;
    }
    
    /**
     * Stored as given, null included, and copied by updateFrom only on the Spike or Striker
     * branch.
     */
    public void setficonDebugFlag(String flag){
        ficonDebugFlag = flag;
    }
    
    public String getficonDebugFlag() {
        return ficonDebugFlag;
    }
    
 }
