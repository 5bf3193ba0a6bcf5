/*
 * Holds the data for the license administration page: a list of license keys, maps for features,
 * display entries, expiry dates, licensed slots and slot capacity, the license key text, and flags
 * for fabric security and primary status. Three of these values (keys, feature list and display
 * list) are exposed as an indexed attribute list through getAttributes and setAttributes.
 * getAttributeLabel names each index for change logging. The other maps and flags are reached only
 * through their own getters and setters.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data object for license administration page
 */
public final class LicenseAdministrationDoc extends Doc
        implements ChangeLoggableIf {
    /**
     * Field indices 0 to 2 choose both the slot in labelName and, in setAttributes, the position
     * read from the incoming list.
     */
    public static final int FIELD_LICENSEKEY = 0;
    public static final int FIELD_DISPLAYLIST = 1;
    public static final int FIELD_FEATURELIST = 2;

    /**
     * Highest field index; labelName is sized MAX_FIELD + 1, which gives 3 entries.
     */
    protected static final int MAX_FIELD = FIELD_FEATURELIST;
    private static final String[] labelName = new String[MAX_FIELD + 1];

    static {
        labelName[FIELD_LICENSEKEY] = "License Key";
        labelName[FIELD_DISPLAYLIST] = "Display List";
        labelName[FIELD_FEATURELIST] = "Feature Change";
    }

    private ArrayList keys;
    private HashMap flist;
    private HashMap dlist;
    private HashMap expiryDateList;
    private HashMap licensedSlots;
    private HashMap slotCapacity;
    private String licenseKey;
    private boolean fabricSecured = false;
    private boolean fcsPrimary = false;
    // null is treated as false
    private Boolean isRemoval;

    public boolean isFabricSecured() {
        return fabricSecured;
    }

    public void setfabricSecured(boolean fs) {
        fabricSecured = fs;
    }

    public boolean isFcsPrimary() {
        return fcsPrimary;
    }

    public void setFcsPrimary(boolean fcsPrimary) {
        this.fcsPrimary = fcsPrimary;
    }

    public ArrayList getKeys() {
        return keys;
    }

    public void setKeys(ArrayList keys) {
        this.keys = keys;
    }


    public void setIsRemoval(Boolean b) {
        isRemoval = b;
    }

    /**
     * A Boolean left unset (null) reads as false, so callers that never call setIsRemoval see no
     * removal.
     */
    public final boolean isRemoval() {
        return isRemoval != null ? isRemoval.booleanValue() : false;
    }

    public final HashMap getFeatureList() {
        return flist;
    }

    public final void setFeatureList(HashMap flist) {
        this.flist = flist;
    }

    public final HashMap getDisplayList() {
        return dlist;
    }

    public final void setDisplayList(HashMap dlist) {
        this.dlist = dlist;
    }

    public final void setExpiryDateList(HashMap dlist) {
        this.expiryDateList = dlist;
    }

    public final void setLicensedSlotInfo(HashMap dlist) {
        this.licensedSlots = dlist;
    }

    public final HashMap getLicensedSlotInfo() {
        return licensedSlots;
    }

    public final void setSlotCapacityInfo(HashMap dlist) {
        this.slotCapacity = dlist;
    }

    public final HashMap getSlotCapacityInfo() {
        return slotCapacity;
    }

    public final HashMap getExpiryDateList() {
        return expiryDateList;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Fixed at 3, which equals MAX_FIELD + 1, and used as the initial capacity of the list in
     * getAttributes.
     */
    public final int getAttributeCount() {
        return 3;
    }

    public ArrayList getAttributes() {
        ArrayList a = new ArrayList(getAttributeCount());

        a.add(getKeys());
        a.add(getFeatureList());
        a.add(getDisplayList());

        return a;
    }

    public void setAttributes(ArrayList a) {

        // Each element is cast to its expected type, so a list shorter than 3 throws
        // IndexOutOfBoundsException and a wrong element type throws ClassCastException.
        setKeys((ArrayList) a.get(FIELD_LICENSEKEY));
        setFeatureList((HashMap) a.get(FIELD_FEATURELIST));
        setDisplayList((HashMap) a.get(FIELD_DISPLAYLIST));
    }

    public void validate() {
    }


    // ChangeLoggableIf
    public final String getAttributeLabel(int index) {
        // Valid indices are 0 to MAX_FIELD; any other value throws ArrayIndexOutOfBoundsException.
        return labelName[index];
    }
}
