/*
 * Holds the account list and the user limit; mapProperties reads only the limit, from a nested
 * USER_ADMIN map, while the list is filled by callers adding to the list it returns.
 */
package com.obroren.som.user.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.user.Accounts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountsImpl implements Accounts, DAO {

    protected boolean has_MaxUsers;
    protected int _MaxUsers;
    protected List _UserAccount;

    /**
     * The maximum supported number of user accounts.
     */
    public int getMaxUsers() {
        return this._MaxUsers;
    }

    public void setMaxUsers( int maxUsers) {
        this._MaxUsers = maxUsers;
        this.has_MaxUsers = true;
    }

    /**
     * Creates the list on first access, so getUserAccount never returns null and later additions
     * land in the same instance.
     */
    protected List _getUserAccount() {
        if ( this._UserAccount == null)
            this._UserAccount = new ArrayList();
        return this._UserAccount;
    }
    /**
     * The list of user accounts.
     */
    public List getUserAccount() {
        return this._getUserAccount();
    }

    public void mapProperties( Map map) {

        if (map != null) {
            // Retrieve child of USER_ADMIN
            Map userAdminMap = (Map)map.get("USER_ADMIN");
            if (userAdminMap != null) {
                // The conversion receives 256 as its second argument; has_MaxUsers stays unchanged
                // here.
                this._MaxUsers = ConvertTypeUtil.convertToInt((String)userAdminMap.get("maxAccountNo"), 256);
            }

        }

    }

}
