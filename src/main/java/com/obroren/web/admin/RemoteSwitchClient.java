/*
 * Reads and writes the on/off state of the remote switch feature through the DocClient transport.
 * getDoc fetches RemoteSwitch.html, turns an error response into a SwitchException, and sets the
 * cached doc to enabled only when "status" is "1". putDoc needs both the given doc and the backup
 * doc, sends a BEGIN/END block with status 1 or 0, and returns the last response map.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class RemoteSwitchClient extends DocClient {
	
	private RemoteSwitchDoc rsd;
	private RemoteSwitchDoc brsd;
	
	private final String swHtml = "RemoteSwitch.html";	
	private final String setKey = "RemoteSwitch";
	private final String STATE = "status";
	
	public RemoteSwitchClient() {
		super();
	}
	
	public Doc getDoc() throws SwitchException {
		HashMap map = null;
		// Creates the doc once and reuses it on later calls, refreshing only its flag.
		if (rsd == null)
			rsd = (RemoteSwitchDoc) getDocInstance();
		try {
			Iterator iter = doGet(swHtml);
			if (iter != null) {
				if (iter.hasNext())
					map = (HashMap) iter.next();
			}
			if (map == null) {
				throw new SwitchException("RemoteSwitch: doGet Failed.");
			} else if (hasPostResponse(map)) {
				int errorCode = getErrorCode(map);
				String errorMessage = getErrorMessage(map);			
				throw new SwitchException(errorMessage + "[" + errorCode + "]");
			} else {
				String state = (String) map.get(STATE);
				boolean isEnabled = (state != null && state.trim().equals("1"));
				rsd.setEnable(isEnabled); 
			}		
		} catch (Exception e) {
			// Every exception, including those thrown above, is rethrown as a SwitchException
			// carrying only the message.
			Debug.print("Remote Switch: getDoc failed: "+ e.getMessage());
			throw new SwitchException(e.getMessage());			
		}		
		return rsd;
	}
	
	public Object putDoc(Doc doc) throws SwitchException {
		HashMap map = null;
		Object response = null;
		rsd = (RemoteSwitchDoc) doc;
		brsd = (RemoteSwitchDoc) this.getBackupDoc();
		if (rsd != null && brsd != null) {
			try {
				StringBuffer bfSet = new StringBuffer();
				bfSet.append("--BEGIN REMOTE_SWITCH\n");		
				if (rsd.getEnable())
					bfSet.append(STATE + "=" + "1" + "\n");	
				else
					bfSet.append(STATE + "=" + "0" + "\n");
				bfSet.append("--END REMOTE_SWITCH\n");			
				Iterator iter = doSet(setKey, bfSet.toString(), this.swHtml);
				// Keeps and returns only the last map from doSet, or null if there were none.
				for (; iter != null && iter.hasNext();) {						
					map = (HashMap) iter.next();
				}					
				return map;
			} catch (Exception e) {
				Debug.print("RemoteSwitch putDoc failed: "+ e.getMessage());
				throw new SwitchException(e.getMessage());			
			}
		} else
			throw new SwitchException("RemoteSwitch: Doc objects are null");			
	}	
}
