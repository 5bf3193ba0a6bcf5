/*
 * Declares the user-account data-access contract; getAllUserAccounts returns every stored account
 * and may throw DaoException.
 */
package com.obroren.dm.user.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;

import java.util.Collection;

public interface UserAccountDao extends CreatableObjectsDao, DaoI {
    public Collection getAllUserAccounts() throws DaoException;
}
