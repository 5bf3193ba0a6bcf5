/*
 * Holds one LLDP profile's settings as plain fields behind the LLDP interface. The paired getters
 * and setters store and return values without any checks, so any int or null string is accepted.
 * getKey uses the profile name as the object's identity, so renaming a profile changes its key.
 * toChecksumString renders only some of the fields. updateFrom copies a subset of fields from
 * another LLDPImpl and then fires a ModelChangeEvent through the inherited fireModelChange.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

public class LLDPImpl extends DomainObject implements LLDP {

    private String profileName;
    /**
     * Exposed through getType and setType rather than under its own name, and updateFrom does not
     * copy it.
     */
    private int profileType;
    private String systemName;
    private String systemDescription;
    private String description;
    private int mode;
    /**
     * Exposed through getAdminStatus and setAdminStatus, and updateFrom copies it.
     */
    private int status;
    private int hello;
    private int multiplier;

    /**
     * Free-form string that appears in both toChecksumString and updateFrom, unlike dot1, dot3 and
     * dcbx below, which neither method touches.
     */
    private String optional;
    private int dot1;
    private int dot3;
    private int dcbx;

    /**
     * The FCoE fields and priorityBits change only through their own setters, and updateFrom
     * leaves them as they were.
     */
    private int fcoeApp;
    private int fcoeLogLink;
    private int priorityBits;

    /**
     * The advertise flags are copied by updateFrom but left out of toChecksumString, so changing
     * one does not change the checksum string.
     */
    private int advPortDesc;
    private int advSysName;
    private int advSysDesc;
    private int advSysCap;
    private int advMgmtIP;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAdminStatus() {
        return this.status;
    }

    public void setAdminStatus(int advStatus) {
        this.status = advStatus;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getHello() {
        return hello;
    }

    public void setHello(int hello) {
        this.hello = hello;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public String getSystemDescription() {
        return systemDescription;
    }

    public void setSystemDescription(String systemDescription) {
        this.systemDescription = systemDescription;
    }

    public int getType() {
        return profileType;
    }

    public void setType(int profileType) {
        this.profileType = profileType;
    }

    public String getOptional() {
        return optional;
    }

	public int getDot1() {
		return dot1;
	}
	public int getDot3() {
		return dot3;
	}
	public int getDcbx() {
		return dcbx;
	}
	public int getFcoeApp() {
		return fcoeApp;
	}
	public int getFcoeLogLink() {
		return fcoeLogLink;
	}
	public void setDot1(int dot1) {
		this.dot1 = dot1;
	}
	public void setDot3(int dot3) {
		this.dot3 = dot3;
	}
	public void setDcbx(int dcbx) {
		this.dcbx = dcbx;
	}
	public void setFcoeApp(int fcoeApp) {
		this.fcoeApp = fcoeApp;
	}
	public void setFcoeLogLink(int fcoeLogLink) {
		this.fcoeLogLink = fcoeLogLink;
	}
	public void setOptional(String optional) {
		this.optional = optional;
	}
	
	public void setFCoEPriorityBits(int priorityBits) {
		this.priorityBits = priorityBits;
	}	
	public int getFCoEPriorityBits() {
		return priorityBits;
	}
		
	/**
	 * The profile name is the key, so the key is null until setProfileName is called.
	 */
	public Object getKey() {
        return profileName;
    }

    public String toChecksumString() {
        // Built from name, description, mode, hello, multiplier and optional only; for example,
        // two profiles that differ only in admin status or systemName give equal strings. A null
        // field appears as "null".
        StringBuffer b = new StringBuffer();
        b.append("LLDP: Name=").append(profileName).append(", description=").append(description);
        b
                .append(", Mode=").append(mode)
                .append(", hello=").append(hello)
                .append(", multiplier=").append(multiplier)
                .append(", optional").append(optional);
        return b.toString();
    }

    /**
     * Only name, description, mode, hello, multiplier, optional, admin status and the advertise
     * flags are copied; the rest of the source's fields are
     * ignored here, so a field left out of this list keeps its old value.
     */
    public void updateFrom(DomainObjectI arg0) {
        // The cast sits outside the try, so an argument of another type throws ClassCastException
        // and no change event is fired. A null argument passes the cast and fails at the first
        // field read inside the try; the error is printed and the event still fires.
        LLDPImpl ndo = (LLDPImpl) arg0;
        try {
            profileName = ndo.profileName;
            description = ndo.description;
            mode = ndo.mode;
            hello = ndo.hello;
            multiplier = ndo.multiplier;
            optional = ndo.optional;
            status = ndo.status;
            advPortDesc = ndo.advPortDesc;
            advSysName = ndo.advSysName;
            advSysDesc = ndo.advSysDesc;
            advSysCap = ndo.advSysCap;
            advMgmtIP = ndo.advMgmtIP;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so listeners hear of the update even when the copy stopped
            // partway.
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toString() {
        // Returns the profile name, which is null on a fresh instance.
        return getProfileName();
    }

	@Override
	public int getAdvMgmtIP() {
		return advMgmtIP;
	}

	@Override
	public int getAdvPortDesc() {
		return advPortDesc;
	}

	@Override
	public int getAdvSysCap() {
		return advSysCap;
	}

	@Override
	public int getAdvSysDesc() {
		return advSysDesc;
	}

	@Override
	public int getAdvSysName() {
		return advSysName;
	}

	@Override
	public void setAdvMgmtIP(int advMgmtIP) {
		this.advMgmtIP=advMgmtIP;
	}

	@Override
	public void setAdvPortDesc(int advPortDesc) {
		this.advPortDesc=advPortDesc;
	}

	@Override
	public void setAdvSysCap(int advSysCap) {
		this.advSysCap=advSysCap;		
	}

	@Override
	public void setAdvSysDesc(int advSysDesc) {
		this.advSysDesc=advSysDesc;
	}

	@Override
	public void setAdvSysName(int advSysName) {
		this.advSysName=advSysName;
	}


}
