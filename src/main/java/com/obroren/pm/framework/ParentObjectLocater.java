/*
 * Maps a PageableObject to its parent object, as implementations decide.
 */
package com.obroren.pm.framework;

public interface ParentObjectLocater {
    public PageableObject getParentObject(PageableObject srcObj);
}
