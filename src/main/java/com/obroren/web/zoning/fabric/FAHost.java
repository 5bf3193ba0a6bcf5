package com.obroren.web.zoning.fabric;

/** 
 * Class composite {@link ZoneMember} that is used 
 * to define the fabric assist host of an <code>Alias</code>
 * or a <code>FabricAssistZone</code>. It wraps a port, a
 * <code>WWN</code> or an <code>ALPA</code> member.
 * 
 * @see ZoneMember
 * @see WWN
 * @see Alias
 * 
 */

public class FAHost extends ZoneMember {

	private ZoneMember theMember = null;

	/***************************************************************************
	 * Creates a FAHost object from the given ZoneMember object. A basic
	 * assumption is made here that the ZoneMember object is included in the
	 * ZoningModel it is being added to.
	 */
	public FAHost(ZoneMember member) {
		super(member.toString(), member.getWWN());
		theMember = member;
		name = toString();
	}

	/**
	 * Accepts H{...} or a bare member; braces in the wrong order leave the text unchanged.
	 */
	public static FAHost fromString(String zoneMember) {
		String memberStr = zoneMember;
		int firstIndex = zoneMember.indexOf("{");
		int lastIndex = zoneMember.indexOf("}");
		if ((firstIndex != -1) && (lastIndex != -1) && (firstIndex < lastIndex))
			memberStr = zoneMember.substring(firstIndex + 1, lastIndex);
		return internalFromString(memberStr);
	}

	private static FAHost internalFromString(String zoneMember) {
		FAHost result = null;

		// "[" means ALPA, comma means port, colon means WWN, checked in that order. An
		// unrecognised form returns null after printing an error.
		if (zoneMember.indexOf("[") != -1) {
			// The default database is used here, whatever database the caller is working in.
			ALPA member = (ALPA) ALPAFactory.getInstance().get(zoneMember);
			if (member == null)
				member = ALPA.fromString(zoneMember);
			result = new FAHost(member);
		} else if (zoneMember.indexOf(",") != -1) {
			ZonePort member = (ZonePort) ZonePortFactory.getInstance().get(
					zoneMember);
			if (member == null)
				member = ZonePort.fromString(zoneMember);
			result = new FAHost(member);
		} else if (zoneMember.indexOf(":") != -1) {
			WWN member = (WWN) WWNFactory.getInstance().get(zoneMember);
			if (member == null)
				member = WWN.fromString(zoneMember);
			result = new FAHost(member);
		} else
			System.err.println("Error parsing in FAHost/fromString()");

		return result;
	}

	public String toString() {
		return ("H{" + theMember.toString() + "}");
	}

	public String toFormatedString() {
		return toString();
	}

	/**
	 * Adds itself as host only for FA zones and aliases; other parents are ignored.
	 */
	public void addToParent(ZoningElement zoneSet) {
		if (zoneSet == null)
			return;
		if (zoneSet instanceof FabricAssistZone)
			((FabricAssistZone) zoneSet).addFAHost(this);
		if (zoneSet instanceof Alias)
			((Alias) zoneSet).addFAHost(this);
	}

	public boolean isInFabric() {
		return theMember.isInFabric();
	}
	
	public ZoningElement getFAMember() {
		return theMember;
	}
}
