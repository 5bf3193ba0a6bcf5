/*
 * Loads LSAN fabrics through a session-bound DAO and keeps them in one shared container that later
 * loads update in place. getAllLsanFabrics first asks FcrRouteUtility to load LSAN instances with
 * the same refresh flag, then reads the fabric list. Any failure is logged and recorded on the
 * container instead of being thrown. The static helpers build a fabric from one DTO and fill in
 * its neighbor switch and router details from another.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanFabricDao;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;

public class LsanFabricFactory
{
    private static Logger logger = null;

    /**
     * Static, so all instances share it, while the retrieved flag belongs to each instance. A
     * separately constructed factory therefore starts out unloaded but reads and merges into this
     * same container.
     */
    private static LsanFabricsContainer m_lsanFabricsContainer = null;

    private static LsanFabricFactory m_instance = null;

    private boolean allLsanFabricsRetrieved = false;

    private LsanFabricDao m_lsanFabricDao = null;

    /**
     * The instance is built when the class loads, so its DAO keeps the session context and URL
     * that SessionInfo held at that moment.
     */
    static
    {
        logger = WTLoggerFactory.getLogger(LsanFabricFactory.class);
        m_instance = new LsanFabricFactory();
    }

    public static LsanFabricFactory getInstance()
    {
        return m_instance;
    }

    /*
     * Constructor
     */
    public LsanFabricFactory()
    {
        m_lsanFabricDao = new LsanFabricDaoImpl(SessionInfo
          .getSessionContext(), new UrlDataSource(
          SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * Loads or reloads as refresh asks, then looks the id up in the shared container. After a
     * failed first load that container is empty.
     */
    public LsanFabric getFabric(int fabricId, boolean refresh)
    {
        getAllLsanFabrics(refresh);
        return m_lsanFabricsContainer.getLsanFabric(fabricId);
    }

    public LsanFabricsContainer getAllLsanFabrics(boolean refresh)
    {
        if (!refresh && allLsanFabricsRetrieved)
        {
            return m_lsanFabricsContainer;
        }
        Collection lsanFabrics = new ArrayList();

        LsanFabricsContainer lsanFabricsContainer = null;

        try
        {
            FcrRouteUtility routerInst = FcrRouteUtility.getInstance();
            // Route instances are loaded before the fabric list, and an exception from either step
            // goes to the same handler.
            routerInst.getAllLsanInstances(refresh);
            lsanFabrics = m_lsanFabricDao.getAllLsanFabrics();
        }
        catch(Exception e)
        {
            logger.error("Error Occurred:", e, new Object[]
            {});
            
            ErrorInfo err = new ErrorInfo(
              LsanFabricsContainer.class.getName(), "", false, e);
            // As for devices, the error is recorded on the cached container, or on a new empty one
            // on the first call. The retrieved flag is not changed.
            if (m_lsanFabricsContainer == null)
            {
                m_lsanFabricsContainer = new LsanFabricsContainer(
                  new ArrayList());
            }
            m_lsanFabricsContainer.addError(err);
            return m_lsanFabricsContainer;
        }

        lsanFabricsContainer = new LsanFabricsContainer(lsanFabrics);

        if (m_lsanFabricsContainer == null)
        {
            m_lsanFabricsContainer = lsanFabricsContainer;
        }
        else
        {
            m_lsanFabricsContainer.updateFrom(lsanFabricsContainer);
        }

        allLsanFabricsRetrieved = true;
        // Errors from earlier failures are cleared only after a successful load.
        m_lsanFabricsContainer.clearAllErrors();
        return m_lsanFabricsContainer;
    }

    /**
     * FabricID is parsed as given, while Type is trimmed first. So " 1 " is accepted for Type but
     * throws NumberFormatException for FabricID.
     */
    public static LsanFabric createLsanFabric(DTO dt) throws DataException
    {
        if (dt == null)
        {
            throw new IllegalArgumentException("null dto");
        }
        Property p = dt.getProperty("FabricID");
        if (p == null)
        {
            throw new MissingAttributeException("FabricID");
        }
        String fabricId = (String)p.getValue();
        LsanFabricImpl fabric = new LsanFabricImpl(Integer
          .parseInt(fabricId));

        p = dt.getProperty("Type");
        if (p == null)
        {
            throw new MissingAttributeException("Type");
        }
        fabric.setFabricType(Integer.parseInt(((String)p.getValue())
          .trim()));
        return fabric;
    }

    public static void setAssociatedNodeProperties(LsanFabric lsanFabric,
      DTO dt) throws DataException
    {
        // Only LsanFabricImpl is accepted. Properties are applied one at a time, so when a later
        // one is missing, the exception leaves the values set before it already on the fabric.
        LsanFabricImpl fabric = (LsanFabricImpl)lsanFabric;
        Property p = dt.getProperty("NeighborSwitchName");
        if (p == null)
        {
            throw new MissingAttributeException("NeighborSwitchName");
        }
        String name = (String)p.getValue();
        fabric.setSwitchName(name);

        p = dt.getProperty("NeighborSwitchWWN");
        if (p == null)
        {
            throw new MissingAttributeException("NeighborSwitchWWN");
        }
        String wwn = (String)p.getValue();
        fabric.setSwitchWwn(WWN.fromString(wwn));

        p = dt.getProperty("NeighborSwitchIP");
        if (p == null)
        {
            throw new MissingAttributeException("NeighborSwitchIP");
        }
        String ip = (String)p.getValue();
        fabric.setSwitchIpAddress(IpAddress.fromString(ip));

        p = dt.getProperty("NeighborSwitchIPv6");
        if (p == null)
        {
            throw new MissingAttributeException("NeighborSwitchIPv6");
        }
        String ipV6 = (String)p.getValue();
        fabric.setSwitchIpV6Address(ipV6);

        p = dt.getProperty("RouterWWN");
        if (p == null)
        {
            throw new MissingAttributeException("RouterWWN");
        }
        String routerwwn = (String)p.getValue();
        fabric.setRouterWWN(WWN.fromString(routerwwn));

    }
}
