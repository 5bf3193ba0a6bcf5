/*
 * Holds cached CHAP records in a map that getCHAPRecord reads using the user name as key.
 * updateFrom merges a freshly loaded container into this one through
 * DomainObject.updateCachedMapFromNewMap and keeps the map it returns, so this container object
 * stays in place across reloads.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class CHAPContainer extends DomainObject {
    private HashMap chapRecords;

    public CHAPContainer(Collection chapRecords) {
      this.chapRecords = DomainObject.convertCollectionOfDomainObjectsToMap(chapRecords);
    }
    public HashMap getAllCHAPRecords()
    {

       return chapRecords;

    }
    public CHAPRecord getCHAPRecord(String userName)
    {
        return (CHAPRecord)chapRecords.get(userName);
    }
	public void updateFrom(DomainObjectI newInstance) {
        HashMap newchapRecords = ((CHAPContainer)newInstance).getAllCHAPRecords();
        this.chapRecords = DomainObject.updateCachedMapFromNewMap(this.chapRecords, newchapRecords, this);
	}

	public Object getKey() {
		return "";
	}

	public String toChecksumString() {
		return "";
	}
	public int getCHAPCount()
	{
		return this.chapRecords.size();
	}
}
