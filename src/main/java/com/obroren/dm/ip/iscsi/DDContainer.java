/*
 * Caches DD objects in a map keyed by name, built from a collection at construction and merged
 * with a freshly loaded container in updateFrom. Lookups, additions and removals all use the DD
 * name as key, and addDD stores each entry under dd.getName(). The DD-set queries go through the
 * shared DiscoveryDomainFactory rather than this container's own map. clone gives the copy a map
 * rebuilt from the current values.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DDContainer extends DomainObject {

        private static Logger logger =
                            WTLoggerFactory.getLogger(DDContainer.class);
        private HashMap dds;

        public DDContainer(Collection dds) {
                this.dds = DomainObject.convertCollectionOfDomainObjectsToMap(dds);
        }

        public HashMap getDDs() {

                return dds;

        }

        public DD getDD(String index) {
                return (DD) dds.get(index);
        }
        public int getDDCount() {
                return dds.size();
        }
        /**
         * Returns a new list of the current names, so later changes to the map don't alter it. A
         * null map gives an empty list.
         */
        public Collection getDDNames() {
                Collection ddName = new ArrayList();
                if(dds != null) {
                	Set keys = dds.keySet();
                	Iterator itr = keys.iterator();
                	while(itr.hasNext()) {
                		ddName.add(itr.next());
                	}
                } 
                return ddName;
        }

        /**
         * Scans every DD set in the factory's cache (false asks for no refresh) and keeps those
         * whose containsDD matches the given name. The loop casts each entry to DDSetImpl.
         */
        public Collection getAllDDSetsForDD(String ddObj) throws DaoException {

                Collection ddSetsForDD = new ArrayList();
                Collection totalDDSets = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values();
                Iterator itr = totalDDSets.iterator();
                while(itr.hasNext()) {
                        DDSetImpl ddset = (DDSetImpl)itr.next();
                        if(ddset.containsDD(ddObj)) {
                                ddSetsForDD.add(ddset);
                        }
                }
                return ddSetsForDD;
        }
        public HashMap getAllDDsForDDSet(DDSetImpl ddset) throws DaoException {
                return ddset.getAssociatedDDs();
        }

        public String toChecksumString() {
                return "";
        }

        public void updateFrom(DomainObjectI newInstance) {
                HashMap newdds = ((DDContainer) newInstance).getDDs();
                this.dds = DomainObject.updateCachedMapFromNewMap(this.dds, newdds, this); 
        }
        public Object getKey() {

                return "";
        }
        /**
         * Adding a DD whose name is already present replaces the earlier entry.
         */
        public void addDD(DD dd) {
                this.dds.put(dd.getName(), dd);
        }

        public void removeDD(String dd) { 
                this.dds.remove(dd);
        }

        /**
         * The copy's map is replaced by one built from a new Vector of the current DD values. The
         * DD objects themselves are shared rather than copied.
         */
        public Object clone() {
                DDContainer ddc = null;
                try {
                        ddc = (DDContainer) super.clone();
                        HashMap original = getDDs();
                } catch (CloneNotSupportedException e) {
                        logger.error("Error Occurred:", e, new Object[0]);
                }
                Vector ddColl = new Vector();
                if(dds != null) {
                	Collection dds1 = dds.values();
                	Iterator itr = dds1.iterator();
                	while(itr.hasNext()) {
                		DD dd = (DD)itr.next();
                		ddColl.addElement(dd);
                	}
                	ddc.dds = DomainObject.convertCollectionOfDomainObjectsToMap(ddColl);
                }

                return ddc;
        }
}
