/*
 * Maps VLAN domain objects to and from Obroren_VLAN DTOs through the DaoImpl that DaoFactory
 * returns for the held session, data source and response filter. Callers get the shared instance
 * from getVLANDaoImpl, which builds a new one when the session or data source object differs.
 * Reads turn each returned DTO into a VLAN with VLANFactory. Writes flatten a VLAN with
 * getPropertyMap or getUpdatedPropertyMap into a map keyed by VlanID, and bulk deletes queue one
 * DELETE_INSTANCE request per VLAN and send them in one call. Failures from the data layer are
 * rethrown as DaoException.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANFactory;
import com.obroren.dm.cee.VlanMember;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DAO for Obroren_VLAN instances. Each create, delete or update builds a DTO keyed by VlanID and
 * hands it to the DaoImpl for the same session, data source and response filter.
 */
public class VLANDaoImpl implements VLANDao {
    
    private  SessionContext sessionContext;
    
    private  DataSource ds;
    
    private  ResponseFilter responseFilter;
    
    private DaoImpl dao =  null;
    
    /**
     * Reused while callers pass the same session and data source; a call with a different
     * session or data source replaces it.
     */
    private static VLANDaoImpl vlanDaoInstance = null;
    
    /*
     * Construct method
     */
    private VLANDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        
        /*
         * get a DaoImpl instance from the factory
         */
        dao = (DaoImpl)DaoFactory.getInstance().getDao(
                this.sessionContext, this.ds, this.responseFilter);
    }
    /**
     * @param sessionContext
     * @param ds
     * @return VLANDaoImpl for singleton reason
     */
    public static synchronized VLANDaoImpl getVLANDaoImpl(
            SessionContext sessionContext, DataSource ds) {
        // The check and the assignment happen under the class lock.
        if (vlanDaoInstance == null || vlanDaoInstance.sessionContext != sessionContext
                || vlanDaoInstance.ds != ds) {
            // Sessions and data sources are compared by identity, not equals. Each rebuild gets a
            // new DefaultResponseFilter.
            vlanDaoInstance = new VLANDaoImpl(sessionContext, ds, new DefaultResponseFilter());
        }
        return vlanDaoInstance;
    }

    @Override
    public List getAllVLANs() throws DaoException {

        List vlans = new ArrayList();
        
        try {
            // If the data layer returns no DTOs, the result is an empty list.
            Collection vlanDtos = DaoFactory.getInstance().getDao(sessionContext, ds,
                    responseFilter).getAllInstances("Obroren_VLAN");
            Iterator dtoIter = vlanDtos.iterator();
            VLANFactory vlanFactory = VLANFactory.getInstance();
            while (dtoIter.hasNext()) {
                DTO theDTO = (DTO) dtoIter.next();
                // VLANs that the factory returns as null are left out of the result.
                VLAN theVLAN = vlanFactory.createVLAN(theDTO);
                if (null != theVLAN) {
                    vlans.add(theVLAN);
                }
            }
            return vlans;
        } catch (Exception e) {
            // Any exception, including a ClassCastException on a DTO, is wrapped so callers only
            // handle DaoException.
            throw new DaoException(e);
        }
    }
    
    
    
    /**
     * 
     * @param vlan
     * @return Map
     */
    public static Map getPropertyMap(VLAN vlan) {
	// create property collection for property map
	Collection propColl = new ArrayList();
	// VlanID is always present, so every DTO built here can be matched to its instance.
	Property propVlanID = new Property("VlanID",new Integer(vlan.getVlanID()));
	propColl.add(propVlanID);
	
	// getMembers must not return null, because size() is called on it.
	List members=vlan.getMembers();
	if(members.size() > 0)
		{
		Property propVlanMember =new Property();
		propVlanMember.setName("VlanMember");
		ValueMap valueMap= null;
		StringBuffer portdetail= null;
		for ( Iterator iterator = members.iterator(); iterator.hasNext(); )
    		{
		final VlanMember member = (VlanMember) iterator.next();
        portdetail= new StringBuffer();
        // Each member becomes one portdetail string joined by semicolons. For example, name eth1,
        // tagged 1 and untagged 0 give "eth1;1;0".
        portdetail.append(member.getName() +";"+member.getTagged() +";"+member.getUnTagged());
        propVlanMember.addValue(new ValueMap("portdetail",portdetail.toString()));
		}
		// The VlanMember property is added only when there is at least one member. A VLAN with no
		// members sends just VlanID.
		propColl.add(propVlanMember);
		}
	return Property.convertPropertyCollectionToMap(propColl);
    }

	@Override
	public void createDomainObject(DomainObjectI vlan) throws DaoException {
	
		// The cast and map building happen before the try, so their exceptions reach the caller
		// unwrapped.
		Map domainMap = VLANDaoImpl.getPropertyMap((VLAN)vlan);
	    DtoImpl dto = new DtoImpl("Obroren_VLAN",domainMap);
	    
		try{
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).createObject(dto);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new DaoException(e);
		};
		
		return;
	}

	@Override
	public void removeDomainObject(DomainObjectI vlan) throws DaoException {
	
		Map domainMap = VLANDaoImpl.getPropertyMap((VLAN)vlan);
	    DtoImpl dto = new DtoImpl("Obroren_VLAN", domainMap);
	    
		try{
			// The whole property map, including members, goes with the delete, unlike
			// deleteDomainObjects, which sends only VlanID.
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(dto);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new DaoException(e);
		};
		
		return;	
	}

	@Override
	public void updateDomainObject(DomainObjectI vlan) throws DaoException {

	// Update uses the map that also carries removed members, so the data layer can add and drop
	// ports in one set call.
	Map domainMap = VLANDaoImpl.getUpdatedPropertyMap((VLAN)vlan);
	DtoImpl dto = new DtoImpl("Obroren_VLAN", domainMap);
	
	try {
		DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(dto);
	} catch (Exception e) {
		e.printStackTrace();
		throw new DaoException(e);
	}
		return ;
	}
	
	public void deleteDomainObjects(List<VLAN> vlans) throws DaoException {
		// Only VlanID is sent per VLAN. An empty list still results in a sendRequests call with no
		// requests.
		final List<DaoRequest> requests = new ArrayList<DaoRequest>(vlans.size());
		for(VLAN vlan:vlans)
		{
			Collection propColl = new ArrayList();
			Property propVlanID = new Property("VlanID",new Integer(vlan.getVlanID()));
			propColl.add(propVlanID);
			Map domainMap = Property.convertPropertyCollectionToMap(propColl);
		    DtoImpl dto = new DtoImpl("Obroren_VLAN",domainMap );
			final Object []params = {dto};
		    // The DTO is the only parameter of its DELETE_INSTANCE request.
		    requests.add(new DaoRequest(OpCode.DELETE_INSTANCE, params ));
		}
		try{
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).sendRequests(requests);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new DaoException(e);
		};
	}
    /**
     * 
     * @param vlan
     * @return Map
     */
    public static Map getUpdatedPropertyMap(VLAN vlan) {
	// create property collection for property map
	Collection propColl = new ArrayList();
	Property propVlanID = new Property("VlanID",new Integer(vlan.getVlanID()));
	propColl.add(propVlanID);

	List members=vlan.getMembers();
	Property propVlanMember =null;
	ValueMap valueMap=null;
	StringBuffer portdetail=null;
	
	if(members.size() > 0)
		{
		propVlanMember =new Property();
		propVlanMember.setName("VlanMember");
		
		for ( Iterator iterator = members.iterator(); iterator.hasNext(); )
    		{
		final VlanMember member = (VlanMember) iterator.next();
        portdetail= new StringBuffer();
        // Here the portdetail string ends with an extra semicolon, so eth1, 1, 0 gives
        // "eth1;1;0;".
        portdetail.append(member.getName() +";"+member.getTagged() +";"+member.getUnTagged()+";");
        propVlanMember.addValue(new ValueMap("portdetail",portdetail.toString()));
		}
		propColl.add(propVlanMember);
		}
	

	propVlanMember =null;
	valueMap=null;
	portdetail=null;
	// getDeletedMembers must not return null. Removed members go under RemoveMember, without the
	// trailing semicolon, for example "eth1;1;0".
	List deletedmembers=vlan.getDeletedMembers();
	if(deletedmembers.size() > 0)
	{
	propVlanMember =new Property();
	propVlanMember.setName("RemoveMember");
	
	for ( Iterator iterator = deletedmembers.iterator(); iterator.hasNext(); )
		{
	final VlanMember member = (VlanMember) iterator.next();
    portdetail= new StringBuffer();
    portdetail.append(member.getName() +";"+member.getTagged() +";"+member.getUnTagged());
    propVlanMember.addValue(new ValueMap("portdetail",portdetail.toString()));
	}
	propColl.add(propVlanMember);
	}
	
	return Property.convertPropertyCollectionToMap(propColl);
    }
	
	
	
}
