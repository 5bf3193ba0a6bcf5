/*
 * Hands conversion of AD members between DTOs and objects to a DAO chosen by member type. The
 * static map ties each type name to a DAO class. Both directions look up that class, create a new
 * instance of it by reflection, and delegate to that instance.
 */
package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;
import com.obroren.da.DTO;
import com.obroren.transport.Property;

import java.util.HashMap;

public class ADMemberDao
    extends BusinessDao
{
    /**
     * The keys must match the string values of ADMemberType ("Port", "Device", "Switch", "Alias"),
     * because getDTO looks up member.getType().getStringValue() here.
     */
    static HashMap map = new HashMap();
    static {
        map.put("Device", DeviceMemberDao.class);
        map.put("Switch", SwitchMemberDao.class);
        map.put("Port", PortMemberDao.class);
        map.put("Alias", ADAliasMemberDao.class);
    }
    
    public Object createInstance(DTO dto)
    {
        if (dto == null) {
            throw new IllegalArgumentException("dto is null");
        }
        
        Property property = dto.getProperty("type");
        if (property == null) {
            throw new IllegalArgumentException("type is null");
        }

        String type = property.getStringValue();
        // The lookup is an exact, case-sensitive string match, and an unknown type is rejected
        // below.
        Class daoClass = (Class) map.get(type);
        if (daoClass == null) {
            throw new IllegalArgumentException("AD Member type is not recognized: " + type);
        }
        
        BusinessDao dao = null;
        try {
            // newInstance needs each mapped class to have an accessible no-argument constructor,
            // and a new DAO is made on every call.
            dao = (BusinessDao) daoClass.newInstance();
        }
        catch (InstantiationException e) {            
        }
        catch (IllegalAccessException e) {
        }
        
        return dao.createInstance(dto);
    }
    
    @Override
    public DTO getDTO(Object object) {
        if (!(object instanceof ADMember)) {
            throw new IllegalArgumentException(object + "is not an AD Member");
        }
        
        ADMember member = (ADMember) object;
        String type = member.getType().getStringValue();
        Class daoClass = (Class) map.get(type);
        BusinessDao dao = null;
        try {
            dao = (BusinessDao) daoClass.newInstance();
        }
        catch (InstantiationException e) {
        }
        catch (IllegalAccessException e) {
        }
        return dao.getDTO(member);
    }    
}
