package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an alias.
 */

public class ADAlias extends BaseMemberContainer implements Cloneable , Comparable{

	private String name;
	private List referringADs;
	private boolean refreshADList = true;

	public ADAlias(String name) {
		// The three-argument constructor leaves referringADs null until the list is first
		// fetched.
		this(name, null, null);
		referringADs = new ArrayList(0);
	}

	public ADAlias(String name, List expMemberPorts, List expMemberDeviceIds) {
		this.name = name;
		setMembers(expMemberPorts, expMemberDeviceIds);
	}

	public void setMembers(List memberPorts, List memberDeviceIds) {
		setMembers(ADMemberType.PORT, memberPorts);
		setMembers(ADMemberType.DEVICE, memberDeviceIds);
	}

	public List getReferringADs() {
		// The referring-AD list is fetched from ADConfig once and reused until refreshADList is
		// called.
		if (refreshADList) {
			referringADs = ADConfig.getInstance().getADs(this);
			refreshADList = false;
		}
		return referringADs;
	}

	/**
	 * Marks the cache stale and reloads it immediately.
	 */
	public void refreshADList() {
		refreshADList = true;
		getReferringADs();

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;

	}

	/**
	 * get the number of ports that are a part of this alias
	 * 
	 * 
	 * @return the number of ports that are a part of this alias
	 */

	public int getPortMembersCount() {
		return getMemberCount(ADMemberType.PORT);
	}

	/**
	 * get the number of devices that are a part of this alias
	 * 
	 * @return the number of devices that are a part of this alias
	 */

	public int getDeviceMembersCount() {
		return getMemberCount(ADMemberType.DEVICE);
	}

	/**
	 * Retrieves the display name of this Alias.
	 * 
	 * @return the <code>String</code> representing the display name of
	 *         Alias, which is its name.
	 */
	public String getDisplayName() {
		return this.getName();
	}

	public String getKey() {
		return this.getName();
	}

	/**
	 * Retrieves the member type for ADAlias.
	 * 
	 * @return the <code>int</code> representing the type of ADAlias which is 3.
	 */
	public int getMemberType() {
		return 3;
	}

	/**
	 * Compares this alias with the specified alias for order.
	 * 
	 * @param Adalias
	 *            the <code>ADAlias</code> to be compared.
	 * @return a negative integer, zero, or a positive integer as
	 *         <code>this</code> is less than, equal to, or greater than the
	 *         specified Object.
	 * @throws ClassCastException
	 *             when the specified Object is not a instance of
	 *             <code>ADAlias</code>
	 * @throws NullPointerException
	 *             when the specified Object is a <code>null</code>.
	 */

	public int compareTo(Object Adalias) {
		// Names are compared first; when either name is null the comparison falls through to
		// member checks.
		ADAlias a1 = (ADAlias) Adalias;
		int compareResult = 0;

		// it is possible that either or both of them may be null
		// this can happen when a new ADAlias object is constructed.
		if ((this.name != null) && (a1.name != null)) {
			compareResult = this.name.compareTo(a1.name);
		}

		if (compareResult != 0) {
			return compareResult;
		}

		// now compare their members

		if (super.equals(Adalias)) {
			return 0;
		}

		// Order by member count so that we don't return 0 when the
		// two aliases are not considered equal.

		int hash1 = this.getMemberCount();
		int hash2 = a1.getMemberCount();

		if (hash1 > hash2) {
			compareResult = 1;
		} else if (hash1 < hash2) {
			compareResult = -1;
		} else {
			compareResult = 1;
		}

		return compareResult;
	}

	/**
	 * Tests whether or not this Alias is equal to the specified Alias.
	 * 
	 * @param alias
	 *            the <code>ADAlias</code> to be compared.
	 * @return <code>true</code> if the both Aliases have the same name and
	 *         members; <code>false</code> otherwise.
	 * @throws ClassCastException
	 *             when the specified Object is not a instance of
	 *             <code>ADAlias</code>
	 * @throws NullPointerException
	 *             when the specified Object is a <code>null</code>.
	 */

	public boolean equals(Object alias) {
		// The catch only rethrows, so a non-alias argument still raises ClassCastException instead
		// of returning false.
		try {
			return compareTo(alias) == 0;
		} catch (ClassCastException cce) {
			throw cce;
		}
	}

	/**
	 * Returns a clone of this Alias.
	 * 
	 * @return an <code>Object</code> clone of this Alias.
	 */

	public Object clone() {
		ADAlias clone = (ADAlias) super.clone();
		clone.name = this.name;
		// The referring-AD list is copied so clone and original keep separate lists.
		clone.referringADs = (this.referringADs == null) ? null : new ArrayList(this.referringADs);
		clone.refreshADList = this.refreshADList;
		return clone;
	}

	/**
	 * Returns the string representation of the ADAlias's state.
	 * 
	 * @return a <code>String</code> representation of the state.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ADAlias[");
		buffer.append("name=" + this.name);
		buffer.append("refreshADList=" + this.refreshADList);
		buffer.append("referringADs=" + "\n");
		buffer.append(this.referringADs);
		buffer.append("\n");
		buffer.append(super.toString());
		buffer.append("]");

		return buffer.toString();
	}
}
