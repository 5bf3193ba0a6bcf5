/*
 * Holds a two-level permission table in which each RBACClassType maps to an inner map from role
 * name to PermissionType. addEntry fills it cell by cell, and query reads one cell and treats an
 * absent row or cell as an error. validate checks only that the row count matches the number of
 * registered classes.
 */
package com.obroren.dm.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RBACMatrix {

	private static Logger logger  = WTLoggerFactory.getLogger(RBACMatrix.class);
	
	public static boolean validate(RBACMatrix matrix) {
		// Compares counts only, so a matrix with the right number of rows but a different class,
		// or with rows missing some roles, still passes.
		if (matrix.classMap.size() != RBACClassType.size()) {
			logger.warn("Invaild matrix: RBAC class entries don't match with RBACClassType");
			return false;
		}
		return true;
	}

	private Map classMap;
	
	public RBACMatrix() {
		classMap = new HashMap();
	}
	
	public void addEntry(RBACClassType metaClass, UserRole role, PermissionType permType) {
		if (metaClass == null)
			throw new IllegalArgumentException("Invalid RBAC class:" + metaClass);
		
		if (role == null)
			throw new IllegalArgumentException("Invalid user role:" + role);

		if (permType == null)
			throw new IllegalArgumentException("Invalid permission type:" + permType);

		Map roleMap = (Map)classMap.get(metaClass);
		if (roleMap == null) {
			roleMap = new HashMap();
			classMap.put(metaClass, roleMap);
		}
		
		// Keyed by role name rather than by the UserRole object, and a second entry for the same
		// class and role replaces the first.
		roleMap.put(role.getName(), permType);
	}
	
	
	public PermissionType query(RBACClassType metaClass, UserRole role) {
		if (metaClass == null)
			throw new IllegalArgumentException("Invalid RBAC class:" + metaClass);
		
		if (role == null)
			throw new IllegalArgumentException("Invalid user role:" + role);

		Map rbacMatrix =(Map)classMap.get(metaClass);
		logger.trace("permission matrix for role "+role+" is "+rbacMatrix);
		if (rbacMatrix == null)
			throw new IllegalArgumentException("Invalid RBAC class:" + metaClass);
		
		// A role with no cell in this row throws rather than returning null, so callers get either
		// a permission or an exception.
		PermissionType permType = (PermissionType)rbacMatrix.get(role.getName());
		if (permType == null)
			throw new IllegalArgumentException("Invalid user role:" + role);
		logger.trace("permission Type="+permType);
		
		return permType;
	}
	
	public Map getEntry(RBACClassType metaClass) {
		// Returns the live inner map, or null when the class has no row.
		return (Map)classMap.get(metaClass);
	}
	
	@Override
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("RBACMatrix[\n");
		Set s=classMap.keySet();
		List l=new ArrayList(s);
		Collections.sort(l);
		for(int i=0;i<l.size();i++){
			Object key=l.get(i);
			sb.append(" ("+key);		
			sb.append(classMap.get(key)+")\n");		
		}
		sb.append("]\n");
		return sb.toString();
	}
}
