/*
 * Grants MODIFY to components in a fixed collection and NONE to all others, and does not use the
 * session context.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;

public class ADSwitchMembershipFilter
    extends AbstractPermissionFilter
{
    /**
     * The collection is held by reference, so later changes to the caller's collection change the
     * answers.
     */
    Collection componentList;
    
    public ADSwitchMembershipFilter(Collection componentList) {
        this.componentList = componentList;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obroren.dm.ad.PermissionFilter#getPermission(com.obroren.wtcommon.access.ContextAwareEntity,
     * com.obroren.wtcommon.access.SessionContext)
     */
    public Permission getPermission(ContextAwareEntity componentToCheck,
        SessionContext sessionContext) throws NoSuchObjectException
    {
        // VIEW is never returned, so isViewable and isModifiable give the same answer for this
        // filter.
        return componentList.contains(componentToCheck) 
            ? Permission.MODIFY : Permission.NONE;
    }
}
