/*
 * Receives session events: invalid session, admin domain or virtual fabric changes, and user list
 * changes.
 */
package com.obroren.web.secsan;

public interface SessionEventListener {

	void sessionInvalid(SessionEvent ev); 
	void adChanged(SessionEvent ev); 
	void userADListChanged(SessionEvent ev);
	void vfEnabledChanged(SessionEvent ev); 
	void vfChanged(SessionEvent ev); 
	void userVFListChanged(SessionEvent ev);

}
