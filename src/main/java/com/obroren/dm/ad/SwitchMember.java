/*
 * Represents a switch member that may be identified by domain id, WWN, name or IP address. The
 * string constructor picks one identifier from the value's shape. compareTo, equals and hashCode
 * choose which identifier to trust based on which fields are set.
 */
package com.obroren.dm.ad;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class SwitchMember extends BaseADMember {
	private static Logger logger = WTLoggerFactory
			.getLogger(SwitchMember.class);

	/**
	 * -1 means no domain id; compareTo compares domain ids directly only when both are above zero.
	 */
	private int domainId = -1;

	private WWN wwn = null;

	/**
	 * Name and IP address start as empty strings so compareTo and hashCode can call methods on
	 * them.
	 */
	private String name = "";

	private String ipAddress = "";

	public SwitchMember(String value) {
		super(ADMemberType.SWITCH, false, false, false, false);

		// For example, "12" sets domainId 12. Otherwise a value containing a dot becomes the IP
		// address, one containing a colon is parsed as a WWN, and anything else is the name. The
		// dot test comes first, so a value with both goes to ipAddress.
		try {
			domainId = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			if (value.indexOf(".") != -1) {
				this.ipAddress = value;
			} else if (value.indexOf(":") != -1) {
				wwn = WWN.fromString(value);
			} else {
				name = value;
			}
		}
	}

	public SwitchMember(int domainId) {
		this(domainId, false, false, false, false);
	}

	public SwitchMember(int domainId, boolean isImplicit, boolean isExplicit,
			boolean isExcluded, boolean isInherited) {
		super(ADMemberType.SWITCH, isImplicit, isExplicit, isExcluded,
				isInherited);
		this.domainId = domainId;
	}

	public SwitchMember(WWN wwn) {
		this(wwn, false, false, false, false);
	}

	public SwitchMember(WWN wwn, boolean isImplicit, boolean isExplicit,
			boolean isExcluded, boolean isInherited) {
		super(ADMemberType.SWITCH, isImplicit, isExplicit, isExcluded,
				isInherited);
		this.wwn = wwn;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public WWN getWwn() {
		return wwn;
	}

	public void setWwn(WWN wwn) {
		this.wwn = wwn;
	}

	public void setWwn(String wwn) {
		this.wwn = WWN.fromString(wwn);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getMemberType() {
		return 5;
	}

	/**
	 * Domain ids are compared only when both are positive; otherwise a member with a WWN sorts
	 * above one without. Otherwise domain ids, then names, then IP addresses are compared; an
	 * object that is not a switch member gives -1.
	 */
	public int compareTo(Object o) {
		// Logs every comparison at debug level; the message string is built before the logger is
		// called.
		logger.debug("comparing " + o + " with " + this, new Object[0]);
		if (o instanceof SwitchMember) {
			SwitchMember sm = (SwitchMember) o;
			// For example, domain 3 against 7 returns -1. Domain -1 with a WWN against domain 5
			// without one skips this branch and returns 1 from the WWN checks.
			if (domainId > 0 && sm.domainId > 0) {
				logger.debug("Domain id comparision "
						+ (domainId > sm.domainId ? 1
								: (domainId < sm.domainId ? -1 : 0)), new Object[0]);
				return domainId > sm.domainId ? 1
						: (domainId < sm.domainId ? -1 : 0);
			} else if (wwn != null && sm.wwn != null) {

				logger.debug("WWN comparision "
						+ wwn.toString().compareTo(sm.wwn.toString()), new Object[0]);
				return wwn.toString().compareTo(sm.wwn.toString());
			} else if (wwn != null) {
				return 1;
			} else if (sm.wwn != null) {
				return -1;
			} else if (domainId != sm.domainId) {
				return domainId > sm.domainId ? 1 : -1;
			} else {
				int c = name.compareTo(sm.name);
				return c != 0 ? c : ipAddress.compareTo(sm.ipAddress);
			}
		}
		logger.debug("returning -1", new Object[0]);
		return -1;
	}

	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}

	/**
	 * Members with a positive domain id or a WWN may be equal through either field, so they share
	 * one hash; other members hash on name and IP address.
	 */
	public int hashCode() {
		if (domainId > 0 || wwn != null) {
			return 0;
		}
		return 31 * name.hashCode() + ipAddress.hashCode();
	}

	public String toString() {
		return "SwitchMember[domainId=" + domainId + ", wwn=" + wwn
				+ super.toString() + "]";
	}
}
