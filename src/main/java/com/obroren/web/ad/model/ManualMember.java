/*
 * Zone member with a caller-chosen name and an empty second superclass argument, carrying an
 * ADMember that can be read or replaced.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.ADMember;
import com.obroren.web.zoning.fabric.ZoneMember;

public class ManualMember extends ZoneMember {

	private ADMember member;

	public ManualMember(String name, ADMember member) {
		super(name, "");
		this.member = member;
	}

	public ADMember getMember() {
		return member;
	}

	public void setMember(ADMember member) {
		this.member = member;
	}

}
