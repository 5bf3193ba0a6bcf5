package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

/**
 * Session represents an iSCSI session between an iSCSI initiator and an iSCSI target,
 * defined by the name of the initiator and target, and an Initiator Session Id (ISID).<BR/>
 * Each session can contain one or more TCP connections, represented by ISCSITCPConnection objects.<BR/>
 * In addition, each session carries the self (local) and peer (partner) negotiated parameters.
 */
public interface Session extends DomainObjectI{

    /**
     * The initiator session ID is a long while the target session ID is an int, matching the ISID
     * field of ISCSITCPConnection.
     */
    public void setInitiatorSessionID(long id);

    public long getInitiatorSessionID();

    public void setTargetSessionID(int id);

    public int getTargetSessionID();

    public void setInitiatorIP(IpAddress ip);

    public IpAddress getInitiatorIP();

    public void setInitiatorName(String Name);

    public String getInitiatorName();

    public String getAuthUser();

    public void setAuthUser(String authUser);

    public void setTargetName(String name);

    public String getTargetName();

    /**
     * The connection and FC target counts are stored values set independently of the collections
     * returned below, so they can disagree.
     */
    public int getConnectionsNum();

    public void setConnectionsNum(int connNum);

    public int getFCTargetsNum();

    public void setFCTargetsNum(int fcTargetsNum);

    /**
     * Session type is kept as a free string with no fixed set of values in this interface.
     */
    public String getSessionType();

    public void setSessionType(String sessionType);

     /* @return Collection of FibreChannelTarget objects representing LUN mapping for LUNs
     * used in this session
     */
    public Collection getFCTargetsForSession();

    /* set the Collection of FibreChannelTarget objects representing LUN mapping for LUNs
     * used in this session
     */
    public void setFCTargetsForSession(Collection fcTgts);

    /**
     * Retrieves the TCP connection objects for this Session.
     *
     * @param loadFromDatabase - returns cached if false.
     * @return Collection of ISCSITCPConnection objects representing TCP connection used in 
     *         this session
     */
    public Collection getIscsiTCPConnections(boolean loadFromDatabase);

    /**
     * Sets the TCP connection
     * @param TCPConn - TCP connections
     */
    public void setIscsiTCPConnections(Collection TCPConn);

    /**
     * set the self MaxBurstLen for this session
     * @param value
     */
    public void setSelfMaxBurstLen(int value);

    /**
     * set the self FirstBurstSize for this session
     * @param value
     */
    public void setSelfFirstBurstSize(int value);

    /**
     * set the self DefaultTime2Retain for this session
     * @param value
     */
    public void setSelfDefaultTime2Retain(int value);

    /**
     * set the self DefaultTime2Wait for this session
     * @param value
     */
    public void setSelfDefaultTime2Wait(int value);

    /**
     * set the self MaxOSR2T for this session
     * @param value
     */
    public void setSelfMaxOSR2T(int value);

    /**
     * set the self ErrorRecoveryLevel for this session
     * @param value
     */
    public void setSelfErrorRecoveryLevel(int value);

    /**
     * set the self InitialR2T for this session
     * @param value
     */
    public void setSelfInitialR2T(boolean value);

    /**
     * set the peer MaxBurstLen for this session
     * @param value
     */
    public void setPeerMaxBurstLen(int value);

    /**
     * set the peer FirstBurstSize for this session
     * @param value
     */
    public void setPeerFirstBurstSize(int value);

    /**
     * set the peer DefaultTime2Retain for this session
     * @param value
     */
    public void setPeerDefaultTime2Retain(int value);

    /**
     * set the peer DefaultTime2Wait for this session
     * @param value
     */
    public void setPeerDefaultTime2Wait(int value);

    /**
     * set the peer MaxOSR2T for this session
     * @param value
     */
    public void setPeerMaxOSR2T(int value);

    /**
     * set the peer ErrorRecoveryLevel for this session
     * @param value
     */
    public void setPeerErrorRecoveryLevel(int value);

    /**
     * set the peer InitialR2T for this session
     * @param value
     */
    public void setPeerInitialR2T(boolean value);

    /**
     * Each self getter pairs with the self setter above and each peer getter with its peer setter;
     * self values are the local side, peer values the partner side.
     */
    public int getSelfMaxBurstLen();

    public int getSelfFirstBurstSize();

    public int getSelfDefaultTime2Retain();

    public int getSelfDefaultTime2Wait();

    public int getSelfMaxOSR2T();

    public int getSelfErrorRecoveryLevel();

    public boolean getSelfInitialR2T();

    public int getPeerMaxBurstLen();

    public int getPeerFirstBurstSize();

    public int  getPeerDefaultTime2Retain();

    public int  getPeerDefaultTime2Wait();

    public int  getPeerMaxOSR2T();

    public int  getPeerErrorRecoveryLevel();

    public boolean getPeerInitialR2T();

    /**
     * Declared to throw Exception, so callers must handle a failure from whatever backend clears
     * the counters.
     */
    public void clearStatisticsCounter() throws Exception;

}
