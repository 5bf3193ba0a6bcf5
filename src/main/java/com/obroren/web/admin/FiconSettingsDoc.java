/*
 * Holds the FICON mode flag as a Boolean and exposes it to the Doc framework as one attribute, at
 * index 0, labelled "FICON mode". ENABLE and DISABLE are Boolean.TRUE and Boolean.FALSE, so the
 * panel and the client compare against them with equals.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Configuration values for Ficon Settings
 *
 */
public final class FiconSettingsDoc extends Doc implements ChangeLoggableIf {

    public static final int FIELD_STATUS = 0;

    protected static final int MAX_FIELD = FIELD_STATUS;

    private static final String[] fieldName = {
        "FICON mode",
   };

    public static final Boolean ENABLE=Boolean.TRUE;
    public static final Boolean DISABLE=Boolean.FALSE;

    /**
     * Null until setFiconStatus runs; until then getAttributes returns a list holding null.
     */
    private Boolean state;
    private Boolean psstate;

    private ArrayList attributes;
    public FiconSettingsDoc() {
    }

    public Boolean getFiconStatus() {
        return state;
    }

    public void setFiconStatus(Boolean state) {
        this.state=state;
    }

    public final int getAttributeCount() { return MAX_FIELD+1; }

    public ArrayList getAttributes() {
        // The argument sets capacity only; the list starts empty, which is why adding at index 0
        // is valid.
        ArrayList list = new ArrayList(getAttributeCount());
        try {
                    list.add(FIELD_STATUS, getFiconStatus());
        } catch(IndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException();
        }
        return list;
    }

    /**
     * Expects a Boolean at index 0. An empty list rethrows IndexOutOfBoundsException without a
     * message, and a non-Boolean element throws an uncaught ClassCastException.
     */
    public void setAttributes(ArrayList list) {
        try {
            setFiconStatus((Boolean)list.get(FIELD_STATUS));
        } catch(IndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException();
        }
    }

    public void validate() throws DataConflictException { }

    /**
     * Only field 0 is valid; any other field throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int field) { return fieldName[field]; }

    public Object getAttributeLogValue(int field, Object value) {
        return super.getAttributeLogValue(field, value);
    }
}
