/*
 * Contract for deciding a role's UI permission on an entity within a context.
 */
package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;

public interface PermissionAssessor {

    public UIPermission assess(ContextAwareEntity entity, UserRole role, Context context);
}
