/*
 * Represents an alias member of an AD, identified only by its name. Equality, ordering and hashing
 * all use the name. The linked ADAlias is set separately and plays no part in them.
 */
package com.obroren.dm.ad;

public class AliasMember extends ADMember {
    private String name;
    private ADAlias alias;
    
    public AliasMember(String name) {
        super(ADMemberType.ALIAS);
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return name.hashCode();
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o)
    {
        // A non-AliasMember argument throws ClassCastException; equals checks the type first and
        // returns false for it.
        AliasMember member = (AliasMember) o;
        if (name == null && member.name!= null) {
            return -1;
        }
        // Ordering follows String.compareTo, so "a" sorts before "b". A null name sorts before a
        // non-null one.
        return name.compareTo(member.name);
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        return (o instanceof AliasMember) && compareTo(o) == 0;
    }

    public ADAlias getAlias() {
        return alias;
    }

    public void setAlias(ADAlias alias) {
        this.alias = alias;
    }
        
    public int getMemberType()
    {
        // 3 matches ADMemberType.ALIAS_VALUE, which is the type passed to the constructor.
        return 3;
    }
    
    public String toString()
    {
        return "AliasMember[name=" + name + "]";
    }
}
