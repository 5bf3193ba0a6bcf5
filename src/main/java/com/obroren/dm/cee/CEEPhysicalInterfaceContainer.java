/*
 * Keeps the CEE physical interfaces in a map built by DomainObject's
 * convertCollectionOfDomainObjectsToMap, so the factory can keep one cached container and refresh
 * it in place.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CEEPhysicalInterfaceContainer  extends DomainObject{
	
	private HashMap ceeInterfaces;  

	public CEEPhysicalInterfaceContainer(Collection collection)  {
		setCeeInterfaces(convertCollectionOfDomainObjectsToMap(collection));
	}

	@Override
	public Object getKey() {
		return "";
	}

	@Override
	public String toChecksumString() {
		return "";
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		// The argument must be another CEEPhysicalInterfaceContainer, or the cast throws
		// ClassCastException. The cached map is replaced by what updateCachedMapFromNewMap returns
		// for the old and new maps.
		CEEPhysicalInterfaceContainer templateCEEInterface = (CEEPhysicalInterfaceContainer)domainObject;
		HashMap newInterfaces = templateCEEInterface.getCeeInterfaces();
		this.ceeInterfaces = updateCachedMapFromNewMap(this.ceeInterfaces , newInterfaces, this);
	}

	public void setCeeInterfaces(HashMap ceeInterfaces) {
		this.ceeInterfaces = ceeInterfaces;
	}

	public HashMap getCeeInterfaces() {
		return ceeInterfaces;
	}
	
	public List<CEEPhysicalInterface> getAllCEEInterfaces(){
		// Returns a new Vector of the map's values, so changing the list leaves the map untouched.
		return new Vector<CEEPhysicalInterface>(ceeInterfaces.values());
	}
	
	public List getCEEInterface(){
		return new Vector<CEEPhysicalInterface>(ceeInterfaces.values());
	}
	
	@Override
	public String toString(){
		return "CEEIntefacace List =   "+ceeInterfaces;
	}
	
}
