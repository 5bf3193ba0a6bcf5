/*
 * Converts AD objects to and from DTOs of type "Obroren_AD". createAD reads a DTO's properties,
 * fills defaults for any that are absent, and builds an AD. The key-props methods write only "id"
 * and "name", and getDTO adds "active" and "source" to that key DTO. The instance methods check
 * that the object is an AD and then hand it to the static overloads.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between AD objects and "Obroren_AD" DTOs. A DTO identifies an AD by "id", "name" or both.
 */
public class ADDao
    extends BaseMemberContainerDao
{
    public Object createInstance(DTO dto)
    {
        return createAD(dto);
    }
    
    public DTO getKeyPropsDTO(Object object) {
        if (!(object instanceof AD)) {
            throw new IllegalArgumentException(object + "is not an AD");
        }
        
        return getKeyPropsDTO((AD) object);
    }

    @Override
    public DTO getDTO(Object object) {
        if (!(object instanceof AD)) {
            throw new IllegalArgumentException(object + "is not an AD");
        }
        
        return getDTO((AD) object);
    }        

    public static AD createAD(DTO dto)
    {
        // The "name" property must be present, because it is read without the null check that
        // every other property below gets.
        String name = dto.getProperty("name").getStringValue();

        // Defaults when a property is absent: id -1, active false, hasNoZoneConfig true,
        // activeConfigName empty, source null. A non-numeric "id" makes parseInt throw
        // NumberFormatException.
        int id = -1;
        Property prop = dto.getProperty("id");
        if (prop != null) {
            id = Integer.parseInt(prop.getStringValue());
        }
        
        boolean active = false;
        prop = dto.getProperty("active");
        if (prop != null) {
            active = ObrorenBoolean.toBooleanValue(prop.getStringValue());
        }

        ADSource source = null;
        prop = dto.getProperty("source");
        if (prop != null) {
            // An unrecognized source string yields null, since getSource is an exact-name map
            // lookup.
            source = ADSource.getSource(prop.getStringValue());
        }

        boolean hasNoZoneConfig = true;
        prop = dto.getProperty("hasNoZoneConfig");
        if (prop != null) {
            hasNoZoneConfig = ObrorenBoolean.toBooleanValue(prop.getStringValue());            
        }

        String activeConfigName = "";
        prop = dto.getProperty("activeConfigName");
        if (prop != null) {
        activeConfigName = prop.getStringValue();
        }
        

        return new AD(name, id, active, hasNoZoneConfig,activeConfigName, source);
    }

    public static DTO getKeyPropsDTO(AD ad) {
        return getKeyPropsDTO(ad, false);
    }
    
    public static DTO getKeyPropsDTO(AD ad, boolean forRemove) {
        HashMap map = new HashMap(1);
        Property prop = new Property();

        // An auto-assigned name is left out when the flag is set
        String adName = forRemove && ad.isNameAutoAssigned() ? null : ad.getName();
        
        
        int adId = ad.getId();
        // At least one key must remain. For example, an AD with id -1 whose auto-assigned name is
        // dropped for removal has neither key and is rejected.
        if (adId < 0 && adName == null) {
            throw new IllegalArgumentException("Name and ID both are not valid");
        }

        // A negative id counts as unset, so only ids of zero or more are written. An AD with id 5
        // and name "x" yields both keys.
        if (adId >= 0) {
            map.put("id", new Property("id", Integer.toString(adId)));
        }

        if (adName != null) {
            map.put("name", new Property("name", adName));
        }        
               
        return new DtoImpl("Obroren_AD", map);
    }
    
    public static DTO getDTO(AD ad) {
        return getDTO(ad,false);
    }
    

    public static DTO getDTO(AD ad, boolean nameRequired)
    {
        // The flag is passed on as forRemove, so when it is true an auto-assigned name is left out
        // of the key properties.
        DTO dto = getKeyPropsDTO(ad,nameRequired);       
        Map properties = dto.getProperties();

        // An AD with id 0 gets no "active" property. Any other id, including -1, gets it as a
        // number string.
        if (ad.getId() != 0) {
            properties.put("active",
                    new Property("active", ObrorenBoolean.toNumberString(ad.isActive())));
        }
        
        if (ad.getSource() != null) {
            properties.put("source", new Property("source", ad.getSource().getStringValue()));
        }

        return dto;
    }
}
