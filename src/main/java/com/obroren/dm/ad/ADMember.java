package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

/**
 * Member of an admin domain or alias, of one ADMemberType. The trees show it by its display
 * text; populated tells whether its details were filled in from the fabric data.
 */
public abstract class ADMember
    implements MemberTypeIntf, Comparable
{
    ADMemberType type;
    /**
     * Starts empty, so getKey and getDisplayName return "" rather than null until a text is set.
     */
    private String displayText = "";
    private boolean populated;

    public ADMember(ADMemberType type)
    {
        this.type = type;
    }

    public ADMemberType getType()
    {
        return type;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public void setDisplayText(String displayText)
    {
        this.displayText = displayText;
    }

    public boolean isPopulated()
    {
        return populated;
    }

    public void setPopulated(boolean populated)
    {
        this.populated = populated;
    }

    public String getDisplayName()
    {
        return displayText;
    }

    /**
     * Key, display name and display text are one value, so members with equal text have equal
     * keys.
     */
    public String getKey()
    {
        return displayText;
    }
}
