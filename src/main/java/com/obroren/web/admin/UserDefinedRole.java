/*
 * Contract for a named role domain object whose privilege list can be split into read-only and
 * read-write subsets, kept apart from the privileges first loaded and the removed ones, with roles
 * matched by name.
 */
package com.obroren.web.admin;

import com.obroren.dm.DomainObjectI;

import java.util.List;

public interface UserDefinedRole extends DomainObjectI{

    public String getName();
    public void setName(String name);
    
    public String getDescription();
    public void setDescription(String description);
 
    public String getType();
    public void setType(String type);
    
    public List<Privilege> getReadOnlyPrivileges();
    public List<Privilege> getInitPrivileges();
    public List<Privilege> getReadWritePrivileges();

    public List<Privilege> getPrivileges();
    public void setPrivileges(List<Privilege> privieleges);

    public boolean equalsByKey(UserDefinedRole role);

    public List<Privilege> getRemovedPrivileges();
}
