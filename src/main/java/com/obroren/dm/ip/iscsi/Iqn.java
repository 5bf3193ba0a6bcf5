/*
 * Wraps a single name string as a DomainObject whose key, toString and checksum string are all
 * that same string. Apart from the object state number, it stores nothing. The error, listener,
 * timestamp and modified-property methods are overridden to do nothing or to return false or null,
 * so an Iqn never reports errors or change events.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Iqn extends DomainObject {

    /**
     * The only mutable state; it starts at 0 and changes only through setObjectState.
     */
    int _objectState;
    String _iqn;

    /**
     * The argument is turned into text once here, so a null argument throws NullPointerException
     * and later changes to the passed object are not seen.
     */
    public Iqn(Object iqn) {
        super();
        _iqn = iqn.toString();
    }
    /**
     * Does nothing, so the wrapped name stays fixed for the object's lifetime.
     */
    public void updateFrom(DomainObjectI otherObj) {
    }

    public String toChecksumString() {
        return toString();
    }


    public String toString() {
        return _iqn;
    }

    public Object getKey() {
        return _iqn;
    }

    public int getObjectState() {
        return _objectState;
    }

    public void setObjectState(int state) {
        _objectState = state;
    }

    /**
     * Returns null rather than an empty map, so callers must check for null.
     */
    public Map getModifiedProperties() {
        return null;
    }


    public void addErrors(Collection moreErrors) {
    }

    public void addError(ErrorInfo errInfo) {
    }

    public void clearAllErrors() {
    }

    public void clearErrorsFor(String propertyName) {
    }

    public void clearErrorsFor(String propertyName, Object value) {
    }

    public void clearSelfError() {
    }


    /**
     * Always false, since addError and addErrors discard what they are given.
     */
    public boolean hasError() {
        return false;
    }

    public Collection getAllErrors() {
        return null;
    }

    public HashMap getAllErrorsMap() {
        return null;
    }

    public HashMap getErrorsFor(String propertyName) {
        return null;
    }

    public ErrorInfo getErrorsFor(String propertyName, Object value) {
        return null;
    }

    public ErrorInfo getSelfError() {
        return null;
    }

    public Date getLastRetrievalTime() {
        return null;
    }

    public Date getLastUserUpdatedTime() {
        return null;
    }

    public void setLastRetrievalTime(java.util.Date time) {
    }

    public void setLastUserUpdatedTime(java.util.Date time) {
    }

    /**
     * Returns null, not the wrapped name.
     */
    public String toDisplayNameString() {
        return null;
    }

    public void addModelChangeListener(ModelChangeListener listener) {
    }

    public void removeModelChangeListener(ModelChangeListener listener) {
    }

    public void fireModelChange(ModelChangeEvent mce) {
    }

    public void updateFrom(DomainObjectI otherObj, boolean skipErrors) {
    }
}
