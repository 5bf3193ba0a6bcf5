/*
 * Looks up a component's permission for an AD number in a two-level map: each component maps to an
 * inner map from ADBucket to Permission. The session variant takes the AD number from the
 * SessionContext.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

public class ADPermissionFilter
    extends AbstractPermissionFilter
{
    private HashMap adFilter;
    
    /*
     * (non-Javadoc)
     * @see com.obroren.dm.ad.PermissionFilter#getPermission(com.obroren.wtcommon.access.ContextAwareEntity,
     * com.obroren.wtcommon.access.SessionContext)
     */
    public Permission getPermission(ContextAwareEntity componentToCheck,
        SessionContext sessionContext) throws NoSuchObjectException
    {
        return getPermission(componentToCheck, sessionContext.getADNumber());
    }

    public Permission getPermission(ContextAwareEntity componentToCheck,
        int adNumber) throws NoSuchObjectException
    {
        boolean valid = true;
        if (componentToCheck == null || adNumber < 0 || adNumber > 255) {
            valid = false;
        }
        if (!valid) {
            throw new IllegalArgumentException();
        }

        HashMap adMap = (HashMap) adFilter.get(componentToCheck);
        // A component with no entry raises NoSuchObjectException instead of returning a
        // permission.
        if (adMap == null) {
            throw new NoSuchObjectException(componentToCheck.toString());
        }
        
        Permission permission = null;
        // AD numbers 0 and 255 have their own buckets, and every other valid number, such as 7,
        // shares AD_OTHER. A bucket missing from the inner map gives null.
        switch (adNumber)
        {
            case 0:
                permission = (Permission) adMap.get(ADBucket.AD_0);                
                break;
            case 255:
                permission = (Permission) adMap.get(ADBucket.AD_255);
                break;
            default:
                permission = (Permission) adMap.get(ADBucket.AD_OTHER);
                break;
        }
        return permission;
    }
}
