/*
 * Holds one class and area's alarm action configuration: the custom action, the activate level,
 * and default actions cached per class and area. Default access goes through the class and area
 * ids currently set on the doc, so the ids must be set before a default is stored or read. Custom
 * actions are shown to editors as a list with one BitSet per event index up to the length of the
 * valid events, followed by the activate level. getReport turns the same data into a text report.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.BitSet;

public final class AreaActionConfigDoc extends Doc implements  FabricWatchConstants, ChangeLoggable {

    private static Logger logger = WTLoggerFactory.getLogger(AreaActionConfigDoc.class);

    private boolean isUpdateFlash=false;
    private FWAreaAction customAction;
    /**
     * Indexed by class id and then area id; it is built on first use and kept across id changes,
     * so each pair's default is fetched only once per doc instance.
     */
    private FWAreaAction[][] defaultCache = null;

    
    // Default Activate Level
    private int activateLevel = -1;

    
    public AreaActionConfigDoc() {
    }

    /**
     * The action is stored under the class and area ids that are set at the time of the call.
     */
    public void setDefaultAction(FWAreaAction alarmAction) {
        storeDefault(alarmAction);
    }

    public FWAreaAction getDefaultAction() {
        return retrieveDefault();
    }
    
    public void setCustomAction(FWAreaAction alarmAction) {
        this.customAction = alarmAction;
    }

    public FWAreaAction getCustomAction() {
        return customAction;
    }

    /**
     * The custom action must be set first; both custom accessors call straight through it.
     */
    public void setCustomEventAction(int type, BitSet action) {
        getCustomAction().setActions(type, action);
    }


    public BitSet getCustomEventAction(int type) {
        return getCustomAction().getActions(type);
    }

    public BitSet getDefaultEventAction(int type) {
        return getDefaultAction().getActions(type);
    }
    
    public void setActivateLevel(int actLevel) {
        this.activateLevel = actLevel;
    }

    public int getActivateLevel() {
        return activateLevel;
    }


    public BitSet getValidEvents() {
        return getCustomAction().getValidEvents();
    }


    public BitSet getValidLogs() {
        return getCustomAction().getValidLogs();
    }

    /**
     * True only when a custom action exists and a default is cached for the current class and
     * area.
     */
    public boolean hasValidData() {
        return (getCustomAction() != null && getDefaultAction() != null);
    }


    private FWAreaAction[][] getDefaultCache() {
        if (defaultCache == null) {
            // There are 15 rows, one for each class 0 to 14, each sized by getClassAreaCount; ids
            // outside these bounds make storeDefault and retrieveDefault throw
            // ArrayIndexOutOfBoundsException.
            defaultCache = new FWAreaAction[15][];
            for (int i = 0; i <= 14; i++) {
                defaultCache[i] =
                        new FWAreaAction[FabricWatchUtil.getClassAreaCount(i)];
            }
        }
        return defaultCache;
    }


    private void storeDefault(FWAreaAction item) {
        getDefaultCache()[getClassId()][getAreaId()] = item;
    }

    private FWAreaAction retrieveDefault() {
        return getDefaultCache()[getClassId()][getAreaId()];
    }
    
    /**
     * updateFlash setter
     */
    public void setUpdateFlash(boolean v) {
        isUpdateFlash = v;
    }

    /**
     * updateFlash getter
     */
    public boolean isUpdateFlash() {
        return isUpdateFlash;
    }
    
    
    public final int getAttributeCount() {
        // Example: valid events {1, 3, 4} give a length of 5, so there are 6 attributes: event
        // indexes 0 to 4 plus the activate level.
        return getValidEvents().length() + 1;
    }



    /**
     * Get the list of custom event actions as <code>BitSet</code>s, one
     * per event index up to the length of <code>validEvents</code>,
     * followed by the activate level <code>int</code> value.
     */
    public ArrayList getAttributes() {
        if (getCustomAction() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }

        ArrayList al = new ArrayList();

        BitSet b = getValidEvents();

        // An index with no valid bit gets an empty BitSet, so each list position equals its event
        // index; with valid events {1, 3, 4}, positions 0 and 2 hold empty sets.
        for (int i = 0; i < b.length(); i++) {
            if (b.get(i)) {
                al.add(i, getCustomEventAction(i));
            } else {
                al.add(i, new BitSet());
            }
        }

        al.add(b.length(), new Integer(getActivateLevel()));

        return al;
    }


    /**
     * The order imposed by <code>validEvents</code>. The last item is
     * the activate level.
     */
    public void setAttributes(ArrayList alarmActions) {
        if (getCustomAction() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }

        // The size must equal the event slots plus one for the activate level; a list built by
        // getAttributes always matches.
        if (alarmActions.size() != getAttributeCount()) {
            throw new IllegalArgumentException("Invalid operation: attributes do not match");
        }

        BitSet b = getValidEvents();

        for (int i = 0; i < b.length(); i++) {
            if (b.get(i)) {
                setCustomEventAction(i, (BitSet) alarmActions.get(i));
            } else {
                // An index that is not valid is reset to an empty BitSet, whatever the list holds
                // at that position.
                setCustomEventAction(i, new BitSet());
            }
        }

        int ord = b.length();

        // The last element must be an Integer; any other type throws ClassCastException.
        setActivateLevel(((Integer) alarmActions.get(ord)).intValue());
    }


    public final String getAttributeLabel(int idx) {
        // Indexes up to length-1 take event names; length and above read "Activate Level", matching
        // the attribute list.
        if (idx < getValidEvents().length()) {
            return EVENT_NAMES[idx];
        }
        return "Activate Level";
    }

    public String getReport() {

        // The default is looked up under the current ids, so it must have been stored for this
        // class and area.
        FWAreaAction defaultAction = getDefaultAction();
        FWAreaAction customAction = getCustomAction();

        if (customAction == null || defaultAction == null) {
            return "No alarm action configuration data in the area";
        }

        StringBuffer report = new StringBuffer();
        String areaName =
                FabricWatchUtil.getClassAreaName(getClassId(), getAreaId());

        report.append("Action Configuration for Class: " + FabricWatchConstants.AGENT_NAMES[getClassId()] +
                      "\n");
        report.append("Begin Area " + areaName + "\n");

        String dimension="     ";

        // Only levels 1 and 2 get a line in the report; any other value, such as the initial -1,
        // is left out.
        switch (getActivateLevel()) {
        case 1:
            addTextWithFormat(report, "Activate Level", "System Default", dimension);
            break;
        case 2:
            addTextWithFormat(report, "Activate Level", "Custom Defined", dimension);
            break;
        }
        
        String cmd;
        
        report.append("\n"+dimension+"System Default"+":\n");

        // Events 0 to 7 are listed only when they are valid in the custom action; that same check
        // also selects which default rows appear, and an empty action string prints as "None".
        for (int i = 0; i <= 7; i++) {
            if (customAction.isValidEvent(i)) {
                cmd = defaultAction.getActionsString(i);

                if (cmd == null || cmd.length() == 0) {
                    cmd = "None";
                }

                addTextWithFormat(report, FabricWatchConstants.EVENT_NAMES[i], cmd, dimension);
            }
        }
        
        report.append("\n"+dimension+"Custom Defined"+":\n");

        for (int i = 0; i <= 7; i++) {
            if (customAction.isValidEvent(i)) {
                cmd = customAction.getActionsString(i);

                if (cmd == null || cmd.length() == 0) {
                    cmd = "None";
                }

                addTextWithFormat(report, FabricWatchConstants.EVENT_NAMES[i], cmd, dimension);
            }
        }


        report.append("End Area " + areaName + "\n\n");

        // debug
        logger.debug(report.toString());

        return report.toString();
    }
}
