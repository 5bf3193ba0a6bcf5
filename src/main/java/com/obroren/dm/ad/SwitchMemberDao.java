/*
 * Converts switch members to and from DTOs whose member value is either a DomainID number or a Wwn
 * string. Writing prefers the WWN when one is set. Reading builds the member through the matching
 * constructor, then the base-class helper fills in the shared fields.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class SwitchMemberDao extends BaseADMemberDao
{

    public Object createInstance(DTO dto)
    {
        return createSwitchMember(dto);
    }


    public DTO getDTO(Object business)
    {
        if(!(business instanceof SwitchMember))
            throw new IllegalArgumentException(business + "is not a SwitchMember");

        return getDTO((SwitchMember)business);
    }

    public SwitchMember createSwitchMember(DTO dto)
    {
    	SwitchMember sm;

        Property p = dto.getProperty("member");

        if(p == null)
            throw new IllegalArgumentException("Missing attribute: member");

        ValueMap vm = (ValueMap)p.getValue();

        String type = vm.getType();

        String value = vm.getValue();

        int domainID = -1;
        WWN key = null;
        // The type is matched ignoring case, and any other type is read as a WWN. A non-numeric
        // DomainID value throws NumberFormatException.
        if(type.equalsIgnoreCase("DomainID"))
        {

            domainID = Integer.parseInt(value);
            sm = new SwitchMember(domainID);
        } else
        {
            key = WWN.fromString(value);
            sm = new SwitchMember(key);
        }

        setMemberPropsFromDto(sm, dto);


        return sm;
    }

    public static DTO getDTO(SwitchMember member)
    {
        HashMap dMap = new HashMap(1);
        dMap.put("type", new Property("type", "Switch"));

	    // A member with both a WWN and a domain id is written with the WWN alone, so reading it
	    // back yields domain id -1.
	    if(member.getWwn() != null){
	        dMap.put("member", new Property("member", new ValueMap("Wwn", member.getWwn().toString(true))));
	    }
	    else{
		    dMap.put("member", new Property("member", new ValueMap("DomainID", Integer.toString(member.getDomainId()))));
	    }

        DtoImpl dto = new DtoImpl("Obroren_ADMember", dMap);

        setDtoPropsFromMember(member, dto);

        return dto;
    }
}
