package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;
import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

/**
 * Converts alias entries of an AD to and from Obroren_ADMember objects of type "Alias".
 */
public class ADAliasMemberDao
		extends BusinessDao {

	@Override
	public Object createInstance(DTO dto) {
		return ADAliasMemberDao.createADAliasMember(dto);
	}

	public DTO getDTO(Object object) {
		return ADAliasMemberDao.getDTO((AliasMember) object);
	}

	static public AliasMember createADAliasMember(DTO instance) {

		// The member property must hold a ValueMap whose value is the alias name; a missing
		// property throws NullPointerException.
		Property prop = instance.getProperty("member");
		ValueMap vlm = (ValueMap) prop.getValue();

		String aliasName = vlm.getValue();

		return new AliasMember(aliasName);
	}

	/**
	 * returns the DTO object ready to be given to the Transport layer to
	 * support setObject operation from the given input object
	 * 
	 * @param aliasMember
	 *            the input object, an AliasMember
	 * 
	 * @return the retrieved DTO
	 */
	static public DTO getDTO(AliasMember aliasMember) {

		HashMap hmap = new HashMap(1);
		hmap.put("type", new Property("type", "Alias"));
		// The alias name is sent under the "AliasName" key inside the member ValueMap.
		hmap.put("member", new Property("member", new ValueMap("AliasName",
				aliasMember.getName())));
		return new DtoImpl("Obroren_ADMember", hmap);
	}
}
