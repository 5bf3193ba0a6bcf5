/*
 * Derives the two yes/no checks of PermissionFilter from a single getPermission that each subclass
 * supplies.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

public abstract class AbstractPermissionFilter
    implements PermissionFilter
{
    /**
     * Implementations may throw NoSuchObjectException for unknown components, and both checks
     * below pass it through.
     */
    public abstract Permission getPermission(ContextAwareEntity componentToCheck,
        SessionContext sessionContext) throws NoSuchObjectException;

    /*
     * (non-Javadoc)
     * @see com.obroren.dm.ad.PermissionFilter#isModifiable(com.obroren.wtcommon
     * .access.ContextAwareEntity, com.obroren.wtcommon.access.SessionContext)
     */
    public boolean isModifiable(ContextAwareEntity componentToCheck,
        SessionContext sessionContext) throws NoSuchObjectException
    {
        // Only an exact MODIFY counts here.
        return getPermission(componentToCheck, sessionContext) == Permission.MODIFY;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.dm.ad.PermissionFilter#isViewable(com.obroren.wtcommon
     * .access.ContextAwareEntity, com.obroren.wtcommon.access.SessionContext)
     */
    public boolean isViewable(ContextAwareEntity componentToCheck,
        SessionContext sessionContext) throws NoSuchObjectException
    {
        // Viewing is allowed with either VIEW or MODIFY permission.
        Permission permission = getPermission(componentToCheck, sessionContext);
        // A null permission, such as an empty ADPermissionFilter bucket, makes this check false,
        // and isModifiable false too.
        return permission == Permission.VIEW || permission == Permission.MODIFY;
    }
}
