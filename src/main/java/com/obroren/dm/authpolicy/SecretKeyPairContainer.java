/*
 * Wraps the fetched key pairs in a map and merges later fetches into it. updateFrom converts the
 * new container's values back to a map and replaces the field with the result of
 * updateCachedMapFromNewMap.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class SecretKeyPairContainer extends DomainObject {

    private HashMap keyPairs;

    public SecretKeyPairContainer(Collection aSecretKeyPairCollection) {
        this.keyPairs = convertCollectionOfDomainObjectsToMap(aSecretKeyPairCollection);
    }

    public Collection getKeyPairs() {
        Collection returnValues = null;
        // Returns the map's values view, or null when the map itself is null.
        if (this.keyPairs != null) {
            returnValues = this.keyPairs.values();
        }
        return returnValues;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    @Override
    public void updateFrom(DomainObjectI aNewObject) {
        // convert the new collection into a HashMap
        SecretKeyPairContainer secretKeyContainer = (SecretKeyPairContainer) aNewObject;
        // Goes through getKeyPairs, so the incoming container's map is rebuilt from its values
        // rather than shared.
        HashMap newKeyPairs = convertCollectionOfDomainObjectsToMap(secretKeyContainer.getKeyPairs());

        this.keyPairs = updateCachedMapFromNewMap(this.keyPairs, newKeyPairs, this);
    }

    @Override
    public String toChecksumString() {
        return "";
    }

    @Override
    public Object getKey() {
        return "";
    }
}
