/*
 * Reports a clash between an implicit member list and other members. It keeps all three lists so
 * callers can inspect them and so the message can show them.
 */
package com.obroren.dm.ad;

import com.obroren.da.DataException;

import java.util.List;

/**
 * Carries the implicit member list, the members it was compared with and
 * the members they have in common.
 */
public class ImplicitListException extends DataException {

    private List implicit;
    private List members;
    private List intersection;

    public ImplicitListException(String msg, List implicit, List members, List intersection) {
        super(msg);
        this.implicit = implicit;
        this.members = members;
        this.intersection = intersection;
    }

    public List getImplicit() {
        return implicit;
    }

    public List getIntersection() {
        return intersection;
    }

    public List getMembers() {
        return members;
    }

    /**
     * Appends each list after the base message using its toString, so a null list prints as null.
     */
    public String getMessage() {
        return super.getMessage() + "\n" +
               "Implicit List:\n" + implicit + "\n" +
               "Members compared with:\n" + members + "\n" + "Common Members:\n" + intersection;
    }
}
