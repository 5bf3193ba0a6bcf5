/*
 * An event object that carries a class id and the old and new area ids for
 * AreaChangeListener.areaChanged; all three are set only in the constructor.
 */
package com.obroren.web.newfw;

import java.util.EventObject;

public class AreaChangeEvent extends EventObject {
    private int  curClassId;
    private int  newAreaId;
    private int  oldAreaId;

    public AreaChangeEvent(Object source, int classId, int oldAreaId, int newAreaId) {
        super(source);
        curClassId = classId;
        this.oldAreaId = oldAreaId;
        this.newAreaId = newAreaId;
    }

    public int getClassId() {
        return curClassId;
    }

    public int getOldAreaId() {
        return oldAreaId;
    }

    public int getNewAreaId() {
        return newAreaId;
    }
}
