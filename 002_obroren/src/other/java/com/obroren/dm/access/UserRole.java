package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class UserRole extends ObrorenEnum implements Comparable
{
	/** Roles keyed by their lower-case notation. */
	private static final HashMap map = new HashMap<String,UserRole>();

	/**
	 * The baseline release type ordinals.
	 */
	public static final int Root_IntValue               = 0;
	public static final int Factory_IntValue            = 1;
	public static final int Admin_IntValue              = 2;
	public static final int User_IntValue               = 3;
	public static final int SwitchAdmin_OrdinalValue    = 4;
	/**
	 * SwitchAdmin gets a different value from its ordinal: ordinal 4, value 604.
	 */
	public static final int SwitchAdmin_IntValue        = 600 + SwitchAdmin_OrdinalValue;
	public static final int FabricAdmin_IntValue        = 5;
	public static final int ZoneAdmin_IntValue          = 6;
	public static final int BasicSwitchAdmin_IntValue   = 7;
	public static final int Operator_IntValue           = 8;
	public static final int SecurityAdmin_IntValue      = 9;
	public static final int NonFCSAdmin_IntValue        = 99;

	/**
	 * The baseline release notations.
	 */
	public static final String Root_Notation               = "root";
	public static final String Factory_Notation            = "factory";
	public static final String Admin_Notation              = "admin";
	public static final String User_Notation               = "user";
	public static final String SwitchAdmin_Notation        = "switchadmin";
	public static final String FabricAdmin_Notation        = "fabricadmin";
	public static final String ZoneAdmin_Notation          = "zoneadmin";
	public static final String BasicSwitchAdmin_Notation   = "basicswitchadmin";
	public static final String Operator_Notation           = "operator";
	public static final String SecurityAdmin_Notation      = "securityadmin";
	public static final String NonFCSAdmin_Notation        = "nonfcsadmin";

	/**
	 * The baseline release type objects.
	 */
	public static final UserRole Root             = new UserRole(Root_IntValue,Root_Notation);
	public static final UserRole Factory          = new UserRole(Factory_IntValue,Factory_Notation);
	public static final UserRole Admin            = new UserRole(Admin_IntValue,Admin_Notation);
	public static final UserRole User             = new UserRole(User_IntValue,User_Notation);
	public static final UserRole SwitchAdmin      = new UserRole(SwitchAdmin_OrdinalValue,SwitchAdmin_IntValue,
									SwitchAdmin_Notation);
	public static final UserRole FabricAdmin      = new UserRole(FabricAdmin_IntValue,FabricAdmin_Notation);
	public static final UserRole ZoneAdmin        = new UserRole(ZoneAdmin_IntValue,ZoneAdmin_Notation);
	public static final UserRole BasicSwitchAdmin = new UserRole(BasicSwitchAdmin_IntValue,
						       		BasicSwitchAdmin_Notation);
	public static final UserRole Operator         = new UserRole(Operator_IntValue,Operator_Notation);
	public static final UserRole SecurityAdmin    = new UserRole(SecurityAdmin_IntValue,
								      SecurityAdmin_Notation);
	public static final UserRole NonFCSAdmin      = new UserRole(NonFCSAdmin_IntValue,NonFCSAdmin_Notation);

	public static final String NON_FCS = "non-FCS ";

	/**
	 * Get the array of enums.
	 */
	public static final UserRole[] all; 

	/**
	 * Must run after every role constant is built; it sorts the registered roles by ordinal into
	 * all.
	 */
	static
	{
		ArrayList list = new ArrayList(map.values());

		// With ordinals 0 to 9 plus 99, NonFCSAdmin sorts last, so all[i] holds ordinal i for
		// 0..9.
		Collections.sort(list);

		all = new UserRole[list.size()];

		for (int i=0;i<list.size();i++)
		{
			all[i] = (UserRole)list.get(i);
		}
	}
        
        /**
         * Get the number of enums.  
         * @return Returns the number of enums. 
         */
        public static int size(){ return all.length; }

	/**
 	 * Get the number of standard enums, excluding Non retail product names.  
 	 * @return Returns the number of enums. 
 	 */
	public static int getBaseSize(){ return all.length - 1; }
        
        /**
         * Get the USerRole from the name string.  
         * @param name is the name of the UserRole.
         * @return Returns UserRole corresponding to the name. 
         */
        public static UserRole getRole(String name)
        {  
		// A name with the "non-FCS " prefix is looked up without the prefix; for example, "non-FCS
		// Admin" finds Admin. A null name throws NullPointerException.
		if (name.startsWith(NON_FCS)) 
			name = name.substring(NON_FCS.length());

		return (UserRole)map.get(name.toLowerCase());
	}

        /**
         * Get the USerRole from the enums integer value.  
         * @param roleValue is the integer value of the UserRole.
         * @return Returns UserRole corresponding to the roleValue. 
         */
        public static UserRole getRole(int roleValue)
	{
		// The NonFCSAdmin value maps to Admin and the SwitchAdmin value 604 maps to its ordinal 4.
		// The other values are used as indexes into all, which match ordinals.
		if (roleValue == NonFCSAdmin_IntValue) roleValue = Admin_IntValue;
		if (roleValue == SwitchAdmin_IntValue) roleValue = SwitchAdmin_OrdinalValue;

		if ((roleValue >=0) && (roleValue < all.length))
			return all[roleValue];

		return null;
	}   

	/**
	 * Get the base account UserRoles.  
	 * @return Returns the UserRole[].  
	 */
	public static UserRole[] getBaseAccountRoles()
	{
		// The size assumes Root, Factory and NonFCSAdmin each appear exactly once in all.
		UserRole[] roles = new UserRole[all.length-3];

		for (int i=0,n=0;i<all.length;i++)
		{
			if ((all[i] != Root) && (all[i] != Factory) && (all[i] != NonFCSAdmin)) roles[n++] = all[i];
		}

		return roles;
	}   
	/**
	 * Get the SFOS account UserRoles.  
	 * @return Returns the UserRole[].  
	 */
	public static UserRole[] getSFOSAccountRoles()
	{
		// The size assumes Root and Factory each appear exactly once in all.
		UserRole[] roles = new UserRole[all.length-2];

		for (int i=0,n=0;i<all.length;i++)
		{
			if ((all[i] != Root) && (all[i] != Factory)) roles[n++] = all[i];
		}

		return roles;
	}   

	/** 
	 * Returns true if a UserRole exists with the notation string. 
	 * 
	 * @param notation To find
	 * @return true if exist
	 */
	public static boolean contains(String notation)
	{
		// Unlike getRole(String), this lookup does not lower-case the notation or strip the
		// prefix, so it is case-sensitive.
		return ((UserRole)map.get(notation)) != null;
	}   

	protected UserRole(int value, String notation)
	{
		super(value,value,notation);

		// Keys are lower-cased, so a second role with the same notation in any case would replace
		// the first.
		map.put(notation.toLowerCase(),this);
	}

	protected UserRole(int ordinal, int value, String notation)
	{
		super(ordinal,value,notation);

		map.put(notation.toLowerCase(),this);
	}

	/**
	 * Get the supported enums.
	 */
	public ObrorenEnum[] getSupportedEnums()
	{
              return all;
	}

	public int compareTo(UserRole thatType)
	{
		int thisVal = this.getOrdinal();

		if (thatType != null)
		{
			int thatVal = thatType.getOrdinal();

			return (thisVal<thatVal ? -1 : (thisVal==thatVal ? 0 : 1));
		}

		// A null argument sorts this role first instead of throwing.
		return -1;
	}

	public int compareTo(Object o)
	{
		return compareTo((UserRole)o);
	}
        
        /** 
	 * Returns true if the object is equivalent to this object. 
	 *
	 * @param obj the reference object with which to compare.
	 * @return true if this object is the same as the obj argument;
	 * false otherwise.
	 */
        public boolean equals(Object obj)
        {
             // Equality is by ordinal only, and a non-UserRole argument throws ClassCastException.
             return this.compareTo(obj) == 0;
        }

        public String getName()
        {
		return getStringValue();
	}
	
	public boolean matchName(String roleName)
	{
		return getName().equalsIgnoreCase(roleName);
	}
}
