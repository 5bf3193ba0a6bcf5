/*
 * Maps UserDefinedRole domain objects onto "Obroren_Role" records through one DaoImpl that
 * DaoFactory supplies, with a DefaultResponseFilter, when an instance is built. A static factory
 * hands out a shared instance and replaces it when the session context or data source differs. The
 * readers turn DTOs into roles or role names. Create and update send a DTO built by getPropertyMap
 * that carries the name, the description and an "RBAC_List" of privilege access codes; remove
 * sends only the name key. Failures in the write methods are rethrown as
 * com.obroren.dm.DaoException.
 */
package com.obroren.dm.user.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.user.UserDefinedRolesConstants;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.admin.Privilege;
import com.obroren.web.admin.UserDefinedRole;
import com.obroren.web.admin.UserDefinedRoleFactory;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserDefinedRolesDaoImpl
    implements UserDefinedRolesDao, UserDefinedRolesConstants
{
    /**
     * The cached instance is reused only when the caller's context and data source match the
     * ones it was created with. The check is unsynchronized.
     */
    public static UserDefinedRolesDaoImpl getUserDefinedRolesDaoImpl(SessionContext ctx, DataSource ds)
    {
        UserDefinedRolesDaoImpl current = instance;
        // The comparison is by reference, so an equal but distinct context or data source object
        // still causes a new instance to be built and cached.
        if (current == null || current.sessionContext != ctx || current.ds != ds)
        {
            current = new UserDefinedRolesDaoImpl(ctx, ds, new DefaultResponseFilter());
            instance = current;
        }

        return current;
    }

    private UserDefinedRolesDaoImpl(SessionContext ctx, DataSource ds, ResponseFilter responseFilter)
    {
        sessionContext = ctx;
        this.ds = ds;
        this.responseFilter = responseFilter;

        // The DAO is fetched once here, with the response filter, and cast to DaoImpl; every later
        // call on this instance reuses it.
        dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext, this.ds, this.responseFilter);
    }

    public List<UserDefinedRole> getAllUserDefinedRoles() throws DaoException
    {
        List roles = new ArrayList();
        Collection dtos = dao.getAllInstances("Obroren_Role");
        Iterator iter = dtos.iterator();
        UserDefinedRoleFactory factory = UserDefinedRoleFactory.getInstance();
        UserDefinedRole role = null;

        while (iter.hasNext())
        {
            role = factory.createRole((DTO) iter.next());
            // Roles for which the factory returns null are skipped, so the list may be shorter
            // than the number of records.
            if (role != null)
            {
                roles.add(role);
            }
        }

        return roles;
    }

    public List<String> getAllUserRoles() throws DaoException
    {
        List roles = new ArrayList(13);
        Map properties = new HashMap(1);
        // The template names only RoleName, with an empty value, and is passed to
        // getEnumerateSelectedInstance; the loop below collects the RoleName string of each
        // result.
        properties.put("RoleName", new Property("RoleName", ""));
        DTO dto = new DtoImpl("Obroren_Role", properties);
        Collection dtos = dao.getEnumerateSelectedInstance(dto);
        Iterator iter = dtos.iterator();

        while (iter.hasNext())
        {
            dto = (DTO) iter.next();
            roles.add(dto.getPropertyStringValue("RoleName"));
        }

        return roles;
    }

    // this method expects to be passed a UserDefinedRole
    public void removeDomainObject(DomainObjectI dfnInst)
        throws com.obroren.dm.DaoException
    {
        UserDefinedRole role = (UserDefinedRole) dfnInst;
        Property roleNameProp = new Property("RoleName", role.getName());
        Map keyPropMap = new HashMap();
        keyPropMap.put("RoleName", roleNameProp);

        DtoImpl dto = new DtoImpl("Obroren_Role", keyPropMap);

        try
        {
            dao.deleteObject(dto);
        }

        catch (Exception e)
        {
            // The original exception is kept as the cause here, whereas create and update keep
            // only its message.
            throw new com.obroren.dm.DaoException(e);
        }
    }

    // this method expects to be passed a UserDefinedRole
    public void createDomainObject(DomainObjectI dfnInst)
        throws com.obroren.dm.DaoException
    {
        UserDefinedRole role = (UserDefinedRole) dfnInst;
        Map keyPropMap = getPropertyMap(role);
        DtoImpl dto = new DtoImpl("Obroren_Role", keyPropMap);

        try
        {
            dao.createObject(dto);
        }

        catch (Exception e)
        {
            // Only the message survives; the original exception and its stack trace are dropped.
            throw new com.obroren.dm.DaoException(e.getMessage());
        }
    }

    /**
     * Privileges are written as RBAC_List entries of name and access code: removed ones first with
     * "N", then current ones with "O" if read-only and "OM" otherwise. For a role with removed
     * privilege A and current privileges B (read-only) and C (writable), the values are (A,N),
     * (B,O), (C,OM). A privilege that is both removed and current appears twice, first with N.
     */
    private Map getPropertyMap(UserDefinedRole role)
    {
        Collection propsCol = new ArrayList();
        propsCol.add(new Property("RoleName", role.getName()));
        Property prop = new Property("Description", role.getDescription());
        propsCol.add(prop);

        boolean privsPropCreated = false;
        List removedPrivileges = role.getRemovedPrivileges();

        // handle the removed privileges first, if any
        if ((removedPrivileges != null) && (removedPrivileges.size() > 0))
        {
            prop = new Property();
            prop.setName("RBAC_List");
            // Records that RBAC_List already exists, so the current privileges below are added to
            // the same property rather than to a new one.
            privsPropCreated = true;
            Iterator iter = removedPrivileges.iterator();
            Privilege privilege = null;

            while (iter.hasNext())
            {
                privilege = (Privilege) iter.next();
                prop.addValue(new ValueMap(privilege.getName(),
                                           "N"));
            }
        }

        // now handle the new sets of privileges, if any
        if ((role.getPrivileges() != null) && (role.getPrivileges().size() > 0))
        {
            if (!privsPropCreated)
            {
                prop = new Property();
                prop.setName("RBAC_List");
            }

            Iterator iter = role.getPrivileges().iterator();
            Privilege privilege = null;
            String accesstype = null;
            boolean isReadOnly = true;

            while (iter.hasNext())
            {
                privilege = (Privilege) iter.next();
                isReadOnly = privilege.isReadOnly();
                if (isReadOnly)
                    accesstype = "O";
                else
                    accesstype = "OM";
                prop.addValue(new ValueMap(privilege.getName(), accesstype));
            }
        }

        propsCol.add(prop);

        // The collection becomes the name-keyed property map that DtoImpl takes.
        return Property.convertPropertyCollectionToMap(propsCol);
    }

    // this method expects to be passed a UserDefinedRole
    public void updateDomainObject(DomainObjectI dfnInst) 
        throws com.obroren.dm.DaoException
    {
        UserDefinedRole role = (UserDefinedRole) dfnInst;
        Map keyPropMap = getPropertyMap(role);
        DtoImpl dto = new DtoImpl("Obroren_Role", keyPropMap);

        try
        {
            // setObject receives the same full property map that creation uses, including removed
            // privileges marked N.
            dao.setObject(dto);
        }

        catch (Exception e)
        {
            throw new com.obroren.dm.DaoException(e.getMessage());
        }
    }

    /**
     * Assigned in the constructor and never reassigned, so every method of an instance uses the
     * same DaoImpl.
     */
    private DaoImpl dao = null;
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * Shared by all callers of the static factory and replaced whenever the context or data source
     * changes; it is read and written without synchronization.
     */
    private static UserDefinedRolesDaoImpl instance;
}
