/*
 * Holds the four boolean flags of non-alias AD members and answers personality queries from them.
 * Seven personalities map onto the four flags: OFFLINE, EXPLICIT and INDIRECT are the negations of
 * online, implicit and direct. BaseADMemberDao.setMemberPropsFromDto fills the flags from a DTO,
 * and BaseMemberContainer uses hasPersonality to filter members.
 */
package com.obroren.dm.ad;

public abstract class BaseADMember
    extends ADMember
{
    /**
     * The flags are independent fields. setMemberPropsFromDto sets direct and implicit in a way
     * that never leaves both true.
     */
    private boolean controllable;
    private boolean direct;
    private boolean implicit;
    private boolean online;
    
    
    /**
     * All flags start false, so such a member reports OFFLINE, EXPLICIT and INDIRECT until the
     * flags are set.
     */
    public BaseADMember(ADMemberType type) {
        this(type, false, false, false, false);
    }

    public BaseADMember(ADMemberType type, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(type);
        this.controllable = controllable;
        this.direct = direct;
        this.implicit = implicit;
        this.online = online;
    }
    
    public boolean isControllable()
    {
        return controllable;
    }

    public boolean isDirect()
    {
        return direct;
    }

    public boolean isOnline()
    {
        return online;
    }
    
    public boolean isImplicit() {
        return implicit;
    }

    public void setControllable(boolean controllable)
    {
        this.controllable = controllable;
    }

    public void setDirect(boolean direct)
    {
        this.direct = direct;
    }

    public void setImplicit(boolean implicit)
    {
        this.implicit = implicit;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }
    
    public boolean hasPersonality(ADMemberPersonality personality) {
        boolean result = false;
        // Switches on the flag value, and a personality whose value matches no case returns false.
        // For example, a member with direct=false and online=true has ONLINE and INDIRECT but not
        // DIRECT or OFFLINE.
        switch (personality.getIntValue())
        {
            case ADMemberPersonality.CONTROLLABLE_VALUE:
                if (isControllable()) {
                    result = true;
                }
                break;
            case ADMemberPersonality.DIRECT_VALUE:
                if (isDirect()) {
                    result = true;
                }
                break;
            case ADMemberPersonality.ONLINE_VALUE:
                if (isOnline()) {
                    result = true;
                }
                break;
            case ADMemberPersonality.OFFLINE_VALUE:
                if (!isOnline()) {
                    result = true;
                }
                break;
            case ADMemberPersonality.IMPLICIT_VALUE:
                if (isImplicit()) {
                    result = true;
                }
                break;
            case ADMemberPersonality.EXPLICIT_VALUE:
                if (!isImplicit()) {
                    result = true;
                }
                break;
            case ADMemberPersonality.INDIRECT_VALUE:
                if (!isDirect()) {
                    result = true;
                }
        }
        
        return result;
    }
    
    public String toString() {
        // Every field, the first one included, is written after a ", " separator.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(", direct=" + direct);
        buffer.append(", online=" + online);
        buffer.append(", implicit=" + implicit);
        buffer.append(", controllable=" + controllable);
        
        return buffer.toString();
    }
}
