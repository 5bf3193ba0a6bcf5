/*
 * Holds the identity and per-side negotiated settings of one TCP connection inside an iSCSI
 * session, together with a link back to its Session and a cached collection of port statistics.
 * getISCSIPortStats returns that cached collection unless a refresh is asked for or nothing is
 * cached yet. Otherwise it builds a stats DAO from the current SessionInfo context and URL,
 * queries it for this connection and stores the result. updateFrom copies every field except the
 * statistics from another connection. toChecksumString writes every field except the session and
 * statistics in a fixed order, and getKey joins ISID, connection ID, initiator name and target
 * name.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;

/*
 * ISCSITCPConnection represents a TCP connection between an initiator and a target
 * within an iSCSI session.
 * 
 * ISCSITCPConnection is bounded under Session and keeps the iSCSI port statistics
 * collected for it.
 * 
 * @see Session
 */
public class ISCSITCPConnection extends DomainObject {
    private int connectionID;

    /**
     * Back reference to the owning session; set by the one-argument constructor or setSession and
     * copied by updateFrom, but not part of the checksum string or key.
     */
    private Session session;

    private String initiatorName;

    private String targetName;

    /**
     * Initiator session id; stored as a long and used as the first part of getKey.
     */
    private long isid;

    private int tcpPortNum;

    private boolean leadingConn;

    private int slot;

    private int switchPort;

    /**
     * The self flags and length describe this side's negotiated values, while the matching peer
     * fields further down describe the partner's.
     */
    private boolean selfHeaderDigest;

    private boolean selfDataDigest;

    private boolean selfImmediateData;

    private long selfMaxRecvDSLen;

    private boolean peerHeaderDigest;

    private boolean peerDataDigest;

    private boolean peerImmediateData;

    private long peerMaxRecvDSLen;

    /**
     * Null until setISCSIPortStats is called or the first fetch finishes; getISCSIPortStats treats
     * null as nothing loaded yet.
     */
    private Collection iscsiPortStats;

    public ISCSITCPConnection() {
    }

    public ISCSITCPConnection(Session sssn) {
        session = sssn;
    }

    public void setSession(Session sssn) {
        session = sssn;
    }

    /*
     * @see Session
     */
    public Session getSession() {
        return session;
    }

    public void setISCSIPortStats(Collection stats) {
        iscsiPortStats = stats;
    }

    /**
     * With refresh false and a cached collection, no DAO is built and nothing is queried; any
     * other case goes to the data source and replaces the cache.
     */
    public Collection getISCSIPortStats(boolean refresh) throws Exception {
        if ((!refresh) && (iscsiPortStats != null)) {
            return iscsiPortStats;
        }
        // A new DAO is created on every fetch from SessionInfo's current context and URL, so those
        // must be available whenever a fetch happens.
        ISCSIPortStatsDaoImpl statsDao = new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        // If this call throws, the exception reaches the caller before the assignment below, so
        // the previously cached collection stays as it was.
        Collection portStatsColl = statsDao.getStatsForTCPConnection(this);
        iscsiPortStats = portStatsColl;
        return iscsiPortStats;
    }

    public void setInitiatorName(String iname) {
        initiatorName = iname;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setTargetName(String tname) {
        targetName = tname;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setISID(long id) {
        isid = id;
    }

    public long getISID() {
        return isid;
    }

    public void setConnectionID(int id) {
        connectionID = id;
    }

    public int getConnectionID() {
        return connectionID;
    }

    public void setTCPPort(int port) {
        tcpPortNum = port;
    }

    /*
     * @return tcpPortNum
     */
    public int getTCPPort() {
        return tcpPortNum;
    }

    public void setLeadingConn(boolean flag) {
        leadingConn = flag;
    }

    /*
     * @return leadingConn
     */
    public boolean getLeadingConn() {
        return leadingConn;
    }

    public void setSlotNum(int slotNum) {
        slot = slotNum;
    }

    /*
     * @return slot
     */
    public int getSlotNum() {
        return slot;
    }

    public void setSwitchPortNum(int port) {
        switchPort = port;
    }

    public int getSwitchPortNum() {
        return switchPort;
    }

    public void setSelfHeaderDigest(boolean flag) {
        selfHeaderDigest = flag;
    }

    public boolean getSelfHeaderDigest() {
        return selfHeaderDigest;
    }

    public void setSelfDataDigest(boolean flag) {
        selfDataDigest = flag;
    }

    public boolean getSelfDataDigest() {
        return selfDataDigest;
    }

    public void setSelfImmediateData(boolean flag) {
        selfImmediateData = flag;
    }

    public boolean getSelfImmediateData() {
        return selfImmediateData;
    }

    public void setSelfMaxRecvDSLen(long value) {
        selfMaxRecvDSLen = value;
    }

    public long getSelfMaxRecvDSLen() {
        return selfMaxRecvDSLen;
    }

    public void setPeerHeaderDigest(boolean flag) {
        peerHeaderDigest = flag;
    }

    public boolean getPeerHeaderDigest() {
        return peerHeaderDigest;
    }

    public void setPeerDataDigest(boolean flag) {
        peerDataDigest = flag;
    }

    public boolean getPeerDataDigest() {
        return peerDataDigest;
    }

    public void setPeerImmediateData(boolean flag) {
        peerImmediateData = flag;
    }

    public boolean getPeerImmediateData() {
        return peerImmediateData;
    }

    public void setPeerMaxRecvDSLen(long value) {
        peerMaxRecvDSLen = value;
    }

    public long getPeerMaxRecvDSLen() {
        return peerMaxRecvDSLen;
    }

    /**
     * Throws ClassCastException unless otherObj is an ISCSITCPConnection; the cached port
     * statistics are not copied, so this object keeps whatever it had fetched.
     */
    public void updateFrom(DomainObjectI otherObj) {
        ISCSITCPConnection source = (ISCSITCPConnection) otherObj;

        this.setSession(source.getSession());
        this.setConnectionID(source.getConnectionID());
        this.setISID(source.getISID());
        this.setInitiatorName(source.getInitiatorName());
        this.setTargetName(source.getTargetName());
        this.setLeadingConn(source.getLeadingConn());
        this.setPeerDataDigest(source.getPeerDataDigest());
        this.setPeerHeaderDigest(source.getPeerHeaderDigest());
        this.setPeerImmediateData(source.getPeerImmediateData());
        this.setPeerMaxRecvDSLen(source.getPeerMaxRecvDSLen());
        this.setSelfDataDigest(source.getSelfDataDigest());
        this.setSelfHeaderDigest(source.getSelfHeaderDigest());
        this.setSelfImmediateData(source.getSelfImmediateData());
        this.setSelfMaxRecvDSLen(source.getSelfMaxRecvDSLen());
        this.setSlotNum(source.getSlotNum());
        this.setSwitchPortNum(source.getSwitchPortNum());
        this.setTCPPort(source.getTCPPort());
    }

    /**
     * Any change to a field here changes the string, so two connections with equal checksum
     * strings agree on all listed fields, though their sessions may differ.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("TCPConnection: ").append("ISID=").append(getISID()).append(", ConnectionID=").append(getConnectionID())
                .append(", InitiatorName=").append(getInitiatorName()).append(", TargetName=").append(getTargetName())
                .append(", TCPPort=").append(getTCPPort()).append(", Slot=").append(getSlotNum())
                .append(", SwitchPort=").append(getSwitchPortNum()).append(", LeadingConn=").append(getLeadingConn())
                .append(", SelfHeaderDigest=").append(getSelfHeaderDigest()).append(", SelfDataDigest=")
                .append(getSelfDataDigest()).append(", SelfImmediateData=").append(getSelfImmediateData())
                .append(", SelfMaxRecvDSLen=").append(getSelfMaxRecvDSLen()).append(", PeerHeaderDigest=")
                .append(getPeerHeaderDigest()).append(", PeerDataDigest=").append(getPeerDataDigest())
                .append(", PeerImmediateData=").append(getPeerImmediateData()).append(", PeerMaxRecvDSLen=")
                .append(getPeerMaxRecvDSLen());
        return sb.toString();
    }

    /*
     * Return the object's unique identity, here ISID, ConnectionId, InitiatorName and TargetName can uniquely define a
     * connection
     */
    public Object getKey() {
        // The empty string turns the long ISID into text before the first underscore; for ISID 5,
        // connection 1, initiator "a" and target "b" the key is "5_1_a_b", and a null name appears
        // as "null".
        return getISID() + "" + "_" + getConnectionID() + "_" + getInitiatorName() + "_" + getTargetName();
    }
}
