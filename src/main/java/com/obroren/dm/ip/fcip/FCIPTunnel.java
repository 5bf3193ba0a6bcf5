/*
 * Declares the contract for an FCIP tunnel domain object: read accessors for where the tunnel
 * sits, its two endpoints, its status, WAN tuning, FICON options and IPsec settings, plus matching
 * setters. Many setters come in pairs, a plain form and one taking an extra boolean named sync or
 * synch. That flag's effect is defined only by implementations. The interface extends
 * DomainObjectI and Cloneable, and it redeclares clone so that copies can be made through this
 * type.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 *   Basic FCIP Tunnel Properties
 */

public interface FCIPTunnel extends DomainObjectI, Cloneable
{

    /**
     * The slot number, the GigE port (as an object and as a number), the FCIP port number and the
     * tunnel index together place the tunnel on the switch.
     */
    public int getSlotNum();

    public  GigEPort getGigEPort();

    public int getGigEPortNum();

    public int getFCIPPortNumber();

    public int getTunnelIndex();

    public IpAddress getLocalIpAddress();

    public IpAddress getRemoteIpAddress();

    public WWN getLocalWwn();

    public WWN getRemoteWwn();

    /**
     * Liveness is exposed both as a boolean and as an int status with two string forms; the
     * interface does not tie these views together.
     */
    public boolean isTunnelUp();

    public int getStatus();

    public String getStatusDescription();

    public String getStatusString();

    public long getCommunicationRate();

    public double getMinRetransmitTime();

    public boolean isCompressionEnabled();

    public String getCompressionMode();

    public int getCompressionModeValue();

    public boolean isFastWriteEnabled();

    public boolean isTurbowriteEnabled();

    public boolean isTapePipeliningEnabled();

    public boolean isSelectiveAck();

    public double getKeepAliveTimeout();

    public int getMaxNumberOfRetransmissions();

    public boolean doPathMtuDiscovery();

    public boolean isWanTovEnabled();

    /**
     * Both collections are raw types, so callers must cast each element.
     */
    public Collection getTCPPorts();

    public Collection getFCIPCircuits();

    public String  getAuthKey();

    public String getTunnelStatusDescription();
    
    /**
     * Four codes, 0 to 3, name the failed, active, inactive and in-establishment states. As
     * interface fields they are implicitly public static final, so the modifiers here are
     * redundant.
     */
    public static final int TUNNEL_STATUS_FAILED=0;
    public static final int TUNNEL_STATUS_ACTIVE=1;
    public static final int TUNNEL_STATUS_INACTIVE=2;
    public static final int TUNNEL_STATUS_IN_ESTABLISHMENT=3;

    /**
     * Setters start here. Where the sync overloads exist, the single-argument form sits alongside
     * them with the same target field.
     */
    public void setTunnelIndex(int tunnelIndex);

    public void setLocalIPAddress(String localIPAddress);

    /**
     * The local and remote addresses can also be read as strings, next to the IpAddress getters
     * above.
     */
    public String  getLocalIPAddressString();

    public void setM_ipInterface(IPInterface ipInterface);

    public IPInterface getM_ipInterface();

    public String getRemoteIPAddressString();

    public void setLocalIPAddress(String localIPAddress, boolean sync);

    /**
     * Local and remote addresses can each be set from a String or from an IpAddress.
     */
    public void setLocalIPAddress(IpAddress localIPAddress, boolean sync);

    public void setRemoteIPAddress(String remoteIPAddress);

    public void setRemoteIPAddress(String remoteIPAddress, boolean sync);

    public void setRemoteIPAddress(IpAddress remoteIPAddress, boolean sync);
    public void setLocalWwn(String logicalSwitchWwn);

    public void setLocalWwn(String logicalSwitchWwn, boolean sync) ;

    /**
     * A remote WWN can be set from a String or a WWN, but a local WWN only from a String.
     */
    public void setRemoteWwn(String fcipSwitchPeerWwn) ;
    public void setRemoteWwn(WWN fcipSwitchPeerWwn) ;

    public void setRemoteWwn(String fcipSwitchPeerWwn, boolean sync) ;

    public void setRemoteWwn(WWN fcipSwitchPeerWwn, boolean sync) ;

    public void setCompressionEnabled(boolean isCompressionEnabled) ;

    /**
     * The compression mode is set as an int but read back both as a String and as an int.
     */
    public void setCompressionMode(int compressionMode);

    public void setCompressionEnabled(boolean isCompressionEnabled, boolean sync) ;

    public void setCommunicationRate(long wanRateL) ;

    public void setCommunicationRate(long wanRateL, boolean sync) ;

    public void setGigEPort(GigEPort port) ;

    public void setTurbowriteEnabled(boolean isTubowriteEnabled) ;

    public void setTurbowriteEnabled(boolean isTubowriteEnabled, boolean sync) ;

    public void setTapePipeliningEnabled(boolean isTapePipeliningEnabled) ;

    public void setTapePipeliningEnabled(boolean isTapePipeliningEnabled, boolean sync);

    public void setAuthKey(String authKey) ;

    public void setStatusString(String status) ;

    public String getTrunkingAlgorithm();
    public void setTrunkingAlgorithm(String alg);

    /**
     * The connected and circuit counts are plain settable ints; nothing here derives them from
     * getFCIPCircuits.
     */
    public int getConnectedCount();

    public void setConnectedCount(int tmpC);

    public int getCircuitCount();

    public void setCircuitCount(int tmpC);

    public boolean isFiconEnabled();

    public void setFiconEnabled(boolean ficonEnabled);

    public boolean isTprefEnabled() ;

    public void setTprefEnabled(boolean TprefEnabled);

    /**
     * FICON settings: boolean feature switches, then int tuning values, then a string debug flag.
     * Each getter has a matching setter.
     */
    public boolean isFiconXrcAccEnabled();
    public boolean isFiconTapeWriteEnabled();
    public void   setFiconTapeWriteEnabled(boolean e);

    public void   setFiconXrcAccEnabled(boolean e);
    public boolean isFiconTapeReadEnabled();
    public void   setFiconTapeReadEnabled(boolean e);
    public boolean isFiconDevAckEnabled();
    public void setFiconDevAckEnabled(boolean e);

    public boolean isFiconReadBlkIdEnabled();
    public void    setFiconReadBlkIdEnabled(boolean e);
    public int getficonTapeWriteMaxPipe();
    public void setficonTapeWriteMaxPipe(int  e);
    public int getficonTapeReadMaxPipe();
    public void setficonTapeReadMaxPipe(int e);
    public int getficonTapeWriteMaxDev();
    public void setficonTapeWriteMaxDev(int e);
    public int getficonTapeReadMaxDev();
    public void setficonTapeReadMaxDev(int e);
    public int getficonTapeWriterTimer();
    public void setficonTapeWriterTimer(int e);
    public int getficonTapeWriterMaxChain();
    public void setficonTapeWriterMaxChain(int e);
    public int getficonOxID();
    public void setficonOxID(int e);
    public String getficonDebugFlag();
    public void setficonDebugFlag(String e);

    public void setFastWriteEnabled(boolean fastWriteEnabled);

    public FCIPPort getFCIPPort();

    public void setFCIPCircuits(Collection fcipCircuits);

    public boolean isFCIPPortOnline();

    /**
     * Object.clone is protected and Cloneable declares no method, so this public declaration is
     * what lets callers clone through the interface.
     */
    public Object clone();

    public void setPresharedKey(String presharedKey);
    public void setPresharedKey(String presharedKey, boolean sync);
    public String getPresharedKey();
    public void setIKEPolicy(int ikePolicy);
    public void setIKEPolicy(int ikePolicy, boolean synch);
    public int getIKEPolicy();
    public void setIPSecPolicyNumber(int ipSecPolicyNumber);
    public int getIPSecPolicyNumber();
    /**
     * setIPSecPolicy is overloaded. The boolean form matches the flag read by
     * getIPSecPolicyEnabled. The (int, boolean) form takes a policy value matching getIPSecPolicy.
     */
    public void setIPSecPolicy(boolean ipSecPolicyEnabled);
    public void setIPSecPolicy(int policy, boolean synch);
    public int getIPSecPolicy();
    public boolean getIPSecPolicyEnabled();

    public void setIPSecStatistics ( IPSecTunnelStatistics ipSecStat);
    /**
     * The statistics are stored by the setter above. The getter's boolean argument is given
     * meaning only by implementations.
     */
    public IPSecTunnelStatistics getIPSecStatistics(boolean fresh);
    
    /**
     * The VLAN id is a bare int with no range enforced at this level.
     */
    public int getVlanId();
    public void setVlanId(int vid);

    public String getTunnelDescription();
    public void setTunnelDescription(String tunneldesc);

}
