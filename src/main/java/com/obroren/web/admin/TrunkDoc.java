/*
 * Holds the trunk map built by TrunkClient.getDoc and reads it back by slot. The top level holds
 * "activeSlots" and "bladeCount", and each "TRUNK_GROUP_<slot>" entry holds a map of parallel
 * column lists. Per-slot getters fetch that slot's map through getMap and return one column.
 * getAttributes gathers six columns for the selected blade into the attributes field, and
 * getAttributeCount reports that cached list's size, so it reads 0 until getAttributes has run.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public class TrunkDoc extends Doc implements ChangeLoggableIf,SwitchAdminConstantsIf
{
	/**
	 * Positions in the list built by getAttributes and indices into fieldName.
	 */
	public static final int FIELD_TRUNKGROUP      = 0;
	public static final int FIELD_MASTERPORT      = 1;
	public static final int FIELD_MEMBERPORT      = 2;
	public static final int FIELD_BANDWIDTH		  = 3;
	public static final int FIELD_THROUGHPUT	  = 4;
	public static final int FIELD_UTILIZATION     = 5;

	protected final static int MAX_FIELD = 2;


	private ArrayList trunkGroup;
    private ArrayList masterPort;
    private ArrayList memberPort;
    private ArrayList attributes;

    private HashMap trunkInfo;

    private int selectedBlade;
    private boolean trunkStat;
    /**
     * Starts empty, and setMessage turns null into "", so getMessage never returns null.
     */
    private String msg = "";

    private static final String[] fieldName = { "TrunkGroup" , "Master Port" , "Member Port" , "BandWidth" , "Throughput" , "Utilization" };

    public boolean hasTrunkInfo(){
        return trunkStat;
    }

    public void setHasTrunkInfo(boolean trunkStat){
        this.trunkStat = trunkStat;
    }

    public void setTrunkInfo(HashMap trunkInfo){
        this.trunkInfo = trunkInfo;
    }

    public HashMap getTrunkInfo(){
        return this.trunkInfo;
    }

    public void setMessage(String msg){
        this.msg = (msg!=null)?msg:"";
    }

    public String getMessage(){
        return this.msg;
    }

    /**
     * Null when TrunkClient found no slot, since the key is stored only then; otherwise the list
     * is sorted ascending.
     */
    public ArrayList getActiveSlots(){
        return (ArrayList)trunkInfo.get("activeSlots");
    }

    /**
     * Counts the entries of the slot's "trunkGroup" list, since TrunkClient stores no separate
     * group count.
     */
    public int getNumGroups(int slot){
        // The slot must be an active slot: getMap returns null otherwise, and getTrunkGroup
        // dereferences it before this null check is reached.
        ArrayList groups = getTrunkGroup(slot);
        return (groups != null) ? groups.size() : 0;
    }

    public int getBladeCount(){
        // Needs hasTrunkInfo to be true; otherwise the key is absent and unboxing null throws
        // NullPointerException.
        return ((Integer)trunkInfo.get("bladeCount")).intValue();
    }

    public int getStartBlade(){
        ArrayList active = getActiveSlots();
        // First element of the sorted list, i.e. the lowest active slot; needs at least one active
        // slot.
        return ((Integer)active.get(0)).intValue();
    }

    private HashMap getMap(int slot){
        // Same key format as TrunkClient.getId(int); a slot with no trunk groups has no entry and
        // yields null.
        String key = "TRUNK_GROUP_" + slot;
        return (HashMap)trunkInfo.get(key);
    }

    public ArrayList getTrunkGroup(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("trunkGroup");
    }

    public ArrayList getMemberPort (int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("memberPorts");
    }

    public ArrayList getMasterPort(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("masterPort");
    }

    public ArrayList getBandWidth(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("bandwidth");
    }

    public ArrayList getThroughPut(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("throughput");
    }


    public ArrayList getUtilization(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("utilization");
    }

    public final int getAttributeCount(){

        // Uses the list cached by the last getAttributes call; before that, attributes is null and
        // the count is 0.
        if (getSelectedBlade() >= 0 && attributes != null) {
            return attributes.size();
        } else
            return 0;
    }

    public void setSelectedBlade(int slot){
        this.selectedBlade = slot;
    }

    public int getSelectedBlade(){
        return this.selectedBlade;
    }


    public ArrayList getAttributes(){

        // Replaced on every call, so the count follows the latest selection. The list stays empty
        // when no trunk info is loaded or the blade is negative, and selectedBlade is 0 until
        // setSelectedBlade runs.
        attributes = new ArrayList();
        int slot = getSelectedBlade();
        if(slot >= 0 && trunkInfo != null && trunkInfo.size()>0) {
            // Inserting at indices 0 to 5 in ascending order is the same as appending, so
            // positions line up with fieldName.
            attributes.add(FIELD_TRUNKGROUP, getTrunkGroup(slot));
            attributes.add(FIELD_MASTERPORT, getMasterPort(slot));
            attributes.add(FIELD_MEMBERPORT, getMemberPort(slot));
            attributes.add(FIELD_BANDWIDTH, getBandWidth(slot));
            attributes.add(FIELD_THROUGHPUT, getThroughPut(slot));
            attributes.add(FIELD_UTILIZATION, getUtilization(slot));
        }

        return attributes;
    }

    public void setAttributes(ArrayList values){}

    public final String getAttributeLabel(int i){
        // Valid for indices 0 to 5, matching the six entries of fieldName.
        return fieldName[i];
    }

    public void validate() throws DataConflictException{
    }


    public ArrayList getTrunkIndex(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("TrunkIndex");
    }


    public ArrayList getTrunkType(int slot){
        HashMap map = getMap(slot);
        return (ArrayList)map.get("TrunkType");
    }

}
