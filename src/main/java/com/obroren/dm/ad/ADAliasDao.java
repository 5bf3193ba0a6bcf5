package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * This class is used to create an ADAlias instance from data returned
 * from the transport.
 * 
 * It accesses the properties of the DTO and creates the appropriate
 * ADAlias.
 * 
 * @see DTO
 * @see Property
 */

public class ADAliasDao
		extends BaseMemberContainerDao {

	public Object createInstance(DTO dto) {
		return ADAliasDao.createADAlias(dto);
	}

	public DTO getDTO(Object object) {
		// Null also fails this check and is reported as "nullis not a ADAlias".
		if (!(object instanceof ADAlias)) {
			throw new IllegalArgumentException(object
					+ "is not a ADAlias");
		}

		ADAlias alias = (ADAlias) object;

		return getDTO(alias);
	}

	static public ADAlias createADAlias(DTO dto) {
		// A DTO missing "name" gives a NullPointerException on the next line.
		Property prop = dto.getProperty("name");

		String name = prop.getStringValue();

		return new ADAlias(name);
	}

	/**
	 * returns the DTO object ready to be given to the Transport layer to
	 * support setObject operation from the given input object
	 * 
	 * @param alias
	 *            the input object, a ADAlias
	 * 
	 * @return the retrieved DTO
	 */
	static public DTO getDTO(ADAlias alias) {

		HashMap hmap = new HashMap(1);
		Property propertyWrapper = new Property();
		String name = alias.getName();
		// Only the name is sent; the alias's port and device members are not part of this DTO.
		hmap.put("name", new Property("name", name));
		return new DtoImpl("Obroren_ADAlias", hmap);
	}

}
