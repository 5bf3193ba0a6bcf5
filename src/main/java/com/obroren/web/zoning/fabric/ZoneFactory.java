/*
 * Keeps one ZoneFactory per zone-database name in a shared static table, and parses one line of
 * zone text into a Zone whose members come from the WWN, alias, port and AL_PA factories of the
 * same database. A zone already cached under the same name through the inherited get and put is
 * emptied and refilled rather than replaced, so callers holding it see the new members. Each
 * member is linked both ways: it is added to the zone and given the zone as a logical parent.
 * Zones parsed from the colon form are also collected in zoneSet.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZoneFactory extends MultipleZoneDBElementFactory
    implements ZoneConstants {
  private HashSet zoneSet = new HashSet();
  /**
   * Shared by all databases; getInstance locks it, so two callers asking for the same name get one
   * factory.
   */
  private static Hashtable zoneFactoryHash = new Hashtable();

    private ZoneFactory() {

    }

    /**
     * The next getInstance for this name builds a fresh factory with an empty cache and zoneSet;
     * anyone still holding the old factory keeps using its state.
     */
    public static void removeZoneDBFromCache(String zoneDBName) {
        zoneFactoryHash.remove(zoneDBName);
    }

    public static ZoneFactory getInstance(String zoneDBName) {
        synchronized(zoneFactoryHash) {
            ZoneFactory zoneFactory = (ZoneFactory) zoneFactoryHash.get(
                zoneDBName);
            if (zoneFactory == null) {
                zoneFactory = new ZoneFactory();
                zoneFactory.setZoneDBName(zoneDBName);
                zoneFactoryHash.put(zoneDBName, zoneFactory);
            }
            return zoneFactory;
        }
    }

	/**
	 * Returns the set itself, so changes made by callers affect it.
	 */
	public HashSet getZoneSet() {
      return zoneSet;
	}
	public void clearHashSet() {
	  zoneSet.clear();
	}
    public Zone fromString(String line) {
        ArrayList alist = new ArrayList();
        Zone zone;
        String zoneName;
        String name1 = line;
        boolean inZoneSet = false;
        // The name ends at the first space if there is one, otherwise at the first colon, and a
        // line with neither becomes a zone of that name with no members. For example, "z1 a1;1,4"
        // gives name "z1" and body "a1;1,4". "z1:a1;a2|" gives "z1" and body ":a1;a2" once the
        // trailing '|' is cut, and marks the zone as read from a zone set.
        int idx = line.indexOf(" ");
        int tabOrDashIndex = line.indexOf(":");
        if(idx == -1 && tabOrDashIndex == -1) {
            zone = new Zone(name1);
            zoneName = name1;
        }
        else {
        	if(idx != -1) {
                name1 = line.substring(0, idx);
                zone = new Zone(name1);
                line = line.substring(idx).trim();
            }else{
                name1 = line.substring(0, tabOrDashIndex);
                zone = new Zone(name1);
                inZoneSet = true;
                line = line.substring(tabOrDashIndex).trim();
                if(line.charAt(line.length() - 1) == '|') {
                    line = line.substring(0, line.length() - 1);
                }
            }

            // Each ';' token has any leading ':' stripped and is then classified by the first test
            // it passes: '(' makes a Lun, '[' an ALPA, ',' a ZonePort with ", " appended, ':' a
            // WWN, and anything else an alias name. The order matters, so a token holding both '('
            // and ',' becomes a Lun.
            StringTokenizer tokenizer = new StringTokenizer(line, ";");
            String next = null;
            Lun aLun;
            while(tokenizer.hasMoreTokens()) {
                next = tokenizer.nextToken();
                if(next.indexOf(":") == 0) {
                    next = next.substring(1, next.length());
                }
                if(next.indexOf("(") != -1) {
                    aLun = Lun.fromString(next);
                    alist.add(aLun);
                    continue;
                }
                if(next.indexOf("[") != -1) {
                    ALPA alpa = ALPA.fromString(getZoneDBName(),next);
                    alist.add(alpa);
                    continue;
                }
                if(next.indexOf(",") != -1) {
                    ZonePort aPort;
                    
                     if("t_r_a_f_f_i_c_i_s_o_prop__zn".equals( name1)){
                     	// ports of the special Traffic Isolation zone are created separately
                     	aPort = ZonePort.createPortForSplTIZone(getZoneDBName() ,next + ", "); 
                     }
                     else{
                     	aPort = ZonePort.fromString(getZoneDBName() ,next + ", "); 
                     }
                    alist.add(aPort);
                    continue;
                }
                if(next.indexOf(":") != -1) {
                    WWN aMember = null;
                    // A WWN failing the strict format check is reported to the Fabric instance
                    // when one exists, but is still created and added.
                    if (! WWN.isFormatStrictlyValid(next.trim()))
                    	if (Fabric.getInstance() != null)
                    		Fabric.getInstance().addzeroWWNEntries("Zone " + name1 + " has invalid member: " + next);
                    aMember = WWNFactory.getInstance(getZoneDBName()).createWWN(next);
                    alist.add(aMember);
                    continue;
                }
                // A known alias is reused from the alias factory; an unknown name creates a new
                // one.
                Alias al = (Alias) AliasFactory.getInstance(getZoneDBName()).get(next);
                if(al == null) {
                    al = Alias.fromString(getZoneDBName(), next);
                }
                alist.add(al);
            }
        zoneName = name1;
        }

        // On a cache miss, the new zone is stored before its members are added. On a hit, the
        // freshly built zone is discarded and the cached one is cleared and refilled, so members
        // record the cached instance as their parent.
        Zone cachedZone = (Zone) get(zoneName);
        if(cachedZone == null) {
            put(zoneName, zone);
            populateMember(zone, alist);
            // Only zones read from a zone set are tracked in zoneSet.
            if (inZoneSet) {
            	if (!zoneSet.contains(zone)) {
            		zoneSet.add(zone);
            	}
            }
            alist.clear();
            alist = null;
            return zone;
        }
        cachedZone.removeAll();
        // Only zones read from a zone set are tracked in zoneSet.
		if (inZoneSet) {
			if (!zoneSet.contains(cachedZone) && cachedZone != null) {
				zoneSet.add(cachedZone);
			}
		}		
        populateMember(cachedZone, alist);
        alist.clear();
        alist = null;
        return cachedZone;
    }
    private void populateMember(Zone zone, ArrayList alist) {
        ZoningElement member;
        // Members are added in the order they appeared in the line.
        for (int i = 0; i < alist.size(); i++) {
            member = ((ZoningElement) alist.get(i));
            zone.addMember(member);
            member.addLogicalParent(zone);
        }
    }

}
