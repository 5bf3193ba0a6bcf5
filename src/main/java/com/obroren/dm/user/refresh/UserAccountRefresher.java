/*
 * Refresh task for user accounts that does nothing, with or without a domain object.
 */
package com.obroren.dm.user.refresh;

import com.obroren.dm.AbstractRefresher;

public class UserAccountRefresher extends AbstractRefresher
{

    public void doRefreshTask()
    {
        if (this.m_domainObject == null)
        {
            return;
        }
    }
}
