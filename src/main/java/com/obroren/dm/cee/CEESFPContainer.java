/*
 * Wraps a collection of records in a HashMap built by a DomainObject helper, and refreshes that
 * map from another container's map.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CEESFPContainer extends DomainObject {
   private HashMap ceeSfp;

   public CEESFPContainer(Collection ceeSfpCollection) {
      setCeeSfp(DomainObject.convertCollectionOfDomainObjectsToMap(ceeSfpCollection));
   }

   
   public Object getKey() {
      return "";
   }


   public String toChecksumString() {
      return "";
   }


   public void updateFrom(DomainObjectI domainObject) {
      CEESFPContainer ceeSfpContainer = (CEESFPContainer) domainObject;

      HashMap ceesfp = ceeSfpContainer.getCeeSfp();
         
      // The helper's return value replaces the field, so the old map reference is dropped.
      this.ceeSfp = DomainObject.updateCachedMapFromNewMap(this.ceeSfp, ceesfp, this);
   }


   public void setCeeSfp(HashMap ceeSfp) {
      this.ceeSfp = ceeSfp;
   }


   public HashMap getCeeSfp() {
      return ceeSfp;
   }

   public List<CEESFP> getCEESfp()
   {
      // Returns a new Vector of the map's values in HashMap iteration order, so edits to the list
      // leave the map unchanged.
      return new Vector<CEESFP> (getCeeSfp().values());
   }
}
