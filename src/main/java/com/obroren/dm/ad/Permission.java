/*
 * Defines three fixed permission levels, None, View and Modify, as enum constants with int values
 * 0, 1 and 2. The private constructor keeps the set closed.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

public class Permission extends ObrorenEnum{
	
	public static final int
	   NONE_VALUE	     = 0,
	      VIEW_VALUE	 = 1,
	    MODIFY_VALUE	 = 2;
	
	public static final Permission
	   NONE	  	         = new Permission(NONE_VALUE,		"None"),
	   VIEW		         = new Permission(VIEW_VALUE,		"View"),
	   MODIFY	         = new Permission(MODIFY_VALUE,		"Modify");
	
   /**
    * Both accessors return this same array, in the order NONE, VIEW, MODIFY.
    */
   private static final Permission permissions[] = {
       	NONE,
       	VIEW,
       	MODIFY
   };
	
	private Permission(int value, String name){
		super(value, value, name);
	}
	
	  public ObrorenEnum[]  getSupportedEnums()
	   {
	     return permissions;
	   }

	   /**
	    * Get permission enums.
	    * 
	    * @return the permission enums
	    */
	   public static Permission[] getPermissions()
	   {
	     return permissions;
	   }

}
