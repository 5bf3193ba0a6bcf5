/*
 * Wraps an ADAlias as a zoning tree member named after the alias, and re-sorts its children
 * alphanumerically after every addition.
 */
package com.obroren.web.ad.model;

import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.util.Collections;

public class ADAliasZoneMember extends ZoneMember {

	private static final AlphaNumericSorter COMPARATOR = new AlphaNumericSorter();

	private ADAlias alias;

	public ADAliasZoneMember(ADAlias alias) {
		super(alias.getName(), null);
		this.alias = alias;
	}
	
	public void addMember(Object member) {
		super.addMember(member);
		// Sorts the whole child list after each insert, so the order holds no matter what order
		// members arrive in.
		Collections.sort(childrenList, COMPARATOR);
	}

	public ADAlias getAlias() {
		return alias;
	}

	public void setAlias(ADAlias alias) {
		this.alias = alias;
	}

}
