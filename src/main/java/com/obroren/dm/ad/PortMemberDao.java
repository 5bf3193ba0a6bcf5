/*
 * Converts port members to and from DTOs whose member value packs the domain id and port number
 * into one comma-separated string typed DomainPort.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class PortMemberDao extends BaseADMemberDao
{
    public Object createInstance(DTO dto)
    {
        return createPortMember(dto);
    }

    public DTO getDTO(Object business)
    {
        if(!(business instanceof PortMember))
            throw new IllegalArgumentException(business + "is not a PortMember");
        return getDTO((PortMember)business);
    }

    public static PortMember createPortMember(DTO dto)
    {
        PortMember m;
        int domainId, portNumber;
        Property p = dto.getProperty("member");
        if(p == null)
            throw new IllegalArgumentException("Missing attribute: member");
        ValueMap vm = (ValueMap)p.getValue();
        String s = vm.getValue();
        // value has the form "domainId,portNumber"
        int index = s.indexOf(',');
        // For example, "3,17" gives index 1, port 17 and domain 3. For a numeric string without a
        // comma, the port parse reads the whole string and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        portNumber = Integer.parseInt(s.substring(index + 1));
        domainId = Integer.parseInt(s.substring(0, index));
        // The two-argument constructor also queries the switch for trunk area details of this port
        // number.
        m = new PortMember(domainId, portNumber);

        setMemberPropsFromDto(m, dto);
        return m;
    }

    public static DTO getDTO(PortMember member)
    {
        HashMap dMap = new HashMap(1);

        dMap.put("type", new Property("type", "Port"));
        // Writes the same domain,port form the reader splits, so a round trip keeps both numbers.
        String type = "DomainPort", value = member.getDomainId() + "," + member.getPortNumber();
        dMap.put("member", new Property("member", new ValueMap(type, value)));

        DtoImpl dto =  new DtoImpl("Obroren_ADMember", dMap);
        setDtoPropsFromMember(member, dto);
        return dto;
    }
}
