/*
 * Maps DTO properties onto BaseADMember's four flags, for member DAOs to reuse.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class BaseADMemberDao
    extends ADMemberDao
{
    private static Logger logger = WTLoggerFactory.getLogger(BaseADMemberDao.class);
    
    public static void setMemberPropsFromDto(BaseADMember member, DTO dto)
    {
        logger.debug("Setting member properties from DTO");

        // Each property is optional, and an absent one leaves the current flag unchanged.
        Property prop = dto.getProperty("isControllable");
        if (prop != null) {
            member.setControllable(ObrorenBoolean.toBooleanValue(prop.getStringValue()));
        }

        prop = dto.getProperty("memberType");
        if (prop != null) {
            String type = prop.getStringValue();
            if (type != null) {
                // Matching is case-insensitive: "direct" or "explicit" sets direct, "implicit"
                // sets implicit, and any other string clears both. So "Implicit" gives
                // direct=false and implicit=true.
                member.setDirect(type.equalsIgnoreCase("direct")
                        || type.equalsIgnoreCase("explicit"));
                member.setImplicit(type.equalsIgnoreCase("implicit"));
            }
        }

        // The "isResolved" value drives the online flag, and with it whether the member is ONLINE
        // or OFFLINE.
        prop = dto.getProperty("isResolved");
        if (prop != null) {
            member.setOnline(ObrorenBoolean.toBooleanValue(prop.getStringValue()));
        }
    }

    public static void setDtoPropsFromMember(BaseADMember member, DTO dto)
    {
    }
}
