/*
 * Reads iSCSI sessions through a data-access object and turns raw property records into session
 * and TCP connection objects. One shared instance, made on the first call to getInstance, owns the
 * DAO and a cached SessionContainer. getSessionContainer fills that container on the first call or
 * on refresh, and later merges new results into the same object, so callers that kept a reference
 * see the update. The static createSession and createTCPConnection methods map named DTO
 * properties onto fields, and getTCPConnections asks the shared DAO for a session's connections
 * and stores them on that session.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.iscsi.dao.SessionDao;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SessionFactory
{

    private static Logger logger = WTLoggerFactory.getLogger(SessionFactory.class);
    /**
     * Created by getInstance and null until its first call.
     */
    private static SessionFactory instance = null;
    /**
     * Cached container returned by getSessionContainer; once it is assigned, later loads update
     * this same object instead of replacing it, and a failed first load still assigns an empty
     * one.
     */
    private SessionContainer container;
    private SessionDao sessionDao;
    /**
     * Set only after a successful load; while it is false, every call to getSessionContainer goes
     * back to the DAO, so a failed load is tried again on the next call.
     */
    private boolean isAllSessionsRetrieved = false;

    /**
     * Returns the shared factory and builds it on the first call, so the constructor, and with it
     * the reading of SessionInfo, runs only once.
     */
    public static SessionFactory getInstance()
    {
        if (instance == null)
        {
            instance = new SessionFactory();
        }

        return instance;
    }

    private SessionFactory()
    {
        // The DAO is built once here from the context and URL that SessionInfo returns at
        // construction time, and it is not rebuilt later.
        sessionDao = new SessionDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * This method gets the sessions from the interface and returns the containers that contain the sessions.
     * 
     * Errors:
     * 
     * If an error occurs getting the sessions from the interface, the error is added to the existing session
     * container or to a newly created session container in the form of an ErrorInfo.
     * 
     * @param isRefresh true to reload the sessions even if they were already retrieved
     * @return container
     */
    public SessionContainer getSessionContainer(boolean isRefresh)
    {
        // If all sessions are retrieved and no refresh is requested,
        // just return the cached container.
        if (!isRefresh && isAllSessionsRetrieved)
        {
            // Cache hit: there is no DAO call, and the same container object is returned as is.
            return container;
        }

        // Starts as an empty list so that, if the DAO call throws, the error path below still has
        // a non-null collection to build a container from.
        Collection sessions = new ArrayList();

        try
        {
            sessions = sessionDao.getAllSessions();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
            ErrorInfo error = new ErrorInfo(SessionContainer.class.getName(), "", false, e);

            // If a container already exists, add the error to it. Otherwise create a new one with the error.
            if (container != null)
            {
                container.addError(error);
            }
            else
            {
                // On a first-time failure the container is built from the still-empty list, so
                // callers get an empty container that carries the error rather than null.
                container = new SessionContainer(sessions);
                container.addError(error);
            }
            // Returns without setting the flag or clearing errors, so an earlier good container
            // keeps its old sessions plus this new error.
            return container;
        }

        // The fresh result is wrapped in a temporary container only so it can be fed into the
        // cached one.
        SessionContainer newSessionContainer = new SessionContainer(sessions);

        // If the container does not exist, assign it the newly created session container.
        if (container == null)
        {
            container = newSessionContainer;
        }
        // If the container already exists, update it with the sessions from the new one.
        else
        {
            // Merging into the existing object keeps the reference callers already hold; the merge
            // rules live in SessionContainer.updateFrom.
            container.updateFrom(newSessionContainer);
        }
        // Errors are cleared only after a successful load. Example: a load fails, leaving the
        // container with one error and the flag false; the next call succeeds, the sessions merge,
        // the flag becomes true and that error is removed.
        isAllSessionsRetrieved = true;

        // After SessionContainer is updated, clear all the errors.
        container.clearAllErrors();
        
        return container;

    }

    /**
     * Gives other code access to the shared DAO; getTCPConnections and SessionImpl reach the
     * interface through this method.
     */
    public SessionDao getSessionDao()
    {
        return sessionDao;
    }

    /**
     * Builds a session from one DTO by reading the string value of each named property; numbers go
     * through Long.parseLong or Integer.parseInt, so a non-numeric or out-of-range value throws
     * NumberFormatException and no session is returned.
     */
    public static Session createSession(DTO sessionDTO) throws Exception
    {
        SessionImpl tempSession = new SessionImpl();

        tempSession.setInitiatorSessionID(Long.parseLong(sessionDTO.getProperty("ISID").getStringValue()));
        tempSession.setTargetSessionID(Integer.parseInt(sessionDTO.getProperty("TSID").getStringValue()));
        tempSession.setInitiatorName(sessionDTO.getProperty("InitiatorName").getStringValue());
        tempSession.setTargetName(sessionDTO.getProperty("TargetName").getStringValue());
        tempSession.setAuthUser(sessionDTO.getProperty("CHAPName").getStringValue());
        tempSession.setInitiatorIP(IpAddress.fromString(sessionDTO.getProperty("InitiatorIP").getStringValue()));
        tempSession.setConnectionsNum(Integer.parseInt(sessionDTO.getProperty("NumConnections").getStringValue()));
        tempSession.setFCTargetsNum(Integer.parseInt(sessionDTO.getProperty("NumFCTargets").getStringValue()));
        tempSession.setSessionType(sessionDTO.getProperty("SessionType").getStringValue());
        // FCTargets is read as a collection through getValues, unlike the single string values
        // around it.
        tempSession.setFCTargetsForSession(sessionDTO.getProperty("FCTargets").getValues());
        tempSession.setSelfMaxBurstLen(Integer.parseInt(sessionDTO.getProperty("MaxBurstLen").getStringValue()));
        tempSession.setSelfFirstBurstSize(Integer.parseInt(sessionDTO.getProperty("FirstBurstSize").getStringValue()));
        tempSession.setSelfDefaultTime2Retain(Integer.parseInt(sessionDTO.getProperty("DefaultTime2Retain")
                .getStringValue()));
        tempSession.setSelfDefaultTime2Wait(Integer.parseInt(sessionDTO.getProperty("DefaultTime2Wait").getStringValue()));
        tempSession.setSelfMaxOSR2T(Integer.parseInt(sessionDTO.getProperty("MaxOSR2T").getStringValue()));
        // Flag properties are true for any string other than exactly "0": "0" gives false, while
        // "1", "" or "false" all give true.
        if ("0".equals(sessionDTO.getProperty("InitialR2T").getStringValue()))
        {
            tempSession.setSelfInitialR2T(false);
        }
        else
        {
            tempSession.setSelfInitialR2T(true);
        }
        tempSession.setSelfErrorRecoveryLevel(Integer.parseInt(sessionDTO.getProperty("ErrorRecoveryLevel")
                .getStringValue()));
        tempSession.setPeerMaxBurstLen(Integer.parseInt(sessionDTO.getProperty("PeerMaxBurstLen").getStringValue()));
        tempSession.setPeerFirstBurstSize(Integer
                .parseInt(sessionDTO.getProperty("PeerFirstBurstSize").getStringValue()));
        tempSession.setPeerDefaultTime2Retain(Integer.parseInt(sessionDTO.getProperty("PeerDefaultTime2Retain")
                .getStringValue()));
        tempSession.setPeerDefaultTime2Wait(Integer.parseInt(sessionDTO.getProperty("PeerDefaultTime2Wait")
                .getStringValue()));
        tempSession.setPeerMaxOSR2T(Integer.parseInt(sessionDTO.getProperty("PeerMaxOSR2T").getStringValue()));
        if ("0".equals(sessionDTO.getProperty("PeerInitialR2T").getStringValue()))
        {
            tempSession.setPeerInitialR2T(false);
        }
        else
        {
            tempSession.setPeerInitialR2T(true);
        }
        tempSession.setPeerErrorRecoveryLevel(Integer.parseInt(sessionDTO.getProperty("PeerErrorRecoveryLevel")
                .getStringValue()));

        return tempSession;
    }

    /**
     * Builds one connection record from a DTO and links it to the given session through the
     * constructor; the parse and flag rules match createSession.
     */
    public static ISCSITCPConnection createTCPConnection(DTO tempDTO, Session session) throws Exception
    {
        ISCSITCPConnection tempTcpConn = new ISCSITCPConnection(session);

        tempTcpConn.setInitiatorName(tempDTO.getProperty("InitiatorName").getStringValue());
        tempTcpConn.setTargetName(tempDTO.getProperty("TargetName").getStringValue());
        tempTcpConn.setISID(Long.parseLong(tempDTO.getProperty("ISID").getStringValue()));
        tempTcpConn.setConnectionID(Integer.parseInt(tempDTO.getProperty("ConnectionID").getStringValue()));
        tempTcpConn.setTCPPort(Integer.parseInt(tempDTO.getProperty("TcpPort").getStringValue()));
        // LeadingConn and the digest and immediate-data flags below follow the same rule, where
        // only "0" means false.
        if ("0".equals(tempDTO.getProperty("LeadingConn").getStringValue()))
        {
            tempTcpConn.setLeadingConn(false);
        }
        else
        {
            tempTcpConn.setLeadingConn(true);
        }
        tempTcpConn.setSlotNum(Integer.parseInt(tempDTO.getProperty("Slot").getStringValue()));
        tempTcpConn.setSwitchPortNum(Integer.parseInt(tempDTO.getProperty("SwitchPort").getStringValue()));
        if ("0".equals(tempDTO.getProperty("HeaderDigest").getStringValue()))
        {
            tempTcpConn.setSelfHeaderDigest(false);
        }
        else
        {
            tempTcpConn.setSelfHeaderDigest(true);
        }
        if ("0".equals(tempDTO.getProperty("DataDigest").getStringValue()))
        {
            tempTcpConn.setSelfDataDigest(false);
        }
        else
        {
            tempTcpConn.setSelfDataDigest(true);
        }
        if ("0".equals(tempDTO.getProperty("ImmediateData").getStringValue()))
        {
            tempTcpConn.setSelfImmediateData(false);
        }
        else
        {
            tempTcpConn.setSelfImmediateData(true);
        }
        if ("0".equals(tempDTO.getProperty("PeerHeaderDigest").getStringValue()))
        {
            tempTcpConn.setPeerHeaderDigest(false);
        }
        else
        {
            tempTcpConn.setPeerHeaderDigest(true);
        }
        if ("0".equals(tempDTO.getProperty("PeerDataDigest").getStringValue()))
        {
            tempTcpConn.setPeerDataDigest(false);
        }
        else
        {
            tempTcpConn.setPeerDataDigest(true);
        }
        if ("0".equals(tempDTO.getProperty("PeerImmediateData").getStringValue()))
        {
            tempTcpConn.setPeerImmediateData(false);
        }
        else
        {
            tempTcpConn.setPeerImmediateData(true);
        }
        // Both MaxRecvDSLen values are parsed as long, so a value above Integer.MAX_VALUE, such as
        // 3000000000, still parses.
        tempTcpConn.setSelfMaxRecvDSLen(Long.parseLong(tempDTO.getProperty("MyMaxRecvDSLen").getStringValue()));
        tempTcpConn.setPeerMaxRecvDSLen(Long.parseLong(tempDTO.getProperty("PeerMaxRecvDSLen").getStringValue()));

        return tempTcpConn;

    }

    /**
     * Loads a session's TCP connections through the shared DAO and stores them with
     * setIscsiTCPConnections; a null session is ignored, and any DAO exception reaches the caller.
     */
    public static void getTCPConnections(Session session) throws Exception
    {
        if (session != null)
        {
            session
                    .setIscsiTCPConnections(SessionFactory.getInstance().getSessionDao().getIscsiTCPConnections(session));
        }
    }

    /**
     * Fetches the TCP connections of every session in the container, one after another on a new
     * background thread, so the caller returns at once.
     */
    private void loadTCPConnectionsDetails(SessionContainer container)
    {
        // The iterator is taken on the calling thread and then used by the background thread.
        final Iterator it = container.getAllSessions().iterator();
        Thread t = new Thread(new Runnable() {
            public void run()
            {
                for (; it.hasNext();)
                {
                    Session session = (Session) it.next();
                    // A failure for one session is dropped and the loop goes on to the next, so
                    // that session keeps whatever connections it held before.
                    try
                    {
                        SessionFactory.getTCPConnections(session);
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        });
        // The thread is not joined, so connection data may still be arriving after this method
        // returns.
        t.start();
    }
}
