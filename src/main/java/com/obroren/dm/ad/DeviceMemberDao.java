/*
 * Maps device members to and from generic DTOs. Reading takes the WWN string from the member
 * property's value map and parses it. Writing builds the type and member properties, then lets the
 * shared base-class helper copy the common member fields onto the finished DTO.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

/**
 * Converts between DeviceMember and a Obroren_ADMember DTO whose member value is a Wwn entry.
 */
public class DeviceMemberDao extends BaseADMemberDao
{
    public Object createInstance(DTO dto)
    {
        return createDeviceMember(dto);
    }

    public DTO getDTO(Object business)
    {
        // The instance methods check the type and delegate to the static converters, which
        // BaseMemberContainerDao calls directly.
        if(!(business instanceof DeviceMember))
            throw new IllegalArgumentException(business + "is not a DeviceMember");
        return getDTO((DeviceMember)business);
    }

    public static DeviceMember createDeviceMember(DTO dto)
    {
        DeviceMember m;
        // A DTO without a member property is rejected at once. The value is cast to ValueMap, so
        // any other value type throws ClassCastException.
        Property p = dto.getProperty("member");
        if(p == null)
            throw new IllegalArgumentException("Missing attribute: member");
        ValueMap vm = (ValueMap)p.getValue();
        m = new DeviceMember(WWN.fromString(vm.getValue()));

        setMemberPropsFromDto(m, dto);

        return m;
    }

    public static DTO getDTO(DeviceMember member)
    {
        HashMap dMap = new HashMap(1);

        dMap.put("type", new Property("type", "Device"));

        String type = "Wwn", value = member.getWwn().toString(true);

        dMap.put("member", new Property("member", new ValueMap(type, value)));

        DtoImpl dto = new DtoImpl("Obroren_ADMember", dMap);
        
        setDtoPropsFromMember(member, dto);
        
        return dto;
    }
}
