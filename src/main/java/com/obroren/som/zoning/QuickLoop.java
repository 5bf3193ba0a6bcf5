package com.obroren.som.zoning;

import java.util.List;

/**
 * QuickLoop represents a Quick Loop member of the Zoning configuration,
 * holding a list of WWNs.
 */
public interface QuickLoop extends BaseMember {
    /**
     * Entries are WWN values, each one wrapping a single string.
     */
    List getWWN();
    interface WWN {
        String getValue();
        void setValue( String value);
    }
}
