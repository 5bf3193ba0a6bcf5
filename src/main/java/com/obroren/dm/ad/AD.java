package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * This class represents an administration domain.
 */

public class AD extends BaseMemberContainer implements Cloneable {

    /**
     * Id -1 marks an AD not yet assigned an id; id 0 (AD0) may never be deactivated and is the
     * only AD with implicit/explicit lists.
     */
    private int id;

    private String name;

    private boolean active;

    private boolean noZoneConfig;

    private String effectiveZoneConfig;

    public static final String AD_MODULE = "AD";

    private boolean nameAutoAssigned;

    private ADSource source;

    /**
     * Constructs an inactive <code>AD</code> with no name and AD ID (-1).
     * 
     */
    public AD() {
        // A new AD defaults to noZoneConfig true through the chained constructor.
        this(null, -1, false);
    }

    /**
     * Constructs an <code>AD</code> with the specified name and ID.
     * 
     * @param name
     *            the <code>String</code> representing the name of the AD.
     * @param id
     *            the ID of the AD.
     * @param active
     *            true if the AD is active, false otherwise.
     */
    public AD(String name, int id, boolean active) {
        this(name, id, active, true, null, null);
    }

    /**
     * Constructs an <code>AD</code> with the specified name, ID and zone
     * configuration state.
     * 
     * @param name
     *            the <code>String</code> representing the name of the AD.
     * @param id
     *            the <code>int</code> representing the ID of AD.
     * @param active
     *            true if the AD is active, false otherwise.
     * @param noZoneConfig
     *            true if no zone config is defined on the switch, false
     *            otherwise.
     * @param effectiveZoneConfig
     *            the currently active zone configuration on the switch.
     * @param source
     *            the source indicates from which source this AD is retrieved.
     */
    public AD(String name, int id, boolean active, boolean noZoneConfig, String effectiveZoneConfig, ADSource source) {
        this.name = name;
        this.id = id;
        this.active = active;
        this.noZoneConfig = noZoneConfig;
        this.effectiveZoneConfig = effectiveZoneConfig;
        this.source = source;

    }

    /**
     * Retrieves the ID of this AD.
     * 
     * @return the <code>int</code> representing the ID of AD.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the ID of this AD.
     * 
     */

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Retrieves the name of this AD.
     * 
     * @return the <code>String</code> representing the name of the AD.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Retrieves the AD source of this AD.
     * 
     * @return the <code>ADSource</code> this AD was retrieved from.
     */
    public ADSource getSource() {
        return this.source;
    }

    /**
     * Determines whether or not this AD is active.
     * 
     * @return <code>true</code> if the AD is active, <code>false</code>
     *         otherwise.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the active state of this AD.
     * 
     * @param active
     *            <code>true</code> if the AD is active, <code>false</code>
     *            otherwise.
     * @throws IllegalArgumentException
     *             when AD0 is attemtped to be deactivated.
     */
    public void setActive(boolean active) {
        // Guard holds for setters only; the constructors can still build an inactive AD0.
        if ((id == 0) && (!active)) {
            throw new IllegalArgumentException("AD0 cannot be deactivated");
        }
        this.active = active;
    }

    /**
     * Returns whether this AD's name is auto assigned or not.
     * 
     * @return <code>true</code> if AD name is auto assigned,
     *         <code>false</code> otherwise.
     */
    public boolean isNameAutoAssigned() {
        return nameAutoAssigned;
    }

    /*
     * Sets whether this AD's name is auto assigned or not.
     * 
     * @param b <code>true</code> if AD name is auto assigned,
     * <code>false</code> otherwise.
     */
    public void setNameAutoAssigned(boolean b) {
        nameAutoAssigned = b;
    }

    /**
     * Returns the current effective zone config.
     * 
     * @return <code>string</code> effective zone config of AD.
     */
    public String getEffectiveZoneConfig() {
        return effectiveZoneConfig;
    }

    /**
     * Returns whether this AD's has no zone config defined.
     * 
     * @return <code>true</code> if there is no zone config defined,
     *         <code>false</code> otherwise.
     */

    public boolean hasNoZoneConfig() {
        return noZoneConfig;
    }

    /**
     * Returns the number of switches that are a part of this domain.
     *
     * @return the number of switches in the AD; zero if no switch member
     *         exists
     */
    public int getNumberOfSwitches() {
        return getMemberCount(ADMemberType.SWITCH);
    }

    /**
     * Returns the number of ports that are a part of this domain.
     * 
     * @return the number of ports in the AD; zero if no port exists
     */
    public int getNumberOfPorts() {
        return getNumberOfPorts(false);
    }

    /**
     * Returns the list of all types of members that are a part of this domain.
     * 
     * @return the list of member objects
     */
    public List getExpandedMembers() {
        // The device, port and alias members are appended to the switch member list one by one.
        List switchMembers = getMembers(ADMemberType.SWITCH);
        switchMembers.addAll(getMembers(ADMemberType.DEVICE));
        switchMembers.addAll(getMembers(ADMemberType.PORT));
        if (ADConfig.aliasSupported) {
            List aliases = getMembers(ADMemberType.ALIAS);
            for (Iterator iter = aliases.iterator(); iter.hasNext();) {
                ADAlias alias = (ADAlias)(iter.next());
                switchMembers.addAll(alias.getMembers());
            }
        }
        return switchMembers;
    }

    /**
     * Returns the number of ports that are a part of this domain, including
     * those ports that may be contributed but not listed amongst its port
     * members.
     * 
     * @param includeAliasMembers
     *            include alias member ports also if true
     * @return the number of ports in the AD; zero if no port member exists
     */
    public int getNumberOfPorts(boolean includeAliasMembers) {
        return getMembers(ADMemberType.PORT, includeAliasMembers).size();
    }

    /**
     * Returns the members of this AD. The members collection, if non-zero,
     * holds AD members.
     * 
     * @param memberType
     *            the type of member, domain or port, from which the members are
     *            being requested
     * @return the list of member objects
     */
    public List getMembers(ADMemberType memberType) {
        return getMembers(memberType, false);
    }

    /**
     * Returns the members of this AD. The members collection, if non-zero,
     * holds AD members.
     * 
     * @param memberType
     *            the type of member, domain or port, from which the members are
     *            being requested
     * @param includeAliasMembers
     *            include alias member ports also if true
     * @return the list of member objects
     */
    public List getMembers(ADMemberType memberType, boolean includeAliasMembers) {
        // With alias support off, alias requests return an empty list rather than stored alias
        // members.
        if ((memberType == ADMemberType.ALIAS) && (!ADConfig.aliasSupported)) {
            return new ArrayList(0);
        }
        List members = super.getMembers(memberType);
        // Going through a set removes duplicates shared by direct and alias membership, but the
        // returned order is not preserved.
        HashSet memberSet = new HashSet(members);

        if (includeAliasMembers) {
            List aliasMembers;
            // only the member types an alias can hold
            switch (memberType.getIntValue()) {
            // Type values 0 and 1 are the only ones aliases can hold; other types skip alias
            // expansion here.
            case ADMemberType.PORT_VALUE:
            case ADMemberType.DEVICE_VALUE:
                aliasMembers = getMembersOfAliases(memberType);
                memberSet.addAll(aliasMembers);
                break;
            }
        }
        return new ArrayList(memberSet);

    }

    /**
     * Gets the members of aliases belonging to this AD.
     * 
     * @param memberType
     *            the type of member requested; valid values are port and domain
     *            id
     * 
     * @return the list of alias members
     */
    public List getMembersOfAliases(ADMemberType memberType) {
        if (!ADConfig.aliasSupported) {
            return new ArrayList(0);
        }
        List aliasList = new ArrayList();
        ADAlias alias;
        // only the member types an alias can hold
        switch (memberType.getIntValue()) {
        case ADMemberType.PORT_VALUE:
        case ADMemberType.DEVICE_VALUE:
            List members = getMembers(ADMemberType.ALIAS);
            Iterator aliasesIterator = members.iterator();
            while (aliasesIterator.hasNext()) {
                AliasMember aliasName = (AliasMember) (aliasesIterator.next());
                // Each alias name is resolved through the global ADConfig; an unknown name gives a
                // null alias and a NullPointerException on the next line.
                alias = ADConfig.getInstance().getADAlias(aliasName.getName());
                aliasList.addAll(alias.getMembers(memberType));
            }
            break;
        // Unlike getMembers, an unsupported type here is an error rather than being ignored.
        default:
            throw new IllegalArgumentException("Alias member cannot be of specified type: " + memberType);
        }
        return aliasList;
    }

    /**
     * Returns the number of domain ids/port-numbers that are a part of this
     * domain.
     * 
     * @return the number of domain ids/port-numbers in the AD; zero if no
     *         port/domain id exists
     */

    public int getNumberOfDevices() {
        return getNumberOfDevices(false);
    }

    /**
     * Returns the number of domain ids/port-numbers that are a part of this
     * domain.
     * 
     * @param includeAliasMembers
     *            include alias member deviceids also if true
     * @return the number of device interfaces in the AD; zero if no
     *         deviceInterface exists
     */
    public int getNumberOfDevices(boolean includeAliasMembers) {
        return getMembers(ADMemberType.DEVICE, includeAliasMembers).size();
    }

    /**
     * Returns the number of users that are a part of this domain.
     * 
     * @return always zero
     */
    public int getNumberOfUsers() {
        return 0;
    }

    /**
     * Retrieves the display name of this AD.
     * 
     * @return the <code>String</code> representing the display name of the
     *         AD, which is its name.
     */
    public String getDisplayName() {
        return getName();
    }

    /**
     * The key is the name alone, so a null name gives the text "null".
     */
    public String getKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name);
        return buffer.toString();
    }

    /**
     * Retrieves the member type for AD.
     * 
     * @return the <code>int</code> representing the type of AD which is 1.
     */
    public int getMemberType() {
        return 1;
    }

    /**
     * Compares this ad with the specified ad for order.
     * 
     * @param adObj
     *            the <code>AD</code> to be compared.
     * @return a negative integer, zero, or a positive integer as this ad is
     *         less than, equal to, or greater than the specified ad.
     */
    public int compareTo(Object adObj) {
        // Ordering tiers: positive ids, then non-null names, then active state, then members, then
        // member count, then the members in order. A non-AD argument throws ClassCastException.
        AD ad = (AD) adObj;
        int compareResult = 0;

        // first compare using the ids. But it is possible that either id may be
        // -1.

        if (this.id > 0 && ad.id > 0) {
            compareResult = (this.id > ad.id) ? 1 : (this.id < ad.id) ? -1 : 0;

        }

        if (compareResult != 0) {
            return compareResult;
        }

        // then compare their names

        // it is possible that either or both of them may be null
        // this can happen when a new AD object is constructed.
        if ((this.name != null) && (ad.name != null)) {
            compareResult = this.name.compareTo(ad.name);
        }

        if (compareResult != 0) {
            return compareResult;
        }

        // now compare their active status
        if (this.active != ad.active) {
            // if this ad is active, we want it to be considered 'greater'.
            compareResult = (this.active) ? 1 : -1;
            return compareResult;
        }

        // now compare their members
        if (super.equals(adObj)) {
            return 0;
        }

        // otherwise order by member count, so that we don't return 0 when the
        // two ADs are not considered equal.

        int hash1 = this.getMemberCount();
        int hash2 = ad.getMemberCount();

        if (hash1 > hash2) {
            compareResult = 1;
        } else if (hash1 < hash2) {
            compareResult = -1;
        } else {
            // equal counts: the first differing member, type by type in the members' own order,
            // decides, so swapping the two ADs flips the result
            for (int i = 0; i < members.length && compareResult == 0; i++) {
                Iterator mine = new TreeSet(members[i]).iterator();
                Iterator theirs = new TreeSet(ad.members[i]).iterator();
                while (compareResult == 0 && mine.hasNext() && theirs.hasNext()) {
                    compareResult = ((Comparable) mine.next()).compareTo(theirs.next());
                }
                if (compareResult == 0 && mine.hasNext() != theirs.hasNext()) {
                    compareResult = mine.hasNext() ? 1 : -1;
                }
            }
        }

        return compareResult;
    }

    /**
     * Tests whether or not this AD is equal to the specified ad.
     * 
     * @param adObj
     *            the <code>AD</code> to be compared.
     * @return <code>true</code> if the both ADs have the same ID, name,
     *         active status and members; <code>false</code> otherwise.
     */
    public boolean equals(Object adObj) {
        // Equality follows compareTo, so id, name, active state and members all matter, yet
        // hashCode uses only name and id.
        return compareTo(adObj) == 0;
    }

    public List getImplicitList() {
        if (getId() != 0) {
            // member list supported only for AD0
            return null;
        }

        // Only AD0 supports these lists; every other AD returns null, not an empty list.
        return getMembers(ADMemberPersonality.IMPLICIT);
    }

    public List getExplicitList() {
        if (getId() != 0) {
            // member list supported only for AD0
            return null;
        }

        return getMembers(ADMemberPersonality.EXPLICIT);
    }

    /**
     * Null or empty input is ignored before the base class is touched.
     */
    public synchronized void addMembers(ADMemberType type, Collection memberList) {
        if ((memberList == null) || (memberList.size() == 0)) {
            return;
        }

        super.addMembers(type, memberList);
    }

    public synchronized void removeMembers(ADMemberType type, Collection memberList) {
        if ((memberList == null) || (memberList.size() == 0)) {
            return;
        }
        super.removeMembers(type, memberList);
    }

    /**
     * Returns a hash code value for this AD.
     * 
     * @return the <code>int</code> representing the hash code of the AD.
     */
    public int hashCode() {
        // Throws NullPointerException for an AD with no name, such as one built by the no-argument
        // constructor.
        return name.hashCode() ^ id;
    }

    /**
     * Returns a clone of this AD.
     * 
     * @return an <code>Object</code> clone of this AD.
     */
    public Object clone() {
        // Only name, id, active and the auto-assigned flag are copied again here; zone config and
        // source come only from the base clone.
        AD clone = (AD) super.clone();
        clone.name = this.name;
        clone.id = this.id;
        clone.active = this.active;
        clone.nameAutoAssigned = this.nameAutoAssigned;

        return clone;
    }

    /**
     * Returns the string representation of the AD's state.
     * 
     * @return a <code>String</code> representation of the state.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("AD[");
        buffer.append("name=" + name + ", ");
        buffer.append("id=" + id + ", ");
        buffer.append("active=" + active + "\n");
        buffer.append(super.toString());
        buffer.append("]");

        return buffer.toString();
    }



	public void setSource(ADSource adSource) {
		this.source = adSource;
	}

}
