/*
 * Adds to an ACL policy a list of switch members, a diff of a given member list against the
 * current one, and the name of a primary FCS.
 */
package com.obroren.dm.acl;

import java.util.ArrayList;

public interface FCSPolicy extends ACLPolicy{
    public ArrayList getMembers();

    public void setMembers(ArrayList servers);
    
    public void setMembers(ArrayList servers, boolean omitPropertyChange);
    
    public void computeModifiedMembers(ArrayList fcsPolicyMembers);
    
    public ArrayList getRemovedMembers();
    
    public ArrayList getAddedMembers();
    
    public void setPrimaryFCS(String primaryFCS);
    
    public String getPrimaryFCS();
}
