/*
 * ArrayList of roles whose lookups compare with equalsByKey instead of equals.
 */
package com.obroren.web.admin;

import java.util.ArrayList;

public class UserRoleList<E> extends ArrayList<UserDefinedRole> {

	/**
	 * Linear scan that returns the first index whose role matches by key, or -1 when none does.
	 */
	public int indexOfByKey(UserDefinedRole elem) {
		for (int i = 0; i < this.size(); i++) {
			Object obj = get(i);
			if (obj instanceof UserDefinedRole) {
				UserDefinedRole role = (UserDefinedRole) obj;
				if (elem.equalsByKey(role)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public boolean containsByKey(UserDefinedRole r) {
		return indexOfByKey(r) >= 0;
	}
	
	public void removeByKey(UserDefinedRole r) {
		remove(indexOfByKey(r));
	}
}
