/*
 * Holds one login group's name, rename target, switch WWN, state, source, allow-all flag and
 * member list, and uses the login name as its key. Only the name, switch WWN and state take part
 * in toChecksumString and updateFrom. The other fields are set and read only through their
 * accessors. updateFrom notifies model listeners after every copy attempt.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.List;

/**
 * 
 * Domain object for an FCoE login group.
 * 
 */
public class FCoELoginGroupImpl extends DomainObject implements FCoELoginGroup {

	// Helps in logging error messages
	private static Logger logger = WTLoggerFactory
			.getLogger(FCoELoginGroupImpl.class);

	private String loginName;

	private String renameLoginName;

	private String switchWWN;

	private int state;

	private String source;

	private boolean allowAll;

	/**
	 * The list reference is stored and returned as is, so changes made through any holder of that
	 * list are seen here.
	 */
	private List<FCoELoginMember> member;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getRenameLoginName() {
		return renameLoginName;
	}

	public void setRenameLoginName(String renameLoginName) {
		this.renameLoginName = renameLoginName;
	}

	public String getSwitchWWN() {
		return switchWWN;
	}

	public void setSwitchWWN(String switchWWN) {
		this.switchWWN = switchWWN;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean getAllowAll() {
		return allowAll;
	}

	public void setAllowAll(boolean allowAll) {
		this.allowAll = allowAll;
	}

	public Object getKey() {
		// Two groups with the same login name therefore have the same key, and a group with no
		// name set has a null key.
		return loginName;
	}

	public List<FCoELoginMember> getMember() {
		return member;
	}

	public void setMember(List<FCoELoginMember> member) {
		this.member = member;
	}

	/**
	 * Creates checksum string of this FCOE object
	 */
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		sb.append("FCoELogin: ");
		sb.append("loginName=").append(loginName);
		sb.append(", switchWWN=").append(switchWWN);
		sb.append(", state=").append(state);
		return sb.toString();
	}

	/**
	 * Updates the current object with data from the domain object parameter.
	 */
	public void updateFrom(DomainObjectI obj) {
		// An argument of another type throws ClassCastException before the try, so no event fires;
		// a null argument fails inside the try, is logged, and the event still fires.
		FCoELoginGroupImpl fcoeLoginGrp = (FCoELoginGroupImpl) obj;

		try {

			// renameLoginName, source, allowAll and member are not copied and keep this object's
			// current values.
			this.loginName = fcoeLoginGrp.loginName;
			this.switchWWN = fcoeLoginGrp.switchWWN;
			this.state = fcoeLoginGrp.state;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		} finally {
			// notify listeners
			fireModelChange(new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED));
		}

	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getLoginName());
		return sb.toString();
	}
}
