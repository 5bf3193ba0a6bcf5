package com.obroren.dm.access;

import com.obroren.web.admin.UserDefinedRoleFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserRole implements Comparable<Object> {

	/**
	 * Lookup by role name; filled either from the role factory or, if that fails, from the default
	 * roles.
	 */
	private static final HashMap<String, UserRole> map = new HashMap<String, UserRole>();

	public static final UserRole Root = 
							new UserRole("root");
	public static final UserRole Factory = 
							new UserRole("factory");
	public static final UserRole Admin = 
							new UserRole("admin");
	public static final UserRole User = 
							new UserRole("user");
	public static final UserRole SwitchAdmin =new UserRole("switchadmin");
	public static final UserRole FabricAdmin =new UserRole("fabricadmin");
	public static final UserRole ZoneAdmin =new UserRole("zoneadmin");
	public static final UserRole BasicSwitchAdmin =new UserRole("basicswitchadmin");
	public static final UserRole Operator =new UserRole("operator");
	public static final UserRole SecurityAdmin =new UserRole("securityadmin");
	public static final UserRole NonFCSAdmin =new UserRole("nonfcsadmin");

	/**
	 * Only filled during class loading, so the fallback below sees the eleven built-in roles.
	 */
	private static List<UserRole> defaultRoles=new ArrayList<UserRole>(11);
	
	static{
		
		// With a working factory, map holds the constants above for the built-in names it lists
		// and fresh instances for the others.
		try{
			//Updated user role map with new role information.
			updateDefaultRoleList();
			updateUserRoles(getAllUserRoles());
		}catch(Exception e){//fall back to the default roles if the role request fails
			// Runs when the factory call throws; the list is already filled, since
			// updateDefaultRoleList only adds to it and is not expected to fail.
			updateDefaultUserRoles();
		}
		
	}
	
	private static void updateDefaultUserRoles(){
		Collections.sort(defaultRoles);	
		Iterator<UserRole> itr = defaultRoles.iterator();
		while(itr.hasNext()){
			UserRole role=itr.next();
			 map.put(role.getName(), role);
	     }
	}
	
	private static void updateDefaultRoleList(){
		defaultRoles.add(Root);
		defaultRoles.add(Admin);
		defaultRoles.add(Factory);
		defaultRoles.add(User);
		defaultRoles.add(SwitchAdmin);
		defaultRoles.add(FabricAdmin);
		defaultRoles.add(ZoneAdmin);
		defaultRoles.add(BasicSwitchAdmin);
		defaultRoles.add(Operator);
		defaultRoles.add(SecurityAdmin);
		defaultRoles.add(NonFCSAdmin);
	}
	
	private static List<String> getAllUserRoles() throws Exception{
		return UserDefinedRoleFactory.getInstance().getAllUserRoles();
	}

	private static synchronized void updateUserRoles(List<String> roleList){
		// Cleared before refilling, so a role the factory no longer lists stops resolving.
		map.clear();
		Iterator<String> itr = roleList.iterator();
		while(itr.hasNext()){
			String roleName=itr.next();
			 // callers compare the built-in roles with ==
			 UserRole role = new UserRole(roleName);
			 int i = defaultRoles.indexOf(role);
			 map.put(roleName, i < 0 ? role : defaultRoles.get(i));
	     }
	}
	
	public static List<String> getDefaultRoleNames(){
		List<String> roleList=new ArrayList<String>();
		roleList.add(Admin.getName());
		roleList.add(Root.getName());
		roleList.add(Factory.getName());
		roleList.add(User.getName());
		roleList.add(SwitchAdmin.getName());
		roleList.add(FabricAdmin.getName());
		roleList.add(ZoneAdmin.getName());
		roleList.add(BasicSwitchAdmin.getName());
		roleList.add(Operator.getName());
		roleList.add(SecurityAdmin.getName());
		roleList.add(NonFCSAdmin.getName());
		return roleList;
	}
	
	/**
	 * get the supported amount of user roles
	 * @return the supported amount of user roles
	 */	
	public static synchronized int size() {
		return map.values().size();
	}
	
	/**
	 * get the supported amount of base user roles
	 * @return the supported amount of base user roles
	 */	
	public static synchronized int getBaseSize() {
		// One less than size; the role left out is not chosen by this code.
		return map.values().size()-1;
	}
	
	/**
	 * Get the UserRole object with the given role name.
	 * 
	 * @param role Role name 
	 * @return UserRole object, null if cannot find one.
	 */
	public static synchronized UserRole getRole(String role) {
		// Lower-cases the argument, so map keys must be lower-case; a null role throws
		// NullPointerException.
		return map.get(role.toLowerCase());
	}
	
	/**
	 * get the supported user roles, root/factory/nonfcsadmin roles were not included
	 * @return the supported user roles
	 */	
	public static UserRole[] getBaseAccountRoles() {
		// Rebuilds map from the factory on every call; if the factory fails, the roles already
		// loaded are used.
		Collection roles = new ArrayList();
		try{
			updateUserRoles(getAllUserRoles());
		}catch(Exception e){}
			
		synchronized (UserRole.class) { roles.addAll(map.values()); }
		// Removal works by name through equals, so factory-made instances with these names are
		// removed as well.
		roles.remove(Root);
		roles.remove(Factory);
		roles.remove(NonFCSAdmin);
		UserRole[] roleArray=new UserRole[roles.size()];
		roles.toArray(roleArray);
		return roleArray;
	}
	public static UserRole[] getSFOSAccountRoles() {
		Collection roles = new ArrayList();
		try{
			updateUserRoles(getAllUserRoles());
		}catch(Exception e){}
			
		synchronized (UserRole.class) { roles.addAll(map.values()); }
		roles.remove(Root);
		roles.remove(Factory);
		UserRole[] roleArray=new UserRole[roles.size()];
		roles.toArray(roleArray);
		return roleArray;
	}
	
	/**
	 * Check if the given role is supported.
	 * 
	 * @param role Role name 
	 * @return true if it's supported.
	 */
	public static synchronized boolean contains(String role) {
		// Unlike getRole, this is case-sensitive.
		return map.get(role) != null;
	}
	
	private String name;

	private UserRole( String name )
	{
		this.name = name;
	}
	
	public int compareTo(UserRole otherType){
		return this.getName().compareTo(otherType.getName());
	}
	
	@Override
	public int compareTo(Object otherType){
		return this.compareTo((UserRole)otherType);
	}
	
	/**
	 * Equality is by name; null is never equal, and another non-UserRole argument throws
	 * ClassCastException. hashCode is not overridden.
	 */
	public boolean equals(Object other){
		return other != null && this.compareTo(other)==0;
	}
	
	/**
	 * Get the role's name.
	 * 
	 * @return Role's name.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Compare if the input name equals to the role's name.
	 * 
	 * @param name name to compare
	 * 
	 * @return true if they're matched.
	 */
	public boolean matchName(String name) {
		return getName().equalsIgnoreCase( name );
	}

	/**
	 * Get the string value of the role's name.
	 * 
	 * @return string value of the role's name.
	 */
	public String getStringValue() {
		return this.name;
	}

	public String toString() {
		return this.name;
	}
}
