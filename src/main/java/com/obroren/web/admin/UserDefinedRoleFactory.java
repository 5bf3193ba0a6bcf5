/*
 * Singleton that gives access to user-defined roles. It builds one DAO from the current session
 * context and URL, and passes role and name lookups through to it. It also turns a role DTO into a
 * UserDefinedRoleImpl, builds one privilege per RBAC class type, and saves domain objects through
 * the inherited DomainObjectsUpdater helper. getInstance creates the instance on first call, and
 * the DAO is fixed from then on.
 */
package com.obroren.web.admin;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.user.dao.UserDefinedRolesDao;
import com.obroren.dm.user.dao.UserDefinedRolesDaoImpl;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.List;

public class UserDefinedRoleFactory extends DomainObjectsUpdater {
    
    private static UserDefinedRoleFactory instance=null;
    private UserDefinedRolesDaoImpl dao ;
    
    public static UserDefinedRoleFactory getInstance(){
        if(instance == null)
            instance = new UserDefinedRoleFactory();
        return instance;
    }
        
    /**
     * The DAO is bound to the session context and URL current when the instance is first created.
     */
    private UserDefinedRoleFactory(){
        dao = UserDefinedRolesDaoImpl.getUserDefinedRolesDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }
    
   
    
    // this should probably be part of dm rbac definition, so dm rbac class only defines the key, 
    // then the rbac related all stuff is done by user defined role factory.
    public List<Privilege> getAllPrivileges(){
    	// Yields one Privilege per entry of RBACClassType.all, in that order, named by the class
    	// type.
    	RBACClassType[] classes = RBACClassType.all;
    	List<Privilege> privileges = new ArrayList<Privilege>();
		for (RBACClassType c : classes) {
			privileges.add(new Privilege(c.getName()));
		}
    	return privileges;
    }
    
    
    public List<UserDefinedRole> getAllUserDefinedRoles() throws DaoException{
        return dao.getAllUserDefinedRoles();
    }
    
    public List<String> getAllUserRoles()throws DaoException {
        return dao.getAllUserRoles();
    }
    
    /**
     * Reads RoleName, Description and the RBAC_List value maps; type is never set. A privilege is
     * read-write only when "M" occurs after the first character of its value. For example "xM"
     * gives index 1, so read-write, while "M" alone (index 0) or a value with no M (-1) gives
     * read-only. A null DTO, a missing property or any other exception makes the method return
     * null.
     */
    public UserDefinedRole createRole(DTO roleDto){
        UserDefinedRole role = new UserDefinedRoleImpl();
        List<Privilege> privileges= new ArrayList<Privilege>();
        try{
            if(roleDto == null)
                throw new IllegalArgumentException("null dto");

            role.setName(roleDto.getProperty("RoleName").getStringValue());
            role.setDescription(roleDto.getProperty("Description").getStringValue());    
            List vmaps = roleDto.getProperty("RBAC_List").getValues();
            for(int i=0; i < vmaps.size(); i++){
                ValueMap vmap = (ValueMap)vmaps.get(i);
                Privilege p = new Privilege(vmap.getType());
                int index = vmap.getValue().indexOf("M");
                p.setReadOnly(index > 0 ? false : true);
                privileges.add(p);
                
            }
            role.setPrivileges(privileges);
        
        }catch(Exception e){
            return null;
        }
        return role;
    
    }
    
    /**
     * The default role names from UserRole followed by the extra name "userrole".
     */
    public List<String> getAllRoleNames(){
                
        List<String> roleNames =new ArrayList<String>();
        roleNames.addAll(UserRole.getDefaultRoleNames());
        roleNames.add("userrole");
        return roleNames;
    }
    
    public UserDefinedRolesDao getDao(){
        return dao;
        
    }

    /**
     * Delegates to the inherited save with this factory's DAO and a false flag.
     */
    public void saveObject(DomainObject o) throws DaoException {
        super.saveDomainObject(dao, o, false);
    }
}
