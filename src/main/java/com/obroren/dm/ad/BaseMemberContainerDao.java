/*
 * Turns a container's member list into DTOs for transport. Implicit members are dropped, and each
 * remaining switch, device or port member goes to its own DAO according to its type value; members
 * of any other type are left out of the result.
 */
package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMemberContainerDao extends BusinessDao {

	/* Note: Returns null when the container has no member list; implicit members are skipped */

	public static List getMemberDtos(BaseMemberContainer bmc) {
		List members = bmc.getMembers();

		if (members == null) {
			return null;
		}

		List colReturn = new ArrayList();
		if (colReturn == null) {
			return null;
		}

		for (Iterator i = members.iterator(); i.hasNext();) {
			BaseADMember m = (BaseADMember) i.next();
			if (m.hasPersonality(ADMemberPersonality.IMPLICIT)) {
				continue;
			}
			// Each case casts to the matching subclass, so a member whose type value and class
			// disagree throws ClassCastException.
			switch (m.getType().getIntValue()) {
			case ADMemberType.SWITCH_VALUE:
				colReturn.add(SwitchMemberDao.getDTO((SwitchMember) m));
				break;

			case ADMemberType.DEVICE_VALUE:
				colReturn.add(DeviceMemberDao.getDTO((DeviceMember) m));
				break;

			case ADMemberType.PORT_VALUE:
				colReturn.add(PortMemberDao.getDTO((PortMember) m));
				break;

			}
		}

		return (colReturn);
	}
}
