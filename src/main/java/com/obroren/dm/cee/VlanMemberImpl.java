/*
 * Implements a VLAN member that is keyed, compared and hashed by its name alone. Tagging is held
 * as an int and isTagged reads 0 as tagged. Classifiers count as present only when the list is
 * non-null and non-empty.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.List;

public class VlanMemberImpl extends DomainObject implements VlanMember {

	private String name;
	private int tagged;
	/**
	 * Starts empty, so isVlanClassifier is false until a non-empty list is set; setVlanClassifiers
	 * stores the caller's list reference as is, including null.
	 */
	private List<Integer> vlanClassifierGrp =  new ArrayList<Integer>();
	private static int TAGGED = 0;
	private String type;
	private int unTagged;
	
	public String getName() {
		return name;
	}
	
	public int getTagged() {
		return tagged;
	}
	
	/**
	 * True only when tagged equals TAGGED, which is 0 as initialized: tagged 0 gives true, tagged
	 * 1 gives false.
	 */
	public boolean isTagged() {
		return (tagged == TAGGED) ? true : false;
	}
	
	public boolean isVlanClassifier() {
		boolean flag = false;
		if(vlanClassifierGrp !=null && !vlanClassifierGrp.isEmpty()){
			flag = true;
		}
		return flag;
	}	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setTagged(int tagged) {
		this.tagged = tagged;
	}

	public int getUnTagged() {
		return unTagged;
	}

	public void setUnTagged(int unTagged) {
		this.unTagged = unTagged;
	}

	public void setVlanClassifiers(List<Integer> vlanClassifiers) {
		this.vlanClassifierGrp = vlanClassifiers;
	}
	
	public Object getKey() {
		return name;
	}

	/**
	 * Fields are joined with no separator, e.g. name "te0/1", tagged 0, untagged 1 gives
	 * "name=te0/1tagged=0untagged=1"; type and classifiers take no part.
	 */
	public String toChecksumString() {

		StringBuffer buff = new StringBuffer();
		buff.append("name=").append(name);
		buff.append("tagged=").append(tagged);
		buff.append("untagged=").append(unTagged);
		return buff.toString();
	}
	
	/**
	 * Copies name, both tagging values and the classifier list reference, but not the type, and
	 * fires no change event.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		VlanMemberImpl domaObject = (VlanMemberImpl) domainObject;
		this.name = domaObject.name;
		this.tagged = domaObject.tagged;
		this.unTagged = domaObject.unTagged;
		this.vlanClassifierGrp = domaObject.vlanClassifierGrp;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}	
	
	public String toString() {
		return name;
	}
	   /**
	    * Accepts any VlanMember, so two members with the same name are equal whatever their
	    * tagging or type; hashCode agrees by hashing the same name.
	    */
	   public boolean equals(Object obj) {
       if(obj == null) return false;
       if(!(obj instanceof VlanMember)) return false;
       if(((VlanMember)obj).getName().equals(name)) {
           return true;
       }
       else
           return false;
   }
  public int hashCode() {
       return name.hashCode();
}
}
