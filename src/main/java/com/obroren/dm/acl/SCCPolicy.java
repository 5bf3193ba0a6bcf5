/*
 * Extends ACLPolicy with a member Vector and the removed, added and updated member lists that are
 * derived by comparing members against ports in use.
 */
package com.obroren.dm.acl;

import java.util.ArrayList;
import java.util.Vector;

public interface SCCPolicy extends ACLPolicy
{
    public Vector getMembers();

    public void setMembers(Vector members);

    public void setMembers(Vector members, boolean modified);

    public void computeModifiedMembers(Vector InUsePorts);
    
    public ArrayList getRemovedMembers();
    
    public ArrayList getAddedMembers();
    
    public ArrayList getUpdatedMembers();
}
