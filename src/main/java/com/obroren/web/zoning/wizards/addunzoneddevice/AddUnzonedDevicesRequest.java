package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;

import java.util.HashSet;
import java.util.Vector;

/**
 * Wizard request which does the changes about new aliases and zones
 * that will include selected unzoned devices. It contains the following information : 
 * 
 * indirectly from previous steps: selected config, possible unzoned
 * devices found in the config
 * 
 * directly from steps: selected  unzoned WWNs, new
 * alias/zone name, new list of aliases, new list of
 * zones
 * 
 * In saveChange(), the changes are saved into the existing Configuration. 
 */
public class AddUnzonedDevicesRequest implements
        AddUnzonedDevicesWizardConstants {
    /**
     * Configuration the wizard works on; a new request is built whenever the selected config
     * changes, so this never changes for a request.
     */
    private Configuration cfg;

    /**
     * Fixed when the request is built; positions in it are what getSelectedWWNIndexes reports, and
     * its size is compared with visitedSet to decide whether anything is left to zone.
     */
    private Vector unzonedWWNs; // unzoned devices in the config

    private WWN[] selectedWWNs = null; // selected unzoned WWNs

    private String newAlias = null; // new alias name

    private String newZone = null; // new zone name

    private Vector existingAliases = new Vector(); // list of existing aliases

    private Vector existingZones = new Vector(); // list of existing zones

    /**
     * Grows across repeated passes through the wizard and is never cleared, so WWNs zoned in
     * earlier passes still count as done.
     */
    private HashSet visitedSet = new HashSet(); // list of successfully zoned
                                                // WWNs

    private int alias_policy = -1; // alias creation policy

    /**
     * Policy values read by saveChange: alias 0 new, 1 existing, 2 none; zone 3 new, 4 existing.
     * -1 means not chosen, and no case matches it.
     */
    private int zone_policy = -1; // zone creation policy

    public AddUnzonedDevicesRequest(Configuration cfg, Vector unzonedVector) {
        this.cfg = cfg;
        unzonedWWNs = unzonedVector;
    }

    Configuration getCfg() {
        return cfg;
    }

    Vector getUnzonedWWNs() {
        return unzonedWWNs;
    }

    void setSelectedWWNs(WWN[] WWNs) {
        selectedWWNs = WWNs;
    }

    WWN[] getSelectedWWNs() {
        return selectedWWNs;
    }

    /**
     * Obtain an array of indexes corresponding to the selected WWNs in current
     * request.
     */
    int[] getSelectedWWNIndexes() {
        if (selectedWWNs == null || selectedWWNs.length == 0) {
            return null;
        }
        // A selected WWN missing from unzonedWWNs gives -1 at its position, so callers must handle
        // negative indexes. Example: unzoned [a,b,c], selected [c,x] gives [2,-1].
        int index = 0;
        int[] list;
        Vector vect = new Vector();
        for (int i = 0; i < selectedWWNs.length; i++) {
            index = unzonedWWNs.indexOf(selectedWWNs[i]);
            vect.add(new Integer(index));
        }
        list = new int[vect.size()];
        for (int i = 0; i < vect.size(); i++) {
            list[i] = ((Integer) vect.get(i)).intValue();
        }
        return list;
    }

    void setAliasPolicy(int policy) {
        alias_policy = policy;
    }

    int getAliasPolicy() {
        return alias_policy;
    }

    void setZonePolicy(int policy) {
        zone_policy = policy;
    }

    int getZonePolicy() {
        return zone_policy;
    }

    void setNewAlias(String alias) {
        newAlias = alias;
    }

    String getNewAliasName() {
        return newAlias;
    }

    void setNewZone(String zone) {
        newZone = zone;
    }

    String getNewZoneName() {
        return newZone;
    }

    void setExistingAliases(Vector aliases) {
        existingAliases = aliases;
    }

    Vector getExistingAliases() {
        return existingAliases;
    }

    void setExistingZones(Vector zones) {
        existingZones = zones;
    }

    Vector getExistingZones() {
        return existingZones;
    }

    /**
     * Add visited WWNs into a list.
     */
    void addVisitedWWNs(WWN[] WWNs) {
        // A WWN that is already in the set is not counted twice, so the set's size is the number
        // of distinct zoned WWNs.
        for (int i = 0; i < WWNs.length; i++) {
            visitedSet.add(WWNs[i]);
        }
    }

    HashSet getVisitedSet() {
        return visitedSet;
    }

    /**
     * Save changes made in the wizard into the zoning configuration.
     * 
     * @throws ZoneTxnIllegalActionException
     * @throws ZoneTxnActionNotSupportedException
     * @throws ZoneTransactionException
     * @throws WebLicenseMissingException
     * @throws PendingZoneTransactionException
     * @throws StaleZoneTransactionException 
     */
    public void saveChange() throws ZoneTxnIllegalActionException,
            ZoneTxnActionNotSupportedException, ZoneTransactionException,
            WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {

        // The document is fetched before the early returns because new aliases and zones are
        // created through it.
        Fabric document = ZoneAdministration.getInstance()
                .getDocument();
        // return if no unzoned WWNs were found or none is selected
        if (unzonedWWNs == null || unzonedWWNs.size() == 0)
            return;
        if (selectedWWNs == null || selectedWWNs.length == 0)
            return;

        switch (alias_policy) {
        case 0: // new alias
            // The alias is filled with the WWNs before it is placed in any zone, so each zone that
            // gets it sees its full membership.
            Alias al = document.createAlias(newAlias);
            addSelectedWWNsToZoneMember(al);
            if (zone_policy == 3) { // new zone
                Zone nzone = document.createZone(newZone);
                nzone.addMember(al);
                // Only a new zone is added to the config here; existing zones are changed in
                // place, so the change also shows in any other config that shares them.
                getCfg().addMember(nzone);
            } else if (zone_policy == 4) { // existing zones
                for (int i = 0; i < existingZones.size(); i++) {
                    Zone ezone = (Zone) existingZones.get(i);
                    ezone.addMember(al);
                }
            }
            break;

        // With existing aliases, zone_policy is ignored and no zone or config membership changes.
        case 1: // existing aliases
            for (int i = 0; i < existingAliases.size(); i++) {
                Alias ea = (Alias) existingAliases.get(i);
                addSelectedWWNsToZoneMember(ea);
            }
            break;

        case 2: // no alias
            if (zone_policy == 3) { // new zone
                Zone nzone = document.createZone(newZone);                            
                addSelectedWWNsToZoneMember(nzone);
                getCfg().addMember(nzone);
            } else if (zone_policy == 4) { // existing zones
                for (int i = 0; i < existingZones.size(); i++) {
                    Zone ezone = (Zone) existingZones.get(i);
                    addSelectedWWNsToZoneMember(ezone);
                }
            }
            break;
        default:
            break;
        };

        // Counted as zoned even when the policy matched no case or the chosen zone or alias list
        // was empty.
        addVisitedWWNs(selectedWWNs);
        
        // The policies are reset so that a later pass must choose again. Names and the existing
        // lists are kept and are overwritten only by the later steps.
        selectedWWNs = null; // reset fields
        alias_policy = -1;
        zone_policy = -1;
    }
    
    /**
     * Add the current selected WWNs to the specified zone member.
     */
    private void addSelectedWWNsToZoneMember(ZoningElement zoningElement) {
        // Requires selectedWWNs to be non-null; saveChange has already checked this before
        // calling.
        for (int i = 0; i < selectedWWNs.length; i++) {
            zoningElement.addMember(selectedWWNs[i]);
        }
    }

    /**
     * Return a summary of changes as a string message.
     * 
     * @return a summary of changes
     */
    public String getChangeSummary() {
        // The returned document is not used here.
        ZoneAdministration.getInstance().getDocument();
        StringBuffer sb = new StringBuffer("<html><body>");
        // return empty message if no unzoned WWNs were found or none is
        // selected
        if (unzonedWWNs == null || unzonedWWNs.size() == 0)
            return "";
        if (selectedWWNs == null || selectedWWNs.length == 0)
            return "";        
        
        switch (alias_policy) {
        case 0: // new alias
            sb.append("New alias <b><i>");
            sb.append(newAlias);
            sb.append(" </i></b>will be created to include the selected WWN(s): <b><i>");
            sb.append(getSelectedWWNNames());
            sb.append("</i></b>.");
            if (zone_policy == 3) { // new zone
                sb.append("<br>New zone <b><i>");
                sb.append(newZone);
                sb.append(" </i></b>will be created to include alias <b><i>");
                sb.append(newAlias);
                sb.append("</i></b>. This zone will be added to zone configuration ");                
                // Relies on the Configuration's toString for the config's display name.
                sb.append(getCfg());
                sb.append(".<br>");
            } else if (zone_policy == 4) { // existing zones
                sb.append("<br>Alias <b><i>");
                sb.append(newAlias);
                sb.append(" </i></b>will be added to existing zone(s): <b><i>");
                sb.append(getExistingZoneNames());                
                sb.append("</i></b>.<br>");
            }
            break;

        case 1: // existing aliases
            sb.append("Selected WWN(s): <b><i>");
            sb.append(getSelectedWWNNames());
            sb.append("</i></b> will be added to existing alias(es): <b><i>");
            sb.append(getExistingAliasNames());
            sb.append("</i></b>.<br>");
            break;

        case 2: // no alias
            if (zone_policy == 3) { // new zone
                sb.append("New zone <b><i>");
                sb.append(newZone);
                sb.append("</i></b> will be created to include selected WWN(s) <b><i>");
                sb.append(getSelectedWWNNames());
                sb.append("</i></b>. This zone will be added to zone configuration ");                
                sb.append(getCfg());
                sb.append(".<br>");
            } else if (zone_policy == 4) { // existing zones
                sb.append("Selected WWN(s): <b><i>" );
                sb.append(getSelectedWWNNames());
                sb.append("</i></b> will be added to existing zone(s): <b><i>");
                sb.append(getExistingZoneNames());                    
                sb.append("</i></b>.<br>");
            }
            break;
        default:
            break;
        }
        
        sb.append("</body></html>");
        return sb.toString();
    }  
    
    /**
     * Return the names of all the currently selected unzoned WWNs.
     * 
     * @return the names of all the selected unzoned WWNs
     */
    private String getSelectedWWNNames() {
                
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < selectedWWNs.length; i++) {
            sb.append(selectedWWNs[i].toNamedString());
            sb.append(", ");
        }
        // Safe only for a non-empty selection. With none, lastIndexOf returns -1 and delete would
        // throw, so callers must check the selection first.
        sb.delete(sb.lastIndexOf(", "), sb.length()); // delete the last ", "
        
        return sb.toString();
    }  
    
    /**
     * Return the names of all the currently existing aliases, separated by comma.
     * 
     * @return the names of all the existing aliases
     */
    private String getExistingAliasNames() {        
        return getExistingZENames(existingAliases);        
    }    
    
    /**
     * Return the names of all the currently existing zones, separated by comma.
     * 
     * @return the names of all the existing zones
     */
    private String getExistingZoneNames() {        
        return getExistingZENames(existingZones);        
    }    
    
    /**
     * Same trailing ", " removal as getSelectedWWNNames, so an empty list makes delete(-1, 0)
     * throw. Callers reach this only under the policy that fills the list.
     */
    private String getExistingZENames(Vector zes) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < zes.size(); i++) {
            ZoningElement ze = (ZoningElement) zes.get(i);
            sb.append(ze.toString());
            sb.append(", ");
        }
        sb.delete(sb.lastIndexOf(", "), sb.length()); // delete the last ", "
        
        return sb.toString();    
    }

    /**
     * Check to see if there is any unzoned device left in the configuration.
     * @return true if there is still unzoned devices; false otherwise
     */
    public boolean isAnyUnzonedDeviceLeft() {
        // Compares counts only. If visitedSet held WWNs that are not in unzonedWWNs, this could
        // report false while devices are still unzoned.
        if (unzonedWWNs.size() > visitedSet.size()) {
            return true;
        } else {
            return false;
        }
    }
}
