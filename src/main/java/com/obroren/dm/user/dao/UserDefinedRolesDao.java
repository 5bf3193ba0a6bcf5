/*
 * Declares the data-access contract for user-defined roles: create, update and remove through the
 * inherited interfaces, plus listing every role as UserDefinedRole objects.
 */
package com.obroren.dm.user.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.web.admin.UserDefinedRole;

import java.util.List;

public interface UserDefinedRolesDao extends RemovableObjectsDao,
        CreatableObjectsDao, UpdatableObjectsDao {
    public List<UserDefinedRole> getAllUserDefinedRoles() throws DaoException;
}
