/*
 * Loads LSAN zones through a DAO and keeps them in one container owned by a singleton.
 * getAllLsanZones fetches the LSAN fabrics first, then the zones, links each new zone to its
 * fabric and each fabric to its zones, and merges the result into the cached container. Once a
 * fetch succeeds, later calls with refresh false get the cache back without going to the DAO. A
 * failed fetch never throws: it attaches an ErrorInfo to the cached container or to the fabric
 * instead. createLsanZone turns one DTO into an LsanZoneImpl.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanZoneDao;
import com.obroren.dm.fcr.dao.LsanZoneDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LsanZonesFactory {
    private static final String ZONE_NAME = "lsanZoneName";
    private static final String ZONE_FABRIC = "fabricId";
    private static final String ZONE_MEMBERS = "wwnList";
    /**
     * Created eagerly when the class loads, so the constructor's SessionInfo calls run at that
     * point and the session must already be set up.
     */
    private static LsanZonesFactory m_instance = new LsanZonesFactory();
    private LsanZoneDao m_lsanZoneDao;
    private LsanZonesContainer m_lsanZonesContainer;
    /**
     * Set only after a fetch succeeds; a failed fetch leaves it as it was.
     */
    private boolean allLsanZonesRetrieved = false;


    public static LsanZonesFactory getInstance()
    {
         return m_instance;
    }

    private LsanZonesFactory()
    {
        // Create the DAOs we'll use
        m_lsanZoneDao = new LsanZoneDaoImpl(SessionInfo.getSessionContext(),
                       new UrlDataSource(SessionInfo.getSessionUrl()),
                       new DefaultResponseFilter());
       
    }

    public LsanZonesContainer getAllLsanZones(boolean refresh) {
        // Cache shortcut: a container that holds errors from a failed first attempt is not
        // returned here, because the flag is still false.
        if (refresh == false && allLsanZonesRetrieved)
            return m_lsanZonesContainer;
        // Fabrics come first, using the same refresh flag, because buildAssociations looks each
        // zone's fabric up by id in this container.
        LsanFabricsContainer lsanFabricsContainer = LsanFabricFactory.getInstance().getAllLsanFabrics(refresh);
        
          
        Collection lsanZones = null;
        lsanZones = new ArrayList();
        try 
        {
            // On failure the cached container keeps its previous zones and gains an error; an
            // empty container is created if there was none, so callers never get null.
            lsanZones = m_lsanZoneDao.getAllLsanZones();
        }
        catch (Exception ex) 
        {
            ErrorInfo errObj = new ErrorInfo(LsanZonesContainer.class.getName(), "", false, ex);
            if (m_lsanZonesContainer == null) {
                m_lsanZonesContainer = new LsanZonesContainer(new ArrayList());
            }
            m_lsanZonesContainer.addError(errObj);
            return m_lsanZonesContainer;
        }
        
        LsanZonesContainer container = new LsanZonesContainer(lsanZones);

        buildAssociations(container, lsanFabricsContainer);
        // The first success keeps the new container; later ones merge into the existing object, so
        // references handed out earlier stay current.
        if (m_lsanZonesContainer == null){
            m_lsanZonesContainer = container;
        } else {
	    m_lsanZonesContainer.updateFrom(container);
        }
        allLsanZonesRetrieved = true;
        // Drops errors left by earlier failed attempts now that a fetch has succeeded.
        m_lsanZonesContainer.clearAllErrors();
        return m_lsanZonesContainer;
    }

    public void setLsanZonesForFabric(LsanFabric fabric)
    {
        try {
            // The DAO is handed the fabric; on success, earlier zone errors on that fabric are
            // cleared, otherwise an error with the true flag is added to it.
            m_lsanZoneDao.getLsanZonesForFabric(fabric);
            fabric.clearErrorsFor(LsanZone.class.getName());
        } catch (Exception e) {
        	fabric.addError(new ErrorInfo(LsanZone.class.getName(), "", true, e));
        }
        
    }

    // Create an LSAN Zone from the given DTO
    public static LsanZone createLsanZone(DTO dto) throws DataException
    {
        // A null DTO is rejected with an unchecked exception, not a DataException.
        if (dto == null)
            throw new IllegalArgumentException("null dto");

        // Get the zone name.
        Property p = dto.getProperty(ZONE_NAME);
        // Each of the three properties must be present, or a MissingAttributeException naming the
        // missing key is thrown.
        if (p == null)
            throw new MissingAttributeException(ZONE_NAME);
        String zoneName = (String) p.getValue();

        // Get the fabric id.
        p = dto.getProperty(ZONE_FABRIC);
        if (p == null)
            throw new MissingAttributeException(ZONE_FABRIC);
        String fabricIdString = (String) p.getValue();
        // The fabric id arrives as a string, e.g. "5" becomes 5; a non-numeric value throws
        // NumberFormatException, which is not a DataException.
        LsanZoneImpl zone = new LsanZoneImpl(Integer.parseInt(fabricIdString), 
                                             zoneName);

        // Get the list of wwns.
        p = dto.getProperty(ZONE_MEMBERS);
        if (p == null)
            throw new MissingAttributeException(ZONE_MEMBERS);
        List wwnStringList = p.getValues();
        Collection wwnList = new ArrayList();
        // A members property with no values gives the zone an empty list; otherwise each string is
        // parsed with WWN.fromString in order.
        if (wwnStringList != null) {
            Iterator iter = wwnStringList.iterator();
            while (iter.hasNext()) {
                wwnList.add(WWN.fromString((String)iter.next()));
            }
        }
        zone.setWwnList(wwnList);
        return zone;
    }

    // stitch up all the associations between
    // lsan fabrics and lsan zones
    private void buildAssociations(LsanZonesContainer lsanZonesContainer, 
        LsanFabricsContainer lsanFabricsContainer) {
        // Only zones with no fabric reference yet are linked and grouped below.
        Collection lsanZones = lsanZonesContainer.getLsanZones().values();
        Map lsanZoneMap = new HashMap();
        for (Iterator i = lsanZones.iterator(); i.hasNext();) {
            LsanZone lsanZone = (LsanZone) i.next();
            // for the LSAN Zone, set up the fabric reference
            if (lsanZone.getLsanFabric() == null) {
                LsanFabric lsanFabric = lsanFabricsContainer.getLsanFabric(lsanZone.getFabricId());
                lsanZone.setLsanFabric(lsanFabric);
                
                // for the mapping of lsanZones list in the LSAN Fabric object
                // we need to accumulate the list by LSAN fabric id
                Integer fid = new Integer(lsanFabric.getFabricId());
                // Groups zones by fabric id, e.g. zones A and B on fabric 2 and C on fabric 3 give
                // {2:[A,B], 3:[C]}.
                Collection zones = (Collection) lsanZoneMap.get(fid);
                if (zones == null) {
                    zones = new ArrayList();
                    lsanZoneMap.put(fid, zones);
                }
                zones.add(lsanZone);
            }
        }
        // assign in the collected lists of LSAN Zones into each LSAN Fabric.
        for (Iterator i = lsanFabricsContainer.getLsanFabrics().values().iterator(); i.hasNext();) {
            LsanFabric lsanFabric = (LsanFabric) i.next();
            // Every fabric in the container is assigned its group, or null when no zone was
            // grouped under its id in this pass.
            lsanFabric.setLsanZones((Collection) lsanZoneMap.get(new Integer(lsanFabric.getFabricId())));
        }
        
    }
}
