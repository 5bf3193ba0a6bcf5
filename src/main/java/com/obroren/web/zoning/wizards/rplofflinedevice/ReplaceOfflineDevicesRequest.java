/*
 * Holds one replace operation: the selected old WWNs and a map from each old WWN to its new WWN.
 * getChangeSummary turns this into an HTML list of the aliases and zones each device sits in.
 * saveChange applies it to the fabric document: for every alias, zone or fabric-assist zone that
 * holds the old WWN, it swaps FA host entries and plain membership for the new WWN, removes the
 * old WWN from the WWN factory and refreshes the current page. clear resets the request for reuse.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class ReplaceOfflineDevicesRequest  implements ReplaceOfflineDevicesWizardConstants {
    private static Logger logger =
        WTLoggerFactory.getLogger(ReplaceOfflineDevicesRequest.class);
    
    /**
     * Its order sets the order of rows in the table and of lines in the summary.
     */
    private WWN[] selectedWWNs;
    /**
     * Keyed by old WWN. It is package-private, and the replace step's table model changes it in
     * place.
     */
    HashMap newWWNMap = new HashMap();
    
    public ReplaceOfflineDevicesRequest( WWN[] wwns) {
        selectedWWNs = wwns;
    }
    
    void setSelectedWWNs (WWN[] wwns) {
        selectedWWNs = wwns;
    }
    
    WWN[] getSelectedWWNs() {
        return selectedWWNs;
    }

    HashMap getNewWWNMap() {
        return newWWNMap;
    }
    
    void setNewWWNMap (HashMap nwMap) {
        newWWNMap = nwMap;
    }
    
    /**
     * Expects every selected WWN to have a map entry, which the replace step's validation checks.
     * Candidate parents come from two places: the fabric's FA host parents of the old WWN and the
     * WWN's own parent array.
     */
    public void saveChange() {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        if (selectedWWNs == null || selectedWWNs.length == 0)
            return;
        for (int i = 0; i < selectedWWNs.length; i++) {
            WWN oldWWN = selectedWWNs[i];
            WWN newWWN = (WWN) newWWNMap.get(oldWWN);
            ArrayList parents = fabric.getFAHostParents(oldWWN);
            //find out all parents, if it is an alias or zone, do replace
            parents.addAll(Arrays.asList(oldWWN.getParentArray()));
            Object[] parr = parents.toArray();
            for (int j = 0; j < parr.length; j++) {
                // Only aliases, zones and fabric-assist zones are changed; any other parent type
                // is skipped.
                if (parr[j] instanceof Alias
                    || parr[j] instanceof Zone
                    || parr[j] instanceof FabricAssistZone) {
                    //replace old wwn with new wwn
                    try {
                        ZoningElement parent = 
                            (ZoningElement) parr[j];
                        //see if oldwwn was used in the parent's faHost
                        if (fabric.isFAHost(oldWWN.toString())) {
                            ArrayList faHosts = 
                                fabric.getAllFAHost(oldWWN.toString());
                            for (int t = 0;t < faHosts.size();t ++) {
                                FAHost faHost = (FAHost)faHosts.get(t);
                                if (faHost != null)
                                    replaceFAHostFromParent(
                                        faHost, parent, newWWN);
                            }
                        }
                        // Swaps plain membership only where the old WWN is still a member. A
                        // parent met twice in the combined list is not given the new WWN twice
                        // once the first pass has removed the old one.
                        if (parent.isMember(oldWWN)) {
                            parent.removeMember(oldWWN);
                            parent.addMember(newWWN);
                        }

                        // Runs once for each matching parent, so it repeats for a WWN that has
                        // several parents.
                        WWNFactory.getInstance().remove(oldWWN.toString());
                        ZoneAdministration.getInstance().getCurrentPage().refresh();
                    } catch (Exception e) {
                        logger.error("Error Occurred:", e);
                    }
                    
                    
                }
                
            }
            
        }
    }
    
    /**
     * Builds one HTML line per old WWN from the WWN's own parents only. With alias A and zone Z it
     * yields "...in alias A,zone Z." in bold italics. With no qualifying parent, the trailing
     * space after "in" becomes the period.
     */
    public String getChangeSummary() {
        ZoneAdministration.getInstance().getDocument();
        if (selectedWWNs == null || selectedWWNs.length == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body>");
        for (int i = 0; i < selectedWWNs.length; i++) {
            WWN oldWWN = selectedWWNs[i];
            WWN newWWN = (WWN) newWWNMap.get(oldWWN);
            sb.append("Device <b><i>");
            sb.append(oldWWN.toNamedString());
            sb.append("</i></b> will be replaced by <b><i>");
            sb.append(newWWN.toNamedString());
            sb.append("</i></b> in ");
            Object[] parents = oldWWN.getParentArray();
            // Stops a parent that appears twice in the array from being listed twice;
            // fabric-assist zones are labelled "zone".
            Vector checked = new Vector();
            for (int j = 0; j < parents.length; j++) {
                //process only Alias and Zone objects
                if (parents[j] instanceof Alias ||
                    parents[j] instanceof Zone ||
                    parents[j] instanceof FabricAssistZone ) {
                    if (!checked.contains(parents[j])) { 
                        if  (parents[j] instanceof Alias) 
                            sb.append("alias <b><i>");
                        else
                            sb.append("zone <b><i>");
                        checked.add(parents[j]);
                        sb.append(parents[j].toString());
                        sb.append("</i></b>,");
                    }
                }
            }
            // Turns the last appended character, a comma or the space after "in", into a period.
            sb.setCharAt(sb.length()-1,'.');
            sb.append("<br>");
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Swaps in a fresh empty map, so a map reference held elsewhere no longer tracks this request.
     */
    public void clear() {
        selectedWWNs = null;
        newWWNMap = null;
        newWWNMap = new HashMap();
    }
    
    /**
     * Finds the element among the FA host's parents by identity. In a fabric-assist zone or alias
     * that has FA hosts, it replaces that host with a new FAHost built from the new WWN, then
     * stops at the first match.
     */
    private void replaceFAHostFromParent(FAHost fah, 
                                         ZoningElement element, 
                                         WWN wwn) {
        Object[] parents = fah.getParentArray();
        for (int i = 0; i < parents.length;i++) {
            if (parents[i] == element) {
                if (parents[i] instanceof FabricAssistZone) {
                    FabricAssistZone faz = (FabricAssistZone)parents[i];
                    if (faz.hasFaHost()) {
                        faz.removeFAHost(fah);
                        faz.addFAHost(new FAHost(wwn));
                    }
                }
                if (parents[i] instanceof Alias) {
                    Alias alias = (Alias)parents[i];
                    if (alias.hasFAHost()) {
                        alias.removeFAHost(fah);
                        alias.addFAHost(new FAHost(wwn));
                    }
                }
                break;
            }
        }
    }

}
