package com.obroren.web.ad.model;

/**
 * User object of the group nodes of the Admin Domain trees (the root, "Admin Domains",
 * "Aliases", ...): a key, the name shown and the member type of the group.
 */
public class TreeNodeUserObject implements MemberTypeIntf {

    private String key;

    private String displayName;

    private int type;

    public TreeNodeUserObject(String key, String displayName, int type) {
        // The key is never shown; toString uses displayName only.
        this.key = key;
        this.displayName = displayName;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same value as getType.
     */
    public int getMemberType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The name shown; the sorted tree models order sibling groups by it.
     */
    public String toString() {
        // Sibling groups are sorted by this text, so changing it changes their order.
        return displayName;
    }
}
