/*
 * Keeps an AD's members grouped into one HashSet per ADMemberType, stored in an array indexed by
 * the type's ordinal. Adds normally go through addMembers(type, collection), which skips alias
 * members when ADConfig.aliasSupported is false, while the local add and remove methods write
 * straight into the sets. Personality queries filter through BaseADMember.hasPersonality. Reads
 * that return collections build new lists or sets instead of exposing the internal ones. Methods
 * that change members are synchronized on the container, and most reads are not.
 */
package com.obroren.dm.ad;

import com.obroren.da.NullArgumentException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.Collections;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseMemberContainer
    implements MemberTypeIntf, Cloneable
{
    /**
     * There is one set per member type, and a member's set is chosen by member.type.ordinal(), so
     * the array length must equal the number of types.
     */
    protected HashSet[] members = new HashSet[ADMemberType.getTypes().length];
    private static Logger logger = WTLoggerFactory.getLogger(BaseMemberContainer.class);
    
    public BaseMemberContainer() {
        initMembers();
    }
    
    private void initMembers() {
        for (int i = 0; i < members.length; i++)
        {
            members[i] = new HashSet();
        }        
    }

    public boolean hasMember(ADMember member)
    {
        ADMemberType type = member.getType();
        return members[type.ordinal()].contains(member);
    }

    public synchronized void addMembers(ADMemberType type, Collection newMembers)
    {
        // When aliases are unsupported, alias additions are dropped without an error.
        if ((type == ADMemberType.ALIAS) && ADConfig.aliasSupported == false) {
            return;
        }
        
        if (newMembers == null) {
            return;
        }
        
        HashSet existingMembers = members[type.ordinal()];
        if (existingMembers == null) {
            existingMembers = new HashSet();
        }
        
        // Check if all member types match
        for (ADMember member : (HashSet<ADMember>) existingMembers) {
            if (member.type != type) {
                throw new IllegalArgumentException("Member " + member + " expected to be of type " + type);
            }
        }

        // Members that are equal collapse into one, since the target is a HashSet.
        existingMembers.addAll(newMembers);
    }

    public synchronized void addMembers(Collection members)
    {
        for (ADMember member : (Collection<ADMember>) members) {
            // Each member goes through addMember, so it lands in its own type's set and the alias
            // rule applies to it.
            addMember(member);
        }
    }

    public synchronized void addMember(ADMember member) {
        List list = new ArrayList();
        list.add(member);
        addMembers(member.type, list);
    }
    
    
    /**
     * Appends member to result only when it has the given personality. getMembers(Collection,
     * ADMemberPersonality) uses it to build its result.
     */
    private void addMember(Collection result, BaseADMember member, ADMemberPersonality personality)
    {
        if (result == null) {
            throw new NullArgumentException();
        }
        
        if (member.hasPersonality(personality)) {
            result.add(member);
        }
    }

    /**
     * Writes straight into the per-type sets and skips the alias rule and the type check that
     * addMembers and removeMembers apply. It is final, so subclasses cannot override it.
     */
    public final synchronized void localRemoveMembers(Collection members) {
        for (ADMember member : (Collection<ADMember>) members) {
            this.members[member.type.ordinal()].remove(member);
        }
    }

    public final synchronized void localAddMembers(Collection members) {
        for (ADMember member : (Collection<ADMember>) members) {
            this.members[member.type.ordinal()].add(member);
        }
    }

    public synchronized void removeMembers(Collection members) 
    {
        for (ADMember member : (Collection<ADMember>) members) {
            // Each removal goes to the set for that member's own type.
            removeMember(member);
        }
    }
    

    public synchronized void removeMember(ADMember member) {
        List list = new ArrayList();
        list.add(member);
        removeMembers(member.type, list);
    }
    
    public synchronized void removeMembers(ADMemberType type, Collection removedMembers)
    {
        if (removedMembers == null) {
            return;
        }
        
        HashSet existingMembers = members[type.ordinal()];
        if (existingMembers == null) {
            return;
        }
        
        // Check if all member types match
        for (ADMember member : (HashSet<ADMember>) existingMembers) {
            if (member.type != type) {
                throw new IllegalArgumentException("Member " + member + " expected to be of type " + type);
            }
        }

        existingMembers.removeAll(removedMembers);        
    }

    public synchronized void removeMembers(ADMemberPersonality personality, Collection members)
    {
        // Only members that were passed in and also hold the personality are removed. For example,
        // passing an offline port with personality ONLINE removes nothing.
        Set matchingMembers = getIntersection(personality, members);
        removeMembers(matchingMembers);
    }

    public Set getIntersection(List members)
    {
        // Copies the argument first, so the caller's list is untouched. The result keeps only the
        // entries that are currently members of any type.
        HashSet set = new HashSet(members);
        set.retainAll(getMembers());
        return set;
    }       
    
    public Set getIntersection(ADMemberPersonality personality,
        Collection members)
    {
        // getMembers(personality) already returns a new list, and putting it in a HashSet drops
        // order and duplicates before the intersection.
        Set set = new HashSet(getMembers(personality));
        set.retainAll(members);

        return set;
    }

    public List getMembers()
    {
        // Flattens every type set into a new list in type order (Port, Device, Switch, Alias), so
        // changes to the list do not affect the container.
        List members = new ArrayList();

        for (int i = 0; i < this.members.length; i++) {
            HashSet set = this.members[i];
            if (set != null) {
                members.addAll(set);
            }
        }

        return members;
    }

    public List getMembers(ADMemberType type)
    {
        return new ArrayList(members[type.ordinal()]);
    }
    
    public List getMembers(ADMemberType type, ADMemberPersonality personality) {
        List allMembers = getMembers(type);
        return getMembers(allMembers, personality);
    }

    public List getMembers(Collection members, ADMemberPersonality personality)
    {
        // A null collection gives null, not an empty list.
        if (members == null) {
            return null;
        }

        ArrayList result = new ArrayList();

        for (ADMember member : (Collection<ADMember>) members) {
            // Every element must be a BaseADMember, so an AliasMember, which extends ADMember
            // directly, makes this throw.
            if (!(member instanceof BaseADMember)) {
                throw new IllegalArgumentException();
            }

            BaseADMember zoningMember = (BaseADMember) member;
            addMember(result, zoningMember, personality);
        }

        return result;
    }

    public List getMembers(ADMemberPersonality personality)
    {
        List members = new ArrayList();

        for (int i = 0; i < this.members.length; i++) {
            HashSet set = this.members[i];
            if (set != null) {
                Iterator iterator = set.iterator();
                // Whether a whole type set is filtered depends only on its first member. Empty
                // sets, and sets whose first member is not a BaseADMember such as alias sets, add
                // nothing.
                if (iterator.hasNext()) {
                    // Check membership type from first member
                    ADMember member = (ADMember) iterator.next();
                    if (member instanceof BaseADMember) {
                        if ((member.getType() == ADMemberType.ALIAS)
                                && ADConfig.aliasSupported == false) {
                            continue;
                        }
                        members.addAll(getMembers(new ArrayList(set), personality));
                    }
                }
            }
        }

        return members;        
    }
    
    public synchronized void setMembers(Collection members) {
        // All sets are reset before the elements are checked, so a non-ADMember element leaves the
        // container holding only the members added before it.
        initMembers();
        
        if (members == null) {
            return;
        }
        
        for (Object object: members) {
            if (!(object instanceof ADMember)) {
                throw new IllegalArgumentException("Expected ADMember. Got " + object);
            }
            
            ADMember member = (ADMember) object;
            if ((member.getType() == ADMemberType.ALIAS) && ADConfig.aliasSupported == false) {
                continue;
            }
            addMember(member);
        }        
    }

    public synchronized void setMembers(ADMemberType type, Collection members) {
        if ((type == ADMemberType.ALIAS) && ADConfig.aliasSupported == false) {
            return;
        }
        // Replaces only this type's set with a new one, leaves the other types untouched, and does
        // not check the types of the new elements.
        this.members[type.ordinal()] = new HashSet();
        if (members == null) {
            return;
        }
        
        this.members[type.ordinal()].addAll(members);
    }
    
    public int getMemberCount(ADMemberType type) {
        return members[type.ordinal()].size();
    }
    
    public int getMemberCount() {
        int count = 0;
        for (int i = 0; i < this.members.length; i++) {            
            // Sums the sizes of all type sets, so two ports and one device give 3.
            count += this.members[i].size();
        }
        
        return count;
    }
    
    public void clearMembers() {
        initMembers();
    }
    
    
    /**
     * WARNING: This method can be hazardious as objects are not cloned.
     * The client is expected to strictly ensure that one object is modified at atime.
     */
    public Object clone() {
        BaseMemberContainer clone = null;
        
        try {
            // Object.clone copies fields shallowly, so the set array is rebuilt below to keep the
            // clone and the original from sharing sets.
            clone = (BaseMemberContainer) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            logger.error("Error Occurred:", ex);
        }
        
        clone.members = new HashSet[members.length];
        for (int i = 0; i < members.length; i++)
        {
            // HashSet.clone copies the set but not its members, so adding to or removing from the
            // clone leaves the original's sets alone.
            clone.members[i] = (HashSet) members[i].clone();
        }
        
        return clone;
    }
    
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseMemberContainer)) {
            return false;
        }
        
        BaseMemberContainer container = (BaseMemberContainer) obj;
        // Compares the per-type sets pair by pair. The concrete subclass and any of its own fields
        // play no part.
        return Arrays.equals(this.members, container.members);
    }

    public int hashCode()
    {
        // XORs the per-type set hashes, so containers that are equal under equals get equal
        // hashes.
        int hash = members[0].hashCode();
        for (int i = 1; i < members.length; i++)
        {
            hash = hash ^ members[i].hashCode();
        }
        return hash;
    }    
    
    public String toString() {
        ADMemberType[] allTypes = ADMemberType.getTypes();
        StringBuffer buffer = new StringBuffer();
        
        for (int i = 0; i < allTypes.length; i ++) {
            ADMemberType type = allTypes[i];
            // Writes one line per type, labeled by the type's string value, with no newline after
            // the last line.
            buffer.append("members[" + type.getStringValue() + "]=" +
                Collections.toString(members[type.ordinal()]));
            if (i != allTypes.length - 1) {
                buffer.append("\n");
            }
        }
        
        return buffer.toString();
    }    
}
