/*
 * Holds the FRU alarm configuration of one area as two bit sets: alarm states in bits 0 to 4 and
 * alarm actions in bits 0 to 5. The client fills it from the switch's integer masks with
 * setStates(int) and setActions(int), and reads the masks back with getStatesInt and getActionsInt
 * for posting. The panel exchanges whole BitSet objects through the BitSet accessors.
 * getAttributes and setAttributes expose the same two sets as a list indexed by the FIELD
 * constants, and getReport renders them as text.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.BitSet;

public final class FRUConfigDoc extends Doc implements FabricWatchConstants,
    ChangeLoggable {

    public final static int FIELD_FRUSTATE = 0;
    public final static int FIELD_FRUACTION= 1;
    public final static int MAX_FIELD      = 1;

    public final static String[] FIELD_NAMES = {"FRU Alarm State",
                                                "FRU Alarm Action"};

    private BitSet fruStates = new BitSet(5);
    private BitSet fruActions = new BitSet(5);

    public FRUConfigDoc() {

    }

    /**
     * Copies bits 0 to 4 of the mask into fruStates and ignores higher bits; for 22 (binary
     * 10110), bits 1, 2 and 4 end up set and bits 0 and 3 cleared.
     */
    public void setStates(int states) {
        int st = 0;
        int value = 0;
        for (int j = 0; j <= 4; j++) {
            st = states >>> j;
            value = 1 & st;
            if (value == 1) {
                fruStates.set(j);
            } else {
                fruStates.clear(j);
            }
        }
    }

    /**
     * Stores the given set itself, so later changes made by the caller show up in this document.
     */
    public void setStates(BitSet states) {
        fruStates = states;
    }

    public BitSet getStates() {
        return fruStates;
    }

    /**
     * Rebuilds the mask from bit 4 down, ORing in each set bit and shifting before the next one.
     * Bits {1,2,4} give 1, 2, 4, 5, 10, 11 and finish at 22, which reverses setStates(int).
     */
    public int getStatesInt() {

        int cfg = 0;
        for (int j = 4; j >= 0 ; j--) {
            if (fruStates.get(j)) {
                cfg = cfg | 1;
            }
            if (j > 0) {
                cfg = cfg << 1;
            }
        }
        return cfg;
    }

    /**
     * Same as setStates(int), but over six bits, 0 to 5.
     */
    public void setActions(int actions) {
        int act = 0;
        int value = 0;
        for (int j = 0; j <= 5; j++) {
            act = actions >>> j;
            value = 1 & act;
            if (value == 1) {
                fruActions.set(j);
            } else {
                fruActions.clear(j);
            }
        }
    }

    public void setActions(BitSet actions) {
        fruActions = actions;
    }

    public BitSet getActions() {
        return fruActions;
    }

    /**
     * Six-bit counterpart of getStatesInt, so bits above 5 in the set are left out of the mask.
     */
    public int getActionsInt() {

        int action = 0;
        for (int j = 5; j >= 0; j--) {
            if (fruActions.get(j)) {
                action = action | 1;
            }
            if (j > 0) {
                action = action << 1;
            }
        }
        return action;
    }


    public final int getAttributeCount() {
        return (MAX_FIELD + 1);
    }

    /**
     * The list follows FIELD_FRUSTATE then FIELD_FRUACTION, and setAttributes relies on that
     * order.
     */
    public ArrayList getAttributes() {
        ArrayList returnValue = new ArrayList(getAttributeCount());

        returnValue.add(FIELD_FRUSTATE,  getStates());
        returnValue.add(FIELD_FRUACTION, getActions());

        return returnValue;
    }

    /**
     * Requires exactly two BitSet entries in FIELD order. A wrong count throws
     * IllegalArgumentException, and a wrong element type fails on the cast.
     */
    public final void setAttributes(ArrayList inValues) {
        if (inValues.size() != getAttributeCount()) {
            throw new IllegalArgumentException("Attributes do not match " +
                                               "object");
        }

        setStates((BitSet)inValues.get(FIELD_FRUSTATE));
        setActions((BitSet)inValues.get(FIELD_FRUACTION));
    }

    public final String getAttributeLabel(int inField) {
        return FIELD_NAMES[inField];
    }

    public String getReport() {
        StringBuffer buf = new StringBuffer();
        buf.append("Configuration for Class FRU\n");

        // The class id is fixed at 13 for the name lookup, and only the area varies.
        int classid = 13;
        int areaid = getAreaId();
        String area = FabricWatchUtil.getClassAreaName(classid, areaid);

        buf.append("Begin " + area + "\n");

        String indent = "     ";

        BitSet states = getStates();
        buf.append(indent + "Alarm States:\n");
        for (int j = 0; j < FRUSTATE_NAMES.length; j++) {
            addTextWithFormat(buf, FRUSTATE_NAMES[j],
                              String.valueOf(states.get(j)), indent);
        }

        // Only action bits 0 and 4 are listed, the same two actions the panel puts on screen.
        BitSet actions = getActions();
        buf.append(indent + "Alarm Actions:\n");
        addTextWithFormat(buf, EVENTLOG_NAMES[0],
                          String.valueOf(actions.get(0)), indent);
        addTextWithFormat(buf, EVENTLOG_NAMES[4],
                          String.valueOf(actions.get(4)), indent);

        buf.append("End " + area + "\n\n");
        
        return buf.toString(); 
    } 
}
