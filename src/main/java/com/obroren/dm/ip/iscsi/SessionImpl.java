/*
 * Holds one iSCSI session: its initiator and target session IDs, names, initiator address, auth
 * user, FC target list, and the values negotiated for this side and for the peer.
 * SessionFactory.createSession fills it field by field. updateFrom copies the same fields from a
 * freshly read session, so a cached instance is refreshed in place while its TCP connections are
 * kept. TCP connections load on demand: getIscsiTCPConnections calls
 * SessionFactory.getTCPConnections, which calls back setIscsiTCPConnections on this object. getKey
 * builds the identity from the two session IDs, and toChecksumString spells out the full content.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;

public class SessionImpl extends DomainObject implements Session
{

    private static Logger logger = WTLoggerFactory.getLogger(SessionImpl.class);

    /**
     * Held as long, while tsid is an int, matching how SessionFactory parses ISID and TSID.
     */
    private long isid;
    private int tsid;
    private String targetName;
    private String initiatorName;
    private IpAddress initiatorIP;
    private String authUser;
    private int connectionsNum;
    private int fcTargetsNum;
    /**
     * Stored by reference in the setter and returned as is by the getter, so this object and
     * whoever built the collection share it.
     */
    private Collection fcTargets;
    private String sessionType;
    private int selfMaxBurstLen;
    private int selfFirstBurstSize;
    private int selfDefaultTime2Retain;
    private int selfDefaultTime2Wait;
    private int selfMaxOSR2T;
    private int selfErrorRecoveryLevel;
    /**
     * Filled from a property where only "0" means false; peerInitialR2T below follows the same
     * rule.
     */
    private boolean selfInitialR2T;
    private int peerMaxBurstLen;
    private int peerFirstBurstSize;
    private int peerDefaultTime2Retain;
    private int peerDefaultTime2Wait;
    private int peerMaxOSR2T;
    private int peerErrorRecoveryLevel;
    private boolean peerInitialR2T;
    /**
     * Starts as null and is set through setIscsiTCPConnections, usually by
     * SessionFactory.getTCPConnections.
     */
    private Collection tcpConnections;
    /**
     * Becomes true only after a successful load through getIscsiTCPConnections; a load made
     * directly through SessionFactory.getTCPConnections sets the collection but not this flag, so
     * the next non-refresh call loads again.
     */
    private boolean isTCPConnectionsRetreived = false;

    public long getInitiatorSessionID()
    {
        return isid;
    }

    public void setInitiatorSessionID(long isid)
    {
        this.isid = isid;
    }

    public int getTargetSessionID()
    {
        return tsid;
    }

    public void setTargetSessionID(int tsid)
    {
        this.tsid = tsid;
    }

    public IpAddress getInitiatorIP()
    {
        return initiatorIP;
    }

    public void setInitiatorIP(IpAddress initiatorIP)
    {
        this.initiatorIP = initiatorIP;
    }

    public void setInitiatorName(String initiatorName)
    {
        this.initiatorName = initiatorName;
    }

    public String getInitiatorName()
    {
        return initiatorName;
    }

    public ISCSIInitiator getInitiator()
    {
        return null;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public VirtualTarget getTarget()
    {
        return null;
    }

    public String getAuthUser()
    {
        return authUser;
    }

    public void setAuthUser(String authUser)
    {
        this.authUser = authUser;
    }

    public int getConnectionsNum()
    {
        return connectionsNum;
    }

    public void setConnectionsNum(int connectionsNum)
    {
        this.connectionsNum = connectionsNum;
    }

    public int getFCTargetsNum()
    {
        return fcTargetsNum;
    }

    public void setFCTargetsNum(int fcTargetsNum)
    {
        this.fcTargetsNum = fcTargetsNum;
    }

    public String getSessionType()
    {
        return sessionType;
    }

    public void setSessionType(String sessionType)
    {
        this.sessionType = sessionType;
    }

    public Collection getFCTargetsForSession()
    {
        return fcTargets;
    }

    public void setFCTargetsForSession(Collection fcTargets)
    {
        this.fcTargets = fcTargets;
    }

    public void setSelfMaxBurstLen(int selfMaxBurstLen)
    {
        this.selfMaxBurstLen = selfMaxBurstLen;
    }

    public void setSelfFirstBurstSize(int selfFirstBurstSize)
    {
        this.selfFirstBurstSize = selfFirstBurstSize;
    }

    public void setSelfDefaultTime2Retain(int selfDefaultTime2Retain)
    {
        this.selfDefaultTime2Retain = selfDefaultTime2Retain;
    }

    public void setSelfDefaultTime2Wait(int selfDefaultTime2Wait)
    {
        this.selfDefaultTime2Wait = selfDefaultTime2Wait;
    }

    public void setSelfMaxOSR2T(int selfMaxOSR2T)
    {
        this.selfMaxOSR2T = selfMaxOSR2T;
    }

    public void setSelfErrorRecoveryLevel(int selfErrorRecoveryLevel)
    {
        this.selfErrorRecoveryLevel = selfErrorRecoveryLevel;
    }

    public void setSelfInitialR2T(boolean selfInitialR2T)
    {
        this.selfInitialR2T = selfInitialR2T;
    }

    public void setPeerMaxBurstLen(int peerMaxBurstLen)
    {
        this.peerMaxBurstLen = peerMaxBurstLen;
    }

    public void setPeerFirstBurstSize(int peerFirstBurstSize)
    {
        this.peerFirstBurstSize = peerFirstBurstSize;
    }

    public void setPeerDefaultTime2Retain(int peerDefaultTime2Retain)
    {
        this.peerDefaultTime2Retain = peerDefaultTime2Retain;
    }

    public void setPeerDefaultTime2Wait(int peerDefaultTime2Wait)
    {
        this.peerDefaultTime2Wait = peerDefaultTime2Wait;
    }

    public void setPeerMaxOSR2T(int peerMaxOSR2T)
    {
        this.peerMaxOSR2T = peerMaxOSR2T;
    }

    public void setPeerErrorRecoveryLevel(int peerErrorRecoveryLevel)
    {
        this.peerErrorRecoveryLevel = peerErrorRecoveryLevel;
    }

    public void setPeerInitialR2T(boolean peerInitialR2T)
    {
        this.peerInitialR2T = peerInitialR2T;
    }

    public int getSelfMaxBurstLen()
    {
        return selfMaxBurstLen;
    }

    public int getSelfFirstBurstSize()
    {
        return selfFirstBurstSize;
    }

    public int getSelfDefaultTime2Retain()
    {
        return selfDefaultTime2Retain;
    }

    public int getSelfDefaultTime2Wait()
    {
        return selfDefaultTime2Wait;
    }

    public int getSelfMaxOSR2T()
    {
        return selfMaxOSR2T;
    }

    public int getSelfErrorRecoveryLevel()
    {
        return selfErrorRecoveryLevel;
    }

    public boolean getSelfInitialR2T()
    {
        return selfInitialR2T;
    }

    public int getPeerMaxBurstLen()
    {
        return peerMaxBurstLen;
    }

    public int getPeerFirstBurstSize()
    {
        return peerFirstBurstSize;
    }

    public int getPeerDefaultTime2Retain()
    {
        return peerDefaultTime2Retain;
    }

    public int getPeerDefaultTime2Wait()
    {
        return peerDefaultTime2Wait;
    }

    public int getPeerMaxOSR2T()
    {
        return peerMaxOSR2T;
    }

    public int getPeerErrorRecoveryLevel()
    {
        return peerErrorRecoveryLevel;
    }

    public boolean getPeerInitialR2T()
    {
        return peerInitialR2T;
    }

    /**
     * Loads connections when refresh is true or none have been loaded yet, and otherwise returns
     * the cached collection. Example: a first call with false loads and sets the flag, a second
     * call with false makes no DAO call, and a call with true loads again.
     */
    public Collection getIscsiTCPConnections(boolean refresh)
    {
        if (refresh || !isTCPConnectionsRetreived)
        {
            try
            {
                // This call stores its result through setIscsiTCPConnections, so the flag below is
                // set only after tcpConnections already holds the new value.
                SessionFactory.getTCPConnections(this);
                isTCPConnectionsRetreived = true;
            }
            catch (Exception e)
            {
                // On failure the error is logged and recorded on this session, the flag keeps its
                // old value, and the previous collection (null if nothing was ever loaded) is
                // returned.
                logger.error("Error Occurred:", e);
                addError(new ErrorInfo(Session.class.getName(), "", false, e));
            }
        }
        return tcpConnections;
    }

    public void setIscsiTCPConnections(Collection tcpConnections)
    {
        this.tcpConnections = tcpConnections;
    }

    /**
     * Asks the shared DAO to reset this session's statistics counters; an exception is logged here
     * and then rethrown to the caller unchanged.
     */
    public void clearStatisticsCounter() throws Exception
    {
        try
        {
            SessionFactory.getInstance().getSessionDao().clearStatisticsCounter(this);
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
            throw e;
        }
    }

    /**
     * Copies every identity and negotiated field from source, which must be a Session or the cast
     * throws ClassCastException; tcpConnections and the loaded flag are not copied, so cached
     * connections survive a refresh, and the FC target collection is taken by reference.
     */
    public void updateFrom(DomainObjectI source)
    {
        Session sourceSession = (Session) source;
        setInitiatorSessionID(sourceSession.getInitiatorSessionID());
        setTargetSessionID(sourceSession.getTargetSessionID());
        setInitiatorName(sourceSession.getInitiatorName());
        setTargetName(sourceSession.getTargetName());
        setInitiatorIP(sourceSession.getInitiatorIP());
        setAuthUser(sourceSession.getAuthUser());
        setConnectionsNum(sourceSession.getConnectionsNum());
        setSessionType(sourceSession.getSessionType());
        setFCTargetsNum(sourceSession.getFCTargetsNum());
        setFCTargetsForSession(sourceSession.getFCTargetsForSession());
        setPeerDefaultTime2Retain(sourceSession.getPeerDefaultTime2Retain());
        setPeerDefaultTime2Wait(sourceSession.getPeerDefaultTime2Wait());
        setPeerErrorRecoveryLevel(sourceSession.getPeerErrorRecoveryLevel());
        setPeerFirstBurstSize(sourceSession.getPeerFirstBurstSize());
        setPeerInitialR2T(sourceSession.getPeerInitialR2T());
        setPeerMaxBurstLen(sourceSession.getPeerMaxBurstLen());
        setPeerMaxOSR2T(sourceSession.getPeerMaxOSR2T());
        setSelfDefaultTime2Retain(sourceSession.getSelfDefaultTime2Retain());
        setSelfDefaultTime2Wait(sourceSession.getSelfDefaultTime2Wait());
        setSelfErrorRecoveryLevel(sourceSession.getSelfErrorRecoveryLevel());
        setSelfFirstBurstSize(sourceSession.getSelfFirstBurstSize());
        setSelfInitialR2T(sourceSession.getSelfInitialR2T());
        setSelfMaxBurstLen(sourceSession.getSelfMaxBurstLen());
        setSelfMaxOSR2T(sourceSession.getSelfMaxOSR2T());
    }

    /**
     * Joins the two session IDs with a hyphen, so ISID 5 and TSID 12 give "5-12"; the string is
     * built anew on each call, and two sessions with the same ID pair get equal keys.
     */
    public Object getKey()
    {
        return getInitiatorSessionID() + "-" + getTargetSessionID();
    }

    /**
     * Appends every field that updateFrom copies, in a fixed order; TCP connections are left out,
     * so they never change this string, and a null name, address or FC target collection appears
     * as "null".
     */
    public String toChecksumString()
    {
        StringBuffer checkSumBuf = new StringBuffer();
        checkSumBuf.append("Session: InitiatorSessionID=").append(getInitiatorSessionID()).append(
                ", TargetSessionID=").append(getTargetSessionID()).append(", InitiatorName=").append(
                getInitiatorName()).append(", TargetName=").append(getTargetName()).append(", InitiatorIP=").append(
                getInitiatorIP()).append(", AuthUser=").append(getAuthUser()).append(", ConnectionsNum=").append(
                getConnectionsNum()).append(", SessionType=").append(getSessionType()).append(", FCTargetsNum=")
                .append(getFCTargetsNum()).append(", FCTargets=").append(getFCTargetsForSession()).append(
                        ", SelfDefaultTime2Retain").append(getSelfDefaultTime2Retain()).append(
                        ", SelfDefaultTime2Wait").append(getSelfDefaultTime2Wait()).append(
                        ", SelfErrorRecoveryLevel").append(getSelfErrorRecoveryLevel()).append(", SelfFirstBurstSize")
                .append(getSelfFirstBurstSize()).append(", SelfInitialR2T").append(getSelfInitialR2T()).append(
                        ", SelfMaxBurstLen").append(getSelfMaxBurstLen()).append(", SelfMaxOSR2T").append(
                        getSelfMaxOSR2T()).append(", PeerDefaultTime2Retain").append(getPeerDefaultTime2Retain())
                .append(", PeerDefaultTime2Wait").append(getPeerDefaultTime2Wait()).append(
                        ", PeerErrorRecoveryLevel").append(getPeerErrorRecoveryLevel()).append(", PeerFirstBurstSize")
                .append(getPeerFirstBurstSize()).append(", PeerInitialR2T").append(getPeerInitialR2T()).append(
                        ", PeerMaxBurstLen").append(getPeerMaxBurstLen()).append(", PeerMaxOSR2T").append(
                        getPeerMaxOSR2T());

        return checkSumBuf.toString();
    }
}
